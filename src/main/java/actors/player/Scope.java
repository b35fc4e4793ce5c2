/*
 * Moves an aiming scope, built from a body sprite and a reticle sprite, after the touch position
 * on desktop and after filtered tilt input on Android and iOS. Each frame, move updates retPos and
 * scopePos, with the body trailing the reticle. getScopeBodySprite then stretches and shears the
 * body from vel and a recoil scale that decays toward 1. Tilt movement measures vertical motion
 * against initialAcl, which calibrate or setInitAccelerometer sets. checkFrameBounds clamps both
 * positions to the camera view, and the static helpers record unlocked scopes and reticles in
 * preferences.
 */
package actors.player;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import game.Model;

import utils.MovingAverage;
import utils.Utilities;

public class Scope {
	/**
	 * Both statics must be set before any Scope is built, because the constructor reads scopeData
	 * and retData and would throw on null.
	 */
	public static RetData retData;
	public static ScopeData scopeData;
	/**
	 * Each constant holds the atlas region name used for the scope body.
	 */
	public enum ScopeData {
		SCOPE1("scope1"), SCOPE2("scope2"), SCOPE3("scope3"), SCOPE4("scope4"), SCOPE5("scope5"), SCOPE6("scope6"), SCOPE7(
				"scope7"), SCOPE8("scope8"), SCOPE9("scope9"), SCOPE10("scope10");

		public String scopeBodyName;

		ScopeData(String body) {
			scopeBodyName = body;
		}

	};

	/**
	 * Each constant holds a reticle region name and the uniform scale applied in
	 * getScopeRetSprite; RET10 uses 0.65, RET12 to RET15 use 0.8, and the rest use 1.
	 */
	public enum RetData {
		RET1("ret1"), RET2("ret2"), RET3("ret3"), RET4("ret4"), RET5("ret5"), RET6("ret6"), RET7("ret7"), RET8(
				"ret8"), RET9("ret9"), RET10("ret10", 0.65f), RET11("ret11"), RET12("ret12", 0.8f), RET13("ret13",
						0.8f), RET14("ret14", 0.8f), RET15("ret15", 0.8f), RET16("ret16"), RET17("ret17"), RET18(
								"ret18"), RET19("ret19"), RET20("ret20");

		public String scopeRetName;
		public float scale = 1f;

		RetData(String ret) {
			scopeRetName = ret;
		}

		RetData(String ret, float scl) {
			scopeRetName = ret;
			scale = scl;
		}
	};

	public Sprite scopeBody, scopeRet;
	public Vector2 retPos, scopePos, vel, accVel;
	Vector2 currentAcl, lastAcl, smoothAcl, initialAcl;
	Vector2 lowPassAcl;
	MovingAverage mx, my;
	Vector3 acl;
	/**
	 * When a compass exists on a non-iOS platform, getAcl reads pitch and roll instead of raw
	 * accelerometer axes.
	 */
	boolean magAvailable;
	float bodyWidth, bodyHeight;
	float retWidth, retHeight;
	public Rectangle bodyBounds, retBounds;
	/**
	 * Recoil multiplier for the body: it starts at 5 so the body shrinks in (5, 4.6, ...), jumps
	 * to 1.5 on a shot, and decays toward 1.
	 */
	public float scale;
	boolean start;

	public enum Platform {
		IOS, ANDROID, DESKTOP;
	}

	Platform platform;

	Model model;
	Player player;

	public Scope(Model model, Player player) {
		scopeBody = new Sprite();
		scopeRet = new Sprite();
		retPos = new Vector2();
		scopePos = new Vector2();
		vel = new Vector2();
		accVel = new Vector2();
		currentAcl = new Vector2();
		lastAcl = new Vector2();
		smoothAcl = new Vector2();
		initialAcl = new Vector2();
		mx = new MovingAverage(10);
		my = new MovingAverage(10);
		acl = new Vector3();
		lowPassAcl = new Vector2();
		this.model = model;
		this.player = player;
		magAvailable = Gdx.input.isPeripheralAvailable(Input.Peripheral.Compass);

		scopeBody.setRegion(Utilities.atlas.findRegion(scopeData.scopeBodyName));
		scopeRet.setRegion(Utilities.atlas.findRegion(retData.scopeRetName));

		bodyWidth = Utilities.gs(scopeBody.getRegionWidth());
		bodyHeight = Utilities.gs(scopeBody.getRegionHeight());

		retWidth = Utilities.gs(scopeRet.getRegionWidth());
		retHeight = Utilities.gs(scopeRet.getRegionHeight());

		scopeBody.setOriginCenter();
		scopeRet.setOriginCenter();

		scopeBody.setSize(bodyWidth, bodyHeight);
		scopeRet.setSize(retWidth, retHeight);

		bodyBounds = scopeBody.getBoundingRectangle();
		retBounds = scopeRet.getBoundingRectangle();
		// Both positions start at the camera centre.
		scopePos.set(model.cam.position.x, model.cam.position.y);
		retPos.set(model.cam.position.x, model.cam.position.y);

		scale = 5f;

		// Unknown application types fall back to desktop touch-following.
		switch (Gdx.app.getType()) {
		case Android: {
			platform = Platform.ANDROID;
			break;
		}
		case Desktop: {
			platform = Platform.DESKTOP;
			break;
		}
		case iOS: {
			platform = Platform.IOS;
			break;
		}
		default: {
			platform = Platform.DESKTOP;
			break;
		}
		}

	}

