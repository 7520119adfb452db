/*
 * Holds one genre entry together with the list of CommonModels shown under it; every field starts
 * null and is filled only through the setters, since no Gson annotations map it from JSON keys.
 */
package org.dramedex.net.models;

import java.util.List;

public class GenreModel {

    private String id;
    private String name;
    private String image;
    private String description;
    private List<CommonModels> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<CommonModels> getList() {
        return list;
    }

    public void setList(List<CommonModels> list) {
        this.list = list;
    }
}
