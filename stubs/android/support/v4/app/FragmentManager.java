// Stand-in for the Android support library's FragmentManager: wraps the platform
// android.app.FragmentManager, which FragmentStatePagerAdapter uses directly.
package android.support.v4.app;

/**
 * Unlike the library class, it offers none of FragmentManager's methods.
 */
public class FragmentManager {
    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }
}
