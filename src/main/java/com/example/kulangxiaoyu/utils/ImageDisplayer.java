package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 相册图片显示：有缩略图时显示缩略图，否则显示原图
 */
public class ImageDisplayer {

    private static ImageDisplayer instance;

    private ImageDisplayer() {
    }

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer();
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbnailPath, String sourcePath) {
        String path = !TextUtils.isEmpty(thumbnailPath) ? thumbnailPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            imageView.setImageBitmap(null);
            return;
        }
        ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, imageView);
    }
}
