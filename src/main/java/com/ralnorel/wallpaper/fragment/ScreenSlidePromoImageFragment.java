package com.ralnorel.wallpaper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.listener.PageAdapterInterface;
import com.ralnorel.wallpaper.util.ImageUtil;

/**
 * Pager page that shows one promotion image; the adapter supplies its position and URL through the
 * arguments.
 */
public class ScreenSlidePromoImageFragment extends Fragment {
	public static final String TAG = "ScreenSlidePromoImageFragment";
	
	public static final String TAG_IMAGE_URL = "UrlImage";
	public static final String TAG_NUM_IMAGE = "NumberOfImage";
	
	private int numImg;
	private String urlImg;
    private ViewGroup rootView;
    private PageAdapterInterface fInterface;
    private ImageView imgItemPromo;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so the fragment must be given TAG_NUM_IMAGE and
        // TAG_IMAGE_URL through setArguments before it is attached.
        numImg = getArguments().getInt(TAG_NUM_IMAGE);
        urlImg = getArguments().getString(TAG_IMAGE_URL);
        // A page restored from saved state was not given the listener; its activity, which hands
        // itself to the adapter as the listener, takes the taps.
        if (fInterface == null)
            fInterface = (PageAdapterInterface) getActivity();
    }

    /**
     * The listener lives only in this field, not in the arguments, so a page the adapter creates
     * needs it set directly.
     */
    public void setGalleryInterface(PageAdapterInterface mInterface){
    	this.fInterface = mInterface;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_promo, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	getImagePromo().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports the page position rather than the URL, so the receiver looks the image
				// up in its own list.
				fInterface.imagePressed(numImg);				
			}
		});
    	ImageUtil.getImageLoader().displayImage(urlImg, getImagePromo(), ImageUtil.getPromotionLoader());
    }

    /**
     * Looks the view up once and caches it; rootView is only set once onCreateView has run.
     */
    private ImageView getImagePromo() {
    	if (imgItemPromo == null) {
    		imgItemPromo = (ImageView) rootView.findViewById(R.id.imgItemPromo);
		}
    	return imgItemPromo;
	}
    
}
