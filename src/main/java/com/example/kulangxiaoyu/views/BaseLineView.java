/*
 * Builds a one-row bar inside a RelativeLayout from five children: a 24 dp icon at each end and
 * left, right and centre single-line texts, all centred vertically. init reads texts, colours,
 * sizes, icons and visibility from the baseLineView attributes and fills in defaults. It must
 * create the icons before the texts, because the text layout rules refer to the icons' ids, and
 * the left text before the right text for the same reason. Setters update both the stored field
 * and the child view. Those that change an icon or a visibility re-run the matching initXText
 * method, which reuses the existing TextView and only replaces its layout params.
 */
package com.example.kulangxiaoyu.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

public class BaseLineView extends RelativeLayout {

	/**
	 * Set by the two- and three-argument constructors.
	 */
	private Context context;

	private int rightSize;

	private int leftSize;

	private int centerSize;

	private String rightText;

	private String leftText;

	private String centerText;

	private Drawable leftDrawable;

	private Drawable rightDrawable;

	/**
	 * False hides the matching view; for the left and right icons it also changes how the
	 * neighbouring text is anchored.
	 */
	private boolean leftVisible;

	private boolean rightVisible;

	private boolean centerVisible;

	private ColorStateList leftColor;

	private ColorStateList centerColor;

	private ColorStateList rightColor;

	private Drawable mBackground;

	private ImageView imgLeft;

	private ImageView imgRight;

	private TextView tvLeft;

	private TextView tvCenter;

	private TextView tvRight;

	private static final int IMAGE_SIZE_DP = 24;

	private static final int VIEW_HEIGHT_DP = 48;

	private static final int BASE_MARGIN_DP = 8;

	/**
	 * Per instance: it is also the default read in init, so a view without centerTextMagin
	 * uses 0.
	 */
	private int TEXT_CENTER_MAGINlEFT;
	
	public BaseLineView(Context context) {
		// Passes null attributes, so every attribute falls back to its default.
		this(context, null);

	}

