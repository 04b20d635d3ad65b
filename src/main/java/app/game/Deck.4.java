package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import misc.Helpers;
import org.json.JSONArray;
import org.json.JSONObject;
import util.JsonUtil;

// Sticker progress: draws the sticker fill bar, loads the sticker data from its JSON source,
// and saves the sticker state to a temp file.
public final class Deck extends InactiveAdBase {
    public final Object lock = new Object();
    public final short[] cardSuits = new short[1024];
    public final short[] cardOwners = new short[1024];
    public final Object[] stickerData = new Object[1024];
    public final int[] awardedTimes = new int[32];
    public final int[] awardDailySlots = new int[32];
    public final int[] downloadFlags = new int[32];
    public byte phase;
    public int cursorPos;
    public int cursor;
    public final int[] awardDaily = new int[32];
    public int lastSelected;
    public final int[] drawnBits = new int[32];
    public final int[] ownedBits = new int[32];
    public final int[] blockedBits = new int[32];
    public final boolean[] flags = new boolean[17];
    public final int[] completedFlags = new int[32];
    public final int[] flagCounts = new int[17];
    public final short[] imageFlags = new short[1024];
    public final int[] previousCounts = new int[1024];
    public final int[] bgIds = new int[10];
    public int bgCount;
    public final int[] cbIds = new int[10];
    public int cbCount;
    public final int[] cfIds = new int[10];
    public int cfCount;
    public final int[][] slotLists;
    public final int[] slotCounts;
    public final int[] foundationCounts;
    public final int[] foundationTotals;
    public final boolean[] doneFlags;
    public int jsonVersion;
    public boolean autoSave;
    public boolean bonusEnabled;
    public boolean isHidden;
    public int bestTime;
    public int deadline;
    public int dayCount;
    public int selectedIndex;
    public boolean pendingSave;
    public int scrollOffset;
    public int visibleCount;
    public boolean showBadge;
    public boolean stickersLoaded;
    public int pageIndex;
    public boolean refreshNeeded;
    public TiledTexture fillBarBack;
    public TiledTexture fillBarFill;
    public TiledTexture fillBarLarge;
    public JSONObject stickerJson;
    public int awardedVersion;
    public boolean awardsLocked;
    public Object stickerData2;

