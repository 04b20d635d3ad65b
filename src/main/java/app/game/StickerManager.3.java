package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the sticker list from the server JSON, its per-sticker flags and its daily counters, and
 * drives the update check, sync and image download requests.
 */
public final class StickerManager extends InactiveAdBase {

    public int              jsonVersion;                // newest server JSON version saved to sticker.bin
    public int              dayCount;
    public final short[] cardSuits = new short[1024];
    public final short[] cardOwners = new short[1024];   // type slot per sticker

    public final short[]  imageFlags      = new short[1024];
    public final Object[] stickerData     = new Object[1024];    // JSON object per sticker
    public JSONObject stickerJson;
    public Object stickerData2;                  // JSON array read per sticker index

    public int bgCount;
    public int cbCount;
    public int cfCount;
    public boolean enabled;
    public boolean updated;
    public boolean dirty2;
    public int columnCount;
    public int cursor;
    public int deadline;                          // seconds timestamp of the next daily reset
    public int scrollPos;
    public boolean isHidden;
    public int pageIndex;
    public int coins;
    public int rowIndex;
    public Panel listPanel;
    public Panel detailPanel;
    public final Object lock = new Object();
    /**
     * Per-type tables hold 17 entries, indexed by the sticker's cardOwners value.
     */
    public final boolean[] seenTypes = new boolean[17];
    public final int[] bonusLevels = new int[17];
    public final int[] activeCounts;
    public final int[] gridCounts;
    public final int[] foundationCounts;
    public final boolean[] doneFlags;
    public final boolean[] claimedTypes;
    public boolean dirty3;
    public int counter;
    public int syncTime;
    public boolean awaitingReply;
    public boolean drawing;
    public boolean downloadQueued;
    public int lastSelected;
    public boolean requestPending;
    public boolean active2;
    public int selectedSticker;
    public int lastDownloadSec;
    public RenderSlot background;

    // Phase state machine

    public byte phase;

    // -------------------------------------------------------------------------
    // Per-sticker render state
    // -------------------------------------------------------------------------

    public final RenderSlot[]   animations    = new RenderSlot[1024];

    // -------------------------------------------------------------------------
    // Bitset tables  (32-bit words, indexed by stickerIndex / sheetIndex)
    // -------------------------------------------------------------------------

    public final int[] awardedTimes     = new int[32];
    /**
     * Each bitset table holds 32 words of 32 bits, one bit for each of the 1024 sticker or sheet
     * slots.
     */
    public final int[] awardDailySlots     = new int[32];
    public final int[]     downloadFlags   = new int[32];
    public final int[]     awardDaily      = new int[32];
    public final int[]     pendingBits     = new int[32];
    public final int[]     drawnBits        = new int[32];
    public final int[]     activeBits2          = new int[32];
    public final int[]     viewedBits      = new int[32];

    public final int[]     blockedBits         = new int[32];
    public final boolean[] dirtyTypes  = new boolean[17];

