/*
 * A tower that a shot can topple. update copies the collision boxes from the sprites, ignores
 * shots on the ledge and starts a fall on a shot to the building. While falling, the tower shakes,
 * sinks and rotates, spawning smoke bursts and fall sounds at random intervals, until it is marked
 * destroyed below y -4. TowerNinja reads ledgeBounds and the falling and destroyed flags, and the
 * box values depend on the sprites having been placed by getTowerSprite and getLedgeSprite.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.Utilities;

public class Tower {
	
	public Vector2 pos;
	Vector2 tPos;
	public boolean destroyed;
	boolean falling;
	Model model;
	float deltaSmoke, randSmokeTime, randSoundTime, deltaSound, rotation;
	Sprite towerSprite = new Sprite(Utilities.atlas.findRegion("tower_building3"));
	Sprite ledgeSprite = new Sprite(Utilities.atlas.findRegion("tower_ledge1"));
	Vector2 lPos = new Vector2();
	public Rectangle ledgeBounds = new Rectangle();
	Rectangle bounds = new Rectangle();

	public Tower(Model model, Vector2 pos) {
		this.model = model;
		this.pos = pos;
		rotation = MathUtils.random(-2, 2);
		randSmokeTime = 0f;
		// Starting at 1, above the largest random interval of 0.45, makes the first fall sound
		// play on the first falling update.
		deltaSound = 1;
		randSoundTime = MathUtils.random(0.25f, 0.45f);
		tPos = new Vector2(pos.x, -0.25f);
		lPos.set(tPos.x + 4 * Model.scale, tPos.y + 5);
	}
	
	public void update(float delta) {
		// Read from the sprite as last placed by getTowerSprite, so the box lags until the sprite
		// is positioned.
		bounds.set(towerSprite.getBoundingRectangle());
		// A 0.25-tall strip along the bottom of the ledge sprite, used by TowerNinja as the
		// surface to stand on.
		ledgeBounds.set(ledgeSprite.getX(), ledgeSprite.getY(), 
				ledgeSprite.getWidth(), 0.25f);
		
		if(tPos.y < -4) destroyed = true;
 		
		if(model.player.shoot && !model.player.hitWall && 
				model.player.retBounds.overlaps(ledgeSprite.getBoundingRectangle()) && !falling) {
			// The shot is consumed, so the building check below cannot start a fall in the same
			// frame.
			model.player.shoot = false;
			// The bound is redrawn on each loop test, so 2 or 3 particles are spawned.
			for(int i = 0; i < MathUtils.random(2,3); i++) {
				model.lists.particleList.add(new GenericParticle(model.player.retPos,"bullet_particle"));
			}
			AudioManager.playWallImpact1();
		}
		
		if(model.player.shoot && !model.player.hitWall && 
				model.player.retBounds.overlaps(bounds) && !falling) {
			
			for(int i = 0; i < MathUtils.random(2,3); i++) {
				model.lists.particleList.add(new GenericParticle(model.player.retPos,"bullet_particle"));
			}
			
			falling = true;
			AudioManager.playWallImpact1();
		}
		
		if(falling) {
			float shake = MathUtils.random(-Model.scale * 2, Model.scale * 2);
			// The shake is applied only if it keeps x within 2 scaled units of the start position.
			if(tPos.x + shake > pos.x - (Model.scale * 2) && tPos.x + shake < pos.x + (Model.scale * 2)) {
				tPos.x += shake;
			}
			// Sinks 1 unit per second: from -0.25 it passes -4 after 3.75 seconds.
			tPos.y -= 1f * delta;
			towerSprite.rotate(rotation * Model.deltaTime);
			
			if(deltaSmoke > randSmokeTime && tPos.y > -4) {
				deltaSmoke = 0;
				randSmokeTime = MathUtils.random(0.25f, 0.65f);
				// Each burst adds 50 smoke particles scattered over the tower's area.
				for(int i = 0; i < 50; i++) {
					model.lists.smokeList.add(new Smoke(model, 
							new Vector2(MathUtils.random(tPos.x - 0.5f, tPos.x + towerSprite.getWidth() + 0.5f), 
									MathUtils.random(tPos.y + 0.5f, tPos.y + towerSprite.getHeight() - 0.5f))));
				}
			}
			deltaSmoke += delta;
			
			deltaSound += delta;
			if(deltaSound > randSoundTime && !destroyed) {
				AudioManager.playTowerFall1();
				deltaSound = 0;
				randSoundTime = MathUtils.random(0.25f, 0.37f);
			}
		}
	}

	public void render(SpriteBatch batch) {
		getTowerSprite().draw(batch);
	}
	
	public Sprite getTowerSprite() {
		towerSprite.setSize(66 * Model.scale, 154 * Model.scale);
		towerSprite.setPosition(tPos.x, tPos.y);
		towerSprite.setOriginCenter();
		return towerSprite;
	}
	
	public Sprite getLedgeSprite() {	
		ledgeSprite.setSize(58 * Model.scale, 17 * Model.scale);
		ledgeSprite.setPosition(tPos.x + 4 * Model.scale, tPos.y + 5);
		// The ledge copies the tower's rotation, with its origin offset by its placement (4 scaled
		// units, 5) so that it turns about the tower's centre.
		ledgeSprite.setRotation(towerSprite.getRotation());
		ledgeSprite.setOrigin(
				towerSprite.getWidth()/2 - 4 * Model.scale,
				towerSprite.getHeight()/2 - 5);
		return ledgeSprite;	
	}
}
