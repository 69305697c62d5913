// Stand-in for the old WeChat SDK's JumpToBizProfile: a request to open an official account's profile.
package com.tencent.mm.sdk.modelbiz;

public class JumpToBizProfile {

	public static class Req {
		public String toUserName;
		public String extMsg;
		public int profileType;
	}
}
