package com.ralnorel.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnorel.wallpaper.Application;

/**
 * 
 * @category Utilty for saving the global variables in android app
 * 
 */
public class SharedPreferencesUtil {
	
	/**
	 * Every value here lives in this one private file. Renaming it leaves all saved data behind
	 * under the old name.
	 */
	private final static String SHARED_PROJECT = "SharedPreferencesOtakuWallpaper";
	
	/**
	 * The string values, not the constant names, are the stored keys. Changing a value loses
	 * whatever was saved under it. Each key must also be written and read with one type, because
	 * reading it as another type throws ClassCastException.
	 */
	public static final String IS_IMAGE_NOT_CHANGING = "IsImageNotChanging";
	public static final String NEWS_SETTINGS_CHANGED = "NesSettingsChanged";
	public static final String WALLPAPER_NEXT_URI = "UriNextWallpaper";
	public static final String CHANGE_WIDGET_IMAGE = "ChangeWidgetImage";
	public static final String IS_PARSE_REGISTERED = "IsParsedRegistered";
	public static final String IS_PROMOTION_VISIBLE = "IsThePromotionActivityInFront";
	public static final String IMAGE_ORIENTATION_PORTRAIT = "ShowImagePortrait";
	public static final String IMAGE_ORIENTATION_LANDSCAPE = "ShowImageLandscape";
	/**
	 *  IntDevices:
	 *
	 *	120 ldpi
	 *	160 mdpi
	 *	240 hdpi
	 *	320 xhdpi
	 *	480 xxhdpi
	 *
	 */
	public static final String SCREEN_SIZE_DEVICE = "ScreenResolutionDevice";
	public static final String GET_SOURCE_CRUNCHYROLL = "GetSourceCrunchyRoll";
	public static final String GET_SOURCE_ANIMENETWORK = "GetSourceAnimeNetwork";
	public static final String GET_SOURCE_RETORNO = "GetSourceRetorno";
	public static final String GET_SOURCE_KOINYA = "GetSourceKoiNya";
	public static final String GET_SOURCE_MISION = "GetSourceMision";
	public static final String GET_SOURCE_FIGUREISWAR = "GetSourceFigureIsWar";
	public static final String GET_SOURCE_ANIMEX = "GetSourceAnimex";
	public static final String GET_SOURCE_KOTAKU = "GetSourceKotaku";
	public static final String GET_SOURCE_JAPANATOR = "GetSourceJapanator";
	public static final String GET_SOURCE_AMIAMI = "GetSourceAmiAmi";
	public static final String GET_SOURCE_CRUNCHYROLL_ENG = "GetSourceCrunchyRollEng";
	public static final String GET_SOURCE_CHIKIOTAKU = "GetSourceChikiOtaku";
	public static final String GET_SOURCE_ATOMIX = "GetSourceAtomix";
	
	public static final String TIMER_WALLPAPER_CHANGE = "TimeToChangeWallpaper";
	public static final String CHANGE_WALLPAPER_AUTO = "ChangeWallpaperAutomatically";
	
	public static final String DEVIANT_ART_SEARCH = "DeviantArtSearchText";
	public static final String DEVIANT_ART_CATEGORY = "DeviantArtCategoty";
	
	// Instagram
	public static final String INSTAGRAM_NEXT_SEARCH = "InstagramNextSearch";
	
	// Update Versions
	public static final String INSTALL_FIRST_TIME = "InstallFirstTime";
	public static final String DELETE_DATABASE = "DeleteDatabase";
	public static final String VERSION_APP = "VersionApp";
	
	// Rate App
	public static final String APP_RATER_DATE_FIRST_LAUNCH = "AppRaterFirstLaunch";
	public static final String APP_RATER_LAUNCH_COUNT = "AppRaterLaunchCount";
	public static final String APP_RATER_SHOW_AGAIN = "AppRaterShowAgain";
	
	public static final String GET_TOTAL_ITEM_ZEROCHAN = "GetTotalItemZerochan";
	public static final String GET_TOTAL_ITEM_DEVIANT = "GetTotalItemDeviant";

	/**
	 * Sets the app preference
	 * 
	 * @param key
	 * @param value
	 * @category Sets the app preference
	 */
	public static void setAppPreference(String key, String value) {
		// Application.getInstance() must already be set before any method here runs.
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = manager.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

	/**
	 * Sets the app preference
	 * 
	 * @param key
	 * @param value
	 * @category Sets the app preference
	 */
	public static void setAppPreference(String key, int value) {
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = manager.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Sets the app preference
	 * 
	 * @param key
	 * @param value
	 * @category Sets the app preference
	 */
	public static void setAppPreference(String key, boolean value) {
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = manager.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Sets the app preference
	 * 
	 * @param key
	 * @param value
	 * @category Sets the app preference
	 */
	public static void setAppPreference(String key, long value) {
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = manager.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Sets the app preference
	 * 
	 * @param key
	 * @param value
	 * @category Sets the app preference
	 */
	public static void setAppPreference(String key, float value) {
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = manager.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	/**
	 * 
	 * @param key
	 * @return String
	 * @category returns the value stored in the app preference
	 */
	public static String getStringPreference(String key) {
		SharedPreferences preferences = Application.getInstance().getSharedPreferences(SHARED_PROJECT, android.content.Context.MODE_PRIVATE);
		// A missing key reads as "", so callers test isEmpty rather than null.
		return preferences.getString(key, "");
	}
	/**
	 * 
	 * @param key
	 * @return Integer
	 * @category returns the value stored in the app preference
	 */
	public static int getIntPreference(String key) {
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		// A missing key reads as 0. For example, an unstored SCREEN_SIZE_DEVICE reads 0, which
		// matches no density.
		return manager.getInt(key, 0);
	}
	
	/**
	 * 
	 * @param key
	 * @return Long
	 * @category returns the value stored in the app preference
	 */
	public static long getLongPreference(String key) {
		SharedPreferences preferences = Application.getInstance().getSharedPreferences(SHARED_PROJECT,  android.content.Context.MODE_PRIVATE);
		return preferences.getLong(key, 0L);
	}

	public static float getFloatPreference(String key) {
		SharedPreferences preferences = Application.getInstance().getSharedPreferences(SHARED_PROJECT, android.content.Context.MODE_PRIVATE);
		return preferences.getFloat(key, 0f);
	}

	/**
	 * 
	 * @param key
	 * @return Boolean
	 * @category returns the value stored in the app preference
	 */
	public static boolean getBooelanPreference(String key) {
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		// A missing key reads as false. Until both orientation flags are set, isOrientationValid
		// rejects every image.
		return manager.getBoolean(key, false);
	}

	/**
	 * Removes every key, including the install, version and rater markers, so the app afterwards
	 * sees them all as unset.
	 */
	public static void clearAllPreferences() {
		SharedPreferences manager = Application.getInstance().getSharedPreferences(SHARED_PROJECT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = manager.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Opens the file named by app, which is separate from SHARED_PROJECT unless the same name is
	 * passed.
	 */
	public static SharedPreferences getPreferences(Context context, String app) {
		return context.getSharedPreferences(app, android.content.Context.MODE_PRIVATE);
	}
}
