/*
 * Reuses one static Toast so a new message replaces the visible text instead of queuing another
 * toast. The makeText variants build a toast from a custom layout and keep its TextView in shared
 * state. makeSingleToast swaps in a plain system toast and clears that TextView, so the next
 * makeText call builds the custom toast again.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobkid.coolmove.R;

public class ToastUntil {
    /**
     * Shared by every method. It holds either the custom-layout toast or the last system toast.
     */
    private static Toast toast = null;
    /**
     * Non-null only while toast uses the custom layout. A null value tells the makeText variants
     * to rebuild.
     */
    private static TextView text;
    public static View initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
        text = view.findViewById(R.id.toast_message);
        return view;
    }
    public static void makeText(Context context, String str, int duration){
        // The first makeText variant called fixes the duration, view and gravity. Later calls only
        // change the text and ignore their duration argument, until makeSingleToast replaces the toast.
        if (toast == null || text == null) {
            toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(initView(context));
            // Sits 150 pixels below the top edge.
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0, 150);
        }
        text.setText(str);
        toast.show();
    }
    public static void makeText(Context context, int resId, int duration){
        if (toast == null || text == null) {
            toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(initView(context));
            // Centred, unlike the string overload. Whichever variant builds the toast sets its
            // gravity until it is rebuilt.
            toast.setGravity(Gravity.CENTER,0, 0);
        }
        text.setText(resId);
        toast.show();
    }
    public static void makeTextTop(Context context, String str, int duration){
        if (toast == null || text == null) {
            toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(initView(context));
            toast.setGravity(Gravity.TOP, 0, 0);
        }
        // The literal word "position" appears in green before the message, which is shown in red.
        text.setText(Html.fromHtml(
                "<font size=\"3\" color=\"green\">" + "position" + "</font>" +
                        "<font size=\"3\" color=\"red\">" + str + "</font>"));
        toast.show();
    }
    public static void makeSingleToast(Context context, int stringId, int duration) {
        // Cancelling hides the previous toast at once, so the new one does not wait behind it.
        if ( toast != null ) toast.cancel();
        toast = Toast.makeText(context, stringId, duration);
        // Clearing text makes the next makeText call build a fresh custom toast, since this system
        // toast has no toast_message view.
        text = null;
        toast.show();
    }
    public static void makeSingleToast(Context context, String str, int duration) {
        if ( toast != null ) toast.cancel();
        toast = Toast.makeText(context, str, duration);
        text = null;
        toast.show();
    }
}
