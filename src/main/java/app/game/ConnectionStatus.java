package app.game;

import com.facebook.AccessToken;
import com.facebook.t_2;
import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

/**
 * The player's Facebook session: whether a login is usable, the friends found through it
 * (entries, merged in by the friend-details responses) and their pictures. One instance hangs off
 * the game; the static checks read the SDK's current access token.
 *
 * An entry is an AdRequestState used as a friend record: requestReason is the display name
 * ("Ann S."), showReason the Facebook id, placement the picture URL, adUnitId the file name the
 * picture is cached under and callback the picture's texture once it is loading.
 */
public final class ConnectionStatus {
    // Guards entries and entryCount, which the friend merge and the leaderboard share.
    public static final Object lock = new Object();
    // [0] logins started since the last reset, [1] of those the player dismissed.
    public static final int[] counters = new int[2];

    // Graph fields asked for each friend; the merge reads exactly these.
    public String requestFields = "id,first_name,last_name,picture{url,cache_key}";
    // Non-zero while a login or invite dialog is up.
    public int pendingLogin;
    public boolean loginDone;
    // Epoch seconds of the last granted login, set back 300 s by the login callback.
    public int authTime;
    public AdRequestState[] entries;
    public int entryCount;
    // The player's own record, filled by the profile response; drawn for avatar kind 0.
    public AdRequestState self;

    /**
     * True while the SDK holds an access token that has not expired.
     */
    public static boolean isLoggedIn() {
        AccessToken token = com.facebook.appevents.g.p();
        return token != null && token.expires.after(new Date());
    }

    /**
     * Logged in and online, so Graph requests and invites can go out.
     */
    public static boolean isConnected() {
        return isLoggedIn() && HttpRequest.networkState() != 0;
    }

    /**
     * Logged in with a known Facebook user id, so the player's own rows can be told apart.
     */
    public static boolean isAvailable() {
        AccessToken token = com.facebook.appevents.g.p();
        return isLoggedIn() && token.userId != null;
    }

    /**
     * Reports how many logins the player dismissed before the counters are cleared.
     */
    public static void resetCounter(int dismissed) {
        if (dismissed > 0) {
            GS60_Android_Application.log("Facebook login dismissed " + dismissed + " of " + counters[0] + " times");
        }
        counters[0] = 0;
        counters[1] = 0;
    }

