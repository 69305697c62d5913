/*
 * Draws a seven-bar weekly histogram. setProgress stores string values, finds their maximum and
 * starts HistogramAnimation, which grows aniProgress from zero to the parsed values over 400 ms
 * and asks for redraws. onDraw turns each aniProgress entry into a bar whose height is its share
 * of maxBat within leftHeight and labels it with a weekday name; entries whose isVisible flag
 * equals TRUE also get a value badge and brighter colours. onMeasure must run before drawing,
 * because it fills height and leftHeight, while width comes from the screen width read in init.
 * addOffx and reduceOffx move a paging offset, counted in half-widths, that decides which bars are
 * drawn.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

import java.util.List;

/*
 * 自定义柱状图显示
 */
public class BarchartWeekCourse extends View{


    /*
     * 普通画笔
     */
    public Paint paint;
    /*
     * x轴标题轴标题画笔
     */
    public  Paint titlePaint;
    /*
     * x轴线
     */
    public Paint xLinePaint;
    /*
     * 横向中线
     */
    public Paint hLinePaint;

    /*
     * 平均高度
     */
    public int hPerHeight;

    /*
     * 数据集合
     */
    public List<String> progress;

    /* Rectangle
     * 总共比例
     */
    public int[] aniProgress;
    /**
     * Per-bar geometry that onDraw fills in, one slot per entry of aniProgress, and reads back in
     * the same pass.
     */
    public int[] Rect_left,Rect_right,Rect_top,Rect_bottom;
    /**
     * Anchor point for bar i's value badge, recorded by onDraw and passed to drawTextToBitmap.
     */
    public int[] data_draw_x,data_draw_y;


    /*
     * 标题
     */
    public  String[] xWeeks;
    float value;
    /**
     * Largest parsed value from the last setProgress call. Bar heights are relative to it, and a
     * value of zero makes onDraw use a 1% stub height.
     */
    int maxBat;
    /**
     * Screen width in pixels, set in init. A value of 1440 or more selects a wider left inset and
     * different label offsets.
     */
    int screenWidth;

    /*
     * 绘图的范围
     */
    public int width, height;
    /**
     * @Fields step : 柱子之间的间距
     */
    int step = DisplayUtils.dip2px(getContext(), 50);
    /**
     * Horizontal reference for the first bar; bar i sits at start_x + step * i.
     */
    int start_x = DisplayUtils.dip2px(getContext(), 35);

    /**
     * Height available for bars, set in onMeasure as the measured height minus 80 dp.
     */
    public int leftHeight;

    /*
     * 动画参数
     */
    public HistogramAnimation ani;
    public int offx = 0;// 坐标轴偏移量（以半个视图宽度为单位）

    /**
     * One flag per weekday. Only an entry equal to TRUE gets the badge and the highlighted
     * colours.
     */
    private int[] isVisible={0,0,0,0,0,0,0};
    private int TRUE = 0x01;   //可见

    /**
     * Stores the array as given and redraws. It needs at least seven entries, because onDraw
     * indexes it with every bar index of aniProgress.
     */
    public void changeState(int[] isVisibles){
        this.isVisible=isVisibles;
        postInvalidate();
    }


