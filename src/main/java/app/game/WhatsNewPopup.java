package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * The main menu's "what's new" popup: a board hanging from ropes with a title, a list of lines
 * marked with stars and a swinging mascot animation. MainMenuScreen lays it out and draws the
 * board, text and mascot; this object keeps the popup's state, images and timers between frames.
 *
 * state is 0 while hidden and 1 while shown. startTime is the uptime the slide-in (or, while
 * closing, the slide-out) started at, 0 before the first drawn frame; frameCount counts the
 * frames since it was armed. x, y, width and height are the board's place on screen, offsetY the
 * current slide offset and scale the mascot's scale in 14-bit fixed point.
 */
public final class WhatsNewPopup {
    // The two stars twinkle with this period, in ms.
    public static final int TWINKLE_MS = 1600;

    public int state;
    public boolean closing;
    public int startTime;
    public int frameCount;
    public boolean newUser;
    public String[] lines;
    public int lineCount;

    public int x;
    public int y;
    public int width;
    public int height;
    public int offsetY;
    public int scale;

    public boolean swinging;
    public boolean firstSwing;
    public int swingStartTime;

    public RenderSlot animation;
    public boolean animationLoaded;
    public TiledTexture popupImage;
    public TiledTexture starImage;
    public TiledTexture ropeImage;
    public TiledTexture newUserTitleImage;
    public TiledTexture returningUserTitleImage;

    public int lastUpdate;

    /**
     * Advances the mascot animation by the time since the previous frame. A popup that has
     * finished sliding out (state 0) gives its images back.
     */
    public final void update() {
        int now = (int) SystemClock.uptimeMillis();
        if (this.state == 0) {
            release();
            this.lastUpdate = 0;
            return;
        }
        if (this.animation != null && this.lastUpdate != 0) {
            int step = now - this.lastUpdate;
            // A long pause (the app was in the background) does not skip the animation ahead.
            GS60_Android_Main.game.assets.update(this.animation, step > 100 ? 100 : step);
        }
        this.lastUpdate = now;
    }

    /**
     * Draws the two stars that twinkle at the board's top corners, elapsed ms after the popup
     * started. The stars appear once the 700 ms slide-in is over and stay off while closing.
     */
    public final void drawContent(int elapsed) {
        TiledTexture star = this.starImage;
        if (this.closing || elapsed < 700 || star == null || !star.loaded) {
            return;
        }
        SpriteRenderer renderer = GS60_Android_Main.game.graphics;
        int size = this.width * 6 / 100;
        int phase = (elapsed - 700) % TWINKLE_MS;
        for (int corner = 0; corner < 2; corner++) {
            // The right star runs half a period behind the left one.
            int t = (phase + corner * TWINKLE_MS / 2) % TWINKLE_MS;
            int half = TWINKLE_MS / 2;
            // Alpha rises to 255 at half a period and falls back to 0.
            int alpha = (t < half ? t : TWINKLE_MS - t) * 255 / half;
            int starX = corner == 0 ? this.x + this.width * 8 / 100 : this.x + this.width * 86 / 100;
            int starY = this.y + this.offsetY + this.height * 6 / 100;
            int left = starX << 14;
            int top = starY << 14;
            int right = starX + size << 14;
            int bottom = starY + size << 14;
            int savedAlpha = renderer.alpha;
            renderer.alpha = alpha;
            renderer.drawQuad(star, left, top, right, top, left, bottom, right, bottom, 0, 0, star.width << 14,
                    star.height << 14, 16777215);
            renderer.alpha = savedAlpha;
        }
    }

    /**
     * Gives back the images and the mascot animation; the next show loads them again.
     */
    public final void release() {
        TiledTexture[] images = {this.popupImage, this.starImage, this.ropeImage, this.newUserTitleImage, this.returningUserTitleImage};
        for (TiledTexture image : images) {
            if (image != null) {
                image.releaseTiles();
            }
        }
        if (this.animation != null) {
            SpriteAnimator.release(this.animation);
            this.animation = null;
        }
        if (this.animationLoaded) {
            this.animationLoaded = false;
            GS60_Android_Main.game.animations.unloadGroup(8);
        }
    }
}
