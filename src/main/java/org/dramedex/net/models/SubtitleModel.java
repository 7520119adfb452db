/*
 * Holds one subtitle track's language label and file url. Unlike the read-only response models
 * beside it, both fields have setters as well as Gson mappings.
 */
package org.dramedex.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A subtitle track. The app builds these from single_details.Subtitle, and Gson also parses them
 * directly as the subtitle list of a series Episode.
 */
public class SubtitleModel {

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * Stored exactly as given, and this class does not check that it is a well-formed address.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
