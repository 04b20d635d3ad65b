/*
 * Reacts to dismiss, close and completion callbacks for a ConnectionStatus, with type 0 choosing
 * one flow and any other value the other. Every path sets the owner's pendingLogin to 0 and asks
 * the main activity for an unspecified (-1) orientation, which lifts any orientation lock; the
 * non-zero paths also set loginDone. A type-0 completion may unlock sticker entry 477, and any
 * other completion stamps authTime and logs request_authorization.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class AdCallbackAction {
    public final int type;
    public final ConnectionStatus owner;

    public AdCallbackAction(ConnectionStatus owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    public final void onDismiss() {
        switch (this.type) {
            case 0:
                ConnectionStatus target = this.owner;
                target.pendingLogin = 0;
                GS60_Android_Main.instance.setRequestedOrientation(-1);
                break;
            default:
                ConnectionStatus connectionStatus = this.owner;
                GS60_Android_Main.instance.setRequestedOrientation(-1);
                connectionStatus.loginDone = true;
                connectionStatus.pendingLogin = 0;
                // resetCounter receives the old counters[1] value before both counters are zeroed
                // on the next line, so these two lines must keep this order.
                ConnectionStatus.resetCounter(ConnectionStatus.counters[1]);
                ConnectionStatus.counters[0] = ConnectionStatus.counters[1] = 0;
        }
    }

    public final void onClose() {
        switch (this.type) {
            case 0:
                ConnectionStatus target = this.owner;
                target.pendingLogin = 0;
                GS60_Android_Main.instance.setRequestedOrientation(-1);
                break;
            default:
                ConnectionStatus connectionStatus = this.owner;
                GS60_Android_Main.instance.setRequestedOrientation(-1);
                connectionStatus.loginDone = true;
                connectionStatus.pendingLogin = 0;
        }
    }

    public final void onCompleted(Object result) {
        switch (this.type) {
            case 0:
                ConnectionStatus target = this.owner;
                com.facebook.gamingservices.c_2 gamingResult = (com.facebook.gamingservices.c_2) result;
                target.pendingLogin = 0;
                GS60_Android_Main.instance.setRequestedOrientation(-1);
                // Entry 477 is unlocked at most once: an entry already shown is skipped, and the
                // queue entry is added with currentTag bumped while the queue's lock is held.
                if (!GS60_Android_Main.game.achievements3.isShown(477) && GS60_Android_Main.game.achievements3.canWrap(477)) {
                    GS60_Android_Main.game.achievements3.toggleItem(477);
                    synchronized (GS60_Android_Main.game.eventQueue2.lock) {
                        GS60_Android_Main.game.eventQueue2.currentTag++;
                        GS60_Android_Main.game.eventQueue2.addEntry(477, false);
                    }
                }
                break;
            default:
                com.facebook.login.y_2 loginResult = (com.facebook.login.y_2) result;
                GS60_Android_Main.instance.setRequestedOrientation(-1);
                // Seconds since the epoch minus 300, i.e. five minutes back: at 1,000,000,000 ms
                // this is 1,000,000 - 300 = 999,700.
                int authTime = (int) (System.currentTimeMillis() / 1000L) - 300;
                ConnectionStatus connectionStatus = this.owner;
                connectionStatus.authTime = authTime;
                connectionStatus.logEvent("request_authorization");
                connectionStatus.loginDone = true;
                connectionStatus.pendingLogin = 0;

        }
    }
}
