/*
 * Runs one ninja enemy. Each frame, update applies the base actor step, then the state machine,
 * then the shared checks: the player's shots, dodge rolls, the drop attack on the player, and the
 * on-screen count. NinjaState and this class read and write each other's package-private flags.
 * render picks the animation frame and scale and rebuilds bounds from the sprite box. collideX and
 * sampleLedgePoint reverse maxVel at walls and ledges, and WALK then copies that into vel.x. clean
 * keeps Model.enemiesOnScreen in step with the ninjas that have been seen.
 */
package actors;

import static actors.NinjaState.*;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.DefaultStateMachine;
import utils.StateMachine;
import utils.Utilities;

public class Ninja extends Actor {
    public boolean canClear;
    /**
     * sliceDown marks the high-speed drop at the end of SLICE. slicedPlayer marks that this drop
     * already struck the player. sliceDone lets clean keep the ninja counted while it wraps back
     * in above the view. counted mirrors whether this ninja was added to Model.enemiesOnScreen.
     */
    boolean headShot, slicedPlayer, sliceUpHeadshot, counted, enterSlice, slice, sliceDown, sliceDone;
    protected boolean doMatrix;
    public float deltaAirTime;
    public Rectangle headBounds = new Rectangle(), sliceDownBounds = new Rectangle();
    /**
     * A random sign sets the starting walk direction at speed 0.5 either way. rotation is the
     * number of degrees added to the sprite each frame during a roll, and wall hits in collideX
     * flip its sign.
     */
    float maxVel = MathUtils.randomBoolean() ? 0.5f : -0.5f, rotation = 7;
    public float maxAirTime = MathUtils.random(1.5f, 3);
    /**
     * walkTime is how many seconds of grounded on-screen time pass before SHOOT. shootStateTime
     * accumulates toward it and rollTime times a dodge roll.
     */
    float shootStateTime, walkTime = MathUtils.random(1.5f, 3), rollTime, tStateTime;
    Model model;
    StateMachine<Ninja> sm;
    Weapon weapon;
    /**
     * Holds Model.enemiesSlicing as it was when SLICE began, so each earlier slicer delays this
     * one's ascent by 1.25 s.
     */
    int orderNum;
    Animation<TextureRegion> currentAnimation;

