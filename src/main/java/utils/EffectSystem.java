/*
 * Spawns and plays short visual effects, such as hit flashes, gore bursts and debris, at world
 * positions. Callers add an effect by EffectData kind. Each BaseEffect built from it holds at most
 * one animated StaticEffect fixed in place, plus a random set of moving ParticleEffect actors, all
 * kept in one shared static list. Each frame updateEffects must run before renderEffects: it
 * stores the frame delta that the sprite getters later add to the animation clocks, drops finished
 * static animations and advances particles, culling those outside the camera. setModel must be
 * called before any effect with particles is built or updated, since particles, camera culling and
 * tile collision all read the static model.
 */
package utils;

import actors.Actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;

/**
 * All state here is static, so every method and list is shared by the whole game rather than held
 * per instance.
 */
public class EffectSystem {
    /**
     * Every live BaseEffect, in the order added; both render and update walk it front to back.
     */
    public static Array<BaseEffect> baseEffectList = new Array<BaseEffect>();
    public boolean canClear;
    /**
     * Set by setModel and read for particle construction, for the camera frustum in updateEffects
     * and for collision tiles in ParticleEffect.collideY, so a null here fails at the first of
     * those.
     */
    public static Model model;
    /**
     * The delta from the last updateEffects call; the sprite getters add it to the animation
     * clocks while drawing, so it must be set before renderEffects runs.
     */
    public static float deltaTime;

    /**
     * Builds the effect at once, so its animations load and its particle count and velocities are
     * rolled now; a kind with no case in the two-argument constructor yields an empty effect that
     * draws nothing.
     */
    public static void addNewEffect(EffectData effectData, Vector2 targetPos) {
        baseEffectList.add(new BaseEffect(effectData, targetPos));
    }

    /**
     * Only ZOMBIE_PARTICLE_POP uses the scale; any other kind gives an empty BaseEffect.
     */
    public static void addNewEffect(EffectData effectData, Vector2 targetPos, float scale) {
        baseEffectList.add(new BaseEffect(effectData, targetPos, scale));
    }

    public static void setModel(Model m) {
        model = m;
    }

    /**
     * Expects the batch to be between begin and end, as SpriteBatch.draw requires. Each getter
     * call also advances an animation clock by deltaTime, so rendering twice in one frame plays
     * the effects at double speed.
     */
    public static void renderEffects(SpriteBatch batch) {
        for (BaseEffect be : baseEffectList) {
            for (BaseEffect.StaticEffect se : be.staticEffectList) {
                se.getStaticEffectSprite().draw(batch);
            }
            for (BaseEffect.ParticleEffect pe : be.particleEffectList) {
                pe.getParticleEffectSprite().draw(batch);
            }
        }
    }

    /**
     * Statics are judged against the BaseEffect clock that rendering advances, so an animation is
     * removed on the update after the draw that ran past its length.
     */
    public static void updateEffects(float delta) {
        // Stored first so the sprite getters called from renderEffects use this frame's delta.
        deltaTime = delta;
        for (BaseEffect be : baseEffectList) {
            for (BaseEffect.StaticEffect se : be.staticEffectList) {
                if (se.staticAnimation.isAnimationFinished(be.stateTime)) {
                    be.staticEffectList.removeValue(se, true);
                }
            }
            // particles are dropped once they leave the camera view
            for (int i = 0; i < be.particleEffectList.size; i++) {
                BaseEffect.ParticleEffect pe = be.particleEffectList.get(i);
                // update comes from Actor; the visibility test below runs after it, so it sees
                // whatever position this step leaves.
                pe.update(delta);
                // Only the pos point is tested, which is the sprite's lower-left corner after
                // centring, so a particle is culled once that corner leaves the view even if part
                // of the sprite would still show.
                if (!model.cam.frustum.pointInFrustum(pe.pos.x, pe.pos.y, 0)) {
                    // The post-decrement keeps i on the same slot: removing index 2 of 5 shifts
                    // the old index 3 into slot 2, and i-- followed by the loop's i++ visits it
                    // instead of skipping it.
                    be.particleEffectList.removeIndex(i--);
                }
            }
        }
    }

