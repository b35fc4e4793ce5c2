/*
 * Shows the title screen: a scrolling background drawn with the shared stage's batch, under a
 * separate HUD stage of animated images, score text and settings controls. The constructor reads
 * the equipped scope and reticle from preferences, then builds, places and animates every HUD
 * actor, wires the listeners and makes the HUD stage the input processor. Each render frame either
 * hands drawing to the shop overlay or acts and draws the HUD. It then checks whether a round may
 * start: this needs the `tapped` flag from the listeners, the `canStart` flag from the title's
 * intro animation, and no control flag still held down. Sound and music state lives in static
 * fields shared with AudioManager and Utilities.
 */
package screens;

import actors.player.Scope;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import game.Model;
import game.RetroSniper;

import utils.AudioManager;
import utils.PointSystem;
import utils.Utilities;

import world.Background;

public class TitleScreen extends BaseScreen {

	/**
	 * Static, so the on/off state outlives this screen instance. The listeners flip these flags,
	 * and render re-picks both button images from them every frame.
	 */
	public static boolean soundOn = true, musicOn = true;
	
	/**
	 * render advances stateTime, and getShopAnimSprite uses it to pick this animation's frame in
	 * looping mode.
	 */
	Animation<TextureRegion> shopAnim = Utilities.getAnimation("shop_anim",8,0.1f);
	/**
	 * Wraps the atlas so the alternate button images (on/off, low/med/high) can be looked up by
	 * region name.
	 */
	Skin skin = new Skin(Utilities.atlas);
	Sprite shopAnimSprite = new Sprite();
	Image shop = new Image(Utilities.atlas.findRegion("shop_button"));
	Image best = new Image(Utilities.atlas.findRegion("best2"));
	Image trophy = new Image(Utilities.atlas.findRegion("trophy_button2"));
	Image settings = new Image(Utilities.atlas.findRegion("settings2"));
	Image leaderboards = new Image(Utilities.atlas.findRegion("leaderboards_button2"));
	Image title = new Image(Utilities.atlas.findRegion("title3"));
	/**
	 * A full-screen image that fades out over 1.25 seconds, so the screen opens with a fade from
	 * white.
	 */
	Image white = new Image(Utilities.atlas.findRegion("white"));
	Image titleLight = new Image(Utilities.atlas.findRegion("title_light"));
	Image share = new Image(Utilities.atlas.findRegion("share_button"));
	Image coin = new Image(Utilities.atlas.findRegion("coin"));
	Image tapToStart = new Image(Utilities.atlas.findRegion("tap_to_start3"));
	Image settingsPanel = new Image(Utilities.atlas.findRegion("settings_panel"));
	Image musicButton = new Image(Utilities.atlas.findRegion("music_on"));
	Image soundButton = new Image(Utilities.atlas.findRegion("sound_on"));
	Image sensitivityButton = new Image(Utilities.atlas.findRegion("sensitivity_med"));
	Image musicBy = new Image(Utilities.atlas.findRegion("music_by2"));
	Image infoButton = new Image(Utilities.atlas.findRegion("info_button"));
	Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
	Image white2 = new Image(Utilities.atlas.findRegion("white"));
	
	GlyphLayout gl = new GlyphLayout();
	
	Table buttons = new Table();
	Table rootTable = new Table();
	float tableScale = 1.0f;
	boolean shopActive = false;
	boolean settingsActive = false;
	/**
	 * Each settings listener sets its flag on touchDown and clears it on touchUp. render will not
	 * start a round while any flag is set.
	 */
	boolean soundTouched, musicTouched, sensitivityTouched, shopTouched, settingsTouched;
	float fontAlpha = 1.0f;
	Image lastImg = new Image();
	Image img = new Image();
	
	
	
	/**
	 * Read once when the screen is built. render draws these cached values, so they only refresh
	 * when a new TitleScreen is created.
	 */
	int highScore = PointSystem.getHighScore();
	int totalCoins = PointSystem.getTotalCoins();
	
