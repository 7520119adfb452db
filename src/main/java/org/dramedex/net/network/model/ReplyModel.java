/*
 * Gson fills the four String fields from the JSON keys named in @SerializedName, and each getter
 * returns its field as received; a key missing from the reply leaves that field, and its getter's
 * result, null.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reply of CommentApi.getAllReply, as ReplyAdapter shows it.
 */
public class ReplyModel {

    @SerializedName("replies_id")
    @Expose
    private String repliesId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("user_img_url")
    @Expose
    private String userImgUrl;

    @SerializedName("comments")
    @Expose
    private String comments;

    public String getRepliesId() {
        return repliesId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getComments() {
        return comments;
    }
}
