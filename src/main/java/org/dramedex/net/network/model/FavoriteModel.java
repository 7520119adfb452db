/*
 * Gson fills these three text values from the replies of FavouriteApi's list calls. There are no
 * setters, so nothing else changes them.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * status is the favourite state and status_list the follow state ("success" when set).
 */
public class FavoriteModel {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("status_list")
    @Expose
    private String statusList;

    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getstatus_list() {
        return statusList;
    }

    public String getMessage() {
        return message;
    }
}
