package app.game;

import org.json.JSONObject;

public final class StickerManager extends InactiveAdBase
{
    public final Object lock = new Object();

    public boolean active;
    public boolean closing;

    public byte phase;

    public final short[] suits = new short[1024];
    public final short[] owners = new short[1024];
    public final Object[] stickerData = new Object[1024];            // parsed sticker definition, per sticker id
    public Object stickerData2;
    /**
     * Each int[32] bitmask covers 1024 ids, one bit per id.
     */
    public final int[] awardedTimes = new int[32];           // awarded-sticker bitmask
    public final int[] activeBits = new int[32];
    public final int[] awardDailySlots = new int[32];
    public final int[] downloadFlags = new int[32];
    public final int[] awardDaily = new int[32];
    public final int[] imageBits = new int[32];          // loaded-image bitmask
    public final int[] activeBits2 = new int[32];         // static-animation bitmask
    public final int[] blockedBits = new int[32];
    public final boolean[] flags = new boolean[17];

    public final boolean[] dirtyTypes = new boolean[17];
    public final int[] bonusLevels = new int[17];
    public final int[] colorCounts = new int[17];
    public final int[] colorTotals = new int[17];
    public final int[] colorRecords = new int[17];

    public final short[] newStickerIds = new short[64];
    public final short[] candidates = new short[64];

    public final int[] hideBits = new int[32];

    public final int[] counts = new int[3];  // [0] new-sticker count, [2] candidate count

    public final short[] imageFlags = new short[1024];

    public final RenderSlot[] animations = new RenderSlot[1024];
    public RenderSlot background;

    public StickerPanel panel;

    public int loadedCount;
    public boolean autoSave;

    public int cursorPos;
    public int cursorD;
    public int lastKey;
    public int deadline;
    public int bestTime;
    public boolean dismissed;
    public int dayCount;
    public boolean flipped;
    public boolean isHidden;

    public final int[] bgIds = new int[10];
    public final int[] cbIds = new int[10];
    public final int[] cfIds = new int[10];

    public int jsonVersion;

    public boolean dirty2;

    public boolean dirty3;
    public boolean awardsLocked;
    public boolean bonusEnabled;

    public JSONObject stickerJson;

    
    public int cbCount, cfCount, bgCount;

    public final int[][] winningTimes;
    public final int[] activeCounts;
    public final int[] colorStats;
    public final int[] foundationCounts;
    public final boolean[] doneFlags;

    /**
     * Rebuilds hideBits from scratch, then drains the candidate and new-sticker lists in place.
     */
    public final void rebuildVisible()
    {
        for (int i = 0; i < 32; i++)
        {
            hideBits[i] = (int) 0;
        }
        int i = 0;
        // i advances only when an entry stays and its hide bit is set. Every other branch calls
        // removeFromQueue(i) and re-examines index i.
        while (i < counts[2])
        {
            int id = (int) candidates[i];
            boolean hasProg = ((JSONObject) stickerData[id]).has("show_prog");
            if (isShown(id))
            {
                if (hasProg)
                {
                    int prog = getItemValue(id);
                    int needed = getItemCount(id);
                    if (prog < needed)
                    {
                        if (isVisible(id))
                        {
                            // Bitmask addressing: word id / 32, bit id % 32. For example, id 70
                            // sets bit 6 of hideBits[2].
                            int idx = id / 32;
                            hideBits[idx] = (hideBits[idx] | (1 << (id % 32)));
                            i++;
                            continue;
                        }
                        removeFromQueue(i);
                        continue;
                    }
                    // When progress has reached the needed count, prog equals needed here and the
                    // sticker is queued. Progress above it is dropped without queueing.
                    if (prog <= needed)
                    {
                        // getRepCount is given the list index i here, not the sticker id.
                        addToQueue(getRepCount(i) > 1 ? 1 : 0, id);
                        removeFromQueue(i);
                        continue;
                    }
                    else
                    {
                        removeFromQueue(i);
                        continue;
                    }
                }
                else if (getRepCount(i) > 1)
                {
                    addToQueue(1, id);
                    removeFromQueue(i);
                    continue;
                }
                else
                {
                    addToQueue(0, id);
                    removeFromQueue(i);
                    continue;
                }
            }
            else
            {
                if (isVisible(id))
                {
                    int idx = id / 32;
                    hideBits[idx] = (hideBits[idx] | (1 << (id % 32)));
                    i++;
                    continue;
                }
                removeFromQueue(i);
                continue;
            }
        }
        int j = 0;
        while (j < counts[0])
        {
            int id = (int) newStickerIds[j];
            // A matching entry is queued and the tail shifted left by one, so j stays put. For
            // example, ids [4, 9, 7] with 9 matching becomes [4, 7] and counts[0] drops from 3 to
            // 2.
            if (getRepCount(id) > 1)
            {
                addToQueue(1, id);
                int q = j;
                while (q < counts[0] - 1)
                {
                    newStickerIds[q] = newStickerIds[q + 1];
                    q++;
                }
                counts[0]--;
                continue;
            }
            j++;
        }
    }

