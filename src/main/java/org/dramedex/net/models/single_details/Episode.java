/*
 * One episode inside a Season: id, name, file type and url, image, add date, purchase fields and
 * its subtitle tracks. Subtitles here are parsed straight into SubtitleModel, while a movie's
 * Video uses single_details.Subtitle, so the two paths give different types.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.dramedex.net.models.SubtitleModel;

public class Episode {

    @SerializedName("episodes_id")
    @Expose
    private String episodesId;

    @SerializedName("episodes_name")
    @Expose
    private String episodesName;

    @SerializedName("file_type")
    @Expose
    private String fileType;

    @SerializedName("file_url")
    @Expose
    private String fileUrl;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("add_date")
    @Expose
    private String addDate;

    /**
     * user_bought and price are text from the reply, so a purchase check compares the strings or
     * parses them first.
     */
    @SerializedName("user_bought")
    @Expose
    private String userBought;

    @SerializedName("price")
    @Expose
    private String price;

    /**
     * Null when the reply has no subtitle key, and empty when it sends an empty array.
     */
    @SerializedName("subtitle")
    @Expose
    private List<SubtitleModel> subtitle;

    public String getEpisodesId() {
        return episodesId;
    }

    public String getEpisodesName() {
        return episodesName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getadd_date() {
        return addDate;
    }

    public String getuser_bought() {
        return userBought;
    }

    public String getprice() {
        return price;
    }

    public List<SubtitleModel> getSubtitle() {
        return subtitle;
    }
}
