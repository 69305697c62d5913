/*
 * Centres a TextView's left compound drawable and its text as one block. onDraw adds the text
 * width, drawable width and padding, translates the canvas by half of the unused width, and then
 * lets TextView draw as usual.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that centers its left drawable together with the text.
 */
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // Measures the whole text as a single line, so the centring assumes single-line
                // text.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: a 300px view with 100px of text, a 40px drawable and 10px of padding
                // has a 150px body and is shifted 75px right. Without a left drawable, no shift is
                // applied.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
