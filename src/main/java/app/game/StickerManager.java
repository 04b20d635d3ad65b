/*
 * Keeps the player's sticker collection and draws its screens. Sticker definitions come from a
 * JSON list (a downloaded sticker.bin or the built-in copy), which loadStickers turns into per-id
 * tables; earned, new-tag, pending and download state lives in bitsets of 32 ints, one bit for
 * each id up to 1024. After a round, applyRules tests each listed sticker's condition, awards it
 * through toggleItem, records progress through commitChanges, and fills the new, tier and progress
 * lists that refreshState sorts and collectCandidates picks from. runPeriodicSync drives the
 * network side: the sticker-list check (reply op 19, applied by applyServerSettings), the progress
 * sync (op 21, merged by restoreFrom), image downloads from queueStickerDownloads (op 20), and the
 * daily rollover in advanceDay. The state is kept in sticker_mgr.sav by saveStickers and load, and
 * many arrays are one array under several names, so a write through any name is seen through all
 * of them.
 */
package app.game;
import android.os.SystemClock;
import app.player.GeneralUtil;
import app.player.Layout;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import misc.Helpers;
import org.json.JSONArray;
import org.json.JSONObject;
import util.IntMath;
import util.JsonUtil;

public final class StickerManager extends InactiveAdBase {
   /**
    * Sticker whose animation sits in the background slot. reset() sets it to -1, and toggleItem
    * and removeItem release the background only for the sticker stored here; drawEarnedWindow
    * holds back animation starts while it is 0 or more.
    */
   public int selectedSticker;
   /**
    * Top edge of the panel title, recomputed by layoutWindow from panelWidth and bottomOffset;
    * onStop draws the "Stickers" heading there.
    */
   public int panelY;
   public TiledTexture closeIcon;
   /**
    * While set, drawCard plays its 400 ms close animation and then clears this flag and calls
    * reset(); drawDetail copies it into busy before each drawEarnedWindow call.
    */
   public boolean closing;
   /**
    * Screen height minus the panel height, recomputed by layoutWindow; panelY is measured from it.
    */
   public int bottomOffset;
   public TiledTexture backIcon;
   public int layoutMode;
   public TiledTexture nextIcon;
   public TiledTexture prevIcon;
   /**
    * layoutWindow stores screenHeight here, not the width; together with lastPanelWidth it tells
    * layoutWindow whether the layout changed since its last call.
    */
   public int lastScreenWidth;
   public TiledTexture lockIcon;
   public TiledTexture checkIcon;
   /**
    * Cleared by onAction(1) when the view is reset.
    */
   public boolean dirty;
   public TiledTexture newBadge;
   public TiledTexture starIcon;
   public TiledTexture slotFrame;
   public TiledTexture slotShadow;
   /**
    * Scale for frame textures in 14-bit fixed point (16384 is 1.0), set by layoutWindow and never
    * above 16384; drawBackground, layoutWindow and drawEarnedWindow scale nine-slice borders by
    * it.
    */
   public int baseWidth;
   public TiledTexture pageTab;
   public int lastPanelWidth;
   public TiledTexture pageTabSelected;
   /**
    * Panel height in pixels from layoutWindow: the screen height less the profile bar, plus the
    * height of the thin bottom frame.
    */
   public int height;
   public TiledTexture progressBar;
   public int colCount;
   public TiledTexture progressFill;
   public int colWidth;
   public TiledTexture headerBanner;
   /**
    * Panel width in pixels from layoutWindow; onStop divides it into 4 or 6 columns, and
    * drawBackground and drawEarnedWindow size their wallpaper tiles from it.
    */
   public int panelWidth;
   public int lastListY;
   public InactiveAdBase currentScreen;
   /**
    * Margin under the panel, a fraction of the shorter screen side that layoutWindow picks by
    * aspect ratio.
    */
   public int panelMargin;
   public boolean listDirty;
   public boolean layoutDirty;
   // set once the background animation has been started
   public boolean autoPlayEnabled;
   /**
    * Scroll position of the earned grid as a fraction of its scroll range in 14-bit fixed point,
    * so that a relayout can put the scroll back at the same relative place.
    */
   public int lastScrollDelta;
   public int lastScrollOffset;
   public boolean bonusEnabled;
   /**
    * Highest img_ver index with a positive value, or -1 when there is none; the download pass runs
    * up to it, and saveStickers writes imageFlags 1 to this index.
    */
   public int lastSelected;
   public int lastSelectedOffset;
   /**
    * loadStickers sets this and saves before parsing, then clears it and saves again. A true value
    * read back by load means the second save never happened, and load then deletes sticker.bin and
    * sets jsonVersion to 0.
    */
   public boolean awardsLocked;
   // seconds timestamp of the next daily reset
   public int deadline;
   public boolean flipped;
   public int startTime;
   /**
    * Day number sent as award_daily_date; restoreFrom sets it from the reply's "today" value.
    */
   public int bestTime;
   public int dragStartX;
   public int dragStartY;
   public int dragDistance;
   /**
    * load sets this to true whatever the file holds; saveStickers writes it.
    */
   public boolean autoSave;
   public boolean scrolling;
   public int dragTarget;
   public int dragTimer;
   public int animFrames;
   public int spriteFrame;
   public boolean layoutChanged;
   /**
    * Time in seconds of the last sticker-list check, 0 before any. runPeriodicSync sets it to now
    * minus 30 when the connection comes back, so a check is due at once.
    */
   public int counter;
   public TiledTexture innerFillTexture;
   public int tickCount;
   public TiledTexture innerStrokeTexture;
   public int closeTimer;
   // m2_window_outside_fill_color.png
   public TiledTexture outerFillColor;
   // m2_window_outside_stroke_color.png
   public TiledTexture outerStrokeColor;
   public int releasedCount;
   public TiledTexture buttonNormal;
   /**
    * Counts the animations loadSticker has created.
    */
   public int loadedCount;
   public int awardedCount;
   public TiledTexture buttonPressed;
   public TiledTexture scrollTrack;
   public TiledTexture scrollThumb;
   public TiledTexture panelShadow;
   public TiledTexture frameTexture;
   public int sampleCapacity;
   // m2_wallpaper_pattern_1.png
   public TiledTexture wallpaperPattern1;
   // m2_wallpaper_pattern_2.png
   public TiledTexture wallpaperPattern2;
   public TiledTexture titleRibbon;
   public TiledTexture countBadge;

   public final Object drawLock = new Object();
   public final short[] frameIds = new short[1024];
   /**
    * Group of each sticker id: the index of its group in sticker_info, or -1 for an id not in the
    * list. owners, cardOwners and drawKinds are this same array, so drawSticker's cardIndex is the
    * sticker's group.
    */
   public final short[] cardIndexes = new short[1024];
   // parsed sticker definition, per sticker id
   // JSON object per sticker
   public final Object[] stickerData = new Object[1024];
   /**
    * Each int[32] bitmask covers 1024 ids, one bit per id.
    */
   // awarded-sticker bitmask
   // -------------------------------------------------------------------------
   // Bitset tables  (32-bit words, indexed by stickerIndex / sheetIndex)
   // -------------------------------------------------------------------------
   // Bit sets with one bit per sticker
   public final int[] awardedTimes = new int[32];
   /**
    * Read by isActive: findNext, countVisible, countUnlocked and addToQueue pass over ids whose
    * bit is clear.
    */
   public final int[] activeBits = new int[32];
   /**
    * Saved and loaded with the file; restoreFrom clears every word after merging a sync reply.
    */
   public final int[] awardDailySlots = new int[32];
   // one bit per sticker
   public final int[] downloadFlags = new int[32];
   /**
    * Cleared by advanceDay at each daily rollover, sent to the server as award_daily and replaced
    * by restoreFrom.
    */
   public final int[] awardDaily = new int[32];
   // one bit per sticker, set once its animation has been started
   public final int[] drawnBits = new int[32];
   public final int[] slotStates = new int[32];
   // static-animation bitmask
   public final int[] activeBits2 = new int[32];
   // one bit per sticker
   public final int[] ownedBits = new int[32];
   /**
    * toggleItem sets a sticker's bit when it is earned for the first time and clears it when it is
    * earned again; drawNewTag draws the "new" tag only while the bit is set. Saved with the file.
    */
   public final int[] blockedBits = new int[32];

   /**
    * Per-group flags, saved and loaded with the file.
    */
   public final boolean[] flags    = new boolean[17];
   /**
    * toggleItem marks the sticker's group here when one of its stickers is earned for the first
    * time.
    */
   public final boolean[] dirtyTypes   = new boolean[17];
   // one bit per sticker
   public final int[] releaseMask = new int[32];
   // one bit per sticker, set once its download has been requested and cleared by its reply
   public final int[] completedFlags = downloadFlags;

   /**
    * countUnlocked and applyRules put the same countVisible() total into all 17 entries;
    * getItemValue reads it for types 10 and 11.
    */
   public final int[] bonusLevels = new int[17];
   public final int[] bonusCounts = new int[17];
   /**
    * countVisibleImages only ever counts into entry 2 of this array and of shownCounts.
    */
   public final int[] availableCounts = new int[17];
   public final int[] typeTotals = new int[17];

   public final short[] pendingQueue = new short[64];
   /**
    * The tier list: stickers with more than one tier to earn, filled by addToQueue kind 1, with
    * counts[1] as its length.
    */
   public final short[] displayOrder = new short[64];
   /**
    * The new list: stickers earned for the first time, with counts[0] as its length; applyRules
    * and rebuildVisible fill and trim it.
    */
   public final short[] newStickerIds = new short[64];
   /**
    * The progress list: stickers that moved towards a goal, filled by addToQueue kind 2, with
    * counts[2] as its length.
    */
   public final short[] candidates = new short[64];

   /**
    * Rebuilt by rebuildVisible: the bit of each entry that stays in the progress list is set, all
    * others are clear.
    */
   public final int[] hideBits = new int[32];
   public final boolean[] sectionFlags = new boolean[3];
   // [0] new-sticker count, [2] candidate count
   public final int[] counts = new int[3];
   public final int[] recordValues = new int[192];
   public final byte[] recordTypes = new byte[192];

   public final short[] orderSlots = new short[1024];
   public final int[] slotTimes = new int[1024];
   // -------------------------------------------------------------------------
   // Per-sticker render state
   // -------------------------------------------------------------------------
   public final RenderSlot[] animations = new RenderSlot[1024];

   /**
    * Up to 10 ids each, with bgCount, cbCount and cfCount as their fill levels; restoreFrom caps
    * each count at 10, and getItemValue and applyRules compare the counts with thresholds.
    */
   public final int[] bgIds = new int[10];
   public final int[] cbIds = new int[10];
   public final int[] cfIds = new int[10];

   public final int[][] typeSlotGrid = new int[17][25];
   /**
    * Number of winning times stored per group in winningTimes (also named winCounts, slotCounts
    * and playTimestampCounts); advanceDay sets all to 0, and restoreFrom caps each at 25.
    */
   public final int[] activeCounts = new int[17];
   public final int[] awardingCounts = new int[17];
   /**
    * Streak count per group: restoreFrom takes it from the "streak" list, advanceDay keeps it only
    * for a done group when a single day passed, type 4 stickers compare it with their count, and
    * drawSticker prints it on type 13 stickers.
    */
   public final int[] foundationCounts = new int[17];
   /**
    * Per-group done flag from the "streak_ext" list; advanceDay reads it to keep a streak, then
    * clears it.
    */
   public final boolean[] doneFlags = new boolean[17];
   /**
    * applyRules sets a group's entry when a type 4 sticker is awarded or a type 13 sticker is
    * queued, and queues no further type 13 sticker for that group while it is set.
    */
   public final boolean[] claimedFlags = new boolean[17];
   /**
    * drawSticker, applyRules and loadStickers hold this lock while they read or change the
    * definition tables.
    */
   public final Object lock = new Object();

   /**
    * leftButtons and curveDrawer take touches on the achievements3 screen; bottomButtons takes
    * them on the post-game screen and scrolls the earned grid in drawEarnedWindow.
    */
   public final PanController leftButtons = new PanController();
   public final PanController curveDrawer = new PanController();
   public final PanController bottomButtons = new PanController();

   /**
    * Four "new" tag animations: drawNewTag creates one on first use of a slot, and drawSticker
    * picks the slot as the sticker index mod 4, so stickers with the same remainder share a tag
    * animation.
    */
   public final RenderSlot[] bitmapSlots = new RenderSlot[4];

   /**
    * Parsed sticker list, null until loadStickers succeeds; while it is null applyRules returns
    * false, removeItem does nothing and no progress sync is sent.
    */
   public JSONObject stickerJson = null;
   // Set at start, so a fresh process checks for a newer sticker list once.
   public boolean requestPending = true;
   /**
    * Next img_ver index the download pass looks at; runPeriodicSync and loadStickers set it to 0,
    * and queueStickerDownloads moves it on.
    */
   public int cursor = 0;
   public int cursorTarget = 0;
   public boolean dismissed = false;
   /**
    * Close state of drawEarnedWindow: while set, the window fades out, and the call that passes
    * 400 ms clears it and hides earnedStickers.
    */
   public boolean busy = false;
   public boolean animating = false;
   public boolean refreshNeeded = false;
   /**
    * Number of entries in queueA, the stickers awarded in this round for showing; never more than
    * 64.
    */
   public int queuedCount = 0;
   public boolean loaded = false;
   /**
    * Image downloads in flight: queueStickerDownloads starts at most four, and each op 20 reply
    * takes one off.
    */
   public int pendingRequests = 0;
   public int typeCount = 2;
   /**
    * Vertical scroll offset of the earned grid in pixels, 0 or negative, set by drawEarnedWindow
    * each frame.
    */
   public int lastKey = -1;
   public boolean active = true;
   public boolean visible = false;
   // Phase state machine
   public byte phase = 0;
   /**
    * Saved and loaded with the file; set to 0 after a successful sync.
    */
   public int cursorPos = 0;
   public int highlightIndex = -1;
   public boolean dragActive = false;
   public boolean paused = false;
   public int queuedAwards = 0;
   public boolean saveRequested = false;
   public boolean initialized = false;
   public int totalCount = 0;
   public Object pendingData = null;
   /**
    * Render slot of the sticker shown large, used by drawSticker when isBackground is set and
    * released by reset, toggleItem and removeItem.
    */
   public RenderSlot background = null;
   /**
    * While null and eventQueue2 is showing, onResult hands every key to eventQueue2.
    */
   public InactiveAdBase overlay = null;

    /**
     * Sticker ids in the order loadStickers met them (also named cardSuits), awardedVersion
     * entries long; findNext and onStop walk it.
     */
    public final short[] suits = new short[1024];
    // The loader fills stickerData, cardOwners and cardSuits; the readers' other names share them.
    public final short[] owners = cardIndexes;
    // JSON array read per sticker index
    public Object stickerData2;
    public final int[] imageBits = new int[32];          // loaded-image bitmask
    public final int[] colorCounts = new int[17];
    public final int[] colorTotals = new int[17];
    public final int[] colorRecords = new int[17];

    /**
     * Version of the downloaded copy of each image (also named prodFlags); 0 means no downloaded
     * copy, and loadSticker then loads nothing for that image.
     */
    public final short[] imageFlags = new short[1024];

    public Panel panel;
    public int cursorD;
    /**
     * Day number from the server; advanceDay adds the days elapsed to it.
     */
    public int dayCount;
    /**
     * Network state at the previous runPeriodicSync call, used to notice the connection coming
     * back; also saved with the file.
     */
    public boolean isHidden;
    // newest server JSON version saved to sticker.bin
    public int jsonVersion;

    /**
     * Set when a sticker is earned for the first time, and by load for a file of revision 0.
     */
    public boolean dirty2;

    /**
     * True while the sticker-list request (op 19) is in flight; the list check, the sync,
     * downloads and the daily rollover all wait until its reply clears it.
     */
    public boolean dirty3;

    
    public int cbCount, cfCount, bgCount;
    /**
     * Up to 25 winning times per group (also named winTimes, slotLists and playTimestamps), with
     * activeCounts as the fill level of each row.
     */
    public final int[][] winningTimes = new int[17][25];
    public final int[] colorStats = new int[17];

    public final short[] cardSuits = suits;
    public final short[] cardOwners = owners;   // type slot per sticker
    public boolean enabled;
    public boolean updated;
    public int columnCount;
    public int scrollPos;
    public int pageIndex;
    public int coins;
    public int rowIndex;
    public Panel listPanel;
    public Panel detailPanel;
    public final boolean[] seenTypes = new boolean[17];
    public final int[] gridCounts = new int[17];
    public final boolean[] claimedTypes = new boolean[17];
    /**
     * Time in seconds of the last progress sync request, 0 before any; runPeriodicSync treats 0 as
     * infinitely long ago.
     */
    public int syncTime;
    /**
     * Set when a download fails or no network is present; the next runPeriodicSync with a
     * connection turns it into downloadQueued.
     */
    public boolean awaitingReply;
    /**
     * True while a download pass runs; each op 20 reply calls queueStickerDownloads again while it
     * stays set.
     */
    public boolean drawing;
    // Set at start, so a fresh process runs one download pass once the update check is done.
    public boolean downloadQueued = true;
    /**
     * True while a progress sync (op 21) is in flight; it blocks a second sync and the daily
     * rollover until the reply.
     */
    public boolean active2;
    public int lastDownloadSec;
    /**
     * With enable set, applyRules marks here the stickers whose condition a round touched instead
     * of awarding them.
     */
    public final int[]     pendingBits     = new int[32];
    public final int[]     viewedBits      = new int[32];

    public int menuState;
    /**
     * Screen width stored by layoutWindow; drawEarnedWindow centres its window in it.
     */
    public int areaWidth;
    /**
     * Left edge of the panel, centred in areaWidth by layoutWindow.
     */
    public int offsetX;
    public int scrollOffset;
    public int scrollSpeed;
    /**
     * Until set, onResult skips the touch controllers on the achievements3 screen while the
     * "what's new" image asset exists.
     */
    public boolean whatsNewSeen;
    public int lastWinIndex;
    public boolean showRequested;
    public int counter2;
    /**
     * Window stroke image whose width layoutWindow divides into to derive baseWidth.
     */
    public TiledTexture bgImage;
    public int cursor2;
    public TiledTexture levelWidget;
    public TiledTexture currentSprite;
    public TiledTexture bonusWidget;
    public final short[] drawKinds = cardOwners;
    public final Object[] objects = stickerData;
    /**
     * Working copy of the visible-sticker mask in countVisibleImages; it starts at -1 (all bits
     * set) and is copied into visibleFlags when done.
     */
    public final int[] activeA = new int[32];
    public final int[] dailySlotCount = new int[32];
    public final int[] visibleFlags = new int[32];
    /**
     * When a download for an image with its bit set here succeeds, the first listed sticker using
     * that image has its animation released through removeItem.
     */
    public final int[] pendingFlags = new int[32];
    /**
     * tabBadges, tabHighlights and awardTimers are cleared when onAction(1) resets the view.
     */
    public final boolean[] tabBadges = new boolean[17];
    public final boolean[] tabHighlights = new boolean[17];
    public final int[] awardTimers = new int[32];
    public final int[] shownCounts = new int[17];
    public final int[] totalCounts = new int[17];
    public final short[] prodFlags = imageFlags;
    // The winning times the sync sends are the ones the rounds record and the sync restores.
    public final int[][] winTimes = winningTimes;
    public final int[] winCounts = activeCounts;
    public int activeCount;
    public int selectedTab;
    public int openDialog;
    public int countP;
    /**
     * Set once /new_tag.anm has been loaded into sheet 21, so drawNewTag loads it only once.
     */
    public boolean flagW1;
    /**
     * One bit per bitmapSlots slot, set while that slot plays "with_sparkle".
     */
    public int countX1;

	/**
	 * Number of entries collectCandidates put into candidateIds and candidatePriorities.
	 */
	public int candidateCount;
	/**
	 * Marks stickers of types 2 and 3 whose repeat counter applyRules has already raised, so each
	 * raises it only once.
	 */
	public final int[] rewardedBits = new int[32];
	public final int[] awardDailyArray = new int[32];
	public final int[] extraCounts = new int[17];
	/**
	 * Stickers awarded in this round, at most 64, loaded by showNewAwards for the award window.
	 */
	public final short[] queueA = new short[64];
	/**
	 * Ids and list kinds (0 new, 1 tier, 2 progress) chosen by collectCandidates; 192 slots hold
	 * all three 64-entry lists.
	 */
	public final int[] candidateIds = new int[192];
	public final byte[] candidatePriorities = new byte[192];
	/**
	 * Last recorded getItemValue of each sticker, written by commitChanges; applyRules queues
	 * progress only for stickers still below their target.
	 */
	public final int[] progressCounts = new int[1024];
	/**
	 * Per-group counts that type 2 stickers compare with their count; type 3 counts the groups 1
	 * to 16 with a positive entry.
	 */
	public final int[] comboCounts = new int[17];
	/**
	 * Per-group values type 5 stickers compare with their count.
	 */
	public final int[] absPoints = new int[17];
	public boolean handled;
	public int displayCount;

    public TiledTexture noNetIcon; // m2_sticker_small_nonet_icon.png
    /**
     * Frame scale in 14-bit fixed point that drawCard passes to each nine-slice draw.
     */
    public int uiScale;
    /**
     * Width drawCard centres its window in.
     */
    public int layoutWidth;
    public TiledTexture innerStrokeColor; // m2_window_inside_stroke_color.png
    /**
     * Uptime in ms when drawCard's open or close animation started.
     */
    public int animStartTime;
    public final Object[] entries = stickerData;

    public TiledTexture badgeSprite;
    /**
     * When set, onProgress(1) keeps the screen's textures instead of releasing them.
     */
    public boolean keepWidgets;
    public TiledTexture badgeGlowSprite;
    public TiledTexture newTagSprite;
    public TiledTexture closeButtonSprite;
    public TiledTexture tabSprite;
    public TiledTexture tabSelectedSprite;
    public TiledTexture iconFrameSprite;
    public TiledTexture iconShadowSprite;
    public TiledTexture headerLeftSprite;
    public TiledTexture headerRightSprite;
    public TiledTexture footerSprite;
    public TiledTexture starSprite;
    public TiledTexture medalSprite;
    /**
     * Screen the back button leads to; onProgress(1) resets it to mainMenuScreen unless it is
     * rules.
     */
    public InactiveAdBase returnScreen;
    /**
     * Cleared by onProgress(1) after the seen stickers lose their new bits.
     */
    public boolean newFlagsPending;
    public boolean infoRequested;
    public int scrollY;
    public int visibleCount;
    public TiledTexture backgroundSprite;
    public TiledTexture titleSprite;
    public TiledTexture frameSprite;
    public TiledTexture trophySprite;
    public int lastTouchTime;
    public TiledTexture lockedSprite;
    public TiledTexture unlockedSprite;
    public TiledTexture progressBarSprite;
    public TiledTexture progressFillSprite;
    public TiledTexture checkmarkSprite;
    public TiledTexture scrollUpSprite;
    public TiledTexture scrollDownSprite;
    public TiledTexture rowSprite;
    public TiledTexture rowSelectedSprite;
    public TiledTexture dividerSprite;
    public final short[] itemOrder = new short[1024];
    /**
     * iconRequestedBits and iconLoadedBits are cleared together by clearCache.
     */
    public final int[] iconRequestedBits = new int[32];
    public final int[] iconLoadedBits = new int[32];
    /**
     * onStep clears a sticker's bit when it is tapped; onProgress(1) clears every bit also set in
     * seenBits.
     */
    public final int[] newBits = new int[32];
    public final boolean[] categoryUnlocked = new boolean[17];
    public final int[] seenBits = new int[32];
    public final int[] claimedBits = new int[32];
    public final int[] categoryStart = new int[17];
    public final int[] categorySize = new int[17];
    public final int[] categoryProgress = new int[17];
    /**
     * Each queue holds at most 64 entry indices, with its length in queueLengths at the queue's
     * kind index. They are the lists displayOrder and candidates and their fill levels counts.
     */
    public final short[] progressQueue = displayOrder;
    public final short[] unlockQueue = candidates;
    /**
     * isVisible stops at the first sticker in a "hide" chain whose bit is set here.
     */
    public final int[] earnedBits = new int[32];
    public final int[] queueLengths = counts;
    /**
     * Render slots released, and the entries set to null, by clearCache.
     */
    public final RenderSlot[] cachedImages = new RenderSlot[1024];
    /**
     * Released by releaseWidgets.
     */
    public final RenderSlot[] previewImages = new RenderSlot[4];
    /**
     * Set by the first tap on 55001, 55004 or 55005; later taps on them are ignored while it stays
     * set.
     */
    public boolean touchStarted;
    /**
     * Menu selection saved when the collection opens from the post-game screen; event 55008 starts
     * the game screen for 0 and otherwise picks entry selectedVariant - 1.
     */
    public int selectedVariant;
    public int mode;
    /**
     * Sticker tapped in the book, -1 for none; while 0 or more, onStop draws its text and holds
     * back animation starts.
     */
    public int selectedItem = -1;
    /**
     * The first 55009 event calls resetPending and sets this; later ones call beginOnce(6).
     */
    public boolean restartRequested;
    public boolean forfeitOnLeave;
    /**
     * Marks sheet 21 as loaded; releaseWidgets unloads it and clears the flag.
     */
    public boolean sheetLoaded;
    public RenderSlot detailImage;
    /**
     * Screen that opened this one on top of itself; the back button returns there and clears it.
     */
    public InactiveAdBase callerScreen;