    // Draws a sticker's progress bar with its count or completion text.
    public final void drawStickerBar(int viewX, int viewY, int barWidth, int barHeight, int score, int padding, int guideWidth, int highlightColor, int fillColor, int textColor, boolean revealMode, int stage) {
        StringBuffer buf = new StringBuffer(1024);

        // The texture is created once, and loading is retried while it has not finished.
        if(this.fillBarBack == null || !this.fillBarBack.loaded) {
            if(this.fillBarBack == null) {
                this.fillBarBack = new TiledTexture();
            }

            this.fillBarBack.loadFromPath("/m2_sticker_fillbar_small.png");
        }

        if(this.fillBarFill == null || !this.fillBarFill.loaded) {
            if(this.fillBarFill == null) {
                this.fillBarFill = new TiledTexture();
            }

            this.fillBarFill.loadFromPath("/m2_sticker_fillbar_small_fill.png");
        }

        int repCount = this.getRepCount(score);
        int itemCount = this.getItemCount(score);
        int filledWidth = this.getItemValue(score);
        int fillPx;
        // A completed sticker outside reveal mode always shows a full bar.
        if(this.isShown(score) && !revealMode) {
            fillPx = barWidth;
        }
        else {
            // The count is clamped to itemCount so the fill never exceeds barWidth. With itemCount
            // 10, a count of 4 and barWidth 200, the fill is 80 px.
            fillPx = (filledWidth > itemCount ? itemCount : filledWidth) * barWidth / itemCount;
        }

        // Any nonzero progress shows at least 5% of the bar: 10 px when barWidth is 200.
        if(fillPx > 0 && fillPx < barWidth * 5 / 100) {
            fillPx = barWidth * 5 / 100;
        }

        int[] ownedActive = this.previousCounts;
        // At the start of a reveal, the bar is empty and shows the previous count.
        if(revealMode && stage == 0) {
            fillPx = 0;
            filledWidth = ownedActive[score];
        }

        // While the stage runs, animate the bar and the count up from the previous value.
        if(fillPx > 0 && stage != 0 && stage != -1) {
            // The animation length scales with the fill: a full bar takes 990 stage units. With
            // barWidth 200 and fillPx 100, it lasts 495.
            int duration = fillPx * 990 / barWidth;
            // Once stage reaches the duration, the final width and count are drawn unchanged.
            if(filledWidth > 0 && stage < duration) {
                fillPx = fillPx * stage / duration;
                int previous = ownedActive[score];
                filledWidth = Helpers.interpolate(filledWidth, previous, stage, duration, previous);
            }
        }

        TiledTexture backTexture = this.fillBarBack;
        int backWidth = backTexture.width;
        int backHeight = backTexture.height;
        GS60_Android_Main.game.drawImageAlpha(backTexture, viewX, viewY, barWidth, barHeight, backWidth, backHeight, backWidth / 3, backHeight / 3, 9, padding);
        // The fill is drawn in two halves. The left half is clipped to the first fillPx/2 pixels.
        // The right half is shifted so that the texture's right end lands at viewX + fillPx. The
        // bar's end cap therefore follows the fill edge instead of being cut off.
        GS60_Android_Main.game.graphics.setClip(viewX, fillColor, fillPx / 2, textColor, 1);
        TiledTexture fillTexture = this.fillBarFill;
        int fillWidth = fillTexture.width;
        int fillHeight = fillTexture.height;
        GS60_Android_Main.game.drawImageAlpha(fillTexture, viewX, viewY, barWidth, barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 9, guideWidth);
        GS60_Android_Main.game.graphics.setClip(viewX + fillPx / 2, fillColor, fillPx / 2, textColor, 1);
        GS60_Android_Main.game.drawImageAlpha(this.fillBarFill, viewX - barWidth + fillPx, viewY, barWidth, barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 9, guideWidth);
        // Widens the clip to the full screen width so the label is not cut to the fill.
        GS60_Android_Main.game.graphics.setClip(0, fillColor, GS60_Android_Main.game.screenWidth, textColor, 1);
        buf.setLength(0);
        if(!revealMode && this.isShown(score)) {
            if(repCount == 0) {
                buf.append("Complete!");
            }
            else {
                buf.append("Earned ");
                buf.append(repCount);
                buf.append(" time");
                if(repCount > 1) {
                    buf.append("s");
                }
            }
        }
        else {
            buf.append(filledWidth);
            buf.append("/");
            buf.append(itemCount);
        }

        GS60_Android_Main.game.font.setStyle(guideWidth, highlightColor);
        GS60_Android_Main.game.drawText(buf.toString(), viewX, androidx.compose.ui.input.pointer.a_2.F(barHeight, 11, 100, viewY), barWidth, barHeight * 83 / 100, 1);
        GS60_Android_Main.game.graphics.resetClip();
    }

