/*
 * Coin that bursts from the stage centre with a random velocity, falls slowly, spins and fades.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import game.Model;

import utils.Utilities;

public class CoinSprite extends Sprite{
	
	Vector2 vel, pos;
	float fadeRate, rotation;
	public float alpha;
	
	public CoinSprite(Stage stage){
		
		// Each axis gets up to 13 units per second in either direction.
		vel = new Vector2(MathUtils.random(-13f, 13f), MathUtils.random(-13f, 13f));
		pos = new Vector2();
		alpha = 1f;
		rotation = MathUtils.random(-3, 3);
		fadeRate = MathUtils.random(.96f, .99f);
		setRegion(Utilities.atlas.findRegion("coin"));
		setSize(getRegionWidth() * Model.scale, getRegionHeight() * Model.scale);
		pos.set(stage.getWidth() / 2 - getWidth() / 2, stage.getHeight() / 2 - getHeight() / 2);
		setPosition(pos.x, pos.y);
		setOriginCenter();
		
	}
	
	public void update(float delta){
		
		// Gravity of 1 unit per second squared. The scale, add and unscale steps move pos by one
		// frame without a temporary vector and need a non-zero delta.
		vel.add(0, -1.f * delta);
		vel.scl(delta);
		pos.add(vel);
		vel.scl(1 / delta);
		setPosition(pos.x, pos.y);
		// Multiplying never reaches 0. The 0 branch only catches a non-positive alpha.
		alpha = alpha > 0 ? fadeRate * alpha : 0f;
		setAlpha(alpha);
		// Spins by a fixed whole number of degrees, from -3 to 3, on each update.
		rotate(rotation);
		
	}
	
}
