/*
 * Keeps a global index from asset name to AssetEntry, built lazily on the first lookup. Bundled
 * assets are listed first, then the app's files directory, so a loose file in the files directory
 * replaces a bundled one of the same name. A pack file that matches the naming rules adds one
 * entry per table record instead of itself. Lookups and clear() hold lock, and clear() drops the
 * index so the next call rebuilds it.
 */
package app.game;

import android.content.res.AssetManager;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import reporting.Telemetry;
import reportqueue.EventQueue;
import reportqueue.QueuedEvent;
import storage.AssetSource;
import app.game.MathUtil.Interpolator;

import java.io.InputStream;
import java.util.Hashtable;

public abstract class AssetStore {
    public static AssetManager assets;
    public static final Hashtable entries = new Hashtable();
    public static boolean initialized = false;
    public static final Object lock = new Object();

    /**
     * A leading slash is dropped so that "/a.png" and "a.png" hit the same key; an empty string
     * throws from charAt.
     */
    public static boolean exists(String str) {
        if (str.charAt(0) == '/') {
            str = str.substring(1);
        }
        synchronized (lock) {
            init();
            if (!entries.containsKey(str)) {
                return false;
            }
        }
        return true;
    }

    public static void clear() {
        synchronized (lock) {
            entries.clear();
            initialized = false;
        }
    }

    /**
     * exists and loadBytes call this while holding lock. initialized is set before listing, so a
     * failed listing is not retried until clear() runs.
     */
    public static void init() {
        if (!initialized) {
            initialized = true;
            AssetManager assets2 = assets = GS60_Android_Main.instance.getAssets();
            try {
                indexFiles(true, assets2.list(""));
            } catch (Exception e) {
                Interpolator.logWithMessage(e, new StringBuilder("AssetMgr: Exception getting AssetManager file list. exception: "));
            }
            try {
                indexFiles(false, GS60_Android_Main.instance.getFilesDir().list());
            } catch (Exception e2) {
                Interpolator.logWithMessage(e2, new StringBuilder("AssetMgr: Exception getting AssetManager file list. exception: "));
            }
        }
    }

    /**
     * Reads three bytes big-endian: 0x01 0x02 0x03 gives 66051. An exception, including one from a
     * null stream, ends the loop and returns what has been built so far.
     */
    public static int readUInt24(InputStream inputStream) {
        int i = 0;
        for (int i2 = 0; i2 < 3; i2++) {
            try {
                i = (i << 8) + inputStream.read();
            } catch (Exception e) {
                break;
            }
        }
        return i;
    }

    /**
     * A miss returns null. With z set, it also posts a load-error message to the telemetry queue's
     * worker, stamped with the milliseconds since the queue started.
     */
    public static byte[] loadBytes(String str, boolean z) {
        synchronized (lock) {
            GS60_Android_Main.game.markThread(0);
            if (str.charAt(0) == '/') {
                str = str.substring(1);
            }
            init();
            AssetEntry assetEntry = (AssetEntry) entries.get(str);
            if (assetEntry != null) {
                return assetEntry.readBytes(str);
            }
            if (z) {
                String message = "ERROR attemting to load Filename:" + str;
                Object[] objArr = new Object[0];
                Telemetry telemetry = GS60_Android_Main.telemetry;
                String format = String.format(message, objArr);
                EventQueue eventQueue = telemetry.queue;
                long elapsed = System.currentTimeMillis() - eventQueue.startTime;
                eventQueue.worker.handler.post(new QueuedEvent(eventQueue, elapsed, format, 0));
            }
            return null;
        }
    }

    /**
     * Tries the private files directory first, then the bundled assets. It only checks that one of
     * them opens and does not look at the index.
     */
    public static boolean canOpen(String str) {
        synchronized (lock) {
            InputStream inputStream = null;
            try {
                inputStream = GS60_Android_Main.instance.openFileInput(str);
            } catch (Exception e) {
            }
            if (inputStream == null) {
                try {
                    inputStream = assets.open(str);
                } catch (Exception e) {
                }
            }
            if (inputStream == null) {
                return false;
            }
            try {
                inputStream.close();
            } catch (Exception e2) {
            }
        }
        return true;
    }

