/*
 * Handles the dismissal of a consent form. On error it only logs the message and error code.
 * Otherwise it reads the activity's current consent status and a fresh ConsentHelper, and compares
 * them with the status and snapshot captured at construction. It sends a consent event and applies
 * the settings only when both differ.
 */
package app.game;

import android.content.SharedPreferences;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
   public final GS60_Android_Main activity;
   public final int consentStatus;
   public final ConsentHelper snapshot;

   public ConsentDismissListener(GS60_Android_Main activity, int consentStatus, ConsentHelper snapshot) {
      this.activity = activity;
      this.consentStatus = consentStatus;
      this.snapshot = snapshot;
   }

   @Override
   public final void onConsentFormDismissed(FormError error) {
      GS60_Android_Main activity = this.activity;
      if(error != null) {
         SharedPreferences prefs = GS60_Android_Main.preferences;
         activity.getClass();
         GS60_Android_Application.logError("[UMP] loadAndShowConsentFormIfRequired error: " + error.getMessage() + " [" + error.getErrorCode() + "]");
      } else {
         // The status is read after the form closes, so it reflects whatever the user chose in it.
         int currentStatus = activity.consentInformation.getConsentStatus();
         ConsentHelper current = ConsentHelper.getInstance(activity);
         // Both the raw status and the helper snapshot must have changed; a dismissal with no real
         // change triggers neither the event nor reapplication.
         if(this.consentStatus != currentStatus && !this.snapshot.matches(current)) {
            GS60_Android_Main.sendConsentEvent(current);
            GS60_Android_Main.applyConsentSettings(current);
         }
      }

   }
}
