// Stand-in for the old WeChat SDK's WXAPIFactory: WeChat is not installed here, so every request is refused.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(JumpToBizProfile.Req req) {
				Log.i("WXAPI", "WeChat is not installed: profile " + req.toUserName + " not opened");
				return false;
			}
		};
	}
}
