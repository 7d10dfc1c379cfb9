// Stand-in for the Flurry analytics SDK's session listener: onSessionStarted runs when a session starts.
package com.flurry.android;

/**
 * Builder.build calls onSessionStarted synchronously.
 */
public interface FlurryAgentListener {
    void onSessionStarted();
}
