/*
 * Receives framed byte packets from a device on a Looper thread, rebuilds up to ten daily summary
 * records from them, works out which days still lack per-hit detail rows, fetches that detail one
 * day at a time, and finally uploads detail and daily totals over HTTP. Command 3 with argument 2
 * resets all state; packets 7 and 8 fill the summary slots in arrival order; the second 32 packet
 * starts SaveMainData, which compares each summary with the database and queues days in orderList,
 * with a start index in orderMap and gaps in missList. Its onPostExecute requests the head day.
 * Each 5 packet is then stored by a DataLoact task, and each second 34 packet either re-requests
 * one outstanding index or moves on to the next queued day. When the queue empties, uploadDetial
 * recomputes per-day figures, calls NewUpload and posts the detail list, while the maps and lists
 * are shared between the handler thread and AsyncTask background threads.
 */
package com.example.kulangxiaoyu.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ChangCiBean;
import com.example.kulangxiaoyu.beans.ChangCiData;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.GetUserUpdataTimeBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.mydb.SignUtils;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mainDataMap holds the ten summary slots, keyed 1 to 10, that init creates; every other
 * collection below refers to days by those same keys.
 */
public class MyDataHandler extends Handler {
    //主数据记录
    private Map<Integer, MainTable> mainDataMap = new HashMap<Integer, MainTable>();
    /**
     * Each accepted detail packet is appended here; init is the only place it is emptied.
     */
    private List<byte[]> dataList = new ArrayList<byte[]>();
    /**
     * Day key to the first detail index to request for that day: 0 for a full fetch, or one past
     * the highest stored index when only the tail is missing.
     */
    private Map<Integer, Integer> orderMap = new HashMap<Integer, Integer>();
    /**
     * Queue of day keys whose details are pending; the head is the day currently being fetched,
     * and DataLoact tags incoming detail rows with it.
     */
    private ArrayList<Integer> orderList = new ArrayList<Integer>();
    /**
     * Detail indexes still expected for the head day, stored as decimal strings so they can be
     * matched and removed by their string form.
     */
    private ArrayList<String> indexList = new ArrayList<String>();
    /**
     * Per day key, the indexes between 0 and the highest stored index that have no detail row yet.
     */
    private Map<Integer, ArrayList<String>> missList = new HashMap<Integer, ArrayList<String>>();
    /**
     * Total number of detail packets expected across all queued days; case 4 posts it as the
     * progress total.
     */
    private int max = 0;
    /**
     * Count of detail packets received since the last init, posted after each one.
     */
    private int progress = 0;
    /**
     * Cleared by init and when the final queued day finishes.
     */
    public boolean isRefreshing = false;
    /**
     * The what-code that NewUpload's success callback sends with sendEmptyMessage.
     */
    private static final int UPLOADMAIN_SUCCED = 188;
    private Gson gson = new Gson();
    /**
     * Rows NewUpload found with isDetialUpLoaded "0"; the UPLOADMAIN_SUCCED branch of
     * handleMessage writes these same rows back.
     */
    List<MainTable> mainTables1;

    /**
     * All state changes below happen on the given looper's thread, while the AsyncTasks read
     * mainDataMap from their background threads.
     */
    public MyDataHandler(Looper looper) {
        super(looper);
    }


    /**
     * Flips on every 32 packet; only the packet that finds it false (the second of each pair)
     * starts SaveMainData.
     */
    private boolean mainEndFirst = true;
    /**
     * Same pairing for the 34 end marker: the first of each pair is ignored, the second advances
     * the detail fetch.
     */
    private boolean endOrderFirst = true;
    /**
     * Counters incremented before the lookup, so the first 8 packet fills key 1 and the tenth
     * fills key 10; an eleventh finds no slot and is dropped.
     */
    private int main08;
    private int main07;

