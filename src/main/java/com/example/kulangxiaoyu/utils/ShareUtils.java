/*
 * Shares a screenshot of a view through OnekeyShare. The view is captured by Utils.screenShot and
 * compressed as JPEG at quality 90 into one fixed file under external storage, and that path is
 * handed to the share dialog for the chosen platform. Once the dialog is shown, addPoints posts to
 * the server's share endpoint. If no file exists after writing, a share-failed toast is shown
 * instead.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.kulangxiaoyu.views.ToastUntil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**分享的工具类
 *
 */
public class ShareUtils {

	public static final int SHARE_SUCESS = 100;
	
	/**
	 * Reuses the cookies in Utils.cookieStore so the POST carries whatever session they hold; both
	 * callbacks are empty, so the outcome is never reported back.
	 */
	public static void addPoints(){
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportsapp.example/SnsController/share", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
	
		});
	}
	/**
	 * 分享图片
	 */
    public static void shareImage(Context mContext, String shareType, OnekeyShare oks, View v1) {
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        File appDir = new File(sdcardPath, "/sportsapp/image");

        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The name is fixed, so each share overwrites the image left by the previous one.
        String fileName = "tmp.png";
        File file = new File(appDir.getAbsolutePath(), fileName);
        // Either branch leaves the path ready to write, since the FileOutputStream below creates
        // or truncates the file in both cases.
        if (file.exists()) {
            LogUtil.LogD("devlog", "file存在");
            file.delete();
        } else {
            LogUtil.LogD("devlog", "file不存在");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.LogD("devlog", "file创建失败" + e.toString());
            }
        }
        FileOutputStream fos = null;
        // Write errors are printed and the file is removed. The exists() check below decides
        // whether sharing goes ahead.
        try {
            fos = new FileOutputStream(file);
            Bitmap bitmap = Utils.screenShot(v1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 分享实现
        if (file.exists()) {
            oks.setImagePath(file.getAbsolutePath());  //设置分享图片的绝对路径
            oks.setDialogMode();

            oks.setPlatform(shareType);
            oks.show(mContext.getApplicationContext());
            
            // Points are requested as soon as the dialog is shown, not after the platform confirms
            // a share.
            addPoints();
        } else {
            ToastUntil.makeSingleToast(mContext, R.string.share_fail, Toast.LENGTH_SHORT);
        }
    }
}
