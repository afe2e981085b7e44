/*
 * Turns a JSON object that describes a promotion into a PromotionModel, reading tokens one at a
 * time with the shared static Jackson parser from MainParser. Each top-level key maps to one
 * setter, the images array becomes a list of DevianartImageModel, and the value of any other key
 * is skipped through tagNotFoud. Scalar values are stored as their text, so a numeric price of 9.5
 * becomes "9.5".
 */
package com.ralnorel.wallpaper.parse.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnorel.wallpaper.model.DevianartImageModel;
import com.ralnorel.wallpaper.model.PromotionModel;

import java.io.IOException;
import java.util.ArrayList;

public class PromotionJsonParser extends MainParser {

    public static PromotionModel parse(String json) throws JsonProcessingException, IOException {

        PromotionModel mPromotion = new PromotionModel();
        startParsed();

        jsonFactory = new ObjectMapper().getFactory();
        jp = jsonFactory.createParser(json);
        // Consumes the root START_OBJECT so that each pass starts on a FIELD_NAME. The loop stops
        // at the root's END_OBJECT because nested objects are consumed inside their own branches.
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            namefield = jp.getCurrentName();
            // Steps from the field name to its value, which every branch below either reads or
            // skips.
            jp.nextToken();
            if (TAG_IMAGES.equals(namefield)) {
                ArrayList<DevianartImageModel> listImages = new ArrayList<DevianartImageModel>();

                // Each pass starts on an image's START_OBJECT, and the inner loop reads keys up to
                // that object's END_OBJECT. For [{"url":"a","width":"10"}] this gives one image
                // with url a and width "10".
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    DevianartImageModel mImage = new DevianartImageModel();
                    while (jp.nextToken() != JsonToken.END_OBJECT) {
                        namefield = jp.getCurrentName();
                        jp.nextToken();
                        if (TAG_URL.equals(namefield)) {
                            mImage.setUrl(jp.getText());
                        } else if (TAG_URLTHUMB.equals(namefield)) {
                            mImage.setUrlThumbnail(jp.getText());
                        } else if (TAG_WIDTH.equals(namefield)) {
                            mImage.setWidth(jp.getText());
                        } else if (TAG_HEIGHT.equals(namefield)) {
                            mImage.setHeight(jp.getText());
                        } else {
                            tagNotFoud();
                        }
                    }
                    listImages.add(mImage);
                }
                mPromotion.setaImages(listImages);
            } else if (TAG_RELEASE.equals(namefield)) {
                mPromotion.setRelease(jp.getText());
            } else if (TAG_NAME.equals(namefield)) {
                mPromotion.setName(jp.getText());
            } else if (TAG_PRICE.equals(namefield)) {
                mPromotion.setPrice(jp.getText());
            } else if (TAG_URL.equals(namefield)) {
                mPromotion.setUrl(jp.getText());
            } else if (TAG_DESCRIPTION.equals(namefield)) {
                mPromotion.setDescription(jp.getText());
            } else if (TAG_URL_THUMB.equals(namefield)) {
                mPromotion.setUrlThumb(jp.getText());
            } else if (TAG_COMPANY.equals(namefield)) {
                mPromotion.setCompany(jp.getText());
            } else if (TAG_CATEGORY.equals(namefield)) {
                mPromotion.setCategory(jp.getText());
            } else if (TAG_SERIES.equals(namefield)) {
                mPromotion.setSeries(jp.getText());
            } else if (TAG_URL_LOGO.equals(namefield)) {
                mPromotion.setUrlLogo(jp.getText());
            } else if (TAG_SCULPTOR.equals(namefield)) {
                mPromotion.setSculptor(jp.getText());
            } else {
                tagNotFoud();
            }
        }
        stopParsed();
        return mPromotion;
    }
}
