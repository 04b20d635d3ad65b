package app.game;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.pellerio.sol5spdr2.GS60_Android_Main;
import java.util.Date;
import java.util.concurrent.Executor;
import social.GraphRequestFactory;

// Leaderboard screen: batched Facebook lookups, the invite button and the release of sprites.
public final class LeaderboardScreen extends Screen {
    public Sprite lineSeries1Image;
    public Sprite fillBarImage;
    public Sprite fillBarStrokeImage;
    public Sprite frameOuter;
    public Sprite frameStroke;
    public Sprite frameFill;
    public Sprite dailyTabFill;
    public Sprite weeklyTabFill;
    public Sprite timerPill;
    public Sprite avatarSprite;
    public Sprite bannerImageB;
    public Sprite pillFill;
    public Sprite pillStroke;
    public int scrollOffset;
    public Sprite rowStroke;
    public int selectedIndex;
    public Sprite rowFill;
    public Sprite innerFrameFill;
    public Sprite innerFrameStroke;
    public Sprite detailOpen;
    public Sprite detailClose;
    public Sprite detailFill;
    public Sprite leaderboardTopImage;
    public Sprite detailStroke;
    public Sprite botLoggedOutImage;
    public Sprite buttonStrokeSprite;
    public Sprite botLoggedInImage;
    public Sprite buttonFillSprite;
    public Sprite landscapeLoggedOutImage;
    public Sprite currentFriend;
    public Sprite landscapeLoggedInImage;
    public Sprite teamButtonImage;
    public Sprite infoButtonImage;
    public Sprite worldwideButtonImage;
    public Sprite actionButtonImage;
    public Sprite selfEntry;
    public Sprite darkButtonImage;
    public Sprite altImage;
    public Sprite facebookButtonImage;
    public Sprite facebookButtonImageB;
    public Sprite bulletImage;
    public Sprite flagStrokeImage;
    public Sprite leftArrowSprite;
    public Sprite cellStroke;
    public Sprite cornerSprite;
    public Sprite dividerImage;
    public Sprite congratsRangeImage;
    public Sprite cornerSpriteBAlt;
    public RenderSlot firstRecord;
    public Sprite bannerImage;
    public Sprite backgroundImage;
    public RenderSlot buttonUp;
    public Sprite backgroundImage2;
    public int layoutMode;
    public RenderSlot buttonDown;
    public Sprite outsideFillImage;
    public Sprite ribbon1Sprite;
    public RenderSlot buttonLeft;
    public Sprite highlightSprite;
    public Sprite ribbon2Sprite;
    public RenderSlot allTimeBestLayout;
    public Sprite boardImage;
    public Sprite rankImage;
    public Sprite wallpaperPatternImage;
    public Sprite ribbonOtherSprite;
    public Sprite decor25;
    public Sprite decor26;
    public Sprite decor27;
    public Sprite decor28;
    public Sprite decor29;
    public Sprite decor30;
    public Sprite decor31;
    public Sprite welcomeWindowImage;
    public Sprite decor32;
    public Sprite portraitWelcomeImage;
    public Sprite decorImage;
    public Sprite worldTitleImage;
    public Sprite infoButtonImage2;
    public Sprite teamTitleImage;
    public Sprite pointSeries0Image;
    public Sprite friendsTitleImage;
    public Sprite pointSeries1Image;
    public Sprite friendsIconImage;
    public Sprite lineSeries0Image;
    public Sprite welcomeBannerImage;
    public final int[][][] layoutTables;
    public final int[][] layoutRows;
    public final String[] requestTo;
    public final RenderSlot deck;
    public final Sprite[] flagImages;
    public boolean waitingForRequests;
    public boolean screenUpdateDisabled;
    public boolean dataInvalidated;
    public boolean needsProfile;
    public int numPendingRequests;
    public RenderSlot dragSource;
    public RenderSlot cacheRecord;
    public boolean animsLoaded;
    public boolean assetsLoaded;
    public int numRequestsDone;

