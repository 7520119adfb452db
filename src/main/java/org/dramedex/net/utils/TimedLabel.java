/*
 * A plain mutable holder that pairs a text label and a video id with a date. Each field starts
 * null and changes only through its setter, and the setters do no checks.
 */
package org.dramedex.net.utils;

import java.util.Date;

public class TimedLabel {
    private String label;
    private String videoId;
    private Date date;

    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
