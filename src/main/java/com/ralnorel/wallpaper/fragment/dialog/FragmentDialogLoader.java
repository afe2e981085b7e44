/*
 * Shows an untitled loading dialog in a transparent theme. The first Back key event tells the
 * listener CANCEL and dismisses the dialog. Later Back events are consumed and do nothing. The
 * exit flag is set again on each onCreate, so a recreated dialog reacts to Back once more.
 */
package com.ralnorel.wallpaper.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.listener.DialogSelectListener;
import com.ralnorel.wallpaper.util.EnumUtil;

public class FragmentDialogLoader extends DialogFragment{
	public static String TAG = "LoaderFragmentDialog";

	private View rootView;

	private DialogSelectListener mListener;
	
	/**
	 * True until the first Back key event reaches the key listener, which then clears it for good.
	 */
	private boolean exit;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Dialog_Transparent);
	    exit = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Back arrives as both a key-down and a key-up event, so only the first event closes the
		// dialog and the rest fall through to the consumed branch.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (exit) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							closeLoaderDialog();
						}
					}
					exit = false;
					// Returning true consumes Back, so the dialog's own Back handling never runs
					// and only closeLoaderDialog ends it.
					return true;
				} else {
					return false;
				}
			}
		});
		rootView = inflater
				.inflate(R.layout.fragment_dialog_loader, container, false);
		return rootView;
	}
	
	/**
	 * Callers can also use this to close the dialog, and the listener still gets CANCEL then. A
	 * null listener is skipped, and dismissal is skipped when there is no dialog.
	 */
	public void closeLoaderDialog(){
		if (null != mListener) {
			mListener.dialogConfirmation(EnumUtil.optDialogConfirmation.CANCEL);
		}
		if (getDialog() != null) {
			this.getDialog().dismiss();
		}
	}

	public void setDialogListener(DialogSelectListener mListener) {
    	this.mListener = mListener;
    }
}
