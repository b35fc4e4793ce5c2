/*
 * Shows a gift box that can be opened once: the first tap awards a random coin package, changes
 * the UnbiasedTime timer, bursts 50 coin sprites and shows the amount won. The back button, or the
 * play button that replaces it, sets GameScreen.overlay back to the game-over screen. The
 * constructor loads the fonts, takes input and calls show to lay out the images and attach
 * listeners. render acts and draws the stage, then draws the coin total, the winnings, the flash
 * and the coins in a second pass of the stage's batch.
 */
package screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import game.Model;

import utils.AudioManager;
import utils.PointSystem;
import utils.UnbiasedTime;
import utils.Utilities;

public class FreeGiftOverlay extends BaseScreen
{
	BitmapFont totalCoinsFont;
	BitmapFont wonCoinsFont;
	Image white = sz(new Image(Utilities.atlas.findRegion("white")));
	Image flash = sz(new Image(Utilities.atlas.findRegion("white")));
	Image gift = sz(new Image(Utilities.atlas.findRegion("coin_box")));
	Image backButton = sz(new Image(Utilities.atlas.findRegion("back2")));
	Image playButton = sz(new Image(Utilities.atlas.findRegion("play_button2")));
	
	Array<CoinSprite> coinArray = new Array<CoinSprite>();
	/**
	 * Shadows BaseScreen's field; the constructor sets both to the same screen.
	 */
	BaseScreen parentScreen;
	
	GlyphLayout gl = new GlyphLayout();
	
	float soundDelay = 0, coinCountDelay;
	/**
	 * coinsWon reads 50 until the box is tapped; coinCountTick caps the coin sound at 30 plays.
	 */
	int soundsPlayed, coinCountTick, coinsWon = 50;
	/**
	 * One entry is picked at random by index when the box is opened.
	 */
	int[] coinPackage = {20, 40, 60, 80, 100};	
	
	boolean clickedBox, showWinnings, screenActive;
	
	public FreeGiftOverlay(BaseScreen parentScreen)
	{
		this.parentScreen = parentScreen;
		this.totalCoinsFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
		this.totalCoinsFont.setUseIntegerPositions(false);
		this.totalCoinsFont.getData().setScale(gs(0.55f));
	
		this.wonCoinsFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
		this.wonCoinsFont.setUseIntegerPositions(false);
		this.wonCoinsFont.getData().setScale(gs(1.5f));

		setActive();
		setParentScreen(parentScreen);
		show();
	}
	
