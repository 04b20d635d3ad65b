// Stand-in for Google UMP (com.google.android.ump.ConsentForm): only its dismiss listener is used; the forms
// are shown by UserMessagingPlatform.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
