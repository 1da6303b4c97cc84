package android.app.wallpaper;

/**
 * Not the app's: a stand-in for a class of Android 16 that Robolectric 4.18.1's wallpaper shadow names in a method but
 * that SDK 35's android-all lacks, so that WallpaperManager can load under Robolectric at SDK 35.
 */
public class WallpaperDescription {
}
