/*
 * Shows one promotion taken from the launching intent: it fills text views, fades them in, pages
 * through the promotion's images with a row of dots, and makes the toolbar more opaque as the user
 * scrolls while the image pager moves at half the scroll speed. onCreate reads the model, wires
 * the buttons, toolbar, scroll view and pager listeners, then calls updateFields, which
 * onNewIntent calls again when a new promotion arrives. Views come from lazy getters that cache
 * findViewById results in fields, so they only work after setContentView. bOpenFromParse decides
 * whether back behaves normally or restarts the grid screen, and iPagerIndex links page changes to
 * the dot rebuild.
 */
package com.ralnorel.wallpaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.fragment.adapter.ScreenSlidePromoImageAdapter;
import com.ralnorel.wallpaper.fragment.dialog.ImageDetailFragmentDialog;
import com.ralnorel.wallpaper.listener.PageAdapterInterface;
import com.ralnorel.wallpaper.model.PromotionModel;
import com.ralnorel.wallpaper.transformer.ForegroundToBackgroundTransformer;
import com.ralnorel.wallpaper.util.AndroidUtil;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.GoogleAnalyticsUtil;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.ralnorel.wallpaper.util.SocialNetworksUtil;
import com.ralnorel.wallpaper.widget.material.ButtonFloat;
import com.ralnorel.wallpaper.widget.material.ButtonRectangle;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nineoldandroids.view.ViewHelper;

/**
 * The activity is its own click listener for both buttons, its own image-press listener for the
 * slide adapter, its own scroll callback and its own page-change listener, so all UI events come
 * back to methods of this class.
 */
