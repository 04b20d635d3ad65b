/*
 * Simulates and draws a tree of particle emitters in 14-bit fixed point, where 16384 means 1.0. An
 * emitter either groups sub-emitters in children, and then update, draw, resetSpawnTimer,
 * setOffset and setFlag forward to them, or it owns a linked list of particles. For such a list,
 * update runs whole 1/60 s steps that move the particles, animate their flipbook frames, apply
 * affectors, age them through style slots and spawn new ones at the current stage's rate.
 * Particles and emitters are popped from and pushed back onto free lists on the shared
 * ParticleSystem. Every random choice comes from the xorshift state in rngState, and transform
 * (rotation plus translation) places each spawn and orients its velocity.
 */
package app.game;

import com.pellerio.sol5spdr2.GS60_Android_Main;
import app.particle.EmitterStage;
import app.particle.ParticleSystem;
import app.undo.AffectorType;

public final class ParticleEmitter
{
    /**
     * The validated definition (see LayoutNode). Some comments below name its fields as:
     * stageCount = minWidth, baseInterval and intervalJitter = a stage's burstDurationMin and
     * burstDurationInc, lifeBase and randomRange = emitSizeMin and emitSizeInc, noRandom =
     * emitOffsetMin, scaleBase and scaleRange = emitDistMin and emitDistInc, framesPerRow =
     * flipbookGridWidth.
     */
    public LayoutNode definition;
    /**
     * Index into definition.vertices of the running stage. The stage-advance block in update moves
     * it forward when stageTick reaches that stage's duration.
     */
    public int stageIndex;
    /**
     * Count of 1/60 s steps spent in the current stage. It is also used to blend spawnRate toward
     * the next stage.
     */
    public int stageTick;
    /**
     * Head of the live particle list, linked through Particle.next. Newly spawned particles are
     * pushed at the head.
     */
    public Particle particles;
    /**
     * Steps left in the current burst. Particles spawn only while it is above zero.
     */
    public int spawnCountdown;
    /**
     * Fractional spawn carry in 14 bits. Each step adds the rate, and the part above bit 14 is the
     * number of particles spawned. resetSpawnTimer sets it to 16383, so any positive rate spawns
     * one particle on the very next step.
     */
    public int phase;
    /**
     * Xorshift state. It is stepped before every random draw, so the draws depend only on the seed
     * and the order of the calls.
     */
    public long rngState;
    /**
     * Layer passed to createParticle for emitters that particles start.
     */
    public int layer;
    public int timeAccumulator;
    /**
     * When true, stageTick and stageIndex never move, so the emitter never sets finished through
     * its stages.
     */
    public boolean looping;
    /**
     * Set once the last stage is passed. From then on no particles spawn, and update reports done
     * once particles and spawnedChildren are both empty.
     */
    public boolean finished;
    /**
     * Indices 0 to 11 are read as three rows (x, y, z) of four columns. Columns 0 to 2 are a
     * 14-bit rotation and column 3 is a 14-bit position, because setOffset shifts pixels left by
     * 14.
     */
    public int[] transform;

    /**
     * Set only by setTint. When true, draw scales the tint by a per-slot level, and emitters
     * started by particles inherit the tint if their definition has flag 32.
     */
    public boolean tinted;
    public int tintRed;
    public int tintGreen;
    public int tintBlue;
    /**
     * Sub-emitters that make up this emitter. While this list is non-null, the emitter runs and
     * draws no particles of its own.
     */
    public ParticleEmitter children;
    /**
     * Emitters started when a particle enters a slot with an owner definition. They are updated
     * and drawn before this emitter's own particles.
     */
    public ParticleEmitter spawnedChildren;
    /**
     * Link for whichever list currently holds this emitter: a parent's children or
     * spawnedChildren, or the pool's freeParticles.
     */
    public ParticleEmitter next;
    /**
     * Any nonzero value stops spawning in update, while existing particles keep moving. It is
     * changed through setFlag.
     */
    public int flags;
    /**
     * The id that ParticleSystem hands out for this emitter and findParticle looks up.
     */
    public int spareCount;

