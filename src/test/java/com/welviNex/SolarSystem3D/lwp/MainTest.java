/*
 * Drives the Main activity under Robolectric. It covers the buttons' pressed colours and the
 * intents they start, and the description dialog. It also covers the launchCount and adsCount
 * counters kept in default shared preferences, and the order in which back tries an interstitial,
 * the rate dialog and finishing. An interstitial counts as loaded only when a test sets
 * interstitialAd.loaded, and offline() cuts every network.
 */
package com.welviNex.SolarSystem3D.lwp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welviNex.SolarSystem3D.R;

import lib.ads.AdPlacements;
import lib.ads.InterstitialHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * These are the same default preferences Main writes. Robolectric resets application state
     * between tests, so each test starts with no counts saved.
     */
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Marks every network the connectivity service lists as disconnected, so code that checks
     * connectivity takes its offline branch.
     */
    static void offline() {
        for (NetworkInfo info : RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void buttonsDoTheirJobs() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View wallpaper = main.findViewById(R.id.button_LiveWallpaper);
        // A raw down event at (1, 1) switches the button to the pressed colour, and the up event
        // restores the normal colour and triggers the click.
        wallpaper.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(main.getColor(R.color.button_pressed), ((ColorDrawable) wallpaper.getBackground()).getColor());
        wallpaper.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(main.getColor(R.color.button_normal), ((ColorDrawable) wallpaper.getBackground()).getColor());
        // On ACTION_UP a View posts its click to the main looper, so the looper is idled before
        // the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser asks the system to offer AndroidLauncher as the live wallpaper.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(main, AndroidLauncher.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        main.findViewById(R.id.button_settings).performClick();
        assertEquals(Prefs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.button_contact).performClick();
        assertEquals("mailto", shadowOf(main).getNextStartedActivity().getData().getScheme());

        main.findViewById(R.id.button_description).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.description_title), shadowOf(dialog).getTitle());
        assertEquals(R.mipmap.icon, shadowOf(dialog).getIconId());
        assertEquals(main.getString(R.string.description_text), ((TextView) shadowOf(dialog).getView()).getText());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void countsLaunchesAndAds() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        assertEquals(1, prefs.getInt("launchCount", 0));
        assertEquals(1, prefs.getInt("adsCount", 0));
        // With rating no longer wanted, recreating the activity counts one more ad (1 to 2) but
        // leaves launchCount at 1.
        prefs.edit().putBoolean("isNeedRate", false).apply();
        controller.recreate();
        assertEquals(1, prefs.getInt("launchCount", 0));
        assertEquals(2, prefs.getInt("adsCount", 0));
    }

    @Test
    public void backTakesTheRatePath() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // On a fresh start with no ad loaded, back adds a launch, 1 to 2, and finishes the
        // activity.
        main.onBackPressed();
        assertEquals(2, prefs.getInt("launchCount", 0));
        assertTrue(main.isFinishing());

        // From these saved counts, a new activity's back opens the rate dialog instead of
        // finishing.
        prefs.edit().putInt("launchCount", 3).putInt("adsCount", 0).apply();
        main = Robolectric.buildActivity(Main.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Offline, the same back finishes at once and leaves the saved adsCount of 5 untouched.
        offline();
        prefs.edit().putInt("adsCount", 5).apply();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(5, prefs.getInt("adsCount", 0));
    }

    @Test
    public void backTakesTheAdPath() {
        // The saved adsCount of 1 becomes 2 once onCreate counts this start. With an ad forced
        // loaded, back shows that ad, which uses it up, and zeroes the counter.
        prefs.edit().putInt("adsCount", 1).apply();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.interstitialAd.loaded = true;
        main.onBackPressed();
        assertFalse(main.interstitialAd.isLoaded());
        assertEquals(0, prefs.getInt("adsCount", -1));

        prefs.edit().putInt("adsCount", 2).apply();
        // The helper is a static singleton that keeps values across tests, so the placement is
        // cleared first to prove this back sets it.
        InterstitialHelper.getInstance().placement = null;
        // With no ad loaded, back hands the BACK_PRESSED placement and this activity to
        // InterstitialHelper and keeps the activity open.
        main.onBackPressed();
        assertEquals(AdPlacements.BACK_PRESSED, InterstitialHelper.getInstance().placement);
        assertSame(main, InterstitialHelper.getInstance().activity);
        assertFalse(main.isFinishing());
    }
}
