// Stand-in for the Google Mobile Ads banner (the ad service can't be had here): an empty banner of the ad's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String sAdUnitId;
	private AdRequest mAdRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		sAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		setMinimumWidth(adSize.getWidthInPixels(getContext()));
		setMinimumHeight(adSize.getHeightInPixels(getContext()));
		requestLayout();
	}

	public void loadAd(AdRequest adRequest) {
		mAdRequest = adRequest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
