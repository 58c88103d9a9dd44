/*
 * Each test builds an LwpGdx whose render draws the normal frame and then runs the next step on
 * the screen. A step therefore sees the state after that frame, and the following frame reads its
 * writes. The steps check the orbit numbers, that settings land one frame late, the free camera's
 * zoom cap and drag parallax, resizing, and double taps. settingsOpened counts calls to the test
 * callback's openSettings.
 */
package com.welviNex.SolarSystem3D.desktop;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;
import com.welviNex.SolarSystem3D.LwpGdx;
import com.welviNex.SolarSystem3D.R;
import com.welviNex.SolarSystem3D.WallpaperScreen;

import java.util.function.Consumer;

import org.junit.Test;

/** Runs the real LwpGdx on the desktop host under Xvfb. */
public class SceneTest {
	int settingsOpened;

	/** Each step runs after one more frame; the app exits after the last. */
	@SafeVarargs
	final void run(int cameraType, Consumer<WallpaperScreen>... steps) {
		LwpGdx app = new LwpGdx() {
			int frame;

			@Override
			public void render() {
				// super.render comes first, so a settings change raised by a step is applied at
				// the start of the next frame, before the next step runs.
				super.render();
				steps[frame].accept((WallpaperScreen) getScreen());
				// Exiting ends the window loop, so DesktopLauncher.start returns and the test
				// method finishes after its last step.
				if (++frame == steps.length) Gdx.app.exit();
			}
		};
		app.cameraType = cameraType;
		DesktopLauncher.start(app, new DesktopLauncher() {
			@Override
			public void openSettings() {
				settingsOpened++;
			}
		});
	}

	static int centrePixel() {
		// Reads the single RGBA pixel at the window's centre. The masks drop each byte's sign and
		// alpha is left out, giving one 0xRRGGBB value.
		byte[] rgba = ScreenUtils.getFrameBufferPixels(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 1, 1, false);
		return (rgba[0] & 0xFF) << 16 | (rgba[1] & 0xFF) << 8 | rgba[2] & 0xFF;
	}

	@Test
	public void planetModeTurnsTheSceneAboutThePlanet() {
		float[] angle = new float[1];
		Consumer<WallpaperScreen> turned = s -> {
			// Each frame, the angle must grow by orbitSpeed times that frame's delta.
			assertEquals(s.orbitSpeed * Gdx.graphics.getDeltaTime(), s.orbitAngle - angle[0], 1e-3f);
			angle[0] = s.orbitAngle;
			// Under the scene transform, the point 2.5 along x maps onto the origin, and the
			// transform's own shift is 2.5 long.
			assertEquals(0, new Vector3(2.5f, 0, 0).mul(s.sceneInstance.transform).len(), 1e-4f);
			assertEquals(2.5f, s.sceneInstance.transform.getTranslation(new Vector3()).len(), 1e-4f);
		};
		run(R.id.planetCamera, s -> {
			assertEquals(250, s.orbitRadius, 0);
			assertEquals(4500 / 365f, s.orbitSpeed, 1e-4f);
			// The start angle is recorded so that the first turned step measures exactly one frame
			// of travel.
			angle[0] = s.orbitAngle;
		}, turned, turned, turned, s -> assertTrue(s.sceneInstance.transform.val[12] > -2.5f));
	}

	@Test
	public void settingsChangeIsAppliedOnTheNextFrame() {
		run(R.id.planetCamera, s -> {
			// Settings are written and flagged from inside a step, as a host would do it. This
			// frame has already run, so the old radius of 250 still shows.
			s.lwpGdx.planetId = 5;
			s.lwpGdx.speed = 100;
			s.lwpGdx.settingsChanged = true;
			assertEquals(250, s.orbitRadius, 0);
		}, s -> {
			// The next frame cleared the flag, took planet 5's radius and the new speed, and
			// restarted the orbit, so after one frame the angle is a single step from zero.
			assertFalse(s.lwpGdx.settingsChanged);
			assertEquals(926, s.orbitRadius, 0);
			assertEquals(7000 / 2075f, s.orbitSpeed, 1e-4f);
			assertEquals(5, s.currentPlanet);
			assertEquals(s.orbitSpeed * Gdx.graphics.getDeltaTime(), s.orbitAngle, 1e-3f);
		});
	}

