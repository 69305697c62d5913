/*
 * Draws a marker bitmap that slides up and down within the height of a background image, with a
 * title and an hours-plus-level label beside it. setCurrentHeight maps a fraction from 0 to 1 onto
 * the marker's bottom y. onDraw turns that y back into hours on a 0–10 scale, snaps them to half
 * steps, picks one of five level labels and draws the marker and the text. The width comes from
 * the marker bitmap and the height from the background bitmap, both decoded in init; onMeasure
 * ignores the parent's specs.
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
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @descrption 左侧会动的控件
 */

public class LeftTips extends View {

    private Bitmap mBitmap;//背景图片，决定控件高度
    private Bitmap mLeftBitmap;//移动的提示图片
    private int mWidth, mHeight;//控件的宽和高

    private float target;//周目标
    private boolean isSetted;//是否已经设置了周目标
    /**
     * The y of the marker's bottom edge. It runs from the marker's own height (top) down to
     * mHeight (bottom).
     */
    private float currentHeight;//当前的高度
    /**
     * setCurrentHeight stores the raw fraction here, but each onDraw overwrites it with the
     * snapped hour value.
     */
    private float value = 0;//当前的数值
    private Paint mBgpaint;//画笔
    private Paint mTextPaint;//测量绘制字体的画笔
    private int mTextSize = 45;//字体大小
    private int mTitleSize = 30;//标题字体大小

    private Paint mtitlePaint;//标题画笔
    private String startText = "请按键上滑";//显示的提示文字
    private String title = "活跃时间设定";//标题

    private boolean haveTitle = true;//是否显示标题
    private int mBottom;//底部的距离
    private Context mContext;//上下文
    private List<String> makText = new ArrayList<>();//各等级的文字

    /**
     * setCurrentHeight stores this, but onDraw always recomputes it from the snapped hours before
     * using it.
     */
    private int level;


    public LeftTips(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public LeftTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public LeftTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    public boolean isSetted() {
        return isSetted;

    }

    /**
     * The target is only shown when haveTitle is false, and then only if setted is true.
     */
    public void setSetted(boolean setted, float target) {
        isSetted = setted;
        this.target = target;

    }

    public boolean isHaveTitle() {
        return haveTitle;
    }

    public float getValue() {

        return value;

    }

    public void setHaveTitle(boolean haveTitle, String content) {
        this.haveTitle = haveTitle;
        if (content != null) {
            title = content;
        } else {
            title = mContext.getString(R.string.set_week_target_title);
        }
        invalidate();
    }

    public void setCurrentHeight(float rows, int level) {
        value = rows;
        // With mHeight 600 and a 100 px marker, rows 0 gives 600 (the bottom), rows 1 gives 100
        // (the top) and rows 0.5 gives 350.
        currentHeight = mHeight * (1 - rows) + rows * mLeftBitmap.getHeight();
        this.level = level;
        invalidate();
    }


    private void init() {
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_bg);
        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.right_tips_sport_splash);
        mBgpaint = new Paint();
        mWidth = mLeftBitmap.getWidth();
        mHeight = mBitmap.getHeight();

        mBottom = mHeight - mLeftBitmap.getHeight();
        // The marker starts at the bottom. onDraw reads that as 0 hours, clamps it to 0.4 and
        // snaps it to 0.5, so the first label is 0.5h at level 0.
        currentHeight = mHeight;
        // The language choice sets the text sizes and the five labels. The Chinese labels are
        // fixed strings and the others come from resources, so level always indexes 0–4.
        if (MyApplication.getInstance().isChinese) {
            mTextSize = DisplayUtils.sp2px(getContext(), 15f);
            mTitleSize = DisplayUtils.sp2px(getContext(), 10f);

            makText.add("放松级");
            makText.add("爱好级");
            makText.add("健身级");
            makText.add("训练级");
            makText.add("骨灰级");
        } else {
            mTextSize = DisplayUtils.sp2px(getContext(), 10f);
            mTitleSize = DisplayUtils.sp2px(getContext(), 10f);

            makText.add(MyApplication.getInstance().getString(R.string.relax_player));
            makText.add(MyApplication.getInstance().getString(R.string.active_player_2h));
            makText.add(MyApplication.getInstance().getString(R.string.power_player_4h));
            makText.add(MyApplication.getInstance().getString(R.string.super_player_6h));
            makText.add(MyApplication.getInstance().getString(R.string.ultimate_player_8h));
        }
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(Color.WHITE);

