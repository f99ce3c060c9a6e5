// Stand-in for the Audience Network NativeAd (no ad server here): a text-only test ad.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    NativeAd() {
    }

    public String getAdvertiserName() {
        return "Test Ad";
    }

    public String getAdBodyText() {
        return "This is a test ad.";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
    }

    /** Only keeps the listener: the ad is already loaded, so it is never called. */
    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }
}
