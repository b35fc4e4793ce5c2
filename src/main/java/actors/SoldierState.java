/*
 * Runs a Soldier's behaviour as a set of states. GLOBAL checks each truck on every update: it
 * moves the soldier to EXPLODE when a deadly truck block overlaps it, or to DIVE when a deadly
 * block's padded x span covers the soldier's centre. WALK, IDLE, DIVE and SHOOT pick an animation
 * and actor size on enter, then set velocity, head bounds and weapon placement on each update.
 * DIVE hands off to SHOOT or WALK once diveDelay has elapsed. DEAD and EXPLODE award points, spawn
 * effects and decrement Model.enemiesOnScreen. SHOOT raises Model.enemiesFiring on enter and
 * lowers it on exit, so that counter depends on enter and exit being called in pairs.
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

public enum SoldierState implements State<Soldier> {
    GLOBAL() {
        @Override
        public void enter(Soldier entity) {

        }

        @Override
        public void update(Soldier e) {
            // Each truck is tested separately. An overlap with a deadly block explodes the soldier
            // and sets doMatrix, which EXPLODE.enter reads to decide whether to start the matrix
            // effect.
            for (Truck t : e.model.lists.truckList) {
                if (t.block.bounds.overlaps(e.bounds) &&
                        !e.sm.isInState(EXPLODE) && !e.sm.isInState(DEAD) && e.isInBounds() && t.block.isDeadly()) {

                    //triggers screen to go matrix
                    e.doMatrix = true;

                    e.sm.changeState(EXPLODE);
                    t.blockBloodColor = Color.RED;
                    t.splat = true;
                }

                // This test is independent of overlap. Example: a block at x=10 with width 4 gives
                // the span 9.5 to 14.5, so a soldier whose centre x is 14.2 dives.
                if (t.block.isDeadly()) {
                    if (t.block.bounds.x - 0.5f < e.pos.x + e.width / 2 &&
                            t.block.bounds.x + t.block.bounds.width + 0.5f > e.pos.x + e.width / 2) {
                        // Without this guard the dive would restart every frame. It also stops
                        // soldiers that are dying, including one exploded earlier in this same
                        // loop, from diving.
                        if (!e.sm.isInState(DIVE) && !e.sm.isInState(DEAD) && !e.sm.isInState(EXPLODE)) {
                            e.diveRight = MathUtils.randomBoolean();
                            e.sm.changeState(DIVE);
                        }
                    }
                }
            }
        }

        @Override
        public void exit(Soldier entity) {

        }
    }, WALK() {
        @Override
        public void enter(Soldier e) {
            e.stateTime = 0f;
            e.currentAnimation = Utilities.getAnimation(e.getAnimString(e.type, Soldier.AnimState.RUN), 4, 1f / 6f);
            e.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
            e.setActorSize(14, 19);
        }

        @Override
        public void update(Soldier e) {
            // The head box is the top 11 units of the 19-unit standing sprite, starting 8 units up
            // (8 + 11 = 19).
            e.headBounds.set(e.pos.x, e.pos.y + 8 * Model.scale, 14 * Model.scale, 11 * Model.scale);
            // Speed is only forced while grounded, so an airborne soldier keeps whatever
            // horizontal velocity it has. maxVel takes its sign from the last dive.
            if (e.grounded) e.vel.x = e.maxVel;

            // When the velocity is zero or negative, the weapon sits 10 units to the left and is
            // drawn flipped.
            if (e.vel.x > 0) e.weapon.setPosition(e.pos, false);
            else e.weapon.setPosition(new Vector2(e.pos.x - 10 * Model.scale, e.pos.y), true);
        }

        @Override
        public void exit(Soldier e) {

        }
    }, IDLE() {
        @Override
        public void enter(Soldier e) {
            e.stateTime = 0f;
            e.currentAnimation = Utilities.getAnimation(e.getAnimString(e.type, Soldier.AnimState.IDLE), 1, 1f / 3f);
            e.setActorSize(14, 19);
        }

        @Override
        public void update(Soldier e) {
            e.vel.x = 0;

            // While moving downward, the single-frame FALL image replaces the idle image.
            if (e.vel.y < 0)
                e.currentAnimation = Utilities.getAnimation(e.getAnimString(e.type, Soldier.AnimState.FALL), 1, 1f / 3f);
        }

        @Override
        public void exit(Soldier e) {

        }
    }, DEAD() {
        @Override
        public void enter(Soldier e) {
            e.stateTime = 0f;

            // A head shot scores 2 points and a body shot scores 1. Both place the score popup at
            // the top of the soldier.
            if (e.headShot) {
                PointSystem.addPoints(2, new Vector2(e.pos.x, e.pos.y + e.height)); //add points for head shot
                e.currentAnimation = Utilities.getAnimation(e.getAnimString(e.type, Soldier.AnimState.HEAD_SHOT), 5, 1f / 11f);
                e.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                EffectSystem.addNewEffect(EffectData.HEAD_POP, new Vector2(e.getCenter().x, e.getCenter().y));
                e.vel.y = 1; //pushes body up afterhead pops off
                e.setActorSize(14, 19);
            } else {
                PointSystem.addPoints(1, new Vector2(e.pos.x, e.pos.y + e.height));//add point for enemy kill
                e.currentAnimation = Utilities.getAnimation(e.getAnimString(e.type, Soldier.AnimState.BODY_SHOT), 5, 0.1f);
                e.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                // This effect is placed at the player's retPos, not at the soldier.
                EffectSystem.addNewEffect(EffectData.BODY_SHOT, new Vector2(e.model.player.retPos));
                e.vel.y = 2; //impact
                e.setActorSize(19, 19);
            }

            // GLOBAL refuses to explode a DEAD soldier, so a truck cannot decrement this count a
            // second time for the same soldier.
            Model.enemiesOnScreen--;
        }

        @Override
        public void update(Soldier e) {
            // Speed decays by 5% per update. For example, 2 becomes 1.9, then 1.805.
            e.vel.x *= 0.95f;
        }

        @Override
        public void exit(Soldier e) {

        }
    }, DIVE() {
        @Override
        public void enter(Soldier e) {
            e.stateTime = 0f;
            e.currentAnimation = Utilities.getAnimation(e.getAnimString(e.type, Soldier.AnimState.DIVE), 4);
            e.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
            e.setActorSize(19, 19);
            e.weapon.setSide();
            e.weapon.setSize(24, 10);
            // Reset first so that only a leftward dive leaves diveLeft set.
            e.diveLeft = false;

            // maxVel keeps the dive's sign. When WALK later sets vel.x = maxVel, the soldier walks
            // at speed 1 in the direction it dived.
            e.vel.y = 2f;
            if (e.diveRight) {
                e.vel.x = 2f;
                e.maxVel = 1f;
            } else {
                // Remembered so SHOOT.enter can shift the soldier; cleared again by the next dive.
                e.diveLeft = true;
                e.vel.x = -2f;
                e.maxVel = -1f;
            }
        }

        @Override
        public void update(Soldier e) {
            e.vel.x *= 0.95f;
            e.diveStateTime += Model.deltaTime;

            // The lying head box is 12x12. For a right dive it is shifted 9 units right.
            if (e.diveRight)
                e.headBounds.set(e.pos.x + 9 * Model.scale, e.pos.y, 12 * Model.scale, 12 * Model.scale);
            else
                e.headBounds.set(e.pos.x, e.pos.y, 12 * Model.scale, 12 * Model.scale);

            // After diveDelay, the soldier shoots only if it is in bounds and Model.canShoot()
            // allows it. Every other case returns to WALK.
            if (e.diveStateTime >= e.diveDelay && e.isInBounds() && Model.canShoot()) {
                e.sm.changeState(SHOOT);
            } else if (e.diveStateTime >= e.diveDelay && e.isInBounds() && !Model.canShoot()) {
                e.sm.changeState(WALK);
            } else if (e.diveStateTime >= e.diveDelay && !e.isInBounds()) {
                e.sm.changeState(WALK);
            }

            if (e.vel.x > 0) {
                e.weapon.setPosition(new Vector2(e.pos.x + 4 * Model.scale, e.pos.y - 3 * Model.scale), false);
            } else {
                e.weapon.setPosition(new Vector2(e.pos.x - 10 * Model.scale, e.pos.y - 3 * Model.scale), true);
            }
        }

        @Override
        public void exit(Soldier e) {
            // Cleared so the next dive's delay counts from zero.
            e.diveStateTime = 0;
        }
    }, SHOOT() {
        /*
            shooting offset is x: 4 from front, y: 3 from front.

            shooting size is x: 14, y: 11
         */
        @Override
        public void enter(Soldier e) {
            AudioManager.playEnemyAim();

            e.stateTime = 0;
            e.currentAnimation = Utilities.getAnimation(e.getAnimString(e.type, Soldier.AnimState.IDLE), 1, 1f / 3f);
            e.setActorSize(14, 19);
            e.weapon.setFront();
            // The weapon shrinks to 7x9 for the front-facing aim pose.
            e.weapon.setSize(7, 9);

            if (e.diveLeft)
                e.pos.x += 5 * Model.scale;

            // Balanced by the decrement in exit.
            Model.enemiesFiring++;
        }

        @Override
        public void update(Soldier e) {
            e.vel.x = 0;
            e.headBounds.set(e.pos.x, e.pos.y + 8 * Model.scale, 14 * Model.scale, 11 * Model.scale);
            e.weapon.setPosition(new Vector2(e.pos.x + 4 * Model.scale, e.pos.y + 3 * Model.scale), false);

            // e.sc is advanced by the frame delta and centred on the weapon's centre using its
            // clockWidth and clockHeight, then raised 2 units.
            e.sc.update(Model.deltaTime);
            e.sc.setPosition(new Vector2(e.weapon.getCenter().x - e.sc.clockWidth / 2,
                    e.weapon.getCenter().y - e.sc.clockHeight / 2 + 2 * Model.scale));
        }

        @Override
        public void exit(Soldier e) {
            Model.enemiesFiring--;
        }
    }, EXPLODE() {
        /*
        explode self
         */
        @Override
        public void enter(Soldier e) {
            // canClear is set at once because the soldier is not drawn after exploding; the blood
            // effect stands in for it.
            e.canClear = true; //remove from display
            // The matrix effect starts only for truck kills and only when focusEffect is not already
            // active.
            if (!e.model.focusEffect.act && e.doMatrix) {
                e.model.doMatrix(0.1f);
                e.model.focusEffect.setTarget(e.pos, e.height);
                e.model.focusEffect.act = true;
            }
            // An explosion scores 3 points, more than either shot death.
            PointSystem.addPoints(3, new Vector2(e.pos.x, e.pos.y + e.height));//add point for enemy explode
            EffectSystem.addNewEffect(EffectData.BLOOD_EXPLODE, e.pos);
            Model.enemiesOnScreen--;
        }

        @Override
        public void update(Soldier e) {

        }

        @Override
        public void exit(Soldier e) {
        }
    }
}
