/*
 * Runs one background job on its own thread, chosen by an integer mode and a payload whose type
 * depends on that mode. Mode 0 invokes a dispatcher, and mode 1 polls once a second until the game
 * state exists and then posts a UI task. Mode 2 performs the HTTP request described by an
 * AsyncRequest and reports a result code and body to the game state. Any other mode, which the
 * decoder constructor sets as 3, drains a queued decoder. The HTTP path buffers the body in memory
 * or in a cache-directory temp file, then, while holding the activity's netLock, renames the file
 * into app storage and calls onCommandResult.
 */
package app.net;

import app.ads.dispatch.ThunkDispatcher;

import app.media.QueuedDecoder;

import app.game.HttpRequest;
import app.game.AsyncRequest;
import app.game.GameState;
import app.game.AssetStore;
import app.game.DeferredUiTask;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

public final class WorkerThread extends Thread {
    /**
     * Selects the branch in run; each branch casts payload to its own type, so a mismatched
     * payload fails with a ClassCastException.
     */
    public final int mode;
    public final Object payload;

    /**
     * Callers choose the mode and must pass the matching payload: a ThunkDispatcher for 0, a
     * String for 1, an AsyncRequest for 2, a QueuedDecoder otherwise.
     */
    public WorkerThread(Object payload, int mode) {
        super();
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * Names the thread for the decoder loop and fixes mode 3, which run handles in its default
     * branch.
     */
    public WorkerThread(QueuedDecoder decoder) {
        super("ExoPlayer:SimpleDecoder");
        mode = 3;
        payload = decoder;
    }

    @Override
    public final void run() {
        // Every branch runs inside this try so that any throwable, checked or not, leaves run
        // through rethrow$.
        try {
            switch (this.mode) {
                case 0:
                    {
                        ((ThunkDispatcher) this.payload).invoke();
                        return;
                    }
                case 1:
                    {
                        // Waits until the game state exists, then hands the attribution id to the UI thread.
                        int attempt = 1;
                        // The loop has no upper bound. It sleeps before each check, so the task is
                        // posted at least one second after start. attempt counts the checks and is
                        // passed to the UI task; if the game appears on the third check, attempt
                        // is 3.
                        while (true) {
                            try {
                                Thread.sleep(1000L);
                                if (GS60_Android_Main.game != null) {
                                    GS60_Android_Main.instance.runOnUiThread(new DeferredUiTask(this, attempt, 1));
                                    return;
                                }
                            } catch (Exception error) {
                                // An interrupt during sleep or a failure while posting ends the
                                // wait for good after logging the payload string.
                                GS60_Android_Application.log("Adjust: attribution adid (" + (String) this.payload
                                        + ") could not be assigned due to exception: " + error.getMessage());
                                return;
                            }
                            attempt++;
                        }
                    }
                case 2:
                    {
                        // Performs the HTTP request; the body goes to memory or to a temp file that is moved to its name.
                        int shouldRequest;
                        int result;
                        // While the game is running, a request without bit 0x40 in kind is never
                        // sent. After a 100 ms pause it reports 19 with a null body, passing
                        // through the no-connection path below.
                        if (GS60_Android_Main.game.running && (((AsyncRequest) payload).kind & 0x40) == 0) {
                            try {
                                Thread.sleep(100L);
                            } catch (Exception error) {}
                            result = 19;
                            shouldRequest = 0;
                        } else {
                            // -1 remains the result if openConnection throws, since that catch
                            // only logs before leaving.
                            result = -1;
                            shouldRequest = 1;
                        }
                        // This is the code reported for a named download whose temp file could not
                        // be renamed into place.
                        int renameResult = 5;
                        // Nothing assigns this, so any result without a memory buffer reports a
                        // null body.
                        String text = null;
                        ByteArrayOutputStream buffer;
                        File tempFile;
                        // Breaking out of noConnection clears buffer and tempFile before the
                        // report. Breaking out of openFile jumps past that clearing and keeps
                        // whatever the streaming step left.
                        openFile: {
                            noConnection: {
                                if (shouldRequest != 0) {
                                    HttpURLConnection connection;
                                    int outcome;
                                    try {
                                        connection = (HttpURLConnection) ((AsyncRequest) payload).url.openConnection();
                                        // A null connection reports -3 with no body.
                                        if (connection == null) {
                                            result = -3;
                                            break noConnection;
                                        }
                                        // outcome starts at -10. That value is reported when
                                        // adding headers, connecting or writing the body throws,
                                        // because setupFailed ends without changing it.
                                        outcome = -10;
                                    } catch (Exception error) {
                                        GS60_Android_Application.log("Net_Async(" + ((AsyncRequest) payload).url + ") id: "
                                                + ((AsyncRequest) payload).id + " Exception-e2: " + error);
                                        break noConnection;
                                    }
                                    cleanup: {
                                        responseFailed: {
                                            setupFailed: {
                                                Exception error;
                                                try {
                                                    // HttpRequest.addHeaders fills this table, and each
                                                    // entry except Connection is copied onto the
                                                    // request.
                                                    Hashtable hashtable = new Hashtable();
                                                    HttpRequest.addHeaders(hashtable);
                                                    Enumeration enumeration = hashtable.keys();
                                                    while (enumeration.hasMoreElements()) {
                                                        String header = (String) enumeration.nextElement();
                                                        if (header.equals("Connection")) {
                                                            continue;
                                                        }
                                                        connection.setRequestProperty(header, (String) hashtable.get(header));
                                                    }
                                                    hashtable.clear();
                                                    connection.setUseCaches(false);
                                                    connection.setDoInput(true);
                                                    // A request body turns on output with a fixed
                                                    // streaming length taken from the array, so
                                                    // Content-Length matches the bytes written. data is
                                                    // then cleared.
                                                    if (((AsyncRequest) payload).data != null) {
                                                        connection.setDoOutput(true);
                                                        connection.setFixedLengthStreamingMode(((AsyncRequest) payload).data.length);
                                                        connection.setRequestProperty("Content-Length",
                                                                "" + ((AsyncRequest) payload).data.length);
                                                        connection.connect();
                                                        OutputStream outputStream = connection.getOutputStream();
                                                        outputStream.write(((AsyncRequest) payload).data);
                                                        outputStream.close();
                                                        ((AsyncRequest) payload).data = null;
                                                    }
                                                } catch (Exception error1) {
                                                    error = error1;
                                                    break setupFailed;
                                                }
                                                int code = -1;
                                                InputStream inputStream;
                                                FileOutputStream fileOut;
                                                try {
                                                    try {
                                                        // If reading the status throws, code stays -1 and
                                                        // the result becomes -10, which skips the mapping
                                                        // below.
                                                        code = connection.getResponseCode();
                                                    } catch (IOException error1) {
                                                        result = -10;
                                                    }
                                                    if (result != -10) {
                                                        // Status mapping: 200 gives 0 and 404 gives -7. Any
                                                        // code from -20 to 20 becomes -11, and any other
                                                        // code, such as 500, is reported unchanged.
                                                        if (code != 200) {
                                                            if (code != 404) {
                                                                if (code >= -20 && code <= 20) {
                                                                    result = -11;
                                                                } else {
                                                                    result = code;
                                                                }
                                                            } else {
                                                                result = -7;
                                                            }
                                                        } else {
                                                            result = 0;
                                                        }
                                                    }
                                                    // Any non-zero result ends the request here with
                                                    // that code, and buffer and tempFile are cleared on
                                                    // the way out.
                                                    if (result != 0) {
                                                        outcome = result;
                                                        break responseFailed;
                                                    }
                                                    try {
                                                        inputStream = connection.getInputStream();
                                                    } catch (IOException error1) {
                                                        GS60_Android_Application.log("Net_Async(" + ((AsyncRequest) payload).url
                                                                + ") id: " + ((AsyncRequest) payload).id + " Exception (" + error1
                                                                + ") in getInputStream");
                                                        inputStream = null;
                                                        result = -10;
                                                    }
                                                    // A null stream can only come from the exception
                                                    // above and reports -10.
                                                    if (inputStream == null) {
                                                        outcome = result;
                                                        break responseFailed;
                                                    }
                                                    fileOut = null;
                                                } catch (Exception error1) {
                                                    error = error1;
                                                    break setupFailed;
                                                }
                                                flushOut: {
                                                    Exception error1;
                                                    streamError: {
                                                        Throwable error2;
                                                        throwable: {
                                                            openFileStep: {
                                                                try {
                                                                    // Without a file name the body is collected in
                                                                    // memory. With a name it is streamed to a new temp
                                                                    // file in the cache directory.
                                                                    if (((AsyncRequest) payload).name == null) {
                                                                        buffer = new ByteArrayOutputStream();
                                                                        tempFile = null;
                                                                        fileOut = null;
                                                                        break openFileStep;
                                                                    }
                                                                    File cacheDir = GS60_Android_Main.instance.getCacheDir();
                                                                    try {
                                                                        tempFile = File.createTempFile("gs60_net_async__",
                                                                                ".tmp", cacheDir);
                                                                    } catch (IOException error3) {
                                                                        GS60_Android_Application.log("Failed create temp file gs60_net_async__****.tmp for: "
                                                                                + ((AsyncRequest) payload).name);
                                                                        // Failing to create the temp file sets 5, which
                                                                        // skips the read loop. The request then reports 5
                                                                        // with no file and no body.
                                                                        result = 5;
                                                                        tempFile = null;
                                                                    }
                                                                    if (result != 0) {
                                                                        fileOut = null;
                                                                        buffer = null;
                                                                        break openFileStep;
                                                                    }
                                                                    buffer = null;
                                                                } catch (Exception error3) {
                                                                    buffer = null;
                                                                    tempFile = null;
                                                                    break streamError;
                                                                } catch (Throwable error3) {
                                                                    error2 = error3;
                                                                    buffer = null;
                                                                    tempFile = null;
                                                                    break throwable;
                                                                }
                                                                try {
                                                                    fileOut = new FileOutputStream(tempFile);
                                                                    buffer = null;
                                                                } catch (Exception error3) {
                                                                    break streamError;
                                                                } catch (Throwable error3) {
                                                                    error2 = error3;
                                                                    break throwable;
                                                                }
                                                            }
                                                            if (result == 0) {
                                                                try {
                                                                    // Reads 4096-byte chunks until end of stream and
                                                                    // writes each to the chosen sink, a non-null buffer
                                                                    // or else the file stream, yielding after each
                                                                    // chunk.
                                                                    byte[] chunk = new byte[4096];
                                                                    while (true) {
                                                                        int read = inputStream.read(chunk);
                                                                        if (read == -1) {
                                                                            break;
                                                                        }
                                                                        if (buffer != null) {
                                                                            buffer.write(chunk, 0, read);
                                                                        } else {
                                                                            fileOut.write(chunk, 0, read);
                                                                        }
                                                                        Thread.yield();
                                                                    }
                                                                } catch (Exception error3) {
                                                                    break streamError;
                                                                } catch (Throwable error3) {
                                                                    error2 = error3;
                                                                    break throwable;
                                                                }
                                                            }
                                                            // On the normal path the file stream is flushed and
                                                            // closed. If that fails the request reports 5 and
                                                            // keeps tempFile, but the rename below is skipped
                                                            // because the result is not 0.
                                                            if (fileOut != null) {
                                                                try {
                                                                    fileOut.flush();
                                                                    fileOut.close();
                                                                } catch (Exception error3) {
                                                                    error1 = error3;
                                                                    outcome = 5;
                                                                    break cleanup;
                                                                }
                                                            }
                                                            // Normal completion reports the current result: 0
                                                            // after a full read, or 5 if the temp file could not
                                                            // be created.
                                                            break flushOut;
                                                        }
                                                        // A throwable that is not an Exception, such as an
                                                        // Error, closes the file stream first and then
                                                        // propagates out of run through rethrow$.
                                                        if (fileOut != null) {
                                                            try {
                                                                fileOut.flush();
                                                                fileOut.close();
                                                            } catch (Exception error3) {}
                                                        }
                                                        try {
                                                            throw error2;
                                                        } catch (Exception error3) {
                                                            break cleanup;
                                                        }
                                                    }
                                                    // An Exception while opening or reading closes the
                                                    // file stream and deletes the temp file even if
                                                    // closing fails. It reports -8, or 5 if closing
                                                    // failed. A memory buffer is kept, so any partial
                                                    // text is still reported.
                                                    if (fileOut != null) {
                                                        try {
                                                            fileOut.flush();
                                                            fileOut.close();
                                                        } catch (Exception error2) {
                                                            error1 = error2;
                                                            outcome = 5;
                                                            break cleanup;
                                                        } finally {
                                                            tempFile.delete();
                                                        }
                                                    }
                                                    result = -8;
                                                }
                                                outcome = result;
                                                break cleanup;
                                            }
                                        }
                                        buffer = null;
                                        tempFile = null;
                                    }
                                    try {
                                        // The connection is released before the result is
                                        // reported, and errors from disconnecting are ignored.
                                        connection.disconnect();
                                    } catch (Exception error) {}
                                    result = outcome;
                                    break openFile;
                                }
                            }
                            // Reached when no connection was made: skipped (19), null (-3) or
                            // failed to open (-1).
                            buffer = null;
                            tempFile = null;
                        }
                        // Renaming and reporting run while holding netLock, taken from the
                        // activity instance, so workers sharing that lock report one at a time.
                        synchronized (GS60_Android_Main.instance.netLock) {
                            if (result == 0) {
                                String fileName = ((AsyncRequest) payload).name;
                                if (fileName != null) {
                                    // A successful named download is moved from the temp file to
                                    // the app's file path. After a successful rename the old path
                                    // no longer exists, so the delete only removes a temp file
                                    // left by a failed rename.
                                    File fileStreamPath = GS60_Android_Main.instance.getFileStreamPath(fileName);
                                    boolean exists = fileStreamPath.exists();
                                    boolean renameTo = tempFile.renameTo(fileStreamPath);
                                    tempFile.delete();
                                    // When the rename fails, the result becomes 5 through
                                    // renameResult, and the log notes whether the target already
                                    // existed.
                                    if (!renameTo) {
                                        GS60_Android_Application.log("Net_Async(" + ((AsyncRequest) payload).url + ") id: "
                                                + ((AsyncRequest) payload).id + " Failed to rename file from " + tempFile.getPath()
                                                + " to " + ((AsyncRequest) payload).name + " exist: " + exists);
                                    } else {
                                        renameResult = result;
                                    }
                                    // Unless kind has bit 0x20, AssetStore is cleared after every
                                    // named download, including one whose rename failed.
                                    if ((((AsyncRequest) payload).kind & 0x20) == 0) {
                                        AssetStore.clear();
                                    }
                                    result = renameResult;
                                }
                            }
                            // Reports the buffer's text, decoded with the platform default
                            // charset, whenever a buffer is still held; otherwise the body is
                            // null. Named downloads never have a buffer.
                            String responseText = buffer != null ? buffer.toString() : text;
                            GameState gameState = GS60_Android_Main.game;
                            AsyncRequest request = (AsyncRequest) payload;
                            // The game state receives the code together with the request's id,
                            // retry count and retry delay.
                            gameState.onCommandResult(responseText, result, request.id, request.retryCount,
                                    request.retryDelay);
                        }
                        // The buffer is closed after reporting, outside the lock, and close errors
                        // are ignored.
                        if (buffer != null) {
                            try {
                                buffer.close();
                            } catch (Exception error) {}
                        }
                        return;
                    }
                default:
                    {
                        // Keeps decoding until the decoder reports it is done.
                        QueuedDecoder source = (QueuedDecoder) payload;
                        // getClass forces a NullPointerException here if no decoder was supplied,
                        // before decoding starts.
                        source.getClass();
                        try {
                            // decodeNext is called until it returns false. An interrupt is wrapped
                            // in IllegalStateException.
                            while (source.decodeNext()) {}
                            return;
                        } catch (InterruptedException error) {
                            throw new IllegalStateException(error);
                        }
                    }
            }
        } catch (Throwable failure) {
            // Checked exceptions such as IOException leave run unwrapped even though run cannot
            // declare them.
            throw rethrow$(failure);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased at runtime, so this cast performs no check and the original throwable is
        // thrown unchanged. The RuntimeException return type lets callers write throw before the
        // call.
        throw (T) thrown;
    }
}
