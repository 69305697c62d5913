/*
 * Validates an email and a password typed twice, then registers the account with a POST to the
 * Register endpoint. After a successful registration it shows a full-screen popup and, one second
 * later, logs in with the same credentials through a second POST. A successful login dismisses the
 * popup, opens LoginActivityEn0608 and finishes this screen. Both requests use the HttpUtils
 * instance created in onCreate, and each reply is judged by searching its raw text for a "ret"
 * value.
 */
package com.example.kulangxiaoyu.activity;

import com.example.kulangxiaoyu.activity.newactivity.LoginActivityEn0608;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignActivityEn extends Activity{
	private ImageButton ib_backarrow;
	private TextView tv_head;
	private EditText email,password,confirm;
	private Button sign_up;
	private HttpUtils http;
	private Gson gson;
	/**
	 * Overlay opened by showPopupwindow after registration succeeds; inLogin dismisses it only
	 * when login succeeds.
	 */
	private PopupWindow lpopupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_en);
		http = new HttpUtils();
		gson=new Gson();
		initView();
	}

	private void initView() {
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		tv_head = (TextView) findViewById(R.id.tv_head);
		sign_up=(Button) findViewById(R.id.sign_up);
		email=(EditText) findViewById(R.id.edt_signup);
		password=(EditText) findViewById(R.id.edt_signup_pass);
		confirm=(EditText) findViewById(R.id.edt_signup_con);
		tv_head.setText("Sign Up");
		
		ib_backarrow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sign_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure, each with its own
				// toast: empty email, email format, empty password, confirmation mismatch, a
				// character other than a letter, digit or underscore, then length. Only input that
				// passes all six reaches registeCode.
				String sign_email=email.getText().toString().trim();
				String sign_pass=password.getText().toString().trim();
				String sign_conf=confirm.getText().toString().trim();
				if(sign_email==null||sign_email.equals("")){
					Toast.makeText(getApplicationContext(), getString(R.string.En_logoin_toast1), Toast.LENGTH_LONG).show();
				}else{
					if(!isEmail(sign_email)){
						Toast.makeText(getApplicationContext(), getString(R.string.En_sign_to1), Toast.LENGTH_LONG).show();
					}else{
						if(sign_pass==null||sign_pass.equals("")){
							Toast.makeText(getApplicationContext(), getString(R.string.En_logoin_toast2), Toast.LENGTH_LONG).show();
						}else{
							if(!sign_conf.contentEquals(sign_pass)){
								Toast.makeText(getApplicationContext(), getString(R.string.En_sign_to2), Toast.LENGTH_LONG).show();
							}else{
								if(!isEn(sign_pass)){
									Toast.makeText(getApplicationContext(), getString(R.string.En_sign_to4), Toast.LENGTH_LONG).show();
								}else{
									// Length is counted after trimming, so "abc12" (5 characters)
									// is rejected and 6 to 16 characters are accepted.
									if(sign_pass.length()>16||sign_pass.length()<6){
										Toast.makeText(getApplicationContext(), getString(R.string.En_sign_to3), Toast.LENGTH_LONG).show();
									}else{
										registeCode(sign_email,sign_pass);
									}
								}
							}
						}
					}
				}
		}
	});}
	/**
	 * Posts register=1 with the account and password. A reply containing "ret":"0" starts the
	 * login step and "ret":"-11001" gets its own message. Any other reply, or a network failure,
	 * shows the generic failure toast.
	 */
	protected void registeCode(final String email,final String password) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("register", "1");
		params.addBodyParameter("useraccount", email);
		params.addBodyParameter("pwd", password);
		http.send(HttpRequest.HttpMethod.POST
				, "https://api.sportsvc.example/Register",params, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(responseInfo.result.contains("\"ret\":\"0\"")){
							showPopupwindow();
							// The email and password reach this runnable as final parameters, so
							// the login one second later uses exactly what was registered.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									inLogin(email,password);
								}
							}, 1000);
							Toast.makeText(getApplicationContext(), getString(R.string.En_sign_toast3), Toast.LENGTH_LONG).show();
						}else if(responseInfo.result.contains("\"ret\":\"-11001\"")){
							Toast.makeText(getApplicationContext(), getString(R.string.En_sign_toast1), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getApplicationContext(), getString(R.string.En_sign_toast2), Toast.LENGTH_LONG).show();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), getString(R.string.En_sign_toast2), Toast.LENGTH_LONG).show();
						
					}
				});
	}
	/*
	 * 登录
	 */
	protected void inLogin(String name,String pwd) {
		// Sends type 0 and a version of "Android" followed by the versionName, or just "Android"
		// when getVersion fails. If login fails, only a toast appears and the popup from
		// registeCode stays up.
		String versionCode=getVersion();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("username", name);
		params.addBodyParameter("password", pwd);
		params.addBodyParameter("type", "0");
		params.addBodyParameter("version", "Android"+versionCode);
		http.send(HttpRequest.HttpMethod.POST, "https://api.sportsvc.example/MemberController/Login",params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), getString(R.string.En_forgot_toast4), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo.result.contains("\"ret\":\"0\"")){
					if(lpopupWindow!=null){
						lpopupWindow.dismiss();
					}
					Intent intent = new Intent(getApplicationContext(), LoginActivityEn0608.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.En_forgot_toast4), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	public boolean isEmail(String strEmail) {
	    String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";  
	    Pattern p = Pattern.compile(strPattern);  
	    Matcher m = p.matcher(strEmail);  
	    return m.matches();  
	}
	/**
	 * The whole string must match, so a single space or "!" fails it, and an empty string fails
	 * because + needs at least one character.
	 */
	public boolean isEn(String others){
	      String str="[A-Za-z0-9_]+";
		  Pattern p=Pattern.compile(str);
		  Matcher m=p.matcher(others);
		  return m.matches();
	}
	private void showPopupwindow() {
		View view = View.inflate(getApplicationContext(), R.layout.popupwindow_logina, null);
		// Full-screen and focusable; tv_head only supplies the window it attaches to.
		lpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		lpopupWindow.setTouchable(true);
		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
