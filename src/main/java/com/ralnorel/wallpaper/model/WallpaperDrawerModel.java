package com.ralnorel.wallpaper.model;

/**
 * A drawer row; isSelected is 1 for the selected row.
 */
public class WallpaperDrawerModel {
    private String title;
    private int isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsSelected() {
        return isSelected;
    }
}
