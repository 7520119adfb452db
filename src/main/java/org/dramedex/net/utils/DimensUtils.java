/*
 * Converts dp to pixels using the display's density, rounding to the nearest pixel. dpToPx and
 * shareText only forward to toPixels and ShareHelper.share.
 */
package org.dramedex.net.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels for the current screen.
 */
public class DimensUtils {

    /**
     * On a 2.75-density screen, 10 dp is 27.5 px, and Math.round gives 28.
     */
    public static int toPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return toPixels(context, dp);
    }

    public static void shareText(Activity activity, String text) {
        ShareHelper.share(activity, text);
    }
}
