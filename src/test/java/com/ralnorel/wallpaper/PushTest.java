/*
 * Robolectric tests that deliver push broadcasts to GcmBroadcastReceiver, wait for the
 * notification each one posts, and follow the activities that notification and later clicks start.
 * push() builds the broadcast from a channel and a JSON payload, sends it and returns the first
 * notification's content intent, which a test fires and then collects with AppHost.startNext.
 * Every URL in the payloads is the stub feed address plus a path, so assertions on addresses
 * rebuild them from the same prefix. setUp must run before promotion(), image() or push(), because
 * they read feed and app.
 */
package com.ralnorel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorel.wallpaper.activity.PicturePreviewActivity;
import com.ralnorel.wallpaper.activity.PromotionActivity;
import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.fragment.ScreenSlidePromoImageFragment;
import com.ralnorel.wallpaper.fragment.dialog.ImageDetailFragmentDialog;
import com.ralnorel.wallpaper.gmc.GcmBroadcastReceiver;
import com.ralnorel.wallpaper.stub.ZeroChanFeedServer;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Wallpaper and promotion pushes post notifications that open the preview and the promotion screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Sends the broadcasts and supplies the notification manager and resources.
     */
    private android.app.Application app;
    /**
     * Base address returned by the stub server; paths such as "full/1001.png" or "1001" are
     * appended to it directly.
     */
    private String feed;

    @Before
    public void setUp() {
        AppHost.startServices();
        app = RuntimeEnvironment.getApplication();
        // Started per test, so each payload built afterwards embeds the address of this run's
        // server.
        feed = ZeroChanFeedServer.start();
    }

    @Test
    public void wallpaperPushOpensPreviewWhoseShowSimilarSearchesAuthor() throws Exception {
        // A push with no channel is ignored.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setComponent(new ComponentName(app, GcmBroadcastReceiver.class)).putExtra("com.parse.Data", "{}"));
        // The receiver runs on the main looper, so it is drained before checking that the
        // channel-less push posted nothing.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The author "naruto" reappears later as the grid subtitle once Search Similar is tapped,
        // and the title becomes the preview's action bar title.
        push("wallpaper_channel", "{'title':'Naruto Uzumaki','description':'Hokage','url':'" + feed + "full/1001.png',"
                + "'urlParent':'" + feed + "1001','ulrThumb':'" + feed + "thumb/1001.png','height':'1920',"
                + "'width':'1080','category':1,'author':'naruto'}").send();
        // send() fires the notification's intent, and startNext picks up the preview that it
        // launched.
        PicturePreviewActivity preview = AppHost.startNext(PicturePreviewActivity.class);
        assertEquals("Naruto Uzumaki", preview.getSupportActionBar().getTitle());

        View similar = preview.findViewById(R.id.btnSearchSimilar);
        assertEquals(View.VISIBLE, similar.getVisibility());
        // The click both finishes the preview and starts the grid, which searches for the
        // payload's author.
        similar.performClick();
        assertTrue(preview.isFinishing());
        WallpaperGridActivity grid = AppHost.startNext(WallpaperGridActivity.class);
        assertEquals("naruto", grid.getSupportActionBar().getSubtitle());
        RecyclerView.Adapter cards = ((RecyclerView) grid.findViewById(R.id.recycler_grid_images)).getAdapter();
        // The grid fills from the stub feed asynchronously; two cards are expected for the author
        // query.
        assertTrue(AppHost.idleUntil(() -> cards.getItemCount() == 2));
    }

    @Test
    public void promotionPushOpensPromotionScreen() throws Exception {
        push("promotion_channel", promotion()).send();
        PromotionActivity promo = AppHost.startNext(PromotionActivity.class);
        // fields and values are parallel: index i of one goes with index i of the other, e.g.
        // txtProductPrice with "$45".
        int[] fields = {R.id.txtProductName, R.id.txtProductSeries, R.id.txtProductCompany, R.id.txtProductPrice,
                R.id.txtProductRelease, R.id.txtProductDescription, R.id.txtProductSculptor};
        String[] values = {"Naruto figure", "Naruto", "Good Smile", "$45", "2015-08", "1/8 scale", "Sample"};
        for (int i = 0; i < fields.length; i++)
            assertEquals(values[i], ((TextView) promo.findViewById(fields[i])).getText().toString());

        ViewGroup dots = promo.findViewById(R.id.layoutSelector);
        // One dot per entry in the payload's images array; promotion() lists two images, so there
        // are two dots, with the first one on at start.
        assertEquals(2, dots.getChildCount());
        assertDotOn(dots, 0);
        ((ViewPager) promo.findViewById(R.id.pagerImages)).setCurrentItem(1);
        // Idling lets the page-change handling run, so that only the second dot is on.
        shadowOf(Looper.getMainLooper()).idle();
        assertDotOn(dots, 1);

        // Pager position 1 is the second image, so the detail dialog gets the 1002 address.
        assertEquals(feed + "full/1002.png", tapImage(promo, 1));

        // Open Link wraps its intent in a chooser, and the promotion url travels as the inner
        // intent's text.
        Intent chooser = click(promo, R.id.btnFloatOpenLink);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(feed + "1001", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Buy views the same promotion url directly instead of sharing it.
        Intent buy = click(promo, R.id.btnBuyArticle);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(feed + "1001", buy.getDataString());

        ColorDrawable toolbar = (ColorDrawable) promo.findViewById(R.id.toolbarPromotion).getBackground();
        // The toolbar starts fully transparent at scroll 0.
        assertEquals(0, Color.alpha(toolbar.getColor()));
        int half = app.getResources().getDimensionPixelSize(R.dimen.pager_promo_height) / 2;
        promo.findViewById(R.id.scrollObservablePromotion).scrollTo(0, half); // the opacity follows the scroll
        // Half the pager height is expected to give 127, i.e. 255 times one half with the fraction
        // dropped.
        assertEquals(127, Color.alpha(toolbar.getColor()));

        // Back on the promotion screen finishes it and opens the grid instead of simply closing.
        promo.onBackPressed();
        assertBackToGrid(promo);
    }

    /**
     * A second intent without extras must not wipe the promotion, and the pages must survive
     * recreation.
     */
    @Test
    public void promotionScreenKeepsPromotionOnBareIntentAndImageTapsAfterRecreate() throws Exception {
        push("promotion_channel", promotion()).send();
        // The notification's intent is fed to a controller so that newIntent and recreate can be
        // driven on the same activity.
        ActivityController<PromotionActivity> screen =
                Robolectric.buildActivity(PromotionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen.newIntent(new Intent(app, PromotionActivity.class));
        assertEquals("Naruto figure", ((TextView) screen.get().findViewById(R.id.txtProductName)).getText().toString());
        assertEquals(feed + "1001", click(screen.get(), R.id.btnBuyArticle).getDataString());

        screen.recreate(); // a rotation restores the pages from saved state
        // After recreation, page 0 still maps to the first image of the payload.
        assertEquals(feed + "full/1001.png", tapImage(screen.get(), 0));
    }

    /**
     * Promotion payload with two images; its name, series and other fields are the strings the
     * promotion test expects on screen.
     */
    private String promotion() {
        return "{'name':'Naruto figure','series':'Naruto','company':'Good Smile','price':'$45',"
                + "'release':'2015-08','description':'1/8 scale','sculptor':'Sample','url':'" + feed + "1001',"
                + "'urlThumb':'" + feed + "thumb/1001.png','category':'figure','images':[" + image(1001) + ","
                + image(1002) + "]}";
    }

    /** Taps the pager's image at the position and returns the address the detail dialog shows. */
    private static String tapImage(PromotionActivity promo, int position) {
        // Pages are matched by their TAG_NUM_IMAGE argument, not by list order, since the fragment
        // list is not ordered by position; if no page matches, nothing is clicked and the dialog
        // lookup fails.
        for (Fragment page : promo.getSupportFragmentManager().getFragments())
            if (page instanceof ScreenSlidePromoImageFragment
                    && page.getArguments().getInt(ScreenSlidePromoImageFragment.TAG_NUM_IMAGE) == position)
                page.getView().findViewById(R.id.imgItemPromo).performClick();
        // The click's dialog is added through a fragment transaction, so the looper is drained
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment detail = (DialogFragment) promo.getSupportFragmentManager().findFragmentByTag(ImageDetailFragmentDialog.TAG);
        return detail.getArguments().getString(ImageDetailFragmentDialog.TAG_URL_PIC);
    }

    /** Delivers the push as the host would (JSON written with ' for ") and returns its notification's intent. */
    private PendingIntent push(String channel, String json) throws InterruptedException {
        // Single quotes become double quotes here, so payload values must not contain an
        // apostrophe.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setComponent(new ComponentName(app, GcmBroadcastReceiver.class))
                .putExtra("com.parse.Channel", channel).putExtra("com.parse.Data", json.replace('\'', '"'));
        app.sendBroadcast(push);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for any notification, then takes the first one, so a test that posts several gets
        // the oldest.
        assertTrue(AppHost.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        return shadowOf(notifications).getAllNotifications().get(0).contentIntent;
    }

    private String image(int id) {
        // For example, image(1002) gives full/1002.png and thumb/1002.png under the feed address.
        return "{'url':'" + feed + "full/" + id + ".png','url_thumb':'" + feed + "thumb/" + id + ".png'}";
    }

    /**
     * Each dot must be created from the "on" resource at position on and from "off" everywhere
     * else, so exactly one dot is on.
     */
    private static void assertDotOn(ViewGroup dots, int on) {
        for (int i = 0; i < dots.getChildCount(); i++)
            assertEquals(i == on ? R.drawable.ic_action_toggle_radio_button_on : R.drawable.ic_action_toggle_radio_button_off,
                    shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the next intent the activity started after the click, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertBackToGrid(Activity activity) {
        // Back must both finish the screen and start the grid activity.
        assertTrue(activity.isFinishing());
        assertEquals(WallpaperGridActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
