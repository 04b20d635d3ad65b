/*
 * Handles a yes/no result for the owning solitaire board. A true result counts one more undo. A
 * false result puts back the start time that was kept before. Both mode values reach the same
 * code.
 */
package app.game;

public final class BooleanResultHandler implements ResultListener {
    public final int mode;
    public final JokerSolitaire owner;

    public BooleanResultHandler(JokerSolitaire solitaire, int mode) {
        this.mode = mode;
        this.owner = solitaire;
    }

    @Override
    public final void onResult(Boolean result) {
        switch (this.mode) {
            case 0: {
                GameBoard board = this.owner;
                if (result.booleanValue()) {
                    board.incrementUndos();
                    return;
                }
                // On false, startTime takes back previousStartTime, so the timer runs from that
                // earlier start.
                board.startTime = board.previousStartTime;
                return;
            }
            default: {
                GameBoard board = this.owner;
                if (result.booleanValue()) {
                    board.incrementUndos();
                    return;
                }
                board.startTime = board.previousStartTime;
                return;
            }
        }
    }
}
