/*
 * Handles dismissal of the consent privacy-options form. On error it logs the message and code;
 * otherwise it reads the consent state again, and only if that differs from the state given at
 * construction does it send a consent event and apply the new settings.
 */
package app.game;

import android.content.SharedPreferences;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class PrivacyFormListener implements ConsentForm.OnConsentFormDismissedListener {
	/**
	 * Snapshot compared against once the form closes.
	 */
	public final ConsentHelper consentState;
	public final GS60_Android_Main activity;

	public PrivacyFormListener(GS60_Android_Main activity, ConsentHelper state) {
		this.activity = activity;
		consentState = state;
	}

	@Override
	public final void onConsentFormDismissed(FormError formError) {
		SharedPreferences prefs = GS60_Android_Main.preferences;
		ConsentHelper newState;
		boolean unchanged;

		if (formError != null) {
			GS60_Android_Application.logError("[UMP] showPrivacyOptionsForm error: " + formError.getMessage() + " [" + formError.getErrorCode() + "]");
		} else {
			newState = ConsentHelper.getInstance(activity);
			unchanged = consentState.sameAs(newState);
			if (!unchanged) {
				GS60_Android_Main.sendConsentEvent(newState);
				GS60_Android_Main.applyConsentSettings(newState);
			}
		}
	}
}
