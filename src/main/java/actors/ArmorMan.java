/*
 * An armoured walking enemy with a weapon and a ShootClock that dies by a head shot or by
 * exploding. update runs Actor physics, then the ArmorManState machine, then refreshes the head
 * hitbox. It then checks shockwaves, trucks, the shot timer and the player's shot before clean
 * updates the on-screen tally. A player shot kills only through the head rectangle; a body hit
 * sparks, pings and consumes the shot. Rendering hides the body once he has exploded, and hides
 * the weapon once he is dead or exploded.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.DefaultStateMachine;
import utils.EffectData;
import utils.EffectSystem;
import utils.StateMachine;

public class ArmorMan extends Actor
{
	public boolean canClear;
	boolean counted;
	boolean collidedX, headShot, doMatrix, exploded;
	float shootStateTime, timeToShoot, maxVel;
	
	/**
	 * This field shadows Actor's model, and the constructor gives both the same object.
	 */
	Model model;
	Animation<TextureRegion> currentAnimation;
	Weapon weapon;
	ShootClock sc;
	
	Rectangle headBounds = new Rectangle();
	
	StateMachine<ArmorMan> sm;
	
	public ArmorMan(Model model, Vector2 pos)
	{
		super(model);
		// Speed is 0.3 to 1.2, and its sign is randomised at 530.
		maxVel = MathUtils.random(0.3f, 1.2f);
		timeToShoot = MathUtils.random(1.5f, 3.5f);
		this.model = model;
		// set copies the coordinates into Actor's own pos vector.
		this.pos.set(pos);
		super.setActorSize(14, 20);
		
		sm = new DefaultStateMachine<ArmorMan>(this, ArmorManState.WALK);
		
		weapon = new Weapon(model, this.pos, WeaponData.MP5);
		sc = new ShootClock(model, this.pos, MathUtils.random(3, 4));
		
		if(MathUtils.randomBoolean())
			maxVel = -maxVel;
	}
	@Override
	public void update(float delta)
	{
		// Physics runs before the state update, so the vel.x that WALK sets from maxVel takes
		// effect on the next frame.
		super.update(delta);
		
		sm.update();
		
		// The head box covers source rows 8 to 19 of the 20-pixel-tall body.
		headBounds.set(pos.x, pos.y + (8 * Model.scale), 14 * Model.scale, 11 * Model.scale);
		
		for(ShockWave s : model.lists.shockWaveList)
		{
			// Any overlapping shockwave explodes him while he is fully in view. Only non-rock
			// waves request slow motion.
			if(s.wave.overlaps(bounds) && !sm.isInState(ArmorManState.EXPLODE) && !sm.isInState(ArmorManState.DEAD) && isInBounds())
			{
				sm.changeState(ArmorManState.EXPLODE);
				if(!s.rockWave)
					doMatrix = true;
			}
		}
		
		for(Truck t : model.lists.truckList)
		{
			// A deadly truck block always requests slow motion and marks a red splat.
			if (t.block.bounds.overlaps(bounds) && !sm.isInState(ArmorManState.EXPLODE) && !sm.isInState(ArmorManState.DEAD) && isInBounds() && t.block.isDeadly())
			{		
				sm.changeState(ArmorManState.EXPLODE);
				t.blockBloodColor = Color.RED;
				t.splat = true;
				doMatrix = true;
			}
		}

		// The shot timer runs only while counted, fully in view and allowed by Model.canShoot();
		// timeToShoot is re-rolled to 1 to 2.5 s after each shot.
		if(!sm.isInState(ArmorManState.DEAD) && !sm.isInState(ArmorManState.EXPLODE) && counted && isInBounds())
		{
			if(Model.canShoot())
				shootStateTime += delta;
			
			if(shootStateTime > timeToShoot && !sm.isInState(ArmorManState.SHOOT))
			{
				sm.changeState(ArmorManState.SHOOT);
				shootStateTime = 0;
				timeToShoot = MathUtils.random(1, 2.5f);
			}
		}
		// The head is tested before the body, so a reticle covering both counts as a head shot.
		if(model.player.shoot)
		{
			if(!sm.isInState(ArmorManState.DEAD) && !sm.isInState(ArmorManState.EXPLODE) && headBounds.overlaps(model.player.getRetBounds()))
			{		
				headShot = true;
				sm.changeState(ArmorManState.DEAD);
			}
			// shot hits the body armour
			else if((!sm.isInState(ArmorManState.DEAD) && !sm.isInState(ArmorManState.EXPLODE) )  && (bounds.overlaps(model.player.getRetBounds())))
			{
				EffectSystem.addNewEffect(EffectData.SPARK, model.player.retPos);
				AudioManager.playPing();
				model.player.shoot = false;
			}
		}
		
		clean();
		
		if(sm.isInState(ArmorManState.DEAD))
			canClear =  true;
	}

	/**
	 * The animation advances before drawing, so the frame shown is the one for this delta.
	 */
	public void render(SpriteBatch batch, float delta)
	{	
		if(!sm.isInState(ArmorManState.EXPLODE))
		{
			animateArmorManSprite(delta);
			getArmorManSprite().draw(batch);
		}
		if(!sm.isInState(ArmorManState.DEAD) && !sm.isInState(ArmorManState.EXPLODE))
		{
			weapon.getWeaponSprite().draw(batch);
		}
		if(sm.isInState(ArmorManState.SHOOT))
			sc.render(batch);
	}
	
	public void animateArmorManSprite(float delta)
	{
		stateTime += delta;
		sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
	}
	public Sprite getArmorManSprite()
	{
		if(!sprite.isFlipX() && vel.x > 0)
			sprite.flip(false, false);
		else
			sprite.flip(true, false);

		sprite.setSize(width, height);
		sprite.setPosition(pos.x, pos.y);
		
		return sprite;
	}
	@Override
	public boolean collideX()
	{
		// On a hit, collideX has already reversed vel.x, and maxVel is negated to match so WALK
		// keeps him walking away from the wall.
		boolean result = super.collideX();
		
		collidedX = result;

		if(vel.x > 0 && result)
			maxVel = -maxVel;
		else if(vel.x < 0 && result)
			maxVel = -maxVel;
		return result;
	}
	public void clean() 	
 	{
 		if(isOnScreen() && !counted)
 		{
 			Model.enemiesOnScreen++;
 			counted = true;
 		}
 		else if(!isOnScreen() && counted && !sm.isInState(ArmorManState.DEAD)) 		
 		{
 			counted = false;
 			Model.enemiesOnScreen--;
 		}
 		if(!counted && pos.x < model.cam.position.x - model.cam.viewportWidth)
 		{
 			canClear = true;
 		}
 	}
	@Override
	public boolean isOnScreen()
	{
		return model.cam.frustum.sphereInFrustum(pos.x + (width / 2), pos.y + (height / 2), 0, + width / 2);
	}
	@Override
 	public boolean isInBounds()
 	{ 		
 		return ((pos.x > model.cam.position.x - model.cam.viewportWidth / 2) && (pos.x + width) < model.cam.position.x + model.cam.viewportWidth / 2);
 	}
}