    /**
     * A packet is accepted only when it is longer than three bytes, begins with bytes 0x5F 0x60
     * and passes Utils.sumCheckORD; byte 2 then selects the command.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        byte[] bytes = (byte[]) msg.obj;
        if (bytes != null) {
            if (bytes.length > 3 && bytes[0] == (byte) 0x5F && bytes[1] == (byte) 0x60 && Utils.sumCheckORD(bytes)) {
                Utils.showData(bytes);
                switch (bytes[2]) {
                    case 2:
                        // A 2 packet whose byte 3 is 0 is answered by sending bytes 3 and 2, which
                        // asks the device for the summary records.
                        if (bytes[3] == (byte) 0x00) {
                            Log.w("===详情数据===", "请求主数据");
                            MyApplication.getInstance().sendData(6, (byte) 3, (byte) 2);
                        }
                        break;
                    case 3:

                        // Everything collected so far is discarded before new summary packets
                        // arrive.
                        if (bytes[3] == 0x02) {
                            init();
                        }
                        break;
                    case 4:
                        // Announces the start of detail transfer, carrying max as a string so
                        // listeners know the expected count.
                        EventBus.getDefault().post(new EventBusMark(max + "", EventBusMark.REQUEST_DETIALDATA_START, EventBusMark.REQUEST_DETAILDATA));
                        break;
                    case 32:
                        if (mainEndFirst) {
                            mainEndFirst = false;
                        } else {
                            mainEndFirst = true;
                            Log.w("===详情数据===", "MAIN_DATA_OVER 完成");
                            new SaveMainData().execute(mainDataMap);
                        }
                        break;
                    case 7:
                        main07++;
                        Log.w("===详情数据===", "main07 ：wo cao" + main07);
                        // Only the day index, duration and session fields come from this packet;
                        // the counts are filled in by the matching 8 packet for the same slot.
                        if (mainDataMap.get(main07) != null) {
                            saveMainData07(mainDataMap.get(main07), bytes);
                        }
                        break;
                    case 8:
                        main08++;
                        if (mainDataMap.get(main08) != null) {
                            saveMainData08(mainDataMap.get(main08), bytes);
                        }
                        break;
                    case 5:
                        Log.w("==详情数据==", "详情数据传输中");
                        // The detail index sits in bytes 17 and 18; for example, a packet with
                        // index 12 removes "12" from the outstanding list.
                        if (indexList.contains(Utils.extrackCount(bytes[17], bytes[18]) + "")) {
                            indexList.remove(Utils.extrackCount(bytes[17], bytes[18]) + "");
                        }
                        dataList.add(bytes);
                        progress++;
                        EventBus.getDefault().post(new EventBusMark(progress + "", EventBusMark.REQUEST_DETIALDATA_SENDING, EventBusMark.REQUEST_DETAILDATA));
                        // The task captures the current head day at arrival, so orderList must
                        // hold at least one day while detail packets flow.
                        new DataLoact(orderList.get(0)).execute(bytes);
                        break;
                    case 34:
                        if (endOrderFirst) {
                            endOrderFirst = false;
                            return;
                        } else {
                            // While indexes are still outstanding, the first one is requested
                            // again with command 4, the head day key, the two index bytes from
                            // OprateCRC.intTobyte and the trailing 0x00 0x01; the day stays at the
                            // head of the queue.
                            if (indexList.size() > 0) {
                                // 补请求缺失的详情
                                byte[] bytes1 = OprateCRC.intTobyte(Integer.parseInt(indexList.get(0)));
                                int dayKey = orderList.get(0);
                                MyApplication.getInstance().sendData(20, (byte) 4, (byte) dayKey, bytes1[0], bytes1[1], (byte) 0x00, (byte) 0x01);
                            } else {
                                if (orderList.size() > 0) {
                                    // No index is outstanding, so the head day is marked finished
                                    // with flag "0" in the database and dropped from the queue.
                                    MainTable mainTable = mainDataMap.get(orderList.get(0));
                                    mainTable.setIsNeedRefreshDetial("0");
                                    DataBaseUtils.updata(mainTable, mainTable.getdate());
                                    orderList.remove(0);
                                    if (orderList != null && orderList.size() > 0) {
                                        // 请求下一天的详情
                                        indexList.clear();
                                        // The next day's expected list is rebuilt: for startIndex
                                        // 40 and totalTimes 45 it becomes "40" to "44", plus that
                                        // day's missList entries such as "3" and "7" when
                                        // startIndex is not 0.
                                        int dayKey = orderList.get(0);
                                        int startIndex = orderMap.get(dayKey);
                                        int totalTimes = StringUtils.parseStringToIntegerSafe(mainDataMap.get(orderList.get(0)).getTotalTimes());
                                        for (int i = startIndex; i < totalTimes; i++) {
                                            indexList.add(i + "");
                                        }
                                        if (startIndex != 0 && missList.get(dayKey) != null) {
                                            indexList.addAll(missList.get(dayKey));
                                        }
                                        byte[] bytes1 = OprateCRC.intTobyte(startIndex);
                                        // Only the start index is sent here; the device is
                                        // expected to stream from that index onward.
                                        MyApplication.getInstance().sendData(20, (byte) 4, (byte) dayKey, bytes1[0], bytes1[1]);
                                    } else {
                                        // Last queued day is done: listeners are told, pending
                                        // uploads start, bytes 48 and 0x01 are sent to the device,
                                        // and isRefreshing is cleared.
                                        EventBus.getDefault().post(new EventBusMark("", EventBusMark.REQUEST_DETIALDATA_OVER, EventBusMark.REQUEST_DETAILDATA));
                                        uploadDetial();
                                        MyApplication.getInstance().sendData(6, (byte) 48, (byte) 0x01);
                                        isRefreshing = false;
                                    }
                                } else {
                                    // Same finishing steps when the queue was already empty on
                                    // entry.
                                    EventBus.getDefault().post(new EventBusMark("", EventBusMark.REQUEST_DETIALDATA_OVER, EventBusMark.REQUEST_DETAILDATA));
                                    uploadDetial();
                                    MyApplication.getInstance().sendData(6, (byte) 48, (byte) 0x01);
                                    isRefreshing = false;
                                }
                            }
                            // Re-arms the pairing so the next two 34 packets are treated as a new
                            // pair.
                            endOrderFirst = true;
                        }
                        break;
                }
            } else if (msg.what == UPLOADMAIN_SUCCED) {
                // Writes each row NewUpload selected back to the database by its day key.
                for (int i = 0; i < mainTables1.size(); i++) {
                    MainTable mainData1 = mainTables1.get(i);
                    DataBaseUtils.updata(mainData1, mainData1.getdate());
                }
            }
        }
    }

    /**
     * Resets counters, toggles and every collection, then creates ten empty MainTable slots keyed
     * 1 to 10 so packets 7 and 8 have somewhere to write.
     */
    private void init() {

        progress = 0;
        max = 0;
        main08 = 0;
        main07 = 0;
        mainDataMap.clear();
        orderMap.clear();
        orderList.clear();
        missList.clear();
        dataList.clear();
        indexList.clear();

        mainEndFirst = true;
        endOrderFirst = true;
        isRefreshing = false;
        for (int i = 1; i <= 10; i++) {
            mainDataMap.put(i, new MainTable());
        }
    }

