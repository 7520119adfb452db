/*
 * Holds a category's id, title and image address, filled by Gson from the keys in each
 * SerializedName. All three are text and are read through getters only.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A live-TV category as listed by LiveTvApi.getLiveTvCategories; LiveTvActivity shows them and
 * opens ItemTVActivity with the category's id and title.
 */
public class LiveTvCategory {

    @SerializedName("live_tv_category_id")
    @Expose
    private String liveTvCategoryId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getLiveTvCategoryId() {
        return liveTvCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
