package ru.torvitec.wallpaper.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings screen: its picks land in the default shared preferences, where the service reads them. */
public class IslandWallpaperSettings extends PreferenceActivity {
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.addPreferencesFromResource(R.xml.walpaper_prefs);
   }
}
