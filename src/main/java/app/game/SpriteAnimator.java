package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import text.TextComparator;
import util.JsonUtil;
import app.particle.BitReader;
import app.particle.ParticleSystem;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import j$.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpriteAnimator {
    public short nextId;
    // Slot 0 is never handed out, but the loops over 0..lastIndex read it before the first bank loads.
    public PluginHandlerBlock[] frames = new PluginHandlerBlock[1];
    public int frameCount;
    public int lastIndex;
    public int alpha;
    public int[] colorStack;
    public long rngState;


    public static int interpolateCurve(int time, Object curve) {
        int index = 0;
        while (true) {
            JSONArray curveArray = (JSONArray) curve;
            Object point = curveArray.opt(index);
            JSONArray pointArray = (JSONArray) point;
            int pointTime = ((Number) pointArray.opt(0)).intValue();
            if (pointTime < 0) {
                // A negative key time ends the curve with this key's value.
                return ((Number) pointArray.opt(1)).intValue();
            } else if (time < pointTime) {
                Object previous = curveArray.opt(index - 1);
                JSONArray previousArray = (JSONArray) previous;
                int previousTime = ((Number) previousArray.opt(0)).intValue();
                int startValue = ((Number) previousArray.opt(1)).intValue();
                int endValue = ((Number) pointArray.opt(1)).intValue();
                if (startValue == endValue) {
                    return endValue;
                }
                int startFlags = JsonUtil.length(previous) >= 3 ? ((Number) previousArray.opt(2)).intValue() : 0;
                int endFlags = JsonUtil.length(point) >= 3 ? ((Number) pointArray.opt(2)).intValue() : 0;

                boolean easeIn = (startFlags & 2) != 0;
                boolean easeOut = (endFlags & 1) != 0;
                // Progress between the two keys in 1/16384 units, used as an angle for the sine table.
                int progress = ((time - previousTime) << 14) / (pointTime - previousTime);

                if (easeIn) {
                    if (easeOut) {
                        progress = ((0x4000 - GameState.sineTable((progress / 2) + 0x1000)) / 2);
                    } else {
                        progress = 0x4000 - GameState.sineTable((progress / 4) + 0x1000);
                    }
                } else if (easeOut) {
                    progress = GameState.sineTable((progress / 4));
                }
                return startValue + (int) ((long) (endValue - startValue) * progress >> 14);
            } else {
                index++;
            }
        }
    }

    public static void fireEvents(RenderSlot s, int oldTime, int newTime) {
        Object controls = ((JSONObject) s.payload).opt("PE_Control");
        if (controls == null) { // No particle effect.
            return;
        }
        int length = JsonUtil.length(controls);
        int endTime = oldTime + newTime;
        if (oldTime == 0) {
            oldTime = -1;
        }
        for (int i = 0; i < length; i++) {
            JSONArray control = (JSONArray) ((JSONArray) controls).opt(i);
            int eventTime = ((Number) control.opt(0)).intValue();
            if (eventTime > endTime) {
                return;
            } else if (eventTime > oldTime) {
                int emitterIndex = ((Number) control.opt(1)).intValue();
                int action = ((Number) control.opt(2)).intValue();
                if (action == 0) {
                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(s.indices[emitterIndex]);
                    if (emitter != null) {
                        emitter.setFlag(1, true);
                    }
                } else if (action == 1) {
                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(s.indices[emitterIndex]);
                    if (emitter != null) {
                        emitter.setFlag(1, false);
                    }
                } else if (action == 2) {
                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(s.indices[emitterIndex]);
                    if (emitter != null) {
                        emitter.resetSpawnTimer();
                    }
                }
            }
        }
    }

    public static void release(RenderSlot rs) {
        if (rs == null) {
            return;
        }

        for (int i = 0; i < rs.tag; i++) {
            ParticleSystem particleSystem = GS60_Android_Main.game.animationPlayer;
            ParticleEmitter emitter = particleSystem.findParticle(rs.indices[i]);
            if (emitter != null) {
                particleSystem.releaseParticle(emitter);
            }
        }

        rs.indices = null;
        rs.tag = 0;
        rs.layer = 0;

        rs.owner = null;
        rs.payload = null;
    }

    public static void setAlpha(RenderSlot rs, int index, int value) {
        if (rs != null) {
            rs.alphas[index] = (short) value;
        }
    }

    public static void setColor(RenderSlot rs, int index, int value) {
        if (rs != null) {
            rs.colors[index] = value;
        }
    }

    public final boolean isValid(RenderSlot rs) {
        PluginHandlerBlock block;
        return rs != null && rs.layer > 0 && rs.layer < frameCount && (block = frames[rs.layer]) != null && block.id == rs.sheetId;
    }

    public final RenderSlot find(String str) {
        RenderSlot rs = new RenderSlot();

        setAnimation(rs, str);
        return rs;
    }

    public final void draw(RenderSlot s, int x, int y, int mode) {
        // mode bit 1 draws the sprites, bit 2 draws the particle emitters

        if (!isValid(s)) {
            return;
        }
        if (s.flip != 0 && s.flip < GS60_Android_Main.game.maxFps) {
            GS60_Android_Main.game.maxFps = s.flip;
        }

        if (s.payload != null) { // Animation built from a draw list
            PluginHandlerBlock frame = frames[s.layer];
            JSONObject objectR = (JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) frame.objects).opt(s.originY)).opt("Animations")).opt(s.sizeX);
            int savedAlpha = GS60_Android_Main.game.graphics.alpha;

            colorStack[0] = savedAlpha;
            JSONObject payloadJSONR = (JSONObject) s.payload;
            Object drawArrayR = payloadJSONR.opt("Draw");
            int length = JsonUtil.length(drawArrayR);
            int offset = (int) ((0 * 16384L) >> 14);
            int xPos = x + offset;
            int yPos = y + offset;

            JSONArray facingsR = (JSONArray) objectR.opt("Facings");
            Object facing = facingsR.opt(0);
            boolean mirrored;
            if (((JSONObject) facing).has("XMirror")) {
                facing = facingsR.opt(((Number) ((JSONObject) facing).opt("XMirror")).intValue());
                mirrored = true;
            } else {
                mirrored = false;
            }

            int scaleY = (int) ((16384L * s.frameIndex) >> 14);
            int scaleX = mirrored ? -scaleY : scaleY;
            boolean transformed = scaleX != 16384 || scaleY != 16384;
            if (transformed) {
                GS60_Android_Main.game.graphics.applyTransform(scaleX, scaleY, xPos << 14, yPos << 14, 0);
            }
            int sheetScale = frame.scale;
            if (sheetScale != 16384) {
                GS60_Android_Main.game.graphics.applyTransform(sheetScale, sheetScale, xPos << 14, yPos << 14, 0);
            }
            Object baseIndexArray = ((JSONObject) facing).opt("ImgBaseIndex");
            int brightness = this.alpha;
            int defaultColor = (brightness << 16) + (brightness << 8) + brightness;
            int duration = ((Number) payloadJSONR.opt("Duration")).intValue();
            int elapsed = duration - s.timeLeft;
            if (elapsed < 0) {
                elapsed = 0;
            }
            if (elapsed >= duration) {
                elapsed = duration - 1;
            }
            int depth = 0;
            for (int i = 0; i < length; i++) {
                Object command = ((JSONArray) drawArrayR).opt(i);
                JSONArray optArrayR = (JSONArray) command;
                Object sprites = null;
                int typeIndex = ((Number) optArrayR.opt(0)).intValue();
                if (typeIndex == 1) { // Fixed sprite list
                    if ((mode & 1) != 0) {
                        sprites = optArrayR.opt(1);
                    }
                } else if (typeIndex == 2) { // Sprite list chosen by time
                    if ((mode & 1) != 0) {
                        Object keys = optArrayR.opt(1);
                        int keyCount = JsonUtil.length(keys);
                        for (int k = 0; k < keyCount; k++) {
                            sprites = ((JSONArray) keys).opt(k);
                            if (elapsed < ((Number) ((JSONArray) sprites).opt(0)).intValue()) {
                                break;
                            }
                        }
                        sprites = ((JSONArray) sprites).opt(1);
                    }
                } else if (typeIndex == 3 || typeIndex == 4) { // Particle emitters
                    if (typeIndex == 4 ? (mode & 2) != 0 : (mode & 1) != 0) {
                        int emitterScale = frame.scale;
                        if (emitterScale != 16384) {
                            // Apply the inverse of the sheet scale
                            int inverse = (int) (268435456L / emitterScale);
                            GS60_Android_Main.game.graphics.applyTransform(inverse, inverse, xPos << 14, yPos << 14, 0);
                        }
                        Object emitterList = optArrayR.opt(1);
                        int emitterCount = JsonUtil.length(emitterList);
                        for (int j = 0; j < emitterCount; j++) {
                            int emitterIndex = ((Number) ((JSONArray) emitterList).opt(j)).intValue();
                            if (emitterIndex < 0) { // All emitters
                                for (int k = 0; k < s.tag; k++) {
                                    int emitterId = s.indices[k];
                                    if (emitterId != 0) {
                                        ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(emitterId);
                                        if (emitter != null) {
                                            emitter.draw(xPos, yPos);
                                        }
                                    }
                                }
                            } else {
                                int emitterId = s.indices[emitterIndex];
                                if (emitterId != 0) {
                                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(emitterId);
                                    if (emitter != null) {
                                        emitter.draw(xPos, yPos);
                                    }
                                }
                            }
                        }
                        if (frame.scale != 16384) {
                            GS60_Android_Main.game.graphics.popMatrix();
                        }
                    }
                } else if (typeIndex == 5) { // Text
                    if ((mode & 1) != 0) {
                        int textX = ((Number) optArrayR.opt(1)).intValue();
                        int textY = ((Number) optArrayR.opt(2)).intValue();
                        int textWidth = ((Number) optArrayR.opt(3)).intValue();
                        int textHeight = ((Number) optArrayR.opt(4)).intValue();
                        String textKey = (String) optArrayR.opt(5);
                        if (JsonUtil.length(command) > 6) {
                            optArrayR.opt(6);
                        }
                        GameState engine = GS60_Android_Main.game;
                        int textLeft = xPos + textX;
                        int textTop = yPos + textY;
                        StringBuffer text = new StringBuffer(32767);
                        if (Objects.compare(textKey, "new_level", new TextComparator(21)) == 0) {
                            engine.backgroundPainter.setColor(0, 4471879);
                            GameState.appendGrouped(text, engine.currentLevel + 1);
                            GS60_Android_Main.game.drawScaledText(text.toString(), textLeft, textTop, textWidth, textHeight, 1);
                        } else if (Objects.compare(textKey, "bonus_ammount", new TextComparator(21)) == 0) {
                            engine.backgroundPainter.setColor(0, 4471879);
                            GameState.appendGrouped(text, engine.bonusAmount);
                            GS60_Android_Main.game.drawScaledText(text.append('\u0001').toString(), textLeft, textTop, textWidth, textHeight, 1);
                        } else if (Objects.compare(textKey, "bonus_percent", new TextComparator(21)) == 0) {
                            DailyBonusScreen dailyBonus = engine.dailyBonus;
                            StringBuffer stringBuffer = new StringBuffer(32767);

                            synchronized (dailyBonus.lock) {
                                int tileIndex;
                                if (s != dailyBonus.friendsTileAnim) {
                                    GS60_Android_Main.game.fontDailyBonus.setColor(0, 16707395);
                                    stringBuffer.append("+");
                                    int tile = 0;
                                    while (true) {
                                        if (tile < 12) {
                                            if (s == dailyBonus.tileAnims[tile]) {
                                                int amount = GS60_Android_Main.game.bonusAmounts[tile];
                                                GameState.appendGrouped(stringBuffer, (dailyBonus.loyaltyLevel + 1) * amount);
                                                tileIndex = tile;
                                                break;
                                            }
                                            tile++;
                                        } else {
                                            tileIndex = -1;
                                            break;
                                        }
                                    }
                                    stringBuffer.append("%");
                                } else {
                                    GS60_Android_Main.game.fontDailyBonus.setColor(0, 16707395);
                                    stringBuffer.append(GS60_Android_Main.game.rewardLevel);
                                    tileIndex = -1;
                                }
                                int pulseScale = 16384;
                                if (dailyBonus.upgrading && dailyBonus.tileFromIndex == tileIndex) {
                                    int state = dailyBonus.animState;
                                    if (state == 2 || state == 3) {
                                        // Only the first half of the sine wave is used.
                                        int angle = (dailyBonus.animTimer + (state == 3 ? 500 : 0) << 14) / 1000 / 2;
                                        if (angle < 0) {
                                            angle = 0;
                                        }
                                        if (angle > 8192) {
                                            angle = 8192;
                                        }
                                        pulseScale = GameState.sineTable(angle) * 50 / 100 + 16384;
                                    }
                                }
                                if (pulseScale != 16384) {
                                    GS60_Android_Main.game.graphics.applyTransform(pulseScale, pulseScale, (textLeft << 14) + ((textWidth << 14) / 2), (textTop << 14) + ((textHeight << 14) / 2), 0);
                                }
                                GS60_Android_Main.game.drawScaledText(stringBuffer.toString(), textLeft, textTop, textWidth, textHeight, 1);
                                if (pulseScale != 16384) {
                                    GS60_Android_Main.game.graphics.popMatrix();
                                }
                            }
                        }
                    }
                } else if (typeIndex == 10) { // Pop matrix
                    GS60_Android_Main.game.graphics.popMatrix();
                } else if (typeIndex == 11) { // Pop alpha
                    depth--;
                    GS60_Android_Main.game.graphics.alpha = colorStack[depth];
                } else if (typeIndex == 20 || typeIndex == 21) { // Translate along X or Y
                    Object offsetValue = optArrayR.opt(1);
                    int amount;
                    if (JsonUtil.typeOf(offsetValue) == 4) {
                        if (typeIndex == 20) {
                            amount = s.offsetsX[((Number) offsetValue).intValue()];
                        } else {
                            amount = s.offsetsY[((Number) offsetValue).intValue()];
                        }
                    } else {
                        amount = interpolateCurve(elapsed, offsetValue);
                    }
                    int dx;
                    int dy;
                    if (typeIndex == 20) {
                        dx = amount;
                        dy = 0;
                    } else {
                        dx = 0;
                        dy = amount;
                    }
                    GS60_Android_Main.game.graphics.pushMatrix();
                    GS60_Android_Main.game.graphics.translate(dx << 14, dy << 14);
                } else if (typeIndex == 22) { // Rotate around a point
                    int pivotX = ((Number) optArrayR.opt(1)).intValue();
                    int pivotY = ((Number) optArrayR.opt(2)).intValue();
                    Object rotationValue = optArrayR.opt(3);
                    int rotation = JsonUtil.typeOf(rotationValue) == 4 ? s.rotations[((Number) rotationValue).intValue()]
                            : interpolateCurve(elapsed, rotationValue);
                    GS60_Android_Main.game.graphics.applyTransform(16384, 16384, pivotX + xPos << 14, pivotY + yPos << 14, rotation);
                } else if (typeIndex == 23 || typeIndex == 24 || typeIndex == 25) { // Scale X, Y or both around a point
                    int pivotX = ((Number) optArrayR.opt(1)).intValue();
                    int pivotY = ((Number) optArrayR.opt(2)).intValue();
                    Object scaleValue = optArrayR.opt(3);
                    int scaleH;
                    if (JsonUtil.typeOf(scaleValue) == 4) {
                        scaleH = s.scales[((Number) scaleValue).intValue()];
                    } else {
                        scaleH = interpolateCurve(elapsed, scaleValue);
                    }
                    int scaleV;
                    if (typeIndex == 23) {
                        scaleV = 16384;
                    } else if (typeIndex == 24) {
                        scaleV = scaleH;
                        scaleH = 16384;
                    } else {
                        scaleV = scaleH;
                    }
                    GS60_Android_Main.game.graphics.applyTransform(scaleH, scaleV, xPos + pivotX << 14, yPos + pivotY << 14, 16384);
                } else if (typeIndex == 26) { // Push alpha
                    Object alphaValue = optArrayR.opt(1);
                    int level;
                    if (JsonUtil.typeOf(alphaValue) == 4) {
                        level = s.alphas[((Number) alphaValue).intValue()];
                    } else {
                        level = interpolateCurve(elapsed, alphaValue);
                    }
                    if (level < 0) {
                        level = 0;
                    }
                    if (level > 0xFF) {
                        level = 0xFF;
                    }
                    int next = depth + 1;
                    int combined = this.colorStack[next] = colorStack[depth] * level / 255;
                    GS60_Android_Main.game.graphics.alpha = combined;
                    depth = next;
                }
                if (sprites != null) {
                    int spriteCount = JsonUtil.length(sprites);
                    for (int j = 0; j < spriteCount; j++) {
                        Object sprite = ((JSONArray) sprites).opt(j);
                        JSONArray spriteArray = (JSONArray) sprite;
                        int imgIndex = ((Number) spriteArray.opt(0)).intValue();
                        int frameOffset = ((Number) spriteArray.opt(1)).intValue();
                        int associatedIndex = ((Number) ((JSONArray) baseIndexArray).opt(imgIndex)).intValue();
                        int drawFlags = JsonUtil.length(sprite) > 2 ? ((Number) spriteArray.opt(2)).intValue() : 0;
                        int color;
                        if (JsonUtil.length(sprite) > 3) {
                            int colorIndex = ((Number) spriteArray.opt(3)).intValue();
                            color = s.colors[colorIndex];
                            int level = this.alpha;
                            if (level != 255) {
                                color = androidx.compose.ui.input.pointer.a_2.F(color & 0xff, level, 255,
                                        ((color >> 16 & 0xff) * level / 255 << 16) + ((color >> 8 & 0xff) * level / 255 << 8));
                            }
                        } else {
                            color = defaultColor;
                        }

                        int node = frameOffset + associatedIndex;
                        int premultiplied = drawFlags & 1;
                        if (premultiplied != 0) {
                            GS60_Android_Main.game.graphics.premultiplied = true;
                        }
                        do {
                            SpriteRenderer renderer = GS60_Android_Main.game.graphics;
                            TiledTexture texture = frame.images[frame.imageIndex[node]];
                            int left = xPos + frame.offsetX[node];
                            int top = yPos + frame.offsetY[node];
                            renderer.drawRegion(texture, left, top, frame.width[node], frame.height[node], left - frame.pivotX[node], top - frame.pivotY[node], color);
                            GS60_Android_Main.game.dirtyFlag = false;
                            node = frame.next[node];
                        } while (node != 0);

                        if (premultiplied != 0) {
                            GS60_Android_Main.game.graphics.premultiplied = false;
                        }
                    }
                }
            }

            if (frame.scale != 16384) {
                GS60_Android_Main.game.graphics.popMatrix();
            }

            if (transformed) {
                GS60_Android_Main.game.graphics.popMatrix();
            }
            this.alpha = 255;
            GS60_Android_Main.game.graphics.alpha = savedAlpha;
            return;
        }

        // Animation built from sequence frames.
        PluginHandlerBlock frame = frames[s.layer];
        JSONObject objectR = (JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) frame.objects).opt(s.originY)).opt("Animations")).opt(s.sizeX);
        int savedAlpha = GS60_Android_Main.game.graphics.alpha;

        short sequenceIndex;
        if (s.sizeY != -1) {
            sequenceIndex = s.sizeY;
        } else {
            sequenceIndex = 0;
        }

        JSONArray sequenceDataArrayR = (JSONArray) objectR.opt("SequenceData");
        JSONObject sequenceObjectR = (JSONObject) sequenceDataArrayR.opt(sequenceIndex);
        Object filesArrayR = sequenceObjectR.opt("Files");
        int fileCount = JsonUtil.length(filesArrayR);
        int offset = (int) ((16384 * 0L) >> 14);
        int xPos = x + offset;
        int yPos = y + offset;
        Object framesArrayR = sequenceObjectR.opt("Frames");
        Object alphaArrayR = sequenceObjectR.opt("Alpha");
        Object dAlphaArrayR = sequenceObjectR.opt("DAlpha");
        Object colorArrayR = sequenceObjectR.opt("Color");
        Object DDXR = sequenceObjectR.opt("DDX");
        Object IDXR = sequenceObjectR.opt("IDX");
        Object DDYR = sequenceObjectR.opt("DDY");
        Object IDYR = sequenceObjectR.opt("IDY");
        Object DSR = sequenceObjectR.opt("DSC");
        Object ISR = sequenceObjectR.opt("ISC");
        Object DROTR = sequenceObjectR.opt("DROT");
        Object IROTR = sequenceObjectR.opt("IROT");
        Object PPR = sequenceObjectR.opt("PP");
        Object DFR = sequenceObjectR.opt("Flags");

        JSONArray FIR = (JSONArray) objectR.opt("Facings");
        Object facing = FIR.opt(0);
        boolean mirrored = ((JSONObject) facing).has("XMirror");
        if (mirrored) {
            facing = FIR.opt(((Number) ((JSONObject) facing).opt("XMirror")).intValue());
        }

        int scaleY = (int) ((16384L * s.frameIndex) >> 14);

        int scaleX = mirrored ? -scaleY : scaleY;
        boolean transformed = scaleX != 16384 || scaleY != 16384;
        if (transformed) {
            GS60_Android_Main.game.graphics.applyTransform(scaleX, scaleY, xPos << 14, yPos << 14, 0);
        }

        if ((mode & 1) != 0) {
            int sheetScale = frame.scale;
            if (sheetScale != 16384) {
                GS60_Android_Main.game.graphics.applyTransform(sheetScale, sheetScale, xPos << 14, yPos << 14, 0);
            }
            Object baseIndexArray = ((JSONObject) facing).opt("ImgBaseIndex");
            int brightness = this.alpha;
            int icol = (brightness << 16) + (brightness << 8) + brightness;
            for (int i = 0; i < fileCount; i++) {
                int fileIndex = ((Number) ((JSONArray) filesArrayR).opt(i)).intValue();
                int picBaseIndex = ((Number) ((JSONArray) framesArrayR).opt(i)).intValue();
                int imgBaseIndex = ((Number) ((JSONArray) baseIndexArray).opt(fileIndex)).intValue();
                int flags = DFR != null ? ((Number) ((JSONArray) DFR).opt(i)).intValue() : 0;
                int node = imgBaseIndex + picBaseIndex;
                if (alphaArrayR != null || dAlphaArrayR != null) {
                    int level;
                    if (alphaArrayR != null) {
                        int alphaIndex = ((Number) ((JSONArray) alphaArrayR).opt(i)).intValue();
                        level = s.alphas[alphaIndex];
                        if (level > 255) {
                            level = 255;
                        }
                        if (level <= 0) {
                            continue;
                        }
                    } else {
                        level = 255;
                    }
                    int combined = level * (dAlphaArrayR != null ? ((Number) ((JSONArray) dAlphaArrayR).opt(i)).intValue() : 255) * savedAlpha / 255 / 255;
                    if (combined <= 0) {
                        continue;
                    }
                    GS60_Android_Main.game.graphics.alpha = combined;
                }
                if (colorArrayR != null) {
                    int colorIndex = ((Number) ((JSONArray) colorArrayR).opt(i)).intValue();
                    icol = s.colors[colorIndex];
                    int level = this.alpha;
                    if (level != 255) {
                        icol = androidx.compose.ui.input.pointer.a_2.F(icol & 0xff, level, 255,
                                ((icol >> 16 & 0xff) * level / 255 << 16) + ((icol >> 8 & 0xff) * level / 255 << 8));
                    }
                }
                int dX = (DDXR != null) ? ((Number) ((JSONArray) DDXR).opt(i)).intValue() : 0;
                int dY = (DDYR != null) ? ((Number) ((JSONArray) DDYR).opt(i)).intValue() : 0;
                if (IDXR != null)
                    dX += s.offsetsX[((Number) ((JSONArray) IDXR).opt(i)).intValue()];
                if (IDYR != null)
                    dY += s.offsetsY[((Number) ((JSONArray) IDYR).opt(i)).intValue()];
                int spriteScale = (DSR != null) ? ((Number) ((JSONArray) DSR).opt(i)).intValue() : 16384;
                int rotation = (DROTR != null) ? ((Number) ((JSONArray) DROTR).opt(i)).intValue() : 0;
                if (ISR != null)
                    spriteScale = (int) ((long) spriteScale * s.scales[((Number) ((JSONArray) ISR).opt(i)).intValue()] >> 14);
                if (IROTR != null)
                    rotation += s.rotations[((Number) ((JSONArray) IROTR).opt(i)).intValue()];
                boolean spriteTransformed = rotation != 0 || spriteScale != 16384;
                if (spriteTransformed) {
                    boolean hasPivot = false;
                    int pivotY = 0;
                    int pivotX = 0;
                    Object pivot;
                    if (PPR != null && JsonUtil.typeOf(pivot = ((JSONArray) PPR).opt(i)) == 2) {
                        hasPivot = true;
                        JSONArray pivotArray = (JSONArray) pivot;
                        pivotX = ((Number) pivotArray.opt(0)).intValue();
                        pivotY = ((Number) pivotArray.opt(1)).intValue();
                    }
                    if (!hasPivot) {
                        // Without an explicit pivot, rotate and scale around the centre of the tile chain.
                        short minX = frame.offsetX[node];
                        short minY = frame.offsetY[node];
                        int maxX = frame.width[node] + minX;
                        int maxY = frame.height[node] + minY;
                        for (short n = frame.next[node]; n != 0; n = frame.next[n]) {
                            short tileX = frame.offsetX[n];
                            minX = minX > tileX ? tileX : minX;
                            short tileY = frame.offsetY[n];
                            minY = minY > tileY ? tileY : minY;
                            int right = tileX + frame.width[n];
                            if (maxX < right) {
                                maxX = right;
                            }
                            int bottom = tileY + frame.height[n];
                            if (maxY < bottom) {
                                maxY = bottom;
                            }
                        }
                        pivotX = (minX + maxX) / 2;
                        pivotY = (minY + maxY) / 2;
                    }
                    GS60_Android_Main.game.graphics.applyTransform(spriteScale, spriteScale, xPos + dX + pivotX << 14, yPos + dY + pivotY << 14, rotation);
                }
                int premultiplied = flags & 1;
                if (premultiplied != 0) {
                    GS60_Android_Main.game.graphics.premultiplied = true;
                }
                do {
                    SpriteRenderer renderer = GS60_Android_Main.game.graphics;
                    TiledTexture texture = frame.images[frame.imageIndex[node]];
                    int left = xPos + dX + frame.offsetX[node];
                    int top = yPos + dY + frame.offsetY[node];
                    renderer.drawRegion(texture, left, top, frame.width[node], frame.height[node], left - frame.pivotX[node], top - frame.pivotY[node], icol);
                    GS60_Android_Main.game.dirtyFlag = false;
                    node = frame.next[node];
                } while (node != 0);

                if (premultiplied != 0) {
                    GS60_Android_Main.game.graphics.premultiplied = false;
                }

                if (spriteTransformed) {
                    GS60_Android_Main.game.graphics.popMatrix();
                }
                GS60_Android_Main.game.graphics.alpha = savedAlpha;

            }
            if (frame.scale != 16384) {
                GS60_Android_Main.game.graphics.popMatrix();
            }
        }

        if ((mode & 2) != 0) {
            for (int i = 0; i < s.tag; i++) {
                int emitterId = s.indices[i];
                if (emitterId != 0) {
                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(emitterId);
                    if (emitter != null) {
                        emitter.draw(xPos, yPos);
                    }
                }
            }
        }
        if (transformed) {
            GS60_Android_Main.game.graphics.popMatrix();
        }
        this.alpha = 255;
        GS60_Android_Main.game.graphics.alpha = savedAlpha;
    }

    public final int getCoord(RenderSlot s, String name, int index) {
        if (!isValid(s)) {
            return 0;
        }
        Object coordsArrayR = ((JSONObject) ((JSONObject) ((JSONArray) frames[s.layer].objects).opt(s.originY)).opt("Coords")).opt(name);
        if (coordsArrayR == null) {
            return 0;
        }
        return ((Number) ((JSONArray) coordsArrayR).opt(index)).intValue();
    }

    public final long readBounds(RenderSlot rs) {
        if (!isValid(rs)) {
            return 0L;
        }

        short sequenceIndex = (rs.sizeY != -1) ? rs.sizeY : 0;
        PluginHandlerBlock frame = frames[rs.layer];
        JSONObject objectR1 = (JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) frame.objects).opt(rs.originY)).opt("Animations")).opt(rs.sizeX);
        JSONObject sequenceObjectR1 = (JSONObject) ((JSONArray) objectR1.opt("SequenceData")).opt(sequenceIndex);
        Object filesArrayR1 = sequenceObjectR1.opt("Files");
        Object framesArray = sequenceObjectR1.opt("Frames");
        Object baseIndexArrayR1 = ((JSONObject) ((JSONArray) objectR1.opt("Facings")).opt(0)).opt("ImgBaseIndex");
        int length = JsonUtil.length(filesArrayR1);
        int maxX = -999999;
        int minX = 9999999;
        int minY = 9999999;
        int maxY = -999999;

        for (int i = 0; i < length; i++) {
            int fileIndex = ((Number) ((JSONArray) filesArrayR1).opt(i)).intValue();
            int picBaseIndex = ((Number) ((JSONArray) framesArray).opt(i)).intValue();
            int next = ((Number) ((JSONArray) baseIndexArrayR1).opt(fileIndex)).intValue() + picBaseIndex;
            do {
                short tileX = frame.offsetX[next];
                if (minX > tileX) {
                    minX = tileX;
                }
                short tileY = frame.offsetY[next];
                if (minY > tileY) {
                    minY = tileY;
                }
                int right = tileX + frame.width[next];
                if (maxX < right) {
                    maxX = right;
                }
                int bottom = tileY + frame.height[next];
                if (maxY < bottom) {
                    maxY = bottom;
                }
                next = frame.next[next];
            } while (next != 0);
        }
        // Packed as x, y, width and height in 16 bits each.
        return ((long) minX << 48) + ((long) minY << 32) + ((long) (maxX - minX) << 16) + (maxY - minY);
    }

    public final int getFrameDuration(RenderSlot rs, int i) {
        if (!isValid(rs)) {
            return 1000;
        }
        if (rs.payload != null) {
            return rs.duration;
        }
        return ((Number) ((JSONObject) ((JSONArray) rs.owner).opt(i)).opt("Duration")).intValue();
    }

    public final void setAnimation(RenderSlot rs, String s) {
        release(rs);

        rs.frameIndex = 16384;
        rs.sizeX = 0;
        rs.layer = 0;
        rs.sheetId = 0;
        rs.originY = 0;
        rs.timeLeft = 0;
        rs.sizeY = -1;
        rs.flags = 0;
        rs.owner = null;
        rs.payload = null;
        for (int i = 0; i < 8; i++) {
            rs.alphas[i] = 255;
        }
        for (int i = 0; i < 8; i++) {
            rs.offsetsX[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            rs.offsetsY[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            rs.rotations[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            rs.scales[i] = 16384;
        }
        for (int i = 0; i < 8; i++) {
            rs.colors[i] = 16777215;
        }
        for (int sheetIndex = 0; sheetIndex <= lastIndex; sheetIndex++) {
            PluginHandlerBlock sheet = frames[sheetIndex];
            if (sheet != null) {
                int length = JsonUtil.length(sheet.objects);
                for (int objectIndex = 0; objectIndex < length; objectIndex++) {
                    if (Objects.compare((String) ((JSONObject) ((JSONArray) frames[sheetIndex].objects).opt(objectIndex)).opt("Name"), s, new TextComparator(21)) == 0) {
                        rs.layer = (short) sheetIndex;
                        PluginHandlerBlock match = frames[sheetIndex];
                        rs.sheetId = match.id;
                        rs.originY = (short) objectIndex;
                        if (((JSONObject) ((JSONArray) match.objects).opt(objectIndex)).has("Formula")) {
                            rs.flags |= 1;
                        }
                        rs.tag = 0;
                        Object arrayPER = ((JSONObject) ((JSONArray) frames[sheetIndex].objects).opt(objectIndex)).opt("PE");
                        if (arrayPER != null) {
                            rs.indices = new int[rs.tag = JsonUtil.length(arrayPER)];
                            for (int i = 0; i < rs.tag; i++) { // One particle emitter per "PE" entry.
                                JSONObject jobjectPER = (JSONObject) ((JSONArray) arrayPER).opt(i);
                                String peName = (String) jobjectPER.opt("Fname");
                                rs.indices[i] = GS60_Android_Main.game.animationPlayer.startEmitter(2147483392, peName);
                                ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(rs.indices[i]);
                                if (emitter != null) {
                                    emitter.setOffset(((Number) ((JSONArray) jobjectPER.opt("Loc")).opt(0)).intValue(), ((Number) ((JSONArray) jobjectPER.opt("Loc")).opt(1)).intValue());
                                    emitter.setDirection(((Number) ((JSONArray) jobjectPER.opt("Dir")).opt(0)).intValue(), ((Number) ((JSONArray) jobjectPER.opt("Dir")).opt(1)).intValue(), ((Number) ((JSONArray) jobjectPER.opt("Dir")).opt(2)).intValue());
                                    Object rgbArray = jobjectPER.opt("RGB");
                                    if (rgbArray != null) {
                                        JSONArray rgbArrayR = (JSONArray) rgbArray;
                                        emitter.setTint((((Number) rgbArrayR.opt(0)).intValue() << 16) + (((Number) rgbArrayR.opt(1)).intValue() << 8) + ((Number) rgbArrayR.opt(2)).intValue());
                                    }
                                }
                            }
                        }
                        setAnimationIndex(rs, 0);
                        return;
                    }
                }
            }
        }
    }

    public final void loadBank(int loadingGroup, String name) {
        int freeIndex = -1;
        for (int i = frameCount - 1; i > 0; i--) {
            PluginHandlerBlock slot = frames[i];
            if (slot == null) {
                freeIndex = i;
            } else if (Objects.compare(name, slot.name, new TextComparator(21)) == 0) {
                return;
            }
        }
        if (freeIndex < 0) {
            freeIndex = frameCount > 0 ? frameCount : 1;
            int newSize = freeIndex + 64;
            PluginHandlerBlock[] grown = new PluginHandlerBlock[newSize];
            for (int i = 0; i < newSize; i++) {
                grown[i] = null;
            }
            for (int i = 0; i < frameCount; i++) {
                grown[i] = frames[i];
            }
            frames = grown;
            frameCount = newSize;
        }
        if (freeIndex > lastIndex) {
            lastIndex = freeIndex;
        }
        byte[] data;
        int dataLength;
        synchronized (AssetStore.lock) {
            data = AssetStore.loadBytes(name, false);
            dataLength = GS60_Android_Main.game.getThreadIndex();
        }
        if (data == null) {
            return;
        }
        PluginHandlerBlock frame = new PluginHandlerBlock();
        frame.group = loadingGroup;
        frame.name = name;
        frame.id = nextId++;
        BitReader reader = new BitReader();
        reader.data = data;
        reader.bitPos = 0;
        reader.bytePos = 0;
        reader.readBits(8);
        int headerSize = reader.readBits(8);
        int headerStart = ((reader.bytePos << 3) + reader.bitPos) / 8;
        reader.readBits(16);
        if (reader.bitPos != 0) {
            reader.bytePos++;
            reader.bitPos = 0;
        }
        // Skip the rest of the header.
        while (((reader.bytePos << 3) + reader.bitPos) / 8 - (headerStart + headerSize) < 0) {
            reader.readBits(8);
        }
        frame.imageCount = reader.readBits(16);
        int nodeCount = reader.readBits(16);
        int imageIndexBits = reader.readBits(4);
        int pivotXBits = reader.readBits(4);
        int pivotYBits = reader.readBits(4);
        int widthBits = reader.readBits(4);
        int heightBits = reader.readBits(4);
        int offsetXBits = reader.readBits(4);
        int offsetYBits = reader.readBits(4);
        int nextBits = reader.readBits(4);
        frame.imageIndex = new short[nodeCount];
        frame.pivotX = new short[nodeCount];
        frame.pivotY = new short[nodeCount];
        frame.width = new short[nodeCount];
        frame.height = new short[nodeCount];
        frame.offsetX = new short[nodeCount];
        frame.offsetY = new short[nodeCount];
        frame.next = new short[nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            frame.imageIndex[i] = (short) reader.readBits(imageIndexBits);
            frame.pivotX[i] = (short) reader.readBits(pivotXBits);
            frame.pivotY[i] = (short) reader.readBits(pivotYBits);
            frame.width[i] = (short) reader.readBits(widthBits);
            frame.height[i] = (short) reader.readBits(heightBits);
            frame.offsetX[i] = (short) reader.readSigned(offsetXBits);
            frame.offsetY[i] = (short) reader.readSigned(offsetYBits);
            frame.next[i] = 0;
            if (reader.readBits(1) != 0) {
                frame.next[i] = (short) reader.readBits(nextBits);
            }
        }
        if (reader.bitPos != 0) {
            reader.bytePos++;
            reader.bitPos = 0;
        }
        frame.bodyOffset = reader.bytePos;
        frame.images = new TiledTexture[frame.imageCount];
        for (int i = 0; i < frame.imageCount; i++) {
            frame.images[i] = new TiledTexture();
        }
        for (int i = 0; i < frame.imageCount; i++) {
            int start = reader.bytePos;
            int end = start;
            // Walk the PNG chunks until the IEND chunk.
            do {
                if (end == start) {
                    end += 16;
                } else {
                    end = ((data[end - 8] & 0xFF) << 24) + ((data[end - 7] & 0xFF) << 16) + ((data[end - 6] & 0xFF) << 8) + (data[end - 5] & 0xFF) + 12 + end;
                }
            } while (73 != data[end - 4] || 69 != data[end - 3] || 78 != data[end - 2] || 68 != data[end - 1]);
            TiledTexture[] frameImages = frame.images;
            if (frameImages[i] == null) {
                frameImages[i] = new TiledTexture();
            }
            TiledTexture raw = frameImages[i];
            int pngLength = end - start + 4;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, start, pngLength);
            if (bitmap != null) {
                raw.uploadBitmap(bitmap);
            }

            reader.skipBits(pngLength * 8);
        }
        int jsonStart = ((reader.bytePos << 3) + reader.bitPos) / 8;
        frame.header = JsonUtil.parse(jsonStart, dataLength - jsonStart, data);
        frame.objects = frame.header.opt("Objects");
        if (frame.header.has("Shrink")) {
            frame.scale = 1638400 / ((Number) frame.header.opt("Shrink")).intValue();
        } else {
            frame.scale = 16384;
        }
        frames[freeIndex] = frame;
    }

    public final void selectFrame(RenderSlot rs, int i) {
        if (!isValid(rs)) {
            return;
        }
        if (i < (isValid(rs) && rs.payload == null ? JsonUtil.length(rs.owner) : 1) && i >= 0) {
            rs.sizeY = (short) i;
            rs.timeLeft = getFrameDuration(rs, i);
        }
    }

    public final void unloadBank(int group) {
        for (int i = 0; i <= lastIndex; i++) {
            if (frames[i] != null && frames[i].group == group) {
                frames[i].header = null;
                for (int i2 = 0; i2 < frames[i].imageCount; i2++) {
                    if (frames[i].images[i2] != null) {
                        frames[i].images[i2].releaseTiles();
                    }
                }
                frames[i].imageIndex = null;
                frames[i].pivotX = null;
                frames[i].pivotY = null;
                frames[i].width = null;
                frames[i].height = null;
                frames[i].offsetX = null;
                frames[i].offsetY = null;
                frames[i].next = null;
                frames[i].images = null;
                frames[i] = null;
            }
        }
    }

    public final void setAnimationIndex(RenderSlot s, int animationIndex) {
        s.sizeX = (short) animationIndex;

        JSONObject animationR = (JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) frames[s.layer].objects).opt(s.originY)).opt("Animations")).opt(animationIndex);

        s.timeLeft = 0;
        s.sizeY = -1;

        if (isValid(s)) {
            JsonUtil.length(((JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) frames[s.layer].objects).opt(s.originY)).opt("Animations")).opt(s.sizeX)).opt("Facings"));
        }
        s.payload = null;
        s.owner = null;
        if (animationR.has("SequenceData2")) {
            s.payload = animationR.opt("SequenceData2");
            s.duration = ((Number) ((JSONObject) s.payload).opt("Duration")).intValue();
        } else {
            s.owner = animationR.opt("SequenceData");
        }
        // Frame delay derived from the animation's frame rate.
        s.flip = 0;
        if (animationR.has("FPS")) {
            int fps = ((Number) animationR.opt("FPS")).intValue();
            if (fps == 15) {
                s.flip = 64;
            } else if (fps == 20) {
                s.flip = 48;
            } else if (fps == 30) {
                s.flip = 32;
            } else if (fps == 60) {
                s.flip = 16;
            }
        }
    }

    public final void setAnimationByName(RenderSlot s, String animationName) {
        if (!isValid(s)) {
            return;
        }
        Object animationsTagR = ((JSONObject) ((JSONArray) frames[s.layer].objects).opt(s.originY)).opt("Animations");
        int length = JsonUtil.length(animationsTagR);
        int animIndex = -1;
        for (int j = 0; j < length; j++) {
            if (Objects.compare(animationName, (String) ((JSONObject) ((JSONArray) animationsTagR).opt(j)).opt("Name"), new TextComparator(21)) == 0) {
                animIndex = j;
                break;
            }
        }
        if (animIndex < 0) {
            animIndex = 0;
        }
        setAnimationIndex(s, animIndex);
    }

    public final void update(RenderSlot s, int steps) {
        if (!isValid(s)) {
            return;
        }
        if (steps > 10000) {
            steps = 10000;
        }
        if (s.payload != null) {
            fireEvents(s, s.duration - s.timeLeft, steps);
        }
        s.timeLeft -= steps;
        for (int j = s.tag - 1; j >= 0; j--) {
            int emitterId = s.indices[j];
            if (emitterId != 0) {
                ParticleSystem particleSystem = GS60_Android_Main.game.animationPlayer;
                ParticleEmitter emitter = particleSystem.findParticle(emitterId);
                if (emitter != null) {
                    particleSystem.recycle(emitter, steps);
                }
            }
        }
        PluginHandlerBlock frame = frames[s.layer];
        if (s.timeLeft <= 0) {
            boolean resetAnimationData = true;
            int length = 0;
            Object animationR2 = null;
            Object payloadR = null;
            Object sequenceDataR = null;
            while (s.timeLeft <= 0) {
                if (resetAnimationData) {
                    animationR2 = ((JSONArray) ((JSONObject) ((JSONArray) frame.objects).opt(s.originY)).opt("Animations")).opt(s.sizeX);
                    payloadR = s.payload;
                    if (payloadR != null) {
                        length = 1;
                        sequenceDataR = null;
                    } else {
                        sequenceDataR = s.owner;
                        length = JsonUtil.length(sequenceDataR);
                        payloadR = null;
                    }
                    resetAnimationData = false;
                }
                if (s.payload != null) {
                    fireEvents(s, 0, -s.timeLeft);
                }

                short nextFrame = (short) (s.sizeY + 1);
                s.sizeY = nextFrame;
                if (nextFrame >= length) {
                    int lastSlotDuration = s.timeLeft;

                    // xorshift64* roll in 0..999
                    long state = this.rngState;
                    long mixed = state ^ state >> 12;
                    mixed = mixed ^ mixed << 25;
                    this.rngState = mixed ^ mixed >> 27;
                    int randomChanceIn1000 = ((int) (this.rngState * 2685821657736338717L) & 0x7fffffff) % 1000;
                    Object completionActions = ((JSONObject) animationR2).opt("CompletionAction");
                    int actionCount = completionActions != null ? JsonUtil.length(completionActions) : 0;
                    int actionIndex = 0;
                    while (true) {
                        if (actionIndex >= actionCount) {
                            setAnimationIndex(s, s.sizeX);
                            break;
                        }
                        JSONArray completionAction = (JSONArray) completionActions;
                        randomChanceIn1000 -= ((Number) ((JSONObject) completionAction.opt(actionIndex)).opt("ChanceIn1000")).intValue();
                        if (randomChanceIn1000 < 0) {
                            setAnimationByName(s, (String) ((JSONObject) completionAction.opt(actionIndex)).opt("Name"));
                            break;
                        }
                        actionIndex++;
                    }
                    s.timeLeft = lastSlotDuration;
                    GameState engine = GS60_Android_Main.game;

                    String animationName = (String) ((JSONObject) ((JSONArray) ((JSONObject) ((JSONArray) frame.objects).opt(s.originY)).opt("Animations")).opt(s.sizeX)).opt("Name");
                    Popup youWinScreen = engine.boardState;
                    int delayedIndex;
                    if (youWinScreen != null && (delayedIndex = youWinScreen.delayedLeaveIndex) >= 0 && s == youWinScreen.animations[delayedIndex]) {
                        GameHud rules = GS60_Android_Main.game.rules;
                        if (rules.hintIndex == -1) {
                            rules.hintIndex = 0;
                        }
                    } else {
                        FtueFlipCards ftueFlipCards = engine.ftueFlipCards;
                        if (s == ftueFlipCards.flipCardsAnim) {
                            if (animationName.charAt(0) == 'f') {
                                engine.ftueFlipCards.leadIn3Time = 0;
                            }
                        } else if (s == ftueFlipCards.flipCardsAnimCopy && animationName.charAt(0) == 'f') {
                            engine.ftueFlipCards.leadIn1Time = 0;
                        }
                    }

                    if (s.timeLeft <= 0) {
                        // Drop whole loops of the new animation that fit into the overshoot.
                        int totalTime;
                        if (!GS60_Android_Main.game.assets.isValid(s)) {
                            totalTime = 1000;
                        } else if (s.payload != null) {
                            totalTime = s.duration;
                        } else {
                            int sequenceCount = JsonUtil.length(s.owner);
                            totalTime = 0;
                            for (int i = 0; i < sequenceCount; i++) {
                                totalTime += ((Number) ((JSONObject) ((JSONArray) s.owner).opt(i)).opt("Duration")).intValue();
                            }
                        }
                        while (true) {
                            int remaining = s.timeLeft;
                            if (remaining >= -totalTime) {
                                break;
                            }
                            s.timeLeft = remaining + totalTime;
                        }
                    }
                    resetAnimationData = true;
                } else if (payloadR != null) {
                    s.timeLeft += ((Number) ((JSONObject) payloadR).opt("Duration")).intValue();
                } else {
                    s.timeLeft += ((Number) ((JSONObject) ((JSONArray) sequenceDataR).opt(nextFrame)).opt("Duration")).intValue();
                }
                if (sequenceDataR != null) {
                    short currentFrame = s.sizeY;
                    if (currentFrame >= 0) {
                        Object pObj = ((JSONObject) ((JSONArray) sequenceDataR).opt(currentFrame)).opt("PE");
                        if (pObj != null) {
                            for (int m = 0; m < JsonUtil.length(pObj); m++) {
                                JSONArray peData = (JSONArray) ((JSONArray) pObj).opt(m);
                                int emitterIndex = ((Number) peData.opt(0)).intValue();
                                int action = ((Number) peData.opt(1)).intValue();
                                if (action == 0) {
                                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(s.indices[emitterIndex]);
                                    if (emitter != null) {
                                        emitter.setFlag(1, true);
                                    }
                                } else if (action == 1) {
                                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(s.indices[emitterIndex]);
                                    if (emitter != null) {
                                        emitter.setFlag(1, false);
                                    }
                                } else if (action == 2) {
                                    ParticleEmitter emitter = GS60_Android_Main.game.animationPlayer.findParticle(s.indices[emitterIndex]);
                                    if (emitter != null) {
                                        emitter.resetSpawnTimer();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if ((s.flags & 1) != 0) { // Object has a "Formula" list driving its parameters
            Object formulaArrayRaw = ((JSONObject) ((JSONArray) frame.objects).opt(s.originY)).opt("Formula");
            int formulaCount = JsonUtil.length(formulaArrayRaw);
            for (int n1 = 0; n1 < formulaCount; n1++) {
                Object formula = ((JSONArray) formulaArrayRaw).opt(n1);
                JSONArray formulaR = (JSONArray) formula;
                int operation = ((Number) formulaR.opt(0)).intValue();
                int target = ((Number) formulaR.opt(1)).intValue();
                int slot = ((Number) formulaR.opt(2)).intValue();
                int wave = ((Number) formulaR.opt(3)).intValue();
                int amount = ((Number) formulaR.opt(4)).intValue();
                if (wave != 0) {
                    if (wave == 1) { // Sine
                        int phase = JsonUtil.length(formula) > 6 ? ((Number) formulaR.opt(6)).intValue() : 0;
                        int angle = (int) ((SystemClock.uptimeMillis() + phase) * 16384 / ((Number) formulaR.opt(5)).intValue());
                        amount = GameState.sineTable(angle) * amount >> 14;
                    } else if (wave == 2) { // Cosine
                        int phase = JsonUtil.length(formula) > 6 ? ((Number) formulaR.opt(6)).intValue() : 0;
                        int angle = (int) ((SystemClock.uptimeMillis() + phase) * 16384 / ((Number) formulaR.opt(5)).intValue()) + 4096;
                        amount = GameState.sineTable(angle) * amount >> 14;
                    } else if (wave == 3) { // Linear ramp
                        int phase = JsonUtil.length(formula) > 5 ? ((Number) formulaR.opt(5)).intValue() : 0;
                        amount = (int) ((SystemClock.uptimeMillis() + phase) * 16384 / ((Number) formulaR.opt(4)).intValue());
                    } else {
                        amount = 0;
                    }
                }
                int[] alphasR = s.alphas;
                int[] scalesR = s.scales;
                int[] rotationsR = s.rotations;
                int[] offsetsXR = s.offsetsX;
                int[] offsetsYR = s.offsetsY;
                int current;
                if (target == 0) {
                    current = alphasR[slot];
                } else if (target == 1) {
                    current = scalesR[slot];
                } else if (target == 2) {
                    current = rotationsR[slot];
                } else if (target == 3) {
                    current = offsetsXR[slot];
                } else if (target == 4) {
                    current = offsetsYR[slot];
                } else {
                    current = 0;
                }
                if (operation != 0) {
                    if (operation == 1) {
                        amount = current + amount;
                    } else if (operation == 2) {
                        amount = current - amount;
                    } else {
                        amount = current;
                    }
                }
                if (target == 0) {
                    alphasR[slot] = amount;
                } else if (target == 1) {
                    scalesR[slot] = amount;
                } else if (target == 2) {
                    rotationsR[slot] = amount;
                } else if (target == 3) {
                    offsetsXR[slot] = amount;
                } else if (target == 4) {
                    offsetsYR[slot] = amount;
                }
            }
        }
    }

    // Other screens reach the methods above under these names.
    public final long nextValue(RenderSlot rs) {
        return readBounds(rs);
    }

    public final void selectLayer(RenderSlot rs, int i) {
        selectFrame(rs, i);
    }

    public final void loadAnimation(int loadingGroup, String name) {
        loadBank(loadingGroup, name);
    }

    public final void loadFile(int loadingGroup, String name) {
        loadBank(loadingGroup, name);
    }

    public final void loadGroup(int loadingGroup, String name) {
        loadBank(loadingGroup, name);
    }

    public final RenderSlot createSlot(String str) {
        return find(str);
    }

    public final RenderSlot createSprite(String str) {
        return find(str);
    }

    public final RenderSlot getAnimation(String str) {
        return find(str);
    }

    public final void unloadGroup(int group) {
        unloadBank(group);
    }

    public final void advance(RenderSlot s, int steps) {
        update(s, steps);
    }

    public final void setTime(RenderSlot s, int steps) {
        update(s, steps);
    }

    public final void startAnimation(RenderSlot s, int steps) {
        update(s, steps);
    }

    public final boolean checkCreated(RenderSlot rs) {
        return isValid(rs);
    }

    public final int getValue(RenderSlot s, String name, int index) {
        return getCoord(s, name, index);
    }

    public final int getInt(RenderSlot s, String name, int index) {
        return getCoord(s, name, index);
    }

    public final int getIntProperty(RenderSlot s, String name, int index) {
        return getCoord(s, name, index);
    }

    public final int getSlotValue(RenderSlot s, String name, int index) {
        return getCoord(s, name, index);
    }

    public final void drawAnimation(RenderSlot s, int x, int y, int mode) {
        draw(s, x, y, mode);
    }

    public final void drawLayout(RenderSlot s, int x, int y, int mode) {
        draw(s, x, y, mode);
    }

    public final void drawSlot(RenderSlot s, int x, int y, int mode) {
        draw(s, x, y, mode);
    }

    public final void play(RenderSlot s, String animationName) {
        setAnimationByName(s, animationName);
    }

    public final void playAnimation(RenderSlot s, String animationName) {
        setAnimationByName(s, animationName);
    }

    public static void destroy(RenderSlot rs) {
        release(rs);
    }

    public final RenderSlot create(String str) {
        return find(str);
    }

    public final long getBounds(RenderSlot rs) {
        return readBounds(rs);
    }

    public final void loadSheet(int loadingGroup, String name) {
        loadBank(loadingGroup, name);
    }

    public final void setFrame(RenderSlot rs, int i) {
        selectFrame(rs, i);
    }

    public final void unloadSheets(int group) {
        unloadBank(group);
    }
}
