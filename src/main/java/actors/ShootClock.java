/*
 * Shows a countdown dial for a shooter. A marker sweeps one full turn over shootTime seconds while
 * the dial pops in with an elastic scale. Once the time is up and the dial sits fully inside the
 * camera's width, it marks the player as hit, plays a shot sound and flashes while growing and
 * fading. After a random pause every timer resets and the cycle repeats. render reads the sprites
 * through the getters, which reapply size, position, scale, alpha and the marker's rotation on
 * every call.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import screens.GameScreen;

import utils.AudioManager;
import utils.Utilities;

public class ShootClock {

    Model model;

    float width;
    float height;

    float timer;

    float clockWidth = 19 * Model.scale;
    float clockHeight = 19 * Model.scale;

    float markerWidth = 1 * Model.scale;
    float markerHeight = 3 * Model.scale;

    float flashWidth = 14 * Model.scale;
    float flashHeight = 14* Model.scale;

    float markerRotation;

    float stateTime;

    float scale = 0;
    float alpha = 1;

    float flashTime;

    boolean shoot;
    boolean shootDone;

    float postShootDelay;
    float postShootDelayTimer;


    Sprite clock = new Sprite(Utilities.atlas.findRegion("shoot_clock"));
    Sprite marker = new Sprite(Utilities.atlas.findRegion("shoot_clock_marker"));
    Sprite flash = new Sprite(Utilities.atlas.findRegion("flash"));


    Vector2 pos;

    float shootTime; // amount of time it takes for the soldier to make a shot.

    public ShootClock(Model model, Vector2 pos, float shootTime) {

        this.model = model;
        this.pos = pos;
        this.shootTime = shootTime;

    }


    public void update(float delta) {

        stateTime+= delta;

        // isInBounds reads the clock sprite's last set position and size, so the dial must have
        // been drawn at least once for this check to reflect where it is.
        if (stateTime > shootTime && !shoot && isInBounds()) {
            shoot = true;
            model.player.hit = true;
        }

        if (shoot) {
            flashTime += delta;
            // These factors are applied once per update, not scaled by delta: after ten updates
            // scale is about 6.2 times larger and alpha about 0.35.
            scale *= 1.2f;
            alpha *= 0.9f;
        } else  {
            scale = new Interpolation.ElasticOut(2, 10, 7, 1f).apply(0f, 1.5f, stateTime * 0.6f);
        }

        // This is a step, not an angle; getMarkerSprite adds it on each draw. With shootTime 5 and
        // delta 1/60 each step is -1.2 degrees, so 5 s of steps make one clockwise turn.
        markerRotation = -(360f / shootTime) * delta;

       if (shoot && !shootDone) {
           AudioManager.playEnemyShoot1();
           shootDone = true;
           // Both arguments are ints, so the pause is exactly 1 or 2 seconds.
           postShootDelay = MathUtils.random(1, 2);
       }

       if (shootDone) {
           postShootDelayTimer +=delta;
       }

       // scale needs no reset here because, with shoot false, the next update recomputes it from
       // stateTime 0.
       if (postShootDelayTimer > postShootDelay) {
           postShootDelayTimer = 0;
           shoot = false;
           alpha = 1;
           flashTime = 0;
           stateTime = 0;
           shootDone = false;
           marker.setRotation(0);

       }

    }

    public void render(SpriteBatch batch) {
        getClockSprite().draw(batch);
        getMarkerSprite().draw(batch);
        if (shoot) {
            if (flashTime < 0.2f) {
                getFlashSprite().draw(batch);
            }
        }
    }

    public Sprite getClockSprite() {
        clock.setSize(clockWidth, clockHeight);
        clock.setPosition(pos.x, pos.y);
        clock.setScale(scale);
        clock.setAlpha(alpha);
        clock.setOriginCenter();
        return clock;
    }

    public Sprite getMarkerSprite() {
        marker.setSize(markerWidth, markerHeight);
        marker.setPosition(pos.x + clockWidth / 2 - markerWidth / 2, pos.y + clockHeight - 3 * Model.scale);
        marker.setScale(scale);
        // The origin is relative to the marker's own corner. With the marker's bottom at pos.y +
        // clockHeight - 3 * Model.scale, this offset puts the pivot at the dial's vertical centre,
        // so the hand turns around the middle of the clock.
        marker.setOrigin(0f, -clockHeight / 2 + 3 * Model.scale);
        if (!GameScreen.paused)
        marker.rotate(markerRotation);
        marker.setAlpha(alpha);
        return marker;
    }

    public Sprite getFlashSprite() {
        flash.setSize(flashWidth, flashHeight);
        // This uses the clock size last set by getClockSprite, which render calls first; the flash
        // itself is not scaled with the dial.
        flash.setPosition(pos.x + clock.getWidth() / 2 - flash.getWidth() / 2,
                pos.y + clock.getHeight() / 2 - flash.getHeight() / 2);
        return flash;
    }

    public void setPosition(Vector2 pos) {
        this.pos = pos;
    }

    public void centerOn(float x, float y, float w, float h) {

        pos.set(x - w / 2, y  - h  / 2);

    }

    public boolean isInBounds() {

        return clock.getX() > model.cam.position.x - model.cam.viewportWidth / 2 &&
                clock.getX() + clock.getWidth() < model.cam.position.x + model.cam.viewportWidth / 2;

    }


}
