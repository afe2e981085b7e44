/*
 * Decides when to ask the user to rate the app, and shows that prompt. Each rateApp call counts as
 * one launch and records the first launch time in preferences. Once there are at least seven
 * launches and three days have passed, it calls showAppRateDialog. That dialog sets
 * APP_RATER_SHOW_AGAIN to true, which makes every later rateApp call do nothing, so the prompt
 * appears once whichever button is pressed.
 */
package com.ralnorel.wallpaper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralnorel.wallpaper.widget.material.DialogMaterial;

public class AppRaterUtil {

	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	/**
	 * Converted below as 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int.
	 */
	private final static int DAYS_UNTIL_PROMPT = 3;

	public static void rateApp(final Context mContext) {
		//Check if have to show again
		if (!SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.APP_RATER_SHOW_AGAIN)) {
			//Increment launch counter
			int iLaunchCount = SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.APP_RATER_LAUNCH_COUNT);
			iLaunchCount++;
			//Set First Launch
			long date_firstLaunch = SharedPreferencesUtil.getLongPreference(SharedPreferencesUtil.APP_RATER_DATE_FIRST_LAUNCH);
			// A stored 0 counts as not yet recorded, so the current time is saved once and kept
			// from then on.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.APP_RATER_DATE_FIRST_LAUNCH, date_firstLaunch);
			}

			// Wait until to show
			if (iLaunchCount >= LAUNCHES_UNTIL_PROMPT) {
					// Wait at least n days before opening
					if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
						// Show Dialog
						showAppRateDialog(mContext);
					}
			}
			// Saved after the check, so on the seventh call the value compared is already 7.
			SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.APP_RATER_LAUNCH_COUNT, iLaunchCount);
		}
	}


	/**
	 * Marks the prompt as shown before it is displayed, so even "Remind me later" stops rateApp
	 * from showing it again.
	 */
	public static void showAppRateDialog(final Context mContext){
		// Save that we had shown the dialog
		SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.APP_RATER_SHOW_AGAIN, true);
		// Create Dialog
		DialogMaterial dialogMaterial = new DialogMaterial(mContext, "Rate Otaku Wallpaper HD","If you enjoy using Otaku Wallpaper HD, please take a moment to rate it. Thanks for your support!");
		dialogMaterial.addCancelButton("Remind me later");
		dialogMaterial.addAcceptButton("Rate :)");
		dialogMaterial.setOnAcceptButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the store listing through the market scheme; if no app handles it,
				// startActivity throws ActivityNotFoundException.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralnorel.wallpaper")));
			}
		});
		dialogMaterial.show();
	}

}
