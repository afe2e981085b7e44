/*
 * Handles push broadcasts from Parse. It reads the channel from the intent extras. For the
 * promotion or wallpaper channel, it parses the JSON in the "com.parse.Data" extra on a thread
 * started through Application.runThread, then shows the matching notification. Any exception while
 * parsing or displaying is logged and printed, and no notification is shown for that push.
 */
package com.ralnorel.wallpaper.gmc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.parse.json.PromotionJsonParser;
import com.ralnorel.wallpaper.parse.json.WallpaperJsonParser;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.NotificationUtil;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, final Intent intent) {
		String sParseChannel = intent.getExtras().getString("com.parse.Channel");
        if(!NotificationUtil.TAG_ANDROID.equals(sParseChannel)){
        	// Only promotion_channel and wallpaper_channel produce notifications. android_channel,
        	// any other channel and a push with no channel are ignored.
        	if (NotificationUtil.TAG_PROMOTION.equals(sParseChannel)) {	        		        	
	        	// Parsing and building the notification run off the receiver's thread. The intent
	        	// is final so the Runnable can read its extras.
	        	Application.getInstance().runThread(
				new Runnable() {
					@Override
					public void run() {
						try {
							NotificationUtil.displayNotificationPromotion(PromotionJsonParser.parse(intent.getExtras().getString("com.parse.Data")));
						} catch (Exception e) {
							DebugUtils.logError("Notification", e);
							e.printStackTrace();
						}
					}
				});
	        }else if (NotificationUtil.TAG_WALLPAPER.equals(sParseChannel)) {
	        	Application.getInstance().runThread(
				new Runnable() {
					@Override
					public void run() {
						try {
							NotificationUtil.displayNotificationWallpaper(WallpaperJsonParser.parse(intent.getExtras().getString("com.parse.Data")));
						} catch (Exception e) {
							DebugUtils.logError("Notification", e);
							e.printStackTrace();
						}
					}
				});
			}
        }
	}
}
