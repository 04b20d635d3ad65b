/*
 * Releases the tiles of the game's background texture if one is loaded; the names array is not
 * used here.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class AdHelper {
    public String[] names;

    public static void refreshAds() {
        GameState gameState = GS60_Android_Main.game;
        if (gameState.bgTexture != null) {
            gameState.bgTexture.releaseTiles();
        }
    }
}
