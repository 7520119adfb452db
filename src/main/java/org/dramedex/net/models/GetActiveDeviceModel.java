/*
 * Gson-mapped record of one device on the user's account, holding its code, type, model and last
 * login time as the raw strings from the reply. Gson fills the fields and no setters exist, so
 * values come only from parsing.
 */
package org.dramedex.net.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetActiveDeviceModel {

    @SerializedName("device_code")
    @Expose
    private String deviceCode;

    @SerializedName("device_type")
    @Expose
    private String deviceType;

    @SerializedName("device_model")
    @Expose
    private String deviceModel;

    @SerializedName("last_login")
    @Expose
    private String lastLogin;

    public String getdevice_code() {
        return deviceCode;
    }

    public String getdevice_type() {
        return deviceType;
    }

    public String getdevice_model() {
        return deviceModel;
    }

    public String getlast_login() {
        return lastLogin;
    }
}
