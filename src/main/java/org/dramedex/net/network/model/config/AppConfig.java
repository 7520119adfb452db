/*
 * Gson fills one instance from the app_config object that Configuration holds, and the getters
 * return each value unchanged. Only mandatory_login is read as a JSON boolean. Every other setting
 * is a String, so callers compare texts such as "true" themselves, and a key absent from the reply
 * leaves that String null.
 */
package org.dramedex.net.network.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app settings the app stores from the config: CONFIG_COLUMN_MANDATORY_LOGIN, IS_APP_FREE,
 * IS_DOWNLOAD_FREE, SUB_LINK, SERVER_URL and VERSION_CODE in SessionPrefs, the others in Hawk
 * under their upper-case names. The *_visible, external_player and *_download values are "true" or
 * "false".
 */
public class AppConfig {

    /**
     * This is the one primitive field: a missing key leaves it false, while a missing String field
     * below stays null.
     */
    @SerializedName("mandatory_login")
    @Expose
    private boolean mandatoryLogin;

    /**
     * Kept as text like the rest and not converted to a boolean; a missing key gives null, not
     * false.
     */
    @SerializedName("is_app_free")
    @Expose
    private String isAppFree;

    @SerializedName("is_download_free")
    @Expose
    private String isDownloadFree;

    @SerializedName("sub_link")
    @Expose
    private String subLink;

    /**
     * The URL is held exactly as received; nothing here checks its form.
     */
    @SerializedName("server_url")
    @Expose
    private String serverUrl;

    /**
     * version_code is a String too, so comparing it with an installed version code needs an
     * explicit parse, and that parse fails on null or non-digit text.
     */
    @SerializedName("version_code")
    @Expose
    private String versionCode;

    /**
     * Held without validation, like version_code, which it accompanies in the reply.
     */
    @SerializedName("update_link")
    @Expose
    private String updateLink;

    @SerializedName("login_type")
    @Expose
    private String loginType;

    @SerializedName("support_type")
    @Expose
    private String supportType;

    @SerializedName("support_link")
    @Expose
    private String supportLink;

    @SerializedName("copyright")
    @Expose
    private String copyright;

    @SerializedName("landing_page")
    @Expose
    private String landingPage;

    @SerializedName("country_visible")
    @Expose
    private String countryVisible;

    @SerializedName("livetv_visible")
    @Expose
    private String livetvVisible;

    @SerializedName("share_visible")
    @Expose
    private String shareVisible;

    @SerializedName("counting_visible")
    @Expose
    private String countingVisible;

    @SerializedName("external_player")
    @Expose
    private String externalPlayer;

    @SerializedName("internal_download")
    @Expose
    private String internalDownload;

    @SerializedName("external_download")
    @Expose
    private String externalDownload;

    public boolean getMandatoryLogin() {
        return mandatoryLogin;
    }

    public String getIsAppFree() {
        return isAppFree;
    }

    public String getIsDownloadFree() {
        return isDownloadFree;
    }

    public String getSubLink() {
        return subLink;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getSupportType() {
        return supportType;
    }

    public String getSupportLink() {
        return supportLink;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getCountryVisible() {
        return countryVisible;
    }

    public String getLivetvVisible() {
        return livetvVisible;
    }

    public String getShareVisible() {
        return shareVisible;
    }

    public String getCountingVisible() {
        return countingVisible;
    }

    public String getExternalPlayer() {
        return externalPlayer;
    }

    public String getInternalDownload() {
        return internalDownload;
    }

    public String getExternalDownload() {
        return externalDownload;
    }
}
