// Stand-in for ShareSDK's QQ platform (see Platform).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
