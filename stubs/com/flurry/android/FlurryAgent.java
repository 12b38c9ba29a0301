/*
 * Stand-in for the Flurry analytics SDK, which no registry serves. It sends nothing anywhere:
 * sessions and events are written to the log, and build(...) tells the listener that a session
 * started.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEvents;

    public static void setLogEvents(boolean enabled) {
        logEvents = enabled;
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "session started");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session ended");
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        if (logEvents) {
            Log.i(TAG, "event " + eventId + " " + params);
        }
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean enabled) {
            logEvents = enabled;
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "init with key " + apiKey);
            onStartSession(context);
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
