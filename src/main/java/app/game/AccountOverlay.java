package app.game;

import android.os.SystemClock;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * The modal account and message dialog the screens share (game.account, also reached as
 * game.popup and game.dialogs). A screen opens it in a
 * mode, draws it over itself while it is open, and hands it every command and input until it is
 * closed. state is the open mode and 0 when closed; the screens read the same value under the
 * names openState, mode, dialog, accountState, visibleState and activeDialog, and every method
 * first takes over a value a screen wrote to one of them.
 *
 * The dialog dims the screen and shows a framed panel with a title, a message and up to two
 * buttons: 53004 runs the mode's action and 17400 closes (53005 closes too). Back (key 2) closes.
 * A mode without a message closes on the next update. Closing slides the panel out over 200 ms.
 */
public final class AccountOverlay {
    public static final int COMMAND_CLOSE = 17400;
    public static final int COMMAND_ACTION = 53004;
    public static final int COMMAND_SECOND = 53005;
    // The leaderboard's own login button, drawn by the inline panels.
    public static final int COMMAND_LOGIN = 70011;
    public static final int CLOSE_MS = 200;

    public int state;
    public int openState;
    public int mode;
    public int dialog;
    public int accountState;
    public int visibleState;
    public int activeDialog;

    public boolean closing;
    // Non-zero while an action the dialog started has not answered yet; commands keep coming here.
    public int pending;
    // The reward waiting to be shown in mode 9, -1 for none.
    public int pendingIndex = -1;
    // Where the screen that opened the login wants to go afterwards; kept for that screen.
    public int returnMode;
    // Which main-menu button opened the dialog (1: the friends button).
    public int source;
    public int closeAction;
    // Inline prompt of the leaderboard: 3 for the daily board, 4 for the weekly one.
    public int type;
    // Inline panel layout of the post-game screen; 2 puts the button under the text.
    public int layout;
    // Set while the panel is only an inline panel, so the screen behind stays usable.
    public boolean transparent;
    public int hintX;
    // The friend the player just passed on a board: board cell (side * 17 + game - 1, -1 for none),
    // the friend's slot, the player's previous rank, the board's index and the friend's rank.
    public int cellIndex = -1;
    public int cellRow;
    public int friendCount;
    public int anchorPos;
    public int baseIndex;
    public int firstRank;
    public int dialogOption;
    public int dialogType;
    public int selectedIndex = -1;

    // The state as this class last set it, to tell a screen's write from its own.
    private int current;
    /** Progress of the dialog's current task; GameHud clears it when a new game starts. */
    public int progress;
    public int openTime;
    public int closeTime;
    public TiledTexture frame;

    /**
     * Takes over a value a screen wrote to one of the state names since the last call; a write of
     * 0 closes the dialog at once.
     */
    private void sync() {
        int[] names = {this.state, this.openState, this.mode, this.dialog, this.accountState, this.visibleState, this.activeDialog};
        for (int value : names) {
            if (value != this.current) {
                setState(value);
                return;
            }
        }
    }

    private void setState(int value) {
        this.current = value;
        this.state = value;
        this.openState = value;
        this.mode = value;
        this.dialog = value;
        this.accountState = value;
        this.visibleState = value;
        this.activeDialog = value;
        if (value == 0) {
            this.closing = false;
            this.pending = 0;
            this.transparent = false;
        }
    }

    // ---- opening and closing

    /**
     * Opens the dialog in mode newMode, replacing whatever it showed.
     */
    public final void open(int newMode) {
        sync();
        setState(newMode);
        this.closing = false;
        this.transparent = false;
        this.selectedIndex = -1;
        this.dialogType = newMode;
        this.openTime = (int) SystemClock.uptimeMillis();
    }

    public final void showDialog(int newMode) {
        open(newMode);
    }

    public final void onModeChanged(int newMode) {
        open(newMode);
    }

    public final void show(int newMode) {
        open(newMode);
    }

    /**
     * Starts the slide-out; a second close while it runs changes nothing.
     */
    public final void close() {
        if (this.state != 0 && !this.closing) {
            this.closing = true;
            this.closeTime = (int) SystemClock.uptimeMillis();
        }
    }

    public final boolean isShowing() {
        sync();
        return this.state != 0;
    }

    /**
     * Closes at once, without the slide-out.
     */
    public final void hide() {
        sync();
        setState(0);
    }

    /**
     * Per-frame step: ends a finished slide-out and closes a mode that has nothing to show.
     */
    public final void update() {
        sync();
        if (this.state == 0) {
            return;
        }
        if (title(this.state) == null) {
            setState(0);
            return;
        }
        if (this.closing && (int) SystemClock.uptimeMillis() - this.closeTime >= CLOSE_MS) {
            if (this.state == 9) {
                // The reward has been shown, so mode 9 is not opened for it again.
                this.pendingIndex = -1;
            }
            setState(0);
        }
    }

