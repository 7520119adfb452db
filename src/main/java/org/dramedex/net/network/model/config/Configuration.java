package org.dramedex.net.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.dramedex.net.models.single_details.Country;
import org.dramedex.net.models.single_details.Genre;
import org.dramedex.net.network.model.TvCategory;

/**
 * The config reply: the app settings, and the genre, country and live-TV category lists the app
 * keeps (Hawk "GENRE_LIST" / "COUNTRY_LIST", SharedLists.values).
 */
public class Configuration {

    @SerializedName("app_config")
    @Expose
    private AppConfig appConfig;

    @SerializedName("genre")
    @Expose
    private List<Genre> genre;

    @SerializedName("country")
    @Expose
    private List<Country> country;

    @SerializedName("tv_category")
    @Expose
    private List<TvCategory> tvCategory;

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public List<Genre> getGenre() {
        return genre;
    }

    public List<Country> getCountry() {
        return country;
    }

    public List<TvCategory> getTvCategory() {
        return tvCategory;
    }
}
