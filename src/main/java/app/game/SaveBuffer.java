/*
 * Keeps a TableauState snapshot as a flat byte array plus a flag, and moves both to and from save
 * streams through the game's array and boolean helpers. The constructor sizes the array and fills
 * it with TableauState.serialize, and readFrom rebuilds columns, extra bytes and the selection
 * from it in the same byte order. save writes length bytes followed by the flag, and load reads
 * them back in that order, so a buffer must have the same length when loading as when it was
 * saved.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.Vector;

/**
 * A serialized {@link TableauState} held as a {@code byte[]}, together with
 * a validity flag that is saved and loaded with it.
 */
public final class SaveBuffer
{
    public short length;
    public byte[] data;
    public boolean valid;

    public SaveBuffer(TableauState out)
    {
        if (out != null)
        {
            byte[] m;
            // The size is mode*62 bytes plus one per column, plus the extra bytes, plus two for
            // the selection; for example mode 1, 10 columns and 4 extra bytes give 62+10+4+2 = 78.
            length = (short) (out.mode * 62 + out.columnCount + out.extraSize + 2);
            data = m = new byte[out.mode * 62 + out.columnCount + out.extraSize + 2];
            out.serialize(m);
            checkData();
            // A new snapshot starts with the flag false; load replaces it with the stored value.
            valid = false;
        }
    }

    public final void checkData()
    {
        for (int i = 0; i<length; i++)
        {
            byte b = data[i];
        }
    }
    
    /** Deserializes back into {@code out}; inverse of the constructor's serialize. */
    public final void readFrom(TableauState out)
    {
        // Byte order read: for each column a count byte followed by that many card bytes, then
        // extraSize extra bytes, then the selected column and row. Each column is emptied before
        // its cards are re-added, so no old cards remain.
        int at = 0;
        for (int i = 0; i<out.columnCount; i++)
        {
            Board col;
            int count = data[at++];
            col = out.columns[i];
            col.count = 0;
            ((Vector) col.cards).removeAllElements();
            for (int j = 0; j<count; j++)
            {
                Card3 card = new Card3(data[at++]);
                out.columns[i].addCard(1, card);
            }
        }
        for (int i = 0; i<out.extraSize; i++)
            out.extra[i] = data[at++];
        out.selectedColumn = data[at++];
        out.selectedRow = data[at++];
    }
    
    /** Reads the buffer; the last {@code read} bytes are zeroed and not read from the stream. */
    public final void load(BufferedInputStream stream, int read)
    {
        byte m[] = data;
        int test = length;
        try
        {
            if (read > 0)
            {
                // With length 78 and read 2, bytes 76 and 77 are set to 0 and only 76 bytes are
                // read from the stream before the flag.
                int start = test - read;
                int end = test;
                while (start < end) m[start++] = 0;
                test -= (read);
            }
            // Any exception from either read is ignored, so valid keeps its previous value if the
            // flag is never reached.
            GS60_Android_Main.game.readArray(stream, m, test);
            valid = GS60_Android_Main.game.readBoolean(stream);
        }
        catch (Exception e2)
        {}
        checkData();
    }
    
    /**
     * Writes length bytes and then the flag, which is the order load expects.
     */
    public final void save(BufferedOutputStream stream)
    {
        try
        {
            GS60_Android_Main.game.writeArray(stream, data, length);
            GS60_Android_Main.game.writeBoolean(stream, valid);
        }
        catch (Exception e3)
        {}
    }
}
