/*
 * Carries one picture's text, addresses, size, category and author between screens. The sender
 * fills it with setters and it is flattened by writeToParcel, then rebuilt on the other side
 * through CREATOR, which calls the Parcel constructor. A Parcel has no field names, so those two
 * methods must walk the fields in the same order and with the same types, or every field after the
 * first mismatch is read from the wrong place.
 */
package com.ralnorel.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture shown by PicturePreviewActivity, passed under TAG.
 */
public class PicturePreviewModel implements Parcelable {
    public static final String TAG = "PicturePreviewModel";
    private String title;
    private String description;
    private String url;
    private String urlParent;
    private String ulrThumb;
    /**
     * Height and width are kept as strings rather than numbers, so they travel through writeString
     * and readString like the text fields.
     */
    private String height;
    private String width;
    /**
     * The only int field: it is written with writeInt and read with readInt between width and the
     * author, so its slot must stay matched in both sequences.
     */
    private int categoy;
    private String sAuthor;

    public PicturePreviewModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    public PicturePreviewModel(Parcel parcel) {
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.url = parcel.readString();
        this.urlParent = parcel.readString();
        this.ulrThumb = parcel.readString();
        this.height = parcel.readString();
        this.width = parcel.readString();
        this.categoy = parcel.readInt();
        this.sAuthor = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.urlParent);
        dest.writeString(this.ulrThumb);
        dest.writeString(this.height);
        dest.writeString(this.width);
        // A new field needs a write here and a read at the same position in the Parcel
        // constructor; appending both after sAuthor leaves the other slots where they are.
        dest.writeInt(this.categoy);
        dest.writeString(this.sAuthor);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that would need
        // CONTENTS_FILE_DESCRIPTOR.
        return 0;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlParent() {
        return urlParent;
    }

    public void setUrlParent(String urlParent) {
        this.urlParent = urlParent;
    }

    public String getUlrThumb() {
        return ulrThumb;
    }

    public void setUlrThumb(String ulrThumb) {
        this.ulrThumb = ulrThumb;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public int getCategoy() {
        return categoy;
    }

    public void setCategoy(int categoy) {
        this.categoy = categoy;
    }

    public String getsAuthor() {
        return sAuthor;
    }

    public void setsAuthor(String sAuthor) {
        this.sAuthor = sAuthor;
    }

    /**
     * Android requires this public static field named CREATOR to rebuild a Parcelable from a
     * Parcel; without it the object cannot be read back from an Intent or Bundle.
     */
    public static final Parcelable.Creator<PicturePreviewModel> CREATOR = new Parcelable.Creator<PicturePreviewModel>() {

        @Override
        public PicturePreviewModel[] newArray(int size) {
            // Used when a whole array is read; the slots start null and are filled by the
            // platform.
            return new PicturePreviewModel[size];
        }

        @Override
        public PicturePreviewModel createFromParcel(Parcel source) {
            return new PicturePreviewModel(source);
        }
    };
}
