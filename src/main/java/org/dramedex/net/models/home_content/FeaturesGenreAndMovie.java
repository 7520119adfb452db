/*
 * One featured genre row of the home reply: the genre's id, name, description and image url, plus
 * the home_content Video cards listed under it. HomeContent holds a list of these, and videos
 * stays null, not empty, when the key is absent.
 */
package org.dramedex.net.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturesGenreAndMovie {

    @SerializedName("genre_id")
    @Expose
    private String genreId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("videos")
    @Expose
    private List<Video> videos;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getimage_url() {
        return imageUrl;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
