/*
 * Stand-in for the Flurry analytics SDK, which no registry serves: the listener that the
 * stand-in FlurryAgent tells when a session starts.
 */
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
