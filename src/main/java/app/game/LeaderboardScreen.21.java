package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Leaderboard screen. It draws the message panels and timer pill, switches tabs and modes, and
 * routes back navigation to the screen recorded in parentScreen.
 */
public final class LeaderboardScreen extends InactiveAdBase {
    public TiledTexture timerPill;
    public TiledTexture avatarSprite;
    public TiledTexture bannerImageB;
    public int modeChangeTime;
    public int animStartMillis;
    public int stateRestoreTime;
    public int layoutScale;
    public int lastOffset;
    public int rateLimitStart;
    public boolean showPrevious;
    public int bestFriendRank;
    public int frameStartMillis;
    public int pendingIndex;
    public boolean exitPopupShown;
    public boolean dataDirty;
    public int animTimer;
    public int pendingScore;
    public int frameCounter;
    public int pendingBonus;
    public int flingState;
    public TiledTexture bannerWide;
    public TiledTexture altImage;
    public int scrollOffset;
    public TiledTexture cellStroke;
    public TiledTexture backgroundImage2;
    public TiledTexture leftArrowSprite;
    public int displayState;
    public boolean animating;
    public boolean dailyPending;
    public boolean actionPending;
    public final int[][][] cellData;
    /**
     * Indexed by column, then board. Positive entries are used as indexes for flingState.
     */
    public final short[][] fontGlyphs;
    public final int[][][] colorTable;
    public final int[][][] cardSuits;
    public final int[][] altIndexes;
    public final int[] bitmasks;
    /**
     * Indexed by columnIndex. A true entry changes the empty-board message from posting a score to
     * coming back later.
     */
    public final boolean[] boardHasScores;
    public final long[][] friendRankAlt;
    public final int[] bestIndex;
    public final long[] bestKey;
    public final int[][] contributorTeamIds;
    public final int[][] cellValues2;
    public final int[][] cellValues;
    public final TiledTexture[] flagImages;
    public boolean initialized;
    public boolean reloadPending;
    public boolean friendsReloadRequested;
    public boolean isVisible;
    public boolean active;
    public boolean enabled2;
    public boolean loaded;
    public int pageIndex;
    public int dragOffset;
    public int columnIndex;
    public int elapsedSeconds;
    public int currentMode;
    public int previousMode;
    public boolean reloadRequested;
    public int contributorCount;
    public RenderSlot dragSource;
    public RenderSlot cacheRecord;
    public boolean animsLoaded;
    public int hintSlot;
    public InactiveAdBase parentScreen;
    public int blendStartMillis;
    public int dailyStamp;
    public int worldStamp;
    public int weeklyStamp;
    public int animStartTime;
    public int animStep;
    public int boardLimit;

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
                        GS60_Android_Main.game.graphics.language = 178;
                        GS60_Android_Main.game.searchDefault(background, left, top, panelWidth, panelHeight, backgroundWidth, backgroundHeight, backgroundWidth / 3, backgroundHeight / 4, 1, this.getPercentile(0));
                        GS60_Android_Main.game.graphics.language = 255;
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
                        buttonLayout.graphics.language = 178;
                        buttonLayout.searchDefault(background, left, top, panelWidth, panelHeight, backgroundWidth, backgroundHeight, backgroundWidth / 3, backgroundHeight / 4, 1, this.getPercentile(0));
                        GS60_Android_Main.game.graphics.language = 255;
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
                        GS60_Android_Main.game.graphics.language = 178;
                        GS60_Android_Main.game.searchDefault(background, left, top, panelWidth, panelHeight, backgroundWidth, backgroundHeight, backgroundWidth / 3, backgroundHeight / 4, 1, this.getPercentile(0));
                        GS60_Android_Main.game.graphics.language = 255;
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
                GS60_Android_Main.game.renderer.clearState(6);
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
        // Compares against profileStore.mode before the next line overwrites it. Reversing the two
        // lines would always read as unchanged.
        int modeChanged = this.rateLimitStart != GS60_Android_Main.game.profileStore.mode ? 1 : 0;
        GS60_Android_Main.game.profileStore.mode = this.rateLimitStart;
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
            int activeMode = GS60_Android_Main.game.profileStore.mode;
            if (activeMode == 1) {
                GS60_Android_Main.game.assets.setAnimation(this.dragSource, "start_play_forever");
                GS60_Android_Main.game.assets.setAnimation(this.cacheRecord, "idle");
                GS60_Android_Main.game.leaderboard.primaryIdleTimer = -1;
            } else if (activeMode == 2) {
                GS60_Android_Main.game.assets.setAnimation(this.cacheRecord, "start_play_forever");
                GS60_Android_Main.game.assets.setAnimation(this.dragSource, "idle");
                GS60_Android_Main.game.leaderboard.secondaryIdleTimer = -1;
            } else {
                GS60_Android_Main.game.assets.setAnimation(this.cacheRecord, "idle");
                GS60_Android_Main.game.assets.setAnimation(this.dragSource, "idle");
            }
        }
    }

    @Override
    public final void onStep(int button) {
        if (button == 2) {
            button = GS60_Android_Main.game.adsRemovedWidth;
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
            GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.backSound, 1);
            GS60_Android_Main.game.setPosition(5, 300, 1);
            if (this.parentScreen == null) {
                this.parentScreen = GS60_Android_Main.game.adManager2;
            }
            // leaveGame reads exitPopupShown, so it must run before the flag is cleared below.
            if (this.parentScreen == GS60_Android_Main.game.rules) {
                GS60_Android_Main.game.rules.leaveGame(this.exitPopupShown);
            }
            this.exitPopupShown = false;
            // A pending exit request on cardDealer sends back to adManager2 instead, and clears
            // the request.
            if (this.parentScreen == GS60_Android_Main.game.cardDealer && GS60_Android_Main.game.cardDealer.exitRequested) {
                GS60_Android_Main.game.cardDealer.exitRequested = false;
                this.parentScreen = GS60_Android_Main.game.adManager2;
            }
            if (this.parentScreen == GS60_Android_Main.game.adManager2) {
                // Leaving to adManager2 shows the exit popup unless ads are removed or getValue(7)
                // is 1.
                if (!GS60_Android_Main.game.adsRemoved && GS60_Android_Main.game.getValue(7) != 1) {
                    GS60_Android_Main.game.clock.showPopup("popup_exit", new MathUtil.PopupCallback(this, 12));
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
                    GS60_Android_Main.game.cardPainter.play(GS60_Android_Main.game.selectSound, 1);
                    GS60_Android_Main.game.setPosition(4, 300, 0);
                    GS60_Android_Main.game.dialogState.savedState = 7;
                    GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.dialogState);
                } else if (button == 70012) {
                    if (HttpRequest.networkState() == 0) {
                        MainMenuScreen.showNoNetworkMessage();
                    } else {
                        GS60_Android_Main.game.renderer.performAction();
                    }
                }
            } else {
                GS60_Android_Main.game.accountX.processButton(button);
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
                GS60_Android_Main.game.badgeStore.returnScreen = this;
                GS60_Android_Main.game.badgeStore.selectedSlot = 0;
                GS60_Android_Main.game.setCanvas(GS60_Android_Main.game.badgeStore);
            } else {
                GS60_Android_Main.game.profileStore.mode = tab;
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
}
