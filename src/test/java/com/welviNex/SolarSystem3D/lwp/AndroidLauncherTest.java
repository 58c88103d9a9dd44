/*
 * Starts AndroidLauncher as a Robolectric service with saved preferences. It checks that the game
 * handed to libGDX carries those values and has the service as its callback. It also checks that
 * later preference commits reach the game straight away and raise settingsChanged, and that
 * openSettings starts Prefs in a new task.
 */
package com.welviNex.SolarSystem3D.lwp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.welviNex.SolarSystem3D.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /** Stands in for libGDX's initialize alone: Robolectric has no EGL. */
    public static class Launcher extends AndroidLauncher {
        /**
         * The listener the launcher passed to initialize, kept so the test can inspect the game it
         * built.
         */
        ApplicationListener initialized;

        @Override
        public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
            initialized = listener;
        }
    }

    @Test
    public void startsTheSceneWithTheSavedSettingsAndHandsOnChanges() {
        // These values are written before the service exists, so they are what the launcher starts
        // from.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("speed", 80).putInt("planetID", 5).putInt("cameraType", R.id.freeCamera)
                .putBoolean("doubleTap", false).apply();
        Launcher service = Robolectric.setupService(Launcher.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // libGDX stops here as it finds no graphics: the stand-in initialize made none
        assertThrows(Error.class, () -> engine.onSurfaceCreated(engine.getSurfaceHolder()));

        AndroidLauncher.LwpPreferences app = (AndroidLauncher.LwpPreferences) service.initialized;
        assertSame(service.gdxApp, app);
        assertSame(service, app.callback);
        assertEquals(80, app.speed);
        assertEquals(5, app.planetId);
        assertEquals(R.id.freeCamera, app.cameraType);
        assertFalse(app.doubleTap);
        // The flag is raised from the start, so LwpGdx's first render applies the loaded values to
        // the screen.
        assertTrue(app.settingsChanged);

        // The flag is lowered by hand so that the next assert proves the commit raised it again.
        app.settingsChanged = false;
        // commit writes at once, and the asserts right after it show that the game's fields
        // changed within this call.
        AndroidLauncher.prefs.edit().putInt("planetID", 3).putBoolean("doubleTap", true).commit();
        assertEquals(3, app.planetId);
        assertTrue(app.doubleTap);
        assertTrue(app.settingsChanged);

        service.openSettings();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Prefs.class.getName(), settings.getComponent().getClassName());
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
