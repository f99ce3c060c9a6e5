// Stand-in for the StartApp NativeAdPreferences (no ad server here).
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    int adsNumber = 3;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    /** Test ads have no images, so this is ignored. */
    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    /** Test ads have no images, so this is ignored. */
    public NativeAdPreferences setPrimaryImageSize(int primaryImageSize) {
        return this;
    }
}
