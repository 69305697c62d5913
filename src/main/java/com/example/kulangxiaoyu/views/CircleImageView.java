/*
 * Draws the image's drawable as a circle filled through a BitmapShader instead of letting
 * ImageView draw it. The shader is rebuilt only when getDrawable returns a different object than
 * last time. On every draw, its matrix is recomputed from the current padding and size so the
 * bitmap covers the content area, centered, and the largest circle inside that area is filled.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把设置的图片按centerCrop缩放后画成控件内切圆。
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private Drawable mShaderDrawable;
    private BitmapShader mShader;
    private int mBitmapWidth;
    private int mBitmapHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable != mShaderDrawable) {
            // 图片换了(setImageBitmap/Resource/Drawable都会换Drawable)才重建着色器
            mShaderDrawable = drawable;
            Bitmap bitmap = toBitmap(drawable);
            // A null bitmap clears the shader, and drawing then stops at the check below.
            mShader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapPaint.setShader(mShader);
            if (bitmap != null) {
                mBitmapWidth = bitmap.getWidth();
                mBitmapHeight = bitmap.getHeight();
            }
        }
        if (mShader == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The larger ratio makes the bitmap cover both sides: a 200x100 bitmap in a 100x100 area
        // gets scale 1 and shifts left by 50, so its middle shows.
        float scale = Math.max(width / mBitmapWidth, height / mBitmapHeight);
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(getPaddingLeft() + (width - mBitmapWidth * scale) / 2,
                getPaddingTop() + (height - mBitmapHeight * scale) / 2);
        mShader.setLocalMatrix(mShaderMatrix);
        canvas.drawCircle(getPaddingLeft() + width / 2, getPaddingTop() + height / 2, Math.min(width, height) / 2, mBitmapPaint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a bitmap are rendered into a new one at their intrinsic size. When
        // there is none, they fall back to the view size, at least 1 pixel. Their bounds are set
        // to that size as a side effect.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, getWidth());
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
