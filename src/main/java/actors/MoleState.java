/*
 * Runs a Mole through waiting, a jump, landing and one of two deaths, while GLOBAL checks hazards.
 * WAITING hands over to JUMP once stateTime passes delay and marks the mole ready. JUMP adds one
 * to Model.enemiesFiring, which DEAD, EXPLODE or Mole.clean take back, each only when ready is
 * set. GLOBAL sends a living, in-bounds mole to EXPLODE when a shock wave or a deadly truck block
 * overlaps it; a player's shot leads to DEAD through Mole.update instead.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.State;
import utils.Utilities;

public enum MoleState implements State<Mole>{

	GLOBAL() {
		@Override
		public void enter(Mole e) {}

		@Override
		public void update(Mole e) {
			
			// Shock waves only count while the mole passes isInBounds, and never once it is
			// already dead or exploding.
			for (ShockWave s : e.model.lists.shockWaveList)
				if (s.wave.overlaps(e.bounds) &&  !e.stateMachine.isInState(MoleState.DEAD) &&
						!e.stateMachine.isInState(MoleState.EXPLODE)   )
					if (e.isInBounds())
						e.stateMachine.changeState(MoleState.EXPLODE);	
			
			// Deadly truck blocks crush the mole
			for (Truck t : e.model.lists.truckList) {
				
				// Only deadly blocks crush.
				if (t.block.bounds.overlaps(e.bounds) && 
						!e.stateMachine.isInState(MoleState.DEAD) &&
						!e.stateMachine.isInState(MoleState.EXPLODE) && 
						e.isInBounds() &&	t.block.isDeadly()
						 ) {
					
					e.stateMachine.changeState(MoleState.EXPLODE);
					
					// The crushing truck is flagged to draw a red blood splat.
					t.blockBloodColor = Color.RED;
					t.splat = true;
				}
						
			
			}
			
		}

		@Override
		public void exit(Mole e) {}
		
	},
	
	WAITING() {

		@Override
		public void enter(Mole entity) {}

		@Override
		public void update(Mole e  ) {
			
			if (e.stateTime > e.delay) {
				
				// ready is set before the change so that JUMP and the death states treat the mole
				// as one that holds a firing slot.
				e.ready = true;
				e.stateMachine.changeState(MoleState.JUMP);
				
			}
			
			
			
		}

		@Override
		public void exit(Mole entity) {}
		
	},
	
	JUMP() {
		
		

		@Override
		public void enter(Mole e) {

			AudioManager.playPop();
			
			int i;
			
			// Five smoke puffs, jittered up to 0.1 sideways, and four grey debris particles, flung
			// up at 2..3 and sideways at -2..2, mark the pop-up.
			for ( i = 0; i < 5; i++) {
				float rx = MathUtils.random(-0.1f,0.1f);
				e.model.lists.smokeList.add(new Smoke(e.model, new Vector2(e.pos.x + rx, e.pos.y + 0.5f)));
				
			}
			
			for (i = 0; i < 4; i++) {
				
				Vector2 v = new Vector2(MathUtils.random(-2f,2f), MathUtils.random(2f,3f));
				e.model.lists.solidParticleList.add(new SolidParticle(e.model, 
						new Vector2(e.pos.x + e.width / 2,e.pos.y + 1), v, SolidParticle.Type.GREY));
				
			}
			
			e.sprite.setRegion(Utilities.atlas.findRegion("mole_jump"));
			// This is the launch speed; the fall sprite takes over once vel.y turns negative.
			e.vel.y = 8;
			
			// Balanced by the decrement in DEAD or EXPLODE, or in clean once it has passed alive.
			Model.enemiesFiring++;
			
		}

		@Override
		public void update(Mole e) {
			
			
			if (e.vel.y < 0)
				e.sprite.setRegion(Utilities.atlas.findRegion("mole_fall"));
				
			if (e.grounded)
				e.stateMachine.changeState(MoleState.GROUNDED);
			
			e.move(Model.deltaTime);
		}

		@Override
		public void exit(Mole entity) {}
	},
	
	GROUNDED() {

		@Override
		public void enter(Mole e) {
			
			e.sprite.setRegion(Utilities.atlas.findRegion("mole_grounded"));
			
		
		}

		// GROUNDED has no update, so the mole stays here, firing through Mole.update, until it is
		// killed.
		@Override
		public void update(Mole entity) {}

		@Override
		public void exit(Mole entity) {}
	},
	
	DEAD() {

		@Override
		public void enter(Mole entity) {
			
			EffectSystem.addNewEffect(EffectData.MOLE_EXPLODE, new Vector2(entity.getCenter().x,
					entity.getCenter().y));
			
			// Both deaths score 2 points, shown just above the mole's top edge.
			PointSystem.addPoints(2, new Vector2(entity.pos.x,entity.pos.y + entity.height));
			
			Model.removeEnemy();
			// Only a mole that has jumped was counted as firing.
			if (entity.ready)
				Model.enemiesFiring--;
			
		}

		@Override
		public void update(Mole entity) {}

		@Override
		public void exit(Mole entity) {}
		
	},
	
	EXPLODE() {

		@Override
		public void enter(Mole entity) {
			
			EffectSystem.addNewEffect(EffectData.MOLE_EXPLODE, new Vector2(entity.getCenter().x,
					entity.getCenter().y));
			
			PointSystem.addPoints(2, new Vector2(entity.pos.x,entity.pos.y + entity.height));
			// EXPLODE differs from DEAD only by also calling doMatrix(0.1f).
			entity.model.doMatrix(0.1f);
			Model.removeEnemy();
			if (entity.ready)
				Model.enemiesFiring--;
			
			
		}

		@Override
		public void update(Mole entity) {}

		@Override
		public void exit(Mole entity) {}
		
	}
	
	
	
	
	
	
	
	
}
