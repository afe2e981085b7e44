/*
 * Looks up the card's views once, when the holder is created, so an adapter binding a recycled
 * card sets text and images through these fields instead of searching the view tree again.
 */
package com.ralnorel.wallpaper.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorel.wallpaper.R;

/**
 * Holds the views of one list_item_gallery card.
 */
public class ImageWallpaperHolder extends RecyclerView.ViewHolder {
    public TextView txtArticleName;
    public ImageView imgArticleThumbnail;
    public ImageView imgSourceType;
    public ImageView imgActionStar;

    public ImageWallpaperHolder(View itemView) {
        super(itemView);
        // Each cast expects the view type used in the layout; a different type there throws
        // ClassCastException.
        txtArticleName = (TextView) itemView.findViewById(R.id.txt_article_name);
        imgArticleThumbnail = (ImageView) itemView.findViewById(R.id.img_article_thumbnail);
        imgSourceType = (ImageView) itemView.findViewById(R.id.img_source_type);
        imgActionStar = (ImageView) itemView.findViewById(R.id.img_action_star);
    }
}
