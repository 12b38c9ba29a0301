package com.evmevia.app.components.wheel;

// Interface for listening wheel changes
public interface OnWheelChangedListener {
    /**
     * Called with the previous and the new value when a wheel's current value changes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
