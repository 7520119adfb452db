/*
 * A season of a series: its name and its Episode list, parsed from seasons_name and episodes, with
 * the list in the same order as the reply's array.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Season {

    @SerializedName("seasons_name")
    @Expose
    private String seasonsName;

    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes;

    public String getSeasonsName() {
        return seasonsName;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }
}
