/*
 * Retrofit form-encoded POST that deactivates an account. It sends the user id, password, reason
 * and device id as fields and the token in the API-KEY header, and returns a ResponseStatus.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import org.dramedex.net.network.model.ResponseStatus;

public interface DeactivateAccountApi {
    @FormUrlEncoded
    @POST("deactivate_account")
    Call<ResponseStatus> deactivateAccount(@Field("id") String id, @Field("password") String password, @Field("reason") String reason, @Header("API-KEY") String token, @Field("android_id") String android_id);
}
