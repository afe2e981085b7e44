/*
 * Hands content to other apps through Intents: a bitmap or a link to share, or a web page to open.
 * The Facebook, Google+ and Twitter helpers only build an address for openWebUrl. Every launch
 * passes through startIntent, which adds the new-task flag when the caller is not an Activity.
 */
package com.ralnorel.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SocialNetworksUtil {

	/**
	 * Writes the bitmap to a JPEG in the external cache and offers it to the apps that can send it.
	 */
	public static void shareBitmapIntent(Activity activity, String title, Bitmap bitmap) {
		// The same file name is reused, so each share overwrites the previous picture.
		File file = new File(activity.getExternalCacheDir(), "share_picture.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			DebugUtils.logError("ShareBitmap", e);
			// Returning here keeps a partly written or missing file from being offered to the
			// chooser.
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The chooser shows the title as its heading and lists the apps that accept image/jpeg.
		startIntent(activity, Intent.createChooser(intent, title));
	}

	public static void openWebUrl(Context context, String url) {
		startIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void shareWebItem(Context context, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		startIntent(context, Intent.createChooser(intent, title));
	}

	public static void openFacebookPage(Context context, String id) {
		openWebUrl(context, "https://www.facebook.com/" + id);
	}

	public static void openGoogleUser(Context context, String id) {
		openWebUrl(context, "https://plus.google.com/" + id);
	}

	public static void openTwitterUser(Context context, String id) {
		// The id is appended as the user_id query value, so it must be a numeric account id rather
		// than a screen name.
		openWebUrl(context, "https://twitter.com/intent/user?user_id=" + id);
	}

	/**
	 * Outside an Activity the intent needs a new task.
	 */
	private static void startIntent(Context context, Intent intent) {
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
