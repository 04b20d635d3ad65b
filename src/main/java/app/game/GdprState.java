package app.game;

import app.dispatch.UiTasks;

import com.google.android.ump.ConsentInformation;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * The game's consent entry (game.gdprState): shows the UMP privacy-options form (router -32), shows
 * the consent form while consent is still required (each time the pause menu opens), tells whether
 * the privacy options apply, and applies the stored consent choices.
 */
public final class GdprState {
    public final void show() {
        GS60_Android_Main.instance.runOnUiThread(new UiTasks(2));
    }

    public final void showIfRequired() {
        GS60_Android_Main.instance.runOnUiThread(new UiTasks(3));
    }

    public final boolean isEnabled() {
        ConsentInformation info = GS60_Android_Main.instance.consentInformation;
        return info != null && info.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public final void apply() {
        GS60_Android_Main.applyConsentSettings(ConsentHelper.getInstance(GS60_Android_Main.instance));
    }
}
