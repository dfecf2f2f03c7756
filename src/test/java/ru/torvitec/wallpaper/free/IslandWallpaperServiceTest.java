/*
 * Checks the wallpaper's scene and camera under Robolectric. Each test stores preferences, then
 * starts the service and shows it as the system would through IslandWallpaperRun.show. It then
 * reads the camera and the scene's children by index, moving time on with
 * IslandWallpaperRun.runFrames. The child count tells day from night, eight against ten, and the
 * night scene has an extra child at index 1 and one at the end. Before each test the default time
 * zone is set so that local time reads 10:30, and it is restored after.
 */
package ru.torvitec.wallpaper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class IslandWallpaperServiceTest {
   /**
    * Tolerance for positions that move by float steps each frame.
    */
   private static final float DELTA = 0.05F;
   private static final long DAY_MILLIS = 24 * 3600 * 1000L;
   private static final int DAY_CHILDREN = 8;
   private static final int NIGHT_CHILDREN = 10;

   private final TimeZone mTimeZone = TimeZone.getDefault();
   private IslandWallpaperService mService;
   private WallpaperService.Engine mEngine;

   @Before
   public void setLocalTimeToHalfPastTen() {
      // The service reads the real clock: a zone in which it is now 10:30 makes the time-of-day rule testable at any hour.
      int offset = (int) Math.floorMod(10 * 3600 * 1000L + 30 * 60 * 1000L - System.currentTimeMillis() % DAY_MILLIS, DAY_MILLIS);
      // offset is the gap from the current UTC time of day to 10:30, brought into one day and kept
      // within ±12 h. For example, at 22:00 UTC the gap of -11.5 h becomes 12.5 h, then -11.5 h
      // again, and 22:00 − 11:30 gives 10:30 local.
      TimeZone.setDefault(new SimpleTimeZone(offset > DAY_MILLIS / 2 ? offset - (int) DAY_MILLIS : offset, "10:30"));
   }

   @After
   public void restoreTimeZone() {
      TimeZone.setDefault(this.mTimeZone);
   }

   /**
    * Tests store preferences before calling this when the first scene must use them.
    */
   private void start() {
      this.mService = Robolectric.setupService(IslandWallpaperService.class);
      this.mEngine = IslandWallpaperRun.show(this.mService, 1920, 1080);
   }

   private void store(String key, String value) {
      // commit writes synchronously, so the value is there when the service next reads the
      // preferences.
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
   }

   /**
    * Hiding then showing is what makes the service read the settings again; a stored pick has no
    * effect before it.
    */
   private void showAgain() {
      this.mEngine.onVisibilityChanged(false);
      this.mEngine.onVisibilityChanged(true);
   }

   private Scene scene() {
      return this.mService.getEngine().getScene();
   }

   private Sprite child(int index) {
      return (Sprite) this.scene().getChildByIndex(index);
   }

   private Camera camera() {
      return this.mService.getEngine().getCamera();
   }

   private void assertAt(float x, float y, Sprite sprite) {
      assertEquals(x, sprite.getX(), DELTA);
      assertEquals(y, sprite.getY(), DELTA);
   }

   private void assertXs(float[] xs, int first) {
      for (int i = 0; i < xs.length; i++) {
         assertEquals("child " + (first + i), xs[i], this.child(first + i).getX(), DELTA);
      }
   }

   @Test
   public void startsWithTheDayScene() {
      this.start();
      // The camera height is fixed at 717 and its width follows the surface's aspect: 717 × 1920 /
      // 1080 ≈ 1274.7.
      assertEquals(717.0F, this.camera().getHeight(), DELTA);
      assertEquals(717.0F * 1920 / 1080, this.camera().getWidth(), DELTA);
      assertEquals(DAY_CHILDREN, this.scene().getChildCount());
      assertAt(0, -1, this.child(0));
      // Width is the unscaled region width; at scale 2 this child spans 1440, the world width also
      // seen in child 5 and in the offset test.
      assertEquals(2.0F, this.child(0).getScaleX(), 0);
      assertEquals(720.0F, this.child(0).getWidth(), 0);
      assertXs(new float[] {114, 247, 303, 587}, 1);
      assertAt(0, 369, this.child(5));
      assertEquals(1440.0F, this.child(5).getWidth(), 0);
      assertAt(-120, 356, this.child(6));
      assertAt(399, 254, this.child(7));
      // In 2 s children 1 to 4 move at 10, 7, 6 and 8 a second, child 5 stays, and child 6 moves
      // at 3 a second.
      IslandWallpaperRun.runFrames(2);
      assertXs(new float[] {114 + 20, 247 + 14, 303 + 12, 587 + 16, 0, -120 + 6}, 1);
   }

   @Test
   public void nightSceneHasTheCometAndTheFire() {
      this.store("time_of_day_settings", "night");
      this.start();
      assertEquals(NIGHT_CHILDREN, this.scene().getChildCount());
      // Starts above the top edge at y -64, at scale 1.5.
      assertAt(300, -64, this.child(1));
      assertEquals(1.5F, this.child(1).getScaleX(), 0);
      assertXs(new float[] {129, 257, 51, 587}, 2);
      assertAt(0, 369, this.child(6));
      assertAt(-120, 356, this.child(7));
      assertAt(399, 254, this.child(8));
      assertAt(645, 328, this.child(9));
      assertEquals(40.0F, this.child(9).getWidth(), 0);
   }

   @Test
   public void automaticTimeOfDayTurnsToNightAtSunset() {
      this.store("time_of_day_settings", "auto");
      this.start();
      assertEquals("10:30 is day with the defaults 2200 and 0700", DAY_CHILDREN, this.scene().getChildCount());
      // Sunset at 10:00 already lies behind 10:30, so showing again turns the same clock time to
      // night.
      this.store("sunset_time", "1000");
      this.showAgain();
      assertEquals(NIGHT_CHILDREN, this.scene().getChildCount());
   }

   @Test
   public void automaticTimeOfDayIsNightBeforeSunrise() {
      this.store("time_of_day_settings", "auto");
      // Sunrise at 11:00 still lies ahead of 10:30, so the wallpaper starts at night.
      this.store("sunrise_time", "1100");
      this.start();
      assertEquals(NIGHT_CHILDREN, this.scene().getChildCount());
      this.store("sunrise_time", "1230");
      this.showAgain();
      assertEquals("a sunrise in the noon hour is 12, not 0", NIGHT_CHILDREN, this.scene().getChildCount());
   }

   @Test
   public void sunsetThatDoesNotParseGivesNight() {
      this.store("time_of_day_settings", "auto");
      this.store("sunset_time", "dusk");
      this.start();
      assertEquals(NIGHT_CHILDREN, this.scene().getChildCount());
   }

   @Test
   public void unknownTimeOfDayGivesDay() {
      this.store("time_of_day_settings", "night");
      this.start();
      this.store("time_of_day_settings", "evening");
      this.showAgain();
      assertEquals(DAY_CHILDREN, this.scene().getChildCount());
   }

   @Test
   public void settingsPickReachesTheWallpaperWhenShownAgain() {
      this.start();
      IslandWallpaperRun.pick("night", null, null);
      // The stored pick alone changes nothing while the wallpaper stays visible.
      assertEquals(DAY_CHILDREN, this.scene().getChildCount());
      this.showAgain();
      assertEquals(NIGHT_CHILDREN, this.scene().getChildCount());
   }

   @Test
   public void showingAgainKeepsTheSceneWhileDayOrNightIsUnchanged() {
      this.start();
      Sprite cloud = this.child(1);
      // These picks give day at 10:30, as before, so the very same Sprite at index 1 shows the
      // scene was not rebuilt.
      IslandWallpaperRun.pick("auto", "2200", "0700");
      this.showAgain();
      assertSame(cloud, this.child(1));
   }

   @Test
   public void framesMoveTheSceneAndPlayItsAnimations() {
      this.store("time_of_day_settings", "night");
      this.start();
      IslandWallpaperRun.runFrames(1.6F);
      // The night children move at the day speeds times 1.6 s: 16, 11.2, 9.6 and 12.8, then none,
      // then 4.8.
      assertXs(new float[] {129 + 16, 257 + 11.2F, 51 + 9.6F, 587 + 12.8F, 0, -120 + 4.8F}, 2);
      // Child 1 moves 31.5 across and 75 down a second.
      assertAt(300 + 31.5F * 1.6F, -64 + 75 * 1.6F, this.child(1));
      assertEquals(13, ((AnimatedSprite) this.child(1)).getCurrentTileIndex());
      assertEquals("1600 ms at 70 ms a tile, looping over 15", 7, ((AnimatedSprite) this.child(9)).getCurrentTileIndex());
   }

   @Test
   public void cloudPastTheRightEdgeReappearsOffTheLeftEdge() {
      this.start();
      // 1441 lies just past the 1440-wide world.
      this.child(1).setPosition(1441, 110);
      IslandWallpaperRun.runFrames(0.16F);
      assertEquals("300 wide, then 10 frames at 10 a second", -300 + 1.6F, this.child(1).getX(), DELTA);
   }

   @Test
   public void shipPastTheRightEdgeParksOffTheLeftEdge() {
      this.start();
      this.child(6).setPosition(1441, 356);
      // Two seconds later it is still at -120, so it does not move on at its usual 3 a second.
      IslandWallpaperRun.runFrames(2);
      assertAt(-120, 356, this.child(6));
   }

   @Test
   public void cometPastTheSeaGoesBackAboveTheTopAndWaits() {
      this.store("time_of_day_settings", "night");
      this.start();
      IslandWallpaperRun.runFrames(5);
      Sprite comet = this.child(1);
      // Only a range, 50 to 1000, is checked for x; y is back at -64.
      float x = comet.getX();
      assertTrue(x >= 50 && x <= 1000);
      assertEquals(-64, comet.getY(), 0);
      assertEquals("played once", 35, ((AnimatedSprite) comet).getCurrentTileIndex());
      // Two more seconds leave it exactly where it was.
      IslandWallpaperRun.runFrames(2);
      assertAt(x, -64, comet);
   }

   @Test
   public void offsetsMoveTheCameraAndPreviewCentresIt() {
      this.start();
      this.mEngine.onOffsetsChanged(0.5F, 0, 0.25F, 0, 0, 0);
      // Half the scrollable span: 0.5 × (1440 − 1274.7) ≈ 82.7.
      assertEquals(0.5F * (1440 - 717.0F * 1920 / 1080), this.camera().getXMin(), DELTA);
      this.mEngine.onOffsetsChanged(1, 0, 0.25F, 0, 0, 0);
      ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
      // A portrait surface narrows the camera to 717 × 1080 / 1920 ≈ 403.3, and the last offset,
      // 1, is kept, so left is 1440 − 403.3 ≈ 1036.7.
      this.mEngine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
      assertEquals(1440 - 717.0F * 1080 / 1920, this.camera().getXMin(), DELTA);
      // With a step of 0 the left edge goes to 0 at once. The next surface change then centres the
      // camera on 720, the middle of the 1440 world, which it did not do after offset 1.
      this.mEngine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
      assertEquals(0, this.camera().getXMin(), DELTA);
      this.mEngine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1920, 1080);
      assertEquals(720, this.camera().getCenterX(), DELTA);
   }

   @Test
   public void hiddenWallpaperRunsNoFrames() {
      this.start();
      // While hidden, 2 s of looper time leave child 1 exactly at its start, 114.
      this.mEngine.onVisibilityChanged(false);
      IslandWallpaperRun.runFrames(2);
      assertEquals(114, this.child(1).getX(), 0);
      this.mEngine.onVisibilityChanged(true);
      IslandWallpaperRun.runFrames(2);
      assertEquals(114 + 20, this.child(1).getX(), DELTA);
   }
}
