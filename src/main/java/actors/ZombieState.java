package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.State;
import utils.Utilities;

/**
 * Defines a zombie's behaviour as states. WALK and SHOOT alternate on stateTime timers, DEAD
 * follows a head shot, and EXPLODE follows a shockwave or a deadly truck block. GLOBAL holds those
 * two explosion checks, and each one needs the zombie alive and fully in view. DEAD and EXPLODE
 * both award points and lower the enemy count, DEAD directly and EXPLODE through
 * Model.removeEnemy.
 */
public enum ZombieState implements State<Zombie> {

    GLOBAL {
        @Override
        public void enter(Zombie entity) {

        }

        @Override
        public void update(Zombie entity) {

            for (ShockWave s : entity.model.lists.shockWaveList) {
                // The state checks stop a dying zombie from being switched again by a second wave
                // or block in the same frame.
                if (s.wave.overlaps(entity.bounds)
                        && !entity.sm.isInState(DEAD)
                        && !entity.sm.isInState(EXPLODE)
                        && entity.isInBounds())
                    entity.sm.changeState(EXPLODE);
            }

            for (Truck t : entity.model.lists.truckList) {

                if (t.block.bounds.overlaps(entity.bounds)
                        && !entity.sm.isInState(DEAD)
                        && !entity.sm.isInState(EXPLODE)
                        && entity.isInBounds()) {
                    // A deadly block also sets the truck's blood color to green and sets splat,
                    // and Truck.update passes both on to the block.
                    if(t.block.isDeadly()){
                        entity.sm.changeState(EXPLODE);
                        t.blockBloodColor = Color.GREEN;
                        t.splat = true;
                    }

                }
            }

        }

        @Override
        public void exit(Zombie entity) {

        }
    },

    IDLE {

        @Override
        public void enter(Zombie entity) {

        }

        @Override
        public void update(Zombie entity) {

        }

        @Override
        public void exit(Zombie entity) {

        }
    },
    WALK {

        @Override
        public void enter(Zombie entity) {
            entity.stateTime = 0;
            entity.currentAnimation = Utilities.getAnimation("zombie_run", 4, .2f);
            entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
            // Each walk picks a random direction at speed maxVel and a whole-second duration from
            // 3 to 7.
            entity.vel.x = MathUtils.randomBoolean() ? entity.maxVel : -entity.maxVel;
            entity.walkTime = MathUtils.random(3, 7);

        }

        @Override
        public void update(Zombie entity) {
            entity.move(Model.deltaTime);

            // stateTime advances in Zombie.render, so the walk lasts that long in rendered time.
            if (entity.stateTime > entity.walkTime) {
                entity.sm.changeState(ZombieState.SHOOT);
            }


        }

        @Override
        public void exit(Zombie entity) {
        }
    },
    SHOOT {

        @Override
        public void enter(Zombie entity) {
            entity.stateTime = 0;
            // Three frames at 0.5 s each. The projectile fires during frame 1, stateTime 0.5 to
            // 1.0, and the state returns to WALK after 1.5 s.
            entity.currentAnimation = Utilities.getAnimation("zombie_fire", 3, .5f);
            entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            entity.vel.x = 0;
        }

        @Override
        public void update(Zombie entity) {

            // fire limits each SHOOT to one projectile and is reset on exit. The zombie fires only
            // while fully in view.
            if (entity.currentAnimation.getKeyFrameIndex(entity.stateTime) == 1 && !entity.fire && entity.isInBounds()) {
                entity.fire = true;

                entity.model.lists.projectileList.add(
                        new Projectile(entity.model,
                                new Vector2(entity.pos.x + 5 * Model.scale, entity.pos.y + 11 * Model.scale),
                                Projectile.ProjectileData.ZOMBIE));

            }

            if (entity.currentAnimation.isAnimationFinished(entity.stateTime)) {
                entity.sm.changeState(ZombieState.WALK);

            }

        }

        @Override
        public void exit(Zombie entity) {
            entity.fire = false;
        }
    },
    DEAD {

        @Override
        public void enter(Zombie entity) {
            entity.stateTime = 0;

            // The head-shot animation and head-pop effect appear only when headShot is set.
            // Otherwise the current animation is kept.
            if (entity.headShot) {
                entity.currentAnimation = Utilities.getAnimation("zombie_headshot", 5, 1 / 10F);
                EffectSystem.addNewEffect(EffectData.ZOMBIE_HEAD_POP1, new Vector2(
                        entity.pos.x + 7 * Model.scale,
                        entity.pos.y + 14 * Model.scale));
            }

            // Sets a small upward speed and stops horizontal motion. update keeps calling move, so
            // the body goes on being moved.
            entity.vel.y = 1;
            entity.vel.x = 0;
            // Dying scores 2 points shown above the head and removes the zombie from the on-screen
            // count. Zombie.clean therefore skips dead zombies.
            PointSystem.addPoints(2, new Vector2(entity.pos.x, entity.pos.y + entity.height));
            Model.enemiesOnScreen--;

        }

        @Override
        public void update(Zombie entity) {
            entity.move(Model.deltaTime);
        }

        @Override
        public void exit(Zombie entity) {

        }
    },
    EXPLODE {

        @Override
        public void enter(Zombie entity) {
            // canClear is set at once, and update does nothing, so the zombie no longer moves.
            entity.canClear = true;

            // Only an explosion that finds focusEffect.act false starts doMatrix and sets
            // focusEffect's target. Others score and show the effect only.
            if (!entity.model.focusEffect.act) {
                entity.model.doMatrix(.1f);
                entity.model.focusEffect.setTarget(entity.pos, entity.height);
                entity.model.focusEffect.act = true;
            }

            // An explosion scores 3 points.
            PointSystem.addPoints(3, new Vector2(entity.pos.x, entity.pos.y + entity.height));
            EffectSystem.addNewEffect(EffectData.ZOMBIE_EXPLODE, entity.getCenterPos());
            Model.removeEnemy();

        }

        @Override
        public void update(Zombie entity) {

        }

        @Override
        public void exit(Zombie entity) {

        }
    }
}
