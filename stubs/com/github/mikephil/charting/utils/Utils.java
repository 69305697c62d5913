// Replacement for MPAndroidChart 2.0.x (not served): dp conversion and number formatting helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

import java.text.DecimalFormat;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Decimal places that make values of the given magnitude readable (2 more than its order). */
    public static int getDecimals(float reference) {
        if (reference == 0f || Float.isNaN(reference) || Float.isInfinite(reference)) {
            return 0;
        }
        return Math.max(0, (int) Math.ceil(-Math.log10(Math.abs(reference))) + 2);
    }

    /** A formatter showing the given number of decimals. */
    public static ValueFormatter formatterWithDigits(int digits) {
        StringBuilder b = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            b.append(i == 0 ? ".0" : "0");
        }
        final DecimalFormat format = new DecimalFormat(b.toString());
        return new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return format.format(value);
            }
        };
    }
}