    // Loads the sticker definitions and rebuilds the lookup tables.
    public final void loadStickers() {
        // This lock is taken before AssetStore.lock. Code elsewhere that takes the two in the
        // opposite order could deadlock against this method.
        synchronized (this.lock) {
            byte[] bytes;
            int threadIndex;
            synchronized (AssetStore.lock) {
                // sticker.bin takes precedence, and the built-in JSON is used only when it is
                // absent.
                bytes = AssetStore.loadBytes("sticker.bin", false);
                if (bytes == null) {
                    bytes = AssetStore.loadBytes("builtin_sticker_json.json", false);
                }
                threadIndex = GS60_Android_Main.game.getThreadIndex();
            }

            if (bytes != null) {
                // awardsLocked is saved as true before the rebuild and false after it. A file left
                // from an interrupted load therefore records the flag as set.
                this.awardsLocked = true;
                saveStickers();
                JSONObject previousJson = this.stickerJson;
                this.stickerJson = JsonUtil.parse(0, threadIndex, bytes);
                this.awardedVersion = 0;
                this.lastSelected = -1;
                // If parsing fails, the previous JSON is kept and the tables are not rebuilt. The
                // cursor, awardedVersion (0), lastSelected (-1) and the loaded flag are still
                // reset.
                if(this.stickerJson == null) {
                    this.stickerJson = previousJson;
                }
                else {
                    int i = 0;
                    for(i = 0; i < 1024; ++i) {
                        // -1 marks id slots that no loaded entry fills.
                        this.cardOwners[i] = -1;
                        this.cardSuits[i] = -1;
                    }

                    Object StickerInfo = this.stickerJson.opt("sticker_info");
                    int groupCount = JsonUtil.length(StickerInfo);
                    for(i = 0; i < 1024; ++i) {
                        this.stickerData[i] = null;
                    }

                    for(i = 0; i < 32; ++i) {
                        this.ownedBits[i] = 0;
                    }

                    for(i = 0; i < groupCount; ++i) {
                        Object InfoGroup = ((JSONArray)StickerInfo).opt(i);
                        int entryCount = JsonUtil.length(InfoGroup);
                        for(int j = 0; j < entryCount; ++j) {
                            // Each entry needs numeric "id" and "img" fields. Ids index the
                            // 1024-slot tables. img selects a word and bit in the 32-word
                            // ownedBits set: img 70 sets word 2, bit 6.
                            int imgId = ((Number)((JSONObject)((JSONArray)InfoGroup).opt(j)).opt("id")).intValue();
                            int img = ((Number)((JSONObject)((JSONArray)InfoGroup).opt(j)).opt("img")).intValue();
                            this.stickerData[imgId] = ((JSONArray)InfoGroup).opt(j);
                            this.cardOwners[imgId] = ((short)i);
                            // cardSuits lists ids in load order, and awardedVersion acts as the
                            // running entry count. cardOwners maps each id back to its group
                            // index.
                            this.cardSuits[this.awardedVersion] = ((short)imgId);
                            if(this.canWrap(imgId)) {
                                this.ownedBits[img / 32] |= 1 << img % 32;
                            }

                            ++this.awardedVersion;
                        }
                    }

                    this.clearCache();
                    this.stickerData2 = this.stickerJson.opt("img_ver");
                    // This leaves lastSelected at the highest img_ver index holding a positive
                    // value, or -1 if there is none.
                    for(i = 0; i < JsonUtil.length(this.stickerData2); ++i) {
                        if(((Number)((JSONArray)this.stickerData2).opt(i)).intValue() > 0) {
                            this.lastSelected = i;
                        }
                    }
                }

                this.cursor = 0;
                this.stickersLoaded = true;
                this.countVisibleImages();
                this.awardsLocked = false;
                this.saveStickers();
            }
        }

        // This runs outside this.lock. The remove and post happen under the notifier's lock so the
        // pending entry and the notification change together.
        if(ConnectionStatus.isConnected() && !this.isShown(476) && GS60_Android_Main.game.pendingAwards.has(476)) {
            synchronized(GS60_Android_Main.game.awardNotifier.lock) {
                GS60_Android_Main.game.pendingAwards.remove(476);
                GS60_Android_Main.game.awardNotifier.post(476, false);
            }
        }
    }

