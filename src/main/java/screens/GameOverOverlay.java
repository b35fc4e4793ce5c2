/*
 * Game-over screen drawn over a scene2d stage; the constructor builds everything at once by
 * calling show(). show() first decides whether to offer a watch-ad continue prompt. If it does,
 * only the prompt actors are staged, and render counts down from 10, one step per second. When the
 * count reaches zero, render stages the results panel and saves the round. Otherwise show() stages
 * the results and saves at once. In results mode, render draws the score, best, gift timer and
 * coin reward on the stage batch after the stage itself. Static flags in GameScreen and
 * RetroSniper link this overlay to the rest of the game.
 */
package screens;

import actors.CoinSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import game.Model;
import game.RetroSniper;

import utils.AudioManager;
import utils.PointSystem;
import utils.UnbiasedTime;
import utils.Utilities;

public class GameOverOverlay extends BaseScreen {
	/**
	 * Rises by .1 on every countdown tick, so ticks at counts 10 down to 2 play nine dings at
	 * pitches .6 to 1.4.
	 */
	float dingPitch = .5f;
	/**
	 * Captured when the overlay is built, before saveRound() calls PointSystem.setHighScore(), so
	 * "points > lastBest" still detects a new best after the stored high score has been updated.
	 */
	int lastBest = PointSystem.getHighScore();
	/**
	 * Multiplied by .95 each results frame while delay is under 1.5; after 20 frames it is about
	 * .36.
	 */
	float redAlpha = 1f;
	int countdown = 10;
	/**
	 * Set to 2 on each tick and eased back toward 1.5 as deltaCountdown grows from 0 to 1.
	 */
	float countdownScale = 1f;
	/**
	 * Seconds spent in results mode; it stops growing at the first value of 1.5 or more.
	 */
	float delay;
	/**
	 * Seconds since the last countdown tick, reset to 0 on each tick.
	 */
	float deltaCountdown;
	float countdownStateTime;
	/**
	 * Shared by every text measurement; each setText overwrites the previous width and height.
	 */
	GlyphLayout glyphLayout = new GlyphLayout();
	BitmapFont pointsFont;
	BitmapFont countdownFont;
	BitmapFont bestFont;
	BitmapFont earnedFont;
	BitmapFont totalCoinsFont;
	BitmapFont freeGiftInFont;

	Animation<TextureRegion> shopAnim = Utilities.getAnimation("shop_anim", 8, 0.1f);
	Sprite shopAnimSprite = new Sprite();
	float shopAnimStateTime;

	Sprite redImage = new Sprite(Utilities.atlas.findRegion("red"));
	Image background = new Image(Utilities.atlas.findRegion("white"));

	/**
	 * Static, so every instance shares it; show() sets it for each new overlay and render clears
	 * it when the countdown ends.
	 */
	static public boolean continuePrompt;
	/**
	 * Limits the interstitial ad to one showing per overlay.
	 */
	boolean adShown;
	/**
	 * Seconds since a rewarded ad completed; the reward number and coin burst appear only after 1.
	 */
	float postAdTime;
	boolean adComplete;
	int coinsEarned;

	/**
	 * Makes the late staging of the prize row in render happen at most once.
	 */
	private int winGroupCount;
	private int slapSoundCount;
	/**
	 * Makes render swap the gift row from timer to claim button only once.
	 */
	int freeGiftCount;
	
	Image gameOverBestImage =   sz(new Image(Utilities.atlas.findRegion("game_over_panel_best")));
	/**
	 * Never staged; only its drawable is copied onto gameOverBestImage when the score beats
	 * lastBest.
	 */
	Image gameOverNewBestImage =   sz(new Image(Utilities.atlas.findRegion("game_over_panel")));
	Image earnTab = new Image(Utilities.atlas.findRegion("tab_bg"));
	Image earnText = sz(new Image(Utilities.atlas.findRegion("earn_coins_text")));
	Image earnButton = sz(new Image(Utilities.atlas.findRegion("earn_coins_button2")));
	Image winPrizeTab = new Image(Utilities.atlas.findRegion("tab_bg"));
	Image winAPrizeText = sz(new Image(Utilities.atlas.findRegion("win_a_prize_text")));
	Image winAPrizeButton = sz(new Image(Utilities.atlas.findRegion("win_a_prize_button2")));