    /**
     * Decodes one detail packet into a DetialTable row on a background thread; dateIndex is the
     * head day key captured when the task was created.
     */
    class DataLoact extends AsyncTask<byte[], Integer, Boolean> {
        private int dateIndex;

        DataLoact(int dateIndex) {
            this.dateIndex = dateIndex;
        }

        @Override
        protected Boolean doInBackground(byte[]... params) {
            Log.d("aaaa", "doInBackground==详情数据");
            byte[] recBuffer = params[0];
            // Formatting the byte as two hex digits and parsing them back reads it as unsigned, so
            // byte -1 becomes "FF" and then 255; the subscript byte 14 is read the same way.
            int type = Integer.parseInt(String.format("%02X", recBuffer[3]), 16);
            int speed = Utils.extrackCount(recBuffer[4], recBuffer[5]);
            int force = Utils.extrackCount(recBuffer[6], recBuffer[7]);
            int radian = Utils.extrackCount(recBuffer[8], recBuffer[9]);
            // Bytes 10 to 13 are combined by Utils.bytetoLong into the hit time.
            long time = Utils.bytetoLong(recBuffer[10], recBuffer[11], recBuffer[12], recBuffer[13]);
            int subscript = Integer.parseInt(String.format("%02X", recBuffer[14]), 16);
            int num = Utils.extrackCount(recBuffer[17], recBuffer[18]);
            DetialTable detial = new DetialTable();
            detial.setType(Integer.toString(type));
            detial.setSpeed(Integer.toString(speed));
            detial.setForce(Integer.toString(force));
            detial.setRadian(Integer.toString(radian));
            detial.setTime(Long.toString(time));
            detial.setSubscript(Integer.toString(subscript));
            detial.setNumIndex(Integer.toString(num));
            // Bits 2, 3, 4 and 5 of byte 15 become the sweet-spot, empty, up/down and
            // forehand/backhand flags.
            byte[] flagBits = Utils.getBooleanArray(recBuffer[15]);
            detial.setIsSweet("" + flagBits[2]);
            detial.setZhengFan("" + flagBits[5]);
            detial.setShangXia("" + flagBits[4]);
            detial.setIsEmpty("" + flagBits[3]);
            // Date, sport date and week key are copied from the head day's summary so detail rows
            // can later be selected by day.
            MainTable main = mainDataMap.get(dateIndex);
            detial.setDate(main.getdate());
            detial.setSportDate(main.getSportDate());
            detial.setWeekofYear(main.getWeekofYear());
            // Rows whose time and index already exist are skipped, so re-requested packets do not
            // create duplicates; rows with speed above 301 are not stored.
            if (!DataBaseUtils.isExistsDetialDate(detial.getTime(), detial.getNumIndex()) && speed <= 301) {
                DataBaseUtils.insert(detial);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Reads packet 7: day count in bytes 3 and 4, duration in bytes 9 and 10, session in bytes 11
     * and 12, and calories from the stored profile with defaults sex 1, age 30, weight 60 and fuel
     * 0.4.
     */
    private void saveMainData07(MainTable mainTable, byte[] bytes) {
        int index = Utils.extrackCount(bytes[3], bytes[4]);
        Log.w("主数据时间", "dateTime=" + index);
        int sportDuration = Utils.extrackCount(bytes[9], bytes[10]);
        int session = Utils.extrackCount(bytes[11], bytes[12]);
        int sex = PreferencesUtils.getInt(MyApplication.getInstance(), "sex", 1);
        int age = PreferencesUtils.getInt(MyApplication.getInstance(), "age", 30);
        int weight = PreferencesUtils.getInt(MyApplication.getInstance(), "weight", 60);
        int cale = CaculateCalory.CaculateCaloie(sex, age, weight, sportDuration, PreferencesUtils.getFloat(MyApplication.getInstance(), "sportfuel", 0.4f));
        //把天数转化成时间
        String dateTime = TimeUtils.unixTimeToBeijingTime(86400 * index);
        // The day count times 86400 seconds gives the time in seconds; only the part before the
        // first space is kept as the date, and the week key is year and week joined by "-", such
        // as "2016-23".
        Log.w("主数据时间", "BeijingTime=" + dateTime);
        String date = dateTime.split(" ")[0];
        int year = TimeUtils.getYear(date);
        int weekNumber = TimeUtils.getWeekOfYear(date);
        String weekOfYear = year + "-" + weekNumber;
        Log.w("===saveMainData07=", index + "");
        mainTable.setdate(Integer.toString(index));
        mainTable.setSportDate(date);
        mainTable.setSportDuration(Integer.toString(sportDuration));
        mainTable.setSession(Integer.toString(session));
        mainTable.setCarolineTotal(Integer.toString(cale));
        mainTable.setWeekofYear(weekOfYear);
    }

    /**
     * Reads packet 8 as eight two-byte counters starting at byte 3.
     */
    private void saveMainData08(MainTable mainTable, byte[] bytes) {
        int smashTimes = Utils.extrackCount(bytes[3], bytes[4]);
        int parryTimes = Utils.extrackCount(bytes[5], bytes[6]);
        int tiaoqiu = Utils.extrackCount(bytes[7], bytes[8]);
        int emptyTimes = Utils.extrackCount(bytes[9], bytes[10]);
        int imaximumSpeed = Utils.extrackCount(bytes[11], bytes[12]);
        int gaoyuan = Utils.extrackCount(bytes[13], bytes[14]);
        int totalDriverTimes = Utils.extrackCount(bytes[15], bytes[16]);
        int cuoqiu = Utils.extrackCount(bytes[17], bytes[18]);
        // Empty swings and maximum speed are left out of the total: 10 smash, 5 parry, 0 pick, 3
        // high, 2 drive and 1 cut give 21.
        int totalTimes = smashTimes + parryTimes + tiaoqiu + gaoyuan + totalDriverTimes + cuoqiu;
        Log.d("aaaa", "TotalTimes==" + totalTimes);
        mainTable.setSmashTimes(Integer.toString(smashTimes));
        mainTable.setParryTimes(Integer.toString(parryTimes));
        mainTable.setPickTimes(Integer.toString(tiaoqiu));
        mainTable.setEmptyTimes(Integer.toString(emptyTimes));
        mainTable.setHighFarTimes(Integer.toString(gaoyuan));
        mainTable.setDriveTimes(Integer.toString(totalDriverTimes));
        mainTable.setCutTimes(Integer.toString(cuoqiu));
        mainTable.setTotalTimes(Integer.toString(totalTimes));
        mainTable.setMaxSpeed(Integer.toString(imaximumSpeed));
    }

    /**
     * Subtracting the zone offset from now and then taking that from the current time leaves the
     * zone offset itself; dividing by one hour in milliseconds truncates it to whole hours, so a
     * +8:00 zone gives 8.
     */
    private Long getZone() {
        //虚拟机时间与当前时区0点偏差
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));
        Long offset = cal.getTimeInMillis();  //虚拟机时间
        //当前时间与虚拟机时区的偏差==结果：时区
        Long timestamp = new Date().getTime() - offset;
        return (timestamp) / (60 * 60 * 1000);
    }

