package app.game;

/**
 * The terms-of-service notice of the main menu (game.terms): shown once, on the first visit of
 * a run, until the player taps it away (1096) or leaves the menu; GameState.drawTermsNotice draws
 * it while it is visible.
 */
public final class TermsNotice {
    public boolean visible;
    public boolean shownOnce;

    public final void show() {
        if (!this.shownOnce) {
            this.shownOnce = true;
            this.visible = true;
        }
    }

    public final void hide() {
        this.visible = false;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
