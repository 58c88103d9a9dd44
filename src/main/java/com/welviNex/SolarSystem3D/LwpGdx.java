/*
 * Loads all assets before the one WallpaperScreen is made, applies pending settings at the start
 * of a frame before drawing, and frees screen and assets on exit.
 */
package com.welviNex.SolarSystem3D;

import com.badlogic.gdx.Game;

/**
 * The wallpaper application. The host sets the settings fields and raises settingsChanged; the
 * next frame applies them to the scene.
 */
public class LwpGdx extends Game {

	public interface LauncherCallback {
		int getPlanetCameraId();

		int getFreeCameraId();

		void openSettings();
	}

	public LauncherCallback callback;
	public int speed = 50;
	public boolean doubleTap = true;
	public int cameraType = R.id.planetCamera;
	public int planetId = 2;
	public volatile boolean settingsChanged;

	@Override
	public void create() {
		Assets.instance.load();
		setScreen(new WallpaperScreen(this));
	}

	@Override
	public void render() {
		if (settingsChanged) {
			// The flag is cleared before the apply, so a change raised while the apply runs is
			// still caught on the next frame.
			settingsChanged = false;
			WallpaperScreen wallpaperScreen = (WallpaperScreen) screen;
			wallpaperScreen.applyPlanetParams();
			wallpaperScreen.updateScene();
		}
		super.render();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Game.dispose only hides the current screen, so the screen is disposed here.
		screen.dispose();
		Assets.instance.manager.dispose();
	}
}
