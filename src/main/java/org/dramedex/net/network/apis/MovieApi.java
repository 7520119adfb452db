/*
 * Declares the paged video lists: all movies, the latest series, and movies filtered by country,
 * collection, genre, category or star. Every call sends the key in the API-KEY header, takes a
 * page number and returns a list of Video.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dramedex.net.models.home_content.Video;

/**
 * id is a String on every filtered call, so callers can send a title as well as a number, as
 * ItemMovieActivity does.
 */
public interface MovieApi {
    @GET("movies")
    Call<List<Video>> getMovies(@Header("API-KEY") String token, @Query("page") int page);

    /**
     * ItemMovieActivity sends the country's title here, not its id.
     */
    @GET("movie_by_country_id")
    Call<List<Video>> getMovieByCountryId(@Header("API-KEY") String token, @Query("id") String id, @Query("page") int page);

    /**
     * Same shape as the other filtered lists, with the collection's id.
     */
    @GET("movie_by_collection_id")
    Call<List<Video>> getMovieollectionId(@Header("API-KEY") String token, @Query("id") String id, @Query("page") int page);

    /**
     * ItemMovieActivity sends the genre's title here, not its id.
     */
    @GET("movie_by_genre_id")
    Call<List<Video>> getMovieByGenreId(@Header("API-KEY") String token, @Query("id") String id, @Query("page") int page);

    /**
     * The most recently updated series.
     */
    @GET("tvseries_last")
    Call<List<Video>> getTvSerieslast(@Header("API-KEY") String token, @Query("page") int page);

    @GET("movie_by_category_id")
    Call<List<Video>> getMovieBycategoryId(@Header("API-KEY") String token, @Query("id") String id, @Query("page") int page);

    /**
     * ItemMovieActivity sends the star's title here, not its id.
     */
    @GET("movie_by_star_id")
    Call<List<Video>> getMovieByStarId(@Header("API-KEY") String token, @Query("id") String id, @Query("page") int page);
}
