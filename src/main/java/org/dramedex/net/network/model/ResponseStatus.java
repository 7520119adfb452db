/*
 * Gson fills the two String fields from the keys status and data of a plain reply; a missing key
 * leaves its getter returning null.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * data carries the message shown to the user.
 */
public class ResponseStatus {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
