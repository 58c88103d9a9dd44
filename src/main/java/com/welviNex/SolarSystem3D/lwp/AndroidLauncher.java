/*
 * Live-wallpaper service that runs the libGDX app and feeds it settings from the default
 * SharedPreferences. onCreateApplication builds an LwpPreferences instance and gives it this
 * service as its callback. It then loads the stored values and only afterwards registers for
 * changes, so each later edit reloads every setting into the running app. The service also
 * supplies the two camera ids and opens the settings activity on request.
 */
package com.welviNex.SolarSystem3D.lwp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

import com.welviNex.SolarSystem3D.Data;
import com.welviNex.SolarSystem3D.R;
import com.welviNex.SolarSystem3D.LwpGdx;

public class AndroidLauncher extends AndroidLiveWallpaperService implements
        SharedPreferences.OnSharedPreferenceChangeListener, LwpGdx.LauncherCallback, Data {

    public ApplicationListener gdxApp;
    /**
     * Assigned in onCreateApplication and null before that.
     */
    public static SharedPreferences prefs;

    @Override
    public void onCreateApplication() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        LwpPreferences lwp = new LwpPreferences();
        lwp.callback = this;
        gdxApp = lwp;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        lwp.loadPreferences(prefs);
        prefs.registerOnSharedPreferenceChangeListener(this);
        initialize(gdxApp, config);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getPlanetCameraId() {
        return R.id.planetCamera;
    }

    @Override
    public int getFreeCameraId() {
        return R.id.freeCamera;
    }

    @Override
    public void openSettings() {
        Intent pref = new Intent("android.intent.action.VIEW");
        pref.setClass(getApplicationContext(), Prefs.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an activity.
        pref.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(pref);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Reloads all four values whatever key changed, which also raises settingsChanged.
        LwpPreferences lwp = (LwpPreferences) gdxApp;
        lwp.loadPreferences(sharedPreferences);
    }

    public static class LwpPreferences extends LwpGdx implements AndroidWallpaperListener {

        @Override
        public void previewStateChange(boolean isPreview) {}

        @Override
        public void offsetChange(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {}

        @Override
        public void iconDropped(int x, int y) {}

        public void loadPreferences(SharedPreferences sharedPrefs) {
            // If a key is absent, speed and planetId keep their current field values, doubleTap
            // becomes true, and cameraType becomes the planet camera id, the same id that
            // getPlanetCameraId returns.
            speed = sharedPrefs.getInt("speed", speed);
            doubleTap = sharedPrefs.getBoolean("doubleTap", true);
            cameraType = sharedPrefs.getInt("cameraType", R.id.planetCamera);
            planetId = sharedPrefs.getInt("planetID", planetId);
            
            // Raised on every load, including the first one in onCreateApplication.
            settingsChanged = true;
        }
    }
}
