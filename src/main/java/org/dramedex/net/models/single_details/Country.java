/*
 * Country id and name, parsed by Gson from country_id and name. SingleDetails lists these for each
 * title, and no setters exist.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Also the element of the config's country list, kept in Hawk as "COUNTRY_LIST".
 */
public class Country {

    @SerializedName("country_id")
    @Expose
    private String countryId;

    @SerializedName("name")
    @Expose
    private String name;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}
