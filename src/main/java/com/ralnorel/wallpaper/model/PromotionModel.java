/*
 * Carries one promoted article between screens: eleven string fields and a list of images are
 * flattened into a Parcel by writeToParcel and rebuilt by the Parcel constructor, which CREATOR
 * calls. Both must keep the same order, the eleven strings and then the typed image list, because
 * a Parcel has no field names and one shifted read gives every later field the wrong value.
 */
package com.ralnorel.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A promoted article shown by PromotionActivity, passed under TAG.
 */
public class PromotionModel implements Parcelable {
    public static final String TAG = "PromotionModel";
    private String name;
    private String series;
    private String company;
    /**
     * Price and release are plain strings; no format is applied or parsed here.
     */
    private String price;
    private String release;
    private String description;
    private String sculptor;
    private String url;
    private String urlThumb;
    private String urlLogo;
    private String category;
    /**
     * Each image is parcelled through DevianartImageModel.CREATOR, so that class has to stay
     * Parcelable for this model to travel.
     */
    private ArrayList<DevianartImageModel> aImages;

    public PromotionModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    public PromotionModel(Parcel parcel) {
        this.name = parcel.readString();
        this.series = parcel.readString();
        this.company = parcel.readString();
        this.price = parcel.readString();
        this.release = parcel.readString();
        this.description = parcel.readString();
        this.sculptor = parcel.readString();
        this.url = parcel.readString();
        this.urlThumb = parcel.readString();
        this.urlLogo = parcel.readString();
        this.category = parcel.readString();
        // createTypedArrayList reads the count that writeTypedList wrote, then one item per entry
        // through the creator; a null list written on the other side comes back as null.
        this.aImages = parcel.createTypedArrayList(DevianartImageModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.series);
        dest.writeString(this.company);
        dest.writeString(this.price);
        dest.writeString(this.release);
        dest.writeString(this.description);
        dest.writeString(this.sculptor);
        dest.writeString(this.url);
        dest.writeString(this.urlThumb);
        dest.writeString(this.urlLogo);
        dest.writeString(this.category);
        // Written last, so the list's length prefix and items follow the category string, matching
        // the read order in the Parcel constructor.
        dest.writeTypedList(this.aImages);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSculptor() {
        return sculptor;
    }

    public void setSculptor(String sculptor) {
        this.sculptor = sculptor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public void setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
    }

    public void setUrlLogo(String urlLogo) {
        this.urlLogo = urlLogo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this model.
     */
    public ArrayList<DevianartImageModel> getaImages() {
        return aImages;
    }

    public void setaImages(ArrayList<DevianartImageModel> aImages) {
        this.aImages = aImages;
    }

    /**
     * Required under this exact name for the platform to rebuild the model from a Parcel.
     */
    public static final Parcelable.Creator<PromotionModel> CREATOR = new Parcelable.Creator<PromotionModel>() {

        @Override
        public PromotionModel[] newArray(int size) {
            return new PromotionModel[size];
        }

        @Override
        public PromotionModel createFromParcel(Parcel source) {
            return new PromotionModel(source);
        }
    };
}
