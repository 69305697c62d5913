/*
 * Turns framed byte packets from a device into stored daily statistics and per-stroke detail rows,
 * then pushes both to the server. Daily frames (0x07) and total frames (0x08) fill the shared
 * mainTable field, which saveMainData inserts or updates. An end-of-statistics frame (0x20) queues
 * every row whose details are stale, asks the device for the head row's details and batch-uploads
 * daily totals. Detail frames (0x05) are stored under a 12-second watchdog, and each group end
 * (0x22) either requests missing frames or advances the queue. When the queue empties, details are
 * uploaded and the hardware version is requested.
 */
package com.example.kulangxiaoyu.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every packet and internal signal is handled on the Looper passed to the constructor, and the
 * fields below carry the sync state from one message to the next.
 */
public class DataHandler extends Handler {
	/**
	 * Message code posted by the daily-total upload callback with a null obj, so marking rows as
	 * uploaded happens on this handler's looper.
	 */
	private static final int UPLOADMAIN_SUCCED = 188;
	/**
	 * Used both as the message code and as the delay in milliseconds (12000 ms, i.e. 12 s) between
	 * detail frames before onTimeout runs.
	 */
	private static final int TIME_OUT = 12000; // 超时时间

	/**
	 * Row built by consecutive 0x07/0x08 frames, and later replaced by the queue head whose
	 * details are being fetched; 0x05 frames copy its date fields.
	 */
	MainTable mainTable = new MainTable();
	/**
	 * One instance is refilled by each 0x05 frame and passed to DataBaseUtils.insert.
	 */
	DetialTable detialTable = new DetialTable();
	/**
	 * Counts of daily (0x07) and total (0x08) frames in the current statistics burst; both are
	 * reset by 0x20.
	 */
	private int day07 = 0;
	private int day08 = 0;
	private boolean isNeedToRefresh = false;
	/**
	 * Shared by 0x20 and 0x22: a frame is processed only when this is true, and processing sets it
	 * false, so the next end frame of either kind is discarded and sets it back to true.
	 */
	private boolean isFirst = true; // 标记上一条指令是否处理完毕
	/**
	 * Queue of rows still needing details; index 0 is the row currently requested and is removed
	 * only in onDetialDataLoaded.
	 */
	private List<MainTable> mainTables;
	/**
	 * Rows sent by the last NewUpload request; read when UPLOADMAIN_SUCCED arrives.
	 */
	List<MainTable> mainTables1;
	/**
	 * Maps a day number (as a string) to the value of day07 when that day's 0x07 frame arrived,
	 * i.e. its 1-based position in the burst, which is the byte sent to the device to select that
	 * day.
	 */
	Map<String, Integer> dataInDeviceMap = new HashMap<String, Integer>();
	/**
	 * NumIndex values absent from the database for the current row, consumed from the front one
	 * request at a time.
	 */
	List<Integer> missDataIndex = new ArrayList<Integer>(); // 丢失数据索引集合
	/**
	 * Set once missing frames have been requested, so later 0x22 frames drain missDataIndex
	 * instead of recomputing it.
	 */
	private boolean isMissData = false;
	private int index = 0; // 详情数据已收到第几条
	private Gson gson = new Gson();

