/*
 * Runs a prize draw over the game: tapping the pinata or the buy button takes 100 coins, bursts
 * the pinata into 300 confetti pieces and reveals a random reticle or scope. The prize is saved to
 * preferences as owned and equipped. The constructor fills the prize lists and loads the coin
 * font, then calls show, which builds a new stage and attaches the touch listeners. pinataBust
 * starts the burst animation, and a run step inside that animation calls showPrize. render drives
 * the stage, then draws the coin total and the confetti in one batch pass.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import game.Model;
import game.RetroSniper;

import utils.AudioManager;
import utils.PointSystem;
import utils.Utilities;

public class WinAPrizeOverlay extends BaseScreen {

	/**
	 * A confetti piece starts at the stage centre with a random colour, a scale of up to 4 and a
	 * velocity of up to 20 units per second on each axis. It reads the outer stage, so it must be
	 * created after show has replaced that stage.
	 */
	public class ConfettiSprite extends Sprite {

		Vector2 vel = new Vector2(MathUtils.random(-20f, 20f), MathUtils.random(-20f, 20f));
		Vector2 pos = new Vector2();
		float alpha = 1f;
		float rotation = MathUtils.random(360);

		public ConfettiSprite() {
			setRegion(Utilities.atlas.findRegion("pinata_pop"));
			setColor(MathUtils.random(1f), MathUtils.random(1f), MathUtils.random(1f), 1f);
			setSize(getRegionWidth() * Model.scale, getRegionHeight() * Model.scale);
			this.setScale(MathUtils.random(4f));
			pos.set(stage.getWidth() / 2 - getWidth() / 2, stage.getHeight() / 2 - getHeight() / 2);
			setPosition(pos.x, pos.y);
			setOriginCenter();
			setRotation(rotation);
		}

		/**
		 * Gravity takes 1 times delta off the vertical speed. The velocity is then scaled by delta
		 * to give a displacement, added to the position and scaled back. For example, at delta
		 * 0.016 a velocity of (10, 0) moves the piece 0.16 units. Alpha drops by 3% on each call,
		 * regardless of delta, so it falls below 0.05 after 99 calls. At that point the piece
		 * removes itself from confettiArray, which is why render loops over a copy.
		 */
		public void update(float delta) {
			vel.add(0, -1f * delta);
			vel.scl(delta);
			pos.add(vel);
			vel.scl(1/delta);
			setPosition(pos.x, pos.y);
			if (alpha > 0f)
				alpha = alpha * 0.97f;
			else
				alpha = 0f;
			
			setAlpha(alpha);
			if (alpha < 0.05f)
				confettiArray.removeValue(this, true);
		}

	}

	Image ret1 = new Image(Utilities.atlas.findRegion("ret1"));
	Image ret2 = new Image(Utilities.atlas.findRegion("ret2"));
	Image ret3 = new Image(Utilities.atlas.findRegion("ret3"));
	Image ret4 = new Image(Utilities.atlas.findRegion("ret4"));
	Image ret5 = new Image(Utilities.atlas.findRegion("ret5"));
	Image ret6 = new Image(Utilities.atlas.findRegion("ret6"));
	Image ret7 = new Image(Utilities.atlas.findRegion("ret7"));
	Image ret8 = new Image(Utilities.atlas.findRegion("ret8"));
	Image ret9 = new Image(Utilities.atlas.findRegion("ret9"));
	Image ret10 = new Image(Utilities.atlas.findRegion("ret10"));
	Image ret11 = new Image(Utilities.atlas.findRegion("ret11"));
	Image ret12 = new Image(Utilities.atlas.findRegion("ret12"));
	Image ret13 = new Image(Utilities.atlas.findRegion("ret13"));
	Image ret14 = new Image(Utilities.atlas.findRegion("ret14"));
	Image ret15 = new Image(Utilities.atlas.findRegion("ret15"));
	Image ret16 = new Image(Utilities.atlas.findRegion("ret16"));
	Image ret17 = new Image(Utilities.atlas.findRegion("ret17"));
	Image ret18 = new Image(Utilities.atlas.findRegion("ret18"));
	Image ret19 = new Image(Utilities.atlas.findRegion("ret19"));
	Image ret20 = new Image(Utilities.atlas.findRegion("ret20"));

	Image scope1 = new Image(Utilities.atlas.findRegion("scope1"));
	Image scope2 = new Image(Utilities.atlas.findRegion("scope2"));
	Image scope3 = new Image(Utilities.atlas.findRegion("scope3"));
	Image scope4 = new Image(Utilities.atlas.findRegion("scope4"));
	Image scope5 = new Image(Utilities.atlas.findRegion("scope5"));
	Image scope6 = new Image(Utilities.atlas.findRegion("scope6"));
	Image scope7 = new Image(Utilities.atlas.findRegion("scope7"));
	Image scope8 = new Image(Utilities.atlas.findRegion("scope8"));
	Image scope9 = new Image(Utilities.atlas.findRegion("scope9"));
	Image scope10 = new Image(Utilities.atlas.findRegion("scope10"));

	Array<Image> ownedScopeList = new Array<Image>();
	Array<Image> ownedRetList = new Array<Image>();
	/**
	 * The prize lists follow the order of the fields, so position 0 holds ret1 or scope1.
	 */
	Array<Image> retList = new Array<Image>();
	Array<Image> scopeList = new Array<Image>();

	Image white = sz(new Image(Utilities.atlas.findRegion("white")));
	Image flash = sz(new Image(Utilities.atlas.findRegion("white")));
	Image pinata = sz(new Image(Utilities.atlas.findRegion("pinata")));
	Image backButton = sz(new Image(Utilities.atlas.findRegion("back2")));
	Image playButton = sz(new Image(Utilities.atlas.findRegion("play_button2")));
	Image buyButton = sz(new Image(Utilities.atlas.findRegion("100c_button")));

	BaseScreen parentScreen;

	/**
	 * Set by the first burst and never cleared, so coins are taken only once for each overlay.
	 */
	boolean clickedPinata;
	Image prize = new Image();
	Array<ConfettiSprite> confettiArray = new Array<ConfettiSprite>();
	boolean screenActive;
	boolean prizeIsScope;
	/**
	 * Zero-based position of the prize in its list. The preference keys add 1, so position 3 among
	 * the reticles is stored as "R4". The play button passes this zero-based value to Utilities.
	 */
	int index;

	Model model;

	BitmapFont totalCoinsFont;
	GlyphLayout gl = new GlyphLayout();

	public WinAPrizeOverlay(GameScreen parentScreen, Model model) {
		this.model = model;
		this.parentScreen = parentScreen;
		setScopeList();
		setRetList();
		
		totalCoinsFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
		totalCoinsFont.setUseIntegerPositions(false);
		totalCoinsFont.getData().setScale(Model.scale * 0.55f);
		
		setParentScreen(parentScreen);
		setActive();
		show();

	}

	public void setScopeList() {
		scopeList.addAll(scope1, scope2, scope3, scope4, scope5, scope6, scope7, scope8, scope9, scope10);
	}

	public void setRetList() {
		retList.addAll(ret1, ret2, ret3, ret4, ret5, ret6, ret7, ret8, ret9, ret10, ret11, ret12, ret13, ret14, ret15, ret16, ret17, ret18, ret19,
				ret20);
	}

	@Override
	public void show() {
		// The world is 10.5 by 7 units and expands along one axis to fit the screen's aspect
		// ratio. It replaces the stage BaseScreen made, which is released.
		stage.dispose();
		stage = new Stage(new ExtendViewport(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT));

		white.setSize(stage.getWidth(), stage.getHeight());
		white.setColor(1f, 1f, 1f, 0.85f);

		// Centred on the stage and raised half a unit.
		pinata.setPosition(stage.getWidth() / 2 - pinata.getWidth() / 2, stage.getHeight() / 2 - pinata.getHeight() / 2 + 0.5f);
		// Rocks between 3 and -3 degrees, one second each way, until pinataBust clears its
		// actions.
		pinata.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(3f, 1f, Interpolation.fade), Actions.rotateTo(-3f, 1f, Interpolation.fade))));

		backButton.setPosition(gs(3f), stage.getHeight() - backButton.getHeight() - gs(3f));
		playButton.setPosition((stage.getWidth() / 2) - playButton.getWidth() / 2, gs(3f));
		// The play and buy buttons share this spot. The play button is only added after the burst
		// has removed the buy button, so the two never show together.
		buyButton.setPosition((stage.getWidth() / 2) - buyButton.getWidth() / 2, gs(3f));
		
		
		stage.addActor(white);
		stage.addActor(backButton);
		stage.addActor(buyButton);
		stage.addActor(pinata);

		buyButton.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				pinataBust();
				return true;
			}
		});

		pinata.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				pinataBust();
				return true;
			}
		});

		backButton.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.playSoundOn();
				// Returns by changing the static overlay state on GameScreen; this class does not
				// switch screens itself.
				GameScreen.overlay = GameScreen.ScreenOverlayState.GAMEOVER_SCREEN;
				return true;
			}
		});

		playButton.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.playSoundOn();
				// Equips the revealed prize and then resets the model to start a new round.
				if(prizeIsScope){
					System.out.println("scope " + index);
					Utilities.setScope(index);
				} else {
					Utilities.setRet(index);
				}
				model.reset();				
				return true;
			}
		});

	}

	public void showPrize() {
		// A reticle wins with a chance of 0.65 and a scope with 0.35.
		if (MathUtils.randomBoolean(0.65f)) {
			prizeIsScope = false;
			// MathUtils.random with two ints includes both bounds, so this picks a position from 1
			// to 19. The scope branch picks from 1 to 9.
			index = MathUtils.random(1, retList.size - 1);
			prize = sz(retList.get(index));
			prize.setScale(0f);
			prize.setColor(1f, 1f, 1f, 0f);
			prize.setPosition(stage.getWidth() / 2 - prize.getWidth() / 2, stage.getHeight() / 2 - prize.getHeight() / 2);
			// Grows from nothing to double size while fading in over half a second. Scopes grow
			// only to full size.
			prize.addAction(Actions.parallel(Actions.scaleTo(2f, 2f, 0.5f), Actions.alpha(1f, 0.5f)));
			// Marks the reticle as owned and equipped, then flushes so the choice is stored right
			// away.
			Utilities.prefs.putInteger("R" + (index + 1), 1);
			Utilities.prefs.putString("ER", "R" + (index + 1));
			Utilities.prefs.flush();
			
			stage.addActor(prize);
		} else {
			prizeIsScope = true;
			index = MathUtils.random(1, scopeList.size - 1);
			prize = sz(scopeList.get(index));
			prize.setScale(0f);
			prize.setColor(1f, 1f, 1f, 0f);
			prize.setPosition(stage.getWidth() / 2 - prize.getWidth() / 2, stage.getHeight() / 2 - prize.getHeight() / 2);
			prize.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.5f), Actions.alpha(1f, 0.5f)));
			Utilities.prefs.putInteger("S" + (index + 1), 1);
			Utilities.prefs.putString("ES", "S" + (index + 1));
			Utilities.prefs.flush();
			
			stage.addActor(prize);
		}

	}

	public void pinataBust() {

		if (!clickedPinata) {
			// The coins are taken before the animation starts. This method does not check the
			// balance.
			PointSystem.addToTotalCoins(-100);
			backButton.remove();
			buyButton.remove();
			pinata.clearActions();
			AudioManager.playNinjaSliceJump();
			// The pinata shrinks to half size in 0.2 seconds and pauses for 0.1 seconds. The run
			// step then fires the burst, and finally the pinata swells to ten times its size while
			// fading out.
			pinata.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.2f), Actions.delay(0.1f), Actions.run(new Runnable() {
				@Override
				public void run() {
					AudioManager.playSlap1();
					AudioManager.playYay();
					for (int i = 0; i < 300; i++)
						confettiArray.add(new ConfettiSprite());
					stage.addActor(playButton);
					// The back button was removed at the start of the burst. It comes back here
					// alongside the play button.
					stage.addActor(backButton);

					showPrize();
				}

			}), Actions.parallel(Actions.scaleTo(10f, 10f, 0.15f), Actions.fadeOut(0.2f))));
		}
		clickedPinata = true;
	}

	@Override
	public void render(float delta) {
		// Set on every frame so that this overlay's stage receives touches while it is shown.
		Gdx.input.setInputProcessor(stage);
		stage.act();
		stage.draw();
		// Opened after stage.draw has finished its own pass, so the text and confetti are drawn
		// over every actor.
		stage.getBatch().begin();
		
		gl.setText(totalCoinsFont, PointSystem.getTotalCoins() + "");
		// The text is measured first so that its right edge sits a fixed margin from the stage's
		// right side.
		totalCoinsFont.draw(stage.getBatch(), PointSystem.getTotalCoins() + "", stage.getWidth() - gl.width - gs(4), stage.getHeight() - gs(4));
		
		// A copy, because a faded piece removes itself from the array while it updates.
		for (ConfettiSprite c : new Array<ConfettiSprite>(confettiArray)) {
			c.update(delta);
			c.draw(stage.getBatch());
		}
		stage.getBatch().end();
	}

	@Override
	public void dispose() {
		// The font is created by this overlay, so it is released here before the base class cleans
		// up.
		totalCoinsFont.dispose();
		super.dispose();
	}
}
