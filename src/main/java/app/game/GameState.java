package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

import app.particle.ParticleSystem;
import app.player.GeneralUtil;
import soundhandles.SoundHandle;

/**
 * The central game object, reached as GS60_Android_Main.game. It owns the screens, the renderer,
 * fonts, sounds and assets, turns touches into the command ids of the touch regions that the
 * screens record while drawing, runs one frame per updateFrame(), switches screens and keeps the
 * settings and the game progress on disk.
 *
 * Screen hooks (InactiveAdBase): onAction(1) when a screen is entered, onLoad() right after it,
 * onProgress(reason) when it is left (1 releases its images, 3 keeps them because the screen will
 * come back), onStop() once per frame to draw, onStep(id) for a command (a tapped region id or a
 * posted event such as 2 = back), onResult(type) for the raw touch (0 press, 1 move, 2 release),
 * onError(key) for a key, onShow() after the GL context was rebuilt, onCancel() when the app is
 * paused.
 *
 * Several objects are reached under more than one field name because the screens were written
 * against different names. The names stay separate fields; the constructor points them at one
 * object and setCanvas/updateFrame keep the ones that change in step:
 * mainMenuScreen = mainMenu = homeScreen = menuScreen = titleScreen (main menu); dialogState =
 * settingsScreen = optionsScreen (settings); pregameScreen = newGameScreen = dealScreen (pregame);
 * gameEngine = levelSelectScreen (game select); rules = gameScreen = boardScreen (in-game);
 * storeScreen = activeScreen; themePicker = tutorial (theme picker); achievements3 = stickers =
 * stickerBook = collectionScreen; achievements = leaderboard = leaderboards = leaderboardScreen;
 * clock = adController = adPresenter = ads; soundPlayer = audio = sounds = sound = soundManager =
 * music; account = popup = dialogs; graphics = renderer = drawQueue; assets = spriteManager =
 * animations = animManager; animationPlayer = particleSystem = particles; levelState =
 * helpScreen; eventQueue2 = earnedStickers = pressAnim = awardNotifier; settings = analytics =
 * analyticsSession; fontMetrics = metrics = textMetrics; currentScreen = currentCanvas;
 * currentBoard = board = currentGame (currentBoard is the one the router assigns).
 *
 * Coordinates on the screen are pixels; fixed-point values use 14 bits (16384 = 1.0).
 */
public final class GameState {
    /** Touch regions one frame may record (SpriteRenderer.addTouchRegion writes them). */
    public static final int MAX_REGIONS = 1024;
    /** Items the store catalog can hold. */
    public static final int STORE_CAPACITY = 512;
    /** Offers and labels the coin store layout can hold. */
    public static final int COIN_SLOTS = 32;
    /** Frame interval in ms while nothing animates; screens lower it to 16 for animation. */
    public static final int IDLE_FRAME_MS = 100;
    /** Number of game types (ActionRouter codes 201-216). */
    public static final int GAME_TYPES = 16;

    static final String SETTINGS_FILE = "gs60_settings.sav";
    static final String PROGRESS_FILE = "gs60_progress.sav";
    static final String RATING_FILE = "gs60_rating.sav";
    static final String STATS_FILE = "gs60_stats.sav";
    static final String GAME_FILE_PREFIX = "gs60_game_";
    static final String SWID_FILE = "gs60_swid.sav";
    static final int SAVE_VERSION = 1;

    // ---- Screens and navigation (screen objects are shared under the names the callers use) ----
    public int activeButtonId;
    public StoreScreen activeScreen;
    public TiledTexture backButtonFrame;
    public TiledTexture backButtonImage;
    public InactiveAdBase backHandler;
    public Popup boardState;
    public int buttonCount;
    public int buttonFrame;
    public TiledTexture[] buttonGraphics = new TiledTexture[COIN_SLOTS];
    public TiledTexture buttonImage;
    public int buttonIndex;
    public PostGameScreen postGameScreen;
    public InactiveAdBase currentCanvas;
    public GameBoard currentGame;
    public int currentLevel;
    public InactiveAdBase currentScreen;
    public SolverState currentSlot;
    public int currentSpeed;
    public TiledTexture darkActionButton;
    public PregameScreen dealScreen;
    public StringTable dealer;
    public CoinStoreState defaultCanvas;
    public MainMenuScreen2 dialogState;
    public AccountOverlay dialogs;
    public int focusedButtonId;
    public GameSelectScreen gameEngine;
    public GameHud gameScreen;
    public TiledTexture gmgButton;
    public boolean hasOverlay;
    public PageLayout helpScreen;
    public int homeCell;
    public InactiveAdBase homeScreen;
    public int hoveredButton;
    public HudState hud = new HudState();
    public TiledTexture hudImage;
    public MenuScreen inGameMenu;
    public int infoButtonWidth;
    public int infoButtonX;
    public MainMenuScreen infoPanel;
    public boolean keepScreen;
    public InactiveAdBase lastScreen;
    public int layoutButtonHeight;
    public int layoutButtonWidth;
    public int layoutHudHeight;
    public int layoutHudWidth;
    public int layoutMenuHeight;
    public int layoutMenuWidth;
    public int layoutPopupHeight;
    public int layoutPopupPadding;
    public int layoutPopupWidth;
    public GameSelectScreen levelSelectScreen;
    public MainMenuScreen mainMenu;
    public int maxPanelWidth;
    public RenderSlot menuAnimation;
    public TiledTexture menuBgBottom;
    public TiledTexture menuBgTop;
    /** The HUD draws its button row (menu 51000, 51001-51003) while this is set; nothing hides it. */
    public boolean menuOpen = true;
    public InactiveAdBase menuScreen;
    public AccountOverlay modalDialog;
    public PregameScreen newGameScreen;
    public MainMenuScreen2 optionsScreen;
    public AccountOverlay overlay;
    public boolean overlayActive;
    public int[] overlayAltX = new int[COIN_SLOTS];
    public int overlayCount;
    public int[] overlayW = new int[COIN_SLOTS];
    public int[] overlayX = new int[COIN_SLOTS];
    public int panelColor;
    public TiledTexture panelLeftImage;
    public TiledTexture panelRightImage;
    public TiledTexture panelTopImage;
    public int pendingPopup;
    public AccountOverlay popup;
    public int promptAction;
    public org.json.JSONObject promptConfig;
    public int promptId = -1;
    public int promptStep;
    public Object resultDialog;
    public int resumePromptIndex;
    public GameHud rules;
    public TiledTexture rulesButton;
    public InactiveAdBase rulesCaller;
    public LeaderboardScreen scoresScreen;
    public TiledTexture secondButtonImage;
    public MainMenuScreen2 settingsScreen;
    public boolean showHint;
    public boolean showUpdatePending;
    public Object sideMenu;
    public boolean skipExitPopup;
    public TiledTexture statsButton;
    public MainMenuScreen titleScreen;
    public Tutorial tutorial;
    public TiledTexture tutorialButton;
    public InactiveAdBase welcomeScreen;
    public WhatsNewPopup whatsNew;
    public boolean whatsNewPending;
    public int whatsNewShownCount;

    // ---- Touch and keys ----
    public int backKeyCode;
    public boolean buttonPressed;
    public int dragAnchorX;
    public int[] dragOrder = new int[COIN_SLOTS];
    public boolean firstTouch;
    public boolean inputBlocked;
    public int inputDelay;
    public boolean keyboardFocus;
    public int lastTouch = 16384;
    public int lastTouchTime;
    public boolean overlayTouched;
    public ResultsPanel pressAnim;
    public boolean pressed;
    public int pressedButtonId;
    public int pressedId;
    public int scrollOffset;
    public int scrollState;
    public TiledTexture scrollThumb;
    public TiledTexture scrollTrack;
    public int scrollX;
    public int scrollY;
    public boolean touchActive;
    public boolean touchDown;
    public int touchDownX;
    public int touchDownY;
    public int[] touchH = new int[COIN_SLOTS];
    public boolean touchInside;
    public int[] touchW = new int[COIN_SLOTS];
    public int touchX;
    public int touchY;
    public boolean touching;
    public boolean transitionSuppressed;

    // ---- Screen size and layout ----
    public int barHeight;
    public int baseHeight;
    public int[] columnLocks = new int[COIN_SLOTS];
    public int[] columnOrder = new int[COIN_SLOTS];
    public int[] columnSizes = new int[COIN_SLOTS];
    /** Requests waiting for the sticker sync: bit 30 a sync, bit 31 a sync with extra data. */
    public int columns;
    public int contentHeight;
    public int contentLeft;
    public int contentTop;
    public int contentWidth;
    public TiledTexture decorBottom;
    public TiledTexture decorLeft;
    public TiledTexture decorRight;
    public TiledTexture decorTop;
    public int density = 16384;
    public int dispH;
    public int dispW;
    public int drawOffsetX;
    public int drawOffsetY;
    public int footerHeight;
    public int[] gapSizes = new int[COIN_SLOTS];
    public int[] handOffsets = new int[COIN_SLOTS];
    public int headerHeight;
    public int height = 16384;
    public int[] historyX = new int[8];
    public int[] historyY = new int[8];
    public int[] laneHeights = new int[4];
    public int[] laneHeights2 = new int[COIN_SLOTS];
    public int[] laneWidths = new int[COIN_SLOTS];
    /** Read by the win popup for its layout pass; holds no art of its own. */
    public TiledTexture layout = new TiledTexture();
    public int[] layoutOffsets = new int[COIN_SLOTS];
    public int layoutTrayHeight;
    public int[] objectX = new int[MAX_REGIONS];
    public int offsetY2;
    // Size of one card's art in pixels; the HUD fits the board from its aspect.
    public int previewHeight = 140;
    public int previewWidth = 100;
    public int refSize;
    public boolean rightHanded;
    public int rowCount;
    public int scale = 16384;
    public int scaleBase;
    public double scaleFactor;
    public int screenHeight;
    public int screenScale;
    public int screenWidth;
    public int sideAreaWidth;
    public int sideAreaX;
    public int topInset;
    public int uiScale = 16384;
    public int viewOffsetY;

    // ---- Drawing, textures and fonts in use ----
    public TiledTexture actionButton;
    public TiledTexture actionButtonImage;
    public TiledTexture activeButton;
    public Object activeSprites;
    public TiledTexture activeState;
    public int appliedBg;
    public int assetCount;
    public int[] assetDone = new int[32];
    public int[] assetLoaded = new int[32];
    public AssetLoader2 assetLoader;
    public String assetSuffix;
    public int[] assetTypes = new int[STORE_CAPACITY];
    public SpriteAnimator assets;
    public TiledTexture bgTexture;
    public int blendMode;
    public TiledTexture borderImage;
    public TiledTexture btnFill;
    public TiledTexture btnFillImage;
    public TiledTexture btnStroke;
    public TiledTexture btnStrokeImage;
    public TiledTexture buttonFillImage;
    public TiledTexture cardBackImage;
    /** The card face of the applied store fronts (activeSlot), drawn under the rank and suit. */
    public TiledTexture cardFrontImage;
    public int clearColor;
    public boolean colorBlind;
    public int colorDepth;
    public int colorIndex;
    public TiledTexture decorCorner;
    public TiledTexture decorImage;
    /** Touches reach the board (GameHud.onResult) while this is set; nothing in this version clears it. */
    public boolean dirty = true;
    public boolean dirty4;
    public boolean dirty7;
    public boolean dirtyFlag;
    public boolean dirtyFlag2;
    public int[] dirtyMask = new int[32];
    public TiledTexture dividerImage;
    public int drawFlags;
    public int drawLayer;
    public int drawMode;
    public SpriteRenderer drawQueue;
    public TiledTexture emptyPileImage;
    public TiledTexture extraImageOne;
    public TiledTexture extraImageTwo;
    public int fillColor;
    public TiledTexture flipArrowImage;
    public boolean forceRedraw;
    public TiledTexture gamesButtonImage;
    public SpriteRenderer graphics;
    public Font highlightPainter;
    public TiledTexture highlightRing;
    public TiledTexture hudPanelImage;
    public TiledTexture iconImage;
    public int imageHash;
    public int lastDraw;
    public TiledTexture laterButton;
    public TiledTexture navButtonImage;
    /** The terms notice over the main menu: shown when the game starts, closed by a tap (1096). */
    public boolean noticeVisible = true;
    public TiledTexture pileNumbersImage;
    public TiledTexture previewMask;
    public int redrawFlags;
    public SpriteRenderer renderer;
    public TiledTexture scoreBoxImage;
    public TiledTexture scoreboxSprite;
    public TiledTexture scrollbarBg;
    public TiledTexture settingsButtonImage;
    public TiledTexture softButtonImage;
    public TiledTexture spinnerImage;
    public TiledTexture spinnerSprite;
    public TiledTexture spinnerTexture;
    public SpriteAnimator spriteManager;
    public TiledTexture starImageOne;
    public TiledTexture starImageTwo;
    public TiledTexture suitSmallClubImage;
    public TiledTexture suitSmallDiamondImage;
    public TiledTexture suitSmallHeartImage;
    public TiledTexture suitSmallSpadeImage;
    public TiledTexture thirdBtnImage;
    public TiledTexture tipImage;

    // ---- Text ----
    public Font backgroundPainter;
    public TiledTexture blankTexture;
    public Font cardTheme;
    public Font font;
    public Font fontLandscape;
    public Font fontLarge;
    public Font fontMedium;
    public TextMetrics fontMetrics = new TextMetrics();
    public Font fontScoreSummary;
    public Font fontSmall;
    public String[] labels2 = new String[STORE_CAPACITY];
    public String language;
    public int lastTextWidth;
    public String restrictedMessage;
    public TiledTexture secondaryTexture;
    public Font smallFont;
    public Font textColor;
    public Font textColors;
    public TextMetrics textMetrics = fontMetrics;
    public Font textPaint;
    public Font textRenderer;
    public Font textStyle;
    public StringTable textTable;
    public int textureCount;
    public TiledTexture[] textures = new TiledTexture[STORE_CAPACITY];
    public String tipText;
    public String title;
    public Font titleFont;
    public String versionText;

    // ---- Frame timing, transitions and animation ----
    public int[] angleTable = new int[MAX_REGIONS];
    public boolean animActive;
    public int animFrame;
    public SpriteAnimator animManager;
    public int animOffset;
    public boolean animPaused;
    public int animStart;
    public int animStep;
    public int animStep2;
    public ActionRouter actionRouter;
    public int animTime;
    public int animTimer;
    public boolean animating;
    public ParticleSystem animationPlayer;
    public int animationSpeed;
    public int animationStep;
    public SpriteAnimator animations;
    public Object animator;
    public int bestTime;
    public int cardDelay;
    public AdManager clock;
    public int[] cosTable = new int[MAX_REGIONS];
    public int cursorFrame;
    public int[] dailyCompletionTimes = new int[17];
    public int defaultSpeed;
    public int elapsed;
    public int elapsed2;
    public int fadeEffect;
    public int frameCount;
    public int frameCount2;
    public int frameDelay = IDLE_FRAME_MS;
    public int frameDelta;
    public TiledTexture frameImage;
    public int frameInterval = IDLE_FRAME_MS;
    public TiledTexture frameLeft;
    public TiledTexture frameMiddle;
    public TiledTexture frameRight;
    public int frameStep;
    public int frameTick;
    public int frameTime;
    public TiledTexture frameTopImage;
    public int installTimestamp;
    public int lastGameTime;
    public int lastGameTimestamp;
    public int lastReportTime;
    public int lastTime;
    public int maxFps = IDLE_FRAME_MS;
    public int nextMoveDelay;
    public int normalSpeed;
    public ParticleSystem particleSystem;
    public ParticleSystem particles;
    public int runningTime;
    public boolean solvable;
    public RenderSlot spinner;
    public int startTime;
    public int tickCount;
    public int time;
    public boolean timedOut;
    public int transitionReason;
    public boolean transitioning;
    public int xpIncrementDuration;
    public int xpIncrementElapsed;

    // ---- Sound player and sound handles ----
    public SoundHandle applySound;
    public SoundPlayer audio;
    public SoundHandle backSound;
    public SoundHandle boostOffSound;
    public SoundHandle boostOnSound;
    public SoundHandle cardSound;
    public SoundHandle clickSound;
    public SoundHandle dealSound;
    public SoundHandle drMove1Sound;
    public SoundHandle drMove2Sound;
    public SoundHandle drMove3Sound;
    public SoundHandle drStopSound;
    public SoundHandle drUpgradeSound;
    public SoundHandle fanfareSfx;
    public SoundHandle homeSfx;
    public SoundHandle launchSound;
    public SoundHandle menuSound;
    public SoundHandle moveBadSound;
    public SoundHandle moveGood1Sound;
    public SoundHandle moveGood2Sound;
    public SoundHandle moveScoreSound;
    public SoundHandle moveUndoSound;
    public SoundPlayer music;
    public boolean musicEnabled = true;
    public boolean musicOn = true;
    public int musicTrack;
    public SoundHandle newGameSfx;
    public SoundHandle outOfMovesSound;
    public SoundHandle pauseSound;
    public SoundHandle[] pickupCardSounds = new SoundHandle[7];
    public SoundHandle previewSound;
    public SoundHandle selectSound;
    public SoundPlayer sound;
    public boolean soundEnabled = true;
    public SoundPlayer soundManager;
    public SoundPlayer sounds;

    // ---- Settings and saves ----
    public SnapshotFactory analyticsSession;
    public boolean autoSave = true;
    public int cacheMode;
    public int cacheTtl;
    public int fileBufferSize;
    public boolean hasPendingSave;
    public boolean[] hasSavedGame = new boolean[16];
    public boolean needsSave;
    public SnapshotFactory settings;
    public TiledTexture settingsButton;
    public int settingsTarget;

    // ---- Game in progress, statistics and progression ----
    public String[] abTestVariants = new String[16];
    public int actionState;
    public GameBoard currentBoard;
    public int activeSlot;
    public int[] activeSlots = new int[STORE_CAPACITY];
    public int appliedCardBack;
    public boolean autoComplete;
    public boolean autoCompleteChanged;
    public boolean autoPlay;
    public boolean autoPlayChosen;
    public boolean autoRunning;
    public int backgroundColor;
    public int baseXp;
    public int bestFoundation;
    public int bestScore;
    public int bestStock;
    public int bestTableau;
    public GameBoard board;
    public int boardHeight;
    public TiledTexture boardImage;
    public GameHud boardScreen;
    public int boardTop;
    public int boardWidth;
    public int boardX;
    public int boardY;
    public boolean canUndo;
    public int canfieldXp;
    public int[] cardBacks = new int[COIN_SLOTS];
    public String cardChars = "A23456789TJQK";
    public int[] cardColors2 = new int[COIN_SLOTS];
    public int cardCursor = -1;
    public int[] cardFlags = new int[COIN_SLOTS];
    public boolean[] cardFlags2 = new boolean[32];
    public int cardHeight;
    public int cardHeight2;
    public int[] cardIndices = new int[STORE_CAPACITY];
    public String cardLetters = "A23456789TJQK";
    public int[] cardOrder = new int[COIN_SLOTS];
    public SoundPlayer soundPlayer;
    public int[] cardPositions = new int[COIN_SLOTS];
    public int[] cardScores = new int[17];
    public int[] cardSequence = new int[COIN_SLOTS];
    public int[][] cardSlots = new int[STORE_CAPACITY][];
    public int[] cardState = new int[STORE_CAPACITY];
    public int[] cardStates = new int[COIN_SLOTS];
    public int[] cardSuits = new int[COIN_SLOTS];
    public int[] cardValues = new int[COIN_SLOTS];
    public int cardWidth;
    public int cardY;
    public SoundHandle[] cards = new SoundHandle[19];
    public boolean cardsShown;
    public int cellCount;
    public boolean cellOpen;
    public int[] cellSizes = new int[STORE_CAPACITY];
    public int[] cellStates = new int[16];
    public int chineseXp;
    public int completedLevels;
    public ConnectionStatus connectionStatus;
    public int curState;
    /** The deal's state as the HUD sets it (setGameState): 1 playing, 3 new deal, 4 restart. */
    public int dealState;
    public boolean curStateChanged;
    public boolean curStateOverflow;
    public boolean dailyInfoVisible;
    public boolean dailyMode;
    /** Seconds a game's daily completion mark lasts (a day). */
    public int dailyResetInterval = 86400;
    /** Day number (days since the epoch) of the last won deal, which the daily streak counts from. */
    public int streakDay;
    public int dealCount;
    public int dealCount2;
    public int dealCount3;
    public int dealCount4;
    public int dealNumber;
    public int dealRound;
    public boolean dealt;
    /** The store previews: the grid's name for textures, one array under both names. */
    public TiledTexture[] dealtStacks = textures;
    public int deckSize;
    public byte deckType;
    public int difficulty2;
    public int displayWidth;
    /** The modal dialog (the same object as account/popup/dialogs): GameHud opens its mode 6. */
    public AccountOverlay effectPlayer;
    public boolean fastCards;
    public int[] foundationStack = new int[MAX_REGIONS];
    public int[] freeCells = new int[STORE_CAPACITY];
    public int freecellXp;
    public int gameIndex;
    public int gameVariant;
    // Play styles (difficulty cells of the pregame screen) that each game's rule set reads from its
    // deal option: Klondike 4 (LevelVariant 5), Spider 3 (JokerSolitaire), TriPeaks 2 (BoardLevel
    // 1), Golf 2 (LevelVariant 3); the other games have none.
    public int[] gameVariantCounts = {4, 3, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0};
    public GdprState gdprState = new GdprState();
    public int golfXp1;
    public int golfXp2;
    public int harpXp;
    public boolean hasHint;
    public boolean hasUndo;
    public boolean highscoreOpen;
    public int[] hintOrder = new int[COIN_SLOTS];
    public boolean hintsEnabled = true;
    public int hoverCell = -1;
    public CardLayout[] itemDescriptions = new CardLayout[STORE_CAPACITY];
    public int[] itemIds = new int[STORE_CAPACITY];
    public int kingsCornerXp;
    public int klondikeXp1;
    public int klondikeXp2;
    public int klondikeXp3;
    public int klondikeXp4;
    public int lastCard;
    public int lastGameDeal;
    public int lastGameMoves;
    public int lastGameScore;
    public int lastMoves;
    public int lastScore;
    public long lastSuit = 16384L;
    public int layoutSlotHeight;
    public int levelGain;
    public PageLayout levelState;
    public RenderSlot levelUpDisplay;
    public RenderSlot levelUpGlow;
    public boolean[] lockedSlots = new boolean[32];
    public int mascotState;
    public int maxXp;
    public int moveCount;
    public int[] moveHistory = new int[COIN_SLOTS];
    public int moveLimit;
    public short pendingSlot = -1;
    public int pendingXpAmount;
    public int pendingXpGain;
    public int[] pileCapacity = new int[COIN_SLOTS];
    public int[] pileHeights = new int[16];
    public int[] pileOrder = new int[COIN_SLOTS];
    public SolverState[] piles = dealOptions();
    public boolean[] playedFlags = new boolean[64];
    public boolean postScoreSent;
    public boolean replayMode;
    public int reportStatus;
    public int rewardLevel;
    public int score2;
    public ScoreBoard scoreBoard = new ScoreBoard();
    public Object screenState;
    /** The daily slot whose popup is open on the main menu, -1 for none. */
    public int selectedDaily = -1;
    public boolean shuffleOn;
    public boolean[] skippedLevels = new boolean[64];
    public int slotCount;
    public boolean[] slotFlags = new boolean[COIN_SLOTS];
    public int[] slotHeights;
    public String[] slotNames = new String[COIN_SLOTS];
    public int[] slotOrder = new int[STORE_CAPACITY];
    public int[] slotWidths;
    public Statistics statistics;
    public StatCounters stats = new StatCounters();
    public AsyncRequest statsSync;
    public RenderSlot streakRibbon;
    public StreakStats streakStats = new StreakStats();
    public Streaks streaks = new Streaks();
    public TiledTexture[] suitImages = new TiledTexture[16];
    public int[] suitOrder = new int[COIN_SLOTS];
    public int syncState;
    public int targetBoardHeight;
    public int targetBoardWidth;
    public int targetBoardX;
    public int targetBoardY;
    public int winCounter;
    public TiledTexture windowFill;
    public TiledTexture windowFillOutside;
    public TiledTexture windowStrokeOutside;
    public boolean winnableDealEnabled;

    // ---- Store catalog, coin store and coins ----
    public SpiderScreen badgeStore;
    public BillingManager billing;
    public int bonusAmount;
    public int[] bonusAmounts = new int[12];
    /** Days in a row the daily bonus was collected; today's tile is (bonusCount - 1) % 12. */
    public int bonusCount;
    /** Day number of the last daily bonus. */
    public int bonusDay;
    public int bonusCounter;
    public boolean bonusDisabled;
    public boolean bonusRound;
    public int bonusTimer;
    public int bonusTokens;
    public SoundHandle buySound;
    public int coinCount;
    public int coinWonPerGame;
    public TiledTexture coinsBarImage;
    public TiledTexture coinsButtonImage;
    public boolean coinsLoaded;
    public TiledTexture coinsOfflineButtonImage;
    public int coinsPerFriend;
    public DailyBonusScreen dailyBonus;
    public boolean dailyBonusEnabled;
    public boolean dailyBonusPending;
    public boolean dailyBonusReady;
    public int drBonusPct;
    public Font fontDailyBonus;
    public int jokerBonus;
    public boolean launchingStore;
    public Tutorial themePicker;
    public TiledTexture moreCoinsButton;
    public TiledTexture moreCoinsNoNetButton;
    public int offerExpiry;
    public int offerTimerEnabled;
    public FtueFlipCards ftueFlipCards;
    public int[] priceAltW = new int[COIN_SLOTS];
    public int[] priceBaseY = new int[COIN_SLOTS];
    public int priceColorB;
    public int priceColorG;
    public int priceColorR;
    public String[] priceIds = new String[COIN_SLOTS];
    public GameButtonHandler profileStore;
    public int seenStoreVersion;
    public TiledTexture shopButton;
    public TiledTexture storeBgLandscapeLeft;
    public TiledTexture storeBgLandscapeRight;
    public TiledTexture storeBgPortraitBottom;
    public TiledTexture storeBgPortraitTop;
    public TiledTexture storeButtonImage;
    /** The loaded store catalog (store_catalog.json); null until it is loaded. */
    public org.json.JSONObject storeCatalog;
    public boolean storeLoaded;
    public StoreScreen storeScreen;
    public int storeVersion;
    public Object wallet;

    // ---- Stickers ----
    public LeaderboardScreen achievements;
    public int achievements2;
    public StickerManager achievements3;
    public ResultsPanel awardNotifier;
    public StickerManager collectionScreen;
    public ResultsPanel earnedStickers;
    public java.util.HashSet<Integer> pendingAwards = new java.util.HashSet<Integer>();
    public String playerNamePlayPageForAchievementsMenu;
    public StickerManager stickerBook;
    public String stickerCdnFolder;
    public StickerManager stickers;
    public TiledTexture stickersButton;
    public TiledTexture stickersButtonImage;

    // ---- Leaderboards, teams and the player account ----
    public AccountOverlay account;
    public String accountName;
    public AccountOverlay accountX;
    public Object avatars;
    public int[] cardRanks = new int[COIN_SLOTS];
    public int deletionRequested;
    public String facebookState;
    public Object friends;
    public HttpRequest httpClient;
    public int lastGameRank;
    public LeaderboardScreen leaderboard;
    public TiledTexture leaderboardButton;
    public TiledTexture leaderboardButtonImage;
    public int leaderboardIndex;
    public boolean leaderboardOpened;
    public boolean leaderboardPending;
    public LeaderboardScreen leaderboardScreen;
    public boolean leaderboardVisible;
    public LeaderboardScreen leaderboards;
    public boolean leavingLeaderboard;
    public boolean loginHovered;
    public int loginState;
    public int onlineState;
    public String playerId;
    public String playerName;
    public String playerTag;
    public String playerTeam;
    public int profileBarLeft;
    public int profileBarScaledHeight;
    public int profileBarScaledWidth;
    public int profileBarTop;
    public int profileBarY;
    public int rankCount;
    public long[] rankFactors;
    public TiledTexture[] rankImages = new TiledTexture[6];
    public GameButtonHandler rankings;
    public LeaderboardScreen ranksScreen;
    public boolean restartRequested;
    public String serverToken;
    public int teamId;
    public int teamIndex;
    public TeamInfo teamInfo = new TeamInfo();
    public SpiderScreen teamLeaderboard;
    public int userId;
    public String userName;

