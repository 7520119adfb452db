package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A live-TV category from the config; the app keeps the list in SharedLists.values.
 */
public class TvCategory {

    @SerializedName("live_tv_category")
    @Expose
    private String liveTvCategory;

    public String getLiveTvCategory() {
        return liveTvCategory;
    }
}