    /**
     * Returns each particle to the pool's spareList, recursively recycles children and
     * spawnedChildren, and finally pushes this emitter onto freeParticles. Each list head is
     * advanced before its old head is released, so all three lists end empty. Other fields keep
     * their values. The caller must already have unlinked this emitter, because next is
     * overwritten.
     */
    public final void recycle() {
        while (this.particles != null) {
            Particle t = this.particles;
            this.particles = t.next;
            ParticleSystem pool = GS60_Android_Main.game.animationPlayer;
            t.next = (Particle) pool.spareList;
            pool.spareList = t;
        }
        // The head moves on before t.recycle runs, because recycle overwrites t.next with the
        // free-list link.
        for (ParticleEmitter t = this.children; t != null; t = this.children) {
            this.children = t.next;
            t.recycle();
        }
        ParticleEmitter t;
        for (t = this.spawnedChildren; t != null; t = this.spawnedChildren) {
            this.spawnedChildren = t.next;
            t.recycle();
        }
        ParticleSystem pool = GS60_Android_Main.game.animationPlayer;
        this.next = (ParticleEmitter) pool.freeParticles;
        pool.freeParticles = this;
    }

    /**
     * Starts a new burst, on every child for a group. Otherwise spawnCountdown becomes
     * burstDurationMin + 1, plus a random 0 to burstDurationInc - 1 when burstDurationInc exceeds
     * 1. Example: a minimum of 10 and an increment of 5 give 11 to 15 steps.
     */
    public final void resetSpawnTimer() {
        ParticleEmitter g = this.children;
        if (g != null) {
            for (/**/; g != null; g = g.next) g.resetSpawnTimer();
        } else {
            EmitterStage t = this.definition.vertices[this.stageIndex];
            int interval = t.burstDurationMin + 1;
            this.spawnCountdown = interval;
            this.phase = 16383;
            if (t.burstDurationInc > 1) {
                long r = this.rngState;
                r ^= r >> 12;
                r ^= r << 25;
                r ^= r >> 27;
                this.rngState = r;
                // One xorshift step, multiplied and masked to 31 bits so the value is non-negative
                // before the modulo.
                this.spawnCountdown = (int) (((int) (((r * 2685821657736338717L) & 2147483647L)) % t.burstDurationInc) + interval);
            }
        }
    }

