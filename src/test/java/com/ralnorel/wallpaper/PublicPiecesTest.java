/*
 * Tests parts that the app's own code calls, without going through whole screens: the XML and JSON
 * parsers, two list adapters and the grid headers, six page transformers on a real ViewPager, the
 * date, alarm, image-size and notification helpers, the density to thumbnail-index table, and the
 * orientation and tag rules. setUp fixes the orientation switches at portrait only before each
 * test, which the feed test relies on; the orientation test then sets both switches itself.
 */
package com.ralnorel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnorel.wallpaper.activity.WallpaperGridActivity;
import com.ralnorel.wallpaper.adapter.DevianartGridListAdapter;
import com.ralnorel.wallpaper.adapter.WallpaperListDrawerAdapter;
import com.ralnorel.wallpaper.db.PictureDAO;
import com.ralnorel.wallpaper.model.DevianartImageModel;
import com.ralnorel.wallpaper.model.DevianartModel;
import com.ralnorel.wallpaper.model.NewModel;
import com.ralnorel.wallpaper.model.PicturePreviewModel;
import com.ralnorel.wallpaper.model.PromotionModel;
import com.ralnorel.wallpaper.model.WallpaperDrawerModel;
import com.ralnorel.wallpaper.parse.json.PromotionJsonParser;
import com.ralnorel.wallpaper.parse.json.WallpaperJsonParser;
import com.ralnorel.wallpaper.parse.xml.DevianartXmlParser;
import com.ralnorel.wallpaper.receiver.AlarmReciever;
import com.ralnorel.wallpaper.transformer.*;
import com.ralnorel.wallpaper.util.*;
import com.ralnorel.wallpaper.widget.view.HeaderAddGridWallpaper;
import com.ralnorel.wallpaper.widget.view.HeaderGridWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The public pieces other code calls, and the rules the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class PublicPiecesTest {

    @Before
    public void setUp() {
        AppHost.startServices();
        // Portrait on and landscape off, so every test starts from the same switches whatever was
        // stored before.
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT, true);
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE, false);
    }

    private static String item(String title, String rating, int height, int width) {
        // Builds one RSS item: its rating and media:content size vary, while the thumbnail is
        // fixed at 10 by 15 and the link is the title under a test host.
        return "<item><title>" + title + "</title><link>http://da.example/" + title + "</link><media:rating>" + rating
                + "</media:rating><media:thumbnail url=\"t.jpg\" height=\"15\" width=\"10\"/><media:content url=\"" + title
                + ".jpg\" height=\"" + height + "\" width=\"" + width + "\"/></item>";
    }

    @Test
    public void deviantArtFeedKeepsSafePortraitItems() throws Exception {
        // Four items in, one kept: adult is dropped by its rating, landscape (1000 high, 1500
        // wide) by the portrait-only switch, and tall, three times higher than wide, is dropped
        // although portrait, while kept at 1.5 stays.
        ArrayList<DevianartModel> kept = DevianartXmlParser.parse("<rss xmlns:media=\"m\"><channel><title>x</title>"
                + item("kept", "nonadult", 1500, 1000) + item("adult", "adult", 1500, 1000)
                + item("landscape", "nonadult", 1000, 1500) + item("tall", "nonadult", 3000, 1000) + "</channel></rss>");
        assertEquals(1, kept.size());
        assertEquals("kept", kept.get(0).getTitle());
        // Index 1 of the image list carries media:content's kept.jpg rather than the fixed t.jpg
        // thumbnail.
        assertEquals("kept.jpg", kept.get(0).getaImages().get(1).getUrlThumbnail());
        // The stored total is 4, every item read, counted before the filtering above.
        assertEquals(4, SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.GET_TOTAL_ITEM_DEVIANT));
    }

    @Test
    public void jsonParsersReadFieldsAndSkipUnknownOnes() throws Exception {
        // The unknown extra key holds nested objects and arrays between known keys, so the parser
        // must skip its whole value and still read category, author and url after it.
        PicturePreviewModel wallpaper = WallpaperJsonParser.parse("{\"title\":\"T\",\"extra\":{\"a\":[1,{\"b\":2}]},"
                + "\"category\":1,\"author\":\"Kishimoto\",\"url\":\"u\"}");
        assertEquals("T", wallpaper.getTitle());
        assertEquals(1, wallpaper.getCategoy());
        assertEquals("Kishimoto", wallpaper.getsAuthor());
        assertEquals("u", wallpaper.getUrl());
        // Inside images an unknown array sits between url and url_thumb, the second image has no
        // url_thumb, and an unknown object precedes price; all known fields must still be read.
        PromotionModel promotion = PromotionJsonParser.parse("{\"name\":\"N\",\"images\":[{\"url\":\"a\",\"x\":[1],"
                + "\"url_thumb\":\"b\"},{\"url\":\"c\"}],\"unknown\":{\"y\":[2]},\"price\":\"9\"}");
        assertEquals("N", promotion.getName());
        assertEquals("9", promotion.getPrice());
        assertEquals(2, promotion.getaImages().size());
        assertEquals("b", promotion.getaImages().get(0).getUrlThumbnail());
        assertEquals("c", promotion.getaImages().get(1).getUrl());
    }

    @Test
    public void adaptersBindRowsAndHeadersInflate() {
        WallpaperGridActivity grid = AppHost.openGrid();
        FrameLayout parent = new FrameLayout(grid);
        DevianartModel model = new DevianartModel();
        model.setTitle("Card");
        model.setLink("http://da.example/card");
        DevianartImageModel image = new DevianartImageModel();
        image.setUrlThumbnail("http://da.example/card.jpg");
        model.setaImages(new ArrayList<>(Collections.singletonList(image)));
        // The adapter is given the grid as context, so rows inflate with the app's theme and
        // layouts.
        DevianartGridListAdapter cards = new DevianartGridListAdapter(grid);
        cards.add(model);
        View row = cards.getView(0, null, parent);
        assertEquals("Card", ((TextView) row.findViewById(R.id.txt_article_name)).getText());
        // The star stays hidden while no favourite has this card's link as its parent link.
        assertEquals(View.GONE, row.findViewById(R.id.img_action_star).getVisibility());
        PicturePreviewModel favourite = new PicturePreviewModel();
        favourite.setUrlParent("http://da.example/card");
        // Stores a favourite whose parent link equals the card's link; rebinding the same row view
        // must then show the star, so the favourite check happens on each bind, not only on
        // inflation.
        new PictureDAO().insertPicture(favourite, true);
        assertEquals(View.VISIBLE, cards.getView(0, row, parent).findViewById(R.id.img_action_star).getVisibility());

        WallpaperDrawerModel entry = new WallpaperDrawerModel();
        entry.setTitle("Favorites");
        WallpaperListDrawerAdapter drawer = new WallpaperListDrawerAdapter(grid);
        drawer.add(entry);
        View drawerRow = drawer.getView(0, null, parent);
        assertEquals("Favorites", ((TextView) drawerRow.findViewById(R.id.txt_item_name)).getText());
        // A freshly bound drawer row is not marked as selected.
        assertEquals(View.INVISIBLE, drawerRow.findViewById(R.id.img_selector).getVisibility());

        HeaderGridWallpaper header = new HeaderGridWallpaper(grid);
        assertNotNull(header.getImageLogo());
        assertNotNull(header.getImageRoundedPromo());
        assertNotNull(header.getLayoutWrapper());
        assertNotNull(new HeaderAddGridWallpaper(grid).getLayoutWrapper());
    }

    @Test
    public void transformersMovePagesOnViewPager() {
        WallpaperGridActivity grid = AppHost.openGrid();
        ViewPager pager = new ViewPager(grid);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View view, Object page) { return view == page; }
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(grid);
                page.setTag(position);
                container.addView(page);
                return page;
            }
        });
        // Page 1 is current, so pages 0, 1 and 2 all exist; at 400 px wide, a 200 px drag is half
        // a page.
        pager.setCurrentItem(1, false);
        ((ViewGroup) grid.findViewById(android.R.id.content)).addView(pager, new FrameLayout.LayoutParams(400, 400));
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        // Half a page dragged from the second page: the first page is at -1.5, the second at -0.5, the third at 0.5.
        Object[][] expected = {
                {new FadeTransformer(), "alpha", .5f, .5f},
                {new FlipHorizontalTransformer(), "rotationY", -90f, 90f},
                {new RotateUpTransformer(), "rotation", 7.5f, -7.5f},
                {new StackTransformer(), "translationX", 0f, -200f},
                {new ZoomInTransformer(), "scaleX", .5f, .5f},
                {new ForegroundToBackgroundTransformer(), "scaleX", .75f, 1f}};
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        for (Object[] row : expected) {
            pager.setPageTransformer(true, (ViewPager.PageTransformer) row[0]);
            // A zero move makes the pager run its transform pass again with the newly set
            // transformer at the same offset, so each row is measured at positions -0.5 and 0.5.
            pager.fakeDragBy(0);
            // E.g. FadeTransformer gives 0.5 at both -0.5 and 0.5, and RotateUpTransformer gives
            // 7.5 and -7.5, which is -15 degrees times the position.
            assertEquals(row[0] + " " + row[1], row[2], property(pager.findViewWithTag(1), (String) row[1]));
            assertEquals(row[0] + " " + row[1], row[3], property(pager.findViewWithTag(2), (String) row[1]));
        }
        // 200 px is the page width 400 times minus page 1's position of -0.5, so after the table's
        // last transformer page 1 still sits where it started.
        assertEquals("held in place", 200f, pager.findViewWithTag(1).getTranslationX(), 0f);
        // Beyond the neighbours a page keeps the pager's position, off screen.
        pager.setPageTransformer(true, new FadeTransformer());
        pager.fakeDragBy(0);
        assertEquals("left off screen", 0f, pager.findViewWithTag(0).getTranslationX(), 0f);
        pager.endFakeDrag();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads the one view property a table row names; any name not listed reads scaleX.
     */
    private static float property(View page, String name) {
        switch (name) {
            case "alpha": return page.getAlpha();
            case "rotationY": return page.getRotationY();
            case "rotation": return page.getRotation();
            case "translationX": return page.getTranslationX();
            default: return page.getScaleX();
        }
    }

    @Test
    public void helpersFollowTheirRules() {
        List<NewModel> news = new ArrayList<>();
        for (String date : new String[]{"9", "10", "3"}) {
            NewModel item = new NewModel();
            item.setDate(date);
            news.add(item);
        }
        // Natural order compares dates as numbers, newest first: 10, 9, 3; SORTDATE compares them
        // as text in descending order, where "9" beats "3" and "3" beats "10".
        Collections.sort(news);
        assertEquals(Arrays.asList("10", "9", "3"), Arrays.asList(news.get(0).getDate(), news.get(1).getDate(), news.get(2).getDate()));
        Collections.sort(news, NewModel.SORTDATE);
        assertEquals(Arrays.asList("9", "3", "10"), Arrays.asList(news.get(0).getDate(), news.get(1).getDate(), news.get(2).getDate()));

        Calendar date = Calendar.getInstance();
        // clear() first so the millisecond field is 0, matching parsed strings that carry no
        // milliseconds.
        date.clear();
        date.set(2015, Calendar.MARCH, 4, 10, 20, 30);
        // JAPANATOR formats as year, month, day: 4 March 2015 gives 20150304.
        assertEquals("20150304", DateTimeUtils.getDateFromLong(EnumUtil.optDateTime.JAPANATOR, date.getTimeInMillis()));
        assertEquals(date.getTimeInMillis(), DateTimeUtils.getDateFromString(EnumUtil.optDateTime.CRUNCHYROLL, "Wed, 4 Mar 2015 10:20:30 +0000"));
        assertEquals(date.getTimeInMillis(), DateTimeUtils.getDateFromString(EnumUtil.optDateTime.JAPANATOR, "2015-03-04T10:20:30"));
        long before = System.currentTimeMillis();
        // An unparsable string yields a time no earlier than the call, so a bad date counts as
        // now.
        assertTrue(DateTimeUtils.getDateFromString(EnumUtil.optDateTime.JAPANATOR, "yesterday") >= before);

        // "1:30" reads as hours and minutes: 3,600,000 ms plus 1,800,000 ms gives 5,400,000; text
        // without a colon gives 0.
        assertEquals(5400000L, AlarmsUtil.stringToMilliseconds("1:30"));
        assertEquals(0L, AlarmsUtil.stringToMilliseconds("1h30"));
        Context app = Application.getInstance();
        ComponentName receiver = new ComponentName(app, AlarmReciever.class);
        // The helpers flip the receiver's component state in PackageManager, so disabling it
        // persists until it is enabled again.
        AlarmsUtil.disableBroadcastReceiver(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        AlarmsUtil.enableBroadcastReceiver(app);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        // 1500 scaled by 720 over 1000 gives 1080, and the string overload parses to the same
        // numbers.
        assertEquals(1080, OtakuAztecaUtil.getImageHeight(1000, 1500, 720));
        assertEquals(1080, OtakuAztecaUtil.getImageHeight("1000", "1500", 720));
        // The first img src is taken, not a later attribute's URL; content with no img gives an
        // empty string.
        assertEquals("a/b.png", OtakuAztecaUtil.getThumbFromContent("<img src=\"a/b.png\" x=\"c.jpg\">"));
        assertEquals("", OtakuAztecaUtil.getThumbFromContent("<p>no image</p>"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new NotificationCompat.Builder(app).setSmallIcon(R.drawable.ic_stat_notification).build());
        notifications.notify(2, new NotificationCompat.Builder(app).setSmallIcon(R.drawable.ic_stat_notification).build());
        // Cancelling id 1 leaves only id 2; cancelling all then leaves none.
        NotificationUtil.cancelNotification(app, 1);
        assertEquals(1, shadowOf(notifications).size());
        NotificationUtil.cancelAllNotification(app);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void thumbnailIndexFollowsScreenDensity() {
        // Density to expected index for five thumbnails: low 0, medium 2, high 3, xhigh and xxhigh
        // both 4, and an unknown density 0.
        int[][] densityToIndex = {{DisplayMetrics.DENSITY_LOW, 0}, {DisplayMetrics.DENSITY_MEDIUM, 2}, {DisplayMetrics.DENSITY_HIGH, 3},
                {DisplayMetrics.DENSITY_XHIGH, 4}, {DisplayMetrics.DENSITY_XXHIGH, 4}, {0, 0}};
        for (int[] row : densityToIndex) {
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.SCREEN_SIZE_DEVICE, row[0]);
            assertEquals("density " + row[0], row[1], OtakuAztecaUtil.getSizeThumb(5));
        }
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.SCREEN_SIZE_DEVICE, DisplayMetrics.DENSITY_MEDIUM);
        // With fewer thumbnails the index stays inside the list: medium density gives 1 for two
        // and 0 for one.
        assertEquals(1, OtakuAztecaUtil.getSizeThumb(2));
        assertEquals(0, OtakuAztecaUtil.getSizeThumb(1));
    }

    @Test
    public void orientationRuleFollowsBothSwitches() {
        DevianartImageModel portrait = new DevianartImageModel(), landscape = new DevianartImageModel(), square = new DevianartImageModel();
        portrait.setHeight("1920"); portrait.setWidth("1080");
        landscape.setHeight("1080"); landscape.setWidth("1920");
        square.setHeight("500"); square.setWidth("500");
        // Each row holds the portrait switch, the landscape switch, then the expected result for
        // the portrait, landscape and square images; the square passes when either switch is on,
        // and nothing passes with both off.
        boolean[][] switchesToValid = {{true, false, true, false, true}, {false, true, false, true, true},
                {true, true, true, true, true}, {false, false, false, false, false}};
        for (boolean[] row : switchesToValid) {
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_PORTRAIT, row[0]);
            SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.IMAGE_ORIENTATION_LANDSCAPE, row[1]);
            assertEquals(row[2], OtakuWallpaperUtil.isOrientationValid(portrait));
            assertEquals(row[3], OtakuWallpaperUtil.isOrientationValid(landscape));
            assertEquals(row[4], OtakuWallpaperUtil.isOrientationValid(square));
        }
        // One blocked tag fails the whole list, even beside safe.
        assertFalse(OtakuWallpaperUtil.validateTags("safe, big breasts"));
        assertTrue(OtakuWallpaperUtil.validateTags("safe, school uniform"));
    }
}
