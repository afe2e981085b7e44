package com.ralnorel.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.util.GoogleAnalyticsUtil;

public class SplashActivity extends MainActivity {
	
	public static final String TAG = "SplashActivity";
	/**
	 * Static, so there is never more than one countdown. onDestroy cancels and clears it, so it
	 * never outlives the activity its callback opens the grid from.
	 */
	private static CountDownTimer cdTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		getSupportActionBar().hide();
		
		if(cdTimer == null) {
			// Waits 2500 ms and then runs onFinish. onTick does nothing, so the 1500 ms interval
			// has no effect.
			cdTimer = new CountDownTimer(2500, 1500) {

				@Override
				public void onTick(long millisUntilFinished) {}

				@Override
				public void onFinish() {
					Intent gridActivity = new Intent(SplashActivity.this, WallpaperGridActivity.class);
					// Clears the task so that Back from the grid does not return to the splash.
					gridActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(gridActivity);
				}
			};
			
			cdTimer.start();			
		} else {
			// The existing timer is cancelled and restarted, so the full 2500 ms starts again.
			cdTimer.cancel();
			cdTimer.start();
		}
		
		//Google Analytics
		GoogleAnalyticsUtil.sendScreenView(TAG);
	}

	@Override
	protected void onDestroy() {
		if (cdTimer != null) {
			cdTimer.cancel();
			cdTimer = null;
		}
		super.onDestroy();
	}
	
}
