/*
 * Draws textured sprites through OpenGL ES 1.x fixed-function calls and keeps the bookkeeping that
 * goes with drawing: transforms, scissor clipping, touch rectangles and texture-name slots. The
 * draw paths compare cached fields (blend, texture env, client arrays, bound texture, matrix mode)
 * with the wanted value and issue the GL call only on a mismatch. So resetState must run before
 * drawing, to set those caches to -1 and point GL at the shared vertex and texture-coordinate
 * buffers. Transform calls update both the GL modelview matrix and parallel scale/translate
 * stacks, which setClip and addTouchRegion read to map rectangles to screen space. Vertical
 * positions are shifted by the game's offsetY2, and the short methods at the end forward to the
 * core ones.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Callers must assign gl, the three buffers and the arrays before use. vertexBuffer and
 * texCoordBuffer need room for 76 floats because drawWave writes 19 pairs of two-float vertices.
 * allocTexture expects textureIds to hold 1024 ints and textureBits and textureRefs 32 each.
 */
public final class SpriteRenderer {
    public GL10 gl;
    /**
     * Client-side array of two floats per vertex, registered once by resetState; the draws
     * overwrite it by absolute index instead of registering it again.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer colorBuffer;
    /**
     * GL name last bound through bindTexture; -1 matches no name, so the next bindTexture always
     * issues glBindTexture.
     */
    public int boundTexture;
    /**
     * The draws enable GL_BLEND and then store 0, so 0 means already enabled and any other value,
     * such as resetState's -1, makes the next draw enable it again; texture2dEnabled follows the
     * same rule for GL_TEXTURE_2D.
     */
    public int blendEnabled;
    public int texture2dEnabled;
    /**
     * texCoordEnabled and vertexEnabled hold 1 once their arrays are enabled, while colorEnabled
     * holds 0 once the color array is disabled, since no draw here uses per-vertex color.
     */
    public int texCoordEnabled;
    public int colorEnabled;
    public int vertexEnabled;
    /**
     * Last factors passed to glBlendFunc: GL_SRC_ALPHA, GL_ONE (770, 1) when premultiplied is set,
     * GL_ONE, GL_ONE_MINUS_SRC_ALPHA (1, 771) otherwise.
     */
    public int srcBlend;
    public int dstBlend;
    /**
     * Only GL_MODELVIEW (5888) is ever selected by this class.
     */
    public int matrixMode;
    /**
     * GL_MODULATE (8448) when a tint is applied, GL_REPLACE (7681) when drawing the texture
     * unchanged.
     */
    public int texEnvMode;
    public int pointerState;
    /**
     * Number of open pushMatrix levels; 0 means no transform is pushed. It indexes the shadow
     * stacks below, so those arrays need one more slot than the deepest nesting.
     */
    public int matrixDepth;
    /**
     * Shadow of the modelview scale and translation per depth, so a point maps as x * scaleX +
     * translateX. pushTransform, scale and translate keep them in step with GL, while rotate
     * changes only GL, so rectangles mapped through them ignore rotation.
     */
    public float[] scaleXStack;
    public float[] scaleYStack;
    public float[] translateXStack;
    public float[] translateYStack;
    /**
     * Current scissor rectangle in screen pixels with a top-left origin, already including
     * offsetY2; addTouchRegion cuts against it while clipEnabled is set.
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    public boolean clipEnabled;
    /**
     * Arguments of the most recent setClip call, stored before any mapping.
     */
    public int lastClipX;
    public int lastClipY;
    public int lastClipWidth;
    public int lastClipHeight;
    /**
     * Optional second texture that drawQuad binds on texture unit 1 for its draw; null or not
     * loaded means single-texture drawing.
     */
    public TiledTexture overlay;
    public boolean premultiplied;
    /**
     * Global opacity from 0 to 255 that scales the tint; at 255 with a white color the draws skip
     * tinting.
     */
    public int alpha;
    /**
     * Set by the first allocTexture call, which fills the tables below.
     */
    public boolean initialized;
    /**
     * textureIds holds 1024 GL names by slot, and textureBits holds one bit per slot in 32 words.
     */
    public int[] textureIds;
    public int[] textureBits;
    public int[] textureRefs;
    public int textureLimit;
    public int textureCount;

