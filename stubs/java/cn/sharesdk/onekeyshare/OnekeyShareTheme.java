// Stand-in for ShareSDK's OnekeyShareTheme: the look of the one-key share screen.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
