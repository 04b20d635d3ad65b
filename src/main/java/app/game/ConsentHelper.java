package app.game;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * A snapshot of the user's consent: the UMP consent status and the IAB TCF values the consent
 * form stores in the default shared preferences. The consent listeners take one before a form is
 * shown and one after it is dismissed; the settings are sent and applied again only when the two
 * differ.
 */
public final class ConsentHelper {
    public final int consentStatus;
    // IABTCF_gdprApplies: 1 when GDPR applies, 0 when not, -1 when the form has not said.
    public final int gdprApplies;
    // IABTCF_PurposeConsents: one '0' or '1' per TCF purpose, purpose 1 first; "" when unset.
    public final String purposeConsents;

    public ConsentHelper(int consentStatus, int gdprApplies, String purposeConsents) {
        this.consentStatus = consentStatus;
        this.gdprApplies = gdprApplies;
        this.purposeConsents = purposeConsents == null ? "" : purposeConsents;
    }

    /**
     * Reads the current state from the activity's UMP consent information and its default shared
     * preferences.
     */
    public static ConsentHelper getInstance(GS60_Android_Main activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int gdpr;
        // Some forms store the flag as a string, so both forms are read.
        try {
            gdpr = prefs.getInt("IABTCF_gdprApplies", -1);
        } catch (ClassCastException e) {
            String text = prefs.getString("IABTCF_gdprApplies", null);
            gdpr = "1".equals(text) ? 1 : "0".equals(text) ? 0 : -1;
        }
        String purposes = prefs.getString("IABTCF_PurposeConsents", "");
        return new ConsentHelper(activity.consentInformation.getConsentStatus(), gdpr, purposes);
    }

    /**
     * True when purpose n (1-based) was consented to. Outside GDPR every purpose counts as
     * granted.
     */
    public final boolean hasPurpose(int n) {
        if (this.gdprApplies != 1) {
            return true;
        }
        return this.purposeConsents.length() >= n && this.purposeConsents.charAt(n - 1) == '1';
    }

    // Storing information on the device (purpose 1).
    public final boolean adStorage() {
        return hasPurpose(1);
    }

    public final boolean analyticsStorage() {
        return hasPurpose(1);
    }

    // Personalised ads need a profile (purpose 3) and its use (purpose 4).
    public final boolean adPersonalization() {
        return hasPurpose(3) && hasPurpose(4);
    }

    // Sending user data for ads needs storage (purpose 1) and measurement (purpose 7).
    public final boolean adUserData() {
        return hasPurpose(1) && hasPurpose(7);
    }

    public final boolean matches(ConsentHelper other) {
        return other != null && this.consentStatus == other.consentStatus && this.gdprApplies == other.gdprApplies
                && this.purposeConsents.equals(other.purposeConsents);
    }

    public final boolean sameAs(ConsentHelper other) {
        return matches(other);
    }
}
