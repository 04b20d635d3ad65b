package app.particle;

/**
 * One emitter waypoint of a particle definition (the emitter_waypoints entries). Times are in
 * 1/60 s steps and rates in 14-bit fixed point. Integer.MAX_VALUE marks a value the definition
 * left unset: LayoutNode.mergeInto skips it, and ParticleSystem.getEmitter fills it from the
 * previous stage or a default.
 */
public final class EmitterStage {
    /**
     * Length of the array this stage belongs to, stamped by whoever allocates it, so a node can
     * tell whether the array is large enough to reuse.
     */
    public int capacity;
    /**
     * Steps spent in this stage. The last stage has 0, and a lone stage loops.
     */
    public int duration;
    /**
     * Particles per step, 16384 being one particle. The emitter blends linearly towards the next
     * stage's rate over the stage's duration.
     */
    public int spawnRate;
    /**
     * Chance per step, out of 16384, that a new burst starts once the previous one has run out.
     * 16384 or more makes the emitter spawn without pauses.
     */
    public int burstChance;
    /**
     * A burst lasts burstDurationMin steps plus a random share of burstDurationInc.
     */
    public int burstDurationMin;
    public int burstDurationInc;

    public EmitterStage() {
        this.capacity = 0;
        this.duration = Integer.MAX_VALUE;
        this.spawnRate = Integer.MAX_VALUE;
        this.burstChance = Integer.MAX_VALUE;
        this.burstDurationMin = Integer.MAX_VALUE;
        this.burstDurationInc = Integer.MAX_VALUE;
    }
}
