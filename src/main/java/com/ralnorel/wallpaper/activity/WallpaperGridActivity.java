/*
 * Shows a single-column grid of wallpapers taken from one of three sources, chosen by the stored
 * DEVIANT_ART_CATEGORY index: a remote search, the local wallpaper folder, or favorites from
 * PictureDAO. onCreate seeds preferences and runs one-time upgrade steps, then wires the buttons
 * and loads the current source through setImageCategory. For the remote source, getNewItems clears
 * aDownloadModels and calls getZeroChanImages. That request's onFinish sets bZeroChan and calls
 * checkDownloads, which fills the adapter on the UI thread. Scrolling the grid to its last item
 * reaches onScroll, which calls getPageNewsItems for the next page. The flags bIsSearching,
 * bZeroChan, bPageZeroChan and bRefreshLayout and the page counters are shared by these methods,
 * and restartSearch resets them.
 */
package com.ralnorel.wallpaper.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.adapter.ImagesRecyclerViewAdapter;
import com.ralnorel.wallpaper.db.DBAdapter;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.listener.ItemClickListener;
import com.ralnorel.wallpaper.model.DevianartModel;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.model.PromotionModel;
import com.ralnorel.wallpaper.model.WallpaperDrawerModel;
import com.ralnorel.wallpaper.parse.xml.ZeroChanXmlParser;
import com.ralnorel.wallpaper.util.AlarmsUtil;
import com.ralnorel.wallpaper.util.AndroidUtil;
import com.ralnorel.wallpaper.util.AppRaterUtil;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.EnumUtil;
import com.ralnorel.wallpaper.util.GoogleAnalyticsUtil;
import com.ralnorel.wallpaper.util.ImageUtil;
import com.ralnorel.wallpaper.util.MixpanelUtil;
import com.ralnorel.wallpaper.util.OtakuAztecaUtil;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;
import com.ralnorel.wallpaper.web.OtakuRestClient;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweak;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Wallpaper Grid Activity
 * 
 */
public class WallpaperGridActivity extends MainActivity implements View.OnClickListener, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, ItemClickListener {

    /**
     * Used as the analytics screen name and as the event category in every trackEvent call here.
     */
    public static final String TAG = "Wallpaper Grid Activity";

    private RecyclerView recyclerGridImages;
    private ImagesRecyclerViewAdapter galleryRecyclerAdapter;
    private StaggeredGridLayoutManager staggGridLayoutManager;
    private PictureDAO pDao;
    private SwipeRefreshLayout swipeLayout;
    private FloatingActionButton floatingBtnSearch;
    private FloatingActionButton floatingBtnGallery;
    private FloatingActionButton floatingBtnFavorite;
    private FloatingActionsMenu floatingMenu;
    private TextView txtViewEmpty;
    private MenuItem searchItem;
    private SearchView searchView;
    /**
     * Page counters for the remote sources. Only iPageZeroChan is ever incremented, so the
     * first-page test in fillAdapters comes down to iPageZeroChan being 0.
     */
    private int iPageDeviant = 0;
    private int iPageZeroChan = 0;
    private int iPageInstagram = 0;
    /**
     * Item count at which paging last fired. onScroll uses it to avoid asking twice for the same
     * page, and fillAdapters resets it to 0 when the first page clears the grid.
     */
    private int preLast;
    /**
     * bZeroChan is true once the current request has finished, whether it succeeded or failed.
     * bPageZeroChan says whether another page may be requested.
     */
    private boolean bZeroChan, bPageZeroChan;
    private RelativeLayout layoutAddContainer;
    /**
     * Buffer for the page being downloaded. It is cleared before each request, then shuffled and
     * appended to the adapter.
     */
    private ArrayList<DevianartModel> aDownloadModels;

