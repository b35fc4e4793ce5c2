/*
 * A debris sprite that bounces on map tiles. Its Type's string selects the atlas region, and the
 * region's pixel size becomes the actor size. collideY probes tiles at the leading vertical edge.
 * On a hit it snaps the particle to the tile, reverses and halves vertical speed, and damps
 * horizontal speed. render draws the particle and sets canClear once it leaves bounds.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.Utilities;

public class SolidParticle extends Actor {
    enum Type {
        GREY("grey_particle"),
        CRATE_PARTICLE1("crate_particle1"),
        CRATE_PARTICLE2("crate_particle2"),
        MACHINE_CRATE_PARTICLE1("machine_gun_crate_particle1"),
        MACHINE_CRATE_PARTICLE2("machine_gun_crate_particle2"),
        SLOWMO_PARTICLE1("slowmo_crate_particle1"),
        SLOWMO_PARTICLE2("slowmo_crate_particle2");

        String name;
        Type(String name) {
            this.name = name;
        }
    }

    public boolean canClear;

    public SolidParticle(Model model, Vector2 pos, Vector2 vel, Type t) {
        super(model);

        // The vectors are copied, so changes to the caller's pos and vel do not move this
        // particle.
        this.pos = new Vector2(pos.x, pos.y);
        this.vel = new Vector2(vel.x, vel.y);

        sprite.setRegion(Utilities.atlas.findRegion(t.name));
        setActorSize(sprite.getRegionWidth(), sprite.getRegionHeight());
    }

    public void render(SpriteBatch batch) {
        getParticleSprite().draw(batch);

        if (!isInBounds())
            canClear = true;
    }

    @Override
    public boolean collideY() {
        bounds.x = pos.x;
        // The box is tested at the next vertical position (pos.y + vel.y) with x unchanged.
        bounds.y = pos.y + vel.y;

        // Only one tile row is probed: the top edge when rising, the bottom edge otherwise.
        int y = (int) (vel.y > 0 ? bounds.y + bounds.height : bounds.y);
        int startX = (int) bounds.x;
        int endX = (int) (bounds.x + bounds.width);

        //check collisions with map tiles
        for (Rectangle tile : model.getCollisionTiles(startX, y, endX, y)) {
            if (bounds.overlaps(tile)) {
                if (vel.y > 0) pos.y = tile.y - bounds.height;
                else pos.y = tile.y + tile.height;

                // Example: falling at vel.y = -4 with vel.x = 3, a landing gives vel.y = 2 and
                // vel.x = 1.95.
                vel.y = -vel.y * 0.5f; //bounces and slows
                vel.x *= 0.65f;

                // Stops at the first overlapping tile, so each step bounces at most once.
                return true;
            }
        }
        return false;
    }

    public Sprite getParticleSprite() {
        // The sprite is re-synced to the current size and position on every draw.
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
        return sprite;
    }
}
