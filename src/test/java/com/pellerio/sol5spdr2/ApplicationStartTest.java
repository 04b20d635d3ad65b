/*
 * Checks what the application's onCreate leaves behind: its static instance and context, the
 * analytics user property, the remote-config getters and split ids read from the bundled defaults,
 * the outside SDK hooks it calls, and the log statics reaching the logs feature.
 */
package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.safedk.android.internal.DexBridge;
import logsfeature.LogsModule;
import monitor.Monitoring;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import support.SupportInstaller;

/**
 * Robolectric creates the application named in the manifest and runs its onCreate; the remote-config
 * getters then answer from src/main/assets/remote_config_defaults.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void onCreateLoadsBundledRemoteConfigDefaults() {
        Application application = RuntimeEnvironment.getApplication();
        // Idling the main looper runs the start-up work onCreate posted before anything is read.
        ShadowLooper.idleMainLooper();

        assertTrue(application instanceof GS60_Android_Application);
        GS60_Android_Application app = (GS60_Android_Application) application;
        assertSame(app, GS60_Android_Application.instance);
        assertNotNull(GS60_Android_Application.appContext);
        // The property holds the string "false", not a boolean.
        assertEquals("false", app.firebaseAnalytics.userProperties.get("is_development"));

        // main_menu_buttons.order in the defaults file
        assertEquals("games", app.getMainMenuButton(0));
        assertEquals("coins", app.getMainMenuButton(5));
        // An index past the six entries gives an empty string rather than an exception.
        assertEquals("", app.getMainMenuButton(6));
        assertEquals(6, app.getConfigArrayLength("main_menu_buttons", "order"));
        assertTrue(app.isConfigEnabled("joker_params_config"));
        assertEquals(1, app.getConfigInt(7, "joker_params_config", "joker_limit"));
        assertTrue(app.isConfigEnabled("crosspromo_params_config"));
        // An unknown config name reads as disabled.
        assertFalse(app.isConfigEnabled("no_such_config"));
        String splitIds = app.getSplitIds();
        // Each split id check passes the whole string as the message, so a failure prints it.
        assertTrue(splitIds, splitIds.contains("\"main_menu_buttons\":0"));
        assertTrue(splitIds, splitIds.contains("\"joker_params_config\":0"));
        assertTrue(splitIds, splitIds.contains("\"crosspromo_params_config\":0"));

        // The outside SDK stand-ins were set up by onCreate.
        assertSame(app, DexBridge.appClassOnCreateBeforeCalledWith);
        assertEquals("NotificationChannel_com.pellerio.sol5spdr2", SupportInstaller.installedWith.get("notificationChannelId"));

        // The logging statics work from Java once start-up has set the remote logger.
        GS60_Android_Application.log("ApplicationStartTest log");
        GS60_Android_Application.reportException(new IllegalStateException("ApplicationStartTest failure"));
        LogsModule logs = (LogsModule) Monitoring.getInstance(null).getFeature("logs").feature;
        // The logs feature keeps the lines it wrote in dataWriter; joining them lets both messages
        // be found in one string.
        String sent = String.join("\n", logs.dataWriter);
        assertTrue(sent, sent.contains("ApplicationStartTest log"));
        assertTrue(sent, sent.contains("ApplicationStartTest failure"));
    }
}
