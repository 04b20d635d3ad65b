// Stand-in for Google UMP (com.google.android.ump.UserMessagingPlatform): one ConsentInformation. The
// consent form shows only while consent is REQUIRED (see ConsentInformation.eea): a blank full-screen form
// whose user accepts every purpose, written as UMP writes it (IABTCF_ keys in the default preferences);
// consent is then OBTAINED. The privacy options form shows blank and is closed unchanged. Each form
// dismisses on the main thread with a null error; lastForm names the last form shown.
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;
    /** "consent" or "privacy_options" once such a form was shown, else null. */
    public static String lastForm;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        final ConsentInformation info = getConsentInformation(activity);
        if (info.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        final Dialog form = show(activity, "consent");
        new Handler(Looper.getMainLooper()).post(() -> {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putInt("IABTCF_gdprApplies", 1)
                    .putString("IABTCF_PurposeConsents", "11111111111")
                    .apply();
            info.obtained();
            form.dismiss();
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        final Dialog form = show(activity, "privacy_options");
        new Handler(Looper.getMainLooper()).post(() -> {
            form.dismiss();
            listener.onConsentFormDismissed(null);
        });
    }

    private static Dialog show(Activity activity, String name) {
        lastForm = name;
        Dialog form = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        form.show();
        return form;
    }
}