    // ---- Ads ----
    public AdManager adController;
    public TiledTexture adImageB;
    public TiledTexture adImageC;
    public TiledTexture[] adImages = new TiledTexture[4];
    public int adInterval;
    public PregameScreen pregameScreen;
    public MainMenuScreen mainMenuScreen;
    public NewsBanner adManager3;
    public PregameNotice adManagerPregame = new PregameNotice();
    public AdManager adPresenter;
    /** The full-screen ad dialog that GameHud updates while adScreenOpen (the modal dialog). */
    public AccountOverlay adScreen;
    public Panel adState;
    public AdManager ads;
    public boolean adsRemoved;
    public boolean adsRemovedMessageVisible;
    public int adsRemovedWidth;
    public String attributionAdid;
    public boolean bannerShown;
    public Object bannerView;
    public boolean bannerVisible;
    public CrossPromo crossPromo;
    public TiledTexture crossPromoSender;
    public boolean hasAds;
    public long lastAdTime;
    public int lastPromoIndex;
    public int layoutBannerHeight;
    public RenderSlot levelUpBanner;
    public int promoIndex;
    public boolean promoSuppressed;
    public String trackingCampaign;
    public String trackingPartner;

    // ---- Other shared state ----
    public Object D1;
    public int FPS_REQUESTED = IDLE_FRAME_MS;
    public int abValueCount;
    public int actionCount;
    public boolean active;
    public int activeBits;
    public int activeCount;
    public boolean allowOverflow;
    public SnapshotFactory analytics;
    public int attemptCount;
    public int backCommand;
    public int backdrop;
    public int bestWaste;
    public int[][] bitmaskTable = new int[4][32];
    public int[] breakpoints;
    public boolean busy;
    public int[] callbackIds = new int[10240];
    public boolean cheatOff;
    public int chipCount;
    public int chipLimit;
    public boolean choiceMade;
    public boolean[] clearedFlags = new boolean[8];
    public boolean configLoaded;
    public boolean configReady;
    public boolean countdownActive;
    public Font dbg;
    public int defaultCommand;
    public int defaultTypeD;
    public int depth;
    public int depth2;
    public String description;
    public int[] dropTargets = new int[COIN_SLOTS];
    public java.util.Vector<TutorialHighlight> eventQueue = new java.util.Vector<TutorialHighlight>();
    public ResultsPanel eventQueue2;
    public boolean eventsFlushed;
    public boolean exiting;
    public AsyncRequest extraParams;
    public int[] faceDownCounts = new int[COIN_SLOTS];
    public int[] faceUpCounts = new int[COIN_SLOTS];
    public boolean fastMode2;
    public int filterParamA;
    public int firstOptionValue;
    public int[] flagBits = new int[MAX_REGIONS];
    public int flagCount;
    public int flags;
    public int focusIndex = -1;
    public boolean forceReload;
    public boolean gameBusy;
    public int happyIndex = -1;
    public boolean hardMode;
    public boolean hasMaintData;
    public boolean hasStarted;
    public int[] historyB = new int[MAX_REGIONS];
    public int historyLength;
    public static GameState instance;
    public boolean isActive;
    public boolean isBusy;
    public boolean isFinished;
    public boolean isReversed;
    public boolean jitter;
    public boolean kingsOnly;
    public int lastGame;
    public int lastGameFlags;
    public int lastGameType;
    public int lastSeen;
    public int launchMode;
    public int lineBreakCount;
    public boolean loaded;
    public int lockCount;
    public boolean maintenanceMode;
    public TextMetrics metrics = fontMetrics;
    public String[] microtransactionIds = new String[STORE_CAPACITY];
    public boolean mirrored;
    public String moreGamesUrl;
    public boolean needsExtra;
    public boolean needsRefresh;
    public int[] negativeDeltas = new int[16];
    public boolean notificationsDisabled;
    public int nullCount;
    public int[] oPairs = new int[8];
    public int[] pPairs = new int[8];
    public boolean paused;
    public java.util.Vector<Object> pendingEvents = new java.util.Vector<Object>();
    public boolean pendingRefresh;
    public boolean pendingReload;
    public int[] positiveDeltas = new int[16];
    public int progressId;
    public String progressUuid;
    public int queueCount;
    public int[] rTable = new int[16];
    public int ratingResponse;
    public boolean refreshBlocked;
    public Object resourceLoader;
    public boolean restricted;
    public int rewardStep;
    public int rotationIndex;
    public boolean rotationLocked;
    public boolean running;
    public String[] rvPlacements = new String[COIN_SLOTS];
    public int[] scratchA = new int[COIN_SLOTS];
    public int[] scratchG = new int[COIN_SLOTS];
    public int[] scratchJ = new int[COIN_SLOTS];
    public int[] scratchK = new int[COIN_SLOTS];
    public int secondOptionValue;
    public short selectedGame;
    public SessionHelper session;
    public int sessionCount;
    // First text id of each game's play-style names on the pregame screen (gameVariantCounts).
    public int[] settingNameBase = {1050, 1054, 0, 0, 1057, 0, 0, 0, 0, 1059, 0, 0, 0, 0, 0, 0};
    public boolean skipIntro;
    public boolean startupDone;
    public StringTable strings;
    public boolean suspended;
    public boolean syncEnabled;
    public TermsNotice terms = new TermsNotice();
    public int thirdOptionValue;
    public int tipIndex;
    public int tipNumber;
    public UiMetrics uiMetrics = new UiMetrics();
    public int uiMode;
    public int uiModeLarge;
    // The game select tiles and the pregame screen ask it whether a game has a save to resume.
    public boolean[] unlocked = hasSavedGame;
    public boolean usesSystemSettings;
    public ViewSettings viewSettings = new ViewSettings();
    public Viewport viewport = new Viewport();
    public TiledTexture wallpaperThree;
    public boolean welcomeShown;
    public int wrapCount;

    /** Line metrics of the font in use (fontMetrics, metrics and textMetrics are this object). */
    public static final class TextMetrics {
        public int lineHeight;
        public int leading;
    }

    /** Offset of the board view on the screen, in pixels. */
    public static final class Viewport {
        public int offsetX;
        public int offsetY;
    }

    /** Team membership as reported by the leaderboard server: 1 = member of a team. */
    public static final class TeamInfo {
        public int status;
    }

    /** Leaderboard view options: mode 0 daily, 1 weekly. */
    public static final class ViewSettings {
        public int mode;
    }

    /** UI scale as a 14-bit factor of the 768-pixel reference size. */
    public static final class UiMetrics {
        public int scale;
    }

    /** Current win streak (games won in a row). */
    public static final class Streaks {
        public int current;
    }

    /** Best win streak so far. */
    public static final class StreakStats {
        public int value;
    }

    /** Points of the running level-select session. */
    public static final class ScoreBoard {
        public int points;
    }

    /** In-game HUD input switch. */
    public static final class HudState {
        public boolean enabled = true;
    }

    /** Notice queued by the pregame screen for the next deal. */
    public static final class PregameNotice {
        public boolean noticePending;
    }


    // ======================================================================================
    // Construction
    // ======================================================================================

    /** Commands and keys posted from other threads; run at the start of the next frame. */
    private final Vector<int[]> postedInput = new Vector<int[]>();
    /** Uptime of the previous frame, 0 before the first one. */
    private int lastFrameUptime;
    /** True once the start-up screen was dispatched. */
    private boolean firstScreenShown;
    /** Guards checkInitComplete against the nested call made by ActionRouter.finishLoading. */
    private boolean initStepRunning;
    /** Screen shown before the current one, for returnToScreen and pushScreen. */
    private InactiveAdBase previousScreen;
    /** Transition overlay: type, start uptime and duration in ms. */
    private int transitionType;
    private int transitionStart;
    private int transitionDuration;
    private int transitionParam;
    /** Layout mode (insets bits 1 left, 2 top, 4 right, 8 bottom; 32 popup layer). */
    private int layoutMode;
    /** Settings changed since the last save. */
    private boolean settingsDirty;
    /** Uptime of the last autosave. */
    private int lastAutosave;
    /** Values kept by getValue/setValue (also reached as featureState/getFlag/checkFeature). */
    private final int[] values = new int[128];
    /** Ownership bits of store items (hasBitFlag/setFlag): 32 words of 32 bits for each id range 4000-7999. */
    private final int[] ownedBits = new int[4 * 32];
    /** Game configuration read from the config file (server addresses and similar). */
    private final Properties config = new Properties();
    /** Length of the data last read by the asset store on each thread. */
    private final ThreadLocal<int[]> loadLength = new ThreadLocal<int[]>();

    /** A game object without a GL surface yet (the surface size is read in syncViewport). */
    public GameState() {
        this(null, 0, 0);
    }

    /**
     * Builds the game for the first GL surface: the renderer on gl, the screens, the router and
     * the helpers, and reads the saved settings and progress. The activity then dispatches
     * router code 1 (splash screen).
     */
    public GameState(GL10 gl, int surfaceWidth, int surfaceHeight) {
        instance = this;
        // Screens read GS60_Android_Main.game while they are built, so it is set first.
        GS60_Android_Main.game = this;
        if (TiledTexture.tileSize <= 0) {
            TiledTexture.tileSize = 1024;
        }
        graphics = createRenderer();
        graphics.gl = gl;
        dispW = surfaceWidth;
        dispH = surfaceHeight;
        displayWidth = surfaceWidth;
        renderer = graphics;
        drawQueue = graphics;
        assets = new SpriteAnimator();
        assets.alpha = 255;
        // frameCount is the length of the sheet table, so the first sheet goes to slot 1 (slot 0
        // marks an unset RenderSlot).
        assets.frameCount = assets.frames.length;
        assets.colorStack = new int[32];
        spriteManager = assets;
        animations = assets;
        animationPlayer = new ParticleSystem();
        particleSystem = animationPlayer;
        particles = animationPlayer;
        // Effects are sized for a 320-pixel screen; the short side of this one sets their scale.
        animationPlayer.setScale(Math.min(surfaceWidth, surfaceHeight));
        createSounds();
        createFonts();
        // The splash screen measures its tip text before router step 1 loads the other assets.
        loadFonts();
        dealer = new StringTable();
        dealer.load("strings.txt");
        strings = dealer;
        textTable = dealer;
        // One analytics object: the activity's, which MixedEventHandler.flushEvents reads.
        settings = GS60_Android_Main.instance.analytics;
        putAnalyticsVariables();
        analyticsSession = settings;
        analytics = settings;
        assetLoader = new AssetLoader2();
        eventQueue2 = new ResultsPanel();
        earnedStickers = eventQueue2;
        pressAnim = eventQueue2;
        awardNotifier = eventQueue2;
        adState = new Panel();
        levelState = new PageLayout();
        helpScreen = levelState;
        extraParams = new AsyncRequest();
        statsSync = extraParams;
        httpClient = new HttpRequest();
        adManager3 = new NewsBanner();
        createScreens();
        restrictedMessage = "This feature is not available right now.";
        versionText = "The store is not available right now. Please check your connection and try again.";
        description = "Your purchase could not be completed. Please try again later.";
        values[6] = 1;
        values[34] = 1;
        values[36] = 1;
        values[47] = 100;
        // The coins a won deal pays (the first commit names no source for them).
        coinWonPerGame = 50;
        loadConfig();
        loadSettings();
        applyConfigValues();
        // The main menu starts its music once the config is in.
        configLoaded = true;
        loadProgress();
        // The player's id on the game's servers (the Gs60-Userid header, the sync's uid, the
        // account's userId): made once from the install's software id, kept with the settings.
        if (userId == 0) {
            userId = (int) (loadSwidSave(0) >>> 34) + 1;
            settingsDirty = true;
        }
        progressId = userId;
        buildLevelCurve();
        loadSavedHelpers();
        loadDailyData();
        if (dispW > 0 && dispH > 0) {
            applyLayout();
            recomputeLayout();
        }
    }

    /**
     * Reads the saves the helpers keep themselves (ad pacing, coin and XP counters, stickers)
     * and connects the billing client. A helper whose save is damaged starts empty.
     */
    private void loadSavedHelpers() {
        try {
            clock.load();
        } catch (RuntimeException e) {
            GS60_Android_Application.logException(e);
        }
        try {
            assetLoader.readSaveFile();
        } catch (RuntimeException e) {
            GS60_Android_Application.logException(e);
        }
        try {
            achievements3.load();
            // The sticker definitions: the downloaded sticker.bin, else the built-in JSON.
            achievements3.loadStickers();
            // The team list of the last leaderboard reply (team.bin), which the queries need.
            achievements.loadTeamNames();
        } catch (RuntimeException e) {
            GS60_Android_Application.logException(e);
        }
        try {
            billing.connect();
        } catch (RuntimeException e) {
            GS60_Android_Application.logException(e);
        }
    }

