package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import app.game.Card3;
import app.game.GameBoard;
import app.game.GameState;

import host.GlStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part and no more: Robolectric builds the application and the launcher activity
 * from the manifest; this drives the activity's own GameRenderer with a GL stand-in, runs frames
 * and delivers touches and the back key to its GameSurfaceView as a finger would.
 */
public final class ProgramHost {
    public final GS60_Android_Main activity;
    public final GlStandIn gl = new GlStandIn();

    public ProgramHost(int width, int height) {
        // Each host is a fresh start of the process: no game object is left from an earlier run,
        // nor its threads. Its requests end first, with their replies handed to its own game (a
        // late reply would count against the new game's requests), and its thread that waits to
        // hand the attribution id to the UI thread stops; what they handed on runs before the
        // game goes. The asset index, kept in a static, goes with the process too.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof app.net.WorkerThread && ((app.net.WorkerThread) thread).mode <= 2) {
                if (((app.net.WorkerThread) thread).mode == 1) {
                    thread.interrupt();
                }
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        ShadowLooper.idleMainLooper();
        GS60_Android_Main.game = null;
        app.game.AssetStore.clear();
        startServer();
        activity = Robolectric.buildActivity(GS60_Android_Main.class).setup().get();
        activity.renderer.onSurfaceCreated(gl.gl, null);
        activity.renderer.onSurfaceChanged(gl.gl, width, height);
        activity.glView.onSizeChanged(width, height, 0, 0);
    }

