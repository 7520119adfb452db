/*
 * Declares the per-user calls around a title and the account: favourite and followed lists, rating
 * a title, invite codes and free subscriptions. Every call sends the key in the API-KEY header,
 * and all but the device check send the user id. The list toggles reply with a FavoriteModel. The
 * rating, invite and free-subscription calls share RatingModel, whose status and message carry the
 * outcome.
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

import org.dramedex.net.models.Movie;
import org.dramedex.net.network.model.FavoriteModel;
import org.dramedex.net.network.model.RatingModel;

/**
 * Method names keep the server's endpoint spelling, so several break Java naming. Retrofit reads
 * only the annotations, so renaming a method does not change the request it sends.
 */
public interface FavouriteApi {
    /**
     * type is "fav" for favourites or "list" for the followed list.
     */
    @GET("favorite_list")
    Call<List<Movie>> getFavoriteList(@Header("API-KEY") String token, @Query("user_id") String userId, @Query("page") int page, @Query("type") String type);

    /**
     * Each followed title with the date_time of its last update.
     */
    @GET("followed_list_dates")
    Call<List<Movie>> getfollowed_lits_dates(@Header("API-KEY") String token, @Query("user_id") String userId);

    /**
     * One call gives both states for a title: FavoriteModel's status for the favourite and
     * status_list for the follow.
     */
    @GET("verify_favorite_list")
    Call<FavoriteModel> verifyFavoriteList(@Header("API-KEY") String token, @Query("user_id") String userId, @Query("video_id") String videoId);

    /**
     * type is "fav" for favourites; any other value is the followed list.
     */
    @FormUrlEncoded
    @POST("add_favorite")
    Call<FavoriteModel> addToFavorite(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("video_id") String videoId, @Field("type") String type);

    /**
     * type takes the same values as in addToFavorite and chooses which of the two lists loses the
     * title.
     */
    @FormUrlEncoded
    @POST("remove_favorite")
    Call<FavoriteModel> removeFromFavorite(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("video_id") String videoId, @Field("type") String type);

    /**
     * rating is "1" for a like and "0" for a dislike.
     */
    @FormUrlEncoded
    @POST("add_video_rating")
    Call<FavoriteModel> addvideorating(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("rating") String rating, @Field("video_id") String videoId);

    /**
     * Sends no rating value, so it clears whichever of like or dislike the user had.
     */
    @FormUrlEncoded
    @POST("remove_video_rating")
    Call<FavoriteModel> removevideorating(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("video_id") String videoId);

    /**
     * status is the user's own rating, "1" or "0", with the like, dislike and rate counts.
     */
    @GET("verify_video_rating")
    Call<RatingModel> verifyvideorating(@Header("API-KEY") String token, @Query("user_id") String userId, @Query("video_id") String videoId);

    /**
     * message carries the user's own invite code.
     */
    @GET("verify_invite_code")
    Call<RatingModel> verifyinvitecode(@Header("API-KEY") String token, @Query("user_id") String userId);

    /**
     * The answer is read from RatingModel's status and message, as with the other invite calls.
     */
    @GET("check_user_invited")
    Call<RatingModel> checkuserinvited(@Header("API-KEY") String token, @Query("user_id") String userId);

    /**
     * message is "have_free_sub" when this device already had a free subscription.
     */
    @GET("verify_device_free_sub")
    Call<RatingModel> verifydevicefreesub(@Header("API-KEY") String token, @Query("android_id") String androidId);

    /**
     * Redeems another user's invite code for this user and device.
     */
    @FormUrlEncoded
    @POST("verify_invite_by_user")
    Call<RatingModel> verifyinvitebyuser(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("invite_code") String inviteCode, @Field("android_id") String androidId);

    /**
     * source is "insta", "telegram" or "shareapp".
     */
    @FormUrlEncoded
    @POST("add_telegram_insta_free_sub")
    Call<RatingModel> add_telegram_insta_free_sub(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("android_id") String androidId, @Field("source") String source);
}
