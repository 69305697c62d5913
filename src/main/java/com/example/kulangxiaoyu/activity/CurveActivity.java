/*
 * Draws the speed and force curves of one swing trail in a paging chart. onCreate either takes the
 * trail text from the intent or reads the newest matching trail file. showTrail then splits the
 * text into two JSON string arrays and turns them into chart entries. The data reaches the adapter
 * only after the pager has laid out, and an empty notice replaces the pager when no usable trail
 * is found.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.adapter.LinechartPageAdapter;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 挥拍轨迹曲线：画一条轨迹文件里的速度和力量曲线。
 * 轨迹文件由 Realtime_child1Activity、StartEntry 写在 MyConstants.trailPath 下,
 * 文件名为 URL 编码的 "秒_设备名_动作_击球点", 内容为 "速度JSON数组_力量JSON数组"。
 * 传入 trail2show 时画这条轨迹; 只传 type 时画这个动作最新的一条轨迹。
 */
public class CurveActivity extends Activity implements View.OnClickListener {

    private ImageButton ib_backarrow;
    private TextView tv_head;
    private TextView tv_type;
    private TextView tv_null;
    private ViewPager linechartpager;
    private LinechartPageAdapter mAdapter;
    /**
     * Action name from the intent; it is used as the header and as the substring that trail file
     * names must contain.
     */
    private String type;
    private Gson gson;
    private SimpleDateFormat f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curve);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        gson = new Gson();
        f = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        type = getIntent().getStringExtra("type");
        String trail = getIntent().getStringExtra("trail2show");
        String filename = getIntent().getStringExtra("filename");

        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_null = (TextView) findViewById(R.id.tv_null);
        linechartpager = (ViewPager) findViewById(R.id.linechartpager);
        mAdapter = new LinechartPageAdapter(this);
        linechartpager.setAdapter(mAdapter);
        tv_head.setText(type);

        // Hit point handed to the adapter; it stays -1 when the trail comes from the intent, since
        // only file names carry it.
        int point = -1;
        if (TextUtils.isEmpty(trail)) {
            // 没有指定轨迹, 找这个动作最新的轨迹文件, 文件名里带着时间和击球点
            File latest = findLatestTrail();
            if (latest != null) {
                trail = Utils.readFile(latest.getAbsolutePath());
                // findLatestTrail only returns names with at least three '_' segments, so parts[1]
                // and the last segment exist here.
                String[] parts = decodeName(latest).split("_");
                // Segment 0 is in seconds, so multiplying by 1000 gives the milliseconds Date
                // expects; the second segment is shown beside the formatted time.
                tv_type.setText(parts[1] + "   " + f.format(new Date(StringUtils.parseStringToLongSafe(parts[0]) * 1000)));
                // The last segment is the hit point; with four segments that is parts[3].
                point = (int) StringUtils.parseStringToLongSafe(parts[parts.length - 1]);
            }
        } else if (filename != null) {
            tv_type.setText(filename);
        }

        // showTrail reads both data[0] and data[1], so text without '_' goes to the empty notice
        // instead.
        if (TextUtils.isEmpty(trail) || !trail.contains("_")) {
            linechartpager.setVisibility(View.GONE);
            tv_null.setVisibility(View.VISIBLE);
        } else {
            showTrail(trail, point);
        }
    }

    /**
     * 同 StartEntry 的轨迹显示：横轴是采样序号, 速度在左轴, 力量在右轴
     */
    private void showTrail(String allData, final int point) {
        // Splitting on '_' puts the speed JSON in data[0] and the force JSON in data[1]; anything
        // after a second '_' is ignored.
        String[] data = allData.split("_");
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> speedStrings = gson.fromJson(data[0], listType);
        ArrayList<String> forceStrings = gson.fromJson(data[1], listType);
        final ArrayList<Entry> speeds = getEntryData(speedStrings);
        final ArrayList<Entry> forces = getEntryData(forceStrings);
        final ArrayList<String> labels = new ArrayList<String>();
        // One label per speed sample: three samples give "0", "1", "2".
        for (int i = 0; i < speeds.size(); i++) {
            labels.add(Integer.toString(i));
        }
        // setValues 要等 ViewPager 建好第 0 页之后才能调用, 所以放到布局完成后
        linechartpager.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setValues(labels, speeds, forces, point);
            }
        });
    }

    /**
     * Each string becomes an Entry whose value is the parsed float and whose x index is its
     * position; a null list, as Gson returns for the JSON text null, yields an empty list.
     */
    private ArrayList<Entry> getEntryData(ArrayList<String> strings) {
        ArrayList<Entry> datas = new ArrayList<Entry>();
        if (strings != null) {
            for (int i = 0; i < strings.size(); i++) {
                datas.add(new Entry(Float.parseFloat(strings.get(i)), i));
            }
        }
        return datas;
    }

    /**
     * 解码后的文件名含有 type 的轨迹里, 时间（名字第一段, 秒）最大的一条
     */
    private File findLatestTrail() {
        // listFiles returns null when the directory is missing or unreadable, which ends the
        // search with no result.
        File[] files = new File(MyConstants.trailPath).listFiles();
        if (files == null || type == null) {
            return null;
        }
        File latest = null;
        long latestTime = -1;
        for (File file : files) {
            String name = decodeName(file);
            String[] parts = name.split("_");
            // The match is a plain substring test on the whole decoded name, not on the action
            // segment alone.
            if (parts.length < 3 || !name.contains(type)) {
                continue;
            }
            long time = StringUtils.parseStringToLongSafe(parts[0]);
            // The strict comparison keeps the first file seen among files with equal times.
            if (time > latestTime) {
                latestTime = time;
                latest = file;
            }
        }
        return latest;
    }

    private String decodeName(File file) {
        try {
            // Names are stored URL encoded; if the charset is refused, the raw name is used.
            return URLDecoder.decode(file.getName(), "utf8");
        } catch (UnsupportedEncodingException e) {
            return file.getName();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
