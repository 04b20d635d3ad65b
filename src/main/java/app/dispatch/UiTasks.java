package app.dispatch;

import app.game.ConsentDismissListener;
import app.game.ConsentHelper;
import app.game.ConsentListener;
import app.game.PrivacyFormListener;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Consent work that must run on the UI thread. Kind 1 runs once the ad SDK has initialised and
 * asks UMP for the current consent information; ConsentListener then grants consent or shows the
 * form. Kind 2 (the Consent settings button) opens UMP's privacy options form, and
 * PrivacyFormListener compares the consent before and after it. Kind 3 shows the consent form again
 * if consent is still required.
 */
public final class UiTasks implements Runnable {
    public final int kind;

    public UiTasks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        GS60_Android_Main activity = GS60_Android_Main.instance;
        if (activity == null) {
            return;
        }
        try {
            switch (this.kind) {
                case 1: {
                    ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
                    activity.consentInformation.requestConsentInfoUpdate(activity, params, new ConsentListener(activity),
                            formError -> GS60_Android_Application.logError("[UMP] requestConsentInfoUpdate error: "
                                    + formError.getMessage() + " [" + formError.getErrorCode() + "]"));
                    break;
                }
                case 3: {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentDismissListener(activity,
                            activity.consentInformation.getConsentStatus(), ConsentHelper.getInstance(activity)));
                    break;
                }
                default: {
                    // The snapshot is taken before the form opens, so the listener sees what changed.
                    ConsentHelper before = ConsentHelper.getInstance(activity);
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, new PrivacyFormListener(activity, before));
                    break;
                }
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }
}