    public final void applyServerSettings(String parameterString) {
        StringBuffer lsBuf;

        lsBuf = new StringBuffer(32767);
        lsBuf.setLength(0);
        GS60_Android_Main.game.extractTagInto(lsBuf, "StickerVer", parameterString);

        int server_sticker_json_version= GS60_Android_Main.game.parseIntOr( -1,lsBuf);


        // A missing or unparsable StickerVer gives -1, so an equal or older version never triggers
        // a reload.
        if (server_sticker_json_version > jsonVersion) {
            synchronized (lock) {


                // jsonVersion advances only after sticker.bin is written. If the save fails, the
                // next settings string with the same StickerVer is still newer and is saved again.
                if(GS60_Android_Main.game.saveToTempFile("StickerJSON", parameterString, "sticker.bin")){
                    // Did it save successfully? Only set json version after it was saved
                    jsonVersion = server_sticker_json_version;
                }
            }

            loadStickers();

            // Delete any dl_stickers_*.bin whose corresponding entry is now 0.
            for (int _ii = 0; _ii <= lastSelected; _ii++) {
                // Every stickerData2 entry from 0 through lastSelected, inclusive, must be a
                // Number, or the cast fails.
                if (((Number) ((JSONArray) stickerData2).opt(_ii)).intValue() == 0
                        && imageFlags[_ii] != 0) {
                    StringBuffer _fn = new StringBuffer(1024);
                    _fn.setLength(0);
                    _fn.append("dl_stickers_");
                    // The index is zero-padded to four digits: 7 gives dl_stickers_0007.bin and 42
                    // gives dl_stickers_0042.bin. Indices of 1000 or more are not padded.
                    if (_ii < 1000) _fn.append("0");
                    if (_ii < 100)  _fn.append("0");
                    if (_ii < 10)   _fn.append("0");
                    String _face = _fn.append(_ii).append(".bin").toString();
                    try {
                        // A failed delete is ignored, and the image flag is still cleared.
                        GS60_Android_Main.instance.deleteFile(_face);
                    } catch (Exception _esv) {}
                    imageFlags[_ii] = 0;
                }
            }
        }

        // --- sec_to_reset ---
        lsBuf.setLength(0);
        GS60_Android_Main.game.extractTagInto(lsBuf, "sec_to_reset", parameterString);


        int secToReset = GS60_Android_Main.game.parseIntOr( -1,lsBuf);


        // -1 means the tag was absent. 0 is accepted and puts the deadline at the current second.
        if (secToReset >= 0) {
            // Example: now 1,000,000 s and sec_to_reset 3600 give a deadline of 1,003,600.
            deadline = ((int)(System.currentTimeMillis() / 1000L)) + secToReset;

        }

        // --- today ---
        lsBuf.setLength(0);
        GS60_Android_Main.game.extractTagInto(lsBuf, "today", parameterString);


        int today = GS60_Android_Main.game.parseIntOr( -1,lsBuf);


        // A missing "today" tag leaves dayCount unchanged.
        if (today != -1) {
            dayCount = today;
        }
    }

    public final int[] counts = new int[3];
    // Refreshes the per-type levels and counts the active stickers of owner 0 or 2
    public final void countUnlocked() {
        int i;

        columnCount = 0;

        countVisibleImages();

        for (i = 0; i < 17; i++) {
            bonusLevels[i] = countVisible();
        }

        for (i = 0; i < 1024; i++) {
            // Only stickers of owner 0 or 2 that are active add to columnCount.
            if ((cardOwners[i] == 0 || cardOwners[i] == 2) && isActive(i)) {
                columnCount++;
            }
        }
    }


    // -------------------------------------------------------------------------
    // State machines
    // -------------------------------------------------------------------------
    public final short[] displayOrder = new short[64];
    public final short[] candidates = new short[64];
    public final short[] newStickerIds = new short[64];

