/*
 * Retrofit GET endpoint listing all events, with the key passed as the api_secret_key query
 * parameter.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

import org.dramedex.net.models.Event;

public interface EventApi {

    @GET("get_event")
    Call<List<Event>> getAllEvent(@Query("api_secret_key") String api_secret_key);
}
