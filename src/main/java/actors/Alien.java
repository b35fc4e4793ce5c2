/*
 * A randomly coloured, randomly directed enemy whose behaviour is driven by AlienState. update
 * advances the animation and shot timers and then ticks the state machine, which moves the alien
 * and decides when it jumps, shoots or dies. render draws the current sprite and then sets the
 * next animation frame, so each draw shows the frame chosen on the previous call.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.DefaultStateMachine;
import utils.StateMachine;
import utils.Utilities;

public class Alien extends Actor
{
	public boolean canClear;
	boolean counted, isYellow, doShoot, doShootAnimation;
	float maxVel, shootDelayTime, timeToJump, timeToShoot, shootStateTime, timeMouthOpen;
	Animation<TextureRegion> currentAnimation;
	Sprite sprite;
	StateMachine<Alien> sm;
	TextureRegion walkShoot, jumpShoot;
	
	public Alien(Model model, Vector2 pos, float vy)
	{
		super(model);
		
		// The colour is chosen first, and the block at 240 swaps in the yellow assets.
		isYellow = MathUtils.randomBoolean();
		// Speed magnitude is 0.4 to 1 in either direction, never slower than 0.4.
		maxVel = MathUtils.randomBoolean() ? MathUtils.random(0.4f, 1f) : MathUtils.random(-1f, -0.4f);
		timeToJump = MathUtils.random(2f, 5f);
		timeToShoot = MathUtils.random(2f, 6f);
		timeMouthOpen = 0.5f;
		
		currentAnimation = Utilities.getAnimation("alien_walk");
		sprite = new Sprite(Utilities.atlas.findRegion("alien_idle"));
		walkShoot = new TextureRegion(Utilities.atlas.findRegion("alien_walk_shoot1"));
		jumpShoot = new TextureRegion(Utilities.atlas.findRegion("alien_jump_shoot1"));
		
		super.setActorSize(19, 8);
		// Takes a copy of the coordinates, so later changes to the caller's vector do not move the
		// alien.
		this.pos = new Vector2(pos.x, pos.y);
		this.vel.set(maxVel, vy);
		
		if(isYellow)
		{
			currentAnimation = Utilities.getAnimation("alien_yellow_walk");
			sprite = new Sprite(Utilities.atlas.findRegion("alien_yellow_idle"));
			walkShoot.setRegion(Utilities.atlas.findRegion("alien_yellow_walk_shoot1"));
			jumpShoot.setRegion(Utilities.atlas.findRegion("alien_yellow_jump_shoot1"));	
		}
		
		// Starts in WALK, with GLOBAL set as the machine's global state to handle kills and shot
		// timing.
		sm = new DefaultStateMachine<Alien>(this, AlienState.WALK);
		sm.setGlobalState(AlienState.GLOBAL);	
	}
	@Override
	public void update(float delta)
	{
		stateTime += delta;
		// After a shot, GLOBAL zeroes both timers. For the first second only shootDelayTime grows,
		// and after that shootStateTime counts toward timeToShoot.
		if(shootDelayTime > 1)
			shootStateTime += delta;
		else
			shootDelayTime += delta;
		sm.update();
	}
	public void render(SpriteBatch batch)
	{	
		if(!sm.isInState(AlienState.DEAD))
		{
			getAlienSprite().draw(batch);
			doAnimation();
		}
	}
	public Sprite getAlienSprite()
	{
		// The shooting frame is applied just before drawing, so it replaces the walk or jump frame
		// set by the last doAnimation call.
		if(doShootAnimation && sm.isInState(AlienState.WALK))
			sprite.setRegion(walkShoot);
		if(doShootAnimation && sm.isInState(AlienState.JUMP))
			sprite.setRegion(jumpShoot);
		sprite.setSize(width, height);
		sprite.setPosition(pos.x, pos.y);
		return sprite;
	}
	public void doAnimation()
	{
		sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
	}
 	/**
 	 * A dead alien is never counted here. It is cleared once it is uncounted and more than one
 	 * viewport width left of the camera centre.
 	 */
 	public void clean() 	
 	{
 		if(isOnScreen() && !counted && !sm.isInState(AlienState.DEAD))
 		{
 			Model.enemiesOnScreen++;
 			counted = true;
 		}
 		else if(!isOnScreen() && counted && !sm.isInState(AlienState.DEAD)) 		
 		{
 			counted = false;
 			Model.enemiesOnScreen--;
 		}
 		if(!counted && pos.x < model.cam.position.x - model.cam.viewportWidth)
 		{
 			canClear = true;
 		}
 	}
}
