package com.welviNex.SolarSystem3D;

import b.c.a.l;
import b.c.a.o.a.h;
import b.c.a.q.g;
import b.c.a.q.p.j;
import b.c.a.q.q.c;
import b.c.a.q.q.f;
import b.c.a.q.q.j.b_2;
import b.c.a.q.q.j.e;
import b.c.a.r.a_2;
import b.c.a.s.i;

import com.badlogic.gdx.math.Matrix4;

/**
 * Wallpaper scene with a scrolling star background, the scene model and a camera. When cameraType
 * equals getFreeCameraId() the scene stays at the origin and the background pans with drags.
 * Otherwise the scene is shifted so the camera follows the chosen planet.
 */
public class WallpaperScreen implements l, a_2.c, Data
{
	public LwpGdx lwpGdx;
	//Флаг паузы экрана
	public boolean paused = false;
	public boolean hasStarted = false;
	public j spriteBatch;
	public f modelBatch;
	public g camera;
	public CamController camController;
	public b.c.a.q.q.g sceneInstance;
	public ParallaxBG parallaxBg;
	public c environment;
    public a_2 touchHandler;
    public i cameraPosition = new i();
    public Matrix4 projectionMatrix;
    public b.c.a.i inputMultiplexer;
    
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
    public int currentPlanet;
    public int frameCount = 0;
    public int speedLimit = 50;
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
		spriteBatch = new j();
		
		b.c.a.q.j tex = Assets.instance.manager.a("stars.jpg", b.c.a.q.j.class);
		b.c.a.q.p.l region = new b.c.a.q.p.l(tex);
		parallaxBg = new ParallaxBG(region);

        modelBatch = new f();
        
		camera = new g(20, ((h)b.a.a.b.a_2.g).b_4, ((h)b.a.a.b.a_2.g).c_2);
        camController = new CamController(camera);
        
        environment = new c();
    	
        //фоновый свет, белый
    	b_2 ambient = new b_2(b_2.k);
    	b.c.a.q.a_2 ambientColor = ambient.e;
    	ambientColor.a = 1f;
    	ambientColor.b_4 = 1f;
    	ambientColor.c = 1f;
    	ambientColor.d = 1f;
    	ambientColor.a();
		environment.a(ambient);
		
		//направленный свет
		b.c.a.q.q.k.c light = new b.c.a.q.q.k.c();
		b.c.a.q.a_2 lightColor = b.c.a.q.a_2.f;
		if (lightColor != null)
			light.a.a(lightColor);
		i direction = light.b;
		direction.b_4 = 0;
		direction.c = 0;
		direction.d = 0;
		direction.b();
		b.c.a.q.q.b_2 attributes = environment;
		e lights = (e) attributes.a(e.f);
		if (lights == null) {
			lights = new e();
			attributes.a(lights);
		}
		// The light goes into the environment's existing lights entry, which is created and
		// registered only when the lookup returns null.
		lights.e.add(light);
        
		Assets assets = Assets.instance;
		b.c.a.q.q.e model = assets.sceneModel = assets.manager.a("scene.g3db", b.c.a.q.q.e.class);
		sceneInstance = new b.c.a.q.q.g(model);
		//смешивание GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA для материала 11
		sceneInstance.a.get(11).a(new b.c.a.q.q.j.a_2(770, 771));
		
		//CAMERA=========================================================
		currentPlanet = lwpGdx.planetId;
		// applyPlanetParams must run before updateScene, because updateScene reads orbitRadius and
		// cameraPosition, which would still be zero here.
		applyPlanetParams();
		updateScene();
		
