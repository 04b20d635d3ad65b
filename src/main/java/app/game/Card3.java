/*
 * Holds one card's state: type bits, a slot, distances, a tick window and a link to another card.
 * Both constructors call reset first, then set enabled, kind and code, either directly or unpacked
 * from one byte.
 */
package app.game;

public final class Card3
{
	public boolean enabled;
	public byte kind;
	public byte code;
	public int slot;
	public int rangeStart;
	public boolean used;
	public int extra;
	public int counter;
	public Card3 card;
	public int minDistance;
	public int maxDistance;
	public boolean hidden;
	public boolean active;
	public int startTurn;
	public int currentTurn;
	public int rangeLength;

	public Card3(boolean enabled, byte code, byte kind)
	{
		reset();
		this.enabled = enabled;
		this.kind = kind;
		this.code = code;
	}

	public boolean isMultiHit()
	{
		return (kind == 2) || (kind == 3);
	}

	public boolean isFifteen()
	{
		return code == 15;
	}

	public boolean isWithinRange(GameBoard game)
	{
		// A rangeStart of 0 means no window; with rangeStart 100 and rangeLength 10, ticks 101
		// through 109 qualify.
		return (rangeStart != 0) && (game.tick > rangeStart) && (game.tick < rangeStart + rangeLength);
	}

	// packed layout: bit 7 enabled, bits 4-5 kind - 1, bits 0-3 code
	public Card3(byte packed)
	{
		reset();
		enabled = ((packed & 0x80) != 0);
		// Packed 0xA5 gives enabled true, kind 3 and code 5, so isMultiHit is true.
		kind = (byte)(1 + ((packed >> 4) & 0x3));
		code = (byte)(packed & 0xF);
	}

	/**
	 * active, startTurn, currentTurn and rangeLength are not touched here and keep their values.
	 */
	public void reset()
	{
		minDistance = 99999;
		maxDistance = 99999;
		rangeStart = 0;
		extra = 0;
		code = 0;
		kind = 0;
		slot = -1;
		counter = 0;
		card = null;
		enabled = false;
		used = false;
		hidden = false;
	}
}
