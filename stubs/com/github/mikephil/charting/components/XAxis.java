// Replacement for MPAndroidChart 2.0.x (not served): the x axis (labels from the data's x values).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;
    private boolean mAvoidFirstLastClipping = false;
    private int mLabelsToSkip = -1;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    /** Space kept between two labels, in characters. */
    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    /** Labels left out between two drawn ones, or -1 to fit them to the width. */
    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(0, count);
    }
}
