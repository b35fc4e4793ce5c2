/*
 * Breakable crate, either plain or carrying a power-up. While it is on screen, update breaks it
 * when the player shoots with the reticle overlapping, when any shock wave overlaps it, or when a
 * falling truck block overlaps it. Breaking spawns debris and smoke, plays a sound, awards a point
 * plus either a coin or the power-up, and flags the crate for clearing.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.PointSystem;
import utils.PowerUpSystem;
import utils.PowerUpSystem.PowerUpType;

public class Crate extends BaseObject{

	public float scaleX, scaleY;
	PowerUpType powerUp;
	
	public Crate(Model model, Vector2 pos) {
		super(model, getRandomCrateName(), pos);
	}
	
	public Crate(Model model, Vector2 pos, PowerUpType powerUp){
		super(model, getRandomPowerUpName(powerUp), pos);
		this.powerUp = powerUp;
		// A random start phase keeps neighbouring power-up crates from wobbling in step.
		stateTime = MathUtils.random(1.f, 10.f);
	}
	
	public static String getRandomCrateName(){
		String s;
		
		switch(MathUtils.random(1, 3)){
		case 1:
			s = "crate1";
			break;
		case 2:
			s = "crate2";
			break;
		case 3:
			s = "crate3";
			break;
		default:
			s = "crate1";
		}
		
		return s;
	}
	
	/**
	 * Any type other than those listed falls back to the slow-motion crate.
	 */
	public static String getRandomPowerUpName(PowerUpType p){
		String s;
		
		switch(p){
		case MACHINE_GUN:
			s = "machine_gun_crate";
			break;
		case SPACE_ROCK:
			s = "space_rock_powerup";
			break;
		case SLOWMO:
			s = "slowmo_crate";
			break;
		default:
			s = "slowmo_crate";
			break;
		}
		
		return s;
		
	}

	@Override
	public void render(SpriteBatch batch) {
		if(isOnScreen() && !canClear){
			getCrateSprite().draw(batch);
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if(isOnScreen()){
			if(model.player.shoot){
				if(model.player.retBounds.overlaps(sprite.getBoundingRectangle())){
					// breakCrate sets canClear, so these checks stop one update from breaking the
					// crate twice when several hits coincide.
					if(!canClear){
						breakCrate();
					}
				}
			}
			for(ShockWave s : model.lists.shockWaveList){
				if(s.wave.overlaps(sprite.getBoundingRectangle())){
					if(!canClear){
						breakCrate();
					}
				}
			}
					for(Truck t : model.lists.truckList){
						if(t.block.bounds.overlaps(sprite.getBoundingRectangle())){
							if(!canClear){
								// Only a block that is still falling breaks the crate; an
								// overlapping block that is grounded or idle does not.
								if(t.block.isDeadly()){
									breakCrate();
								}
							}
						}
					}
		}
		// Runs even when the crate is off screen, so crates left behind are flagged for removal.
		if(hasPassed()){
			canClear = true;
		}
	}
	
	public void breakCrate(){
		// Plain crates shatter into ordinary debris, and power-up crates use debris that matches
		// their type.
		if(powerUp == null){
			for(int i = 0; i < MathUtils.random(3, 5); i++){
				Vector2 rand = new Vector2(MathUtils.random(-4, 4), MathUtils.random(-10, -4));
				model.lists.solidParticleList.add(new SolidParticle(model, getCenter(), rand, MathUtils.randomBoolean() ? SolidParticle.Type.CRATE_PARTICLE1 : SolidParticle.Type.CRATE_PARTICLE2));
			}
		}else{
			switch(powerUp){
			case MACHINE_GUN:
				for(int i = 0; i < MathUtils.random(3, 5); i++){
					Vector2 rand = new Vector2(MathUtils.random(-4, 4), MathUtils.random(-10, -4));
					model.lists.solidParticleList.add(new SolidParticle(model, getCenter(), rand, MathUtils.randomBoolean() ? SolidParticle.Type.MACHINE_CRATE_PARTICLE1 : SolidParticle.Type.MACHINE_CRATE_PARTICLE2));
				}
				break;
			// Uses the slow-motion debris plus up to eight space rocks, since random(8) includes
			// both 0 and 8.
			case SPACE_ROCK:
				for(int i = 0; i < MathUtils.random(3, 5); i++){
					Vector2 rand = new Vector2(MathUtils.random(-4, 4), MathUtils.random(-10, -4));
					model.lists.solidParticleList.add(new SolidParticle(model, getCenter(), rand, MathUtils.randomBoolean() ? SolidParticle.Type.SLOWMO_PARTICLE1 : SolidParticle.Type.SLOWMO_PARTICLE2));
				}
				for(int i = 0; i < MathUtils.random(8); i++){
					model.lists.spaceRockList.add(new SpaceRock(model, true));
				}
				break;
			case SLOWMO:
				for(int i = 0; i < MathUtils.random(3, 5); i++){
					Vector2 rand = new Vector2(MathUtils.random(-4, 4), MathUtils.random(-10, -4));
					model.lists.solidParticleList.add(new SolidParticle(model, getCenter(), rand, MathUtils.randomBoolean() ? SolidParticle.Type.SLOWMO_PARTICLE1 : SolidParticle.Type.SLOWMO_PARTICLE2));
				}
			}
		}
		for(int i = 0; i < MathUtils.random(2, 4); i++){
			// Each puff starts 4 scaled units below and left of the centre, jittered by up to 0.2
			// on each axis.
			Vector2 p = new Vector2(getCenter().x - 4 * Model.scale, getCenter().y - 4 * Model.scale);
			p.x += MathUtils.random(-.2f, .2f);
			p.y += MathUtils.random(-.2f, .2f);
			model.lists.smokeList.add(new Smoke(model, p, "crate_smoke"));
		}
		AudioManager.playCrateBreak();
		PointSystem.addPoints(1, getCenter());
		// Plain crates give a coin; power-up crates give their power-up instead.
		if(powerUp == null){
			PointSystem.addCoin(model, getCenter());
		}
		if(powerUp != null){
			PowerUpSystem.addPowerUp(powerUp, getCenter());
		}
		canClear = true;
	}
	
	public Sprite getCrateSprite(){
		
		sprite.setSize(width, height);
		sprite.setPosition(pos.x, pos.y);
		if(powerUp != null){
			// Power-up crates squash and stretch, with scaleX and scaleY moving in opposite
			// directions over a two-second cycle. At stateTime 0 the scale is (1.05, 0.9), and at
			// 1 it is (0.95, 1).
			sprite.setOrigin(.25f, 0f);
			scaleY = Interpolation.sine.apply(.9f, 1f, stateTime);
			scaleX = Interpolation.sine.apply(1.05f, .95f, stateTime);
			sprite.setScale(scaleX, scaleY);
		}
		return sprite;
		
	}

}
