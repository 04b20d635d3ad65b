// Stand-in for Firebase Analytics' consent status (FirebaseAnalytics.ConsentStatus, here under the renamed
// package app.analytics that the game imports).
package app.analytics;

public enum ConsentValue {
    GRANTED,
    DENIED
}
