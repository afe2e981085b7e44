package com.ralnorel.wallpaper.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralnorel.wallpaper.Application;

import java.io.IOException;

public class ImageUtil {
	private static DisplayImageOptions sOptionsBig, sOptionsMedium, sOptionsThumbnail;

	/**
	 * The shared loader, configured on the Application the first time it is asked for.
	 */
	public static ImageLoader getImageLoader() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(Application.getInstance()));
		return imageLoader;
	}

	/**
	 * Cached in memory and on disk, decoded as RGB_565.
	 */
	private static DisplayImageOptions.Builder getCachedBuilder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** Picture preview */
	public static DisplayImageOptions getOptionsBigLoader() {
		if (sOptionsBig == null)
			sOptionsBig = getCachedBuilder().build();
		return sOptionsBig;
	}

	/** Grid card: a recycled card is cleared before its new image loads */
	public static DisplayImageOptions getMediumLoader() {
		if (sOptionsMedium == null)
			sOptionsMedium = getCachedBuilder().resetViewBeforeLoading(true).build();
		return sOptionsMedium;
	}

	/** Promotion page: the same options as the preview */
	public static DisplayImageOptions getPromotionLoader() {
		return getOptionsBigLoader();
	}

	/** Notification large icon, kept in full colour */
	public static DisplayImageOptions getOptionsThumbnail() {
		if (sOptionsThumbnail == null)
			sOptionsThumbnail = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		return sOptionsThumbnail;
	}

	/**
	 * Loads the image and sets it as the wallpaper once it is ready. A failed load sets nothing.
	 */
	public static void setWallpaper(final Context context, String url) {
		getImageLoader().loadImage(url, getOptionsBigLoader(), new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					WallpaperManager.getInstance(context).setBitmap(loadedImage);
				} catch (IOException e) {
					DebugUtils.logError("SetWallpaper", e);
				}
			}
		});
	}
}
