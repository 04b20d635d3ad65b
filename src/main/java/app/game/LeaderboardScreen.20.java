package app.game;

import app.player.Layout.GeneralUtil;
import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Draws the leaderboard's lead, invite and join banners. Each banner method returns the vertical
 * space it uses, or 0 when no case applies, and can run as a measure-only pass that draws nothing.
 */
public final class LeaderboardScreen extends InactiveAdBase {
    public TiledTexture avatarSprite;
    public TiledTexture bannerImageB;
    public int layoutScale;
    public boolean showPrevious;
    public int rateLimitStart;
    public int frameCounter;
    public TiledTexture bannerWide;
    public TiledTexture altImage;
    public TiledTexture bannerImage;
    public int flashTimerA;
    /**
     * Read as baseScores[columnIndex][colIndex]. cellData uses the same indexing.
     */
    public final int[][] baseScores;
    public final int[][] cellData;
    public final int[][][] cellGrids;
    public final int[] bestIndex;
    public final long[][] friendRankAlt;
    public final int[] boardSizes;
    public final int[][] counts;
    public final TiledTexture[] flagImages;
    public boolean loaded;
    public boolean isVisible;
    public int colIndex;
    public int columnIndex;
    public RenderSlot cacheRecord;
    public int flashTimerB;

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
                // The message stays empty unless profileStore.status is 2.
                text.setLength(0);
                GameState current = GS60_Android_Main.game;
                int playNow;
                // A positive score shows the invite text. A non-positive score outside column 0
                // shows "Take the Lead!" with a Play Now button (playNow = 1).
                if (current.profileStore.status == 2) {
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
                    int played = cellData[columnIndex][col];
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
}
