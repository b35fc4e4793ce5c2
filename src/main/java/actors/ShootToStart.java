/*
 * A wooden target board slides back and forth along x until the player's shot lands on it. The
 * board adds itself to Model.enemiesOnScreen when built and removes itself on its first hit. Each
 * update tests the reticle against four nested rectangles, then moves the board and rebuilds the
 * rectangles from pos. After a hit the board coasts to a stop while a bullet-hole decal rides
 * along with it, and render draws that hole over the board.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.Utilities;

public class ShootToStart {

    Model model;

    Vector2 pos;
    float height;
    float width;

    Vector2 bulletHolePos = new Vector2();

    /**
     * Velocity is in world units per second; update scales it by delta only for the move, then
     * restores it.
     */
    Vector2 vel = new Vector2(2f, 0);

    Sprite sprite = new Sprite(Utilities.atlas.findRegion("shoot_to_start"));
    Sprite bulletHole = new Sprite(Utilities.atlas.findRegion("concrete_bullet_hole"));

    Rectangle red = new Rectangle();
    Rectangle blue = new Rectangle();
    Rectangle white = new Rectangle();
    Rectangle wood = new Rectangle();

    boolean destroyed;


    public ShootToStart(Model model, Vector2 pos) {

        this.model = model;
        this.pos = pos;

        width = 44 * Model.scale;
        height = 44 *Model.scale;

        // target rings from the centre outwards, then the whole wooden board
        red.set(pos.x + 17 * Model.scale, pos.y + 17 * Model.scale,
                10 * Model.scale,   10 * Model.scale);
        // Each ring is centred on the 44-wide board: red 17 + 10/2, blue 12 + 20/2 and white 7 +
        // 30/2 all come to 22, half the board's width (all times Model.scale).
        blue.set(pos.x + 12 * Model.scale, pos.y + 12 * Model.scale,
                20 * Model.scale,   20 * Model.scale);
        white.set(pos.x + 7 * Model.scale, pos.y + 7 * Model.scale,
                30 * Model.scale, 30 * Model.scale);
        wood.set(pos.x , pos.y , width, height);


        // This is balanced by the decrement in checkBounds on the first hit, whichever ring is
        // struck.
        Model.enemiesOnScreen++;

    }
    public void update(float delta) {


        // Hits are tested before moving, against the rectangles placed at the end of the previous
        // update.
        if (model.player.shoot) {
            checkBounds();
        }

        // The board bounces between x 0 and 9.5, but it only turns once pos has crossed a limit,
        // so it can pass it by one frame's step.
        if (pos.x > 9.5f) {
            vel.x = -vel.x;
        } else if (pos.x < 0) {
            vel.x = -vel.x;
        }

        if (destroyed) {
            // Applied per update, so after a hit the board slows geometrically: about 0.36 of its
            // speed remains after 20 updates.
            vel.x *= 0.95f;
        }

        vel.scl(delta);
        pos.add(vel);
        // The hole moves by the same step as the board, so it stays on the spot that was hit.
        bulletHolePos.add(vel);
        // Restores the per-second value so the bounce and damping above keep working on the
        // unscaled velocity.
        vel.scl(1f / delta);

        red.set(pos.x + 17 * Model.scale, pos.y + 17 * Model.scale,
                10 * Model.scale,   10 * Model.scale);
        blue.set(pos.x + 12 * Model.scale, pos.y + 12 * Model.scale,
                20 * Model.scale,   20 * Model.scale);
        white.set(pos.x + 7 * Model.scale, pos.y + 7 * Model.scale,
                30 * Model.scale, 30 * Model.scale);
        wood.set(pos.x , pos.y , width, height);
    }


    public void checkBounds() {
        if (!destroyed) {
            // Rings are checked innermost first, so a reticle touching several scores the highest:
            // red 10, blue 5, white 1, bare wood nothing. Setting destroyed stops any later shot
            // from scoring again.
            if (model.player.retBounds.overlaps(red)) {
                // red spot
                System.out.println("red");
                // Clears the shot flag so any later check of model.player.shoot sees the shot as
                // spent.
                model.player.shoot = false;
                PointSystem.addPoints(10, new Vector2(pos.x, pos.y + 2));
                destroyed = true;
                // The offset is half of the 8 * Model.scale hole size, so the decal is centred on
                // the reticle.
                bulletHolePos.set(model.player.retPos.x - 4 * Model.scale,
                        model.player.retPos.y - 4 * Model.scale);
                EffectSystem.addNewEffect(EffectData.SPARK, model.player.retPos);
                AudioManager.playPing();
                Model.enemiesOnScreen--;
            } else if (model.player.retBounds.overlaps(blue)) {
                // blue spot
                System.out.println("blue");
                model.player.shoot = false;
                PointSystem.addPoints(5, new Vector2(pos.x, pos.y + 2));
                destroyed = true;
                bulletHolePos.set(model.player.retPos.x - 4 * Model.scale,
                        model.player.retPos.y - 4 * Model.scale);
                EffectSystem.addNewEffect(EffectData.SPARK, model.player.retPos);
                AudioManager.playPing();
                Model.enemiesOnScreen--;
            } else if (model.player.retBounds.overlaps(white)) {
                // white spot
                System.out.println("white");
                model.player.shoot = false;
                // Unlike the other rings, this score popup sits at the board's horizontal centre.
                PointSystem.addPoints(1, new Vector2(pos.x + width / 2, pos.y + 2));
                destroyed = true;
                bulletHolePos.set(model.player.retPos.x - 4 * Model.scale,
                        model.player.retPos.y - 4 * Model.scale);
                EffectSystem.addNewEffect(EffectData.SPARK, model.player.retPos);
                AudioManager.playPing();
                Model.enemiesOnScreen--;
            } else if (model.player.retBounds.overlaps(wood)) {
                // just wood
                System.out.println("wood");
                model.player.shoot = false;
                // A wood hit still destroys the board and lowers the on-screen count, just without
                // points.
                destroyed = true;
                bulletHolePos.set(model.player.retPos.x - 4 * Model.scale,
                        model.player.retPos.y - 4 * Model.scale);
                EffectSystem.addNewEffect(EffectData.SPARK, model.player.retPos);
                AudioManager.playPing();
                Model.enemiesOnScreen--;
            }
        }

    }

    public void render(SpriteBatch batch) {
        getShootSprite().draw(batch);
        if (destroyed) {
            getBulletHoleSprite().draw(batch);
        }
    }

    public Sprite getShootSprite() {
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
        return sprite;
    }

    public Sprite getBulletHoleSprite() {
        bulletHole.setSize(8 * Model.scale, 8 * Model.scale);
        bulletHole.setPosition(bulletHolePos.x, bulletHolePos.y);
        return bulletHole;
    }

}
