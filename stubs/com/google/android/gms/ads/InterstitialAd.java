// Stand-in for Google Mobile Ads' InterstitialAd. There is no ad network here: an ad is never
// loaded, unless a test sets loaded; showing one uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {}

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing, unlike the real full-screen show.
     */
    public void show() {
        loaded = false;
    }
}
