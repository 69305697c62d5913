/*
 * A TextView that uses a font from the app's assets when the fontName attribute is set, and can
 * count a number up to a target over time. The count-up uses an ObjectAnimator on the "number"
 * property, which calls setNumber(int) or setNumber(float) on each frame to show the current value
 * as text.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.mobkid.coolmove.R;

/**
 * 自定义字体的TextView
 */
public class FontTextView extends TextView {

	private Context context;
	private Typeface face;
	int duration = 1000;
	float factor = 5f;
	int lastNum = 0;
	public FontTextView(Context context) {
		this(context, null);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The layout editor preview returns here, so it skips reading attributes and loading the
		// asset font and keeps the default typeface.
		if (isInEditMode()) {
			return;
		}
		setupAttrs(attrs);
		initTypeFace();
	}

	private void setupAttrs(AttributeSet attrs) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.FontTextView);
		// fontName names a file under assets/fonts/ with an .otf extension. Without it the default
		// typeface stays.
		String fontName = a.getString(R.styleable.FontTextView_fontName);
		if (fontName != null) {
			face = Typeface.createFromAsset(context.getAssets(), "fonts/"
					+ fontName + ".otf");
		}
		a.recycle();
	}

	public void initTypeFace() {
		if (!isInEditMode() && face != null) {
			setTypeface(face);
			invalidate();
		}
	}
	
	/**
	 * Starts from lastNum and stores the new target at once, not when the animation ends, so calls
	 * with 10 and then 25 animate 0 to 10 and then 10 to 25.
	 */
	public void showNumberWithAnimation(int number) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "number", lastNum, number);
		objectAnimator.setDuration(duration);							
			objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();
		lastNum = number;
	}
	
	/**
	 * Always starts from 0 and leaves lastNum unchanged, so a later call to the int version still
	 * starts from its own last target.
	 */
	public void showNumberWithAnimation(float number) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "number", 0, number);
		objectAnimator.setDuration(duration);							
			objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();
	}
	/**
	 * Like the float version, this starts from 0 and does not update lastNum, but it uses the
	 * given duration instead of the field.
	 */
	public void showNumberWithAnimation(int number, int d) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "number", 0, number);
		objectAnimator.setDuration(d);							
			objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();;
	}

	/**
	 * The animator finds this method through the "number" property name, so renaming it breaks the
	 * animations; the format keeps one decimal, so 72.46 shows as "72.5".
	 */
	public void setNumber(float number) {
		setText(String.format("%1$03.1f", number));
	}
	
	public void setNumber(int number) {
		setText(Integer.toString(number));
	}

}
