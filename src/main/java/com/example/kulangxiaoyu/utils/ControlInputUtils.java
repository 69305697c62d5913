/*
 * Shows or hides the soft keyboard for an Activity through InputMethodManager, and moves an
 * EditText's cursor to the end of its text.
 */
package com.example.kulangxiaoyu.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** 控制输入法的开关
 */

public class ControlInputUtils {
    /**
     * 弹出软键盘
     */
    public static void showSoftInputView(Activity context,EditText editText) {
        // 代表正在编辑的EditText
        editText.requestFocus();
        // The keyboard is requested only when the activity has a focused view after requestFocus,
        // so an unfocusable EditText gets no keyboard.
        if (context.getCurrentFocus() != null) {
            (  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        }

    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInputView(Activity context) {
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Compares the whole softInputMode value, so the hide is skipped only when the mode is
        // exactly SOFT_INPUT_STATE_HIDDEN.
        if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (context.getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     *  setSelection将光标始终放在字符的最后
     */
    public static void setEditSpan(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            // Places the cursor after the last character; for the text "abc" the selection becomes
            // index 3.
            Selection.setSelection(spanText, text.length());
        }
    }
}
