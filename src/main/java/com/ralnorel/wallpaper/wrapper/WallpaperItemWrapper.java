/*
 * Wraps one list item view and finds its selector image and name text by id on first request,
 * caching each so repeated calls reuse it.
 */
package com.ralnorel.wallpaper.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorel.wallpaper.R;

public class WallpaperItemWrapper {
    private View base = null;

    private ImageView imgSelector = null;
    private TextView txtItemName = null;

    public WallpaperItemWrapper(View base) {
        this.base = base;
    }

    public ImageView getImageSelector() {
        if (imgSelector == null) {
            imgSelector = (ImageView)
                    base.findViewById(R.id.img_selector);
        }

        return imgSelector;
    }

    /**
     * The field caches the lookup. Base must be non-null, or findViewById throws.
     */
    public TextView getTxtItemNAme() {
        if (txtItemName == null) {

            txtItemName =
                    (TextView) base.findViewById(R.id.txt_item_name);
        }

        return txtItemName;
    }
}
