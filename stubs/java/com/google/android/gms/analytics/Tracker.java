// Stand-in for a Google Analytics tracker (the analytics service can't be had here): keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	private final String sTrackingId;
	private final List<Map<String, String>> aHits = new ArrayList<Map<String, String>>();
	private String sScreenName;
	private boolean bExceptionReporting;
	private boolean bAdvertisingIdCollection;
	private boolean bAutoActivityTracking;

	Tracker(String trackingId) {
		sTrackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		sScreenName = screenName;
	}

	/** Keeps a copy of the hit with the tracking id ("&tid") and the current screen name ("&cd"). */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", sTrackingId);
		hit.put("&cd", sScreenName);
		aHits.add(hit);
	}

	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<Map<String, String>>(aHits);
	}

	public void enableExceptionReporting(boolean enable) {
		bExceptionReporting = enable;
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		bAdvertisingIdCollection = enable;
	}

	public void enableAutoActivityTracking(boolean enable) {
		bAutoActivityTracking = enable;
	}
}
