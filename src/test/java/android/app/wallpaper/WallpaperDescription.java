// Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class,
// which SDK 35's android-all lacks, so WallpaperManager can't load without it. It is never used
// at SDK 35.
package android.app.wallpaper;

/**
 * Needs no members, since only its name must resolve.
 */
public final class WallpaperDescription {
}
