/*
 * Moves a box-shaped body under gravity against the model's collision tiles, and answers
 * camera-visibility questions about it. update and move each add gravity to the velocity and turn
 * it into this frame's step. They resolve the horizontal hit and then the vertical hit, add the
 * step to pos, and restore the per-second velocity. Both collision methods share the bounds
 * rectangle and move its origin for each axis test.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

public class Actor
{
	public Vector2 vel = new Vector2();
	public Vector2 pos = new Vector2();
	public Vector2 point = new Vector2();
	public Rectangle bounds = new Rectangle();
	/**
	 * Gravity is in units per second squared and is added to vel.y on every physics step.
	 */
	float width, height, gravity = -10f;
	public float stateTime;
	boolean grounded;
	Model model;
	
	Sprite sprite = new Sprite();
	
	public Actor(Model model)
	{
		this.model = model;
	}
	
	public void update(float delta)
	{
		vel.y += gravity * delta;    
		vel.scl(delta);
		
		// collideX may flip vel.x and snap pos.x before collideY tests the vertical step at that
		// x.
		collideX();
		collideY();
		
		pos.add(vel);
		vel.scl(1 / delta);
	}
	/**
	 * Runs the same step as update. Alien overrides update and reaches physics through this method
	 * from its states.
	 */
	public void move(float delta)
	{
		vel.y += gravity * delta;    
		vel.scl(delta);
		
		collideX();
		collideY();
		
		pos.add(vel);
		vel.scl(1 / delta);
	}
	
	public boolean collideX()
	{		
		boolean result = false;
		
		bounds.x = pos.x + vel.x; bounds.y = pos.y;
		
		// Only the leading column is probed. For example, bounds.x 3.6 and width 1.2 moving right
		// give column (int)4.8 = 4.
		int x = (vel.x >= 0 ? (int)(bounds.x + bounds.width) : (int)bounds.x);
		int startY = (int)bounds.y;
		int endY = (int)(bounds.y + bounds.height);
		
		for (Rectangle tile : model.getCollisionTiles(x, startY, x, endY))
		{
			if (bounds.overlaps(tile))
			{
				// A hit reverses vel.x instead of zeroing it, and snaps pos.x flush to the tile
				// side. With vel.x 0 the position is kept, but a hit is still reported.
				if (vel.x > 0)
				{
					vel.x = -vel.x;
					pos.x = tile.x - bounds.width;
				}
				else if(vel.x < 0)
				{
					vel.x = -vel.x;
					pos.x = tile.x +  tile.width;
				}
				result = true;
				break;
			}
		}
		return result;
	}
	
	public boolean collideY()
	{
		bounds.x = pos.x; bounds.y = pos.y + vel.y;
		
		// With vel.y 0 the bottom row is probed, so resting contact keeps grounded set.
		int y = (vel.y > 0 ? (int)(bounds.y + bounds.height) : (int)bounds.y);
		int startX = (int)bounds.x;
		int endX = (int)(bounds.x + bounds.width);
		
		for (Rectangle tile : model.getCollisionTiles(startX, y, endX, y))
		{
			if (bounds.overlaps(tile))
			{
				// grounded becomes true on any vertical hit, including a ceiling hit, and false
				// whenever the step touches nothing.
				if (vel.y > 0)
 				{
 					pos.y = tile.y - bounds.height;
 				}
 				else
 				{
 					pos.y = tile.y + tile.height;
 				}
 				vel.y = 0;
 				grounded = true;
 				return true;
 			}
 		}
 		grounded = false;
 		return false;
 	}
	
	public Vector2 getCenter()
	{
		return sprite.getBoundingRectangle().getCenter(new Vector2());
	}
	
	public void setActorSize(float w, float h)
	{
		// w and h are source pixels scaled by Model.scale, and the collision box gets the same
		// size as the drawn one.
		this.width = Model.scale * w;
		this.height = Model.scale * h;
		this.bounds.width = width;
		this.bounds.height = height;
	}
	public boolean isOnScreen()
	{
		return model.cam.frustum.sphereInFrustum(pos.x + (width / 2), pos.y + (height / 2), 0, + width / 2);
	}
	public boolean isInBounds()
	{ 		
		// True only when the whole width lies strictly inside the camera's horizontal view. y is
		// ignored.
		return ((pos.x > model.cam.position.x - model.cam.viewportWidth / 2) && (pos.x + width) < model.cam.position.x + model.cam.viewportWidth / 2);
	}
	public boolean hasPassed()
	{ 		
		// True once the right edge is more than a full viewport width left of the camera centre,
		// which is half a viewport past the left edge.
		return ((pos.x + width) < model.cam.position.x - model.cam.viewportWidth);
	}
	public Rectangle getCamBounds()
	{
		return new Rectangle(model.cam.position.x - (model.cam.viewportWidth / 2), 0, model.cam.viewportWidth, model.cam.viewportHeight);
	}
}
