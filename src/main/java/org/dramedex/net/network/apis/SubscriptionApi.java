/*
 * Declares the subscription calls and the view counters. History and cancellation act on one user.
 * The three counter posts each send a single id and keep the reply as a raw ResponseBody. Every
 * call sends the key in the API-KEY header. cancelSubscription's String reply relies on the
 * scalars converter that RetrofitClient registers ahead of Gson.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

import org.dramedex.net.network.model.SubscriptionHistory;

public interface SubscriptionApi {
    /**
     * The whole history arrives as one SubscriptionHistory object, parsed by Gson.
     */
    @GET("subscription_history")
    Call<SubscriptionHistory> getSubscriptionHistory(@Header("API-KEY") String token, @Query("user_id") String userId);

    /**
     * The reply is read as a plain string.
     */
    @FormUrlEncoded
    @POST("cancel_subscription")
    Call<String> cancelSubscription(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("subscription_id") String subscriptionId);

    @FormUrlEncoded
    @POST("set_watch_count")
    Call<ResponseBody> setwatch_count(@Header("API-KEY") String token, @Field("video_id") String videoId);

    /**
     * Counts one view of the ad with this ads_id.
     */
    @FormUrlEncoded
    @POST("ads_watch_count")
    Call<ResponseBody> ads_watch_count(@Header("API-KEY") String token, @Field("ads_id") String adsId);

    /**
     * Sent on the first view of a title on this device.
     */
    @FormUrlEncoded
    @POST("set_watch_count_admin")
    Call<ResponseBody> setwatch_count_admin(@Header("API-KEY") String token, @Field("video_id") String videoId);
}
