/*
 * Shows one large image from a URL passed in the arguments, in a full-screen translucent dialog
 * with no title. The view fades in once it is built. The first tap on the image or the first Back
 * press starts a fade-out, and the end of the fade-out dismisses the dialog. numBacks is the
 * counter the tap and key handlers share so that the fade-out starts only once.
 */
package com.ralnorel.wallpaper.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.util.ImageUtil;

public class ImageDetailFragmentDialog extends DialogFragment implements Animation.AnimationListener {
	public static String TAG = "image_detail_fragment_dialog";
	public static String TAG_URL_PIC = "key_picture_url";
	
	
	
	/**
	 * The fade-out starts only while this is 0. A tap adds 1 every time, but the Back handler adds
	 * 1 only when it starts the fade.
	 */
	private int numBacks = 0;
	private View rootView;
	private String pictureUrl;
	private Animation anim;
	private Animation animOut;
	
	private ImageView img_sample_picture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setStyle(DialogFragment.STYLE_NO_TITLE,R.style.Theme_Full_Dialog_Translucent);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The URL restored here is replaced in onViewCreated, which reads the arguments again.
		if (savedInstanceState != null) {
			pictureUrl = savedInstanceState.getString(TAG_URL_PIC);
		}
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// After the fade-out has started, Back events are not consumed and go to the
				// dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (numBacks == 0) {
						rootView.startAnimation(animOut);
						numBacks++;
						return true;
					}
				} 
				return false;
			}
		});
		rootView = inflater
				.inflate(R.layout.fragment_dialog_image_detail, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pictureUrl = getArguments().getString(TAG_URL_PIC);
		
		
		getSamplePicture().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Later taps only raise the counter, so the running fade-out is not restarted.
				if (numBacks == 0) {					
					rootView.startAnimation(animOut);
				}
				numBacks++;
			}
		});
		
		ImageUtil.getImageLoader().displayImage(pictureUrl, getSamplePicture(), ImageUtil.getOptionsBigLoader());
		
		// Fade-in has no listener, while fade-out reports to this dialog, so only the end of
		// fade-out dismisses it.
		anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_enter);
		animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_exit);		
		animOut.setAnimationListener(this);
		
		rootView.startAnimation(anim);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		 getDialog().dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the URL across recreation under the same key the arguments use.
		savedInstanceState.putString(TAG_URL_PIC, pictureUrl);
	}

	/**
	 * Looks the view up once and caches it. It needs rootView, so it works only after
	 * onCreateView.
	 */
	private ImageView getSamplePicture() {
		if (img_sample_picture == null) {
			img_sample_picture = (ImageView) rootView.findViewById(R.id.img_sample_picture);
		}
		return img_sample_picture;
	}

}
