/*
 * Reads one asset's bytes, either from a loose file or from a slice of a pack file, opening
 * bundled assets or the app's private files by the source's builtin flag. A null source path means
 * a standalone file named by the argument; otherwise the pack is opened and skipped forward to
 * offset. Any open or read failure is logged and gives null. A stream that was opened is closed
 * before returning.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import storage.AssetSource;
import app.game.MathUtil.Interpolator;

import java.io.EOFException;
import java.io.InputStream;

public final class AssetEntry {
    public int length;
    public final int offset;
    public final AssetSource source;

    /**
     * A length of 0 means unknown; readBytes fills it in from the stream when it reads a loose
     * file.
     */
    public AssetEntry(AssetSource assetSource, int offset, int length) {
        this.source = assetSource;
        this.offset = offset;
        this.length = length;
    }

    public final byte[] readBytes(String str) {
        AssetSource assetSource = this.source;
        byte[] bArr = null;
        InputStream inputStream = null;
        try {
            String path = assetSource.path;
            if (path == null) {
                if (assetSource.builtin) {
                    inputStream = AssetStore.assets.open(str);
                } else {
                    inputStream = GS60_Android_Main.instance.openFileInput(str);
                }
                // The length is stored in the field, so later reads of the same entry reuse the
                // first measured size.
                if (this.length == 0) {
                    this.length = inputStream.available();
                }
            } else {
                // Entry stored inside a pack file: open the pack and seek to the entry.
                if (assetSource.builtin) {
                    inputStream = AssetStore.assets.open(path);
                } else {
                    inputStream = GS60_Android_Main.instance.openFileInput(path);
                }
                long toSkip = this.offset;
                // skip may return 0 before the end of the stream. A single read then tells end of
                // stream apart from a stalled skip, and the loop advances one byte when the read
                // succeeds.
                while (toSkip > 0) {
                    long skipped = inputStream.skip(toSkip);
                    if (skipped <= 0) {
                        if (inputStream.read() < 0) {
                            throw new EOFException("end of pack before offset " + this.offset);
                        }
                        skipped = 1;
                    }
                    toSkip -= skipped;
                }
            }
            if (inputStream != null) {
                try {
                    int size = this.length;
                    byte[] buffer = new byte[size];
                    int total = 0;
                    // read may return fewer bytes than asked, so the loop keeps filling the buffer
                    // until size bytes arrive or the stream ends early.
                    while (total < size) {
                        int n = inputStream.read(buffer, total, size - total);
                        if (n < 0) {
                            throw new EOFException("end of stream after " + total + " of " + size + " bytes");
                        }
                        total += n;
                    }
                    GS60_Android_Main.game.markThread(this.length);
                    bArr = buffer;
                } catch (Exception ex) {
                    GS60_Android_Main.game.markThread(0);
                    GS60_Android_Application.logError("AssetMgr: Exception *reading* asset " + str + " builtin " + assetSource.builtin + " from " + assetSource.path + " exception: " + ex.getMessage());
                }
            }
        } catch (Exception exception) {
            GS60_Android_Application.logError(Interpolator.builderOf("AssetMgr: Exception *opening* asset ", str, " builtin ").append(assetSource.builtin)
                    .append(" from ").append(assetSource.path).append(" exception: ").append(exception.getMessage()).toString());
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
        }
        return bArr;
    }
}
