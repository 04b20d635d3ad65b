/*
 * Passes a yes/no result back to a SpiderRules owner: true calls incrementUndos, and false
 * restores startTime from savedStartTime.
 */
package app.game;

public final class ScreenCallback implements ResultListener {
    public final int mode;
    public final SpiderRules owner;

    public ScreenCallback(SpiderRules spiderRules, int mode) {
        this.mode = mode;
        this.owner = spiderRules;
    }

    @Override
    public final void onResult(Boolean result) {
        // Every mode, including unlisted ones, takes the same two branches, so mode does not
        // change the outcome.
        switch (this.mode) {
            case 0: {
                SpiderRules spiderRules = this.owner;
                // result is unboxed, so a null Boolean throws NullPointerException.
                if (result) {
                    spiderRules.incrementUndos();
                } else {
                    spiderRules.startTime = spiderRules.savedStartTime;
                }
                break;
            }
            case 1: {
                SpiderRules spiderRules = this.owner;
                if (result) {
                    spiderRules.incrementUndos();
                } else {
                    spiderRules.startTime = spiderRules.savedStartTime;
                }
                break;
            }
            default: {
                SpiderRules spiderRules = this.owner;
                if (result) {
                    spiderRules.incrementUndos();
                } else {
                    spiderRules.startTime = spiderRules.savedStartTime;
                }
                break;
            }
        }
    }
}
