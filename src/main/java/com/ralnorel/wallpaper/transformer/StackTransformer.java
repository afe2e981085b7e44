/*
 * Cancels the scroll offset of pages on the right so they stay in place, while pages on the left
 * slide away normally.
 */
package com.ralnorel.wallpaper.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class StackTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		ViewHelper.setTranslationX(view, position < 0 ? 0f : -view.getWidth() * position);
	}

}
