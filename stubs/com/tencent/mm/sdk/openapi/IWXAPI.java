// Stand-in for the old WeChat SDK's IWXAPI: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(JumpToBizProfile.Req req);
}
