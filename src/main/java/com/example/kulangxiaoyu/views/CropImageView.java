/*
 * Lets the user pan and pinch-zoom an image behind a fixed, centered crop frame, then extract the
 * framed pixels. One Matrix maps drawable coordinates to view coordinates, and layoutImage resets
 * it whenever the view size or drawable changes. Touch and scale gestures post translations and
 * scales onto it, and after each change fitCropRect pushes the image back so it still covers the
 * frame. onDraw and getCropImage both draw through this same matrix, so the saved bitmap matches
 * what is shown.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 裁剪图片：控件中间是固定大小的裁剪框, 图片在框后面可拖动、双指缩放, 但始终盖满裁剪框。
 * getCropImage取出框内的部分。
 */
public class CropImageView extends View {

    private Drawable mDrawable;
    private int cropWidth;
    private int cropHeight;
    private final RectF cropRect = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Smallest scale at which the image still covers the crop frame; gestures never shrink the
     * image below it.
     */
    private float minScale = 1;
    private float lastX;
    private float lastY;
    private final Paint shadowPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        shadowPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Computes the relative factor that keeps the absolute scale at or above minScale.
                // At scale 0.5 with minScale 0.5, a factor of 0.8 becomes 0.5/0.5 = 1, so pinching
                // in stops at the limit.
                float scale = Math.max(getScale() * detector.getScaleFactor(), minScale) / getScale();
                matrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                fitCropRect();
                invalidate();
                return true;
            }
        });
    }

    /**
     * @param drawable   要裁剪的图片, 为null时什么也不画
     * @param cropWidth  裁剪框宽(像素)
     * @param cropHeight 裁剪框高(像素)
     */
    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        mDrawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        if (drawable != null) {
            // Bounds at intrinsic size make drawable coordinates equal image pixels, which the
            // matrix and fitCropRect rely on.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Before the first layout the width is 0, and onSizeChanged does this work instead.
        if (getWidth() > 0) {
            layoutImage(getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(w, h);
    }

    /**
     * 裁剪框居中(不超过控件), 图片按刚好盖满裁剪框的比例缩放并居中
     */
    private void layoutImage(int w, int h) {
        float cw = Math.min(cropWidth, w);
        float ch = Math.min(cropHeight, h);
        cropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        if (mDrawable == null || mDrawable.getIntrinsicWidth() <= 0 || mDrawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = mDrawable.getIntrinsicWidth();
        float dh = mDrawable.getIntrinsicHeight();
        // Cover scale: an 800x600 image under a 300x300 frame gets max(0.375, 0.5) = 0.5, shown as
        // 400x300 and centered on the frame.
        minScale = Math.max(cw / dw, ch / dh);
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(cropRect.centerX() - dw * minScale / 2, cropRect.centerY() - dh * minScale / 2);
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are posted, so the x scale is the image's scale.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 把图片挪回去, 不让裁剪框露出图片外面
     */
    private void fitCropRect() {
        RectF image = new RectF(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // Because the scale never drops below minScale, the mapped image is at least as large as
        // the frame. At most one side per axis can leave a gap, and shifting that side closes it.
        if (image.left > cropRect.left) {
            dx = cropRect.left - image.left;
        } else if (image.right < cropRect.right) {
            dx = cropRect.right - image.right;
        }
        if (image.top > cropRect.top) {
            dy = cropRect.top - image.top;
        } else if (image.bottom < cropRect.bottom) {
            dy = cropRect.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawable == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            // Uses pointer index 1 when the pointer changing is index 0 and another is down,
            // otherwise index 0, and restarts the drag from there so the pan does not jump.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // 手指数变了, 以剩下的第一根手指重新计算拖动起点
                int index = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    // Panning is skipped while a pinch runs, but the last position is still
                    // updated so the pan resumes without a jump.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fitCropRect();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable != null) {
            canvas.save();
            canvas.concat(matrix);
            mDrawable.draw(canvas);
            canvas.restore();
        }
        // 框外变暗
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadowPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadowPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadowPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadowPaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    /**
     * @return 裁剪框内的图片, 大小同裁剪框; 没有图片或还没布局时返回null
     */
    public Bitmap getCropImage() {
        if (mDrawable == null || cropRect.width() < 1 || cropRect.height() < 1) {
            return null;
        }
        // The output has the frame's on-screen pixel size, truncated to ints. Shifting by the
        // frame's corner puts it at the bitmap origin before the same matrix draws the image.
        Bitmap bitmap = Bitmap.createBitmap((int) cropRect.width(), (int) cropRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-cropRect.left, -cropRect.top);
        canvas.concat(matrix);
        mDrawable.draw(canvas);
        return bitmap;
    }
}
