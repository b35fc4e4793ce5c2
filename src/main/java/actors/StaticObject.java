/*
 * A scenery sprite taken from the atlas region with the given name. render draws it only while it
 * overlaps the camera horizontally, and marks canClear once it lies left of the view or below y 0.
 * update acts only while the sprite is in view: bins get one knock upward with spin, a point and a
 * sound, and cargo crates spark and ping on every shot that lands on them.
 */
package actors;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.Utilities;

public class StaticObject extends Sprite {
	Model model;
	String name;
	Vector2 pos, vel = new Vector2();
	/**
	 * x and width are cached from the sprite at construction and used for the view tests, so later
	 * setPosition calls on a knocked bin do not change them.
	 */
	float width, height, x;
	boolean act;
	public boolean canClear, isSub;
	boolean isCargo;
	float alpha;

	public StaticObject(Model model, String name, Vector2 pos, 
			float width, float height) {

		this.model = model;
		this.name = name;
		this.pos = pos;
		this.width = Model.scale * width;
		this.height = Model.scale * height;

		super.setRegion(Utilities.atlas.findRegion(name));
		super.setPosition(pos.x, pos.y);
		super.setSize(Model.scale * width, Model.scale * height);
		// Only this constructor sets isSub to true and checks for cargo names; the other takes
		// isSub and alpha and leaves isCargo false.
		isSub = true;

		if("cargo_red".equals(name) ||
				"cargo_green".equals(name) ||
				"cargo_blue".equals(name) ||
				"cargo_gray".equals(name)) {
			isCargo = true;
		}

		setWidth();
	}

	public StaticObject(Model model, String name, Vector2 pos, 
			float width, float height, float alpha, boolean isSub) {
		this.model = model;
		this.name = name;
		this.pos = pos;
		this.isSub = isSub;
		this.alpha = alpha;

		super.setRegion(Utilities.atlas.findRegion(name));
		super.setPosition(pos.x, pos.y);
		super.setSize(Model.scale * width, Model.scale * height);
		super.setAlpha(alpha);

		setWidth();
	}	

	private void setWidth() {
		width = getWidth();
		x = getX();
	}

	public void render(SpriteBatch batch, OrthographicCamera cam) {
		if((x + width) > (cam.position.x - (cam.viewportWidth/2)) &&  
				(x) < (cam.position.x + (cam.viewportWidth/2))) {
			draw(batch);

		}

		// One unit of margin past the left view edge, or a top below y 0, marks the object for
		// removal.
		if((pos.x + width + 1) < (cam.position.x - (cam.viewportWidth/2)) || 
				(pos.y + getHeight()) < 0) {
			canClear = true;
		}

	}

	public void update(float delta, OrthographicCamera cam) {
		if((x + width) > (cam.position.x - (cam.viewportWidth/2)) &&  
				(x) < (cam.position.x + (cam.viewportWidth/2))) {
			if("bin".equals(name) || "bin2".equals(name)) {
				updateBin(delta);
			}

			if(isCargo) updateCargo(delta);
		}
	}

	public void updateBin(float delta) {
		float g = -10;
		
		if(model.player.shoot) {
			if(model.player.retBounds.overlaps(getBoundingRectangle())) {
				// act makes the knock happen once: later shots on the same bin give no further
				// points or effects.
				if(!act) {
					act = true;
					vel.y = 5;
					EffectSystem.addNewEffect(
							EffectData.BIN_SCUM, 
							new Vector2(pos.x + width/2, pos.y + height));
					AudioManager.playPing();
					PointSystem.addPoints(1, new Vector2(pos.x + width/2, pos.y + height));
					if("bin2".equals(name)) {
						// bin2 turns into the plain bin region at 11 by 13 scaled units once
						// knocked.
						setRegion(Utilities.atlas.findRegion("bin"));
						setSize(11 * Model.scale, 13 * Model.scale);
					}
				}
			}
		}
		
		if(act) {
			// Gravity of -10 per second squared. vel is scaled to this frame's step, added to pos,
			// then scaled back.
			vel.y += g * delta;
			vel.scl(delta);
			pos.add(vel);
			vel.scl(1 / delta);
			setOriginCenter();
			setPosition(pos.x, pos.y);
			// Turns 3 degrees on each update call, so the spin speed follows the frame rate.
			rotate(-3);
		}

	}

	public void updateCargo(float delta) {
		// There is no act guard and player.shoot is not cleared, so every frame in which a shot
		// overlaps the crate spawns a spark.
		if(model.player.shoot) {
			if(model.player.retBounds.overlaps(getBoundingRectangle())) {
				EffectSystem.addNewEffect(
						EffectData.SPARK, 
						new Vector2(model.player.retPos.x, model.player.retPos.y));
				AudioManager.playPing();
			}
		}
	}

	public boolean isOnScreen(OrthographicCamera cam) {
		// The test uses a sphere centred on the sprite with a radius of half its cached width.
		return cam.frustum.sphereInFrustum(x + (width/2), getY() + (getHeight()/2), 0, width/2);
	}
}
