package org.dramedex.net.network.apis;

import ef.Call;

import gf.GET;
import gf.Header;

import org.dramedex.net.network.model.config.Configuration;
import org.dramedex.net.network.model.test;

/**
 * Both calls send the key in the API-KEY header.
 */
public interface ConfigurationApi {
    @GET("config")
    Call<Configuration> getConfigurationData(@Header("API-KEY") String token);

    @GET("test")
    Call<test> gettesturl(@Header("API-KEY") String token);
}
