/*
 * Describes one live TV channel, filled either by Gson from the snake_case keys or by hand through
 * the setters. The getters cover the id, name and thumbnail. The stream source and address are set
 * through setStreamFrom and setStreamUrl.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("live_tv_id")
    @Expose
    private String liveTvId;

    @SerializedName("tv_name")
    @Expose
    private String tvName;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    @SerializedName("stream_from")
    @Expose
    private String streamFrom;

    @SerializedName("stream_url")
    @Expose
    private String streamUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Setters change the instance in place and validate nothing, so a null or empty value is
     * stored as given.
     */
    public void setLiveTvId(String liveTvId) {
        this.liveTvId = liveTvId;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setStreamFrom(String streamFrom) {
        this.streamFrom = streamFrom;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
