/*
 * An event object with no fields, marking that a video has completed.
 */
package com.evmevia.app.event;

public class VideoCompleteEvent {
    public VideoCompleteEvent() {
    }
}
