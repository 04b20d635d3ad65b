/*
 * Holds one texture's RGBA pixels until GL has them, and afterwards the renderer slot and texture
 * id. setPixelData records size and region and can turn opaque pixels gray in place. On the game
 * thread it uploads at once; otherwise it pushes itself onto TiledTexture's pending list.
 * getTextureId does the upload lazily, and release frees the slot. Every write in this class to
 * pixels or to the pending list happens under TiledTexture.poolLock.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TextureUpload {
    public ByteBuffer pixels;
    public int width;
    public int height;
    public float floatWidth;
    public float floatHeight;
    public int offsetY = 0;
    public int offsetX = 0;
    public int spanX;
    public int spanY;
    public int handle = 0;
    public int textureId = 0;
    public TextureUpload nextPending;

    // Uploads pending pixel data to GL on first call, then returns the texture id.
    public final int getTextureId() {
        // Checked once without the lock as a fast path, then again inside it, because another
        // thread may have uploaded meanwhile. If the upload throws, pixels stays set and a later
        // call tries again.
        if (this.pixels != null) {
            synchronized (TiledTexture.poolLock) {
                if (this.pixels != null) {
                    try {
                        this.handle = GS60_Android_Main.game.renderer.allocTexture();
                        this.textureId = GS60_Android_Main.game.renderer.textureIds[this.handle];
                        GS60_Android_Main.game.renderer.boundTexture = -1;
                        GS60_Android_Main.game.renderer.bindTexture(this.textureId);
                        GS60_Android_Main.game.renderer.boundTexture = -1;
                        ((Buffer) this.pixels).position(0);
                        SpriteRenderer renderer = GS60_Android_Main.game.renderer;
                        // Uploads to GL_TEXTURE_2D level 0 as RGBA unsigned bytes and sets linear
                        // min and mag filtering.
                        renderer.gl.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, this.pixels);
                        renderer.gl.glTexParameterx(3553, 10241, 9729);
                        renderer.gl.glTexParameterx(3553, 10240, 9729);
                        this.pixels = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.textureId;
    }

    public final void setPixelData(ByteBuffer pixels, int width, int height, int offsetX, int offsetY, int regionWidth, int regionHeight, int flags) {
        this.width = width;
        this.height = height;
        this.floatWidth = width;
        this.floatHeight = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.spanX = regionWidth;
        this.spanY = regionHeight;
        // flag 4: convert opaque pixels to grayscale
        if ((flags & 4) != 0) {
            // Each row is copied out, rewritten and put back, so the caller's buffer changes; the
            // scratch row holds TiledTexture.tileSize pixels, so width must not exceed that.
            int srcRowBytes = this.width * 4;
            byte[] buffer = new byte[TiledTexture.tileSize * 4];
            for (int y = 0; y < this.height; y++) {
                ((Buffer) pixels).position(y * srcRowBytes);
                pixels.get(buffer, 0, srcRowBytes);
                for (int i = (this.width - 1) * 4; i >= 0; i -= 4) {
                    if (buffer[i + 3] != 0) {
                        // Computes R/4 + G/2 + G/8 + B/8 with shifts, so white gives 63+127+31+31
                        // = 252.
                        int gray = (((buffer[i] & 0xFF) >> 2) + ((buffer[i + 1] & 0xFF) >> 3)) + (((buffer[i + 2] & 0xFF) >> 3) + ((buffer[i + 1] & 0xFF) >> 1));
                        buffer[i + 2] = (byte) gray;
                        buffer[i + 1] = (byte) gray;
                        buffer[i] = (byte) gray;
                    }
                }
                ((Buffer) pixels).position(y * srcRowBytes);
                pixels.put(buffer, 0, srcRowBytes);
            }
        }
        if (Thread.currentThread() == GS60_Android_Main.gameThread) {
            synchronized (TiledTexture.poolLock) {
                this.pixels = pixels;
            }
            this.getTextureId();
            return;
        }
        // off the GL thread: queue for a later upload
        synchronized (TiledTexture.poolLock) {
            this.pixels = pixels;
            this.nextPending = TiledTexture.pendingHead;
            TiledTexture.pendingHead = this;
        }
        try {
            // Waits 18 ms below 262144 pixels, otherwise 36 ms; a 512×512 texture waits 36 ms.
            Thread.sleep(this.width * this.height < 262144 ? 18L : 36L);
        } catch (Exception e) {
        }
    }

    // Gives the GL texture back to the renderer's slot table. Pixels still waiting for upload are
    // dropped, so drainPendingTiles skips this tile.
    public final void release() {
        synchronized (TiledTexture.poolLock) {
            this.pixels = null;
        }
        if (this.handle != 0) {
            GS60_Android_Main.game.renderer.freeTexture(this.handle);
            this.handle = 0;
            this.textureId = 0;
        }
    }
}
