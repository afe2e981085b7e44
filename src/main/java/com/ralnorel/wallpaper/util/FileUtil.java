package com.ralnorel.wallpaper.util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.listener.SaveImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * Writes the bitmap as a JPEG named after the title (anything but letters and digits becomes
	 * '_') into the wallpaper folder, then has the media scanner index it. onFinishSaving gets the
	 * file and is not called when writing fails.
	 */
	public static void saveImageInFile(Bitmap bitmap, String title, SaveImageListener listener) {
		listener.onStartSaving();
		File directory = new File(OtakuWallpaperUtil.getWallpaperDirectory());
		directory.mkdirs();
		File file = new File(directory, title.replaceAll("[^\\p{L}\\p{N}]", "_") + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			listener.onFinishSaving(file);
			scanFiles(file);
		} catch (IOException e) {
			DebugUtils.logError("SaveImage", e);
		}
	}

	/**
	 * Turns a media-store path into a "file://" address that keeps the path's case, so the image
	 * loader can open it.
	 */
	public static String getAbsolutePathFromUri(String path) {
		return "file://" + path;
	}

	public static void scanFiles(File file) {
		MediaScannerConnection.scanFile(Application.getInstance(), new String[] { file.getAbsolutePath() }, null, null);
	}
}
