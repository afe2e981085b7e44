package com.ralnorel.wallpaper.listener;

/**
 * Interface for a activity to load a detail view of a pressed image
 * 
 */
public interface PageAdapterInterface {
	/**
	 * Load a view with image detail
	 * @param numPicture
	 */
	public void imagePressed(int numPicture);
}
