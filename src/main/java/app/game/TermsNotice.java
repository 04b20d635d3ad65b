package app.game;

/**
 * The terms-of-service notice of the main menu (game.terms): shown on the first visit until the
 * player leaves the menu; GameState.drawTermsNotice draws it while it is visible.
 */
public final class TermsNotice {
    public boolean visible;

    public final void show() {
        this.visible = true;
    }

    public final void hide() {
        this.visible = false;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
