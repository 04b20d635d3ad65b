/*
 * Holds an immutable millisecond time as a BaseValue, returned unchanged by asLong.
 */
package app.game;

public final class Timestamp extends BaseValue {
	public final long timeMillis;
	
	public Timestamp(long time) {
		this.timeMillis = time;
	}

	@Override
	public final long asLong() {
		return timeMillis;
	}
}
