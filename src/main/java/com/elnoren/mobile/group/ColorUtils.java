/*
 * Interpolates ARGB colors linearly, channel by channel, from two color resource ids or from two
 * raw color ints. A ratio of 0 keeps the start color and 1 reaches the end color.
 */
package com.elnoren.mobile.group;

import android.content.Context;

public class ColorUtils {
    public static int blendColorResource(Context context, float ratio, int startColorResId, int endColorResId) {
        int color1 = context.getResources().getColor(startColorResId);
        int color2 = context.getResources().getColor(endColorResId);
        return blendColors(ratio, color1, color2);
    }

    public static int blendColors(float ratio, int startColor, int endColor) {
        final int startA = (startColor >> 24) & 0xff;
        final int startR = (startColor >> 16) & 0xff;
        final int startG = (startColor >> 8) & 0xff;
        final int startB = startColor & 0xff;
        // each channel moves from its start value toward the end value by the truncated delta
        final int a = startA + (int) ((((endColor >> 24) & 0xff) - startA) * ratio);
        final int r = startR + (int) ((((endColor >> 16) & 0xff) - startR) * ratio);
        final int g = startG + (int) ((((endColor >> 8) & 0xff) - startG) * ratio);
        final int b = startB + (int) (((endColor & 0xff) - startB) * ratio);
        // For example, blending 0xFF000000 toward 0xFFFFFFFF at 0.5 keeps alpha 255 and gives each
        // color channel (int)(255 * 0.5) = 127, which is 0xFF7F7F7F.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