    // Version
    private static final int versionCode = 1;
    /**
     * Compared with the stored VERSION_APP value to run the upgrade steps once.
     */
    private static final int versionApp = 5;
    /**
     * bIsSearching keeps getNewItems from starting a second request. bRefreshLayout must be true
     * for checkDownloads to show results, and onBackPressed clears it while restartSearch sets it
     * again.
     */
    private boolean bIsSearching, bRefreshLayout;
    /**
     * Mixpanel boolean tweak that defaults to false. When it is true, onCreate picks a random
     * title as the default search.
     */
    private static Tweak<Boolean> showRandoms = MixpanelAPI.booleanTweak("ShowRandom", false);

    /**
     * Promotion handed to PromotionActivity. A click on the promotion image only opens it when
     * this is non-null.
     */
    private PromotionModel mPromotion;
    /**
     * Banner ad, built lazily by getAddView.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String sDefaultSearch = "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_grid);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        bRefreshLayout = true;
        aDownloadModels = new ArrayList<DevianartModel>();
        pDao = new PictureDAO();
        // Zero means the screen size has not been stored yet, so the measurement runs only until a
        // value is saved.
        if (SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.SCREEN_SIZE_DEVICE) == 0) {
            AndroidUtil.displayScreenDensity(this);
        }

        if (showRandoms.get()) {
            // The random index is bounded by values().length, so it is always a valid constant of
            // optDefaultSearch.
            EnumUtil.optDefaultSearch sDefault = EnumUtil.optDefaultSearch.values()[new Random().nextInt(EnumUtil.optDefaultSearch.values().length)];
            switch (sDefault) {
            case KILLLAKILL:
                sDefaultSearch = "kill la kill";
                break;
            case AKAMEGAKIRU:
                sDefaultSearch = "akame ga kiru";
                break;
            case ATTACKONTITAN:
                sDefaultSearch = "shingeki no kyojin";
                break;
            case BLEACH:
                sDefaultSearch = "bleach";
                break;
            case DRAGONBALL:
                sDefaultSearch = "dragon ball";
                break;
            case FATESTAY:
                sDefaultSearch = "fate/stay night";
                break;
            case NARUTO:
                sDefaultSearch = "naruto";
                break;
            case ONEPIECE:
                sDefaultSearch = "one piece";
                break;
            case SWORDART:
                sDefaultSearch = "sword art online";
                break;
            case TORIKO:
                sDefaultSearch = "toriko";
                break;
            case KANTAI_COLLECTION:
                sDefaultSearch = "kantai collection";
                break;
            // Covers any optDefaultSearch constant not listed above.
            default:
                sDefaultSearch = getString(R.string.action_search);
                break;
            }
        } else {
            sDefaultSearch = getString(R.string.action_search);
        }
        // Stored before setActionBarSubtitle and getNewItems read it, unless a search text is
        // already stored (the last search, or the author "Show similar" asked for). Either the
        // random title or the plain search label becomes the first query.
        if (SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH).isEmpty())
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH, sDefaultSearch);

        // Runs once per install: the flag is stored as 1 right after the database is deleted, so
        // later launches skip this.
        if (SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DELETE_DATABASE) != 1) {
            DBAdapter.deleteDatabase(this);
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DELETE_DATABASE, 1);
        }
        // Preference if User unable to change the wallpaper Time
        if (SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE) == 0) {
            // A stored zero means unset, so the timer gets 10 as its default. The upgrade block
            // below may overwrite it.
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE, 10);
        }

        if (!SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.INSTALL_FIRST_TIME)) {
            // The flag is written before the event is sent, so the sign-up event is tracked at
            // most once per install.
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.INSTALL_FIRST_TIME, true);
            GoogleAnalyticsUtil.trackEvent("App", "General", "Action", "SingUp");
        }
        // Checking the update of the VersionApp
        if (SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.VERSION_APP) != versionApp) {
            // The new version is stored first, so this block runs once each time versionApp
            // changes. It also clears IS_PARSE_REGISTERED.
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.VERSION_APP, versionApp);
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IS_PARSE_REGISTERED, false);

            // Wallpaper auto changed
            if (!SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.CHANGE_WALLPAPER_AUTO)) {
                SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.CHANGE_WALLPAPER_AUTO, true);
                SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE, 30);
                AlarmsUtil.setWallpaperAlarm(false);
            }
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT, true);
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE, false);
            // Clears the image loader's disk cache so no cached images carry over the upgrade.
            ImageUtil.getImageLoader().clearDiskCache();
        }

        // The category is reset to index 0 on every launch. So setActionBarSubtitle and
        // setImageCategory below both act on that value, and onClick stores 0 for the search
        // button.
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY, 0);
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.NEWS_SETTINGS_CHANGED, false);

        // This first call builds the grid together with its layout manager, adapter and scroll
        // listener.
        getRecyclerGridImages().setHasFixedSize(false);
        setActionBarSubtitle();

        getFloatingBtnSearch().setOnClickListener(this);
        getFloatingBtnSearch().setTitle(getResources().getString(R.string.favorite_item_search));
        getFloatingBtnGallery().setOnClickListener(this);
        getFloatingBtnGallery().setTitle(getResources().getString(R.string.favorite_item_gallery));
        getFloatingBtnFavorite().setOnClickListener(this);
        getFloatingBtnFavorite().setTitle(getResources().getString(R.string.favorite_item_favorite));
        getSwipeRefreshLayout().setOnRefreshListener(this);
        // The refresh spinner cycles through these four colors.
        getSwipeRefreshLayout().setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        getFloatingBtnSearch().setIconDrawable(getResources().getDrawable(R.drawable.suriken));
        // Starts the first load for the stored category, which is the remote search after the
        // reset above.
        setImageCategory();
        WallpaperDrawerModel mWallpaperGallery = new WallpaperDrawerModel();
        mWallpaperGallery.setTitle(getString(R.string.drawer_local));

        WallpaperDrawerModel mWallpaperFavorite = new WallpaperDrawerModel();
        mWallpaperFavorite.setTitle(getString(R.string.drawer_favorite));

        // Ask user to rate our app
        AppRaterUtil.rateApp(this);

        // The lazily built banner is attached to its container before the ad request is loaded
        // into it.
        getLayoutAddContainer().addView(getAddView());
        AdRequest adRequest = new AdRequest.Builder().build();
        getAddView().loadAd(adRequest);

        GoogleAnalyticsUtil.sendScreenView(TAG);

        OtakuRestClient.init();
    }

    private void getZeroChanImages() {
        if (getFloatingActionMenu().isExpanded()) {
            getFloatingActionMenu().collapse();
        }
        // Requests page iPageZeroChan. The null argument is passed as is to OtakuRestClient.
        OtakuRestClient.getZeroChanImages(iPageZeroChan, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8. If decoding or parsing throws, the error is
                    // logged and nothing is added for this page.
                    String sResponse = new String(responseBody, "UTF-8");
                    ArrayList<DevianartModel> aModels = ZeroChanXmlParser.parse(sResponse);
                    DebugUtils.logDebug("ZeroChan", aModels.size());
                    // Appends rather than replaces. Callers clear aDownloadModels before each
                    // request.
                    aDownloadModels.addAll(aModels);
                } catch (Exception ex) {
                    DebugUtils.logError(TAG, ex);
                }
                // Paging is allowed only when the stored GET_TOTAL_ITEM_ZEROCHAN value is above 2.
                // It is read from preferences after parsing, not taken from the size of the parsed
                // list.
                bPageZeroChan = SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.GET_TOTAL_ITEM_ZEROCHAN) > 2;
                // The client calls onFinish after onSuccess, which sets bZeroChan and runs
                // checkDownloads once the parsed items are added.
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Response failed :(
                DebugUtils.logError(TAG, "HttpClient Zero: " + statusCode);
                // Calls the same onFinish so that bZeroChan and checkDownloads are also reached
                // when the request fails.
                onFinish();
            }

            @Override
            public void onFinish() {
                // Marks the request as finished. This lets checkDownloads show the buffer and lets
                // onScroll ask for further pages.
                bZeroChan = true;
                checkDownloads();
                super.onFinish();
            }
        });
    }

    private void checkDownloads() {
        // Both flags must be true. If the user backed out of the refresh, bRefreshLayout is false
        // and the buffered items are not shown until a new search.
        if ((bZeroChan & bRefreshLayout)) {
            // Posted to the UI thread because the adapter, the spinner and the floating menu are
            // all views.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Clearing the guard lets the next getNewItems start a new request.
                    bIsSearching = false;
                    fillAdapters();
                    closeLoaders();
                }
            });
        }
    }

    /**
     * Shuffles the downloaded items and adds them to the grid adapter, clearing it first on the first page.
     */

