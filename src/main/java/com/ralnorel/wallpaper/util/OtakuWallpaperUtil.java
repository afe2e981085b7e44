/*
 * App-wide constants and wallpaper helpers: tag filtering, random wallpaper rotation, the public
 * wallpaper folder, listing saved images from the media store and removing favorites. Random picks
 * and favorites go through PictureDAO. Image listing relies on getWallpaperDirectory to recognise
 * the app's folder and on the orientation preferences in SharedPreferencesUtil.
 */
package com.ralnorel.wallpaper.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.model.DevianartImageModel;
import com.ralnorel.wallpaper.model.DevianartModel;

import java.io.File;
import java.util.ArrayList;

public class OtakuWallpaperUtil {
	public static final int	CURENT_APP_VERSION = 1;
	public static final String APP_TITLE = "Otaku Wallpaper HD";
	public static final String APP_PACKAGE_NAME = "com.ralnorel.wallpaper";
	public static final String PLAY_STORE_URL_APP = "https://play.google.com/store/apps/details?id="+ APP_PACKAGE_NAME;	
	public static final String CONTACT_EMAIL = "contact@mail.example";

	/**
	 * Valid means none of the listed words occurs in the tag string, tested as case-sensitive
	 * substrings.
	 */
	public static boolean validateTags(String sTags) {
		boolean bIsValid = true;
		if (sTags.contains("adult") || sTags.contains("panties") || sTags.contains("lingerie") || sTags.contains("underwear")
			|| sTags.contains("big breasts") || sTags.contains("nipples") || sTags.contains("yuri") || sTags.contains("yaoi"))
			bIsValid = false;

		return bIsValid;
	}

	/**
	 * Works one step ahead: the URI stored on the previous call becomes the wallpaper now, and a
	 * fresh random pick is stored for next time. E.g. with A stored and B picked, B is saved and A
	 * is set. On the first call the stored value is the empty default, so a second random pick is
	 * used at once.
	 */
	public static void setRandomWallpaper(Context context) {
		PictureDAO pDao = new PictureDAO();
		String sWallpaper = SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.WALLPAPER_NEXT_URI);
		String sNextWall = pDao.getRandomWallpaper();

		SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.WALLPAPER_NEXT_URI, sNextWall);

		if (sWallpaper.isEmpty())
			sWallpaper = pDao.getRandomWallpaper();

		// A null or empty pick leaves the current wallpaper unchanged.
		if (sWallpaper != null && !sWallpaper.isEmpty())
			ImageUtil.setWallpaper(context, sWallpaper);
	}

	/**
	 * Returns true if the folder already exists or was created. mkdir creates only the last level,
	 * so the public Pictures folder itself must exist.
	 */
	public static boolean createWallpaperDirectory() {
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"OtakuWallpaper");

		boolean success = true;
		DebugUtils.logDebug("CreateDir", mediaStorageDir.getAbsolutePath());
		if (!mediaStorageDir.exists())
			success = mediaStorageDir.mkdir();

		return success;
	}

	/**
	 * Must name the same folder as createWallpaperDirectory, since getAllImages finds the app's
	 * images by matching this path.
	 */
	public static String getWallpaperDirectory() {
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"OtakuWallpaper");

		return mediaStorageDir.getAbsolutePath();
	}

	/**
	 * Lists images in the app's wallpaper folder, newest first by date taken. Each becomes a
	 * one-image DevianartModel of type 3 whose URL, thumbnail and link are the local path. Images
	 * failing the orientation preferences are left out, and a null or empty cursor gives an empty
	 * list.
	 */
	public static ArrayList<DevianartModel> getAllImages(Context context) {
		ArrayList<DevianartModel> aPicturePreview = new ArrayList<DevianartModel>();

		String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.DISPLAY_NAME };
		final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
			null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

		if (cursor != null && cursor.moveToFirst()) {
			do {
				String location = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				location = FileUtil.getAbsolutePathFromUri(location);
				// All these checks compare lowercase text; the location itself keeps its case for loading.
				String lowerLocation = location.toLowerCase();

				// skip camera pictures and screenshots, keep only the app's wallpaper folder
				if (!lowerLocation.contains("dcim") && !lowerLocation.contains("screenshots")) {
					if (lowerLocation.contains(OtakuWallpaperUtil.getWallpaperDirectory().toLowerCase())) {
						String sImageName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));

						DevianartModel mDeviantArt = new DevianartModel();
						ArrayList<DevianartImageModel> aImages = new ArrayList<DevianartImageModel>();

						DevianartImageModel mImage = new DevianartImageModel();
						mImage.setUrl(location);
						mImage.setiModelType(3);
						mImage.setUrlThumbnail(location);
						mImage.setHeight(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)));
						mImage.setWidth(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)));
						aImages.add(mImage);
						mDeviantArt.setaImages(aImages);
						mDeviantArt.setTitle(sImageName);
						mDeviantArt.setLink(location);
						mDeviantArt.setDescription(sImageName);

						if (isOrientationValid(mImage))
							aPicturePreview.add(mDeviantArt);
					}
				}

			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();
		return aPicturePreview;
	}

	public static void restartRandomWidget() {
		SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IS_IMAGE_NOT_CHANGING, false);
		SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.CHANGE_WIDGET_IMAGE, true);
	}

	/**
	 * Only local file: URIs are handled; other URLs are ignored. The database row is removed
	 * first, then the file is rescanned so the media store reflects its current state.
	 */
	public static void removeUrlFromFavorites(String sUrl) {
		if (sUrl.startsWith("file:")) {
			PictureDAO pDao = new PictureDAO();
			pDao.removePicture(sUrl);

			File file = new File(Uri.parse(sUrl).getPath());
			if (file != null)
				FileUtil.scanFiles(file);
		}
	}

	/**
	 * With both orientation preferences on, every image is accepted. With both off, which is also
	 * the default when neither was stored, every image is rejected. Portrait alone needs height >=
	 * width and landscape alone needs height <= width, so squares pass either. E.g. width 1080,
	 * height 1920 with only landscape: 1920 <= 1080 fails, so the image is rejected.
	 */
	public static boolean isOrientationValid(DevianartImageModel mImage) {
		boolean bOrientation = true;
		if (!SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT)
				|| !SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE)) {
			if (!SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT)
					&& !SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE))
				bOrientation = false;
			else {
				if (SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT)) {
					if (Integer.parseInt(mImage.getHeight()) >= Integer.parseInt(mImage.getWidth()))
						bOrientation = true;
					else
						bOrientation = false;
				}
				if (bOrientation && SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE)) {
					if (Integer.parseInt(mImage.getHeight()) <= Integer.parseInt(mImage.getWidth()))
						bOrientation = true;
					else
						bOrientation = false;
				}
			}
		}
		return bOrientation;
	}

}
