package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.Utilities;

/**
 * Shows a shrinking, fading-in marker while a weapon's countdown to firing runs down.
 */
public class _WarningMarker {
    Vector2 target;//The target that the enemy is aiming for
    float width=Model.scale*50f, height=Model.scale*50;
    Sprite sprite = new Sprite(Utilities.atlas.findRegion("warning_marker"));
    Vector2 pos = new Vector2();
    float scale = 10; //Shrinks down as the shot comes closer
    float deltaScale = 0.99f;
    float timeToFire = 3f;
    float staticDelay = 3f;
    float alpha = 0.05f; //Fades in as the shot comes closer
    float fireTime; //The time between firing of the weapon when it was spawned

    public _WarningMarker(float timeToFire) {
        sprite.setSize(width,height);

        this.timeToFire = timeToFire;
        // staticDelay keeps the starting countdown so alpha can be measured against it.
        this.staticDelay = timeToFire;
        this.fireTime = timeToFire;
    }

    public Sprite getWarningMarkerSprite() {
        sprite.setPosition(pos.x, pos.y);
        return sprite;
    }

    public void lockOn(Vector2 target) {
        this.target = target;
        // Each call advances the countdown, so this must run exactly once per frame.
        timeToFire -= Model.deltaTime;
        // The shrink per call grows as the countdown nears zero.
        scale -= Model.deltaTime*10 / timeToFire;
        // Alpha is 0 at the start and reaches 1 at half the countdown; for 3 s, 3/1.5-1 = 1.
        alpha = MathUtils.clamp((staticDelay / timeToFire)-1,0, 1);
        pos = posToCenter();
        sprite.setOriginCenter();
        sprite.setScale(scale);
        // Rotation adds up, 3 degrees per call.
        sprite.rotate(3f);
        sprite.setColor(1f,1f,1f,alpha);
    }

    public void render(SpriteBatch batch, float delta) {
        sprite.setPosition(pos.x, pos.y);
        sprite.draw(batch);
    }

    public Vector2 posToCenter() {
        return new Vector2(target.x-width/2,target.y-height/2);
    }
}
