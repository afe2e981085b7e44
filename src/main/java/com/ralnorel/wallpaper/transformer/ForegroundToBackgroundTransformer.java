package com.ralnorel.wallpaper.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * The leaving page stays in place and shrinks into the background while the next one slides in.
 */
public class ForegroundToBackgroundTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		if (position < 0) {
			// Position -0.5 gives scale 0.75 and alpha 0.5; by -1 the page is half size and gone.
			final float scale = Math.max(.5f, 1f + position * .5f);
			ViewHelper.setScaleX(view, scale);
			ViewHelper.setScaleY(view, scale);
			ViewHelper.setAlpha(view, Math.max(0f, 1f + position));
		} else {
			// The next page moves with the pager at full size.
			ViewHelper.setTranslationX(view, 0f);
		}
	}

}
