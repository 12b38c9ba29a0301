/*
 * Callback receiving the wheel and the index of a clicked item.
 */
package com.evmevia.app.components.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
