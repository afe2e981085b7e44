/*
 * Robolectric tests of the wallpaper grid's search, paging, pull-to-refresh and category buttons
 * against the stub feed, plus direct tests of ZeroChanXmlParser's filters. open() must run first
 * in the grid tests because it sets grid and cards and waits for the first page of three. Card
 * titles are read through AppHost.card and sorted before comparison, and every asynchronous step
 * is awaited with AppHost.idleUntil. Preferences from SharedPreferencesUtil are read to check what
 * the grid stored and written to steer the parser's orientation filter.
 */
package com.ralnorel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ralnorel.wallpaper.util.SharedPreferencesUtil.*;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.model.DevianartModel;
import com.ralnorel.wallpaper.parse.xml.ZeroChanXmlParser;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Search, more pages and refresh, and categories on the grid, and the feed parser's filters. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Kept in sorted order because titles() sorts what it reads.
     */
    private static final List<String> PAGE_1 = Arrays.asList("Monkey D. Luffy", "Naruto Uzumaki", "Sasuke Uchiha");

    /**
     * Both fields are set by open() and are null until it runs.
     */
    private WallpaperGridActivity grid;
    private RecyclerView cards;

    @Before
    public void setUp() {
        AppHost.startServices();
    }

    @Test
    public void searchShowsMatchingCardsAndStoresLowerCasedQuery() throws Exception {
        open();
        assertEquals("Anime", subtitle());
        assertEquals(PAGE_1, titles(0, 3));

        // An upper-case query is shown and stored lower-cased.
        search("NARUTO");
        waitForCards(2);
        assertEquals("naruto", getStringPreference(DEVIANT_ART_SEARCH));
        assertEquals("naruto", subtitle());
        assertEquals(Arrays.asList("Naruto Uzumaki", "Sasuke Uchiha"), titles(0, 2));

        // An empty submit leaves the stored query, the subtitle and the cards unchanged.
        grid.onQueryTextSubmit("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("naruto", getStringPreference(DEVIANT_ART_SEARCH));
        assertEquals("naruto", subtitle());
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    @Test
    public void scrollAppendsNextPageAndSwipeReloadsFirstPage() throws Exception {
        open();
        // A long scroll reaches the bottom and loads the next page: 3 + 5 gives 8 cards, with the
        // first page kept in front.
        cards.scrollBy(0, 100000);
        assertTrue(AppHost.idleUntil(() -> cards.getAdapter().getItemCount() >= 8));
        assertEquals(8, cards.getAdapter().getItemCount());
        assertEquals(PAGE_1, titles(0, 3));
        assertEquals(Arrays.asList("Ichigo Kurosaki", "Nami", "Roronoa Zoro", "Ryuko Matoi", "Satsuki Kiryuin"), titles(3, 8));

        // A pull to refresh starts at the top of the grid.
        cards.scrollBy(0, -100000);
        // A refresh reloads only the first page, so the count drops back to 3.
        refresh();
        waitForCards(3);
        assertEquals(PAGE_1, titles(0, 3));

        // A new search whose first page has the same count pages again, even if the old list
        // moves at its bottom while the answer is on its way.
        search("one piece");
        // Waits until the first three cards come from the new query.
        assertTrue(AppHost.idleUntil(() -> titles(0, 3).contains("Nami")));
        cards.scrollBy(0, 100000);
        // Waits for the stored feed total to read 0 after the bottom scroll, before the next
        // search is sent.
        assertTrue(AppHost.idleUntil(() -> getIntPreference(GET_TOTAL_ITEM_ZEROCHAN) == 0));
        search("Anime");
        cards.scrollBy(0, -20);
        cards.scrollBy(0, 20);
        assertTrue(AppHost.idleUntil(() -> titles(0, 3).equals(PAGE_1)));
        cards.scrollBy(0, 100000);
        // Paging must still work after the query switch.
        assertTrue(AppHost.idleUntil(() -> cards.getAdapter().getItemCount() >= 8));
    }

    @Test
    public void floatingButtonsSwitchCategoryWithOwnEmptyText() throws Exception {
        open();
        grid.findViewById(R.id.floating_action_gallery).performClick();
        // The gallery category is 1 and its empty text names the wallpaper directory.
        assertCategory(1, "", 0, "No images in " + OtakuWallpaperUtil.getWallpaperDirectory());

        grid.findViewById(R.id.floating_action_favorite).performClick();
        assertCategory(2, "", 0, "No favorites yet");

        // After a refresh in Favorites, Search brings the search action back.
        refresh();
        // Search returns to category 0, with the default "Anime" subtitle and three cards.
        grid.findViewById(R.id.floating_action_search).performClick();
        waitForCards(3);
        assertCategory(0, "Anime", 3, null);

        // A query with no matches shows "No wallpapers found" with no cards.
        search("no such tag");
        waitForCards(0);
        assertCategory(0, "no such tag", 0, "No wallpapers found");
    }

    @Test
    public void parserDropsBlockedRatingsAndFailedSizesWhateverTheOrder() throws Exception {
        // With portrait only, just Kept passes: RatedFirst has an Adult rating before its content,
        // Yuri is tagged yuri, Strip is 300 by 1000, and Wide is landscape.
        setAppPreference(IMAGE_ORIENTATION_PORTRAIT, true);
        setAppPreference(IMAGE_ORIENTATION_LANDSCAPE, false);
        String feed = "<rss><channel><title>t</title>" + item("Kept", 1080, 1920, "", "safe")
                + item("RatedFirst", 1080, 1920, "Adult", "") + item("Yuri", 1080, 1920, "", "safe, yuri")
                + item("Strip", 300, 1000, "", "safe") + item("Wide", 1920, 1080, "", "safe") + "</channel></rss>";
        assertEquals(Arrays.asList("Kept"), parse(feed));
        // The stored total counts all five items, including the dropped ones.
        assertEquals(5, getIntPreference(GET_TOTAL_ITEM_ZEROCHAN));

        setAppPreference(IMAGE_ORIENTATION_PORTRAIT, false);
        setAppPreference(IMAGE_ORIENTATION_LANDSCAPE, true);
        // With landscape only, just the 1920 by 1080 item is kept.
        assertEquals(Arrays.asList("Wide"), parse(feed));
    }

    private void open() throws InterruptedException {
        grid = AppHost.openGrid();
        cards = (RecyclerView) grid.findViewById(R.id.recycler_grid_images);
        waitForCards(3);
    }

    private void waitForCards(int count) throws InterruptedException {
        // Waits for an exact count, so too many cards fail as well as too few.
        assertTrue(AppHost.idleUntil(() -> cards.getAdapter().getItemCount() == count));
    }

    /** Pulls the grid down to refresh, through the swipe layout's listener. */
    private void refresh() throws Exception {
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls onRefresh
        // directly, with no gesture, so this depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(grid.findViewById(R.id.swipe_container))).onRefresh();
    }

    private String subtitle() {
        return grid.getSupportActionBar().getSubtitle().toString();
    }

    /** Checks the stored category, subtitle, card count, the empty text (null: hidden) and that only Search shows the search action. */
    private void assertCategory(int category, String subtitle, int count, String emptyText) {
        TextView empty = (TextView) grid.findViewById(R.id.txtViewEmpty);
        shadowOf(Looper.getMainLooper()).idle();
        // The search action is in the toolbar only while the category is 0.
        assertEquals(category == 0, grid.findViewById(R.id.action_search) != null);
        assertEquals(category, getIntPreference(DEVIANT_ART_CATEGORY));
        assertEquals(subtitle, subtitle());
        assertEquals(count, cards.getAdapter().getItemCount());
        // A null emptyText means the empty view is GONE; otherwise it is visible with that text.
        assertEquals(emptyText == null ? View.GONE : View.VISIBLE, empty.getVisibility());
        if (emptyText != null)
            assertEquals(emptyText, empty.getText().toString());
    }

    /** Opens the menu's search item and submits the text through its SearchView. */
    private void search(String text) {
        // Expanding the menu item happens on the looper, so it is drained before the search bar is
        // looked up; the bar's parent is the SearchView.
        grid.findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) grid.findViewById(R.id.search_bar).getParent()).setQuery(text, true);
    }

    /** Sorted titles of the cards from..to-1 (shuffled within a page), bound through the grid's adapter. */
    private List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<String>();
        // from is inclusive and to is exclusive, e.g. titles(3, 8) reads five cards.
        for (int i = from; i < to; i++)
            titles.add(((TextView) AppHost.card(cards, i).findViewById(R.id.txt_article_name)).getText().toString());
        Collections.sort(titles);
        return titles;
    }

    /** A feed item with its rating before or after its content. */
    private static String item(String title, int width, int height, String before, String after) {
        // The rating element goes before or after media:content, so the parser is tested on both
        // orders.
        return "<item><title>" + title + "</title><media:thumbnail url=\"t\"/>" + rating(before) + "<media:content url=\"u\" width=\""
                + width + "\" height=\"" + height + "\"/>" + rating(after) + "</item>";
    }

    private static String rating(String tags) {
        // An empty tag string adds no rating element at all.
        return tags.isEmpty() ? "" : "<media:rating>" + tags + "</media:rating>";
    }

    private static List<String> parse(String feed) throws Exception {
        // Titles come back in the parser's order and are not sorted.
        return ZeroChanXmlParser.parse(feed).stream().map(DevianartModel::getTitle).collect(Collectors.toList());
    }
}
