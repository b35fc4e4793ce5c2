/*
 * Draws the game world each frame in two sprite-batch passes around the tiled map, so actors drawn
 * in the first pass sit behind the map tiles and those in the second sit in front of them. After
 * drawing, render moves the camera for screen shake and the game-over drift, then prunes the actor
 * lists in model.lists and ActorListFactory.coinList. update pans the camera with the W, A, S and
 * D keys, refreshes the background and advances the world shifter until the game is over. Shake
 * strength comes from the static shake fields, which other code can set and which decay every
 * frame.
 */
package game;

import actors.Alien;
import actors.ArmorMan;
import actors.Black;
import actors.BulletHole;
import actors.Coin;
import actors.Crate;
import actors.Explosive;
import actors.Flappy;
import actors.GenericParticle;
import actors.JetMan;
import actors.Mole;
import actors.Ninja;
import actors.Projectile;
import actors.ShockWave;
import actors.ShootClock;
import actors.Smoke;
import actors.Soldier;
import actors.SoldierBrown;
import actors.SolidParticle;
import actors.SpaceRock;
import actors.StaticObject;
import actors.Tower;
import actors.TowerNinja;
import actors.Truck;
import actors.Zombie;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import screens.GameOverOverlay;

import utils.ActorListFactory;
import utils.EffectSystem;
import utils.InputManager;
import utils.PowerUpSystem;

import world.Background;
import world.WorldShifter;

public class View
{
	/**
	 * Static so any code can start a shake by setting it; screenShake multiplies it by 0.95 per
	 * frame and stops below 0.01, so a value of 1 shakes for about 90 frames.
	 */
	public static float shakeAmount;
	/**
	 * Decays faster, by 0.8 per frame: a value of 1 falls below 0.01 after 21 frames.
	 */
	public static float smallShakeAmount;
	public static float zoomAmount;
	float stateTime;
	ImmediateModeRenderer20 gl20;
	
	OrthographicCamera cam;
	Model model;
	SpriteBatch batch;
	ShapeRenderer shapeRenderer;
	OrthogonalTiledMapRenderer mapRenderer;
	
	public WorldShifter shifter;
	Background bg;
	Black black;
	/**
	 * Reused each frame to hold the offset that screenShake adds to the camera position.
	 */
	Vector2 shakeOffset;
	/**
	 * Accumulated across frames and fed to MathUtils.sin and cos as radians to pick the shake
	 * direction.
	 */
	float randomAngle;
	/**
	 * Starts at 1 and shrinks by 0.97 per frame after game over; the camera rises by a tenth of it
	 * each frame.
	 */
	float gameOverLerp = 1;
	
	public View(Model model, OrthographicCamera cam)
	{
		// No normals, per-vertex colours and one set of texture coordinates, matching the color
		// and texCoord calls in renderMesh.
		this.gl20 = new ImmediateModeRenderer20(false, true, 1);
		this.cam = cam;
		this.model = model;
		this.batch = new SpriteBatch();
		this.shapeRenderer = new ShapeRenderer();
		// Scaled by Model.scale so map tiles are drawn in the same world units the camera uses.
		this.mapRenderer = new OrthogonalTiledMapRenderer(model.getMapGenerator().getMap(), Model.scale);
		this.shifter = new WorldShifter(model, cam);
		this.bg = new Background(cam, false);

		// Building a View replaces the global input processor with an InputManager bound to this
		// camera.
		Gdx.input.setInputProcessor(new InputManager(cam));
		shakeOffset = new Vector2();
	}
	
