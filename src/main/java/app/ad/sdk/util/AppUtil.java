/*
 * Converts dp to pixels by multiplying by the display density and rounding, so 50 dp at density
 * 2.75 gives 137.5 and then 138; also reads the screen width in pixels.
 */
package app.ad.sdk.util;

import android.content.Context;

/**
 * Screen measures for the ad sizes.
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
