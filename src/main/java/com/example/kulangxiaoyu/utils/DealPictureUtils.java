/*
 * Starts an image crop activity for a given uri and copies one file into another. startPhotoZoom
 * asks for a square 340 by 340 JPEG crop written back to the same uri and also returned as data;
 * the result reaches the caller's onActivityResult under requestCode. copyFile streams src into
 * dst in 1 KB chunks and returns dst whether or not the copy completed, because IO errors are
 * printed instead of thrown.
 */
package com.example.kulangxiaoyu.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**  设置头像的工具类
 *
 */
public class DealPictureUtils {

    /**
     * 剪切图片
     *
     * @param uri
     */
    public static void startPhotoZoom(Activity mActivity,Uri uri,int requestCode) {
        Log.e("DealPictureUtils", "开始--------");

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");    //得到一个照片，非常关键
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //  切片大小
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        // 允许缩放
        intent.putExtra("scale", true);
        // 输出到同一uri
        intent.putExtra("output", uri);
        // Passes the format name "JPEG" as a string extra.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // 设置是否返回图片数据
        intent.putExtra("return-data", true);
        // The crop result comes back to mActivity's onActivityResult with this requestCode, so the
        // caller must handle that code.
        mActivity.startActivityForResult(intent, requestCode);

        Log.e("DealPictureUtils", "结束------");
    }


    public static File copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // dst is opened before src, so dst is created or emptied even when src then fails to
            // open.
            out = new FileOutputStream(dst);
            in = new FileInputStream(src);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the stream; writing only read bytes handles a short
            // last chunk, e.g. a 2500-byte file goes out as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned in every case, so a caller cannot tell a failed or partial copy from a complete
        // one by the return value.
        return dst;
    }

}
