/*
 * Behaviour states for SoldierBrown, each with enter, update and exit hooks that the soldier's
 * state machine calls. GLOBAL checks for deadly trucks, dodges them and advances the shoot timer.
 * WALK patrols and moves to SHOOT once the timer passes the soldier's delay. DIVE lunges sideways
 * and then shoots or walks, and SHOOT stands still while the shoot clock runs. DEAD and EXPLODE
 * award points, spawn effects and decrement Model.enemiesOnScreen, while SHOOT's enter and exit
 * keep Model.enemiesFiring balanced.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.State;
import utils.Utilities;

public enum SoldierBrownState implements State<SoldierBrown>{
    GLOBAL(){
        @Override
        public void enter(SoldierBrown entity) {

        }
        @Override
        public void update(SoldierBrown e) {
            // Collides with Bullet Trucks
            for(Truck t : e.model.lists.truckList) {
                // Only a deadly truck overlapping an in-view, living soldier explodes it and marks
                // the truck with red blood.
                if(t.block.bounds.overlaps(e.bounds)
                        && !e.sm.isInState(EXPLODE)
                        && !e.sm.isInState(DEAD)
                        && e.isInBounds()) {
                    if (t.block.isDeadly()) {
                        e.doMatrix = true;
                        e.sm.changeState(EXPLODE);
                        t.blockBloodColor = Color.RED;
                        t.splat = true;
                    }
                }
                if(t.block.isDeadly()) {
                    // Dive out of the way of deadly trucks
                    if(t.block.bounds.x - 0.5f < e.pos.x + e.width / 2
                            && t.block.bounds.x
                                    + t.block.bounds.width
                                    + 0.5f > e.pos.x + e.width / 2) {
                        if(!e.sm.isInState(DIVE)
                                && !e.sm.isInState(DEAD)
                                && !e.sm.isInState(EXPLODE)) {
                            e.diveRight = MathUtils.randomBoolean();
                            e.sm.changeState(DIVE);
                        }
                    }
                }
            }

            // Advances every frame regardless of the current state; WALK compares it with
            // shootDelay.
            e.shootTimer += Model.deltaTime;

        }
        @Override
        public void exit(SoldierBrown entity) {

        }

    },
    WALK(){
        @Override
        public void enter(SoldierBrown entity) {
            // The reset makes the run animation start from its first frame.
            entity.stateTime = 0;
            entity.currentAnimation = Utilities.getAnimation("enemy_brown_run",
                    4, 1f / 6f);
            entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
            entity.setActorSize(14, 19);
        }

        @Override
        public void update(SoldierBrown entity) {
            // The head box is the top 11 units of the 19-unit body, starting 8 units up, all
            // scaled.
            entity.headBounds.set(entity.pos.x, entity.pos.y
                    + 8 * Model.scale, 14 * Model.scale, 11 * Model.scale);
            // Only walk while grounded
            if(entity.grounded) {
                entity.vel.x = entity.maxVel;
            }

            // Position gun in correct position based on direction
            if(entity.vel.x > 0) {
                entity.weapon.setPosition(entity.pos, false);
            } else {
                entity.weapon.setPosition(new Vector2(entity.pos.x -
                        10 * Model.scale, entity.pos.y), true);
            }
            // Can Shoot - Shoot
            if(entity.shootTimer >= entity.shootDelay
                    && entity.isInBounds()
                    && Model.canShoot()) {
                entity.sm.changeState(SHOOT);
            }
        }

        @Override
        public void exit(SoldierBrown entity) {

        }
    },
    IDLE(){
        @Override
        public void enter(SoldierBrown entity) {
            entity.stateTime = 0;
            entity.currentAnimation = Utilities
                    .getAnimation("enemy_brown_idle", 1,
                            1f / 3f);
            entity.setActorSize(14, 19);
        }

        @Override
        public void update(SoldierBrown entity) {
            entity.vel.x = 0;
            // The fall animation is swapped in each falling frame without resetting stateTime.
            if(entity.vel.y < 0) {
                entity.currentAnimation = Utilities
                        .getAnimation("enemy_brown_fall", 1,
                                1f / 3f);
            }
        }

        @Override
        public void exit(SoldierBrown entity) {

        }
    },
    DEAD(){
        @Override
        public void enter(SoldierBrown entity) {
            entity.stateTime = 0;

            // Headshots give 2 points and a head-pop effect at the centre; body shots give 1 point
            // and widen the sprite to 19 for the body animation.
            if(entity.headShot) {
                PointSystem.addPoints(2, new Vector2(entity.pos.x, entity.pos.y + entity.height));
                entity.currentAnimation = Utilities.getAnimation("enemy_brown_die_headshot", 5,
                        1f / 11f);
                entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                EffectSystem.addNewEffect(EffectData.HEAD_POP, new Vector2(
                        entity.getCenter().x, entity.getCenter().y));
                entity.vel.y = 1;
                entity.setActorSize(14, 19);
            } else {
                PointSystem.addPoints(1, new Vector2(entity.pos.x, entity.pos.y + entity.height));

                entity.currentAnimation = Utilities.getAnimation("enemy_brown_body_die",
                        5, 0.1f);
                entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                EffectSystem.addNewEffect(EffectData.BODY_SHOT,
                        new Vector2(entity.model.player.retPos));
                entity.vel.y = 2;
                entity.setActorSize(19, 19);
            }

            // Balances the increment from clean, whose decrement skips dead soldiers.
            Model.enemiesOnScreen--;
        }
        @Override
        public void update(SoldierBrown entity) {
            // Slide friction of 5% per frame: 2 becomes 1.9, then 1.805.
            entity.vel.x *= 0.95f;
        }

        @Override
        public void exit(SoldierBrown entity) {

        }
    },
    DIVE(){
        @Override
        public void enter(SoldierBrown entity) {
            entity.stateTime = 0;
            entity.currentAnimation = Utilities.getAnimation("enemy_brown_dive", 4);
            entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            entity.setActorSize(19, 19);
            entity.weapon.setSide();
            entity.weapon.setSize(24, 10);
            // diveLeft is reset and set again only for leftward dives, so SHOOT can tell which way
            // the last dive went.
            entity.diveLeft = false;
            entity.vel.y = 2;

            // maxVel is set to plus or minus 1 so that a later WALK continues in the dive's
            // direction at speed 1.
            if(entity.diveRight) {
                entity.vel.x = 2;
                entity.maxVel = 1;
            } else {
                entity.diveLeft = true;
                entity.vel.x = -2;
                entity.maxVel = -1;
            }
        }
        @Override
        public void update(SoldierBrown entity) {
            entity.vel.x *= 0.95f;
            entity.diveStateTime += Model.deltaTime;

            // The head box is 12 by 12 scaled units, shifted 9 units right for right dives.
            if(entity.diveRight) {
                entity.headBounds.set(entity.pos.x
                        + 9 * Model.scale,
                        entity.pos.y,
                        Model.scale * 12,
                        Model.scale * 12);
            } else {
                entity.headBounds.set(entity.pos.x, entity.pos.y, Model.scale * 12,
                        Model.scale * 12);
            }

            // After diveDelay, the soldier shoots when in view and allowed, and otherwise walks;
            // before that it stays in the dive.
            if(entity.diveStateTime >= entity.diveDelay
                    && entity.isInBounds()
                    && Model.canShoot())  {
                entity.sm.changeState(SHOOT);
            } else if(entity.diveStateTime >= entity.diveDelay
                    && entity.isInBounds()
                    && !Model.canShoot()) {
                entity.sm.changeState(WALK);
            } else if(entity.diveStateTime >= entity.diveDelay
                    && !entity.isInBounds()) {
                entity.sm.changeState(WALK);
            }

            // Weapon placement for the dive pose, flipped and moved 10 scaled units to the left
            // when not moving right.
            if(entity.vel.x > 0) {
                entity.weapon.setPosition(new Vector2(entity.pos.x + 4 * Model.scale,
                        entity.pos.y - Model.scale * 3), false);
            } else {
                entity.weapon.setPosition(new Vector2(entity.pos.x -
                        10 * Model.scale, entity.pos.y - Model.scale * 3), true);
            }

        }

        @Override
        public void exit(SoldierBrown entity) {
            // Resetting here makes every dive wait the full diveDelay.
            entity.diveStateTime = 0;
        }
    },
    SHOOT(){
        @Override
        public void enter(SoldierBrown entity) {
            AudioManager.playEnemyAim();
                entity.stateTime = 0;
                entity.currentAnimation = Utilities
                        .getAnimation("enemy_brown_idle", 1,
                                1f / 3f);
                entity.setActorSize(14, 19);
                entity.weapon.setFront();
                entity.weapon.setSize(7, 9);
                // Only straight after a left dive; a walk in between has its own width.
                if(entity.diveLeft && entity.sm.getPreviousState() == DIVE) {
                    // Five is the 19-unit dive width minus the 14-unit standing width, so the
                    // narrower sprite keeps the dive's right edge.
                    entity.pos.x += 5 * Model.scale;
                }
                // Paired with the decrement in exit, so every way out of SHOOT releases the firing
                // slot.
                Model.enemiesFiring++;
        }

        @Override
        public void update(SoldierBrown entity) {
            entity.vel.x = 0;
            entity.headBounds.set(entity.pos.x, entity.pos.y + 8
                    * Model.scale, 14 * Model.scale, 11 * Model.scale);
            entity.weapon.setPosition(new Vector2(entity.pos.x
                    + 4 * Model.scale, entity.pos.y + 3 * Model.scale), false);
            // The clock advances only here, so it runs only while shooting; it is centred on the
            // weapon and raised by 2 scaled units.
            entity.sc.update(Model.deltaTime);
            entity.sc.setPosition(new Vector2(entity.weapon.getCenter().x
                    - entity.sc.clockWidth / 2f, entity.weapon.getCenter().y
                    - entity.sc.clockHeight / 2f + Model.scale * 2f));
            // Leaving the view aborts the shot, and exit releases the firing count.
            if(!entity.isInBounds()) {
                entity.sm.changeState(WALK);
            }
        }

        @Override
        public void exit(SoldierBrown entity) {
            Model.enemiesFiring--;
        }
    },
    EXPLODE(){
        @Override
        public void enter(SoldierBrown e) {
            // Clearable at once, since render draws nothing for an exploded soldier.
            e.canClear = true;
            // The focus effect starts only if none is already active, so one explosion among
            // several drives it.
            if(!e.model.focusEffect.act && e.doMatrix) {
                e.model.doMatrix(0.1f);
                e.model.focusEffect.setTarget(e.pos, e.height);
                e.model.focusEffect.act = true;
            }

            // Explosions give 3 points, more than either kind of gunshot.
            PointSystem.addPoints(3, new Vector2(e.pos.x, e.pos.y + e.height));
            EffectSystem.addNewEffect(EffectData.BLOOD_EXPLODE, e.pos);
            Model.enemiesOnScreen--;
        }
        @Override
        public void update(SoldierBrown e) {

        }

        @Override
        public void exit(SoldierBrown e) {

        }
    };

}
