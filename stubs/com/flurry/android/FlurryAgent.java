// Stand-in for the Flurry analytics SDK's FlurryAgent: a session kept in memory that records the
// events and values it is given while it is active, writes each to the log, and sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * build clears earlier entries and activates the session; logEvent and addSessionProperty keep
 * entries only until onEndSession.
 */
public final class FlurryAgent {
    private static final String TAG = "Flurry";
    private static final List<String> recorded = new ArrayList<String>();
    private static boolean active;

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts a new session for the app, then tells the listener. */
        public void build(Context context, String apiKey) {
            recorded.clear();
            active = true;
            Log.i(TAG, "session started for " + context.getPackageName());
            listener.onSessionStarted();
        }
    }

    public static boolean isSessionActive() {
        return active;
    }

    /** Records an event with its parameters. */
    public static void logEvent(String event, Map<String, String> params) {
        record(event + " " + new TreeMap<String, String>(params));
    }

    /** Records one value of the session. */
    public static void addSessionProperty(String name, String value) {
        record(name + "=" + value);
    }

    public static void onEndSession(Context context) {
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
