// Replacement for MPAndroidChart 2.0.x (not served): easing curves for the chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * The enum holds only these two options, unlike MPAndroidChart's Easing.EasingOption, which
     * offers many more curves.
     */
    public enum EasingOption {
        Linear, EaseInOutQuad
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        if (option == EasingOption.EaseInOutQuad) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float t) {
                    t *= 2f;
                    if (t < 1f) {
                        return 0.5f * t * t;
                    }
                    t -= 1f;
                    return -0.5f * (t * (t - 2f) - 1f);
                }
            };
        }
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        };
    }
}
