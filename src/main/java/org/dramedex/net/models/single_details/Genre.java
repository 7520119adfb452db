/*
 * Genre id, name and url from a details reply, mapped by Gson from genre_id, name and url. Unlike
 * most models here it has setters for all three, so one can also be built by hand without parsing.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Also the element of the config's genre list, kept in Hawk as "GENRE_LIST".
 */
public class Genre {

    @SerializedName("genre_id")
    @Expose
    private String genreId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("url")
    @Expose
    private String url;

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
