package app.game;

import android.os.SystemClock;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class GameHud extends BaseScreen {
    public TiledTexture confettiImage;
    public int highlightIndex;
    public int breakState;
    public int bonusAmount;
    public int columnCount;
    public int boxSize;
    public int iconSize;
    public int endX;
    public boolean confirmPending;
    public int bestTimeMs;
    public boolean isEnabled;
    public int bestScoreMs;
    public boolean dragging;
    public int idleTime;
    public boolean animating;
    public boolean ended;
    public TiledTexture buttonImage;
    public boolean acceptingInput;
    public int slideOffset;
    public boolean flashing;
    public int bestWidth;
    public boolean dialogDismissed;
    public int difficultyLevel;
    public boolean choiceMade;
    public int panelTop;
    public int frameCounter;
    public boolean blocked;
    public int frameCount;
    public boolean active;
    public int startUptime;
    public int marginX;
    public int marginY;
    public int baseX;
    public int baseY;
    public int hintIndex;
    public int dragStartX;
    public int dragStartY;
    public int lastSize;
    public int lastViewport;
    public int cardCount;
    public int lastKey;
    public String description;
    public boolean flagSet;
    public long animStartTime;
    public boolean spawnPending;
    public int bonusMultiplier;
    public boolean confirmDialogActive;
    public int[] cardBuffer;
    public int bannerWidth;
    public int lastStateId;
    public boolean doubleTapPending;
    public boolean canSpawn;
    public TiledTexture boxImage;
    public boolean actionQueued;
    public TiledTexture decorImage;
    public boolean finished;
    public TiledTexture frameImage;
    public boolean blockedByMenu;
    public TiledTexture borderImage;
    public boolean helpRequested;
    public TiledTexture badgeImage;
    public boolean winFlash;
    public TiledTexture actionButtonImage;
    public boolean paused;
    public TiledTexture helpButton;
    public boolean stateChanged;
    public TiledTexture backButton;
    public int pauseTimestamp;
    public TiledTexture hintButton;
    public int hintTimestamp;
    public TiledTexture downButton;
    public boolean isVisible;
    public TiledTexture hudMenu;
    public boolean compactLayout;
    public TiledTexture cardBackImage;
    public RenderSlot fadeAnim;
    public TiledTexture panelImage;
    public RenderSlot shakeAnim;
    public TiledTexture iconImage;
    public RenderSlot pulseAnim;
    public TiledTexture arrowImage;
    public RenderSlot boxAnim;
    public TiledTexture starImage;
    public RenderSlot slideAnim;
    public TiledTexture overlayImage;
    public int bonusTime;

    public static void startIntro() {
        GS60_Android_Main.game.setPosition(4, 300, 0);
        GS60_Android_Main.game.animTable.trigger(40);
    }

    public static void drawBonusText() {
        GameBoard spider = GS60_Android_Main.game.activeMenu;
        int bonus = spider.elapsedTicks;

        // Determine which bonus text to show based on bonus status
        boolean showDifficultyBonus = false;
        boolean showUncheckedBonus = false;
        int timeElapsed = 0;
        // The banner shows "+scoreBase Difficulty Bonus" for elapsedTicks 500 to 2499 and
        // "+bonusBase Unchecked Bonus" for 3000 to 4999. When scoreBase is 0, the first window
        // shows the unchecked bonus instead, but only if bonusBase is nonzero. From 2500 to 2999
        // nothing is drawn.
        if (spider.solved) {
            spider.timeBonusValue();
        } else if (bonus < 5000 && bonus >= 500) {
            showDifficultyBonus = true;
            if (bonus < 2500) {
                timeElapsed = bonus - 500;
                if (spider.scoreBase == 0) {
                    showDifficultyBonus = false;
                    if (spider.bonusBase != 0) {
                        showUncheckedBonus = true;
                    }
                }
            } else if (bonus >= 3000 && bonus < 5000) {
                timeElapsed = bonus - 3000;
                showDifficultyBonus = false;
                if ((spider.scoreBase != 0) && (spider.bonusBase != 0)) {
                    showUncheckedBonus = true;
                }
            } else {
                showDifficultyBonus = false;
            }
        }

        if (showDifficultyBonus || showUncheckedBonus) {
            StringBuffer bonusText = new StringBuffer(1024);
            bonusText.append("+");
            if (showDifficultyBonus) {
                bonusText.append(spider.scoreBase);
                bonusText.append(" Difficulty Bonus");
            } else if (showUncheckedBonus) {
                bonusText.append(spider.bonusBase);
                bonusText.append(" Unchecked Bonus");
            }

            // Determine alpha based on how much time has elapsed
            int opacity;
            // Each 2000-tick window fades in linearly over its first 200 ticks, e.g. 100 gives
            // 127. It fades out through scaleDifference after 1800.
            if (timeElapsed < 200) {
                opacity = timeElapsed * 255 / 200;
            } else if (timeElapsed > 1800) {
                opacity = MathUtil.Interpolator.scaleDifference(2000, timeElapsed, 255, 200);
            } else {
                opacity = 255;
            }

            GameEngine game = GS60_Android_Main.game;
            int width = game.screenWidth;
            int height = game.screenHeight;
            // Landscape scales the height by 66/768. Portrait uses width * 66 / 768 when the
            // long/short ratio is at most 22937/16384 (about 1.4), otherwise width * 84 / 768. For
            // example 768x1366 (ratio about 1.78) gives 84.
            int panelHeight = width > height ? MathUtil.Interpolator.scaleToScreen(game.clock, height, 66, 768)
                    : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
            // The text band starts at 1.2 panel heights and is 0.8 panel heights tall.
            int textHeight = (panelHeight * 12) / 10;

            game = GS60_Android_Main.game;
            width = game.screenWidth;
            height = game.screenHeight;
            panelHeight = width > height ? MathUtil.Interpolator.scaleToScreen(game.clock, height, 66, 768)
                    : ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 66 : width * 84) / 768;
            int bgHeight = (panelHeight * 8) / 10;

            GS60_Android_Main.game.backgroundPainter.setColor(0, 0xffffff);
            // The background strip uses half the text opacity, e.g. 255 gives 127.
            GS60_Android_Main.game.graphics.alpha = (opacity * 50) / 100;
            GS60_Android_Main.game.clearColor = 0;
            GS60_Android_Main.game.drawQuad(0, textHeight, GS60_Android_Main.game.screenWidth, bgHeight);
            GS60_Android_Main.game.graphics.alpha = opacity;
            // The x expression is always 0, so the text box spans the full screen width.
            GS60_Android_Main.game.drawScaledText(bonusText.toString(), (GS60_Android_Main.game.screenWidth / 2) - GS60_Android_Main.game.screenWidth / 2, textHeight, GS60_Android_Main.game.screenWidth, bgHeight, 1);
            GS60_Android_Main.game.graphics.alpha = 255;
        }
    }


    public static void drawOutOfMoves() {
        GameBoard spider = GS60_Android_Main.game.activeMenu;
        if (spider.solved && !spider.idle) {
            // uptimeMillis is cut to int here and in lastFrameTime, so the difference can turn
            // negative when the value wraps; the clamp below covers that.
            int deltaTime = ((int) SystemClock.uptimeMillis()) - GS60_Android_Main.game.activeMenu.lastFrameTime;
            GS60_Android_Main.game.activeMenu.lastFrameTime = (int) SystemClock.uptimeMillis();
            // The order of these clamps matters. A negative delta becomes 0. A gap over 5000 ms is
            // treated as a 10 ms frame, so the fade does not jump after a long stall; that check
            // must stay before the 60 ms cap, or every stall would count as 60.
            if (deltaTime < 0) {
                deltaTime = 0;
            }
            if (deltaTime > 5000) {
                deltaTime = 10;
            }
            if (deltaTime > 60) {
                deltaTime = 60;
            }
            GS60_Android_Main.game.activeMenu.remainingTicks -= deltaTime;
            if (GS60_Android_Main.game.activeMenu.remainingTicks < 0) {
                GS60_Android_Main.game.activeMenu.remainingTicks = 0;
            }
            // remainingTicks never drops below 0, and the overlay alpha follows it over a 500-tick
            // span with 192 as its bound.
            int opacity = MathUtil.Interpolator.scaleDifference(500, GS60_Android_Main.game.activeMenu.remainingTicks, 192, 500);
            GS60_Android_Main.game.graphics.alpha = opacity;
            GS60_Android_Main.game.clearColor = 0;
            // The value returned by the first applyLayoutMode call is handed back to the second,
            // so the full-screen quad does not leave the layout mode changed for later drawing.
            int clipX = GS60_Android_Main.game.applyLayoutMode(0, false);
            GS60_Android_Main.game.drawQuad(0, 0, GS60_Android_Main.game.screenWidth, GS60_Android_Main.game.screenHeight);
            GS60_Android_Main.game.applyLayoutMode(clipX, true);
            GS60_Android_Main.game.graphics.alpha = 255;
        }
    }


    public static void showHintButton() {
        GameEngine game = GS60_Android_Main.game;
        game.adsRemovedWidth = 1069;
        game.drawTextButton(game.boardHeight / 2 + game.boardTop, 0, 0, 1068, game.dealer.getText(124), 1069, 0);
    }


    public static void showUndoButton() {
        GameEngine game = GS60_Android_Main.game;
        game.adsRemovedWidth = 1051;
        game.drawTextButton(game.boardHeight / 2 + game.boardTop, 0, 0, 1050, game.dealer.getText(125), 1051, 0);
    }


    public static void switchScreen(BaseScreen state) {
        GS60_Android_Main.game.setPosition(5, 300, 1);
        GS60_Android_Main.game.setCanvas(state);
        return;
    }

    public final void leaveGame(boolean b) {
        // defaultSpeed is set to normalSpeed and the same value is passed to loadGame. Only the
        // first queued event is dropped here.
        GS60_Android_Main.game.loadGame(GS60_Android_Main.game.defaultSpeed = GS60_Android_Main.game.normalSpeed);
        finished = false;
        GS60_Android_Main.game.refreshButtons(false, false);
        blockedByMenu = b;
        if (GS60_Android_Main.game.eventQueue.size() != 0) {
            if (GS60_Android_Main.game.eventQueue.size() == 0) {
                return;
            }
            GS60_Android_Main.game.cardsShown = true;

            ((Task2) GS60_Android_Main.game.eventQueue.firstElement()).getClass();
            GS60_Android_Main.game.eventQueue.removeElementAt(0);
        }
    }

    public final int computeIdle() {
        GameEngine game = GS60_Android_Main.game;
        GameBoard board = game.activeMenu;
        // Tints are 14-bit fixed point, with 16384 meaning full. Before 700 ticks both are 0. From
        // 700 to 2300 one tint ramps over 1600 ticks, e.g. elapsed 1500 gives (800 << 14) / 1600 =
        // 8192. The score tint ramps when scoreBase is nonzero, otherwise the bonus tint. Later
        // the bonus tint ramps from 3200 to 4800 or is simply full.
        int scoreTint = 16384;
        int bonusTint = 0;
        int result;
        if (board.solved) {
            result = board.computeCardCost(16384, 16384, 16384, !winFlash ? 0 : 16384, 16384, 16384, 16384, 16384, true);
        } else {
            int elapsed = board.elapsedTicks;
            if (elapsed < 5000) {
                // During the first 5000 ticks maxFps is lowered to at most 16 and is never raised
                // here.
                if (16 < game.maxFps) {
                    game.maxFps = 16;
                }
                int scoreBase = board.scoreBase;
                if (elapsed < 700) {
                    scoreTint = 0;
                } else if (elapsed < 2300) {
                    int progress = (elapsed - 700 << 14) / 1600;
                    if (scoreBase != 0) {
                        scoreTint = progress;
                    } else {
                        bonusTint = progress;
                    }
                } else if (elapsed < 3200) {
                    if (scoreBase == 0) {
                        bonusTint = 16384;
                    }
                } else if (elapsed < 4800 && scoreBase != 0) {
                    bonusTint = (elapsed - 3200 << 14) / 1600;
                } else {
                    bonusTint = 16384;
                }
            } else {
                bonusTint = 16384;
            }
            result = board.computeCardCost(16384, scoreTint, bonusTint, 0, 16384, 16384, 16384, 16384, true);
        }
        return result;
    }

    public final void refreshLayout() {
        GameBoard board = GS60_Android_Main.game.activeMenu;
        if (board != null) {
            // Spacing goes back to its base values before recalculating, so layoutBoard starts its
            // widening searches from the unexpanded values.
            board.spacingX = board.baseSpacingX;
            board.spacingY = board.baseSpacingY;
            board.recalcLayout();
            layoutBoard();
        }
    }

    public final void quitGame() {
        GS60_Android_Main.game.playedFlags[GS60_Android_Main.game.activeMenu.cardIndex] = true;
        if (GS60_Android_Main.game.eventQueue.size() != 0) {
            // Every queued event is dropped, each one marking cardsShown, before the key handling
            // and the reset of the bests.
            while (GS60_Android_Main.game.eventQueue.size() != 0) {
                if (GS60_Android_Main.game.eventQueue.size() == 0) {
                    break;
                }
                GS60_Android_Main.game.cardsShown = true;
                ((Task2) GS60_Android_Main.game.eventQueue.firstElement()).getClass();
                GS60_Android_Main.game.eventQueue.removeElementAt(0);
            }
        }
        GS60_Android_Main.game.activeMenu.handleKey(5);
        resetBest();
        helpRequested = true;
    }

    public final void resetBest() {
        bestTimeMs = 999999;
        bestScoreMs = 999999;
        idleTime = 0;
        ended = true;
        flashing = false;
        dialogDismissed = false;
        choiceMade = false;
    }

    public final void handleTimeUp() {
        // Runs unless the board is both solved and idle. A poll result other than 1 only gives the
        // effect and the bad-move sound, and the sound is skipped during a tutorial.
        if (!GS60_Android_Main.game.activeMenu.solved || !GS60_Android_Main.game.activeMenu.idle) {
            isEnabled = false;
            int scoreLimit = GS60_Android_Main.game.activeMenu.levelConfig.maxMoves - 1;
            int withFreeCellsSize = GS60_Android_Main.game.activeMenu.countEmpty();
            if (GS60_Android_Main.game.activeMenu.hintSource.poll(true) == 1) {
                GS60_Android_Main.game.animActive = true;
                // dif is how many empty places the successful poll filled. Each one costs
                // flipCount times scoreLimit, starting at maxMoves - 1 and dropping by 1. For
                // example maxMoves 4, flipCount 10 and dif 2 take away 30 and then 20.
                int dif = withFreeCellsSize - GS60_Android_Main.game.activeMenu.countEmpty();
                for (int i = 0; i < dif; i++) {
                    // The floor is applied inside the loop, so once scoreLimit runs out the
                    // remaining places cost 0 instead of adding score.
                    if (scoreLimit < 0) {
                        scoreLimit = 0;
                    }
                    GS60_Android_Main.game.activeMenu.totalScore -= GS60_Android_Main.game.activeMenu.flipCount * scoreLimit;
                    scoreLimit--;
                }
                GS60_Android_Main.game.activeMenu.solved = false;
                GS60_Android_Main.game.activeMenu.dragIndex = 0;
                while (GS60_Android_Main.game.eventQueue.size() != 0) {
                    if (GS60_Android_Main.game.eventQueue.size() == 0) {
                        break;
                    }
                    GS60_Android_Main.game.cardsShown = true;
                    ((Task2) GS60_Android_Main.game.eventQueue.firstElement()).getClass();
                    GS60_Android_Main.game.eventQueue.removeElementAt(0);
                }
                GS60_Android_Main.game.activeMenu.onReset();
                GS60_Android_Main.game.activeMenu.focusPile(GS60_Android_Main.game.activeMenu.levelConfig.startPile);
            } else {
                GS60_Android_Main.game.effectPlayer.show(6);
                GS60_Android_Main.game.clearSelection();
                if (GS60_Android_Main.game.activeMenu == null || !GS60_Android_Main.game.activeMenu.tutorialActive) {
                    GS60_Android_Main.game.cardPainter.schedule(GS60_Android_Main.game.moveBadSound, 40);
                }
            }
            GS60_Android_Main.game.requestRedraw(0);
        }
    }

    public final void layoutBoard() {
        GS60_Android_Main.game.recomputeLayout();
        GameEngine game = GS60_Android_Main.game;
        int previewHeight = game.previewHeight;
        // Both sizes divide later (aspect and the fit scale), so a zero height leaves the layout
        // unchanged.
        if (previewHeight == 0) {
            return;
        }
        int areaHeight = game.cardHeight;
        if (areaHeight == 0) {
            return;
        }
        int previewWidth = game.previewWidth;
        long widthLong = previewWidth;
        // previewWidth is widened to long before the 14-bit shift because an int shift overflows
        // once the width reaches 131072. The ratio is later used to derive width from height, e.g.
        // 600x800 gives (600 << 14) / 800 = 12288.
        int aspect = (int) ((widthLong << 14) / previewHeight);
        int slotIndex = 0;
        marginY = 0;
        marginX = 0;
        GameBoard board = game.activeMenu;
        board.boardWidth = previewWidth;
        board.boardHeight = previewHeight;
        board.spacingX = board.spacingY = (int) (widthLong * board.timeScale / 1000L) >> 14;
        int areaWidth = game.boardHeight;
        int usedWidth = board.clampY();
        int usedHeight = GS60_Android_Main.game.activeMenu.clampX();
        int freeWidth = areaWidth - usedWidth;
        int freeHeight = areaHeight - usedHeight;
        // Starting guess for boardHeight taken from the tighter dimension as 1 + free/area in
        // 14-bit fixed point. For example 100 free of 1000 gives 18022 (1.1x). Negative free space
        // gives a factor below 1.
        int fitScale = freeWidth < freeHeight ? (freeWidth + areaWidth << 14) / areaWidth : (freeHeight + areaHeight << 14) / areaHeight;
        GameEngine scaledGame = GS60_Android_Main.game;
        scaledGame.activeMenu.boardHeight = (int) ((long) scaledGame.previewHeight * fitScale >> 14);
        // Grow the board until it no longer fits, then shrink it until it does
        int growing = 1;
        // Search for the largest board: boardHeight grows by 1 per pass until a pass no longer
        // fits, then shrinks by 1 per pass until it fits again. The pass that first overflows
        // still adds 1, so shrinking starts one step past it. Width always follows height through
        // aspect.
        while (true) {
            GameBoard current = GS60_Android_Main.game.activeMenu;
            int spacing = (current.boardWidth = (int) ((long) current.boardHeight * aspect >> 14)) * current.timeScale / 1000;
            current.spacingY = spacing;
            current.spacingX = spacing;
            marginY = spacing;
            marginX = spacing;
            // With the flag set there is no vertical margin, and the fit test subtracts marginY
            // once instead of twice.
            if (current.hasFreeCellFlag()) {
                marginY = 0;
            }
            int clampedWidth = GS60_Android_Main.game.activeMenu.clampY();
            int clampedHeight = GS60_Android_Main.game.activeMenu.clampX();
            int spareWidth = areaWidth - clampedWidth - marginX * 2;
            int spareHeight = areaHeight - clampedHeight - marginY;
            if (!GS60_Android_Main.game.activeMenu.hasFreeCellFlag()) {
                spareHeight -= marginY;
            }
            if (growing != 0) {
                if (spareWidth < 0 || spareHeight < 0) {
                    growing = 0;
                }
                GS60_Android_Main.game.activeMenu.boardHeight++;
                continue;
            }
            // Once the board fits, horizontal spacing grows by 1 per pass while the leftover stays
            // non-negative and spacing is at most 30% of boardWidth. The first failing pass
            // subtracts 2: one undoes that pass and one undoes the ++ of the closing pass, which
            // recomputes marginX for the last spacing that fit.
            if (spareWidth >= 0 && spareHeight >= 0) {
                // Widen the horizontal spacing up to 30% of the board width
                int doneX = 0;
                while (true) {
                    GameBoard boardX = GS60_Android_Main.game.activeMenu;
                    marginX = ++boardX.spacingX;
                    int innerWidth = areaWidth - boardX.clampY();
                    int leftoverX = innerWidth - marginX * 2;
                    // marginX becomes half of the width not covered by the board, so the board
                    // sits centred horizontally.
                    marginX = innerWidth / 2;
                    if (doneX != 0) {
                        if (!GS60_Android_Main.game.activeMenu.hasFreeCellFlag()) {
                            // Widen the vertical spacing up to 30% of the board height
                            int doneY = 0;
                            // Same grow-then-step-back search as the horizontal one, limited to
                            // 30% of boardHeight. It runs only when hasFreeCellFlag is false.
                            while (true) {
                                GameBoard boardY = GS60_Android_Main.game.activeMenu;
                                marginY = ++boardY.spacingY;
                                int innerHeight = areaHeight - boardY.clampX();
                                int leftoverY = innerHeight - marginY * 2;
                                int halfHeight = marginY = innerHeight / 2;
                                if (!GS60_Android_Main.game.activeMenu.hasFreeCellFlag()) {
                                    int gap = GS60_Android_Main.game.activeMenu.pileGap;
                                    marginY = halfHeight;
                                }
                                if (doneY != 0) {
                                    break;
                                }
                                if (leftoverY >= 0) {
                                    GameBoard limitBoard = GS60_Android_Main.game.activeMenu;
                                    if (limitBoard.spacingY <= limitBoard.boardHeight * 30 / 100) {
                                        continue;
                                    }
                                }
                                GS60_Android_Main.game.activeMenu.spacingY -= 2;
                                doneY = 1;
                            }
                        }
                        if (!GS60_Android_Main.game.activeMenu.hasFreeCellFlag()) {
                            int margin = marginY;
                            // The flag-off vertical margin is replaced by a value derived from
                            // screenScale and clamped at 0.
                            if ((marginY = com.explorestack.protobuf.a_2.h(GS60_Android_Main.game.screenScale, 100, 1024, margin)) < 0) {
                                marginY = 0;
                            }
                        }
                        int offsetX = baseX = marginX;
                        int offsetY = baseY = marginY;
                        GameBoard layout = GS60_Android_Main.game.activeMenu;
                        int width = layout.boardWidth;
                        int height = layout.boardHeight;
                        layout.minStep = 4096;
                        layout.maxStep = 6553;
                        // stepUnit is width / 15 with a minimum of 1, and stepMax is 1.5 times
                        // that. For width 300 that gives 20 and 30.
                        if ((layout.stepUnit = width / 15) < 1) {
                            layout.stepUnit = 1;
                        }
                        layout.stepMax = layout.stepUnit * 3 / 2;
                        SlotList v = layout.slots;
                        int spacingX = layout.spacingX;
                        int spacingY = layout.spacingY;
                        // slotIndex starts at 0 above, so every slot is placed. Anchors equal to
                        // the marker values take the separate branch, and the Y marker places the
                        // slot at cardHeight minus offsetY plus extraOffset.
                        for (; slotIndex < v.count; slotIndex++) {
                            CardStyle[] styles = (CardStyle[]) v.items;
                            CardStyle b = styles[slotIndex];
                            int anchorX = b.initialScaleX;
                            if (anchorX == 732805820) {
                                b.scaleX = com.explorestack.protobuf.a_2.h(width, 5, 4, -GS60_Android_Main.game.boardTop - offsetX);
                            } else {
                                b.scaleX = androidx.compose.ui.input.pointer.a_2.i(width, spacingX, anchorX, 8192) >> 14;
                            }
                            int anchorY = b.initialScaleY;
                            if (anchorY == 732805821) {
                                GameEngine bottomGame = GS60_Android_Main.game;
                                int bottom = bottomGame.cardHeight - offsetY;
                                b.scaleY = bottomGame.clock.extraOffset() + bottom;
                            } else {
                                b.scaleY = androidx.compose.ui.input.pointer.a_2.i(height, spacingY, anchorY, 8192) >> 14;
                            }
                        }
                        return;
                    }
                    if (leftoverX >= 0) {
                        GameBoard limitBoard = GS60_Android_Main.game.activeMenu;
                        if (limitBoard.spacingX <= limitBoard.boardWidth * 30 / 100) {
                            continue;
                        }
                    }
                    GS60_Android_Main.game.activeMenu.spacingX -= 2;
                    doneX = 1;
                }
            }
            GS60_Android_Main.game.activeMenu.boardHeight--;
        }
    }

    public final void startNewGame() {
        int len = 1;
        // len counts the cards in the 23 piles plus one, so an empty deal reports 1. The piles
        // array must hold at least 23 entries. Milestone events fire only on exact matches; the
        // plain event fires every time.
        for (int i = 0; i < 23; i++) {
            len = len + GS60_Android_Main.game.piles[i].size;
        }
        switch (len) {
            case 1:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_1", "fz9ji2");
                break;
            case 2:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_2", "cmqe8n");
                break;
            case 3:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_3", "3mwdld");
                break;
            case 4:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_4", "7plo8g");
                break;
            case 5:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_5", "ywnc9j");
                break;
            case 6:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_6", "1w8b4q");
                break;
            case 7:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_7", "nibuqo");
                break;
            case 8:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_8", "f2hx20");
                break;
            case 9:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_9", "ryhv1u");
                break;
            case 10:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_10", "xlx7gp");
                break;
            case 25:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_25", "ihuo04");
                break;
            case 50:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_50", "q2ozt0");
                break;
            case 75:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_75", "fjlhcv");
                break;
            case 100:
                GS60_Android_Main.instance.logFacebookEvent("New_Game_100", "9cof1g");
                break;
        }
        GS60_Android_Main.instance.logFacebookEvent("New_Game", "3s3j92");
        winFlash = false;
        GS60_Android_Main.game.kingsOnly = false;
        GS60_Android_Main.game.shuffleOn = false;
        GS60_Android_Main.game.bonusTokens = 0;
        // The deal reuses the board's current seed. The timers and pause stamps below restart from
        // this moment.
        GS60_Android_Main.game.activeMenu.startDeal(GS60_Android_Main.game.activeMenu.seed, true);
        GS60_Android_Main.game.activeMenu.confirmed = false;
        GS60_Android_Main.game.effectPlayer.progress = 0;
        blockedByMenu = false;
        GS60_Android_Main.game.cheatOff = true;
        GS60_Android_Main.game.resetAnimState();
        dragging = false;
        actionQueued = false;
        startUptime = (int) SystemClock.uptimeMillis();
        paused = false;
        pauseTimestamp = 0;
        hintTimestamp = 0;
        canSpawn = true;
        if (GS60_Android_Main.game.getValue(34) == 2) {
            GS60_Android_Main.game.cardSound.play();
        }
        return;
    }
}