    /**
     * True only for owner 0 or 2 and a definition that is absent or lacks "nobr".
     */
    public final boolean canWrap(int id)
    {
        int owner = (int) owners[id];
        if ((owner == 0) || (owner == 2))
        {
            Object def = stickerData[id];
            if ((def == null) || (!((JSONObject) def).has("nobr")))
            {
                return true;
            }
        }
        return false;
    }

    public final boolean isShown(int id)
    {
        return (awardedTimes[id / 32] & (1 << (id % 32))) != 0;
    }

    public final boolean isActive(int id)
    {
        return (activeBits[id / 32] & (1 << (id % 32))) != 0;
    }

    public final void load()
    {
        java.io.BufferedInputStream buf = null;
        try
        {
            // A missing file or a first byte other than 1 leaves buf null; the read block below
            // still runs and the outer catch logs whatever it throws.
            java.io.FileInputStream fis = com.pellerio.sol5spdr2.GS60_Android_Main.activity.openFileInput("sticker_mgr.sav");
            java.io.BufferedInputStream opened = new java.io.BufferedInputStream(fis);
            if (com.pellerio.sol5spdr2.GS60_Android_Main.engine.readByte(opened) != 1)
            {
                opened.close();
            }
            else
            {
                buf = opened;
            }
        }
        catch (Exception ignored)
        {
        }
        try
        {
            // The reads follow the file layout exactly, so adding, removing or reordering a field
            // shifts every later value. Counts are used as read, so a bgCount, cbCount or cfCount
            // above 10 runs past the array and aborts the rest of the load.
            int saveRev = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            jsonVersion = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            bgCount = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            for (int i = 0; i < bgCount; i++)
            {
                bgIds[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            }
            cbCount = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            for (int i = 0; i < cbCount; i++)
            {
                cbIds[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            }
            cfCount = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            for (int i = 0; i < cfCount; i++)
            {
                cfIds[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            }
            for (int c = 0; c < 17; c++)
            {
                activeCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
                for (int i = 0; i < activeCounts[c]; i++)
                {
                    winningTimes[c][i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
                }
                colorStats[c] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
                foundationCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
                doneFlags[c] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readBoolean(buf);
            }
            for (int i = 0; i < 32; i++)
            {
                awardedTimes[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
                awardDailySlots[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
                awardDaily[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            }
            bestTime = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            phase = (byte) com.pellerio.sol5spdr2.GS60_Android_Main.engine.readByte(buf);
            cursorPos = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            // The value is read and discarded only to keep the following fields aligned.
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            int count = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            // Slots 1 to count are filled and slot 0 is left untouched, so count entries land at
            // indices 1..count.
            for (int i = 1; i <= count; i++)
            {
                imageFlags[i] = (short) com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            }
            bonusEnabled = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readBoolean(buf);
            deadline = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            dayCount = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            // A zero deadline is set to the next multiple of 86400 seconds, the next UTC midnight.
            // For example, nowSec 100000 gives (1 + 1) * 86400 = 172800.
            if (deadline == 0)
            {
                int nowSec = (int) (System.currentTimeMillis() / 1000L);
                deadline = (nowSec / 86400 + 1) * 86400;
            }
            // Discarded read that keeps the layout aligned; autoSave is forced on whatever it
            // held.
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.readBoolean(buf);
            autoSave = true;
            for (int i = 0; i < 32; i++)
            {
                blockedBits[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
                downloadFlags[i] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            }
            for (int j = 0; j < 17; j++)
            {
                flags[j] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readBoolean(buf);
                colorRecords[j] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            }
            dirty2 = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readBoolean(buf);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.readInt(buf);
            // Revision 0 files set dirty2. Revisions 1 and 2 delete sticker.bin and reset
            // jsonVersion to 0. Revision 3 and later keep both.
            if (saveRev == 0)
            {
                dirty2 = true;
            }
            else if (saveRev < 3)
            {
                try
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.activity.deleteFile("sticker.bin");
                }
                catch (Exception ignored)
                {
                }
                jsonVersion = 0;
            }
            // awardsLocked is read after the revision checks, and when set it deletes sticker.bin
            // again and zeroes jsonVersion, overriding a newer revision.
            awardsLocked = com.pellerio.sol5spdr2.GS60_Android_Main.engine.readBoolean(buf);
            if (awardsLocked)
            {
                try
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.activity.deleteFile("sticker.bin");
                }
                catch (Exception ignored)
                {
                }
                jsonVersion = 0;
            }
        }
        catch (Exception e)
        {
            com.pellerio.sol5spdr2.GS60_Android_Application.logException(e);
        }
        
        // buf holds the stream only when the header byte matched; the other stream was closed at
        // open time.
        if (buf != null)
        {
            try
            {
                buf.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    // loads a sticker's animation; isStatic picks the static or dynamic animation, isBackground keeps it in the background slot
    public final void loadSticker(int id, boolean isStatic, boolean isBackground)
    {
        StringBuffer path = new StringBuffer(32767);
        StringBuffer name = new StringBuffer(1024);
        RenderSlot slot = (isBackground) ? background : animations[id];
        Object def = stickerData[id];
        int img = ((Number) ((JSONObject) def).opt("img")).intValue();
        // An image counts as loaded once its bit in imageBits is set, which happens only after its
        // animation file was found.
        boolean loaded = ((imageBits[img / 32] >> (img % 32)) & (int) 1) == 1;
        if (loaded && (slot != null))
        {
            return;
        }
        // A zero image flag means no image is available, so nothing is created and the slot is
        // left as it was.
        if (imageFlags[img] == 0)
        {
            return;
        }
        if (slot == null)
        {
            name.setLength(0);
            name.append("stickers_");
            // The image number is zero-padded to four digits. For example, 7 becomes
            // "stickers_0007" and 1234 stays "stickers_1234".
            if (img < 1000)
            {
                name.append("0");
            }
            if (img < 100)
            {
                name.append("0");
            }
            if (img < 10)
            {
                name.append("0");
            }
            name.append(img);
            path.setLength(0);
            path.append("/");
            path.append(name);
            path.append(".anm");
            String animPath = path.toString();
            path.setLength(0);
            path.append("/dl_");
            path.append(name);
            path.append(".bin");
            // "multi" is appended after animPath is built, so it changes only the sprite name. For
            // example, "stickers_0007_2" is created from "/stickers_0007.anm".
            if (((JSONObject) def).has("multi"))
            {
                int variant = ((Number) ((JSONObject) def).opt("multi")).intValue();
                name.append("_");
                name.append(variant);
            }
            String ini = name.toString();
            if (AssetFiles.exists(animPath))
            {
                if (!loaded)
                {
                    // The file is registered under img + 1000, and only once per image, while a
                    // new sprite is still created for each slot.
                    com.pellerio.sol5spdr2.GS60_Android_Main.engine.assets.loadFile(img + 1000, animPath);
                }
                slot = com.pellerio.sol5spdr2.GS60_Android_Main.engine.assets.createSprite(ini);
                if (isStatic)
                {
                    activeBits2[img / 32] = (activeBits2[img / 32] | (1 << (img % 32)));
                    com.pellerio.sol5spdr2.GS60_Android_Main.engine.assets.playAnimation(slot, "static");
                }
                else
                {
                    activeBits2[img / 32] = (activeBits2[img / 32] & (~(1 << (img % 32))));
                    com.pellerio.sol5spdr2.GS60_Android_Main.engine.assets.playAnimation(slot, "dynamic");
                }
                loadedCount++;
                // Loading any sticker animation lowers the frame cap to 16 if it was higher. It
                // never raises it.
                int cap = 16;
                if (cap < com.pellerio.sol5spdr2.GS60_Android_Main.engine.maxFps)
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.engine.maxFps = (int) cap;
                }
                imageBits[img / 32] = (imageBits[img / 32] | (1 << (img % 32)));
            }
        }
        // When the animation file is missing, slot is still null and that null is stored.
        if (isBackground)
        {
            background = slot;
        }
        else
        {
            animations[id] = slot;
        }
    }

    // finds the next listed sticker after from, starting at the given pass:
    // pass 0 looks for owner 2, later passes wrap to the start, look for owner 0 and add 65535
    public final int findNext(int from, int pass)
    {
        // The first pass starts after from. The second pass restarts at 0 so the search wraps.
        int slot = from + 1;
        int i = pass;
        while ((i < 2))
        {
            int owner = (i == 0) ? (int) 2 : (int) 0;
            int cur = slot;
            while (cur < 1024)
            {
                int s = (int) suits[cur];
                // Entries in suits outside 0..1023 are skipped before they are used as an index.
                if ((s >= (int) 0) && (s < 1024) && (((int) owners[s]) == owner) && isActive(s))
                {
                    // 65535 is added to results from the second pass. For example, a first-pass
                    // match at 9 returns 9, while an owner-0 match at 3 returns 65538. 536870911
                    // means neither pass found a match.
                    int bb = (i != 0) ? (int) 65535 : (int) 0;
                    return (int) (bb + cur);
                }
                cur++;
            }
            i++;
            slot = 0;
        }
        return 536870911;
    }

    public final int countVisible()
    {
        int n = 0;
        int i = 0;
        while (i < 1024)
        {
            // Counts ids that pass all four checks: non-negative owner, canWrap, shown and active.
            if ((((int) owners[i]) >= 0) && canWrap(i) && isShown(i) && isActive(i))
            {
                n++;
            }
            i++;
        }
        return n;
    }

    public final void restoreFrom(String save)
    {
        StringBuffer sb = new StringBuffer(32767);
        StringBuffer name = new StringBuffer(1024);
        sb.setLength(0);
        // The "fm_overwrite_local" tag only has to be present; its content is not checked before
        // the scoreboard is reset.
        if (com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "fm_overwrite_local", save))
        {
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.resetScoreboard();
        }
        for (int c = 0; c < 17; c++)
        {
            name.setLength(0);
            sb.setLength(0);
            name.append("winning_times");
            name.append(c);
            name.append("_count");
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, name.toString(), save);
            activeCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
            // Each list length from the save is capped before indexing: 25 winning times per type,
            // and 10 ids for cb, cf and bg, matching their arrays.
            if (activeCounts[c] > 25)
            {
                activeCounts[c] = 25;
            }
            name.setLength(0);
            name.append("winning_times");
            name.append(c);
            String h = name.toString();
            // splitParts selects the named list, and appendPart(i) then copies its i-th element
            // into sb.
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts(h, save);
            for (int i = 0; i < activeCounts[c]; i++)
            {
                sb.setLength(0);
                com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(i, sb);
                int t = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
                winningTimes[c][i] = t;
            }
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "cb_count", save);
        cbCount = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
        if (cbCount > 10)
        {
            cbCount = 10;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts("cb", save);
        for (int i = 0; i < cbCount; i++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(i, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
            cbIds[i] = v;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "cf_count", save);
        cfCount = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
        if (cfCount > 10)
        {
            cfCount = 10;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts("cf", save);
        for (int i = 0; i < cfCount; i++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(i, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
            cfIds[i] = v;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "bg_count", save);
        bgCount = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
        if (bgCount > 10)
        {
            bgCount = 10;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts("bg", save);
        for (int i = 0; i < bgCount; i++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(i, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
            bgIds[i] = v;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "sticker_count", save);
        int cnt = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts("sticker", save);
        // At most 32 masks are read, one per 32 sticker ids. Masks beyond cnt keep their previous
        // values.
        for (int pack = 0; (pack < cnt) && ((int) pack < 32); pack++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(pack, sb);
            int mask = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
            int bit = 0;
            while (bit < 32)
            {
                int id = (pack * 32) + bit;
                // This compares with the old mask before it is overwritten. Each newly set bit
                // calls removeItem once, and bits that were already set or are being cleared do
                // not.
                if ((id < 1024) && ((((awardedTimes[pack] >> bit) & (int) 1) == 0) && 
                    (((mask >> bit) & (int) 1) == (int) 1)))
                {
                    removeItem(id);
                }
                bit++;
            }
            awardedTimes[pack] = mask;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts("award_daily", save);
        int j = 0;
        // award_daily reuses the sticker count, so a shorter award list is still read cnt times.
        // Missing parts come back as the default 0, since sb is cleared before each read.
        while (j < cnt && ((int) j < 32))
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(j, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
            awardDaily[j] = v;
            j++;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "postgame", save);
        boolean trackStreak = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb) != 0;
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts("streak", save);
        for (int c = 0; c < 17; c++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(c, sb);
            int prev = foundationCounts[c];
            foundationCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb);
            if (trackStreak)
            {
                // Each ribbon event fires only when this restore carries the count from below the
                // threshold to at or above it. A count already past it does not repeat the event.
                if ((prev < 5) && (foundationCounts[c] >= 5))
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.activity.logFacebookEvent("Earn_5_Day_Ribbon", "ax0ayh");
                }
                if ((prev < 10) && (foundationCounts[c] >= 10))
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.activity.logFacebookEvent("Earn_10_Day_Ribbon", "vy9ruj");
                }
                if ((prev < 25) && (foundationCounts[c] >= 25))
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.activity.logFacebookEvent("Earn_25_Day_Ribbon", "elghl8");
                }
            }
            // The streak index is one ahead of cardScores, so c = 0 is skipped. The score is
            // stamped with the current time when the streak has just dropped to zero, or when it
            // is zero and the score is still -1.
            if ((c > 0) && (foundationCounts[c] == 0) && (prev > 0 || com.pellerio.sol5spdr2.GS60_Android_Main.engine.cardScores[c - 1] == -1))
            {
                com.pellerio.sol5spdr2.GS60_Android_Main.engine.cardScores[c - 1] = (int) (System.currentTimeMillis() / 1000L);
            }
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.splitParts("streak_ext", save);
        for (int c = 0; c < 17; c++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.appendPart(c, sb);
            boolean done = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(0, sb) == 1;
            doneFlags[c] = done;
        }
        // applyRules gets full arguments only when "postgame" is non-zero, and a true result also
        // resets cursorD and moves phase to 2.
        if (trackStreak)
        {
            com.pellerio.sol5spdr2.GS60_Android_Main.engine.extraParams.loadSaveData(save);
            if (applyRules(true, false, com.pellerio.sol5spdr2.GS60_Android_Main.engine.filterParamA, 0, 0, 0, 0,
                false, 0, 0, true))
            {
                cursorD = 0;
                phase = 2;
            }
        }
        else
        {
            applyRules(false, false, 0, 0, 0, 0, 0, false, 0, 0, false);
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "sec_to_reset", save);
        // A default of -1 marks an absent tag. A value of 0 or more sets the deadline that many
        // seconds from now.
        int sec = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(-1, sb);
        if (sec >= 0)
        {
            deadline = (int) (System.currentTimeMillis() / 1000L) + sec;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.extractTagInto(sb, "today", save);
        int tod = com.pellerio.sol5spdr2.GS60_Android_Main.engine.parseIntOr(-1, sb);
        // "today" overwrites both bestTime and dayCount with the same value.
        if (tod != -1)
        {
            bestTime = tod;
            dayCount = tod;
        }
        dismissed = true;
        flipped = true;
        if (com.pellerio.sol5spdr2.GS60_Android_Main.engine.currentScreen == com.pellerio.sol5spdr2.GS60_Android_Main.engine.achievements3)
        {
            countUnlocked();
        }
        // The daily slots are cleared before saving, so the saved state never carries them over
        // from before the restore.
        for (int k = 0; k < 32; k++)
        {
            awardDailySlots[k] = (int) 0;
        }
        // The restored state is saved last, after every field above has been updated.
        com.pellerio.sol5spdr2.GS60_Android_Main.engine.saveGame2();
    }

}
