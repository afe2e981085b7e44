package com.ralnorel.wallpaper.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * A {@link ViewPager.PageTransformer} which fades the
 * outgoing page out and the incoming page in.
 */
public class FadeTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// Outside the neighbouring range the page is left partly visible at 0.6 alpha.
		if ((position < -1) || (position > 1)) {
			ViewHelper.setAlpha(view, .6f);
		} else if (position <= 0 || position <= 1) {
			// Alpha falls linearly with distance from centre: position -0.25 gives 0.75, position
			// 0.5 gives 0.5.
			float alpha = position <= 0 ? position + 1 : 1 - position;
			ViewHelper.setAlpha(view, alpha);
		} else if (position == 0) {
			ViewHelper.setAlpha(view, 1);
		}
	}

}
