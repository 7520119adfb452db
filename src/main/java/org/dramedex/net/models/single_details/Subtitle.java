/*
 * A subtitle track of a movie file, with a language and a url that are read-only after Gson fills
 * them, unlike SubtitleModel, which also has setters.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subtitle {

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("url")
    @Expose
    private String url;

    public String getLanguage() {
        return language;
    }

    public String getUrl() {
        return url;
    }
}
