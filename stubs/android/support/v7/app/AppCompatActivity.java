// Stand-in for the support library's AppCompatActivity: the platform Activity (through the
// FragmentActivity stand-in) with the support action bar wrapped around the platform one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        // This makes a new wrapper on every call, where the library returns the same bar each
        // time.
        return getActionBar() != null ? new ActionBar(getActionBar()) : null;
    }
}
