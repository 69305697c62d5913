/*
 * Resizes the first occurrence of one substring by wrapping it in an absolute-size span.
 */
package com.example.kulangxiaoyu.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * 文字局部样式
 */
public class TextStyleUtils {

    /**
     * text 中第一次出现的 part 设为 size（dp）大小；找不到时不改样式
     */
    public static SpannableString setTextSizeStyle(String part, String text, int size) {
        SpannableString span = new SpannableString(text);
        int start = part == null ? -1 : text.indexOf(part);
        // indexOf of an empty part is 0, so the length test prevents a zero-width span. Example:
        // part "85" in "85分" with size 30 enlarges the first two characters to 30dp.
        if (start >= 0 && part.length() > 0) {
            span.setSpan(new AbsoluteSizeSpan(size, true), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
