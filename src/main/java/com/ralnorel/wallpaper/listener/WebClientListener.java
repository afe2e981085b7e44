package com.ralnorel.wallpaper.listener;

/**
 * If a activity implants the interface, it will show what is happening with the process of loading data from web service.
 * method onComplete(); can hide dialog when the method is returned the result of the web service 
 * method onFinished(); can stop dialog (it will used for onComplete and onError).
 * method onError(String); can show a message about a error that happended in the call web service method
 * method onCancel(); can hide dialog if the action was canceled.
 * 
 *
 */
public abstract class WebClientListener { 
    /**
     * Unlike the other defaults, onCancel does not call onFinished.
     */
    public void onCancel() {}
    public void onFinished() {}
    /**
     * The success and error defaults both call onFinished. An override must call it itself if that
     * step is still needed.
     */
    public void onComplete(Object response) {onFinished();}
    public void onError(final String error) { onFinished(); }     
}
