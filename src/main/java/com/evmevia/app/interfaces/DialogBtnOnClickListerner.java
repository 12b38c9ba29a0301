/*
 * Dialog button callback that gets an int button code plus an untyped object.
 */
package com.evmevia.app.interfaces;

public interface DialogBtnOnClickListerner {
	public void onDlgBtnClicked(int whichBtn, Object object);
}
