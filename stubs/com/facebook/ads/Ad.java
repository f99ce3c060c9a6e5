// Stand-in for the Audience Network Ad (no ad server here).
package com.facebook.ads;

public interface Ad {
}