    // Coordinates are fixed point with 14 fractional bits (16384 = 1.0).
    public final void drawWave(TiledTexture texture, int x1, int y1, int x2, int y2, int clipWidth, int clipHeight, int color, int scale, int rotation) {
        // Draws a single-tile texture as a vertical band whose columns move up and down along a
        // sine wave. x1,y1 is the top-left, x2,y2 the width and height, clipWidth,clipHeight the
        // source size, scale the amplitude and rotation the phase. Unloaded textures draw nothing.
        if (!texture.loaded) {
            return;
        }
        // offsetY2 is in pixels and is shifted left 14 to reach the fixed-point scale of y1.
        int offset = y1 + (GS60_Android_Main.game.offsetY2 << 14);
        boolean useTint = true;
        // Textures split over several tiles draw nothing here.
        if (texture.tileCount != 1) {
            return;
        }
        // Plain white at full opacity needs no tint, so GL_REPLACE is used and glColor is not
        // touched.
        if (color == 16777215 && this.alpha == 255) {
            useTint = false;
        }
        if (this.blendEnabled != 0) {
            this.blendEnabled = 0;
            this.gl.glEnable(3042);
        }
        // premultiplied selects additive blending. Otherwise GL_ONE, GL_ONE_MINUS_SRC_ALPHA
        // expects color already scaled by alpha, which the tint below provides.
        if (this.premultiplied) {
            if (this.srcBlend != 770 || this.dstBlend != 1) {
                this.srcBlend = 770;
                this.dstBlend = 1;
                this.gl.glBlendFunc(770, 1);
            }
        } else if (this.srcBlend != 1 || this.dstBlend != 771) {
            this.srcBlend = 1;
            this.dstBlend = 771;
            this.gl.glBlendFunc(1, 771);
        }
        if (this.texture2dEnabled != 0) {
            this.texture2dEnabled = 0;
            this.gl.glEnable(3553);
        }
        if (useTint) {
            if (this.texEnvMode != 8448) {
                this.texEnvMode = 8448;
                this.gl.glTexEnvf(8960, 8704, 8448.0f);
            }
            // Each color channel is scaled by alpha so the tint is premultiplied: color 0xFF8000
            // at alpha 128 gives about (0.50, 0.25, 0, 0.50).
            float alphaNorm = this.alpha / 255.0f;
            float colorScale = alphaNorm / 255.0f;
            this.gl.glColor4f(((color >> 16) & 255) * colorScale, ((color >> 8) & 255) * colorScale, (color & 255) * colorScale, alphaNorm);
        } else if (this.texEnvMode != 7681) {
            this.texEnvMode = 7681;
            this.gl.glTexEnvf(8960, 8704, 7681.0f);
        }
        // With the color array off, the single glColor4f value applies to every vertex.
        if (this.colorEnabled != 0) {
            this.colorEnabled = 0;
            this.gl.glDisableClientState(32886);
        }
        if (this.vertexEnabled != 1) {
            this.vertexEnabled = 1;
            this.gl.glEnableClientState(32884);
        }
        if (this.texCoordEnabled != 1) {
            this.texCoordEnabled = 1;
            this.gl.glEnableClientState(32888);
        }
        // Clamps at the edges when the source fits inside the image; a larger source repeats the
        // texture, so u past 1 wraps around.
        boolean clamp = clipWidth <= (texture.width << 14) && clipHeight <= (texture.height << 14);
        // rotation maps to radians with 8192 = pi. The step spreads 1.6 pi (13107/8192) of phase
        // over the 18 column gaps, decreasing left to right.
        float angle = (float)(rotation * Math.PI / 8192.0);
        float angleStep = -(float)((13107 * Math.PI) / 8192.0 / 18);
        float scaleNorm = scale / 16384.0f;
        float leftMapped = x1 / 16384.0f;
        float topMapped = offset / 16384.0f;
        float bottomMapped = (offset + y2) / 16384.0f;
        // Column spacing is the width x2 split into 18 gaps, in screen units.
        float step = (((x1 + x2) / 16384.0f) - leftMapped) / 18;
        TextureUpload upload = texture.tiles[0];
        // Texture coordinates are divided by the allocated size of the tile's texture, not by the
        // image size.
        float texWidth = 16384.0f * upload.width;
        float texHeight = 16384.0f * upload.height;
        float v = 0;
        v /= texHeight;
        float vNorm = clipHeight / texHeight + v;
        float u = 0;
        u /= texWidth;
        float uNorm = clipWidth / texWidth;
        float uStep = uNorm / 18;
        float x = leftMapped;
        // Both rows start shifted by the first column's sine and the loop subtracts each column's
        // sine, so the first column sits exactly at the given top. With scale 16384 and rotation
        // 0, column 1 lands about 0.28 units lower (larger y).
        float y = topMapped + (float)(scaleNorm * Math.sin(angle));
        float y2m = bottomMapped + (float)(scaleNorm * Math.sin(angle));

        // 19 column pairs form a 38-vertex triangle strip displaced by a sine wave
        for (int i = 0; i < 19; i++) {
            // Each column writes its top vertex, then its bottom vertex with the same u, so
            // consecutive pairs form the strip's quads; 19 columns fill indices 0 to 75 of both
            // buffers.
            float wave = (float)(scaleNorm * Math.sin(angle));
            this.texCoordBuffer.put(i * 4, u);
            this.texCoordBuffer.put(i * 4 + 1, v);
            this.texCoordBuffer.put(i * 4 + 2, u);
            this.texCoordBuffer.put(i * 4 + 3, vNorm);
            this.vertexBuffer.put(i * 4, x);
            this.vertexBuffer.put(i * 4 + 1, y - wave);
            this.vertexBuffer.put(i * 4 + 2, x);
            this.vertexBuffer.put(i * 4 + 3, y2m - wave);
            angle += angleStep;
            x += step;
            y += 0.0f;
            u += uStep;
            v += 0.0f;
        }

        // The bind goes through the cache. Filtering and wrap are not cached, so they are set on
        // the bound texture on every call.
        bindTexture(texture.tiles[0].getTextureId());
        this.gl.glTexParameterf(3553, 10241, 9729.0f);
        this.gl.glTexParameterf(3553, 10240, 9729.0f);
        if (clamp) {
            this.gl.glTexParameterf(3553, 10242, 33071.0f);
            this.gl.glTexParameterf(3553, 10243, 33071.0f);
        } else {
            this.gl.glTexParameterf(3553, 10242, 10497.0f);
            this.gl.glTexParameterf(3553, 10243, 10497.0f);
        }
        // Mode 5 is GL_TRIANGLE_STRIP over the 38 vertices just written.
        this.gl.glDrawArrays(5, 0, 38);
    }

