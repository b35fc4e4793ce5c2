/*
 * A small falling sprite particle that starts with an integer velocity of -2 to 2 sideways and 2
 * or 3 upward, then falls under a gravity of -10. The owner calls update each frame and draws the
 * sprite returned by getParticleSprite.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.Utilities;

public class GenericParticle {
    Sprite pSprite = new Sprite(Utilities.atlas.findRegion("bullet_particle"));
    Vector2 vel = new Vector2(MathUtils.random(-2,2),MathUtils.random(2,3));
    public Vector2 pPos = new Vector2();
    float gravity = -10;

    public GenericParticle(Vector2 pos,String name){
    // Copies the coordinates so moving the particle never moves the caller's vector.
    pPos = new Vector2(pos.x,pos.y);
    // Replaces the default texture with the named atlas region.
    pSprite.setRegion(Utilities.atlas.findRegion(name));

    }

    public void update(float delta){
        // Gravity changes velocity before the position moves; for example, with vel.y 3 and delta
        // 0.1, vel.y becomes 2 and the particle rises 0.2.
        vel.y += gravity * delta;
        vel.scl(delta);
        pPos.add(vel);
        vel.scl(1/delta);
    }

    public Sprite getParticleSprite(){
        pSprite.setSize(Model.scale*4,Model.scale*4);
        pSprite.setPosition(pPos.x,pPos.y);
        return pSprite;
    }
}
