/*
 * Bottom sheet that shares a link with title, description and image URL to one of four platforms
 * through ShareSDK, chosen by checking a radio button. show sizes and places the window before
 * displaying it. Checking an option starts the share, adds points and closes the dialog. Wechat
 * and Moments share directly through a Platform with web-page params, while QQ and QZone go
 * through OnekeyShare's dialog.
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

public class ShareDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup share_radio_web;
    private TextView cancel;
    private String UrlS;
    private String titleS;
    private String describeS;
    private Context mContext;
    /**
     * Text used as the image URL by both share paths.
     */
    String view;

    public ShareDialog(Context context, String UrlS, String titleS, String describeS,String view) {
        super(context);
        this.mContext = context;
        this.UrlS = UrlS;
        this.titleS = titleS;
        this.describeS = describeS;
        this.view=view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        share_radio_web = (RadioGroup) findViewById(R.id.share_radio_web);
        cancel = (TextView) findViewById(R.id.cancel);

        share_radio_web.setOnCheckedChangeListener(this);
        cancel.setOnClickListener(this);

    }
    @Override
    public void show() {
        // Window attributes are set before super.show: decor padding is removed and the width set
        // to FILL_PARENT so the sheet spans the screen, anchored to the bottom with the given
        // animation.
        Window window = getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        window.setGravity(Gravity.BOTTOM);

        super.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // rb_kulangshare shares to QQ and rb_qq to QZone; Moments receives the description as both
        // title and text.
        switch (checkedId){
            case R.id.rb_weixin:
                showShareDialog(Wechat.NAME, UrlS, titleS,describeS, mContext);
                break;
            case R.id.rb_kulangshare:
                showShareDialogQQ(QQ.NAME,UrlS,titleS,describeS);
                break;
            case R.id.rb_qq:
                showShareDialogQQ(QZone.NAME,UrlS,titleS,describeS);
                break;
            case R.id.rb_pengyouquanshare:
                showShareDialog(WechatMoments.NAME, UrlS, describeS,describeS, mContext);
                break;
        }
        // This runs for any checked change, once per share.
        ShareUtils.addPoints();
        dismiss();
    }

    /**
     * Both Wechat targets use WechatMoments.ShareParams of type SHARE_WEBPAGE; only the platform
     * name decides where it goes. The parameters shadow the fields of the same names.
     */
    private void showShareDialog(String platformToShare, String UrlS, String titleS,String describeS,Context mContext) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setImageUrl(view);
        sp.setShareType(WechatMoments.SHARE_WEBPAGE);

        sp.setText(describeS);
        sp.setTitle(titleS);
        sp.setUrl(UrlS);
        Platform weixin = ShareSDK.getPlatform(mContext, platformToShare);
        weixin.share(sp);

    }
    /**
     * The same link is set as title URL, URL and site URL; setPlatform fixes the target to the
     * given platform name.
     */
    private  void showShareDialogQQ(String platformToShare, String UrlS, String titleS,String describeS){
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(titleS);
        oks.setTitleUrl(UrlS);
        oks.setUrl(UrlS);
        // text是分享文本
        oks.setText(describeS);
        oks.setImageUrl(view);
        oks.setDialogMode();
        oks.setPlatform(platformToShare);
        oks.setSiteUrl(UrlS);
        // 启动分享GUI
        oks.show(mContext);
    }
    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, so other ids are ignored.
        if (v.getId()==R.id.cancel){
            dismiss();
        }
    }

    /**
     * 获取View的图像
    * @param view  要获取图像的View
     * @return 返回一张Bitmap图片
    */
    private Bitmap getViewBitmap(View view) {
        // Clearing focus and pressed state keeps highlight drawing out of the capture.
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache= view.willNotCacheDrawing();
        // Caching is forced on and the background made transparent for the capture; both are
        // restored before a bitmap is returned.
        view.setWillNotCacheDrawing(false);
        int color=view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache drawn with a non-zero background color is discarded so the rebuild uses 0.
        if(color!=0){
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap bitmap=view.getDrawingCache();
        if(bitmap==null){
            return null;
        }
        // The copy stays valid after destroyDrawingCache below frees the cache bitmap.
        bitmap =Bitmap.createBitmap(bitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

}
