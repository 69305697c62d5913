/*
 * File helpers for the app's data folders: reading text, deleting, saving JPEGs and copying. Paths
 * come from MyConstants. The stream, save and copy methods log IO errors and report failure as
 * null or false instead of throwing.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SD 卡文件操作
 */
public class FileUtils {

    /** 读取文本文件，不存在或失败时返回 null */
    public static String readFile(String path) {
        return Utils.readFile(path);
    }

    /** 读完一个输入流（如 raw 资源）为文本并关闭它，失败时返回 null */
    public static String readTextFromSDcard(InputStream in) {
        try {
            return Utils.readStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed here even after a failed read, so callers must not reuse it; an
            // error on close is ignored.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /** 删除文件，返回是否删掉 */
    public static boolean delFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // isFile makes directories and missing paths return false without any delete attempt.
        return file.isFile() && file.delete();
    }

    /**
     * 设备数据被清空后，删掉本地保存的今天的主数据与详细数据
     */
    public static void deleteTodayFile(Context context) {
        String today = TimeUtils.getCurrentDay();
        // The names come from today's date string, for example maindatalist/<day>main.coollang and
        // data/<day>.sportdata; whether the deletes succeed is not reported.
        delFile(MyConstants.maindatalistPath + today + "main.coollang");
        delFile(MyConstants.detaildataPath + today + ".sportdata");
    }

    /**
     * 图片以 JPEG 存到用户数据目录 MyConstants.SDCARDPATH 下，返回是否成功
     */
    public static boolean saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(MyConstants.SDCARDPATH, fileName);
        // mkdirs creates the data folder on first use; an existing file with the same name is
        // overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The image is saved at JPEG quality 90, and compress's result is what the caller gets
            // back.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** 把文件复制到目录 targetDir 下（同名覆盖） */
    public static boolean copyFile(File source, File targetDir) {
        if (!source.isFile()) {
            return false;
        }
        // The target folder is created if it is missing.
        targetDir.mkdirs();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(new File(targetDir, source.getName()));
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream; data is copied 4 KB at a time.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
