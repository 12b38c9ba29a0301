/*
 * Countdown callback: onTick gets the remaining milliseconds, and onFinish takes no arguments.
 */
package com.evmevia.app.interfaces;

/**
 * <p/>
 * 倒计时回调接口
 */
public interface ICountDownTimer {
    void onTick(long millisUntilFinished);

    void onFinish();
}
