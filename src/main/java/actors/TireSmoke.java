/*
 * A smoke puff that fades, grows and rises. On each update, alpha is multiplied by the decay,
 * scale by 1.03, and y rises by vy times delta. The two constructors differ only in atlas region
 * and decay: 0.94 for tire smoke and 0.96 for ground smoke, so alpha falls to about 0.54 and 0.66
 * after 10 updates.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.Utilities;

class TireSmoke extends Sprite {
	float alpha = 1;
	float scale = MathUtils.random(0.5f, 1);
	float vy = MathUtils.random(0f, 0.5f);
	float alphaDecay;
	Vector2 tPos;

	public TireSmoke(Vector2 p) {
		// The start x is jittered by up to 0.1 either way so puffs do not stack.
		tPos = new Vector2(p.x + MathUtils.random(-0.1f, 0.1f), p.y);
		super.setRegion(Utilities.atlas.findRegion("smoke"));
		super.setSize(4 * Model.scale, 4 * Model.scale);
		super.setOriginCenter();
		alphaDecay = 0.94f;
	}
	
	public TireSmoke(Vector2 p, boolean groundSmoke) {
		tPos = new Vector2(p.x + MathUtils.random(-0.1f, 0.1f), p.y);
		super.setRegion(Utilities.atlas.findRegion("explode_smoke2"));
		super.setSize(4 * Model.scale, 4 * Model.scale);
		super.setOriginCenter();
		alphaDecay = 0.96f;
	}

	public void update(float delta) {
		alpha *= alphaDecay;
		scale *= 1.03f;
		setAlpha(alpha);
		setScale(scale);
		setPosition(tPos.x, tPos.y += vy * delta);
	}
}
