/*
 * Retrofit GET endpoint for the list of all countries, with the token sent as the API-KEY header.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import java.util.List;

import org.dramedex.net.models.home_content.AllCountry;

public interface CountryApi {

    @GET("all_country")
    Call<List<AllCountry>> getAllCountry(@Header("API-KEY") String token);
}
