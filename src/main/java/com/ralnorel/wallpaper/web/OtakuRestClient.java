package com.ralnorel.wallpaper.web;

import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ralnorel.wallpaper.util.SharedPreferencesUtil;

/**
 * The shared HTTP client and the wallpaper feed requests.
 */
public class OtakuRestClient {
    private static AsyncHttpClient client;
    /**
     * Base address of the ZeroChan feed; the tag and page are appended to it.
     */
    private static String sZeroChanUrl = "https://www.zerochan.net/";

    public static void init() {
        if (client == null)
            client = new AsyncHttpClient();
    }

    public static void setZeroChanUrl(String url) {
        sZeroChanUrl = url;
    }

    /**
     * Asks the feed for the stored search text; page 0 is the feed's page 1.
     */
    public static void getZeroChanImages(int page, RequestParams params, AsyncHttpResponseHandler handler) {
        init();
        String search = SharedPreferencesUtil.getStringPreference(SharedPreferencesUtil.DEVIANT_ART_SEARCH);
        client.get(sZeroChanUrl + Uri.encode(search) + "?xml&p=" + (page + 1), params, handler);
    }
}
