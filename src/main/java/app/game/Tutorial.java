/*
 * Runs a three-step theme picker shown as an animated panel: the player chooses a table, then one
 * of the three card backs offered for that table, then a card front, and the chosen trio is
 * applied to the shared game state. loadAssets resets the selection, resolves the configured ids
 * into handles and starts loading thumbnails. onStep receives tapped touch-region ids and advances
 * step, tableIndex, backIndex and frontIndex. onStop draws the panel from those fields and
 * registers the touch regions whose ids come back to onStep. Applying a trio sets selectionMade
 * and a start time, after which onStop plays a 300 ms closing animation and then marks the picker
 * finished.
 */
package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class Tutorial extends InactiveAdBase {
    /**
     * Nine back ids, three per table: the backs offered for table t sit at indexes t*3 to t*3+2,
     * which is how onStep and the tile loop index them.
     */
    public int[] backIds = new int[9];
    /**
     * Handles resolved from backIds by findPointerSlot in loadAssets, index for index; they select
     * entries of dealtStacks when sample cards are drawn.
     */
    public int[] backHandles = new int[9];
    public TiledTexture borderImage;
    /**
     * Inner card area inside the border, recomputed on every draw; the tiles, title and hint are
     * all laid out relative to it.
     */
    public int cardHeight;
    public int cardWidth;
    public int cardX;
    public int cardY;
    /**
     * Absolute index into backIds and backHandles of the chosen back, or -1 while none is chosen;
     * set as tableIndex*3 plus the tapped slot.
     */
    public int backIndex;
    public TiledTexture pickerBackground;
    public TiledTexture decorImageOne;
    public TiledTexture decorImageTwo;
    /**
     * Tapped slot 0..2 of the chosen front, or -1; set only on the last step, just before the
     * theme is applied.
     */
    public int frontIndex;
    public int[] frontIds = new int[3];
    public int[] frontHandles = new int[3];
    public TiledTexture frameImage;
    public TiledTexture strokeImage;
    /**
     * Panel scale as a 14-bit fixed-point factor (16384 = 1.0), derived from the shorter screen
     * side and the frame image width; every image inset is multiplied by it.
     */
    public int scale;
    public TiledTexture patternImage;
    public TiledTexture fillImage;
    /**
     * Set once a trio is applied; from then on tiles register region id 0 instead of their
     * selection ids, and the next animation has its zoom inverted.
     */
    public boolean selectionMade;
    public int[] tableIds = new int[3];
    public int[] tableHandles = new int[3];
    public TiledTexture[] thumbnails = new TiledTexture[3];
    /**
     * Uptime in milliseconds, truncated to int, at which the current open or close animation
     * started; 0 means no animation has started yet.
     */
    public int startTime5;
    /**
     * Current picker step: 0 table, 1 card back, 2 card front. It chooses the tile region ids, the
     * title text and which sample cards are drawn.
     */
    public int step;
    /**
     * Chosen table slot 0..2, or -1 while all three tables are offered.
     */
    public int tableIndex;
    /**
     * Base length for the panel, scaled from the screen height in portrait or width in landscape;
     * most sizes below are thousandths of it.
     */
    public int unit;
    /**
     * Panel rectangle, recomputed and centred on screen on every draw.
     */
    public int viewHeight;
    public int viewWidth;
    public int viewX;
    public int viewY;
    /**
     * Set on the first draw after the close animation ends; it stops the panel from being drawn
     * and keeps the follow-up dispatch from repeating.
     */
    public boolean finished;

    /**
     * Event 1 releases the picker's textures; event 3 and every other value do nothing.
     */
    @Override
    public final void onProgress(int event) {
        if (event == 3) {
            return;
        }
        if (event == 1) {
            this.releaseImages();
        }
    }

    @Override
    public final void onError(int event) {
    }

    /**
     * Handles the ids of tapped touch regions. Tiles report 100003+slot, 100006+slot or
     * 100009+slot depending on the step; 100000 to 100002 apply a whole trio by index; 100012 goes
     * back one step. Any other id is ignored.
     */
    @Override
    public final void onStep(int event) {
        int[] backIds = this.backIds;
        int[] frontIds = this.frontIds;
        int[] tableIds = this.tableIds;
        // Applies the trio at one index: table, front and back all come from the same position, so
        // backIds is read at 0..2 here rather than at a table*3 offset.
        if (event == 100000 || event == 100001 || event == 100002) {
            int index = event - 100000;
            GameState game = GS60_Android_Main.game;
            // The ids are stored in the game first, then applied as part 2 with the table id, part
            // 0 with activeSlot and part 1 with appliedCardBack, before the theme is refreshed and
            // the pending save flushed.
            int tableId = game.appliedBg = tableIds[index];
            game.activeSlot = frontIds[index];
            game.appliedCardBack = backIds[index];
            game.applyThemePart(2, tableId);
            GameState frontGame = GS60_Android_Main.game;
            frontGame.applyThemePart(0, frontGame.activeSlot);
            GameState backGame = GS60_Android_Main.game;
            backGame.applyThemePart(1, backGame.appliedCardBack);
            this.selectionMade = true;
            GS60_Android_Main.game.refreshTheme(false, true);
            GS60_Android_Main.game.flushPendingSave();
            // Recording the start time begins the closing animation in onStop; with selectionMade
            // already set, that animation ends by dispatching 23.
            this.startTime5 = (int) SystemClock.uptimeMillis();
        } else if (event == 100003 || event == 100004 || event == 100005) {
            // Table tile tapped: for example 100004 chooses table 1 and moves to step 1, where the
            // tiles offer backHandles[3..5].
            this.tableIndex = event - 100003;
            this.step = 1;
            SystemClock.uptimeMillis();
        } else if (event == 100006 || event == 100007 || event == 100008) {
            int index = event - 100006;
            // The back index is absolute: with table 2 chosen, tapping slot 1 (event 100007) gives
            // 2*3+1 = 7.
            this.backIndex = this.tableIndex * 3 + index;
            this.step = 2;
            SystemClock.uptimeMillis();
        } else if (event == 100009 || event == 100010 || event == 100011) {
            // Last step: the trio combines the chosen table, the absolute back index and the
            // tapped front slot, then is applied exactly as in the first branch.
            int index = this.frontIndex = event - 100009;
            GameState game = GS60_Android_Main.game;
            int tableId = game.appliedBg = tableIds[this.tableIndex];
            game.activeSlot = frontIds[index];
            game.appliedCardBack = backIds[this.backIndex];
            game.applyThemePart(2, tableId);
            GameState frontGame = GS60_Android_Main.game;
            frontGame.applyThemePart(0, frontGame.activeSlot);
            GameState backGame = GS60_Android_Main.game;
            backGame.applyThemePart(1, backGame.appliedCardBack);
            this.selectionMade = true;
            GS60_Android_Main.game.refreshTheme(false, true);
            GS60_Android_Main.game.flushPendingSave();
            this.startTime5 = (int) SystemClock.uptimeMillis();
        } else if (event == 100012) {
            // Goes back one step and clears the choice that step made, so the tiles show per-slot
            // options again: from step 2 it returns to step 1 and sets backIndex to -1; from step
            // 1 it returns to step 0 and clears tableIndex. frontIndex is left as it is.
            int previousStep = this.step - 1;
            this.step = previousStep;
            if (previousStep == 1) {
                this.backIndex = -1;
            } else if (previousStep == 0) {
                this.tableIndex = -1;
            }
        }
    }

    /**
     * Draws the dimmed scene, animates the panel in and out, lays out and draws the panel with its
     * three choice tiles, title, hint and decorations, and registers the touch regions that feed
     * onStep.
     */
    @Override
    public final void onStop() {
        int now = (int) SystemClock.uptimeMillis();
        // The first draw after loadAssets starts the opening animation unless the game has an undo
        // available; in that case startTime5 stays 0, elapsed stays 0 and the animation branch
        // below runs every time with dim 0.
        if (this.startTime5 == 0 && !GS60_Android_Main.game.hasUndo) {
            this.startTime5 = now;
        }

        // elapsed uses the same int-truncated uptime as startTime5, so the subtraction stays
        // consistent.
        int startTime = this.startTime5;
        int elapsed;
        if (startTime == 0) {
            elapsed = 0;
        } else {
            elapsed = now - startTime;
        }

        boolean wasFinished = this.finished;
        // Zoom factor in fixed point with 14 fractional bits (16384 = 1.0)
        int zoom;
        // A finished picker gets zoom 0; otherwise the panel is full size unless the animation
        // branch below overrides it.
        if (wasFinished) {
            zoom = 0;
        } else {
            zoom = 16384;
        }

        // Scene dim level, 0..192; during the animation it ramps linearly, for example elapsed 150
        // gives 150*192/300 = 96.
        int dim = startTime == 0 ? 0 : 192;
        if (elapsed < 300) {
            GameState animGame = GS60_Android_Main.game;
            // Caps the game's frameInterval at 16 while the 300 ms animation runs.
            if (16 < animGame.frameInterval) {
                animGame.frameInterval = 16;
            }

            // easeValue gives the zoom for the opening; after a selection it is replaced by 16384
            // minus the eased value, inverting the curve.
            zoom = GameState.easeValue(elapsed, 300, true);
            dim = elapsed * 192 / 300;
            if (this.selectionMade) {
                zoom = 16384 - zoom;
            }
        } else if (this.selectionMade) {
            GameState doneGame = GS60_Android_Main.game;
            doneGame.cellOpen = true;
            // The wasFinished guard means actionRouter is started only on the first frame past 300
            // ms, not on every later frame.
            if (!wasFinished) {
                this.finished = true;
                doneGame.actionRouter.dispatch(23);
            }
        }

        // The scene is drawn with the dim level before the panel, so the panel sits over it.
        GS60_Android_Main.game.drawScene(dim);
        // Once finished is set, including on the draw that sets it, only the scene and
        // flushPendingSpeed run.
        if (!this.finished) {
            // The returned value is handed back to applyLayoutMode with true after the panel is
            // drawn.
            int layout = GS60_Android_Main.game.applyLayoutMode(15, false);
            GameState game = GS60_Android_Main.game;
            int screenWidth = game.screenWidth;
            int screenHeight = game.screenHeight;
            int aspect;
            // Portrait: unit follows the screen height. The long-over-short ratio in 14-bit fixed
            // point is compared with 22937 (about 1.4) to choose 1307 or 1242 over 1337. Example
            // 1080x1920: ratio 29127 exceeds 22937, unit = 1242*1920/1337 = 1783, view 994x1806,
            // under the 98% width cap of 1058.
            if (screenWidth < screenHeight) {
                int newUnit = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 1307 : 1242) * screenHeight / 1337;
                this.unit = newUnit;
                int width = this.viewWidth = newUnit * 558 / 1000;
                this.viewHeight = newUnit * 1013 / 1000;
                int maxWidth = screenWidth * 98 / 100;
                if (width > maxWidth) {
                    this.viewWidth = maxWidth;
                    // When capped, unit is rebuilt from the width, so the height and every later
                    // unit-based size shrink with it.
                    this.viewHeight = (this.unit = maxWidth * 1000 / 558) * 1013 / 1000;
                }

                if (screenHeight > screenWidth) {
                    aspect = (screenHeight << 14) / screenWidth;
                } else {
                    aspect = (screenWidth << 14) / screenHeight;
                }
            } else {
                // Landscape: the same factor is applied to the width; the view is unit wide and
                // 541/1000 of it tall, capped at 92% of the height, with width and unit recomputed
                // from the height when capped. Example 1920x1080: unit 1783, height 964, cap 993,
                // so no clamp.
                int newUnit = ((screenHeight > screenWidth ? (screenHeight << 14) / screenWidth : (screenWidth << 14) / screenHeight) <= 22937 ? 1307 : 1242) * screenWidth / 1337;
                this.unit = newUnit;
                this.viewWidth = newUnit;
                int height = this.viewHeight = newUnit * 541 / 1000;
                int maxHeight = screenHeight * 92 / 100;
                if (height > maxHeight) {
                    this.viewHeight = maxHeight;
                    this.viewWidth = this.unit = maxHeight * 1000 / 541;
                }

                if (screenHeight > screenWidth) {
                    aspect = (screenHeight << 14) / screenWidth;
                } else {
                    aspect = (screenWidth << 14) / screenHeight;
                }
            }

            int viewWidth = this.viewWidth;
            // Centres the panel; for the 1080x1920 example viewX = (1080-994)/2 = 43 and viewY =
            // (1920-1806)/2 = 57.
            int viewX = this.viewX = (screenWidth - viewWidth) / 2;
            if (screenHeight > screenWidth) {
                aspect = (screenHeight << 14) / screenWidth;
            } else {
                aspect = (screenWidth << 14) / screenHeight;
            }

            int viewHeight = this.viewHeight;
            int viewY = this.viewY = (screenHeight - viewHeight) / 2;
            // Scales everything drawn until the matching popTransform near the end by zoom about
            // the panel centre; the centre is passed in pixels shifted into 14-bit fixed point.
            game.graphics.pushTransform(zoom, zoom, viewWidth / 2 + viewX << 14, viewHeight / 2 + viewY << 14, 0);
            // Each texture is created on first use and reloaded whenever its loaded flag is false.
            if (this.patternImage == null || !this.patternImage.loaded) {
                if (this.patternImage == null) {
                    this.patternImage = new TiledTexture();
                }

                this.patternImage.loadFromPath("/m2__settings_pattern.png");
            }

            if (this.frameImage == null || !this.frameImage.loaded) {
                if (this.frameImage == null) {
                    this.frameImage = new TiledTexture();
                }

                this.frameImage.loadFromPath("/m2__pregame_frame.png");
            }

            if (this.borderImage == null || !this.borderImage.loaded) {
                if (this.borderImage == null) {
                    this.borderImage = new TiledTexture();
                }

                this.borderImage.loadFromPath("/m2__pregame_border.png");
            }

            if (this.fillImage == null || !this.fillImage.loaded) {
                if (this.fillImage == null) {
                    this.fillImage = new TiledTexture();
                }

                this.fillImage.loadFromPath("/m2_leaderboard_inner_frame_fill_color.png");
            }

            if (this.strokeImage == null || !this.strokeImage.loaded) {
                if (this.strokeImage == null) {
                    this.strokeImage = new TiledTexture();
                }

                this.strokeImage.loadFromPath("/m2_leaderboard_inner_frame_stroke_color.png");
            }

            if (this.pickerBackground == null || !this.pickerBackground.loaded) {
                if (this.pickerBackground == null) {
                    this.pickerBackground = new TiledTexture();
                }

                this.pickerBackground.loadFromPath("/m2_picker_background_frame.png");
            }

            GameState layoutGame = GS60_Android_Main.game;
            int layoutWidth = layoutGame.screenWidth;
            int layoutHeight = layoutGame.screenHeight;
            // Scale = shorter screen side * 128 / frame width, shifted into 14-bit fixed point and
            // divided by 768. Example: a 1080 short side and a 128-pixel frame give (1080<<14)/768
            // = 23040, about 1.41.
            int newScale = this.scale = (layoutWidth > layoutHeight ? layoutHeight * 128 / this.frameImage.width << 14 : layoutWidth * 128 / this.frameImage.width << 14) / 768;
            int frameX = this.viewX;
            // Scaled inset of 20/120 of the frame height: shifted up, multiplied by the 14-bit
            // scale in a long, then shifted down twice, giving height*20/120*scale/16384 pixels.
            // With height 120 and scale 23040 that is 28.
            int inset = (int) ((long) (this.frameImage.height * 20 / 120 << 14) * newScale >> 14) >> 14;
            int clipY = this.viewY + inset;
            int frameWidth = this.viewWidth;
            int doubleInset = inset * 2;
            int clipHeight = this.viewHeight - doubleInset;
            // Clips the background fill and the pattern to the panel minus that inset on every
            // side.
            layoutGame.graphics.pushClip(frameX + inset, clipY, frameWidth - doubleInset, clipHeight, 1);
            GameState fillGame = GS60_Android_Main.game;
            fillGame.fillColor = 16694658;
            fillGame.fillRect(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
            // patternScale is a 14-bit fixed-point factor relative to the pattern texture width;
            // the quad below is sized in unscaled units so that, after this transform, it covers
            // the panel.
            int patternScale = (MathUtil.Interpolator.scaledDifference(this.viewWidth, 1, 100, 835) << 14) / this.patternImage.width;
            GS60_Android_Main.game.graphics.pushTransform(patternScale, patternScale, this.viewX << 14, this.viewY << 14, 0);
            long scaledWidth = this.viewWidth << 14;
            // 268435456 is 2^28, so this is the reciprocal of patternScale in 14-bit fixed point;
            // multiplying the shifted panel size by it divides the panel size by the scale.
            long inverseScale = (int) (268435456L / patternScale);
            int patternWidth = (int) (scaledWidth * inverseScale >> 14) >> 14;
            int patternHeight = (int) ((this.viewHeight << 14) * inverseScale >> 14) >> 14;
            SpriteRenderer patternGraphics = GS60_Android_Main.game.graphics;
            TiledTexture pattern = this.patternImage;
            int patternX = this.viewX;
            int patternLeft = patternX << 14;
            int patternY = this.viewY;
            int patternTop = patternY << 14;
            int patternRight = patternX + patternWidth << 14;
            int patternBottom = patternY + patternHeight << 14;
            // The source rectangle spans patternWidth by patternHeight from 0,0, matching the quad
            // size.
            patternGraphics.drawTexturedQuad(pattern, patternLeft, patternTop, patternRight, patternTop, patternLeft, patternBottom, patternRight, patternBottom, 0, 0, patternWidth << 14, patternHeight << 14, 16770510);
            GS60_Android_Main.game.graphics.popTransform();
            // Pops the pattern transform and then the inset clip, the reverse of the order they
            // were pushed.
            GS60_Android_Main.game.graphics.popClip();
            TiledTexture frame = this.frameImage;
            int frameImageWidth = frame.width;
            int frameImageHeight = frame.height;
            // Frame and then border are stretched over the whole panel with the same scale, drawn
            // after the clip is popped so they reach the panel edge.
            GS60_Android_Main.game.drawStretched(frame, this.viewX, this.viewY, this.viewWidth, this.viewHeight, frameImageWidth, frameImageHeight, frameImageWidth / 3, frameImageHeight / 3, 1, 16694658, this.scale);
            TiledTexture border = this.borderImage;
            int borderWidth = border.width;
            int borderHeight = border.height;
            GS60_Android_Main.game.drawStretched(border, this.viewX, this.viewY, this.viewWidth, this.viewHeight, borderWidth, borderHeight, borderWidth / 3, borderHeight / 3, 1, 16777215, this.scale);
            GameState regionGame = GS60_Android_Main.game;
            // The whole screen reports 50001 and the panel rectangle, registered after it, reports
            // 0; the tiles add their own regions in the loop below.
            regionGame.graphics.addTouchRegion(0, 0, regionGame.screenWidth, regionGame.screenHeight, 50001, 24);
            GS60_Android_Main.game.graphics.addTouchRegion(this.viewX, this.viewY, this.viewWidth, this.viewHeight, 0, 24);
            TiledTexture fill = this.fillImage;
            int fillWidth = fill.width;
            int fillHeight = fill.height;
            GameState cardGame = GS60_Android_Main.game;
            // The inner card fill is drawn at alpha 128 and the stroke at full alpha over the same
            // rectangle.
            cardGame.graphics.alpha = 128;
            // Card inset is 46/120 of the border width, scaled the same fixed-point way as the
            // frame inset.
            long borderInset = this.borderImage.width * 46 / 120 << 14;
            int currentScale = this.scale;
            int cardInset = (int) (borderInset * currentScale >> 14) >> 14;
            this.cardX = this.viewX + cardInset;
            this.cardY = this.viewY + cardInset;
            this.cardWidth = this.viewWidth - cardInset * 2;
            // Card height is 845/1000 of unit in portrait and 363/1000 in landscape; the width
            // fills the panel inside the inset.
            this.cardHeight = (cardGame.screenWidth < cardGame.screenHeight ? this.unit * 845 : this.unit * 363) / 1000;
            cardGame.drawStretched(fill, this.cardX, this.cardY, this.cardWidth, this.cardHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 1, 16777215, currentScale);
            GameState strokeGame = GS60_Android_Main.game;
            strokeGame.graphics.alpha = 255;
            TiledTexture stroke = this.strokeImage;
            int strokeWidth = stroke.width;
            int strokeHeight = stroke.height;
            strokeGame.drawStretched(stroke, this.cardX, this.cardY, this.cardWidth, this.cardHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 1, 16777215, this.scale);
            GameState tileGame = GS60_Android_Main.game;
            int tileScreenWidth = tileGame.screenWidth;
            int tileScreenHeight = tileGame.screenHeight;
            int areaWidth = this.cardWidth;
            int tileWidth;
            // Portrait stacks three tiles in one column, each almost the card width; landscape
            // puts three side by side. For example a 900-wide portrait card gives tileWidth
            // 900*466/486 = 862 and margin (900-862)/2 = 19.
            if (tileScreenWidth < tileScreenHeight) {
                tileWidth = areaWidth * 466 / 486;
            } else {
                tileWidth = areaWidth * 304 / 930;
            }

            int areaHeight = this.cardHeight;
            int tileHeight;
            if (tileScreenWidth < tileScreenHeight) {
                tileHeight = areaHeight * 264 / 881;
            } else {
                tileHeight = areaHeight * 279 / 363;
            }

            // Portrait tiles touch (gap 0); in landscape the gap is 2/1000 of unit.
            int gap;
            if (tileScreenWidth < tileScreenHeight) {
                gap = 0;
            } else {
                gap = this.unit * 2 / 1000;
            }

            int margin;
            if (tileScreenWidth < tileScreenHeight) {
                margin = (this.cardWidth - tileWidth) / 2;
            } else {
                margin = (this.cardWidth - tileWidth * 3 - gap * 2) / 2;
            }

            int tileX = this.cardX + margin;
            int firstTileY;
            // Portrait: the column is bottom-aligned in the card, leaving margin below the last
            // tile; the space above the first tile becomes the title band.
            if (tileScreenWidth < tileScreenHeight) {
                firstTileY = this.cardY + this.cardHeight - margin - tileHeight * 3 - gap * 2;
            } else {
                firstTileY = MathUtil.Interpolator.netSum(this.cardY, this.cardHeight, margin, tileHeight);
            }

            int tileY = firstTileY;
            for (int slot = 0; slot < 3; slot++) {
                StringBuffer buffer = new StringBuffer(1024);
                SystemClock.uptimeMillis();
                int currentStep = this.step;
                // Region ids follow the step (100003, 100006 or 100009 plus slot), matching the
                // ranges onStep decodes; after a selection the tiles report 0, which onStep
                // ignores.
                int regionId = (currentStep == 0 ? 100003 : currentStep == 1 ? 100006 : 100009) + slot;
                GS60_Android_Main.game.graphics.addTouchRegion(tileX, tileY, tileWidth, tileHeight, this.selectionMade ? 0 : regionId, 24);
                GameState hoverGame = GS60_Android_Main.game;
                // Pointer hit test against this tile
                boolean hovered;
                // The hit test reads animStart as x and cacheMode as y and shifts the tile top by
                // offsetY2; both edges count as inside.
                if (hoverGame.isActive) {
                    int pointerX = hoverGame.animStart;
                    if (pointerX >= tileX && pointerX <= tileX + tileWidth) {
                        int pointerY = hoverGame.cacheMode;
                        int hitTop = tileY - hoverGame.offsetY2;
                        if (pointerY >= hitTop && pointerY <= hitTop + tileHeight) {
                            hovered = true;
                        } else {
                            hovered = false;
                        }
                    } else {
                        hovered = false;
                    }
                } else {
                    hovered = false;
                }

                // isBusy is overwritten for every slot, so after the loop it holds the last slot's
                // result.
                hoverGame.isBusy = hovered;
                int tileScale;
                if (hovered) {
                    // A hovered tile is drawn at 15564/16384, about 95%, around its centre.
                    tileScale = 15564;
                } else {
                    tileScale = 16384;
                }

                int centerX = tileWidth / 2 + tileX << 14;
                int centerY = tileHeight / 2 + tileY << 14;
                hoverGame.graphics.pushTransform(tileScale, tileScale, centerX, centerY, 0);
                // With no table chosen each slot shows its own table; once one is chosen all three
                // slots show it. Fronts follow the same rule with frontIndex.
                int chosenTable = this.tableIndex;
                int[] tableHandles = this.tableHandles;
                int tableHandle;
                if (chosenTable == -1) {
                    tableHandle = tableHandles[slot];
                } else {
                    tableHandle = tableHandles[chosenTable];
                }

                int[] tableIds = this.tableIds;
                int tableId;
                if (chosenTable == -1) {
                    tableId = tableIds[slot];
                } else {
                    tableId = tableIds[chosenTable];
                }

                int chosenFront = this.frontIndex;
                int[] frontHandles = this.frontHandles;
                int frontHandle;
                if (chosenFront == -1) {
                    frontHandle = frontHandles[slot];
                } else {
                    frontHandle = frontHandles[chosenFront];
                }

                // Before a table is picked slot i uses backHandles[i]; after, the three backs of
                // that table; once a back is picked every slot uses it. For example table 1, slot
                // 2 gives backHandles[5].
                int chosenBack = this.backIndex;
                int[] backHandles = this.backHandles;
                int backHandle;
                if (chosenBack == -1) {
                    if (chosenTable == -1) {
                        backHandle = backHandles[slot];
                    } else {
                        backHandle = backHandles[chosenTable * 3 + slot];
                    }
                } else {
                    backHandle = backHandles[chosenBack];
                }

                // thumbIndex is the table whose thumbnail is shown, so once a table is chosen only
                // its thumbnail is read.
                int thumbIndex = chosenTable;
                if (chosenTable == -1) {
                    thumbIndex = slot;
                }

                // Prefers dl_rs_asset__<id>.jpg and falls back to rs_asset__<id>.jpg when
                // AssetStore does not have it; id 42, for example, tries dl_rs_asset__42.jpg
                // first.
                buffer.setLength(0);
                buffer.append("dl_rs_asset__");
                buffer.append(tableId);
                buffer.append(".jpg");
                String path = buffer.toString();
                if (!AssetStore.exists(path)) {
                    buffer.setLength(0);
                    path = buffer.append("rs_asset__").append(tableId).append(".jpg").toString();
                }

                TiledTexture[] thumbnails = this.thumbnails;
                TiledTexture thumbnail = thumbnails[thumbIndex];
                if (thumbnail == null || !thumbnail.loaded) {
                    if (thumbnail == null) {
                        thumbnails[thumbIndex] = new TiledTexture();
                    }

                    thumbnails[thumbIndex].loadFromPath(path);
                }

                // Previews for the front and back shown on this tile are requested on every draw.
                GS60_Android_Main.game.activeScreen.loadPreview(frontHandle);
                GS60_Android_Main.game.activeScreen.loadPreview(backHandle);
                int pickerHeight = this.pickerBackground.height;
                // Picker insets are fractions of the picker background height over 102 (7 for the
                // sides, 2 for the outline, 8 for top and bottom), each scaled by the 14-bit
                // scale.
                long sideInsetRaw = pickerHeight * 7 / 102 << 14;
                long tileScaleFactor = this.scale;
                int sideInset = (int) (sideInsetRaw * tileScaleFactor >> 14) >> 14;
                int doubleSideInset = sideInset * 2;
                int imageWidth = tileWidth - doubleSideInset;
                int outlineRaw = pickerHeight * 2 / 102;
                int innerHeight = tileHeight - doubleSideInset;
                int outline = (int) ((outlineRaw << 14) * tileScaleFactor >> 14) >> 14;
                TiledTexture image = thumbnails[thumbIndex];
                int imageSourceWidth = image.width;
                // Thumbnail height keeps the source aspect at the inner width.
                int imageHeight = image.height * imageWidth / imageSourceWidth;
                int imageX = MathUtil.Interpolator.offsetQuotient(tileWidth, imageWidth, 2, tileX);
                int imageY = MathUtil.Interpolator.offsetQuotient(tileHeight, imageHeight, 2, tileY);
                // The picker frame extends outline pixels beyond the tile on every side; the image
                // is clipped to the frame minus its insets, with one extra pixel trimmed at the
                // top only.
                int pickerX = tileX - outline;
                int pickerY = tileY - outline;
                int doubleOutline = outline * 2;
                int pickerWidth = tileWidth + doubleOutline;
                int pickerFrameHeight = tileHeight + doubleOutline;
                int topInset = (int) ((pickerHeight * 8 / 102 << 14) * tileScaleFactor >> 14) >> 14;
                int imageClipX = pickerX + sideInset;
                int imageClipY = pickerY + topInset + 1;
                int imageClipWidth = pickerWidth - doubleSideInset;
                int imageClipHeight = pickerFrameHeight - topInset * 2 - 1;
                GS60_Android_Main.game.graphics.pushClip(imageClipX, imageClipY, imageClipWidth, imageClipHeight, 1);
                int drawX;
                int drawY;
                // When the inner width is smaller than the inner height the thumbnail is shifted
                // horizontally using slotWidths[tableHandle], otherwise vertically using
                // slotHeights; without those arrays it stays at imageX, imageY.
                if (imageWidth < innerHeight) {
                    int[] slotWidths = GS60_Android_Main.game.slotWidths;
                    if (slotWidths != null) {
                        drawX = MathUtil.Interpolator.scaledOffset(512, slotWidths[tableHandle], imageWidth, 1024, imageX);
                        // The clamps keep the left edge at or left of the clip's left edge and the
                        // right edge at or right of the clip's right edge; the second is applied
                        // last, so it wins when both cannot hold.
                        if (drawX > imageClipX) {
                            drawX = imageClipX;
                        }

                        int clipRight = imageClipX + imageClipWidth;
                        if (drawX + imageWidth < clipRight) {
                            drawX = clipRight - imageWidth;
                        }
                    } else {
                        drawX = imageX;
                    }

                    drawY = imageY;
                } else {
                    int[] slotHeights = GS60_Android_Main.game.slotHeights;
                    if (slotHeights != null) {
                        drawY = MathUtil.Interpolator.scaledOffset(512, slotHeights[tableHandle], imageHeight, 1024, imageY);
                        // Same pair of clamps vertically, against the clip's top and bottom.
                        if (drawY > imageClipY) {
                            drawY = imageClipY;
                        }

                        int clipBottom = imageClipY + imageClipHeight;
                        if (drawY + imageHeight < clipBottom) {
                            drawY = clipBottom - imageHeight;
                        }

                        drawX = imageX;
                    } else {
                        drawX = imageX;
                        drawY = imageY;
                    }
                }

                // The image is drawn at full alpha inside the clip, and the picker frame is drawn
                // after the clip is popped so it lies over the image edges.
                SpriteRenderer imageGraphics = GS60_Android_Main.game.graphics;
                imageGraphics.alpha = 255;
                TiledTexture tileImage = thumbnails[thumbIndex];
                int imageLeft = drawX << 14;
                int imageTop = drawY << 14;
                int imageRight = drawX + imageWidth << 14;
                int imageBottom = drawY + imageHeight << 14;
                imageGraphics.drawTexturedQuad(tileImage, imageLeft, imageTop, imageRight, imageTop, imageLeft, imageBottom, imageRight, imageBottom, 0, 0, tileImage.width << 14, tileImage.height << 14, 16777215);
                SpriteRenderer clipGraphics = GS60_Android_Main.game.graphics;
                clipGraphics.alpha = 255;
                clipGraphics.popClip();
                TiledTexture picker = this.pickerBackground;
                int pickerImageWidth = picker.width;
                int pickerImageHeight = picker.height;
                GS60_Android_Main.game.drawStretched(picker, pickerX, pickerY, pickerWidth, pickerFrameHeight, pickerImageWidth, pickerImageHeight, pickerImageWidth / 3, pickerImageHeight / 3, 1, 16777215, this.scale);
                // Sample backs show from step 1 and fronts from step 2, so the mini layout fills
                // in as choices are made.
                int previewStep = this.step;
                boolean showBacks;
                if (previewStep < 1) {
                    showBacks = false;
                } else {
                    showBacks = true;
                }

                boolean showFronts;
                if (previewStep < 2) {
                    showFronts = false;
                } else {
                    showFronts = true;
                }

                // Mini cards are 78/1000 of unit wide with height from the back texture's aspect;
                // columns sit 66/1000 of the card width apart and rows step 142/1000 of it.
                // cardMargin centres the three columns and is reused as the top offset.
                int miniCardWidth = this.unit * 78 / 1000;
                TiledTexture backSample = GS60_Android_Main.game.dealtStacks[backHandle];
                int miniCardHeight = backSample.height * miniCardWidth / backSample.width;
                int columnGap = miniCardWidth * 66 / 1000;
                int rowStep = miniCardWidth * 142 / 1000;
                int lastColumnRowStep = miniCardWidth * 562 / 1000;
                int cardMargin = (imageWidth - miniCardWidth * 3 - columnGap * 2) / 2;
                int miniCardX = imageX + cardMargin;
                // Sample layout: three columns of face-down and face-up cards
                for (int column = 0; column < 3; column++) {
                    int miniCardY = imageY + cardMargin;
                    // Columns hold 1, 3 and 2 cards; column 0 and the first two cards of column 1
                    // are face-down, the rest show faces 1, 7 and 3.
                    int count = 1;
                    if (column != 0) {
                        if (column == 1) {
                            count = 3;
                        } else {
                            count = 2;
                        }
                    }

                    for (int row = 0; row < count; row++) {
                        boolean faceDown = column == 0 || column == 1 && (row == 0 || row == 1);
                        int face;
                        if (column == 1 && row == 2) {
                            face = 1;
                        } else if (column == 2 && row == 0) {
                            face = 7;
                        } else {
                            face = 3;
                        }

                        if (faceDown) {
                            if (showBacks) {
                                GameState backGame = GS60_Android_Main.game;
                                backGame.graphics.alpha = 255;
                                TiledTexture back = backGame.dealtStacks[backHandle];
                                GameState.drawScaledSprite(back, miniCardX, miniCardY, miniCardWidth, miniCardHeight, 0, 0, back.width, back.height, 16777215, 0);
                                GS60_Android_Main.game.graphics.alpha = 255;
                            }
                        } else if (showFronts) {
                            GameState frontGame = GS60_Android_Main.game;
                            frontGame.graphics.alpha = 255;
                            TiledTexture front = frontGame.dealtStacks[frontHandle];
                            // The front sheet is read as 4 cells across and 2 down: face 7 gives
                            // column 3, row 1, so the source starts at 3*width/4 and height/2.
                            int faceColumn = face % 4;
                            int cellWidth = front.width / 4;
                            int faceRow = face / 4;
                            int sheetHeight = front.height;
                            GameState.drawScaledSprite(front, miniCardX, miniCardY, miniCardWidth, miniCardHeight, cellWidth * faceColumn, faceRow * sheetHeight / 2, cellWidth, sheetHeight / 2, 16777215, 0);
                            GS60_Android_Main.game.graphics.alpha = 255;
                        }

                        // Column 2 steps 562/1000 of the card width, so its two face-up cards sit
                        // much further apart than the others.
                        miniCardY += column == 2 ? lastColumnRowStep : rowStep;
                    }

                    miniCardX += miniCardWidth + columnGap;
                }

                // Pops the hover transform, then moves down in portrait or right in landscape.
                GS60_Android_Main.game.graphics.popTransform();
                GameState nextGame = GS60_Android_Main.game;
                if (nextGame.screenWidth < nextGame.screenHeight) {
                    tileY += tileHeight + gap;
                } else {
                    tileX = tileWidth + gap + tileX;
                }
            }

            // Title text follows the step; any step above 1 shows the front prompt.
            StringBuffer buffer = new StringBuffer(1024);
            int titleStep = this.step;
            if (titleStep == 0) {
                buffer.append("Choose a Table!");
            } else if (titleStep == 1) {
                buffer.append("Now, pick a Card Back!");
            } else {
                buffer.append("Finally, pick a Card Front!");
            }

            String title = buffer.toString();
            int titleWidth = this.cardWidth;
            int areaTop = this.cardY;
            // The title band runs from the card top to the first tile top plus margin; the title
            // height is 500 or 530 thousandths of it in portrait, by the same 22937 aspect test,
            // and 744 in landscape.
            int titleArea = firstTileY + margin - areaTop;
            GameState titleGame = GS60_Android_Main.game;
            int titleScreenWidth = titleGame.screenWidth;
            int titleScreenHeight = titleGame.screenHeight;
            int titleHeight = (titleScreenWidth < titleScreenHeight ? (titleScreenHeight > titleScreenWidth ? (titleScreenHeight << 14) / titleScreenWidth : (titleScreenWidth << 14) / titleScreenHeight) <= 22937 ? 500 : 530 : 744) * titleArea / 1000;
            int titleX = this.cardX;
            int titleY = MathUtil.Interpolator.offsetQuotient(titleArea, titleHeight, 2, areaTop);
            titleGame.backgroundPainter.fillBackground(0, 13132047);
            GS60_Android_Main.game.drawScaledText(title, titleX, titleY, titleWidth, titleHeight, 1);
            GameState hintGame = GS60_Android_Main.game;
            int hintScreenWidth = hintGame.screenWidth;
            int hintScreenHeight = hintGame.screenHeight;
            int hintWidth;
            // In portrait the hint uses the card width and x; in landscape both come from helper
            // calls on unit and the card values.
            if (hintScreenWidth < hintScreenHeight) {
                hintWidth = this.cardWidth;
            } else {
                int baseWidth = this.cardWidth;
                hintWidth = com.explorestack.protobuf.a_2.h(this.unit, 200, 1000, baseWidth);
            }

            // hintArea is computed from the space between the card bottom and the panel bottom
            // together with the scaled 20/120 frame inset used earlier.
            int viewBottom = this.viewY + this.viewHeight;
            int hintAreaTop = this.cardY;
            int hintAreaOffset = this.cardHeight;
            int hintArea = com.explorestack.protobuf.a_2.h((int) ((long) (this.frameImage.height * 20 / 120 << 14) * this.scale >> 14) >> 14, 155, 100, viewBottom - hintAreaTop - hintAreaOffset);
            int hintX;
            if (hintScreenWidth < hintScreenHeight) {
                hintX = this.cardX;
            } else {
                int baseX = this.cardX;
                hintX = androidx.compose.ui.input.pointer.a_2.F(this.unit, 100, 1000, baseX);
            }

            int hintTop = hintAreaTop + hintAreaOffset;
            int lineHeight;
            // Hint line height is 18/28 of the title height in portrait and 27/43 in landscape.
            if (hintScreenWidth < hintScreenHeight) {
                lineHeight = titleHeight * 18 / 28;
            } else {
                lineHeight = titleHeight * 27 / 43;
            }

            buffer.setLength(0);
            buffer.append("You can always change your mind later. There are over 100 themes to choose from!");
            GameState measureGame = GS60_Android_Main.game;
            String hint = buffer.toString();
            GameState measureMetricsGame = GS60_Android_Main.game;
            // The first measureScaledText call, with false, returns a value used with hintArea to
            // place the text vertically; the second, with true and the centre x, draws it with the
            // same width and line metrics.
            int hintY = MathUtil.Interpolator.offsetQuotient(hintArea, measureGame.measureScaledText(false, hint, 0, 0, hintWidth, measureMetricsGame.screenHeight, -measureMetricsGame.fontMetrics.leading >> 6, 0, 1, lineHeight), 2, hintTop);
            GameState drawGame = GS60_Android_Main.game;
            String hintText = buffer.toString();
            int hintCenterX = hintWidth / 2 + hintX;
            GameState drawMetricsGame = GS60_Android_Main.game;
            drawGame.measureScaledText(true, hintText, hintCenterX, hintY, hintWidth, drawMetricsGame.screenHeight, -drawMetricsGame.fontMetrics.leading >> 6, 0, 1, lineHeight);
            GameState decorGame = GS60_Android_Main.game;
            // Landscape only: two decor images at fixed thousandths of unit from the panel corner,
            // drawn at alpha 165 and 140 before alpha returns to 255.
            if (decorGame.screenWidth >= decorGame.screenHeight) {
                if (this.decorImageTwo == null || !this.decorImageTwo.loaded) {
                    if (this.decorImageTwo == null) {
                        this.decorImageTwo = new TiledTexture();
                    }

                    this.decorImageTwo.loadFromPath("/m2_decor_39.png");
                }

                if (this.decorImageOne == null || !this.decorImageOne.loaded) {
                    if (this.decorImageOne == null) {
                        this.decorImageOne = new TiledTexture();
                    }

                    this.decorImageOne.loadFromPath("/m2_decor_40.png");
                }

                int leftViewX = this.viewX;
                int leftUnit = this.unit;
                int leftX = androidx.compose.ui.input.pointer.a_2.F(leftUnit, 64, 1000, leftViewX);
                int leftY = androidx.compose.ui.input.pointer.a_2.F(leftUnit, 421, 1000, this.viewY);
                int leftSize = leftUnit * 85 / 1000;
                SpriteRenderer leftGraphics = GS60_Android_Main.game.graphics;
                leftGraphics.alpha = 165;
                TiledTexture leftDecor = this.decorImageOne;
                int leftLeft = leftX << 14;
                int leftTop = leftY << 14;
                int leftRight = leftX + leftSize << 14;
                int leftBottom = leftY + leftSize << 14;
                leftGraphics.drawTexturedQuad(leftDecor, leftLeft, leftTop, leftRight, leftTop, leftLeft, leftBottom, leftRight, leftBottom, 0, 0, leftDecor.width << 14, leftDecor.height << 14, 16777215);
                SpriteRenderer rightGraphics = GS60_Android_Main.game.graphics;
                int rightViewX = this.viewX;
                int rightUnit = this.unit;
                int rightX = androidx.compose.ui.input.pointer.a_2.F(rightUnit, 850, 1000, rightViewX);
                int rightY = androidx.compose.ui.input.pointer.a_2.F(rightUnit, 424, 1000, this.viewY);
                int rightSize = rightUnit * 79 / 1000;
                rightGraphics.alpha = 140;
                TiledTexture rightDecor = this.decorImageTwo;
                int rightLeft = rightX << 14;
                int rightTop = rightY << 14;
                int rightRight = rightX + rightSize << 14;
                int rightBottom = rightY + rightSize << 14;
                rightGraphics.drawTexturedQuad(rightDecor, rightLeft, rightTop, rightRight, rightTop, rightLeft, rightBottom, rightRight, rightBottom, 0, 0, rightDecor.width << 14, rightDecor.height << 14, 16777215);
                GS60_Android_Main.game.graphics.alpha = 255;
            }

            // Pops the panel zoom transform and restores the layout mode with the value saved
            // before layout began.
            GS60_Android_Main.game.graphics.popTransform();
            GS60_Android_Main.game.applyLayoutMode(layout, true);
        }

        // Runs on every call, whether or not the panel was drawn.
        GS60_Android_Main.game.flushPendingSpeed();
    }

    @Override
    public final void onAction(int event) {
    }

    /**
     * Resets the picker to step 0 with nothing chosen and no animation, then resolves ids to
     * handles with findPointerSlot; tableIds, frontIds and backIds must already hold their values.
     */
    public final void loadAssets() {
        StringBuffer buffer = new StringBuffer(1024);
        this.finished = false;
        this.selectionMade = false;
        this.startTime5 = 0;
        this.tableIndex = -1;
        this.frontIndex = -1;
        this.backIndex = -1;

        for (int i = 0; i < 3; ++i) {
            int[] tableIds = this.tableIds;
            int tableId = tableIds[i];
            // Ids of 0 or below are skipped, leaving the handle and thumbnail at that index
            // unchanged.
            if (tableId > 0) {
                int tableHandle = GS60_Android_Main.game.findPointerSlot(tableId);
                this.tableHandles[i] = tableHandle;
                buffer.setLength(0);
                buffer.append("dl_rs_asset__");
                buffer.append(tableIds[i]);
                buffer.append(".jpg");
                String path = buffer.toString();
                // Same fallback from dl_rs_asset__ to rs_asset__ as in the tile loop, so both read
                // the same thumbnail path.
                if (!AssetStore.exists(path)) {
                    buffer.setLength(0);
                    buffer.append("rs_asset__");
                    buffer.append(tableIds[i]);
                    buffer.append(".jpg");
                    path = buffer.toString();
                }

                TiledTexture[] thumbnails = this.thumbnails;
                TiledTexture thumbnail = thumbnails[i];
                if (thumbnail == null || !thumbnail.loaded) {
                    if (thumbnail == null) {
                        thumbnails[i] = new TiledTexture();
                    }

                    thumbnails[i].loadFromPath(path);
                }
            }

            int frontId = this.frontIds[i];
            if (frontId > 0) {
                int frontHandle = GS60_Android_Main.game.findPointerSlot(frontId);
                this.frontHandles[i] = frontHandle;
                // Front previews are requested here; back handles below are only resolved.
                GS60_Android_Main.game.activeScreen.loadPreview(frontHandle);
            }
        }

        for (int i = 0; i < 9; ++i) {
            // All nine back entries are resolved, three for each table.
            int backId = this.backIds[i];
            if (backId > 0) {
                int backHandle = GS60_Android_Main.game.findPointerSlot(backId);
                this.backHandles[i] = backHandle;
            }
        }

        this.step = 0;
    }

    /**
     * Frees the tiles of every texture created so far; the objects themselves are kept for reuse
     * by the lazy loaders in onStop.
     */
    public final void releaseImages() {
        TiledTexture image;
        if (this.frameImage != null) {
            image = this.frameImage;
            image.releaseTiles();
        }

        if (this.borderImage != null) {
            image = this.borderImage;
            image.releaseTiles();
        }

        if (this.patternImage != null) {
            image = this.patternImage;
            image.releaseTiles();
        }

        if (this.fillImage != null) {
            image = this.fillImage;
            image.releaseTiles();
        }

        if (this.strokeImage != null) {
            image = this.strokeImage;
            image.releaseTiles();
        }

        if (this.pickerBackground != null) {
            image = this.pickerBackground;
            image.releaseTiles();
        }

        if (this.decorImageTwo != null) {
            image = this.decorImageTwo;
            image.releaseTiles();
        }

        if (this.decorImageOne != null) {
            image = this.decorImageOne;
            image.releaseTiles();
        }

        for (int i = 0; i < 3; ++i) {
            if (this.thumbnails[i] != null) {
                image = this.thumbnails[i];
                image.releaseTiles();
            }
        }
    }
}
