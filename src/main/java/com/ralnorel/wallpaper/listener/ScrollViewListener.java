package com.ralnorel.wallpaper.listener;

import com.ralnorel.wallpaper.widget.view.ScrollViewExt;

/**
 * Interface to notify scroll changes of a ScrollViewExt
 * 
 */
public interface ScrollViewListener {
	/**
	 * Fires when the scrollview is scrolled
	 * 
	 * @param scrollView the scrollview instance being scrolled
	 * @param x cordinate x
	 * @param y cordinate y
	 * @param oldx old cordinate x
	 * @param oldy old cordinate y
	 */
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
}
