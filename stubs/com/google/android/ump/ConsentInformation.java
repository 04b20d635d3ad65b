// Stand-in for Google UMP (com.google.android.ump.ConsentInformation): by default the user is outside any
// consent region: an update succeeds on the main thread and leaves consent and privacy options NOT_REQUIRED.
// With the setting eea (system property consent.eea=true; off by default) the user is in the EEA, as UMP
// answers there: consent REQUIRED until the consent form is answered (then OBTAINED), privacy options REQUIRED.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** The user must consent (EEA); off unless the system property consent.eea is true. */
    public static boolean eea = Boolean.getBoolean("consent.eea");

    private int consentStatus = ConsentStatus.UNKNOWN;
    private PrivacyOptionsRequirementStatus privacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;

    ConsentInformation() {
    }

    public synchronized void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (eea) {
            consentStatus = consentStatus == ConsentStatus.OBTAINED ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            privacyOptions = PrivacyOptionsRequirementStatus.REQUIRED;
        } else {
            consentStatus = ConsentStatus.NOT_REQUIRED;
            privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public synchronized int getConsentStatus() {
        return consentStatus;
    }

    public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptions;
    }

    /** The consent form was answered. */
    synchronized void obtained() {
        consentStatus = ConsentStatus.OBTAINED;
    }

    public synchronized boolean canRequestAds() {
        return consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED;
    }
}
