/*
 * Shows a two-button alert with a title and message, styled with CommonDialog. The optional
 * confirm and cancel strings replace the button labels, and a null listener hides the confirm
 * button. Each button calls the matching listener method, if there is one, and then dismisses.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobkid.coolmove.R;

public class ReminderDialog extends AlertDialog implements View.OnClickListener {
	private String title;
	private String content;
	private TextView tv_title;
	private TextView tv_content;
	private Button btn_confirm;
	private Button btn_cancle;
	private RemindListener listener; 
	private String confirm;
	private String cancle;
		
	public ReminderDialog(Context context, String title, String content,
			RemindListener listener) {
		super(context, R.style.CommonDialog);
		this.listener = listener;
		this.title = title;
		this.content = content;
		this.listener = listener;
	}
	
	/**
	 * A null confirm or cancel string keeps that button's label from the layout.
	 */
	public ReminderDialog(Context context,String confirm,String cancle, String title, String content,
			RemindListener listener) {
		super(context, R.style.CommonDialog);
		this.listener = listener;
		this.title = title;
		this.content = content;
		this.confirm = confirm;
		this.cancle = cancle;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reminder);
		tv_title = (TextView) findViewById(R.id.tv_title);
		 tv_content = (TextView) findViewById(R.id.tv_content);
		 btn_confirm = (Button) findViewById(R.id.btn_confirm);
		 btn_cancle = (Button) findViewById(R.id.btn_cancle);
		 if(confirm!=null){
			 btn_confirm.setText(confirm);
		 }
		 if(cancle!=null){
			 btn_cancle.setText(cancle);
		 }
		 tv_title.setText(title);
		 tv_content.setText(content);
		 // With no listener, only cancel remains, and it only dismisses.
		 if(listener==null){
			 btn_confirm.setVisibility(View.GONE);
		 }
		 btn_confirm.setOnClickListener(this);
		 btn_cancle.setOnClickListener(this);
	}

	public interface RemindListener{
		void confirm();
		void cancle();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			if(listener!=null){
				listener.cancle();
			}
			dismiss();
			break;

		case R.id.btn_confirm:
			if(listener!=null){
				listener.confirm();
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	
}
