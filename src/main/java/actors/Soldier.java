/*
 * A patrolling enemy soldier, driven by a state machine, walks and turns back at walls, ledges and
 * the left map edge. A random type picks its weapon and its animation names. Each update first
 * checks shockwaves (EXPLODE) and the player's shot (DEAD, by head or body). A shot landing just
 * beside the soldier can make him dive. The update then keeps Model.enemiesOnScreen in step with
 * his visibility and runs the state machine last. The ShootClock holds the soldier's own pos
 * vector, so the dial follows him.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.DefaultStateMachine;
import utils.StateMachine;

public class Soldier extends Actor {


    public Soldier(Model model, Vector2 pos) {

        super(model);

        // This copies the values, so the soldier never moves the caller's vector.
        this.pos.set(pos);
        super.setActorSize(14, 19);
        this.model = model;

        // a number between 0 and 2
        switch (MathUtils.random(2)) {

            case 0:
                type = Type.NORMAL;
                weapon = new Weapon(model, this.pos, WeaponData.AK47);

                break;

            case 1:
                type = Type.BLACK;
                weapon = new Weapon(model, this.pos, WeaponData.UZI);

                break;

            case 2:
                type = Type.RED;
                weapon = new Weapon(model, this.pos, WeaponData.AK47_RED);

                break;

            // Unreachable, since random(2) returns only 0, 1 or 2.
            default:
                type = Type.NORMAL;
                weapon = new Weapon(model, this.pos, WeaponData.AK47);

                break;

        }

        headBounds = new Rectangle();

        sm = new DefaultStateMachine<Soldier>(this,  SoldierState.WALK);
        sm.setGlobalState(SoldierState.GLOBAL);


        // this.pos is passed itself, not a copy, so the clock draws at the soldier's current
        // position; 5 is its shootTime in seconds.
        sc = new ShootClock(model, this.pos, 5);

        // Field initializers run before this body, so maxVel already holds its random 0.5 to 1.5
        // value and is made negative half the time.
        if (MathUtils.randomBoolean()) {
            maxVel = -maxVel;
        }

    }

    /**
     * Walking speed; its sign is the direction, and collideX and sampleLedgePoint reverse it.
     */
    float maxVel = MathUtils.random(0.5f, 1.5f);

    float timeToFire = 3f;

    boolean aborted;

    boolean headShot;
    boolean onWall;
    boolean diveLeft;
    boolean diveRight;
    boolean collidedX;

    float stuckTime;
    float midTime;

    boolean doMatrix;

    float diveDelay = MathUtils.random(1f, 3f);

    float diveStateTime;

    Animation<TextureRegion> currentAnimation;

    Weapon weapon;

    Model model;

    public boolean shoot;

    Rectangle headBounds;

    public boolean canClear;
    boolean counted;

    Type type;

    StateMachine<Soldier> sm;

    ShootClock sc;


    @Override
    public void update(float delta) {

        super.update(delta);

        sampleLedgePoint();

        for (ShockWave s : model.lists.shockWaveList) {

            // isInBounds needs the whole soldier inside the camera's width, so a wave hitting a
            // soldier who is partly off screen does nothing.
            if (s.wave.overlaps(bounds) && !sm.isInState(SoldierState.EXPLODE) &&
                    !sm.isInState(SoldierState.DEAD) && isInBounds()) {

                // if the shockwave is triggered by a rock, don't do the hit matrix effect
                if (!s.rockWave) {
                    doMatrix = true;
                }
                sm.changeState(SoldierState.EXPLODE);
            }
        }


        if (model.player.shoot) {

           // The head is tested first, so a reticle touching both head and body counts as a head
           // shot.
           if (!sm.isInState(SoldierState.DEAD) && !sm.isInState(SoldierState.EXPLODE) && headBounds.overlaps(model.player.getRetBounds())) {
                headShot = true;
                sm.changeState(SoldierState.DEAD);
            } else if (!sm.isInState(SoldierState.DEAD) && !sm.isInState(SoldierState.EXPLODE) && bounds.overlaps(model.player.getRetBounds())) {
                headShot = false;
                sm.changeState(SoldierState.DEAD);
           }
        }

        // dive effect
        if (model.player.justShot && !onWall && !sm.isInState(SoldierState.DEAD) && !sm.isInState(SoldierState.EXPLODE)) {

            // Only a shot within the soldier's height band and within one unit of his centre
            // counts; he dives away from that side, so a reticle 0.5 to the left sets diveRight.
            if (model.player.retBounds.y > pos.y && model.player.retBounds.y < pos.y + height) {

                // the reticle is to the left
                if (model.player.retBounds.x < getCenter().x &&
                        model.player.retBounds.x > getCenter().x - 1) {
                    diveRight = true;
                    sm.changeState(SoldierState.DIVE);
                } else if (model.player.retBounds.x > getCenter().x &&
                        model.player.retBounds.x < getCenter().x + 1) {
                    diveRight = false;
                    sm.changeState(SoldierState.DIVE);
                }
            }

        }

        clean();

        // collidedX comes from collideX; a dive that hits a wall sets onWall, which blocks any
        // further dive above.
        if (sm.isInState(SoldierState.DIVE) && collidedX) {
            onWall = true;
        }

        if (sm.isInState(SoldierState.DEAD)) {
            canClear = true;
        }

        sm.update();

    }


    /**
     * Counts rapid back-and-forth turning. midTime grows while moving right and is zeroed by
     * leftward motion. Only the start of each rightward run (midTime under 0.03 s) adds to
     * stuckTime. At 60 fps that is one frame, about 0.017 s, per run. About ten quick turns before
     * any rightward run passes 0.55 s push stuckTime past 0.15 and force one dive; aborted stops a
     * repeat.
     */
    public void calculateTurnTime() {

        // check if we are going right or are going left
        if (vel.x > 0) {
            midTime += Model.deltaTime;
        } else if (vel.x < 0) {
            midTime = 0;
        }

        if (midTime > 0f && midTime < 0.03f) {
            stuckTime += Model.deltaTime;
        } else if (midTime > 0.55f) {
            stuckTime = 0f;
        }

        if (stuckTime > 0.15f && !aborted) {
            sm.changeState(SoldierState.DIVE);
            aborted = true;
        }

    }


    public void render(SpriteBatch batch, float delta) {

        // An exploding soldier draws no body; a dead one still draws his body but not his weapon.
        if (!sm.isInState(SoldierState.EXPLODE)) {
            animateSoldierSprite(delta);
            getSoldierSprite().draw(batch);
        }

        if (!sm.isInState(SoldierState.DEAD) && !sm.isInState(SoldierState.EXPLODE)) {
            weapon.render(batch);
        }

        if (sm.isInState(SoldierState.SHOOT)) {
            sc.render(batch);
        }

    }

    public void animateSoldierSprite(float delta) {
        stateTime += delta;
        sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
    }

    public Sprite getSoldierSprite() {

        if (!sprite.isFlipX() && vel.x > 0) {
            sprite.flip(false, false);
        } else {
            sprite.flip(true, false);
        }

        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);

        return sprite;
    }


    enum Type {NORMAL, BLACK, RED};
    enum AnimState {RUN, DIVE, EXPLODE, IDLE, SHOOT, FALL, HEAD_SHOT, BODY_SHOT};

    @Override
    public boolean collideX() {

        // Records the result for the onWall check in update and reverses direction on a hit; with
        // vel.x exactly 0 a collision leaves maxVel unchanged.
        boolean result = super.collideX();

        collidedX = result;


        if (vel.x > 0 && result) {
            maxVel = -maxVel;
        } else if (vel.x < 0 && result) {
            maxVel = -maxVel;
        }

        return result;

    }

    public void clean() {

        // count soldiers coming on screen; uncount living ones that leave it
        if (isOnScreen() && !counted) {
            Model.enemiesOnScreen++;
            counted = true;
        } else if (!isOnScreen() && counted && !sm.isInState(SoldierState.DEAD) && !sm.isInState(SoldierState.EXPLODE)) {
            // Only a living soldier is uncounted here; dead or exploding ones keep counted set
            // after they leave.
            counted = false;
            Model.enemiesOnScreen--;
        }

        // if the soldiers are off the screen, and out of the frustrum, clear them from the list

        if (!counted && pos.x < model.cam.position.x - model.cam.viewportWidth) {
            // pos.x must be more than a full viewport width left of the camera centre, half a
            // viewport past the left edge: with the camera at x 10 and width 8, clearing starts
            // below x 2 while the edge is at 6.
            canClear = true;
        }


    }

    @Override
    public boolean isOnScreen() {

        // Treats the soldier as a sphere of radius width/2 at his centre, so he counts as on
        // screen while any part of it is in view.
        return model.cam.frustum.sphereInFrustum(pos.x + width / 2, pos.y + height / 2, 0, width / 2);

    }


    @Override
    public boolean isInBounds() {

        // Unlike isOnScreen, this needs the whole width inside the camera's horizontal span;
        // height is not checked.
        return pos.x > model.cam.position.x - model.cam.viewportWidth / 2 &&
                pos.x + width < model.cam.position.x + model.cam.viewportWidth / 2;

    }

    public void sampleLedgePoint() {

        // The probe sits 0.25 below the feet and 0.05 past the leading edge; with vel.x at 0 it
        // probes on the left.
        point.y = pos.y - 0.25f;

        // going right
        if (vel.x > 0)
        point.x = pos.x + bounds.width + 0.05f;
        else point.x = pos.x - 0.05f;

        // turn around if we are at  or over  a ledge
        if (model.getMapGenerator().getTileLayer().getCell((int) point.x, (int) point.y) == null
        && vel.y >= 0) {
            // Coordinates are truncated to ints and used as cell indices; an empty cell while not
            // falling (vel.y >= 0) means a drop ahead, so the soldier turns back.
            maxVel = -maxVel;
        }

        // force the enemies to turn around
        if (pos.x < 0) {
            // Setting vel.x as well as maxVel sends the soldier right at once instead of leaving
            // him past the edge.
            maxVel = Math.abs(maxVel);
            vel.x = maxVel;
        }

    }

    /**
     * Builds atlas region names from type and animation; IDLE and SHOOT share the idle frames, and
     * EXPLODE has no entry and falls through to the final return.
     */
    public String getAnimString(Type t, AnimState a) {

        if (a == AnimState.RUN) {

            switch (t) {

                case NORMAL:
                    return "enemy_run";

                case BLACK:
                    return "enemy_black_run";

                case RED:
                    return "enemy_red_run";
            }
        }

        if ( a == AnimState.DIVE) {

            switch (t) {

                case NORMAL:
                    return "enemy_dive";
                case BLACK:
                    return  "enemy_black_dive";
                case RED:
                    return "enemy_red_dive";
            }
        }

        if ( a == AnimState.IDLE || a == AnimState.SHOOT) {

            switch (t) {

                case NORMAL:
                    return "enemy_idle";
                case BLACK:
                    return  "enemy_black_idle";
                case RED:
                    return "enemy_red_idle";
            }
        }

        if ( a == AnimState.FALL) {

            switch (t) {

                case NORMAL:
                    return "enemy_fall";
                case BLACK:
                    return  "enemy_black_fall";
                case RED:
                    return "enemy_red_fall";
            }
        }

        if ( a == AnimState.HEAD_SHOT) {

            switch (t) {

                case NORMAL:
                    return "enemy_die";
                case BLACK:
                    return  "enemy_black_die";
                case RED:
                    return "enemy_red_die";
            }
        }

        if ( a == AnimState.BODY_SHOT) {

            switch (t) {

                case NORMAL:
                    return "enemy_body_die";
                case BLACK:
                    return  "enemy_black_body_die";
                case RED:
                    return "enemy_red_body_die";
            }
        }


        return "";

    }

}
