/*
 * Single-method callback that hands back one untyped result object.
 */
package com.evmevia.app.interface_;

public interface ICallbackResult {
    public void OnBackResult(Object o);
}
