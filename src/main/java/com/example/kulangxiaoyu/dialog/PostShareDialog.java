/*
 * Shows a bottom sheet that shares a web page (URL, title, description, and an image URL held in
 * view) through ShareSDK. ShareId, fixed by the constructor, picks one target: 1 QZone, 2 Wechat,
 * 3 WechatMoments, 4 QQ. onCreate labels the share button for that target, and onClick shares to
 * it and then dismisses. Wechat targets go directly through Platform.share, while QQ targets go
 * through OnekeyShare in dialog mode. onCheckedChanged offers the same four targets keyed by radio
 * button ids and also calls ShareUtils.addPoints.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.utils.ShareUtils;
import com.mobkid.coolmove.R;

public class PostShareDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
	private Context mContext;

	private TextView cancel;
	private TextView share;
	private String describeS;
	private String titleS;
	String view;
	private String UrlS;
	/**
	 * The constructor always overwrites the default of 100. Any value outside 1 to 4 leaves the
	 * share label from the layout, and tapping share then only dismisses.
	 */
	private int ShareId=100;
	public PostShareDialog(Context context,String Url,String title,String describe,String shareView,int shareId)
	{
		super(context);

		mContext = context;
		UrlS=Url;
		titleS=title;
		describeS=describe;
		view=shareView;
		ShareId=shareId;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_post);
		cancel = (TextView) findViewById(R.id.cancel);
		share=(TextView) findViewById(R.id.share);
		cancel.setOnClickListener(this);
		share.setOnClickListener(this);
		// For example, ShareId 3 labels the button with post_share, a space, and
		// activity_share_weixin.
		switch (ShareId) {
		case 1:
			share.setText(mContext.getString(R.string.post_share)+" "+mContext.getString(R.string.activity_share_qkongjian));
			break;
			case 2:
				share.setText(mContext.getString(R.string.post_share)+" "+mContext.getString(R.string.set_accounts_controller_text5));
			break;
			case 3:
				share.setText(mContext.getString(R.string.post_share)+" "+mContext.getString(R.string.activity_share_weixin));
			break;
			case 4:
				share.setText(mContext.getString(R.string.post_share)+" "+mContext.getString(R.string.set_accounts_controller_text6));
			break;

		default:
			break;
		}
	}
	
	@Override
	public void show() {
		Window dialogWindow = this.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0 , 0);
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 宽度设置为屏幕
		p.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
		dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
		dialogWindow.setGravity(Gravity.BOTTOM);// 设置dialog在布局中的位置
		super.show();
	}
	
	/**
	 * Runs for every checked id, including unknown ones, so points are added and the dialog
	 * dismissed even when nothing is shared.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId) {
		case R.id.rb_pengyouquanshare:// 朋友圈
			// The moments target gets describeS as both title and text, as in case 3 of onClick.
			showShareDialog(WechatMoments.NAME,UrlS, describeS, describeS, mContext);
			break;
		case R.id.rb_weixin: // 微信好友
			showShareDialog(Wechat.NAME, UrlS, titleS, describeS, mContext);
			break;
		case R.id.rb_qq:
			showShareDialogQQ(QZone.NAME, UrlS, titleS, describeS);
			break;
		case R.id.rb_kulangshare:
			showShareDialogQQ(QQ.NAME, UrlS, titleS, describeS);
			break;

		default:
			break;
		}
		ShareUtils.addPoints();
		dismiss();
	}
	
	/**
	 * 分享到微信系列
	 * 
	 * @param platform
	 */
	private void showShareDialog(String platform, String url, String title, final String describe, Context context) {
		// One WechatMoments.ShareParams object serves both Wechat targets; the platform name alone
		// selects which one receives it.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.imageUrl=view;
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.text = describe;
		sp.title = title;
		sp.url = url;
		
		Platform plat = ShareSDK.getPlatform(context, platform);
		
		plat.share(sp);
		

	}
	/**
	 * 分享到QQ系列
	 * 
	 * @param p
	 */
	private void showShareDialogQQ(String p,String url,String title , String describe) {
		// Shares in OnekeyShare's dialog mode with SSO disabled for authorisation; the same URL
		// fills the title, page and site links. It adds points on every call, including calls from
		// onCheckedChanged.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.setText(describe);
		oks.setImageUrl(view);
		oks.setDialogMode();
		oks.setPlatform(p);
		oks.show(mContext);
		ShareUtils.addPoints();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.share:
			switch (ShareId) {
			case 1:
				showShareDialogQQ(QZone.NAME, UrlS, titleS, describeS);
				break;
			case 2:
				showShareDialog(Wechat.NAME, UrlS, titleS, describeS, mContext);
				break;
			case 3:
				showShareDialog(WechatMoments.NAME,UrlS, describeS, describeS, mContext);
				break;
			case 4:
				showShareDialogQQ(QQ.NAME, UrlS, titleS, describeS);
				break;

			default:
				break;
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies what a view draws into a new Bitmap through its drawing cache. It forces caching on
	 * with a transparent cache background, builds the cache and copies it, then restores the
	 * view's caching flag and colour. Returns null when no cache bitmap could be built.
	 */
	@SuppressWarnings("deprecation")
	private Bitmap getViewBitmap(View addViewContent)
	{
		addViewContent.clearFocus();
		addViewContent.setPressed(false);

		boolean willNotCache = addViewContent.willNotCacheDrawing();
		addViewContent.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = addViewContent.getDrawingCacheBackgroundColor();
		addViewContent.setDrawingCacheBackgroundColor(0);

		// A cache built with a non-transparent background is dropped first, so the rebuild uses
		// the transparent colour.
		if (color != 0)
		{
			addViewContent.destroyDrawingCache();
		}
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();

		if (cacheBitmap == null)
		{
			return null;
		}

		// The copy is needed because destroyDrawingCache below releases the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		addViewContent.destroyDrawingCache();
		addViewContent.setWillNotCacheDrawing(willNotCache);
		addViewContent.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}


	
}
