package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Play counts per board level for the in-game menu: how often each level was dealt, and the last
 * level left through the menu. dirty marks unsaved changes; save() writes gs60_statistics.sav
 * the way the other saves are written (temp file, then moved over the old one).
 */
public final class Statistics {
    public static final int LEVEL_COUNT = 256;

    public int[] timesPlayed = new int[LEVEL_COUNT];
    public int lastLevel;
    public boolean dirty;

    /**
     * Does nothing when nothing changed. A temp file that cannot be opened is logged and leaves
     * the old save and dirty in place, so the next save tries again.
     */
    public final void save() {
        if (!this.dirty) {
            return;
        }
        File tmpFile;
        BufferedOutputStream out;
        try {
            tmpFile = File.createTempFile("gs60_loadsave__", ".tmp", GS60_Android_Main.instance.getCacheDir());
            out = new BufferedOutputStream(new FileOutputStream(tmpFile));
        } catch (Exception e) {
            GS60_Android_Application.logError("Failed create temp file gs60_loadsave__****.sav for: gs60_statistics.sav");
            return;
        }
        try {
            // Lead byte 1 marks the format, as in the other saves.
            GameState.writeByte(out, 1);
            GameState.writeInt(out, this.lastLevel);
            GameState.writeInt(out, this.timesPlayed.length);
            for (int i = 0; i < this.timesPlayed.length; i++) {
                GameState.writeInt(out, this.timesPlayed[i]);
            }
        } catch (Exception e) {
            GS60_Android_Application.logException(e);
            try {
                out.close();
            } catch (Exception ignored) {
            }
            tmpFile.delete();
            return;
        }
        GS60_Android_Main.finishSaveFile("gs60_statistics.sav", out, tmpFile);
        this.dirty = false;
    }
}