    /**
     * Advances by dt milliseconds and returns true when this emitter may be released. For a group,
     * each child that reports done is unlinked and pushed onto freeParticles, and the group is
     * done once none remain. Otherwise spawned emitters are handled the same way, and then as many
     * whole steps are run as the accumulated time allows.
     */
    public final boolean update(int dt) {
        if (this.children != null) {
            ParticleEmitter prev = null;
            ParticleEmitter following;
            ParticleEmitter child = this.children;
            for (/**/; child != null; child = following) {
                following = child.next;
                if (child.update(dt)) {
                    // prev trails only the children that survive, so a finished child can be
                    // unlinked from the head or from the middle of the list.
                    if (this.children == child) {
                        this.children = child.next;
                    } else {
                        prev.next = child.next;
                    }
                    ParticleSystem p = GS60_Android_Main.game.animationPlayer;
                    child.next = (ParticleEmitter) p.freeParticles;
                    p.freeParticles = child;
                } else {
                    prev = child;
                }
            }
            // A group returns here and never runs the step loop, so its own finished flag plays no
            // part.
            return this.children == null;
        }
        ParticleEmitter g = this.spawnedChildren;
        if (g != null) {
            ParticleEmitter prev = null;
            ParticleEmitter following;
            ParticleEmitter p = this.spawnedChildren;
            for (/**/; p != null; p = following) {
                following = p.next;
                if (p.update(dt)) {
                    if (this.spawnedChildren == p) {
                        this.spawnedChildren = p.next;
                    } else {
                        prev.next = p.next;
                    }
                    ParticleSystem e = GS60_Android_Main.game.animationPlayer;
                    p.next = (ParticleEmitter) e.freeParticles;
                    e.freeParticles = p;
                } else {
                    prev = p;
                }
            }
        }
        // sub-steps of 1/60s each (the rest stays in timeAccumulator)
        int _num_sim_steps = (this.timeAccumulator + dt) * 60;
        // Example: 20 ms carried plus a dt of 30 gives 50 * 60 / 1000 = 3 steps.
        _num_sim_steps /= 1000;
        this.timeAccumulator = com.explorestack.protobuf.a_2.h(_num_sim_steps, 1000, 60, this.timeAccumulator + dt);
        // run the simulation in 1/60s intervals
        for (int i=0; i<_num_sim_steps; ++i) {
            int[] local_transform = this.transform;
            Particle particle = this.particles;
            Particle prev = null;

            // following is read first because an unlinked particle's next is rewritten. prev stays
            // on the last particle that was kept.
            while (particle != null) {
                Particle following = particle.next;
                particle.x += particle.dx;
                particle.y += particle.dy;
                particle.z += particle.dz;
                LayoutNode v = this.definition;
                int frameCount = v.flipbookNumFrames;
                if (frameCount > 0) {
                    // The timer restarts at flipbookFrameMsec - 1, so each later frame lasts
                    // flipbookFrameMsec steps. Particle flag bit 1 plays the frames backwards,
                    // wrapping from frame 0 to the last frame.
                    if (--particle.frameTimer < 0) {
                        particle.frameTimer = v.flipbookFrameMsec - 1;
                        if ((particle.flags & 1) != 0) {
                            if (--particle.frameIndex < 0) {
                                particle.frameIndex = frameCount - 1;
                            }
                        } else if (++particle.frameIndex >= frameCount) {
                            particle.frameIndex = 0;
                        }
                    }
                }
                // Each step the rotation moves by (rpm + deltaRpm * age) / 32, so rpm 320 with no
                // delta turns 10 units per step. Particle flag bit 2, set at spawn under
                // definition flag 512, reverses the direction.
                if ((particle.flags & 2) != 0) {
                    particle.rotation -= (v.slots[particle.styleIndex].rpm + v.slots[particle.styleIndex].deltaRpm * particle.age) / 32;
                } else {
                    particle.rotation += (v.slots[particle.styleIndex].rpm + v.slots[particle.styleIndex].deltaRpm * particle.age) / 32;
                }
                // Strength is the affector size scaled by its 14-bit per-key value. Type 0 adds
                // strength to dy on every step. Type 1 multiplies the velocity by (16384 -
                // strength) / 16384, so a strength of 1638 keeps about 90% of the speed. Other
                // types have no effect here.
                for (int k = 0; k < v.count; k++) {
                    AffectorType t = v.keys[k];
                    int strength = (int) ((long) t.size * v.values[k] >> 14);
                    int type = t.head;
                    if (type == 0) particle.dy += strength;
                    else if (type == 1) {
                        long keep = 16384 - strength;
                        particle.dx = (int) (particle.dx * keep >> 14);
                        particle.dy = (int) (particle.dy * keep >> 14);
                        particle.dz = (int) (particle.dz * keep >> 14);
                    }
                }
                advance: {
                    // age is tested before it is incremented, so a particle stays in a slot for
                    // minX + 1 steps. Slots with minX 0 are passed through in the same step, yet
                    // their owner emitters still start. Once styleIndex reaches minHeight, the
                    // particle is unlinked and returned to spareList.
                    if (particle.age++ >= v.slots[particle.styleIndex].minX) {
                        particle.age = 0;
                        do {
                            particle.styleIndex++;
                            if (particle.styleIndex >= v.minHeight) {
                                if (this.particles == particle) {
                                    this.particles = particle.next;
                                } else {
                                    prev.next = particle.next;
                                }
                                ParticleSystem r = GS60_Android_Main.game.animationPlayer;
                                particle.next = (Particle) r.spareList;
                                r.spareList = particle;
                                // Leaving the block skips prev = particle, so prev still names the
                                // last particle that was kept.
                                break advance;
                            }
                            LayoutNode t = v.slots[particle.styleIndex].owner;
                            if (t != null) {
                                // createParticle may return null, and then nothing starts. The new
                                // emitter takes this transform with its translation moved to the
                                // particle. Its definition flag 1024 gives it the fixed
                                // orientation via setDirection. It is pushed onto spawnedChildren,
                                // which were already updated this call, so it first runs on the
                                // next update.
                                ParticleEmitter j = GS60_Android_Main.game.animationPlayer.createParticle(t, this.layer);
                                if (j != null) {
                                    for (int k = 0; k < 12; k++) {
                                        j.transform[k] = local_transform[k];
                                    }
                                    j.transform[3] = particle.x;
                                    j.transform[7] = particle.y;
                                    j.transform[11] = particle.z;
                                    if ((j.definition.flags & 1024) != 0) {
                                        j.setDirection(0, 0, -16384);
                                    }
                                    if (this.tinted && (j.definition.flags & 32) != 0) {
                                        j.setTint((this.tintRed << 16) + (this.tintGreen << 8) + this.tintBlue);
                                    }
                                    j.next = this.spawnedChildren;
                                    this.spawnedChildren = j;
                                }
                            }
                        } while (v.slots[particle.styleIndex].minX == 0);
                    }
                    prev = particle;
                }
                particle = following;
            }
            // Spawning and burst timing run only while the emitter has not finished and flags is
            // zero.
            if (!this.finished && this.flags == 0) {
                this.spawnCountdown--;
                // When a burst runs out, a burstChance of 16384 or more starts the next burst at
                // burstDurationMin + burstDurationInc steps. Otherwise a random draw from 0 to
                // 16383 below burstChance calls resetSpawnTimer; if it misses, the countdown stays
                // at or below zero, nothing spawns, and the roll repeats the next step. Example:
                // 4096 gives a 25% chance per step.
                if (this.spawnCountdown <= 0) {
                    EmitterStage m = this.definition.vertices[this.stageIndex];
                    int d = m.burstChance;
                    if (d >= 16384) {
                        this.spawnCountdown = m.burstDurationMin + m.burstDurationInc;
                    } else {
                        long r = this.rngState;
                        r ^= r >> 12;
                        r ^= r << 25;
                        r ^= r >> 27;
                        this.rngState = r;
                        int j = ((int) (((r * 2685821657736338717L) & 2147483647L))) % 16384;
                        if (j < d) {
                            this.resetSpawnTimer();
                        }
                    }
                }
                if (this.spawnCountdown > 0) {
                    LayoutNode v = this.definition;
                    // Rate is particles per step in 14 bits. With more than one stage, it is
                    // blended linearly toward the next stage's rate by stageTick / duration; 8192
                    // to 16384 at tick 50 of 100 gives 12288. stageIndex + 1 stays inside
                    // vertices, because reaching the last index sets finished and stops spawning.
                    int rate = v.vertices[this.stageIndex].spawnRate;
                    if (v.minWidth > 1) {
                        int next = v.vertices[this.stageIndex + 1].spawnRate;
                        if (rate != next) rate += ((this.stageTick * (next - rate)) / v.vertices[this.stageIndex].duration);
                    }
                    // Example: rate 6000 plus phase 12000 is 18000, which spawns one particle and
                    // leaves 1616 as the new phase.
                    int accumulated = rate + this.phase;
                    this.phase = accumulated & 16383;
                    int spawnCount = accumulated >> 14;
                    int spawnFlags = this.definition.flags;
                    for (int n = 0; n < spawnCount; n++) {
                        ParticleSystem c = GS60_Android_Main.game.animationPlayer;
                        // An empty spare list is refilled with 32 new particles, so the pool grows
                        // in blocks and the pop below always finds one.
                        if (c.spareList == null) {
                            for (int k = 32; k > 0; k--) {
                                Particle spare = new Particle();
                                spare.next = (Particle) c.spareList;
                                c.spareList = spare;
                            }
                        }
                        ParticleSystem p = c;
                        Particle s = (Particle) p.spareList;
                        p.spareList = s.next;
                        s.next = this.particles;
                        this.particles = s;
                        // A reused particle still carries its old values, so its state is reset
                        // here and its remaining fields are set further down.
                        s.flags = 0;
                        s.styleIndex = 0;
                        s.age = 0;
                        s.frameIndex = 0;
                        LayoutNode f = this.definition;
                        // The first frame starts at flipbookFrameMsec rather than
                        // flipbookFrameMsec - 1, so it lasts one step longer than the frames after
                        // it.
                        int frameDuration = s.frameTimer = f.flipbookFrameMsec;
                        int fc = f.flipbookNumFrames;
                        if (fc > 0) {
                            // Flag 128 uses a coin flip on bit 16 of a draw to start the particle
                            // on its last frame and play it backwards. Flag 64 picks a random
                            // frame and a random point within it, so the particles are not
                            // animated in lockstep.
                            if ((spawnFlags & 128) != 0) {
                                long r = this.rngState;
                                r ^= r >> 12;
                                r ^= r << 25;
                                r ^= r >> 27;
                                this.rngState = r;
                                if (((int) (((r * 2685821657736338717L) & 2147483647L)) & 65536) != 0) {
                                    s.frameIndex = fc - 1;
                                    s.flags = 1;
                                }
                            }
                            if ((spawnFlags & 64) != 0) {
                                long r = this.rngState;
                                r ^= r >> 12;
                                r ^= r << 25;
                                r ^= r >> 27;
                                this.rngState = r;
                                s.frameIndex = ((int) (r * 2685821657736338717L) & 2147483647);
                                s.frameIndex %= fc;
                                r = this.rngState;
                                r ^= r >> 12;
                                r ^= r << 25;
                                r ^= r >> 27;
                                this.rngState = r;
                                s.frameTimer = (int) (((r * 2685821657736338717L) & 2147483647L));
                                s.frameTimer %= frameDuration;
                            }
                        }
                        // Scale is emitSizeMin plus a random value below emitSizeInc. It is a
                        // 14-bit factor that draw applies to the slot's size.
                        int range = f.emitSizeInc;
                        if (range != 0) {
                            long r = this.rngState;
                            r ^= r >> 12;
                            r ^= r << 25;
                            r ^= r >> 27;
                            this.rngState = r;
                            s.scale = (int) ((r * 2685821657736338717L) & 2147483647L);
                            s.scale %= range;
                        } else s.scale = 0;
                        s.scale += f.emitSizeMin;
                        // Flag 8 starts every particle unrotated. Otherwise the rotation is random
                        // in 0 to 16383, the range that draw keeps with its 0x3fff mask.
                        if ((spawnFlags & 8) != 0) s.rotation = 0;
                        else {
                            long r = this.rngState;
                            r ^= r >> 12;
                            r ^= r << 25;
                            r ^= r >> 27;
                            this.rngState = r;
                            s.rotation = (int) ((r * 2685821657736338717L) & 2147483647L) % 16384;
                        }
                        // offset from the emitter and unit direction, both in local space
                        int offX, offY, offZ;
                        int dirX, dirY, dirZ;
                        // A nonzero emitOffsetMin emits every particle at the emitter's origin
                        // along local +x, with no random offset or direction.
                        if (f.emitOffsetMin != 0) {
                            offX = 0;
                            dirX = 16384;
                            offY = 0;
                            offZ = 0;
                            dirY = 0;
                            dirZ = 0;
                        } else {
                            int angle;
                            // angle is emitFanMin plus a random value below emitFanInc, treated as
                            // a tilt away from +x on a 16384-step circle. The sine of the tilt is
                            // spread around the x axis by a random spin, so the directions fill a
                            // cone.
                            if (f.emitFanInc != 0) {
                                long r = this.rngState;
                                r ^= r >> 12;
                                r ^= r << 25;
                                r ^= r >> 27;
                                this.rngState = r;
                                angle = ((int) ((r * 2685821657736338717L) & 2147483647L));
                                angle %= f.emitFanInc;
                            } else {
                                angle = 0;
                            }
                            angle += f.emitFanMin;
                            // A zero angle takes straight +x and draws no spin, so one fewer
                            // random value is consumed.
                            if (angle != 0) {
                                int sin = GS60_Android_Main.game.sineTable(angle);
                                dirX = GS60_Android_Main.game.sineTable(angle + 4096);
                                long r = this.rngState;
                                r ^= r >> 12;
                                r ^= r << 25;
                                r ^= r >> 27;
                                this.rngState = r;
                                int spin = ((int) ((r * 2685821657736338717L) & 2147483647L)) % 16384;
                                long radius = sin;
                                dirZ = (int) (GS60_Android_Main.game.sineTable(spin) * radius >> 14);
                                dirY = (int) (radius * GS60_Android_Main.game.sineTable(spin + 4096) >> 14);
                            } else {
                                dirZ = 0;
                                dirX = 16384;
                                dirY = 0;
                            }
                            // The start distance is emitDistMin plus a random value below
                            // emitDistInc, taken along the chosen direction, which puts particles
                            // on a shell around the origin.
                            LayoutNode b = this.definition;
                            int scale;
                            if (b.emitDistInc != 0) {
                                long r = this.rngState;
                                r ^= r >> 12;
                                r ^= r << 25;
                                r ^= r >> 27;
                                this.rngState = r;
                                scale = ((int) ((r * 2685821657736338717L) & 2147483647L));
                                scale %= b.emitDistInc;
                            } else {
                                scale = 0;
                            }
                            long distance = scale + b.emitDistMin;
                            offZ = (int) (dirZ * distance >> 14);
                            offX = (int) (dirX * distance >> 14);
                            offY = (int) (dirY * distance >> 14);
                        }
                        // Local offset times the rotation columns, each product shifted back by
                        // 14, plus the translation column. Example: with 16384 on the diagonal and
                        // offX 100, s.x is 100 + transform[3].
                        s.x = (int) ((long) local_transform[0] * offX >> 14) + (int) ((long) local_transform[1] * offY >> 14) + (int) ((long) local_transform[2] * offZ >> 14) + local_transform[3];
                        s.y = (int) ((long) local_transform[4] * offX >> 14) + (int) ((long) local_transform[5] * offY >> 14) + (int) ((long) local_transform[6] * offZ >> 14) + local_transform[7];
                        s.z = (int) ((long) local_transform[8] * offX >> 14) + (int) ((long) local_transform[9] * offY >> 14) + (int) ((long) local_transform[10] * offZ >> 14) + local_transform[11];
                        LayoutNode def = this.definition;
                        int speed;
                        if (def.emitSpeedInc != 0) {
                            long q = this.rngState;
                            q ^= q >> 12;
                            q ^= q << 25;
                            q ^= q >> 27;
                            this.rngState = q;
                            speed = ((int) ((q * 2685821657736338717L) & 2147483647L));
                            speed %= def.emitSpeedInc;
                        } else {
                            speed = 0;
                        }
                        // Speed is emitSpeedMin plus a random value below emitSpeedInc, a 14-bit
                        // factor applied to the unit direction below.
                        speed += def.emitSpeedMin;
                        // mode 0: along the transformed direction; mode 1: along the transform's first column
                        switch (def.spawnAlongDirection) {
                        case 0:
                            s.dx = (int) ((long) local_transform[0] * dirX >> 14) + (int) ((long) local_transform[1] * dirY >> 14) + (int) ((long) local_transform[2] * dirZ >> 14);
                            s.dy = (int) ((long) local_transform[4] * dirX >> 14) + (int) ((long) local_transform[5] * dirY >> 14) + (int) ((long) local_transform[6] * dirZ >> 14);
                            s.dz = (int) ((long) local_transform[8] * dirX >> 14) + (int) ((long) local_transform[9] * dirY >> 14) + (int) ((long) local_transform[10] * dirZ >> 14);
                            break;
                        case 1:
                            s.dx = local_transform[0];
                            s.dy = local_transform[4];
                            s.dz = local_transform[8];
                            break;
                        }
                        // Example: a direction of (16384, 0, 0) and a speed of 3276 give dx 3276
                        // per step.
                        long nspeed = speed;
                        s.dx = (int) ((s.dx * nspeed) >> 14);
                        s.dy = (int) ((s.dy * nspeed) >> 14);
                        s.dz = (int) ((s.dz * nspeed) >> 14);
                        // Flag 16 reverses the velocity, so particles travel back toward the
                        // emitter's origin.
                        if ((spawnFlags & 16) != 0) {
                            s.dx = -s.dx;
                            s.dy = -s.dy;
                            s.dz = -s.dz;
                        }
                        // Flag 512 uses a coin flip to set particle flag bit 2, which makes that
                        // particle spin the other way.
                        if ((spawnFlags & 512) != 0) {
                            long q = this.rngState;
                            q ^= q >> 12;
                            q ^= q << 25;
                            q ^= q >> 27;
                            this.rngState = q;
                            if (((int) ((q * 2685821657736338717L) & 2147483647L) & 65536) != 0) s.flags |= 2;
                        }
                    }
                }
                // When stageTick reaches the stage's duration, the emitter moves to the next stage
                // and skips stages of duration 0. Index minWidth - 1 is never run as a stage:
                // reaching it sets finished, and it serves only as a blend target. With minWidth
                // 3, stages 0 and 1 run.
                if (!this.looping) {
                    this.stageTick++;
                    if (this.stageTick >= this.definition.vertices[this.stageIndex].duration) {
                        this.stageTick = 0;
                        do {
                            this.stageIndex++;
                            if (this.stageIndex >= this.definition.minWidth - 1) {
                                this.finished = true;
                                break;
                            }
                        } while (this.definition.vertices[this.stageIndex].duration == 0);
                    }
                }
            }
        }

        // A finished emitter keeps going until its last particle dies and its last spawned emitter
        // is released.
        if (this.finished && this.particles == null && this.spawnedChildren == null) return true;
        return false;
    }

