/*
 * Handles two SDK callbacks: a finished consent-information update from Google's User Messaging
 * Platform, and the end of AppLovin initialization. On a consent update, one of two things
 * happens. If no privacy options are required, full consent is recorded directly with Adjust and
 * the app's analytics. Otherwise the work passes to the consent form, and ConsentDismissListener
 * handles the form's dismissal. Both paths read the consentInformation field of the activity given
 * to the constructor, so that field must be set before the update callback runs.
 */
package app.game;

import android.content.SharedPreferences;

import app.analytics.ConsentType;
import app.analytics.ConsentValue;
import app.dispatch.UiTasks;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.EnumMap;

public final class ConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, AppLovinSdk.SdkInitializationListener {
    public final GS60_Android_Main mainActivity;

    public ConsentListener(final GS60_Android_Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        final var mainActivity = this.mainActivity;
        // When no privacy options are required, no form is shown and consent is treated as given.
        // Adjust receives the google_dma granular options with eea "0" and both ad flags "1", and
        // all four analytics consent types are set to GRANTED.
        if (mainActivity.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED){
            var atpd = new AdjustThirdPartySharing(null);
            atpd.addGranularOption("google_dma", "eea", "0");
            atpd.addGranularOption("google_dma", "ad_personalization", "1");
            atpd.addGranularOption("google_dma", "ad_user_data", "1");
            Adjust.trackThirdPartySharing(atpd);
            var consentSettings = new EnumMap<ConsentType, ConsentValue>(ConsentType.class);
            consentSettings.put(ConsentType.ANALYTICS_STORAGE, ConsentValue.GRANTED);
            consentSettings.put(ConsentType.AD_STORAGE, ConsentValue.GRANTED);
            consentSettings.put(ConsentType.AD_USER_DATA, ConsentValue.GRANTED);
            consentSettings.put(ConsentType.AD_PERSONALIZATION, ConsentValue.GRANTED);
            GS60_Android_Application.instance.firebaseAnalytics.setConsent(consentSettings);
        } else {
            // The consent status is read before any form is shown and is passed, with the helper,
            // to the dismissal callback. loadAndShowConsentFormIfRequired decides for itself
            // whether a form appears.
            var consentHelper = ConsentHelper.getInstance(mainActivity);
            var consentStatus = mainActivity.consentInformation.getConsentStatus();
            var callback = new ConsentDismissListener(mainActivity, consentStatus, consentHelper);
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(mainActivity, callback);
        }
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        SharedPreferences preferences = GS60_Android_Main.preferences;
        // Posts UiTasks with argument 1 to the UI thread through the static instance rather than
        // through the mainActivity field of this listener.
        GS60_Android_Main.instance.runOnUiThread(new UiTasks(1));
    }
}
