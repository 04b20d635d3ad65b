package adview;

/**
 * Holds the object behind one ad place of the pacing manager: the MREC controller of the
 * cross-promo and post-game places, or the manager whose banner an expanded MREC hides. value is
 * null while nothing has been put there; readers check for that before casting.
 */
public final class Slot {
    public Object value;

    public Slot(Object value) {
        this.value = value;
    }
}