    public final void runPeriodicSync() {
        boolean hasConnection = (HttpRequest.networkState() != 0);
        int nowSec = (int)(System.currentTimeMillis() / 1000L);

        // The deadline has passed and no sync is in flight. Bit 30 of columns is set if the last
        // sync is 30 s or more old, or if there has been none (syncTime 0).
        if (nowSec - deadline > 0 && !active2) {
            long timeSinceLastAtom = (syncTime == 0)
                    ? Long.MAX_VALUE
                    : nowSec - syncTime;

            if (timeSinceLastAtom >= 30 && phase != 1) {
                GS60_Android_Main.game.columns |= 0x40000000;
            }
        }

        // On a change from offline to online, counter is set 30 s back so the update check in step
        // 2 passes on this same tick (now - counter = 30). isHidden then holds this tick's
        // connection state.
        if (hasConnection && !isHidden) {
            counter = nowSec - 30;
        }
        isHidden = hasConnection;

        // -------------------------------------------------------------------------
        // Step 2: Sticker JSON URL check (every 30s, only when requestPending)
        // -------------------------------------------------------------------------
        if (requestPending && !dirty3) {
            long timeSinceLastCheck = (counter == 0)
                    ? Long.MAX_VALUE
                    : nowSec - counter;

            if (timeSinceLastCheck >= 30) {
                StringBuffer buf = new StringBuffer(32767);

                if (HttpRequest.networkState() != 0) {
                    // The flag is cleared before sending, so each request for it sends exactly one
                    // update check.
                    requestPending = false;

                    buf.setLength(0);
                    buf.append(GS60_Android_Main.game.getConfigValue("PROJ_STICKER_UPDATE_URL", ""));
                    buf.append("?appid=");
                    buf.append("YOUR_APP_ID");
                    String url = buf.toString();

                    buf.setLength(0);
                    buf.append("&");
                    buf.append("YOUR_KEY_NAME=YOUR_KEY_VALUE");
                    buf.append("&json_ver=");
                    buf.append(jsonVersion);
                    buf.append("&sticker_ver=");
                    buf.append(4);
                    String body = buf.toString();

                    AsyncRequest req = new AsyncRequest();
                    req.open(2, url);
                    req.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    req.setHeader("Content-Language", "en-US");
                    req.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                    req.setHeader("Connection", "close");
                    req.setData(body);
                    req.startGetFile(19, 0, null);
                    // dirty3 marks the update request as in flight. While it is set, steps 2 to 5
                    // all hold off.
                    dirty3 = true;

                    counter = (int)(System.currentTimeMillis() / 1000L);
                }
            }
        }

        // -------------------------------------------------------------------------
        // Step 3: Phase-driven sync (every 30s)
        // -------------------------------------------------------------------------
        {
            boolean runPengine = false;

            // Phases 0 and 3 never start a sync. Phase 3 waits more than 30 s after coins, then
            // becomes phase 1 on the card dealer screen and phase 2 on any other screen.
            if (phase != 0 && phase != 3) {
                if (!active2 && !dirty3) {
                    long timeSinceLastCommit = (syncTime == 0)
                            ? Long.MAX_VALUE
                            : nowSec - syncTime;

                    if (timeSinceLastCommit >= 30) {
                        runPengine = true;
                    }
                }
            } else if (phase == 3) {
                // Phase 3: after 30s, move on to phase 1 or 2.
                long timeSinceLastSubmit = nowSec - coins;
                if (timeSinceLastSubmit > 30) {
                    if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer) {
                        phase = 1;
                    } else {
                        phase = 2;
                    }
                    // Clearing syncTime makes the next tick treat the last sync as infinitely old,
                    // so a sync starts at once.
                    syncTime = 0;
                }
            }

            if (runPengine) {
                // Only phase 1 passes true to appendQueryParams.
                boolean useRmsOnly = (phase == 1);
                // A sync needs a connection and a positive progressId. Without one nothing is sent
                // and active2 stays false.
                boolean hasSession = (HttpRequest.networkState() != 0 && GS60_Android_Main.game.progressId > 0);

                if (hasSession && stickerJson != null) {
                    StringBuffer buf = new StringBuffer(32767);

                    buf.setLength(0);
                    buf.append(GS60_Android_Main.game.getConfigValue("PROJ_STICKER_SYNC_URL", ""));
                    String url = buf.toString();

                    buf.setLength(0);
                    buf.append("YOUR_KEY_NAME=YOUR_KEY_VALUE");
                    buf.append("&uid=");
                    buf.append(GS60_Android_Main.game.progressId);
                    buf.append("&app_version=");
                    buf.append(74973184);
                    buf.append("&prod=");
                    buf.append("YOUR_APP_ID");
                    buf.append("&pid=");
                    buf.append(23001);

                    if (GS60_Android_Main.game.playerTag != null && GS60_Android_Main.game.playerTag.length() > 1) {
                        buf.append("&facebook_id=");
                        buf.append(GS60_Android_Main.game.playerTag);
                    }

                    appendQueryParams(useRmsOnly, buf);

                    // postscore is added at most once, because postScoreSent is never cleared
                    // here.
                    if (GS60_Android_Main.game.forceReload && !GS60_Android_Main.game.postScoreSent) {
                        GS60_Android_Main.game.postScoreSent = true;
                        buf.append("&postscore=1");
                        GS60_Android_Main.game.appendParams(buf);
                    }

                    String actTab = buf.toString();
                    String zeDemo = GS60_Android_Main.game.assetLoader.buildQueryString(true);
                    String compose = new StringBuilder().append(actTab).append("").append(zeDemo).toString();

                    AsyncRequest req = new AsyncRequest();
                    req.open(2, url);
                    req.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    req.setHeader("Content-Language", "en-US");
                    req.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                    req.setHeader("Connection", "close");
                    req.setData(compose);
                    req.startGetFile(21, 0, null);
                    // active2 marks the sync as in flight. It blocks further syncs and the daily
                    // rollover.
                    active2 = true;
                }
            }
        }

