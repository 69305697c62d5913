/*
 * Sends device requests over HTTP POST with the shared Utils cookie store, passing the mac through
 * handleMac to strip its colons. HttpUtils.send returns at once and the callbacks run later, so
 * bindDevice's outcome appears in the static cases field only after its request finishes; reading
 * cases right after the call gives the earlier value. unBindDevice ignores its response, and
 * checkBindState only logs it.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

//设备相关
public class DeviceUtils {
	
	// 绑定结果：1-服务器拒绝，2-绑定成功，3-请求失败
	static int cases;
	/** 绑定设备到服务器 */
	@SuppressWarnings("unused")
	public static void bindDevice(final Context context, final String mac) {
		HttpUtils http = new HttpUtils();
		// Reuses the app's cookie store so the request carries the same session cookies as other
		// calls through Utils.
		http.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("mac", handleMac(mac));
		http.send(HttpRequest.HttpMethod.POST,
				"http://appserv.example/HardwareController/bindHardware",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						// cases becomes 3 only when REMENBER_DEVICE is true (default true) and
						// this mac is not recorded as bound (default false); otherwise it keeps
						// its previous value.
						if (PreferencesUtils.getBoolean(context, "REMENBER_DEVICE", true)
								&& !PreferencesUtils.isBindedDevice(context, mac, false)) {
							// 绑定失败

							cases = 3;
						}


					}


					// The raw body is searched for ret "0" or ret "-4"; either counts as bound,
					// storing the mac and setting cases to 2, while any other body sets 1.
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 成功时，就保存起来说明已记住设备

						if (arg0.result.contains("\"ret\":\"0\"") || arg0.result.contains("\"ret\":\"-4\"")) {
							PreferencesUtils.putString(context, "BINDDEVICEMAC", mac); // 保存当前mac地址，直到切换
							cases = 2;
						}else{
							cases = 1;
						}


					}
				});

	}
	


	// 解绑设备
	@SuppressWarnings("unused")
	public static void unBindDevice() {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(Utils.cookieStore);

		// Sent with no body parameters, relying only on the session cookies to identify what to
		// unbind.
		http.send(HttpRequest.HttpMethod.POST,
				"http://appserv.example/HardwareController/unbind",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}


					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});

	}

	// 检查设备绑定状态
	public static void checkBindState(final String mac) {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("mac", handleMac(mac));
		http.send(HttpRequest.HttpMethod.POST,
				"http://appserv.example/HardwareController/checkMacBind",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}



					@Override
					public void onSuccess(ResponseInfo<String> arg0) {


						// The body is converted through Utils.unicodeToUtf8 before logging;
						// nothing else is done with the result.
						LogUtils.w("============返回结果==============="+ Utils.unicodeToUtf8(arg0.result));

					}
				});

	}

	/** 去掉mac地址中的冒号 */
	public static String handleMac(String macString) {
		// A null mac yields an empty string; otherwise every colon is removed, e.g. "a1:b2:c3"
		// becomes "a1b2c3".
		if (macString != null) {
			return macString.replaceAll(":", "");
		}
		return "";
	}

}
