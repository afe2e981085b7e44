/*
 * Scales each page about its centre by one minus its distance from the current page, so a page
 * shrinks to nothing one page away, and hides pages further out.
 */
package com.ralnorel.wallpaper.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Quickly zooms away the current page to reveal the incoming page.
 */
public class ZoomInTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// Position -0.25 gives 0.75 and 0.5 gives 0.5; abs keeps pages past 1 positive, so 1.5
		// gives 0.5.
		float scale = (position < 0) ? position + 1f : Math.abs(1f - position);
		ViewHelper.setScaleX(view, scale);
		ViewHelper.setScaleY(view, scale);
		ViewHelper.setPivotX(view, view.getWidth() * .5f);
		ViewHelper.setPivotY(view, view.getHeight() * .5f);
		// Alpha is 2 minus scale inside the range, so a scale of 0.75 gives 1.25.
		ViewHelper.setAlpha(view, (position < -1f || position > 1f) ? 0f : 1f - (scale - 1f));
	}

}
