// Stand-in for the Android support library's Fragment: the platform android.app.Fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
