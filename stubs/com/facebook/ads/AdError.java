// Stand-in for the Audience Network AdError (no ad server here; never reported).
package com.facebook.ads;

public class AdError {
}
