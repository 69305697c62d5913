/*
 * Blurs a scaled copy of a bitmap: it shrinks the image toward the ImageView's size, copies its
 * pixels into an int array, runs the one-direction box blur twice (rows into a temporary array,
 * then columns back), and writes the pixels into the copy. The source bitmap is only read.
 */
package com.example.kulangxiaoyu.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 背景模糊：先把图缩到显示它的ImageView大小, 再做横竖两遍均值模糊。可在子线程调用。
 */
public class Blur {

    /**
     * @param sentBitmap 原图, 不会被修改
     * @param radius     模糊半径(像素), 小于1时返回原图的副本
     * @param view       将显示结果的控件, 还没量出大小时按原图大小模糊
     */
    public Bitmap fastblur(Bitmap sentBitmap, int radius, ImageView view) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        // Taking the larger of the two ratios keeps the image covering the view, and min(1, …)
        // never enlarges it. A 1000x500 image for a 200x200 view gives ratios 0.2 and 0.4, so
        // scale 0.4 and a 400x200 result.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // 按控件比例缩放, 保持原图宽高比
            float scale = Math.min(1f, Math.max((float) view.getWidth() / w, (float) view.getHeight() / h));
            w = Math.max(1, Math.round(w * scale));
            h = Math.max(1, Math.round(h * scale));
        }
        // The copy is mutable ARGB_8888, which setPixels needs; with radius below 1 this scaled
        // copy comes back unblurred.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pix, tmp, w, h, radius, true);
        boxBlur(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向做滑动窗口均值, 窗口为2*radius+1, 边缘按边界像素延伸。
     */
    private void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: the pixel entering at i+radius+1 is added and the
                // one leaving at i-radius is removed, both clamped to the line, so each output
                // pixel costs constant time.
                int pIn = in[index(line, clamp(i + radius + 1, len), w, horizontal)];
                int pOut = in[index(line, clamp(i - radius, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    private int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
