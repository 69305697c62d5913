/*
 * Draws a fixed-size vertical slider for a weekly activity target, sized from two drawables. In
 * setting mode it shows four level labels; otherwise it shows a marker bitmap with the chosen
 * hours and level name. setCurrentHeight maps a fraction from 0 (bottom) to 1 (top) to the
 * marker's y. onDraw maps that y back to hours, snaps them to a half-hour step with floor, keeps
 * them at 0.4 or more, and picks a level from 2-hour bands. isChinese chooses between built-in
 * labels and string resources, and sets the text sizes.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class RightTips extends View {
    private Bitmap mBitmap;
    private Bitmap mLeftBitmap;
    private int mWidth;
    private int mHeight;
    /**
     * y of the marker's bottom edge: mHeight at the bottom of the track, the marker's height at
     * the top.
     */
    private float currentHeight;
    private int mBottom;

    private Paint mBgpaint = new Paint();
    private Paint mTextPaint = new Paint();
    private int mTextSize = 45;

    private Paint mtitlePaint = new Paint();
    private int mTitleSize = 30;
    private Paint markPaint = new Paint();//模式说明
    private int mMarkSize = 35;

    private String startText = "请按键上滑";
    private String title = "活跃时间设定";

    /**
     * Holds the fraction from setCurrentHeight; onDraw replaces it with hours.
     */
    private float value = 0.0f;


    /**
     * Five labels, indexed by level 0 to 4. onDraw cuts each one at its first '-' to get the level
     * name.
     */
    private List<String> makText = new ArrayList<String>();
    private int markSpace = 20; // 标签右方间隔

    private boolean isSetting = true; // 表示是不是在设置状态


    private Context mContext;
    private int level=0;



    public RightTips(Context context) {
        super(context);
        mContext = context;
        init(context, null);
    }

    public RightTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public RightTips(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    // 设置显示状体
    public void setSetting(boolean setting) {
        this.isSetting = setting;
    }

    public void setCurrentHeight(float value,int level) {
        this.value = value;
        // value 0 puts the marker's bottom at mHeight, and value 1 puts it at the marker's height
        // so its top meets the view's top. With mHeight 500, a marker of 100 and value 0.5,
        // currentHeight is 300. Outside setting mode, onDraw overwrites the level passed here.
        this.currentHeight = mHeight * (1-value) + (mLeftBitmap.getHeight()) * (value);
        this.level=level;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        mBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.seekbar_bg);
        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.left_tips_sport_splash);
        // Width is the marker plus 15 sp of room. Height comes from the track bitmap, which is
        // used here only for its size.
        mWidth =mLeftBitmap.getWidth()+DisplayUtils.sp2px(getContext(),15);
        mHeight=mBitmap.getHeight();
        mBottom=mHeight-mLeftBitmap.getHeight();
        currentHeight=mHeight;


        if (MyApplication.getInstance().isChinese) {
            mTextSize = DisplayUtils.sp2px(getContext(), 15);
            mTitleSize = DisplayUtils.sp2px(getContext(), 10);
            mMarkSize = DisplayUtils.sp2px(getContext(), 12);
            makText.add("放松级-");
            makText.add("爱好级-2h");
            makText.add("健身级-4h");
            makText.add("训练级-6h");
            makText.add("骨灰级-8h");
        } else {
            mTextSize = DisplayUtils.sp2px(getContext(), 10);
            mTitleSize = DisplayUtils.sp2px(getContext(), 10);
            mMarkSize = DisplayUtils.sp2px(getContext(), 11);

            makText.add(context.getString(R.string.relax_player) + "-");
            makText.add(context.getString(R.string.active_player_2h) + "-" + "2h");
            makText.add(context.getString(R.string.power_player_4h) + "-" + "4h");
            makText.add(context.getString(R.string.super_player_6h) + "-" + "6h");
            makText.add(context.getString(R.string.ultimate_player_8h) + "-" + "8h");

        }

        //选中部分文字
        mTextPaint.setAntiAlias(true); // 去掉锯齿
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setStyle(Paint.Style.STROKE);

        title = mContext.getString(R.string.set_week_target_title); // 设定每周目标标题
        mtitlePaint.setAntiAlias(true); // 去掉锯齿
        mtitlePaint.setTextSize(mTitleSize);
        // White with alpha 0x7F, about half transparent.
        mtitlePaint.setColor(Color.parseColor("#7FFFFFFF"));


        markPaint.setAntiAlias(true); // 去掉锯齿
        markPaint.setTextSize(mMarkSize);
        markPaint.setColor(Color.GRAY);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

