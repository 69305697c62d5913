/*
 * Turns a JSON server reply into a short toast message. The reply is parsed into an InfoBean, and
 * its ret code is matched as exact text against a fixed table. Known codes show a string resource
 * from the app. Any other code shows the errDesc text the reply carries. The application singleton
 * is the Context for both the resource lookup and the toast, so callers need no Activity. The only
 * shared state is the static Gson instance.
 */
package com.example.kulangxiaoyu.utils;

import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

/**
 * 错误码辅助函数
 */

public class ErrorCodeHelper {
    /**
     * One Gson instance is reused for every call. Gson is thread-safe once built, so a shared
     * static is enough.
     */
    private static Gson gson = new Gson();

    /**
     * Returns without showing anything when the reply has no ret.
     */
    public static void toastError(String strJson) {
        // Malformed JSON makes Gson throw a JsonSyntaxException. Nothing here catches it, so it
        // reaches the caller.
        InfoBean infoBean = gson.fromJson(strJson, InfoBean.class);
        // Stops quietly if parsing gives no bean or the ret field is missing, because switching on
        // a null String would throw a NullPointerException.
        if (infoBean == null || infoBean.ret == null) {
            return;
        }
        // A String switch compares with equals, so a code matches only by exact text. For example,
        // "-10001" matches, but "-10001 " with a trailing space falls through to default.
        switch (infoBean.ret) {
            // A ret of "0" still produces a toast, with Error_text0, so callers decide whether to
            // call this on success replies.
            case "0":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text0), Toast.LENGTH_SHORT).show();
                return;
            case "-10001":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text1), Toast.LENGTH_SHORT).show();
                return;
            case "-10002":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text2), Toast.LENGTH_SHORT).show();
                return;
            case "-10003":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text3), Toast.LENGTH_SHORT).show();
                return;
            case "-10004":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text4), Toast.LENGTH_SHORT).show();
                return;
            case "-10005":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text5), Toast.LENGTH_SHORT).show();
                return;
            case "-10006":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text6), Toast.LENGTH_SHORT).show();
                return;
            case "-10007":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text7), Toast.LENGTH_SHORT).show();
                return;
            case "-10008":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text8), Toast.LENGTH_SHORT).show();
                return;
            case "-10009":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text9), Toast.LENGTH_SHORT).show();
                return;
            case "-10010":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text10), Toast.LENGTH_SHORT).show();
                return;
            // "-11001" and "-10011" both show Error_text11. The two codes give the same message.
            case "-11001":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text11), Toast.LENGTH_SHORT).show();
                return;
            case "-10011":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text11), Toast.LENGTH_SHORT).show();
                return;
            case "-10012":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text12), Toast.LENGTH_SHORT).show();
                return;
            case "-10013":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text13), Toast.LENGTH_SHORT).show();
                return;
            case "-10014":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text14), Toast.LENGTH_SHORT).show();
                return;
            case "-10015":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text15), Toast.LENGTH_SHORT).show();
                return;
            // Codes -20000 to -20006 map in order to Error_text20 to Error_text26. For example,
            // "-20003" shows Error_text23.
            case "-20000":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text20), Toast.LENGTH_SHORT).show();
                return;
            case "-20001":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text21), Toast.LENGTH_SHORT).show();
                return;
            case "-20002":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text22), Toast.LENGTH_SHORT).show();
                return;
            case "-20003":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text23), Toast.LENGTH_SHORT).show();
                return;
            case "-20004":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text24), Toast.LENGTH_SHORT).show();
                return;
            case "-20005":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text25), Toast.LENGTH_SHORT).show();
                return;
            case "-20006":
                Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.Error_text26), Toast.LENGTH_SHORT).show();
                return;
            // Any code not listed above shows the server's own errDesc text instead of a local
            // string.
            default:
                Toast.makeText(MyApplication.getInstance(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                // The switch is the last statement, so this break ends the method just as the
                // returns in the other cases do.
                break;
        }

    }
}
