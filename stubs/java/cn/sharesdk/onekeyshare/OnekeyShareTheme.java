/*
 * Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare), which no registry serves:
 * the look of the share screen.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