    public BarchartWeekCourse(Context context) {
        super(context);
        init(context,null);
    }
    public BarchartWeekCourse(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    /*
     * 初始化画笔和绘图区域
     */
    private void init(Context context,AttributeSet attrs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Wide screens keep the same step but push the first bar further right.
        if(screenWidth>=1440){
            step = DisplayUtils.dip2px(getContext(), 50);
            start_x = DisplayUtils.dip2px(getContext(), 62);
        }


        Log.i("Tag", "screenWidth=" + screenWidth+">>>>>"+screenHeight);
        // 获取屏幕的宽度
       width = screenWidth;
        // Seven labels, Monday first, in the order the bars are drawn. The language flags in
        // MyApplication pick the set, and the English set is the fallback.
        if(MyApplication.getInstance().isChinese){
            xWeeks = new String[]{"周一", "周二", "周三", "周四", "周五","周六","周日"};
        }else if(MyApplication.getInstance().isIndetion) {
            xWeeks = new String[]{"Sen", "Sel", "Rab", "Kam", "Jum", "Sab", "Ming"};
        }else {
            xWeeks = new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

        }
        // Fixed at seven entries. This length sizes every per-bar array below and bounds the loops
        // in onDraw and in the animation.
        aniProgress = new int[]{0,0,0,0,0,0,0};
        Rect_left = new int[aniProgress.length];
        Rect_right = new int[aniProgress.length];
        Rect_top = new int[aniProgress.length];
        Rect_bottom = new int[aniProgress.length];

        data_draw_x = new int[aniProgress.length];
        data_draw_y = new int[aniProgress.length];


        // Created once here and restarted by each setProgress call.
        ani = new HistogramAnimation();
        ani.setDuration(400);

        xLinePaint = new Paint();
        hLinePaint = new Paint();
        titlePaint=new Paint();
        paint = new Paint();

        titlePaint.setColor(Color.parseColor("#7FFFFFFF"));
        xLinePaint.setColor(Color.parseColor("#7FFFFFFF"));
        hLinePaint.setColor(Color.LTGRAY);
        titlePaint.setTextSize(30);

    }

    /**
     * Pages back toward the start. offx is never above 0, so when it is already 0 this call only
     * redraws.
     */
    public void addOffx() {
        offx++;
        if (offx > 0) {
            offx = 0;
        }
        this.postInvalidate();
    }

    public void reduceOffx() {
        offx--;
        // Counts the extra half-widths the bar row spans. Example: step 150 px, start_x 105 px and
        // width 1080 px give (900 + 105) / 540 = 1 by integer division, and 1 - 1 = 0, so offx is
        // held at 0. A span of 1700 px would allow offx down to -2.
        int moreDate = Math.max(Math.abs(((xWeeks.length - 1) * step + (start_x)) / (width / 2)) - 1, 0);
        if (offx < -moreDate) {
            offx = -moreDate;
        }
        this.postInvalidate();
    }

    /*
     * 获取要显示的数据
     */
    public void setProgress(List<String> progress2) {
        // The list must hold at least seven integer strings, since maxBat parses every entry and
        // the animation reads indexes 0 to 6.
        this.progress = progress2;

        maxBat(progress);

        // Restarting the animation replays the growth from zero, so every new data set animates
        // all bars again.
        startAnimation(ani);
    }

    //得到需要显示的最大值
    private void maxBat(List<String> progress){
        // Seeding with the first entry means an empty list throws before the loop. A non-numeric
        // entry throws NumberFormatException.
        maxBat=Integer.parseInt(progress.get(0));
        for(int i=0;i<progress.size();i++){
            int mm=Integer.parseInt(progress.get(i));
            if(mm>maxBat){
                maxBat=mm;
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height follows the measure spec; the width is always the screen width taken in
        // init.
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        leftHeight= height - DisplayUtils.dip2px(getContext(), 80);
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //x_Coordinate
        canvas.drawLine(0, height - DisplayUtils.dip2px(getContext(), 20), width, height
                - DisplayUtils.dip2px(getContext(), 20), xLinePaint);

        // Each frame rebuilds every bar from the current aniProgress values, so the partial values
        // of the animation are drawn as they change.
        if (aniProgress != null && aniProgress.length > 0) {

            for (int i = 0; i < aniProgress.length; i++) {

                int batVal = aniProgress[i];

                /**
                 * 柱子画笔设置
                 */
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(DisplayUtils.sp2px(getContext(), 20));
                paint.setColor(Color.parseColor("#6DCAEC"));

                // Example: with step 150 px and start_x 105 px, bar 2 centres on x = 405. Its
                // rectangle runs from 20 dp left of x to 5 dp right of it.
                int x = start_x+(step * i);
                int top_height =0;

                Rect rect = new Rect();
                //矩形宽度
                Rect_left[i]=x-DisplayUtils.dip2px(getContext(), 20);
                Rect_right[i]=x+DisplayUtils.dip2px(getContext(), 5);
                /**
                 *  高度
                 */
                if(maxBat==0){
                    // With a zero maximum, every bar gets a 1% height; a leftHeight of 1000 px
                    // yields top_height 990.
                    top_height = (int)(leftHeight-(leftHeight * 1 / 100f) );
                }else{
                    // The bar top is leftHeight minus the value's percentage of it. Example:
                    // leftHeight 1000 px, value 30 and maxBat 60 give a rate of 50 and top_height
                    // 500.
                    top_height = (int)(leftHeight-(leftHeight * getRate(batVal,maxBat) / 100f) );
                }
                Rect_top[i]=top_height+DisplayUtils.dip2px(getContext(), 2);
                Rect_bottom[i]=height;

                data_draw_x[i]= start_x+(step * i)-DisplayUtils.dip2px(getContext(), 2);
                data_draw_y[i]= top_height+DisplayUtils.dip2px(getContext(), 2);

                rect.left=Rect_left[i];
                rect.right=Rect_right[i];
                // The drawn rectangle starts 50 dp below the recorded top and stops 20 dp above
                // the bottom, the height of the axis line.
                rect.top=Rect_top[i]+DisplayUtils.dip2px(getContext(), 50);
                rect.bottom=Rect_bottom[i]-DisplayUtils.dip2px(getContext(), 20);
                // 只绘制当前偏移位置之后的柱子
                if(rect.left>=start_x+Math.abs((offx * (width / 2)))-DisplayUtils.dip2px(getContext(), 50) ){
                    // 设置渐变色
                    LinearGradient mLinearGradient = new LinearGradient(Rect_left[i], Rect_bottom[i]-DisplayUtils.dip2px(getContext(), 2),Rect_right[i], Rect_top[i], Color.parseColor("#66fe7918"),Color.parseColor("#66e0b45e"),Shader.TileMode.REPEAT);
                    // The enclosing test skips, rather than moves, any bar whose left edge lies
                    // before start_x plus the offx half-widths, less 50 dp. At offx 0 every bar
                    // passes, because rect.left is at least start_x minus 20 dp.
                    paint.setShader(mLinearGradient);
                    // This first fill uses the translucent gradient. The same rectangle is filled
                    // again after its label, using the shader that the branch below picks.
                    canvas.drawRect(rect,paint);
                    int x1 = start_x+(step * i)-DisplayUtils.dip2px(getContext(), 5);
                    int y1 = height+DisplayUtils.dip2px(getContext(), 10);

                    // Only a flag equal to TRUE (1) highlights the bar; any other value takes the
                    // muted branch.
                    if(isVisible[i]==TRUE){

                        String showText = aniProgress[i]+"";

                        // The badge and the value text are placed relative to the recorded data
                        // point. The text is the animated value, so it counts up while the
                        // animation runs.
                        drawTextToBitmap(R.drawable.ic_week_course_num, showText, data_draw_x[i] + DisplayUtils.dip2px(getContext(), 3), data_draw_y[i] + DisplayUtils.dip2px(getContext(), 30), canvas, data_draw_x[i]+ DisplayUtils.dip2px(getContext(), -6), data_draw_y[i]+ DisplayUtils.dip2px(getContext(), 40));

                        LinearGradient mLinearGradient1 = new LinearGradient(Rect_left[i], Rect_bottom[i]-DisplayUtils.dip2px(getContext(), 2),Rect_right[i], Rect_top[i],
                                new int[] {Color.parseColor("#fe7918"),Color.parseColor("#e0b45e") },
                                null,
                                Shader.TileMode.CLAMP);

                        // For the second fill, the opaque two-stop gradient replaces the
                        // translucent one, so a highlighted bar looks solid.
                        paint.setShader(mLinearGradient1);

                        titlePaint.setColor(Color.parseColor("#EB8533"));
                        if(screenWidth>=1440)
                            canvas.drawText(xWeeks[i], x1-DisplayUtils.dip2px(getContext(), 12), y1-DisplayUtils.dip2px(getContext(), 15), titlePaint);
                        else
                            canvas.drawText(xWeeks[i], x1-DisplayUtils.dip2px(getContext(), 14), y1-DisplayUtils.dip2px(getContext(), 15), titlePaint);

                    }else{
                        paint.setShader(mLinearGradient);

                        // titlePaint is shared across bars, so the muted colour has to be set
                        // again here after an earlier highlighted bar changed it.
                        titlePaint.setColor(Color.parseColor("#7FFFFFFF"));
                        if(screenWidth>=1440)
                            canvas.drawText(xWeeks[i], x1-DisplayUtils.dip2px(getContext(), 10), y1-DisplayUtils.dip2px(getContext(), 15), titlePaint);
                        else
                            canvas.drawText(xWeeks[i], x1-DisplayUtils.dip2px(getContext(), 14), y1-DisplayUtils.dip2px(getContext(), 15), titlePaint);
                    }
                    canvas.drawRect(rect,paint);
                }
            }
        }
    }
    /**
     * 在画布上绘制数值背景图和数值文字
     */
    public Bitmap drawTextToBitmap(int image, String valText, int valX, int valY, Canvas canvas,int canvasX,int canvasY) {
        Bitmap bitmap = null;
        try {
            Resources resources = getResources();
            float scale = resources.getDisplayMetrics().density;


            BitmapFactory.Options options = new BitmapFactory.Options();

            // Decodes the image at half its width and height.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeResource(resources, image, options);

            // copy needs a non-null config, so ARGB_8888 is used when the decoded bitmap reports
            // none.
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            bitmap = bitmap.copy(bitmapConfig, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);// color
            // Roughly 10.66 dp, converted to pixels with the screen density.
            paint.setTextSize((int) (scale * 10.66));// size
            paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
            Rect bounds = new Rect();
            paint.getTextBounds(valText, 0, valText.length(), bounds);
            // With CENTER alignment, canvasX is the horizontal centre of the value text.
            paint.setTextAlign(Paint.Align.CENTER);

            // The badge's left edge is 25 dp left of valX, and its top is valY.
            canvas.drawBitmap(bitmap, valX- DisplayUtils.dip2px(getContext(), 25), valY, null);
            canvas.drawText(valText, canvasX, canvasY, paint);

        } catch (Exception e) {

            // Any failure while decoding or drawing is swallowed, and null is returned.
            return null;
        } finally {
            // Runs on both the normal and the failing path, after the bitmap has already been
            // drawn onto the canvas.
            if(null!=bitmap && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        return bitmap;

    }



    /**
     * 动画
     *
     */

    private class HistogramAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Partial frames scale each value and truncate it. Example: a value of 10 at
            // interpolatedTime 0.55 gives 5.
            if (interpolatedTime < 1.0f) {
                for(int i=0;i<aniProgress.length;i++){
                    aniProgress[i]= (int) (Integer.parseInt(progress.get(i)) * interpolatedTime);
                }
            } else {
                // The last frame assigns the exact parsed values, so truncation cannot leave a bar
                // one short.
                for(int i=0;i<aniProgress.length;i++) {
                    aniProgress[i]= Integer.parseInt(progress.get(i));
                }
            }
            // Every step requests a redraw, so onDraw picks up the new aniProgress values.
            postInvalidate();
        }
    }
    /**
     * Returns the value as a percentage of maxBat, so 30 of 60 gives 50. onDraw handles a maxBat
     * of 0 before this is called.
     */
    public  float getRate(int progress,int maxBat){
        return (float)progress/(float)maxBat * 100;
    }


}
