// Stand-in for Google Analytics hit builders (the analytics service can't be had here): build the hit maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds analytics hits as string maps tagged with their hit type; unlike Google Analytics, this
 * stub offers only event and screen-view builders.
 */
public class HitBuilders {

	private static Map<String, String> newHit(String type) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", type);
		return hit;
	}

	public static class EventBuilder {
		private final Map<String, String> mHit = newHit("event");

		public EventBuilder setCategory(String category) {
			mHit.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mHit.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mHit.put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			mHit.put("&ev", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mHit);
		}
	}

	public static class ScreenViewBuilder {
		public Map<String, String> build() {
			return newHit("screenview");
		}
	}
}
