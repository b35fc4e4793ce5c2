/*
 * A walking target that balances an apple, the inner HeadItem, on its head. Each update runs the
 * state machine, then the apple, then tests the player's reticle against the head box before the
 * body box, and raises canClear once the target is fully left of the camera view. StartTargetState
 * changes this actor's fields through sm, including headBounds, currentAnimation, stateTime, item
 * and itemShot. The constructor adds one to Model.enemiesOnScreen, and shooting the apple or
 * killing the target sets that count back to zero.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.DefaultStateMachine;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.StateMachine;
import utils.Utilities;

public class StartTarget extends Actor {
	
	boolean dead, itemShot, counted;
	public boolean canClear;
	HeadItem item;
	Rectangle headBounds = new Rectangle();
	Animation<TextureRegion> currentAnimation = Utilities.getAnimation("target_run", 4, 0.1f);
	/**
	 * Starts in WALK; the GLOBAL state set in the constructor also runs on every sm.update() and
	 * refreshes headBounds.
	 */
	StateMachine<StartTarget> sm = new DefaultStateMachine<StartTarget>(this, StartTargetState.WALK);

	public StartTarget(Model model, Vector2 pos) {
		super(model);
		super.pos = new Vector2(pos.x, pos.y);
		super.setActorSize(18, 24);
		sm.setGlobalState(StartTargetState.GLOBAL);
		// The apple keeps a reference to this actor's bounds rectangle and reads it on every
		// update, so it follows whatever values bounds holds.
		item = new HeadItem(model, bounds, pos);
		Model.enemiesOnScreen++;
	}

	public void update(float delta) {
		sm.update();
		
		item.update(delta);
		
		// The head test runs first and clears player.shoot, so a shot that overlaps both boxes
		// counts only as a headshot.
		if(!sm.isInState(StartTargetState.DEAD) && !sm.isInState(StartTargetState.HEADSHOT)) {
			if(model.player.retBounds.overlaps(headBounds)) {
				if(model.player.shoot) {
					sm.changeState(StartTargetState.HEADSHOT);
					model.player.shoot = false;
				}
			}

			if(model.player.retBounds.overlaps(bounds)) {
				if(model.player.shoot) {
					sm.changeState(StartTargetState.DEAD);
					model.player.shoot = false;
				}
			}
		}
		
		// The itemShot flag tells the DEAD and HEADSHOT enter methods that the item was already
		// shot, so they leave enemiesOnScreen alone.
		if(item.shot) itemShot = true;
		
		// The left edge of the view is cam.position.x minus half the viewport width: with the
		// camera at 20 and a viewport of 16 the edge is 12, so a target at x 10 and width 1.5 ends
		// at 11.5 and can be cleared.
		if((model.cam.position.x - (model.cam.viewportWidth/2)) > (pos.x + width)) {
			canClear = true;
		}
	}
	
	public void render(SpriteBatch batch) {
		animateSprite();
		getTargetSprite().draw(batch);
		item.render(batch);
	}
	
	public Sprite getTargetSprite() {
		sprite.setSize(width, height);
		sprite.setPosition(pos.x, pos.y);

		// Only toggles the flip when the facing disagrees with the sign of vel.x; at vel.x 0 the
		// current facing is kept.
		if(!sprite.isFlipX() && vel.x < 0) {
			sprite.flip(true, false);
		} else if(sprite.isFlipX() && vel.x > 0) {
			sprite.flip(true, false);
		}

		return sprite;
	}
	
	public void animateSprite() {
		// Advances by the global Model.deltaTime, not by the delta passed to update.
		stateTime += Model.deltaTime;
		sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
	}
	
	/**
	 * An inner, non-static class, so it reads the outer target's sm to tell whether the target is
	 * still alive.
	 */
	class HeadItem extends Actor {
		
		boolean shot;
		Rectangle parentRect;
		float bounceTime, scaleX, scaleY;
		Sprite sprite = new Sprite(Utilities.atlas.findRegion("apple"));
		
		HeadItem(Model model, Rectangle parentRect, Vector2 parentPos) {
			super(model);
			this.parentRect = parentRect;
			super.setActorSize(sprite.getRegionWidth(), sprite.getRegionHeight());
			super.pos.set(parentPos.x + (parentRect.width / 2) - (width /2), 
					parentPos.y + (parentRect.height));
		}
		
		public void update(float delta) {
			bounceTime += delta;
			
			if(!shot) {
				if(!sm.isInState(StartTargetState.DEAD) && !sm.isInState(StartTargetState.HEADSHOT)) {
					// vel holds units per second, so it is scaled by delta to get this frame's
					// step and scaled back afterwards.
					vel.y += -15f * delta;
					vel.scl(delta);
					pos.y += vel.y;
					vel.scl(1 / delta);

					// On dropping below the top of the target it bounces: vel.y is reset to 3, the
					// sprite is squashed to 1.2 by 0.8 and bounceTime restarts.
					if(pos.y < parentRect.y + parentRect.height) {
						bounceTime = 0;
						sprite.setScale(1.2f, 0.8f);
						vel.y = 3;
					}

					// Springs back from the squashed scale to 1 as bounceTime grows. bounceTime is
					// reset on every bounce.
					scaleY = Interpolation.elasticOut.apply(0.8f, 1, bounceTime);
					scaleX = Interpolation.elasticOut.apply(1.2f, 1, bounceTime);
					sprite.setScale(scaleX, scaleY);

					// Recentred over the target every frame, so the apple follows it sideways:
					// target x 5 and width 1.8 with an apple width of 0.8 gives 5.5.
					pos.x = parentRect.x + (parentRect.width / 2) - (width /2);

					if(model.player.retBounds.overlaps(sprite.getBoundingRectangle())) {
						if(model.player.shoot) {
							EffectSystem.addNewEffect(EffectData.APPLE_EXPLODE, model.player.retPos);
							PointSystem.addPoints(20, sprite.getBoundingRectangle().getCenter(new Vector2()));
							shot = true;
							// Shooting the apple sets the enemy count to zero, the same as killing
							// the target.
							Model.enemiesOnScreen = 0;
							model.player.shoot = false;
						}
					}
				} else {
					// After the target dies, the apple falls under the Actor movement, starting
					// from the vel.y that the DEAD or HEADSHOT enter method gave it.
					move(delta);
				}
			}
		}
		
		public boolean collideY(){
			boolean collision = false;
			bounds.x = pos.x;
			bounds.y = pos.y + vel.y;
			int startX, endX;
			int y;

			if(vel.y > 0) y = (int)(bounds.y + bounds.height);
			else y = (int)bounds.y;

			startX = (int)bounds.x;
			endX = (int)(bounds.x + bounds.width);

			// Tests only the tile row at the leading vertical edge. On the first overlap it snaps
			// to that tile's face, reverses and halves vel.y and keeps 65% of vel.x: a vel.y of -2
			// becomes 1.
			for(Rectangle rect : model.getCollisionTiles(startX, y, endX, y)) {
				if(bounds.overlaps(rect)) {
					if(vel.y > 0) {												
						pos.y = rect.y - bounds.height;
					}

					else {
						pos.y = rect.y + rect.height;
					}

					vel.y = -vel.y * 0.5f;
					vel.x *= 0.65f;
					collision = true;
					break;
				}
			}

			return collision;
		}
		
		void render(SpriteBatch batch) {
			// Once shot, the apple is no longer drawn, and update leaves it unchanged.
			if(!shot) getSprite().draw(batch);
		}
		
		Sprite getSprite (){
			sprite.setSize(width, height);
			sprite.setPosition(pos.x, pos.y);
			sprite.setOriginCenter();
			return sprite;
		}
		
	}
}
