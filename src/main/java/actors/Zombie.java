/*
 * Represents a zombie enemy driven by a ZombieState machine. Each update refreshes the head and
 * body rectangles, runs the machine and then tests the player's shot. clean keeps
 * Model.enemiesOnScreen in step with visibility. render advances stateTime, which the states use
 * as their timer, and move may turn the zombie at ledge edges before moving it.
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
import utils.EffectData;
import utils.EffectSystem;
import utils.StateMachine;
import utils.Utilities;

public class Zombie extends Actor {

    boolean headShot, bodyShot, counted, fire;
    boolean sampler;
    float stateTime;
    float maxVel = .5f, walkTime = 4;
    public boolean canClear;
    Animation<TextureRegion> currentAnimation = Utilities.getAnimation("zombie_run", 4, .2f);
    Rectangle bounds = new Rectangle();
    public Rectangle headBounds = new Rectangle();
    Sprite sprite = new Sprite();
    StateMachine<Zombie> sm = new DefaultStateMachine<>(this, ZombieState.WALK);

    public Zombie(Model model, Vector2 pos) {
        super(model);
        this.pos = new Vector2(pos.x, pos.y);
        setActorSize(14f, 19f);
        sampler = MathUtils.randomBoolean();
        sm.setGlobalState(ZombieState.GLOBAL);
    }

    @Override
    public void update(float delta) {
        // The head box covers the top 11 of the 19 units of height, starting 8 units up.
        headBounds.set(pos.x, pos.y + 8f * Model.scale, 14f * Model.scale, 11f * Model.scale);
        bounds.set(pos.x, pos.y, width, height);
        sm.update();

        if (!sm.isInState(ZombieState.DEAD) && !sm.isInState(ZombieState.EXPLODE)) {
            // The head test comes first and clears shoot, so a head shot never also counts as a
            // body hit. A body hit only shows an effect.
            if (model.player.retBounds.overlaps(headBounds) && model.player.shoot) {
                headShot = true;
                sm.changeState(ZombieState.DEAD);
                model.player.shoot = false;
            }
            if (model.player.retBounds.overlaps(bounds) && model.player.shoot) {
                EffectSystem.addNewEffect(EffectData.ZOMBIE_BODY_SHOT, model.player.retPos);
                model.player.shoot = false;
            }
        }

        clean();
    }

    public void clean() {
        // counted records whether this zombie is included in Model.enemiesOnScreen. DEAD.enter
        // already subtracts it, so a dead zombie that leaves the screen is not subtracted again.
        if (isOnScreen() && !counted) {
            Model.enemiesOnScreen++;
            counted = true;
        } else if (!isOnScreen() && counted && !sm.isInState(ZombieState.DEAD)) {
            counted = false;
            Model.enemiesOnScreen--;
        }

        // Once uncounted, the zombie may be cleared after pos.x passes a full viewport width left
        // of the camera center, which is half a view past the left edge.
        if (!counted && pos.x < model.cam.position.x - model.cam.viewportWidth) {
            canClear = true;
        }

    }

    @Override
    public boolean isOnScreen() {
        return model.cam.frustum.sphereInFrustum(pos.x + width / 2, pos.y + height / 2, 0, width / 2);
    }

    @Override
    public boolean isInBounds() {
        // Unlike isOnScreen, this needs the whole width inside the view horizontally. The states
        // check it before exploding or firing.
        return pos.x > model.cam.position.x - model.cam.viewportWidth / 2 && pos.x + width < model.cam.position.x + model.cam.viewportWidth / 2;
    }

    public void render(SpriteBatch batch) {
        animateSprite();
        getZombieSprite().draw(batch);
    }

    public Sprite getZombieSprite() {
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);

        // Facing follows the sign of vel.x. At zero the last facing is kept.
        if (!sprite.isFlipX() && vel.x < 0)
            sprite.flip(true, false);
        else if (sprite.isFlipX() && vel.x > 0)
            sprite.flip(true, false);

        return sprite;
    }

    @Override
    public void move(float delta) {
        // Only the zombies whose sampler was set at random check for ledges.
        if (sampler) sampleLedgePoint();
        super.update(delta);
    }

    public void animateSprite() {
        stateTime += Model.deltaTime;
        sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
    }

    public void sampleLedgePoint() {

        // Samples a point 0.25 below the feet and 0.05 past the leading edge, then casts it to
        // tile indices. Example: pos (3.2, 5), width 0.9 and moving right give point (4.15, 4.75),
        // which is cell (4, 4). An empty cell while not moving down reverses the zombie.
        point.y = pos.y - .25f;

        if (vel.x > 0) {
            point.x = pos.x + bounds.width + .05f;
        } else {
            point.x = pos.x - .05f;
        }

        if (model.getMapGenerator().getTileLayer().getCell((int) point.x, (int) point.y) == null && vel.y >= 0) {
            maxVel = -maxVel;
            vel.x = -vel.x;
        }

        // Left of x 0 the zombie is forced to walk right.
        if (pos.x < 0) {
            maxVel = Math.abs(maxVel);
            vel.x = maxVel;
        }

    }

    public Vector2 getCenterPos() {
        return new Vector2(pos.x + width / 2, pos.y + height / 2);
    }
}