	Image freeGiftTab = new Image(Utilities.atlas.findRegion("tab_bg"));
	Image freeGiftText =   sz(new Image(Utilities.atlas.findRegion("free_gift_text")));
	Image freeGiftButton =   sz(new Image(Utilities.atlas.findRegion("free_gift_button2")));
	Image continueImage =  sz(new Image(Utilities.atlas.findRegion("continue")));

	Image shopButton =	sz(new Image(Utilities.atlas.findRegion("shop_button")));
	Image leaderboardButton =   sz(new Image(Utilities.atlas.findRegion("leaderboards_button2")));
	Image playButton =   sz(new Image(Utilities.atlas.findRegion("play_button")));
	Image shareButton =   sz(new Image(Utilities.atlas.findRegion("share_button")));
	Image homeButton =   sz(new Image(Utilities.atlas.findRegion("home_button")));
	Image watchAdButton =   sz(new Image(Utilities.atlas.findRegion("watch_ad1")));
	Image coinsEarnedText =   sz(new Image(Utilities.atlas.findRegion("coins_earned_text")));
	Image freeGiftInText =   sz(new Image(Utilities.atlas.findRegion("free_gift_in")));
	Image light =   sz(new Image(Utilities.atlas.findRegion("title_light")));
	Image lightBeams =   sz(new Image(Utilities.atlas.findRegion("title_light_beams")));
	Image newBest =   sz(new Image(Utilities.atlas.findRegion("new_best")));


	/**
	 * One group per tab row, staged or left off depending on ad, coin and timer state.
	 */
	Group earnGroup = new Group();
	Group winPrizeGroup = new Group();
	Group freeGiftGroup = new Group();
	Table table = new Table();
	Model model;
	/**
	 * Fifty coins are added after an ad reward and removed one by one as each fades out.
	 */
	Array<CoinSprite> coinSpriteArray = new Array<CoinSprite>();
	/**
	 * The continue prompt is offered only when this is at least 3.
	 */
	int level;


	/**
	 * Because show() runs here, a round with no continue prompt is saved as soon as the overlay is
	 * created.
	 */
	public GameOverOverlay(final BaseScreen parentScreen, final Model model,int level) {
		this.model = model;
		this.level = level;
        setParentScreen(parentScreen);
		setActive();
		show();
	}

