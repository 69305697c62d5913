/*
 * Shows gallery images through Universal Image Loader, using a thumbnail path, a source path or a
 * content Uri.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.net.Uri;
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

    /**
     * A lazily created singleton; the context argument is not stored.
     */
    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer();
        }
        return instance;
    }

    public void displayBmp(ImageView imageView, String thumbnailPath, String sourcePath) {
        // The thumbnail wins when it is non-empty; if both paths are empty the view is cleared so
        // it shows no earlier image.
        String path = !TextUtils.isEmpty(thumbnailPath) ? thumbnailPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            imageView.setImageBitmap(null);
            return;
        }
        ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, imageView);
    }

    /**
     * useUri 为 true 且有 contentUri 时按内容 Uri 显示（分区存储下路径可能读不到），否则按路径
     */
    public void displayBmp(ImageView imageView, String sourcePath, Uri contentUri, boolean useUri) {
        if (useUri && contentUri != null) {
            ImageLoader.getInstance().displayImage(contentUri.toString(), imageView);
        } else {
            // Passing null as the thumbnail makes the other overload use sourcePath.
            displayBmp(imageView, null, sourcePath);
        }
    }
}
