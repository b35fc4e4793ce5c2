/*
 * Abstract base for enemies that keeps the shared Model.enemiesOnScreen tally and a removal flag
 * in step with the camera. Subclasses supply render, update and isDeadState, and clean is expected
 * to run each frame to adjust counted, the tally and canClear.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

public abstract class ActorInterface 
{
	Vector2 pos;
	Rectangle bounds;
	float width, height;
	boolean canClear, counted;
	Model model;
	
	public abstract void render(SpriteBatch batch);

 	public abstract void update(float delta);
 	
 	public Vector2 getCenterPos()
 	{
 		return new Vector2(pos.x + (width / 2), pos.y + (height / 2));
 	}
 	
 	public boolean isOnScreen()
 	{
 		return model.cam.frustum.sphereInFrustum(pos.x + (width / 2), pos.y + (height / 2), 0, + width / 2);
 	}
 	
 	public boolean isInBounds()
 	{ 		
 		return ((pos.x > model.cam.position.x - model.cam.viewportWidth / 2) && (pos.x + width) < model.cam.position.x + model.cam.viewportWidth / 2);
 	}
 	public void clean() 	
 	{
 		if(isOnScreen() && !counted)
 		{
 			Model.enemiesOnScreen++;
 			counted = true;
 		}
 		else if(!isOnScreen() && counted && !isDeadState()) 		
 		{
 			counted = false;
 			Model.enemiesOnScreen--;
 		}
 		// Removal needs the actor to be uncounted and more than one viewport width left of the
 		// camera centre.
 		if(!counted && pos.x < model.cam.position.x - model.cam.viewportWidth)
 		{
 			canClear = true;
 		}
 	}
 	
 	public abstract boolean isDeadState();
}
