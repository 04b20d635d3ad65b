/*
 * Draws the full-screen win celebration and keeps its state between frames. start() reads
 * you_win_master.json, picks a released screen other than the previous one, and for screens whose
 * type is above 1 copies each animated object's keyframes into the fixed 16-slot arrays. render()
 * runs once per frame while currentIndex is non-negative: it dims the screen, loads animation
 * banks, emitters and textures on first use, and waits out startDelay frames. It then draws either
 * the hand-built layout that screenId selects for type-1 screens, or the keyframed screen through
 * drawTemplated. close() marks the popup inactive and unloadResources frees what render loaded, so
 * start must run before render reads screenTypes[currentIndex].
 */
package app.game;

import app.player.GeneralUtil;

import android.os.SystemClock;

import app.particle.ParticleSystem;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Popup
{
    /**
     * Per-object alpha keys for portrait screens. Entries 0, 1 and 2 are the lead-in start, the
     * resting value and the lead-out end, and entry 3 holds easing flag bits rather than an alpha.
     * start fills these from the object's alpha array, with keys defaulting to 255 and flags to 0.
     */
    public short[][] alphas = new short[16][4];
    public TiledTexture starLargeImage;
    /**
     * Landscape copy of scales, used whenever the screen is wider than tall. start copies each
     * portrait key here first and overwrites it when scale_land is present.
     */
    public int[][] scalesLand = new int[16][4];
    public TiledTexture starSmallImage;
    /**
     * Landscape copy of alphas, defaulting to the portrait values unless alpha_land is present for
     * the object.
     */
    public short[][] alphasLand = new short[16][4];
    public TiledTexture sparkImage;
    /**
     * Per-object draw rule read by drawTemplated. 3, which start stores by default, draws in every
     * orientation; 1 draws only when the width is less than the height; 2 draws only when the
     * width exceeds the height. Any other value leaves the object undrawn, although its animation
     * still advances.
     */
    public byte[] orientations = new byte[16];
    public TiledTexture glowRedImage;
    /**
     * Number of color overrides for each object. A positive count marks colorKeys and colorValues
     * as filled, and start checks it before clearing them for the next screen.
     */
    public int[] colorCounts = new int[16];
    public TiledTexture glowBlackImage;
    /**
     * Packed 0xRRGGBB values parallel to colorKeys. render passes each key and value pair to
     * SpriteAnimator.setColor after the template bank loads.
     */
    public int[][] colorValues = new int[16][];
    public int[][] colorKeys = new int[16][];
    /**
     * Animation slot from the /youwin.anm bank, found in render for type-1 screens. The drawing
     * methods pick parts of it with selectFrame and a frame index before each draw.
     */
    public RenderSlot youWinAnim;
    /**
     * Screen-specific slot from /youwin1.anm through /youwin4.anm, chosen by screenId in render.
     * Any id other than 1, 2 or 3 loads the fourth bank.
     */
    public RenderSlot youWin1Anim;
    /**
     * Scale in 14-bit fixed point, where 16384 is 1.0. render recomputes it every frame for type-1
     * screens from the screen size and a frame's bounds, and every hand-built part multiplies its
     * sprite size by it.
     */
    public int scale;
    /**
     * Layout unit in pixels, set by render alongside scale. It is 30 percent of the height in
     * landscape and the result of GeneralUtil.fitScale otherwise; most positions and sprite sizes
     * are percentages of it.
     */
    public int baseSize;
    /**
     * Vertical anchor written by render for screens 1 and 2 before the drawing methods read it;
     * drawStarScreen copies it into starY.
     */
    public int bannerY;
    /**
     * Time, in ms on the startTime clock, at which the star in drawStarScreen stopped spinning. 0
     * means it has not settled yet, and start resets it to 0 for screen 2.
     */
    public int settleTime;
    /**
     * Vertical position passed to updateParticles. render sets it itself for screens 1 and 2. For
     * screen 3 drawHangingScreen writes it, after render has already used it, so that emitter
     * follows the previous frame's value.
     */
    public int emitterY;
    /**
     * Extra downward shift added to the hanging parts. render resets it to 0 every frame, then
     * sets it by screenId and orientation before calling the screen's draw method.
     */
    public int verticalOffset;
    /**
     * Ids of the two emitters started by render. unloadResources looks them up again to release
     * them, and updateParticles skips an id that no longer resolves to an emitter.
     */
    public int[] particleIds = new int[2];
    /**
     * Clock origin for type-1 screens, 0 until render's first drawn frame. start clears it so each
     * showing restarts the timeline.
     */
    public int startTime;
    /**
     * Time the background dim began, taken on render's first active frame and used to fade the dim
     * in over 400 ms.
     */
    public int fadeStart;
    /**
     * uptimeMillis of the previous type-1 frame, from which render derives elapsedDelta.
     */
    public int lastFrameTime;
    /**
     * Same instant as startTime but without the 500 ms pause delay; the particle and
     * sweeping-light timelines run on it.
     */
    public int sequenceStart;
    /**
     * Clock origin for drawTemplated. 0 marks the first templated frame, when the lead-in
     * animations are set.
     */
    public int startMillis;
    /**
     * Duration of the previous frame in ms, kept within 0..100 by render. The fireworks timers and
     * the particle recycling advance by it.
     */
    public int elapsedDelta;
    /**
     * Number of fireworks bursts launched since start. The first launch is centered instead of
     * random.
     */
    public int spawnCount;
    /**
     * Star position computed by drawStarScreen each frame; starY is taken from bannerY.
     */
    public int starX;
    public int starY;
    /**
     * Set when the lead-out in drawTemplated reaches transitionOutMsec. The next drawTemplated
     * call sees it and closes the popup instead of drawing.
     */
    public boolean pendingRelease;
    /**
     * Index of the chosen entry in the screen tables. close sets -1, which makes isActive and the
     * HUD-facing queries built on it return false.
     */
    public int currentIndex;
    /**
     * Frame-rate cap window taken from low_fps_msec. -1 keeps the 16 limit through the whole
     * lead-in and resting phases of drawTemplated; any other value applies it only until elapsed
     * passes that many ms.
     */
    public int lowFpsMsec;
    public int screenId;
    /**
     * Fireworks particle state: two bursts of 28 particles each. Particles 0 to 7 draw the large
     * star, 8 to 15 the small star and 16 to 27 the spark.
     */
    public int[][] particleXs = new int[2][28];
    /**
     * Screen chosen by the previous start. The random pick skips it so the same screen does not
     * come up twice in a row; -1 lets every screen take part.
     */
    public int lastIndex;
    public int[][] particleYs = new int[2][28];
    public int screenCount;
    public int[][] particleSpeedsX = new int[2][28];
    /**
     * Release flag per screen from the master file. Only screens with a nonzero release value get
     * a type and id, and only they can be chosen.
     */
    public boolean[] releaseFlags;
    public int[][] particleSpeedsY = new int[2][28];
    /**
     * Screens marked never_randomly_choose, which the selection loop in start passes over.
     */
    public boolean[] neverRandom;
    public int[][] particleDistances = new int[2][28];
    /**
     * rank_up value for each released screen; false when the key is missing or zero.
     */
    public boolean[] rankUp;
    public int[][] particleScales = new int[2][28];
    /**
     * Type per screen. 1 selects the hand-built layouts in render; anything above 1 has its
     * keyframes loaded by start and is drawn by drawTemplated.
     */
    public int[] screenTypes;
    public int[][] particleAngles = new int[2][28];
    public int[] screenIds;
    public boolean[][] particleFlips = new boolean[2][28];
    /**
     * Length of the templated lead-in in ms. drawTemplated divides by it to get progress, so the
     * config must give a nonzero value.
     */
    public int transitionInMsec;
    public int[] burstStarts = new int[2];
    /**
     * Length of the lead-out in ms. It is also the point at which drawTemplated clamps elapsed and
     * requests release.
     */
    public int transitionOutMsec;
    public int[] explodeStarts = new int[2];
    /**
     * hooray_y of the selected screen. drawTemplated passes it, or hoorayYLand in landscape, to
     * GeneralUtil.scaledDifference when placing the title block.
     */
    public int hoorayY;
    /**
     * Burst state. 2 waits for its timer; 0 moves the particles out from the launch point; 1
     * follows once they have spread far enough. A burst returns to 2 when its lifeSpans run out
     * after that, or when every particle leaves the visible area.
     */
    public int[] burstStates = new int[2];
    public int hoorayYLand;
    public int[] centerXs = new int[2];
    public int animatedCount;
    public int[] centerYs = new int[2];
    /**
     * Templated phase. 0 eases keys 0 to 1 over transitionInMsec, 1 holds key 1, and 2 eases keys
     * 1 to 2 over transitionOutMsec; any other value draws at full alpha and unit scale.
     */
    public int phase;
    public int[] lifeSpans = new int[2];
    public JSONObject config;
    /**
     * Countdown in ms before an idle burst launches. Each launch sets the other burst's timer,
     * which keeps the two bursts alternating.
     */
    public int[] burstTimers = new int[2];
    /**
     * The animated_objects JSON array of the selected screen. It is kept so render can look up
     * each object's anim_obj_name when it loads the template bank.
     */
    public Object animatedObjects;
    public int glowIndex;
    /**
     * Number of frames render holds back after start. Assets load on those frames, but render
     * returns early until the count reaches 0.
     */
    public int startDelay;
    public int nextGlowTime;
    public int screenWidth;
    /**
     * Start times of the four glow slots on screen 6. 0 marks an unused slot, and a slot is drawn
     * for 750 ms after its time.
     */
    public int[] glowTimes = new int[4];
    public int delayedLeaveIndex;
    public int[] glowXs = new int[4];
    /**
     * Template animation slots, one per animated object. render fills them and unloadResources
     * releases them.
     */
    public RenderSlot[] animations = new RenderSlot[16];
    public int[] glowYs = new int[4];
    /**
     * Portrait x keys as percentages of the screen width. Entry 3 carries easing flags, and
     * drawTemplated reads them there in both orientations because start does not fill entry 3 of
     * the landscape position arrays.
     */
    public short[][] xPositions = new short[16][4];
    public int[] lastUpdateTimes = new int[2];
    public short[][] yPositions = new short[16][4];
    /**
     * Leftover ms below one 62 ms fireworks step, carried into the next update.
     */
    public int[] remainders = new int[2];
    public short[][] xPositionsLand = new short[16][4];
    /**
     * True once the type-1 banks and effects are loaded. unloadResources clears it so the next
     * render loads them again.
     */
    public boolean animLoaded;
    public short[][] yPositionsLand = new short[16][4];
    /**
     * True once the templated bank is loaded and its colors are applied.
     */
    public boolean templateLoaded;
    public int[][] scales = new int[16][4];
    /**
     * Set when a damped swing in drawStarScreen or drawHangingScreen reaches zero after its
     * window; from then on those swing branches are skipped. render clears it when the timeline
     * restarts.
     */
    public boolean finished;

    /**
     * Draws one frame of a keyframed screen. It clocks itself from startMillis and advances phase,
     * then dims the background during lead-in and rest. For each animated object it interpolates
     * position, scale and alpha from the keys start loaded, and draws the object scaled to fit the
     * screen.
     */
    public final void drawTemplated()
    {
        // Release is deferred by one call, so the frame that finished the lead-out is still drawn
        // before close frees the slots.
        if(pendingRelease)
        {
            pendingRelease = false;
            close();
            return;
        }
        RenderSlot[] slots = animations;
        // First templated frame: start the clock and, while still in lead-in, switch every object
        // to its lead_in animation.
        if(startMillis == 0)
        {
            startMillis = (int)SystemClock.uptimeMillis();
            if(phase == 0)
            {
                for(int index = 0; index < animatedCount; index++)
                {
                    GS60_Android_Main.game.animManager.setAnimationByName(slots[index], "lead_in");
                }
            }
        }
        int elapsed = (int)SystemClock.uptimeMillis() - startMillis;
        GameState engine = GS60_Android_Main.game;
        int frameDelta = engine.frameDelta;
        // A negative frame step, or one over 200 ms, is treated as 0 so a stall does not jump the
        // animations forward.
        if(frameDelta < 0 || frameDelta > 200)
        {
            frameDelta = 0;
        }
        int previousPhase = phase;
        // Phase 0 moves to 1 once the lead-in time has passed. In phase 2, reaching the lead-out
        // time clamps elapsed so the final keys are drawn exactly, and flags the popup for
        // release.
        if(previousPhase == 0 && elapsed >= transitionInMsec)
        {
            phase = 1;
        } else
        if(previousPhase == 2)
        {
            int outMsec = transitionOutMsec;
            if(elapsed >= outMsec)
            {
                pendingRelease = true;
                elapsed = outMsec;
            }
        }
        int currentPhase = phase;
        int fade;
        // Outside lead-in and rest no background image is drawn and the frame-rate cap always
        // applies. During lead-in and rest the cap depends on lowFpsMsec, and the fade value 53001
        // is used.
        if(currentPhase != 0 && currentPhase != 1)
        {
            if(16 < engine.maxFps)
            {
                engine.maxFps = 16;
            }
            fade = 0;
        } else
        {
            int lowFps = lowFpsMsec;
            if((lowFps == -1 || elapsed <= lowFps) && 16 < engine.maxFps)
            {
                engine.maxFps = 16;
            }
            // After 3 s on screen, an unset hint index of -1 is set to 0.
            if(elapsed >= 3000)
            {
                GameHud rules = engine.rules;
                if(rules.hintIndex == -1)
                {
                    rules.hintIndex = 0;
                }
            }
            fade = 53001;
        }
        if(fade != 0)
        {
            // The image covers the whole screen, from (0, 0) to the cached width and the engine
            // height.
            int width = screenWidth;
            int height = engine.screenHeight;
            engine.drawImage(0, 0, width, height, 0, 0, width, height, fade, 50, 0);
            GS60_Android_Main.game.graphics.popMatrix();
        }
        int x = 0;
        int y = 0;
        // Each object is fit to the screen by the smaller of its two axis ratios, then multiplied
        // by its keyed scale. Example: a 540x1200 Size on a 1080x1920 screen gives 32768 across
        // and 26214 down, so fitScale is 26214, about 1.6.
        for(int index = 0; index < animatedCount; index++)
        {
            int sizeX = GS60_Android_Main.game.animManager.getCoord(slots[index], "Size", 0);
            int sizeY = GS60_Android_Main.game.animManager.getCoord(slots[index], "Size", 1);
            GameState current = GS60_Android_Main.game;
            int width = current.screenWidth;
            int fitScale = (width << 14) / sizeX;
            int height = current.screenHeight;
            int fitHeight = (height << 14) / sizeY;
            if(fitScale > fitHeight)
            {
                fitScale = fitHeight;
            }
            int objectPhase = phase;
            int objectScale;
            int alpha;
            // The resting phase reads key 1 directly. Positions are percentages, so 50 on a
            // 1080-wide screen gives x = 540.
            if(objectPhase == 1)
            {
                short xPercent = width > height ? xPositionsLand[index][objectPhase] : xPositions[index][objectPhase];
                short yPercent = width > height ? yPositionsLand[index][objectPhase] : yPositions[index][objectPhase];
                x = screenWidth * xPercent / 100;
                y = yPercent * height / 100;
                objectScale = width > height ? scalesLand[index][objectPhase] : scales[index][objectPhase];
                alpha = width > height ? (int)alphasLand[index][objectPhase] : (int)alphas[index][objectPhase];
            } else
            if(objectPhase == 0)
            {
                // lead-in: ease from key 0 to key 1, flags in bits 0 and 1 of key 3
                int progress = (elapsed << 14) / transitionInMsec;
                // progress is in 14-bit fixed point: with transitionInMsec 500 and elapsed 250 it
                // is 8192, halfway. Positions and alpha are shifted up 14 bits before easing and
                // back down afterwards, so the fractional part survives the calculation.
                short startX = width > height ? xPositionsLand[index][0] : xPositions[index][0];
                int screenW = screenWidth;
                int fromX = startX * screenW / 100;
                int toX = screenW * (width > height ? xPositionsLand[index][1] : xPositions[index][1]) / 100;
                // Bit 0 of the flags goes with the start key and bit 1 with the end key. For x and
                // y the flags come from the portrait arrays in either orientation.
                short xFlags = xPositions[index][3];
                x = GameState.easeBetween(fromX << 14, (xFlags & 1) == 1, toX << 14, (xFlags >> 1 & 1) == 1, progress) >> 14;
                short startY = width > height ? yPositionsLand[index][0] : yPositions[index][0];
                short endY = width > height ? yPositionsLand[index][1] : yPositions[index][1];
                int fromY = startY * height / 100;
                int toY = height * endY / 100;
                short yFlags = yPositions[index][3];
                y = GameState.easeBetween(fromY << 14, (yFlags & 1) == 1, toY << 14, (yFlags >> 1 & 1) == 1, progress) >> 14;
                int fromScale = width > height ? scalesLand[index][0] : scales[index][0];
                int toScale = width > height ? scalesLand[index][1] : scales[index][1];
                int scaleFlags = width > height ? scalesLand[index][3] : scales[index][3];
                // Scales are already 14-bit fixed values, so they are eased without the extra
                // shift.
                objectScale = GameState.easeBetween(fromScale, (scaleFlags & 1) == 1, toScale, (scaleFlags >> 1 & 1) == 1, progress);
                short fromAlpha = width > height ? alphasLand[index][0] : alphas[index][0];
                short toAlpha = width > height ? alphasLand[index][1] : alphas[index][1];
                short alphaFlags = width > height ? alphasLand[index][3] : alphas[index][3];
                alpha = GameState.easeBetween(fromAlpha << 14, (alphaFlags & 1) == 1, toAlpha << 14, (alphaFlags >> 1 & 1) == 1, progress) >> 14;
            } else
            if(objectPhase == 2)
            {
                // lead-out: ease from key 1 to key 2, flags in bits 2 and 3 of key 3
                int progress = (elapsed << 14) / transitionOutMsec;
                // The lead-out mirrors the lead-in, using keys 1 to 2 and flag bits 2 and 3;
                // elapsed here is still measured from startMillis.
                short startX = width > height ? xPositionsLand[index][1] : xPositions[index][1];
                int screenW = screenWidth;
                int fromX = startX * screenW / 100;
                int toX = screenW * (width > height ? xPositionsLand[index][2] : xPositions[index][2]) / 100;
                short xFlags = xPositions[index][3];
                x = GameState.easeBetween(fromX << 14, (xFlags >> 2 & 1) == 1, toX << 14, (xFlags >> 3 & 1) == 1, progress) >> 14;
                short startY = width > height ? yPositionsLand[index][1] : yPositions[index][1];
                short endY = width > height ? yPositionsLand[index][2] : yPositions[index][2];
                int fromY = startY * height / 100;
                int toY = height * endY / 100;
                short yFlags = yPositions[index][3];
                y = GameState.easeBetween(fromY << 14, (yFlags >> 2 & 1) == 1, toY << 14, (yFlags >> 3 & 1) == 1, progress) >> 14;
                int fromScale = width > height ? scalesLand[index][1] : scales[index][1];
                int toScale = width > height ? scalesLand[index][2] : scales[index][2];
                int scaleFlags = width > height ? scalesLand[index][3] : scales[index][3];
                objectScale = GameState.easeBetween(fromScale, (scaleFlags >> 2 & 1) == 1, toScale, (scaleFlags >> 3 & 1) == 1, progress);
                short fromAlpha = width > height ? alphasLand[index][1] : alphas[index][1];
                short toAlpha = width > height ? alphasLand[index][2] : alphas[index][2];
                short alphaFlags = width > height ? alphasLand[index][3] : alphas[index][3];
                alpha = GameState.easeBetween(fromAlpha << 14, (alphaFlags >> 2 & 1) == 1, toAlpha << 14, (alphaFlags >> 3 & 1) == 1, progress) >> 14;
            } else
            {
                // Any other phase draws at alpha 255 and scale 1.0 (16384).
                alpha = 255;
                objectScale = 16384;
            }
            // Fit and keyed scale are combined in long arithmetic so the product cannot overflow:
            // 26214 times a keyed 8192 gives 13107, about 0.8.
            int drawScale = (int)((long)fitScale * objectScale >> 14);
            GS60_Android_Main.game.graphics.applyTransform(drawScale, drawScale, x << 14, y << 14, 0);
            GameState drawer = GS60_Android_Main.game;
            drawer.graphics.alpha = alpha;
            // The animation advances by frameDelta even when the orientation rule below skips
            // drawing, so a hidden object stays in step.
            drawer.animManager.update(slots[index], frameDelta);
            byte orientation = orientations[index];
            if(orientation != 3)
            {
                if(orientation == 1 && GS60_Android_Main.game.screenWidth < GS60_Android_Main.game.screenHeight)
                {
                    GS60_Android_Main.game.animManager.draw(slots[index], x, y, 3);
                } else
                if(orientation == 2)
                {
                    GameState screen = GS60_Android_Main.game;
                    if(screen.screenWidth > screen.screenHeight)
                    {
                        GS60_Android_Main.game.animManager.draw(slots[index], x, y, 3);
                    }
                }
            } else
            {
                GS60_Android_Main.game.animManager.draw(slots[index], x, y, 3);
            }
            // Alpha is reset so later draws are opaque, and the transform applied before this
            // object is popped.
            SpriteRenderer graphics = GS60_Android_Main.game.graphics;
            graphics.alpha = 255;
            graphics.popMatrix();
        }
        GameState screen = GS60_Android_Main.game;
        int width = screen.screenWidth;
        int height = screen.screenHeight;
        // Title block width: when the long-to-short side ratio is at most 22937/16384, about 1.4,
        // it takes 70 percent of the width, otherwise the full width. On 1080x1920 the ratio is
        // 29127, so titleWidth is 1080 and the portrait titleHeight is 1080 * 175 / 1000 = 189.
        int titleWidth = (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? width * 7 / 10 : width;
        int titleHeight;
        if(width > height)
        {
            titleHeight = height * 129 / 1000;
        } else
        {
            titleHeight = titleWidth * 175 / 1000;
        }
        int centerX = screenWidth / 2;
        int offsetY = GeneralUtil.scaledDifference(height, titleHeight, width > height ? hoorayYLand : hoorayY, 100);
        screen.backgroundPainter.setColor(0, 0x502202);
        int titleScale;
        // During the first 400 ms the title scale is sin(angle) / sin(4915), with angle rising
        // from 0 to 4915. In the 8192-per-180-degree units used here that is 108 degrees, so the
        // value passes about 1.05 near 90 degrees and ends at exactly 16384 at 400 ms.
        if(elapsed <= 400)
        {
            int angle = (int)((elapsed << 14) / 400 * 4915L >> 14);
            long numerator = (long)GameState.sineTable(angle) << 14;
            titleScale = (int)(numerator / GameState.sineTable(4915));
            GameState current = GS60_Android_Main.game;
            if(16 < current.maxFps)
            {
                current.maxFps = 16;
            }
        } else
        {
            titleScale = 0x4000;
        }
        GS60_Android_Main.game.graphics.applyTransform(titleScale, titleScale, centerX << 14, titleHeight / 2 + offsetY << 14, 0);
        GS60_Android_Main.game.graphics.popMatrix();
        // The fade value chosen above is handed to the engine as fadeEffect.
        GS60_Android_Main.game.fadeEffect = fade;
    }

    /**
     * Resets the timers, loads the master description and selects the next screen. For keyframed
     * screens it copies every animated object's keys, flags, orientation and colors into the fixed
     * arrays that drawTemplated and render read.
     */
    public final void start()
    {
        startTime = 0;
        fadeStart = 0;
        startMillis = 0;
        screenCount = 0;
        // These -1 defaults stand until the chosen screen supplies delayed_lead_out_index or
        // low_fps_msec. render holds back two frames before drawing.
        delayedLeaveIndex = -1;
        lowFpsMsec = -1;
        startDelay = 2;
        JSONObject master = JsonUtil.load("you_win_master.json");
        config = master;
        // Everything below runs only when the master file loads.
        if(master != null)
        {
            ((Number)master.opt("early_exit_fade_msec")).intValue();
            Object screens = config.opt("you_win_screens");
            int count = JsonUtil.length(screens);
            // The five per-screen tables are reallocated to the number of entries in
            // you_win_screens.
            screenCount = count;
            if(rankUp != null)
            {
                rankUp = null;
            }
            if(screenTypes != null)
            {
                screenTypes = null;
            }
            if(screenIds != null)
            {
                screenIds = null;
            }
            if(releaseFlags != null)
            {
                releaseFlags = null;
            }
            if(neverRandom != null)
            {
                neverRandom = null;
            }
            rankUp = new boolean[count];
            screenTypes = new int[count];
            screenIds = new int[count];
            releaseFlags = new boolean[count];
            neverRandom = new boolean[count];
            // Unreleased entries keep type 0, id 0 and rankUp false, and the selection loop below
            // skips them.
            for(int index = 0; index < screenCount; index++)
            {
                boolean flag = true;
                JSONObject screen = (JSONObject)((JSONArray)screens).opt(index);
                // A key counts as set when it is present and nonzero, so a release value of 0
                // behaves like a missing key.
                releaseFlags[index] = screen.has("release") && ((Number)screen.opt("release")).intValue() != 0;
                neverRandom[index] = screen.has("never_randomly_choose")
                        && ((Number)screen.opt("never_randomly_choose")).intValue() != 0;
                if(releaseFlags[index])
                {
                    if(screen.has("rank_up"))
                    {
                        boolean[] ranks = rankUp;
                        if(((Number)screen.opt("rank_up")).intValue() == 0)
                        {
                            flag = false;
                        }
                        ranks[index] = flag;
                    } else
                    {
                        rankUp[index] = false;
                    }
                    boolean ranked = rankUp[index];
                    screenTypes[index] = ((Number)screen.opt("type")).intValue();
                    screenIds[index] = ((Number)screen.opt("id")).intValue();
                }
            }
            // xorshift step seeded from the clocks picks a screen other than the last one
            long seed = ((long)(int)SystemClock.uptimeMillis() << 32) + (int)(System.currentTimeMillis() / 1000L);
            // The random draw covers screenCount - 1 slots starting just after the previous index,
            // so it can land anywhere except the previous one. Example: with 5 screens and
            // lastIndex 2, choices is 4; a remainder of 0..3 plus 3 gives 3..6, which wraps to 3,
            // 4, 0 or 1. With lastIndex -1 the remainder covers all 5 screens.
            int previous = lastIndex;
            int choices = previous == -1 ? screenCount : screenCount - 1;
            long mixA = seed ^ seed >> 12;
            long mixB = mixA ^ mixA << 25;
            currentIndex = (((int)((mixB ^ mixB >> 27) * 2685821657736338717L) & 0x7fffffff) % choices + previous + 1) % screenCount;
            // The draw is only a starting point. The loop walks forward, wrapping at screenCount,
            // until it reaches a released screen that is not marked never_randomly_choose and
            // differs from lastIndex.
            while(true)
            {
                int chosen = currentIndex;
                boolean ranked = rankUp[chosen];
                if(!neverRandom[chosen] && chosen != lastIndex && releaseFlags[chosen])
                {
                    lastIndex = chosen;
                    screenId = screenIds[chosen];
                    // Types above 1 are keyframed: timings, the title offset and the per-object
                    // keys all come from this screen entry.
                    if(screenTypes[chosen] > 1)
                    {
                        pendingRelease = false;
                        JSONObject screen = (JSONObject)((JSONArray)screens).opt(chosen);
                        if(screen.has("early_exit_strategy"))
                        {
                            ((Number)screen.opt("early_exit_strategy")).intValue();
                        }
                        // transition_in_msec, transition_out_msec, early_exit_period and hooray_y
                        // are read without a has check, so the entry must contain them or the cast
                        // to Number fails on null.
                        transitionInMsec = ((Number)screen.opt("transition_in_msec")).intValue();
                        transitionOutMsec = ((Number)screen.opt("transition_out_msec")).intValue();
                        ((Number)screen.opt("early_exit_period")).intValue();
                        // The landscape title offset defaults to the portrait one.
                        hoorayYLand = hoorayY = ((Number)screen.opt("hooray_y")).intValue();
                        if(screen.has("hooray_y_land"))
                        {
                            hoorayYLand = ((Number)screen.opt("hooray_y_land")).intValue();
                        }
                        if(screen.has("low_fps_msec"))
                        {
                            lowFpsMsec = ((Number)screen.opt("low_fps_msec")).intValue();
                        }
                        if(screen.has("delayed_lead_out_index"))
                        {
                            delayedLeaveIndex = ((Number)screen.opt("delayed_lead_out_index")).intValue();
                        }
                        // The object arrays have 16 slots, so a screen can list at most 16
                        // animated objects.
                        animatedCount = JsonUtil.length(animatedObjects = screen.opt("animated_objects"));
                        // Color tables left from the previous screen are dropped before new ones
                        // load.
                        for(int slot = 0; slot < 16; slot++)
                        {
                            if(colorCounts[slot] > 0)
                            {
                                colorValues[slot] = null;
                                colorKeys[slot] = null;
                                colorCounts[slot] = 0;
                            }
                        }
                        for(int object = 0; object < animatedCount; object++)
                        {
                            JSONObject entry = (JSONObject)((JSONArray)animatedObjects).opt(object);
                            // Keys 0 to 2 of x_pos and y_pos are required. The landscape values
                            // start as copies and are replaced when x_pos_land or y_pos_land
                            // exist.
                            for(int key = 0; key < 3; key++)
                            {
                                xPositions[object][key] = (short)((Number)((JSONArray)entry.opt("x_pos")).opt(key)).intValue();
                                yPositions[object][key] = (short)((Number)((JSONArray)entry.opt("y_pos")).opt(key)).intValue();
                                xPositionsLand[object][key] = xPositions[object][key];
                                yPositionsLand[object][key] = yPositions[object][key];
                                if(entry.has("x_pos_land"))
                                {
                                    xPositionsLand[object][key] = (short)((Number)((JSONArray)entry.opt("x_pos_land")).opt(key)).intValue();
                                }
                                if(entry.has("y_pos_land"))
                                {
                                    yPositionsLand[object][key] = (short)((Number)((JSONArray)entry.opt("y_pos_land")).opt(key)).intValue();
                                }
                                // Scales are per mille in the config and stored in 14-bit fixed
                                // point: 1000 becomes 16384 and 750 becomes 12288. A missing scale
                                // means 1.0.
                                scales[object][key] = 16384;
                                if(entry.has("scale"))
                                {
                                    int value = ((Number)((JSONArray)entry.opt("scale")).opt(key)).intValue();
                                    scales[object][key] = (value << 14) / 1000;
                                }
                                scalesLand[object][key] = scales[object][key];
                                if(entry.has("scale_land"))
                                {
                                    int value = ((Number)((JSONArray)entry.opt("scale_land")).opt(key)).intValue();
                                    scalesLand[object][key] = (value << 14) / 1000;
                                }
                                // Alpha defaults to 255, fully opaque, for each key.
                                alphas[object][key] = 255;
                                if(entry.has("alpha"))
                                {
                                    alphas[object][key] = (short)((Number)((JSONArray)entry.opt("alpha")).opt(key)).intValue();
                                }
                                alphasLand[object][key] = alphas[object][key];
                                if(entry.has("alpha_land"))
                                {
                                    alphasLand[object][key] = (short)((Number)((JSONArray)entry.opt("alpha_land")).opt(key)).intValue();
                                }
                            }
                            // the optional fourth entry holds the easing flags
                            xPositions[object][3] = 0;
                            yPositions[object][3] = 0;
                            scales[object][3] = 0;
                            alphas[object][3] = 0;
                            // An array with exactly four entries supplies flags; with three
                            // entries the flags stay 0. Scale flags are stored raw, not converted
                            // like the scale keys.
                            if(JsonUtil.length(entry.opt("x_pos")) == 4)
                            {
                                xPositions[object][3] = (short)((Number)((JSONArray)entry.opt("x_pos")).opt(3)).intValue();
                            }
                            if(JsonUtil.length(entry.opt("y_pos")) == 4)
                            {
                                yPositions[object][3] = (short)((Number)((JSONArray)entry.opt("y_pos")).opt(3)).intValue();
                            }
                            if(entry.has("scale") && JsonUtil.length(entry.opt("scale")) == 4)
                            {
                                scales[object][3] = (short)((Number)((JSONArray)entry.opt("scale")).opt(3)).intValue();
                            }
                            // Landscape flags for scale and alpha default to the portrait flags
                            // unless the _land array has a fourth entry.
                            scalesLand[object][3] = scales[object][3];
                            if(entry.has("scale_land") && JsonUtil.length(entry.opt("scale_land")) == 4)
                            {
                                scalesLand[object][3] = (short)((Number)((JSONArray)entry.opt("scale_land")).opt(3)).intValue();
                            }
                            if(entry.has("alpha") && JsonUtil.length(entry.opt("alpha")) == 4)
                            {
                                alphas[object][3] = (short)((Number)((JSONArray)entry.opt("alpha")).opt(3)).intValue();
                            }
                            alphasLand[object][3] = alphas[object][3];
                            if(entry.has("alpha_land") && JsonUtil.length(entry.opt("alpha_land")) == 4)
                            {
                                alphasLand[object][3] = (short)((Number)((JSONArray)entry.opt("alpha_land")).opt(3)).intValue();
                            }
                            // The default orientation 3 draws the object in both orientations.
                            orientations[object] = 3;
                            if(entry.has("orientation"))
                            {
                                orientations[object] = (byte)((Number)entry.opt("orientation")).intValue();
                            }
                            // Each colors entry is [key, [r, g, b]], and the channels are packed
                            // as 0xRRGGBB, so [255, 128, 0] becomes 16744448.
                            if(entry.has("colors"))
                            {
                                int colorCount = JsonUtil.length(entry.opt("colors"));
                                colorCounts[object] = colorCount;
                                colorKeys[object] = new int[colorCount];
                                colorValues[object] = new int[colorCount];
                                for(int color = 0; color < colorCounts[object]; color++)
                                {
                                    JSONArray pair = (JSONArray)((JSONArray)entry.opt("colors")).opt(color);
                                    Object keyValue = pair.opt(0);
                                    Object rgbValue = pair.opt(1);
                                    colorKeys[object][color] = ((Number)keyValue).intValue();
                                    JSONArray rgb = (JSONArray)rgbValue;
                                    int red = ((Number)rgb.opt(0)).intValue();
                                    int green = ((Number)rgb.opt(1)).intValue();
                                    int blue = ((Number)rgb.opt(2)).intValue();
                                    colorValues[object][color] = (red << 16) + (green << 8) + blue;
                                }
                            }
                        }
                    }
                    // Type-1 screens keep their phase and use their own timers. Screen 2 clears
                    // the star's settle time. Screen 5 arms the fireworks so that burst 0 launches
                    // on its first update, while burst 1 waits until that launch sets its timer.
                    if(screenTypes[currentIndex] == 1)
                    {
                        int id = screenId;
                        if(id == 2)
                        {
                            settleTime = 0;
                            break;
                        }
                        if(id == 5)
                        {
                            SystemClock.uptimeMillis();
                            int[] timers = burstTimers;
                            timers[0] = 0;
                            timers[1] = 9999999;
                            int[] states = burstStates;
                            states[0] = 2;
                            states[1] = 2;
                            spawnCount = 0;
                        }
                        break;
                    }
                    // Keyframed screens restart at phase 0 so drawTemplated begins with the
                    // lead-in.
                    phase = 0;
                    break;
                }
                // Not eligible: try the next index, wrapping around.
                chosen++;
                currentIndex = chosen % screenCount;
            }
        }
        // Clearing startTime makes render take a fresh time origin on its next drawn frame.
        startTime = 0;
    }

    /**
     * Ends the popup. Marking it inactive stops render, then the loaded assets and the per-screen
     * tables are released; a later start rebuilds all of them.
     */
    public final void close()
    {
        // A negative index makes isActive false.
        currentIndex = -1;
        unloadResources();
        if(rankUp != null)
        {
            rankUp = null;
        }
        if(screenTypes != null)
        {
            screenTypes = null;
        }
        if(screenIds != null)
        {
            screenIds = null;
        }
        if(releaseFlags != null)
        {
            releaseFlags = null;
        }
        if(neverRandom != null)
        {
            neverRandom = null;
        }
        // The master description is dropped; start loads it again.
        config = null;
    }

    /**
     * Draws the left hanging banner of screen 1. It slides down from above over 325 ms, swings
     * from its top anchor with a decaying sine, and its lower pieces flutter. The rope is drawn as
     * repeated links clipped above the banner, with a knot at the top.
     */
    public final void drawLeftBanner(int elapsed)
    {
        int id = screenId;
        int startAt;
        // Start delay by screenId: 650 ms for id 1, 0 for id 2 and 325 for the rest. render calls
        // this method for screen 1.
        if(id == 1)
        {
            startAt = (id == 2 ? 0 : 325) + 325;
        } else
        if(id == 2 || id == 2)
        {
            startAt = 0;
        } else
        {
            startAt = 325;
        }
        if(elapsed < startAt)
        {
            return;
        }
        // slide is 14-bit progress over 325 ms: with startAt 650, elapsed 812 gives (162 << 14) /
        // 325 = 8166, just under half.
        int slide = elapsed < startAt + 325 ? (elapsed - startAt << 14) / 325 : 16384;
        // readBounds returns a long whose 16-bit fields the code takes out by shifting. After
        // frame 8 is selected, only the low field of the fourth call is kept, and 58/136 of it
        // sets how far the knot sits above the rope top.
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        int knotOffset = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) * 58 / 136;
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        // Rope links are spaced by frame 5's scaled low bounds field times 930/938, just under its
        // full size, so consecutive links overlap a little: 100 px at scale 1.0 gives a 99 px
        // step.
        int ropeStep = ((int)((long)((short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) << 14) * scale >> 14) >> 14) * 930 / 938;
        GameState engine = GS60_Android_Main.game;
        int height = engine.screenHeight;
        int halfHeight = height / 2;
        int size = baseSize;
        int width = engine.screenWidth;
        int hangY = com.explorestack.protobuf.a_2.h(size, width > height ? 40 : 60, 100, halfHeight) + verticalOffset;
        int hangX;
        if(width > height)
        {
            hangX = com.explorestack.protobuf.a_2.h(size, 112, 100, screenWidth / 2);
        } else
        {
            // In portrait the banner hangs a seventh of the way across; in landscape the position
            // comes from baseSize and half the screen width.
            hangX = screenWidth / 7;
        }
        // bottomY moves from 0 to hangY as slide goes from 0 to 1.0, and topY stays hangY above
        // it, so the whole banner enters from above. With hangY 600 and slide 8192, bottomY is 300
        // and topY is -300.
        int bottomY = (int)((long)(hangY << 14) * slide >> 14) >> 14;
        int topY = bottomY - hangY;
        int swingId = screenId;
        int flutterDuration = 20000;
        int flutterOffset = 4000;
        int swing;
        // The swing window for screen 1 runs from 975 ms to 975 + 1500 = 2475 ms. Other ids start
        // at 0 and last 4000 ms for id 2 or 20000 ms otherwise.
        if(elapsed > (swingId == 1 ? (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) + 325 : 0) && elapsed <= (swingId
                == 1 ? (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) + 325 : 0)
                + (swingId == 1 ? 1500 : swingId == 2 ? 4000 : 20000))
        {
            if(16 < engine.maxFps)
            {
                engine.maxFps = 16;
            }
            int swingTime = elapsed - (swingId == 1 ? (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) + 325 : 0);
            // The amplitude in whole degrees is 7 / damping, and damping rises by 1 every 400 ms:
            // 7, 3, 2, 1, 1, 1, 1, then 0 from 2800 ms. (7 << 14) / 360 = 318 expresses 7 degrees
            // in 16384-per-turn units, and the sine completes half a cycle every 400 ms.
            int damping = swingTime / 400 + 1;
            swing = (int)((long)GameState.sineTable((int)((swingTime << 14) / 400 * 8192L >> 14)) * ((7 / damping << 14) / 360) >> 14);
        } else
        {
            swing = 0;
        }
        int flutterId = screenId;
        int flutterStart;
        // Flutter for screen 1 starts at 325 + 2325 + 500 = 3150 ms and lasts 3000 ms. Other ids
        // start at 0 and last 5000 ms, or 20000 ms for id 3.
        if(flutterId == 1)
        {
            int base;
            if(flutterId == 1)
            {
                if(flutterId == 2)
                {
                    base = 0;
                } else
                {
                    base = 325;
                }
                base += 2325;
            } else
            {
                base = 4000;
            }
            flutterStart = base + 500;
        } else
        {
            flutterStart = 0;
        }
        int flutter;
        if(elapsed > flutterStart)
        {
            int flutterBegin;
            if(flutterId == 1)
            {
                if(flutterId == 1)
                {
                    if(flutterId == 2)
                    {
                        flutterOffset = 0;
                    } else
                    {
                        flutterOffset = 325;
                    }
                    flutterOffset += 2325;
                }
                flutterBegin = 500 + flutterOffset;
            } else
            {
                flutterBegin = 0;
            }
            if(flutterId == 1)
            {
                flutterDuration = 3000;
            } else
            if(flutterId != 3)
            {
                flutterDuration = 5000;
            }
            if(elapsed <= flutterBegin + flutterDuration)
            {
                GameState current = GS60_Android_Main.game;
                if(16 < current.maxFps)
                {
                    current.maxFps = 16;
                }
                // 682 equals (15 << 14) / 360, so the flutter angle stays within 15 degrees and
                // completes half a cycle every 200 ms. The phase is measured from 650 ms, or from
                // 325 ms for id 2.
                flutter = (int)(GameState.sineTable((int)((elapsed - ((flutterId == 2 ? 0 : 325) + 325) << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            } else
            {
                flutter = 0;
            }
        } else
        {
            flutter = 0;
        }
        int fixedX = hangX << 14;
        int fixedTop = topY << 14;
        // The outer transform pivots the whole banner by swing about its top point and stays open
        // until the last popMatrix. The inner one adds flutter at the bottom for frame 9.
        GS60_Android_Main.game.graphics.applyTransform(16384, 16384, fixedX, fixedTop, swing);
        int fixedBottom = bottomY << 14;
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedBottom, flutter);
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 9);
        GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, bottomY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        // Rope and knot are drawn only once the banner bottom is below the top edge; the clip
        // stops the links at bottomY.
        if(bottomY > 0)
        {
            GameState current = GS60_Android_Main.game;
            current.graphics.setClip(0, 0, current.screenWidth, bottomY, 0);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            short linkHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            // Links start at topY and are stepped by ropeStep until they reach bottomY.
            for(int linkY = topY; linkY < bottomY; linkY += ropeStep)
            {
                GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, linkY << 14, 0);
                GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, linkY + linkHeight, 3);
                GS60_Android_Main.game.graphics.popMatrix();
            }
            GS60_Android_Main.game.graphics.clearClip();
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            short knotHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            // The knot is centered half its height below topY, then raised by knotOffset.
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedTop, 0);
            GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, knotHeight / 2 + topY - knotOffset, 3);
            GS60_Android_Main.game.graphics.popMatrix();
        }
        // Frame 10 is drawn without flutter and frame 11 with it, both scaled about the banner
        // bottom.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedBottom, 0);
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 10);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, bottomY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedBottom, flutter);
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 11);
        GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, bottomY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        // This pop closes the swing transform opened before the banner was drawn.
        GS60_Android_Main.game.graphics.popMatrix();
    }

    /**
     * Right-hand counterpart of drawLeftBanner for screen 1, with its own anchor, a 10-degree
     * swing and frames 12 to 14; its last piece flutters the opposite way.
     */
    public final void drawRightBanner(int elapsed)
    {
        int startAt;
        // Screen 2 starts at once; other ids wait 325 ms.
        if(screenId == 2)
        {
            startAt = 0;
        } else
        {
            startAt = 325;
        }
        if(elapsed < startAt)
        {
            return;
        }
        int slide = elapsed < startAt + 325 ? (elapsed - startAt << 14) / 325 : 16384;
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        int knotOffset = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) * 58 / 136;
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
        int ropeStep = ((int)((long)((short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) << 14) * scale >> 14) >> 14) * 930 / 938;
        GameState engine = GS60_Android_Main.game;
        int height = engine.screenHeight;
        int halfHeight = height / 2;
        int size = baseSize;
        int width = engine.screenWidth;
        int hangY = com.explorestack.protobuf.a_2.h(size, width > height ? 104 : 124, 100, halfHeight) + verticalOffset;
        int hangX;
        if(width > height)
        {
            hangX = androidx.compose.ui.input.pointer.a_2.F(size, 104, 100, screenWidth / 2);
        } else
        {
            // The portrait anchor is 17/20 of the width, 918 px on a 1080-wide screen.
            hangX = screenWidth * 17 / 20;
        }
        int bottomY = (int)((long)(hangY << 14) * slide >> 14) >> 14;
        int topY = bottomY - hangY;
        int swingId = screenId;
        int swing;
        // The swing runs from 650 ms to 2150 ms for ids other than 2, or from 325 ms to 1825 ms
        // for id 2.
        if(elapsed > (swingId == 2 ? 0 : 325) + 325)
        {
            int swingEnd;
            if(swingId == 2)
            {
                swingEnd = 0;
            } else
            {
                swingEnd = 325;
            }
            swingEnd += 1825;
            if(elapsed <= swingEnd)
            {
                if(16 < engine.maxFps)
                {
                    engine.maxFps = 16;
                }
                int swingTime = elapsed - ((swingId == 2 ? 0 : 325) + 325);
                int damping = swingTime / 400 + 1;
                // The amplitude of 10 / damping degrees drops every 400 ms: 10, 5, 3, 2, 2 and so
                // on.
                swing = (int)((long)GameState.sineTable((int)((swingTime << 14) / 400 * 8192L >> 14)) * ((10 / damping << 14) / 360) >> 14);
            } else
            {
                swing = 0;
            }
        } else
        {
            swing = 0;
        }
        int flutterId = screenId;
        int flutterEnd = 4000;
        int flutterStart;
        // Flutter begins after 325 + 2325 = 2650 ms on screen 1, or after 4000 ms otherwise, and
        // lasts 3000 ms in both cases.
        if(flutterId == 1)
        {
            if(flutterId == 2)
            {
                flutterStart = 0;
            } else
            {
                flutterStart = 325;
            }
            flutterStart += 2325;
        } else
        {
            flutterStart = 4000;
        }
        int flutter;
        if(elapsed > flutterStart)
        {
            if(flutterId == 1)
            {
                if(flutterId == 2)
                {
                    flutterEnd = 0;
                } else
                {
                    flutterEnd = 325;
                }
                flutterEnd += 2325;
            }
            flutterEnd += 3000;
            if(elapsed <= flutterEnd)
            {
                GameState current = GS60_Android_Main.game;
                if(16 < current.maxFps)
                {
                    current.maxFps = 16;
                }
                flutter = (int)(GameState.sineTable((int)((elapsed - ((flutterId == 2 ? 0 : 325) + 325) << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            } else
            {
                flutter = 0;
            }
        } else
        {
            flutter = 0;
        }
        int fixedX = hangX << 14;
        int fixedTop = topY << 14;
        GS60_Android_Main.game.graphics.applyTransform(16384, 16384, fixedX, fixedTop, swing);
        int fixedBottom = bottomY << 14;
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedBottom, flutter);
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 12);
        GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, bottomY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        if(bottomY > 0)
        {
            GameState current = GS60_Android_Main.game;
            current.graphics.setClip(0, 0, current.screenWidth, bottomY, 0);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            short linkHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            int linkY = topY;
            while(linkY < bottomY)
            {
                GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, linkY << 14, 0);
                GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, linkY + linkHeight, 3);
                linkY += ropeStep;
                GS60_Android_Main.game.graphics.popMatrix();
            }
            GS60_Android_Main.game.graphics.clearClip();
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            short knotHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedTop, 0);
            GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, knotHeight / 2 + topY - knotOffset, 3);
            GS60_Android_Main.game.graphics.popMatrix();
        }
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedBottom, 0);
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 13);
        GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, bottomY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        // Frame 14 gets -flutter, so it moves against frame 12.
        GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedBottom, -flutter);
        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 14);
        GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, bottomY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        // Closes the swing transform opened at the top point.
        GS60_Android_Main.game.graphics.popMatrix();
    }

    /**
     * Draws screen 2: a star that turns from a quarter turn back to rest, a glow that fades in
     * once it settles, a fluttering ribbon, and a rope-hung piece whose swing decays and then
     * settles.
     */
    public final void drawStarScreen(int elapsed)
    {
        int id = screenId;
        // For screen 2, where render calls it, this threshold works out to 325 ms; id 3 would give
        // 0, id 1 975 and other ids 650.
        if(elapsed >= (id == 3 ? 0 : (id == 1 ? (id == 2 ? 0 : 325) + 325 : id == 2 || id == 2 ? 0 : 325) + 325))
        {
            GS60_Android_Main.game.animManager.selectFrame(youWin1Anim, 0);
            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
            GameState engine = GS60_Android_Main.game;
            int width = engine.screenWidth;
            int height = engine.screenHeight;
            int starLeft;
            if(width > height)
            {
                int halfWidth = screenWidth / 2;
                starLeft = androidx.compose.ui.input.pointer.a_2.F(baseSize, 81, 100, halfWidth);
            } else
            {
                int halfWidth = screenWidth / 2;
                starLeft = androidx.compose.ui.input.pointer.a_2.F(baseSize,
                        (height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 58 : 56, 100, halfWidth);
            }
            starX = starLeft;
            starY = bannerY;
            int spin;
            // Until it settles, the star holds 4096, a quarter turn, for 325 ms and then eases
            // back: spin = 4096 * sin(4096 + t * 8192 / 2000). That is 4096 at t = 0, about 2896
            // at t = 500 and 0 at t = 1000.
            if(settleTime == 0)
            {
                if(elapsed <= 325)
                {
                    spin = 4096;
                } else
                {
                    if(16 < engine.maxFps)
                    {
                        engine.maxFps = 16;
                    }
                    int spinTime = elapsed - 325;
                    spin = (int)((long)GameState.sineTable((int)((spinTime << 14) / 2000 * 8192L >> 14) + 4096) * 4096 >> 14);
                    // Settling is recorded on the first frame where spin turns negative or more
                    // than 1000 ms have passed; after that the star stays at 0.
                    if(spin < 0 || spinTime > 1000)
                    {
                        settleTime = elapsed;
                        spin = 0;
                    }
                }
            } else
            {
                spin = 0;
            }
            int halfWidth = screenWidth / 2;
            int size = baseSize;
            int pivotX = com.explorestack.protobuf.a_2.h(size, 29, 100, halfWidth);
            GameState current = GS60_Android_Main.game;
            int currentHeight = current.screenHeight;
            int halfHeight = currentHeight / 2;
            int pivotY = com.explorestack.protobuf.a_2.h(size, current.screenWidth > currentHeight ? 447 : 417, 100, halfHeight);
            // Rotation about the pivot: translate to it, rotate, translate back. The matching pop
            // comes after the ribbon has been drawn.
            current.graphics.pushMatrix();
            GS60_Android_Main.game.graphics.translate(pivotX << 14, pivotY << 14);
            GS60_Android_Main.game.graphics.rotate(spin);
            GS60_Android_Main.game.graphics.translate(-pivotX << 14, -pivotY << 14);
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, starX << 14, starY << 14, 0);
            GS60_Android_Main.game.animManager.selectFrame(youWin1Anim, 2);
            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
            // The field at bit 32 of the second readBounds call and the low field of the fourth
            // are kept to place the glow.
            short boundsY = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 32);
            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
            short boundsHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
            GS60_Android_Main.game.animManager.draw(youWin1Anim, starX, starY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            int settle = settleTime;
            int glowAlpha;
            // Glow alpha rises from 0 to 255 over the 500 ms after settleTime, for example 127 at
            // 250 ms.
            if(settle != 0 && elapsed >= settle)
            {
                int sinceSettle = elapsed - settle;
                if(sinceSettle >= 500)
                {
                    glowAlpha = 255;
                } else
                {
                    glowAlpha = sinceSettle * 255 / 500;
                }
            } else
            {
                glowAlpha = 0;
            }
            if(glowAlpha != 0)
            {
                int shineHalfWidth = screenWidth / 2;
                int shineSize = baseSize;
                GameState shineEngine = GS60_Android_Main.game;
                int shineWidth = shineEngine.screenWidth;
                int shineHeight = shineEngine.screenHeight;
                int shineX = com.explorestack.protobuf.a_2.h(shineSize, 10, 100, shineHalfWidth);
                int shineY = starY + ((int)((long)(androidx.compose.ui.input.pointer.a_2.F(boundsHeight, shineWidth > shineHeight ? 78 : 79, 100, boundsY)
                        << 14) * scale >> 14) >> 14);
                shineEngine.graphics.alpha = glowAlpha;
                shineEngine.animManager.selectFrame(youWin1Anim, 3);
                short frameX = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 48);
                short frameY = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 32);
                GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                GS60_Android_Main.game.graphics.applyTransform(scale, scale, shineX << 14, shineY << 14, 0);
                GS60_Android_Main.game.graphics.applyTransform(16384, 16384, frameX + shineX << 14, frameY + shineY << 14, 16247);
                GS60_Android_Main.game.animManager.draw(youWin1Anim, shineX, shineY, 3);
                GS60_Android_Main.game.graphics.popMatrix();
                GS60_Android_Main.game.graphics.popMatrix();
                GS60_Android_Main.game.graphics.alpha = 255;
            }
            int flutterId = screenId;
            int flutterStart;
            // Screen 2 takes the non-1 branch, so its flutter starts after 4000 ms, has no end
            // time, and is phased from 325 ms.
            if(flutterId == 1)
            {
                if(flutterId == 2)
                {
                    flutterStart = 0;
                } else
                {
                    flutterStart = 325;
                }
                flutterStart += 2325;
            } else
            {
                flutterStart = 4000;
            }
            int flutter;
            if(elapsed > flutterStart)
            {
                GameState flutterEngine = GS60_Android_Main.game;
                if(16 < flutterEngine.maxFps)
                {
                    flutterEngine.maxFps = 16;
                }
                flutter = (int)(GameState.sineTable((int)((elapsed - ((flutterId == 2 ? 0 : 325) + 325) << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            } else
            {
                flutter = 0;
            }
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 13);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            // The ribbon anchor comes from frame 13's scaled low bounds field and the star
            // position. Frames 12 and 14 flutter in opposite directions around it, while 13 stays
            // still.
            long ribbonHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) << 14;
            int ribbonScale = scale;
            int scaledHeight = (int)(ribbonHeight * ribbonScale >> 14) >> 14;
            int ribbonX = androidx.compose.ui.input.pointer.a_2.F(scaledHeight, 48, 100, starX);
            int ribbonY = com.explorestack.protobuf.a_2.h(scaledHeight, 23, 100, starY);
            int fixedX = ribbonX << 14;
            int fixedY = ribbonY << 14;
            GS60_Android_Main.game.graphics.applyTransform(ribbonScale, ribbonScale, fixedX, fixedY, flutter);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 12);
            GS60_Android_Main.game.animManager.draw(youWinAnim, ribbonX, ribbonY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedY, 0);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 13);
            GS60_Android_Main.game.animManager.draw(youWinAnim, ribbonX, ribbonY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, fixedY, -flutter);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 14);
            GS60_Android_Main.game.animManager.draw(youWinAnim, ribbonX, ribbonY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.popMatrix();
        }
        int ropeId = screenId;
        // The rope part's threshold is 0 for screen 2.
        if(elapsed >= (ropeId == 1 ? (ropeId == 2 ? 0 : 325) + 325 : ropeId == 2 || ropeId == 2 ? 0 : 325))
        {
            // Screen 2 draws the hanging piece at 14090 / 16384, about 0.86 of scale.
            int ribbonShrink = ropeId == 2 ? 14090 : 16384;
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            int knotOffset = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) * 58 / 136;
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            int ropeStep = ((int)((long)((short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) << 14) * scale >> 14) >> 14) * 930 / 938;
            GameState engine = GS60_Android_Main.game;
            int height = engine.screenHeight;
            int width = engine.screenWidth;
            // The anchor height is 60 percent of the screen height when the side ratio is at most
            // about 1.4, and 55 percent otherwise.
            int hangY = ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? 60 : 55) * height / 100;
            int screenW = screenWidth;
            int hangX;
            if(width > height)
            {
                hangX = screenW / 4;
            } else
            {
                hangX = screenW / 5;
            }
            int swingId = screenId;
            int shortDuration = 1500;
            // For screen 2 the swing window runs from 0 to 4000 ms, and the settle phase starts
            // 1000 ms later, at 5000 ms.
            int swingEnd = (swingId == 1 ? 325 + (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) : 0)
                    + (swingId == 1 ? 1500 : swingId == 2 ? 4000 : 20000);
            int settleStart = swingEnd + 1000;
            int swing;
            int flutter;
            if(elapsed > (swingId == 1 ? 325 + (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) : 0) && elapsed
                    <= (swingId == 1 ? 325 + (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) : 0)
                    + (swingId == 1 ? 1500 : swingId == 2 ? 4000 : 20000))
            {
                if(16 < engine.maxFps)
                {
                    engine.maxFps = 16;
                }
                int swingTime = elapsed
                        - (swingId == 1 ? 325 + (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) : 0);
                // The amplitude falls linearly from 45 degrees to 0 across the window, and the
                // +4096 phase starts the sine at its peak. So at t = 0 swing is (45 << 14) / 360 =
                // 2048, and halfway through a 4000 ms window the amplitude is 22 degrees. The sine
                // completes half a cycle every 600 ms.
                int amplitude = ((swingId == 1 ? 1500 : swingId == 2 ? 4000 : 20000) - swingTime) * 45
                        / (swingId == 1 ? 1500 : swingId == 2 ? 4000 : 20000);
                swing = (int)((long)GameState.sineTable((int)((swingTime << 14) / 600 * 8192L >> 14) + 4096) * ((amplitude << 14) / 360) >> 14);
                flutter = 0;
            } else
            if(elapsed > settleStart && !finished)
            {
                if(16 < engine.maxFps)
                {
                    engine.maxFps = 16;
                }
                // Settle phase: a faster flutter, half a cycle every 150 ms, and a small swing
                // whose amplitude starts at 5 degrees and drops one degree every 1200 ms. sin(8192
                // - x) is 0 at x = 0, so the settle swing starts from rest.
                int settleTime = elapsed - settleStart;
                int fixedTime = settleTime << 14;
                flutter = (int)(GameState.sineTable((int)(fixedTime / 150 * 8192L >> 14)) * 682L >> 14);
                int amplitude = 5 - settleTime / 1200;
                int phaseStep = fixedTime / 600;
                swing = (int)((long)GameState.sineTable(8192 - (int)(phaseStep * 8192L >> 14)) * ((amplitude << 14) / 360) >> 14);
                // finished is set once elapsed reaches swingEnd + 5000, 9000 ms for screen 2, on a
                // frame where swing is exactly 0; that ends the settle branch.
                swingEnd += 5000;
                if(elapsed >= swingEnd && swing == 0)
                {
                    finished = true;
                }
            } else
            {
                swing = 0;
                flutter = 0;
            }
            int flutterId = screenId;
            // For screen 2 this overrides flutter from 0 to 5000 ms with a 200 ms half-cycle,
            // covering the swing window plus 1000 ms.
            if(elapsed > (flutterId == 1 ? 325 + (flutterId == 1 ? (flutterId == 2 ? 0 : 325) + 325 : flutterId == 2 || flutterId == 2 ? 0 : 325) : 0) && elapsed
                    <= (flutterId == 1 ? 325 + (flutterId == 1 ? (flutterId == 2 ? 0 : 325) + 325 : flutterId == 2 || flutterId == 2 ? 0 : 325) : 0)
                    + (flutterId != 1 ? flutterId == 2 ? 4000 : 20000 : shortDuration) + 1000)
            {
                GameState flutterEngine = GS60_Android_Main.game;
                if(16 < flutterEngine.maxFps)
                {
                    flutterEngine.maxFps = 16;
                }
                flutter = (int)(GameState.sineTable((int)((elapsed
                        - (flutterId == 1 ? (flutterId == 1 ? (flutterId == 2 ? 0 : 325) + 325 : flutterId == 2 || flutterId == 2 ? 0 : 325) + 325 : 0)
                        << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            }
            int fixedX = hangX << 14;
            // The piece pivots by swing about a point on the top edge at hangX; the last pop in
            // the block closes this transform.
            GS60_Android_Main.game.graphics.applyTransform(16384, 16384, fixedX, 0, swing);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 9);
            long ropeScale = scale;
            long shrink = ribbonShrink;
            // 14-bit product of scale and the shrink factor, computed in long arithmetic.
            int shrunkScale = (int)(ropeScale * shrink >> 14);
            int fixedY = hangY << 14;
            GS60_Android_Main.game.graphics.applyTransform(shrunkScale, shrunkScale, fixedX, fixedY, flutter);
            GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, hangY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            if(hangY > 0)
            {
                GameState clipEngine = GS60_Android_Main.game;
                // The clip height is hangY times the sine at swing + 4096, used as the cosine of
                // the swing, so the visible rope shortens as it tilts: at 45 degrees (2048) a 1000
                // px hang clips at about 707 px.
                clipEngine.graphics.setClip(0, 0, clipEngine.screenWidth, (int)((long)fixedY * GameState.sineTable(swing + 4096) >> 14) >> 14, 0);
                GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                short linkHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                // Links run from the top edge down to hangY.
                for(int linkY = 0; linkY < hangY; linkY += ropeStep)
                {
                    GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, linkY << 14, 0);
                    GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, linkY + linkHeight, 3);
                    GS60_Android_Main.game.graphics.popMatrix();
                }
                GS60_Android_Main.game.graphics.clearClip();
                GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                short knotHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                // The knot sits at the top edge, raised by knotOffset.
                GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedX, 0, 0);
                GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, knotHeight / 2 - knotOffset, 3);
                GS60_Android_Main.game.graphics.popMatrix();
            }
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 10);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            int currentScale = scale;
            // Frames 10 and 11 use the shrunk scale; 11 also takes the flutter.
            int knotScale = (int)(currentScale * shrink >> 14);
            GS60_Android_Main.game.graphics.applyTransform(knotScale, knotScale, fixedX, fixedY, 0);
            GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, hangY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 11);
            int tailScale = (int)(scale * shrink >> 14);
            GS60_Android_Main.game.graphics.applyTransform(tailScale, tailScale, fixedX, fixedY, flutter);
            GS60_Android_Main.game.animManager.draw(youWinAnim, hangX, hangY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.popMatrix();
        }
    }

    /**
     * Draws screen 3. Two banners hang side by side, slide in together, swing in mirror image and
     * flutter. A title card then drops in from above with a mirrored copy, followed by a badge and
     * a shine that fades in after 400 ms.
     */
    public final void drawHangingScreen(int elapsed)
    {
        int id = screenId;
        int startAt;
        // For screen 3 the start delay is 325 ms, and the slide takes a further 325 ms.
        if(id == 1)
        {
            startAt = (id == 2 ? 0 : 325) + 325;
        } else
        if(id == 2 || id == 2)
        {
            startAt = 0;
        } else
        {
            startAt = 325;
        }
        if(elapsed >= startAt)
        {
            int slide = elapsed < startAt + 325 ? (elapsed - startAt << 14) / 325 : 16384;
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            int knotOffset = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) * 58 / 136;
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            int ropeStep = ((int)((long)((short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) << 14) * scale >> 14) >> 14) * 930 / 938;
            GameState engine = GS60_Android_Main.game;
            int width = engine.screenWidth;
            int height = engine.screenHeight;
            int hangY;
            if(width > height)
            {
                int halfHeight = height / 2;
                hangY = com.explorestack.protobuf.a_2.h(baseSize, 28, 100, halfHeight);
            } else
            {
                // In portrait the anchor sits above the center by 40 percent of baseSize when the
                // side ratio is at most about 1.4, and by 20 percent otherwise.
                hangY = height / 2 - ((height > width ? (height << 14) / width : (width << 14) / height) <= 22937 ? baseSize * 40 : baseSize * 20) / 100;
            }
            int leftY = (height > width ? androidx.compose.ui.input.pointer.a_2.F(baseSize, 20, 100, hangY) : hangY) + verticalOffset;
            int leftX;
            if(width > height)
            {
                int halfWidth = screenWidth / 2;
                leftX = com.explorestack.protobuf.a_2.h(baseSize, 53, 100, halfWidth);
            } else
            {
                leftX = screenWidth * 33 / 100;
            }
            long slideFactor = slide;
            // slideFactor is shared with the right banner, so both drop together.
            int leftBottom = (int)((leftY << 14) * slideFactor >> 14) >> 14;
            int leftTop = leftBottom - leftY;
            int swingId = screenId;
            int swing;
            // For screen 3 swinging starts at 0 and continues until finished is set.
            if(elapsed > (swingId == 1 ? 325 + (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) : 0) && !finished)
            {
                if(16 < engine.maxFps)
                {
                    engine.maxFps = 16;
                }
                int swingTime = elapsed
                        - (swingId == 1 ? 325 + (swingId == 1 ? (swingId == 2 ? 0 : 325) + 325 : swingId == 2 || swingId == 2 ? 0 : 325) : 0);
                // Damping steps every 800 ms from an 8-degree base: 8, 4, 2, 2, 1, 1, 1, 1, then 0
                // from 6400 ms. The sine completes half a cycle every 400 ms.
                int damping = swingTime / 800 + 1;
                swing = (int)((long)GameState.sineTable((int)((swingTime << 14) / 400 * 8192L >> 14)) * ((8 / damping << 14) / 360) >> 14);
                int endId = screenId;
                // Swinging stops for good once the window end, 20000 ms for screen 3, has passed
                // on a frame where swing is exactly 0.
                if(elapsed >= (endId == 1 ? 325 + (endId == 1 ? (endId == 2 ? 0 : 325) + 325 : endId == 2 || endId == 2 ? 0 : 325) : 0)
                        + (endId == 1 ? 1500 : endId == 2 ? 4000 : 20000) && swing == 0)
                {
                    finished = true;
                }
            } else
            {
                swing = 0;
            }
            int flutterId = screenId;
            int flutter;
            // Screen 3 flutters from 0 to 20000 ms, phased from 0.
            if(elapsed > (flutterId == 1 ? 325 + (flutterId == 1 ? (flutterId == 2 ? 0 : 325) + 325 : flutterId == 2 || flutterId == 2 ? 0 : 325) : 0) && elapsed
                    <= (flutterId == 1 ? 325 + (flutterId == 1 ? (flutterId == 2 ? 0 : 325) + 325 : flutterId == 2 || flutterId == 2 ? 0 : 325) : 0)
                    + (flutterId == 1 ? 3000 : flutterId == 3 ? 20000 : 5000))
            {
                GameState flutterEngine = GS60_Android_Main.game;
                if(16 < flutterEngine.maxFps)
                {
                    flutterEngine.maxFps = 16;
                }
                flutter = (int)(GameState.sineTable((int)((elapsed
                        - (flutterId == 1 ? (flutterId == 1 ? (flutterId == 2 ? 0 : 325) + 325 : flutterId == 2 || flutterId == 2 ? 0 : 325) + 325 : 0)
                        << 14) / 200 * 8192L >> 14)) * 682L >> 14);
            } else
            {
                flutter = 0;
            }
            int fixedLeftX = leftX << 14;
            int fixedLeftTop = leftTop << 14;
            // Left banner: pivot by swing at its top, frame 9 with flutter, then rope and knot,
            // frame 10 still and frame 11 with reversed flutter.
            GS60_Android_Main.game.graphics.applyTransform(16384, 16384, fixedLeftX, fixedLeftTop, swing);
            int fixedLeftBottom = leftBottom << 14;
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedLeftX, fixedLeftBottom, flutter);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 9);
            GS60_Android_Main.game.animManager.draw(youWinAnim, leftX, leftBottom, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            if(leftBottom > 0)
            {
                GameState clipEngine = GS60_Android_Main.game;
                clipEngine.graphics.setClip(0, 0, clipEngine.screenWidth, leftBottom, 0);
                GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                short linkHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                int linkY = leftTop;
                while(linkY < leftBottom)
                {
                    GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedLeftX, linkY << 14, 0);
                    GS60_Android_Main.game.animManager.draw(youWinAnim, leftX, linkY + linkHeight, 3);
                    linkY += ropeStep;
                    GS60_Android_Main.game.graphics.popMatrix();
                }
                GS60_Android_Main.game.graphics.clearClip();
                GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                short knotHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedLeftX, fixedLeftTop, 0);
                GS60_Android_Main.game.animManager.draw(youWinAnim, leftX, knotHeight / 2 + leftTop - knotOffset, 3);
                GS60_Android_Main.game.graphics.popMatrix();
            }
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedLeftX, fixedLeftBottom, 0);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 10);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
            GS60_Android_Main.game.animManager.draw(youWinAnim, leftX, leftBottom, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            // The left banner's frame 11 and the right banner's frame 14 both use the reversed
            // flutter.
            int reverseFlutter = -flutter;
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedLeftX, fixedLeftBottom, reverseFlutter);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 11);
            GS60_Android_Main.game.animManager.draw(youWinAnim, leftX, leftBottom, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.popMatrix();
            GameState rightEngine = GS60_Android_Main.game;
            int rightWidth = rightEngine.screenWidth;
            int rightHeight = rightEngine.screenHeight;
            int rightHang;
            if(rightWidth > rightHeight)
            {
                int halfHeight = rightHeight / 2;
                // The right anchor uses 50 percent of baseSize in landscape, and 57 or 37 percent
                // in portrait depending on the side ratio.
                rightHang = com.explorestack.protobuf.a_2.h(baseSize, 50, 100, halfHeight);
            } else
            {
                int halfHeight = rightHeight / 2;
                rightHang = com.explorestack.protobuf.a_2.h(baseSize,
                        (rightHeight > rightWidth ? (rightHeight << 14) / rightWidth : (rightWidth << 14) / rightHeight) <= 22937 ? 57 : 37, 100, halfHeight);
            }
            int rightY = rightHang + verticalOffset;
            if(rightHeight > rightWidth)
            {
                rightY = androidx.compose.ui.input.pointer.a_2.F(baseSize, 20, 100, rightY);
            }
            int rightX;
            if(rightWidth > rightHeight)
            {
                int halfWidth = screenWidth / 2;
                rightX = androidx.compose.ui.input.pointer.a_2.F(baseSize, 42, 100, halfWidth);
            } else
            {
                rightX = screenWidth * 64 / 100;
            }
            int rightBottom = (int)((rightY << 14) * slideFactor >> 14) >> 14;
            int rightTop = rightBottom - rightY;
            int fixedRightX = rightX << 14;
            int fixedRightTop = rightTop << 14;
            // The right banner swings by -swing, mirroring the left one.
            int reverseSwing = -swing;
            rightEngine.graphics.applyTransform(16384, 16384, fixedRightX, fixedRightTop, reverseSwing);
            int fixedRightBottom = rightBottom << 14;
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedRightX, fixedRightBottom, flutter);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 12);
            GS60_Android_Main.game.animManager.draw(youWinAnim, rightX, rightBottom, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            if(rightBottom > 0)
            {
                GameState clipEngine = GS60_Android_Main.game;
                clipEngine.graphics.setClip(0, 0, clipEngine.screenWidth, rightBottom, 0);
                GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 5);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                short linkHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                int linkY = rightTop;
                while(linkY < rightBottom)
                {
                    GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedRightX, linkY << 14, 0);
                    GS60_Android_Main.game.animManager.draw(youWinAnim, rightX, linkY + linkHeight, 3);
                    linkY += ropeStep;
                    GS60_Android_Main.game.graphics.popMatrix();
                }
                GS60_Android_Main.game.graphics.clearClip();
                GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 8);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                short knotHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedRightX, fixedRightTop, 0);
                GS60_Android_Main.game.animManager.draw(youWinAnim, rightX, knotHeight / 2 + rightTop - knotOffset, 3);
                GS60_Android_Main.game.graphics.popMatrix();
            }
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedRightX, fixedRightBottom, 0);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 13);
            GS60_Android_Main.game.animManager.draw(youWinAnim, rightX, rightBottom, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedRightX, fixedRightBottom, reverseFlutter);
            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 14);
            GS60_Android_Main.game.animManager.draw(youWinAnim, rightX, rightBottom, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.popMatrix();
        }
        GameState display = GS60_Android_Main.game;
        int height = display.screenHeight;
        int width = display.screenWidth;
        int titleScale;
        // On tall portrait screens, where the side ratio is above about 1.4, the title card uses
        // 80 percent of scale.
        if((height > width ? (height << 14) / width : (width << 14) / height) > 22937 && height > width)
        {
            titleScale = (int)((long)scale * (((width > height ? 107 : 80) << 14) / 100) >> 14);
        } else
        {
            titleScale = scale;
        }
        // fadeIn is 14-bit progress over 400 ms and drives the card's drop.
        int fadeIn = elapsed < 400 ? (elapsed << 14) / 400 : 16384;
        display.animManager.selectFrame(youWin1Anim, 2);
        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
        short boundsWidth = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 16);
        short boundsHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
        long titleFactor = titleScale;
        // The card starts above the screen, at minus 983/1880 (about 52 percent) of its scaled
        // height.
        int startY = -((int)((boundsHeight << 14) * titleFactor >> 14) >> 14) * 983 / 1880;
        // cardX is the larger of half the card's scaled width and the screen center minus 2.2 card
        // widths, so the card is not pushed past the left edge.
        int spread = ((int)((boundsWidth << 14) * titleFactor >> 14) >> 14) * 220 / 100;
        int leftEdge = screenWidth / 2 - spread;
        int cardX = (int)((boundsWidth / 2 << 14) * titleFactor >> 14) >> 14;
        if(leftEdge >= cardX)
        {
            cardX = leftEdge;
        }
        GameState cardEngine = GS60_Android_Main.game;
        int cardWidth = cardEngine.screenWidth;
        int cardHeight = cardEngine.screenHeight;
        int restY;
        if(cardWidth > cardHeight)
        {
            int halfHeight = cardHeight / 2;
            restY = com.explorestack.protobuf.a_2.h(baseSize, 180, 100, halfHeight);
        } else
        {
            restY = baseSize * ((cardHeight > cardWidth ? (cardHeight << 14) / cardWidth : (cardWidth << 14) / cardHeight) <= 22937 ? 20 : 50) / 100;
        }
        int targetY = restY + verticalOffset;
        // cardY eases linearly from startY to targetY: with startY -200, targetY 400 and fadeIn
        // 8192, it is 100.
        int cardY = startY + ((int)((long)(targetY - startY << 14) * fadeIn >> 14) >> 14);
        SpriteRenderer graphics = cardEngine.graphics;
        int fixedCardY = cardY << 14;
        graphics.applyTransform(titleScale, titleScale, cardX << 14, fixedCardY, 0);
        GS60_Android_Main.game.animManager.draw(youWin1Anim, cardX, cardY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        int mirrorX = com.explorestack.protobuf.a_2.h(cardX, 109, 106, screenWidth);
        GS60_Android_Main.game.graphics.applyTransform(titleScale, titleScale, mirrorX << 14, fixedCardY, 0);
        GS60_Android_Main.game.animManager.draw(youWin1Anim, mirrorX, cardY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        int halfWidth = screenWidth / 2;
        int size = baseSize;
        int badgeX = com.explorestack.protobuf.a_2.h(size, 7, 100, halfWidth);
        GameState badgeEngine = GS60_Android_Main.game;
        int badgeScreenWidth = badgeEngine.screenWidth;
        int badgeScreenHeight = badgeEngine.screenHeight;
        int maxY = (badgeScreenWidth > badgeScreenHeight ? com.explorestack.protobuf.a_2.h(size, 35, 100, targetY)
                : com.explorestack.protobuf.a_2.h(size, 27, 100, targetY)) - verticalOffset / 2;
        // The badge is kept no lower than maxY.
        if(cardY > maxY)
        {
            cardY = maxY;
        }
        // emitterY comes from the clamped card position; render reads it for the next frame's
        // particles.
        emitterY = androidx.compose.ui.input.pointer.a_2.F(size, badgeScreenWidth > badgeScreenHeight ? 100 : 55, 100, cardY);
        badgeEngine.animManager.selectFrame(youWin1Anim, 3);
        GS60_Android_Main.game.graphics.applyTransform(titleScale, titleScale, badgeX << 14, cardY << 14, 0);
        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
        short badgeY = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 32);
        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
        short badgeHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
        GS60_Android_Main.game.animManager.draw(youWin1Anim, badgeX, cardY, 3);
        GS60_Android_Main.game.graphics.popMatrix();
        int shineAlpha;
        // Shine alpha rises from 0 at 400 ms to 255 at 900 ms.
        if(elapsed >= 400)
        {
            int sinceShine = elapsed - 400;
            if(sinceShine >= 500)
            {
                shineAlpha = 255;
            } else
            {
                shineAlpha = sinceShine * 255 / 500;
            }
        } else
        {
            shineAlpha = 0;
        }
        if(shineAlpha != 0)
        {
            int shineHalfWidth = screenWidth / 2;
            int shineX = com.explorestack.protobuf.a_2.h(baseSize, 12, 100, shineHalfWidth);
            int shineY = cardY - ((int)((androidx.compose.ui.input.pointer.a_2.F(badgeHeight, 13, 100, badgeY) << 14) * titleFactor >> 14) >> 14);
            GameState shineEngine = GS60_Android_Main.game;
            shineEngine.graphics.alpha = shineAlpha;
            shineEngine.animManager.selectFrame(youWin1Anim, 0);
            GS60_Android_Main.game.graphics.applyTransform(scale, scale, shineX << 14, shineY << 14, 91);
            GS60_Android_Main.game.animManager.draw(youWin1Anim, shineX, shineY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.alpha = 255;
        }
    }

    /**
     * Draws the "You Win!" text centered across the screen, popping in over the first 500 ms; a
     * negative elapsed, as when the start was pushed back while paused, draws nothing.
     */
    public final void drawTitle(int elapsed)
    {
        if(elapsed < 0)
        {
            return;
        }
        int titleScale;
        // The scale is sin(angle) / sin(5734), with angle rising to 5734, which is 126 degrees in
        // these units. It peaks at about 1.24 near 90 degrees and ends at 16384 at 500 ms.
        if(elapsed < 500)
        {
            int angle = (int)((elapsed << 14) / 500 * 5734L >> 14);
            long numerator = (long)GameState.sineTable(angle) << 14;
            titleScale = (int)(numerator / GameState.sineTable(5734));
        } else
        {
            titleScale = 16384;
        }
        if(titleScale != 0)
        {
            int size = baseSize;
            GameState engine = GS60_Android_Main.game;
            int width = engine.screenWidth;
            int height = engine.screenHeight;
            // Text height is 50 percent of baseSize in landscape or 45 in portrait, times the
            // pop-in scale: with baseSize 600 in portrait at full scale it is 270.
            int textHeight = (int)((long)(size * (width > height ? 50 : 45) / 100 << 14) * titleScale >> 14) >> 14;
            // The text is centered vertically on 40 percent of the height in portrait or 45
            // percent in landscape.
            int textY = height * (height > width ? 40 : 45) / 100 - textHeight / 2;
            // 16777215 is 0xFFFFFF.
            engine.backgroundPainter.setColor(0, 16777215);
            GS60_Android_Main.game.drawText("You Win!", 0, textY, screenWidth, textHeight, 1);
        }
    }

    /**
     * Screen 5: draws the title and two alternating bursts of 28 star and spark sprites. Each
     * burst waits on a timer and launches from a random point. Its particles move outward until
     * they spread past a radius, then the burst fades and goes idle.
     */
    public final void drawFireworks(int elapsed)
    {
        GameState engine = GS60_Android_Main.game;
        if(16 < engine.maxFps)
        {
            engine.maxFps = 16;
        }
        drawTitle(elapsed);
        // Each texture is created on first use and loaded again whenever its loaded flag is false.
        TiledTexture large = starLargeImage;
        if(large == null || !large.loaded)
        {
            if(large == null)
            {
                starLargeImage = new TiledTexture();
            }
            starLargeImage.load("/pe_img__youwin_star_lg.png");
        }
        TiledTexture small = starSmallImage;
        if(small == null || !small.loaded)
        {
            if(small == null)
            {
                starSmallImage = new TiledTexture();
            }
            starSmallImage.load("/pe_img__youwin_star_sm.png");
        }
        TiledTexture spark = sparkImage;
        if(spark == null || !spark.loaded)
        {
            if(spark == null)
            {
                sparkImage = new TiledTexture();
            }
            sparkImage.load("/pe_img__youwin_spark.png");
        }
        // Bursts run only after the first 500 ms.
        if(elapsed > 500)
        {
            for(int burst = 0; burst < 2; burst++)
            {
                int[] states = burstStates;
                int state = states[burst];
                int[] xs = centerXs;
                int[] ys = centerYs;
                int[][] posY = particleYs;
                int[][] posX = particleXs;
                int[][] angles = particleAngles;
                if(state == 2)
                {
                    // Idle timers count down by the clamped frame time.
                    burstTimers[burst] -= elapsedDelta;
                    int now = (int)SystemClock.uptimeMillis();
                    int[] timers = burstTimers;
                    if(timers[burst] <= 0)
                    {
                        // spawn a new burst; positions, angles and sizes come from a xorshift sequence
                        long seed = ((long)(int)SystemClock.uptimeMillis() << 32)
                                + (int)(System.currentTimeMillis() / 1000L);
                        int halfWidth = screenWidth / 2;
                        long seedA = seed ^ seed >> 12;
                        long seedB = seedA ^ seedA << 25;
                        long random = seedB ^ seedB >> 27;
                        int offset = ((int)(random * 2685821657736338717L) & 0x7fffffff) % halfWidth;
                        // Launch x lies in the middle half of the screen: with width 1080,
                        // halfWidth is 540 and x ranges from 270 to 809. The first launch is
                        // pinned to 540.
                        if(spawnCount == 0)
                        {
                            offset = halfWidth / 2;
                        }
                        // Bursts launch at 40 percent of the height.
                        ys[burst] = GS60_Android_Main.game.screenHeight * 40 / 100;
                        xs[burst] = halfWidth - halfWidth / 2 + offset;
                        for(int particle = 0; particle < 28; particle++)
                        {
                            posX[burst][particle] = xs[burst];
                            posY[burst][particle] = ys[burst];
                            long next;
                            int angle;
                            // Sparks (16 to 27) are spaced every 30 degrees by particle % 8 and
                            // shifted by -4 to +3 degrees. Stars (0 to 15) are spaced every 45
                            // degrees, with the second ring turned 22 degrees, and shifted by -5
                            // to +4.
                            if(particle >= 16)
                            {
                                long shiftA = random ^ random >> 12;
                                long shiftB = shiftA ^ shiftA << 25;
                                next = shiftB ^ shiftB >> 27;
                                int jitter = ((int)(next * 2685821657736338717L) & 0x7fffffff) % 8;
                                angle = particle % 8 * 30 - 4 + jitter;
                            } else
                            {
                                long shiftA = random ^ random >> 12;
                                long shiftB = shiftA ^ shiftA << 25;
                                next = shiftB ^ shiftB >> 27;
                                int jitter = ((int)(next * 2685821657736338717L) & 0x7fffffff) % 10;
                                int baseAngle = particle % 8 * 45;
                                angle = particle / 8 * 22 + baseAngle - 5 + jitter;
                            }
                            // Degrees become the table's units, 8192 per 180 degrees: 45 degrees
                            // gives 2048.
                            angles[burst][particle] = (int)((angle << 14) / 180 * 8192L >> 14);
                            long flipA = next ^ next >> 12;
                            long flipB = flipA ^ flipA << 25;
                            long flipRandom = flipB ^ flipB >> 27;
                            // Each particle draws four values in a chain (angle jitter, flip,
                            // distance and scale), and the scale draw becomes the seed for the
                            // next particle.
                            int flip = ((int)(flipRandom * 2685821657736338717L) & 0x7fffffff) % 2;
                            particleFlips[burst][particle] = flip == 1;
                            long distanceA = flipRandom ^ flipRandom >> 12;
                            long distanceB = distanceA ^ distanceA << 25;
                            long distanceRandom = distanceB ^ distanceB >> 27;
                            // The travel distance is the longer screen side divided by 50 to 99:
                            // 1920 / 75 gives 25 px.
                            int divisor = ((int)(distanceRandom * 2685821657736338717L) & 0x7fffffff) % 50 + 50;
                            GameState current = GS60_Android_Main.game;
                            int longest = current.screenWidth;
                            int height = current.screenHeight;
                            if(longest <= height)
                            {
                                longest = height;
                            }
                            int distance = longest / divisor;
                            particleDistances[burst][particle] = distance;
                            long scaleA = distanceRandom ^ distanceRandom >> 12;
                            long scaleB = scaleA ^ scaleA << 25;
                            random = scaleB ^ scaleB >> 27;
                            // Sprite scale is 100 to 199 percent, stored as 16384 to 32604.
                            int scalePercent = ((int)(random * 2685821657736338717L) & 0x7fffffff) % 100 + 100;
                            particleScales[burst][particle] = (scalePercent << 14) / 100;
                        }
                        long lifeA = random ^ random >> 12;
                        long lifeB = lifeA ^ lifeA << 25;
                        long lifeRandom = lifeB ^ lifeB >> 27;
                        // A burst lives 3000 to 3499 ms after its explosion, and the other burst
                        // is scheduled 1001 to 1999 ms from now.
                        int life = ((int)(lifeRandom * 2685821657736338717L) & 0x7fffffff) % 500;
                        lifeSpans[burst] = life + 3000;
                        long timerA = lifeRandom ^ lifeRandom >> 12;
                        long timerB = timerA ^ timerA << 25;
                        timers[1 - burst] = life + 1500 - ((int)((timerB ^ timerB >> 27) * 2685821657736338717L) & 0x7fffffff) % 500;
                        // Launch: state 0, both clocks set to now, no leftover step.
                        states[burst] = 0;
                        burstStarts[burst] = now;
                        lastUpdateTimes[burst] = now;
                        remainders[burst] = 0;
                        spawnCount++;
                    }
                }
                if(states[burst] != 2)
                {
                    int now = (int)SystemClock.uptimeMillis();
                    int sinceUpdate = now - lastUpdateTimes[burst];
                    lastUpdateTimes[burst] = now;
                    int[] rests = remainders;
                    int total = sinceUpdate + rests[burst];
                    // advance in whole 62 ms steps and keep the rest
                    int step = total / 62 * 62;
                    // Time advances in whole 62 ms steps: 150 ms gives a 124 ms step and carries
                    // 26 ms.
                    rests[burst] = total - step;
                    // spreadOut turns true when any particle passes the radius; offscreen stays
                    // true only if every particle is outside the visible area.
                    boolean spreadOut = false;
                    int rotation = 0;
                    boolean offscreen = true;
                    int[][] speedX = particleSpeedsX;
                    int[] explode = explodeStarts;
                    int[][] speedY = particleSpeedsY;
                    for(int particle = 0; particle < 28; particle++)
                    {
                        // After the explosion, stars 0 to 15 take a vertical speed from
                        // GeneralUtil.interpolate, based on particle 7's angle and the time since
                        // the explosion. rotation is also set here and used by every later draw
                        // this frame.
                        if(states[burst] == 1 && particle < 16)
                        {
                            int[] row = speedY[burst];
                            int speed = GS60_Android_Main.game.screenWidth / 500 << 14;
                            int cosine = GameState.sineTable(angles[burst][7] + 4096);
                            row[particle] = GeneralUtil.interpolate(now, explode[burst], 50, 10000, (int)((long)speed * cosine >> 14) >> 14);
                            rotation = (int)((GeneralUtil.scaledDifference(now, explode[burst], 360, 5000) << 14) / 180 * 8192L >> 14);
                        } else
                        if(particle == 7)
                        {
                            // Before the explosion, particle 7 moves at a fixed speed of width /
                            // 500 along its own angle.
                            speedX[burst][particle] = (int)((long)(GS60_Android_Main.game.screenWidth / 500 << 14) * GameState.sineTable(angles[burst][7] + 4096)
                                    >> 14) >> 14;
                            speedY[burst][particle] = (int)((long)(GS60_Android_Main.game.screenWidth / 500 << 14) * GameState.sineTable(angles[burst][7]) >> 14)
                                    >> 14;
                        } else
                        {
                            // Other particles get a speed along their angle from
                            // GeneralUtil.interpolate applied to their distance and the time since
                            // launch; the +4096 angle gives the x component.
                            int distance = particleDistances[burst][particle];
                            int travel = GeneralUtil.interpolate(now, burstStarts[burst], 400, 10000, distance);
                            int[] row = speedX[burst];
                            long fixedTravel = travel << 14;
                            int cosAngle = angles[burst][particle] + 4096;
                            row[particle] = (int)(GameState.sineTable(cosAngle) * fixedTravel >> 14) >> 14;
                            int[] rowY = speedY[burst];
                            int sinAngle = angles[burst][particle];
                            rowY[particle] = (int)(fixedTravel * GameState.sineTable(sinAngle) >> 14) >> 14;
                        }
                        int[] rowX = posX[burst];
                        int oldX = rowX[particle];
                        rowX[particle] = androidx.compose.ui.input.pointer.a_2.F(step, speedX[burst][particle], 1000, oldX);
                        int[] rowY = posY[burst];
                        int oldY = rowY[particle];
                        int newY = rowY[particle] = androidx.compose.ui.input.pointer.a_2.F(step, speedY[burst][particle], 1000, oldY);
                        if(states[burst] == 0)
                        {
                            rowY[particle] = com.explorestack.protobuf.a_2.h(step, 20, 1000, newY);
                        }
                        GameState current = GS60_Android_Main.game;
                        int width = current.screenWidth;
                        int height = current.screenHeight;
                        if(width > height)
                        {
                            int px = rowX[particle];
                            int dx = px - xs[burst];
                            int py = rowY[particle];
                            int dy = py - ys[burst];
                            int size = baseSize;
                            // The spread test compares squared distances, so no square root is
                            // needed.
                            if(dy * dy + dx * dx >= androidx.media3.common.a_2.E(size, size, 350, 100))
                            {
                                spreadOut = true;
                            }
                            if(py < height && py > 0 && px > 0 && px < width)
                            {
                                offscreen = false;
                            }
                        } else
                        {
                            int px = rowX[particle];
                            int dx = px - xs[burst];
                            int py = rowY[particle];
                            int dy = py - ys[burst];
                            int size = baseSize;
                            if(dy * dy + dx * dx >= androidx.media3.common.a_2.E(size, size, 250, 100))
                            {
                                spreadOut = true;
                            }
                            // In portrait a particle counts as visible only in the top three
                            // quarters of the screen.
                            if(py < height * 3 / 4 && py > 0 && px > 0 && px < width)
                            {
                                offscreen = false;
                            }
                        }
                        SpriteRenderer graphics = current.graphics;
                        int particleScale = particleScales[burst][particle];
                        graphics.applyTransform(particleScale, particleScale, rowX[particle] << 14, rowY[particle] << 14, particleFlips[burst][particle] ? rotation : -rotation);
                        GameState drawer = GS60_Android_Main.game;
                        int drawWidth = drawer.screenWidth;
                        int drawHeight = drawer.screenHeight;
                        // Star size is 20 percent of baseSize in landscape and 15 in portrait;
                        // small stars and sparks use 60 percent of that.
                        int spriteSize = (drawWidth > drawHeight ? baseSize * 20 : baseSize * 15) / 100;
                        if(particle < 8)
                        {
                            int centerX = posX[burst][particle];
                            int half = spriteSize / 2;
                            int left = centerX - half;
                            int top = posY[burst][particle] - half;
                            TiledTexture image = starLargeImage;
                            int imageWidth = image.width;
                            int imageHeight = image.height;
                            int alpha;
                            // After the explosion, star alpha comes from
                            // GeneralUtil.scaledDifference applied to the sprite's top, clamped at
                            // 0; a top above the screen keeps 255.
                            if(states[burst] == 1)
                            {
                                if(top >= 0)
                                {
                                    alpha = GeneralUtil.scaledDifference(drawHeight, top, 255, drawHeight);
                                } else
                                {
                                    alpha = 255;
                                }
                                if(alpha < 0)
                                {
                                    alpha = 0;
                                }
                            } else
                            {
                                alpha = 255;
                            }
                            SpriteRenderer quad = drawer.graphics;
                            quad.alpha = alpha;
                            int fixedLeft = left << 14;
                            int fixedTop = top << 14;
                            int fixedRight = left + spriteSize << 14;
                            int fixedBottom = top + spriteSize << 14;
                            quad.drawQuad(image, fixedLeft, fixedTop, fixedRight, fixedTop, fixedLeft, fixedBottom, fixedRight, fixedBottom, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
                            GS60_Android_Main.game.graphics.alpha = 255;
                        } else
                        if(particle < 16)
                        {
                            int smallSize = spriteSize * 60 / 100;
                            int centerX = posX[burst][particle];
                            int half = smallSize / 2;
                            int left = centerX - half;
                            int top = posY[burst][particle] - half;
                            TiledTexture image = starSmallImage;
                            int imageWidth = image.width;
                            int imageHeight = image.height;
                            int alpha;
                            if(states[burst] == 1)
                            {
                                if(top >= 0)
                                {
                                    alpha = GeneralUtil.scaledDifference(drawHeight, top, 255, drawHeight);
                                } else
                                {
                                    alpha = 255;
                                }
                                if(alpha < 0)
                                {
                                    alpha = 0;
                                }
                            } else
                            {
                                alpha = 255;
                            }
                            SpriteRenderer quad = drawer.graphics;
                            quad.alpha = alpha;
                            int fixedLeft = left << 14;
                            int fixedTop = top << 14;
                            int fixedRight = left + smallSize << 14;
                            int fixedBottom = top + smallSize << 14;
                            quad.drawQuad(image, fixedLeft, fixedTop, fixedRight, fixedTop, fixedLeft, fixedBottom, fixedRight, fixedBottom, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
                            GS60_Android_Main.game.graphics.alpha = 255;
                        } else
                        {
                            int smallSize = spriteSize * 60 / 100;
                            int centerX = posX[burst][particle];
                            int half = smallSize / 2;
                            int left = centerX - half;
                            int top = posY[burst][particle] - half;
                            TiledTexture image = sparkImage;
                            int imageWidth = image.width;
                            int imageHeight = image.height;
                            int alpha;
                            // Sparks fade from 255 toward 0 over the first 300 ms after the
                            // explosion and are invisible afterwards.
                            if(states[burst] == 1)
                            {
                                int sinceExplode = now - explode[burst];
                                alpha = sinceExplode < 300 ? GeneralUtil.scaledDifference(300, sinceExplode, 255, 300) : 0;
                            } else
                            {
                                alpha = 255;
                            }
                            SpriteRenderer quad = drawer.graphics;
                            quad.alpha = alpha;
                            int fixedLeft = left << 14;
                            int fixedTop = top << 14;
                            int fixedRight = left + smallSize << 14;
                            int fixedBottom = top + smallSize << 14;
                            quad.drawQuad(image, fixedLeft, fixedTop, fixedRight, fixedTop, fixedLeft, fixedBottom, fixedRight, fixedBottom, 0, 0, imageWidth << 14, imageHeight << 14, 16777215);
                            GS60_Android_Main.game.graphics.alpha = 255;
                        }
                        GS60_Android_Main.game.graphics.popMatrix();
                    }
                    // Explosion: the time is recorded and the stars' speeds are zeroed so the
                    // state-1 branch takes over their motion.
                    if(states[burst] == 0 && spreadOut)
                    {
                        states[burst] = 1;
                        explode[burst] = now;
                        for(int particle = 0; particle < 16; particle++)
                        {
                            int[] row = speedX[burst];
                            speedY[burst][particle] = 0;
                            row[particle] = 0;
                        }
                    }
                    // A burst goes idle once its life after the explosion runs out, or as soon as
                    // no particle is visible.
                    if((states[burst] == 1 && now - explode[burst] > lifeSpans[burst]) || offscreen)
                    {
                        states[burst] = 2;
                    }
                }
            }
        }
    }

    /**
     * Screen 4: a light frame swung from pivots above the screen, one 5500 ms sweep at a time,
     * cycling through four pivot positions.
     */
    public final void drawSweepingLight(int elapsed)
    {
        // Twice the popup scale.
        int lightScale = (int)(scale * 32768L >> 14);
        int id = screenId;
        int delay;
        // Start delay by id: 750 ms for ids 4, 5 and 6, 1325 for id 1 and 1000 otherwise. Sweeping
        // begins 400 ms after it, at 1150 ms for screen 4.
        if(id != 4 && id != 5 && id != 6)
        {
            if(id == 1)
            {
                delay = 1325;
            } else
            {
                delay = 1000;
            }
        } else
        {
            if(id != 4 && id != 5 && id != 6)
            {
                int base;
                if(id == 3)
                {
                    base = 3000;
                } else
                {
                    if(id == 3)
                    {
                        base = 0;
                    } else
                    {
                        base = (id == 1 ? (id == 2 ? 0 : 325) + 325 : id == 2 || id == 2 ? 0 : 325) + 325;
                    }
                    base += 825;
                }
                delay = base + 300;
            } else
            {
                delay = 600;
            }
            delay += 150;
        }
        if(elapsed > delay + 400)
        {
            int sweepTime = elapsed - 400 - (id != 4 && id != 5 && id != 6 ? id == 1 ? 1325 : 1000
                    : (id != 4 && id != 5 && id != 6
                    ? 300 + (id == 3 ? 3000
                    : (id == 3 ? 0 : 325 + (id == 1 ? (id == 2 ? 0 : 325) + 325 : id == 2 || id == 2 ? 0 : 325)) + 825) : 600)
                    + 150);
            // quadrant steps through four pivots, changing every 5500 ms, and sweep rises from 0
            // to 4096, a quarter turn, within each period. At sweepTime 8250 the quadrant is 1 and
            // sweep is 2048.
            int quadrant = sweepTime / 5500 % 4;
            int sweep = (int)((sweepTime % 5500 << 14) / 5500 * 4096L >> 14);
            int centerX = screenWidth / 2;
            GameState engine = GS60_Android_Main.game;
            int height = engine.screenHeight;
            // The light is centered at a third of the height.
            int centerY = height / 3;
            int width = engine.screenWidth;
            // The squared diagonal is divided by 100 before the root, and the result is multiplied
            // by 163840, which is 10 in 14-bit fixed point, putting the factor back.
            int radius = (int)(GameState.fixedSqrt((height * height + width * width) / 100 << 14) * 163840L >> 14);
            int steepAngle = 63;
            int pivotX;
            int pivotY;
            int rotation;
            int tilt;
            // Quadrants 0 and 1 use the steeper angle, 63 degrees in portrait or 53 in landscape;
            // 2 and 3 use 36 or 28. Even quadrants place the pivot left of center and sweep one
            // way, odd ones place it right and sweep back.
            if(quadrant != 0)
            {
                if(quadrant == 1)
                {
                    GameState current = GS60_Android_Main.game;
                    // 63 degrees converts to 2867 units.
                    tilt = (int)(((current.screenWidth > current.screenHeight ? 53 : steepAngle) << 14) / 180 * 8192L >> 14);
                    long distance = radius;
                    pivotX = ((int)(GameState.sineTable(tilt) * distance >> 14) >> 14) + centerX;
                    int cosine = GameState.sineTable(tilt + 4096);
                    rotation = 4096 - sweep - tilt;
                    pivotY = centerY - ((int)(distance * cosine >> 14) >> 14);
                } else
                {
                    int shallowAngle = 36;
                    if(quadrant == 2)
                    {
                        GameState current = GS60_Android_Main.game;
                        int angle = (int)(((current.screenWidth > current.screenHeight ? 28 : shallowAngle) << 14) / 180 * 8192L >> 14);
                        tilt = -(4096 - angle);
                        long distance = radius;
                        pivotX = centerX - ((int)(GameState.sineTable(angle) * distance >> 14) >> 14);
                        int cosine = GameState.sineTable(angle + 4096);
                        pivotY = centerY - ((int)(distance * cosine >> 14) >> 14);
                        rotation = sweep + angle - 4096;
                    } else
                    {
                        GameState current = GS60_Android_Main.game;
                        tilt = (int)(((current.screenWidth > current.screenHeight ? 28 : shallowAngle) << 14) / 180 * 8192L >> 14);
                        long distance = radius;
                        pivotX = ((int)(GameState.sineTable(tilt) * distance >> 14) >> 14) + centerX;
                        int cosine = GameState.sineTable(tilt + 4096);
                        rotation = 4096 - sweep - tilt;
                        pivotY = centerY - ((int)(distance * cosine >> 14) >> 14);
                    }
                }
            } else
            {
                GameState current = GS60_Android_Main.game;
                int angle = (int)(((current.screenWidth > current.screenHeight ? 53 : steepAngle) << 14) / 180 * 8192L >> 14);
                tilt = -(4096 - angle);
                long distance = radius;
                pivotX = centerX - ((int)(GameState.sineTable(angle) * distance >> 14) >> 14);
                int cosine = GameState.sineTable(angle + 4096);
                pivotY = centerY - ((int)(distance * cosine >> 14) >> 14);
                rotation = sweep + angle - 4096;
            }
            // The light rotates about the pivot, and the inner transform tilts and scales the
            // frame at the center.
            GS60_Android_Main.game.graphics.pushMatrix();
            GS60_Android_Main.game.graphics.translate(pivotX << 14, pivotY << 14);
            GS60_Android_Main.game.graphics.rotate(rotation);
            GS60_Android_Main.game.graphics.translate(-pivotX << 14, -pivotY << 14);
            GS60_Android_Main.game.graphics.applyTransform(lightScale, lightScale, centerX << 14, centerY << 14, tilt);
            GS60_Android_Main.game.animManager.selectFrame(youWin1Anim, 0);
            GS60_Android_Main.game.animManager.draw(youWin1Anim, centerX, centerY, 3);
            GS60_Android_Main.game.graphics.popMatrix();
            GS60_Android_Main.game.graphics.popMatrix();
        }
    }

    /**
     * Steps and draws the two emitters started by render at the given position, once elapsed
     * reaches startAt.
     */
    public final void updateParticles(int elapsed, int startAt, int x, int y)
    {
        if(elapsed >= startAt)
        {
            for(int index = 0; index < 2; index++)
            {
                ParticleEmitter emitter = GS60_Android_Main.game.particles.findParticle(particleIds[index]);
                if(emitter != null)
                {
                    // At elapsed 0 on screen 4 the emitters are run ahead by 15 steps in landscape
                    // or 10 in portrait, and the first emitter gets a further 100 ms.
                    if(screenId == 4 && elapsed <= 0)
                    {
                        // pre-warm the falling stars on the first frame
                        int warmup = 0;
                        GameState engine;
                        while(true)
                        {
                            engine = GS60_Android_Main.game;
                            if(warmup >= (engine.screenWidth > engine.screenHeight ? 15 : 10))
                            {
                                break;
                            }
                            engine.particles.recycle(emitter, elapsedDelta);
                            warmup++;
                        }
                        if(index == 0)
                        {
                            engine.particles.recycle(emitter, 100);
                        }
                    }
                    // Normal per-frame step by the clamped frame time, then the draw.
                    GS60_Android_Main.game.particles.recycle(emitter, elapsedDelta);
                    emitter.draw(x, y);
                }
            }
        }
    }

    /**
     * True from start until close sets currentIndex to -1.
     */
    public final boolean isActive()
    {
        return currentIndex >= 0;
    }

    /**
     * Per-frame entry while active. It dims the screen, loads assets on first use and holds back
     * startDelay frames, then lays out and draws the chosen screen; each render-target switch is
     * restored before it returns.
     */
    public final void render()
    {
        if(isActive())
        {
            // Counted down once per call; drawing begins when it reaches 0.
            int delay = startDelay;
            if(delay > 0)
            {
                startDelay = delay - 1;
            }
            int now = (int)SystemClock.uptimeMillis();
            if(fadeStart == 0)
            {
                fadeStart = now;
            }
            int sinceFade = now - fadeStart;
            int dimAlpha = 192;
            // The dim alpha rises to 192 over 400 ms, for example 96 at 200 ms.
            if(sinceFade < 400)
            {
                dimAlpha = sinceFade * 192 / 400;
                GameState engine = GS60_Android_Main.game;
                if(16 < engine.maxFps)
                {
                    engine.maxFps = 16;
                }
            }
            GameState engine = GS60_Android_Main.game;
            engine.graphics.alpha = dimAlpha;
            engine.drawLayer = 0;
            // The dim is filled on target 0, and the previous target is restored before anything
            // else is drawn.
            int previousTarget = engine.setRenderTarget(0, false);
            GameState dimmer = GS60_Android_Main.game;
            dimmer.fillRect(0, 0, dimmer.screenWidth, dimmer.screenHeight);
            GS60_Android_Main.game.setRenderTarget(previousTarget, true);
            GameState current = GS60_Android_Main.game;
            current.graphics.alpha = 255;
            // Cleared every frame; drawTemplated or the type-1 path sets fadeEffect again.
            current.redrawFlags = 0;
            current.fadeEffect = 0;
            if(screenTypes[currentIndex] == 1)
            {
                // Type-1 assets load once: the shared /youwin.anm bank into slot 4, plus a variant
                // bank chosen by screenId.
                if(!animLoaded)
                {
                    current.animManager.loadBank(4, "/youwin.anm");
                    RenderSlot main = youWinAnim = GS60_Android_Main.game.animManager.find("youwin");
                    GS60_Android_Main.game.animManager.setAnimationByName(main, "youwin");
                    int id = screenId;
                    if(id == 1)
                    {
                        GS60_Android_Main.game.animManager.loadBank(4, "/youwin1.anm");
                        RenderSlot variant = youWin1Anim = GS60_Android_Main.game.animManager.find("youwin1");
                        GS60_Android_Main.game.animManager.setAnimationByName(variant, "youwin1");
                    } else
                    if(id == 2)
                    {
                        GS60_Android_Main.game.animManager.loadBank(4, "/youwin2.anm");
                        RenderSlot variant = youWin1Anim = GS60_Android_Main.game.animManager.find("youwin2");
                        GS60_Android_Main.game.animManager.setAnimationByName(variant, "youwin2");
                    } else
                    if(id == 3)
                    {
                        GS60_Android_Main.game.animManager.loadBank(4, "/youwin3.anm");
                        RenderSlot variant = youWin1Anim = GS60_Android_Main.game.animManager.find("youwin3");
                        GS60_Android_Main.game.animManager.setAnimationByName(variant, "youwin3");
                    } else
                    {
                        GS60_Android_Main.game.animManager.loadBank(4, "/youwin4.anm");
                        RenderSlot variant = youWin1Anim = GS60_Android_Main.game.animManager.find("youwin4");
                        GS60_Android_Main.game.animManager.setAnimationByName(variant, "youwin4");
                    }
                    int effectId = screenId;
                    // Screen 6 resets its four glow slots and its first spawn time. Every other
                    // type-1 screen starts two emitters: falling stars for screen 4, the
                    // all-directions pair otherwise.
                    if(effectId == 6)
                    {
                        nextGlowTime = (int)SystemClock.uptimeMillis();
                        glowIndex = 0;
                        for(int slot = 0; slot < 4; slot++)
                        {
                            glowTimes[slot] = 0;
                        }
                    } else
                    {
                        int[] ids = particleIds;
                        if(effectId == 4)
                        {
                            ids[0] = GS60_Android_Main.game.particles.startEmitter(2147483392,
                                    "/pe_type__you_win_popup__particle_falling_star_big.json");
                            ids[1] = GS60_Android_Main.game.particles.startEmitter(2147483392,
                                    "/pe_type__you_win_popup__particle_falling_star_small.json");
                        } else
                        {
                            ids[0] = GS60_Android_Main.game.particles.startEmitter(2147483392,
                                    "/pe_type__you_win_popup__particle_filled_dot_all_directions.json");
                            ids[1] = GS60_Android_Main.game.particles.startEmitter(2147483392,
                                    "/pe_type__you_win_popup__particle_star_all_directions.json");
                        }
                        // The direction is (0, 1, 0) for screen 4 and (0, -1, 0) for the others.
                        GS60_Android_Main.game.particles.findParticle(ids[0]).setDirection(0, screenId == 4 ? 1 : -1, 0);
                        GS60_Android_Main.game.particles.findParticle(ids[1]).setDirection(0, screenId == 4 ? 1 : -1, 0);
                    }
                    animLoaded = true;
                }
            } else
            if(!templateLoaded)
            {
                // Keyframed screens load /you_win__templatized_<screenId>.anm into bank 15, bind
                // each object by anim_obj_name and apply its color overrides.
                String path = new StringBuffer(1024).append("/you_win__templatized_").append(screenId).append(".anm")
                        .toString();
                GS60_Android_Main.game.animManager.loadBank(15, path);
                for(int index = 0; index < animatedCount; index++)
                {
                    RenderSlot slot = GS60_Android_Main.game.animManager.find((String)((JSONObject)((JSONArray)animatedObjects).opt(index))
                            .opt("anim_obj_name"));
                    RenderSlot[] slots = animations;
                    slots[index] = slot;
                    for(int color = 0; color < colorCounts[index]; color++)
                    {
                        RenderSlot target = slots[index];
                        int key = colorKeys[index][color];
                        int value = colorValues[index][color];
                        SpriteAnimator.setColor(target, key, value);
                    }
                }
                templateLoaded = true;
            }
            // Assets load during the held-back frames, but nothing else is drawn until startDelay
            // reaches 0.
            if(startDelay > 0)
            {
                GameState waiting = GS60_Android_Main.game;
                if(16 < waiting.maxFps)
                {
                    waiting.maxFps = 16;
                }
                return;
            }
            // This second target switch is restored at the end of the method.
            int savedTarget = GS60_Android_Main.game.setRenderTarget(0, false);
            GameState display = GS60_Android_Main.game;
            // The width is cached each frame so the drawing methods follow rotation.
            screenWidth = display.screenWidth;
            if(screenTypes[currentIndex] == 1)
            {
                GameState layoutEngine = GS60_Android_Main.game;
                int width = layoutEngine.screenWidth;
                int height = layoutEngine.screenHeight;
                // aspect is the long side over the short side in 14-bit fixed point, and narrow
                // means at most 22937, about 1.4. On 1920x1080 it is 29127, so the screen is not
                // narrow.
                int aspect = width > height ? (width << 14) / height : (height << 14) / width;
                int layoutHeight = layoutEngine.layout.height;
                boolean narrow;
                if(aspect <= 22937)
                {
                    narrow = true;
                } else
                {
                    narrow = false;
                }
                layoutEngine.animManager.selectFrame(youWinAnim, 4);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                short frameWidth = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWinAnim) >> 16);
                short frameHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                GameState sizeEngine = GS60_Android_Main.game;
                int sizeWidth = sizeEngine.screenWidth;
                int sizeHeight = sizeEngine.screenHeight;
                // In landscape, baseSize is 30 percent of the height and scale fits frame 4's low
                // bounds field to it: height 1080 gives 324, and a field of 400 gives scale 13271.
                if(sizeWidth > sizeHeight)
                {
                    scale = ((baseSize = sizeHeight * 30 / 100) << 14) / frameHeight;
                } else
                {
                    // In portrait, a narrow screen works from 70 percent of the width, and scale
                    // fits 72 percent of that width to the field at bit 16.
                    if(narrow)
                    {
                        width = width * 7 / 10;
                    }
                    scale = (width * 72 / 100 << 14) / frameWidth;
                    baseSize = GeneralUtil.fitScale(width, narrow ? 90 : 95, 100, frameHeight, frameWidth);
                    int wideScale = (width * 95 / 100 << 14) / frameWidth;
                }
                int frameNow = (int)SystemClock.uptimeMillis();
                // The clock starts on the first drawn frame. If the game is paused, the start is
                // pushed 500 ms ahead, so elapsed begins at -500 and the timed parts wait.
                if(startTime == 0)
                {
                    startTime = frameNow;
                    sequenceStart = frameNow;
                    if(GS60_Android_Main.game.paused)
                    {
                        startTime += 500;
                    }
                    finished = false;
                }
                int elapsed = frameNow - startTime;
                int sequenceElapsed = frameNow - sequenceStart;
                // A negative frame time is treated as 100 ms, and longer frames are clamped to
                // 100.
                int frameTime = frameNow - lastFrameTime;
                if(frameTime < 0)
                {
                    frameTime = 100;
                }
                elapsedDelta = frameTime > 100 ? 100 : frameTime;
                lastFrameTime = frameNow;
                int id = screenId;
                int introEnd;
                // Intro length is 750 ms for screens 4 to 6, 1325 ms for screen 1 and 1000 ms
                // otherwise. The fade value 53001 is used during it and 53002 afterwards.
                if(id != 4 && id != 5 && id != 6)
                {
                    if(id == 1)
                    {
                        introEnd = 1325;
                    } else
                    {
                        introEnd = 1000;
                    }
                } else
                {
                    if(id != 4 && id != 5 && id != 6)
                    {
                        int base;
                        if(id == 3)
                        {
                            base = 3000;
                        } else
                        {
                            if(id == 3)
                            {
                                base = 0;
                            } else
                            {
                                base = (id == 1 ? (id == 2 ? 0 : 325) + 325 : id == 2 ? 0 : id == 2 ? 0 : 325) + 325;
                            }
                            base += 825;
                        }
                        introEnd = 300 + base;
                    } else
                    {
                        introEnd = 600;
                    }
                    introEnd += 150;
                }
                if(elapsed < introEnd)
                {
                    GameState fadeEngine = GS60_Android_Main.game;
                    if(16 < fadeEngine.maxFps)
                    {
                        fadeEngine.maxFps = 16;
                    }
                    int screenW = screenWidth;
                    int screenH = fadeEngine.screenHeight;
                    fadeEngine.drawImage(0, 0, screenW, screenH, 0, 0, screenW, screenH, 53001, 50, 0);
                    GS60_Android_Main.game.graphics.popMatrix();
                    GS60_Android_Main.game.fadeEffect = 53001;
                } else
                {
                    GameState fadeEngine = GS60_Android_Main.game;
                    int screenW = screenWidth;
                    int screenH = fadeEngine.screenHeight;
                    fadeEngine.drawImage(0, 0, screenW, screenH, 0, 0, screenW, screenH, 53002, 50, 0);
                    GS60_Android_Main.game.graphics.popMatrix();
                    GS60_Android_Main.game.fadeEffect = 53002;
                }
                // verticalOffset is recomputed from 0 every frame.
                verticalOffset = 0;
                int screenKind = screenId;
                if(screenKind == 1)
                {
                    GameState bannerEngine = GS60_Android_Main.game;
                    int bannerHeight = bannerEngine.screenHeight;
                    int bannerWidth = bannerEngine.screenWidth;
                    if(bannerHeight > bannerWidth)
                    {
                        // Screen 1 in portrait shifts its parts down by half of baseSize.
                        verticalOffset = baseSize * 50 / 100;
                    }
                    int halfHeight = bannerHeight / 2;
                    int centerY = com.explorestack.protobuf.a_2.h(baseSize, bannerWidth > bannerHeight ? 75 : 95, 100, halfHeight) + verticalOffset;
                    bannerEngine.animManager.selectFrame(youWin1Anim, 0);
                    GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                    short signFrameY = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 32);
                    GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                    GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                    // bannerY raises centerY by 240/373 of the field at bit 32 of frame 0's
                    // bounds, scaled.
                    bannerY = centerY - ((int)((long)(signFrameY * 240 / 373 << 14) * scale >> 14) >> 14);
                    emitterY = centerY;
                    int particleId = screenId;
                    int particleStart;
                    // Particles for screen 1 start at 650 + 325 + 825 = 1800 ms on the sequence
                    // clock.
                    if(particleId == 3)
                    {
                        particleStart = 0;
                    } else
                    {
                        particleStart = (particleId == 1 ? (particleId == 2 ? 0 : 325) + 325 : particleId == 2 || particleId == 2 ? 0 : 325) + 325;
                    }
                    particleStart += 825;
                    updateParticles(sequenceElapsed, particleStart, screenWidth / 2, centerY);
                    int dropId = screenId;
                    int dropStart;
                    if(dropId == 3)
                    {
                        dropStart = 0;
                    } else
                    {
                        dropStart = (dropId == 1 ? (dropId == 2 ? 0 : 325) + 325 : dropId == 2 || dropId == 2 ? 0 : 325) + 325;
                    }
                    // The sign drops between 975 ms and 1300 ms.
                    if(elapsed >= dropStart)
                    {
                        int drop = elapsed < dropStart + 325 ? (elapsed - dropStart << 14) / 325 : 16384;
                        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 7);
                        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                        int knotOffset = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) * 58 / 136;
                        GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 6);
                        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                        GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                        // Link spacing here is the full scaled field, without the 930/938 factor
                        // the banners use.
                        int ropeStep = (int)((long)((short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim) << 14) * scale >> 14) >> 14;
                        GameState ropeEngine = GS60_Android_Main.game;
                        int ropeHeight = ropeEngine.screenHeight;
                        int ropeHalfHeight = ropeHeight / 2;
                        int hang = com.explorestack.protobuf.a_2.h(baseSize, ropeEngine.screenWidth > ropeHeight ? 75 : 95, 100, ropeHalfHeight);
                        int hangY = verticalOffset + hang;
                        ropeEngine.animManager.selectFrame(youWin1Anim, 1);
                        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                        short signWidth = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 16);
                        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                        int scaledWidth = (int)((long)(signWidth << 14) * scale >> 14) >> 14;
                        int halfScreen = screenWidth / 2;
                        int leftRopeX = com.explorestack.protobuf.a_2.h(scaledWidth, 185, 797, halfScreen);
                        int rightRopeX = androidx.compose.ui.input.pointer.a_2.F(scaledWidth, 268, 797, halfScreen);
                        // bottom and top slide down together, as in the banners, and signY follows
                        // them, reaching bannerY once bottom equals hangY.
                        int bottom = (int)((long)(hangY << 14) * drop >> 14) >> 14;
                        int top = bottom - hangY;
                        GS60_Android_Main.game.animManager.selectFrame(youWin1Anim, 0);
                        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                        GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                        int signY = bannerY - (hangY - bottom);
                        int fixedCenterX = screenWidth / 2 << 14;
                        int fixedSignY = signY << 14;
                        GS60_Android_Main.game.graphics.applyTransform(scale, scale, fixedCenterX, fixedSignY, 0);
                        GS60_Android_Main.game.animManager.draw(youWin1Anim, screenWidth / 2, signY, 3);
                        GS60_Android_Main.game.graphics.popMatrix();
                        // Links and knots are drawn in pairs, one per rope, once bottom is on
                        // screen.
                        if(bottom > 0)
                        {
                            GameState clipEngine = GS60_Android_Main.game;
                            clipEngine.graphics.setClip(0, 0, clipEngine.screenWidth, bottom, 0);
                            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 6);
                            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            short linkHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            for(int linkY = top; linkY < bottom; linkY += ropeStep)
                            {
                                int fixedLinkY = linkY << 14;
                                GS60_Android_Main.game.graphics.applyTransform(scale, scale, leftRopeX << 14, fixedLinkY, 0);
                                SpriteAnimator anims = GS60_Android_Main.game.animManager;
                                RenderSlot rope = youWinAnim;
                                int drawY = linkY + linkHeight;
                                anims.draw(rope, leftRopeX, drawY, 3);
                                GS60_Android_Main.game.graphics.popMatrix();
                                GS60_Android_Main.game.graphics.applyTransform(scale, scale, rightRopeX << 14, fixedLinkY, 0);
                                GS60_Android_Main.game.animManager.draw(youWinAnim, rightRopeX, drawY, 3);
                                GS60_Android_Main.game.graphics.popMatrix();
                            }
                            GS60_Android_Main.game.graphics.clearClip();
                            GS60_Android_Main.game.animManager.selectFrame(youWinAnim, 7);
                            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            short knotHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWinAnim);
                            int fixedTop = top << 14;
                            GS60_Android_Main.game.graphics.applyTransform(scale, scale, leftRopeX << 14, fixedTop, 0);
                            SpriteAnimator anims = GS60_Android_Main.game.animManager;
                            RenderSlot rope = youWinAnim;
                            int knotY = knotHeight / 2 + top - knotOffset;
                            anims.draw(rope, leftRopeX, knotY, 3);
                            GS60_Android_Main.game.graphics.popMatrix();
                            GS60_Android_Main.game.graphics.applyTransform(scale, scale, rightRopeX << 14, fixedTop, 0);
                            GS60_Android_Main.game.animManager.draw(youWinAnim, rightRopeX, knotY, 3);
                            GS60_Android_Main.game.graphics.popMatrix();
                        }
                        // Frame 1 of the variant is drawn after the ropes, so it lies over them.
                        GS60_Android_Main.game.graphics.applyTransform(scale, scale, screenWidth / 2 << 14, fixedSignY, 0);
                        GS60_Android_Main.game.animManager.selectFrame(youWin1Anim, 1);
                        GS60_Android_Main.game.animManager.draw(youWin1Anim, screenWidth / 2, signY, 3);
                        GS60_Android_Main.game.graphics.popMatrix();
                        int glowId = screenId;
                        int glowEnd;
                        if(glowId == 3)
                        {
                            glowEnd = 0;
                        } else
                        {
                            glowEnd = (glowId == 1 ? (glowId == 2 ? 0 : 325) + 325 : glowId == 2 || glowId == 2 ? 0 : 325) + 325;
                        }
                        glowEnd += 825;
                        int glowAlpha;
                        // Glow on screen 1: invisible until 1300 ms, then 255 * (elapsed - 1300) /
                        // 500, reaching 255 at 1800 ms and staying there.
                        if(elapsed > glowEnd)
                        {
                            glowAlpha = 255;
                        } else
                        if(elapsed > (glowId == 3 ? 0
                                : (glowId == 1 ? (glowId == 2 ? 0 : 325) + 325 : glowId == 2 || glowId == 2 ? 0 : 325) + 325) + 325)
                        {
                            int fadeEnd;
                            if(glowId == 3)
                            {
                                fadeEnd = 0;
                            } else
                            {
                                fadeEnd = (glowId == 1 ? (glowId == 2 ? 0 : 325) + 325 : glowId == 2 || glowId == 2 ? 0 : 325) + 325;
                            }
                            fadeEnd += 825;
                            if(elapsed <= fadeEnd)
                            {
                                glowAlpha = (elapsed - ((glowId == 3 ? 0
                                        : (glowId == 1 ? (glowId == 2 ? 0 : 325) + 325 : glowId == 2 || glowId == 2 ? 0 : 325) + 325)
                                        + 325)) * 255 / 500;
                            } else
                            {
                                glowAlpha = 0;
                            }
                        } else
                        {
                            glowAlpha = 0;
                        }
                        if(glowAlpha != 0)
                        {
                            GS60_Android_Main.game.animManager.selectFrame(youWin1Anim, 2);
                            GS60_Android_Main.game.graphics.applyTransform(scale, scale, screenWidth / 2 << 14, fixedSignY, 0);
                            GameState glowEngine = GS60_Android_Main.game;
                            glowEngine.graphics.alpha = glowAlpha;
                            glowEngine.animManager.draw(youWin1Anim, screenWidth / 2, signY, 3);
                            SpriteRenderer graphics = GS60_Android_Main.game.graphics;
                            graphics.alpha = 255;
                            graphics.popMatrix();
                        }
                    }
                    // The right banner is drawn first, so the left one is drawn over it.
                    drawRightBanner(elapsed);
                    drawLeftBanner(elapsed);
                } else
                if(screenKind == 2)
                {
                    GameState starEngine = GS60_Android_Main.game;
                    if(starEngine.screenHeight > starEngine.screenWidth)
                    {
                        // Screen 2 in portrait shifts down by 30 percent of baseSize; the board's
                        // scaled height then sets bannerY and the emitter position.
                        verticalOffset = baseSize * 30 / 100;
                    }
                    starEngine.animManager.selectFrame(youWin1Anim, 2);
                    GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                    short boundsY = (short)(int)(GS60_Android_Main.game.animManager.readBounds(youWin1Anim) >> 32);
                    GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                    int boardHeight = (int)((long)((short)(int)GS60_Android_Main.game.animManager.readBounds(youWin1Anim) + boundsY << 14) * scale >> 14) >> 14;
                    int top = com.explorestack.protobuf.a_2.h(baseSize, 15, 100, boardHeight);
                    bannerY = top;
                    int centerY = emitterY = androidx.compose.ui.input.pointer.a_2.F(baseSize, 35, 100, top);
                    int particleId = screenId;
                    int particleStart;
                    if(particleId == 3)
                    {
                        particleStart = 0;
                    } else
                    {
                        particleStart = 325 + (particleId == 1 ? (particleId == 2 ? 0 : 325) + 325 : particleId == 2 || particleId == 2 ? 0 : 325);
                    }
                    particleStart += 825;
                    // Particles start at 325 + 825 = 1150 ms for screen 2.
                    updateParticles(sequenceElapsed, particleStart, screenWidth / 2, centerY);
                    drawStarScreen(elapsed);
                } else
                {
                    int portraitPercent = 27;
                    if(screenKind == 3)
                    {
                        GameState hangEngine = GS60_Android_Main.game;
                        int hangHeight = hangEngine.screenHeight;
                        int hangWidth = hangEngine.screenWidth;
                        // Screen 3 shifts by 66 percent (landscape) or 27 percent (portrait) of
                        // baseSize when the side ratio is at most about 1.4; otherwise by 12 or 18
                        // percent of the variant's scaled field.
                        if((hangHeight > hangWidth ? (hangHeight << 14) / hangWidth : (hangWidth << 14) / hangHeight) <= 22937)
                        {
                            verticalOffset = baseSize * (hangWidth > hangHeight ? 66 : portraitPercent) / 100;
                        } else
                        {
                            hangEngine.animManager.selectFrame(youWin1Anim, 2);
                            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                            GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                            short boundsHeight = (short)(int)GS60_Android_Main.game.animManager.readBounds(youWin1Anim);
                            GameState offsetEngine = GS60_Android_Main.game;
                            if(offsetEngine.screenWidth > offsetEngine.screenHeight)
                            {
                                verticalOffset = ((int)((long)(boundsHeight << 14) * scale >> 14) >> 14) * 12 / 100;
                            } else
                            {
                                verticalOffset = ((int)((long)(boundsHeight << 14) * scale >> 14) >> 14) * 18 / 100;
                            }
                        }
                        int particleId = screenId;
                        int particleStart;
                        if(particleId == 3)
                        {
                            particleStart = 0;
                        } else
                        {
                            particleStart = 325 + (particleId == 1 ? (particleId == 2 ? 0 : 325) + 325 : particleId == 2 || particleId == 2 ? 0 : 325);
                        }
                        particleStart += 825;
                        // Screen 3's particles start at 825 ms and use the emitterY that
                        // drawHangingScreen wrote on the previous frame.
                        updateParticles(sequenceElapsed, particleStart, screenWidth / 2, emitterY);
                        drawHangingScreen(elapsed);
                    } else
                    if(screenKind == 4)
                    {
                        // Screen 4's emitters sit a full screen width above the top edge from time
                        // 0.
                        updateParticles(sequenceElapsed, 0, screenWidth / 2, -GS60_Android_Main.game.screenWidth);
                        drawSweepingLight(sequenceElapsed);
                        drawTitle(elapsed);
                    } else
                    if(screenKind == 5)
                    {
                        drawFireworks(elapsed);
                    } else
                    if(screenKind == 6)
                    {
                        drawTitle(elapsed);
                        // Screen 6 glows start 500 ms into the sequence.
                        if(sequenceElapsed >= 500)
                        {
                            TiledTexture black = glowBlackImage;
                            if(black == null || !black.loaded)
                            {
                                if(black == null)
                                {
                                    glowBlackImage = new TiledTexture();
                                }
                                glowBlackImage.load("/center_glow_blacks.png");
                            }
                            TiledTexture red = glowRedImage;
                            if(red == null || !red.loaded)
                            {
                                if(red == null)
                                {
                                    glowRedImage = new TiledTexture();
                                }
                                glowRedImage.load("/center_glow_reds.png");
                            }
                            int glowNow = (int)SystemClock.uptimeMillis();
                            int untilNext = glowNow - nextGlowTime;
                            int[] ys = glowYs;
                            int[] xs = glowXs;
                            int[] times = glowTimes;
                            // Once the spawn time has passed, the next of the four slots is reused
                            // for a new glow at a random spot, and the following spawn is
                            // scheduled.
                            if(untilNext >= 0)
                            {
                                glowIndex = (glowIndex + 1) % 4;
                                // xorshift step picks the glow position and the next spawn time
                                long seed = ((long)(int)SystemClock.uptimeMillis() << 32)
                                        + (int)(System.currentTimeMillis() / 1000L);
                                int halfWidth = screenWidth / 2;
                                long seedA = seed ^ seed >> 12;
                                long seedB = seedA ^ seedA << 25;
                                long randomX = seedB ^ seedB >> 27;
                                // x lies in the middle half of the width, and y within a band half
                                // of baseSize tall, centered on 26 percent of the height.
                                int offsetX = ((int)(randomX * 2685821657736338717L) & 0x7fffffff) % halfWidth;
                                int glowX = halfWidth - halfWidth / 2 + offsetX;
                                int halfSize = baseSize / 2;
                                long mixA = randomX ^ randomX >> 12;
                                long mixB = mixA ^ mixA << 25;
                                long randomY = mixB ^ mixB >> 27;
                                int offsetY = ((int)(randomY * 2685821657736338717L) & 0x7fffffff) % halfSize;
                                int glowY = GS60_Android_Main.game.screenHeight * 26 / 100 - halfSize / 2 + offsetY;
                                long nextA = randomY ^ randomY >> 12;
                                long nextB = nextA ^ nextA << 25;
                                // The next glow comes in 200 to 1199 ms.
                                nextGlowTime = ((int)((nextB >> 27 ^ nextB) * 2685821657736338717L) & 0x7fffffff) % 1000 + 200 + glowNow;
                                StringBuffer buffer = new StringBuffer(1024);
                                buffer.setLength(0);
                                String suitPath = buffer.append("/pe_type__you_win_6_suit_").append(glowIndex + 1)
                                        .append(".json").toString();
                                // Each spawn starts suit emitter 1 to 4, following glowIndex, plus
                                // a flash, both in group 9 at the glow position; an id of 0 means
                                // the emitter did not start.
                                int suitId = GS60_Android_Main.game.particles.startEmitter(9, suitPath);
                                if(suitId != 0)
                                {
                                    ParticleEmitter emitter = GS60_Android_Main.game.particles.findParticle(suitId);
                                    emitter.setOffset(glowX, glowY);
                                    emitter.resetSpawnTimer();
                                }
                                int flashId = GS60_Android_Main.game.particles.startEmitter(9, "/pe_type__you_win_6_flash.json");
                                if(flashId != 0)
                                {
                                    ParticleEmitter emitter = GS60_Android_Main.game.particles.findParticle(flashId);
                                    emitter.setOffset(glowX, glowY);
                                    emitter.resetSpawnTimer();
                                }
                                int slot = glowIndex;
                                times[slot] = glowNow;
                                xs[slot] = glowX;
                                ys[slot] = glowY;
                            }
                            for(int slot = 0; slot < 4; slot++)
                            {
                                int started = times[slot];
                                int age = glowNow - started;
                                if(started != 0 && age < 750)
                                {
                                    TiledTexture image;
                                    // Slots 0 and 3 use the black texture, 1 and 2 the red one.
                                    if(slot != 0 && slot != 3)
                                    {
                                        image = glowRedImage;
                                    } else
                                    {
                                        image = glowBlackImage;
                                    }
                                    int glowX = xs[slot];
                                    int glowY = ys[slot];
                                    // Each glow lives 750 ms. Its scale follows half a sine cycle,
                                    // peaking at 1.0 at 375 ms.
                                    int angle = (int)((age << 14) / 750 * 8192L >> 14);
                                    int pulse = GameState.sineTable(angle);
                                    GS60_Android_Main.game.graphics.applyTransform(pulse, pulse, glowX << 14, glowY << 14, 0);
                                    int imageWidth = image.width;
                                    int imageHeight = image.height;
                                    // The glow is drawn twice baseSize tall, with the texture's
                                    // aspect kept.
                                    int drawHeight = baseSize * 2;
                                    int drawWidth = imageWidth * drawHeight / imageHeight;
                                    int left = glowX - drawWidth / 2;
                                    int top = glowY - drawHeight / 2;
                                    int alpha;
                                    // Alpha rises to 128 over 125 ms, then falls to 0 at 750 ms;
                                    // it is 65 at 437 ms.
                                    if(age <= 125)
                                    {
                                        alpha = age * 128 / 125;
                                    } else
                                    {
                                        age -= 125;
                                        alpha = 128 - age * 128 / 625;
                                    }
                                    SpriteRenderer quad = GS60_Android_Main.game.graphics;
                                    quad.alpha = alpha;
                                    int fixedLeft = left << 14;
                                    int fixedTop = top << 14;
                                    int fixedRight = left + drawWidth << 14;
                                    int fixedBottom = top + drawHeight << 14;
                                    quad.drawQuad(image, fixedLeft, fixedTop, fixedRight, fixedTop, fixedLeft, fixedBottom, fixedRight, fixedBottom, 0, 0, imageWidth << 14, imageHeight << 14,
                                            16777215);
                                    SpriteRenderer graphics = GS60_Android_Main.game.graphics;
                                    graphics.alpha = 255;
                                    graphics.popMatrix();
                                }
                            }
                            // Group 9 emitters are stepped and updated here rather than by
                            // updateParticles.
                            GS60_Android_Main.game.particles.recycleInRange(9, 9, elapsedDelta);
                            GS60_Android_Main.game.particles.updateInRange(9, 9, 0, 0);
                        }
                    }
                }
                // Same 3 s hint rule as in drawTemplated.
                if(elapsed >= 3000)
                {
                    GameHud rules = GS60_Android_Main.game.rules;
                    if(rules.hintIndex == -1)
                    {
                        rules.hintIndex = 0;
                    }
                }
            } else
            {
                drawTemplated();
            }
            // Restores the target saved before the screen was drawn.
            GS60_Android_Main.game.setRenderTarget(savedTarget, true);
        }
    }

    /**
     * Frees what render and drawFireworks loaded: the type-1 banks and emitters, the template
     * slots and bank, and the five textures. Clearing animLoaded and templateLoaded makes the next
     * render load them again.
     */
    public final void unloadResources()
    {
        boolean loaded = animLoaded;
        int index = 0;
        if(loaded)
        {
            animLoaded = false;
            RenderSlot main = youWinAnim;
            SpriteAnimator.release(main);
            RenderSlot variant = youWin1Anim;
            SpriteAnimator.release(variant);
            youWinAnim = null;
            youWin1Anim = null;
            GS60_Android_Main.game.animManager.unloadBank(4);
            for(int slot = 0; slot < 2; slot++)
            {
                ParticleSystem system = GS60_Android_Main.game.particles;
                ParticleEmitter emitter = system.findParticle(particleIds[slot]);
                if(emitter != null)
                {
                    system.releaseParticle(emitter);
                }
            }
            ParticleSystem system = GS60_Android_Main.game.particles;
            ParticleEmitter next;
            // Any active emitter left in group 9, such as the screen 6 suits and flashes, is
            // released too; next is saved before each release.
            for(ParticleEmitter emitter = (ParticleEmitter)system.activeParticles; emitter != null; emitter = next)
            {
                next = emitter.next;
                int group = emitter.layer;
                if(group >= 9 && group <= 9)
                {
                    system.releaseParticle(emitter);
                }
            }
        }
        if(templateLoaded)
        {
            templateLoaded = false;
            // index starts at 0 here; the earlier branch does not change it.
            for(; index < animatedCount; index++)
            {
                RenderSlot[] slots = animations;
                RenderSlot slot = slots[index];
                SpriteAnimator.release(slot);
                slots[index] = null;
            }
            GS60_Android_Main.game.animManager.unloadBank(15);
        }
        // The texture objects are kept; drawFireworks and render call load again whenever loaded
        // is false.
        TiledTexture large = starLargeImage;
        if(large != null)
        {
            large.release();
        }
        TiledTexture small = starSmallImage;
        if(small != null)
        {
            small.release();
        }
        TiledTexture spark = sparkImage;
        if(spark != null)
        {
            spark.release();
        }
        TiledTexture red = glowRedImage;
        if(red != null)
        {
            red.release();
        }
        TiledTexture black = glowBlackImage;
        if(black != null)
        {
            black.release();
        }
    }

    // The HUD drives the popup through these names.

    // Starts the celebration once the win countdown has run out.
    public final void show()
    {
        start();
    }

    /**
     * Reports the same as isActive.
     */
    public final boolean isRunning()
    {
        return isActive();
    }

    // While the popup is up it takes the input.
    public final boolean isValid()
    {
        return isActive();
    }

    // Draws one frame of the popup; the HUD calls it every frame while isRunning().
    public final void update()
    {
        render();
    }

    // A popup still on screen when the game moves on is pending; flush closes it.
    public final boolean hasPending()
    {
        return isActive();
    }

    /**
     * Closes the popup the same way reset does.
     */
    public final void flush()
    {
        close();
    }

    // Releasing the HUD ends the popup and frees what it loaded.
    public final void reset()
    {
        close();
    }
}
