/*
 * Gson maps one movie entry of a reply onto this class by the snake_case keys named in each
 * annotation, and there are no setters, so values come only from parsing. Every field, flags and
 * rating included, is a String, so callers compare or parse the text themselves.
 */
package org.dramedex.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Movie {

    @SerializedName("videos_id")
    @Expose
    private String videosId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    @SerializedName("video_quality")
    @Expose
    private String videoQuality;

    @SerializedName("imdb_rating")
    @Expose
    private String imdbRating;

    @SerializedName("release")
    @Expose
    private String release;

    /**
     * The flag is kept as text, not a boolean, and a missing key leaves it null.
     */
    @SerializedName("is_tvseries")
    @Expose
    private String isTvseries;

    @SerializedName("is_persian")
    @Expose
    private String isPersian;

    @SerializedName("update_text")
    @Expose
    private String updateText;

    @SerializedName("date_time")
    @Expose
    private String dateTime;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    /**
     * Getter names vary in spelling and case, such as getimdbrating and getupdate_text, so look up
     * callers by the field rather than by a guessed getter name.
     */
    public String getimdbrating() {
        return imdbRating;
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

    public String getupdate_text() {
        return updateText;
    }

    public String getdate_time() {
        return dateTime;
    }
}
