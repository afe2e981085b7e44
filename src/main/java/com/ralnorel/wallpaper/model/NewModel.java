/*
 * Holds one news entry (thumbnail, title, description, content, date, link and an integer source),
 * makes it Parcelable, and gives it two orderings by date. The Parcel constructor and
 * writeToParcel use the same field order, and CREATOR depends on that order. compareTo reads the
 * dates as integers, while SORTDATE compares them as text. Both orderings put the greater date
 * first.
 */
package com.ralnorel.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class NewModel implements Parcelable, Comparable<NewModel> {
    private String urlThumbnail;
    private String title;
    private String description;
    private String content;
    private String date;
    private String link;
    private int source;

    public NewModel() {
    }

    /**
     * Reads in writeToParcel's order, so a new field has to go at the same position in both
     * methods.
     */
    public NewModel(Parcel parcel) {
        this.urlThumbnail = parcel.readString();
        this.title = parcel.readString();
        this.description = parcel.readString();
        this.content = parcel.readString();
        this.date = parcel.readString();
        this.link = parcel.readString();
        this.source = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlThumbnail);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.content);
        dest.writeString(this.date);
        dest.writeString(this.link);
        dest.writeInt(this.source);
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public static final Parcelable.Creator<NewModel> CREATOR = new Parcelable.Creator<NewModel>() {

        @Override
        public NewModel[] newArray(int size) {
            return new NewModel[size];
        }

        @Override
        public NewModel createFromParcel(Parcel source) {
            return new NewModel(source);
        }
    };

    @Override
    public int compareTo(NewModel cDate) {
        int compareDate = Integer.parseInt(cDate.getDate());
        return compareDate - Integer.parseInt(this.date);
    }

    public static Comparator<NewModel> SORTDATE = new Comparator<NewModel>() {
        // Compares the date strings character by character with the operands reversed, so "9"
        // comes before "8". A null date throws NullPointerException.
        public int compare(NewModel mOne, NewModel mTwo) {

            String sDate1 = mOne.getDate();
            String sDate2 = mTwo.getDate();

            //descending order
            return sDate2.compareTo(sDate1);

        }
    };
}
