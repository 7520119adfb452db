/*
 * Retrofit GET endpoints for home-screen and notification-list content, both parsed as
 * HomeContent. Two more GET calls log a user out by user id and device id.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dramedex.net.models.home_content.HomeContent;
import org.dramedex.net.network.model.RatingModel;

public interface HomeContentApi {

    @GET("home_content_for_android_app")
    Call<HomeContent> getHomeContent(@Header("API-KEY") String token);

    @GET("home_content_notif_list")
    Call<HomeContent> getnotifContent(@Header("API-KEY") String token);

    /**
     * Log-out is a plain GET with the user and device ids in the query, and its reply is parsed as
     * RatingModel.
     */
    @GET("log_out_user")
    Call<RatingModel> setlog_ot_user(@Header("API-KEY") String token, @Query("user_id") String user_id, @Query("android_id") String android_id);

    /**
     * Like setlog_ot_user, but it also sends an id query parameter to a separate endpoint.
     */
    @GET("log_out_user_new")
    Call<RatingModel> setlog_ot_user_new(@Header("API-KEY") String token, @Query("user_id") String user_id, @Query("android_id") String android_id, @Query("id") String id);

}
