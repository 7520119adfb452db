package org.dramedex.net.network.apis;

import ef.Call;

import gf.Field;
import gf.FormUrlEncoded;
import gf.Header;
import gf.POST;

import org.dramedex.net.network.model.User;

public interface EmailCheckApi {
    /**
     * Posts the email as a form field and parses the reply as a User.
     */
    @FormUrlEncoded
    @POST("emailcheck")
    Call<User> postEmailCheckStatus(@Header("API-KEY") String token, @Field("email") String postContent);
    /**
     * Same shape as the email check, sent as the number field.
     */
    @FormUrlEncoded
    @POST("numbercheck")
    Call<User> postNumberCheckStatus(@Header("API-KEY") String token, @Field("number") String number);

}
