package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONObject;

// Fields of LeaderboardScreen and the constructor that sets up their arrays and starting values.
public final class LeaderboardScreen extends BaseScreen {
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
	public final int[] entryCounts;
	public final int[] entryCursors;
	public final long[] tabStamps;
	public final int[][] rowIds;
	public final short[][] rowFlags;
	public final int[][][] cellValues;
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
	public final int[] entryScores;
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
	public BaseScreen parentScreen;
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
		cellValues = new int[2][17][15];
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
		entryScores = new int[128];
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
		defaultStrings = new String[2048];
		colorPalettes = new int[3][44];
		deck = new RenderSlot();
		// This array has one slot per entry, matching the 128 used by the entry tables.
		flagImages = new TiledTexture[128];
		animator = new PanController();
		animator2 = new PanController();
		completedStacks = new PanController();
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
}
