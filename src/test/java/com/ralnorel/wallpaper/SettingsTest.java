/*
 * Robolectric tests of the settings screen opened from the grid's menu and of the alarm that
 * changes the wallpaper. setUp opens the grid first, which the tests rely on for an already
 * scheduled alarm. openSettings must run before view(), click() or minutesText(), because they
 * read the settings field. The tests check stored preferences, toasts and the ShadowAlarmManager's
 * scheduled alarms.
 */
package com.ralnorel.wallpaper;

import static com.ralnorel.wallpaper.util.SharedPreferencesUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Switch;

import com.ralnorel.wallpaper.activity.SettingsActivity;
import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.stub.ZeroChanFeedServer;
import com.ralnorel.wallpaper.util.ImageUtil;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;
import com.ralnorel.wallpaper.widget.material.Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The settings screen opened from the grid's menu, and the alarm that changes the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private android.app.Application app;
    private WallpaperGridActivity grid;
    private SettingsActivity settings;
    /**
     * Shadow of the system alarm manager, used to read and fire the wallpaper-change alarm.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        AppHost.startServices();
        app = RuntimeEnvironment.getApplication();
        grid = AppHost.openGrid();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void showsStoredValuesAndSaveRestartsAlarmWithSliderMinutes() {
        openSettings();
        // With no favourites stored, opening the settings toasts a warning.
        assertEquals(app.getString(R.string.notification_no_favs_images), toast());
        Slider slider = view(R.id.sliderTime);
        Switch landscape = view(R.id.switchLandscape);
        // The stored values are 30 minutes, automatic change on, portrait on and landscape off.
        assertEquals(30, slider.getValue());
        assertTrue(((Switch) view(R.id.switchWallpaper)).isChecked());
        assertTrue(((Switch) view(R.id.switchPortrait)).isChecked());
        assertFalse(landscape.isChecked());
        assertEquals(app.getString(R.string.settings_wallpaper_time, 30), minutesText());
        assertEquals(View.VISIBLE, view(R.id.layout_minutes).getVisibility());

        // The minutes text follows the slider at once, before anything is saved.
        slider.setValue(45);
        landscape.setChecked(true);
        assertEquals(app.getString(R.string.settings_wallpaper_time, 45), minutesText());
        shadowOf(settings).clickMenuItem(R.id.action_save);
        // Save stores 45 minutes and landscape, and it replaces the alarm with one whose interval
        // is 45 × 60,000 = 2,700,000 ms.
        assertEquals(45, getIntPreference(TIMER_WALLPAPER_CHANGE));
        assertTrue(getBooelanPreference(IMAGE_ORIENTATION_LANDSCAPE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(TimeUnit.MINUTES.toMillis(45), alarms.getScheduledAlarms().get(0).interval);
        assertEquals(app.getString(R.string.notification_saved_settings), toast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void switchOffHidesMinutesAndSaveRemovesAlarm() {
        openSettings();
        ((Switch) view(R.id.switchWallpaper)).setChecked(false);
        // The minutes row becomes INVISIBLE, not GONE, when the switch is off.
        assertEquals(View.INVISIBLE, view(R.id.layout_minutes).getVisibility());
        shadowOf(settings).clickMenuItem(R.id.action_save);
        assertFalse(getBooelanPreference(CHANGE_WALLPAPER_AUTO));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(settings.isFinishing());

        // An update turns the automatic change on again, and its alarm is scheduled anew.
        setAppPreference(VERSION_APP, 4);
        // Opening the grid with VERSION_APP set to 4 turns the automatic change back on and
        // schedules one alarm.
        AppHost.openGrid();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void clearCacheAndFavourites() {
        addFavourite();
        // The toast count is taken first, so the check below sees no extra toast on opening.
        int toasts = ShadowToast.shownToastCount();
        openSettings();
        assertEquals("no warning with a favourite", toasts, ShadowToast.shownToastCount());

        // A 1 by 1 bitmap is cached under "x" so that the clear can be seen.
        ImageUtil.getImageLoader().getMemoryCache().put("x", Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
        view(R.id.btnClearCache).performClick();
        assertNull(ImageUtil.getImageLoader().getMemoryCache().get("x"));
        assertEquals(app.getString(R.string.notification_clear_cache), toast());

        view(R.id.btnClearFavorites).performClick();
        assertTrue(new PictureDAO().isEmpty());
        assertEquals(app.getString(R.string.notification_clear_favorites), toast());
    }

    @Test
    public void socialRowsStartTheirIntents() {
        openSettings();
        // Share wraps a SEND of the store URL in a chooser.
        Intent chooser = click(R.id.layout_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(OtakuWallpaperUtil.PLAY_STORE_URL_APP, share.getStringExtra(Intent.EXTRA_TEXT));

        // rows and hosts are parallel: each row must open a VIEW intent on the host at the same
        // index.
        int[] rows = {R.id.layout_facebook, R.id.layout_google_plus, R.id.layout_twitter};
        String[] hosts = {"www.facebook.com", "plus.google.com", "twitter.com"};
        for (int i = 0; i < rows.length; i++) {
            Intent page = click(rows[i]);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(hosts[i], page.getData().getHost());
        }
        Intent mail = click(R.id.layout_contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + OtakuWallpaperUtil.CONTACT_EMAIL, mail.getDataString());
    }

    @Test
    public void alarmSetsFavouriteAsWallpaper() throws Exception {
        addFavourite();
        // Fires the alarm scheduled when setUp opened the grid; the wallpaper is then set off the
        // main thread.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // Waits until the system wallpaper holds a bitmap.
        assertTrue(AppHost.idleUntil(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
    }

    private void openSettings() {
        shadowOf(grid).clickMenuItem(R.id.action_settings);
        settings = AppHost.startNext(SettingsActivity.class);
    }

    /**
     * The caller's target type decides the cast, so a wrong type fails at the call site.
     */
    private <T extends View> T view(int id) {
        return settings.findViewById(id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String minutesText() {
        return ((android.widget.TextView) view(R.id.txtViewMinutes)).getText().toString();
    }

    private Intent click(int id) {
        view(id).performClick();
        // Returns the next started intent recorded for the settings screen, or null if none was
        // started.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static void addFavourite() {
        // Starts the stub server so that the favourite's addresses point at it.
        String feed = ZeroChanFeedServer.start();
        PicturePreviewModel picture = new PicturePreviewModel();
        picture.setUrl(feed + "full/1001.png");
        picture.setUrlParent(feed + "1001");
        assertTrue(new PictureDAO().insertPicture(picture, true));
    }
}