    /**
     * Sends at most 50 queued IDs per call as one batch, with one request per ID, and leaves the
     * rest queued for later calls. The profile fetch happens only on a call that gets past both
     * early returns.
     */
    public final void handleResults() {
        FacebookSession session = GS60_Android_Main.game.renderer;

        // Both early returns leave the queue and needsProfile untouched, so IDs queued while
        // logged out wait until a later call after login.
        if (!FacebookSession.isLoggedIn()) return;
        if (this.numPendingRequests <= 0) return;

        final StringBuffer stringbuffer = new StringBuffer(65535);

        // Collect up to 50 pending IDs.
        int count = 0;
        // Taking at most 50 per call spreads a long queue over several calls: with 120 pending,
        // calls send 50, then 50, then 20.
        while (count < this.numPendingRequests && count < 50) {
            if (count > 0) stringbuffer.append(",");
            stringbuffer.append(this.requestTo[count]);
            // Consumed slots are nulled so the array holds no IDs that were already sent.
            this.requestTo[count] = null;
            count++;
        }

        // Shift remaining entries to the front of the array.
        this.numPendingRequests -= count;
        if (this.numPendingRequests > 0) {
            // The copy must run in ascending order. Each source slot i + count is above every slot
            // already written or nulled, so it is read before it is overwritten. Running
            // descending would lose entries whenever the remainder exceeds count.
            for (int i = 0; i < this.numPendingRequests; i++) {
                this.requestTo[i] = this.requestTo[i + count];
                this.requestTo[i + count] = null;
            }
        }

        // Cleared as soon as a batch is taken, not when its responses arrive.
        this.dataInvalidated = false;
        final String s = stringbuffer.toString();

        // Send a batch of Graph requests for the collected IDs.
        final FacebookSession fbRenderer = GS60_Android_Main.game.renderer;

        // Runs only together with a non-empty batch, because the early returns skip it.
        if (this.needsProfile) {
            fbRenderer.fetchProfile();
        }

        // IDs were joined with commas and are split back here, so an ID must not contain a comma
        // or it turns into two requests.
        final String[] ids = s.split(",");
        final int requestCount = ids.length;

        if (requestCount > 0) {
            final com.facebook.s_2 requests = new com.facebook.s_2();
            final Date d = AccessToken.m;
            final AccessToken currentToken = com.facebook.appevents.g.p();

            for (int i = 0; i < requestCount; i++) {
                // Each request gets its own callback rather than one shared instance.
                final FacebookCallback callback = new FacebookCallback(fbRenderer, 0);
                final String httpMethod = com.facebook.p_2.j;
                final com.facebook.p_2 request = GraphRequestFactory.newRequest(currentToken, "", callback);

                final Bundle params = new Bundle();
                // One ID per request; every request asks for the same requestFields.
                params.putString("fields", fbRenderer.requestFields);
                params.putString("ids", ids[i]);
                request.d = params;

                requests.d.add(request);
            }

            requests.b(new FacebookResultHandler(1));

            final String apiVersionRaw = com.facebook.p_2.j;
            com.facebook.internal.l.j(requests);
            final com.facebook.q_2 connectionRequest = new com.facebook.q_2(requests);
            final Executor executor = com.facebook.k.c();
            connectionRequest.executeOnExecutor(executor, new Void[0]);
        }

        // Cleared whether or not any request was built, so the profile is fetched at most once per
        // time the flag is set.
        this.needsProfile = false;
    }