    public final void refresh() {
        update();
    }

    public final void releaseResources() {
        if (this.frame != null) {
            this.frame.releaseTiles();
            this.frame = null;
        }
    }

    // ---- the texts of the modes

    /**
     * The title of a mode, or null for a mode the dialog has nothing to show for.
     */
    public static String title(int mode) {
        switch (mode) {
            case 5:
                return "Leaderboards";
            case 7:
                return "No Connection";
            case 8:
                return "No Scores Yet";
            case 9:
                return "Reward";
            case 10:
                return "Log In";
            case 13:
                return "Team";
            default:
                return null;
        }
    }

    public final String message(int mode) {
        switch (mode) {
            case 5:
                return ConnectionStatus.isLoggedIn() ? "Your scores are posted to the leaderboards."
                        : "Log in to compare your scores with your friends.";
            case 7:
                return "A network connection is required. Please connect and try again.";
            case 8:
                return "Finish a game to get on the leaderboards.";
            case 9:
                return "You have earned a reward!";
            case 10:
                return "Log in with Facebook to play with your friends.";
            case 13:
                return "Welcome to your new team!";
            default:
                return "";
        }
    }

    /**
     * Label of the mode's action button, or null for a mode with only the close button.
     */
    public final String actionLabel(int mode) {
        if (mode == 10 || mode == 5 && !ConnectionStatus.isLoggedIn()) {
            return "Log In";
        }
        return null;
    }

    // ---- commands and input

    /**
     * Handles a button of the dialog. While the dialog is open every command ends here, so the
     * screen behind gets none.
     */
    public final void onCommand(int command) {
        sync();
        if (this.state == 0 || this.closing) {
            return;
        }
        if (command == COMMAND_CLOSE || command == COMMAND_SECOND) {
            close();
        } else if (command == COMMAND_ACTION || command == COMMAND_LOGIN) {
            runAction();
        }
    }

    public final void handleButton(int command) {
        onCommand(command);
    }

    public final void handleStep(int command) {
        onCommand(command);
    }

    public final void processButton(int command) {
        onCommand(command);
    }

    public final void handleEvent(int command) {
        onCommand(command);
    }

    public final void handleResult(int command) {
        onCommand(command);
    }

    public final void handleCommand(int command) {
        onCommand(command);
    }

    /**
     * Logs in for the modes that offer it; without a network only the no-network message is
     * shown and the dialog stays open. Other modes just close.
     */
    private void runAction() {
        if (actionLabel(this.state) == null) {
            close();
            return;
        }
        if (HttpRequest.networkState() == 0) {
            MainMenuScreen.showNoNetworkMessage();
            return;
        }
        GS60_Android_Main.game.startFacebookLogin(0);
        close();
    }

    /**
     * A key: 2 (back) closes the dialog. Other keys are taken without effect while it is open.
     */
    public final void handleKey(int key) {
        sync();
        if (this.state != 0 && key == 2) {
            close();
        }
    }

    /**
     * Raw touches (0 press, 1 move, 2 release). The buttons answer through commands, so a touch
     * only needs to be kept from the screen behind; the open state tells the caller that.
     */
    public final boolean handleKeyEvent(int touchType) {
        sync();
        return this.state != 0;
    }

    public final boolean handleTouch(int touchType) {
        return handleKeyEvent(touchType);
    }

    public final boolean onInput(int touchType) {
        return handleKeyEvent(touchType);
    }

    public final boolean onTouch(int touchType) {
        return handleKeyEvent(touchType);
    }

    // ---- drawing

    /**
     * Draws the open dialog over the whole screen.
     */
    public final void draw() {
        update();
        if (this.state == 0) {
            return;
        }
        GameState game = GS60_Android_Main.game;
        int now = (int) SystemClock.uptimeMillis();
        // The dim fades in over the first 200 ms and out again while closing.
        int shown = this.closing ? CLOSE_MS - (now - this.closeTime) : now - this.openTime;
        if (shown > CLOSE_MS) {
            shown = CLOSE_MS;
        }
        if (shown < 0) {
            shown = 0;
        }
        game.fillScreen(shown * 160 / CLOSE_MS);
        int shortSide = game.screenWidth < game.screenHeight ? game.screenWidth : game.screenHeight;
        int width = shortSide * 85 / 100;
        int height = width * 62 / 100;
        int x = (game.screenWidth - width) / 2;
        // The panel slides down out of view while closing.
        int y = (game.screenHeight - height) / 2 + (CLOSE_MS - shown) * game.screenHeight / (2 * CLOSE_MS);
        drawBox(x, y, width, height, true);
    }

