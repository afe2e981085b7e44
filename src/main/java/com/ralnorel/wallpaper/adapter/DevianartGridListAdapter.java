/*
 * Binds each DevianartModel in the adapter to a recycled grid cell. It reuses or creates a
 * DevianartWrapper holder and sizes the thumbnail as a square based on the screen. It then starts
 * an asynchronous load of one of the model's images and shows a star when PictureDAO finds the
 * model's link saved. The orientation preference read through isPortraitOrientation decides which
 * screen dimension drives the cell size. A failed thumbnail load removes that URL from favorites.
 */
package com.ralnorel.wallpaper.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.model.DevianartModel;
import com.ralnorel.wallpaper.util.AndroidUtil;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.EnumUtil;
import com.ralnorel.wallpaper.util.ImageUtil;
import com.ralnorel.wallpaper.util.OtakuAztecaUtil;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;
import com.ralnorel.wallpaper.wrapper.DevianartWrapper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * <p/>
 * Adapter used
 * to show the wallpaper thumbnails in a grid
 */
public class DevianartGridListAdapter extends ArrayAdapter<DevianartModel> {

    /** Parent activity */
    private Activity mActivity;

    private boolean bPortrait;
    private PictureDAO pDao;

    /**
     * Constructor
     *
     * @param context
     */
    public DevianartGridListAdapter(FragmentActivity context) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's resource.
        super(context, 0);
        this.mActivity = context;
        // One DAO per adapter; every getView call runs one lookup through it.
        this.pDao = new PictureDAO();

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevianartModel mDevianart = getItem(position);
        final DevianartWrapper viewHolder;
        // convertView is null only when no recycled row is available; the holder is stored as the
        // tag so later calls reuse its view references.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_devianart, parent, false);
            viewHolder = new DevianartWrapper(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DevianartWrapper) convertView.getTag();
        }
        viewHolder.getTxtArticleName().setText(getItem(position).getTitle());
        // The image index is derived from the last index of the model's image list, and the same
        // index selects both the thumbnail URL and the model type below.
        int numLastSize = OtakuAztecaUtil.getSizeThumb(mDevianart.getaImages().size() - 1);
        int iScreenSize;
        if (isPortraitOrientation()) {
            iScreenSize = AndroidUtil.getHeightScreen(mActivity);
        } else {
            iScreenSize = AndroidUtil.getWidthScreen(mActivity);
        }
        // The square side is half the chosen screen dimension, e.g. a 1920-pixel dimension gives a
        // 960x960 thumbnail.
        RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(iScreenSize / 2, iScreenSize / 2);
        viewHolder.getImageArticleThumb().setLayoutParams(thumbnailParams);
        String url = mDevianart.getaImages().get(numLastSize).getUrlThumbnail();
        ImageUtil.getImageLoader().displayImage(url,
                viewHolder.getImageArticleThumb(),
                ImageUtil.getMediumLoader(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        DebugUtils.logError("ImageLoader", "Failed: " + imageUri);
                        // Any URL that fails to load is taken out of favorites, not only logged.
                        OtakuWallpaperUtil.removeUrlFromFavorites(imageUri);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override

                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
        int iModeltype = mDevianart.getaImages().get(numLastSize).getiModelType();
        // The stored int is used as an ordinal of optWallpaperSurce, so it must lie within
        // values() or the lookup throws ArrayIndexOutOfBoundsException; every ordinal reaches the
        // default branch.
        switch (EnumUtil.optWallpaperSurce.values()[iModeltype]) {


            default:
                viewHolder.getImageSourceType().setImageResource(R.drawable.sharingan_selector);
                // Passing true makes pictureExist open its own transaction for this single lookup.
                if (pDao.pictureExist(mDevianart.getLink(), true)) {
                    viewHolder.getImageStar().setVisibility(View.VISIBLE);
                } else {
                    // Both branches set visibility because a recycled cell may still show the star
                    // of the item it held before.
                    viewHolder.getImageStar().setVisibility(View.GONE);
                }
                break;

        }

        return convertView;
    }

    /**
     * True unless the landscape preference is set; the preference is read again on every call, so
     * each bind sees its current value.
     */
    public boolean isPortraitOrientation() {
        return !SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE);
    }


}
