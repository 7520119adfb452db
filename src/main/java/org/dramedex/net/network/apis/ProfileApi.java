/*
 * Declares the single profile update as a multipart POST, so that a new photo can travel with the
 * text fields. Each text value goes as its own RequestBody part, named by its annotation, and the
 * reply is a ResponseStatus.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.dramedex.net.network.model.ResponseStatus;

public interface ProfileApi {
    /**
     * photo is null when no new picture was picked; the caller names its part "photo".
     */
    @Multipart
    @POST("update_profile")
    Call<ResponseStatus> updateProfile(@Header("API-KEY") String token, @Part("user_id") RequestBody userId, @Part("name") RequestBody name, @Part("email") RequestBody email, @Part("phone") RequestBody phone, @Part MultipartBody.Part photo, @Part("is_update") RequestBody isUpdate, @Part("android_id") RequestBody androidId);
}
