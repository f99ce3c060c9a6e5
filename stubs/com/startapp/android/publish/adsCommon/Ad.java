// Stand-in for the StartApp Ad (no ad server here).
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
