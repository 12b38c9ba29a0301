/*
 * Shows a wait ProgressDialog with optional text or resource message, and hides it.
 */
package com.evmevia.app.components.dialog;

import android.app.ProgressDialog;

public interface DialogControl {
    public ProgressDialog showWaitDialog();
    public ProgressDialog showWaitDialog(String message);
    public ProgressDialog showWaitDialog(int resid);
    public void hideWaitDialog();
}