    /**
     * Draws the whole image at pixel position x,y by passing the image's own rectangle to
     * drawRegion as the visible region.
     */
    public final void drawImage(TiledTexture texture, int x, int y, int color) {
        drawRegion(texture, x, y, texture.width, texture.height, x, y, color);
    }

    /**
     * Maps one source rectangle of a single-tile texture onto an arbitrary four-corner shape, all
     * in 14-bit fixed point. Corners 1 and 2 get the top texture edge and 3 and 4 the bottom, with
     * 1 and 3 on the left.
     */
    public final void drawQuad(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        if (!texture.loaded) {
            return;
        }
        // offsetY2 is added to every corner after conversion to fixed point.
        int offsetY = GS60_Android_Main.game.offsetY2 << 14;
        y1 += offsetY;
        y2 += offsetY;
        y3 += offsetY;
        y4 += offsetY;
        boolean useTint = true;
        if (texture.tileCount != 1) {
            return;
        }
        if (color == 16777215 && this.alpha == 255) {
            useTint = false;
        }
        // Blend, texture env and client arrays are set up in the same cached way as in drawWave,
        // before any geometry is written.
        if (this.blendEnabled != 0) {
            this.blendEnabled = 0;
            this.gl.glEnable(3042);
        }
        if (this.premultiplied) {
            if (this.srcBlend != 770 || this.dstBlend != 1) {
                this.srcBlend = 770;
                this.dstBlend = 1;
                this.gl.glBlendFunc(770, 1);
            }
        } else if (this.srcBlend != 1 || this.dstBlend != 771) {
            this.srcBlend = 1;
            this.dstBlend = 771;
            this.gl.glBlendFunc(1, 771);
        }
        if (this.texture2dEnabled != 0) {
            this.texture2dEnabled = 0;
            this.gl.glEnable(3553);
        }
        if (useTint) {
            if (this.texEnvMode != 8448) {
                this.texEnvMode = 8448;
                this.gl.glTexEnvf(8960, 8704, 8448.0f);
            }
            float alphaNorm = this.alpha / 255.0f;
            float colorScale = alphaNorm / 255.0f;
            this.gl.glColor4f(((color >> 16) & 255) * colorScale, ((color >> 8) & 255) * colorScale, (color & 255) * colorScale, alphaNorm);
        } else if (this.texEnvMode != 7681) {
            this.texEnvMode = 7681;
            this.gl.glTexEnvf(8960, 8704, 7681.0f);
        }
        if (this.colorEnabled != 0) {
            this.colorEnabled = 0;
            this.gl.glDisableClientState(32886);
        }
        if (this.vertexEnabled != 1) {
            this.vertexEnabled = 1;
            this.gl.glEnableClientState(32884);
        }
        if (this.texCoordEnabled != 1) {
            this.texCoordEnabled = 1;
            this.gl.glEnableClientState(32888);
        }
        float fx1 = x1 / 16384.0f;
        float fx2 = x2 / 16384.0f;
        float fx3 = x3 / 16384.0f;
        float fx4 = x4 / 16384.0f;
        float fy1 = y1 / 16384.0f;
        float fy2 = y2 / 16384.0f;
        float fy3 = y3 / 16384.0f;
        float fy4 = y4 / 16384.0f;
        // fits picks the wrap mode: a source rectangle fully inside the image clamps at the edges,
        // while one starting below 0 or running past the size repeats.
        boolean fits = clipX >= 0 && clipY >= 0 && clipX + clipWidth <= (texture.width << 14) && clipY + clipHeight <= (texture.height << 14);
        TextureUpload upload = texture.tiles[0];
        // Returns without drawing when the tile's area (offset plus span, scaled to fixed point)
        // does not overlap the source rectangle; the GL state set above stays as set.
        int valid = upload.offsetX * 16384 < clipX + clipWidth ? 1 : 0;
        if (valid != 0) {
            valid = upload.offsetY * 16384 < clipY + clipHeight ? 1 : 0;
        }
        if (valid != 0) {
            valid = (upload.offsetX + upload.spanX) * 16384 >= clipX ? 1 : 0;
        }
        if (valid != 0) {
            valid = (upload.offsetY + upload.spanY) * 16384 >= clipY ? 1 : 0;
        }
        if (valid == 0) {
            return;
        }
        float texWidth = upload.width * 16384.0f;
        float texHeight = upload.height * 16384.0f;
        // The source rectangle becomes texture coordinates: clipX of 16 pixels (262144) on a
        // 256-wide texture gives l = 0.0625.
        float l = clipX / texWidth;
        float t = clipY / texHeight;
        float r = clipWidth / texWidth + l;
        float b = clipHeight / texHeight + t;
        // The strip order is bottom-left, bottom-right, top-left, top-right, which is why the
        // vertices take corners 3, 4, 1, 2.
        this.texCoordBuffer.put(0, l);
        this.texCoordBuffer.put(1, b);
        this.texCoordBuffer.put(2, r);
        this.texCoordBuffer.put(3, b);
        this.texCoordBuffer.put(4, l);
        this.texCoordBuffer.put(5, t);
        this.texCoordBuffer.put(6, r);
        this.texCoordBuffer.put(7, t);
        this.vertexBuffer.put(0, fx3);
        this.vertexBuffer.put(1, fy3);
        this.vertexBuffer.put(2, fx4);
        this.vertexBuffer.put(3, fy4);
        this.vertexBuffer.put(4, fx1);
        this.vertexBuffer.put(5, fy1);
        this.vertexBuffer.put(6, fx2);
        this.vertexBuffer.put(7, fy2);
        bindTexture(texture.tiles[0].getTextureId());
        this.gl.glTexParameterf(3553, 10241, 9729.0f);
        this.gl.glTexParameterf(3553, 10240, 9729.0f);
        if (fits) {
            this.gl.glTexParameterf(3553, 10242, 33071.0f);
            this.gl.glTexParameterf(3553, 10243, 33071.0f);
        } else {
            this.gl.glTexParameterf(3553, 10242, 10497.0f);
            this.gl.glTexParameterf(3553, 10243, 10497.0f);
        }

        // The overlay texture is bound on the second texture unit while drawing
        TiledTexture over = this.overlay;
        // Unit 1 samples with the texture-coordinate pointer that resetState registered for it.
        // This bind bypasses boundTexture, which the draws keep for unit 0, and unit 0 is made
        // active again before drawing because the cached state assumes it.
        if (over != null && over.loaded) {
            this.gl.glActiveTexture(33985);
            this.gl.glClientActiveTexture(33985);
            this.gl.glEnable(3553);
            this.gl.glBindTexture(3553, over.tiles[0].getTextureId());
            this.gl.glActiveTexture(33984);
            this.gl.glClientActiveTexture(33984);
        }
        this.gl.glDrawArrays(5, 0, 4);
        // overlay is checked again, so unit 1 texturing is switched off after the draw whenever it
        // was switched on above.
        over = this.overlay;
        if (over != null && over.loaded) {
            this.gl.glActiveTexture(33985);
            this.gl.glClientActiveTexture(33985);
            this.gl.glDisable(3553);
            this.gl.glActiveTexture(33984);
            this.gl.glClientActiveTexture(33984);
        }
    }

