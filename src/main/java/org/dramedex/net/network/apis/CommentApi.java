/*
 * Declares the comment calls: a paged list of a video's comments, posting a comment or a reply,
 * and loading every reply to one comment. Every call sends the key in the API-KEY header. The two
 * posts are form-encoded, carry the user and device ids, and both reply with a PostCommentModel.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.List;

import org.dramedex.net.models.PostCommentModel;
import org.dramedex.net.network.model.CommentModel;
import org.dramedex.net.network.model.ReplyModel;

public interface CommentApi {
    /**
     * Pages of 20 comments.
     */
    @GET("comments")
    Call<List<CommentModel>> getnumberComments(@Header("API-KEY") String token, @Query("video_id") String videoId, @Query("page") int page);

    /**
     * parentId is 0 for a top-level comment.
     */
    @FormUrlEncoded
    @POST("post_comment")
    Call<PostCommentModel> postComment(@Header("API-KEY") String token, @Field("video_id") String videoId, @Field("user_id") String userId, @Field("comment") String comment, @Field("parent_id") int parentId, @Field("android_id") String androidId);

    /**
     * Unlike postComment, the parent comment goes as comment_id, a String rather than an int.
     */
    @FormUrlEncoded
    @POST("post_reply")
    Call<PostCommentModel> postReply(@Header("API-KEY") String token, @Field("video_id") String videoId, @Field("user_id") String userId, @Field("comment") String comment, @Field("comment_id") String commentId, @Field("android_id") String androidId);

    /**
     * Not paged: all replies to the comment come back in one list.
     */
    @GET("all_reply")
    Call<List<ReplyModel>> getAllReply(@Header("API-KEY") String token, @Query("comment_id") String commentId);
}
