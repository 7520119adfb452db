/*
 * A block of slides: a slider_type string and the Slide list under the "slide" key. The list is
 * declared as ArrayList, so Gson builds that concrete class.
 */
package org.dramedex.net.models.home_content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Slider {

    @SerializedName("slider_type")
    @Expose
    private String sliderType;

    @SerializedName("slide")
    @Expose
    private ArrayList<Slide> slideArrayList;

    public String getSliderType() {
        return sliderType;
    }

    public ArrayList<Slide> getSlideArrayList() {
        return slideArrayList;
    }
}
