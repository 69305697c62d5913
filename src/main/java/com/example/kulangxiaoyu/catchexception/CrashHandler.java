/*
 * Installs itself as the process-wide handler for uncaught exceptions through the singleton
 * getInstance and then init, keeping whichever handler was set before. On a crash,
 * uncaughtException first saves the report and then passes the exception to that earlier handler
 * when there was one, so a failure while saving does not block the usual crash path. The report is
 * stored in two places: preferences describing the crash, and a log plus zip on external storage.
 */
package com.example.kulangxiaoyu.catchexception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.example.kulangxiaoyu.utils.PreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 未捕获异常的处理：把崩溃信息写到 SD 卡 coollang/crash/ 下的日志，打包成 coollang/crash.zip，
 * 并记下版本与机型，下次启动时由首页上传（"isLog2Up"）。随后交给系统原来的处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set by init and used only while saving a crash, for the package manager and the preferences.
     */
    private Context context;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The earlier handler is read before this one replaces it; otherwise it could not be
        // reached afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any Exception while saving is only logged, so the crash still reaches the earlier
        // handler below.
        try {
            saveCrashInfo(ex);
        } catch (Exception e) {
            Log.e(TAG, "保存崩溃日志失败", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) throws IOException {
        // The timestamp is precise to the second; it names the log file and is stored as Logtime,
        // so crashes within one second share a file name.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));

        // Stays empty when the package lookup fails, and the empty name is then both stored and
        // logged.
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        PreferencesUtils.putString(context, "LogsoftVersion", versionName);
        PreferencesUtils.putString(context, "LogPhoneSystem", Build.VERSION.RELEASE);
        PreferencesUtils.putString(context, "LogphoneType", Build.MODEL);
        PreferencesUtils.putString(context, "Logtime", time);

        File root = new File(Environment.getExternalStorageDirectory(), "coollang");
        File dir = new File(root, "crash");
        dir.mkdirs();
        File log = new File(dir, "crash-" + time + ".log");
        FileOutputStream out = new FileOutputStream(log);
        try {
            out.write(("time=" + time + "\nversion=" + versionName + "\nmodel=" + Build.MODEL
                    + "\nsystem=" + Build.VERSION.RELEASE + "\n\n" + trace).getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // The zip is rebuilt from every log in the folder, so earlier crash logs are packed again
        // together with the new one.
        zip(dir, new File(root, "crash.zip"));
        // Set last, so the upload flag is raised only after the log and the zip were written
        // without an exception.
        PreferencesUtils.putBoolean(context, "isLog2Up", true);
    }

    /** 把目录下的所有日志打进一个 zip */
    private void zip(File dir, File zipFile) throws IOException {
        // listFiles gives null when the folder cannot be listed; that case produces a zip with no
        // entries.
        File[] logs = dir.listFiles();
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buf = new byte[4096];
            for (File f : logs == null ? new File[0] : logs) {
                zos.putNextEntry(new ZipEntry(f.getName()));
                FileInputStream in = new FileInputStream(f);
                int n;
                while ((n = in.read(buf)) > 0) {
                    zos.write(buf, 0, n);
                }
                in.close();
                zos.closeEntry();
            }
        } finally {
            zos.close();
        }
    }
}
