// Stand-in for the StartApp NativeAdDetails (no ad server here): a text-only test ad.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdDetails {

    NativeAdDetails() {
    }

    public String getTitle() {
        return "Test Ad";
    }

    public String getDescription() {
        return "This is a test ad.";
    }

    public Bitmap getImageBitmap() {
        return null;
    }

    public String getImageUrl() {
        return "";
    }

    public void registerViewForInteraction(View view) {
    }
}
