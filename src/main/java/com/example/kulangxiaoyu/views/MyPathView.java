/*
 * Draws a vertical zig-zag course map: numbered level dots run from a flag at the bottom-left to
 * the top, joined by a dotted line and labelled with course names. A child view with id anchor can
 * be moved along the route up to the current level. onLayout measures the view and calls initPath,
 * which fills three pieces of state: the dotted route (mPath), the dot list, and the shorter route
 * up to curLevel (sFixedPath). setCurLevel rebuilds the same state later. onDraw reads the dot
 * list and curLevel to colour each dot as finished, current or pending. anim1 moves the anchor
 * along sFixedPath through setAnchorX and setAnchorY and, when done, sets isAnimFinish so the
 * current dot is redrawn in its own colour; layout must have run first so that mAnchor and the
 * paths exist.
 */
package com.example.kulangxiaoyu.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class MyPathView extends RelativeLayout {
    private Path mPath =new Path();
    private Paint mPaint = new Paint();
    private Context context;
    /**
     * Number of level dots; initPath derives its loop count from it, and with 21 the loop yields
     * exactly 21 dots.
     */
    private int totalLevel=21;
    /**
     * Zero-based index of the current dot in levelDotList; lower indices are drawn as finished,
     * and -1 makes anim1 return at once.
     */
    private int curLevel=4;
    private float height;
    private float width;
    /**
     * One quarter of the width between the side margins; route corners use columns at 0, 1, 3 and
     * 4 quarters, and dots sit at 0, 2 and 4 quarters.
     */
    private float wSpace;//x轴间隔
    /**
     * Vertical step between consecutive dots, sized so that totalLevel-1 steps exactly fill the
     * height between the top and bottom margins.
     */
    private float hSpace;//y轴间隔
    /**
     * Dot centres in drawing order, with index 0 at the bottom-left start under the flag; initPath
     * clears and refills it.
     */
    private List<Coordinate> levelDotList =new ArrayList<>();
    private Bitmap flagBitmap;
    private Paint  picPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circlePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circleStrokePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circleTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private int  circleColor=Color.parseColor("#ffffff");
    private float circleRadius=22;
    private int textColor=Color.parseColor("#ffffff");
    private String[] strings;
    private int textSize=34;
    private int finishTextColor=Color.parseColor("#7DB129");
    private int unFinishTextColor=Color.parseColor("#CFCCCE");
    private int currentTextColor=Color.parseColor("#ED8434");
    private float mCircleTextSize=30;
    private float widMargin=100;//旗帜横向居中距离
    private float heiMarginTop=100;//上间距
    private float heiMarginBottom=100;//底部间距
    private float pointWidSpace;
    private float pointHeiSpace;
    /**
     * The anchor setters dereference this, so it must have been found by a changed layout before
     * anim1 runs.
     */
    private View mAnchor;
    /**
     * Route from the start to dot curLevel only, used as the motion path for the anchor.
     */
    private Path sFixedPath=new Path();
    /**
     * Animation time per level in ms; start multiplies it by curLevel.
     */
    private int mDuration = 300;
    /**
     * Set when the anchor animation ends; it switches the current dot from the finished colour to
     * the current colour.
     */
    private boolean isAnimFinish=false;

    public MyPathView(Context context) {
        super(context);
        init(context);
    }

    public MyPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void  init(Context context){
        this.context=context;
        setWillNotDraw(false);
        // Replaces the field defaults with density-scaled sizes; the side margin and the bottom
        // margin share one value.
        widMargin=heiMarginBottom= DisplayUtils.dip2px(context,33);
        heiMarginTop=DisplayUtils.dip2px(context,70);
        circleRadius=DisplayUtils.dip2px(context,8);
        mCircleTextSize=DisplayUtils.dip2px(context,10);
        textSize=DisplayUtils.dip2px(context,11);
        strings=context.getResources().getStringArray(R.array.course_name);
        mPaint.setStrokeWidth(DisplayUtils.dip2px(context,1));
        mPaint.setAntiAlias(true);
        mPaint.setColor(0x33ffffff);
        mPaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(DisplayUtils.dip2px(context,3));
        circleStrokePaint.setAntiAlias(true);
        circleStrokePaint.setColor(unFinishTextColor);
        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStrokeWidth(DisplayUtils.dip2px(context,3));
        circleTextPaint.setAntiAlias(true);
        circleTextPaint.setTextSize(mCircleTextSize);
        circleTextPaint.setColor(unFinishTextColor);
        circleTextPaint.setStyle(Paint.Style.STROKE);
        circleTextPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        flagBitmap=BitmapFactory.decodeResource(getResources(),R.mipmap.img_flag);
        picPaint.setAntiAlias(true);
        picPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 虚线的效果
        Path p = new Path();
        // Stamp for the dotted line: a 3 px circle repeated every 4 dp along mPath with a 2 dp
        // phase, rotated to follow the path.
        p.addCircle(0,0,3,Path.Direction.CCW);
        mPaint.setPathEffect(new PathDashPathEffect(p,DisplayUtils.dip2px(context,4),DisplayUtils.dip2px(context,2),
                PathDashPathEffect.Style.ROTATE));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Geometry and paths are rebuilt only when the bounds change, so a relayout at the same
        // size keeps the existing dots and routes.
        if(changed){
            mAnchor=findViewById(R.id.anchor);
        height= Math.abs(t-b);
        width=Math.abs(l-r);
        // Example: width 1080 px with 99 px margins gives wSpace = 882 / 4 = 220.5.
        wSpace=(width-2*widMargin)/4;
        // Example: height 2000 px, top margin 210 and bottom margin 99 give hSpace = 1691 / 20 =
        // 84.55 for 21 levels.
        hSpace=(height-heiMarginTop-heiMarginBottom)/(totalLevel-1);
        pointWidSpace=width/2;
        pointHeiSpace=this.hSpace;
        mPath.reset();
        sFixedPath.reset();
        initPath();
        }

    }

    /**
     * 初始化所有点
     */
    private void initPath() {
        //初始化起点
        mPath.moveTo(widMargin, height-heiMarginBottom);// 此点为多边形的起点
        sFixedPath.moveTo(widMargin, height-heiMarginBottom);//固定得到curLevel后得level
        //从底部旗帜处开始初始化所有点points
        int circleNum=totalLevel/4;
        // For 21 levels circleNum is 5 and allNum is 29, so the loop runs 30 passes: five rounds
        // of six corners, each adding four dots, for 20 dots plus the start dot.
        int allNum=totalLevel+2*(circleNum-1);
        float x=widMargin;
        float y=height-heiMarginBottom;
        Coordinate coordinate=new Coordinate();
        coordinate.setX(x);
        coordinate.setY(y);
        levelDotList.clear();
        levelDotList.add(coordinate);
        for (int i=0;i<=allNum;i++){
            //初始化每一步长
            //每六个点分成一个大循环
            int num=i%6;
            // Positions 1 and 4 keep y and add a dot at the centre, positions 2 and 5 step up and
            // add a dot at the right or left margin, and positions 0 and 3 only step up to form a
            // corner.
            x=wSpace;
            if(num==0){
                //循环内第1个点
                x+=widMargin;
                y-=hSpace;
            }
            if(num==1){
                //循环内第2个点
                x=3*wSpace+widMargin;
                y-=0;
                // The dot is stored at width/2, the midpoint of this level segment, while the
                // route corner itself is at three quarters.
                coordinate=new Coordinate(width/2,y);
                levelDotList.add(coordinate);
            }
            if(num==2){
                //循环内第3个点
                x=4*wSpace+widMargin;
                y-=hSpace;
                // width-widMargin equals the corner x of 4*wSpace+widMargin, so this dot sits on
                // the corner.
                coordinate=new Coordinate(width-widMargin,y);
                levelDotList.add(coordinate);
            }
            if(num==3){
                //循环内第4个点
                x=3*wSpace+widMargin;
                y-=hSpace;
            }
            if(num==4){
                //循环内第5个点
                x=wSpace+widMargin;
                y-=0;
                coordinate=new Coordinate(width/2,y);
                levelDotList.add(coordinate);
            }
            if(num==5){
                //循环内第6个点
                x=widMargin;
                y-=hSpace;
                coordinate=new Coordinate(x,y);
                levelDotList.add(coordinate);
            }
            mPath.lineTo(x,y);

            // sFixedPath copies the route until dot curLevel is added. In that pass its segment
            // ends at the dot's stored centre, and passes before the next dot only repeat that
            // point. Example curLevel 1: pass 0 goes to the first corner, and pass 1 ends at
            // (width/2, y).
            if(levelDotList.size()<=curLevel+1){
                if(levelDotList.size()<curLevel+1){
                    sFixedPath.lineTo(x,y);
                }else{
                    sFixedPath.lineTo(levelDotList.get(levelDotList.size()-1).getX(),levelDotList.get(levelDotList.size()-1).getY());
                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath,mPaint);
        // Places the flag so its bottom edge sits circleRadius above the start dot's centre.
        canvas.drawBitmap(flagBitmap,widMargin,height-heiMarginBottom-circleRadius-flagBitmap.getHeight(),picPaint);
        for (int i=0;i<levelDotList.size();i++){
            Coordinate coor=levelDotList.get(i);
            canvas.drawCircle(coor.getX(),coor.getY(),circleRadius,circlePaint);
            RectF rect = new RectF(coor.getX() - circleRadius, coor.getY() - circleRadius,
                    coor.getX() + circleRadius, coor.getY() + circleRadius);
            //判断该点位的状态
            if(i==curLevel){
                //经过该点
                if(isAnimFinish){
                    circleStrokePaint.setColor(currentTextColor);
                    circleTextPaint.setColor(currentTextColor);
                }else{
                    circleStrokePaint.setColor(finishTextColor);
                    circleTextPaint.setColor(finishTextColor);
                }
            }else if(i<curLevel){
                circleStrokePaint.setColor(finishTextColor);
                circleTextPaint.setColor(finishTextColor);
            }else{
                circleStrokePaint.setColor(unFinishTextColor);
                circleTextPaint.setColor(unFinishTextColor);
            }
            // The coloured ring is drawn over the white fill; the paints are recoloured for each
            // dot before drawing.
            canvas.drawArc(rect, 0, 360, false, circleStrokePaint);
            drawNum(canvas,coor,i);
            // The course_name array needs at least as many entries as there are dots, since every
            // index is read.
            drawCourseName(canvas,coor,i);
        }

    }
    private void drawNum(Canvas canvas,Coordinate coordinate,int postion){
        // fontTotalHeight is negative (top minus bottom), so offY works out to y - (top + bottom)
        // / 2, which centres the glyphs on y. Example: top -30 and bottom 8 put the baseline at y
        // + 11.
        Paint.FontMetrics fontMetrics = circleTextPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        int offY = (int) (coordinate.getY() - fontTotalHeight / 2 - fontMetrics.bottom);
        canvas.drawText(postion+1+"", coordinate.getX(), offY, circleTextPaint);
    }
    private void drawCourseName(Canvas canvas,Coordinate coordinate,int postion){
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        // Same centring as drawNum, but around a point 23 dp below the dot centre, so the label
        // sits under its circle.
        int offY = (int) (coordinate.getY() + DisplayUtils.dip2px(context,23) - fontTotalHeight / 2 - fontMetrics.bottom);
        canvas.drawText("" + strings[postion], coordinate.getX(), offY, textPaint);
    }
    /**
     * 动画，
     */
    public  void anim1(){
        if (curLevel==-1)return;
            // Below API 21 nothing animates and isAnimFinish stays false, so the current dot keeps
            // the finished colour.
            if(Build.VERSION.SDK_INT>=21){
                // The two property names make the animator feed each point of sFixedPath to
                // setAnchorX and setAnchorY.
                ObjectAnimator anim = ObjectAnimator.ofFloat(this, "anchorX", "anchorY",sFixedPath);
                anim.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Redraw so the current dot switches to its current colour.
                        isAnimFinish=true;
                        invalidate();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                start(anim);
            }

    }
    public void setAnchorX(float x) {
        // Centres the anchor horizontally on the path point.
        mAnchor.setX(x - mAnchor.getWidth() / 2);
    }

    public void setAnchorY(float y) {
        // Puts the anchor's bottom edge circleRadius above the path point, resting on top of the
        // dot.
        mAnchor.setY(y - mAnchor.getHeight()-circleRadius);
    }

    private void start(ValueAnimator animator) {
        // Example: curLevel 4 gives 1200 ms; curLevel 0 gives zero duration.
        animator.setDuration(mDuration*curLevel);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }
    /**
     * Rebuilds dots and both routes from the last measured size and resets the finished flag; the
     * anchor does not move until anim1 is called.
     */
    public void setCurLevel(int curLevel){
        this.curLevel=curLevel;
        isAnimFinish=false;
        mPath.reset();
        sFixedPath.reset();
        levelDotList.clear();
        initPath();
        invalidate();
    }
    /**
     * Height from the last changed layout; 0 before the first one.
     */
    public float getViewHeight(){
        return height;
    }
    private class Coordinate{
        private  float x;
        private  float y;

        public Coordinate(float x, float y) {
            this.x = x;
            this.y = y;
        }
        public Coordinate() {
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }
    }
}