	public void render(float delta)
	{
		stateTime += delta;
		// Updating first makes cam.combined include the pan from update and the shake offset added
		// at the end of the previous render.
		this.cam.update();
		
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		bg.render(batch);
			// Decorations flagged isSub go in this pass, behind the map; the rest are drawn in the
			// second pass.
			for(StaticObject s : model.lists.decorationList)
				if(s.isSub)
					s.render(batch, cam);
			
			for(Tower t : model.lists.towerList)
				t.render(batch);
			for(TowerNinja n : model.lists.towerNinjaList)
				n.render(batch, delta);
			
			// Ledges are drawn after every tower and tower ninja so they overlap them.
			for(Tower t : model.lists.towerList)
				t.getLedgeSprite().draw(batch);
			for(Truck t : model.lists.truckList)
				t.render(batch);
			for(Crate c : model.lists.crateList)
				c.render(batch);
			for(Coin c : ActorListFactory.coinList)
				c.render(batch);

			PowerUpSystem.render(batch);
			
			for(Smoke s : model.lists.smokeList)
				s.render(batch);
			for(Mole m : model.lists.moleList)
				m.render(batch);
		// The batch is ended before the map renderer draws, since it runs its own batch.
		batch.end();
		
		mapRenderer.setView(cam);
		mapRenderer.render();
		
		
		// Second pass, drawn over the map tiles; within it, later loops overlap earlier ones.
		batch.begin();
			for(StaticObject s : model.lists.decorationList)
				if(!s.isSub)
					s.render(batch, cam);
			for(SolidParticle p : model.lists.solidParticleList)
				p.render(batch);
			for(Soldier s : model.lists.soldierList)
				s.render(batch, delta);
			for(SoldierBrown s : model.lists.soldierBrownList)
				s.render(batch, delta);
			for(ArmorMan am : model.lists.armorManList)
				am.render(batch, delta);
			for(Ninja n : model.lists.ninjaList)
				n.render(batch, delta);
			for(BulletHole b : model.lists.bulletHoleList)
				b.render(batch);
		
			for(Flappy f : model.lists.flappyList)
				f.render(batch);
			for(JetMan j : model.lists.jetManList)
				j.render(batch);
			for(Zombie z : model.lists.zombieList)
				z.render(batch);
			for(SpaceRock s : model.lists.spaceRockList)
				s.render(batch);
			for(Alien a : model.lists.alienList)
				a.render(batch);
			
			// Marks of all exploded explosives are drawn in their own loop first, so one
			// explosive's mark never covers another explosive's body.
			for(Explosive e : model.lists.explosiveList)
				if(e.exploded)
					e.getExplodeMarkSprite().draw(batch);
			for(Explosive e : model.lists.explosiveList)
				e.render(batch);

			for(ShootClock s : model.lists.shootClockList)
				s.render(batch);	
			
			if(model.lists.startTarget != null)
				if(model.lists.startTarget.isOnScreen())model.lists.startTarget.render(batch);
																	
			for(GenericParticle p : model.lists.particleList)
				p.getParticleSprite().draw(batch);	
							
			EffectSystem.renderEffects(batch);
				
			for(Projectile t : model.lists.projectileList)
				t.render(batch);
			
		// Focus effect and scope are drawn last so they sit on top; the scope appears only once
		// Model.begin is set.
		model.focusEffect.render(batch);

		if(Model.begin)
			model.player.scope.render(batch);
			
		batch.end();

		// Runs after drawing, so the shake offset only shows after the next cam.update.
		screenShake();
		// Runs after drawing, so an actor flagged this frame is still drawn once more before
		// removal.
		clean();
		
	}
	
	public void renderMesh()
	{
		// Draws one half-transparent green triangle with corners at (1,1), (2,1) and (1,2) in
		// world units.
		gl20.begin(cam.combined, GL20.GL_TRIANGLE_STRIP);
			gl20.color(0, 1, 0, 0.5f); gl20.texCoord(0, 0); gl20.vertex(1, 1, 0);
			gl20.color(0, 1, 0, 0.5f); gl20.texCoord(1, 0); gl20.vertex(2, 1, 0);
			gl20.color(0, 1, 0, 0.5f); gl20.texCoord(0, 1); gl20.vertex(1, 2, 0);
		gl20.end();
	}
	