    /**
     * Draws the on-screen friend invite button.
     */
    public final void drawInviteButton(
            int origX, int origY, int origW, int origH, int animationIndex) {
        // 1. Load UI Assets
        if (this.facebookButtonImage == null || !this.facebookButtonImage.loaded) {
            // Loads on first draw and loads again whenever the sprite's loaded flag is false.
            if (this.facebookButtonImage == null) this.facebookButtonImage = new Sprite();
            this.facebookButtonImage.loadFromPath("/m2_home_facebook_button2.png");
        }
        if (this.darkButtonImage == null || !this.darkButtonImage.loaded) {
            if (this.darkButtonImage == null) this.darkButtonImage = new Sprite();
            this.darkButtonImage.loadFromPath("/m2_action_dark_btn.png");
        }

        // 2. Get Graphics context and animation state
        Graphics g = GS60_Android_Main.game.graphics;
        int x = origX, y = origY, w = origW, h = origH;
        // Every push needs the popTransform at the end of this method, so any early return added
        // here must pop first.
        g.pushTransform(x, y, w, h, animationIndex, 792);

        // 3. Check if the mouse/touch is over this button
        GameEngine entry = GS60_Android_Main.game;
        boolean isHover = false;
        // The hit test uses inclusive bounds on all four edges, with y shifted by offsetY2. When
        // the engine is not active it reports no hover.
        if (entry.isActive) {
            if (entry.animStart >= x
                    && entry.animStart <= x + w
                    && entry.cacheMode >= y - entry.offsetY2
                    && entry.cacheMode <= (y - entry.offsetY2) + h) {
                isHover = true;
            }
        }
        // isBusy is overwritten on every draw with this button's hover state alone.
        entry.isBusy = isHover;

        // 4. Shrink the button slightly while it is pressed
        int scale = 16384;
        if (entry.moveCount == animationIndex && animationIndex != 0)
            scale = 15564;
        g.applyTransform(scale, scale, (x + w / 2) << 14, ((y + h / 2) << 14), 0);

        // 5. Draw Base
        int baseScaleFactor = GS60_Android_Main.game.drawImage(this.darkButtonImage, x, y, w, h, this.darkButtonImage.width, this.darkButtonImage.height, this.darkButtonImage.width / 3, this.darkButtonImage.height / 3, 9);

        // 6. Draw FB Icon
        int iconWidth = this.facebookButtonImage.width;
        // Icon size is h minus 28/60 of the base image width, scaled by baseScaleFactor. The long
        // cast keeps the fixed-point product from overflowing int. Example: width 60 gives 28, and
        // factor 8192 (0.5) gives 14, so h = 80 yields iconSize 66, iconY 7 and iconX 5.
        int iconSize = h
                - (((int) ((((long) (((this.darkButtonImage.width * 28) / 60) << 14))
                                * baseScaleFactor)
                        >> 14))
                        >> 14);
        int iconY = (h - iconSize) / 2;
        int iconX = iconY * 8 / 10;
        int iconLeft = x + iconX;
        int iconTop = y + iconY;
        int iconRight = iconLeft + iconSize;
        // Corners are in 14-bit fixed point. The source rectangle uses iconWidth for both sides,
        // so the icon image is treated as square. 16777215 is 0xFFFFFF.
        g.drawQuad(
                this.facebookButtonImage,
                iconLeft << 14,
                iconTop << 14,
                iconRight << 14,
                iconTop << 14,
                iconLeft << 14,
                (iconTop + iconSize) << 14,
                iconRight << 14,
                (iconTop + iconSize) << 14,
                0,
                0,
                iconWidth << 14,
                iconWidth << 14,
                16777215);
        GS60_Android_Main.game
                .backgroundPainter
                .setColors(0, 16777215);

        // 7. Positioning Text
        int margin = (h * 27) / 100;
        // Text starts a quarter of iconY to the right of the icon's right edge.
        int tx = iconY / 4 + iconRight;
        int ty = androidx.compose.ui.input.pointer.a_2.F(margin, 95, 100, y);
        int tw = (w - iconSize - iconX * 2 - iconY / 2),
                th = (h - margin * 2);

        // The label switches on the current login state at every draw.
        GS60_Android_Main.game.drawScaledText(
                FacebookSession.isLoggedIn() ? "Invite Friends!" : "Log In!", tx, ty, tw, th, 1);

        // 8. Reset transforms
        g.popTransform();
    }

