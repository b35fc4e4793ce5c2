/*
 * An enemy soldier that walks along ledges, reacts to the player's reticle, shockwaves and trucks,
 * and hands its behaviour to a state machine whose states are in SoldierBrownState. Each update
 * runs the inherited actor update and the ledge probe. It then checks for shockwave hits, reticle
 * hits and dodge openings, any of which can force a state change, and keeps the shared on-screen
 * enemy count. The state machine's update comes last. Most fields are package-visible so the state
 * enum can read and write them, and render draws the sprite, weapon and shoot clock according to
 * the current state.
 */
package actors;

import static actors.SoldierBrownState.DEAD;
import static actors.SoldierBrownState.DIVE;
import static actors.SoldierBrownState.EXPLODE;
import static actors.SoldierBrownState.SHOOT;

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

public class SoldierBrown extends Actor {
    /**
     * midTime grows while moving right and resets when moving left; stuckTime grows while midTime
     * is still in its first 0.03 seconds, which is how calculateTurnTime spots a soldier that
     * keeps reversing.
     */
    float midTime;
    float stuckTime;
    boolean diveRight, diveLeft;
    boolean headShot;
    public boolean shoot;
    boolean onWall;
    boolean collidedX;
    Animation<TextureRegion> currentAnimation;

    /**
     * Patrol speed is picked per soldier in 0.5 to 1.5, and its sign is the walking direction;
     * WALK copies it into vel.x, and ledge, wall and map-edge checks flip or force its sign.
     */
    float maxVel = MathUtils.random(0.5f, 1.5f);
    float timeToFire = 3f;
    Model model;
    Rectangle headBounds;
    Weapon weapon;
    float shootTimer;
    float diveStateTime;
    /**
     * True while this soldier is included in Model.enemiesOnScreen, so clean adds or removes it
     * from the shared counter only once per entry or exit.
     */
    boolean counted;
    ShootClock sc;
    /**
     * shootDelay is compared with shootTimer, which GLOBAL advances; diveDelay is compared with
     * diveStateTime, which DIVE advances.
     */
    float shootDelay = MathUtils.random(1.5f, 3f);
    float diveDelay = MathUtils.random(1f, 3f);
    /**
     * Set when the soldier dies, explodes or falls a full viewport width behind the camera.
     */
    public boolean canClear;
    StateMachine<SoldierBrown> sm;
    /**
     * Set by non-rock shockwaves and deadly trucks, and read by EXPLODE to decide whether to start
     * the model's doMatrix and focus effect.
     */
    boolean doMatrix;
    /**
     * Limits calculateTurnTime to forcing a single dive over this soldier's lifetime.
     */
    boolean aborted;
    public SoldierBrown(Model model, Vector2 pos) {
        super(model);
        this.pos.set(pos);
        super.setActorSize(14, 19);
        this.model = model;
        headBounds = new Rectangle();
        weapon = new Weapon(model, this.pos, WeaponData.AK47);
        // Starts in WALK, with GLOBAL registered as the global state for the truck checks and
        // shoot timer.
        sm = new DefaultStateMachine<>(this, SoldierBrownState.WALK);
        sm.setGlobalState(SoldierBrownState.GLOBAL);
        sc = new ShootClock(model, this.pos, 5f);
        // Half of the soldiers start walking left.
        if(MathUtils.randomBoolean()) {
            maxVel = -maxVel;
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        sampleLedgePoint();
        // Collide With Shock Wave
        for (ShockWave s : model.lists.shockWaveList) {
            // The EXPLODE and DEAD guards stop a second hit from re-entering EXPLODE, which would
            // award points and decrement the enemy count again; isInBounds spares soldiers that
            // are not fully inside the view.
            if (s.wave.overlaps(bounds)
                    && !sm.isInState(EXPLODE)
                    && !sm.isInState(DEAD)
                    && isInBounds()) {
                // Rock waves explode the soldier without the doMatrix focus effect.
                if (!s.rockWave) {
                    doMatrix = true;
                }
                sm.changeState(EXPLODE);
            }
        }
        // The head box is tested first, so a shot covering both head and body counts as a headshot
        // worth 2 points rather than 1.
        if(model.player.shoot) {
            // Check if Headshot
            if (!sm.isInState(DEAD)
                    && !sm.isInState(EXPLODE)
                    && headBounds.overlaps(model.player.getRetBounds())) {
                headShot = true;
                sm.changeState(DEAD);
            } else if (!sm.isInState(DEAD)
                    && !sm.isInState(EXPLODE)
                    && bounds.overlaps(model.player.getRetBounds())) {
                headShot = false;
                sm.changeState(DEAD);
            }
        }
        // Check if Player is shooting and if there is an opening to dive.
        if (model.player.justShot
                && !onWall
                && !sm.isInState(DEAD)
                && !sm.isInState(EXPLODE)
                && model.player.retBounds.y > pos.y
                && model.player.retBounds.y < pos.y + height) {
            if (model.player.retBounds.x < getCenter().x
                    && model.player.retBounds.x > getCenter().x - 1f) {
                diveRight = true;
                sm.changeState(DIVE);
            } else if (model.player.retBounds.x > getCenter().x
                    && model.player.retBounds.x < getCenter().x + 1f) {
                diveRight = false;
                sm.changeState(DIVE);
            }
        }
        // Clear if we aren't set to render
        clean();
        // onWall is set here and cleared nowhere in this code, so a soldier that hit a wall
        // mid-dive stops dodging reticle shots.
        if (sm.isInState(DIVE) && collidedX) {
            onWall = true;
        }
        if (sm.isInState(DEAD)) {
            canClear = true;
        }
        // Runs last so the global and current states act on this frame's forced transitions.
        sm.update();
    }
    /**
     * If the soldier repeatedly walks right for under 0.03 seconds before reversing, stuckTime
     * builds up. Past 0.15 seconds it forces one dive. A rightward run longer than 0.55 seconds
     * resets stuckTime.
     */
    public void calculateTurnTime() {
        if(vel.x > 0) {
            midTime += Model.deltaTime;
        } else if (vel.x < 0) {
            midTime = 0;
        }

        if(midTime > 0 && midTime < 0.03f) {
            stuckTime += Model.deltaTime;
        } else if(midTime > 0.55f) {
            stuckTime = 0;
        }

        if(stuckTime > 0.15f && !aborted) {
            sm.changeState(DIVE);
            aborted = true;
        }
    }
    /**
     * An exploded soldier draws nothing, the weapon is hidden once dead or exploded, and the shoot
     * clock appears only in SHOOT.
     */
    public void render(SpriteBatch batch, float delta) {
        if (!sm.isInState(EXPLODE)) {
            animateSoldierSprite(delta);
            getSoldierSprite().draw(batch);
        }
        if (!sm.isInState(DEAD)
                && !sm.isInState(EXPLODE)) {
            weapon.render(batch);
        }
        if (sm.isInState(SHOOT)) {
            sc.render(batch);
        }
    }

    /**
     * The frame comes from stateTime, which each state's enter resets to zero.
     */
    public void animateSoldierSprite(float delta) {
        stateTime += delta;
        sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
    }

    public Sprite getSoldierSprite() {
        if(!sprite.isFlipX() && vel.x > 0) {
            sprite.flip(false, false);
        } else {
            sprite.flip(true, false);
        }
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
       return sprite;
    }

    /**
     * Records the result for the DIVE wall check and reverses the patrol direction on any
     * horizontal hit while moving; at zero vel.x nothing flips.
     */
    @Override
    public boolean collideX() {
        boolean result = super.collideX();
        collidedX = result;
        if (vel.x > 0 && result) {
            maxVel = -maxVel;
        } else if (vel.x < 0 && result) {
            maxVel = -maxVel;
        }
        return result;
    }

    /**
     * Dead or exploding soldiers are not decremented on leaving the screen, because DEAD and
     * EXPLODE already decrement on entry. Uncounted soldiers are cleared once a full viewport
     * width left of the camera centre: camera x 100 and width 40 clear below x 60.
     */
    public void clean() {
        if (isOnScreen() && !counted) {
            Model.enemiesOnScreen++;
            counted = true;
        } else if (!isOnScreen()
                && counted
                && !sm.isInState(DEAD)
                && !sm.isInState(EXPLODE)) {
            counted = false;
            Model.enemiesOnScreen--;
        }
        if (!counted && pos.x < model.cam.position.x - model.cam.viewportWidth) {
            canClear = true;
        }
    }

    @Override
    public boolean isOnScreen() {
        // Treats the actor as a sphere of radius half its width, centred on its middle, at depth
        // zero.
        return model.cam.frustum.sphereInFrustum(pos.x + width / 2, pos
                .y
                + height / 2, 0, width / 2);
    }

    @Override
    public boolean isInBounds() {
        // True only when the whole width lies in the visible span: camera x 100 and viewport 40
        // need pos.x above 80 and pos.x plus width below 120.
        return pos.x > model.cam.position.x - model.cam.viewportWidth / 2 && pos.x + width < model.cam.position.x + model.cam.viewportWidth / 2;
    }
    /**
     * Probes the tile just below the leading foot, 0.05 ahead of the edge in the direction of
     * travel; an empty cell while not falling reverses the patrol, so walkers turn at ledges
     * instead of walking off.
     */
    public void sampleLedgePoint() {
        point.y = pos.y - 0.25f;
        if (vel.x > 0) {
            point.x = pos.x + bounds.width + 0.05f;
        } else {
            point.x = pos.x - 0.05f;
        }
        if (model.getMapGenerator().getTileLayer().getCell((int) point.x,
                (int) point.y) == null && vel.y >= 0)
            maxVel = -maxVel;
        // Flip if out of bounds
        if (pos.x < 0) {
            // Left of the map start, the soldier is forced to walk right at once rather than
            // waiting for WALK to set vel.x.
            maxVel = Math.abs(maxVel);
            vel.x = maxVel;
        }
    }
}
