package org.dramedex.net.utils;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, in Hawk under "followed_dates", the last known update date (ms) of each followed title.
 */
public class DataManager {
    private static final String KEY = "followed_dates";

    /**
     * Merges the server's followed titles (video id, date) into the stored ones and returns how
     * many are new or have a newer date than stored. A label without a date counts as new only
     * when its title is not stored yet.
     */
    public static int mergeVideos(Context context, List<TimedLabel> labels) {
        Map<String, Long> stored = Hawk.get(KEY);
        if (stored == null) {
            stored = new HashMap<>();
        }
        int count = 0;
        for (TimedLabel label : labels) {
            if (label.getVideoId() == null) {
                continue;
            }
            Long known = stored.get(label.getVideoId());
            long date = label.getDate() == null ? 0L : label.getDate().getTime();
            if (known == null || date > known) {
                stored.put(label.getVideoId(), date);
                count++;
            }
        }
        Hawk.put(KEY, stored);
        return count;
    }
}
