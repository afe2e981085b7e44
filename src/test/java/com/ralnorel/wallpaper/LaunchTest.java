/*
 * Covers the launch path: one test starts the launcher as a phone would and checks that the grid
 * opens with the default preferences stored and one repeating alarm scheduled; the other destroys
 * the splash before its countdown ends and checks that no activity is started afterwards.
 */
package com.ralnorel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralnorel.wallpaper.activity.SplashActivity;
import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.receiver.AlarmReciever;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The splash runs out into the grid; the first launch stores the defaults and schedules the alarm. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchOpensGridWithDefaultsAndAlarm() throws Exception {
        AppHost.startServices();
        WallpaperGridActivity grid = AppHost.launch(WallpaperGridActivity.class);

        // On a first launch the grid opens on the Anime category, shown as the action bar
        // subtitle.
        assertEquals("Anime", grid.getSupportActionBar().getSubtitle());
        assertTrue(SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT));
        assertTrue(!SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE));
        assertTrue(SharedPreferencesUtil.getBooelanPreference(SharedPreferencesUtil.CHANGE_WALLPAPER_AUTO));
        // The stored timer value 30 matches the 30-minute alarm interval asserted below; version 5
        // is stored along with the defaults.
        assertEquals(30, SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.TIMER_WALLPAPER_CHANGE));
        assertEquals(5, SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.VERSION_APP));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // Exactly one alarm, so the first launch schedules it once and not once per activity.
        assertEquals(1, scheduled.size());
        assertEquals(TimeUnit.MINUTES.toMillis(30), scheduled.get(0).interval);
        // The alarm is identified by the component of the intent its PendingIntent wraps, which
        // must be AlarmReciever.
        assertEquals(AlarmReciever.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backDuringSplashOpensNoGrid() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A new process: the static countdown starts empty, whatever an earlier test left in it.
        ReflectionHelpers.setStaticField(SplashActivity.class, "cdTimer", null);
        // The splash goes all the way to destroy before any time passes, so the test passes only
        // if destroying it stops its countdown.
        Robolectric.buildActivity(SplashActivity.class, launch).setup().pause().stop().destroy();
        // The same 2500 ms that launch waits for the splash to run out, so any start the countdown
        // would make has had its chance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
