/*
 * Shows a tips text in the BasePopu frame and forwards confirm (with an empty string) or cancel to
 * an optional listener before dismissing.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.mobkid.coolmove.R;

public class DeviceUpdateDialog extends BasePopu {

	private Context mContext;
	private BasePopuListener mListener;
	private TextView tvContent;

	public DeviceUpdateDialog(Context context, BasePopuListener listener) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	public View setContent() {
		View view = View.inflate(mContext, R.layout.device_update_popu, null);
		tvContent = (TextView) view.findViewById(R.id.tv_tips);
		return view;
	}

	@Override
	public void onConfirm() {
		if (null != mListener) {
			mListener.onConfirm("");
		}
		dismiss();
	}

	@Override
	public void onCancel() {
		if (null != mListener) {
			mListener.onCancel();
		}
		dismiss();
	}

	/**
	 * tvContent exists only after onCreate has run setContent, so this must be called after the
	 * dialog is created.
	 */
	public void setContent(String content) {
		tvContent.setText(content);
	}

}
