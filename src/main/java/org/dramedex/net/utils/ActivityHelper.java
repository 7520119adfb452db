package org.dramedex.net.utils;

import android.app.Activity;
import android.view.Window;

import org.dramedex.net.R;

/**
 * The theme helper: gives an activity's status and navigation bars the dark theme's window
 * colour. The activity still sets its theme itself.
 */
public class ActivityHelper {

    public static void applyTheme(Activity activity) {
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(R.color.black_window_light);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }
}