    /**
     * One fired effect: the constructor picks the sprites for the given kind, and updateEffects
     * then trims the two lists as animations finish and particles leave the view.
     */
    public static class BaseEffect {
        public Array<StaticEffect> staticEffectList = new Array<StaticEffect>();
        public Array<ParticleEffect> particleEffectList = new Array<ParticleEffect>();
        /**
         * Clock for this effect's static animation, reset to zero by each StaticEffect constructor
         * and advanced each time one is drawn; particles keep their own clock.
         */
        public float stateTime;

        /**
         * Reads the static model for every particle, so setModel must come first. Kinds not listed
         * below match no case and leave both lists empty.
         */
        BaseEffect(EffectData effectData, Vector2 targetPos) {
            switch (effectData) {
                case HEAD_POP:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.HEAD_POP.staticName,
                                    EffectData.HEAD_POP.staticFrames,
                                    EffectData.HEAD_POP.frameDuration,
                                    targetPos,
                                    0,
                                    0.25f
                            ));
                    // The bound is redrawn from random(3, 4), inclusive, on every pass: passes 0
                    // to 2 always run and pass 3 runs only when the draw is 4, so three or four
                    // particles come out with even odds. The same redrawn bound sets the counts in
                    // the loops below.
                    for (int i = 0; i < MathUtils.random(3, 4); i++) {
                        // Sideways speed is any float from -2 to 2; the vertical part uses the int
                        // overload, so it is exactly 3, 4 or 5, always upward.
                        particleEffectList.add(
                                new ParticleEffect(
                                        model,
                                        EffectData.HEAD_POP.particleName,
                                        EffectData.HEAD_POP.particleFrames,
                                        EffectData.HEAD_POP.frameDuration,
                                        targetPos,
                                        0,
                                        0.25f,
                                        new Vector2(MathUtils.random(-2, 2f), MathUtils.random(3, 5))
                                ));
                    }
                    break;

