/*
 * Base for drawable world objects that hold a position, an atlas sprite found by name, a size
 * scaled by Model.scale, elapsed time and a canClear flag. Subclasses supply render. update
 * advances stateTime and copies the sprite's bounding box. The visibility tests read the camera
 * held by the shared model.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.Utilities;

public abstract class BaseObject {
	
	String name;
	Vector2 pos;
	Sprite sprite;
	
	float width, height, stateTime;
	Model model;
	public boolean canClear;
	Rectangle bounds = new Rectangle();
	
	public BaseObject(Model model, String name, Vector2 pos){
		
		this.model = model;
		this.name = name;
		// Copied, so moving the object never alters the caller's vector.
		this.pos = new Vector2(pos.x, pos.y);
		this.sprite = new Sprite(Utilities.atlas.findRegion(name));
		width = sprite.getRegionWidth() * Model.scale;
		height = sprite.getRegionHeight() * Model.scale;
		
	}
	
	public BaseObject(Model model, String name, Vector2 pos, float w, float h){
		
		this.model = model;
		this.name = name;
		this.pos = new Vector2(pos.x, pos.y);
		
		width = w * Model.scale;
		height = h * Model.scale;
		
		sprite = new Sprite(Utilities.atlas.findRegion(name));
		
	}

	public abstract void render(SpriteBatch batch);
	
	public void update(float delta){
		
		stateTime += delta;
		// getCenter reads this box, so it reflects the sprite as it was last positioned before
		// this call.
		bounds = sprite.getBoundingRectangle();
		
	}
	
	public boolean isOnScreen(){
		
		return model.cam.frustum.sphereInFrustum(pos.x + width/2.f, pos.y + height/2.f, 0, width/2.f);
		
	}
	
	public boolean isInBounds(){
		
		return pos.x > model.cam.position.x - model.cam.viewportWidth/2.f && pos.x + width < model.cam.position.x + model.cam.viewportWidth/2.f;
		
	}
	
	public boolean hasPassed(){
		
		// True once the right edge lies more than a full viewport width left of the camera centre.
		return pos.x + width < model.cam.position.x - model.cam.viewportWidth;
		
	}
	
	public Vector2 getCenter(){
		
		return bounds.getCenter(new Vector2());
		
	}
	
}
