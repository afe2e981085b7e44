/*
 * Wraps one lazily created MixpanelAPI instance and sends named events with small JSON property
 * objects. The trackX helpers build their JSONObject and call track inside a try that catches
 * Exception. Caught errors go to DebugUtils.logError, whose body is empty, so they leave no trace.
 * trackImage sends the same "Action" event as trackAction, and trackSearch filters some categories
 * before sending.
 */
package com.ralnorel.wallpaper.util;

import com.ralnorel.wallpaper.Application;
import com.ralnorel.wallpaper.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class MixpanelUtil {

  /**
   * Public and mutable; getMixpanelApi creates it on first use with the key from
   * R.string.mixpanel_api_key.
   */
  public static MixpanelAPI mMixpanel;
  private static String TAG = "MixpanelUtil";

  public static MixpanelAPI getMixpanelApi() {
    if (mMixpanel == null) {
      mMixpanel = MixpanelAPI.getInstance(Application.getInstance(), Application.getInstance().getString(R.string.mixpanel_api_key));
    }
    return mMixpanel;
  }

  public static void track(String event) {
    getMixpanelApi().track(event);
  }

  public static void track(String event, JSONObject params) {
    getMixpanelApi().track(event, params);
  }

  /**
   * Calls reset and then clearSuperProperties on the shared instance, creating it first if needed.
   */
  public static void clearPreferences() {
    getMixpanelApi().reset();
    getMixpanelApi().clearSuperProperties();
  }

  //--------------------------------------------------------------------------------------------

  public static void trackSreen(String sName) {
    //set props
    try {
      final JSONObject props = new JSONObject();
      // Gets names already converted by GoogleAnalyticsUtil.sendScreenView, such as "Main Screen".
      props.put("Screen", sName);
      MixpanelUtil.track("Screen View", props);
    } catch (Exception ex) {
      DebugUtils.logError(TAG, ex);
    }
  }

  //--------------------------------------------------------------------------------------------

  public static void trackDetail(String sName) {
    //set props
    try {
      final JSONObject props = new JSONObject();
      props.put("Name", sName);
      MixpanelUtil.track("Detail View", props);
    } catch (Exception ex) {
      DebugUtils.logError(TAG, ex);
    }
  }

  //--------------------------------------------------------------------------------------------

  public static void trackAction(String sName, String sCategory) {
    //set props
    try {
      final JSONObject props = new JSONObject();
      props.put("Name", sName);
      props.put("Category", sCategory);
      MixpanelUtil.track("Action", props);
    } catch (Exception ex) {
      DebugUtils.logError(TAG, ex);
    }
  }

  /**
   * Same event name and properties as trackAction, so Mixpanel can't tell the two apart;
   * GoogleAnalyticsUtil.trackEvent calls it for General events.
   */
  public static void trackImage(String sName, String sCategory) {
    //set props
    try {
      final JSONObject props = new JSONObject();
      props.put("Name", sName);
      props.put("Category", sCategory);
      MixpanelUtil.track("Action", props);
    } catch (Exception ex) {
      DebugUtils.logError(TAG, ex);
    }
  }

  /**
   * Skips empty categories and the value saved under DEVIANT_ART_SEARCH, so only other searches
   * are reported. A null sCategory throws NullPointerException.
   */
  public static void trackSearch(String sName, String sCategory) {
    //set props
    if(sCategory.isEmpty()){
      return;
    }
    // The preference is read on every call, so changing it changes which category is skipped.
    if(sCategory.equals(SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH))){
      //do nothing
    }else {
      try {
        final JSONObject props = new JSONObject();
        props.put("Name", sName);
        props.put("Category", sCategory);
        MixpanelUtil.track("Search", props);
      } catch (Exception ex) {
        DebugUtils.logError(TAG, ex);
      }
    }
  }

  //--------------------------------------------------------------------------------------------
  public static void trackSocialNetwork(String sNetwork) {
    //set props
    try {
      final JSONObject props = new JSONObject();
      // Sent as a "Social Networks" event, with the network name as the only property.
      props.put("Network", sNetwork);
      MixpanelUtil.track("Social Networks", props);
    } catch (Exception ex) {
      DebugUtils.logError(TAG,ex);
    }
  }
  //--------------------------------------------------------------------------------------------

}
