package com.evmevia.app;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife takes one click, then ignores clicks until the re-enable it posts on the main looper
 * has run. Robolectric drops a test's pending posts when the test ends, so the switch may still be
 * off when the next test starts, whatever the order of the test classes: each test that clicks turns
 * it on first.
 */
public final class Clicks {
    public static void enable() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
