/*
 * A rock that falls from just above the camera view toward y=1. The three constructors differ in
 * how they choose the start and target x. update waits a random initDelay, then moves the rock at
 * 6 units per second, shakes the view, drops smoke trail particles and tests tile collisions. The
 * first hit plays effects, adds a ShockWave, optionally spawns 1 to 3 Aliens, and latches
 * exploded. render draws and culls trail particles, draws the rock until it explodes, and draws
 * the green explosion once it has collided.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;
import game.View;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.Utilities;

import world.WorldShifter;

public class SpaceRock {

    float width = 30 * Model.scale;
    float height = 30 * Model.scale;
    float explodeAlpha = 1f;
    /**
     * This is the number of degrees added on every render, from 2 to 4 in either direction.
     */
    float rot = MathUtils.randomBoolean() ? MathUtils.random(2f, 4f) : MathUtils.random(-2f, -4f);
    boolean init, collided, exploded;
    public boolean canClear;
    /**
     * The rock stays idle for between 1 and 2 seconds before it starts to fall.
     */
    float initDelay = MathUtils.random(1f) + 1f;
    float stateTime;
    float impactStateTime;

    Vector2 vel = new Vector2(0, 0);
    Vector2 pos;
    Vector2 targetPos;

    Model model;
    Sprite sprite = new Sprite(Utilities.atlas.findRegion("space_rock"));
    Array<ParticleTrail> particleList = new Array<>();
    public Circle circle = new Circle();
    Animation<TextureRegion> explodeAnim = Utilities.getAnimation("explode", 5, 0.1f);
    Sprite explodeAnimSprite = new Sprite();
    private boolean noAliens;

    public SpaceRock(Model model, float px) {
        this.model = model;

        // The start x is WorldShifter.NX plus half a width plus up to half a viewport either side.
        // The start y is one unit above the viewport height.
        float randX = MathUtils.random(-model.cam.viewportWidth / 2, model.cam.viewportWidth / 2);
        pos = new Vector2(WorldShifter.NX + width / 2 + randX, model.cam.viewportHeight + 1);
        targetPos = new Vector2(px, 1f); //hit bottom of screen
        // Aiming the bottom-left corner at px - width/2 lands the rock's centre on px. Example:
        // start (100, 61), px = 40, width = 30 gives (-75, -60), which is about (-4.68, -3.75)
        // after nor().scl(6).
        float vx = targetPos.x - width/2 - pos.x;
        float vy = targetPos.y - pos.y;
        vel.set(vx, vy).nor().scl(6);
    }

    public SpaceRock(Model model, Vector2 pos) {
        this.model = model;

        float randX = MathUtils.random(-model.cam.viewportWidth / 2, model.cam.viewportWidth / 2);
        // The start is relative to the camera, and the target x comes from the given vector.
        this.pos = new Vector2(model.cam.position.x - width / 2 + randX, model.cam.viewportHeight + 1);
        targetPos = new Vector2(pos.x, 1f); //hit bottom of screen
        float vx = targetPos.x - width/2 - this.pos.x;
        float vy = targetPos.y - this.pos.y;
        vel.set(vx, vy).nor().scl(6);
    }

    public SpaceRock(Model model, boolean noAliens) {
        this.noAliens = noAliens;
        this.model = model;

        float randX = MathUtils.random(model.cam.position.x - model.cam.viewportWidth / 2, model.cam.position.x + model.cam.viewportWidth / 2);
        // Because the start is shifted width/2 right and the target width/2 left, the direction is
        // (-width, vy) from randX. The rock drifts exactly one width to the left as it falls.
        pos = new Vector2(width / 2 + randX, model.cam.viewportHeight + 1);
        targetPos = new Vector2(randX, 1f); //hit bottom of screen
        float vx = targetPos.x - width/2 - pos.x;
        float vy = targetPos.y - pos.y;
        vel.set(vx, vy).nor().scl(6);

        //shorter initial delay
        initDelay = MathUtils.random(1f) + 0.1f;
    }

    public void checkCollisions() {
        // A circle inscribed in the rock's square is tested against the tiles under its bounding
        // box.
        circle.set(pos.x + width / 2, pos.y + height / 2, width / 2);

        Array<Rectangle> tiles = model.getCollisionTiles((int) pos.x, (int) pos.y, (int) (pos.x + width), (int) (pos.y + height));
        for (Rectangle t : tiles) {
            if (Intersector.overlaps(circle, t)) collided = true;
        }
    }

    public void update(float delta) {
        stateTime += delta;

        // Fires only once: it starts the fall and plays the incoming sound.
        if (stateTime > initDelay && !init) {
            init = true;
            AudioManager.playIncomingRock(1, MathUtils.random(0.6f, 0.8f));
        }

        if (init) {
            if (!collided) {
                // The shake grows as the rock nears y=1. Example: 10 units away with delta 1/60
                // gives 0.1 * 0.083, about 0.008. The result is clamped to at most 4.
                View.shakeAmount = MathUtils.clamp(Math.abs(1f / (targetPos.y - pos.y)) * delta * 5, 0, 4f);
                // Velocity is held per second. It is scaled to one frame's step, added, then
                // restored.
                vel.scl(delta);
                pos.add(vel);
                vel.scl(1/delta);
            }

            if (!collided) checkCollisions();

            // The exploded latch makes this block run once per rock.
            if (collided && !exploded) {
                AudioManager.playExplode1();
                EffectSystem.addNewEffect(EffectData.ROCK_EXPLODE, new Vector2(circle.x, circle.y));
                View.shakeAmount = 25f * delta;
                model.lists.shockWaveList.add(new ShockWave(model, new Vector2(pos.x + width/2, pos.y), true));

                if (!noAliens) {
                    // Spawns 1 to 3 Aliens at the rock's position, each with a random value from 2
                    // to 6.
                    for (int i = 0, n = MathUtils.random(1, 3); i < n; i++)
                        model.lists.alienList.add(new Alien(model, pos, MathUtils.random(2.0f, 6.0f)));
                }

                exploded = true;
            }

            //add a trail particle every 0.02 seconds
            if (stateTime > .02f && !exploded) {
                particleList.add(new ParticleTrail(new Vector2(pos.x + width / 2, pos.y + height / 2)));
                stateTime = 0f;
            }

            if (hasPassed())
                canClear = true;
        }
    }

    public boolean hasPassed() {
        // The rock has passed once its right edge is left of the camera centre minus a full
        // viewport width.
        return pos.x + width < model.cam.position.x - model.cam.viewportWidth;
    }

    public void render(SpriteBatch batch) {
        // After removeIndex, i-- keeps the element that shifted into slot i from being skipped.
        for (int i = 0; i < particleList.size; i++) {
            ParticleTrail p = particleList.get(i);
            p.render(batch);

            if (p.alpha < 0)
                particleList.removeIndex(i--);
        }

        if (!exploded)
            getRockSprite().draw(batch);

        if (collided)
            getExplodeAnimSprite().draw(batch);
    }

    public Sprite getRockSprite() {
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
        sprite.setOriginCenter();
        sprite.rotate(rot);
        return sprite;
    }

    public Sprite getExplodeAnimSprite() {
        float explodeScale = 2f;
        // Alpha decays by 6% per render call. After 10 calls it is about 0.54.
        explodeAlpha *= .94f;
        explodeAnimSprite.setColor(Color.GREEN);
        explodeAnimSprite.setRegion(explodeAnim.getKeyFrame(stateTime));
        // A 40x40 box is centred on the rock's centre and then doubled in size about its own
        // centre.
        explodeAnimSprite.setPosition(pos.x + width / 2 - 20 * Model.scale, pos.y + height / 2 - 20 * Model.scale);
        explodeAnimSprite.setSize(40 * Model.scale, 40 * Model.scale);
        explodeAnimSprite.setOriginCenter();
        explodeAnimSprite.setScale(explodeScale);
        explodeAnimSprite.setAlpha(explodeAlpha);

        return explodeAnimSprite;
    }

    class ParticleTrail {
        float pWidth, pHeight, scale, alpha, fadeRate, pRot;

        Vector2 pPos;
        Sprite pSprite;

        public ParticleTrail(Vector2 pos) {
            pWidth = 8 * Model.scale;
            pHeight = 8 * Model.scale;
            scale = MathUtils.random(1f, 2f);
            alpha = 1;
            // Fade is applied per render call rather than per second, so each particle keeps
            // between 96.5% and 98.5% of its alpha each frame.
            fadeRate = MathUtils.random(0.965f, 0.985f);
            pRot = MathUtils.random(-0.2f, 0.2f);

            pSprite = new Sprite(Utilities.atlas.findRegion("smoke"));

            float rx = MathUtils.random(-0.4f, 0.4f);
            // The particle is centred horizontally on the given point, with up to 0.4 units of
            // jitter.
            pPos = new Vector2(pos.x - pWidth / 2 + rx, pos.y);

            // Red and blue stay low while green ranges from 0.2 to 1, so the smoke is tinted
            // green.
            float r = MathUtils.random(.3f);
            float g = MathUtils.random(.2f, 1);
            float b = MathUtils.random(.2f);
            pSprite.setColor(r, g, b, 1);
        }

        public void render(SpriteBatch batch) {
            alpha *= fadeRate;

            getParticleSprite().draw(batch);
        }

        public Sprite getParticleSprite() {
            pSprite.setSize(pWidth, pHeight);
            pSprite.setPosition(pPos.x, pPos.y);
            pSprite.setAlpha(alpha);
            pSprite.setOriginCenter();
            pSprite.setScale(scale);
            // rotate adds to the current angle, so the particle keeps spinning by pRot degrees on
            // every draw.
            pSprite.rotate(pRot);
            return pSprite;
        }
    }
}