    /**
     * Draws an untransformed image in integer pixels, tile by tile. x,y is the image origin, and
     * srcX,srcY with size dstX by dstY is the visible screen rectangle; each tile is cut to that
     * rectangle and drawn as its own quad.
     */
    public final void drawRegion(TiledTexture texture, int srcX, int srcY, int dstX, int dstY, int x, int y, int color) {
        if (!texture.loaded) {
            return;
        }
        // offsetY2 is added to both the region top and the image top, so their difference is
        // unchanged.
        int offsetY = GS60_Android_Main.game.offsetY2;
        int clipTop = srcY + offsetY;
        int dstBaseY = y + offsetY;
        this.gl.glTexParameterf(3553, 10242, 33071.0f);
        this.gl.glTexParameterf(3553, 10243, 33071.0f);
        boolean first = false;

        for (int i = 0; i < texture.tileCount; i++) {
            TextureUpload upload = texture.tiles[i];
            int tileX = x + upload.offsetX;
            int tileY = upload.offsetY + dstBaseY;
            int tileStartX;
            int tileWidth;
            // The drawn part starts at the later of the region's left and the tile's left, and the
            // width loses the part cut off. For an image at x=10 with region 10 to 310, the tile
            // at offsetX 256 starts at 266 with width 44.
            if (tileX > srcX) {
                int delta = tileX - srcX;
                tileStartX = srcX + delta;
                tileWidth = dstX - delta;
            } else {
                tileWidth = dstX;
                tileStartX = srcX;
            }
            int tileStartY;
            int tileHeight;
            if (tileY > clipTop) {
                int delta = tileY - clipTop;
                tileHeight = dstY - delta;
                tileStartY = clipTop + delta;
            } else {
                tileHeight = dstY;
                tileStartY = clipTop;
            }
            // The right edge is then pulled back to the tile's span, so in that example the first
            // 256-wide tile keeps 256 of the 300 pixels.
            if (tileStartX + tileWidth > tileX + upload.spanX) {
                tileWidth -= (tileStartX + tileWidth) - tileX - upload.spanX;
            }
            if (tileStartY + tileHeight > tileY + upload.spanY) {
                tileHeight -= (tileStartY + tileHeight) - tileY - upload.spanY;
            }
            // A tile outside the region ends up with zero or negative size and is skipped.
            if (tileWidth <= 0 || tileHeight <= 0) {
                continue;
            }

            // Texture coordinates are measured from the tile's own top-left and divided by its
            // allocated texture size.
            float wNorm = 1.0f / upload.width;
            float hNorm = 1.0f / upload.height;
            float left = (tileStartX - tileX) * wNorm;
            float top = (tileStartY - tileY) * hNorm;
            float right = left + tileWidth * wNorm;
            float bottom = top + tileHeight * hNorm;
            this.texCoordBuffer.put(0, left);
            this.texCoordBuffer.put(1, bottom);
            this.texCoordBuffer.put(2, right);
            this.texCoordBuffer.put(3, bottom);
            this.texCoordBuffer.put(4, left);
            this.texCoordBuffer.put(5, top);
            this.texCoordBuffer.put(6, right);
            this.texCoordBuffer.put(7, top);
            // Vertices here are plain pixels, unlike the fixed-point draws.
            float vx = tileStartX;
            float vy = tileStartY;
            float vBottom = tileHeight + vy;
            float vRight = tileWidth + vx;
            this.vertexBuffer.put(0, vx);
            this.vertexBuffer.put(1, vBottom);
            this.vertexBuffer.put(2, vRight);
            this.vertexBuffer.put(3, vBottom);
            this.vertexBuffer.put(4, vx);
            this.vertexBuffer.put(5, vy);
            this.vertexBuffer.put(6, vRight);
            this.vertexBuffer.put(7, vy);
            bindTexture(upload.getTextureId());
            // Nearest filtering when no transform is pushed, linear otherwise
            this.gl.glTexParameterf(3553, 10241, this.matrixDepth == 0 ? 9728 : 9729);
            this.gl.glTexParameterf(3553, 10240, this.matrixDepth == 0 ? 9728 : 9729);
            // Blend, tint and client-array state is set up once, on the first tile actually drawn,
            // so if no tile overlaps the region none of it is touched.
            if (!first) {
                boolean useTint = color != 16777215 || this.alpha != 255;
                if (this.colorEnabled != 0) {
                    this.colorEnabled = 0;
                    this.gl.glDisableClientState(32886);
                }
                if (this.blendEnabled != 0) {
                    this.blendEnabled = 0;
                    this.gl.glEnable(3042);
                }
                if (this.premultiplied) {
                    if (this.srcBlend != 770 || this.dstBlend != 1) {
                        this.srcBlend = 770;
                        this.dstBlend = 1;
                        this.gl.glBlendFunc(770, 1);
                    }
                } else if (this.srcBlend != 1 || this.dstBlend != 771) {
                    this.srcBlend = 1;
                    this.dstBlend = 771;
                    this.gl.glBlendFunc(1, 771);
                }
                if (this.texture2dEnabled != 0) {
                    this.texture2dEnabled = 0;
                    this.gl.glEnable(3553);
                }
                if (useTint) {
                    if (this.texEnvMode != 8448) {
                        this.texEnvMode = 8448;
                        this.gl.glTexEnvf(8960, 8704, 8448.0f);
                    }
                    float alphaNorm = this.alpha / 255.0f;
                    float colorScale = alphaNorm / 255.0f;
                    this.gl.glColor4f(((color >> 16) & 255) * colorScale, ((color >> 8) & 255) * colorScale, (color & 255) * colorScale, alphaNorm);
                } else if (this.texEnvMode != 7681) {
                    this.texEnvMode = 7681;
                    this.gl.glTexEnvf(8960, 8704, 7681.0f);
                }
                if (this.vertexEnabled != 1) {
                    this.vertexEnabled = 1;
                    this.gl.glEnableClientState(32884);
                }
                if (this.texCoordEnabled != 1) {
                    this.texCoordEnabled = 1;
                    this.gl.glEnableClientState(32888);
                }
                first = true;
            }

            this.gl.glDrawArrays(5, 0, 4);
        }
    }

