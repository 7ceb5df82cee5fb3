/*
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * methods, and the SDK 35 that it runs here lacks it, so WallpaperManager could not load. This empty
 * class of that name lets it load; nothing on SDK 35 uses it.
 */
package android.app.wallpaper;

/**
 * Resolves only by this exact package and class name.
 */
public final class WallpaperDescription {
}