	float stateTime;
	float vx, vxRet, currentSelectionX;
	/**
	 * Set from the HUD stage size in the constructor. The settings listener uses them as slide
	 * targets for the panel.
	 */
	static float WIDTH;
	static float HEIGHT;
	
	Rectangle touchBounds = new Rectangle();
	
	RetroSniper game;
	Stage stage;
	ShapeRenderer sr;
	Stage HUDstage;
	SpriteBatch batch;
	OrthographicCamera cam;
	Background bg;
	BitmapFont pointsFont;
	BitmapFont coinsFont;
	/**
	 * canStart turns true when the title's intro action finishes. tapped is set by the title and
	 * "tap to start" listeners and is never cleared here.
	 */
	boolean canStart, tapped;

	
	public TitleScreen(RetroSniper game, Stage stage) {

		this.game = game;
		this.stage = stage;
		
		game.googleServices.signIn();
		
		// The chosen scope and reticle are stored in Scope's static fields before any drawing
		// happens.
		Scope.scopeData = getEquippedScope();
		Scope.retData = getEquippedRet();
		
		sr = new ShapeRenderer();

		HUDstage = new Stage(new ExtendViewport(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT));
	    WIDTH = HUDstage.getWidth();
	    HEIGHT = HUDstage.getHeight();
		
		// These casts expect the shared stage to use a SpriteBatch and an orthographic camera. The
		// background is drawn in that camera's space, not the HUD's.
		batch = (SpriteBatch)stage.getBatch();
		cam = (OrthographicCamera)stage.getCamera();
		bg = new Background(cam, true);
		
		pointsFont = new BitmapFont(Gdx.files.internal("fonts/fnt.fnt"));
		pointsFont.setUseIntegerPositions(false);
		pointsFont.getData().setScale(Model.scale * 0.55f);
		
		coinsFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
		coinsFont.setUseIntegerPositions(false);
		coinsFont.getData().setScale(Model.scale * 0.55f);
		
		// scaleIn fades to full alpha over 0.5s while bouncing the scale down to Model.scale over
		// 0.75s. upDown bobs 3*Model.scale up and back over 2s, and moveAround repeats that
		// forever.
		final Action scaleIn = Actions.parallel(Actions.alpha(1.0f, 0.5f), Actions.scaleTo(1.0f * Model.scale, 1.0f * Model.scale, 0.75f, new Interpolation.BounceOut(4)));
		final Action delay = Actions.delay(1.0f);
		final Action upDown = Actions.sequence(Actions.moveBy(0, 3 * Model.scale, 1.0f, Interpolation.pow2), Actions.moveBy(0, -3 * Model.scale, 1.0f, Interpolation.pow2));
		final Action moveAround = Actions.forever(Actions.parallel(upDown));
		
		white.setSize(HUDstage.getWidth(), HUDstage.getHeight());
		white.addAction(Actions.fadeOut(1.25f));
		
		title.setColor(1f,1f,1f,0f);
		// The title starts at five times its final scale. Its origin is set to the centre next, so
		// the bounce shrinks toward the middle of the image.
		title.setScale(5 * Model.scale);
		title.setOrigin(title.getWidth()/2, title.getHeight()/2);
		title.setPosition(HUDstage.getWidth()/2 - title.getWidth()/2, HUDstage.getHeight()/2 - title.getHeight()/2 + 0.75f);
		// The sequence is a 1s wait, the 0.75s scale-in, then canStart is set, about 1.75s after
		// construction. A tap made earlier stays recorded in tapped, so the round starts as soon
		// as this flag flips.
		title.addAction(Actions.sequence(delay, scaleIn, Actions.run(new Runnable() {
			@Override
			public void run() {
				canStart = true;
			}
		}), moveAround));

		shop.setColor(1f,1f,1f,1f);
		share.setColor(1f,1f,1f,1f);
		trophy.setColor(1f,1f,1f,1f);
		leaderboards.setColor(1f,1f,1f,1f);

		buttons.setRound(false);
		// Three cells in a row: shop, share and leaderboards, each padded 0.3. The row is packed
		// and then centred horizontally at the bottom edge (y = 0).
		buttons.add(shop).size(shop.getWidth() * Model.scale).pad(0.3f);
		buttons.add(share).size(share.getWidth() * Model.scale).pad(0.3f);
		buttons.add(leaderboards).size(trophy.getWidth() * Model.scale).pad(0.3f);
		buttons.pack();
		buttons.setPosition(HUDstage.getWidth()/2 - buttons.getWidth()/2, 0);
		// The row is invisible at first and fades in after 1.5s. getShopAnimSprite copies this
		// alpha, so the shop animation fades in with the row.
		buttons.setColor(1f, 1f, 1f, 0f);
		buttons.addAction(Actions.sequence(Actions.delay(1.5f), Actions.alpha(1f, 0.5f)));

		tapToStart.setColor(1f,1f,1f,0f);
		tapToStart.setScale(Model.scale);
		tapToStart.setPosition(HUDstage.getWidth()/2 - tapToStart.getWidth() * Model.scale /2, 1.85f);
		// After a 1.5s wait this loops: fade in over 2s, hold for 0.25s, fade out over 2s. That is
		// a 4.25s cycle.
		tapToStart.addAction(Actions.sequence(
				Actions.delay(1.5f), 
				Actions.forever(Actions.sequence(
							Actions.fadeIn(2.0f), Actions.delay(0.25f),
							Actions.fadeOut(2.0f) 
						))));
		
		best.setScale(Model.scale);
		best.setColor(1f,1f,1f,0f);
		best.setPosition(0.65f, HUDstage.getHeight() - best.getHeight() * Model.scale - 0.2f);
		best.addAction(Actions.fadeIn(3.0f));
		
		coin.setScale(Model.scale);
		coin.setColor(1f,1f,1f,0f);
		// Measures the coin-count text so the coin icon can sit just right of it. With the text
		// centred, the icon's x is the stage centre plus half the text width.
		gl.setText(coinsFont, ""+ totalCoins);
		coin.setPosition(HUDstage.getWidth()/2 + gl.width/2, HUDstage.getHeight() - 0.65f);
		coin.addAction(Actions.fadeIn(3.0f));
		
		settingsPanel.setSize(gs(settingsPanel.getWidth()), gs(settingsPanel.getHeight()));
		// The panel's bottom edge sits on the stage's top edge, just out of view. The settings
		// button slides it down into view.
		settingsPanel.setPosition(HUDstage.getWidth() - settingsPanel.getWidth(), HUDstage.getHeight());
		
		musicButton.setSize(gs(musicButton.getWidth()), gs(musicButton.getHeight()));
		soundButton.setSize(gs(soundButton.getWidth()), gs(soundButton.getHeight()));
		sensitivityButton.setSize(gs(sensitivityButton.getWidth()), gs(sensitivityButton.getHeight()));
		// The offsets 52, 28 and 4 stack the three buttons inside the panel. render repeats these
		// placements every frame so the buttons follow the panel while it slides.
		musicButton.setPosition(settingsPanel.getX() + gs(4), settingsPanel.getY() + gs(52));
		soundButton.setPosition(settingsPanel.getX() + gs(4), settingsPanel.getY() + gs(28));
		sensitivityButton.setPosition(settingsPanel.getX() + gs(4), settingsPanel.getY() + gs(4));
		
		settings.setSize(gs(settings.getWidth()), gs(settings.getHeight()));
		settings.setOrigin(settings.getWidth()/2, settings.getHeight()/2);
		settings.setColor(1f,1f,1f,0f);
		settings.setPosition(HUDstage.getWidth() - settings.getWidth() - 0.1f, HUDstage.getHeight() - settings.getHeight() - 0.1f);
		settings.addAction(Actions.fadeIn(3.0f));
		
		white2.setSize(HUDstage.getWidth(), 4.0f);
		white2.setPosition(0, HUDstage.getHeight()/2 - white2.getHeight()/2);
		white2.setColor(1f,1f,1f,0f);
		
		infoButton.setSize(gs(infoButton.getWidth()), gs(infoButton.getHeight()));
		infoButton.setPosition(HUDstage.getWidth() - infoButton.getWidth() - 0.1f + 0.15f, 0.1f);
		
		musicBy.setSize(gs(musicBy.getWidth() * 0.2f), gs(musicBy.getHeight() * 0.2f));
		// Starts just off the left edge and slides to x = 0.1 in 0.3s. Actions run only while the
		// stage acts on the actor, so the slide begins once the info listener adds it to the
		// stage.
		musicBy.setPosition(-musicBy.getWidth() - 0.1f, 0.1f);
		musicBy.addAction(Actions.moveTo(0.1f, 0.1f, 0.3f, Interpolation.sineIn));
		
		addListeners();
		// Actors added later draw on top. white is added second, so its fade covers little more
		// than rootTable and the background.
		HUDstage.addActor(rootTable);
		HUDstage.addActor(white);
		HUDstage.addActor(best);
		HUDstage.addActor(settingsPanel);
		HUDstage.addActor(soundButton);
		HUDstage.addActor(musicButton);
		HUDstage.addActor(sensitivityButton);
		HUDstage.addActor(settings);
		HUDstage.addActor(title);
		HUDstage.addActor(buttons);
		HUDstage.addActor(coin);
		HUDstage.addActor(tapToStart);
		HUDstage.addActor(infoButton);
		
		//area between the bottom buttons and the settings button
		touchBounds.set(0, shop.getY() + gs(shop.getHeight()), 
				HUDstage.getWidth(), 
				HUDstage.getHeight() - settings.getHeight() - gs(shop.getHeight()) - shop.getY() - 0.2f);
		
		// A setting of 0 counts as unset and becomes medium (2). For a value outside 1–3 the
		// switch matches nothing, and the button keeps its initial "sensitivity_med" image.
		if(Utilities.sensitivitySetting == 0) {
			Utilities.sensitivitySetting = 2;
		}
		switch(Utilities.sensitivitySetting) {
		case 1: sensitivityButton.setDrawable(skin.getDrawable("sensitivity_low")); break;
		case 2: sensitivityButton.setDrawable(skin.getDrawable("sensitivity_med")); break;
		case 3: sensitivityButton.setDrawable(skin.getDrawable("sensitivity_high")); break;
		}
		
		Gdx.input.setInputProcessor(HUDstage);
	}
	/**
	 * Compares the "ES" preference with "S1", "S2", … by index. For example, "S3" returns
	 * values()[2]. String.matches must match the whole string, so "S10" does not match "S1". If
	 * nothing matches, SCOPE1 is returned.
	 */
	private Scope.ScopeData getEquippedScope() {
		for(int i = 0; i < Scope.ScopeData.values().length; i++) {
			String equipped = Utilities.prefs.getString("ES");
			if(equipped.matches("S" + (i+1))) {
				return Scope.ScopeData.values()[i];
			}
		}
		return Scope.ScopeData.SCOPE1;
	}
	/**
	 * The same lookup for the reticle, using the "ER" preference against "R1", "R2", …, with RET1
	 * as the fallback.
	 */
	private Scope.RetData getEquippedRet() {
		for(int i = 0; i < Scope.RetData.values().length; i++) {
			String equipped = Utilities.prefs.getString("ER");
			if(equipped.matches("R" + (i+1))) {
				return Scope.RetData.values()[i];
			}
		}
		return Scope.RetData.RET1;
	}
	@Override
	public void render(float delta) {
		
		// glClear uses the clear colour already set, so the white set on the next line takes
		// effect from the second frame onward.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		
		// Moves the shared camera right by 10 units per second to scroll the background.
		cam.position.x += 10 * delta;
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		bg.updateBackground();
		
		batch.begin();
		bg.render(batch);
		batch.end();
		
		// While the shop overlay is active it draws instead of the HUD. The HUD stage stops
		// acting, so its actions, stateTime and the start check all pause.
		if(shopOverlay != null && shopOverlay.isActive()) {
			shopOverlay.render(delta); 
		} else {
			
			musicButton.setPosition(settingsPanel.getX() + gs(4), settingsPanel.getY() + gs(52));
			soundButton.setPosition(settingsPanel.getX() + gs(4), settingsPanel.getY() + gs(28));
			sensitivityButton.setPosition(settingsPanel.getX() + gs(4), settingsPanel.getY() + gs(4));
			
			HUDstage.act();
			HUDstage.draw();
			
			
			// Checked every frame, so track 1 restarts whenever it is not playing.
			if(!AudioManager.getTrack1().isPlaying()) {
				AudioManager.getTrack1().play();
				AudioManager.getTrack1().setLooping(true);
			}
			
			// Drawn after the stage so the animation and text appear above the HUD actors.
			// HUDstage.draw has already given its batch the HUD camera's projection.
			HUDstage.getBatch().begin();
			getShopAnimSprite().draw(HUDstage.getBatch());
			
			gl.setText(pointsFont, "" + highScore);
			// Centres the score over the best image: x = best.x + best.width*scale/2 −
			// textWidth/2.
			pointsFont.draw(HUDstage.getBatch(), ""+ highScore, best.getX() + best.getWidth() * Model.scale/2 - gl.width/2 , best.getY() + Model.scale);
			gl.setText(coinsFont, "" + totalCoins);
			coinsFont.draw(HUDstage.getBatch(), ""+ totalCoins, HUDstage.getWidth()/2 - gl.width/2, HUDstage.getHeight() - 0.25f);
			
			// The text fades with the best image's 3s fade-in. The colour is set after drawing, so
			// it applies from the next frame.
			pointsFont.setColor(1f, 1f, 1f, best.getColor().a);
			coinsFont.setColor(1f, 1f, 1f, best.getColor().a);
			
			HUDstage.getBatch().end();
			
			stateTime += Gdx.graphics.getDeltaTime();
			
			// tapped is the only source of a start. The touched flags keep a press on a settings
			// control from also counting.
			if(touchedInBounds() && !settingsTouched && !musicTouched && !sensitivityTouched && !soundTouched && !shopTouched && !shopActive) {
				if(canStart) {
					// The overlay is disposed before the screen changes. The HUD stage itself is
					// handed on to GameScreen.
					if(shopOverlay != null) {
						shopOverlay.dispose();
					}
					// A round left for the title (home, or the debug key) leaves its state behind;
					// it is cleared as Model.reset clears it, or the new round starts over.
					Model.clearRoundState();
					game.setScreen(new GameScreen(HUDstage, game));
				}
			}
			
			// Reapplied every frame from the static flags, so the images match the state even if
			// the flags change elsewhere.
			if(!soundOn) {
				soundButton.setDrawable(skin.getDrawable("sound_off"));
			} else {
				soundButton.setDrawable(skin.getDrawable("sound_on"));
			}
			
			if(!musicOn) {
				musicButton.setDrawable(skin.getDrawable("music_off"));
			} else {
				musicButton.setDrawable(skin.getDrawable("music_on"));
			}
		}
	}
	
