// Stand-in for ShareSDK's Platform: sign-in gives an account named after the platform, share succeeds; outcomes go to the listener on the main thread.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public Platform(Context context) {
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** No client app and no OAuth page here: the account is the platform's stand-in user. */
	public void authorize() {
		db.userId = getName().toLowerCase() + "-user";
		db.token = "token-" + db.userId;
		db.userName = getName() + " user";
		db.userIcon = "";
		db.userGender = "m";
		complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	/**
	 * Only logs the title and URL and then reports success; unlike ShareSDK, nothing reaches the
	 * platform, and onError and onCancel are never called.
	 */
	public void share(ShareParams params) {
		Log.i("ShareSDK", getName() + " share: " + params.title + " " + params.url);
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	public void removeAccount() {
		db.token = null;
		db.userId = null;
		db.userName = null;
		db.userIcon = null;
		db.userGender = null;
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onComplete(Platform.this, action, res);
			}
		});
	}

	public static class ShareParams {
		public String title;
		public String text;
		public String url;
		public String imageUrl;
		public Bitmap imageData;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
