/*
 * Builds a header by inflating a drawer layout into this FrameLayout and exposes three of its
 * child views: a corner image, a rounded promo image and a wrapper layout. The constructor saves
 * the context and then calls init, which inflates once through getRootView. Each getter looks up
 * its child by id on first use and caches it, so later calls skip the search.
 */
package com.ralnorel.wallpaper.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralnorel.wallpaper.R;

public class HeaderGridWallpaper extends FrameLayout {

    private Context context;
    private CornerImageView imgWallpaperPromo;
    private RoundedImageView imgRoundedPromo;
    private RelativeLayout layoutWrapper;

    private View rootView;

    public HeaderGridWallpaper(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {

        getRootView();

    }

    /**
     * Inflating with attachToRoot true returns this frame itself. The null check means a second
     * call cannot inflate a second copy of the layout.
     */
    @Override
    public View getRootView() {
        if (rootView == null)
            rootView = LayoutInflater.from(context)
                    .inflate(R.layout.header_drawer_wallpaper,
                            this, true);

        return rootView;
    }

    /**
     * Returns the view with id imgWallpaperPromo cast to CornerImageView. A view of another type
     * under that id throws ClassCastException on the first call.
     */
    public CornerImageView getImageLogo() {
        if (imgWallpaperPromo == null) {
            imgWallpaperPromo =
                    (CornerImageView) getRootView().findViewById(R.id.imgWallpaperPromo);
        }

        return imgWallpaperPromo;
    }

    /**
     * Caches the rounded promo image after the first lookup. The field stays null while the id is
     * not found.
     */
    public RoundedImageView getImageRoundedPromo() {
        if (imgRoundedPromo == null) {
            imgRoundedPromo =
                    (RoundedImageView) getRootView().findViewById(R.id.roundedPromo);
        }

        return imgRoundedPromo;
    }

    public RelativeLayout getLayoutWrapper() {

        if (layoutWrapper == null) {

            layoutWrapper =
                    (RelativeLayout) getRootView().findViewById(R.id.layout_wrapper);

        }

        return layoutWrapper;
    }

}
