/*
 * Keeps 682 long counters, each as a running total and an unreported delta, with every array
 * access under lock. addValue and setValues change entries and mark dirty. buildSaveString drains
 * the deltas into a comma-separated payload held in cachedText until load accepts a server reply;
 * load then clears it and rebuilds totals as server value plus the deltas gathered since.
 * readSaveFile and writeSaveFile share one binary layout: a version byte and int, the count, each
 * total and delta as two ints, cachedText and nonce as length-prefixed 16-bit chars, then
 * saveCount and hasSaved.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class AssetLoader2
{
	public final Object lock = new Object();
	/**
	 * Values that screens read through getValue; load replaces them from the server reply.
	 */
	public final long totals[] = new long[682];
	/**
	 * Amounts added since the last drained payload; buildSaveString zeroes them and load adds them
	 * back onto server values.
	 */
	public final long deltas[] = new long[682];
	/**
	 * Drained payload not yet acknowledged; while it is set, buildSaveString resends it instead of
	 * draining new deltas.
	 */
	public String cachedText;
	/**
	 * Sent as fm_nonce; readSaveFile makes a random UUID when the file holds none.
	 */
	public String nonce;
	public int saveCount;
	public boolean hasSaved;
	public boolean loaded;
	public boolean dirty;
	/**
	 * Set when buildSaveString had to resend; the next accepted load clears it and sets bits in
	 * game.columns.
	 */
	public boolean pendingWrite;

	public final void addValue(int offset, long value)
	{
		// Zero adds are skipped so dirty stays unchanged; offsets at or above 682 are ignored.
		if (value == 0L || offset >= 682) {
			return;
		}

		synchronized (lock) {
			totals[offset] += value;
			deltas[offset] += value;
		}

		dirty = true;
	}

	public final void setValues(int offset, long total, long delta)
	{
		if (offset >= 682) {
			return;
		}
		synchronized (lock) {
			totals[offset] = total;
			deltas[offset] = delta;
		}
		dirty = true;
	}

	public final String buildSaveString(boolean flag)
	{
		String str;
		synchronized (lock) {
			StringBuffer buffer = new StringBuffer(16383);
			buffer.append(1);
			buffer.append(",");
			// The first payload ever built sends 1 here and later ones send 0, because hasSaved is
			// set right away and persisted by writeSaveFile.
			buffer.append(hasSaved ? 0 : 1);
			hasSaved = true;

			if (cachedText == null) {
				buffer.append(",");
				// The payload reads 1,flag,saveCount,682 followed by the 682 deltas, and each
				// delta is zeroed once appended.
				buffer.append(++saveCount);
				buffer.append(",");
				buffer.append(682);

				int i = 0;
				for (int j = 0; j < 682; ++j) {
					buffer.append(",");
					buffer.append(deltas[j]);
					if (deltas[j] != 0L) {
						i = 1;
					}

					deltas[j] = 0L;
				}

				if (i != 0) {
					cachedText = buffer.toString();
				} else {
					// With all deltas zero nothing is kept: saveCount 4 goes to 5 and back to 4,
					// cachedText stays null and the result ends in an empty fm_data.
					--saveCount;
				}
			} else {
				// In the resend case the older payload goes out again while new deltas keep adding
				// up.
				pendingWrite = true;
			}

			// The buffer is reused for the query part that precedes the payload.
			buffer.setLength(0);
			buffer.append("&max_xp=");
			buffer.append(GS60_Android_Main.game.maxXp);
			buffer.append("&fm_nonce=");
			buffer.append(nonce);

			if (flag) {
				buffer.append("&fm_force_return=");
				buffer.append(682);
			}

			buffer.append("&fm_data=");
			str = buffer.toString();
			if (cachedText != null) {
				String[] sb = {str, cachedText};
				str = "" + sb[0] + "" + sb[1];
			}
		}

		// Called after the lock is released so the file records the drained deltas and the new
		// cachedText; writeSaveFile takes the lock itself.
		writeSaveFile();
		return str;
	}

	public final void load(String key)
	{
		StringBuffer sb = new StringBuffer(16383);
		GS60_Android_Main.game.extractTagInto(sb, "fm_rc", key);
		// Unless parseIntOr yields zero or more for fm_rc, the reply is ignored and cachedText
		// stays for a resend.
		if (GameState.parseIntOr(-1, sb) < 0) {
			return;
		}

		synchronized (lock) {
			// An accepted reply counts as acknowledging the payload, so it is dropped.
			cachedText = null;
			if (GS60_Android_Main.game.extractTagInto(sb, "fm_overwrite_local", key)) {
				for (int i = 0; i < 682; ++i) {
					totals[i] = 0L;
					deltas[i] = 0L;
				}

				cachedText = null;
			}

			if (GS60_Android_Main.game.splitParts("fm_data", key)) {
				for (int i = 0; i < 682; ++i) {
					sb.setLength(0);
					GS60_Android_Main.game.appendPart(i, sb);

					// Only parts that start with a digit replace a total, and others keep the
					// local value; a server value of 100 with 7 unreported gives 107.
					char ch = sb.charAt(0);
					if (ch >= '0' && ch <= '9') {
						// server value plus the deltas not yet reported
						totals[i] = deltas[i] + GameState.parseLongOr(sb, 0L);
					}
				}
			}
		}

		dirty = true;
		if (pendingWrite) {
			pendingWrite = false;
			// Flags the game state after a reply that followed a resend.
			GS60_Android_Main.game.columns |= -2147483640;
		}
	}

	public final long getValue(int offset)
	{
		long l = 0L;
		// Offsets at or above 682 read as 0.
		if (offset >= 682)
			return l;
		synchronized (lock) {
			return totals[offset];
		}
	}

	public final void readSaveFile()
	{
		synchronized (lock) {
			BufferedInputStream bis = null;

			try {
				BufferedInputStream opened = new BufferedInputStream(GS60_Android_Main.instance.openFileInput("gs60_fm.sav"));
				// A file whose first byte is not 1 is closed and left unread, so bis stays null.
				if (GameState.readByte(opened) == 1) {
					bis = opened;
				} else {
					opened.close();
				}
			}
			catch (Exception ignored) {
			}

			try {
				// the first int is the format version, which is not checked
				int i = GameState.readInt(bis);
				i = GameState.readInt(bis);
				for (int j = 0; j < i; ++j) {
					int low = GameState.readInt(bis);
					int high = GameState.readInt(bis);
					// Masking the low word stops sign extension: low -1 with high 0 gives
					// 4294967295 rather than -1.
					totals[j] = ((long) high << 32) | (low & 0xFFFFFFFFL);
					low = GameState.readInt(bis);
					high = GameState.readInt(bis);
					deltas[j] = ((long) high << 32) | (low & 0xFFFFFFFFL);
				}

				StringBuffer sb = new StringBuffer(16383);
				i = GameState.readInt(bis);
				int j;
				if (i > 0) {
					for (j = 0; j < i; ++j) {
						sb.append((char)GameState.readShort(bis));
					}

					cachedText = sb.toString();
				}

				sb.setLength(0);
				i = GameState.readInt(bis);
				if (i > 0) {
					for (j = 0; j < i; ++j) {
						sb.append((char)GameState.readShort(bis));
					}

					nonce = sb.toString();
				} else {
					// A save without a nonce gets a fresh random UUID.
					nonce = UUID.randomUUID().toString();
				}

				saveCount = GameState.readInt(bis);
				hasSaved = GameState.readBoolean(bis);
				// Set only when every field was read; any exception leaves loaded unchanged and
				// keeps the fields read so far.
				loaded = true;
			}
			catch (Exception ignored)
			{
			}

			if (bis != null) try {
					bis.close();
				}
				catch (Exception ignored) {
				}
		}
	}

	public final void writeSaveFile()
	{
		synchronized (lock) {
			// Cleared first, so the state counts as saved even if the write below fails.
			dirty = false;

			File file = null;
			BufferedOutputStream bos = null;

			try {
				File f = GS60_Android_Main.instance.getCacheDir();
				try {
					file = File.createTempFile("gs60_loadsave__", ".tmp", f);
				} catch (IOException e) {
					// On failure file and bos stay null, and finishSaveFile still receives them.
					GS60_Android_Application.logError("Failed create temp file gs60_loadsave__****.sav for: gs60_fm.sav");
					file = null;
				}

				if (file != null) {
					BufferedOutputStream opened = new BufferedOutputStream(new FileOutputStream(file));
					GameState.writeByte(opened, 1);
					bos = opened;
				}
			} catch (Exception e) {
				GS60_Android_Application.logError("Exception save opening: gs60_fm.sav exception: " + e.getMessage());
			}
			try
			{
				GameState.writeInt(bos, 1);
				GameState.writeInt(bos, 682);

				// each long is written as its low word, then its high word
				for (int i = 0; i < 682; ++i) {
					GameState.writeInt(bos, (int)totals[i]);
					GameState.writeInt(bos, (int)(totals[i] >> 32));
					GameState.writeInt(bos, (int)deltas[i]);
					GameState.writeInt(bos, (int)(deltas[i] >> 32));
				}

				// A null cachedText is written as length 0, which readSaveFile skips.
				if (cachedText != null) {
					int len = cachedText.length();
					GameState.writeInt(bos, len);

					for (int i = 0; i < len; ++i)
						GameState.writeShort(bos, (short) cachedText.charAt(i));
				}
				else {
					GameState.writeInt(bos, 0);
				}

				if (nonce == null) {
					GameState.writeInt(bos, 0);
				} else {
					int len = nonce.length();
					GameState.writeInt(bos, len);
					for (int i = 0; i < len; ++i) {
						GameState.writeShort(bos, (short) nonce.charAt(i));
					}
				}
				GameState.writeInt(bos, saveCount);
				GameState.writeBoolean(bos, hasSaved);
			}
			catch (Exception ignored) {
			}

			// Receives the written stream and the temp file together with the target name.
			GS60_Android_Main.finishSaveFile("gs60_fm.sav", bos, file);
		}
	}

	// The screens read and change the counters under these names. setValue adds, as its callers
	// carry the remainder themselves (GameHud keeps tickCount's fraction after handing on the
	// whole part).
	public final long getCounter(int offset)
	{
		return getValue(offset);
	}

	public final long getAmount(int offset)
	{
		return getValue(offset);
	}

	/**
	 * Returns the stored total like getValue; nothing random is drawn.
	 */
	public final long nextRandom(int offset)
	{
		return getValue(offset);
	}

	public final void addAmount(int offset, long value)
	{
		addValue(offset, value);
	}

	public final void setValue(int offset, long value)
	{
		addValue(offset, value);
	}
}