	@Test
	public void freeModeDrawsTheSceneAndTurnsTheCameraOnDrags() {
		Vector3 direction = new Vector3();
		run(R.id.freeCamera, s -> {
			assertSame(s.inputMultiplexer, Gdx.input.getInputProcessor());
			assertEquals(new Vector3(14, 10, 0), s.camera.position);
			assertEquals(0, s.sceneInstance.transform.getTranslation(new Vector3()).len(), 0);
			// The centre pixel must be neither black nor 0x0B1030, so the scene drew something
			// there.
			assertNotEquals(0x0B1030, centrePixel());
			assertNotEquals(0, centrePixel());
			// These steps trace CamController's cap: from 0, a step of 1.5 would pass 1.2; -2 is
			// accepted; a further -1 would reach -3, so the offset stays at -2.
			assertFalse(s.camController.zoom(1.5f));
			assertTrue(s.camController.zoom(-2f));
			assertFalse(s.camController.zoom(-1f));
			assertEquals(-2f, s.camController.cameraOffset, 0);
			// An offset outside the cap together with a settings change: the next frame must put
			// the offset back to 0.
			s.camController.cameraOffset = 5;
			s.lwpGdx.settingsChanged = true;
		}, s -> {
			assertEquals(0, s.camController.cameraOffset, 0);
			direction.set(s.camera.direction);
			InputProcessor input = Gdx.input.getInputProcessor();
			// A drag of 100 pixels to the right moves the background 100 to the left and turns the
			// camera.
			input.touchDown(100, 100, 0, 0);
			input.touchDragged(200, 100, 0);
			assertEquals(-100, s.parallaxBg.offsetX, 0);
			assertNotEquals(direction, s.camera.direction);
			// From width - 5, a 10-pixel drag to the left would give width + 5. The test expects
			// 0, a reset rather than a wrap by the extra 5.
			s.parallaxBg.offsetX = s.parallaxBg.width - 5;
			input.touchDragged(190, 100, 0);
			assertEquals(0, s.parallaxBg.offsetX, 0);
			// From -width + screen width + 5, a 10-pixel drag to the right would give 5 below
			// -width + screen width. The test expects the offset set to exactly the screen width.
			s.parallaxBg.offsetX = -s.parallaxBg.width + Gdx.graphics.getWidth() + 5;
			input.touchDragged(200, 100, 0);
			assertEquals(Gdx.graphics.getWidth(), s.parallaxBg.offsetX, 0);
		});
	}

	@Test
	public void resizeSizesTheBackgroundAndTheCamera() {
		run(R.id.planetCamera, s -> {
			// The offset is set to 7 first, which shows that resize resets it as well as sizing
			// the background and the camera viewport.
			s.parallaxBg.offsetX = 7;
			s.resize(1080, 1920);
			assertEquals(4369.1f, s.parallaxBg.width, 0.1f);
			assertEquals(1920, s.parallaxBg.height, 0);
			assertEquals(0, s.parallaxBg.offsetX, 0);
			assertEquals(1080, s.camera.viewportWidth, 0);
			assertEquals(1920, s.camera.viewportHeight, 0);
		});
	}

	@Test
	public void doubleTapOpensSettingsOnlyWithDoubleTapOn() {
		run(R.id.planetCamera, s -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			// A single tap opens nothing. A second tap at the same spot right after it opens
			// settings once, during touchUp, since the count is read straight away.
			input.touchDown(50, 50, 0, 0);
			input.touchUp(50, 50, 0, 0);
			assertEquals(0, settingsOpened);
			input.touchDown(50, 50, 0, 0);
			input.touchUp(50, 50, 0, 0);
			assertEquals(1, settingsOpened);
			// The flag is read when the tap arrives, so turning it off needs no settingsChanged
			// frame before the same double tap is ignored.
			s.lwpGdx.doubleTap = false;
			input.touchDown(50, 50, 0, 0);
			input.touchUp(50, 50, 0, 0);
			assertEquals(1, settingsOpened);
		});
	}
}
