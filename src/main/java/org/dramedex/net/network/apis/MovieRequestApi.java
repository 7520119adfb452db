/*
 * Retrofit form-encoded POST that submits a user's title request with name, email, title and
 * message. It sends the API-KEY header and returns the raw ResponseBody unparsed.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

public interface MovieRequestApi {

    @FormUrlEncoded
    @POST("request")
    Call<ResponseBody> submitRequest(@Header("API-KEY") String token, @Field("name") String name, @Field("email") String email, @Field("movie_name") String movieName, @Field("message") String message);

}
