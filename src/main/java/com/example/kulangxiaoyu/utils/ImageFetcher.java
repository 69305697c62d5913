/*
 * Lists gallery images from MediaStore as ImageItem objects, newest first, and caches the list in
 * a singleton per application context. getDateImageList queries once, fills in the id, path, date
 * and content Uri for each row, and keeps returning the cached list until a refresh is requested.
 */
package com.example.kulangxiaoyu.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.kulangxiaoyu.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机相册里的图片
 */
public class ImageFetcher {

    private static ImageFetcher instance;
    /**
     * The application context, so this static instance keeps no Activity alive.
     */
    private final Context context;
    private List<ImageItem> dateImageList;

    private ImageFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        // A different application Context, compared by identity, replaces the instance and drops
        // the cached list with it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ImageFetcher(context);
        }
        return instance;
    }

    /**
     * 相册全部图片，最新的在前；refresh 为 false 时沿用上次读到的结果
     */
    public List<ImageItem> getDateImageList(boolean refresh) {
        if (dateImageList != null && !refresh) {
            // The same list object is returned every time, so a change one caller makes is seen by
            // the next.
            return dateImageList;
        }
        List<ImageItem> list = new ArrayList<ImageItem>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // Column indexes follow the projection: 0 is _ID, 1 is DATA and 2 is DATE_ADDED,
                // which MediaStore stores in seconds.
                long id = cursor.getLong(0);
                item.imageId = Long.toString(id);
                item.sourcePath = cursor.getString(1);
                // The original path doubles as the thumbnail, so ImageDisplayer shows the full
                // image.
                item.thumbnailPath = item.sourcePath;
                item.date = cursor.getLong(2);
                // The content Uri is built from the row id, for ImageDisplayer's Uri overload.
                item.contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                list.add(item);
            }
        } catch (SecurityException e) {
            // Without storage permission the list stays empty, and that empty list is cached for
            // later calls that do not refresh.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        dateImageList = list;
        return list;
    }
}
