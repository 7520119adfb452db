/*
 * One related title on a details page: id, title, thumbnail, the is_paid and is_persian flags,
 * rating, release and last_ep_added. SingleDetails uses this one type for both related_movie and
 * related_tvseries, so both lists share exactly this shape. All values are strings filled by Gson.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedMovie {

    @SerializedName("videos_id")
    @Expose
    private String videosId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    @SerializedName("is_paid")
    @Expose
    private String isPaid;

    @SerializedName("is_persian")
    @Expose
    private String isPersian;

    @SerializedName("imdb_rating")
    @Expose
    private String imdbRating;

    @SerializedName("release")
    @Expose
    private String release;

    /**
     * Kept as the text the reply sends, and nothing in this class orders titles by it.
     */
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

    public String getIsPaid() {
        return isPaid;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String getRelease() {
        return release;
    }

    public String getlast_ep_added() {
        return lastEpAdded;
    }
}