    /**
     * Draws at pixel offset (x, y): a group draws each child, and otherwise spawned emitters are
     * drawn first, then each particle as a textured quad or a solid square. Colour and alpha come
     * from the particle's slot, either fixed or moved by age and clamped to 0 to 255. Alpha is
     * also scaled by the graphics alpha found on entry, which is restored at the end. While
     * drawing particles, it lowers engine.maxFps to at most 16.
     */
    public final void draw(int x, int y) {
        ParticleEmitter s = this.children;
        if (s != null) {
            for (/**/; s != null; s = s.next) s.draw(x, y);
        } else {
            for (s = this.spawnedChildren; s != null; s = s.next) s.draw(x, y);
            Particle l = this.particles;
            if (l != null) {
                GameState engine = GS60_Android_Main.game;
                SpriteRenderer gfx = engine.graphics;
                int savedAlpha = gfx.alpha;
                // Flag 256 turns premultiplied on for this emitter's particles only. It is turned
                // off after the loop.
                if ((this.definition.flags & 256) != 0) gfx.premultiplied = true;
                if (16 < engine.maxFps) engine.maxFps = 16;
                for (/**/; l != null; l = l.next) {
                    LayoutNode d = this.definition;
                    LayoutSlot style = d.slots[l.styleIndex];
                    int r, g, b;
                    if (this.tinted) {
                        int level;
                        // With a tint, one level taken from the slot's minY and deltaX scales all
                        // three tint components. Example: level 128 with a tintRed of 255 gives r
                        // 128.
                        if (style.changed) level = style.minY;
                        else {
                            level = style.minY + (style.deltaX * l.age >> 14);
                            // Masking with -256 catches a value below 0 or above 255 in one test
                            // before clamping.
                            if ((level & -256) != 0) {
                                if (level < 0) level = 0;
                                if (level > 255) level = 255;
                            }
                        }
                        r = this.tintRed * level / 255;
                        g = this.tintGreen * level / 255;
                        b = level * this.tintBlue / 255;
                    } else if (style.changed) {
                        r = style.minY;
                        g = style.green;
                        b = style.maxY;
                    } else {
                        r = style.minY + (style.deltaX * l.age >> 14);
                        g = style.green + (style.deltaY * l.age >> 14);
                        b = style.maxY + (style.deltaZ * l.age >> 14);
                        if (((r | g | b) & -256) != 0) {
                            if (r < 0) r = 0;
                            if (r > 255) r = 255;
                            if (g < 0) g = 0;
                            if (g > 255) g = 255;
                            if (b < 0) b = 0;
                            if (b > 255) b = 255;
                        }
                    }
                    int alpha = style.alpha + (style.deltaAlpha * l.age >> 14);
                    if (alpha < 0) alpha = 0;
                    if (alpha > 255) alpha = 255;
                    // Example: a savedAlpha of 128 halves a particle alpha of 255 to 128.
                    if (savedAlpha != 255) alpha = alpha * savedAlpha / 255;
                    // Size is (maxX + deltaScale * age) times the particle's 14-bit scale, shifted
                    // back by 14.
                    int size = (int) ((long) (style.maxX + style.deltaScale * l.age) * l.scale >> 14);
                    // The pixel offset is shifted left by 14 to match the fixed-point particle
                    // positions.
                    int px = l.x + (x << 14);
                    int py = l.y + (y << 14);
                    // source cell in the sprite sheet
                    int cell = d.frameSize;
                    int srcY;
                    int srcX;
                    if (d.flipbookNumFrames > 0) {
                        cell /= d.flipbookGridWidth;
                        srcY = l.frameIndex / d.flipbookGridWidth * cell;
                        srcX = l.frameIndex % d.flipbookGridWidth * cell;
                    } else {
                        srcX = 0;
                        srcY = 0;
                    }
                    GameState game = GS60_Android_Main.game;
                    game.graphics.alpha = alpha;
                    // With a texture, applyTransform is first given the size, the position and the
                    // rotation masked to 14 bits. Then the quad's corners lie 8 << 10 either side
                    // of the position, and each particle is flushed on its own.
                    if (d.style != null) {
                        game.graphics.applyTransform(size, size, px, py, l.rotation & '\u3fff');
                        int left = px - (8 << 10);
                        int top = py - (8 << 10);
                        px += (8 << 10);
                        py += (8 << 10);
                        GS60_Android_Main.game.graphics.drawTextured(d.style, left, top, px, top, left, py, px, py, srcX, srcY, cell, cell, (r << 16) + (g << 8) + b);
                        GS60_Android_Main.game.graphics.flush();
                    } else {
                        // Adding 8 << 10, half of 16384, rounds the size to the nearest pixel.
                        // Example: 24576 becomes 32768, a 2-pixel square. The square is at least 1
                        // pixel, centred on the particle, and filled with the packed RGB colour.
                        size += (8 << 10);
                        int side = size >> 14;
                        if (side < 1) side = 1;
                        game.clearColor = (r << 16) + (g << 8) + b;
                        int half = side >> 1;
                        game.drawQuad((px >> 14) - half, (py >> 14) - half, side, side);
                    }
                }
                if ((this.definition.flags & 256) != 0) GS60_Android_Main.game.graphics.premultiplied = false;
                GS60_Android_Main.game.graphics.alpha = savedAlpha;
            }
        }
    }

