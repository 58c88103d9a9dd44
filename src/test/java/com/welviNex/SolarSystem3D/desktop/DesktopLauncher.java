/*
 * Runs LwpGdx in a 360x640 window with audio off. It answers the host callback with the R camera
 * ids and prints where the Android host would open settings. main copies the planet and camera
 * arguments into the app before start.
 */
package com.welviNex.SolarSystem3D.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.welviNex.SolarSystem3D.LwpGdx;
import com.welviNex.SolarSystem3D.R;

/**
 * Example desktop host: it does the Android host's part for the scene, in a window.
 * Arguments: the planet (0..7), then "planet" or "free" for the camera.
 */
public class DesktopLauncher implements LwpGdx.LauncherCallback {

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
		System.out.println("openSettings");
	}

	public static void main(String[] args) {
		LwpGdx app = new LwpGdx();
		// Both arguments are required: with fewer, the array read throws
		// ArrayIndexOutOfBoundsException, and a planet that is not a number throws
		// NumberFormatException.
		app.planetId = Integer.parseInt(args[0]);
		app.cameraType = "free".equals(args[1]) ? R.id.freeCamera : R.id.planetCamera;
		start(app, new DesktopLauncher());
	}

	/** Returns when the window closes. */
	public static void start(LwpGdx app, LwpGdx.LauncherCallback callback) {
		app.callback = callback;
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(360, 640);
		config.disableAudio(true);
		new Lwjgl3Application(app, config);
	}
}
