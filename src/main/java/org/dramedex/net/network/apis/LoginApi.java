/*
 * Retrofit form-encoded POST endpoints for signing in, each sending the API-KEY header and
 * returning a User. Email and phone variants come as a check call and a login call. Both login
 * calls take the same seven arguments.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dramedex.net.network.model.User;

public interface LoginApi {

    /**
     * The google_plus argument is sent as the plus field, and device type and model go with the
     * login.
     */
    @FormUrlEncoded
    @POST("login_application")
    Call<User> postLoginStatus(@Header("API-KEY") String token, @Field("email") String contentEmail, @Field("password") String contentPass, @Field("android_id") String android_id, @Field("plus") String google_plus, @Field("device_type") String device_type, @Field("device_model") String device_model);


    /**
     * Sends only the identifier, in the email field, and the device id, with no password.
     */
    @FormUrlEncoded
    @POST("login_check_application_number")
    Call<User> postLoginCheckNumber(@Header("API-KEY") String token, @Field("email") String contentEmail, @Field("android_id") String android_id);

    /**
     * Same fields as postLoginStatus, posted to the phone login endpoint.
     */
    @FormUrlEncoded
    @POST("login_application_phone")
    Call<User> postLoginStatus_phone(@Header("API-KEY") String token, @Field("email") String contentEmail, @Field("password") String contentPass, @Field("android_id") String android_id, @Field("plus") String google_plus, @Field("device_type") String device_type, @Field("device_model") String device_model);

    @FormUrlEncoded
    @POST("login_check_application")
    Call<User> postLoginCheck(@Header("API-KEY") String token, @Field("email") String contentEmail, @Field("password") String contentPass, @Field("android_id") String android_id);

    /**
     * Unlike postLoginCheck, the phone check also sends device type and model.
     */
    @FormUrlEncoded
    @POST("login_check_application_phone")
    Call<User> postLoginCheck_phone(@Header("API-KEY") String token, @Field("email") String contentEmail, @Field("password") String contentPass, @Field("android_id") String android_id, @Field("device_type") String device_type, @Field("device_model") String device_model);
}
