// Stand-in for Google UMP (com.google.android.ump.ConsentForm): only its dismiss listener is used; forms are
// never shown here.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
