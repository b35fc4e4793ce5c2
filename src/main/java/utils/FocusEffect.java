/*
 * Holds two full-screen black sprites, one placed above a target point and one below it, with
 * positions derived from the target's y and the model camera's viewport height. setTarget resets
 * both positions from a copy of the target. getTopBar and getBottomBar size and place the sprites
 * from the current viewport each time they are called. The atlas region is looked up in field
 * initializers, so Utilities.atlas must be loaded before construction.
 */
package utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import game.Model;
import game.RetroSniper;

//draws two black bars that close in on a target
public class FocusEffect {

	OrthographicCamera cam = new OrthographicCamera(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT);
	//in order of desired movement 
	Sprite top = new Sprite(Utilities.atlas.findRegion("black")); //enters from top
	Sprite bottom = new Sprite(Utilities.atlas.findRegion("black")); //enters from bottom
	public boolean act;
	float alpha = 1f;
	float stateTime = 0f;

	Model model;
	Vector2 target = new Vector2();
	Vector2 topPos = new Vector2();
	Vector2 bottomPos = new Vector2();
	
	Vector2 topVel = new Vector2(0, -10f);
	Vector2 bottomVel = new Vector2(0, 10f);

	float targetHeight;
	
	public FocusEffect(Model model){
		//initialize topPos, bottomPos
		this.model = model;
		// The target is still the zero vector here, so the top bar starts one viewport height
		// above y 0 and the bottom bar one viewport height below it.
		topPos.set(0, target.y + model.cam.viewportHeight);
		bottomPos.set(0, target.y - model.cam.viewportHeight);
		cam.position.set(cam.viewportWidth/2f, cam.viewportHeight/2f, 0);
		cam.update();
		
	}
	
	public FocusEffect(Model model, Vector2 target, float height){
		this.model = model;
		// Keeps the caller's vector itself, whereas setTarget copies it.
		this.target = target;
		this.targetHeight = height;
		//initialize topPos, bottomPos
		topPos.set(0, target.y + model.cam.viewportHeight);
		bottomPos.set(0, target.y - model.cam.viewportHeight);
		
	}
	
	public void render(SpriteBatch batch){
		
	}
	
	public void update(){
		
	}
	
	public Sprite getTopBar(){
		top.setSize(model.cam.viewportWidth, model.cam.viewportHeight);
		top.setPosition(0, topPos.y);
		top.setAlpha(alpha);
		return top;
	}

	public Sprite getBottomBar(){
		bottom.setSize(model.cam.viewportWidth, model.cam.viewportHeight);
		// Subtracting the height puts the bar's top edge at bottomPos.y: with viewport height 10
		// and target y 4, bottomPos.y is -6 and the bar spans -16 to -6.
		bottom.setPosition(0, bottomPos.y - bottom.getHeight() );
		bottom.setAlpha(alpha);
		return bottom;
	}
	
	public void setTarget(Vector2 t, float height){
		this.target = new Vector2(t.x, t.y);
		this.targetHeight = height;
		topPos.set(0, target.y + model.cam.viewportHeight);
		bottomPos.set(0, target.y - model.cam.viewportHeight);
		
	}
}
