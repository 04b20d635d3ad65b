/*
 * Runs a splash-screen state that, on each onStop frame, draws the splash artwork, a tip bubble
 * that fades out, a decor image, a tip counter and a loading spinner, and then decides when to
 * hand control back by calling the router's dispatch. The router's pendingAction selects what is
 * drawn and, after four frames, seeds game.moveLimit, which has to be 0 before anything can be
 * dispatched. Input handled in onError can dismiss the screen once holdMs has passed, and onStop
 * dispatches pendingState by itself once stepMs has passed. The tip text is read once from save
 * files into game.tipText, and an override tip keeps a show counter in its own file. Most of the
 * layout uses 14-bit fixed-point arithmetic chosen by the screen's aspect ratio.
 */
package app.game;

import static com.pellerio.sol5spdr2.GS60_Android_Main.game;

import android.os.SystemClock;

import app.player.GeneralUtil;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Splash screen state: draws the splash artwork with a tip bubble, a decor
 * image and a loading spinner, and hands control to the router once the
 * hold time has passed.
 */
public final class SplashScreen extends InactiveAdBase
{
    /**
     * The router receives the dispatched actions and also holds the shared splash textures, the
     * last drawn orientation and the pendingAction that onStop branches on.
     */
    public final ActionRouter splash;

    // The tip texture that is reloaded by onShow.
    public TiledTexture tipBitmap;
    // Time the hold screen started and how long it has been shown.
    public int startTime2 = 0;
    /**
     * Recomputed at the end of each onStop and read by the touch check at the start of the next
     * onStop, so that check always sees the previous frame's value.
     */
    public int elapsed = 0;
    // Always true, so the tip texture reload and release branches never run.
    public final boolean idle;

    /**
     * holdMs gates dismissal by input and stepMs gates the automatic dispatch; the screen starts
     * untouched and not ready, so neither can happen before four frames have been drawn.
     */
    public SplashScreen(ActionRouter splash, int holdMs, int stepMs, int pendingState, int nextState, String tipFile)
    {
        this.splash = splash;
        this.holdMs = holdMs;
        this.stepMs = stepMs;
        this.pendingState = pendingState;
        this.nextState = nextState;
        this.tipFile = tipFile;
        this.idle = true;
        touched = false;
        frameCount = 0;
        enabled = true;
        ready = false;
    }

    public final int holdMs;     // how long input has to wait before it can dismiss the screen
    public final int stepMs;     // how long the screen is shown before the router gets pendingState
    public final String tipFile; // texture file reloaded by onShow
    /**
     * Counted only while game.hasUndo is false; the only thing that matters is when it reaches 4.
     */
    public int frameCount;
    // "ready" is set after the fourth drawn frame; "touched" records input on the screen.
    public boolean ready;
    public boolean touched;
    public int pendingState;  // action dispatched on tap or when the hold time elapses
    public int nextState;     // action dispatched on other input once the screen may be dismissed

    @Override public final void onError(int input)  {
        boolean dismissReady = false;
        // Dismissal needs all three conditions: more than holdMs since startTime2, ready set by
        // onStop, and game.moveLimit back at 0. Before that, input only sets touched, which onStop
        // uses to shorten the wait.
        if (((int) SystemClock.uptimeMillis()) - startTime2 > holdMs && ready && game.moveLimit == 0) {
            dismissReady = true;
        }
        // Input 2 sets the router's dispatching flag and dispatches 0, input 1 dispatches
        // pendingState, and any other input reacts only while nextState is non-zero.
        if (input == 2) {
            touched = true;
            if (dismissReady) {
                splash.dispatching = true;
                splash.dispatch(0);
                // Zeroing both states means a later input 1 dispatches 0 and other inputs no
                // longer react, so the chosen action is never dispatched twice.
                pendingState = nextState = 0;
            }
        } else if (input == 1) {
            touched = true;
            if (dismissReady) {
                splash.dispatch(pendingState);
                pendingState = nextState = 0;
            }
        } else if (nextState != 0) {
            touched = true;
            if (dismissReady) {
                splash.dispatch(nextState);
                pendingState = nextState = 0;
            }
        }
    }

