/*
 * One blog post from a reply: title, meta description, body content and thumbnail url, all filled
 * by Gson from their snake_case keys. The content string is stored as received, and this class
 * does not interpret any markup it holds.
 */
package org.dramedex.net.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Blog {

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("meta_description")
    @Expose
    private String metaDescription;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    public String getpost_title() {
        return postTitle;
    }

    public String getmeta_description() {
        return metaDescription;
    }

    public String getcontent() {
        return content;
    }

    public String getthumbnail_url() {
        return thumbnailUrl;
    }
}