    /**
     * Builds a basis whose first axis points along (x, y, z) and writes it through setMatrix to
     * this emitter and its direct children. If the largest component is below 8192 or above
     * 163840, the vector is first rescaled so that component is 16384. This keeps each squared
     * term, shifted right by 14, within int range. Example: (0, 0, 200000) becomes (0, 0, 16384).
     */
    public final void setDirection(int x, int y, int z) {
        int ax = (x < 0 ? -x : x);
        int ay = (y < 0 ? -y : y);
        int az = (z < 0 ? -z : z);
        // After these two lines, az holds the largest absolute component.
        if (ax <= ay) ax = ay;
        if (az <= ax) az = ax;
        if (az < 8192 || az > 163840) {
            x = x * 16384 / az;
            y = y * 16384 / az;
            z = z * 16384 / az;
        }
        long lx = x;
        long ly = y;
        long lz = z;
        int lengthSq = (int) ((lx * lx) >> 14) + (int) ((ly * ly) >> 14) + (int) ((lz * lz) >> 14);
        if (lengthSq != 0) {
            long len = GameState.fixedSqrt(lengthSq);
            // The components are divided by the fixed-point length. For example, (0, 0, -16384)
            // gives lengthSq 16384, length 16384, and stays unchanged.
            int fx = (int) ((lx << 14) / len);
            int fy = (int) ((ly << 14) / len);
            int fz = (int) ((lz << 14) / len);
            int absX = (fx < 0 ? -fx : fx);
            int absY = (fy < 0 ? -fy : fy);
            int absZ = (fz < 0 ? -fz : fz);
            // second axis perpendicular to the first, built from its smallest component
            int ux = 0;
            int uy;
            int uz;
            // The smallest component of f is zeroed and the other two are swapped with one
            // negated, which gives a vector at right angles to f. Example: f = (16384, 0, 0) takes
            // the last branch and gives (0, -16384, 0).
            if (absX < absY && absX < absZ) {
                uz = -fy;
                uy = fz;
            } else if (absY < absZ) {
                uz = fx;
                ux = -fz;
                uy = 0;
            } else {
                uy = -fx;
                uz = 0;
                ux = fy;
            }
            long lux = ux;
            long luy = uy;
            long luz = uz;
            long upLength = GameState.fixedSqrt((int) ((lux * lux) >> 14) + (int) ((luy * luy) >> 14) + (int) ((luz * luz) >> 14));
            int vx = (int) ((lux << 14) / upLength);
            int vy = (int) ((luy << 14) / upLength);
            int vz = (int) ((luz << 14) / upLength);
            // third axis: cross product of the first two
            int sx = (int) (((long) fy * vz) >> 14) - (int) (((long) fz * vy) >> 14);
            int sy = (int) (((long) fz * vx) >> 14) - (int) (((long) vz * fx) >> 14);
            int sz = (int) (((long) fx * vy) >> 14) - (int) (((long) fy * vx) >> 14);
            // f becomes column 0, the axis that emission mode 1 and unfanned particles follow. The
            // second and third axes become columns 1 and 2.
            this.setMatrix(fx, fy, fz, vx, vy, vz, sx, sy, sz);
            for (ParticleEmitter s = this.children; s != null; s = s.next) s.setMatrix(fx, fy, fz, vx, vy, vz, sx, sy, sz);
        }
    }

