/*
 * Settings-screen preference whose row view carries an adaptive banner ad. Each onCreateView call
 * initializes the ads SDK, replaces any earlier banner with a new AdView sized to the screen
 * width, hides it and requests an ad, and the listener shows the banner only once an ad has
 * loaded.
 */
package com.welviNex.SolarSystem3D.lwp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welviNex.SolarSystem3D.Data;
import com.welviNex.SolarSystem3D.R;

public class AdmobPreference extends Preference implements Data
{

    public AdmobPreference(Context context) {
        super(context, null);
    }

    public AdmobPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView mAdView;

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        // The context must be an Activity, because the banner, display and resources all come from
        // it; any other context makes this cast throw.
        Activity activity = (Activity) getContext();
        // The layout width comes from the system display metrics in pixels, while the ad size
        // below is worked out from the activity's display.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        // a recreated view gets a new banner, so the previous one is released
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(activity);
        mAdView.setLayoutParams(new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view created by Preference must be a LinearLayout for the banner to be appended to
        // it.
        LinearLayout layout = (LinearLayout) view;
        layout.addView(mAdView);
        // The banner stays GONE until onAdLoaded, so a pending or failed request takes no space in
        // the row.
        mAdView.setVisibility(View.GONE);

        mAdView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The width in dp is pixels divided by density, so 1080 pixels at density 2.75 gives 392
        // dp after the int cast.
        display.getMetrics(outMetrics);
        // adaptive banner sized to the screen width in dp
        AdSize mAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (outMetrics.widthPixels / outMetrics.density));
        mAdView.setAdSize(mAdSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Visibility follows the ad: it is shown on load and hidden again when the ad closes or
        // fails, while the other overrides only call super.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }
}
