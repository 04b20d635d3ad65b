/*
 * Base type for ad slots backed by AppLovin MAX, with an Amazon ad request sent alongside. create
 * builds the slot for id 16 (interstitial) or 17 (rewarded), wires it as the MAX listener and
 * fires the Amazon request, and subclasses react through handleEvent. setLoading and onAdShown
 * move the slot and the game's AdManager through their states, and collectReward pays out the
 * oldest queued reward while pending is set, then rechecks achievements and saves.
 */
package app.game;

import android.os.SystemClock;

import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import ads.runner.MixedEventHandler;
import app.player.GeneralUtil;

public abstract class AdSlot2 {

    /**
     * collectReward acts only while this is true and clears it before paying, so a repeated call
     * pays nothing.
     */
    public boolean pending;
    /**
     * 0 idle, 1 right after create issues a request, 2 while setLoading(true) is in effect.
     */
    public int loadState = 0;
    public int retryCount = 0;
    /**
     * Starts 60000 ms behind the current uptime, so uptime minus lastLoadTime is already 60000 or
     * more when the slot is built.
     */
    public int lastLoadTime = (int) SystemClock.uptimeMillis() - 60000;
    public int lastErrorCode = 0;
    public int rewardCount = 0;

    public AdSlot2() {
        System.currentTimeMillis();
    }

    /**
     * Returns null for any id other than 16 or 17, so callers must check the result.
     */
    public static AdSlot2 create(int slotId) {
        int width = 320;
        int height = 480;
        AdSlot2 slot;
        switch (slotId) {
            case 16: {
                InterstitialAdListener interstitial = new InterstitialAdListener();
                slot = interstitial;
                MaxInterstitialAd ad = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID");
                interstitial.interstitial = ad;
                ad.setListener(interstitial);
                ad.setRevenueListener(interstitial);
                interstitial.loadState = 1;
                MixedEventHandler event = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "ad:requested:network", "network_name", "amazon");
                event.putString("ad_type", "interstitial_video");
                event.flushEvents();
                DTBAdNetworkInfo info = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
                DTBAdRequest request = new DTBAdRequest(info);
                GameState game = GS60_Android_Main.game;
                // landscape screens get the video size swapped
                if (game.screenWidth >= game.screenHeight) {
                    // A square screen also takes this branch: 1080x1080 gives 480x320, while
                    // 1080x1920 keeps 320x480.
                    height = 320;
                    width = 480;
                }
                request.setSizes(new DTBAdSize.DTBVideo(width, height, "YOUR_AMAZON_INTERSTITIAL_SLOT_ID"));
                request.loadAd(new InterstitialCallback(interstitial));
                break;
            }
            case 17: {
                RewardedAd rewarded = new RewardedAd();
                slot = rewarded;
                // The rewarded ad comes from MaxRewardedAd.getInstance rather than a constructor;
                // the rest mirrors case 16, with AmazonAdCallback receiving the Amazon result.
                MaxRewardedAd ad = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID");
                rewarded.ad = ad;
                ad.setListener(rewarded);
                ad.setRevenueListener(rewarded);
                rewarded.loadState = 1;
                MixedEventHandler event = GeneralUtil.createRequest(GS60_Android_Main.game.settings, "ad:requested:network", "network_name", "amazon");
                event.putString("ad_type", "rewarded");
                event.flushEvents();
                DTBAdNetworkInfo info = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
                DTBAdRequest request = new DTBAdRequest(info);
                GameState game = GS60_Android_Main.game;
                // landscape screens get the video size swapped
                if (game.screenWidth >= game.screenHeight) {
                    height = 320;
                    width = 480;
                }
                request.setSizes(new DTBAdSize.DTBVideo(width, height, "YOUR_AMAZON_REWARDED_SLOT_ID"));
                request.loadAd(new AmazonAdCallback(rewarded));
                break;
            }
            default:
                return null;
        }
        
