/*
 * A director entry of SingleDetails that holds only a name, filled by Gson.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Director {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