    /**
     * Starts the game-server stand-in on the loopback and points the game's URL keys at it
     * through the files-dir game_config.properties, as the README's start command does.
     */
    static void startServer() {
        try {
            gameserver.GameServer.writeConfig(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir());
            if (serverUnreachable) {
                pointAtClosedPort(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "game_config.properties"));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** While set, the hosts started next find no server: the URL keys point at a closed port. */
    public static boolean serverUnreachable;

    /** Port 1 of the loopback: nothing listens there, and no connection takes it as its own port. */
    private static void pointAtClosedPort(java.io.File config) throws java.io.IOException {
        String text = new String(java.nio.file.Files.readAllBytes(config.toPath()), "ISO-8859-1");
        java.nio.file.Files.write(config.toPath(), text.replaceAll("127\\.0\\.0\\.1\\\\?:\\d+", "127.0.0.1:1").getBytes("ISO-8859-1"));
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            activity.renderer.onDrawFrame(gl.gl);
            // A frame takes about 17 ms, as at 60 frames a second; the game's clock moves with it.
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
        }
    }

    public void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.glView.onTouchEvent(event);
        event.recycle();
        frames(1);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void back() {
        activity.glView.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** Taps the button that the last frame registered under id, which must be there. */
    public void tapButton(int id) {
        int[] at = regionCenter(id);
        assertNotNull("no button " + id + " in " + regions(), at);
        tap(at[0], at[1]);
        frames(20);
    }

    /**
     * Chooses game index on the main menu's deck (17110 moves to the next game), opens its pregame
     * screen (17101) and deals it with Start (17501). A deal number other than 0 arrives as the
     * server's answer to the winnable-deal request and is taken with the winnable-deal toggle
     * (17503) on, so every run gets the same cards.
     */
    public GameBoard dealGame(int index, int deal) {
        frames(10);
        tapButton(1096);
        for (int i = 0; i < index; i++) {
            tapButton(17110);
        }
        tapButton(17101);
        GameState game = GS60_Android_Main.game;
        if (deal != 0) {
            game.onCommandResult("winnable=" + (index + 1) + ":" + game.cellStates[index] + ":" + deal, 0, 0, 23, 0);
            if (!game.winnableDealEnabled) {
                tapButton(17503);
            }
        }
        tapButton(17501);
        frames(30);
        return game.currentBoard;
    }

    /**
     * Taps card index of pile (-1: its top card, or its place when empty) where the board shows
     * it; a covered card shows only the strip above the next card.
     */
    public void tapCard(GameBoard board, int pile, int index) {
        int[] at = cardCenter(board, pile, index);
        tap(at[0], at[1]);
        frames(20);
    }

    /** Takes every card off the tableau's piles and returns them. */
    @SuppressWarnings("unchecked")
    public static Vector<Card3> takeTableau(GameBoard board) {
        Vector<Card3> pool = new Vector<>();
        for (int pile = 0; pile < board.tableau.columnCount; pile++) {
            Vector<Card3> cards = (Vector<Card3>) board.tableau.columns[pile].cards;
            pool.addAll(cards);
            cards.removeAllElements();
        }
        return pool;
    }

    /** Lays a card of rank and suit (0: any) from pool face up on pile. */
    @SuppressWarnings("unchecked")
    public static void lay(GameBoard board, Vector<Card3> pool, int pile, int rank, int suit) {
        for (Card3 card : pool) {
            if (card.code == rank && (suit == 0 || card.kind == suit)) {
                pool.remove(card);
                card.enabled = true;
                ((Vector<Object>) board.tableau.columns[pile].cards).addElement(card);
                return;
            }
        }
        throw new AssertionError("no card " + rank + "/" + suit);
    }

    /**
     * Klondike: every card face up and home on piles 0-3 by suit, but the fourth suit from rank
     * left up: those lie one on each column from pile 7, the highest first.
     */
    public static void nearlyWon(GameBoard board, int left) {
        Vector<Card3> pool = takeTableau(board);
        for (int suit = 1; suit <= 4; suit++) {
            for (int rank = 1; rank <= 13; rank++) {
                lay(board, pool, suit == 4 && rank >= left ? 7 + 13 - rank : suit - 1, rank, suit);
            }
        }
    }

    /**
     * Spider and Spiderette: one run of suit from King to 2 on pile 2 and its ace on pile 3, the
     * other cards of pool on pile 0; a tap on the ace completes the run.
     */
    public static void oneRunLeft(GameBoard board, Vector<Card3> pool, int suit) {
        for (int rank = 13; rank >= 1; rank--) {
            lay(board, pool, rank > 1 ? 2 : 3, rank, suit);
        }
        while (!pool.isEmpty()) {
            lay(board, pool, 0, pool.get(0).code, pool.get(0).kind);
        }
    }

    /** Where card index of pile (-1: its top card, or its place when empty) can be tapped on screen. */
    public static int[] cardCenter(GameBoard board, int pile, int index) {
        GameState game = GS60_Android_Main.game;
        int at = index >= 0 ? index : Math.max(0, board.pileSize(pile) - 1);
        int y = at < board.pileSize(pile) - 1 ? (board.cardY(pile, at + 1) - board.cardY(pile, at)) / 2 : board.cardHeight / 2;
        return new int[] {game.boardX + game.rules.marginX + board.cardX(pile, at) + board.cardWidth / 2,
                game.boardY + game.rules.marginY + board.tableau.columns[pile].offset + board.cardY(pile, at) + y};
    }

    /** Every pile's cards: rank, suit and whether face up. */
    public static String cards(GameBoard board) {
        StringBuilder sb = new StringBuilder();
        for (int pile = 0; pile < board.tableau.columnCount; pile++) {
            for (int i = 0; i < board.pileSize(pile); i++) {
                Card3 card = board.cardAt(pile, i);
                sb.append(card.code).append('/').append(card.kind).append(card.enabled ? '+' : '-').append(' ');
            }
            sb.append('|');
        }
        return sb.toString();
    }

    /** The centre of the touch region that the last frame registered under id, or null. */
    public int[] regionCenter(int id) {
        GameState game = GS60_Android_Main.game;
        for (int i = Math.min(game.frameCount, game.angleTable.length) - 1; i >= 0; i--) {
            if (game.angleTable[i] == id) {
                return new int[] {game.objectX[i] + game.historyB[i] / 2, game.flagBits[i] + game.cosTable[i] / 2};
            }
        }
        return null;
    }

    /** The touch regions of the last frame, "id@x,y" each (centres), for writing tap scripts. */
    public String regions() {
        GameState game = GS60_Android_Main.game;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(game.frameCount, game.angleTable.length); i++) {
            if (game.angleTable[i] > 0) {
                sb.append(sb.length() == 0 ? "" : " ").append(game.angleTable[i]).append('@')
                        .append(game.objectX[i] + game.historyB[i] / 2).append(',').append(game.flagBits[i] + game.cosTable[i] / 2);
            }
        }
        return sb.toString();
    }

    /** The screen that is active, read from the game's own state. */
    public String screen() {
        if (GS60_Android_Main.game == null) {
            return "(no game)";
        }
        Object current = GS60_Android_Main.game.currentScreen;
        return current == null ? "(none)" : current.getClass().getSimpleName();
    }
}
