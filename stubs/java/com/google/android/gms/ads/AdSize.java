// Stand-in for the Google Mobile Ads banner size (the ad service can't be had here).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int iWidth;
	private final int iHeight;

	public AdSize(int width, int height) {
		iWidth = width;
		iHeight = height;
	}

	public int getWidthInPixels(Context context) {
		return Math.round(iWidth * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(iHeight * context.getResources().getDisplayMetrics().density);
	}
}
