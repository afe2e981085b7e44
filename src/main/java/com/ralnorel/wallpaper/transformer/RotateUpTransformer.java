/*
 * Tilts each page around the middle of its top edge by -15 degrees for each page of offset, so
 * position 1 turns -15 degrees and position -1 turns 15.
 */
package com.ralnorel.wallpaper.transformer;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateUpTransformer extends BaseTransformer {

	/**
	 * Degrees per page of offset; the sign sets which way the side pages lean.
	 */
	private static final float ROT_MOD = -15f;

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected void onTransform(View view, float position) {
		final float width = view.getWidth();
		final float rotation = ROT_MOD * position;

		ViewHelper.setPivotX(view, width * 0.5f);
		ViewHelper.setPivotY(view, 0f);
		ViewHelper.setTranslationX(view, 0f);
		ViewHelper.setRotation(view, rotation);

	}

}