	@Override
	public void show() {
		RetroSniper.gamesPlayed ++;
		AudioManager.setMusicVolume(0.1f);
		slapSoundCount = 0;
		// offer a "watch ad to continue" prompt at most once per game
		if(level >= 3 && model.game.adColonyServices.adAvailable() && RetroSniper.deltaTimeLastAd > 60 && !GameScreen.continueAsked){
			continuePrompt = true;
			GameScreen.continueAsked = true;
		}else{
			continuePrompt = false;
		}
		redImage.setSize(stage.getWidth(), stage.getHeight());
		redImage.setScale(2);
		// The game font, scaled to Model.scale.
		pointsFont = new BitmapFont(Gdx.files.internal("fonts/fnt.fnt"));
		pointsFont.setUseIntegerPositions(false);
		pointsFont.getData().setScale(Model.scale);

		// Each font is loaded separately so it can keep its own scale; all six are disposed in
		// dispose().
		countdownFont = new BitmapFont(Gdx.files.internal("fonts/fnt.fnt"));
		countdownFont.setUseIntegerPositions(false);
		countdownFont.getData().setScale(Model.scale * 1.5f);

		bestFont = new BitmapFont(Gdx.files.internal("fonts/fnt.fnt"));
		bestFont.setUseIntegerPositions(false);
		bestFont.getData().setScale(Model.scale * .437f);

		earnedFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
		earnedFont.setUseIntegerPositions(false);
		earnedFont.getData().setScale(Model.scale * .437f);

		totalCoinsFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
		totalCoinsFont.setUseIntegerPositions(false);
		totalCoinsFont.getData().setScale(Model.scale * .55f);

		background.setSize(stage.getWidth(), stage.getHeight());
		// Starts fully transparent and fades to .4 alpha over 2 seconds.
		background.setColor(1, 1, 1, 0);
		background.addAction(Actions.alpha(0.4f, 2));

		// Starts centred just above the top edge and slides down until its top meets the stage
		// top.
		gameOverBestImage.setPosition(stage.getWidth() / 2,
                stage.getHeight() + 2, Align.center);
		gameOverBestImage.addAction( Actions.moveToAligned(stage.getWidth() / 2,
                stage.getHeight() - gameOverBestImage.getHeight() / 2, Align.center, 0.75f,Interpolation.exp10Out));
		// Both values are shared by all three rows. The panel is centred, so with stage width 100
		// and earnText width 40, textX is 30 and buttonX is 70 plus 2*Model.scale.
		float textX = (gameOverBestImage.getX() + gameOverBestImage.getWidth()/2) -  earnText.getWidth()/2;
		float buttonX = textX+earnText.getWidth()+(Model.scale*2);
		float buttonWidth = earnButton.getWidth();
		float buttonHeight = earnButton.getHeight();

		earnTab.setSize(stage.getWidth(), gs(earnTab.getHeight()));
		// Rows sit at 83, 60 and 37 times Model.scale, and each appears .2 seconds after the one
		// above.
		earnTab.setPosition(0,Model.scale * 83);
		earnTab.setOrigin(0.5f,0.5f);
		// Zero Y scale hides the tab until its delayed scaleTo grows it to full height.
		earnTab.setScale(1,0);
		earnTab.addAction(Actions.sequence(Actions.delay(1),Actions.parallel(Actions.scaleTo(1,1,.75f, Interpolation.pow5Out),getTabSoundAction(1.25f))));

		// Starts just off the left edge and slides to textX after the tab has opened.
		earnText.setPosition(-earnText.getWidth()-1,earnTab.getY()+ Model.scale);
		earnText.addAction(Actions.sequence(Actions.delay(1.4f),Actions.moveTo( textX,earnTab.getY()+ Model.scale,.85f,Interpolation.exp10Out)));

		// Starts past the right edge, slides in, plays its sound, then pops to 1.4x and back over
		// .3 seconds.
		earnButton.setPosition(stage.getWidth()+2, earnTab.getY()+ Model.scale);
		// A centre origin makes the pop scale around the button's middle.
		earnButton.setOrigin(buttonWidth/2,buttonHeight/2);
		earnButton.addAction(Actions.sequence(Actions.delay(1.4f),Actions.moveTo(buttonX,earnTab.getY()+ Model.scale,.85f,Interpolation.pow5Out),getButtonSoundAction(1.25f),
				Actions.scaleTo(1.4f,1.4f,.15f,Interpolation.pow5Out)
				,Actions.scaleTo(1f,1f,.15f,Interpolation.pow5In)));
		// Added as a separate action, so the endless flash runs alongside the slide sequence.
		earnButton.addAction(getButtonFlashAction(earnButton, "earn_coins_button"));

		earnGroup.addActor(earnTab);
		earnGroup.addActor( earnText);
		earnGroup.addActor( earnButton);

		winPrizeTab.setSize(stage.getWidth(), gs(winPrizeTab.getHeight()));
		winPrizeTab.setPosition(0,Model.scale * 60);
		winPrizeTab.setOrigin(0.5f,0.5f);
		winPrizeTab.setScale(1,0);
		winPrizeTab.addAction(Actions.sequence(Actions.delay(1.2f),Actions.parallel(Actions.scaleTo(1,1,.75f, Interpolation.pow5Out),getTabSoundAction(1.5f))));

		winAPrizeText.setPosition(-winAPrizeText.getWidth()-1,winPrizeTab.getY()+ Model.scale);
		winAPrizeText.addAction(Actions.sequence(Actions.delay(1.6f),Actions.moveTo( textX,winPrizeTab.getY()+ Model.scale,.85f,Interpolation.exp10Out)));

		winAPrizeButton.setPosition(stage.getWidth()+2, winPrizeTab.getY()+ Model.scale);
		winAPrizeButton.addAction(Actions.sequence(Actions.delay(1.6f),Actions.moveTo(buttonX,winPrizeTab.getY()+Model.scale,.85f,Interpolation.pow5Out),getButtonSoundAction(1.5f)
				,Actions.scaleTo(1.4f,1.4f,.15f,Interpolation.pow5Out)
				,Actions.scaleTo(1f,1f,.15f,Interpolation.pow5In)));
		winAPrizeButton.addAction(getButtonFlashAction(winAPrizeButton, "win_a_prize_button"));

		winPrizeGroup.addActor(winPrizeTab);
		winPrizeGroup.addActor( winAPrizeText);
		winPrizeGroup.addActor( winAPrizeButton);

		freeGiftTab.setSize(stage.getWidth(), gs(freeGiftTab.getHeight()));
		freeGiftTab.setPosition(0,Model.scale * 37);
		freeGiftTab.setOrigin(0.5f,0.5f);
		freeGiftTab.setScale(1,0);
		freeGiftTab.addAction(Actions.sequence(Actions.delay(1.4f),Actions.parallel(Actions.scaleTo(1,1,.75f, Interpolation.pow5Out),getTabSoundAction(1.75f))));

		freeGiftText.setPosition(-freeGiftText.getWidth()-1,freeGiftTab.getY()+ Model.scale);
		freeGiftText.addAction(Actions.sequence(Actions.delay(1.8f),Actions.moveTo( textX,freeGiftTab.getY()+ Model.scale,.85f,Interpolation.exp10Out)));

		freeGiftInText.setPosition(-freeGiftInText.getWidth()-2,freeGiftTab.getY()+ Model.scale);
		freeGiftInText.addAction(Actions.sequence(Actions.delay(1.8f),Actions.moveTo( freeGiftTab.getWidth()/2-freeGiftInText.getWidth()/2-.5f,freeGiftTab.getY()+ Model.scale,.85f,Interpolation.exp10Out)));

		freeGiftButton.setPosition(stage.getWidth()+2, freeGiftTab.getY()+ Model.scale);
		// The target Y, Model.scale*38, equals the tab's Y plus Model.scale.
		freeGiftButton.addAction(Actions.sequence(Actions.delay(1.8f),Actions.moveTo(buttonX,Model.scale * 38,.85f,Interpolation.pow5Out),getButtonSoundAction(1.75f)
				,Actions.scaleTo(1.4f,1.4f,.15f,Interpolation.pow5Out)
				,Actions.scaleTo(1f,1f,.15f,Interpolation.pow5In)));
		freeGiftButton.addAction(getButtonFlashAction(freeGiftButton, "free_gift_button"));

		freeGiftInFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
		freeGiftInFont.setUseIntegerPositions(false);
		freeGiftInFont.getData().setScale(Model.scale * .437f);

		continueImage.setPosition(stage.getWidth()/2,stage.getHeight()/2  + 1, Align.center);
		continueImage.setScale(2, 0);

		continueImage.addAction(Actions.parallel(Actions.scaleTo(2, 2, .75f, Interpolation.bounceOut)));
		watchAdButton.setPosition(stage.getWidth()/2  ,stage.getHeight()/2, Align.center);
		watchAdButton.addAction(getButtonFlashAction(watchAdButton, "watch_ad"));


		// While the gift timer runs, the timer row appears only 30% of the time and the group is
		// otherwise staged empty. Once the timer has run out, the claim row is shown.
		if(UnbiasedTime.getTimeRemaining() > 0) {
			if (MathUtils.randomBoolean(0.3f)) {
				freeGiftGroup.addActor( freeGiftTab);
				freeGiftGroup.addActor(freeGiftInText);
			}
		}else{
			freeGiftGroup.addActor( freeGiftTab);
			freeGiftGroup.addActor( freeGiftText);
			freeGiftGroup.addActor( freeGiftButton);
		}

		// These stay at 40,40 unless render moves them under the score for a new best.
		light.setPosition(40,40);
		light.setOrigin(Align.center);
		light.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.25f,1.25f, 1.5f, Interpolation.fade), Actions.scaleTo(.85f,.85f, 2, Interpolation.fade))));

		lightBeams.setPosition(40,40);
		lightBeams.setOrigin(Align.center);
		lightBeams.setColor(1,1,1,.5f);

		newBest.setPosition(40,40);

		// The table fills the stage with its buttons at the bottom. It starts one button height
		// below the stage and slides up over .75 seconds.
		table.setFillParent(true);
		table.setRound(false);
		table.bottom();

		table.add(shopButton ).size(shopButton.getWidth(), shopButton.getHeight()).pad(.2f);
		table.add(shareButton).size(shareButton.getWidth(),shareButton.getHeight()).pad(.2f);
		table.add(playButton).size(playButton.getWidth(),playButton.getHeight()).pad(.2f);
		table.add(leaderboardButton).size(leaderboardButton.getWidth(),leaderboardButton.getHeight()).pad(.2f);
		table.add(homeButton ).size(homeButton.getWidth(), homeButton.getHeight()).pad(.2f);
		table.setPosition(table.getX(), -playButton.getHeight() - 1);
		table.addAction(Actions.moveTo(table.getX(), 0, .75f, Interpolation.fade));

		// With the prompt active, only the countdown actors are staged. The results panel is added,
		// and the round saved, later by render when the countdown reaches zero.
		if (continuePrompt) {
			AudioManager.playDing(.5f);
			stage.addActor(continueImage);
			stage.addActor(watchAdButton);
		} else {
			stage.addActor(background);

			stage.addActor(gameOverBestImage);
			stage.addActor(lightBeams);
			stage.addActor(light);

			stage.addActor(newBest);

			stage.addActor(table);

			// The earn row needs an ad ready and deltaTimeLastAd above 120; the prize row needs
			// more than 100 coins.
			if(model.game.adColonyServices.adAvailable() && RetroSniper.deltaTimeLastAd > 120.0f) {
				stage.addActor(earnGroup);
			}

			if(PointSystem.getTotalCoins() > 100) {
				stage.addActor( winPrizeGroup);
			}

			stage.addActor(freeGiftGroup);

			if (RetroSniper.gamesPlayed > 1) {
				RetroSniper.gamesPlayed = 0;
			}
			saveRound();

		}
		// Listeners are attached in both paths, because the prompt's watch-ad button and the
		// results buttons are all built here.
		setListeners();
	}

	@Override
	public void render(float delta) {
		// Reapplied every frame, so the stage receives touches even if another screen has claimed
		// input.
		Gdx.input.setInputProcessor(stage);


		if (continuePrompt) {
			stage.act();
			stage.draw();

			// Drawn after stage.draw so the number appears on top of the prompt image.
			glyphLayout.setText(countdownFont, countdown+"");
			stage.getBatch().begin();
			countdownFont.draw(stage.getBatch(), countdown+"", stage.getWidth() / 2 - glyphLayout.width / 2, stage.getHeight() / 2 + 3);
			stage.getBatch().end();

			deltaCountdown += Gdx.graphics.getDeltaTime();
			// Fires once per second while the count is above 0. Counts 10 to 2 ding, count 1 plays
			// a slap, and the number then drops.
			if (deltaCountdown >= 1 && countdown > 0) {
				dingPitch += .1f;
				if (countdown>1) {
					AudioManager.playDing(dingPitch);
				}else if(countdown == 1){
					AudioManager.playSlap1();
				}
				countdown -= 1;
				deltaCountdown = 0;
				countdownScale = 2;


			} else if (countdown <= 0) {
				stage.addActor(background);
				stage.addActor(gameOverBestImage);
				stage.addActor(lightBeams);
				stage.addActor(light);
				stage.addActor(newBest);

				stage.addActor(table);
				if(model.game.adColonyServices.adAvailable() && RetroSniper.deltaTimeLastAd > 120.0f) {
					stage.addActor(earnGroup);
				}

				if(PointSystem.getTotalCoins() > 100) {
					stage.addActor( winPrizeGroup);
				}
				stage.addActor(freeGiftGroup);

				continueImage.remove();
				watchAdButton.remove();
				continuePrompt = false;
				saveRound();
			}
			// Applies the scale computed on the previous frame, then eases the next one from 2
			// toward 1.5 using deltaCountdown.
			countdownFont.getData().setScale(Model.scale * countdownScale);
			countdownScale = Interpolation.bounceOut.apply(2, 1.5f, deltaCountdown);

			// ad watched: resume the game in slow motion with all enemies killed
			if (model.game.adColonyServices.adComplete()) {
				AudioManager.playSlowmo();
				Model.scaleTime(3f);
				AudioManager.setMusicVolume(0.8f);
				RetroSniper.deltaTimeLastAd = 0;
				Model.killAll = true;
				model.game.adColonyServices.resetAd();
				setInactive(parentScreen);
				GameScreen.overlay = GameScreen.ScreenOverlayState.GAME_SCREEN;
			}


		} else {
			// For the first 1.5 seconds only the fading red flash is drawn. Because delay stops
			// just past 1.5, the delay < 2 check holds unless that last frame took over half a
			// second.
			if (delay >= 1.5f) {
				if (RetroSniper.timePlayed > 100 && !adShown && delay < 2) {
					model.game.adMobServices.showAd();
					RetroSniper.timePlayed = 0;
					adShown = true;
				}
				stage.act();
				stage.draw();
			} else {
				// stage.draw, which would set this matrix, is not called during the flash.
				stage.getBatch().setProjectionMatrix(stage.getCamera().combined);

				redAlpha *= .95f;
				redImage.setAlpha(redAlpha);
				stage.getBatch().begin();
				redImage.draw(stage.getBatch());
				stage.getBatch().end();
			}

			// The score is centred over the panel, raised by its text height plus 12*Model.scale.
			glyphLayout.setText(pointsFont, PointSystem.points +"");
			float pointPosX = (gameOverBestImage.getX() + gameOverBestImage.getWidth()/2) -  glyphLayout.width/2;
			float pointPosY = gameOverBestImage.getY() + glyphLayout.height + (Model.scale*12);

			// Only the measured height is used; the best value is drawn at a fixed 2*Model.scale
			// left of the panel centre.
			glyphLayout.setText(bestFont, PointSystem.points +"");
			float pointBestPosX = (gameOverBestImage.getX() + gameOverBestImage.getWidth()/2)  -  (Model.scale*2);
			float pointBestPosY = gameOverBestImage.getY() + glyphLayout.height + (Model.scale*2);

			// Stays true on every later frame because lastBest was read before saveRound stored
			// the new high score. The beams turn .5 degrees per frame.
			if (PointSystem.points  > lastBest) {
				gameOverBestImage.setDrawable(gameOverNewBestImage.getDrawable());
				light.setPosition((gameOverBestImage.getX() + gameOverBestImage.getWidth()/2) - light.getWidth()/2, pointPosY -2);
				lightBeams.setPosition((gameOverBestImage.getX() + gameOverBestImage.getWidth()/2) - lightBeams.getWidth()/2, pointPosY -4.9f);
				lightBeams.rotateBy(0.5f);
				newBest.setPosition((gameOverBestImage.getX() + gameOverBestImage.getWidth()/2)- newBest.getWidth()/2, gameOverBestImage.getY() + (Model.scale*2));
			}

			stage.getBatch().begin();
			pointsFont.draw(stage.getBatch(),  PointSystem.points  + "", pointPosX, pointPosY);
			// The old best is shown only when this round did not beat it.
			if(PointSystem.points  <= lastBest ) {
				bestFont.draw(stage.getBatch(), lastBest  + "", pointBestPosX, pointBestPosY);
			}

			if(UnbiasedTime.getTimeRemaining() > 0){
				long time = UnbiasedTime.getTimeRemaining();
				// The value is treated as seconds, so 5400 gives "01:30"; the trailing %n adds a
				// line separator.
				String timeString =  String.format("%02d:%02d%n",time / 60 / 60,(time/60) % 60);
				glyphLayout.setText(freeGiftInFont, timeString);
				freeGiftInFont.draw(stage.getBatch(), timeString , freeGiftInText.getX()+freeGiftInText.getWidth()+gs(2),
						freeGiftTab.getY() + glyphLayout.height- gs(2));
			}else{
				// When the timer runs out while the overlay is open, the row switches once to the
				// claim text and button.
				if(freeGiftCount < 1) {
					freeGiftCount++;
					freeGiftGroup.addActor(freeGiftTab);
					freeGiftGroup.addActor(freeGiftText);
					freeGiftGroup.addActor(freeGiftButton);
					freeGiftInText.remove();
				}
			}

			// Each call also advances the animation, so it must run exactly once per frame.
			getShopAnimSprite().draw(stage.getBatch());

			// Excluded when continue was clicked, because that ad completion belongs to the prompt
			// path. MathUtils.random(3) picks an index from 0 to 3 inclusive.
			if (model.game.adColonyServices.adComplete() && !GameScreen.continueClicked) {
				System.out.println("doing ad in stnd");
				postAdTime = 0;
				RetroSniper.deltaTimeLastAd = 0;
				int[] coinRewards = {30,40,50,100};
				coinsEarned = coinRewards[MathUtils.random(coinRewards.length-1)];

				PointSystem.addToTotalCoins(coinsEarned);
				for (int i = 0; i < 50; i++) {
					coinSpriteArray.add(new CoinSprite(stage));
				}
				adComplete = true;

				glyphLayout.setText(earnedFont, coinsEarned +"");
				// The label sits right of the tab centre by half the reward number's width, and
				// the number is drawn to its left.
				coinsEarnedText.setPosition( earnTab.getX()+earnTab.getWidth()/2+glyphLayout.width / 2, earnTab.getY() + earnTab.getHeight() / 2 ,Align.center);
				earnGroup.removeActor(earnButton);
				earnGroup.removeActor(earnText);
				earnGroup.addActor(coinsEarnedText);
				// Coins may have just reached 100, so the prize row is staged here as well.
				if(PointSystem.getTotalCoins() >= 100) {
					stage.addActor( winPrizeGroup);
				}
				model.game.adColonyServices.resetAd();
			}
			if (adComplete) {
				postAdTime += Gdx.graphics.getDeltaTime();
				if (postAdTime > 1) {
					// The counter makes the slap play only on the first frame past 1 second.
					if(slapSoundCount < 1) {
						AudioManager.playSlap1();
						slapSoundCount++;
					}
					glyphLayout.setText(earnedFont, coinsEarned +"");
					earnedFont.draw(stage.getBatch(), coinsEarned + "", coinsEarnedText.getX()-glyphLayout.width, earnTab.getY()+earnTab.getHeight()/2+glyphLayout.height/2 );

					for (int i = 0; i < coinSpriteArray.size; i++) {
						CoinSprite c = coinSpriteArray.get(i);
						c.update(Gdx.graphics.getDeltaTime());
						c.draw(stage.getBatch());
						if (c.alpha <= .1f) {
							AudioManager.playCoin();
							// Decrementing i keeps the loop from skipping the coin that shifts
							// into the removed slot.
							coinSpriteArray.removeIndex(i--);
						}
					}
				}
			}

			glyphLayout.setText(totalCoinsFont, PointSystem.getTotalCoins()+"");
			// Right-aligned with a gs(4) margin from the top-right corner.
			totalCoinsFont.draw(stage.getBatch(),  PointSystem.getTotalCoins() + "",stage.getWidth()-glyphLayout.width - gs(4), stage.getHeight() - gs(4));

			stage.getBatch().end();
			// Catches coin totals that reach 100 after show() ran; hasParent prevents staging the
			// row twice.
			if(PointSystem.getTotalCoins() >= 100 && winGroupCount < 1 && !winPrizeGroup.hasParent()) {
				System.out.println("over 100 get group");
				stage.addActor(winPrizeGroup);
				winGroupCount++;
			}
			if (delay < 1.5f) {
				delay += Gdx.graphics.getDeltaTime();
			}
		}
	}

	@Override
	public void dispose() {
		// These fonts are created in show(), which the constructor always runs.
		pointsFont.dispose();
		countdownFont.dispose();
		bestFont.dispose();
		earnedFont.dispose();
		totalCoinsFont.dispose();
		freeGiftInFont.dispose();
		super.dispose();
	}

	/**
	 * Saves the round's best score and coins, and submits the score when it beats the best.
	 */
	void saveRound() {
		PointSystem.setHighScore();
		PointSystem.setTotalCoins();
		if (PointSystem.points  > lastBest) {
			model.game.googleServices.submitScore(PointSystem.points );
		}
	}

	/**
	 * Every handler returns true from touchDown, so each acts on touch down instead of waiting for
	 * a full click.
	 */
	public void setListeners(){

		earnButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				model.game.adColonyServices.showAd();
				return true;
			}
		});
		playButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.playSoundOn();
				model.reset();
				return true;
			}
		});
		homeButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.playSoundOn();
				// Opens a new title screen with its own stage and ExtendViewport.
				model.game.setScreen(new TitleScreen(model.game,new Stage(new ExtendViewport(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT))));
				return true;
			}
		});
		shopButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.playSoundOn();
				GameScreen.overlay = GameScreen.ScreenOverlayState.SCOPE_SCREEN;
				return true;
			}
		});
		winAPrizeButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.playSoundOn();
				// The row is removed so the prize cannot be opened again from this overlay.
				winPrizeGroup.remove();
				GameScreen.overlay = GameScreen.ScreenOverlayState.PRIZE_SCREEN;
				return true;
			}
		});
		freeGiftButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.playSoundOn();
				GameScreen.overlay = GameScreen.ScreenOverlayState.GIFT_SCREEN;
				// Removes the claim row and slides the timer text back into the tab with no delay,
				// matching its target in show().
				freeGiftText.remove();
				freeGiftButton.remove();
				freeGiftInText.clearActions();
				freeGiftInText.addAction(Actions.sequence(Actions.delay(0),Actions.moveTo(
						freeGiftTab.getWidth()/2- freeGiftInText.getWidth()/2-.5f,
						 freeGiftTab.getY() + Model.scale,.85f,
						Interpolation.exp10Out)));
				freeGiftGroup.addActor( freeGiftInText);
				return true;
			}
		});
		leaderboardButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				model.game.googleServices.showScores();
				return true;
			}
		});
		watchAdButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Marks this ad as a continue, so the reward branch in render skips its
				// completion.
				GameScreen.continueClicked  = true;
				model.game.adColonyServices.showAd();
				return true;
			}
		});
		shareButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Shares the stored high score, not this round's points.
				model.game.googleServices.share(PointSystem.getHighScore());
				return true;
			}
		});
	}

	public Sprite getShopAnimSprite() {
		// Loops the animation by state time and centres an 18x18 sprite on the shop button, using
		// stage coordinates for Y.
		shopAnimSprite.setRegion(shopAnim.getKeyFrame(shopAnimStateTime, true));
		shopAnimSprite.setSize(gs(18),gs(18));
		shopAnimSprite.setPosition(shopButton.getX(Align.center) - shopAnimSprite.getWidth() / 2,shopButton.localToStageCoordinates(new Vector2()).y+shopButton.getHeight()/2 - shopAnimSprite.getHeight()/2);
		shopAnimStateTime += Gdx.graphics.getDeltaTime();
		return shopAnimSprite;
	}

	public Action getButtonFlashAction(final Image buttonImage,final String name){
		// Switches between the skin drawables name+"1" and name+"2" every .5 seconds, repeating
		// forever.
		return  Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                buttonImage.setDrawable(skin.getDrawable(name+"1"));
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                buttonImage.setDrawable(skin.getDrawable(name+"2"));
            }
        }), Actions.delay(0.5f)));
	}

	public Action getButtonSoundAction(final float p){
		// Wraps the sound in an action so it plays at its point in a sequence; the rows pass 1.25,
		// 1.5 and 1.75.
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				AudioManager.playUiEvent(p);
			}
		});
	}

	public Action getTabSoundAction(final float p){
		// Runs inside a parallel with the tab's scale-in, so the swoosh plays as the tab opens.
		return Actions.run(new Runnable() {
			@Override
			public void run() {
				AudioManager.playUiSwoosh(p);
			}
		});
	}
}
