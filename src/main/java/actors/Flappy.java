/*
 * A flying enemy that drifts left at 1 or 2 units per second and bobs along a sine wave; the
 * player's shot reticle kills it. update moves it, tests the hit against the bounds of the sprite
 * drawn in the previous render, and sets canClear once it has moved past the left edge of the
 * view. render draws it only while it is alive, so a dead one simply vanishes.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.Utilities;

public class Flappy {

    Animation<TextureRegion> currentAnimation = Utilities.getAnimation("flappy", 3);
    Sprite sprite = new Sprite();
    Vector2 vel = new Vector2();
    /**
     * MathUtils.random(int, int) is inclusive, so this is 1 or 2.
     */
    float maxVel = MathUtils.random(1,2);
    float width = 17 * Model.scale;
    float height = 12 * Model.scale;
    float stateTime;
    boolean dead;
    Rectangle bounds = new Rectangle();


    Vector2 pos;
    public boolean canClear;

    Model model;

    public Flappy(Model model,Vector2 pos){
        this.pos = pos;
        this.model = model;
        currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
        // Loops at seven frames per second.
        currentAnimation.setFrameDuration(1/7f);
        vel.x = -maxVel;

    }

    public void update(float delta){
        // These bounds come from the sprite as last placed by getFlappySprite during render, so
        // the hit test lags one frame behind pos.
        bounds = sprite.getBoundingRectangle();

        if(!dead) {
            // Vertical speed is 2·sin(5t), a bob with a period of about 1.26 seconds.
            vel.y = (float) Math.sin(stateTime * 5) * 2;
            // The velocity is scaled to this frame's displacement, added to the position, then
            // scaled back so it stays in units per second.
            vel.scl(delta);
            pos.add(vel);
            vel.scl(1 / delta);
            stateTime += delta;
        }

        if(model.player.shoot && model.player.retBounds.overlaps(bounds) && !dead){
            // Consuming the shot means later checks in the same frame see no shot.
            model.player.shoot = false;
            dead = true;
            EffectSystem.addNewEffect(EffectData.FLAPPY_POP,model.player.retPos);
            PointSystem.addPoints(10,new Vector2(pos.x,pos.y+height));
            model.doMatrix(0.1f);
        }
        // Unlike the other actors here, this uses half a viewport, so the object is cleared as
        // soon as its right edge leaves the visible left edge.
        if(pos.x + sprite.getWidth() < model.cam.position.x - model.cam.viewportWidth/2){
            canClear = true;
        }
    }

    public void render(SpriteBatch batch){
        if(!dead){
            getFlappySprite().draw(batch);
        }
    }

    public Sprite getFlappySprite(){
        sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
        sprite.setSize(width, height);
        sprite.setPosition(pos.x,pos.y);
        if(!sprite.isFlipX() && vel.x > 0) {
            sprite.flip(false, false);
        }else{sprite.flip(true,false);}
        return  sprite;
    }

    public Vector2 getCenter(){
        // Built from the sprite's current bounding box, so it reflects the last render.
        return sprite.getBoundingRectangle().getCenter(new Vector2());
    }

}
