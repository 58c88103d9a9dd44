// Stand-in for Google Mobile Ads' AdView: a plain view. There is no ad network here, so a load
// always fails (error code 3, no fill), and the listener hears it on the main thread unless the
// banner was destroyed first.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The id and size are dropped here, while the real AdView needs both set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdFailedToLoad(3);
            }
        });
    }
}
