/*
 * Routes the s_2 value passed to a by the type fixed at construction: 0 goes to handleStart, any
 * other value to handleEnd.
 */
package app.game;

public final class FacebookResultHandler implements com.facebook.r_2 {
    public final int type;

    public FacebookResultHandler(int type) {
        this.type = type;
    }
    @Override
    public final void a(com.facebook.s_2 state) {
        switch (type) {
            case 0: handleStart(state); break;
            default: handleEnd(state); break;
        }
    }

    private void handleStart(com.facebook.s_2 state) {

    }
    private void handleEnd(com.facebook.s_2 state) {

    }
}
