/*
 * Frame layout that shows and hides itself with enter and exit animations chosen by subclasses,
 * and keeps its own visibility flag. show() and hide() each cancel any running animation and start
 * the new one. The final visibility and the flag are set in the animation's end callback.
 * setVisibility() keeps the flag in step when visibility is set directly. Subclasses supply the
 * two animation resource ids and an onClick method, since the class declares View.OnClickListener
 * without implementing it.
 */
package com.evmevia.app.cameravideo.camera.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public abstract class AnimatedFrameLayout extends FrameLayout implements View.OnClickListener {

	/**
	 * True only after a show animation ends or setVisibility(VISIBLE) is called; hide's end
	 * callback or any other visibility value sets it false.
	 */
	private boolean isVisible = false;

	public AnimatedFrameLayout(Context context) {
		super(context);
	}

	public AnimatedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * The view is made visible for the enter animation, which a gone view never runs. Until it
	 * ends isVisible() still reports the earlier state.
	 */
	public void show(){
		// Cancels any enter or exit animation still running so the new one starts from its own
		// first frame.
		clearAnimation();
		super.setVisibility(View.VISIBLE);
		Animation enterAnim = AnimationUtils.loadAnimation(getContext(), getEnterAnimation());
		enterAnim.setAnimationListener(new AnimationImp() {
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.VISIBLE);
				isVisible = true;
			}
		});
		startAnimation(enterAnim);
	}
	/**
	 * Unlike show, leaves visibility untouched at the start, so the view stays drawn while the
	 * exit animation plays and isVisible() stays true until it ends.
	 */
	public void hide(){
		clearAnimation();
		Animation exitAnim = AnimationUtils.loadAnimation(getContext(), getExitAnimation());
		exitAnim.setAnimationListener(new AnimationImp() {
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(View.GONE);
				isVisible = false;
			}
		});
		startAnimation(exitAnim);
	}
	@Override
	public void setVisibility(int visibility) {
		isVisible = visibility == View.VISIBLE;
		super.setVisibility(visibility);
	}

	/**
	 * No-op listener, so the callbacks in show and hide need to override only onAnimationEnd.
	 */
	private class AnimationImp implements Animation.AnimationListener{
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
	}
	/**
	 * Anim resource ids passed to AnimationUtils.loadAnimation on every show or hide call.
	 */
	protected abstract int getEnterAnimation();
	protected abstract int getExitAnimation();
}
