/*
 * Declares the one search call. It sends the text, page and type, narrowed by a year range, a
 * rating range and category, genre and country ids, all as query parameters. The reply is a single
 * SearchModel.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import org.dramedex.net.network.model.SearchModel;

public interface SearchApi {
    /**
     * An id of 0 means no filter on it. The second range (1 to 10) is taken as the IMDb rating.
     */
    @GET("search")
    Call<SearchModel> getSearchData(@Header("API-KEY") String token, @Query("q") String q, @Query("page") int page, @Query("type") String type, @Query("year_max") int yearMax, @Query("year_min") int yearMin, @Query("tv_category_id") int tvCategoryId, @Query("genre_id") int genreId, @Query("country_id") int countryId, @Query("imdb_max") int imdbMax, @Query("imdb_min") int imdbMin);
}
