package com.ralnorel.wallpaper.listener;

/**
 * Interface with methods to notify state changes on the process of saving image
 * 
 */
public interface SaveImageListener {

	/**
	 * Called when saving begins, before onFinishSaving.
	 */
	public void onStartSaving();
	/**
	 * Returns a object when the process of save a image is finished
	 * @param object
	 */
	public void onFinishSaving(Object object);
}