    @Override public final void onAction(int input)  {
    }

    @Override
    public final void onShow()  {
        // Reloads the tip texture if it is currently loaded.
        if (!idle) {
            TiledTexture bitmap = tipBitmap;
            if (bitmap != null && bitmap.loaded) {
                bitmap.releaseTiles();
                if (tipBitmap == null) {
                    tipBitmap = new TiledTexture();
                }
                tipBitmap.loadFromPath(tipFile);
            }
        }
    }

    @Override
    public final void onProgress(int pct) {
            // A value of 3 returns at once, and 0 also leaves the tip texture untouched.
            if (pct == 3) {
                return;
            }
            if (pct != 0 && !idle) {
                if (tipBitmap != null) {
                    tipBitmap.releaseTiles();
                }
            }
    }

    @Override
    public final void onStop()  {
        // Drawing runs in layout mode 0; the previous mode is kept and restored at the end of this
        // method.
        int savedLayout = game.applyLayoutMode(0, false);
        game.graphics.setDrawRegion(0, 0, game.screenWidth, game.screenHeight, 1, 24);
        // While game.hasUndo is set, neither the touch shortcut nor the frame count advances, so
        // ready cannot become true.
        if (!game.hasUndo) {
            // A touch seen after elapsed reached holdMs moves startTime2 back by stepMs, so the
            // next elapsed is stepMs larger and the automatic dispatch comes sooner. For example,
            // with holdMs 1000 and stepMs 3000, a touch at 1200 ms makes elapsed about 4200 on the
            // next frame.
            if (touched && elapsed >= holdMs) {
            startTime2 -= stepMs;
            touched = false;
          }

            // On the fourth counted frame game.moveLimit takes the router's pendingAction; since
            // both dismissal and the automatic dispatch need moveLimit 0, a non-zero value holds
            // the screen until moveLimit is set back to 0.
            if (++frameCount >= 4 && ready == false) {
                game.moveLimit = splash.pendingAction;
                ready = true;
            }
        }

        // pendingAction 1 draws the full splash with its tip, 23 draws game.drawScene(0), and any
        // other value draws nothing; the timer code after this block runs in every case.
        if (splash.pendingAction == 1) {
            // True when the screen is taller than it is wide.
            boolean orientation = game.screenHeight > game.screenWidth;
            int type = 0;
            int prevOrientation = game.applyLayoutMode(type, false);
            game.applyLayoutMode(prevOrientation, true);
            // reload the splash artwork when orientation has changed or the texture is missing
            if (orientation != splash.active || splash.cachedScreen == null
                    || !splash.cachedScreen.loaded) {
                if (splash.cachedScreen != null) {
                    splash.cachedScreen.releaseTiles();
                }
                if (splash.overlayScreen != null) {
                    splash.overlayScreen.releaseTiles();
                }

                // When game value 40 equals 4002, the _4002 image variants are loaded first; if
                // they do not end up loaded, the check below loads the plain files into the same
                // textures.
                if (game.getValue(40) == 4002) {
                    if (splash.cachedScreen == null) {
                        splash.cachedScreen = new TiledTexture();
                    }
                    splash.cachedScreen.loadFromPath(orientation ? "m2_splashscreen_portrait_t_4002.png"
                            : "m2_splashscreen_landscape_l_4002.png");
                    if (splash.overlayScreen == null) {
                        splash.overlayScreen = new TiledTexture();
                    }
                    splash.overlayScreen.loadFromPath(orientation ? "m2_splashscreen_portrait_b_4002.png"
                            : "m2_splashscreen_landscape_r_4002.png");
                }

                if (splash.cachedScreen == null || !splash.cachedScreen.loaded) {

                    if (splash.cachedScreen == null) {
                        splash.cachedScreen = new TiledTexture();
                    }
                    splash.cachedScreen.loadFromPath(orientation ? "m2_splashscreen_portrait_t.png"
                            : "m2_splashscreen_landscape_l.png");
                    if (splash.overlayScreen == null) {
                        splash.overlayScreen = new TiledTexture();
                    }
                    splash.overlayScreen.loadFromPath(orientation ? "m2_splashscreen_portrait_b.png"
                            : "m2_splashscreen_landscape_r.png");
                }
            }

            // bgScale is a factor in units of 1<<14, and it places the bubble relative to the
            // scaled artwork height below.
            int bgScale = game.drawBackgrounds(splash.cachedScreen, splash.overlayScreen);

            // Storing the orientation lets the next frame skip the reload unless the screen has
            // rotated.
            splash.active = orientation;

            // scrollOffset is the start of the fade timer, where 0 means unset; it is stamped once
            // here and stamped again when a tip is chosen.
            if (game.scrollOffset == 0) {
                int uptimeSec = (int) SystemClock.uptimeMillis();
                game.scrollOffset = uptimeSec;
            }
            boolean complete = false;

            int value = game.screenWidth;
            StringBuffer buf = new StringBuffer(1024);

            if (game.tipImage == null || !game.tipImage.loaded) {
                if (game.tipImage == null) {
                    game.tipImage = new TiledTexture();
                }
                game.tipImage.loadFromPath("/m2_tips_talk_bubble.png");
            }

            // This is the long side over the short side in 14-bit fixed point. For example,
            // 1920x1080 gives (1920<<14)/1080 = 29127, which is above the 22937 threshold, while
            // 1024x768 gives 21845, which is below it.
            int scale = game.screenHeight > game.screenWidth ? ((game.screenHeight << 14) / game.screenWidth)
                    : ((game.screenWidth << 14) / game.screenHeight);

            // Sets the bubble width. Below the threshold, a 1024-wide landscape screen gives
            // 1024*959/2048 = 479; above it, a 1920-wide landscape screen gives 1920*473/1136 =
            // 799.
            int size = scale <= 22937 ?

            ((game.screenWidth > game.screenHeight) ? (game.screenWidth * 959 / (1024 * 2))
                    : (game.screenWidth * 936 / (768 * 2)))

                    : ((game.screenWidth > game.screenHeight) ? (game.screenWidth * 473 / 1136)
                            : (game.screenWidth * 343 / 640));

            // Sets the bubble height, which comes from the screen height except in portrait above
            // the threshold. For example, 1080x1920 gives a size of 1080*343/640 = 578 and a
            // height of 578*173/372 = 268; 1920x1080 gives 1080*138/640 = 232.
            int lineHeight = scale <= 22937
                    ? (game.screenWidth > game.screenHeight) ? (game.screenHeight * 276 / 1537)
                            : (game.screenHeight * 276 / 2048)
                    : game.screenWidth > game.screenHeight ? game.screenHeight * 138 / 640
                            : size * 173 / 372;

            // This is the left edge of the horizontally centered bubble, for example (1920-799)/2
            // = 560.
            int cursorY = ((game.screenWidth - size) / 2);
            // For example, a bubble height of 232 gives a margin of 232*17/120 = 32.
            int margin = lineHeight * 17 / 120;
            int sy1;
            if (game.screenWidth > game.screenHeight) {
                sy1 = game.screenHeight - lineHeight;
                // In landscape the bubble is centered vertically and then moved down by 257/1024
                // of the artwork height scaled by bgScale, but only if it still fits on screen;
                // otherwise it stays centered. For example, a height of 1024 at bgScale 16384 adds
                // 257.
                int centered = sy1 / 2 + ((int) ((long) (splash.cachedScreen.height * 257 / 1024 << 14) * bgScale >> 14) >> 14);
                // keep the bubble on screen
                if (centered + lineHeight <= game.screenHeight) {
                    sy1 = centered;
                }
            } else {
                // In portrait the shift is 300/1024 of the scaled artwork height, and no fit check
                // is made.
                sy1 = (game.screenHeight - lineHeight) / 2 + ((int) ((long) (splash.cachedScreen.height * 300 / 1024 << 14) * bgScale >> 14) >> 14);
            }

            // This is a scale in 14-bit fixed point based on the short side and the bubble image
            // width, capped at 16384 (1.0). For example, a 768-pixel short side and a
            // 120-pixel-wide image give exactly 16384, and larger screens hit the cap.
            int a1 = (
                    (game.screenWidth > game.screenHeight ?

                            (game.screenHeight * 120 / game.tipImage.width << 14)
                            : (game.screenWidth * 120 / game.tipImage.width << 14))
                            / 768);

                    if (a1 > 16384) {
                        a1 = 16384;
                    }
                    // The bubble stays opaque until adInterval ms after scrollOffset and then
                    // fades linearly over 500 ms; 250 ms into the fade gives 255-127 = 128. After
                    // that the alpha is 0 and complete enables the spinner.
                    int elapsedMs = (int) SystemClock.uptimeMillis() - game.scrollOffset;

                    int fadeAlpha = 0xff;
                    if (elapsedMs > game.adInterval) {
                        if (elapsedMs - game.adInterval < 500) {
                            fadeAlpha = 255 - (elapsedMs - game.adInterval) * 255 / 500;
                        } else {
                            fadeAlpha = 0;
                            complete = true;
                        }
                    }

                  game.graphics.alpha = fadeAlpha;

                  // The bubble starts at cursorY - margin and is size + margin wide, so it reaches
                  // margin pixels left of the text area while its right edge stays at cursorY +
                  // size.
                  game.drawStretched(game.tipImage, cursorY - margin, sy1, size + margin,
                                lineHeight, game.tipImage.width, game.tipImage.height, game.tipImage.width / 3, game.tipImage.height / 3, 1, 0xffffff, a1);

                                if (game.decorImage == null || !game.decorImage.loaded) {
                            if (game.decorImage == null) {
                                game.decorImage = new TiledTexture();
                            }
                            game.decorImage.loadFromPath("/m2_decor_17.png");
                        }

                        int scaleRat = game.screenHeight > game.screenWidth ? ((game.screenHeight << 14) / game.screenWidth)
                        : ((game.screenWidth << 14) / game.screenHeight);

                        // The decor is as tall as the bubble, except in portrait above the
                        // threshold, where it is 138/173 of the bubble height; its width keeps the
                        // image's aspect ratio.
                        int decorDrawHeight =
                                scaleRat > 22937 && game.screenWidth <= game.screenHeight ?
                                lineHeight * 138 / 173 : lineHeight;
                        int decorDrawWidth = (game.decorImage.width * decorDrawHeight / game.decorImage.height);
                        // The decor sits left of the bubble, separated by the margin plus 15/218
                        // of its own width; for example, a width of 218 adds 15 pixels.
                        int decorX = cursorY - decorDrawWidth - decorDrawWidth * 15 / 218 - margin;

                        // The four destination corners and the full source rectangle are passed in
                        // 14-bit fixed point with a white tint.
                        game.graphics.drawQuad(game.decorImage, decorX << 14,
                                sy1 << 14, (decorX + decorDrawWidth) << 14,
                                sy1 << 14, decorX << 14,
                                (sy1 + decorDrawHeight) << 14,
                                (decorX + decorDrawWidth) << 14,
                                (sy1 + decorDrawHeight) << 14, 0, 0, game.decorImage.width << 14, game.decorImage.height << 14, 0xffffff);

                                // sx is the text padding on each side, for example 15 for a size
                                // of 508. barSy only sets the y of the first measuring call and is
                                // recomputed in the loop.
                                int sx = (int) (15 * size / 508);
                int barSy = (int) (5 * lineHeight / 106);

                scaleRat = game.screenHeight > game.screenWidth ? ((game.screenHeight << 14) / game.screenWidth)
                : ((game.screenWidth << 14) / game.screenHeight);

                // fontSize is the starting target font size in pixels; the loop below shrinks it
                // when the text is too tall.
                int fontSize =
                                (scaleRat <= 22937 ?   (lineHeight * 71 / 276)
                                                                : (lineHeight * 32 / 138))
                                ;
                 // a3 is the text scale in 14-bit fixed point, the target font size over
                 // game.cardTheme.size; for example, 60 over 30 gives 32768.
                 int a3 = (fontSize << 14) / game.cardTheme.size;

                // The inner bubble width is shifted by 28 bits so that dividing by a3 and shifting
                // right 14 gives the wrap width in unscaled units; an inner width of 100 with a3
                // 32768 gives mw 50.
                long textWidth = (long) (size - sx * 2 << 14) << 14;
                int mw = (int) (textWidth / a3) >> 14;

                game.backgroundPainter.fill(0x271615, 0xffffff);
                // A tip is chosen only while game.tipText is null, and choosing it also restarts
                // the fade timer, so the fade counts from the moment a tip was picked.
                if (game.tipText == null) {
                    game.scrollOffset = (int) SystemClock.uptimeMillis();

                    StringBuffer sb = new StringBuffer(32767);

                    // An override tip is shown until its show count reaches its limit.
                    String managerKeys[] = {"SPLASH_Tip_Text", "_override_save.sav"};
                    // The file is read as a flag, then, if the flag is set, the text as 16-bit
                    // chars ending with 0, and then two ints c1 and c2.
                    String key = managerKeys[0] + "" + managerKeys[1];
                    String test = null;
                    BufferedInputStream s2 = null;
                    try {
                        s2 = new BufferedInputStream(GS60_Android_Main.instance.openFileInput(key));
                    } catch (Exception ignored) {
                    }
                        boolean s3 = game.readBoolean(s2);
                    if (s3) {
                        sb.setLength(0);
                        sb.setLength(0);
                        while (true) {
                            char ch = (char) game.readShort(s2);
                            if (ch == 0) {
                                break;
                            }
                            sb.append(ch);
                        }
                        test = sb.toString();
                    }

                    int c1 = game.readInt(s2);
                    int c2 = game.readInt(s2);

                        if (s2 != null) {
                        try { s2.close(); }
                        catch (Exception ignored){}
                    }

                    // This branch runs only for a non-empty override with c2 below c1. It rewrites
                    // the file with the same text, the same c1 and c2 plus one, so with c1 3 and
                    // c2 2 the tip is shown once more and stores 3, after which the regular tips
                    // are used.
                    if (test != null && Objects.compare("", test, String::compareTo) != 0 && c2 < c1) {
                        File tmpFile = null;
                        BufferedOutputStream os =  null;
                        try  {
                            File cacheDir = GS60_Android_Main.instance.getCacheDir();
                            try {
                                // The new content is written to a temp file in the cache
                                // directory, and finishSaveFile receives the key, the stream and
                                // that file; AssetStore.clear runs only once the stream has
                                // opened.
                                tmpFile = File.createTempFile("gs60_loadsave__", ".tmp", cacheDir);
                            } catch (IOException ioe) {
                                GS60_Android_Application.logError("Failed create temp file gs60_loadsave__****.sav for: "
                                        + key);
                                tmpFile = null;
                            }

                            if (tmpFile != null) {
                                os = new BufferedOutputStream(new FileOutputStream(tmpFile));
                                    AssetStore.clear();
                            }

                        } catch (Exception e) {
                                GeneralUtil.logError(e,
                                        GeneralUtil.newBuilderWithTwo("Exception save opening: ", key, " exception: "));
                                os = null;
                            }

                    game.writeBoolean(os, true);

                            sb.setLength(0);
                            sb.append(test);

                            for (int i = 0; i < sb.length(); i++) {
                                game.writeShort(os, (short) sb.charAt(i));
                            }
                            game.writeShort(os, (short)  0);
                            game.writeInt(os, c1);

                            game.writeInt(os, c2 + 1);

                            GS60_Android_Main.instance.finishSaveFile(key, os, tmpFile);
                    } else {
                        // The regular tip file is read as one skipped int, the tip count into
                        // game.cursorFrame, and then entries that each hold a flag and, if the
                        // flag is set, a 0-terminated text.
                        String saveKeys[] = {"SPLASH_Tip_Text", "_save.sav"};
                        key = saveKeys[0] + "" + saveKeys[1];
                        s2 = null;
                            try {
                                s2 = new BufferedInputStream(GS60_Android_Main.instance.openFileInput(key));
                            } catch (Exception ignored) {
                            }

                            game.readInt(s2);

                            game.cursorFrame = game.readInt(s2);
                            test = null;
                            if (game.cursorFrame > 0) {
                                // Picks a random stored tip.
                                long uptime = (int) SystemClock.uptimeMillis();
                                // Uptime goes into the high 32 bits and wall-clock seconds into
                                // the low ones. The value is then mixed with shifts, xors and a
                                // 64-bit multiply, kept to its low 31 bits so it is non-negative,
                                // and reduced modulo the tip count.
                                uptime <<= 32;
                                uptime += (int)
                                        (System.currentTimeMillis() / 1000L);
                                uptime = uptime >> 12 ^ uptime;
                                uptime = uptime ^ uptime << 25;
                                game.tipNumber = (int) ((uptime ^ uptime >> 27) * 2685821657736338717L) & 0x7fffffff;
                                game.tipNumber = game.tipNumber % game.cursorFrame;

                                    // Entries 0 through tipNumber are read in order, and the text
                                    // of the last one whose flag is set is kept; if the chosen
                                    // entry is unset an earlier tip is shown, and if all are unset
                                    // none is.
                                    for (int i0 = 0; i0 <= game.tipNumber; i0++) {
                                        if (game.readBoolean(s2)) {
                                            sb.setLength(0);
                                            sb.setLength(0);
                                            while (true) {
                                                char ch = (char) game.readShort(s2);
                                                if (ch == 0) {
                                                    break;
                                                }
                                                sb.append(ch);
                                            }
                                            test = sb.toString();
                                        }
                                    }
                            }

                            if (s2 != null) {
                                try { s2.close(); }
                                catch (Exception ignored){}
                            }
                    }

                     game.tipText =    test;

                    // When no tip is found the built-in text is shown, and tipIndex -1 makes the
                    // counter show Default.
                    if (game.tipText == null) {
                         game.tipText =
                                 "We hope you feel this is the highest quality solitaire, so if you need anything, tell us:)";
                        game.tipIndex = -1;
                    } else {
                        game.tipIndex = game.tipNumber;
                    }

                }
                int awayAlpha = 255;

                // Shrinks the font until the tip text fits inside the bubble.
                while (true) {
                    final String text =  game.tipText;
                    int textX = size / 2 + cursorY;
                    // The call with false only measures: its result is treated as the unscaled
                    // text height and scaled by a3 below; the call with true draws.
                    long chh = game.wrapText(false, text,
                            textX,
                            sy1 + barSy, mw, 99999, 0, 0, 1,
                            -1) << 14;

                    long textScale = a3;
                    // barSy is the slack split between top and bottom; for example, a bubble
                    // height of 232 and a scaled text height of 180 give 26.
                    barSy = (lineHeight - ((int) (chh * textScale >> 14) >> 14)) / 2;

                    if (barSy > 0) {
                        int wrapWidth = (int) (textWidth / textScale) >> 14;
                        int textY = sy1 + barSy;

                        // Text is drawn under a scale transform about (textX, textY), so the wrap
                        // width is in unscaled units; popMatrix removes the transform.
                        game.graphics.applyTransform(a3, a3, textX << 14, textY << 14, 0);
                        game.wrapText(true, game.tipText, textX, textY, wrapWidth, 99999, 0, 0, 1,
                                -1);
                        game.graphics.popMatrix();

                        // The counter label is 1-based, for example "Tip #: 3/12".
                        if (!game.hasPendingSave) {
                            game.backgroundPainter.fill(0, 0xffffff);

                            buf.setLength(0);
                            buf.append("Tip #: ");
                            if (game.tipIndex == -1) {
                                buf.append("Default");
                            }else{
                                buf.append(game.tipNumber + 1);
                                buf.append('/');
                                buf.append(game.cursorFrame);
                            }

                            game.drawScaledText(buf.toString(),
                                    0, com.explorestack.protobuf.a_2.h(game.screenHeight > game.screenWidth ? game.screenWidth
                                            : game.screenHeight, 5, 100, game.screenHeight),
                                    game.screenWidth, ((game.screenHeight > game.screenWidth ? game.screenWidth
                                            : game.screenHeight) * 5) / 100,
                                    2);
                        }

                        // The fixed 255 restores full opacity after the bubble fade, so the
                        // spinner and later drawing are opaque.
                        game.graphics.alpha = awayAlpha;
                        // draw the loading spinner once the bubble has faded out
                        if (complete) {
                            // The spinner is 248/1000 of the short side above the threshold and
                            // 1667/10000 below it; for example, 1080 gives 267 above the
                            // threshold.
                            int scrf = game.screenHeight > game.screenWidth
                                    ? ((game.screenHeight << 14) / game.screenWidth)
                                    : ((game.screenWidth << 14) / game.screenHeight);
                            int size2 =
                             scrf > 22937 ?
                                     ((game.screenHeight > game.screenWidth) ? game.screenWidth
                                                             : game.screenHeight) * 248 / (1000)
                                     : ((game.screenHeight > game.screenWidth) ? game.screenWidth
                                                             : game.screenHeight) * 1667 / (10000);

                            int cx3 = game.screenWidth / 2;
                         int cy2 = lineHeight / 2 + sy1;

                            // The spinner sheet and instance are created on first use and start on
                            // the lead_in animation.
                            if (!game.assets.checkCreated(game.spinner)) {

                                game.assets.loadSheet(16, "/loading_spinner.anm");
                                game.spinner = game.assets.create("loading_spinner");
                                game.assets.setAnimationByName(game.spinner, "lead_in");
                            }

                            game.assets.getBounds(game.spinner);
                            game.assets.getBounds(game.spinner);
                            // The height is taken from the upper 16 bits of the value returned by
                            // getBounds.
                            short drawHeight = (short) (int) (game.assets.getBounds(game.spinner) >> 16);
                            game.assets.getBounds(game.spinner);

                            // A zero height skips drawing because the zoom divides by it.
                            // Otherwise the spinner is scaled to size2; for example, 267 over a
                            // height of 128 gives (267<<14)/128 = 34176.
                            if (drawHeight != 0) {
                                int drawZoom = ((size2 << 14)) / drawHeight;

                                    game.graphics.applyTransform(drawZoom, drawZoom, cx3 << 14, cy2 << 14, 0);

                                    game.assets.update(game.spinner, game.animTime);
                                    game.assets.draw(game.spinner, cx3, cy2, 3);
                                    game.graphics.popMatrix();
                            }
                        }

                        // This is the loop's only exit, so checkInitComplete runs once on each
                        // frame drawn with pendingAction 1.
                        game.checkInitComplete();
                        break;
                    }

                    // Text that does not fit (barSy of 0 or less) shrinks the font by 10% and the
                    // wrap width is recomputed before measuring again; 60 becomes 54, then 48.
                    fontSize = fontSize * 9 / 10;
                    a3 = (fontSize << 14) / game.cardTheme.size;

                    mw = (int) (textWidth / a3) >> 14;

                }

        } else if (splash.pendingAction == 23) {
            game.drawScene(0);
        }

        // A value of 0 means the timer has not started, so the first frame stamps it.
        if (startTime2 == 0) {
            startTime2 = (int) SystemClock.uptimeMillis();
        }

        // The elapsed time is also kept for the next frame's touch check.
        elapsed = (int) SystemClock.uptimeMillis() - startTime2;
        // after stepMs the router gets the pending action, otherwise the frame rate is capped
        if (elapsed > stepMs && ready && game.moveLimit == 0) {
         splash.dispatch(pendingState);
        } else {
            // While waiting, game.maxFps ends at no more than 16.
            if (32 < game.maxFps) {
                game.maxFps = 32;
            }
            if (16 < game.maxFps) {
                game.maxFps = 16;
            }
        }
        // The layout mode saved at the start is restored before flushPendingSpeed runs.
        game.applyLayoutMode(savedLayout, true);
        game.flushPendingSpeed();

    }
}
