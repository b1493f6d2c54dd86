package android.app.wallpaper;

/**
 * Host workaround, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class, which SDK 35's android-all lacks, so WallpaperManager can't load under Robolectric
 * without it. Nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
