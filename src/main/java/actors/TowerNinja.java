/*
 * An enemy that stands on a tower ledge. update runs the base Actor update and the states,
 * refreshes the head box, switches to FALL when moving downward, and records whether the tower
 * under it is falling or destroyed. It also handles reticle hits and counts toward
 * Model.enemiesOnScreen while its centre is in view. collideY lets ledge strips act as floors, and
 * collideX reverses maxVel on a wall hit.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.DefaultStateMachine;
import utils.StateMachine;

public class TowerNinja extends Actor {

	public Rectangle headBounds = new Rectangle();
	boolean towerFalling, towerDestroyed, counted;
	Model model;
	StateMachine<TowerNinja> sm;
	Animation<TextureRegion> currentAnimation;
	Rectangle towerLedgeBounds = new Rectangle();
	float maxVel = 0.5f;
	boolean headShot;

	public TowerNinja(Model model, Vector2 pos) {

		super(model);
		super.setActorSize(14, 19);
		this.model = model;
		this.pos.set(pos);
		sm = new DefaultStateMachine<TowerNinja>(this, TowerNinjaState.IDLE);

		// A small positive value makes the vel.x > 0 checks treat it as moving right from the
		// start.
		vel.x = 0.000001f;
	}

	public void update(float delta) {
		super.update(delta);
		sm.update();
		// The same head box as StartTarget's, but without the one-unit x offset.
		headBounds.set(pos.x, pos.y + 8*Model.scale, 14*Model.scale, 11*Model.scale);

		if(vel.y < 0 && !sm.isInState(TowerNinjaState.FALL) && !sm.isInState(TowerNinjaState.DEAD)) {
			sm.changeState(TowerNinjaState.FALL);
		}
		
		for(Tower t : model.lists.towerList) {
			if(bounds.overlaps(t.ledgeBounds)) {
				if(t.destroyed) towerDestroyed = true;
				if(t.falling) towerFalling = true;
			}
		}
		
		if(model.player.shoot) {
			// The head is tested first; a head or body hit sets headShot for the DEAD state and
			// consumes the shot.
			if(!sm.isInState(TowerNinjaState.DEAD) && headBounds.overlaps(model.player.getRetBounds())) {
				headShot = true;
				sm.changeState(TowerNinjaState.DEAD);
				model.player.shoot = false;
			} else if(!sm.isInState(TowerNinjaState.DEAD) && bounds.overlaps(model.player.getRetBounds())) {
				headShot = false;
				sm.changeState(TowerNinjaState.DEAD);
				model.player.shoot = false;
			}
		}
		
		// Counted once on entering view and uncounted on leaving it, unless dead, so a dead ninja
		// that leaves view stays in the count.
		if(model.cam.frustum.pointInFrustum(getCenter().x, getCenter().y, 0) && !counted) {
			Model.enemiesOnScreen++;
			counted = true;
		} else if(!model.cam.frustum.pointInFrustum(getCenter().x, getCenter().y, 0) && counted
				&& !sm.isInState(TowerNinjaState.DEAD)) {
			counted = false;
			Model.enemiesOnScreen--;
		}
	}

	public void render(SpriteBatch batch, float delta) {
		animateNinjaSprite(delta);
		getNinjaSprite().draw(batch);
	}

	public boolean collideY(){
		boolean result = super.collideY();

		for(Tower tower : model.lists.towerList) {
			if(bounds.overlaps(tower.ledgeBounds)) {
				// Snaps onto the top of any overlapped ledge strip, stops vertical motion and
				// counts as grounded.
				towerLedgeBounds = tower.ledgeBounds;
				vel.y = 0;
				pos.y = tower.ledgeBounds.y + tower.ledgeBounds.height;
				grounded = true;
			}
		}

		return result;
	}

	public boolean collideX(){
		boolean result = super.collideX();

		// Both branches negate maxVel, so any horizontal collision while moving flips the patrol
		// direction.
		if(vel.x > 0 && result) 
			maxVel = -maxVel;
		else if(vel.x < 0 && result) 
			maxVel = -maxVel;

		return result;
	}

	public Sprite getNinjaSprite() {
		if(!sprite.isFlipX() && vel.x > 0) {
			sprite.flip(false, false);
		} else {
			sprite.flip(true, false);
		}
		
		sprite.setSize(width, height);
		sprite.setPosition(pos.x, pos.y);
		return sprite;
	}

	public void animateNinjaSprite(float delta) {
		stateTime += delta;
		sprite.setRegion(currentAnimation.getKeyFrame(stateTime));
	}
}
