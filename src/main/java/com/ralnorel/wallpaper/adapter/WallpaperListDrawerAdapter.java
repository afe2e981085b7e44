/*
 * Shows drawer entries from WallpaperDrawerModel items, reusing row views through a
 * WallpaperItemWrapper holder stored as the view tag. The selector icon appears only for entries
 * whose isSelected value equals 1.
 */
package com.ralnorel.wallpaper.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.model.WallpaperDrawerModel;
import com.ralnorel.wallpaper.wrapper.WallpaperItemWrapper;

public class WallpaperListDrawerAdapter extends ArrayAdapter<WallpaperDrawerModel> {

    /** Parent activity */
    private Activity mActivity;

    /**
     * Constructor
     *
     * @param context
     */
    public WallpaperListDrawerAdapter(Activity context) {
        super(context, 0);
        this.mActivity = context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WallpaperDrawerModel mWallpaperDrawer = getItem(position);
        WallpaperItemWrapper viewHolder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_drawer_wallpaper, parent, false);
            viewHolder = new WallpaperItemWrapper(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from when it was first inflated, so no
            // view lookups are repeated.
            viewHolder = (WallpaperItemWrapper) convertView.getTag();
        }
        viewHolder.getTxtItemNAme().setText(mWallpaperDrawer.getTitle());
        // Any value other than 1 counts as unselected; INVISIBLE keeps the icon's space in the
        // row, unlike GONE.
        if (mWallpaperDrawer.getIsSelected() == 1) {
            viewHolder.getImageSelector().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getImageSelector().setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
