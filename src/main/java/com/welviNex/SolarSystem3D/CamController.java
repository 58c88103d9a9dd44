/*
 * Camera input controller that adds every accepted zoom step to cameraOffset, so the total travel
 * along the view direction can be capped.
 */
package com.welviNex.SolarSystem3D;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;

/**
 * Free camera input. cameraOffset is the zoom travelled along the view direction.
 */
public class CamController extends CameraInputController {
	public float cameraOffset;

	public CamController(Camera camera) {
		super(camera);
	}

	// the zoom goes on only while the offset stays strictly between -3 and 1.2
	@Override
	public boolean zoom(float amount) {
		// A refused step returns false and leaves both the offset and the camera unchanged: from
		// -2, a step of -1 would land on -3 exactly and is dropped.
		if (cameraOffset + amount <= -3 || cameraOffset + amount >= 1.2f) return false;
		cameraOffset += amount;
		return super.zoom(amount);
	}
}