    /**
     * Writes the three vectors as rotation columns 0, 1 and 2 (indices 0/4/8, 1/5/9 and 2/6/10)
     * and leaves the translation alone. Under definition flag 1024 the arguments are ignored.
     * Instead a fixed orientation is written, with column 0 set to (0, 0, -1), column 1 to (1, 0,
     * 0) and column 2 to (0, -1, 0) in 14-bit units.
     */
    public final void setMatrix(int ax, int ay, int az, int bx, int by, int bz, int cx, int cy, int cz) {
        if ((this.definition.flags & 1024) != 0) {
            this.transform[0] = 0;
            this.transform[4] = 0;
            this.transform[8] = -16384;
            this.transform[1] = 16384;
            this.transform[5] = 0;
            this.transform[9] = 0;
            this.transform[2] = 0;
            this.transform[6] = -16384;
            this.transform[10] = 0;
        } else {
            this.transform[0] = ax;
            this.transform[4] = ay;
            this.transform[8] = az;
            this.transform[1] = bx;
            this.transform[5] = by;
            this.transform[9] = bz;
            this.transform[2] = cx;
            this.transform[6] = cy;
            this.transform[10] = cz;
        }
    }

    /**
     * Unpacks 0xRRGGBB into three 0 to 255 components and turns tinting on. Nothing in this class
     * turns it off again.
     */
    public final void setTint(int rgb) {
        this.tinted = true;
        this.tintRed = rgb >> 16 & 255;
        this.tintGreen = rgb >> 8 & 255;
        this.tintBlue = rgb & 255;
    }

    /**
     * Sets the translation from pixels, so x = 10 becomes 163840, on this emitter and recursively
     * on its children. Emitters already started by particles keep the transform they copied.
     */
    public final void setOffset(int x, int y) {
        for (ParticleEmitter s = this.children; s != null; s = s.next) s.setOffset(x, y);
        this.transform[3] = x << 14;
        this.transform[7] = y << 14;
    }

    /**
     * Sets or clears the mask bits on this emitter and all emitters nested in children. Here mask
     * ^ -1 is the bitwise complement of mask.
     */
    public final void setFlag(int mask, boolean enable) {
        for (ParticleEmitter s = this.children; s != null; s = s.next) s.setFlag(mask, enable);
        if (enable) this.flags |= mask;
        else this.flags &= mask ^ -1;
    }
}
