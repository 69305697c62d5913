/*
 * Draws a fixed background bitmap and, on top of it, a second bitmap that spins about the view's
 * center by 3 degrees per frame. Both bitmaps are decoded once when the view is built. onMeasure
 * fixes the center point the first time it sees a nonzero size. onDraw reads that center, then
 * calls invalidate so drawing repeats with no outside trigger.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobkid.coolmove.R;

public class RaderView extends View {
    private Paint mPaint;
    private Context mContext;

    private Bitmap backgroudBitmap;
    private Bitmap rotateBitmap;


    int mCx;
    int mCy;
    private int mWidth;
    private int mHeight;
    /**
     * Rotation angle in degrees. It keeps growing and is not wrapped; only onDraw changes it.
     */
    private int mOffsetArgs=0;//旋转
    public RaderView(Context context) {
        super(context);
        Init(context);
    }


    public RaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public RaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    /**
     * All three constructors route here, so both bitmaps are ready before the first measure or
     * draw.
     */
    private void Init(Context mContext){
        mPaint=new Paint();
        this.mContext=mContext;
        backgroudBitmap= Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.device_controller_unconnect_bg));
        rotateBitmap= Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.device_controller_unconnect_rotate));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Size and center are fixed at the first measure where both dimensions are nonzero; later
        // layout passes with other specs leave mCx and mCy as they are.
        if (mWidth == 0 || mHeight == 0){
            int suggestedWidth = getSuggestedMinimumWidth();
            int suggestedHeight = getSuggestedMinimumHeight();

            this.mWidth = resolveMeasured(widthMeasureSpec, suggestedWidth);
            this.mHeight = resolveMeasured(heightMeasureSpec,suggestedHeight);

            // The center is half the resolved size; a 400x300 view gives (200, 150).
            mCx = mWidth/2;
            mCy = mHeight /2;
        }
    }

    /**
     * UNSPECIFIED gives desired, AT_MOST gives the limit (matching the size the view itself
     * is measured to), and EXACTLY or any other mode gives the spec size.
     */
    private int resolveMeasured(int measureSpec,int desired)
    {
        int result = 0;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int specMode = View.MeasureSpec.getMode(measureSpec);

        switch (specMode)
        {
            case View.MeasureSpec.UNSPECIFIED:
                result = desired;
                break;
            case View.MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case View.MeasureSpec.EXACTLY:
            default:
                result = specSize;
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //背景图片
        canvas.drawBitmap(backgroudBitmap,0,0,mPaint);
        //旋转图片
        canvas.rotate(mOffsetArgs, mCx, mCy);
        // Offset by half the bitmap's size so its center sits on (mCx, mCy); a 200x200 bitmap in a
        // 400x400 view is drawn at (100, 100).
        canvas.drawBitmap(rotateBitmap, mCx-rotateBitmap.getWidth() / 2, mCy-rotateBitmap.getHeight()/2, null);
        // After 120 frames the angle reaches 360, one full turn.
        mOffsetArgs+=3;
        // Requesting another draw from inside onDraw keeps the spin going for as long as the view
        // is drawn.
        invalidate();
    }
}
