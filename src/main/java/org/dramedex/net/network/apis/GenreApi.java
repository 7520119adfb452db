/*
 * Retrofit GET endpoint for all genres, with the token sent as the API-KEY header.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;

import java.util.List;

import org.dramedex.net.models.home_content.AllGenre;

public interface GenreApi {

    @GET("all_genre")
    Call<List<AllGenre>> getGenre(@Header("API-KEY") String token);
}
