/*
 * Re-hides the system bars of the window given at construction whenever a visibility change
 * reports that either checked flag was cleared. The activity and window are fixed when the
 * listener is built.
 */
package app.game;

import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
   public final GS60_Android_Main activity;
   public final Window window;

   public UiVisibilityListener(GS60_Android_Main activity, Window window) {
      this.activity = activity;
      this.window = window;
   }

   @Override
   public final void onSystemUiVisibilityChange(int visibility) {
      SharedPreferences prefs = GS60_Android_Main.preferences;
      this.activity.getClass();
      // Hide the system bars again once fullscreen or hidden navigation was cleared
      if((visibility & 4) == 0 || (visibility & 2) == 0) {
         GS60_Android_Main.hideSystemUi(this.window);
      }
   }
}
