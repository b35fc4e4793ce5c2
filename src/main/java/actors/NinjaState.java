/*
 * Defines each ninja behavior as an enum constant. Each constant sets animation, size and motion
 * on enter and steers the ninja on update. The usual cycle is IDLE, then FALL once vel.y goes
 * negative, then WALK, then SHOOT after the wait in Ninja.update. SLICE follows, rising and then
 * dropping onto the player, and ends back in FALL. Shots lead to DEAD or SLICE_DEAD, and GLOBAL
 * sends ninjas hit by shock waves or deadly trucks to EXPLODE. Each dead state calls
 * Model.removeEnemy on entry.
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

public enum NinjaState implements State<Ninja> {
 GLOBAL() {
  @Override
  public void enter(Ninja e) {
  }

  @Override
  public void update(Ninja e) {
   for (ShockWave s : e.model.lists.shockWaveList) {
    // Only a living ninja fully inside the view explodes. Rock waves kill without triggering the
    // slow-motion effect.
    if (s.wave.overlaps(e.bounds) && !e.sm.isInState(DEAD) && !e.sm.isInState(EXPLODE) && !e.sm.isInState(SLICE) && !e.sm.isInState(SLICE_DEAD) && e.isInBounds()) {
     e.sm.changeState(EXPLODE);
     if (!s.rockWave) e.doMatrix = true;
    }
   }
   for (Truck t : e.model.lists.truckList) {
    // A deadly truck block also takes red blood and a splat flag from the ninja it kills.
    if (t.block.bounds.overlaps(e.bounds) && !e.sm.isInState(DEAD) && !e.sm.isInState(EXPLODE) && !e.sm.isInState(SLICE) && !e.sm.isInState(SLICE_DEAD) && e.isInBounds() && t.block.isDeadly()) {
     e.sm.changeState(EXPLODE);
     t.blockBloodColor = Color.RED;
     t.splat = true;
     e.doMatrix = true;
    }
   }
  }

  @Override
  public void exit(Ninja e) {
  }
 },
 IDLE() {
  @Override
  public void enter(Ninja entity) {
   // IDLE does nothing per update. It is left only when Ninja.update switches state, for example
   // to FALL when vel.y turns negative.
   entity.stateTime = 0;
   entity.currentAnimation = Utilities.getAnimation("ninja_idle", 1, 1 / 6f);
   entity.setActorSize(14, 19);
  }

  @Override
  public void update(Ninja entity) {

  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 FALL() {
  @Override
  public void enter(Ninja entity) {
   entity.stateTime = 0;
   entity.currentAnimation = Utilities.getAnimation("ninja_fall", 1, 1 / 6f);
   entity.setActorSize(14, 19);
   entity.weapon.setFront();
   entity.weapon.setSize(10, 24);
  }

  @Override
  public void update(Ninja entity) {
   // Landing clears both drop flags, so the next drop can play its sound again and clean can
   // uncount the ninja again.
   if (entity.grounded) {
    entity.sm.changeState(NinjaState.WALK);
    entity.sliceDone = false;
    entity.enterSlice = false;
   }
   entity.weapon.setPosition(new Vector2(entity.pos.x + Model.scale * 1, entity.pos.y + Model.scale * 1), false);
  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 WALK() {
  @Override
  public void enter(Ninja entity) {
   entity.stateTime = 0;
   entity.currentAnimation = Utilities.getAnimation("ninja_walk", 4, 1 / 6f);
   entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
   entity.setActorSize(14, 19);
   entity.weapon.setSide();
   entity.weapon.setSize(24, 10);
  }

  @Override
  public void update(Ninja e) {
   // Copying maxVel every update lets reversals from collideX and sampleLedgePoint take effect.
   // The weapon is mirrored and moved 11 scaled units back when walking left.
   e.vel.x = e.maxVel;
   if (e.vel.x > 0) {
    e.weapon.setPosition(new Vector2(e.pos.x + Model.scale * 1, e.pos.y + Model.scale * 1), false);
   } else {
    e.weapon.setPosition(new Vector2(e.pos.x - 11 * Model.scale, e.pos.y + Model.scale * 1), true);
   }
  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 ROLL_RIGHT() {
  @Override
  public void enter(Ninja entity) {
   entity.stateTime = 0;
   entity.currentAnimation = Utilities.getAnimation("ninja_roll", 1, 1 / 6f);
   entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
   // Uses a smaller 14 by 14 box and a hop of 4, and moves at 2. The negative spin turns the
   // sprite clockwise as it rolls right.
   entity.setActorSize(14, 14);
   entity.maxVel = 2;
   entity.vel.x = 2;
   entity.vel.y = 4;
   entity.rotation = -8;
  }

  @Override
  public void update(Ninja entity) {
   // Reading maxVel instead of a constant lets a wall hit in collideX reverse the roll.
   entity.vel.x = entity.maxVel;
  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 ROLL_LEFT() {
  @Override
  public void enter(Ninja entity) {
   entity.stateTime = 0;
   entity.currentAnimation = Utilities.getAnimation("ninja_roll", 1, 1 / 6f);
   entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
   entity.setActorSize(14, 14);
   entity.maxVel = -2;
   entity.vel.x = -2;
   entity.vel.y = 4;
   entity.rotation = 8;
  }

  @Override
  public void update(Ninja entity) {
   entity.vel.x = entity.maxVel;
  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 DEAD() {
  @Override
  public void enter(Ninja entity) {
   entity.stateTime = 0;
   // A vertical speed above 5, as during the SLICE ascent at 7, marks a kill in mid-leap worth
   // more: 10 instead of 2 for a head, 5 instead of 1 for a body.
   if (entity.headShot) {
    entity.currentAnimation = Utilities.getAnimation("ninja_headshot", 5, 1 / 11f);
    entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
    EffectSystem.addNewEffect(EffectData.NINJA_HEAD_POP1, new Vector2(entity.getCenter().x, entity.getCenter().y));
    if (entity.vel.y > 5) {
     entity.sliceUpHeadshot = true;
     PointSystem.addPoints(10, new Vector2(entity.pos.x, entity.pos.y + entity.height));
    } else PointSystem.addPoints(2, new Vector2(entity.pos.x, entity.pos.y + entity.height));
    entity.vel.y = 1;
    entity.setActorSize(14, 19);
   } else {
    entity.currentAnimation = Utilities.getAnimation("ninja_bodyshot", 5, 1 / 10f);
    entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
    EffectSystem.addNewEffect(EffectData.BODY_SHOT, new Vector2(entity.model.player.retPos));
    if (entity.vel.y > 5) PointSystem.addPoints(5, new Vector2(entity.pos.x, entity.pos.y + entity.height));
    else PointSystem.addPoints(1, new Vector2(entity.pos.x, entity.pos.y + entity.height));
    entity.vel.y = 2;
    entity.setActorSize(19, 19);
   }
   Model.removeEnemy();
   entity.sliceDown = false;
  }

  @Override
  public void update(Ninja entity) {
   // Horizontal drift loses 5% per update after death.
   entity.vel.x *= 0.95f;
  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 SHOOT() {
  @Override
  public void enter(Ninja entity) {
   entity.sliceDone = false;
   entity.stateTime = 0;
   entity.currentAnimation = Utilities.getAnimation("ninja_idle", 1, 1 / 6f);
   entity.setActorSize(14, 19);
   entity.weapon.setFront();
   entity.weapon.setSize(10, 24);

  }

  @Override
  public void update(Ninja entity) {
   entity.vel.x = 0;
   entity.weapon.setPosition(new Vector2(entity.pos.x + Model.scale * 1, entity.pos.y + Model.scale * 1), false);
   // The ninja stands still and, after more than 1 s in this state while on screen, leaps into
   // SLICE.
   if (entity.stateTime > 1 && entity.isOnScreen()) entity.sm.changeState(NinjaState.SLICE);
  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 SLICE() {
  @Override
  public void enter(Ninja entity) {
   // orderNum is taken before the increment. With two ninjas already slicing it is 2, which
   // lengthens the ascent by 2.5 s.
   entity.orderNum = Model.enemiesSlicing;
   entity.stateTime = 0;
   entity.currentAnimation = Utilities.getAnimation("ninja_slice_up", 1, 1 / 6f);
   entity.weapon.setSize(10, 24);
   entity.setActorSize(14, 19);
   AudioManager.playNinjaSliceJump();
   Model.enemiesSlicing++;
  }

  @Override
  public void update(Ninja entity) {
   entity.deltaAirTime += Model.deltaTime;
   // The ninja rises at 7 until its air time runs out, then keeps rising until it is above the top
   // of the view. Only then does it drop at -20 with sliceDown set, and Ninja.update takes over
   // the strike and the wrap back to the top.
   if (entity.deltaAirTime < entity.maxAirTime + entity.orderNum * 1.25f) {
    entity.vel.y = 7;
   } else if (entity.pos.y < entity.model.cam.viewportHeight + 1 && !entity.sliceDown) {
    entity.vel.y = 7;
   } else {
    entity.sliceDown = true;
    entity.vel.y = -20;
   }
   if (entity.sliceDown) entity.weapon.setSize(50, 120);
   entity.weapon.setPosition(new Vector2(entity.pos.x + Model.scale * 1, entity.pos.y + Model.scale * 1), false);
  }

  @Override
  public void exit(Ninja entity) {
   // Undoes the counter and drop state. MathUtils.random with ints gives a whole-second wait of 5
   // to 8 before the next attack.
   Model.enemiesSlicing--;
   entity.deltaAirTime = 0;
   entity.sliceDown = false;
   entity.walkTime = MathUtils.random(5, 8);
  }
 },
 SLICE_DEAD() {
  @Override
  public void enter(Ninja entity) {
   entity.stateTime = 0;
   // Reuses the body-shot frames but with 4 of them, and render draws them at 5 times scale.
   entity.currentAnimation = Utilities.getAnimation("ninja_bodyshot", 4, 1 / 10f);
   entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
   EffectSystem.addNewEffect(EffectData.SCALED_BODY_SHOT, new Vector2(entity.model.player.retPos));
   entity.setActorSize(19, 19);
   Model.removeEnemy();
  }

  @Override
  public void update(Ninja entity) {

  }

  @Override
  public void exit(Ninja entity) {

  }
 },
 EXPLODE() {
  @Override
  public void enter(Ninja e) {
   // The ninja is cleared at once, and Ninja.update and render skip it while in EXPLODE. Slow
   // motion starts only if no focus effect is already running.
   e.canClear = true;
   if (!e.model.focusEffect.act && e.doMatrix) {
    e.model.doMatrix(0.1f);
    e.model.focusEffect.setTarget(e.pos, e.height);
    e.model.focusEffect.act = true;
   }
   PointSystem.addPoints(3, new Vector2(e.pos.x, e.pos.y + e.height));
   EffectSystem.addNewEffect(EffectData.BLOOD_EXPLODE, e.pos);
   Model.removeEnemy();
  }

  @Override
  public void update(Ninja e) {

  }

  @Override
  public void exit(Ninja e) {

  }
 };
}
