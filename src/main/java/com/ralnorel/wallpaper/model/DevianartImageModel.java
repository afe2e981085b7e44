/*
 * Holds one image entry (a media or thumbnail URL, height and width as strings, and an integer
 * type code) and lets Android pass it between components through a Parcel. CREATOR calls the
 * Parcel constructor, which reads fields in the order writeToParcel writes them, so the two lists
 * must change together. In the parsers shown, DevianartXmlParser fills entries with type 0 and
 * ZeroChanXmlParser with type 1, and both store the media:content URL in urlThumbnail.
 */
package com.ralnorel.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DevianartImageModel implements Parcelable {
    private String urlThumbnail;
    private String height;
    private String width;
    private String url;
    private int iModelType;

    public DevianartImageModel() {
    }

    /**
     * Must read in writeToParcel's order: thumbnail, url, height, width, type. Any mismatch shifts
     * every later value into the wrong field.
     */
    public DevianartImageModel(Parcel parcel) {
        this.urlThumbnail = parcel.readString();
        this.url = parcel.readString();
        this.height = parcel.readString();
        this.width = parcel.readString();
        this.iModelType = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlThumbnail);
        dest.writeString(this.url);
        dest.writeString(this.height);
        dest.writeString(this.width);
        dest.writeInt(this.iModelType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrlThumbnail() {
        return urlThumbnail;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        this.urlThumbnail = urlThumbnail;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getiModelType() {
        return iModelType;
    }

    public void setiModelType(int iModelType) {
        this.iModelType = iModelType;
    }

    public static final Parcelable.Creator<DevianartImageModel> CREATOR = new Parcelable.Creator<DevianartImageModel>() {

        @Override
        public DevianartImageModel[] newArray(int size) {
            return new DevianartImageModel[size];
        }

        @Override
        public DevianartImageModel createFromParcel(Parcel source) {
            return new DevianartImageModel(source);
        }
    };

}
