/*
 * Starts the services, launches the app through its launcher activity into the wallpaper grid,
 * waits until the grid's adapter holds cards, then prints the action bar subtitle and each card's
 * title as the adapter binds it.
 */
package com.ralnorel.wallpaper;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralnorel.wallpaper.activity.WallpaperGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app under Robolectric as a phone would and prints what the wallpaper grid shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startServices();
        WallpaperGridActivity grid = AppHost.launch(WallpaperGridActivity.class);
        RecyclerView cards = (RecyclerView) grid.findViewById(R.id.recycler_grid_images);
        RecyclerView.Adapter adapter = cards.getAdapter();
        // The wait's result is not checked: after about 10 s the run goes on anyway, so a grid
        // with no cards reaches the branch at the end.
        AppHost.idleUntil(() -> adapter.getItemCount() > 0);

        System.out.println("Wallpaper grid: " + grid.getSupportActionBar().getSubtitle());
        for (int i = 0; i < adapter.getItemCount(); i++)
            System.out.println("  card: " + ((TextView) AppHost.card(cards, i).findViewById(R.id.txt_article_name)).getText());
        // Only a grid still empty after the wait prints the empty-state text view instead of
        // cards.
        if (adapter.getItemCount() == 0)
            System.out.println("  " + ((TextView) grid.findViewById(R.id.txtViewEmpty)).getText());
    }
}