    /**
     * Decides for one summary whether its details must be fetched, and if so adds its key to
     * orderList with a start index, grows max and updates the database row.
     */
    private void saveMainData(MainTable mainTable, int key) {
        Log.d("saveMain==", "是不是同一设备=" + MyApplication.getInstance().MacIsSame);
        Log.d("saveMain==", TimeUtils.isToday(mainTable.getSportDate()) + "同一天");
        // A record for today from a device that differs from the last one: the flag is set, all
        // stored details for that day are deleted and the whole day is queued from index 0.
        if (TimeUtils.isToday(mainTable.getSportDate()) && MyApplication.getInstance().MacIsSame == false) {
            MyApplication.getInstance().MacIsSame = true;
            mainTable.setIsNeedRefreshDetial("-1");
            max = max + StringUtils.parseStringToIntegerSafe(mainTable.getTotalTimes());
            orderMap.put(key, 0);
            //是同一天
            DataBaseUtils.deleteByColumn(DetialTable.class, "date", mainTable.getdate());
            orderList.add(key);
            mainTable.setIsDetialUpLoaded("0");
            DataBaseUtils.updata(mainTable, mainTable.getdate());
            return;
        } else {
            // NumIndex values already stored for this day, used both as a count and to find gaps.
            List<String> detialList = DataBaseUtils.selectValueByColumn(DetialTable.class, "NumIndex", "date", mainTable.getdate());
            if (DataBaseUtils.isExistsDate(MainTable.class, mainTable.getdate())) {// 判断那天数据是否已存在
                Log.w("mainTable", "mainTable.TotalTimes" + mainTable.getTotalTimes() + "==" + detialList.size());
                int times = Integer.parseInt(mainTable.getTotalTimes());// 主数据记录的总次数
                // Nothing is queued unless the summary reports more hits than there are stored
                // rows.
                if (times > detialList.size()) {
                    // A different device again means a full refetch from index 0 after deleting
                    // that day's details.
                    if (MyApplication.getInstance().MacIsSame == false) {
                        MyApplication.getInstance().MacIsSame = true;
                        mainTable.setIsNeedRefreshDetial("-1");
                        max = max + StringUtils.parseStringToIntegerSafe(mainTable.getTotalTimes());
                        orderMap.put(key, 0);
                        DataBaseUtils.deleteByColumn(DetialTable.class, "date", mainTable.getdate());
                        orderList.add(key);
                    } else {
                        int nowTimes = Integer.parseInt(mainTable.getTotalTimes());
                        int maxIndex = 0;
                        ArrayList<Integer> savedIndex = new ArrayList<Integer>();
                        ArrayList<String> missIndex = new ArrayList<String>();
                        if (detialList != null) {
                            maxIndex = getMaxIndex(detialList, savedIndex);
                            missIndex = getMissIndex(savedIndex, maxIndex);
                        }
                        // Worked case: 50 hits reported and rows 0 to 29 stored except 5 give
                        // maxIndex 29 and missIndex ["5"]; the fetch starts at 30, max grows by
                        // 21, and the flag becomes the concatenated string "201". When nowTimes is
                        // at most maxIndex + 1, nothing is queued even if gaps exist.
                        if (nowTimes > maxIndex + 1) {
                            Log.w("SaveMainData", mainTable.getSportDate() + "：：" + nowTimes + "：" + maxIndex);
                            mainTable.setIsNeedRefreshDetial((nowTimes - maxIndex - 1) + "" + missIndex.size());
                            max = max + nowTimes - maxIndex - 1 + missIndex.size();
                            orderMap.put(key, maxIndex + 1);
                            orderList.add(key);
                            missList.put(key, missIndex);
                        }
                    }
                    // Marked not uploaded so uploadDetial picks this day up.
                    mainTable.setIsDetialUpLoaded("0");
                    DataBaseUtils.updata(mainTable, mainTable.getdate());
                }
            } else {
                // A day not yet in the database is inserted, and queued from index 0 only if its
                // total is above zero.
                Log.w("SaveMainData", "notExistsDate");
                mainTable.setIsNeedRefreshDetial("-1");
                mainTable.setIsDetialUpLoaded("0");
                DataBaseUtils.insert(mainTable);
                int times = StringUtils.parseStringToIntegerSafe(mainTable.getTotalTimes());
                if (times > 0) {
                    max = max + times;
                    orderMap.put(key, 0);
                    DataBaseUtils.deleteByColumn(DetialTable.class, "date", mainTable.getdate());
                    orderList.add(key);
                }
            }
        }
    }

