package com.ralnorel.wallpaper.listener;

/**
 * Interface to return a value when a user push a button in the dialog
 * 
 *
 */
public interface DialogSelectListener {
	/**
	 * Call this function to return a object of dialog confirmation method
	 * @param confirmation (ok or not)
	 */
	public void dialogConfirmation(Object confirmation);
}
