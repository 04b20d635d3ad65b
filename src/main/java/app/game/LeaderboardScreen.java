package app.game;

import android.os.Bundle;
import android.os.SystemClock;
import app.player.GeneralUtil;
import app.player.Layout;
import com.facebook.AccessToken;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import text.TextComparator;
import j$.util.Objects;
import java.util.Date;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONObject;
import social.GraphRequestFactory;
import util.IntMath;
import util.JsonUtil;
import util.ScaleMath;

// Fields of LeaderboardScreen and the constructor that sets up their arrays and starting values.
public final class LeaderboardScreen extends InactiveAdBase {
	public int mode;
	public TiledTexture currentTexture;
	public final int[][] rowCounts;
	public final int[][][] rowSlots;
	public final int[][] rowStarts;
	public final int[][] rowEnds;
	public final int[] tabCounts;
	public final long[][] entryKeys;
	public final int[][] entryValues;
	public final int[][] entryIndexes;
	public final int[] entryCounts; // [period] number of games with a positive score
	public final int[] entryCursors;
	public final long[] tabStamps;
	public final int[][] rowIds;
	public final short[][] rowFlags;
	public final int[][] cellValues; // [period][game] player's score
	public final int[][][] groupCellValues;
	public final int[][] groupTotals;
	public final int[][] rowLengths;
	public final int[][][] cellIds;
	public final String[][][] cellLabels;
	public final short[][][] cellCodes;
	public final int[][] rowScores;
	public final int[][] rowRanks;
	public final int[][] rowLevels;
	public final int[][] rowVersions;
	public final int[][] rowSelections;
	public final String[][][] rowTexts;
	public final short[][][] rowTextCodes;
	public final int[][][] rowItemValues;
	public final short[][][] rowItemFlags;
	public final int[][][] groupItems;
	public final int[] entryTypes;
	public final int[][] stateValues;
	public final String[][] stateLabels;
	public final short[][] stateCodes;
	public final int[] altEntryTypes;
	public final int[][] altStateValues;
	public final String[][] altStateLabels;
	public final short[][] altStateCodes;
	public final int[][] entryRowValues;
	public final int[] entryRowCounts;
	public final long[][] entryRowKeys;
	public final int[][] groupEntryValues;
	public final long[] entryTimes;
	public final int[][] entryScores;
	public final String[] entryNames;
	public final long[][] stateEntryKeys;
	public final int[][][] stateEntryRows;
	public final int[][] stateEntryValues;
	public final String[] stateNames;
	public final int[] stateCounts;
	public final int[] stateTotals;
	public final int[] tabOffsets;
	public final boolean[] tabEnabled;
	public final int[] tabScroll;
	public final int[] tabSelections;
	public final int[][] tabEntryValues;
	public final long[][] tabEntryKeys;
	public final int[] tabEntryCounts;
	public final int[] tabEntryCursors;
	public final long[] tabEntryStamps;
	public final int[][] tabEntryIndexes;
	public final int[][][] altRowSlots;
	public final int[][] altRowCounts;
	public final int[][] groupCounts;
	public final int[] groupSelections;
	public final int[][] altRowIds;
	public final int[][] altRowStarts;
	public final int[][] altRowEnds;
	public final int[][][] altCellValues;
	public final String[][][] altCellLabels;
	public final short[][][] altCellCodes;
	public final int[][][] altCellIds;
	public final int[][][] altGroupCellValues;
	public final short[][] altRowFlags;
	public final int[][] altRowLengths;
	public final int[][] altRowScores;
	public final int[][] altRowRanks;
	public final int[][] altRowLevels;
	public final int[][] altRowVersions;
	public final int[][] altRowSelections;
	public final short[][][] altRowTextCodes;
	public final String[][][] altRowTexts;
	public final short[][][] altRowItemFlags;
	public final int[][][] altRowItemValues;
	public final int[][][] altGroupItems;
	public final String[] defaultStrings;
	public final int[][] colorPalettes;
	public final RenderSlot deck;
	public final TiledTexture[] flagImages;
	public final PanController animator;
	public final PanController animator2;
	public final PanController completedStacks;
	public boolean visible;
	public boolean enabled;
	public boolean paused;
	public boolean loading;
	public boolean busy;
	public boolean dirty;
	public boolean needsSync;
	public boolean scrolling;
	public boolean dragging;
	public boolean touched;
	public boolean popupVisible;
	public boolean keyMode;
	public boolean soundEnabled;
	public boolean animationsEnabled;
	public int layoutMode;
	public int scrollOffset;
	public int scrollTarget;
	public int selectedIndex;
	public int requestId;
	public String pendingRequest;
	public boolean requestPending;
	public int colorSchemeIndex;
	public int colorVariant;
	public int animFrame;
	public boolean animating;
	public int animStep;
	public boolean effectsEnabled;
	public int elapsedSeconds;
	public boolean gameWon;
	public int moveCount;
	public int cacheSlot;
	public int stockPosition;
	public RenderSlot dragSource;
	public RenderSlot cacheRecord;
	public boolean hasSavedGame;
	public int focusIndex;
	public int hoverIndex;
	public InactiveAdBase parentScreen;
	public boolean initialized;
	public int lastRequestTime;
	public int lastSyncTime;
	public int lastRefreshTime;
	public int lastCheckTime;
	public boolean ready;
	public int errorCode;
	public int errorCount;
	public int retryCount;
	public int pageIndex;
	public boolean hasFacts;
	public boolean canUndo;
	public boolean compactLayout;
	public int bonusLevel;
	public JSONObject teamData;
	public int scrollPos;
	public int linesPerPage;

    public int teamDataSubState;
    public int transitionStartTime;
    public int stateStatsWeekCount;
    public RenderSlot headerSlot;
    public int selectedTab;
    public TiledTexture primaryTexture;
    public TiledTexture secondaryTexture;
    public int graphLevel;
    public int blockedCount;
    public boolean forcedKill;
    public boolean dirty2;
    public RenderSlot footerSlot;
    public final int[][] teamIds;
    public final int[][][] colorTable;
    public final int[][][] glyphPixels;
    public final int[][] altIndexes;
    public final int[] boardSizes;
    public final int[][] cachedPlayers;
    public final String[][] cachedNames;
    public final short[][] cachedRanks;
    public final int[] contributorW1Stats;
    public final int[][] contribStatsAlt;
    public final String[][] contribTextsAlt;
    public final short[][] contribCodesAlt;
    public final int[][] cellOffsets;
    public final int[] statePlrCounts;
    public final long[][] stateBestScores;
    public final int[][] attackTops;
    public final long[] bestScores;
    public final int[] bestRanks;
    public final String[] bestDates;
    public final long[][] stateScores;
    public final int[][][] stateStatTables;
    public final int[][] statePlrCountTables;
    public final String[] axisLabels;
    public final int[] contributorW1Counts;
    public final int[][] contributorTeamIds;
    public final int[][] rowValues;
    public final short[][] rowCodes;
    public final int[][] statValues;
    public boolean alreadyAnimated;
    public int killVersion;
    public String killMessage;
    public int currentStateIndex;
    public int selectedColumn;
    public int selectedRow;
    public int bonusSlot;
    public int teamCount;

    public int teamVersion;
    public int boardWidth;
    public int boardLeft;
    public int boardTop;
    public int boardRefWidth;
    public int panelLeft;
    public int boardRefHeight;
    public int panelTop;
    public int panelWidth;
    public int panelHeight;
    public int screenWidth;
    public boolean dataDirty;
    public boolean pendingSlide;
    public int lastScreenWidth;
    public int displayDensity;
    public TiledTexture decorImage;
    public int layoutBase;
    public TiledTexture boardImage;
    public int screenWidth2;
    public int heightOffsetA;
    public int gapSize;
    public int originX;
    public int originY2;
    public TiledTexture backgroundImage;
    public TiledTexture welcomeWindowImage;
    public TiledTexture portraitWelcomeImage;
    public final Object lock = new Object();
    public final int[][] cardRanks;
    public final int[][][] cellData;
    public final int[][] entryCounts2;
    public final String[][][] labelTexts;
    public final int[][][] cachedScoreValues;
    public final String[][][] cachedPlayerNames;
    public final int[][][] cachedPlayerRanks;
    public final int[][][] cachedScoreDetails;
    public final short[][] ghostKeys;
    public final int[][] boardBestScores;
    public boolean loaded;
    public boolean active2;
    public boolean isVisible;
    public int colIndex;
    public int highLevelLimit;
    public boolean fullLayout;
    public int columnCount;

    public int dailyStamp;
    public int playerCount;
    public TiledTexture pillFill;
    public TiledTexture pillStroke;
    public TiledTexture rowStroke;
    public int layoutScale;
    public TiledTexture rowFill;
    public TiledTexture backgroundImage2;
    public int dailyStampDelta;
    public int altScoringType;
    public TiledTexture decor30;
    public final int[] coordinates = new int[2];
    public final int[][] bestScores2;
    public final int[][] winProbabilities;
    public final int[] coordinates2;
    /**
     * Indexed by columnIndex. A true entry changes the empty-board message from posting a score to
     * coming back later.
     */
    public final boolean[] boardHasScores;  // [period] whether any game has a stored score
    public final int[][] playedCounts;
    public final int[][][] frameData;
    public final int[][] colOffsets;
    public final int[][] boardOrder;        // [period][row] game shown in that row
    public final int[][] columnOffsets;     // [period][game] "top N %" value
    public final int[][] playerDisplayScores; // [period][game] player's world rank
    public final int[][] boardEntryCounts;  // [period][game] number of cached leaderboard entries
    public final int[][] bestScores3;
    public final String[][][] altLabels;
    public boolean enabled2;
    public int columnIndex;                 // 0 = daily, 1 = weekly
    public int colorSet;

    public boolean showPrevious;
    public RenderSlot buttonLeft;
    public RenderSlot allTimeBestLayout;
    public RenderSlot buttonUp;
    public RenderSlot buttonDown;
    public final int[][][] cardSuits;
    public final int[][][] layoutTable;
    public boolean loaded2;
    public int elapsedStamp;
    public int rateLimitStart;
    public int lastIntermediateTime;
    public int lastPreviousTime;
    public int boardId;

    public int avatarLoadCount;
    public int dailyResetTime;
    public TiledTexture ridged_rectangle_rgb_fill;
    public TiledTexture ridged_rectangle_rgb_stroke;
    public TiledTexture row_box_top_fill_color;
    public TiledTexture row_box_top_highlight_color;
    public TiledTexture fingers2;
    public TiledTexture fingers3;
    public TiledTexture row_box_top_fill;
    public TiledTexture row_box_top_stroke;
    public TiledTexture sticker_card_back;
    public int mouseOverScore;
    public long last_player_id;
    public final int[][][] detailScores;
    public final short[][][] idTable;
    public final String[][][] altLabelTexts;
    public final short[][][] altLabelFlags;
    public final int[][][] altScores;
    public final short[][][] altLabelRanks;
    public final int[][][] altDetailScores;
    public final int[] bitmasks;
    public final short[][][] scoreFlags;
    public final short[][][] altRanks;
    public final short[][][] altFlags;
    public final int[][][] altTimes;
    public final int[][][] cachedAltScoreDetails;
    public final PanController panController2;
    public boolean active;

    public TiledTexture frameOuter;
    // Tab fill texture.
    public TiledTexture dailyTabFill;
    // Tab stroke texture.
    public TiledTexture weeklyTabFill;
    public int animTick;
    public int contentHeight;
    public int dragOffset;
    public TiledTexture bannerWide;
    public boolean active3;
    public int secSinceLastWeek;
    public JSONObject jsonData;

    public TiledTexture buttonStrokeSprite;
    public TiledTexture buttonFillSprite;
    public int scrollPhase;
    public int selectedRowIndex;
    public TiledTexture playerImage;
    public TiledTexture ribbon1Sprite;
    public TiledTexture ribbon2Sprite;
    public TiledTexture rankImage;
    public TiledTexture ribbonOtherSprite;
    public long lastKey;
    public final int[] bounds = new int[2];
    public final long[][] friendRankAlt;
    public final short[][][] shortCells;
    public boolean isPaused;

    public int baseY;
    public int index;
    public int animState;
    public int attackPeriod;
    public int frameStartMillis;

    public TiledTexture highlightSprite;

    public TiledTexture outsideFillImage;

    public int animStartMillis;

    public TiledTexture frameStroke;
    public TiledTexture frameFill;

    public int lastAnimTick;

    // Timestamp in seconds that the countdown is measured from
    public int lastUpdateTime;
    public int frameCounter; // 0=team, 1=world, 2=friend
    public TiledTexture decor25;
    public TiledTexture decor26;
    public TiledTexture decor27;
    public TiledTexture decor28;
    public TiledTexture decor29;
    public TiledTexture decor31;
    public TiledTexture decor32;
    public final TiledTexture[] iconSprites;
    public int countdownSeconds;

  public int bestRankSlot;
  public int worldPercentile;
  public int friendCount;
  public boolean rankHidden;
  public int animStartTime;
  public int leftMargin;
  public int originY;
  /**
   * Zoom applied at the start of drawLeaderboard, kept from the previous frame's rank-text layout.
   */
  public int lastZoom;
  public int animTime;
  /**
   * -1 means not started. It is set to 0, then advanced by elapsed2 once rewardStep reaches 2.
   */
  public int animTimer;
  public int worldPlayerCount;
  public TiledTexture leaderboardTopImage;
  public TiledTexture botLoggedOutImage;
  public TiledTexture botLoggedInImage;
  public TiledTexture landscapeLoggedOutImage;
  public TiledTexture landscapeLoggedInImage;
  public TiledTexture infoButtonImage;
  public TiledTexture facebookButtonImage;
  public TiledTexture bulletImage;
  public boolean animateWorldRank;
  public boolean rankChanged;
  public final short[][] shortTable;
  public final int[][][] scoreTable;
  public final int[][][] rankTable;
  public final int[][] friendCombos;
  public final int[][] rankRows;
  public final int[][][] countTable;
  public final int[][] scoreRows;
  public final int[][] countRows;
  public final short[][] shortRows;
  public boolean open;
  public boolean hidden;
  public boolean selected;
  public int frame;
  public int cursor;

    public TiledTexture lineSeries1Image;
    public TiledTexture fillBarImage;
    public TiledTexture fillBarStrokeImage;
    public TiledTexture innerFrameFill;
    public TiledTexture innerFrameStroke;
    public TiledTexture detailOpen;
    public TiledTexture detailClose;
    public TiledTexture detailFill;
    public TiledTexture detailStroke;
    public TiledTexture darkButtonImage;
    public TiledTexture facebookButtonImageB;
    public RenderSlot firstRecord;
    public TiledTexture wallpaperPatternImage;
    public TiledTexture pointSeries0Image;
    public TiledTexture pointSeries1Image;
    public TiledTexture lineSeries0Image;
    public final int[][][] layoutTables;
    public final int[][] layoutRows;
    public final String[] requestTo;
    public boolean waitingForRequests;
    public boolean screenUpdateDisabled;
    public boolean dataInvalidated;
    public boolean needsProfile;
    public int numPendingRequests;
    public boolean animsLoaded;
    public boolean assetsLoaded;
    public int numRequestsDone;

    public TiledTexture avatarSprite;
    public TiledTexture bannerImageB;
    public int pendingIndex;
    public int animStartTime2;
    public int selectedTeamIndex;
    public int panelFlags;
    public int hintSlot;
    public int flingState;
    // Asset textures
    public TiledTexture cornerSprite;
    public TiledTexture congratsRangeImage;
    public TiledTexture bannerImage;
    public final int[][] cardFaceUp;
    public final int[][] altNameCounts;
    public final int[][] friendCounts;
    public final int[] bestIndex;
    public final int[][] friendCounts2;
    public final int[][] rankTableD;
    public boolean autoPlay;
    public int bestComboIndex;
    public boolean hasPendingIdList;
    public int contributorCount;
    public int rowOffset;

    public int                   teamTabTimer;
    public int                   worldwideTabTimer;
    public int                   friendsTabTimer;
    public TiledTexture          currentFriend;
    public TiledTexture          teamButtonImage;
    public TiledTexture          worldwideButtonImage;
    public TiledTexture          worldwideButtonImage2;
    public TiledTexture          altImage;
    public TiledTexture          friendsButtonImage;
    public TiledTexture          flagStrokeImage;
    public TiledTexture          leftArrowSprite;
    public TiledTexture          highlightImage;
    public boolean               running;
    public int                   prevRow;

  public int lastOffset;
  public int pendingScore;
  public int pendingBonus;
  public int flashTimerA;
  public TiledTexture actionButtonImage;
  public int flashTimerB;
  public TiledTexture dividerImage;
  public int rankYCache;
  public TiledTexture cornerSpriteBAlt;
  public boolean altPromptEnabled;
  public boolean altPromptDismissed;
  public boolean promptDismissed;
  public final int[] scoreCounts;
  public boolean promptEnabled;
  public AsyncRequest dataLoadState;
  public int allGamesRank;

	public int adjustedRank;
	// Per team state (5), the teams ahead of the selected team: by total score (secondaryMarks)
	// and by score per player (primaryMarks). SpiderScreen fills them when a team slot is opened.
	public final int[] secondaryMarks = new int[5];
	public final int[] primaryMarks = new int[5];
	public int panelState;
	public int panelMode;
	public TiledTexture spareImage;
	public TiledTexture extraImage;
	public int panelCounter;
	public TiledTexture infoButtonImage2;
	public int factIndex;
	/**
	 * Each of these has two slots, indexed as in drawTeamInfo: 0 when showing previous results, 1
	 * for current.
	 */
	public final int[] cursorIndex = new int[2];
	public final long[] cursorKeys = new long[2];
	public final int[][] scoreGrid;
	public Layout mainLayout;

    public TiledTexture panelTexture;
    public TiledTexture overlayTexture;
    public final int[][] bestWeekTypeScores;
    public final int[][][] weeklyScoreHistory;
    public final int[][][] weeklyRankHistory;
    public final int[][] contribStats;
    public final String[][] contributorImageIDs;
    public final short[][] contributorIDs;
    public final int[][] contribStatsRandom;
    public final short[][] contributorIDsRandom;
    public final int[][] currentStats;
    public final int[][] previousStats;
    public boolean needsRefresh;
    public int weekTypeMax;

    public TiledTexture infoButtonTexture;

    public TiledTexture pointSeries0Texture;

    public TiledTexture pointSeries1Texture;

    public TiledTexture lineSeries0Texture;

    public TiledTexture lineSeries1Texture;

    public TiledTexture auxTexture;

    public TiledTexture fillbarFillTexture;

    public TiledTexture fillbarStrokeTexture;

    /**
     * Number of trailing graph entries to show, from 0 to 5. Older entries are skipped by both the
     * line loop and the point loop.
     */
    public int graphPointCount;

    public final int[][][] valueTable;

    /**
     * Indexed [team 0..2][day]. Only column dayCount - 1 is read, so dayCount must be at least 1.
     */
    public final int[][] topFinishes;

    /**
     * Index 0 is the newest entry and is drawn rightmost. At least five entries are read whatever
     * graphPointCount says.
     */
    public final int[] series1Values;

    public final int[] series0Values;

    public int dayCount;

    public RenderSlot layoutSlot;

    /**
     * The clip rectangle restored after a short fill bar, so it must hold the caller's clip before
     * drawing.
     */
    public int clipX;

    public int clipY;

    public int clipWidth;

    public int clipHeight;

    public int layoutHeight;
    public int contentHeight2;

    /**
     * Read as baseScores[columnIndex][colIndex]. cellData uses the same indexing.
     */
    public final int[][] baseScores;
    public final int[][][] cellGrids;
    public final int[][] counts;

    public TiledTexture timerPill;
    public int modeChangeTime;
    public int stateRestoreTime;
    public int bestFriendRank;
    public boolean exitPopupShown;
    public TiledTexture cellStroke;
    public int displayState;
    public boolean dailyPending;
    public boolean actionPending;
    /**
     * Indexed by column, then board. Positive entries are used as indexes for flingState.
     */
    public final short[][] fontGlyphs;
    public final long[] bestKey;
    public final int[][] cellValues2;
    public boolean reloadPending;
    public boolean friendsReloadRequested;
    public int currentMode;
    public int previousMode;
    public boolean reloadRequested;
    public int blendStartMillis;
    public int worldStamp;
    public int weeklyStamp;
    public int boardLimit;

    public int rowCount;
    public int redoStack;
    public int timerAInc;
    public int badgeCount;
    public int errorTimer;
    public int tabView;
    public TiledTexture headerImage;
    public TiledTexture footerImage;
    public int requestState;
    public TiledTexture rowImage;
    public int requestTimer;
    public boolean onError;
    public int baseHeight;
    public boolean closeRequested;
    public boolean layoutDirty;
    public boolean teamRevealed;
    public TiledTexture worldTitleImage;
    public boolean timeDelta;
    public TiledTexture teamTitleImage;
    public boolean tabLabelView;
    public TiledTexture friendsTitleImage;
    public TiledTexture friendsIconImage;
    public TiledTexture welcomeBannerImage;
    public final int[][] teamScores = new int[2][16];
    public final long[] teamTotals;
    public final int[][][] rankCells;
    public final int[][][] scoreCells;
    public final int[] pageOffsets;
    public final long[][] rankScores;
    public final int[] rankCounts;
    public final int[][] percentiles = new int[2][17];
    public final int[] teamRanks = new int[2];
    public final String[][][] playerNames;
    public final int[][] worldRanks = new int[2][17];
    public final short[][] friendRanks = new short[2][17];
    public final String[][][] countryCodes;
    public boolean friendsMode;
    public int idleTime;
    public int activeBoard;
    public int state;
    public int welcomeShownCount;
    public int checkTimerA;
    public boolean showWelcome;

    public int attackCooldown;
    public RenderSlot firstRecord2;
    public TiledTexture flagImage;
    public int graphRank;
    public boolean menuAlreadySent;
    public final PanController byteBuffer = new PanController();
    public final long[] entryKeyCursor;
    public final int[][][] winFlags;
    public final int[][] screenPositionIds;
    public final int[] bestCursor;
    public final int[][] nameVersions;
    public final int[][] altIds;
    public final String[] pendingIds;
    public boolean friendsChanged;
    public boolean teamsReady;
    public boolean scoresReady;
    public boolean pendingRefresh;
    public int selectedTeam;

    public final int[][] bestIndexes;
    public final short[][][] altRankValues;
    public final int[][][] klondikeAltScores;
    public final int[][][] friendCoords;
    public final int[][] ghostCoords;
    public int innerWidth;
    public final byte[] flags = new byte[3];

    private static final int ANIM_OPEN_MS = 150;
    private static final int ANIM_HOLD_MS = 300;
    private static final int ANIM_MAX_FPS = 16;
    /**
     * 16384 is 1.0 in the Q14 fixed point used for zoom, scales and ratios throughout this class.
     */
    private static final int ANIM_SCALE_BASE = 16384;
    public int maxFriends;
    public int maxTopScores;
    public int animBaseTime;
    public boolean closing;
    public TiledTexture panelSprite;
    public int clipTop;
    public TiledTexture iconSprite;
    public int overlayMode;
    public TiledTexture overlaySprite;
    public int scaledViewX;
    public int scaledViewY;
    public int scaledViewWidth;
    public int scaledViewHeight;
    public final int[] teamInts = new int[3];
    public final int[] fbLeaderboardRequestStatus;
    public final TiledTexture[] sprites;
    public boolean flag2;
    public boolean shown;
    public boolean pending;
    public int lastDrawTick;
    public boolean flag5;
    public int lastGraphLevelKey;
    public int lastGraphRankKey;

    public int adaptiveRate;
    /**
     * Flat friend-rank slot, side * 17 + row, so 0..33 across the two sides.
     */
    public int bestRankIndex;
    /**
     * Same side * 17 + row encoding as bestRankIndex; computeBestSlots falls back to 2 when
     * nothing qualifies.
     */
    public int bestTeamSlot;
    public int bestComboSlot;
    public int bestTeamValue;
    public int totalFriendCount;
    public int weekTimerStart;
    public int updateLimit;
    public boolean tryAgainSelected;
    public int lastTeamId;
    public int rivalrySnapshot;
    public int lastBestValue;
    /** Best team slot of the last pick, packed as {@code (side << 16) | (slot + 1)}. */
    public int slotKeyPacked;
    /** Team state and best entry count of the last pick, packed as {@code (count << 16) | state}. */
    public int teamKeyPacked;
    /** Best combo slot of the last pick, packed as {@code (combo << 16) | (slot + 1)}. */
    public int rankKeyPacked;
    public int totalEntryCount;
    public boolean blocked;
    public boolean inputLocked;
    public boolean blockInput;
    public boolean showSettings;
    public boolean rateLimited;
    public long requestTime;
    public final PanController panController = new PanController();
    public final long[] paginationKeys = new long[2];
    public final int[][][] cardBackColors;
    public final int[][] friendRankValues;
    public final int[][] probPacked;
    public final int[][] lastCardSlot;
    public final int[][] botCardIds;
    public boolean dirtyFlag;
    public boolean pauseDelay;
    public boolean hasRankedFriend;
    public boolean interactionState;
    public boolean canUndoFlag;
    public int lastMinuteSync;
    public int probNext;

    public int userRankDaily;
    public int userRankWeekly;
    public TiledTexture selfEntry;

	/**
	 * All tables are fixed-size: 2 per tab, 17 rows, 15 cells, 23 row slots, 3 groups, 128 entries
	 * and 5 states. Any index outside these bounds throws ArrayIndexOutOfBoundsException, because
	 * nothing here grows.
	 */
	public LeaderboardScreen() {
		// The loops below use the literal bounds 2, 17, 15, 3, 128, 5 and 2048, not the array
		// lengths. Resizing a dimension here also requires changing the matching loop bound.
		rowCounts = new int[2][17];
		rowSlots = new int[2][17][23];
		rowStarts = new int[2][17];
		rowEnds = new int[2][17];
		tabCounts = new int[2];
		entryKeys = new long[2][128];
		entryValues = new int[2][128];
		entryIndexes = new int[2][128];
		entryCounts = new int[2];
		entryCursors = new int[2];
		tabStamps = new long[2];
		rowIds = new int[2][17];
		rowFlags = new short[2][17];
		cellValues = new int[2][17];
		groupCellValues = new int[2][3][15];
		// groupTotals has no tab dimension, unlike groupCellValues. Both tabs share its 3 x 15
		// values.
		groupTotals = new int[3][15];
		rowLengths = new int[2][17];
		cellIds = new int[2][17][15];
		cellLabels = new String[2][17][15];
		cellCodes = new short[2][17][15];
		rowScores = new int[2][17];
		rowRanks = new int[2][17];
		rowLevels = new int[2][17];
		rowVersions = new int[2][17];
		rowSelections = new int[2][17];
		// Only the outer two levels are allocated. Each row's inner array stays null until it is
		// assigned, so readers must check for null before indexing.
		rowTexts = new String[2][17][];
		rowTextCodes = new short[2][17][];
		rowItemValues = new int[2][17][];
		rowItemFlags = new short[2][17][];
		groupItems = new int[2][3][];
		entryTypes = new int[128];
		stateValues = new int[128][5];
		stateLabels = new String[128][5];
		stateCodes = new short[128][5];
		altEntryTypes = new int[128];
		altStateValues = new int[128][5];
		altStateLabels = new String[128][5];
		altStateCodes = new short[128][5];
		entryRowValues = new int[128][17];
		entryRowCounts = new int[128];
		entryRowKeys = new long[128][17];
		groupEntryValues = new int[3][128];
		entryTimes = new long[128];
		entryScores = new int[2][17];
		entryNames = new String[128];
		stateEntryKeys = new long[5][128];
		stateEntryRows = new int[5][128][17];
		stateEntryValues = new int[5][128];
		stateNames = new String[5];
		stateCounts = new int[5];
		stateTotals = new int[5];
		tabOffsets = new int[2];
		tabEnabled = new boolean[2];
		tabScroll = new int[2];
		tabSelections = new int[2];
		tabEntryValues = new int[2][128];
		tabEntryKeys = new long[2][128];
		tabEntryCounts = new int[2];
		tabEntryCursors = new int[2];
		tabEntryStamps = new long[2];
		tabEntryIndexes = new int[2][128];
		// Each alt array has the same shape as its counterpart without the prefix. A dimension
		// change made to one needs the same change in its pair.
		altRowSlots = new int[2][17][23];
		altRowCounts = new int[2][17];
		groupCounts = new int[2][3];
		groupSelections = new int[2];
		altRowIds = new int[2][17];
		altRowStarts = new int[2][17];
		altRowEnds = new int[2][17];
		altCellValues = new int[2][17][15];
		altCellLabels = new String[2][17][15];
		altCellCodes = new short[2][17][15];
		altCellIds = new int[2][17][15];
		altGroupCellValues = new int[2][3][15];
		altRowFlags = new short[2][17];
		altRowLengths = new int[2][17];
		altRowScores = new int[2][17];
		altRowRanks = new int[2][17];
		altRowLevels = new int[2][17];
		altRowVersions = new int[2][17];
		altRowSelections = new int[2][17];
		altRowTextCodes = new short[2][17][];
		altRowTexts = new String[2][17][];
		altRowItemFlags = new short[2][17][];
		altRowItemValues = new int[2][17][];
		altGroupItems = new int[2][3][];
		// Team tables: one slot per team. highLevelLimit comes from team.bin, and the loaders
		// stop at 128 teams (slot < 128), so 128 is the cap here as for the entry tables.
		teamIds = new int[2][128];
		contributorTeamIds = new int[2][128];
		friendRankAlt = new long[2][128];
		contributorW1Counts = new int[2];
		boardSizes = new int[128];
		contributorW1Stats = new int[128];
		cachedPlayers = new int[128][5];
		cachedNames = new String[128][5];
		cachedRanks = new short[128][5];
		contribStatsAlt = new int[128][5];
		contribTextsAlt = new String[128][5];
		contribCodesAlt = new short[128][5];
		cellOffsets = new int[128][17];
		stateBestScores = new long[128][17];
		statePlrCounts = new int[128];
		attackTops = new int[3][128];
		bestScores = new long[128];
		bestRanks = new int[128];
		bestDates = new String[128];
		axisLabels = new String[5];
		stateScores = new long[5][128];
		stateStatTables = new int[5][128][17];
		statePlrCountTables = new int[5][128];
		rowValues = new int[128][5];
		rowCodes = new short[128][5];
		currentStats = new int[128][5];
		previousStats = new int[128][5];
		teamTotals = new long[128];
		// World lists: [period][board][entry]. Entries are inserted up to the array length
		// (listCapacity in loadNeighbors), and the cached lists need boardEntryCounts + 1 slots.
		cardRanks = new int[2][17];
		cellData = new int[2][17][128];
		glyphPixels = new int[2][17][128];
		labelTexts = new String[2][17][128];
		idTable = new short[2][17][128];
		colorTable = new int[2][3][128];
		detailScores = new int[2][3][128];
		altDetailScores = new int[2][3][128];
		cachedAltScoreDetails = new int[2][3][128];
		entryCounts2 = new int[2][17];
		cachedScoreValues = new int[2][17][128];
		cachedPlayerNames = new String[2][17][128];
		cachedPlayerRanks = new int[2][17][128];
		scoreFlags = new short[2][17][128];
		altLabelRanks = new short[2][17][128];
		cachedScoreDetails = new int[2][3][128];
		boardEntryCounts = new int[2][17];
		boardBestScores = new int[2][17];
		ghostKeys = new short[2][17];
		fontGlyphs = new short[2][17];
		counts = new int[2][17];
		ghostCoords = new int[3][128];
		cardSuits = new int[2][17][23];
		frameData = new int[2][17][23];
		// Per-board values; the ones also indexed by a team id (curState - 1, ghost targets up
		// to highLevelLimit) or by a list row take 128.
		bestScores2 = new int[2][128];
		playedCounts = new int[2][128];
		baseScores = new int[2][128];
		columnOffsets = new int[2][128];
		winProbabilities = new int[2][17];
		boardHasScores = new boolean[2];
		colOffsets = new int[2][17];
		boardOrder = new int[2][17];
		playerDisplayScores = new int[2][17];
		bestScores3 = new int[2][17];
		cardFaceUp = new int[2][17];
		friendCombos = new int[2][17];
		friendRankValues = new int[2][17];
		// Friend lists: the inner arrays are allocated by loadFriends to the loaded counts.
		altLabels = new String[2][17][];
		altLabelTexts = new String[2][17][];
		altLabelFlags = new short[2][17][];
		altScores = new int[2][17][];
		altRanks = new short[2][17][];
		altFlags = new short[2][17][];
		altTimes = new int[2][17][];
		altRankValues = new short[2][17][];
		klondikeAltScores = new int[2][3][];
		friendCoords = new int[2][3][];
		altIndexes = new int[2][17];
		bestIndexes = new int[2][17];
		altNameCounts = new int[2][17];
		friendCounts = new int[2][17];
		friendCounts2 = new int[2][17];
		rankTableD = new int[2][17];
		scoreCounts = new int[2];
		bitmasks = new int[2];
		entryKeyCursor = new long[2];
		bestCursor = new int[2];
		bestIndex = new int[2];
		bestKey = new long[2];
		// resolveNameStrings queues at most 511 unknown ids.
		pendingIds = new String[511];
		requestTo = new String[128];
		// Team details: five weeks of graph values; three finish tiers per day.
		series0Values = new int[5];
		series1Values = new int[5];
		topFinishes = new int[3][7];
		// Week-type tables are read at weekTypeMax - 1 with five contributor rows.
		bestWeekTypeScores = new int[2][17];
		contribStats = new int[17][5];
		contributorImageIDs = new String[17][5];
		contributorIDs = new short[17][5];
		contribStatsRandom = new int[17][5];
		contributorIDsRandom = new short[17][5];
		weeklyScoreHistory = new int[5][128][17];
		weeklyRankHistory = new int[5][128][17];
		// Tables with no reader yet, shaped by the same conventions.
		coordinates2 = new int[2];
		layoutTable = new int[2][17][23];
		layoutTables = new int[2][17][23];
		layoutRows = new int[2][17];
		shortCells = new short[2][17][128];
		shortTable = new short[2][17];
		scoreTable = new int[2][17][128];
		rankTable = new int[2][17][128];
		countTable = new int[2][17][128];
		rankRows = new int[2][17];
		scoreRows = new int[2][17];
		countRows = new int[2][17];
		shortRows = new short[2][17];
		scoreGrid = new int[2][17];
		valueTable = new int[2][17][128];
		cellGrids = new int[2][17][128];
		cellValues2 = new int[2][17];
		rankCells = new int[2][17][128];
		scoreCells = new int[2][17][128];
		pageOffsets = new int[2];
		rankScores = new long[2][128];
		rankCounts = new int[2];
		playerNames = new String[2][17][128];
		countryCodes = new String[2][17][128];
		winFlags = new int[2][17][128];
		screenPositionIds = new int[2][17];
		nameVersions = new int[2][17];
		altIds = new int[2][17];
		fbLeaderboardRequestStatus = new int[2];
		cardBackColors = new int[2][17][128];
		probPacked = new int[2][17];
		lastCardSlot = new int[2][17];
		botCardIds = new int[2][17];
		iconSprites = new TiledTexture[128];
		sprites = new TiledTexture[128];
		defaultStrings = new String[2048];
		colorPalettes = new int[3][44];
		// getInterpolatedStat blends colours between rows of this table and reads columns up to
		// 43, so it is the colour palette table filled in below, not a separate array.
		statValues = colorPalettes;
		deck = new RenderSlot();
		// This array has one slot per entry, matching the 128 used by the entry tables.
		flagImages = new TiledTexture[128];
		animator = new PanController();
		animator2 = new PanController();
		completedStacks = new PanController();
		panController2 = new PanController();
		visible = true;
		enabled = true;
		paused = false;
		loading = false;
		busy = false;
		dirty = false;
		needsSync = false;
		scrolling = false;
		dragging = false;
		touched = false;
		popupVisible = false;
		keyMode = false;
		soundEnabled = true;
		animationsEnabled = true;
		layoutMode = 2;
		scrollOffset = 0;
		scrollTarget = 0;
		selectedIndex = 0;
		requestId = 0;
		pendingRequest = null;
		requestPending = false;
		// Row arrays, group arrays and selections are set to empty or zero for both tabs. This is
		// the start state that later code builds on.
		for (int tab = 0; tab < 2; tab++) {
			for (int row = 0; row < 17; row++) {
				for (int cell = 0; cell < 15; cell++) {
					cellLabels[tab][row][cell] = null;
				}
				rowLengths[tab][row] = 0;
				rowScores[tab][row] = 0;
				altRowCounts[tab][row] = 0;
				rowItemValues[tab][row] = null;
				rowTextCodes[tab][row] = null;
				rowTexts[tab][row] = null;
				rowItemFlags[tab][row] = null;
				rowRanks[tab][row] = 0;
				altRowItemValues[tab][row] = null;
				altRowItemFlags[tab][row] = null;
				altRowTexts[tab][row] = null;
				altRowTextCodes[tab][row] = null;
				altRowRanks[tab][row] = 0;
			}
			for (int group = 0; group < 3; group++) {
				groupItems[tab][group] = null;
				altGroupItems[tab][group] = null;
			}
			groupSelections[tab] = 0;
			tabSelections[tab] = 0;
		}
		// Three colour schemes of 44 RGB values each
		int[] firstPalette = colorPalettes[0];
		// Values are 24-bit 0xRRGGBB with no alpha byte. 16777215 is 0xFFFFFF, and all three
		// palettes start with it.
		firstPalette[0] = 16777215;
		firstPalette[1] = 7293470;
		firstPalette[2] = 5912077;
		firstPalette[3] = 16505708;
		firstPalette[4] = 11561486;
		firstPalette[5] = 10836224;
		firstPalette[6] = 16708282;
		firstPalette[7] = 12614454;
		firstPalette[8] = 14716959;
		firstPalette[9] = 15840608;
		firstPalette[10] = 10248744;
		firstPalette[11] = 15854520;
		firstPalette[12] = 15710770;
		firstPalette[13] = 16037915;
		firstPalette[14] = 6437128;
		firstPalette[15] = 16505708;
		firstPalette[16] = 9785345;
		firstPalette[17] = 14262801;
		firstPalette[18] = 15449411;
		firstPalette[19] = 9777665;
		firstPalette[20] = 15122269;
		firstPalette[21] = 9649152;
		firstPalette[22] = 7676694;
		firstPalette[23] = 12614454;
		firstPalette[24] = 12614454;
		firstPalette[25] = 16691524;
		firstPalette[26] = 13795857;
		firstPalette[27] = 16747326;
		firstPalette[28] = 12415001;
		firstPalette[29] = 13953510;
		firstPalette[30] = 9353118;
		firstPalette[31] = 4875359;
		firstPalette[32] = 10270129;
		firstPalette[33] = 16577767;
		firstPalette[34] = 15382580;
		firstPalette[35] = 9785345;
		firstPalette[36] = 16505708;
		firstPalette[37] = 12614454;
		firstPalette[38] = 4530437;
		firstPalette[39] = 12281641;
		firstPalette[40] = 4593933;
		firstPalette[41] = 5911080;
		firstPalette[42] = 11698432;
		firstPalette[43] = 0;
		// Only indices 0 to 38 are assigned in this palette. Indices 39 to 43 keep the array
		// default of 0, the same value as the explicit zeros in the third palette.
		int[] secondPalette = colorPalettes[1];
		secondPalette[0] = 16777215;
		secondPalette[1] = 6370593;
		secondPalette[2] = 4268050;
		secondPalette[3] = 16626064;
		secondPalette[4] = 11481359;
		secondPalette[5] = 10957610;
		secondPalette[6] = 16765371;
		secondPalette[7] = 13714462;
		secondPalette[8] = 14837054;
		secondPalette[9] = 15638149;
		secondPalette[10] = 11882805;
		secondPalette[11] = 16770246;
		secondPalette[12] = 16752517;
		secondPalette[13] = 16758937;
		secondPalette[14] = 6437128;
		secondPalette[15] = 0;
		secondPalette[16] = 15418391;
		secondPalette[17] = 16747346;
		secondPalette[18] = 0;
		secondPalette[19] = 0;
		secondPalette[20] = 16759688;
		secondPalette[21] = 9441551;
		secondPalette[22] = 4797747;
		secondPalette[23] = 15365976;
		secondPalette[24] = 10953728;
		secondPalette[25] = 0;
		secondPalette[26] = 0;
		secondPalette[27] = 0;
		secondPalette[28] = 0;
		secondPalette[29] = 13953510;
		secondPalette[30] = 9353118;
		secondPalette[31] = 4875359;
		secondPalette[32] = 10270129;
		secondPalette[33] = 16577767;
		secondPalette[34] = 16339212;
		secondPalette[35] = 8785670;
		secondPalette[36] = 16758937;
		secondPalette[37] = 16673615;
		secondPalette[38] = 4530437;
		// This palette assigns all 44 indices, including the zeros. Index 43 is its only nonzero
		// entry past 37.
		int[] thirdPalette = colorPalettes[2];
		thirdPalette[0] = 16777215;
		thirdPalette[1] = 5837583;
		thirdPalette[2] = 3538944;
		thirdPalette[3] = 16358549;
		thirdPalette[4] = 12796218;
		thirdPalette[5] = 7677988;
		thirdPalette[6] = 16765639;
		thirdPalette[7] = 11287349;
		thirdPalette[8] = 14635594;
		thirdPalette[9] = 15566207;
		thirdPalette[10] = 9775909;
		thirdPalette[11] = 16773099;
		thirdPalette[12] = 14773093;
		thirdPalette[13] = 16226451;
		thirdPalette[14] = 6433288;
		thirdPalette[15] = 0;
		thirdPalette[16] = 11541267;
		thirdPalette[17] = 12796218;
		thirdPalette[18] = 0;
		thirdPalette[19] = 0;
		thirdPalette[20] = 15823724;
		thirdPalette[21] = 9177094;
		thirdPalette[22] = 7676694;
		thirdPalette[23] = 12936030;
		thirdPalette[24] = 9775909;
		thirdPalette[25] = 0;
		thirdPalette[26] = 0;
		thirdPalette[27] = 0;
		thirdPalette[28] = 0;
		thirdPalette[29] = 13953510;
		thirdPalette[30] = 9353118;
		thirdPalette[31] = 4875359;
		thirdPalette[32] = 10270129;
		thirdPalette[33] = 16577767;
		thirdPalette[34] = 15472650;
		thirdPalette[35] = 7995392;
		thirdPalette[36] = 16695988;
		thirdPalette[37] = 12796218;
		thirdPalette[38] = 0;
		thirdPalette[39] = 0;
		thirdPalette[40] = 0;
		thirdPalette[41] = 0;
		thirdPalette[42] = 0;
		thirdPalette[43] = 2625794;
		colorSchemeIndex = 0;
		colorVariant = 0;
		animFrame = 0;
		animating = false;
		animStep = 0;
		effectsEnabled = true;
		elapsedSeconds = 0;
		gameWon = false;
		moveCount = 0;
		// cacheSlot, focusIndex and hoverIndex start at -1. Because -1 lies outside every valid
		// index range, it cannot be confused with slot 0.
		cacheSlot = -1;
		stockPosition = 0;
		dragSource = null;
		cacheRecord = null;
		hasSavedGame = false;
		focusIndex = -1;
		hoverIndex = -1;
		parentScreen = null;
		initialized = false;
		// Timestamps start three minutes in the past
		int now = (int) (System.currentTimeMillis() / 1000L) - 180;
		lastRequestTime = now;
		lastSyncTime = now;
		lastRefreshTime = now;
		lastCheckTime = now;
		// This writes shared state on the static game object, so GS60_Android_Main.game must be
		// set before this screen is constructed. Each new LeaderboardScreen resets syncState to 0
		// for every holder of that object.
		GS60_Android_Main.game.syncState = 0;
		ready = false;
		errorCode = 0;
		errorCount = 0;
		retryCount = 0;
		pageIndex = 0;
		hasFacts = false;
		canUndo = false;
		compactLayout = false;
		bonusLevel = 0;
		teamData = null;
		// This second pass over tabs and rows touches fields the first pass did not. The two
		// passes set disjoint fields, so their order does not matter.
		for (int tab = 0; tab < 2; tab++) {
			for (int row = 0; row < 17; row++) {
				altRowLengths[tab][row] = 0;
				for (int cell = 0; cell < 15; cell++) {
					altCellLabels[tab][row][cell] = null;
				}
				// rowFlags and rowSelections start at -1, not the 0 used by the other per-row
				// arrays. A stored 0 therefore stays distinguishable from a row that was never
				// set.
				rowFlags[tab][row] = -1;
				rowSelections[tab][row] = -1;
			}
		}
		// The loop bound of 128 must match entryNames and the first dimension of both state label
		// tables. The bound of 5 must match their second dimension.
		for (int entry = 0; entry < 128; entry++) {
			for (int state = 0; state < 5; state++) {
				stateLabels[entry][state] = null;
				altStateLabels[entry][state] = null;
			}
			entryNames[entry] = null;
		}
		// The bound of 2048 must stay equal to the length of defaultStrings.
		for (int index = 0; index < 2048; index++) {
			defaultStrings[index] = null;
		}
		for (int state = 0; state < 5; state++) {
			stateNames[state] = null;
		}
		scrollPos = 0;
		linesPerPage = 0;
	}

/**
 * Most loaders overwrite only the entries whose keys appear in the response, so absent keys leave
 * previous values in place.
 */

    public static void appendAuthParams(StringBuffer newBuf) {
        newBuf.append("&blacklisted=");
        newBuf.append(GS60_Android_Main.game.deckType);
        newBuf.append("&lb_pw=LEADERBOARD_PASSWORD");
    }

    public static void appendTeamParams(StringBuffer newBuf) {
        newBuf.append("&team=");
        newBuf.append(GS60_Android_Main.game.curState);
        // team_update=1 is sent only while the overflow flag is set.
        if (GS60_Android_Main.game.curStateOverflow) {
            newBuf.append("&team_update=1");
        }
    }

    // Values of ten billion or more are shown in billions with up to three decimals.
    public static void appendScore(StringBuffer newBuf, long score) {
        int part;
        if (score >= 10000000000L) {
            // Example: 12,345,678,901 gives 12, then 345,678,901 / 1,000,000 = 345, so "12.345B";
            // 10,050,000,000 gives "10.050B" through the zero padding, and 10,000,999,999 gives
            // "10B" because the decimals are truncated, not rounded.
            part = (int)(score / 1000000000L);
            GameState.appendGrouped(newBuf, part);
            // The remainder is below one billion, so it fits in an int before the division.
            part = (int)(score % 1000000000L) / 1000000;
            if (part != 0) {
                newBuf.append(".");
                if (part < 100) {
                    newBuf.append("0");
                }

                if (part < 10) {
                    newBuf.append("0");
                }

                newBuf.append(part);
            }

            newBuf.append("B");
        } else {
            GameState.appendGrouped(newBuf, score);
        }

    }

    public static void appendDuration(int seconds, StringBuffer buffer, boolean clockFormat) {
        // Negative input is clamped, so a past deadline shows as zero.
        if (seconds < 0) {
            seconds = 0;
        }

        int hours = seconds / 3600;
        // Clock format never switches to days: 90000 seconds is "25:00:00" in clock format and "1d
        // 1h" otherwise.
        if (hours < 24 || clockFormat) {
            // Without clock format, an hour or more prints only hours and minutes: 3725 seconds is
            // "1h 2m", and seconds are dropped. In clock format the same value is "1:02:05".
            if (hours > 0) {
                if (clockFormat) {
                    buffer.append(hours);
                    buffer.append(":");
                } else {
                    buffer.append(hours);
                    buffer.append("h ");
                    buffer.append(seconds % 3600 / 60);
                    buffer.append("m");
                }
            }

            // Under an hour the minutes are always printed, so 59 seconds is "0m 59s", or "00:59"
            // in clock format.
            if (clockFormat || hours == 0) {
                int minutes = seconds % 3600 / 60;
                if (clockFormat) {
                    if (minutes < 10) {
                        buffer.append(0);
                    }

                    buffer.append(minutes);
                    buffer.append(":");
                } else {
                    buffer.append(minutes);
                    buffer.append("m ");
                }

                int secs = seconds % 60;
                if (clockFormat) {
                    if (secs < 10) {
                        buffer.append(0);
                    }

                    buffer.append(secs);
                } else {
                    buffer.append(secs);
                    buffer.append("s");
                }
            }

        } else {
            int days = hours / 24;
            hours %= 24;
            buffer.append(days);
            buffer.append("d ");
            buffer.append(hours);
            buffer.append("h");
        }
    }

    public final int getStat(int row, int column) {
        // Always takes the animated path of getInterpolatedStat.
        return this.getInterpolatedStat(row, column, true);
    }

    public final void loadKillStatus(String response) {
        StringBuffer buffer = new StringBuffer(1024);
        if (GS60_Android_Main.game.extractTagInto(buffer, "lb_kill_ver", response)) {
            // An unparsable version keeps the previous killVersion. forcedKill is cleared whenever
            // a version tag is present and is only set again by lb_forced_kill equal to 1.
            this.killVersion = GameState.parseIntOr(this.killVersion, buffer);
            this.forcedKill = false;
            buffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(buffer, "lb_killed", response)) {
                buffer.setLength(0);
                GS60_Android_Main.game.extractTagInto(buffer, "lb_kill_msg", response);
                // killMessage changes only when lb_killed is present, even if lb_kill_msg is
                // absent, in which case it becomes whatever extractTagInto left in the buffer.
                this.killMessage = buffer.toString();
                this.forcedKill = false;
                buffer.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(buffer, "lb_forced_kill", response)) {
                    this.forcedKill = GameState.parseIntOr(0, buffer) == 1;
                }
            }
        }

        buffer.setLength(0);
        if (GS60_Android_Main.game.extractTagInto(buffer, "blacklisted", response)) {
            // The cast keeps only the low eight bits of the parsed value; appendAuthParams later
            // sends this value back as "blacklisted".
            GS60_Android_Main.game.deckType = (byte) GameState.parseIntOr(0, buffer);
        }
    }

    // During the first 200 ms after a transition the value is blended with the current state's value.
    public final int getInterpolatedStat(int row, int column, boolean animate) {
        int[][] values = this.statValues;
        // A transitionStartTime of 0 means no transition is running, so the stored value is
        // returned unchanged.
        if (animate && this.transitionStartTime != 0) {
            // Both times are truncated to int; the int subtraction still gives the right elapsed
            // time across a wrap as long as the gap stays below 2^31 ms.
            int elapsed = (int) SystemClock.uptimeMillis() - this.transitionStartTime;
            if (elapsed < 200) {
                return GameState.blendColors(values[row][column], values[currentStateIndex][column], elapsed, 200);
            }
        }

        return values[row][column];
    }

    public final void loadAttackTops(String response) {
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer textBuffer = new StringBuffer(1024);
        StringBuffer valueBuffer = new StringBuffer(1024);
        keyBuffer.append("ATT_Top1");
        String key = keyBuffer.toString();
        // Nothing is changed unless ATT_Top1 is present; when it is, every best date is cleared
        // first, so teams without a date end up null.
        if (GS60_Android_Main.game.parseTaggedValue(key, response)) {
            int index;
            for (index = 0; index < 128; ++index) {
                this.bestDates[index] = null;
            }

            int team;
            for (index = 0; index < 3; ++index) {
                if (index == 0) {
                    key = "ATT_Top1";
                } else if (index == 1) {
                    key = "ATT_Top10";
                } else if (index == 2) {
                    key = "ATT_Top25";
                }

                GS60_Android_Main.game.splitParts(key, response);

                for (team = 0; team < this.teamCount; ++team) {
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(team, valueBuffer);
                    this.attackTops[index][team] = GameState.parseIntOr(0, valueBuffer);
                    if (index > 0) {
                        // Makes the tiers cumulative: raw Top1, Top10, Top25 counts of 2, 3, 5 are
                        // stored as 2, 5, 10.
                        this.attackTops[index][team] += this.attackTops[index - 1][team];
                    }
                }
            }

            GS60_Android_Main.game.splitParts("ATT_BestScore", response);

            for (team = 0; team < this.teamCount; ++team) {
                valueBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(team, valueBuffer);
                this.bestScores[team] = GameState.parseLongOr(valueBuffer, 0L);
            }

            GS60_Android_Main.game.splitParts("ATT_BestRank", response);

            for (team = 0; team < this.teamCount; ++team) {
                valueBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(team, valueBuffer);
                this.bestRanks[team] = GameState.parseIntOr(0, valueBuffer);
            }

            GS60_Android_Main.game.splitParts("ATT_BestDate", response);

            for (team = 0; team < this.teamCount; ++team) {
                textBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(team, textBuffer);
                // Dates of one character or less stay null; longer ones have every dash turned
                // into a slash, so "a-b-c" becomes "a/b/c".
                if (textBuffer.length() > 1) {
                    while (true) {
                        int dashIndex = textBuffer.lastIndexOf("-");
                        if (dashIndex < 0) {
                            this.bestDates[team] = textBuffer.toString();
                            break;
                        }

                        textBuffer.replace(dashIndex, dashIndex + 1, "/");
                    }
                }
            }

            // Axis labels keep their previous text when ATT_WeekDate is absent.
            if (GS60_Android_Main.game.splitParts("ATT_WeekDate", response)) {
                for (team = 0; team < 5; ++team) {
                    textBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(team, textBuffer);
                    this.axisLabels[team] = textBuffer.toString();
                }
            }

            this.stateStatsWeekCount = 0;

            int week;
            // The increment also stores the loop counter, so stateStatsWeekCount ends as the
            // number of consecutive ATT_StateStats1..5 keys found; the first missing week stops
            // loading and later weeks are not read even if present.
            for (week = 0; week < 5; this.stateStatsWeekCount = ++week) {
                keyBuffer.setLength(0);
                keyBuffer.append("ATT_StateStats");
                keyBuffer.append(week + 1);
                key = keyBuffer.toString();
                if (!GS60_Android_Main.game.splitParts(key, response)) {
                    break;
                }

                // Each team takes 34 parts: 17 stats, each a pair whose first part is the stat;
                // only stat 0's second part is read, as the week score. Team t, stat s starts at
                // part t * 34 + s * 2.
                int part = 0;

                for (team = 0; team < this.teamCount; ++team) {
                    for (int stat = 0; stat < 17; ++stat) {
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(part, valueBuffer);
                        this.stateStatTables[week][team][stat] = GameState.parseIntOr(0, valueBuffer);
                        ++part;
                        if (stat == 0) {
                            valueBuffer.setLength(0);
                            GS60_Android_Main.game.appendPart(part, valueBuffer);
                            this.stateScores[week][team] = GameState.parseLongOr(valueBuffer, 0L);
                        }

                        ++part;
                    }
                }
            }

            for (week = 0; week < 5; ++week) {
                keyBuffer.setLength(0);
                keyBuffer.append("ATT_StatePlrCount");
                keyBuffer.append(week + 1);
                key = keyBuffer.toString();
                // Each week's player counts load independently; a missing week keeps its earlier
                // values.
                if (GS60_Android_Main.game.splitParts(key, response)) {
                    for (team = 0; team < this.teamCount; ++team) {
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(team, valueBuffer);
                        this.statePlrCountTables[week][team] = GameState.parseIntOr(0, valueBuffer);
                    }
                }
            }
        }
    }

    public final int findTeamIndex(int week, boolean contributors) {
        for (int index = 0; index < this.teamCount; ++index) {
            if (GS60_Android_Main.game.curState == this.teamIds[week][index] && !contributors || GS60_Android_Main.game.curState == this.contributorTeamIds[week][index] && contributors) {
                return index;
            }
        }

        // -1 means curState is not among this week's teams.
        return -1;
    }

    public final void loadState(String response, boolean lastWeek) {
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer textBuffer = new StringBuffer(1024);
        StringBuffer valueBuffer = new StringBuffer(1024);

        String key;
        int index;
        int slot;
        int value;
        if (!lastWeek) {
            int previousFlags = this.bonusLevel;
            valueBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(valueBuffer, "panel_flags", response)) {
                this.bonusLevel = GameState.parseIntOr(-1, valueBuffer);
            }

            // A change of panel_flags resets graphLevel and blockedCount and marks dirty2; a
            // missing or unchanged tag leaves them alone. An unparsable tag sets bonusLevel to -1.
            if (previousFlags != this.bonusLevel) {
                this.dirty2 = true;
                this.graphLevel = 0;
                this.blockedCount = 0;
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_contributor_W1");
            key = keyBuffer.toString();
            if (GS60_Android_Main.game.splitParts(key, response)) {
                for (index = 0; index < this.stateCounts[1] && index < this.teamCount; ++index) {
                    // Team ids are 1-based here, so an id of 0 would index -1. Each team takes
                    // three parts and only the first is read.
                    slot = this.teamIds[1][index] - 1;
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(index * 3, valueBuffer);
                    value = GameState.parseIntOr(0, valueBuffer);
                    this.boardSizes[slot] = value;
                }
            }

            for (index = 0; index < this.teamCount; ++index) {
                keyBuffer.setLength(0);
                keyBuffer.append("statecontrib_");
                keyBuffer.append(index + 1);
                keyBuffer.append("_1");
                key = keyBuffer.toString();
                if (GS60_Android_Main.game.splitParts(key, response)) {
                    for (slot = 0; slot < 5; ++slot) {
                        textBuffer.setLength(0);
                        // Five name/value pairs per team. A name starting with a digit and longer
                        // than one character is also parsed as a rank; otherwise the earlier rank
                        // for that slot is kept.
                        GS60_Android_Main.game.appendPart(slot * 2, textBuffer);
                        this.cachedNames[index][slot] = textBuffer.toString();
                        if (this.cachedNames[index][slot] != null && this.cachedNames[index][slot].length() > 1 && this.cachedNames[index][slot].charAt(0) >= '0' && this.cachedNames[index][slot].charAt(0) <= '9') {
                            this.cachedRanks[index][slot] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.cachedNames[index][slot]);
                        }

                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(slot * 2 + 1, valueBuffer);
                        this.cachedPlayers[index][slot] = GameState.parseIntOr(0, valueBuffer);
                    }
                }
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_stats");
            key = keyBuffer.toString();
            if (GS60_Android_Main.game.splitParts(key, response)) {
                index = 0;

                // Pairs per team and stat: the offset, then the best score; 17 stats advance the
                // part index by 34 per team.
                for (slot = 0; slot < this.teamCount && slot < 128; ++slot) {
                    for (value = 0; value < 17; ++value) {
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(index, valueBuffer);
                        this.cellOffsets[slot][value] = GameState.parseIntOr(0, valueBuffer);
                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(index + 1, valueBuffer);
                        this.stateBestScores[slot][value] = GameState.parseLongOr(valueBuffer, 0L);
                        index += 2;
                    }
                }
            }

            // Player counts are zeroed first, so a missing state_plr_count key leaves zeros rather
            // than stale counts.
            for (index = 0; index < this.teamCount && index < 128; ++index) {
                this.statePlrCounts[index] = 0;
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_plr_count");
            key = keyBuffer.toString();
            if (GS60_Android_Main.game.splitParts(key, response)) {
                for (index = 0; index < this.teamCount && index < 128; ++index) {
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(index, valueBuffer);
                    this.statePlrCounts[index] = GameState.parseIntOr(0, valueBuffer);
                }
            }
        } else {
            keyBuffer.setLength(0);
            keyBuffer.append("state_count_last_week");
            key = keyBuffer.toString();
            valueBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(valueBuffer, key, response)) {
                int count = GameState.parseIntOr(0, valueBuffer);
                int[] scores = new int[128];
                keyBuffer.setLength(0);
                keyBuffer.append("state_scores_last_week");
                key = keyBuffer.toString();
                GS60_Android_Main.game.splitParts(key, response);

                for (slot = 0; slot < count && slot < 128; ++slot) {
                    valueBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart(slot * 2, valueBuffer);
                    scores[slot] = GameState.parseIntOr(0, valueBuffer);
                }
            }

            for (index = 0; index < this.teamCount; ++index) {
                keyBuffer.setLength(0);
                keyBuffer.append("statecontrib_");
                keyBuffer.append(index + 1);
                keyBuffer.append("_1");
                key = keyBuffer.toString();
                if (GS60_Android_Main.game.splitParts(key, response)) {
                    for (slot = 0; slot < 5; ++slot) {
                        textBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(slot * 2, textBuffer);
                        this.contribTextsAlt[index][slot] = textBuffer.toString();
                        if (this.contribTextsAlt[index][slot] != null && this.contribTextsAlt[index][slot].length() > 1 && this.contribTextsAlt[index][slot].charAt(0) >= '0' && this.contribTextsAlt[index][slot].charAt(0) <= '9') {
                            this.contribCodesAlt[index][slot] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.contribTextsAlt[index][slot]);
                        }

                        valueBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(slot * 2 + 1, valueBuffer);
                        this.contribStatsAlt[index][slot] = GameState.parseIntOr(0, valueBuffer);
                    }
                }
            }

            keyBuffer.setLength(0);
            keyBuffer.append("state_contributor_W1");
            key = keyBuffer.toString();
            GS60_Android_Main.game.splitParts(key, response);

            for (index = 0; index < this.contributorW1Counts[1] && index < this.teamCount; ++index) {
                // Uses the contributor row 1 tables, also 1-based ids, and the first of every
                // three parts.
                slot = this.contributorTeamIds[1][index] - 1;
                valueBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(index * 3, valueBuffer);
                value = GameState.parseIntOr(0, valueBuffer);
                this.contributorW1Stats[slot] = value;
            }
        }

    }

    public final int getFactValue(int index) {
        // Falls back to 1 when TeamAdditionalFacts is absent or JsonUtil.toInt of it is not above
        // index; otherwise the stored fact plus one, so a stored 0 also yields 1.
        return this.teamData.has("TeamAdditionalFacts") && JsonUtil.toInt(this.teamData.opt("TeamAdditionalFacts")) > index ? 1 + JsonUtil.toInt(((JSONArray) this.teamData.opt("TeamAdditionalFacts")).opt(index)) : 1;
    }

// Leaderboard screen: loads saved standings and team data and lays out the board and panel.

    public final void loadSideState(int eventType, String source) {
        StringBuffer keyBuf = new StringBuffer(1024);
        StringBuffer valueBuf = new StringBuffer(1024);

        int sideChar = 87;
        if (eventType == 0) {
            sideChar = 68;
        }

        // Marks which team ids (1..highLevelLimit) already got a slot from saved data. Clearing
        // entryKeys first leaves every slot not read below with a score of 0.
        boolean[] assigned = new boolean[highLevelLimit];
        for (int i = 0; i < highLevelLimit; i = i + 1) {
            entryKeys[eventType][i] = 0L;
            assigned[i] = false;
        }

        // Only event type 1 also resets the per-queue caches for all 128 queues and 5 boards, with
        // ranks set to -1.
        if (eventType == 1) {
            stateCounts[eventType] = 0;
            for (int eventQueue = 0; eventQueue < 128; eventQueue = eventQueue + 1) {
                boardSizes[eventQueue] = 0;
                for (int boardIndex = 0; boardIndex < 5; boardIndex = boardIndex + 1) {
                    cachedPlayers[eventQueue][boardIndex] = 0;
                    cachedNames[eventQueue][boardIndex] = null;
                    cachedRanks[eventQueue][boardIndex] = -1;
                }
            }
        }

        // The entry count is always the full team count, however many saved entries are found.
        entryCounts[eventType] = highLevelLimit;
        keyBuf.setLength(0);
        // The key ends in 'D' for event type 0 and 'W' otherwise, then "1", giving e.g.
        // "state_count_W1".
        keyBuf.append("state_count_");
        keyBuf.append((char) sideChar);
        keyBuf.append(1);
        stateCounts[eventType] = 0;
        String countKey = keyBuf.toString();

        int count;
        // With no count tag the saved list is skipped, and every slot gets the default order
        // below.
        if (GS60_Android_Main.game.parseTaggedValue(countKey, source)) {
            valueBuf.setLength(0);
            GS60_Android_Main.game.extractTagInto(valueBuf, countKey, source);
            stateCounts[eventType] = GameState.parseIntOr(0, valueBuf);
            keyBuf.setLength(0);
            String scoreKey = keyBuf.append("state_score_").append((char) sideChar).append(1).toString();
            // The score tag holds (team id, score) pairs: part 2i is the id and 2i+1 its score.
            // For example, count 2 with parts 3,500,7,200 puts team 3 then team 7 first.
            GS60_Android_Main.game.splitParts(scoreKey, source);
            count = 0;
            for (int eventCount = 0; eventCount < stateCounts[eventType]; eventCount = eventCount + 1) {
                valueBuf.setLength(0);
                GS60_Android_Main.game.appendPart(eventCount * 2, valueBuf);
                int entryIndex = GameState.parseIntOr(0, valueBuf);
                // Ids outside 1..highLevelLimit are dropped along with their score, and count does
                // not advance. A repeated id takes a second slot.
                if (entryIndex < 1 || entryIndex > highLevelLimit) {
                    continue;
                }
                teamIds[eventType][count] = entryIndex;
                valueBuf.setLength(0);
                GS60_Android_Main.game.appendPart((eventCount * 2) + 1, valueBuf);
                entryKeys[eventType][count] = GameState.parseLongOr(valueBuf, 0L);
                assigned[teamIds[eventType][count] - 1] = true;
                count = count + 1;
                // Stops once every slot is used, even if the saved count is larger.
                if (count >= highLevelLimit) {
                    break;
                }
            }
        } else {
            count = 0;
        }

        if (eventType == 1) {
            // Runs after the saved entries are placed and before the remaining slots are filled,
            // with teamCount at the saved count so that its per-team loops read the response.
            teamCount = stateCounts[1];
            loadState(source, false);
        }

        // Fill the remaining slots with the teams that have no saved entry, in order.
        int nextFree = 0;
        // For example, with limit 4 and saved ids 2 and 4, slots 2 and 3 get ids 1 and 3. If saved
        // ids repeat, the free ids run out first, and later slots keep their previous teamIds
        // values.
        for (; count < highLevelLimit; count = count + 1) {
            while (nextFree < highLevelLimit && assigned[nextFree]) {
                nextFree = nextFree + 1;
            }
            if (nextFree < highLevelLimit) {
                nextFree = nextFree + 1;
                teamIds[eventType][count] = nextFree;
            }
        }

        // The pending-queue merge below runs only for event type 1.
        if (eventType != 1) {
            return;
        }

        valueBuf.setLength(0);
        GS60_Android_Main.game.extractTagInto(valueBuf, "time_W", source);
        // A missing or unparsable "time_W" tag gives 0.
        int userId = GameState.parseIntOr(0, valueBuf);

        int sortedIds = 0;
        // Skips the leading run of queue entries whose oPairs value is not greater than userId. It
        // stops at the first greater one, so later entries are never skipped.
        while (sortedIds < GS60_Android_Main.game.queueCount) {
            if (GS60_Android_Main.game.oPairs[sortedIds] - userId <= 0) {
                sortedIds = sortedIds + 1;
                continue;
            }
            break;
        }

        int sortedKeys = 0;
        int queueIndex = sortedIds;
        // Shifts the kept entries to the front and sums their pPairs. For example, oPairs
        // 5,8,12,20 with userId 10 drops 2 entries, moves 12 and 20 to slots 0 and 1, and leaves
        // queueCount at 2.
        while (queueIndex < GS60_Android_Main.game.queueCount) {
            sortedKeys = sortedKeys + GS60_Android_Main.game.pPairs[queueIndex];
            GS60_Android_Main.game.oPairs[queueIndex - sortedIds] = GS60_Android_Main.game.oPairs[queueIndex];
            GS60_Android_Main.game.pPairs[queueIndex - sortedIds] = GS60_Android_Main.game.pPairs[queueIndex];
            queueIndex = queueIndex + 1;
        }
        GS60_Android_Main.game.queueCount -= sortedIds;
        // Nothing pending to add leaves both boards untouched.
        if (sortedKeys <= 0) {
            return;
        }

        // The pending total is added to the curState team on both sides, 0 and 1, not just on this
        // event type's side.
        int sideIndex = 0;
        while (true) {
            if (sideIndex >= 2) {
                return;
            }
            int searchIndex = 0;
            // curState is expected among the first highLevelLimit ids. Otherwise searchIndex ends
            // at highLevelLimit.
            while (searchIndex < highLevelLimit && teamIds[sideIndex][searchIndex] != GS60_Android_Main.game.curState) {
                searchIndex = searchIndex + 1;
            }

            // A team's first nonzero score raises that side's entry count.
            if (entryKeys[sideIndex][searchIndex] == 0L && sortedKeys > 0) {
                stateCounts[sideIndex] = stateCounts[sideIndex] + 1;
            }

            entryKeys[sideIndex][searchIndex] = entryKeys[sideIndex][searchIndex] + sortedKeys;
            // Moves the entry up while it is strictly greater than the one above, so the row stays
            // in descending order and ties keep the earlier team ahead.
            while (searchIndex > 0 && entryKeys[sideIndex][searchIndex] > entryKeys[sideIndex][searchIndex - 1]) {
                int compareIndex = searchIndex - 1;
                int teamId = teamIds[sideIndex][compareIndex];
                long scoreValue = entryKeys[sideIndex][compareIndex];
                teamIds[sideIndex][compareIndex] = teamIds[sideIndex][searchIndex];
                entryKeys[sideIndex][compareIndex] = entryKeys[sideIndex][searchIndex];
                teamIds[sideIndex][searchIndex] = teamId;
                entryKeys[sideIndex][searchIndex] = scoreValue;
                searchIndex = compareIndex;
            }

            sideIndex = sideIndex + 1;
        }
    }

    public final void computeLayout() {
        GameState engine = GS60_Android_Main.game;
        int width = engine.screenWidth;
        screenWidth = width;
        int height = engine.screenHeight;

        // Portrait branch.
        if (width < height) {
            layoutBase = 702;
            // Long side over short side in Q14. The 22937 limit is about 1.4 (22937/16384). For
            // example, 1080x1920 gives 29127 and takes the else branch, while 1536x2048 gives
            // 21845.
            int aspectQ14 = height > width ? (height << 14) / width : (width << 14) / height;
            if (aspectQ14 <= 22937) {
                int baseHeightA = (width * 92) / 100;
                int barTop = engine.profileBarTop;
                boardTop = androidx.compose.ui.input.pointer.a_2.F(baseHeightA, 106, 795,
                        androidx.compose.ui.input.pointer.a_2.F(width, 4, 100,
                        androidx.compose.ui.input.pointer.a_2.F(engine.profileBarScaledHeight, 177, 190, barTop)));
                boardWidth = com.explorestack.protobuf.a_2.h(baseHeightA, 96, 795, baseHeightA);
            } else {
                int baseHeightB = (width * 102) / 100;
                int barTop = engine.profileBarTop;
                boardTop = androidx.compose.ui.input.pointer.a_2.F(baseHeightB, 90, 765,
                        androidx.compose.ui.input.pointer.a_2.F(engine.profileBarScaledHeight, 177, 190, barTop));
                boardWidth = com.explorestack.protobuf.a_2.h(baseHeightB, 62, 765, baseHeightB);
            }
        } else {
            // Landscape board size is height*1626/1242, capped at the screen width. For example,
            // height 1080 gives 1413.
            int targetSizeA = (height * 1626) / 1242;
            if (width <= targetSizeA) {
                targetSizeA = width;
            }
            layoutBase = 918;
            int barTop = engine.profileBarTop;
            boardTop = androidx.compose.ui.input.pointer.a_2.F(targetSizeA, 89, 996,
                    androidx.compose.ui.input.pointer.a_2.F(engine.profileBarScaledHeight, 177, 190, barTop));
            int fittedWidth = com.explorestack.protobuf.a_2.h(targetSizeA, 78, 996, targetSizeA);
            boardWidth = fittedWidth;
            // When the gap between the board's right edge and the profile bar is at least 7% of
            // the bar width, boardTop is recomputed from barTop alone.
            if (engine.profileBarLeft - (width / 2) - (fittedWidth / 2) >= (engine.profileBarScaledWidth * 7) / 100) {
                boardTop = androidx.compose.ui.input.pointer.a_2.F(fittedWidth, 89, 996, barTop);
            }
        }

        int currentWidth = boardWidth;
        boardLeft = (width - currentWidth) / 2;
        // Height left below boardTop, in reference units. For example, (1920-300)*702/900 = 1263.
        baseY = (height - boardTop) * layoutBase / currentWidth;

        // The matrix is left pushed for the caller; this method has no matching pop.
        engine.graphics.pushMatrix();
        GameState current = GS60_Android_Main.game;
        // Q14 scale that maps reference board units onto the board's pixel width.
        displayDensity = 32768 / current.height;
        // Q14 product of 32768/height and boardWidth/layoutBase. For example, 16384 times a
        // ratio of 1404/702 gives 32768.
        int mat = displayDensity = (int) ((long) displayDensity * ((boardWidth << 14) / layoutBase) >> 14);
        // The product inside is zero, so x reduces to boardLeft << 14. Both offsets are Q14.
        current.graphics.translate(boardLeft + ((int) ((long) 0 * (16384 - mat) >> 14) >> 14) << 14,
                boardTop << 14);
        GS60_Android_Main.game.graphics.scale(displayDensity, displayDensity);
    }

    public final void updateTeamData(String suffix) {
        // Same lock as loadTeamNames, which is re-entered below.
        synchronized (lock) {
            StringBuffer sBuf = new StringBuffer(1024);
            GS60_Android_Main.game.extractTagInto(sBuf, "TeamVer", suffix);
            // A missing TeamVer gives -1, so it never counts as newer.
            int ver = GameState.parseIntOr(-1, sBuf);
            if (ver > teamVersion) {
                // The version is recorded only when the save succeeds, so a failed save is retried
                // on the next update. Names reload either way.
                if (GS60_Android_Main.game.saveToTempFile("TeamJSON", suffix, "team.bin")) {
                    teamVersion = ver;
                }
                loadTeamNames();
            }
        }
    }

    public final void computeBoardLayout() {
        GameState engine = GS60_Android_Main.game;
        int width = engine.screenWidth;
        screenWidth = width;
        int height = engine.screenHeight;
        int barTop = engine.profileBarTop;
        int barHeight = engine.profileBarScaledHeight;
        int footerTop = androidx.compose.ui.input.pointer.a_2.F(barHeight, 177, 190, barTop);
        int margin = engine.profileBarY;
        // Vertical space below the footer, minus one margin.
        int availableSpace = height - (footerTop + margin);
        boolean fitsBeside;

        if (width < height) {
            panelLeft = margin;
            int availableWidth = width - (margin * 2);
            panelWidth = availableWidth;

            // When the panel height computed from the full width would overflow the space, the
            // width is refitted to the space and the panel is centred.
            if (androidx.compose.ui.input.pointer.a_2.F(availableWidth, 1601, 1024, margin) > availableSpace) {
                int fittedWidth = MathUtil.Interpolator.multiplyByFraction(availableSpace, margin, 1024, 1601);
                panelWidth = fittedWidth;
                panelLeft = (width - fittedWidth) / 2;
                panelHeight = fittedWidth * 2;
            } else {
                panelHeight = availableWidth * 2;
            }

            // The welcome window is laid out only while rewardStep is below 2. Its image loads
            // lazily and reloads if not yet loaded.
            if (engine.rewardStep < 2) {
                if (portraitWelcomeImage == null || !portraitWelcomeImage.loaded) {
                    if (portraitWelcomeImage == null) {
                        portraitWelcomeImage = new TiledTexture();
                    }
                    portraitWelcomeImage.loadFromPath("/m2_leaderboard_welcome_window_portrait.png");
                }
                GameState current = GS60_Android_Main.game;
                int currentHeight = current.screenHeight;
                int currentWidth = current.screenWidth;
                // True when the long/short ratio is at most about 1.4, using the same Q14 test as
                // computeLayout.
                boolean widescreen = ((currentHeight > currentWidth ? (currentHeight << 14) / currentWidth
                        : (currentWidth << 14) / currentHeight) <= 22937);

                int welcomeWidth;
                if (widescreen) {
                    welcomeWidth = (currentWidth * 1200) / 1537;
                } else {
                    welcomeWidth = currentWidth - (current.profileBarY * 2);
                }
                screenWidth2 = welcomeWidth;
                // Keeps the image's aspect ratio, so the image width must be nonzero.
                heightOffsetA = (portraitWelcomeImage.height * welcomeWidth) / portraitWelcomeImage.width;

                int upperOffset = (welcomeWidth * 192) / 1000;
                int lowerOffset = (welcomeWidth * 146) / 1000;
                gapSize = (lowerOffset * 4) / 10;
                // Centres the window plus gap and lower offset, shifted down by the upper offset.
                originY2 = (currentHeight - gapSize - lowerOffset - heightOffsetA + upperOffset) / 2;
                originX = (screenWidth - welcomeWidth) / 2;
            }
            fitsBeside = false;
        } else {
            // Landscape: the panel fills below the bar, with width 1152/1024 of its height, capped
            // at 90% of the screen width with the height rescaled. For example, 880 tall gives 990
            // wide.
            panelHeight = height - (barTop + barHeight);
            int availableWidth = panelHeight * 1152 / 1024;
            panelWidth = availableWidth;
            int widthLimit = (width * 9) / 10;
            if (availableWidth > widthLimit) {
                panelWidth = widthLimit;
                panelHeight = (widthLimit * 1024) / 1152;
            }
            int fittedWidth = panelWidth;
            int left = panelLeft = (width - fittedWidth) / 2;
            int leftInset = engine.profileBarScaledHeight * 12 / 56;
            int occupiedLeft = engine.profileBarLeft - ((engine.profileBarScaledWidth * 7) / 100) - left - (leftInset * 2);

            // When the room left of the profile bar exceeds the panel width, the panel grows by
            // barHeight with its width scaled to match, but never wider than that room.
            if (occupiedLeft > fittedWidth) {
                int currentHeight = panelHeight;
                int extendedHeight = barHeight + currentHeight;
                int extendedWidth = (extendedHeight * fittedWidth) / currentHeight;
                if (extendedWidth > occupiedLeft) {
                    panelHeight = (currentHeight * occupiedLeft) / fittedWidth;
                    panelWidth = occupiedLeft;
                } else {
                    panelWidth = extendedWidth;
                    panelHeight = extendedHeight;
                }
                fitsBeside = true;
            } else {
                fitsBeside = false;
            }

            if (engine.rewardStep < 2) {
                screenWidth2 = (height * 96) / 100;
                if (screenWidth2 > width) {
                    screenWidth2 = width;
                }
                if (welcomeWindowImage == null || !welcomeWindowImage.loaded) {
                    if (welcomeWindowImage == null) {
                        welcomeWindowImage = new TiledTexture();
                    }
                    welcomeWindowImage.loadFromPath("/m2_leaderboard_welcome_window.png");
                }
                int welcomeWidth = screenWidth2;
                int welcomeHeight = (welcomeWindowImage.height * welcomeWidth) / welcomeWindowImage.width;
                heightOffsetA = welcomeHeight;

                int upperOffset = (welcomeWidth * 212) / 1000;
                int lowerOffset = (welcomeWidth * 105) / 1000;
                // A third of the space left over after the window and lower offset.
                int gap = (availableSpace - welcomeHeight - lowerOffset) / 3;
                gapSize = gap;
                originY2 = (GS60_Android_Main.game.screenHeight - gap - lowerOffset - welcomeHeight + upperOffset) / 2;
                originX = (screenWidth - welcomeWidth) / 2;
            }
        }

        if (fitsBeside) {
            GameState current = GS60_Android_Main.game;
            int footerBottom = current.screenHeight + current.profileBarTop
                    + (current.profileBarScaledHeight * 12 / 56);
            panelTop = (footerBottom - panelHeight) / 2;
        } else {
            GameState current = GS60_Android_Main.game;
            int currentHeight = current.screenHeight;
            int footerBottom = current.profileBarTop + currentHeight + current.profileBarScaledHeight;
            int usedHeight;
            if (current.screenWidth < currentHeight) {
                // In portrait the panel is centred as if 1251/1024 of its height.
                usedHeight = panelHeight * 1251 / 1024;
                boolean unused = current.clock.enabled;
            } else {
                usedHeight = panelHeight;
            }
            panelTop = (footerBottom - usedHeight) / 2;
        }

        GameState current = GS60_Android_Main.game;
        // Q14 zoom of panelHeight over 2048 in portrait or 1024 in landscape. For example, a 1024
        // landscape panel gives 16384, which is 1.0.
        lastZoom = (panelHeight << 14) / (current.screenWidth < current.screenHeight ? 2048 : 1024);

        // A width change, including the first call, marks the data and the slide as needing a
        // refresh.
        if (lastScreenWidth != screenWidth) {
            dataDirty = true;
            pendingSlide = true;
            dirty2 = true;
        }
        lastScreenWidth = screenWidth;
    }

    public final void loadWorldData(int eventType, int world, String source, boolean cached) {
        int sideChar = 87;
        if (eventType == 0) {
            sideChar = 68;
        }

        StringBuffer sBuf = new StringBuffer(1024);
        StringBuffer valBuf = new StringBuffer(1024);
        StringBuffer keyBuf = new StringBuffer(1024);
        sBuf.setLength(0);
        sBuf.append("game_player_");
        sBuf.append((char) sideChar);

        String key = sBuf.toString();
        // 17 values from "game_player_" plus 'D' or 'W' go to boardBestScores when cached,
        // otherwise to cardRanks.
        if (GS60_Android_Main.game.splitParts(key, source)) {
            for (int queueIndex = 0; queueIndex < 17; queueIndex = queueIndex + 1) {
                keyBuf.setLength(0);
                GS60_Android_Main.game.appendPart(queueIndex, keyBuf);
                if (cached) {
                    boardBestScores[eventType][queueIndex] = GameState.parseIntOr(0, keyBuf);
                } else {
                    cardRanks[eventType][queueIndex] = GameState.parseIntOr(0, keyBuf);
                }
            }
        }

        int firstWorld;
        // -1 loads worlds 1 through 17. Any other value loads only that world, which must be 1..17
        // because it is used as worldIndex-1.
        if (world == -1) {
            firstWorld = 1;
        } else {
            firstWorld = world;
        }

        int lastWorld = world;
        if (world == -1) {
            lastWorld = 17;
        }

        int worldIndex = firstWorld;
        while (worldIndex <= lastWorld) {
            sBuf.setLength(0);
            sBuf.append("world_count_");
            sBuf.append((char) sideChar);
            sBuf.append(worldIndex);

            // The count is reset first, so a missing tag leaves the world empty.
            if (cached) {
                boardEntryCounts[eventType][worldIndex - 1] = 0;
            } else {
                entryCounts2[eventType][worldIndex - 1] = 0;
            }

            key = sBuf.toString();
            if (GS60_Android_Main.game.parseTaggedValue(key, source)) {
                keyBuf.setLength(0);
                GS60_Android_Main.game.extractTagInto(keyBuf, key, source);
                int count;
                if (cached) {
                    count = GameState.parseIntOr(0, keyBuf);
                    boardEntryCounts[eventType][worldIndex - 1] = count;
                } else {
                    count = GameState.parseIntOr(0, keyBuf);
                    entryCounts2[eventType][worldIndex - 1] = count;
                }
                sBuf.setLength(0);
                sBuf.append("world_score_");
                sBuf.append((char) sideChar);
                sBuf.append(worldIndex);
                key = sBuf.toString();
                GS60_Android_Main.game.splitParts(key, source);

                // At most 10 (name, score) pairs are read, with ranks set from position: entry 0
                // gets rank 1.
                for (int entry = 0; entry < count && entry < 10; entry = entry + 1) {
                    valBuf.setLength(0);
                    GS60_Android_Main.game.appendPart(entry * 2, valBuf);
                    if (cached) {
                        cachedPlayerNames[eventType][worldIndex - 1][entry] = valBuf.toString();
                        cachedPlayerRanks[eventType][worldIndex - 1][entry] = entry + 1;
                        keyBuf.setLength(0);
                        GS60_Android_Main.game.appendPart((entry * 2) + 1, keyBuf);
                        cachedScoreValues[eventType][worldIndex - 1][entry] = GameState.parseIntOr(0, keyBuf);
                    } else {
                        labelTexts[eventType][worldIndex - 1][entry] = valBuf.toString();
                        glyphPixels[eventType][worldIndex - 1][entry] = entry + 1;
                        keyBuf.setLength(0);
                        GS60_Android_Main.game.appendPart((entry * 2) + 1, keyBuf);
                        cellData[eventType][worldIndex - 1][entry] = GameState.parseIntOr(0, keyBuf);
                    }
                }
            }

            // Ghost data is read for world 1 only, as 3 parts per entry stored by [part][entry].
            if (worldIndex == 1) {
                sBuf.setLength(0);
                sBuf.append("world_ghost_");
                sBuf.append((char) sideChar);
                sBuf.append(worldIndex);

                key = sBuf.toString();
                if (GS60_Android_Main.game.splitParts(key, source)) {
                    if (cached) {
                        for (int entry = 0; entry < boardEntryCounts[eventType][worldIndex - 1] && entry < 10; entry = entry + 1) {
                            for (int part = 0; part < 3; part = part + 1) {
                                keyBuf.setLength(0);
                                GS60_Android_Main.game.appendPart((entry * 3) + part, keyBuf);
                                cachedScoreDetails[eventType][part][entry] = GameState.parseIntOr(0, keyBuf);
                            }
                        }
                    } else {
                        for (int entry = 0; entry < entryCounts2[eventType][worldIndex - 1] && entry < 10; entry = entry + 1) {
                            for (int part = 0; part < 3; part = part + 1) {
                                keyBuf.setLength(0);
                                GS60_Android_Main.game.appendPart((entry * 3) + part, keyBuf);
                                colorTable[eventType][part][entry] = GameState.parseIntOr(0, keyBuf);
                            }
                        }
                    }
                }
            }
            worldIndex = worldIndex + 1;
        }

        // Only a live load, not a cached one, changes the visibility flags.
        if (!cached) {
            this.isVisible = true;
            this.ready = false;
        }
    }

    public final void loadTeamNames() {
        synchronized (lock) {
            byte[] data;
            int tid;
            // AssetStore.lock is taken while holding lock. Keep this order wherever both are held.
            synchronized (AssetStore.lock) {
                data = AssetStore.loadBytes("team.bin", false);
                tid = GS60_Android_Main.game.getThreadIndex();
            }
            // Without data, teamData and highLevelLimit stay as they were.
            if (data != null) {
                JSONObject old = teamData;
                teamData = JsonUtil.decode(0, tid, data);
                highLevelLimit = 0;
                // A failed decode keeps the previous teamData, but highLevelLimit stays 0.
                if (teamData == null) {
                    teamData = old;
                } else {
                    // One less than the TeamNames count. For example, 21 names give 20.
                    highLevelLimit = JsonUtil.countOf(teamData.opt("TeamNames")) - 1;
                    GameState engine = GS60_Android_Main.game;
                    // A curState above the new limit is replaced by 51 and flagged.
                    if (engine.curState > highLevelLimit) {
                        engine.curState = 51;
                        engine.curStateOverflow = true;
                    }
                }
            }
        }
    }

// LeaderboardScreen — daily / weekly leaderboard display

    /**
     * Parses one period's leaderboard reply. Period 0 is daily and anything else is weekly. The
     * world view fills the player's scores, world ranks, row order and top-percent values, and
     * merges the player into the cached entries. The other view fills bestScores2,
     * winProbabilities, boardHasScores and baseScores. Both views then add up the per-board ghost
     * counts.
     */
    public final void loadScores(int period, String data, boolean worldView) {
        StringBuffer keyBuf = new StringBuffer(1024);
        StringBuffer valueBuf = new StringBuffer(1024);
        // 'D' for daily, 'W' for weekly
        int periodChar;
        if (period == 0) {
            periodChar = 68;
        } else {
            periodChar = 87;
        }
        int ghostStart;
        if (worldView) {
            // The count is reset before boardOrder is rebuilt. Games with a positive score are
            // appended in game order: if games 0, 3 and 5 score, boardOrder starts 0, 3, 5 and the
            // count is 3.
            entryCounts[period] = 0;
            keyBuf.setLength(0);
            keyBuf.append("user_scores_");
            keyBuf.append((char) periodChar);
            GS60_Android_Main.game.splitParts(keyBuf.toString(), data);
            for (int game = 0; game < 17; game++) {
                valueBuf.setLength(0);
                GS60_Android_Main.game.appendPart(game, valueBuf);
                // A missing score becomes -1. Only scores above 0 get a row.
                cellValues[period][game] = GameState.parseIntOr(-1, valueBuf);
                // Ranks start at 0 and are replaced only when a world_rank value is present.
                playerDisplayScores[period][game] = 0;
            }
            keyBuf.setLength(0);
            keyBuf.append("world_rank_");
            keyBuf.append((char) periodChar);
            if (GS60_Android_Main.game.splitParts(keyBuf.toString(), data)) {
                for (int game = 0; game < 17; game++) {
                    valueBuf.setLength(0);
                    GS60_Android_Main.game.appendPart(game, valueBuf);
                    playerDisplayScores[period][game] = GameState.parseIntOr(0, valueBuf);
                }
            }
            for (int game = 0; game < 17; game++) {
                if (cellValues[period][game] > 0) {
                    boardOrder[period][entryCounts[period]++] = game;
                    if (ConnectionStatus.isConnected()) {
                        // renumber the cached entries and drop the player's own old entry
                        int next;
                        for (int entry = 0; entry < boardEntryCounts[period][game]; entry = next) {
                            // Ranks are renumbered 1-based in list order. The chained assignment
                            // also sets next, so the loop steps by one.
                            next = cachedPlayerRanks[period][game][entry] = entry + 1;
                            String name = cachedPlayerNames[period][game][entry];
                            // Only names longer than one character that start with a digit are
                            // compared with the player's tag. The loop stops at the first match,
                            // so at most one old entry of the player is removed per game.
                            // removeEntry gets the 1-based board number.
                            if (name != null && (name.length() > 1 && name.charAt(0) >= '0'
                                    && name.charAt(0) <= '9')) {
                                String tag = GS60_Android_Main.game.playerTag;
                                if (tag != null && Objects.compare(tag, name, new TextComparator(21)) == 0) {
                                    removeEntry(entry, period, game + 1, true);
                                    break;
                                }
                            }
                        }
                    }
                    // Board 0 alone carries three ghost values. They are kept in colOffsets and
                    // copied into the player's cached detail columns below.
                    if (game == 0) {
                        keyBuf.setLength(0);
                        keyBuf.append("user_ghost_");
                        keyBuf.append((char) periodChar);
                        keyBuf.append(game + 1);
                        GS60_Android_Main.game.splitParts(keyBuf.toString(), data);
                        for (int part = 0; part < 3; part++) {
                            valueBuf.setLength(0);
                            GS60_Android_Main.game.appendPart(part, valueBuf);
                            colOffsets[period][part] = GameState.parseIntOr(0, valueBuf);
                        }
                    }
                    if (ConnectionStatus.isConnected()) {
                        // find where the player's score goes among the cached entries
                        int slot = 0;
                        int count;
                        while (true) {
                            count = boardEntryCounts[period][game];
                            // Linear search for the first cached entry whose score is at or below
                            // the player's, so the cached scores must be sorted high to low. On a
                            // tie the player goes ahead of the equal entry.
                            if (slot >= count || cellValues[period][game] >= cachedScoreValues[period][game][slot]) {
                                break;
                            }
                            slot++;
                        }
                        // Shifts entries slot..count-1 down one place and adds 1 to each rank. It
                        // writes index count, so every cached array needs room for
                        // boardEntryCounts + 1 entries. For board 0 the three detail columns move
                        // along with the entry.
                        while (count > slot) {
                            String[] names = cachedPlayerNames[period][game];
                            int previous = count - 1;
                            names[count] = names[previous];
                            int[] values = cachedScoreValues[period][game];
                            values[count] = values[previous];
                            int[] ranks = cachedPlayerRanks[period][game];
                            ranks[count] = ranks[previous] + 1;
                            if (game == 0) {
                                int[][] details = cachedScoreDetails[period];
                                details[0][count] = details[0][previous];
                                details[1][count] = details[1][previous];
                                details[2][count] = details[2][previous];
                            }
                            count--;
                        }
                        cachedPlayerNames[period][game][slot] = GS60_Android_Main.game.playerTag;
                        cachedScoreValues[period][game][slot] = cellValues[period][game];
                        int[] entryCountRow = boardEntryCounts[period];
                        // The rank is overwritten only when the player lands inside the old list.
                        // With 10 cached entries and slot 3 the rank becomes 4. When the player is
                        // appended at the end (slot == 10), the world_rank value read above is
                        // kept.
                        if (slot < entryCountRow[game]) {
                            playerDisplayScores[period][game] = slot + 1;
                        }
                        cachedPlayerRanks[period][game][slot] = playerDisplayScores[period][game];
                        if (game == 0) {
                            int[][] details = cachedScoreDetails[period];
                            int[] offsets = colOffsets[period];
                            details[0][slot] = offsets[0];
                            details[1][slot] = offsets[1];
                            details[2][slot] = offsets[2];
                        }
                        // The count is raised only after the insert. The shift above relied on the
                        // old count.
                        entryCountRow[game]++;
                        int[] percentRow = columnOffsets[period];
                        int percent;
                        if (!ConnectionStatus.isConnected()) {
                            percent = 0;
                            while (true) {
                                if (percent >= 23) {
                                    percent = 22;
                                    break;
                                }
                                if (cellValues[period][game] >= frameData[period][game][percent]) {
                                    break;
                                }
                                percent++;
                            }
                            if (percent < 5) {
                                percent++;
                            } else {
                                percent = androidx.compose.animation.a_2.i(percent, 5, 5, 10);
                            }
                        } else {
                            // The total is raised to the last cached rank when the cache holds 1
                            // to 15 entries. This keeps it from falling below a rank that is shown
                            // in the list.
                            int total = boardBestScores[period][game];
                            int entries = boardEntryCounts[period][game];
                            if (entries > 0 && entries <= 15) {
                                int lastRank = cachedPlayerRanks[period][game][entries - 1];
                                if (total < lastRank) {
                                    total = lastRank;
                                }
                            }
                            percent = 1;
                            // Total 1 or rank 1 gives 1, and a total of 0 or less gives 95. Any
                            // other result above 95 is capped at 95, and results of 5 or less are
                            // kept as they are.
                            if (total != 1) {
                                if (total > 0) {
                                    int rank = playerDisplayScores[period][game];
                                    if (rank == 1) {
                                        percent = 1;
                                    } else {
                                        int difference = MathUtil.Interpolator.scaledDifference(total, rank, 100, total);
                                        percent = 100 - difference;
                                        if (percent <= 95) {
                                            if (percent > 5) {
                                                // round up to the next multiple of 5
                                                percent = ((99 - difference) / 5 + 1) * 5;
                                            }
                                        } else {
                                            percent = 95;
                                        }
                                    }
                                } else {
                                    percent = 95;
                                }
                            }
                        }
                        percentRow[game] = percent;
                    }
                }
            }
            // Both views start the ghost scan at board 2. The daily period lowers this to 1 below,
            // so board 1 is read only for daily.
            ghostStart = 2;
            // Cleared here because the ghost loop adds into these counts with +=.
            for (int game = 0; game < highLevelLimit; game++) {
                playedCounts[period][game] = 0;
            }
        } else {
            ghostStart = 2;
            keyBuf.setLength(0);
            keyBuf.append("user_scores_");
            keyBuf.append((char) periodChar);
            boolean found = GS60_Android_Main.game.splitParts(keyBuf.toString(), data);
            boardHasScores[period] = false;
            for (int game = 0; game < 17; game++) {
                valueBuf.setLength(0);
                GS60_Android_Main.game.appendPart(game, valueBuf);
                bestScores2[period][game] = GameState.parseIntOr(-1, valueBuf);
                winProbabilities[period][game] = winProbability(period, game);
                if (bestScores2[period][game] >= 0) {
                    boardHasScores[period] = true;
                }
            }
            if (found) {
                // baseScores is cleared only when the scores key was found. Otherwise the ghost
                // loop adds onto the old values.
                for (int game = 0; game < highLevelLimit; game++) {
                    baseScores[period][game] = 0;
                }
            }
        }
        if (period == 0) {
            if (!worldView) {
                // Cleared here because board 1 entries below add to this count.
                playerCount = 0;
            }
            ghostStart = 1;
        }
        // Boards are numbered 1 to 17 inclusive, while the score arrays use games 0 to 16.
        for (int board = ghostStart; board <= 17; board++) {
            keyBuf.setLength(0);
            keyBuf.append("user_ghost_count_");
            keyBuf.append((char) periodChar);
            keyBuf.append(board);
            String countKey = keyBuf.toString();
            if (GS60_Android_Main.game.parseTaggedValue(countKey, data)) {
                valueBuf.setLength(0);
                GS60_Android_Main.game.extractTagInto(valueBuf, countKey, data);
                int count = GameState.parseIntOr(0, valueBuf);
                keyBuf.setLength(0);
                keyBuf.append("user_ghost_");
                keyBuf.append((char) periodChar);
                keyBuf.append(board);
                if (GS60_Android_Main.game.splitParts(keyBuf.toString(), data)) {
                    for (int entry = 0; entry < count; entry++) {
                        // Board 1 has one value per entry, and each positive value adds one
                        // player. It is counted only outside the world view.
                        if (board == 1) {
                            if (!worldView) {
                                valueBuf.setLength(0);
                                GS60_Android_Main.game.appendPart(entry, valueBuf);
                                if (GameState.parseIntOr(0, valueBuf) > 0) {
                                    playerCount++;
                                }
                            }
                        } else {
                            // entries are stored as (game number, amount) pairs
                            valueBuf.setLength(0);
                            // Entry n uses parts 2n and 2n+1, so entry 3 reads parts 6 and 7.
                            int part = entry * 2;
                            GS60_Android_Main.game.appendPart(part, valueBuf);
                            int target = GameState.parseIntOr(0, valueBuf);
                            // The target is a 1-based game number. Values outside
                            // 1..highLevelLimit are skipped, which keeps target - 1 inside the
                            // arrays. Repeated targets add up.
                            if (target > 0 && target <= highLevelLimit) {
                                valueBuf.setLength(0);
                                part++;
                                GS60_Android_Main.game.appendPart(part, valueBuf);
                                int amount = GameState.parseIntOr(0, valueBuf);
                                if (worldView) {
                                    playedCounts[period][target - 1] += amount;
                                } else {
                                    baseScores[period][target - 1] += amount;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one row for the game at boardOrder[columnIndex][row], so row must be below
     * entryCounts[columnIndex]. The row has a nine-slice background, the game icon, a rank pill, a
     * title above the pill, and a right-aligned score pill. The top-percent badge is added in mode
     * 1 only.
     */
    public final void drawButton(int row, int x, int y, int width, int height, int pillWidth, int pillHeight,
            int scorePadding) {
        StringBuffer buttonStrBuf = new StringBuffer(1024);
        TiledTexture stroke = rowStroke;
        // Textures are created on first use. Loading is retried on every draw until the texture
        // reports loaded.
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                rowStroke = new TiledTexture();
            }
            rowStroke.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }
        TiledTexture fill = rowFill;
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                rowFill = new TiledTexture();
            }
            rowFill.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }
        GameState glue = GS60_Android_Main.game;
        int boardMode = glue.viewSettings.mode;
        int board = boardOrder[columnIndex][row];
        TiledTexture strokeTex = rowStroke;
        int strokeW = strokeTex.width;
        int strokeH = strokeTex.height;
        // Nine-slice margins are a third of the texture size: a 30x30 texture gives 10-pixel
        // corners. The pills below use a third of the width and half of the height.
        glue.searchDefault(strokeTex, x, y, width, height, strokeW, strokeH, strokeW / 3, strokeH / 3, 1,
                getInterpolatedStat(colorSet, 12, false));
        TiledTexture fillTex = rowFill;
        int fillW = fillTex.width;
        int fillH = fillTex.height;
        GS60_Android_Main.game.searchDefault(fillTex, x, y, width, height, fillW, fillH, fillW / 3, fillH / 3, 1,
                getInterpolatedStat(colorSet, 11, false));
        int rank;
        // Mode 1 shows the world rank. Other modes show bestScores3.
        if (boardMode == 1) {
            rank = playerDisplayScores[columnIndex][board];
        } else {
            rank = bestScores3[columnIndex][board];
        }
        long score = this.cellValues[columnIndex][board];
        // iconHeight equals height, so iconInset is 0. The icon is 192/190 as wide as it is tall:
        // a height of 190 gives a width of 192.
        int iconHeight = height * 118 / 118;
        int iconWidth = iconHeight * 192 / 190;
        int iconInset = (height - iconHeight) / 2;
        GameState iconGlue = GS60_Android_Main.game;
        int iconY = iconInset + y;
        int iconX = x + iconInset;
        iconGlue.drawGameButton(board, iconX, iconY, iconWidth, iconHeight, -1);
        // Board 0 gets an overlay on its icon. Mode 0 shows an "All Games" caption. Other modes
        // show a divider line and a Daily 3 / Weekly 3 caption.
        if (board == 0) {
            GS60_Android_Main.game.backgroundPainter.setColor(0, 16510943);
            // The caption is 18% of the icon height.
            int labelHeight = iconHeight * 18 / 100;
            int labelTop = androidx.compose.ui.input.pointer.a_2.F(iconHeight, 10, 100, iconY);
            if (boardMode == 0) {
                int worldIconSize = iconWidth * 6 / 10;
                GS60_Android_Main.game.drawGameSelectIcon(18,
                        MathUtil.Interpolator.offsetQuotient(iconWidth, worldIconSize, 2, iconX),
                        androidx.compose.ui.input.pointer.a_2.F(iconHeight, 28, 100, iconY), worldIconSize,
                        worldIconSize);
                GS60_Android_Main.game.drawScaledText("All Games", iconX, labelTop, iconWidth, labelHeight, 1);
            } else {
                int lineWidth = iconWidth * 157 / 191;
                int lineX = androidx.compose.ui.input.pointer.a_2.F(iconWidth, 17, 191, iconX);
                int lineY = androidx.compose.ui.input.pointer.a_2.F(labelHeight, 20, 18, labelTop);
                int dailyIconSize = iconWidth * 45 / 100;
                GameState lineGlue = GS60_Android_Main.game;
                lineGlue.clearColor = 16510943;
                lineGlue.drawQuad(lineX, lineY, lineWidth, 2);
                GS60_Android_Main.game.drawGameSelectIcon(17,
                        MathUtil.Interpolator.offsetQuotient(iconWidth, dailyIconSize, 2, iconX),
                        MathUtil.Interpolator.offsetQuotient(iconHeight, dailyIconSize, 2, iconY), dailyIconSize,
                        dailyIconSize);
                GS60_Android_Main.game.drawScaledText(columnIndex == 0 ? "Daily 3" : "Weekly 3", iconX, labelTop,
                        iconWidth, labelHeight, 1);
            }
        }
        // offsets are scaled by screen aspect ratio and density
        GameState rankGlue = GS60_Android_Main.game;
        int rankScreenW = rankGlue.screenWidth;
        int rankScreenH = rankGlue.screenHeight;
        int rankGap;
        // The long side over the short side is measured in units of 1/16384 and compared with a
        // fixed threshold. Portrait 1080x1920 gives (1920 << 14) / 1080 = 29127, which is above
        // 22937, so density * 765 is the divisor. Landscape uses scaledQuotient instead.
        if (rankScreenW < rankScreenH) {
            rankGap = layoutScale * 10
                    / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937
                            ? rankGlue.density * 795 : rankGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            rankGap = MathUtil.Interpolator.scaledQuotient(rankGlue.density, 996, 2, scaled);
        }
        int density = rankGlue.density;
        // The pill starts right of the icon, separated by the gap times half the density.
        int pillX = rankGap * density / 2 + iconWidth + iconX;
        int pillY = androidx.compose.ui.input.pointer.a_2.F(rankScreenW < rankScreenH
                ? layoutScale * 8 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937
                        ? density * 795 : density * 765) / 2)
                : MathUtil.Interpolator.scaledQuotient(density, 996, 2, layoutScale * 8), density, 2, y);
        TiledTexture fillPill = pillFill;
        if (fillPill == null || !fillPill.loaded) {
            if (fillPill == null) {
                pillFill = new TiledTexture();
            }
            pillFill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        TiledTexture strokePill = pillStroke;
        if (strokePill == null || !strokePill.loaded) {
            if (strokePill == null) {
                pillStroke = new TiledTexture();
            }
            pillStroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        // Text is 80% of the pill height.
        int textHeight = pillHeight * 8 / 10;
        TiledTexture rankStroke = pillStroke;
        int rankStrokeW = rankStroke.width;
        int rankStrokeH = rankStroke.height;
        GS60_Android_Main.game.searchDefault(rankStroke, pillX, pillY, pillWidth, pillHeight, rankStrokeW, rankStrokeH,
                rankStrokeW / 3, rankStrokeH / 2, 9, getInterpolatedStat(colorSet, 23, false));
        TiledTexture rankFill = pillFill;
        int rankFillW = rankFill.width;
        int rankFillH = rankFill.height;
        GS60_Android_Main.game.searchDefault(rankFill, pillX, pillY, pillWidth, pillHeight, rankFillW, rankFillH,
                rankFillW / 3, rankFillH / 2, 9, getInterpolatedStat(colorSet, 23, false));
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(0));
        buttonStrBuf.setLength(0);
        buttonStrBuf.append("Rank: ");
        buttonStrBuf.append(rank);
        GameState rankTextGlue = GS60_Android_Main.game;
        String rankText = buttonStrBuf.toString();
        // A quarter of the pill height is left on each side of the rank text.
        int rankTextX = pillHeight / 4 + pillX;
        int textInset = (pillHeight - textHeight) / 2;
        rankTextGlue.drawScaledText(rankText, rankTextX, pillY + textInset, pillWidth - pillHeight / 2, textHeight, 0);
        int titleHeight = pillHeight * 11 / 10;
        GameState titleGlue = GS60_Android_Main.game;
        int titleScreenW = titleGlue.screenWidth;
        int titleScreenH = titleGlue.screenHeight;
        int titleGap;
        if (titleScreenW < titleScreenH) {
            titleGap = layoutScale * 112
                    / (((titleScreenH > titleScreenW ? (titleScreenH << 14) / titleScreenW : (titleScreenW << 14) / titleScreenH) <= 22937
                            ? titleGlue.density * 795 : titleGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 112;
            titleGap = MathUtil.Interpolator.scaledQuotient(titleGlue.density, 996, 2, scaled);
        }
        // The title sits above the pill, with its bottom edge a scaled gap below y.
        int titleY = titleGap * titleGlue.density / 2 + y - titleHeight;
        int titleWidth = width * 237 / 606;
        titleGlue.backgroundPainter.setColor(0, getInterpolatedStat(colorSet, 23, false));
        buttonStrBuf.setLength(0);
        if (board == 0) {
            buttonStrBuf.append("Daily 3");
        } else {
            GS60_Android_Main.game.dealer.appendName(board + 1004, buttonStrBuf);
        }
        GS60_Android_Main.game.drawScaledText(buttonStrBuf.toString(), pillX, titleY, titleWidth, titleHeight, 0);
        GS60_Android_Main.game.backgroundPainter.setColor(0, getInterpolatedStat(colorSet, 14, false));
        int right = x + width;
        int scorePillWidth = com.explorestack.protobuf.a_2.h(titleWidth, 99, 100, right - x);
        int pillPad = pillHeight / 3;
        int minScoreWidth = pillPad * 2 + scorePadding;
        GameState scoreGlue = GS60_Android_Main.game;
        int scoreScreenW = scoreGlue.screenWidth;
        int scoreScreenH = scoreGlue.screenHeight;
        int scoreGap;
        if (scoreScreenW < scoreScreenH) {
            scoreGap = layoutScale * 10
                    / (((scoreScreenH > scoreScreenW ? (scoreScreenH << 14) / scoreScreenW : (scoreScreenW << 14) / scoreScreenH) <= 22937
                            ? scoreGlue.density * 795 : scoreGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            scoreGap = MathUtil.Interpolator.scaledQuotient(scoreGlue.density, 996, 2, scaled);
        }
        int scorePillY = androidx.compose.ui.input.pointer.a_2.F(scoreGap, scoreGlue.density, 2, y);
        int labelWidth = scoreGlue.fitText(scoreScreenW, textHeight, "Score: ");
        int neededWidth = minScoreWidth + labelWidth;
        // The score pill can shrink to fit its content but never grows past the initial width.
        // With pillHeight 30, scorePadding 80 and a label width of 60, it needs 10 * 2 + 80 + 60 =
        // 160.
        if (neededWidth <= scorePillWidth) {
            scorePillWidth = neededWidth;
        }
        GameState scorePillGlue = GS60_Android_Main.game;
        int pillScreenW = scorePillGlue.screenWidth;
        int pillScreenH = scorePillGlue.screenHeight;
        int rightGap;
        if (pillScreenW < pillScreenH) {
            rightGap = layoutScale * 10
                    / (((pillScreenH > pillScreenW ? (pillScreenH << 14) / pillScreenW : (pillScreenW << 14) / pillScreenH) <= 22937
                            ? scorePillGlue.density * 795 : scorePillGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            rightGap = MathUtil.Interpolator.scaledQuotient(scorePillGlue.density, 996, 2, scaled);
        }
        // Right-aligned to the row edge, inset by the scaled gap.
        int scorePillX = right - rightGap * scorePillGlue.density / 2 - scorePillWidth;
        TiledTexture scoreStroke = pillStroke;
        int scoreStrokeW = scoreStroke.width;
        int scoreStrokeH = scoreStroke.height;
        scorePillGlue.searchDefault(scoreStroke, scorePillX, scorePillY, scorePillWidth, pillHeight, scoreStrokeW,
                scoreStrokeH, scoreStrokeW / 3, scoreStrokeH / 2, 9, getInterpolatedStat(colorSet, 23, false));
        TiledTexture scoreFill = pillFill;
        int scoreFillW = scoreFill.width;
        int scoreFillH = scoreFill.height;
        GS60_Android_Main.game.searchDefault(scoreFill, scorePillX, scorePillY, scorePillWidth, pillHeight, scoreFillW,
                scoreFillH, scoreFillW / 3, scoreFillH / 2, 9, getPercentile(0));
        int scoreTextX = scorePillX + pillPad;
        GameState scoreTextGlue = GS60_Android_Main.game;
        int textScreenW = scoreTextGlue.screenWidth;
        int textScreenH = scoreTextGlue.screenHeight;
        int textGap;
        if (textScreenW < textScreenH) {
            textGap = layoutScale * 10
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937
                            ? scoreTextGlue.density * 795 : scoreTextGlue.density * 765) / 2);
        } else {
            int scaled = layoutScale * 10;
            textGap = MathUtil.Interpolator.scaledQuotient(scoreTextGlue.density, 996, 2, scaled);
        }
        int textDensity = scoreTextGlue.density;
        int scoreTextWidth = right - textGap * textDensity / 2 - scoreTextX - pillPad;
        int scoreTextY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                ? layoutScale * 10 / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937
                        ? textDensity * 795 : textDensity * 765) / 2)
                : MathUtil.Interpolator.scaledQuotient(textDensity, 996, 2, layoutScale * 10), textDensity, 2, y);
        // A zero-width label is skipped, and the score text then gets the full width.
        if (labelWidth != 0) {
            scoreTextGlue.drawScaledText("Score: ", scoreTextX, scoreTextY + textInset, labelWidth, textHeight, 2);
        }
        buttonStrBuf.setLength(0);
        appendScore(buttonStrBuf, score);
        GS60_Android_Main.game.drawScaledText(buttonStrBuf.toString(), scoreTextX + labelWidth, scoreTextY + textInset,
                scoreTextWidth - labelWidth, textHeight, 2);
        if (boardMode == 1) {
            drawTopPercentBadge(scorePillX, scorePillY, scorePillWidth, pillHeight, board, false);
        }
    }

    // Each leaderboard query is sent at most once every 180 seconds.
    public final void pollLdbQueries() {
        // While a refresh is pending, no query is sent, including the full leaderboard request.
        if (GS60_Android_Main.game.needsRefresh) {
            return;
        }
        if (this.initialized) {
            int nowSeconds = (int) (System.currentTimeMillis() / 1000);
            int rateLimitDelta = nowSeconds - this.rateLimitStart;
            // hasFacts stays true for 5 seconds after the last high-level request while the
            // network is up, or 185 seconds while it is down.
            this.hasFacts = rateLimitDelta <= (HttpRequest.networkState() != 0 ? 5 : 185);
            // A negative delta means the clock went backwards since the last send, so a request
            // goes out instead of waiting for the clock to catch up.
            if ((rateLimitDelta >= 180 || rateLimitDelta < 0)
                    && GS60_Android_Main.game.progressId > 0
                    && HttpRequest.networkState() != 0
                    && (!ConnectionStatus.isAvailable()
                    || GS60_Android_Main.game.connectionStatus.getFriendListState() == 1)
                    && !this.dragging
                    && this.highLevelLimit > 0) {
                // The retry count is reset so each new request starts with a fresh count.
                GS60_Android_Main.game.extraParams.retryCount = 0;
                StringBuffer historyURLParams = new StringBuffer(4096);
                historyURLParams.setLength(0);
                historyURLParams.append("&cmd=cq_get_ldb_high_level");
                appendAuthParams(historyURLParams);
                appendTeamVersion(historyURLParams);
                appendTeamParams(historyURLParams);
                appendFriendList(historyURLParams);
                historyURLParams.append("&breakout_id=").append(2);
                GS60_Android_Main.game.leaderboardQuery(23, historyURLParams.toString());
                // While dragging is set, no further high-level query is sent, even after 180
                // seconds.
                this.dragging = true;
                this.rateLimitStart = nowSeconds;
                this.hasFacts = false;
            }
        }
        if (this.animationsEnabled) {
            LeaderboardScreen achievementScreen = GS60_Android_Main.game.achievements;
            if (achievementScreen.elapsedStamp <= 74973184
                    && !achievementScreen.paused
                    && HttpRequest.networkState() != 0
                    && GS60_Android_Main.game.progressId > 0
                    && (!ConnectionStatus.isAvailable()
                    || GS60_Android_Main.game.connectionStatus.getFriendListState() == 1)
                    && !this.loaded2) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                if (nowSeconds - this.lastPreviousTime >= 180) {
                    GS60_Android_Main.game.extraParams.retryCount = 0;
                    StringBuffer historyURLParams = new StringBuffer(4096);
                    historyURLParams.setLength(0);
                    historyURLParams.append("&cmd=cq_get_ldb_previous_data");
                    appendAuthParams(historyURLParams);
                    GS60_Android_Main.game.leaderboardQuery(26, historyURLParams.toString());
                    // While loaded2 is set, the outer condition keeps any further previous-data
                    // query from being sent.
                    this.loaded2 = true;
                    this.lastPreviousTime = nowSeconds;
                }
            }
        }
        // The intermediate query runs only on the achievements or postGameScreen screen, or on
        // profileStore side 2 when previous results are not shown.
        if (this.gameWon && this.hasSavedGame && ((GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.achievements || GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen) || (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.profileStore && GS60_Android_Main.game.profileStore.side == 2 && !this.showPrevious))) {
            LeaderboardScreen achievementScreen = GS60_Android_Main.game.achievements;
            if (achievementScreen.elapsedStamp <= 74973184
                    && !achievementScreen.paused) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                int obsoleteDelta = nowSeconds - this.lastIntermediateTime;
                // compactLayout uses the same 5 or 185 second window as hasFacts, measured from
                // the last intermediate request.
                this.compactLayout = obsoleteDelta <= (HttpRequest.networkState() != 0 ? 5 : 185);
                // This query needs ConnectionStatus to be available and the renderer status to be
                // 1, whereas the other queries also go out when ConnectionStatus is unavailable.
                if (HttpRequest.networkState() != 0
                        && (obsoleteDelta >= 180 || obsoleteDelta < 0)
                        && !this.active2
                        && ConnectionStatus.isAvailable()
                        && GS60_Android_Main.game.connectionStatus.getFriendListState() == 1) {
                    GS60_Android_Main.game.extraParams.retryCount = 0;
                    StringBuffer historyURLParams = new StringBuffer(4096);
                    historyURLParams.setLength(0);
                    historyURLParams.append("&cmd=cq_get_ldb_intermediate");
                    appendAuthParams(historyURLParams);
                    // A negative bestTeamSlot leaves game_type out of the request.
                    if (this.bestTeamSlot >= 0) {
                        historyURLParams.append("&game_type=");
                        historyURLParams.append(this.bestTeamSlot);
                    }
                    appendTeamVersion(historyURLParams);
                    appendTeamParams(historyURLParams);
                    GS60_Android_Main.game.leaderboardQuery(25, historyURLParams.toString());
                    this.active2 = true;
                    this.lastIntermediateTime = nowSeconds;
                    this.compactLayout = false;
                }
            }
        }
        if (this.loaded && this.hasSavedGame && GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.profileStore) {
            requestFullLeaderboard();
        }
    }

// Leaderboard screen: row textures, the per-mode score tables and the drawing of one score row.

    /**
     * Despite the names, rowY is the horizontal origin and scoreX the vertical one: decorationX
     * derives from rowY and every y from scoreX. Likewise rowHeight is the row's width and
     * rowWidth its height, which drives the text sizes. The method keeps state in mouseOverScore
     * and last_player_id, so rows must be drawn in table order.
     */
    public final void drawScoreRow(int rowIndex, int rowY, int scoreX, int rowHeight, int nameWidth, int maxW, int windowWidth, int rowWidth, int rowCenterX, boolean isAdventure) {
        // One buffer is reused for every string in the row; each use clears it with setLength(0)
        // first.
        StringBuffer str = new StringBuffer(1024);
        // Each texture is created on first use and loaded again on every call until it reports
        // loaded. A failed load is retried on every row drawn.
        if (this.row_box_top_fill_color == null || !this.row_box_top_fill_color.loaded) {
            if (this.row_box_top_fill_color == null) {
                this.row_box_top_fill_color = new TiledTexture();
            }
            this.row_box_top_fill_color.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }
        if (this.row_box_top_highlight_color == null || !this.row_box_top_highlight_color.loaded) {
            if (this.row_box_top_highlight_color == null) {
                this.row_box_top_highlight_color = new TiledTexture();
            }
            this.row_box_top_highlight_color.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }
        if (this.row_box_top_fill == null || !this.row_box_top_fill.loaded) {
            if (this.row_box_top_fill == null) {
                this.row_box_top_fill = new TiledTexture();
            }
            this.row_box_top_fill.loadFromPath("/m2_leaderboard_score_detail_fill_color.png");
        }
        if (this.row_box_top_stroke == null || !this.row_box_top_stroke.loaded) {
            if (this.row_box_top_stroke == null) {
                this.row_box_top_stroke = new TiledTexture();
            }
            this.row_box_top_stroke.loadFromPath("/m2_leaderboard_score_detail_stroke_color.png");
        }
        long itemSeed;
        int rank;
        String itemName;
        short iconId;
        // maxW == 1 reads the primary tables and any other value the alternative ones. isAdventure
        // picks the cached set. All four index as [columnIndex][colIndex][rowIndex].
        if (isAdventure) {
            if (maxW == 1) {
                itemName = this.cachedPlayerNames[this.columnIndex][this.colIndex][rowIndex];
                rank = this.cachedPlayerRanks[this.columnIndex][this.colIndex][rowIndex];
                itemSeed = this.cachedScoreValues[this.columnIndex][this.colIndex][rowIndex];
                iconId = this.scoreFlags[this.columnIndex][this.colIndex][rowIndex];
                // A row with the same score as the row before keeps that row's rank.
                if (itemSeed == this.last_player_id) {
                    rank = this.mouseOverScore;
                }
                // The remembered rank and score carry over to the next call. A tie only inherits
                // the right rank when the rows of one table are drawn one after another from the
                // top. A row drawn out of order, or a first row whose score matches the previous
                // table's last one, takes a stale rank.
                this.mouseOverScore = rank;
                this.last_player_id = itemSeed;
            } else {
                itemName = this.altLabels[this.columnIndex][this.colIndex][rowIndex];
                rank = this.altRanks[this.columnIndex][this.colIndex][rowIndex];
                itemSeed = this.altTimes[this.columnIndex][this.colIndex][rowIndex];
                iconId = this.altFlags[this.columnIndex][this.colIndex][rowIndex];
            }
        } else if (maxW == 1) {
            itemName = this.labelTexts[this.columnIndex][this.colIndex][rowIndex];
            rank = this.glyphPixels[this.columnIndex][this.colIndex][rowIndex];
            itemSeed = this.cellData[this.columnIndex][this.colIndex][rowIndex];
            iconId = this.idTable[this.columnIndex][this.colIndex][rowIndex];
            // Same tie rule as the adventure branch: equal scores share the rank of the first row
            // that had them. Only the maxW == 1 tables do this; the alternative tables show their
            // stored rank unchanged.
            if (itemSeed == this.last_player_id) {
                rank = this.mouseOverScore;
            }
            this.mouseOverScore = rank;
            this.last_player_id = itemSeed;
        } else {
            itemName = this.altLabelTexts[this.columnIndex][this.colIndex][rowIndex];
            rank = this.altLabelRanks[this.columnIndex][this.colIndex][rowIndex];
            itemSeed = this.altScores[this.columnIndex][this.colIndex][rowIndex];
            iconId = this.altLabelFlags[this.columnIndex][this.colIndex][rowIndex];
        }
        // isMyScore is 0 only when avatars are available, a player tag is set and the row's name
        // equals that tag under the comparator. It is 1 for every other row, so the "!= 0" colour
        // choices below are the ones for other players' rows.
        int isMyScore = (!ConnectionStatus.isAvailable() || GS60_Android_Main.game.playerTag == null || Objects.compare(itemName, GS60_Android_Main.game.playerTag, new text.TextComparator(21)) != 0) ? 1 : 0;
        GS60_Android_Main.game.searchDefault(this.row_box_top_fill_color, rowY, scoreX, rowHeight, nameWidth, this.row_box_top_fill_color.width, this.row_box_top_fill_color.height, this.row_box_top_fill_color.width / 3, this.row_box_top_fill_color.height / 3, 1, getPercentile(isMyScore != 0 ? 12 : 37));
        GS60_Android_Main.game.searchDefault(this.row_box_top_highlight_color, rowY, scoreX, rowHeight, nameWidth, this.row_box_top_highlight_color.width, this.row_box_top_highlight_color.height, this.row_box_top_highlight_color.width / 3, this.row_box_top_highlight_color.height / 3, 1, getPercentile(isMyScore != 0 ? 11 : 36));
        GameState canvas = GS60_Android_Main.game;
        int screenW = canvas.screenWidth;
        int screenH = canvas.screenHeight;
        int marginUnits = this.layoutScale * 10;
        // Layout units are scaled by the screen's aspect ratio, kept in 14-bit fixed point.
        int margin = screenW < screenH
                ? marginUnits / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? canvas.height * 795 : canvas.height * 765) / 2)
                : LayoutMath.scaleDivide(canvas.height, 996, 2, marginUnits);
        int scale = canvas.height;
        int decorationX = androidx.compose.ui.input.pointer.a_2.F(margin, scale, 2, rowY);
        int marginUnits2 = this.layoutScale * 10;
        int decorationY = androidx.compose.ui.input.pointer.a_2.F(screenW < screenH
                ? marginUnits2 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.scaleDivide(scale, 996, 2, marginUnits2), scale, 2, scoreX);
        int decorationSize = (screenW < screenH
                ? this.layoutScale * 79 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.scaleDivide(scale, 996, 2, this.layoutScale * 79)) * scale / 2;
        int iconKind;
        // A row without an icon that belongs to the player falls back to icon 0 with kind 0. This
        // check does not require AvatarRenderer.isAvailable, unlike isMyScore. Any icon still
        // negative after this draws the placeholder instead of an avatar.
        if (iconId == -1 && canvas.playerTag != null && Objects.compare(itemName, canvas.playerTag, new text.TextComparator(21)) == 0) {
            iconId = 0;
            iconKind = 0;
        } else {
            iconKind = 2;
        }
        if (isAdventure) {
            if (iconId >= 0) {
                ConnectionStatus avatars = GS60_Android_Main.game.connectionStatus;
                if (this.avatarLoadCount <= 1) {
                    int panState = this.panController2.state;
                }
                if (avatars.drawAvatar(decorationX, decorationY, false, decorationSize, decorationSize, iconKind, iconId)) {
                    this.avatarLoadCount++;
                }
            } else {
                GS60_Android_Main.game.connectionStatus.drawPlaceholder(decorationX, decorationY, decorationSize, decorationSize);
            }
        } else if (iconId >= 0) {
            ConnectionStatus avatars = GS60_Android_Main.game.connectionStatus;
            if (this.avatarLoadCount <= 1 && this.panController.state == 0) {
                int stamp = this.dailyStamp;
            }
            if (avatars.drawAvatar(decorationX, decorationY, false, decorationSize, decorationSize, iconKind, iconId)) {
                this.avatarLoadCount++;
            }
        } else {
            GS60_Android_Main.game.connectionStatus.drawPlaceholder(decorationX, decorationY, decorationSize, decorationSize);
        }
        if (this.sticker_card_back == null || !this.sticker_card_back.loaded) {
            if (this.sticker_card_back == null) {
                this.sticker_card_back = new TiledTexture();
            }
            this.sticker_card_back.loadFromPath("/m2_sticker_cell_stroke.png");
        }
        SpriteRenderer graphics = GS60_Android_Main.game.graphics;
        TiledTexture cellStroke = this.sticker_card_back;
        // Quad corners are 14-bit fixed point. The shift binds after the addition, so cellRight is
        // (decorationX + decorationSize) << 14. Coordinates must stay under 131072 pixels or the
        // shifted int overflows.
        int cellLeft = decorationX << 14;
        int cellTop = decorationY << 14;
        int cellRight = decorationX + decorationSize << 14;
        int cellBottom = decorationY + decorationSize << 14;
        graphics.drawQuad(cellStroke, cellLeft, cellTop, cellRight, cellTop, cellLeft, cellBottom, cellRight, cellBottom, 0, 0, cellStroke.width << 14, cellStroke.height << 14, getPercentile(37));
        if (this.ridged_rectangle_rgb_fill == null || !this.ridged_rectangle_rgb_fill.loaded) {
            if (this.ridged_rectangle_rgb_fill == null) {
                this.ridged_rectangle_rgb_fill = new TiledTexture();
            }
            this.ridged_rectangle_rgb_fill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }
        if (this.ridged_rectangle_rgb_stroke == null || !this.ridged_rectangle_rgb_stroke.loaded) {
            if (this.ridged_rectangle_rgb_stroke == null) {
                this.ridged_rectangle_rgb_stroke = new TiledTexture();
            }
            this.ridged_rectangle_rgb_stroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        int textHeight = rowWidth * 8 / 10;
        GameState rankCanvas = GS60_Android_Main.game;
        int rankScreenW = rankCanvas.screenWidth;
        int rankScreenH = rankCanvas.screenHeight;
        int pillMargin;
        if (rankScreenW < rankScreenH) {
            pillMargin = this.layoutScale * 10
                    / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankCanvas.height * 795 : rankCanvas.height * 765) / 2);
        } else {
            int pillMarginUnits = this.layoutScale * 10;
            pillMargin = LayoutMath.scaleDivide(rankCanvas.height, 996, 2, pillMarginUnits);
        }
        int rankScale = rankCanvas.height;
        int pillX = pillMargin * rankScale / 2 + decorationSize + decorationX;
        int contentWidth = rowHeight - (rankScreenW < rankScreenH
                ? this.layoutScale * 30 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2)
                : LayoutMath.scaleDivide(rankScale, 996, 2, this.layoutScale * 30)) * rankScale / 2 - decorationSize;
        // Widths are shares of the space left after the avatar. With contentWidth 400 the rank
        // pill gets 140, a collapsed score panel 248 and an expanded panel 260. The pill never
        // exceeds windowWidth.
        int rankPillWidth = contentWidth * 35 / 100;
        if (windowWidth <= rankPillWidth) {
            rankPillWidth = windowWidth;
        }
        int scorePanelWidth = contentWidth * 62 / 100;
        int detailPanelWidth = contentWidth * 65 / 100;
        rankCanvas.searchDefault(this.ridged_rectangle_rgb_stroke, pillX, decorationY, rankPillWidth, rowWidth, this.ridged_rectangle_rgb_stroke.width, this.ridged_rectangle_rgb_stroke.height, this.ridged_rectangle_rgb_stroke.width / 3, this.ridged_rectangle_rgb_stroke.height / 2, 9, getPercentile(isMyScore != 0 ? 23 : 16));
        GS60_Android_Main.game.searchDefault(this.ridged_rectangle_rgb_fill, pillX, decorationY, rankPillWidth, rowWidth, this.ridged_rectangle_rgb_fill.width, this.ridged_rectangle_rgb_fill.height, this.ridged_rectangle_rgb_fill.width / 3, this.ridged_rectangle_rgb_fill.height / 2, 9, getPercentile(isMyScore != 0 ? 23 : 16));
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(0));
        str.setLength(0);
        str.append("Rank: ");
        str.append(rank);
        // Text fills 80% of the row height, and the rank sits 52% of the leftover gap down. With
        // rowWidth 50: textHeight 40, gap 10, offset 5.
        int textGap = rowWidth - textHeight;
        int rankTextOffset = textGap * 52 / 100;
        GS60_Android_Main.game.drawScaledText(str.toString(), rowWidth / 4 + pillX, decorationY + rankTextOffset, rankPillWidth - rowWidth / 2, textHeight, 0);
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(14));
        boolean expandCell = false;
        // One bit per row says whether its breakdown is expanded. Row 37 reads word 37/32 = 1, bit
        // 37%32 = 5. Rows expand only in column 0; elsewhere the bit is ignored.
        if (this.colIndex == 0 && ((this.bitmasks[rowIndex / 32] >> (rowIndex % 32)) & 1) == 1) {
            expandCell = true;
        }
        boolean showScoreDetails = false;
        // The breakdown toggle exists only for column 0, and only when maxW is non-zero. maxW == 0
        // reads the alternative tables like any value other than 1, but gets no toggle.
        if (maxW != 0 && this.colIndex == 0) {
            showScoreDetails = true;
        }
        int thirdRow = rowWidth / 3;
        int twoThirdsRow = thirdRow * 2;
        int nameLabelEnd = rowCenterX + twoThirdsRow;
        GameState detailCanvas = GS60_Android_Main.game;
        int detailScreenW = detailCanvas.screenWidth;
        int detailScreenH = detailCanvas.screenHeight;
        int detailMargin;
        if (detailScreenW < detailScreenH) {
            detailMargin = this.layoutScale * 10
                    / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailCanvas.height * 795 : detailCanvas.height * 765) / 2);
        } else {
            int detailMarginUnits = this.layoutScale * 10;
            detailMargin = LayoutMath.scaleDivide(detailCanvas.height, 996, 2, detailMarginUnits);
        }
        int detailScale = detailCanvas.height;
        int detailY = androidx.compose.ui.input.pointer.a_2.F(detailMargin, detailScale, 2, scoreX);
        int detailHeight;
        int scoreLabelWidth;
        int toggleSize;
        int labelWidth;
        int toggleInset;
        if (showScoreDetails) {
            int toggleScaled;
            if (detailScreenW < detailScreenH) {
                toggleScaled = this.layoutScale * 29
                        / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2);
            } else {
                toggleScaled = LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 29);
            }
            toggleSize = toggleScaled * detailScale / 2;
            toggleInset = (rowWidth - toggleSize) / 2;
            if (expandCell) {
                int expandedScaled;
                if (detailScreenW < detailScreenH) {
                    expandedScaled = this.layoutScale * 89
                            / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2);
                } else {
                    expandedScaled = LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 89);
                }
                detailHeight = expandedScaled * detailScale / 2;
                int expandedMargin;
                if (detailScreenW < detailScreenH) {
                    expandedMargin = this.layoutScale * 5
                            / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2);
                } else {
                    expandedMargin = LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 5);
                }
                detailY = androidx.compose.ui.input.pointer.a_2.F(expandedMargin, detailScale, 2, scoreX);
                toggleInset = (detailScreenW < detailScreenH
                        ? this.layoutScale * 10
                        / (((detailScreenH > detailScreenW ? (detailScreenH << 14) / detailScreenW : (detailScreenW << 14) / detailScreenH) <= 22937 ? detailScale * 795 : detailScale * 765) / 2)
                        : LayoutMath.scaleDivide(detailScale, 996, 2, this.layoutScale * 10)) * detailScale / 2;
                // Expanded rows size the label column to the wider "Klondike: " so the three game
                // labels line up. Collapsed rows size it to "Score: ".
                labelWidth = detailCanvas.fitText(detailScreenW, textHeight, "Klondike: ");
            } else {
                labelWidth = detailCanvas.fitText(detailScreenW, textHeight, "Score: ");
                detailHeight = rowWidth;
            }
            GameState klondikeCanvas = GS60_Android_Main.game;
            klondikeCanvas.fitText(klondikeCanvas.screenWidth, textHeight, "Klondike: ");
            GameState scoreCanvas = GS60_Android_Main.game;
            scoreLabelWidth = scoreCanvas.fitText(scoreCanvas.screenWidth, textHeight, "Score: ");
        } else {
            scoreLabelWidth = detailCanvas.fitText(detailScreenW, textHeight, "Score: ");
            labelWidth = scoreLabelWidth;
            toggleSize = 0;
            toggleInset = 0;
            detailHeight = rowWidth;
        }
        int labelSpan = LayoutMath.spanWidth(labelWidth, toggleInset, toggleSize, nameLabelEnd);
        int scoreSpan = LayoutMath.spanWidth(scoreLabelWidth, rowWidth, rowCenterX, twoThirdsRow);
        // An expanded row starts from the wider 65% panel, a collapsed row from 62%. Either way
        // the panel shrinks to labelSpan when that is narrower.
        if (expandCell) {
            if (labelSpan <= detailPanelWidth) {
                detailPanelWidth = labelSpan;
            }
        } else {
            detailPanelWidth = scorePanelWidth;
            if (labelSpan <= detailPanelWidth) {
                detailPanelWidth = labelSpan;
            }
        }
        int rowRight = rowY + rowHeight;
        GameState panelCanvas = GS60_Android_Main.game;
        int panelScreenW = panelCanvas.screenWidth;
        int panelScreenH = panelCanvas.screenHeight;
        int panelMargin;
        if (panelScreenW < panelScreenH) {
            panelMargin = this.layoutScale * 10
                    / (((panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelCanvas.height * 795 : panelCanvas.height * 765) / 2);
        } else {
            int panelMarginUnits = this.layoutScale * 10;
            panelMargin = LayoutMath.scaleDivide(panelCanvas.height, 996, 2, panelMarginUnits);
        }
        int panelScale = panelCanvas.height;
        // The panel is right-aligned: its right edge sits one margin inside the row's right edge.
        int detailX = rowRight - panelMargin * panelScale / 2 - detailPanelWidth;
        if (panelScreenW < panelScreenH) {
            int rightMargin = this.layoutScale * 10
                    / (((panelScreenH > panelScreenW ? (panelScreenH << 14) / panelScreenW : (panelScreenW << 14) / panelScreenH) <= 22937 ? panelScale * 795 : panelScale * 765) / 2);
        } else {
            int rightMargin = this.layoutScale * 10 / (panelScale * 996 / 2);
        }
        int scoreTextHeight = rowWidth * 9 / 10;
        panelCanvas.backgroundPainter.setColor(0, getPercentile(isMyScore != 0 ? 23 : 35));
        GameState labelCanvas = GS60_Android_Main.game;
        int labelScreenW = labelCanvas.screenWidth;
        int labelScreenH = labelCanvas.screenHeight;
        int labelOffset;
        if (labelScreenW < labelScreenH) {
            labelOffset = this.layoutScale * 87
                    / (((labelScreenH > labelScreenW ? (labelScreenH << 14) / labelScreenW : (labelScreenW << 14) / labelScreenH) <= 22937 ? labelCanvas.height * 795 : labelCanvas.height * 765) / 2);
        } else {
            int labelOffsetUnits = this.layoutScale * 87;
            labelOffset = LayoutMath.scaleDivide(labelCanvas.height, 996, 2, labelOffsetUnits);
        }
        int labelScale = labelCanvas.height;
        int labelY = labelOffset * labelScale / 2 + scoreX - scoreTextHeight;
        int labelRight = com.explorestack.protobuf.a_2.h(rowWidth, 15, 10,
                com.explorestack.protobuf.a_2.h(labelScreenW < labelScreenH
                ? this.layoutScale * 10 / (((labelScreenH > labelScreenW ? (labelScreenH << 14) / labelScreenW : (labelScreenW << 14) / labelScreenH) <= 22937 ? labelScale * 795 : labelScale * 765) / 2)
                : LayoutMath.scaleDivide(labelScale, 996, 2, this.layoutScale * 10), labelScale, 2, rowRight) - scoreSpan / 2);
        labelCanvas.drawScaledText(labelCanvas.connectionStatus.getName(iconKind, iconId), pillX, labelY, labelRight - pillX, scoreTextHeight, 0);
        if (expandCell) {
            GS60_Android_Main.game.searchDefault(this.row_box_top_stroke, detailX, detailY, detailPanelWidth, detailHeight, this.row_box_top_stroke.width, this.row_box_top_stroke.height, this.row_box_top_stroke.width / 3, this.row_box_top_stroke.height / 3, 1, getPercentile(isMyScore != 0 ? 23 : 16));
            GS60_Android_Main.game.searchDefault(this.row_box_top_fill, detailX, detailY, detailPanelWidth, detailHeight, this.row_box_top_fill.width, this.row_box_top_fill.height, this.row_box_top_fill.width / 3, this.row_box_top_fill.height / 3, 1, getPercentile(0));
        } else {
            GS60_Android_Main.game.searchDefault(this.ridged_rectangle_rgb_stroke, detailX, detailY, detailPanelWidth, detailHeight, this.ridged_rectangle_rgb_stroke.width, this.ridged_rectangle_rgb_stroke.height, this.ridged_rectangle_rgb_stroke.width / 3, this.ridged_rectangle_rgb_stroke.height, 9, getPercentile(isMyScore != 0 ? 23 : 16));
            GS60_Android_Main.game.searchDefault(this.ridged_rectangle_rgb_fill, detailX, detailY, detailPanelWidth, detailHeight, this.ridged_rectangle_rgb_fill.width, this.ridged_rectangle_rgb_fill.height, this.ridged_rectangle_rgb_fill.width / 3, this.ridged_rectangle_rgb_fill.height, 9, getPercentile(0));
        }
        // Half the toggle size is passed as the box's centre offset, so it stays 0 when no toggle
        // is shown.
        int halfExpand = toggleSize / 2;
        int textLeft;
        if (showScoreDetails) {
            // Toggle that opens or closes the per-game score breakdown.
            int toggleX = this.row_box_top_stroke.width / 64 + toggleInset + detailX;
            int toggleY = detailY + toggleInset;
            if (this.fingers2 == null || !this.fingers2.isLoaded()) {
                if (this.fingers2 == null) {
                    this.fingers2 = new TiledTexture();
                }
                this.fingers2.loadFromPath("/m2_leaderboard_score_detail_open.png");
            }
            if (this.fingers3 == null || !this.fingers3.isLoaded()) {
                if (this.fingers3 == null) {
                    this.fingers3 = new TiledTexture();
                }
                this.fingers3.loadFromPath("/m2_leaderboard_score_detail_close.png");
            }
            GameState toggleCanvas = GS60_Android_Main.game;
            // Adding rowIndex gives each row's toggle its own id, so toggles in different rows
            // stay apart.
            toggleCanvas.drawRotatedBox(toggleX, toggleY, toggleSize, toggleSize, toggleX, toggleY, toggleSize, toggleSize, rowIndex + 70301, 50, halfExpand, 0, toggleCanvas.screenWidth, 0, toggleCanvas.screenHeight, 792);
            SpriteRenderer spriteRenderer = GS60_Android_Main.game.graphics;
            TiledTexture tiledTexture = !expandCell ? this.fingers2 : this.fingers3;
            int left = toggleX << 14;
            int top = toggleY << 14;
            textLeft = toggleX + toggleSize;
            int right = textLeft << 14;
            int bottom = toggleY + toggleSize << 14;
            // Both the open and the close image are mapped with fingers2's width and height. The
            // close texture has to match the open one's size, or it is cropped or stretched.
            spriteRenderer.drawQuad(tiledTexture, left, top, right, top, left, bottom, right, bottom, 0, 0, this.fingers2.getWidth() << 14, this.fingers2.getHeight() << 14, getPercentile(isMyScore != 0 ? 23 : 16));
            GS60_Android_Main.game.graphics.popMatrix();
        } else {
            textLeft = detailX;
        }
        int textX = textLeft + thirdRow;
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(10));
        GameState textCanvas = GS60_Android_Main.game;
        int textScreenW = textCanvas.screenWidth;
        int textScreenH = textCanvas.screenHeight;
        int textMargin;
        if (textScreenW < textScreenH) {
            textMargin = this.layoutScale * 10
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textCanvas.height * 795 : textCanvas.height * 765) / 2);
        } else {
            int textMarginUnits = this.layoutScale * 10;
            textMargin = LayoutMath.scaleDivide(textCanvas.height, 996, 2, textMarginUnits);
        }
        int textScale = textCanvas.height;
        int textWidth = rowRight - textMargin * textScale / 2 - textX - thirdRow;
        if (!expandCell) {
            int scoreY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                    ? this.layoutScale * 10
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : LayoutMath.scaleDivide(textScale, 996, 2, this.layoutScale * 10), textScale, 2, scoreX);
            // A label width of 0 means the label did not fit. The label is then skipped and the
            // score takes the full width.
            if (labelWidth != 0) {
                textCanvas.drawScaledText("Score: ", textX, textGap / 2 + scoreY, labelWidth, textHeight, 2);
            }
            str.setLength(0);
            appendScore(str, itemSeed);
            GS60_Android_Main.game.drawScaledText(str.toString(), textX + labelWidth, scoreY + rankTextOffset, textWidth - labelWidth, textHeight, 2);
        } else {
            int klondikeY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                    ? this.layoutScale * 12
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                    : LayoutMath.scaleDivide(textScale, 996, 2, this.layoutScale * 12), textScale, 2, scoreX);
            textCanvas.drawScaledText("Klondike: ", textX, klondikeY, labelWidth, textHeight, 2);
            str.setLength(0);
            int[][][] altDetails = this.altDetailScores;
            int[][][] details = this.detailScores;
            int[][][] cachedAltDetails = this.cachedAltScoreDetails;
            int[][][] cachedDetails = this.cachedScoreDetails;
            // The middle index is the game, not colIndex: 0 is Klondike, 1 Tripeaks and 2 Pyramid.
            // That is why Pyramid reads index 2 although it is drawn second. The table is picked
            // by isAdventure and maxW exactly as for the row's name and score.
            appendScore(str, isAdventure ? maxW == 1 ? cachedDetails[this.columnIndex][0][rowIndex] : cachedAltDetails[this.columnIndex][0][rowIndex] : maxW == 1 ? details[this.columnIndex][0][rowIndex] : altDetails[this.columnIndex][0][rowIndex]);
            String klondikeText = str.toString();
            int valueX = textX + labelWidth;
            int valueWidth = textWidth - labelWidth;
            GS60_Android_Main.game.drawScaledText(klondikeText, valueX, klondikeY, valueWidth, textHeight, 2);
            // The three game lines are spaced by 80% of the text height, so they overlap their
            // text boxes slightly to fit inside the expanded panel.
            int lineHeight = textHeight * 8 / 10;
            int pyramidY = klondikeY + lineHeight;
            GS60_Android_Main.game.drawScaledText("Pyramid: ", textX, pyramidY, labelWidth, textHeight, 2);
            int pyramidScore = isAdventure ? maxW == 1 ? cachedDetails[this.columnIndex][2][rowIndex] : cachedAltDetails[this.columnIndex][2][rowIndex] : maxW == 1 ? details[this.columnIndex][2][rowIndex] : altDetails[this.columnIndex][2][rowIndex];
            str.setLength(0);
            appendScore(str, pyramidScore);
            GS60_Android_Main.game.drawScaledText(str.toString(), valueX, pyramidY, valueWidth, textHeight, 2);
            int tripeaksY = pyramidY + lineHeight;
            GS60_Android_Main.game.drawScaledText("Tripeaks: ", textX, tripeaksY, labelWidth, textHeight, 2);
            int tripeaksScore = isAdventure ? maxW == 1 ? cachedDetails[this.columnIndex][1][rowIndex] : cachedAltDetails[this.columnIndex][1][rowIndex] : maxW == 1 ? details[this.columnIndex][1][rowIndex] : altDetails[this.columnIndex][1][rowIndex];
            str.setLength(0);
            appendScore(str, tripeaksScore);
            GS60_Android_Main.game.drawScaledText(str.toString(), valueX, tripeaksY, valueWidth, textHeight, 2);
        }
        // The percentile badge is drawn only on the player's own row, only for the maxW == 1
        // tables, and only while collapsed. Adventure passes colIndex as the badge index; the
        // other mode passes rowIndex.
        if (maxW == 1 && isMyScore == 0 && !expandCell) {
            GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(0));
            drawTopPercentBadge(detailX, detailY, detailPanelWidth, detailHeight, isAdventure ? this.colIndex : rowIndex, isAdventure);
        }
    }

// Leaderboard screen showing the daily and weekly leaderboards.

    // ----------------------------------------------------------------
    // Network request helper
    // ----------------------------------------------------------------

    /**
     * Requests the full leaderboard from the server, at most once every
     * 180 seconds and only while no earlier request has been sent.
     */
    public final void requestFullLeaderboard() {
        // The guard reads elapsedStamp and paused from the engine's achievements instance of this
        // class, not from this screen, while the rest of the method uses this screen's own fields.
        LeaderboardScreen achievements = GS60_Android_Main.game.achievements;
        if (achievements.elapsedStamp > 74973184 || achievements.paused) {
            return;
        }
        int now = (int) (System.currentTimeMillis() / 1000L);
        int elapsed = now - dailyStamp;
        // fullLayout is true while the last request is recent: within 5 s when networkState is
        // nonzero, otherwise within 185 s.
        fullLayout = elapsed <= (HttpRequest.networkState() != 0 ? 5 : 185);
        // A negative elapsed means the clock went back; it is treated as due rather than waiting
        // for 180 s to pass again.
        if ((elapsed >= 180 || elapsed < 0) && !loaded
                && ConnectionStatus.isAvailable()) {
            if (HttpRequest.networkState() != 0) {
                GS60_Android_Main.game.extraParams.retryCount = 0;
                StringBuffer sb = new StringBuffer(4096);
                sb.setLength(0);
                sb.append("&cmd=cq_get_ldb_full");
                appendAuthParams(sb);
                appendTeamVersion(sb);
                appendTeamParams(sb);
                GS60_Android_Main.game.leaderboardQuery(24, sb.toString());
                // loaded blocks every further request from this method until something clears it.
                loaded = true;
                // Restamping here makes the next request wait another 180 s.
                dailyStamp = now;
                fullLayout = false;
            } else {
                // With networkState zero no request is sent and dailyStamp is left unchanged, so
                // this branch runs again on each later call.
                active3 = false;
                ready = true;
            }
        }
    }

    // ----------------------------------------------------------------
    // Period tab drawing
    // ----------------------------------------------------------------

    /**
     * Draws the tab for a leaderboard period: the tab card, its label and,
     * for the selected tab, the timer pill.
     *
     * @param period 0 = daily, 1 = weekly
     */
    public final void drawPeriodPanel(int period) {
        // Lazily load the tab fill and stroke textures
        if (dailyTabFill == null || !dailyTabFill.loaded) {
            if (dailyTabFill == null) dailyTabFill = new TiledTexture();
            dailyTabFill.loadFromPath("/m2_leaderboard_tab_fill_color.png");
        }
        if (weeklyTabFill == null || !weeklyTabFill.loaded) {
            if (weeklyTabFill == null) weeklyTabFill = new TiledTexture();
            weeklyTabFill.loadFromPath("/m2_leaderboard_tab_stroke_color.png");
        }

        TiledTexture frame = frameOuter;
        int frameW = frame.width;
        int frameH = frame.height;

        // Tab x position; portrait layouts divide by an aspect-dependent factor
        int panelX;
        if (period == 0) {
            GameState engine = GS60_Android_Main.game;
            int screenW = engine.screenWidth;
            int screenH = engine.screenHeight;
            int units;
            if (screenW < screenH) {
                // Aspect is long side over short side in 14-bit fixed point (16384 = 1.0);
                // 1080x1920 gives 29127, above 22937 (about 1.40), so the divisor uses 765.
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = engine.scale;
                // Integer division truncates before panelX multiplies back by scale/2; with scale
                // 2 and layoutScale 1000, units = 36000 / 795 = 45 and panelX = 45. engine.scale
                // must be nonzero.
                units = layoutScale * 36 / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                units = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 129);
            }
            panelX = units * engine.scale / 2;
        } else {
            GameState engine = GS60_Android_Main.game;
            int screenW = engine.screenWidth;
            int screenH = engine.screenHeight;
            int units;
            if (screenW < screenH) {
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = engine.scale;
                units = layoutScale * 369 / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                units = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 463);
            }
            panelX = units * engine.scale / 2;
        }

        // Unselected tabs sit 12 units lower than the selected one
        int activeColumn = columnIndex;
        int panelYDefault;
        if (activeColumn == period) {
            panelYDefault = 0;
        } else {
            GameState engine = GS60_Android_Main.game;
            int screenW = engine.screenWidth;
            int screenH = engine.screenHeight;
            int units;
            if (screenW < screenH) {
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                int scale = engine.scale;
                units = layoutScale * 12 / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                units = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 12);
            }
            panelYDefault = units * engine.scale / 2;
        }

        // Panel dimensions
        GameState engine = GS60_Android_Main.game;
        int screenW = engine.screenWidth;
        int screenH = engine.screenHeight;
        int widthUnits;
        if (screenW < screenH) {
            widthUnits = layoutScale * 309
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                            ? engine.scale * 795 : engine.scale * 765) / 2);
        } else {
            widthUnits = ScaleMath.scaledDivide(engine.scale, 996, 2, layoutScale * 322);
        }
        int scale = engine.scale;
        int panelWidth = widthUnits * scale / 2;
        int panelH = androidx.compose.ui.input.pointer.a_2.F(frameW, 12, 128, contentHeight);
        int panelPad = scale * 8 / 2;
        int timerPillW = (screenW < screenH
                ? layoutScale * 140
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937
                                ? scale * 795 : scale * 765) / 2)
                : ScaleMath.scaledDivide(scale, 996, 2, layoutScale * 133)) * scale / 2;

        // Unselected tabs are touch regions; the one matching moveCount is offset by 5 % of its height
        int liftOffset;
        if (activeColumn != period) {
            // Daily registers region 70015 and weekly 70016; the selected tab registers none, so
            // it cannot be touched. With panelH 110 the lift is 5.
            int regionId = 70015 + period;
            engine.graphics.clipAndQueue(panelX, panelYDefault, panelWidth, panelH, regionId, 280);
            if (GS60_Android_Main.game.moveCount == regionId) {
                liftOffset = panelH * 5 / 100;
            } else {
                liftOffset = 0;
            }
        } else {
            liftOffset = 0;
        }

        // Outer tab card background
        int cardY = liftOffset + panelYDefault;
        GS60_Android_Main.game.graphics.setClip(panelX, cardY, panelWidth,
                com.explorestack.protobuf.a_2.h(frameOuter.width, 9, 128, panelH), 1);
        GameState engine1 = GS60_Android_Main.game;
        engine1.searchDefault(frameOuter, panelX, cardY,
                panelWidth, panelH,
                frameW, frameH,
                frameW / 4, frameH / 4,
                1, engine1.achievements.getPercentile(0));
        GS60_Android_Main.game.graphics.clearClip();

        // Inner content area
        int innerX = panelX + panelPad;
        int innerWidth = panelWidth - panelPad * 2;
        int innerY = cardY + panelPad;

        // Stroke pass
        GS60_Android_Main.game.graphics.setClip(innerX, innerY, innerWidth,
                androidx.compose.ui.input.pointer.a_2.F(frameOuter.width, 10, 128, contentHeight - innerY), 1);
        // The stroke is drawn before the fill, so the fill pass paints over it inside the same
        // inner area.
        TiledTexture strokeImg = weeklyTabFill;
        int strokeW = strokeImg.width;
        int strokeH = strokeImg.height;
        GS60_Android_Main.game.searchDefault(strokeImg, innerX, innerY,
                innerWidth, panelH,
                strokeW, strokeH,
                strokeW / 4, strokeH / 4,
                1, getPercentile(4));
        GS60_Android_Main.game.graphics.clearClip();

        // Fill pass
        GS60_Android_Main.game.graphics.setClip(innerX, innerY, innerWidth,
                androidx.compose.ui.input.pointer.a_2.F(frameOuter.width, 14, 128, contentHeight - innerY), 1);
        TiledTexture fillImg = dailyTabFill;
        int fillW = fillImg.width;
        int fillH = fillImg.height;
        GS60_Android_Main.game.searchDefault(fillImg, innerX, innerY,
                innerWidth, panelH,
                fillW, fillH,
                fillW / 4, fillH / 4,
                1, getPercentile(period == 0 ? 3 : 8));
        GS60_Android_Main.game.graphics.clearClip();

        // Sets the colour used by the label text drawn next: index 5 for daily, 0 for weekly.
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(period == 0 ? 5 : 0));

        // ---- Label text + timer pill ----

        int labelH = panelH * 64 / 110;
        int labelY = innerY + panelH * 2 / 110;
        // The padding scales with the fill texture's width, not the panel's; with fillW 90 it is
        // 10.
        int labelPad = fillW * 10 / 90;

        if (showPrevious) {
            // ---- Previous-period label ----
            GS60_Android_Main.game.drawScaledText(period == 0 ? "Previous Day" : "Previous Week",
                    innerX + labelPad,
                    labelY,
                    innerWidth - labelPad * 2, labelH, 1);

            // elapsedSeconds is read as a bit mask: bit 0 enables the daily pill and bit 1 the
            // weekly pill, and only on the selected tab.
            if (columnIndex == period && (elapsedSeconds >> period & 1) != 0) {
                int offset = tabOffsets[period];
                // Seconds since lastUpdateTime plus the period's stored offset, so this pill
                // counts up.
                drawTimerPill((int) (System.currentTimeMillis() / 1000L) - lastUpdateTime + offset,
                        innerX + innerWidth / 2,
                        androidx.compose.ui.input.pointer.a_2.F(panelH, 4, 110, labelY + labelH),
                        timerPillW, panelH * 31 / 110, false);
            }

        } else {
            // ---- Current-period label ----
            GS60_Android_Main.game.drawScaledText(period == 0 ? "Daily" : "Weekly",
                    innerX + labelPad,
                    labelY,
                    innerWidth - labelPad * 2, labelH, 1);

            if (columnIndex == period) {
                // Countdown equals the period's reset time minus the seconds since animTick; it
                // goes negative once that time has passed.
                drawTimerPill((period == 0 ? dailyResetTime : secSinceLastWeek)
                                - ((int) (System.currentTimeMillis() / 1000L) - animTick),
                        innerX + innerWidth / 2,
                        androidx.compose.ui.input.pointer.a_2.F(panelH, 4, 110, labelY + labelH),
                        timerPillW, panelH * 31 / 110, true);
            }
        }
    }

    // ----------------------------------------------------------------
    // Remove a single player entry from a board and shift all later rows up
    // ----------------------------------------------------------------

    /**
     * Removes an entry from the board arrays (or from the cached arrays when
     * {@code best=true}) by shifting all later entries up one row and
     * decrementing the entry count.
     *
     * @param entryIndex 0-based index of the row to remove
     * @param period     period index
     * @param boardIndex 1-based board number
     * @param best       true = remove from the cached arrays
     */
    public final void removeEntry(int entryIndex, int period, int boardIndex, boolean best) {
        // Callers must pass boardIndex >= 1 and an existing row (entryIndex < count), so the count
        // is at least 1 before the decrement.
        if (best) {
            while (entryIndex < boardEntryCounts[period][boardIndex - 1] - 1) {
                cachedScoreValues[period][boardIndex - 1][entryIndex] =
                        cachedScoreValues[period][boardIndex - 1][entryIndex + 1];
                cachedPlayerNames[period][boardIndex - 1][entryIndex] =
                        cachedPlayerNames[period][boardIndex - 1][entryIndex + 1];
                // Every row that moves up one slot also has its rank lowered by one, so ranks stay
                // consecutive after the removed row is gone.
                cachedPlayerRanks[period][boardIndex - 1][entryIndex] =
                        cachedPlayerRanks[period][boardIndex - 1][entryIndex + 1] - 1;
                // Board 1 alone carries the detail arrays; their second index picks one of three
                // parallel columns (0, 1, 2), not a board, so all three must shift together.
                if (boardIndex == 1) {
                    cachedScoreDetails[period][0][entryIndex] =
                            cachedScoreDetails[period][0][entryIndex + 1];
                    cachedScoreDetails[period][1][entryIndex] =
                            cachedScoreDetails[period][1][entryIndex + 1];
                    cachedScoreDetails[period][2][entryIndex] =
                            cachedScoreDetails[period][2][entryIndex + 1];
                }
                ++entryIndex;
            }
            // When the loop ends, entryIndex equals count - 1, the old last row; only its name is
            // cleared, and the other arrays keep their old values beyond the new count.
            cachedPlayerNames[period][boardIndex - 1][entryIndex] = null;
            boardEntryCounts[period][boardIndex - 1]--;
        } else {
            // Same shift as the cached branch, applied to the live board arrays and counted by
            // entryCounts2.
            while (entryIndex < entryCounts2[period][boardIndex - 1] - 1) {
                cellData[period][boardIndex - 1][entryIndex] =
                        cellData[period][boardIndex - 1][entryIndex + 1];
                labelTexts[period][boardIndex - 1][entryIndex] =
                        labelTexts[period][boardIndex - 1][entryIndex + 1];
                glyphPixels[period][boardIndex - 1][entryIndex] =
                        glyphPixels[period][boardIndex - 1][entryIndex + 1] - 1;
                if (boardIndex == 1) {
                    colorTable[period][0][entryIndex] =
                            colorTable[period][0][entryIndex + 1];
                    colorTable[period][1][entryIndex] =
                            colorTable[period][1][entryIndex + 1];
                    colorTable[period][2][entryIndex] =
                            colorTable[period][2][entryIndex + 1];
                }
                ++entryIndex;
            }
            labelTexts[period][boardIndex - 1][entryIndex] = null;
            entryCounts2[period][boardIndex - 1]--;
        }
    }

/**
 * Leaderboard screen state. Per-column score tables are indexed [columnIndex][rankIndex], and
 * per-team stat tables are indexed by teamID - 1.
 */

    /**
     * Draws one leaderboard row at (x, y): the box, the place ribbon in mode 0, the flag, the team
     * name, the player count and either a score pill or, in mode 1, a button. The place logic
     * reads and writes lastKey and hoverIndex, so rows must be drawn in order.
     */
    public final void drawLeaderboardRow(int rankIndex, int x, int y, int width, int rowHeight, int rankWidth, int scoreBoxWidth) {
        StringBuffer sb = new StringBuffer(1024);

        // box stroke color
        if (rowStroke == null || !rowStroke.loaded) {
            if (rowStroke == null) rowStroke = new TiledTexture();
            rowStroke.loadFromPath("/m2_leaderboard_row_stroke_color.png");
        }
        // box fill color
        if (rowFill == null || !rowFill.loaded) {
            if (rowFill == null) rowFill = new TiledTexture();
            rowFill.loadFromPath("/m2_leaderboard_row_fill_color.png");
        }
        // pill stroke color
        if (pillStroke == null || !pillStroke.loaded) {
            if (pillStroke == null) pillStroke = new TiledTexture();
            pillStroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }
        // pill fill
        if (pillFill == null || !pillFill.loaded) {
            if (pillFill == null) pillFill = new TiledTexture();
            pillFill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }

        GameState game = GS60_Android_Main.game;
        int mode = game.badgeStore.mode;
        int screenW;
        int screenH;

        // teamID
        int teamID;
        // In mode 1 rows are listed by team id, so row 0 is team 1. In other modes the id comes
        // from the ranked table for the current column, using the previous-results table when
        // showPrevious is set.
        if (mode == 1) {
            teamID = rankIndex + 1;
        } else if (showPrevious) {
            teamID = contributorTeamIds[columnIndex][rankIndex];
        } else {
            teamID = teamIds[columnIndex][rankIndex];
        }

        // curState holds the player's team id. Ids start at 1, and 0 means no team, which is why
        // stat lookups below use curState - 1.
        boolean showingMyTeam = game.curState == teamID;

        int offsetAboveRow;
        if (showingMyTeam && mode != 1) {
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int scaled;
            if (screenW < screenH) {
                // The aspect ratio is the longer side over the shorter side in 14-bit fixed point,
                // where 16384 is 1.0. 22937 is 1.4 on that scale. For 1080x1920 the ratio is
                // 29127, so the 765 divisor is used.
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                scaled = layoutScale * 48 / ((aspect <= 22937 ? game.height * 795 : game.height * 765) / 2);
            } else {
                scaled = LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 48);
            }
            // Layout units become pixels by multiplying by game.height / 2, the same conversion
            // used throughout. This extra height holds the contribution line and only applies to
            // the player's own team outside mode 1.
            offsetAboveRow = scaled * game.height / 2;
        } else {
            offsetAboveRow = 0;
        }

        // tied scores share the place of the row above
        long score = showPrevious ? friendRankAlt[columnIndex][rankIndex] : entryKeys[columnIndex][rankIndex];
        // Tied scores share a place: when this row's score equals the previous row's, the place
        // kept in hoverIndex is reused. Otherwise the place is rankIndex + 1. Scores 500, 500, 400
        // at rankIndex 0, 1, 2 give places 1, 1, 3. This only works if rows are drawn in ascending
        // rankIndex order within a pass.
        int place = hoverIndex = score == lastKey ? hoverIndex : rankIndex + 1;
        // The score is remembered for the next row's tie check, so any other caller that draws a
        // row in between will change the places shown.
        lastKey = score;

        //*****************************
        // row stroke
        //*****************************
        int rowBoxHeight = rowHeight + offsetAboveRow;
        // The highlight stroke color 37 goes to the selected row in mode 1, or to the player's own
        // team in other modes. All other rows get 12.
        game.searchDefault(rowStroke, x, y, width, rowBoxHeight, rowStroke.width, rowStroke.height, rowStroke.width / 3, rowStroke.height / 3, 1, getPercentile((mode == 1 ? selectedRowIndex != rankIndex : !showingMyTeam) ? 12 : 37));

        //*****************************
        // row fill
        //*****************************
        game = GS60_Android_Main.game;
        int fillColor;
        if (game.badgeStore.mode == 1) {
            fillColor = selectedRowIndex == rankIndex ? 15 : 11;
        } else if (showingMyTeam) {
            fillColor = 18;
        } else {
            fillColor = 11;
        }
        game.searchDefault(rowFill, x, y, width, rowBoxHeight, rowFill.width, rowFill.height, rowFill.width / 3, rowFill.height / 3, 1, getPercentile(fillColor));

        game = GS60_Android_Main.game;
        // Only unselected rows in mode 1 test the row area. The result lets a touch anywhere on
        // the row press the button, as checked where the button scale is set.
        boolean isArrowActive = game.badgeStore.mode == 1 && selectedRowIndex != rankIndex ? game.graphics.overlaps(x, y, width, rowHeight, rankIndex + 71000, 792) : false;

        int flagX;
        game = GS60_Android_Main.game;
        // The curState != 0 check keeps the curState - 1 index below from going negative.
        if (showingMyTeam && game.badgeStore.mode != 1 && game.curState != 0) {
            //*****************************
            // inner mask
            //*****************************
            game.searchDefault(rowFill, x, y, width, rowHeight, rowFill.width, rowFill.height, rowFill.width / 3, rowFill.height / 3, 1, getPercentile(36));

            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, 0xFFFFFF);

            //*****************************
            // score text
            //*****************************
            sb.setLength(0);
            // The score shown is the player's own team's value, not this row's score.
            appendScore(sb, showPrevious ? playedCounts[columnIndex][GS60_Android_Main.game.curState - 1] : bestScores2[columnIndex][GS60_Android_Main.game.curState - 1]);

            int labelHeight = rankWidth * 9 / 10;
            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int labelInset;
            if (screenW < screenH) {
                labelInset = layoutScale * 42 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                labelInset = LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 42);
            }
            int scale = game.height;
            int labelX = androidx.compose.ui.input.pointer.a_2.F(labelInset, scale, 2, x);
            int labelY = androidx.compose.ui.input.pointer.a_2.F(screenW < screenH
                    ? layoutScale * 104
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : LayoutMath.scaleDivide(scale, 996, 2, layoutScale * 104), scale, 2, y);
            String scoreText = sb.toString();
            int fitWidth = GS60_Android_Main.game.screenWidth * GS60_Android_Main.game.height / 2;
            int pillHeight = rankWidth * 8 / 10;
            // The pill is as wide as the score text at pillHeight, plus labelHeight of padding.
            int pillWidth = game.fitText(fitWidth, pillHeight, scoreText) + labelHeight;
            int rowRight = x + width;

            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int rightMargin;
            if (screenW < screenH) {
                int aspect = screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH;
                rightMargin = layoutScale * 13 / ((aspect <= 22937 ? game.height * 795 : game.height * 765) / 2);
            } else {
                rightMargin = LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 13);
            }
            // The label takes whatever width is left between labelX and the pill, after the right
            // margin.
            int labelWidth = rowRight - rightMargin * game.height / 2 - pillWidth - labelX;

            //*****************************
            // your contribution text
            //*****************************
            game.drawScaledText("Your Contribution: ", labelX, labelY, labelWidth, labelHeight, 2);

            int pillY = GeneralUtil.divideByScaled(labelHeight, pillHeight, 2, labelY);
            // The pill starts right where the label ends.
            flagX = labelX + labelWidth;

            //*****************************
            // score text pill -- stroke
            //*****************************
            GS60_Android_Main.game.searchDefault(pillStroke, flagX, pillY, pillWidth, pillHeight, pillStroke.width, pillStroke.height, pillStroke.width / 3, pillStroke.height / 2, 9, getPercentile(15));

            //*****************************
            // score text pill -- fill
            //*****************************
            GS60_Android_Main.game.searchDefault(pillFill, flagX, pillY, pillWidth, pillHeight, pillFill.width, pillFill.height, pillFill.width / 3, pillFill.height / 2, 9, getPercentile(0));

            //*****************************
            // score text pill -- text
            //*****************************
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, getPercentile(19));

            GS60_Android_Main.game.drawScaledText(sb.toString(), flagX, pillY, pillWidth, pillHeight, 1);
        } else {
            flagX = 0;
        }

        //*****************************
        // 1st, 2nd, 3rd, ...
        //*****************************
        if (GS60_Android_Main.game.badgeStore.mode == 0) {
            // place ribbon 1st
            if (ribbon1Sprite == null || !ribbon1Sprite.loaded) {
                if (ribbon1Sprite == null) ribbon1Sprite = new TiledTexture();
                ribbon1Sprite.loadFromPath("/m2_leaderboard_team_place_ribbon_1.png");
            }
            // place ribbon 2nd
            if (ribbon2Sprite == null || !ribbon2Sprite.loaded) {
                if (ribbon2Sprite == null) ribbon2Sprite = new TiledTexture();
                ribbon2Sprite.loadFromPath("/m2_leaderboard_team_place_ribbon_2.png");
            }
            // place ribbon 3rd
            if (rankImage == null || !rankImage.loaded) {
                if (rankImage == null) rankImage = new TiledTexture();
                rankImage.loadFromPath("/m2_leaderboard_team_place_ribbon_3.png");
            }
            // place ribbon n>3
            if (ribbonOtherSprite == null || !ribbonOtherSprite.loaded) {
                if (ribbonOtherSprite == null) ribbonOtherSprite = new TiledTexture();
                ribbonOtherSprite.loadFromPath("/m2_leaderboard_team_place_ribbon_n.png");
            }

            TiledTexture ribbon;
            // The ribbon is chosen by place rather than rankIndex, so tied teams show the same
            // ribbon.
            if (place == 1) ribbon = ribbon1Sprite;
            else if (place == 2) ribbon = ribbon2Sprite;
            else if (place == 3) ribbon = rankImage;
            else ribbon = ribbonOtherSprite;

            int ribbonW = ribbon.width;
            int ribbonH = ribbon.height;
            // The ribbon is scaled to the row height with its aspect kept. A 60x90 ribbon in a
            // 45-pixel row draws 30 pixels wide.
            int ribbonDrawW = ribbonW * rowHeight / ribbonH;
            // drawTransformed takes corners in 14-bit fixed point. The source rectangle is the
            // whole sprite.
            int left = x << 14;
            int top = y << 14;
            flagX = x + ribbonDrawW;
            int right = flagX << 14;
            // + binds tighter than <<, so this is (y + rowHeight) << 14.
            int bottom = y + rowHeight << 14;

            GS60_Android_Main.game.graphics.drawTransformed(ribbon,
                    left, top,
                    right, top,
                    left, bottom,
                    right, bottom,
                    0,
                    0,
                    ribbonW << 14,
                    ribbonH << 14,
                    0xFFFFFF);

            // draw text for place if n>3
            if (place >= 4) {
                GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, 0);

                sb.setLength(0);
                sb.append(place); // place string
                // The number box is 32% by 52% of the ribbon's drawn width, placed at 36% and 49%
                // of that width.
                int placeW = ribbonDrawW * 32 / 100;
                int placeH = ribbonDrawW * 52 / 100;
                int placeX = androidx.compose.ui.input.pointer.a_2.F(ribbonDrawW, 36, 100, x);
                int placeY = androidx.compose.ui.input.pointer.a_2.F(ribbonDrawW, 49, 100, y);

                GS60_Android_Main.game.drawScaledText(sb.toString(), placeX, placeY, placeW, placeH, 1);
            }
        }

        //*****************************
        // flag
        //*****************************
        int flagIndex = loadTeamMenuIcon(teamID);
        TiledTexture flag = flagImages[flagIndex];
        int flagSrcW = flag.width;
        int flagSrcH = flag.height;
        game = GS60_Android_Main.game;
        screenW = game.screenWidth;
        screenH = game.screenHeight;
        int flagScale;
        if (screenW < screenH) {
            flagScale = layoutScale * 102
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795 : game.height * 765) / 2);
        } else {
            flagScale = LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 102);
        }
        int flagW = flagScale * game.height / 2;
        // The flag height follows the source aspect ratio. flagPad centres the flag vertically and
        // goes negative if the flag is taller than the row.
        int flagH = flagSrcH * flagW / flagSrcW;
        int flagPad = (rowHeight - flagH) / 2;
        int flagY = y + flagPad;
        // In mode 0 flagX is the ribbon's right edge set above. Other modes inset the flag by
        // flagPad from the row's left, so the side gap matches the top gap.
        if (game.badgeStore.mode != 0) {
            flagX = flagPad + x;
        }

        // flag stroke
        if (flagStrokeImage == null || !flagStrokeImage.loaded) {
            if (flagStrokeImage == null) flagStrokeImage = new TiledTexture();
            flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
        }
        // draw
        int flagTint = getInterpolatedStat(0, 7, true);
        GameState.drawLayeredSprite(flagImages[flagIndex], flagStrokeImage, flagX << 14, flagY << 14, flagW << 14, flagH << 14, flagTint, 0, 0, -1);

        //*****************************
        // team name
        //*****************************
        int nameHeight = rankWidth * 11 / 10;
        game = GS60_Android_Main.game;
        screenW = game.screenWidth;
        screenH = game.screenHeight;
        int nameGap = screenW < screenH
                ? layoutScale * 15
                / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795 : game.height * 765) / 2)
                : LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 15);
        int scale = game.height;
        // The name starts one gap to the right of the flag.
        int nameX = nameGap * scale / 2 + flagW + flagX;
        int nameY = androidx.compose.ui.input.pointer.a_2.F(screenW < screenH
                ? layoutScale * 11 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.scaleDivide(scale, 996, 2, layoutScale * 9), scale, 2, y);
        // The name width is a fraction of the row width, 257/606 in mode 0 and 277/606 otherwise.
        // A 606-pixel row gives 257 in mode 0.
        int nameWidth = (game.badgeStore.mode == 0 ? 257 : 277) * width / 606;

        game.backgroundPainter.selectFrameByColor(0, getPercentile(showingMyTeam ? 35 : 23));

        sb.setLength(0);
        // TeamNames is indexed by teamID directly, unlike the stat tables, which use teamID - 1.
        sb.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(teamID));
        GS60_Android_Main.game.drawScaledText(sb.toString(), nameX, nameY, nameWidth, nameHeight, 0);

        //*****************************
        // team size
        //*****************************
        game = GS60_Android_Main.game;
        int sizeMode = game.badgeStore.mode;
        if (sizeMode != 1) {
            int countHeight = rankWidth * 7 / 10;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int countOffset;
            if (screenW < screenH) {
                countOffset = layoutScale * 55 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                countOffset = LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 55);
            }
            scale = game.height;
            int countY = androidx.compose.ui.input.pointer.a_2.F(countOffset, scale, 2, y);
            if (sizeMode == 1) {
                nameWidth = com.explorestack.protobuf.a_2.h(screenW < screenH
                        ? layoutScale * 350
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : LayoutMath.scaleDivide(scale, 996, 2, layoutScale * 350), scale, 2, width);
            } else {
                nameWidth = width * (sizeMode == 0 ? 257 : 277) / 606;
            }
            game.backgroundPainter.selectFrameByColor(0, getPercentile(showingMyTeam ? 35 : 23));
            sb.setLength(0);

            int playerCount;
            // Team 0 has no stat entry, because the stat tables start at team 1.
            if (teamID != 0) {
                playerCount = showPrevious ? contributorW1Stats[teamID - 1] : boardSizes[teamID - 1];
            } else {
                playerCount = 0;
            }
            // A zero count becomes 1 when column 1 shows a positive score for this row, so a team
            // that has scored never reads "0 playing".
            if (playerCount == 0) {
                boolean previous = showPrevious;
                if (previous && friendRankAlt[1][rankIndex] > 0L || !previous && entryKeys[1][rankIndex] > 0L) {
                    playerCount = 1;
                }
            }
            appendScore(sb, playerCount);
            // The suffix follows showPrevious, so past results read "played".
            sb.append(showPrevious ? " played" : " playing");

            GS60_Android_Main.game.drawScaledText(sb.toString(), nameX, countY, nameWidth, countHeight, 0);
        }

        //*****************************
        // "VIEW INFO" BUTTON
        //*****************************
        game = GS60_Android_Main.game;
        if (game.badgeStore.mode == 1) {
            // button stroke
            if (buttonStrokeSprite == null || !buttonStrokeSprite.loaded) {
                if (buttonStrokeSprite == null) {
                    buttonStrokeSprite = new TiledTexture();
                }
                buttonStrokeSprite.loadFromPath("/m2_leaderboard_tintable_button_stroke_color.png");
            }

            // button fill
            if (buttonFillSprite == null || !buttonFillSprite.loaded) {
                if (buttonFillSprite == null) {
                    buttonFillSprite = new TiledTexture();
                }
                buttonFillSprite.loadFromPath("/m2_leaderboard_tintable_button_fill_color.png");
            }

            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int buttonUnits;
            if (screenW < screenH) {
                buttonUnits = layoutScale * 200 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                buttonUnits = LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 200);
            }
            scale = game.height;
            int buttonW = buttonUnits * scale / 2;
            int buttonH = (screenW < screenH
                    ? layoutScale * 55
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : LayoutMath.scaleDivide(scale, 996, 2, layoutScale * 52)) * scale / 2;
            int buttonMargin = (screenW < screenH
                    ? layoutScale * 10
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : LayoutMath.scaleDivide(scale, 996, 2, layoutScale * 6)) * scale / 2;
            int buttonX = GeneralUtil.netSum(x, width, buttonMargin, buttonW);
            int buttonBaseY = GeneralUtil.netSum(y, rowHeight, buttonMargin, buttonH);
            // The button is pushed down by 1/90 of the stroke sprite width below its bottom-right
            // margin position.
            int buttonY = buttonStrokeSprite.width / 90 + buttonBaseY;

            int buttonScale;
            // The button shrinks to 95% (15564 of 16384) while overlaps reports the button, or the
            // row through isArrowActive. The selected row never shrinks.
            if (selectedRowIndex != rankIndex && (game.graphics.overlaps(buttonX, buttonY, buttonW, buttonH, rankIndex + 71000, 792) || isArrowActive)) {
                buttonScale = 15564;
            } else {
                buttonScale = 16384;
            }
            GS60_Android_Main.game.graphics.fillRect(buttonScale, buttonScale, buttonW / 2 + buttonX << 14, buttonH / 2 + buttonY << 14, 0);

            game = GS60_Android_Main.game;
            // Rows for the player's own team get stroke 28 and fill 27, and other rows get 26 and
            // 25. In mode 1 rankIndex + 1 is the team id, so curState - 1 == rankIndex marks the
            // player's row.
            game.searchDefault(buttonStrokeSprite, buttonX, buttonY, buttonW, buttonH, buttonStrokeSprite.width, buttonStrokeSprite.height, buttonStrokeSprite.width / 3, buttonStrokeSprite.height / 2, 9, getPercentile(game.curState - 1 == rankIndex ? 28 : 26));
            game = GS60_Android_Main.game;
            game.searchDefault(buttonFillSprite, buttonX, buttonY, buttonW, buttonH, buttonFillSprite.width, buttonFillSprite.height, buttonFillSprite.width / 3, buttonFillSprite.height / 2, 9, getPercentile(game.curState - 1 == rankIndex ? 27 : 25));
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, getPercentile(0));

            int labelH = buttonH * 68 / 100;
            game = GS60_Android_Main.game;
            // The label sits at 45% of the spare height inside the button.
            game.drawScaledText(game.curState - 1 == rankIndex ? "My Team" : "View Info", buttonX, GeneralUtil.scaledOffset(buttonH, labelH, 45, 100, buttonY), buttonW, labelH, 1);

            GS60_Android_Main.game.graphics.flush();
        } else {
            game.backgroundPainter.selectFrameByColor(0, getPercentile(10));

            int rowRight = x + width;
            int pillWidth = com.explorestack.protobuf.a_2.h(nameWidth, 11, 10, rowRight - nameX);
            int textHeight = rankWidth * 8 / 10;
            int maxPillWidth = androidx.compose.ui.input.pointer.a_2.H(rankWidth, 3, 2, scoreBoxWidth);
            int pillY = GeneralUtil.divideByScaled(rowHeight, rankWidth, 2, y);

            // The pill is capped at maxPillWidth, so long names never push it wider.
            if (maxPillWidth <= pillWidth) pillWidth = maxPillWidth;

            game = GS60_Android_Main.game;
            screenW = game.screenWidth;
            screenH = game.screenHeight;
            int rightMargin;
            if (screenW < screenH) {
                rightMargin = layoutScale * 10 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                        : game.height * 765) / 2);
            } else {
                rightMargin = LayoutMath.scaleDivide(game.height, 996, 2, layoutScale * 10);
            }
            // The pill is right-aligned inside the row with a margin.
            int pillX = rowRight - rightMargin * game.height / 2 - pillWidth;

            // score pill -- stroke
            game.searchDefault(pillStroke, pillX, pillY, pillWidth, rankWidth, pillStroke.width, pillStroke.height, pillStroke.width / 3, pillStroke.height / 2, 9, getPercentile(showingMyTeam ? 16 : 23));
            // score pill -- fill
            GS60_Android_Main.game.searchDefault(pillFill, pillX, pillY, pillWidth, rankWidth, pillFill.width, pillFill.height, pillFill.width / 3, pillFill.height / 2, 9, getPercentile(0));

            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, getPercentile(10));

            //*****************************
            // rank score
            //*****************************
            sb.setLength(0);

            appendScore(sb, score);

            // The text is inset by rankWidth / 4 on each side, so it spans pillWidth - rankWidth /
            // 2 and is centred vertically in the pill.
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankWidth / 4 + pillX, GeneralUtil.divideByScaled(rankWidth, textHeight, 2, pillY), pillWidth - rankWidth / 2, textHeight, 1);
        }
    }

/**
 * Draws the leaderboard window and its animated surfaces. Textures are loaded lazily and sizes use
 * 14-bit fixed point, where 16384 = 1.0.
 */

    public final void drawSurface(int x, int y, int size, boolean applyElapsed) {
        loadLeaderboardAnims();
        GameState g = GS60_Android_Main.game;
        // Only the tint differs between branches. The order matters because rewardStep < 2
        // overrides the screen checks.
        if (g.rewardStep < 2) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            // getClass() makes a null assets fail here, before setColor is called.
            a.getClass();
            a.setColor(s, 1, 13913155);
        } else if (g.currentScreen == g.postGameScreen) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 13978691);
        } else if (g.currentScreen == g.profileStore && showPrevious) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 6561311);
        } else if (g.currentScreen == g.achievements) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 13913155);
        } else {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.cacheRecord;
            a.getClass();
            a.setColor(s, 1, 13913155);
        }
        SpriteAnimator a = GS60_Android_Main.game.assets;
        RenderSlot s = this.cacheRecord;
        // Width ratio in 14-bit fixed point: size 64 over a sprite Width of 128 gives 8192 (0.5).
        // A zero Width throws.
        int scale = (size << 14) / a.getCoord(s, "Width", 0);
        if (applyElapsed) {
            GameState g2 = GS60_Android_Main.game;
            SpriteAnimator a2 = g2.assets;
            RenderSlot slot = this.cacheRecord;
            int delta = g2.elapsed2;
            // Deltas outside 0..200 ms count as 0, so a stall or a clock jump does not skip the
            // animation ahead.
            a2.update(slot, (delta < 0 || delta > 200) ? 0 : delta);
        }
        // The popMatrix below undoes this transform; keep the two paired or later draws inherit
        // the scale.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.game.assets.draw(this.cacheRecord, x, y, 3);
        GS60_Android_Main.game.graphics.popMatrix();
    }

    public final void drawWindow(int section, int state) {
        // Later checks compare frameCounter, not section, so this must be set first.
        this.frameCounter = section;
        TiledTexture outside = this.outsideFillImage;
        // Textures are created on first use and reloaded whenever loaded is false, so each draw
        // call may also load.
        if (outside == null || !outside.loaded) {
            if (outside == null) {
                this.outsideFillImage = new TiledTexture();
            }
            this.outsideFillImage.loadFromPath("/m2_window_outside_fill_color.png");
        }
        TiledTexture outsideStroke = this.highlightSprite;
        if (outsideStroke == null || !outsideStroke.loaded) {
            if (outsideStroke == null) {
                this.highlightSprite = new TiledTexture();
            }
            this.highlightSprite.loadFromPath("/m2_window_outside_stroke_color.png");
        }
        TiledTexture bg = this.boardImage;
        if (bg == null || !bg.loaded) {
            if (bg == null) {
                this.boardImage = new TiledTexture();
            }
            this.boardImage.loadFromPath("/m2_wallpaper_pattern_1.png");
        }
        TiledTexture border = this.outsideFillImage;
        int texW = border.width;
        int texH = border.height;
        // The edge is a tenth of the border texture width: 180 px gives 18.
        int edge = (texW * 18) / 180;
        GameState g = GS60_Android_Main.game;
        int grow;
        // Inside this branch screenWidth < screenHeight, so the inner tests never hold: apparentH
        // is the height and apparentW the width. Their ratio is in 14-bit fixed point, and 22937
        // is about 1.4 * 16384. For example 1080x2400 gives 36408, so the taller layout offsets
        // apply.
        if (g.screenWidth < g.screenHeight) {
            int apparentH = g.screenHeight;
            if (g.screenHeight <= g.screenWidth) {
                apparentH = g.screenWidth;
            }
            int apparentW = g.screenWidth;
            if (g.screenHeight <= g.screenWidth) {
                apparentW = g.screenHeight;
            }
            int visibilityFactor = ((apparentH << 14) / apparentW);
            grow = visibilityFactor > 22937 ? -31 : -48;
        } else {
            grow = -39;
        }
        // grow is negative, so the frame starts before the origin, and width below gains twice
        // that margin.
        int offsetX = (grow * g.height) / 2;
        int offsetY;
        if (g.screenWidth < g.screenHeight) {
            int apparentH = g.screenHeight;
            if (g.screenHeight <= g.screenWidth) {
                apparentH = g.screenWidth;
            }
            int apparentW = g.screenWidth;
            if (g.screenHeight <= g.screenWidth) {
                apparentW = g.screenHeight;
            }
            int visibilityFactor = ((apparentH << 14) / apparentW);
            offsetY = visibilityFactor > 22937 ? -90 : -106;
        } else {
            offsetY = -89;
        }
        offsetY = (offsetY * g.height) / 2;
        int width = ((this.layoutBase * g.height) / 2) - (offsetX * 2);
        this.layoutScale = width;
        int height = ((this.baseY * g.height) / 2) - (offsetY * 2) + edge;

        // Extra height taken from the clock, scaled in 14-bit fixed point.
        AdManager clock = g.clock;
        // With the clock enabled this adds maxShows() * 2 divided by displayDensity read as 14-bit
        // fixed point: 3 shows at density 16384 (1.0) gives 6 * 16384 / 16384 = 6. A zero
        // displayDensity throws only while enabled3 is set. Every frame, clip and tile height
        // below repeats this term, so change them together.
        int framedHeight = height + (clock.enabled3 ? (int) ((long) (clock.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0);
        g.searchDefault(border, offsetX, offsetY, width, framedHeight, texW, texH, texW / 3, texH / 3, 1, getPercentile(29));
        GameState g3 = GS60_Android_Main.game;
        SpriteRenderer gfx = g3.graphics;
        int inset = offsetX + edge;
        int inset2 = offsetY + edge;
        int insetW = width - (edge * 2);
        AdManager clock2 = g3.clock;
        // The clip is the frame rectangle inset by edge on every side, so the wallpaper and decor
        // stay inside the border.
        gfx.setClip(inset, inset2, insetW, height + (clock2.enabled3 ? (int) ((long) (clock2.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) - (edge * 2), 1);
        GameState g5 = GS60_Android_Main.game;
        SpriteRenderer gfxAlpha = g5.graphics;
        // 26 of 255 is roughly 10% opacity for the wallpaper pattern; it is set back to 255 once
        // the pattern is drawn.
        gfxAlpha.alpha = 26;
        int tileSize;
        if (g5.screenWidth < g5.screenHeight) {
            // The tile is about width / 8.5 in portrait and width / 15 in landscape.
            tileSize = (width * 10) / 85;
        } else {
            tileSize = width / 15;
        }
        int safeScale = ((tileSize * g5.height) / 2) << 14;
        int scale2 = MathUtil.Interpolator.divideByScaled(this.boardImage.width, g5.height, 2, safeScale);
        int px = offsetX << 14;
        int py = offsetY << 14;
        gfxAlpha.applyTransform(scale2, scale2, px, py, 0);
        // invScale is the 14-bit reciprocal of scale2 (2^28 / scale2). It turns screen lengths
        // into pre-transform units, so the quad fills the frame once scaled. For example scale2 =
        // 32768 (2.0) gives invScale 8192, so a width of 400 becomes 200.
        long invScale = (int) (268435456L / scale2);
        int size = (int) ((width << 14) * invScale >> 14) >> 14;
        AdManager clock3 = GS60_Android_Main.game.clock;
        int tilesY = (int) ((height + (clock3.enabled3 ? (int) ((long) (clock3.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) << 14) * invScale >> 14) >> 14;
        // Texture coordinates span size and tilesY rather than the texture size, so the pattern
        // repeats across the frame instead of stretching.
        GS60_Android_Main.game.graphics.drawTexturedQuad(this.boardImage, px, py, ((offsetX + size) << 14), py, px, ((offsetY + tilesY) << 14), ((offsetX + size) << 14), ((offsetY + tilesY) << 14), 0, 0, size << 14, tilesY << 14, getPercentile(30));
        GS60_Android_Main.game.graphics.popMatrix();
        GameState g6 = GS60_Android_Main.game;
        g6.graphics.alpha = 255;
        AdManager clock4 = g6.clock;
        if (clock4.enabled3) {
            clock4.getMaxShowsNow();
            long ratio = 268435456L / this.displayDensity;
        }
        // drawDecor runs before clearClip so the decor is cut to the frame interior.
        drawDecor(offsetX, offsetY, width);
        GS60_Android_Main.game.graphics.clearClip();

        TiledTexture stroke = this.highlightSprite;
        int strokeW = stroke.width;
        int strokeH = stroke.height;
        GameState g7 = GS60_Android_Main.game;
        AdManager clock5 = g7.clock;
        g7.searchDefault(stroke, offsetX, offsetY, width, height + (clock5.enabled3 ? (int) ((long) (clock5.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), strokeW, strokeH, strokeW / 3, strokeH / 3, 1, getPercentile(33));
        TiledTexture frame = frameOuter;
        if (frame == null || !frame.loaded) {
            if (frame == null) {
                frameOuter = new TiledTexture();
            }
            frameOuter.loadFromPath("/m2_leaderboard_frame_white_outer.png");
        }
        TiledTexture strokeTex = frameStroke;
        if (strokeTex == null || !strokeTex.loaded) {
            if (strokeTex == null) {
                frameStroke = new TiledTexture();
            }
            frameStroke.loadFromPath("/m2_leaderboard_frame_outline_stroke_color.png");
        }
        TiledTexture fillTex = frameFill;
        if (fillTex == null || !fillTex.loaded) {
            if (fillTex == null) {
                frameFill = new TiledTexture();
            }
            frameFill.loadFromPath("/m2_leaderboard_frame_outline_fill_color.png");
        }

        int w2 = this.outsideFillImage.width;
        // The panel inset is 9/128 of the texture width: 128 px gives 9.
        int border2 = (w2 * 9) / 128;
        int currentSection = this.frameCounter;
        int top;
        // The three branches differ only in the multiplier (10, 45, 72 or 70) that sets the panel
        // top. Integer division truncates rows, so top is whole steps of height / 2, and a small
        // layoutScale gives a top of 0.
        if (currentSection == 0 && GS60_Android_Main.game.badgeStore.mode == 1) {
            GameState g8 = GS60_Android_Main.game;
            int rows;
            if (g8.screenWidth < g8.screenHeight) {
                int dimB = g8.screenHeight;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimB = g8.screenWidth;
                }
                int dimC = g8.screenWidth;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimC = g8.screenHeight;
                }
                int visibilityFactor = ((dimB << 14) / dimC);
                // The divisor uses 795 for aspect ratios up to about 1.4 and 765 above that.
                rows = (this.layoutScale * 10) / (((visibilityFactor <= 22937 ? g8.height * 795 : g8.height * 765) / 2));
            } else {
                int dimD = this.layoutScale * 10;
                rows = MathUtil.Interpolator.divideByScaled(g8.height, 996, 2, dimD);
            }
            top = rows * g8.height / 2;
        } else if (currentSection == 0 && !showPrevious) {
            GameState g8 = GS60_Android_Main.game;
            int rows;
            if (g8.screenWidth < g8.screenHeight) {
                int dimB = g8.screenHeight;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimB = g8.screenWidth;
                }
                int dimC = g8.screenWidth;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimC = g8.screenHeight;
                }
                int visibilityFactor = ((dimB << 14) / dimC);
                rows = (this.layoutScale * 45) / (((visibilityFactor <= 22937 ? g8.height * 795 : g8.height * 765) / 2));
            } else {
                int dimD = this.layoutScale * 45;
                rows = MathUtil.Interpolator.divideByScaled(g8.height, 996, 2, dimD);
            }
            top = rows * g8.height / 2;
        } else {
            GameState g8 = GS60_Android_Main.game;
            int rows;
            if (g8.screenWidth < g8.screenHeight) {
                int dimB = g8.screenHeight;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimB = g8.screenWidth;
                }
                int dimC = g8.screenWidth;
                if (g8.screenHeight <= g8.screenWidth) {
                    dimC = g8.screenHeight;
                }
                int visibilityFactor = ((dimB << 14) / dimC);
                rows = (this.layoutScale * 72) / (((visibilityFactor <= 22937 ? g8.height * 795 : g8.height * 765) / 2));
            } else {
                int dimD = this.layoutScale * 70;
                rows = MathUtil.Interpolator.divideByScaled(g8.height, 996, 2, dimD);
            }
            top = rows * g8.height / 2;
        }
        // contentHeight keeps the panel top for use outside this method.
        this.contentHeight = top;

        int h2 = GS60_Android_Main.game.height;
        int panelW = (this.layoutBase * h2) / 2;
        int panelH = androidx.compose.ui.input.pointer.a_2.F(w2, 18, 128, (this.baseY * h2) / 2 - top);
        // The other column's period panel is drawn before the main panel so it sits behind it. The
        // same condition at the call below draws the current column on top. Both calls rely on
        // columnIndex being 0 or 1.
        if (currentSection != 0 || showPrevious) {
            drawPeriodPanel(1 - this.columnIndex);
        }
        GameState g9 = GS60_Android_Main.game;
        SpriteRenderer gfx2 = g9.graphics;
        int clipY = top + border2;
        int clipW = panelW - (border2 * 2);
        int clipH = panelH - (border2 * 2);
        AdManager clock6 = g9.clock;
        int clipExtra;
        if (clock6.enabled3) {
            clipExtra = (int) ((long) (clock6.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            clipExtra = 0;
        }
        gfx2.setClip(border2, clipY, clipW, clipH + clipExtra, 1);
        GS60_Android_Main.game.clearColor = getPercentile(1);
        GameState g11 = GS60_Android_Main.game;
        AdManager clock7 = g11.clock;
        g11.drawQuad(0, top, panelW, (clock7.enabled3 ? (int) ((long) (clock7.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) + panelH);
        GameState g13 = GS60_Android_Main.game;
        SpriteRenderer gfx3 = g13.graphics;
        gfx3.alpha = 255;
        int tileSize2;
        if (g13.screenWidth < g13.screenHeight) {
            // Panel tiles are larger than the outer ones: panelW / 6.5 in portrait, panelW / 9 in
            // landscape.
            tileSize2 = (panelW * 10) / 65;
        } else {
            tileSize2 = panelW / 9;
        }
        int safeScale2 = ((tileSize2 * g13.height) / 2) << 14;
        int scale3 = MathUtil.Interpolator.divideByScaled(this.boardImage.width, g13.height, 2, safeScale2);
        int panelTop = top << 14;
        gfx3.applyTransform(scale3, scale3, 0, panelTop, 0);
        long invScale2 = (int) (268435456L / scale3);
        int tilesX = (int) ((panelW << 14) * invScale2 >> 14) >> 14;
        AdManager clock8 = GS60_Android_Main.game.clock;
        int scaledH = (int) (((clock8.enabled3 ? (int) ((long) (clock8.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0) + panelH << 14) * invScale2 >> 14) >> 14;
        AdManager clock9 = GS60_Android_Main.game.clock;
        int tilesY2 = scaledH + (clock9.enabled3 ? (int) ((long) (clock9.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0);
        SpriteRenderer gfx4 = GS60_Android_Main.game.graphics;
        TiledTexture pattern = this.boardImage;
        int right = tilesX << 14;
        int bottom = (top + tilesY2) << 14;
        gfx4.drawTexturedQuad(pattern, 0, panelTop, right, panelTop, 0, bottom, right, bottom, 0, 0, right, tilesY2 << 14, getPercentile(2));
        GS60_Android_Main.game.graphics.popMatrix();
        SpriteRenderer gfx5 = GS60_Android_Main.game.graphics;
        gfx5.alpha = 255;
        gfx5.clearClip();

        TiledTexture outer = this.frameOuter;
        int outerW = outer.width;
        int outerH = outer.height;
        GameState g10 = GS60_Android_Main.game;
        AdManager clock10 = g10.clock;
        g10.searchDefault(outer, 0, top, panelW, panelH + (clock10.enabled3 ? (int) ((long) (clock10.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), outerW, outerH, outerW / 3, outerH / 3, 1, getPercentile(0));
        TiledTexture outline = this.frameStroke;
        int outlineW = outline.width;
        int outlineH = outline.height;
        GameState g12 = GS60_Android_Main.game;
        AdManager clock11 = g12.clock;
        g12.searchDefault(outline, 0, top, panelW, panelH + (clock11.enabled3 ? (int) ((long) (clock11.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), outlineW, outlineH, outlineW / 3, outlineH / 3, 1, getPercentile(4));
        TiledTexture fill = this.frameFill;
        int fillW = fill.width;
        int fillH = fill.height;
        GameState g14 = GS60_Android_Main.game;
        AdManager clock12 = g14.clock;
        // The fill colour follows the selected column: index 3 for column 0, otherwise 8.
        g14.searchDefault(fill, 0, top, panelW, panelH + (clock12.enabled3 ? (int) ((long) (clock12.getMaxShowsNow() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14 : 0), fillW, fillH, fillW / 3, fillH / 3, 1, getPercentile(this.columnIndex == 0 ? 3 : 8));

        if (this.frameCounter != 0 || showPrevious) {
            drawPeriodPanel(this.columnIndex);
        }
        // The order is rank window, then either the menu (with the rank panel when attackPeriod is
        // non-zero) or draw(), so these draw over the frames.
        drawRankWindow(state);
        if (showPrevious) {
            drawMenu(state);
            if (this.attackPeriod != 0) {
                drawRankPanel(state);
            }
        } else if (this.frameCounter == 0 && GS60_Android_Main.game.badgeStore.mode == 1) {
            draw();
        }
        if (this.loaded || dragging || this.active2) {
            GameState g15 = GS60_Android_Main.game;
            TiledTexture spinner = g15.spinnerImage;
            int layoutX = width / 2 + offsetX;
            int layoutY = height / 2 + offsetY;
            int screenH = g15.screenHeight;
            int screenW = g15.screenWidth;
            int spinnerSize = screenH > screenW ? screenW : screenH;
            // The spinner side is min(screen) / 12, for example 1080 gives 90, centred on the
            // frame without the clock extra height.
            GameState.drawRotatingSprite(spinner, (layoutX - (((spinnerSize * 128) / 1536) / 2)), (layoutY - (((spinnerSize * 128) / 1536) / 2)), (spinnerSize * 128) / 1536, (spinnerSize * 128) / 1536, 0xFFFFFF);
        }
    }

    /**
     * Same steps as drawSurface, applied to dragSource with its own tints.
     */
    public final void drawSurfaceAlt(int x, int y, int size, boolean applyElapsed) {
        loadLeaderboardAnims();
        GameState g = GS60_Android_Main.game;
        if (g.rewardStep < 2) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14826767);
        } else if (g.currentScreen == g.postGameScreen) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 12730653);
        } else if (g.currentScreen == g.profileStore && showPrevious) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14958624);
        } else if (g.currentScreen == g.achievements) {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14967872);
        } else {
            SpriteAnimator a = g.assets;
            RenderSlot s = this.dragSource;
            a.getClass();
            a.setColor(s, 1, 14967872);
        }
        SpriteAnimator a = GS60_Android_Main.game.assets;
        RenderSlot s = this.dragSource;
        int scale = (size << 14) / a.getCoord(s, "Width", 0);
        if (applyElapsed) {
            GameState g2 = GS60_Android_Main.game;
            SpriteAnimator a2 = g2.assets;
            RenderSlot slot = this.dragSource;
            int delta = g2.elapsed2;
            a2.update(slot, (delta < 0 || delta > 200) ? 0 : delta);
        }
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, x << 14, y << 14, 0);
        GS60_Android_Main.game.assets.draw(this.dragSource, x, y, 3);
        GS60_Android_Main.game.graphics.popMatrix();
    }

/**
 * Leaderboard panel. drawDecor paints the corner decorations, the title and, on the team tab, the
 * tournament countdown for a panel whose top-left is (px, py) and whose width is panelW.
 */

    // Sizes scale with the screen; in portrait the aspect ratio (14-bit fixed point, 22937 is about 1.4)
    // picks the divisor. Quad corners are passed in 14-bit fixed point.
    public final void drawDecor(int px, int py, int panelW) {
        // Decor sprites are created on first use and reloaded whenever isLoaded() reports false,
        // so any call may trigger a load. The previous-scores view always uses decor27/28,
        // whatever the tab.
        if (this.showPrevious) {
            if (this.decor27 == null || !this.decor27.isLoaded()) {
                if (this.decor27 == null) {
                    this.decor27 = new TiledTexture();
                }
                this.decor27.loadFromPath("/m2_decor_27.png");
            }
            if (this.decor28 == null || !this.decor28.isLoaded()) {
                if (this.decor28 == null) {
                    this.decor28 = new TiledTexture();
                }
                this.decor28.loadFromPath("/m2_decor_28.png");
            }
            // Offsets are per mille of the fill image width. A 500-pixel-wide fill gives leftX =
            // px + 10 and leftY = py - 27, so this decoration sits above the panel top.
            int leftX = this.outsideFillImage.getWidth() * 20 / 1000 + px;
            int leftY = py - this.outsideFillImage.getWidth() * 55 / 1000;
            int iw = this.decor27.getWidth();
            int ih = this.decor27.getHeight();
            GameState gameState = GS60_Android_Main.game;
            int ww = gameState.screenWidth;
            int wh = gameState.screenHeight;
            int big;
            if (ww < wh) {
                // This is the long side over the short side in 14-bit fixed point. 1080x1920 gives
                // 29127 (about 1.78), above 22937, so the 765 divisor is used; 768x1024 gives
                // 21845 and uses 795. Both screen dimensions and gameState.height must be nonzero
                // or these divisions throw.
                int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                // layoutScale*70 is divided before being multiplied back by height/2, so big
                // truncates toward zero. If layoutScale*70 is smaller than the divisor, big is 0
                // and the sprite is drawn with no size. Every size in this method follows this
                // pattern.
                big = this.layoutScale * 70 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
            } else {
                big = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 90);
            }
            int rw = big * gameState.height / 2;
            // This keeps the image aspect ratio. iw must be nonzero: a sprite that still reports
            // width 0 after loading throws ArithmeticException here.
            int rh = ih * rw / iw;
            // Corners go top-left, top-right, bottom-left, bottom-right, followed by the full
            // source rectangle. Since + binds tighter than <<, "leftX + rw << 14" shifts the sum.
            // Screen coordinates must stay below 131072 for the shift to fit in an int.
            gameState.graphics.drawQuad(this.decor27, leftX << 14, leftY << 14, leftX + rw << 14, leftY << 14, leftX << 14, leftY + rh << 14, leftX + rw << 14, leftY + rh << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
            int iw2 = this.decor28.getWidth();
            int ih2 = this.decor28.getHeight();
            GameState gameState2 = GS60_Android_Main.game;
            int ww2 = gameState2.screenWidth;
            int wh2 = gameState2.screenHeight;
            int big2;
            if (ww2 < wh2) {
                int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                big2 = this.layoutScale * 70 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
            } else {
                big2 = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 90);
            }
            int rw2 = big2 * gameState2.height / 2;
            int rh2 = ih2 * rw2 / iw2;
            // The right decoration is pulled in from the panel's right edge by its own width plus
            // 5% of the fill width, and sits higher than the left one.
            int rightX = px + panelW - rw2 - this.outsideFillImage.getWidth() * 50 / 1000;
            int rightY = py - this.outsideFillImage.getWidth() * 105 / 1000;
            GS60_Android_Main.game.graphics.drawQuad(this.decor28, rightX << 14, rightY << 14, rightX + rw2 << 14, rightY << 14, rightX << 14, rightY + rh2 << 14, rightX + rw2 << 14, rightY + rh2 << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
        } else {
            int tab = this.frameCounter;
            // The team tab draws its decorations only in landscape; in portrait nothing is drawn
            // here.
            if (tab == 0) {
                GameState screen = GS60_Android_Main.game;
                if (screen.screenWidth >= screen.screenHeight) {
                    if (this.decor29 == null || !this.decor29.isLoaded()) {
                        if (this.decor29 == null) {
                            this.decor29 = new TiledTexture();
                        }
                        this.decor29.loadFromPath("/m2_decor_29.png");
                    }
                    if (this.decor30 == null || !this.decor30.isLoaded()) {
                        if (this.decor30 == null) {
                            this.decor30 = new TiledTexture();
                        }
                        this.decor30.loadFromPath("/m2_decor_30.png");
                    }
                    if (this.decor31 == null || !this.decor31.isLoaded()) {
                        if (this.decor31 == null) {
                            this.decor31 = new TiledTexture();
                        }
                        this.decor31.loadFromPath("/m2_decor_31.png");
                    }
                    if (this.decor32 == null || !this.decor32.isLoaded()) {
                        if (this.decor32 == null) {
                            this.decor32 = new TiledTexture();
                        }
                        this.decor32.loadFromPath("/m2_decor_32.png");
                    }
                    GameState gameState = GS60_Android_Main.game;
                    int ww = gameState.screenWidth;
                    int wh = gameState.screenHeight;
                    int margin;
                    if (ww < wh) {
                        int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                        margin = this.layoutScale * 10 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
                    } else {
                        margin = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 10);
                    }
                    int leftX = com.explorestack.protobuf.a_2.h(margin, gameState.height, 2, px);
                    int iw = this.decor29.getWidth();
                    int ih = this.decor29.getHeight();
                    GameState gameState2 = GS60_Android_Main.game;
                    int ww2 = gameState2.screenWidth;
                    int wh2 = gameState2.screenHeight;
                    int big;
                    if (ww2 < wh2) {
                        int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                        big = this.layoutScale * 110 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
                    } else {
                        big = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 131);
                    }
                    int rw = big * gameState2.height / 2;
                    int rh = ih * rw / iw;
                    gameState2.graphics.drawQuad(this.decor29, leftX << 14, py << 14, leftX + rw << 14, py << 14, leftX << 14, py + rh << 14, leftX + rw << 14, py + rh << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
                    GameState gameState3 = GS60_Android_Main.game;
                    int ww3 = gameState3.screenWidth;
                    int wh3 = gameState3.screenHeight;
                    int offX;
                    if (ww3 < wh3) {
                        offX = this.layoutScale * 656 / (((wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3) <= 22937 ? gameState3.height * 795
                                : gameState3.height * 765) / 2);
                    } else {
                        offX = MathUtil.Interpolator.divideByScaled(gameState3.height, 996, 2, this.layoutScale * 875);
                    }
                    int unit = gameState3.height;
                    int innerX = androidx.compose.ui.input.pointer.a_2.F(offX, unit, 2, px);
                    int innerY = androidx.compose.ui.input.pointer.a_2.F(ww3 < wh3
                            ? this.layoutScale * 3
                            / (((wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3) <= 22937 ? unit * 795 : unit * 765) / 2)
                            : MathUtil.Interpolator.divideByScaled(unit, 996, 2, this.layoutScale * 3), unit, 2, py);
                    int iw2 = this.decor30.getWidth();
                    int ih2 = this.decor30.getHeight();
                    GameState gameState4 = GS60_Android_Main.game;
                    int ww4 = gameState4.screenWidth;
                    int wh4 = gameState4.screenHeight;
                    int big2;
                    if (ww4 < wh4) {
                        int ratio = wh4 > ww4 ? (wh4 << 14) / ww4 : (ww4 << 14) / wh4;
                        big2 = this.layoutScale * 110 / ((ratio <= 22937 ? gameState4.height * 795 : gameState4.height * 765) / 2);
                    } else {
                        big2 = MathUtil.Interpolator.divideByScaled(gameState4.height, 996, 2, this.layoutScale * 130);
                    }
                    int rw2 = big2 * gameState4.height / 2;
                    int rh2 = ih2 * rw2 / iw2;
                    gameState4.graphics.drawQuad(this.decor30, innerX << 14, innerY << 14, innerX + rw2 << 14, innerY << 14, innerX << 14, innerY + rh2 << 14, innerX + rw2 << 14, innerY + rh2 << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
                }
            } else if (tab != 1 && tab != 2) {
                // This branch is reached for any tab value other than 0, 1 and 2; the world and
                // friend tabs fall through to the final else with decor25/26.
                if (this.decor27 == null || !this.decor27.isLoaded()) {
                    if (this.decor27 == null) {
                        this.decor27 = new TiledTexture();
                    }
                    this.decor27.loadFromPath("/m2_decor_27.png");
                }
                if (this.decor28 == null || !this.decor28.isLoaded()) {
                    if (this.decor28 == null) {
                        this.decor28 = new TiledTexture();
                    }
                    this.decor28.loadFromPath("/m2_decor_28.png");
                }
                int iw = this.decor27.getWidth();
                int ih = this.decor27.getHeight();
                GameState gameState = GS60_Android_Main.game;
                int ww = gameState.screenWidth;
                int wh = gameState.screenHeight;
                int big;
                if (ww < wh) {
                    int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                    big = this.layoutScale * 74 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
                } else {
                    big = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 74);
                }
                int rw = big * gameState.height / 2;
                int rh = ih * rw / iw;
                // This is the fixed-point top edge shared by every decoration in this branch, so
                // they all hang from py.
                int top = py << 14;
                gameState.graphics.drawQuad(this.decor27, px << 14, top, rw + px << 14, top, px << 14, rh + py << 14, rw + px << 14, rh + py << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
                int iw2 = this.decor28.getWidth();
                int ih2 = this.decor28.getHeight();
                GameState gameState2 = GS60_Android_Main.game;
                int ww2 = gameState2.screenWidth;
                int wh2 = gameState2.screenHeight;
                int big2;
                if (ww2 < wh2) {
                    int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                    big2 = this.layoutScale * 63 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
                } else {
                    big2 = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 63);
                }
                int rw2 = big2 * gameState2.height / 2;
                int rh2 = ih2 * rw2 / iw2;
                // The outer right decorations sit flush with the panel's right edge.
                int rightEdge = px + panelW;
                int rightX = rightEdge - rw2;
                gameState2.graphics.drawQuad(this.decor28, rightX << 14, top, rightX + rw2 << 14, top, rightX << 14, rh2 + py << 14, rightX + rw2 << 14, rh2 + py << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
                GameState screen = GS60_Android_Main.game;
                if (screen.screenWidth >= screen.screenHeight) {
                    if (this.decor31 == null || !this.decor31.isLoaded()) {
                        if (this.decor31 == null) {
                            this.decor31 = new TiledTexture();
                        }
                        this.decor31.loadFromPath("/m2_decor_31.png");
                    }
                    if (this.decor32 == null || !this.decor32.isLoaded()) {
                        if (this.decor32 == null) {
                            this.decor32 = new TiledTexture();
                        }
                        this.decor32.loadFromPath("/m2_decor_32.png");
                    }
                    int unit = GS60_Android_Main.game.height;
                    // This is only reached in landscape, so the inset uses the landscape 996
                    // divisor directly instead of the portrait/landscape switch.
                    int innerX = this.layoutScale * 120 / (unit * 996 / 2) * unit / 2 + px;
                    int iw3 = this.decor27.getWidth();
                    int ih3 = this.decor27.getHeight();
                    GameState gameState3 = GS60_Android_Main.game;
                    int ww3 = gameState3.screenWidth;
                    int wh3 = gameState3.screenHeight;
                    int big3;
                    if (ww3 < wh3) {
                        int ratio = wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3;
                        big3 = this.layoutScale * 74 / ((ratio <= 22937 ? gameState3.height * 795 : gameState3.height * 765) / 2);
                    } else {
                        big3 = MathUtil.Interpolator.divideByScaled(gameState3.height, 996, 2, this.layoutScale * 74);
                    }
                    int rw3 = big3 * gameState3.height / 2;
                    int rh3 = ih3 * rw3 / iw3;
                    gameState3.graphics.drawQuad(this.decor27, innerX << 14, top, innerX + rw3 << 14, top, innerX << 14, py + rh3 << 14, innerX + rw3 << 14, py + rh3 << 14, 0, 0, iw3 << 14, ih3 << 14, this.getPercentile(32));
                    int unit2 = GS60_Android_Main.game.height;
                    int innerRightX = rightEdge - this.layoutScale * 176 / (unit2 * 996 / 2) * unit2 / 2;
                    int iw4 = this.decor28.getWidth();
                    int ih4 = this.decor28.getHeight();
                    GameState gameState4 = GS60_Android_Main.game;
                    int ww4 = gameState4.screenWidth;
                    int wh4 = gameState4.screenHeight;
                    int big4;
                    if (ww4 < wh4) {
                        int ratio = wh4 > ww4 ? (wh4 << 14) / ww4 : (ww4 << 14) / wh4;
                        big4 = this.layoutScale * 63 / ((ratio <= 22937 ? gameState4.height * 795 : gameState4.height * 765) / 2);
                    } else {
                        big4 = MathUtil.Interpolator.divideByScaled(gameState4.height, 996, 2, this.layoutScale * 63);
                    }
                    int rw4 = big4 * gameState4.height / 2;
                    int rh4 = ih4 * rw4 / iw4;
                    gameState4.graphics.drawQuad(this.decor28, innerRightX << 14, top, innerRightX + rw4 << 14, top, innerRightX << 14, rh4 + py << 14, innerRightX + rw4 << 14, rh4 + py << 14, 0, 0, iw4 << 14, ih4 << 14, this.getPercentile(32));
                }
            } else {
                // This branch covers tabs 1 and 2.
                if (this.decor25 == null || !this.decor25.isLoaded()) {
                    if (this.decor25 == null) {
                        this.decor25 = new TiledTexture();
                    }
                    this.decor25.loadFromPath("/m2_decor_25.png");
                }
                if (this.decor26 == null || !this.decor26.isLoaded()) {
                    if (this.decor26 == null) {
                        this.decor26 = new TiledTexture();
                    }
                    this.decor26.loadFromPath("/m2_decor_26.png");
                }
                int iw = this.decor25.getWidth();
                int ih = this.decor25.getHeight();
                GameState gameState = GS60_Android_Main.game;
                int ww = gameState.screenWidth;
                int wh = gameState.screenHeight;
                int big;
                if (ww < wh) {
                    int ratio = wh > ww ? (wh << 14) / ww : (ww << 14) / wh;
                    big = this.layoutScale * 90 / ((ratio <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2);
                } else {
                    big = MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, this.layoutScale * 90);
                }
                int rw = big * gameState.height / 2;
                int rh = ih * rw / iw;
                int top = py << 14;
                gameState.graphics.drawQuad(this.decor25, px << 14, top, rw + px << 14, top, px << 14, rh + py << 14, rw + px << 14, rh + py << 14, 0, 0, iw << 14, ih << 14, this.getPercentile(32));
                int iw2 = this.decor26.getWidth();
                int ih2 = this.decor26.getHeight();
                GameState gameState2 = GS60_Android_Main.game;
                int ww2 = gameState2.screenWidth;
                int wh2 = gameState2.screenHeight;
                int big2;
                if (ww2 < wh2) {
                    int ratio = wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2;
                    big2 = this.layoutScale * 100 / ((ratio <= 22937 ? gameState2.height * 795 : gameState2.height * 765) / 2);
                } else {
                    big2 = MathUtil.Interpolator.divideByScaled(gameState2.height, 996, 2, this.layoutScale * 100);
                }
                int rw2 = big2 * gameState2.height / 2;
                int rh2 = ih2 * rw2 / iw2;
                int rightEdge = px + panelW;
                int rightX = rightEdge - rw2;
                gameState2.graphics.drawQuad(this.decor26, rightX << 14, top, rightX + rw2 << 14, top, rightX << 14, rh2 + py << 14, rightX + rw2 << 14, rh2 + py << 14, 0, 0, iw2 << 14, ih2 << 14, this.getPercentile(32));
                GameState screen = GS60_Android_Main.game;
                if (screen.screenWidth >= screen.screenHeight) {
                    if (this.decor31 == null || !this.decor31.isLoaded()) {
                        if (this.decor31 == null) {
                            this.decor31 = new TiledTexture();
                        }
                        this.decor31.loadFromPath("/m2_decor_31.png");
                    }
                    if (this.decor32 == null || !this.decor32.isLoaded()) {
                        if (this.decor32 == null) {
                            this.decor32 = new TiledTexture();
                        }
                        this.decor32.loadFromPath("/m2_decor_32.png");
                    }
                    int unit = GS60_Android_Main.game.height;
                    int innerX = this.layoutScale * 165 / (unit * 996 / 2) * unit / 2 + px;
                    int iw3 = this.decor31.getWidth();
                    int ih3 = this.decor31.getHeight();
                    GameState gameState3 = GS60_Android_Main.game;
                    int ww3 = gameState3.screenWidth;
                    int wh3 = gameState3.screenHeight;
                    int big3;
                    if (ww3 < wh3) {
                        int ratio = wh3 > ww3 ? (wh3 << 14) / ww3 : (ww3 << 14) / wh3;
                        big3 = this.layoutScale * 68 / ((ratio <= 22937 ? gameState3.height * 795 : gameState3.height * 765) / 2);
                    } else {
                        big3 = MathUtil.Interpolator.divideByScaled(gameState3.height, 996, 2, this.layoutScale * 68);
                    }
                    int rw3 = big3 * gameState3.height / 2;
                    int rh3 = ih3 * rw3 / iw3;
                    gameState3.graphics.drawQuad(this.decor31, innerX << 14, top, innerX + rw3 << 14, top, innerX << 14, py + rh3 << 14, innerX + rw3 << 14, py + rh3 << 14, 0, 0, iw3 << 14, ih3 << 14, this.getPercentile(32));
                    int unit2 = GS60_Android_Main.game.height;
                    int innerRightX = rightEdge - this.layoutScale * 219 / (unit2 * 996 / 2) * unit2 / 2;
                    int iw4 = this.decor32.getWidth();
                    int ih4 = this.decor32.getHeight();
                    GameState gameState4 = GS60_Android_Main.game;
                    int ww4 = gameState4.screenWidth;
                    int wh4 = gameState4.screenHeight;
                    int big4;
                    if (ww4 < wh4) {
                        int ratio = wh4 > ww4 ? (wh4 << 14) / ww4 : (ww4 << 14) / wh4;
                        big4 = this.layoutScale * 43 / ((ratio <= 22937 ? gameState4.height * 795 : gameState4.height * 765) / 2);
                    } else {
                        big4 = MathUtil.Interpolator.divideByScaled(gameState4.height, 996, 2, this.layoutScale * 43);
                    }
                    int rw4 = big4 * gameState4.height / 2;
                    int rh4 = ih4 * rw4 / iw4;
                    gameState4.graphics.drawQuad(this.decor32, innerRightX << 14, top, innerRightX + rw4 << 14, top, innerRightX << 14, rh4 + py << 14, innerRightX + rw4 << 14, rh4 + py << 14, 0, 0, iw4 << 14, ih4 << 14, this.getPercentile(32));
                }
            }
        }
        // Title text
        GameState gameState = GS60_Android_Main.game;
        int ww = gameState.screenWidth;
        int wh = gameState.screenHeight;
        // This is the landscape timer factor when the aspect ratio is at most about 1.4; wider
        // landscape screens use 16.
        int landscapeTimerFactor = 17;
        int scale = this.layoutScale;
        // The title line height factor is 28 in portrait and 17 in landscape.
        int titleScale = ww < wh
                ? scale * 28
                / (((wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? gameState.height * 795 : gameState.height * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(gameState.height, 996, 2, scale * 17);
        int unit = gameState.height;
        int lineHeight = titleScale * unit / 2;
        int tab = this.frameCounter;
        int titleH;
        // Only the team tab outside the previous-scores view gets a fixed title box height derived
        // from layoutScale.
        if (tab == 0 && !this.showPrevious) {
            int titleHScale = this.layoutScale * 78;
            titleH = (ww < wh
                    ? titleHScale / (((wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? unit * 795 : unit * 765) / 2)
                    : MathUtil.Interpolator.divideByScaled(unit, 996, 2, titleHScale)) * unit / 2;
        } else {
            // Elsewhere the height depends on py: py = 100 with lineHeight = 30 gives -130.
            titleH = -py - lineHeight;
        }
        int titleInset = (ww < wh
                ? this.layoutScale * 40 / (((wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? unit * 795 : unit * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(unit, 996, 2, this.layoutScale * 129)) * unit / 2;
        int titleX = px + titleInset;
        int titleY;
        // On the portrait team tab in status 1 ("Change Team"), the title is placed with
        // centeredOffset instead of a line-height offset below py.
        if (ww < wh && !this.showPrevious && tab == 0 && gameState.teamInfo.status == 1) {
            titleY = MathUtil.Interpolator.centeredOffset(-((ww < wh ? (wh > ww ? (wh << 14) / ww : (ww << 14) / wh) <= 22937 ? -126 : -110
                    : -109) * unit / 2), titleH, 2, py);
        } else {
            titleY = androidx.compose.ui.input.pointer.a_2.F(lineHeight, 20, 1000, py + lineHeight);
        }
        gameState.font.setColor(0, this.getPercentile(31));
        GameState textState = GS60_Android_Main.game;
        String title;
        if (this.showPrevious) {
            title = "Your Previous Scores";
        } else {
            int currentTab = this.frameCounter;
            // Any tab other than 0 or 1 shows "Friend Scores".
            title = currentTab == 0 ? currentTab == 0 && textState.teamInfo.status == 1 ? "Change Team" : "Weekly Team Tournament"
                    : currentTab == 1 ? "World Scores" : "Friend Scores";
        }
        // The box is inset by titleInset on both sides, so the title stays centered on the panel.
        textState.drawTextInBox(title, titleX, titleY, panelW - titleInset * 2, titleH, 1);
        // Countdown for the weekly team tournament
        if (!this.showPrevious) {
            int currentTab = this.frameCounter;
            // This reduces to the team tab with teamInfo.status not equal to 1, so the countdown
            // never appears under the "Change Team" title. It also means titleH here always comes
            // from the fixed-height branch above.
            if (currentTab == 0 && (currentTab != 0 || GS60_Android_Main.game.teamInfo.status != 1)) {
                GameState timerState = GS60_Android_Main.game;
                int ww2 = timerState.screenWidth;
                int wh2 = timerState.screenHeight;
                int timerHScale = this.layoutScale * 28;
                int timerScale = ww2 < wh2
                        ? timerHScale / (((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? timerState.height * 795
                        : timerState.height * 765) / 2) : MathUtil.Interpolator.divideByScaled(timerState.height, 996, 2, timerHScale);
                int unit2 = timerState.height;
                int timerH = timerScale * unit2 / 2;
                int timerWScale = this.layoutScale * 170;
                int timerW = (ww2 < wh2
                        ? timerWScale
                        / (((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? unit2 * 795 : unit2 * 765) / 2)
                        : MathUtil.Interpolator.divideByScaled(unit2, 996, 2, timerWScale)) * unit2 / 2;
                // The timer box is centered vertically on a point below titleY. The factor is 18
                // or 10 in portrait and 17 or 16 in landscape, chosen by the same 22937 ratio
                // test.
                int timerY = androidx.compose.ui.input.pointer.a_2.F(ww2 < wh2
                        ? ((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? 18 : 10) * this.layoutScale
                        / (((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) <= 22937 ? unit2 * 795 : unit2 * 765) / 2)
                        : MathUtil.Interpolator.divideByScaled(unit2, 996, 2,
                        ((wh2 > ww2 ? (wh2 << 14) / ww2 : (ww2 << 14) / wh2) > 22937 ? 16 : landscapeTimerFactor) * this.layoutScale), unit2, 2, titleH)
                        - timerH / 2 + titleY;
                // Remaining seconds are countdownSeconds minus the seconds elapsed since
                // lastUpdateTime. For example, countdownSeconds 3600 set at 1000 and drawn at 1090
                // gives 3510. Once the elapsed time exceeds countdownSeconds the value goes
                // negative and is passed on as is. The current time is whole epoch seconds cast to
                // int, the same unit lastUpdateTime must hold. The timer is centered horizontally
                // on the panel.
                drawTimerPill(this.countdownSeconds - ((int) (System.currentTimeMillis() / 1000L) - this.lastUpdateTime), panelW / 2 + px, timerY, timerW, timerH, true);
            }
        }
    }

  public final void drawLeaderboard() {
    StringBuffer sb = new StringBuffer(1024);

    if ((null == cornerSprite) || !cornerSprite.isLoaded()) {
      if (null == cornerSprite) cornerSprite = new TiledTexture();
      cornerSprite.loadFromPath("/m2_leaderboard_percentage_range_display.png");
    }
    if ((null == congratsRangeImage) || !congratsRangeImage.isLoaded()) {
      if (null == congratsRangeImage) congratsRangeImage = new TiledTexture();
      congratsRangeImage.loadFromPath("/m2_congrats_lb_percentage_range_display.png");
    }

    int zoom = lastZoom;
    int energyFillX = 0;
    GS60_Android_Main.game.graphics.pushMatrix();
    // With energyFillX at 0, the middle term is 0. The shift binds after the addition, so this
    // translates by (leftMargin, originY) in 14-bit fixed point.
    GS60_Android_Main.game.graphics.translate(
        leftMargin + ((int) (((long) energyFillX * (0x4000 - zoom)) >> 14) >> 14) << 14, originY << 14);
    GS60_Android_Main.game.graphics.scale(zoom, zoom);
    // Portrait whenever width < height. Every ternary below lists the portrait value first.
    if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
      if ((null == leaderboardTopImage) || !leaderboardTopImage.isLoaded()) {
        if (null == leaderboardTopImage) leaderboardTopImage = new TiledTexture();
        leaderboardTopImage.loadFromPath("/m2_leaderboard_select_portrait_top.png");
      }
      TiledTexture bot;
      if (ConnectionStatus.isLoggedIn()) {
        if ((null == botLoggedInImage) || !botLoggedInImage.isLoaded()) {
          if (null == botLoggedInImage) botLoggedInImage = new TiledTexture();
          botLoggedInImage.loadFromPath("/m2_leaderboard_select_portrait_bot_logged_in.png");
        }
        bot = botLoggedInImage;
      } else {
        if ((null == botLoggedOutImage) || !botLoggedOutImage.isLoaded()) {
          if (null == botLoggedOutImage) botLoggedOutImage = new TiledTexture();
          botLoggedOutImage.loadFromPath("/m2_leaderboard_select_portrait_bot_not_logged_in.png");
        }
        bot = botLoggedOutImage;
      }
      {
        TiledTexture surf = leaderboardTopImage;
        // Corners are in 14-bit fixed point. 0x1000000 is 1024 << 14, so the top image fills
        // 0..1024 on both axes and the bottom image fills y 1024..2048.
        GS60_Android_Main.game.graphics.drawQuad(
            surf, 0, 0, 0x1000000, 0, 0, 0x1000000,
            0x1000000, 0x1000000, 0, 0, surf.getWidth() << 14, surf.getHeight() << 14, 0xffffff);
      }
      GS60_Android_Main.game.graphics.addHitArea(80, 594, 868, 396, 70004, 280);
      {
        TiledTexture surf = bot;
        GS60_Android_Main.game.graphics.drawQuad(
            surf, 0, 0x1000000, 0x1000000, 0x1000000, 0, 0x2000000,
            0x1000000, 0x2000000, 0, 0, surf.getWidth() << 14, surf.getHeight() << 14, 0xffffff);
      }
      // The height is doubled from the artwork value: 198 * 1024 / 512 = 396 when logged in, 409
      // gives 818 otherwise. Ids 70004 to 70006 match the See More ids i + 70004. When logged out,
      // the middle row uses 70011, the same id as the Log In button.
      GS60_Android_Main.game.graphics.addHitArea(80, 1018,
          868, (ConnectionStatus.isLoggedIn() ? 198 : 409) * 1024 / 512, (ConnectionStatus.isLoggedIn() ? 70005 : 70011), 280);
      if (ConnectionStatus.isLoggedIn()) {
        GS60_Android_Main.game.graphics.addHitArea(80, 1438, 868, 396, 70006, 280);
      } else {
        GS60_Android_Main.game.graphics.addHitArea(148, 1206, 724, 208, 90003, 280);
      }
    } else {
      TiledTexture bg;
      if (ConnectionStatus.isLoggedIn()) {
        if ((null == landscapeLoggedInImage) || !landscapeLoggedInImage.isLoaded()) {
          if (null == landscapeLoggedInImage) landscapeLoggedInImage = new TiledTexture();
          landscapeLoggedInImage.loadFromPath("/m2_leaderboard_select_landscape_logged_in.png");
        }
        bg = landscapeLoggedInImage;
      } else {
        if ((null == landscapeLoggedOutImage) || !landscapeLoggedOutImage.isLoaded()) {
          if (null == landscapeLoggedOutImage) landscapeLoggedOutImage = new TiledTexture();
          landscapeLoggedOutImage.loadFromPath("/m2_leaderboard_select_landscape_not_logged_in.png");
        }
        bg = landscapeLoggedOutImage;
      }
      {
        TiledTexture surf = bg;
        // The landscape artwork spans 0x1200000 by 0x1000000, which is 1152 by 1024 units.
        GS60_Android_Main.game.graphics.drawQuad(
            surf, 0, 0, 0x1200000, 0, 0, 0x1000000, 0x1200000, 0x1000000, 0, 0,
            surf.getWidth() << 14, surf.getHeight() << 14, 0xffffff);
      }
      GS60_Android_Main.game.graphics.addHitArea(33, 118, 1080, 246, 70004, 280);
      // Same doubling as portrait: 123 gives 246 and 253 gives 506.
      GS60_Android_Main.game.graphics.addHitArea(33, 374, 1080,
          (ConnectionStatus.isLoggedIn() ? 123 : 253) * 1024 / 512, (ConnectionStatus.isLoggedIn() ? 70005 : 70011), 280);
      if (ConnectionStatus.isLoggedIn()) {
        GS60_Android_Main.game.graphics.addHitArea(33, 636, 1080, 246, 70006, 280);
      } else {
        GS60_Android_Main.game.graphics.addHitArea(432, 406, 643, 208, 90003, 280);
      }
    }
    int backgroundX = getStat(0, 30);
    int backgroundY = getStat(0, 31);

    int loginLandscapeY = 749;
    {
      int titleHeight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 109 : 95);
      int leftX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 65 : 177);
      int titleY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 456 : 11);
      int width = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 813 : 749);
      GS60_Android_Main.game.backgroundPainter.setColors(backgroundX, backgroundY);
      GS60_Android_Main.game.drawScaledText("Select Leaderboard", leftX, titleY, width, titleHeight, 1);
    }

    if ((null == infoButtonImage) || !infoButtonImage.isLoaded()) {
      if (null == infoButtonImage) infoButtonImage = new TiledTexture();
      infoButtonImage.loadFromPath("/m2_info_btn.png");
    }
    GS60_Android_Main.game.drawRotatedBox(
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80),
        70018, 50, 0, 0, GS60_Android_Main.game.screenWidth * 2, 0, GS60_Android_Main.game.screenHeight * 2, 280);
    {
      TiledTexture surf = infoButtonImage;
      GS60_Android_Main.game.graphics.drawQuad(
          surf, (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) << 14,
          (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) << 14,
          (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 893 : 941) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 469 : 13) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 85 : 80)) << 14,
          0, 0, surf.getWidth() << 14, infoButtonImage.getHeight() << 14, 0xffffff);
    }
    GS60_Android_Main.game.graphics.popMatrix();

    // Three rows (Teams, World, Friends) with the logged-in artwork, picked by
    // renderer.isLoaded(). Otherwise two rows, where row 1 combines World and Friends.
    int entryCount = (ConnectionStatus.isLoggedIn() ? 3 : 2);
    // left edge of the rank texts; moved further left when a text does not fit
    int rankTextX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 180 : 441);
    // The first loop draws each row and may move rankTextX left when a rank text would not fit.
    // The rank texts themselves are drawn in the second loop, so every row, including earlier
    // ones, uses the final rankTextX.
    for (int i = 0; i < entryCount; ++i) {
      int rowOffset = i * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258);

      if (i == 0) {
        if (GS60_Android_Main.game.rewardStep >= 2) {
          // -1 means not started. The first frame with rewardStep >= 2 sets it to 0, and after
          // that it grows by elapsed2 each frame. Other negative values are left as they are.
          if (animTimer >= 0) {
            animTimer += GS60_Android_Main.game.elapsed2;
          } else if (animTimer == -1) {
            animTimer = 0;
          }
        }
        int row = loadTeamMenuIcon(GS60_Android_Main.game.curState);
        int centerX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 92 : 35);
        int centerY = (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 610 : 120);
        int width = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 175 : 115);
        // Keeps the flag's aspect ratio. A 200x120 flag at width 175 gets height 105. The flag
        // must have a nonzero width, and row must be a valid index into flagImages.
        int height = width * flagImages[row].getHeight() / flagImages[row].getWidth();

        if ((null == flagStrokeImage) || !flagStrokeImage.isLoaded()) {
          if (null == flagStrokeImage) flagStrokeImage = new TiledTexture();
          flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
        }
        // Negative timer values are passed as 0, so the not-started -1 draws like the start of the
        // 3500 span.
        GS60_Android_Main.game.drawLayeredSprite(flagImages[row], flagStrokeImage,
            centerX << 14, centerY << 14, width << 14, height << 14,
            15117585, 65,
            (animTimer > 0 ? animTimer : 0), 3500);
      } else if (i == 1) {
        // The combined World and Friends row draws two icons when logged out.
        if (!ConnectionStatus.isLoggedIn()) {
          drawSurfaceAlt((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 168 : 84), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 686 : 173),
              (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 176 : 120), (GS60_Android_Main.game.rewardStep >= 2));
          drawSurface((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 860 : 79), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 684 : 320),
              (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 148 : 110), (GS60_Android_Main.game.rewardStep >= 2));
        } else {
          drawSurfaceAlt((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 164 : 86), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 687 : 167),
              (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 179 : 120), (GS60_Android_Main.game.rewardStep >= 2));
        }
      } else if (i == 2) {
        drawSurface((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 166 : 79), (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 687 : 168),
            (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 161 : 110), (GS60_Android_Main.game.rewardStep >= 2));
      }

      int textColor = getStat(i, 8);
      int shadowColor = getStat(0, 0);
      int fontSize = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 70 : 66);
      int titleX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 274 : ((i > 0) && (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight) ? 160 : 170));
      int titleY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 630 : 135);
      int titleWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 333 : 269);
      // Wider title box in portrait so "World and Friends" fits on one line.
      if ((i != 0) && !ConnectionStatus.isLoggedIn()) {
        titleWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 480 : 269);
      }
      GS60_Android_Main.game.backgroundPainter.setColors(textColor, shadowColor);
      String titleText = ((i == 0) ? "Teams" : ((i == 1) ? (ConnectionStatus.isLoggedIn() ? "World" : (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? "World and Friends" : "World")) : "Friends"));
      GS60_Android_Main.game.drawScaledText(titleText, titleX, titleY, titleWidth, fontSize, (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1 : 0));
      if (!ConnectionStatus.isLoggedIn() && (i == 1)) {
        // In landscape the logged-out title is only "World", so "Friends" is drawn 154 units lower
        // as a second line.
        if (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight) {
          titleY += 154;
          GS60_Android_Main.game.drawScaledText("Friends", titleX, titleY, titleWidth, fontSize, (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1 : 0));
        }
      }

      int countY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 702 : (ConnectionStatus.isLoggedIn() ? 216 : ((i == 0) ? 218 : 224)));
      // From here on these two values only affect the player-count line.
      if (GS60_Android_Main.game.screenWidth >= GS60_Android_Main.game.screenHeight) {
        titleWidth = 317;
        titleX = 80;
      }
      int height2 = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 34 : 40);
      sb.setLength(0);
      sb.append("(");
      appendScore(sb, (i == 0) ? teamCount : (i == 1) ? worldPlayerCount : friendCount);
      if (i == 0) {
        // The plural is used only above 1, so a count of 0 reads "team playing".
        if (teamCount > 1) {
          sb.append(" teams playing)");
        } else {
          sb.append(" team playing)");
        }
      } else {
        sb.append(" playing)");
      }
      GS60_Android_Main.game.backgroundPainter.setColors(textColor, shadowColor);
      GS60_Android_Main.game.drawScaledText(sb.toString(), titleX, countY, titleWidth, height2, 1);

      int buttonX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 617 : 116);
      int buttonY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 633 : 255);
      int buttonW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 285 : 237);
      int buttonH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 113 : 97);
      // See More is drawn for Teams always and for other rows only when logged in.
      if ((i == 0) || ConnectionStatus.isLoggedIn()) {
        GS60_Android_Main.game.backgroundPainter.setColors(0, 5251842);
        int shrinkFactor = 0x4000;
        // animState 7 + i or 11 + i animates row i's button over 600 units when logged in, 700
        // otherwise. 0x666 is 1638, about one tenth of 0x4000.
        if (((animState == (0) + 7) || (animState == (0) + 11)) && (i == 0)) {
          int finalY = GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (ConnectionStatus.isLoggedIn() ? 600 : 700), 0x666);
          // Multiplying by 0x4000 and shifting by 14 leaves finalY unchanged; the long keeps the
          // product from overflowing int.
          shrinkFactor = (int) ((long) finalY * 0x4000 >> 14);
        } else if (((animState == (1) + 7) || (animState == (1) + 11)) && (i == 1)) {
          int finalY = GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (ConnectionStatus.isLoggedIn() ? 600 : 700), 0x666);
          shrinkFactor = (int) ((long) finalY * 0x4000 >> 14);
        } else if (((animState == (2) + 7) || (animState == (2) + 11)) && (i == 2)) {
          int finalY = GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (ConnectionStatus.isLoggedIn() ? 600 : 700), 0x666);
          shrinkFactor = (int) ((long) finalY * 0x4000 >> 14);
        }
        {
          int halfWidth = buttonW / 2;
          int halfHeight = buttonH / 2;
          // Scales about the button centre; the shift applies to the whole sum. The portrait Teams
          // centre is (617 + 142, 633 + 56).
          GS60_Android_Main.game.graphics.pushScale(shrinkFactor, shrinkFactor, buttonX + halfWidth << 14, buttonY + halfHeight << 14, 0);
        }
        GS60_Android_Main.game.drawActionButton("See More", i + 70004, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 75 / 100, buttonH * 6 / 10, 0, true, true);
        // Pops the pushScale above, so each row's scale does not carry into the next.
        GS60_Android_Main.game.graphics.popMatrix();
      }

      // Teams always shows a rank. The other rows fall into the "No scores posted" branch when
      // rankHidden; otherwise World uses bestTeamSlot and Friends uses bestRankSlot.
      int index;
      if (i == 0) {
        index = 0;
      } else if (rankHidden) {
        index = -1;
      } else {
        if (i == 1) {
          index = bestTeamSlot;
        } else {
          index = bestRankSlot;
        }
      }

      if (index >= 0) {
        int rankRight;
        if ((i != 0) && (i != 2)) {
          int percent = worldPercentile;
          int barElapsed;
          // States below 3 pass -1 for both percent and barElapsed. States 3 and 4 run one
          // combined animation of twice the duration; state 4 starts halfway through. Later states
          // show the stored percentile with barElapsed 0.
          if (animateWorldRank) {
            if (animState < 3) {
              percent = -1;
              barElapsed = -1;
            } else if (animState <= 4) {
              // frameDelay is capped at 16 while this animation runs. It is only ever lowered
              // here, never raised.
              if (16 < GS60_Android_Main.game.frameDelay) {
                GS60_Android_Main.game.frameDelay = 16;
              }
              barElapsed = animTime - animStartTime + (animState == 3 ? 0 : (ConnectionStatus.isLoggedIn() ? 600 : 700));
              if (barElapsed > (ConnectionStatus.isLoggedIn() ? 600 : 700) * 2) {
                barElapsed = (ConnectionStatus.isLoggedIn() ? 600 : 700) * 2;
              }
              // counts down from 99 to the stored percentile
              percent = ((ConnectionStatus.isLoggedIn() ? 600 : 700) * 2 - barElapsed) * (99 - worldPercentile)
                  / ((ConnectionStatus.isLoggedIn() ? 600 : 700) * 2) + worldPercentile;
            } else {
              barElapsed = 0;
            }
          } else {
            barElapsed = 0;
          }
          int barX;
          int barY;
          int barW;
          int barH;
          if (ConnectionStatus.isLoggedIn()) {
            barX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 607 : 794);
            barY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 817 : 203);
            barW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 290 : 264);
            barH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 100 : 90);
            // For example, in portrait 607 - 100 / 32 = 604.
            rankRight = barX - barH / 32;
          } else {
            barW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 448 : 516);
            barH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 95 : 93);
            barX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 286 : 496);
            barY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 855 : 220);
            rankRight = 0;
          }
          drawPercentRange(barX, barY, barW, barH, percent, GS60_Android_Main.game.blendColor(16538125, 11272455, percent, 100), getPercentile(0), barElapsed);
        } else {
          int rank;
          if (i == 0) {
            rank = 1;
          } else {
            rank = bestRankSlot / 17;
          }
          // bestRankSlot packs a row and a column of friendCombos with 17 columns, so slot 40
          // reads friendCombos[2][6]. The Teams row always reads entryCounts[1].
          int percentile = (i == 0 ? entryCounts[rank] : friendCombos[rank][bestRankSlot % 17]);
          int slide = 0x4000;

          rankRight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 614 : 797);
          int targetY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 735 : 130);
          int width = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 310 : 286);
          targetY += (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258)));
          if ((((animState == 1) || (animState == 2)) && (i == 0)) || (((animState == 5) || (animState == 6)) && (i == 2))) {
            if (16 < GS60_Android_Main.game.frameDelay) {
              GS60_Android_Main.game.frameDelay = 16;
            }
            int elapsed = animTime - animStartTime;
            // Once the duration has passed, elapsed is treated as 0 rather than held at the end
            // value.
            if (elapsed >= (ConnectionStatus.isLoggedIn() ? 600 : 700)) {
              elapsed = 0;
            }
            int finalY = GS60_Android_Main.game.scaleFactor(elapsed, (ConnectionStatus.isLoggedIn() ? 600 : 700), 0x666);
            slide = (int) ((long) finalY * 0x4000 >> 14);
          }
          drawRank(rankRight, targetY, width, percentile, rank, slide);
        }

        if (ConnectionStatus.isLoggedIn() || (i != 1)) {
          int lineHeight = rankRight - rankTextX;
          if (i == 0) {
            lineHeight += (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 20 : 30);
          }
          int footerY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 75);
          sb.setLength(0);
          appendTitle(sb, i, index, true);
          // Measures the rank text at footerY height against the gap from rankTextX to rankRight.
          // If any row overflows, rankTextX moves to 140 (portrait) or 420 (landscape), and it
          // never moves back within the frame. Portrait Teams: 614 - 180 + 20 = 454 units
          // available.
          if (GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, footerY, sb.toString()) > lineHeight) {
            rankTextX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 140 : 420);
          }
        }
      } else {
        int yyy = getStat(i, 3);
        int xxx = getStat(i, 5);
        GS60_Android_Main.game.backgroundPainter.setColors(yyy, xxx);
        int msgX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 130 : 490);
        int msgY = (i * ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258))) + (ConnectionStatus.isLoggedIn() ? ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 802 : 175)) : ((GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 818 : 186)));
        int msgW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 763 : 540);
        int msgH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 57 : 54);
        GS60_Android_Main.game.drawScaledText(!rankChanged ? "No scores posted" : "No scores posted this week",
            msgX, msgY, msgW, msgH, 1);
        // Places the "PLAY now" line relative to the message line and its height.
        int xxxxxx = androidx.compose.ui.input.pointer.a_2.F(msgH, 5, 4, msgY);
        int xxxxxxxx = androidx.compose.ui.input.pointer.a_2.F(msgH, 25, 53, msgX);
        int textEnd = Layout.centered(msgW,
            GS60_Android_Main.game.drawScaledText((1 == i ? "PLAY now to join the fun!" : "PLAY now to take the lead!"),
                xxxxxxxx, xxxxxx, msgW, msgH, 1), 2, xxxxxxxx);
        // Bullet size follows the text height: 57 gives 52 in portrait, 54 gives 49 in landscape.
        int blitWidth = msgH * 49 / 53;
        int bulletX = com.explorestack.protobuf.a_2.h(blitWidth, 13, 10, textEnd);
        int bulletY = blitWidth / 10 + xxxxxx;

        if ((null == bulletImage) || !bulletImage.isLoaded()) {
          if (null == bulletImage) bulletImage = new TiledTexture();
          bulletImage.loadFromPath("/m2_leaderboard_text_bullet.png");
        }
        // Keeps the bullet image's aspect ratio.
        int blitHeight = bulletImage.getHeight() * blitWidth / bulletImage.getWidth();
        {
          TiledTexture surf = bulletImage;
          GS60_Android_Main.game.graphics.drawQuad(
              surf, bulletX << 14, bulletY << 14,
              (bulletX + blitWidth) << 14, bulletY << 14,
              bulletX << 14, (bulletY + blitHeight) << 14,
              (bulletX + blitWidth) << 14, (bulletY + blitHeight) << 14,
              0, 0, surf.getWidth() << 14,
              bulletImage.getHeight() << 14, getStat(i, 34));
        }
      }
    }

    // Rank texts are drawn here, after rankTextX has settled for all rows. The index choice must
    // match the one in the first loop, or a row gets a rank text but no bar or badge, or the
    // reverse.
    for (int i = 0; i < entryCount; i++) {
      int index;
      if (i == 0) {
        index = 0;
      } else if (rankHidden) {
        index = -1;
      } else if (i == 1) {
        index = bestTeamSlot;
      } else {
        index = bestRankSlot;
      }
      if (index >= 0) {
        int rowOffset = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 422 : 258) * i;
        int rankColor = getStat(i, 5);
        GS60_Android_Main.game.backgroundPainter.setColors(0, rankColor);
        int rankY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 822 : 208);
        int rankRight;
        if ((i != 0) && (i != 2)) {
          int rangeWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 370 : 359);
          int rangeImageWidth = cornerSprite.getWidth();
          int rangeHeight = cornerSprite.getHeight() * rangeWidth / rangeImageWidth;
          // Right edge of the World rank text, pulled in by 1/32 of the range image height scaled
          // to rangeWidth.
          rankRight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 600 : 787) - rangeHeight / 32;
        } else {
          rankRight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 617 : 774);
        }
        int available = rankRight - rankTextX;
        if (i == 0) {
          available += (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 20 : 30);
        }
        int textHeight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 90 : 75);
        // The logged-out combined row gets a "Your ... Rank:" label in a fixed box, with no fit
        // check.
        if (!ConnectionStatus.isLoggedIn() && (i == 1)) {
          int labelHeight = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 60 : 65);
          int labelWidth = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 660 : 617);
          int labelX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 182 : 446);
          int labelY = rowOffset + (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 800 : 160);
          sb.setLength(0);
          sb.append("Your ");
          appendTitle(sb, i, index, false);
          sb.append(" Rank:");
          GS60_Android_Main.game.drawScaledText(sb.toString(), labelX, labelY, labelWidth, labelHeight, 1);
        } else {
          sb.setLength(0);
          appendTitle(sb, i, index, true);
          String text = sb.toString();
          // When the text is wider than the available space at full height, it is drawn scaled
          // into that width. Otherwise it goes through the wrapped path below.
          if (GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, textHeight, text) > available) {
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankY, available, textHeight, 0);
          } else {
            // Ratio of the wanted text height to the font height in 14-bit fixed point, where
            // 0x4000 is 1.0. For example, textHeight 90 with a font height of 45 gives 0x8000,
            // which is 2.0.
            zoom = (textHeight << 14) / GS60_Android_Main.game.getFontHeight();
            int scaledWidth = GS60_Android_Main.game.getFontHeight() * available / textHeight;
            String measured = sb.toString();
            // The first drawWrappedText call, with false, only measures the wrapped height; the
            // text is then centred on rankY. For a 180-high result and textHeight 90, the text
            // moves up (180 - 90) / 2 = 45.
            int wrappedY = rankY - (GS60_Android_Main.game.drawWrappedText(false, measured, 0, 0, available, GS60_Android_Main.game.screenHeight,
                -GS60_Android_Main.game.getFontHeight() >> 4, 0, 0, textHeight) - textHeight) / 2;
            String drawn = sb.toString();
            GS60_Android_Main.game.drawWrappedText(true, drawn, rankTextX, wrappedY, available, GS60_Android_Main.game.screenHeight,
                -GS60_Android_Main.game.getFontHeight() >> 4, 0, 0, textHeight);
          }
        }
      }
    }

    if (!ConnectionStatus.isLoggedIn()) {
      if ((null == facebookButtonImage) || !facebookButtonImage.isLoaded()) {
        if (null == facebookButtonImage) facebookButtonImage = new TiledTexture();
        facebookButtonImage.loadFromPath("/m2_home_facebook_button2.png");
      }
      if ((null == actionButtonImage) || !actionButtonImage.isLoaded()) {
        if (null == actionButtonImage) actionButtonImage = new TiledTexture();
        actionButtonImage.loadFromPath("/m2_action_dark_btn.png");
      }
      int loginX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 280 : 55);
      int loginY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1660 : loginLandscapeY);
      int loginW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 475 : 349);
      int loginH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 149 : 115);
      // Shares id 70011 with the middle-row hit area registered when logged out.
      GS60_Android_Main.game.graphics.addHitArea(loginX, loginY, loginW, loginH, 70011, 792);
      // highlighted while a touch lies inside the button, measured in scrolled screen space
      GS60_Android_Main.game.loginHovered = GS60_Android_Main.game.touching
          && GS60_Android_Main.game.touchX >= loginX && GS60_Android_Main.game.touchX <= loginX + loginW
          && GS60_Android_Main.game.touchY >= loginY - GS60_Android_Main.game.scrollY
          && GS60_Android_Main.game.touchY <= loginY - GS60_Android_Main.game.scrollY + loginH;
      // 15564 / 16384 is about 0.95, so the pressed button shrinks by 5%.
      int pressScale = (GS60_Android_Main.game.pressedId == 70011 ? 15564 : 0x4000);
      if ((animState == 8) || (animState == 12)) {
        pressScale = (int) ((long) pressScale * GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (ConnectionStatus.isLoggedIn() ? 600 : 700), 0x666) >> 14);
      }
      GS60_Android_Main.game.graphics.pushScale(pressScale, pressScale, loginW / 2 + loginX << 14, loginH / 2 + loginY << 14, 0);
      int imageHeight = actionButtonImage.getHeight();
      int imageScale;
      // Artwork up to 60 high is scaled up to the button height, capped at 2x (0x8000). Artwork 50
      // high on a 149-high button gives 2.98, which is capped to 2.0. Taller artwork stays at 1.0.
      if ((imageHeight <= 60) && (loginH > imageHeight)) {
        imageScale = (loginH << 14) / imageHeight;
      } else {
        imageScale = 0x4000;
      }
      if (imageScale > 0x8000) {
        imageScale = 0x8000;
      }
      TiledTexture button = actionButtonImage;
      GS60_Android_Main.game.drawNinePatch(button, loginX, loginY, loginW, loginH, button.getWidth(), actionButtonImage.getHeight(),
          actionButtonImage.getWidth() / 3, actionButtonImage.getHeight() / 2, 1, 0xffffff, imageScale);
      int iconImageSize = facebookButtonImage.getWidth();
      // Offsets scale with imageScale. At artwork width 60 and 2x scale, the inset is 58, so the
      // icon is 149 - 58 = 91 in portrait, and it starts 20 in from loginX.
      long iconInset = actionButtonImage.getWidth() * 29 / 60 << 14;
      long scaleLong = imageScale;
      int iconSize = loginH - ((int) (iconInset * scaleLong >> 14) >> 14);
      int iconX = loginX + ((int) ((actionButtonImage.getWidth() * 10 / 60 << 14) * scaleLong >> 14) >> 14);
      int iconY = Layout.centered(loginH, iconSize, 2, loginY);
      {
        TiledTexture surf = facebookButtonImage;
        GS60_Android_Main.game.graphics.drawQuad(
            surf, iconX << 14, iconY << 14,
            (iconX << 14) + (iconSize << 14), iconY << 14,
            iconX << 14, (iconY << 14) + (iconSize << 14),
            (iconX << 14) + (iconSize << 14), (iconY << 14) + (iconSize << 14),
            0, 0, iconImageSize << 14, iconImageSize << 14, 0xffffff);
      }
      GS60_Android_Main.game.backgroundPainter.setColors(0, 0xffffff);
      // Padding is 15% of the button height scaled, so 149 gives 22 at 1x. The text box is inset
      // 25% top and bottom, which is 37.
      int labelPad = (int) ((loginH * 15 / 100 << 14) * scaleLong >> 14) >> 14;
      int labelInset = loginH * 25 / 100;
      int labelWidth = loginW - iconSize - ((int) ((actionButtonImage.getWidth() * 18 / 60 << 14) * scaleLong >> 14) >> 14) - labelPad * 2;
      GS60_Android_Main.game.drawScaledText("Log In!", iconX + iconSize + labelPad, loginY + labelInset, labelWidth, loginH - labelInset * 2, 1);
      GS60_Android_Main.game.graphics.popMatrix();
    }

    // See Previous Scores is shown only once rewardStep reaches 2. States 10 and 14 animate it
    // with the same timing as the See More buttons.
    if (GS60_Android_Main.game.rewardStep >= 2) {
      int prevX = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 156 : 252);
      int prevY = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 1879 : 894);
      int prevW = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 712 : 642);
      int prevH = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 139 : 110);
      int prevScale = ((animState == 10) || (animState == 14))
          ? GS60_Android_Main.game.scaleFactor(animTime - animStartTime, (ConnectionStatus.isLoggedIn() ? 600 : 700), 0x666)
          : 0x4000;
      GS60_Android_Main.game.backgroundPainter.setColors(0, 5251842);
      GS60_Android_Main.game.graphics.pushScale(prevScale, prevScale, prevW / 2 + prevX << 14, prevH / 2 + prevY << 14, 0);
      GS60_Android_Main.game.drawActionButton("See Previous Scores", 70014, 50, prevX, prevY, prevW, prevH, prevW * 90 / 100, prevH * 7 / 10, 0,
          true, true);
      GS60_Android_Main.game.graphics.popMatrix();
    }
    lastZoom = zoom;
    GS60_Android_Main.game.graphics.popMatrix();
  }

// Leaderboard screen: batched Facebook lookups, the invite button and the release of sprites.

    /**
     * Sends at most 50 queued IDs per call as one batch, with one request per ID, and leaves the
     * rest queued for later calls. The profile fetch happens only on a call that gets past both
     * early returns.
     */
    public final void sendInviteRequests() {
        ConnectionStatus session = GS60_Android_Main.game.connectionStatus;

        // Both early returns leave the queue and needsProfile untouched, so IDs queued while
        // logged out wait until a later call after login.
        if (!ConnectionStatus.isLoggedIn()) return;
        if (this.numPendingRequests <= 0) return;

        final StringBuffer stringbuffer = new StringBuffer(65535);

        // Collect up to 50 pending IDs.
        int count = 0;
        // Taking at most 50 per call spreads a long queue over several calls: with 120 pending,
        // calls send 50, then 50, then 20.
        while (count < this.numPendingRequests && count < 50) {
            if (count > 0) stringbuffer.append(",");
            stringbuffer.append(this.requestTo[count]);
            // Consumed slots are nulled so the array holds no IDs that were already sent.
            this.requestTo[count] = null;
            count++;
        }

        // Shift remaining entries to the front of the array.
        this.numPendingRequests -= count;
        if (this.numPendingRequests > 0) {
            // The copy must run in ascending order. Each source slot i + count is above every slot
            // already written or nulled, so it is read before it is overwritten. Running
            // descending would lose entries whenever the remainder exceeds count.
            for (int i = 0; i < this.numPendingRequests; i++) {
                this.requestTo[i] = this.requestTo[i + count];
                this.requestTo[i + count] = null;
            }
        }

        // Cleared as soon as a batch is taken, not when its responses arrive.
        this.dataInvalidated = false;
        final String s = stringbuffer.toString();

        // Send a batch of Graph requests for the collected IDs.
        final ConnectionStatus fbRenderer = GS60_Android_Main.game.connectionStatus;

        // Runs only together with a non-empty batch, because the early returns skip it.
        if (this.needsProfile) {
            fbRenderer.fetchProfile();
        }

        // IDs were joined with commas and are split back here, so an ID must not contain a comma
        // or it turns into two requests.
        final String[] ids = s.split(",");
        final int requestCount = ids.length;

        if (requestCount > 0) {
            final com.facebook.s_2 requests = new com.facebook.s_2();
            final Date d = AccessToken.m;
            final AccessToken currentToken = com.facebook.appevents.g.p();

            for (int i = 0; i < requestCount; i++) {
                // Each request gets its own callback rather than one shared instance.
                final FacebookCallback callback = new FacebookCallback(fbRenderer, 0);
                final String httpMethod = com.facebook.p_2.j;
                final com.facebook.p_2 request = GraphRequestFactory.newRequest(currentToken, "", callback);

                final Bundle params = new Bundle();
                // One ID per request; every request asks for the same requestFields.
                params.putString("fields", fbRenderer.requestFields);
                params.putString("ids", ids[i]);
                request.d = params;

                requests.d.add(request);
            }

            requests.b(new FacebookResultHandler(1));

            final String apiVersionRaw = com.facebook.p_2.j;
            com.facebook.internal.l.j(requests);
            final com.facebook.q_2 connectionRequest = new com.facebook.q_2(requests);
            final Executor executor = com.facebook.k.c();
            connectionRequest.executeOnExecutor(executor, new Void[0]);
        }

        // Cleared whether or not any request was built, so the profile is fetched at most once per
        // time the flag is set.
        this.needsProfile = false;
    }

    /**
     * Draws the on-screen friend invite button.
     */
    public final void drawInviteButton(
            int origX, int origY, int origW, int origH, int animationIndex) {
        // 1. Load UI Assets
        if (this.facebookButtonImage == null || !this.facebookButtonImage.loaded) {
            // Loads on first draw and loads again whenever the sprite's loaded flag is false.
            if (this.facebookButtonImage == null) this.facebookButtonImage = new TiledTexture();
            this.facebookButtonImage.loadFromPath("/m2_home_facebook_button2.png");
        }
        if (this.darkButtonImage == null || !this.darkButtonImage.loaded) {
            if (this.darkButtonImage == null) this.darkButtonImage = new TiledTexture();
            this.darkButtonImage.loadFromPath("/m2_action_dark_btn.png");
        }

        // 2. Get Graphics context and animation state
        SpriteRenderer g = GS60_Android_Main.game.graphics;
        int x = origX, y = origY, w = origW, h = origH;
        // Every push needs the popTransform at the end of this method, so any early return added
        // here must pop first.
        g.addTouchRegion(x, y, w, h, animationIndex, 792);

        // 3. Check if the mouse/touch is over this button
        GameState entry = GS60_Android_Main.game;
        boolean isHover = false;
        // The hit test uses inclusive bounds on all four edges, with y shifted by offsetY2. When
        // the engine is not active it reports no hover.
        if (entry.isActive) {
            if (entry.animStart >= x
                    && entry.animStart <= x + w
                    && entry.cacheMode >= y - entry.offsetY2
                    && entry.cacheMode <= (y - entry.offsetY2) + h) {
                isHover = true;
            }
        }
        // isBusy is overwritten on every draw with this button's hover state alone.
        entry.isBusy = isHover;

        // 4. Shrink the button slightly while it is pressed
        int scale = 16384;
        if (entry.moveCount == animationIndex && animationIndex != 0)
            scale = 15564;
        g.applyTransform(scale, scale, (x + w / 2) << 14, ((y + h / 2) << 14), 0);

        // 5. Draw Base
        int baseScaleFactor = GS60_Android_Main.game.drawImage(this.darkButtonImage, x, y, w, h, this.darkButtonImage.width, this.darkButtonImage.height, this.darkButtonImage.width / 3, this.darkButtonImage.height / 3, 9);

        // 6. Draw FB Icon
        int iconWidth = this.facebookButtonImage.width;
        // Icon size is h minus 28/60 of the base image width, scaled by baseScaleFactor. The long
        // cast keeps the fixed-point product from overflowing int. Example: width 60 gives 28, and
        // factor 8192 (0.5) gives 14, so h = 80 yields iconSize 66, iconY 7 and iconX 5.
        int iconSize = h
                - (((int) ((((long) (((this.darkButtonImage.width * 28) / 60) << 14))
                                * baseScaleFactor)
                        >> 14))
                        >> 14);
        int iconY = (h - iconSize) / 2;
        int iconX = iconY * 8 / 10;
        int iconLeft = x + iconX;
        int iconTop = y + iconY;
        int iconRight = iconLeft + iconSize;
        // Corners are in 14-bit fixed point. The source rectangle uses iconWidth for both sides,
        // so the icon image is treated as square. 16777215 is 0xFFFFFF.
        g.drawQuad(
                this.facebookButtonImage,
                iconLeft << 14,
                iconTop << 14,
                iconRight << 14,
                iconTop << 14,
                iconLeft << 14,
                (iconTop + iconSize) << 14,
                iconRight << 14,
                (iconTop + iconSize) << 14,
                0,
                0,
                iconWidth << 14,
                iconWidth << 14,
                16777215);
        GS60_Android_Main.game
                .backgroundPainter
                .setColors(0, 16777215);

        // 7. Positioning Text
        int margin = (h * 27) / 100;
        // Text starts a quarter of iconY to the right of the icon's right edge.
        int tx = iconY / 4 + iconRight;
        int ty = androidx.compose.ui.input.pointer.a_2.F(margin, 95, 100, y);
        int tw = (w - iconSize - iconX * 2 - iconY / 2),
                th = (h - margin * 2);

        // The label switches on the current login state at every draw.
        GS60_Android_Main.game.drawScaledText(
                ConnectionStatus.isLoggedIn() ? "Invite Friends!" : "Log In!", tx, ty, tw, th, 1);

        // 8. Reset transforms
        g.popTransform();
    }

    /**
     * Releases three groups of render slots, each guarded by a flag or a layer check, then
     * releases sprite tiles. Flags are reset, so a second call does not release the same slots
     * again. Sprite fields are not nulled, so lazily loading draws reuse the same objects.
     */
    public final void releaseResources() {
        final RenderSlot slot = this.deck;
        // deck is final and is never nulled; only a positive layer triggers its release and the
        // unloading of sheet 9.
        if (slot != null && slot.layer > 0) {
            SpriteAnimator.release(slot);
            GS60_Android_Main.game.assets.unloadSheets(9);
        }
        // Slots are released and their references nulled before sheets 12 and 13 are unloaded.
        if (this.animsLoaded) {
            SpriteAnimator.release(this.dragSource);
            SpriteAnimator.release(this.cacheRecord);
            this.dragSource = null;
            this.cacheRecord = null;
            this.animsLoaded = false;
            GS60_Android_Main.game.assets.unloadSheets(12);
            GS60_Android_Main.game.assets.unloadSheets(13);
        }
        if (this.assetsLoaded) {
            // The flag is cleared first, then all five slots are released and nulled before sheet
            // 14 is unloaded.
            this.assetsLoaded = false;
            SpriteAnimator.release(this.allTimeBestLayout);
            SpriteAnimator.release(this.buttonDown);
            SpriteAnimator.release(this.firstRecord);
            SpriteAnimator.release(this.buttonLeft);
            SpriteAnimator.release(this.buttonUp);
            this.allTimeBestLayout = null;
            this.buttonDown = null;
            this.firstRecord = null;
            this.buttonLeft = null;
            this.buttonUp = null;
            GS60_Android_Main.game.assets.unloadSheets(14);
        }
        // Each sprite is null-checked because sprites are created lazily and may never have been
        // drawn.
        if (this.leaderboardTopImage != null) this.leaderboardTopImage.releaseTiles();
        if (this.botLoggedOutImage != null) this.botLoggedOutImage.releaseTiles();
        if (this.botLoggedInImage != null) this.botLoggedInImage.releaseTiles();
        if (this.landscapeLoggedOutImage != null) this.landscapeLoggedOutImage.releaseTiles();
        if (this.landscapeLoggedInImage != null) this.landscapeLoggedInImage.releaseTiles();
        if (this.infoButtonImage != null) this.infoButtonImage.releaseTiles();
        if (this.infoButtonImage2 != null) this.infoButtonImage2.releaseTiles();
        if (this.actionButtonImage != null) this.actionButtonImage.releaseTiles();
        if (this.darkButtonImage != null) this.darkButtonImage.releaseTiles();
        if (this.facebookButtonImage != null) this.facebookButtonImage.releaseTiles();
        if (this.bulletImage != null) this.bulletImage.releaseTiles();
        if (this.leftArrowSprite != null) this.leftArrowSprite.releaseTiles();
        if (this.cornerSprite != null) this.cornerSprite.releaseTiles();
        if (this.congratsRangeImage != null) this.congratsRangeImage.releaseTiles();
        if (this.bannerImage != null) this.bannerImage.releaseTiles();
        if (this.backgroundImage2 != null) this.backgroundImage2.releaseTiles();
        if (this.outsideFillImage != null) this.outsideFillImage.releaseTiles();
        if (this.highlightSprite != null) this.highlightSprite.releaseTiles();
        if (this.boardImage != null) this.boardImage.releaseTiles();
        if (this.wallpaperPatternImage != null) this.wallpaperPatternImage.releaseTiles();
        if (this.decor25 != null) this.decor25.releaseTiles();
        if (this.decor26 != null) this.decor26.releaseTiles();
        if (this.decor27 != null) this.decor27.releaseTiles();
        if (this.decor28 != null) this.decor28.releaseTiles();
        if (this.decor29 != null) this.decor29.releaseTiles();
        if (this.decor30 != null) this.decor30.releaseTiles();
        if (this.decor31 != null) this.decor31.releaseTiles();
        if (this.decor32 != null) this.decor32.releaseTiles();
        if (this.decorImage != null) this.decorImage.releaseTiles();
        if (this.infoButtonImage2 != null) this.infoButtonImage2.releaseTiles();
        if (this.frameOuter != null) this.frameOuter.releaseTiles();
        if (this.frameStroke != null) this.frameStroke.releaseTiles();
        if (this.frameFill != null) this.frameFill.releaseTiles();
        if (this.dividerImage != null) this.dividerImage.releaseTiles();
        if (this.dailyTabFill != null) this.dailyTabFill.releaseTiles();
        if (this.weeklyTabFill != null) this.weeklyTabFill.releaseTiles();
        if (this.timerPill != null) this.timerPill.releaseTiles();
        if (this.avatarSprite != null) this.avatarSprite.releaseTiles();
        if (this.bannerImageB != null) this.bannerImageB.releaseTiles();
        if (this.pillFill != null) this.pillFill.releaseTiles();
        if (this.pillStroke != null) this.pillStroke.releaseTiles();
        if (this.rowStroke != null) this.rowStroke.releaseTiles();
        if (this.rowFill != null) this.rowFill.releaseTiles();
        if (this.frameOuter != null) this.frameOuter.releaseTiles();
        if (this.frameStroke != null) this.frameStroke.releaseTiles();
        if (this.frameFill != null) this.frameFill.releaseTiles();
        if (this.innerFrameFill != null) this.innerFrameFill.releaseTiles();
        if (this.innerFrameStroke != null) this.innerFrameStroke.releaseTiles();
        if (this.detailOpen != null) this.detailOpen.releaseTiles();
        if (this.detailClose != null) this.detailClose.releaseTiles();
        if (this.detailFill != null) this.detailFill.releaseTiles();
        if (this.detailStroke != null) this.detailStroke.releaseTiles();
        if (this.buttonStrokeSprite != null) this.buttonStrokeSprite.releaseTiles();
        if (this.buttonFillSprite != null) this.buttonFillSprite.releaseTiles();
        if (this.currentFriend != null) this.currentFriend.releaseTiles();
        if (this.teamButtonImage != null) this.teamButtonImage.releaseTiles();
        if (this.worldwideButtonImage != null) this.worldwideButtonImage.releaseTiles();
        if (this.selfEntry != null) this.selfEntry.releaseTiles();
        if (this.altImage != null) this.altImage.releaseTiles();
        if (this.facebookButtonImageB != null) this.facebookButtonImageB.releaseTiles();
        if (this.flagStrokeImage != null) this.flagStrokeImage.releaseTiles();
        if (this.cellStroke != null) this.cellStroke.releaseTiles();
        if (this.cornerSpriteBAlt != null) this.cornerSpriteBAlt.releaseTiles();
        if (this.welcomeWindowImage != null) this.welcomeWindowImage.releaseTiles();
        if (this.portraitWelcomeImage != null) this.portraitWelcomeImage.releaseTiles();
        if (this.worldTitleImage != null) this.worldTitleImage.releaseTiles();
        if (this.teamTitleImage != null) this.teamTitleImage.releaseTiles();
        if (this.friendsTitleImage != null) this.friendsTitleImage.releaseTiles();
        if (this.friendsIconImage != null) this.friendsIconImage.releaseTiles();
        if (this.welcomeBannerImage != null) this.welcomeBannerImage.releaseTiles();
        if (this.backgroundImage != null) this.backgroundImage.releaseTiles();
        // The loop assumes flagImages has at least 128 entries; null entries are skipped.
        for (int i = 0; i < 128; i++)
            if (this.flagImages[i] != null) this.flagImages[i].releaseTiles();
        if (this.ribbon1Sprite != null) this.ribbon1Sprite.releaseTiles();
        if (this.ribbon2Sprite != null) this.ribbon2Sprite.releaseTiles();
        if (this.rankImage != null) this.rankImage.releaseTiles();
        if (this.ribbonOtherSprite != null) this.ribbonOtherSprite.releaseTiles();
        if (this.pointSeries0Image != null) this.pointSeries0Image.releaseTiles();
        if (this.pointSeries1Image != null) this.pointSeries1Image.releaseTiles();
        if (this.lineSeries0Image != null) this.lineSeries0Image.releaseTiles();
        if (this.lineSeries1Image != null) this.lineSeries1Image.releaseTiles();
        if (this.fillBarImage != null) this.fillBarImage.releaseTiles();
        if (this.fillBarStrokeImage != null) this.fillBarStrokeImage.releaseTiles();
    }

// Leaderboard screen: friends result panel, top percent badge and percentile range display.

    public final void drawFriendsResult(int bx, int by, int availW, int availH, int iconSize) {
        StringBuffer sb = new StringBuffer(1024);

        int imgW = avatarSprite.width;
        int imgH = avatarSprite.height;
        // The left inset is 7/90 of the avatar width. For example, a 180-pixel sprite gives 14.
        int offset = imgW * 7 / 90;

        // The avatar is drawn at 70% opacity (178). Alpha must go back to 255 before the banner is
        // drawn over it.
        GS60_Android_Main.game.graphics.alpha = 70 * 255 / 100;
        GS60_Android_Main.game.drawStretched(avatarSprite, bx, by, availW, availH, imgW, imgH, imgW / 3, imgH / 4, 17, getPercentile(0), GS60_Android_Main.game.lastTouch);
        GS60_Android_Main.game.graphics.alpha = 255;
        int fillW = bannerImageB.width;
        int fillH = bannerImageB.height;
        GS60_Android_Main.game.drawStretched(bannerImageB, bx, by, availW, availH, fillW, fillH, fillW / 3, fillH / 4, 17, getPercentile(0), GS60_Android_Main.game.lastTouch);

        int cx2;
        int teamF;
        if (frameCounter == 1) {
            cx2 = bx + offset;
            int cy  = availH / 2 + by;
            // A negative value restarts this timer at 0. Any other value grows by the elapsed
            // frame time on every draw.
            if (panelFlags < 0) panelFlags = 0;
            else panelFlags += GS60_Android_Main.game.elapsed2;
            drawSurfaceAlt(cx2, cy, iconSize * 143 / 100, !showPrevious);
            teamF = showPrevious ? colOffsets[columnIndex][colIndex] : cardRanks[columnIndex][colIndex];
        } else {
            cx2 = bx + offset;
            int cy  = availH / 2 + by;
            if (flingState < 0) flingState = 0;
            else flingState += GS60_Android_Main.game.elapsed2;
            drawSurface(cx2, cy, iconSize * 130 / 100, !showPrevious);
            if (showPrevious) {
                // When the paired best-score entry is positive, the shown count is one less than
                // the rank value. Otherwise the value is used as is.
                int vt = bestScores3[columnIndex][colIndex] <= 0
                        ? rankTableD[columnIndex][colIndex]
                        : rankTableD[columnIndex][colIndex] - 1;
                teamF = vt;
            } else {
                int vt = friendCombos[columnIndex][colIndex] <= 0
                        ? friendCounts[columnIndex][colIndex]
                        : friendCounts[columnIndex][colIndex] - 1;
                teamF = vt;
            }
        }

        GS60_Android_Main.game.font.setColor(0, 0x4E1503);
        // Text height is 27/66 of the panel height in portrait and 29/66 in landscape. For
        // example, availH 132 in portrait gives 54.
        int iconFs = (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 27 : 29) * availH / 66;
        int honorW = iconFs * 13 / 10;
        int iconX  = androidx.compose.ui.input.pointer.a_2.F(iconSize, 65, 100, cx2);
        int titleY = IntMath.centered(availH, iconFs, 2, by);
        GS60_Android_Main.game.font.setColor(0, 0x4E1503);
        sb.setLength(0);
        // Subtracting one above can give -1 when the count is 0, so the value is clamped to 0
        // before formatting.
        if (teamF < 0) teamF = 0;
        appendScore(sb, teamF);
        String teamStr = sb.toString();
        int teamNumW = GS60_Android_Main.game.fitText(availW, honorW, teamStr);
        int zeroW    = GS60_Android_Main.game.fitText(availW, honorW, "00");
        // The box is never narrower than "00", so one-digit counts keep the same box width.
        if (teamNumW < zeroW) teamNumW = zeroW;
        int honorW2 = teamNumW;
        int gap     = honorW / 2;
        int teamW   = gap + honorW2;
        int ty = honorW * 9 / 10;
        int lineW = bx + availW - iconX - offset * 15 / 10 - teamW;

        // Width of the line of text left of the count box, scaled by the screen aspect ratio
        int textUnit;
        // The aspect ratio is in 14-bit fixed point (16384 = 1.0). Ratios up to 22937/16384, about
        // 1.4, divide by height*795/2, and taller screens divide by height*765/2.
        if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
            textUnit = layoutScale * 7
                    / (((GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth
                            ? (GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth
                            : (GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight) <= 22937
                            ? GS60_Android_Main.game.height * 795 : GS60_Android_Main.game.height * 765) / 2);
        } else {
            textUnit = IntMath.divideByProduct(GS60_Android_Main.game.height, 996, 2, layoutScale * 7);
        }
        int lh = com.explorestack.protobuf.a_2.h(textUnit, GS60_Android_Main.game.height, 2, lineW);

        // Tense follows showPrevious, and singular wording is used only when the count is exactly
        // 1. A count of 0 gets the plural.
        String ci3 = showPrevious ? (frameCounter == 1
                ? (teamF == 1 ? "There was " : "There were ") : "You played against ")

                : frameCounter == 1 ? (teamF == 1 ? "There is " : "There are ") : "You have ";
        sb.setLength(0);

        if (frameCounter == 1) {
            if (teamF == 1) sb.append(" player");
            else sb.append(" players");
        } else if (showPrevious) {
            if (teamF == 1) sb.append(" Friend");
            else sb.append(" Friends");
        } else {
            if (teamF == 1) sb.append(" Friend playing");
            else sb.append(" Friends playing");
        }

        if (showPrevious) {
            sb.append("!");
        } else {
            // Column 0 uses the daily wording, and any other column uses the weekly wording.
            if (columnIndex == 0)
                sb.append(showPrevious ? " yesterday!" : " today!");
            else
                sb.append(showPrevious ? " last week!" : " this week!");
        }
        String ci4 = sb.toString();
        int cw3 = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, iconFs, ci3);
        int cw4 = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, iconFs, ci4);
        // The shared width lh is split in proportion to the natural widths of the two texts. For
        // example, lh 300 with cw3 200 and cw4 100 gives 200 for the prefix and 100 for the
        // suffix.
        int cw2  = lh * cw3 / (cw3 + cw4);
        int cw22 = lh - cw2;
        GS60_Android_Main.game.drawScaledText(ci3, iconX, titleY, cw2, iconFs, 2);

        int icon2 = frameCounter == 1 ? 0x8F3218 : 0x9F1D16;
        GS60_Android_Main.game.font.setColor(0, icon2);
        int countUnit;
        // This is the same aspect-ratio rule as for textUnit, with a multiplier of 4 instead of 7.
        if (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight) {
            countUnit = layoutScale * 4
                    / (((GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth
                            ? (GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth
                            : (GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight) <= 22937
                            ? GS60_Android_Main.game.height * 795 : GS60_Android_Main.game.height * 765) / 2);
        } else {
            countUnit = IntMath.divideByProduct(GS60_Android_Main.game.height, 996, 2, layoutScale * 4);
        }
        int icx = countUnit * GS60_Android_Main.game.height / 2;
        // The box starts icx before the end of the prefix text, so it overlaps that text slightly.
        int boxX = iconX + cw2 - icx;
        int boxY = IntMath.centered(availH, ty, 2, by);

        int strokeW = rowStroke.width;
        int strokeH = rowStroke.height;
        // The stroke is drawn at half opacity, and full alpha is restored before the fill.
        GS60_Android_Main.game.graphics.alpha = 128;
        GS60_Android_Main.game.drawImage(rowStroke, boxX, boxY, teamW, ty, strokeW, strokeH, strokeW / 4, strokeH / 4, 17, getPercentile(0));
        GS60_Android_Main.game.graphics.alpha = 255;
        int rowW = rowFill.width;
        int rowH = rowFill.height;
        GS60_Android_Main.game.drawImage(rowFill, boxX, boxY, teamW, ty, rowW, rowH,
                rowW / 4, rowH / 4, 17, getPercentile(0));

        GS60_Android_Main.game.drawScaledText(teamStr, boxX,
                androidx.compose.ui.input.pointer.a_2.F(honorW, 50, 1000, IntMath.centered(ty, honorW, 2, boxY)),
                teamW, honorW, 1);

        GS60_Android_Main.game.font.setColor(0, 0x4E1503);
        int suffixH = availH * (GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight ? 27 : 29) / 66;
        GS60_Android_Main.game.drawScaledText(ci4, boxX + teamW, IntMath.centered(availH, suffixH, 2, by), cw22 + icx, suffixH, 0);
    }

    /**
     * The state changes only when the level differs from the current one, so repeating the same
     * level does nothing.
     */
    public final void onScoreChanged(int level) {
        if (GS60_Android_Main.game.curState != level) {
            GS60_Android_Main.game.curState = level;
            // A limit of 0 or less turns the cap off. Above the limit the state becomes 51 and the
            // overflow flag is set.
            if (highLevelLimit > 0 && GS60_Android_Main.game.curState > highLevelLimit) {
                GS60_Android_Main.game.curState = 51;
                GS60_Android_Main.game.curStateOverflow = true;
            }

            // Selection is reset only while the badge store is the current screen.
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.badgeStore) {
                dataDirty      = true;
                bestComboIndex = 1;
                int teamIdx  = findTeamIndex(1, showPrevious);

                // Both the hint slot and the selection take the same team index.
                hintSlot = selectedTeamIndex = teamIdx;
            }
        }
    }

    /**
     * Draws the "Top N%" tag centred in the given box, loading the tag image the first time it is
     * needed.
     */
    public final void drawTopPercentBadge(int x, int y, int width, int height, int level, boolean align) {
        StringBuffer sb = new StringBuffer(1024);

        // The image is created once and reloaded only while it is still not loaded.
        if (backgroundImage2 == null || !backgroundImage2.loaded) {
            if (backgroundImage2 == null)
                backgroundImage2 = new TiledTexture();
            backgroundImage2.loadFromPath("/m2_leaderboard_percent_tag.png");
        }

        int tagTop = androidx.compose.ui.input.pointer.a_2.F(height, 45, 90, y);
        // The badge width is 230/83 of the box height (height 83 gives 230). Its height keeps the
        // image aspect ratio.
        int bw = height * 230 / 83;
        int bh = backgroundImage2.height * bw / backgroundImage2.width;
        int bx2 = IntMath.centered(width, bw, 2, x);
        int by  = androidx.compose.ui.input.pointer.a_2.F(height, 30, 83, tagTop);

        int loadedRank;
        // With showPrevious or align set, the rank comes from the given level. Otherwise it uses
        // the current colIndex and ignores level.
        if (showPrevious || align) {
            loadedRank = columnOffsets[columnIndex][level];
        } else {
            loadedRank = cardFaceUp[columnIndex][colIndex];
        }

        int col = GameState.blendColors(0xFC5A0D, 0xAC0107, loadedRank, 100);
        // Quad coordinates are in 14-bit fixed point, so each pixel value is shifted left by 14.
        GS60_Android_Main.game.graphics.drawTexturedQuad(backgroundImage2, bx2 << 14, by << 14, (bx2 + bw) << 14, by << 14, bx2 << 14, (by + bh) << 14, (bx2 + bw) << 14, (by + bh) << 14, 0, 0, backgroundImage2.width << 14, backgroundImage2.height << 14, col);

        sb.setLength(0);
        sb.append("Top ").append(loadedRank).append("%");
        int ox  = by + bh * 32 / 100;
        int sh  = bh * 54 / 100;
        int imgW  = androidx.compose.ui.input.pointer.a_2.F(bw, 5, 100, bx2);
        int txtW  = bw * 90 / 100;
        GS60_Android_Main.game.font.setColor(0, 0xFFFFFF);
        GS60_Android_Main.game.drawScaledText(sb.toString(), imgW, ox, txtW, sh, 1);
    }

    /**
     * While cacheSlot is positive, this only sends invite requests and leaves hasPendingIdList
     * unchanged.
     */
    public final void loadResources() {
        if (this.cacheSlot > 0) {
            sendInviteRequests();
            return;
        }

        // Resolve ids for the label tables of both periods
        for (int p = 0; p < 2; p++) {
            // Each period has 17 columns. The per-column counts limit the inner loops, so no count
            // may exceed its array length.
            for (int c = 0; c < 17; c++) {
                for (int i = 0; i < this.entryCounts2[p][c]; i++) {
                    // The resolved id is narrowed to a short, so only its low 16 bits are kept.
                    this.idTable[p][c][i] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.labelTexts[p][c][i]);
                }
                for (int i = 0; i < this.boardEntryCounts[p][c]; i++) {
                    this.scoreFlags[p][c][i] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.cachedPlayerNames[p][c][i]);
                }
            }
        }

        // Resolve ids for cached entries whose text starts with a digit
        for (int r = 0; r < this.highLevelLimit; r++) {
            for (int c = 0; c < 5; c++) {
                // Only entries with at least two characters that start with a digit are resolved.
                // Null or shorter entries keep their old id.
                if (this.cachedNames[r][c] != null && this.cachedNames[r][c].length() > 1 && this.cachedNames[r][c].charAt(0) >= '0' && this.cachedNames[r][c].charAt(0) <= '9') {
                    this.cachedRanks[r][c] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.cachedNames[r][c]);
                }
                if (this.contribTextsAlt[r][c] != null && this.contribTextsAlt[r][c].length() > 1 && this.contribTextsAlt[r][c].charAt(0) >= '0' && this.contribTextsAlt[r][c].charAt(0) <= '9') {
                    this.contribCodesAlt[r][c] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.contribTextsAlt[r][c]);
                }
            }
        }

        // Resolve ids for the alternate label tables
        for (int p = 0; p < 2; p++) {
            for (int c = 0; c < 17; c++) {
                for (int i = 0; i < this.altNameCounts[p][c]; i++) {
                    this.altLabelFlags[p][c][i] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.altLabelTexts[p][c][i]);
                }
                for (int i = 0; i < this.friendCounts2[p][c]; i++) {
                    this.altFlags[p][c][i] = (short)GS60_Android_Main.game.connectionStatus.findFriend(this.altLabels[p][c][i]);
                }
            }
        }
        // This is set only after every table has been resolved.
        hasPendingIdList = true;
    }

    /**
     * Draws the range frame and, for a positive percent, a "TOP N%" tag placed along the bar.
     */
    public final void drawPercentRange(int x, int y, int width, int height, int percent, int tagColor, int textColor, int pulseTime) {
        StringBuffer sb = new StringBuffer(1024);

        if (cornerSprite == null || !cornerSprite.loaded) {
            if (cornerSprite == null) cornerSprite = new TiledTexture();
            cornerSprite.loadFromPath("/m2_leaderboard_percentage_range_display.png");
        }
        if (congratsRangeImage == null || !congratsRangeImage.loaded) {
            if (congratsRangeImage == null) congratsRangeImage = new TiledTexture();
            congratsRangeImage.loadFromPath("/m2_congrats_lb_percentage_range_display.png");
        }

        int eBgW = congratsRangeImage.width;
        int eBgH = congratsRangeImage.height;
        GS60_Android_Main.game.drawFramed(congratsRangeImage, x, y, width, height, eBgW, eBgH, eBgW / 3, eBgH / 3, 9);

        // A percent of 0 or less draws only the frame.
        if (percent > 0) {
            int sx;
            // A pulseTime of -1 means no pulse and a scale of 16384, which is 1.0 in 14-bit fixed
            // point.
            if (pulseTime != -1) {
                sx = GameState.scaleFactor(pulseTime, ConnectionStatus.isLoggedIn() ? 600 : 700, 1638);
            } else {
                sx = 16384;
            }

            TiledTexture percText;
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen) {
                if (bannerImage == null || !bannerImage.loaded) {
                    if (bannerImage == null) bannerImage = new TiledTexture();
                    bannerImage.loadFromPath("/m2_congrats_lb_percent_tag.png");
                }
                percText = bannerImage;
            } else {
                if (backgroundImage2 == null || !backgroundImage2.loaded) {
                    if (backgroundImage2 == null) backgroundImage2 = new TiledTexture();
                    backgroundImage2.loadFromPath("/m2_leaderboard_percent_tag.png");
                }
                percText = backgroundImage2;
            }

            int bx3 = androidx.compose.ui.input.pointer.a_2.F(width, 20, 360, x);
            int bw3 = width * 320 / 360;
            int ox  = androidx.compose.ui.input.pointer.a_2.F(height, 62, 90, y);
            int tagW = height * 152 / 90;
            // The wider tag is used only on the card dealer screen when the layout is not compact.
            if (!ConnectionStatus.isLoggedIn()) {
                if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen) {
                    tagW = height * 223 / 90;
                }
            }

            int iw2  = percText.width;
            int ih4  = percText.height;
            int bh4  = ih4 * tagW / iw2;
            int tagCenter = com.explorestack.protobuf.a_2.h(bw3, percent, 100, bx3 + bw3);
            int halfW = tagW / 2;
            int tagX  = tagCenter - halfW;

            // The scale is applied around the tag centre and must stay paired with the popMatrix
            // at the end of this block. A return between them would leave the transform in place.
            GS60_Android_Main.game.graphics.applyTransform(sx, sx, (halfW + tagX) << 14, ox << 14, 0);
            GS60_Android_Main.game.graphics.drawTexturedQuad(percText, tagX << 14, ox << 14, (tagX + tagW) << 14, ox << 14, tagX << 14, (ox + bh4) << 14, (tagX + tagW) << 14, (ox + bh4) << 14, 0, 0, iw2 << 14, ih4 << 14, tagColor);

            GS60_Android_Main.game.font.setColor(0, textColor);
            sb.setLength(0);
            sb.append("TOP ").append(percent).append("%");

            int textY = androidx.compose.ui.input.pointer.a_2.F(bh4, GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen ? 38 : 32, 100, ox);
            int textH = bh4 * (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen ? 50 : 54) / 100;
            // The text is inset on both sides by 12% of the tag width on the card dealer screen
            // and 5% elsewhere.
            int topL  = (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen ? tagW * 12 : tagW * 5) / 100;
            GS60_Android_Main.game.drawScaledText(sb.toString(), tagX + topL, textY, tagW - topL * 2, textH, 1);

            GS60_Android_Main.game.graphics.popMatrix();
        }
    }


    public final void drawMenu(int frameDelta)
    {

        // Each texture is created once and reloaded whenever it is not loaded, so calling this
        // every frame only costs a flag check.
        if (avatarSprite == null || !avatarSprite.loaded)
        {
            if (avatarSprite == null)
            {
                avatarSprite = new TiledTexture();
            }
            avatarSprite.loadFromPath("/m2_window_inside_fill_color.png");
        }

        if (bannerImageB == null || !bannerImageB.loaded)
        {
            if (bannerImageB == null)
            {
                bannerImageB = new TiledTexture();
            }
            bannerImageB.loadFromPath("/m2_window_inside_stroke_color.png");
        }

        TiledTexture fill = avatarSprite;
        int winWidth = fill.width;
        int winHeight = fill.height;

        GameState engine = GS60_Android_Main.game;
        int screenWidth = engine.screenWidth;
        int screenHeight = engine.screenHeight;

        int winXUnits;
        if (screenWidth < screenHeight)
        {
            // The aspect ratio is (long side << 14) / short side in 14-bit fixed point, and 22937
            // is about 1.4 * 16384, so screens up to roughly 1.4:1 divide by h * 795 / 2 and
            // taller ones by h * 765 / 2. The quotient is a whole number of units that is turned
            // back into pixels with * h / 2.
            winXUnits = layoutScale * 11
                    / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                            ? engine.height * 795 : engine.height * 765) / 2);
        }
        else
        {
            winXUnits = LayoutMath.Ops.scaleDown(engine.height, 996, 2, layoutScale * 13);
        }
        int h = engine.height;
        int winX = winXUnits * h / 2;

        int winY = (screenWidth < screenHeight
                ? layoutScale * 84 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h * 795 : h * 765) / 2)
                : LayoutMath.Ops.scaleDown(h, 996, 2, layoutScale * 82)) * h / 2;
        int winW = (screenWidth < screenHeight
                ? layoutScale * 680 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h * 795 : h * 765) / 2)
                : LayoutMath.Ops.scaleDown(h, 996, 2, layoutScale * 193)) * h / 2;

        int winH;
        if (screenWidth < screenHeight)
        {
            int winHUnits = layoutScale * 241;
            winH = (screenWidth < screenHeight
                    ? winHUnits / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                            ? h * 795 : h * 765) / 2)
                    : LayoutMath.Ops.scaleDown(h, 996, 2, winHUnits)) * h / 2;
        }
        else
        {
            winH = androidx.compose.ui.input.pointer.a_2.F(winWidth, 26, 128, baseY * h / 2 - winY);
        }

        // The fill is drawn at 178 of 255 alpha. Alpha must be back at 255 before the stroke is
        // drawn.
        engine.graphics.alpha = 178;

        // In landscape a visible banner ad stretches the window by the banner's height
        int frameHeight;
        AdManager ads;
        if (screenWidth >= screenHeight && (ads = engine.clock).bannerVisible)
        {
            // This is bannerHeight * 2 / displayDensity in whole units. 268435456 is 1 << 28, so
            // it divided by a 14-bit density gives the reciprocal in 14-bit fixed point. For
            // example density 32768 (2.0) and banner 50 give 8192, then (100 << 14) * 8192 >> 14
            // >> 14 = 50. displayDensity must not be 0.
            frameHeight = (int) ((long) (ads.getMaxShowsNow() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
        }
        else
        {
            frameHeight = 0;
        }

        // Fill and stroke use identical rectangles and third-of-texture insets, so the outline
        // sits on the fill.
        engine.searchDefault(fill, winX, winY, winW, winH + frameHeight,
                     winWidth, winHeight, winWidth / 3,
                     winHeight / 3, 1, getPercentile(0));

        engine = GS60_Android_Main.game;
        engine.graphics.alpha = 255;

        TiledTexture stroke = bannerImageB;
        int strokeWidth = stroke.width;
        int strokeHeight = stroke.height;

        int strokeFrameHeight;
        if (engine.screenWidth >= engine.screenHeight && (ads = engine.clock).bannerVisible)
        {
            // Same extension as the fill, so the stroke covers exactly the stretched fill.
            strokeFrameHeight = (int) ((long) (ads.getMaxShowsNow() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
        }
        else
        {
            strokeFrameHeight = 0;
        }

        engine.searchDefault(stroke, winX, winY, winW, winH + strokeFrameHeight,
                     strokeWidth, strokeHeight, strokeWidth / 3,
                     strokeHeight / 3, 1, getPercentile(0));

        if (pillFill == null || !pillFill.loaded)
        {
            if (pillFill == null)
            {
                pillFill = new TiledTexture();
            }
            pillFill.loadFromPath("/m2_leaderboard_rank_score_pill_fill_color.png");
        }

        if (pillStroke == null || !pillStroke.loaded)
        {
            if (pillStroke == null)
            {
                pillStroke = new TiledTexture();
            }
            pillStroke.loadFromPath("/m2_leaderboard_rank_score_pill_stroke_color.png");
        }

        if (currentFriend == null || !currentFriend.loaded)
        {
            if (currentFriend == null)
            {
                currentFriend = new TiledTexture();
            }
            currentFriend.loadFromPath("/m2_game_btn_team_2.png");
        }

        if (teamButtonImage == null || !teamButtonImage.loaded)
        {
            if (teamButtonImage == null)
            {
                teamButtonImage = new TiledTexture();
            }
            teamButtonImage.loadFromPath("/m2_game_btn_team.png");
        }

        if (worldwideButtonImage == null || !worldwideButtonImage.loaded)
        {
            if (worldwideButtonImage == null)
            {
                worldwideButtonImage = new TiledTexture();
            }
            worldwideButtonImage.loadFromPath("/m2_game_btn_worldwide.png");
        }

        if (worldwideButtonImage2 == null || !worldwideButtonImage2.loaded)
        {
            if (worldwideButtonImage2 == null)
            {
                worldwideButtonImage2 = new TiledTexture();
            }
            worldwideButtonImage2.loadFromPath("/m2_game_btn_worldwide_2.png");
        }

        if (altImage == null || !altImage.loaded)
        {
            if (altImage == null)
            {
                altImage = new TiledTexture();
            }
            altImage.loadFromPath("/m2_game_btn_friends_2.png");
        }

        if (friendsButtonImage == null || !friendsButtonImage.loaded)
        {
            if (friendsButtonImage == null)
            {
                friendsButtonImage = new TiledTexture();
            }
            friendsButtonImage.loadFromPath("/m2_game_btn_friends.png");
        }

        engine = GS60_Android_Main.game;
        if (engine.highlightRing == null || !engine.highlightRing.loaded)
        {
            if (engine.highlightRing == null)
            {
                engine.highlightRing = new TiledTexture();
            }
            engine.highlightRing.loadFromPath("/m2_game_btn_highlight_ring.png");
        }

        // Inset is one eighth of the stroke texture width. For example 256 gives 32.
        int panelPadding = strokeWidth * 16 / 128;
        int innerX = winX + panelPadding;
        int innerY = winY + panelPadding;
        int innerW = winW - panelPadding * 2;

        engine = GS60_Android_Main.game;
        screenWidth = engine.screenWidth;
        screenHeight = engine.screenHeight;
        int btnGapUnits = screenWidth < screenHeight
                ? layoutScale * 15
                / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? engine.height * 795 : engine.height * 765) / 2)
                : LayoutMath.Ops.scaleDown(engine.height, 996, 2, 0);
        int h1 = engine.height;
        int btnGapPx = btnGapUnits * h1 / 2;
        int btnPadPx = (screenWidth < screenHeight
                ? layoutScale * 23 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h1 * 795 : h1 * 765) / 2)
                : LayoutMath.Ops.scaleDown(h1, 996, 2, layoutScale * 11)) * h1 / 2;
        int btnW = (screenWidth < screenHeight
                ? layoutScale * 192 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h1 * 795 : h1 * 765) / 2)
                : LayoutMath.Ops.scaleDown(h1, 996, 2, layoutScale * 142)) * h1 / 2;
        int btnH = (screenWidth < screenHeight
                ? layoutScale * 190 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                        ? h1 * 795 : h1 * 765) / 2)
                : LayoutMath.Ops.scaleDown(h1, 996, 2, layoutScale * 140)) * h1 / 2;

        int avail = com.explorestack.protobuf.a_2.h(strokeWidth, 10, 128, baseY * h1 / 2 - winY - btnPadPx * 2);

        // In landscape shrink the buttons so that three of them fit vertically
        if (screenWidth >= screenHeight && avail < btnH * 3)
        {
            // Three buttons must fit in avail. For example avail 300 gives btnH 100.
            btnH = avail / 3;

            // Keeps the landscape 142:140 button shape. btnH 100 gives btnW 101.
            btnW = btnH * 142 / 140;
        }

        int spacing;
        if (screenWidth < screenHeight)
        {
            // Width left after the gaps and three buttons is split into two spaces between them.
            // For example (700 - 40 - 600) / 2 = 30. A negative result makes the buttons overlap.
            spacing = (innerW - btnGapPx * 2 - btnW * 3) / 2;
        }
        else if ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) > 22937)
        {
            // The same split applied vertically on screens taller than about 1.4:1.
            spacing = (avail - btnH * 3) / 2;
        }
        else
        {
            // Always 0 while h is nonzero, so the buttons stack with no space between them.
            spacing = 0 / (h1 * 996 / 2) * h1 / 2;
        }


        // Tab 0 is team, 1 is worldwide, 2 is friends. selectedTab is compared against this index.
        for (int i = 0; i < 3; i++)
        {
            engine = GS60_Android_Main.game;
            screenWidth = engine.screenWidth;
            screenHeight = engine.screenHeight;

            int tx;
            if (screenWidth < screenHeight)
            {
                tx = androidx.compose.ui.input.pointer.a_2.i(btnW, spacing, i, innerX + btnGapPx);
            }
            else
            {
                tx = LayoutMath.Ops.centered(innerW, btnW, 2, innerX);
            }

            int ty;
            if (screenWidth < screenHeight)
            {
                int topUnits;
                if (screenWidth < screenHeight)
                {
                    topUnits = layoutScale * 7 / (((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937
                            ? engine.height * 795 : engine.height * 765) / 2);
                }
                else
                {
                    topUnits = LayoutMath.Ops.scaleDown(engine.height, 996, 2, layoutScale * 7);
                }
                ty = androidx.compose.ui.input.pointer.a_2.F(topUnits, engine.height, 2, innerY);
            }
            else
            {
                ty = androidx.compose.ui.input.pointer.a_2.i(btnH, spacing, i, innerY + btnPadPx);
            }

            boolean selected = (i == selectedTab);

            int srcY = selected ? 0 : i + 70019;
            int srcX = selected ? 0 : 50;

            int boxH = engine.height;
            engine.drawRotatedBox(tx, ty, btnW, btnH, tx, ty, btnW, btnH, srcY,
                srcX, 0, 0, screenWidth * boxH / 2, 0,
                screenHeight * boxH / 2, 792);

            TiledTexture img = null;

            // A selected tab uses the plain image and others the "_2" image. i only runs 0-2, so
            // img is always set before it is read.
            switch (i)
            {
            case 0:
                if (selected)
                {
                    img = teamButtonImage;
                }
                else
                {
                    img = currentFriend;
                }
                break;


            case 1:
                if (selected)
                {
                    img = worldwideButtonImage;
                }
                else
                {
                    img = worldwideButtonImage2;
                }
                break;


            case 2:
                if (selected)
                {
                    img = friendsButtonImage;
                }
                else
                {
                    img = altImage;
                }
                break;


            default:
                break;
            }

            int imgW = img.width;
            int imgH = img.height;

            SpriteRenderer g = GS60_Android_Main.game.graphics;
            g.drawQuad(img, tx << 14, ty << 14, (tx + btnW) << 14, ty << 14,
                                  tx << 14, (ty + btnH) << 14, (tx + btnW) << 14, (ty + btnH) << 14, 0, 0,
                                  imgW << 14, imgH << 14, 16777215);

            // The result indexes flagImages and must lie within its length.
            int iconId = loadTeamMenuIcon(GS60_Android_Main.game.curState);


            int tileX;
            int tileY;
            int tileW;
            int tileH;

            switch (i)
            {
            case 0:
                if (selected)
                {
                    // A negative timer restarts the tab's animation at 0. The timer only advances
                    // while the tab is selected and keeps its value when deselected. The team tab
                    // advances by frameDelta, the other two by game.elapsed.
                    int timer = teamTabTimer;
                    if (timer < 0)
                    {
                        teamTabTimer = 0;
                    }
                    else
                    {
                        teamTabTimer = timer + frameDelta;
                    }
                }

                // Flag placement uses a 178 x 175 reference button. For example btnW 178 gives a
                // 110-wide tile.
                tileX = androidx.compose.ui.input.pointer.a_2.F(btnW, 36, 178, tx);
                tileY = androidx.compose.ui.input.pointer.a_2.F(btnH, 64, 175, ty);
                tileW = btnW * 110 / 178;
                tileH = btnH * 74 / 175;

                if (flagStrokeImage == null || !flagStrokeImage.loaded)
                {
                    if (flagStrokeImage == null)
                    {
                        flagStrokeImage = new TiledTexture();
                    }
                    flagStrokeImage.loadFromPath("menu__flag_stroke_color.png");
                }

                GameState.drawLayeredSprite(flagImages[iconId], flagStrokeImage, tileX << 14,
                             tileY << 14, tileW << 14, tileH << 14,
                             getInterpolatedStat(0, 7, true),
                             65, teamTabTimer,
                             selected ? -1 : 0);
                break;


            case 1:
                if (selected)
                {
                    int timer = worldwideTabTimer;
                    if (timer < 0)
                    {
                        worldwideTabTimer = 0;
                    }
                    else
                    {
                        worldwideTabTimer = timer + GS60_Android_Main.game.elapsed;
                    }
                }

                drawSurfaceAlt(btnW / 2 + tx, androidx.compose.ui.input.pointer.a_2.F(btnH, 103, 175, ty),
                               btnW * 110 / 178, selected);
                break;


            default:
                if (selected)
                {
                    int timer = friendsTabTimer;
                    if (timer < 0)
                    {
                        friendsTabTimer = 0;
                    }
                    else
                    {
                        friendsTabTimer = timer + GS60_Android_Main.game.elapsed;
                    }
                }

                drawSurface(btnW / 2 + tx, androidx.compose.ui.input.pointer.a_2.F(btnH, 104, 175, ty),
                            btnW * 100 / 178, selected);
                break;
            }

            if (selected)
            {

                // Ring margins are fractions of btnW. glowX extends above and below, glowY left
                // and right.
                int glowX = btnW * 25 / 368;
                int glowY = btnW * 9 / 368;

                GameState ringEngine = GS60_Android_Main.game;
                SpriteRenderer g3 = ringEngine.graphics;
                TiledTexture t = ringEngine.highlightRing;
                int ringBottom = com.explorestack.protobuf.a_2.h(btnH, 8, 175, ty + btnH + glowX) << 14;
                g3.drawQuad(t, (tx - glowY) << 14, (ty - glowX) << 14, (tx + btnW + glowY) << 14,
                    (ty - glowX) << 14, (tx - glowY) << 14, ringBottom,
                    (tx + btnW + glowY) << 14, ringBottom, 0, 0,
                    t.width << 14, t.height << 14, 16777215);
            }
            else
            {
                // Unselected tabs are drawn a second time at reduced alpha
                SpriteRenderer g2 = GS60_Android_Main.game.graphics;
                g2.alpha = 102;
                g2.drawQuad(img, tx << 14, ty << 14, (tx + btnW) << 14, ty << 14,
                                  tx << 14, (ty + btnH) << 14, (tx + btnW) << 14, (ty + btnH) << 14, 0, 0,
                                  img.width << 14, img.height << 14, 16777215);
                // Restores full alpha so the next tab is not dimmed.
                GS60_Android_Main.game.graphics.alpha = 255;
            }

            GS60_Android_Main.game.graphics.popMatrix();
        }
    }

    /**
     * Draws the rank ribbon scaled to width, then the rank number and its ordinal suffix from a
     * digit strip. rank is expected to be 1 or more.
     */
    public final void drawRank(int x, int y, int width, int rank, int frame,
                         int scale)
    {
        RenderSlot   slot = deck;

        // The ribbon sheet is loaded and bound only while the slot has no frames. Later calls
        // reuse it.
        boolean ranksLoaded = slot != null && slot.frameCount > 0;

        SpriteAnimator m;
        if (!ranksLoaded)
        {
            m = GS60_Android_Main.game.assets;
            m.loadSheet(3, "/leaderboard_rank_ribbons.anm");
            m = GS60_Android_Main.game.assets;
            m.setAnimation(slot, "rank_ribbons");
            m = GS60_Android_Main.game.assets;
            m.setAnimationByName(slot, "rank_ribbons");
        }

        // Ranks 1-3 have their own ribbon, all others share the fourth
        int swingtype = 0;
        if (rank <= 3)
        {
            swingtype = rank - 1;
        }
        else
        {
            swingtype = 3;
        }

        // Each frame holds four ribbons. For example rank 2 at frame 1 gives frame index 1 + 4 =
        // 5. A rank below 1 would give an index below the frame's own block.
        swingtype += frame * 4;

        m = GS60_Android_Main.game.assets;
        m.setFrame(slot, swingtype);

        int rankW;
        int rankH;

        m = GS60_Android_Main.game.assets;
        m.getBounds(slot);
        m = GS60_Android_Main.game.assets;
        m.getBounds(slot);
        m = GS60_Android_Main.game.assets;
        // getBounds packs the width in the high 16 bits and the height in the low 16, each read as
        // a signed short.
        rankW = (short) (m.getBounds(slot) >> 16);
        m = GS60_Android_Main.game.assets;
        rankH = (short) (m.getBounds(slot));


        // Keeps the ribbon's aspect ratio at the requested width. rankW must not be 0.
        int scaledH = rankH * width / rankW;


        int x0 = x + (width / 2);
        int y0 = y + (scaledH / 2);

        // Width over natural width in 14-bit fixed point. For example width 128 and rankW 64 give
        // 32768 (2.0).
        int s = ((width << 14) / rankW);
        int centerX = x0 << 14;

        SpriteRenderer g = GS60_Android_Main.game.graphics;

        g.applyTransform(s, s, centerX, y0 << 14, 0);
        m = GS60_Android_Main.game.assets;
        // Drawing at the centre minus half the natural size makes the transform scale the ribbon
        // about its centre.
        m.draw(slot, x0 - (rankW / 2), y0 - (rankH / 2), 3);

        // Pops the transform pushed just above, before the digits get their own one.
        GS60_Android_Main.game.graphics.popMatrix();


        x0 = x + (width * 140 / 256);

        if (leftArrowSprite == null || !leftArrowSprite.loaded)
        {
            if (leftArrowSprite == null)
            {
                leftArrowSprite = new TiledTexture();
            }
            leftArrowSprite.loadFromPath("/m2_leaderboard_large_rank_digits.png");
        }

        TiledTexture img = leftArrowSprite;


        // The digit strip holds 14 equal cells: 0-9 followed by the ordinal suffixes
        int oneLine = img.width / 14;
        int th = img.height;

        int tw = (width * 46 / 258);

        int oneHeight = th * tw / oneLine;

        int xOffset = (-tw * 35 / 258);
        int yOffset = (-tw * 15 / 258);

        int expectedNumberOfDigits = 3;

        // The count is capped at 3, so every rank above 99 is sized as three digits.
        if (rank <= 99)
        {
            expectedNumberOfDigits = (rank > 9) ? 2 : 1;
        }

        // 16384 is 1.0 in 14-bit fixed point. A three-digit rank gives 49152 / 4 = 12288 (0.75) so
        // it fits the same width.
        long ratio = 16384;
        if (expectedNumberOfDigits > 2)
        {
            ratio = 49152 / (1 + expectedNumberOfDigits);
        }

        // tw scaled by ratio. For example tw 46 with ratio 12288 gives 34.
        int digitW = (int)((tw << 14) * ratio >> 14) >> 14;
        int digitH = (int)((oneHeight << 14) * ratio >> 14) >> 14;

        int numberWidth = (digitW * expectedNumberOfDigits) + (xOffset * (expectedNumberOfDigits - 1));

        // Moves the start right by the extra width of the whole number, so the row of digits and
        // suffix spreads left from the anchor.
        x0 = x0 + ((numberWidth - digitW) / 2);
        // Shrunk digits are centred vertically inside a full-size cell height.
        y0 = (y + (oneHeight * 165 / 206) + ((oneHeight - digitH) / 2));

        // The suffix cell follows the ordinal rule: rank % 100 in 10-19 keeps num at 10 or more,
        // so 11, 12 and 13 share cell 13 with 0 and 4-9, while other ranks ending in 1, 2 or 3 use
        // cells 10, 11 and 12. For example 21 gives cell 10, 112 gives cell 13 and 3 gives cell
        // 12.
        int num = rank % 100;
        if (num >= 20)
        {
            num = rank % 10;
        }
        int s2 = 13;
        if (num < 4 && num != 0)
        {
            s2 = 9 + num;
        }
        else
        {
            s2 = 13;
        }


        // The number is scaled by scale (14-bit fixed point) about the ribbon's centre x and the
        // top of the digits.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, centerX, (y0 - (digitH / 2)) << 14, 0);


        int i_x = x0;
        SpriteRenderer g2 = GS60_Android_Main.game.graphics;
        img = leftArrowSprite;

        g2.drawQuad(img, i_x << 14, y0 << 14, (i_x + digitW) << 14, y0 << 14, i_x << 14,
                          (y0 + digitH) << 14, (i_x + digitW) << 14, (y0 + digitH) << 14,
                          s2 * oneLine << 14, 0, oneLine << 14, th << 14, 16777215);

        // The step from suffix to last digit uses yOffset, and the steps between digits use
        // xOffset. Both are negative, so neighbouring cells overlap.
        x0 = x0 - (digitW + yOffset);

        // A rank of 0 draws only the suffix. A negative rank would give negative cell indices.
        while (rank != 0)
        {
            i_x = x0;
            int digit = rank % 10;
            rank /= 10;

            g2 = GS60_Android_Main.game.graphics;
            img = leftArrowSprite;

            g2.drawQuad(img, i_x << 14, y0 << 14, (i_x + digitW) << 14, y0 << 14, i_x << 14,
                              (y0 + digitH) << 14, (i_x + digitW) << 14, (y0 + digitH) << 14,
                              digit * oneLine << 14, 0, oneLine << 14, th << 14, 16777215);

            x0 = x0 - ((digitW + xOffset));
        }

        // Pairs with the transform applied for the digits.
        GS60_Android_Main.game.graphics.popMatrix();
    }

/**
 * Leaderboard screen. frameCounter selects one of three list modes (0, 1, 2), and showPrevious
 * switches each mode between its current and previous data.
 */

  /** Draws the ranking window with its header, scrollable rows, footer and scroll bar. */
  public final void drawRankWindow(int deltaMillis) {
    StringBuffer stringBuffer = new StringBuffer(1024);
    int cpFrameCounter = frameCounter;
    // In mode 0, a negative scrollOffset is clamped to 0, and otherwise it advances by frameStep
    // each frame. Other modes leave it unchanged.
    if (cpFrameCounter == 0 && scrollOffset < 0)
      scrollOffset = 0;
    else if (cpFrameCounter == 0)
      scrollOffset += GS60_Android_Main.game.frameStep;

    int localScreenWidth = GS60_Android_Main.game.screenWidth;
    int localScreenHeight = GS60_Android_Main.game.screenHeight;
    int height = GS60_Android_Main.game.height;
    int scaledHeight;
    // In portrait (width < height), sizes are divided by a factor chosen by aspect ratio. The
    // long/short ratio is taken in Q14: ratios up to 22937/16384 (about 1.4) use 795 and longer
    // ones use 765. Landscape uses divideByScaled with 996 instead. Every size below repeats this
    // pattern.
    if (localScreenWidth < localScreenHeight)
      scaledHeight = layoutScale * 606 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
    else if (cpFrameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 1)
      scaledHeight = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 506);
    else
      scaledHeight = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 823);

    int rowWidth = scaledHeight * height / 2;
    int rowHeightBase = layoutScale * 99;
    int rowHeight = (localScreenWidth < localScreenHeight
            ? rowHeightBase / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, rowHeightBase)) * height / 2;
    if (showPrevious) {
      if (cpFrameCounter == 0) {
        rowWidth = (localScreenWidth < localScreenHeight
                ? layoutScale * 606 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 653)) * height / 2;
      } else {
        int previousRowBase = layoutScale * 118;
        rowHeight = (localScreenWidth < localScreenHeight
                ? previousRowBase / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                : MathUtil.Interpolator.divideByScaled(height, 996, 2, previousRowBase)) * height / 2;
      }
    }

    int innerPadding = (localScreenWidth < localScreenHeight
            ? layoutScale * 5 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 4)) * height / 2;
    // Textures are created on first use and reloaded on any frame where they report not loaded.
    if (avatarSprite == null || !avatarSprite.isLoaded()) {
      if (avatarSprite == null)
        avatarSprite = new TiledTexture();

      avatarSprite.loadFromPath("/m2_window_inside_fill_color.png");
    }

    if (bannerImageB == null || !bannerImageB.isLoaded()) {
      if (bannerImageB == null)
        bannerImageB = new TiledTexture();

      bannerImageB.loadFromPath("/m2_window_inside_stroke_color.png");
    }

    if (rowStroke == null || !rowStroke.isLoaded()) {
      if (rowStroke == null)
        rowStroke = new TiledTexture();

      rowStroke.loadFromPath("/m2_leaderboard_row_stroke_color.png");
    }

    if (rowFill == null || !rowFill.isLoaded()) {
      if (rowFill == null)
        rowFill = new TiledTexture();

      rowFill.loadFromPath("/m2_leaderboard_row_fill_color.png");
    }

    int windowAreaHeight = avatarSprite.getWidth();
    int borderX = (localScreenWidth < localScreenHeight
            ? layoutScale * 11 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 182)) * height / 2;
    int paddingX = (localScreenWidth < localScreenHeight
            ? layoutScale * 302 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 84)) * height / 2;
    int innerWidth = (localScreenWidth < localScreenHeight
            ? layoutScale * 680 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 726)) * height / 2;
    if (!showPrevious) {
      borderX = (localScreenWidth < localScreenHeight
              ? layoutScale * 11 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2,
              (frameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 333 : 12) * layoutScale)) * height / 2;
      innerWidth = (localScreenWidth < localScreenHeight
              ? layoutScale * 680 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2,
              (frameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 574 : 896) * layoutScale)) * height / 2;
      int defaultTopUnits = 83;
      // The results of these two computations are not used.
      if (localScreenWidth < localScreenHeight) {
        int unusedMode = frameCounter;
        int unusedTop = (unusedMode == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 389 : unusedMode == 0 ? 55 : 302) * layoutScale
                / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
      } else {
        int unusedMode = frameCounter;
        int unusedTop = (unusedMode == 0 && GS60_Android_Main.game.badgeStore.state == 1 ? 21 : unusedMode == 0 ? 55 : 83) * layoutScale
                / (height * 996 / 2);
      }

      int topMode = frameCounter;
      if (topMode == 0 && GS60_Android_Main.game.badgeStore.state == 1) {
        if (localScreenWidth < localScreenHeight)
          paddingX = layoutScale * 392 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                  : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                  * height / 2 - avatarSprite.getWidth() * 9 / 128;
        else
          paddingX = layoutScale * 21 / (height * 996 / 2) * height / 2;
      } else {
        int topUnits;
        if (localScreenWidth < localScreenHeight) {
          topUnits = (topMode == 0 ? 56 : defaultTopUnits) * layoutScale
                  / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                  : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
        } else {
          int units = topMode == 0 ? 55 : defaultTopUnits;
          topUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * units);
        }

        paddingX = topUnits * height / 2;
      }
    }

    int windowHeight = androidx.compose.ui.input.pointer.a_2.F(windowAreaHeight, 26, 128, panelHeight * height / 2 - innerPadding - paddingX);
    int tabX;
    int tabInset;
    int tabHeight;
    int tabWidth;
    int tabY;
    if (!showPrevious && (frameCounter == 1 || frameCounter == 2)) {
      int tabBarHeight = (localScreenWidth < localScreenHeight
              ? layoutScale * 95 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 95)) * height / 2;
      int tabMargin = avatarSprite.getWidth() * 7 / 90;
      tabInset = tabBarHeight - tabMargin * 2;
      int halfInset = tabInset / 2;
      tabX = borderX + halfInset;
      tabY = paddingX - avatarSprite.getWidth() / 90;
      tabWidth = innerWidth - halfInset;
      tabHeight = androidx.compose.ui.input.pointer.a_2.F(windowAreaHeight, 2, 90, tabBarHeight);
      int tabShift = tabBarHeight - tabMargin;
      int tabGapUnits;
      if (localScreenWidth < localScreenHeight)
        tabGapUnits = layoutScale * 8 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
      else
        tabGapUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 8);

      // The window top moves down by the tab shift less a gap, and its height shrinks by the same
      // amount, so its bottom edge stays put.
      windowHeight -= tabShift - tabGapUnits * height / 2;
      paddingX += tabShift - (localScreenWidth < localScreenHeight
              ? layoutScale * 8 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 8)) * height / 2;
    } else {
      tabY = 0;
      tabX = 0;
      tabInset = 0;
      tabHeight = 0;
      tabWidth = 0;
    }

    int fillWidth = avatarSprite.getWidth();
    int fillHeight = avatarSprite.getHeight();
    // The fill is drawn at alpha 178 and alpha is restored to 255 before the stroke. Leaving it
    // lower would fade every later draw.
    GS60_Android_Main.game.graphics.alpha = 178;
    int bannerOffset;
    if (GS60_Android_Main.game.clock.isEnabled())
      bannerOffset = (int) ((long) (GS60_Android_Main.game.clock.getMaxShowsNow() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
    else
      bannerOffset = 0;

    GS60_Android_Main.game.drawNinePatch(avatarSprite, borderX, paddingX, innerWidth, windowHeight + bannerOffset, fillWidth, fillHeight,
            fillWidth / 3, fillHeight / 3, 1, getPercentile(0));
    GS60_Android_Main.game.graphics.alpha = 255;
    int strokeWidth = bannerImageB.getWidth();
    int strokeHeight = bannerImageB.getHeight();
    GS60_Android_Main.game.drawNinePatch(bannerImageB, borderX, paddingX, innerWidth,
            windowHeight + (GS60_Android_Main.game.clock.isEnabled()
            ? (int) ((long) (GS60_Android_Main.game.clock.getMaxShowsNow() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14 : 0),
            strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, getPercentile(0));
    int strokeInset = strokeWidth * 16 / 128;
    int clipX = borderX + strokeInset;
    int clipY = paddingX + strokeInset;
    int doubleInset = strokeInset * 2;
    int clipWidth = innerWidth - doubleInset;
    // The clip sits inside the stroke by 16/128 of its texture width on each side. The height
    // loses one more inset at the bottom.
    int clipHeight = windowHeight - doubleInset - strokeInset;
    int listMode = frameCounter;
    int rowCount;
    if (listMode == 1) {
      if (showPrevious)
        rowCount = scoreCounts[columnIndex];
      else if (isVisible)
        rowCount = entryCounts2[columnIndex][colIndex];
      else
        rowCount = 0;
    } else if (listMode == 2) {
      if (showPrevious)
        rowCount = scoreCounts[columnIndex];
      else if (ready)
        rowCount = altNameCounts[columnIndex][colIndex];
      else
        rowCount = 0;
    } else if (showPrevious) {
      if (columnIndex != 0)
        rowCount = highLevelLimit;
      else
        rowCount = 0;
    } else if (hasSavedGame)
      rowCount = highLevelLimit;
    else
      rowCount = 0;

    // Header rank is 51 in the previous view. In mode 1 it is the last row's rank, or 1 for an
    // empty list; otherwise it is the row count.
    int rank = showPrevious ? 51 : listMode == 1 ? rowCount == 0 ? 1 : glyphPixels[columnIndex][colIndex][rowCount - 1] : rowCount;
    // Sizes derive from rowHeight. Example: rowHeight 99 gives textSize 39 and a divider band of
    // 58, whose image is drawn 42 high.
    int textSize = rowHeight * 39 / 99;
    GS60_Android_Main.game.font.setColor(0, 5317632);
    stringBuffer.setLength(0);
    stringBuffer.append("Rank: ");
    stringBuffer.append(rank);
    String rankText = stringBuffer.toString();
    int fitSize = textSize * 8 / 10;
    int rankWidth = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, fitSize, rankText);
    int halfText = textSize / 2;
    int rankColumnWidth = rankWidth + halfText;
    int dividerRow = -1;
    int maxScoreWidth = 0;
    int tieCount = 1;
    // All score widths are measured before drawing, and in the previous mode 1 view the name
    // widths too, so every row uses the same column widths.
    for (int index = 0; index < rowCount; index++) {
      long score;
      if (showPrevious) {
        int scoreMode = frameCounter;
        if (scoreMode == 0) {
          score = friendRankAlt[columnIndex][index];
        } else {
          int column = columnIndex;
          score = cellValues[column][boardOrder[column][index]];
        }

        if (scoreMode == 1) {
          stringBuffer.setLength(0);
          int column = columnIndex;
          appendScore(stringBuffer, playerDisplayScores[column][boardOrder[column][index]]);
          String nameText = stringBuffer.toString();
          int nameWidth = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth, fitSize, nameText) + halfText;
          if (rankColumnWidth < nameWidth)
            rankColumnWidth = nameWidth;
        }
      } else {
        int scoreMode = frameCounter;
        if (scoreMode == 1) {
          int column = columnIndex;
          int[][] columnScores = cellData[column];
          int rowIndex = colIndex;
          int[] scores = columnScores[rowIndex];
          int value = scores[index];
          score = value;
          if (index > 0) {
            int prev = index - 1;
            if (value == scores[prev]) {
              tieCount++;
            } else {
              tieCount = 1;
            }
            // dividerRow is the first row whose rank jumps by more than the current tie run.
            // Example: ranks 1, 2, 3, 10 with distinct values give dividerRow 3. It is set only
            // once and never at index 0, so the divider always sits under an earlier row.
            if (dividerRow == -1) {
              int[] ranks = glyphPixels[column][rowIndex];
              if (ranks[index] > ranks[prev] + tieCount)
                dividerRow = index;
            }
          }
        } else if (scoreMode == 2) {
          // In mode 2 the divider goes before the first row whose rank exceeds its position plus
          // one.
          if (index > 0 && dividerRow == -1 && altRanks[columnIndex][colIndex][index] > index + 1)
            dividerRow = index;

          score = altScores[columnIndex][colIndex][index];
        } else
          score = entryKeys[columnIndex][index];
      }

      stringBuffer.setLength(0);
      appendScore(stringBuffer, score);
      String scoreText = stringBuffer.toString();
      int scoreWidth = GS60_Android_Main.game.fitText(GS60_Android_Main.game.screenWidth * GS60_Android_Main.game.height / 2, fitSize, scoreText);
      if (scoreWidth > maxScoreWidth)
        maxScoreWidth = scoreWidth;
    }

    int lastRow = rowCount - 1;
    int listHeight = innerPadding * lastRow + rowHeight * rowCount;
    int layoutMode = frameCounter;
    int highlightExtra;
    int highlightGap;
    if (layoutMode == 0) {
      if (GS60_Android_Main.game.badgeStore.state != 1 || showPrevious) {
        int extraUnits;
        if (localScreenWidth < localScreenHeight)
          extraUnits = layoutScale * 48 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                  : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
        else
          extraUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 48);

        highlightExtra = extraUnits * height / 2;
        if (!showPrevious) {
          if (localScreenWidth < localScreenHeight)
            highlightGap = rowHeight * 240 / 100 - highlightExtra;
          else
            highlightGap = rowHeight * 268 / 178;
        } else
          highlightGap = 0;

        listHeight += highlightExtra + highlightGap;
      } else {
        highlightExtra = 0;
        highlightGap = 0;
      }
    } else {
      highlightExtra = 0;
      highlightGap = 0;
    }

    // Called with false to measure only. The same calls with true draw the banners in pass 1.
    int headerHeight = drawJoinBanner(0, 0, rowWidth, layoutMode, false)
            + drawLeaderboardPanel(0, 0, rowWidth, rowCount, frameCounter, false);
    if (headerHeight > 0)
      headerHeight += innerPadding;

    int footerRaw = drawLeadBanner(0, 0, rowWidth, frameCounter, false);
    // Padding follows the footer only when the footer has height.
    int footerHeight = footerRaw != 0 ? footerRaw + innerPadding : footerRaw;
    int dividerHeight;
    if (dividerRow >= 0)
      dividerHeight = rowHeight * 58 / 99;
    else
      dividerHeight = 0;

    // Each banner that is present also gets 2/90 of the stroke texture width as spacing.
    int contentHeight = MathUtil.Interpolator.sumOfFour(headerHeight, footerHeight, dividerHeight, listHeight);
    if (headerHeight > 0)
      contentHeight += bannerImageB.getWidth() * 2 / 90;

    if (footerHeight > 0)
      contentHeight = bannerImageB.getWidth() * 2 / 90 + contentHeight;

    // scrollable is decided before the clamp, so content exactly as tall as the clip gets no
    // scroll bar.
    boolean scrollable = contentHeight > clipHeight;
    if (contentHeight < clipHeight)
      contentHeight = clipHeight;

    // contentHeight was raised to at least clipHeight, so scrollRange is zero or negative. It is
    // the most negative offset the list can take.
    int scrollRange = -(contentHeight - clipHeight);
    int thumbOffset;
    int thumbHeight;
    if (scrollRange <= 0) {
      if (dataDirty) {
        // flingState -1 asks for a jump to the top, and a value of 0 or more names a row to
        // centre. Either request is applied once and then flingState becomes -2. Any other value
        // keeps the previous pendingBonus.
        int target = flingState;
        if (target == -1) {
          pendingBonus = 0;
          flingState = -2;
        } else if (target >= 0) {
          // Scroll so that the requested row ends up centred in the window.
          pendingBonus = scrollRange == 0 ? 0
                  : ((clipHeight - rowHeight - highlightExtra - (dividerRow >= 0 && dividerRow <= target ? dividerHeight * 2 : 0)) / 2
                  - (rowHeight + innerPadding) * target - headerHeight << 14) / -scrollRange;
          flingState = -2;
        }

        // pendingBonus holds the scroll position as a Q14 fraction of the scroll range, and this
        // converts it back to pixels. Example: pendingBonus -8192 with scrollRange -300 gives
        // -8192*300*16384 >> 28 = -150.
        int position = (int) ((long) pendingBonus * (-scrollRange << 14) >> 14) >> 14;
        pendingScore = position;
        // Clamps to [scrollRange, 0] so a centring request cannot scroll past either end of the
        // list.
        if (position > 0)
          pendingScore = 0;
        else if (position < scrollRange)
          pendingScore = scrollRange;

        // dataDirty is consumed here. The animator is restarted with the new clip bounds and the
        // clamped position only when the data or the target changed.
        dataDirty = false;
        animator.begin(72);
        animator.setBounds(clipX, clipY, clipWidth, clipHeight);
        animator.clampAxis(1, contentHeight, -pendingScore);
      }

      // Scroll time advances only while lastOffset is 0, so the list holds still during the
      // slide-in and slide-out.
      animator.advance(lastOffset == 0 ? deltaMillis : 0);
      int scrollPos = -animator.getPosition(1);
      pendingScore = scrollPos;
      // The position is stored as a Q14 fraction of the range so it still fits if the content
      // height changes. Example: scrollPos -150 over range -300 gives -8192. A zero range stores 0
      // to avoid a division by zero.
      pendingBonus = scrollRange == 0 ? 0 : (scrollPos << 14) / -scrollRange;
      // The thumb length is the clip height scaled by the visible share, clip*clip/contentHeight.
      // Example: clip 400 and content 800 give 200.
      thumbHeight = clipHeight * clipHeight / (clipHeight - scrollRange);
      thumbOffset = scrollRange == 0 ? 0 : MathUtil.Interpolator.scaledDifference(clipHeight, thumbHeight, scrollPos, scrollRange);
    } else {
      pendingScore = 0;
      pendingBonus = 0;
      thumbHeight = clipHeight;
      thumbOffset = 0;
    }

    int clipRight = clipX + clipWidth;
    int visibleBottom = GS60_Android_Main.game.clock.getMaxShowsNow() + GS60_Android_Main.game.screenHeight;
    // This is the height from boardTop to the bottom of the visible screen, rescaled as
    // (visibleBottom - boardTop) * 16384 / displayDensity. Rows starting below it are not drawn.
    int listBottom = (int) (((long) (visibleBottom - boardTop << 14) << 14) / displayDensity) >> 14;
    int sideUnits;
    if (localScreenWidth < localScreenHeight)
      sideUnits = layoutScale * 30 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
    else
      sideUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 30);

    int sideMargin = sideUnits * height / 2;
    int thumbWidth = (localScreenWidth < localScreenHeight
            ? layoutScale * 11 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 11)) * height / 2;
    int thumbX = com.explorestack.protobuf.a_2.h(localScreenWidth < localScreenHeight
            ? layoutScale * 15 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
            : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
            : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 15), height, 2, clipRight);
    int listTop = paddingX + sideMargin;
    int thumbTop = listTop + innerPadding;
    // Rank and tie tracking start fresh each frame, before any row is visited.
    hoverIndex = -1;
    lastKey = -1L;
    // Without a scroll bar, rowWidth is recomputed from innerWidth and a 60-unit term instead of
    // the earlier value.
    if (!scrollable) {
      rowWidth = com.explorestack.protobuf.a_2.h(localScreenWidth < localScreenHeight
              ? layoutScale * 60 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
              : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
              : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 60), height, 2, innerWidth);
    }

    if (!showPrevious) {
      int tabMode = frameCounter;
      if (tabMode == 1 || tabMode == 2)
        drawFriendsResult(tabX, tabY, tabWidth, tabHeight, tabInset);
    }

    if (!showPrevious) {
      int promptMode = frameCounter;
      if (promptMode == 1 && promptEnabled && !promptDismissed || promptMode == 2 && altPromptEnabled && !altPromptDismissed) {
        int promptX = borderX + sideMargin;
        int promptHeight = rowWidth * 535 / 1035;
        // Account type 3 is used for mode 1 and 4 for mode 2.
        GS60_Android_Main.game.account.type = promptMode == 1 ? 3 : 4;
        GS60_Android_Main.game.account.draw(promptX, listTop, rowWidth, promptHeight);
        int offsetState = lastOffset;
        // While the prompt is shown, an exit request switches view at once and an entry request
        // ends immediately.
        if (offsetState == -1)
          activateView();
        else if (offsetState == 1)
          lastOffset = 0;

        // Returning here, before pushClip, keeps the clip stack balanced. The list is not drawn
        // while the prompt is shown.
        return;
      }
    }

    // The frame rate is capped at 16 while a slide runs.
    if (lastOffset != 0 && 16 < GS60_Android_Main.game.maxFps)
      GS60_Android_Main.game.maxFps = 16;

    // Reset so that only row drawing in this frame can raise it before the cap check at the end.
    bonusSlot = 0;
    int nowMillis = (int) SystemClock.uptimeMillis();
    int clipVisibleWidth = clipRight - clipX;
    int clipVisibleHeight = listBottom - clipY;
    int clipExtra;
    if (GS60_Android_Main.game.clock.isEnabled())
      clipExtra = (int) ((long) (GS60_Android_Main.game.clock.getMaxShowsNow() * 2 << 14) * (int) (268435456L / displayDensity) >> 14) >> 14;
    else
      clipExtra = 0;

    // This must pair with the popClip at the end, and every path after this point reaches it.
    // clipExtra lets the clip follow the clock offset like the window background does.
    GS60_Android_Main.game.graphics.pushClip(clipX, clipY, clipVisibleWidth, clipVisibleHeight + clipExtra, 1);
    int hiddenCount = 0;
    int firstHidden = -1;
    int lastHidden = -1;
    int firstVisibleY = -1;
    // The first pass counts the rows above the clip area, the second pass draws the visible rows.
    for (int pass = 0; pass < 2; pass++) {
      boolean stopAfterRow;
      if (pass == 1 && headerHeight > 0) {
        int headerY = pendingScore + listTop;
        int headerState = lastOffset;
        int headerDrawY;
        // lastOffset -1 slides the header down to listBottom. If it gets there with no rows, the
        // view switches at once; otherwise the pass stops after the next drawn row.
        if (headerState == -1) {
          headerDrawY = scaleScore(androidx.media3.common.a_2.D(hiddenCount, 1, 40, nowMillis - animStartMillis), headerY, listBottom);
          if (headerDrawY >= listBottom) {
            if (rowCount != 0) {
              stopAfterRow = true;
            } else {
              activateView();
              stopAfterRow = false;
            }
          } else
            stopAfterRow = false;
        } else {
          // lastOffset 1 slides the header up from listBottom to its place. With no rows, reaching
          // its place also ends the entry state.
          if (headerState == 1) {
            headerDrawY = scaleScore(nowMillis - animStartMillis, listBottom, headerY);
            if (headerDrawY <= headerY) {
              if (rowCount == 0)
                lastOffset = 0;

              headerDrawY = headerY;
            }
          } else
            headerDrawY = headerY;

          stopAfterRow = false;
        }

        int headerX = borderX + sideMargin;
        drawJoinBanner(headerX, headerDrawY, rowWidth, frameCounter, true);
        drawLeaderboardPanel(headerX, headerDrawY, rowWidth, rowCount, frameCounter, true);
      } else
        stopAfterRow = false;

      int rowOffset = sideMargin + headerHeight;
      int extraSoFar = 0;
      int shownCount = 0;
      for (int row = 0; row < rowCount; row++) {
        int rowX = borderX + sideMargin;
        int rowY = androidx.compose.ui.input.pointer.a_2.i(rowHeight, innerPadding, row, paddingX + rowOffset) + pendingScore;
        int rowMode = frameCounter;
        int extra;
        boolean highlighted;
        if (rowMode == 0) {
          int badgeState = GS60_Android_Main.game.badgeStore.state;
          if (badgeState != 1) {
            if (showPrevious) {
              int teamId = contributorTeamIds[columnIndex][row];
            } else {
              int teamId = teamIds[columnIndex][row];
            }
          }

          boolean isPrevious = showPrevious;
          // A row gets extra space when its team id equals game.cellCount. In the current view
          // this also needs a badge state other than 1, and only the current view draws the
          // highlight box and prompt.
          if ((!isPrevious || GS60_Android_Main.game.cellCount != contributorTeamIds[columnIndex][row])
                  && (isPrevious || GS60_Android_Main.game.cellCount != teamIds[columnIndex][row] || badgeState == 1)) {
            highlighted = false;
            extra = 0;
          } else {
            if (!isPrevious)
              extra = highlightExtra + highlightGap;
            else
              extra = highlightExtra;

            // This row's rowY is already fixed, so the extra space goes below it and pushes only
            // the following rows down.
            rowOffset += extra;
            highlighted = !isPrevious && badgeState != 1;
          }
        } else if (row == dividerRow - 1) {
          extra = dividerHeight;
          // Opens room for the divider between row dividerRow-1 and row dividerRow.
          rowOffset += dividerHeight;
          highlighted = false;
        } else {
          highlighted = false;
          extra = 0;
        }

        extraSoFar += extra;
        // The row lies wholly above the clip, including any highlight or divider space below it.
        // It is not drawn, but in most modes it still advances the rank and tie tracking so later
        // visible rows show the right shared rank.
        if (rowY < clipY - rowHeight - extra) {
          boolean isPrevious = showPrevious;
          if (isPrevious && rowMode != 0) {
            int column = columnIndex;
            int entry = boardOrder[column][row];
            if (rowMode == 1) {
              int unusedValue = playerDisplayScores[column][entry];
            } else {
              int unusedValue = bestScores3[column][entry];
            }
            int unusedScore = cellValues[column][entry];
          } else {
            int rankValue;
            long key;
            if (rowMode == 0) {
              rankValue = row + 1;
              if (isPrevious)
                key = friendRankAlt[columnIndex][row];
              else
                key = entryKeys[columnIndex][row];
            } else {
              rankValue = rowMode == 1 ? glyphPixels[columnIndex][colIndex][row] : (int) altRanks[columnIndex][colIndex][row];
              key = rowMode == 1 ? cellData[columnIndex][colIndex][row] : altScores[columnIndex][colIndex][row];
            }

            // Tied keys share the rank of the previous row.
            if (key == lastKey)
              rankValue = hoverIndex;

            hoverIndex = rankValue;
            lastKey = key;
          }

          if (row == lastRow && rowY < listBottom)
            drawLeadBanner(rowX, rowY + rowHeight + innerPadding + bannerImageB.getWidth() * 2 / 90, rowWidth, frameCounter, true);
        } else {
          // Rows are placed top to bottom, so the first one past listBottom ends the pass.
          if (rowY > listBottom)
            break;

          if (pass == 1) {
            int state = lastOffset;
            if (state == -1) {
              shownCount++;
              // Exit slide: each row's start is shifted in 40 ms steps by hiddenCount minus
              // shownCount, so rows leave one after another. shownCount is raised here and again
              // below. Without a header, the slide ends once the firstHidden row reaches
              // listBottom.
              rowY = scaleScore(nowMillis - animStartMillis - (hiddenCount - shownCount) * 40, rowY, listBottom);
              if (headerHeight == 0 && rowY >= listBottom && row == firstHidden)
                stopAfterRow = true;
            } else if (state == 1) {
              // Entry slide: the row starts below listBottom, offset by its place among the drawn
              // rows, the extra heights so far and the header, then rises to rowY. Once the
              // lastHidden row has arrived, the slide ends.
              int animY = scaleScore(androidx.media3.common.a_2.D(shownCount, headerHeight == 0 ? 0 : 1, 40, nowMillis - animStartMillis),
                      shownCount * rowHeight + listBottom + extraSoFar + headerHeight, rowY);
              if (animY <= rowY) {
                if (row == lastHidden)
                  stopAfterRow = true;
              } else {
                rowY = animY;
              }
            }

            if (firstVisibleY == -1)
              firstVisibleY = rowY;

            shownCount++;
            if (highlighted) {
              int marginUnits;
              if (localScreenWidth < localScreenHeight)
                marginUnits = layoutScale * 16 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                marginUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 16);

              int margin = marginUnits * height / 2;
              int boxX = rowX - margin;
              int doubleMargin = margin * 2;
              int boxWidth = rowWidth + doubleMargin;
              int boxHeight = androidx.compose.ui.input.pointer.a_2.F(margin, 9, 10, highlightGap + rowHeight + highlightExtra);
              int boxStrokeWidth = bannerImageB.getWidth();
              int boxStrokeHeight = bannerImageB.getHeight();
              GS60_Android_Main.game.drawNinePatch(bannerImageB, boxX, rowY, boxWidth, boxHeight, boxStrokeWidth, boxStrokeHeight,
                      boxStrokeWidth / 3, boxStrokeHeight / 4, 1, getPercentile(37));
              int boxFillWidth = avatarSprite.getWidth();
              int boxFillHeight = avatarSprite.getHeight();
              // The same rule applies here: alpha 200 for the fill, then back to 255.
              GS60_Android_Main.game.graphics.alpha = 200;
              GS60_Android_Main.game.drawNinePatch(avatarSprite, boxX, rowY, boxWidth, boxHeight, boxFillWidth, boxFillHeight,
                      boxFillWidth / 3, boxFillHeight / 4, 1, 16776696);
              GS60_Android_Main.game.graphics.alpha = 255;
              int promptTop = rowY + rowHeight + highlightExtra - margin;
              int promptAreaHeight = highlightGap + doubleMargin - innerPadding * 2;
              if (actionButtonImage == null || !actionButtonImage.isLoaded()) {
                if (actionButtonImage == null)
                  actionButtonImage = new TiledTexture();

                actionButtonImage.loadFromPath("/m2_action_btn.png");
              }

              int buttonInset = actionButtonImage.getHeight() * 6 / 90;
              int buttonUnits;
              if (localScreenWidth < localScreenHeight)
                buttonUnits = layoutScale * 90 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                buttonUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 100);

              int buttonHeight = buttonUnits * height / 2;
              int buttonWidthUnits;
              if (localScreenWidth < localScreenHeight)
                buttonWidthUnits = layoutScale * 303 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                buttonWidthUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 333);

              int buttonWidth = buttonWidthUnits * height / 2;
              int fontSize = (localScreenWidth < localScreenHeight
                      ? layoutScale * 48 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                      : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2)
                      : MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 48)) * height / 2;
              GS60_Android_Main.game.font.setColor(0, getPercentile(5));
              int textWidthUnits;
              if (localScreenWidth < localScreenHeight)
                textWidthUnits = layoutScale * 480 / (((localScreenHeight > localScreenWidth ? (localScreenHeight << 14) / localScreenWidth
                        : (localScreenWidth << 14) / localScreenHeight) <= 22937 ? height * 795 : height * 765) / 2);
              else
                textWidthUnits = MathUtil.Interpolator.divideByScaled(height, 996, 2, layoutScale * 400);

              int textWidth = textWidthUnits * height / 2;
              int textCenterX = rowWidth / 2 + rowX;
              // -fontSize >> 5 rounds toward negative infinity. Example: fontSize 48 gives -2.
              int letterSpacing = -fontSize >> 5;
              // Measured first with false to get textHeight for vertical centring, then drawn with
              // true below.
              int textHeight = GS60_Android_Main.game.measureScaledText(false, "Play now to increase your Team's score!", textCenterX, 0,
                      textWidth, localScreenHeight, letterSpacing, 0, 1, fontSize);
              int textX;
              if (localScreenWidth < localScreenHeight) {
                textX = boxWidth / 2 + boxX;
              } else {
                int textBase = textWidth / 2 + (margin + boxX);
                // In landscape, the text and button sit side by side, and the leftover box width
                // is split into three equal gaps.
                textX = (boxWidth - doubleMargin - buttonWidth - textWidth) / 3 + textBase;
              }

              int textY;
              if (localScreenWidth < localScreenHeight)
                textY = androidx.compose.ui.input.pointer.a_2.F(highlightGap, 145, 420, promptTop) - textHeight / 2;
              else
                textY = MathUtil.Interpolator.offsetQuotient(promptAreaHeight, textHeight, 2, promptTop);

              GS60_Android_Main.game.measureScaledText(true, "Play now to increase your Team's score!", textX, textY, textWidth,
                      localScreenHeight, letterSpacing, 0, 1, fontSize);
              int buttonX;
              if (localScreenWidth < localScreenHeight) {
                buttonX = MathUtil.Interpolator.offsetQuotient(boxWidth, buttonWidth, 2, boxX);
              } else {
                int buttonBase = textWidth / 2 + textX;
                buttonX = (boxWidth - doubleMargin - buttonWidth - textWidth) / 3 + buttonBase;
              }

              int buttonY;
              if (localScreenWidth < localScreenHeight)
                buttonY = highlightGap * 260 / 420 + promptTop - buttonInset;
              else
                buttonY = MathUtil.Interpolator.offsetQuotient(promptAreaHeight, buttonHeight, 2, promptTop);

              GS60_Android_Main.game.font.setColor(0, getPercentile(0));
              GS60_Android_Main.game.drawRow(buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 9 / 10, buttonHeight * 6 / 10);
            }

            if (row == dividerRow - 1) {
              if (dividerImage == null || !dividerImage.isLoaded()) {
                if (dividerImage == null)
                  dividerImage = new TiledTexture();

                dividerImage.loadFromPath("/m2_divider.png");
              }

              int dividerDrawHeight = dividerHeight * 42 / 58;
              // Keeps the divider image's aspect ratio at the new height.
              int dividerWidth = dividerImage.getWidth() * dividerDrawHeight / dividerImage.getHeight();
              int dividerX = MathUtil.Interpolator.offsetQuotient(rowWidth, dividerWidth, 2, rowX);
              int dividerY = MathUtil.Interpolator.offsetQuotient(dividerHeight, dividerDrawHeight, 2, rowY + rowHeight);
              TiledTexture divider = dividerImage;
              // drawImageQuad takes its corners in Q14 fixed point, hence the shifts by 14.
              int quadLeft = dividerX << 14;
              int quadTop = dividerY << 14;
              int quadRight = dividerX + dividerWidth << 14;
              int quadBottom = dividerY + dividerDrawHeight << 14;
              GS60_Android_Main.game.graphics.drawImageQuad(divider, quadLeft, quadTop, quadRight, quadTop, quadLeft, quadBottom, quadRight,
                      quadBottom, 0, 0, divider.getWidth() << 14, dividerImage.getHeight() << 14, getPercentile(5));
            }

            boolean isPrevious = showPrevious;
            if (isPrevious && frameCounter != 0) {
              // Touch ids are the row plus a per-mode base (72000 here, 73000 and 70301 below).
              // They stay distinct while row indexes stay below 1000.
              GS60_Android_Main.game.graphics.addTouchRegion(rowX, rowY, rowWidth, rowHeight, row + 72000, 792);
              // isBusy is true when active and the point (animStart, cacheMode) lies inside this
              // row, with y corrected by offsetY2. Each drawn row overwrites it.
              GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= rowX
                      && GS60_Android_Main.game.animStart <= rowX + rowWidth
                      && GS60_Android_Main.game.cacheMode >= rowY - GS60_Android_Main.game.offsetY2
                      && GS60_Android_Main.game.cacheMode <= rowY - GS60_Android_Main.game.offsetY2 + rowHeight;
              drawButton(row, rowX, rowY, rowWidth, rowHeight, rankColumnWidth, textSize, maxScoreWidth);
            } else {
              int drawMode = frameCounter;
              if (drawMode == 0) {
                if (!isPrevious && GS60_Android_Main.game.badgeStore.state == 0 && bonusLevel != 0) {
                  GS60_Android_Main.game.graphics.addTouchRegion(rowX, rowY, rowWidth, rowHeight, row + 73000, 792);
                  GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= rowX
                          && GS60_Android_Main.game.animStart <= rowX + rowWidth
                          && GS60_Android_Main.game.cacheMode >= rowY - GS60_Android_Main.game.offsetY2
                          && GS60_Android_Main.game.cacheMode <= rowY - GS60_Android_Main.game.offsetY2 + rowHeight;
                }

                drawLeaderboardRow(row, rowX, rowY, rowWidth, rowHeight, textSize, maxScoreWidth);
              } else {
                if ((drawMode == 1 || drawMode == 2) && colIndex == 0) {
                  GS60_Android_Main.game.graphics.addTouchRegion(rowX, rowY, rowWidth, rowHeight, row + 70301, 792);
                  GS60_Android_Main.game.isBusy = GS60_Android_Main.game.isActive && GS60_Android_Main.game.animStart >= rowX
                          && GS60_Android_Main.game.animStart <= rowX + rowWidth
                          && GS60_Android_Main.game.cacheMode >= rowY - GS60_Android_Main.game.offsetY2
                          && GS60_Android_Main.game.cacheMode <= rowY - GS60_Android_Main.game.offsetY2 + rowHeight;
                }

                drawScoreRow(row, rowX, rowY, rowWidth, rowHeight, frameCounter, rankColumnWidth, textSize, maxScoreWidth, false);
              }
            }

            if (row == lastRow && rowY < listBottom)
              drawLeadBanner(rowX, rowY + rowHeight + innerPadding + bannerImageB.getWidth() * 2 / 90, rowWidth, frameCounter, true);

            // The slide finished on this row. An exit hands over to activateView, an entry returns
            // lastOffset to 0, and the remaining rows are skipped this frame.
            if (stopAfterRow) {
              int finishState = lastOffset;
              if (finishState == -1)
                activateView();
              else if (finishState == 1)
                lastOffset = 0;

              break;
            }
          } else {
            if (firstHidden == -1)
              firstHidden = row;

            // Pass 0 reaches here for each row inside the visible band. hiddenCount ends as the
            // number of rows pass 1 will draw, and firstHidden/lastHidden as the first and last of
            // them. Pass 1 uses these to stagger the rows and to end the slides.
            hiddenCount++;
            lastHidden = row;
          }
        }
      }

      if (pass == 1 && footerHeight > 0 && rowCount == 0) {
        int footerY = paddingX + rowOffset + pendingScore;
        int footerState = lastOffset;
        int footerDrawY;
        if (footerState == -1) {
          footerDrawY = scaleScore(nowMillis - animStartMillis, footerY, listBottom);
          if (footerDrawY >= listBottom)
            activateView();
        } else if (footerState == 1) {
          footerDrawY = scaleScore(nowMillis - animStartMillis, listBottom, footerY);
          if (footerDrawY <= footerY) {
            lastOffset = 0;
            footerDrawY = footerY;
          }
        } else
          footerDrawY = footerY;

        drawLeadBanner(borderX + sideMargin, footerDrawY, rowWidth, frameCounter, true);
      }
    }

    // With neither a header nor rows nothing slides, so an exit or entry request resolves in the
    // same frame.
    if (headerHeight == 0 && rowCount == 0) {
      if (lastOffset == -1)
        activateView();
      else if (lastOffset == 1)
        lastOffset = 0;
    }

    GS60_Android_Main.game.graphics.popClip();
    if (bonusSlot > 0 && 16 < GS60_Android_Main.game.maxFps)
      GS60_Android_Main.game.maxFps = 16;

    if (scrollable)
      GS60_Android_Main.game.drawTopPercentBadge(thumbX, thumbTop, clipHeight - innerPadding, thumbHeight, thumbOffset, thumbWidth,
              getPercentile(1), 16115065);
  }

/*
 * Draws the leaderboard's top-score panel and team-information panel.
 * Uses appendBillions(StringBuffer, long) and loadTeamMenuIcon(int), declared elsewhere in the class.
 */

	/**
	 * Draws the all-time best panel for the current column: the score, then rank and date when the
	 * score is positive, then the info button.
	 */
	public final void drawTopScores(int x, int y, int width) {
		// One buffer is reused for every text line and cleared with setLength(0) before each.
		StringBuffer buffer = new StringBuffer(1024);
		int baseW = GS60_Android_Main.game.assets.getInt(allTimeBestLayout, "Width", 0);
		// This is the scale factor in 14-bit fixed point, where 16384 means 1.0. A width of 540
		// over a base width of 1080 gives 8192, which is half size. The layout Width must be
		// nonzero, because the lookup default of 0 makes this division throw ArithmeticException.
		int scaleQ = (width << 14) / baseW;
		// The transform scales the layout about the top-centre point (x + width/2, y) and must be
		// set before drawLayout.
		GS60_Android_Main.game.graphics.setTransform(scaleQ, scaleQ, (x + (width / 2)) << 14, y << 14, 0);
		GS60_Android_Main.game.assets.drawLayout(this.allTimeBestLayout, x + (width / 2), y, 3);
		// Flushing here finishes the scaled layout before the text and button are drawn.
		GS60_Android_Main.game.graphics.flush();
		SpriteAnimator reader2 = GS60_Android_Main.game.assets;
		int w = x + (width / 2);
		// Positions come from the layout in base units scaled to width. X values are offset from
		// the panel's centre and y values from its top, while sizes (indices 2 and 3) are only
		// scaled.
		int w2 = MathUtil.Interpolator.scaleLookupOffset(reader2, this.allTimeBestLayout, "Top_Score_Textbox", 0, width,
				baseW, w);
		SpriteAnimator reader4 = GS60_Android_Main.game.assets;
		int w3 = MathUtil.Interpolator.scaleLookupOffset(reader4, this.allTimeBestLayout, "Top_Score_Textbox", 1, width,
				baseW, y);
		SpriteAnimator reader5 = GS60_Android_Main.game.assets;
		int w4 = MathUtil.Interpolator.scaleLookup(reader5, this.allTimeBestLayout, "Top_Score_Textbox", 2, width, baseW);
		SpriteAnimator reader6 = GS60_Android_Main.game.assets;
		int h = MathUtil.Interpolator.scaleLookup(reader6, this.allTimeBestLayout, "Top_Score_Textbox", 3, width, baseW);
		buffer.setLength(0);
		// These arrays are read at columnCount - 1, so columnCount must be at least 1. The score
		// line is always drawn, even for 0.
		appendScore(buffer, this.bestScores[this.columnCount - 1]);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 16777215);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), w2, w3, w4, h, 1);
		// The rank and date lines appear only for a positive best score.
		if (this.bestScores[this.columnCount - 1] > 0) {
			SpriteAnimator reader8 = GS60_Android_Main.game.assets;
			int w5 = x + (width / 2);
			int w6 = MathUtil.Interpolator.scaleLookupOffset(reader8, this.allTimeBestLayout, "Details_Name_Textboxes", 0,
					width, baseW, w5);
			SpriteAnimator reader10 = GS60_Android_Main.game.assets;
			int w7 = MathUtil.Interpolator.scaleLookupOffset(reader10, this.allTimeBestLayout, "Details_Name_Textboxes", 1,
					width, baseW, y);
			SpriteAnimator reader11 = GS60_Android_Main.game.assets;
			int w8 = MathUtil.Interpolator.scaleLookup(reader11, this.allTimeBestLayout, "Details_Name_Textboxes", 2, width, baseW);
			SpriteAnimator reader12 = GS60_Android_Main.game.assets;
			int h2 = MathUtil.Interpolator.scaleLookup(reader12, this.allTimeBestLayout, "Details_Name_Textboxes", 3, width, baseW);
			GS60_Android_Main.game.backgroundPainter.setColor(0, 6433051);
			GS60_Android_Main.game.drawScaledText("this score ranked:", w6, w7, w8, h2, 1);
			buffer.setLength(0);
			buffer.append(this.bestRanks[this.columnCount - 1]);
			// Ordinal suffix; 11th, 12th and 13th (also 111th, 112th, ...) take "th"
			if ((this.bestRanks[this.columnCount - 1] % 10) == 1
					&& (this.bestRanks[this.columnCount - 1] % 100) != 11) {
				buffer.append("st");
			} else if ((this.bestRanks[this.columnCount - 1] % 10) == 2
					&& (this.bestRanks[this.columnCount - 1] % 100) != 12) {
				buffer.append("nd");
			} else if ((this.bestRanks[this.columnCount - 1] % 10) == 3
					&& (this.bestRanks[this.columnCount - 1] % 100) != 13) {
				buffer.append("rd");
			} else {
				buffer.append("th");
			}
			buffer.append(" place");
			SpriteAnimator reader14 = GS60_Android_Main.game.assets;
			int w9 = x + (width / 2);
			int w10 = MathUtil.Interpolator.scaleLookupOffset(reader14, this.allTimeBestLayout, "Details_Value_Textboxes", 0,
					width, baseW, w9);
			SpriteAnimator reader16 = GS60_Android_Main.game.assets;
			int w11 = MathUtil.Interpolator.scaleLookupOffset(reader16, this.allTimeBestLayout, "Details_Value_Textboxes", 1,
					width, baseW, y);
			SpriteAnimator reader17 = GS60_Android_Main.game.assets;
			int w12 = MathUtil.Interpolator.scaleLookup(reader17, this.allTimeBestLayout, "Details_Value_Textboxes", 2, width,
					baseW);
			SpriteAnimator reader18 = GS60_Android_Main.game.assets;
			int h3 = MathUtil.Interpolator.scaleLookup(reader18, this.allTimeBestLayout, "Details_Value_Textboxes", 3, width,
					baseW);
			GS60_Android_Main.game.drawScaledText(buffer.toString(), w10, w11, w12, h3, 1);
			SpriteAnimator reader20 = GS60_Android_Main.game.assets;
			int w13 = x + (width / 2);
			int w14 = MathUtil.Interpolator.scaleLookupOffset(reader20, this.allTimeBestLayout, "Details_Name_Textboxes", 4,
					width, baseW, w13);
			SpriteAnimator reader22 = GS60_Android_Main.game.assets;
			int w15 = MathUtil.Interpolator.scaleLookupOffset(reader22, this.allTimeBestLayout, "Details_Name_Textboxes", 5,
					width, baseW, y);
			SpriteAnimator reader23 = GS60_Android_Main.game.assets;
			int w16 = MathUtil.Interpolator.scaleLookup(reader23, this.allTimeBestLayout, "Details_Name_Textboxes", 6, width, baseW);
			SpriteAnimator reader24 = GS60_Android_Main.game.assets;
			int h4 = MathUtil.Interpolator.scaleLookup(reader24, this.allTimeBestLayout, "Details_Name_Textboxes", 7, width, baseW);
			GS60_Android_Main.game.drawScaledText("on:", w14, w15, w16, h4, 1);
			SpriteAnimator reader26 = GS60_Android_Main.game.assets;
			int w17 = x + (width / 2);
			int w18 = MathUtil.Interpolator.scaleLookupOffset(reader26, this.allTimeBestLayout, "Details_Value_Textboxes", 4,
					width, baseW, w17);
			SpriteAnimator reader28 = GS60_Android_Main.game.assets;
			int w19 = MathUtil.Interpolator.scaleLookupOffset(reader28, this.allTimeBestLayout, "Details_Value_Textboxes", 5,
					width, baseW, y);
			SpriteAnimator reader29 = GS60_Android_Main.game.assets;
			int w20 = MathUtil.Interpolator.scaleLookup(reader29, this.allTimeBestLayout, "Details_Value_Textboxes", 6, width,
					baseW);
			SpriteAnimator reader30 = GS60_Android_Main.game.assets;
			int h5 = MathUtil.Interpolator.scaleLookup(reader30, this.allTimeBestLayout, "Details_Value_Textboxes", 7, width,
					baseW);
			GS60_Android_Main.game.drawScaledText(this.bestDates[this.columnCount - 1], w18, w19,
					w20, h5, 1);
		}
		SpriteAnimator reader32 = GS60_Android_Main.game.assets;
		int w21 = x + (width / 2);
		int w22 = MathUtil.Interpolator.scaleLookupOffset(reader32, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image",
				0, width, baseW, w21);
		SpriteAnimator reader34 = GS60_Android_Main.game.assets;
		int w23 = MathUtil.Interpolator.scaleLookupOffset(reader34, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image",
				1, width, baseW, y);
		SpriteAnimator reader35 = GS60_Android_Main.game.assets;
		int w24 = MathUtil.Interpolator.scaleLookup(reader35, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image", 2,
				width, baseW);
		SpriteAnimator reader36 = GS60_Android_Main.game.assets;
		int h6 = MathUtil.Interpolator.scaleLookup(reader36, this.allTimeBestLayout, "AllTime_Best_Info_Button_Image", 3,
				width, baseW);
		GS60_Android_Main.game.drawRotatedBox(w22, w23, w24, h6, w22, w23, w24, h6, 74006, 50, 0, 0,
				GS60_Android_Main.game.screenWidth * 2, 0,
				GS60_Android_Main.game.screenHeight * 2, 792);
		// The info icon texture is created once and reloaded whenever it reports not loaded.
		// drawTeamInfo shares the same field.
		if (this.infoButtonImage2 == null || !this.infoButtonImage2.loaded) {
			if (this.infoButtonImage2 == null) {
				this.infoButtonImage2 = new TiledTexture();
			}
			this.infoButtonImage2.loadFromPath("/info_icon_button.png");
		}
		// Corners go top-left, top-right, bottom-left, bottom-right in 14-bit fixed point,
		// sampling the whole texture with a 0xFFFFFF tint.
		GS60_Android_Main.game.graphics.drawQuad(this.infoButtonImage2, w22 << 14,
				w23 << 14, (w22 + w24) << 14,
				w23 << 14, w22 << 14,
				(w23 + h6) << 14, (w22 + w24) << 14,
				(w23 + h6) << 14, 0, 0,
				this.infoButtonImage2.width << 14,
				this.infoButtonImage2.height << 14, 16777215);
		GS60_Android_Main.game.graphics.flush();
	}

	/** Draws the team information panel. */
	public final void drawTeamInfo(int x, int y, int width, int height) {
		StringBuffer buffer = new StringBuffer(1024);
		int baseW = GS60_Android_Main.game.assets.getInt(this.firstRecord, "Width", 0);
		// Slot 0 of cursorIndex and cursorKeys holds the previous results and slot 1 the current
		// ones. This picks the rank and score shown below.
		int cursor = this.showPrevious ? 0 : 1;
		// The filled band is 210/431 of the panel height; for example, 431 gives 210 and 862 gives
		// 420.
		GS60_Android_Main.game.graphics.fillRegion(x, androidx.compose.ui.input.pointer.a_2.F(height, 221, 431, y), width,
				(height * 210) / 431, 70121, 792);
		int scaleQ = (width << 14) / baseW;
		GS60_Android_Main.game.graphics.setTransform(scaleQ, scaleQ, (x + (width / 2)) << 14, y << 14, 0);
		GS60_Android_Main.game.assets.drawLayout(this.firstRecord, x + (width / 2), y, 3);
		GS60_Android_Main.game.graphics.flush();
		int flagIdx = loadTeamMenuIcon(this.columnCount);
		int dstX = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image",
				0, width, baseW, x + (width / 2));
		int dstY = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image",
				1, width, baseW, y);
		int dstW = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image", 2,
				width, baseW);
		int dstH = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_State_Flag_Image", 3,
				width, baseW);
		// The stroke image is loaded lazily like the info icon and reused across draws.
		if (this.flagStrokeImage == null || !this.flagStrokeImage.loaded) {
			if (this.flagStrokeImage == null) {
				this.flagStrokeImage = new TiledTexture();
			}
			this.flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
		}
		GS60_Android_Main.game.drawLayeredSprite(this.flagImages[flagIdx], this.flagStrokeImage,
				dstX << 14, dstY << 14,
				dstW << 14, dstH << 14,
				16756492, 0, 0, -1);
		int r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				0, width, baseW, x + (width / 2));
		int r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				1, width, baseW, y);
		int r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 2,
				width, baseW);
		int r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 3,
				width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		buffer.append("Rank: ");
		buffer.append(this.cursorIndex[cursor]);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 0);
		// Each textbox entry holds four values per box (x, y, width, height), so box k uses
		// indices 4k to 4k+3. This is the second box; the third uses 8 to 11.
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				4, width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				5, width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 6,
				width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes", 7,
				width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		buffer.append("Adjusted Rank: ");
		appendScore(buffer, this.adjustedRank);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 0);
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				8, width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				9, width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				10, width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Rank_Textboxes",
				11, width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		// Previous results take the count from contributorW1Stats, current ones from boardSizes.
		int played = this.showPrevious ? this.contributorW1Stats[this.columnCount - 1]
				: this.boardSizes[this.columnCount - 1];
		// A team with a positive score never shows "0 playing" or "0 played"; the count is raised
		// to 1.
		if (played == 0 && this.cursorKeys[cursor] > 0) {
			played = 1;
		}
		appendScore(buffer, played);
		buffer.append(this.showPrevious ? " played" : " playing");
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 0);
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox",
				0, width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox",
				1, width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox", 2,
				width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Team_Current_Score_Textbox", 3,
				width, baseW);
		GS60_Android_Main.game.backgroundPainter.setColor(0, 11225861);
		buffer.setLength(0);
		appendScore(buffer, this.cursorKeys[cursor]);
		GS60_Android_Main.game.drawScaledText(buffer.toString(), r1X, r1Y, r1W, r1H, 1);
		r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 0,
				width, baseW, x + (width / 2));
		r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 1,
				width, baseW, y);
		r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 2, width, baseW);
		r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord, "Fun_Facts_Text_Box", 3, width, baseW);
		// The line gap scales with the box height at 34/155, so a 310-pixel box gives 68.
		int lineGap = (34 * r1H) / 155;
		GS60_Android_Main.game.backgroundPainter.setColor(0, 2624000);
		buffer.setLength(0);
		// Fact 0 comes from TeamFacts. Fact n above 0 is element n-1 of this team's
		// TeamAdditionalFacts list, so factIndex 2 reads element 1. Unlike the arrays above, both
		// lists are indexed by columnCount itself.
		if (this.factIndex == 0) {
			buffer.append((String) ((JSONArray) this.teamData.opt("TeamFacts")).opt(this.columnCount));
		} else {
			buffer.append((String) ((JSONArray) ((JSONArray) this.teamData.opt("TeamAdditionalFacts"))
					.opt(this.columnCount)).opt(this.factIndex - 1));
		}
		// The starting size is one eighth of the font size.
		int fs = GS60_Android_Main.game.font.size >> 3;
		int r3 = 0;
		// Shrink the text (and, after two tries, the line gap) until the fact fits the box height
		for (;;) {
			// This first call only measures (false), at the origin, with the box width and the
			// full screen height as limits. The result must be strictly below the box height
			// before the same text is drawn for real.
			int pass2 = GS60_Android_Main.game.measureScaledText(false, buffer.toString(), 0, 0,
					r1W, GS60_Android_Main.game.screenHeight, fs, 0, 0, lineGap);
			if (pass2 < r1H) {
				GS60_Android_Main.game.measureScaledText(true, buffer.toString(), r1X,
						MathUtil.Interpolator.offsetQuotient(r1H, pass2, 2, r1Y), r1W,
						GS60_Android_Main.game.screenHeight, fs, 0, 0, lineGap);
				// The info button is drawn only after the fact fits. The box variables are reused
				// for its rectangle, and the method returns from inside the loop.
				r1X = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 0, width, baseW, x + (width / 2));
				r1Y = MathUtil.Interpolator.scaleLookupOffset(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 1, width, baseW, y);
				r1W = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 2, width, baseW);
				r1H = MathUtil.Interpolator.scaleLookup(GS60_Android_Main.game.assets, this.firstRecord,
						"Team_Rank_Info_Button_Image", 3, width, baseW);
				if (this.infoButtonImage2 == null || !this.infoButtonImage2.loaded) {
					if (this.infoButtonImage2 == null) {
						this.infoButtonImage2 = new TiledTexture();
					}
					this.infoButtonImage2.loadFromPath("/info_icon_button.png");
				}
				GS60_Android_Main.game.drawRotatedBox(r1X, r1Y, r1W, r1H, r1X, r1Y, r1W, r1H, 74001,
						50, 0, 0, GS60_Android_Main.game.screenWidth * 2, 0,
						GS60_Android_Main.game.screenHeight * 2, 792);
				GS60_Android_Main.game.graphics.drawQuad(this.infoButtonImage2,
						r1X << 14, r1Y << 14,
						(r1X + r1W) << 14, r1Y << 14,
						r1X << 14, (r1Y + r1H) << 14,
						(r1X + r1W) << 14,
						(r1Y + r1H) << 14, 0, 0,
						this.infoButtonImage2.width << 14,
						this.infoButtonImage2.height << 14, 16777215);
				GS60_Android_Main.game.graphics.flush();
				return;
			}
			// Each failed fit halves the font size. The line gap shrinks to nine tenths only from
			// the third failed pass on, because r3 is checked before it is incremented. Example:
			// fs 40 becomes 20, then 10, and only then does a gap of 68 become 61.
			fs /= 2;
			if (r3 >= 2) {
				lineGap = (lineGap * 9) / 10;
			}
			r3++;
		}
	}

// Draws the current and previous week top contributor boards.

    // Coordinates and scales are 14-bit fixed point where shifted by 14.
    public final void drawWeekScores(int centerX, int topY, int baseWidth) {
        StringBuffer scoreText = new StringBuffer(1024);
        int spriteWidth = GS60_Android_Main.game.assets.getCoord(buttonUp, "Width", 0);
        // This is the layout scale from sprite units to screen pixels. For example, baseWidth 600
        // over spriteWidth 400 gives 1.5, stored as 24576. A zero sprite width throws
        // ArithmeticException.
        int rowScaleFixed = (baseWidth << 14) / spriteWidth;

        for (int row = 0; row < 5; row++) {
            // Every layout lookup uses this same anchor, centerX + baseWidth / 2 and topY, which
            // is also where the frame sprite is drawn.
            int sx = centerX + (baseWidth / 2);
            int sy = topY;
            int sw = spriteWidth;

            // Each layout array holds four values per row: x, y, width and height at row*4 through
            // row*4+3.
            int currentImageOffset = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4, baseWidth, sw, sx);
            int currentImageTop = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4 + 1, baseWidth, sw, sy);
            int currentImageWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4 + 2, baseWidth, sw);
            int currentImageHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Thumbnail_Images", row * 4 + 3, baseWidth, sw);

            // The current week's top slot is raised to the player's best score for this week type
            // when that is higher. weekTypeMax must be at least 1, because it is used as
            // weekTypeMax - 1.
            if (row == 0 && contribStats[weekTypeMax - 1][row] < bestWeekTypeScores[1][weekTypeMax - 1]) {
                contribStats[weekTypeMax - 1][row] = bestWeekTypeScores[1][weekTypeMax - 1];
                // If the renderer is not ready, the score is still raised, but the slot keeps its
                // previous name and ID.
                if (ConnectionStatus.isAvailable()) {
                    contributorImageIDs[weekTypeMax - 1][row] = GS60_Android_Main.game.playerNamePlayPageForAchievementsMenu;
                    contributorIDs[weekTypeMax - 1][row] = (short) GS60_Android_Main.game.connectionStatus.findFriend(contributorImageIDs[weekTypeMax - 1][row]);
                }
            }

            // A negative ID means no known player, so the default image is drawn here and
            // "Solitaire Player" is drawn as the name.
            if (contributorIDs[weekTypeMax - 1][row] >= 0) {
                GS60_Android_Main.game.connectionStatus.drawAvatar(currentImageOffset, currentImageTop, false, currentImageWidth, currentImageHeight, 2, contributorIDs[weekTypeMax - 1][row]);
            } else {
                GS60_Android_Main.game.connectionStatus.drawPlaceholder(currentImageOffset, currentImageTop, currentImageWidth, currentImageHeight);
            }
            // Previous-week boxes are scaled inline rather than through the lookup helper. The
            // shift to fixed point happens in int, so raw layout values stay exact only below
            // 131072. For example, 100 at scale 24576 gives 100<<14 = 1638400, times 24576, >>14 =
            // 2457600, >>14 = 150 pixels.
            int previousImageLeft = sx + ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4) << 14) * (long) rowScaleFixed >> 14) >> 14);
            int previousImageTop = topY + ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4 + 1) << 14) * (long) rowScaleFixed >> 14) >> 14);
            int previousImageWidth = ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4 + 2) << 14) * (long) rowScaleFixed >> 14) >> 14);
            int previousImageHeight = ((int)((GS60_Android_Main.game.assets.getCoord(buttonUp, "Previous_Week_Player_Thumbnail_Images", row * 4 + 3) << 14) * (long) rowScaleFixed >> 14) >> 14);

            if (contributorIDsRandom[weekTypeMax - 1][row] >= 0) {
                GS60_Android_Main.game.connectionStatus.drawAvatar(previousImageLeft, previousImageTop, false, previousImageWidth, previousImageHeight, 2, contributorIDsRandom[weekTypeMax - 1][row]);
            } else {
                GS60_Android_Main.game.connectionStatus.drawPlaceholder(previousImageLeft, previousImageTop, previousImageWidth, previousImageHeight);
            }
        }

        // The scale is applied around the anchor point, so the frame lines up with the thumbnails
        // placed at the same scale. The transform is popped right after the one sprite draw.
        GS60_Android_Main.game.graphics.applyTransform(rowScaleFixed, rowScaleFixed, (centerX + baseWidth / 2) << 14, topY << 14, 0);
        GS60_Android_Main.game.assets.draw(buttonUp, centerX + (baseWidth / 2), topY, 3);
        GS60_Android_Main.game.graphics.popMatrix();

        for (int row = 0; row < 5; row++) {
            short currentId = contributorIDs[weekTypeMax - 1][row];
            short previousId = contributorIDsRandom[weekTypeMax - 1][row];
            // Row 0 gets its own colour and text style 1, while all other rows share one colour
            // and style 0.
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, row == 0 ? 0xFF1C51 : 0xCF0606);

            int nameX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            int nameY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            int nameWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            int nameHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Names_Textboxes", row * 4 + 3, baseWidth, spriteWidth);
            if (currentId >= 0) {
                GS60_Android_Main.game.drawScaledText(GS60_Android_Main.game.connectionStatus.getName(2, currentId), nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            } else {
                GS60_Android_Main.game.drawScaledText("Solitaire Player", nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            }
            int scoreX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            int scoreY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            int scoreWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            int scoreHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Current_Week_Player_Scores_Textboxes", row * 4 + 3, baseWidth, spriteWidth);
            // One buffer is reused for every score, so it must be cleared before each number is
            // appended.
            scoreText.setLength(0);
            appendScore(scoreText, contribStats[weekTypeMax - 1][row]);
            GS60_Android_Main.game.drawScaledText(scoreText.toString(), scoreX, scoreY, scoreWidth, scoreHeight, row != 0 ? 0 : 1);

            // The previous week's top row uses a different highlight colour from the current
            // week's.
            GS60_Android_Main.game.backgroundPainter.selectFrameByColor(0, row == 0 ? 0xEE5000 : 0xCF0606);
            nameX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            nameY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            nameWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            nameHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Names_Textboxes", row * 4 + 3, baseWidth, spriteWidth);
            if (previousId >= 0) {
                GS60_Android_Main.game.drawScaledText(GS60_Android_Main.game.connectionStatus.getName(2, previousId), nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            } else {
                GS60_Android_Main.game.drawScaledText("Solitaire Player", nameX, nameY, nameWidth, nameHeight, row != 0 ? 0 : 1);
            }
            scoreX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4, baseWidth, spriteWidth, centerX + baseWidth / 2);
            scoreY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4 + 1, baseWidth, spriteWidth, topY);
            scoreWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4 + 2, baseWidth, spriteWidth);
            scoreHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Previous_Week_Player_Scores_Textboxes", row * 4 + 3, baseWidth, spriteWidth);

            // Previous-week scores are shown as stored and are never raised by the player's best
            // score.
            int previousScore = contribStatsRandom[weekTypeMax - 1][row];
            scoreText.setLength(0);
            appendScore(scoreText, previousScore);
            GS60_Android_Main.game.drawScaledText(scoreText.toString(), scoreX, scoreY, scoreWidth, scoreHeight, row != 0 ? 0 : 1);
        }

        int infoButtonX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 0, baseWidth, spriteWidth, centerX + baseWidth / 2);
        int infoButtonY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 1, baseWidth, spriteWidth, topY);
        int infoButtonWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 2, baseWidth, spriteWidth);
        int infoButtonHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image", 3, baseWidth, spriteWidth);

        // The icon is created once and its load is retried on each draw until the texture reports
        // loaded.
        if (infoButtonImage2 == null || !infoButtonImage2.loaded) {
            if (infoButtonImage2 == null) {
                infoButtonImage2 = new TiledTexture();
            }
            infoButtonImage2.loadFromPath("/info_icon_button.png");
        }

        GS60_Android_Main.game.drawRotatedBox(infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, 0x12112,
                50, 0, 0,
                GS60_Android_Main.game.screenWidth * 2, 0,
                GS60_Android_Main.game.screenHeight * 2,
                0x318);

        GS60_Android_Main.game.graphics.drawTexturedQuad(infoButtonImage2,
                infoButtonX << 14, infoButtonY << 14,
                ((infoButtonX + infoButtonWidth) << 14), infoButtonY << 14,
                infoButtonX << 14, (infoButtonY + infoButtonHeight) << 14,
                ((infoButtonX + infoButtonWidth) << 14), ((infoButtonY + infoButtonHeight) << 14), 0, 0,
                infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF
        );
        GS60_Android_Main.game.graphics.popMatrix();

        // The long side is divided by the short side, so portrait and landscape give the same
        // ratio. 22937 is about 1.4 in 14-bit form. For example, 1920x1080 gives 29127 and shows
        // the second button, while 1024x768 gives 21845 and does not.
        int aspectRatio = (GS60_Android_Main.game.screenHeight > GS60_Android_Main.game.screenWidth)
                ? ((GS60_Android_Main.game.screenHeight << 14) / GS60_Android_Main.game.screenWidth)
                : ((GS60_Android_Main.game.screenWidth << 14) / GS60_Android_Main.game.screenHeight);
        // Elongated screens get a second info button.
        if (aspectRatio > 22937) {
            // The second button uses its own layout entry but reuses the same icon texture.
            infoButtonX = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 0, baseWidth, spriteWidth, centerX + baseWidth / 2);
            infoButtonY = GeneralUtil.scaleLookupOffset(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 1, baseWidth, spriteWidth, topY);
            infoButtonWidth = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 2, baseWidth, spriteWidth);
            infoButtonHeight = GeneralUtil.scaleLookup(GS60_Android_Main.game.assets, buttonUp, "Top_Contributors_Info_Button_Image2", 3, baseWidth, spriteWidth);
            GS60_Android_Main.game.drawRotatedBox(infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, infoButtonX, infoButtonY, infoButtonWidth, infoButtonHeight, 0x12113,
                    50, 0, 0,
                    GS60_Android_Main.game.screenWidth * 2, 0,
                    GS60_Android_Main.game.screenHeight * 2,
                    0x318);
            GS60_Android_Main.game.graphics.drawTexturedQuad(infoButtonImage2,
                    infoButtonX << 14, infoButtonY << 14,
                    ((infoButtonX + infoButtonWidth) << 14), infoButtonY << 14,
                    infoButtonX << 14, (infoButtonY + infoButtonHeight) << 14,
                    ((infoButtonX + infoButtonWidth) << 14), ((infoButtonY + infoButtonHeight) << 14), 0, 0,
                    infoButtonImage2.width << 14, infoButtonImage2.height << 14, 0xFFFFFF
            );
            GS60_Android_Main.game.graphics.popMatrix();
        }
    }

/**
 * Draws a two-series graph of up to five entries and three team fill bars, all in the layout's own
 * coordinates scaled to the requested width.
 */

    /**
     * Draws the graph, the top-finish bars and the info button. The layout pass runs under a scale
     * transform that is reset before the button is placed in screen coordinates.
     */
    public final void drawTeamDetails(final int globalX, final int globalY, final int width) {
        StringBuffer strBuff = new StringBuffer(1024);
        final int cx = width / 2;
        final int imageW = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Width", 0));
        final int minXAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Limits", 0));
        final int maxXAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Limits", 1));

        final int minYAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Y_Marks", 0));
        final int midYAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Y_Marks", 1));
        final int maxYAxis = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Y_Marks", 2));
        final int yAxisLow = (midYAxis - minYAxis);
        final int yAxisUpper = (maxYAxis - midYAxis);
        final int yAxisLower = 9;
        final int yAxisUpperLimit = 40;
        final int xAxisOffset = (maxXAxis - minXAxis);

        // Five points span four gaps. For example limits 20 and 420 give 100 per gap.
        final int xAxisDistBetweenPoints = xAxisOffset / 4;
        // A texture is created once and load is retried on every call until it reports loaded.
        if ((pointSeries0Texture == null) || (!pointSeries0Texture.loaded)) {
            if (pointSeries0Texture == null) {
                pointSeries0Texture = new TiledTexture();
            }
            pointSeries0Texture.load("/m2_graph_point_series_0.png");
        }
        if ((pointSeries1Texture == null) || (!pointSeries1Texture.loaded)) {
            if (pointSeries1Texture == null) {
                pointSeries1Texture = new TiledTexture();
            }
            pointSeries1Texture.load("/m2_graph_point_series_1.png");
        }
        if ((lineSeries0Texture == null) || (!lineSeries0Texture.loaded)) {
            if (lineSeries0Texture == null) {
                lineSeries0Texture = new TiledTexture();
            }
            lineSeries0Texture.load("/m2_graph_line_series_0.png");
        }
        if ((lineSeries1Texture == null) || (!lineSeries1Texture.loaded)) {
            if (lineSeries1Texture == null) {
                lineSeries1Texture = new TiledTexture();
            }
            lineSeries1Texture.load("/m2_graph_line_series_1.png");
        }

        // Width over image width in 14-bit fixed point. For example width 300 over imageW 600
        // gives 8192, which is 0.5.
        final int scaleFP = (width << 14) / imageW;

        GS60_Android_Main.game.graphics.setTransform(scaleFP, scaleFP, (globalX + cx) << 14, globalY << 14, 0);
        GS60_Android_Main.game.assets.drawLayout(layoutSlot, (globalX + cx), globalY, 3);

        final int imageDrawWidth = GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_Node_Image_W-h", 0);
        // the series lines are drawn at 8/22 of the node image size
        final int lineWidth = imageDrawWidth * 8 / 22;

        final int graphYLimit = 52;
        // Segments are drawn before points so the point images sit on top of the line ends.
        for (int xSeries = 0; xSeries < 4; xSeries++) {
            // Segment n joins points n and n+1, so it needs both entries present. For example
            // graphPointCount 2 draws only segment 3, and 1 or 0 draws none.
            if (xSeries <= (4 - graphPointCount)) {
                continue; // don't draw missing data.
            }

            {
                int x1;
                int y1;
                int x2;
                int y2;

                x1 = (globalX + cx) + minXAxis + xSeries * xAxisDistBetweenPoints;
                // Entry 4 - xSeries is read, so the newest entry lands at the right end of the
                // axis.
                y1 = series0Values[4 - xSeries];
                y1 = (y1 <= graphYLimit) ? y1 : graphYLimit; // cap value
                // Values below 9 and values from 9 up use separate mappings, one under and one
                // over the middle y mark.
                if (y1 < yAxisLower) {
                    y1 = androidx.compose.ui.input.pointer.a_2.F(y1, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y1 = Layout.GeneralUtil.interpolate(y1, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y1 += globalY;

                x2 = (globalX + cx) + minXAxis + (xSeries + 1) * xAxisDistBetweenPoints;
                y2 = series0Values[4 - (xSeries + 1)];
                y2 = (y2 <= graphYLimit) ? y2 : graphYLimit; // cap value
                if (y2 < yAxisLower) {
                    y2 = androidx.compose.ui.input.pointer.a_2.F(y2, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y2 = Layout.GeneralUtil.interpolate(y2, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y2 += globalY;

                // x2 is always right of x1, so this is negative. Its square and deltaX are reused
                // unchanged for series 1, because both series share the same x positions.
                final int deltaX = x1 - x2;
                final int distX = deltaX * deltaX;
                int distY = Math.abs(y1 - y2);
                distY *= distY;
                int dist = (int) (distX + distY);

                // scale the squared length down by powers of ten before taking the square root
                int approxSqrt;
                approxSqrt = 1;
                int scaledDist = dist;
                // Dividing by approxSqrt squared keeps scaledDist at or below 10000. The shift by
                // 14 then stays inside int range, since 10000 << 14 is 163,840,000. For example
                // dist 250000 gives approxSqrt 10 and scaledDist 2500, whose root 50 times 10 is
                // 500.
                while (scaledDist > 10000) {
                    approxSqrt *= 10;
                    scaledDist = (dist / (approxSqrt * approxSqrt));
                }
                int blendHeight = androidx.media3.common.a_2.E(
                        GS60_Android_Main.game.sqrtScale((scaledDist << 14)) >> 14, approxSqrt, lineWidth, deltaX);
                // The result can come back negative with a negative deltaX, and the quad needs a
                // positive thickness.
                if (blendHeight < 0) {
                    blendHeight = -blendHeight;
                }
                int halfBlend = blendHeight / 2;
                // Corner order is top-left, top-right, bottom-left, bottom-right. The band is
                // centred on the segment by half the thickness either way.
                GS60_Android_Main.game.graphics.drawQuad(lineSeries0Texture,
                        (x1 << 14), (y1 - halfBlend) << 14,
                        (x2 << 14), (y2 - halfBlend) << 14,
                        (x1 << 14), (y1 + halfBlend) << 14,
                        (x2 << 14), (y2 + halfBlend) << 14,
                        0, 0, lineSeries0Texture.width << 14, lineSeries0Texture.height << 14, 0xFFFFFF);

                y1 = series1Values[4 - xSeries];
                y1 = (y1 <= graphYLimit) ? y1 : graphYLimit; // cap value
                if (y1 < yAxisLower) {
                    y1 = androidx.compose.ui.input.pointer.a_2.F(y1, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y1 = Layout.GeneralUtil.interpolate(y1, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y1 += globalY;

                y2 = series1Values[4 - (xSeries + 1)];
                y2 = (y2 <= graphYLimit) ? y2 : graphYLimit; // cap value
                if (y2 < yAxisLower) {
                    y2 = androidx.compose.ui.input.pointer.a_2.F(y2, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y2 = Layout.GeneralUtil.interpolate(y2, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y2 += globalY;

                distY = Math.abs(y1 - y2);
                distY *= distY;
                dist = (int) (distX + distY);

                approxSqrt = 1;
                scaledDist = dist;
                while (scaledDist > 10000) {
                    approxSqrt *= 10;
                    scaledDist = (dist / (approxSqrt * approxSqrt));
                }
                blendHeight = androidx.media3.common.a_2.E(
                        GS60_Android_Main.game.sqrtScale((scaledDist << 14)) >> 14, approxSqrt, lineWidth, deltaX);
                if (blendHeight < 0) {
                    blendHeight = -blendHeight;
                }
                halfBlend = blendHeight / 2;
                GS60_Android_Main.game.graphics.drawQuad(lineSeries1Texture,
                        (x1 << 14), (y1 - halfBlend) << 14,
                        (x2 << 14), (y2 - halfBlend) << 14,
                        (x1 << 14), (y1 + halfBlend) << 14,
                        (x2 << 14), (y2 + halfBlend) << 14,
                        0, 0, lineSeries1Texture.width << 14, lineSeries1Texture.height << 14, 0xFFFFFF);

            }
        }

        {
            // Draw the points
            for (int xSeries = 0; xSeries < 5; xSeries++) {

                // Point n is drawn only when it is among the last graphPointCount entries. For
                // example 2 draws points 3 and 4.
                if (xSeries < (5 - graphPointCount)) {
                    continue; // don't draw missing data.
                }

                final int dotShift = (imageDrawWidth / 2);
                final int x = (globalX + cx) + minXAxis + xSeries * xAxisDistBetweenPoints - dotShift;
                int y = series0Values[4 - xSeries];
                y = (y <= graphYLimit) ? y : graphYLimit; // cap value
                if (y < yAxisLower) {
                    y = androidx.compose.ui.input.pointer.a_2.F(y, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y = Layout.GeneralUtil.interpolate(y, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                // dotShift centres the point image on the computed coordinate in both axes.
                y += globalY - dotShift;
                GS60_Android_Main.game.graphics.drawQuad(pointSeries0Texture,
                        (x << 14), (y << 14),
                        ((x + imageDrawWidth) << 14), (y << 14),
                        (x << 14), ((y + imageDrawWidth) << 14),
                        ((x + imageDrawWidth) << 14), ((y + imageDrawWidth) << 14),
                        0, 0, pointSeries0Texture.width << 14, pointSeries0Texture.height << 14, 0xFFFFFF);

                y = series1Values[4 - xSeries];
                y = (y <= graphYLimit) ? y : graphYLimit; // cap value
                if (y < yAxisLower) {
                    y = androidx.compose.ui.input.pointer.a_2.F(y, yAxisLow, yAxisLower, minYAxis);
                } else {
                    y = Layout.GeneralUtil.interpolate(y, yAxisLower, yAxisUpper, yAxisUpperLimit, midYAxis);
                }
                y += globalY - dotShift;
                GS60_Android_Main.game.graphics.drawQuad(pointSeries1Texture,
                        (x << 14), (y << 14),
                        ((x + imageDrawWidth) << 14), (y << 14),
                        (x << 14), ((y + imageDrawWidth) << 14),
                        ((x + imageDrawWidth) << 14), ((y + imageDrawWidth) << 14),
                        0, 0, pointSeries1Texture.width << 14, pointSeries1Texture.height << 14, 0xFFFFFF);

                if (axisLabels[4 - xSeries] != null) {

                    final int labelHeight = GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Axis_Textboxes", 3);
                    final int labelY = GS60_Android_Main.game.assets.getValue(layoutSlot, "Graph_X_Axis_Textboxes", 1) + globalY;
                    GS60_Android_Main.game.backgroundPainter.setColor(0, 0xAF530C);
                    // The box is width wide and starts cx left of the point centre, so it is
                    // centred under the point.
                    GS60_Android_Main.game.drawScaledText(axisLabels[4 - xSeries], x + dotShift - cx, labelY, width, labelHeight, 1);
                }
            }
        }

        if ((fillbarFillTexture == null) || (!fillbarFillTexture.loaded)) {
            if (fillbarFillTexture == null) {
                fillbarFillTexture = new TiledTexture();
            }
            fillbarFillTexture.load("/m2_team_details_fillbar_fill.png");
        }
        if ((fillbarStrokeTexture == null) || (!fillbarStrokeTexture.loaded)) {
            if (fillbarStrokeTexture == null) {
                fillbarStrokeTexture = new TiledTexture();
            }
            fillbarStrokeTexture.load("/m2_team_details_fillbar_stroke.png");
        }

        GS60_Android_Main.game.backgroundPainter.setColor(0, 0xAF530C);
        // This starts at 0, so when no team has a result the bars keep their minimum length.
        int max = 0;
        // highest value on the last day
        for (int teamIDLoop = 0; teamIDLoop < 3; teamIDLoop++) {
            max = (topFinishes[teamIDLoop][(dayCount - 1)] > max) ? topFinishes[teamIDLoop][(dayCount - 1)] : max;
        }

        for (int teamIDLoop = 0; teamIDLoop < 3; teamIDLoop++) {
            final int i = teamIDLoop;

            final int slotX = (globalX + cx) + GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 0);
            final int slotY = globalY + GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 1);
            final int slotW = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 2));
            final int slotH = (GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Fillbars", i * 4 + 3));
            final int capWidth = fillbarFillTexture.width;
            final int capHeight = fillbarFillTexture.height;
            // This is the shortest bar, two thirds of the slot height. For example slotH 48 gives
            // 32. Bars with a result are interpolated from here up to slotW for the top value.
            final int maxBarSize = (slotH * (8 * 64)) / 768;
            int barSize = maxBarSize;
            if (topFinishes[i][dayCount - 1] > 0) { // bars with no results keep the minimum length
                barSize = Layout.GeneralUtil.interpolate(slotW, maxBarSize, topFinishes[i][dayCount - 1], max, maxBarSize);
            }
            // Team index 2 uses the same colour as the graph text.
            final int barColour = (i == 2) ? 0xAF530C : (i == 1) ? 0xF68E56 : 0xFBAF5D;

            // At or below four thirds of the slot height, which is 64 for slotH 48, the bar would
            // be too short for its left cap. It is drawn capWidth further left instead, with the
            // left part clipped off.
            if (barSize <= ((slotH * (16 * 64)) / 768)) {
                // short bars: the left cap is pushed out of the clip rectangle

                int drawX = ((capWidth * 4 * slotH / (capHeight * 64) + slotX - globalX - cx) << 14);
                // The clip is set in unscaled screen space, so the offset is multiplied by scaleFP
                // by hand while the transform stays active.
                drawX = ((int) ((long) (drawX) * (long) (scaleFP) >> 14));
                GS60_Android_Main.game.graphics.resetClip();

                GS60_Android_Main.game.graphics.setClip((globalX + cx) + (drawX >> 14), clipY,
                        (int) ((long) (width << 14) * (long) scaleFP >> 14) >> 14, clipHeight, 0);

                GS60_Android_Main.game.searchDefault(fillbarFillTexture,
                        slotX - capWidth, slotY,
                        barSize + capWidth, slotH,
                        capWidth, capHeight,
                        capWidth / 3, capHeight / 2,
                        9, barColour);
                GS60_Android_Main.game.searchDefault(fillbarStrokeTexture,
                        slotX - (fillbarStrokeTexture.width), slotY,
                        barSize + (fillbarStrokeTexture.width), slotH,
                        fillbarStrokeTexture.width, fillbarStrokeTexture.height,
                        fillbarStrokeTexture.width / 3, fillbarStrokeTexture.height / 2,
                        9, 0xFFFFFF);

                GS60_Android_Main.game.graphics.resetClip();

                // The caller's clip, not an empty one, is restored before the next team.
                GS60_Android_Main.game.graphics.setClip(clipX, clipY, clipWidth, clipHeight, 0);

            } else {

                GS60_Android_Main.game.searchDefault(fillbarFillTexture,
                        slotX, slotY,
                        barSize, slotH,
                        capWidth, capHeight,
                        capWidth / 3, capHeight / 2,
                        9, barColour);
                GS60_Android_Main.game.searchDefault(fillbarStrokeTexture,
                        slotX, slotY,
                        barSize, slotH,
                        fillbarStrokeTexture.width, fillbarStrokeTexture.height,
                        fillbarStrokeTexture.width / 3, fillbarStrokeTexture.height / 2,
                        9, 0xFFFFFF);

            }

            final int labelWidth = GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Textboxes", i * 4 + 2);
            final int labelHeight = GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Textboxes", i * 4 + 3);
            final int labelY = GS60_Android_Main.game.assets.getValue(layoutSlot, "Top_Finishes_Textboxes", i * 4 + 1) + globalY;

            // A single buffer is reused for every team's number.
            strBuff.setLength(0);
            strBuff.append(topFinishes[i][dayCount - 1]);
            // The count is placed 4 units past the end of the bar, whether the bar is short or
            // long.
            GS60_Android_Main.game.drawScaledText(strBuff.toString(), slotX + barSize + 4, labelY, labelWidth, labelHeight, 0);
        }
        // The button is placed and made touchable in screen coordinates. scaledPosition and
        // scaledSize apply width / imageW themselves, so the transform must be off here.
        GS60_Android_Main.game.graphics.resetTransform();
        int btnX = Layout.GeneralUtil.scaledPosition(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 0, width, imageW, globalX + cx);
        int btnY = Layout.GeneralUtil.scaledPosition(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 1, width, imageW, globalY);
        final int btnW = Layout.GeneralUtil.scaledSize(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 2, width, imageW);
        final int btnH = Layout.GeneralUtil.scaledSize(GS60_Android_Main.game.assets, layoutSlot, "Top_Contributors_Info_Button_Image", 3, width, imageW);
        GS60_Android_Main.game.addTouchRegion(btnX, btnY, btnW, btnH, btnX, btnY, btnW, btnH, 74005, 50, 0, 0, GS60_Android_Main.game.screenWidth * 2, 0, GS60_Android_Main.game.screenHeight * 2, 792);
        if ((infoButtonTexture == null) || (!infoButtonTexture.loaded)) {
            if (infoButtonTexture == null) {
                infoButtonTexture = new TiledTexture();
            }
            infoButtonTexture.load("/info_icon_button.png");
        }
        GS60_Android_Main.game.graphics.drawQuad(infoButtonTexture,
                btnX << 14, btnY << 14,
                (btnX + btnW) << 14, btnY << 14,
                btnX << 14, (btnY + btnH) << 14,
                (btnX + btnW) << 14, (btnY + btnH) << 14,
                0, 0, infoButtonTexture.width << 14, infoButtonTexture.height << 14, 0xFFFFFF);
        GS60_Android_Main.game.graphics.resetTransform();
    }

/**
 * Holds the textures and layout inputs used to draw one team's leaderboard panel. The textures are
 * created and loaded on first draw.
 */

    // Draws the selected team's panel: its name, the all-games rank, a team fact, its flag
    // and either the "My Team" badge or the join button.
    public final void draw() {
        // This single buffer is cleared with setLength(0) before each string it builds.
        StringBuffer sb = new StringBuffer(1024);
        TiledTexture fill = avatarSprite;
        // The texture is created on first use and reloaded whenever it is not loaded. This must
        // happen before its width and height are read below.
        if (fill == null || !fill.loaded) {
            if (fill == null) {
                avatarSprite = new TiledTexture();
            }
            avatarSprite.loadFromPath("/m2_window_inside_fill_color.png");
        }
        TiledTexture stroke = bannerImageB;
        if (stroke == null || !stroke.loaded) {
            if (stroke == null) {
                bannerImageB = new TiledTexture();
            }
            bannerImageB.loadFromPath("/m2_window_inside_stroke_color.png");
        }
        TiledTexture panelFill = avatarSprite;
        int panelImgW = panelFill.width;
        int panelImgH = panelFill.height;
        GameState engine = GS60_Android_Main.game;
        int screenW = engine.screenWidth;
        int screenH = engine.screenHeight;
        int panelXUnits;
        if (screenW < screenH) {
            // Portrait sizes divide design units by half of uiScale*795 when the long side is at
            // most 22937/16384 (about 1.4) times the short side, and by half of uiScale*765
            // otherwise. For 1080x1920, (1920<<14)/1080 = 29127, so 765 is used. Every portrait
            // size below follows this pattern and is converted back to pixels with *uiScale/2.
            panelXUnits = layoutScale * 11
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? engine.uiScale * 795 : engine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 12;
            panelXUnits = LayoutMath.INSTANCE.divideByScale(engine.uiScale, 996, 2, units);
        }
        int scale = engine.uiScale;
        // Positions are in pixels from here on. Each size is computed in layout units and then
        // multiplied by uiScale/2.
        int panelX = panelXUnits * scale / 2;
        int panelYUnits = layoutScale * 21;
        int panelY = (screenW < screenH
                ? panelYUnits / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(scale, 996, 2, panelYUnits)) * scale / 2;
        int panelW = (screenW < screenH
                ? layoutScale * 680 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(scale, 996, 2, layoutScale * 344)) * scale / 2;
        int panelHRaw = screenW < screenH
                ? layoutScale * 385 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                * scale / 2 : androidx.compose.ui.input.pointer.a_2.F(panelImgW, 9, 128, layoutHeight * scale / 2 - panelY);
        engine.graphics.clipAndQueue(panelX, panelY, panelW, panelHRaw, 70122, 280);
        GameState fillEngine = GS60_Android_Main.game;
        // The fill is drawn at alpha 178 (about 70%). The stroke after it restores 255, and later
        // draws rely on that value.
        fillEngine.graphics.alpha = 178;
        TiledTexture fillTexture = avatarSprite;
        AdManager fillClock;
        int adOffset;
        if (fillEngine.screenWidth > fillEngine.screenHeight && (fillClock = fillEngine.clock).enabled3) {
            // Adds extra height to the panel fill only in landscape while clock.enabled3 is set.
            // The result is getMaxShows()*2*16384/displayDensity, so displayDensity must be
            // non-zero or the division throws. For example, maxShows 50 with displayDensity 32768
            // gives 1638400 * 8192 >> 28 = 50 pixels.
            adOffset = (int) ((long) (fillClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            adOffset = 0;
        }
        int fillH = panelHRaw + adOffset;
        fillEngine.searchDefault(fillTexture, panelX, panelY, panelW, fillH, panelImgW, panelImgH, panelImgW / 3, panelImgH / 3, 1, getPercentile(0));
        GameState strokeEngine = GS60_Android_Main.game;
        strokeEngine.graphics.alpha = 255;
        TiledTexture strokeTexture = bannerImageB;
        int strokeImgW = strokeTexture.width;
        int strokeImgH = strokeTexture.height;
        AdManager strokeClock;
        int strokeAdOffset;
        if (strokeEngine.screenWidth > strokeEngine.screenHeight && (strokeClock = strokeEngine.clock).enabled3) {
            strokeAdOffset = (int) ((long) (strokeClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            strokeAdOffset = 0;
        }
        strokeEngine.searchDefault(strokeTexture, panelX, panelY, panelW, panelHRaw + strokeAdOffset, strokeImgW, strokeImgH, strokeImgW / 3, strokeImgH / 3, 1, getPercentile(0));
        // One index selects the team in TeamNames, TeamFacts and TeamAdditionalFacts, and it is
        // compared with curState to decide between the badge and the join button.
        int teamIndex = contentHeight2 + 1;
        GameState nameEngine = GS60_Android_Main.game;
        int nameScreenW = nameEngine.screenWidth;
        int nameScreenH = nameEngine.screenHeight;
        int nameHUnits;
        if (nameScreenW < nameScreenH) {
            nameHUnits = layoutScale * 63
                    / (((nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameEngine.uiScale * 795 : nameEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 54;
            nameHUnits = LayoutMath.INSTANCE.divideByScale(nameEngine.uiScale, 996, 2, units);
        }
        int nameScale = nameEngine.uiScale;
        int nameH = nameHUnits * nameScale / 2;
        int nameW = (nameScreenW < nameScreenH
                ? layoutScale * 602 / (((nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameScale * 795 : nameScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(nameScale, 996, 2, layoutScale * 293)) * nameScale / 2;
        int nameX = LayoutMath.INSTANCE.centerOffset(panelW, nameW, 2, panelX);
        int nameYUnits;
        if (nameScreenW < nameScreenH) {
            nameYUnits = layoutScale * 20 / (((nameScreenH > nameScreenW ? (nameScreenH << 14) / nameScreenW : (nameScreenW << 14) / nameScreenH) <= 22937 ? nameScale * 795 : nameScale * 765) / 2);
        } else {
            nameYUnits = LayoutMath.INSTANCE.divideByScale(nameScale, 996, 2, layoutScale * 21);
        }
        int nameY = androidx.compose.ui.input.pointer.a_2.F(nameYUnits, nameScale, 2, panelY);
        nameEngine.backgroundPainter.setColor(0, getPercentile(21));
        sb.setLength(0);
        sb.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(teamIndex));
        GS60_Android_Main.game.drawScaledText(sb.toString(), nameX, nameY, nameW, nameH, 1);
        TiledTexture rankFill = avatarSprite;
        int rankFillW = rankFill.width;
        int rankFillH = rankFill.height;
        GameState rankEngine = GS60_Android_Main.game;
        int rankScreenW = rankEngine.screenWidth;
        int rankScreenH = rankEngine.screenHeight;
        int rankXUnits;
        if (rankScreenW < rankScreenH) {
            rankXUnits = layoutScale * 36
                    / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankEngine.uiScale * 795 : rankEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 21;
            rankXUnits = LayoutMath.INSTANCE.divideByScale(rankEngine.uiScale, 996, 2, units);
        }
        int rankScale = rankEngine.uiScale;
        int rankPanelX = rankXUnits * rankScale / 2;
        int rankYUnits;
        if (rankScreenW < rankScreenH) {
            rankYUnits = layoutScale * 93 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2);
        } else {
            rankYUnits = LayoutMath.INSTANCE.divideByScale(rankScale, 996, 2, layoutScale * 274);
        }
        int rankPanelY = rankYUnits * rankScale / 2;
        int rankWUnits;
        if (rankScreenW < rankScreenH) {
            rankWUnits = layoutScale * 425 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2);
        } else {
            rankWUnits = LayoutMath.INSTANCE.divideByScale(rankScale, 996, 2, layoutScale * 321);
        }
        int rankPanelW = rankWUnits * rankScale / 2;
        int rankPanelH;
        if (rankScreenW < rankScreenH) {
            rankPanelH = layoutScale * 287 / (((rankScreenH > rankScreenW ? (rankScreenH << 14) / rankScreenW : (rankScreenW << 14) / rankScreenH) <= 22937 ? rankScale * 795 : rankScale * 765) / 2)
                    * rankScale / 2;
        } else {
            // In landscape the rank panel runs down to the outer panel's bottom. It leaves a gap
            // equal to half the width difference between the outer panel and the rank panel, which
            // matches the side margin when the rank panel is centred.
            rankPanelH = panelY + panelHRaw - rankPanelY - (panelW - rankPanelW) / 2;
        }
        int rankCenterX = rankPanelW / 2 + rankPanelX;
        int flagCenterX;
        // In portrait the flag and button sit right of the rank panel, centred from the midpoint
        // of the two panels' right edges. In landscape they share the rank panel's centre.
        if (rankScreenW < rankScreenH) {
            flagCenterX = com.explorestack.protobuf.a_2.h(rankFillW, 8, 90, (panelX + panelW + rankPanelX + rankPanelW) / 2);
        } else {
            flagCenterX = rankCenterX;
        }
        rankEngine.graphics.alpha = 178;
        AdManager rankClock;
        int rankAdOffset;
        if (rankScreenW > rankScreenH && (rankClock = rankEngine.clock).enabled3) {
            rankAdOffset = (int) ((long) (rankClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            rankAdOffset = 0;
        }
        rankEngine.searchDefault(rankFill, rankPanelX, rankPanelY, rankPanelW, rankPanelH + rankAdOffset, rankFillW, rankFillH, rankFillW / 3, rankFillH / 3, 1, getPercentile(0));
        GameState rankStrokeEngine = GS60_Android_Main.game;
        rankStrokeEngine.graphics.alpha = 255;
        TiledTexture rankStroke = bannerImageB;
        int rankStrokeW = rankStroke.width;
        int rankStrokeH = rankStroke.height;
        AdManager rankStrokeClock;
        int rankStrokeAdOffset;
        if (rankStrokeEngine.screenWidth > rankStrokeEngine.screenHeight && (rankStrokeClock = rankStrokeEngine.clock).enabled3) {
            rankStrokeAdOffset = (int) ((long) (rankStrokeClock.getMaxShows() * 2 << 14) * (int) (268435456L / this.displayDensity) >> 14) >> 14;
        } else {
            rankStrokeAdOffset = 0;
        }
        rankStrokeEngine.searchDefault(rankStroke, rankPanelX, rankPanelY, rankPanelW, rankPanelH + rankStrokeAdOffset, rankStrokeW, rankStrokeH, rankStrokeW / 3, rankStrokeH / 3, 1, getPercentile(0));
        GameState rankTextEngine = GS60_Android_Main.game;
        int textScreenW = rankTextEngine.screenWidth;
        int textScreenH = rankTextEngine.screenHeight;
        int rankTextHUnits;
        if (textScreenW < textScreenH) {
            rankTextHUnits = layoutScale * 40
                    / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? rankTextEngine.uiScale * 795 : rankTextEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 30;
            rankTextHUnits = LayoutMath.INSTANCE.divideByScale(rankTextEngine.uiScale, 996, 2, units);
        }
        int textScale = rankTextEngine.uiScale;
        int rankTextH = rankTextHUnits * textScale / 2;
        int rankTextW = (textScreenW < textScreenH
                ? layoutScale * 378 / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(textScale, 996, 2, layoutScale * 213)) * textScale / 2;
        // The rank text, divider and fact are all centred on the rank panel's centre.
        int rankTextX = rankCenterX - rankTextW / 2;
        int rankTextY = androidx.compose.ui.input.pointer.a_2.F(textScreenW < textScreenH
                ? layoutScale * 23 / (((textScreenH > textScreenW ? (textScreenH << 14) / textScreenW : (textScreenW << 14) / textScreenH) <= 22937 ? textScale * 795 : textScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(textScale, 996, 2, layoutScale * 23), textScale, 2, rankPanelY);
        rankTextEngine.backgroundPainter.setColor(0, getPercentile(21));
        sb.setLength(0);
        GameState orientationEngine = GS60_Android_Main.game;
        if (orientationEngine.screenWidth < orientationEngine.screenHeight) {
            sb.append("All Games Rank: #");
            sb.append(allGamesRank);
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankTextY, rankTextW, rankTextH, 1);
        } else {
            sb.append("All Games Rank:");
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankTextY, rankTextW, rankTextH, 1);
            // In landscape the rank is split over two lines. The second line moves down by one
            // text height, and the divider is then placed below that line.
            rankTextY += rankTextH;
            sb.setLength(0);
            sb.append("#");
            sb.append(allGamesRank);
            GS60_Android_Main.game.drawScaledText(sb.toString(), rankTextX, rankTextY, rankTextW, rankTextH, 1);
        }
        // The divider texture is loaded before its size sets the divider height further down.
        TiledTexture divider = this.cornerSpriteBAlt;
        if (divider == null || !divider.loaded) {
            if (divider == null) {
                this.cornerSpriteBAlt = new TiledTexture();
            }
            this.cornerSpriteBAlt.loadFromPath("/m2_leaderboard_jointeam_divider.png");
        }
        GameState dividerEngine = GS60_Android_Main.game;
        int dividerScreenW = dividerEngine.screenWidth;
        int dividerScreenH = dividerEngine.screenHeight;
        if (dividerScreenW < dividerScreenH) {
            // This runs after the rank text has been drawn, so it only widens the gap above the
            // divider. Portrait uses 1.2x, landscape up to about 1.4 aspect uses 1.4x, and wider
            // landscape keeps the text height. For example, 30 becomes 36 or 42.
            rankTextH = rankTextH * 12 / 10;
        } else if ((dividerScreenH > dividerScreenW ? (dividerScreenH << 14) / dividerScreenW : (dividerScreenW << 14) / dividerScreenH) <= 22937) {
            rankTextH = rankTextH * 14 / 10;
        }
        int dividerY = rankTextY + rankTextH;
        int dividerWUnits;
        if (dividerScreenW < dividerScreenH) {
            dividerWUnits = layoutScale * 280
                    / (((dividerScreenH > dividerScreenW ? (dividerScreenH << 14) / dividerScreenW : (dividerScreenW << 14) / dividerScreenH) <= 22937 ? dividerEngine.uiScale * 795 : dividerEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 240;
            dividerWUnits = LayoutMath.INSTANCE.divideByScale(dividerEngine.uiScale, 996, 2, units);
        }
        int dividerW = dividerWUnits * dividerEngine.uiScale / 2;
        TiledTexture dividerTexture = this.cornerSpriteBAlt;
        // The divider height keeps the texture's aspect ratio. For example, a 400x8 image drawn
        // 300 wide is 6 high.
        int dividerH = dividerTexture.height * dividerW / dividerTexture.width;
        int dividerX = rankCenterX - dividerW / 2;
        SpriteRenderer dividerGraphics = GS60_Android_Main.game.graphics;
        TiledTexture dividerImage = this.cornerSpriteBAlt;
        // drawQuad takes corners as 14-bit fixed point, in the order top-left, top-right,
        // bottom-left, bottom-right. The source rectangle covers the whole texture.
        int dividerLeft = dividerX << 14;
        int dividerTop = dividerY << 14;
        int dividerRight = dividerX + dividerW << 14;
        int dividerBottom = dividerH + dividerY << 14;
        dividerGraphics.drawQuad(dividerImage, dividerLeft, dividerTop, dividerRight, dividerTop, dividerLeft, dividerBottom, dividerRight, dividerBottom, 0, 0, dividerImage.width << 14, dividerImage.height << 14, getPercentile(34));
        GS60_Android_Main.game.backgroundPainter.setColor(0, getPercentile(21));
        sb.setLength(0);
        // factIndex 0 shows the team's main fact. A factIndex n of 1 or more shows entry n-1 of
        // the team's TeamAdditionalFacts array.
        if (this.factIndex == 0) {
            sb.append((String) ((JSONArray) teamData.opt("TeamFacts")).opt(teamIndex));
        } else {
            sb.append((String) ((JSONArray) ((JSONArray) teamData.opt("TeamAdditionalFacts")).opt(teamIndex)).opt(this.factIndex - 1));
        }
        GameState factEngine = GS60_Android_Main.game;
        int factScreenW = factEngine.screenWidth;
        int factScreenH = factEngine.screenHeight;
        int factWUnits;
        if (factScreenW < factScreenH) {
            factWUnits = layoutScale * 342 / (((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? factEngine.uiScale * 795
                    : factEngine.uiScale * 765) / 2);
        } else {
            int units = layoutScale * 245;
            factWUnits = LayoutMath.INSTANCE.divideByScale(factEngine.uiScale, 996, 2, units);
        }
        int factScale = factEngine.uiScale;
        int factW = factWUnits * factScale / 2;
        int factLineH = (factScreenW < factScreenH
                ? layoutScale * 33 / (((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? factScale * 795 : factScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(factScale, 996, 2, ((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? 28 : 24) * layoutScale))
                * factScale / 2;
        int factX = rankCenterX - factW / 2;
        int factY = androidx.compose.ui.input.pointer.a_2.F(factScreenW < factScreenH
                ? layoutScale * 10 / (((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? factScale * 795 : factScale * 765) / 2)
                : LayoutMath.INSTANCE.divideByScale(factScale, 996, 2, ((factScreenH > factScreenW ? (factScreenH << 14) / factScreenW : (factScreenW << 14) / factScreenH) <= 22937 ? 18 : 8) * layoutScale), factScale,
                2, dividerY);
        int attempt = 0;
        // Widen the text box once, then shrink the line height until the fact fits inside the rank panel.
        while (true) {
            int spaceWidth = GS60_Android_Main.game.textWidth(" ") * factLineH;
            GameState measureEngine = GS60_Android_Main.game;
            // The wrap width gets one space's width, scaled from the font height to the current
            // line height, on top of the box width.
            int wrapWidth = spaceWidth / measureEngine.cardTheme.size + factW;
            String text = sb.toString();
            GameState boundsEngine = GS60_Android_Main.game;
            // Passing false only measures the wrapped text. The same arguments are passed again
            // with true to draw it once it fits.
            int textHeight = measureEngine.measureScaledText(false, text, factX, factY, wrapWidth, boundsEngine.screenHeight, -boundsEngine.cardTheme.size >> 4, 0, 0, factLineH);
            // The fact's bottom, plus a margin derived from the fill image height, must not pass
            // the rank panel's bottom. Only a fitting layout gets drawn, and the flag and button
            // are drawn only on that pass.
            if (rankPanelY + rankPanelH >= androidx.compose.ui.input.pointer.a_2.F(avatarSprite.height, 10, 90, textHeight + factY)) {
                GameState textEngine = GS60_Android_Main.game;
                String drawnText = sb.toString();
                GameState textBoundsEngine = GS60_Android_Main.game;
                textEngine.measureScaledText(true, drawnText, factX, factY, wrapWidth, textBoundsEngine.screenHeight, -textBoundsEngine.cardTheme.size >> 4, 0, 0, factLineH);
                GameState flagEngine = GS60_Android_Main.game;
                int flagScreenW = flagEngine.screenWidth;
                int flagScreenH = flagEngine.screenHeight;
                int flagYUnits;
                if (flagScreenW < flagScreenH) {
                    flagYUnits = layoutScale * 137 / (((flagScreenH > flagScreenW ? (flagScreenH << 14) / flagScreenW : (flagScreenW << 14) / flagScreenH) <= 22937 ? flagEngine.uiScale * 795
                            : flagEngine.uiScale * 765) / 2);
                } else {
                    int units = layoutScale * 98;
                    flagYUnits = LayoutMath.INSTANCE.divideByScale(flagEngine.uiScale, 996, 2, units);
                }
                int flagScale = flagEngine.uiScale;
                int flagY = flagYUnits * flagScale / 2;
                int flagH = (flagScreenW < flagScreenH
                        ? layoutScale * 124
                        / (((flagScreenH > flagScreenW ? (flagScreenH << 14) / flagScreenW : (flagScreenW << 14) / flagScreenH) <= 22937 ? flagScale * 795 : flagScale * 765) / 2)
                        : LayoutMath.INSTANCE.divideByScale(flagScale, 996, 2, layoutScale * 124)) * flagScale / 2;
                int iconIndex = loadTeamMenuIcon(teamIndex);
                TiledTexture flag = this.flagImages[iconIndex];
                int flagTexW = flag.width;
                int flagTexH = flag.height;
                // The flag width keeps the texture's aspect ratio at the computed height. For
                // example, a 120x80 flag drawn 60 high is 90 wide.
                int flagW = flagTexW * flagH / flagTexH;
                int flagX = flagCenterX - flagW / 2;
                SpriteRenderer flagGraphics = GS60_Android_Main.game.graphics;
                int flagLeft = flagX << 14;
                int flagTop = flagY << 14;
                int flagRight = flagX + flagW << 14;
                int flagBottom = flagY + flagH << 14;
                flagGraphics.drawQuad(flag, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagTexW << 14, flagTexH << 14, 16777215);
                // The stroke texture is loaded lazily, like the others. It is only needed once the
                // fact has fit.
                TiledTexture flagStroke = this.flagStrokeImage;
                if (flagStroke == null || !flagStroke.loaded) {
                    if (flagStroke == null) {
                        this.flagStrokeImage = new TiledTexture();
                    }
                    this.flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
                }
                SpriteRenderer strokeGraphics = GS60_Android_Main.game.graphics;
                TiledTexture flagStrokeTexture = this.flagStrokeImage;
                // The stroke reuses the flag's corners, so it is drawn exactly over the flag just
                // drawn.
                strokeGraphics.drawQuad(flagStrokeTexture, flagLeft, flagTop, flagRight, flagTop, flagLeft, flagBottom, flagRight, flagBottom, 0, 0, flagStrokeTexture.width << 14, flagStrokeTexture.height << 14, getInterpolatedStat(0, 9, true));
                GameState buttonEngine = GS60_Android_Main.game;
                int buttonScreenW = buttonEngine.screenWidth;
                int buttonScreenH = buttonEngine.screenHeight;
                int buttonWUnits;
                if (buttonScreenW < buttonScreenH) {
                    buttonWUnits = layoutScale * 196 / (((buttonScreenH > buttonScreenW ? (buttonScreenH << 14) / buttonScreenW : (buttonScreenW << 14) / buttonScreenH) <= 22937 ? buttonEngine.uiScale * 795
                            : buttonEngine.uiScale * 765) / 2);
                } else {
                    int units = layoutScale * 299;
                    buttonWUnits = LayoutMath.INSTANCE.divideByScale(buttonEngine.uiScale, 996, 2, units);
                }
                int buttonScale = buttonEngine.uiScale;
                int buttonW = buttonWUnits * buttonScale / 2;
                int landscapeLabelPercent = 66;
                int buttonH = (buttonScreenW < buttonScreenH
                        ? layoutScale * 81
                        / (((buttonScreenH > buttonScreenW ? (buttonScreenH << 14) / buttonScreenW : (buttonScreenW << 14) / buttonScreenH) <= 22937 ? buttonScale * 795 : buttonScale * 765) / 2)
                        : LayoutMath.INSTANCE.divideByScale(buttonScale, 996, 2, layoutScale * 66)) * buttonScale / 2;
                int buttonX = flagCenterX - buttonW / 2;
                int buttonY = (buttonScreenW < buttonScreenH
                        ? layoutScale * 261
                        / (((buttonScreenH > buttonScreenW ? (buttonScreenH << 14) / buttonScreenW : (buttonScreenW << 14) / buttonScreenH) <= 22937 ? buttonScale * 795 : buttonScale * 765) / 2)
                        : LayoutMath.INSTANCE.divideByScale(buttonScale, 996, 2, layoutScale * 220)) * buttonScale / 2;
                // The badge replaces the join button only for the team matching curState.
                if (buttonEngine.curState == teamIndex) {
                    // The badge is inset by 10% of the button height at the top and is 80% as
                    // tall. For example, a button 75 high gives a badge at +7 that is 60 high.
                    int badgeY = buttonH / 10 + buttonY;
                    int badgeH = buttonH * 8 / 10;
                    buttonEngine.graphics.alpha = 178;
                    TiledTexture badgeFill = avatarSprite;
                    int badgeFillW = badgeFill.width;
                    int badgeFillH = badgeFill.height;
                    buttonEngine.searchDefault(badgeFill, buttonX, badgeY, buttonW, badgeH, badgeFillW, badgeFillH, badgeFillW / 3, badgeFillH / 3, 1, getPercentile(0));
                    GameState badgeEngine = GS60_Android_Main.game;
                    badgeEngine.graphics.alpha = 255;
                    TiledTexture badgeStroke = bannerImageB;
                    int badgeStrokeW = badgeStroke.width;
                    int badgeStrokeH = badgeStroke.height;
                    badgeEngine.searchDefault(badgeStroke, buttonX, badgeY, buttonW, badgeH, badgeStrokeW, badgeStrokeH, badgeStrokeW / 3, badgeStrokeH / 3, 1, getPercentile(0));
                    GameState labelEngine = GS60_Android_Main.game;
                    // The label is 56% of the badge height in portrait and 66% in landscape. A
                    // 60-pixel badge gives 33 or 39.
                    int labelH = (labelEngine.screenWidth < labelEngine.screenHeight ? 56 : landscapeLabelPercent) * badgeH / 100;
                    labelEngine.drawScaledText("My Team", androidx.compose.ui.input.pointer.a_2.F(buttonW, 10, 100, buttonX),
                            LayoutMath.INSTANCE.centerOffset(badgeH, labelH, 2, badgeY), buttonW * 82 / 100, labelH, 1);
                } else {
                    buttonEngine.backgroundPainter.setColor(0, 5251842);
                    GS60_Android_Main.game.drawActionButton("Join Team", 70017, 50, buttonX, buttonY, buttonW, buttonH, buttonW * 85 / 100, buttonH * 56 / 100, 0,
                            true, true);
                }
                return;
            }
            if (attempt == 0) {
                factX -= factLineH / 2;
                factW += factLineH;
            } else {
                factLineH = factLineH * 95 / 100;
            }
            attempt++;
        }
    }

/**
 * Draws the leaderboard's lead, invite and join banners. Each banner method returns the vertical
 * space it uses, or 0 when no case applies, and can run as a measure-only pass that draws nothing.
 */

    // Layout units are scaled by screen aspect: portrait uses the 795/765 factor, landscape the shared helper.
    public final int drawLeadBanner(int x, int y, int bannerWidth, int mode, boolean draw) {
        StringBuffer text = new StringBuffer(1024);
        // Only mode 2 with showPrevious off can produce a banner. Every other call returns 0.
        if (!showPrevious && mode == 2) {
            int row = columnIndex;
            int[][] scores = baseScores;
            int[] rowScores = scores[row];
            int col = colIndex;
            int score = rowScores[col];
            // Same as score > 0 || col != 0: the banner is skipped only for a non-positive score
            // in column 0.
            if (score <= 0 && col != 0 || score > 0) {
                GameState game = GS60_Android_Main.game;
                int screenW = game.screenWidth;
                int screenH = game.screenHeight;
                int topScaled;
                // The long side over the short side is a 14-bit fixed-point ratio, compared
                // against 22937, about 1.4 × 16384. For 1080×1920, (1920<<14)/1080 = 29127, so 765
                // is used; for 1536×2048 the ratio is 21845, so 795 is used. The integer division
                // runs before the later * height / 2, so the result is truncated first. Reordering
                // the two steps changes the sizes.
                if (screenW < screenH) {
                    topScaled = layoutScale * 25 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795
                            : game.height * 765) / 2);
                } else {
                    int topUnits = layoutScale * 26;
                    topScaled = GeneralUtil.divideByScaled(game.height, 996, 2, topUnits);
                }
                int topInset = com.explorestack.protobuf.a_2.h(bannerImageB.width, 12, 90, topScaled);
                int scale = game.height;
                int topMargin = topInset * scale / 2;
                TiledTexture shadow = avatarSprite;
                int shadowW = shadow.width;
                int shadowH = shadow.height;
                int padding = (screenW < screenH
                        ? layoutScale * 15
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 15)) * scale / 2;
                int fontSize = (screenW < screenH
                        ? layoutScale * 45
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 45)) * scale / 2;
                int lineGap = (screenW < screenH
                        ? layoutScale * 14
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 14)) * scale / 2;
                int rowUnits = layoutScale * 18;
                int rowGap = (screenW < screenH
                        ? rowUnits
                        / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                        : GeneralUtil.divideByScaled(scale, 996, 2, rowUnits)) * scale / 2;
                // The line box is trimmed by 16% of the font size at top and bottom, e.g. fontSize
                // 50 gives 8.
                int lineTrim = fontSize * 16 / 100;
                game.textPaint.setColor(0, getPercentile(5));
                GameState state = GS60_Android_Main.game;
                int stateW = state.screenWidth;
                int stateH = state.screenHeight;
                // Selects the stacked layout, with the button under the text. The "Take the Lead!"
                // case forces it on in landscape too.
                int portrait = stateW < stateH ? 1 : 0;
                int buttonScaled;
                if (stateW < stateH) {
                    buttonScaled = layoutScale * 345 / (((stateH > stateW ? (stateH << 14) / stateW : (stateW << 14) / stateH) <= 22937 ? state.height * 795
                            : state.height * 765) / 2);
                } else {
                    int buttonUnits = layoutScale * 300;
                    buttonScaled = GeneralUtil.divideByScaled(state.height, 996, 2, buttonUnits);
                }
                int stateScale = state.height;
                int buttonWidth = buttonScaled * stateScale / 2;
                // Portrait uses 104 units for the button height, landscape 100.
                int buttonHeight = (stateW < stateH
                        ? layoutScale * 104
                        / (((stateH > stateW ? (stateH << 14) / stateW : (stateW << 14) / stateH) <= 22937 ? stateScale * 795 : stateScale * 765) / 2)
                        : GeneralUtil.divideByScaled(stateScale, 996, 2, layoutScale * 100)) * stateScale / 2;
                // The message stays empty unless profileStore.side is 2.
                text.setLength(0);
                GameState current = GS60_Android_Main.game;
                int playNow;
                // A positive score shows the invite text. A non-positive score outside column 0
                // shows "Take the Lead!" with a Play Now button (playNow = 1).
                if (current.profileStore.side == 2) {
                    int[] currentRow = scores[columnIndex];
                    int currentCol = colIndex;
                    if (currentRow[currentCol] <= 0) {
                        if (currentCol != 0) {
                            int currentW = current.screenWidth;
                            int currentH = current.screenHeight;
                            int wideScaled;
                            if (currentW < currentH) {
                                wideScaled = layoutScale * 300 / (((currentH > currentW ? (currentH << 14) / currentW : (currentW << 14) / currentH) <= 22937
                                        ? current.height * 795 : current.height * 765) / 2);
                            } else {
                                int wideUnits = layoutScale * 300;
                                wideScaled = GeneralUtil.divideByScaled(current.height, 996, 2, wideUnits);
                            }
                            int currentScale = current.height;
                            // The lead case replaces the default button size with 300 × 90 units.
                            buttonWidth = wideScaled * currentScale / 2;
                            buttonHeight = (currentW < currentH
                                    ? layoutScale * 90 / (((currentH > currentW ? (currentH << 14) / currentW : (currentW << 14) / currentH) <= 22937
                                    ? currentScale * 795 : currentScale * 765) / 2) : GeneralUtil.divideByScaled(currentScale, 996, 2, layoutScale * 90)) * currentScale / 2;
                            text.append("Take the Lead!");
                            GameState leadState = GS60_Android_Main.game;
                            int leadW = leadState.screenWidth;
                            int leadH = leadState.screenHeight;
                            int leadGap;
                            if (leadW < leadH) {
                                leadGap = layoutScale * 16 / (((leadH > leadW ? (leadH << 14) / leadW : (leadW << 14) / leadH) <= 22937
                                        ? leadState.height * 795 : leadState.height * 765) / 2);
                            } else {
                                int leadUnits = layoutScale * 16;
                                leadGap = GeneralUtil.divideByScaled(leadState.height, 996, 2, leadUnits);
                            }
                            // The lead case also swaps the line gap for a 16-unit one.
                            lineGap = leadGap * leadState.height / 2;
                            portrait = 1;
                            playNow = 1;
                        } else {
                            playNow = 0;
                        }
                    } else {
                        text.append("Solitaire is more fun with more friends!");
                        playNow = 0;
                    }
                } else {
                    playNow = 0;
                }
                int top = y + topMargin;
                GameState layoutState = GS60_Android_Main.game;
                int layoutW = layoutState.screenWidth;
                int layoutH = layoutState.screenHeight;
                int portraitUnits = 480;
                int textScaled;
                if (layoutW < layoutH) {
                    textScaled = layoutScale * 480 / (((layoutH > layoutW ? (layoutH << 14) / layoutW : (layoutW << 14) / layoutH) <= 22937 ? layoutState.height * 795
                            : layoutState.height * 765) / 2);
                } else {
                    // Landscape text is 320 units wide, or 480 when the lead case forced the
                    // stacked layout. Portrait is always 480.
                    int textUnits = (portrait == 0 ? 320 : portraitUnits) * layoutScale;
                    textScaled = GeneralUtil.divideByScaled(layoutState.height, 996, 2, textUnits);
                }
                int textWidth = textScaled * layoutState.height / 2;
                String message = text.toString();
                int maxHeight = GS60_Android_Main.game.screenHeight;
                // Unary minus binds first, so this is (-fontSize) >> 5, which floors. fontSize 50
                // gives -2, not -1.
                int lineSpacing = -fontSize >> 5;
                // Measure-only pass at (0, 0) to get the text height. It must use the same width,
                // spacing and font as the draw call below, or the box will not fit the text.
                int textHeight = layoutState.drawWrappedText(false, message, 0, 0, textWidth, maxHeight, lineSpacing, 0, 1, fontSize);
                TiledTexture darkButton = this.bannerWide;
                // Loaded on first use and retried on each call while its loaded flag is false.
                if (darkButton == null || !darkButton.loaded) {
                    if (darkButton == null) {
                        this.bannerWide = new TiledTexture();
                    }
                    this.bannerWide.loadFromPath("/m2_action_dark_btn.png");
                }
                GameState buttonState = GS60_Android_Main.game;
                TiledTexture actionButton = buttonState.actionButton;
                if (actionButton == null || !actionButton.loaded) {
                    if (actionButton == null) {
                        buttonState.actionButton = new TiledTexture();
                    }
                    buttonState.actionButton.loadFromPath("/m2_action_btn.png");
                }
                // Stacked layout: text + button + gaps. With buttonHeight 50, textHeight 100,
                // rowGap 10, lineGap 8 and lineTrim 8, this gives 100 + 50 + 30 - 16 - 16 = 148.
                // Side by side, only the text counts: 20 + 100 - 16 = 104.
                int contentHeight = (portrait != 0 ? textHeight + buttonHeight + (buttonHeight == 0 ? rowGap * 2 : rowGap * 3 - lineGap * 2) : rowGap * 2 + textHeight) - lineTrim * 2;
                int doublePad = padding * 2;
                int boxHeight = contentHeight + doublePad;
                int boxWidth = bannerWidth + doublePad;
                int boxX = x - padding;
                int boxY = top - padding;
                // The measure pass returns the same height as the draw pass, but draws nothing and
                // registers no hit area or press state.
                if (!draw) {
                    return topMargin * 2 + contentHeight;
                }
                GameState drawState = GS60_Android_Main.game;
                // The shadow is drawn at alpha 178, about 70%. Alpha is set back to 255 before the
                // frame, otherwise the later drawing would stay translucent.
                drawState.graphics.alpha = 178;
                // Corner insets are passed as a third of the texture width and a quarter of its
                // height.
                drawState.searchDefault(avatarSprite, boxX, boxY, boxWidth, boxHeight, shadowW, shadowH, shadowW / 3, shadowH / 4, 1, getPercentile(0));
                GameState frontState = GS60_Android_Main.game;
                frontState.graphics.alpha = 255;
                TiledTexture frame = bannerImageB;
                int frameW = frame.width;
                int frameH = frame.height;
                frontState.searchDefault(frame, boxX, boxY, boxWidth, boxHeight, frameW, frameH, frameW / 3, frameH / 4, 1, getPercentile(0));
                int textX;
                if (portrait != 0) {
                    textX = boxWidth / 2 + boxX;
                } else {
                    textX = androidx.compose.ui.input.pointer.a_2.F(frameW, 8, 128, textWidth / 2 + x);
                }
                int textY;
                if (portrait != 0) {
                    textY = top + rowGap - lineTrim;
                } else {
                    textY = GeneralUtil.offsetQuotient(boxHeight, textHeight, 2, boxY);
                }
                GS60_Android_Main.game.drawWrappedText(true, text.toString(), textX, textY, textWidth, GS60_Android_Main.game.screenHeight, lineSpacing, 0, 1, fontSize);
                int buttonY;
                int buttonX;
                if (portrait != 0) {
                    buttonX = textX - buttonWidth / 2;
                    buttonY = textHeight + rowGap - lineTrim - lineGap + textY;
                } else {
                    buttonX = androidx.compose.ui.input.pointer.a_2.F(frameW, 4, 128, textWidth / 2 + textX);
                    buttonY = GeneralUtil.offsetQuotient(boxHeight, buttonHeight, 2, boxY);
                }
                if (playNow != 0) {
                    // The hit area covers the whole box, not only the button.
                    GS60_Android_Main.game.graphics.addHitArea(boxX, boxY, boxWidth, boxHeight, 70119, 792);
                    GameState touchState = GS60_Android_Main.game;
                    boolean pressed;
                    if (touchState.touchActive) {
                        int touchX = touchState.touchX;
                        if (touchX >= boxX && touchX <= boxX + boxWidth) {
                            int touchY = touchState.touchY;
                            // Only the vertical test subtracts scrollY. The horizontal test uses
                            // boxX directly. Both edges are inclusive.
                            int hitTop = boxY - touchState.scrollY;
                            if (touchY >= hitTop && touchY <= hitTop + boxHeight) {
                                pressed = true;
                            } else {
                                pressed = false;
                            }
                        } else {
                            pressed = false;
                        }
                    } else {
                        pressed = false;
                    }
                    // Written on every drawn frame, so a touch outside the box clears an earlier
                    // press.
                    touchState.buttonPressed = pressed;
                    touchState.textPaint.setColor(0, 5251842);
                    // The last size arguments are 70% and 58% of the button; a 300 × 90 button
                    // gives 210 and 52.
                    GS60_Android_Main.game.drawTextButton("Play Now!", 70119, 50, buttonX, buttonY, buttonWidth, buttonHeight, buttonWidth * 7 / 10, buttonHeight * 58 / 100,
                            -buttonHeight / 100, true, true);
                } else {
                    // The id depends on ConnectionStatus.isConnected(), which is read separately
                    // here and for the invite button.
                    GS60_Android_Main.game.graphics.addHitArea(boxX, boxY, boxWidth, boxHeight, ConnectionStatus.isConnected() ? 70012 : 70011, 792);
                    GameState touchState = GS60_Android_Main.game;
                    boolean pressed;
                    if (touchState.touchActive) {
                        int touchX = touchState.touchX;
                        if (touchX >= boxX && touchX <= boxX + boxWidth) {
                            int touchY = touchState.touchY;
                            int hitTop = boxY - touchState.scrollY;
                            if (touchY >= hitTop && touchY <= hitTop + boxHeight) {
                                pressed = true;
                            } else {
                                pressed = false;
                            }
                        } else {
                            pressed = false;
                        }
                    } else {
                        pressed = false;
                    }
                    touchState.buttonPressed = pressed;
                    // The invite button is drawn at 90% of the computed button height.
                    drawInviteButton(buttonX, buttonY, buttonWidth, buttonHeight * 9 / 10, ConnectionStatus.isConnected() ? 70012 : 70011);
                }
                return topMargin * 2 + contentHeight;
            }
        }
        return 0;
    }

    /**
     * Returns the space used by the join banner, or 0 when showPrevious is set or no case applies.
     * With visible false it only measures.
     */
    public final int drawJoinBanner(int x, int y, int w, int mode, boolean visible) {
        StringBuffer buf = new StringBuffer(1024);
        if (!showPrevious) {
            TiledTexture shadow = avatarSprite;
            int shadowW = shadow.width;
            int shadowH = shadow.height;
            GameState game = GS60_Android_Main.game;
            int screenW = game.screenWidth;
            int screenH = game.screenHeight;
            int padUnits = layoutScale * 15;
            int padScaled = screenW < screenH
                    ? padUnits
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? game.height * 795 : game.height * 765) / 2)
                    : GeneralUtil.divideByScaled(game.height, 996, 2, padUnits);
            int scale = game.height;
            int padding = padScaled * scale / 2;
            int fontUnits = layoutScale * 45;
            int fontSize = (screenW < screenH
                    ? fontUnits / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : GeneralUtil.divideByScaled(scale, 996, 2, fontUnits)) * scale / 2;
            // Top margin is the scaled 25 (portrait) or 26 (landscape) units minus
            // bannerImageB.width * 12 / 90, then multiplied by height / 2.
            int topMargin = ((screenW < screenH
                    ? layoutScale * 25 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 26)) - bannerImageB.width * 12 / 90) * scale / 2;
            int top = y + topMargin;
            int doublePad = padding * 2;
            int boxWidth = w + doublePad;
            int buttonWidth = (screenW < screenH
                    ? layoutScale * 300
                    / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                    : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 300)) * scale / 2;
            int buttonScaled;
            if (screenW < screenH) {
                buttonScaled = layoutScale * 90 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2);
            } else {
                buttonScaled = GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 90);
            }
            int buttonHeight = buttonScaled * scale / 2;
            int boxX = x - padding;
            int boxY = top - padding;
            // Must start true, because the hit test below only ever clears it.
            boolean pressed = true;
            // In modes 1 and 2, column 0 with cellData below 1 shows a text-only box of 170 units.
            // It has no hit area and no button.
            if (mode == 2 || mode == 1) {
                int col = colIndex;
                if (col == 0) {
                    int played = baseScores[columnIndex][col];
                    pressed = true;
                    if (played < 1) {
                        int bodyHeight = (screenW < screenH
                                ? layoutScale * 170 / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795
                                : scale * 765) / 2) : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 170)) * scale / 2;
                        int boxHeight = bodyHeight + doublePad;
                        if (visible) {
                            game.graphics.alpha = 178;
                            int cornerW = shadowW / 3;
                            int cornerH = shadowH / 4;
                            game.searchDefault(shadow, boxX, boxY, boxWidth, boxHeight, shadowW, shadowH, cornerW, cornerH, 1, getPercentile(0));
                            GameState frontState = GS60_Android_Main.game;
                            frontState.graphics.alpha = 255;
                            frontState.searchDefault(bannerImageB, boxX, boxY, boxWidth, boxHeight, shadowW, shadowH, cornerW, cornerH, 1, getPercentile(0));
                            GS60_Android_Main.game.textPaint.setColor(0, 6765338);
                            buf.setLength(0);
                            buf.append("Play Klondike, Pyramid, and TriPeaks to add to your Daily 3 score!");
                            GameState textState = GS60_Android_Main.game;
                            int textW = textState.screenWidth;
                            int textH = textState.screenHeight;
                            int textFontScaled;
                            if (textW < textH) {
                                textFontScaled = layoutScale * 45 / (((textH > textW ? (textH << 14) / textW : (textW << 14) / textH) <= 22937
                                        ? textState.height * 795 : textState.height * 765) / 2);
                            } else {
                                int textFontUnits = layoutScale * 45;
                                textFontScaled = GeneralUtil.divideByScaled(textState.height, 996, 2, textFontUnits);
                            }
                            int textScale = textState.height;
                            int textFont = textFontScaled * textScale / 2;
                            // The text is 480 units wide in portrait and 620 in landscape.
                            int textWidth = (textW < textH
                                    ? layoutScale * 480 / (((textH > textW ? (textH << 14) / textW : (textW << 14) / textH) <= 22937
                                    ? textScale * 795 : textScale * 765) / 2) : GeneralUtil.divideByScaled(textScale, 996, 2, layoutScale * 620)) * textScale / 2;
                            String message = buf.toString();
                            int maxHeight = GS60_Android_Main.game.screenHeight;
                            int lineSpacing = -textFont >> 5;
                            int textHeight = textState.drawWrappedText(false, message, 0, 0, textWidth, maxHeight, lineSpacing, 0, 1, textFont);
                            GS60_Android_Main.game.drawWrappedText(true, buf.toString(), boxWidth / 2 + boxX, GeneralUtil.offsetQuotient(boxHeight, textHeight, 2, boxY), textWidth,
                                    GS60_Android_Main.game.screenHeight, lineSpacing, 0, 1, textFont);
                        }
                        // Computed whether or not anything was drawn, so the measure and draw
                        // passes return the same value.
                        int total = topMargin * 2 + bodyHeight;
                        return androidx.compose.ui.input.pointer.a_2.F(bannerImageB.width, 2, 90, total);
                    }
                }
            }
            // Only mode 1 shows "Join the Fun!". In mode 2 a non-positive score outside column 0
            // falls through to return 0 here.
            if (mode == 1) {
                int[] rowScores = baseScores[columnIndex];
                int col = colIndex;
                if (rowScores[col] <= 0 && col > 0) {
                    int lineGap = (screenW < screenH
                            ? layoutScale * 14
                            / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                            : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 14)) * scale / 2;
                    int rowGap = (screenW < screenH
                            ? layoutScale * 18
                            / (((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937 ? scale * 795 : scale * 765) / 2)
                            : GeneralUtil.divideByScaled(scale, 996, 2, layoutScale * 18)) * scale / 2;
                    int lineTrim = fontSize * 16 / 100;
                    // Title line plus button plus three row gaps, less the trims. fontSize 50,
                    // buttonHeight 90, rowGap 10, lineGap 8 and lineTrim 8 give 30 + 140 - 16 - 16
                    // = 138.
                    int contentHeight = rowGap * 3 + (fontSize + buttonHeight) - lineGap * 2 - lineTrim * 2;
                    int boxHeight = contentHeight + doublePad;
                    if (visible) {
                        game.graphics.alpha = 178;
                        int cornerW = shadowW / 3;
                        int cornerH = shadowH / 4;
                        game.searchDefault(shadow, boxX, boxY, boxWidth, boxHeight, shadowW, shadowH, cornerW, cornerH, 1, getPercentile(0));
                        GameState frontState = GS60_Android_Main.game;
                        frontState.graphics.alpha = 255;
                        frontState.searchDefault(bannerImageB, boxX, boxY, boxWidth, boxHeight, shadowW, shadowH, cornerW, cornerH, 1, getPercentile(0));
                        GS60_Android_Main.game.textPaint.setColor(0, 6765338);
                        GS60_Android_Main.game.graphics.addHitArea(boxX, boxY, boxWidth, boxHeight, 70118, 792);
                        GameState touchState = GS60_Android_Main.game;
                        // A touch outside the box, or no touch, clears pressed. Otherwise it stays
                        // true.
                        if (touchState.touchActive) {
                            int touchX = touchState.touchX;
                            if (touchX >= boxX && touchX <= boxX + boxWidth) {
                                int touchY = touchState.touchY;
                                int hitTop = boxY - touchState.scrollY;
                                if (touchY < hitTop || touchY > hitTop + boxHeight) {
                                    pressed = false;
                                }
                            } else {
                                pressed = false;
                            }
                        } else {
                            pressed = false;
                        }
                        touchState.buttonPressed = pressed;
                        TiledTexture actionButton = touchState.actionButton;
                        if (actionButton == null || !actionButton.loaded) {
                            if (actionButton == null) {
                                touchState.actionButton = new TiledTexture();
                            }
                            touchState.actionButton.loadFromPath("/m2_action_btn.png");
                        }
                        int titleY = top + rowGap - lineTrim;
                        GS60_Android_Main.game.drawCenteredTitle("Join the Fun!", boxX, titleY, boxWidth, fontSize, 1);
                        int buttonX = GeneralUtil.offsetQuotient(boxWidth, buttonWidth, 2, boxX);
                        GS60_Android_Main.game.textPaint.setColor(0, 5251842);
                        // The button sits one row gap below the title line, pulled up by the trim
                        // and one line gap. Its label is 85% of the button width.
                        GS60_Android_Main.game.drawTextButton("Play Now!", 70118, 50, buttonX, titleY + fontSize + rowGap - lineTrim - lineGap, buttonWidth, buttonHeight,
                                buttonWidth * 85 / 100, buttonHeight * 58 / 100, -buttonHeight / 100, true, true);
                    }
                    int total = topMargin * 2 + contentHeight;
                    return androidx.compose.ui.input.pointer.a_2.F(bannerImageB.width, 2, 90, total);
                }
            }
        }
        // No banner applies, so the banner takes no space.
        return 0;
    }

/**
 * Leaderboard screen. It draws the message panels and timer pill, switches tabs and modes, and
 * routes back navigation to the screen recorded in parentScreen.
 */

    public final int drawLeaderboardPanel(int x, int y, int width, int entryCount, int mode, boolean draw) {
        StringBuffer stringBuffer = new StringBuffer(1024);
        if (this.showPrevious) {
            GameState game = GS60_Android_Main.game;
            int screenWidth = game.screenWidth;
            int screenHeight = game.screenHeight;
            // Design units are converted to pixels differently on portrait and landscape screens.
            int paddingSteps;
            if (screenWidth < screenHeight) {
                int units = this.layoutScale * 16;
                // Aspect is the long side over the short side with 14 fractional bits, so 16384
                // means square. For 1080x1920 it is (1920 << 14) / 1080 = 29127, which is above
                // 22937, so the 765 factor applies.
                int aspect = screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight;
                int unitHeight = game.height;
                // Integer division truncates to whole steps. With height 20 the divisor is 20 *
                // 765 / 2 = 7650, so layoutScale 4000 gives 64000 / 7650 = 8 steps, and padding
                // becomes 8 * 20 / 2 = 80.
                paddingSteps = units / ((aspect <= 22937 ? unitHeight * 795 : unitHeight * 765) / 2);
            } else {
                int units = this.layoutScale * 16;
                paddingSteps = MathUtil.Interpolator.divideByScaled(game.height, 996, 2, units);
            }
            int padding = paddingSteps * game.height / 2;
            int panelImageWidth = this.avatarSprite.width;
            game.backgroundPainter.setColor(0, this.getPercentile(5));
            GameState layout = GS60_Android_Main.game;
            int layoutWidth = layout.screenWidth;
            int layoutHeight = layout.screenHeight;
            int textSizeSteps;
            if (layoutWidth < layoutHeight) {
                textSizeSteps = this.layoutScale * 45 / (((layoutHeight > layoutWidth ? (layoutHeight << 14) / layoutWidth : (layoutWidth << 14) / layoutHeight) <= 22937 ? layout.height * 795
                        : layout.height * 765) / 2);
            } else {
                int units = this.layoutScale * 45;
                textSizeSteps = MathUtil.Interpolator.divideByScaled(layout.height, 996, 2, units);
            }
            int layoutUnit = layout.height;
            int textSize = textSizeSteps * layoutUnit / 2;
            int textWidth = (layoutWidth < layoutHeight
                    ? this.layoutScale * 530
                    / (((layoutHeight > layoutWidth ? (layoutHeight << 14) / layoutWidth : (layoutWidth << 14) / layoutHeight) <= 22937 ? layoutUnit * 795 : layoutUnit * 765) / 2)
                    : MathUtil.Interpolator.divideByScaled(layoutUnit, 996, 2, this.layoutScale * 530)) * layoutUnit / 2;
            // Mode 0 shows a panel only on column 0. Any other column falls through and returns 0.
            if (mode == 0) {
                if (this.columnIndex == 0) {
                    // The shift floors a negative value, so textSize 40 gives -2 rather than -1.
                    // This slightly tightens the lines.
                    int lineSpacing = -textSize >> 5;
                    // This is a measuring pass with draw false. It uses the same width, spacing
                    // and size as the later drawing call, so the panel height fits the drawn text.
                    int textHeight = layout.drawMeasuredText(false, "Team leaderboard results are only available on the weekly tab.", 0, 0, textWidth,
                            layoutHeight, lineSpacing, 0, 1, textSize);
                    int left = x - padding;
                    int top = y - padding;
                    int textTop = panelImageWidth * 10 / 128 + textSize / 2;
                    int doublePadding = padding * 2;
                    int panelWidth = width + doublePadding;
                    int panelHeight = androidx.media3.common.a_2.h(textTop, 2, textHeight, doublePadding);
                    if (draw) {
                        TiledTexture background = this.avatarSprite;
                        int backgroundWidth = background.width;
                        int backgroundHeight = background.height;
                        // The background is drawn with 178 set. The value is put back to 255 right
                        // after, so the frame and text that follow are drawn with 255.
                        GS60_Android_Main.game.graphics.alpha = 178;
                        GS60_Android_Main.game.searchDefault(background, left, top, panelWidth, panelHeight, backgroundWidth, backgroundHeight, backgroundWidth / 3, backgroundHeight / 4, 1, this.getPercentile(0));
                        GS60_Android_Main.game.graphics.alpha = 255;
                        TiledTexture frame = this.bannerImageB;
                        int frameWidth = frame.width;
                        int frameHeight = frame.height;
                        GS60_Android_Main.game.searchDefault(frame, left, top, panelWidth, panelHeight, frameWidth, frameHeight, frameWidth / 3, frameHeight / 4, 1, this.getPercentile(0));
                        int centerX = width / 2 + x;
                        GS60_Android_Main.game.drawMeasuredText(true, "Team leaderboard results are only available on the weekly tab.", centerX,
                                textTop + padding + top, textWidth, GS60_Android_Main.game.screenHeight, lineSpacing, 0, 1, textSize);
                    }
                    // The height is returned even when draw is false, so a caller can measure
                    // first and draw later.
                    return panelHeight;
                }
            } else {
                if (!ConnectionStatus.isLoggedIn()) {
                    stringBuffer.setLength(0);
                    stringBuffer.append(mode == 2 ? "Log in to Facebook to compete with all your FRIENDS!"
                            : "Log in to Facebook to see how you stack up vs. the WORLD!");
                    String message = stringBuffer.toString();
                    int lineSpacing = -textSize >> 5;
                    int textHeight = GS60_Android_Main.game.drawMeasuredText(false, message, 0, 0, textWidth, GS60_Android_Main.game.screenHeight, lineSpacing, 0, 1, textSize);
                    int left = x - padding;
                    int top = y - padding;
                    GameState buttonLayout = GS60_Android_Main.game;
                    int buttonScreenWidth = buttonLayout.screenWidth;
                    int buttonScreenHeight = buttonLayout.screenHeight;
                    int buttonWidthSteps;
                    if (buttonScreenWidth < buttonScreenHeight) {
                        buttonWidthSteps = this.layoutScale * 300 / (((buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonLayout.height * 795
                                : buttonLayout.height * 765) / 2);
                    } else {
                        int units = this.layoutScale * 300;
                        buttonWidthSteps = MathUtil.Interpolator.divideByScaled(buttonLayout.height, 996, 2, units);
                    }
                    int buttonUnit = buttonLayout.height;
                    int buttonWidth = buttonWidthSteps * buttonUnit / 2;
                    int buttonHeight = (buttonScreenWidth < buttonScreenHeight
                            ? this.layoutScale * 90
                            / (((buttonScreenHeight > buttonScreenWidth ? (buttonScreenHeight << 14) / buttonScreenWidth : (buttonScreenWidth << 14) / buttonScreenHeight) <= 22937 ? buttonUnit * 795 : buttonUnit * 765) / 2)
                            : MathUtil.Interpolator.divideByScaled(buttonUnit, 996, 2, this.layoutScale * 90)) * buttonUnit / 2;
                    TiledTexture background = this.avatarSprite;
                    int backgroundWidth = background.width;
                    int textOffset = backgroundWidth * 5 / 128;
                    int gap = textSize / 3;
                    int textTop = textOffset + gap;
                    int panelWidth = padding * 2 + width;
                    int panelHeight = androidx.media3.common.a_2.h(textTop, 2, textHeight + buttonHeight + gap, padding);
                    if (draw) {
                        int backgroundHeight = background.height;
                        buttonLayout.graphics.alpha = 178;
                        buttonLayout.searchDefault(background, left, top, panelWidth, panelHeight, backgroundWidth, backgroundHeight, backgroundWidth / 3, backgroundHeight / 4, 1, this.getPercentile(0));
                        GS60_Android_Main.game.graphics.alpha = 255;
                        TiledTexture frame = this.bannerImageB;
                        int frameWidth = frame.width;
                        int frameHeight = frame.height;
                        GS60_Android_Main.game.searchDefault(frame, left, top, panelWidth, panelHeight, frameWidth, frameHeight, frameWidth / 3, frameHeight / 4, 1, this.getPercentile(0));
                        int centerX = width / 2 + x;
                        int textY = textTop + padding + top;
                        GS60_Android_Main.game.drawMeasuredText(true, stringBuffer.toString(), centerX, textY, textWidth, GS60_Android_Main.game.screenHeight, lineSpacing, 0, 1,
                                textSize);
                        int buttonX = MathUtil.Interpolator.offsetQuotient(width, buttonWidth, 2, x);
                        int buttonY = androidx.compose.animation.a_2.C(textHeight, gap, padding, textY);
                        // This branch is entered only when not logged in, so the id is normally
                        // 70011. onStep handles 70011 by opening the account dialog, or by showing
                        // the no-network message when offline.
                        this.drawInviteButton(buttonX, buttonY, buttonWidth, buttonHeight, ConnectionStatus.isLoggedIn() ? 70012 : 70011);
                    }
                    // Unlike the other panels, this one returns its height minus one padding.
                    return panelHeight - padding;
                }
                if (entryCount == 0) {
                    stringBuffer.setLength(0);
                    int period = this.columnIndex;
                    // columnIndex must be a valid index into boardHasScores. Column 0 is worded as
                    // tomorrow, and any other column as next week.
                    if (this.boardHasScores[period]) {
                        if (period == 0) {
                            stringBuffer.append(mode == 2
                                    ? "Come back tomorrow to see how your scores stack up against your friends."
                                    : "Come back tomorrow to see how your scores stack up against the world.");
                        } else {
                            stringBuffer.append(mode == 2
                                    ? "Come back next week to see how your scores stack up against your friends."
                                    : "Come back next week to see how your scores stack up against the world.");
                        }
                    } else if (period == 0) {
                        stringBuffer.append("Post a score and it'll show up here tomorrow.");
                    } else {
                        stringBuffer.append("Post a score and it'll show up here next week.");
                    }
                    String message = stringBuffer.toString();
                    int lineSpacing = -textSize >> 5;
                    int textHeight = GS60_Android_Main.game.drawMeasuredText(false, message, 0, 0, textWidth, GS60_Android_Main.game.screenHeight, lineSpacing, 0, 1, textSize);
                    int left = x - padding;
                    int top = y - padding;
                    int textOffset = panelImageWidth * 10 / 128;
                    int textTop = textSize / 2 + textOffset;
                    int doublePadding = padding * 2;
                    int panelWidth = width + doublePadding;
                    int panelHeight = androidx.media3.common.a_2.h(textTop, 2, textHeight, doublePadding);
                    if (draw) {
                        TiledTexture background = this.avatarSprite;
                        int backgroundWidth = background.width;
                        int backgroundHeight = background.height;
                        GS60_Android_Main.game.graphics.alpha = 178;
                        GS60_Android_Main.game.searchDefault(background, left, top, panelWidth, panelHeight, backgroundWidth, backgroundHeight, backgroundWidth / 3, backgroundHeight / 4, 1, this.getPercentile(0));
                        GS60_Android_Main.game.graphics.alpha = 255;
                        TiledTexture frame = this.bannerImageB;
                        int frameWidth = frame.width;
                        int frameHeight = frame.height;
                        GS60_Android_Main.game.searchDefault(frame, left, top, panelWidth, panelHeight, frameWidth, frameHeight, frameWidth / 3, frameHeight / 4, 1, this.getPercentile(0));
                        int centerX = width / 2 + x;
                        GS60_Android_Main.game.drawMeasuredText(true, stringBuffer.toString(), centerX, textTop + padding + top, textWidth, GS60_Android_Main.game.screenHeight,
                                lineSpacing, 0, 1, textSize);
                    }
                    return panelHeight;
                }
            }
        }
        // Returns 0 when showPrevious is off, or when a logged-in mode has entries. In that case
        // no panel is drawn.
        return 0;
    }

    @Override
    public final void onLoad() {
        this.animStartTime = (int)SystemClock.uptimeMillis();
        // Backdates the start by 4000 ms, and by a further 600 ms (logged in) or 700 ms (not)
        // while animating. For example, at uptime 100000, animating and logged in gives 95400.
        int start = this.animating ? ((int)SystemClock.uptimeMillis() - 4000 - (ConnectionStatus.isLoggedIn() ? 600 : 700)) : ((int)SystemClock.uptimeMillis() - 4000);
        this.animStartMillis = start;
        // -1 marks the timer as not yet started.
        this.animTimer = -1;
        this.animStep = 0;
    }

    public final void drawTimerPill(int seconds, int centerX, int y, int width, int height, boolean remaining) {
        StringBuffer stringBuffer = new StringBuffer(1024);
        // The texture is created once. Loading is retried on every call until it reports loaded.
        if (this.timerPill == null || !this.timerPill.loaded) {
            if (this.timerPill == null) {
                this.timerPill = new TiledTexture();
            }
            this.timerPill.loadFromPath("/m2_leaderboard_timer_pill.png");
        }
        stringBuffer.setLength(0);
        if (remaining) {
            LeaderboardScreen.appendDuration(seconds, stringBuffer, false);
            stringBuffer.append(" left");
        } else {
            LeaderboardScreen.appendDuration(seconds, stringBuffer, false);
            stringBuffer.append(" ago");
        }
        int left = centerX - width / 2;
        TiledTexture pill = this.timerPill;
        int pillWidth = pill.width;
        int pillHeight = pill.height;
        GS60_Android_Main.game.searchDefault(pill, left, y, width, height, pillWidth, pillHeight, pillWidth / 3, pillHeight / 2, 9,
                this.getPercentile(this.displayState == 0 && !this.showPrevious ? 32 : this.columnIndex == 0 ? 6 : 3));
        GS60_Android_Main.game.backgroundPainter.setColor(0, this.getPercentile(this.displayState == 0 && !this.showPrevious ? 0 : this.columnIndex == 0 ? 7 : 10));
        GS60_Android_Main.game.drawScaledText(stringBuffer.toString(), left, y, width, height, 1);
    }

    @Override
    public final void onProgress(int event) {
        if (event == 3) {
            return;
        }
        if (event == 1) {
            this.animating = false;
            InactiveAdBase current = GS60_Android_Main.game.currentScreen;
            // profileStore and badgeStore are opened from this screen with returnScreen set to
            // this. Resources are kept while either is showing, so returning does not need a
            // reload.
            if (current != GS60_Android_Main.game.profileStore && current != GS60_Android_Main.game.badgeStore) {
                this.releaseResources();
                GS60_Android_Main.game.connectionStatus.releasePictures();
            }
        }
    }

    public final void setMode(int mode, boolean immediate) {
        this.previousMode = this.currentMode;
        this.currentMode = mode;
        if (!immediate) {
            this.modeChangeTime = (int)SystemClock.uptimeMillis();
        } else {
            this.modeChangeTime = 0;
        }
    }

    @Override
    public final void onError(int event) {
        if (event == 2) {
            event = GS60_Android_Main.game.adsRemovedWidth;
        }
    }

    public final void activateView() {
        // Compares against profileStore.side before the next line overwrites it. Reversing the two
        // lines would always read as unchanged.
        int modeChanged = this.rateLimitStart != GS60_Android_Main.game.profileStore.side ? 1 : 0;
        GS60_Android_Main.game.profileStore.side = this.rateLimitStart;
        this.setMode(this.rateLimitStart, false);
        this.columnIndex = this.dragOffset;
        this.pageIndex = this.bestFriendRank;
        this.flingState = this.pendingIndex;
        this.dataDirty = true;
        this.lastOffset = 1;
        this.stateRestoreTime = (int)SystemClock.uptimeMillis();
        // Animations are reset only on a real mode change. Mode 1 starts on dragSource, mode 2 on
        // cacheRecord, and any other mode idles both.
        if (modeChanged != 0) {
            int activeMode = GS60_Android_Main.game.profileStore.side;
            if (activeMode == 1) {
                GS60_Android_Main.game.assets.setAnimation(this.dragSource, "start_play_forever");
                GS60_Android_Main.game.assets.setAnimation(this.cacheRecord, "idle");
                GS60_Android_Main.game.leaderboard.panelFlags = -1;
            } else if (activeMode == 2) {
                GS60_Android_Main.game.assets.setAnimation(this.cacheRecord, "start_play_forever");
                GS60_Android_Main.game.assets.setAnimation(this.dragSource, "idle");
                GS60_Android_Main.game.leaderboard.flingState = -1;
            } else {
                GS60_Android_Main.game.assets.setAnimation(this.cacheRecord, "idle");
                GS60_Android_Main.game.assets.setAnimation(this.dragSource, "idle");
            }
        }
    }

    @Override
    public final void onStep(int button) {
        if (button == 2) {
            button = GS60_Android_Main.game.focusedButtonId;
        }
        // While eventQueue2 is open it receives every button, and nothing below runs.
        if (GS60_Android_Main.game.eventQueue2.isOpen()) {
            if (GS60_Android_Main.game.eventQueue2.isOpen()) {
                GS60_Android_Main.game.eventQueue2.handleButton(button);
            }
            return;
        }
        // 90003 is treated exactly like the 70011 login button.
        if (button == 90003) {
            button = 70011;
        }
        if (button == 70000) {
            GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.backSound, 1);
            GS60_Android_Main.game.setPosition(5, 300, 1);
            if (this.parentScreen == null) {
                this.parentScreen = GS60_Android_Main.game.mainMenuScreen;
            }
            // leaveGame reads exitPopupShown, so it must run before the flag is cleared below.
            if (this.parentScreen == GS60_Android_Main.game.rules) {
                GS60_Android_Main.game.rules.leaveGame(this.exitPopupShown);
            }
            this.exitPopupShown = false;
            // A pending exit request on postGameScreen sends back to mainMenuScreen instead, and clears
            // the request.
            if (this.parentScreen == GS60_Android_Main.game.postGameScreen && GS60_Android_Main.game.postGameScreen.exitRequested) {
                GS60_Android_Main.game.postGameScreen.exitRequested = false;
                this.parentScreen = GS60_Android_Main.game.mainMenuScreen;
            }
            if (this.parentScreen == GS60_Android_Main.game.mainMenuScreen) {
                // Leaving to mainMenuScreen shows the exit popup unless ads are removed or getValue(7)
                // is 1.
                if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                    GS60_Android_Main.game.clock.showInterstitial("popup_exit", new CallbackAdapter(this, 12));
                } else {
                    GS60_Android_Main.game.setCanvas(this.parentScreen);
                }
            } else {
                GS60_Android_Main.game.setCanvas(this.parentScreen);
            }
            // A remembered hint slot is handed to badgeStore once, then reset to -1.
            if (this.parentScreen == GS60_Android_Main.game.badgeStore && this.hintSlot != -1) {
                GS60_Android_Main.game.badgeStore.selectedSlot = this.hintSlot;
                this.hintSlot = -1;
            }
            // Cleared so returnToMenu can record the next opener.
            this.parentScreen = null;
        } else if (button == 70002) {
            // Adding 16 modulo 17 steps back one board without going negative, so 0 wraps to 16.
            this.pageIndex = (this.pageIndex + 16) % 17;
        } else if (button == 70003) {
            this.pageIndex = (this.pageIndex + 1) % 17;
        } else if (button == 70011) {
            if (HttpRequest.networkState() == 0) {
                MainMenuScreen.showNoNetworkMessage();
            } else {
                GS60_Android_Main.game.accountX.show(10);
                GS60_Android_Main.game.accountX.closeAction = 3;
            }
        } else if (button == 70014) {
            // With elapsedSeconds 0, this backdates the weekly stamp by 180 s and requests a
            // reload instead of starting a match.
            if (this.elapsedSeconds != 0) {
                this.beginMatch(-1, 0);
            } else {
                this.weeklyStamp = (int)(System.currentTimeMillis() / 1000L) - 180;
                this.reloadPending = true;
                this.reloadRequested = true;
            }
        } else if (button != 70004 && button != 70005 && button != 70006) {
            if (button == 70120) {
                int now = (int)SystemClock.uptimeMillis();
                int start = this.animStartTime;
                // The first press within 2600 ms of animStartTime moves the start back 2600 ms. A
                // later press finishes the reward step and idles both animations.
                if (now - start < 2600) {
                    this.animStartTime = start - 2600;
                } else {
                    GS60_Android_Main.game.rewardStep = 2;
                    this.frameStartMillis = (int)SystemClock.uptimeMillis();
                    GS60_Android_Main.game.assets.setAnimation(this.dragSource, "idle");
                    GS60_Android_Main.game.assets.setAnimation(this.cacheRecord, "idle");
                    this.animTimer = -1;
                }
            } else if (button != 17400 && GS60_Android_Main.game.accountX.visibleState == 0) {
                if (button == 70018) {
                    GS60_Android_Main.game.soundPlayer.play(GS60_Android_Main.game.selectSound, 1);
                    GS60_Android_Main.game.setPosition(4, 300, 0);
                    GS60_Android_Main.game.dialogState.savedState = 7;
                    GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.dialogState);
                } else if (button == 70012) {
                    if (HttpRequest.networkState() == 0) {
                        MainMenuScreen.showNoNetworkMessage();
                    } else {
                        GS60_Android_Main.game.connectionStatus.invite();
                    }
                }
            } else {
                GS60_Android_Main.game.accountX.handleButton(button);
            }
        } else {
            this.showPrevious = false;
            GS60_Android_Main.game.setPosition(4, 300, 0);
            // 70004, 70005 and 70006 map to tabs 0, 1 and 2.
            int tab = button - 70004;
            if (tab == 0) {
                this.columnIndex = 1;
                this.pageIndex = 0;
                this.flingState = this.findTeamIndex(1, false);
                ConnectionStatus.isLoggedIn();
            } else if (tab == 1) {
                if (!ConnectionStatus.isLoggedIn()) {
                    if (HttpRequest.networkState() == 0) {
                        MainMenuScreen.showNoNetworkMessage();
                    } else {
                        GS60_Android_Main.game.accountX.show(10);
                        GS60_Android_Main.game.accountX.closeAction = 3;
                    }
                    // Returns before setMode, so a logged-out press leaves the mode and screen
                    // unchanged.
                    return;
                }
                this.worldStamp = (int)(System.currentTimeMillis() / 1000L) - 180;
                // 2 / 17 is 0 and 2 % 17 is 2, so this selects column 0, board 2.
                int period = this.columnIndex = 2 / 17;
                int board = this.pageIndex = 2 % 17;
                short best = this.fontGlyphs[period][board];
                // Only a positive stored value is used as an index. Zero or negative becomes -1.
                this.flingState = best > 0 ? (int)best : -1;
            } else if (tab == 2 && this.enabled2) {
                if (HttpRequest.networkState() == 0) {
                    this.actionPending = false;
                    this.dailyPending = true;
                    this.friendsReloadRequested = true;
                    this.dailyStamp = (int)(System.currentTimeMillis() / 1000L) - 180;
                }
                int period = this.columnIndex = 2 / 17;
                int board = this.pageIndex = 2 % 17;
                int best = this.altIndexes[period][board];
                this.flingState = best > 0 ? best : -1;
            }
            // An immediate switch records 0 instead of the current time.
            this.setMode(tab, true);
            this.dataDirty = true;
            this.pendingScore = 0;
            this.pendingBonus = 0;
            this.bitmasks[1] = 0;
            this.bitmasks[0] = 0;
            // Tab 0 opens badgeStore at slot 0. The other tabs open profileStore in that mode.
            // Both return to this screen.
            if (tab == 0) {
                GS60_Android_Main.game.badgeStore.backScreen = this;
                GS60_Android_Main.game.badgeStore.selectedSlot = 0;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.badgeStore);
            } else {
                GS60_Android_Main.game.profileStore.side = tab;
                GS60_Android_Main.game.profileStore.returnScreen = this;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.profileStore);
            }
        }
    }

    public final void returnToMenu() {
        GS60_Android_Main.game.setPosition(4, 300, 0);
        // The daily stamp is backdated by 180 s on every call, even when already on the
        // leaderboard.
        this.dailyStamp = (int)(System.currentTimeMillis() / 1000L) - 180;
        if (GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.leaderboard) {
            InactiveAdBase clipping_position = GS60_Android_Main.game.currentScreen;
            // Records the opener only if none is set yet. profileStore, badgeStore at slot 0 and
            // the leaderboard itself are never recorded, so the back button does not land on a
            // sub-screen of this one.
            if (clipping_position != GS60_Android_Main.game.profileStore && (clipping_position != GS60_Android_Main.game.badgeStore || GS60_Android_Main.game.badgeStore.selectedSlot != 0) && clipping_position != GS60_Android_Main.game.leaderboard && this.parentScreen == null) {
                this.parentScreen = clipping_position;
            }
            GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.leaderboard);
        }
    }

// Leaderboard screen: cycles through the boards and draws the first-run welcome panel on top.

    /**
     * Draws one frame. When logged in it cycles the boards; otherwise it plays the timed welcome
     * panel over a dimmed board. It then restores the layout mode and draws the shared overlays.
     */
    @Override
    public final void onStop()
    {
        GameState game = GS60_Android_Main.game;
        game.focusedButtonId = 0;
        LeaderboardScreen screen = game.leaderboardScreen;
        // Leaving is requested after long idling or an explicit close, but not while the game is
        // already exiting. 70000 is the same id the back button is drawn with below.
        if ((screen.idleTime > 74973184 || screen.closeRequested) && !game.exiting)
        {
            game.leavingLeaderboard = true;
            onStep(70000);
        }
        loadLeaderboardAnims();
        updateInactiveBreak();
        GS60_Android_Main.game.updateMenuBackground();
        // The saved layout mode is put back at the end of paint, after the welcome panel.
        int savedLayoutMode = GS60_Android_Main.game.applyLayoutMode(15, false);
        GS60_Android_Main.game.drawProfile(true, false);
        computeBoardLayout();
        // The button reads Home when the parent screen is mainMenuScreen.
        GS60_Android_Main.game.drawBackButton(70000, parentScreen == GS60_Android_Main.game.mainMenuScreen ? "Home" : "Back");
        GS60_Android_Main.game.focusedButtonId = 70000;
        // Boards cycle only once loginState is 2 or more and eventQueue2 is idle.
        if (GS60_Android_Main.game.loginState >= 2 && !GS60_Android_Main.game.eventQueue2.isActive())
        {
            int previousBoard = activeBoard;
            int switchDelay;
            // This sets how long the current board stays before the next. It is 4000 ms on the
            // last early board (6 with the renderer, 4 without), 5000 ms on 0 or -1, and 600 or
            // 700 ms on every other board.
            if (ConnectionStatus.isLoggedIn() && activeBoard == 6)
            {
                switchDelay = 4000;
            } else
            if (!ConnectionStatus.isLoggedIn() && activeBoard == 4)
            {
                switchDelay = 4000;
            } else
            if (activeBoard != 0 && activeBoard != -1)
            {
                switchDelay = ConnectionStatus.isLoggedIn() ? 600 : 700;
                if (16 < GS60_Android_Main.game.maxFps)
                    GS60_Android_Main.game.maxFps = 16;
            } else
            {
                switchDelay = 5000;
            }
            int currentTimeTick = (int)SystemClock.uptimeMillis();
            timerAInc = currentTimeTick;
            int sinceSwitch;
            // redoStack holds the tick of the last switch. When it is 0, the gap is taken as 0, so
            // no switch happens on this call.
            if (redoStack == 0)
                sinceSwitch = 0;
            else
                sinceSwitch = currentTimeTick - redoStack;
            // The tick is an int cut from uptimeMillis and can wrap. A negative gap restarts the
            // timing rather than being compared as a huge delay.
            if (sinceSwitch < 0)
            {
                redoStack = currentTimeTick;
                sinceSwitch = 0;
            }
            if (sinceSwitch > switchDelay)
            {
                redoStack = currentTimeTick;
                // Board order: -1 goes to 1, 0 jumps to 7, and any other board steps by one, with
                // 14 wrapping to 0. Because 0 always leads to 7, boards 1 to 6 are shown only
                // after a start from -1.
                if (activeBoard == -1)
                    activeBoard = 1;
                else
                if (activeBoard == 0)
                    activeBoard = 7;
                else
                    activeBoard = (activeBoard + 1) % 15;
                // Reaching board 7 or any later board clears onError.
                if (activeBoard >= 7)
                    onError = false;
                // Without the renderer, boards 5, 9 and 13 are skipped.
                if (!ConnectionStatus.isLoggedIn())
                {
                    if (activeBoard == 5)
                        activeBoard = 7;
                    else
                    if (activeBoard == 9)
                        activeBoard = 10;
                    else
                    if (activeBoard == 13)
                        activeBoard = 14;
                }
            }
            if (previousBoard != activeBoard)
            {
                // Entering board 7 sets badgeCount to -1, which the welcome panel treats as a
                // request to restart that counter.
                if (activeBoard == 7)
                    badgeCount = -1;
                // Boards 2 and 8 play dragSource, plus cacheRecord when the renderer is off. With
                // the renderer on, boards 4 and 9 play cacheRecord.
                if (activeBoard != 2 && activeBoard != 8)
                {
                    if (ConnectionStatus.isLoggedIn())
                    {
                        if (activeBoard == 4 || activeBoard == 9)
                            GS60_Android_Main.game.assets.play(cacheRecord, "start_play_1_time");
                    }
                } else
                {
                    GS60_Android_Main.game.assets.play(dragSource, "start_play_1_time");
                    if (!ConnectionStatus.isLoggedIn())
                        GS60_Android_Main.game.assets.play(cacheRecord, "start_play_1_time");
                }
            }
        }
        loadResources();
        if (GS60_Android_Main.game.leaderboardClockExpired())
            GS60_Android_Main.game.refreshClock();
        drawLeaderboard();

        AccountOverlay account = GS60_Android_Main.game.account;
        if (account.state != 0 && GS60_Android_Main.game.currentScreen == this)
            account.drawFrame5();

        drawCursor();
        // pageIndex holds the uptime tick at which the welcome panel started, and 0 means the
        // panel is off. The panel appears only while loginState is below 2, whereas the boards
        // above cycle only from 2 on.
        if (GS60_Android_Main.game.loginState < 2 && pageIndex != 0)
        {
            // Dim the board and slide the welcome panel in
            game = GS60_Android_Main.game;
            if (16 < game.maxFps)
                game.maxFps = 16;
            game.graphics.alpha = 192;
            game.clearColor = 0;
            // Draws the alpha-192 dim quad in layout mode 0 across the full screen, then restores
            // the previous mode.
            int temp = game.applyLayoutMode(0, false);
            GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
            GS60_Android_Main.game.applyLayoutMode(temp, true);
            game = GS60_Android_Main.game;
            SpriteRenderer graphics = game.graphics;
            graphics.alpha = 255;
            game.drawFlags = 0;
            graphics.clipAndQueue(0, 0, game.screenWidth, game.screenHeight, 70120, 24);
            int windowWidth = screenWidth2;
            // The panel is laid out in a space 1000 units wide, and this 14-bit fixed-point factor
            // (16384 = 1.0) scales it to screenWidth2 pixels. For screenWidth2 = 800 it is 800 *
            // 16384 / 1000 = 13107, about 0.8.
            int windowScale = (windowWidth << 14) / 1000;
            // This is the reverse factor, 1000 / screenWidth2 in the same format, so 20480 (1.25)
            // for 800. screenWidth2 must not be 0 here, or the integer division throws.
            int inverseScale = 16384000 / windowWidth;
            int elapsed = (int)SystemClock.uptimeMillis() - pageIndex;
            // A tick behind pageIndex, from int wrap or the clock going back, restarts the
            // animation at 0.
            if (elapsed < 0)
            {
                pageIndex = (int)SystemClock.uptimeMillis();
                elapsed = 0;
            }
            int slideDistance = screenWidth - originX;
            long inverseScaleLong = inverseScale;
            // Converts the pixel distance from originX to the right edge into panel units. For
            // example, 600 px with screenWidth2 = 800 gives 600 * 20480 >> 14 = 750.
            int slideOffset = (int)((slideDistance << 14) * inverseScaleLong >> 14) >> 14;
            int slideIn = GameState.easeValue(elapsed, 400, true);
            // Keeps maxFps at 16 or lower for the first 6100 ms, which runs past the last timed
            // step at 2600 ms.
            if (elapsed <= 6100)
            {
                if (16 < GS60_Android_Main.game.maxFps)
                    GS60_Android_Main.game.maxFps = 16;
            }
            GS60_Android_Main.game.graphics.pushMatrix();
            // Slides the panel in from the right. slideIn is used as a 14-bit fraction, so the
            // offset shrinks from slideOffset toward 0 over the first 400 ms; half way, 750
            // becomes 375.
            GS60_Android_Main.game.graphics.translate(slideOffset - ((int)((long)(slideOffset << 14) * slideIn >> 14) >> 14) << 14, 0);
            // Scales about the same top-centre point the 1000-unit window below is centred on, so
            // the window ends up screenWidth2 pixels wide at that spot.
            GS60_Android_Main.game.graphics.applyTransform(windowScale, windowScale, screenWidth2 / 2 + originX << 14, originY2 << 14, 0);

            // Textures load on first use, and the load is retried each frame until loaded is set.
            if (welcomeWindowImage == null || !welcomeWindowImage.loaded)
            {
                if (welcomeWindowImage == null)
                    welcomeWindowImage = new TiledTexture();
                welcomeWindowImage.loadFromPath("/m2_leaderboard_welcome_window.png");
            }
            if (portraitWelcomeImage == null || !portraitWelcomeImage.loaded)
            {
                if (portraitWelcomeImage == null)
                    portraitWelcomeImage = new TiledTexture();
                portraitWelcomeImage.loadFromPath("/m2_leaderboard_welcome_window_portrait.png");
            }
            game = GS60_Android_Main.game;
            TiledTexture welcomeWindow;
            // Portrait is used only when the screen is strictly taller than wide, so a square
            // screen gets the landscape art.
            if (game.screenWidth < game.screenHeight)
                welcomeWindow = portraitWelcomeImage;
            else
                welcomeWindow = welcomeWindowImage;

            int windowImageWidth = welcomeWindow.width;
            int windowImageHeight = welcomeWindow.height;
            // Keeps the image's aspect ratio at the fixed 1000-unit width. For example, a 1200 x
            // 900 image gives a height of 750.
            int windowHeight = windowImageHeight * 1000 / windowImageWidth;
            int centerX = screenWidth2 / 2 + originX;
            int left = centerX - 500;
            int top = originY2;
            int windowX0 = left << 14;
            int windowY0 = top << 14;
            int windowX1 = centerX + 500 << 14;
            int windowY1 = top + windowHeight << 14;
            game.graphics.draw(welcomeWindow, windowX0, windowY0, windowX1, windowY0, windowX0, windowY1, windowX1, windowY1, 0, 0, windowImageWidth << 14, windowImageHeight << 14, 16777215);
            GS60_Android_Main.game.graphics.clipAndQueue(left, top, 1000, windowHeight, 70120, 280);

            if (welcomeBannerImage == null || !welcomeBannerImage.loaded)
            {
                if (welcomeBannerImage == null)
                    welcomeBannerImage = new TiledTexture();
                welcomeBannerImage.loadFromPath("/m2_leaderboard_welcome_banner.png");
            }

            TiledTexture welcomeBanner = welcomeBannerImage;
            int imageWidth = welcomeBanner.width;
            int imageHeight = welcomeBanner.height;

            game = GS60_Android_Main.game;
            boolean portrait = game.screenWidth < game.screenHeight;
            int yOffset = (portrait ? -192 : -212) + top;
            // The banner is 33 or 36 units wider than the window and starts 16 or 18 units to its
            // left, so it overhangs both sides.
            int xOffset = (portrait ? -18 : -16) + left;
            int width;
            if (portrait)
                width = 1036;
            else
                width = 1033;
            int bannerHeight = width * imageHeight / imageWidth;
            int bannerDrop = (int)((originY2 + yOffset + bannerHeight << 14) * inverseScaleLong >> 14) >> 14;
            // The banner waits for the slide to end at 400 ms, then drops from bannerDrop units
            // above into place over 350 ms.
            int bannerIn = GameState.easeValue(elapsed - 400, 350, true);

            GS60_Android_Main.game.graphics.pushMatrix();
            GS60_Android_Main.game.graphics.translate(0, ((int)((long)(bannerDrop << 14) * bannerIn >> 14) >> 14) - bannerDrop << 14);
            int bannerX0 = xOffset << 14;
            int bannerY0 = yOffset << 14;
            int bannerX1 = xOffset + width << 14;
            int bannerY1 = yOffset + bannerHeight << 14;
            GS60_Android_Main.game.graphics.draw(welcomeBannerImage, bannerX0, bannerY0, bannerX1, bannerY0, bannerX0, bannerY1, bannerX1, bannerY1, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
            GS60_Android_Main.game.graphics.popMatrix();

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int textCenterX = (portrait ? 615 : 601) + left;
            int iconX = left + (portrait ? 154 : 152);
            int teamFadeTime = elapsed - 1200;
            // Maps the 14-bit ease fraction onto alpha 0..255, since 4177920 is 255 << 14. Each
            // section has its own start: team at 1200 ms, world at 1700 ms, friends at 2200 ms,
            // and each fades in over 400 ms.
            int teamAlpha = (int)(GameState.easeValue(teamFadeTime, 400, true) * 4177920L >> 14) >> 14;
            GS60_Android_Main.game.graphics.alpha = teamAlpha;
            if (teamTitleImage == null || !teamTitleImage.loaded)
            {
                if (teamTitleImage == null)
                    teamTitleImage = new TiledTexture();
                teamTitleImage.loadFromPath("/m2_leaderboard_welcome_team_title.png");
            }
            TiledTexture teamTitle = teamTitleImage;
            int teamTitleImageWidth = teamTitle.width;
            int teamTitleImageHeight = teamTitle.height;
            game = GS60_Android_Main.game;
            int teamTitleWidth;
            if (game.screenWidth < game.screenHeight)
                teamTitleWidth = 356;
            else
                teamTitleWidth = 286;
            int teamTitleHeight = teamTitleWidth * teamTitleImageHeight / teamTitleImageWidth;
            int teamTitleY = top + 60;
            int teamTitleX = textCenterX - teamTitleWidth / 2;
            int teamX0 = teamTitleX << 14;
            int teamY0 = teamTitleY << 14;
            int teamX1 = teamTitleX + teamTitleWidth << 14;
            int teamY1 = teamTitleY + teamTitleHeight << 14;
            game.graphics.draw(teamTitle, teamX0, teamY0, teamX1, teamY0, teamX0, teamY1, teamX1, teamY1, 0, 0, teamTitleImageWidth << 14, teamTitleImageHeight << 14, 16777215);
            GS60_Android_Main.game.backgroundPainter.setColor(0, 7607309);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int textBoxY = top + (portrait ? 255 : 185);
            int textBoxWidth;
            if (portrait)
                textBoxWidth = 600;
            else
                textBoxWidth = 650;
            int textSize;
            if (portrait)
                textSize = 56;
            else
                textSize = 44;
            // Tighten the letter spacing once if the text runs too tall
            int textHeight = 0;
            int letterSpacing = 0;
            // A second pass runs only when the first measures 227 or taller. It tightens spacing
            // by a tenth of the size (-5 for 56, -4 for 44), and its height is kept even if it is
            // still too tall.
            for (int attempt = 0; attempt < 2; attempt++)
            {
                textHeight = GS60_Android_Main.game.measureScaledText(false, "Every win adds to your Team total! No login required!", textCenterX, textBoxY, textBoxWidth, GS60_Android_Main.game.screenHeight,
                        letterSpacing, 0, 1, textSize);
                if (textHeight < 227)
                    break;
                letterSpacing = -textSize / 10;
            }
            // Each text block is centred vertically on its y: the y passed in is raised by half
            // the measured height.
            GS60_Android_Main.game.measureScaledText(true, "Every win adds to your Team total! No login required!", textCenterX, textBoxY - textHeight / 2, textBoxWidth, GS60_Android_Main.game.screenHeight,
                    letterSpacing, 0, 1, textSize);

            int sinceReplay;
            if (checkTimerA != 0)
            {
                sinceReplay = (int)SystemClock.uptimeMillis() - checkTimerA;
            } else
            {
                // With no replay timer yet, the cycle count is held at 0.
                dailyResetTime = 0;
                sinceReplay = 0;
            }
            teamRevealed = elapsed >= 750;
            boolean wasTimeDelta = timeDelta;
            timeDelta = elapsed >= 2100;
            // Both sounds replay whenever a new 7500 ms cycle begins. dailyResetTime still holds
            // the old cycle here and is updated only after both checks, so both checks see the
            // change.
            if (!wasTimeDelta && timeDelta || dailyResetTime != sinceReplay / 7500)
                GS60_Android_Main.game.assets.play(dragSource, "start_play_1_time");
            boolean wasTabLabelView = tabLabelView;
            tabLabelView = elapsed >= 2600;
            if (!wasTabLabelView && tabLabelView || dailyResetTime != sinceReplay / 7500)
            {
                GS60_Android_Main.game.assets.play(cacheRecord, "start_play_1_time");
                // The cycles count from this sound. The first time it plays is at 2600 ms into the
                // panel.
                checkTimerA = (int)SystemClock.uptimeMillis();
            }
            int replayCycle = sinceReplay / 7500;
            // Every new cycle restarts the badge counter.
            if (dailyResetTime != replayCycle)
                badgeCount = 0;
            dailyResetTime = replayCycle;
            if (teamRevealed)
            {
                // A negative badgeCount holds the counter. Only -1 restarts it at 0, and only once
                // teamRevealed is set; after that it grows by elapsed2 each frame.
                if (badgeCount < 0)
                {
                    if (badgeCount == -1)
                        badgeCount = 0;
                } else
                {
                    badgeCount += GS60_Android_Main.game.elapsed2;
                }
            }
            if (timeDelta)
            {
                // errorTimer and tabView follow the same rule. While negative, each waits for its
                // threshold (2100 and 2600 ms) and then counts up by elapsed2.
                if (errorTimer < 0)
                {
                    if (elapsed >= 2100)
                        errorTimer = 0;
                } else
                {
                    errorTimer += GS60_Android_Main.game.elapsed2;
                }
            }
            if (tabLabelView)
            {
                if (tabView < 0)
                {
                    if (elapsed >= 2600)
                        tabView = 0;
                } else
                {
                    tabView += GS60_Android_Main.game.elapsed2;
                }
            }

            int flagIndex = loadTeamMenuIcon(GS60_Android_Main.game.curState);
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            TiledTexture flag = flagImages[flagIndex];
            // The flag is drawn 185 units wide (3031040 is 185 << 14), with its height taken from
            // the image's aspect. flagX = iconX - 92 centres it on iconX, which is also the scale
            // pivot.
            int flagHeight = 185 * flag.height / flag.width;
            int flagY = top + (portrait ? 135 : 75);
            int flagX = iconX - 92;
            int flagScale = GameState.easeValue(teamFadeTime, 400, true);
            GS60_Android_Main.game.graphics.applyTransform(flagScale, flagScale, iconX << 14, flagHeight / 2 + flagY << 14, 0);
            if (flagStrokeImage == null || !flagStrokeImage.loaded)
            {
                if (flagStrokeImage == null)
                    flagStrokeImage = new TiledTexture();
                flagStrokeImage.loadFromPath("/menu__flag_stroke_color.png");
            }

            GameState.drawLayeredSprite(flagImages[flagIndex], flagStrokeImage, flagX << 14, flagY << 14, 3031040, flagHeight << 14, 15117585, 65, badgeCount, 3500);
            graphics = GS60_Android_Main.game.graphics;
            graphics.alpha = 255;
            graphics.popMatrix();

            int worldFadeTime = elapsed - 1700;
            int worldAlpha = (int)(GameState.easeValue(worldFadeTime, 400, true) * 4177920L >> 14) >> 14;
            GS60_Android_Main.game.graphics.alpha = worldAlpha;
            if (worldTitleImage == null || !worldTitleImage.loaded)
            {
                if (worldTitleImage == null)
                    worldTitleImage = new TiledTexture();
                worldTitleImage.loadFromPath("/m2_leaderboard_welcome_world_title.png");
            }
            TiledTexture worldTitle = worldTitleImage;
            int worldTitleImageWidth = worldTitle.width;
            int worldTitleImageHeight = worldTitle.height;
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int worldTitleWidth;
            if (portrait)
                worldTitleWidth = 356;
            else
                worldTitleWidth = 279;
            int worldTitleHeight = worldTitleWidth * worldTitleImageHeight / worldTitleImageWidth;
            int worldTitleY = top + (portrait ? 400 : 264);
            int worldTitleX = textCenterX - worldTitleWidth / 2;
            int worldX0 = worldTitleX << 14;
            int worldY0 = worldTitleY << 14;
            int worldX1 = worldTitleX + worldTitleWidth << 14;
            int worldY1 = worldTitleY + worldTitleHeight << 14;
            game.graphics.draw(worldTitle, worldX0, worldY0, worldX1, worldY0, worldX0, worldY1, worldX1, worldY1, 0, 0, worldTitleImageWidth << 14, worldTitleImageHeight << 14, 16777215);
            GS60_Android_Main.game.backgroundPainter.setColor(0, 7607309);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int worldTextY = top + (portrait ? 602 : 392);
            int worldTextWidth = portrait ? 660 : 650;
            int worldTextSize = portrait ? 56 : 44;
            int worldTextHeight = game.measureScaledText(false, "How do you stack up against the best players in the world? Find out now!", textCenterX,
                    worldTextY, worldTextWidth, game.screenHeight, 0, 0, 1, worldTextSize);
            GS60_Android_Main.game.measureScaledText(true, "How do you stack up against the best players in the world? Find out now!", textCenterX,
                    worldTextY - worldTextHeight / 2, worldTextWidth, GS60_Android_Main.game.screenHeight, 0, 0, 1, worldTextSize);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int worldIconWidth;
            if (portrait)
                worldIconWidth = 179;
            else
                worldIconWidth = 141;
            int worldIconY = top + (portrait ? 541 : 355);
            int worldScale = GameState.easeValue(worldFadeTime, 400, true);
            GS60_Android_Main.game.graphics.applyTransform(worldScale, worldScale, worldIconWidth / 2 + iconX << 14, worldTitleHeight / 2 + worldIconY << 14, 0);
            drawSurfaceAlt(iconX, worldIconY, worldIconWidth, true);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.alpha = 255;

            int friendsFadeTime = elapsed - 2200;
            int friendsAlpha = (int)(GameState.easeValue(friendsFadeTime, 400, true) * 4177920L >> 14) >> 14;
            GS60_Android_Main.game.graphics.alpha = friendsAlpha;
            if (friendsTitleImage == null || !friendsTitleImage.loaded)
            {
                if (friendsTitleImage == null)
                    friendsTitleImage = new TiledTexture();
                friendsTitleImage.loadFromPath("/m2_leaderboard_welcome_friends_title.png");
            }
            TiledTexture friendsTitle = friendsTitleImage;
            int friendsTitleImageWidth = friendsTitle.width;
            int friendsTitleImageHeight = friendsTitle.height;
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int friendsTitleWidth;
            if (portrait)
                friendsTitleWidth = 356;
            else
                friendsTitleWidth = 279;
            int friendsTitleHeight = friendsTitleWidth * friendsTitleImageHeight / friendsTitleImageWidth;
            int friendsTitleY = top + (portrait ? 745 : 473);
            int friendsTitleX = textCenterX - friendsTitleWidth / 2;
            int friendsX0 = friendsTitleX << 14;
            int friendsY0 = friendsTitleY << 14;
            int friendsX1 = friendsTitleX + friendsTitleWidth << 14;
            int friendsY1 = friendsTitleY + friendsTitleHeight << 14;
            game.graphics.draw(friendsTitle, friendsX0, friendsY0, friendsX1, friendsY0, friendsX0, friendsY1, friendsX1, friendsY1, 0, 0, friendsTitleImageWidth << 14, friendsTitleImageHeight << 14, 16777215);

            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int friendsTextY = top + (portrait ? 915 : 600);
            int friendsTextWidth = portrait ? 660 : 620;
            int friendsTextSize = portrait ? 56 : 44;
            int friendsTextHeight = game.measureScaledText(false, "Compete with your friends to get the top score!", textCenterX, friendsTextY, friendsTextWidth, game.screenHeight, 0, 0, 1,
                    friendsTextSize);
            GS60_Android_Main.game.measureScaledText(true, "Compete with your friends to get the top score!", textCenterX, friendsTextY - friendsTextHeight / 2, friendsTextWidth, GS60_Android_Main.game.screenHeight, 0, 0,
                    1, friendsTextSize);
            if (friendsIconImage == null || !friendsIconImage.loaded)
            {
                if (friendsIconImage == null)
                    friendsIconImage = new TiledTexture();
                friendsIconImage.loadFromPath("/m2_leaderboard_welcome_friends_icon.png");
            }
            game = GS60_Android_Main.game;
            portrait = game.screenWidth < game.screenHeight;
            int friendsIconWidth = 141;
            if (portrait)
                friendsIconWidth = 172;
            TiledTexture friendsIcon = friendsIconImage;
            int friendsIconHeight = friendsIcon.height * friendsIconWidth / friendsIcon.width;
            int friendsIconY = top + (portrait ? 853 : 569);
            int friendsScale = GameState.easeValue(friendsFadeTime, 400, true);
            GS60_Android_Main.game.graphics.applyTransform(friendsScale, friendsScale, friendsIconWidth / 2 + iconX << 14, friendsIconHeight / 2 + friendsIconY << 14, 0);
            drawSurface(iconX, friendsIconY, friendsIconWidth, true);
            GS60_Android_Main.game.graphics.popMatrix();
            graphics = GS60_Android_Main.game.graphics;
            graphics.alpha = 255;
            graphics.popMatrix();

            // The button size follows the panel's pixel width. In landscape with screenWidth2 =
            // 800, it is 298 * 800 / 1000 = 238 wide and 105 * 800 / 1000 = 84 high.
            int buttonBase = originY2 + heightOffsetA + baseHeight;
            game = GS60_Android_Main.game;
            int buttonY = com.explorestack.protobuf.a_2.h(game.uiMetrics.scale, 8, 60, buttonBase);
            int panelWidth = screenWidth2;
            portrait = game.screenWidth < game.screenHeight;
            int buttonHeight = (portrait ? 146 : 105) * panelWidth / 1000;
            int buttonWidth = (portrait ? 437 : 298) * panelWidth / 1000;
            int buttonX = LayoutUtil.INSTANCE.centered(panelWidth, buttonWidth, 2, originX);
            game.backgroundPainter.setColor(0, 5251842);
            GS60_Android_Main.game.drawButton("Let's Go!", 70120, 50, buttonX, buttonY, buttonWidth, buttonHeight,
                    com.explorestack.protobuf.a_2.h(buttonHeight, 40, 100, buttonWidth), buttonHeight * 6 / 10, 0, true, true);
            GS60_Android_Main.game.graphics.popMatrix();
        }
        GS60_Android_Main.game.applyLayoutMode(savedLayoutMode, true);
        GS60_Android_Main.game.eventQueue2.draw();
        GS60_Android_Main.game.achievements.sendInviteRequests();
        GS60_Android_Main.game.drawOverlay();
        GS60_Android_Main.game.finishFrame();
    }

/**
 * Leaderboard arrays are indexed [scope][board], with 2 scopes and 17 boards, and team arrays are
 * indexed [team][member].
 */

    // Resolves numeric player ids to friend slots; unknown ids are queued in pendingIds.
    public final void resolveNameStrings(boolean friends) {
        // Nothing is resolved while the renderer is unavailable, and all flags keep their previous
        // values.
        if (ConnectionStatus.isAvailable()) {
            for (int scope = 0; scope < 2; scope++) {
                for (int board = 0; board < 17; board++) {
                    String[] pending = this.pendingIds;
                    if (friends) {
                        for (int entry = 0; entry < this.boardEntryCounts[scope][board]; entry++) {
                            String name = this.cachedPlayerNames[scope][board][entry];
                            // Only names longer than one character that start with a digit are
                            // looked up. Every other name, including null, is marked -1.
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.scoreFlags[scope][board][entry] = -1;
                            } else {
                                this.scoreFlags[scope][board][entry] = (short) GS60_Android_Main.game.connectionStatus.findFriend(name);
                                if (this.scoreFlags[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            // Names are matched with TextComparator(21), and a
                                            // null on either side counts as no match.
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            // A comparison that throws counts as no match, so the
                                            // name may be queued again.
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    // At most 511 ids are queued. Once the cap is reached, further
                                    // unknown ids are dropped for this pass.
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        for (int entry = 0; entry < this.friendCounts2[scope][board]; entry++) {
                            String name = this.altLabels[scope][board][entry];
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.altFlags[scope][board][entry] = -1;
                            } else {
                                this.altFlags[scope][board][entry] = (short) GS60_Android_Main.game.connectionStatus.findFriend(name);
                                if (this.altFlags[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        // Contributor names are indexed [team][member], with 5 members for each of
                        // highLevelLimit teams. This loop sits inside the scope and board loops,
                        // so it runs once per scope and board.
                        for (int team = 0; team < this.highLevelLimit; team++) {
                            for (int member = 0; member < 5; member++) {
                                String name = this.contribTextsAlt[team][member];
                                if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                    this.contribCodesAlt[team][member] = -1;
                                } else {
                                    this.contribCodesAlt[team][member] = (short) GS60_Android_Main.game.connectionStatus.findFriend(name);
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                    } else {
                        for (int entry = 0; entry < this.entryCounts2[scope][board]; entry++) {
                            String name = this.labelTexts[scope][board][entry];
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.idTable[scope][board][entry] = -1;
                            } else {
                                this.idTable[scope][board][entry] = (short) GS60_Android_Main.game.connectionStatus.findFriend(name);
                                if (this.idTable[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        for (int entry = 0; entry < this.altNameCounts[scope][board]; entry++) {
                            String name = this.altLabelTexts[scope][board][entry];
                            if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                this.altLabelFlags[scope][board][entry] = -1;
                            } else {
                                this.altLabelFlags[scope][board][entry] = (short) GS60_Android_Main.game.connectionStatus.findFriend(name);
                                if (this.altLabelFlags[scope][board][entry] < 0) {
                                    int slot = 0;
                                    while (slot < this.cacheSlot) {
                                        int match;
                                        try {
                                            match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextComparator(21)) != 0) ? -1 : 0;
                                        } catch (Exception e) {
                                            match = -1;
                                        }
                                        if (match == 0) {
                                            break;
                                        }
                                        slot++;
                                    }
                                    int count = this.cacheSlot;
                                    if (slot >= count && count < 511) {
                                        this.cacheSlot = count + 1;
                                        pending[count] = name;
                                    }
                                }
                            }
                        }
                        for (int team = 0; team < this.highLevelLimit; team++) {
                            for (int member = 0; member < 5; member++) {
                                String name = this.cachedNames[team][member];
                                if (name == null || name.length() <= 1 || name.charAt(0) < '0' || name.charAt(0) > '9') {
                                    this.cachedRanks[team][member] = -1;
                                } else {
                                    this.cachedRanks[team][member] = (short) GS60_Android_Main.game.connectionStatus.findFriend(name);
                                    if (this.cachedRanks[team][member] < 0) {
                                        int slot = 0;
                                        while (slot < this.cacheSlot) {
                                            int match;
                                            try {
                                                match = (pending[slot] == null || name == null || Objects.compare(pending[slot], name, new TextComparator(21)) != 0) ? -1 : 0;
                                            } catch (Exception e) {
                                                match = -1;
                                            }
                                            if (match == 0) {
                                                break;
                                            }
                                            slot++;
                                        }
                                        int count = this.cacheSlot;
                                        if (slot >= count && count < 511) {
                                            this.cacheSlot = count + 1;
                                            pending[count] = name;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds ids only when the friend list state is 1. With no friends, the key is still added with
     * an empty value.
     */
    public final void appendFriendList(StringBuffer stringBuffer) {
        if (GS60_Android_Main.game.connectionStatus.getFriendListState() == 1) {
            stringBuffer.append("&friend_list=");
            for (int i = 0; i < GS60_Android_Main.game.connectionStatus.getFriendCount(); i++) {
                if (i > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(GS60_Android_Main.game.connectionStatus.getFriendId(i));
            }
            // friend_sync is sent once for each time effectsEnabled is set, since the flag is
            // cleared here.
            if (this.effectsEnabled) {
                this.effectsEnabled = false;
                stringBuffer.append("&friend_sync=1");
            }
        }
    }

    @Override
    public final void onAction(int actionCode) {
        InactiveAdBase.ensureInactiveOutGame();
        // Action 1 resets timers and flags and restarts both idle animations. The music check
        // below runs for every action.
        if (actionCode == 1) {
            this.flashTimerB = -1;
            this.attackPeriod = -1;
            this.menuAlreadySent = false;
            this.autoPlay = false;
            this.dailyPending = false;
            loadLeaderboardAnims();
            GS60_Android_Main.game.assets.playAnimation(this.dragSource, "idle");
            GS60_Android_Main.game.assets.playAnimation(this.cacheRecord, "idle");
            this.attackCooldown = 0;
            this.lastOffset = 0;
            // animState becomes 6 only when no animation is running, and -1 otherwise.
            this.animState = !this.animating ? 6 : -1;
            this.animStartTime = 0;
            GS60_Android_Main.game.hasHint = true;
            this.focusIndex = -2;
        }
        // switch to the menu music unless it is already playing
        if (GS60_Android_Main.game.bestTime != 1) {
            GS60_Android_Main.game.soundPlayer.stopMusic();
            GS60_Android_Main.game.bestTime = 1;
            GS60_Android_Main.game.soundPlayer.playMusic("/menu_music");
        }
    }

    public final void appendTeamVersion(StringBuffer stringBuffer) {
        stringBuffer.append("&team_ver=");
        stringBuffer.append(this.teamVersion);
    }

    @Override
    public final void onResult(int status) {
        // Input goes to the first active handler: eventQueue2, then the account, then this screen.
        if (GS60_Android_Main.game.eventQueue2.isActive()) {
            GS60_Android_Main.game.eventQueue2.handleInput(status);
        } else if (GS60_Android_Main.game.account.mode != 0) {
            GS60_Android_Main.game.account.handleKeyEvent(status);
        } else {
            if (this.frameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 0 && this.selectedTeam > 0) {
                this.byteBuffer.handleTouch(status);
                if (this.byteBuffer.state != 0) {
                    return;
                }
            }
            // In this state touches never reach the panels below, even when byteBuffer left
            // touchState at 0.
            if (this.frameCounter == 0 && GS60_Android_Main.game.badgeStore.state == 0 && this.selectedTeam > 0) {
                return;
            }
            // With columnCount set, only animator2 receives touches. Otherwise both
            // completedStacks and animator do.
            if (this.columnCount != 0) {
                this.animator2.handleTouch(status);
            } else {
                this.completedStacks.handleTouch(status);
                this.animator.handleTouch(status);
            }
        }
    }

    /**
     * Ranks the scope 1 list with shared ranks for ties, so keys 900, 900, 800 give ranks 1, 1, 3.
     * If no entry has teamId, nothing is written. Because previousKey starts at -1, a first key of
     * -1 leaves rank 0.
     */
    public final void updateSortOrder(int teamId, boolean friends) {
        long previousKey = -1L;
        int rank = 0;
        int next;
        for (int index = 0; index < this.highLevelLimit; index = next) {
            next = index + 1;
            long key;
            if (friends) {
                long[] keys = this.friendRankAlt[1];
                key = keys[index];
                // tied entries share the rank of the first one
                if (previousKey != key) {
                    rank = next;
                }
                if (this.contributorTeamIds[1][index] == teamId) {
                    if (teamId == GS60_Android_Main.game.curState) {
                        this.bestIndex[1] = rank;
                        this.bestKey[1] = key;
                        this.bestCursor[1] = index;
                    }
                    if (teamId == this.selectedTeam) {
                        this.cursorKeys[0] = keys[index];
                        this.cursorIndex[0] = rank;
                    }
                    // Returning here means a team listed twice only ever uses its first position.
                    return;
                }
            } else {
                long[] keys = this.entryKeys[1];
                key = keys[index];
                if (previousKey != key) {
                    rank = next;
                }
                if (this.teamIds[1][index] == teamId) {
                    if (teamId == GS60_Android_Main.game.curState) {
                        this.entryCounts[1] = rank;
                        this.entryKeyCursor[1] = key;
                        this.entryCursors[1] = index;
                    }
                    if (teamId == this.selectedTeam) {
                        this.cursorKeys[1] = keys[index];
                        this.cursorIndex[1] = rank;
                    }
                    return;
                }
            }
            previousKey = key;
        }
    }

    /**
     * Up to and including time 0 the value passes through. From 300 on the target is returned. In
     * between, the value is lowered by lastOffset times an offset taken from screen height and
     * fixedSin.
     */
    public final int scaleScore(int time, int value, int target) {
        if (time > 0) {
            if (time < 300) {
                int offset = GS60_Android_Main.game.screenHeight - (GameState.fixedSin(time * 4096 / 300 + 4096) * GS60_Android_Main.game.screenHeight >> 14);
                value -= this.lastOffset * offset;
            } else {
                value = target;
            }
        }
        return value;
    }

    /**
     * Relies on updateSortOrder setting the cursor for curState. If curState is not listed, the
     * cursor from an earlier call is used unchanged.
     */
    public final void resortEntries(boolean friends) {
        updateSortOrder(GS60_Android_Main.game.curState, friends);
        // move the current team to the front of its group of tied entries
        if (friends) {
            int[] cursors = this.bestCursor;
            int index;
            for (index = cursors[1]; index > 0; index--) {
                long[] keys = this.friendRankAlt[1];
                int previous = index - 1;
                if (keys[previous] != keys[index]) {
                    break;
                }
                int[] ids = this.contributorTeamIds[1];
                int swap = ids[index];
                // Only ids move. The keys in the run are equal, so keys and ids stay aligned.
                ids[index] = ids[previous];
                ids[previous] = swap;
            }
            // The cursor now points at the front of the tied run.
            cursors[1] = index;
            return;
        }
        int[] cursors = this.entryCursors;
        int index;
        for (index = cursors[1]; index > 0; index--) {
            long[] keys = this.entryKeys[1];
            int previous = index - 1;
            if (keys[previous] != keys[index]) {
                break;
            }
            int[] ids = this.teamIds[1];
            int swap = ids[index];
            ids[index] = ids[previous];
            ids[previous] = swap;
        }
        cursors[1] = index;
    }

    /**
     * Returns 1 for first place, otherwise a percentage capped at 95. It falls back to scoreBucket
     * when the renderer is unavailable, when either rank is not positive, or when the board has no
     * entries.
     */
    public final int winProbability(int scope, int board) {
        int[][] ranks = this.cardRanks;
        int rank = ranks[scope][board];
        if (ConnectionStatus.isAvailable() && rank > 0) {
            int[][] ownRanks = this.counts;
            if (ownRanks[scope][board] > 0) {
                int entries = this.entryCounts2[scope][board];
                if (entries > 0) {
                    int last = entries - 1;
                    int[][][] values = this.glyphPixels;
                    int total = values[scope][board][last];
                    // entries tied with the last one extend the field size
                    for (int index = entries - 2; index >= 0; index--) {
                        int[] row = values[scope][board];
                        int value = row[index];
                        if (value <= 0 || value != row[last]) {
                            break;
                        }
                        total++;
                    }
                    // cardRanks is written back here, so the stored rank never stays below the
                    // tied count from the last entry.
                    if (rank < total) {
                        ranks[scope][board] = total;
                        rank = total;
                    }
                    if (rank == 1) {
                        return 1;
                    }
                    if (rank > 0) {
                        int ownRank = ownRanks[scope][board];
                        if (ownRank == 1) {
                            return 1;
                        }
                        int share = MathUtil.Interpolator.interpolate(rank, ownRank, 100, rank);
                        // share comes from the interpolator over rank and own rank. 100 minus
                        // share is rounded up to the next multiple of 5 when it is above 5, so 42
                        // gives 45 and 45 stays 45. A result of 5 or less is returned as it is,
                        // and anything above 95 falls through to 95.
                        int percent = 100 - share;
                        if (percent <= 95) {
                            return percent > 5 ? ((99 - share) / 5 + 1) * 5 : percent;
                        }
                    }
                    return 95;
                }
            }
        }
        return scoreBucket(scope, board, this.baseScores[scope][board]);
    }

    /**
     * Picks the first of the 23 thresholds the score reaches, or 22 if it reaches none. Buckets 0
     * to 4 become 1 to 5, and later buckets are mapped by a_2.i.
     */
    public final int scoreBucket(int scope, int board, int score) {
        int bucket = 0;
        while (true) {
            if (bucket >= 23) {
                bucket = 22;
                break;
            }
            if (score >= this.cardSuits[scope][board][bucket]) {
                break;
            }
            bucket++;
        }
        if (bucket < 5) {
            bucket++;
        } else {
            bucket = androidx.compose.animation.a_2.i(bucket, 5, 5, 10);
        }
        return bucket;
    }

    /**
     * Takes board before scope, yet indexes every array as [scope][board].
     */
    public final void removeEntry(int board, int scope) {
        short[][] glyphs = this.fontGlyphs;
        short previousIndex = glyphs[scope][board];
        this.counts[scope][board] = 0;
        glyphs[scope][board] = -1;
        int entries = this.entryCounts2[scope][board];
        if (entries > 0) {
            int lastValue = this.glyphPixels[scope][board][entries - 1];
            if (this.cardRanks[scope][board] < lastValue) {
                this.cardRanks[scope][board] = lastValue;
            }
        }
        int previousKey = -1;
        int rank = 0;
        int index = 0;
        while (index < this.entryCounts2[scope][board]) {
            int value = this.glyphPixels[scope][board][index];
            int key = this.cellData[scope][board][index];
            // rank is taken from the first entry of a run of equal keys, so tied players show the
            // same rank.
            if (key != previousKey) {
                rank = value;
            }
            // Only the first entry matching playerTag is used. With no match, the count stays 0
            // and the glyph index stays -1.
            if (Objects.compare(GS60_Android_Main.game.playerTag, this.labelTexts[scope][board][index], new TextComparator(21)) == 0) {
                this.counts[scope][board] = rank;
                glyphs[scope][board] = (short) index;
                break;
            }
            index++;
            previousKey = key;
        }
        if (this.frameCounter == 1) {
            int selectedScope = this.columnIndex;
            if (selectedScope == scope) {
                int selectedBoard = this.colIndex;
                // Only reacts when this board is the one on screen and the player's index changed.
                if (board == selectedBoard && previousIndex != glyphs[scope][board]) {
                    short current = glyphs[selectedScope][selectedBoard];
                    // Index 0 also gives -1, the same as no entry.
                    this.flingState = current > 0 ? (int) current : -1;
                    this.dataDirty = true;
                }
            }
        }
    }

    public final void beginMatch(int side, int scope) {
        this.showPrevious = true;
        this.dataDirty = true;
        this.pendingScore = 0;
        this.pendingBonus = 0;
        this.columnCount = 0;
        // When the profile screen is already current, only the flags above are reset.
        if (GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.profileStore) {
            GS60_Android_Main.game.badgeStore.state = 0;
            // From the rules screen with its menu open, the return goes to postGameScreen instead of
            // back to rules.
            if (GS60_Android_Main.game.currentScreen != GS60_Android_Main.game.rules || GS60_Android_Main.game.currentBoard == null || !GS60_Android_Main.game.currentBoard.visible) {
                GS60_Android_Main.game.profileStore.returnScreen = GS60_Android_Main.game.currentScreen;
            } else {
                GS60_Android_Main.game.profileStore.returnScreen = GS60_Android_Main.game.postGameScreen;
            }
            // A side of -1 picks the first scope that has scores and shows side 1. If the renderer
            // is unavailable or no scope has scores, it falls back to scope 1 on side 0.
            if (side == -1) {
                GS60_Android_Main.game.profileStore.side = -1;
                if (ConnectionStatus.isAvailable()) {
                    for (int index = 0; index < 2; index++) {
                        if (this.scoreCounts[index] > 0) {
                            this.columnIndex = index;
                            GS60_Android_Main.game.profileStore.side = 1;
                            break;
                        }
                    }
                }
            } else {
                GS60_Android_Main.game.profileStore.side = side;
                this.columnIndex = scope;
            }
            if (GS60_Android_Main.game.profileStore.side == -1) {
                this.columnIndex = 1;
                GS60_Android_Main.game.profileStore.side = 0;
            }
            setMode(GS60_Android_Main.game.profileStore.side, true);
            this.dataDirty = true;
            // Only side 0 starts on a team index, and side 1 starts with no selection.
            if (GS60_Android_Main.game.profileStore.side == 0) {
                this.flingState = findTeamIndex(this.columnIndex, true);
            } else {
                this.flingState = -1;
            }
            GS60_Android_Main.game.setPosition(4, 300, 0);
            GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.profileStore);
            ConnectionStatus.isAvailable();
            int finalSide = GS60_Android_Main.game.profileStore.side;
        }
    }

    /**
     * Same search as removeEntry over the cached board arrays, also taking board before scope.
     * With no match, the display score stays 0 and the ghost key stays -1.
     */
    public final void resetRank(int board, int scope) {
        this.playerDisplayScores[scope][board] = 0;
        this.ghostKeys[scope][board] = -1;
        int previousKey = -1;
        int rank = 0;
        int index = 0;
        while (index < this.boardEntryCounts[scope][board]) {
            int value = this.cachedPlayerRanks[scope][board][index];
            int key = this.cachedScoreValues[scope][board][index];
            // A new key starts a new rank, and entries sharing that key keep it.
            if (key != previousKey) {
                rank = value;
            }
            if (Objects.compare(GS60_Android_Main.game.playerTag, this.cachedPlayerNames[scope][board][index], new TextComparator(21)) == 0) {
                this.playerDisplayScores[scope][board] = rank;
                this.ghostKeys[scope][board] = (short) index;
                break;
            }
            index++;
            previousKey = key;
        }
    }

    /**
     * animsLoaded makes this load only once, however often onAction runs.
     */
    public final void loadLeaderboardAnims() {
        if (!this.animsLoaded) {
            GS60_Android_Main.game.assets.loadAnimation(12, "/leaderboard__worldwide_globe.anm");
            GS60_Android_Main.game.assets.loadAnimation(13, "/leaderboard__friends_bird.anm");
            this.dragSource = GS60_Android_Main.game.assets.getAnimation("leaderboard__worldwide_globe");
            this.cacheRecord = GS60_Android_Main.game.assets.getAnimation("leaderboard__friends_bird");
            this.animsLoaded = true;
        }
    }

    public final void appendTitle(StringBuffer stringBuffer, int mode, int board, boolean alternate) {
        if (mode == 0) {
            JSONObject jSONObject = this.teamData;
            // A team name is only read when teamData exists and curState is between 1 and
            // highLevelLimit. Otherwise a single space keeps the title non-empty.
            if (jSONObject == null || GS60_Android_Main.game.curState <= 0 || GS60_Android_Main.game.curState > this.highLevelLimit) {
                stringBuffer.append(" ");
                return;
            } else {
                stringBuffer.append((String) ((JSONArray) jSONObject.opt("TeamNames")).opt(GS60_Android_Main.game.curState));
                return;
            }
        }
        if (board == 0) {
            stringBuffer.append("Daily 3");
        } else if (board == 17) {
            stringBuffer.append("Weekly 3");
        } else {
            // Boards past 17 wrap around, so board 18 uses the same string as board 1: (18 - 1) %
            // 17 + 6 = 6, or 1005 when alternate.
            GS60_Android_Main.game.dealer.appendString(((board - 1) % 17) + (alternate ? 1005 : 6), stringBuffer);
        }
    }

    public final void loadNeighbors(int variant, int rivalIndex, String dataKey) {
        int rivalVariant;
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer indexBuffer = new StringBuffer(1024);
        StringBuffer scoreBuffer = new StringBuffer(1024);
        // List suffix: 'D' or 'W'
        if (variant == 0) {
            rivalVariant = 68;
        } else {
            rivalVariant = 87;
        }
        int startRival = rivalIndex == -1 ? 1 : rivalIndex;
        int endRival = rivalIndex == -1 ? 17 : rivalIndex;

        for (int currentRivalIndex = startRival; currentRivalIndex <= endRival; currentRivalIndex++) {
            keyBuffer.setLength(0);
            keyBuffer.append("neighbor_count_");
            keyBuffer.append((char) rivalVariant);
            keyBuffer.append(currentRivalIndex);
            String neighborCountTag = keyBuffer.toString();
            boolean needGhosts = entryCounts2[variant][currentRivalIndex - 1] < 10;

            scoreBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(scoreBuffer, neighborCountTag, dataKey)) {
                int entriesInList = GameState.parseIntOr(0, scoreBuffer);
                entriesInList = Math.min(entriesInList, Math.min(ghostCoords[0].length, Math.min(ghostCoords[1].length, ghostCoords[2].length)));
                if (currentRivalIndex == 1) {
                    keyBuffer.setLength(0);
                    keyBuffer.append("neighbor_ghost_");
                    keyBuffer.append((char) rivalVariant);
                    keyBuffer.append(currentRivalIndex);
                    String neighborGhostTag = keyBuffer.toString();
                    GS60_Android_Main.game.splitParts(neighborGhostTag, dataKey);
                    for (int entry = 0; entry < entriesInList; entry++) {
                        for (int i = 0; i < 3; i++) {
                            scoreBuffer.setLength(0);
                            GS60_Android_Main.game.appendPart((entry * 3) + i, scoreBuffer);
                            ghostCoords[i][entry] = GameState.parseIntOr(0, scoreBuffer);
                        }
                    }
                }
                keyBuffer.setLength(0);
                keyBuffer.append("neighbor_ldb_");
                keyBuffer.append((char) rivalVariant);
                keyBuffer.append(currentRivalIndex);
                String neighborLdbTag = keyBuffer.toString();
                GS60_Android_Main.game.splitParts(neighborLdbTag, dataKey);
                scoreBuffer.setLength(0);
                GS60_Android_Main.game.appendPart(0, scoreBuffer);
                int startingRank = GameState.parseIntOr(0, scoreBuffer);
                int listCapacity = Math.min(cellData[variant][currentRivalIndex - 1].length, Math.min(glyphPixels[variant][currentRivalIndex - 1].length, labelTexts[variant][currentRivalIndex - 1].length));
                if (currentRivalIndex == 1) {
                    for (int k = 0; k < 3; k++) {
                        listCapacity = Math.min(listCapacity, colorTable[variant][k].length);
                    }
                }
                for (int entry = 0; entry < entriesInList; entry++) {
                    indexBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart((entry * 2) + 1, indexBuffer);
                    String rivalName = indexBuffer.toString();
                    scoreBuffer.setLength(0);
                    GS60_Android_Main.game.appendPart((entry * 2) + 2, scoreBuffer);
                    int scoreVal = GameState.parseIntOr(0, scoreBuffer);
                    // An already listed entry with the same score is kept; with another score it is replaced
                    boolean unchanged = false;
                    for (int j = 0; j < entryCounts2[variant][currentRivalIndex - 1]; j++) {
                        boolean nameIsNumeric = labelTexts[variant][currentRivalIndex - 1][j] != null && labelTexts[variant][currentRivalIndex - 1][j].length() > 1 && labelTexts[variant][currentRivalIndex - 1][j].charAt(0) >= '0' && labelTexts[variant][currentRivalIndex - 1][j].charAt(0) <= '9';
                        if (nameIsNumeric && GS60_Android_Main.game.playerTag != null && Objects.compare(rivalName, labelTexts[variant][currentRivalIndex - 1][j], new TextComparator(21)) == 0) {
                            if (cellData[variant][currentRivalIndex - 1][j] == scoreVal) {
                                unchanged = true;
                            } else {
                                removeEntry(j, variant, currentRivalIndex, false);
                            }
                            break;
                        }
                    }
                    if (unchanged) {
                        continue;
                    }
                    if (entryCounts2[variant][currentRivalIndex - 1] >= listCapacity) {
                        break;
                    }
                    int scoreRank = startingRank + entry;
                    int ghostCoord0 = ghostCoords[0][entry];
                    int ghostCoord1 = ghostCoords[1][entry];
                    int ghostCoord2 = ghostCoords[2][entry];
                    int scoreIndex;
                    boolean isHighScore = true;
                    for (scoreIndex = 0; scoreIndex < entryCounts2[variant][currentRivalIndex - 1]; scoreIndex++) {
                        if (scoreVal > cellData[variant][currentRivalIndex - 1][scoreIndex]) {
                            isHighScore = false;
                            break;
                        }
                    }
                    for (int j = entryCounts2[variant][currentRivalIndex - 1]; j > scoreIndex; j--) {
                        cellData[variant][currentRivalIndex - 1][j] = cellData[variant][currentRivalIndex - 1][j - 1];
                        glyphPixels[variant][currentRivalIndex - 1][j] = glyphPixels[variant][currentRivalIndex - 1][j - 1] + 1;
                        labelTexts[variant][currentRivalIndex - 1][j] = labelTexts[variant][currentRivalIndex - 1][j - 1];
                        if (currentRivalIndex == 1) {
                            colorTable[variant][0][j] = colorTable[variant][0][j - 1];
                            colorTable[variant][1][j] = colorTable[variant][1][j - 1];
                            colorTable[variant][2][j] = colorTable[variant][2][j - 1];
                        }
                    }
                    labelTexts[variant][currentRivalIndex - 1][scoreIndex] = rivalName;
                    cellData[variant][currentRivalIndex - 1][scoreIndex] = scoreVal;
                    entryCounts2[variant][currentRivalIndex - 1]++;
                    if (isHighScore) {
                        glyphPixels[variant][currentRivalIndex - 1][scoreIndex] = scoreRank;
                    } else {
                        glyphPixels[variant][currentRivalIndex - 1][scoreIndex] = scoreIndex + 1;
                    }
                    if (currentRivalIndex == 1) {
                        colorTable[variant][0][scoreIndex] = ghostCoord0;
                        colorTable[variant][1][scoreIndex] = ghostCoord1;
                        colorTable[variant][2][scoreIndex] = ghostCoord2;
                    }
                }
                if (needGhosts) {
                    for (int entry = 0; entry < entryCounts2[variant][currentRivalIndex - 1]; entry++) {
                        glyphPixels[variant][currentRivalIndex - 1][entry] = entry + 1;
                    }
                }
            }
            resetRank(currentRivalIndex - 1, variant);
            if (needGhosts) {
                int entryCount = entryCounts2[variant][currentRivalIndex - 1];

                // Sample scores at percentage positions of the list
                int entry = 0;
                while (entry < 23 && entry < entryCount) {
                    int rank = (entry < 5 ? entry : androidx.compose.animation.a_2.i(entry, 4, 5, 4)) * entryCount / 100;
                    cardSuits[variant][currentRivalIndex - 1][entry] = cellData[variant][currentRivalIndex - 1][rank];
                    entry++;
                }

                for (; entry < 23; entry++) {
                    int total = entryCounts2[variant][currentRivalIndex - 1];
                    if (total > 0) {
                        cardSuits[variant][currentRivalIndex - 1][entry] = cellData[variant][currentRivalIndex - 1][total - 1];
                    }
                }
            }

            if (counts[variant][currentRivalIndex - 1] >= 1) {
                cardFaceUp[variant][currentRivalIndex - 1] = winProbability(variant, currentRivalIndex - 1);
            }
        }
    }

    public final void drawCursor() {
        GameState game = GS60_Android_Main.game;
        if (game.currentScreen == this) {
            if (dragging || loaded2) {
                GameState.drawRotatingSprite(game.spinnerImage, leftMargin + innerWidth / 2 - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536 / 2, game.screenHeight / 2 - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536 / 2, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, 16777215);
            }
        } else if (active && dragging) {
            SystemClock.uptimeMillis();
            GameState.drawRotatingSprite(game.spinnerImage, game.boardTop + (game.boardHeight - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536) / 2, (game.screenHeight - (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536) / 2, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, (game.screenHeight > game.screenWidth ? game.screenWidth : game.screenHeight) * 128 / 1536, 16777215);
        }
    }

    public final void loadFriends(int variant, int rivalIndex, String dataKey, boolean sort) {
        int rivalVariant;
        StringBuffer keyBuffer = new StringBuffer(1024);
        StringBuffer indexBuffer = new StringBuffer(1024);
        StringBuffer scoreBuffer = new StringBuffer(1024);
        // List suffix: 'D' or 'W'
        if (variant == 0) {
            rivalVariant = 68;
        } else {
            rivalVariant = 87;
        }

        int startRival = rivalIndex == -1 ? 1 : rivalIndex;
        int endRival = rivalIndex == -1 ? 17 : rivalIndex;

        for (int currentRivalIndex = startRival; currentRivalIndex <= endRival; currentRivalIndex++) {
            keyBuffer.setLength(0);
            keyBuffer.append("real_friend_count_");
            keyBuffer.append((char) rivalVariant);
            keyBuffer.append(currentRivalIndex);
            String realFriendCountTag = keyBuffer.toString();
            if (sort) {
                friendCounts2[variant][currentRivalIndex - 1] = 0;
                rankTableD[variant][currentRivalIndex - 1] = 0;
            } else {
                altNameCounts[variant][currentRivalIndex - 1] = 0;
                friendCounts[variant][currentRivalIndex - 1] = 0;
            }

            scoreBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(scoreBuffer, realFriendCountTag, dataKey)) {
                if (sort) {
                    rankTableD[variant][currentRivalIndex - 1] = GameState.parseIntOr(0, scoreBuffer);
                } else {
                    friendCounts[variant][currentRivalIndex - 1] = GameState.parseIntOr(0, scoreBuffer);
                }
            }

            keyBuffer.setLength(0);
            keyBuffer.append("friend_count_");
            keyBuffer.append((char) rivalVariant);
            keyBuffer.append(currentRivalIndex);
            String friendCountTag = keyBuffer.toString();
            scoreBuffer.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(scoreBuffer, friendCountTag, dataKey)) {
                if (sort) {
                    friendCounts2[variant][currentRivalIndex - 1] = Math.max(0, GameState.parseIntOr(0, scoreBuffer));
                    altFlags[variant][currentRivalIndex - 1] = null;
                    altTimes[variant][currentRivalIndex - 1] = null;
                    altRankValues[variant][currentRivalIndex - 1] = null;
                    altLabels[variant][currentRivalIndex - 1] = new String[friendCounts2[variant][currentRivalIndex - 1]];

                    for (int i = 0; i < friendCounts2[variant][currentRivalIndex - 1]; i++) {
                        altLabels[variant][currentRivalIndex - 1][i] = null;
                    }

                    altFlags[variant][currentRivalIndex - 1] = new short[friendCounts2[variant][currentRivalIndex - 1]];
                    altTimes[variant][currentRivalIndex - 1] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                    altRankValues[variant][currentRivalIndex - 1] = new short[friendCounts2[variant][currentRivalIndex - 1]];
                    if (currentRivalIndex == 1) {
                        klondikeAltScores[variant][0] = null;
                        klondikeAltScores[variant][1] = null;
                        klondikeAltScores[variant][2] = null;
                        klondikeAltScores[variant][0] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                        klondikeAltScores[variant][1] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                        klondikeAltScores[variant][2] = new int[friendCounts2[variant][currentRivalIndex - 1]];
                    }
                } else {
                    altNameCounts[variant][currentRivalIndex - 1] = Math.max(0, GameState.parseIntOr(0, scoreBuffer));
                    altLabelFlags[variant][currentRivalIndex - 1] = null;
                    altScores[variant][currentRivalIndex - 1] = null;
                    altRanks[variant][currentRivalIndex - 1] = null;
                    altLabelTexts[variant][currentRivalIndex - 1] = new String[altNameCounts[variant][currentRivalIndex - 1]];

                    for (int i = 0; i < altNameCounts[variant][currentRivalIndex - 1]; i++) {
                        altLabelTexts[variant][currentRivalIndex - 1][i] = null;
                    }

                    altLabelFlags[variant][currentRivalIndex - 1] = new short[altNameCounts[variant][currentRivalIndex - 1]];
                    altScores[variant][currentRivalIndex - 1] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                    altRanks[variant][currentRivalIndex - 1] = new short[altNameCounts[variant][currentRivalIndex - 1]];
                    if (currentRivalIndex == 1) {
                        friendCoords[variant][0] = null;
                        friendCoords[variant][1] = null;
                        friendCoords[variant][2] = null;
                        friendCoords[variant][0] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                        friendCoords[variant][1] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                        friendCoords[variant][2] = new int[altNameCounts[variant][currentRivalIndex - 1]];
                    }
                }

                keyBuffer.setLength(0);
                keyBuffer.append("friend_score_");
                keyBuffer.append((char) rivalVariant);
                keyBuffer.append(currentRivalIndex);
                String friendScoreTag = keyBuffer.toString();
                if (sort) {
                    GS60_Android_Main.game.splitParts(friendScoreTag, dataKey);

                    for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                        indexBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3, indexBuffer);
                        altLabels[variant][currentRivalIndex - 1][entry] = indexBuffer.toString();
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 1, scoreBuffer);
                        altTimes[variant][currentRivalIndex - 1][entry] = GameState.parseIntOr(0, scoreBuffer);
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 2, scoreBuffer);
                        altRankValues[variant][currentRivalIndex - 1][entry] = (short) GameState.parseIntOr(0, scoreBuffer);
                    }

                    if (rankTableD[variant][currentRivalIndex - 1] == 0) {
                        rankTableD[variant][currentRivalIndex - 1] = friendCounts2[variant][currentRivalIndex - 1];
                    }
                } else {
                    GS60_Android_Main.game.splitParts(friendScoreTag, dataKey);

                    for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                        indexBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3, indexBuffer);
                        altLabelTexts[variant][currentRivalIndex - 1][entry] = indexBuffer.toString();
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 1, scoreBuffer);
                        altScores[variant][currentRivalIndex - 1][entry] = GameState.parseIntOr(0, scoreBuffer);
                        scoreBuffer.setLength(0);
                        GS60_Android_Main.game.appendPart(entry * 3 + 2, scoreBuffer);
                        altRanks[variant][currentRivalIndex - 1][entry] = (short) GameState.parseIntOr(0, scoreBuffer);
                    }

                    if (friendCounts[variant][currentRivalIndex - 1] == 0) {
                        friendCounts[variant][currentRivalIndex - 1] = altNameCounts[variant][currentRivalIndex - 1];
                    }
                }

                if (currentRivalIndex == 1) {
                    keyBuffer.setLength(0);
                    keyBuffer.append("friend_ghost_");
                    keyBuffer.append((char) rivalVariant);
                    keyBuffer.append(currentRivalIndex);
                    String friendGhostTag = keyBuffer.toString();
                    if (sort) {
                        GS60_Android_Main.game.splitParts(friendGhostTag, dataKey);

                        for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                            for (int i = 0; i < 3; i++) {
                                scoreBuffer.setLength(0);
                                GS60_Android_Main.game.appendPart(entry * 3 + i, scoreBuffer);
                                klondikeAltScores[variant][i][entry] = GameState.parseIntOr(0, scoreBuffer);
                            }
                        }
                    } else {
                        GS60_Android_Main.game.splitParts(friendGhostTag, dataKey);

                        for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                            for (int i = 0; i < 3; i++) {
                                scoreBuffer.setLength(0);
                                GS60_Android_Main.game.appendPart(entry * 3 + i, scoreBuffer);
                                friendCoords[variant][i][entry] = GameState.parseIntOr(0, scoreBuffer);
                            }
                        }
                    }
                }

                if (!sort) {
                    friendsChanged = true;
                }
            }

            if (sort) {
                bestScores3[variant][currentRivalIndex - 1] = 0;
                bestIndexes[variant][currentRivalIndex - 1] = 0;

                for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabels[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        bestIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }

                // Move the player's entry above others with the same score
                int index = bestIndexes[variant][currentRivalIndex - 1];

                while (index > 0 && altTimes[variant][currentRivalIndex - 1][index - 1] == altTimes[variant][currentRivalIndex - 1][index]) {
                    String tmpName = altLabels[variant][currentRivalIndex - 1][index];
                    altLabels[variant][currentRivalIndex - 1][index] = altLabels[variant][currentRivalIndex - 1][index - 1];
                    altLabels[variant][currentRivalIndex - 1][index - 1] = tmpName;
                    short tmp2 = altRankValues[variant][currentRivalIndex - 1][index];
                    altRankValues[variant][currentRivalIndex - 1][index] = altRankValues[variant][currentRivalIndex - 1][index - 1];
                    altRankValues[variant][currentRivalIndex - 1][index - 1] = tmp2;
                    if (currentRivalIndex == 1) {
                        int tmpG = klondikeAltScores[variant][0][index];
                        klondikeAltScores[variant][0][index] = klondikeAltScores[variant][0][index - 1];
                        klondikeAltScores[variant][0][index - 1] = tmpG;
                        tmpG = klondikeAltScores[variant][1][index];
                        klondikeAltScores[variant][1][index] = klondikeAltScores[variant][1][index - 1];
                        klondikeAltScores[variant][1][index - 1] = tmpG;
                        tmpG = klondikeAltScores[variant][2][index];
                        klondikeAltScores[variant][2][index] = klondikeAltScores[variant][2][index - 1];
                        klondikeAltScores[variant][2][index - 1] = tmpG;
                    }

                    --index;
                }

                for (int entry = 0; entry < friendCounts2[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabels[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        bestScores3[variant][currentRivalIndex - 1] = altRankValues[variant][currentRivalIndex - 1][entry];
                        bestIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }
            } else {
                friendCombos[variant][currentRivalIndex - 1] = 0;
                altIndexes[variant][currentRivalIndex - 1] = -1;

                for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabelTexts[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        altIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }

                // Move the player's entry above others with the same score
                int index = altIndexes[variant][currentRivalIndex - 1];

                while (index > 0 && altScores[variant][currentRivalIndex - 1][index - 1] == altScores[variant][currentRivalIndex - 1][index]) {
                    String tmpName = altLabelTexts[variant][currentRivalIndex - 1][index];
                    altLabelTexts[variant][currentRivalIndex - 1][index] = altLabelTexts[variant][currentRivalIndex - 1][index - 1];
                    altLabelTexts[variant][currentRivalIndex - 1][index - 1] = tmpName;
                    short tmp2 = altRanks[variant][currentRivalIndex - 1][index];
                    altRanks[variant][currentRivalIndex - 1][index] = altRanks[variant][currentRivalIndex - 1][index - 1];
                    altRanks[variant][currentRivalIndex - 1][index - 1] = tmp2;
                    if (currentRivalIndex == 1) {
                        int tmpG = friendCoords[variant][0][index];
                        friendCoords[variant][0][index] = friendCoords[variant][0][index - 1];
                        friendCoords[variant][0][index - 1] = tmpG;
                        tmpG = friendCoords[variant][1][index];
                        friendCoords[variant][1][index] = friendCoords[variant][1][index - 1];
                        friendCoords[variant][1][index - 1] = tmpG;
                        tmpG = friendCoords[variant][2][index];
                        friendCoords[variant][2][index] = friendCoords[variant][2][index - 1];
                        friendCoords[variant][2][index - 1] = tmpG;
                    }

                    --index;
                }

                for (int entry = 0; entry < altNameCounts[variant][currentRivalIndex - 1]; entry++) {
                    if (Objects.compare(GS60_Android_Main.game.playerTag, altLabelTexts[variant][currentRivalIndex - 1][entry], new TextComparator(21)) == 0) {
                        friendCombos[variant][currentRivalIndex - 1] = altRanks[variant][currentRivalIndex - 1][entry];
                        altIndexes[variant][currentRivalIndex - 1] = entry;
                        break;
                    }
                }
            }
        }

    }

/**
 * This screen draws the animated team details dialog.
 */

    public final void drawTeamDetails() {
        if (this.overlayMode == 0 && GS60_Android_Main.game.popup.state == 0 && columnCount > 0) {

            StringBuffer sb = new StringBuffer(1024);

            // flag5 makes the sheet load and layout creation run only once. Sheet slot 14 first
            // receives the generic file and then the tablet or phone variant.
            if (!flag5) {
                GS60_Android_Main.game.assets.loadSheet(14, "/team_details.anm");

                int mn = GS60_Android_Main.game.screenHeight;
                int mo = GS60_Android_Main.game.screenWidth;
                // This is the aspect ratio of the long side over the short side in Q14. The
                // threshold 22937 is about 1.40 times 16384. Example: 1024x768 gives 21845 and
                // loads the tablet sheet, while 1920x1080 gives 29127 and loads the phone sheet.
                int ratio = mn > mo
                        ? (mn << 14) / mo : (mo << 14) / mn;
                if (ratio <= 22937) {
                    GS60_Android_Main.game.assets.loadSheet(14, "/team_details_tablet.anm");
                } else {
                    GS60_Android_Main.game.assets.loadSheet(14, "/team_details_phone.anm");
                }

                // setup the root level assets
                allTimeBestLayout = GS60_Android_Main.game.assets
                        .create("team_details__all_time_best");
                buttonDown = GS60_Android_Main.game.assets
                        .create("team_details__score_by_game");
                firstRecord = GS60_Android_Main.game.assets
                        .create("team_details__team_score_and_fact");
                buttonLeft = GS60_Android_Main.game.assets
                        .create("team_details__team_totals_graph");
                buttonUp = GS60_Android_Main.game.assets
                        .create("team_details__top_contributors");

                GS60_Android_Main.game.assets.setAnimationByName(allTimeBestLayout, "display");
                GS60_Android_Main.game.assets.setAnimationByName(buttonDown, "display");
                GS60_Android_Main.game.assets.setAnimationByName(firstRecord, "display");
                GS60_Android_Main.game.assets.setAnimationByName(buttonLeft, "display");
                GS60_Android_Main.game.assets.setAnimationByName(buttonUp, "display");

                flag5 = true;
            }

            // make sure the sprites are loaded
            if ((frameOuter == null) || !frameOuter.loaded) {
                if (frameOuter == null) {
                    frameOuter = new TiledTexture();
                }
                frameOuter.loadFromPath("/m2_leaderboard_frame_white_outer.png");
            }

            if ((frameStroke == null) || !frameStroke.loaded) {
                if (frameStroke == null) {
                    frameStroke = new TiledTexture();
                }
                frameStroke.loadFromPath("/m2_leaderboard_frame_outline_stroke_color.png");
            }

            if ((frameFill == null) || !frameFill.loaded) {
                if (frameFill == null) {
                    frameFill = new TiledTexture();
                }
                frameFill.loadFromPath("/m2_leaderboard_frame_outline_fill_color.png");
            }

            if ((frameOuter == null) || !frameOuter.loaded) {
                if (frameOuter == null) {
                    frameOuter = new TiledTexture();
                }
                frameOuter.loadFromPath("/m2_leaderboard_frame_white_outer.png");
            }

            if ((outsideFillImage == null) || !outsideFillImage.loaded) {
                if (outsideFillImage == null) {
                    outsideFillImage = new TiledTexture();
                }
                outsideFillImage.loadFromPath("/m2_window_outside_fill_color.png");
            }

            if ((highlightSprite == null) || !highlightSprite.loaded) {
                if (highlightSprite == null) {
                    highlightSprite = new TiledTexture();
                }
                highlightSprite.loadFromPath("/m2_window_outside_stroke_color.png");
            }

            if ((wallpaperPatternImage == null) || !wallpaperPatternImage.loaded) {
                if (wallpaperPatternImage == null) {
                    wallpaperPatternImage = new TiledTexture();
                }
                wallpaperPatternImage.loadFromPath("/m2_wallpaper_pattern_3.png");
            }

            // determine the zoom and alpha factor for the dialog
            long time = SystemClock.uptimeMillis();
            int intTime = (int) time;

            // Zero marks an animation that has not started, so the first frame takes the current
            // uptime as its base.
            if (animBaseTime == 0) {
                animBaseTime = intTime;
            }

            intTime = intTime - animBaseTime;

            // make sure intTime is not negative
            if (intTime < 0) {
                animBaseTime = (int) time;
                intTime = 0;
            }

            // setup the alpha factor
            int alpha;
            // During the first 150 ms the dim alpha ramps between 0 and 192, running backwards
            // when closing. Example: at 75 ms it is 96. maxFps is lowered to 16 whenever a higher
            // cap is set.
            if (intTime < ANIM_OPEN_MS) {
                alpha = intTime * 192 / ANIM_OPEN_MS;

                if (ANIM_MAX_FPS < GS60_Android_Main.game.maxFps) {
                    GS60_Android_Main.game.maxFps = ANIM_MAX_FPS;
                }

                if (closing) {
                    alpha = 192 - alpha;
                }
            } else if (closing) {
                alpha = 0;
            } else {
                alpha = 192;
            }

            draw:
            {
                // setup the scale factor
                int zoom;
                // The zoom is eased from 0 to ANIM_SCALE_BASE over 300 ms and reversed when
                // closing.
                if (intTime < ANIM_HOLD_MS) {
                    if (ANIM_MAX_FPS < GS60_Android_Main.game.maxFps) {
                        GS60_Android_Main.game.maxFps = ANIM_MAX_FPS;
                    }

                    zoom = GameState.easeValue(intTime, ANIM_HOLD_MS, true);

                    if (closing) {
                        zoom = ANIM_SCALE_BASE - zoom;
                    }
                } else {
                    // the closing animation has finished
                    if (closing) {
                        columnCount = 0;
                        break draw;
                    }
                    zoom = ANIM_SCALE_BASE;
                }

                // dim the screen behind the dialog
                GS60_Android_Main.game.graphics.alpha = alpha;
                GS60_Android_Main.game.clearColor = 0;
                int clearConfig = GS60_Android_Main.game.applyLayoutMode(0, false);

                GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth,
                        GS60_Android_Main.game.screenHeight);

                GS60_Android_Main.game.applyLayoutMode(clearConfig, true);

                int oldConfig = GS60_Android_Main.game.applyLayoutMode(28, false);

                GS60_Android_Main.game.graphics.alpha = 255;
                GS60_Android_Main.game.blendMode = 0;

                // setup the dialog position and size
                int width = GS60_Android_Main.game.screenWidth;
                int height = GS60_Android_Main.game.screenHeight;

                int baseWidth;
                // The dialog is about 0.92 of the screen width (1414/1537). On tall phones it is
                // 0.993 of the width instead.
                if ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937) {
                    baseWidth = width * 1414 / 1537;
                } else if (width < height) {
                    baseWidth = width * 993 / 1000;
                } else {
                    baseWidth = width * 1414 / 1537;
                }

                // limit the width in landscape mode
                int dialogWidth;
                // In wide landscape the dialog is limited to 1.2 times the screen height, so it
                // does not stretch across the whole width.
                if (width > height && (height > width ? (height << 14) / width : (width << 14) / height) > 22937) {
                    dialogWidth = height * 120 / 100;
                    if (baseWidth <= dialogWidth) {
                        dialogWidth = baseWidth;
                    }
                } else {
                    dialogWidth = baseWidth;
                }

                int scrollbarWidth = dialogWidth * 20 / 1414;

                int frameWidth;
                if ((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && width < height) {
                    frameWidth = dialogWidth * 931 / 1000;
                } else {
                    frameWidth = dialogWidth * 1302 / 1414;
                }

                int frameTop = (height > width ? (height << 14) / width : (width << 14) / height) > 22937 && width < height
                        ? dialogWidth * 212 / 1000
                        : dialogWidth * 192 / 1414;
                // The frame is centred horizontally inside the dialog.
                int frameLeft = (dialogWidth - frameWidth) / 2;
                // The pattern ((v << 14) * lastTouch >> 14) >> 14 scales v by lastTouch as a Q14
                // factor. Example: lastTouch 32768 doubles the border width.
                int frameBorder = (int) ((long) (frameStroke.width * 11 / 64 << 14) * GS60_Android_Main.game.lastTouch >> 14) >> 14;
                int contentPad = ((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && width < height
                        ? dialogWidth * 6 : dialogWidth * 12) / 1414;
                // The content width leaves room for both borders, three paddings and the
                // scrollbar.
                int contentWidth = frameWidth - frameBorder * 2 - contentPad * 3 - scrollbarWidth;
                int contentLeft = frameLeft + frameBorder + contentPad;
                int contentTop = frameTop + frameBorder + contentPad;

                // setup the detail layouts
                int factWidth = GS60_Android_Main.game.assets.getCoord(firstRecord, "Width", 0);
                int factHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, firstRecord, "Height", 0,
                        contentWidth, factWidth);
                int contributorsWidth = GS60_Android_Main.game.assets.getCoord(buttonUp, "Width", 0);
                int contributorsHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, buttonUp, "Height", 0,
                        contentWidth, contributorsWidth);
                int scoreByGameWidth = GS60_Android_Main.game.assets.getCoord(buttonDown, "Width", 0);
                int scoreByGameHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, buttonDown, "Height", 0,
                        contentWidth, scoreByGameWidth);
                int graphWidth = GS60_Android_Main.game.assets.getCoord(buttonLeft, "Width", 0);
                int graphHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, buttonLeft, "Height", 0,
                        contentWidth, graphWidth);
                int allTimeBestWidth = GS60_Android_Main.game.assets.getCoord(allTimeBestLayout, "Width", 0);
                int allTimeBestHeight = GeneralUtil.INSTANCE.hLookup(GS60_Android_Main.game.assets, allTimeBestLayout, "Height", 0,
                        contentWidth, allTimeBestWidth);

                AdManager clock = GS60_Android_Main.game.clock;
                // When clock.enabled3 is set, the scroll content starts with getMaxShows() extra
                // pixels. The scrollbar track is shortened by the same amount further down.
                int totalDetailH;
                if (clock.enabled3) {
                    totalDetailH = clock.getMaxShows();
                } else {
                    totalDetailH = 0;
                }

                // collect together the heights of the shown sections
                int sections = bonusLevel;
                if ((sections & 1) != 0) {         // team score and fact
                    totalDetailH += factHeight;
                }

                if ((sections & 2) != 0) {         // top contributors
                    totalDetailH += contributorsHeight;
                }

                if ((sections & 4) != 0) {         // score by game
                    totalDetailH += scoreByGameHeight;
                }

                if ((sections & 8) != 0) {         // team totals graph
                    totalDetailH += graphHeight;
                }

                if ((sections & 0x10) != 0) {      // all time best
                    totalDetailH += allTimeBestHeight;
                }

                int dialogX = (screenWidth - dialogWidth) / 2;
                int dialogY = dialogWidth * 49 / 1414;
                int dialogHeight = GS60_Android_Main.game.screenHeight + dialogY;
                int frameHeight = dialogHeight - contentTop;
                int scrollbarX = GeneralUtil.INSTANCE.sumOfFour(dialogX, contentLeft, contentWidth, contentPad)
                        + ((int) ((long) (frameStroke.width * 4 / 64 << 14) * GS60_Android_Main.game.lastTouch >> 14) >> 14)
                        - scrollbarWidth / 2;

                GS60_Android_Main.game.displayWidth = 74000;

                // zoom around the dialog center
                int centerX = dialogWidth / 2 + dialogX;
                int centerY = dialogHeight / 2 + dialogY;
                // The dialog zooms around its own centre. This transform stays active until the
                // final popMatrix before the layout mode is restored.
                GS60_Android_Main.game.graphics.applyTransform(zoom, zoom, centerX << 14, centerY << 14, 0);

                GS60_Android_Main.game.graphics.addHitRegion(0, 0, GS60_Android_Main.game.screenWidth,
                        GS60_Android_Main.game.screenHeight, 74000, 24);

                // determine if the touch is on the screen
                if (GS60_Android_Main.game.isActive &&
                        GS60_Android_Main.game.animStart >= 0 &&
                        GS60_Android_Main.game.animStart <= GS60_Android_Main.game.screenWidth &&
                        GS60_Android_Main.game.cacheMode >= 0 - GS60_Android_Main.game.viewOffsetY &&
                        GS60_Android_Main.game.cacheMode <= 0 - GS60_Android_Main.game.viewOffsetY
                                + GS60_Android_Main.game.screenHeight) {
                    GS60_Android_Main.game.isBusy = true;
                } else {
                    GS60_Android_Main.game.isBusy = false;
                }

                GS60_Android_Main.game.graphics.addHitRegion(dialogX, dialogY, dialogWidth, dialogHeight, 0, 24);

                // determine if the touch is inside the dialog
                if (GS60_Android_Main.game.isActive &&
                        GS60_Android_Main.game.animStart >= dialogX &&
                        GS60_Android_Main.game.animStart <= dialogX + dialogWidth &&
                        GS60_Android_Main.game.cacheMode >= dialogY - GS60_Android_Main.game.viewOffsetY &&
                        GS60_Android_Main.game.cacheMode <= dialogY - GS60_Android_Main.game.viewOffsetY + dialogHeight) {
                    GS60_Android_Main.game.isBusy = true;
                } else {
                    GS60_Android_Main.game.isBusy = false;
                }

                // draw the window background
                int fillWidth = outsideFillImage.width;
                int fillHeight = outsideFillImage.height;
                int sliceWidth = fillWidth / 3;
                int sliceHeight = fillHeight / 3;
                // Nine-slice stretching, with corners of one third of the source size each way,
                // scaled by lastTouch.
                GS60_Android_Main.game.drawStretched(outsideFillImage, dialogX, dialogY, dialogWidth, dialogHeight,
                        fillWidth, fillHeight, sliceWidth, sliceHeight, 1, 16773826,
                        GS60_Android_Main.game.lastTouch);

                // draw the pattern background
                int patternScaleX = (dialogWidth * 10 / 105 << 14) / wallpaperPatternImage.width;
                long patternScale = patternScaleX;
                // shadowInset is 12/90 of the fill image width, or 13/90 for images up to 90
                // pixels wide, scaled by lastTouch.
                int patternScaleY = (int) (14090L * patternScale >> 14);
                int shadowInsetFp = (fillWidth > 90 ? 12 : 13) * fillWidth / 90 << 14;
                int shadowInset = (int) ((long) shadowInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14;

                // The clip is inset on the left, right and top. The height is reduced by only one
                // inset, so the clip reaches the bottom edge.
                GS60_Android_Main.game.graphics.setClip(dialogX + shadowInset, dialogY + shadowInset,
                        dialogWidth - shadowInset * 2, dialogHeight - shadowInset, 1);

                int dialogXFp = dialogX << 14;
                int dialogYFp = dialogY << 14;
                // This transform is undone by the popMatrix after the pattern is drawn. Every
                // applyTransform here is paired with a popMatrix, so keep the count balanced when
                // adding drawing.
                GS60_Android_Main.game.graphics.applyTransform(patternScaleX, patternScaleY, dialogXFp, dialogYFp, 0);

                // 268435456 is 1 << 28, so dividing it by a Q14 scale gives the Q14 inverse.
                // Example: a scale of 8192 (0.5) gives 32768 (2.0). patternWidth is the dialog
                // width expressed in pattern space.
                long inverseScaleX = (int) (268435456L / patternScale);
                int patternWidth = (int) ((dialogWidth << 14) * inverseScaleX >> 14) >> 14;
                long dialogHeightFp = dialogHeight << 14;
                int patternHeight = (int) ((int) (268435456L / patternScaleY) * dialogHeightFp >> 14) >> 14;

                GS60_Android_Main.game.graphics.alpha = 8;
                int patternRightFp = dialogX + patternWidth << 14;
                int patternBottomFp = dialogY + patternHeight << 14;
                int patternWidthFp = patternWidth << 14;
                GS60_Android_Main.game.graphics.drawSpriteQuad(wallpaperPatternImage,
                        dialogXFp, dialogYFp,
                        patternRightFp, dialogYFp,
                        dialogXFp, patternBottomFp,
                        patternRightFp, patternBottomFp,
                        0, 0, patternWidthFp, patternHeight << 14, 3942428);

                GS60_Android_Main.game.graphics.alpha = 255;
                GS60_Android_Main.game.graphics.popMatrix();
                GS60_Android_Main.game.graphics.clearClip();

                // draw the window outline
                GS60_Android_Main.game.drawStretched(highlightSprite, dialogX, dialogY, dialogWidth, dialogHeight,
                        fillWidth, fillHeight, sliceWidth, sliceHeight, 1, 14716959,
                        GS60_Android_Main.game.lastTouch);

                int frameX = dialogX + frameLeft;
                int frameY = dialogY + frameTop;

                // set a new clipping rect to draw everything but the shadow
                int frameInsetFp = frameStroke.width * 10 / 64 << 14;
                int frameInset = (int) ((long) frameInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14;

                GS60_Android_Main.game.graphics.setClip(frameX + frameInset, frameY + frameInset,
                        frameWidth - frameInset * 2, frameHeight - frameInset, 1);

                GS60_Android_Main.game.clearColor = 2899566;
                GS60_Android_Main.game.drawQuad(frameX, frameY, frameWidth, frameHeight);

                // The board image uses the horizontal pattern scale on both axes, so its height in
                // pattern space comes from inverseScaleX.
                GS60_Android_Main.game.graphics.applyTransform(patternScaleX, patternScaleX, dialogXFp, dialogYFp, 0);

                int boardHeight = (int) (dialogHeightFp * inverseScaleX >> 14) >> 14;
                GS60_Android_Main.game.graphics.alpha = 220;
                int boardBottomFp = dialogY + boardHeight << 14;
                GS60_Android_Main.game.graphics.drawSpriteQuad(boardImage,
                        dialogXFp, dialogYFp,
                        patternRightFp, dialogYFp,
                        dialogXFp, boardBottomFp,
                        patternRightFp, boardBottomFp,
                        0, 0, patternWidthFp, boardHeight << 14, 1450822);

                GS60_Android_Main.game.graphics.alpha = 255;
                GS60_Android_Main.game.graphics.popMatrix();
                GS60_Android_Main.game.graphics.clearClip();

                // draw the frame
                int outerWidth = frameOuter.width;
                int outerHeight = frameOuter.height;
                GS60_Android_Main.game.drawStretched(frameOuter,
                        frameX, frameY, frameWidth, frameHeight,
                        outerWidth, outerHeight, outerWidth / 3, outerHeight / 3,
                        1, 16777215,
                        GS60_Android_Main.game.lastTouch);

                int strokeWidth = frameStroke.width;
                int strokeHeight = frameStroke.height;
                GS60_Android_Main.game.drawStretched(frameStroke,
                        frameX, frameY, frameWidth, frameHeight,
                        strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3,
                        1, 14716959,
                        GS60_Android_Main.game.lastTouch);

                int frameFillWidth = frameFill.width;
                int frameFillHeight = frameFill.height;
                GS60_Android_Main.game.drawStretched(frameFill,
                        frameX, frameY, frameWidth, frameHeight,
                        frameFillWidth, frameFillHeight, frameFillWidth / 3, frameFillHeight / 3,
                        1, 16761375,
                        GS60_Android_Main.game.lastTouch);

                // determine the scrollable list area
                long headerInsetFp = frameFillWidth * (frameFillWidth >= 128 ? 23 : 26) / 128 << 14;
                int uiScale = GS60_Android_Main.game.lastTouch;
                int listTop = ((int) (headerInsetFp * uiScale >> 14) >> 14) + frameY;
                int listHeight = GS60_Android_Main.game.screenHeight - listTop;

                // maxScroll is zero or negative, the negated number of pixels by which the
                // sections overflow the list. Later code uses "< 0" as the test for whether
                // scrolling is active.
                int maxScroll;
                if (totalDetailH <= listHeight) {
                    maxScroll = 0;
                } else {
                    maxScroll = -(totalDetailH - listHeight);
                }

                // Without a scrollbar, the list is shifted right by half of the padding, scrollbar
                // width and stroke share, which centres it. Scrolling state is reset so a later
                // overflow starts from the top.
                if (maxScroll == 0) {
                    contentLeft = (contentPad + scrollbarWidth
                            + ((int) ((long) (frameStroke.width * 2 / 64 << 14) * uiScale >> 14) >> 14)) / 2
                            + contentLeft;
                    dirty2 = false;
                    graphLevel = 0;
                }

                int listX = dialogX + contentLeft;

                // restart the scrolling, keeping the relative position if the sizes changed
                if (dirty2) {
                    dirty2 = false;

                    // If neither listHeight nor totalDetailH changed since the last scrolling
                    // frame, the old pixel offset graphLevel is reused. Otherwise the saved
                    // fraction is scaled to the new overflow: blockedCount 8192 with an overflow
                    // of 400 restarts at 200.
                    int position = lastGraphLevelKey == listHeight && lastGraphRankKey == totalDetailH
                            ? graphLevel
                            : (int) ((long) (blockedCount << 14) * (totalDetailH - listHeight) >> 14) >> 14;

                    byteBuffer.begin(72);
                    byteBuffer.setBounds(listX, listTop, contentWidth, listHeight);
                    byteBuffer.clampAxis(1, totalDetailH, position);
                }

                if (maxScroll < 0) {
                    lastGraphLevelKey = listHeight;
                    lastGraphRankKey = totalDetailH;

                    byteBuffer.advance(GS60_Android_Main.game.elapsed2);

                    graphLevel = byteBuffer.getPosition(1);
                }

                // blockedCount keeps the scroll position as a Q14 fraction of the overflow, so a
                // later restart can map it onto new sizes. Example: graphLevel 200 with
                // totalDetailH 1000 and listHeight 600 gives (200 << 14) / 400 = 8192, which is
                // one half. Without overflow it is 0.
                blockedCount = maxScroll < 0 ? (graphLevel << 14) / (totalDetailH - listHeight) : 0;

                long listInsetFp = outsideFillImage.width * 9 / 90 << 14;
                int listInset = (int) (listInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14;
                int scrollbarY = listTop + listInset;

                if (maxScroll < 0) {
                    int scrollbarHeight = listHeight - listInset * 2;
                    int clockHeight;
                    if (GS60_Android_Main.game.clock.enabled3) {
                        clockHeight = GS60_Android_Main.game.clock.getMaxShows();
                    } else {
                        clockHeight = 0;
                    }
                    int trackHeight = scrollbarHeight - clockHeight;

                    // The thumb is sized by the visible share of the content, listHeight *
                    // listHeight / totalDetailH. Example: listHeight 600 and totalDetailH 1000
                    // give maxScroll -400 and a thumb of 360. At graphLevel 200 the offset is (360
                    // - 600) * 200 / -400 = 120.
                    int thumbLength = listHeight * listHeight / (listHeight - maxScroll);
                    int thumbOffset = (thumbLength - listHeight) * graphLevel / maxScroll;

                    GS60_Android_Main.game.drawScrollbar(scrollbarX, scrollbarY,
                            trackHeight, thumbLength, thumbOffset,
                            scrollbarWidth,
                            11888932, 16114810);
                }

                // clip to the list area
                GS60_Android_Main.game.graphics.setClip(listX, listTop, contentWidth, listHeight, 1);

                // remember the on-screen list area at the current zoom
                long zoomScale = zoom;
                int scaledWidth = scaledViewWidth = (int) ((contentWidth << 14) * zoomScale >> 14) >> 14;
                scaledViewHeight = (int) ((listHeight << 14) * zoomScale >> 14) >> 14;
                scaledViewX = centerX - scaledWidth / 2;
                scaledViewY = centerY - ((int) ((centerY - listTop << 14) * zoomScale >> 14) >> 14);

                // Sections are laid out from the content top minus the scroll offset. They must be
                // drawn in the same bit order that was used to sum totalDetailH, or the scroll
                // range and the positions disagree.
                int sectionY = dialogY + contentTop - graphLevel;

                if ((bonusLevel & 1) != 0) {              // team score and fact
                    drawTeamInfo(listX, sectionY, contentWidth, factHeight);
                    sectionY += factHeight;
                }

                if ((bonusLevel & 2) != 0) {              // top contributors
                    drawWeekScores(listX, sectionY, contentWidth);
                    sectionY += contributorsHeight;
                }

                if ((bonusLevel & 4) != 0) {              // score by game
                    StringBuffer titleBuffer = new StringBuffer(1024);

                    // The section layout is scaled so its authored width fills contentWidth,
                    // anchored at the section's top centre.
                    int sectionScale = (contentWidth << 14)
                            / GS60_Android_Main.game.assets.getCoord(buttonDown, "Width", 0);
                    int sectionX = contentWidth / 2 + listX;

                    GS60_Android_Main.game.graphics.applyTransform(sectionScale, sectionScale,
                            sectionX << 14, sectionY << 14, 0);

                    GS60_Android_Main.game.assets.draw(buttonDown, sectionX, sectionY, 3);

                    int titleX = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 0) + sectionX;
                    int titleY = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 1) + sectionY;
                    int titleWidth = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 2);
                    int titleHeight = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Title_Textbox", 3);

                    GS60_Android_Main.game.backgroundPainter.setColor(0, 11490060);

                    // draw the team name
                    titleBuffer.setLength(0);
                    // columnCount doubles as the index into TeamNames. Zero means no dialog is
                    // shown.
                    titleBuffer.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(columnCount));

                    // Team names ending in 's' get only an apostrophe, as in "Giants' Favorite
                    // Games". Any other name gets "'s".
                    if (titleBuffer.charAt(titleBuffer.length() - 1) == 's') {
                        titleBuffer.append("' Favorite Games");
                    } else {
                        titleBuffer.append("'s Favorite Games");
                    }

                    int infoWidth = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 2);

                    GS60_Android_Main.game.drawScaledText(
                            titleBuffer.toString(),
                            androidx.compose.ui.input.pointer.a_2.F(infoWidth, 15, 60, titleX),
                            titleY,
                            com.explorestack.protobuf.a_2.h(infoWidth, 30, 60, titleWidth),
                            titleHeight, 1);

                    // draw each game preview and score
                    for (int slot = 0; slot < 3; slot++) {
                        byte gameId = flags[slot];
                        if (gameId >= 0) {
                            int coordIndex = slot * 4;
                            int previewX = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", coordIndex) + sectionX;
                            int yIndex = coordIndex + 1;
                            int previewY = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", yIndex) + sectionY;
                            int widthIndex = coordIndex + 2;
                            int previewWidth = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", widthIndex);
                            int heightIndex = coordIndex + 3;
                            int previewHeight = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Preview_Images", heightIndex);

                            GS60_Android_Main.game.drawGameButton(
                                    gameId,
                                    previewX,
                                    previewY,
                                    previewWidth,
                                    previewHeight,
                                    -1);

                            int scoreX = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", coordIndex) + sectionX;
                            int scoreY = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", yIndex) + sectionY;
                            int scoreWidth = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", widthIndex);
                            int scoreHeight = GS60_Android_Main.game.assets
                                    .getCoord(buttonDown, "Game_Score_Textboxes", heightIndex);

                            titleBuffer.setLength(0);
                            // teamInts holds the score for the same slot as flags.
                            appendScore(titleBuffer, teamInts[slot]);

                            GS60_Android_Main.game.backgroundPainter.setColor(0, 11490060);

                            GS60_Android_Main.game.drawScaledText(
                                    titleBuffer.toString(),
                                    scoreX,
                                    androidx.compose.ui.input.pointer.a_2.F(scoreHeight, 4, 116, scoreY),
                                    scoreWidth,
                                    scoreHeight,
                                    1);
                        }
                    }

                    // the info button
                    int infoX = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 0) + sectionX;
                    int infoY = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 1) + sectionY;
                    int infoHeight = GS60_Android_Main.game.assets
                            .getCoord(buttonDown, "Score_By_Game_Info_Button_Image", 3);

                    GS60_Android_Main.game
                            .drawRotatedBox(infoX, infoY, infoWidth, infoHeight,
                                    infoX, infoY, infoWidth, infoHeight,
                                    74004, 50, 0,
                                    0, GS60_Android_Main.game.screenWidth * 2, 0, GS60_Android_Main.game.screenHeight * 2,
                                    792);

                    // draw icon
                    if ((infoButtonImage2 == null) || !infoButtonImage2.loaded) {
                        if (infoButtonImage2 == null) {
                            infoButtonImage2 = new TiledTexture();
                        }
                        infoButtonImage2.loadFromPath("/info_icon_button.png");
                    }

                    int infoLeftFp = infoX << 14;
                    int infoTopFp = infoY << 14;
                    int infoRightFp = infoX + infoWidth << 14;
                    int infoBottomFp = infoY + infoHeight << 14;
                    GS60_Android_Main.game.graphics
                            .drawSpriteQuad(infoButtonImage2, infoLeftFp, infoTopFp,
                                    infoRightFp, infoTopFp,
                                    infoLeftFp, infoBottomFp,
                                    infoRightFp, infoBottomFp, 0, 0,
                                    infoButtonImage2.width << 14, infoButtonImage2.height << 14,
                                    16777215);

                    // The two pops must match the pushes made for this section. Do not remove one
                    // without the other.
                    GS60_Android_Main.game.graphics.popMatrix();

                    GS60_Android_Main.game.graphics.popMatrix();

                    sectionY += scoreByGameHeight;
                }

                if ((bonusLevel & 8) != 0) {              // team totals graph
                    drawTeamDetails(listX, sectionY, contentWidth);
                    sectionY += graphHeight;
                }

                if ((bonusLevel & 0x10) != 0) {           // all time best
                    drawTopScores(listX, sectionY, contentWidth);
                }

                GS60_Android_Main.game.graphics.clearClip();

                // draw the 'x' to close the dialog
                if ((backgroundImage == null) || !backgroundImage.loaded) {
                    if (backgroundImage == null) {
                        backgroundImage = new TiledTexture();
                    }
                    backgroundImage.loadFromPath("/m2_x2.png");
                }

                int screenH = GS60_Android_Main.game.screenHeight;
                int screenW = GS60_Android_Main.game.screenWidth;
                int closeSize;
                int closeX;
                int closeY;
                // On tall phones the close button sits inside the top right corner. Otherwise it
                // is centred on the corner inset, 12/90 of the outside fill width in from the
                // edge.
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937
                        && screenW < screenH) {
                    closeSize = dialogWidth * 105 / 1000;
                    closeX = dialogWidth * 987 / 1000 + dialogX - closeSize;
                    closeY = androidx.compose.ui.input.pointer.a_2.F(dialogWidth, 13, 1000, dialogY);
                } else {
                    closeSize = dialogWidth * 120 / 1000;
                    int outsideWidth = outsideFillImage.width;
                    int closeRight = com.explorestack.protobuf.a_2.h(outsideWidth, 12, 90, dialogX + dialogWidth);
                    int halfClose = closeSize / 2;
                    closeX = closeRight - halfClose;
                    closeY = outsideWidth * 12 / 90 + dialogY - halfClose;
                }

                // The distance from the close button to the dialog's right edge is kept clear on
                // both sides, which keeps the title centred and away from the button.
                int titleInset = dialogX + dialogWidth - closeX;

                GS60_Android_Main.game
                        .drawRotatedBox(closeX, closeY, closeSize, closeSize,
                                closeX, closeY, closeSize, closeSize,
                                74000, 50, closeSize / 3,
                                -screenW, screenW * 2, -screenH, screenH * 2,
                                280);

                // draw the 'X' icon
                int closeLeftFp = closeX << 14;
                int closeTopFp = closeY << 14;
                int closeRightFp = closeX + closeSize << 14;
                int closeBottomFp = closeY + closeSize << 14;
                GS60_Android_Main.game.graphics.drawSpriteQuad(backgroundImage, closeLeftFp, closeTopFp,
                        closeRightFp, closeTopFp, closeLeftFp,
                        closeBottomFp, closeRightFp, closeBottomFp,
                        0, 0, backgroundImage.width << 14, backgroundImage.height << 14, 16777215);

                GS60_Android_Main.game.graphics.popMatrix();

                // draw the title
                long titleInsetFp = outsideFillImage.width * 26 / 128 << 14;
                int titleAreaHeight = frameTop - ((int) (titleInsetFp * GS60_Android_Main.game.lastTouch >> 14) >> 14);

                int areaHeight = GS60_Android_Main.game.screenHeight;
                int areaWidth = GS60_Android_Main.game.screenWidth;
                // The title font is 55% of the title area on tall phones, 85% in other portrait
                // layouts and 90% in landscape.
                int titleFontHeight = ((areaHeight > areaWidth ? (areaHeight << 14) / areaWidth : (areaWidth << 14) / areaHeight) > 22937
                        && areaWidth < areaHeight
                        ? titleAreaHeight * 55
                        : (areaWidth < areaHeight ? 85 : 90) * titleAreaHeight) / 100;

                GS60_Android_Main.game.backgroundPainter.setColor(0, 11953179);

                int titleTextY = GeneralUtil.INSTANCE.offsetQuotient(titleAreaHeight, titleFontHeight, 2, frameY - titleAreaHeight);

                sb.setLength(0);
                sb.append((String) ((JSONArray) teamData.opt("TeamNames")).opt(columnCount));
                sb.append(" Stats");

                GS60_Android_Main.game.drawScaledText(sb.toString(), dialogX + titleInset, titleTextY,
                        dialogWidth - titleInset * 2, titleFontHeight, 1);

                // draw the tooltip
                if (index != 0) {
                    int boxWidth = frameWidth * 89 / 1401;

                    sb.setLength(0);
                    // Zero means no tooltip. Indexes 1 and 5 share the rank text, and 2 and 3
                    // share the login text. Each "\\" in the literals reaches drawTextSaved as a
                    // single backslash character.
                    switch (index) {
                        case 1:
                            sb.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                            break;
                        case 2:
                        case 3:
                            sb.append("Names and pictures are displayed for logged in users only.");
                            break;
                        case 4:
                            sb.append("Favorite Games are the three most won games for a given team.");
                            break;
                        case 5:
                            sb.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                            break;
                        case 6:
                            sb.append("The All-Time Best Team Score is the highest score a team has ever earned in a week and the rank that score achieved.");
                            break;
                        default:
                            break;
                    }

                    GS60_Android_Main.game.drawTextSaved(centerX, frameWidth, boxWidth,
                            74001, sb.toString(), 0, 0);
                }

                GS60_Android_Main.game.graphics.popMatrix();

                // end drawing the alpha
                GS60_Android_Main.game.applyLayoutMode(oldConfig, true);
            }

            if (GS60_Android_Main.game.clock.enabled3) {
                GS60_Android_Main.game.drawOverlay();
            }
        }
    }

/**
 * Leaderboard screen state: parses the server responses for team, score
 * and friend rank data and tracks the best slots shown in the summary.
 */

    public final void loadFriendRanks(int side, String body) {
        StringBuffer sbA = new StringBuffer(1024);
        StringBuffer sbB = new StringBuffer(1024);
        // Side 0 reads the "friend_rank_D" row and side 1 the "friend_rank_W" row.
        int rowChar = (side == 0) ? 'D' : 'W';
        if (!ConnectionStatus.isConnected()) return;
        // Only side 1 carries the total friend count.
        if (side == 1) {
            sbB.setLength(0);
            GS60_Android_Main.game.extractTagInto(sbB, "total_friend", body);
            totalFriendCount = GameState.parseIntOr(0, sbB);
        }
        sbA.setLength(0);
        String prefix = sbA.append("friend_rank_").append((char) rowChar).toString();
        // Each of the 17 rows is cleared first, so rows missing from the body stay 0.
        for (int row = 0; row < 17; row++) {
            friendRankValues[side][row]  = 0;
            friendCombos[side][row]      = 0;
            if (GS60_Android_Main.game.splitParts(prefix, body)) {
                sbB.setLength(0);
                // Parts come in pairs per row: the combo at row * 2, then the rank value at row *
                // 2 + 1.
                GS60_Android_Main.game.appendPart(row * 2, sbB);
                friendCombos[side][row]      = GameState.parseIntOr(0, sbB);
                sbB.setLength(0);
                GS60_Android_Main.game.appendPart(row * 2 + 1, sbB);
                friendRankValues[side][row]  = GameState.parseIntOr(0, sbB);
            }
            int val = friendRankValues[side][row];
            // The strict comparison keeps the earlier slot on ties. Callers reset bestRankIndex to
            // 0 before the first side.
            if (val > friendRankValues[bestRankIndex / 17][bestRankIndex % 17])
                bestRankIndex = side * 17 + row;
            // A rank of 1 counts only without a combo, while any rank above 1 counts.
            if (val > 1 || (val == 1 && friendCombos[side][row] == 0)) hasRankedFriend = true;
        }
    }

    /**
     * Refreshes the leaderboard state for the given action, or shows the
     * unavailable notice when the leaderboard is disabled.
     */
    public final void handleAction(int mode) {
        LeaderboardScreen sp = GS60_Android_Main.game.achievements;
        if (sp.elapsedStamp > 74973184 || sp.paused) {
            GS60_Android_Main.game.showLeaderboardUnavailable();
            return;
        }
        int nowMs = (int) (System.currentTimeMillis() / 1000L);
        // Times here are whole seconds since the epoch, held in an int.
        int dryStart = lastSyncTime;
        // Data older than five minutes (or a clock jump) counts as stale.
        if (dryStart != 0 && (nowMs - dryStart > 300 || nowMs - dryStart < 0)) {
            initialized = true;
            lastSyncTime = 0;
            // Stamped 300 seconds in the past.
            rateLimitStart = (int) (System.currentTimeMillis() / 1000L) - 300;
            hasSavedGame = false;
            dailyPending = true;
            ready = true;
        }
        gameWon = true;
        // 0xB4 is 180 seconds, so the stamp starts 180 seconds in the past.
        lastIntermediateTime = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
        pollLdbQueries();
        if (dragging) {
            active = true;
        }
        // Offline or no saved data: the account mode is set to 7 (offline) or 8 (no data) with
        // hintX = 1. On the next load, loadTeamData resets the mode and opens this screen.
        if (HttpRequest.networkState() == 0 || !hasSavedGame) {
            // Consumed by loadTeamData, which then returns to the menu once.
            canUndoFlag = true;
            if (!dragging) {
                if (HttpRequest.networkState() == 0) {
                    GS60_Android_Main.game.account.onModeChanged(7);
                    GS60_Android_Main.game.account.hintX = 1;
                } else {
                    GS60_Android_Main.game.account.onModeChanged(8);
                    GS60_Android_Main.game.account.hintX = 1;
                }
            }
        } else if (mode == 4) {
            tryAgainSelected = false;
            MenuScreen.finishTransition();
            GS60_Android_Main.game.saveGameSlot();
            GS60_Android_Main.game.rules.paused = true;
            tryAgainSelected = false;
            GS60_Android_Main.game.rules.hintTimestamp = (int) SystemClock.uptimeMillis();
            computeBestSlots();
        } else {
            // Mode 2 copies the badge store mode only while that store is the current screen.
            if (mode == 2 && GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.badgeStore)
                animFrame = GS60_Android_Main.game.badgeStore.mode;
            else if (mode == 3)
                tryAgainSelected = true;
            computeBestSlots();
            returnToMenu();
        }
    }

    public final void refreshTeamStatus(String body) {
        StringBuffer sb = new StringBuffer(1024);
        // Response parsing runs under lock. An early return inside the block still releases it.
        synchronized (lock) {
            loaded = false;
            // Kill status is read even when the leaderboard is disabled or offline.
            loadKillStatus(body);
            LeaderboardScreen sp = GS60_Android_Main.game.achievements;
            if (sp.elapsedStamp <= 74973184 && !sp.paused && ConnectionStatus.isConnected()) {
                updateTeamData(body);
                for (int s = 0; s < 2; s++) {
                    loadWorldData(s, -1, body, false);
                    loadPercentiles(s, body);
                    loadScores(s, body, false);
                    loadNeighbors(s, -1, body);
                }
                computeBestSlots();
                resolveNameStrings(false);
                sendInviteRequests();
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "team", body)) {
                    int teamState = GameState.parseIntOr(0, sb);
                    // A new nonzero team state re-sorts both tables.
                    if (teamState != 0 && GS60_Android_Main.game.curState != teamState) {
                        onScoreChanged(teamState);
                        resortEntries(false);
                        resortEntries(true);
                    }
                }
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "team_updated", body))
                    GS60_Android_Main.game.curStateOverflow = false;
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "sec_since_last_day", body)) {
                    dailyResetTime = GameState.parseIntOr(0, sb);
                }
                sb.setLength(0);
                if (GS60_Android_Main.game.extractTagInto(sb, "sec_since_last_week", body)) {
                    secSinceLastWeek = GameState.parseIntOr(0, sb);
                    // The week counter is stored with the second it arrived, so elapsed time can
                    // be measured from it.
                    weekTimerStart = (int) (System.currentTimeMillis() / 1000L);
                }
            }
            // Marked dirty only while the current data, not the previous period, is shown.
            if (!showPrevious) dataDirty = true;
        }
    }

    public final int loadTeamMenuIcon(int idx) {
        StringBuffer fb = new StringBuffer(1024);
        // Indexes above 126 fall back to icon 0, and the returned value is the index actually
        // used.
        if (idx > 126) idx = 0;
        fb.setLength(0);
        String fname = fb.append("menu__team_").append(idx).append(".png").toString();
        // The texture object is reused, and a load is retried while it is not marked loaded.
        if (flagImages[idx] == null || !flagImages[idx].loaded) {
            if (flagImages[idx] == null) flagImages[idx] = new TiledTexture();
            flagImages[idx].loadFromPath(fname);
        }
        return idx;
    }

    /**
     * Parses the full team data response: team, scores, friend ranks and reset timers.
     */
    public final void loadTeamData(String body) {
        StringBuffer sb = new StringBuffer(1024);
        synchronized (lock) {
            dragging = false;
            loadKillStatus(body);
            LeaderboardScreen sp = GS60_Android_Main.game.achievements;
            if (sp.elapsedStamp > 74973184 || sp.paused) return;
            updateTeamData(body);
            // Totals are reset before the per-side loops because loadFriendRanks compares and sets
            // against them.
            bestRankIndex = 0;
            lastTeamId = 0;
            teamCount = 0;
            totalFriendCount = 0;
            hasRankedFriend = false;
            for (int s = 0; s < 2; s++) {
                loadPercentiles(s, body);
                loadSideState(s, body);
                loadScores(s, body, false);
                loadFriendRanks(s, body);
            }
            loadAttackTops(body);
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "team", body)) {
                int teamState = GameState.parseIntOr(0, sb);
                if (teamState != 0 && GS60_Android_Main.game.curState != teamState)
                    onScoreChanged(teamState);
            }
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "team_updated", body))
                GS60_Android_Main.game.curStateOverflow = false;
            resortEntries(false);
            // Read after the resort so it matches the sorted table.
            teamCount = stateCounts[1];
            // handleAction treats data older than 300 seconds from this stamp as stale.
            lastSyncTime = (int) (System.currentTimeMillis() / 1000L);
            computeBestSlots();
            sb.setLength(0);
            // This stores the time to the next reset in the same fields refreshTeamStatus fills
            // with time since the last reset.
            if (GS60_Android_Main.game.extractTagInto(sb, "sec_to_next_day", body)) {
                dailyResetTime = GameState.parseIntOr(0, sb);
            }
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "sec_to_next_week", body)) {
                secSinceLastWeek = GameState.parseIntOr(0, sb);
                weekTimerStart = (int) (System.currentTimeMillis() / 1000L);
            }
            sb.setLength(0);
            if (GS60_Android_Main.game.extractTagInto(sb, "daily_score_counter", body)) {
                int cnt = GameState.parseIntOr(0, sb);
                if (cnt != contributorCount) animationsEnabled = true;
            }
            hasSavedGame = true;
            GameState gs = GS60_Android_Main.game;
            // Modes 7 and 8 come from handleAction. They are cleared once, and the screen switches
            // only when hintX was set.
            if (gs.account.state == 7 || gs.account.state == 8) {
                gs.account.state = 0;
                if (gs.account.hintX == 1) {
                    InactiveAdBase cur = gs.currentScreen;
                    // The first screen left is remembered as the parent and is not overwritten
                    // later.
                    if (cur != gs.achievements && cur != gs.profileStore && cur != gs.badgeStore) {
                        if (parentScreen == null) parentScreen = cur;
                        gs.setPosition(4, 300, 0);
                        GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.achievements);
                    }
                }
            }
            dailyPending = true;
            ready = true;
            gameWon = true;
            lastIntermediateTime = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
            if (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.postGameScreen)
                GS60_Android_Main.game.lastReportTime = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
            dirty = true;
            dailyStamp = (int) (System.currentTimeMillis() / 1000L) - 0xB4;
            if (canUndoFlag) {
                canUndoFlag = false;
                returnToMenu();
            }
        }
    }

    /**
     * Picks the best team and combo slots for the summary and flags
     * {@link #animating} when the pick differs from the previous one.
     */
    public final void computeBestSlots() {
        bestTeamSlot = -1;
        bestTeamValue = 100;
        bestComboSlot = -1;
        int bestValue = 100;
        int bestEntryCount = 9999;
        int bestCombo = 9999;
        // Each guard tests its sentinel, so the first side that qualifies wins and the later side
        // is never compared against it.
        for (int t = 0; t < 2; t++) {
            if (bestEntryCount == 9999) {
                int count = entryCounts[t];
                // A count of -1 means no entry, and a side counts only while its key cursor is
                // positive.
                if (count != -1 && count < bestEntryCount && entryKeyCursor[t] > 0L) {
                    bestEntryCount = count;
                }
            }
            // Only row 2 of each side is considered. 100 and 9999 are the "nothing found"
            // sentinels.
            if (bestValue == 100 && entryScores[t][2] > 0) {
                int value = cardFaceUp[t][2];
                if (value < bestValue) {
                    bestTeamSlot = t * 17 + 2;
                    bestTeamValue = value;
                    bestValue = value;
                }
            }
            if (bestCombo == 9999) {
                int combo = friendCombos[t][2];
                if (combo > 0 && combo < bestCombo) {
                    bestComboSlot = t * 17 + 2;
                    bestCombo = combo;
                }
            }
        }
        rankHidden = false;
        // With no qualifying slot, row 2 of side 0 is shown and the rank is hidden.
        if (bestTeamSlot == -1) {
            bestTeamSlot = 2;
            rankHidden = true;
        }
        if (bestComboSlot == -1) {
            bestComboSlot = 2;
            rankHidden = true;
        }
        int slotKey = this.slotKeyPacked;
        int slotPlusOne = bestTeamSlot + 1;
        int slotSide = bestTeamSlot / 17;
        // A change of slot zeroes lastBestValue, so any nonzero best value then differs and starts
        // the animation.
        if ((slotKey & 0xffff) != slotPlusOne || (slotKey >> 16 & 0xffff) != slotSide) {
            lastBestValue = 0;
        }
        int teamKey = this.teamKeyPacked;
        int rankKey = this.rankKeyPacked;
        // Keys are compared in 16-bit halves. The sentinels 9999 and slot + 1 (at most 34) fit in
        // them.
        if (lastBestValue != bestValue || (0xffff & rankKey >> 16) != bestCombo || (rankKey & 0xffff) != bestComboSlot + 1
                || GS60_Android_Main.game.curState != (teamKey & 0xffff)
                || (teamKey >> 16 & 0xffff) != bestEntryCount) {
            // Only ever set here, never cleared in this class.
            animating = true;
        }
        lastBestValue = bestValue;
        // Example: bestTeamSlot 19 stores side 1 and 20, giving (1 << 16) | 20 = 65556.
        this.slotKeyPacked = slotSide << 16 | slotPlusOne;
        this.teamKeyPacked = GS60_Android_Main.game.curState | bestEntryCount << 16;
        this.rankKeyPacked = bestComboSlot + 1 | bestCombo << 16;
    }

    /**
     * Returns the 1-based rank of the team on the given side, or 0 when it is not within the first
     * highLevelLimit entries.
     */
    public final int findRankIndex(int targetTeamId, int side, boolean useFriendTable) {
        /* competition ranking: entries with equal keys share the rank of the first of them */
        int rank = 0;
        long prev = -1L;
        for (int i = 0; i < highLevelLimit; i++) {
            long situationId = useFriendTable ? friendRankAlt[side][i] : entryKeys[side][i];
            // Rank moves only when the key changes. Keys 50, 50, 40 give ranks 1, 1, 3.
            if (situationId != prev) rank = i + 1;
            if ((targetTeamId == teamIds[side][i] && !useFriendTable)
                    || (targetTeamId == contributorTeamIds[side][i] && useFriendTable))
                return rank;
            prev = situationId;
        }
        return 0;
    }

    public final void refreshLastTeam(String body) {
        synchronized (lock) {
            active2 = false;
            loadKillStatus(body);
            LeaderboardScreen sp = GS60_Android_Main.game.achievements;
            if (sp.elapsedStamp > 74973184 || sp.paused) return;
            if (!ConnectionStatus.isConnected()) return;
            updateTeamData(body);
            // The own best slot decides which side gets world and neighbor data. topRow is the row
            // just after it.
            int worldIdx = bestTeamSlot / 17;
            int myRow = bestTeamSlot % 17;
            int topRow = myRow + 1;
            loadWorldData(worldIdx, topRow, body, false);
            for (int s = 0; s < 2; s++) {
                loadScores(s, body, false);
                if (s == worldIdx)
                    loadNeighbors(s, topRow, body);
                // Connection is rechecked per side, so friends load only while still connected.
                if (ConnectionStatus.isConnected())
                    loadFriends(s, -1, body, false);
                if (s == worldIdx)
                    removeEntry(myRow, s);
                for (int k = 0; k < 17; k++) {
                    // Win probability is recomputed only for rows with a positive score.
                    if (entryScores[s][k] > 0)
                        cardFaceUp[s][k] = winProbability(s, k);
                }
            }
            resolveNameStrings(false);
            sendInviteRequests();
            dailyPending = false;
        }
    }

    public final void loadFriendData(String tag) {
        StringBuffer strBuf = new StringBuffer(1024);
        StringBuffer strBuf2 = new StringBuffer(1024);
        this.updateTeamData(tag);
        synchronized (lock) {
            this.loadKillStatus(tag);

            GS60_Android_Main.game.extractTagInto(strBuf2, "blocked", tag);
            // Parsing goes ahead only when "blocked" is missing or not positive and deckType is
            // not positive.
            if (GS60_Android_Main.game.parseIntOr(0, strBuf2) <= 0 && GS60_Android_Main.game.deckType <= 0) {
                LeaderboardScreen board = GS60_Android_Main.game.achievements;
                // These checks read the shared achievements board, which need not be this
                // instance.
                if (board.elapsedStamp <= 74973184 && !board.paused) {
                    strBuf2.setLength(0);
                    GS60_Android_Main.game.extractTagInto(strBuf2, "score_post_time", tag);
                    int scoreVal = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                    // A missing or unparsable post time parses to 0 and queues nothing.
                    if (scoreVal != 0) {
                        // Drop the oldest entry when the queue is full
                        if (GS60_Android_Main.game.queueCount >= 8) {
                            // The queue holds 8 entries. At count 8, entries 1..7 move to 0..6 and
                            // the count drops to 7, so the new entry lands at index 7 and the
                            // count returns to 8.
                            for (int src = 1; src < GS60_Android_Main.game.queueCount; src++) {
                                GS60_Android_Main.game.oPairs[src - 1] = GS60_Android_Main.game.oPairs[src];
                                GS60_Android_Main.game.pPairs[src - 1] = GS60_Android_Main.game.pPairs[src];
                            }
                            GS60_Android_Main.game.queueCount--;
                        }
                        // oPairs and pPairs are parallel arrays and must always be written at the
                        // same index.
                        GS60_Android_Main.game.oPairs[GS60_Android_Main.game.queueCount] = scoreVal;
                        GS60_Android_Main.game.pPairs[GS60_Android_Main.game.queueCount] = GS60_Android_Main.game.score2;
                        GS60_Android_Main.game.queueCount++;
                    }

                    strBuf.setLength(0);
                    if (GS60_Android_Main.game.extractTagInto(strBuf, "daily_score_counter", tag)
                            && GS60_Android_Main.game.parseIntOr(0, strBuf) != contributorCount) {
                        animationsEnabled = true;
                    }

                    // This is reset once for both sides, so a friend found on either side keeps it
                    // true.
                    hasRankedFriend = false;
                    for (int side = 0; side < 2; side++) {
                        // selectedGame is 1-based, so filterParamA 0 selects game 1. Arrays are
                        // indexed with selectedGame - 1 across 17 columns.
                        int selectedGame = 1 + GS60_Android_Main.game.filterParamA;
                        boolean containsFriend = selectedGame == 2 || selectedGame == 5 || selectedGame == 6;
                        int prevRank = -1;
                        int prevIndex = -1;
                        int prevFriendRank = -1;
                        int prevFriendIndex = -1;

                        if (ConnectionStatus.isConnected()) {
                            strBuf.setLength(0);
                            if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friendlb_index_0" : "prev_friendlb_index_1", tag)) {
                                prevIndex = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                            }
                            strBuf.setLength(0);
                            if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friendlb_rank_0" : "prev_friendlb_rank_1", tag)) {
                                prevRank = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                            }
                            // A stored rank of 0 counts as absent, the same as -1.
                            if (prevRank == 0) prevRank = -1;

                            if (containsFriend) {
                                strBuf.setLength(0);
                                if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friend_combo3_index_0" : "prev_friend_combo3_index_1", tag)) {
                                    prevFriendIndex = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                                }
                                strBuf.setLength(0);
                                if (GS60_Android_Main.game.extractTagInto(strBuf, side == 0 ? "prev_friend_combo3_rank_0" : "prev_friend_combo3_rank_1", tag)) {
                                    prevFriendRank = GS60_Android_Main.game.parseIntOr(-1, strBuf);
                                }
                                if (prevFriendRank == 0) prevFriendRank = -1;
                            }
                        }

                        this.loadSideState(side, tag);
                        this.loadPercentiles(side, tag);
                        this.loadWorldData(side, selectedGame, tag, false);
                        this.loadScores(side, tag, false);

                        if (ConnectionStatus.isConnected()) {
                            this.loadNeighbors(side, selectedGame, tag);
                            this.loadFriends(side, selectedGame, tag, false);
                            if (containsFriend) {
                                this.loadFriends(side, 1, tag, false);
                            }
                            if (!hasRankedFriend) {
                                for (int fi = 0; fi < 17; fi++) {
                                    // A positive friendCombos entry removes one from the count, so
                                    // a count of 1 with a positive combo gives 0 and does not mark
                                    // a ranked friend.
                                    int count = friendCombos[side][fi] > 0 ? friendCounts[side][fi] - 1 : friendCounts[side][fi];
                                    if (count > 0) {
                                        hasRankedFriend = true;
                                        break;
                                    }
                                }
                            }
                        }

                        boolean cbResult;
                        // Account mode 9 turns off candidate selection for both sides.
                        if (ConnectionStatus.isConnected() && GS60_Android_Main.game.account.mode != 9) {
                            if (containsFriend) {
                                // For games 2, 5 and 6, game 1 at column 0 is tried first. If it
                                // qualifies, selectedGame becomes 1 and the combo3 previous index
                                // and rank replace the leaderboard ones. A candidate needs a
                                // non-negative alt index, a combo below the previous rank (or no
                                // previous rank), and a name count at least two past the index.
                                cbResult = altIndexes[side][0] >= 0
                                        && (friendCombos[side][0] < prevFriendRank || prevFriendRank <= 0)
                                        && altNameCounts[side][0] > altIndexes[side][0] + 1;
                                if (cbResult) {
                                    selectedGame = 1;
                                    prevIndex = prevFriendIndex;
                                    prevRank = prevFriendRank;
                                }
                            } else {
                                cbResult = false;
                            }
                            if (!cbResult) {
                                cbResult = altIndexes[side][selectedGame - 1] >= 0
                                        && (friendCombos[side][selectedGame - 1] < prevRank || prevRank <= 0)
                                        && altNameCounts[side][selectedGame - 1] > altIndexes[side][selectedGame - 1] + 1;
                            }
                        } else {
                            cbResult = false;
                        }

                        // Only the first side and game that qualify are recorded, because
                        // cellIndex stays -1 until set, so side 0 wins over side 1. The cell is
                        // side * 17 + selectedGame - 1; side 1 with game 3 gives 19, within 0..33.
                        if (GS60_Android_Main.game.account.cellIndex == -1 && cbResult) {
                            GS60_Android_Main.game.account.cellIndex = side * 17 + selectedGame - 1;
                            int fc = prevIndex;
                            // With no stored previous index, the last name slot (count - 1) is
                            // used.
                            if (prevIndex < 0) fc = altNameCounts[side][selectedGame - 1] - 1;
                            GS60_Android_Main.game.account.friendCount = fc;
                            int ap = prevRank;
                            // Ranks below 1 are stored as -1.
                            if (prevRank < 1) ap = -1;
                            GS60_Android_Main.game.account.anchorPos = ap;
                            GS60_Android_Main.game.account.baseIndex = altIndexes[side][selectedGame - 1];
                            GS60_Android_Main.game.account.firstRank = friendCombos[side][selectedGame - 1];
                        }
                    }

                    strBuf.setLength(0);
                    GS60_Android_Main.game.extractTagInto(strBuf, "total_friend", tag);
                    int friendTotal = GS60_Android_Main.game.parseIntOr(0, strBuf);
                    GS60_Android_Main.game.setRewardLevel(friendTotal);
                    this.loadAttackTops(tag);

                    strBuf.setLength(0);
                    if (GS60_Android_Main.game.extractTagInto(strBuf, "team", tag)) {
                        int teamVal = GS60_Android_Main.game.parseIntOr(0, strBuf);
                        if (teamVal != 0) {
                            this.onScoreChanged(teamVal);
                        }
                    }

                    strBuf.setLength(0);
                    if (GS60_Android_Main.game.extractTagInto(strBuf, "team_updated", tag)) {
                        GS60_Android_Main.game.curStateOverflow = false;
                    }

                    // dailyPending is cleared before the entries are re-sorted and the best slots
                    // recomputed.
                    dailyPending = false;
                    this.resortEntries(false);
                    this.computeBestSlots();
                    this.resolveNameStrings(false);
                    this.sendInviteRequests();

                    strBuf2.setLength(0);
                    GS60_Android_Main.game.extractTagInto(strBuf2, "sticker_count_pg", tag);
                    int stickerCount = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                    GS60_Android_Main.game.splitParts("sticker_earned_pg", tag);
                    for (int si = 0; si < stickerCount; si++) {
                        strBuf2.setLength(0);
                        GS60_Android_Main.game.appendPart(si, strBuf2);
                        int stickerId = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                        if (stickerId != 0) {
                            if (GS60_Android_Main.game.achievements3.getRepCount(stickerId) > 1) {
                                GS60_Android_Main.game.achievements3.addToQueue(1, stickerId);
                            } else {
                                StickerManager sm = GS60_Android_Main.game.achievements3;
                                // Both sticker buffers hold at most 64 ids, and ids beyond that
                                // are dropped without notice.
                                if (sm.counts[0] < 64) {
                                    sm.newStickerIds[sm.counts[0]++] = (short) stickerId;
                                }
                            }
                            StickerManager sm2 = GS60_Android_Main.game.achievements3;
                            if (sm2.queuedCount < 64) {
                                sm2.queueA[sm2.queuedCount++] = (short) stickerId;
                            }
                            // Every nonzero id goes to queueA and is then removed, whichever
                            // branch ran above.
                            sm2.removeItem(stickerId);
                        }
                    }

                    strBuf.setLength(0);
                    strBuf2.setLength(0);
                    strBuf.append("user_rank_D");
                    // The key carries the raw filterParamA, for example "user_rank_D0", and a
                    // missing tag yields rank 0.
                    strBuf.append(GS60_Android_Main.game.filterParamA);
                    GS60_Android_Main.game.extractTagInto(strBuf2, strBuf.toString(), tag);
                    userRankDaily = GS60_Android_Main.game.parseIntOr(0, strBuf2);

                    strBuf.setLength(0);
                    strBuf2.setLength(0);
                    strBuf.append("user_rank_W");
                    strBuf.append(GS60_Android_Main.game.filterParamA);
                    GS60_Android_Main.game.extractTagInto(strBuf2, strBuf.toString(), tag);
                    userRankWeekly = GS60_Android_Main.game.parseIntOr(0, strBuf2);
                }
                // This is set even when the elapsedStamp or paused check skipped the parse, but
                // not on the blocked path.
                dataDirty = true;
            } else {
                strBuf2.setLength(0);
                GS60_Android_Main.game.extractTagInto(strBuf2, "blocked_bitmask", tag);
                GS60_Android_Main.game.parseIntOr(0, strBuf2);
            }
        }

        strBuf.setLength(0);
        // This is checked outside the lock and on both the blocked and unblocked paths.
        if (GS60_Android_Main.game.extractTagInto(strBuf, "lb_repost", tag)) {
            GS60_Android_Main.game.leaderboardPending = true;
        }
    }

    /**
     * The percentile follows the current colorSet, so changing colorSet changes the result for the
     * same value.
     */
    public final int getPercentile(int value) {
        return this.getInterpolatedStat(colorSet, value, true);
    }

    public final void loadPercentiles(int side, String tag) {
        StringBuffer strBuf = new StringBuffer(1024);
        StringBuffer strBuf2 = new StringBuffer(1024);
        StringBuffer strBuf3 = new StringBuffer(1024);
        // 'D' for side 0, 'W' for side 1
        int sideLetter = side == 0 ? 68 : 87;

        // The player total is read only for side 1, and a missing tag (-1) keeps the previous
        // lastTeamId.
        if (side == 1) {
            GS60_Android_Main.game.extractTagInto(strBuf3, "total_player", tag);
            int playerTotal = GS60_Android_Main.game.parseIntOr(-1, strBuf3);
            if (playerTotal != -1) {
                lastTeamId = playerTotal;
            }
        }

        strBuf.append("percentile_");
        strBuf.append((char) sideLetter);
        // Keys run from "percentile_D1" to "percentile_D17" (or W), and card n fills row n - 1.
        for (int card = 1; card <= 17; card++) {
            strBuf2.setLength(0);
            strBuf2.append(strBuf);
            strBuf2.append(card);
            String percKey = strBuf2.toString();
            boolean hasParts = GS60_Android_Main.game.splitParts(percKey, tag);
            if (hasParts) {
                // Each row holds 23 values, and any part that fails to parse is stored as 0.
                for (int pi = 0; pi < 23; pi++) {
                    strBuf3.setLength(0);
                    GS60_Android_Main.game.appendPart(pi, strBuf3);
                    cardSuits[side][card - 1][pi] = GS60_Android_Main.game.parseIntOr(0, strBuf3);
                }
            } else {
                // A missing key zeroes the row, so no values from an earlier load remain.
                for (int pi = 0; pi < 23; pi++) {
                    cardSuits[side][card - 1][pi] = 0;
                }
            }
        }
    }

    // ---- loopB: used by PostGameScreen and ResultsPanel ------------------------------------

    /** Uptime (ms) of the last mascot reset tap (70120) on the post-game screen. */
    public int lastTapTime;
    /** Selected entry, hovered row and column; -1 for none. The post-game screen clears them. */
    public int selectedEntry = -1;
    public int hoverRow = -1;
    public int hoverColumn = -1;
    /** A fling runs after a drag; pressed while a finger is down on a row. */
    public boolean flinging;
    public boolean pressed;
    /** Set once the list has scrolled to the player; cleared when a tab is opened anew. */
    public boolean autoScrolled;
    /** Asks the list to scroll to the player's row; scroll position and velocity in px. */
    public boolean scrollToPlayer;
    public int scrollX;
    public int scrollY;
    public final int[] scrollVelocity = new int[2];
    /** A team reward waits to be shown (the post-game screen opens account mode 9 for it). */
    public boolean hasPendingReward;
    /** The player's rank on the worldwide and the friends board, shown on the post-game panel. */
    public int globalRank;
    public int friendRank;
    /** The rankings or scores screen shown inside this one, or null. */
    public InactiveAdBase activeChild;
    /** The detail view of a row is open. */
    public boolean detailShown;

    /**
     * Opens this screen on tab (0 team, 1 friends, 2 worldwide) for period (0 this period, 1 the
     * last), returning to the current screen.
     */
    public final void showBoard(int tab, int period) {
        GameState game = GS60_Android_Main.game;
        if (game.currentScreen != this) {
            this.parentScreen = game.currentScreen;
        }
        this.columnIndex = period;
        this.autoScrolled = false;
        this.scrollToPlayer = true;
        setMode(tab, true);
        if (game.currentScreen != this) {
            game.showScreen(this);
        }
    }

    /**
     * Draws up to five friend pictures of board [scope][gameVariant] side by side, centred in a
     * row of the given width at (x, y), scaled by scale (14-bit, 16384 = 1.0) around the row's
     * centre. count is how many friends the board has.
     */
    public final void drawFriendAvatars(int x, int y, int width, int count, int scope, int scale) {
        int shown = count < 5 ? count : 5;
        if (shown <= 0) {
            return;
        }
        GameState game = GS60_Android_Main.game;
        int variant = game.gameVariant;
        int size = width / 5;
        int left = x + (width - shown * size) / 2;
        game.graphics.applyTransform(scale, scale, (x + width / 2) << 14, (y + size / 2) << 14, 0);
        int drawn = 0;
        int entries = this.entryCounts2[scope][variant];
        for (int entry = 0; entry < entries && drawn < shown; entry++) {
            int friend = this.idTable[scope][variant][entry];
            if (friend < 0) {
                continue;
            }
            game.connectionStatus.drawAvatar(left + drawn * size + 2, y, true, size - 4, size - 4, 2, friend);
            drawn++;
        }
        // Friends without a picture on this board keep an empty frame.
        for (; drawn < shown; drawn++) {
            game.connectionStatus.drawPlaceholder(left + drawn * size + 2, y, size - 4, size - 4);
        }
        game.graphics.popMatrix();
    }

    /**
     * The attack-period panel drawn under the menu: how often the selected team reached the top 1,
     * top 10 and top 25 in the attack period (attackTops holds the cumulative tier counts).
     */
    public final void drawRankPanel(int frameDelta) {
        GameState game = GS60_Android_Main.game;
        int team = this.selectedTeam;
        if (team < 0 || team >= this.teamCount) {
            return;
        }
        int w = game.screenWidth * 9 / 10;
        int h = game.screenHeight / 12;
        int x = (game.screenWidth - w) / 2;
        int y = game.screenHeight - h * 2;
        int savedColor = game.fillColor;
        game.fillColor = 0x203040;
        game.fillRect(x, y, w, h);
        game.fillColor = savedColor;
        String[] labels = {"Top 1: ", "Top 10: ", "Top 25: "};
        for (int tier = 0; tier < 3; tier++) {
            game.drawScaledText(labels[tier] + this.attackTops[tier][team], x + tier * w / 3, y + h / 4, w / 3, h / 2, 1);
        }
    }

    /** Sets how many trailing graph points the team graph draws (0 to 5). */
    public final void adjustGraphPen(int count) {
        this.graphPointCount = count < 0 ? 0 : count > 5 ? 5 : count;
    }
}
