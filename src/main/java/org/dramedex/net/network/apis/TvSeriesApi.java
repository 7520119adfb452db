/*
 * Declares the paged trailer list. It sends the key in the API-KEY header and returns each trailer
 * as a Slide.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dramedex.net.models.home_content.Slide;

public interface TvSeriesApi {
    /**
     * Pages of 15 trailers.
     */
    @GET("trailer")
    Call<List<Slide>> getTrailer(@Header("API-KEY") String token, @Query("page") int page);
}
