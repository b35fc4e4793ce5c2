/*
 * Coin that floats upward while slowing, then fades until cleared, shrinking from 2.5x to normal
 * size.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;

public class Coin extends BaseObject{
	
	float alpha = 1.f, percent = 0, scale = 2.5f;
	Interpolation interpolation = new Interpolation.PowOut(2);
	
	public Coin(Model model, Vector2 pos) {
		super(model, "coin", pos);
		AudioManager.playCoin();
	}

	@Override
	public void render(SpriteBatch batch) {
		if(isOnScreen() && !canClear){
			getCoinSprite().draw(batch);
		}
	}
	
	@Override
	public void update(float delta){
		super.update(delta);
		percent = percent < 1f ? stateTime / 1f : 1f;
		// Speed eases from 3 at spawn to 0.1 after one second. At 0.5 s PowOut gives 0.75, so the
		// speed is 3 - 2.175 = 0.825.
		float val = 3 + (-2.9f) * interpolation.apply(percent);
		pos.y += val * delta;
		if(stateTime > .75f){
			// At 0.97 per update, alpha drops below 0.1 after 76 updates, which flags the coin for
			// clearing.
			alpha *= .97f;
		}
		if(!isOnScreen() || alpha < .1f){
			canClear = true;
		}
		scale *= scale > 1.f ? .97f : 1.f;
		if(scale < 1.f){
			scale = 1.f;
		}
	}
	
	public Sprite getCoinSprite(){
		sprite.setSize(width, height);
		sprite.setOriginCenter();
		sprite.setCenter(pos.x, pos.y);
		sprite.setAlpha(alpha);
		sprite.setScale(scale);
		return sprite;
		
	}

}
