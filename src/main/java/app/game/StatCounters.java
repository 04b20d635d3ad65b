package app.game;

/**
 * The game's running statistics (game.stats): numbered long counters that the menus move and add
 * to, and the count of stock redeals that the boards record.
 */
public final class StatCounters {
    public final long[] values = new long[16];
    public int redeals;

    public final long get(int index) {
        return values[index];
    }

    public final void add(int index, long amount) {
        values[index] += amount;
    }
}