    /**
     * Sets MacIsSame to true when it is false; when it is already true it only runs the NumIndex
     * query for the day and ignores the result.
     */
    private void SaveNewMainData(MainTable mainTable, int key) {
        if (MyApplication.getInstance().MacIsSame) {
            DataBaseUtils.selectValueByColumn(DetialTable.class, "NumIndex", "date", mainTable.getdate());
        } else {
            MyApplication.getInstance().MacIsSame = true;
        }
    }

    /**
     * Lists every index from 0 to maxIndex that has no saved row, as strings: saved [0, 1, 3] with
     * maxIndex 3 gives ["2"].
     */
    private ArrayList<String> getMissIndex(ArrayList<Integer> savedIndex, int maxIndex) {
        ArrayList<String> missIndex = new ArrayList<String>();
        for (int i = 0; i <= maxIndex; i++) {
            if (!savedIndex.contains(i)) {
                missIndex.add(i + "");
            }
        }
        return missIndex;
    }

    /**
     * Fills savedIndex with every parsed index as a side effect and returns the largest, starting
     * from 0, so an empty list returns 0.
     */
    private int getMaxIndex(List<String> detialList, ArrayList<Integer> savedIndex) {
        int maxIndex = 0;
        for (int i = 0; i < detialList.size(); i++) {
            int index = StringUtils.parseStringToIntegerSafe(detialList.get(i));
            savedIndex.add(index);
            if (index > maxIndex) {
                maxIndex = index;
            }
        }
        return maxIndex;
    }