	/**
	 * One sample passes through the low-pass filter, so the baseline blends with earlier filter
	 * state; for example, a previous value of 0 and a reading of 2 give 0.94.
	 */
	public void setInitAccelerometer() {
		lowPassAcl = getLowPass(getAcl());
		initialAcl.set(lowPassAcl.x, lowPassAcl.y);
	}

	public void calibrate() {
		lowPassAcl = getLowPass(getAcl());
		initialAcl = new Vector2(lowPassAcl.x, lowPassAcl.y);
	}

	public void move(float delta) {

		// vel.scl halves vel in place, so the body covers half the gap each frame and vel keeps
		// that half for the body stretch; a gap of 10 moves scopePos 5.
		if (platform == Platform.DESKTOP) {
			start = true;
			vel.set(model.getTouchPosition().x - scopePos.x, model.getTouchPosition().y - scopePos.y);
			scopePos.add(vel.scl(0.5f));
			retPos.set(model.getTouchPosition().x, model.getTouchPosition().y);
		} else if (platform == Platform.ANDROID) {

			// Until Model.begin is set, both positions are pinned to the camera centre each frame.
			if (!Model.begin) {
				retPos.set(model.cam.position.x, model.cam.position.y);
				scopePos.set(model.cam.position.x, model.cam.position.y);
			}
			lowPassAcl = getLowPass(getAcl());
			// This is a dead zone: x is tested raw, but y is tested against the calibrated
			// baseline. Inside the zone, vel decays by 15% per frame.
			if (Math.abs(lowPassAcl.x) > 0.6f || Math.abs(lowPassAcl.y - initialAcl.y) > 0.6f) {
				vel.set(lowPassAcl.x * Player.sensitivity * 0.1f, (lowPassAcl.y - initialAcl.y) * Player.sensitivity
						* 0.1f);
			} else {
				vel.scl(0.85f);
			}
			lastAcl = lowPassAcl.cpy();

			// Both positions follow Model.deltaShift horizontally, so the scope keeps its place as
			// the scene shifts.
			retPos.x += Model.deltaShift;
			scopePos.x += Model.deltaShift;

			// vel is scaled to this frame for the step and then scaled back, so the stored vel
			// stays per second for rendering; vel 30 at 0.016s moves the reticle 0.48, then the
			// body closes 70% of the gap.
			vel.scl(Gdx.graphics.getDeltaTime());
			retPos.add(vel);
			accVel.set(retPos.x - scopePos.x, retPos.y - scopePos.y);
			scopePos.add(accVel.scl(0.7f));
			vel.scl(1f / Gdx.graphics.getDeltaTime());
		} else if (platform == Platform.IOS) {
			if (!Model.begin) {
				retPos.set(model.cam.position.x, model.cam.position.y);
				scopePos.set(model.cam.position.x, model.cam.position.y);
			}
			lowPassAcl = getLowPass(getAcl());
			if (Math.abs(lowPassAcl.x) > 0.6f || Math.abs(lowPassAcl.y - initialAcl.y) > 0.6f) {
				vel.set(lowPassAcl.x * Player.sensitivity * 0.1f, (lowPassAcl.y - initialAcl.y) * Player.sensitivity
						* 0.1f);
			} else {
				vel.scl(0.85f);
			}
			lastAcl = lowPassAcl.cpy();

			retPos.x += Model.deltaShift;
			scopePos.x += Model.deltaShift;

			vel.scl(Gdx.graphics.getDeltaTime());
			retPos.add(vel);
			accVel.set(retPos.x - scopePos.x, retPos.y - scopePos.y);
			scopePos.add(accVel.scl(0.7f));
			vel.scl(1f / Gdx.graphics.getDeltaTime());
		}
		// retBounds is a square of side Model.scale whose corner, not centre, sits at retPos.
		retBounds.set(retPos.x, retPos.y, Model.scale * 1f, Model.scale * 1f);
	}

	public void setMovingAverage() {

	}

	/**
	 * Each axis feeds its own 10-sample average, which holds history across calls; the results
	 * come back in a new vector.
	 */
	public Vector2 getMovingAverage(Vector2 newValue) {
		mx.newNum(newValue.x);
		my.newNum(newValue.y);
		Vector2 output = new Vector2();
		output.x = mx.getAvg();
		output.y = my.getAvg();
		return output;
	}

