package org.dramedex.net.network.apis;

import ef.Call;

import gf.GET;
import gf.Query;

import java.util.List;

import org.dramedex.net.models.Event;

public interface EventApi {

    /**
     * Keyed by the api_secret_key query parameter, not the API-KEY header.
     */
    @GET("get_event")
    Call<List<Event>> getAllEvent(@Query("api_secret_key") String api_secret_key);
}