	/**
	 * Shows the current shop animation frame at 18*Model.scale, centred on the shop image, with
	 * the button row's alpha. The shop lives inside a Table, so its position is converted to stage
	 * coordinates first.
	 */
	public Sprite getShopAnimSprite() {
		shopAnimSprite.setAlpha(buttons.getColor().a);
		shopAnimSprite.setRegion(shopAnim.getKeyFrame(stateTime, true));
		shopAnimSprite.setSize(Model.scale * 18, Model.scale * 18);
		Vector2 sp = shop.localToStageCoordinates(new Vector2());
		shopAnimSprite.setPosition(sp.x + shop.getWidth()/2 - shopAnimSprite.getWidth()/2,
				sp.y + shop.getHeight()/2 - shopAnimSprite.getHeight()/2);
		return shopAnimSprite;
	}
	
	@Override
	public void resize(int width, int height) {
		// Both viewports must follow the window: the shared stage for the background and the HUD
		// stage for the overlay actors.
		stage.getViewport().update(width, height);
		HUDstage.getViewport().update(width, height);
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}
	/**
	 * Wires all HUD controls. Returning true from touchDown makes the stage send touchUp to the
	 * same listener, which is how the touched flags get cleared.
	 */
	public void addListeners() {
		
		settings.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				// Ignored while the shop is active. Each tap toggles between rotating the gear
				// +90° and sliding the panel down to the top edge, and rotating it back and
				// sliding the panel above the screen.
				if(!shopActive) {
					settingsActive = !settingsActive;
					if(settingsActive) {
						settings.addAction(Actions.rotateBy(90f, 0.7f, Interpolation.fade));
						settingsPanel.addAction(Actions.moveTo(WIDTH - settingsPanel.getWidth(), HEIGHT - settingsPanel.getHeight(), 0.7f, Interpolation.fade));
					} else {
						settings.addAction(Actions.rotateBy(-90f, 0.7f, Interpolation.fade));
						settingsPanel.addAction(Actions.moveTo(WIDTH - settingsPanel.getWidth(), HEIGHT, 0.7f, Interpolation.fade));
					}
					settingsTouched = true;
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				settingsTouched = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		musicButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// AudioManager.musicMute is set to 1 when music is on and 0 when it is off. mute
				// below uses the same convention for sounds.
				musicOn = !musicOn;
				if(musicOn) {
					musicButton.setDrawable(skin.getDrawable("music_on"));
					AudioManager.musicMute = 1;
				} else {
					musicButton.setDrawable(skin.getDrawable("music_off"));
					AudioManager.musicMute = 0;
				}
				musicTouched = true;
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				musicTouched = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});

		soundButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				soundOn = !soundOn;
				if(soundOn) {
					soundButton.setDrawable(skin.getDrawable("sound_on"));
					AudioManager.mute = 1;
					AudioManager.playSoundOn();	
				} else {
					soundButton.setDrawable(skin.getDrawable("sound_off"));
					AudioManager.mute = 0;
				}
				soundTouched = true;
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				soundTouched = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});

		sensitivityButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Cycles 1 → 2 → 3 → 1, then shows the matching image.
				if(Utilities.sensitivitySetting < 3) {
					Utilities.sensitivitySetting++;
				} else {
					Utilities.sensitivitySetting = 1;
				}
				switch(Utilities.sensitivitySetting) {
				case 1: sensitivityButton.setDrawable(skin.getDrawable("sensitivity_low")); break;
				case 2: sensitivityButton.setDrawable(skin.getDrawable("sensitivity_med")); break;
				case 3: sensitivityButton.setDrawable(skin.getDrawable("sensitivity_high")); break;
				}
				sensitivityTouched = true;
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sensitivityTouched = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		shop.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returns false, so this listener gets no touchUp for the touch. The first tap
				// creates the overlay, and later taps reactivate it.
				setShopOverlay();
				return false;
			}
			});
		
		leaderboards.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.googleServices.showScores();
				return true;
			}
		});
		
		tapToStart.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tapped = true;
				return true;
			}
		});
		
		title.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tapped = true;
				return true;
			}
		});
		
		share.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.googleServices.share(highScore);
				return true;
			}
		});
		infoButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Adding the credit starts its slide. infoButton is then raised above it so it
				// stays tappable.
				HUDstage.addActor(musicBy);
				infoButton.setZIndex(musicBy.getZIndex() + 1);
				return true;
			}
		});
		
	}
	
	@Override
	public Image sz(Image img) {
		img.setSize(gs(img.getWidth()), gs(img.getHeight()));
		img.setOrigin(Align.center);
		return img;
	}
	
	ScopeSelectOverlay shopOverlay;
	
	/**
	 * Only one overlay instance is kept: it is created on the first call and reactivated with
	 * setActive on later calls.
	 */
	public void setShopOverlay() {
		if(shopOverlay == null) {
			shopOverlay = new ScopeSelectOverlay(this);
		} else {
			shopOverlay.setActive();
		}
	}
	@Override
	public void setAsInputProcessor() {
		Gdx.input.setInputProcessor(HUDstage);
	}
	/**
	 * Returns only the tapped flag, which the title and "tap to start" listeners set.
	 */
	public boolean touchedInBounds() {
		return tapped;
	}
}