   // m2_x2.png
   public TiledTexture closeButtonImage;
   public boolean flagX;
   public int pointerSpan;
   // m2_window_inside_fill_color.png
   public TiledTexture innerFillColor;
   public int awardVersion;
   /**
    * Uptime in ms when drawEarnedWindow's open or close animation started.
    */
   public int startTime7a;
   public TiledTexture innerFrameBottomImage;
   /**
    * Nine-slice border drawn around each grid cell by drawBackground.
    */
   public TiledTexture cellStrokeImage;
   public TiledTexture fillBarBack;
   // m2_sticker_fillbar_large_fill.png
   public TiledTexture fillBarFill;
   /**
    * Set when a download pass could not start although the network is up.
    */
   public boolean flagY;
   /**
    * Number of listed stickers, the used length of cardSuits; 0 means no list is loaded, and
    * queueStickerDownloads then starts nothing.
    */
   public int awardedVersion;

    public final int[] flagCounts = new int[17];
    /**
     * Earlier progress of each sticker; drawStickerBar counts up from it during its reveal.
     */
    public final int[] previousCounts = new int[1024];
    // The winning times the save writes (see winTimes).
    public final int[][] slotLists = winningTimes;
    public final int[] slotCounts = activeCounts;
    public final int[] foundationTotals = new int[17];
    public int selectedIndex;
    public boolean pendingSave;
    public boolean showBadge;
    public boolean stickersLoaded;
    // m2_sticker_fillbar_large.png
    public TiledTexture fillBarLarge;

   /**
    * Starts with no render slots, no parsed definitions, no list entries and no static or download
    * bits set.
    */
   public StickerManager() {
      for(int i = 0; i < 4; i++) {
         this.bitmapSlots[i] = null;
      }

      for(int i = 0; i < 1024; i++) {
         this.orderSlots[i] = 0;
      }

      for(int i = 0; i < 32; i++) {
         this.completedFlags[i] = 0;
      }

      for(int i = 0; i < 1024; i++) {
         this.animations[i] = null;
         this.stickerData[i] = null;
      }

      for(int i = 0; i < 32; i++) {
         this.slotStates[i] = 0;
         this.activeBits2[i] = 0;
      }

      for(int i = 0; i <= 2; i++) {
         this.counts[i] = 0;
      }
   }

   /**
    * Builds "/stickers_" plus the number padded with zeros to four digits and ".anm", and asks
    * AssetStore whether that asset exists: 7 gives /stickers_0007.anm, and 12345 stays
    * /stickers_12345.anm.
    */
   public static boolean stickerAnimExists(int number) {
      StringBuffer path = new StringBuffer(1024);
      path.setLength(0);
      path.append("/stickers_");
      // pad the number to four digits
      if(number < 1000) {
         path.append("0");
      }

      if(number < 100) {
         path.append("0");
      }

      if(number < 10) {
         path.append("0");
      }

      return AssetStore.exists(path.append(number).append(".anm").toString());
   }