public class PromotionActivity extends MainActivity implements View.OnClickListener, PageAdapterInterface,
        ObservableScrollViewCallbacks, ViewPager.OnPageChangeListener {
    public static final String TAG = "PromotionActivity";
    /**
     * Intent extra key for a boolean; when it is true, back opens WallpaperGridActivity with
     * clearing flags instead of just closing this screen.
     */
    public static final String TAG_OPEN_PARSE = "OpenFromParse";

    private PromotionModel mPromotion;
    private boolean bOpenFromParse;
    private ImageDetailFragmentDialog imgDetailDialog;
    private Animation fadeName;
    private ScreenSlidePromoImageAdapter screenSlideAdapter;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private TextView txtProductName;
    private TextView txtProductSeries;
    private TextView txtProductCompany;
    private TextView txtProductPrice;
    private TextView txtProductRelease;
    private TextView txtProductDescription;
    private TextView txtProductSculptor;
    /**
     * Position of the selected page. setCurrentPagerIndicator uses it to choose the filled dot,
     * onPageSelected sets it, and updateFields resets it to 0.
     */
    private int iPagerIndex;
    private LinearLayout layoutSelector;
    private ButtonFloat btnFloatOpenLink;
    private ButtonRectangle btnBuyArticle;
    private Toolbar mToolbarView;
    private ObservableScrollView mScrollView;
    /**
     * Pixel height of the pager area, read from a dimension resource. onScrollChanged divides by
     * it, and over this scroll distance the toolbar goes from transparent to fully opaque.
     */
    private int mParallaxImageHeight;
    private RelativeLayout relativePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        // getViewToolbar uses findViewById, so this call has to come after setContentView or it
        // would find no toolbar.
        setSupportActionBar(getViewToolbar());
        // Action Bar
        getSupportActionBar().setTitle(R.string.promo_title);

        // Get model
        mPromotion = getIntent().getParcelableExtra(PromotionModel.TAG);
        // Chek if open from Parse click
        bOpenFromParse = getIntent().getBooleanExtra(TAG_OPEN_PARSE, false);

        // Tracker
        GoogleAnalyticsUtil.trackEvent(TAG, "Screen", "Promotion", mPromotion.getName());

        // Init fab action button
        getBtnFloatLink().setDrawableIcon(getResources().getDrawable(R.drawable.ic_action_social_share));
        // The model is read before any view setup; later steps such as the tracking call and
        // updateFields use mPromotion directly.
        getBtnFloatLink().setBackgroundColor(getResources().getColor(R.color.primary_dark));
        getBtnFloatLink().setOnClickListener(this);
        // Init buy button
        getBtnBuyArticle().setOnClickListener(this);

        // Toolbar setup
        getViewToolbar().setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        // The close icon works as the home item, and onOptionsItemSelected sends it to
        // onBackPressed. The toolbar background set just above has alpha 0, which matches what
        // onScrollChanged computes at scrollY 0.
        getViewToolbar().setNavigationIcon(R.drawable.ic_action_navigation_close);

        // Obervable scroll view
        getObservableScroll().setScrollViewCallbacks(this);

        // Pager setup
        getViewPager().setOnPageChangeListener(this);
        // This height has to be set before the first onScrollChanged call, because the alpha
        // formula divides by it.
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.pager_promo_height);

        // Animation
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_exit);

        // Update fields
        updateFields();
    }

    /**
     * Update UI fields
     */
    private void updateFields() {
        // The text fields are filled again on every updateFields call, so a promotion from
        // onNewIntent replaces every field.
        getTxtProductName().setText(mPromotion.getName());
        getTxtProductSeries().setText(mPromotion.getSeries());
        getTxtProductCompany().setText(mPromotion.getCompany());
        getTxtProductPrice().setText(mPromotion.getPrice());
        getTxtProductRelease().setText(mPromotion.getRelease());
        getTxtProductDescription().setText(mPromotion.getDescription());
        getTxtProductSculptor().setText(mPromotion.getSculptor());

        // Set animation
        fadeName = new AlphaAnimation(0.0f, 1.0f);
        // One AlphaAnimation instance is started on all seven views, so they fade from 0 to 1
        // together over 3000 ms and slow down near the end.
        fadeName.setInterpolator(new DecelerateInterpolator());
        // Takes 3 seconds to display
        fadeName.setDuration(3000L);
        getTxtProductName().startAnimation(fadeName);
        getTxtProductSeries().startAnimation(fadeName);
        getTxtProductCompany().startAnimation(fadeName);
        getTxtProductPrice().startAnimation(fadeName);
        getTxtProductRelease().startAnimation(fadeName);
        getTxtProductDescription().startAnimation(fadeName);
        getTxtProductSculptor().startAnimation(fadeName);

        // Init pager
        getScreenSlideAdapter().setNumPages(mPromotion.getaImages().size());
        // The page count comes from the image list size. An empty list gives zero pages and no
        // dots. imagePressed uses the same list, so a pressed index has to be within it.
        getScreenSlideAdapter().setListImages(mPromotion.getaImages());
        getScreenSlideAdapter().setListener(this);
        // Reset so the dot row marks the first image when a promotion is shown again through
        // onNewIntent.
        iPagerIndex = 0;


        // true reverses the drawing order of pages, and the transformer is applied to each page as
        // the pager scrolls.
        getViewPager().setPageTransformer(true, new ForegroundToBackgroundTransformer());
        // getPagerAdapter returns the same ScreenSlidePromoImageAdapter instance that was just
        // updated, so setting it again makes the pager use the new image list.
        getViewPager().setAdapter(getPagerAdapter());

        // Runs after iPagerIndex is reset, so the filled dot matches the reset position.
        setCurrentPagerIndicator();

        GoogleAnalyticsUtil.sendScreenView(TAG);
    }

    /**
     * Rebuilds the whole dot row on each call: one 20dp ImageView per image, filled at iPagerIndex
     * and empty elsewhere. For example, 3 images with index 1 give off, on, off.
     */
    private void setCurrentPagerIndicator() {
        // Removing the old dots first keeps repeated calls from onPageSelected and updateFields
        // from adding extra dots.
        getLayoutIdicator().removeAllViews();
        //Create the images
        for (int i = 0; i < mPromotion.getaImages().size(); i++) {
            //Create image view
            ImageView imgIndicator = new ImageView(this);
            //Set layout params for image.
            LinearLayout.LayoutParams lParamsImage = new LinearLayout.LayoutParams(
                    AndroidUtil.dpToPx(20, getResources()), AndroidUtil.dpToPx(20, getResources()));
            imgIndicator.setLayoutParams(lParamsImage);
            //Set image
            if (i == iPagerIndex)
                imgIndicator.setImageResource(R.drawable.ic_action_toggle_radio_button_on);
            else
                imgIndicator.setImageResource(R.drawable.ic_action_toggle_radio_button_off);
            //Add image to the layout
            getLayoutIdicator().addView(imgIndicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Nothing
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Nothing
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored before the rebuild because setCurrentPagerIndicator reads the field
        // and takes no argument.
        iPagerIndex = position;
        setCurrentPagerIndicator();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the toolbar alpha and pager offset again for the restored scroll position. It
        // uses the mScrollView field directly, which getObservableScroll filled in onCreate.
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.primary);
        // alpha is 0 at the top and 1 once scrolled past the pager height. With a height of 300
        // px: scrollY 150 gives 1 - 150/300 = 0.5, and scrollY 400 gives max(0, -100) = 0, so
        // alpha is 1.
        float alpha = 1 - (float) Math.max(0, mParallaxImageHeight - scrollY) / mParallaxImageHeight;
        // mToolbarView is read directly here; it was filled by getViewToolbar in onCreate.
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division moves the pager down half the scroll distance, for example scrollY 101
        // gives 50, so the images scroll more slowly than the content.
        ViewHelper.setTranslationY(getLayoutPager(), scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {
        // nothing
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // nothing
    }

    /**
     * numImage indexes getaImages; the image there gives the URL to show.
     */
    @Override
    public void imagePressed(int numImage) {
        // tracker
        GoogleAnalyticsUtil.trackEvent(TAG, "Promotion", "Action", "Preview");

        // Get preview up image
        getImageDetailFragment(mPromotion.getaImages().get(numImage).getUrl())
                .show(getSupportFragmentManager(), ImageDetailFragmentDialog.TAG);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id; a click from any other
        // view does nothing.
        switch (v.getId()) {
            case R.id.btnFloatOpenLink:
                // Shares the promotion name together with its URL. The buy case below opens the
                // same URL instead.
                SocialNetworksUtil.shareWebItem(this, mPromotion.getName(), mPromotion.getUrl());
                // Tracker
                GoogleAnalyticsUtil.trackEvent(TAG, "Promotion", "Action", "Share");
                break;
            case R.id.btnBuyArticle:
                SocialNetworksUtil.openWebUrl(this, mPromotion.getUrl());
                // Tracker
                GoogleAnalyticsUtil.trackEvent(TAG, "Promotion", "Action", "Buy");
                break;
        }
    }

    /**
     * A new promotion can arrive while this screen is already open. setIntent makes later
     * getIntent calls return the new intent. An intent without a promotion keeps the one shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // get data
        PromotionModel mNewPromotion = intent.getParcelableExtra(PromotionModel.TAG);
        // Chek if open from Parse click
        bOpenFromParse = getIntent().getBooleanExtra(TAG_OPEN_PARSE, false);
        // The new intent is stored before the promotion is replaced, so later getIntent calls see
        // it.
        setIntent(intent);
        if (mNewPromotion != null) {
            mPromotion = mNewPromotion;
            // Any promotion that arrives this way makes back open the grid screen.
            bOpenFromParse = true;
            // Runs the full refresh again: new text, the fade-in, a reset pager and dots, and a
            // screen-view event.
            updateFields();

            // tracker
            GoogleAnalyticsUtil.trackEvent(TAG, "Screen", "ParsePromotion", mPromotion.getName());
        }
        DebugUtils.logDebug("NewIntent", TAG);
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        DebugUtils.logDebug("Destroy", TAG);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true because only the home item is handled here; any other item takes the
        // result of the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Check if open from Parse
        if (bOpenFromParse) {
            // For this path, back starts the grid screen with top and task clearing flags and
            // finishes this activity instead of calling the default back.
            Intent gridActivity = new Intent(this, WallpaperGridActivity.class);
            gridActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(gridActivity);
            finish();
        } else super.onBackPressed();

        // Animation
        overridePendingTransition(R.anim.fade_enter, R.anim.slide_out_to_right);
    }

    /**
     * Get Image Detail Fragment
     * @return Image Detail Fragment
     */
    private ImageDetailFragmentDialog getImageDetailFragment(String urlImage) {
        // A new dialog is made on each press, with the image URL passed through its arguments
        // bundle under TAG_URL_PIC. The field keeps only the most recent one.
        imgDetailDialog = new ImageDetailFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ImageDetailFragmentDialog.TAG_URL_PIC, urlImage);
        imgDetailDialog.setArguments(args);

        return imgDetailDialog;
    }

    /**
     * Get ScreenSlidePromoImageAdapter
     * @return ScreenSlidePromoImageAdapter
     */
    private ScreenSlidePromoImageAdapter getScreenSlideAdapter() {
        // Made once, on first use, with the support fragment manager; updateFields then reuses it
        // for every promotion.
        if (screenSlideAdapter == null)
            screenSlideAdapter = new ScreenSlidePromoImageAdapter(getSupportFragmentManager());

        return screenSlideAdapter;
    }

    /**
     * Get UI pager
     * @return UI pager
     */
    private ViewPager getViewPager() {
        if (mViewPager == null)
            mViewPager = (ViewPager) findViewById(R.id.pagerImages);

        return mViewPager;
    }

    /**
     * Get pager adapter
     * @return Adapter pager
     */
    private PagerAdapter getPagerAdapter() {
        // Caches the same object as screenSlideAdapter, seen through its PagerAdapter type.
        if (mPagerAdapter == null)
            mPagerAdapter = getScreenSlideAdapter();

        return mPagerAdapter;
    }

    /**
     * Get text view name
     * @return Text view name
     */
    private TextView getTxtProductName() {
        // Like every getter below, this looks the view up once and caches it. If the layout lacks
        // the id, it returns null and the lookup is tried again on the next call.
        if (txtProductName == null)
            txtProductName = (TextView) findViewById(R.id.txtProductName);

        return txtProductName;
    }

    /**
     * Get text view series
     * @return Text view series
     */
    private TextView getTxtProductSeries() {
        if (txtProductSeries == null)
            txtProductSeries = (TextView) findViewById(R.id.txtProductSeries);

        return txtProductSeries;
    }

    /**
     * Get text view company
     * @return Text view company
     */
    private TextView getTxtProductCompany() {
        if (txtProductCompany == null)
            txtProductCompany = (TextView) findViewById(R.id.txtProductCompany);

        return txtProductCompany;
    }

    /**
     * Get text view price
     * @return Text view price
     */
    private TextView getTxtProductPrice() {
        if (txtProductPrice == null)
            txtProductPrice = (TextView) findViewById(R.id.txtProductPrice);

        return txtProductPrice;
    }

    /**
     * Get text view release
     * @return Text view release
     */
    private TextView getTxtProductRelease() {
        if (txtProductRelease == null)
            txtProductRelease = (TextView) findViewById(R.id.txtProductRelease);

        return txtProductRelease;
    }

    /**
     * Get text view description
     * @return Text view description
     */
    private TextView getTxtProductDescription() {
        if (txtProductDescription == null)
            txtProductDescription = (TextView) findViewById(R.id.txtProductDescription);

        return txtProductDescription;
    }

    /**
     * Get text view sculptor
     * @return Text view sculptor
     */
    private TextView getTxtProductSculptor() {
        if (txtProductSculptor == null)
            txtProductSculptor = (TextView) findViewById(R.id.txtProductSculptor);

        return txtProductSculptor;
    }

    /**
     * Get floatButton
     * @return Float Button
     */
    private ButtonFloat getBtnFloatLink() {
        if (btnFloatOpenLink == null) {
            // The fab is cast to the library's ButtonFloat, so the layout view with this id has to
            // be of that type.
            btnFloatOpenLink = (ButtonFloat) findViewById(R.id.btnFloatOpenLink);
        }
        return btnFloatOpenLink;
    }

    /**
     * Get Buy button
     * @return Buy button
     */
    private ButtonRectangle getBtnBuyArticle() {
        if (btnBuyArticle == null)
            btnBuyArticle = (ButtonRectangle) findViewById(R.id.btnBuyArticle);

        return btnBuyArticle;
    }

    /**
     * Get toolbar
     * @return Toolbar
     */
    private Toolbar getViewToolbar() {
        if (mToolbarView == null)
            mToolbarView = (Toolbar) findViewById(R.id.toolbarPromotion);

        return mToolbarView;
    }

    /**
     * Get Observable ScrollView
     * @return Observable ScrollView
     */
    private ObservableScrollView getObservableScroll() {
        if (mScrollView == null)
            mScrollView = (ObservableScrollView) findViewById(R.id.scrollObservablePromotion);

        return mScrollView;
    }

    /**
     * Get layout image indicator
     * @return Current selected image layout
     */
    private LinearLayout getLayoutIdicator() {
        if (layoutSelector == null)
            layoutSelector = (LinearLayout) findViewById(R.id.layoutSelector);

        return layoutSelector;
    }

    /**
     * Get layout pager
     * @return layout pager
     */
    private RelativeLayout getLayoutPager() {
        // This is the view that onScrollChanged moves down to make the parallax effect.
        if (relativePager == null)
            relativePager = (RelativeLayout) findViewById(R.id.relativePager);

        return relativePager;
    }
}
