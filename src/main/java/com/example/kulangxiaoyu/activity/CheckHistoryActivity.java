/*
 * Builds a week-by-week history of stored sport records and shows it as a scrollable bar chart
 * with per-week totals and averages. On creation, initData files each valid daily record into a
 * per-week folder, prunes a temp week folder, reads every week folder back into WeekDataBean
 * entries, orders them and pads gaps with empty weeks before handing the list to CheckBarView.
 * Scrolling drives scrollToX, which snaps to one bar, marks it as the middle bar and refreshes the
 * six counters through refreshData. The shared weekDataList and selectedItem also feed the share
 * screen, so both must be filled before scrolling or sharing shows anything.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.beans.DayData;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.interfaces.OnScrollListener;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CheckBarView;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.MyHorizentalScrollView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CheckHistoryActivity extends Activity implements View.OnClickListener ,OnScrollListener {

    private Context mContext;

    private ImageButton ib_back;
    private TextView tv_share;

    private TextView tv_time;

    private CheckBarView chartView;

    private CountView avg_calorie;
    private CountView avg_jiqiu;
    private CountView avg_time;

    private CountView total_calorie;
    private CountView total_jiqiu;
    private CountView max_speed;

    private MyHorizentalScrollView scrollView;

    /**
     * Stays null until getWeekData finds the week folder; scrollToX and showShareDialog check for
     * null, and after initData the list holds sorted, gap-padded weeks.
     */
    private List<WeekDataBean> weekDataList;

    /**
     * Index into weekDataList of the week on display; set on first focus, in scrollToX and in
     * refreshData, and read by showShareDialog.
     */
    private int selectedItem;

    /**
     * Screen width in pixels; scroll positions are mapped to bars in fifths of this width.
     */
    private int mScreenWidth;

    /**
     * Makes the first jump to the newest week happen once, and only after the week list exists.
     */
    private boolean isFirst = true;

    private Gson  gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_history);

        mContext = this;
        mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;

        initView() ;

        initData() ;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(scrollView!=null){

            // Window focus arrives after layout, so the scroll view has a size here; scrolling to
            // size*width heads for the right end, and the last index is selected to match.
            if(isFirst==true&&weekDataList!=null){
                scrollView.smoothScrollTo(weekDataList.size()*mScreenWidth, 0);
                selectedItem = weekDataList.size() - 1;
                isFirst = false;
            }
        }


    }

    private void initData(){
        File FilePathFile = new File(MyConstants.weekTempPath);
        //首选遍历数据，创建本周数据并总结，并排查有问题的数据
        conformityWeekData();

        if(FilePathFile.exists()){
            //遍历周数据，箪笥筛选有问题的数据
            FilterAndDeleteWrongData(FilePathFile);
        }

        // Reads weekdatalistPath only, so it must run after conformityWeekData has filed the day
        // records into their week folders, or those days would be missing.
        getWeekData() ;

        if(weekDataList!=null&&!weekDataList.isEmpty()){
            // Only when the folder exists and holds at least one week, because addTempData needs
            // at least one week.
            sortData(weekDataList);

            // Sorting and padding finish before the chart gets the list, and the middle bar starts
            // on the last entry to match the jump to the right end in onWindowFocusChanged.
            chartView.setData(weekDataList) ;

            chartView.setMiddleBar(weekDataList.size()-1);
        }
        //设置加入data事件
        MobclickAgent.onEvent(mContext, "HistoryRecord");
    }

    /**
     * Orders the weeks by duration with a pairwise-swap sort on an array copy: whenever
     * TimeUtils.compareTime(slot i, slot j) is true the two trade places. The list is then
     * refilled in that order and padded by addTempData, so the list passed in must not be empty.
     */
    private void sortData(List<WeekDataBean>data) {
        Object[]temp = data.toArray();
        for(int i = 0;i<temp.length-1;i++){
            for(int j = i+1;j<temp.length;j++){
                WeekDataBean bean1 = (WeekDataBean)temp[i];
                WeekDataBean bean2 = (WeekDataBean)temp[j];

                //比较时间，大的一个往右移
                if(TimeUtils.compareTime(bean1.duration,bean2.duration)){
                    temp[j] = temp[i];
                    temp[i] = bean2;
                }
            }
        }

        data.clear();
        for(Object object:temp){
            data.add((WeekDataBean) object);

        }

        addTempData(data);
    }

    /**
     * Rebuilds the list with filler weeks: after each week i it inserts one empty WeekDataBean per
     * string that TimeUtils.getTempNum returns for weeks i and i+1, then appends the last week,
     * which the loop never reaches. For example, weeks A and C with getTempNum(A, C) returning [B]
     * become A, B, C.
     */
    private void addTempData(List<WeekDataBean> data) {
        List<WeekDataBean> dataTemp = new ArrayList<WeekDataBean>();
        for(int i=0;i<data.size()-1;i++){
            dataTemp.add(data.get(i));
            List<String> weekList = TimeUtils.getTempNum(data.get(i),data.get(i+1));
            if(weekList.size()!=0){
                for(int j=0;j<weekList.size();j++){
                    // Filler weeks carry zero totals and the gap string as duration, so they draw
                    // as empty bars and refreshData divides their totals by three day entries.
                    WeekDataBean weekDataBean = new WeekDataBean();
                    weekDataBean.totalCalorie = 0;
                    weekDataBean.totalNum = 0;
                    weekDataBean.weekMaxSpeed = 0;
                    weekDataBean.weekSportTime = 0;
                    weekDataBean.duration = weekList.get(j);

                    List<DayData> dataList = new ArrayList<DayData>();

                    // Three placeholder days with dayInWeek 2, 3 and 4 and sportType -1, the same
                    // value judgeSportType gives a day without strokes.
                    for(int k=0;k<3;k++){
                        DayData data_temp = new DayData();
                        data_temp.dayInWeek = k+2;
                        data_temp.shaQiuNum = 0;
                        data_temp.gaoQiuNum = 0;
                        data_temp.cuoiuNum = 0;
                        data_temp.tiaoQiuNum = 0;
                        data_temp.pingDangNum = 0;
                        data_temp.attackNum = 0;
                        data_temp.defendNum = 0;
                        data_temp.sportType = -1;
                        data_temp.calorieNum = 0;
                        data_temp.maxSpeed = 0;
                        data_temp.sportTime = 0;

                        dataList.add(data_temp);
                    }

                    weekDataBean.dayData = dataList;

                    dataTemp.add(weekDataBean);
                }
            }
        }

        dataTemp.add(data.get(data.size()-1));
        data.clear();
        data.addAll(dataTemp);
    }

    /**
     * Turns each subfolder of weekdatalistPath into one WeekDataBean named after the folder, with
     * one DayData for each file that Gson parses into a non-null SportMainBean; plain files at the
     * top level are skipped. A folder whose files all fail to parse still yields a week with zero
     * totals.
     */
    private void getWeekData(){
        File FilePathFile = new File(MyConstants.weekdatalistPath);

        if(FilePathFile.exists()){
            //遍历文件中是否包含周数据，如果包含
            File[] filepath = FilePathFile.listFiles();
            weekDataList = new ArrayList<WeekDataBean>();

            for(int i=0;i<filepath.length;i++){
                WeekDataBean bean = null;

                if(filepath[i].isDirectory()){
                    //如果是文件夹
                    bean = new WeekDataBean();
                }else {
                    continue;
                }
                bean.duration = filepath[i].getName();

                bean.dayData = new ArrayList<DayData>();

                File[] filedata = filepath[i].listFiles();
                for(int j=0;j<filedata.length;j++){
                    gson = new Gson();
                    // Utils.readFile supplies the JSON text; a file that parses to null is left
                    // out of the week.
                    SportMainBean sportbean = gson.fromJson(Utils.readFile(filedata[j].getAbsolutePath()),SportMainBean.class);
                    if(sportbean!=null){
                        DayData data = new DayData();
                        data.date = sportbean.date;

                        try {
                            // If the date text does not parse, the error is only printed and
                            // dayInWeek keeps its default.
                            data.dayInWeek = TimeUtils.getWeekByDate(data.date, "yyyy-MM-dd");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // Missing stroke counts become "0" through judgeIsNull before parsing;
                        // calorie, speed and duration further down are parsed as they come.
                        data.shaQiuNum = Integer.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.SmashTimes));
                        data.gaoQiuNum = Integer.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.HighFarTimes));
                        data.cuoiuNum = Integer.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.CutTimes));

                        data.tiaoQiuNum = Integer.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.PickTimes));
                        data.pingChouNum = Integer.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.DriveTimes));
                        data.pingDangNum = Integer.parseInt(judgeIsNull(sportbean.data.SportTypeAmount.ParryTimes));
                        // Attack is smash plus high-far and defence is parry, drive, pick and cut;
                        // for example SmashTimes "3" with a null HighFarTimes gives attackNum 3.
                        data.attackNum = data.shaQiuNum + data.gaoQiuNum;
                        data.defendNum = data.pingDangNum + data.pingChouNum + data.tiaoQiuNum + data.cuoiuNum;


                        data.sportType = judgeSportType(data.attackNum,data.defendNum);



                        data.calorieNum = Integer.parseInt(sportbean.data.CarolineTotal);
                        data.maxSpeed = Integer.parseInt(sportbean.data.MaxSpeed);
                        data.sportTime = Integer.parseInt(sportbean.data.SportDuration);


                        bean.dayData.add(data);
                    }
                }

                // Sums over the parsed days: calories and sport time add up, totalNum adds attack
                // plus defence, and weekMaxSpeed keeps the highest day, a tie taking the later
                // day.
                if(bean.dayData.size()!=0) {

                    bean.weekMaxSpeed = 0;

                    for(int k=0;k<bean.dayData.size();k++){

                        bean.totalCalorie = bean.totalCalorie+bean.dayData.get(k).calorieNum;
                        bean.totalNum = bean.totalNum+bean.dayData.get(k).attackNum+bean.dayData.get(k).defendNum;
                        if(bean.dayData.get(k).maxSpeed>=bean.weekMaxSpeed){
                            bean.weekMaxSpeed = bean.dayData.get(k).maxSpeed;
                        }

                        bean.weekSportTime = bean.weekSportTime+bean.dayData.get(k).sportTime;
                    }

                }

                weekDataList.add(bean);
            }
        }else{
            //no data
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.toast_no_data, Toast.LENGTH_SHORT);

        }
    }

    /**
     * Walks each subfolder of the given temp folder, rebuilds a day file name from each parsed
     * record's date so filterData can judge it, and deletes records that fail; it then calls
     * delete on every subfolder and on the root folder.
     */
    private void FilterAndDeleteWrongData(File filePath){
        File[] filepath = filePath.listFiles();

        for (int i = 0; i < filepath.length; i++) {

            if (filepath[i].isDirectory()) {
                File[] filedata = filepath[i].listFiles();

                for (int j = 0; j < filedata.length; j++) {
                    SportMainBean sportbean = new SportMainBean();
                    gson = new Gson();
                    sportbean = gson.fromJson(Utils.readFile(filedata[j].getAbsolutePath()), SportMainBean.class);
                    if(sportbean!=null){
                        // filterData expects the "main.coollang" suffix and cuts it off again, so
                        // only the date text is compared.
                        String dayTimestr = sportbean.date+"main.coollang";
                        if(!(filterData(dayTimestr))){
                            filedata[j].delete();
                        }
                    }
                }

               filepath[i].delete();
            }
        }

        filePath.delete();
    }

    /**
     * Sorts the loose daily files in maindatalistPath: a name passing filterData is filed into its
     * week folder by getDayDataToWeek, any other file is deleted. A missing folder only shows the
     * no-data toast.
     */
    private void conformityWeekData(){

        File FilePathFile = new File(MyConstants.maindatalistPath);

        if(FilePathFile.exists()){
            //遍历每日数据文件，合格的归入对应的周，不合格的删除
            File[] filepath = FilePathFile.listFiles();

            for(int i=0;i<filepath.length;i++){
                if(filterData(filepath[i].getName())){
                    getDayDataToWeek(filepath[i]);
                }else{
                    filepath[i].delete();
                }
            }
        }else{
            //no data
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.toast_no_data, Toast.LENGTH_SHORT);
        }
    }


    /**
     *
     * @param dayTimestr
     *              date+"main.coollang"
     */
    private boolean filterData(String dayTimestr) {
        // Cuts the name at the first "main.coollang" and returns the result of
        // TimeUtils.compareTimeWithFormat between that date text and the fixed literal, both read
        // as yyyy-MM-dd.
        if(TimeUtils.compareTimeWithFormat(dayTimestr.substring(0, dayTimestr.indexOf("main.coollang")), "2014-09-15", "yyyy-MM-dd")){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Builds the week folder path from TimeUtils.getWhichWeek on the file name, creates the folder
     * if absent, and passes file and folder to FileUtils.copyFile; these folder names are what
     * getWeekData later reads back as each week's duration.
     */
    private void getDayDataToWeek(File sourcePath){



        String filePath = MyConstants.weekdatalistPath+TimeUtils.getWhichWeek(sourcePath.getName());

        File filePathfile = new File(filePath);

        if(!filePathfile.exists()){
            filePathfile.mkdirs();
        }

        FileUtils.copyFile(sourcePath, filePathfile);
    }

    private void refreshData(int selectItem) {
        // Makes a short label: for a duration shaped like A年B月C-D年E月F, 月 becomes /, the text after
        // the last 年 gives E/F, the text from the first 年 through the dash gives B/C-, and the
        // label reads B/C-E/F.
        String temp = weekDataList.get(selectItem).duration.replace("月", "/");
        String tempstr = temp.substring(temp.lastIndexOf("年")+1, temp.length());
        String end = temp.substring(temp.indexOf("年")+1,temp.indexOf("-")+1) +tempstr;
        tv_time.setText(end);

        // At least 1, so a week with no day entries divides by one instead of zero; these averages
        // divide by the days that have records.
        int day = Math.max(1, weekDataList.get(selectItem).dayData.size());
        avg_calorie.showNumberWithAnimation(weekDataList.get(selectItem).totalCalorie/day);
        avg_jiqiu.showNumberWithAnimation((int)Math.floor(weekDataList.get(selectItem).totalNum/day));

        // Average time divides the weekly total by 420 (60*7) as a float, so unlike the other
        // averages it always spreads over seven days.
        avg_time.showNumberWithAnimation((float)weekDataList.get(selectItem).weekSportTime/(60*7));

        total_calorie.showNumberWithAnimation(weekDataList.get(selectItem).totalCalorie);
        total_jiqiu.showNumberWithAnimation(weekDataList.get(selectItem).totalNum);
        max_speed.showNumberWithAnimation(weekDataList.get(selectItem).weekMaxSpeed);

        selectedItem = selectItem;



    }

    private void initView() {

        ib_back = (ImageButton) findViewById(R.id.ib_backarrow);
        tv_share = (TextView) findViewById(R.id.tv_share);

        tv_time = (TextView) findViewById(R.id.tv_time);
        chartView = (CheckBarView) findViewById(R.id.mBarChart);

        avg_calorie = (CountView) findViewById(R.id.tv_avg_calorie);
        avg_jiqiu = (CountView) findViewById(R.id.tv_avg_jiqiu);
        avg_time = (CountView) findViewById(R.id.tv_avg_time);

        total_calorie = (CountView) findViewById(R.id.tv_total_calorie);
        total_jiqiu = (CountView) findViewById(R.id.tv_total_jiqiu);
        max_speed = (CountView) findViewById(R.id.tv_max_speed);


        scrollView = (MyHorizentalScrollView) findViewById(R.id.horizontalScrollView1);
        // Every scroll of this view is reported to scrollToX through this listener.
        scrollView.setOnScrollListener(this);

        ib_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();

                break;
            case R.id.tv_share:
                showShareDialog();
                break;
        }
    }



    /**
     * 展示分享界面
     */
    private void showShareDialog() {

        // Sharing needs at least one week; with none only a toast is shown.
        if(weekDataList==null){
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.cant_share, Toast.LENGTH_SHORT);
        }else if(weekDataList.size()==0){
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.cant_share, Toast.LENGTH_SHORT);
        }else{
            Intent intent = new Intent(getApplicationContext(), TrainningReportActivity.class);
            Bundle bundle = new Bundle();

            // selectedItem must be a valid index here; it is set by the first focus or by snapping
            // in scrollToX.
            WeekDataBean weekData = weekDataList.get(selectedItem);

            bundle.putSerializable("currentWeek",weekData );

            // With a previous week, four differences of current minus previous go out as
            // "datachange" in the order sport time, stroke count, calories, max speed; for example
            // 500 calories against 300 gives 200.
            if ((selectedItem-1)>=0) {
                List<Integer>loadData= new ArrayList<Integer>();
                WeekDataBean weekData_pre = weekDataList.get(selectedItem-1);
                int a=weekData.weekSportTime-weekData_pre.weekSportTime;

                int b=weekData.totalNum-weekData_pre.totalNum;

                int c=weekData.totalCalorie-weekData_pre.totalCalorie;

                int d=weekData.weekMaxSpeed-weekData_pre.weekMaxSpeed;



                loadData.add(a);
                loadData.add(b);
                loadData.add(c);
                loadData.add(d);
                intent.putIntegerArrayListExtra("datachange", (ArrayList<Integer>)loadData);
            }




            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void scrollToX(int scrollX) {
        if(weekDataList!=null){
            int selectItemTemp = (scrollX-10)*5/mScreenWidth;


            int offset = (mScreenWidth*(selectItemTemp+1))/5-mScreenWidth/10-scrollX;

            // Past the last week, the view scrolls to the last bar's snap point and selects it
            // directly, without calling refreshData.
            if(selectItemTemp>weekDataList.size()-1){
                scrollView.smoothScrollTo((weekDataList.size()*mScreenWidth)/5-mScreenWidth/10, 0);
                selectedItem = weekDataList.size()-1;
                return ;

            }

            // A nonzero offset only nudges the view; selection and counters change on the later
            // call where the offset reaches zero, after which the scroll view's callback is
            // removed.
            if(offset!=0){
                scrollView.smoothScrollBy(offset, 0);
            }else{
                chartView.setMiddleBar(selectItemTemp);

                refreshData(selectItemTemp);

                scrollView.removeCallBack();
            }

        }else{
            //no data
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.toast_no_data, Toast.LENGTH_SHORT);
        }
    }


    /**
     * Maps a null count to "0" so Integer.parseInt receives a digit string.
     */
    private String judgeIsNull(String str) {
        if(str!=null){
            return str;
        }else{
            return "0";
        }
    }

    /**
     * Classifies a day from attack count num1 and defence count num2: -1 with no strokes, 1 with
     * no attack, 0 with no defence or attack above defence, 1 when attack is under half of
     * defence, otherwise 2. For example 4 against 10 gives 1, and 6 against 10 gives 2.
     */
    private int judgeSportType(int num1,int num2) {

        if(num1+num2==0){
            return -1;
        }else if(num1==0){
            return 1;
        }else if(num2==0){
            return 0;
        }else {
            if(num1>num2){
                return 0;
            }else if(num1<num2*0.5){
                return 1;
            }else{
                return 2;
            }
        }
    }

}