        title = mContext.getString(R.string.set_week_target_title);
        mtitlePaint = new Paint();
        mtitlePaint.setAntiAlias(true);
        mtitlePaint.setTextSize(mTitleSize);

        // Half-transparent white, so the title looks dimmer than the main text.
        mtitlePaint.setColor(Color.parseColor("#7FFFFFFF"));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed to the bitmap sizes whatever the layout asks for.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ratio is 0 with the marker at the top and 1 at the bottom. (1 - ratio) * 10
        // therefore gives 10 hours at the top and 0 at the bottom.
        value = (currentHeight - mLeftBitmap.getHeight()) / (mHeight - mLeftBitmap.getHeight()); //0代表最高的高度
        value = MathUtil.format((1 - value) * 10, 1);

        // The floor of 0.4 makes the half-step snap give at least 0.5, so level 0 is the lowest
        // label shown.
        if (value < 0.4) {
            value = 0.4f;
        }
        if (value == 0) {
            startText = mContext.getString(R.string.please_set_week_target);
        } else {
            // After snapping, each two-hour band maps to one level: 1.5 gives level 0, 3.5 gives
            // level 1, and 8 or more gives level 4.
            value = floor(value);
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

            startText = value + "h" + makText.get(level);
        }
        // The marker's top is drawn at currentHeight minus its height, so its bottom edge sits on
        // currentHeight.
        canvas.drawBitmap(mLeftBitmap, 0, currentHeight - mLeftBitmap.getHeight(), mBgpaint);

        float textStart = mTextPaint.measureText(startText);
        float titleStart = mtitlePaint.measureText(title);
        // Both texts start 30% of the way across the width that their own length leaves free.
        float titleX = (mWidth - titleStart) * 0.3f;
        float startTextX = (mWidth - textStart) * 0.3f;

        if (haveTitle) {

            // The title baseline is measured up from the marker's bottom, using the marker height
            // less one sixth of the title's width, scaled by 0.9. The main text sits 1.1 text
            // sizes below it.
            float titleY = currentHeight - (mLeftBitmap.getHeight() - titleStart / 6) * 0.9f;
            float leertTextY = currentHeight - (mLeftBitmap.getHeight() - titleStart / 6) * 0.9f + mTextSize * 1.1f;

            canvas.drawText(title, titleX, titleY, mtitlePaint);
            canvas.drawText(startText, startTextX, leertTextY, mTextPaint);
        } else {
            if (isSetted) {
                // When a target has been set, the hour label is replaced by a resource string, the
                // target and a percent sign.
                startText = mContext.getString(R.string.activity_image_choose_finish_btn) + target + "%";
            }
            // Without a title, the single line is placed about halfway up the marker, adjusted by
            // 0.8 of the text size.
            float textY = currentHeight - (mLeftBitmap.getHeight() - mTextSize * 0.8f) / 2;
            canvas.drawText(startText, startTextX, textY, mTextPaint);
        }

    }

    // 把数值取整到最接近的半格
    private float floor(float v) {
        // temp is floor(v + 1.5). A gap to v under 1 returns temp - 0.5, otherwise temp - 1.
        // Traced: 3.2 gives 3.5, 3.4 gives 3.5, 3.5 gives 4, 3.7 gives 4, and 3.0 stays 3.
        float temp = 0;

        temp = (int) (Math.floor((v + 1.5f)));

        if ((temp - v) < 1) {
            return temp - 0.5f;
        } else
            return temp - 1;


    }

}
