/*
 * Fragment setup hooks: initView receives the root View; initData takes nothing.
 */
package com.evmevia.app.interface_;

import android.view.View;

public interface BaseFragmentInterface {
	public void initView(View view);
	public void initData();
}
