/*
 * One slide of a Slider block: id, title, description, image link and date, plus four action
 * fields for what tapping the slide leads to. All of them are strings exactly as in the reply.
 * This class leaves the meaning of action_type and its values to the code that reads it.
 */
package org.dramedex.net.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slide {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image_link")
    @Expose
    private String imageLink;

    /**
     * action_type, action_btn_text, action_id and action_url travel together. VideoAct has the
     * same four as public String fields, so values can be copied across one to one.
     */
    @SerializedName("action_type")
    @Expose
    private String actionType;

    @SerializedName("action_btn_text")
    @Expose
    private String actionBtnText;

    @SerializedName("action_id")
    @Expose
    private String actionId;

    @SerializedName("action_url")
    @Expose
    private String actionUrl;

    @SerializedName("date")
    @Expose
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionBtnText() {
        return actionBtnText;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getdate() {
        return date;
    }
}
