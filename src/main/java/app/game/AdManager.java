/*
 * Controls when the game shows interstitial, rewarded and MREC ads, and records how many it has
 * shown. It checks each request against the network, the ad point's settings, its cooldown, its
 * show sequence and the time since install. It counts shows per session, per day and over the
 * app's lifetime, and stores these counts in two save files. load must run first: it reads both
 * files and the cross-promo banner list, resets the runtime state and moves the daily history
 * forward. A show starts in showInterstitial, which claims activeController and sets busy under
 * stateLock, and ends in finishShow, which stamps the cooldown timer, saves, answers the listener
 * and clears busy.
 */
package app.game;

import android.os.SystemClock;

import adview.Slot;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import util.JsonUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import ads.runner.MixedEventHandler;

public final class AdManager extends InactiveAdBase {
    public static volatile int serial;
    /**
     * getMaxShows returns this value in portrait (width not greater than height) and maxShowsBusy
     * in landscape; both are read from and written to gs60_ad_mgr2.sav.
     */
    public int maxShows;
    public int maxShowsBusy;
    /**
     * showInterstitial falls back from rewardedController to interstitialController when the
     * rewarded one is not ready; while activeController is non-null, every further
     * showInterstitial request is denied as already showing.
     */
    public AdSlot2 interstitialController;
    public AdSlot2 rewardedController;
    public AdSlot2 activeController;
    public AdController2 fetchTask;
    public AdController2 retryTask;
    /**
     * Parallel arrays filled by load from cross-banners.json, each sized to every listed entry;
     * only the first bannerCount slots are filled, with banners whose image file exists and their
     * store links.
     */
    public String[] bannerLinks;
    public String[] bannerImages;
    public boolean ready;
    public boolean dirty;
    public boolean enabled3;
    public boolean loading;
    public boolean loaded;
    /**
     * Source of nextRequestId; gs60_ad_mgr3.sav stores it, so ids keep rising across launches.
     */
    public volatile long counter;
    public String currentPoint;
    public ResultListener showCallback;
    public String currentPointName;
    public NativeAdPool bannerListener;
    public NativeAdPool interstitialListener;
    public Slot slot;
    public boolean crossPromoActive;
    public Slot crossPromoSlot;
    public boolean bannerVisible;
    public boolean hasBanner;
    public boolean hasCached;
    public boolean hasRewarded;
    public boolean showing;
    public boolean busy;
    public int lastTimeSec;
    /**
     * Read from and written to gs60_ad_mgr2.sav; a version-1 file gives both the value of
     * maxShows.
     */
    public int dailyLimit;
    public int sessionLimit;
    public long resetTime;
    public int failCount;
    public int retryCount;
    /**
     * Shows since launch: load resets it to 0 after reading, and markDisplayed raises it together
     * with dailyCounter and dailyTotal.
     */
    public int sessionCount;
    /**
     * Lifetime show count, stored in gs60_ad_mgr3.sav; onSessionTick raises it and sends milestone
     * events.
     */
    public int showCount;
    /**
     * stateLock guards stage, deadlineUptime and busy, which change together; counterLock guards
     * increments of counter.
     */
    public ReentrantLock stateLock;
    public ReentrantLock counterLock;
    /**
     * Local day number (local midnight in epoch seconds, divided by 86400) that dailyCounter and
     * dailyTotal belong to; 0 means no day has been recorded yet.
     */
    public int dayIndex;
    public boolean saving;
    public boolean suppressed;
    public int state2;
    public int dailyCounter;
    public int installDay;
    /**
     * Slot id of the current show: 16 for an interstitial, 17 for a rewarded ad.
     */
    public int stage;
    public int dailyTotal;
    /**
     * Show totals for the 21 days before dayIndex: entry k holds the total of the day k+1 days
     * earlier, 0 for a day without shows, and -1 after reading a save older than version 4.
     */
    public int[] dailyCounts;
    public int selectedBanner;
    public int bannerCount;
    /**
     * Optional string kept in gs60_ad_mgr2.sav and stored as zero-terminated chars.
     */
    public String savedState;
    public int retryInitMs;
    public int retryMs;
    /**
     * Uptime in ms cut to int, plus the timeout of the current show.
     */
    public int deadlineUptime;
    public boolean adPreferred;
    public TiledTexture bannerLoader;
    /**
     * Maps a timer key (the ad point's timerName, or its name) to the epoch ms of its last
     * finished show; a key read from a save can be null.
     */
    public HashMap lastShowTimes;