    /**
     * z tells whether the names come from bundled assets. Loose names share one source with a null
     * path.
     */
    public static void indexFiles(boolean z, String[] strArr) {
        AssetSource assetSource = new AssetSource(1, null, z);
        for (int i = 0; i < strArr.length; i++) {
            String name = strArr[i];
            boolean packFile = false;
            // A pack needs one of the four extensions and either a dl_ or pa_ prefix, or a dl- or
            // pa- prefix plus "-<size name>-". With size name L, "dl-x-L-1.bin" qualifies and
            // "dl-x-M-1.bin" does not.
            if (name.endsWith(".jet") || name.endsWith(".bin") || name.endsWith(".sav") || name.endsWith(".obb")) {
                if (name.startsWith("dl_") || name.startsWith("pa_")) {
                    packFile = true;
                } else if (name.startsWith("dl-") || name.startsWith("pa-")) {
                    String sizeName = GS60_Android_Main.instance.getSizeName();
                    packFile = sizeName != null && name.indexOf("-" + sizeName + "-") >= 0;
                }
            }
            if (packFile) {
                // Index every entry listed in the pack file's table.
                StringBuffer stringBuffer = new StringBuffer(1024);
                AssetSource packSource = new AssetSource(1, name, z);
                InputStream inputStream = null;
                try {
                    if (z) {
                        inputStream = assets.open(name);
                    } else {
                        inputStream = GS60_Android_Main.instance.openFileInput(name);
                    }
                } catch (Exception e) {
                }
                // The header is three skipped 24-bit fields, then the data offset and the entry
                // count; the running offset starts 12 bytes past the data offset.
                readUInt24(inputStream);
                readUInt24(inputStream);
                readUInt24(inputStream);
                int dataOffset = readUInt24(inputStream);
                int entryCount = readUInt24(inputStream);
                int offset = dataOffset + 12;
                int index = 0;
                while (index < entryCount) {
                    stringBuffer.setLength(0);
                    // Each record is a 24-bit size then a zero-terminated name. offset grows by 3
                    // per record and by each entry's size. With a data offset of 100, the first
                    // entry sits at 115, and a 40-byte first entry puts the second at 158.
                    offset += 3;
                    int size = readUInt24(inputStream);
                    int pos = 0;
                    while (true) {
                        char read = '\0';
                        try {
                            int b = inputStream.read();
                            if (b < 0) {
                                // The pack ends early; stop reading its table.
                                index = entryCount;
                                break;
                            }
                            read = (char) b;
                        } catch (Exception e) {
                        }
                        // A slash as the first byte of a name is dropped, so pack names match
                        // loose-file keys.
                        if (pos != 0 || read != '/') {
                            if (read == '\0') {
                                String entryName = stringBuffer.toString();
                                AssetEntry assetEntry = (AssetEntry) entries.get(entryName);
                                // A pack entry replaces a loose file or an entry from a pack whose
                                // name sorts later, so between packs the lowest pack name wins.
                                if (assetEntry == null || assetEntry.source.path == null
                                        || (packSource.path != null && packSource.path.compareTo(assetEntry.source.path) < 0)) {
                                    entries.put(entryName, new AssetEntry(packSource, offset, size));
                                }
                                offset += size;
                                index++;
                                break;
                            }
                            stringBuffer.append(read);
                        }
                        pos++;
                    }
                }
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
                continue;
            }
            // Bundled loose names never replace an existing key; files-directory names always do.
            if (!z) {
                entries.put(name, new AssetEntry(assetSource, 0, 0));
            } else if (!entries.containsKey(name)) {
                entries.put(name, new AssetEntry(assetSource, 0, 0));
            }
        }
    }
}
