/*
 * One featured live TV channel from the home reply, with its id, name and thumbnail. The
 * stream_from and stream_url keys are kept as plain strings and are not interpreted here, so any
 * choice of how to play the channel happens in the code that reads them.
 */
package org.dramedex.net.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeaturedTvChannel {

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

    public String getStreamFrom() {
        return streamFrom;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