    private static SpriteRenderer createRenderer() {
        SpriteRenderer r = new SpriteRenderer();
        // 19 wave columns of 4 floats are the largest strip any draw call writes.
        if (r.vertexBuffer == null) {
            r.vertexBuffer = ByteBuffer.allocateDirect(128 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        if (r.texCoordBuffer == null) {
            r.texCoordBuffer = ByteBuffer.allocateDirect(128 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        if (r.colorBuffer == null) {
            r.colorBuffer = ByteBuffer.allocateDirect(256 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        if (r.scaleXStack == null) {
            r.scaleXStack = new float[64];
            r.scaleYStack = new float[64];
            r.translateXStack = new float[64];
            r.translateYStack = new float[64];
            r.scaleXStack[0] = 1.0f;
            r.scaleYStack[0] = 1.0f;
        }
        if (r.textureIds == null) {
            r.textureIds = new int[1024];
            r.textureBits = new int[32];
            r.textureRefs = new int[32];
        }
        r.textureLimit = 1024;
        r.alpha = 255;
        return r;
    }

    private void createSounds() {
        soundPlayer = new SoundPlayer();
        audio = soundPlayer;
        sounds = soundPlayer;
        sound = soundPlayer;
        soundManager = soundPlayer;
        music = soundPlayer;
        applySound = new SoundHandle();
        backSound = new SoundHandle();
        boostOffSound = new SoundHandle();
        boostOnSound = new SoundHandle();
        buySound = new SoundHandle();
        cardSound = new SoundHandle();
        dealSound = new SoundHandle();
        drMove1Sound = new SoundHandle();
        drMove2Sound = new SoundHandle();
        drMove3Sound = new SoundHandle();
        drStopSound = new SoundHandle();
        drUpgradeSound = new SoundHandle();
        launchSound = new SoundHandle();
        moveBadSound = new SoundHandle();
        moveGood1Sound = new SoundHandle();
        moveGood2Sound = new SoundHandle();
        moveScoreSound = new SoundHandle();
        moveUndoSound = new SoundHandle();
        outOfMovesSound = new SoundHandle();
        pauseSound = new SoundHandle();
        previewSound = new SoundHandle();
        selectSound = new SoundHandle();
        // The click, menu, new game, home and fanfare effects reuse the nearest loaded sound.
        clickSound = selectSound;
        menuSound = pauseSound;
        newGameSfx = dealSound;
        homeSfx = backSound;
        fanfareSfx = moveScoreSound;
        for (int i = 0; i < pickupCardSounds.length; i++) {
            pickupCardSounds[i] = new SoundHandle();
        }
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new SoundHandle();
        }
    }

    private void createFonts() {
        fontMedium = new Font();
        fontSmall = new Font();
        fontLarge = new Font();
        fontDailyBonus = new Font();
        fontScoreSummary = new Font();
        // The screens name the default UI font after what they use it for.
        backgroundPainter = fontMedium;
        font = fontMedium;
        fontLandscape = fontMedium;
        textRenderer = fontMedium;
        textStyle = fontMedium;
        textPaint = fontMedium;
        highlightPainter = fontMedium;
        textColor = fontMedium;
        textColors = fontMedium;
        dbg = fontMedium;
        titleFont = fontLarge;
        smallFont = fontSmall;
        cardTheme = fontMedium;
    }

    private void createScreens() {
        actionRouter = new ActionRouter();
        mainMenuScreen = new MainMenuScreen();
        mainMenu = mainMenuScreen;
        homeScreen = mainMenuScreen;
        menuScreen = mainMenuScreen;
        dialogState = new MainMenuScreen2();
        settingsScreen = dialogState;
        gameEngine = new GameSelectScreen();
        pregameScreen = new PregameScreen();
        newGameScreen = pregameScreen;
        rules = new GameHud();
        gameScreen = rules;
        boardScreen = rules;
        postGameScreen = new PostGameScreen();
        themePicker = new Tutorial();
        tutorial = themePicker;
        storeScreen = new StoreScreen();
        activeScreen = storeScreen;
        defaultCanvas = new CoinStoreState();
        achievements3 = new StickerManager();
        stickers = achievements3;
        stickerBook = achievements3;
        collectionScreen = achievements3;
        // No sticker is selected until one is tapped (selectedSticker -1).
        achievements3.reset();
        achievements = new LeaderboardScreen();
        leaderboard = achievements;
        leaderboards = achievements;
        leaderboardScreen = achievements;
        // The team leaderboard and the rankings pages are their own screens; ranksScreen and
        // scoresScreen are the leaderboard's child pages.
        teamLeaderboard = new SpiderScreen();
        rankings = new GameButtonHandler();
        // The leaderboard's badge page is the team screen and its profile page the rankings.
        badgeStore = teamLeaderboard;
        profileStore = rankings;
        ranksScreen = new LeaderboardScreen();
        scoresScreen = new LeaderboardScreen();
        clock = new AdManager();
        adController = clock;
        adPresenter = clock;
        ads = clock;
        billing = new BillingManager();
        billing.nonceStore = new iap.NonceStore();
        ftueFlipCards = new FtueFlipCards();
        // The in-game menus of the level-select games open the same screens as the menus.
        dealScreen = pregameScreen;
        levelSelectScreen = gameEngine;
        optionsScreen = dialogState;
        titleScreen = mainMenuScreen;
        inGameMenu = new MenuScreen();
        boardState = new Popup();
        // The win popup starts closed (close() sets -1 as well), with no screen shown before.
        boardState.currentIndex = -1;
        boardState.lastIndex = -1;
        animManager = assets;
        // The shared dialog is one object under three names.
        account = new AccountOverlay();
        popup = account;
        dialogs = account;
        effectPlayer = account;
        adScreen = account;
        modalDialog = account;
        overlay = account;
        accountX = account;
        connectionStatus = new ConnectionStatus();
        crossPromo = new CrossPromo();
        dailyBonus = new DailyBonusScreen();
        session = new SessionHelper();
        statistics = new Statistics();
        whatsNew = new WhatsNewPopup();
        lastScreen = mainMenuScreen;
        rulesCaller = mainMenuScreen;
        backHandler = mainMenuScreen;
    }

    // ======================================================================================
    // Screens and navigation
    // ======================================================================================

    /**
     * Makes screen the current one. The old screen gets onProgress(1) (release its images), the
     * new one onAction(1) then onLoad(). A null screen or the current screen changes nothing.
     */
    public final void setCanvas(InactiveAdBase screen) {
        switchTo(screen, 1);
    }

    /** The same switch as setCanvas, used by the in-game menus. */
    public final void setScreen(InactiveAdBase screen) {
        switchTo(screen, 1);
    }

    /** The same switch as setCanvas, used by the post-game and main menu screens. */
    public final void showScreen(InactiveAdBase screen) {
        switchTo(screen, 1);
    }

    /** The same switch as setCanvas, used by the adapters that close a popup. */
    public final void show(InactiveAdBase screen) {
        switchTo(screen, 1);
    }

    /**
     * Opens screen on top of the current one: the current screen keeps its images
     * (onProgress(3)) and is remembered, so returnToScreen can come back to it.
     */
    public final void pushScreen(InactiveAdBase screen) {
        switchTo(screen, 3);
    }

    /** Goes back to screen, or to the screen shown before the current one when screen is null. */
    public final void returnToScreen(InactiveAdBase screen) {
        InactiveAdBase target = screen != null ? screen : previousScreen;
        if (target == null) {
            target = mainMenuScreen;
        }
        switchTo(target, 1);
    }

    /** Redraws the current screen from scratch: it is left (keeping images) and entered again. */
    public final void refreshScreen() {
        InactiveAdBase screen = currentScreen;
        if (screen != null) {
            screen.onProgress(3);
            screen.onAction(1);
            screen.onLoad();
        }
        updateAnimationTimer(0);
    }

    /**
     * Re-enters the current screen after the app comes back: the screen reloads what the lost
     * GL context took (onShow) and restarts its timers (onLoad). resumed false only restarts
     * the timers.
     */
    public final void switchCanvas(boolean resumed) {
        InactiveAdBase screen = currentScreen;
        if (screen == null) {
            return;
        }
        if (resumed) {
            screen.onShow();
        }
        screen.onLoad();
        updateAnimationTimer(0);
    }

    /**
     * Opens one of the menu pages: 2 the game select grid, 7 the pregame screen, 8 the settings
     * page; other values open the main menu.
     */
    public final void openScreen(int page) {
        if (page == 2) {
            gameEngine.backScreen = currentScreen;
            setCanvas(gameEngine);
        } else if (page == 7) {
            setCanvas(pregameScreen);
        } else if (page == 8) {
            setCanvas(dialogState);
        } else {
            actionRouter.dispatch(5);
        }
    }

    private void switchTo(InactiveAdBase screen, int leaveReason) {
        if (screen == null || screen == currentScreen) {
            return;
        }
        InactiveAdBase old = currentScreen;
        if (old != null) {
            old.onProgress(leaveReason);
            previousScreen = old;
            lastScreen = old;
        }
        currentScreen = screen;
        currentCanvas = screen;
        // However the in-game screen is left, its play time stops and the round no longer runs.
        if (old == rules) {
            updatePlayTimer();
        }
        // A screen change drops the regions of the old screen and any press in progress.
        frameCount = 0;
        pressedId = 0;
        pressedButtonId = 0;
        screen.onAction(1);
        screen.onLoad();
        updateAnimationTimer(0);
    }

    // ======================================================================================
    // Frame loop
    // ======================================================================================

    /**
     * Runs one frame: frame timing, the start-up screen, posted keys and commands, the current
     * screen's draw hook, the transition overlay, pending streamed sounds and the autosave.
     */
    public final void updateFrame() {
        int now = (int) SystemClock.uptimeMillis();
        int delta = lastFrameUptime == 0 ? 16 : now - lastFrameUptime;
        if (delta < 0) {
            delta = 0;
        } else if (delta > 1000) {
            delta = 1000;
        }
        lastFrameUptime = now;
        time = now;
        // The router replaces currentBoard for each deal; its other names follow.
        if (board != currentBoard) {
            board = currentBoard;
            currentGame = currentBoard;
        }
        elapsed2 = delta;
        frameTime = delta;
        frameDelta = delta;
        frameStep = delta;
        animTime = delta;
        elapsed += delta;
        runningTime += delta;
        if (depth2 > 0) {
            depth2--;
        }
        if (!firstScreenShown) {
            firstScreenShown = true;
            syncViewport();
            // The activity dispatches the splash screen (router code 1) after building the game;
            // a game started without it gets the splash screen here.
            if (currentScreen == null) {
                actionRouter.dispatch(1);
            }
        }
        runPostedInput();
        beginScene();
        InactiveAdBase screen = currentScreen;
        if (screen != null) {
            try {
                screen.onStop();
            } catch (RuntimeException e) {
                GS60_Android_Application.logException(e);
            }
        }
        // A loading step that the splash screen armed in moveLimit (23, entering a game) runs
        // once the frame that armed it is drawn; step 1 the splash screen runs itself.
        checkInitComplete();
        drawTransition(now);
        soundPlayer.playPending();
        if ((settingsDirty || curStateChanged) && now - lastAutosave > 2000) {
            lastAutosave = now;
            saveSettings();
        }
        // Analytics events waiting in the reporters are posted between rounds (a request made
        // during a round is not sent).
        if (!running) {
            for (int i = 0; i < settings.reporters.size(); i++) {
                ((AnalyticsReporter) settings.reporters.elementAt(i)).flush(now);
            }
        }
        flushPendingSpeed();
    }

    /** Clears the screen and the touch regions of the last frame before the screen draws. */
    private void beginScene() {
        SpriteRenderer g = graphics;
        g.alpha = 255;
        if (g.gl != null) {
            // A screen that left a transform pushed does not carry it into the next frame.
            while (g.matrixDepth > 0) {
                g.popMatrix();
            }
            g.matrixDepth = 0;
            g.disableClip();
            g.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            g.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
        frameCount = 0;
        focusedButtonId = 0;
    }

    /**
     * Schedules the next frame: the shortest interval any screen asked for this frame (maxFps,
     * frameInterval, FPS_REQUESTED and frameDelay are the names the screens use), then resets the
     * requests to the idle interval. cardWidth holds the uptime the next frame is due.
     */
    public final void flushPendingSpeed() {
        int interval = maxFps;
        if (frameInterval < interval) {
            interval = frameInterval;
        }
        if (FPS_REQUESTED < interval) {
            interval = FPS_REQUESTED;
        }
        if (frameDelay < interval) {
            interval = frameDelay;
        }
        if (transitioning || isActive) {
            interval = interval < 16 ? interval : 16;
        }
        int due = lastFrameUptime + interval;
        // An earlier request (updateAnimationTimer) stays in force.
        if (cardWidth - lastFrameUptime <= 0 || due - cardWidth < 0) {
            cardWidth = due;
        }
        maxFps = IDLE_FRAME_MS;
        frameInterval = IDLE_FRAME_MS;
        FPS_REQUESTED = IDLE_FRAME_MS;
        frameDelay = IDLE_FRAME_MS;
    }

    /** Asks for the next frame within ms milliseconds (0 = as soon as possible). */
    public final void updateAnimationTimer(int ms) {
        int due = (int) SystemClock.uptimeMillis() + ms;
        if (cardWidth - due > 0 || cardWidth - lastFrameUptime <= 0) {
            cardWidth = due;
        }
    }

    /** Starts a frame drawn outside updateFrame (a screen that redraws itself at once). */
    public final void beginFrame() {
        beginScene();
    }

    /** Ends a frame drawn outside updateFrame: the next frame is scheduled. */
    public final void endFrame() {
        flushPendingSpeed();
    }

    /** Finishes the drawing of the in-game screen: queued streamed sounds start. */
    public final void finishFrame() {
        soundPlayer.playPending();
    }

    /** Shows what was drawn so far at once: the next frame is requested without delay. */
    public final void presentFrame() {
        updateAnimationTimer(0);
    }

    /** Draws the current screen once more into this frame. */
    public final void render() {
        InactiveAdBase screen = currentScreen;
        if (screen != null) {
            screen.onStop();
        }
    }

    /**
     * Runs the pending start-up step. The splash screen copies the router's pending action into
     * moveLimit; this runs ActionRouter.finishLoading for it (1 start-up, 23 entering a game) and
     * clears moveLimit. After start-up the main menu follows (router code 5).
     */
    public final void checkInitComplete() {
        if (initStepRunning || moveLimit == 0) {
            return;
        }
        int step = moveLimit;
        initStepRunning = true;
        try {
            actionRouter.finishLoading(step);
        } catch (RuntimeException e) {
            GS60_Android_Application.logException(e);
        } finally {
            initStepRunning = false;
        }
        moveLimit = 0;
        startupDone = true;
        if (step == 1) {
            // The ad SDK and the consent request started with the activity: the interstitial and
            // rewarded controllers start loading their ads.
            clock.interstitialController = AdSlot2.create(16);
            clock.preloadRewarded();
            GS60_Android_Main.instance.runOnUiThread(new app.dispatch.UiTasks(4));
            actionRouter.dispatch(5);
        }
    }

    /**
     * Reads the surface size from the activity and works out the layout: screen size, the top
     * offset of the drawing area and the UI scale.
     */
    public final void syncViewport() {
        GS60_Android_Main main = GS60_Android_Main.instance;
        int w = main != null ? main.surfaceWidth : 0;
        int h = main != null ? main.surfaceHeight : 0;
        if (w <= 0 || h <= 0) {
            return;
        }
        dispW = w;
        dispH = h;
        displayWidth = w;
        // The screen's diagonal in inches: from 4 (4.5 in landscape) the game select grid shows
        // every game at once.
        android.util.DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        scaleFactor = Math.hypot(w / metrics.xdpi, h / metrics.ydpi);
        applyLayout();
        recomputeLayout();
        if (currentScreen != null) {
            currentScreen.onShow();
        }
        updateAnimationTimer(0);
    }

    /** Works out screenWidth/screenHeight and offsetY2 for the current layout mode. */
    private void applyLayout() {
        int w = dispW;
        int h = dispH;
        int top = 0;
        int bottom = 0;
        // Bits 2 (top) and 8 (bottom) keep the banner area free.
        if ((layoutMode & 2) != 0) {
            top = topInset;
        }
        if ((layoutMode & 8) != 0) {
            bottom = layoutBannerHeight;
        }
        screenWidth = w;
        screenHeight = h - top - bottom;
        offsetY2 = top;
        viewOffsetY = top;
        scrollY = top;
        int shortSide = w < h ? w : h;
        int unit = (shortSide << 14) / 768;
        uiScale = unit;
        lastTouch = unit;
        // The leaderboard's own unit: its sizes become pixels by * height / 2 (also under the
        // names density and scale), so 2 draws one pixel per reference unit.
        height = 2;
        density = 2;
        scale = 2;
        uiMetrics.scale = unit;
        refSize = 512;
        viewport.offsetX = 0;
        viewport.offsetY = top;
    }

    /**
     * Sets the layout mode (see applyLayout) and returns the previous one, so a screen can draw
     * with its own mode and restore the old one afterwards. restore true marks the call that
     * puts an old mode back.
     */
    public final int applyLayoutMode(int mode, boolean restore) {
        int previous = layoutMode;
        if (mode != previous || restore) {
            layoutMode = mode;
            if (dispW > 0) {
                applyLayout();
            }
        }
        return previous;
    }

    /** Layout mode under the name the post-game screen uses. */
    public final int setLayerMask(int mode, boolean restore) {
        return applyLayoutMode(mode, restore);
    }

    /** Layout mode under the name the main menu uses. */
    public final int setRenderFlags(int mode, boolean restore) {
        return applyLayoutMode(mode, restore);
    }

    /** Layout mode under the name the win popup uses. */
    public final int setRenderTarget(int mode, boolean restore) {
        return applyLayoutMode(mode, restore);
    }

    /** Layout mode under the name the sticker book uses. */
    public final int setBlendMode(int mode, boolean restore) {
        return applyLayoutMode(mode, restore);
    }

    /** Layout mode under the name the store uses. */
    public final int swapColor(int mode, boolean restore) {
        return applyLayoutMode(mode, restore);
    }

    /**
     * Works out the shared layout values for the current screen size: the profile bar at the
     * top, the content area below it, the board area and the HUD sizes.
     */
    public final void recomputeLayout() {
        int w = screenWidth;
        int h = screenHeight;
        if (w <= 0 || h <= 0) {
            return;
        }
        boolean portrait = h > w;
        int shortSide = portrait ? w : h;
        profileBarTop = 0;
        profileBarLeft = 0;
        profileBarY = 0;
        profileBarScaledHeight = shortSide * (portrait ? 110 : 90) / 768;
        profileBarScaledWidth = w;
        barHeight = shortSide * 8 / 768;
        contentLeft = 0;
        contentTop = profileBarTop + profileBarScaledHeight;
        contentWidth = w;
        contentHeight = h - contentTop;
        headerHeight = profileBarScaledHeight;
        footerHeight = shortSide * 96 / 768;
        layoutHudHeight = footerHeight;
        layoutHudWidth = w;
        layoutButtonHeight = shortSide * 80 / 768;
        layoutButtonWidth = layoutButtonHeight * 3;
        layoutMenuWidth = portrait ? w * 9 / 10 : h * 9 / 10;
        layoutMenuHeight = portrait ? h * 7 / 10 : h * 9 / 10;
        layoutPopupWidth = shortSide * 9 / 10;
        layoutPopupHeight = shortSide * 7 / 10;
        layoutPopupPadding = shortSide * 24 / 768;
        layoutSlotHeight = shortSide * 120 / 768;
        layoutTrayHeight = footerHeight;
        maxPanelWidth = shortSide;
        sideAreaWidth = portrait ? 0 : (w - h) / 2;
        sideAreaX = portrait ? 0 : w - sideAreaWidth;
        boardX = 0;
        boardY = contentTop;
        boardWidth = w;
        // The game area as the HUD reads it: boardTop/boardHeight its left and width,
        // cardY/cardHeight its top and height.
        boardHeight = w;
        boardTop = boardX;
        cardY = boardY;
        cardHeight = h - contentTop - footerHeight;
        targetBoardX = boardX;
        targetBoardY = boardY;
        targetBoardWidth = boardWidth;
        targetBoardHeight = boardHeight;
        infoButtonWidth = layoutButtonHeight;
        infoButtonX = w - infoButtonWidth - layoutPopupPadding;
        rowCount = portrait ? 4 : 2;
        rightHanded = !mirrored;
    }

    /** Layout refresh after the screen size or the banner changed. */
    public final void updateLayout() {
        applyLayout();
        recomputeLayout();
    }

    /** Layout refresh after a tutorial page was closed. */
    public final void refreshLayout() {
        recomputeLayout();
        updateAnimationTimer(0);
    }

    /** Layout refresh used by the settings screen before it draws. */
    public final void updateScreenMetrics() {
        applyLayout();
        recomputeLayout();
    }

    /**
     * Sets up the main-menu layout: with the terms notice shown (fullTerms) the content area
     * leaves room for it at the bottom.
     */
    /**
     * The deal options of the 16 games, which the pregame screen and the HUD look up by type id
     * (dragSuit): one entry per game and two for golf, in type order, the name text being the
     * type id plus 5. The boards' own fillers write their games' entries, the others get the
     * plain entry; the unused entries at the end keep type 0. wasteIndex counts the deals started
     * with an option, variant is the option's place within its game.
     */
    private static SolverState[] dealOptions() {
        SolverState[] options = new SolverState[23];
        for (int i = 0; i < options.length; i++) {
            options[i] = new SolverState();
        }
        int index = 0;
        for (int type = 1; type <= GAME_TYPES; type++) {
            int first = index;
            switch (type) {
                case 6: index = LevelVariant.fillSlot11(options, index); break;
                case 8: index = LevelVariant.fillSlot13(options, index); break;
                case 9: index = SpiderRules.applyBonusLow(options, index); break;
                case 10: index = LevelVariant.fillPair(options, index); break;
                case 11: index = LevelVariant.fillSlot16(options, index); break;
                case 12: index = LevelVariant.fillSlot17(options, index); break;
                case 13: index = RenderConfigTable.applyBonusHigh(options, index); break;
                case 14: index = LevelVariant.fillSlot19(options, index); break;
                case 15: index = SpiderRules.applyBonusHigh(options, index); break;
                case 16: SolitaireGame2.setSlotDefaults(options, index++); break;
                default:
                    options[index].hintCount = type + 5;
                    options[index].undoCount = -1;
                    options[index].dragSuit = (byte) type;
                    index++;
            }
            for (int i = first; i < index; i++) {
                options[i].variant = i - first;
            }
        }
        return options;
    }

    public final void setupMenuLayout(boolean fullTerms, boolean compact) {
        recomputeLayout();
        int w = screenWidth;
        int h = screenHeight;
        if (w <= 0 || h <= 0) {
            return;
        }
        // The main menu's content box starts below the profile bar. Horizontally it is the column
        // right of the deck: in landscape the right 45% of the screen, in portrait an empty column
        // at the right edge, so the deck area (left of contentLeft) is the whole width.
        boolean portrait = h > w;
        int shortSide = portrait ? w : h;
        contentTop = profileBarScaledHeight;
        contentWidth = portrait ? 0 : w * 45 / 100;
        contentLeft = w - contentWidth;
        // Vertically it is the title strip, 169/768 of the short side; the terms notice on a wide
        // screen (fullTerms false) takes the whole height down to the footer instead.
        contentHeight = fullTerms ? shortSide * 169 / 768 : h - contentTop - footerHeight;
        if (compact) {
            contentTop -= profileBarScaledHeight / 2;
            contentHeight += profileBarScaledHeight / 2;
        }
    }

    /**
     * Called when the app comes back to the foreground: the screen size is read again, the play
     * timer restarts and the last frame time is forgotten, so the first frame has a normal step.
     */
    public final void onResume() {
        lastFrameUptime = 0;
        // Back from the store or the browser that "more games" opened: the deck's spinner goes.
        launchingStore = false;
        suspended = false;
        paused = false;
        syncViewport();
        updatePlayTimer();
        if (clock != null) {
            clock.markShown("inactive_out_game");
        }
    }

    /**
     * Releases what the GL context loss took with it that the renderer does not reload itself:
     * the store and coin store images, the fonts' glyph textures and the sticker textures.
     * They are loaded again on demand.
     */
    public final void releaseResources() {
        for (int i = 0; i < buttonGraphics.length; i++) {
            if (buttonGraphics[i] != null) {
                buttonGraphics[i].releaseTiles();
            }
        }
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] != null) {
                textures[i].releaseTiles();
            }
        }
        releaseTexture(storeBgLandscapeLeft);
        releaseTexture(storeBgLandscapeRight);
        releaseTexture(storeBgPortraitTop);
        releaseTexture(storeBgPortraitBottom);
        releaseTexture(tipImage);
        releaseTexture(decorImage);
        releaseTexture(blankTexture);
        releaseTexture(previewMask);
        releaseTexture(actionButton);
        releaseTexture(actionButtonImage);
        releaseTexture(btnFillImage);
        releaseTexture(btnStrokeImage);
        releaseTexture(btnFill);
        releaseTexture(btnStroke);
        releaseTexture(buttonFillImage);
        releaseTexture(dividerImage);
        releaseTexture(scrollbarBg);
        releaseTexture(highlightRing);
        releaseTexture(scoreboxSprite);
        releaseTexture(scoreBoxImage);
        releaseTexture(settingsButtonImage);
        releaseTexture(stickersButtonImage);
        releaseTexture(gamesButtonImage);
        releaseTexture(leaderboardButtonImage);
        releaseTexture(storeButtonImage);
        releaseTexture(coinsButtonImage);
        releaseTexture(coinsOfflineButtonImage);
        releaseTexture(spinnerTexture);
        if (soundPlayer != null) {
            soundPlayer.stopAllStreams();
        }
        if (currentScreen != null) {
            currentScreen.onCancel();
        }
        coinsLoaded = false;
        storeLoaded = false;
    }

    private static void releaseTexture(TiledTexture texture) {
        if (texture != null) {
            texture.releaseTiles();
        }
    }


    // ======================================================================================
    // Touch and keys
    // ======================================================================================

    /**
     * Finger down at (x, y) in surface pixels. The pointer state is kept under every name the
     * screens read (isActive/animStart/cacheMode, touching/touchX/touchY, ...): x, y relative to
     * the drawing area (offsetY2 removed), dealCount the offset at the time of the touch. The
     * region under the finger becomes the pressed id; the screen gets onResult(0).
     */
    public final void startTouch(int x, int y) {
        int boardY = y - offsetY2;
        setPointer(x, boardY);
        touchDownX = x;
        touchDownY = boardY;
        dragAnchorX = x;
        if (depth2 > 0) {
            // Input is held back for a few frames after a resume.
            return;
        }
        setPointerDown(true);
        lastTouchTime = (int) SystemClock.uptimeMillis();
        inputDelay = 0;
        int id = regionAt(x, y);
        pressedId = id;
        pressedButtonId = id;
        activeButtonId = id;
        firstTouch = true;
        touchInside = id != 0;
        InactiveAdBase screen = currentScreen;
        if (screen != null) {
            screen.onResult(0);
        }
        updateAnimationTimer(0);
    }

    /** Finger moved to (x, boardY); boardY already has offsetY2 removed. */
    public final void recordTouch(int x, int boardY) {
        // fileBufferSize/frameCount2 keep the last point the screen was given until updateState
        // hands it this move: a scroller follows the drag by the difference.
        int lastX = fileBufferSize;
        int lastY = frameCount2;
        setPointer(x, boardY);
        fileBufferSize = lastX;
        frameCount2 = lastY;
        if (pressedId != 0) {
            touchInside = regionAt(x, boardY + offsetY2) == pressedId;
        }
        scrollX = x - dragAnchorX;
        scrollState = boardY - touchDownY;
    }

    /**
     * Passes a pointer change to the current screen: 1 = the finger moved, 0 = pressed,
     * 2 = released.
     */
    public final void updateState(int type) {
        InactiveAdBase screen = currentScreen;
        if (screen != null && isActive) {
            screen.onResult(type);
        }
        fileBufferSize = animStart;
        frameCount2 = cacheMode;
        updateAnimationTimer(0);
    }

    /**
     * Finger up at (x, y) in surface pixels. The screen gets onResult(2); when the finger is
     * lifted over the region it went down on, that region's id is sent as a command (onStep).
     */
    public final void endTouch(int x, int y) {
        int boardY = y - offsetY2;
        setPointer(x, boardY);
        boolean wasDown = isActive;
        setPointerDown(false);
        if (!wasDown) {
            return;
        }
        int id = regionAt(x, y);
        int pressed = pressedId;
        pressedId = 0;
        pressedButtonId = 0;
        firstTouch = false;
        touchInside = false;
        InactiveAdBase screen = currentScreen;
        if (screen != null) {
            screen.onResult(2);
            if (id < 0 && id == pressed && screen == currentScreen) {
                actionRouter.dispatch(callbackIds[id + 8999]);
            } else if (id != 0 && id == pressed && screen == currentScreen) {
                screen.onStep(id);
            }
        }
        updateAnimationTimer(0);
    }

    private void setPointer(int x, int boardY) {
        animStart = x;
        touchX = x;
        fileBufferSize = x;
        cacheMode = boardY;
        touchY = boardY;
        frameCount2 = boardY;
        dealCount = offsetY2;
    }

    private void setPointerDown(boolean down) {
        isActive = down;
        touching = down;
        touchActive = down;
        touchDown = down;
        pressed = down;
        buttonPressed = down;
    }

    /**
     * The id of the topmost touch region recorded in the last frame that contains the surface
     * point (x, y), or 0. Regions hold their top including offsetY2 and are half-open on the
     * right and bottom; a region with id 0 or less hides the regions below it.
     */
    private int regionAt(int x, int y) {
        int count = frameCount;
        if (count > MAX_REGIONS) {
            count = MAX_REGIONS;
        }
        for (int i = count - 1; i >= 0; i--) {
            int left = objectX[i];
            int top = flagBits[i];
            if (x >= left && y >= top && x < left + historyB[i] && y < top + cosTable[i]) {
                // A link in a text ({push ... menu=m;hs=n}, Font.parseTag) is region n - 8999 and
                // callbackIds[n] holds its router code m.
                int link = angleTable[i] + 8999;
                if (angleTable[i] < 0 && link >= 0 && link < callbackIds.length && callbackIds[link] != 0) {
                    return angleTable[i];
                }
                // A negative id only blocks what lies below it (the body of a popup).
                return angleTable[i] > 0 ? angleTable[i] : 0;
            }
        }
        return 0;
    }

    /**
     * A key for the current screen (2 = back). Keys arrive on the UI thread, so they are run at
     * the start of the next frame, on the GL thread, through the screen's onError hook.
     */
    public final void dispatchKey(int key) {
        postedInput.addElement(new int[] {0, key});
        updateAnimationTimer(0);
    }

    /**
     * A command for the current screen as if its button had been tapped (2 = the screen's back
     * button). Run at the start of the next frame through the screen's onStep hook.
     */
    public final void dispatchEvent(int command) {
        postedInput.addElement(new int[] {1, command});
        updateAnimationTimer(0);
    }

    private void runPostedInput() {
        while (!postedInput.isEmpty()) {
            int[] input = postedInput.remove(0);
            InactiveAdBase screen = currentScreen;
            if (screen == null) {
                continue;
            }
            if (input[0] == 0) {
                screen.onError(input[1]);
            } else {
                screen.onStep(input[1]);
            }
        }
    }

    /** The catalog slot of the store item with the given id, or -1. */
    public final int findPointerSlot(int itemId) {
        for (int i = 0; i < assetCount; i++) {
            if (itemIds[i] == itemId) {
                return i;
            }
        }
        return -1;
    }

    /** Sets the fill colour used by drawQuad. */
    public final void setDragIndex(int color) {
        clearColor = color;
    }

    // ---- buttons: a touch region plus a transform from image units to the screen ----------

    /**
     * Records the touch region (dx, dy, dw, dh) for command id (no region for id 0) and pushes
     * a transform that maps the source rectangle (sx, sy, sw, sh) onto it, so the caller draws
     * the button in image units and pops afterwards. While the button is held down it is drawn
     * press/1000 smaller around its centre (50 = 5 %). Returns 1 while the button is held.
     */
    public final int drawImage(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int flags) {
        boolean held = registerButton(dx, dy, dw, dh, id, flags);
        pushButtonTransform(sx, sy, sw, sh, dx, dy, dw, dh, held ? press : 0);
        return held ? 1 : 0;
    }

    /** Button frame of the main menu boxes; pops with renderer.restore(). */
    public final void beginImage(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int flags) {
        drawImage(sx, sy, sw, sh, dx, dy, dw, dh, id, press, flags);
    }

    /** Button frame of the HUD row; the caller pops with popTransform. */
    public final void drawRotatedBox(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int flags) {
        drawImage(sx, sy, sw, sh, dx, dy, dw, dh, id, press, flags);
    }

    /**
     * Button frame with the touch region trimmed to the clip box (clipX, clipX + clipW) x
     * (clipY, clipY + clipH); pad widens the touch region on every side.
     */
    public final void drawRotatedBox(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int pad,
                                     int clipX, int clipW, int clipY, int clipH, int flags) {
        boolean held = registerClippedButton(dx - pad, dy - pad, dw + pad * 2, dh + pad * 2, id, clipX, clipW, clipY, clipH, flags);
        pushButtonTransform(sx, sy, sw, sh, dx, dy, dw, dh, held ? press : 0);
    }

    /** The clipped button frame under the name the HUD uses for its wide buttons. */
    public final void drawRotatedBoxEx(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int pad,
                                       int clipX, int clipW, int clipY, int clipH, int flags) {
        drawRotatedBox(sx, sy, sw, sh, dx, dy, dw, dh, id, press, pad, clipX, clipW, clipY, clipH, flags);
    }

    /** Clipped button frame (the clip box is given as x, width, y, height). */
    public final void drawClippedBox(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int pad,
                                     int clipX, int clipW, int clipY, int clipH, int flags) {
        drawRotatedBox(sx, sy, sw, sh, dx, dy, dw, dh, id, press, pad, clipX, clipW, clipY, clipH, flags);
    }

    /** Clipped button frame without the flags argument. */
    public final void drawClippedBox(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int pad,
                                     int clipX, int clipW, int clipY, int clipH) {
        drawRotatedBox(sx, sy, sw, sh, dx, dy, dw, dh, id, press, pad, clipX, clipW, clipY, clipH, 0);
    }

    /** Clipped button frame of the result popup's close button. */
    public final void drawImageClipped(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int pad,
                                       int clipX, int clipW, int clipY, int clipH, int flags) {
        drawRotatedBox(sx, sy, sw, sh, dx, dy, dw, dh, id, press, pad, clipX, clipW, clipY, clipH, flags);
    }

    /** Clipped button frame of a sticker cell (pad 0, no flags, the clip box given as x, w, y, h). */
    public final void layoutDefault(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int pad,
                                    int clipX, int clipW, int clipY, int clipH) {
        drawRotatedBox(sx, sy, sw, sh, dx, dy, dw, dh, id, press, pad, clipX, clipW, clipY, clipH, 0);
    }

    /**
     * Main-menu button: the touch region covers the clip box (clipX, clipW, clipY, clipH), the
     * boxed area around the button; the caller pops with renderer.restore().
     */
    public final void addMenuButton(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int margin,
                                    int clipX, int clipW, int clipY, int clipH) {
        // The touch box is the clip box, which already includes margin above and below.
        boolean held = registerButton(clipX, clipY, clipW, clipH, id, 0);
        pushButtonTransform(sx, sy, sw, sh, dx, dy, dw, dh, held ? press : 0);
    }

    /** Clipped touch region without a transform (the caller draws the button itself). */
    public final void addTouchRegion(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int pad,
                                     int clipX, int clipW, int clipY, int clipH, int flags) {
        registerClippedButton(dx - pad, dy - pad, dw + pad * 2, dh + pad * 2, id, clipX, clipW, clipY, clipH, flags);
    }

    /** Touch region of a button that is drawn separately (no transform is pushed). */
    public final void addButton(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int flags) {
        registerButton(dx, dy, dw, dh, id, flags);
    }

    /** Touch region of a button that is drawn separately, inside a transform the caller pushed. */
    public final void addButtonArea(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int id, int press, int flags) {
        registerButton(dx, dy, dw, dh, id, flags);
    }

    private boolean registerButton(int x, int y, int w, int h, int id, int flags) {
        if (id == 0 || w <= 0 || h <= 0) {
            return false;
        }
        boolean hit = graphics.addTouchRegion(x, y, w, h, id, flags);
        return hit && pressedId == id;
    }

    private boolean registerClippedButton(int x, int y, int w, int h, int id, int clipX, int clipW, int clipY, int clipH, int flags) {
        int left = x > clipX ? x : clipX;
        int top = y > clipY ? y : clipY;
        int right = x + w < clipX + clipW ? x + w : clipX + clipW;
        int bottom = y + h < clipY + clipH ? y + h : clipY + clipH;
        return registerButton(left, top, right - left, bottom - top, id, flags);
    }

    /**
     * Pushes a matrix mapping (sx, sy, sw, sh) onto (dx, dy, dw, dh), shrunk by press/1000
     * around the centre of the destination.
     */
    private void pushButtonTransform(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int press) {
        SpriteRenderer g = graphics;
        g.pushMatrix();
        int off = offsetY2;
        if (press > 0) {
            int shrink = 16384 - press * 16384 / 1000;
            int cx = dx + dw / 2;
            int cy = dy + dh / 2 + off;
            g.translate(cx << 14, cy << 14);
            g.scale(shrink, shrink);
            g.translate(-cx << 14, -cy << 14);
        }
        g.translate(dx << 14, (dy + off) << 14);
        if (sw > 0 && sh > 0 && (sw != dw || sh != dh)) {
            g.scale((int) (((long) dw << 14) / sw), (int) (((long) dh << 14) / sh));
        }
        g.translate(-sx << 14, -(sy + off) << 14);
    }


    // ======================================================================================
    // Drawing primitives
    // ======================================================================================

    /** Loads path into texture when it is missing or not loaded; returns the texture. */
    private static TiledTexture ensure(TiledTexture texture, String path) {
        TiledTexture t = texture != null ? texture : new TiledTexture();
        if (!t.loaded) {
            t.loadFromPath(path);
        }
        return t;
    }

    /**
     * Draws the source rectangle (sx, sy, sw, sh) of texture into (dx, dy, dw, dh), tinted with
     * color (0xFFFFFF = untinted) at the renderer's alpha. Works for textures of any tile count.
     */
    void blit(TiledTexture texture, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int color) {
        if (texture == null || !texture.loaded || sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        SpriteRenderer g = graphics;
        if (sw == dw && sh == dh) {
            g.drawRegion(texture, dx, dy, sw, sh, dx - sx, dy - sy, color);
            return;
        }
        int off = offsetY2;
        g.pushMatrix();
        g.translate(dx << 14, (dy + off) << 14);
        g.scale((int) (((long) dw << 14) / sw), (int) (((long) dh << 14) / sh));
        g.translate(-sx << 14, -(sy + off) << 14);
        g.drawRegion(texture, sx, sy, sw, sh, 0, 0, color);
        g.popMatrix();
    }

    /** Solid rectangle in color (0xRRGGBB) at the renderer's alpha; y is below offsetY2. */
    private void fill(int x, int y, int w, int h, int color) {
        SpriteRenderer g = graphics;
        GL10 gl = g.gl;
        if (gl == null || w <= 0 || h <= 0 || g.alpha <= 0) {
            return;
        }
        if (g.texture2dEnabled != 1) {
            g.texture2dEnabled = 1;
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
        if (g.texCoordEnabled != 0) {
            g.texCoordEnabled = 0;
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
        if (g.colorEnabled != 0) {
            g.colorEnabled = 0;
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        }
        if (g.vertexEnabled != 1) {
            g.vertexEnabled = 1;
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        }
        if (g.blendEnabled != 0) {
            g.blendEnabled = 0;
            gl.glEnable(GL10.GL_BLEND);
        }
        if (g.srcBlend != GL10.GL_ONE || g.dstBlend != GL10.GL_ONE_MINUS_SRC_ALPHA) {
            g.srcBlend = GL10.GL_ONE;
            g.dstBlend = GL10.GL_ONE_MINUS_SRC_ALPHA;
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }
        // The blend function expects colours multiplied by alpha.
        float a = g.alpha / 255.0f;
        float k = a / 255.0f;
        gl.glColor4f(((color >> 16) & 255) * k, ((color >> 8) & 255) * k, (color & 255) * k, a);
        float left = x;
        float top = y + offsetY2;
        float right = left + w;
        float bottom = top + h;
        g.vertexBuffer.put(0, left);
        g.vertexBuffer.put(1, bottom);
        g.vertexBuffer.put(2, right);
        g.vertexBuffer.put(3, bottom);
        g.vertexBuffer.put(4, left);
        g.vertexBuffer.put(5, top);
        g.vertexBuffer.put(6, right);
        g.vertexBuffer.put(7, top);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Fills the rectangle with clearColor (set by the caller or by setDragIndex). */
    public final void drawQuad(int x, int y, int w, int h) {
        fill(x, y, w, h, clearColor);
    }

    /** Fills the rectangle with fillColor. */
    public final void fillRect(int x, int y, int w, int h) {
        fill(x, y, w, h, fillColor);
    }

    /**
     * Fills the rectangle with texture stretched over it, tinted with color; without a loaded
     * texture the rectangle is filled with the colour itself.
     */
    public static void fillRect(TiledTexture texture, int x, int y, int w, int h, int color) {
        GameState game = GS60_Android_Main.game;
        if (texture != null && texture.loaded) {
            game.blit(texture, 0, 0, texture.width, texture.height, x, y, w, h, color);
        } else {
            game.fill(x, y, w, h, color);
        }
    }

    /** Darkens the whole screen with black at the given alpha (0-255). */
    public final void fillScreen(int alpha) {
        SpriteRenderer g = graphics;
        int saved = g.alpha;
        g.alpha = alpha < 0 ? 0 : alpha > 255 ? 255 : alpha;
        fill(0, -offsetY2, dispW > 0 ? dispW : screenWidth, dispH > 0 ? dispH : screenHeight, 0);
        g.alpha = saved;
    }

    /** Fills the rectangle with backgroundColor. */
    public final void clearRect(int x, int y, int w, int h) {
        fill(x, y, w, h, backgroundColor);
    }

    /**
     * Releases one group of shared images when the screens that use it are left: 0 the in-game
     * images, 1 the game select previews, 2 the menu images, 3 the board background.
     */
    public final void clearRow(int row) {
        if (row == 0) {
            releaseTexture(hudPanelImage);
            releaseTexture(navButtonImage);
            releaseTexture(softButtonImage);
            releaseTexture(pileNumbersImage);
            releaseTexture(suitSmallHeartImage);
            releaseTexture(suitSmallSpadeImage);
            releaseTexture(suitSmallDiamondImage);
            releaseTexture(suitSmallClubImage);
            releaseTexture(emptyPileImage);
            releaseTexture(flipArrowImage);
            releaseTexture(scoreBoxImage);
            releaseTexture(scoreboxSprite);
        } else if (row == 1) {
            for (int i = 0; i < gamePreviews.length; i++) {
                releaseTexture(gamePreviews[i]);
            }
            releaseTexture(highlightRing);
        } else if (row == 2) {
            releaseTexture(menuBgTop);
            releaseTexture(menuBgBottom);
            releaseTexture(gamesButtonImage);
            releaseTexture(stickersButtonImage);
            releaseTexture(leaderboardButtonImage);
            releaseTexture(storeButtonImage);
            releaseTexture(settingsButtonImage);
            releaseTexture(coinsButtonImage);
            releaseTexture(coinsOfflineButtonImage);
        } else if (row == 3) {
            releaseTexture(boardImage);
            releaseTexture(bgTexture);
            releaseTexture(wallpaperThree);
        }
    }

    /** Preview images of the 16 games (m_preview_NN.png), loaded when first drawn. */
    private final TiledTexture[] gamePreviews = new TiledTexture[GAME_TYPES];

    // ---- nine-patch family -----------------------------------------------------------------
    // Arguments: texture, destination x, y, w, h, the texture's width and height as the caller
    // measured them, the corner sizes in texture pixels, a mode and a tint. The corners keep
    // their aspect, scaled by cornerScale (14 bits); edges and centre stretch. The mode values
    // the screens pass (1, 8, 9, 17) all draw the full nine parts.

    private int ninePatch(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color, long cornerScale) {
        if (t == null || !t.loaded || w <= 0 || h <= 0) {
            return 16384;
        }
        if (texW <= 0) {
            texW = t.width;
        }
        if (texH <= 0) {
            texH = t.height;
        }
        int cw = (int) (cornerW * cornerScale >> 14);
        int ch = (int) (cornerH * cornerScale >> 14);
        if (cw * 2 > w) {
            cw = w / 2;
        }
        if (ch * 2 > h) {
            ch = h / 2;
        }
        int midSrcW = texW - cornerW * 2;
        int midSrcH = texH - cornerH * 2;
        int midW = w - cw * 2;
        int midH = h - ch * 2;
        int[] sxs = {0, cornerW, texW - cornerW};
        int[] sws = {cornerW, midSrcW, cornerW};
        int[] dxs = {x, x + cw, x + w - cw};
        int[] dws = {cw, midW, cw};
        int[] sys = {0, cornerH, texH - cornerH};
        int[] shs = {cornerH, midSrcH, cornerH};
        int[] dys = {y, y + ch, y + h - ch};
        int[] dhs = {ch, midH, ch};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                blit(t, sxs[col], sys[row], sws[col], shs[row], dxs[col], dys[row], dws[col], dhs[row], color);
            }
        }
        return (int) cornerScale;
    }

    /** Corner scale that makes the texture's height fit h (for buttons drawn from a strip). */
    private static long heightScale(TiledTexture t, int h) {
        return t != null && t.height > 0 ? ((long) h << 14) / t.height : 16384L;
    }

    public final void searchDefault(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, 16384L);
    }

    public final void drawStretched(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color, long cornerScale) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, cornerScale);
    }

    public final void drawStretched_(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color, int cornerScale) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, cornerScale);
    }

