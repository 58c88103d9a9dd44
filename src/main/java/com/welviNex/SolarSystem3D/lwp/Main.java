/*
 * Launcher activity with four buttons: set the live wallpaper, open settings, send an email, and
 * show a description dialog. It keeps counters in the default SharedPreferences. onCreate raises
 * adsCount on every start and raises launchCount while the isNeedRate flag is true. onBackPressed
 * reads both counters to choose between closing, showing a rate dialog and showing an interstitial
 * ad that was loaded during onCreate.
 */
package com.welviNex.SolarSystem3D.lwp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class Main extends Activity implements Data
{
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // launchCount grows here and again in onBackPressed, so one open-and-back cycle adds two
        // while isNeedRate is true.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNeedRate", true)) {
            incrementLaunchCount();
        }

        // adsCount rises once per onCreate and goes back to 0 only when onBackPressed takes the ad
        // branch.
        int currVal = getAdsCount();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("adsCount", currVal + 1).apply();

        LinearLayout button_LiveWallpaper = (LinearLayout) findViewById(R.id.button_LiveWallpaper);
        LinearLayout button_settings = (LinearLayout) findViewById(R.id.button_settings);
        LinearLayout button_contact = (LinearLayout) findViewById(R.id.button_contact);
        LinearLayout button_description = (LinearLayout) findViewById(R.id.button_description);

        // All four buttons share one highlighter, and it returns false so the click listeners
        // below still fire.
        button_LiveWallpaper.setOnTouchListener(touchHighlighter);
        button_settings.setOnTouchListener(touchHighlighter);
        button_contact.setOnTouchListener(touchHighlighter);
        button_description.setOnTouchListener(touchHighlighter);

        button_LiveWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system live-wallpaper chooser with AndroidLauncher preselected.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(Main.this, AndroidLauncher.class));
                startActivity(intent);
            }
        });
        button_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pref = new Intent(Intent.ACTION_VIEW);
                pref.setClass(Main.this, Prefs.class);
                pref.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pref);
            }
        });
        button_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contact = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@mail.example"));
                startActivity(contact);
            }
        });
        button_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
                // The description text goes into a centered TextView that is set as the dialog's
                // custom view.
                final TextView messageText = new TextView(Main.this);
                messageText.setText(R.string.description_text);
                messageText.setGravity(Gravity.CENTER);
                messageText.setLineSpacing(4, 1);
                messageText.setPadding(15, 15, 15, 15);
                messageText.setTextSize(17);
                messageText.setTextColor(getResources().getColor(R.color.description_text));

                builder.setIcon(R.mipmap.icon)
                        .setTitle(R.string.description_title)
                        .setView(messageText)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setCancelable(true);

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // The interstitial starts loading now; onBackPressed checks isLoaded before showing it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        TaskDispatcher.execute(new ActivityCallback(this));

    }

    /**
     * ACTION_DOWN paints the pressed color, up, cancel and scroll restore the normal color, and
     * any other action leaves the color as it is.
     */
    public View.OnTouchListener touchHighlighter = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(getResources().getColor(R.color.button_pressed));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_SCROLL:
                    v.setBackgroundColor(getResources().getColor(R.color.button_normal));
                    break;
            }
            return false;
        }
    };

    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // A run with a network connection: the first start sets adsCount to 1 and launchCount to
        // 1, then back finds adsCount 1 < 2, raises launchCount to 2 and closes. The second start
        // makes adsCount 2 and launchCount 3, so back then takes the ad branch.
        if (getAdsCount() < 2 || !isNetworkConnected()) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isNeedRate", true)) {
                incrementLaunchCount();
                // The rate dialog needs a launchCount of at least 4, a connection and a nonzero
                // adsCount; otherwise the activity closes normally.
                if (PreferenceManager.getDefaultSharedPreferences(this).getInt("launchCount", 0) >= 4 && isNetworkConnected() && getAdsCount() != 0) {
                    new RateApp(this).showRateDialog();
                    // не закрываем окно
                } else
                    // закрываем окно
                    super.onBackPressed();
            } else
                super.onBackPressed();
        } else {
            // This branch does not close the activity; adsCount returns to 0 so the next start
            // begins a new count.
            resetAdsCount();
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                resetAdsCount();
                interstitialAd.show();
            } else {
                resetAdsCount();

                // Without a loaded interstitial, the shared InterstitialHelper is asked to show
                // one for the back-pressed placement.
                InterstitialHelper interstitialHelper = InterstitialHelper.getInstance();
                interstitialHelper.setPlacement(AdPlacements.BACK_PRESSED);
                interstitialHelper.setActivity(this);
                interstitialHelper.show(this);
            }
        }
    }

    public final int getAdsCount() {
        return PreferenceManager.getDefaultSharedPreferences(
                this).getInt("adsCount", 0);
    }

    // сброс счётчика показов рекламы
    public final void resetAdsCount() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("adsCount", 0).apply();
    }

    // increase launch count
    public final void incrementLaunchCount(){
        // An absent key counts as 0, so the first call stores 1.
        int previousLaunchCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("launchCount", 0);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("launchCount", previousLaunchCount+1).apply();
    }

    public final boolean isNetworkConnected() {
        Context context = getApplicationContext();
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The array starts empty, so a missing ConnectivityManager yields false; the loop
            // returns true as soon as any network reports connected.
            NetworkInfo[] info = new NetworkInfo[0];
            if (connectivityManager != null) {
                info = connectivityManager.getAllNetworkInfo();
            }
            for (NetworkInfo anInfo : info) {
                if (anInfo.isConnected())
                    return true;
            }
        }
        return false;
    }
}
