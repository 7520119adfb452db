/*
 * Gson fills this read-only holder from one report's JSON, mapping each field to the key named in
 * its @SerializedName, and the getters return the values unchanged. All six fields are Strings, so
 * date and status arrive as text, not parsed. A key absent from the reply leaves its field null.
 */
package org.dramedex.net.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One report of ReportsApi.gettuserreport, as ReportsAdapter shows it.
 */
public class ReportModel {

    @SerializedName("report_id")
    @Expose
    private String reportId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("date")
    @Expose
    private String date;

    public String getReportId() {
        return reportId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
