/*
 * Flips each page around its vertical centre line as the pager scrolls, turning it 180 degrees for
 * each page of offset.
 */
package com.ralnorel.wallpaper.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FlipHorizontalTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {

		final float rotation = (180 * position);

		// Hidden once past edge-on: position 0.6 gives 108 degrees and alpha 0, so the back face
		// never shows.
		ViewHelper.setAlpha(view, (rotation > 90f || rotation < -90f) ? 0.0f : 1.0f);
		ViewHelper.setPivotY(view, view.getHeight()*.5f);
		ViewHelper.setPivotX(view, view.getWidth()*.5f);
		ViewHelper.setRotationY(view, rotation);
	}
}
