/*
 * An event carrying a screen orientation value in its public orientation field.
 */
package com.evmevia.app.event;

public class ScreenOrientationEvent {

    public ScreenOrientationEvent() {
    }

    public int orientation;
}
