// Replacement for SmoothCheckBox: a round check box drawn on a Canvas, toggled by a click.
package cn.refactor.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class SmoothCheckBox extends View implements Checkable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mTick = new Path();
	private boolean mChecked;
	private OnCheckedChangeListener mListener;

	public SmoothCheckBox(Context context) {
		this(context, null);
	}

	/**
	 * This stub reads only View's own attributes from attrs and draws fixed colours with no
	 * animation, unlike the library's SmoothCheckBox, which also reads its own colours, stroke
	 * width and animation duration from them and animates the tick.
	 */
	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	@Override
	public void setChecked(boolean checked) {
		mChecked = checked;
		invalidate();
		if (mListener != null) {
			mListener.onCheckedChanged(this, mChecked);
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (25 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float r = size / 2f;
		float stroke = size / 10f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mChecked ? Color.parseColor("#FB4846") : Color.WHITE);
		canvas.drawCircle(r, r, r - stroke / 2, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		if (mChecked) {
			mPaint.setColor(Color.WHITE);
			mTick.reset();
			mTick.moveTo(size * 0.27f, size * 0.5f);
			mTick.lineTo(size * 0.43f, size * 0.66f);
			mTick.lineTo(size * 0.73f, size * 0.36f);
			canvas.drawPath(mTick, mPaint);
		} else {
			mPaint.setColor(Color.parseColor("#DFDFDF"));
			canvas.drawCircle(r, r, r - stroke / 2, mPaint);
		}
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
	}
}
