/*
 * Queues the star texture and the scene model on a fresh AssetManager and blocks until both are
 * loaded, so callers read them from the shared instance's manager.
 */
package com.welviNex.SolarSystem3D;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;

/**
 * Loads the star background and the scene model once for the wallpaper.
 */
public class Assets {
	public static final Assets instance = new Assets();

	public AssetManager manager;
	public Model sceneModel;

	public void load() {
		manager = new AssetManager();
		manager.load("stars.jpg", Texture.class);
		manager.load("scene.g3db", Model.class);
		manager.finishLoading();
	}
}
