// Stand-in for an Android 16 (API 36) class that Robolectric 4.18.1's ShadowWallpaperManager names in
// its signatures but the sdk 35 android-all lacks: without it WallpaperManager fails to load in tests.
package android.app.wallpaper;

/**
 * Empty public class that gives Robolectric's wallpaper shadow a type to resolve when
 * WallpaperManager loads.
 */
public class WallpaperDescription {
}
