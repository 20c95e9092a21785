package android.app.wallpaper;

/**
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 type,
 * which the SDK 35 framework jar lacks, so WallpaperManager cannot load without it. Empty.
 */
public final class WallpaperDescription {
}
