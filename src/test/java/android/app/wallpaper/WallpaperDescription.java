package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric's WallpaperManager shadow names this Android 16 class, which
 * the Android 15 runtime lacks, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