   /**
    * Draws one sticker's animation centred at x, y in a size by size square: the background slot
    * when isBackground is set, else the sticker's own slot. The first draw starts the animation
    * unless suppressStart is set; drawMode 1 adds the "new" tag, and a type 13 sticker also gets
    * its group's streak count. layer, rangeStart and rangeEnd go to layoutDefault, and callers
    * pass a touch id and a visible y range. A sticker without a slot yet is drawn as a small
    * square.
    */
   public final void drawSticker(int index, boolean noTag, boolean isBackground, int x, int y, int size, int layer, int rangeStart, int rangeEnd, int drawMode, boolean suppressStart) {
      StringBuffer text = new StringBuffer(1024);
      synchronized(this.lock) {
         RenderSlot anim;
         if(isBackground) {
            anim = this.background;
         } else {
            anim = this.animations[index];
         }

         int imageId = ((Number)((JSONObject)this.stickerData[index]).opt("img")).intValue();
         if(anim != null) {
            int animWidth = GS60_Android_Main.game.assets.getIntProperty(anim, "Width", 0);
            // A zero width would divide by zero in the scale below, so nothing is drawn until the
            // animation reports a width.
            if(animWidth > 0) {
               // scale factor in 14-bit fixed point
               int scale = (size << 14) / animWidth;
               GS60_Android_Main.game.layoutDefault(x - size / 2, y - size / 2, size, size, x - size / 2, y - size / 2, size, size, layer, 50, 0, x - size / 2, size, rangeStart, rangeEnd - rangeStart);
               // Scales about the sticker centre, with x and y moved to 14-bit fixed point; a size
               // of 200 on an animation 400 pixels wide gives 8192, half size.
               GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, y << 14, 0);
               // The animation starts only once: for the background slot until autoPlayEnabled is
               // set, for a sticker until its drawnBits bit is set; resetAwardSlots clears both so
               // animations start again.
               if((isBackground && !this.autoPlayEnabled || !isBackground && (this.drawnBits[index / 32] >> index % 32 & 1) == 0) && !suppressStart) {
                  if(isBackground) {
                     this.autoPlayEnabled = true;
                  } else {
                     this.drawnBits[index / 32] |= 1 << index % 32;
                  }

                  GS60_Android_Main.game.assets.startAnimation(anim, GS60_Android_Main.game.elapsed2);
               }

               // drawMode 0 draws with mode 3; other values are passed through.
               if(drawMode == 0) {
                  GS60_Android_Main.game.assets.drawAnimation(anim, x, y, 3);
               } else {
                  GS60_Android_Main.game.assets.drawAnimation(anim, x, y, drawMode);
               }

               GS60_Android_Main.game.graphics.popMatrix();
               // The tag is placed from a left edge 55% of the size left of the centre and a top
               // edge half the size above it.
               int left = x - size * 55 / 100;
               int top = y - size / 2;
               if(drawMode == 1 && !noTag) {
                  // Tag size is 126/290 of the sticker size in the large UI mode and 101/290
                  // otherwise, so a 290-pixel sticker gets a 126 or 101 pixel tag.
                  int tagSize = (GS60_Android_Main.game.uiMode == GS60_Android_Main.game.uiModeLarge ? 126 : 101) * size / 290;
                  int tagX = left + tagSize * 57 / 100;
                  int tagY = top - tagSize * 10 / 100;
                  int tagVariant = index % 4;
                  this.drawNewTag(index, tagX, tagY, size, 0, 0, 0, tagVariant);
               }

               // Type 13 stickers print their group's streak count in the box the "text_pos" array
               // gives.
               if(((Number)((JSONObject)this.stickerData[index]).opt("type")).intValue() == 13) {
                  short cardIndex = this.cardIndexes[index];
                  text.setLength(0);
                  StringBuffer countText = text.append(this.foundationCounts[cardIndex]);
                  GS60_Android_Main.game.textRenderer.setColors(16777215, 9652185);
                  if(((JSONObject)this.stickerData[index]).has("text_pos")) {
                     // text box given in 1/256ths of the sticker size
                     Object textPos = ((JSONObject)this.stickerData[index]).opt("text_pos");
                     int posX = ((Number)((JSONArray)textPos).opt(0)).intValue();
                     int posY = ((Number)((JSONArray)textPos).opt(1)).intValue();
                     int posW = ((Number)((JSONArray)textPos).opt(2)).intValue();
                     // For a size of 200 and text_pos [64, 128, 128, 32] the box lies 50 right and
                     // 100 down from the left and top edges, 100 wide and 25 high.
                     int textHeight = ((Number)((JSONArray)textPos).opt(3)).intValue() * size / 256;
                     int textWidth = posW * size / 256;
                     int offsetY = posY * size / 256;
                     int offsetX = posX * size / 256;
                     GS60_Android_Main.game.drawTextBox(countText.toString(), left + offsetX, top + offsetY, textWidth, textHeight, 0);
                  }
               }

               GS60_Android_Main.game.graphics.popMatrix();
            }
         } else {
            // Without a slot, a filled square a quarter of the size marks the spot until the
            // animation is loaded.
            int placeholderSize = size >> 2;
            GameState.fillRect(GS60_Android_Main.game.blankTexture, x - placeholderSize / 2, y - placeholderSize / 2, placeholderSize, placeholderSize, 16777215);
         }

      }
   }

   /**
    * Draws one square cell of the earned grid: a fill in panelColor, wallpaperPattern1 tiled over
    * it at low opacity, then cellStrokeImage as a nine-slice frame scaled by baseWidth. Tiles
    * start at the top-left corner and may run past the right and bottom edges, so the caller's
    * clip bounds them.
    */
   public final void drawBackground(int x, int y, int size, int panelColor) {
      GS60_Android_Main.game.panelColor = panelColor;
      GS60_Android_Main.game.drawQuad(x, y, size, size);
      TiledTexture pattern = this.wallpaperPattern1;
      int patternWidth = pattern.width;
      int patternHeight = pattern.height;
      // 51 out of 255 draws the pattern at about 20% opacity.
      GS60_Android_Main.game.graphics.alpha = 51;
      int tileWidth = this.panelWidth * 87 / 1147;
      // Tiles are 87/1147 of the panel width wide and keep the pattern's aspect: a 1147 panel and
      // a 100 by 50 pattern give 87 by 43 pixel tiles.
      int tileHeight = patternHeight * tileWidth / patternWidth;

      // tile the wallpaper pattern over the square
      for(int row = y; row < y + size; row += tileHeight) {
         int col = x;

         while(col < x + size) {
            SpriteRenderer renderer = GS60_Android_Main.game.graphics;
            TiledTexture tile = this.wallpaperPattern1;
            int left = col << 14;
            int top = row << 14;
            col += tileWidth;
            int right = col << 14;
            int bottom = row + tileHeight << 14;
            renderer.drawTexturedQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, patternWidth << 14, patternHeight << 14, 16777215);
         }
      }

      GS60_Android_Main.game.graphics.alpha = 255;
      TiledTexture frame = this.cellStrokeImage;
      int frameWidth = this.cellStrokeImage.width;
      int frameHeight = this.cellStrokeImage.height;
      // The nine-slice corners are a third of the frame image in each direction.
      GS60_Android_Main.game.drawStretched(frame, x, y, size, size, frameWidth, frameHeight, frameWidth / 3, frameHeight / 3, 1, 16777215, this.baseWidth);
   }

    /**
     * Sorts the progress list (candidates, length counts[2]) after awards. An unearned entry stays
     * while isVisible allows it and is dropped otherwise. An earned entry with "show_prog" stays
     * under the same rule while below its goal, moves on to another list at exactly its goal, and
     * is dropped above it; an earned entry without it always moves on. Every entry that stays gets
     * its bit in hideBits. Then entries of the new list with more than one tier move to the tier
     * list.
     */
    public final void rebuildVisible()
    {
        for (int i = 0; i < 32; i++)
        {
            hideBits[i] = (int) 0;
        }
        // i only moves on when an entry stays; removeFromQueue shifts the next entry into position
        // i, so it is not skipped.
        int i = 0;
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
                            int idx = id / 32;
                            hideBits[idx] = (hideBits[idx] | (1 << (id % 32)));
                            i++;
                            continue;
                        }
                        removeFromQueue(i);
                        continue;
                    }
                    if (prog <= needed)
                    {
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
        // The new list is compacted in place: the entries after j move down by one, and j stays
        // where it is for the entry that moved into it.
        int j = 0;
        while (j < counts[0])
        {
            int id = (int) newStickerIds[j];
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
     * True for stickers of group 0 or 2, unless the definition has "nobr"; an id with no
     * definition in those groups also counts. Unlisted ids (group -1) and all other groups are
     * kept out of the counts, the rules and the book.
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

    /**
     * Tests the sticker's earned bit, word id / 32 and bit id % 32: id 70 is word 2, bit 6.
     */
    public final boolean isShown(int id)
    {
        return (awardedTimes[id / 32] & (1 << (id % 32))) != 0;
    }

    public final boolean isActive(int id)
    {
        return (activeBits[id / 32] & (1 << (id % 32))) != 0;
    }

    /**
     * Restores the sticker state from sticker_mgr.sav. After a marker byte of 1, the file is a
     * plain run of ints and booleans without tags, so each read here must stay at the same
     * position as its write in saveStickers. An exception during the reads is logged and ends
     * them, leaving the fields read so far set and the rest as they were.
     */
    public final void load()
    {
        java.io.BufferedInputStream buf = null;
        try
        {
            java.io.FileInputStream fis = com.pellerio.sol5spdr2.GS60_Android_Main.instance.openFileInput("sticker_mgr.sav");
            java.io.BufferedInputStream opened = new java.io.BufferedInputStream(fis);
            // A first byte other than 1 closes the file, and buf stays null, as it does when the
            // file cannot be opened.
            if (com.pellerio.sol5spdr2.GS60_Android_Main.game.readByte(opened) != 1)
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
            // Save revision; saveStickers writes 4, and revisions 0 to 2 are handled further down.
            int saveRev = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            jsonVersion = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            bgCount = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            // The counts are taken from the file as they stand; bgIds, cbIds and cfIds hold 10
            // entries each.
            for (int i = 0; i < bgCount; i++)
            {
                bgIds[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            }
            cbCount = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            for (int i = 0; i < cbCount; i++)
            {
                cbIds[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            }
            cfCount = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            for (int i = 0; i < cfCount; i++)
            {
                cfIds[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            }
            for (int c = 0; c < 17; c++)
            {
                activeCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
                for (int i = 0; i < activeCounts[c]; i++)
                {
                    winningTimes[c][i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
                }
                foundationCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
                colorStats[c] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
                doneFlags[c] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readBoolean(buf);
            }
            for (int i = 0; i < 32; i++)
            {
                awardedTimes[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
                awardDailySlots[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
                awardDaily[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            }
            bestTime = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            phase = (byte) com.pellerio.sol5spdr2.GS60_Android_Main.game.readByte(buf);
            cursorPos = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            // Skips the awardedVersion that saveStickers writes; loadStickers recounts it from the
            // list.
            com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            // The count is the lastSelected that saveStickers wrote, and images start at 1 as
            // written there, so imageFlags[0] is never restored.
            int count = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            for (int i = 1; i <= count; i++)
            {
                imageFlags[i] = (short) com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            }
            bonusEnabled = com.pellerio.sol5spdr2.GS60_Android_Main.game.readBoolean(buf);
            deadline = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            dayCount = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            // With no reset time stored, the deadline becomes the next multiple of 86400 seconds:
            // at nowSec 100000 it is (1 + 1) * 86400 = 172800.
            if (deadline == 0)
            {
                int nowSec = (int) (System.currentTimeMillis() / 1000L);
                deadline = (nowSec / 86400 + 1) * 86400;
            }
            // The boolean at this position is skipped, and autoSave is always on after a load.
            com.pellerio.sol5spdr2.GS60_Android_Main.game.readBoolean(buf);
            autoSave = true;
            for (int i = 0; i < 32; i++)
            {
                blockedBits[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
                downloadFlags[i] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            }
            for (int j = 0; j < 17; j++)
            {
                flags[j] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readBoolean(buf);
                colorRecords[j] = com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            }
            dirty2 = com.pellerio.sol5spdr2.GS60_Android_Main.game.readBoolean(buf);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.readInt(buf);
            // A revision 0 file marks dirty2; revisions 1 and 2 delete the stored sticker list and
            // set jsonVersion to 0, so the next check sends json_ver=0 and any list the server has
            // counts as newer.
            if (saveRev == 0)
            {
                dirty2 = true;
            }
            else if (saveRev < 3)
            {
                try
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.instance.deleteFile("sticker.bin");
                }
                catch (Exception ignored)
                {
                }
                jsonVersion = 0;
            }
            // A file written between the two saves of loadStickers still holds true here, so the
            // list that may have been half taken over is deleted and fetched again.
            awardsLocked = com.pellerio.sol5spdr2.GS60_Android_Main.game.readBoolean(buf);
            if (awardsLocked)
            {
                try
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.instance.deleteFile("sticker.bin");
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
        // The background slot is shared by every sticker drawn large, and the per-sticker slots by
        // the grids.
        RenderSlot slot = (isBackground) ? background : animations[id];
        Object def = stickerData[id];
        int img = ((Number) ((JSONObject) def).opt("img")).intValue();
        // imageBits records that the image's .anm file is loaded; a sticker with that and a slot
        // already has nothing to do.
        boolean loaded = ((imageBits[img / 32] >> (img % 32)) & (int) 1) == 1;
        if (loaded && (slot != null))
        {
            return;
        }
        // Without a downloaded version for the image nothing is created, even when the .anm asset
        // exists, and the slot keeps its old value.
        if (imageFlags[img] == 0)
        {
            return;
        }
        if (slot == null)
        {
            name.setLength(0);
            name.append("stickers_");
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
            // A "multi" value names a variant sprite: image 42 with multi 2 creates the sprite
            // stickers_0042_2 from the file stickers_0042.anm.
            if (((JSONObject) def).has("multi"))
            {
                int variant = ((Number) ((JSONObject) def).opt("multi")).intValue();
                name.append("_");
                name.append(variant);
            }
            String ini = name.toString();
            if (AssetStore.exists(animPath))
            {
                if (!loaded)
                {
                    // The file loads under id img + 1000, the same id toggleItem, removeItem and
                    // clearCache pass to unloadSheets.
                    com.pellerio.sol5spdr2.GS60_Android_Main.game.assets.loadFile(img + 1000, animPath);
                }
                slot = com.pellerio.sol5spdr2.GS60_Android_Main.game.assets.createSprite(ini);
                if (isStatic)
                {
                    activeBits2[img / 32] = (activeBits2[img / 32] | (1 << (img % 32)));
                    com.pellerio.sol5spdr2.GS60_Android_Main.game.assets.playAnimation(slot, "static");
                }
                else
                {
                    activeBits2[img / 32] = (activeBits2[img / 32] & (~(1 << (img % 32))));
                    com.pellerio.sol5spdr2.GS60_Android_Main.game.assets.playAnimation(slot, "dynamic");
                }
                loadedCount++;
                int cap = 16;
                // Lowers maxFps to 16 when it is above that.
                if (cap < com.pellerio.sol5spdr2.GS60_Android_Main.game.maxFps)
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.game.maxFps = (int) cap;
                }
                // Marks the image as loaded, so a later sticker sharing it only creates its
                // sprite.
                imageBits[img / 32] = (imageBits[img / 32] | (1 << (img % 32)));
            }
        }
        // The slot is stored even when the asset was missing and it is still null, so drawSticker
        // keeps drawing the placeholder.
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
        // Walks cardSuits positions after from, looking for an active sticker of the wanted group.
        // From 5 with pass 0, positions 6 to 1023 are searched for group 2; with no match, pass 1
        // searches 0 to 1023 for group 0, and a match at position 3 returns 65538.
        int slot = from + 1;
        int i = pass;
        while ((i < 2))
        {
            int owner = (i == 0) ? (int) 2 : (int) 0;
            int cur = slot;
            while (cur < 1024)
            {
                int s = (int) suits[cur];
                if ((s >= (int) 0) && (s < 1024) && (((int) owners[s]) == owner) && isActive(s))
                {
                    int bb = (i != 0) ? (int) 65535 : (int) 0;
                    return (int) (bb + cur);
                }
                cur++;
            }
            i++;
            slot = 0;
        }
        // No matching position in either pass.
        return 536870911;
    }

    /**
     * Counts the stickers that are listed, accepted by canWrap, earned and active; applyRules
     * compares this with the count of type 10 and 11 stickers.
     */
    public final int countVisible()
    {
        int n = 0;
        int i = 0;
        while (i < 1024)
        {
            if ((((int) owners[i]) >= 0) && canWrap(i) && isShown(i) && isActive(i))
            {
                n++;
            }
            i++;
        }
        return n;
    }

    /**
     * Merges the reply of a successful progress sync (op 21) into the local state: winning times,
     * the cb, cf and bg id lists, the earned bitset, daily awards, streaks and done flags, the
     * reset time and the day number. Single values come from extractTagInto, list elements from
     * splitParts followed by appendPart(i), and every number goes through parseIntOr with a
     * default. It then runs applyRules without a round, so thresholds are tested against the
     * merged counts, and saves through saveGame2.
     */
    public final void restoreFrom(String save)
    {
        StringBuffer sb = new StringBuffer(32767);
        StringBuffer name = new StringBuffer(1024);
        sb.setLength(0);
        if (com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "fm_overwrite_local", save))
        {
            com.pellerio.sol5spdr2.GS60_Android_Main.game.resetScoreboard();
        }
        for (int c = 0; c < 17; c++)
        {
            name.setLength(0);
            sb.setLength(0);
            name.append("winning_times");
            name.append(c);
            name.append("_count");
            com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, name.toString(), save);
            activeCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
            // Each group row of winningTimes holds 25 times, so a larger count is cut to 25.
            if (activeCounts[c] > 25)
            {
                activeCounts[c] = 25;
            }
            name.setLength(0);
            name.append("winning_times");
            name.append(c);
            String h = name.toString();
            com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts(h, save);
            for (int i = 0; i < activeCounts[c]; i++)
            {
                sb.setLength(0);
                com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(i, sb);
                int t = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
                winningTimes[c][i] = t;
            }
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "cb_count", save);
        cbCount = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
        if (cbCount > 10)
        {
            cbCount = 10;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts("cb", save);
        for (int i = 0; i < cbCount; i++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(i, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
            cbIds[i] = v;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "cf_count", save);
        cfCount = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
        if (cfCount > 10)
        {
            cfCount = 10;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts("cf", save);
        for (int i = 0; i < cfCount; i++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(i, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
            cfIds[i] = v;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "bg_count", save);
        bgCount = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
        if (bgCount > 10)
        {
            bgCount = 10;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts("bg", save);
        for (int i = 0; i < bgCount; i++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(i, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
            bgIds[i] = v;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "sticker_count", save);
        int cnt = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts("sticker", save);
        // Only as many words as sticker_count names, and never more than 32, are taken over.
        for (int pack = 0; (pack < cnt) && ((int) pack < 32); pack++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(pack, sb);
            int mask = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
            int bit = 0;
            while (bit < 32)
            {
                int id = (pack * 32) + bit;
                // A sticker the server marks earned but the local set does not has its animation
                // released by removeItem, so it is loaded again on next use. The word is then
                // replaced: local 0b0101 and server 0b0111 release id 1 and leave 0b0111.
                if ((id < 1024) && ((((awardedTimes[pack] >> bit) & (int) 1) == 0) && 
                    (((mask >> bit) & (int) 1) == (int) 1)))
                {
                    removeItem(id);
                }
                bit++;
            }
            awardedTimes[pack] = mask;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts("award_daily", save);
        int j = 0;
        // The daily awards list uses the same length as the sticker list.
        while (j < cnt && ((int) j < 32))
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(j, sb);
            int v = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
            awardDaily[j] = v;
            j++;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "postgame", save);
        boolean trackStreak = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb) != 0;
        com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts("streak", save);
        for (int c = 0; c < 17; c++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(c, sb);
            int prev = foundationCounts[c];
            foundationCounts[c] = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb);
            // With "postgame" set, an event is logged each time a group's streak crosses 5, 10 or
            // 25 in this merge.
            if (trackStreak)
            {
                if ((prev < 5) && (foundationCounts[c] >= 5))
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.instance.logFacebookEvent("Earn_5_Day_Ribbon", "ax0ayh");
                }
                if ((prev < 10) && (foundationCounts[c] >= 10))
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.instance.logFacebookEvent("Earn_10_Day_Ribbon", "vy9ruj");
                }
                if ((prev < 25) && (foundationCounts[c] >= 25))
                {
                    com.pellerio.sol5spdr2.GS60_Android_Main.instance.logFacebookEvent("Earn_25_Day_Ribbon", "elghl8");
                }
            }
            // For groups 1 to 16, a streak at 0 that was positive before, or whose cardScores
            // entry is still -1, stamps cardScores[c - 1] with the current time in seconds.
            if ((c > 0) && (foundationCounts[c] == 0) && (prev > 0 || com.pellerio.sol5spdr2.GS60_Android_Main.game.cardScores[c - 1] == -1))
            {
                com.pellerio.sol5spdr2.GS60_Android_Main.game.cardScores[c - 1] = (int) (System.currentTimeMillis() / 1000L);
            }
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.game.splitParts("streak_ext", save);
        for (int c = 0; c < 17; c++)
        {
            sb.setLength(0);
            com.pellerio.sol5spdr2.GS60_Android_Main.game.appendPart(c, sb);
            // A done flag is true only for the value 1.
            boolean done = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(0, sb) == 1;
            doneFlags[c] = done;
        }
        // applyRules gets full arguments only when "postgame" is non-zero, and a true result also
        // resets syncTime and moves phase to 2.
        if (trackStreak)
        {
            com.pellerio.sol5spdr2.GS60_Android_Main.game.assetLoader.load(save);
            if (applyRules(true, false, com.pellerio.sol5spdr2.GS60_Android_Main.game.filterParamA, 0, 0, 0, 0,
                false, 0, 0, true))
            {
                syncTime = 0;
                phase = 2;
            }
        }
        else
        {
            applyRules(false, false, 0, 0, 0, 0, 0, false, 0, 0, false);
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "sec_to_reset", save);
        // A missing value parses to -1, which leaves the deadline alone; otherwise the reset lies
        // sec seconds from now.
        int sec = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(-1, sb);
        if (sec >= 0)
        {
            deadline = (int) (System.currentTimeMillis() / 1000L) + sec;
        }
        sb.setLength(0);
        com.pellerio.sol5spdr2.GS60_Android_Main.game.extractTagInto(sb, "today", save);
        // "today" sets both the daily award date and the day number.
        int tod = com.pellerio.sol5spdr2.GS60_Android_Main.game.parseIntOr(-1, sb);
        if (tod != -1)
        {
            bestTime = tod;
            dayCount = tod;
        }
        dismissed = true;
        flipped = true;
        // Recounts the collection if the sticker screen is showing.
        if (com.pellerio.sol5spdr2.GS60_Android_Main.game.currentScreen == com.pellerio.sol5spdr2.GS60_Android_Main.game.achievements3)
        {
            countUnlocked();
        }
        for (int k = 0; k < 32; k++)
        {
            awardDailySlots[k] = (int) 0;
        }
        com.pellerio.sol5spdr2.GS60_Android_Main.game.saveGame2();
    }

    /**
     * Applies the settings block of the sticker-list reply (op 19). A "StickerVer" newer than
     * jsonVersion is saved as sticker.bin under lock, and jsonVersion is raised only if that save
     * worked; loadStickers then parses whatever sticker.bin holds, and downloaded images the new
     * list versions at 0 are deleted. "sec_to_reset" and "today" then set the deadline and day
     * number the same way as in restoreFrom.
     */
    public final void applyServerSettings(String parameterString) {
        StringBuffer lsBuf;

        lsBuf = new StringBuffer(32767);
        lsBuf.setLength(0);
        GS60_Android_Main.game.extractTagInto(lsBuf, "StickerVer", parameterString);

        int server_sticker_json_version= GS60_Android_Main.game.parseIntOr( -1,lsBuf);


        if (server_sticker_json_version > jsonVersion) {
            synchronized (lock) {


                if(GS60_Android_Main.game.saveToTempFile("StickerJSON", parameterString, "sticker.bin")){
                    // Did it save successfully? Only set json version after it was saved
                    jsonVersion = server_sticker_json_version;
                }
            }

            loadStickers();

            // Delete any dl_stickers_*.bin whose corresponding entry is now 0.
            for (int _ii = 0; _ii <= lastSelected; _ii++) {
                if (((Number) ((JSONArray) stickerData2).opt(_ii)).intValue() == 0
                        && imageFlags[_ii] != 0) {
                    // Names the file dl_stickers_ with the index padded to four digits: index 42
                    // gives dl_stickers_0042.bin.
                    StringBuffer _fn = new StringBuffer(1024);
                    _fn.setLength(0);
                    _fn.append("dl_stickers_");
                    if (_ii < 1000) _fn.append("0");
                    if (_ii < 100)  _fn.append("0");
                    if (_ii < 10)   _fn.append("0");
                    String _face = _fn.append(_ii).append(".bin").toString();
                    try {
                        GS60_Android_Main.instance.deleteFile(_face);
                    } catch (Exception _esv) {}
                    // Version 0 marks the image as having no downloaded copy, so loadSticker loads
                    // nothing for it.
                    imageFlags[_ii] = 0;
                }
            }
        }

        // --- sec_to_reset ---
        lsBuf.setLength(0);
        GS60_Android_Main.game.extractTagInto(lsBuf, "sec_to_reset", parameterString);


        int secToReset = GS60_Android_Main.game.parseIntOr( -1,lsBuf);


        if (secToReset >= 0) {
            deadline = ((int)(System.currentTimeMillis() / 1000L)) + secToReset;

        }

        // --- today ---
        lsBuf.setLength(0);
        GS60_Android_Main.game.extractTagInto(lsBuf, "today", parameterString);


        int today = GS60_Android_Main.game.parseIntOr( -1,lsBuf);


        // Unlike restoreFrom, only dayCount changes here; bestTime stays.
        if (today != -1) {
            dayCount = today;
        }
    }

    // Refreshes the per-type levels and counts the active stickers of owner 0 or 2
    public final void countUnlocked() {
        int i;

        columnCount = 0;

        // The visibility masks are rebuilt first, then every bonusLevels entry gets the same
        // countVisible() total.
        countVisibleImages();

        for (i = 0; i < 17; i++) {
            bonusLevels[i] = countVisible();
        }

        // columnCount counts active stickers of groups 0 and 2, earned or not.
        for (i = 0; i < 1024; i++) {
            if ((cardOwners[i] == 0 || cardOwners[i] == 2) && isActive(i)) {
                columnCount++;
            }
        }
    }

    // -------------------------------------------------------------------------
    // State machines
    // -------------------------------------------------------------------------
    public final void runPeriodicSync() {
        boolean hasConnection = (HttpRequest.networkState() != 0);
        int nowSec = (int)(System.currentTimeMillis() / 1000L);

        // Once the deadline has passed with no sync in flight, if at least 30 s passed since the
        // last sync (or none has run) and phase is not 1, bit 30 of game.columns is raised.
        if (nowSec - deadline > 0 && !active2) {
            long timeSinceLastAtom = (syncTime == 0)
                    ? Long.MAX_VALUE
                    : nowSec - syncTime;

            if (timeSinceLastAtom >= 30 && phase != 1) {
                GS60_Android_Main.game.columns |= 0x40000000;
            }
        }

        // When the connection comes back, the check clock is set 30 s into the past, so the list
        // check is due at once.
        if (hasConnection && !isHidden) {
            counter = nowSec - 30;
        }
        isHidden = hasConnection;

        // -------------------------------------------------------------------------
        // Step 2: Sticker JSON URL check (every 30s, only when requestPending)
        // -------------------------------------------------------------------------
        if (requestPending && !dirty3) {
            // A counter of 0 means no check has run yet, which counts as infinitely long ago.
            long timeSinceLastCheck = (counter == 0)
                    ? Long.MAX_VALUE
                    : nowSec - counter;

            if (timeSinceLastCheck >= 30) {
                StringBuffer buf = new StringBuffer(32767);

                if (HttpRequest.networkState() != 0) {
                    // requestPending is cleared before sending; a failed reply sets it again, and
                    // the check then repeats after 30 s.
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
                    // The query carries the current jsonVersion, so the server can tell whether a
                    // newer list exists, and the fixed sticker_ver 4.
                    buf.append(4);
                    String body = buf.toString();

                    AsyncRequest req = new AsyncRequest();
                    req.open(2, url);
                    req.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    req.setHeader("Content-Language", "en-US");
                    req.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                    req.setHeader("Connection", "close");
                    req.setData(body);
                    // Reply op 19 goes to onServerResponse, which applies the settings and clears
                    // dirty3.
                    req.startGetFile(19, 0, null);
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

            // Phases 1 and 2 sync at most every 30 s, counted from the last sync request, and only
            // while neither the sync nor the list check is in flight.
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
                // Phase 3 follows a failed sync: 30 s after it, phase 1 (post-game screen current)
                // or 2 is chosen, and syncTime 0 makes the next call sync at once.
                if (timeSinceLastSubmit > 30) {
                    if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen) {
                        phase = 1;
                    } else {
                        phase = 2;
                    }
                    syncTime = 0;
                }
            }

            if (runPengine) {
                boolean useRmsOnly = (phase == 1);
                // A sync needs a network connection, a positive progressId and a loaded sticker
                // list.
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

                    // appendQueryParams also stamps syncTime, which starts the next 30 s wait;
                    // phase 1 adds from_postgame=1.
                    appendQueryParams(useRmsOnly, buf);

                    // The postscore fields go out once for each forceReload, marked by
                    // postScoreSent.
                    if (GS60_Android_Main.game.forceReload && !GS60_Android_Main.game.postScoreSent) {
                        GS60_Android_Main.game.postScoreSent = true;
                        buf.append("&postscore=1");
                        GS60_Android_Main.game.appendParams(buf);
                    }

                    String actTab = buf.toString();
                    String zeDemo = GS60_Android_Main.game.assetLoader.buildSaveString(true);
                    // The save string from buildSaveString follows the query directly.
                    String compose = new StringBuilder().append(actTab).append("").append(zeDemo).toString();

                    AsyncRequest req = new AsyncRequest();
                    req.open(2, url);
                    req.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    req.setHeader("Content-Language", "en-US");
                    req.setHeader("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                    req.setHeader("Connection", "close");
                    req.setData(compose);
                    // Reply op 21 goes to onServerResponse; active2 keeps further syncs and the
                    // rollover back until it arrives.
                    req.startGetFile(21, 0, null);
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
            // lastDownloadSec is 0 until a download fails, so the first pass starts at once and
            // later ones wait more than 60 s after the last failure.
            if (lastDownloadSec == 0 || elapsedInPeng > 60) {
                // Each pass starts again from image 0.
                cursor = 0;
                downloadQueued = false;
                drawing = true;
                queueStickerDownloads();
            }
        }

        // 5) Daily rollover once the deadline has passed and no request is in flight.
        if (!dirty3 && !active2) {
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
        // daysElapsed comes from offsetQuotient over the current time, the deadline and 86400, and
        // the deadline moves on by exactly that many days, keeping its time of day.
        int daysElapsed       = GameState.instance.offsetQuotient(nowSeconds, deadline, 86400, 1);
        dayCount      += daysElapsed;
        deadline = deadline + (daysElapsed * 86400);

        for (int i = 0; i < 17; i++) {
            // A group keeps its streak only when it is done and a single day passed; any other
            // group, or any group after two or more days, loses it, and groups 1 to 16 with a
            // positive streak also get cardScores stamped with the current time.
            if (!doneFlags[i] || daysElapsed > 1) {
                if (i > 0 && foundationCounts[i] > 0) {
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
        // The new day and the cleared counters are saved at once.
        saveStickers();
    }

    // -------------------------------------------------------------------------
    // Activate / hide toggle
    // -------------------------------------------------------------------------

    // Activate / deactivate a sticker
    public final void toggleItem(int stickerIndex) {
        // Stickers canWrap refuses are never awarded; the first award and a repeat award differ,
        // and both set the earned bit, which nothing here clears.
        if (!canWrap(stickerIndex)) return;

        int cat = cardOwners[stickerIndex];
        boolean shown = isShown(stickerIndex);

        // The first award tags the sticker as new through blockedBits and marks its group in
        // dirtyTypes; a repeat award clears the new tag.
        if (!shown) {
            dirtyTypes[cat] = true;
            blockedBits[stickerIndex / 32] |= 1 << (stickerIndex % 32);
            dirty2 = true;
        } else {
            blockedBits[stickerIndex / 32] &= ~(1 << (stickerIndex % 32));
        }

        awardedTimes[stickerIndex / 32] |= 1 << (stickerIndex % 32);

        int sheet = ((Number) ((org.json.JSONObject) stickerData[stickerIndex]).opt("img")).intValue();
        // On the first award, the sticker's animation, and its image sheet unless it has "multi",
        // are dropped and the animation is loaded again with "dynamic"; the background slot is
        // reloaded the same way when it shows this sticker.
        if (!shown) {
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

    /**
     * Sorts the progress, tier and new lists in place, each with a pairwise exchange over its
     * first counts[k] entries (at most 64), swapping whenever the later entry should come first.
     */
    public final void sortItems() {
        int i;

        // --- candidates[]: sort by value/count ratio, then show_prog, then priority ---
        for (i = 0; i < counts[2] - 1; i++) {
            for (int j = i + 1; j < counts[2]; j++) {
                short a = candidates[i];
                int aVal   = getItemValue(a);
                int aCount = getItemCount(a);
                short b = candidates[j];
                int bVal   = getItemValue(b);
                int bCount = getItemCount(b);

                // Ratios compared by cross-multiplication (no division)
                boolean needSwap = false;
                // b goes first when its value/count ratio is higher: a at 1/4 and b at 3/4 give 4
                // * 3 = 12 against 1 * 4 = 4, so they swap. At an equal ratio, show_prog entries
                // go first, and between two of them the lower "pri" does.
                if (aCount * bVal > aVal * bCount) {
                    needSwap = true;
                } else if (aCount * bVal == aVal * bCount) {
                    boolean aHas  = ((org.json.JSONObject) stickerData[a]).has("show_prog");
                    boolean bHas2 = ((org.json.JSONObject) stickerData[b]).has("show_prog");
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
                    short tmp = candidates[j];
                    candidates[j] = candidates[i];
                    candidates[i] = tmp;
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

        // --- newStickerIds[]: sort by priority, owner, then type ---
        for (i = 0; i < counts[0] - 1; i++) {
            for (int j = i + 1; j < counts[0]; j++) {
                short a = newStickerIds[i];
                short b = newStickerIds[j];
                int aPri = ((org.json.JSONObject) stickerData[a]).has("pri")
                        ? ((Number) ((org.json.JSONObject) stickerData[a]).opt("pri")).intValue() : 0;
                int bPri = ((org.json.JSONObject) stickerData[b]).has("pri")
                        ? ((Number) ((org.json.JSONObject) stickerData[b]).opt("pri")).intValue() : 0;

                short aOwner = cardOwners[a];
                short bOwner = cardOwners[b];

                // A lower "pri" goes first and a group 0 entry goes after others of the same
                // "pri"; when neither swaps, a higher "type" on the left still swaps.
                boolean needSwap = aPri > bPri || (aPri == bPri && aOwner == 0 && bOwner != 0);
                if (!needSwap) {
                    needSwap = ((Number) ((org.json.JSONObject) stickerData[a]).opt("type")).intValue()
                            > ((Number) ((org.json.JSONObject) stickerData[b]).opt("type")).intValue();
                }

                if (needSwap) {
                    short tmp = newStickerIds[j];
                    newStickerIds[j] = newStickerIds[i];
                    newStickerIds[i] = tmp;
                }
            }
        }
    }

    /** Returns the current game-state value for a sticker's condition type */
    public final int getItemValue(int stickerIndex) {
        org.json.JSONObject sticker = (org.json.JSONObject) stickerData[stickerIndex];
        int type = ((Number) sticker.opt("type")).intValue();

        // "FM_prog" overrides the type: its absolute value is the key of the counter read from the
        // asset loader, so 7 and -7 read the same counter.
        if (sticker.has("FM_prog")) {
            int fmAt = ((Number) sticker.opt("FM_prog")).intValue();
            int fmAtInt = (fmAt < 0) ? -fmAt : fmAt;
            return (int) GS60_Android_Main.game.assetLoader.getValue(fmAtInt);
        }

        if (type == 11) return bonusLevels[cardOwners[stickerIndex]];
        if (type == 10) return bonusLevels[0];
        if (type == 2)  return activeCounts[cardOwners[stickerIndex]];
        if (type == 3)  { int cnt = 0; for (int j = 1; j < 17; j++) if (activeCounts[j] > 0) cnt++; return cnt; }
        if (type == 4)  return foundationCounts[cardOwners[stickerIndex]];
        if (type == 5)  return gridCounts[cardOwners[stickerIndex]];
        if (type == 6)  return cbCount;
        if (type == 7)  return cfCount;
        if (type == 8)  return bgCount;
        if (type == 9)  return GS60_Android_Main.game.dragAnchorX;
        // Type 16 reads a best score for the chosen leaderboard and gives 0 when none is chosen;
        // type 18 gives -1 without a saved game, which drawCard shows as "SYNC NEEDED".
        if (type == 16) return GS60_Android_Main.game.leaderboardIndex != 0
                ? GS60_Android_Main.game.achievements.bestScores2[1][GS60_Android_Main.game.leaderboardIndex - 1] : 0;
        if (type == 18) {
            LeaderboardScreen mgr = GS60_Android_Main.game.achievements;
            return mgr.hasSavedGame ? mgr.playerCount : -1;
        }
        return 0;
    }

    /** Repeat count from the sticker's FM_rep formula, 0 if it has none */
    public final int getRepCount(int stickerIndex) {
        org.json.JSONObject sticker = (org.json.JSONObject) stickerData[stickerIndex];
        // The "FM_rep" value is used as a counter key as it stands, without taking its absolute
        // value.
        if (sticker.has("FM_rep")) {

            int fmAt=((Number) sticker.opt("FM_rep")).intValue();


            return (int) GS60_Android_Main.game.assetLoader.getValue( fmAt );
        }
        return 0;
    }

    /** Threshold count for a sticker */
    public final int getItemCount(int stickerIndex) {
        org.json.JSONObject sticker = (org.json.JSONObject) stickerData[stickerIndex];
        int type = ((Number) sticker.opt("type")).intValue();

        // drawCard and drawStickerBar divide by this value, so a definition's "count" or "contrib"
        // is expected to be positive; without "count" the goal is 1.
        if (type == 18) {
            return 3;
        }
        if (type == 16) {
            return ((Number) sticker.opt("contrib")).intValue();
        }
        if (sticker.has("count")) {
            return ((Number) sticker.opt("count")).intValue();
        }
        return 1;
    }

    // -------------------------------------------------------------------------
    // Removal
    // -------------------------------------------------------------------------

    // Remove an item
    public final void removeItem(int stickerIndex) {
        // Ids beyond the tables, a missing list or an unlisted id leave everything as it is; no
        // earned bit changes here, and the next loadSticker creates the animation again.
        if (stickerIndex >= 1024 || stickerJson == null) return;

        if (stickerData[stickerIndex] == null) return;

        int sheet = ((Number) ((org.json.JSONObject) stickerData[stickerIndex]).opt("img")).intValue();

        if (animations[stickerIndex] != null) {
            SpriteAnimator.release(animations[stickerIndex]);
            animations[stickerIndex] = null;
        }

        // Stickers with "multi" keep their sheet loaded; the drawn and static bits are cleared by
        // image number.
        if (!((org.json.JSONObject) stickerData[stickerIndex]).has("multi")) {
            GS60_Android_Main.game.assets.unloadSheets(sheet + 1000);
            if (sheet >= 0 && sheet / 32 < drawnBits.length && sheet / 32 < activeBits2.length) {
                drawnBits[sheet / 32]      &= ~(1 << (sheet % 32));
                activeBits2[sheet / 32] &= ~(1 << (sheet % 32));
            }
        }


        if (selectedSticker == stickerIndex) {
            if (background != null) {
                SpriteAnimator.release(background);
                background = null;
            }
        }

    }

    @Override
    public final void onAction(int mode) {
        // Mode 1 resets the sticker view: tab badges and highlights, award timers, counts, scroll
        // and animation starts, and a popup in any state but 16 is closed. Every mode then
        // switches to the menu music if track 1 is not playing.
        GS60_Android_Main.game.cancelInput();
        if (mode == 1) {
            awardsLocked = false;
            menuState = 12;
            int tab = selectedTab;
            tabBadges[tab] = false;
            for (int i = 0; i < 17; i++) {
                tabHighlights[i] = false;
            }
            for (int i = 0; i < 32; i++) {
                awardTimers[i] = 0;
            }
            dirty = false;
            countUnlocked();
            dismissed = true;
            scrollSpeed = 0;
            scrollOffset = 0;
            flipped = true;
            resetAwardSlots();
            if (GS60_Android_Main.game.popup.state != 16) {
                GS60_Android_Main.game.popup.state = 0;
            }
        }
        if (GS60_Android_Main.game.musicTrack != 1) {
            GS60_Android_Main.game.music.stop();
            GS60_Android_Main.game.musicTrack = 1;
            GS60_Android_Main.game.music.play("/menu_music");
        }
    }

    @Override
    public final void onResult(int key) {
        // While eventQueue2 is showing with no overlay, it takes every key.
        if (GS60_Android_Main.game.eventQueue2.isShowing() && overlay == null) {
            GS60_Android_Main.game.eventQueue2.forwardKey(key);
            return;
        }
        // The touch controllers only get the key with no popup, not busy, no open dialog, and the
        // "what's new" image seen or not installed; on achievements3 a pending popup blocks them
        // too.
        if (GS60_Android_Main.game.popup.state == 0 && !busy && openDialog < 0
                && (GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.achievements3 || whatsNewSeen
                        || !AssetStore.exists("/m2_whats_new_stickers_popup_land_l.png"))) {
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.achievements3) {
                if (GS60_Android_Main.game.pendingPopup >= 0) {
                    return;
                }
                curveDrawer.handleTouch(key);
                leftButtons.handleTouch(key);
            }
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen
                    || GS60_Android_Main.game.eventQueue2.isShowing() && GS60_Android_Main.game.eventQueue2.visible) {
                bottomButtons.handleTouch(key);
            }
            return;
        }
        // Otherwise an open popup gets the key.
        if (GS60_Android_Main.game.popup.state != 0) {
            GS60_Android_Main.game.popup.handleKey(key);
        }
    }

    /**
     * Appends the progress fields of a sync request to sb and stamps syncTime. Lists are
     * comma-separated; win_times separates its 17 group rows with ';', so with two times in group
     * 0 and none elsewhere it reads "t1,t2" followed by 16 semicolons. z adds from_postgame=1; the
     * bg, cb and cf lists are left out when empty.
     */
    public final void appendQueryParams(boolean z, StringBuffer sb) {
        int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
        // Stores the request time in seconds, the time of the last sync.
        this.syncTime = (int) (System.currentTimeMillis() / 1000);
        sb.append("&client_now=");
        sb.append(currentTimeMillis);
        sb.append("&awarded=");
        for (int i = 0; i < 32; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(this.awardedTimes[i]);
        }
        sb.append("&award_daily=");
        for (int i2 = 0; i2 < 32; i2++) {
            if (i2 > 0) {
                sb.append(",");
            }
            sb.append(this.awardDaily[i2]);
        }
        sb.append("&award_daily_date=");
        sb.append(this.bestTime);
        sb.append("&json_ver=");
        sb.append(this.jsonVersion);
        sb.append("&sticker_ver=");
        sb.append(4);
        sb.append("&app_version=");
        sb.append(74973184);
        if (this.bgCount > 0) {
            sb.append("&bg=");
            for (int i3 = 0; i3 < this.bgCount; i3++) {
                if (i3 > 0) {
                    sb.append(",");
                }
                sb.append(this.bgIds[i3]);
            }
        }
        if (this.cbCount > 0) {
            sb.append("&cb=");
            for (int i4 = 0; i4 < this.cbCount; i4++) {
                if (i4 > 0) {
                    sb.append(",");
                }
                sb.append(this.cbIds[i4]);
            }
        }
        if (this.cfCount > 0) {
            sb.append("&cf=");
            for (int i5 = 0; i5 < this.cfCount; i5++) {
                if (i5 > 0) {
                    sb.append(",");
                }
                sb.append(this.cfIds[i5]);
            }
        }
        sb.append("&win_times=");
        for (int i6 = 0; i6 < 17; i6++) {
            if (i6 > 0) {
                sb.append(";");
            }
            for (int i7 = 0; i7 < this.winCounts[i6]; i7++) {
                if (i7 > 0) {
                    sb.append(",");
                }
                sb.append(this.winTimes[i6][i7]);
            }
        }
        if (z) {
            sb.append("&from_postgame=1");
        }
    }

    /**
     * Handles the replies of the three request kinds: op 19 the sticker-list check, op 20 one
     * image download, op 21 the progress sync. result 0 is success; value carries the data packed
     * when the request was started.
     */
    public final void onServerResponse(int result, int op, int value, String response) {
        switch(op) {
            case 19 -> {
                if (result == 0) {
                    applyServerSettings(response);
                    if (phase == 0) {
                        // After a list check with no sync pending, the daily slot counts are
                        // cleared.
                        for (int i = 0; i < 32; i++) {
                            dailySlotCount[i] = 0;
                        }
                    }

                    requestPending = false;
                } else {
                    requestPending = true;
                }

                dirty3 = false;
            }
            case 20 -> {
                // low half: value to store, high half: image id
                int i = value & '\uffff';
                int j = value >> 16 & '\uffff';
                // queueStickerDownloads packs index 37 and version 5 as 37 << 16 | 5 = 2424837, so
                // j is 37 and i is 5; the requested bit of j is cleared whatever the result, so a
                // failed image can be requested again.
                downloadFlags[j / 32] &= ~(1 << (j % 32));

                --this.pendingRequests;
                if (result == 0) {
                    prodFlags[j] = (short)i;
                    // With the image's pendingFlags bit set, only the first listed sticker that
                    // uses it is released, under drawLock.
                    if ((pendingFlags[j / 32] >> (j % 32) & 1) == 1) {
                        label208: {
                            for(int c = 0; c < 1024; ++c) {
                                if (this.drawKinds[c] >= 0 && j == ((Number)((JSONObject)this.objects[c]).opt("img")).intValue()) {
                                    synchronized(this.drawLock) {
                                        removeItem(c);
                                    }
                                    break label208;
                                }
                            }
                        }
                    }
                } else {
                    // lastDownloadSec holds the failure time in seconds.
                    this.awaitingReply = true;
                    this.lastDownloadSec = (int)(System.currentTimeMillis() / 1000L);
                }

                // The pass is over when the cursor has passed lastSelected and no request is in
                // flight: later requests drop URL flag 32, the asset cache is cleared, and the
                // sticker screen, if showing, is recounted.
                if (this.cursor > this.lastSelected && this.pendingRequests == 0) {
                    this.drawing = false;
                    this.bonusEnabled = true;
                    AssetStore.clear();
                    if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.achievements3) {
                        countUnlocked();
                        this.dismissed = true;
                        this.flipped = false;
                        resetAwardSlots();
                    }
                }

                // Otherwise the freed request slot is filled with the next image.
                if (this.drawing) {
                    queueStickerDownloads();
                }
            }
            case 21 -> {
                if (result == 0) {
                    // A successful sync clears the pending phase, ends a forced reload with
                    // onlineState 2, hands the reply to the leaderboard, and merges it through
                    // restoreFrom.
                    this.phase = 0;
                    this.cursorPos = 0;
                    if (GS60_Android_Main.game.forceReload) {
                        GS60_Android_Main.game.onlineState = 2;
                        GS60_Android_Main.game.colorDepth = 2;

                        GS60_Android_Main.game.forceReload = false;
                        GS60_Android_Main.game.pendingReload = false;

                        GS60_Android_Main.game.postGameScreen.enabled = false;
                        GS60_Android_Main.game.achievements.rankChanged = true;
                        GS60_Android_Main.game.achievements.loadFriendData(response);
                        GS60_Android_Main.game.rules.count = 0;
                    }

                    restoreFrom(response);
                } else {
                    // A failed sync moves to phase 3 and stamps coins, from which runPeriodicSync
                    // waits 30 s before trying again.
                    this.phase = 3;
                    this.coins = (int)(System.currentTimeMillis() / 1000L);
                    if (GS60_Android_Main.game.forceReload) {
                        GS60_Android_Main.game.onlineState = 3;
                        GS60_Android_Main.game.colorDepth = 3;
                        GS60_Android_Main.game.pendingReload = false;
                    }
                }

                this.loading = false;
                this.loadState = result == 0 ? 0 : 1;
                // active2 is cleared in both cases, which lets the next sync and the rollover run.
                active2 = false;
            }
            default -> {
            }
        }

    }

    /**
     * Works out the sticker book's panel from the screen size: baseWidth, panelMargin, panelWidth,
     * offsetX, height, bottomOffset and panelY, loading the textures it measures on first use.
     * When the screen height or panel width differs from the last call it sets dismissed,
     * layoutChanged and flipped and redraws the profile bar, so the views and the earned grid's
     * scroll are rebuilt.
     */
    public final void layoutWindow() {
        this.areaWidth = GS60_Android_Main.game.screenWidth;
        if (this.bgImage == null || !this.bgImage.loaded) {
            if (this.bgImage == null) {
                this.bgImage = new TiledTexture();
            }

            this.bgImage.loadFromPath("/m2_window_inside_stroke_color.png");
        }

        if (this.levelWidget == null || !this.levelWidget.loaded) {
            if (this.levelWidget == null) {
                this.levelWidget = new TiledTexture();
            }

            this.levelWidget.loadFromPath("/m2_scrollbar_bg.png");
        }

        int screenWidth = GS60_Android_Main.game.screenWidth;
        int screenHeight = GS60_Android_Main.game.screenHeight;
        int shortSide = screenWidth > screenHeight ? screenHeight * 90 : screenWidth * 90;
        // shortSide already carries a factor of 90: on 1080 by 1920 it is 97200, and with a
        // 90-pixel stroke image 1080 << 14 / 768 is 23040, which is capped to 16384.
        this.baseWidth = (shortSide / this.bgImage.width << 14) / 768;
        if (this.baseWidth > 16384) {
            this.baseWidth = 16384;
        }

        // long side / short side in 2.14 fixed point
        int aspect = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
        // 22937 is about 1.4 in 14-bit fixed point: 1920 by 1080 gives 29127, above it, so the
        // margin is 334/1122 of the short side.
        if (aspect <= 22937) {
            this.panelMargin = (screenHeight > screenWidth ? screenWidth : screenHeight) * 2637 / 10000;
        } else {
            this.panelMargin = (screenHeight > screenWidth ? screenWidth : screenHeight) * 334 / 1122;
        }

        if (aspect <= 22937) {
            // Landscape screens up to that ratio take a side inset off the width; portrait ones
            // use 1361/1536 of it; wider landscape screens use 660/960; taller portrait ones the
            // full width.
            if (screenWidth > screenHeight) {
                int inset = screenHeight > screenWidth ? 0
                        : aspect <= 22937 ? screenWidth * 300 / 1024 : screenWidth * 300 / 1136;
                this.panelWidth = MathUtil.Interpolator.scaledDifference(screenWidth, inset, 1250, 1250);
            } else {
                this.panelWidth = screenWidth * 1361 / 1536;
            }
        } else if (screenWidth > screenHeight) {
            this.panelWidth = screenWidth * 660 / 960;
        } else {
            this.panelWidth = screenWidth;
        }

        // The panel starts below the profile bar and its top gap, counted twice.
        this.height = screenHeight - GS60_Android_Main.game.profileBarScaledHeight - GS60_Android_Main.game.profileBarTop * 2;
        this.bottomOffset = screenHeight - this.height;
        // In landscape, when the gap between rows would be taller than the room left under the
        // panel top, panelWidth shrinks until three gaps plus the frame fit the room.
        if (screenWidth > screenHeight) {
            if (this.currentSprite == null || !this.currentSprite.loaded) {
                if (this.currentSprite == null) {
                    this.currentSprite = new TiledTexture();
                }

                this.currentSprite.loadFromPath("/m2_window_sticker_inner_frame.png");
            }

            TiledTexture sprite = this.currentSprite;
            long frameWidth = sprite.width * 31 / 90 << 14;
            long scale = this.baseWidth;
            int scaledFrameWidth = (int) (frameWidth * scale >> 14) >> 14;
            int scaledFrameHeight = (int) ((sprite.height * 10 / 90 << 14) * scale >> 14) >> 14;
            int currentPanelWidth = this.panelWidth;
            int rowGap = (currentPanelWidth * 1098 / 1147 - scaledFrameWidth) / 3;
            int top = this.panelY = androidx.compose.ui.input.pointer.a_2.F(currentPanelWidth, 120, 1122, this.bottomOffset);
            int room = GS60_Android_Main.game.screenHeight - top - this.panelMargin - scaledFrameHeight;
            if (rowGap > room) {
                this.panelWidth = (room * 3 + scaledFrameWidth) * 1147 / 1098;
            }
        }

        int area = this.areaWidth;
        int width = this.panelWidth;
        int left = this.offsetX = (area - width) / 2;
        // If the profile bar leaves at least 7% of its width to the right of the panel, the panel
        // reaches down to the bar's top instead.
        if (GS60_Android_Main.game.profileBarLeft - left - width >= GS60_Android_Main.game.profileBarScaledWidth * 7 / 100) {
            this.height = GS60_Android_Main.game.screenHeight - GS60_Android_Main.game.profileBarTop;
        }

        this.bottomOffset = GS60_Android_Main.game.screenHeight - this.height;
        if (this.bonusWidget == null || !this.bonusWidget.loaded) {
            if (this.bonusWidget == null) {
                this.bonusWidget = new TiledTexture();
            }

            this.bonusWidget.loadFromPath("/m2_window_sticker_inner_frame_bottom_thin.png");
        }

        // The thin bottom frame, at 20/18 of its image height and scaled by baseWidth, is added to
        // the panel height.
        int bottomHeight = (int) ((long) (this.bonusWidget.height * 20 / 18 << 14) * this.baseWidth >> 14) >> 14;
        this.height = bottomHeight + this.height;
        int finalPanelWidth = this.panelWidth;
        this.panelY = androidx.compose.ui.input.pointer.a_2.F(finalPanelWidth, 120, 1122, this.bottomOffset);
        if (this.lastScreenWidth != GS60_Android_Main.game.screenHeight || this.lastPanelWidth != finalPanelWidth) {
            this.dismissed = true;
            this.layoutChanged = true;
            this.flipped = true;
            GS60_Android_Main.game.drawProfile(false, false);
        }

        this.lastScreenWidth = GS60_Android_Main.game.screenHeight;
        this.lastPanelWidth = this.panelWidth;
    }

    /**
     * Clears the started-animation bits of achievements3 and autoPlayEnabled, so every sticker and
     * the background slot start their animations again on the next draw.
     */
    public final void resetAwardSlots() {
        for(int i = 0; i < 32; ++i) {
            GS60_Android_Main.game.achievements3.drawnBits[i] = 0;
        }

        this.autoPlayEnabled = false;
    }

    /**
     * Rebuilds visibleFlags, the mask of listed stickers shown in the book, and counts them into
     * availableCounts[2] and shownCounts[2]. A sticker is left out when it is type 13, when
     * canWrap refuses it, when its image has no .anm asset, or when it is not earned and its
     * "hide" target is not earned. Bits of unlisted ids stay set, since the mask starts at -1.
     */
    public final void countVisibleImages() {
        int i;
        for(i = 0; i < 32; ++i) {
            this.activeA[i] = -1;
        }

        for(i = 0; i < 17; ++i) {
            this.availableCounts[i] = 0;
            this.shownCounts[i] = 0;
        }

        for(i = 0; i < 1024; ++i) {
            if (this.drawKinds[i] >= 0) {
                int word = i / 32;
                int bit = i % 32;
                boolean visible;
                if (((Number)((JSONObject)this.objects[i]).opt("type")).intValue() != 13) {
                    if (!isShown(i) && ((JSONObject)this.objects[i]).has("hide")) {
                        int hideId = ((Number)((JSONObject)this.objects[i]).opt("hide")).intValue();
                        // A negative "hide" hides nothing; otherwise the sticker stays hidden
                        // until the sticker it names is earned.
                        visible = hideId < 0 || isShown(hideId);
                    } else {
                        visible = true;
                    }
                } else {
                    visible = false;
                }

                if (!canWrap(i)) {
                    visible = false;
                }

                int img = ((Number)((JSONObject)this.objects[i]).opt("img")).intValue();
                if (visible && stickerAnimExists(img)) {
                    this.availableCounts[2]++;
                    if (isShown(i)) {
                        this.shownCounts[2]++;
                    }
                } else {
                    this.activeA[word] = ~(1 << bit) & this.activeA[word];
                }
            }
        }

        for(i = 0; i < 17; ++i) {
            this.totalCounts[i] = this.availableCounts[i];
        }

        for(i = 0; i < 32; ++i) {
            this.visibleFlags[i] = this.activeA[i];
        }

    }

    /**
     * Draws the "new" tag of a sticker that carries one (its blockedBits bit) from the tag
     * animation in bitmapSlots[slot], sized to 126/290 of size on the post-game screen and 101/290
     * elsewhere. With appearTime 0 it is drawn still. Otherwise the time since appearTime drives
     * it: pop-in with a swing up to 660 ms, double size up to 1010 ms, then a 300 ms shrink back
     * to normal size while the offset towards targetX, targetY is added.
     */
    public final void drawNewTag(int index, int x, int y, int size, int appearTime, int targetX, int targetY, int slot) {
        if ((this.blockedBits[index / 32] >> index % 32 & 1) != 0) {
            TiledTexture tagImage = GS60_Android_Main.game.mainMenuScreen.spareImage;
            if (tagImage == null || !tagImage.loaded) {
                if (tagImage == null) {
                    GS60_Android_Main.game.mainMenuScreen.spareImage = new TiledTexture();
                }

                GS60_Android_Main.game.mainMenuScreen.spareImage.loadFromPath("/m2_home_new_tag.png");
            }

            int tagWidth = (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen ? 126 : 101) * size / 290;
            TiledTexture loadedTag = GS60_Android_Main.game.mainMenuScreen.spareImage;
            int tagHeight = loadedTag.height * tagWidth / loadedTag.width;
            if (!this.flagW1) {
                this.flagW1 = true;
                GS60_Android_Main.game.assets.loadAnimation(21, "/new_tag.anm");
            }

            RenderSlot[] slots = this.bitmapSlots;
            if (slots[slot] == null) {
                // The tag animation is created on the first use of a slot and starts with the
                // sparkle.
                RenderSlot created = slots[slot] = GS60_Android_Main.game.assets.createSlot("new_tag");
                GS60_Android_Main.game.assets.play(created, "with_sparkle");
                this.countX1 |= 1 << slot;
            }

            int scale = 16384;
            int rotation;
            if (appearTime != 0) {
                int dx = targetX - x;
                int dy = targetY - y;
                int elapsed = (int)SystemClock.uptimeMillis() - appearTime;
                if (elapsed < 660) {
                    // pop in with a slight swing
                    scale = GameState.sineFraction(elapsed, 660) * 2000 / 1000;
                    rotation = (int)(GameState.scaleFactor(elapsed, 660, 4915) * 6144L >> 14) - 6144;
                } else if (elapsed < 1010) {
                    scale = 32768;
                    rotation = 0;
                } else if (elapsed >= 1310) {
                    rotation = 0;
                    dx = 0;
                    dy = 0;
                } else {
                    // shrink while moving towards the target
                    int shrinkTime = elapsed - 1010;
                    // The shrink runs from 2.0 down to 1.0 over 300 ms: 150 ms into it the scale
                    // is (2000 - 500) * 16384 / 1000 = 24576, 1.5.
                    scale = (2000 - shrinkTime * 1000 / 300) * 16384 / 1000;
                    int angle = shrinkTime * 8192 / 300;
                    int wave = GameState.sineTable(angle + 4096);
                    int halfX = dx / 2;
                    dx = halfX + (halfX * wave >> 14);
                    int halfY = dy / 2;
                    dy = halfY + (wave * halfY >> 14);
                    rotation = 0;
                }

                x += dx;
                y += dy;
                if (!this.flagW1) {
                    this.flagW1 = true;
                    GS60_Android_Main.game.assets.loadAnimation(21, "/new_tag.anm");
                }

                // Sparkle is off until 1010 ms and on afterwards. countX1 holds one bit per slot,
                // so play is called only when the state changes, and slot must stay below
                // 32.
                if (elapsed < 1010) {
                    int flags = this.countX1;
                    int mask = 1 << slot;
                    if ((flags & mask) != 0) {
                        GS60_Android_Main.game.assets.play(slots[slot], "no_sparkle");
                        this.countX1 = ~mask & this.countX1;
                    }
                } else {
                    int flags = this.countX1;
                    int mask = 1 << slot;
                    if ((flags & mask) == 0) {
                        GS60_Android_Main.game.assets.play(slots[slot], "with_sparkle");
                        this.countX1 = mask | this.countX1;
                    }
                }
            } else {
                rotation = 0;
            }

            int fixedX = x << 14;
            int fixedY = y << 14;
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedY, rotation);
            // The second transform fits the animation's width to tagWidth, so two matrices are
            // pushed and both are popped after the draw.
            int fit = (tagWidth << 14) / GS60_Android_Main.game.assets.getSlotValue(slots[slot], "Width", 0);
            GS60_Android_Main.game.graphics.applyTransform(fit, fit, fixedX, fixedY, 0);
            GS60_Android_Main.game.assets.setTime(slots[slot], GS60_Android_Main.game.elapsed2);
            GS60_Android_Main.game.assets.drawSlot(slots[slot], x, y, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.popMatrix();
        }
    }

	/**
	 * Tests every listed sticker that canWrap accepts and awards the met ones. With enable set,
	 * the call describes a finished round in group code (time, score, undo, illegal and restart
	 * counts, winnable mode, custom flags): type 1 is judged on it, and most other types only mark
	 * pendingBits; with enable clear, types compare stored counts with their targets. Pass one
	 * covers types 1 to 9 and 18, commitChanges follows, and pass two covers types 10, 11 and 13,
	 * which depend on pass one's awards. tryComboGroup queues awards for display, queueProgress
	 * queues progress; returns whether anything was awarded.
	 */
	public final boolean applyRules(boolean tryComboGroup, boolean enable, int code, int gametime, int score, int undoCount, int illegalCount, boolean winnableMode, int restartCount, int customFlags, boolean queueProgress) {
		if (this.stickerJson == null) {
			return false;
		}
		synchronized (this.lock) {
			boolean anyAwarded = false;
			boolean foundationAwarded = false;

			for (int stickerIndex = 0; stickerIndex < 1024; ++stickerIndex) { // for each sticker
				// Unlisted stickers and those canWrap refuses are skipped in both passes.
				if (cardOwners[stickerIndex] < 0 || !canWrap(stickerIndex)) {
					continue;
				}

				int stickerType = ((Number) ((JSONObject) stickerData[stickerIndex]).opt("type")).intValue();
				int targetCount;
				// Optional fields default to 0: target count, the progress counter key "FM_prog"
				// and the repeat counter key "FM_rep".
				if (((JSONObject) this.stickerData[stickerIndex]).has("count")) {
					targetCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
				} else {
					targetCount = 0;
				}

				int fmFoundationIndex;
				if (((JSONObject) this.stickerData[stickerIndex]).has("FM_prog")) {
					fmFoundationIndex = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("FM_prog")).intValue();
				} else {
					fmFoundationIndex = 0;
				}

				int repeatCount;
				if (((JSONObject) this.stickerData[stickerIndex]).has("FM_rep")) {
					repeatCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("FM_rep")).intValue();
				} else {
					repeatCount = 0;
				}
				boolean showProgress = ((JSONObject) this.stickerData[stickerIndex]).has("show_prog");

				boolean awarded;
				boolean knownType = true;
				short owner;

				switch (stickerType) {
					case 1: {
						boolean passedCheck = true;
						// With enable set, a type 1 sticker of another group than code (group 0
						// always matches) fails at once, and each optional limit in its definition
						// can fail it.
						if (enable) {
							owner = this.cardOwners[stickerIndex];
							if (owner != 0 && owner != code) {
								awarded = false;
								break;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("time") && gametime > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("time")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("time_min") && gametime < ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("time_min")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("score") && score < ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("score")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("undo") && undoCount > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("undo")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("illegal") && illegalCount > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("illegal")).intValue()) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("begin_tod")) {
								int beginTod = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("begin_tod")).intValue();
								int currentTod = GS60_Android_Main.secondsSinceMidnight();
								int endTod = ((JSONObject) this.stickerData[stickerIndex]).has("end_tod") ? ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("end_tod")).intValue() : 86400;

								// A window whose end lies before its begin wraps around midnight
								if (endTod > beginTod) {
									// With begin 79200 and end 7200 (22:00 to 02:00) the window
									// wraps: 43200 (noon) fails, 82800 (23:00) and 3600 (01:00)
									// pass.
									if (currentTod < beginTod || currentTod > endTod) {
										passedCheck = false;
									}
								} else if (currentTod < beginTod && currentTod > endTod) {
									passedCheck = false;
								}
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("max_restart") && restartCount > ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("max_restart")).intValue()) {
								passedCheck = false;
							}

							// "custom_logic" is a bit mask that must share at least one bit with
							// customFlags.
							if (((JSONObject) this.stickerData[stickerIndex]).has("custom_logic") && (((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("custom_logic")).intValue() & customFlags) == 0) {
								passedCheck = false;
							}

							if (((JSONObject) this.stickerData[stickerIndex]).has("no_winnable") && winnableMode) {
								passedCheck = false;
							}
						}

						if (!passedCheck) {
							awarded = false;
						} else if (fmFoundationIndex != 0) {
							long progress;
							if (fmFoundationIndex > 0) {
								if (enable) {
									GS60_Android_Main.game.assetLoader.addValue(fmFoundationIndex, 1L);
								}
								progress = GS60_Android_Main.game.assetLoader.getValue(fmFoundationIndex);
							} else {
								progress = GS60_Android_Main.game.assetLoader.getValue(-fmFoundationIndex);
							}
							awarded = !this.isShown(stickerIndex) && (int) progress >= targetCount;
						} else if (repeatCount != 0 && enable) {
							GS60_Android_Main.game.assetLoader.addValue(repeatCount, 1L);
							awarded = true;
						} else {
							// A plain type 1 sticker is awarded for any passing round in its own
							// group; group 0 stickers fail here unless code is 0.
							awarded = this.cardOwners[stickerIndex] == code && enable;
						}
						break;
					}
					case 2: {
						owner = this.cardOwners[stickerIndex];
						int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
						awarded = false;
						// During a round, type 2 only marks the sticker pending; outside one, a
						// sticker with "FM_rep" whose group count reached "count" raises its
						// repeat counter once, guarded by rewardedBits.
						if (enable) {
							if (owner == code || owner == 0) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							}
						} else if (this.comboCounts[owner] >= requiredCount && repeatCount != 0) {
							int[] awardedArray = this.rewardedBits;
							if (((awardedArray[stickerIndex / 32] >> stickerIndex % 32) & 1) == 0) {
								awardedArray[stickerIndex / 32] |= 1 << stickerIndex % 32;
								GS60_Android_Main.game.assetLoader.addValue(repeatCount, 1L);
								awarded = true;
							}
						}
						break;
					}
					case 3: {
						int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
						awarded = false;
						// Type 3 counts the groups 1 to 16 with a positive comboCounts entry and
						// works like type 2 on that total, while recorded progress is below the
						// count.
						if (this.progressCounts[stickerIndex] < requiredCount) {
							int usedColors = 0;
							for (int colorID = 1; colorID < 17; ++colorID) {
								if (this.comboCounts[colorID] > 0)
									usedColors++;
							}

							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (usedColors >= requiredCount && repeatCount != 0) {
								int[] awardedArray = this.rewardedBits;
								if (((awardedArray[stickerIndex / 32] >> stickerIndex % 32) & 1) == 0) {
									awardedArray[stickerIndex / 32] |= 1 << stickerIndex % 32;
									GS60_Android_Main.game.assetLoader.addValue(repeatCount, 1L);
									awarded = true;
								}
							}
						}
						break;
					}
					case 4:
						awarded = false;
						// Type 4 compares the group's streak with "count"; an award also marks the
						// group claimed and sets foundationAwarded for the queue step after pass
						// two.
						if (!isShown(stickerIndex)) {
							owner = this.cardOwners[stickerIndex];
							if (enable) {
								if (owner == code || owner == 0) {
									this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
								}
							} else {
								int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
								if (foundationCounts[owner] >= requiredCount) {
									claimedFlags[owner] = true;
									foundationAwarded = true;
									awarded = true;
								}
							}
						}
						break;
					case 5:
						owner = this.cardOwners[stickerIndex];
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								if (owner == code || owner == 0) {
									this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
								}
							} else if (absPoints[owner] >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 6:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (this.cbCount >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 7:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (this.cfCount >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 8:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (enable) {
								this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
							} else if (this.bgCount >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 9:
						awarded = false;
						if (!isShown(stickerIndex)) {
							int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
							if (GS60_Android_Main.game.bonusCounter >= requiredCount) {
								awarded = true;
							}
						}
						break;
					case 18:
						awarded = false;
						break;
					// Unknown types are never awarded, and knownType false keeps them out of the
					// progress list.
					default:
						awarded = false;
						knownType = false;
						break;
				}

				((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("img")).intValue();

				// An award is applied through toggleItem; with tryComboGroup it is queued for the
				// award window and put in the tier list (more than one tier) or the new list, each
				// capped at 64.
				if (awarded) {
					toggleItem(stickerIndex);
					if (tryComboGroup) {
						if (this.queuedCount < 64) {
							this.queueA[this.queuedCount++] = (short) stickerIndex;
						}
						if (getRepCount(stickerIndex) > 1) {
							addToQueue(1, stickerIndex);
						} else if (this.counts[0] < 64) {
							this.newStickerIds[this.counts[0]++] = (short) stickerIndex;
						}
					}
					anyAwarded = true;
				} else if (queueProgress && tracksProgress(stickerIndex) && (showProgress && (this.rewardedBits[stickerIndex / 32] >> stickerIndex % 32 & 1) == 0 || !isShown(stickerIndex))) {
					int target = getItemCount(stickerIndex);
					owner = this.cardOwners[stickerIndex];
					if (knownType && (owner == 0 || owner == code) && this.progressCounts[stickerIndex] < target && target > 0) {
						addToQueue(2, stickerIndex);
					}
				}
			}
			// Records each sticker's progress and saves before pass two, so pass two's progress
			// check sees values that include pass one.
			commitChanges();

			boolean secondPassAwarded = false;
			for (int stickerIndex = 0; stickerIndex < 1024; ++stickerIndex) {
				if (cardOwners[stickerIndex] < 0 || !canWrap(stickerIndex)) {
					continue;
				}

				int stickerType = ((Number) ((JSONObject) stickerData[stickerIndex]).opt("type")).intValue();
				boolean showProgress = ((JSONObject) this.stickerData[stickerIndex]).has("show_prog");
				int imgIndex = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("img")).intValue();
				boolean awarded;
				boolean knownType;

				// countVisible counts earned stickers, including those pass one just awarded, so
				// types 10 and 11 can be met by this round's awards.
				if (stickerType == 10 || stickerType == 11) {
					awarded = false;
					if (!isShown(stickerIndex)) {
						int requiredCount = ((Number) ((JSONObject) this.stickerData[stickerIndex]).opt("count")).intValue();
						int level = countVisible();
						if (enable) {
							this.pendingBits[stickerIndex / 32] |= 1 << stickerIndex % 32;
						} else if (level >= requiredCount) {
							awarded = true;
						}
					}
					knownType = true;
				} else if (stickerType == 13) {
					// A type 13 sticker is never awarded through toggleItem: with tryComboGroup,
					// its animation present, and its group not done or claimed, it is marked
					// earned directly and queued for showing, once per group.
					if (tryComboGroup && stickerAnimExists(imgIndex)) {
						short owner = this.cardOwners[stickerIndex];
						if (!this.doneFlags[owner] && (owner == 0 || owner == code) && !this.claimedFlags[owner] && this.queuedCount < 64) {
							this.claimedFlags[owner] = true;
							this.queueA[this.queuedCount++] = (short) stickerIndex;
							this.awardedTimes[stickerIndex / 32] |= 1 << stickerIndex % 32;
						}
					}
					awarded = false;
					knownType = true;
				} else {
					awarded = false;
					knownType = false;
				}

				if (awarded) {
					toggleItem(stickerIndex);
					if (this.queuedCount < 64 && tryComboGroup) {
						this.queueA[this.queuedCount++] = (short) stickerIndex;
					}
					secondPassAwarded = true;
					anyAwarded = true;
				} else if (queueProgress && tracksProgress(stickerIndex) && (showProgress && (this.rewardedBits[stickerIndex / 32] >> stickerIndex % 32 & 1) == 0 || !isShown(stickerIndex))) {
					int target = getItemCount(stickerIndex);
					short owner = this.cardOwners[stickerIndex];
					if (knownType && (owner == 0 || owner == code) && this.progressCounts[stickerIndex] < target && target > 0) {
						addToQueue(2, stickerIndex);
					}
				}
			}

			if (secondPassAwarded) {
				commitChanges();
			}

			// A foundation award replaces the first queued animation sticker
			if (anyAwarded && tryComboGroup && foundationAwarded) {
				for (int i = 0; i < this.queuedCount; ++i) {
					short queued = this.queueA[i];
					if (((Number) ((JSONObject) this.stickerData[queued]).opt("type")).intValue() == 13) {
						for (int j = i; j < this.queuedCount - 1; ++j) {
							this.queueA[j] = this.queueA[j + 1];
						}
						this.queuedCount--;
						break;
					}
				}
			}

			// The lists are rebuilt and sorted, awarded stickers are loaded for showing, and
			// bonusLevels gets the new visible count.
			refreshState();
			if (tryComboGroup) {
				showNewAwards();
			}
			for (int i = 0; i < 17; ++i) {
				this.bonusLevels[i] = countVisible();
			}
			return anyAwarded;
		}
	}

	/**
	 * Picks up to code stickers for the post-game panel from the new (0), tier (1) and progress
	 * (2) lists of achievements3, into candidateIds with their list number in candidatePriorities.
	 * The limit is 3 in portrait and 4 in landscape. Rounds: 0 takes one from each list, 1 fills
	 * from the new list, 2 from the tier list, 3 from the progress list unless one was already
	 * taken, and 4 takes everything left; it stops after a round once code is reached.
	 */
	public final void collectCandidates(int code) {
		int maxFoundationsBeforeWrap = GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 3 : 4;
		int[] cursors = new int[3];
		boolean tookSecondary = false;
		this.candidateCount = 0;
		cursors[3 - 1] = cursors[1] = cursors[0] = 0;
		int prio = 0;
		while (prio < 5) {
			int color, colorCount;

			if (prio == 1) {
				color = 0;
				colorCount = color;
			} else if (prio == 2) {
				color = colorCount = 1;
			} else if (prio == 3) {
				if (tookSecondary) {
					prio += 1;
					continue;
				}
				color = colorCount = 2;
			} else {
				color = 0;
				colorCount = 2;
			}

			for (; color <= colorCount; color += 1) {
				int taken;
				do {
					StickerManager m = GS60_Android_Main.game.achievements3;
					int cursor = cursors[color];
					if (m.counts[color] <= cursor)
						break;
					short index;
					if (color == 0) {
						index = m.newStickerIds[cursor];
					} else if (color == 2) {
						index = m.candidates[cursor];
					} else {
						index = m.displayOrder[cursor];
					}
					// Each list keeps its own read position across rounds, so no entry is taken
					// twice.
					cursors[color] = cursor + 1;
					((Number) ((JSONObject) m.stickerData[index]).opt("img")).intValue();

					int cIdx = this.candidateCount;
					candidateIds[cIdx] = index;
					taken = this.candidateCount = cIdx + 1;
					candidatePriorities[cIdx] = (byte) color;
					if (color == 2) {
						tookSecondary = true;
					}
				} while (prio == 4 || taken < maxFoundationsBeforeWrap && prio != 0);

				if (prio != 4 && candidateCount >= maxFoundationsBeforeWrap)
					break;
			}
			// For a portrait screen, code 3, two new, three tier and one progress entry, round 0
			// takes new[0], tier[0] and progress[0] and stops here.
			if (candidateCount >= code) {
				break;
			}
			prio += 1;
		}

		// Order the visible candidates by priority
		int element = 0;
		// Only the first limit entries, and no more than code, are ordered: an exchange by list
		// number, new before tier before progress.
		while (element < maxFoundationsBeforeWrap - 1 && element < code - 1) {
			for (int nextElement = element + 1; nextElement < maxFoundationsBeforeWrap && nextElement < code; nextElement += 1) {
				byte elemPrio = candidatePriorities[element];
				byte nextPrio = candidatePriorities[nextElement];
				if (elemPrio <= nextPrio)
					continue;

				candidatePriorities[nextElement] = elemPrio;
				candidatePriorities[element] = nextPrio;
				int temp = candidateIds[nextElement];
				candidateIds[nextElement] = candidateIds[element];
				candidateIds[element] = temp;
			}
			element += 1;
		}
	}

	/**
	 * Empties the background slot; drawCard calls this when its close animation ends.
	 */
	public final void reset() {
		this.selectedSticker = -1;
		if (this.background != null) {
			GS60_Android_Main.game.assets.release(this.background);
			this.background = null;
		}
	}

    // Draws the detail window of one entry, with its open and close animation.
    // Positions and scales use 14-bit fixed point (16384 == 1.0).
    public final void drawCard(int index) {
        StringBuffer buffer = new StringBuffer(1024);
        GameState engine = GS60_Android_Main.game;
        engine.pressedButtonId = 0;
        engine.activeButtonId = 0;
        boolean incomplete = !isShown(index);
        GameState screenEngine = GS60_Android_Main.game;
        InactiveAdBase current = screenEngine.currentScreen;
        StickerManager collection = screenEngine.collectionScreen;
        // On the collection screen, dimIncomplete decides whether the sticker is shown static;
        // elsewhere an unearned sticker is static.
        loadSticker(index, current == collection ? collection.dimIncomplete : incomplete, true);
        int elapsed = (int) SystemClock.uptimeMillis() - animStartTime;
        // A negative elapsed time restarts the animation clock at now.
        if (elapsed < 0) {
            animStartTime = (int) SystemClock.uptimeMillis();
            elapsed = 0;
        }
        boolean closing = this.closing;
        int dimAlpha;
        if (closing) {
            dimAlpha = 0;
        } else {
            dimAlpha = 192;
        }
        if (elapsed < 400) {
            // The dimmer fades from 0 to 192 over 400 ms: at 200 ms it is 96, and while closing
            // 192 - 96 = 96.
            dimAlpha = elapsed * 192 / 400;
            if (closing) {
                dimAlpha = 192 - dimAlpha;
            }
        }
        GameState dimEngine = GS60_Android_Main.game;
        dimEngine.graphics.alpha = dimAlpha;
        dimEngine.drawMode = 0;
        int previousBlend = dimEngine.setBlendMode(0, false);
        GameState fillEngine = GS60_Android_Main.game;
        fillEngine.fillRect(0, 0, fillEngine.screenWidth, fillEngine.screenHeight);
        GS60_Android_Main.game.setBlendMode(previousBlend, true);
        GameState opaqueEngine = GS60_Android_Main.game;
        opaqueEngine.graphics.alpha = 255;
        int screenWidth = opaqueEngine.screenWidth;
        int screenHeight = GS60_Android_Main.game.screenHeight;
        GameState sizeEngine = GS60_Android_Main.game;
        int width = sizeEngine.screenWidth;
        int height = sizeEngine.screenHeight;
        int maxWindowWidth;
        if (width > height) {
            // In landscape the window is at most 565/640 of the screen height up to the 1.4 aspect
            // and 615/640 above it; in portrait 585/640 of the width.
            maxWindowWidth = screenHeight * ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 565 : 615) / 640;
        } else {
            if (height > width) {
                int aspect = (height << 14) / width;
            } else {
                int aspect = (width << 14) / height;
            }
            maxWindowWidth = screenWidth * 585 / 640;
        }
        int sideMargin;
        // Landscape screens lose a side inset of 300/1024 of the width, or 300/1136 above the 1.4
        // aspect, before the cap applies.
        if (height > width) {
            sideMargin = 0;
        } else {
            int aspect = height > width ? (height << 14) / width : (width << 14) / height;
            int scaledWidth = width * 300;
            sideMargin = aspect <= 22937 ? scaledWidth / 1024 : scaledWidth / 1136;
        }
        int windowW = screenWidth - sideMargin;
        if (maxWindowWidth <= windowW) {
            windowW = maxWindowWidth;
        }
        // The window height is 0.5906 of its width.
        int windowH = windowW * 5906 / 10000;
        int windowX = (layoutWidth - windowW) / 2;
        int windowY = (height - windowH) / 2;
        boolean closingNow = this.closing;
        boolean animating;
        // The call that passes 400 ms while closing ends the card and draws nothing more.
        if (closingNow) {
            if (elapsed >= 400) {
                this.closing = false;
                reset();
                return;
            }
            animating = true;
        } else if (elapsed >= 400) {
            animating = false;
        } else {
            animating = true;
        }
        int scale;
        if (animating) {
            // Frames are capped at 16 per second while animating.
            if (16 < sizeEngine.maxFps) {
                sizeEngine.maxFps = 16;
            }
            scale = GameState.animEasePerc(elapsed, 400, !closingNow);
        } else {
            scale = 16384;
        }
        SpriteRenderer transformGraphics = GS60_Android_Main.game.graphics;
        int centerX = windowW / 2 + windowX;
        transformGraphics.applyTransform(scale, scale, centerX << 14, windowH / 2 + windowY << 14, 0);
        TiledTexture innerFill = innerFillColor;
        if (innerFill == null || !innerFill.loaded) {
            if (innerFill == null) {
                innerFillColor = new TiledTexture();
            }
            innerFillColor.loadFromPath("/m2_window_inside_fill_color.png");
        }
        TiledTexture innerStroke = this.innerStrokeColor;
        if (innerStroke == null || !innerStroke.loaded) {
            if (innerStroke == null) {
                this.innerStrokeColor = new TiledTexture();
            }
            this.innerStrokeColor.loadFromPath("/m2_window_inside_stroke_color.png");
        }
        TiledTexture outerFill = this.outerFillColor;
        if (outerFill == null || !outerFill.loaded) {
            if (outerFill == null) {
                this.outerFillColor = new TiledTexture();
            }
            this.outerFillColor.loadFromPath("/m2_window_outside_fill_color.png");
        }
        TiledTexture outerStroke = this.outerStrokeColor;
        if (outerStroke == null || !outerStroke.loaded) {
            if (outerStroke == null) {
                this.outerStrokeColor = new TiledTexture();
            }
            this.outerStrokeColor.loadFromPath("/m2_window_outside_stroke_color.png");
        }
        TiledTexture pattern1 = this.wallpaperPattern1;
        if (pattern1 == null || !pattern1.loaded) {
            if (pattern1 == null) {
                this.wallpaperPattern1 = new TiledTexture();
            }
            this.wallpaperPattern1.loadFromPath("/m2_wallpaper_pattern_1.png");
        }
        TiledTexture outerFillImage = this.outerFillColor;
        int outerFillW = outerFillImage.width;
        int outerFillH = outerFillImage.height;
        GS60_Android_Main.game.drawStretched(outerFillImage, windowX, windowY, windowW, windowH, outerFillW, outerFillH, outerFillW / 3, outerFillH / 3, 1, 14020331, uiScale);
        TiledTexture outerStrokeImage = this.outerStrokeColor;
        int outerStrokeW = outerStrokeImage.width;
        int outerStrokeH = outerStrokeImage.height;
        GS60_Android_Main.game.drawStretched(outerStrokeImage, windowX, windowY, windowW, windowH, outerStrokeW, outerStrokeH, outerStrokeW / 3, outerStrokeH / 3, 1, 16577767, uiScale);
        GameState hitEngine = GS60_Android_Main.game;
        // The whole screen is registered with the close id 55001, then the window's own area with
        // id 0.
        hitEngine.graphics.addTouchRegion(0, 0, hitEngine.screenWidth, hitEngine.screenHeight, 55001, 24);
        GS60_Android_Main.game.graphics.addTouchRegion(windowX, windowY, windowW, windowH, 0, 24);
        // The border is 10/90 of the stroke image width scaled by uiScale, rounded down to whole
        // pixels, then scaled again by the animation.
        long border = (int) ((long) (this.outerStrokeColor.width * 10 / 90 << 14) * uiScale >> 14) >> 14 << 14;
        long scaleLong = scale;
        int inset = (int) (border * scaleLong >> 14) >> 14;
        int scaledH = (int) ((windowH << 14) * scaleLong >> 14) >> 14;
        int scaledW = (int) ((windowW << 14) * scaleLong >> 14) >> 14;
        SpriteRenderer clipGraphics = GS60_Android_Main.game.graphics;
        // The clip follows the window as scaled about its centre, inset by the border.
        int clipX = windowX + inset - (scaledW - windowW) / 2;
        int insetY = windowY + inset;
        int clipY = insetY - (scaledH - windowH) / 2;
        int doubleInset = inset * 2;
        clipGraphics.setClip(clipX, clipY, scaledW - doubleInset, scaledH - doubleInset, 0);
        TiledTexture pattern1Image = this.wallpaperPattern1;
        int pattern1W = pattern1Image.width;
        int pattern1H = pattern1Image.height;
        GS60_Android_Main.game.graphics.alpha = 10;
        // The pattern tiles are 90/1186 of the window width square and drawn at opacity 10.
        for (int tileY = windowY; tileY < windowY + windowH; tileY = androidx.compose.ui.input.pointer.a_2.F(windowW, 90, 1186, tileY)) {
            int tileX = windowX;
            while (tileX < windowX + windowW) {
                SpriteRenderer tileGraphics = GS60_Android_Main.game.graphics;
                TiledTexture tile = this.wallpaperPattern1;
                int left = tileX << 14;
                int top = tileY << 14;
                int tileSize = windowW * 90 / 1186;
                tileX += tileSize;
                int right = tileX << 14;
                int bottom = tileSize + tileY << 14;
                tileGraphics.drawQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, pattern1W << 14, pattern1H << 14, 4011833);
            }
        }
        SpriteRenderer windowGraphics = GS60_Android_Main.game.graphics;
        windowGraphics.alpha = 255;
        windowGraphics.disableClip();
        int titleH = windowH * 90 / 702;
        GS60_Android_Main.game.titleFont.setColors(0, 4875359);
        buffer.setLength(0);
        Object[] entries = this.entries;
        buffer.append((String) ((JSONObject) entries[index]).opt("name"));
        int titleMargin = windowW * 65 / 1186;
        GS60_Android_Main.game.drawTextInBox(buffer.toString(), windowX + titleMargin, androidx.compose.ui.input.pointer.a_2.F(windowH, 40, 702, windowY),
                windowW - titleMargin * 2, titleH, 1);
        TiledTexture close = closeButtonImage;
        if (close == null || !close.loaded) {
            if (close == null) {
                closeButtonImage = new TiledTexture();
            }
            closeButtonImage.loadFromPath("/m2_x2.png");
        }
        int closeSize = windowW * 90 / 985;
        int closeHalf = closeSize / 2;
        int closeX = windowX + windowW - inset - closeHalf;
        int closeY = insetY - closeHalf;
        GS60_Android_Main.game.addButton(closeX, closeY, closeSize, closeSize, closeX, closeY, closeSize, closeSize, 55001, 50, 0);
        GameState closeEngine = GS60_Android_Main.game;
        closeEngine.activeButtonId = 55001;
        SpriteRenderer closeGraphics = closeEngine.graphics;
        TiledTexture closeImage = closeButtonImage;
        int closeLeft = closeX << 14;
        int closeTop = closeY << 14;
        int closeRight = closeX + closeSize << 14;
        int closeBottom = closeY + closeSize << 14;
        closeGraphics.drawQuad(closeImage, closeLeft, closeTop, closeRight, closeTop, closeLeft, closeBottom, closeRight, closeBottom, 0, 0, closeImage.width << 14, closeImage.height << 14, 16777215);
        GS60_Android_Main.game.graphics.popMatrix();
        int panelW = windowW * 1157 / 1186;
        int panelH = windowH * 449 / 702;
        // The sticker square is 2300/3414 of the panel height, placed 27/260 of its size in from
        // the panel's left.
        int stickerSize = panelH * 2300 / 3414;
        int panelX = IntMath.centerOffset(windowW, panelW, 2, windowX);
        int panelY = androidx.compose.ui.input.pointer.a_2.F(windowH, 127, 702, windowY);
        int stickerLeft = androidx.compose.ui.input.pointer.a_2.F(stickerSize, 27, 260, panelX);
        int stickerHalf = stickerSize / 2;
        int stickerX = stickerLeft + stickerHalf;
        int stickerY = stickerHalf + ((panelH - stickerSize) / 2 + panelY);
        int passes;
        // An unearned sticker takes two passes: the second draws the sticker and covers it with
        // the panel fill at opacity 115; an earned one is drawn at the end, over the panel.
        if (isShown(index)) {
            passes = 1;
        } else {
            passes = 2;
        }
        // An incomplete entry is drawn again over its sticker with a translucent panel.
        for (int pass = 0; pass < passes; pass++) {
            if (pass == 1) {
                isShown(index);
                drawSticker(index, false, true, stickerX, stickerY, stickerSize, 0, 0, GS60_Android_Main.game.screenHeight, 1, false);
                GS60_Android_Main.game.graphics.alpha = 115;
            }
            TiledTexture panelFill = innerFillColor;
            int panelFillW = panelFill.width;
            int panelFillH = panelFill.height;
            GS60_Android_Main.game.drawStretched(panelFill, panelX, panelY, panelW, panelH, panelFillW, panelFillH, panelFillW / 3, panelFillH / 3, 1, 10929348, uiScale);
            GS60_Android_Main.game.graphics.alpha = 255;
        }
        TiledTexture pattern2 = this.wallpaperPattern2;
        if (pattern2 == null || !pattern2.loaded) {
            if (pattern2 == null) {
                this.wallpaperPattern2 = new TiledTexture();
            }
            this.wallpaperPattern2.loadFromPath("/m2_wallpaper_pattern_2.png");
        }
        int panelScaledH = (int) ((panelH << 14) * scaleLong >> 14) >> 14;
        int panelScaledW = (int) ((panelW << 14) * scaleLong >> 14) >> 14;
        // Only the panel area, scaled with the window, gets the second pattern.
        GS60_Android_Main.game.graphics.setClip(panelX - (panelScaledW - panelW) / 2, panelY - (panelScaledH - panelH) / 2, panelScaledW, panelScaledH, 0);
        TiledTexture pattern2Image = this.wallpaperPattern2;
        int pattern2W = pattern2Image.width;
        int pattern2H = pattern2Image.height;
        GS60_Android_Main.game.graphics.alpha = 33;
        int tileW = panelW * 87 / 1157;
        int tileH = pattern2H * tileW / pattern2W;
        for (int tileY = panelY; tileY < panelY + panelH; tileY += tileH) {
            int tileX = panelX;
            while (tileX < panelX + panelW) {
                SpriteRenderer tileGraphics = GS60_Android_Main.game.graphics;
                TiledTexture tile = this.wallpaperPattern2;
                int left = tileX << 14;
                int top = tileY << 14;
                tileX += tileW;
                int right = tileX << 14;
                int bottom = tileY + tileH << 14;
                tileGraphics.drawQuad(tile, left, top, right, top, left, bottom, right, bottom, 0, 0, pattern2W << 14, pattern2H << 14, 16777215);
            }
        }
        SpriteRenderer panelGraphics = GS60_Android_Main.game.graphics;
        panelGraphics.alpha = 255;
        panelGraphics.disableClip();
        TiledTexture panelStroke = this.innerStrokeColor;
        int panelStrokeW = panelStroke.width;
        int panelStrokeH = panelStroke.height;
        GS60_Android_Main.game.drawStretched(panelStroke, panelX, panelY, panelW, panelH, panelStrokeW, panelStrokeH, panelStrokeW / 3, panelStrokeH / 3, 1, 16577767, uiScale);
        int descW = windowW * 6800 / 10000;
        int descH = windowH * 3414 / 5906;
        int descX = androidx.compose.ui.input.pointer.a_2.F(windowW, 172, 617, panelX);
        int descY = androidx.compose.ui.input.pointer.a_2.F(windowH, 23, 702, panelY);
        TiledTexture descFill = innerFillColor;
        int descFillW = descFill.width;
        int descFillH = descFill.height;
        GS60_Android_Main.game.drawStretched(descFill, descX, descY, descW, descH, descFillW, descFillH, descFillW / 3, descFillH / 3, 1, 16777215, uiScale);
        TiledTexture descStroke = this.innerStrokeColor;
        int descStrokeW = descStroke.width;
        int descStrokeH = descStroke.height;
        GS60_Android_Main.game.drawStretched(descStroke, descX, descY, descW, descH, descStrokeW, descStrokeH, descStrokeW / 3, descStrokeH / 3, 1, 14151917, uiScale);
        int textW = descW * 800 / 861;
        int lineH = windowH * 60 / 702;
        int textX = descW / 2 + descX;
        int textY = androidx.compose.ui.input.pointer.a_2.F(windowH, 157, 702, descY);
        // Type 13 cards have no progress bar, so their text sits 45/702 of the window height
        // lower.
        if (((Number) ((JSONObject) entries[index]).opt("type")).intValue() == 13) {
            textY = androidx.compose.ui.input.pointer.a_2.F(windowH, 45, 702, textY);
        }
        GS60_Android_Main.game.titleFont.setColors(16777215, 550245);
        buffer.setLength(0);
        buffer.append((String) ((JSONObject) entries[index]).opt("desc"));
        GameState measureEngine = GS60_Android_Main.game;
        String measuredText = buffer.toString();
        GameState measureLimitEngine = GS60_Android_Main.game;
        // The first call only measures the wrapped text; the second draws it centred on textY by
        // half that height.
        int textHeight = measureEngine.drawWrappedText(false, measuredText, textX, textY, textW, measureLimitEngine.screenHeight, 0, measureLimitEngine.textMetrics.lineHeight >> 1, 1, lineH);
        GameState textEngine = GS60_Android_Main.game;
        String text = buffer.toString();
        int centeredTextY = textY - textHeight / 2;
        GameState textLimitEngine = GS60_Android_Main.game;
        textEngine.drawWrappedText(true, text, textX, centeredTextY, textW, textLimitEngine.screenHeight, 0, textLimitEngine.textMetrics.lineHeight >> 1, 1, lineH);
        if (((Number) ((JSONObject) entries[index]).opt("type")).intValue() != 13) {
            TiledTexture bar = this.fillBarLarge;
            if (bar == null || !bar.loaded) {
                if (bar == null) {
                    this.fillBarLarge = new TiledTexture();
                }
                this.fillBarLarge.loadFromPath("/m2_sticker_fillbar_large.png");
            }
            TiledTexture barFill = fillBarFill;
            if (barFill == null || !barFill.loaded) {
                if (barFill == null) {
                    fillBarFill = new TiledTexture();
                }
                fillBarFill.loadFromPath("/m2_sticker_fillbar_large_fill.png");
            }
            int barW = windowW * 601 / 1186;
            int barH = windowH * 80 / 702;
            GameState barEngine = GS60_Android_Main.game;
            boolean needsSync;
            // A sticker whose progress has not reached the server yet shows a full white bar
            // labelled "SYNC NEEDED"; a negative progress value counts as the same.
            if ((barEngine.achievements3.unsyncedBits[index / 32] >> index % 32 & 1) == 1) {
                needsSync = true;
            } else {
                needsSync = false;
            }
            int barX = IntMath.centerOffset(descW, barW, 2, descX);
            int barY = androidx.compose.ui.input.pointer.a_2.F(descH, 285, 407, descY);
            TiledTexture barImage = this.fillBarLarge;
            int barImageW = barImage.width;
            int barImageH = barImage.height;
            barEngine.drawStretchedTinted(barImage, barX, barY, barW, barH, barImageW, barImageH, barImageW / 3, barImageH / 3, 9,
                    needsSync ? 16777215 : isShown(index) ? 16359458 : 7116174);
            int progress = getItemValue(index);
            if (progress < 0) {
                needsSync = true;
            }
            int goal = getItemCount(index);
            int fillW;
            if (needsSync || isShown(index)) {
                fillW = barW;
            } else {
                // Progress is capped at the goal: 3 of 4 on a 400-pixel bar fills 300, and 7 of 4
                // fills 400.
                fillW = (progress > goal ? goal : progress) * barW / goal;
            }
            if (fillW > 0) {
                // Any progress at all fills at least 5% of the bar, so a small start stays
                // visible.
                int minFill = barW * 5 / 100;
                if (fillW < minFill) {
                    fillW = minFill;
                }
            }
            TiledTexture fillImage = fillBarFill;
            int fillImageW = fillImage.width;
            int fillImageH = fillImage.height;
            int fillColor;
            if (needsSync) {
                fillColor = 13882323;
            } else if (isShown(index)) {
                fillColor = 16114808;
            } else {
                fillColor = 7860159;
            }
            // The fill is drawn in two clipped halves so its rounded ends stay intact at any width.
            int halfFill = fillW / 2;
            GameState leftClipEngine = GS60_Android_Main.game;
            SpriteRenderer barGraphics = leftClipEngine.graphics;
            int toBar = centerX - barX;
            // The clip edges are worked out from the window centre, since the window is scaled
            // about it.
            barGraphics.setClip(centerX - ((int) ((toBar << 14) * scaleLong >> 14) >> 14), 0, ((int) ((halfFill << 14) * scaleLong >> 14) >> 14) + 1,
                    leftClipEngine.screenHeight, 0);
            GameState leftFillEngine = GS60_Android_Main.game;
            TiledTexture leftFill = fillBarFill;
            int cornerW = fillImageW / 3;
            int cornerH = fillImageH / 3;
            leftFillEngine.drawStretchedTinted(leftFill, barX, barY, barW, barH, fillImageW, fillImageH, cornerW, cornerH, 9, fillColor);
            GameState rightClipEngine = GS60_Android_Main.game;
            rightClipEngine.graphics.setClip(centerX - ((int) ((toBar - halfFill << 14) * scaleLong >> 14) >> 14), 0, rightClipEngine.screenWidth, rightClipEngine.screenHeight, 0);
            // The right half is the same image shifted left, so its right end sits at fillW.
            GS60_Android_Main.game.drawStretchedTinted(fillBarFill, barX - barW + fillW, barY, barW, barH, fillImageW, fillImageH, cornerW, cornerH, 9, fillColor);
            GS60_Android_Main.game.graphics.disableClip();
            GS60_Android_Main.game.smallFont.setColors(fillColor, 0);
            int labelH = barH * 75 / 100;
            buffer.setLength(0);
            int labelX;
            if (needsSync) {
                buffer.setLength(0);
                buffer.append("SYNC NEEDED");
                TiledTexture icon = noNetIcon;
                if (icon == null || !icon.loaded) {
                    if (icon == null) {
                        noNetIcon = new TiledTexture();
                    }
                    noNetIcon.loadFromPath("/m2_sticker_small_nonet_icon.png");
                }
                TiledTexture iconImage = noNetIcon;
                int iconImageW = iconImage.width;
                int iconImageH = iconImage.height;
                int iconH = barH * 6 / 10;
                int iconW = iconImageW * iconH / iconImageH;
                int iconY = IntMath.centerOffset(barH, iconH, 2, barY);
                // The icon and label are centred together in the bar; the label starts half a
                // label height after the icon.
                int spare = barW - GS60_Android_Main.game.textWidth(barW - barH, labelH, buffer.toString()) - iconW;
                int halfLabel = labelH / 2;
                int iconX = IntMath.centerOffset(spare, halfLabel, 2, barX);
                SpriteRenderer iconGraphics = GS60_Android_Main.game.graphics;
                TiledTexture iconSprite = noNetIcon;
                int iconLeft = iconX << 14;
                int iconTop = iconY << 14;
                int iconRight = iconX + iconW << 14;
                int iconBottom = iconY + iconH << 14;
                iconGraphics.drawQuad(iconSprite, iconLeft, iconTop, iconRight, iconTop, iconLeft, iconBottom, iconRight, iconBottom, 0, 0, iconImageW << 14, iconImageH << 14, 16777215);
                labelX = iconW + halfLabel + iconX;
            } else {
                if (isShown(index)) {
                    // An earned sticker reads "COMPLETE!" without a repeat counter and "EARNED n
                    // TIME(S)" with one; an unearned one reads progress/goal.
                    int timesEarned = getRepCount(index);
                    if (timesEarned == 0) {
                        buffer.append("COMPLETE!");
                    } else {
                        buffer.append("EARNED ");
                        buffer.append(timesEarned);
                        buffer.append(" TIME");
                        if (timesEarned > 1) {
                            buffer.append("S");
                        }
                    }
                } else {
                    buffer.append(progress);
                    buffer.append("/");
                    buffer.append(goal);
                }
                labelX = barH / 2 + barX;
            }
            GS60_Android_Main.game.drawTextInBox(buffer.toString(), labelX, IntMath.weightedOffset(barH, labelH, 55, 100, barY), barW - barH, labelH, needsSync ? 0 : 1);
        }
        // The button is centred between the bottom of the text box and the bottom of the window.
        int buttonCenterY = (descY + descH + windowY + windowH) / 2;
        int buttonW = windowW * 539 / 1180;
        int buttonH = windowH * 131 / 702;
        int buttonY = buttonCenterY - (inset * 65 / 100 + buttonH) / 2;
        GS60_Android_Main.game.titleFont.setColors(0, 5251842);
        int buttonX = (windowW - buttonW) / 2 + windowX;
        GameState buttonEngine = GS60_Android_Main.game;
        // Both labels send 55004.
        if (buttonEngine.currentScreen == buttonEngine.collectionScreen) {
            buttonEngine.drawButton("View Collection", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
        } else {
            buttonEngine.drawButton("Let's Go!", 55004, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, -buttonH * 2 / 100);
        }
        if (isShown(index)) {
            // An earned sticker is drawn twice, with modes 1 and 2.
            isShown(index);
            drawSticker(index, false, true, stickerX, stickerY, stickerSize, 0, 0, GS60_Android_Main.game.screenHeight, 1, false);
            isShown(index);
            drawSticker(index, false, true, stickerX, stickerY, stickerSize, 0, 0, GS60_Android_Main.game.screenHeight, 2, false);
        }
        GS60_Android_Main.game.graphics.popMatrix();
        GameState endEngine = GS60_Android_Main.game;
        if (16 < endEngine.maxFps) {
            endEngine.maxFps = 16;
        }
    }

    /**
     * Frees the sticker book's cached images and textures: clearCache, every texture it created,
     * the four preview slots and sheet 21.
     */
    public final void releaseWidgets() {
        clearCache();
        TiledTexture backgroundSprite = this.backgroundSprite;
        if (backgroundSprite != null) {
            backgroundSprite.dispose();
        }
        TiledTexture titleSprite = this.titleSprite;
        if (titleSprite != null) {
            titleSprite.dispose();
        }
        TiledTexture frameSprite = this.frameSprite;
        if (frameSprite != null) {
            frameSprite.dispose();
        }
        TiledTexture trophySprite = this.trophySprite;
        if (trophySprite != null) {
            trophySprite.dispose();
        }
        TiledTexture lockedSprite = this.lockedSprite;
        if (lockedSprite != null) {
            lockedSprite.dispose();
        }
        TiledTexture unlockedSprite = this.unlockedSprite;
        if (unlockedSprite != null) {
            unlockedSprite.dispose();
        }
        TiledTexture progressBarSprite = this.progressBarSprite;
        if (progressBarSprite != null) {
            progressBarSprite.dispose();
        }
        TiledTexture progressFillSprite = this.progressFillSprite;
        if (progressFillSprite != null) {
            progressFillSprite.dispose();
        }
        TiledTexture scrollUpSprite = this.scrollUpSprite;
        if (scrollUpSprite != null) {
            scrollUpSprite.dispose();
        }
        TiledTexture scrollDownSprite = this.scrollDownSprite;
        if (scrollDownSprite != null) {
            scrollDownSprite.dispose();
        }
        TiledTexture closeButtonSprite = this.closeButtonSprite;
        if (closeButtonSprite != null) {
            closeButtonSprite.dispose();
        }
        TiledTexture checkmarkSprite = this.checkmarkSprite;
        if (checkmarkSprite != null) {
            checkmarkSprite.dispose();
        }
        TiledTexture rowSprite = this.rowSprite;
        if (rowSprite != null) {
            rowSprite.dispose();
        }
        TiledTexture rowSelectedSprite = this.rowSelectedSprite;
        if (rowSelectedSprite != null) {
            rowSelectedSprite.dispose();
        }
        TiledTexture dividerSprite = this.dividerSprite;
        if (dividerSprite != null) {
            dividerSprite.dispose();
        }
        TiledTexture badgeSprite = this.badgeSprite;
        if (badgeSprite != null) {
            badgeSprite.dispose();
        }
        TiledTexture badgeGlowSprite = this.badgeGlowSprite;
        if (badgeGlowSprite != null) {
            badgeGlowSprite.dispose();
        }
        TiledTexture newTagSprite = this.newTagSprite;
        if (newTagSprite != null) {
            newTagSprite.dispose();
        }
        TiledTexture headerLeftSprite = this.headerLeftSprite;
        if (headerLeftSprite != null) {
            headerLeftSprite.dispose();
        }
        TiledTexture headerRightSprite = this.headerRightSprite;
        if (headerRightSprite != null) {
            headerRightSprite.dispose();
        }
        TiledTexture footerSprite = this.footerSprite;
        if (footerSprite != null) {
            footerSprite.dispose();
        }
        TiledTexture starSprite = this.starSprite;
        if (starSprite != null) {
            starSprite.dispose();
        }
        TiledTexture medalSprite = this.medalSprite;
        if (medalSprite != null) {
            medalSprite.dispose();
        }
        TiledTexture tabSprite = this.tabSprite;
        if (tabSprite != null) {
            tabSprite.dispose();
        }
        TiledTexture tabSelectedSprite = this.tabSelectedSprite;
        if (tabSelectedSprite != null) {
            tabSelectedSprite.dispose();
        }
        TiledTexture iconFrameSprite = this.iconFrameSprite;
        if (iconFrameSprite != null) {
            iconFrameSprite.dispose();
        }
        TiledTexture iconShadowSprite = this.iconShadowSprite;
        if (iconShadowSprite != null) {
            iconShadowSprite.dispose();
        }
        for (int i = 0; i < 4; i++) {
            RenderSlot[] images = this.previewImages;
            RenderSlot image = images[i];
            if (image != null) {
                SpriteAnimator assets = GS60_Android_Main.game.assets;
                RenderSlot released = images[i];
                assets.getClass();
                SpriteAnimator.release(released);
                images[i] = null;
            }
        }
        if (this.sheetLoaded) {
            this.sheetLoaded = false;
            GS60_Android_Main.game.assets.unloadSheets(21);
        }
    }

    /**
     * Releases every cached sticker image and the detail image, unloads the image sheets 1000 to
     * 2023, the ids loadSticker loads under, and clears the icon request and load bits.
     */
    public final void clearCache() {
        int[] loadedBits = this.iconLoadedBits;
        int[] requestedBits = this.iconRequestedBits;
        RenderSlot[] images = this.cachedImages;
        for (int i = 0; i < 1024; i++) {
            if (images[i] != null) {
                SpriteAnimator assets = GS60_Android_Main.game.assets;
                RenderSlot image = images[i];
                assets.getClass();
                SpriteAnimator.release(image);
                images[i] = null;
            }
        }
        for (int sheet = 0; sheet < 1024; sheet++) {
            GS60_Android_Main.game.assets.unloadSheets(sheet + 1000);
        }
        for (int word = 0; word < 32; word++) {
            requestedBits[word] = 0;
            loadedBits[word] = 0;
        }
        if (this.detailImage != null) {
            SpriteAnimator assets = GS60_Android_Main.game.assets;
            RenderSlot image = this.detailImage;
            assets.getClass();
            SpriteAnimator.release(image);
            this.detailImage = null;
        }
    }

    /**
     * Follows the chain of "hide" references of entry i, up to 32 steps, which also stops a chain
     * that loops. If A hides on B, B on C and C's earnedBits bit is set, A is not visible.
     */
    public final boolean isVisible(int i) {
        getItemValue(i);
        getItemCount(i);
        // Follows the chain of "hide" references; the entry is hidden once a referenced entry's bit is set.
        int depth = 0;
        while (depth < 32 && ((JSONObject) GS60_Android_Main.game.achievements3.entries[i]).has("hide")) {
            i = ((Number) ((JSONObject) GS60_Android_Main.game.achievements3.entries[i]).opt("hide")).intValue();
            // A negative hide id names no sticker, so the entry is always visible.
            if (i < 0) return true;
            if (((this.earnedBits[i / 32] >> (i % 32)) & 1) == 1) {
                return false;
            }
            depth++;
        }
        return true;
    }

    /**
     * Adds sticker i2 to the progress list (kind 2) or the tier list (kind 1), once only and at
     * most 64 entries, with queueLengths as their fill levels; inactive stickers and other kinds
     * are ignored.
     */
    public final void addToQueue(int i, int i2) {
        if (!isActive(i2)) {
            return;
        }
        ((JSONObject) this.entries[i2]).has("show_prog");
        if (i == 2) {
            int index = 0;
            while (true) {
                int[] lengths = this.queueLengths;
                if (index >= lengths[i]) {
                    if (lengths[i] < 64) {
                        lengths[i] = lengths[i] + 1;
                        this.unlockQueue[lengths[i] - 1] = (short) i2;
                        return;
                    }
                    return;
                }
                if (this.unlockQueue[index] == i2) {
                    return;
                } else {
                    index++;
                }
            }
        } else {
            if (i == 1) {
                getRepCount(i2);
                int index = 0;
                while (true) {
                    int[] lengths = this.queueLengths;
                    if (index >= lengths[i]) {
                        if (lengths[i] < 64) {
                            lengths[i] = lengths[i] + 1;
                            this.progressQueue[lengths[i] - 1] = (short) i2;
                            return;
                        }
                        return;
                    }
                    if (this.progressQueue[index] == i2) {
                        return;
                    } else {
                        index++;
                    }
                }
            }
        }
    }

    @Override // app.game.BaseScreen
    public final void onLoad() {
        this.loaded = true;
    }

    /**
     * Draws the sticker book: the listed stickers in load order as a grid of cells (each cell
     * sends 55201 + its sticker id), the selected sticker's text below them, and the back
     * button (55000, also what the back key sends).
     */
    @Override // app.game.BaseScreen
    public final void onStop() {
        GameState game = GS60_Android_Main.game;
        game.adsRemovedWidth = 0;
        // The timed sync runs from the draw while game value 6 is positive.
        if (game.getValue(6) > 0) {
            runPeriodicSync();
        }
        game.beginFrame();
        int savedLayoutMode = game.applyLayoutMode(15, false);
        game.drawBackground();
        game.drawProfile(true, false);
        game.recomputeLayout();
        layoutWindow();
        // Six columns in landscape, four in portrait, each cell a square of that width.
        int cols = game.screenWidth > game.screenHeight ? 6 : 4;
        int cell = this.panelWidth / cols;
        int titleH = cell * 30 / 100;
        game.textStyle.setColors(16777215, 15592898);
        game.drawScaledText("Stickers", this.offsetX, this.panelY, this.panelWidth, titleH, 1);
        int top = this.panelY + titleH * 3 / 2;
        int bottom = game.screenHeight;
        int slot = 0;
        // Walks the stickers in list order; slot counts only the drawn ones, so skipped stickers
        // leave no gap.
        for (int k = 0; k < this.awardedVersion; k++) {
            int id = this.cardSuits[k];
            if (id < 0 || this.stickerData[id] == null || !canWrap(id)) {
                continue;
            }
            JSONObject def = (JSONObject) this.stickerData[id];
            // The same rule as countVisibleImages: type 13 is never listed, and a sticker not yet
            // earned stays hidden while the sticker its "hide" names is not earned either.
            if (((Number) def.opt("type")).intValue() == 13) {
                continue;
            }
            if (!isShown(id) && def.has("hide")) {
                int hideId = ((Number) def.opt("hide")).intValue();
                if (hideId >= 0 && !isShown(hideId)) {
                    continue;
                }
            }
            int x = this.offsetX + (slot % cols) * cell;
            int y = top + (slot / cols) * cell;
            slot++;
            // Drawing stops at the first cell that reaches below the screen.
            if (y + cell > bottom) {
                break;
            }
            // A tap on the cell sends 55201 plus the sticker id, which onStep turns back into
            // selectedItem.
            int frameId = id + 55201;
            game.graphics.clipAndQueue(x, y, cell, cell, frameId, 24);
            // Unearned stickers load their static animation, earned ones the dynamic one.
            loadSticker(id, !isShown(id), false);
            drawSticker(id, false, false, x + cell / 2, y + cell * 45 / 100, cell * 70 / 100, frameId, y, y + cell, 1, this.selectedItem >= 0);
            game.textStyle.setColors(isShown(id) ? 16777215 : 7116174, 550245);
            game.drawScaledText((String) def.opt("name"), x, y + cell * 82 / 100, cell, cell * 14 / 100, 1);
        }
        // The selected sticker's name and description run along the bottom of the panel.
        if (this.selectedItem >= 0 && this.selectedItem < 1024 && this.stickerData[this.selectedItem] != null) {
            JSONObject picked = (JSONObject) this.stickerData[this.selectedItem];
            int lineH = cell * 20 / 100;
            game.textStyle.setColors(16777215, 550245);
            game.drawScaledText(picked.optString("name") + ": " + picked.optString("desc"), this.offsetX, bottom - lineH * 2, this.panelWidth, lineH, 1);
        }
        game.drawBackButton(55000, this.returnScreen == game.mainMenuScreen ? "Home" : "Back");
        game.eventQueue2.drawPanel();
        // The layout mode saved at the start is put back.
        game.applyLayoutMode(savedLayoutMode, true);
        game.flushPendingSpeed();
        updateInactiveBreak();
        // The back key sends 55000 from now on; onStep reads it from adsRemovedWidth.
        game.adsRemovedWidth = 55000;
    }

    /**
     * Takes entry i out of the progress list (unlockQueue) by shifting the later entries down;
     * this only ever touches that list, and an empty list is left alone.
     */
    public final void removeFromQueue(int i) {
        int[] lengths = this.queueLengths;
        if (lengths[2] > 0) {
            for (int index = i; index < lengths[2] - 1; index++) {
                short[] queue = this.unlockQueue;
                queue[index] = queue[index + 1];
            }
            lengths[2] = lengths[2] - 1;
        }
    }

    @Override // app.game.BaseScreen
    public final void onProgress(int i) {
        if (i == 3) {
            return;
        }
        if (i == 1) {
            for (int word = 0; word < 32; word++) {
                this.newBits[word] = (~this.seenBits[word]) & this.newBits[word];
            }
            this.newFlagsPending = false;
            if (!this.keepWidgets) {
                releaseWidgets();
            }
            // Unless returning to rules, the return target falls back to mainMenuScreen.
            if (this.returnScreen != GS60_Android_Main.game.rules) {
                this.returnScreen = GS60_Android_Main.game.mainMenuScreen;
            }
        }
    }

    @Override // app.game.BaseScreen
    public final void onError(int i) {
        if (i == 2) {
            int width = GS60_Android_Main.game.adsRemovedWidth;
        }
    }

    @Override // app.game.BaseScreen
    public final void onStep(int i) {
        // Event 2 is the back key, replaced by the id the current view stored in adsRemovedWidth
        // (55000 for the book, 17804 for the earned window).
        int event = i != 2 ? i : GS60_Android_Main.game.adsRemovedWidth;
        if (GS60_Android_Main.game.eventQueue2.isShowing() && this.callerScreen == null && GS60_Android_Main.game.currentScreen == this) {
            if (GS60_Android_Main.game.eventQueue2.isShowing()) {
                GS60_Android_Main.game.eventQueue2.handleEvent(event);
                return;
            }
            return;
        }
        // Back: returns to callerScreen, leaving the game with forfeitOnLeave when it is rules;
        // without one, returns to returnScreen, through an interstitial when eventQueue2 is empty
        // and ads are on.
        if (event == 55000) {
            GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.backSound, 1);
            GS60_Android_Main.game.setPosition(5, 300, 1);
            InactiveAdBase baseScreen = this.callerScreen;
            if (baseScreen != null) {
                if (baseScreen == GS60_Android_Main.game.rules) {
                    GS60_Android_Main.game.rules.leaveGame(this.forfeitOnLeave);
                }
                InactiveAdBase caller = this.callerScreen;
                if (caller != GS60_Android_Main.game.currentScreen) {
                    GS60_Android_Main.game.setCanvas(caller);
                }
                this.callerScreen = null;
            } else {
                if (this.returnScreen == GS60_Android_Main.game.rules) {
                    GS60_Android_Main.game.rules.leaveGame(this.forfeitOnLeave);
                    this.forfeitOnLeave = false;
                }
                if (this.returnScreen == GS60_Android_Main.game.postGameScreen) {
                    // Keeps onProgress(1) from releasing this screen's widgets when going back to
                    // postGameScreen.
                    this.keepWidgets = true;
                    PostGameScreen banner = GS60_Android_Main.game.postGameScreen;
                    if (banner.exitRequested) {
                        banner.exitRequested = false;
                        this.returnScreen = GS60_Android_Main.game.mainMenuScreen;
                    }
                }
                if (GS60_Android_Main.game.eventQueue2.entryCount == 0) {
                    if (GS60_Android_Main.game.adsRemoved || GS60_Android_Main.game.getValue(7) == 1) {
                        GS60_Android_Main.game.setCanvas(this.returnScreen);
                    } else {
                        GS60_Android_Main.game.clock.showInterstitial("popup_exit", new CallbackAdapter(this, 16));
                    }
                } else {
                    GS60_Android_Main.game.setCanvas(this.returnScreen);
                }
            }
            this.selectedItem = -1;
            return;
        }
        // Ids from 55201 to 60000 are sticker cells: the sticker becomes selectedItem and loses
        // its new bit.
        if (event >= 55201 && event <= 60000) {
            this.lastTouchTime = (int) SystemClock.uptimeMillis();
            this.selectedItem = event - 55201;
            int[] bits = this.newBits;
            int word = this.selectedItem / 32;
            bits[word] = bits[word] & (~(1 << (this.selectedItem % 32)));
            return;
        }
        if (event == 55001 || event == 55004 || event == 55005) {
            if (this.touchStarted) {
                return;
            }
            this.touchStarted = true;
            this.lastTouchTime = (int) SystemClock.uptimeMillis();
            return;
        }
        if (event == 55006 || event == 55007) {
            this.infoRequested = true;
            GS60_Android_Main.game.prepareTransition();
            // Only 55007 while postGameScreen is current switches to achievements3, remembering the
            // menu selection and having postGameScreen resume on return.
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen && event == 55007) {
                GS60_Android_Main.game.setPosition(4, 300, 0);
                this.returnScreen = GS60_Android_Main.game.postGameScreen;
                this.selectedVariant = GS60_Android_Main.game.currentBoard.selection;
                reset();
                GS60_Android_Main.game.postGameScreen.openedCollection = true;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.achievements3);
            }
            if (event == 55006) {
                GS60_Android_Main.game.achievements3.flags4 = (int) SystemClock.uptimeMillis();
                return;
            }
            return;
        }
        // Account events go to the account handler, and so does every event while it has one
        // pending.
        if (event == 17400 || event == 53005 || GS60_Android_Main.game.account.pending != 0) {
            GS60_Android_Main.game.account.handleEvent(event);
            return;
        }
        if (event == 55008) {
            // Entry 0 starts the game screen; others choose speed selectedVariant - 1 and start
            // it, or open the select screen when that speed is locked.
            if (this.selectedVariant == 0) {
                GS60_Android_Main.game.eventQueue2.deactivate();
                GS60_Android_Main.game.setPosition(4, 300, 0);
                GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.selectSound, 1);
                GS60_Android_Main.game.gameEngine.backScreen = GS60_Android_Main.game.currentScreen;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.gameEngine);
                return;
            }
            GS60_Android_Main.game.defaultSpeed = (short) (this.selectedVariant - 1);
            GS60_Android_Main.game.gameEngine.selectedIndex = this.selectedVariant - 1;
            if (GS60_Android_Main.game.unlocked[GS60_Android_Main.game.defaultSpeed]) {
                GS60_Android_Main.game.cardCursor = GS60_Android_Main.game.defaultSpeed;
                GS60_Android_Main.game.resetPending();
                return;
            } else {
                GameSelectScreen.openScreen(8);
                return;
            }
        }
        if (event == 1094) {
            if (GS60_Android_Main.game.beginOnce(5)) {
                GS60_Android_Main.game.gameEngine.getClass();
                GameSelectScreen.returnToMenu();
                return;
            }
            return;
        }
        if (event == 1095) {
            if (GS60_Android_Main.game.beginOnce(5)) {
                GS60_Android_Main.game.gameEngine.getClass();
                GameSelectScreen.openScreen(8);
                return;
            }
            return;
        }
        if (event == 1093) {
            GS60_Android_Main.game.beginOnce(5);
            return;
        }
        if (event == 55009) {
            if (this.restartRequested) {
                GS60_Android_Main.game.beginOnce(6);
            } else {
                GS60_Android_Main.game.resetPending();
                this.restartRequested = true;
            }
        }
    }

   /**
    * Starts image downloads from cursor onwards, at most four in flight, for images the list owns
    * whose server version is newer than the stored one or that have no .anm asset. Each reply (op
    * 20) calls back in while drawing is set, so one pass covers all images up to lastSelected.
    * Without a network, with no list loaded, during the list check or while the game runs, nothing
    * starts: the pass ends and awaitingReply (no network) or flagY is set.
    */
   public final void queueStickerDownloads() {
      if (HttpRequest.networkState() != 0 && awardedVersion != 0 && !dirty3 && !GS60_Android_Main.game.running) {
         int index;
         int last;
         // at most four downloads in flight at once
         while (true) {
            index = cursor;
            last = lastSelected;
            // Breaking here leaves cursor on the same index, so the next call resumes there.
            if (index > last || pendingRequests >= 4) {
               break;
            }

            if (HttpRequest.networkState() != 0) {
               // v is the server version of image index; 0 means the image is not downloadable.
               int v = ((Number) ((JSONArray) stickerData2).opt(index)).intValue();
               if (v != 0) {
                  int word = index / 32;
                  int bit = index % 32;
                  if ((ownedBits[word] >> bit & 1) != 0) {
                     StringBuffer buf = new StringBuffer(32767);
                     StringBuffer buf2 = new StringBuffer(1024);
                     buf.setLength(0);
                     buf2.setLength(0);
                     StringBuffer urlBase = buf.append(GS60_Android_Main.game.getConfigString("CDN_Root_Stickers", ""))
                           .append("v1/").append(GS60_Android_Main.game.assetSuffix).append("/");
                     buf2.append("dl_stickers_");
                     if (index < 1000) {
                        buf2.append("0");
                     }
                     if (index < 100) {
                        buf2.append("0");
                     }
                     if (index < 10) {
                        buf2.append("0");
                     }
                     buf2.append(index);
                     buf2.append(".bin");
                     StringBuffer url = urlBase.append(buf2);
                     int[] requested = completedFlags;
                     // The request goes out only if the image is not already requested and the
                     // server has a newer version or no local asset exists: img_ver 3 with
                     // imageFlags 2 is fetched, 3 with 3 is not.
                     if ((requested[word] >> bit & 1) != 1 && (v > imageFlags[index] || !stickerAnimExists(index))) {
                        int urlFlags = 1;
                        // URL flag 32 is added until the first full pass has finished and set
                        // bonusEnabled.
                        if (!bonusEnabled) {
                           urlFlags |= 32;
                        }
                        AsyncRequest r7 = new AsyncRequest();
                        pendingRequests++;
                        String urlStr = url.toString();
                        r7.open(urlFlags, urlStr);
                        // The reply value packs the index into the high 16 bits and the version
                        // into the low 16, and the file is saved under the dl_ name.
                        r7.startGetFile(20, index << 16 | v & 65535, buf2.toString());
                        requested[word] |= 1 << bit;
                     }
                  }
               }
            }
            cursor++;
         }

         // With every image checked and nothing in flight, the pass ends here, as in the op 20
         // handler.
         if (index > last && pendingRequests == 0) {
            drawing = false;
            bonusEnabled = true;
            AssetStore.clear();
            GameState state = GS60_Android_Main.game;
            if (state.currentScreen == state.achievements3) {
               countUnlocked();
               dismissed = true;
               flipped = false;
               resetAwardSlots();
            }
         }
         return;
      }

      // Without network the pass is retried once the connection returns; with network flagY
      // records that it could not start.
      if (HttpRequest.networkState() != 0) {
         flagY = true;
      } else {
         awaitingReply = true;
      }
      drawing = false;
   }

   /**
    * Draws the "Stickers Earned" window listing earnedStickers' new stickers in a scrolling grid
    * of 3 columns in landscape or 2 in portrait, with a "View Collection" button (55003) and a
    * close button (17804). It fades and scales in over 400 ms from startTime7a, or out while busy;
    * the call after the close clears busy and hides earnedStickers. bottomButtons scrolls the grid
    * by dt, and lastScrollDelta keeps the scroll across relayouts.
    */
   public final void drawEarnedWindow(int dt) {
      GameState state0 = GS60_Android_Main.game;
      // In portrait the frames are drawn at 1.5 times baseWidth, 24576 in 14-bit fixed point.
      int viewW = state0.screenWidth < state0.screenHeight ? (int) (baseWidth * 24576L >> 14) : baseWidth;
      state0.frameCount = 0;
      state0.adsRemovedWidth = 0;
      int elapsed = (int) SystemClock.uptimeMillis() - startTime7a;
      if (elapsed < 0) {
         startTime7a = (int) SystemClock.uptimeMillis();
         elapsed = 0;
      }

      boolean closing = busy;
      int alpha;
      if (closing) {
         alpha = 0;
      } else {
         alpha = 192;
      }

      // fade the backdrop in or out during the first 400 ms
      if (elapsed < 400) {
         alpha = elapsed * 192 / 400;
         if (closing) {
            alpha = 192 - alpha;
         }
      }

      GameState state1 = GS60_Android_Main.game;
      state1.graphics.alpha = alpha;
      state1.clearColor = 0;
      int tf = state1.applyLayoutMode(0, false);
      GameState state2 = GS60_Android_Main.game;
      state2.drawQuad(0, 0, state2.screenWidth, state2.screenHeight);
      GS60_Android_Main.game.applyLayoutMode(tf, true);
      GameState state3 = GS60_Android_Main.game;
      state3.graphics.alpha = 255;
      int wp = state3.screenWidth;
      int hp = GS60_Android_Main.game.screenHeight;
      GameState state4 = GS60_Android_Main.game;
      int screenW = state4.screenWidth;
      int screenH = state4.screenHeight;
      int t = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
      int w;
      // The window is 565/640 of the height in landscape, and 101/150 or 101/113 of the width in
      // portrait at or above the 1.4 aspect, then capped by the width left after the side inset.
      if (screenW > screenH) {
         w = hp * 565 / 640;
      } else if (t <= 22937) {
         w = wp * 101 / 150;
      } else {
         w = wp * 101 / 113;
      }

      int sw;
      if (screenH > screenW) {
         sw = 0;
      } else if (t <= 22937) {
         sw = screenW * 300 / 1024;
      } else {
         sw = screenW * 300 / 1136;
      }
      int swz = wp - sw;

      int barHeight = state4.profileBarScaledHeight;
      int barTop = state4.profileBarTop;
      // The height limit is taken from the screen height below the profile bar.
      int h2z = GeneralUtil.scaledDifference(screenH - barHeight, barTop, 96, 100);
      if (w > swz) {
         w = swz;
      }

      int h2;
      if (screenW > screenH) {
         // Height is 1000/1180 of the width in landscape and 166/101 of it in portrait, capped by
         // that limit.
         h2 = w * 1000 / 1180;
      } else {
         h2 = w * 166 / 101;
      }

      if (h2 > h2z) {
         h2 = h2z;
      }

      int x = (this.areaWidth - w) / 2;
      // The window is centred in the area below the profile bar.
      int y = (screenH - h2 + barHeight + barTop) / 2;
      if (currentSprite == null || !currentSprite.loaded) {
         if (currentSprite == null) {
            currentSprite = new TiledTexture();
         }
         currentSprite.loadFromPath("/m2_window_sticker_inner_frame.png");
      }

      if (innerFrameBottomImage == null || !innerFrameBottomImage.loaded) {
         if (innerFrameBottomImage == null) {
            innerFrameBottomImage = new TiledTexture();
         }
         innerFrameBottomImage.loadFromPath("/m2_window_sticker_inner_frame_bottom_thick.png");
      }

      if (cellStrokeImage == null || !cellStrokeImage.loaded) {
         if (cellStrokeImage == null) {
            cellStrokeImage = new TiledTexture();
         }
         cellStrokeImage.loadFromPath("/m2_sticker_cell_stroke.png");
      }

      if (wallpaperPattern2 == null || !wallpaperPattern2.loaded) {
         if (wallpaperPattern2 == null) {
            wallpaperPattern2 = new TiledTexture();
         }
         wallpaperPattern2.loadFromPath("/m2_wallpaper_pattern_2.png");
      }

      if (fillBarBack == null || !fillBarBack.loaded) {
         if (fillBarBack == null) {
            fillBarBack = new TiledTexture();
         }
         fillBarBack.loadFromPath("/m2_sticker_fillbar_small.png");
      }

      if (fillBarFill == null || !fillBarFill.loaded) {
         if (fillBarFill == null) {
            fillBarFill = new TiledTexture();
         }
         fillBarFill.loadFromPath("/m2_sticker_fillbar_small_fill.png");
      }

      if (innerFillColor == null || !innerFillColor.loaded) {
         if (innerFillColor == null) {
            innerFillColor = new TiledTexture();
         }
         innerFillColor.loadFromPath("/m2_window_inside_fill_color.png");
      }

      if (bgImage == null || !bgImage.loaded) {
         if (bgImage == null) {
            bgImage = new TiledTexture();
         }
         bgImage.loadFromPath("/m2_window_inside_stroke_color.png");
      }

      if (outerFillColor == null || !outerFillColor.loaded) {
         if (outerFillColor == null) {
            outerFillColor = new TiledTexture();
         }
         outerFillColor.loadFromPath("/m2_window_outside_fill_color.png");
      }

      if (outerStrokeColor == null || !outerStrokeColor.loaded) {
         if (outerStrokeColor == null) {
            outerStrokeColor = new TiledTexture();
         }
         outerStrokeColor.loadFromPath("/m2_window_outside_stroke_color.png");
      }

      if (wallpaperPattern1 == null || !wallpaperPattern1.loaded) {
         if (wallpaperPattern1 == null) {
            wallpaperPattern1 = new TiledTexture();
         }
         wallpaperPattern1.loadFromPath("/m2_wallpaper_pattern_1.png");
      }

      int scale;
      if (busy) {
         if (elapsed >= 400) {
            busy = false;
            GS60_Android_Main.game.earnedStickers.visible = false;
            return;
         }

         GameState state5 = GS60_Android_Main.game;
         if (16 < state5.maxFps) {
            state5.maxFps = 16;
         }
         scale = GameState.easeValue(elapsed, 400, false);
      } else if (elapsed < 400) {
         GameState state5 = GS60_Android_Main.game;
         if (16 < state5.maxFps) {
            state5.maxFps = 16;
         }
         scale = GameState.easeValue(elapsed, 400, true);
      } else {
         scale = 16384;
      }

      GS60_Android_Main.game.graphics.applyTransform(scale, scale, w / 2 + x << 14, h2 / 2 + y << 14, 0);
      TiledTexture image = outerFillColor;
      int tw = image.width;
      int th = image.height;
      GS60_Android_Main.game.drawStretched(image, x, y, w, h2, tw, th, tw / 3, th / 3, 1, 14019046, viewW);
      image = outerStrokeColor;
      tw = image.width;
      th = image.height;
      GS60_Android_Main.game.drawStretched(image, x, y, w, h2, tw, th, tw / 3, th / 3, 1, 16577767, viewW);
      GameState state6 = GS60_Android_Main.game;
      // The whole screen is registered with the close id, then the window area with id 0.
      state6.graphics.clipAndQueue(0, 0, state6.screenWidth, state6.screenHeight, 17804, 24);
      GS60_Android_Main.game.graphics.clipAndQueue(x, y, w, h2, 0, 24);
      long borderBase = this.outerStrokeColor.width * 9 / 90 << 14;
      long scaleFactor = viewW;
      // The border is 9/90 of the stroke image width at the frame scale, rounded to whole pixels,
      // then scaled by the animation.
      int border = (int) ((long) ((int) (borderBase * scaleFactor >> 14) >> 14 << 14) * scale >> 14) >> 14;
      SpriteRenderer clipGraphics = GS60_Android_Main.game.graphics;
      int borderTop = y + border;
      int border2 = border * 2;
      clipGraphics.setClip(x + border, borderTop, w - border2, h2 - border2, 1);
      TiledTexture bgImg = wallpaperPattern1;
      int bgw = bgImg.width;
      int bgh = bgImg.height;
      GS60_Android_Main.game.graphics.alpha = 26;
      int bottom = y + h2;
      // tile the wallpaper pattern across the window
      for (int ty = y; ty < bottom; ty = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 90, 1147, ty)) {
         for (int tx = x; tx < x + w; tx = androidx.compose.ui.input.pointer.a_2.F(panelWidth, 90, 1147, tx)) {
            SpriteRenderer tileGraphics = GS60_Android_Main.game.graphics;
            TiledTexture pattern = wallpaperPattern1;
            int x0 = tx << 14;
            int y0 = ty << 14;
            // Tiles are panelWidth * 90 / 1147 pixels on a side.
            int tile = panelWidth * 90 / 1147;
            int x1 = tile + tx << 14;
            int y1 = tile + ty << 14;
            tileGraphics.drawTexturedQuad(pattern, x0, y0, x1, y0, x0, y1, x1, y1, 0, 0, bgw << 14, bgh << 14, 7116174);
         }
      }

      SpriteRenderer graphics = GS60_Android_Main.game.graphics;
      graphics.alpha = 255;
      graphics.disableClip();
      TiledTexture btn = closeButtonImage;
      if (btn == null || !btn.loaded) {
         if (btn == null) {
            closeButtonImage = new TiledTexture();
         }
         closeButtonImage.loadFromPath("/m2_x2.png");
      }

      GameState state7 = GS60_Android_Main.game;
      // The close button is 120/985 of the window width in portrait and 90/985 in landscape, set
      // in from the top-right corner by parts of its size.
      int closeSize = (state7.screenWidth < state7.screenHeight ? 120 : 90) * w / 985;
      int cx = com.explorestack.protobuf.a_2.h(closeSize, 6, 10, x + w - border);
      int cy = com.explorestack.protobuf.a_2.h(closeSize, 4, 10, borderTop);
      state7.drawImage(cx, cy, closeSize, closeSize, cx, cy, closeSize, closeSize, 17804, 50, 0);
      SpriteRenderer closeGraphics = GS60_Android_Main.game.graphics;
      TiledTexture closeImage = closeButtonImage;
      int left = cx << 14;
      int top = cy << 14;
      int right = cx + closeSize << 14;
      int lower = cy + closeSize << 14;
      closeGraphics.drawTexturedQuad(closeImage, left, top, right, top, left, lower, right, lower, 0, 0,
            closeImage.width << 14, closeImage.height << 14, 16777215);
      GS60_Android_Main.game.graphics.popMatrix();
      GameState state8 = GS60_Android_Main.game;
      state8.adsRemovedWidth = 17804;
      int mx = w * 1104 / 1180;
      int sw8 = state8.screenWidth;
      int sh8 = state8.screenHeight;
      // The inner frame takes 760/1000 of the window height in portrait and 687/1000 in landscape,
      // with the footer under it.
      int innerH = sw8 < sh8 ? h2 * 760 / 1000 : h2 * 687 / 1000;
      int footerH = sw8 < sh8 ? h2 * 109 / 1000 : (int) ((this.innerFrameBottomImage.height << 14) * scaleFactor >> 14) >> 14;
      int sx = (w - mx) / 2;
      int innerX = x + sx;
      int innerY = bottom - innerH - footerH - sx;
      TiledTexture frame = this.currentSprite;
      int frameW = frame.width;
      int padLeft = (int) ((frameW * 10 / 90 << 14) * scaleFactor >> 14) >> 14;
      int padRight = (int) ((frameW * 21 / 90 << 14) * scaleFactor >> 14) >> 14;
      int padTop = (int) ((frame.height * 10 / 90 << 14) * scaleFactor >> 14) >> 14;
      int padBottom = (int) ((this.innerFrameBottomImage.height * 8 / 73 << 14) * scaleFactor >> 14) >> 14;
      int hd = (sw8 < sh8 ? 118 : 98) * w / 985;
      state8.backgroundPainter.setColor(0, 4875359);
      GS60_Android_Main.game.drawScaledText("Stickers Earned", x,
            androidx.compose.ui.input.pointer.a_2.F(border, 7, 10, (y + innerY - hd) / 2), w, hd, 1);
      int gx = innerX + padLeft;
      int gy = innerY + padTop;
      int gw = mx - padLeft - padRight;
      GameState state9 = GS60_Android_Main.game;
      int sw9 = state9.screenWidth;
      int sh9 = state9.screenHeight;
      int cell = gw / (sw9 > sh9 ? 3 : 2);
      int footerTop = innerY + innerH;
      int gridBottom = footerTop + padBottom;
      // A sticker fills 290/343 of its cell.
      int istr = cell * 290 / 343;
      int gridH = gridBottom - gy;
      // Rows are rounded up: 5 stickers in 2 columns make 4 / 2 + 1 = 3 rows.
      int contentH = ((state9.earnedStickers.newStickerCount - 1) / (sw9 > sh9 ? 3 : 2) + 1) * cell + padTop;
      // A list that fits is given 110% of the grid height, so the scroll path still runs with a
      // 10% range.
      if (contentH <= gridH) {
         contentH = gridH * 110 / 100;
      }

      // negative when the grid is taller than the visible area
      int overflow = -(contentH - gridH);
      int scrollbarW = mx * 20 / 1098;
      this.lastKey = 0;
      int thumbPos;
      int thumbH;
      if (overflow < 0) {
         // The thumb is the visible share of the track: a 400-pixel grid over 800 pixels of
         // content gives a 200-pixel thumb.
         thumbH = gridH * gridH / (gridH - overflow);
         boolean relayout = this.layoutChanged;
         PanController pan = bottomButtons;
         // After a relayout the controller is rebuilt for the new grid and put back at the same
         // share of the new range.
         if (relayout) {
            this.lastKey = (int) ((long) lastScrollDelta * (-overflow << 14) >> 14) >> 14;
            this.layoutChanged = false;
            pan.begin(72);
            pan.setBounds(gx, gy, gw, gridH);
            pan.clampAxis(1, contentH, -this.lastKey);
         }

         pan.advance(dt);
         int offset = -pan.getPosition(1);
         this.lastKey = offset;
         // The share of the range scrolled is kept in 14-bit fixed point for the next relayout.
         lastScrollDelta = (offset << 14) / -overflow;
         thumbPos = GeneralUtil.scaledDifference(gridH, thumbH, offset, overflow);
      } else {
         this.lastKey = 0;
         thumbH = 0;
         thumbPos = 0;
      }

      GS60_Android_Main.game.graphics.setClip(gx, gy, gw, gridH, 1);
      // first pass draws cells and stickers, second pass draws the shown overlays
      int drawSprite = 0;
      while (drawSprite < 2) {
         int i = 0;
         while (true) {
            GameState st = GS60_Android_Main.game;
            ResultsPanel earned = st.earnedStickers;
            // Positions past the list are drawn as empty cells with id -1.
            short newSticker = i < earned.newStickerCount ? earned.stickerIds[i] : (short) -1;
            int stw = st.screenWidth;
            int sth = st.screenHeight;
            int r = i / (stw > sth ? 3 : 2);
            int rz = i % (stw > sth ? 3 : 2);
            int dstx = rz * cell + gx;
            int dsty = r * cell + gy + this.lastKey;
            // Drawing stops once a row lies more than a cell below the grid.
            if (dsty > gridBottom + cell) {
               drawSprite++;
               break;
            }

            int cellBottom = dsty + cell;
            // Cells more than a cell above the grid are skipped without drawing.
            if (cellBottom < gy - cell) {
               i++;
               continue;
            }

            if (drawSprite == 0) {
               st.graphics.setClip(gx, gy, gw, gridH, 1);
               // Cells alternate between two colours in a checker pattern, by row and column
               // parity.
               drawBackground(dstx, dsty, cell, r % 2 != rz % 2 ? 13757412 : 11851469);
            }

            GS60_Android_Main.game.graphics.setClip(gx, gy, gw, gridH, 1);
            if (newSticker >= 0 && newSticker < 1024) {
               int clipy;
               // The touch area and draw range are limited to the part of the cell inside the
               // grid.
               if (dsty > gy) {
                  clipy = dsty;
               } else {
                  clipy = gy;
               }

               int cliph;
               if (cellBottom < gridBottom) {
                  cliph = cellBottom - clipy;
               } else {
                  cliph = gridBottom - clipy;
               }

               ((Number) ((JSONObject) stickerData[newSticker]).opt("img")).intValue();
               if (drawSprite == 0) {
                  SpriteRenderer cellGraphics = GS60_Android_Main.game.graphics;
                  int frameId = newSticker + 55201;
                  cellGraphics.clipAndQueue(dstx, clipy, cell, cliph, frameId, 24);
                  loadSticker(newSticker, false, false);
                  int half = cell / 2;
                  drawSticker(newSticker, false, false, dstx + half, dsty + half, istr, frameId, clipy, clipy + cliph, 1, selectedSticker >= 0);
               } else if (isShown(newSticker)) {
                  int half = cell / 2;
                  drawSticker(newSticker, false, false, dstx + half, dsty + half, istr, newSticker + 55201, clipy, clipy + cliph, 2, selectedSticker >= 0);
               }

               releaseMask[newSticker / 32] |= 1 << newSticker % 32;
            }

            i++;
         }
      }

      GS60_Android_Main.game.graphics.disableClip();
      image = this.currentSprite;
      tw = image.width;
      th = image.height;
      GS60_Android_Main.game.drawStretched(image, innerX, innerY, mx, innerH, tw, th, tw / 3, th / 3, 1, 16777215, viewW);
      image = this.innerFrameBottomImage;
      tw = image.width;
      th = image.height;
      // The footer is drawn 3 pixels higher and taller, overlapping the inner frame.
      GS60_Android_Main.game.drawStretched(image, innerX, footerTop - 3, mx, footerH + 3, tw, th, tw / 3, th / 4, 1, 16777215, viewW);
      GameState state10 = GS60_Android_Main.game;
      int buttonW = (state10.screenWidth < state10.screenHeight ? 709 : 449) * w / 1180;
      int buttonH = buttonW * 126 / 539;
      int buttonX = IntMath.centerOffset(w, buttonW, 2, x);
      int buttonY = androidx.compose.ui.input.pointer.a_2.F(footerH, 40, 73, footerTop) - buttonH / 2;
      state10.backgroundPainter.setColor(0, 5251842);
      GS60_Android_Main.game.drawButton("View Collection", 55003, 50, buttonW / 2 + buttonX, buttonY, 0, buttonH, 0, 0, 0);
      // The scrollbar is centred in the right padding of the grid.
      if (overflow < 0) {
         int barX = IntMath.centerOffset(padRight, scrollbarW, 2, gx + gw);
         GS60_Android_Main.game.drawScrollbar(barX, gy, gridH, thumbH, thumbPos, scrollbarW, 14704729, 16115065);
      }

      int i = 0;
      while (true) {
         GameState st = GS60_Android_Main.game;
         ResultsPanel earned = st.earnedStickers;
         if (i < earned.newStickerCount) {
            short newSticker = earned.stickerIds[i];
         }

         // Steps down the grid by rows from the scroll offset until past its bottom, where the
         // clip and the window transform are closed and frames capped at 16 per second.
         int rowY = androidx.compose.ui.input.pointer.a_2.H(i, 3, cell, gy) + this.lastKey;
         if (rowY > gridBottom) {
            st.graphics.disableClip();
            GS60_Android_Main.game.graphics.popMatrix();
            GameState state11 = GS60_Android_Main.game;
            if (16 < state11.maxFps) {
               state11.maxFps = 16;
            }
            return;
         }

         int rowBottom = rowY + cell;
         i++;
      }
   }

    // Draws a sticker's progress bar with its count or completion text.
    public final void drawStickerBar(int viewX, int viewY, int barWidth, int barHeight, int score, int padding, int guideWidth, int highlightColor, int fillColor, int textColor, boolean revealMode, int stage) {
        StringBuffer buf = new StringBuffer(1024);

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

        // score is the sticker index. fillColor and textColor serve here as the top and height of
        // the clips, and padding and guideWidth are passed to the bar draws and the text style.
        int repCount = this.getRepCount(score);
        int itemCount = this.getItemCount(score);
        int filledWidth = this.getItemValue(score);
        int fillPx;
        if(this.isShown(score) && !revealMode) {
            fillPx = barWidth;
        }
        else {
            // Progress is capped at the goal: 4 of 10 on a 200-pixel bar fills 80 pixels; an
            // earned sticker outside reveal mode fills the whole bar.
            fillPx = (filledWidth > itemCount ? itemCount : filledWidth) * barWidth / itemCount;
        }

        if(fillPx > 0 && fillPx < barWidth * 5 / 100) {
            fillPx = barWidth * 5 / 100;
        }

        int[] ownedActive = this.previousCounts;
        // Stage 0 of a reveal shows an empty bar and the previous count.
        if(revealMode && stage == 0) {
            fillPx = 0;
            filledWidth = ownedActive[score];
        }

        // While the stage runs, animate the bar and the count up from the previous value.
        if(fillPx > 0 && stage != 0 && stage != -1) {
            // During a stage, the fill grows over fillPx * 990 / barWidth steps: 80 of 200 pixels
            // take 396, and the count moves from its previous value towards the current one.
            int duration = fillPx * 990 / barWidth;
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
        // The fill is drawn in two clipped halves; the right half is shifted so its end sits at
        // fillPx.
        GS60_Android_Main.game.graphics.setClip(viewX, fillColor, fillPx / 2, textColor, 1);
        TiledTexture fillTexture = this.fillBarFill;
        int fillWidth = fillTexture.width;
        int fillHeight = fillTexture.height;
        GS60_Android_Main.game.drawImageAlpha(fillTexture, viewX, viewY, barWidth, barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 9, guideWidth);
        GS60_Android_Main.game.graphics.setClip(viewX + fillPx / 2, fillColor, fillPx / 2, textColor, 1);
        GS60_Android_Main.game.drawImageAlpha(this.fillBarFill, viewX - barWidth + fillPx, viewY, barWidth, barHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 9, guideWidth);
        GS60_Android_Main.game.graphics.setClip(0, fillColor, GS60_Android_Main.game.screenWidth, textColor, 1);
        buf.setLength(0);
        // Outside reveal mode an earned sticker reads "Complete!" or "Earned n time(s)"; otherwise
        // the count over the goal.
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
        GS60_Android_Main.game.graphics.disableClip();
    }

    // Loads the sticker definitions and rebuilds the lookup tables.
    public final void loadStickers() {
        synchronized (this.lock) {
            byte[] bytes;
            int threadIndex;
            synchronized (AssetStore.lock) {
                // The downloaded list wins; the built-in JSON is used when no sticker.bin exists.
                bytes = AssetStore.loadBytes("sticker.bin", false);
                if (bytes == null) {
                    bytes = AssetStore.loadBytes("builtin_sticker_json.json", false);
                }
                threadIndex = GS60_Android_Main.game.getThreadIndex();
            }

            if (bytes != null) {
                // A save with awardsLocked set brackets the work, so a crash before the second
                // save makes load discard sticker.bin.
                this.awardsLocked = true;
                saveStickers();
                JSONObject previousJson = this.stickerJson;
                this.stickerJson = JsonUtil.parse(0, threadIndex, bytes);
                this.awardedVersion = 0;
                this.lastSelected = -1;
                // A list that fails to parse leaves the previous parsed list in place.
                if(this.stickerJson == null) {
                    this.stickerJson = previousJson;
                }
                else {
                    int i = 0;
                    for(i = 0; i < 1024; ++i) {
                        this.cardOwners[i] = -1;
                        this.cardSuits[i] = -1;
                    }

                    // sticker_info is an array of groups, and the index of a group becomes the
                    // owner number of its stickers.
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
                            int imgId = ((Number)((JSONObject)((JSONArray)InfoGroup).opt(j)).opt("id")).intValue();
                            int img = ((Number)((JSONObject)((JSONArray)InfoGroup).opt(j)).opt("img")).intValue();
                            // Each entry's "id" indexes the tables, and cardSuits keeps the ids in
                            // file order.
                            this.stickerData[imgId] = ((JSONArray)InfoGroup).opt(j);
                            this.cardOwners[imgId] = ((short)i);
                            this.cardSuits[this.awardedVersion] = ((short)imgId);
                            // Images of stickers canWrap accepts are marked owned, which allows
                            // their download.
                            if(this.canWrap(imgId)) {
                                this.ownedBits[img / 32] |= 1 << img % 32;
                            }

                            ++this.awardedVersion;
                        }
                    }

                    this.clearCache();
                    // lastSelected ends as the highest index of img_ver with a positive version.
                    this.stickerData2 = this.stickerJson.opt("img_ver");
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

        // If connected, sticker 476 is not earned and it waits in pendingAwards, it moves to the
        // award notifier under the notifier's lock.
        if(ConnectionStatus.isConnected() && !this.isShown(476) && GS60_Android_Main.game.pendingAwards.contains(476)) {
            synchronized(GS60_Android_Main.game.awardNotifier.lock) {
                GS60_Android_Main.game.pendingAwards.remove(476);
                GS60_Android_Main.game.awardNotifier.addEntry(476, false);
            }
        }
    }

    /**
     * Writes the state to a temp file in the cache directory and hands it to finishSaveFile as
     * sticker_mgr.sav. The layout is a marker byte 1, revision 4, then fields in a fixed order
     * that load reads by position, with a fixed int that load skips near the end. If the temp file
     * cannot be created the stream stays null.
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
                GS60_Android_Main.game.writeInt(stream, this.awardDaily[i]);
            }

            GS60_Android_Main.game.writeInt(stream, this.bestTime);
            GS60_Android_Main.game.writeByte(stream, this.phase);
            GS60_Android_Main.game.writeInt(stream, this.cursorPos);
            GS60_Android_Main.game.writeInt(stream, this.awardedVersion);
            GS60_Android_Main.game.writeInt(stream, this.lastSelected);
            // imageFlags are written from index 1 to lastSelected, after the count.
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
            GS60_Android_Main.game.writeBoolean(stream, this.awardsLocked);
        }
        catch(Exception e) {
            GS60_Android_Application.logException(e);
        }

        GS60_Android_Main.instance.finishSaveFile("sticker_mgr.sav", stream, file);
    }

    /**
     * When set and the collection screen is current, the detail card shows its sticker dimmed
     * (static) whether or not it is complete; otherwise incomplete stickers are shown static.
     */
    public boolean dimIncomplete;

    /** One bit per sticker whose progress has not reached the server yet; its card shows a full white bar. */
    public final int[] unsyncedBits = new int[32];
    /** Uptime (ms) of the last tap on the sticker info button (event 55006). */
    public int flags4;

    /** Whether a sticker's progress can be shown as a count towards its goal. */
    public final boolean tracksProgress(int stickerIndex) {
        JSONObject sticker = (JSONObject) this.stickerData[stickerIndex];
        return sticker.has("FM_prog") || sticker.has("show_prog") || getItemCount(stickerIndex) > 1;
    }

    /**
     * Makes the awards of an applyRules pass count: records each loaded sticker's progress, so the
     * next pass queues progress only for stickers still below their goal, refreshes the per-type
     * levels and saves the sticker state.
     */
    public final void commitChanges() {
        for (int i = 0; i < 1024; i++) {
            if (this.stickerData[i] != null) {
                this.progressCounts[i] = getItemValue(i);
            }
        }
        countUnlocked();
        saveStickers();
    }

    /** Rebuilds the hidden set and the award lists after new awards, then puts the lists in order. */
    public final void refreshState() {
        rebuildVisible();
        sortItems();
    }

    /**
     * Gets the newly awarded stickers ready to be shown: their animations are loaded and
     * showRequested tells the award window that there is something to show.
     */
    public final void showNewAwards() {
        for (int i = 0; i < this.queuedCount; i++) {
            loadSticker(this.queueA[i], false, false);
        }
        if (this.queuedCount > 0) {
            this.showRequested = true;
        }
    }

    // loopC: used by GameHud (end-of-round statistics, kept with the sticker progress).
    /** Up to 10 distinct values seen for each of the three game options (linear list, no eviction). */
    public int[] seenFirstOptions = new int[10];
    public int seenFirstOptionCount;
    public int[] seenSecondOptions = new int[10];
    public int seenSecondOptionCount;
    public int[] seenThirdOptions = new int[10];
    public int seenThirdOptionCount;
    /** Last 25 winning times in seconds, [0] for all games and [gameId] per game; counts per row. */
    public int[][] playTimestamps = winningTimes;
    public int[] playTimestampCounts = activeCounts;
    /** Games played, [0] for all games and [gameId] per game. */
    public int[] gamesPlayed = new int[17];
    /** Progress of the current round, cleared when a round is recorded. */
    public int roundProgress;
    public int[] roundStats = new int[3];
    /** Per game id 1-16: a result waits to be counted. */
    public boolean[] pendingGameFlags = new boolean[17];
    /** [0] any game played, [gameId] this game played. */
    public boolean[] playedGames = new boolean[17];
    /** 1 while recorded statistics wait to be sent; syncAttempts counts the tries. */
    public int syncState;
    public int syncAttempts;
    /** Bit per game id whose statistics changed since the last sync; bit 0 for any game. */
    public int changedGamesMask;
    /** Three reward choices of the round; cleared at the start of each round. */
    public boolean[] rewardFlags = new boolean[3];
    /** Cleared when the post-game screen starts revealing a new sticker. */
    public boolean active3;

    // ---- loopB: used by PostGameScreen -----------------------------------------------------

    /** The post-game detail window (the earned stickers) is open; openTime stamps its open or close. */
    public boolean detailOpen;
    public int openTime;
    /** Scroll of the detail window's list in px; scrollTarget is where a fling ends. */
    public int scrollVelocity;
    public int scrollPosition;
    public int scrollTarget;
    /** Uptime (ms) when a sticker was last picked in the detail window. */
    public int selectTime;
    /** The three list filters of the detail window (commands 55010 to 55012 flip them). */
    public final boolean[] filters = new boolean[3];
    /** 0 when the sticker data is loaded; 2 asks for a retry, which retryCount counts. */
    public int loadState;
    public int retryCount;
    /** A load of the sticker data is running. */
    public boolean loading;
    /** The stickers of this round for the post-game panel and their kind (prepareStickers). */
    public final int[] stickerIds = new int[192];
    public final byte[] stickerStates = new byte[192];
    /** Tag images of the post-game sticker slots ("in progress" and "+1"). */
    public TiledTexture progressTag;
    public TiledTexture plusOneTag;

    /** True when the player owns sticker id (its bit in ownedBits is set). */
    public final boolean isOwned(int id) {
        // Negative ids and ids past the table return false instead of reading outside ownedBits.
        return id >= 0 && id / 32 < this.ownedBits.length && (this.ownedBits[id / 32] >> id % 32 & 1) != 0;
    }

    /**
     * Lists the stickers of this round for the post-game panel, at most total of them: the new
     * ones (newStickerIds, kind 0), the next tiers of multi-tier stickers (progressQueue, kind 1)
     * and the stickers that made progress (unlockQueue, kind 2).
     */
    public final void prepareStickers(int total) {
        // The three lists hold at most 64 entries each, so all of them fit the 192 slots when
        // total allows.
        int limit = total < this.stickerIds.length ? total : this.stickerIds.length;
        int n = 0;
        for (int i = 0; i < this.counts[0] && n < limit; i++) {
            this.stickerIds[n] = this.newStickerIds[i];
            this.stickerStates[n++] = 0;
        }
        for (int i = 0; i < this.queueLengths[1] && n < limit; i++) {
            this.stickerIds[n] = this.progressQueue[i];
            this.stickerStates[n++] = 1;
        }
        for (int i = 0; i < this.queueLengths[2] && n < limit; i++) {
            this.stickerIds[n] = this.unlockQueue[i];
            this.stickerStates[n++] = 2;
        }
    }

    /**
     * Starts a view drawn over the post-game screen: full opacity, no clip, and a touch region
     * with a negative id over the whole screen, so taps do not reach the buttons below it.
     */
    public final void beginOverlay() {
        GameState game = GS60_Android_Main.game;
        game.graphics.alpha = 255;
        game.graphics.disableClip();
        game.graphics.addTouchRegion(0, 0, game.screenWidth, game.screenHeight, -1, 0);
    }

    /**
     * Draws the post-game detail window: the earned-stickers window, opened at openTime and
     * closing while closing is set. A finished close shuts the detail window.
     */
    public final void drawDetail(int frameDelta, int unit, int scale) {
        // drawEarnedWindow keeps its clock in startTime7a and its close state in busy, so the
        // panel's openTime and closing are copied in first and the clock copied back.
        this.startTime7a = this.openTime;
        this.busy = this.closing;
        layoutWindow();
        drawEarnedWindow(frameDelta);
        this.openTime = this.startTime7a;
        // drawEarnedWindow clears busy on the call that finishes the close, so closing still set
        // with busy clear means the window has closed.
        if (this.closing && !this.busy) {
            this.closing = false;
            this.detailOpen = false;
        }
    }

    /** Draws the sticker award notification (the earned-stickers panel) while it is showing. */
    public final void drawNotification() {
        ResultsPanel notifier = GS60_Android_Main.game.earnedStickers;
        if (notifier != null && notifier.isShowing()) {
            notifier.drawPanel();
        }
    }

    /** Ends the sticker drawing of a panel: the alpha and clip the sticker draws changed are reset. */
    public final void flushTextures() {
        SpriteRenderer graphics = GS60_Android_Main.game.graphics;
        graphics.alpha = 255;
        graphics.disableClip();
    }
}
