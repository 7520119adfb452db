/*
 * Retrofit form-encoded POST endpoints for checking an email address or a phone number, each
 * returning a User.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dramedex.net.network.model.User;

public interface EmailCheckApi {
    @FormUrlEncoded
    @POST("emailcheck")
    Call<User> postEmailCheckStatus(@Header("API-KEY") String token, @Field("email") String email);
    /**
     * Same shape as the email check, but posts to numbercheck with the value in a number field.
     */
    @FormUrlEncoded
    @POST("numbercheck")
    Call<User> postNumberCheckStatus(@Header("API-KEY") String token, @Field("number") String number);

}
