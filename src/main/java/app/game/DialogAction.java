package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Answers the interstitial placement shown when a game ends. Kind 6 is the game_finish placement
 * of the post-game screen: once an ad has been shown there, the visit's timed interstitial counts
 * as attempted and is not tried again. A placement that showed nothing leaves that chance open.
 */
public final class DialogAction implements ResultListener {
    public final int kind;

    public DialogAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Boolean shown) {
        PostGameScreen postGame = GS60_Android_Main.game.postGameScreen;
        if (this.kind == 6 && shown != null && shown.booleanValue() && postGame != null) {
            postGame.adAttempted = true;
            postGame.adShowing = false;
        }
    }
}