    public Ninja(Model model, Vector2 pos) {
        super(model);
        setActorSize(14, 19);
        this.model = model;
        this.pos.set(pos);
        sm = new DefaultStateMachine<Ninja>(this, NinjaState.IDLE);
        sm.setGlobalState(GLOBAL);
        // A tiny positive x velocity makes the vel.x sign tests in collideX and sampleLedgePoint
        // treat a new ninja as moving right before WALK sets a real speed.
        vel.x = 0.000001f;
        weapon = new Weapon(model, this.pos, WeaponData.SWORD);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        sm.update();

        if (!sm.isInState(EXPLODE)) {
            // Rolls skip ledge sampling because a flipped maxVel would reverse the roll, since the
            // roll states copy maxVel into vel.x.
            if (!sm.isInState(ROLL_LEFT) && !sm.isInState(ROLL_RIGHT)) sampleLedgePoint();
            if (sliceDown && !slicedPlayer) {
                // enterSlice keeps the jump sound to one play per drop, at the moment the ninja
                // comes down past the top of the view.
                if (pos.y < model.cam.viewportHeight && !enterSlice) {
                    AudioManager.playNinjaSliceJump();
                    enterSlice = true;
                }
                // Dropping below y = 0 counts as the blade reaching the player, and slicedPlayer
                // stops repeated hits on the same drop.
                if (pos.y < 0) {
                    model.player.hit = true;
                    slicedPlayer = true;
                    AudioManager.playPlayerSliced();
                }
            }
            // Once the ninja is 5 units below the bottom, it reappears 5 units above the top and
            // falls normally. sliceDone stops clean from uncounting it while it is off-screen.
            if (sliceDown && pos.y < -5 && slicedPlayer) {
                pos.y = model.cam.viewportHeight + 5;
                sliceDown = false;
                slicedPlayer = false;
                sliceDone = true;
                sm.changeState(FALL);
            }
            // Only counted, grounded ninjas fully inside the view build up shootStateTime. After
            // walkTime seconds they switch to SHOOT and get a new wait of 2 to 4 s.
            if (!sm.isInState(DEAD) && !sm.isInState(SLICE_DEAD) && !sm.isInState(SLICE) && counted && grounded && isOnScreen() && isInBounds()) {
                shootStateTime += delta;
                if (shootStateTime > walkTime && !sm.isInState(NinjaState.SHOOT)) {
                    sm.changeState(NinjaState.SHOOT);
                    shootStateTime = 0;
                    walkTime = MathUtils.random(2f, 4);
                }
            }
            // The head box covers the upper 11 of the 19 unscaled sprite rows, starting 8 rows up
            // from the feet.
            headBounds.set(pos.x, pos.y + 8 * Model.scale, 14 * Model.scale, 11 * Model.scale);
            if (sliceDown) {
                // During the drop the hitbox follows the sprite, which render enlarges 5 times.
                // Otherwise it is reset, and the shot check also requires sliceDown.
                sliceDownBounds = sprite.getBoundingRectangle();
            } else sliceDownBounds.set(0, 0, 0, 0);

            // Any downward motion outside these states switches to FALL. The states listed either
            // move vertically on their own or no longer walk.
            if (vel.y < 0 && !sm.isInState(FALL) && !sm.isInState(DEAD) && !sm.isInState(ROLL_RIGHT) && !sm.isInState(ROLL_LEFT) && !sm.isInState(SLICE) && !sm.isInState(SLICE_DEAD)) {
                sm.changeState(NinjaState.FALL);
            }
            // The head is tested before the body, so a shot covering both counts as a headshot.
            // Clearing player.shoot stops the same shot from being applied again.
            if (model.player.shoot) {
                if (!sm.isInState(DEAD) && headBounds.overlaps(model.player.getRetBounds()) && !sliceDown) {
                    headShot = true;
                    sm.changeState(NinjaState.DEAD);
                    model.player.shoot = false;
                } else if (!sm.isInState(DEAD) && bounds.overlaps(model.player.getRetBounds()) && !sliceDown) {
                    headShot = false;
                    sm.changeState(NinjaState.DEAD);
                    model.player.shoot = false;
                }
                if (sliceDownBounds.overlaps(model.player.getRetBounds()) && sliceDown) {
                    sm.changeState(NinjaState.SLICE_DEAD);
                    model.player.shoot = false;
                }
            }
            // The dodge only triggers when the reticle is within the ninja's height and less than
            // 1 unit to one side of its center. For a center at x = 10, a reticle at 9.5 rolls
            // right and one at 10.5 rolls left.
            if (model.player.justShot && !sm.isInState(SLICE_DEAD) && !sm.isInState(SLICE) && !sm.isInState(DEAD) && model.player.retBounds.y > pos.y && model.player.retBounds.y < pos.y + height) {
                if (model.player.retBounds.x < getCenter().x && model.player.retBounds.x > getCenter().x - 1)
                    sm.changeState(ROLL_RIGHT);
                else if (model.player.retBounds.x > getCenter().x && model.player.retBounds.x < getCenter().x + 1)
                    sm.changeState(ROLL_LEFT);
            }
            if (sm.isInState(ROLL_LEFT) || sm.isInState(ROLL_RIGHT)) {
                rollTime += delta;
                // After 2 s the ninja walks again at the normal speed of 0.5, keeping the
                // direction it was moving.
                if (rollTime >= 2) {
                    maxVel = 0.5f * Math.signum(vel.x);
                    sm.changeState(NinjaState.WALK);
                    rollTime = 0;
                }

            }
            if (sm.isInState(DEAD)) {
                canClear = true;
            }
            // Falling speed is capped at 6 per update except during the drop, which SLICE drives
            // at -20.
            if (vel.y < -6 && !sliceDown) {
                vel.y = -6;
            }

            if (pos.x < 0) {
                pos.x = 0;
                maxVel = Math.abs(maxVel);
                vel.x = maxVel;
            }
            // DEAD.enter sets this flag for a headshot taken while rising fast. It is used once
            // here to start slow motion and the focus effect.
            if (sliceUpHeadshot) {
                model.doMatrix(0.1f);
                model.focusEffect.setTarget(pos, height);
                model.focusEffect.act = true;
                sliceUpHeadshot = false;
            }
        }
        // clean runs even in EXPLODE, so an exploded ninja can still be marked for clearing.
        clean();
    }

