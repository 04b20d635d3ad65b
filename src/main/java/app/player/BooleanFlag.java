/*
 * Immutable boxed boolean compared by value; FALSE is a shared false instance, and equal flags
 * always hash alike because the hash depends only on value.
 */
package app.player;

public final class BooleanFlag {
    public static final BooleanFlag FALSE = new BooleanFlag(false);
    public final boolean value;

    public BooleanFlag(boolean z) {
        this.value = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || BooleanFlag.class != obj.getClass()) {
            return false;
        }
        return this.value == ((BooleanFlag) obj).value;
    }

    @Override
    public final int hashCode() {
        // False hashes to 1 and true to 0.
        return !this.value ? 1 : 0;
    }
}
