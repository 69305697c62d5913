/*
 * Builds SpannableStrings that enlarge and recolour the unit parts of a time label. Single-part
 * sizing is delegated to the shared TextStyleUtils, and the two-part version goes through style.
 */
package com.example.kulangxiaoyu.step.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 文字局部样式，用于 "12s345ms" 这样的时间里的单位
 */
public class TextStyleUtils {

    /** text 中第一次出现的 part 设为 size（dp） */
    public static SpannableString setTextSizeStyle(String part, String text, int size) {
        return com.example.kulangxiaoyu.utils.TextStyleUtils.setTextSizeStyle(part, text, size);
    }

    /**
     * text 中第一次出现的 part1 与最后一次出现的 part2 都设为 size（dp）和 color，
     * 如 ("s", "ms", "12s345ms") 中的 "s" 与 "ms"
     */
    public static SpannableString setTextStyleTwo(String part1, String part2, String text, int size, int color) {
        SpannableString span = new SpannableString(text);
        // For "12s345ms", indexOf("s") is 2 and lastIndexOf("ms") is 6, so character 2 and
        // characters 6 to 7 are styled.
        style(span, text.indexOf(part1), part1.length(), size, color);
        style(span, text.lastIndexOf(part2), part2.length(), size, color);
        return span;
    }

    private static void style(SpannableString span, int start, int length, int size, int color) {
        // A part that is missing (index -1) or empty is skipped; an empty part2 gives lastIndexOf
        // equal to the text length and length 0.
        if (start < 0 || length == 0) {
            return;
        }
        // The true flag makes size a dp value. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge unstyled.
        span.setSpan(new AbsoluteSizeSpan(size, true), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
