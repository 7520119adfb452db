/*
 * Declares the call that loads everything about one movie or series into a SingleDetails. It sends
 * the type, the title's id, the user id and the android id as query parameters; Retrofit leaves a
 * null one out of the query.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dramedex.net.models.single_details.SingleDetails;

public interface SingleDetailsApi {
    /**
     * type is "movie" or "tvseries"; userId is null when nobody is logged in.
     */
    @GET("single_details")
    Call<SingleDetails> getSingleDetails(@Header("API-KEY") String token, @Query("type") String type, @Query("id") String id, @Query("user_id") String userId, @Query("android_id") String androidId);
}
