package app.game;

/**
 * One live particle of a ParticleEmitter. Particles are linked through next, either in their
 * emitter's list or in the shared pool (ParticleSystem.spareList), and are reused from that pool,
 * so every field is rewritten when a particle is spawned. Positions and velocities use 14
 * fractional bits, so 16384 means one unit, and velocities are per 1/60 s step.
 */
public final class Particle {
    public Particle next;
    public int x;
    public int y;
    public int z;
    public int dx;
    public int dy;
    public int dz;
    /**
     * The particle waypoint (an entry of the definition's slots) the particle is in, and the
     * steps spent in it. Colour, alpha, size and spin are that waypoint's base values plus its
     * per-step deltas times age.
     */
    public int styleIndex;
    public int age;
    /**
     * Flipbook frame and the steps left until the next frame.
     */
    public int frameIndex;
    public int frameTimer;
    /**
     * Bit 1 plays the flipbook backwards, bit 2 spins the other way.
     */
    public int flags;
    /**
     * Angle with 16384 per turn.
     */
    public int rotation;
    /**
     * Size multiplier in 14-bit fixed point, drawn from the definition's emit size.
     */
    public int scale;
}