	public BaseLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs, 0);

	}

	public BaseLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BaseLineView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {

		// defStyle serves as the default style attribute; no default style resource is passed.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.baseLineView, defStyle, 0);

		leftVisible = typedArray.getBoolean(
				R.styleable.baseLineView_leftBtnVisibility, true);

		rightVisible = typedArray.getBoolean(
				R.styleable.baseLineView_rightBtnVisibility, true);

		centerVisible = typedArray.getBoolean(
				R.styleable.baseLineView_centerBtnVisibility, true);

		leftDrawable = typedArray
				.getDrawable(R.styleable.baseLineView_left_drawable);

		rightDrawable = typedArray
				.getDrawable(R.styleable.baseLineView_right_drawable);

		centerText = typedArray.getString(R.styleable.baseLineView_centerText);

		leftText = typedArray.getString(R.styleable.baseLineView_left_title);

		rightText = typedArray.getString(R.styleable.baseLineView_right_title);

		leftColor = typedArray
				.getColorStateList(R.styleable.baseLineView_left_textcolor);

		centerColor = typedArray
				.getColorStateList(R.styleable.baseLineView_centerTextColor);

		rightColor = typedArray
				.getColorStateList(R.styleable.baseLineView_right_textcolor);

		// A default of -1 marks the size as not given, so the text view keeps its own size.
		leftSize = typedArray.getDimensionPixelSize(
				R.styleable.baseLineView_left_textsize, -1);

		centerSize = typedArray.getDimensionPixelSize(
				R.styleable.baseLineView_centerTextSize, -1);

		TEXT_CENTER_MAGINlEFT = typedArray.getDimensionPixelSize(R.styleable.baseLineView_centerTextMagin, TEXT_CENTER_MAGINlEFT);

		rightSize = typedArray.getDimensionPixelSize(
				R.styleable.baseLineView_right_textsize, -1);
		// Recycled only after every attribute has been read, since the array cannot be used
		// afterwards.
		typedArray.recycle();
		// Missing strings become empty, so setText never receives null.
		if (leftText == null) {
			leftText = "";
		}

		if (rightText == null) {
			rightText = "";
		}
		if (centerText == null) {
			centerText = "";
		}
		// Missing colours default to opaque black.
		if (leftColor == null) {
			leftColor = ColorStateList.valueOf(0xff000000);
		}
		if (centerColor == null) {
			centerColor = ColorStateList.valueOf(0xff000000);
		}
		if (rightColor == null) {
			rightColor = ColorStateList.valueOf(0xff000000);
		}

		// Horizontal padding is twice the vertical padding: 16 dp against 8 dp.
		int horizontalPadding = DisplayUtils.dip2px(context,
				2 * BASE_MARGIN_DP);
		int verticalPadding = DisplayUtils.dip2px(context, BASE_MARGIN_DP);
		this.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
				verticalPadding);

		// The order matters. tvLeft's RIGHT_OF rule reads imgLeft's id, and tvRight's rules read
		// the ids of tvLeft and imgRight, so those views must exist first.
		initLeftImage();
		initRightImage();
		initLeftText();
		initRightText();
		initCenterText();
		// A size of 0 is still applied; only the -1 default is skipped.
		if (leftSize >= 0) {
			tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
		}
		if (centerSize >= 0) {
			tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerSize);
		}
		if (rightSize >= 0) {
			tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
		}

		// Children are added only here. The initXText methods that setters call later never add
		// views again.
		addView(imgLeft);
		addView(imgRight);
		addView(tvLeft);
		addView(tvRight);
		addView(tvCenter);
	}

	private void initLeftImage() {
		int imgWidth = DisplayUtils.dip2px(getContext(), IMAGE_SIZE_DP);
		int imgHeight = DisplayUtils.dip2px(getContext(), IMAGE_SIZE_DP);
		LayoutParams layout = new LayoutParams(imgWidth, imgHeight);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		imgLeft = new ImageView(getContext());
		imgLeft.setLayoutParams(layout);
		imgLeft.setId(R.id.baseline_left_img);

		// The left icon is hidden whenever it is turned off or has no drawable.
		if (leftVisible && leftDrawable != null) {
			imgLeft.setImageDrawable(leftDrawable);
			imgLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			imgLeft.setVisibility(View.GONE);
		}
	}

	private void initRightImage() {
		int imgWidth = DisplayUtils.dip2px(getContext(), IMAGE_SIZE_DP);
		int imgHeight = DisplayUtils.dip2px(getContext(), IMAGE_SIZE_DP);
		LayoutParams layout = new LayoutParams(imgWidth, imgHeight);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		imgRight = new ImageView(getContext());
		imgRight.setLayoutParams(layout);
		imgRight.setId(R.id.baseline_right_img);

		if (rightVisible && rightDrawable != null) {
			imgRight.setImageDrawable(rightDrawable);
			imgRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			// Unlike the left icon, a missing right drawable with visibility left on keeps the
			// empty 24 dp ImageView in the layout. The right text still stops at that view's left
			// edge.
			if (!rightVisible) {
				imgRight.setVisibility(View.GONE);
			}
		}
	}

	private void initLeftText() {
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);

		// The text follows the icon with 8 dp margins only when the icon is shown; otherwise it
		// starts at the parent's left padding.
		if (leftVisible && leftDrawable != null) {
			layout.addRule(RelativeLayout.RIGHT_OF, imgLeft.getId());
			layout.setMargins(DisplayUtils.dip2px(getContext(), BASE_MARGIN_DP),
					0, DisplayUtils.dip2px(getContext(), BASE_MARGIN_DP), 0);
		} else {
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		// Reused on later calls, so the child added in init stays the same view and only its
		// params change.
		if (tvLeft == null) {
			tvLeft = new TextView(getContext());
		}
		tvLeft.setText(leftText);
		tvLeft.setTextColor(leftColor);
		tvLeft.setSingleLine(true);
		tvLeft.setLayoutParams(layout);
		tvLeft.setId(R.id.baseline_left_text);
	}
	private void initCenterText() {
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		// No horizontal rule is set, so the text starts at the parent's left padding plus this
		// margin rather than in the middle of the bar. Gravity.CENTER only centres the text inside
		// its own wrap_content bounds.
		layout.setMargins(TEXT_CENTER_MAGINlEFT, 0, 0, 0);
		if (tvCenter == null) {
			tvCenter = new TextView(getContext());
		}
		tvCenter.setText(centerText);
		tvCenter.setTextColor(centerColor);
		tvCenter.setGravity(Gravity.CENTER);
		tvCenter.setSingleLine(true);
		tvCenter.setLayoutParams(layout);
		tvCenter.setId(R.id.baseline_center_text);
		if (!centerVisible) {
			tvCenter.setVisibility(View.GONE);
		}
	}

	private void initRightText() {
		LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		// The text spans from the left text to the right icon, or to the parent's right edge when
		// the icon is off. Gravity.RIGHT keeps the text against that end.
		layout.addRule(RelativeLayout.RIGHT_OF, tvLeft.getId());
		if (rightVisible) {
			layout.addRule(RelativeLayout.LEFT_OF, imgRight.getId());
			layout.setMargins(DisplayUtils.dip2px(getContext(), BASE_MARGIN_DP), 0,
					DisplayUtils.dip2px(getContext(), BASE_MARGIN_DP), 0);
		} else {
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		if (tvRight == null) {
			tvRight = new TextView(getContext());
		}
		tvRight.setText(rightText);
		tvRight.setTextColor(rightColor);
		tvRight.setGravity(Gravity.RIGHT);
		tvRight.setSingleLine(true);
		tvRight.setLayoutParams(layout);
		tvRight.setId(R.id.baseline_right_text);
	}
	public void setLeftText(String leftText) {
		this.leftText = leftText;
		tvLeft.setText(leftText);
	}

	public void setCenterText(String centerText) {
		this.centerText = centerText;
		tvCenter.setText(centerText);
	}

	public void setLeftTextColor(ColorStateList leftColor) {
		this.leftColor = leftColor;
		tvLeft.setTextColor(leftColor);
	}

	public void setCenterTextColor(ColorStateList centerColor) {
		this.centerColor = centerColor;
		tvCenter.setTextColor(centerColor);
	}

	public void setLeftTextSize(int leftSize) {
		this.leftSize = leftSize;
		// setTextSize(int) uses scaled pixels, so 14 here means 14 sp, whereas init applies the
		// attribute sizes in raw pixels.
		tvLeft.setTextSize(leftSize);
	}

	public void setCenterTextSize(int centerSize) {
		this.centerSize = centerSize;
		tvCenter.setTextSize(centerSize);
	}

	/**
	 * Any value other than View.VISIBLE, INVISIBLE included, hides the text with GONE.
	 * initCenterText then rebuilds the params and applies GONE again when the text is hidden.
	 */
	public void setTvCenterVisible(int centerVisible){
		if (centerVisible == View.VISIBLE) {
			this.centerVisible = true;
			tvCenter.setVisibility(View.VISIBLE);
		} else {
			this.centerVisible = false;
			tvCenter.setVisibility(View.GONE);
		}
		initCenterText();
	}
	public void setRightText(String rightText) {
		this.rightText = rightText;
		tvRight.setText(rightText);
	}

	public void setRightTextColor(ColorStateList rightColor) {
		this.rightColor = rightColor;
		tvRight.setTextColor(rightColor);
	}

	public void setRightTextSize(int rightSize) {
		this.rightSize = rightSize;
		tvRight.setTextSize(rightSize);
	}

	public void setImgLeftDrawable(Drawable leftDrawable) {
		// A null drawable hides the icon and moves the left text back to the parent's left.
		if (leftDrawable != null) {
			setImgLeftVisible(View.VISIBLE, leftDrawable);
		} else {

			setImgLeftVisible(View.GONE, null);
		}
	}

	public void setImgLeftResource(int resId) {
		leftVisible = true;
		imgLeft.setImageResource(resId);
		imgLeft.setVisibility(View.VISIBLE);
		// Read back from the ImageView so that the non-null drawable makes initLeftText anchor the
		// text to the right of the icon.
		leftDrawable = imgLeft.getDrawable();
		initLeftText();
	}

	public void setImgLeftVisible(int visibility,Drawable leftDrawable) {
		if (visibility == View.VISIBLE && leftDrawable != null) {
			leftVisible = true;
			this.leftDrawable = leftDrawable;
			imgLeft.setImageDrawable(leftDrawable);
			imgLeft.setVisibility(View.VISIBLE);
		} else {
			leftVisible = false;
			this.leftDrawable = null;
			imgLeft.setVisibility(View.GONE);
		}
		initLeftText();
	}

	public void setImgRightDrawable(Drawable rightDrawable) {
		// Always makes the icon visible, even for a null drawable.
		setImgRightVisible(View.VISIBLE, rightDrawable);
	}

	public void setImgRightVisible(int visibility,Drawable rightDrawable) {
		if (visibility == View.VISIBLE) {
			imgRight.setVisibility(View.VISIBLE);
			imgRight.setImageDrawable(rightDrawable);
			rightVisible = true;
			this.rightDrawable = rightDrawable;
		} else {
			// Hiding keeps the old rightDrawable; only the view and the visibility flag change.
			imgRight.setVisibility(View.GONE);
			rightVisible = false;
		}
		// Re-anchors the right text to the icon or to the parent's right edge, to match the new
		// visibility.
		initRightText();
	}

	public String getRightContent() {
		// Reads the text from the child view rather than from the stored rightText field.
		String text = tvRight.getText().toString();
		if (text != null) {
			return text;
		}
		return "";
	}

}
