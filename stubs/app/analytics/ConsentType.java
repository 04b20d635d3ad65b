// Stand-in for Firebase Analytics' consent types (FirebaseAnalytics.ConsentType, here under the renamed
// package app.analytics that the game imports).
package app.analytics;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