    /**
     * The field order below is the file format. A reader must consume fields in exactly this
     * sequence, including the variable-length lists whose counts come first.
     */
    public final void saveStickers() {
        File file = null;
        BufferedOutputStream stream = null;
        try {
            File cacheDir = GS60_Android_Main.instance.getCacheDir();
            try {
                file = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
            }
            catch(IOException e) {
                GS60_Android_Application.logError("Failed create temp file gs60_loadsave__****.sav for: " + "sticker_mgr.sav");
            }

            if(file != null) {
                stream = new BufferedOutputStream(new FileOutputStream(file));
                GS60_Android_Main.game.writeByte(stream, 1);
            }
        }
        catch(Exception e) {
            Helpers.logException(e, new StringBuilder("Exception save opening: sticker_mgr.sav exception: "));
        }

        int i;
        try {
            GS60_Android_Main.game.writeInt(stream, 4);
            GS60_Android_Main.game.writeInt(stream, this.jsonVersion);
            GS60_Android_Main.game.writeInt(stream, this.bgCount);
            for(i = 0; i < this.bgCount; ++i) {
                GS60_Android_Main.game.writeInt(stream, this.bgIds[i]);
            }

            GS60_Android_Main.game.writeInt(stream, this.cbCount);
            for(i = 0; i < this.cbCount; ++i) {
                GS60_Android_Main.game.writeInt(stream, this.cbIds[i]);
            }

            GS60_Android_Main.game.writeInt(stream, this.cfCount);
            for(i = 0; i < this.cfCount; ++i) {
                GS60_Android_Main.game.writeInt(stream, this.cfIds[i]);
            }

            // Each of the 17 slots writes its count, its list entries, then foundation count,
            // total and done flag.
            for(i = 0; i < 17; ++i) {
                GS60_Android_Main.game.writeInt(stream, this.slotCounts[i]);
                for(int j = 0; j < this.slotCounts[i]; ++j) {
                    GS60_Android_Main.game.writeInt(stream, this.slotLists[i][j]);
                }

                GS60_Android_Main.game.writeInt(stream, this.foundationCounts[i]);
                GS60_Android_Main.game.writeInt(stream, this.foundationTotals[i]);
                GS60_Android_Main.game.writeBoolean(stream, this.doneFlags[i]);
            }

            for(i = 0; i < 32; ++i) {
                GS60_Android_Main.game.writeInt(stream, this.awardedTimes[i]);
                GS60_Android_Main.game.writeInt(stream, this.awardDailySlots[i]);
                GS60_Android_Main.game.writeInt(stream, this.downloadFlags[i]);
            }

            GS60_Android_Main.game.writeInt(stream, this.bestTime);
            GS60_Android_Main.game.writeByte(stream, this.phase);
            GS60_Android_Main.game.writeInt(stream, this.cursorPos);
            GS60_Android_Main.game.writeInt(stream, this.awardedVersion);
            GS60_Android_Main.game.writeInt(stream, this.lastSelected);
            // Writes imageFlags[1..lastSelected] inclusive, and nothing when lastSelected is below
            // 1. lastSelected is written just before, so a reader knows how many follow.
            for(i = 1; i <= this.lastSelected; ++i) {
                GS60_Android_Main.game.writeInt(stream, this.imageFlags[i]);
            }

            GS60_Android_Main.game.writeBoolean(stream, this.autoSave);
            GS60_Android_Main.game.writeInt(stream, this.deadline);
            GS60_Android_Main.game.writeInt(stream, this.dayCount);
            GS60_Android_Main.game.writeBoolean(stream, this.bonusEnabled);
            for(i = 0; i < 32; ++i) {
                GS60_Android_Main.game.writeInt(stream, this.blockedBits[i]);
                GS60_Android_Main.game.writeInt(stream, this.completedFlags[i]);
            }

            for(i = 0; i < 17; ++i) {
                GS60_Android_Main.game.writeBoolean(stream, this.flags[i]);
                GS60_Android_Main.game.writeInt(stream, this.flagCounts[i]);
            }

            GS60_Android_Main.game.writeBoolean(stream, this.isHidden);
            GS60_Android_Main.game.writeInt(stream, 1193046);
            // This is the last field, so a save made during loadStickers records the locked state.
            GS60_Android_Main.game.writeBoolean(stream, this.awardsLocked);
        }
        catch(Exception e) {
            GS60_Android_Application.logException(e);
        }

        GS60_Android_Main.instance.finishSaveFile("sticker_mgr.sav", stream, file);
    }

}
