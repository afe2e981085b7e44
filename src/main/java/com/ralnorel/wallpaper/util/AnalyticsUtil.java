/*
 * Declares a class with no fields or methods.
 */
package com.ralnorel.wallpaper.util;

public class AnalyticsUtil {
}