    public void fillAdapters() {
        try {
            // The first page is the case where every page counter is 0. Example: a new search has
            // iPageZeroChan 0, so the grid is cleared and, say, 20 items are added. Scrolling to
            // the end sets iPageZeroChan to 1, and the next 20 are appended without clearing.
            if (iPageDeviant == 0 && iPageZeroChan == 0 && iPageInstagram == 0) {
                getGalleryRecyclerAdapter().clear();
                preLast = 0;
            }
            // Shuffles only the new page. Items already in the grid keep their order.
            Collections.shuffle(aDownloadModels);
            getGalleryRecyclerAdapter().addItems(aDownloadModels);
            if (iPageDeviant == 0 && iPageZeroChan == 0 && iPageInstagram == 0) {
                getRecyclerGridImages().smoothScrollBy(0, 0);
            }
            setEmptyView();
        } catch (Exception e) {
            // Any error is logged and the grid is left as it was.
            DebugUtils.logError("FillAdapters", e);
        }
    }

    /**
     * Resets the paging flags and counters only. It leaves the adapter and aDownloadModels
     * untouched, and setting bRefreshLayout to true again lets checkDownloads show results after a
     * back press.
     */
    private void restartSearch() {
        bZeroChan = false;
        bPageZeroChan = false;
        bRefreshLayout = true;
        iPageDeviant = 0;
        iPageZeroChan = 0;
        iPageInstagram = 0;
        bIsSearching = false;
    }