    public final void drawNinePatch(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, 16384L);
    }

    public final void drawNinePatch(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color, int cornerScale) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, cornerScale);
    }

    public final void drawScaledNinePatch(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color, int cornerScale) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, cornerScale);
    }

    public final void drawNinePatchScaled(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color, long cornerScale) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, cornerScale);
    }

    public final void drawFrameScaled(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color, int cornerScale) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, cornerScale);
    }

    /** Nine-patch at the corner scale that fits the texture's height into h, tinted. */
    public final void drawStretchedTinted(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, heightScale(t, h));
    }

    /** drawStretchedTinted under the name the sticker bars use. */
    public final void drawImageAlpha(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, heightScale(t, h));
    }

    public final void drawFrameTinted(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, heightScale(t, h));
    }

    /** Untinted nine-patch whose corners fit the height. */
    public final void drawFrame(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, 0xFFFFFF, heightScale(t, h));
    }

    public final void drawFramed(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode) {
        ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, 0xFFFFFF, heightScale(t, h));
    }

    /** Untinted nine-patch; returns the corner scale used (14 bits). */
    public final int drawImage(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode) {
        return ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, 0xFFFFFF, heightScale(t, h));
    }

    /** Tinted nine-patch; returns the corner scale used (14 bits). */
    public final int drawImage(TiledTexture t, int x, int y, int w, int h, int texW, int texH, int cornerW, int cornerH, int mode, int color) {
        return ninePatch(t, x, y, w, h, texW, texH, cornerW, cornerH, mode, color, heightScale(t, h));
    }

    // ---- plain images ------------------------------------------------------------------------

    /** Draws the whole texture stretched into (x, y, w, h), tinted. */
    public static void drawImage(TiledTexture t, int x, int y, int w, int h, int color) {
        if (t != null) {
            GS60_Android_Main.game.blit(t, 0, 0, t.width, t.height, x, y, w, h, color);
        }
    }

    /** Draws the source rectangle (sx, sy, sw, sh) of t into (dx, dy, dw, dh). */
    public static void drawRegion(TiledTexture t, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int color, int flags) {
        GS60_Android_Main.game.blit(t, sx, sy, sw, sh, dx, dy, dw, dh, color);
    }

    /** drawRegion under the name the theme picker uses. */
    public static void drawScaledSprite(TiledTexture t, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int color, int flags) {
        GS60_Android_Main.game.blit(t, sx, sy, sw, sh, dx, dy, dw, dh, color);
    }

    /**
     * Draws a background made of two halves: in portrait first on top and second at the bottom,
     * in landscape first on the left and second on the right, both scaled so the pair spans the
     * screen. Returns the scale used (14 bits).
     */
    public static int drawBackgrounds(TiledTexture first, TiledTexture second) {
        GameState game = GS60_Android_Main.game;
        int w = game.screenWidth;
        int h = game.screenHeight;
        if (first == null || !first.loaded || first.width <= 0 || first.height <= 0) {
            return 16384;
        }
        int scale;
        if (h >= w) {
            scale = (w << 14) / first.width;
            int fh = (int) ((long) first.height * scale >> 14);
            game.blit(first, 0, 0, first.width, first.height, 0, 0, w, fh, 0xFFFFFF);
            if (second != null && second.loaded && second.width > 0) {
                int sh = (int) ((long) second.height * scale >> 14);
                game.blit(second, 0, 0, second.width, second.height, 0, h - sh, w, sh, 0xFFFFFF);
            }
        } else {
            scale = (h << 14) / first.height;
            int fw = (int) ((long) first.width * scale >> 14);
            game.blit(first, 0, 0, first.width, first.height, 0, 0, fw, h, 0xFFFFFF);
            if (second != null && second.loaded && second.height > 0) {
                int sw = (int) ((long) second.width * scale >> 14);
                game.blit(second, 0, 0, second.width, second.height, w - sw, 0, sw, h, 0xFFFFFF);
            }
        }
        return scale;
    }

    /**
     * A flag or badge: t tinted with tint, then its stroke image untinted on top. Position and
     * size are 14-bit values. A non-zero amplitude makes it wave: amplitude per mille of the
     * height, one wave every period ms (default 1000) at time ms.
     */
    public static void drawLayeredSprite(TiledTexture t, TiledTexture stroke, int x, int y, int w, int h, int tint, int amplitude, int time, int period) {
        GameState game = GS60_Android_Main.game;
        game.drawWaving(t, tint, x, y, w, h, amplitude, time, period);
        game.drawWaving(stroke, 0xFFFFFF, x, y, w, h, amplitude, time, period);
    }

    /** A waving team flag with its stroke (see drawLayeredSprite). */
    public static void drawFlag(TiledTexture t, TiledTexture stroke, int x, int y, int w, int h, int tint, int amplitude, int time, int period) {
        drawLayeredSprite(t, stroke, x, y, w, h, tint, amplitude, time, period);
    }

    /** A waving badge without stroke (see drawLayeredSprite). */
    public static void drawAnimatedImage(TiledTexture t, TiledTexture stroke, int x, int y, int w, int h, int tint, int amplitude, int time, int period) {
        drawLayeredSprite(t, stroke, x, y, w, h, tint, amplitude, time, period);
    }

    private void drawWaving(TiledTexture t, int tint, int x, int y, int w, int h, int amplitude, int time, int period) {
        if (t == null || !t.loaded) {
            return;
        }
        int color = tint == -1 ? 0xFFFFFF : tint;
        if (amplitude == 0 || t.tileCount != 1) {
            blit(t, 0, 0, t.width, t.height, x >> 14, y >> 14, w >> 14, h >> 14, color);
            return;
        }
        int wavePeriod = period > 0 ? period : 1000;
        int phase = (int) ((long) (time % wavePeriod) * 16384 / wavePeriod);
        int waveHeight = (int) ((long) h * amplitude / 1000);
        graphics.drawWave(t, x, y, w, h, t.width << 14, t.height << 14, color, waveHeight, phase);
    }

    /**
     * A loading spinner: texture turning once every 1.2 s around the centre of (x, y, w, h),
     * tinted with color.
     */
    public static void drawRotatingSprite(TiledTexture t, int x, int y, int w, int h, int color) {
        GameState game = GS60_Android_Main.game;
        if (t == null || !t.loaded) {
            return;
        }
        int angle = (int) (SystemClock.uptimeMillis() % 1200L * 16384L / 1200L);
        SpriteRenderer g = game.graphics;
        g.pushTransform(16384, 16384, (x + w / 2) << 14, (y + h / 2) << 14, angle);
        game.blit(t, 0, 0, t.width, t.height, x, y, w, h, color);
        g.popMatrix();
        game.maxFps = game.maxFps < 32 ? game.maxFps : 32;
    }

    /** drawRotatingSprite under the name the main menu uses. */
    public static void drawSpinner(TiledTexture t, int x, int y, int w, int h, int color) {
        drawRotatingSprite(t, x, y, w, h, color);
    }

    /** Sets the text colours for the coin store labels: fill n, outline n2. */
    public static void tintButton(int fill, int outline) {
        GameState game = GS60_Android_Main.game;
        game.textColorFill = fill;
        game.textColorOutline = outline;
    }

    /** Colours applied to the text drawn next (tintButton). */
    private int textColorFill = 0xFFFFFF;
    private int textColorOutline = 0;

    /**
     * The menu background: the wallpaper pattern of the applied theme tiled over the screen.
     */
    public final void drawBackground() {
        int pattern = appliedBg >= 1 && (appliedBg <= 3 || appliedBg >= 4000) ? appliedBg : 1;
        if (menuBgTop == null || menuPattern != pattern) {
            releaseTexture(menuBgTop);
            menuBgTop = new TiledTexture();
            menuPattern = pattern;
        }
        menuBgTop = ensure(menuBgTop, pattern >= 4000 ? themeImage(pattern) : "/m2_wallpaper_pattern_" + pattern + ".png");
        TiledTexture t = menuBgTop;
        if (!t.loaded || t.width <= 0 || t.height <= 0) {
            fill(0, 0, screenWidth, screenHeight, 3287240);
            return;
        }
        int tile = (int) ((long) t.width * uiScale >> 14);
        int tileH = (int) ((long) t.height * uiScale >> 14);
        if (tile <= 0 || tileH <= 0) {
            return;
        }
        for (int y = 0; y < screenHeight; y += tileH) {
            for (int x = 0; x < screenWidth; x += tile) {
                blit(t, 0, 0, t.width, t.height, x, y, tile, tileH, 0xFFFFFF);
            }
        }
    }

    private int menuPattern;

    /**
     * The image of an applied store item: a table is rs_asset__id.jpg, a card back
     * rs_asset__id.png, card fronts rs_asset__ida.png; a downloaded (dl_) copy wins.
     */
    public static String themeImage(int id) {
        String name = "rs_asset__" + id + (id >= 6000 ? "a.png" : id >= 5000 ? ".png" : ".jpg");
        return AssetStore.exists("dl_" + name) ? "dl_" + name : name;
    }

    /** The board area of the in-game screen: its background pattern, or the plain felt colour. */
    public final void drawBoard(int x, int y, int w, int h) {
        boardImage = ensure(boardImage, appliedBg >= 4000 ? themeImage(appliedBg) : "/m2_wallpaper_pattern_1.png");
        if (boardImage.loaded && boardImage.width > 0) {
            int tile = (int) ((long) boardImage.width * uiScale >> 14);
            int tileH = (int) ((long) boardImage.height * uiScale >> 14);
            for (int ty = y; ty < y + h && tileH > 0; ty += tileH) {
                for (int tx = x; tx < x + w && tile > 0; tx += tile) {
                    blit(boardImage, 0, 0, boardImage.width, boardImage.height, tx, ty, tile, tileH, 0xFFFFFF);
                }
            }
        } else {
            fill(x, y, w, h, 0x1E6B2E);
        }
    }

    /**
     * Dark overlay shown while an interstitial or rewarded ad is being opened, with a spinner in
     * the middle.
     */
    public final void drawOverlay() {
        // Screens call this at the end of every frame; it shows only while an ad is opening.
        if (clock == null || !clock.busy) {
            return;
        }
        fillScreen(160);
        spinnerImage = ensure(spinnerImage, "/m2_posgame_loading.png");
        int size = (screenWidth < screenHeight ? screenWidth : screenHeight) / 8;
        drawRotatingSprite(spinnerImage, (screenWidth - size) / 2, (screenHeight - size) / 2, size, size, 0xFFFFFF);
        // Taps on the overlay go nowhere.
        graphics.addTouchRegion(0, 0, screenWidth, screenHeight, -1, 0);
    }

    /** The overlay of the main menu while an offer is loading (same as drawOverlay). */
    public final void drawAdOverlay() {
        drawOverlay();
    }

    /** The bottom banner placeholder while a banner ad is shown: a dark bar of the banner's height. */
    public final void drawBanner() {
        if (layoutBannerHeight > 0) {
            int saved = graphics.alpha;
            graphics.alpha = 255;
            fill(0, screenHeight, screenWidth, layoutBannerHeight, 0x101010);
            graphics.alpha = saved;
        }
    }

    /**
     * Draws one of the full-screen scenes used while loading: 0 a plain dark screen with the
     * loading spinner. Other values give a dim level in 14 bits (values above 16384 count as
     * full), used to fade the board out.
     */
    public static void drawScene(int dim) {
        GameState game = GS60_Android_Main.game;
        if (dim == 0) {
            game.fill(0, 0, game.screenWidth, game.screenHeight, 0x0B1A10);
            game.spinnerImage = ensure(game.spinnerImage, "/m2_posgame_loading.png");
            int size = (game.screenWidth < game.screenHeight ? game.screenWidth : game.screenHeight) / 8;
            drawRotatingSprite(game.spinnerImage, (game.screenWidth - size) / 2, (game.screenHeight - size) / 2, size, size, 0xFFFFFF);
            return;
        }
        int level = dim > 16384 ? 16384 : dim < 0 ? 0 : dim;
        game.fillScreen(level * 192 >> 14);
    }

    /**
     * A horizontal divider centred on x with the given width, in color; top true puts the thin
     * highlight above the line.
     */
    public final void drawDivider(int x, int y, int width, int color, boolean top) {
        dividerImage = ensure(dividerImage, "/m2_divider.png");
        int h = dividerImage.loaded && dividerImage.width > 0 ? dividerImage.height * width / dividerImage.width : 2;
        if (h < 2) {
            h = 2;
        }
        int dy = top ? y - h : y;
        if (dividerImage.loaded) {
            blit(dividerImage, 0, 0, dividerImage.width, dividerImage.height, x - width / 2, dy, width, h, color);
        } else {
            fill(x - width / 2, dy, width, h, color);
        }
    }

    /**
     * A vertical scrollbar: track at (x, y) of height h and width w, and a thumb of height
     * thumbH at offset thumbPos, in the two colours.
     */
    public final void drawScrollbar(int x, int y, int h, int thumbH, int thumbPos, int w, int trackColor, int thumbColor) {
        scrollbarBg = ensure(scrollbarBg, "/m2_scrollbar_bg.png");
        scrollThumb = ensure(scrollThumb, "/m2_scrollbar_fill.png");
        if (scrollbarBg.loaded) {
            ninePatch(scrollbarBg, x, y, w, h, scrollbarBg.width, scrollbarBg.height, scrollbarBg.width / 2, scrollbarBg.width / 2, 1, trackColor,
                    ((long) w << 14) / (scrollbarBg.width > 0 ? scrollbarBg.width : 1));
        } else {
            fill(x, y, w, h, trackColor);
        }
        int top = y + (thumbPos < 0 ? 0 : thumbPos);
        int th = thumbH > h ? h : thumbH;
        if (scrollThumb.loaded) {
            ninePatch(scrollThumb, x, top, w, th, scrollThumb.width, scrollThumb.height, scrollThumb.width / 2, scrollThumb.width / 2, 1, thumbColor,
                    ((long) w << 14) / (scrollThumb.width > 0 ? scrollThumb.width : 1));
        } else {
            fill(x, top, w, th, thumbColor);
        }
    }


    // ======================================================================================
    // Text
    // ======================================================================================
    // Text is drawn with the font last selected (cardTheme: Font.selectFrameByColor makes a font
    // current). Glyph i of a font sits in cell image frames[originX[i]] at (advance[i],
    // originY[i]) with size widths[i] x heights[i]; it is drawn bearings[i] below the line top
    // and the pen moves on by its width plus the font's spacing. A backslash or '\n' breaks the
    // line, "{...}" tags are colour markup handled by the font, '\u0001' leaves room for an icon.

    /** Loads the fonts (after start-up and after a GL context loss). */
    public final void loadFonts() {
        loadFont(fontSmall, "/font_small.fnt");
        loadFont(fontMedium, "/font_medium.fnt");
        loadFont(fontLarge, "/font_large.fnt");
        loadFont(fontDailyBonus, "/font_daily_bonus.fnt");
        loadFont(fontScoreSummary, "/font_score_summary.fnt");
        if (cardTheme == null) {
            cardTheme = fontMedium;
        }
        updateTextMetrics();
    }

    private static void loadFont(Font f, String path) {
        if (f == null || !AssetStore.exists(path.substring(1))) {
            return;
        }
        try {
            f.load(path);
            f.decodeNextFrame();
        } catch (RuntimeException e) {
            GS60_Android_Application.logException(e);
        }
    }

    private Font currentFont() {
        Font f = cardTheme != null ? cardTheme : fontMedium;
        return f;
    }

    private void updateTextMetrics() {
        Font f = currentFont();
        int size = f != null && f.size > 0 ? f.size : 24;
        fontMetrics.lineHeight = size;
        fontMetrics.leading = size / 4;
    }

    private static boolean hasGlyphs(Font f) {
        return f != null && f.widths != null && f.frames != null;
    }

    /** Native line height of the current font in pixels. */
    private int nativeSize() {
        Font f = currentFont();
        return f != null && f.size > 0 ? f.size : 24;
    }

    /** Width of one character in the current font's pixels. */
    private int charWidth(Font f, char c) {
        if (c == '\u0001') {
            return nativeSize();
        }
        if (!hasGlyphs(f)) {
            return nativeSize() / 2;
        }
        if (hasOverlay && c >= '0' && c <= '9') {
            return f.maxWidth;
        }
        int idx = c <= f.lastChar && c >= f.firstChar ? c - f.firstChar : 63 - f.firstChar;
        if (idx < 0 || idx >= f.widths.length) {
            return 0;
        }
        return f.widths[idx];
    }

    /** Native width of text[from, to) with tags skipped. */
    private int nativeWidth(String text, int from, int to) {
        Font f = currentFont();
        int w = 0;
        int chars = 0;
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            if (c == '{') {
                while (i < to && text.charAt(i) != '}') {
                    i++;
                }
                continue;
            }
            w += charWidth(f, c);
            chars++;
        }
        int spacing = hasGlyphs(f) ? f.spacing : 0;
        if (chars > 1) {
            w += (chars - 1) * spacing;
        }
        return w;
    }

    /** Draws text[from, to) at native size with its top-left at (x, y). Returns the pen end. */
    private int drawRun(String text, int from, int to, int x, int y) {
        Font f = currentFont();
        int pen = x;
        if (!hasGlyphs(f)) {
            return pen + nativeWidth(text, from, to);
        }
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            if (c == '{') {
                i = f.parseTag(i, pen, text, y, false) - 1;
                continue;
            }
            int idx = c <= f.lastChar && c >= f.firstChar ? c - f.firstChar : 63 - f.firstChar;
            int cw = charWidth(f, c);
            if (c != ' ' && c != '\u0001' && idx >= 0 && idx < f.widths.length && f.widths[idx] > 0) {
                int cell = f.originX[idx];
                TiledTexture tex = cell >= 0 && cell < f.frames.length ? f.frames[cell] : null;
                int color = f.dirty ? f.effectiveColor : 0xFFFFFF;
                if (tex != null && tex.loaded) {
                    int gw = f.widths[idx];
                    int gh = f.heights[idx];
                    int gx = pen + (cw - gw) / 2;
                    blit(tex, f.advance[idx], f.originY[idx], gw, gh, gx, y + f.bearings[idx], gw, gh, color == 0 ? 0xFFFFFF : color);
                }
            }
            pen += cw + f.spacing;
        }
        return pen - f.spacing;
    }

    /**
     * Draws one line of text fitted into the box (x, y, w, h): the font is scaled to the box
     * height and shrunk further when the text is wider than w. align 0 left, 1 centre, 2 right.
     * Returns the drawn width in pixels.
     */
    public final int drawScaledText(String text, int x, int y, int w, int h, int align) {
        return drawFitted(text, x, y, w, h, align, true);
    }

    /** One fitted line (see drawScaledText). */
    public final void drawText(String text, int x, int y, int w, int h, int align) {
        drawFitted(text, x, y, w, h, align, true);
    }

    /** One fitted line (see drawScaledText). */
    public final void drawTextInBox(String text, int x, int y, int w, int h, int align) {
        drawFitted(text, x, y, w, h, align, true);
    }

    /** One fitted line (see drawScaledText). */
    public final void drawLabel(String text, int x, int y, int w, int h, int align) {
        drawFitted(text, x, y, w, h, align, true);
    }

    /** One fitted line (see drawScaledText). */
    public final void drawCenteredTitle(String text, int x, int y, int w, int h, int align) {
        drawFitted(text, x, y, w, h, align, true);
    }

    /** One fitted line (see drawScaledText). */
    public final void drawTextBox(String text, int x, int y, int w, int h, int align) {
        drawFitted(text, x, y, w, h, align, true);
    }

    /** Width in pixels that text takes when fitted into (w, h) as drawScaledText would draw it. */
    public final int fitText(int w, int h, String text) {
        return drawFitted(text, 0, 0, w, h, 0, false);
    }

    /** fitText under the name the HUD summary uses. */
    public final int scaleFactorText(int w, int h, String text) {
        return drawFitted(text, 0, 0, w, h, 0, false);
    }

    /** fitText under the name the sticker bar uses. */
    public final int textWidth(int w, int h, String text) {
        return drawFitted(text, 0, 0, w, h, 0, false);
    }

    /** Width of text in the current font's own pixels. */
    public final int textWidth(String text) {
        return text == null ? 0 : nativeWidth(text, 0, text.length());
    }

    /** Width of text drawn at line height size, at most maxWidth. */
    public final int measureTextWidth(int maxWidth, int size, String text) {
        if (text == null) {
            return 0;
        }
        int w = (int) ((long) nativeWidth(text, 0, text.length()) * size / nativeSize());
        lastTextWidth = w;
        return w < maxWidth ? w : maxWidth;
    }

    /** Native line height of the current font. */
    public final int getFontHeight() {
        return nativeSize();
    }

    /** Native line height of the current font. */
    public final int fontHeight() {
        return nativeSize();
    }

    /** Native line height of the current font (the HUD's name for it). */
    public final int getStage() {
        return nativeSize();
    }

    private int drawFitted(String text, int x, int y, int w, int h, int align, boolean draw) {
        if (text == null || text.length() == 0 || h <= 0) {
            return 0;
        }
        int size = nativeSize();
        int nw = nativeWidth(text, 0, text.length());
        long scale = ((long) h << 14) / size;
        if (w > 0 && nw > 0 && (nw * scale >> 14) > w) {
            scale = ((long) w << 14) / nw;
        }
        int drawnW = (int) (nw * scale >> 14);
        int drawnH = (int) (size * scale >> 14);
        lastTextWidth = drawnW;
        if (!draw) {
            return drawnW;
        }
        int left = align == 1 ? x + (w - drawnW) / 2 : align == 2 ? x + w - drawnW : x;
        int top = y + (h - drawnH) / 2;
        drawScaledRun(text, 0, text.length(), left, top, scale);
        return drawnW;
    }

    /** Draws text[from, to) with its top-left at (x, y) in pixels at the given 14-bit scale. */
    private void drawScaledRun(String text, int from, int to, int x, int y, long scale) {
        if (scale == 16384) {
            drawRun(text, from, to, x, y);
            return;
        }
        SpriteRenderer g = graphics;
        int off = offsetY2;
        g.pushMatrix();
        g.translate(x << 14, (y + off) << 14);
        g.scale((int) scale, (int) scale);
        g.translate(-x << 14, -(y + off) << 14);
        drawRun(text, from, to, x, y);
        g.popMatrix();
    }

    /**
     * Word-wrapped text. Arguments: draw (false only measures), text, x (left edge; the centre
     * for align 1, the right edge for align 2), top y, wrap width, the height available, extra
     * space between lines, extra space after each explicit line break, align, and the line
     * height in pixels (size <= 0 keeps the font's own size; the caller has scaled already).
     * Returns the height of the text in pixels.
     */
    public final int drawWrappedText(boolean draw, String text, int x, int y, int w, int maxH, int lineGap, int breakGap, int align, int size) {
        return wrap(draw, text, x, y, w, maxH, lineGap, breakGap, align, size, 0, false);
    }

    /** Wrapped text (see drawWrappedText). */
    public final int measureScaledText(boolean draw, String text, int x, int y, int w, int maxH, int lineGap, int breakGap, int align, int size) {
        return wrap(draw, text, x, y, w, maxH, lineGap, breakGap, align, size, 0, false);
    }

    /** Wrapped text (see drawWrappedText). */
    public final int drawMeasuredText(boolean draw, String text, int x, int y, int w, int maxH, int lineGap, int breakGap, int align, int size) {
        return wrap(draw, text, x, y, w, maxH, lineGap, breakGap, align, size, 0, false);
    }

    /**
     * Wrapped text at the font's own size for paged text boxes. With start -1 the whole text is
     * laid out and its height returned; with start >= 0 layout begins at that character and the
     * index of the first character that did not fit into maxH is returned (the start of the
     * next page; -1 when all fitted, which ends the paging of TutorialHighlight).
     */
    public final int wrapText(boolean draw, String text, int x, int y, int w, int maxH, int lineGap, int breakGap, int align, int start) {
        if (start < 0) {
            return wrap(draw, text, x, y, w, maxH, lineGap, breakGap, align, -1, 0, false);
        }
        int next = wrap(draw, text, x, y, w, maxH, lineGap, breakGap, align, -1, start, true);
        return text == null || next >= text.length() ? -1 : next;
    }

    private int wrap(boolean draw, String text, int x, int y, int w, int maxH, int lineGap, int breakGap, int align, int size,
                     int start, boolean returnIndex) {
        if (text == null) {
            return returnIndex ? start : 0;
        }
        int nativeLine = nativeSize();
        long scale = size > 0 ? ((long) size << 14) / nativeLine : 16384L;
        int wrapW = scale > 0 ? (int) (((long) w << 14) / scale) : w;
        int n = text.length();
        int lineTop = 0;
        int i = start < 0 ? 0 : start;
        int lines = 0;
        while (i < n) {
            // Find the end of this line: the last space that keeps the line within wrapW.
            int lineEnd = i;
            int breakAt = -1;
            boolean hardBreak = false;
            int j = i;
            while (j < n) {
                char c = text.charAt(j);
                if (c == '\\' || c == '\n') {
                    hardBreak = true;
                    break;
                }
                if (c == ' ') {
                    breakAt = j;
                }
                if (wrapW > 0 && j > i && nativeWidth(text, i, j + 1) > wrapW) {
                    break;
                }
                j++;
            }
            if (j >= n || hardBreak) {
                lineEnd = j;
            } else if (breakAt > i) {
                lineEnd = breakAt;
            } else {
                lineEnd = j > i ? j : i + 1;
            }
            int lineHeightPx = (int) ((long) (nativeLine + lineGap) * scale >> 14);
            if (returnIndex && maxH > 0 && lines > 0 && lineTop + (int) ((long) nativeLine * scale >> 14) > maxH) {
                return i;
            }
            if (draw) {
                int lineW = (int) ((long) nativeWidth(text, i, lineEnd) * scale >> 14);
                int left = align == 1 ? x - lineW / 2 : align == 2 ? x - lineW : x;
                drawScaledRun(text, i, lineEnd, left, y + lineTop, scale);
            }
            lines++;
            lineTop += lineHeightPx;
            i = lineEnd;
            if (i < n && (text.charAt(i) == '\\' || text.charAt(i) == '\n')) {
                i++;
                lineTop += (int) ((long) breakGap * scale >> 14);
            } else {
                while (i < n && text.charAt(i) == ' ') {
                    i++;
                }
            }
        }
        lineBreakCount = lines;
        if (returnIndex) {
            return n;
        }
        int lastGap = lines > 0 ? (int) ((long) lineGap * scale >> 14) : 0;
        return lineTop - lastGap;
    }

    /**
     * Saved-score text on the team dialog: text centred at centerX inside a box of boxWidth,
     * with a touch region for id over the line when id is not 0.
     */
    public final void drawTextSaved(int centerX, int frameWidth, int boxWidth, int id, String text, int y, int align) {
        int lineH = nativeSize() * uiScale >> 14;
        int w = boxWidth < frameWidth || frameWidth <= 0 ? boxWidth : frameWidth;
        drawFitted(text, centerX - w / 2, y, w, lineH, 1, true);
        if (id != 0) {
            graphics.addTouchRegion(centerX - w / 2, y, w, lineH, id, 0);
        }
    }

    /** Sets the label of the back button drawn next (drawBackButton) and its command. */
    public final void setBackLabel(int id, String label) {
        backLabel = label;
        backCommand = id;
        defaultCommand = id;
    }

    private String backLabel = "Back";


    // ======================================================================================
    // Assets, sounds and the asset store
    // ======================================================================================

    /** Smallest power of two that is at least n (1 for n <= 1). */
    public final int nextPowerOfTwo(int n) {
        int p = 1;
        while (p < n && p > 0) {
            p <<= 1;
        }
        return p;
    }

    /** Records the length of the data the asset store read last on this thread. */
    public final void markThread(int length) {
        int[] slot = loadLength.get();
        if (slot == null) {
            slot = new int[1];
            loadLength.set(slot);
        }
        slot[0] = length;
    }

    /** Length of the data the asset store read last on this thread (see markThread). */
    public final int getThreadIndex() {
        int[] slot = loadLength.get();
        return slot != null ? slot[0] : 0;
    }

    /**
     * CRC-32 (PNG polynomial) of buf[from, to), used when a font rewrites a palette chunk. to is
     * the end of the chunk data, from the start of its type field.
     */
    public final int computeCrc(int to, int from, byte[] buf) {
        int crc = 0xFFFFFFFF;
        for (int i = from; i < to; i++) {
            crc ^= buf[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc >>> 1) ^ (0xEDB88320 & -(crc & 1));
            }
        }
        return ~crc;
    }

    /**
     * Loads the shared images and sounds the screens expect to be ready after start-up, and the
     * fonts. Called again after a GL context loss.
     */
    public final void loadAssets() {
        AssetStore.init();
        actionButton = ensure(actionButton, "/m2_action_btn.png");
        actionButtonImage = actionButton;
        btnFillImage = ensure(btnFillImage, "/m2_action_btn_fill.png");
        btnStrokeImage = ensure(btnStrokeImage, "/m2_action_btn_stroke.png");
        btnFill = btnFillImage;
        btnStroke = btnStrokeImage;
        buttonFillImage = btnFillImage;
        darkActionButton = ensure(darkActionButton, "/m2_action_dark_btn.png");
        thirdBtnImage = ensure(thirdBtnImage, "/m2_action_third_btn.png");
        spinnerImage = ensure(spinnerImage, "/m2_posgame_loading.png");
        spinnerTexture = spinnerImage;
        spinnerSprite = spinnerImage;
        loadSounds();
        loadFonts();
    }

    private void loadSounds() {
        SoundPlayer p = soundPlayer;
        p.loadSound(cardSound, "/sfx_card");
        p.loadSound(moveGood1Sound, "/sfx_move_good_1");
        p.loadSound(moveGood2Sound, "/sfx_move_good_2");
        p.loadSound(moveUndoSound, "/sfx_move_undo");
        p.loadSound(moveScoreSound, "/sfx_move_score");
        p.loadSound(moveBadSound, "/sfx_move_bad");
        p.loadSound(backSound, "/sfx_back");
        p.loadSound(launchSound, "/sfx_launch");
        p.loadSound(selectSound, "/sfx_select");
        p.loadSound(boostOnSound, "/sfx_boost_on");
        p.loadSound(boostOffSound, "/sfx_boost_off");
        p.loadSound(applySound, "/sfx_apply");
        p.loadSound(buySound, "/sfx_buy");
        p.loadSound(pauseSound, "/sfx_pause");
        p.loadSound(outOfMovesSound, "/sfx_out_of_moves");
        p.loadSound(dealSound, "/sfx_deal");
        p.loadSound(previewSound, "/sfx_preview");
        p.loadSound(drStopSound, "/sfx_dr_stop");
        p.loadSound(drUpgradeSound, "/sfx_dr_upgrade");
        p.loadSound(drMove1Sound, "/sfx_dr_move_1");
        p.loadSound(drMove2Sound, "/sfx_dr_move_2");
        p.loadSound(drMove3Sound, "/sfx_dr_move_3");
        for (int i = 0; i < pickupCardSounds.length; i++) {
            p.loadSound(pickupCardSounds[i], "/sfx_pickup_" + (i + 1));
        }
        for (int i = 0; i < cards.length; i++) {
            p.loadSound(cards[i], "/sfx_card_" + (i + 1));
        }
        p.setSoundEnabled(soundEnabled);
    }

    /**
     * Makes sure the in-game images are loaded before a deal: empty pile, pile numbers, suits,
     * soft buttons, flip arrow, HUD panel, navigation buttons and card shadow. reload drops them
     * first (after a GL context loss); themeChanged also drops the theme images (board, card
     * back) so they are loaded in the new theme.
     */
    public final void refreshButtons(boolean reload, boolean themeChanged) {
        if (themeChanged) {
            refreshTheme(false, false);
        }
        if (reload) {
            clearRow(0);
        }
        emptyPileImage = ensure(emptyPileImage, "/g2_empty_pile.png");
        pileNumbersImage = ensure(pileNumbersImage, "/g2_pile_numbers.png");
        suitSmallHeartImage = ensure(suitSmallHeartImage, "/g2_suit_small_heart.png");
        suitSmallSpadeImage = ensure(suitSmallSpadeImage, "/g2_suit_small_spade.png");
        suitSmallDiamondImage = ensure(suitSmallDiamondImage, "/g2_suit_small_diamond.png");
        suitSmallClubImage = ensure(suitSmallClubImage, "/g2_suit_small_club.png");
        softButtonImage = ensure(softButtonImage, "/g2_softbuttons.png");
        flipArrowImage = ensure(flipArrowImage, "/g2_fliparrow.png");
        hudPanelImage = ensure(hudPanelImage, "/hud.png");
        navButtonImage = ensure(navButtonImage, "/g2_navigation_buttons.png");
        cardBackImage = ensure(cardBackImage, appliedCardBack >= 5000 ? themeImage(appliedCardBack) : "/g2_card_shadow.png");
        if (activeSlot >= 6000) {
            cardFrontImage = ensure(cardFrontImage, themeImage(activeSlot));
        }
        updateAnimationTimer(0);
    }

    /** Plays one of the card pick-up sounds at random. */
    public final void playRandomSound() {
        SoundHandle h = pickupCardSounds[random.nextInt(pickupCardSounds.length)];
        soundPlayer.playSound(h, 1);
    }

    private final java.util.Random random = new java.util.Random();

    /** Releases the preview images of the games next to the given one (main menu swipes). */
    public final void releaseGameAssets(int group, int game, boolean keepNeighbours) {
        for (int i = 0; i < gamePreviews.length; i++) {
            int distance = Math.abs(i - game);
            if (distance > 8) {
                distance = GAME_TYPES - distance;
            }
            if (!keepNeighbours || distance > 1) {
                releaseTexture(gamePreviews[i]);
            }
        }
        if (group != 0) {
            clearRow(group);
        }
    }

    /** Preview image of game type index (0-15), loaded on first use. */
    private TiledTexture preview(int index) {
        if (index < 0 || index >= GAME_TYPES) {
            return null;
        }
        String name = index < 10 ? "/m_preview_0" + index + ".png" : "/m_preview_" + index + ".png";
        gamePreviews[index] = ensure(gamePreviews[index], name);
        return gamePreviews[index];
    }

    private final ReentrantLock unloadLock = new ReentrantLock();

    /** Starts releasing a screen's textures: asset loading on other threads waits until endUnload. */
    public final void beginUnload() {
        unloadLock.lock();
    }

    /** Ends the release started by beginUnload. */
    public final void endUnload() {
        if (unloadLock.isHeldByCurrentThread()) {
            unloadLock.unlock();
        }
    }

    // ---- store catalog -------------------------------------------------------------------

    /** Store version of each catalog item (for the "new" tags). */
    private final int[] itemVersions = new int[STORE_CAPACITY];

    /**
     * Loads the store catalog from store_catalog.json (items with id, type 1-4, price in coins,
     * product id for paid items, parts of a bundle, label and store version). Without the file
     * the store is empty.
     */
    public final void loadStore() {
        if (storeLoaded) {
            return;
        }
        storeLoaded = true;
        assetCount = 0;
        byte[] data;
        synchronized (AssetStore.lock) {
            data = AssetStore.loadBytes("store_catalog.json", false);
        }
        if (data == null) {
            return;
        }
        try {
            org.json.JSONObject root = new org.json.JSONObject(new String(data, "UTF-8"));
            storeVersion = root.optInt("version", storeVersion);
            org.json.JSONArray items = root.optJSONArray("items");
            int count = items != null ? items.length() : 0;
            if (count > STORE_CAPACITY) {
                count = STORE_CAPACITY;
            }
            for (int i = 0; i < count; i++) {
                org.json.JSONObject item = items.getJSONObject(i);
                itemIds[i] = item.optInt("id");
                assetTypes[i] = item.optInt("type", itemIds[i] / 1000 - 3);
                cardIndices[i] = item.optInt("price");
                String product = item.optString("product", "");
                microtransactionIds[i] = product.length() > 0 ? product : null;
                cardState[i] = microtransactionIds[i] != null ? 3 : cardIndices[i] > 0 ? 1 : 0;
                labels2[i] = item.optString("label", "");
                itemVersions[i] = item.optInt("version", 0);
                freeCells[i] = item.optInt("preview", -1);
                org.json.JSONArray parts = item.optJSONArray("parts");
                if (parts != null) {
                    int[] slots = new int[parts.length()];
                    for (int k = 0; k < slots.length; k++) {
                        slots[k] = parts.getInt(k);
                    }
                    cardSlots[i] = slots;
                } else {
                    cardSlots[i] = null;
                }
                // Free items are owned from the start.
                if (cardIndices[i] == 0 && microtransactionIds[i] == null) {
                    setFlag(itemIds[i]);
                }
            }
            assetCount = count;
            storeCatalog = root;
            // Bundle parts name item ids; they are turned into catalog slots.
            for (int i = 0; i < count; i++) {
                int[] slots = cardSlots[i];
                if (slots != null) {
                    for (int k = 0; k < slots.length; k++) {
                        int slot = findPointerSlot(slots[k]);
                        slots[k] = slot >= 0 ? slot : -2147483647;
                    }
                }
            }
            computeDealAvailability();
            markUnownedTiers();
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    /**
     * Works out which catalog items the store lists: assetLoaded marks the items of the catalog,
     * assetDone those on sale (every item the catalog offers; the store also lists owned items
     * through hasBitFlag). The display order puts items in catalog order.
     */
    public final void computeDealAvailability() {
        for (int w = 0; w < assetLoaded.length; w++) {
            assetLoaded[w] = 0;
            assetDone[w] = 0;
        }
        for (int i = 0; i < assetCount; i++) {
            activeSlots[i] = i;
            assetLoaded[i >> 5] |= 1 << (i & 31);
            assetDone[i >> 5] |= 1 << (i & 31);
        }
        for (int i = assetCount; i < activeSlots.length; i++) {
            activeSlots[i] = -1;
        }
    }

    /** True when the store item with this id is owned (bit id % 1000 of its id range's row). */
    public final boolean hasBitFlag(int itemId) {
        int row = itemId / 1000 - 4;
        int bit = itemId % 1000;
        if (row < 0 || row >= 4 || bit < 0) {
            return false;
        }
        return ((ownedBits[row * 32 + (bit >> 5)] >> (bit & 31)) & 1) == 1;
    }

    /** Marks the store item with this id as owned and saves the progress. */
    public final void setFlag(int itemId) {
        int row = itemId / 1000 - 4;
        int bit = itemId % 1000;
        if (row < 0 || row >= 4 || bit < 0) {
            return;
        }
        ownedBits[row * 32 + (bit >> 5)] |= 1 << (bit & 31);
        int slot = findPointerSlot(itemId);
        if (slot >= 0) {
            assetDone[slot >> 5] |= 1 << (slot & 31);
        }
        hasPendingSave = true;
    }

    /** True when every part of the bundle at catalog slot index is owned. */
    public final boolean checkLine(int index) {
        if (index < 0 || index >= assetCount) {
            return false;
        }
        int[] parts = cardSlots[index];
        if (parts == null || parts.length == 0) {
            return false;
        }
        for (int k = 0; k < parts.length; k++) {
            int slot = parts[k];
            if (slot == -2147483647 || slot < 0 || !hasBitFlag(itemIds[slot])) {
                return false;
            }
        }
        return true;
    }

    /** Sets the price of the bundle at slot index to the price of the parts still missing. */
    public final void updateCardValue(int index) {
        int[] parts = cardSlots[index];
        if (parts == null) {
            return;
        }
        int price = 0;
        for (int k = 0; k < parts.length; k++) {
            int slot = parts[k];
            if (slot >= 0 && !hasBitFlag(itemIds[slot])) {
                price += cardIndices[slot];
            }
        }
        cardIndices[index] = price;
    }

    /**
     * Marks each store category that has an item newer than the store version the player has
     * seen and not owned yet (clearedFlags drives the "new" tags of the tabs).
     */
    public final void markUnownedTiers() {
        for (int c = 0; c < clearedFlags.length; c++) {
            clearedFlags[c] = false;
        }
        for (int i = 0; i < assetCount; i++) {
            int category = assetTypes[i] - 1;
            if (category >= 0 && category < clearedFlags.length && itemVersions[i] > seenStoreVersion && !hasBitFlag(itemIds[i])) {
                clearedFlags[category] = true;
            }
        }
    }

    /**
     * Queues the download of the images of the store item at slot (its preview and, for a
     * remote item, the dl_ pack) so they are there when it is applied.
     */
    public final void queueAssetDownloads(int slot) {
        if (slot < 0 || slot >= assetCount) {
            return;
        }
        int id = itemIds[slot];
        if (textures[slot] == null) {
            textures[slot] = new TiledTexture();
        }
        if (!textures[slot].loaded) {
            // Tables (4000s) have .jpg previews, the others .png, as in StoreScreen.loadPreview.
            String ext = id >= 4000 && id < 5000 ? ".jpg" : ".png";
            String local = "rs_preview__" + id + ext;
            if (AssetStore.exists(local) || TiledTexture.hasImageFile(local)) {
                textures[slot].loadFromPath(local);
            } else {
                String base = getConfigString("CDN_Root_Store", "");
                if (base.length() > 0) {
                    textures[slot].loadFromPath(base + "rs_preview__" + id + ext);
                }
            }
        }
        dirtyMask[slot >> 5] |= 1 << (slot & 31);
    }

    /** Queues the previews of every catalog item that is shown in the store. */
    public final void queueVisibleAssets() {
        loadStore();
        for (int i = 0; i < assetCount; i++) {
            if (activeSlots[i] >= 0) {
                queueAssetDownloads(activeSlots[i]);
            }
        }
    }

    /** Queues again the downloads that were marked dirty but did not finish. */
    public final void retryPendingItems() {
        for (int i = 0; i < assetCount; i++) {
            if (((dirtyMask[i >> 5] >> (i & 31)) & 1) == 1 && (textures[i] == null || !textures[i].loaded)) {
                queueAssetDownloads(i);
            }
        }
    }

    /**
     * Applies one part of a theme: 0 card fronts, 1 card back, 2 table. id is a store item id;
     * the choice is kept in the settings and the HUD images are reloaded on the next frame.
     */
    public final void applyThemePart(int part, int id) {
        if (part == 0) {
            activeSlot = id;
        } else if (part == 1) {
            appliedCardBack = id;
        } else if (part == 2) {
            appliedBg = id;
        }
        settingsDirty = true;
    }

    /**
     * Reloads the theme images after a theme part changed; withHud also drops the HUD images so
     * the in-game screen reloads them in the new theme.
     */
    public final void refreshTheme(boolean boardOnly, boolean withHud) {
        releaseTexture(boardImage);
        releaseTexture(bgTexture);
        if (!boardOnly) {
            releaseTexture(cardBackImage);
            releaseTexture(cardFrontImage);
        }
        if (withHud) {
            clearRow(0);
        }
        updateAnimationTimer(0);
    }

    /** Writes the pending ownership and theme changes to disk now. */
    public final void flushPendingSave() {
        hasPendingSave = false;
        saveSettings();
        saveProgress();
    }

    /** Writes settings changed from the main menu (theme, sound) if any are pending. */
    public final void flushPending() {
        if (settingsDirty || hasPendingSave) {
            flushPendingSave();
        }
    }

    // ---- coin store ----------------------------------------------------------------------

    /**
     * Loads the coin store: its backgrounds, the offer table from coin_store.json (offers with
     * product id or rewarded placement, icon numbers and portrait/landscape positions in
     * reference units, text labels and overlay images) and the offer icons.
     */
    public final void loadCoinStore() {
        storeBgPortraitTop = ensureStoreBg(storeBgPortraitTop, "coin_store_bg_portrait_t.png");
        storeBgPortraitBottom = ensureStoreBg(storeBgPortraitBottom, "coin_store_bg_portrait_b.png");
        storeBgLandscapeLeft = ensureStoreBg(storeBgLandscapeLeft, "coin_store_bg_landscape_l.png");
        storeBgLandscapeRight = ensureStoreBg(storeBgLandscapeRight, "coin_store_bg_landscape_r.png");
        if (!coinsLoaded) {
            coinsLoaded = true;
            readCoinStoreTable();
        }
        for (int i = 0; i < buttonGraphics.length; i++) {
            if (buttonGraphics[i] != null && !buttonGraphics[i].loaded && coinIconNames[i] != null) {
                buttonGraphics[i].loadFromPath(coinIconNames[i]);
            }
        }
    }

    /**
     * The products the game sells, for the billing query: remove ads, the store catalog's paid
     * items and the coin store's packs.
     */
    public final java.util.ArrayList<String> productIdList() {
        java.util.ArrayList<String> ids = new java.util.ArrayList<String>();
        ids.add("com.pellerio.sol5spdr2.removeads");
        loadStore();
        for (int i = 0; i < assetCount; i++) {
            if (microtransactionIds[i] != null) {
                ids.add(microtransactionIds[i]);
            }
        }
        if (!coinsLoaded) {
            coinsLoaded = true;
            readCoinStoreTable();
        }
        for (int j = 0; j < buttonIndex; j++) {
            if (priceIds[j] != null) {
                ids.add(priceIds[j]);
            }
        }
        return ids;
    }

    private final String[] coinIconNames = new String[COIN_SLOTS];
    /**
     * Portrait position of each offer. CoinStoreState reads it as touchX[j] / touchY[j], names
     * that the rest of the game uses for the pointer position (ints), so it is kept here.
     */
    private final int[] offerPortraitX = new int[COIN_SLOTS];
    private final int[] offerPortraitY = new int[COIN_SLOTS];

    /** A downloaded (dl_) background wins over the one in the APK. */
    private static TiledTexture ensureStoreBg(TiledTexture t, String name) {
        if (t != null && t.loaded) {
            return t;
        }
        return ensure(t, TiledTexture.hasImageFile("dl_" + name) ? "dl_" + name : name);
    }

    private void readCoinStoreTable() {
        byte[] data;
        synchronized (AssetStore.lock) {
            data = AssetStore.loadBytes("coin_store.json", false);
        }
        buttonIndex = 0;
        slotCount = 0;
        overlayCount = 0;
        if (data == null) {
            return;
        }
        try {
            org.json.JSONObject root = new org.json.JSONObject(new String(data, "UTF-8"));
            refSize = root.optInt("ref_size", refSize);
            priceColorR = root.optInt("price_r", 255);
            priceColorG = root.optInt("price_g", 255);
            priceColorB = root.optInt("price_b", 255);
            org.json.JSONArray icons = root.optJSONArray("icons");
            for (int i = 0; icons != null && i < icons.length() && i < COIN_SLOTS; i++) {
                coinIconNames[i] = icons.getString(i);
                if (buttonGraphics[i] == null) {
                    buttonGraphics[i] = new TiledTexture();
                }
            }
            org.json.JSONArray offers = root.optJSONArray("offers");
            for (int j = 0; offers != null && j < offers.length() && j < COIN_SLOTS; j++) {
                org.json.JSONObject o = offers.getJSONObject(j);
                String product = o.optString("product", "");
                priceIds[j] = product.length() > 0 ? product : null;
                rvPlacements[j] = o.optString("placement", "rewarded_CS_offer");
                int[] p = intArray(o, "portrait", 9);
                int[] l = intArray(o, "landscape", 9);
                offerPortraitX[j] = p[0];
                offerPortraitY[j] = p[1];
                touchW[j] = p[2];
                touchH[j] = p[3];
                cardRanks[j] = p[4];
                cardSuits[j] = p[5];
                columnSizes[j] = p[6];
                priceBaseY[j] = p[7];
                cardFlags[j] = p[8];
                faceUpCounts[j] = o.optInt("price_h", 40);
                suitOrder[j] = l[0];
                faceDownCounts[j] = l[1];
                columnLocks[j] = l[2];
                moveHistory[j] = l[3];
                cardStates[j] = l[4];
                cardOrder[j] = l[5];
                pileCapacity[j] = l[6];
                dropTargets[j] = l[7];
                priceAltW[j] = l[8];
                cardValues[j] = o.optInt("price_h", 40);
                cardSequence[j] = o.optInt("icon", 1);
                cardColors2[j] = o.optInt("icon", 1);
                cardBacks[j] = o.optInt("icon_unavailable", o.optInt("icon", 1));
                buttonIndex = j + 1;
            }
            org.json.JSONArray labels = root.optJSONArray("labels");
            for (int j = 0; labels != null && j < labels.length() && j < COIN_SLOTS; j++) {
                org.json.JSONObject t = labels.getJSONObject(j);
                slotNames[j] = t.optString("text", "");
                slotFlags[j] = t.optBoolean("reward_coins", false);
                pileOrder[j] = t.optInt("align", 1);
                scratchA[j] = t.optInt("fill", 0xFFFFFF);
                dragOrder[j] = t.optInt("outline", 0);
                int[] p = intArray(t, "portrait", 4);
                int[] l = intArray(t, "landscape", 4);
                gapSizes[j] = p[0];
                handOffsets[j] = p[1];
                hintOrder[j] = p[2];
                scratchG[j] = p[3];
                columnOrder[j] = l[0];
                layoutOffsets[j] = l[1];
                scratchJ[j] = l[2];
                scratchK[j] = l[3];
                slotCount = j + 1;
            }
            org.json.JSONArray overlays = root.optJSONArray("overlays");
            for (int j = 0; overlays != null && j < overlays.length() && j < COIN_SLOTS; j++) {
                org.json.JSONObject t = overlays.getJSONObject(j);
                int[] p = intArray(t, "portrait", 2);
                int[] l = intArray(t, "landscape", 2);
                cardPositions[j] = p[0];
                overlayW[j] = p[1];
                laneWidths[j] = l[0];
                laneHeights2[j] = l[1];
                overlayX[j] = t.optInt("icon", 1);
                overlayAltX[j] = t.optInt("icon", 1);
                overlayCount = j + 1;
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    private static int[] intArray(org.json.JSONObject o, String key, int n) {
        int[] out = new int[n];
        org.json.JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < n && i < a.length(); i++) {
            out[i] = a.optInt(i);
        }
        return out;
    }

    // ---- stored values -------------------------------------------------------------------

    /**
     * A stored value: 6 sticker feature stage (above 0 the stickers are on), 7 remove-ads
     * purchase (1 bought), 32 preset winnable deal, 34 in-game menu layout (2 = menu at the
     * side), 36 in-game menu title (1 pause menu, 2 play menu), 40 splash art set (4002 the
     * alternative art), 47 coins of the rewarded coin offers, 50 fast cards, 51 store prices
     * known, 52 a paid purchase was made. Defaults are set in the constructor, the saved
     * settings replace them and the config file ("value.N") has the last word.
     */
    public final int getValue(int key) {
        return key >= 0 && key < values.length ? values[key] : 0;
    }

    /** Stores a setting value (see getValue) and marks the settings for saving. */
    public final void setValue(int key, int value) {
        if (key >= 0 && key < values.length && values[key] != value) {
            values[key] = value;
            settingsDirty = true;
        }
    }

    /** Stores a value, saves the settings at once and refreshes what depends on it. */
    public final void recordValueAndRefresh(int key, int value) {
        setValue(key, value);
        if (key == 7 && value == 1) {
            adsRemoved = true;
            hasAds = false;
        }
        saveSettings();
        refreshButtons(true, true);
    }

    /** A stored value under the name the in-game menu uses (see getValue). */
    public final int featureState(int key) {
        return getValue(key);
    }

    /** A stored value under the name the router uses (see getValue). */
    public final int getFlag(int key) {
        return getValue(key);
    }


    // ======================================================================================
    // Game flow
    // ======================================================================================

    /**
     * A deal was set up (ActionRouter 201-416): the game in progress becomes the current game
     * and the loading screen runs (router code 23), which shows the placement of the reason and
     * then opens the in-game screen. reason: 1 new game from the menu, 2 resume from the menu, 3
     * new deal, 4 restart, 5 resume from pause, 6 tutorial. suppressed skips the placement.
     */
    public final void onPlayStarted(int reason, boolean suppressed) {
        currentGame = currentBoard;
        board = currentBoard;
        currentSlot = slotOf(currentBoard.gameId, currentBoard.dealOptions == null ? 0 : currentBoard.dealOptions[0]);
        // The post-game screen and the leaderboard show the board of the game type played.
        gameVariant = gameIndex;
        // Back from a settings page opened in the game deals this game again (GameHud.leaveGame).
        normalSpeed = gameIndex - 1;
        // A menu left open by restart or new game (they leave through the pregame screen) closes.
        if (rules.menuOpen) {
            MenuScreen.dismiss();
        }
        // A deal started by the HUD's new game (dealState 3) or restart (4) is reported as such.
        transitionReason = reason == 1 && (dealState == 3 || dealState == 4) ? dealState : reason;
        transitionSuppressed = suppressed;
        dealState = 1;
        hasStarted = true;
        if (reason != 6 && gameIndex >= 1 && gameIndex <= GAME_TYPES) {
            hasSavedGame[gameIndex - 1] = true;
            playedFlags[gameIndex - 1] = true;
        }
        lastGameTimestamp = (int) (System.currentTimeMillis() / 1000L);
        playTimerStart = (int) SystemClock.uptimeMillis();
        actionRouter.dispatch(23);
    }

    /**
     * The deal option (piles entry) of game type (1-16) with option (its variant), else the type's
     * first option.
     */
    private SolverState slotOf(int type, int option) {
        SolverState first = null;
        for (int i = 0; i < piles.length; i++) {
            if (piles[i].dragSuit == type) {
                if (piles[i].variant == option) {
                    return piles[i];
                }
                first = first == null ? piles[i] : first;
            }
        }
        return first;
    }

    /** Uptime when the play timer last started, 0 while it is stopped. */
    private int playTimerStart;
    /** Play time of this session in ms. */
    private int sessionPlayMs;

    /**
     * Adds the play time since the last call to the session total while the in-game screen is
     * shown, and restarts the timer (called when the game screen is entered, left or paused).
     */
    public final void updatePlayTimer() {
        int now = (int) SystemClock.uptimeMillis();
        if (playTimerStart != 0) {
            int delta = now - playTimerStart;
            if (delta > 0 && delta < 3600000) {
                sessionPlayMs += delta;
                runningTime = sessionPlayMs;
            }
        }
        playTimerStart = currentScreen == rules ? now : 0;
        running = currentScreen == rules && currentBoard != null && !currentBoard.gameOver;
    }

    /** Stops the play timer (the in-game menu covers the board). */
    public final void stopTimers() {
        updatePlayTimer();
        playTimerStart = 0;
    }

    /** True when the leaderboard clock never started or its day (86400 s) has run out. */
    public final boolean leaderboardClockExpired() {
        return lastReportTime == 0 || (int) (System.currentTimeMillis() / 1000L) - lastReportTime >= 86400;
    }

    /** Restarts the clock shown on the leaderboard (time to the next reset) from now. */
    public final void refreshClock() {
        lastReportTime = (int) (System.currentTimeMillis() / 1000L);
        updateAnimationTimer(0);
    }

    /**
     * Sets the state of the game in progress: 1 playing, 3 left for a new deal, 4 left for the
     * menu. save writes the game slot at once.
     */
    public final void setGameState(int state, boolean save) {
        dealState = state;
        running = state == 1;
        if (state != 1) {
            stopTimers();
        }
        if (save) {
            saveGame2();
        }
    }

    /** Pauses the game in progress (the in-game menu opens). */
    public final void pauseGame() {
        paused = true;
        stopTimers();
        soundPlayer.playSound(pauseSound, 1);
        saveGameSlot();
    }

    /** Resumes the game in progress from the in-game menu. */
    public final void resumeGame() {
        paused = false;
        if (currentBoard != null) {
            transitionReason = 5;
            // Into the game through the router (23), which reports the resume as resume_pause.
            actionRouter.dispatch(23);
            updatePlayTimer();
        } else {
            loadGame(defaultSpeed);
        }
    }

    /**
     * Resumes the saved game of the game selected in the main menu. fromMenu reports the resume
     * as "resume_mainmenu".
     */
    public final void resumeGame(boolean fromMenu) {
        int type = selectedGame;
        defaultSpeed = type;
        if (currentBoard != null && gameIndex == type + 1) {
            onPlayStarted(fromMenu ? 2 : 5, false);
        } else {
            loadGame(type);
        }
    }

    /**
     * Answer of the resume prompt of the game select grid: resume continues the saved game of
     * the game under cardCursor, otherwise its pregame screen opens for a new deal.
     */
    public final void restartGame(boolean resume) {
        int type = cardCursor >= 0 ? cardCursor : defaultSpeed;
        cardCursor = -1;
        defaultSpeed = type;
        selectedGame = (short) type;
        if (resume && type >= 0 && type < GAME_TYPES && hasSavedGame[type]) {
            loadGame(type);
        } else {
            pregameScreen.gameMode = 7;
            setCanvas(pregameScreen);
        }
    }

    /**
     * Loads the saved game of game type (0-15): its deal is dealt again through the router
     * (codes 301-316 carry the deal number) and reported as a resume. Without a save the
     * pregame screen opens.
     */
    public final void loadGame(int type) {
        if (type < 0 || type >= GAME_TYPES) {
            return;
        }
        int[] slot = readGameSlot(type);
        if (slot == null) {
            hasSavedGame[type] = false;
            pregameScreen.gameMode = 7;
            setCanvas(pregameScreen);
            return;
        }
        defaultSpeed = type;
        selectedGame = (short) type;
        cellStates[type] = slot[1];
        actionRouter.variant = slot[0];
        byte[] board = savedBoard;
        actionRouter.dispatch(slot[0] != 0 ? 301 + type : 201 + type);
        // The router dealt the saved deal number afresh; the saved board puts back the play.
        if (currentBoard != null && currentBoard.loadState(board)) {
            saveGameSlot();
        }
        transitionReason = 2;
    }

    /**
     * Gets the pregame screen ready for a new game of the game selected in the main menu: no
     * tutorial deal, no winnable deal chosen yet.
     */
    public final void prepareNewGame(boolean tutorial, boolean winnable) {
        defaultSpeed = selectedGame;
        kingsOnly = tutorial;
        winnableDealEnabled = winnable;
        actionRouter.variant = 0;
        dailyMode = false;
    }

    /**
     * Starts the selected daily game (selectedDaily 0-2). The three daily games change every day
     * and are worked out from the day number.
     */
    public final void startDailyGame() {
        int slot = selectedDaily >= 0 && selectedDaily < 3 ? selectedDaily : 0;
        int type = dailyGameType(slot);
        dailyMode = true;
        defaultSpeed = type;
        selectedGame = (short) type;
        actionRouter.variant = 0;
        actionRouter.dispatch(201 + type);
    }

    /** Game type of daily slot 0-2 for today. */
    private static int dailyGameType(int slot) {
        int day = (int) (System.currentTimeMillis() / 86400000L);
        return (day * 7 + slot * 5 + 1) % GAME_TYPES;
    }

    /** Winnable deal numbers received from the server, per game (1-16) and difficulty (0-3). */
    private final Vector<int[]> winnablePool = new Vector<int[]>();

    /**
     * Takes a winnable deal number for game (1-16) at difficulty out of the pool; -1 when none
     * is left (the pregame screen then uses its built-in deals).
     */
    public final int popFromSlot(int game, int difficulty) {
        for (int i = 0; i < winnablePool.size(); i++) {
            int[] e = winnablePool.elementAt(i);
            if (e[0] == game && e[1] == difficulty) {
                winnablePool.removeElementAt(i);
                return e[2];
            }
        }
        return -1;
    }

    /**
     * Asks the server for more winnable deals (PROJ_WINNABLE_DEALS_URL) when the pool runs low.
     * The answer arrives in onCommandResult (op 23) as "winnable=game:difficulty:deal,...".
     */
    public final void sendWinnableRequest() {
        String base = getConfigValue("PROJ_WINNABLE_DEALS_URL", "");
        if (base.length() == 0 || winnablePool.size() >= 32 || HttpRequest.networkState() == 0) {
            return;
        }
        AsyncRequest request = new AsyncRequest();
        StringBuffer url = new StringBuffer(256).append(base).append("?pid=23001&uid=").append(userId);
        request.open(2, url.toString());
        request.startGetFile(23, 0, null);
    }

    /**
     * Sends one leaderboard query (op 3; delay 23 high level, 24 full, 25 intermediate, 26
     * previous week): params ("&cmd=...") follow the PROJ_LEADERBOARD_URL base, which ends in '?'.
     */
    public final void leaderboardQuery(int delay, String params) {
        AsyncRequest request = new AsyncRequest();
        request.open(2, getConfigValue("PROJ_LEADERBOARD_URL", "") + params);
        request.startGetFile(3, delay, null);
    }

    /** Fills the winnable pool from a server answer. */
    private void addWinnableDeals(String text) {
        StringBuffer sb = new StringBuffer(4096);
        if (!extractTagInto(sb, "winnable", text)) {
            return;
        }
        String[] entries = sb.toString().split(",");
        for (int i = 0; i < entries.length; i++) {
            String[] p = entries[i].split(":");
            if (p.length == 3) {
                try {
                    winnablePool.addElement(new int[] {Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())});
                } catch (NumberFormatException e) {
                    GS60_Android_Application.logError("bad winnable deal entry: " + entries[i]);
                }
            }
        }
    }

    /**
     * Clears the animation timers of the previous deal before a new one is dealt: the XP and
     * bonus animations, the frame counters the HUD uses and the transition.
     */
    public final void resetAnimState() {
        animationStep = 0;
        animStep = 0;
        animStep2 = 0;
        animFrame = 0;
        animOffset = 0;
        animPaused = false;
        animActive = false;
        animating = false;
        xpIncrementElapsed = 0;
        xpIncrementDuration = 0;
        pendingXpAmount = 0;
        levelGain = 0;
        fadeEffect = 0;
        cursorFrame = 0;
        elapsed2 = 0;
    }

    /** Resets the session state before the start-up step builds the engine again. */
    public final void resetState() {
        currentGame = null;
        board = null;
        transitionReason = 0;
        transitionSuppressed = false;
        running = false;
        paused = false;
        moveCount = 0;
        resetAnimState();
        sessionCount++;
        settingsDirty = true;
    }

    /** Clears the counters of the out-of-moves dialog before it opens again. */
    public final void resetCounter() {
        actionCount = 0;
        attemptCount = 0;
        nullCount = 0;
    }

    /** Drops the selection of the card the player was dragging. */
    public final void clearSelection() {
        pendingSlot = -1;
        dragAnchorX = 0;
        hoveredButton = 0;
    }

    /** Forces the next frame at once (reason 0 = the board changed). */
    public final void requestRedraw(int reason) {
        redrawFlags |= 1 << (reason & 31);
        forceRedraw = true;
        updateAnimationTimer(0);
    }

    /** Brings layer n of the HUD to the front (0 = the board). */
    public final void selectLayer(int layer) {
        drawLayer = layer;
        requestRedraw(layer);
    }

    /** Removes layer n of the post-game screen (0 dim, 3 popups). */
    public final void dismissLayer(int layer) {
        drawLayer &= ~(1 << (layer & 31));
        requestRedraw(layer);
    }

    /** A short fade played when a result popup opens (type, duration ms, parameter). */
    public final void playEffect(int type, int duration, int param) {
        startTransition(type, duration, param);
    }

    // ---- levels and XP -------------------------------------------------------------------

    /** Builds the rank count of the XP ladder (part one of the level curve). */
    public final void saveGroupedData() {
        rankCount = 50;
    }

    /** Builds the XP thresholds of the ranks: each rank needs 250 XP more than the one before. */
    public final void saveHeuristicData() {
        int count = rankCount > 0 ? rankCount : 50;
        breakpoints = new int[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += 500 + 250 * i;
            breakpoints[i] = total;
        }
    }

    /** Builds the XP factor of each rank in per mille: lower ranks earn XP faster. */
    public final void saveCurveData() {
        int count = rankCount > 0 ? rankCount : 50;
        rankFactors = new long[count];
        for (int i = 0; i < count; i++) {
            rankFactors[i] = i < 5 ? 1500 - i * 100 : 1000;
        }
    }

    private void buildLevelCurve() {
        saveGroupedData();
        saveHeuristicData();
        saveCurveData();
    }

    /** XP gained inside rank (xp minus the threshold of the rank below). */
    public final int lineOffset(int rank, int xp) {
        if (breakpoints == null || rank <= 0) {
            return xp;
        }
        int r = rank <= breakpoints.length ? rank : breakpoints.length;
        return xp - breakpoints[r - 1];
    }

    /**
     * Works out the rank from the XP total (counter 6). A rank reached since the last call is
     * kept in levelGain for the post-game screen; save writes the progress.
     */
    public final void advanceLevel(boolean save) {
        if (breakpoints == null) {
            buildLevelCurve();
        }
        long xp = assetLoader.getValue(6);
        int rank = 0;
        while (rank < breakpoints.length && xp >= breakpoints[rank]) {
            rank++;
        }
        if (rank > activeCount) {
            levelGain = rank - activeCount;
        }
        activeCount = rank;
        currentLevel = rank;
        if (save) {
            saveProgress();
        }
    }

    /** Friends that joined through the player's invites; each one earns coinsPerFriend. */
    public final void setRewardLevel(int friends) {
        rewardLevel = friends;
        if (coinsPerFriend == 0) {
            coinsPerFriend = 50;
        }
    }

    /**
     * Ends the current level of the level-select session: the level's points are kept and the
     * next level is unlocked.
     */
    public final void endLevel(int level) {
        if (level >= 0 && level < skippedLevels.length) {
            skippedLevels[level] = false;
            completedLevels = completedLevels > level + 1 ? completedLevels : level + 1;
        }
        lastScore = scoreBoard.points;
        saveProgress();
    }

    /**
     * Applies the level chosen in the in-game level list (pendingSlot moved to currentSlot by
     * the caller): start deals the next game of the current type at once.
     */
    public final void applySlot(boolean start) {
        pendingSlot = -1;
        if (start && defaultSpeed >= 0 && defaultSpeed < GAME_TYPES) {
            actionRouter.variant = 0;
            actionRouter.dispatch(201 + defaultSpeed);
        } else {
            updateAnimationTimer(0);
        }
    }

    /**
     * Starts finishing the game on its own (Spider joker: every card left goes home): the HUD's
     * auto-play runs until the board is solved.
     */
    public final void startAutoFinish() {
        autoRunning = true;
        autoPlay = true;
        autoPlayChosen = true;
        updateAnimationTimer(0);
    }

    /**
     * Sends the result of the finished game to the server (sticker sync carries the score;
     * postscore=1 asks for it). final true marks the last report of the round.
     */
    public final void reportScore(boolean last) {
        postScoreSent = false;
        onlineState = last ? 2 : 1;
        columns |= 0x40000000;
        saveProgress();
    }

    /** Clears the local winning-time history before the server's copy replaces it. */
    public final void resetScoreboard() {
        for (int i = 0; i < cardScores.length; i++) {
            cardScores[i] = 0;
        }
        for (int i = 0; i < dailyCompletionTimes.length; i++) {
            dailyCompletionTimes[i] = 0;
        }
        bestScore = 0;
        bestTime = 0;
        lastScore = 0;
    }

    // ---- prompts ---------------------------------------------------------------------------

    /** Uptime the resume / streak prompt opened, and the closing mode (0 = open). */
    private int promptOpenTime;
    private int promptCloseMode;
    private int promptCloseTime;

    /** Opens the resume prompt (cardCursor) or the streak message (hoverCell) afresh. */
    public final void resetPending() {
        promptOpenTime = (int) SystemClock.uptimeMillis();
        promptCloseMode = 0;
        updateAnimationTimer(0);
    }

    /**
     * Starts closing the open prompt with the given answer. Returns true for the first answer
     * only, so a second tap during the closing animation does nothing.
     */
    public final boolean beginOnce(int mode) {
        if (promptCloseMode != 0) {
            return false;
        }
        promptCloseMode = mode;
        promptCloseTime = (int) SystemClock.uptimeMillis();
        return true;
    }

    /** beginOnce under the name the in-game menu uses. */
    public final boolean tryUnlock(int mode) {
        return beginOnce(mode);
    }

    /** beginOnce under the name the leaderboard buttons use. */
    public final boolean checkFeature(int mode) {
        return beginOnce(mode);
    }

    /**
     * Draws the resume prompt of the game under cardCursor: "Resume" (1094), "New Game"
     * (1095) and the close box (1093); the rest of the screen is dimmed. Once an answer closed
     * it, the prompt fades out and cardCursor is cleared.
     */
    public static void showResumePrompt() {
        GameState game = GS60_Android_Main.game;
        if (game.cardCursor < 0) {
            return;
        }
        int fade = game.promptFade();
        if (fade <= 0 && game.promptCloseMode != 0) {
            game.cardCursor = -1;
            game.promptCloseMode = 0;
            return;
        }
        SpriteRenderer g = game.graphics;
        int saved = g.alpha;
        g.alpha = fade * 160 / 255;
        game.fill(0, 0, game.screenWidth, game.screenHeight, 0);
        g.alpha = fade;
        int w = game.layoutPopupWidth;
        int h = game.layoutPopupHeight * 2 / 3;
        int x = (game.screenWidth - w) / 2;
        int y = (game.screenHeight - h) / 2;
        game.windowFill = ensure(game.windowFill, "/m2_window_inside_fill_color.png");
        game.windowFillOutside = ensure(game.windowFillOutside, "/m2_window_outside_fill_color.png");
        TiledTexture frame = game.windowFillOutside;
        game.ninePatch(frame, x, y, w, h, frame.width, frame.height, frame.width / 3, frame.height / 3, 1, 0xFFFFFF, 16384);
        game.graphics.addTouchRegion(0, 0, game.screenWidth, game.screenHeight, 1093, 0);
        game.graphics.addTouchRegion(x, y, w, h, -1, 0);
        int pad = game.layoutPopupPadding;
        String title = game.cardCursor < GAME_NAMES.length ? GAME_NAMES[game.cardCursor] : "";
        game.drawScaledText(title, x + pad, y + pad, w - pad * 2, h / 6, 1);
        game.drawScaledText("Resume your saved game?", x + pad, y + pad + h / 5, w - pad * 2, h / 8, 1);
        int bw = (w - pad * 3) / 2;
        int bh = h / 4;
        int by = y + h - pad - bh;
        game.drawActionButton("Resume", 1094, 50, x + pad, by, bw, bh, bw * 8 / 10, bh * 6 / 10, 0, true, true);
        game.drawActionButton("New Game", 1095, 50, x + pad * 2 + bw, by, bw, bh, bw * 8 / 10, bh * 6 / 10, 0, true, true);
        g.alpha = saved;
        game.maxFps = game.maxFps < 16 ? game.maxFps : 16;
    }

    /** 0-255 opacity of the prompt: fades in over 200 ms after opening, out after an answer. */
    private int promptFade() {
        int now = (int) SystemClock.uptimeMillis();
        if (promptCloseMode != 0) {
            int t = now - promptCloseTime;
            return t >= 200 ? 0 : 255 - t * 255 / 200;
        }
        int t = now - promptOpenTime;
        return t >= 200 || promptOpenTime == 0 ? 255 : t * 255 / 200;
    }

    /**
     * Draws the streak message of daily slot index (hoverCell): the streak and what it earns;
     * the caller adds the full-screen region that closes it (1102).
     */
    public final void showRibbonStreakMessage(int index) {
        int fade = promptFade();
        if (fade <= 0 && promptCloseMode != 0) {
            hoverCell = -1;
            promptCloseMode = 0;
            return;
        }
        SpriteRenderer g = graphics;
        int saved = g.alpha;
        g.alpha = fade * 160 / 255;
        fill(0, 0, screenWidth, screenHeight, 0);
        g.alpha = fade;
        int w = layoutPopupWidth;
        int h = layoutPopupHeight / 2;
        int x = (screenWidth - w) / 2;
        int y = (screenHeight - h) / 2;
        windowFill = ensure(windowFill, "/m2_window_inside_fill_color.png");
        ninePatch(windowFill, x, y, w, h, windowFill.width, windowFill.height, windowFill.width / 3, windowFill.height / 3, 1, 0xFFFFFF, 16384);
        int pad = layoutPopupPadding;
        int days = index >= 0 && index < dailyCompletionTimes.length ? streaks.current : 0;
        drawScaledText("Daily Streak: " + days + (days == 1 ? " day" : " days"), x + pad, y + pad, w - pad * 2, h / 4, 1);
        drawWrappedText(true, "Complete all three daily games every day to keep your streak going.", x + w / 2, y + pad + h / 3,
                w - pad * 2, h, 0, 0, 1, h / 8);
        g.alpha = saved;
    }

    /** Names of the 16 games, by game type. */
    static final String[] GAME_NAMES = {"Klondike", "Spider", "FreeCell", "Pyramid", "TriPeaks", "Chinese", "Kings in the Corner",
            "Scorpion", "Yukon", "Golf", "Canfield", "Vanishing Cross", "Russian", "Harp", "Spiderette", "Poker"};


    // ======================================================================================
    // Streams (big-endian; a null stream is ignored on write and reads as end of data)
    // ======================================================================================

    private static int readRaw(BufferedInputStream in) {
        if (in == null) {
            return -1;
        }
        try {
            return in.read();
        } catch (IOException e) {
            return -1;
        }
    }

    /** Reads one byte (0-255); 0 at the end of the data. */
    public static int readByte(BufferedInputStream in) {
        int b = readRaw(in);
        return b < 0 ? 0 : b;
    }

    public static boolean readBoolean(BufferedInputStream in) {
        return readByte(in) != 0;
    }

    /** Reads a 16-bit value (callers cast it to char for text). */
    public static int readShort(BufferedInputStream in) {
        int hi = readByte(in);
        int lo = readByte(in);
        return (short) ((hi << 8) | lo);
    }

    public static int readInt(BufferedInputStream in) {
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | readByte(in);
        }
        return v;
    }

    public static long readLong(BufferedInputStream in) {
        long hi = readInt(in) & 0xFFFFFFFFL;
        long lo = readInt(in) & 0xFFFFFFFFL;
        return (hi << 32) | lo;
    }

    /** Reads length bytes into buf (fewer at the end of the data). */
    public final void readArray(BufferedInputStream in, byte[] buf, int length) {
        if (in == null || buf == null) {
            return;
        }
        int n = length < buf.length ? length : buf.length;
        int off = 0;
        try {
            while (off < n) {
                int r = in.read(buf, off, n - off);
                if (r < 0) {
                    break;
                }
                off += r;
            }
        } catch (IOException e) {
            GS60_Android_Application.logException(e);
        }
    }

    private static void writeRaw(BufferedOutputStream out, int b) {
        if (out == null) {
            return;
        }
        try {
            out.write(b & 0xFF);
        } catch (IOException e) {
            GS60_Android_Application.logException(e);
        }
    }

    public static void writeByte(BufferedOutputStream out, int v) {
        writeRaw(out, v);
    }

    public static void writeBoolean(BufferedOutputStream out, boolean v) {
        writeRaw(out, v ? 1 : 0);
    }

    public static void writeShort(BufferedOutputStream out, int v) {
        writeRaw(out, v >> 8);
        writeRaw(out, v);
    }

    public static void writeInt(BufferedOutputStream out, int v) {
        writeRaw(out, v >> 24);
        writeRaw(out, v >> 16);
        writeRaw(out, v >> 8);
        writeRaw(out, v);
    }

    public static void writeLong(BufferedOutputStream out, long v) {
        writeInt(out, (int) (v >> 32));
        writeInt(out, (int) v);
    }

    /** Writes length bytes of buf. */
    public final void writeArray(BufferedOutputStream out, byte[] buf, int length) {
        if (out == null || buf == null) {
            return;
        }
        try {
            out.write(buf, 0, length < buf.length ? length : buf.length);
        } catch (IOException e) {
            GS60_Android_Application.logException(e);
        }
    }

    private static void writeString(BufferedOutputStream out, String s) {
        if (s == null) {
            writeInt(out, -1);
            return;
        }
        writeInt(out, s.length());
        for (int i = 0; i < s.length(); i++) {
            writeShort(out, s.charAt(i));
        }
    }

    private static String readString(BufferedInputStream in) {
        int n = readInt(in);
        if (n < 0 || n > 65536) {
            return null;
        }
        StringBuffer sb = new StringBuffer(n);
        for (int i = 0; i < n; i++) {
            sb.append((char) readShort(in));
        }
        return sb.toString();
    }

    // ======================================================================================
    // Save files (written to a temp file in the cache dir, then handed to the activity, which
    // moves it into the files dir)
    // ======================================================================================

    /** Opens a temp file for a save; null when it cannot be created. */
    private static File[] openSave(String name, BufferedOutputStream[] out) {
        GS60_Android_Main main = GS60_Android_Main.instance;
        if (main == null) {
            return null;
        }
        try {
            File tmp = File.createTempFile("gs60_loadsave__", ".tmp", main.getCacheDir());
            out[0] = new BufferedOutputStream(new FileOutputStream(tmp));
            return new File[] {tmp};
        } catch (IOException e) {
            GS60_Android_Application.logError("Failed create temp file gs60_loadsave__****.sav for: " + name);
            return null;
        }
    }

    private static void finishSave(String name, BufferedOutputStream out, File[] tmp) {
        if (tmp == null || out == null) {
            return;
        }
        try {
            out.flush();
        } catch (IOException e) {
            GS60_Android_Application.logException(e);
        }
        GS60_Android_Main.finishSaveFile(name, out, tmp[0]);
    }

    /** Closes a save that could not be written and deletes its temp file. */
    private static void discardSave(BufferedOutputStream out, File[] tmp) {
        try {
            out.close();
        } catch (IOException e) {
            GS60_Android_Application.logException(e);
        }
        tmp[0].delete();
    }

    /** Opens a save file of the files dir for reading; null when it is not there. */
    private static BufferedInputStream openLoad(String name) {
        GS60_Android_Main main = GS60_Android_Main.instance;
        if (main == null) {
            return null;
        }
        try {
            return new BufferedInputStream(main.openFileInput(name));
        } catch (IOException e) {
            return null;
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                GS60_Android_Application.logException(e);
            }
        }
    }

    /** Writes the settings: sound, options, theme, stored values, ownership bits and identity. */
    public final void saveSettings() {
        settingsDirty = false;
        curStateChanged = false;
        BufferedOutputStream[] out = new BufferedOutputStream[1];
        File[] tmp = openSave(SETTINGS_FILE, out);
        if (tmp == null) {
            return;
        }
        BufferedOutputStream o = out[0];
        writeInt(o, SAVE_VERSION);
        writeBoolean(o, soundEnabled);
        writeBoolean(o, musicEnabled);
        writeBoolean(o, autoComplete);
        writeBoolean(o, mirrored);
        writeBoolean(o, notificationsDisabled);
        writeBoolean(o, fastCards);
        writeBoolean(o, hintsEnabled);
        writeBoolean(o, colorBlind);
        writeBoolean(o, adsRemoved);
        writeInt(o, appliedBg);
        writeInt(o, appliedCardBack);
        writeInt(o, activeSlot);
        writeInt(o, currentSpeed);
        writeInt(o, selectedGame);
        writeInt(o, defaultSpeed);
        writeInt(o, seenStoreVersion);
        writeInt(o, whatsNewShownCount);
        writeInt(o, installTimestamp);
        writeInt(o, sessionCount);
        writeInt(o, deletionRequested);
        writeInt(o, userId);
        writeInt(o, curState);
        writeString(o, playerName);
        writeString(o, trackingPartner);
        writeString(o, trackingCampaign);
        writeInt(o, values.length);
        for (int i = 0; i < values.length; i++) {
            writeInt(o, values[i]);
        }
        for (int i = 0; i < GAME_TYPES; i++) {
            writeInt(o, cellStates[i]);
        }
        for (int r = 0; r < bitmaskTable.length; r++) {
            for (int w = 0; w < 32; w++) {
                writeInt(o, bitmaskTable[r][w]);
            }
        }
        for (int w = 0; w < ownedBits.length; w++) {
            writeInt(o, ownedBits[w]);
        }
        writeInt(o, bonusDay);
        writeInt(o, bonusCount);
        finishSave(SETTINGS_FILE, o, tmp);
    }

    private void loadSettings() {
        BufferedInputStream in = openLoad(SETTINGS_FILE);
        if (in == null) {
            installTimestamp = (int) (System.currentTimeMillis() / 1000L);
            // The daily bonus starts the day after the install; a new player has nothing new to see.
            bonusDay = installTimestamp / 86400;
            whatsNewShownCount = appVersion();
            settingsDirty = true;
            return;
        }
        try {
            if (readInt(in) != SAVE_VERSION) {
                return;
            }
            soundEnabled = readBoolean(in);
            musicEnabled = readBoolean(in);
            autoComplete = readBoolean(in);
            mirrored = readBoolean(in);
            notificationsDisabled = readBoolean(in);
            fastCards = readBoolean(in);
            hintsEnabled = readBoolean(in);
            colorBlind = readBoolean(in);
            adsRemoved = readBoolean(in);
            appliedBg = readInt(in);
            appliedCardBack = readInt(in);
            activeSlot = readInt(in);
            currentSpeed = readInt(in);
            selectedGame = (short) readInt(in);
            defaultSpeed = readInt(in);
            seenStoreVersion = readInt(in);
            whatsNewShownCount = readInt(in);
            installTimestamp = readInt(in);
            sessionCount = readInt(in);
            deletionRequested = readInt(in);
            userId = readInt(in);
            curState = readInt(in);
            playerName = readString(in);
            trackingPartner = readString(in);
            trackingCampaign = readString(in);
            int n = readInt(in);
            for (int i = 0; i < n; i++) {
                int v = readInt(in);
                if (i < values.length) {
                    values[i] = v;
                }
            }
            for (int i = 0; i < GAME_TYPES; i++) {
                cellStates[i] = readInt(in);
            }
            for (int r = 0; r < bitmaskTable.length; r++) {
                for (int w = 0; w < 32; w++) {
                    bitmaskTable[r][w] = readInt(in);
                }
            }
            for (int w = 0; w < ownedBits.length; w++) {
                ownedBits[w] = readInt(in);
            }
            bonusDay = readInt(in);
            bonusCount = readInt(in);
            sounds.musicOn = musicEnabled;
            rightHanded = !mirrored;
            hasAds = !adsRemoved && values[7] != 1;
        } finally {
            close(in);
        }
    }

    /**
     * Writes the player's progress: unlocked games, saved-game flags, XP rank, streaks, coin
     * deltas, daily and winning times, and the winnable deal pool.
     */
    public final void saveProgress() {
        // The coin and XP counters keep their own file (gs60_fm.sav); a change is saved with the progress.
        if (assetLoader.dirty) {
            assetLoader.writeSaveFile();
        }
        BufferedOutputStream[] out = new BufferedOutputStream[1];
        File[] tmp = openSave(PROGRESS_FILE, out);
        if (tmp == null) {
            return;
        }
        BufferedOutputStream o = out[0];
        writeInt(o, SAVE_VERSION);
        for (int i = 0; i < GAME_TYPES; i++) {
            writeBoolean(o, unlocked[i]);
            writeBoolean(o, hasSavedGame[i]);
            writeInt(o, positiveDeltas[i]);
            writeInt(o, negativeDeltas[i]);
        }
        for (int i = 0; i < cardFlags2.length; i++) {
            writeBoolean(o, cardFlags2[i]);
        }
        for (int i = 0; i < playedFlags.length; i++) {
            writeBoolean(o, playedFlags[i]);
        }
        for (int i = 0; i < cardScores.length; i++) {
            writeInt(o, cardScores[i]);
        }
        for (int i = 0; i < dailyCompletionTimes.length; i++) {
            writeInt(o, dailyCompletionTimes[i]);
        }
        writeInt(o, activeCount);
        writeInt(o, tickCount);
        writeInt(o, gameIndex);
        writeInt(o, winCounter);
        writeInt(o, bestScore);
        writeInt(o, bestTime);
        writeInt(o, lastScore);
        writeInt(o, streaks.current);
        writeInt(o, streakStats.value);
        writeInt(o, completedLevels);
        writeInt(o, rewardLevel);
        writeInt(o, winnablePool.size());
        for (int i = 0; i < winnablePool.size(); i++) {
            int[] e = winnablePool.elementAt(i);
            writeInt(o, e[0]);
            writeInt(o, e[1]);
            writeInt(o, e[2]);
        }
        writeInt(o, streakDay);
        finishSave(PROGRESS_FILE, o, tmp);
    }

    private void loadProgress() {
        for (int i = 0; i < GAME_TYPES; i++) {
            unlocked[i] = false;
        }
        BufferedInputStream in = openLoad(PROGRESS_FILE);
        if (in == null) {
            return;
        }
        try {
            if (readInt(in) != SAVE_VERSION) {
                return;
            }
            for (int i = 0; i < GAME_TYPES; i++) {
                unlocked[i] = readBoolean(in);
                hasSavedGame[i] = readBoolean(in);
                positiveDeltas[i] = readInt(in);
                negativeDeltas[i] = readInt(in);
            }
            for (int i = 0; i < cardFlags2.length; i++) {
                cardFlags2[i] = readBoolean(in);
            }
            for (int i = 0; i < playedFlags.length; i++) {
                playedFlags[i] = readBoolean(in);
            }
            for (int i = 0; i < cardScores.length; i++) {
                cardScores[i] = readInt(in);
            }
            for (int i = 0; i < dailyCompletionTimes.length; i++) {
                dailyCompletionTimes[i] = readInt(in);
            }
            activeCount = readInt(in);
            tickCount = readInt(in);
            gameIndex = readInt(in);
            winCounter = readInt(in);
            bestScore = readInt(in);
            bestTime = readInt(in);
            lastScore = readInt(in);
            streaks.current = readInt(in);
            streakStats.value = readInt(in);
            completedLevels = readInt(in);
            rewardLevel = readInt(in);
            int n = readInt(in);
            for (int i = 0; i < n && i < 256; i++) {
                winnablePool.addElement(new int[] {readInt(in), readInt(in), readInt(in)});
            }
            streakDay = readInt(in);
            currentLevel = activeCount;
        } finally {
            close(in);
        }
    }

    /**
     * Saves the game in progress and the progress: the slot of the current game (deal number
     * and difficulty, so it can be dealt again) and the progress file.
     */
    public final void saveGame2() {
        saveGameSlot();
        saveProgress();
        if (settingsDirty) {
            saveSettings();
        }
    }

    /** Saves the slot of the game in progress (game type from gameIndex). */
    public final void saveGameSlot() {
        if (currentBoard == null || gameIndex < 1 || gameIndex > GAME_TYPES) {
            return;
        }
        int type = gameIndex - 1;
        String name = GAME_FILE_PREFIX + type + ".sav";
        if (currentBoard.gameOver) {
            // A deal that has ended (won, or lost when no move was left) is not resumed.
            if (GS60_Android_Main.instance != null) {
                GS60_Android_Main.instance.deleteFile(name);
            }
            hasSavedGame[type] = false;
            return;
        }
        BufferedOutputStream[] out = new BufferedOutputStream[1];
        File[] tmp = openSave(name, out);
        if (tmp == null) {
            return;
        }
        BufferedOutputStream o = out[0];
        writeInt(o, SAVE_VERSION);
        writeInt(o, currentBoard.dealNumber);
        writeInt(o, cellStates[type]);
        writeInt(o, (int) (System.currentTimeMillis() / 1000L));
        // The board itself follows: piles, counters and undo history (GameBoard.saveState).
        currentBoard.saveState();
        writeInt(o, currentBoard.savedData.length);
        writeArray(o, currentBoard.savedData, currentBoard.savedData.length);
        finishSave(name, o, tmp);
        hasSavedGame[type] = true;
    }

    /** The board bytes of the slot readGameSlot read last (GameBoard.saveState), or null. */
    private byte[] savedBoard;

    /** Deal number and difficulty of the saved game of type, or null; the board goes to savedBoard. */
    private int[] readGameSlot(int type) {
        BufferedInputStream in = openLoad(GAME_FILE_PREFIX + type + ".sav");
        if (in == null) {
            return null;
        }
        try {
            if (readInt(in) != SAVE_VERSION) {
                return null;
            }
            int deal = readInt(in);
            int difficulty = readInt(in);
            readInt(in);
            int length = readInt(in);
            savedBoard = length > 0 && length < 1 << 24 ? new byte[length] : null;
            readArray(in, savedBoard, length);
            return new int[] {deal, difficulty};
        } finally {
            close(in);
        }
    }

    /** Saves the state of the rating prompt (answer and when it was last asked). */
    public final void saveGame3() {
        BufferedOutputStream[] out = new BufferedOutputStream[1];
        File[] tmp = openSave(RATING_FILE, out);
        if (tmp == null) {
            return;
        }
        BufferedOutputStream o = out[0];
        writeInt(o, SAVE_VERSION);
        writeInt(o, buttonFrame);
        writeInt(o, attemptCount);
        writeInt(o, animOffset);
        writeInt(o, ratingResponse);
        writeInt(o, happyIndex);
        writeInt(o, promptId);
        writeInt(o, promptStep);
        finishSave(RATING_FILE, o, tmp);
    }

    /** Saves the state of the rating prompt after one of its steps (see saveGame3). */
    public final void savePrompt() {
        saveGame3();
    }

    /** Saves the statistics of the finished game (last result, best score and time, wins). */
    public final void saveStats() {
        BufferedOutputStream[] out = new BufferedOutputStream[1];
        File[] tmp = openSave(STATS_FILE, out);
        if (tmp == null) {
            return;
        }
        BufferedOutputStream o = out[0];
        writeInt(o, SAVE_VERSION);
        writeInt(o, lastGameType);
        writeInt(o, lastGameScore);
        writeInt(o, lastGameTime);
        writeInt(o, lastGameMoves);
        writeInt(o, lastGameDeal);
        writeInt(o, bestScore);
        writeInt(o, bestTime);
        writeInt(o, winCounter);
        finishSave(STATS_FILE, o, tmp);
        saveProgress();
    }

    /**
     * Writes the value of key in the tagged text to a temp file and hands it to the activity
     * under name (downloaded sticker and team data). Returns false when key is missing or the
     * file could not be written.
     */
    public final boolean saveToTempFile(String key, String text, String name) {
        StringBuffer value = new StringBuffer();
        if (text == null || !extractTagInto(value, key, text)) {
            return false;
        }
        BufferedOutputStream[] out = new BufferedOutputStream[1];
        File[] tmp = openSave(name, out);
        if (tmp == null) {
            GS60_Android_Application.logError("saveToTempFile: no temp file for " + key);
            return false;
        }
        try {
            out[0].write(value.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            GS60_Android_Application.logException(e);
            discardSave(out[0], tmp);
            return false;
        }
        finishSave(name, out[0], tmp);
        // The asset index is built again, so the next load finds the saved file.
        AssetStore.clear();
        return true;
    }

    /**
     * Part index (0 or 1) of the device's software id, sent in the Gs60-Swid header. The id is
     * made once from random numbers and kept in a file.
     */
    public final long loadSwidSave(int part) {
        if (swid == null) {
            swid = new long[2];
            BufferedInputStream in = openLoad(SWID_FILE);
            if (in != null) {
                try {
                    swid[0] = readLong(in);
                    swid[1] = readLong(in);
                } finally {
                    close(in);
                }
            }
            if (swid[0] == 0L && swid[1] == 0L) {
                java.util.UUID id = java.util.UUID.randomUUID();
                swid[0] = id.getMostSignificantBits() & Long.MAX_VALUE;
                swid[1] = id.getLeastSignificantBits() & Long.MAX_VALUE;
                BufferedOutputStream[] out = new BufferedOutputStream[1];
                File[] tmp = openSave(SWID_FILE, out);
                if (tmp != null) {
                    writeLong(out[0], swid[0]);
                    writeLong(out[0], swid[1]);
                    finishSave(SWID_FILE, out[0], tmp);
                }
            }
        }
        return swid[part & 1];
    }

    private long[] swid;

    // ======================================================================================
    // Configuration and tagged text
    // ======================================================================================

    /**
     * Reads game_config.properties from the assets and then from the files dir (later entries
     * win): server addresses such as PROJ_STICKER_SYNC_URL and CDN roots.
     */
    private void loadConfig() {
        GS60_Android_Main main = GS60_Android_Main.instance;
        if (main == null) {
            return;
        }
        try {
            InputStream in = main.getAssets().open("game_config.properties");
            try {
                config.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            GS60_Android_Application.log("game_config.properties not in the assets");
        }
        try {
            InputStream in = main.openFileInput("game_config.properties");
            try {
                config.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // No override in the files dir.
        }
    }

    /** Applies the "value.N" entries of the config to the stored values (see getValue). */
    private void applyConfigValues() {
        for (int i = 0; i < values.length; i++) {
            String v = config.getProperty("value." + i);
            if (v != null) {
                try {
                    values[i] = Integer.parseInt(v.trim());
                } catch (NumberFormatException e) {
                    GS60_Android_Application.logError("game_config.properties: value." + i + " is not a number: " + v);
                }
            }
        }
    }

    /** A configuration value (see loadConfig), or def. */
    public final String getConfigValue(String key, String def) {
        return config.getProperty(key, def);
    }

    /** A configuration value (see loadConfig), or def. */
    public final String getConfigString(String key, String def) {
        return config.getProperty(key, def);
    }

    /**
     * Copies the value of key from tagged text ("key=value" entries separated by '&' or new
     * lines) into sb, which is emptied first. Returns whether key was present.
     */
    public final boolean extractTagInto(StringBuffer sb, String key, String text) {
        sb.setLength(0);
        int at = findTag(key, text);
        if (at < 0) {
            return false;
        }
        int end = at;
        while (end < text.length() && text.charAt(end) != '&' && text.charAt(end) != '\n' && text.charAt(end) != '\r') {
            end++;
        }
        sb.append(text, at, end);
        return true;
    }

    /** Whether tagged text has a value for key. */
    public final boolean parseTaggedValue(String key, String text) {
        return findTag(key, text) >= 0;
    }

    /** Index of the value of key in text, or -1. */
    private static int findTag(String key, String text) {
        if (key == null || text == null) {
            return -1;
        }
        int from = 0;
        int klen = key.length();
        while (true) {
            int i = text.indexOf(key, from);
            if (i < 0) {
                return -1;
            }
            boolean startOk = i == 0 || "&\n\r?;".indexOf(text.charAt(i - 1)) >= 0;
            if (startOk && i + klen < text.length() && text.charAt(i + klen) == '=') {
                return i + klen + 1;
            }
            from = i + 1;
        }
    }

    /** The list selected by splitParts. */
    private String[] parts = new String[0];

    /**
     * Selects the comma-separated list stored under key in tagged text for appendPart. Returns
     * whether key was present; a missing key selects an empty list.
     */
    public final boolean splitParts(String key, String text) {
        StringBuffer sb = new StringBuffer(1024);
        if (!extractTagInto(sb, key, text)) {
            parts = new String[0];
            return false;
        }
        parts = sb.length() == 0 ? new String[0] : sb.toString().split(",", -1);
        return true;
    }

    /** Appends element i of the list selected by splitParts (nothing past its end). */
    public final void appendPart(int i, StringBuffer sb) {
        if (i >= 0 && i < parts.length) {
            sb.append(parts[i]);
        }
    }

    /** The integer at the start of sb (leading spaces and a minus sign allowed), or def. */
    public static int parseIntOr(int def, StringBuffer sb) {
        long v = parseLongOr(sb, Long.MIN_VALUE);
        return v == Long.MIN_VALUE ? def : (int) v;
    }

    /** The integer at the start of sb (leading spaces and a minus sign allowed), or def. */
    public static long parseLongOr(StringBuffer sb, long def) {
        if (sb == null) {
            return def;
        }
        int n = sb.length();
        int i = 0;
        while (i < n && sb.charAt(i) == ' ') {
            i++;
        }
        boolean negative = false;
        if (i < n && (sb.charAt(i) == '-' || sb.charAt(i) == '+')) {
            negative = sb.charAt(i) == '-';
            i++;
        }
        int start = i;
        long v = 0;
        while (i < n && sb.charAt(i) >= '0' && sb.charAt(i) <= '9') {
            v = v * 10 + (sb.charAt(i) - '0');
            i++;
        }
        if (i == start) {
            return def;
        }
        return negative ? -v : v;
    }

    /** Appends value with thousands separators, for example 1234567 as "1,234,567". */
    public static void appendGrouped(StringBuffer sb, long value) {
        if (value < 0) {
            sb.append('-');
            value = -value;
        }
        String digits = Long.toString(value);
        int n = digits.length();
        for (int i = 0; i < n; i++) {
            if (i > 0 && (n - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(digits.charAt(i));
        }
    }

    /** Appends value with thousands separators (see appendGrouped(StringBuffer, long)). */
    public static void appendGrouped(StringBuffer sb, int value) {
        appendGrouped(sb, (long) value);
    }

    /** Appends a duration in seconds as m:ss, or h:mm:ss from one hour on. */
    public static void appendTime(int seconds, StringBuffer sb) {
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        if (h > 0) {
            sb.append(h).append(':');
            if (m < 10) {
                sb.append('0');
            }
        }
        sb.append(m).append(':');
        if (s < 10) {
            sb.append('0');
        }
        sb.append(s);
    }

    /** Appends the result of the last finished game to the sticker sync request (postscore=1). */
    public final void appendParams(StringBuffer sb) {
        sb.append("&game_type=").append(lastGameType);
        sb.append("&score=").append(lastGameScore);
        sb.append("&time=").append(lastGameTime);
        sb.append("&moves=").append(lastGameMoves);
        sb.append("&deal=").append(lastGameDeal);
        sb.append("&rank=").append(activeCount);
        sb.append("&swid=").append(loadSwidSave(0)).append('-').append(loadSwidSave(1));
    }

    /** base + (num - sub) / div (the integer helper the sticker timer reaches as GameState.instance). */
    public final int offsetQuotient(int num, int sub, int div, int base) {
        return GeneralUtil.offsetQuotient(num, sub, div, base);
    }


    // ======================================================================================
    // Fixed-point maths (14 bits: 16384 = 1.0; angles: 16384 = a full turn)
    // ======================================================================================

    /** sin of angle (16384 = full turn) as a 14-bit value. */
    public static int sineTable(int angle) {
        return (int) Math.round(Math.sin(angle * (Math.PI * 2.0 / 16384.0)) * 16384.0);
    }

    /** sin (see sineTable). */
    public static int sin(int angle) {
        return sineTable(angle);
    }

    /** sin (see sineTable) as an int. */
    public static int fixedSin(int angle) {
        return sineTable(angle);
    }

    /** sin (see sineTable) as an int, used for waving titles. */
    public static int wave(int angle) {
        return sineTable(angle);
    }

    /**
     * A half sine over duration ms: 0 at 0, 16384 in the middle, 0 again at the end (and after).
     */
    public static int sineFraction(int elapsed, int duration) {
        if (elapsed <= 0 || duration <= 0 || elapsed >= duration) {
            return 0;
        }
        return sineTable((int) ((long) elapsed * 8192 / duration));
    }

    /** Progress of t over duration as 14 bits, clamped to 0..16384. */
    private static long progress(int t, int duration) {
        if (duration <= 0 || t >= duration) {
            return 16384L;
        }
        if (t <= 0) {
            return 0L;
        }
        return ((long) t << 14) / duration;
    }

    /**
     * Eased progress of t over duration (14 bits): easeOut true slows down towards the end,
     * false speeds up from the start.
     */
    public static int easeValue(int t, int duration, boolean easeOut) {
        long p = progress(t, duration);
        if (easeOut) {
            long q = 16384L - p;
            return (int) (16384L - (q * q >> 14));
        }
        return (int) (p * p >> 14);
    }

    /** Eased progress (see easeValue). */
    public static int ease(int t, int duration, boolean easeOut) {
        return easeValue(t, duration, easeOut);
    }

    /** Eased progress (see easeValue) as an int. */
    public static int easeRatio(int t, int duration, boolean easeOut) {
        return easeValue(t, duration, easeOut);
    }

    /** Eased progress (see easeValue) as an int, used for popups opening and closing. */
    public static int animEasePerc(int t, int duration, boolean easeOut) {
        return easeValue(t, duration, easeOut);
    }

    /**
     * A value between from and to at progress (14 bits), easing in at the start when easeFrom
     * and out at the end when easeTo.
     */
    public static int easeBetween(int from, boolean easeFrom, int to, boolean easeTo, int progress) {
        long p = progress < 0 ? 0 : progress > 16384 ? 16384 : progress;
        long curve;
        if (easeFrom && easeTo) {
            curve = (p * p >> 14) * (3 * 16384L - 2 * p) >> 14;
        } else if (easeFrom) {
            curve = p * p >> 14;
        } else if (easeTo) {
            long q = 16384L - p;
            curve = 16384L - (q * q >> 14);
        } else {
            curve = p;
        }
        return (int) (from + ((long) (to - from) * curve >> 14));
    }

    /**
     * Scale of a popping element (14 bits): grows from 0 to 1 + overshoot in the first 70 % of
     * duration, then settles back to 1.
     */
    public static int scaleFactor(int t, int duration, int overshoot) {
        if (t <= 0) {
            return 0;
        }
        if (t >= duration) {
            return 16384;
        }
        int rise = duration * 7 / 10;
        if (t < rise) {
            return (int) (easeValue(t, rise, true) * (16384L + overshoot) >> 14);
        }
        return (int) (16384L + overshoot - ((long) overshoot * progress(t - rise, duration - rise) >> 14));
    }

    /** A quarter sine from 0 to 16384 over period ms (a soft linear-looking fade). */
    public static int scaleByAngle(int t, int period) {
        return sineTable((int) (progress(t, period) * 4096 >> 14));
    }

    /**
     * Envelope of a swing: 0 at t = 0 rising to amplitude at rise ms, kept until hold ms, then
     * falling to 0 at end ms.
     */
    public static int decay(int amplitude, int t, int rise, int hold, int end) {
        if (t <= 0 || t >= end) {
            return 0;
        }
        if (t < rise) {
            return (int) ((long) amplitude * t / rise);
        }
        if (t <= hold) {
            return amplitude;
        }
        return (int) ((long) amplitude * (end - t) / (end - hold));
    }

    /** The swing envelope (see decay) under the name the news banner uses. */
    public static int fadeByRange(int amplitude, int t, int rise, int hold, int end) {
        return decay(amplitude, t, rise, hold, end);
    }

    /** Square root of a 14-bit value as a 14-bit value. */
    public static int fixedSqrt(int value) {
        if (value <= 0) {
            return 0;
        }
        return (int) Math.sqrt((double) value * 16384.0);
    }

    /** Square root of a 14-bit value as a 14-bit value (see fixedSqrt). */
    public final int sqrtScale(int value) {
        return fixedSqrt(value);
    }

    /** Colour between c1 (t = 0) and c2 (t = total), channel by channel. */
    public static int blendColors(int c1, int c2, int t, int total) {
        if (total <= 0 || t >= total) {
            return c2 & 0xFFFFFF;
        }
        if (t <= 0) {
            return c1 & 0xFFFFFF;
        }
        int r = ((c1 >> 16) & 255) + (((c2 >> 16) & 255) - ((c1 >> 16) & 255)) * t / total;
        int g = ((c1 >> 8) & 255) + (((c2 >> 8) & 255) - ((c1 >> 8) & 255)) * t / total;
        int b = (c1 & 255) + ((c2 & 255) - (c1 & 255)) * t / total;
        return (r << 16) | (g << 8) | b;
    }

    /** Colour between c1 and c2 (see blendColors). */
    public static int blendColor(int c1, int c2, int t, int total) {
        return blendColors(c1, c2, t, total);
    }

    /** A length in reference pixels (768 short side) scaled to this screen. */
    public final int scale(int length) {
        return (int) ((long) length * uiScale >> 14);
    }


    // ======================================================================================
    // Buttons and shared widgets
    // ======================================================================================
    // Text buttons share one look: the fill image tinted with the button colour, the stroke
    // image over it, and the label fitted into (textW, textH) in the middle. A held button is
    // drawn press/1000 smaller. The touch region sends id (none for id 0).

    private static final int BUTTON_GREEN = 0x35B93E;
    private static final int BUTTON_BLUE = 0x2D8FD5;

    /**
     * Draws a text button; returns 16384 while it is held and 0 otherwise (a 14-bit press
     * amount the callers use to animate the art around it).
     */
    private int textButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy, int color, boolean enabled) {
        if (w <= 0 || h <= 0) {
            return 0;
        }
        boolean held = enabled && registerButton(x, y, w, h, id, 0);
        SpriteRenderer g = graphics;
        if (held && press > 0) {
            int shrink = 16384 - press * 16384 / 1000;
            g.pushTransform(shrink, shrink, (x + w / 2) << 14, (y + h / 2) << 14, 0);
        }
        btnFillImage = ensure(btnFillImage, "/m2_action_btn_fill.png");
        btnStrokeImage = ensure(btnStrokeImage, "/m2_action_btn_stroke.png");
        int saved = g.alpha;
        if (!enabled) {
            g.alpha = saved / 2;
        }
        long corner = heightScale(btnFillImage, h);
        if (btnFillImage.loaded) {
            ninePatch(btnFillImage, x, y, w, h, btnFillImage.width, btnFillImage.height, btnFillImage.width / 3, btnFillImage.height / 3, 1, color, corner);
            ninePatch(btnStrokeImage, x, y, w, h, btnStrokeImage.width, btnStrokeImage.height, btnStrokeImage.width / 3, btnStrokeImage.height / 3, 1, 0xFFFFFF, corner);
        } else {
            fill(x, y, w, h, color);
        }
        if (label != null && label.length() > 0) {
            int tw = textW > 0 ? textW : w * 8 / 10;
            int th = textH > 0 ? textH : h * 6 / 10;
            drawFitted(label, x + (w - tw) / 2, y + (h - th) / 2 + textDy, tw, th, 1, true);
        }
        g.alpha = saved;
        if (held && press > 0) {
            g.popMatrix();
        }
        return held ? 16384 : 0;
    }

    /**
     * Action button; the last argument is its colour, or with two booleans "enabled" and green (else blue).
     * Returns the corner scale of the button art (14 bits) for the caller's icon layout.
     */
    public final int drawActionButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy, boolean active, int color) {
        textButton(label, id, press, x, y, w, h, textW, textH, textDy, color, true);
        return (int) heightScale(btnFillImage, h);
    }

    public final int drawActionButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy, boolean enabled, boolean green) {
        textButton(label, id, press, x, y, w, h, textW, textH, textDy, green ? BUTTON_GREEN : BUTTON_BLUE, enabled);
        return (int) heightScale(btnFillImage, h);
    }

    /** Text button; returns the press amount (16384 held, 0 not). */
    public final int drawTextButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy, boolean active, boolean enabled) {
        return textButton(label, id, press, x, y, w, h, textW, textH, textDy, active ? BUTTON_GREEN : BUTTON_BLUE, enabled);
    }

    /**
     * The yes/no choice of the in-game dialogs: the question centred at y and two buttons,
     * "Yes" sending yesId and "No" sending noId. Returns the dialog height.
     */
    public final int drawTextButton(int y, int marginX, int marginY, int yesId, String question, int noId, int flags) {
        int w = layoutPopupWidth;
        int h = layoutPopupHeight / 2;
        int x = (screenWidth - w) / 2 + marginX;
        int top = y - h / 2 + marginY;
        windowFill = ensure(windowFill, "/m2_window_inside_fill_color.png");
        ninePatch(windowFill, x, top, w, h, windowFill.width, windowFill.height, windowFill.width / 3, windowFill.height / 3, 1, 0xFFFFFF, 16384);
        graphics.addTouchRegion(x, top, w, h, -1, 0);
        int pad = layoutPopupPadding;
        drawWrappedText(true, question, x + w / 2, top + pad, w - pad * 2, h, 0, 0, 1, h / 6);
        int bw = (w - pad * 3) / 2;
        int bh = h / 3;
        int by = top + h - pad - bh;
        textButton("Yes", yesId, 50, x + pad, by, bw, bh, 0, 0, 0, BUTTON_GREEN, true);
        textButton("No", noId, 50, x + pad * 2 + bw, by, bw, bh, 0, 0, 0, BUTTON_BLUE, true);
        return h;
    }

    /**
     * Button with the label centred at x (the left edge when w > 0); w 0 makes the button as
     * wide as its label needs.
     */
    public final void drawButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy) {
        int bw = w;
        int left = x;
        if (bw <= 0) {
            int tw = drawFitted(label, 0, 0, 99999, h * 6 / 10, 0, false);
            bw = tw + h;
            left = x - bw / 2;
        }
        textButton(label, id, press, left, y, bw, h, textW, textH, textDy, BUTTON_GREEN, true);
    }

    public final void drawButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy, boolean active, boolean enabled) {
        textButton(label, id, press, x, y, w, h, textW, textH, textDy, active ? BUTTON_GREEN : BUTTON_BLUE, enabled);
    }

    public final void drawButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy, boolean active, int color) {
        textButton(label, id, press, x, y, w, h, textW, textH, textDy, color, true);
    }

    /**
     * Icon of the in-game menu buttons inside the frame the caller pushed: icon number from the
     * soft button strip (square cells as high as the strip), with a "new" dot when badge.
     */
    public final void drawButton(int icon, int x, boolean badge, int y, int w, int h, int scale) {
        softButtonImage = ensure(softButtonImage, "/g2_softbuttons.png");
        TiledTexture t = softButtonImage;
        if (t.loaded && t.height > 0) {
            int cell = t.height;
            int size = (int) ((long) (w < h ? w : h) * scale >> 14);
            blit(t, icon * cell, 0, cell, cell, x + (w - size) / 2, y + (h - size) / 2, size, size, 0xFFFFFF);
        }
        if (badge) {
            drawNewTag(x + w - h / 4, y + h / 8, h / 4);
        }
    }

    public final void drawRoundButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy, boolean active, int color) {
        textButton(label, id, press, x, y, w, h, textW, textH, textDy, color, true);
    }

    public final void drawPrimaryButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy) {
        textButton(label, id, press, x, y, w, h, textW, textH, textDy, BUTTON_GREEN, true);
    }

    public final void drawLabeledButton(String label, int id, int press, int x, int y, int w, int h, int textW, int textH, int textDy) {
        textButton(label, id, press, x, y, w, h, textW, textH, textDy, BUTTON_GREEN, true);
    }

    /** Button of the in-game menu: id, box, label box and label. */
    public final void drawMenuButton(int id, int x, int y, int w, int h, int textW, int textH, String label) {
        textButton(label, id, 50, x, y, w, h, textW, textH, 0, BUTTON_BLUE, true);
    }

    /** Box of a leaderboard row button (no command; the row registers its own region). */
    public final void drawRow(int x, int y, int w, int h, int textW, int textH) {
        textButton(null, 0, 0, x, y, w, h, textW, textH, 0, BUTTON_BLUE, true);
    }

    /**
     * Content of a main-menu button inside the frame that addMenuButton pushed (image units):
     * the button image of kind (1 games, 2 stickers, 3 leaderboard, 4 store, 5 coins, 6
     * settings) and a "new" tag when isNew.
     */
    public final void drawMenuButtonContent(int kind, int frame, boolean isNew, int iconOffset, int imageWidth, int imageHeight, int boxRatio) {
        TiledTexture t;
        switch (kind) {
            case 1:
                t = gamesButtonImage = ensure(gamesButtonImage, "/m2_home_gmg_button.png");
                break;
            case 2:
                t = stickersButtonImage = ensure(stickersButtonImage, "/m2_home_stickers_button.png");
                break;
            case 3:
                t = leaderboardButtonImage = ensure(leaderboardButtonImage, "/m2_home_leaderboard_button.png");
                break;
            case 4:
                t = storeButtonImage = ensure(storeButtonImage, "/m2_home_shop_button.png");
                break;
            case 5:
                t = HttpRequest.networkState() != 0
                        ? (coinsButtonImage = ensure(coinsButtonImage, "/m2_home_morecoins_button.png"))
                        : (coinsOfflineButtonImage = ensure(coinsOfflineButtonImage, "/m2_home_morecoins_nonet_button.png"));
                break;
            default:
                t = settingsButtonImage = ensure(settingsButtonImage, "/m2_home_settings_button.png");
                break;
        }
        if (t.loaded) {
            blit(t, 0, 0, t.width, t.height, iconOffset, 0, imageWidth, imageHeight, 0xFFFFFF);
        }
        if (isNew) {
            drawNewTag(iconOffset + imageWidth - imageHeight / 5, imageHeight / 10, imageHeight / 3);
        }
    }

    /** "New" tag centred at (x, y), size pixels high. */
    public final void drawNewTag(int x, int y, int size) {
        TiledTexture t = newTagImage = ensure(newTagImage, "/m2_home_new_tag.png");
        if (t.loaded && t.height > 0) {
            int w = t.width * size / t.height;
            blit(t, 0, 0, t.width, t.height, x - w / 2, y - size / 2, w, size, 0xFFFFFF);
        } else {
            fill(x - size / 2, y - size / 2, size, size, 0xE53935);
        }
    }

    private TiledTexture newTagImage;

    /**
     * The back button in the top-left corner with its label ("Home" or "Back"); sends id.
     */
    public final void drawBackButton(int id, String label) {
        int h = profileBarScaledHeight * 7 / 10;
        int w = h * 2;
        int x = layoutPopupPadding / 2;
        int y = profileBarTop + (profileBarScaledHeight - h) / 2;
        backLabel = label;
        backCommand = id;
        defaultCommand = id;
        textButton(label, id, 50, x, y, w, h, w * 7 / 10, h * 6 / 10, 0, BUTTON_BLUE, true);
    }

    /**
     * The profile bar at the top: the player's rank and XP on the left, the coins on the
     * right; withCoins also adds the coin button (19005 opens the coin store). compact draws
     * it without the rank.
     */
    public final void drawProfile(boolean withCoins, boolean compact) {
        int h = profileBarScaledHeight;
        int y = profileBarTop;
        int w = screenWidth;
        int saved = graphics.alpha;
        graphics.alpha = 200;
        fill(0, y, w, h, 0x10301A);
        graphics.alpha = saved;
        int pad = layoutPopupPadding;
        int textH = h * 45 / 100;
        int ty = y + (h - textH) / 2;
        if (!compact) {
            StringBuffer sb = new StringBuffer(32).append("Level ");
            appendGrouped(sb, activeCount + 1);
            drawFitted(sb.toString(), w / 4, ty, w / 4, textH, 0, true);
        }
        StringBuffer coins = new StringBuffer(32);
        appendGrouped(coins, assetLoader.getValue(0));
        int coinW = w / 4;
        drawFitted(coins.toString(), w - coinW - pad, ty, coinW, textH, 2, true);
        if (withCoins) {
            registerButton(w - coinW - pad * 2, y, coinW + pad * 2, h, 19005, 0);
        }
    }

    /** The post-game top bar: the profile bar with the coins; levelUp highlights the rank. */
    public final void drawTopBar(boolean withCoins, boolean levelUp) {
        drawProfile(withCoins, false);
        if (levelUp) {
            drawNewTag(screenWidth / 4 - profileBarScaledHeight / 3, profileBarTop + profileBarScaledHeight / 2, profileBarScaledHeight / 3);
        }
    }

    /** The profile bar values are read again (coins changed after a purchase). */
    public final void refreshProfile() {
        coinCount = (int) assetLoader.getValue(0);
        updateAnimationTimer(0);
    }

    /** Background of the menu screens (see drawBackground), redrawn after a theme change. */
    public final void updateMenuBackground() {
        drawBackground();
    }

    /** Places the HUD toolbar: x, y, width, height and the label size. */
    public final void layoutToolbar(int x, int y, int w, int h, int labelSize) {
        layoutHudWidth = w;
        layoutHudHeight = h;
        layoutTrayHeight = h;
        layoutButtonHeight = labelSize;
        footerHeight = h;
    }

    /**
     * Game tile of the game select grid and the pause menu: the preview of game index (1-16),
     * its name under it and a highlight ring while held; id sends the command.
     */
    public final void drawGameBlock(int index, int x, int y, int w, int h, int id, int press, int nameTop, int nameH,
                                    int clipW, int clipY, int clipH, int mode) {
        boolean held = id != 0 && registerClippedButton(x, y, w, h, id, 0, clipW, clipY, clipH, 0);
        TiledTexture t = preview(index - 1);
        if (t != null && t.loaded) {
            blit(t, 0, 0, t.width, t.height, x, y, w, h, held ? 0xC0C0C0 : 0xFFFFFF);
        } else {
            fill(x, y, w, h, 0x2E7D32);
        }
        if (held) {
            highlightRing = ensure(highlightRing, "/m2_game_btn_highlight_ring.png");
            blit(highlightRing, 0, 0, highlightRing.width, highlightRing.height, x, y, w, h, 0xFFFFFF);
        }
        if (nameH > 0 && index >= 1 && index <= GAME_TYPES) {
            drawFitted(GAME_NAMES[index - 1], x, y + nameTop, w, nameH - nameTop > 0 ? (nameH - nameTop) / 3 : w / 8, 1, true);
        }
    }

    /** Preview of game type with its name, as on the main menu deck. */
    public final void drawGameIcon(int type, int x, int y, int w, int h) {
        TiledTexture t = preview(type);
        if (t != null && t.loaded && t.height > 0) {
            int iw = t.width * h / t.height;
            blit(t, 0, 0, t.width, t.height, x + (w - iw) / 2, y, iw, h, 0xFFFFFF);
        }
    }

    /** Icon of a leaderboard board (0-15 games, 16 all games, 17 daily, 18 worldwide). */
    public final void drawGameSelectIcon(int board, int x, int y, int w, int h) {
        if (board < GAME_TYPES) {
            drawGameIcon(board, x, y, w, h);
            return;
        }
        TiledTexture t;
        if (board == 18) {
            t = worldIcon = ensure(worldIcon, "/m2_game_btn_worldwide.png");
        } else {
            t = dailyIcon = ensure(dailyIcon, "/m2_game_btn_team.png");
        }
        blit(t, 0, 0, t.width, t.height, x, y, w, h, 0xFFFFFF);
    }

    private TiledTexture worldIcon;
    private TiledTexture dailyIcon;

    /** Leaderboard board button: the board's icon in its box; id -1 registers no command. */
    public final void drawGameButton(int board, int x, int y, int w, int h, int id) {
        if (id > 0) {
            registerButton(x, y, w, h, id, 0);
        }
        drawGameSelectIcon(board, x, y, w, h);
    }

    /**
     * The arrows left and right of the main-menu deck (17111 previous, 17110 next) around the
     * game centred at cx; the touch areas are as high as width / 4.
     */
    public final void drawGameArrows(int game, int cx, int y, boolean left, boolean right, int width, int flags) {
        chooseArrow = ensure(chooseArrow, "/m2_choose_game_arrow.png");
        int size = width / 6;
        int half = width / 2;
        if (left) {
            registerButton(cx - half - size, y, size, size, 17111, 0);
            if (chooseArrow.loaded) {
                g2Flip(chooseArrow, cx - half - size, y, size, size);
            }
        }
        if (right) {
            registerButton(cx + half, y, size, size, 17110, 0);
            if (chooseArrow.loaded) {
                blit(chooseArrow, 0, 0, chooseArrow.width, chooseArrow.height, cx + half, y, size, size, 0xFFFFFF);
            }
        }
    }

    private TiledTexture chooseArrow;

    /** Draws t mirrored horizontally into (x, y, w, h). */
    private void g2Flip(TiledTexture t, int x, int y, int w, int h) {
        SpriteRenderer g = graphics;
        g.pushTransform(-16384, 16384, (x + w / 2) << 14, (y + h / 2) << 14, 0);
        blit(t, 0, 0, t.width, t.height, x, y, w, h, 0xFFFFFF);
        g.popMatrix();
    }

    /**
     * The rank badge on the leaderboard scroll thumb: a pill at (x, top + offset) of width w and
     * height thumbH inside the track of height trackH, in the two colours.
     */
    public final void drawTopPercentBadge(int x, int top, int trackH, int thumbH, int offset, int w, int fillColor, int textColor) {
        int y = top + (offset < 0 ? 0 : offset > trackH - thumbH ? trackH - thumbH : offset);
        fill(x, y, w, thumbH, fillColor);
        if (thumbH > 4) {
            fill(x + 2, y + 2, w - 4, thumbH - 4, textColor);
        }
    }

    /**
     * The daily-streak ribbon: the ribbon animation at (x, y), size pixels wide, with the
     * streak count on it when showCount.
     */
    public final void drawStreakRibbon(RenderSlot ribbon, int x, int y, boolean animate, boolean showCount, int size, int layer) {
        if (ribbon == null) {
            assets.loadBank(3, "/leaderboard_rank_ribbons.anm");
            ribbon = assets.find("leaderboard_rank_ribbons");
            streakRibbon = ribbon;
            if (ribbon != null) {
                assets.setAnimationByName(ribbon, "lead_in");
            }
        }
        if (ribbon != null) {
            if (animate) {
                assets.update(ribbon, elapsed2);
            }
            assets.draw(ribbon, x, y, layer);
        }
        if (showCount) {
            StringBuffer sb = new StringBuffer(8);
            sb.append(streaks.current);
            drawFitted(sb.toString(), x - size / 2, y - size / 6, size, size / 3, 1, true);
        }
    }

    /**
     * The popup of a daily game slot (0-2): the game, whether it was completed today and a
     * "Play" button (1103 + slot).
     */
    public final void drawDailyPopup(int slot) {
        if (!dailyInfoVisible) {
            return;
        }
        int w = layoutPopupWidth;
        int h = layoutPopupHeight / 2;
        int x = (screenWidth - w) / 2;
        int y = (screenHeight - h) / 2;
        windowFill = ensure(windowFill, "/m2_window_inside_fill_color.png");
        ninePatch(windowFill, x, y, w, h, windowFill.width, windowFill.height, windowFill.width / 3, windowFill.height / 3, 1, 0xFFFFFF, 16384);
        graphics.addTouchRegion(x, y, w, h, -1, 0);
        int pad = layoutPopupPadding;
        int type = dailyGameType(slot < 0 ? 0 : slot > 2 ? 2 : slot);
        drawFitted("Daily Game: " + GAME_NAMES[type], x + pad, y + pad, w - pad * 2, h / 6, 1, true);
        int today = (int) (System.currentTimeMillis() / 86400000L);
        boolean done = dailyCompletionTimes[type] != 0 && dailyCompletionTimes[type] / 86400 == today;
        drawFitted(done ? "Completed today!" : "Win it today to keep your streak.", x + pad, y + pad + h / 4, w - pad * 2, h / 8, 1, true);
        textButton("Play", 1103 + slot, 50, x + w / 4, y + h - pad - h / 4, w / 2, h / 4, 0, 0, 0, BUTTON_GREEN, true);
    }

    /** The "what's new" notice of the main menu: a line over the bottom with a close tap (1096). */
    public final void drawNotice() {
        if (!noticeVisible) {
            return;
        }
        int h = footerHeight;
        int y = screenHeight - h;
        int saved = graphics.alpha;
        graphics.alpha = 200;
        fill(0, y, screenWidth, h, 0);
        graphics.alpha = saved;
        drawFitted("Tap here to see what's new.", layoutPopupPadding, y + h / 4, screenWidth - layoutPopupPadding * 2, h / 2, 1, true);
        registerButton(0, y, screenWidth, h, 1096, 0);
    }

    /**
     * The terms notice at the bottom of the main menu: the two links (−33 terms of service,
     * −34 privacy policy are posted to the router by the screen) and the text, textH high.
     */
    public final void drawTermsNotice(int x, int y, int w, int h, int textH) {
        int saved = graphics.alpha;
        graphics.alpha = 160;
        fill(x, y, w, h, 0);
        graphics.alpha = saved;
        drawWrappedText(true, "By playing you agree to the Terms of Service and the Privacy Policy.", x + w / 2, y + (h - textH) / 2, w * 9 / 10, h, 0, 0, 1, textH / 2);
        registerButton(x, y, w, h, 1096, 0);
    }

    /**
     * A tooltip pointing at x: the text in a box under the info button; tapping anywhere
     * sends id.
     */
    public final void showTooltip(int x, int y, int w, int id, String text, int flags, int offset) {
        int boxW = layoutPopupWidth * 8 / 10;
        int boxX = x - boxW / 2;
        if (boxX < layoutPopupPadding) {
            boxX = layoutPopupPadding;
        }
        if (boxX + boxW > screenWidth - layoutPopupPadding) {
            boxX = screenWidth - layoutPopupPadding - boxW;
        }
        int top = profileBarTop + profileBarScaledHeight + y;
        int lineH = layoutButtonHeight / 3;
        int textH = drawWrappedText(false, text, boxX + boxW / 2, top, boxW * 9 / 10, screenHeight, 0, 0, 1, lineH);
        int boxH = textH + layoutPopupPadding * 2;
        int saved = graphics.alpha;
        graphics.alpha = 230;
        fill(boxX, top, boxW, boxH, 0xFFFDE7);
        graphics.alpha = saved;
        drawWrappedText(true, text, boxX + boxW / 2, top + layoutPopupPadding, boxW * 9 / 10, screenHeight, 0, 0, 1, lineH);
        graphics.addTouchRegion(0, 0, screenWidth, screenHeight, id, 0);
    }

    /**
     * A confirmation box at y (the pause menu's "new game" question): msg, "Yes" (yesId) and
     * "No" (noId), w wide from x.
     */
    public final void showConfirmDialog(int y, int w, int x, int yesId, String msg, int noId, int scale) {
        int h = (int) ((long) layoutPopupHeight / 2 * scale >> 14);
        windowFill = ensure(windowFill, "/m2_window_inside_fill_color.png");
        ninePatch(windowFill, x, y, w, h, windowFill.width, windowFill.height, windowFill.width / 3, windowFill.height / 3, 1, 0xFFFFFF, 16384);
        graphics.addTouchRegion(0, 0, screenWidth, screenHeight, -1, 0);
        int pad = layoutPopupPadding;
        drawWrappedText(true, msg, x + w / 2, y + pad, w - pad * 2, h, 0, 0, 1, h / 6);
        int bw = (w - pad * 3) / 2;
        int bh = h / 3;
        textButton("Yes", yesId, 50, x + pad, y + h - pad - bh, bw, bh, 0, 0, 0, BUTTON_GREEN, true);
        textButton("No", noId, 50, x + pad * 2 + bw, y + h - pad - bh, bw, bh, 0, 0, 0, BUTTON_BLUE, true);
    }

    // ---- messages ----------------------------------------------------------------------------

    /** Shows text in a dialog of the activity with an OK button. */
    public final void showMessage(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        GS60_Android_Main.showDialog(null, text, "OK", 0, 0, null, 0, 0, null, 0);
    }

    /** Tells the player the purchase of the item is needed first (a locked game slot). */
    public final void showPurchasePrompt() {
        showMessage("Unlock this game in the store to play it.");
    }

    /** The leaderboard could not be loaded. */
    public final void showLeaderboardUnavailable() {
        leaderboardPending = false;
        showMessage("The leaderboard is not available right now. Please try again later.");
    }

    /** A newer app version is needed for the leaderboard. */
    public final void showUpdateRequired() {
        showMessage("Please update the game to use the leaderboards.");
    }

    /** The board could not be opened. */
    public final void showBoardError() {
        showMessage("This board could not be opened. Please try again later.");
    }

    /** The team can only be changed once a week. */
    public final void showTeamChangeBlocked() {
        showMessage("You can change your team once a week.");
    }

    /** Confirms that ads were removed. */
    public final void showAdsRemovedMessage() {
        adsRemovedMessageVisible = true;
        showMessage("Thank you! Ads have been removed.");
    }

    /** Popup by number (9 = the rating prompt); shown as a message. */
    public static void showPopup(int popup) {
        GameState game = GS60_Android_Main.game;
        game.pendingPopup = popup;
        game.showMessage(popup == 9 ? "Enjoying the game? Please rate us!" : "Please try again later.");
    }

    /**
     * Opens the support conversation (page: 0 from the settings' Support page; 2, 3, 6, 7 from
     * the panel's support entries) through the Helpshift SDK: its worker opens the SDK's screen
     * with the conversation config (Callback2 case 11). Without Helpshift installed the player
     * is told that support is not available.
     */
    public static void showHelpshiftConversation(int page) {
        GameState game = GS60_Android_Main.game;
        if (!j5.a_2.c() || GS60_Android_Main.instance == null) {
            game.showMessage("Support is not available right now.");
            return;
        }
        j5.a_2.x.q.E(new app.dispatch.Callback2(11, new java.util.HashMap<String, Object>(), GS60_Android_Main.instance));
    }

    /** Opens the settings screen (page: the in-game menu's options page); back returns here. */
    public final void openSettings(int page) {
        settingsTarget = page;
        rulesCaller = currentScreen;
        setCanvas(dialogState);
    }

    /** Opens the sticker book from the main menu. */
    public final void openStickers() {
        achievements3.returnScreen = mainMenuScreen;
        setCanvas(achievements3);
    }

    /** Opens the sticker book from a result popup, returning to the current screen. */
    public final void showStickerBook() {
        achievements3.returnScreen = currentScreen;
        setCanvas(achievements3);
    }

    /** Starts the login with the social account (mode 0 from the result popup). */
    public final void startFacebookLogin(int mode) {
        loginState = mode == 0 ? 1 : mode;
        // The social SDK signs in and hands the outcome to the login result handler (type 1).
        connectionStatus.pendingLogin = 1;
        com.facebook.login.LoginManager.logIn(GS60_Android_Main.instance, new AdCallbackAction(connectionStatus, 1)::onClose);
        updateAnimationTimer(0);
    }

    /** Sends the pending leaderboard results with the next sticker sync. */
    public final void submitLeaderboard() {
        leaderboardPending = false;
        forceReload = true;
        columns |= 0x40000000;
    }


    // ======================================================================================
    // Transitions
    // ======================================================================================

    /**
     * Starts a screen transition: the next frames fade in from black over duration ms. type 0
     * is a quick cut (a fifth of the duration), 1 a fade whose first param ms stay black, 4 a
     * plain fade, 5 a fade from the side (param 1: the new screen comes from the right).
     */
    public final void startTransition(int type, int duration, int param) {
        transitioning = true;
        transitionType = type;
        transitionDuration = duration > 0 ? duration : 1;
        transitionParam = param;
        transitionStart = (int) SystemClock.uptimeMillis();
        updateAnimationTimer(0);
    }

    /** A transition (see startTransition) under the name the pregame and coin store use. */
    public final void setPosition(int type, int duration, int param) {
        startTransition(type, duration, param);
    }

    /** A transition (see startTransition) under the name the main menu uses. */
    public final void setTransition(int type, int duration, int param) {
        startTransition(type, duration, param);
    }

    /** A transition (see startTransition) under the name the popups use. */
    public final void playTransitionIn(int type, int duration, int param) {
        startTransition(type, duration, param);
    }

    /** Gets the default fade ready for the screen the sticker book opens next. */
    public final void prepareTransition() {
        startTransition(4, 300, 0);
    }

    private void drawTransition(int now) {
        if (!transitioning) {
            return;
        }
        int duration = transitionType == 0 ? transitionDuration / 5 + 1 : transitionDuration;
        int t = now - transitionStart;
        if (transitionType == 1) {
            t -= transitionParam;
        }
        if (t >= duration) {
            transitioning = false;
            return;
        }
        int alpha = t <= 0 ? 255 : 255 - t * 255 / duration;
        int w = dispW > 0 ? dispW : screenWidth;
        int h = dispH > 0 ? dispH : screenHeight;
        SpriteRenderer g = graphics;
        int saved = g.alpha;
        g.alpha = alpha;
        if (transitionType == 5) {
            // The cover slides away to the side the new screen comes from.
            int shift = (int) ((long) w * (t < 0 ? 0 : t) / duration);
            fill(transitionParam == 1 ? -shift : shift, -offsetY2, w, h, 0);
        } else {
            fill(0, -offsetY2, w, h, 0);
        }
        g.alpha = saved;
        maxFps = maxFps < 16 ? maxFps : 16;
    }

    // ======================================================================================
    // Ads and analytics hand-offs
    // ======================================================================================

    /**
     * The values each analytics event carries (AnalyticsReporter.CreateEventData reads them):
     * the game's own read at the time of the event, 0/false for those it does not keep.
     */
    private void putAnalyticsVariables() {
        VariableMap v = settings.variables;
        v.put("session_number", longValue(() -> (long) sessionCount));
        v.put("coins", longValue(() -> (long) assetLoader.getValue(0)));
        v.put("round_num", longValue(() -> (long) dealRound));
        v.put("level_num", longValue(() -> (long) currentLevel));
        v.put("is_winnable", longValue(() -> winnableDealEnabled ? 1L : 0L));
        LazyValue2 noAds = new LazyValue2(0);
        noAds.source = () -> adsRemoved;
        v.put("is_no_ads", noAds);
        LazyValue2 gameType = new LazyValue2(2);
        gameType.source = () -> String.valueOf(selectedGame);
        v.put("game_type", gameType);
        for (String name : new String[] {"created_at", "created_cik", "rnd", "xp", "play_style", "deck_id", "attempt_num", "abtest_odeeo"}) {
            v.put(name, new Timestamp(0L));
        }
        v.put("ads_hack", new EnabledFlag(false));
        v.put("is_payer", new EnabledFlag(false));
    }

    private static LazyValue2 longValue(ValueSupplier source) {
        LazyValue2 value = new LazyValue2(1);
        value.source = source;
        return value;
    }

    /**
     * Queues a reward (amount of coins or a joker, kind 3 coins offer, 4 post-game double, 7
     * joker, 8 home coins offer) and shows the rewarded ad of placement. A displayed rewarded ad
     * queues a (0, 6) entry (AdManager.showInterstitial); that entry carries this reward, which
     * AdSlot2 pays when the ad reports the reward. An ad that is not shown, fails or is hidden
     * without a reward leaves nothing queued.
     */
    public final void recordHistory(int amount, int kind, String placement) {
        final int before = historyLength;
        final int[] queued = {-1};
        clock.showInterstitial(placement, shown -> {
            if (queued[0] < 0) {
                showMessage("No video is available right now. Please try again later.");
            } else if (historyLength >= queued[0]) {
                dropQueuedReward();
            }
        });
        if (historyLength > before) {
            historyX[0] = amount;
            historyY[0] = kind;
            queued[0] = historyLength;
        }
    }

    /** Drops the newest queued reward, whose ad paid nothing. */
    private void dropQueuedReward() {
        for (int i = 0; i < historyLength - 1; i++) {
            historyX[i] = historyX[i + 1];
            historyY[i] = historyY[i + 1];
        }
        if (historyLength > 0) {
            historyLength--;
        }
    }

    /** A rewarded ad for a reward (see recordHistory) under the name the main menu uses. */
    public final void showRewardedAd(int amount, int kind, String placement) {
        recordHistory(amount, kind, placement);
    }

    /** Shows the interstitial the settings screen queued on its way out. */
    public final void showPendingAd() {
        if (!adsRemoved && getValue(7) != 1) {
            clock.showInterstitial("popup_exit", shown -> updateAnimationTimer(0));
        }
    }

    /** Shows or hides the banner for the in-game screen depending on the remove-ads state. */
    public final void refreshBanner() {
        if (adsRemoved || getValue(7) == 1) {
            clock.hideBanner();
            bannerShown = false;
        } else {
            clock.showBanner();
            bannerShown = true;
        }
        bannerVisible = bannerShown;
    }

    /** 0 hides the banner (menus), anything else shows it where ads are allowed. */
    public final void setBannerMode(int mode) {
        if (mode == 0) {
            clock.hideBanner();
            bannerShown = false;
            bannerVisible = false;
        } else {
            refreshBanner();
        }
    }

    /** A native ad of the store was shown. */
    public final void onNativeAdShown() {
        lastAdTime = System.currentTimeMillis();
        hasAds = true;
        GS60_Android_Application.log("native ad shown in store");
    }

    /** The store session ended: reported to the activity's analytics and the progress saved. */
    public final void onSessionClosed() {
        GS60_Android_Main main = GS60_Android_Main.instance;
        if (main != null) {
            main.logFacebookEvent("store_closed", null);
        }
        saveProgress();
    }

    /**
     * Result of a network request started through AsyncRequest (WorkerThread mode 2). op is the
     * retry count the request was started with, which the callers use as the request kind:
     * 3 leaderboard query (delay 23 high level, 24 full, 25 intermediate, 26 previous week),
     * 19 sticker update check, 20 sticker image download, 21 sticker sync, 22 winnable report,
     * 23 winnable deals, 30 analytics batch, 31 request and 32 cancel account deletion.
     * result 0 is success.
     */
    public final void onCommandResult(String text, int result, int id, int op, int delay) {
        try {
            if (op == 3) {
                if (result != 0 || text == null) {
                    // 19: not sent while a deal runs (WorkerThread), which is no failure to show.
                    leaderboardPending = result != 19;
                    // The query's in-flight flag clears, so it goes out again on its next turn.
                    if (delay == 23) {
                        achievements.dragging = false;
                    } else if (delay == 24) {
                        achievements.loaded = false;
                    } else if (delay == 25) {
                        achievements.active2 = false;
                    } else if (delay == 26) {
                        achievements.loaded2 = false;
                    }
                    return;
                }
                if (delay == 23) {
                    achievements.loadTeamData(text);
                } else if (delay == 24) {
                    achievements.refreshTeamStatus(text);
                } else if (delay == 25) {
                    achievements.refreshLastTeam(text);
                } else if (delay == 26) {
                    achievements.loadState(text, true);
                }
            } else if (op == 19 || op == 20 || op == 21) {
                // A download (20) carries its sticker and version in delay and its body in a file.
                achievements3.onServerResponse(text == null && op != 20 ? -1 : result, op, delay, text);
                if (op == 21 && result == 0 && text != null) {
                    assetLoader.load(text);
                }
            } else if (op == 22) {
                if (text != null) {
                    addWinnableDeals(text);
                }
            } else if (op == 23) {
                if (result == 0 && text != null) {
                    addWinnableDeals(text);
                    saveProgress();
                }
            } else if (op == 31 || op == 32) {
                // 31 requests the deletion (18206), 32 cancels it (18207); the settings screen
                // shows 803 sent, 807 cancelled or 804 failed, and takes keys again.
                if (result == 0) {
                    deletionRequested = op == 31 ? 1 : 0;
                }
                settingsScreen.dialogCode = result != 0 ? 804 : op == 31 ? 803 : 807;
                settingsScreen.busy = false;
                settingsDirty = true;
            } else if (op == 30) {
                eventsFlushed = result == 0;
            }
        } catch (RuntimeException e) {
            GS60_Android_Application.logException(e);
        }
        updateAnimationTimer(0);
    }

    // ======================================================================================
    // Rating prompt
    // ======================================================================================

    /**
     * Reads the daily bonus (daily_bonus.json: "enabled" and the twelve tile "amounts") and the
     * rating prompt (rate_prompt.json: its "id", "steps" and the texts) from the assets and the
     * saved answer of the prompt, then gives the day's bonus on the first start of a day.
     */
    private void loadDailyData() {
        org.json.JSONObject bonus = util.JsonUtil.load("daily_bonus.json");
        if (bonus != null) {
            org.json.JSONArray amounts = bonus.optJSONArray("amounts");
            for (int i = 0; amounts != null && i < bonusAmounts.length; i++) {
                bonusAmounts[i] = amounts.optInt(i);
            }
            dailyBonusEnabled = bonus.optBoolean("enabled", true);
            dailyBonusReady = true;
        }
        promptConfig = util.JsonUtil.load("rate_prompt.json");
        loadRating();
        if (promptId == -1 && promptConfig != null) {
            promptId = promptConfig.optInt("id", -1);
        }
        configReady = true;
        // What's new shows once for each version: whatsNewShownCount keeps the version it was
        // shown for, and 0 (the main menu drops an unseen popup) shows it again.
        if (whatsNewShownCount != appVersion()) {
            whatsNewShownCount = appVersion();
            whatsNewPending = true;
            settingsDirty = true;
        }
        checkDailyBonus((int) (System.currentTimeMillis() / 86400000L));
    }

    /**
     * On the first start of day today the bonus of the day's tile is paid into the coins and the
     * bonus screen is queued for the main menu (dailyBonusPending). Days in a row walk the twelve
     * tiles and a missed day starts them over.
     */
    public final void checkDailyBonus(int today) {
        if (!dailyBonusEnabled || bonusDay == today) {
            return;
        }
        bonusCount = bonusDay == today - 1 ? bonusCount + 1 : 1;
        bonusDay = today;
        bonusAmount = (dailyBonus.loyaltyLevel + 1) * bonusAmounts[(bonusCount - 1) % bonusAmounts.length];
        assetLoader.addValue(0, bonusAmount);
        assetLoader.writeSaveFile();
        coinCount = (int) assetLoader.getValue(0);
        dailyBonusPending = true;
        saveSettings();
    }

    /**
     * A won deal of game (0-15) at now (seconds): its daily completion mark is set, and the daily
     * streak (days in a row with a won deal) goes on from yesterday, stays the same today or
     * starts again at 1; streakStats keeps the best streak.
     */
    public final void recordDailyWin(int game, int now) {
        int today = now / 86400;
        if (today != streakDay) {
            streaks.current = streakDay == today - 1 ? streaks.current + 1 : 1;
            streakDay = today;
        }
        if (streaks.current > streakStats.value) {
            streakStats.value = streaks.current;
        }
        if (game >= 0 && game < dailyCompletionTimes.length) {
            dailyCompletionTimes[game] = now;
        }
    }

    /** Reads the rating prompt's state that saveGame3 wrote (gs60_rating.sav). */
    private void loadRating() {
        BufferedInputStream in = openLoad(RATING_FILE);
        if (in == null) {
            return;
        }
        try {
            if (readInt(in) != SAVE_VERSION) {
                return;
            }
            buttonFrame = readInt(in);
            attemptCount = readInt(in);
            animOffset = readInt(in);
            ratingResponse = readInt(in);
            happyIndex = readInt(in);
            promptId = readInt(in);
            promptStep = readInt(in);
        } finally {
            close(in);
        }
    }

    /** The app's version code from its manifest, 0 when it can't be read. */
    private static int appVersion() {
        try {
            GS60_Android_Main main = GS60_Android_Main.instance;
            return main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Wins needed before the rating prompt shows (promptConfig "steps", 3 by default). */
    public final int promptStepCount() {
        return promptConfig != null ? promptConfig.optInt("steps", 3) : 3;
    }

    /**
     * Whether the rating prompt may show: not answered "yes"/"no" yet, and after "later" only
     * once a week has passed since it was answered.
     */
    public final boolean promptAvailable() {
        // It waits for enough wins (promptStep counts them, PostGameScreen).
        if (promptStep < promptStepCount() || ratingResponse == 2 || ratingResponse == 3) {
            return false;
        }
        if (ratingResponse == 1) {
            int now = (int) (System.currentTimeMillis() / 1000L);
            return now - buttonFrame >= 7 * 86400;
        }
        return true;
    }

    // loopE: CoinStoreState reads the portrait position of coin offer j through these.
    public final int offerPortraitX(int j) {
        return offerPortraitX[j];
    }

    public final int offerPortraitY(int j) {
        return offerPortraitY[j];
    }

    // loopE: drops a press in progress, as a screen change does; the lifted finger then sends no
    // command (StickerManager on entering the sticker book).
    public final void cancelInput() {
        setPointerDown(false);
        pressedId = 0;
        pressedButtonId = 0;
        activeButtonId = 0;
    }
}
