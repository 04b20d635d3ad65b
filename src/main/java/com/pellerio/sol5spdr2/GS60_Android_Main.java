package com.pellerio.sol5spdr2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.RelativeLayout;

import app.analytics.ConsentType;
import app.analytics.ConsentValue;
import app.game.AdidListener;
import app.game.AnalyticsReporter;
import app.game.ConsentHelper;
import app.game.ConsentListener;
import app.game.GameRenderer;
import app.game.GameState;
import app.game.GameSurfaceView;
import app.game.NetworkChangeCallback;
import app.game.SnapshotFactory;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import reporting.Telemetry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

/**
 * The launcher activity. It owns the GL surface and its renderer, creates the central game object
 * on the first surface, and serves the game's calls to the platform: files, preferences, dialogs,
 * the browser and analytics.
 */
public class GS60_Android_Main extends Activity {
    public static GameState game;
    public static GS60_Android_Main instance;
    public static SharedPreferences preferences;
    public static Thread gameThread;
    public static boolean isReady;
    public static String keychainSwid;
    public static final Telemetry telemetry = new Telemetry();

    public final Object lock = new Object();
    public final Object netLock = new Object();
    public final Object syncLock = new Object();

    public GameSurfaceView glView;
    public GameRenderer renderer;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean pendingInit;
    /** Frames still to skip after a resume; the renderer counts it down. */
    public int resumeState;
    /** 1 while remote config is being fetched or has been fetched; a failed fetch sets it back to 0. */
    public int remoteFetchState;
    /** 1 while the activity is stopped. */
    public int runState;
    public ConsentInformation consentInformation;
    public final SnapshotFactory analytics = new SnapshotFactory();
    private NetworkChangeCallback networkCallback;

    @Override
    protected void onDestroy() {
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The game's network state (HttpRequest.networkState) follows the default network.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new NetworkChangeCallback(connectivity, 0);
        connectivity.registerDefaultNetworkCallback(networkCallback);
        preferences = getSharedPreferences("gs60_prefs", Context.MODE_PRIVATE);
        keychainSwid = preferences.getString("keychain_swid", null);
        if (keychainSwid == null) {
            keychainSwid = UUID.randomUUID().toString();
            saveSetting("keychain_swid", keychainSwid);
        }
        glView = new GameSurfaceView(this);
        renderer = new GameRenderer(this);
        glView.setRenderer(renderer);
        // The GL view fills a RelativeLayout, which takes the banner and MREC views over it.
        RelativeLayout root = new RelativeLayout(this);
        root.addView(glView);
        setContentView(root);
        hideSystemUi(getWindow());
        // Consent is asked once the ad SDK is up: its listener posts the UMP consent request.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        AppLovinSdk.getInstance(this).initialize(
                AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", this).setMediationProvider("max").build(),
                new ConsentListener(this));
        // The game's analytics are on and post through its logging reporter; Adjust hands over the
        // attribution id once it knows it.
        analytics.enabled = true;
        analytics.reporters.addElement(new AnalyticsReporter());
        Adjust.getAdid(new AdidListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        runState = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        runState = 1;
    }

    /** The attribution partner and campaign reached the game: they go to analytics as user properties. */
    public final void onTrackingUpdated() {
        setAnalyticsString("tracking_partner", game.trackingPartner);
        setAnalyticsString("tracking_campaign", game.trackingCampaign);
    }

    /** Logs the consent choices as one analytics event. */
    public static void sendConsentEvent(ConsentHelper consent) {
        Bundle params = new Bundle();
        params.putInt("consent_status", consent.consentStatus);
        params.putInt("gdpr_applies", consent.gdprApplies);
        params.putString("purpose_consents", consent.purposeConsents);
        GS60_Android_Application.instance.firebaseAnalytics.logEvent("consent_updated", params);
    }

    /** Hands the consent choices to analytics and to the attribution SDK. */
    public static void applyConsentSettings(ConsentHelper consent) {
        EnumMap<ConsentType, ConsentValue> settings = new EnumMap<ConsentType, ConsentValue>(ConsentType.class);
        settings.put(ConsentType.ANALYTICS_STORAGE, consent.analyticsStorage() ? ConsentValue.GRANTED : ConsentValue.DENIED);
        settings.put(ConsentType.AD_STORAGE, consent.adStorage() ? ConsentValue.GRANTED : ConsentValue.DENIED);
        settings.put(ConsentType.AD_USER_DATA, consent.adUserData() ? ConsentValue.GRANTED : ConsentValue.DENIED);
        settings.put(ConsentType.AD_PERSONALIZATION, consent.adPersonalization() ? ConsentValue.GRANTED : ConsentValue.DENIED);
        GS60_Android_Application.instance.firebaseAnalytics.setConsent(settings);
        AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
        sharing.addGranularOption("google_dma", "eea", consent.gdprApplies == 1 ? "1" : "0");
        sharing.addGranularOption("google_dma", "ad_personalization", consent.adPersonalization() ? "1" : "0");
        sharing.addGranularOption("google_dma", "ad_user_data", consent.adUserData() ? "1" : "0");
        Adjust.trackThirdPartySharing(sharing);
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
        synchronized (lock) {
            if (game != null) {
                // The renderer resumes a finished game on its next frames.
                game.isFinished = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        synchronized (lock) {
            if (game != null && game.isFinished) {
                resumeState = 3;
            }
        }
    }

    public final void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** Creates the game object on the first surface and starts it on the splash screen (router code 1). */
    public final void initGame(GL10 gl) {
        if (game != null) {
            return;
        }
        game = new GameState(gl, surfaceWidth, surfaceHeight);
        game.actionRouter.dispatch(1);
    }

    /** Ends the game: the state is saved, the game object dropped and the activity closed. */
    public final void destroyGame() {
        if (game != null) {
            game.saveGame2();
            game = null;
        }
        finish();
    }

    /** "large" on large and extra-large screens, else "small": the asset set and server size class. */
    public final String getSizeName() {
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "large" : "small";
    }

    public final void openBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            GS60_Android_Application.logError("openBrowser failed for " + url + ": " + e.getMessage());
        }
    }

