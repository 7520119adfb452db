/*
 * Retrofit GET endpoints for live TV, each sending the API-KEY header. Featured channels and
 * channels of one category are paged by a page query parameter, while the category list comes back
 * in a single call.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dramedex.net.network.model.Channel;
import org.dramedex.net.network.model.LiveTvCategory;

public interface LiveTvApi {
    @GET("featured_tv_channel")
    Call<List<Channel>> getFeaturedTV(
            @Header("API-KEY") String token,
            @Query("page") int page
    );

    @GET("all_tv_channel_by_category")
    Call<List<LiveTvCategory>> getLiveTvCategories(
            @Header("API-KEY") String token
    );

    /**
     * categoryId travels as the id query parameter alongside the page number.
     */
    @GET("tv_channel_by_category_id")
    Call<List<Channel>> getTvChannelByCategory(
            @Header("API-KEY") String token,
            @Query("id") String categoryId,
            @Query("page") int page
    );

}
