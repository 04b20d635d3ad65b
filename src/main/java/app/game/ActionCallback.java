package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Continues an ActionRouter step once an ad placement has finished, whether or not an ad was
 * shown. Kind 15 follows the placement shown before a deal and enters the game through action 24,
 * the path ActionRouter takes itself when no placement is shown; any other kind names the action
 * to run.
 */
public final class ActionCallback implements ResultListener {
    public final int kind;

    public ActionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Boolean shown) {
        switch (this.kind) {
            case 15:
                GS60_Android_Main.game.actionRouter.dispatch(24);
                break;
            default:
                // Any other kind is itself the router action to run next.
                GS60_Android_Main.game.actionRouter.dispatch(this.kind);
                break;
        }
    }
}
