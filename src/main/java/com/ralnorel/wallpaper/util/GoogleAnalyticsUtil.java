/*
 * Sends screen views and events to Google Analytics through one lazily built Tracker, and passes
 * some of them on to Mixpanel. getGoogleAnalytics and getGoogleTracker create their instances on
 * first use from the application context. Screen names have "Activity" replaced with " Screen"
 * before sending. Every screen view, and each event in the "General" category sent through the
 * four-argument trackEvent, also goes to MixpanelUtil.
 */
package com.ralnorel.wallpaper.util;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsUtil {

	//GOOGLE ANALYTICS
	private static Tracker tracker;
	private static GoogleAnalytics analytics;
  public static final String sAddBannerHomeTop = "YOUR_AD_UNIT_ID_HOME_TOP";
  public static final String sAddBannerPicturePreviewBottom = "YOUR_AD_UNIT_ID_PICTURE_PREVIEW_BOTTOM";

  public static void trackEvent(String sScreen, String category,String action, String label) {
    // The screen is set on the shared tracker, so later hits carry it until it changes;
    // "MainActivity" becomes "Main Screen".
    getGoogleTracker().setScreenName(sScreen.replace("Activity", " Screen"));
    getGoogleTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    // A null category throws NullPointerException; General events reach Mixpanel with the action
    // as name and the label as category.
    if(category.equals("General")){
      MixpanelUtil.trackImage(action, label);
    }
  }

  /**
   * This overload sends the value but never forwards to Mixpanel, even for General.
   */
  public static void trackEvent(String sScreen, String category,String action, String label, long value) {
    getGoogleTracker().setScreenName(sScreen.replace("Activity", " Screen"));
    getGoogleTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
  }

	public static void sendScreenView(String sScreenName) {
    sScreenName = sScreenName.replace("Activity", " Screen");
    getGoogleTracker().setScreenName(sScreenName);
    getGoogleTracker().send(new HitBuilders.ScreenViewBuilder().build());
    MixpanelUtil.trackSreen(sScreenName);
  }

  /**
   * Lazily creates the single {@link GoogleAnalytics} instance
   * @return GoogleAnalytics instance of GA instance
   */
  public static GoogleAnalytics getGoogleAnalytics() {
    if(analytics == null) {
      analytics = GoogleAnalytics.getInstance(Application.getInstance());
      // The period is in seconds, so hits are batched and sent every 30 minutes.
      analytics.setLocalDispatchPeriod(1800);
    }
    return analytics;
  }

  /**
   * Lazily creates the single {@link Tracker}
   * @return Tracker instance of Tracker
   */
  public static Tracker getGoogleTracker() {
    if (tracker == null) {
      // The tracker id comes from a string resource; the three flags apply to this tracker from
      // its creation.
      tracker = getGoogleAnalytics().newTracker(Application.getInstance().getString(R.string.google_analytics_api_key));
      tracker.enableExceptionReporting(true);
      tracker.enableAdvertisingIdCollection(true);
      tracker.enableAutoActivityTracking(true);
    }
    return tracker;
  }

}
