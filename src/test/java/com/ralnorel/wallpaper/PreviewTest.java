/*
 * Checks each button of the picture preview. openPreview opens the grid, records the first card's
 * title and taps its picture; link() turns that title into the source link through IDS. Tests that
 * save or share first let the picture show, then clear the image loader's memory cache, and they
 * poll the main looper until a toast, a started activity or a file appears. Favourite state is
 * checked both in the button's icon and in PictureDAO.
 */
package com.ralnorel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorel.wallpaper.activity.PicturePreviewActivity;
import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.stub.ZeroChanFeedServer;
import com.ralnorel.wallpaper.util.ImageUtil;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/** A tap on a grid card opens the preview, whose floating menu favours, saves, shares, opens and sets it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /** The feed's first page for "Anime": title to id (its link is the feed's address plus the id). */
    private static final Map<String, String> IDS = Map.of("Naruto Uzumaki", "1001", "Sasuke Uchiha", "1002", "Monkey D. Luffy", "1005");

    /**
     * Set by openPreview from the first card and read by link(); null before openPreview has run.
     */
    private String title;

    @Before
    public void setUp() {
        AppHost.startServices();
    }

    /** Opens the grid and taps the first card's picture, as the grid's adapter binds it. */
    private PicturePreviewActivity openPreview() throws InterruptedException {
        WallpaperGridActivity grid = AppHost.openGrid();
        RecyclerView cards = (RecyclerView) grid.findViewById(R.id.recycler_grid_images);
        // Cards arrive while background threads work, so the looper is run until the adapter holds
        // any.
        assertTrue(AppHost.idleUntil(() -> cards.getAdapter().getItemCount() > 0));
        View card = AppHost.card(cards, 0);
        title = ((TextView) card.findViewById(R.id.txt_article_name)).getText().toString();
        card.findViewById(R.id.img_article_thumbnail).performClick();
        return AppHost.startNext(PicturePreviewActivity.class);
    }

    /** Opens the preview, lets its picture show, then empties the memory cache, so a save or share loads it anew. */
    private PicturePreviewActivity openUncachedPreview() throws InterruptedException {
        PicturePreviewActivity preview = openPreview();
        ImageView image = (ImageView) preview.findViewById(R.id.imgPreviewImage);
        assertTrue(AppHost.idleUntil(() -> image.getDrawable() != null));
        // Cleared only after the drawable appeared, so the first load is complete and the next
        // load starts from an empty memory cache.
        ImageUtil.getImageLoader().clearMemoryCache();
        return preview;
    }

    private String link() {
        // For "Naruto Uzumaki" this gives the feed address followed by 1001; a title missing from
        // IDS yields the address plus "null".
        return ZeroChanFeedServer.start() + IDS.get(title);
    }

    /** The floating button draws its icon as the last layer of its background. */
    private static int icon(View button) {
        LayerDrawable background = (LayerDrawable) button.getBackground();
        // getCreatedFromResId gives the drawable resource the icon was inflated from, so the tests
        // compare resource ids rather than pixels.
        return shadowOf(background.getDrawable(background.getNumberOfLayers() - 1)).getCreatedFromResId();
    }

    @Test
    public void tapOnCardOpensPictureWithTitleAndDescription() throws Exception {
        PicturePreviewActivity preview = openPreview();

        assertEquals(title, preview.getSupportActionBar().getTitle());
        String description = ((TextView) preview.findViewById(R.id.txt_description)).getText().toString();
        // The description starts with the title and then "(Anime, ", e.g. "Naruto Uzumaki (Anime,
        // "; what follows the comma is not checked.
        assertTrue(description, description.startsWith(title + " (Anime, "));
        ImageView image = (ImageView) preview.findViewById(R.id.imgPreviewImage);
        assertTrue(AppHost.idleUntil(() -> image.getDrawable() != null));
    }

    @Test
    public void favouriteButtonAddsThenRemovesPicture() throws Exception {
        PicturePreviewActivity preview = openPreview();
        View favourite = preview.findViewById(R.id.floating_action_favorite);
        // Before any tap the red star shows, meaning not yet a favourite; each tap swaps the icon
        // and the stored row together.
        assertEquals(R.drawable.ic_action_action_stars_red, icon(favourite));

        favourite.performClick();
        // Adding shows the success text, and removing shows the fail text.
        assertEquals(preview.getString(R.string.notification_fav_success), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_action_stars, icon(favourite));
        assertTrue(new PictureDAO().pictureExist(link(), true));

        favourite.performClick();
        assertEquals(preview.getString(R.string.notification_fav_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_action_stars_red, icon(favourite));
        assertFalse(new PictureDAO().pictureExist(link(), true));
    }

    @Test
    public void saveButtonWritesImageIntoPicturesFolder() throws Exception {
        PicturePreviewActivity preview = openUncachedPreview();
        preview.findViewById(R.id.floating_action_save).performClick();

        // The picture is loaded off the main thread, so the tap returns before it is saved.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The toast is matched by its literal English text, not through a string resource.
        assertTrue(AppHost.idleUntil(() -> "Save Image Success".equals(ShadowToast.getTextOfLatestToast())));
        File[] saved = new File(OtakuWallpaperUtil.getWallpaperDirectory()).listFiles();
        // One save gives exactly one non-empty .jpg in the app's wallpaper folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void shareButtonOffersImageToSendingApps() throws Exception {
        PicturePreviewActivity preview = openUncachedPreview();
        preview.findViewById(R.id.floating_action_share).performClick();

        // Like the save, the share waits for the image to load, so nothing is started right after
        // the click.
        assertNull("offered only once loaded off the main thread", shadowOf(preview).getNextStartedActivity());
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array for the checks below.
        assertTrue(AppHost.idleUntil(() -> (started[0] = shadowOf(preview).getNextStartedActivity()) != null));
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, whose stream Uri must point at a written,
        // non-empty file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void webButtonOpensSourcePageOrElseImage() throws Exception {
        PicturePreviewActivity preview = openPreview();
        preview.findViewById(R.id.floating_action_web).performClick();
        Intent web = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // For a feed card the web button opens the source page link, not the image.
        assertEquals(link(), web.getDataString());

        // A picture with no source page, as a wallpaper push may bring it.
        PicturePreviewModel picture = new PicturePreviewModel();
        picture.setTitle("Pushed");
        picture.setUrl(ZeroChanFeedServer.start() + "full/1001.png");
        // No parent link is set, so the web button must fall back to the image URL checked at the
        // end.
        picture.setCategoy(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class).putExtra(PicturePreviewModel.TAG, picture);
        ActivityController<PicturePreviewActivity> pushed = Robolectric.buildActivity(PicturePreviewActivity.class, open).setup();
        // A later intent without a picture keeps the one shown.
        pushed.newIntent(new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class));
        preview = pushed.get();
        preview.findViewById(R.id.floating_action_web).performClick();
        assertEquals(picture.getUrl(), shadowOf(preview).getNextStartedActivity().getDataString());
    }

    @Test
    public void wallpaperBarYepKeepsFavouriteAndSetsWallpaper() throws Exception {
        PicturePreviewActivity preview = openPreview();
        // The first "Yep" adds the favourite; the second keeps it.
        for (int i = 0; i < 2; i++) {
            preview.findViewById(R.id.floating_action_wallpaper).performClick();
            ArrayList<View> yep = new ArrayList<>();
            // The bar is found by its "Yep" text anywhere in the content view; a single match
            // means each tap shows one bar.
            preview.findViewById(android.R.id.content).findViewsWithText(yep, "Yep", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, yep.size());
            yep.get(0).performClick();
            // Checked after both rounds, so a second Yep must not toggle the favourite off as the
            // favourite button does.
            assertTrue(new PictureDAO().pictureExist(link(), true));
        }
        assertEquals(preview.getString(R.string.wallpaper_walllpaper_confirm), ShadowToast.getTextOfLatestToast());
        WallpaperManager wallpapers = WallpaperManager.getInstance(preview);
        // The wallpaper is set while background threads work, so the looper is run until the
        // system wallpaper has a bitmap.
        assertTrue(AppHost.idleUntil(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
    }
}
