/*
 * Runs the wallpaper headless under Robolectric and prints what it shows. run first stores any
 * settings given as system properties through the settings screen. It then starts the service and
 * shows it as the system would, and prints the camera and each sprite. Next it lets the main
 * looper run for the given seconds so frames advance, and prints again. Last it sends each
 * requested scroll offset and prints where the camera lands; the test class reuses pick, show and
 * runFrames.
 */
package ru.torvitec.wallpaper.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: plays the Android system's part under Robolectric, and the user's picks in the settings screen.
 * mvn -q test -Dtest=IslandWallpaperRun [-Dsize=1920x1080] [-Dtime_of_day=night] [-Dsunset=2200]
 * [-Dsunrise=0700] [-Doffsets=0,0.5,1] [-Dseconds=10]
 */
@RunWith(RobolectricTestRunner.class)
public class IslandWallpaperRun {
   @Test
   public void run() {
      String timeOfDay = System.getProperty("time_of_day");
      String sunset = System.getProperty("sunset");
      String sunrise = System.getProperty("sunrise");
      // Opens the settings screen only when some setting is given; a property left out is null and
      // keeps its stored value.
      if (timeOfDay != null || sunset != null || sunrise != null) {
         pick(timeOfDay, sunset, sunrise);
      }
      // Width then height, e.g. 1920x1080 is landscape; a value with no x throws
      // ArrayIndexOutOfBoundsException at size[1].
      String[] size = System.getProperty("size", "1920x1080").split("x");
      IslandWallpaperService service = Robolectric.setupService(IslandWallpaperService.class);
      WallpaperService.Engine engine = show(service, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
      print(service);
      float seconds = Float.parseFloat(System.getProperty("seconds", "10"));
      runFrames(seconds);
      System.out.println("after " + seconds + " s:");
      print(service);
      for (String offset : System.getProperty("offsets", "0,0.5,1").split(",")) {
         // The offset is the horizontal scroll fraction from 0 to 1, and a step of 0.25 means five
         // home screens; the vertical and pixel offsets are 0.
         engine.onOffsetsChanged(Float.parseFloat(offset), 0.0F, 0.25F, 0.0F, 0, 0);
         Camera camera = service.getEngine().getCamera();
         System.out.printf("offset %s: camera left %.1f, centre %.1f%n", offset, camera.getXMin(), camera.getCenterX());
      }
   }

   /** The user's picks in the settings screen; a null leaves that setting alone. */
   static void pick(String timeOfDay, String sunset, String sunrise) {
      // setup() creates and resumes the activity, so its preferences from the XML resource exist
      // for findPreference.
      IslandWallpaperSettings settings = Robolectric.buildActivity(IslandWallpaperSettings.class).setup().get();
      String[][] picks = {{"time_of_day_settings", timeOfDay}, {"sunset_time", sunset}, {"sunrise_time", sunrise}};
      for (String[] pick : picks) {
         // setValue saves the value to the default shared preferences, which the service reads; a
         // key not on the screen gives null from findPreference and then a NullPointerException.
         if (pick[1] != null) {
            ((ListPreference) settings.findPreference(pick[0])).setValue(pick[1]);
         }
      }
   }

   /** What the system does to show a live wallpaper: creates its engine, gives it a surface and makes it visible. */
   static WallpaperService.Engine show(IslandWallpaperService service, int width, int height) {
      ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder();
      WallpaperService.Engine engine = service.onCreateEngine();
      // The order is the system's: the first surface creates the game, the size change sets the
      // camera, and visibility starts the frames.
      engine.onCreate(holder);
      engine.onSurfaceCreated(holder);
      engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
      engine.onVisibilityChanged(true);
      return engine;
   }

   static void runFrames(float seconds) {
      // The service posts its frames to the main looper, so idling it advances its clock and runs
      // each frame that falls due, about 625 for 10 s at 16 ms apart.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
   }

   static void print(IslandWallpaperService service) {
      Camera camera = service.getEngine().getCamera();
      System.out.printf("camera: left %.1f, centre %.1f, %.1f x %.1f%n", camera.getXMin(), camera.getCenterX(), camera.getWidth(), camera.getHeight());
      Scene scene = service.getEngine().getScene();
      for (int i = 0; i < scene.getChildCount(); i++) {
         // Every scene child is taken to be a Sprite; any other entity throws ClassCastException.
         Sprite sprite = (Sprite) scene.getChildByIndex(i);
         // An anonymous subclass has an empty simple name, so its superclass's name is printed
         // instead.
         Class<?> type = sprite.getClass().isAnonymousClass() ? sprite.getClass().getSuperclass() : sprite.getClass();
         String tile = sprite instanceof AnimatedSprite ? ", tile " + ((AnimatedSprite) sprite).getCurrentTileIndex() : "";
         System.out.printf("  %-14s x %7.1f, y %6.1f, %4.0f x %3.0f%s%n", type.getSimpleName(), sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight(), tile);
      }
   }
}
