/*
 * Bullet impact mark: a randomly rotated hole sprite centred on the hit point, plus two to four
 * chips that fly up and fall under the outer object's gravity. update moves the chips, and render
 * draws the hole first and then each chip on top.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;

import utils.Utilities;

public class BulletHole {
	
	float width, height, gravity;
	Sprite sprite;
	int rotation;
	Model model;
	
	public boolean canClear;
	
	public Vector2 pos;
	public Array<Particle> particleList = new Array<Particle>();
	
	public BulletHole(Model model, Vector2 pos){
		
		width = 8 * Model.scale;
		height = 8 * Model.scale;
		sprite = new Sprite(Utilities.atlas.findRegion("bullet_hole"));
		gravity = -10f;
		this.model = model;
		// Kept rather than copied, and each chip copies it, so every chip starts at the impact
		// point.
		this.pos = pos;
		rotation = MathUtils.random(360);
		for(int i = 0; i < MathUtils.random(2, 4); i++){
			particleList.add(new Particle(pos));
		}
		
	}
	
	public void update(float delta){
		
		for(Particle p : particleList){
			p.update(delta);
		}
		
	}
	
	public Sprite getBulletHoleSprite(){
		
		sprite.setSize(width, height);
		// The size must be set first because toCenter reads the sprite's current size. For
		// example, pos (100, 50) with a size of 16 gives a corner at (92, 42), which puts pos at
		// the visual centre.
		sprite.setPosition(toCenter().x, toCenter().y);
		sprite.setOriginCenter();
		sprite.setRotation(rotation);
		return sprite;
		
	}
	
	public void render(SpriteBatch batch){
		
		getBulletHoleSprite().draw(batch);
		for(Particle p : particleList){
			p.getParticleSprite().draw(batch);
		}
		
	}
	
	public Vector2 toCenter(){
		
		return new Vector2(pos.x - sprite.getWidth() / 2, pos.y - sprite.getHeight() / 2);
		
	}
	
	/**
	 * Pairs a hole sprite name with a chip sprite name.
	 */
	public enum BulletHoleData{
		CONCRETE_BULLET_HOLE("bullet_hole", "bullet_particle"), TOWER_BULLET_HOLE("", "bullet_particle");
		
		String spriteName, particleName;
		
		BulletHoleData(String sprite, String particle){
			spriteName = sprite;
			particleName = particle;
		}
	}
	
	public class Particle{
		
		Sprite pSprite = new Sprite(Utilities.atlas.findRegion("bullet_particle"));
		/**
		 * Whole-number start speeds before gravity: x from -2 to 2, y either 2 or 3.
		 */
		Vector2 vel = new Vector2(MathUtils.random(-2, 2), MathUtils.random(2, 3));
		public Vector2 pPos = new Vector2();
		
		public Particle(Vector2 pos){
			pPos = new Vector2(pos.x, pos.y);
		}
		
		public void update(float delta){
			vel.y += gravity * delta;
			// Scales velocity down to a one-frame step, adds it, then restores it, so delta must
			// be non-zero.
			vel.scl(delta);
			pPos.add(vel);
			vel.scl(1 / delta);
		}
		
		public Sprite getParticleSprite(){
			pSprite.setSize(4 * Model.scale, 4 * Model.scale);
			pSprite.setPosition(pPos.x, pPos.y);
			return pSprite;
		}
	}
	
	
}
