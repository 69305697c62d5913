/*
 * Shows a fixed background bitmap with a second bitmap turning over it about the view's center, 3
 * degrees per frame. Both images are decoded from drawables in the constructors. onMeasure stores
 * the center once a nonzero size is known. onDraw rotates the canvas about that point, draws, and
 * requests the next frame itself.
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

public class RarderViewSeach extends View {
    private Paint mPaint;
    private Context mContext;

    private Bitmap backgroudBitmap;
    private Bitmap rotateBitmap;


    int mCx;
    int mCy;
    private int mWidth;
    private int mHeight;
    /**
     * Current angle in degrees; it only increases, by 3 per draw.
     */
    private int mOffsetArgs=0;//旋转
    public RarderViewSeach(Context context) {
        super(context);
        Init(context);
    }


    public RarderViewSeach(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public RarderViewSeach(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    /**
     * Every constructor calls this, so the bitmaps exist before any measure or draw.
     */
    private void Init(Context mContext){
        mPaint=new Paint();
        this.mContext=mContext;
        backgroudBitmap= Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.device_seach_bg));
        rotateBitmap= Bitmap.createBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.device_seach_rotate));
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The first pass with both sizes nonzero fixes the center; later passes do not move it,
        // even if the spec changes.
        if (mWidth == 0 || mHeight == 0){
            int suggestedWidth = getSuggestedMinimumWidth();
            int suggestedHeight = getSuggestedMinimumHeight();

            this.mWidth = resolveMeasured(widthMeasureSpec, suggestedWidth);
            this.mHeight = resolveMeasured(heightMeasureSpec,suggestedHeight);

            // Integer halves of the size; a 301 px width gives mCx = 150.
            mCx = mWidth/2;
            mCy = mHeight /2;
        }
    }

    /**
     * UNSPECIFIED returns desired, AT_MOST returns the spec size (matching the size the view itself
     * is measured to), and EXACTLY or an unknown mode returns the spec size.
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
        canvas.drawBitmap(backgroudBitmap, 0, 0, mPaint);
        //旋转图片
        canvas.rotate(mOffsetArgs, mCx, mCy);
        // Subtracting half the bitmap's width and height centers it on (mCx, mCy); a 100x100 image
        // in a 300x300 view starts at (100, 100).
        canvas.drawBitmap(rotateBitmap, mCx-rotateBitmap.getWidth() / 2, mCy-rotateBitmap.getHeight()/2, null);

        // A full turn takes 120 frames.
        mOffsetArgs+=3;
        // Calling invalidate inside onDraw schedules the next frame, so the animation runs
        // continuously.
        invalidate();
    }
}
