/*
 * Gson fills two lists from one reply: CommonModel items under the key movie and Channel items
 * under tv_channels. A key absent from the reply leaves its list null, not empty.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchModel {

    @SerializedName("movie")
    @Expose
    private List<CommonModel> movie;

    @SerializedName("tv_channels")
    @Expose
    private List<Channel> tvChannels;

    public List<CommonModel> getMovie() {
        return movie;
    }

    public List<Channel> getTvChannels() {
        return tvChannels;
    }
}