	/**
	 * The filter is exponential with alpha 0.47; it does not store its result, so callers must
	 * assign it to lowPassAcl. A previous value of 1 and an input of 3 give 1.94.
	 */
	public Vector2 getLowPass(Vector2 newValue) {
		float alpha = 0.47f;
		Vector2 output = new Vector2();
		output.x = lowPassAcl.x + alpha * (newValue.x - lowPassAcl.x);
		output.y = lowPassAcl.y + alpha * (newValue.y - lowPassAcl.y);

		return output;
	}

	/**
	 * Returns the currentAcl field itself, not a copy, after overwriting it; lowPassAcl keeps the
	 * filter's state.
	 */
	public Vector2 getAcl() {

		// Pitch and roll are angles in degrees; the accelerometer path swaps the axes, negates one
		// and multiplies by 6.5.
		if (platform != Platform.IOS && magAvailable) {
			currentAcl.set(-Gdx.input.getPitch(), Gdx.input.getRoll());
		} else {
			currentAcl.set(Gdx.input.getAccelerometerY() * 6.5f, -Gdx.input.getAccelerometerX() * 6.5f);
			
		}
		return currentAcl;
	}

	public void render(SpriteBatch batch) {
		getScopeBodySprite().draw(batch);
		getScopeRetSprite().draw(batch);
	}

	/**
	 * Each call decays scale, so the recoil recovers at a rate tied to the draw rate: 1.5, 1.45,
	 * 1.405, and so on.
	 */
	public Sprite getScopeBodySprite() {
		if (player.justShot)
			scale = 1.5f;
		scale += (1f - scale) * 0.1f;
		scopeBody.setOriginCenter();
		scopeBody.setCenter(scopePos.x, scopePos.y);
		// Horizontal speed widens and flattens the body, and vertical speed does the reverse, with
		// per-platform factors.
		float scaleX = Math.abs(vel.x);
		float scaleY = Math.abs(vel.y);
		// sin·cos·speed peaks at 45 degrees and is zero along either axis.
		float angle = (float) Math.toRadians(vel.angle());
		float skew = (float) (Math.sin(angle) * Math.cos(angle)
				* Math.sqrt(vel.x * vel.x + vel.y * vel.y));
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			scaleX *= 0.008f;
			scaleY *= 0.008f;
			skew *= 0.05f;
		} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			scaleX *= 0.025f;
			scaleY *= 0.025f;
			skew *= 0.08f;
		} else {
			scaleX *= 0.4f;
			scaleY *= 0.4f;
			skew *= 2f;
		}

		// On Android, vel (50, 0) with scale 1 gives scaleX 0.4, so the body is drawn 1.4 wide and
		// 0.6 tall.
		scopeBody.setScale((1f + scaleX - scaleY) * scale, (1f + scaleY - scaleX) * scale);

		// shear the body quad horizontally by moving its corner x coordinates
		float v[] = scopeBody.getVertices();
		// In libGDX vertex order, the bottom corners (X1, X4) move left and the top corners (X2,
		// X3) move right.
		v[SpriteBatch.X1] -= skew;

		v[SpriteBatch.X2] += skew;

		v[SpriteBatch.X3] += skew;

		v[SpriteBatch.X4] -= skew;

		return scopeBody;
	}

	public Sprite getScopeRetSprite() {
		// The scale comes from the static retData, so changing the selection takes effect on the
		// next draw.
		scopeRet.setScale(retData.scale);
		scopeRet.setOriginCenter();
		scopeRet.setCenter(retPos.x, retPos.y);

		return scopeRet;
	}

	/**
	 * The test uses the body's bounding-box centre, but on any axis where that centre leaves the
	 * view, both retPos and scopePos snap to the crossed edge.
	 */
	public void checkFrameBounds(OrthographicCamera cam) {
		Vector2 p = new Vector2();
		p = scopeBody.getBoundingRectangle().getCenter(p);

		float vwStart = cam.position.x - cam.viewportWidth / 2f;
		float vwEnd = cam.position.x + cam.viewportWidth / 2f;
		float vhStart = cam.position.y - cam.viewportHeight / 2f;
		float vhEnd = cam.position.y + cam.viewportHeight / 2f;

		if (p.x < vwStart) {
			p.x = vwStart;
			retPos.x = p.x;
			scopePos.x = p.x;
		} else if (p.x > vwEnd) {
			p.x = vwEnd;
			retPos.x = p.x;
			scopePos.x = p.x;
		}
		if (p.y < vhStart) {
			p.y = vhStart;
			retPos.y = p.y;
			scopePos.y = p.y;
		} else if (p.y > vhEnd) {
			p.y = vhEnd;
			retPos.y = p.y;
			scopePos.y = p.y;
		}
	}

	/**
	 * Marks a scope index as unlocked by storing 1 under "S" plus the index, for example "S3", and
	 * flushes at once.
	 */
	public static void addNewScope(int scopePointer) {
		Utilities.prefs.putInteger("S" + scopePointer, 1);
		Utilities.prefs.flush();
	}

	/**
	 * Same as addNewScope, but with the "R" prefix for reticles.
	 */
	public static void addNewRet(String retPointer) {
		Utilities.prefs.putInteger("R" + retPointer, 1);
		Utilities.prefs.flush();
	}
}
