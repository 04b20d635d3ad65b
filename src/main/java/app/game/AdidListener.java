/*
 * Receives the Adjust adid callback: while GS60_Android_Main.game is set, the id goes to a
 * TaskRunnable on the UI thread; otherwise a new WorkerThread carrying it is started.
 */
package app.game;

import ads.runner.TaskRunnable;
import app.net.WorkerThread;

import com.adjust.sdk.OnAdidReadListener;
import com.pellerio.sol5spdr2.GS60_Android_Main;

public final class AdidListener implements OnAdidReadListener {
    @Override
    public final void onAdidRead(String adid) {
        if (GS60_Android_Main.game != null) {
            GS60_Android_Main.instance.runOnUiThread(new TaskRunnable(adid, 9));
        } else {
            WorkerThread worker = new WorkerThread(adid, 1);
            worker.start();
        }
    }
}