    /**
     * Runs saveMainData for every filled summary slot on a background thread, then starts the
     * first day's detail request on the main thread.
     */
    class SaveMainData extends AsyncTask<Map<Integer, MainTable>, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Map<Integer, MainTable>... maps) {

            // Walks keys 1 to the map size; slots without a day index, meaning no 7 packet reached
            // them, are skipped, as are day indexes of 16435 or less.
            for (int i = 1; i <= mainDataMap.size(); i++) {
                MainTable mainTable = mainDataMap.get(i);
                if (mainTable == null || mainTable.getdate() == null) {
                    continue;
                }
                int date = Integer.parseInt(mainTable.getdate());
                Log.w("dataHander", "save hander-===");
                if (date > 16435) {
                    saveMainData(mainTable, i);
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log.w("SaveMainData", "onPostExecute");
            // When no day was queued, listeners are told at once that detail transfer is over.
            if (orderList.size() == 0) {
                EventBus.getDefault().post(new EventBusMark("", EventBusMark.REQUEST_DETIALDATA_OVER, EventBusMark.REQUEST_DETAILDATA));
            } else {
                Log.w("==SaveMainData===", orderList.size() + "天详情");
                int dayKey = orderList.get(0);
                int startIndex = orderMap.get(dayKey);
                // Only the day's missList entries are added to indexList before the first request.
                if (missList.get(dayKey) != null) {
                    indexList.addAll(missList.get(dayKey));
                }
                byte[] bytes = OprateCRC.intTobyte(startIndex);
                Log.w("=详情请求===", dayKey + ":" + startIndex);
                MyApplication.getInstance().sendData(20, (byte) 4, (byte) dayKey, bytes[0], bytes[1]);
            }
        }
    }

    /**
     * Orders Data entries by their Time parsed as long, ascending, with equal times comparing as
     * 0.
     */
    public class SortByDate implements Comparator<Data> {
        @Override
        public int compare(Data o1, Data o2) {
            if (StringUtils.parseStringToLongSafe(o1.Time) < StringUtils.parseStringToLongSafe(o2.Time)) {
                return -1;
            }
            if (StringUtils.parseStringToLongSafe(o1.Time) == StringUtils.parseStringToLongSafe(o2.Time)) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * 上传详情未上传的主数据
     */
    private void NewUpload() {
        // Selects every summary whose isDetialUpLoaded is "0", converts each to a sport bean, and
        // posts them as JSON under DailyTotal together with the bound device MAC.
        String[] where = {"0"};
        mainTables1 = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "isDetialUpLoaded = ?", where);
        if (mainTables1.size() > 0) {
            List<Object> sportMainBeen = new ArrayList<>();
            for (int i = 0; i < mainTables1.size(); i++) {
                sportMainBeen.add(Utils.MainTable_2_SportMainBean(mainTables1.get(i)));
            }
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCookieStore(Utils.cookieStore);
            BaseRequestParams params = new BaseRequestParams();
            params.addBodyParameter("DailyTotal", gson.toJson(sportMainBeen));
            params.addBodyParameter("mac", DeviceUtils.handleMac(PreferencesUtils.getString(MyApplication.getInstance(), "BINDDEVICEMAC")));
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/SportController/addSportRecordDailyTotal", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Success is judged by the response containing "ret":"0"; the returned
                    // LastUploadTime is then saved when SignUtils holds no time sign yet, or
                    // updated when it does.
                    if (responseInfo.result.contains("\"ret\":\"0\"")) {
                        sendEmptyMessage(UPLOADMAIN_SUCCED);
                        GetUserUpdataTimeBean getUserUpdataTimeBean = new GetUserUpdataTimeBean();
                        getUserUpdataTimeBean = (GetUserUpdataTimeBean) StringUtils.parseJSonSafe(responseInfo.result, getUserUpdataTimeBean);
                        if (SignUtils.selectTimesign() == false) {
                            SignUtils.savetime(getUserUpdataTimeBean.errDesc.LastUploadTime);
                        } else {
                            SignUtils.updatatime(getUserUpdataTimeBean.errDesc.LastUploadTime);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Failures are only logged; the rows keep isDetialUpLoaded "0" and are
                    // selected again on the next run.
                    LogUtil.LogE("DeviceMac", "上传失败" + e.toString());
                }


            });
        }

    }


