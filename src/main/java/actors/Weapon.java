/*
 * Draws a weapon sprite at a position supplied by its holder. It switches between the side and
 * front atlas regions named in WeaponData and mirrors horizontally to match the flipped flag.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.Utilities;

public class Weapon {

    WeaponData data;
    Model model;
    boolean flipped;
    float width, height;
    Vector2 pos;
    Sprite sprite;

    public Weapon(Model model, Vector2 pos, WeaponData data) {
        this.model = model;
        this.data = data;
        // The constructor copies the start position, but setPosition keeps the very vector it is
        // given.
        this.pos = new Vector2(pos.x, pos.y);
        sprite = new Sprite(Utilities.atlas.findRegion(data.side));
        setSize(24, 10);
    }

    public void setPosition(Vector2 p, boolean flipped) {
        this.pos = p;
        this.flipped = flipped;
    }

    public void render(SpriteBatch batch) {
        getWeaponSprite().draw(batch);
    }

    public Sprite getWeaponSprite() {
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);

        // flip toggles the sprite, so it is called only when the current flip state differs from
        // flipped. Calling it every frame would alternate the facing.
        if (flipped && !sprite.isFlipX())
            sprite.flip(true, false);
        else if (!flipped && sprite.isFlipX())
            sprite.flip(true, false);

        return sprite;
    }

    /**
     * Sizes are given in art units and stored scaled by Model.scale.
     */
    public void setSize(float w, float h) {
        this.width = Model.scale * w;
        this.height = Model.scale * h;
    }

    public void setSide() {
        sprite.setRegion(Utilities.atlas.findRegion(data.side));
    }

    public void setFront() {
        sprite.setRegion(Utilities.atlas.findRegion(data.front));
    }

    public Vector2 getCenter() {
        return new Vector2(pos.x + width / 2, pos.y + height / 2);
    }

}
