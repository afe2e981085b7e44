/*
 * Robolectric tests of the rating prompt shown when the grid opens and of the application's loader
 * dialog. launchedBefore writes the rater's launch count and first-launch time, and
 * AppHost.openGrid then counts one more launch and decides whether to prompt. The loader tests
 * call Application.showLoader and hideLoader and drain the main looper after each call, because
 * showing and hiding take effect through posted work.
 */
package com.ralnorel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;

import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.fragment.dialog.FragmentDialogLoader;
import com.ralnorel.wallpaper.util.EnumUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** The rating prompt and the loader dialog. */
@RunWith(RobolectricTestRunner.class)
public class RaterLoaderTest {

    @Before
    public void setUp() {
        AppHost.startServices();
    }

    /**
     * For example, (5, 4) stores five launches and a first launch four days before now.
     */
    private static void launchedBefore(int launches, int daysAgo) {
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.APP_RATER_LAUNCH_COUNT, launches);
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.APP_RATER_DATE_FIRST_LAUNCH,
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
    }

    @Test
    public void ratePromptOnSeventhLaunchOpensStore() {
        // Five stored launches and four days: the next opening raises the count to 6 without
        // prompting, and the one after that prompts.
        launchedBefore(5, 4);
        AppHost.openGrid();
        assertNull("6th launch only counts", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(6, SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.APP_RATER_LAUNCH_COUNT));

        WallpaperGridActivity grid = AppHost.openGrid();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The positive button dismisses the prompt and opens this package's store page through a
        // market URI.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=com.ralnorel.wallpaper", shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptWaitsThreeDaysAndAsksOnce() {
        // Six launches but only two days elapsed: no prompt, so the count alone does not trigger
        // it.
        launchedBefore(6, 2);
        AppHost.openGrid();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launchedBefore(9, 4);
        // With APP_RATER_SHOW_AGAIN set, there is no prompt and the count stays at 9 instead of
        // being incremented.
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.APP_RATER_SHOW_AGAIN, true);
        AppHost.openGrid();
        assertNull("shown once already", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(9, SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.APP_RATER_LAUNCH_COUNT));
    }

    @Test
    public void loaderShowsHidesAndReportsCancelOnBack() {
        WallpaperGridActivity grid = AppHost.openGrid();
        // Hidden before its posted show has run, the loader still closes.
        Application.getInstance().showLoader(grid.getSupportFragmentManager(), null);
        Application.getInstance().hideLoader();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(grid.getSupportFragmentManager().findFragmentByTag(FragmentDialogLoader.TAG));

        // A one-element array holds the answer, because the lambda can only write through an
        // effectively final reference.
        Object[] answer = new Object[1];
        Application.getInstance().showLoader(grid.getSupportFragmentManager(), confirmation -> answer[0] = confirmation);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loader = ((DialogFragment) grid.getSupportFragmentManager().findFragmentByTag(FragmentDialogLoader.TAG)).getDialog();
        assertTrue(loader.isShowing());
        // Back on the dialog reports CANCEL to the listener and dismisses the loader.
        loader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EnumUtil.optDialogConfirmation.CANCEL, answer[0]);
        assertFalse(loader.isShowing());

        // A null listener is accepted, and a loader can show again after a cancelled one.
        Application.getInstance().showLoader(grid.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog second = ((DialogFragment) grid.getSupportFragmentManager().findFragmentByTag(FragmentDialogLoader.TAG)).getDialog();
        assertTrue(second.isShowing());
        Application.getInstance().hideLoader();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }
}
