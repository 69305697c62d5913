// Stand-in for ShareSDK's OnekeyShare: no share menu; shares straight through the chosen platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private View viewToShare;

	public void setTitle(String title) {
		params.title = title;
	}

	/**
	 * Becomes the share URL only if setUrl has not set one yet; ShareSDK keeps the title link
	 * apart from the URL.
	 */
	public void setTitleUrl(String titleUrl) {
		if (params.url == null) {
			params.url = titleUrl;
		}
	}

	public void setText(String text) {
		params.text = text;
	}

	public void setImagePath(String imagePath) {
		params.imageUrl = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		params.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		params.url = url;
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setViewToShare(View view) {
		viewToShare = view;
	}

	public void setNotification(int icon, String title) {
	}

	public void setDialogMode() {
	}

	public void setSilent(boolean silent) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		if (viewToShare != null && viewToShare.getWidth() > 0 && viewToShare.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(viewToShare.getWidth(), viewToShare.getHeight(), Bitmap.Config.ARGB_8888);
			viewToShare.draw(new android.graphics.Canvas(bitmap));
			params.imageData = bitmap;
		}
		Platform target = platform == null ? null : ShareSDK.getPlatform(context, platform);
		if (target == null) {
			Log.i("OnekeyShare", "no platform chosen: nothing shared");
			return;
		}
		params.shareType = Platform.SHARE_WEBPAGE;
		target.share(params);
	}
}