    /**
     * The player's own profile ("me"): sets game.playerTag to the name the leaderboards show for
     * the player, built like a friend's name, and the record the player's avatar is drawn from.
     * A failed request leaves both as they were.
     */
    public static void handleResult(ConnectionStatus owner, t_2 response) {
        JSONObject body = response.b;
        if (body == null) {
            GS60_Android_Application.logError("Facebook profile request failed: " + response.error);
            return;
        }
        try {
            AdRequestState record = toRecord(body);
            if (record != null) {
                synchronized (lock) {
                    owner.self = record;
                }
                GS60_Android_Main.game.playerTag = record.requestReason;
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
        }
    }

    /**
     * The friends list ("me/friends"), handled on the UI thread: every id not yet known is queued
     * on the leaderboard, which asks for the friends' details in batches and merges them into
     * entries.
     */
    public static void handleResponse(ConnectionStatus owner, t_2 response) {
        JSONObject body = response.b;
        JSONArray data = body != null ? body.optJSONArray("data") : null;
        if (data == null) {
            GS60_Android_Application.logError("Facebook friends request failed: " + response.error);
            return;
        }
        LeaderboardScreen leaderboard = GS60_Android_Main.game.achievements;
        synchronized (lock) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject friend = data.optJSONObject(i);
                String id = friend != null ? friend.optString("id", null) : null;
                if (id == null || owner.findFriend(id) >= 0 || isQueued(leaderboard, id)) {
                    continue;
                }
                // A full queue drops the rest; they come back with the next friends list.
                if (leaderboard.numPendingRequests >= leaderboard.requestTo.length) {
                    break;
                }
                leaderboard.requestTo[leaderboard.numPendingRequests++] = id;
            }
        }
        leaderboard.needsProfile = owner.self == null;
        leaderboard.dataInvalidated = true;
    }

    private static boolean isQueued(LeaderboardScreen leaderboard, String id) {
        for (int i = 0; i < leaderboard.numPendingRequests; i++) {
            if (id.equals(leaderboard.requestTo[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * A friend or profile record from a Graph user object; null when it has no id. "Ann" and
     * "Smith" give "Ann S."; a one-letter last name gets no period.
     */
    private static AdRequestState toRecord(JSONObject user) {
        String id = user.optString("id", null);
        if (id == null) {
            return null;
        }
        String first = user.optString("first_name", "");
        String last = user.optString("last_name", "");
        String name = last.length() == 0 ? first : first + " " + last.substring(0, 1) + (last.length() > 1 ? "." : "");
        JSONObject picture = user.optJSONObject("picture");
        JSONObject pictureData = picture != null ? picture.optJSONObject("data") : null;
        String url = pictureData != null ? pictureData.optString("url", "") : "";
        String key = pictureData != null ? pictureData.optString("cache_key", id) : id;
        return new AdRequestState(name, id, url, "gs60_fb_cached_pic_" + key + ".jpg");
    }

    /**
     * Index of the friend with this Facebook id in entries, or -1.
     */
    public final int findFriend(String id) {
        synchronized (lock) {
            for (int i = 0; i < this.entryCount; i++) {
                if (id.equals(this.entries[i].showReason)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Asks Graph for the player's own profile; the answer goes to handleResult. Nothing is sent
     * while logged out.
     */
    public final void fetchProfile() {
        AccessToken token = com.facebook.appevents.g.p();
        if (!isConnected()) {
            return;
        }
        final ConnectionStatus owner = this;
        com.facebook.p_2 request = social.GraphRequestFactory.newRequest(token, "me", response -> handleResult(owner, response));
        request.d.putString("fields", "id,first_name,last_name,picture{url,cache_key}");
        com.facebook.s_2 batch = new com.facebook.s_2();
        batch.d.add(request);
        new com.facebook.q_2(batch).executeOnExecutor(com.facebook.k.c());
    }

    /**
     * Logs a Facebook app event under this name.
     */
    public final void logEvent(String name) {
        GS60_Android_Main.instance.logFacebookEvent(name, null);
    }

    /**
     * Draws the picture of friend index (kind 2) or of the player (kind 0) into the box, mirrored
     * when flip is set. A picture is fetched the first time it is asked for; until it has arrived
     * the placeholder is drawn. Returns true when this call started a fetch, so callers can count
     * the fetches they cause.
     */
    public final boolean drawAvatar(int x, int y, boolean flip, int width, int height, int kind, int index) {
        AdRequestState record;
        synchronized (lock) {
            record = kind == 0 ? this.self : (index < this.entryCount ? this.entries[index] : null);
        }
        if (record == null || record.placement == null || record.placement.length() == 0) {
            drawPlaceholder(x, y, width, height);
            return false;
        }
        boolean started = false;
        TiledTexture picture = record.callback;
        if (picture == null) {
            picture = record.callback = new TiledTexture();
            picture.loadFromPath(record.placement);
            started = true;
        }
        if (!picture.loaded) {
            drawPlaceholder(x, y, width, height);
            return started;
        }
        int left = (flip ? x + width : x) << 14;
        int right = (flip ? x : x + width) << 14;
        int top = y << 14;
        int bottom = y + height << 14;
        GS60_Android_Main.game.graphics.drawQuad(picture, left, top, right, top, left, bottom, right, bottom, 0, 0,
                picture.width << 14, picture.height << 14, 16777215);
        return started;
    }

    /**
     * The grey box drawn where a picture is missing or still loading.
     */
    public final void drawPlaceholder(int x, int y, int width, int height) {
        GameState game = GS60_Android_Main.game;
        int savedColor = game.fillColor;
        game.fillColor = 0x9A9A9A;
        game.fillRect(x, y, width, height);
        game.fillColor = savedColor;
    }

    /**
     * 1 once the friends list is complete: logged in, the player's own profile known and no
     * friend details still queued on the leaderboard; 0 while any of these is missing.
     */
    public final int getFriendListState() {
        if (!isLoggedIn() || this.self == null) {
            return 0;
        }
        return GS60_Android_Main.game.achievements.numPendingRequests == 0 ? 1 : 0;
    }

    /**
     * Number of friends found so far.
     */
    public final int getFriendCount() {
        synchronized (lock) {
            return this.entryCount;
        }
    }

    /**
     * Facebook id of friend index, or "" past the end.
     */
    public final String getFriendId(int index) {
        synchronized (lock) {
            return index >= 0 && index < this.entryCount ? this.entries[index].showReason : "";
        }
    }

    /**
     * Display name of the player (kind 0) or of friend index (other kinds), "" when unknown.
     */
    public final String getName(int kind, int index) {
        AdRequestState record;
        synchronized (lock) {
            record = kind == 0 ? this.self : (index >= 0 && index < this.entryCount ? this.entries[index] : null);
        }
        return record == null || record.requestReason == null ? "" : record.requestReason;
    }

    /**
     * Frees the friends' and the player's picture textures when the screens showing them are
     * left; drawAvatar fetches a picture again the next time it is asked for.
     */
    /** The session's own badge texture; GameRenderer frees it when the GL context is lost. */
    public TiledTexture icon;

    public final void releasePictures() {
        synchronized (lock) {
            for (int i = 0; i < this.entryCount; i++) {
                releasePicture(this.entries[i]);
            }
            releasePicture(this.self);
        }
    }

    private static void releasePicture(AdRequestState record) {
        if (record != null && record.callback != null) {
            record.callback.release();
            record.callback = null;
        }
    }

    /**
     * Invites friends to the game through the system share sheet. Logged out, the login starts
     * instead; nothing happens while a login or invite dialog is up.
     */
    public final void invite() {
        if (this.pendingLogin != 0) {
            return;
        }
        if (!isLoggedIn()) {
            GS60_Android_Main.game.startFacebookLogin(1);
            return;
        }
        logEvent("invite_friends");
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(android.content.Intent.EXTRA_TEXT, "Play solitaire with me! https://play.google.com/store/apps/details?id="
                + GS60_Android_Main.instance.getPackageName());
        GS60_Android_Main.instance.startActivity(android.content.Intent.createChooser(send, "Invite Friends"));
    }

    /**
     * loopB: run once per frame by the post-game screen. When a login dialog has finished
     * (loginDone) and the player is logged in, the player's own profile is asked for once.
     */
    public final void update() {
        if (this.loginDone && this.pendingLogin == 0) {
            this.loginDone = false;
            if (isLoggedIn()) {
                fetchProfile();
            }
        }
    }
}
