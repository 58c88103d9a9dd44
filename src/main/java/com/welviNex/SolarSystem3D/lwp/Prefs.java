/*
 * Drives a settings screen loaded from an XML preferences resource: it counts opens, adds rate and
 * share actions, and starts loading an interstitial ad. Three values in default shared preferences
 * steer the back button: "adsCount" and "launchCount" go up in onCreate, and "isNeedRate" gates
 * the rate prompt. RateApp rewrites "isNeedRate" and "launchCount" when the user answers its
 * dialog. onBackPressed tries, in order, the locally loaded ad, the library's interstitial helper,
 * then the rate dialog. Only when none of these applies does the screen actually close.
 */
package com.welviNex.SolarSystem3D.lwp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import lib.ads.AdPlacements;
import lib.ads.ActivityCallback;
import lib.ads.InterstitialHelper;
import lib.ads.tasks.TaskDispatcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.welviNex.SolarSystem3D.Data;
import com.welviNex.SolarSystem3D.R;

@SuppressLint("ExportedPreferenceActivity") public class Prefs extends PreferenceActivity implements Data{
	/**
	 * Created in onCreate and loaded asynchronously; onBackPressed checks for null and isLoaded,
	 * so a back press before the ad arrives falls through to the later branches.
	 */
	public InterstitialAd interstitialAd;
	@Override
	public void onBackPressed() {
		// In every branch except the last, the back press is consumed without calling super, so
		// the screen stays open behind the ad or dialog. Showing an ad resets "adsCount" to 0, so
		// the helper branch needs two more opens before it fires.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("adsCount", 0).apply();
			interstitialAd.show();
		}
		else if (PreferenceManager.getDefaultSharedPreferences(this).getInt("adsCount", 0) >= 2 && isNetworkConnected()){
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("adsCount", 0).apply();
			InterstitialHelper interstitialHelper = InterstitialHelper.getInstance();
			interstitialHelper.setPlacement(AdPlacements.BACK_PRESSED);
			interstitialHelper.setActivity(this);
			interstitialHelper.show(this);
		} 
		else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNeedRate", true) 
		&& PreferenceManager.getDefaultSharedPreferences(this).getInt("launchCount", 0) >= 3  && isNetworkConnected()) {
			new RateApp(this).showRateDialog();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Returns true if any network reported by the connectivity service is connected, and false
	 * when the context or manager is missing.
	 */
	public final boolean isNetworkConnected() {
	    Context context = getApplicationContext();
	    boolean connected = false;
	    if (context != null) {
	      ConnectivityManager connectivityManager = (ConnectivityManager)
	        context.getSystemService(Context.CONNECTIVITY_SERVICE);
	      // Starting with an empty array means a null manager skips the loop and leaves the result
	      // false.
	      NetworkInfo[] networkInfo = {};
	      if (connectivityManager != null) {
	        networkInfo = connectivityManager.getAllNetworkInfo();
	      }
	      int numNetworkInfo = networkInfo.length;
	      for (int i = 0; i < numNetworkInfo; i += 1) {
	        if (networkInfo[i].isConnected()) {
	          connected = true;
	          break;
	        }
	      }
	    }
	    return connected;
	 }

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// preferences screen xml
		addPreferencesFromResource(R.xml.prefs); 
		
		// Opens are counted only while "isNeedRate" is true, so counting stops once the user
		// answers yes or no in RateApp.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNeedRate", true)) {
			int launchcount = PreferenceManager.getDefaultSharedPreferences(this).getInt("launchCount", 0);
			launchcount++;
			PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("launchCount", launchcount).apply();
		}	
		int adsCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("adsCount", 0);
		adsCount++;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("adsCount", adsCount).apply();

		// The XML must define preferences with the keys "rate" and "share"; a missing key gives
		// null here and the listener calls below would throw.
		Preference rate = this.findPreference("rate");
		Preference share = this.findPreference("share");
		
		rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				if (isNetworkConnected()) {
					final String appName = Prefs.this.getPackageName();
					// Tries the store app's URI first and falls back to the web page when no
					// activity can handle it.
					try {
					    Prefs.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
					} catch (ActivityNotFoundException anfe) {
					     Prefs.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					        "http://play.google.com/store/apps/details?id=" + appName)));
					}
				} else {
					Toast.makeText(Prefs.this, Prefs.this.getResources().getString(R.string.no_network),
					Toast.LENGTH_LONG).show();
				}
				return false;
			}	
		});
		share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// The chooser's target is cleared from the task when the task is reset, so
				// returning later shows this app rather than the share target.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					intent.putExtra(Intent.EXTRA_SUBJECT, 
						Prefs.this.getResources().getString(R.string.share_subject));
					intent.putExtra(Intent.EXTRA_TEXT, 
						"http://play.google.com/store/apps/details?id="
						+ Prefs.this.getPackageName());
					Prefs.this.startActivity(Intent.createChooser(intent, 
						Prefs.this.getResources().getString(R.string.share_title)));
				return false;
			}
		});
		
		 // The completion callback is empty, and the ad load below is started without waiting for
		 // initialization to finish.
		 MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
			    public void onInitializationComplete(InitializationStatus initializationStatus) {
			    }
			});
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		TaskDispatcher.execute(new ActivityCallback(this));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