    /**
     * Releases three groups of render slots, each guarded by a flag or a layer check, then
     * releases sprite tiles. Flags are reset, so a second call does not release the same slots
     * again. Sprite fields are not nulled, so lazily loading draws reuse the same objects.
     */
    public final void releaseResources() {
        final RenderSlot slot = this.deck;
        // deck is final and is never nulled; only a positive layer triggers its release and the
        // unloading of sheet 9.
        if (slot != null && slot.layer > 0) {
            Assets.release(slot);
            GS60_Android_Main.game.assets.unloadSheets(9);
        }
        // Slots are released and their references nulled before sheets 12 and 13 are unloaded.
        if (this.animsLoaded) {
            Assets.release(this.dragSource);
            Assets.release(this.cacheRecord);
            this.dragSource = null;
            this.cacheRecord = null;
            this.animsLoaded = false;
            GS60_Android_Main.game.assets.unloadSheets(12);
            GS60_Android_Main.game.assets.unloadSheets(13);
        }
        if (this.assetsLoaded) {
            // The flag is cleared first, then all five slots are released and nulled before sheet
            // 14 is unloaded.
            this.assetsLoaded = false;
            Assets.release(this.allTimeBestLayout);
            Assets.release(this.buttonDown);
            Assets.release(this.firstRecord);
            Assets.release(this.buttonLeft);
            Assets.release(this.buttonUp);
            this.allTimeBestLayout = null;
            this.buttonDown = null;
            this.firstRecord = null;
            this.buttonLeft = null;
            this.buttonUp = null;
            GS60_Android_Main.game.assets.unloadSheets(14);
        }
        // Each sprite is null-checked because sprites are created lazily and may never have been
        // drawn.
        if (this.leaderboardTopImage != null) this.leaderboardTopImage.releaseTiles();
        if (this.botLoggedOutImage != null) this.botLoggedOutImage.releaseTiles();
        if (this.botLoggedInImage != null) this.botLoggedInImage.releaseTiles();
        if (this.landscapeLoggedOutImage != null) this.landscapeLoggedOutImage.releaseTiles();
        if (this.landscapeLoggedInImage != null) this.landscapeLoggedInImage.releaseTiles();
        if (this.infoButtonImage != null) this.infoButtonImage.releaseTiles();
        if (this.infoButtonImage2 != null) this.infoButtonImage2.releaseTiles();
        if (this.actionButtonImage != null) this.actionButtonImage.releaseTiles();
        if (this.darkButtonImage != null) this.darkButtonImage.releaseTiles();
        if (this.facebookButtonImage != null) this.facebookButtonImage.releaseTiles();
        if (this.bulletImage != null) this.bulletImage.releaseTiles();
        if (this.leftArrowSprite != null) this.leftArrowSprite.releaseTiles();
        if (this.cornerSprite != null) this.cornerSprite.releaseTiles();
        if (this.congratsRangeImage != null) this.congratsRangeImage.releaseTiles();
        if (this.bannerImage != null) this.bannerImage.releaseTiles();
        if (this.backgroundImage2 != null) this.backgroundImage2.releaseTiles();
        if (this.outsideFillImage != null) this.outsideFillImage.releaseTiles();
        if (this.highlightSprite != null) this.highlightSprite.releaseTiles();
        if (this.boardImage != null) this.boardImage.releaseTiles();
        if (this.wallpaperPatternImage != null) this.wallpaperPatternImage.releaseTiles();
        if (this.decor25 != null) this.decor25.releaseTiles();
        if (this.decor26 != null) this.decor26.releaseTiles();
        if (this.decor27 != null) this.decor27.releaseTiles();
        if (this.decor28 != null) this.decor28.releaseTiles();
        if (this.decor29 != null) this.decor29.releaseTiles();
        if (this.decor30 != null) this.decor30.releaseTiles();
        if (this.decor31 != null) this.decor31.releaseTiles();
        if (this.decor32 != null) this.decor32.releaseTiles();
        if (this.decorImage != null) this.decorImage.releaseTiles();
        if (this.infoButtonImage2 != null) this.infoButtonImage2.releaseTiles();
        if (this.frameOuter != null) this.frameOuter.releaseTiles();
        if (this.frameStroke != null) this.frameStroke.releaseTiles();
        if (this.frameFill != null) this.frameFill.releaseTiles();
        if (this.dividerImage != null) this.dividerImage.releaseTiles();
        if (this.dailyTabFill != null) this.dailyTabFill.releaseTiles();
        if (this.weeklyTabFill != null) this.weeklyTabFill.releaseTiles();
        if (this.timerPill != null) this.timerPill.releaseTiles();
        if (this.avatarSprite != null) this.avatarSprite.releaseTiles();
        if (this.bannerImageB != null) this.bannerImageB.releaseTiles();
        if (this.pillFill != null) this.pillFill.releaseTiles();
        if (this.pillStroke != null) this.pillStroke.releaseTiles();
        if (this.rowStroke != null) this.rowStroke.releaseTiles();
        if (this.rowFill != null) this.rowFill.releaseTiles();
        if (this.frameOuter != null) this.frameOuter.releaseTiles();
        if (this.frameStroke != null) this.frameStroke.releaseTiles();
        if (this.frameFill != null) this.frameFill.releaseTiles();
        if (this.innerFrameFill != null) this.innerFrameFill.releaseTiles();
        if (this.innerFrameStroke != null) this.innerFrameStroke.releaseTiles();
        if (this.detailOpen != null) this.detailOpen.releaseTiles();
        if (this.detailClose != null) this.detailClose.releaseTiles();
        if (this.detailFill != null) this.detailFill.releaseTiles();
        if (this.detailStroke != null) this.detailStroke.releaseTiles();
        if (this.buttonStrokeSprite != null) this.buttonStrokeSprite.releaseTiles();
        if (this.buttonFillSprite != null) this.buttonFillSprite.releaseTiles();
        if (this.currentFriend != null) this.currentFriend.releaseTiles();
        if (this.teamButtonImage != null) this.teamButtonImage.releaseTiles();
        if (this.worldwideButtonImage != null) this.worldwideButtonImage.releaseTiles();
        if (this.selfEntry != null) this.selfEntry.releaseTiles();
        if (this.altImage != null) this.altImage.releaseTiles();
        if (this.facebookButtonImageB != null) this.facebookButtonImageB.releaseTiles();
        if (this.flagStrokeImage != null) this.flagStrokeImage.releaseTiles();
        if (this.cellStroke != null) this.cellStroke.releaseTiles();
        if (this.cornerSpriteBAlt != null) this.cornerSpriteBAlt.releaseTiles();
        if (this.welcomeWindowImage != null) this.welcomeWindowImage.releaseTiles();
        if (this.portraitWelcomeImage != null) this.portraitWelcomeImage.releaseTiles();
        if (this.worldTitleImage != null) this.worldTitleImage.releaseTiles();
        if (this.teamTitleImage != null) this.teamTitleImage.releaseTiles();
        if (this.friendsTitleImage != null) this.friendsTitleImage.releaseTiles();
        if (this.friendsIconImage != null) this.friendsIconImage.releaseTiles();
        if (this.welcomeBannerImage != null) this.welcomeBannerImage.releaseTiles();
        if (this.backgroundImage != null) this.backgroundImage.releaseTiles();
        // The loop assumes flagImages has at least 128 entries; null entries are skipped.
        for (int i = 0; i < 128; i++)
            if (this.flagImages[i] != null) this.flagImages[i].releaseTiles();
        if (this.ribbon1Sprite != null) this.ribbon1Sprite.releaseTiles();
        if (this.ribbon2Sprite != null) this.ribbon2Sprite.releaseTiles();
        if (this.rankImage != null) this.rankImage.releaseTiles();
        if (this.ribbonOtherSprite != null) this.ribbonOtherSprite.releaseTiles();
        if (this.pointSeries0Image != null) this.pointSeries0Image.releaseTiles();
        if (this.pointSeries1Image != null) this.pointSeries1Image.releaseTiles();
        if (this.lineSeries0Image != null) this.lineSeries0Image.releaseTiles();
        if (this.lineSeries1Image != null) this.lineSeries1Image.releaseTiles();
        if (this.fillBarImage != null) this.fillBarImage.releaseTiles();
        if (this.fillBarStrokeImage != null) this.fillBarStrokeImage.releaseTiles();
    }
}
