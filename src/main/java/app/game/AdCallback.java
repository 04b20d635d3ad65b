package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

/**
 * Runs the step the in-game menu put behind an ad, once the ad is over; the result does not
 * matter, because the step is the same one taken directly when ads are off. Kind 6 (game_resume)
 * resumes the game, kind 13 (level_up) moves on to the next level, and kinds 12 and 14
 * (game_exit) go to the title screen.
 */
public final class AdCallback implements ResultListener {
    public final int kind;

    public AdCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Boolean shown) {
        GameState game = GS60_Android_Main.game;
        switch (this.kind) {
            case 6:
                game.resumeGame();
                break;
            case 13:
                game.rules.nextLevel();
                break;
            default:
                GameHud.switchScreen(game.titleScreen);
                break;
        }
    }
}
