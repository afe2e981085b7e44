package com.ralnorel.wallpaper.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.util.AlarmsUtil;
import com.ralnorel.wallpaper.util.AndroidUtil;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.GoogleAnalyticsUtil;
import com.ralnorel.wallpaper.util.ImageUtil;
import com.ralnorel.wallpaper.util.MixpanelUtil;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;
import com.ralnorel.wallpaper.util.SocialNetworksUtil;
import com.ralnorel.wallpaper.util.WidgetsUtils;
import com.ralnorel.wallpaper.widget.material.ButtonRectangle;
import com.ralnorel.wallpaper.widget.material.Slider;

public class SettingsActivity extends MainActivity implements View.OnClickListener{
	
	public static final String TAG = "SettingsActivity";
	
	private Slider sliderTime;
	private Switch switchWallpaper;
	private Switch switchLandscape;
	private Switch switchPortrait;
	private ButtonRectangle btnClearCache;
	private ButtonRectangle btnClearFavorites;
	private TextView txtViewMinutes;
	private LinearLayout layoutShare;
	private LinearLayout layoutFacebook;
	private LinearLayout layoutGoogle;
	private LinearLayout layoutTwitter;
	private LinearLayout layoutEmail;
	private LinearLayout layoutMinutes;
	
	private PictureDAO pDao;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.settings_title);
		
		//------------ Slider --------------------------
		getSliderTime().setMax(100);
		// The value is applied after setMax(100) and before setMin(1). The stored preference is
		// expected to fall within 1..100.
		getSliderTime().setValue(SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE));
		getSliderTime().setMin(1);
		getSliderTime().setShowNumberIndicator(true);
		
		pDao = new PictureDAO();
		
		//---------------- Switch --------------------------
		getSwitchPortrait().setChecked(SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT));
		getSwitchLandscape().setChecked(SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE));
		getSwitchWallpaper().setChecked(SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.CHANGE_WALLPAPER_AUTO));
		
		//---------------- Listeners ------------------------
		getSwitchWallpaper().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setVisibleChangeMinutes(isChecked);
			}
		});
		
		getSliderTime().setOnValueChangedListener(new Slider.OnValueChangedListener() {
			
			@Override
			public void onValueChanged(int value) {
				// This only updates the label as the slider moves. The preference is written when
				// Save is chosen.
				getTxtMinutes().setText(String.format(getString(R.string.settings_wallpaper_time), value));
			}
		});
		
		//---------------- Click Listeners ----------------------
		getButtonCache().setOnClickListener(this);
		getButtonFavorites().setOnClickListener(this);
		getLayoutShares().setOnClickListener(this);
		getLayoutFacebook().setOnClickListener(this);
		getLayoutGoogle().setOnClickListener(this);
		getLayoutTwitter().setOnClickListener(this);
		getLayoutContact().setOnClickListener(this);
		
		//---------------- Set default values ----------------------
		getTxtMinutes().setText(String.format(getString(R.string.settings_wallpaper_time), 
								SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE)));
		
		// The switch was set before its listener was attached, so no callback has run yet. This
		// applies the initial visibility by hand, and it can also show the empty-favorites toast
		// on open.
		setVisibleChangeMinutes(SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.CHANGE_WALLPAPER_AUTO));
		
		//Google Analytics
		GoogleAnalyticsUtil.sendScreenView(TAG);
	}
	
	/**
	 * Shows the minutes row when automatic change is on and hides it otherwise. INVISIBLE keeps
	 * the row's space in the layout, so the rows below do not shift.
	 */
	private void setVisibleChangeMinutes(boolean visibility) {
		if(visibility){
			getLayoutMinutes().setVisibility(View.VISIBLE);
			// Runs on every switch-on and on open. It warns when pDao reports no stored pictures,
			// but the switch stays on.
			if(pDao.isEmpty()) {
				WidgetsUtils.createShortToast(R.string.notification_no_favs_images);
			}
		} else {
			getLayoutMinutes().setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Views not matched by any case below are ignored.
		switch(v.getId()){
			case R.id.layout_share:
				SocialNetworksUtil.shareWebItem(this, 
											getString(R.string.settings_share_web_app), 
											OtakuWallpaperUtil.PLAY_STORE_URL_APP);
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Share", "General");
				MixpanelUtil.trackAction("Share", "General");
				break;
				
			case R.id.layout_facebook:
				SocialNetworksUtil.openFacebookPage(this, "1000000000000001");
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Share", "Facebook");
				MixpanelUtil.trackAction("Share", "Facebook");
				break;
				
			case R.id.layout_google_plus:
				SocialNetworksUtil.openGoogleUser(this, "100000000000000000001");
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Share", "Google");
				MixpanelUtil.trackAction("Share", "Google");
				break;
				
			case R.id.layout_twitter:
				SocialNetworksUtil.openTwitterUser(this, "1000000001");
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Share", "Twitter");
				MixpanelUtil.trackAction("Share", "Twitter");
				break;
				
			case R.id.layout_contact:
				AndroidUtil.sendEmail(this, OtakuWallpaperUtil.CONTACT_EMAIL, "To Sample Studio", getString(R.string.email_share_body));
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Share", "Contact");
				MixpanelUtil.trackAction("Share", "Contact");
				break;
				
			case R.id.btnClearCache:
				// Both disk and memory caches are cleared, so later images must be loaded again.
				ImageUtil.getImageLoader().clearDiscCache();
				ImageUtil.getImageLoader().clearMemoryCache();
				WidgetsUtils.createShortToast(R.string.notification_clear_cache);
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Clear", "Cache");
				MixpanelUtil.trackAction("Clear", "Cache");
				break;
				
			case R.id.btnClearFavorites:
				WidgetsUtils.createShortToast(R.string.notification_clear_favorites);
				// This local instance shadows the field pDao. The field keeps the instance created
				// in onCreate.
				PictureDAO pDao = new PictureDAO();
				pDao.clearAllData();
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Clear", "Favorites");
				MixpanelUtil.trackAction("Clear", "Favorites");
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bListOption = true;
		
		switch (item.getItemId()) {
			case R.id.action_save:
				// Read once so that the saved flag and the branch below always agree.
				boolean bSwitchWallpaper = getSwitchWallpaper().isChecked();
				
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT, getSwitchPortrait().isChecked());
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE, getSwitchLandscape().isChecked());
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.CHANGE_WALLPAPER_AUTO, bSwitchWallpaper);
				
				if(bSwitchWallpaper){
					// The time is stored before setWallpaperAlarm is called, so the preference
					// already holds the new value during that call. The time is only written when
					// automatic change is on.
					SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE, getSliderTime().getValue());
					AlarmsUtil.setWallpaperAlarm(true);
					DebugUtils.logDebug("Alarm", "Time: " + getSliderTime().getValue());
					GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Alarm", "Activate");
					GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Time", String.valueOf(getSliderTime().getValue()));
				} else {
					// Turning automatic change off leaves the stored time as it was.
					AlarmsUtil.removeWallpaperAlarm();
					GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Alarm", "Deactivate");
				}
				
				WidgetsUtils.createShortToast(R.string.notification_saved_settings);
				// Leaves the screen only after everything has been stored.
				onBackPressed();
				break;
			case android.R.id.home:
				// The Up button leaves without saving, so switch and slider changes are dropped.
				onBackPressed();
				break;
			default:
				// Items not handled here go to the parent class, and its result is returned.
				bListOption = super.onOptionsItemSelected(item);
				break;
		}
		
		return bListOption;
	}
	
	@Override
    protected void onDestroy() {
		DebugUtils.logDebug("Destroy", TAG);
        super.onDestroy();
    }
	
	/**
	 * Get the {@link Switch} that control if the set wallpaper should change automatically.
	 * @return the {@link Switch} that change the wallpaper every x minutes.
	 */
	private Switch getSwitchWallpaper() {
		// The view is looked up once and cached. It must first be called after setContentView, or
		// the lookup returns null and that null is cached.
		if(switchWallpaper == null){
			switchWallpaper = (Switch) findViewById(R.id.switchWallpaper);
		}
		
		return switchWallpaper;
	}
	
	/**
	 * Get the {@link Slider} which contains the time to set a new wallpaper from your favorites list.
	 * @return the {@link Slider} with the time to set a new wallpaper.
	 */
	private Slider getSliderTime() {
		if(sliderTime == null){
			sliderTime = (Slider) findViewById(R.id.sliderTime);
		}
		
		return sliderTime;
	}
	
	/**
	 * Get the {@link Switch} to control if the set wallpaper should be portrait or not.
	 * @return the {@link Switch} to set portrait sizes.
	 */
	private Switch getSwitchPortrait() {
		if(switchPortrait == null){
			switchPortrait = (Switch) findViewById(R.id.switchPortrait);
		}
		
		return switchPortrait;
	}
	
	/**
	 * Get the {@link Switch} to control if the set wallpaper should be landscape or not.
	 * @return the {@link Switch} to set landscape sizes.
	 */
	private Switch getSwitchLandscape() {
		if(switchLandscape == null){
			switchLandscape = (Switch) findViewById(R.id.switchLandscape);
		}
		
		return switchLandscape;
	}
	
	/**
	 * Get the {@link ButtonRectangle} that control the clear cache action of the application.
	 * @return the {@link ButtonRectangle} to clear the cache.
	 */
	private ButtonRectangle getButtonCache() {
		if(btnClearCache == null) {
			btnClearCache = (ButtonRectangle) findViewById(R.id.btnClearCache);
		}
		
		return btnClearCache;
	}
	
	/**
	 * Get the {@link ButtonRectangle} that control the clear pictures into favorites action.
	 * @return the {@link ButtonRectangle} to clear favorites.
	 */
	private ButtonRectangle getButtonFavorites() {
		if(btnClearFavorites == null) {
			btnClearFavorites = (ButtonRectangle) findViewById(R.id.btnClearFavorites);
		}
		
		return btnClearFavorites;
	}
	
	/**
	 * Get the {@link TextView} that show the selected time value
	 * @return the {@link TextView} to show the selected time value
	 */
	private TextView getTxtMinutes() {
		if(txtViewMinutes == null) {
			txtViewMinutes = (TextView) findViewById(R.id.txtViewMinutes);
		}
		
		return txtViewMinutes;
	}
	
	/**
	 * Get the {@link LinearLayout} that submit the approach to share the Application
	 * @return the {@link LinearLayout} to share the Application
	 */
	private LinearLayout getLayoutShares() {
		if(layoutShare == null) {
			layoutShare = (LinearLayout) findViewById(R.id.layout_share);
		}
		
		return layoutShare;
	}
	
	/**
	 * Get the {@link LinearLayout} that submit the approach to Facebook Page
	 * @return the {@link LinearLayout} to open Facebook Page
	 */
	private LinearLayout getLayoutFacebook() {
		if(layoutFacebook == null) {
			layoutFacebook = (LinearLayout) findViewById(R.id.layout_facebook);
		}
		
		return layoutFacebook;
	}
	
	/**
	 * Get the {@link LinearLayout} that submit the approach to Google+ page
	 * @return the {@link LinearLayout} to open Google+ page
	 */
	private LinearLayout getLayoutGoogle() {
		if(layoutGoogle == null) {
			layoutGoogle = (LinearLayout) findViewById(R.id.layout_google_plus);
		}
		
		return layoutGoogle;
	}
	
	/**
	 * Get the {@link LinearLayout} that submit the approach to Twitter page
	 * @return the {@link LinearLayout} to open Twitter page
	 */
	private LinearLayout getLayoutTwitter() {
		if(layoutTwitter == null) {
			layoutTwitter = (LinearLayout) findViewById(R.id.layout_twitter);
		}
		
		return layoutTwitter;
	}
	
	/**
	 * Get the {@link LinearLayout} that submit the approach to Mail client
	 * @return the {@link LinearLayout} to open the poll to start a mail
	 */
	private LinearLayout getLayoutContact() {
		if(layoutEmail == null) {
			layoutEmail = (LinearLayout) findViewById(R.id.layout_contact);
		}
		
		return layoutEmail;
	}
	
	/**
	 * Get the {@link LinearLayout} that holds the time setting for changing the wallpaper
	 * @return the {@link LinearLayout} with the minutes setting
	 */
	private LinearLayout getLayoutMinutes() {
		if(layoutMinutes == null) {
			layoutMinutes = (LinearLayout) findViewById(R.id.layout_minutes);
		}
		
		return layoutMinutes;
	}
	
}
