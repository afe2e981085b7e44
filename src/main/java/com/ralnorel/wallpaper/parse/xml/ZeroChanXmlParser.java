/*
 * Reads an RSS feed with media: elements into DevianartModel items whose images are
 * DevianartImageModel entries of type 1. It walks rss, channel and item as DevianartXmlParser
 * does, with readText for text and skip for other elements. Each item starts with addContent true,
 * and media:content and media:rating can each set it to false. The item is added only at its
 * END_TAG, after every check has run, and the count of all items read, kept or not, is saved to
 * shared preferences.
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

public class ZeroChanXmlParser {
    private static final String ns = null;
    private static String tag = "";

    public static ArrayList<DevianartModel> parse(String in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        InputStream stream = new ByteArrayInputStream(in.getBytes("UTF-8"));
        parser.setInput(stream, null);
        parser.nextTag();
        return readResponse(parser);
    }

    private static ArrayList<DevianartModel> readResponse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<DevianartModel> aDevianart = new ArrayList<DevianartModel>();
        boolean addContent;
        int intCountItems = 0;
        // Throws XmlPullParserException unless the root element is rss.
        parser.require(XmlPullParser.START_TAG, ns, "rss");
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
                    // Looks for the item tags inside the channel
                    if (tag.equals("item")) {
                        DevianartModel mDevianart = new DevianartModel();
                        addContent = true;
                        ArrayList<DevianartImageModel> aImageDevianart = new ArrayList<DevianartImageModel>();
                        // Each item gets one thumbnail object, and its size is filled in from
                        // media:content, so the thumbnail and content elements can come in either
                        // order.
                        DevianartImageModel mDevianThumb = new DevianartImageModel();
                        DevianartImageModel mDevianNormal = new DevianartImageModel();
                        parser.require(XmlPullParser.START_TAG, ns, "item");

                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG)
                                continue;

                            String result = parser.getName();
                            if (result.equals("title")) {
                                mDevianart.setTitle(readText(parser));
                            } else if (result.equals("link")) {
                                mDevianart.setLink(readText(parser));
                            } else if (result.equals("media:description")) {
                                mDevianart.setDescription(readText(parser));
                            } else if (result.equals("media:thumbnail")) {
                                // Only the URL comes from the thumbnail element; its height and
                                // width are derived below.
                                mDevianThumb.setUrlThumbnail(parser.getAttributeValue(0));
                                mDevianThumb.setiModelType(1);
                                aImageDevianart.add(mDevianThumb);
                                // Moves to the thumbnail's END_TAG, which assumes the element has
                                // no child content.
                                parser.nextTag();
                            } else if (result.equals("media:content")) {
                                if (parser.getAttributeCount() > 2) {
                                    try {
                                        mDevianNormal = new DevianartImageModel();
                                        int widht, height;
                                        mDevianNormal.setUrlThumbnail(parser.getAttributeValue(0));
                                        // Unlike DevianartXmlParser, this parser reads attribute 1
                                        // as the width and attribute 2 as the height.
                                        widht = Integer.parseInt(parser.getAttributeValue(1));
                                        height = Integer.parseInt(parser.getAttributeValue(2));
                                        mDevianNormal.setHeight(String.valueOf(height));
                                        mDevianNormal.setWidth(String.valueOf(widht));
                                        mDevianNormal.setiModelType(1);
                                        aImageDevianart.add(mDevianNormal);
                                        // The thumbnail size is 30 percent of the content size,
                                        // using integer division: 1201x1800 gives 360x540 (36030 /
                                        // 100 = 360). A later media:content overwrites these
                                        // values.
                                        mDevianThumb.setHeight(String.valueOf(height * 30 / 100));
                                        mDevianThumb.setWidth(String.valueOf(widht * 30 / 100));
                                        mDevianart.setaImages(aImageDevianart);

                                        // The width times three must exceed the height: 1200x1800
                                        // passes (3600 > 1800) and 500x1600 fails (1500). If a
                                        // number fails to parse, both checks are skipped and
                                        // addContent keeps its value.
                                        addContent = addContent && (widht * 3) > height;
                                        addContent = addContent && OtakuWallpaperUtil.isOrientationValid(mDevianNormal);
                                    } catch (Exception e) {
                                        DebugUtils.logError("MediaContent", e);
                                    }
                                }
                                parser.nextTag();
                            } else if (result.equals("media:rating")) {
                                // Rating text is lowercased and passed to validateTags. The item is
                                // kept only when both its rating and its content pass.
                                String tags = readText(parser);
                                addContent = addContent && OtakuWallpaperUtil.validateTags(tags.toLowerCase());
                            } else {
                                skip(parser);
                            }
                        }
                        // Counts every item, including the ones that are rejected.
                        intCountItems++;
                        // An item with no usable media:content is still kept if its rating passes
                        // or is absent.
                        if (addContent) aDevianart.add(mDevianart);
                    } else {
                        skip(parser);
                    }
                }
            } else {
                skip(parser);
            }
        }
        SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_TOTAL_ITEM_ZEROCHAN, intCountItems);
        return aDevianart;
    }

    // Extracts the text value of the current tag.
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Returns an empty string when the element has no text; either way, the parser ends on
        // that element's END_TAG.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Works like the depth-counting skip in DevianartXmlParser: it must start on a START_TAG and
     * it ends on the matching END_TAG.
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
