/*
 * Draws a live-wallpaper island scene in a day or night variant inside a fixed 1440 by 717 world,
 * choosing the variant from shared preferences and the current hour. Engine setup builds a camera
 * whose width follows the screen's aspect ratio, and onCreateScene calls loadScene, which clears
 * the scene, empties the single texture atlas, refills it with one variant's images and attaches
 * sprites back to front. On each later resume, reloadScene rebuilds only if the chosen variant
 * changed. Home-screen offsets pan the camera across the world width, and the nested sprite
 * classes move the clouds, ship and comet and wrap them around the scene.
 */
package ru.torvitec.wallpaper.free;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.util.math.MathUtils;

public class IslandWallpaperService extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
   public static final String PREFS_NAME = "Island_prefs";
   public static final float SCENE_HEIGHT = 717.0F;
   public static final float SCENE_WIDTH = 1440.0F;
   public static final String TAG = "Wallpaper";
   /**
    * Created in onCreateEngineOptions, resized in onSurfaceChanged and panned horizontally in
    * onOffsetsChanged.
    */
   private Camera mCamera;
   /**
    * Four regions whose indexes match the four Cloud objects built in loadDayScene and
    * loadNightScene.
    */
   private ITiledTextureRegion[] mCloudsTexture;
   private ITiledTextureRegion mCometTexture;
   private ITiledTextureRegion mFireTexture;
   private ITextureRegion mIslandTexture;
   private SharedPreferences mPrefs;
   private Scene mScene;
   /**
    * Raw "HHmm" strings from preferences; only their hour part affects the result.
    */
   private String mSceneChangeSunriseTime;
   private String mSceneChangeSunsetTime;
   private String mSettingsSceneTime;
   private ITiledTextureRegion mShipTexture;
   private ITextureRegion mSkyTexture;
   /**
    * One atlas shared by both variants; it is unloaded and refilled on every day/night switch.
    */
   private BitmapTextureAtlas mTextureAtlas;
   private ITextureRegion mWaterTexture;
   /**
    * Last horizontal wallpaper offset, kept so onSurfaceChanged can restore the same pan after a
    * resize.
    */
   private float mXOffset = 0.0F;
   /**
    * Holds "day" or "night"; reloadScene compares it before and after updateSceneTime to decide
    * whether to rebuild.
    */
   private String mSceneTime = "day";
   /**
    * Set only after onCreateScene, so onResume never touches mScene or the atlas before they
    * exist.
    */
   private boolean mIsSceneFirstLoaded = false;
   /**
    * Stays true until an offset event reports a non-zero step, and picks how onSurfaceChanged
    * centres the camera.
    */
   private boolean mIsPreview = true;

   /**
    * Fixes the camera height at 717 world units and scales its width by the screen ratio, e.g.
    * 1920 by 1080 gives 717 × 1.778 ≈ 1274.7. The resolution policy uses the same ratio, so the
    * view fills the screen.
    */
   public EngineOptions onCreateEngineOptions() {
      float screenWidth = this.getResources().getDisplayMetrics().widthPixels;
      float screenHeight = this.getResources().getDisplayMetrics().heightPixels;
      float dw = screenWidth / screenHeight;
      float w = SCENE_HEIGHT * dw;
      this.mCamera = new Camera(0.0F, 0.0F, w, SCENE_HEIGHT);
      // Preferences must be ready here because onCreateScene reads them through updateSceneTime.
      this.mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
      this.mPrefs.registerOnSharedPreferenceChangeListener(this);
      return new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(w, SCENE_HEIGHT), this.mCamera);
   }

   /**
    * Sets mSceneTime from the "time_of_day_settings" value: "night" forces night, "auto" compares
    * hours, and anything else gives day. For auto with sunset 2200 and sunrise 0700, hour 23 gives
    * night (23 ≥ 22), hour 10 gives day (10 < 22, 10 ≥ 7), and hour 3 gives night.
    */
   private void updateSceneTime() {
      this.mSettingsSceneTime = this.mPrefs.getString("time_of_day_settings", "day");
      if (this.mSettingsSceneTime.equals("auto")) {
         this.mSceneChangeSunsetTime = this.mPrefs.getString("sunset_time", "2200");
         this.mSceneChangeSunriseTime = this.mPrefs.getString("sunrise_time", "0700");
         SimpleDateFormat dfmt = new SimpleDateFormat("HHmm");

         Date dateSunset;
         Date dateSunrise;
         try {
            dateSunset = dfmt.parse(this.mSceneChangeSunsetTime);
            dateSunrise = dfmt.parse(this.mSceneChangeSunriseTime);
         } catch (ParseException e) {
            dateSunset = new Date();
            dateSunrise = new Date();
         }

         Date thisTime = new Date();
         // Only whole hours are compared, so a sunset of 2230 already switches to night at 22:00.
         if(thisTime.getHours() >= dateSunset.getHours()) {
            this.mSceneTime = "night";
         } else if(thisTime.getHours() >= dateSunrise.getHours()) {
            this.mSceneTime = "day";
         } else {
            this.mSceneTime = "night";
         }
      } else if(this.mSettingsSceneTime.equals("night")) {
         this.mSceneTime = "night";
      } else {
         this.mSceneTime = "day";
      }

   }

   /**
    * Always rebuilds. Sprites are disposed before the atlas is unloaded, and new regions are
    * loaded before any sprite uses them. Because updateSceneTime only yields "day" or "night",
    * exactly one branch runs.
    */
   private void loadScene() {
      this.updateSceneTime();
      if(this.mSceneTime.equals("day")) {
         this.clearScene();
         this.clearTextureAtlases();
         this.loadDayTextures();
         this.loadDayScene();
      }

      if(this.mSceneTime.equals("night")) {
         this.clearScene();
         this.clearTextureAtlases();
         this.loadNightTextures();
         this.loadNightScene();
      }

   }

   /**
    * Works like loadScene but skips the costly atlas reload when the variant is unchanged. For
    * example, if the setting changed from day to night while away, the last value "day" differs
    * from "night" and the night scene is built.
    */
   private void reloadScene() {
      String mLastSceneTime = this.mSceneTime;
      this.updateSceneTime();
      if(!mLastSceneTime.equals(this.mSceneTime)) {
         if(this.mSceneTime.equals("day")) {
            this.clearScene();
            this.clearTextureAtlases();
            this.loadDayTextures();
            this.loadDayScene();
         }

         if(this.mSceneTime.equals("night")) {
            this.clearScene();
            this.clearTextureAtlases();
            this.loadNightTextures();
            this.loadNightScene();
         }
      }

   }

   /**
    * Creates only the empty atlas; images are added later by the day or night loaders. The base
    * path makes "day/sky.jpg" resolve to "gfx/day/sky.jpg".
    */
   public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
      BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
      this.mTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
      pOnCreateResourcesCallback.onCreateResourcesFinished();
   }

   /**
    * Holds the engine lock so the update thread cannot walk the children while they are detached.
    * The matcher disposes each entity and returns true, so every child is removed.
    */
   private void clearScene() {
      org.andengine.engine.Engine.EngineLock engineLock = this.getEngine().getEngineLock();
      engineLock.lock();
      this.mScene.detachChildren(new IEntity.IEntityMatcher() {
         public boolean matches(IEntity pEntity) {
            pEntity.dispose();
            return true;
         }
      });
      engineLock.unlock();
   }

   /**
    * Attach order sets draw order: sky, clouds, water, ship, then island on top.
    */
   private void loadDayScene() {
      VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
      Sprite mSky = new Sprite(0.0F, -1.0F, this.mSkyTexture, vertexBufferObjectManager);
      mSky.setIgnoreUpdate(true);
      mSky.setChildrenIgnoreUpdate(true);
      // Scaling doubles the sky from its top-left corner, so its origin stays at the scene's top
      // edge.
      mSky.setScaleCenter(0.0F, 0.0F);
      mSky.setScale(2.0F);
      this.mScene.attachChild(mSky);
      // Clouds drift right at 10, 7, 6 and 8 world units per second.
      Cloud[] mClouds = new Cloud[]{new Cloud(114.0F, 110.0F, this.mCloudsTexture[0], vertexBufferObjectManager, 10.0F), new Cloud(247.0F, 88.0F, this.mCloudsTexture[1], vertexBufferObjectManager, 7.0F), new Cloud(303.0F, 119.0F, this.mCloudsTexture[2], vertexBufferObjectManager, 6.0F), new Cloud(587.0F, 180.0F, this.mCloudsTexture[3], vertexBufferObjectManager, 8.0F)};
      for(Cloud mCloud : mClouds) {
         this.mScene.attachChild(mCloud);
      }

      // Dithering is switched on just before this sprite draws.
      Sprite mWater = new Sprite(0.0F, 369.0F, this.mWaterTexture, vertexBufferObjectManager) {
         protected void preDraw(GLState pGLState, Camera pCamera) {
            pGLState.enableDither();
            super.preDraw(pGLState, pCamera);
         }
      };
      // Static sprites skip per-frame updates.
      mWater.setIgnoreUpdate(true);
      mWater.setChildrenIgnoreUpdate(true);
      this.mScene.attachChild(mWater);
      // The ship starts just past the left edge and moves right at 3 units per second.
      Ship mShip = new Ship(-this.mShipTexture.getWidth(), 356.0F, this.mShipTexture, vertexBufferObjectManager, 3.0F);
      this.mScene.attachChild(mShip);
      Sprite mIsland = new Sprite(399.0F, 254.0F, this.mIslandTexture, vertexBufferObjectManager);
      mIsland.setIgnoreUpdate(true);
      mIsland.setChildrenIgnoreUpdate(true);
      this.mScene.attachChild(mIsland);
   }

   /**
    * Same layers as the day scene, plus a comet between sky and clouds and an animated fire above
    * the island; the third cloud starts at x 51 instead.
    */
   private void loadNightScene() {
      VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
      Sprite mSky = new Sprite(0.0F, -1.0F, this.mSkyTexture, vertexBufferObjectManager) {
         protected void preDraw(GLState pGLState, Camera pCamera) {
            pGLState.enableDither();
            super.preDraw(pGLState, pCamera);
         }
      };
      mSky.setIgnoreUpdate(true);
      mSky.setChildrenIgnoreUpdate(true);
      mSky.setScaleCenter(0.0F, 0.0F);
      mSky.setScale(2.0F);
      this.mScene.attachChild(mSky);
      // The comet starts fully above the top edge and is drawn at 1.5 times size from its top-left
      // corner.
      Comet mComet = new Comet(300.0F, -this.mCometTexture.getHeight(), this.mCometTexture, vertexBufferObjectManager);
      mComet.setScaleCenter(0.0F, 0.0F);
      mComet.setScale(1.5F);
      this.mScene.attachChild(mComet);
      Cloud[] mClouds = new Cloud[]{new Cloud(129.0F, 110.0F, this.mCloudsTexture[0], vertexBufferObjectManager, 10.0F), new Cloud(257.0F, 88.0F, this.mCloudsTexture[1], vertexBufferObjectManager, 7.0F), new Cloud(51.0F, 119.0F, this.mCloudsTexture[2], vertexBufferObjectManager, 6.0F), new Cloud(587.0F, 180.0F, this.mCloudsTexture[3], vertexBufferObjectManager, 8.0F)};
      for(Cloud mCloud : mClouds) {
         this.mScene.attachChild(mCloud);
      }

      Sprite mWater = new Sprite(0.0F, 369.0F, this.mWaterTexture, vertexBufferObjectManager) {
         protected void preDraw(GLState pGLState, Camera pCamera) {
            pGLState.enableDither();
            super.preDraw(pGLState, pCamera);
         }
      };
      mWater.setIgnoreUpdate(true);
      mWater.setChildrenIgnoreUpdate(true);
      this.mScene.attachChild(mWater);
      Ship mShip = new Ship(-this.mShipTexture.getWidth(), 356.0F, this.mShipTexture, vertexBufferObjectManager, 3.0F);
      this.mScene.attachChild(mShip);
      Sprite mIsland = new Sprite(399.0F, 254.0F, this.mIslandTexture, vertexBufferObjectManager);
      mIsland.setIgnoreUpdate(true);
      mIsland.setChildrenIgnoreUpdate(true);
      this.mScene.attachChild(mIsland);
      AnimatedSprite mFire = new AnimatedSprite(645.0F, 328.0F, this.mFireTexture, vertexBufferObjectManager);
      // Loops the fire's frames at 70 ms each.
      mFire.animate(70L);
      this.mScene.attachChild(mFire);
   }

   /**
    * Unloads the atlas and drops its sources so the next loader starts with an empty atlas;
    * System.gc only asks for a collection.
    */
   private void clearTextureAtlases() {
      this.mTextureAtlas.unload();
      this.mTextureAtlas.clearTextureAtlasSources();
      System.gc();
   }

   private void loadDayTextures() {
      // Added first at the atlas origin, so it lies under every region added after it.
      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "blank_2048x2048.png", 0, 0);
      // Each region sits at a fixed pixel position, e.g. day water at (5, 795); changing an
      // image's size means checking it still fits without overlapping its neighbours.
      this.mSkyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "day/sky.jpg", 961, 5);
      this.mWaterTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "day/water.jpg", 5, 795);
      this.mIslandTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "day/island.png", 335, 5);
      // Regions are 1 by 1 tiled so the AnimatedSprite subclasses Cloud and Ship can use them.
      this.mCloudsTexture = new ITiledTextureRegion[]{BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "day/cloud_1.png", 5, 453, 1, 1), BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "day/cloud_2.png", 1040, 198, 1, 1), BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "day/cloud_3.png", 5, 198, 1, 1), BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "day/cloud_4.png", 5, 5, 1, 1)};
      this.mShipTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "day/ship.png", 335, 159, 1, 1);
      // Uploads the atlas only after all sources are added.
      this.mTextureAtlas.load();
   }

   private void loadNightTextures() {
      BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "blank_2048x2048.png", 0, 0);
      this.mSkyTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "night/sky.jpg", 335, 5);
      this.mIslandTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "night/island.png", 1082, 250);
      this.mCloudsTexture = new ITiledTextureRegion[]{BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "night/cloud_1.png", 5, 454, 1, 1), BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "night/cloud_2.png", 1069, 5, 1, 1), BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "night/cloud_3.png", 5, 199, 1, 1), BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "night/cloud_4.png", 5, 5, 1, 1)};
      this.mShipTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "night/ship.png", 1082, 407, 1, 1);
      // Fire is split into 15 frames in one row; the comet below is split into 6 × 6 = 36 frames.
      this.mFireTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "night/fire.png", 5, 718, 15, 1);
      this.mCometTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mTextureAtlas, this, "night/comet.png", 1450, 795, 6, 6);
      this.mWaterTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTextureAtlas, this, "night/water.jpg", 5, 795);
      this.mTextureAtlas.load();
   }

   /**
    * Sets a black background and builds the first scene. The first-load flag is set only
    * afterwards, so onResume cannot rebuild during creation.
    */
   public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
      this.mScene = new Scene();
      this.mScene.setBackground(new Background(0.0F, 0.0F, 0.0F));
      this.loadScene();
      this.mIsSceneFirstLoaded = true;
      pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
   }

   /**
    * Recomputes the camera width for the new surface, e.g. portrait 1080 by 1920 gives 717 ×
    * 0.5625 ≈ 403.3.
    */
   public void onSurfaceChanged(int pWidth, int pHeight) {
      float dw = (float)pWidth / pHeight;
      float w = SCENE_HEIGHT * dw;
      this.mCamera.set(0.0F, 0.0F, w, SCENE_HEIGHT);
      if(this.mIsPreview) {
         // In preview the view is centred at x 720, the middle of the 1440-wide world.
         this.mCamera.setCenter(720.0F, this.mCamera.getCenterY());
      } else {
         // Maps offset 0 to a left edge at 0 and offset 1 to a left edge at 1440 minus the width.
         // With width 403.3 and offset 0.5, the correction is 720 − 201.65 = 518.35, and the
         // centre comes out at 720.
         float cameraCorrection = this.mXOffset * SCENE_WIDTH - this.mXOffset * this.mCamera.getWidth();
         this.mCamera.setCenter(cameraCorrection + this.mCamera.getWidth() / 2.0F, this.mCamera.getCenterY());
      }

      super.onSurfaceChanged(pWidth, pHeight);
   }

   /**
    * Rebuilds only after the first scene exists, then resumes the game if it is still paused after
    * the base resume.
    */
   protected synchronized void onResume() {
      if(this.mIsSceneFirstLoaded) {
         this.reloadScene();
      }

      super.onResume();
      if(this.isGamePaused()) {
         this.onResumeGame();
      }

   }

   /**
    * A zero offset step is treated as preview. The camera still pans with the given offset, using
    * the same mapping as onSurfaceChanged.
    */
   protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
      if(pXOffsetStep != 0.0F) {
         this.mIsPreview = false;
      } else {
         this.mIsPreview = true;
      }

      this.mXOffset = pXOffset;
      float cameraCorrection = pXOffset * SCENE_WIDTH - pXOffset * this.mCamera.getWidth();
      this.mCamera.setCenter(cameraCorrection + this.mCamera.getWidth() / 2.0F, this.mCamera.getCenterY());
      super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
   }

   /**
    * The scene is already built in onCreateScene, so this only reports completion.
    */
   public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
      pOnPopulateSceneCallback.onPopulateSceneFinished();
   }

   /**
    * Nothing happens here; changed settings take effect on the next onResume through reloadScene.
    */
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
   }

   /**
    * Sails right at a constant speed. After passing the right edge it waits off the left edge for
    * a random 60 to 300 seconds, then sets off again.
    */
   private static class Ship extends AnimatedSprite {
      private long mLastTime;
      private int mRandomPeriod;
      private final PhysicsHandler mPhisicsHandler;
      private final float mVelocityX;

      public Ship(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, float pVelocityX) {
         super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
         // With zero time and zero period, the wait check passes at once, so the ship moves from
         // the start.
         this.mLastTime = 0L;
         this.mRandomPeriod = 0;
         this.mPhisicsHandler = new PhysicsHandler(this);
         this.registerUpdateHandler(this.mPhisicsHandler);
         this.mPhisicsHandler.setVelocity(pVelocityX, 0.0F);
         this.mVelocityX = pVelocityX;
      }

      protected void onManagedUpdate(float pSecondsElapsed) {
         // mX is the entity's own position field; placing it at minus the width hides the ship
         // just off the left edge.
         if(this.mX > SCENE_WIDTH) {
            this.mX = -this.getWidth();
            this.mPhisicsHandler.setVelocityX(0.0F);
            this.mLastTime = System.currentTimeMillis();
            this.mRandomPeriod = MathUtils.random(60000, 300000);
         }

         // Until the random period, e.g. 120000 ms, has passed, the speed stays 0; after that it
         // is set again each frame.
         if(System.currentTimeMillis() - this.mLastTime > this.mRandomPeriod) {
            this.mPhisicsHandler.setVelocityX(this.mVelocityX);
         }

         super.onManagedUpdate(pSecondsElapsed);
      }
   }

   /**
    * Drifts right and jumps back to just off the left edge as soon as it passes the right edge,
    * with no pause.
    */
   private static class Cloud extends AnimatedSprite {
      private final PhysicsHandler mPhisicsHandler;

      public Cloud(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, float pVelocityX) {
         super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
         this.mPhisicsHandler = new PhysicsHandler(this);
         this.registerUpdateHandler(this.mPhisicsHandler);
         this.mPhisicsHandler.setVelocity(pVelocityX, 0.0F);
      }

      protected void onManagedUpdate(float pSecondsElapsed) {
         if(this.mX > SCENE_WIDTH) {
            this.mX = -this.getWidth();
         }

         super.onManagedUpdate(pSecondsElapsed);
      }

      protected void preDraw(GLState pGLState, Camera pCamera) {
         pGLState.enableDither();
         super.preDraw(pGLState, pCamera);
      }
   }

   /**
    * Falls diagonally once, playing its frames once. When its bottom passes y 372 it is moved
    * above the top at a random x from 50 to 1000 and rests for 50 to 70 seconds before falling
    * again.
    */
   private static class Comet extends AnimatedSprite {
      private static final long ANIMATION_SPEED = 120L;
      private static final int COMET_X_END = 1000;
      private static final int COMET_X_START = 50;
      private static final int STILL_PERIOD_END = 70000;
      private static final int STILL_PERIOD_START = 50000;
      private static final float VELOCITY_X = 31.499998F;
      /**
       * At 75 units per second a fall of 372 units takes about 4.96 s, moving the comet about 156
       * units right at 31.5 units per second.
       */
      private static final float VELOCITY_Y = 75.0F;
      private long mLastTime = 0L;
      private int mRandomPeriod = 0;
      /**
       * Makes the restart happen only once per rest, so the one-shot animation is not replayed
       * every frame.
       */
      private boolean mIsPaused = false;
      private final PhysicsHandler mPhisicsHandler;

      public Comet(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
         super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
         this.mPhisicsHandler = new PhysicsHandler(this);
         this.registerUpdateHandler(this.mPhisicsHandler);
         this.mPhisicsHandler.setVelocity(VELOCITY_X, VELOCITY_Y);
         this.animate(ANIMATION_SPEED, false);
      }

      protected void onManagedUpdate(float pSecondsElapsed) {
         if(this.mY + this.getHeight() > 372.0F) {
            this.mY = -this.getHeight();
            this.mX = MathUtils.random(COMET_X_START, COMET_X_END);
            this.mPhisicsHandler.setVelocity(0.0F, 0.0F);
            this.mLastTime = System.currentTimeMillis();
            this.mRandomPeriod = MathUtils.random(STILL_PERIOD_START, STILL_PERIOD_END);
            this.mIsPaused = true;
         }

         // After the rest, the comet restores its velocity and replays its frames once, without
         // looping.
         if(this.mIsPaused && System.currentTimeMillis() - this.mLastTime > this.mRandomPeriod) {
            this.mPhisicsHandler.setVelocity(VELOCITY_X, VELOCITY_Y);
            this.animate(ANIMATION_SPEED, false);
            this.mIsPaused = false;
         }

         super.onManagedUpdate(pSecondsElapsed);
      }
   }
}