    /**
     * Collects detail rows for every day not yet uploaded, recomputes session count and top smash
     * speed from them, stores changed figures, then calls NewUpload and posts the detail list.
     */
    private void uploadDetial() {
        String[] where = {"0"};
        final List<MainTable> mainTables = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "isDetialUpLoaded = ?", where);
        LogUtils.w(" --------需要上传的详情数据有几天===" + mainTables.size());
        List<DetailDataBean> list = new ArrayList<DetailDataBean>();
        for (int i = 0; i < mainTables.size(); i++) {
            MainTable mainTable = mainTables.get(i);
            LogUtils.w(" mainTable===" + mainTable.getSportDate() + ":" + mainTable.getTotalTimes());
            // Days with no detail rows are logged and left out of the list, but they stay among
            // mainTables.
            if (DataBaseUtils.isExistsDate(DetialTable.class, mainTable.getdate())) {
                List<DetialTable> detialTables = (List<DetialTable>) DataBaseUtils.selectOfWhere(DetialTable.class, "date = ?", new String[]{mainTable.getdate()});
                LogUtils.w(mainTable.getSportDate() + "详情数量" + detialTables.size());
                String[] strs = new String[1];
                strs[0] = mainTable.getdate();
                // Rows are sorted by NumIndex only when isDetialNeedToReLoad reports that their
                // highest index is below the row count.
                if (isDetialNeedToReLoad(DataBaseUtils.selectForrow(DetialTable.class, "NumIndex", "date = ?", strs), detialTables.size())) {
                    Collections.sort(detialTables, new Comparator<DetialTable>() {
                        @Override
                        public int compare(DetialTable lhs, DetialTable rhs) {
                            return Integer.valueOf(lhs.getNumIndex()).compareTo(Integer.valueOf(rhs.getNumIndex()));
                        }
                    });
                }
                DetailDataBean detailDataBean = Utils.detialtables_2_DetailDataBean(detialTables, mainTable.getSportDate());


                // Session count and top smash speed are derived from the detail rows themselves
                // rather than taken from the device summary.
                int dataFromLocation = getDataFromLocation(detailDataBean);
                int maxSmashSpeed = getMaxSmashSpeed(detailDataBean);


                // The summary row is rewritten only when either derived figure differs from what
                // it holds.
                if (dataFromLocation != StringUtils.parseStringToIntegerSafe(mainTable.getSession()) || maxSmashSpeed != StringUtils.parseStringToIntegerSafe(mainTable.getSmashSpeed())) {
                    mainTable.setSession(Integer.toString(dataFromLocation));
                    mainTable.setSmashSpeed(Integer.toString(maxSmashSpeed));
                    DataBaseUtils.updata(mainTable, mainTable.getdate());
                }


                list.add(detailDataBean);
            } else {
                LogUtils.w(mainTable.getSportDate() + "不存在详情");
            }
        }

        // NewUpload runs before the detail post, so the daily totals it sends already carry the
        // recomputed sessions and smash speed.
        NewUpload();

