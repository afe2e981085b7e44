package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its method
 * signatures, but the SDK 35 android-all lacks it, so WallpaperManager cannot even load under the sandbox
 * (NoClassDefFoundError). An empty class on the test class path lets the shadow load; SDK 35 never uses it.
 */
public final class WallpaperDescription {
}
