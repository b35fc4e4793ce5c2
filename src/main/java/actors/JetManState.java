/*
 * Runs a JetMan enemy as a set of states, each with enter, update and exit hooks that read and
 * write the enemy's fields. GLOBAL checks for hits and moves the enemy into HEADSHOT, BODYSHOT or
 * EXPLODE when the player's reticle or a shock wave hits it. A living enemy flies toward targetPos
 * in FLY, then either hovers in SHOOT or sweeps across the camera in ROAM_SHOOT. Both shooting
 * states add one to the shared Model.enemiesFiring on entry and take it back in exit.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.State;
import utils.Utilities;

public enum JetManState implements State<JetMan> {
	
	GLOBAL() {
		@Override
		public void enter(JetMan entity) {}

		@Override
		public void update(JetMan e) {
			// Player shots: head hits take priority over body hits
			if (e.model.player.retBounds.overlaps(e.headBounds) && e.model.player.shoot && !e.dead){
				e.sm.changeState(JetManState.HEADSHOT);
				
			} else if (e.model.player.retBounds.overlaps(e.bounds) && e.model.player.shoot && !e.dead) {
				e.sm.changeState(JetManState.BODYSHOT);
				
			}
			// Shock waves only kill an enemy that passes isInBounds and is not already shot or
			// exploding; any other overlap is ignored this frame and checked again next frame.
			for (ShockWave s : e.model.lists.shockWaveList)
				if (s.wave.overlaps(e.bounds) &&  !e.sm.isInState(JetManState.HEADSHOT)
						 &&  !e.sm.isInState(JetManState.BODYSHOT) &&
						!e.sm.isInState(JetManState.EXPLODE)
						
						
						 )
					if (e.isInBounds())
						e.sm.changeState(JetManState.EXPLODE);
					
						
		}

		@Override
		public void exit(JetMan entity) {}
		
	},
	
	IDLE() {
		@Override
		public void enter(JetMan entity) {
			
		}

		@Override
		public void update(JetMan entity) {
			
		}

		@Override
		public void exit(JetMan entity) {}
		
	},
	
	FLY() {
		

		@Override
		public void enter(JetMan entity) {
			// About three in four JetMen become roamers, and the choice is made anew on each entry
			// into FLY.
			entity.roamer = MathUtils.randomBoolean(0.75f);
		}

		@Override
		public void update(JetMan entity) {
			
			// Velocity points from pos to targetPos, is turned by randRot degrees so the approach
			// curves, and then has its length clamped to 0.01..2. A target 5 units away gives
			// speed 2, and one 0.001 away gives 0.01.
			entity.vel.set(entity.targetPos.x - entity.pos.x,
						   entity.targetPos.y - entity.pos.y).rotate(entity.randRot).clamp(0.01f, 2);
			
			// Non-roamers must get closer, with squared distance under 0.1 (about 0.32 units), and
			// retry every frame until Model.canShoot() allows SHOOT.
			if (  entity.roamer) {
				
				// dst2 is the squared distance, so 0.4 means within about 0.63 units; if
				// Model.canShoot() is false, the enemy only sets waitToShoot and keeps flying.
				if (entity.targetPos.dst2(entity.pos) < 0.4f && !entity.sm.isInState(ROAM_SHOOT)   ) {
					
					if (Model.canShoot()) {
						entity.sm.changeState(JetManState.ROAM_SHOOT);
					} else {
						entity.waitToShoot = true;
					}
					
				}

			}
			else
				if (entity.targetPos.dst2(entity.pos) < 0.1f && !entity.sm.isInState(SHOOT) && Model.canShoot())
					entity.sm.changeState(SHOOT);
			
			entity.move();
		}

		@Override
		public void exit(JetMan entity) {}
		
	},
	
	ROAM_SHOOT() {
		

		@Override
		public void enter(JetMan entity) {
			
			AudioManager.playEnemyAim();
			
			entity.dubs = MathUtils.randomBoolean(1.0f);
		
			// Horizontal speed 1..2 lasts for the whole sweep and only its sign flips at the
			// camera edges; bounceRate 2..5 sets how fast the vertical bob oscillates.
			entity.vel.x = MathUtils.random(1.0f, 2.0f);
			entity.bounceRate = MathUtils.random(2.0f, 5.0f);
			Model.enemiesFiring++;
		}

		@Override
		public void update(JetMan entity) {
			
			// Bounce back and forth between the camera edges
			if (entity.pos.x + entity.width > entity.getCamBounds().x + entity.getCamBounds().width) {
				entity.vel.x *= -1;
			} else if (entity.pos.x < entity.getCamBounds().x) {
				entity.vel.x *= -1;
			
			}
			
			// Vertical velocity is sin(stateTime * bounceRate), which stays within -1..1. With
			// bounceRate 3 it repeats every 2π/3, about 2.09 units of stateTime.
			entity.vel.set(entity.vel.x,(float) Math.sin(entity.stateTime * entity.bounceRate));
			entity.move();
			
			if (entity.isInBounds()) {
				entity.sc1.update(Model.deltaTime);
				entity.sc2.update(Model.deltaTime);
			}
		
		}

		@Override
		public void exit(JetMan entity) { 
			Model.enemiesFiring--;
		}
		
	},
	
	SHOOT() {
		

		@Override
		public void enter(JetMan e) {
			
			AudioManager.playEnemyAim();
			
			e.shoot = true;
			Model.enemiesFiring++;
			
			
		}

		@Override
		public void update(JetMan entity) {
		
			// There is no horizontal motion; vertical speed is 0.3 * sin(2 * stateTime), a hover
			// within ±0.3.
			entity.vel.set(0, (float) Math.sin(entity.stateTime * 2 )   ).scl(0.3f);
			entity.move();
			
			
			if (entity.isInBounds()) {
				entity.sc1.update(Model.deltaTime);
				entity.sc2.update(Model.deltaTime);
			}
			
		}

		
		@Override
		public void exit(JetMan entity) { 
			Model.enemiesFiring--;
		}
		
	},
	
	HEADSHOT() {

		// Each death state has its own gravity: -6 here against -10 in BODYSHOT makes a headshot
		// corpse fall more slowly after the same upward kick of 2.
		float g = -6;
		
		@Override
		public void enter(JetMan e) {
			e.dead = true;
			e.sprite = new Sprite(Utilities.atlas.findRegion("jet_man_headshot"));
			EffectSystem.addNewEffect(EffectData.HEAD_POP, new Vector2(e.pos.x + e.bounds.width / 2, e.pos.y + Model.scale * 9 ));
			e.vel.y += 2;
			// A headshot scores 2 points, a body shot 1 and a shock-wave explosion 3.
			PointSystem.addPoints(2, new Vector2(e.pos.x, e.pos.y + e.height));
			Model.enemiesOnScreen--;
			
		}
		

		@Override
		public void update(JetMan e) {
			
			e.vel.y += g * Model.deltaTime;
			e.rotation = -2;
			e.move();
			
		}

		@Override
		public void exit(JetMan entity) {}
		
	},
	
BODYSHOT() {
		
		float g = -10;
		@Override
		public void enter(JetMan e) {
			
			e.dead = true;
			e.sprite = new Sprite(Utilities.atlas.findRegion("jet_man_bodyshot"));
			
			// The effect spawns at a copy of the reticle position, where the shot landed, not at
			// the enemy.
			EffectSystem.addNewEffect(EffectData.BODY_SHOT, new Vector2(e.model.player.retPos));
			e.vel.y += 2;
			PointSystem.addPoints(1, new Vector2(e.pos.x, e.pos.y + e.height));
			Model.enemiesOnScreen--;
			
			
		}

		@Override
		public void update(JetMan e) {
		
			e.vel.y += g * Model.deltaTime;
			e.rotation = -2;
			e.move();
			
			
		}

		@Override
		public void exit(JetMan e) {
			
			
		}
		
	},
	
	EXPLODE() {

		
		
		@Override
		public void enter(JetMan e) {
			
			e.canClear = true;
			// Only one focusEffect target at a time: a second explosion while focusEffect is active
			// skips doMatrix and keeps the first target.
			if ( !e.model.focusEffect.act ) {
				
				
				e.model.doMatrix(0.1f);
				e.model.focusEffect.setTarget(e.pos, e.height);
				e.model.focusEffect.act = true;
			}
			
				
			// Unlike the shot states, EXPLODE calls Model.removeEnemy instead of decrementing
			// Model.enemiesOnScreen directly.
			PointSystem.addPoints(3, new Vector2(e.pos.x, e.pos.y + e.height));
			EffectSystem.addNewEffect(EffectData.BLOOD_EXPLODE, e.pos);
			Model.removeEnemy();
		
		}
		
		@Override
		public void update(JetMan e) {
			
			
			
			
			
		}

		@Override
		public void exit(JetMan e) {
			
			
		}
		
	};
	
	
	
}
