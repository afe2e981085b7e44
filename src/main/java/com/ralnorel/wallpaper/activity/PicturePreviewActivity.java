/*
 * Shows one picture passed in through the intent, with its title, an optional HTML description and
 * a banner ad, and offers actions from a floating menu and the options menu. onCreate reads the
 * model and the Parse flag, then updateFields fills the views and configures the floating buttons
 * by source category; onNewIntent can swap in a new model and rerun updateFields. Save and share
 * load the full image asynchronously before acting, while favorite state lives in PictureDAO keyed
 * by the parent URL. The Parse flag changes back navigation and the show-similar button.
 */
package com.ralnorel.wallpaper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorel.wallpaper.R;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.listener.SaveImageListener;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.EnumUtil;
import com.ralnorel.wallpaper.util.FileUtil;
import com.ralnorel.wallpaper.util.GoogleAnalyticsUtil;
import com.ralnorel.wallpaper.util.ImageUtil;
import com.ralnorel.wallpaper.util.MixpanelUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;
import com.ralnorel.wallpaper.util.SocialNetworksUtil;
import com.ralnorel.wallpaper.util.WidgetsUtils;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ralnorel.wallpaper.widget.material.ButtonRectangle;
import com.ralnorel.wallpaper.widget.material.SnackBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PicturePreviewActivity extends MainActivity implements View.OnClickListener {

	/**
	 * Used both as the analytics screen name and as the category of every event this screen
	 * tracks.
	 */
	public static final String TAG = "Picture Preview Activity";
	public static final String TAG_OPEN_PARSE = "OpenFromParse";
	private ImageView imgPreviewImage;
	private TextView txtDescription;
	private PictureDAO pDao;
	private PicturePreviewModel mPicturePreview;
	private FloatingActionButton floatingBtnWallpapers, floatingBtnSave, floatingBtnFavorite, floatingBtnWeb,
			floatingShare;
	private FloatingActionsMenu floatingMenu;
	private SnackBar snackBarWallpaper;
	private ButtonRectangle btnShowSimilar;
	/**
	 * True when opened from Parse. In that case back navigation restarts WallpaperGridActivity
	 * instead of finishing normally, and the show-similar button may appear.
	 */
	private boolean bOpenFromParse;
	private RelativeLayout layoutAddContainer;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_preview);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Every later step dereferences this model, so starting the activity without the
		// PicturePreviewModel.TAG extra fails in updateFields.
		mPicturePreview = getIntent().getParcelableExtra(PicturePreviewModel.TAG);
		bOpenFromParse = getIntent().getBooleanExtra(TAG_OPEN_PARSE, false);
		pDao = new PictureDAO();

		GoogleAnalyticsUtil.sendScreenView(TAG);

		// getAddView caches the banner, so the view added here is the same one that loads the ad
		// below.
		getLayoutAddContainer().addView(getAddView());
		AdRequest adRequest = new AdRequest.Builder().build();
		getAddView().loadAd(adRequest);

		getBtnShowSimilar().setOnClickListener(this);

		updateFields();
	}

	/**
	 * Runs from onCreate and again from onNewIntent, so it resets every view from the current
	 * mPicturePreview rather than assuming a fresh layout.
	 */
	private void updateFields() {

		getSupportActionBar().setTitle(mPicturePreview.getTitle());

		// Only null hides the description; an empty string still leaves the view visible with no
		// text.
		if (mPicturePreview.getDescription() == null) {
			getTxtDescription().setVisibility(View.GONE);
		} else {
			getTxtDescription().setVisibility(View.VISIBLE);
			getTxtDescription().setText(Html.fromHtml(mPicturePreview.getDescription()));
		}

		GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Picture", mPicturePreview.getTitle());
		MixpanelUtil.trackDetail(mPicturePreview.getTitle());

		DebugUtils.logDebug("LinkPreview", mPicturePreview.getUrlParent());
		DebugUtils.logDebug("PathPreview", mPicturePreview.getUrl());

		// Loads asynchronously into the preview view using the large-image options that save and
		// share also use.
		ImageUtil.getImageLoader().displayImage(mPicturePreview.getUrl(), getImagePreview(),
				ImageUtil.getOptionsBigLoader());
		setFloatingButtonsCategory();

	}

	private void setFloatingButtonsCategory() {

		// Picks the source by the model's category as an ordinal of optWallpaperSurce; a value
		// outside the enum's range throws ArrayIndexOutOfBoundsException.
		switch (EnumUtil.optWallpaperSurce.values()[mPicturePreview.getCategoy()]) {
		case DEVIANTART:
			getFloatingSubMenuWeb().setTitle("Deviantart");
			break;
		case INSTAGRAM:
			getFloatingSubMenuWeb().setTitle("Instagram");
			break;
		case ZEROCHAN:
			getFloatingSubMenuWeb().setTitle("Zerochan");
			break;
		// Gallery pictures have their web and save buttons hidden. Their listeners and icons are
		// still set below, but the hidden buttons cannot be tapped.
		case GALLERY:
			getFloatingSubMenuWeb().setVisibility(View.GONE);
			getFloatingSubMenuSave().setVisibility(View.GONE);
			break;
		default:
			break;
		}

		getFloatingSubMenuWeb().setOnClickListener(this);

		getFloatingSubMenuSave().setTitle(getString(R.string.action_save));
		getFloatingSubMenuSave().setOnClickListener(this);

		getFloatingSubMenuShare().setTitle(getString(R.string.action_share));
		getFloatingSubMenuShare().setOnClickListener(this);

		getFloatingSubMenuWallpaper().setTitle(getString(R.string.wallpaper_title));
		getFloatingSubMenuWallpaper().setOnClickListener(this);

		getFloatingSubMenuFavorite().setTitle(getString(R.string.submenu_favorite));
		getFloatingSubMenuFavorite().setOnClickListener(this);
		getFloatingSubMenuWeb().setIconDrawable(getResources().getDrawable(R.drawable.ic_action_action_language_red));
		getFloatingSubMenuSave().setIconDrawable(getResources().getDrawable(R.drawable.ic_action_content_save_red));
		getFloatingSubMenuShare().setIconDrawable(getResources().getDrawable(R.drawable.ic_action_social_share_red));
		getFloatingSubMenuWallpaper()
				.setIconDrawable(getResources().getDrawable(R.drawable.ic_action_device_now_wallpaper_red));

		// The favorite icon starts from whether the parent URL is already stored in the DAO.
		setFavoritePicture(pDao.pictureExist(mPicturePreview.getUrlParent(), true));
	}

	/**
	 * A stored picture gets the plain stars icon and any other picture gets the red one.
	 */
	private void setFavoritePicture(boolean bFavorite) {
		if (bFavorite)
			getFloatingSubMenuFavorite().setIconDrawable(getResources().getDrawable(R.drawable.ic_action_action_stars));
		else
			getFloatingSubMenuFavorite().setIconDrawable(
					getResources().getDrawable(R.drawable.ic_action_action_stars_red));
	}

	/**
	 * Toggles favorite state by parent URL. If the picture is stored and bKeepFav is false, it is
	 * removed and the icon reflects the removal result, which means a failed removal keeps the
	 * favorite icon. With bKeepFav true a stored picture is left untouched, and an unstored one is
	 * inserted in either case.
	 */
	private void setImageAsFavorite(boolean showToast, boolean bKeepFav) {
		if (pDao.pictureExist(mPicturePreview.getUrlParent(), true)) {
			if (!bKeepFav) {
				setFavoritePicture(!pDao.removePicture(mPicturePreview.getUrlParent()));
				GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Favorite", "Remove");
			}
			// Whenever the picture was already stored, the notification_fav_fail text is shown,
			// whether or not it was removed.
			if (showToast)
				WidgetsUtils.createShortToast(R.string.notification_fav_fail);

		} else {
			if (showToast)
				WidgetsUtils.createShortToast(R.string.notification_fav_success);
			setFavoritePicture(pDao.insertPicture(mPicturePreview, true));
			GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Favorite", "Add");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bOpenFromParse) {
			GoogleAnalyticsUtil.trackEvent(TAG, "Screen", "ParseWallpaper", mPicturePreview.getTitle());
			// When opened from Parse, the similar button becomes visible only for a non-empty
			// author; otherwise its current visibility is kept.
			if (mPicturePreview.getsAuthor() == null || mPicturePreview.getsAuthor().isEmpty())
				;
			else
				getBtnShowSimilar().setVisibility(View.VISIBLE);
		} else {

			// Outside the Parse flow the similar button is always hidden, so btnSearchSimilar can
			// only be clicked after a Parse open.
			getBtnShowSimilar().setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_save:
			// The image is loaded off the main thread and saved once it is ready; a failed load
			// saves nothing.
			ImageUtil.getImageLoader().loadImage(mPicturePreview.getUrl(), ImageUtil.getOptionsBigLoader(),
					new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					FileUtil.saveImageInFile(loadedImage, mPicturePreview.getTitle(), new SaveImageListener() {

						@Override
						public void onStartSaving() {
						}

						@Override
						public void onFinishSaving(Object resultData) {
							WidgetsUtils.createShortToast("Save Image Success");
						}
					});
				}
			});
			GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Save", mPicturePreview.getTitle());
			break;
		case R.id.action_share:
			// Shared once the image has loaded off the main thread.
			ImageUtil.getImageLoader().loadImage(mPicturePreview.getUrl(), ImageUtil.getOptionsBigLoader(),
					new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					SocialNetworksUtil.shareBitmapIntent(PicturePreviewActivity.this, "Share Picture", loadedImage);
				}
			});
			GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Share", mPicturePreview.getTitle());
			break;
		// Unlike the floating wallpaper button, this sets the wallpaper at once, with no snackbar
		// confirmation and no favorite insert.
		case R.id.action_set_wallpaper:
			ImageUtil.setWallpaper(this, mPicturePreview.getUrl());
			break;
		}
		// Every item, including ones not matched above, is reported as handled.
		return true;
	}

	@Override
	protected void onDestroy() {
		DebugUtils.logDebug("Destroy", TAG);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// The menu is collapsed before any action, including taps on the similar button.
		getFloatingActionMenu().collapse();

		switch (v.getId()) {

		case R.id.floating_action_wallpaper:
			getSnackBarWallpaper().show();
			break;
		case R.id.floating_action_save:
			// The image is loaded off the main thread and saved once it is ready; a failed load
			// saves nothing.
			ImageUtil.getImageLoader().loadImage(mPicturePreview.getUrl(), ImageUtil.getOptionsBigLoader(),
					new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					FileUtil.saveImageInFile(loadedImage, mPicturePreview.getTitle(), new SaveImageListener() {

						@Override
						public void onStartSaving() {
						}

						@Override
						public void onFinishSaving(Object resultData) {
							WidgetsUtils.createShortToast("Save Image Success");
						}
					});
				}
			});
			GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Save", mPicturePreview.getTitle());
			break;
		case R.id.floating_action_web:

			String sUrl;
			// The web button opens the parent page when there is one and otherwise falls back to
			// the image URL itself.
			if (mPicturePreview.getUrlParent() == null) {
				sUrl = mPicturePreview.getUrl();
			} else {
				sUrl = mPicturePreview.getUrlParent();
			}
			SocialNetworksUtil.openWebUrl(this, sUrl);
			GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Web", mPicturePreview.getTitle());
			break;
		case R.id.floating_action_favorite:
			setImageAsFavorite(true, false);
			break;
		case R.id.floating_action_share:
			// Shared once the image has loaded off the main thread.
			ImageUtil.getImageLoader().loadImage(mPicturePreview.getUrl(), ImageUtil.getOptionsBigLoader(),
					new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					SocialNetworksUtil.shareBitmapIntent(PicturePreviewActivity.this, "Share Picture", loadedImage);
				}
			});
			GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Share", mPicturePreview.getTitle());
			break;
		// Stores category 0 and the author as the DeviantArt search in app preferences, then
		// leaves. Because this button is only shown after a Parse open, onBackPressed here
		// restarts WallpaperGridActivity.
		case R.id.btnSearchSimilar:

			GoogleAnalyticsUtil.trackEvent(TAG, "Parse", "Author", mPicturePreview.getsAuthor());
			SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_CATEGORY, 0);
			SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH, mPicturePreview.getsAuthor());
			onBackPressed();
			break;
		}

	}

	/**
	 * Replaces the shown picture with the one in the new intent. updateFields runs only when that
	 * intent carries a model, and in that case the screen is treated as opened from Parse. An
	 * intent without one keeps the picture already shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		PicturePreviewModel mNewPicture = intent.getParcelableExtra(PicturePreviewModel.TAG);
		bOpenFromParse = getIntent().getBooleanExtra(TAG_OPEN_PARSE, false);

		this.setIntent(intent);
		if (mNewPicture != null) {
			mPicturePreview = mNewPicture;
			bOpenFromParse = true;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateFields();

				}
			});
		}
		DebugUtils.logDebug("NewIntent", TAG);
		super.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// From Parse, back starts a fresh WallpaperGridActivity with the task cleared, so the user
		// does not return to whatever was below this screen.
		if (bOpenFromParse) {
			Intent i = new Intent(this, WallpaperGridActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();

		} else {
			// An expanded floating menu absorbs the first back press by collapsing.
			if (getFloatingActionMenu().isExpanded())
				getFloatingActionMenu().collapse();
			else
				super.onBackPressed();
		}
		// Applied in every branch, including when back only collapsed the menu.
		overridePendingTransition(R.anim.fade_enter, R.anim.slide_out_to_right);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/**
	 * Each view getter looks its view up once and reuses the cached reference.
	 */
	private ImageView getImagePreview() {
		if (imgPreviewImage == null)
			imgPreviewImage = (ImageView) findViewById(R.id.imgPreviewImage);
		return imgPreviewImage;
	}

	private TextView getTxtDescription() {
		if (txtDescription == null)
			txtDescription = (TextView) findViewById(R.id.txt_description);
		return txtDescription;
	}

	private ButtonRectangle getBtnShowSimilar() {
		if (btnShowSimilar == null)
			btnShowSimilar = (ButtonRectangle) findViewById(R.id.btnSearchSimilar);
		return btnShowSimilar;
	}

	private RelativeLayout getLayoutAddContainer() {
		if (layoutAddContainer == null)
			layoutAddContainer = (RelativeLayout) findViewById(R.id.layout_add_container);
		return layoutAddContainer;
	}

	private FloatingActionsMenu getFloatingActionMenu() {
		if (floatingMenu == null)
			floatingMenu = (FloatingActionsMenu) findViewById(R.id.floating_menu_picture);
		return floatingMenu;
	}

	private FloatingActionButton getFloatingSubMenuShare() {
		if (floatingShare == null)
			floatingShare = (FloatingActionButton) findViewById(R.id.floating_action_share);
		return floatingShare;
	}

	private FloatingActionButton getFloatingSubMenuWallpaper() {
		if (floatingBtnWallpapers == null)
			floatingBtnWallpapers = (FloatingActionButton) findViewById(R.id.floating_action_wallpaper);
		return floatingBtnWallpapers;
	}

	private FloatingActionButton getFloatingSubMenuSave() {
		if (floatingBtnSave == null)
			floatingBtnSave = (FloatingActionButton) findViewById(R.id.floating_action_save);
		return floatingBtnSave;
	}

	private FloatingActionButton getFloatingSubMenuWeb() {
		if (floatingBtnWeb == null)
			floatingBtnWeb = (FloatingActionButton) findViewById(R.id.floating_action_web);
		return floatingBtnWeb;
	}

	private FloatingActionButton getFloatingSubMenuFavorite() {
		if (floatingBtnFavorite == null)
			floatingBtnFavorite = (FloatingActionButton) findViewById(R.id.floating_action_favorite);
		return floatingBtnFavorite;
	}

	/**
	 * Unlike the other getters, this builds a new SnackBar on every call. Its confirm action marks
	 * the picture as favorite without a toast and never removes it, then sets the wallpaper.
	 */
	private SnackBar getSnackBarWallpaper() {
		snackBarWallpaper = new SnackBar(this, getString(R.string.wallpaper_walllpaper_set), "Yep",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setImageAsFavorite(false, true);
						ImageUtil.setWallpaper(PicturePreviewActivity.this, mPicturePreview.getUrl());
						WidgetsUtils.createShortToast(R.string.wallpaper_walllpaper_confirm);
						GoogleAnalyticsUtil.trackEvent(TAG, "Action", "Set Wallpaper", mPicturePreview.getTitle());

					}
				});
		return snackBarWallpaper;
	}

	/**
	 * Created once with the banner size. Later calls return the same instance, so it is added to
	 * the layout only once.
	 */
	private AdView getAddView() {
		if (adView == null) {
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);
		}
		return adView;
	}
}
