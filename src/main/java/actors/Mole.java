/*
 * A ground enemy that waits for its delay, jumps up under MoleState, lands, and fires through its
 * ShootClock and Weapon while in view. Each update steps the state machine, checks the player's
 * shot, and ticks the clock once the mole is ready. It then calls clean, which keeps the shared
 * Model.enemiesOnScreen count and sets canClear once the mole is far behind the camera.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.DefaultStateMachine;
import utils.StateMachine;
import utils.Utilities;

public class Mole extends Actor  {
	
	
	float bounceTime, scaleX = 1f, scaleY = 1f, delay;
	boolean ready, counted;
	ShootClock shootClock;
	Weapon weapon;
	StateMachine<Mole> stateMachine;
	boolean canClear;
	

	public Mole(Model model, Vector2 pos, float delay) {
		
		super(model);
		
		this.delay = delay;
		
		sprite.setRegion(Utilities.atlas.findRegion("mole_jump"));
		setActorSize(12, 17);
		// Place the mole on the ground at its x position
		this.pos = new Vector2(pos.x, model.map.mapLayoutY[(int) pos.x] - height);
		
		stateMachine = new DefaultStateMachine<Mole>(this, MoleState.WAITING);
		stateMachine.setGlobalState(MoleState.GLOBAL);
		
		shootClock = new ShootClock(model, pos, 4f);
		weapon = new Weapon(model, pos, WeaponData.MOLE_GUN);
		weapon.setFront();
		weapon.setSize(7, 9);
		// The weapon shares the mole's position vector instead of a copy, so a change made to that
		// vector in place also moves the gun.
		weapon.pos = this.pos;
		
	}

	@Override
	public void update(float delta) {
		
		stateTime += delta;
		stateMachine.update();
		
		if (model.player.retBounds.overlaps(bounds) && 
				
				!stateMachine.isInState(MoleState.DEAD) &&
				!stateMachine.isInState(MoleState.EXPLODE) &&
				model.player.shoot) {
		
			stateMachine.changeState(MoleState.DEAD);
			// The shot is consumed so that checks made later this frame do not see it.
			model.player.shoot = false;
		}
		
		// Only a mole that has jumped (ready), is fully inside the view and is still alive ticks
		// its clock, which is centred 0.15 above the weapon.
		if (ready && isInBounds() && 
				!stateMachine.isInState(MoleState.DEAD) &&
				!stateMachine.isInState(MoleState.EXPLODE) )   {
			
			shootClock.update(delta);
			weapon.pos = pos;
			shootClock.centerOn( weapon.pos.x, weapon.pos.y + 0.15f,
					weapon.width, weapon.height);
		}
		
		
		clean();
		
	}

	public void render(SpriteBatch batch) {
		
		if (!stateMachine.isInState(MoleState.DEAD) &&
				!stateMachine.isInState(MoleState.EXPLODE) ) {
			getMoleSprite().draw(batch);
			
			shootClock.render(batch);
			weapon.render(batch);
		}
	}
	
	
	public Sprite getMoleSprite() {
		
		// Squash-and-stretch bounce after landing
		if (grounded) {
			// bounceTime advances each time the sprite is fetched while grounded, so the bounce
			// runs at render rate; its alpha, bounceTime * 1.4, reaches 1 after about 0.71.
			bounceTime += Model.deltaTime;
			
			
			// Width starts stretched to 1.2 and height squashed to 0.8, and both bounce back to 1.
			scaleX = new Interpolation.BounceOut(3).apply(1.2f, 1, bounceTime * 1.4f);
			
			
			scaleY = new Interpolation.BounceOut(3).apply(0.8f, 1, bounceTime * 1.4f);
		   
		}
		
		
		// A bottom-centre origin keeps the mole's base fixed while it scales.
		sprite.setOrigin(width / 2, 0);
		
		sprite.setScale(scaleX, scaleY);
		
		sprite.setSize(width, height);
		
		sprite.setPosition(pos.x, pos.y);
		
		return sprite;
	}
	
	
public void clean() {
		
		
		// counted makes the increment happen once per entry into the frustum and the decrement
		// once per exit; dead or exploding moles are not decremented here.
		if (isOnScreen() && !counted) {
			
			Model.enemiesOnScreen++;
			counted = true;
		
		} else if (!isOnScreen() && counted && 
				  (!stateMachine.isInState(MoleState.DEAD)) &&
				   !stateMachine.isInState(MoleState.EXPLODE)) {
			
			counted = false;
			Model.enemiesOnScreen--;
			
			
		}
		
	
		// canClear is set once the mole is uncounted and its x is a full viewport width left of
		// the camera centre. For example, with the camera at 50 and a width of 20, x must be below
		// 30.
		if (!counted && pos.x < model.cam.position.x - model.cam.viewportWidth) {
			// A mole that jumped and was never killed stops firing once it has passed.
			if (ready && !canClear)
				Model.enemiesFiring--;
			canClear = true;
		}
	
	}
	

	@Override
	public boolean isOnScreen() {
		
		// The mole is treated as a sphere of radius width/2 at its centre.
		return model.cam.frustum.sphereInFrustum(pos.x + width / 2,
				
				pos.y + height / 2, 0, width / 2);
		
	}

	@Override
	public boolean isInBounds() {
		
		// True only when the whole width lies inside the view horizontally; y is not checked.
		return (pos.x > 
				model.cam.position.x - model.cam.viewportWidth / 2 && 
				pos.x + width < model.cam.position.x + model.cam.viewportWidth / 2)   ;
		

	}

}
