// Stand-in for the Google Mobile Ads AdSize (no ad server here).
package com.google.android.gms.ads;

public class AdSize {

    /** Full screen width, height fitted to the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
