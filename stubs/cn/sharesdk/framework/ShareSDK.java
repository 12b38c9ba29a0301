/*
 * Stand-in for ShareSDK, which no registry serves. There is nothing to set up: sharing goes
 * through Android's own share chooser (see OnekeyShare).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
