package com.ralnorel.wallpaper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;

/**
 * Fired by the wallpaper alarm (AlarmsUtil): sets a random favourite as wallpaper on a worker
 * thread.
 */
public class AlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		Application.getInstance().doInBackground(new Runnable() {

			@Override
			public void run() {
				OtakuWallpaperUtil.setRandomWallpaper(context);
			}
		});
	}
}
