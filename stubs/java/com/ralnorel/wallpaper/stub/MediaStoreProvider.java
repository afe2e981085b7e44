// Stand-in for the device's media store (Robolectric has no MediaStore.Images provider): answers image queries
// from the image files under the Pictures folder. Register it under the "media" authority.
package com.ralnorel.wallpaper.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	/** One row per image file, with only the projection's columns; "datetaken DESC" lists the newest first. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		ArrayList<File> aImages = new ArrayList<File>();
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), aImages);
		if ((MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC").equals(sortOrder)) {
			Collections.sort(aImages, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		}

		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < aImages.size(); i++) {
			File image = aImages.get(i);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(image.getAbsolutePath(), options);
			// RowBuilder.add(column, value) ignores the columns the projection does not name.
			cursor.newRow()
					.add(MediaStore.Images.ImageColumns._ID, i + 1)
					.add(MediaStore.Images.ImageColumns.DATA, image.getAbsolutePath())
					.add(MediaStore.Images.ImageColumns.HEIGHT, Math.max(0, options.outHeight))
					.add(MediaStore.Images.ImageColumns.WIDTH, Math.max(0, options.outWidth))
					.add(MediaStore.Images.ImageColumns.DATE_TAKEN, image.lastModified())
					.add(MediaStore.Images.ImageColumns.DISPLAY_NAME, image.getName());
		}
		return cursor;
	}

	private static void findImages(File dir, ArrayList<File> aImages) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String name = file.getName().toLowerCase(Locale.US);
			if (file.isDirectory())
				findImages(file, aImages);
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
				aImages.add(file);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
