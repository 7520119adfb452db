/*
 * Wraps a plain-text ACTION_SEND intent in a chooser and starts it from the given context.
 */
package org.dramedex.net.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a text through the system's share sheet.
 */
public class ShareHelper {

    public static void share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "اشتراک گذاری");
        // Starting an activity from a context that is not an activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
