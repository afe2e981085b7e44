/*
 * Turns a JSON object that describes one wallpaper into a PicturePreviewModel, using the same
 * token loop and shared static parser state as the other MainParser subclasses. Each key maps to
 * one setter, and tagNotFoud skips unknown keys.
 */
package com.ralnorel.wallpaper.parse.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnorel.wallpaper.model.PicturePreviewModel;

import java.io.IOException;

public class WallpaperJsonParser extends MainParser {
    public static PicturePreviewModel parse(String json) throws JsonProcessingException, IOException {

        PicturePreviewModel mWallpaper = new PicturePreviewModel();
        startParsed();

        jsonFactory = new ObjectMapper().getFactory();
        jp = jsonFactory.createParser(json);
        // Skips the root START_OBJECT, so each pass reads a field name and then steps to its
        // value.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            namefield = jp.getCurrentName();
            jp.nextToken();
            if (TAG_URLPARENT.equals(namefield)) {
                mWallpaper.setUrlParent(jp.getText());
            } else if (TAG_TITLE.equals(namefield)) {
                mWallpaper.setTitle(jp.getText());
            } else if (TAG_URL.equals(namefield)) {
                mWallpaper.setUrl(jp.getText());
            } else if (TAG_ULRTHUMB.equals(namefield)) {
                mWallpaper.setUlrThumb(jp.getText());
            } else if (TAG_DESCRIPTION.equals(namefield)) {
                mWallpaper.setDescription(jp.getText());
            } else if (TAG_HEIGHT.equals(namefield)) {
                mWallpaper.setHeight(jp.getText());
            } else if (TAG_WIDTH.equals(namefield)) {
                mWallpaper.setWidth(jp.getText());
            } else if (TAG_CATEGORY.equals(namefield)) {
                // Category is the only value read as an int: {"category":3} gives 3, and a
                // non-numeric token makes getIntValue throw out of parse.
                mWallpaper.setCategoy(jp.getIntValue());
            } else if (TAG_AUTHOR.equals(namefield)) {
                mWallpaper.setsAuthor(jp.getText());
            } else {
                tagNotFoud();
            }
        }
        stopParsed();
        return mWallpaper;
    }
}
