/*
 * Keeps a static reference to the running Application so other code can reach its helpers without
 * a Context. It offers three ways to run work: a plain new thread, a post to a Handler made with
 * the Application, or a single tracked daemon thread that stopThreads can interrupt. It also shows
 * and hides a FragmentDialogLoader by posting to that Handler, so both steps run in order on the
 * same thread.
 */
package com.ralnorel.wallpaper;

import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.ralnorel.wallpaper.fragment.dialog.FragmentDialogLoader;
import com.ralnorel.wallpaper.listener.DialogSelectListener;
import com.ralnorel.wallpaper.util.DebugUtils;

public class Application extends android.app.Application {

	/**
	 * Set in onCreate, so getInstance returns null until the platform has created the Application.
	 */
	private static Application singleton;
	/**
	 * Created with the Application, so it is bound to the main looper and runnables posted through
	 * handlerPost run on the main thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Only the most recent thread from runThread is kept here, so stopThreads interrupts that one
	 * alone.
	 */
	private Thread mThread;
	protected FragmentDialogLoader fdLoader;

	public static Application getInstance() {
		return singleton;
	}

	@Override
	public void onCreate() {
		singleton = this;
		super.onCreate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DebugUtils.logDebug("onConfigurationChanged()");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		DebugUtils.logDebug("onLowMemory()");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		DebugUtils.logDebug("onTerminate()");
	}

	public void doInBackground(Runnable r) {
		new Thread(r).start();
	}

	public void handlerPost(Runnable r) {
		mHandler.post(r);
	}

	/**
	 * Daemon, so the thread does not keep the process alive; a second call replaces the tracked
	 * thread without stopping the first.
	 */
	public void runThread(Runnable r) {
		mThread = new Thread(r);
		mThread.setDaemon(true);
		mThread.start();
	}

	public void stopThreads() {
		if (mThread != null)
			mThread.interrupt();
	}

	/**
	 * Posted rather than run directly, so fdLoader is written on the main thread. When fManagger
	 * is null the loader is built but never shown.
	 */
	public void showLoader(final FragmentManager fManagger, final DialogSelectListener dListener) {
		handlerPost(new Runnable() {

			@Override
			public void run() {
				fdLoader = new FragmentDialogLoader();
				fdLoader.setDialogListener(dListener);
				if (fManagger != null)
					fdLoader.show(fManagger, FragmentDialogLoader.TAG);
			}
		});
	}
	
	/**
	 * The null check runs on the main thread after any earlier posted show, so a loader shown just
	 * before is dismissed too. A dismiss failure is logged, not thrown.
	 */
	public void hideLoader() {
		handlerPost(new Runnable() {

			@Override
			public void run() {
				try {
					if (fdLoader != null)
						fdLoader.dismiss();
				} catch (Exception ex) {
					DebugUtils.logError("HideLoader", ex.getMessage());
				}

			}
		});
	}
}
