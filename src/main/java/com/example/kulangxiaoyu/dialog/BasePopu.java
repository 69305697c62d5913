/*
 * Provides a shared dialog frame with a title and cancel and confirm buttons. Subclasses supply
 * the body through setContent and react to the buttons through onConfirm and onCancel, which
 * onClick dispatches by view id. The confirm button is always shown in its selected style.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.kulangxiaoyu.views.FontTextView;
import com.mobkid.coolmove.R;

public abstract class BasePopu extends AlertDialog implements View.OnClickListener {

	public Context mContext;
	private LinearLayout content;

	public FontTextView tvTitle;
	public FontTextView tvCancel;
	public FontTextView tvConfirm;

	protected BasePopu(Context context) {
		super(context, R.style.BasePopu);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_popu);
		content = (LinearLayout) findViewById(R.id.content);
		tvTitle = (FontTextView) findViewById(R.id.tv_title);
		tvCancel = (FontTextView) findViewById(R.id.tv_cancel);
		tvConfirm = (FontTextView) findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvConfirm.setBackgroundResource(R.drawable.shape_base_popu_btn_bg_seleted);
		tvConfirm.setSelected(true);
		// setContent is called twice here, once for the null test and once for the view that is
		// added. An implementation that inflates on each call therefore runs its setup twice, and
		// its fields end up pointing at the second, added view.
		if (setContent() != null) {
			content.addView(setContent());
		}
	}

    /**
     * tvTitle is assigned only in onCreate, so the setTitle overloads and setSingle work only
     * after the dialog has been created.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int title) {
        tvTitle.setText(title);
    }

	public void setSingle(boolean isSingle) {
		if (isSingle) {
			tvCancel.setVisibility(View.GONE);
		} else {
			tvCancel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			onCancel();
			break;
		case R.id.tv_confirm:
			onConfirm();
			break;
		default:
			break;
		}
	}

	public abstract void onConfirm();

	public abstract void onCancel();

	public abstract View setContent();

}