        // With no detail for any day, only the daily totals are sent.
        if (list.size() == 0) {
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(Utils.cookieStore);
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("data", gson.toJson(list));
        params.addBodyParameter("mac", DeviceUtils.handleMac(PreferencesUtils.getString(MyApplication.getInstance(), "BINDDEVICEMAC")));
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/SportController/newAddSportDetailTotal", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // On success every selected day is marked "1", including days that had no detail
                // rows.
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    for (int i = 0; i < mainTables.size(); i++) {
                        MainTable mainTable1 = mainTables.get(i);
                        mainTable1.setIsDetialUpLoaded("1");
                        DataBaseUtils.updata(mainTable1, mainTable1.getdate());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * True only when there are at least two indexes and the largest is below the row count: ten
     * rows with indexes 0 to 9 give 9 < 10, so true.
     */
    private boolean isDetialNeedToReLoad(List<String> list, int size) {
        if (list.size() > 1) {
            if (getMax(list) < size) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Sorts the given list in place in descending numeric order and returns its first element;
     * callers must pass a non-empty list of numeric strings.
     */
    private int getMax(List<String> list) {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Integer.valueOf(rhs).compareTo(Integer.valueOf(lhs));
            }
        });
        return Integer.parseInt(list.get(0));
    }

    /**
     * Highest Speed among entries of Type "4", or 0 for a null bean or when there are none.
     */
    private int getMaxSmashSpeed(DetailDataBean detailDataBean) {
        int result = 0;
        if (detailDataBean != null) {
            for (int i = 0; i < detailDataBean.Data.size(); i++) {
                if (detailDataBean.Data.get(i).Type.contentEquals("4")) {
                    int current = StringUtils.parseStringToIntegerSafe(detailDataBean.Data.get(i).Speed);
                    if (result < current)
                        result = current;
                }
            }
        }

        return result;
    }

    //计算场次数量（间隔超过120秒分场，每场至少50拍）
    private int getDataFromLocation(DetailDataBean detailDataBean) {
        ChangCiBean changCiBean;
        if (detailDataBean == null || detailDataBean.Data.size() < 50) {
            changCiBean = new ChangCiBean();
            changCiBean.dataList = new ArrayList<ChangCiData>();
        } else {
            int i = 0;
            Collections.sort(detailDataBean.Data, new SortByDate());
            changCiBean = new ChangCiBean();
            changCiBean.dataList = new ArrayList<ChangCiData>();
            changCiBean.date = detailDataBean.Date;
            long before = 0;
            int maxSpeed = 0;
            List<Data> list = new ArrayList<Data>();
            while (true) {
                if (i < detailDataBean.Data.size()) {
                    Data data = detailDataBean.Data.get(i);
                    list.add(data);
                    // The top speed grows only for hits within 120 seconds of the previous one, so
                    // the hit that opens a gap does not raise the closing segment's maximum; it
                    // seeds the next one instead.
                    if (maxSpeed < Integer.parseInt(data.Speed)
                            && (before == 0 || TimeUtils.getSeconds(data.Time) - before <= 120)) {
                        maxSpeed = Integer.parseInt(data.Speed);
                    }
                    if (before == 0) {
                        before = TimeUtils.getSeconds(data.Time);
                    }
                    if (TimeUtils.getSeconds(data.Time) - before > 120 || i == detailDataBean.Data.size() - 1) {
                        // On a gap close the last list element belongs to the next segment, so it
                        // is not counted: 51 entries at a gap count as 50 and qualify.
                        if (list.size() - (i != detailDataBean.Data.size() - 1 ? 1 : 0) >= 50) {
                            if (i != detailDataBean.Data.size()-1) {
                                list.remove(list.size() - 1);
                            }
                            List<Double> force;
                            List<Double> speed;
                            ChangCiData cc;
                            cc = new ChangCiData();
                            cc.battingTimes = list.size();
                            cc.maxSpeed = maxSpeed;
                            cc.startTime = TimeUtils.getSeconds(list.get(0).Time);
                            cc.endTime = TimeUtils.getSeconds(list.get(list.size() - 1).Time);
                            cc.duration = cc.endTime - cc.startTime;
                            // Scores are clamped by goalFormat: top speed 180 gives 180 / 2.4 =
                            // 75, and 60 hits over 120 seconds give 60 / 120 * 500 = 250, which
                            // becomes 100. A zero duration makes the float division infinite,
                            // which the int cast turns into the largest int and the clamp into
                            // 100.
                            cc.explosiveGoal = goalFormat((int) (maxSpeed /2.4f));
                            cc.confrontationGoal = goalFormat((int) ((float) list.size() / cc.duration * 500.0f));

                            speed = new ArrayList<Double>();
                            force = new ArrayList<Double>();

                            // Each hit is counted by its Type from "4" to "9"; only type 4 hits
                            // add a force value, scaled down by 10.
                            for (int j = 0; j < list.size(); j++) {
                                speed.add(Double.valueOf(list.get(j).Speed));
                                if (list.get(j).Type.equalsIgnoreCase("4")) {
                                    force.add(Double.parseDouble(list.get(j).Force) / 10);
                                    cc.koushaNum++;
                                } else if (list.get(j).Type.equalsIgnoreCase("5")) {
                                    cc.pingdangNum++;
                                } else if (list.get(j).Type.equalsIgnoreCase("6")) {
                                    cc.tiaoqiuNum++;
                                } else if (list.get(j).Type.equalsIgnoreCase("7")) {
                                    cc.gaoyuanNum++;
                                } else if (list.get(j).Type.equalsIgnoreCase("8")) {
                                    cc.pingchouNum++;
                                } else if (list.get(j).Type.equalsIgnoreCase("9")) {
                                    cc.cuoqiuNum++;
                                }
                            }
                            cc.timeList = new ArrayList<Long>();
                            for (int j = 0; j < list.size(); j++) {
                                cc.timeList.add(TimeUtils.getSeconds(list.get(j).Time));
                            }
                            changCiBean.dataList.add(cc);
                        }
                        // The gap-opening hit becomes the first element of the next segment, and
                        // its speed seeds that segment's maximum.
                        list.clear();
                        maxSpeed = Integer.parseInt(data.Speed);
                        list.add(data);
                    }
                    // Updated on every entry, so the 120-second test always compares consecutive
                    // hits rather than the segment start.
                    before = TimeUtils.getSeconds(data.Time);
                } else {
                    break;
                }
                i++;
            }
        }
        if (changCiBean.dataList.size() == 0) {
            return 0;
        } else {
            return changCiBean.dataList.size();
        }
    }


    /**
     * Clamps a score into 40 to 100: 30 becomes 40, 120 becomes 100, and 75 is returned unchanged.
     */
    private int goalFormat(int competencyGoal) {
        int competency_ = competencyGoal;
        if (competencyGoal < 40)
            competency_ = 40;
        if (competencyGoal > 100)
            competency_ = 100;
        return competency_;
    }


}