    /**
     * Marks each cached GL state field unknown with -1, so its next check mismatches and reissues
     * the call. It then registers the shared buffers as two-float vertex and texture-coordinate
     * arrays and a four-float color array.
     */
    public final void resetState() {
        this.boundTexture = -1;
        this.blendEnabled = -1;
        this.texture2dEnabled = -1;
        this.texCoordEnabled = -1;
        this.vertexEnabled = -1;
        this.colorEnabled = -1;
        this.srcBlend = -1;
        this.dstBlend = -1;
        this.matrixMode = -1;
        this.pointerState = -1;
        this.texEnvMode = -1;
        this.gl.glVertexPointer(2, 5126, 0, this.vertexBuffer);
        this.gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
        this.gl.glColorPointer(4, 5126, 0, this.colorBuffer);
        // Repeats the pointer setup with unit 1 client-active, so the overlay unit reads the same
        // texture-coordinate buffer, and enables the arrays there. Unit 0 is active again on
        // return, which bindTexture and the draws assume.
        this.gl.glActiveTexture(33985);
        this.gl.glClientActiveTexture(33985);
        this.gl.glVertexPointer(2, 5126, 0, this.vertexBuffer);
        this.gl.glTexCoordPointer(2, 5126, 0, this.texCoordBuffer);
        this.gl.glColorPointer(4, 5126, 0, this.colorBuffer);
        this.gl.glEnableClientState(32884);
        this.gl.glEnableClientState(32888);
        this.gl.glActiveTexture(33984);
        this.gl.glClientActiveTexture(33984);
    }

    /**
     * Binds on the active unit only when the name differs from the cached one.
     */
    public final void bindTexture(int textureId) {
        if (this.boundTexture != textureId) {
            this.gl.glBindTexture(3553, textureId);
            this.boundTexture = textureId;
        }
    }

