/*
 * Falling block hazard. A shot while the player's reticle overlaps it sets it moving until it is
 * grounded. Landing triggers a screen shake, a sound, a ground effect and smoke. Sway and the
 * blood overlay are applied when its sprites are fetched for drawing.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;
import game.View;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.Utilities;

class Block extends Actor{
	
	float dx;
	boolean splat, active;
	int id;
	Color bloodColor;
	Sprite blockBlood = new Sprite(Utilities.atlas.findRegion("block_blood"));
	
	Array<TireSmoke> smokeList = new Array<TireSmoke>();
	
	public Block(Model model, Vector2 p){
		super(model);
		id = MathUtils.random(1, 3);
		pos = p;
		sprite.setRegion(Utilities.atlas.findRegion("block" + id));
		setActorSize(17, 14);
	}
	
	@Override
	public void update(float delta){
		
		stateTime += delta;
		if(model.player.retBounds.overlaps(sprite.getBoundingRectangle())){
			if(model.player.shoot){
				for(int i = 0; i < MathUtils.random(2, 4); i++){
					model.lists.particleList.add(new GenericParticle(model.player.retPos, "bullet_particle"));
				}
				// A grounded block is never reactivated, so each block falls at most once.
				if(!active && !grounded){
					active = true;
				}
				AudioManager.playWallImpact1();
				// Clears the shot flag, so objects updated after this one in the same frame see no
				// shot.
				model.player.shoot = false;
			}
		}
		if(active){
			move(delta);
		}
		// Runs on the first update in which an active block is grounded; clearing active keeps the
		// landing effects from repeating.
		if(grounded && active){
			active = false;
			// Scaled by frame time, so a longer frame gives a stronger shake.
			View.shakeAmount = 10.f * Model.deltaTime;
			AudioManager.playBlockFall();
			EffectSystem.addNewEffect(EffectData.GROUND_PARTICLE, new Vector2(pos.x + width/2.f, pos.y));
			for(int i = 0; i < MathUtils.random(5, 8); i++){
				float rx = MathUtils.random(pos.x - 2 * Model.scale, pos.x + width - 2 * Model.scale);
				float ry = MathUtils.random(MathUtils.random(-.1f, .1f));
				smokeList.add(new TireSmoke(new Vector2(rx, pos.y + ry), true));
			}
		}
	}
	
	public Sprite getBlockSprite(){

		if(!grounded){
			// Interpolation.sine keeps oscillating for inputs past 1, so dx and rotation sway back
			// and forth with stateTime while the block is airborne.
			dx = Interpolation.sine.apply(-.03f, .03f, stateTime);
			sprite.setRotation(Interpolation.sine.apply(-1.5f, 1.5f, stateTime));
		}else{
			sprite.setRotation(0f);
		}
		// The block pivots about its top centre when rotated.
		sprite.setOrigin(width / 2.f, height);
		sprite.setSize(width, height);
		sprite.setPosition(pos.x + dx, pos.y);
		return sprite;
		
	}
	
	public Sprite getBlockBloodSprite(){
		
		blockBlood.setSize(width, height);
		blockBlood.setPosition(pos.x + dx, pos.y);
		blockBlood.setColor(bloodColor);
		return blockBlood;
		
	}
	
	public void renderBlock(SpriteBatch batch){
		
		getBlockSprite().draw(batch);
		if(splat){
			getBlockBloodSprite().draw(batch);
		}
		
	}
	
	/**
	 * True only while the block is falling, which lets a truck's block smash crates.
	 */
	public boolean isDeadly(){
		return !grounded && active;
	}
	
	
}
