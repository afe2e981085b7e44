/*
 * A plain mutable holder with no logic of its own: each field is written and read through its own
 * setter and getter, and nothing is checked, copied or defaulted.
 */
package com.ralnorel.wallpaper.model;

import java.util.ArrayList;

/**
 * One grid item: a title, description and source link with its images.
 */
public class DevianartModel {
    private String title;
    private String description;
    private String link;
    /**
     * The list is stored and handed back as the same reference, so changes made through getaImages
     * show in this model; it stays null until setaImages is called.
     */
    private ArrayList<DevianartImageModel> aImages;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ArrayList<DevianartImageModel> getaImages() {
        return aImages;
    }

    public void setaImages(ArrayList<DevianartImageModel> aImages) {
        this.aImages = aImages;
    }
}