		// The touch handler starts as the only input target; updateScene switches to the
		// multiplexer only in free-camera mode.
		touchHandler = new a_2(this);
		inputMultiplexer = new b.c.a.i();
		inputMultiplexer.b.add(touchHandler);
		inputMultiplexer.b.add(camController);
		b.a.a.b.a_2.i_3.a(touchHandler);
	}
	
	//TOUCH HANDLER===============================================
	
	@Override
	public boolean a(float x, float y) {
		return false;
	}

	@Override
	public boolean a(float startX, float startY, final float offsetX,
			final float offsetY) {
		// Panning happens only with the free camera, and the background moves opposite to the
		// drag. Each axis wraps when it passes either bound, so the offset stays within the
		// background's own size.
		if (lwpGdx.cameraType == lwpGdx.callback.getFreeCameraId()) {
			parallaxBg.offsetX += -offsetX;
			parallaxBg.offsetY += -offsetY;
			
			//фон двигается по кругу в пределах своих размеров
			if (parallaxBg.offsetX >= parallaxBg.width)
				parallaxBg.offsetX = 0;
			else if (parallaxBg.offsetX <= -parallaxBg.width + ((h) b.a.a.b.a_2.g).b_4) 
				parallaxBg.offsetX = ((h) b.a.a.b.a_2.g).b_4;

			if (parallaxBg.offsetY >= parallaxBg.height)
				parallaxBg.offsetY = 0;
			else if (parallaxBg.offsetY <= -parallaxBg.height + ((h) b.a.a.b.a_2.g).c_2) 
				parallaxBg.offsetY = ((h) b.a.a.b.a_2.g).c_2;
		}
		return false;
	}

	@Override
	public boolean a(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean b(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean a(float screenX, float screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean b(float screenX, float screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean c(float screenX, float screenY, int count, int button) {
		//двойной тап открывает настройки
		if (count >= 2) {
			if (lwpGdx.doubleTap)
				lwpGdx.callback.openSettings();
		}
		return false;
	}

	@Override
	public boolean a(b.c.a.s.h initialPointer1, b.c.a.s.h initialPointer2,
			b.c.a.s.h pointer1, b.c.a.s.h pointer2) {
		return false;
	}
	//END TOUCH HANDLER===============================================
	
	@Override
	public void a(int width, int height) {
		// The background is sized from the longer side so it covers both orientations. For
		// example, 1080x1920 gives size 1920 and a background width of about 4369.1. Offsets reset
		// to 0 so the wrap bounds start from the new size.
		float size;
        if(width > height)
            size = width;
        else
            size = height;
		parallaxBg.width = size * 2.2755556f; 
		parallaxBg.height = size;
		parallaxBg.offsetX = 0; parallaxBg.offsetY = 0;
		//
		g camera = this.camera;
		camera.j = width;
		camera.k = height;
		camera.a();
		
		projectionMatrix = new Matrix4();
		projectionMatrix.a(0, 0, width, height);
		j spriteBatch = this.spriteBatch;
		Matrix4 projectionMatrix = this.projectionMatrix;
		if (spriteBatch.f_3) spriteBatch.l();
		spriteBatch.h.b(projectionMatrix);
		if (spriteBatch.f_3) spriteBatch.m();
	}

	//LIBGDX Screen Methods
	
	@Override
	public void b() {
		paused = true;
	}

	@Override
	public void show() {
		paused = false;
		hasStarted = false;
	}

	@Override
	public void a() {}

	public final void updateScene() {
		    if (lwpGdx.cameraType == lwpGdx.callback.getFreeCameraId()) {
		    	b.a.a.b.a_2.i_3.a(inputMultiplexer);
				b.c.a.q.q.g scene = sceneInstance;
				//сцена в начале координат
				float[] val = scene.d.b_4;
				val[12] = 0;
				val[13] = 0;
				val[14] = 0;
				scene.a();
				
				cameraPosition.a(14, 10, 0); 
				// cameraOffset is kept strictly between -3 and 1.2; any value outside that range
				// is reset to 0 on entering free mode.
				if (camController.cameraOffset >= 1.2f || camController.cameraOffset <= -3) camController.cameraOffset = 0;
				
				// -1 marks that no planet is followed. Unless planetId is also -1, switching back
				// to planet mode then resets the orbit and rotation state.
				currentPlanet = -1;
		    } else {
		        b.a.a.b.a_2.i_3.a(touchHandler);
				b.c.a.q.q.g scene = sceneInstance;
				//сдвиг сцены к выбранной планете
				float[] val = scene.d.b_4;
				// This moves the chosen planet's orbit toward the origin. For example, planet 2
				// with orbitRadius 250 gives an x shift of -2.5.
				val[12] = -orbitRadius / 100f; 
				val[13] = 0; 
				val[14] = 0;
				scene.a();
				
				// Angles reset only when the planet changes, so a settings change that keeps the
				// same planet keeps the animation where it was.
				if (currentPlanet != lwpGdx.planetId) {
					moonAngle = 0; moonOffset = 0; cloudAngle = 0;
					rotationY = 0; spinRate = 0; spinAngle = 0;   
					orbitAngle = 0; orbitPhase = 0;
					currentPlanet = lwpGdx.planetId;
				}
		    }
		
		    g camera = this.camera;
		    camera.a.a(0, 0, 0);
		    camera.h = 0.01f;
		    camera.i = 100f;
		    camera.c.a(0, 1, 0);
		    camera.e.a();
		    camera.a();
		    camera.a.a(cameraPosition);
		    
		    //направляем камеру в начало координат
		    i tmp = camera.m;
		    tmp.b_4 = 0;
		    tmp.c = 0;
		    tmp.d = 0;
		    tmp.f(camera.a);
		    tmp.b();
		    if (!camera.m.a()) {
		    	float dot = camera.m.c(camera.c);
		    	if (Math.abs(dot - 1f) < 1e-09f) {
		    		camera.c.e(camera.b_4);
		    		camera.c.a(-1f);
		    	} else if (Math.abs(dot + 1f) < 1e-09f) {
		    		camera.c.e(camera.b_4);
		    	}
		    	camera.b_4.e(camera.m);
		    	camera.m.e(camera.b_4);
		    	camera.m.b(camera.c);
		    	camera.m.b();
		    	camera.c.e(camera.m);
		    	camera.c.b(camera.b_4);
		    	camera.c.b();
		    }
		    
		    camera.n = 20f;
		    camera.a();
	}
	
	//орбита, скорость и позиция камеры для выбранной планеты
	public final void applyPlanetParams() {
		float k = 50;
		int y = 2_000;
		switch (lwpGdx.planetId) {
		case 0:
			orbitRadius = 158;
        	orbitSpeed = (y + k*lwpGdx.speed) / 88f;
        	cameraPosition.a(0.48999998f, 0.049f, -0.48999998f);
			break;
		case 1:
			orbitRadius = 208;
			orbitSpeed = (y + k*lwpGdx.speed) / 224f;
			cameraPosition.a(1.21f, 0.121f, -0.968f);
			break;
		case 2:
			orbitRadius = 250;
	    	orbitSpeed = (y + k*lwpGdx.speed) / 365f;
	    	cameraPosition.a(1.27f, 0.127f, -0.762f);
			break;
		case 3:
			orbitRadius = 328;
			orbitSpeed = (y + k*lwpGdx.speed) / 686f;
			cameraPosition.a(0.68000007f, 0.068f, -0.272f);
			break;
        case 4:
        	orbitRadius = 678;
        	orbitSpeed = (y + k*lwpGdx.speed) / 1_432f;
        	cameraPosition.a(4.2f, 0.42f, -0.84f);
			break;
		case 5:
			orbitRadius = 926;
			orbitSpeed = (y + k*lwpGdx.speed) / 2_075f;
			cameraPosition.a(3.5f, 0.7f, -0.7f);
			break;	
		case 6:
			orbitRadius = 1_269;
			orbitSpeed = (y + k*lwpGdx.speed) / 3_066f;
			cameraPosition.a(2, 0.4f, -0.2f);
			break;
		case 7: 
			orbitRadius = 1_496;
			orbitSpeed = (y + k*lwpGdx.speed) / 6_011f;
			cameraPosition.a(2, 0.4f, -0.1f);
			break;
		}
	}
}
