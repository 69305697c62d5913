/*
 * Shows the BasePopu frame with no body, since setContent returns null, and forwards confirm (with
 * an empty string) or cancel to an optional listener after dismissing.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.view.View;

import com.example.kulangxiaoyu.interfaces.BasePopuListener;

public class DevicePopu extends BasePopu {

	private Context mContext;
	private BasePopuListener mListener;

	public DevicePopu(Context context, BasePopuListener listener) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	public void onConfirm() {
		dismiss();
		if (null != mListener) {
			mListener.onConfirm("");
		}
	}

	@Override
	public void onCancel() {
		dismiss();
		if (null != mListener) {
			mListener.onCancel();
		}
	}

	@Override
	public View setContent() {
		return null;
	}

}
