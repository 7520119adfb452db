/*
 * Carries a trailer's video url, title and id, plus the action type, button text, id and url of
 * its call to action; all start null.
 */
package org.dramedex.net.models;

/**
 * One trailer page of TrailerActivity; the fields are read and written directly.
 */
public class VideoAct {

    public String videoURL;
    public String videoTitle;
    public String videoID;
    public String ActionType;
    public String ActionBtnText;
    public String ActionId;
    public String ActionUrl;
}
