// Replacement for MPAndroidChart 2.0.x (not served): a layout drawn by the chart at the selected value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Fills the views with the selected entry; called before each draw. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal shift of the marker from the value's position, in pixels. */
    public abstract int getXOffset();

    /** Vertical shift of the marker from the value's position, in pixels. */
    public abstract int getYOffset();

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker with its offsets applied to the given position. */
    public void draw(Canvas canvas, float posx, float posy) {
        measureAndLayout();
        int saved = canvas.save();
        canvas.translate(posx + getXOffset(), posy + getYOffset());
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
