package org.dramedex.net.network.apis;

import ef.Call;

import gf.Field;
import gf.FormUrlEncoded;
import gf.Header;
import gf.POST;

import ke.ResponseBody;

public interface MovieRequestApi {

    /**
     * The reply is taken as a raw body rather than a model, so the caller must parse it.
     */
    @FormUrlEncoded
    @POST("request")
    Call<ResponseBody> submitRequest(@Header("API-KEY") String token, @Field("name") String name, @Field("email") String email, @Field("movie_name") String movieName, @Field("message") String message);

}