    public void render(SpriteBatch batch, float delta) {
        if (!sm.isInState(NinjaState.EXPLODE)) {
            animateNinjaSprite(delta);
            getNinjaSprite().draw(batch);
            if (!sm.isInState(DEAD) && !sm.isInState(SLICE_DEAD) && !sm.isInState(ROLL_LEFT) && !sm.isInState(ROLL_RIGHT)) {
                weapon.getWeaponSprite().draw(batch);
            }
        }
        // The drop animation and 5 times scale are set after drawing, so they show from the next
        // frame. bounds is then rebuilt from the scaled sprite box.
        if (sliceDown) {
            currentAnimation = Utilities.getAnimation("ninja_slice_down", 1, 1 / 6f);
            sprite.setScale(5);
            bounds.set(sprite.getBoundingRectangle());
        } else {
            sprite.setScale(1);
            weapon.sprite.setScale(1);
            bounds.set(sprite.getBoundingRectangle());
        }
        if (sm.isInState(SLICE_DEAD)) {
            sprite.setScale(5);
            weapon.sprite.setScale(5);
        }
    }

    @Override
    public boolean collideY() {
        // During the drop and after a drop death, the ninja passes through the ground instead of
        // landing.
        return !sliceDown && !sm.isInState(SLICE_DEAD) ? super.collideY() : false;
    }

    @Override
    public boolean collideX() {
        // Probes one column at the leading edge, one step ahead along x, across the full height.
        // At the first overlapping tile, the walk direction, velocity and roll spin are reversed
        // and the ninja is set flush against that tile.
        bounds.x = pos.x + vel.x;
        bounds.y = pos.y;
        int x, startY = (int) bounds.y, endY = (int) (bounds.y + bounds.height);
        if (vel.x >= 0) x = (int) (bounds.x + bounds.width);
        else x = (int) bounds.x;
        for (Rectangle tile : model.getCollisionTiles(x, startY, x, endY)) {
            if (!bounds.overlaps(tile)) continue;
            if (vel.x > 0) {
                maxVel = -maxVel;
                vel.x = -vel.x;
                rotation = -rotation;
                pos.x = tile.x - bounds.width;
            } else if (vel.x < 0) {
                maxVel = -maxVel;
                vel.x = -vel.x;
                rotation = -rotation;
                pos.x = tile.x + tile.width;
            }
            return true;
        }
        return false;
    }

    public Sprite getNinjaSprite() {
        if (!sprite.isFlipX() && vel.x > 0) sprite.flip(false, false);
        else sprite.flip(true, false);
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
        sprite.setOriginCenter();
        // The roll spin builds up by rotation every frame. Any other state resets it to upright.
        if (sm.isInState(ROLL_LEFT) || sm.isInState(ROLL_RIGHT)) {
            sprite.rotate(rotation);
        } else sprite.setRotation(0);
        return sprite;
    }

    public void animateNinjaSprite(float delta) {
        stateTime += delta;
        sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
    }

    public void clean() {
        // A ninja is counted once, when it first appears. It is uncounted if it leaves the view
        // while alive. It stays counted in the dead states and EXPLODE, whose enter already calls
        // Model.removeEnemy, and in SLICE and after a drop, which leave the view on purpose.
        if (isOnScreen() && !counted) {
            Model.enemiesOnScreen++;
            counted = true;
        } else if (!isOnScreen() && counted && !(sm.isInState(DEAD) || sm.isInState(SLICE) || sm.isInState(EXPLODE)) && !sliceDone && !sm.isInState(SLICE_DEAD)) {
            counted = false;
            Model.removeEnemy();
        }
        // An uncounted ninja more than a full view width left of the camera center is marked for
        // clearing. With the camera at x = 100 and a width of 40, that means pos.x < 60.
        if (!counted) if (pos.x < model.cam.position.x - model.cam.viewportWidth) canClear = true;
    }

    @Override
    public boolean isOnScreen() {
        // Treats the actor as a circle of radius half its width, so a ninja that is only partly
        // visible still counts as on screen.
        return model.cam.frustum.sphereInFrustum(pos.x + width / 2, pos.y + height / 2, 0, width / 2);
    }

    @Override
    public boolean isInBounds() {
        // Stricter than isOnScreen: the whole width must lie inside the horizontal view.
        return pos.x > model.cam.position.x - model.cam.viewportWidth / 2 && pos.x + width < model.cam.position.x + model.cam.viewportWidth / 2;
    }

    public void sampleLedgePoint() {
        // Probes 0.25 below the feet and 0.05 past the leading edge. An empty cell there while the
        // ninja is not rising turns maxVel around, and WALK applies the new direction on its next
        // update.
        point.y = pos.y - 0.25f;
        if (vel.x > 0) point.x = pos.x + bounds.width + 0.05f;
        else point.x = pos.x - 0.05f;
        if (model.getMapGenerator().getTileLayer().getCell((int) point.x, (int) point.y) == null && vel.y >= 0) {
            maxVel = -maxVel;
        }
        if (pos.x < 0) {
            maxVel = Math.abs(maxVel);
            vel.x = maxVel;
        }
    }
}
