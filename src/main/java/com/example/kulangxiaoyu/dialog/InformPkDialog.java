/*
 * Shows a centered pop-up that announces a PK reward from a PKAwardBean and tells listeners to
 * refresh when it closes. The constructor stores the context and the bean. The first show() sizes
 * and places the window and then triggers onCreate, which inflates the layout and fills both text
 * views from the bean. Closing dismisses the dialog and posts a refresh event on the default
 * EventBus.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.PKAwardBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

public class InformPkDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private ImageButton close_dialog;
	private TextView reward_name,paiming;
	/**
	 * Must carry a non-null ErrDesc by the time the dialog is first shown, because initView reads
	 * it directly.
	 */
	private PKAwardBean mAwardBean;
	public InformPkDialog(Context context, int themeResId, PKAwardBean mAwardBean) {
		super(context, themeResId);
		this.mContext = context;
		this.mAwardBean = mAwardBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pk_inform);
		initView();
	}

	private void initView() {

		close_dialog = (ImageButton) findViewById(R.id.close_dialog);
		reward_name = (TextView) findViewById(R.id.reward_name);
		paiming = (TextView) findViewById(R.id.paiming);
		close_dialog.setOnClickListener(this);
		// The reward line joins the low-award prefix, the bean's diff value and a suffix string,
		// e.g. prefix + "3" + suffix.
		reward_name.setText(mContext.getString(R.string.pk_award_low) + mAwardBean.getErrDesc().getDiff() + mContext.getString(R.string.pk_task3_num));
		paiming.setText(mContext.getString(R.string.pk_award2) + mAwardBean.getErrDesc().getPreNumber());
	}

	@Override
	public void show() {
		// The attributes are set before super.show() so the first frame already has wrap-content
		// size, zero decor padding, centered gravity and the mystyle animation.
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lay = window.getAttributes();
		lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lay);
		window.setWindowAnimations(R.style.mystyle);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close_dialog:
				dismiss();
				// Posted after dismiss with "0", 1 and the REFRESH_PK_FRAGMENT mark, so a
				// subscriber can reload the PK screen.
				EventBus.getDefault().post(new EventBusMark("0", 1,EventBusMark.REFRESH_PK_FRAGMENT));
				break;
		}
	}
}
