/*
 * Base class for the JSON parsers. Static fields hold the Jackson factory, the current parser and
 * the last field name, and each subclass's parse method replaces them, so every parse call shares
 * this one set. The class also provides timing helpers and the key names that the subclasses
 * match. A subclass has to assign jp before it calls tagNotFoud, and it calls startParsed before
 * stopParsed so the logged time covers a single parse.
 */
package com.ralnorel.wallpaper.parse.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.ralnorel.wallpaper.util.DebugUtils;

public class MainParser {

    public static JsonFactory jsonFactory;
    public static JsonParser jp;
    public static String namefield;
    static long time, init, now;

    public final static String TAG_DATA = "data";
    public final static String TAG_TITLE = "title";
    public final static String TAG_DESCRIPTION = "description";
    public final static String TAG_URL = "url";
    public final static String TAG_LINK = "link";
    public final static String TAG_HEIGHT = "height";
    public final static String TAG_WIDTH = "width";
    public final static String TAG_THUMBNAIL = "thumbnail";
    public final static String TAG_CATEGORY = "category";
    public final static String TAG_AUTHOR = "author";
    public final static String TAG_URLTHUMB = "url_thumb";
    public final static String TAG_IMAGES = "images";
    public final static String TAG_PRICE = "price";
    public final static String TAG_COMPANY = "company";
    public final static String TAG_SERIES = "series";
    public final static String TAG_SCULPTOR = "sculptor";
    public final static String TAG_RELEASE = "release";
    public final static String TAG_NAME = "name";
    public final static String TAG_URL_LOGO = "urlLogo";
    public static final String TAG_URL_THUMB = "urlThumb";
    public static final String TAG_USER = "user";
    public static final String TAG_PROFILE_PICTURE = "profile_picture";
    public static final String TAG_USERNAME = "username";
    public static final String TAG_URLPARENT = "urlParent";
    public static final String TAG_ULRTHUMB = "ulrThumb";


    /**
     * Skips the value of an unrecognized key. For an object or array, jp moves to the matching
     * close token; for a scalar, jp stays put and the caller's next nextToken moves past it.
     * Errors are logged and swallowed.
     */
    public static void tagNotFoud() {
        try {
            jp.skipChildren();
        } catch (Exception e) {
            DebugUtils.logError(e);
        }
    }

    public static void startParsed() {
        init = System.currentTimeMillis();
    }

    /**
     * Logs the elapsed milliseconds since startParsed; for example, an init of 1000 and a now of
     * 1250 log 250.
     */
    public static void stopParsed() {
        now = System.currentTimeMillis();
        DebugUtils.logDebug("El parse se realizo en :: " + (now - init) + " milisegundos");
    }
}
