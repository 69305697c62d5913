/*
 * Builds xUtils request parameters that carry a "lang" body parameter, taken from the
 * application's current language, whichever constructor is used.
 */
package com.example.kulangxiaoyu.activity.httputils;

import com.example.kulangxiaoyu.app.MyApplication;
import com.lidroid.xutils.http.RequestParams;

public class BaseRequestParams extends RequestParams {
    public BaseRequestParams() {
        super();
        addBodyParameter("lang", MyApplication.getInstance().getLang());
    }

    public BaseRequestParams(String charset) {
        super(charset);
        addBodyParameter("lang", MyApplication.getInstance().getLang());
    }
}
