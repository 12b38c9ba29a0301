/*
 * Stand-in for ShareSDK's share menu themes, which no registry serves. The stand-in menu is
 * Android's own share chooser, so the theme changes nothing.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
