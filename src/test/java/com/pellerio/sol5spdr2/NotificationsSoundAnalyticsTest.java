/*
 * Checks, under Robolectric, the game's notifications, sound and analytics by driving the real
 * service, receiver and game loop and reading back what the platform shadows or the game's own
 * fields recorded. A push is an intent handed to GS60_Android_GcmListenerService. Its result is
 * read from the shadow NotificationManager, or, for a Helpshift push, from support.SupportCore's
 * notifier. Sound checks rely on the AssetSoundPool shadow that the class-level @Config installs.
 * The analytics check lays out a nearly finished Pyramid board, wins it by taps and polls
 * AnalyticsLog for the round's event.
 */
package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import app.game.Card3;
import app.game.GameBoard;
import app.game.GameState;

import gameserver.AnalyticsLog;

import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSoundPool;

/** Push and local notifications, the game's effects and music, and its analytics events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationsSoundAnalyticsTest.AssetSoundPool.class)
public class NotificationsSoundAnalyticsTest {
    /** Robolectric's SoundPool loads no asset file: here each gets an id under the name "asset@offset". */
    @Implements(SoundPool.class)
    public static class AssetSoundPool extends ShadowSoundPool {
        /**
         * Each asset's name is built from its descriptor's start offset, so assets at different
         * offsets get different names; pickupPlayed rebuilds the same name to ask wasPathPlayed.
         */
        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            return load("asset@" + afd.getStartOffset(), priority);
        }
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The shadow keeps each posted notification under its id, which the tests read back with
     * getNotification.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    @Test
    public void aPushMessagePostsANotificationOnTheGamesChannelThatOpensTheGame() {
        // A host is started first so the push is handled while the game is already running.
        new ProgramHost(1080, 1920).frames(10);
        Intent push = new Intent().putExtra("title", "Daily deal").putExtra("body", "A new deal is waiting");
        // The extras "title" and "body" are the push payload; startCommand passes flags 0 and
        // start id 1.
        Robolectric.buildService(GS60_Android_GcmListenerService.class, push).create().startCommand(0, 1);
        Notification n = notifications().getNotification(16987);
        assertEquals("Daily deal", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new deal is waiting", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
        assertNotNull(manager().getNotificationChannel(n.getChannelId()));
        // The content intent must name the launcher activity, so a tap on the notification opens
        // the game.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(GS60_Android_Main.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aHelpshiftPushIsHandedToHelpshiftsCore() throws InterruptedException {
        new ProgramHost(1080, 1920).frames(10);
        Intent push = new Intent().putExtra("origin", "helpshift").putExtra("alert", "An agent answered");
        Robolectric.buildService(GS60_Android_GcmListenerService.class, push).create().startCommand(0, 1);
        // The hand-off to Helpshift may finish after startCommand returns, so this polls up to 100
        // times at 20 ms (about two seconds) until a message arrives.
        for (int i = 0; i < 100 && support.SupportCore.instance.notifier.lastMessage == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("An agent answered", support.SupportCore.instance.notifier.lastMessage);
        // Such a push is not turned into a notification of the game's own: the shadow manager
        // holds none.
        assertEquals(0, notifications().size());
    }

    @Test
    public void theAlarmIntentPostsItsLocalNotification() {
        // No host here: the static game is cleared so the receiver handles the alarm with no game
        // running.
        GS60_Android_Main.game = null;
        Context context = RuntimeEnvironment.getApplication();
        Notification local = new Notification.Builder(context, "NotificationChannel_com.pellerio.sol5spdr2")
                .setContentTitle("Come back").setSmallIcon(R.drawable.notification_icon).build();
        Intent alarm = new Intent(context, GS60_Android_BroadcastReceiver.class).putExtra("GS60_Intent_Type", "NotificationAlarm")
                .putExtra("GS60_Notification", local).putExtra("GS60_Notification_Category", 7);
        new GS60_Android_BroadcastReceiver().onReceive(context, alarm);
        // The category extra, 7, is the id under which the receiver's notification is looked up.
        assertEquals("Come back", notifications().getNotification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void theMenuPlaysItsMusicAndADealItsEffectsUntilTheirTogglesAreOff() {
        // Every media source reports 60000 ms of length and no preparation delay, so the menu
        // music can start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(30);
        GameState game = GS60_Android_Main.game;
        assertEquals("MainMenuScreen", host.screen());
        assertTrue(game.soundPlayer.mediaPlayer.isPlaying());
        // Music off, as the settings' music toggle sets it: the music stops.
        game.sounds.musicOn = false;
        // Two frames let the game loop see the cleared flag and stop the player.
        host.frames(2);
        assertFalse(game.soundPlayer.mediaPlayer.isPlaying());

        GameBoard board = host.dealGame(0, 0);
        // The tap near the bottom-left corner dismisses the first-play offer before any move.
        host.tap(5, 1915);
        host.frames(20);
        AssetSoundPool pool = Shadow.extract(game.soundPlayer.soundPool);
        // Only sounds played after this point count, so the deal's own effects do not satisfy the
        // check.
        pool.clearPlayed();
        int stock = stockOf(board);
        host.tapCard(board, stock, -1);
        assertTrue(pickupPlayed(pool));
        // Effects off, as the settings' sound toggle sets it: a move plays nothing.
        pool.clearPlayed();
        game.sounds.soundEnabled = false;
        host.tapCard(board, stock, -1);
        assertFalse(pickupPlayed(pool));
    }

    /**
     * The stock is taken to be the first pile holding exactly 24 cards; if none does, the test
     * fails instead of tapping a wrong pile.
     */
    private static int stockOf(GameBoard board) {
        for (int p = 0; p < board.tableau.columnCount; p++) {
            if (board.pileSize(p) == 24) {
                return p;
            }
        }
        throw new AssertionError("no stock");
    }

    private static boolean pickupPlayed(AssetSoundPool pool) {
        boolean played = false;
        // The pickup effect may play any of variants 1 to 7, so each is rebuilt and asked in turn;
        // a missing asset fails the test.
        for (int i = 1; i <= 7; i++) {
            try {
                AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("sfx_pickup_" + i + ".wav");
                played |= pool.wasPathPlayed("asset@" + afd.getStartOffset());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return played;
    }

    @Test
    public void aPlayedRoundSendsItsEventsToTheLoggingServer() throws Exception {
        ProgramHost host = new ProgramHost(1080, 1920);
        // Deal 12345 arrives through the winnable-deal path of dealGame, so the Pyramid board
        // starts the same each run.
        GameBoard board = host.dealGame(3, 12345);
        host.tap(5, 1915);
        host.frames(20);
        // Pyramid: only the apex 6 and a 7 are left to pair off, the other cards lie under an ace.
        Vector<Card3> cards = ProgramHost.takeTableau(board);
        ProgramHost.lay(board, cards, 0, 6, 0);
        ProgramHost.lay(board, cards, 29, 7, 0);
        // The ace is set aside and laid last, so it ends on top of pile 32.
        Card3 ace = take(cards, 1);
        while (!cards.isEmpty()) {
            // Suit 0 lets lay take whichever card of that rank comes first, so the loop empties
            // the pool.
            ProgramHost.lay(board, cards, 32, cards.get(0).code, 0);
        }
        cards.add(ace);
        ProgramHost.lay(board, cards, 32, 1, 0);
        // Events that were logged before the winning move are skipped when the round is looked
        // for.
        int before = AnalyticsLog.events.size();
        host.tapCard(board, 0, -1);
        // 6 + 7 make 13, which removes the last pair and wins the board.
        host.tapCard(board, 29, -1);
        assertTrue(board.won);
        host.frames(150);
        host.tapButton(140003);
        // Sending is asynchronous, so each of up to 100 passes runs 5 frames and sleeps 20 ms.
        for (int i = 0; i < 100 && !roundLogged(before); i++) {
            host.frames(5);
            Thread.sleep(20);
        }
        assertTrue(roundLogged(before));
    }

    private static boolean roundLogged(int from) {
        // Only the first "round:completed" event after the start index decides: if its result is
        // not "win", a later one is not looked at.
        for (JSONObject event : AnalyticsLog.events.subList(from, AnalyticsLog.events.size())) {
            if (event.optString("event").equals("round:completed")) {
                return event.optJSONObject("params").optString("round_result").equals("win");
            }
        }
        return false;
    }

    private static Card3 take(Vector<Card3> cards, int rank) {
        for (Card3 card : cards) {
            if (card.code == rank) {
                // Removing inside the for-each loop is harmless because the method returns right
                // after.
                cards.remove(card);
                return card;
            }
        }
        throw new AssertionError("no card " + rank);
    }
}
