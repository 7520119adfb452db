/*
 * Holds one search result, filled by Gson straight into the private fields. Gson matches on the
 * SerializedName keys, not on the getter names. The irregular getters, such as getimdb, can
 * therefore be renamed without affecting parsing, but a key change must be made in the annotation.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One movie or series in a search result (not the app-built models.CommonModels).
 */
public class CommonModel {

    @SerializedName("videos_id")
    @Expose
    private String videosId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    /**
     * The field is named imdb but reads the imdb_rating key, and it keeps the rating as text.
     */
    @SerializedName("imdb_rating")
    @Expose
    private String imdb;

    @SerializedName("release")
    @Expose
    private String release;

    /**
     * The is_tvseries and is_persian flags stay as the server's text, so callers compare strings
     * rather than booleans.
     */
    @SerializedName("is_tvseries")
    @Expose
    private String isTvseries;

    @SerializedName("is_persian")
    @Expose
    private String isPersian;

    @SerializedName("last_ep_added")
    @Expose
    private String lastEpAdded;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getimdb() {
        return imdb;
    }

    public String getRelease() {
        return release;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getlast_ep_added() {
        return lastEpAdded;
    }
}