	@Override
	public void show()
	{
		white.setSize(stage.getWidth(), stage.getHeight());
		white.setColor(1, 1, 1, 0.85f);
		
		flash.setSize(stage.getWidth(), stage.getHeight());
		flash.setColor(1, 1, 1, 1);
		// The flash is never added to the stage, so render acts and draws it by hand, and its
		// one-second fade starts only once winnings are shown.
		flash.addAction(fadeOut(1));
		
		backButton.setPosition(gs(3), stage.getHeight() - backButton.getHeight() - gs(3));
		
		playButton.setPosition(stage.getWidth() / 2 - playButton.getWidth() / 2, gs(3));
		
		gift.setPosition(stage.getWidth()/2 - gift.getWidth()/2,
				stage.getHeight()/2 - gift.getHeight()/2);
		
		// Pulses the box between 0.95 by 1.05 and 1.05 by 0.95, 1.15 seconds each way, until a tap
		// clears it.
		gift.addAction(forever(sequence(parallel(scaleTo(0.95f, 1.05f, 1.15f, Interpolation.fade))
				,parallel(scaleTo(1.05f, 0.95f, 1.15f, Interpolation.fade)))));
		
		stage.addActor(white);
		stage.addActor(gift);
		stage.addActor(backButton);
		
		gift.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// clickedBox makes the reward one-time; later taps are consumed and do nothing.
				if(!clickedBox)
				{
					coinsWon = coinPackage[MathUtils.random(0, coinPackage.length - 1)];
					PointSystem.addToTotalCoins(coinsWon);
					// A remaining time under 21600 is tripled, anything else becomes 21600: 3000
					// gives 9000, 25000 gives 21600.
					UnbiasedTime.setTimeRemaining(UnbiasedTime.getLastTimeRemaining() < 21600 ? (UnbiasedTime.getLastTimeRemaining() * 3): 21600);
					backButton.remove();
					// Stops the pulse so it cannot fight the burst sequence's scale actions.
					gift.clearActions();
					AudioManager.playNinjaSliceJump();
					// Shrinks the box to half in 0.2 s, waits 0.1 s, spawns the coins and shows
					// the winnings, then grows it tenfold while fading it out.
					gift.addAction(Actions.sequence(scaleTo(0.5f, 0.5f, 0.2f),
							delay(0.1f),
							run(new Runnable()
							{
								@Override
								public void run()
								{
									AudioManager.playSlap1();
									for(int i = 0; i < 50; i ++)
										coinArray.add(new CoinSprite());
									showWinnings = true;
								}
							}),
							parallel(scaleTo(10f, 10f, 0.25f), fadeOut(0.3f))));
				
					// The back button was removed above, so after opening, the play button is the
					// way out.
					stage.addActor(playButton);
				}
				clickedBox = true;
					return true;
			}
			
		});
		
		backButton.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				AudioManager.playSoundOn();
				GameScreen.overlay = GameScreen.ScreenOverlayState.GAMEOVER_SCREEN;
				return true;
			}
			
		});
		
		playButton.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				AudioManager.playSoundOn();
				GameScreen.overlay = GameScreen.ScreenOverlayState.GAMEOVER_SCREEN;
				return true;
			}
			
		});
		
	}
	
	@Override
	public void render(float delta)
	{
		// Reclaimed every frame, so the stage keeps input even if other code has changed the
		// processor.
		Gdx.input.setInputProcessor(stage);
		stage.act();
		stage.draw();
		// stage.draw ends its batch, so it is begun again to draw text and coins over the stage.
		stage.getBatch().begin();
		
		// The layout measures the text so the total is right-aligned 4 scaled units from the right
		// edge.
		gl.setText(totalCoinsFont, PointSystem.getTotalCoins() + "");
		totalCoinsFont.draw(stage.getBatch(),
		PointSystem.getTotalCoins() + "",
		stage.getWidth() - gl.width - gs(4),
		stage.getHeight() - gs(4));
		
		if(showWinnings)
			{
			gl.setText(wonCoinsFont, coinsWon + "");
			wonCoinsFont.draw(stage.getBatch(),
			coinsWon + "",
			stage.getWidth() / 2 - gl.width / 2,
			stage.getHeight() / 2 - gl.height / 2 + 1);
			flash.draw(stage.getBatch(), 1);
			flash.act(delta);
			coinCountDelay += delta;
			
			// Plays a coin sound roughly every 0.025 s while winnings show, up to 30 times.
			if(coinCountDelay > 0.025f && coinCountTick < 30)
				{AudioManager.playCoin(); coinCountDelay = 0; coinCountTick ++;}
			}
		
		// A copy, because a faded coin removes itself from the array while it updates.
		for(CoinSprite c : new Array<CoinSprite>(coinArray))
		{
			c.update(delta);
			c.draw(stage.getBatch());
		}
		stage.getBatch().end();
	}
	
	@Override
	public void dispose()
	{
		totalCoinsFont.dispose();
		wonCoinsFont.dispose();
		super.dispose();
	}
	public class CoinSprite extends Sprite
	{
		/**
		 * Each coin starts at the centre with velocity components drawn from -13 to 13.
		 */
		Vector2 vel = new Vector2(MathUtils.random(-13f, 13f), MathUtils.random(-13f, 13f)), pos = new Vector2();
		/**
		 * Integer arguments make rotation a whole number of degrees from -3 to 3, applied every
		 * update; fadeRate falls between 0.96 and 0.99.
		 */
		float alpha = 1, rotation = MathUtils.random(-3, 3), fadeRate = MathUtils.random(0.96f, 0.99f);
		
		public CoinSprite()
		{
			this.setRegion(Utilities.atlas.findRegion("coin"));
			this.setSize(getRegionWidth() * Model.scale, getRegionHeight() * Model.scale);
			pos.set(stage.getWidth()/2 - getWidth()/2, stage.getHeight()/2 - getHeight()/2);
			setPosition(pos.x, pos.y);
			setOriginCenter();
		}
		
		public void update(float delta)
		{
			// Velocity drops by delta each update, and position moves by velocity times delta;
			// scaling by delta and back avoids a temporary vector.
			vel.add(0, -1 * delta);
			vel.scl(delta);
			pos.add(vel);
			vel.scl(1 / delta);
			
			setPosition(pos.x, pos.y);
			
			// A fadeRate of 0.96 takes 74 updates to fall below 0.05; 0.99 takes 299.
			alpha = alpha > 0 ? alpha * fadeRate : 0;
			setAlpha(alpha);
			rotate(rotation);
				
			// Removes itself from coinArray, which render iterates through a copy.
			if(alpha < 0.05f)
				coinArray.removeValue(this, true);
		}
	}
}
