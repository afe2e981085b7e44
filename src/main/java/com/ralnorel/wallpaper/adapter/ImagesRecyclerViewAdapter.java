/*
 * Feeds a RecyclerView of wallpaper cards from a DevianartModel list that the caller owns. The
 * constructor keeps the list reference, and clear and addItems change it in place before notifying
 * the view. onBindViewHolder loads each thumbnail asynchronously and resizes the image view to the
 * loaded bitmap's proportions once the load completes. It also forwards clicks to the
 * ItemClickListener and shows a star when PictureDAO has the model's link saved. Failed loads
 * remove the URL from favorites.
 */
package com.ralnorel.wallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.listener.ItemClickListener;
import com.ralnorel.wallpaper.model.DevianartModel;
import com.ralnorel.wallpaper.util.AndroidUtil;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.ImageUtil;
import com.ralnorel.wallpaper.util.OtakuAztecaUtil;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;
import com.ralnorel.wallpaper.widget.holder.ImageWallpaperHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ImagesRecyclerViewAdapter extends RecyclerView.Adapter<ImageWallpaperHolder> {

    /**
     * Interface that verifies the click event
     */
    private ItemClickListener mListener;

    /** Context */
    private Context context;

    /** ArrayList with all wallpapers */
    private ArrayList<DevianartModel> aGallery;
    private int iHeightSize;
    private int iWidthSize;

    /**
     *  Picture database access point
     */
    private PictureDAO daoPicture;

    /**
     * Constructor
     *
     * @param context - Context
     * @param aGallery Array with all images to set in adapter
     * @param listener Click event
     */
    public ImagesRecyclerViewAdapter(Context context, ArrayList<DevianartModel> aGallery, ItemClickListener listener) {
        // The list is stored, not copied, so clear and addItems also change the caller's list, and
        // outside changes to it show up here only after a notify call.
        this.aGallery = aGallery;
        this.context = context;
        this.mListener = listener;
        daoPicture = new PictureDAO();
        // Screen sizes are read once here; the width later scales every loaded thumbnail, so the
        // value stays fixed for the adapter's lifetime.
        iHeightSize = AndroidUtil.getHeightScreen(context);
        iWidthSize = AndroidUtil.getWidthScreen(context);
    }


    @Override
    public ImageWallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gallery, null);
        return new ImageWallpaperHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ImageWallpaperHolder viewHolder, int position) {
        // mImage is final so the click listener created below captures the item of this binding.
        final DevianartModel mImage = aGallery.get(position);
        // The same derived index picks the thumbnail URL two lines below.
        int numLastSize = OtakuAztecaUtil.getSizeThumb(mImage.getaImages().size() - 1);
        viewHolder.txtArticleName.setText(mImage.getTitle());
        String url = mImage.getaImages().get(numLastSize).getUrlThumbnail();
        int iScreenSize;
        if (isPortraitOrientation()) {
            iScreenSize = AndroidUtil.getHeightScreen(context);
        } else {
            iScreenSize = AndroidUtil.getWidthScreen(context);
        }
        // The load runs asynchronously; the listener's callbacks run after onBindViewHolder has
        // returned.
        ImageUtil.getImageLoader().displayImage(url, viewHolder.imgArticleThumbnail, ImageUtil.getMediumLoader(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                DebugUtils.logError("ImageLoader", "Failed: " + imageUri);
                OtakuWallpaperUtil.removeUrlFromFavorites(imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Width fills the parent, and the height comes from OtakuAztecaUtil.getImageHeight
                // given the bitmap's width, its height and the screen width stored at
                // construction.
                RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OtakuAztecaUtil.getImageHeight(loadedImage.getWidth(), loadedImage.getHeight(), iWidthSize));
                viewHolder.imgArticleThumbnail.setLayoutParams(thumbnailParams);
            }

            @Override

            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // A new listener replaces the previous one on every bind, so a reused holder reports the
        // item it currently shows.
        viewHolder.imgArticleThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(mImage);

            }
        });
        viewHolder.imgSourceType.setImageResource(R.drawable.sharingan_selector);
        // Passing true makes pictureExist run its own transaction, one database query per bind.
        if (daoPicture.pictureExist(mImage.getLink(), true)) {
            viewHolder.imgActionStar.setVisibility(View.VISIBLE);
        } else {
            // Both branches are needed because holders are reused across items.
            viewHolder.imgActionStar.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so it follows any change to that list.
        return this.aGallery.size();
    }

    /**
     * Clear the list of items
     */
    public void clear() {
        this.aGallery.clear();
        // Notifying after clearing keeps the RecyclerView from binding positions that no longer
        // exist.
        notifyDataSetChanged();
    }

    /**
     * Add all new items in the in the list
     *
     * @param aImages
     */
    public void addItems(ArrayList<DevianartModel> aImages) {
        // New items are appended after the existing ones, then the whole list is refreshed.
        this.aGallery.addAll(aImages);
        DebugUtils.logDebug("TotalItems:: ", this.aGallery.size());
        notifyDataSetChanged();
    }

    /**
     * Check if the list is empty
     *
     * @return
     */
    public boolean isEmpty() {
        return aGallery.isEmpty();
    }

    /**
     * True unless the landscape preference is set; read on each call.
     */
    public boolean isPortraitOrientation() {
        return !SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE);
    }

}
