package com.ralnorel.wallpaper.listener;

import android.view.View;

/**
 * Interface of base animation
 * 
 */
public interface BaseAnimationInterface {
	/**
	 * Call this function, when the next item in horizontal view will be appear inside the screen
	 * @param screen
	 */
	public void onNextItemAppear(View screen);
	/**
	 * Call this function, when the current item in horizontal view was disappear of the screen
	 * @param screen
	 */
	public void onCurrentItemDisappear(View screen);
	/**
	 * Call this function, when the next item in horizontal view want to appear inside the screen
	 * @param screen
	 */
	public void onPrepareNextItemShowInScreen(View screen);
	/**
	 * Call this function, when the current item in horizontal view want to disappear of the screen
	 * @param screen
	 */
	public void onPrepareCurrentItemLeaveScreen(View screen);
}