	public void renderDebug()
	{
		shapeRenderer.setProjectionMatrix(cam.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		shapeRenderer.setColor(Color.CYAN);
			
		shapeRenderer.end();
		
	}
	
	public void update(float delta)
	{
		// Pans 10 world units per second on each axis; pressing opposite keys cancels out.
		if(Gdx.input.isKeyPressed(Input.Keys.D))
			cam.position.x += 10 * delta;
		if(Gdx.input.isKeyPressed(Input.Keys.A))
			cam.position.x -= 10 * delta;

		if(Gdx.input.isKeyPressed(Input.Keys.S))
			cam.position.y -= 10 * delta;
		
		if(Gdx.input.isKeyPressed(Input.Keys.W))
			cam.position.y += 10 * delta;
		
		bg.updateBackground();
		// The world stops shifting once the game is over.
		if(!Model.gameOver)
		shifter.update();
		
	}
	
	public void clean()
	{
		// Soldiers, armor men and ninjas need both canClear and a position outside the camera
		// frustum before they are removed.
		for(Soldier s : model.lists.soldierList)
			if(!cam.frustum.pointInFrustum(s.pos.x, s.pos.y, 0)&&s.canClear)
				model.lists.soldierList.removeValue(s, true);
		
		for(ArmorMan a : model.lists.armorManList)
			if(!cam.frustum.pointInFrustum(a.pos.x, a.pos.y, 0)&&a.canClear)
				model.lists.armorManList.removeValue(a, true);
		
		for(BulletHole b : model.lists.bulletHoleList)
		{
			// Bullet holes and their particles are removed whenever they leave the view, with no
			// canClear check.
			if(!cam.frustum.pointInFrustum(b.pos.x, b.pos.y, 0))
				model.lists.bulletHoleList.removeValue(b, true);
			for(BulletHole.Particle p : b.particleList)
				if(!cam.frustum.pointInFrustum(p.pPos.x, p.pPos.y, 0))
					b.particleList.removeValue(p, true);
		}
		
		for(Tower t : model.lists.towerList)
			if(!cam.frustum.pointInFrustum(t.pos.x + 3, t.pos.y, 0)&&t.destroyed)
				model.lists.towerList.removeValue(t, true);

		
		for(Ninja n : model.lists.ninjaList)
			if(!cam.frustum.pointInFrustum(n.pos.x, n.pos.y, 0)&&n.canClear)
				model.lists.ninjaList.removeValue(n, true);
		
		// From here on, each list is pruned on canClear alone, whether or not the actor is on
		// screen.
		for(Smoke s : model.lists.smokeList)
			if(s.canClear)
				model.lists.smokeList.removeValue(s, true);
		
		for(Flappy f : model.lists.flappyList)
			if(f.canClear)
				model.lists.flappyList.removeValue(f, true);
		
		for(JetMan j : model.lists.jetManList)
			if(j.canClear)
				model.lists.jetManList.removeValue(j, true);
		
		for(Zombie z : model.lists.zombieList)
			if(z.canClear)
				model.lists.zombieList.removeValue(z, true);
		
		for(Projectile t : model.lists.projectileList)
			if(t.canClear)
				model.lists.projectileList.removeValue(t, true);
		
		for(StaticObject s : model.lists.decorationList)
			if(s.canClear)
				model.lists.decorationList.removeValue(s, true);
		
		for(Explosive e : model.lists.explosiveList)
			if(e.canClear)
				model.lists.explosiveList.removeValue(e, true);
		
		for(ShockWave s : model.lists.shockWaveList)
			if(s.canClear)
				model.lists.shockWaveList.removeValue(s, true);
			
		for(Alien a : model.lists.alienList)
			if(a.canClear)
				model.lists.alienList.removeValue(a, true);
		
		for(Truck t : model.lists.truckList)	
			if(t.canClear)
				model.lists.truckList.removeValue(t, true);
		
		for(SpaceRock s : model.lists.spaceRockList)
			if(s.canClear)
				model.lists.spaceRockList.removeValue(s, true);
		
		for(SpaceRock s : model.lists.spaceRockList)
			if(s.canClear)
				model.lists.spaceRockList.removeValue(s, true);

		for(SolidParticle s : model.lists.solidParticleList)
			if(s.canClear)
				model.lists.solidParticleList.removeValue(s, true);
			
		for(Crate c : model.lists.crateList)
			if(c.canClear)
				model.lists.crateList.removeValue(c, true);
		
		for(Coin c : ActorListFactory.coinList)
			if(c.canClear)
				ActorListFactory.coinList.removeValue(c, true);
		
		// The start target is cleared by nulling the field, which render checks before drawing it.
		if(model.lists.startTarget != null)
		if(model.lists.startTarget.canClear)
			model.lists.startTarget = null;

	}
	public void screenShake()
	{
		if (shakeAmount > 0.01f)
		{
			shakeAmount *= 0.95f;
			// MathUtils.random() is in [0, 1), so the angle advances by 20 to 21 radians per
			// frame, making the direction jump erratically.
			randomAngle += 20 + (MathUtils.random() % 360);
			shakeOffset.set(MathUtils.sin(randomAngle) * shakeAmount,
					        MathUtils.cos(randomAngle) * shakeAmount);
			cam.position.add(shakeOffset.x, shakeOffset.y, 0);
		}
		
		if (smallShakeAmount > 0.01f)
		{
			smallShakeAmount *= 0.8f;
			// The small shake advances the shared angle by 70 to 71 radians instead.
			randomAngle += 70 + (MathUtils.random() % 360);
			shakeOffset.set(
					MathUtils.sin(randomAngle) * smallShakeAmount,
					MathUtils.cos(randomAngle) * smallShakeAmount
			);
			cam.position.add(shakeOffset.x, shakeOffset.y, 0);
		}
		
		// After game over, and while no continue prompt is shown, the camera rises by gameOverLerp
		// / 10 each frame: about 99 steps with a total rise of about 3.1 units.
		if(Model.gameOver && !GameOverOverlay.continuePrompt && gameOverLerp > 0.05f)
			{gameOverLerp *= 0.97f; cam.position.y += gameOverLerp / 10;}
		}
	}
