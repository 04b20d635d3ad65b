package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class StoreScreen extends InactiveAdBase {
    public int currentTime;
    public int alpha;
    public int category;
    public int quantity;
    public int startTime4;
    public int footerHeight;
    public int dirty2;
    public boolean nativeEnabled;
    public int frameY;
    public boolean dirty;
    public int bottomY;
    public boolean isVisible;
    public int footerHeight2;
    public int[] buffer;
    public int edgeX;
    public int[] dealIds;
    public int baseX;
    public TiledTexture bitmapA;
    public int offsetX2;
    public TiledTexture bitmapB;
    public int prevHeight;
    public TiledTexture bitmapC;
    public boolean adResult;
    public TiledTexture bitmapD;
    public boolean busy;
    public TiledTexture bitmapE;
    public int prevWidth;
    public TiledTexture bitmapF;
    public int dealIndex;
    public TiledTexture bitmapG;
    public int padding;
    public TiledTexture bitmapH;
    public int dragX;
    public TiledTexture bitmapI;
    public int clockStart;
    public TiledTexture bitmapJ;
    public int dragY;
    public TiledTexture bitmapK;
    public InactiveAdBase parentScreen;
    public TiledTexture bitmapL;
    public int pageXBase;
    public TiledTexture bitmapM;
    public int hoverSlot;
    public TiledTexture bitmapN;
    public int scrollbarWidth;
    public TiledTexture bitmapO;
    public int margin;
    public TiledTexture bitmapP;
    public int drawCount;
    public TiledTexture bitmapQ;
    public int alignment;
    public TiledTexture bitmapR;
    public int moveCount;
    public TiledTexture bitmapS;
    public int animFrame;
    public TiledTexture bitmapT;
    public int baseCount;
    public TiledTexture bitmapU;
    public int anchorY;
    public TiledTexture bitmapV;
    public int buttonY;
    public int availableWidth;
    public TiledTexture bitmapW;
    public int borderWidth;
    public int offsetX;
    public TiledTexture bitmapX;
    public int dirtyMask;
    public int columns;
    public TiledTexture bitmapY;
    public int autoDelay;
    public int contentHeight;
    public TiledTexture bitmapZ;
    public int cellHeight;
    public int closing2;
    public TiledTexture applyButtonImage;
    public int cursorX;
    public int gapX;
    public TiledTexture extraBitmap;
    public int animStartTime;
    public int contentWidth;
    public int leftX;
    public int pendingSelectItem;
    public int gapSmall;
    public int[] slotOffsets;
    public int cardWidth;
    public int cellHeight2;
    public int[] handCoords;
    public boolean animStarted;
    public int handX;
    public int[] slotCounts;
    public boolean adsActive;
    public int animFrame2;
    public boolean closing;
    public int cursor;
    public boolean backPressed;
    public int frameCounter;
    public PanController boardState;
    public int defaultIndex;
    public int[] hintIds;
    public int cardBaseY;
    public String[] labels;
    public int contentHeight2;
    public int[][] bitmaskRows;
    public int cardTop;
    public int[][] cacheMasks;
    public int scrollX;
    public short[][] grid;
    public int animTick;
    public int foundationCount;
    public int pageYBase;
    public int extraHeight;
    public boolean enabled;
    public int pageY;
    public int fontColor;

    /**
     * Moves newPage to insertIndex in activeSlots. Passing -1 as searchFrom means look up
     * newPage's current slot. Returns false when that slot is at or past assetCount, including
     * when newPage is not found.
     */
    public static boolean insertIntoArray(int newPage, int insertIndex, int searchFrom) {
        int searchEnd = searchFrom;
        if (searchEnd == -1) {
            searchEnd = GS60_Android_Main.game.assetCount;
            for (int i = 0; i < GS60_Android_Main.game.assetCount; i++) {
                int check = GS60_Android_Main.game.activeSlots[i];
                if (check == newPage) {
                    searchEnd = i;
                    break;
                }
            }
        }
        if (searchEnd >= GS60_Android_Main.game.assetCount) {
            return false;
        }

        // Shifts entries in [insertIndex, searchEnd) right by one, overwriting slot searchEnd.
        // When insertIndex >= searchEnd nothing shifts and only insertIndex is overwritten.
        for (int i = searchEnd; i > insertIndex; i--) {
            GS60_Android_Main.game.activeSlots[i] = GS60_Android_Main.game.activeSlots[i - 1];
        }
        GS60_Android_Main.game.activeSlots[insertIndex] = newPage;
        return true;
    }

    public final void drawPreviewButton(int screenX, int screenY, int width, int height) {
        // Loads lazily, and retries on later calls while the texture reports not loaded.
        if (bitmapI == null || !bitmapI.loaded) {
            if (bitmapI == null) {
                bitmapI = new TiledTexture();
            }
            bitmapI.loadFromPath("/m2_store_preview_btn.png");
        }
        int btnWidth = bitmapI.width;
        // The button box is a fixed fraction of the panel. For example, a 410x464 panel gives a
        // 156x66 box.
        int targetWidth = width * 156 / 410;
        int scaledHeight;
        int btnScale;
        int scaledWidth;
        // Draw at full scale when the image is smaller than the target box, otherwise at half scale
        if (btnWidth < targetWidth) {
            int btnHeight = bitmapI.height;
            scaledHeight = height * 66 / 464;
            if (btnHeight < scaledHeight) {
                // 16384 is 1.0 in the 14-bit fixed point used by applyTransform.
                btnScale = 16384;
                scaledWidth = targetWidth;
            } else {
                // Doubles the drawn size while the transform halves it (8192 is 0.5), so the
                // on-screen size stays the target box.
                scaledWidth = targetWidth * 2;
                scaledHeight = MathUtil.Interpolator.scaleTimes(height, 66, 464, 2);
                btnScale = 8192;
            }
        } else {
            scaledWidth = targetWidth * 2;
            scaledHeight = MathUtil.Interpolator.scaleTimes(height, 66, 464, 2);
            btnScale = 8192;
        }
        int targetHeight = height * 66 / 464;
        // The scale pivots on the box centre, converted to 14-bit fixed point. Every
        // applyTransform must be matched by the popMatrix below, or later draws inherit the scale.
        GS60_Android_Main.game.graphics.applyTransform(btnScale, btnScale,
                (targetWidth / 2 + screenX) << 14,
                (targetHeight / 2 + screenY) << 14, 0);
        GS60_Android_Main.game.drawImageAlpha(bitmapI,
                MathUtil.Interpolator.offsetQuotient(targetWidth, scaledWidth, 2, screenX),
                MathUtil.Interpolator.offsetQuotient(targetHeight, scaledHeight, 2, screenY),
                scaledWidth, scaledHeight, bitmapI.width, bitmapI.height,
                bitmapI.width / 3, bitmapI.height / 3, 1, 0x00FFFFFF);
        GS60_Android_Main.game.graphics.popMatrix();

        int fontHeight = height * 40 / 410;
        // The same inset is used horizontally and vertically. For a 410x464 panel, the font is 45
        // high and the inset is (66 - 45) / 2 = 10, leaving 136 of width for the label.
        int yOffset = (targetHeight - fontHeight) / 2;
        GS60_Android_Main.game.backgroundPainter.setColors(0xFDE0B6, 0x453F33);
        GS60_Android_Main.game.drawScaledText("Preview",
                screenX + yOffset, screenY + yOffset,
                targetWidth - yOffset * 2, fontHeight,
                1);
    }
}
