/*
 * Defines the tower ninja's behaviour as enum states run by its state machine sm. Each enter
 * resets stateTime, loads an animation and sets the actor size. Each update reads flags on the
 * TowerNinja such as grounded, towerFalling and towerDestroyed, then steers velocity or switches
 * state. A landing leads to PATROL or WALK. PATROL gives way to WALK once the tower is destroyed,
 * and DEAD plays a head-shot or body-shot fall.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.EffectData;
import utils.EffectSystem;
import utils.State;
import utils.Utilities;

public enum TowerNinjaState implements State<TowerNinja> {

    IDLE {

        @Override
        public void enter(TowerNinja entity) {
            entity.stateTime = 0;
            entity.currentAnimation = Utilities.getAnimation("ninja_idle", 1, 1 / 6F);
            entity.setActorSize(14, 19);
        }

        @Override
        public void update(TowerNinja entity) {


        }

        @Override
        public void exit(TowerNinja entity) {

        }
    },
    FALL {

        @Override
        public void enter(TowerNinja entity) {
            entity.stateTime = 0;
            entity.currentAnimation = Utilities.getAnimation("ninja_fall", 1, 1 / 6F);
            entity.setActorSize(14, 19);
        }

        @Override
        public void update(TowerNinja entity) {
            // Landing picks the next state. Grounded on a tower that is not falling leads to
            // PATROL, and grounded while towerFalling is set leads to WALK. While airborne the
            // ninja stays in FALL.
            if (entity.grounded && !entity.towerFalling)
                entity.sm.changeState(PATROL);
            else if (entity.grounded)
                entity.sm.changeState(WALK);
        }

        @Override
        public void exit(TowerNinja entity) {

        }
    },
    PATROL {

        @Override
        public void enter(TowerNinja entity) {
            entity.stateTime = 0;
            entity.currentAnimation = Utilities.getAnimation("ninja_walk", 4, 1 / 6F);
            entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
            entity.setActorSize(14, 19);

        }

        @Override
        public void update(TowerNinja entity) {

            // Keeps the ninja on its ledge by bouncing off each edge: the speed sign flips and
            // pos.x is clamped back. Example: with ledge x 10, ledge width 20 and body width 2,
            // pos.x 29 gives 31 > 30, so maxVel flips and pos.x becomes 28.
            if (entity.pos.x + entity.bounds.width > entity.towerLedgeBounds.x + entity.towerLedgeBounds.width) {
                entity.maxVel = -entity.maxVel;
                entity.pos.x = entity.towerLedgeBounds.x + entity.towerLedgeBounds.width - entity.bounds.width;
            } else if (entity.pos.x < entity.towerLedgeBounds.x) {
                entity.maxVel = -entity.maxVel;
                entity.pos.x = entity.towerLedgeBounds.x;
            }

            // maxVel carries the walking direction in its sign, so it is copied to vel.x after any
            // bounce. A falling tower then overrides it with 0.
            entity.vel.x = entity.maxVel;

            if (entity.towerFalling) {
                entity.vel.x = 0;
            }

            // Once the tower is destroyed and the ninja stands on ground, patrolling gives way to
            // walking on in the current direction.
            if (entity.towerDestroyed && entity.grounded && !entity.sm.isInState(DEAD))
                entity.sm.changeState(WALK);

        }

        @Override
        public void exit(TowerNinja entity) {

        }
    },
    WALK {

        @Override
        public void enter(TowerNinja entity) {
            entity.stateTime = 0;
            entity.currentAnimation = Utilities.getAnimation("ninja_walk", 4, 1 / 6F);
            entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
            entity.setActorSize(14, 19);

        }

        @Override
        public void update(TowerNinja entity) {
            entity.vel.x = entity.maxVel;

        }

        @Override
        public void exit(TowerNinja entity) {

        }
    },
    DEAD {

        @Override
        public void enter(TowerNinja entity) {
            entity.stateTime = 0;

            // A head shot puts the head-pop effect at the ninja's center and keeps the 14 by 19
            // size. A body shot puts its effect at the reticle position and widens the actor to 19
            // by 19.
            if (entity.headShot) {
                entity.currentAnimation = Utilities.getAnimation("ninja_headshot", 5, 1 / 11F);
                entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                EffectSystem.addNewEffect(EffectData.NINJA_HEAD_POP1, new Vector2(entity.getCenter().x, entity.getCenter().y));
                entity.vel.y = 1;
                entity.setActorSize(14, 19);
            } else {
                entity.currentAnimation = Utilities.getAnimation("ninja_bodyshot", 5, 1 / 10F);
                entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                EffectSystem.addNewEffect(EffectData.BODY_SHOT, new Vector2(entity.model.player.retPos));
                entity.vel.y = 2;
                entity.setActorSize(19, 19);
            }

            // Dying takes this ninja out of the on-screen enemy count.
            Model.enemiesOnScreen--;

        }

        @Override
        public void update(TowerNinja entity) {
            // Horizontal speed decays by 5% per update call rather than per second, e.g. 1.0,
            // 0.95, 0.9025.
            entity.vel.x *= .95f;
        }

        @Override
        public void exit(TowerNinja entity) {

        }
    }

}
