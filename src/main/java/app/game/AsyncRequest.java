package app.game;

import app.net.WorkerThread;
import app.player.GeneralUtil;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.net.URL;
import java.util.Hashtable;

public final class AsyncRequest {
    public static int nextId = 0;
    public final int id;
    public URL url;
    public int retryDelay;
    public byte[] data;
    public int kind;
    public int retryCount;
    public final Hashtable headers = new Hashtable();
    public String name;

    public AsyncRequest() {
        // Ids start at 1 and increase by one for each new request.
        int newId = nextId + 1;
        nextId = newId;
        this.id = newId;
    }

    public final void startGetFile(int retryCount, int retryDelay, String filename) {
        this.name = filename;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
        WorkerThread worker = new WorkerThread(this, 2);
        worker.setName("ACME_Net_Async_GetFileExecute");
        worker.start();
    }

    /**
     * If the URL is invalid, the error is logged and url keeps its previous value, which is null
     * on a new request. Standard headers are added only for https addresses.
     */
    public final void open(int kind, String url) {
        this.kind = kind;
        try {
            this.url = new URL(url);
        } catch (Exception ex) {
            GeneralUtil.logError(ex, new StringBuilder("Net_Async(").append(this.url).append(") id: ").append(this.id)
                    .append(" Error in \"new URL(url)\" (url == \"").append(url).append("\") Exception: "));
        }
        // Any earlier payload is cleared, so setData must be called after open.
        this.data = null;
        if (url.startsWith("https://")) {
            HttpRequest.addHeaders(this.headers);
        }
    }

    public final void setHeader(String name, String value) {
        this.headers.put(name, value);
    }

    public final void setData(String strn) {
        try {
            // Encodes using the platform default charset. A null string is caught, and data is
            // left unchanged.
            this.data = strn.getBytes();
        } catch (Exception e) {
        }
    }

    /**
     * Asks for the progress sync to run at once instead of waiting for its 30 s timer: reason 1
     * (after a purchase) syncs as on the card dealer screen, 2 (extra data waiting) as on any
     * other screen. The sticker manager's periodic sync sends it on its next tick.
     */
    public final void refresh(int reason) {
        StickerManager sync = GS60_Android_Main.game.achievements3;
        sync.phase = (byte) reason;
        // A syncTime of 0 makes the last sync count as infinitely old.
        sync.syncTime = 0;
    }
}
