/*
 * Declares the form-encoded POST that files a problem report about one item, identified by type
 * and id. It also sends a free-text message and the user id. The reply body is kept raw as a
 * ResponseBody, with no Gson parsing.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;


public interface ReportApi {
    /**
     * Callers pass their own report key as the token. video, audio and subtitle are the answers
     * picked on the report dialog's pages; only the reply code is read.
     */
    @FormUrlEncoded
    @POST("report")
    Call<ResponseBody> submitReport(@Header("API-KEY") String token, @Field("type") String type, @Field("id") String id, @Field("video") String video, @Field("audio") String audio, @Field("subtitle") String subtitle, @Field("message") String message, @Field("user_id") String userId);
}
