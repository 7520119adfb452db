/*
 * Gson parses a details reply into this object, and callers read it through getters only, since
 * there are no setters. Plain fields give the text, price, flags, artwork, trailer, ad and
 * watermark values. Lists give genres, countries, directors and cast, then either playable files
 * or seasons, then related titles, and a Slider block may come along too. All scalar values are
 * Strings, flags and price included, and any key absent from the reply leaves its field null.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.dramedex.net.models.home_content.Slider;

/**
 * Details of one movie or series. A movie fills videos and related_movie, a series fills season and
 * related_tvseries.
 */
public class SingleDetails {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("release")
    @Expose
    private String release;

    @SerializedName("runtime")
    @Expose
    private String runtime;

    @SerializedName("imdb_rating")
    @Expose
    private String imdbRating;

    @SerializedName("total_view")
    @Expose
    private String totalView;

    /**
     * is_paid, enable_download and user_bought are flags sent as text, so callers decide paid or
     * downloadable access by comparing strings rather than booleans.
     */
    @SerializedName("is_paid")
    @Expose
    private String isPaid;

    @SerializedName("enable_download")
    @Expose
    private String enableDownload;

    @SerializedName("user_bought")
    @Expose
    private String userBought;

    /**
     * tmn_price is kept as text, so any arithmetic on it needs a parse first.
     */
    @SerializedName("tmn_price")
    @Expose
    private String tmnPrice;

    @SerializedName("thumbnail_url")
    @Expose
    private String thumbnailUrl;

    @SerializedName("poster_url")
    @Expose
    private String posterUrl;

    @SerializedName("trailer_url")
    @Expose
    private String trailerUrl;

    @SerializedName("update_text")
    @Expose
    private String updateText;

    /**
     * ads_id, ads_detail_text and ads_button_text arrive as three separate strings; nothing here
     * links them beyond sharing this object.
     */
    @SerializedName("ads_id")
    @Expose
    private String adsId;

    @SerializedName("ads_detail_text")
    @Expose
    private String adsDetailText;

    @SerializedName("ads_button_text")
    @Expose
    private String adsButtonText;

    /**
     * preview_video_text and preview_video_link pair a label with a link, and either one is null
     * when its key is absent.
     */
    @SerializedName("preview_video_text")
    @Expose
    private String previewVideoText;

    @SerializedName("preview_video_link")
    @Expose
    private String previewVideoLink;

    /**
     * player_watermark and player_watermark_link are passed through unchanged to whatever code
     * reads them.
     */
    @SerializedName("player_watermark")
    @Expose
    private String playerWatermark;

    @SerializedName("player_watermark_link")
    @Expose
    private String playerWatermarkLink;

    @SerializedName("genre")
    @Expose
    private List<Genre> genre;

    @SerializedName("country")
    @Expose
    private List<Country> country;

    @SerializedName("director")
    @Expose
    private List<Director> director;

    @SerializedName("cast")
    @Expose
    private List<Cast> cast;

    /**
     * The element type is single_details.Video, the playable file with label and subtitles, not
     * the home_content card of the same name. No import is needed because it is in this package.
     */
    @SerializedName("videos")
    @Expose
    private List<Video> videos;

    /**
     * Gson leaves this null when the key is missing and empty when the array is empty, so callers
     * handle both.
     */
    @SerializedName("season")
    @Expose
    private List<Season> season;

    @SerializedName("related_movie")
    @Expose
    private List<RelatedMovie> relatedMovie;

    /**
     * Uses the same RelatedMovie type as related_movie, so both related lists share one element
     * shape.
     */
    @SerializedName("related_tvseries")
    @Expose
    private List<RelatedMovie> relatedTvseries;

    /**
     * Uses the home_content Slider, so slides here carry the same action fields as the home page
     * slider.
     */
    @SerializedName("slider")
    @Expose
    private Slider slider;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRelease() {
        return release;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String gettotal_view() {
        return totalView;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getEnableDownload() {
        return enableDownload;
    }

    public String getuser_bought() {
        return userBought;
    }

    public String gettmn_price() {
        return tmnPrice;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getupdate_text() {
        return updateText;
    }

    public String getads_id() {
        return adsId;
    }

    public String getads_detail_text() {
        return adsDetailText;
    }

    public String getads_button_text() {
        return adsButtonText;
    }

    public String getpreview_video_text() {
        return previewVideoText;
    }

    public String getpreview_video_link() {
        return previewVideoLink;
    }

    public String getplayer_watermark() {
        return playerWatermark;
    }

    public String getplayer_watermark_link() {
        return playerWatermarkLink;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<Director> getDirector() {
        return director;
    }

    public List<Cast> getCast() {
        return cast;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Season> getSeason() {
        return season;
    }

    public List<RelatedMovie> getRelatedMovie() {
        return relatedMovie;
    }

    public List<RelatedMovie> getRelatedTvseries() {
        return relatedTvseries;
    }

    public Slider getSlider() {
        return slider;
    }
}