    private void setImageCategory() {
        // The stored index must lie within optDrawerWallpaper.values(), or the lookup throws.
        // onClick stores 0, 1 or 2.
        EnumUtil.optDrawerWallpaper sOption = EnumUtil.optDrawerWallpaper.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)];
        switch (sOption) {
        case SEARCH:
            setActionBarSubtitle();
            getTextEmpty().setText(getString(R.string.wallpaper_empty_items));
            getNewItems();
            getFloatingBtnSearch().setIconDrawable(getResources().getDrawable(R.drawable.suriken));
            getFloatingBtnGallery().setIconDrawable(null);
            getFloatingBtnFavorite().setIconDrawable(null);
            break;
        case GALLERY:
            setActionBarSubtitle();
            // Replaces the text set by setActionBarSubtitle with one that includes the wallpaper
            // directory path.
            getTextEmpty().setText(String.format(getString(R.string.wallpaper_empty_gallery_items), OtakuWallpaperUtil.getWallpaperDirectory()));
            getGalleryItems();
            getFloatingBtnGallery().setIconDrawable(getResources().getDrawable(R.drawable.suriken));
            getFloatingBtnSearch().setIconDrawable(null);
            getFloatingBtnFavorite().setIconDrawable(null);
            break;
        case FAVORITE:
            setActionBarSubtitle();
            getFavoriteItems();
            getTextEmpty().setText(getString(R.string.wallpaper_empty_fav_items));
            getFloatingBtnFavorite().setIconDrawable(getResources().getDrawable(R.drawable.suriken));
            getFloatingBtnSearch().setIconDrawable(null);
            getFloatingBtnGallery().setIconDrawable(null);
            break;
        }
        // Runs after the load has started. In search mode the request is still in flight, so
        // bIsSearching and bZeroChan are false again until that request's onFinish.
        restartSearch();
        // Rebuilds the menu so that onCreateOptionsMenu shows or hides the search action for the
        // new category.
        invalidateOptionsMenu();
    }

    /**
     * Create a new intent and put the current promotion inside it. It opens the PromotionActivity.
     */

    private void openPromotionDetailActivity() {
        Intent promoActivity = new Intent(this, PromotionActivity.class);
        GoogleAnalyticsUtil.trackEvent(WallpaperGridActivity.TAG, "Action", "Open", "Promotion");
        // The promotion is put into the intent under PromotionModel.TAG.
        promoActivity.putExtra(PromotionModel.TAG, mPromotion);
        startActivity(promoActivity);
    }

    /**
     * Needs at least one entry in getaImages: index size - 1 is the last image, and it supplies
     * the full-size URL and the category.
     */
    private void openPicturePreviewActivity(DevianartModel mDeviantModel) {

        // Create a new Intent in which we will show the image complets
        Intent pictureActivity = new Intent(this, PicturePreviewActivity.class);
        // Creating a new picture preview
        PicturePreviewModel mPicturePreview = new PicturePreviewModel();
        // Thumbnail URL, height and width all come from the same getSizeThumb index, so the
        // preview size matches that thumbnail.
        mPicturePreview.setUlrThumb(mDeviantModel.getaImages().get(OtakuAztecaUtil.getSizeThumb(mDeviantModel.getaImages().size() - 1)).getUrlThumbnail());
        mPicturePreview.setUrl(mDeviantModel.getaImages().get(mDeviantModel.getaImages().size() - 1).getUrlThumbnail());
        mPicturePreview.setTitle(mDeviantModel.getTitle());
        mPicturePreview.setDescription(mDeviantModel.getDescription());
        mPicturePreview.setUrlParent(mDeviantModel.getLink());
        mPicturePreview.setCategoy(mDeviantModel.getaImages().get(mDeviantModel.getaImages().size() - 1).getiModelType());
        mPicturePreview.setHeight(mDeviantModel.getaImages().get(OtakuAztecaUtil.getSizeThumb(mDeviantModel.getaImages().size() - 1)).getHeight());
        mPicturePreview.setWidth(mDeviantModel.getaImages().get(OtakuAztecaUtil.getSizeThumb(mDeviantModel.getaImages().size() - 1)).getWidth());
        pictureActivity.putExtra(PicturePreviewModel.TAG, mPicturePreview);
        startActivity(pictureActivity);
    }

    private void setActionBarSubtitle() {
        // Reads the same category index as setImageCategory. Only the search mode shows the stored
        // search text as the subtitle.
        EnumUtil.optDrawerWallpaper sOption = EnumUtil.optDrawerWallpaper.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)];
        switch (sOption) {
        case GALLERY:
            getSupportActionBar().setSubtitle("");
            getTextEmpty().setText(getString(R.string.wallpaper_empty_gallery_items));
            break;
        case FAVORITE:
            getSupportActionBar().setSubtitle("");
            getTextEmpty().setText(getString(R.string.wallpaper_empty_fav_items));
            break;
        default:
            getSupportActionBar().setSubtitle(SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH));
            getTextEmpty().setText(getString(R.string.wallpaper_empty_items));
            break;
        }
    }

    // ///////////// ///////////// Normal Items Actions
    // /////////////////////////

    private void getNewItems() {

        // Skipped while a request started here is still marked as running.
        if (!bIsSearching) {
            bIsSearching = true;
            setAnalyticsInWallpaperSearch();
            // The floating menu is made visible whenever a remote search starts.
            getFloatingActionMenu().setVisibility(View.VISIBLE);
            // Emptied so the new page does not carry items from an earlier request.
            aDownloadModels.clear();
            getZeroChanImages();
        }
    }

    // ///////////// ///////////// Favorites Item Action
    // /////////////////////////

    private void getFavoriteItems() {
        // Loads synchronously from PictureDAO and replaces the whole grid. Favorites are not
        // paged.
        GoogleAnalyticsUtil.trackEvent(WallpaperGridActivity.TAG, "Search", "Category", "FAVORITES");
        closeLoaders();
        getGalleryRecyclerAdapter().clear();
        getGalleryRecyclerAdapter().addItems(pDao.getAllPicturesInDeviant());
        getRecyclerGridImages().smoothScrollBy(0, 0);
        setEmptyView();
    }

    // ///////////// ///////////// Gallery Item Action
    // /////////////////////////

    private void getGalleryItems() {
        // The directory is created before listing so that getAllImages has a folder to read.
        OtakuWallpaperUtil.createWallpaperDirectory();
        GoogleAnalyticsUtil.trackEvent(WallpaperGridActivity.TAG, "Search", "Category", "GALLERY");
        closeLoaders();
        getGalleryRecyclerAdapter().clear();
        getGalleryRecyclerAdapter().addItems(OtakuWallpaperUtil.getAllImages(this));
        getRecyclerGridImages().smoothScrollBy(0, 0);
        DebugUtils.logDebug("Size", getGalleryRecyclerAdapter().getItemCount());
        setEmptyView();
    }

    // ///////////// ///////////// Page News Item Action
    // /////////////////////////

    private void getPageNewsItems() {
        // The buffer is cleared even when no further page is allowed. Example: with bPageZeroChan
        // true and iPageZeroChan 0, page 1 is requested and bZeroChan stays false, so onScroll
        // cannot ask again until that request finishes.
        aDownloadModels.clear();
        if (bPageZeroChan) {
            iPageZeroChan++;
            bZeroChan = false;
            getZeroChanImages();
        }

    }

    // ///////////// ///////////// General Methods
    // /////////////////////////

    private void showLoader() {
        getTextEmpty().setVisibility(View.GONE);
        getSwipeRefreshLayout().post(new Runnable() {
            @Override
            public void run() {
                getSwipeRefreshLayout().setRefreshing(true);
            }
        });
    }

    /**
     * Stops the refresh spinner and collapses the floating menu. It is used both when results
     * arrive and when a local source is shown.
     */
    private void closeLoaders() {
        getSwipeRefreshLayout().setRefreshing(false);
        getFloatingActionMenu().collapse();
    }

    private void setEmptyView() {
        // Runs on the UI thread so it is safe to call from the download path. The empty text is
        // visible only while the adapter holds no items.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (getGalleryRecyclerAdapter().isEmpty()) {
                    getTextEmpty().setVisibility(View.VISIBLE);
                } else {
                    getTextEmpty().setVisibility(View.GONE);
                }
                getTextEmpty().requestLayout();
            }
        });
    }

    /**
     * Sending specifics Google Analytics Event
     */

    public void setAnalyticsInWallpaperSearch() {
        // The same DEVIANT_ART_CATEGORY index is mapped through optDeviantCategory here to get the
        // label sent to Mixpanel and Google Analytics.
        MixpanelUtil.trackSearch(SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH), EnumUtil.optDeviantCategory.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)].toString());
        GoogleAnalyticsUtil.trackEvent(WallpaperGridActivity.TAG, "Search", "Name", SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH));
        GoogleAnalyticsUtil.trackEvent(WallpaperGridActivity.TAG, "Search", "Category", EnumUtil.optDeviantCategory.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)].toString());
    }

    // /////////////// /////////////// Opening other Activities
    // ///////////////////////////////////////////////
    private void openSettingsActivity() {
        // Opens SettingsActivity with no extras.
        Intent settingsActivity = new Intent(this, SettingsActivity.class);
        startActivity(settingsActivity);
    }

    // /////////////// /////////////// Main Activity Methods
    // ///////////////////////////////////////////////

    /**
     * This function is to show or open a Picture Preview Activity
     */
    @Override
    public void onItemClick(DevianartModel mItem) {
        // Each grid tap opens the preview for the tapped model.
        openPicturePreviewActivity(mItem);
    }

    /**
     * Listener for the swipe to refresh gesture
     */
    @Override
    public void onRefresh() {
        // After the reset, bIsSearching is false and the page counters are 0, so a refresh in
        // search mode always starts a new request and fillAdapters clears the grid.
        restartSearch();
        invalidateOptionsMenu();
        EnumUtil.optDrawerWallpaper sOption = EnumUtil.optDrawerWallpaper.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)];
        switch (sOption) {
        case GALLERY:
            getGalleryItems();
            break;
        case FAVORITE:
            getFavoriteItems();
            break;
        default:
            getNewItems();
            break;
        }
    }

    /**
     * Handles clicks on the floating buttons and the promotion image.
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.floating_action_favorite:
            // Each button stores its category index (favorite 2, search 0, gallery 1) before
            // setImageCategory reloads the grid.
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY, 2);
            setImageCategory();
            break;
        case R.id.floating_action_search:
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY, 0);
            setImageCategory();
            break;
        case R.id.floating_action_gallery:
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY, 1);
            setImageCategory();
            break;
        case R.id.imgWallpaperPromo:
            // Without a promotion the click is ignored.
            if (mPromotion != null) {
                openPromotionDetailActivity();
            }
            break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bIsSelected = false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
        case R.id.action_settings:
            GoogleAnalyticsUtil.trackEvent(WallpaperGridActivity.TAG, "Action", "Open", "Settings");
            openSettingsActivity();
            bIsSelected = true;
            break;
        default:
            // Other items, including the search action, go to MainActivity's handler.
            bIsSelected = super.onOptionsItemSelected(item);
            break;
        }
        return bIsSelected;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wallaper, menu);

        // Associate searchable configuration with the SearchView
        searchItem = menu.findItem(R.id.action_search);

        // The search configuration for this activity's component is attached to the SearchView,
        // and query submits are routed to onQueryTextSubmit.
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.action_search));
        if (null != searchView) {
            searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(this);
            MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

                @Override
                public boolean onMenuItemActionExpand(MenuItem arg0) {
                    // On expand the field is filled with the stored search text, not submitted,
                    // and any running spinner is stopped.
                    searchView.setQuery(SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH), false);
                    closeLoaders();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem arg0) {
                    // Returning true lets the action view collapse.
                    return true;
                }
            });
        }
        // The search action is hidden in gallery and favorite mode. onRefresh and setImageCategory
        // call invalidateOptionsMenu so this is evaluated again.
        EnumUtil.optDrawerWallpaper sOption = EnumUtil.optDrawerWallpaper.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)];
        switch (sOption) {
        case GALLERY:
            searchItem.setVisible(false);
            break;
        case FAVORITE:
            searchItem.setVisible(false);
            break;
        default:
            searchItem.setVisible(true);
            break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Favorites are reloaded from the database each time the activity resumes in favorite
        // mode, so database changes made elsewhere show up in the grid. Other modes keep their
        // current grid.
        EnumUtil.optDrawerWallpaper sOption = EnumUtil.optDrawerWallpaper.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)];

        switch (sOption) {
        case FAVORITE:
            getFavoriteItems();
            break;
        default:
            break;
        }
    }

    /**
     * Called when the user hits the back button
     */
    @Override
    public void onBackPressed() {
        // While a refresh is running, the first back press only stops the spinner and blocks
        // pending results from filling the grid. A later back press leaves the activity.
        // bRefreshLayout is cleared in both cases.
        bRefreshLayout = false;
        if (getSwipeRefreshLayout().isRefreshing()) {
            closeLoaders();
            setEmptyView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onQueryTextChange(String search) {
        // Typing alone starts no search, and the event is marked as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String search) {
        // Empty submits are ignored. The query is stored in lower case, for example "Naruto"
        // becomes "naruto", so the subtitle and the next request both use that form.
        if (!search.isEmpty()) {
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH, search.toLowerCase());

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the SearchView's window token.
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

            EnumUtil.optDrawerWallpaper sOption = EnumUtil.optDrawerWallpaper.values()[SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY)];
            switch (sOption) {
            case GALLERY:
                break;
            case FAVORITE:
                break;
            default:
                // Only search mode starts a new request. The gallery and favorite modes just store
                // the text.
                restartSearch();
                getNewItems();
                break;
            }
            setActionBarSubtitle();
            searchItem.collapseActionView();
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Empty because we don't want to listen for that.

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible position equals the item count. Example: first visible 16, 4
        // visible, total 20 gives lastItem 20. Since preLast is 0 it becomes 20, and the next page
        // loads if bZeroChan is true. Later events at 20 do nothing, and the next trigger comes
        // once the grid holds, say, 40 items.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            if (preLast != lastItem) { // LastItem
                DebugUtils.logDebug("LastItem", preLast);
                preLast = lastItem;

                if (bZeroChan) {
                    getPageNewsItems();
                }
            }
        }

    }

    private SwipeRefreshLayout getSwipeRefreshLayout() {
        // Looked up once and cached; the same lazy pattern is used by the getters below.
        if (null == swipeLayout) {
            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        }
        return swipeLayout;
    }

    private FloatingActionsMenu getFloatingActionMenu() {
        if (null == floatingMenu) {
            floatingMenu = (FloatingActionsMenu) findViewById(R.id.floating_menu_wallpaper);
        }

        return floatingMenu;
    }

    private FloatingActionButton getFloatingBtnSearch() {
        if (null == floatingBtnSearch) {
            floatingBtnSearch = (FloatingActionButton) findViewById(R.id.floating_action_search);
        }

        return floatingBtnSearch;
    }

    private FloatingActionButton getFloatingBtnGallery() {
        if (null == floatingBtnGallery) {
            floatingBtnGallery = (FloatingActionButton) findViewById(R.id.floating_action_gallery);
        }

        return floatingBtnGallery;
    }

    private FloatingActionButton getFloatingBtnFavorite() {
        if (null == floatingBtnFavorite) {
            floatingBtnFavorite = (FloatingActionButton) findViewById(R.id.floating_action_favorite);
        }

        return floatingBtnFavorite;
    }

    private TextView getTextEmpty() {
        if (null == txtViewEmpty) {
            txtViewEmpty = (TextView) findViewById(R.id.txtViewEmpty);
        }

        return txtViewEmpty;
    }

    private RelativeLayout getLayoutAddContainer() {
        if (null == layoutAddContainer) {
            layoutAddContainer = (RelativeLayout) findViewById(R.id.layout_add_container);
        }

        return layoutAddContainer;
    }

    private AdView getAddView() {
        // Built in code with the BANNER size on first use, so later calls return the same instance
        // that onCreate attached.
        if (null == adView) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.BANNER);
        }
        return adView;
    }

    private RecyclerView getRecyclerGridImages() {
        if (null == recyclerGridImages) {
            // The first call wires the layout manager, the adapter and the scroll listener, so
            // every caller gets a fully set-up grid.
            recyclerGridImages = (RecyclerView) findViewById(R.id.recycler_grid_images);
            recyclerGridImages.setLayoutManager(getStaggGridLayoutManager());
            recyclerGridImages.setAdapter(getGalleryRecyclerAdapter());
            // The grid is no AbsListView, so its scrolls are handed to onScroll here.
            recyclerGridImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The first visible position of the first span, the number of attached child
                    // views and the adapter's item count are passed on as onScroll's three counts.
                    onScroll(null, getStaggGridLayoutManager().findFirstVisibleItemPositions(null)[0], recyclerView.getChildCount(), getGalleryRecyclerAdapter().getItemCount());
                }
            });
        }
        return recyclerGridImages;
    }

    private ImagesRecyclerViewAdapter getGalleryRecyclerAdapter() {
        if (null == galleryRecyclerAdapter) {
            // Created with an empty list. This activity is passed both as context and as the
            // ItemClickListener that receives taps.
            galleryRecyclerAdapter = new ImagesRecyclerViewAdapter(this, new ArrayList<DevianartModel>(), this);
        }
        return galleryRecyclerAdapter;
    }

    private StaggeredGridLayoutManager getStaggGridLayoutManager() {
        if (null == staggGridLayoutManager) {
            // One span in vertical orientation, so the grid shows a single column.
            staggGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        }
        return staggGridLayoutManager;
    }
}
