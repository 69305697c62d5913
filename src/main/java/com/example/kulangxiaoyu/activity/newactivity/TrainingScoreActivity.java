/*
 * Displays the outcome of a swing check from the averaged scores and per-swing score array passed
 * in the launching intent, and uploads that outcome to the server. onCreate first loads the user's
 * saved model files and the coach model for the course, then setLineData turns them into the chart
 * entry lists and the high and low scores. Only after that does initView build the screen from
 * those fields, which is why that order matters. Sharing goes either to an external platform
 * through ShareSDK or, for QZone, into the app's own post screen using a screenshot of the share
 * area.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import com.example.kulangxiaoyu.activity.PostActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ExamineResultBean;
import com.example.kulangxiaoyu.beans.ModelBean;
import com.example.kulangxiaoyu.dialog.ThirdSharePopu;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CourseFailedPopu;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.MatchTipPopu;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TrainingScoreActivity extends Activity {
    private Context mContext;
    private LinearLayout llShare;
    private FontTextView tvScore, tvType, tvAvgStrength, tvAvgSpeed, tvAvgTime, tvHighScore, tvLowScore;

    /**
     * Averages come from the intent extras and default to 0 when an extra is absent; avg_radianNum
     * holds the AVG_TIME extra and is shown in the time field.
     */
    private int avg_fractionNum = 0;
    private int avg_strongNum = 0;
    private int avg_speedNum = 0;
    private int avg_radianNum = 0;
    private int  swingTimes=0;
    /**
     * One score per swing, from FRACTION_LIST; each value becomes one point of the scatter chart.
     */
    private float[] listFraction;
    private String actionType;
    private int coachSize = 0, uesrSize_high = 0, uesrSize_low = 0;
    private LineChart mlinechart, mlinechart_highlow;
    private ScatterChart mlinechart_every;
    /**
     * yValues1 holds the user's curve whose model name contains "high", yValues2 the coach curve
     * and yValues3 the user's curve whose name contains "low"; each Entry uses the sample index as
     * its x position.
     */
    private ArrayList<Entry> yValues1 = new ArrayList<Entry>();
    private ArrayList<Entry> yValues2 = new ArrayList<Entry>();
    private ArrayList<Entry> yValues3 = new ArrayList<Entry>();
    private List<ModelBean> uesrDataList = new ArrayList<>();
    private List<ModelBean> coachList = new ArrayList<>();
    private ArrayList<Float> updateHighVx, updateLowVx;
    /**
     * Filled by setLineData from the user model files and shown by initView; both stay 0 when no
     * file name matches.
     */
    private int highFraction = 0, lowFraction = 0;
    private ThirdSharePopu shareDialog;
    private MatchTipPopu popu;
    private static final int SCREENSHOT = 1;
    /**
     * Last file written by saveBitmap, at the same path shareInQuanzi later hands to the post
     * screen.
     */
    private File vFile;
    private RippleView rvBack, rvShare, rvTips;
    private CourseFailedPopu failedPopu;
    private String courseIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loaders and setLineData must run before initView, because initView reads
        // highFraction, lowFraction and the entry lists to draw the charts and labels.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_score);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        mContext = this;
        Intent intent = getIntent();
        // courseIndex picks the coach raw resource and is sent with the uploaded result.
        courseIndex = intent.getStringExtra("courseIndex");
        actionType = intent.getStringExtra("actionType");
        avg_fractionNum = intent.getIntExtra("AVG_FRACTION", 0);
        avg_strongNum = intent.getIntExtra("AVG_STRONG", 0);
        avg_speedNum = intent.getIntExtra("AVG_SPEED", 0);
        avg_radianNum = intent.getIntExtra("AVG_TIME", 0);
        swingTimes=intent.getIntExtra("SWING_TIMES",0);
        listFraction=intent.getFloatArrayExtra("FRACTION_LIST");
        getUserData();
        getCoachData();
        setLineData();
        initView();
        initListener();
        initData();
    }

    /**
     * Runs after the views exist, so the failure popup can appear over the finished screen; the
     * upload happens whether or not the score passes.
     */
    private void initData() {
        // 低于60分显示未通过的弹窗
        if (avg_fractionNum < SwingCheckActivity.passScore) {
            showPopu();
        }
        // 上传考核结果到服务器
        MyHttpUtils.upLoadExamineResult(new ExamineResultBean(courseIndex, "" + avg_fractionNum, "" + avg_speedNum,
                "" + avg_strongNum, "" + avg_radianNum, uesrDataList, listFraction));

    }

    /**
     * Creates the failure popup once and reuses it on later calls.
     */
    private void showPopu() {
        if(failedPopu==null){
            failedPopu=new CourseFailedPopu(mContext);
        }
        failedPopu.show();
    }


    private void initListener() {
        rvBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                finish();
            }
        });
        // The share button is made visible here, when its listener is attached.
        rvShare.setVisibility(View.VISIBLE);
        rvShare.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                showSharePopu();
            }
        });
        rvTips.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView r) {
                showMatchPopu();
            }
        });
    }

    /**
     * The share popup is built once; each of its callbacks passes the matching ShareSDK platform
     * name to share, and the isShowing check stops a second show call on an open popup.
     */
    private void showSharePopu() {
        if (shareDialog == null) {
            shareDialog = new ThirdSharePopu(mContext, new ThirdSharePopu.shareListener() {
                @Override
                public void QQ() {
                    share(QQ.NAME);
                }

                @Override
                public void weChat() {
                    share(Wechat.NAME);
                }

                @Override
                public void pengYouQuan() {
                    share(WechatMoments.NAME);
                }

                @Override
                public void QZone() {
                    share(QZone.NAME);
                }
            });
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * QZone is not sent to the external platform: that choice is routed to the in-app post flow.
     * Every other platform gets a OnekeyShare request that shares the llShare view itself.
     */
    private void share(String platform) {

        if (platform.equalsIgnoreCase(QZone.NAME)) {// 分享到圈子

            shareInQuanzi();
        } else {
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();
            // 进行分享
            oks.setSilent(false);
            oks.setPlatform(platform);
            oks.setViewToShare(llShare);
            oks.show(mContext);
        }
    }

    /**
     * @Description: 分享到应用内----圈子
     */
    private void shareInQuanzi() {

        MyApplication application = ((MyApplication) getApplication());
        // The bitmap is kept on the application object as well as saved, so the next screen can
        // read it without decoding the file.
        application.selectBitmap = Utils.screenBigShot(llShare);

        if (saveBitmap(application.selectBitmap)) {
            ImageItem item = new ImageItem();
            // Must match the path saveBitmap writes to, since the post screen loads the image by
            // this path.
            item.sourcePath = Environment.getExternalStorageDirectory() + "/myimage/share.jpg";
            item.thumbnailPath = Environment.getExternalStorageDirectory() + "/myimage/share.jpg";
            item.isSelected = true;

            application.mImageItem = item;
            // Added to the application's shared list of selected image paths; the entry stays
            // there after this activity finishes.
            MyApplication.getInstance().selectImgListNew.add(item.sourcePath);
            ShareUtils.addPoints();
            //跳转到发表动态
            Intent intent = new Intent(this, PostActivity.class);
            // CANSHARE is passed as false to PostActivity; how it is read is decided there.
            intent.putExtra("CANSHARE", false);
            startActivity(intent);
            finish();
        } else {
            ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
        }
    }

    /**
     * @Description: 保存bitmap到本地
     */
    public boolean saveBitmap(Bitmap bitmap) {
        //首先保存图片
        if (bitmap == null) {
            return false;
        }
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            vFile = new File(Environment.getExternalStorageDirectory()
                    + java.io.File.separator + "myimage"
                    + java.io.File.separator, "share.jpg");
            if (vFile.exists()) {
                // An existing file is deleted first; FileOutputStream then creates it again. On
                // first use the parent folder is created instead.
                vFile.delete();
            } else {
                vFile.getParentFile().mkdirs();
                try {
                    vFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fOut;
            try {
                fOut = new FileOutputStream(vFile);
                // Compresses as PNG, where the quality argument of 90 has no effect for that
                // format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Lazily creates the tip popup and returns early when it is already on screen, so repeated
     * taps do not stack it.
     */
    private void showMatchPopu() {
        if (popu != null && popu.isShowing()) {
            return;
        }
        if (popu == null) {
            popu = new MatchTipPopu(this);
        }
        popu.show();
    }

    private void initView() {
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        rvBack = (RippleView) findViewById(R.id.rv_back);
        rvShare = (RippleView) findViewById(R.id.rv_share);
        rvTips = (RippleView) findViewById(R.id.rv_tip);
        tvScore = (FontTextView) findViewById(R.id.avg_fraction);
        tvType = (FontTextView) findViewById(R.id.typeNums);
        tvAvgStrength = (FontTextView) findViewById(R.id.strong);
        tvAvgSpeed = (FontTextView) findViewById(R.id.speed);
        tvAvgTime = (FontTextView) findViewById(R.id.time);
        tvHighScore = (FontTextView) findViewById(R.id.tv_high);
        tvLowScore = (FontTextView) findViewById(R.id.tv_low);
        mlinechart=(LineChart)findViewById(R.id.mlinechart);
        mlinechart_highlow=(LineChart)findViewById(R.id.mlinechart_highlow);
        mlinechart_every=(ScatterChart)findViewById(R.id.mlinechart_every);
        // The score is shown as plain text, while the three averages below count up through
        // FontTextView's animation.
        tvScore.setText(avg_fractionNum + "");
        if (actionType != null) {
            // Swing count is appended after the action type, e.g. an actionType of "A" with 30
            // swings shows "A-30拍"; nothing is set when actionType is null.
            tvType.setText(actionType + "-" +swingTimes+ "拍");
        }
        tvAvgStrength.showNumberWithAnimation(avg_strongNum);
        tvAvgSpeed.showNumberWithAnimation(avg_speedNum);
        tvAvgTime.showNumberWithAnimation(avg_radianNum);
        // Charts are drawn from the lists setLineData already filled, so this must follow it.
        showLine();
        tvHighScore.setText(getResources().getString(R.string.match_high_score) + highFraction);
        tvLowScore.setText(getResources().getString(R.string.match_low_score) + lowFraction);
        showScatterView();

    }

    /**
     * @Description: 获取用户自己的数据
     */
    public void getUserData() {

        Gson gson = new Gson();
        // 创建文件夹
        File fileP = new File(MyConstants.MOULD);
        if (!fileP.exists()) {
            fileP.mkdirs();
        }
        File[] usFileDir = fileP.listFiles();
        for (int i = 0; usFileDir != null && i < usFileDir.length; i++) {
            ModelBean loadModelText = gson.fromJson(
                    FileUtils.readFile(MyConstants.MOULD + usFileDir[i].getName()), ModelBean.class);

            uesrDataList.add(loadModelText);
        }
    }

    /**
     * @Description: 获取教练的数据
     */
    public void getCoachData() {
        Gson gson = new Gson();
        try {
            String libName = getPackageName();
            String sampleName = "coachmodel_" + courseIndex;
            int id = getResources().getIdentifier(sampleName, "raw", libName);
            InputStream inputStream = getResources().openRawResource(id);
            String content = FileUtils.readTextFromSDcard(inputStream);
            ModelBean loadModelText = gson.fromJson(content, ModelBean.class);
            coachList.add(loadModelText);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @Description: 设置曲线的数据源
     */
    private void setLineData() {
        yValues1.clear();
        yValues2.clear();
        yValues3.clear();
        // load map frame datas   将表格中的数据转为可以显示在表格中的类型
        if (coachList.size() > 0) {
            for (int i = 0; i < coachList.get(0).getVx().size(); i++) {
                // 标准线
                yValues2.add(new Entry(coachList.get(0).getVx().get(i), i));
            }
            coachSize = coachList.get(0).getVx().size();
        }
        yValues1.clear();
        // If several files match the same word, their points all append to the same list with
        // repeating x indices, and the score from the last matching file is kept.
        for (int i = 0; i < uesrDataList.size(); i++) {

            if (uesrDataList.get(i).getModelName().contains("high")) {
                updateHighVx = uesrDataList.get(i).getVx();
                // 第一条线
                for (int j = 0; j < uesrDataList.get(i).getVx().size(); j++) {
                    yValues1.add(new Entry(uesrDataList.get(i).getVx().get(j), j));
                }
                uesrSize_high = uesrDataList.get(i).getVx().size();
                highFraction = uesrDataList.get(i).getHighFraction();
            }
            if (uesrDataList.get(i).getModelName().contains("low")) {
                updateLowVx = uesrDataList.get(i).getVx();
                // 第二条线
                for (int j = 0; j < uesrDataList.get(i).getVx().size(); j++) {
                    yValues3.add(new Entry(uesrDataList.get(i).getVx().get(j), j));
                }
                // 获取第二个表格数据的长度
                uesrSize_low = uesrDataList.get(i).getVx().size();
                lowFraction = uesrDataList.get(i).getHighFraction();
            }
        }

    }


    /**
     * @Description: 绘制曲线
     */
    private void showLine() {
        showChart(mlinechart, getLineData(new ArrayList<LineDataSet>(), 1));

        if(yValues3.size()>1){
            showChart(mlinechart_highlow, getLineData(new ArrayList<LineDataSet>(), 2));

        }
    }

    /**
     * Applies the shared look for both line charts and then sets the data. Touch is turned off, so
     * the charts only display and animate over half a second on each axis.
     */
    private void showChart(LineChart lineChart, LineData lineData) {
        lineChart.setDrawBorders(false);
        lineChart.setLogEnabled(true);

        lineChart.setDescription("");
        lineChart.setNoDataTextDescription(this.getResources().getString(
                R.string.toast_no_data));

        lineChart.setDrawGridBackground(true);
        // Passing 0 as the grid background color gives a fully transparent grid area while grid
        // background drawing stays on.
        lineChart.setGridBackgroundColor(0);

        lineChart.setTouchEnabled(false);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(getResources().getColor(R.color.transparent));

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        xAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(getResources().getColor(
                R.color.white_wu));
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(
                R.color.white_wu));
        // Neither y axis is forced to start at zero, so each axis range follows its own data set's
        // values.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.transparent));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(
                R.color.white_wu));
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisLineColor(getResources().getColor(R.color.transparent));

        // 设置坐标轴上字的格式
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are truncated toward zero, not rounded: 12.7 shows as "12" and -0.5 as
                // "0".
                return (int) value+"";
            }
        });
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value+"";
            }
        });

        lineChart.setData(lineData);
        // 曲线的提示形状间性
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormSize(6f);
        legend.setTextColor(Color.WHITE);
        lineChart.animateXY(500, 500);
    }

    /**
     * Builds one LineData with the comparison set, coach or low curve, bound to the right axis and
     * the user's high curve bound to the left axis. The two sets are scaled independently. type 1
     * selects the coach comparison and type 2 the low curve.
     */
    private LineData getLineData(ArrayList<LineDataSet> dataSets, int type) {
        LineDataSet set2max;
        ArrayList<String> xValues = new ArrayList<String>();
        int max = 0;
        switch (type) {
            case 1:
                max = (Math.max(yValues2.size(), yValues1.size()));
                set2max = new LineDataSet(yValues2, "测试折线图");
                break;
            case 2:
                max = (Math.max(yValues3.size(), yValues1.size()));
                set2max = new LineDataSet(yValues3, "测试折线图");
                break;
            default:
                max = 0;
                set2max = null;
                break;
        }
        // The loop is inclusive, so max + 1 labels are created: with 50 coach points and 40 user
        // points, labels run from "0" to "50". That is one more label than the longer set needs.
        for (int i = 0; i <= max; i++) {
            xValues.add(Integer.toString(i));
        }

        LineDataSet set1 = new LineDataSet(yValues1, "测试折线图");
        set2max.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setCubicIntensity(0.2f);
        set1.setLineWidth(4f);
        set1.setCircleSize(1.75f);
        set1.setCircleColor(Color.WHITE);
        set1.setColor(Color.parseColor("#eb8533"));
        set1.setHighLightColor(Color.WHITE);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setFillColor(Color.parseColor("#eb8533"));
        // Both curves are filled under the line with alpha 80 of 255, so where they overlap each
        // stays partly visible.
        set1.setDrawFilled(true);
        set1.setFillAlpha(80);
        set2max.setDrawCircles(false);
        set2max.setDrawCubic(true);
        set2max.setDrawValues(false);
        set2max.setCubicIntensity(0.2f);
        set2max.setLineWidth(4f);
        set2max.setCircleSize(1.75f);
        set2max.setCircleColor(Color.WHITE);
        set2max.setColor(Color.parseColor("#56F6F6"));
        set2max.setHighLightColor(Color.WHITE);
        // 设置表格的填充颜色
        set2max.setFillColor(Color.parseColor("#56F6F6"));
        set2max.setDrawFilled(true);
        set2max.setFillAlpha(80);
        // The comparison set is added first so the user's curve is drawn over it.
        dataSets.add(set2max);
        dataSets.add(set1);

        return new LineData(xValues, dataSets);
    }


    // 散点图
    private void showScatterView() {
        mlinechart_every.setDrawBorders(false);
        mlinechart_every.setLogEnabled(true);

        mlinechart_every.setDescription("");
        mlinechart_every.setNoDataTextDescription("");

        mlinechart_every.setDrawGridBackground(false);
        // The color is set here, but setDrawGridBackground(false) just above means the grid
        // background is not drawn.
        mlinechart_every.setGridBackgroundColor(0x70FFFFFF);

        mlinechart_every.setTouchEnabled(false);

        mlinechart_every.setDragEnabled(true);
        mlinechart_every.setScaleEnabled(false);

        mlinechart_every.setPinchZoom(false);

        mlinechart_every.setBackgroundColor(getResources().getColor(R.color.transparent));

        XAxis xAxis = mlinechart_every.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

        xAxis.setAxisLineColor(getResources().getColor(
                R.color.white_twenty));

        YAxis leftAxis = mlinechart_every.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(
                R.color.white_wu));
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.white_twenty));

        // 设置坐标轴上字的格式
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return (int) value + "";
            }
        });

        YAxis rightAxis = mlinechart_every.getAxisRight();
        rightAxis.setEnabled(false);


        mlinechart_every.setData(setData());

        Legend l = mlinechart_every.getLegend();
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);
        mlinechart_every.animateX(1000);
    }

    // 给每个点设置数据
    private ScatterData setData() {
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        for (int i = 0; i < listFraction.length; i++) {
            xVals.add(Integer.toString(i));
            yVals.add(new Entry(listFraction[i], i));
        }
        ScatterDataSet set1 = new ScatterDataSet(yVals, "测试折线图");
        // 设置绘制点的形状
        set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set1.setDrawValues(false);
        set1.setColor(Color.parseColor("#eb8533"));
        // The highlight color is the same as the dot color, so a highlighted dot looks like any
        // other dot.
        set1.setHighLightColor(Color.parseColor("#eb8533"));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<ScatterDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        return new ScatterData(xVals, dataSets);
    }

}
