// Stand-in for the StartApp StartAppNativeAd (no ad server here): it loads test ads.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    private ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    /** Keeps no context: apps create this before their activity is set up. */
    public StartAppNativeAd(Context context) {
    }

    /** Answers later on the main looper with the number of ads asked for; it never fails. */
    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<NativeAdDetails> ads = new ArrayList<>();
                for (int i = 0; i < preferences.adsNumber; i++) {
                    ads.add(new NativeAdDetails());
                }
                nativeAds = ads;
                if (listener != null) {
                    listener.onReceiveAd(StartAppNativeAd.this);
                }
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
