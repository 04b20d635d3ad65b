package app.undo;

/**
 * A named force that particle definitions can list under "affectors" as [name, strength], the
 * strength in thousandths. The types are registered on ParticleSystem.affectors, linked through
 * timestamps, and each definition keeps references to the matching entries in its keys.
 * Fixed-point values use 14 fractional bits, so 16384 means 1.0.
 */
public final class AffectorType {
    /**
     * The name that definitions use.
     */
    public String template;
    /**
     * The kind of force. 0 adds a constant to dy every step (gravity), and its size is a
     * distance per step per step at a 320-wide screen, rescaled by ParticleSystem.setScale. 1
     * takes the fraction size out of the velocity every step (drag).
     */
    public int head;
    /**
     * The full strength, multiplied by the definition's strength.
     */
    public int size;
    /**
     * The next registered type.
     */
    public Object timestamps;
}
