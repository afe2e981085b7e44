/*
 * Builds the pages of a view pager, one promo image fragment per position, from a list of image
 * models. Each page gets its position and the model's thumbnail URL in its arguments, and gets the
 * tap listener through a setter. The list, the page count and the listener are set separately, so
 * all three must be set before the pager asks for items.
 */
package com.ralnorel.wallpaper.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnorel.wallpaper.fragment.ScreenSlidePromoImageFragment;
import com.ralnorel.wallpaper.listener.PageAdapterInterface;
import com.ralnorel.wallpaper.model.DevianartImageModel;

import java.util.ArrayList;

public class ScreenSlidePromoImageAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count reported to the pager. It stays 0 until setNumPages is called, so until then no
     * page is asked for, and every position below it must index aImages.
     */
    int NUM_PAGES;

    private ArrayList<DevianartImageModel> aImages;
    private PageAdapterInterface gInterface;

    public ScreenSlidePromoImageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        ScreenSlidePromoImageFragment promoImageFragment = new ScreenSlidePromoImageFragment();
        Bundle bundle = new Bundle();    
        // The position is stored as the image number, so a tap on the page reports the same index
        // into aImages.
        bundle.putInt(ScreenSlidePromoImageFragment.TAG_NUM_IMAGE, position);
        bundle.putString(ScreenSlidePromoImageFragment.TAG_IMAGE_URL, aImages.get(position).getUrlThumbnail());
        // The listener is not in the bundle, so it is set on the new page directly.
        promoImageFragment.setGalleryInterface(gInterface) ;  
        promoImageFragment.setArguments(bundle);
        return promoImageFragment;
    }

    public void setNumPages(int nPages) {
        NUM_PAGES = nPages;
    }
    
    public void setListImages(ArrayList<DevianartImageModel> listImgs){
    	this.aImages = listImgs;
    }
    
    public void setListener(PageAdapterInterface mInterface){
    	this.gInterface = mInterface;
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }

}
