/*
 * A list row view for a wheel picker: a horizontal row with an optional icon to the left of a
 * single line of centred text. init() builds the view tree once from every constructor, setText()
 * updates the label, and setImage() reveals and fills the icon, which stays hidden and takes no
 * space until that call.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WheelItem extends FrameLayout {
    private ImageView mImage;
    private TextView mText;


    public WheelItem(Context context) {
        super(context);
        init();
    }

    public WheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public WheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the fixed child tree, so the constructors must call it before setText or setImage can
     * use mImage and mText.
     */
    private void init() {

        LinearLayout linearLayout = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // setPadding takes raw pixels, so this 8 px inset and the 20 px icon margin below look
        // smaller on denser screens.
        linearLayout.setPadding(8, 8, 8, 8);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout, lp);

        mImage = new ImageView(getContext());
        mImage.setTag(100);
        // GONE rather than INVISIBLE means the icon and its 20 px margin take no width, so a
        // text-only row centres its text across the full width.
        mImage.setVisibility(View.GONE);
        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.rightMargin = 20;
        linearLayout.addView(mImage, lp);

        mText = new TextView(getContext());
        mText.setTag(101);
        // Together with setSingleLine, a label wider than the row is cut to one line and ends in
        // an ellipsis instead of wrapping and changing the row height.
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mText.setSingleLine();
        mText.setIncludeFontPadding(false);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.BLACK);
        // MATCH_PARENT width lets the text take whatever width is left after the icon, and its
        // CENTER gravity centres the text within that space.
        lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        linearLayout.addView(mText, lp);

    }




    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * The first call switches the icon from GONE to VISIBLE, and nothing shown here hides it
     * again, so a row keeps its icon after that.
     */
    public void setImage(int res) {
        mImage.setVisibility(VISIBLE);
        mImage.setImageResource(res);
    }

}