    /**
     * Works out today's local day number. When it differs from dayIndex, the finished day's total
     * moves into the 21-day history and the day counters restart at zero.
     */
    public final void rollDaily() {
        lastTimeSec = (int) (System.currentTimeMillis() / 1000L);
        GS60_Android_Main.secondsSinceWeekStart();
        int m = GS60_Android_Main.secondsSinceMidnight();
        int now = this.lastTimeSec;
        int time = now - m;
        // Rounds down to a whole day. Example: now 1,000,000 s with 13,600 s since midnight gives
        // local midnight 986,400 and day 11.
        int day = (time - (time % 86400)) / 86400;
        // The first call records the current time as the install time.
        if (this.installDay == 0) {
            this.installDay = now;
        }
        if (day != this.dayIndex) {
            int dayIndex1 = this.dayIndex;
            // A dayIndex of 0 means no day was recorded yet, so there is no finished day to shift
            // into the history.
            if (dayIndex1 != 0) {
                int d;
                // d is the number of days that have passed; if the clock went backward, the
                // history still moves by one day.
                if (day > dayIndex1) {
                    d = day - dayIndex1;
                } else {
                    d = 1;
                }
                // Shifts the history right by d, walking from the end so each source is read
                // before it is overwritten; slots with no source become 0. Example: dayIndex 100
                // and day 102 give d=2, so old entries move up two and entries 0 and 1 become 0.
                for (int i = 20; i >= 0; i--) {
                    int i2 = i - d;
                    if (i2 >= 0) {
                        this.dailyCounts[i] = this.dailyCounts[i2];
                    } else {
                        this.dailyCounts[i] = 0;
                    }
                }
                // The finished day lies d days back, at index d-1. In the example, day 100's total
                // goes to entry 1 and entry 0 stays 0 for day 101; a gap of 22 or more days drops
                // the total.
                int i3 = d - 1;
                if (i3 < 21) {
                    this.dailyCounts[i3] = this.dailyTotal;
                }
            }
            this.dayIndex = day;
            this.dailyCounter = 0;
            this.dailyTotal = 0;
        }
    }

    /**
     * Returns the epoch ms of the last finished show under the point's timer key, or 0 if there
     * was none, which lets every cooldown check pass. A known point uses its timerName, or its own
     * name when that is null, so points that share a timerName share one cooldown; an unknown
     * point uses the raw name.
     */
    public final long lastShownTime(String name) {
        String timerName;
        AdRecord ap = GS60_Android_Application.instance.getAdPoint(name);
        if (ap != null) {
            if (ap.timerName == null) {
                timerName = ap.name;
            } else {
                timerName = ap.timerName;
            }
            name = timerName;
        }
        if (!this.lastShowTimes.containsKey(name)) {
            return 0;
        }
        return (Long) this.lastShowTimes.get(name);
    }

    /**
     * Stamps the current epoch ms under the same key that lastShownTime reads; finishShow calls
     * it, so a cooldown counts from the end of a show.
     */
    public final void markShown(String name) {
        String timerName;
        AdRecord ap = GS60_Android_Application.instance.getAdPoint(name);
        if (ap != null) {
            if (ap.timerName == null) {
                timerName = ap.name;
            } else {
                timerName = ap.timerName;
            }
            name = timerName;
        }
        this.lastShowTimes.put(name, System.currentTimeMillis());
    }

    /**
     * Does nothing without a fetch task. A null argument turns off refresh on the task's pending
     * slot, and in every case the task's manager has loaded cleared.
     */
    public final void detachListener(AdSlot slot) {
        AdController2 task = this.fetchTask;
        if (task != null) {
            if (slot == null) {
                AdSlot pendingSlot = task.pending;
                if (pendingSlot != null) {
                    pendingSlot.updateRefresh(false);
                }
            }
            task.manager.loaded = false;
        }
    }

    /**
     * Returns 0 unless enabled3 is set; otherwise it makes the same orientation choice as
     * getMaxShowsNow. Example: a 1920x1080 screen gives maxShowsBusy.
     */
    public final int getMaxShows() {
        if (this.enabled3) {
            GameState game = GS60_Android_Main.game;
            if (game.screenWidth > game.screenHeight) {
                return this.maxShowsBusy;
            }
            return this.maxShows;
        }
        return 0;
    }

    public final int getMaxShowsNow() {
        GameState game = GS60_Android_Main.game;
        if (game.screenWidth > game.screenHeight) {
            return this.maxShowsBusy;
        }
        return this.maxShows;
    }