    public final void drawFrame5() {
        draw();
    }

    /**
     * The leaderboard's inline prompt in the given box; type picks the daily (3) or weekly (4)
     * wording.
     */
    public final void draw(int x, int y, int width, int height) {
        GameState game = GS60_Android_Main.game;
        String board = this.type == 3 ? "daily" : "weekly";
        String text = ConnectionStatus.isLoggedIn() ? "Play a game to post your " + board + " score."
                : "Log in to see your friends' " + board + " scores.";
        game.backgroundPainter.selectFrameByColor(0, 7686970);
        game.drawScaledText(text, x, y, width, height * 55 / 100, 1);
        if (!ConnectionStatus.isLoggedIn()) {
            int buttonW = width * 45 / 100;
            int buttonH = height * 35 / 100;
            game.drawActionButton("Log In", COMMAND_LOGIN, 50, x + (width - buttonW) / 2, y + height * 60 / 100, buttonW, buttonH,
                    buttonW * 85 / 100, buttonH * 56 / 100, 0, true, true);
        }
    }

    /**
     * The post-game screen's inline account panel: the player's name when logged in, otherwise a
     * login button, which the post-game screen answers by opening the login dialog.
     */
    public final void drawPanel(int x, int y, int width, int height) {
        GameState game = GS60_Android_Main.game;
        game.backgroundPainter.selectFrameByColor(0, 7686970);
        if (ConnectionStatus.isLoggedIn() && game.playerTag != null) {
            game.drawScaledText(game.playerTag, x, y, width, height, 1);
            return;
        }
        // Layout 2 stacks the text over the button; any other layout puts them side by side.
        if (this.layout == 2) {
            game.drawScaledText("Compare scores with friends", x, y, width, height / 2, 1);
            int buttonW = width * 60 / 100;
            game.drawActionButton("Log In", COMMAND_LOGIN, 50, x + (width - buttonW) / 2, y + height / 2, buttonW, height / 2,
                    buttonW * 85 / 100, height * 28 / 100, 0, true, true);
        } else {
            game.drawScaledText("Compare scores with friends", x, y, width * 60 / 100, height, 1);
            game.drawActionButton("Log In", COMMAND_LOGIN, 50, x + width * 62 / 100, y, width * 38 / 100, height,
                    width * 32 / 100, height * 56 / 100, 0, true, true);
        }
    }

    /**
     * Frame, title, message and buttons of the open mode in the given box.
     */
    private void drawBox(int x, int y, int width, int height, boolean withFrame) {
        GameState game = GS60_Android_Main.game;
        if (withFrame) {
            if (this.frame == null) {
                this.frame = new TiledTexture();
            }
            if (!this.frame.loaded) {
                this.frame.loadFromPath("/gen_popup__frame.png");
            }
            if (this.frame.loaded) {
                game.searchDefault(this.frame, x, y, width, height, this.frame.width, this.frame.height,
                        this.frame.width / 3, this.frame.height / 3, 1, 0xFFFFFF);
            }
        }
        int pad = width / 16;
        game.backgroundPainter.selectFrameByColor(0, 0x453F33);
        game.drawScaledText(title(this.state), x + pad, y + pad, width - pad * 2, height * 18 / 100, 1);
        game.backgroundPainter.selectFrameByColor(0, 7686970);
        game.drawScaledText(message(this.state), x + pad, y + height * 30 / 100, width - pad * 2, height * 30 / 100, 1);
        int buttonH = height * 20 / 100;
        int buttonY = y + height - pad - buttonH;
        String action = actionLabel(this.state);
        if (action == null) {
            int buttonW = width * 40 / 100;
            game.drawActionButton("OK", COMMAND_CLOSE, 50, x + (width - buttonW) / 2, buttonY, buttonW, buttonH,
                    buttonW * 85 / 100, buttonH * 56 / 100, 0, true, true);
        } else {
            int buttonW = (width - pad * 3) / 2;
            game.drawActionButton("Close", COMMAND_CLOSE, 50, x + pad, buttonY, buttonW, buttonH,
                    buttonW * 85 / 100, buttonH * 56 / 100, 0, true, true);
            game.drawActionButton(action, COMMAND_ACTION, 50, x + pad * 2 + buttonW, buttonY, buttonW, buttonH,
                    buttonW * 85 / 100, buttonH * 56 / 100, 0, true, true);
        }
    }

    /**
     * loopB: true while the dialog is open as a modal dialog (not an inline panel); the
     * post-game screen (game.modalDialog) then hands it every command and input.
     */
    public final boolean isOpen() {
        sync();
        return this.state != 0 && !this.transparent;
    }
}
