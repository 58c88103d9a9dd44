/*
 * Drives the Prefs settings activity under Robolectric. It covers the preference rows it builds,
 * the rate and share rows, and the order of back's branches. It also covers the rate dialog's
 * three buttons, the camera and speed widgets that write straight into shared preferences, and the
 * banner row's visibility. open() builds and resumes the activity, and row() inflates one
 * preference's view as the list would.
 */
package com.welviNex.SolarSystem3D.lwp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welviNex.SolarSystem3D.R;

import lib.ads.AdPlacements;
import lib.ads.InterstitialHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static Prefs open() {
        return Robolectric.buildActivity(Prefs.class).setup().get();
    }

    static View row(Prefs screen, String key) {
        // With a null convertView, Preference.getView creates a fresh row and binds it to the
        // current saved values.
        return screen.findPreference(key).getView(null, screen.getListView());
    }

    @Test
    public void opensWithItsRowsAndCounts() {
        Prefs screen = open();
        assertTrue(screen.findPreference("cameraType") instanceof RadioCheker);
        assertTrue(screen.findPreference("speed") instanceof SpeedSeekBar);
        assertTrue(((CheckBoxPreference) screen.findPreference("doubleTap")).isChecked());
        assertTrue(screen.getPreferenceScreen().getPreference(5) instanceof AdmobPreference);
        // Like Main, opening the screen counts one launch and one ad.
        assertEquals(1, prefs.getInt("launchCount", 0));
        assertEquals(1, prefs.getInt("adsCount", 0));
    }

    @Test
    public void rateAndShareRows() {
        Prefs screen = open();
        // Positions index the root adapter from the top. A null parent skips the header-view
        // adjustment, and position 3 is the rate row while 4 is share.
        screen.getPreferenceScreen().onItemClick(null, null, 3, 0);
        assertEquals("market://details?id=com.welviNex.SolarSystem3D",
                shadowOf(screen).getNextStartedActivity().getDataString());
        screen.getPreferenceScreen().onItemClick(null, null, 4, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must end with this app's id as a query.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.welviNex.SolarSystem3D"));

        // Offline, the rate row starts nothing and shows the no-network toast instead.
        MainTest.offline();
        screen.getPreferenceScreen().onItemClick(null, null, 3, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTakesItsBranchesInOrder() {
        // With both counters saved at 5 and an ad forced loaded, the first back shows that ad,
        // which uses it up, and sets adsCount to 0.
        prefs.edit().putInt("adsCount", 5).putInt("launchCount", 5).apply();
        Prefs screen = open();
        screen.interstitialAd.loaded = true;
        screen.onBackPressed();
        assertFalse(screen.interstitialAd.isLoaded());
        assertEquals(0, prefs.getInt("adsCount", -1));

        // With adsCount at 2 and no ad loaded, back passes BACK_PRESSED to InterstitialHelper. It
        // also zeroes adsCount and opens no rate dialog yet.
        prefs.edit().putInt("adsCount", 2).apply();
        InterstitialHelper.getInstance().placement = null;
        screen.onBackPressed();
        assertEquals(AdPlacements.BACK_PRESSED, InterstitialHelper.getInstance().placement);
        assertEquals(0, prefs.getInt("adsCount", -1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With adsCount now at 0, the third back opens the rate dialog and the activity stays
        // open.
        screen.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(screen.isFinishing());

        // Back finishes only once isNeedRate is false.
        prefs.edit().putBoolean("isNeedRate", false).apply();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * AlertDialog delivers a button click through a posted message, so the main looper is idled to
     * run the click and the dismiss.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateDialogStoresEachChoice() {
        Prefs screen = open();
        new RateApp(screen).showRateDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.rate_title), shadowOf(dialog).getTitle());
        assertEquals(screen.getString(R.string.rate_message), shadowOf(dialog).getMessage());
        assertEquals(R.mipmap.icon, shadowOf(dialog).getIconId());
        // The dialog cannot be cancelled, so only one of its buttons closes it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The neutral button resets launchCount to 0 and keeps isNeedRate true, so counting starts
        // over.
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, prefs.getInt("launchCount", -1));
        assertTrue(prefs.getBoolean("isNeedRate", false));

        new RateApp(screen).showRateDialog();
        // The positive button opens the store page and turns isNeedRate off.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.welviNex.SolarSystem3D",
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(prefs.getBoolean("isNeedRate", true));

        // isNeedRate is set true again first, so the negative button is shown to turn it off on
        // its own.
        prefs.edit().putBoolean("isNeedRate", true).apply();
        new RateApp(screen).showRateDialog();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("isNeedRate", true));
    }

    @Test
    public void cameraChooserRestoresAndStores() {
        // These values are saved before opening, so the row binds to the free camera and planet 5.
        prefs.edit().putInt("cameraType", R.id.freeCamera).putInt("planetID", 5).apply();
        View row = row(open(), "cameraType");
        RadioGroup group = row.findViewById(R.id.cameraGroup);
        Spinner spinner = row.findViewById(R.id.planetSpinner);
        assertEquals(R.id.freeCamera, group.getCheckedRadioButtonId());
        // Position 5 shows Saturn: the saved planetID is the spinner's zero-based position.
        assertEquals(5, spinner.getSelectedItemPosition());
        assertEquals("Saturn", spinner.getSelectedItem());
        // The planet spinner is disabled while the free camera is chosen.
        assertFalse(spinner.isEnabled());

        // Each change is written to preferences at once with no save step: the radio check saves
        // the camera and enables the spinner, and the spinner selection saves planetID.
        group.check(R.id.planetCamera);
        assertEquals(R.id.planetCamera, prefs.getInt("cameraType", 0));
        assertTrue(spinner.isEnabled());
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 7, 7);
        assertEquals(7, prefs.getInt("planetID", 0));
    }

    @Test
    public void speedSliderShowsClampsAndStores() {
        Prefs screen = open();
        SpeedSeekBar slider = (SpeedSeekBar) screen.findPreference("speed");
        View row = row(screen, "speed");
        SeekBar bar = (SeekBar) ((ViewGroup) row.findViewById(R.id.seekBarContainer)).getChildAt(0);
        TextView text = row.findViewById(R.id.valueText);
        // The saved speed of 50 shows as progress 49 on a 0..99 bar, so speed is progress + 1 and
        // runs from 1 to 100.
        assertEquals("Speed: 50", text.getText().toString());
        assertEquals(99, bar.getMax());
        assertEquals(49, bar.getProgress());

        // Progress 79 stores speed 80 and updates the label to match.
        slider.onProgressChanged(bar, 79, true);
        assertEquals(80, prefs.getInt("speed", 0));
        assertEquals("Speed: 80", text.getText().toString());
        // Out-of-range progress is clamped: 150 would give 151 and stores 100, and -5 would give
        // -4 and stores 1.
        slider.onProgressChanged(bar, 150, true);
        assertEquals(100, prefs.getInt("speed", 0));
        slider.onProgressChanged(bar, -5, true);
        assertEquals(1, prefs.getInt("speed", 0));
        // A change that does not come from the user is ignored, so the saved value stays at 1.
        slider.onProgressChanged(bar, 30, false);
        assertEquals(1, prefs.getInt("speed", 0));
    }

    @Test
    public void bannerShowsOnlyWhenAnAdLoads() {
        Prefs screen = open();
        LinearLayout row = (LinearLayout) screen.getPreferenceScreen().getPreference(5).getView(null, screen.getListView());
        AdView banner = (AdView) row.getChildAt(row.getChildCount() - 1);
        // Idling delivers any failed load the AdView posted, and that failure must leave the
        // banner hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        // No ad can load here, so onAdLoaded is called directly. It shows the banner, and
        // onAdClosed hides it again.
        banner.adListener.onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.adListener.onAdClosed();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
