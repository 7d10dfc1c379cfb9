// Stand-in for the Flurry analytics SDK (a): a session kept in memory that records the events and
// values it is given while it is active, writes each to the log, and sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class a {
    private static final String TAG = "Flurry";
    private static final List<String> recorded = new ArrayList<String>();
    private static boolean active;

    /** Starts a new session for the app and runs the listener's a(). */
    public static void a(Context context, b listener) {
        recorded.clear();
        active = true;
        Log.i(TAG, "session started for " + context.getPackageName());
        listener.a();
    }

    /** Whether a session is active. */
    public static boolean a() {
        return active;
    }

    /** Records an event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        record(event + " " + new TreeMap<String, String>(params));
    }

    /** Records one value. */
    public static void a(String key, String value) {
        record(key + "=" + value);
    }

    /** Ends the session. */
    public static void b() {
        active = false;
        Log.i(TAG, "session ended");
    }

    /** What the current session recorded, oldest first. */
    public static List<String> recorded() {
        return Collections.unmodifiableList(recorded);
    }

    private static void record(String entry) {
        if (active) {
            recorded.add(entry);
            Log.i(TAG, entry);
        }
    }
}
