/*
 * Reads an RSS feed with media: elements into a list of DevianartModel items, each carrying
 * DevianartImageModel entries of type 0. parse feeds the string as UTF-8 bytes to an Android pull
 * parser and moves to the root tag. readResponse then walks rss, channel and item, using readText
 * for text elements and skip for everything else. An item is kept when one of its media:content
 * images is wider than a third of its height, the item is not rated adult, and OtakuWallpaperUtil
 * accepts the image's orientation.
 */
package com.ralnorel.wallpaper.parse.xml;

import android.util.Xml;

import com.ralnorel.wallpaper.model.DevianartImageModel;
import com.ralnorel.wallpaper.model.DevianartModel;
import com.ralnorel.wallpaper.util.DebugUtils;
import com.ralnorel.wallpaper.util.OtakuWallpaperUtil;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DevianartXmlParser {
    /**
     * A null namespace makes require check only the event type and the tag name.
     */
    private static final String ns = null;
    private static String tag = "";

    public static ArrayList<DevianartModel> parse(String in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        InputStream stream = new ByteArrayInputStream(in.getBytes("UTF-8"));
        // A null encoding lets the parser detect the encoding from the input.
        parser.setInput(stream, null);
        parser.nextTag();
        return readResponse(parser);
    }

    private static ArrayList<DevianartModel> readResponse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<DevianartModel> aDevianart = new ArrayList<DevianartModel>();
        int intCountItems = 0;
        boolean isAdult = false;
        parser.require(XmlPullParser.START_TAG, ns, "rss");
        // Each loop here runs until the END_TAG of the element it started in. This works because
        // readText, skip and nextTag all leave the parser on a child's END_TAG.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            tag = parser.getName();

            // Starts by looking for the channel tag
            if (tag.equals("channel")) {
                parser.require(XmlPullParser.START_TAG, ns, "channel");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    tag = parser.getName();
                    if (tag.equals("item")) {
                        DevianartModel mDevianart = new DevianartModel();
                        // Each item starts unrated; only its own media:rating marks it adult.
                        isAdult = false;
                        ArrayList<DevianartImageModel> aImageDevianart = new ArrayList<DevianartImageModel>();
                        parser.require(XmlPullParser.START_TAG, ns, "item");

                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG)
                                continue;

                            String result = parser.getName();
                            if (result.equals("title")) {
                                mDevianart.setTitle(readText(parser));
                            } else if (result.equals("link")) {
                                mDevianart.setLink(readText(parser));
                            } else if (result.equals("media:rating")) {
                                // The flag is checked while media:content is processed, so a
                                // rating that comes after the content has no effect on the item.
                                isAdult = readText(parser).equals("adult");
                            } else if (result.equals("media:description")) {
                                mDevianart.setDescription(readText(parser));
                            } else if (result.equals("media:thumbnail")) {
                                DevianartImageModel mDevianImage = new DevianartImageModel();
                                // Attributes are read by position (0 as the URL, 1 as height, 2 as
                                // width), so the feed's attribute order has to match.
                                mDevianImage.setUrlThumbnail(parser.getAttributeValue(0));
                                mDevianImage.setHeight(parser.getAttributeValue(1));
                                mDevianImage.setWidth(parser.getAttributeValue(2));
                                mDevianImage.setiModelType(0);
                                aImageDevianart.add(mDevianImage);
                                // Moves to the thumbnail's END_TAG, which works only if the
                                // element has no child content.
                                parser.nextTag();
                            } else if (result.equals("media:content")) {
                                if (parser.getAttributeCount() > 2) {
                                    try {
                                        // A non-numeric height or width throws here, before
                                        // anything is added, and the catch below logs it.
                                        int height = Integer.parseInt(parser.getAttributeValue(1));
                                        int width = Integer.parseInt(parser.getAttributeValue(2));

                                        DevianartImageModel mDevianImage = new DevianartImageModel();
                                        mDevianImage.setUrlThumbnail(parser.getAttributeValue(0));
                                        mDevianImage.setHeight(String.valueOf(height));
                                        mDevianImage.setWidth(String.valueOf(width));
                                        mDevianImage.setiModelType(0);
                                        aImageDevianart.add(mDevianImage);
                                        // Every media:content sets the image list again; the model
                                        // is added to the result only once.
                                        mDevianart.setaImages(aImageDevianart);

                                        // Counts each media:content that parsed, including those
                                        // filtered out below; the total is saved to shared
                                        // preferences after the whole feed.
                                        intCountItems++;
                                        // The width times three must exceed the height: 400x1000
                                        // passes (1200 > 1000) and 300x1000 fails (900). The
                                        // contains check stops an item with several media:content
                                        // entries from being added twice.
                                        if ((Integer.parseInt(mDevianImage.getWidth()) * 3) > Integer.parseInt(mDevianImage.getHeight()) && !isAdult && OtakuWallpaperUtil.isOrientationValid(mDevianImage)
                                                && !aDevianart.contains(mDevianart))
                                            aDevianart.add(mDevianart);
                                    } catch (Exception e) {
                                        DebugUtils.logError("MediaContent", e);
                                    }
                                }
                                parser.nextTag();
                            } else {
                                skip(parser);
                            }
                        }
                    } else {
                        skip(parser);
                    }
                }
            } else {
                skip(parser);
            }
        }
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_TOTAL_ITEM_DEVIANT, intCountItems);
        return aDevianart;
    }

    private static String readJsonTitle(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "url");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "media:thumbnail");
        return title;
    }

    private static String readUrl(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getAttributeValue(0);
            DebugUtils.logDebug("Devianart", result);
            parser.nextTag();
        }
        return result;
    }

    // Extracts the text value of the current tag.
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // For <title>Foo</title> this returns Foo and leaves the parser on </title>. For an empty
        // element it returns an empty string, with the parser already on the END_TAG.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Skips the current element and all its children, ending on the matching END_TAG; for
     * <a><b/></a> the depth goes 1, 2, 1, 0. Throws IllegalStateException if it is not started on
     * a START_TAG.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