LogUtils.w("============="+currentHeight);
        if (isSetting) {
            // 等级标签
            for (int i = 1; i < makText.size(); i++) {
                String markt = makText.get(i);
                canvas.drawText(markt, markSpace, mHeight * (1 - 0.2f * i) + (mLeftBitmap.getHeight()) * (0.2f * i-0.2f), markPaint);
            }
        } else {
            // Inverts setCurrentHeight: the marker at the bottom gives 1 and at the top gives 0.
            // 10*(1-value) then turns this into hours from 0 to 10.
            value = (currentHeight - mLeftBitmap.getHeight()) / (mHeight-mLeftBitmap.getHeight());

            value = MathUtil.format(10 * (1 - value), 1);
            value = (floor(value));

            //最小取0.4
            if (value < 0.4) value = 0.4f;

            // Two-hour bands give levels 0 to 3, and 8 hours or more gives level 4. With the 0.4
            // minimum, the first branch takes every value below 2.
            if (value > 0 && value < 2) {
                level = 0;
            } else if (value >= 2 && value < 4) {
                level = 1;
            } else if (value >= 4 && value < 6) {
                level = 2;
            } else if (value >= 6 && value < 8) {
                level = 3;
            } else {
                level = 4;
            }
            // Hours plus the level name up to its first '-'; 4.5 falls in level 2, giving 4.5h
            // followed by that label's name.
            startText = value + "h" + makText.get(level).substring(0, makText.get(level).indexOf("-"));
            canvas.drawBitmap(mLeftBitmap, 0, currentHeight-mLeftBitmap.getHeight(), mBgpaint);
            float textLen = mTextPaint.measureText(startText); // 获取字体真实长度
            float titlelen = mtitlePaint.measureText(title); // 获取字体真实长度
            // Each text's x is 70 percent of the width left beside it. Both lines sit near the
            // marker's top, offset by a sixth of the title's length, and the hour line is 1.1 text
            // sizes lower.
            float sportTitleWidth=(mWidth-titlelen )*0.7f;
            float sportTitleHeight=currentHeight-(mLeftBitmap.getHeight()-titlelen /6)*0.9f;
            float sportWidth=(mWidth-textLen )*0.7f;
            float sportheight=currentHeight-(mLeftBitmap.getHeight()-titlelen /6)*0.9f+mTextSize*1.1f;

            if (MyApplication.getInstance().isChinese) {
                canvas.drawText(title, sportTitleWidth,   sportTitleHeight, mtitlePaint);
                canvas.drawText(startText, sportWidth ,   sportheight, mTextPaint);
            } else {
                // In the other language both lines move 20 pixels further left.
                canvas.drawText(title, sportTitleWidth-20,    sportTitleHeight, mtitlePaint);
                canvas.drawText(startText, sportWidth -20, sportheight, mTextPaint);
            }
        }

    }

    /**
     * Moves a value up onto a half step. floor(n+1.5) gives an integer above n; the result is
     * temp-0.5 when that integer is less than 1 away, and temp-1 otherwise. 3.2 gives temp 4,
     * difference 0.8, result 3.5. 3.7 gives temp 5, difference 1.3, result 4. 3.0 gives temp 4,
     * difference 1, result 3.
     */
    private float floor(float number) {
        int temp = (int) Math.floor(number + 1.5f);

        if (temp - number < 1.0f) {
            return temp - 0.5f;
        } else {
            return temp - 1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs and always reports the marker width plus 15 sp by the track
        // bitmap's height.
        setMeasuredDimension(mWidth,mHeight) ; // Bar的高度
    }
}
