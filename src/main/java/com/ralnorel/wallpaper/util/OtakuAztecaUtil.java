/*
 * Layout and content helpers that share no state. They scale an image's height to the screen width
 * and pick a thumbnail index from the stored screen density. They also sum a view's offsets up to
 * the activity content view, pull the first jpg or png URL out of HTML and switch news-source
 * preferences by device language. getSizeThumb and setUrlsByLanguage read or write
 * SharedPreferencesUtil; if no density was stored, getSizeThumb returns 0.
 */
package com.ralnorel.wallpaper.util;

import android.util.DisplayMetrics;
import android.view.View;

public class OtakuAztecaUtil {


	/**
	 * Keeps the aspect ratio at the screen width, using truncating integer division. E.g. a
	 * 1000x1500 image on a 720-wide screen gives 1500*720/1000 = 1080; a width of 0 throws
	 * ArithmeticException.
	 */
	public static int getImageHeight(int widht, int height, int widhtScreen) {
		return (height * widhtScreen) / widht;
	}

	/**
	 * Same formula on numeric strings; a non-numeric value throws NumberFormatException.
	 */
	public static int getImageHeight(String widht, String height, int widhtScreen) {

		return (Integer.parseInt(height) * widhtScreen) / Integer.parseInt(widht);
	}
	
	/**
	 * Counts back from the end of sizeImages entries: medium density uses sizeImages-3, high
	 * sizeImages-2, xhigh and xxhigh sizeImages-1. Each case steps back one while the result is
	 * not positive. E.g. high with 4 gives 2, and high with 2 gives 1. Low density, an unset
	 * preference (read as 0) or any other value gives 0.
	 */
	public static int getSizeThumb(int sizeImages) {
		int iIndexImage = 0;
		switch (SharedPreferencesUtil.getIntPreference(SharedPreferencesUtil.SCREEN_SIZE_DEVICE)) {
			case DisplayMetrics.DENSITY_LOW :
				iIndexImage = 0;
			break;
			case DisplayMetrics.DENSITY_MEDIUM :
				if ( (sizeImages - 3) > 0)
					iIndexImage = sizeImages - 3;
				else if ( (sizeImages - 2) > 0)
					iIndexImage = sizeImages - 2;
				else if ( (sizeImages - 1) > 0)
					iIndexImage = sizeImages - 1;
			break;
			case DisplayMetrics.DENSITY_HIGH :
				if ( (sizeImages - 2) > 0)
					iIndexImage = sizeImages - 2;
				else if ( (sizeImages - 1) > 0)
					iIndexImage = sizeImages - 1;
			break;
			case DisplayMetrics.DENSITY_XHIGH :
				if ( (sizeImages - 1) > 0)
					iIndexImage = sizeImages - 1;
				else
					iIndexImage = 0;
			break;
			case DisplayMetrics.DENSITY_XXHIGH :
				if ( (sizeImages - 1) > 0)
					iIndexImage = sizeImages - 1;
				else
					iIndexImage = 0;
			break;
		}

		return iIndexImage;
	}
	
	/**
	 * Adds each view's top to its parent's, recursively, until it reaches the view with id
	 * android.R.id.content, whose own top is included. The view must sit inside that content view,
	 * since each step casts the parent to View.
	 */
	public static int getRelativeTop(View myView) {
	    if (myView.getId() == android.R.id.content)
	        return myView.getTop();
	    else
	        return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	/**
	 * Same walk as getRelativeTop, summing left offsets.
	 */
	public static int getRelativeLeft(View myView) {
	    if (myView.getId() == android.R.id.content)
	        return myView.getLeft();
	    else
	        return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	public static String getThumbFromContent(String sContent) {
		String sThumbUrl = "";

		String[] sUrl = sContent.replace(" ", "").replace("\"", "").split("src=");
		if (sUrl.length > 1) {
			if (sUrl[1].contains(".jpg")) {
				String[] sUrlIn = sUrl[1].split(".jpg");
				// When both extensions follow src=, this check picks whichever comes first, so a
				// png before a jpg yields the png URL; the check below mirrors it.
				if (sUrlIn[0].contains(".png")) {
					String[] sUrlMoreIn = sUrl[1].split(".png");
					sThumbUrl = sUrlMoreIn[0] + ".png";
				}
				else
					sThumbUrl = sUrlIn[0] + ".jpg";
			}
			else if (sUrl[1].contains(".png")) {
				String[] sUrlIn = sUrl[1].split(".png");
				if (sUrlIn[0].contains(".jpg")) {
					String[] sUrlMoreIn = sUrl[1].split(".jpg");
					sThumbUrl = sUrlMoreIn[0] + ".jpg";
				}
				else
					sThumbUrl = sUrlIn[0] + ".png";
			}
		}
		return sThumbUrl;
	}

	/**
	 * Enables the English or the Spanish news sources for the current language and disables the
	 * others; any other language leaves all stored source flags untouched.
	 */
	public static void setUrlsByLanguage() {
		switch (AndroidUtil.getLanguage()) {
			case ENGLISH:
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_CRUNCHYROLL_ENG, true);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_JAPANATOR, true);

				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_ANIMENETWORK, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_AMIAMI, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_KOTAKU, false);

				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_CRUNCHYROLL, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_RETORNO, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_MISION, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_ANIMEX, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_CHIKIOTAKU, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_FIGUREISWAR, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_ATOMIX, false);
				break;
			case SPANISH:
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_CRUNCHYROLL, true);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_ATOMIX, true);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_FIGUREISWAR, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_RETORNO, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_MISION, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_ANIMEX, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_CHIKIOTAKU, false);

				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_ANIMENETWORK, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_CRUNCHYROLL_ENG, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_JAPANATOR, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_AMIAMI, false);
				SharedPreferencesUtil.setAppPreference(SharedPreferencesUtil.GET_SOURCE_KOTAKU, false);
			break;
			default:
			break;
		}
	}	

}
