/*
 * Returns the string resource for an id through the Context's Resources.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;

public class GetStrings {
    public static String getStringid(Context context, int id) {
        return context.getResources().getString(id);
    }

}
