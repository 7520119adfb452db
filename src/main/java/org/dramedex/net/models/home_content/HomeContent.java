/*
 * Root of the home screen reply as Gson parses it: four Slider blocks (main slider, notification,
 * second slider and trailer) and lists of genres, categories, countries, popular stars, featured
 * TV channels and featured genre rows with their videos. Each part is read through its own getter.
 * Any key missing from the reply leaves that field null, so callers check before use.
 */
package org.dramedex.net.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeContent {

    // Set by the app, not part of the reply.
    private int homeContentId;

    @SerializedName("slider")
    @Expose
    private Slider slider;

    /**
     * The notification block reuses Slider, so its entries are Slide objects with the same action
     * fields as the main slider.
     */
    @SerializedName("notification")
    @Expose
    private Slider notification;

    @SerializedName("slider_second")
    @Expose
    private Slider sliderSecond;

    @SerializedName("trailer")
    @Expose
    private Slider trailer;

    @SerializedName("all_genre")
    @Expose
    private List<AllGenre> allGenre;

    /**
     * Categories come back in the AllGenre shape and share its id, name, description and image
     * fields.
     */
    @SerializedName("all_category")
    @Expose
    private List<AllGenre> allCategory;

    @SerializedName("all_country")
    @Expose
    private List<AllCountry> allCountry;

    @SerializedName("popular_stars")
    @Expose
    private List<PopularStars> popularStarsList;

    @SerializedName("featured_tv_channel")
    @Expose
    private List<FeaturedTvChannel> featuredTvChannel;

    @SerializedName("features_genre_and_movie")
    @Expose
    private List<FeaturesGenreAndMovie> featuresGenreAndMovie;

    public void setHomeContentId(int homeContentId) {
        this.homeContentId = homeContentId;
    }

    public Slider getSlider() {
        return slider;
    }

    public Slider getnotification() {
        return notification;
    }

    public Slider getslidersecond() {
        return sliderSecond;
    }

    public Slider gettrailer() {
        return trailer;
    }

    public List<AllGenre> getAllGenre() {
        return allGenre;
    }

    public List<AllGenre> getall_category() {
        return allCategory;
    }

    public List<AllCountry> getAllCountry() {
        return allCountry;
    }

    public List<PopularStars> getPopularStarsList() {
        return popularStarsList;
    }

    public List<FeaturedTvChannel> getFeaturedTvChannel() {
        return featuredTvChannel;
    }

    public List<FeaturesGenreAndMovie> getFeaturesGenreAndMovie() {
        return featuresGenreAndMovie;
    }
}
