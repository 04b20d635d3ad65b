package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class LeaderboardScreen extends BaseScreen {

    public int bestTeamSlot;
    public int scrollOffset;
    public boolean showPrevious;
    public int animFrame;
    public RenderSlot buttonLeft;
    public RenderSlot allTimeBestLayout;
    public RenderSlot buttonUp;
    public RenderSlot buttonDown;
    public boolean paused;
    public final int[][][] cardSuits;
    public final int[][][] glyphPixels;
    public final int[][][] layoutTable;
    public final int[] boardSizes;
    public final int[][] cellOffsets;
    public final int[][] colOffsets;
    public boolean initialized;
    public boolean animationsEnabled;
    public boolean loaded;
    public boolean gameWon;
    public boolean dragging;
    public boolean dirty;
    public boolean active2;
    public boolean hasSavedGame;
    public boolean loaded2;
    public int elapsedStamp;
    public int teamVersion;
    public int rateLimitStart;
    public int lastIntermediateTime;
    public int lastPreviousTime;
    public int highLevelLimit;
    public int boardId;
    public boolean hasFacts;
    public boolean compactLayout;

    // Each leaderboard query is sent at most once every 180 seconds.
    public final void pollLdbQueries() {
        // While a refresh is pending, no query is sent, including the full leaderboard request.
        if (GS60_Android_Main.game.needsRefresh) {
            return;
        }
        if (this.initialized) {
            int nowSeconds = (int) (System.currentTimeMillis() / 1000);
            int rateLimitDelta = nowSeconds - this.rateLimitStart;
            // hasFacts stays true for 5 seconds after the last high-level request while the
            // network is up, or 185 seconds while it is down.
            this.hasFacts = rateLimitDelta <= (HttpRequest.networkState() != 0 ? 5 : 185);
            // A negative delta means the clock went backwards since the last send, so a request
            // goes out instead of waiting for the clock to catch up.
            if ((rateLimitDelta >= 180 || rateLimitDelta < 0)
                    && GS60_Android_Main.game.progressId > 0
                    && HttpRequest.networkState() != 0
                    && (!ConnectionStatus.isAvailable()
                    || GS60_Android_Main.game.renderer.getStatus() == 1)
                    && !this.dragging
                    && this.highLevelLimit > 0) {
                // The retry count is reset so each new request starts with a fresh count.
                GS60_Android_Main.game.extraParams.retryCount = 0;
                StringBuffer historyURLParams = new StringBuffer(4096);
                historyURLParams.setLength(0);
                historyURLParams.append("&cmd=cq_get_ldb_high_level");
                appendBlacklist(historyURLParams);
                appendTeamVersion(historyURLParams);
                appendTeam(historyURLParams);
                appendFriendList(historyURLParams);
                historyURLParams.append("&breakout_id=").append(2);
                GS60_Android_Main.game.extraParams.startGetFile(3, 23, historyURLParams.toString());
                // While dragging is set, no further high-level query is sent, even after 180
                // seconds.
                this.dragging = true;
                this.rateLimitStart = nowSeconds;
                this.hasFacts = false;
            }
        }
        if (this.animationsEnabled) {
            LeaderboardScreen achievementScreen = GS60_Android_Main.game.achievements;
            if (achievementScreen.elapsedStamp <= 74973184
                    && !achievementScreen.paused
                    && HttpRequest.networkState() != 0
                    && GS60_Android_Main.game.progressId > 0
                    && (!ConnectionStatus.isAvailable()
                    || GS60_Android_Main.game.renderer.getStatus() == 1)
                    && !this.loaded2) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                if (nowSeconds - this.lastPreviousTime >= 180) {
                    GS60_Android_Main.game.extraParams.retryCount = 0;
                    StringBuffer historyURLParams = new StringBuffer(4096);
                    historyURLParams.setLength(0);
                    historyURLParams.append("&cmd=cq_get_ldb_previous_data");
                    appendBlacklist(historyURLParams);
                    GS60_Android_Main.game.extraParams.startGetFile(3, 26, historyURLParams.toString());
                    // While loaded2 is set, the outer condition keeps any further previous-data
                    // query from being sent.
                    this.loaded2 = true;
                    this.lastPreviousTime = nowSeconds;
                }
            }
        }
        // The intermediate query runs only on the achievements or cardDealer screen, or on
        // profileStore side 2 when previous results are not shown.
        if (this.gameWon && this.hasSavedGame && ((GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.achievements || GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.cardDealer) || (GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.profileStore && GS60_Android_Main.game.profileStore.side == 2 && !this.showPrevious))) {
            LeaderboardScreen achievementScreen = GS60_Android_Main.game.achievements;
            if (achievementScreen.elapsedStamp <= 74973184
                    && !achievementScreen.paused) {
                int nowSeconds = (int) (System.currentTimeMillis() / 1000);
                int obsoleteDelta = nowSeconds - this.lastIntermediateTime;
                // compactLayout uses the same 5 or 185 second window as hasFacts, measured from
                // the last intermediate request.
                this.compactLayout = obsoleteDelta <= (HttpRequest.networkState() != 0 ? 5 : 185);
                // This query needs ConnectionStatus to be available and the renderer status to be
                // 1, whereas the other queries also go out when ConnectionStatus is unavailable.
                if (HttpRequest.networkState() != 0
                        && (obsoleteDelta >= 180 || obsoleteDelta < 0)
                        && !this.active2
                        && ConnectionStatus.isAvailable()
                        && GS60_Android_Main.game.renderer.getStatus() == 1) {
                    GS60_Android_Main.game.extraParams.retryCount = 0;
                    StringBuffer historyURLParams = new StringBuffer(4096);
                    historyURLParams.setLength(0);
                    historyURLParams.append("&cmd=cq_get_ldb_intermediate");
                    appendBlacklist(historyURLParams);
                    // A negative bestTeamSlot leaves game_type out of the request.
                    if (this.bestTeamSlot >= 0) {
                        historyURLParams.append("&game_type=");
                        historyURLParams.append(this.bestTeamSlot);
                    }
                    appendTeamVersion(historyURLParams);
                    appendTeam(historyURLParams);
                    GS60_Android_Main.game.extraParams.startGetFile(3, 25, historyURLParams.toString());
                    this.active2 = true;
                    this.lastIntermediateTime = nowSeconds;
                    this.compactLayout = false;
                }
            }
        }
        if (this.loaded && this.hasSavedGame && GS60_Android_Main.game.currentScreen == GS60_Android_Main.game.profileStore) {
            requestFullLeaderboard();
        }
    }

}