    public final void fetchRemoteConfig() {
        remoteFetchState = 1;
        GS60_Android_Application.instance.updateRemoteConfig(
                platform.PlatformApp.getDefault().getComponent(remoteconfig.ConfigProvider.class).getDefault());
    }

    /** A short buzz, only where the device has a vibrator. */
    public final void checkVibrator() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }

    /** An app event: counted in analytics and handed to Adjust under its event token. */
    public final void logFacebookEvent(String eventName, String adjustToken) {
        GS60_Android_Application.instance.firebaseAnalytics.logEvent(eventName, null);
        GS60_Android_Application.trackAdjustEvent(adjustToken);
    }

    public static void setRemoteProperty(String key, String value) {
        GS60_Android_Application.instance.firebaseAnalytics.setUserProperty(key, value);
    }

    public static void setAnalyticsFlag(String key, boolean value) {
        setRemoteProperty(key, value ? "true" : "false");
    }

    public static void setAnalyticsString(String key, String value) {
        setRemoteProperty(key, value);
    }

    public static void saveSetting(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Seconds since local midnight. */
    public static int secondsSinceMidnight() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
    }

    /** Seconds since the start of the local week. */
    public static int secondsSinceWeekStart() {
        Calendar now = Calendar.getInstance();
        int day = (now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7;
        return day * 86400 + secondsSinceMidnight();
    }

    /**
     * Closes a save stream and moves its temp file over the save file of that name in the files
     * dir, so a save is either complete or not there. A null stream (the temp file could not be
     * opened) leaves the old save in place.
     */
    public static void finishSaveFile(String name, BufferedOutputStream stream, File tmpFile) {
        if (stream == null || tmpFile == null) {
            return;
        }
        try {
            stream.flush();
            stream.close();
            File target = instance.getFileStreamPath(name);
            if (!tmpFile.renameTo(target)) {
                GS60_Android_Application.logError("Failed to move " + tmpFile + " to " + name);
                tmpFile.delete();
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
            try {
                stream.close();
            } catch (Exception ignored) {
            }
            tmpFile.delete();
        }
    }

    /**
     * Shows a dialog with up to three buttons; a button with a null label is left out. A pressed
     * button hands its command to the game's router on the game's lock (0 does nothing). The
     * middle int of each pair is not used here.
     */
    public static void showDialog(String title, String message, String positive, int positiveFlags, int positiveCommand,
                                  String negative, int negativeFlags, int negativeCommand, String neutral, int neutralCommand) {
        final GS60_Android_Main main = instance;
        if (main == null) {
            return;
        }
        main.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(main).setMessage(message).setCancelable(false);
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            if (positive != null) {
                builder.setPositiveButton(positive, (d, w) -> main.sendCommand(positiveCommand));
            }
            if (negative != null) {
                builder.setNegativeButton(negative, (d, w) -> main.sendCommand(negativeCommand));
            }
            if (neutral != null) {
                builder.setNeutralButton(neutral, (d, w) -> main.sendCommand(neutralCommand));
            }
            builder.show();
        });
    }

    private void sendCommand(int command) {
        if (command == 0) {
            return;
        }
        synchronized (lock) {
            if (game != null) {
                game.actionRouter.dispatch(command);
            }
        }
    }

    public static void reportAdRevenue(String placement, String network, String format, String adUnitId, double revenue) {
        android.os.Bundle params = new android.os.Bundle();
        params.putString("ad_platform", "applovin");
        params.putString("ad_source", network);
        params.putString("ad_format", format);
        params.putString("ad_unit_name", adUnitId);
        params.putString("placement", placement);
        params.putDouble("value", revenue);
        GS60_Android_Application.instance.firebaseAnalytics.logEvent("ad_impression", params);
    }

    /** Full screen: the status and navigation bars are hidden until swiped in. */
    public static void hideSystemUi(Window window) {
        hideSystemBars(window);
    }

    public static void hideSystemBars(Window window) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }
}
