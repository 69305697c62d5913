// Stand-in for ShareSDK: hands out one stand-in Platform per name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else if (Facebook.NAME.equals(name)) {
				platform = new Facebook(context);
			} else if (Twitter.NAME.equals(name)) {
				platform = new Twitter(context);
			} else {
				// Any name other than these six gives null here, while ShareSDK supports many more
				// platforms.
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
