/*
 * Dark full-screen overlay that follows the camera horizontally and deepens once the game is over.
 */
package actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.Model;

import utils.Utilities;

public class Black extends Sprite{

	public float alpha = .05f;
	OrthographicCamera cam;
	
	public Black(OrthographicCamera cam){
		
		this.cam = cam;
		
		setRegion(Utilities.atlas.findRegion("black"));
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
	}
	
	public void render(SpriteBatch batch){
		
		setAlpha(alpha);
		setPosition(cam.position.x - cam.viewportWidth / 2.f, 0);
		draw(batch);
		
	}
	
	public void update(float delta){
		
		if(Model.gameOver){
			// Grows 4% per update from 0.05, so about 66 updates pass before alpha reaches 0.65,
			// and the last step may overshoot slightly.
			if(alpha < .65f)
				alpha *= 1.04f;
		}
		
	}
	
}
