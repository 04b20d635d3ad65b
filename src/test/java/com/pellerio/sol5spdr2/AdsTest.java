/*
 * Drives the whole program under Robolectric through ProgramHost and checks its ads: interstitial
 * points with their cooldowns and install offset, the show counters and what a restart keeps,
 * rewarded ads and what they pay, the consent forms, the banner and MREC, and the native ad cell.
 * Each new ProgramHost starts the program again, so a second one in a test acts as a restart that
 * reloads the saved files. GS60_Android_Main.game holds the shared game state, and its clock field
 * is the AdManager these checks read.
 */
package com.pellerio.sol5spdr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import java.util.Vector;

import app.game.AdManager;
import app.game.AdRecord;
import app.game.RewardedAd;
import app.game.Card3;
import app.game.MrecAdController;
import app.game.NativeAdPool;
import app.game.Rect;
import app.game.GameBoard;
import app.game.GameState;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Starts the program to the main menu with the terms notice closed. */
    private static ProgramHost start() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.frames(11);
        host.tapButton(1096);
        return host;
    }

    @Test
    public void anInterstitialAtPopupExitIsCountedSavedAndRefusedInsideItsCooldown() {
        ProgramHost host = start();
        GameState game = GS60_Android_Main.game;
        AdManager ads = game.clock;
        assertNotNull(ads.interstitialController);
        host.tapButton(17106);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
        assertEquals(1, ads.showCount);
        // The show is counted and the ad manager's save file is written at once, which the restart
        // below reads back.
        assertTrue(new File(host.activity.getFilesDir(), "gs60_ad_mgr3.sav").exists());
        // The interstitial loads again; a second exit inside the 30 s cooldown shows none.
        host.tapButton(17106);
        host.back();
        assertSame(game.mainMenu, game.currentScreen);
        assertEquals(1, ads.showCount);
        // A restart keeps the count and the running cooldown.
        start();
        AdManager again = GS60_Android_Main.game.clock;
        assertEquals(1, again.showCount);
        // lastShownTime is in wall-clock milliseconds, so a difference under 30000 with the
        // current time means the reloaded cooldown is still running.
        assertTrue(System.currentTimeMillis() - again.lastShownTime("popup_exit") < 30000);
    }

    @Test
    public void aRestartShowsTheRestartDealPointAndLeavingTheGameTheGameExitPoint() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(3, 12345);
        // Every deal in these tests is followed by this same tap at (5, 1915) and some frames
        // before play.
        host.tap(5, 1915);
        host.frames(20);
        AdManager ads = GS60_Android_Main.game.clock;
        host.tapButton(51000);
        host.frames(30);
        host.tapButton(50002);
        host.frames(30);
        host.tapButton(17501);
        host.frames(60);
        // lastShownTime stays 0 for a point never shown, so any positive value proves the point
        // was shown.
        assertTrue(ads.lastShownTime("restart_deal") > 0);
        host.tapButton(51000);
        host.frames(30);
        host.tapButton(50004);
        host.frames(30);
        // The second tap sequence leaves the deal and lands on the title screen, showing the
        // game_exit point on the way.
        assertTrue(ads.lastShownTime("game_exit") > 0);
        assertSame(GS60_Android_Main.game.titleScreen, GS60_Android_Main.game.currentScreen);
    }

    @Test
    public void theMainMenuCoinsOfferShowsARewardedAdAndPaysItsCoins() {
        ProgramHost host = start();
        GameState game = GS60_Android_Main.game;
        long coins = game.assetLoader.getValue(0);
        host.tapButton(17125);
        // The 100 coins are paid by the time tapButton returns, with no looper idling, and no
        // history entry is left pending.
        assertEquals(coins + 100, game.assetLoader.getValue(0));
        assertEquals(0, game.historyLength);
        assertEquals(1, game.clock.showCount);
    }

    /** Deals Pyramid and wins it: a 6 on pile 0 and a 7 on the apex (29) pair off the last cards. */
    private static ProgramHost winPyramid() {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(3, 12345);
        host.tap(5, 1915);
        host.frames(20);
        Vector<Card3> pool = ProgramHost.takeTableau(board);
        ProgramHost.lay(board, pool, 0, 6, 0);
        ProgramHost.lay(board, pool, 29, 7, 0);
        // lay must take the card out of pool or this loop never ends; each card left over is laid
        // at position 32.
        while (!pool.isEmpty()) {
            ProgramHost.lay(board, pool, 32, pool.get(0).code, 0);
        }
        host.tapCard(board, 0, -1);
        host.tapCard(board, 29, -1);
        assertTrue(board.won);
        return host;
    }

    @Test
    public void thePostGameDoubleShowsARewardedAdAndDoublesTheBonus() {
        ProgramHost host = winPyramid();
        host.frames(150);
        GameState game = GS60_Android_Main.game;
        long coins = game.assetLoader.getValue(0);
        // The coins the won deal paid, which the double pays again.
        int bonus = game.rules.bonusAmount;
        assertTrue(bonus > 0);
        host.tapButton(140002);
        // The double sets bonusMultiplier to 2 but pays the bonus only once more, because the
        // first payment is already in the coins read above.
        assertEquals(2, game.rules.bonusMultiplier);
        assertEquals(coins + bonus, game.assetLoader.getValue(0));
    }

    @Test
    public void theSpiderJokerShowsARewardedAdAndPutsTheJokerOnTheBoard() {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(1, 12345);
        host.tap(5, 1915);
        host.frames(20);
        GameState game = GS60_Android_Main.game;
        int tokens = game.bonusTokens;
        int onPile = board.pileSize(2);
        host.tapButton(51007);
        // The joker adds one token and one card on pile 2, and the rewarded show leaves no history
        // entry.
        assertEquals(tokens + 1, game.bonusTokens);
        assertEquals(onPile + 1, board.pileSize(2));
        assertEquals(0, game.historyLength);
    }

    @Test
    public void withConsentRequiredTheConsentFormRunsAtStartAndTheSettingsButtonOpensThePrivacyOptions() {
        // eea is a static flag, so the finally block puts it and lastForm back for the tests that
        // run after this one in the same process.
        ConsentInformation.eea = true;
        try {
            ProgramHost host = start();
            // Start-up ran the consent form and ended with consent obtained before the main menu
            // was reached.
            assertEquals("consent", UserMessagingPlatform.lastForm);
            assertEquals(ConsentInformation.ConsentStatus.OBTAINED, host.activity.consentInformation.getConsentStatus());
            host.tapButton(17107);
            // The Consent button is drawn while privacy options are required. The settings page's
            // own taps are another job's (its scroll bar), so its command is handed on directly.
            host.regionCenter(18010);
            GS60_Android_Main.game.settingsScreen.onStep(18010);
            host.frames(2);
            // Handing 18010 to the settings screen opens the privacy options form within two
            // frames.
            assertEquals("privacy_options", UserMessagingPlatform.lastForm);
        } finally {
            ConsentInformation.eea = false;
            UserMessagingPlatform.lastForm = null;
        }
    }

    @Test
    public void spidersStockDealShowsTheStockpileInterstitial() {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(1, 12345);
        host.tap(5, 1915);
        host.frames(20);
        // The tap on position 1 raises stockpileCount to 1, and that deal shows the spdr_stockpile
        // interstitial.
        host.tapCard(board, 1, -1);
        host.frames(30);
        assertEquals(1, board.stockpileCount);
        assertTrue(GS60_Android_Main.game.clock.lastShownTime("spdr_stockpile") > 0);
    }

    @Test
    public void theStoreOfferShowsARewardedAdAndPaysItsCoins() {
        ProgramHost host = start();
        GameState game = GS60_Android_Main.game;
        host.tapButton(17103);
        host.frames(30);
        long coins = game.assetLoader.getValue(0);
        host.tapButton(100013);
        // The check asks only for more coins than before, not a fixed amount.
        assertTrue(game.assetLoader.getValue(0) > coins);
        assertEquals(0, game.historyLength);
    }

    @Test
    public void anIdleGameGetsACommercialBreakAndItsClockRunsOnAfterIt() {
        ProgramHost host = new ProgramHost(1080, 1920);
        GameBoard board = host.dealGame(3, 12345);
        host.tap(5, 1915);
        host.frames(20);
        GameState game = GS60_Android_Main.game;
        // The player has been idle for longer than the point's 300 s.
        board.startTime = board.gameTime - 301000;
        host.frames(5);
        assertEquals(1, game.rules.breakState);
        // The break's notice has been up for its 2 s (wall clock).
        game.rules.animStartTime -= 2100;
        host.frames(5);
        assertTrue(game.clock.lastShownTime("inactive_in_game") > 0);
        assertEquals(0, game.rules.breakState);
        int time = board.gameTime;
        host.frames(60);
        // The game clock keeps running after the break, so sixty more frames move gameTime on.
        assertTrue(board.gameTime > time);
    }

    @Test
    public void theInstallOffsetHoldsInterstitialsBackForItsSecondsAfterTheInstall() {
        start();
        GameState game = GS60_Android_Main.game;
        AdRecord point = GS60_Android_Application.instance.getAdPoint("game_exit");
        // installOffset is in seconds and installTimestamp in Unix seconds: 100 s since install is
        // under the 120 s offset, so the show is refused and the callback has reported false at
        // once.
        point.installOffset = 120;
        boolean[] shown = new boolean[1];
        game.installTimestamp = (int) (System.currentTimeMillis() / 1000L) - 100;
        game.clock.showInterstitial("game_exit", r -> shown[0] = r);
        assertFalse(shown[0]);
        assertEquals(0, game.clock.showCount);
        // Another 30 s back makes 130 s since install, past the offset; the show then completes on
        // the main looper, which must be idled before the callback sees true.
        game.installTimestamp -= 30;
        game.clock.showInterstitial("game_exit", r -> shown[0] = r);
        ShadowLooper.idleMainLooper();
        assertTrue(shown[0]);
        assertEquals(1, game.clock.showCount);
    }

    @Test
    public void showsAreCountedForTheSessionAndTheDayAndTheDayCountOutlivesARestart() {
        start();
        AdManager ads = GS60_Android_Main.game.clock;
        // The callback's result is not needed here; idling the looper lets the show finish and
        // bump the counters.
        ads.showInterstitial("game_exit", r -> { });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ads.sessionCount);
        assertEquals(1, ads.dailyCounter);
        assertEquals(1, ads.dailyTotal);
        start();
        AdManager again = GS60_Android_Main.game.clock;
        // sessionCount starts again at 0 on each start, while both daily counters are saved and
        // come back.
        assertEquals(0, again.sessionCount);
        assertEquals(1, again.dailyCounter);
        assertEquals(1, again.dailyTotal);
    }

    @Test
    public void aRewardedAdHiddenWithoutItsRewardPaysNothingAndTheNextPaysItsOwn() {
        start();
        GameState game = GS60_Android_Main.game;
        long coins = game.assetLoader.getValue(0);
        // The rewarded controller is a RewardedAd that is itself the listener of its MAX ad, as
        // setListener(slot) below shows.
        RewardedAd slot = (RewardedAd) game.clock.rewardedController;
        // The player closes the ad before its end: every event but the reward reaches the slot.
        slot.ad.setListener(new MaxRewardedAdListener() {
            public void onUserRewarded(MaxAd ad, MaxReward reward) { }
            public void onAdLoaded(MaxAd ad) { slot.onAdLoaded(ad); }
            public void onAdDisplayed(MaxAd ad) { slot.onAdDisplayed(ad); }
            public void onAdHidden(MaxAd ad) { slot.onAdHidden(ad); }
            public void onAdClicked(MaxAd ad) { }
            public void onAdLoadFailed(String unit, MaxError error) { slot.onAdLoadFailed(unit, error); }
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { slot.onAdDisplayFailed(ad, error); }
        });
        // recordHistory starts the rewarded offer for 50 coins; with no reward nothing is paid,
        // yet the history entry is still cleared.
        game.recordHistory(50, 3, "rewarded_RS_offer");
        ShadowLooper.idleMainLooper();
        assertEquals(coins, game.assetLoader.getValue(0));
        assertEquals(0, game.historyLength);
        slot.ad.setListener(slot);
        game.recordHistory(40, 3, "rewarded_RS_offer");
        ShadowLooper.idleMainLooper();
        // The second offer pays its own 40, not the 50 the first one lost.
        assertEquals(coins + 40, game.assetLoader.getValue(0));
        assertEquals(0, game.historyLength);
    }

    @Test
    public void theBannerAndTheMrecLoadAtStartAndTheMrecShowsOverTheGame() {
        ProgramHost host = start();
        AdManager ads = GS60_Android_Main.game.clock;
        // Start-up has already loaded the banner, held in fetchTask.pending, and the MREC.
        assertTrue(ads.fetchTask.pending.loaded);
        assertTrue(ads.mrecLoaded);
        // The post-game screen asks for it on its rank bar's timer (online, another job's).
        assertTrue(ads.showMrec());
        host.frames(2);
        MrecAdController mrec = (MrecAdController) ads.crossPromoSlot.value;
        assertEquals(View.VISIBLE, mrec.adView.getVisibility());
        // The MREC view is added to the same parent as the GL view, so it shows over the game's
        // drawing.
        assertSame(host.activity.glView.getParent(), mrec.adView.getParent());
        ads.hideCrossPromo();
        host.frames(2);
        assertEquals(View.GONE, mrec.adView.getVisibility());
    }

    @Test
    public void aNativeAdLoadsAndTheStoreShowsItInItsCell() {
        ProgramHost host = start();
        GameState game = GS60_Android_Main.game;
        NativeAdPool pool = game.clock.loadedNativeAds;
        // A native ad id is pending as soon as start-up ends, before the store is opened.
        assertNotNull(pool.pendingIds.get(0));
        host.tapButton(17103);
        host.frames(10);
        assertEquals(View.VISIBLE, pool.container.getVisibility());
        // The second tab lists enough items for the ad cell (native_offset 1).
        host.tapButton(1026);
        host.frames(10);
        MaxNativeAdView view = (MaxNativeAdView) pool.adViews.get(0);
        // The first native ad view sits in the container, is visible and carries the loaded ad's
        // title.
        assertSame(pool.container, view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("stand-in", view.getTitleTextView().getText().toString());
        // The cell's rect gets a positive width once the store lays out the second tab.
        assertTrue(((Rect) pool.slots.get(0)).width > 0);
    }

    @Test
    public void resumingFromThePauseMenuShowsTheResumePausePointOnceInsideItsCooldown() {
        ProgramHost host = new ProgramHost(1080, 1920);
        host.dealGame(3, 12345);
        host.tap(5, 1915);
        host.frames(20);
        AdManager ads = GS60_Android_Main.game.clock;
        long shown = 0;
        int count = 0;
        // The same tap sequence runs twice; the first pass records the show time and count for
        // comparison.
        for (int i = 0; i < 2; i++) {
            host.tapButton(51000);
            host.frames(30);
            host.tapButton(50000);
            host.frames(60);
            assertSame(GS60_Android_Main.game.rules, GS60_Android_Main.game.currentScreen);
            if (i == 0) {
                shown = ads.lastShownTime("resume_pause");
                count = ads.showCount;
            }
        }
        // Shown on the first resume; the second is inside the 30 s cooldown.
        assertTrue(shown > 0);
        // An unchanged time and count prove the second resume showed nothing.
        assertEquals(shown, ads.lastShownTime("resume_pause"));
        assertEquals(count, ads.showCount);
    }
}
