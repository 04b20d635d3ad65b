package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.AssetStore;
import app.game.Card3;
import app.game.GameBoard;
import app.game.GameState;
import app.game.PostGameScreen;
import app.game.StickerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sticker sync with the game-server stand-in: the sticker list update and its image packs at the
 * start, the sync of the stickers a win earns, and the replies and failures the sync rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerSyncTest {
    private ProgramHost host;

    @Before
    public void freshServer() {
        gameserver.Stickers.PLAYERS.clear();
    }

    @After
    public void serverBack() {
        ProgramHost.serverUnreachable = false;
    }

    private static StickerManager stickers() {
        return GS60_Android_Main.game.achievements3;
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /** Runs frames, giving the request threads time, until done holds (long enough for the 30 s retry of a failed sync). */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            host.frames(2);
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Wins a Spider deal (game 2, whose stickers First Win, Quick Win and No Undo the built-in
     * list has): one run of King to 2 and its ace on the tableau, the other cards off; the ace
     * completes the run; Continue opens the post-game screen, which reveals the stickers.
     */
    private void winSpider() {
        GameBoard board = host.dealGame(1, 12345);
        host.tap(5, 1915);
        host.frames(20);
        Vector<Card3> pool = ProgramHost.takeTableau(board);
        ProgramHost.oneRunLeft(board, pool, pool.get(0).kind);
        host.tapCard(board, 3, -1);
        assertTrue(board.won);
        // The start's download pass enabled the post-game sticker reveal.
        assertTrue(GS60_Android_Main.game.postGameScreen.stickerRevealActive);
        host.frames(150);
        host.tapButton(140003);
        host.frames(30);
    }

    /** Wins a Spider deal (winSpider), then Home. */
    private void winSpiderAndGoHome() {
        winSpider();
        host.tapButton(17801);
        assertEquals("MainMenuScreen", host.screen());
    }

    @Test
    public void thePostGameScreenRevealsTheStickersAWinEarnedAndShowsTheStreak() throws Exception {
        host = new ProgramHost(1080, 1920);
        // The start's download pass fetches the stickers' image packs.
        until(() -> file("dl_stickers_0004.bin").exists() && !stickers().drawing);
        winSpider();
        PostGameScreen post = GS60_Android_Main.game.postGameScreen;
        // The reveal: each sticker flies into its slot, 300 ms apart.
        host.frames(90);
        assertFalse(post.stickerRevealActive);
        // The three earned stickers sit in their slots (portrait has three), each to be tapped.
        for (int slot = 17809; slot <= 17811; slot++) {
            assertNotNull(host.regions(), host.regionCenter(slot));
        }
        assertEquals("1", post.statValues[3]);
        // A sticker opens the earned-stickers window with its View Collection button.
        host.tapButton(17809);
        assertTrue(stickers().detailOpen);
        host.frames(30);
        assertNotNull(host.regionCenter(55003));
    }

    @Test
    public void stickersEarnedByAWinAreSyncedAndComeBackAfterARestart() throws Exception {
        host = new ProgramHost(1080, 1920);
        winSpiderAndGoHome();
        // First Win, Quick Win and No Undo (ids 2, 3, 4).
        assertEquals(28, stickers().awardedTimes[0]);
        until(() -> !gameserver.Stickers.PLAYERS.isEmpty() && !stickers().active2 && stickers().phase == 0);
        host.frames(200);
        // The sticker save is removed, so after the restart the stickers can only come from the sync.
        assertTrue(file("sticker_mgr.sav").delete());
        host = new ProgramHost(1080, 1920);
        // The next sync: the main menu sends it when a leaderboard post is pending (a failed
        // query or the server's lb_repost asks for one).
        GS60_Android_Main.game.leaderboardPending = true;
        until(() -> stickers().awardedTimes[0] == 28);
        assertTrue(stickers().isShown(2) && stickers().isShown(3) && stickers().isShown(4));
        // The win's time came back too, for all games (0) and for Spider (game 2).
        assertEquals(1, stickers().activeCounts[0]);
        assertEquals(1, stickers().activeCounts[2]);
    }

    @Test
    public void theStreakAndTheDailyAwardsASyncBringsAreKeptAcrossARestart() throws Exception {
        host = new ProgramHost(1080, 1920);
        until(() -> stickers().jsonVersion == 1 && !stickers().dirty3 && !stickers().active2);
        // A daily award an earlier sync brought.
        stickers().awardDaily[0] = 1 << 5;
        winSpiderAndGoHome();
        until(() -> !gameserver.Stickers.PLAYERS.isEmpty() && !stickers().active2 && stickers().phase == 0);
        host.frames(200);
        // The win's day starts a streak for all games (0) and for Spider (game 2).
        assertEquals(1, stickers().foundationCounts[2]);
        // The restart has its saved state alone: the server is out of reach.
        ProgramHost.serverUnreachable = true;
        host = new ProgramHost(1080, 1920);
        host.frames(20);
        assertEquals(1, stickers().foundationCounts[0]);
        assertEquals(1, stickers().foundationCounts[2]);
        assertEquals(1 << 5, stickers().awardDaily[0]);
    }

    @Test
    public void theStickerListUpdateIsSavedAndItsImagePacksFetched() throws Exception {
        host = new ProgramHost(1080, 1920);
        until(() -> stickers().jsonVersion == 1 && stickers().bonusEnabled);
        // sticker.bin holds the list alone (the StickerJSON tag), which the next start reads.
        String saved = new String(Files.readAllBytes(file("sticker.bin").toPath()), "UTF-8");
        assertTrue(saved.startsWith("{") && !saved.contains("StickerVer="));
        until(() -> file("dl_stickers_0002.bin").exists() && !stickers().drawing);
        assertTrue(AssetStore.exists("stickers_0002.anm"));
        host.frames(200);
        host = new ProgramHost(1080, 1920);
        host.frames(20);
        assertNotNull(stickers().stickerJson);
        assertEquals(1, stickers().jsonVersion);
        assertTrue(stickers().bonusEnabled);
    }

    @Test
    public void withNoServerTheStickerListCheckIsAskedAgainAndTheBuiltInListStays() throws Exception {
        ProgramHost.serverUnreachable = true;
        host = new ProgramHost(1080, 1920);
        // The update check failed: it is asked again, and the built-in list stays in use.
        until(() -> stickers().requestPending && !stickers().dirty3);
        assertEquals(0, stickers().jsonVersion);
        assertNotNull(stickers().stickerJson);
    }

    @Test
    public void syncRepliesRestoreStickersAndCountersAndFailuresArmTheRetry() throws Exception {
        host = new ProgramHost(1080, 1920);
        until(() -> stickers().jsonVersion == 1 && !stickers().dirty3);
        GameState game = GS60_Android_Main.game;
        StickerManager s = stickers();
        StringBuilder totals = new StringBuilder("0");
        for (int i = 1; i < 682; i++) {
            totals.append(',').append(i == 6 ? 500 : 0);
        }
        s.phase = 1;
        s.active2 = true;
        game.onCommandResult("sticker_count=1\nsticker=20\nwinning_times2_count=2\nwinning_times2=100,200\n"
                + "fm_rc=0\nfm_data=" + totals + "\nsec_to_reset=3600", 0, 0, 21, 0);
        assertEquals(20, s.awardedTimes[0]);
        assertEquals(200, s.winningTimes[2][1]);
        assertEquals(500, game.assetLoader.getValue(6));
        assertFalse(s.active2);
        assertEquals(0, s.phase);
        assertEquals(0, s.loadState);
        // A failed sync is retried after 30 s; a failed update check is asked again.
        s.active2 = true;
        game.onCommandResult(null, -1, 0, 21, 0);
        assertEquals(3, s.phase);
        assertEquals(1, s.loadState);
        assertFalse(s.active2);
        s.dirty3 = true;
        game.onCommandResult(null, -1, 0, 19, 0);
        assertTrue(s.requestPending);
        assertFalse(s.dirty3);
        // A newer version without its list saves nothing and keeps the list version.
        s.dirty3 = true;
        game.onCommandResult("StickerVer=5\nsec_to_reset=10", 0, 0, 19, 0);
        assertEquals(1, s.jsonVersion);
        assertFalse(s.requestPending);
    }

    @Test
    public void aFailedImageDownloadIsQueuedAgain() throws Exception {
        host = new ProgramHost(1080, 1920);
        until(() -> file("dl_stickers_0004.bin").exists() && !stickers().drawing);
        StickerManager s = stickers();
        // The download of image 4 fails: its pack is not there, and the reply reports the failure.
        assertTrue(file("dl_stickers_0004.bin").delete());
        AssetStore.clear();
        s.pendingRequests = 1;
        s.downloadFlags[0] |= 1 << 4;
        GS60_Android_Main.game.onCommandResult(null, -7, 0, 20, 4 << 16 | 1);
        assertEquals(0, s.pendingRequests);
        assertEquals(0, s.downloadFlags[0] & 1 << 4);
        assertTrue(s.awaitingReply);
        assertTrue(s.lastDownloadSec > 0);
        // A minute later the next download pass asks for it again.
        s.lastDownloadSec -= 61;
        until(() -> file("dl_stickers_0004.bin").exists() && !s.drawing);
    }

    @Test
    public void aPackCutShortInItsTableIsIndexedWithoutHanging() throws Exception {
        host = new ProgramHost(1080, 1920);
        until(() -> file("dl_stickers_0002.bin").exists() && !stickers().drawing);
        // A pack whose download stopped inside its table: the header and part of the first name.
        byte[] pack = Files.readAllBytes(file("dl_stickers_0002.bin").toPath());
        Files.write(file("dl_stickers_0009.bin").toPath(), Arrays.copyOf(pack, 20));
        AssetStore.clear();
        boolean[] found = new boolean[1];
        Thread index = new Thread(() -> found[0] = AssetStore.exists("stickers_0002.anm"));
        index.setDaemon(true);
        index.start();
        index.join(10000);
        assertFalse(index.isAlive());
        assertTrue(found[0]);
    }
}
