/*
 * Drives the grid's favourites and gallery buttons end to end: setUp opens the grid over the feed,
 * and each test first uses the preview's buttons to create a favourite or a saved file before
 * asking the grid to list it. A third test calls PictureDAO directly to check that its list,
 * lookup and random reads still see every stored row after inserts, a removal and a missed lookup.
 */
package com.ralnorel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorel.wallpaper.activity.PicturePreviewActivity;
import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.stub.ZeroChanFeedServer;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The grid's floating menu lists the favourite pictures and the images saved into the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private WallpaperGridActivity grid;
    private RecyclerView cards;

    @Before
    public void setUp() throws Exception {
        AppHost.startServices();
        grid = AppHost.openGrid();
        cards = (RecyclerView) grid.findViewById(R.id.recycler_grid_images);
        // Asserting here means each test starts with at least one feed card, which openPreview and
        // the tests read at position 0.
        assertTrue(AppHost.idleUntil(() -> cards.getAdapter().getItemCount() > 0));
    }

    private static String title(View card) {
        return ((TextView) card.findViewById(R.id.txt_article_name)).getText().toString();
    }

    /** Taps the first feed card's picture and returns the preview it opens. */
    private PicturePreviewActivity openPreview() {
        // AppHost.card binds a fresh holder, so the click runs the adapter's own listener; the app
        // then asks for the preview, which startNext builds.
        AppHost.card(cards, 0).findViewById(R.id.img_article_thumbnail).performClick();
        return AppHost.startNext(PicturePreviewActivity.class);
    }

    @Test
    public void favouritesButtonListsFavouritePictures() {
        String title = title(AppHost.card(cards, 0));
        openPreview().findViewById(R.id.floating_action_favorite).performClick();

        grid.findViewById(R.id.floating_action_favorite).performClick();
        // One card: the list now shows only the picture favoured above, not the feed.
        assertEquals(1, cards.getAdapter().getItemCount());
        View favourite = AppHost.card(cards, 0);
        assertEquals(title, title(favourite));
        assertEquals(View.VISIBLE, favourite.findViewById(R.id.img_action_star).getVisibility());
    }

    @Test
    public void galleryButtonListsImagesSavedInAppFolder() throws Exception {
        openPreview().findViewById(R.id.floating_action_save).performClick();
        File folder = new File(OtakuWallpaperUtil.getWallpaperDirectory());
        // The save finishes off the main thread, so the folder is polled until it holds exactly
        // one file.
        assertTrue(AppHost.idleUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1));
        File saved = folder.listFiles()[0];
        // An image elsewhere in Pictures is not the app's.
        Files.copy(saved.toPath(), new File(saved.getParentFile().getParentFile(), "other.jpg").toPath());

        grid.findViewById(R.id.floating_action_gallery).performClick();
        // Still one card although two images now exist, because other.jpg lies in the parent
        // folder.
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = AppHost.card(cards, 0);
        assertEquals(saved.getName(), title(card));
        ImageView image = (ImageView) card.findViewById(R.id.img_article_thumbnail);
        assertTrue("the saved image loads", AppHost.idleUntil(() -> image.getDrawable() != null));
    }

    @Test
    public void favouritesAreReadWholeAfterLookupOrRemoval() {
        String feed = ZeroChanFeedServer.start();
        PictureDAO favourites = new PictureDAO();
        for (String id : new String[] {"1001", "1002", "1005"}) {
            PicturePreviewModel picture = new PicturePreviewModel();
            // The parent link, e.g. feed address plus "1001", is the same string removePicture and
            // pictureExist are given below.
            picture.setUrl(feed + "full/" + id + ".png");
            picture.setUrlParent(feed + id);
            picture.setHeight("1920");
            picture.setWidth("1080");
            assertTrue(favourites.insertPicture(picture, true));
        }
        // Three inserts give 3 rows; removing 1001 leaves 2, read through the other list method;
        // 1001 then no longer exists, and the random pick still returns a full-image URL.
        assertEquals("after insert's lookup", 3, favourites.getAllPictures().size());
        assertTrue(favourites.removePicture(feed + "1001"));
        assertEquals("after a removal", 2, favourites.getAllPicturesInDeviant().size());
        assertTrue(!favourites.pictureExist(feed + "1001", true));
        assertTrue("after a missed lookup", favourites.getRandomWallpaper().startsWith(feed + "full/"));
    }
}
