/*
 * Declares the form-encoded POST that sets a new password. It sends the current password alongside
 * it, with the user and device ids, and the reply is a ResponseStatus.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dramedex.net.network.model.ResponseStatus;

public interface SetPasswordApi {
    @FormUrlEncoded
    @POST("set_password")
    Call<ResponseStatus> setPassword(@Header("API-KEY") String token, @Field("user_id") String userId, @Field("password") String password, @Field("current_password") String currentPassword, @Field("android_id") String androidId);
}
