/*
 * A smoke puff grows and fades by itself, using a growth rate, fade rate, size and grey shade
 * drawn at random when it is made. Each update multiplies scale and alpha by those rates and sets
 * canClear once alpha falls below 0.05.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.Utilities;

public class Smoke {

    public boolean canClear;
    Sprite sprite = new Sprite(Utilities.atlas.findRegion("smoke"));

    Vector2 pos;

    Model model;

    float scale = 1;

    float alpha = 1;

    float deltaScale = MathUtils.random(1.01f, 1.03f);
    float deltaAlpha = MathUtils.random(0.91f, 0.965f);

    /**
     * Both bounds are ints, so the size is a whole number from 4 to 12.
     */
    float size = MathUtils.random(4, 12);

    float grey = MathUtils.random(0.2f, 1f);

    public Smoke(Model model, Vector2 pos) {
        this.model = model;
        this.pos = pos;
    }

    public Smoke(Model model, Vector2 pos, String name) {

        this.model = model;
        this.pos = pos;
        sprite.setRegion(Utilities.atlas.findRegion(name));
        grey = 1;

    }


    public void render(SpriteBatch batch) {
        getSmokeSprite().draw(batch);
    }

    public void update(float delta) {

        scale *= deltaScale;
        alpha *= deltaAlpha;

        // At a fade of 0.91 per update this takes 32 updates; at 0.965 it takes 84.
        if (alpha < 0.05f) {
            canClear = true;
        }

    }



    public Sprite getSmokeSprite() {

        // setColor also sets alpha to 1, so setAlpha has to come after it for the fade to show.
        sprite.setColor(grey, grey, grey, 1);

        sprite.setSize(size * Model.scale, size * Model.scale);
        sprite.setPosition(pos.x, pos.y);
        sprite.setOriginCenter();
        sprite.setScale(scale);
        sprite.setAlpha(alpha);


        return sprite;

    }

}
