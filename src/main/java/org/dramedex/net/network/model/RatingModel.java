/*
 * Holds the reply shared by FavouriteApi's rating, invite and free-subscription calls. Gson fills
 * only the keys a reply contains, so any count missing from it stays null. All five values, the
 * counts included, are text.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RatingModel {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The counts arrive as text, so a caller shows or parses them itself.
     */
    @SerializedName("user_likes_count")
    @Expose
    private String userLikesCount;

    @SerializedName("user_dislikes_count")
    @Expose
    private String userDislikesCount;

    @SerializedName("user_rates_count")
    @Expose
    private String userRatesCount;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getuser_likes_count() {
        return userLikesCount;
    }

    public String getuser_dislikes_count() {
        return userDislikesCount;
    }

    public String getuser_rates_count() {
        return userRatesCount;
    }
}
