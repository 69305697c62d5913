/*
 * Edits one short text, a personal signature or a brand, on a single screen and hands it back to
 * the caller. Callers open it through jump2SettingSignatureActivity, which passes the mode in the
 * flagType extra and the current value in the content extra, then starts this screen for a result.
 * onCreate reads both extras before initView, which sets the title, prefills the field or shows a
 * hint, and keeps an n/75 counter in step with the text. The save button returns the text under
 * the SIGNATURE or BRAND key with result code 100 or 99; the back arrow finishes with no result
 * set.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.ControlInputUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置个性签名和设置品牌是同一个界面
 */
public class SettingSignatureActivity extends Activity implements View.OnClickListener{
	
	private static final String FLAGTYPE = "flagType";
	private static final String CONTENT ="content";
	private static final String REQUESTCODE = "requestCode";
	private ImageButton ib_return;
	private ImageButton ib_save;
	private TextView tv_head;
	private EditText et_content;
	private TextView tv_length;
	private String flagType;
	public static final String SIGNATURE = "signature";
	public static final String BRAND = "brand";
	public static final int SIGNATURERESULTCODE = 100;
	public static final int BRANDRESULTCODE = 99;
	public static final int SIGNATUREREQUESTCODE = 102;
	public static final int BRANDREQUESTCODE = 101;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_signature);
		// flagType and content must be read before initView, which branches on both; either is
		// null if the caller omits the extra.
		flagType = getIntent().getStringExtra(FLAGTYPE);
		content = getIntent().getStringExtra(CONTENT);
		initView();
	}
	
	public static void jump2SettingSignatureActivity(Activity activity, String flagType, String content, int requestCode){
		Intent intent = new Intent(activity,SettingSignatureActivity.class);
		intent.putExtra(FLAGTYPE, flagType);
		intent.putExtra(CONTENT,content);
		// The caller receives the edited text in its onActivityResult under the requestCode passed
		// here.
		activity.startActivityForResult(intent, requestCode);
	}

	private void initView() {
		ib_return = (ImageButton) findViewById(R.id.ib_backarrow);
		tv_head = (TextView) findViewById(R.id.tv_head);
		ib_save = (ImageButton)findViewById(R.id.ib_right);
		ib_save.setBackgroundResource(R.drawable.gou);
		ib_save.setOnClickListener(this);
		ib_return.setOnClickListener(this);
		// Only the two known flags set a title; any other value leaves the header as laid out, yet
		// the prefill below and the save in onClick treat it as brand.
		if(SIGNATURE.equals(flagType)){
			tv_head.setText(getResources().getString(R.string.signature));
		}else if(BRAND.equals(flagType)){
			tv_head.setText(getResources().getString(R.string.brand));
		}
		
		et_content = (EditText)findViewById(R.id.activity_setting_signature_et_content);
		tv_length = (TextView)findViewById(R.id.activity_setting_signature_tv_length);
		if(SIGNATURE.equals(flagType)){
			if(TextUtils.isEmpty(content)){
				et_content.setHint(getResources().getString(R.string.input_signature));
			}else{
				et_content.setText(content);
			}
		}else{
			if(TextUtils.isEmpty(content)){
				et_content.setHint(getResources().getString(R.string.brand_remind));
			}else{
				et_content.setText(content);
			}
		}
		
		ControlInputUtils.setEditSpan(et_content);
		// The counter is set once from the prefilled text so it is right before the first edit,
		// e.g. a content of "hello" shows 5/75; onTextChanged then recounts on every change.
		tv_length.setText(et_content.getText().toString().length()+"/75");
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tv_length.setText(s.length()+"/75");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.ib_right:
			Intent intent = new Intent();
			if(SIGNATURE.equals(flagType)){
				intent.putExtra(SIGNATURE, et_content.getText().toString());
				setResult(SIGNATURERESULTCODE, intent);
			}else{
				intent.putExtra(BRAND, et_content.getText().toString());
				setResult(BRANDRESULTCODE, intent);
			}
			ControlInputUtils.hideSoftInputView(this);
			finish();
			break;
		}
	}
	
	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
