// Stand-in for Google Mobile Ads' AdListener: there is no ad network here.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLoaded() {}
}