	public DataHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.obj == null) {
			switch (msg.what) {
			case UPLOADMAIN_SUCCED:
				// mainTables1 is assigned by NewUpload before its request is sent, so it is set
				// when this code arrives.
				for (int i = 0; i < mainTables1.size(); i++) {
					MainTable mainTable = mainTables1.get(i);
					mainTable.setIsUpLoaded("1");
					DataBaseUtils.updata(mainTable, mainTable.getdate());
				}
				break;
			case TIME_OUT:
				onTimeout();
				break;
			}
			return;
		}
		byte[] order = (byte[]) msg.obj;
		// A frame is accepted only if it has more than three bytes, starts with 0x5F 0x60 and
		// passes Utils.sumCheckORD; anything else is silently dropped.
		if (order.length>3 && order[0] == 0x5F & order[1] == 0x60 && Utils.sumCheckORD(order)) {
			Utils.showData(order);
		}else {
			return;
		}
		
		switch (order[2]) {
		case 0x02:
			if (order[3]==(byte)0) {
				// Sends the same command that the 0x08 branch uses to re-request statistics.
				MyApplication.getInstance().sendData(6, (byte) 3, (byte) 2);
			}

			break;
		case 0x08: // 总统计

			day08++;
			int smashTime = Utils.extrackCount(order[3], order[4]);// 扣杀
			int parryTimes = Utils.extrackCount(order[5], order[6]);// 挡
			int pickTimes = Utils.extrackCount(order[7], order[8]);// 挑
			int highFarTimes = Utils.extrackCount(order[13], order[14]);// 高远
			int driveTimes = Utils.extrackCount(order[15], order[16]);// 平抽
			int maxSpeed = Utils.extrackCount(order[11], order[12]);// 最大速度
			int cutTimes = Utils.extrackCount(order[17], order[18]);// 搓
			int emptyTimes = Utils.extrackCount(order[9], order[10]);// 空击
			mainTable.setSmashTimes(Integer.toString(smashTime));
			mainTable.setParryTimes(Integer.toString(parryTimes));
			mainTable.setPickTimes(Integer.toString(pickTimes));
			mainTable.setEmptyTimes(Integer.toString(emptyTimes));
			mainTable.setHighFarTimes(Integer.toString(highFarTimes));
			mainTable.setDriveTimes(Integer.toString(driveTimes));
			mainTable.setCutTimes(Integer.toString(cutTimes));
			// The total counts six stroke kinds and leaves out empty swings, e.g. 3 smash + 2
			// parry + 1 pick + 4 high-far + 0 drive + 1 cut = 11.
			mainTable
					.setTotalTimes(Integer.toString(smashTime + parryTimes
							+ pickTimes + highFarTimes + driveTimes + cutTimes));
			mainTable.setMaxSpeed(Integer.toString(maxSpeed));

			// Each daily frame should be followed by its total frame, keeping the two counters
			// equal; when they differ and day07 is 0 or 2, statistics are requested again and
			// saving plus the detail fetch are skipped for this burst.
			if (day07 != day08) {
				if (day07 == 2 || day07 == 0) {
					isNeedToRefresh = true;
					MyApplication.getInstance().sendData(6, (byte) 3, (byte) 2);
				}
			}
			if (!isNeedToRefresh) {
				// Holds the day number set by the preceding 0x07 frame, compared with the
				// "changedevicetime" preference (default 0).
				int unix = Integer.parseInt(mainTable.getdate());// 本条总的unix
																	// 时间
				if (!MyApplication.getInstance().MacIsSame) {
					if (PreferencesUtils.getInt(MyApplication.getInstance(),
							"changedevicetime", 0) <= unix) {
						saveMainData(mainTable);
					}
				} else {
					// With the same device, a row is also saved only when its day number is at
					// least this fixed bound.
					if (unix >= 16435) {
						if (PreferencesUtils.getInt(
								MyApplication.getInstance(),
								"changedevicetime", 0) <= unix) {
							saveMainData(mainTable);
						}
					}
				}
			}
			break;
		case 0x07: // 每日统计
			day07++;
			// The date is a two-byte day count; multiplying by 86400 gives epoch seconds for the
			// time conversion.
			int date = Utils.extrackCount(order[3], order[4]);
			int sportDuration = Utils.extrackCount(order[9], order[10]);
			int session = Utils.extrackCount(order[11], order[12]);
			// Calories come from the stored sex, age and weight (defaults 1, 30 and 60) plus the
			// sport-fuel factor (default 0.4f) and the session duration.
			int caloryTotal = CaculateCalory.CaculateCaloie(PreferencesUtils
					.getInt(MyApplication.getInstance(), "sex", 1),
					PreferencesUtils.getInt(MyApplication.getInstance(), "age",
							30), PreferencesUtils.getInt(
					MyApplication.getInstance(), "weight", 60), sportDuration,
					PreferencesUtils.getFloat(MyApplication.getInstance(),
							"sportfuel", 0.4f));
			/**
			 * 处理时间，得到真正的日期，再作处理
			 */

			String rightTime = TimeUtils.unixTimeToBeijingTime(date
					* (24 * 3600));
			String realDate = rightTime.split(" ")[0];
			// Week key in the form "year-week", computed from the date part before the space.
			String weekofYear = TimeUtils.getYear(realDate)
					+ "-"
					+ TimeUtils.getWeekOfYear(realDate);

			mainTable.setdate(Integer.toString(date));
			mainTable.setSportDate(realDate);
			mainTable.setSportDuration(Integer.toString(sportDuration));
			mainTable.setSession(Integer.toString(session));
			mainTable.setCarolineTotal(Integer.toString(caloryTotal));
			mainTable.setWeekofYear(weekofYear);
			// day07 was already incremented, so the first day in a burst is stored as 1.
			dataInDeviceMap.put(Integer.toString(date), day07);
			break;
		case 0x20: // 统计数据接收完毕，请求详情并上传
			if (!isFirst) {
				isFirst = true;// 处理上一条指令时收到数据，将该条数据放弃
				return;
			}
			isFirst = false;
			// A burst flagged for refresh neither fetches details nor uploads, and the counters
			// are cleared for the next burst either way.
			if (!isNeedToRefresh) {
				requestDetialData();
				NewUpload();
			}
			isNeedToRefresh = false;
			day07 = 0;
			day08 = 0;
			break;
		case 0x05: // 详情统计数据
			if (hasMessages(TIME_OUT)) {
				removeMessages(TIME_OUT);
			}
			// Each detail frame restarts the 12 s watchdog, so onTimeout runs only after 12 s with
			// no detail frame.
			sendEmptyMessageDelayed(TIME_OUT, TIME_OUT);
			EventBus.getDefault().post(new EventBusMark("", EventBusMark.REQUEST_DETIALDATA_SENDING, index++));
			// Formatting the byte as hex and parsing it back gives the unsigned value, e.g. byte
			// -1 becomes "FF" and then 255.
			int type = Integer.parseInt(String.format("%02X", order[3]), 16); // 击球类型
			int speed = Utils.extrackCount(order[4], order[5]); // 击球速度
			int force = Utils.extrackCount(order[6], order[7]);
			int radian = Utils.extrackCount(order[8], order[9]); // 角度
			long detialDate = Utils.bytetoLong(order[10], order[11], order[12],
					order[13]); // 详情日期
			int subscript = Integer.parseInt(String.format("%02X", order[14]),
					16); // 配对数据序号
			int numIndex = Utils.extrackCount(order[17], order[18]); // 击球详情序号

			detialTable.setType(Integer.toString(type));
			detialTable.setSpeed(Integer.toString(speed));
			detialTable.setForce(Integer.toString(force));
			detialTable.setRadian(Integer.toString(radian));
			detialTable.setTime(Long.toString(detialDate));
			detialTable.setSubscript(Integer.toString(subscript));
			detialTable.setNumIndex(Integer.toString(numIndex));
			// Details are filed under the row being fetched, which is the current queue head.
			detialTable.setDate(mainTable.getdate());
			detialTable.setSportDate(mainTable.getSportDate());
			detialTable.setWeekofYear(mainTable.getWeekofYear());

			// 详情不重复且速度不超过301时才插入
			if (!DataBaseUtils.isExistsDetialDate(detialTable.getTime(),
					detialTable.getNumIndex()) && speed <= 301) {
				DataBaseUtils.insert(detialTable);
			}
			break;
		case 0x22: // 详情一组数据传输完毕
			if (!isFirst) {
				isFirst = true;// 处理上一条指令时收到数据，将该条数据放弃
				return;
			}
			isFirst = false;
			if (hasMessages(TIME_OUT)) {
				removeMessages(TIME_OUT);
			}
			// On the first group end, every NumIndex from 0 to totalTimes-1 missing from the
			// database is listed; e.g. totalTimes 5 with stored {0,1,3} lists [2,4], and since 3 <
			// 5 with more than one stored index, frame 2 is requested.
			if (!isMissData) {
				/** 数据丢失重新请求 */
				List<String> strNumIndex = DataBaseUtils.selectForrow(
						DetialTable.class, "NumIndex", "date = ?",
						new String[] { mainTable.getdate() });
				int totalDetial = Integer.parseInt(mainTable.getTotalTimes());
				for (int i = 0; i < totalDetial; i++) {
					if (!strNumIndex.contains(Integer.toString(i))) {
						missDataIndex.add(i);
					}
				}
				if (isDetialNeedToReLoad(strNumIndex, totalDetial)
						&& missDataIndex.size() > 0) {
					sendRequestMissData();
					return;
				}
				onDetialDataLoaded();
			} else {
				// After the first request, each further group end requests one more missing frame
				// until the list is empty.
				if (missDataIndex.size() > 0) {
					sendRequestMissData();
				} else {
					onDetialDataLoaded();
				}
			}
			break;
		case 0x03:
			if (order[3] == 0x02) {
				dataInDeviceMap.clear();
			}
			break;
		default:
			break;
		}
	}

	private void onTimeout() {
		// Marks the row as needing a refresh and corrects its session count and top smash speed
		// from whatever details were stored; the queue is not advanced and no further request is
		// sent.
		isMissData = false;
		MyApplication.getInstance().onLoading = false;// 取消拉取详情
		mainTable.setIsNeedRefreshDetial("1");
		/**
		 * 判断得到的详情session与总session是否相等，提高准确度
		 * 
		 * 如果数据库中存在数据，先进行处理
		 */
		if (DataBaseUtils.isExistsDate(DetialTable.class, mainTable.getdate())) {
			List<DetialTable> detialTables = (List<DetialTable>) DataBaseUtils.selectOfWhere(
					DetialTable.class, "date = ?", new String[] { mainTable.getdate() });
			DetailDataBean detialDataBean = Utils.detialtables_2_DetailDataBean(detialTables, mainTable.getSportDate());
			int retSession = getDataFromLocation(detialDataBean);
			int retSmash = getMaxSmashSpeed(detialDataBean);
			int session = StringUtils.parseStringToIntegerSafe(mainTable.getSession());
			int smash = StringUtils.parseStringToIntegerSafe(mainTable.getSmashSpeed());
			// A changed session count or smash speed resets IsUpLoaded to "0" so the next daily
			// upload resends this row.
			if (retSession != session || retSmash != smash) {
				// 需要更新
				mainTable.setSession(Integer.toString(retSession));
				mainTable.setSmashSpeed(Integer.toString(retSmash));
				mainTable.setIsUpLoaded("0");
			}
		}
		DataBaseUtils.updata(mainTable, mainTable.getdate());
	}

	private void onDetialDataLoaded() {
		// Finishing a row sets its flag to "0", which keeps it out of later detail queues, then
		// moves on to the next queued row.
		isMissData = false;
		MyApplication.getInstance().onLoading = false;
		mainTable.setIsNeedRefreshDetial("0");
		DataBaseUtils.updata(mainTable, mainTable.getdate());
		if (mainTables.size()>0) {
			mainTables.remove(0);
		}
		if (mainTables.size() > 0) {
			sendRequestDetialData(mainTables);
		} else {
			EventBus.getDefault().post(new EventBusMark("", EventBusMark.REQUEST_DETIALDATA_OVER, 0));
			uploadDetial();
			requestVersion();
		}
	}

	/*
	 * 至此，所有详情同步完毕，请求硬件版本号
	 */
	private void requestVersion() {
		// Hardware version request, sent after the detail sync ends or cannot continue.
		MyApplication.getInstance().sendData(6, (byte) 48, (byte) 1);
	}

	/**
	 * 上传詳情
	 * 
	 */
	private void uploadDetial() {
		// Collects rows whose details are not yet uploaded and that have at least one stored
		// detail, recomputes their session and smash figures, and posts all of them in one
		// request.
		String[] args = new String[] { "0" };
		List<MainTable> uploadData = (List<MainTable>) DataBaseUtils.selectOfWhere(
				MainTable.class, "isDetialUpLoaded = ?", args);
		List<DetailDataBean> bigObjects = new ArrayList<DetailDataBean>();
		final List<MainTable> sentData = new ArrayList<MainTable>();
		for (int i = 0; i < uploadData.size(); i++) {
			if (DataBaseUtils.isExistsDate(DetialTable.class, uploadData.get(i)
					.getdate())) {
				List<DetialTable> detialTables = (List<DetialTable>) DataBaseUtils.selectOfWhere(
						DetialTable.class, "date = ?",
						new String[] { uploadData.get(i).getdate() });
				// 判断詳情表中是否有NumIndex的丢失（检索NumIndex的索引）
				List<String> strNumIndex = DataBaseUtils.selectForrow(
						DetialTable.class, "NumIndex", "date = ?",
						new String[] { uploadData.get(i).getdate() });
				int totalDetial = detialTables.size();
				// Here the total is the stored row count, so sorting happens only when there are
				// several rows and the largest NumIndex is below that count; e.g. indexes 2,0,1
				// are sorted, while 0,5,9 (max 9 ≥ 3) keep their order.
				if (isDetialNeedToReLoad(strNumIndex, totalDetial)) {
					// 按NumIndex从小到大排序
					Collections.sort(detialTables, new Comparator<DetialTable>() {
						@Override
						public int compare(DetialTable lhs, DetialTable rhs) {
							Integer lhsI = Integer.valueOf(lhs.getNumIndex());
							Integer rhsI = Integer.valueOf(rhs.getNumIndex());
							return lhsI.compareTo(rhsI);
						}
					});
				}
				DetailDataBean detialDataBean = Utils.detialtables_2_DetailDataBean(detialTables,uploadData.get(i).getSportDate());

				int retSession = getDataFromLocation(detialDataBean);
				int retSmash = getMaxSmashSpeed(detialDataBean);
				int session = StringUtils.parseStringToIntegerSafe(uploadData.get(i).getSession());
				int smash = StringUtils.parseStringToIntegerSafe(uploadData.get(i).getSmashSpeed());
				if (retSession != session || retSmash != smash) {
					// 需要更新
					uploadData.get(i).setSession(Integer.toString(retSession));
					uploadData.get(i).setSmashSpeed(Integer.toString(retSmash));
					uploadData.get(i).setIsUpLoaded("0");
					DataBaseUtils.updata(uploadData.get(i), uploadData
							.get(i).getdate());
				}
				bigObjects.add(detialDataBean);
				sentData.add(uploadData.get(i));
			}
		}
		// No rows with stored details means no request at all.
		if (bigObjects.size() == 0) {
			return;
		}
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("data", gson.toJson(bigObjects));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://appserv.example/SportController/addSportDetailTotal", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// Success is detected by the substring "ret":"0" in the response; on any
						// other result or a failure the flags stay "0", so the rows are picked up
						// again next time.
						if (info.result.contains("\"ret\":\"0\"")) {
							// Only rows whose details were sent are flagged.
							for (int i = 0; i < sentData.size(); i++) {
								sentData.get(i).setIsDetialUpLoaded("1");
								DataBaseUtils.updata(sentData.get(i), sentData.get(i).getdate());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 丢失数据控制 - 只针对单帧数据丢失
	 */
	private void sendRequestMissData() {
		isMissData = true;
		// The missing index is split into two bytes and sent as the start, with a count of one
		// frame; the head is removed only after the request is sent.
		byte[] byte2 = OprateCRC.intTobyte(missDataIndex.get(0));
		MyApplication
				.getInstance()
				.sendData(20,
						(byte) 4,
						dataInDeviceMap.get(mainTable.getdate()).byteValue(), // 如果找不到数据，会报错
						byte2[0],
						byte2[1],
						(byte) 0x00,
						(byte) 0x01// 上传一帧
				);
		missDataIndex.remove(0);
	}

	/**
	 * 判断详情是否需要重新拉取数据：已有索引多于1条且最大NumIndex小于总数
	 */
	private boolean isDetialNeedToReLoad(List<String> strNumIndex, int totalDetial) {
        // Short-circuiting ensures getMax never sees an empty list; e.g. indexes {0,1,3} with
        // total 5 gives true, a single index gives false.
        return strNumIndex.size() > 1 && getMax(strNumIndex) < totalDetial;
    }


	/**
	 * 获取numIndex的最大值，进行对比
	 */
	private int getMax(List<String> list) {
		// 对list进行降序排序
		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				Integer lhsI = Integer.valueOf(lhs);
				Integer rhsI = Integer.valueOf(rhs);
				return rhsI.compareTo(lhsI);
			}
		});
		// 获取最大值
		return Integer.parseInt(list.get(0));
	}

	/**
	 * 查询需要拉取详情的总统计，并发送查询详情命令
	 */
	private void requestDetialData() {
		String[] args = new String[] { "0" };
		// Selects every row whose flag is not "0": "1" for new rows, "-1" after a device change,
		// or the difference in stroke counts set by saveMainData.
		mainTables = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class,
				"IsNeedRefreshDetial <> ?", args);
		sendRequestDetialData(mainTables);
	}

	/**
	 * 取出列表第一条总统计，向设备请求其详情数据
	 */
	private void sendRequestDetialData(List<MainTable> mainTables) {
		if (mainTables.size() > 0) {
			// 清除上次请求详情丢失包历史数据
			missDataIndex.clear();
			isMissData = false;
			index = 0; // 清零收包
			MyApplication.getInstance().onLoading = true;// 正在拉取详情
			mainTable = mainTables.get(0);// 每次取出第一条
			if (mainTable == null) {
				MyApplication.getInstance().onLoading = false;// 取消拉取详情
				return;
			}
			Integer devicePosition = dataInDeviceMap.get(mainTable.getdate());// 设备返回的对应表单数据的index
			// A queued day absent from the current burst cannot be addressed on the device, so the
			// whole sync ends here and only the version is requested.
			if (devicePosition == null) {
				MyApplication.getInstance().onLoading = false;// 取消拉取详情
				requestVersion();
				return;
			}
			int refreshFlag = Integer.parseInt(mainTable.getIsNeedRefreshDetial());

			boolean isExistDetial = DataBaseUtils.isExistsDate(
					DetialTable.class, mainTable.getdate());
			// A positive flag with stored details resumes from the stored count, e.g. 40 stored
			// rows start the request at frame 40; a zero or negative flag deletes the stored
			// details and fetches all of them again.
			if (refreshFlag > 0) {
				if (isExistDetial) {
					List<DetialTable> detialTables = (List<DetialTable>) DataBaseUtils.selectOfWhere(
							DetialTable.class, "date = ?",
							new String[] { mainTable.getdate() });
					int count = detialTables.size();
					byte[] byte2 = OprateCRC.intTobyte(count);
					MyApplication
							.getInstance()
							.sendData(20,
									(byte) 4,
									devicePosition.byteValue(), byte2[0], byte2[1]);
					EventBus.getDefault().post(
							new EventBusMark(mainTable.getTotalTimes(), EventBusMark.REQUEST_DETIALDATA_START,
									count));
				} else {
					MyApplication.getInstance().sendData(
							20,
							(byte) 4,
							devicePosition.byteValue());
					EventBus.getDefault().post(
					new EventBusMark(mainTable.getTotalTimes(), EventBusMark.REQUEST_DETIALDATA_START, 0));
				}
			} else {
				if (isExistDetial) {
					DataBaseUtils.delete(DetialTable.class,
							mainTable.getdate());
				}
				MyApplication.getInstance().sendData(20,
						(byte) 4,
						devicePosition.byteValue());
				EventBus.getDefault().post(
						new EventBusMark(mainTable.getTotalTimes(), EventBusMark.REQUEST_DETIALDATA_START, 0));
			}
		} else {
			EventBus.getDefault().post(
					new EventBusMark("", EventBusMark.REQUEST_DETIALDATA_OVER, 0));
			requestVersion(); // 没有新数据 请求版本信息
		}
	}

	private void saveMainData(MainTable mainTable) {
		// An existing row is rewritten only when its stroke total changed or the device changed;
		// otherwise nothing is written.
		if (DataBaseUtils.isExistsDate(MainTable.class, mainTable.getdate())) { // 数据库之前存在该条数据
			MainTable sqlDBMainTable = (MainTable) DataBaseUtils.select(
					MainTable.class, mainTable.getdate());

			if (Integer.parseInt(mainTable.getTotalTimes()) != Integer
					.parseInt(sqlDBMainTable.getTotalTimes())
					|| !MyApplication.getInstance().MacIsSame) {
				if (!MyApplication.getInstance().MacIsSame) {
					MyApplication.getInstance().MacIsSame = true;
					mainTable.setIsNeedRefreshDetial("-1");
				} else { // 需要更新的次数为当前本地减上次本地
					// E.g. 120 strokes now against 100 stored gives "20", a resume; 80 against 100
					// gives "-20", which sendRequestDetialData treats as a full refetch.
					mainTable.setIsNeedRefreshDetial(Integer
							.toString(Integer.parseInt(mainTable.getTotalTimes())
									- Integer.parseInt(sqlDBMainTable
											.getTotalTimes())));
				}
				mainTable.setIsUpLoaded("0");
				mainTable.setIsDetialUpLoaded("0");
				DataBaseUtils.updata(mainTable, mainTable.getdate());
			}
		} else { // 从设备读到新数据
			mainTable.setIsNeedRefreshDetial("1"); // 新数据要拉取详情数据
			mainTable.setIsUpLoaded("0");
			mainTable.setIsDetialUpLoaded("0");
			DataBaseUtils.insert(mainTable);
		}
	}

	// 做批量上传的网络请求
	private void NewUpload() {
		// Uploads every row with IsUpLoaded "0" together with the bound device's MAC; marking the
		// rows is left to the UPLOADMAIN_SUCCED message.
		String[] args = new String[] { "0" };
		mainTables1 = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class,
				"IsUpLoaded = ?", args);
		LogUtil.LogE("NewUpload_DataHandler", gson.toJson(mainTables1));
		if (mainTables1.size() > 0) {
			List<Object> bigObjects = new ArrayList<Object>();
			for (int i = 0; i < mainTables1.size(); i++) {
				bigObjects.add(Utils
						.MainTable_2_SportMainBean(mainTables1.get(i)));
			}

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCookieStore(Utils.cookieStore);
			BaseRequestParams params = new BaseRequestParams();
			params.addBodyParameter("DailyTotal", gson.toJson(bigObjects));// 以list格式上传
			params.addBodyParameter("mac", DeviceUtils.handleMac(PreferencesUtils.getString(MyApplication.getInstance(), "BINDDEVICEMAC")));
		
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://appserv.example/SportController/addSportRecordDailyTotal", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtil.LogE("DeviceMac", "上传失败" + error.toString());
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							if (info.result.contains("\"ret\":\"0\"")) {

								sendEmptyMessage(UPLOADMAIN_SUCCED);
								GetUserUpdataTimeBean getUserUpdataTimeBean = new GetUserUpdataTimeBean();
								getUserUpdataTimeBean = (GetUserUpdataTimeBean) StringUtils
										.parseJSonSafe(info.result,
												getUserUpdataTimeBean);

								// The server's LastUploadTime is stored by updating the existing
								// time record, or saving one if none exists.
								if (SignUtils.selectTimesign()) {
									SignUtils.updatatime(getUserUpdataTimeBean.errDesc.LastUploadTime);
								} else {
									SignUtils.savetime(getUserUpdataTimeBean.errDesc.LastUploadTime);
								}

							}

						}
					});
		}
	}
	/*
	 * 详情数据中获取最大扣杀速度
	 */
    private int getMaxSmashSpeed(DetailDataBean details) {
        // Only strokes of type "4" count; a null bean yields 0.
        int maxSpeed = 0;
        if (details !=null){
            for (int i=0;i< details.Data.size();i++){
                if(details.Data.get(i).Type.contentEquals("4")) {
                    int speed = StringUtils.parseStringToIntegerSafe(details.Data.get(i).Speed);
                    if (maxSpeed < speed){
                        maxSpeed = speed;
                    }
                }
            }
        }
        return maxSpeed;
    }
	/*
	 * 从详情数据中统计练习场次数
	 */
    private int getDataFromLocation(DetailDataBean details) {
        ChangCiBean changCiBean;
        if (details==null || details.Data.size()<50){
            changCiBean = new ChangCiBean();
            changCiBean.dataList = new ArrayList<>();
        }else {
            Collections.sort(details.Data,new SortByDate());

            changCiBean = new ChangCiBean();
            changCiBean.dataList = new ArrayList<>();
            changCiBean.date = details.Date;
            List<Data> perData = new ArrayList<>();
            long stime = 0;
            int maxSpeed = 0;
            for (int i = 0;i < details.Data.size();i++){
                Data data = details.Data.get(i);
                perData.add(data);
                // stime holds the previous stroke's time, so the running maximum only takes
                // strokes within 120 s of the one before.
                if (maxSpeed < Integer.parseInt(data.Speed)
                        && (stime == 0 || TimeUtils.getSeconds(data.Time) - stime <= 120)){
                    maxSpeed = Integer.parseInt(data.Speed);
                }
                if (stime == 0){
                    stime = TimeUtils.getSeconds(data.Time);
                }
                if ((TimeUtils.getSeconds(data.Time) - stime) > 120 || i == details.Data.size()-1){// 超出两分钟间隔的情况认为一次练习结束
                    // A segment closed by a gap excludes the current stroke, which belongs to the
                    // next segment, so one is subtracted before the 50-stroke test.
                    if (perData.size() - (i != details.Data.size()-1 ? 1 : 0) >= 50){
                        if (i != details.Data.size()-1){
                            perData.remove(perData.size()-1);
                        }
                        ChangCiData changCiData = new ChangCiData();
                        changCiData.battingTimes = perData.size();
                        changCiData.maxSpeed = maxSpeed;
                        changCiData.startTime = TimeUtils.getSeconds(perData.get(0).Time);
                        changCiData.endTime = TimeUtils.getSeconds(perData.get(perData.size() - 1).Time);
                        changCiData.duration = changCiData.endTime - changCiData.startTime;
                        changCiData.explosiveGoal = goalFormat((int)(maxSpeed/2.4f));
                        // A zero duration makes the float division infinite, the int cast
                        // saturates, and goalFormat returns 100.
                        changCiData.confrontationGoal = goalFormat((int)((perData.size()/(float)changCiData.duration)*500));
                        List<Double> speedList = new ArrayList<>();
                        List<Double> forceList = new ArrayList<>();
                        for (int j = 0;j<perData.size();j++){
                            speedList.add(Double.valueOf(perData.get(j).Speed));
                            if    (perData.get(j).Type.equalsIgnoreCase("4")){
                                forceList.add(Double.parseDouble(perData.get(j).Force)/10);
                                changCiData.koushaNum ++;
                            }else if (perData.get(j).Type.equalsIgnoreCase("5")){
                                changCiData.pingdangNum ++;
                            }else if (perData.get(j).Type.equalsIgnoreCase("6")){
                                changCiData.tiaoqiuNum ++;
                            }else if (perData.get(j).Type.equalsIgnoreCase("7")){
                                changCiData.gaoyuanNum ++;
                            }else if (perData.get(j).Type.equalsIgnoreCase("8")){
                                changCiData.pingchouNum ++;
                            }else if (perData.get(j).Type.equalsIgnoreCase("9")){
                                changCiData.cuoqiuNum ++;
                            }
                        }
                        changCiData.timeList = new ArrayList<>();
                        for (int k=0;k<perData.size();k++){
                            changCiData.timeList.add(TimeUtils.getSeconds(perData.get(k).Time));
                        }
                        changCiBean.dataList.add(changCiData);
                    }
                    perData.clear();
                    // The stroke that broke the gap starts the next segment and seeds its maximum
                    // speed.
                    perData.add(data);
                    maxSpeed = Integer.parseInt(data.Speed);
                }
                stime = TimeUtils.getSeconds(data.Time);
            }
        }
        if (changCiBean.dataList.size() != 0){
            return changCiBean.dataList.size();
        }
        return 0;
    }
    /**
     * Clamps a score to the range 40 to 100, e.g. 30 becomes 40 and 130 becomes 100.
     */
    private int goalFormat(int goal){
        if (goal < 40){
            return 40;
        }else if (goal > 100){
            return 100;
        }else {
            return goal;
        }
    }

    /**
     * Orders strokes by ascending Time, parsed as a long with StringUtils.parseStringToLongSafe.
     */
    public class SortByDate implements Comparator<Data> {


        @Override
        public int compare(Data o1, Data o2) {
            if (StringUtils.parseStringToLongSafe(o1.Time) < StringUtils.parseStringToLongSafe(o2.Time)) {
                return -1;
            } else if (StringUtils.parseStringToLongSafe(o1.Time) == StringUtils.parseStringToLongSafe(o2.Time)) {
                return 0;
            } else {
                return 1;
            }
        }
    }

}
