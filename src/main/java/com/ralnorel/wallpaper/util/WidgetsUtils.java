/*
 * Shows short toasts on the Application context, so a toast can be posted without an Activity.
 */
package com.ralnorel.wallpaper.util;

import android.widget.Toast;

import com.ralnorel.wallpaper.Application;

public class WidgetsUtils {

	public static void createShortToast(int resId) {
		Toast.makeText(Application.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void createShortToast(String text) {
		Toast.makeText(Application.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