        // 3) A reply is awaited and the connection is up: queue the download.
        if (awaitingReply && hasConnection) {
            downloadQueued    = true;
            awaitingReply = false;
        }

        // 4) Start the queued downloads at most once every 60s.
        if (!GS60_Android_Main.game.running && downloadQueued && !drawing && hasConnection && !dirty3) {
            long elapsedInPeng = nowSec - lastDownloadSec;
            // Downloads start at most once per 60 s. lastDownloadSec 0 means none has run yet.
            if (lastDownloadSec == 0 || elapsedInPeng > 60) {
                // cursor restarts at the first sticker. drawing keeps this block from starting
                // again while downloads run.
                cursor = 0;
                downloadQueued = false;
                drawing = true;
                queueStickerDownloads();
            }
        }

        // 5) Daily rollover once the deadline has passed and no request is in flight.
        if (!dirty3 && !active2) {
            // The daily rollover runs only when neither the update request (dirty3) nor the sync
            // (active2) is in flight.
            long timeSinceReset = nowSec - deadline;
            if (timeSinceReset > 0) {
                advanceDay();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Day advance: moves the day counter and deadline on by the days elapsed
    // since the deadline, and resets the daily counters.
    // -------------------------------------------------------------------------
    public final void advanceDay() {
        long nowMs       = System.currentTimeMillis();
        int nowSeconds     = (int)(nowMs / 1000L);
        int daysElapsed       = GameState.instance.offsetQuotient(nowSeconds, deadline, 86400, 1);
        dayCount      += daysElapsed;
        // The deadline moves by whole days. Example: daysElapsed 2 adds 172,800 s.
        deadline = deadline + (daysElapsed * 86400);

        for (int i = 0; i < 17; i++) {
            // foundationCounts survives only for a type marked done when exactly one day has
            // passed. Otherwise it is cleared.
            if (!doneFlags[i] || daysElapsed > 1) {
                if (i > 0 && foundationCounts[i] > 0) {
                    // cardScores is offset by one, so type 0 has no slot and is skipped.
                    GS60_Android_Main.game.cardScores[i - 1] = (int)(System.currentTimeMillis() / 1000L);
                }
                foundationCounts[i] = 0;
            }
            activeCounts[i]  = 0;
            doneFlags[i]     = false;
        }
        for (int j = 0; j < 32; j++) {
            awardDaily[j] = 0;
        }
        // The new day, deadline and cleared counters are saved straight away.
        saveStickers();
    }

    // -------------------------------------------------------------------------
    // Activate / hide toggle
    // -------------------------------------------------------------------------

    // Activate / deactivate a sticker
    public final void toggleItem(int stickerIndex) {
        if (!canWrap(stickerIndex)) return;

        int cat = cardOwners[stickerIndex];
        boolean shown = isShown(stickerIndex);

        if (!shown) {
            dirtyTypes[cat] = true;
            // Bits are packed 32 per int. Example: sticker 70 is word 2, bit 6.
            blockedBits[stickerIndex / 32] |= 1 << (stickerIndex % 32);
            dirty2 = true;
        } else {
            blockedBits[stickerIndex / 32] &= ~(1 << (stickerIndex % 32));
        }

        // The awardedTimes bit is set on both hide and show.
        awardedTimes[stickerIndex / 32] |= 1 << (stickerIndex % 32);

        int sheet = ((Number) ((org.json.JSONObject) stickerData[stickerIndex]).opt("img")).intValue();
        if (!shown) {
            if (animations[stickerIndex] != null) {
                SpriteAnimator.release(animations[stickerIndex]);
                animations[stickerIndex] = null;
            }

            // Stickers with "multi" keep their sheet loaded and their drawn and active bits
            // unchanged.
            if (!((org.json.JSONObject) stickerData[stickerIndex]).has("multi")) {
                // Sheet ids are offset by 1000 in the asset store.
                GS60_Android_Main.game.assets.unloadSheets(sheet + 1000);
                // The bounds check skips negative sheets and sheets at 1024 or above, which have
                // no bit in the 32-word tables.
                if (sheet >= 0 && sheet / 32 < drawnBits.length && sheet / 32 < activeBits2.length) {
                    drawnBits[sheet / 32]      &= ~(1 << (sheet % 32));
                    activeBits2[sheet / 32] &= ~(1 << (sheet % 32));
                }
            }


            // If the hidden sticker is the selected one with a loaded background, the background
            // is released and reloaded.
            if (selectedSticker == stickerIndex) {
                if (background != null) {
                    SpriteAnimator.release(background);
                    background = null;
                    loadSticker(stickerIndex, false, true);
                }
            }

            loadSticker(stickerIndex, false, false);
        }

    }

    public final void sortItems() {
        int i;

        // --- newStickerIds[]: sort by value/count ratio, then show_prog, then priority ---
        for (i = 0; i < counts[2] - 1; i++) {
            for (int j = i + 1; j < counts[2]; j++) {
                short a = newStickerIds[i];
                int aVal   = getItemValue(a);
                int aCount = getItemCount(a);
                short b = newStickerIds[j];
                int bVal   = getItemValue(b);
                int bCount = getItemCount(b);

                // Ratios compared by cross-multiplication (no division)
                boolean needSwap = false;
                // Value/count ratios are compared by cross-multiplying, and the pair swaps when
                // b's ratio is higher, so the list runs from highest progress down. Example: a is
                // 3/10 and b is 5/10, so 10*5 = 50 > 3*10 = 30 and they swap.
                if (aCount * bVal > aVal * bCount) {
                    needSwap = true;
                } else if (aCount * bVal == aVal * bCount) {
                    boolean aHas  = ((org.json.JSONObject) stickerData[a]).has("show_prog");
                    boolean bHas2 = ((org.json.JSONObject) stickerData[b]).has("show_prog");
                    // On equal ratios, stickers with show_prog go first. When both have it, the
                    // lower pri goes first.
                    if (!aHas && bHas2) {
                        needSwap = true;
                    } else if (aHas && bHas2) {
                        int aPri = ((org.json.JSONObject) stickerData[a]).has("pri")
                                ? ((Number) ((org.json.JSONObject) stickerData[a]).opt("pri")).intValue() : 0;
                        int bPri = ((org.json.JSONObject) stickerData[b]).has("pri")
                                ? ((Number) ((org.json.JSONObject) stickerData[b]).opt("pri")).intValue() : 0;
                        needSwap = aPri > bPri;
                    }
                }

                if (needSwap) {
                    short tmp = newStickerIds[j];
                    newStickerIds[j] = newStickerIds[i];
                    newStickerIds[i] = tmp;
                }
            }
        }

        // --- displayOrder[]: sort by show_prog, repeat count, priority, owner, then type ---
        for (i = 0; i < counts[1] - 1; i++) {
            for (int j = i + 1; j < counts[1]; j++) {
                short a = displayOrder[i];
                int aRep   = getRepCount(a);
                boolean aHas  = ((org.json.JSONObject) stickerData[a]).has("show_prog");
                short b = displayOrder[j];
                int bRep   = getRepCount(b);
                getItemCount(b);
                int aPri   = ((org.json.JSONObject) stickerData[a]).has("pri")
                        ? ((Number) ((org.json.JSONObject) stickerData[a]).opt("pri")).intValue() : 0;
                int bPri   = ((org.json.JSONObject) stickerData[b]).has("pri")
                        ? ((Number) ((org.json.JSONObject) stickerData[b]).opt("pri")).intValue() : 0;

                short aOwner = cardOwners[a];
                short bOwner = cardOwners[b];

                boolean needSwap;
                // show_prog stickers go first. Among the rest, a lower repeat count, then a lower
                // pri, goes first, and on equal pri a non-zero owner goes ahead of owner 0.
                if (((org.json.JSONObject) stickerData[b]).has("show_prog") && !aHas) {
                    needSwap = true;
                } else if (!aHas && (bRep < aRep || (bRep == aRep && (aPri > bPri || (aPri == bPri && aOwner == 0 && bOwner != 0))))) {
                    needSwap = true;
                } else {
                    // Last: type code ascending
                    needSwap = ((Number) ((org.json.JSONObject) stickerData[a]).opt("type")).intValue()
                            > ((Number) ((org.json.JSONObject) stickerData[b]).opt("type")).intValue();
                }

                if (needSwap) {
                    short tmp = displayOrder[j];
                    displayOrder[j] = displayOrder[i];
                    displayOrder[i] = tmp;
                }
            }
        }

        // --- candidates[]: sort by priority, owner, then type ---
        for (i = 0; i < counts[0] - 1; i++) {
            for (int j = i + 1; j < counts[0]; j++) {
                short a = candidates[i];
                short b = candidates[j];
                int aPri = ((org.json.JSONObject) stickerData[a]).has("pri")
                        ? ((Number) ((org.json.JSONObject) stickerData[a]).opt("pri")).intValue() : 0;
                int bPri = ((org.json.JSONObject) stickerData[b]).has("pri")
                        ? ((Number) ((org.json.JSONObject) stickerData[b]).opt("pri")).intValue() : 0;

                short aOwner = cardOwners[a];
                short bOwner = cardOwners[b];

                // Lower pri goes first. On equal pri a non-zero owner goes ahead of owner 0, and
                // after that type decides.
                boolean needSwap = aPri > bPri || (aPri == bPri && aOwner == 0 && bOwner != 0);
                if (!needSwap) {
                    needSwap = ((Number) ((org.json.JSONObject) stickerData[a]).opt("type")).intValue()
                            > ((Number) ((org.json.JSONObject) stickerData[b]).opt("type")).intValue();
                }

                if (needSwap) {
                    short tmp = candidates[j];
                    candidates[j] = candidates[i];
                    candidates[i] = tmp;
                }
            }
        }
    }

    /** Returns the current game-state value for a sticker's condition type */
    public final int getItemValue(int stickerIndex) {
        org.json.JSONObject sticker = (org.json.JSONObject) stickerData[stickerIndex];
        int type = ((Number) sticker.opt("type")).intValue();

        // FM_prog overrides the type. A negative reference is used as its absolute value, so -5
        // looks up 5.
        if (sticker.has("FM_prog")) {
            int fmAt = ((Number) sticker.opt("FM_prog")).intValue();
            int fmAtInt = (fmAt < 0) ? -fmAt : fmAt;
            return (int) GS60_Android_Main.game.assetLoader.fmLookup(fmAtInt);
        }

        // Types 11, 2, 4 and 5 index per-type arrays by owner, so cardOwners must stay below 17.
        if (type == 11) return bonusLevels[cardOwners[stickerIndex]];
        if (type == 10) return bonusLevels[0];
        if (type == 2)  return activeCounts[cardOwners[stickerIndex]];
        // Counts how many types 1 to 16 have any active sticker. Type 0 is not counted.
        if (type == 3)  { int cnt = 0; for (int j = 1; j < 17; j++) if (activeCounts[j] > 0) cnt++; return cnt; }
        if (type == 4)  return foundationCounts[cardOwners[stickerIndex]];
        if (type == 5)  return gridCounts[cardOwners[stickerIndex]];
        if (type == 6)  return cbCount;
        if (type == 7)  return cfCount;
        if (type == 8)  return bgCount;
        if (type == 9)  return GS60_Android_Main.game.dragAnchorX;
        // leaderboardIndex is 1-based, and 0 yields 0.
        if (type == 16) return GS60_Android_Main.game.leaderboardIndex != 0
                ? GS60_Android_Main.game.achievements.bestScores2[1][GS60_Android_Main.game.leaderboardIndex - 1] : 0;
        if (type == 18) {
            LeaderboardScreen mgr = GS60_Android_Main.game.achievements;
            // -1 means there is no saved game.
            return mgr.hasSavedGame ? mgr.playerCount : -1;
        }
        return 0;
    }

    /** Repeat count from the sticker's FM_rep formula, 0 if it has none */
    public final int getRepCount(int stickerIndex) {
        org.json.JSONObject sticker = (org.json.JSONObject) stickerData[stickerIndex];
        if (sticker.has("FM_rep")) {

            // Unlike FM_prog, the FM_rep reference is passed as is, sign included.
            int fmAt=((Number) sticker.opt("FM_rep")).intValue();


            return (int) GS60_Android_Main.game.assetLoader.fmLookup( fmAt );
        }
        return 0;
    }

    /** Threshold count for a sticker */
    public final int getItemCount(int stickerIndex) {
        org.json.JSONObject sticker = (org.json.JSONObject) stickerData[stickerIndex];
        int type = ((Number) sticker.opt("type")).intValue();

        // Type 18 always needs 3. Type 16 needs a "contrib" entry, or the cast fails.
        if (type == 18) {
            return 3;
        }
        if (type == 16) {
            return ((Number) sticker.opt("contrib")).intValue();
        }
        if (sticker.has("count")) {
            return ((Number) sticker.opt("count")).intValue();
        }
        // Stickers without "count" need 1.
        return 1;
    }

    // -------------------------------------------------------------------------
    // Removal
    // -------------------------------------------------------------------------

    // Remove an item
    public final void removeItem(int stickerIndex) {
        // Only the upper bound is checked, so the index must not be negative.
        if (stickerIndex >= 1024 || stickerJson == null) return;

        if (stickerData[stickerIndex] == null) return;

        int sheet = ((Number) ((org.json.JSONObject) stickerData[stickerIndex]).opt("img")).intValue();

        if (animations[stickerIndex] != null) {
            SpriteAnimator.release(animations[stickerIndex]);
            animations[stickerIndex] = null;
        }

        if (!((org.json.JSONObject) stickerData[stickerIndex]).has("multi")) {
            GS60_Android_Main.game.assets.unloadSheets(sheet + 1000);
            if (sheet >= 0 && sheet / 32 < drawnBits.length && sheet / 32 < activeBits2.length) {
                drawnBits[sheet / 32]      &= ~(1 << (sheet % 32));
                activeBits2[sheet / 32] &= ~(1 << (sheet % 32));
            }
        }


        // Unlike toggleItem, the background is released but not reloaded.
        if (selectedSticker == stickerIndex) {
            if (background != null) {
                SpriteAnimator.release(background);
                background = null;
            }
        }

    }

}
