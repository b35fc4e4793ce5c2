/*
 * Draws the base scope and then an extra atlas sprite centred on the scope position at the scope's
 * scale, turning it one degree further every time it is fetched.
 */
package actors.player.scopes;

import actors.player.Player;
import actors.player.Scope;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.Model;

import utils.Utilities;

public class SpaceScope extends Scope {

    Model model;
    Player player;
    Sprite extra = new Sprite(Utilities.atlas.findRegion("scope7_extra"));
    /**
     * Size in world units, derived from the region's pixel size through Utilities.gs.
     */
    float extraWidth = Utilities.gs(extra.getRegionWidth());
    float extraHeight = Utilities.gs(extra.getRegionHeight());

    public SpaceScope (Model model, Player player) {
        super(model, player);

        extra.setSize(extraWidth, extraHeight);
        // Centring the origin makes the later setScale and rotate pivot about the sprite's middle,
        // not its corner.
        extra.setOriginCenter();
    }

    @Override
    public void render(SpriteBatch batch) {
        super.render(batch);
        getExtraSprite().draw(batch);
    }

    public Sprite getExtraSprite() {
        extra.setCenter(scopePos.x, scopePos.y);
        extra.setScale(scale);
        // rotate adds to the current angle, so each call to getExtraSprite advances the spin;
        // calling it more than once a frame spins it faster.
        extra.rotate(1);

        return extra;
    }
}
