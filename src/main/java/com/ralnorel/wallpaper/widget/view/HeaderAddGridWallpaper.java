/*
 * Inflates a header layout into this FrameLayout once and hands out its container view. The
 * constructor stores the context before calling init, because init's inflation needs it.
 */
package com.ralnorel.wallpaper.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralnorel.wallpaper.R;

public class HeaderAddGridWallpaper extends FrameLayout {

    private Context context;

    private RelativeLayout layoutWrapper;

    private View rootView;

    public HeaderAddGridWallpaper(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {

        getRootView();

    }

    /**
     * Replaces View.getRootView with a cached inflation. Inflate with attachToRoot true returns
     * the parent, so rootView ends up as this frame and the layout's children become its children.
     */
    @Override
    public View getRootView() {
        if (rootView == null)
            rootView = LayoutInflater.from(context)
                    .inflate(R.layout.header_add_grid_wallpaper,
                            this, true);

        return rootView;
    }

    public RelativeLayout getLayoutWrapper() {

        // The first call searches the inflated tree and caches the result. If the id is absent,
        // the field stays null and each call searches again.
        if (layoutWrapper == null) {

            layoutWrapper =
                    (RelativeLayout) getRootView().findViewById(R.id.layout_add_container);

        }

        return layoutWrapper;
    }

}
