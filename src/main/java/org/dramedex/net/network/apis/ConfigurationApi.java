/*
 * Retrofit GET endpoints for the app configuration and a test payload, each sending its token as
 * the API-KEY header.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import org.dramedex.net.network.model.config.Configuration;
import org.dramedex.net.network.model.test;

public interface ConfigurationApi {
    @GET("config")
    Call<Configuration> getConfigurationData(@Header("API-KEY") String token);

    @GET("test")
    Call<test> gettesturl(@Header("API-KEY") String token);
}
