/*
 * Retrofit GET endpoint that looks up a coupon by code, passing the key as the api_secret_key
 * query parameter.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import org.dramedex.net.network.model.CouponDetails;

public interface CouponApi {
    @GET("coupon_details")
    Call<CouponDetails> getCouponDetails(@Query("api_secret_key") String api_secret_key, @Query("coupon_code") String coupon_code);
}
