/*
 * Forwards each scroll-position change of this ScrollView to at most one listener, after the base
 * class has handled it; a later call to setScrollViewListener replaces the earlier listener.
 */
package com.ralnorel.wallpaper.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ralnorel.wallpaper.listener.ScrollViewListener;

public class ScrollViewExt extends ScrollView {

    /**
     * Null until setScrollViewListener is called, and setting null again stops the callbacks,
     * since onScrollChanged checks it first.
     */
    private ScrollViewListener mScrollViewListener;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null)
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