    // Records a touch rectangle and reports whether the current pointer lies inside it.
    public final boolean addTouchRegion(int x, int y, int w, int h, int id, int flags) {
        // Flag 256 maps the rectangle through the shadow transform, and flag 512 cuts it to the
        // current clip. A rectangle left empty is not recorded and returns false; any other is
        // appended to the game's parallel arrays.
        boolean result = false;
        int offsetY = y;
        int width = w;
        int height = h;
        // offsetY2 is added before mapping and taken off after, so offsetY stays unshifted like
        // the input. With scale 2, translate 10 and offset 0, x=5 maps to 20 and w=30 to 60.
        if ((flags & 256) != 0) {
            int offsetLocal = GS60_Android_Main.game.offsetY2;
            width = (int)(w * this.scaleXStack[this.matrixDepth]);
            height = (int)(h * this.scaleYStack[this.matrixDepth]);
            float xf = x;
            float xOffset = xf * this.scaleXStack[this.matrixDepth] + this.translateXStack[this.matrixDepth];
            x = (int)xOffset;
            float yf = y + offsetLocal;
            float yOffset = yf * this.scaleYStack[this.matrixDepth] + this.translateYStack[this.matrixDepth];
            offsetY = (int)yOffset - offsetLocal;
        }

        // clipY already includes offsetY2, so it is taken back out before comparing. A clip
        // spanning 0 to 320 cuts x=300, w=50 to width 20.
        if (this.clipEnabled && (flags & 512) != 0) {
            int clipXLocal = this.clipX;
            int clipYLocal = this.clipY;
            int offsetLocal = GS60_Android_Main.game.offsetY2;
            int clipTopLocal = clipYLocal - offsetLocal;
            if (x < clipXLocal) {
                int delta = clipXLocal - x;
                width -= delta;
                x += delta;
            }
            if (offsetY < clipTopLocal) {
                int delta = clipTopLocal - offsetY;
                height -= delta;
                offsetY += delta;
            }
            if (x + width > clipXLocal + this.clipWidth) {
                width -= x + width - (clipXLocal + this.clipWidth);
            }
            if (offsetY + height > clipTopLocal + this.clipHeight) {
                height -= offsetY + height - (clipTopLocal + this.clipHeight);
            }
        }

        if (width <= 0 || height <= 0) {
            return false;
        }

        // Entries go at index frameCount, which advances by one per recorded rectangle; the stored
        // top includes offsetY2 again.
        int index = GS60_Android_Main.game.frameCount;
        GS60_Android_Main.game.objectX[index] = x;
        int top = offsetY + GS60_Android_Main.game.offsetY2;
        GS60_Android_Main.game.flagBits[index] = top;
        GS60_Android_Main.game.historyB[index] = width;
        GS60_Android_Main.game.cosTable[index] = height;
        GS60_Android_Main.game.angleTable[index] = id;
        GS60_Android_Main.game.foundationStack[index] = flags;
        GS60_Android_Main.game.frameCount = index + 1;

        // Runs only while isActive, with pointer y taken as cacheMode plus dealCount. The test
        // includes the left and top edges and excludes the right and bottom: with x=100 and width
        // 50, pointer x 100 to 149 hits.
        if (GS60_Android_Main.game.isActive) {
            int pointerX = GS60_Android_Main.game.animStart;
            if (pointerX >= x) {
                int pointerY = GS60_Android_Main.game.cacheMode + GS60_Android_Main.game.dealCount;
                if (pointerY >= top && pointerX < x + width && pointerY < top + height) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Pops GL and lowers the depth. The popped level's shadow entries stay in place until the next
     * push overwrites them.
     */
    public final void popMatrix() {
        if (this.matrixMode != 5888) {
            this.matrixMode = 5888;
            this.gl.glMatrixMode(5888);
        }
        this.gl.glPopMatrix();
        this.matrixDepth--;
    }

    /**
     * Copies the current shadow scale and translation into the next level, so a nested level
     * starts from its parent's mapping.
     */
    public final void pushMatrix() {
        if (this.matrixMode != 5888) {
            this.matrixMode = 5888;
            this.gl.glMatrixMode(5888);
        }
        this.gl.glPushMatrix();
        this.scaleXStack[this.matrixDepth + 1] = this.scaleXStack[this.matrixDepth];
        this.scaleYStack[this.matrixDepth + 1] = this.scaleYStack[this.matrixDepth];
        this.translateXStack[this.matrixDepth + 1] = this.translateXStack[this.matrixDepth];
        this.translateYStack[this.matrixDepth + 1] = this.translateYStack[this.matrixDepth];
        this.matrixDepth++;
    }

    // Pushes a transform that rotates and scales around the given pivot.
    public final void pushTransform(int scaleX, int scaleY, int pivotX, int pivotY, int rotation) {
        // Each call opens a level that needs one pop. The shadow update keeps the pivot fixed:
        // with scale 1, translate 0, pivot 100 and factor 2, translate becomes 100 - 200 = -100,
        // so x=100 still maps to 100 and x=150 maps to 200.
        pushMatrix();
        // The pivot's y gets offsetY2 in fixed point, like the draws.
        int offsetLocal = pivotY + (GS60_Android_Main.game.offsetY2 << 14);
        float mappedX = pivotX / 16384.0f;
        float mappedY = offsetLocal / 16384.0f;
        float mappedScaleX = scaleX / 16384.0f;
        float mappedScaleY = scaleY / 16384.0f;
        this.gl.glTranslatef(mappedX, mappedY, 0.0f);
        // 16384 is one full turn, so 4096 rotates by 90 degrees.
        this.gl.glRotatef(rotation * 360.0f / 16384.0f, 0.0f, 0.0f, 1.0f);
        this.gl.glScalef(mappedScaleX, mappedScaleY, 1.0f);
        this.gl.glTranslatef(-mappedX, -mappedY, 0.0f);
        this.translateXStack[this.matrixDepth] += mappedX * this.scaleXStack[this.matrixDepth];
        this.translateYStack[this.matrixDepth] += mappedY * this.scaleYStack[this.matrixDepth];
        this.scaleXStack[this.matrixDepth] *= mappedScaleX;
        this.scaleYStack[this.matrixDepth] *= mappedScaleY;
        this.translateXStack[this.matrixDepth] -= mappedX * this.scaleXStack[this.matrixDepth];
        this.translateYStack[this.matrixDepth] -= mappedY * this.scaleYStack[this.matrixDepth];
    }

    /**
     * Rotates the current level without pushing one; the shadow stacks are not updated.
     */
    public final void rotate(int rotation) {
        if (this.matrixMode != 5888) {
            this.matrixMode = 5888;
            this.gl.glMatrixMode(5888);
        }
        this.gl.glRotatef(rotation * 360.0f / 16384.0f, 0.0f, 0.0f, 1.0f);
    }

    /**
     * Multiplies the current level's shadow scale, so a later translate moves by the scaled
     * amount.
     */
    public final void scale(int scaleX, int scaleY) {
        if (this.matrixMode != 5888) {
            this.matrixMode = 5888;
            this.gl.glMatrixMode(5888);
        }
        float width = scaleX / 16384.0f;
        float height = scaleY / 16384.0f;
        this.gl.glScalef(width, height, 1.0f);
        this.scaleXStack[this.matrixDepth] *= width;
        this.scaleYStack[this.matrixDepth] *= height;
    }

    /**
     * Adds the offset times the current shadow scale: after scale(32768, 32768), translate(16384,
     * 0) moves the shadow origin by 2 units.
     */
    public final void translate(int dx, int dy) {
        if (this.matrixMode != 5888) {
            this.matrixMode = 5888;
            this.gl.glMatrixMode(5888);
        }
        float x = dx / 16384.0f;
        float y = dy / 16384.0f;
        this.gl.glTranslatef(x, y, 0.0f);
        this.translateXStack[this.matrixDepth] += x * this.scaleXStack[this.matrixDepth];
        this.translateYStack[this.matrixDepth] += y * this.scaleYStack[this.matrixDepth];
    }

    /**
     * The stored rectangle is kept, but addTouchRegion no longer cuts against it.
     */
    public final void disableClip() {
        this.gl.glDisable(3089);
        this.clipEnabled = false;
    }

    /**
     * Sets the GL scissor from a rectangle with a top-left origin. Mode bit 1 maps it through the
     * shadow transform; otherwise it is shifted and scaled by game fields when hasUndo is set.
     */
    public final void setClip(int leftRaw, int topRaw, int widthRaw, int heightRaw, int mode) {
        int left = leftRaw;
        int top = topRaw;
        int width = widthRaw;
        int height = heightRaw;
        this.lastClipX = leftRaw;
        this.lastClipY = topRaw;
        this.lastClipWidth = widthRaw;
        this.lastClipHeight = heightRaw;

        // This branch adds offsetY2 before the transform, so clipY includes the offset in both
        // branches.
        if ((mode & 1) != 0) {
            int offsetLocal = GS60_Android_Main.game.offsetY2;
            int yOffset = topRaw + offsetLocal;
            width = (int)(width * this.scaleXStack[this.matrixDepth]);
            height = (int)(height * this.scaleYStack[this.matrixDepth]);
            float x = leftRaw;
            left = (int)(x * this.scaleXStack[this.matrixDepth] + this.translateXStack[this.matrixDepth]);
            float y = yOffset;
            top = (int)(y * this.scaleYStack[this.matrixDepth] + this.translateYStack[this.matrixDepth]);
        } else {
            // lastSuit acts as a 14-bit fixed-point factor: 8192 halves a height of 100 to 50.
            if (GS60_Android_Main.game.hasUndo) {
                left += GS60_Android_Main.game.dealCount4;
                top += GS60_Android_Main.game.lastCard;
                height = (int)(((long)(height << 14) * GS60_Android_Main.game.lastSuit) >> 14) >> 14;
                width = (int)(((long)(width << 14) * GS60_Android_Main.game.lastSuit) >> 14) >> 14;
            }
            top += GS60_Android_Main.game.offsetY2;
        }

        this.clipEnabled = true;
        this.clipX = left;
        this.clipY = top;
        this.clipWidth = width;
        this.clipHeight = height;
        // glScissor counts y from the bottom, so the top is flipped: a surface 800 high with top
        // 100 and height 200 gives y 500.
        int viewHeight = GS60_Android_Main.instance.surfaceHeight;
        this.gl.glScissor(left, viewHeight - (top + height), width, height);
        this.gl.glEnable(3089);
    }

    // Texture slots are tracked in a 32x32 bitmap; a set bit marks a slot as taken.
    public final int allocTexture() {
        // The first call zeroes the tables and asks GL for 1023 names into slots 1 to 1023. It
        // marks slot 0, and any slot GL left at 0, as taken, so slot 0 is handed out only after
        // being freed.
        if (!this.initialized) {
            this.initialized = true;
            for (int i = 0; i < 1024; i++) {
                this.textureIds[i] = 0;
            }
            for (int i = 0; i < 32; i++) {
                this.textureBits[i] = 0;
                this.textureRefs[i] = 0;
            }
            this.textureLimit = 1024;
            this.textureCount = 0;
            this.gl.glGenTextures(1023, this.textureIds, 1);
            for (int id = 0; id < 1024; id++) {
                if (this.textureIds[id] == 0) {
                    this.textureBits[id / 32] |= 1 << (id % 32);
                }
            }
        }

        // Finds the lowest clear bit, skipping full words (-1), marks it and returns its slot
        // index; the GL name is textureIds at that index. With bits 0 to 2 of word 0 set, the
        // result is 3, and 0 is returned when every slot is taken.
        for (int word = 0; word < 32; word++) {
            if (this.textureBits[word] != -1) {
                for (int bit = 0; bit < 32; bit++) {
                    if ((this.textureBits[word] & (1 << bit)) == 0) {
                        this.textureBits[word] |= 1 << bit;
                        return word * 32 + bit;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Clears the slot bit and deletes the GL name stored in that slot. boundTexture is reset
     * because GL unbinds a deleted texture that is bound, so the cache would otherwise claim a
     * name no longer bound.
     */
    public final void freeTexture(int id) {
        this.textureBits[id / 32] &= ~(1 << (id % 32));
        this.gl.glDeleteTextures(1, this.textureIds, id);
        this.boundTexture = -1;
    }

    // The screens reach the methods above under several names; these hand on to them.

    // Pushes a scale and rotation about a pivot (14-bit fixed point), as pushTransform.
    public final void applyTransform(int scaleX, int scaleY, int pivotX, int pivotY, int rotation) {
        pushTransform(scaleX, scaleY, pivotX, pivotY, rotation);
    }

    public final void saveTransform(int scaleX, int scaleY, int pivotX, int pivotY, int rotation) {
        pushTransform(scaleX, scaleY, pivotX, pivotY, rotation);
    }

    public final void setTransform(int scaleX, int scaleY, int pivotX, int pivotY, int rotation) {
        pushTransform(scaleX, scaleY, pivotX, pivotY, rotation);
    }

    public final void pushScale(int scaleX, int scaleY, int pivotX, int pivotY, int rotation) {
        pushTransform(scaleX, scaleY, pivotX, pivotY, rotation);
    }

    public final void setOffset(int scaleX, int scaleY, int pivotX, int pivotY, int rotation) {
        pushTransform(scaleX, scaleY, pivotX, pivotY, rotation);
    }

    /**
     * Despite its name this pushes a transform like the others and draws nothing; it needs a
     * matching pop.
     */
    public final void fillRect(int scaleX, int scaleY, int pivotX, int pivotY, int rotation) {
        pushTransform(scaleX, scaleY, pivotX, pivotY, rotation);
    }

    /**
     * Opens a level with the current transform unchanged; close it with one of the pop forms
     * below.
     */
    public final void save() {
        pushMatrix();
    }

    // Each of these ends one pushed transform, as popMatrix.
    public final void popTransform() {
        popMatrix();
    }

    public final void restore() {
        popMatrix();
    }

    public final void restoreTransform() {
        popMatrix();
    }

    public final void restoreState() {
        popMatrix();
    }

    public final void resetTransform() {
        popMatrix();
    }

    /**
     * Pops one transform level and submits no drawing.
     */
    public final void flush() {
        popMatrix();
    }

    /**
     * Both set the scissor as setClip does; neither keeps the previous clip, so the new rectangle
     * replaces it.
     */
    public final void pushClip(int left, int top, int width, int height, int mode) {
        setClip(left, top, width, height, mode);
    }

    public final void clipRect(int left, int top, int width, int height, int mode) {
        setClip(left, top, width, height, mode);
    }

    /**
     * All three switch the scissor off entirely rather than restoring an earlier rectangle.
     */
    public final void clearClip() {
        disableClip();
    }

    public final void resetClip() {
        disableClip();
    }

    public final void popClip() {
        disableClip();
    }

    // Touch rectangles with an id and flags, as addTouchRegion; true when the pointer is inside.
    public final boolean clipAndQueue(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    public final boolean addHitArea(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    public final boolean addHitRegion(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    public final boolean addTouchArea(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    /**
     * drawTile, drawFrame, setDrawRegion and fillRegion draw nothing; they only record a touch
     * rectangle and test the pointer.
     */
    public final boolean drawTile(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    public final boolean drawFrame(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    public final boolean setDrawRegion(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    public final boolean fillRegion(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    /**
     * overlaps also appends a rectangle, so calling it twice records two entries.
     */
    public final boolean overlaps(int x, int y, int w, int h, int id, int flags) {
        return addTouchRegion(x, y, w, h, id, flags);
    }

    // Textured quads with four corners and a source rectangle in fixed point, as drawQuad.
    public final void drawTexture(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }

    public final void drawTexturedQuad(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }

    public final void drawSpriteQuad(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }

    public final void drawImageQuad(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }

    public final void drawTransformed(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }

    public final void draw(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }

    public final void drawTextured(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }

    public final void drawQuadSkewed(TiledTexture texture, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int clipX, int clipY, int clipWidth, int clipHeight, int color) {
        drawQuad(texture, x1, y1, x2, y2, x3, y3, x4, y4, clipX, clipY, clipWidth, clipHeight, color);
    }
}