                // Reuses the HEAD_POP static animation and frame data; only the particle names
                // come from the ninja kinds.
                case NINJA_HEAD_POP1:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.HEAD_POP.staticName,
                                    EffectData.HEAD_POP.staticFrames,
                                    EffectData.HEAD_POP.frameDuration,
                                    targetPos,
                                    0,
                                    0.25f
                            ));
                    for (int i = 0; i < MathUtils.random(3, 4); i++) {
                        // Each particle picks one of the two ninja particle names with even odds.
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            EffectData.NINJA_HEAD_POP1.particleName,
                                            EffectData.HEAD_POP.particleFrames,
                                            EffectData.HEAD_POP.frameDuration,
                                            targetPos,
                                            0,
                                            0.25f,
                                            new Vector2(MathUtils.random(-2, 2f), MathUtils.random(3, 5))
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            EffectData.NINJA_HEAD_POP2.particleName,
                                            EffectData.HEAD_POP.particleFrames,
                                            EffectData.HEAD_POP.frameDuration,
                                            targetPos,
                                            0,
                                            0.25f,
                                            new Vector2(MathUtils.random(-2, 2f), MathUtils.random(3, 5))
                                    ));
                        }
                    }
                    break;

                case BODY_SHOT:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.BODY_SHOT.staticName,
                                    EffectData.BODY_SHOT.staticFrames,
                                    EffectData.HEAD_POP.frameDuration,
                                    targetPos
                            ));
                    break;

                case SPARK:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.SPARK.staticName,
                                    EffectData.SPARK.staticFrames,
                                    EffectData.SPARK.frameDuration,
                                    targetPos
                            ));
                    break;

                // The factor 5 is applied by setScale about the sprite centre at draw time, so the
                // flash is five times as wide and tall while staying centred on the target.
                case SCALED_BODY_SHOT:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.BODY_SHOT.staticName,
                                    EffectData.BODY_SHOT.staticFrames,
                                    EffectData.BODY_SHOT.frameDuration,
                                    5f,
                                    targetPos
                            ));
                    break;

                // Unlike HEAD_POP, the static and the particles here are centred on the target
                // with no upward shift.
                case ZOMBIE_HEAD_POP1:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.ZOMBIE_HEAD_POP1.staticName,
                                    EffectData.ZOMBIE_HEAD_POP1.staticFrames,
                                    EffectData.ZOMBIE_HEAD_POP1.frameDuration,
                                    targetPos
                            ));
                    for (int i = 0; i < MathUtils.random(3, 4); i++) {
                        // Each particle takes all of its animation data, including frame count and
                        // duration, from ZOMBIE_HEAD_POP1 or ZOMBIE_HEAD_POP2, with even odds.
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            EffectData.ZOMBIE_HEAD_POP1.particleName,
                                            EffectData.ZOMBIE_HEAD_POP1.particleFrames,
                                            EffectData.ZOMBIE_HEAD_POP1.frameDuration,
                                            targetPos,
                                            new Vector2(MathUtils.random(-2, 2f), MathUtils.random(3, 5))
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            EffectData.ZOMBIE_HEAD_POP2.particleName,
                                            EffectData.ZOMBIE_HEAD_POP2.particleFrames,
                                            EffectData.ZOMBIE_HEAD_POP2.frameDuration,
                                            targetPos,
                                            new Vector2(MathUtils.random(-2, 2f), MathUtils.random(3, 5))
                                    ));
                        }
                    }
                    break;

                case ZOMBIE_BODY_SHOT:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.ZOMBIE_BODY_SHOT.staticName,
                                    EffectData.ZOMBIE_BODY_SHOT.staticFrames,
                                    EffectData.ZOMBIE_BODY_SHOT.frameDuration,
                                    targetPos
                            ));
                    break;

                case FLAPPY_POP:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.HEAD_POP.staticName,
                                    EffectData.HEAD_POP.staticFrames,
                                    EffectData.HEAD_POP.frameDuration,
                                    targetPos
                            ));
                    // random(4, 5) redrawn each pass gives four or five particles with even odds.
                    for (int i = 0; i < MathUtils.random(4, 5); i++) {
                        // Vertical speed is a whole number: 4 to 6 upward or -2 to -1 downward,
                        // with even odds.
                        float vy = MathUtils.randomBoolean() ? MathUtils.random(4, 6) : MathUtils.random(-2, -1);
                        // Sideways speed is 1 or 2 to the right or -2 or -1 to the left, so it is
                        // never zero.
                        float vx = MathUtils.randomBoolean() ? MathUtils.random(1, 2) : MathUtils.random(-2, -1);
                        // flappy_gib1 three times in four, otherwise flappy_gib2.
                        if (MathUtils.randomBoolean(0.75f)) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "flappy_gib1",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "flappy_gib2",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        }
                    }
                    break;

                case BIN_SCUM:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.BIN_SCUM.staticName,
                                    EffectData.BIN_SCUM.staticFrames,
                                    EffectData.BIN_SCUM.frameDuration,
                                    targetPos,
                                    0,
                                    0.25f
                            ));
                    for (int i = 0; i < MathUtils.random(3, 4); i++) {
                        // Even odds between the BIN_SCUM particle and bin_scum2; both use the
                        // name-only animation lookup, so their frame count and timing come from
                        // Utilities.
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            EffectData.BIN_SCUM.particleName,
                                            targetPos,
                                            new Vector2(MathUtils.random(-2, 2f), MathUtils.random(3, 5))
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "bin_scum2",
                                            targetPos,
                                            new Vector2(MathUtils.random(-2, 2f), MathUtils.random(3, 5))
                                    ));
                        }
                    }
                    break;

                // The flash is lifted 0.8 units above centre, higher than the 0.25 used for head
                // pops.
                case EXPLODE:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.EXPLODE.staticName,
                                    EffectData.EXPLODE.staticFrames,
                                    EffectData.EXPLODE.frameDuration,
                                    targetPos,
                                    0,
                                    0.8f
                            ));
                    // Four or five particles with even odds; sideways speed is a float from -3 to
                    // 3 and upward speed the whole number 4, 5 or 6.
                    for (int i = 0; i < MathUtils.random(4, 5); i++) {
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            EffectData.EXPLODE.particleName,
                                            targetPos,
                                            new Vector2(MathUtils.random(-3f, 3f), MathUtils.random(4, 6))
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "explosive_particle2",
                                            targetPos,
                                            new Vector2(MathUtils.random(-3f, 3f), MathUtils.random(4, 6))
                                    ));
                        }
                    }
                    break;

                case BLOOD_EXPLODE:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.BLOOD_EXPLODE.staticName,
                                    EffectData.BLOOD_EXPLODE.staticFrames,
                                    EffectData.BLOOD_EXPLODE.frameDuration,
                                    targetPos,
                                    0,
                                    0.25f
                            ));
                    // With random(6, 8) redrawn each pass, passes 0 to 5 always run, pass 6 runs
                    // with chance 2/3 and pass 7 with chance 1/3 after that, so 6, 7 or 8 gibs
                    // appear with odds 1/3, 4/9 and 2/9.
                    for (int i = 0; i < MathUtils.random(6, 8); i++) {
                        // The two branches differ only in the rarer gib, so each gib is
                        // explode_gib1 or explode_gib2 at 15% each and explode_gib3 at 70%.
                        switch (MathUtils.random(0, 1)) {
                            case 0:
                                if (MathUtils.randomBoolean(0.3f)) {
                                    // The spawn point is moved 0.25 right and 0.15 up before the
                                    // usual centring, and these gibs scatter wider sideways, from
                                    // -5 to 5, than the other kinds.
                                    particleEffectList.add(
                                            new ParticleEffect(
                                                    model,
                                                    "explode_gib1",
                                                    new Vector2(targetPos.x + 0.25f, targetPos.y + 0.15f),
                                                    new Vector2(MathUtils.random(-5f, 5f), MathUtils.random(3f, 5f))
                                            ));
                                } else {
                                    particleEffectList.add(
                                            new ParticleEffect(
                                                    model,
                                                    "explode_gib3",
                                                    new Vector2(targetPos.x + 0.25f, targetPos.y + 0.15f),
                                                    new Vector2(MathUtils.random(-5f, 5f), MathUtils.random(3f, 5f))
                                            ));
                                }
                                break;
                            case 1:
                                if (MathUtils.randomBoolean(0.3f)) {
                                    particleEffectList.add(
                                            new ParticleEffect(
                                                    model,
                                                    "explode_gib2",
                                                    new Vector2(targetPos.x + 0.25f, targetPos.y + 0.15f),
                                                    new Vector2(MathUtils.random(-5f, 5f), MathUtils.random(3f, 5f))
                                            ));
                                } else {
                                    particleEffectList.add(
                                            new ParticleEffect(
                                                    model,
                                                    "explode_gib3",
                                                    new Vector2(targetPos.x + 0.25f, targetPos.y + 0.15f),
                                                    new Vector2(MathUtils.random(-5f, 5f), MathUtils.random(3f, 5f))
                                            ));
                                }
                                break;
                        }
                    }
                    break;

                case ALIEN_DEAD:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.ALIEN_DEAD.staticName,
                                    EffectData.ALIEN_DEAD.staticFrames,
                                    EffectData.ALIEN_DEAD.frameDuration,
                                    targetPos
                            ));
                    for (int i = 0; i < MathUtils.random(3, 4); i++) {
                        // Both speeds are floats, 1 to 5 upward and -3 to 3 sideways, so any value
                        // in range can occur, unlike the int-based kinds.
                        float vy = MathUtils.random(1f, 5f);
                        float vx = MathUtils.random(-3f, 3f);
                        particleEffectList.add(
                                new ParticleEffect(
                                        model,
                                        "alien_particle",
                                        targetPos,
                                        new Vector2(vx, vy)
                                ));
                    }
                    break;

                // Particles only, with no static flash; both speed parts span -3 to 3, so shards
                // can fly downward as well as up.
                case GLASS_PARTICLE:
                    // Redrawing random(5, 7) gives 5, 6 or 7 shards with odds 1/3, 4/9 and 2/9.
                    for (int i = 0; i < MathUtils.random(5, 7); i++) {
                        float vy = MathUtils.random(-3f, 3f);
                        float vx = MathUtils.random(-3f, 3f);
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "glass1",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "glass2",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        }
                    }
                    break;

                // Particles only, with no static flash.
                case GROUND_PARTICLE:
                    // Redrawing random(4, 6) gives 4, 5 or 6 particles with odds 1/3, 4/9 and 2/9;
                    // the mole, zombie and apple loops below follow the same odds.
                    for (int i = 0; i < MathUtils.random(4, 6); i++) {
                        float vy = MathUtils.random(3f, 4f);
                        float vx = MathUtils.random(-2f, 2f);
                        particleEffectList.add(
                                new ParticleEffect(
                                        model,
                                        "concrete_particle",
                                        targetPos,
                                        new Vector2(vx, vy)
                                ));
                    }
                    break;

                case ROCK_EXPLODE:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.ROCK_EXPLODE.staticName,
                                    EffectData.ROCK_EXPLODE.staticFrames,
                                    EffectData.ROCK_EXPLODE.frameDuration,
                                    targetPos
                            ));
                    // Each pass adds two particles, one explosive and one rock, so four or five
                    // passes give eight or ten particles.
                    for (int i = 0; i < MathUtils.random(4, 5); i++) {
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            EffectData.ROCK_EXPLODE.particleName,
                                            targetPos,
                                            new Vector2(MathUtils.random(-3f, 3f), MathUtils.random(4, 6))
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "explosive_particle2",
                                            targetPos,
                                            new Vector2(MathUtils.random(-3f, 3f), MathUtils.random(4, 6))
                                    ));
                        }
                        // space_rock_particle1 half the time, otherwise space_rock_particle2 or
                        // space_rock_particle3 a quarter of the time each.
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "space_rock_particle1",
                                            targetPos,
                                            new Vector2(MathUtils.random(-3f, 3f), MathUtils.random(4, 6))
                                    ));
                        } else {
                            if (MathUtils.randomBoolean()) {
                                particleEffectList.add(
                                        new ParticleEffect(
                                                model,
                                                "space_rock_particle2",
                                                targetPos,
                                                new Vector2(MathUtils.random(-3f, 3f), MathUtils.random(4, 6))
                                        ));
                            } else {
                                particleEffectList.add(
                                        new ParticleEffect(
                                                model,
                                                "space_rock_particle3",
                                                targetPos,
                                                new Vector2(MathUtils.random(-3f, 3f), MathUtils.random(4, 6))
                                        ));
                            }
                        }
                    }

                    break;

                case MOLE_EXPLODE:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.MOLE_EXPLODE.staticName,
                                    EffectData.MOLE_EXPLODE.staticFrames,
                                    EffectData.MOLE_EXPLODE.frameDuration,
                                    targetPos
                            ));
                    for (int i = 0; i < MathUtils.random(4, 6); i++) {
                        float vy = MathUtils.random(3f, 4f);
                        float vx = MathUtils.random(-2f, 2f);
                        // Even odds between the two mole particle names.
                        if (MathUtils.randomBoolean()) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "mole_particle1",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "mole_particle2",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        }
                    }
                    break;

                case ZOMBIE_EXPLODE:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.ZOMBIE_EXPLODE.staticName,
                                    EffectData.ZOMBIE_EXPLODE.staticFrames,
                                    EffectData.ZOMBIE_EXPLODE.frameDuration,
                                    targetPos
                            ));
                    for (int i = 0; i < MathUtils.random(4, 6); i++) {
                        float vy = MathUtils.random(3f, 4f);
                        float vx = MathUtils.random(-2f, 2f);
                        // zombie_gib1 seven times in ten, otherwise zombie_gib2.
                        if (MathUtils.randomBoolean(0.7f)) {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "zombie_gib1",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        } else {
                            particleEffectList.add(
                                    new ParticleEffect(
                                            model,
                                            "zombie_gib2",
                                            targetPos,
                                            new Vector2(vx, vy)
                                    ));
                        }
                    }
                    break;

                // Particles only, all flappy_gib2, thrown higher than the other kinds, with upward
                // speed from 3 to 7.
                case APPLE_EXPLODE:
                    for (int i = 0; i < MathUtils.random(4, 6); i++) {
                        float vy = MathUtils.random(3f, 7f);
                        float vx = MathUtils.random(-3f, 3f);
                        particleEffectList.add(
                                new ParticleEffect(
                                        model,
                                        "flappy_gib2",
                                        targetPos,
                                        new Vector2(vx, vy)
                                ));
                    }
                    break;
            }
        }

        /**
         * Only ZOMBIE_PARTICLE_POP is handled here, and it makes no particles, so this path does
         * not read the model.
         */
        BaseEffect(EffectData effectData, Vector2 targetPos, float scale) {
            switch (effectData) {
                case ZOMBIE_PARTICLE_POP:
                    staticEffectList.add(
                            new StaticEffect(
                                    EffectData.ZOMBIE_PARTICLE_POP.staticName,
                                    EffectData.ZOMBIE_PARTICLE_POP.staticFrames,
                                    EffectData.ZOMBIE_PARTICLE_POP.frameDuration,
                                    scale,
                                    targetPos
                            ));
                    break;
            }
        }

        /**
         * Returns a new vector for the sprite's lower-left corner so the sprite is centred on
         * entityPos, with pixel size turned into world units by Model.scale. Example: a
         * 20-pixel-wide sprite with Model.scale 0.05 is 1 unit wide, so x = 10 becomes 9.5. Any
         * factor later given to setScale is not counted here.
         */
        public static Vector2 posToCenter(Vector2 entityPos, Sprite effectSprite) {
            return new Vector2(
                    entityPos.x - ((effectSprite.getWidth() * Model.scale) / 2),
                    entityPos.y - ((effectSprite.getHeight() * Model.scale) / 2)
            );
        }

        /**
         * Same centring, then adds the offset: a 20-pixel-tall sprite with Model.scale 0.05, y = 4
         * and offsetY 0.25 gives 4 - 0.5 + 0.25 = 3.75.
         */
        public static Vector2 posToCenterWithOffset(Vector2 pos, Sprite effectSprite, float offsetX, float offsetY) {
            return new Vector2(
                    pos.x - ((effectSprite.getWidth() * Model.scale) / 2) + offsetX,
                    pos.y - ((effectSprite.getHeight() * Model.scale) / 2) + offsetY
            );
        }

        /**
         * Inner class, so each instance belongs to a BaseEffect and reads and writes that effect's
         * stateTime; its position is fixed once built.
         */
        public class StaticEffect {
            Animation<TextureRegion> staticAnimation;
            Sprite staticSprite;
            float width;
            float height;
            public Vector2 targetPosition;
            /**
             * The default 1 draws the sprite at its world size; only the scale-taking constructor
             * changes it.
             */
            float scale = 1f;

            /**
             * Order matters here: the first frame must be loaded into the sprite before width,
             * height and centring can read its size.
             */
            StaticEffect(String name, int frames, float frameDuration, float scale, Vector2 targetPos) {
                // Resets the owning BaseEffect's clock, not a clock of its own.
                stateTime = 0;
                staticAnimation = Utilities.getAnimation(name, frames, frameDuration);
                staticSprite = new Sprite(staticAnimation.getKeyFrame(stateTime));
                width = staticSprite.getWidth() * Model.scale;
                height = staticSprite.getHeight() * Model.scale;
                targetPosition = posToCenter(targetPos, staticSprite);
                this.scale = scale;
            }

            StaticEffect(String name, int frames, float frameDuration, Vector2 targetPos) {
                stateTime = 0;
                staticAnimation = Utilities.getAnimation(name, frames, frameDuration);
                staticSprite = new Sprite(staticAnimation.getKeyFrame(stateTime));
                width = staticSprite.getWidth() * Model.scale;
                height = staticSprite.getHeight() * Model.scale;
                targetPosition = posToCenter(targetPos, staticSprite);
            }

            /**
             * Used where the flash should sit off centre, such as the 0.25 upward lift for head
             * pops.
             */
            StaticEffect(String name, int frames, float frameDuration, Vector2 targetPos, float offsetX, float offsetY) {
                stateTime = 0;
                staticAnimation = Utilities.getAnimation(name, frames, frameDuration);
                staticSprite = new Sprite(staticAnimation.getKeyFrame(stateTime));
                width = staticSprite.getWidth() * Model.scale;
                height = staticSprite.getHeight() * Model.scale;
                targetPosition = posToCenterWithOffset(targetPos, staticSprite, offsetX, offsetY);
            }

            /**
             * Meant to be called once per draw: it advances the shared clock by deltaTime, then
             * picks the frame for that time.
             */
            public Sprite getStaticEffectSprite() {
                stateTime += deltaTime;
                staticSprite.setRegion(staticAnimation.getKeyFrame(stateTime));
                staticSprite.setPosition(targetPosition.x, targetPosition.y);
                staticSprite.setSize(width, height);
                staticSprite.setScale(scale);
                // Comes after setSize because the centre origin is taken from the current size;
                // setScale then enlarges the sprite about its middle, so a scaled effect stays
                // centred.
                staticSprite.setOriginCenter();
                return staticSprite;
            }
        }

        /**
         * Static nested class, so pos, vel, bounds and its stateTime are inherited from Actor, not
         * taken from BaseEffect; updateEffects steps it with update and renderEffects draws it
         * through getParticleEffectSprite.
         */
        public static class ParticleEffect extends Actor {
            Animation<TextureRegion> particleAnimation;
            Sprite particleSprite;
            float width;
            float height;
            /**
             * Shared with pos by each constructor, so it is where the sprite is drawn even as pos
             * changes in place.
             */
            Vector2 targetPosition;

            /**
             * Takes the model explicitly for the Actor constructor; BaseEffect passes the static
             * EffectSystem.model.
             */
            ParticleEffect(Model model, String name, int frames, float frameDuration, Vector2 targetPos, float offsetX, float offsetY, Vector2 vel) {
                super(model);
                stateTime = 0;
                particleAnimation = Utilities.getAnimation(name, frames, frameDuration);
                particleSprite = new Sprite(particleAnimation.getKeyFrame(stateTime));
                width = particleSprite.getWidth() * Model.scale;
                height = particleSprite.getHeight() * Model.scale;
                targetPosition = posToCenterWithOffset(targetPos, particleSprite, offsetX, offsetY);
                // pos and targetPosition become the same Vector2, so in-place changes to pos, like
                // those in collideY, also move the drawn sprite.
                this.pos = targetPosition;
                // Copied so that later damping of vel in collideY never alters the caller's
                // vector.
                this.vel = new Vector2(vel.x, vel.y);
                // Bounds start at the centred corner with the sprite's size in world units.
                this.bounds.set(pos.x, pos.y, width, height);
            }

            ParticleEffect(Model model, String name, int frames, float frameDuration, Vector2 targetPos, Vector2 vel) {
                super(model);
                stateTime = 0;
                particleAnimation = Utilities.getAnimation(name, frames, frameDuration);
                particleSprite = new Sprite(particleAnimation.getKeyFrame(stateTime));
                width = particleSprite.getWidth() * Model.scale;
                height = particleSprite.getHeight() * Model.scale;
                targetPosition = posToCenter(targetPos, particleSprite);
                this.pos = targetPosition;
                this.vel = new Vector2(vel.x, vel.y);
                this.bounds.set(pos.x, pos.y, width, height);
            }

            ParticleEffect(Model model, String name, Vector2 targetPos, Vector2 vel) {
                super(model);
                stateTime = 0;
                // Looked up by name alone, leaving frame count and duration to
                // Utilities.getAnimation.
                particleAnimation = Utilities.getAnimation(name);
                particleSprite = new Sprite(particleAnimation.getKeyFrame(stateTime));
                width = particleSprite.getWidth() * Model.scale;
                height = particleSprite.getHeight() * Model.scale;
                targetPosition = posToCenter(targetPos, particleSprite);
                this.pos = targetPosition;
                this.vel = new Vector2(vel.x, vel.y);
                this.bounds.set(pos.x, pos.y, width, height);
            }

            /**
             * Advances this particle's own clock, then draws at targetPosition; unlike
             * StaticEffect it sets no scale or origin, so particles draw at world size.
             */
            public Sprite getParticleEffectSprite() {
                stateTime += EffectSystem.deltaTime;
                particleSprite.setRegion(particleAnimation.getKeyFrame(stateTime));
                particleSprite.setPosition(targetPosition.x, targetPosition.y);
                particleSprite.setSize(width, height);
                return particleSprite;
            }

            @Override
            public boolean collideX() {
                return super.collideX();
            }

            // on hitting a tile the particle bounces back with damped speed
            @Override
            public boolean collideY() {
                // Predictive test: bounds are placed where the particle would be after adding
                // vel.y to pos.y, before pos itself moves.
                bounds.x = pos.x;
                bounds.y = pos.y + vel.y;
                int y;
                // Probes the edge in the direction of travel, the top edge when rising and the
                // bottom edge when falling, cast to an int tile row.
                if (vel.y > 0)
                    y = (int) (bounds.y + bounds.height);
                else
                    y = (int) bounds.y;
                // Columns from the box's left edge to its right edge, so a particle straddling two
                // tiles checks both.
                int startX = (int) bounds.x;
                int endX = (int) (bounds.x + bounds.width);
                // Queries only the single row y across those columns.
                for (Rectangle tile : EffectSystem.model.getCollisionTiles(startX, y, endX, y)) {
                    if (bounds.overlaps(tile)) {
                        // Snaps the particle flush against the tile: below it when moving up, on
                        // top of it when moving down.
                        if (vel.y > 0)
                            pos.y = tile.y - bounds.height;
                        else
                            pos.y = tile.y + tile.height;
                        // Example: vel (2, -4) on landing becomes (1.3, 2), so each bounce halves
                        // the vertical speed and cuts sideways speed to 65%.
                        vel.y = -vel.y * 0.5f;
                        vel.x = vel.x * 0.65f;
                        // Stops at the first overlapping tile; false means no tile blocks the next
                        // step, and pos is left unchanged.
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
