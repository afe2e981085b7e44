/*
 * Holds the option sets the app switches on, as nested enums: search presets, wallpaper and news
 * sources, image filters and blend modes, tracker kinds, languages and dialog results.
 * DateTimeUtils takes optDateTime to pick its date pattern. CRUNCHYROLL and JAPANATOR also appear
 * in optNewsSource, but separate enum types make those constants not interchangeable.
 */
package com.ralnorel.wallpaper.util;

public class EnumUtil {

  public enum optDefaultSearch {
	  // * One Piece
	  ONEPIECE,
	  // * Naruto Shippuden
	  NARUTO,
	  // * Fate Stay Nigth
	  FATESTAY,
	  // * Bleach
	  BLEACH,
	  // * Attack on Titan
	  ATTACKONTITAN,
	  // * Dragon Ball Z
	  DRAGONBALL,
	  // * Sword Art Online
	  SWORDART,
	  // * Akame-Ga-Kill
	  AKAMEGAKIRU,
	  // * Toriko
	  TORIKO,
    // * Kill La Kill
    KILLLAKILL,
    // * Kantai Collection
    KANTAI_COLLECTION
  }
	
	public enum optWallpaperSurce {
		DEVIANTART,
		ZEROCHAN,
		INSTAGRAM,
    GALLERY
	}

  /**
   * Only these two have parse patterns in DateTimeUtils.getDateFromString; a new constant would
   * hit its default branch and return the current time.
   */
  public enum optDateTime {
    CRUNCHYROLL,
    JAPANATOR
  }

  public enum TrackerName {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
  }

  public enum optSupportLanguages {
    ENGLISH,
    SPANISH
  }
	
	public enum optDeviantCategory {		
		ALL,
		ANIMEMANGA,
		FANART,
		PHOTOGRAPHY,
		TRADITIONALART,
		CARTOONSART
	}

  public enum optFiguresCategory {
    INSTAGRAM,
    GOODSMILE,
    HOBBYSEARCH
  }

  public enum optPromotion {
    WALLPAPER,
    FIGURE,
    NEWS
  }

  public enum optDrawerWallpaper {
    SEARCH,
    GALLERY,
    FAVORITE
  }
	
	public enum optDialogConfirmation {
		HI,
		ACCEPT,
		CANCEL,
		NONE
	}

	public enum optImageRender {
    NONE,
    AUTO_FIX,
    BLACK_WHITE,
    BRIGHTNESS,
    CONTRAST,
    CROSS_PROCESS,
    DOCUMENTARY,
    DUO_TONE,
    FILL_LIGHT,
    FISH_EYE,
    FLIP_VERT,
    FLIP_HOR,
    GRAIN,
    GRAY_SCALE,
    LOMOISH,
    NEGATIVE,
    POSTERIZE,
    ROTATE,
    SATURATE,
    SEPIA,
    SHARPEN,
    TEMPERATURE,
    TINT,
    VIGNETTE
	}

	public enum optImgBlending {
		KEYS_BLEND_DARKEN,
		KEYS_BLEND_MULTIPLY,
		KEYS_BLEND_ADD,
		KEYS_BLEND_DESOLVE, 
		KEYS_BLEND_DESOLVE_LIGHTEN,
		KEYS_BLEND_DESOLVE_OVERLAY,
		KEYS_BLEND_DESOLVE_SCREEN
	}

	public enum optNewsSource {
    CRUNCHYROLL,
    ANIMEX,
    RETORNOANIME,
    MISIONTOKYO,
    ATOMIX,
    CHIKIOTAKU,
    JAPANATOR,
    KOINYA,
    ANIMENETWORK,
    FIGUREISWAR,
    AMIAMI,
    KOTAKU,
    ALL
	}
}
