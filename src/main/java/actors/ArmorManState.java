package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.State;
import utils.Utilities;

public enum ArmorManState implements State<ArmorMan>
{
	WALK()
	{
		@Override
		public void enter(ArmorMan entity) 
		{
			entity.stateTime = 0;
			entity.currentAnimation = Utilities.getAnimation("body_armor_run", 4, 1f / 6f);
			entity.currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
			entity.setActorSize(14, 20);
		}

		@Override
		public void update(ArmorMan entity) 
		{
			// vel.x is rewritten from maxVel every frame, so a wall hit that reverses maxVel turns
			// him around.
			entity.vel.x = entity.maxVel;
			
			if(entity.vel.x > 0)
				entity.weapon.setPosition(entity.pos, false);
			else
				entity.weapon.setPosition(new Vector2(entity.pos.x - (10 * Model.scale), entity.pos.y), true);
		}

		@Override
		public void exit(ArmorMan entity) 
		{
		}
	},
	
	SHOOT()
	{
		@Override
		public void enter(ArmorMan entity) 
		{
			AudioManager.playEnemyAim();
			entity.stateTime = 0;
			entity.currentAnimation = Utilities.getAnimation("body_armor_idle", 1, 1f / 3f);
			entity.setActorSize(14, 19);
			entity.weapon.setFront();
			entity.weapon.setSize(7, 9);
			// Paired with the decrement in exit, which keeps Model.enemiesFiring balanced for each
			// SHOOT stay.
			Model.enemiesFiring++;
		}

		@Override
		public void update(ArmorMan entity) 
		{
			entity.vel.x = 0;
			// The weapon is held in front at an offset of 4 by 3 source pixels.
			entity.weapon.setPosition(new Vector2(entity.pos.x + (4 * Model.scale), entity.pos.y + (3 * Model.scale)), false);		
			
			entity.sc.update(Model.deltaTime);
			// The clock is centred on the weapon and raised 2 source pixels.
			entity.sc.setPosition(new Vector2(entity.weapon.getCenter().x - entity.sc.clockWidth / 2, entity.weapon.getCenter().y - (entity.sc.clockHeight / 2) + (Model.scale * 2)));
			
			// Leaving full view while aiming makes him explode.
			if(!entity.isInBounds())
				entity.sm.changeState(ArmorManState.EXPLODE);
		}

		@Override
		public void exit(ArmorMan entity) 
		{
			Model.enemiesFiring--;
		}
	},
	
	DEAD()
	{
		@Override
		public void enter(ArmorMan entity) 
		{
			entity.stateTime = 0;
			if(entity.headShot)
			{
				PointSystem.addPoints(2, new Vector2(entity.pos.x, entity.pos.y + entity.height));
				entity.currentAnimation = Utilities.getAnimation("body_armor_headshot", 5, 1f / 11f);
				entity.currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
				EffectSystem.addNewEffect(EffectData.HEAD_POP, new Vector2(entity.getCenter().x, entity.getCenter().y));
				// vel.y 1 gives a small upward hop, while vel.x decays by 5% per update, for
				// example 1.0, then 0.95, then 0.9025.
				entity.vel.y = 1;
				entity.setActorSize(14, 19);
			}
			// DEAD is entered only once per ArmorMan, and this decrement takes him out of the
			// tally.
			Model.enemiesOnScreen--;
		}

		@Override
		public void update(ArmorMan entity) 
		{
			entity.vel.x *= 0.95f;
		}

		@Override
		public void exit(ArmorMan entity) 
		{
		}
	},
	
	EXPLODE()
	{
		@Override
		public void enter(ArmorMan e) 
		{
			e.canClear = true;
			
			if(!e.model.focusEffect.act)
			{
				// Slow motion starts only when model.focusEffect.act is false and doMatrix is set.
				if(e.doMatrix)
				{
					e.model.doMatrix(0.1f);
					e.model.focusEffect.setTarget(e.pos, e.height);
					e.model.focusEffect.act = true;
				}
			}
			// An explosion is worth 3 points and a head shot 2.
			PointSystem.addPoints(3, new Vector2(e.pos.x, e.pos.y + e.height));
			EffectSystem.addNewEffect(EffectData.BLOOD_EXPLODE, e.pos);
			Model.enemiesOnScreen--;
		}

		@Override
		public void update(ArmorMan e) 
		{

		}

		@Override
		public void exit(ArmorMan e) 
		{
		}
	};
}
