package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.ConnectionStatus;
import app.game.MainMenuScreen2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account deletion and its cancel with the game-server stand-in, and the login, which the
 * social SDK's stand-in always ends as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ProgramHost host;
    private MainMenuScreen2 settings;

    @Before
    public void freshServer() {
        gameserver.Accounts.PENDING.clear();
    }

    @After
    public void serverBack() {
        ProgramHost.serverUnreachable = false;
    }

    /**
     * Starts the program and opens the settings screen by taps. Its keys are then given to it
     * as its buttons send them: no drawn button sends 18009, and a touch on this screen fails
     * on its missing scroller (the settings screen, another issue).
     */
    private void openSettings() {
        host = new ProgramHost(1080, 1920);
        host.frames(10);
        host.tapButton(1096);
        host.tapButton(17107);
        settings = GS60_Android_Main.game.settingsScreen;
        assertEquals("MainMenuScreen2", host.screen());
    }

    private void key(int key) {
        settings.onStep(key);
        host.frames(5);
    }

    /** Sends key, a request, and waits for its reply to end the wait (busy). */
    private void request(int key) throws InterruptedException {
        settings.onStep(key);
        for (int i = 0; i < 300 && settings.busy; i++) {
            host.frames(2);
            Thread.sleep(30);
        }
        assertFalse(settings.busy);
    }

    @Test
    public void deletionAndItsCancelShowTheirResultDialogsAndKeepTheStateAfterARestart() throws Exception {
        openSettings();
        key(18009);
        assertEquals(801, settings.dialogCode);
        key(18202);
        assertEquals(802, settings.dialogCode);
        request(18206);
        assertEquals(803, settings.dialogCode);
        assertEquals(1, GS60_Android_Main.game.deletionRequested);
        // The screen takes keys again: OK leaves the dialog for the settings page.
        key(18000);
        assertEquals(0, settings.state3);
        host.frames(200);

        openSettings();
        assertEquals(1, GS60_Android_Main.game.deletionRequested);
        key(18009);
        assertEquals(806, settings.dialogCode);
        request(18207);
        assertEquals(807, settings.dialogCode);
        assertEquals(0, GS60_Android_Main.game.deletionRequested);
        host.frames(200);

        openSettings();
        key(18009);
        assertEquals(801, settings.dialogCode);
    }

    @Test
    public void withNoServerTheDeletionShowsTheFailureDialogAndKeepsTheState() throws Exception {
        ProgramHost.serverUnreachable = true;
        openSettings();
        key(18009);
        key(18202);
        request(18206);
        assertEquals(804, settings.dialogCode);
        assertEquals(0, GS60_Android_Main.game.deletionRequested);
    }

    @Test
    public void aCancelTheServerRefusesShowsTheFailureDialog() throws Exception {
        openSettings();
        // A deletion the server does not know of (requested elsewhere, or already carried out).
        GS60_Android_Main.game.deletionRequested = 1;
        key(18009);
        request(18207);
        assertEquals(804, settings.dialogCode);
        assertEquals(1, GS60_Android_Main.game.deletionRequested);
    }

    @Test
    public void aLoginAttemptEndsAsCancelled() {
        // In landscape the main menu's side column offers Manage Logins while nobody is logged in.
        host = new ProgramHost(1920, 1080);
        host.frames(10);
        host.tapButton(1096);
        String adid = GS60_Android_Main.game.facebookState;
        ConnectionStatus session = GS60_Android_Main.game.connectionStatus;
        host.tapButton(17109);
        assertEquals(10, GS60_Android_Main.game.popup.mode);
        // Log In: the login ends as cancelled through the login result handler.
        host.tapButton(53004);
        assertEquals(0, GS60_Android_Main.game.popup.mode);
        assertEquals(0, session.pendingLogin);
        assertTrue(session.loginDone);
        assertFalse(ConnectionStatus.isLoggedIn());
        // The Adjust id kept in facebookState is left as it was.
        assertEquals(adid, GS60_Android_Main.game.facebookState);
    }
}
