package com.ralnorel.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.stub.MediaStoreProvider;
import com.ralnorel.wallpaper.stub.ZeroChanFeedServer;
import com.ralnorel.wallpaper.web.OtakuRestClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, shared by the start and the tests: runs the outside services' stand-ins, starts the manifest's
 * launcher as a phone would, and starts the activities the app asks for.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Runs the feed and media-store stand-ins and points the app at them. */
    public static void startServices() {
        OtakuRestClient.setZeroChanUrl(ZeroChanFeedServer.start());
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // The image loader is a process-wide singleton; each Robolectric application configures it anew.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
    }

    /** Starts the manifest's launcher activity, lets its splash run out and returns the activity it opens. */
    public static <T extends Activity> T launch(Class<T> expected) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return startNext(expected);
    }

    /** Opens the wallpaper grid with the intent the splash sends. */
    public static WallpaperGridActivity openGrid() {
        Intent grid = new Intent(RuntimeEnvironment.getApplication(), WallpaperGridActivity.class);
        grid.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Robolectric.buildActivity(WallpaperGridActivity.class, grid).setup().get();
    }

    /** Starts the activity the app last asked for, as the system would. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Binds the grid's card at the position as the grid's adapter does and returns its view. */
    public static View card(RecyclerView cards, int position) {
        RecyclerView.Adapter adapter = cards.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Runs the main looper while background threads work, until the condition holds (10 s at most). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }
}
