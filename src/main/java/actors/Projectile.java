/*
 * Runs an enemy projectile that grows as it approaches. Its scale multiplies every update, and
 * reaching 20 counts as arriving, which hits the player if the projectile is still fully in view.
 * A player shot that overlaps it bursts it instead. Meanwhile it bobs on a sine wave until it
 * first dips, then accelerates downward. Model.projectilesOnScreen goes up in the constructor and
 * down once in clear.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.EffectData;
import utils.EffectSystem;
import utils.Utilities;

public class Projectile {
    Vector2 vel, pos;
    Model model;
    Sprite sprite;
    Rectangle bounds;
    /**
     * The size is 4 by 4 scaled units before the sprite scale is applied.
     */
    float width = 4 * Model.scale, height = 4 * Model.scale, stateTime, scale = 1;
    boolean dipped;
    public boolean hit, canClear;
    ProjectileData projectileData;
    Animation<TextureRegion> projectileAnimation;

    public Projectile(Model model, Vector2 pos, ProjectileData data) {
        vel = new Vector2();
        sprite = new Sprite(Utilities.atlas.findRegion("flappy_gib2"));
        bounds = new Rectangle();
        this.pos = pos;
        this.model = model;
        vel.y = 0.1f;
        // Only ZOMBIE supplies an animation. pos is the caller's vector itself, so update moves
        // that object.
        if (data == ProjectileData.ZOMBIE) projectileAnimation = data.projectileAnimation;
        Model.projectilesOnScreen++;
    }

    public void update(float delta) {
        stateTime += delta;
        bounds.set(sprite.getBoundingRectangle());
        if (scale < 20) {
            // With a delta of 1/60 the factor is about 1.0248 per update, so growing from 1 to 20
            // takes about 122 updates, or about 2 s.
            scale *= 1.008f * (1 + delta);
        } else hit = true;
        if (!dipped) {
            // vel.y follows 2.25·sin(2t) until it drops below -1.5, that is sin(2t) < -0.667. From
            // then on the downward speed grows 1% per update.
            vel.y = ((float) Math.sin(stateTime * 2)) * 2.25f;
        } else vel.y *= 1.01f;

        if (vel.y < -1.5f) dipped = true;
        if (hit && isInBounds()) {
            model.player.hit = true;
            clear();
        }
        if (model.player.retBounds.overlaps(bounds) && model.player.shoot) {
            EffectSystem.addNewEffect(EffectData.ZOMBIE_PARTICLE_POP, pos, scale);
            clear();
        }
        if (!isInBounds()) clear();
        // vel is scaled to this frame's step and then restored, so it stays a per-second value.
        vel.scl(delta);
        pos.add(vel);
        vel.scl(1 / delta);
    }

    public void clear() {
        // Makes clear take effect only once, so the counter drops once even if several exit
        // conditions fire in the same update.
        if (canClear) return;
        canClear = true;
        Model.projectilesOnScreen--;
    }

    public void render(SpriteBatch batch) {
        getThrowSprite().draw(batch);
    }

    public boolean isInBounds() {
        return pos.x > model.cam.position.x - model.cam.viewportWidth / 2 && pos.x + width < model.cam.position.x + model.cam.viewportWidth / 2;
    }

    public Sprite getThrowSprite() {
        sprite.setRegion(projectileAnimation.getKeyFrame(stateTime));
        sprite.setPosition(pos.x, pos.y);
        sprite.setSize(width, height);
        sprite.setScale(scale);
        sprite.setOriginCenter();
        return sprite;
    }

    public enum ProjectileData {
        ZOMBIE("zombie_projectile", 5);
        Animation<TextureRegion> projectileAnimation;
        String name;

        int frames;

        /**
         * Builds each constant's looping animation once, at 0.2 s per frame.
         */
        ProjectileData(String name, int frames) {
            this.name = name;
            this.frames = frames;
            projectileAnimation = Utilities.getAnimation(name, frames, 0.2f);
            projectileAnimation.setPlayMode(Animation.PlayMode.LOOP);
        }
    }
}
