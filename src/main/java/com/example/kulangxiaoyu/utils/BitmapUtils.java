/*
 * Renders a ScrollView's full content, background included, into a bitmap and stores it as a JPEG
 * through FileUtils.saveBitmap.
 */
package com.example.kulangxiaoyu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ScrollView;

/**
 * 长图截取与保存
 */
public class BitmapUtils {

    /** 截取 ScrollView 的全部内容（包括没滚到的部分），带上它的背景 */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        // Adding up the children's heights gives the full scrolled content height, not only the
        // visible part.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Bitmap.createBitmap rejects zero sizes, so a view that has not been laid out still gets
        // a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (scrollView.getBackground() != null) {
            scrollView.getBackground().setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            scrollView.getBackground().draw(canvas);
        }
        if (scrollView.getChildCount() > 0) {
            // Only the first child is drawn; a ScrollView holds a single direct child that carries
            // all of its content.
            scrollView.getChildAt(0).draw(canvas);
        }
        return bitmap;
    }

    /** 以 name + ".jpg" 存到用户数据目录，返回文件路径；失败返回 null */
    public static String saveBitmap(String name, Bitmap bitmap) {
        String fileName = name + ".jpg";
        if (FileUtils.saveBitmap(fileName, bitmap)) {
            // This is the path FileUtils wrote to, because SDCARDPATH ends with a separator; the
            // name "report" gives SDCARDPATH + "report.jpg".
            return MyConstants.SDCARDPATH + fileName;
        }
        return null;
    }
}
