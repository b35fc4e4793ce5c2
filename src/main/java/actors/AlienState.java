/*
 * Alien behaviour is split into states of its machine. GLOBAL runs beside the current state and
 * handles kills, shot timing and the on-screen tally. WALK and JUMP move the alien, swap its
 * animation and spawn projectiles, and DEAD produces the death effect and points. Shooting is a
 * hand-off: GLOBAL sets doShoot, and the next WALK or JUMP update spawns the projectile and clears
 * the flag.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.State;
import utils.Utilities;

public enum AlienState implements State<Alien>
{
	GLOBAL()
	{
		@Override
		public void enter(Alien e) 
		{
		}

		@Override
		public void update(Alien e) 
		{
			// The kill-all switch kills every living alien, wherever it is.
			if(Model.killAll && !e.sm.isInState(DEAD))
 	    		 e.sm.changeState(DEAD);
 	    	 // Clearing player.shoot consumes the shot, so aliens checked later in the same frame
 	    	 // do not see it.
 	    	 if(!e.sm.isInState(DEAD) && e.model.player.shoot && e.model.player.retBounds.overlaps(e.bounds))
 	    	 {
 	    		 e.sm.changeState(DEAD);
 	    		 e.model.player.shoot = false;
 	    	 }
 	    	 // A shot needs the timer past timeToShoot, no shot pending, the alien fully in view
 	    	 // and permission from Model.canProjectile. The next wait is re-rolled to 2 to 5
 	    	 // seconds.
 	    	 if(e.shootStateTime > e.timeToShoot && !e.doShoot && e.isInBounds() && Model.canProjectile())
 	    	 {
 	    		 e.doShoot = true;
 	    		 e.doShootAnimation = true;
 	    		 e.timeToShoot = MathUtils.random(2f, 5f); 
 	    		 e.shootStateTime = 0;
 	    		 e.shootDelayTime = 0;
 	    	 }
 	    	 // shootStateTime only resumes after the 1 second delay in Alien.update, so the
 	    	 // shooting pose lasts about 1.5 seconds.
 	    	 if(e.doShootAnimation && e.shootStateTime > 0.5f)
 	    		 e.doShootAnimation = false;
 	    	 for(ShockWave s : e.model.lists.shockWaveList)
 	    	 {
 	    		 // Only shockwaves that are not rock waves kill aliens, and only while the alien
 	    		 // is fully in view.
 	    		 if(s.wave.overlaps(e.bounds) && !e.sm.isInState(AlienState.DEAD) && e.isInBounds() && !s.rockWave)
 	    			 e.sm.changeState(AlienState.DEAD);
 	    	 }
 	    	 for(Truck t : e.model.lists.truckList)
	    	 {
	    		 if(t.block.bounds.overlaps(e.bounds) && !e.sm.isInState(AlienState.DEAD) && e.isInBounds() && t.block.isDeadly())
	    		 {
	    			 e.sm.changeState(AlienState.DEAD);
	    			 t.blockBloodColor = Color.GREEN;
	    			 t.splat = true;
	    		 }
	    	 }
	    	 // Runs after every kill check, so the tally sees this frame's final state.
	    	 e.clean();
		}

		@Override
		public void exit(Alien e) 
		{
		}
	},
	
	IDLE()
	{
		@Override
		public void enter(Alien entity) 
		{
		}

		@Override
		public void update(Alien entity) 
		{
		}

		@Override
		public void exit(Alien entity) 
		{
		}
	},
	WALK()
	{
		@Override
		public void enter(Alien e) 
		{
			if(e.isYellow)
				e.currentAnimation = Utilities.getAnimation("alien_yellow_walk", 4, 0.1f);
			else
				e.currentAnimation = Utilities.getAnimation("alien_walk", 4, 0.1f);
			e.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
			// Resetting stateTime restarts both the walk loop and the jump countdown, so the next
			// jump comes timeToJump seconds after entering WALK.
			e.stateTime = 0;
			e.setActorSize(19, 8);
		}

		@Override
		public void update(Alien e) 
		{	
			if(e.stateTime > e.timeToJump)
				e.sm.changeState(AlienState.JUMP);
			
			if(e.doShoot)
			{
				e.model.lists.projectileList.add(new Projectile(e.model, new Vector2(e.pos.x + e.width / 2, e.pos.y + e.height / 2), Projectile.ProjectileData.ZOMBIE));
				e.doShoot = false;
			}
			
			// Physics uses the global Model.deltaTime, because state updates receive no delta.
			e.move(Model.deltaTime);	
		}

		@Override
		public void exit(Alien e) 
		{
		}
	},
	JUMP()
	{
		@Override
		public void enter(Alien e) 
		{
			// The next wait in WALK is re-rolled to 2 to 5 seconds. The launch is 5 to 7 upward,
			// with the horizontal direction re-picked at the same speed.
			e.timeToJump = MathUtils.random(2f, 5f);
			e.vel.y = MathUtils.random(5f, 7f);
			e.vel.x = (MathUtils.randomBoolean() ? -e.maxVel : e.maxVel);
			if(e.isYellow)
				e.currentAnimation = Utilities.getAnimation("alien_yellow_jump", 1, 1f);
			else
				e.currentAnimation = Utilities.getAnimation("alien_jump", 1, 1f);
			// Resizing also resizes bounds, so the jump pose collides as a 13 by 16 box.
			e.setActorSize(13, 16);
		}

		@Override
		public void update(Alien e) 
		{
			e.move(Model.deltaTime);
			
			// Checked after move, so the landing frame itself returns the alien to WALK. A ceiling
			// hit also sets grounded.
			if(e.grounded)
				e.sm.changeState(AlienState.WALK);
			
			if(e.doShoot)
			{
				e.model.lists.projectileList.add(new Projectile(e.model, new Vector2(e.pos.x + e.width / 2, e.pos.y + e.height / 2), Projectile.ProjectileData.ZOMBIE));
				e.doShoot = false;
				Model.enemiesFiring--;
			}
		}

		@Override
		public void exit(Alien e) 
		{
		}
	},
	DEAD()
	{
		@Override
		public void enter(Alien e) 
		{
			// DEAD is set before effects, and Alien.render stops drawing in this state.
			e.canClear = true;
			EffectSystem.addNewEffect(EffectData.ALIEN_DEAD, new Vector2(e.pos.x + (e.width / 2), e.pos.y + (e.height / 2)));
			PointSystem.addPoints(1, new Vector2(e.pos.x, e.pos.y + e.height));
			// An alien killed off screen (the kill-all switch) was never counted.
			if(e.counted)
				Model.enemiesOnScreen--;
		}

		@Override
		public void update(Alien entity) 
		{
		}

		@Override
		public void exit(Alien entity) 
		{
		}
	};
}
