/*
 * An event carrying the current line ID used when showing a notice.
 */
package com.evmevia.app.event;

public class ShowLineNoticeEvent {
    public int currentLineId;

    public ShowLineNoticeEvent() {
    }
}
