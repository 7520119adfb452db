/*
 * One video card in a featured home row, parsed by Gson from the keys in the annotations; it sits
 * in the videos list of FeaturesGenreAndMovie. It carries id, title, description, slug, release,
 * runtime, quality, rating, view count, thumbnail and poster urls, plus the is_tvseries, is_paid
 * and is_persian flags and last_ep_added. Every value is a String, counts and flags included, so
 * any number or yes/no test is parsed by the caller.
 */
package org.dramedex.net.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shares its class name with single_details.Video, which instead holds a playable file with
 * subtitles, so imports must pick between them by package.
 */
public class Video {

    @SerializedName("videos_id")
    @Expose
    private String videosId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("release")
    @Expose
    private String release;

    @SerializedName("runtime")
    @Expose
    private String runtime;

    @SerializedName("video_quality")
    @Expose
    private String videoQuality;

    @SerializedName("is_tvseries")
    @Expose
    private String isTvseries;

    @SerializedName("is_paid")
    @Expose
    private String isPaid;

    @SerializedName("imdb_rating")
    @Expose
    private String imdbRating;

    /**
     * total_view arrives as text, so sorting or summing views needs a parse first.
     */
    @SerializedName("total_view")
    @Expose
    private String totalView;

    @SerializedName("is_persian")
    @Expose
    private String isPersian;

    @SerializedName("last_ep_added")
    @Expose
    private String lastEpAdded;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    @SerializedName("poster_url")
    @Expose
    private String posterUrl;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String gettotal_view() {
        return totalView;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getlast_ep_added() {
        return lastEpAdded;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
