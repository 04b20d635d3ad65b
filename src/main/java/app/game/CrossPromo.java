package app.game;

/**
 * Pacing state of the post-game cross-promotion popup, read and written by PostGameScreen against
 * the remote "crosspromo_params_config": the schedule counts sessions from sessionBase, shows at
 * most appear_number times (shownCount) with appear_cooldown seconds between shows
 * (lastShownTime, epoch seconds, 0 = never), and rotates through appear_games by gameIndex.
 * crossGame is the game promoted by the current show and adsParams its analytics parameters.
 * The popup's images are kept here so a lost GL context can release them.
 */
public final class CrossPromo {
    public boolean showing;
    public boolean shownThisScreen;
    public int sessionBase;
    public int shownCount;
    public int lastShownTime;
    public int gameIndex;
    public int crossGame;
    public String adsParams;
    public TiledTexture logoSprite;
    public TiledTexture[] adSprites = new TiledTexture[2];
}