    public final boolean isEnabled() {
        return this.enabled3;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final boolean isActive() {
        return this.enabled3;
    }

    /**
     * The lock makes the increment and the read one step, so callers on different threads get
     * distinct, rising ids.
     */
    public final long nextRequestId() {
        this.counterLock.lock();
        long id = ++this.counter;
        this.counterLock.unlock();
        return id;
    }

    /**
     * Bitmask of ad availability: 1 for cached, 2 for rewarded, 4 for banner. Example: hasCached
     * and hasBanner set give 1|4 = 5.
     */
    public final int getFlags() {
        int flags = 0;
        if (this.hasCached) {
            flags = 1;
        }
        if (this.hasRewarded) {
            flags |= 2;
        }
        return this.hasBanner ? flags | 4 : flags;
    }

    /**
     * Reads both save files, then the banner list, then resets the runtime state. rollDaily runs
     * last because it needs the loaded dayIndex and counts.
     */
    public final void load() {
        this.loading = true;

        // --- Phase 1: Load gs60_ad_mgr2.sav (version dispatch) ---
        StringBuffer sb = new StringBuffer(1024);
        BufferedInputStream bufferedInputStream;
        try {
            // A file must start with the byte 1; any other value drops the stream, and so does a
            // missing file.
            bufferedInputStream = new BufferedInputStream(GS60_Android_Main.instance.openFileInput("gs60_ad_mgr2.sav"));
            int sign = GameState.readByte(bufferedInputStream);
            if (sign != 1) {
                bufferedInputStream.close();
                bufferedInputStream = null;
            }
        } catch (Exception err) {
            bufferedInputStream = null;
        }
        try {
            // After the lead byte come the version, the save time in epoch seconds (read and
            // ignored here), 32 reserved ints and maxShows, then the fields that later versions
            // added.
            int version = GameState.readInt(bufferedInputStream);
            GameState.readInt(bufferedInputStream);
            for (int i = 0; i < 32; i++) {
                GameState.readInt(bufferedInputStream);
            }
            int a2 = GameState.readInt(bufferedInputStream);
            this.maxShows = a2;

            // Version 1 files hold only maxShows, so the other three limits copy it.
            if (version >= 2) {
                this.maxShowsBusy = GameState.readInt(bufferedInputStream);
                this.dailyLimit = GameState.readInt(bufferedInputStream);
                this.sessionLimit = GameState.readInt(bufferedInputStream);
            } else {
                this.maxShowsBusy = a2;
                this.sessionLimit = a2;
                this.dailyLimit = a2;
            }
            this.sessionCount = GameState.readInt(bufferedInputStream);
            this.dailyCounter = GameState.readInt(bufferedInputStream);
            this.dayIndex = GameState.readInt(bufferedInputStream);
            for (int i3 = 0; i3 < 21; i3++) {
                this.dailyCounts[i3] = GameState.readInt(bufferedInputStream);
                // Before version 4, the stored daily counts are still read to keep the stream
                // aligned, but they become -1 to mark days whose totals are unknown.
                if (version < 4) {
                    this.dailyCounts[i3] = -1;
                }
            }
            this.dailyTotal = GameState.readInt(bufferedInputStream);
            if (version < 4) {
                this.dailyTotal = 0;
            }
            // Each string is stored as a presence flag, then one short per char, ended by a zero
            // short; the blocks below and save use the same form.
            if (GameState.readBoolean(bufferedInputStream)) {
                sb.setLength(0);
                sb.setLength(0);
                while (true) {
                    char c = (char) GameState.readShort(bufferedInputStream);
                    if (c == 0) {
                        this.savedState = sb.toString();
                        break;
                    }
                    sb.append(c);
                }
            }
            // Version 6 files, which save writes, end here. Older files carry profile strings,
            // which go to the game only where it has no value yet.
            if (version < 6) {
                // version < 6: read playerName, language, facebookState
                String playerName;
                if (GameState.readBoolean(bufferedInputStream)) {
                    sb.setLength(0);
                    sb.setLength(0);
                    while (true) {
                        char c2 = (char) GameState.readShort(bufferedInputStream);
                        if (c2 == 0) {
                            playerName = sb.toString();
                            break;
                        }
                        sb.append(c2);
                    }
                } else {
                    playerName = null;
                }
                String language;
                if (GameState.readBoolean(bufferedInputStream)) {
                    sb.setLength(0);
                    sb.setLength(0);
                    while (true) {
                        char c3 = (char) GameState.readShort(bufferedInputStream);
                        if (c3 == 0) {
                            language = sb.toString();
                            break;
                        }
                        sb.append(c3);
                    }
                } else {
                    language = null;
                }
                if (GS60_Android_Main.game.playerName == null) {
                    GS60_Android_Main.game.playerName = playerName;
                }
                if (GS60_Android_Main.game.language == null) {
                    GS60_Android_Main.game.language = language;
                }
                // The third profile string exists only from version 5.
                if (version >= 5) {
                    String fbState;
                    if (GameState.readBoolean(bufferedInputStream)) {
                        sb.setLength(0);
                        sb.setLength(0);
                        while (true) {
                            char c4 = (char) GameState.readShort(bufferedInputStream);
                            if (c4 == 0) {
                                fbState = sb.toString();
                                break;
                            }
                            sb.append(c4);
                        }
                    } else {
                        fbState = null;
                    }
                    if (GS60_Android_Main.game.facebookState == null) {
                        GS60_Android_Main.game.facebookState = fbState;
                    }
                }
            }
        } catch (Exception err2) {
            // a missing or short file keeps the values read so far
        }
        if (bufferedInputStream != null) {
            try {
                bufferedInputStream.close();
            } catch (Exception err3) {
            }
        }
        // --- Phase 2: Load gs60_ad_mgr3.sav ---
        BufferedInputStream sav3Stream;
        try {
            // gs60_ad_mgr3.sav holds the lifetime show count, the request counter and the cooldown
            // timers, and is checked for the same lead byte.
            sav3Stream = new BufferedInputStream(GS60_Android_Main.instance.openFileInput("gs60_ad_mgr3.sav"));
            int sign3 = GameState.readByte(sav3Stream);
            if (sign3 != 1) {
                sav3Stream.close();
                sav3Stream = null;
            }
        } catch (Exception err4) {
            sav3Stream = null;
        }
        try {
            // The first int is this file's version: 2 added counter and 3 added the timer map.
            int magicNumber3 = GameState.readInt(sav3Stream);
            this.showCount = GameState.readInt(sav3Stream);
            if (magicNumber3 >= 2) {
                this.counter = GameState.readLong(sav3Stream);
            }
            if (magicNumber3 >= 3) {
                // Each entry is an optional key string followed by the last-show time as a long;
                // entries are added to whatever the map already holds.
                int nTimes = GameState.readInt(sav3Stream);
                for (int i4 = 0; i4 != nTimes; i4++) {
                    String timerName;
                    if (GameState.readBoolean(sav3Stream)) {
                        sb.setLength(0);
                        sb.setLength(0);
                        while (true) {
                            char c5 = (char) GameState.readShort(sav3Stream);
                            if (c5 == 0) {
                                timerName = sb.toString();
                                break;
                            }
                            sb.append(c5);
                        }
                    } else {
                        timerName = null;
                    }
                    long timer = GameState.readLong(sav3Stream);
                    this.lastShowTimes.put(timerName, timer);
                }
            }
        } catch (Exception err5) {
            // a missing or short file keeps the values read so far
        }
        if (sav3Stream != null) {
            try {
                sav3Stream.close();
            } catch (Exception err6) {
            }
        }
        // --- Phase 3: Load cross-promo banner images ---
        this.bannerCount = 0;
        byte[] data;
        int lang;
        // The asset read and the thread index are both taken under AssetStore.lock.
        synchronized (AssetStore.lock) {
            data = AssetStore.loadBytes("cross-banners.json", false);
            lang = GS60_Android_Main.game.getThreadIndex();
        }
        if (data != null) {
            JSONObject json = JsonUtil.parseJson(0, lang, data);
            if (json != null) {
                Object mgr = json.opt("banners");
                int count = JsonUtil.countItems(mgr);
                this.bannerLinks = new String[count];
                this.bannerImages = new String[count];
                // The casts need each entry to be a JSON object with string values under img and
                // google_play_url.
                for (int i5 = 0; i5 != count; i5++) {
                    JSONObject jSONObject = (JSONObject) ((JSONArray) mgr).opt(i5);
                    String imgFilename = (String) jSONObject.opt("img");
                    if (TiledTexture.hasImageFile(imgFilename)) {
                        String link = (String) jSONObject.opt("google_play_url");
                        this.bannerImages[this.bannerCount] = imgFilename;
                        this.bannerLinks[this.bannerCount] = link;
                        this.bannerCount++;
                    }
                }
            }
        }
        this.selectedBanner = 0;
        if (this.bannerCount > 0) {
            // Picks the first banner from uptime: the mask clears the sign bit and /256 drops the
            // fast-changing low bits. Example: uptime 1,000,000 ms gives 3906, and with 3 banners
            // 3906 % 3 = 0.
            int randRange = (Integer.MAX_VALUE & ((int) SystemClock.uptimeMillis())) / 256;
            this.selectedBanner = randRange % this.bannerCount;
        }
        // --- Phase 4: Final init state ---
        this.ready = true;
        this.dirty = false;
        this.resetTime = 0;
        this.state2 = 1;
        this.showing = false;
        this.busy = false;
        this.interstitialController = null;
        this.rewardedController = null;
        this.activeController = null;
        this.suppressed = false;
        this.bannerListener = null;
        this.interstitialListener = null;
        this.hasBanner = false;
        this.hasCached = false;
        this.hasRewarded = false;
        // Moves the loaded day counters forward if the day has changed since the last save.
        rollDaily();
        this.busy = false;
        // The session count read from the file is dropped, so each launch starts a new session.
        this.sessionCount = 0;
    }

    /**
     * Runs a chain of checks on the ad point. At the first one that fails, it sends an
     * ad:trigger:denied_reason event with a reason code and a JSON of the compared values, and
     * answers the listener with false. If every check passes, it claims a controller and displays
     * the ad, and finishShow gives the listener its answer later.
     */
    public final void showInterstitial(String point, ResultListener listener) {
        MixedEventHandler createdEvent = SnapshotFactory.createSnapshot("ad:trigger:created");
        createdEvent.putString("show_reason", point);
        createdEvent.send();
        // A network state of 0 means there is no connection.
        if (HttpRequest.networkState() == 0) {
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "no_net", "denied_params", "{}");
            listener.onResult(Boolean.FALSE);
            return;
        }
        AdRecord ap = GS60_Android_Application.instance.getAdPoint(point);
        if (ap == null) {
            GS60_Android_Application.logError("GS60_AdMgr: Interstitial_ShowEx %s request ignored -- not found adPoint " + point);
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "no_adpoint", "denied_params", "{}");
            listener.onResult(Boolean.FALSE);
            return;
        }
        // Only one show runs at a time: a claimed activeController blocks requests until
        // finishShow releases it.
        if (this.activeController != null) {
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "already_showing", "denied_params", "{}");
            listener.onResult(Boolean.FALSE);
            return;
        }
        if (!ap.enabled) {
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "disable", "denied_params", "{}");
            listener.onResult(Boolean.FALSE);
            return;
        }
        long now = System.currentTimeMillis();
        // The cooldown is in seconds. Example: a cooldown of 90 gives 90,000 ms; a last show at
        // 1,000,000 and now at 1,060,000 differ by 60,000, which is below the limit, so the
        // request is denied.
        int minIntervalMs = ap.cooldown * 1000;
        long lastShow = lastShownTime(point);
        if (now - lastShow < minIntervalMs) {
            StringBuffer stringBuffer = new StringBuffer(1024);
            String paramsJson = stringBuffer.append("{\"cooldown\":").append(minIntervalMs).append(",\"last_show_time\":").append(lastShow).append(",\"current_time\":").append(now).append("}").toString();
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "cooldown", "denied_params", paramsJson);
            listener.onResult(Boolean.FALSE);
            return;
        }
        // The ad point's sequence decides what this request does: 0 skips, 2 means rewarded, and
        // any other value means interstitial. A skip still advances the sequence, so the next
        // request moves on.
        int type = ap.nextType();
        if (type == 0) {
            int attempt = ap.sequenceIndex;
            ap.advance();
            StringBuffer stringBuffer2 = new StringBuffer(1024);
            String paramsJson2 = stringBuffer2.append("{\"attempt\":").append(attempt).append("}").toString();
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "skip", "denied_params", paramsJson2);
            listener.onResult(Boolean.FALSE);
            return;
        }
        boolean rewarded = type == 2;
        if (!rewarded) {
            // Interstitials wait installOffset seconds after install, while rewarded ads skip this
            // check; installTimestamp is in epoch seconds, so the current ms are divided by 1000.
            int installTime = GS60_Android_Main.game.installTimestamp;
            int installOffset = ap.installOffset;
            if (now / 1000L - installTime < installOffset) {
                StringBuffer stringBuffer3 = new StringBuffer(1024);
                String paramsJson3 = stringBuffer3.append("{\"install_offset\":").append(installOffset).append(",\"first_install_time\":").append(installTime).append(",\"current_time\":").append(now).append("}").toString();
                MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                        "install_offset", "denied_params", paramsJson3);
                listener.onResult(Boolean.FALSE);
                return;
            }
        }
        AdSlot2 slot;
        if (!rewarded) {
            slot = this.interstitialController;
        } else {
            slot = this.rewardedController;
        }
        if (slot == null) {
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "no_controller", "denied_params", "{}");
            listener.onResult(Boolean.FALSE);
            return;
        }
        int slotState = slot.loadState;
        int rewardState = slot.rewardCount;
        // A controller is ready when loadState is 2 and rewardCount is 0. A rewarded request can
        // fall back to a ready interstitial controller; it then goes on as an interstitial, so no
        // reward history is written.
        if (slotState != 2 || rewardState != 0) {
            if (!rewarded) {
                MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                        "no_precache_controller", "denied_params", "{}");
                listener.onResult(Boolean.FALSE);
                return;
            }
            if (this.interstitialController == null) {
                MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                        "no_controller_rewarded", "denied_params", "{}");
                listener.onResult(Boolean.FALSE);
                return;
            }
            slot = this.interstitialController;
            if (slot.loadState != 2 || slot.rewardCount != 0) {
                MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                        "no_precache_controller_rewarded_replacer", "denied_params", "{}");
                listener.onResult(Boolean.FALSE);
                return;
            }
            rewarded = false;
        }
        this.activeController = slot;
        ReentrantLock lock = this.stateLock;
        lock.lock();
        this.stage = 16;
        this.deadlineUptime = (int) SystemClock.uptimeMillis();
        int i = this.stage;
        // stage has just been set to 16, so this path gives a deadline 6,000 ms ahead.
        if (i != 6) {
            this.deadlineUptime += 6000;
        } else {
            this.deadlineUptime += 30000;
        }
        // busy, stage and the deadline change together while the lock is held.
        this.busy = true;
        lock.unlock();
        this.currentPoint = point;
        this.showCallback = listener;
        this.currentPointName = point;
        AdSlot2 slot2 = this.activeController;
        slot2.pending = false;
        // The result of handleEvent decides whether the show counts as displayed.
        boolean displayed = slot2.handleEvent(point);
        if (displayed) {
            // After a display, the controller's load state is reset and its last load time is
            // moved 31 s into the past; on failure its retry count is set to 0 instead of 1.
            slot2.lastLoadTime = ((int) SystemClock.uptimeMillis()) - 31000;
            slot2.loadState = 0;
            slot2.retryCount = 1;
        } else {
            slot2.loadState = 0;
            slot2.retryCount = 0;
        }
        // When nothing was displayed, the callback, point name and busy are cleared and the reason
        // reported is invalid.
        if (!displayed) {
            this.showCallback = null;
            this.currentPointName = null;
            lock.lock();
            this.busy = false;
            lock.unlock();
            MathUtil.Interpolator.sendEvent(MathUtil.Interpolator.createEvent(GS60_Android_Main.game.settings, "ad:trigger:denied_reason", "show_reason", point), "denied_reason",
                    "invalid", "denied_params", "{}");
            listener.onResult(Boolean.FALSE);
            return;
        }
        // The sequence advances only after a successful display.
        ap.advance();
        if (rewarded) {
            // Shift history array right by 1
            int j = GS60_Android_Main.game.historyLength;
            // The history holds at most 8 entries. With 8 present, entry 7 is dropped and the
            // length stays 8; with fewer, every entry moves and the length grows by one.
            while (j > 0) {
                if (j < 8) {
                    GS60_Android_Main.game.historyX[j] = GS60_Android_Main.game.historyX[j - 1];
                    GS60_Android_Main.game.historyY[j] = GS60_Android_Main.game.historyY[j - 1];
                }
                j--;
            }
            // Set entry 0 to (0, 6)
            GS60_Android_Main.game.historyX[0] = 0;
            GS60_Android_Main.game.historyY[0] = 6;
            if (GS60_Android_Main.game.historyLength < 8) {
                GS60_Android_Main.game.historyLength++;
            }
        }
    }

    /**
     * Does nothing unless the promo is showing. It clears the flags, gives the game its viewport
     * back and returns the MREC controller to state 2, which showMrec needs before it can show
     * again, then posts the view's hide task to the UI thread.
     */
    public final void hideCrossPromo() {
        if (this.crossPromoActive) {
            this.crossPromoActive = false;
            this.paused = false;
            GS60_Android_Main.game.syncViewport();
            Slot promoSlot = this.crossPromoSlot;
            if (promoSlot != null) {
                MrecAdController adSlot = (MrecAdController) promoSlot.value;
                if (adSlot != null) {
                    adSlot.shown = 0;
                    adSlot.state = 2;
                    try {
                        GS60_Android_Main.instance.runOnUiThread(new MrecViewTask(adSlot, 1));
                    } catch (Exception err) {
                        GS60_Android_Application.logException(err);
                    }
                }
            }
        }
    }

    /**
     * Applies the network, ad point, cooldown, sequence and install-age checks of showInterstitial
     * to the fixed point mrec_postgame, but sends no events. If the promo is already active it
     * returns true without showing again.
     */
    public final boolean showMrec() {
        if (HttpRequest.networkState() == 0) {
            return false;
        }
        AdRecord ap = GS60_Android_Application.instance.getAdPoint("mrec_postgame");
        if (ap == null) {
            GS60_Android_Application.logError("GS60_AdMgr: MREC_Show %s request ignored -- not found adPoint mrec_postgame");
            return false;
        }
        if (!ap.enabled) {
            return false;
        }
        long currentTimeMs = System.currentTimeMillis();
        int minIntervalMs = ap.cooldown * 1000;
        if (currentTimeMs - lastShownTime("mrec_postgame") < minIntervalMs) {
            return false;
        }
        if (ap.nextType() == 0) {
            ap.advance();
            return false;
        }
        if (currentTimeMs / 1000L - GS60_Android_Main.game.installTimestamp < ap.installOffset) {
            return false;
        }
        Slot promoSlot = this.crossPromoSlot;
        // A new show needs the promo controller in state 2, the state that hideCrossPromo leaves
        // it in.
        if (promoSlot != null && ((MrecAdController) promoSlot.value).state != 2) {
            return false;
        }
        if (!this.crossPromoActive) {
            this.crossPromoActive = true;
            GS60_Android_Main.game.syncViewport();
            Slot promoSlot2 = this.crossPromoSlot;
            if (promoSlot2 != null) {
                MrecAdController mrec = (MrecAdController) promoSlot2.value;
                boolean success;
                try {
                    // The game clock is paused and the view task posted before the controller's
                    // shown and state change under the activity lock.
                    GS60_Android_Main.game.clock.paused = true;
                    GS60_Android_Main.instance.runOnUiThread(new MrecViewTask(mrec, 0));
                    synchronized (GS60_Android_Main.instance.lock) {
                        mrec.shown = 1;
                        if ((mrec.type & 1) != 0) {
                            mrec.state = 3;
                        } else {
                            mrec.state = 0;
                        }
                        success = true;
                    }
                } catch (Exception err) {
                    GS60_Android_Application.logException(err);
                    success = false;
                }
                // On failure, shown and state are reset and false is returned, and the sequence
                // does not advance.
                if (success) {
                    mrec.column = ((int) SystemClock.uptimeMillis()) - 20000;
                } else {
                    mrec.state = 0;
                    mrec.shown = 0;
                }
                if (!success) {
                    return false;
                }
                ap.advance();
            }
        }
        return true;
    }

    /**
     * Posts the banner's show task to the UI thread. It does nothing before a banner listener is
     * set, and a failure to post is logged, not thrown.
     */
    public final void showBanner() {
        NativeAdPool banner = this.bannerListener;
        if (banner != null) {
            try {
                GS60_Android_Main.instance.runOnUiThread(new ViewTask(banner, 0));
            } catch (Exception err) {
                GS60_Android_Application.logException(err);
            }
        }
    }

    /**
     * Works like showBanner, but with task code 4.
     */
    public final void hideBanner() {
        NativeAdPool banner = this.bannerListener;
        if (banner != null) {
            try {
                GS60_Android_Main.instance.runOnUiThread(new ViewTask(banner, 4));
            } catch (Exception err) {
                GS60_Android_Application.logException(err);
            }
        }
    }

    /**
     * Checks without side effects whether a rewarded request at this point could be served now: it
     * changes no sequence or state. Unlike showInterstitial it skips the sequence, install-age and
     * active-show checks, and it needs a rewarded controller even when only the interstitial one
     * is ready.
     */
    public final boolean canShow(String point) {
        if (HttpRequest.networkState() == 0) {
            return false;
        }
        AdRecord ap = GS60_Android_Application.instance.getAdPoint(point);
        if (ap == null) {
            return false;
        }
        if (!ap.enabled) {
            return false;
        }
        long currentTimeMs = System.currentTimeMillis();
        int minIntervalMs = ap.cooldown * 1000;
        if (currentTimeMs - lastShownTime(point) < minIntervalMs) {
            return false;
        }
        AdSlot2 slot = this.rewardedController;
        if (slot == null) {
            return false;
        }
        int slotState = slot.loadState;
        int rewardState = slot.rewardCount;
        if (slotState != 2 || rewardState != 0) {
            // the interstitial controller can stand in for a rewarded one that is not ready
            AdSlot2 fallback = this.interstitialController;
            if (fallback == null) {
                return false;
            }
            int slotState2 = fallback.loadState;
            int rewardState2 = fallback.rewardCount;
            if (slotState2 != 2 || rewardState2 != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Raises the lifetime show count and sends a tracking event at the milestones 5, 6, 7, 8, 10,
     * 12, 15, 18, 20 and 25. load restores the count, so each milestone fires when the count first
     * reaches it.
     */
    public final void onSessionTick(AdSlot2 slot) {
        this.showCount++;
        if (this.showCount == 5) {
            GS60_Android_Application.trackAdjustEvent("2iz4wn");
        } else if (this.showCount == 6) {
            GS60_Android_Application.trackAdjustEvent("ouzcdo");
        } else if (this.showCount == 7) {
            GS60_Android_Application.trackAdjustEvent("6fvudx");
        } else if (this.showCount == 8) {
            GS60_Android_Application.trackAdjustEvent("pz9san");
        } else if (this.showCount == 10) {
            GS60_Android_Application.trackAdjustEvent("b24u5u");
        } else if (this.showCount == 12) {
            GS60_Android_Application.trackAdjustEvent("d5lpny");
        } else if (this.showCount == 15) {
            GS60_Android_Application.trackAdjustEvent("z1pw8p");
        } else if (this.showCount == 18) {
            GS60_Android_Application.trackAdjustEvent("jsm8dm");
        } else if (this.showCount == 20) {
            GS60_Android_Application.trackAdjustEvent("6mupdo");
        } else if (this.showCount == 25) {
            GS60_Android_Application.trackAdjustEvent("jgilox");
        }
    }

    /**
     * Ends the show claimed by showInterstitial or markDisplayed; the reward is collected only on
     * success.
     */
    public final void finishShow(boolean success) {
        this.showing = false;
        if (this.activeController != null) {
            if (success) {
                this.activeController.collectReward();
            }
            AdSlot2 slot2 = this.activeController;
            if (slot2.retryCount != 0) {
                slot2.retryCount = 0;
            }
            // activeController is released before the listener runs, so a listener that asks for
            // another show is not denied as already showing.
            this.activeController = null;
            if (this.currentPointName != null) {
                markShown(this.currentPointName);
                this.currentPointName = null;
                // The cooldown and the show counts outlive the process.
                save();
            }
            // The listener is answered once and then dropped, so a second finishShow does not call
            // it again.
            if (this.showCallback != null) {
                this.showCallback.onResult((Boolean) (success ? Boolean.TRUE : Boolean.FALSE));
                this.showCallback = null;
            }
        }
        // busy is cleared in every case, even when no show is active.
        this.stateLock.lock();
        this.busy = false;
        this.stateLock.unlock();
    }

    /**
     * Writes both files in the layout that load reads. Each goes first to a temp file in the cache
     * dir, which finishSaveFile then receives along with the stream.
     */
    public final void save() {
        StringBuffer sb = new StringBuffer(1024);
        BufferedOutputStream bufferedOutputStream = null;
        File tmpFile3 = null;
        try {
            File dir = GS60_Android_Main.instance.getCacheDir();
            try {
                tmpFile3 = File.createTempFile("gs60_loadsave__", ".tmp", dir);
            } catch (IOException ioe) {
                GS60_Android_Application.logError("Failed create temp file gs60_loadsave__****.sav for: gs60_ad_mgr2.sav");
                tmpFile3 = null;
            }
            if (tmpFile3 != null) {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tmpFile3));
                GameState.writeByte(bufferedOutputStream, 1);
            }
        } catch (Exception err) {
            bufferedOutputStream = null;
            MathUtil.Interpolator.logError(err, new StringBuilder("Exception save opening: gs60_ad_mgr2.sav exception: "));
        }
        try {
            // Writes version 6, then the current epoch seconds and 32 zero ints, which load reads
            // and discards; since version 6 has no profile strings, savedState is the last field.
            GameState.writeInt(bufferedOutputStream, 6);
            GameState.writeInt(bufferedOutputStream, (int) (System.currentTimeMillis() / 1000L));
            for (int i = 0; i < 32; i++) {
                GameState.writeInt(bufferedOutputStream, 0);
            }
            GameState.writeInt(bufferedOutputStream, this.maxShows);
            GameState.writeInt(bufferedOutputStream, this.maxShowsBusy);
            GameState.writeInt(bufferedOutputStream, this.dailyLimit);
            GameState.writeInt(bufferedOutputStream, this.sessionLimit);
            GameState.writeInt(bufferedOutputStream, this.sessionCount);
            GameState.writeInt(bufferedOutputStream, this.dailyCounter);
            GameState.writeInt(bufferedOutputStream, this.dayIndex);
            for (int i2 = 0; i2 < 21; i2++) {
                GameState.writeInt(bufferedOutputStream, this.dailyCounts[i2]);
            }
            GameState.writeInt(bufferedOutputStream, this.dailyTotal);
            GameState.writeBoolean(bufferedOutputStream, this.savedState != null);
            if (this.savedState != null) {
                sb.setLength(0);
                sb.append(this.savedState);
                for (int i3 = 0; i3 < sb.length(); i3++) {
                    GameState.writeShort(bufferedOutputStream, (short) sb.charAt(i3));
                }
                GameState.writeShort(bufferedOutputStream, 0);
            }
        } catch (Exception e) {
            // write errors are ignored; the file is finished below either way
        }
        GS60_Android_Main.finishSaveFile("gs60_ad_mgr2.sav", bufferedOutputStream, tmpFile3);
        File tmpFile4 = null;
        BufferedOutputStream bufferedOutputStream2 = null;
        try {
            File dir2 = GS60_Android_Main.instance.getCacheDir();
            try {
                tmpFile4 = File.createTempFile("gs60_loadsave__", ".tmp", dir2);
            } catch (IOException ioe2) {
                GS60_Android_Application.logError("Failed create temp file gs60_loadsave__****.sav for: gs60_ad_mgr3.sav");
                tmpFile4 = null;
            }
            if (tmpFile4 != null) {
                BufferedOutputStream opened = new BufferedOutputStream(new FileOutputStream(tmpFile4));
                GameState.writeByte(opened, 1);
                bufferedOutputStream2 = opened;
            }
        } catch (Exception err2) {
            MathUtil.Interpolator.logError(err2, new StringBuilder("Exception save opening: gs60_ad_mgr3.sav exception: "));
        }
        try {
            // Version 3 holds showCount, counter and then the timer map, with a presence flag in
            // front of each key so that null keys survive.
            GameState.writeInt(bufferedOutputStream2, 3);
            GameState.writeInt(bufferedOutputStream2, this.showCount);
            GameState.writeLong(bufferedOutputStream2, this.counter);
            int size = this.lastShowTimes.size();
            GameState.writeInt(bufferedOutputStream2, size);
            // Entries come out in HashMap order; load puts them back by key, so the order does not
            // matter.
            for (Map.Entry entry : (Set<Map.Entry>) this.lastShowTimes.entrySet()) {
                String key = (String) entry.getKey();
                Long value = (Long) entry.getValue();
                boolean hasKey = key != null;
                GameState.writeBoolean(bufferedOutputStream2, hasKey);
                if (key != null) {
                    sb.setLength(0);
                    sb.append(key);
                    for (int i4 = 0; i4 < sb.length(); i4++) {
                        GameState.writeShort(bufferedOutputStream2, (short) sb.charAt(i4));
                    }
                    GameState.writeShort(bufferedOutputStream2, 0);
                }
                long timer = value;
                GameState.writeLong(bufferedOutputStream2, timer);
            }
        } catch (Exception e2) {
            // write errors are ignored; the file is finished below either way
        }
        GS60_Android_Main.finishSaveFile("gs60_ad_mgr3.sav", bufferedOutputStream2, tmpFile4);
    }

    /** Set while the menu must draw the ad overlay over itself. */
    public boolean needsRedraw;

    /** True when the named rewarded ad point is enabled, the network is up and a rewarded controller exists. */
    public final boolean isAvailable(String point) {
        AdRecord ap = GS60_Android_Application.instance.getAdPoint(point);
        return ap != null && ap.enabled && HttpRequest.networkState() != 0 && this.rewardedController != null;
    }

    /** Releases the banner image; it is loaded again when the banner is next drawn. */
    public final void releaseTiles() {
        if (this.bannerLoader != null) {
            this.bannerLoader.releaseTiles();
        }
    }

    /** True while the cross-promo MREC covers the game: set by showMrec, cleared by hideCrossPromo. */
    public boolean paused;
    /** Uptime in ms at which the current ad appeared on screen (onAdShown). */
    public int showStartTime;
    /** Set when the MREC view has loaded an ad. */
    public boolean mrecLoaded;

    /**
     * Creates the locks, the 21-entry day history and the timer map, which load, rollDaily and
     * every show path rely on.
     */
    public AdManager() {
        this.stateLock = new ReentrantLock();
        this.counterLock = new ReentrantLock();
        this.dailyCounts = new int[21];
        this.lastShowTimes = new HashMap();
    }

    /** The clock's current time in epoch milliseconds. */
    public final long now() {
        return System.currentTimeMillis();
    }

    /**
     * A rewarded ad reports that it is on screen: it becomes the active show under slot id 17, so
     * onAdShown leaves ready alone (only the interstitial, 16, clears it).
     */
    public final void setActiveAd(RewardedAd ad) {
        markDisplayed(ad, 17);
    }

    /** An interstitial reports that it is on screen: the active show under slot id 16. */
    public final void registerShown(InterstitialAdListener ad) {
        markDisplayed(ad, 16);
    }

    /**
     * The displayed slot is the show in progress (finishShow releases it), and stage holds its
     * slot id. stage and busy change together under stateLock, as in showInterstitial.
     */
    private void markDisplayed(AdSlot2 ad, int slotId) {
        this.stateLock.lock();
        this.activeController = ad;
        this.stage = slotId;
        this.busy = true;
        this.stateLock.unlock();
        // One more show for the session, the day and the milestone count.
        this.sessionCount++;
        this.dailyCounter++;
        this.dailyTotal++;
        // onSessionTick raises the lifetime showCount and may send a milestone event.
        onSessionTick(ad);
    }

    // loopE: native ads of the store. loadedNativeAds is the batch whose ads finished loading,
    // activeNativeAds the batch handed to the store's view, nativeShowing set while it is shown.
    public NativeAdPool loadedNativeAds;
    public NativeAdPool activeNativeAds;
    public boolean nativeShowing;

    /**
     * The ad points that games and screens ask for under their own names (a move bought with an
     * ad, a popup closed): each shows an interstitial at that point and answers the listener.
     */
    public final void schedule(String point, ResultListener listener) {
        // This method and fetchFlag, trigger and showPopup all go through the full checks of
        // showInterstitial, and get their answer from it or from finishShow.
        showInterstitial(point, listener);
    }

    public final void fetchFlag(String point, ResultListener listener) {
        showInterstitial(point, listener);
    }

    public final void trigger(String point, ResultListener listener) {
        showInterstitial(point, listener);
    }

    public final void showPopup(String point, ResultListener listener) {
        showInterstitial(point, listener);
    }

    /**
     * Offset of the bottom edge of the free screen area: minus the banner height while banners
     * are on, so clips end above the banner.
     */
    public final int bottomMargin() {
        // Example: in landscape with enabled3 set and maxShowsBusy 50, the result is -50; with
        // enabled3 clear it is 0.
        return -getMaxShows();
    }

    /** Builds the rewarded controller (slot 17), which starts loading its ad, if there is none. */
    public final void preloadRewarded() {
        if (this.rewardedController == null) {
            // canShow and isAvailable both report false until this controller exists.
            this.rewardedController = AdSlot2.create(17);
        }
    }
}
