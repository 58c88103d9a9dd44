/*
 * Draws a live-wallpaper frame: a scrolling star background in screen pixels behind a 3D scene
 * model lit by white ambient light and a directional light. Two camera modes decide what moves,
 * chosen by comparing lwpGdx.cameraType with the callback's free-camera id. In free mode
 * CamController drives the camera and pans shift the background. In the other mode render turns
 * the scene each frame at orbitSpeed. applyPlanetParams fills orbitRadius, orbitSpeed and
 * cameraPosition for lwpGdx.planetId, and updateScene then places the scene and camera from those
 * values, so that call order matters.
 */
package com.welviNex.SolarSystem3D;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DirectionalLightsAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class WallpaperScreen implements Screen, GestureDetector.GestureListener, Data
{
	public LwpGdx lwpGdx;
	//Флаг паузы экрана
	public boolean paused = false;
	public boolean hasStarted = false;
	public SpriteBatch spriteBatch;
	public ModelBatch modelBatch;
	public PerspectiveCamera camera;
	public CamController camController;
	public ModelInstance sceneInstance;
	public ParallaxBG parallaxBg;
	public Environment environment;
    public GestureDetector touchHandler;
    /**
     * Where updateScene puts the camera before aiming it at the origin. applyPlanetParams sets it
     * per planet, but free mode overwrites it with (14, 10, 0), so returning to planet mode needs
     * applyPlanetParams to run again before updateScene.
     */
    public Vector3 cameraPosition = new Vector3();
    /**
     * Rebuilt on every resize for the sprite batch.
     */
    public Matrix4 projectionMatrix;
    public InputMultiplexer inputMultiplexer;
    
	//CAMERA=========================================================================
	public float orbitRadius;
	public float orbitOffset;
    public float orbitSpeed;
    public float tiltAngle;
    public float moonOffset;
    public float ringOffset;
    public float pivotX;
    public float pivotY;
    public float pivotZ;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    /**
     * Planet whose angles were last reset by updateScene; -1 while in free mode, so the next
     * planet-mode update resets the angles unless planetId is itself -1.
     */
    public int currentPlanet;
    public int frameCount = 0;
    public int speedLimit = 50;
    /**
     * Rotation about Y in degrees, accumulated by render in planet mode and zeroed by updateScene
     * when the planet changes.
     */
    public float orbitAngle;
    public float orbitPhase;
    public float moonAngle;
    public float moonPhase;
    public float ringAngle;
    public float cloudAngle; 
    public float spinRate;
    public float spinAngle;
    public float offsetX;
    public float offsetY;
    public float scale;
    //END CAMERA======================================================================

	public WallpaperScreen(LwpGdx lwpGdx) 
	{
		this.lwpGdx = lwpGdx;
		spriteBatch = new SpriteBatch();
		
		// Both the star texture and scene.g3db are fetched, not loaded, so the asset manager must
		// already hold them when this screen is built.
		Texture tex = Assets.instance.manager.get("stars.jpg", Texture.class);
		TextureRegion region = new TextureRegion(tex);
		parallaxBg = new ParallaxBG(region);

        modelBatch = new ModelBatch();
        
		// Starts with a 20 degree field of view; updateScene sets the same value again after
		// placing the camera.
		camera = new PerspectiveCamera(20, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camController = new CamController(camera);
        
        environment = new Environment();
    	
        //фоновый свет, белый
    	ColorAttribute ambient = new ColorAttribute(ColorAttribute.AmbientLight);
    	Color ambientColor = ambient.color;
    	ambientColor.r = 1f;
    	ambientColor.g = 1f;
    	ambientColor.b = 1f;
    	ambientColor.a = 1f;
    	ambientColor.clamp();
		environment.set(ambient);
		
		//направленный свет
		DirectionalLight light = new DirectionalLight();
		light.color.set(Color.WHITE);
		Vector3 direction = light.direction;
		direction.x = 0;
		direction.y = 0;
		direction.z = 0;
		direction.nor();
		// A new Environment has no directional-lights attribute yet, so the branch below creates
		// and registers one before the light is added to it.
		DirectionalLightsAttribute lights = (DirectionalLightsAttribute) environment.get(DirectionalLightsAttribute.Type);
		if (lights == null) {
			lights = new DirectionalLightsAttribute();
			environment.set(lights);
		}
		lights.lights.add(light);
        
		Assets assets = Assets.instance;
		Model model = assets.sceneModel = assets.manager.get("scene.g3db", Model.class);
		// Material index 11 is changed on the next line, so the model needs at least twelve
		// materials or the lookup throws.
		sceneInstance = new ModelInstance(model);
		//смешивание GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA для материала 11
		sceneInstance.materials.get(11).set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
		
		//CAMERA=========================================================
		currentPlanet = lwpGdx.planetId;
		// applyPlanetParams has to come first, since in planet mode updateScene reads orbitRadius
		// and cameraPosition.
		applyPlanetParams();
		updateScene();
		
		// The touch handler is the only input target in planet mode; the free camera also gets the
		// multiplexer's camera controller. updateScene switches between them on later changes.
		touchHandler = new GestureDetector(this);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(touchHandler);
		inputMultiplexer.addProcessor(camController);
		// The starting processor follows the camera type at construction time; each later
		// updateScene call chooses it again.
		Gdx.input.setInputProcessor(lwpGdx.cameraType == lwpGdx.callback.getFreeCameraId() ? inputMultiplexer : touchHandler);
	}
	
	//TOUCH HANDLER===============================================
	
	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean pan(float startX, float startY, final float offsetX,
			final float offsetY) {
		// Only free mode pans the background. The drag delta is subtracted, so dragging right by
		// 30 pixels lowers offsetX by 30.
		if (lwpGdx.cameraType == lwpGdx.callback.getFreeCameraId()) {
			parallaxBg.offsetX += -offsetX;
			parallaxBg.offsetY += -offsetY;
			
			//фон двигается по кругу в пределах своих размеров
			if (parallaxBg.offsetX >= parallaxBg.width)
				parallaxBg.offsetX = 0;
			else if (parallaxBg.offsetX <= -parallaxBg.width + Gdx.graphics.getWidth()) 
				parallaxBg.offsetX = Gdx.graphics.getWidth();

			// With a 1080 pixel wide screen and a 2457.6 pixel wide background, an offsetX that
			// reaches 2457.6 jumps to 0, and one that falls to -1377.6 or below jumps to 1080; Y
			// follows the same rule using the heights.
			if (parallaxBg.offsetY >= parallaxBg.height)
				parallaxBg.offsetY = 0;
			else if (parallaxBg.offsetY <= -parallaxBg.height + Gdx.graphics.getHeight()) 
				parallaxBg.offsetY = Gdx.graphics.getHeight();
		}
		// Returning false leaves the drag unconsumed, so the InputMultiplexer also hands it to
		// camController after this detector.
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean touchDown(float screenX, float screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean panStop(float screenX, float screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float screenX, float screenY, int count, int button) {
		//двойной тап открывает настройки
		if (count >= 2) {
			// count is the number of successive taps, so a triple tap also qualifies; nothing
			// happens while lwpGdx.doubleTap is false.
			if (lwpGdx.doubleTap)
				lwpGdx.callback.openSettings();
		}
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
	//END TOUCH HANDLER===============================================
	
	@Override
	public void resize(int width, int height) {
		float size;
        // The background height is the longer screen side and its width is 2.2755556 times that,
        // so a 1080x1920 portrait screen gives a background of about 4369.07 by 1920.
        if(width > height)
            size = width;
        else
            size = height;
		parallaxBg.width = size * 2.2755556f; 
		parallaxBg.height = size;
		// Every resize drops any panning done before it.
		parallaxBg.offsetX = 0; parallaxBg.offsetY = 0;
		//
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.update();
		
		// The sprite batch works in pixels with the origin at the bottom-left, matching the
		// background sizes and offsets set above.
		projectionMatrix = new Matrix4();
		projectionMatrix.setToOrtho2D(0, 0, width, height);
		spriteBatch.setProjectionMatrix(projectionMatrix);
	}

	//LIBGDX Screen Methods
	
	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		paused = false;
		hasStarted = false;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		// The background is drawn before the 3D pass so the scene model lands on top of it.
		spriteBatch.begin();
		parallaxBg.draw(spriteBatch);
		spriteBatch.end();

		if (lwpGdx.cameraType == lwpGdx.callback.getFreeCameraId()) {
			camController.update();
		} else {
			// the followed planet stays at the origin and the scene turns about it
			orbitAngle += orbitSpeed * delta;
			// setToRotation takes degrees, and because the translation is multiplied on the right,
			// the model is first shifted by -orbitRadius / 100 on X and then turned about Y. For
			// planet 2 at speed 0 the angle grows by about 5.48 degrees a second.
			sceneInstance.transform.setToRotation(Vector3.Y, orbitAngle).translate(-orbitRadius / 100f, 0, 0);
		}
		modelBatch.begin(camera);
		modelBatch.render(sceneInstance, environment);
		modelBatch.end();
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void hide() {}

	@Override
	public void dispose() {
		// Only the two batches made in the constructor are released here; the texture and model
		// were taken from Assets.instance.manager.
		spriteBatch.dispose();
		modelBatch.dispose();
	}

	@Override
	public void pinchStop() {}

	/**
	 * Applies the current camera mode: it picks the input processor, sets the scene's translation,
	 * and rebuilds the camera so it looks at the origin from cameraPosition.
	 */
	public final void updateScene() {
		    if (lwpGdx.cameraType == lwpGdx.callback.getFreeCameraId()) {
		    	Gdx.input.setInputProcessor(inputMultiplexer);
				//сцена в начале координат
				float[] val = sceneInstance.transform.val;
				// Indices 12, 13 and 14 of the column-major libGDX matrix hold the translation, so
				// this clears it and keeps any rotation.
				val[12] = 0;
				val[13] = 0;
				val[14] = 0;
				sceneInstance.calculateTransforms();
				
				// Free mode always views from (14, 10, 0), replacing whatever position
				// applyPlanetParams left.
				cameraPosition.set(14, 10, 0); 
				// camController.cameraOffset is kept only while it lies strictly between -3 and
				// 1.2; any other value falls back to 0.
				if (camController.cameraOffset >= 1.2f || camController.cameraOffset <= -3) camController.cameraOffset = 0;
				
				currentPlanet = -1;
		    } else {
		        Gdx.input.setInputProcessor(touchHandler);
				//сдвиг сцены к выбранной планете
				float[] val = sceneInstance.transform.val;
				// This is the same shift render uses in planet mode; orbitRadius 250 gives -2.5 on
				// X.
				val[12] = -orbitRadius / 100f; 
				val[13] = 0; 
				val[14] = 0;
				sceneInstance.calculateTransforms();
				
				// Angles restart only when planetId differs from the last planet handled, so
				// running again with the same planet keeps the current orbitAngle and the spin
				// carries on.
				if (currentPlanet != lwpGdx.planetId) {
					moonAngle = 0; moonOffset = 0; cloudAngle = 0;
					rotationY = 0; spinRate = 0; spinAngle = 0;   
					orbitAngle = 0; orbitPhase = 0;
					currentPlanet = lwpGdx.planetId;
				}
		    }
		
		    camera.position.set(0, 0, 0);
		    camera.near = 0.01f;
		    camera.far = 100f;
		    camera.up.set(0, 1, 0);
		    // Position, up and view are reset and the camera is updated before the real position
		    // is applied, so lookAt below aims from cameraPosition with Y as up.
		    camera.view.idt();
		    camera.update();
		    camera.position.set(cameraPosition);
		    
		    //направляем камеру в начало координат
		    camera.lookAt(0, 0, 0);
		    
		    camera.fieldOfView = 20f;
		    camera.update();
	}
	
	//орбита, скорость и позиция камеры для выбранной планеты
	public final void applyPlanetParams() {
		// Each case sets orbitSpeed to (2000 + 50 × lwpGdx.speed) divided by a per-planet
		// constant; with speed 10, planet 2 gets 2500 / 365 ≈ 6.85 degrees a second. A planetId
		// outside 0 to 7 matches no case and leaves all three values unchanged.
		float speedStep = 50;
		int baseSpeed = 2_000;
		switch (lwpGdx.planetId) {
		case 0:
			orbitRadius = 158;
        	orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 88f;
        	cameraPosition.set(0.48999998f, 0.049f, -0.48999998f);
			break;
		case 1:
			orbitRadius = 208;
			orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 224f;
			cameraPosition.set(1.21f, 0.121f, -0.968f);
			break;
		case 2:
			orbitRadius = 250;
	    	orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 365f;
	    	cameraPosition.set(1.27f, 0.127f, -0.762f);
			break;
		case 3:
			orbitRadius = 328;
			orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 686f;
			cameraPosition.set(0.68000007f, 0.068f, -0.272f);
			break;
        case 4:
        	orbitRadius = 678;
        	orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 1_432f;
        	cameraPosition.set(4.2f, 0.42f, -0.84f);
			break;
		case 5:
			orbitRadius = 926;
			orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 2_075f;
			cameraPosition.set(3.5f, 0.7f, -0.7f);
			break;	
		case 6:
			orbitRadius = 1_269;
			orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 3_066f;
			cameraPosition.set(2, 0.4f, -0.2f);
			break;
		case 7: 
			orbitRadius = 1_496;
			orbitSpeed = (baseSpeed + speedStep*lwpGdx.speed) / 6_011f;
			cameraPosition.set(2, 0.4f, -0.1f);
			break;
		}
	}
}
