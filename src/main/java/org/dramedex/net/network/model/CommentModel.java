/*
 * Holds one comment as parsed by Gson, with each field mapped from the server's snake_case key.
 * Every value, including the ids, is kept as a String, so callers compare or parse it themselves.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment of CommentApi.getnumberComments, as CommentAdapter shows it.
 */
public class CommentModel {

    @SerializedName("comments_id")
    @Expose
    private String commentsId;

    @SerializedName("videos_id")
    @Expose
    private String videosId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    @SerializedName("user_img_url")
    @Expose
    private String userImgUrl;

    @SerializedName("comments")
    @Expose
    private String comments;

    /**
     * replies is a String as sent, not a list of ReplyModel; the replies themselves come from
     * CommentApi.getAllReply.
     */
    @SerializedName("replies")
    @Expose
    private String replies;

    public String getCommentsId() {
        return commentsId;
    }

    public String getVideosId() {
        return videosId;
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

    public String getReplies() {
        return replies;
    }
}