        return slot;
    }

    public abstract boolean handleEvent(String eventName);
    
    /**
     * Zeros retryCount and passes the flag straight to finishShow on the game's AdManager (clock).
     */
    public final void setMuted(boolean muted) {
        retryCount = 0;
        GS60_Android_Main.game.clock.finishShow(muted);
    }

    public final void setLoading(boolean isLoading, boolean immediate) {

        if ((int) SystemClock.uptimeMillis() - lastLoadTime >= 0) {
        }

        if (isLoading) {
            loadState = 2;
        } else {
            loadState = 0;
        }
    }

    public final void onAdShown() {
        AdManager clock = GS60_Android_Main.game.clock;
        if (clock.activeController != null) {
            clock.showing = true;
            clock.showStartTime = (int) SystemClock.uptimeMillis();
            if (16 == clock.stage) {
                // ready is cleared under stateLock so the change happens only while other holders
                // of that lock are excluded.
                ReentrantLock lock = clock.stateLock;
                lock.lock();
                clock.ready = false;
                lock.unlock();
            }
        }
    }

    public final void collectReward() {
        if (pending) {
            pending = false;

            GameState game = GS60_Android_Main.game;

            // add coins
            int v = game.historyX[0];
            // Pops the head of the reward queue, historyX giving the coin amount and historyY the
            // reward kind. With historyX = [50, 20] and length 2, v is 50 and the arrays become
            // [20, 20] with length 1. At least one queued entry is needed, since index 0 is read
            // unchecked.
            int reward = game.historyY[0];
            for (int i = 0; i < game.historyLength-1; ++i) {
                game.historyX[i] = game.historyX[i+1];
                game.historyY[i] = game.historyY[i+1];
            }
            --game.historyLength;

            // Coins go to value slot 0 even when v is 0; only the event below is skipped for zero.
            game.assetLoader.addValue(0, v);
            if (v != 0) {

                // Builds the reward text as JSON, e.g. {"coins":50} for v = 50.
                StringBuffer b = (new StringBuffer(1024)).append("{\"coins\":").append(v).append("}");
                String adTag = game.clock.currentPoint;

                // instrumentation
                MixedEventHandler event = GeneralUtil.createRequest(game.settings, "reward:collected", "feature", "free_coins");
                event.putTimestamp(1L, "is_for_ads");
                event.putString("reward_reason", adTag);
                event.putString("reward", b.toString());
                event.flushEvents();
            }

            // Kind 4 doubles the HUD bonus from now; kind 5 raises loyaltyLevel by one, mirrors it
            // into lockCount and restarts the daily bonus with its target at scale(48). Other
            // kinds only reach the board below.
            if (reward == 4) {
                GameHud currHud = game.rules;
                currHud.bonusMultiplier = 2;
                currHud.bonusStartTime = (int) android.os.SystemClock.uptimeMillis();

            } else if (reward == 5) {
                DailyBonusScreen dailyBonus = game.dailyBonus;
                int level = ++dailyBonus.loyaltyLevel;
                game.lockCount = level;
                dailyBonus.active = true;
                dailyBonus.progress = 0;
                dailyBonus.elapsed = 0;
                dailyBonus.target = game.scale(48);
            }

            if (null != game.currentBoard) {
                game.currentBoard.onTick(reward);
            }

            // check to see if they got any achievements due to this ad
            StickerManager achievements = game.achievements3;
            // Without sticker JSON the achievement scan is skipped, but the save below still runs.
            if (null == achievements.stickerJson) {

            } else {
                // achievements.lock is held for the whole scan and eventQueue2.lock is taken
                // inside it; keep this order wherever both are held to avoid a deadlock.
                synchronized (achievements.lock) {
                    for (int i = 0; i < 1024; ++i) {
                        // Only owned entries (cardOwners >= 0) that canWrap allows are checked;
                        // each must carry a numeric type, or intValue on the missing value throws,
                        // while count and FM_prog default to 0.
                        if (achievements.cardOwners[i] >= 0 && achievements.canWrap(i)) {
                            int ach_type = ((Number) ((JSONObject) achievements.stickerData[i]).opt("type")).intValue();
                            int thresh = 0;
                            if (((JSONObject) achievements.stickerData[i]).has("count")) {
                                thresh = ((Number) ((JSONObject) achievements.stickerData[i]).opt("count")).intValue();
                            }
                            int FM_prog = 0;
                            if (((JSONObject) achievements.stickerData[i]).has("FM_prog")) {
                                FM_prog = ((Number) ((JSONObject) achievements.stickerData[i]).opt("FM_prog")).intValue();
                            }
                            switch (ach_type) {
                                case 19:
                                    int prog = 0;
                                    // A positive FM_prog bumps that asset value by 1 and reads it
                                    // back; a negative one only reads value -FM_prog; 0 leaves
                                    // prog at 0. With FM_prog 7, count 3 and value 2, the value
                                    // becomes 3 and 3 >= 3 unlocks the entry.
                                    if (FM_prog != 0) {
                                        if (FM_prog > 0) {
                                            game.assetLoader.addValue(FM_prog, 1L);
                                        }
                                        prog = (int) game.assetLoader.getValue((FM_prog > 0) ? FM_prog : -FM_prog);
                                    }
                                    // With no count and no FM_prog, prog 0 >= 0 unlocks on the
                                    // first scan.
                                    if (!achievements.isShown(i) && prog >= thresh) {
                                        achievements.toggleItem(i);
                                        synchronized (game.eventQueue2.lock) {
                                            game.eventQueue2.currentTag++;
                                            game.eventQueue2.addEntry(i, false);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
                // end update achievements
            }

            // Called last so the popped queue, coin change, bonuses and unlocks above are all in
            // place first.
            game.saveGame2();
        }
    }
}
