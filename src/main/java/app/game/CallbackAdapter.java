package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Shared ad callback whose behaviour is chosen by kind; target is the screen or board the callback
 * works on. These are the game's kinds of the callback adapter: the ad manager reports whether an
 * interstitial or popup was shown, and the kind says what the target does next.
 */
public final class CallbackAdapter implements ResultListener {
    /**
     * Selects which branch onResult takes. Every branch casts target to its own type, so an adapter
     * must only be built with the kind that matches its target, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onResult(Boolean bool) {
        GameState game = GS60_Android_Main.game;
        switch (this.kind) {
            case 10: {
                InactiveAdBase adBase = (InactiveAdBase) this.target;
                // The result is ignored, but unboxing still throws NullPointerException for a null
                // bool. State and start time are reset either way.
                bool.booleanValue();
                adBase.state = 0;
                adBase.startTime = 0L;
                return;
            }
            case 12: {
                // Leaving the leaderboard through the exit popup, which it asks for only on its way
                // back to mainMenuScreen; parentScreen is cleared right after the request, before a
                // shown ad answers.
                bool.booleanValue();
                game.show(game.mainMenuScreen);
                return;
            }
            case 13: {
                MainMenuScreen2 menu = (MainMenuScreen2) this.target;
                bool.booleanValue();
                InactiveAdBase currentScreen = menu.currentScreen;
                // Falls back to mainMenuScreen when the menu has no current screen, so show() is never
                // given null from here.
                game.show(currentScreen == null ? game.mainMenuScreen : currentScreen);
                return;
            }
            case 14: {
                // The in-game inactivity interstitial is over: the HUD starts its countdown again.
                GameHud hud = (GameHud) this.target;
                bool.booleanValue();
                hud.reset();
                return;
            }
            case 15: {
                // Leaving the store through the exit interstitial.
                StoreScreen store = (StoreScreen) this.target;
                bool.booleanValue();
                game.show(store.parentScreen);
                return;
            }
            case 16: {
                // Leaving the sticker book through the exit popup.
                StickerManager stickers = (StickerManager) this.target;
                bool.booleanValue();
                game.show(stickers.returnScreen);
                return;
            }
            default: {
                // Kinds 8, 9, 11 and 17: a board milestone. True (an ad was shown) starts the
                // inactivity countdown again; false puts back the start kept before the milestone.
                GameBoard board = (GameBoard) this.target;
                if (bool.booleanValue()) {
                    board.incrementUndos();
                    return;
                }
                board.startTime = board.previousStartTime;
                return;
            }
        }
    }
}
