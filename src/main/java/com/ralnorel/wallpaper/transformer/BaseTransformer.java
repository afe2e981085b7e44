package com.ralnorel.wallpaper.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Resets the page and holds it in place (unless paging is enabled) while it is the current page or a
 * neighbour (-1..1), before the subclass's onTransform runs. Pages further off keep the pager's
 * position, off screen.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		final float width = view.getWidth();

		ViewHelper.setAlpha(view, 1f);
		ViewHelper.setScaleX(view, 1f);
		ViewHelper.setScaleY(view, 1f);
		ViewHelper.setRotation(view, 0f);
		ViewHelper.setRotationX(view, 0f);
		ViewHelper.setRotationY(view, 0f);
		ViewHelper.setPivotX(view, width * .5f);
		ViewHelper.setPivotY(view, view.getHeight() * .5f);
		ViewHelper.setTranslationY(view, 0f);
		ViewHelper.setTranslationX(view, isPagingEnabled() || position < -1 || position > 1 ? 0f : -width * position);

		onTransform(view, position);
	}

	/**
	 * @return true to let pages slide with the pager instead of holding them in place
	 */
	protected boolean isPagingEnabled() {
		return false;
	}

	protected abstract void onTransform(View view, float position);
}
