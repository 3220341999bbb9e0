package android.app.wallpaper;

/**
 * Test host only: Android 16's class, named in Robolectric 4.18.1's WallpaperManager shadow but
 * absent from the SDK 35 framework jar. Without it WallpaperManager cannot load under SDK 35.
 */
public final class WallpaperDescription {
}
