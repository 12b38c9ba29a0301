/*
 * Lazily creates one Guava EventBus named "EventCenter" on first call, then returns that same
 * instance.
 */
package com.evmevia.app;

import com.google.common.eventbus.EventBus;

public class EventCenter {
    private static EventBus eventBus;

    public static EventBus getDefaut() {
        if (eventBus == null) {
            eventBus = new EventBus("EventCenter");
        }
        return eventBus;
    }
}
