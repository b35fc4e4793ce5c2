/*
 * States for StartTarget. GLOBAL runs beside the current state on every update and recomputes the
 * head box. WALK paces the target between the camera edges. DEAD and HEADSHOT choose a death
 * animation and size, launch the body and the apple upward, spawn a hit effect and slow the target
 * with friction.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;

import game.Model;

import utils.EffectData;
import utils.EffectSystem;
import utils.State;
import utils.Utilities;

public enum StartTargetState implements State<StartTarget> {

	GLOBAL() {

		@Override
		public void enter(StartTarget entity) {

		}

		@Override
		public void update(StartTarget e) {
			// The head box sits one scale unit right of the body and 8 units up, and is 14 by 11
			// units, all multiplied by Model.scale.
			e.headBounds.set(e.pos.x + Model.scale, e.pos.y + 8*Model.scale, 14*Model.scale, 11*Model.scale);
		}


		@Override
		public void exit(StartTarget entity) {

		}

	},
	
	WALK() {

		@Override
		public void enter(StartTarget e) {
			e.stateTime = 0;
			e.currentAnimation = Utilities.getAnimation("target_run", 4, 0.1f);
			e.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
			// The starting direction is random: 2 units per second either left or right.
			e.vel.x = MathUtils.randomBoolean() ? 2 : -2;
		}

		@Override
		public void update(StartTarget e) {	
			
			if(!e.item.shot) {
				// The target turns back at the camera edges only while the apple is intact; once
				// the apple is shot, it walks on out of view.
				if(e.pos.x + e.width > e.getCamBounds().x + e.getCamBounds().width) {
					e.pos.x = e.getCamBounds().x + e.getCamBounds().width - e.width;
					e.vel.x = -e.vel.x;
				}

				else if (e.pos.x < e.getCamBounds().x) {
					e.pos.x = e.getCamBounds().x;					
					e.vel.x = -e.vel.x;
				}
			}	
			
			e.move(Model.deltaTime);
		}

		@Override
		public void exit(StartTarget e) {

		}
		
	},
	
	DEAD() {

		@Override
		public void enter(StartTarget e) {
			e.stateTime = 0;
			e.currentAnimation = Utilities.getAnimation("target_die", 5, 0.1f);
			e.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
			e.setActorSize(19, 19);
			e.vel.y = 2;
			e.item.vel.y = 2;
			EffectSystem.addNewEffect(EffectData.BODY_SHOT, e.model.player.retPos);
			// The apple is launched more gently here (2) than on a headshot (3).
			if(!e.itemShot) Model.enemiesOnScreen = 0;
		}

		@Override
		public void update(StartTarget e) {
			// Horizontal speed keeps 95% on each call, so 2 falls to about 0.75 after 19 updates.
			e.vel.x *= 0.95f;
			e.move(Model.deltaTime);
		}

		@Override
		public void exit(StartTarget e) {
			
		}

	},
	
	HEADSHOT() {

		@Override
		public void enter(StartTarget e) {
			e.stateTime = 0;
			e.currentAnimation = Utilities.getAnimation("target_headshot", 5, 0.1f);
			e.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
			e.setActorSize(14, 19);
			e.vel.y = 2;
			e.item.vel.y = 3;
			EffectSystem.addNewEffect(EffectData.HEAD_POP, e.model.player.retPos);
			if(!e.itemShot) Model.enemiesOnScreen = 0;
		}

		@Override
		public void update(StartTarget e) {
			e.vel.x *= 0.95f;
			e.move(Model.deltaTime);
		}

		@Override
		public void exit(StartTarget entity) {

		}

	}
	
}
