/*
 * Small static helpers over Android resources and system services: screen metrics, unit
 * conversion, an email intent, the SIM country and the language choice. Most take a Context or
 * Resources from the caller; getSimCountryIso reads the Application singleton instead, and
 * displayScreenDensity stores the density in app preferences.
 */
package com.ralnorel.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import com.ralnorel.wallpaper.Application;

import java.util.Locale;

public class AndroidUtil {

	public static void displayScreenDensity(Activity activity) {
		// Stores densityDpi, for example 480 on an xxhdpi screen, under SCREEN_SIZE_DEVICE.
		SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.SCREEN_SIZE_DEVICE,
				activity.getResources().getDisplayMetrics().densityDpi);
	}

	public static int dpToPx(int dp, Resources resources) {
		// applyDimension multiplies by the display density: 16dp at density 2.0 gives 32.0,
		// rounded to 32, and 10dp at 1.5 gives 15.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
	}

	public static int getHeightScreen(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWidthScreen(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static void sendEmail(Context context, String to, String subject, String body) {
		// SENDTO with a mailto: address limits the choice to mail apps; startActivity throws
		// ActivityNotFoundException when none is installed.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(intent);
	}

	/**
	 * Never null: "" when the SIM country is unknown or the Application is not created yet.
	 */
	public static String getSimCountryIso() {
		String sIso = null;
		if (Application.getInstance() != null)
			sIso = ((TelephonyManager) Application.getInstance().getSystemService(Context.TELEPHONY_SERVICE))
					.getSimCountryIso();
		return sIso == null ? "" : sIso;
	}

	public static EnumUtil.optSupportLanguages getLanguage() {
		// Any language other than Spanish, including an empty one, falls back to ENGLISH.
		return "es".equals(Locale.getDefault().getLanguage()) ? EnumUtil.optSupportLanguages.SPANISH
				: EnumUtil.optSupportLanguages.ENGLISH;
	}
}
