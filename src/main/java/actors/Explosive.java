/*
 * A scenery object that blows up when the player's shot reticle, a shock wave or a deadly truck
 * block touches it, then plays an explosion animation and leaves a rising smoke trail. While the
 * object is on screen, update tests all three triggers each frame, and each test is skipped once
 * exploded is set. Each trigger calls initExplode, which resets stateTime, sets the flag, and adds
 * a new ShockWave to the same list that other Explosives scan, so one blast can set off its
 * neighbours. render chooses the idle or explosion sprite from the flag and also moves and prunes
 * the smoke, so smoke only advances while it is rendered.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;
import game.View;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.Utilities;

public class Explosive extends BaseObject {

    float scaleX;
    float scaleY;

    float explodeScale = 0.5f;
    /**
     * Multiplied by 0.94 on every call to getExplodeAnimSprite, that is once per rendered frame,
     * so after 50 frames it is about 0.045.
     */
    float explodeAlpha = 1f;
    float smokeStateTime;
    /**
     * Seconds between smoke puffs after the blast, giving roughly ten puffs a second while the
     * object is on screen.
     */
    float smokeDelay = 0.1f;

    Animation<TextureRegion> explodeAnim = Utilities.getAnimation("explode", 5, 0.1f);
    Sprite explodeAnimSprite = new Sprite();
    Sprite explodeMark = new Sprite(Utilities.atlas.findRegion("explode_mark"));
    Array<Smoke> smokeList = new Array<Smoke>();

    public boolean exploded;

    public Explosive(Model model, String name, Vector2 pos, float w, float h) {
        super(model, name, pos, w, h);
    }

    public Explosive(Model model, String name, Vector2 pos, float w, float h, boolean exploded) {
        super(model, name, pos, w, h);
        // Lets a caller create the object already in its exploded state, so it draws the explosion
        // sprite and emits smoke without any trigger firing.
        this.exploded = exploded;

    }

    @Override
    public void update(float delta) {

        if (isOnScreen()) {
            super.update(delta);
            //	Acting to the player shooting
            if (model.player.shoot && model.player.retBounds.overlaps(sprite.getBoundingRectangle()) && !exploded) {
                // A shot awards 1 point at the object's centre and empties the whole projectile
                // list before the blast starts.
                PointSystem.addPoints(1, getCenter());
                model.lists.projectileList.clear();
                initExplode();
            }

            //Acting to the explosion blast
            for (ShockWave s : model.lists.shockWaveList) {
                // The hit test uses the wobbling idle sprite's bounds, and getExplosiveSprite
                // recomputes that scale on every call.
                if (s.wave.overlaps(getExplosiveSprite().getBoundingRectangle()) && !exploded) {
                    initExplode();
                }
            }
            //Acting to trucks bombs
            for (Truck t : model.lists.truckList) {
                // A truck only sets it off when the object lies fully inside the horizontal view
                // and the truck's block reports itself deadly; the truck's block is then marked
                // with a black splat.
                if (t.block.bounds.overlaps(getExplosiveSprite().getBoundingRectangle()) && isInBounds() && t.block.isDeadly() && !exploded) {
                    t.blockBloodColor = Color.BLACK;
                    t.splat = true;
                    initExplode();
                }
            }
            //Creating smoke when exploded
            if (exploded) {
                smokeStateTime += delta;
                if (smokeStateTime > smokeDelay) {
                    // The x offset subtracts half of the 8-unit scaled smoke width, which centres
                    // each puff over the object; puffs start just below its base.
                    smokeList.add(new Smoke(new Vector2(pos.x + width / 2 - 4 * Model.scale, pos.y - 0.2f)));
                    smokeStateTime = 0;
                }
            }
        }

        // This is checked even while off screen, so an object that has scrolled past is still
        // flagged for removal.
        if (hasPassed()) {
            canClear = true;
        }
    }

    @Override
    public void render(SpriteBatch batch) {
        if (isOnScreen()) {
            if (!exploded) {
                getExplosiveSprite().draw(batch);
            } else {
                getExplodeAnimSprite().draw(batch);
            }

            // Smoke is stepped here with the global frame time rather than in update.
            // removeIndex(i--) keeps the loop on the element that shifts into slot i. Alpha falls
            // by 2% per frame, so a puff is dropped after about 149 frames.
            for (int i = 0; i < smokeList.size; i++) {
                Smoke s = smokeList.get(i);
                s.update(Model.deltaTime);
                s.render(batch);
                if (s.alpha < 0.05f) {
                    smokeList.removeIndex(i--);
                }
            }
        }
    }

    public Sprite getExplosiveSprite() {
        // stateTime is used directly as the interpolation alpha. Past 1, the cosine-based sine
        // curve keeps swinging between its two ends with a period of 2, so the sprite's height
        // (0.9 to 1) and width (1.05 to 0.95) pulse in opposite phase.
        scaleY = Interpolation.sine.apply(0.9f, 1, stateTime);
        scaleX = Interpolation.sine.apply(1.05f, 0.95f, stateTime);

        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
        // With the origin near the bottom-left corner, scaling leaves the base in place.
        sprite.setOrigin(0.25f, 0);
        sprite.setScale(scaleX, scaleY);
        return sprite;
    }

    public Sprite getExplodeAnimSprite() {
        explodeScale = 2;
        explodeAlpha *= 0.94f;
        // initExplode resets stateTime to 0, so the 5-frame, 0.1-second animation starts from its
        // first frame.
        explodeAnimSprite.setRegion(explodeAnim.getKeyFrame(stateTime));
        // The 40-unit scaled square is centred on the object's centre and then doubled in size
        // around its own centre.
        explodeAnimSprite.setPosition(pos.x + width / 2 - Model.scale * 20, pos.y + height / 2 - Model.scale * 20);
        explodeAnimSprite.setSize(40 * Model.scale, 40 * Model.scale);
        explodeAnimSprite.setOriginCenter();
        explodeAnimSprite.setScale(explodeScale);
        explodeAnimSprite.setAlpha(explodeAlpha);
        return explodeAnimSprite;
    }

    public Sprite getExplodeMarkSprite() {
        // Sets the mark just below the base, shifted left of the horizontal centre by half of 22
        // scaled units.
        explodeMark.setPosition(pos.x + width / 2 - (22 * Model.scale / 2), pos.y - 1);
        explodeMark.setSize(1, 1);

        return explodeMark;
    }

    public void initExplode() {
        stateTime = 0;
        exploded = true;
        EffectSystem.addNewEffect(EffectData.EXPLODE, new Vector2(pos.x + width / 2, pos.y + height / 2));
        AudioManager.playExplode1();
        // The new wave sits at the bottom centre and goes into the list that update scans, so
        // nearby unexploded objects go off on their next update.
        model.lists.shockWaveList.add(new ShockWave(model, new Vector2(pos.x + width / 2, pos.y), false));
        // Shake strength scales with frame time: at 60 fps (deltaTime about 0.0167) it comes to
        // about 1.67.
        View.shakeAmount = 100 * Model.deltaTime;
    }

    @Override
    public boolean isOnScreen() {
        // Counts as visible when a sphere of radius width/2 around the centre touches the camera
        // frustum.
        return model.cam.frustum.sphereInFrustum(pos.x + width / 2, pos.y + height / 2, 0, width / 2);
    }

    @Override
    public boolean isInBounds() {
        // True only when both horizontal edges lie strictly inside the camera's viewport width.
        return pos.x > model.cam.position.x - model.cam.viewportWidth / 2 && pos.x + width < model.cam.position.x + model.cam.viewportWidth / 2;
    }

    @Override
    public boolean hasPassed() {
        // True once the right edge is a full viewport width left of the camera centre, which is
        // half a viewport beyond the visible left edge.
        return pos.x + width < model.cam.position.x - model.cam.viewportWidth;
    }

    /**
     * One smoke puff with a random texture of two, a random starting scale, a rise speed and a
     * sideways sway factor.
     */
    public class Smoke {
        Sprite smokeSprite = MathUtils.randomBoolean() ? new Sprite(Utilities.atlas.findRegion("explode_smoke"))
                : new Sprite(Utilities.atlas.findRegion("explode_smoke2"));
        float alpha = 1;
        float scale = MathUtils.random(0.3f, 0.8f);
        Vector2 pos;
        float stateTime;

        float dy = MathUtils.random(0.5f, 1.3f);
        float dx = MathUtils.randomBoolean() ? MathUtils.random(5, 20) : MathUtils.random(-20, -5);
        float dir = MathUtils.random(-0.5f, 0.5f);

        public Smoke(Vector2 pos) {
            this.pos = pos;
        }

        public void render(SpriteBatch batch) {
            getSmokeSprite().draw(batch);
        }

        public void update(float delta) {
            stateTime += delta;
            // The sideways drift is sin(stateTime) times dir (at most 0.5) times delta, a slow
            // sway about the start x.
            pos.x += MathUtils.sin(stateTime) * delta * dir;
            pos.y += dy * delta;
            // Fade and growth are applied per call, not per second, so a puff grows by 1% and
            // keeps 98% of its alpha on each frame.
            alpha *= 0.98f;
            scale *= 1.01f;
        }

        public Sprite getSmokeSprite() {
            smokeSprite.setSize(8 * Model.scale, 8 * Model.scale);
            smokeSprite.setPosition(pos.x, pos.y);
            smokeSprite.setAlpha(alpha);
            smokeSprite.setOriginCenter();
            smokeSprite.setScale(scale);
            return smokeSprite;
        }
    }
}
