package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import game.Model;
import game.RetroSniper;
import game.View;

import utils.EffectSystem;
import utils.InputManager;
import utils.PointSystem;

/**
 * One round: the model, its view and the HUD, with the overlay named by `overlay` drawn on top.
 * The round's camera is the given stage's camera.
 */
public class GameScreen extends BaseScreen {

	public static boolean paused, continueAsked, continueClicked;
	public static ScreenOverlayState overlay;

	public enum ScreenOverlayState {
		GAME_SCREEN, GAMEOVER_SCREEN, SCOPE_SCREEN, PRIZE_SCREEN, GIFT_SCREEN
	}

	RetroSniper game;
	OrthographicCamera cam;
	Model model;
	View view;
	PointSystem hud;
	GameOverOverlay gameOverOverlay;
	PauseScreenOverlay pauseOverlay;
	/**
	 * The overlay opened for shownState; a new one is built each time the state changes.
	 */
	BaseScreen shownOverlay;
	ScreenOverlayState shownState;

	public GameScreen(Stage stage, RetroSniper game) {
		this.stage = stage;
		this.game = game;
		overlay = ScreenOverlayState.GAME_SCREEN;
		paused = false;
		continueAsked = false;
		continueClicked = false;

		cam = (OrthographicCamera) stage.getCamera();
		model = new Model(cam, game);
		view = new View(model, cam);
		hud = new PointSystem(cam);
		EffectSystem.setModel(model);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		float worldDelta = paused ? 0 : delta * Model.timeScale;
		if (!paused) {
			model.update(worldDelta);
			view.update(worldDelta);
			hud.update(worldDelta);
			// The first update has calibrated the scope, so the player can aim and shoot.
			Model.begin = true;
		}
		view.render(worldDelta);
		hud.render((SpriteBatch) stage.getBatch());

		// A continue clears gameOver, so a later death opens a fresh overlay.
		if (!Model.gameOver) {
			gameOverOverlay = null;
		} else if (gameOverOverlay == null) {
			gameOverOverlay = new GameOverOverlay(this, model, view.shifter.level);
			overlay = ScreenOverlayState.GAMEOVER_SCREEN;
		}

		if (overlay != shownState) {
			// The overlay left behind is released; the game-over overlay stays while the round
			// is over, as the shop, prize and gift overlays return to it.
			if (shownOverlay != null && shownOverlay != gameOverOverlay) shownOverlay.dispose();
			shownState = overlay;
			switch (overlay) {
			case GAMEOVER_SCREEN:
				shownOverlay = gameOverOverlay;
				break;
			case SCOPE_SCREEN:
				shownOverlay = new ScopeSelectOverlay(this);
				break;
			case PRIZE_SCREEN:
				shownOverlay = new WinAPrizeOverlay(this, model);
				break;
			case GIFT_SCREEN:
				shownOverlay = new FreeGiftOverlay(this);
				break;
			default:
				shownOverlay = null;
			}
		}
		if (shownOverlay != null) shownOverlay.render(delta);
		if (paused) pauseOverlay.render(delta);
	}

	/**
	 * The app went to the background; only a playing round is paused.
	 */
	@Override
	public void pause() {
		if (paused || overlay != ScreenOverlayState.GAME_SCREEN) return;
		paused = true;
		if (pauseOverlay != null) pauseOverlay.dispose();
		pauseOverlay = new PauseScreenOverlay(this, model);
	}

	/**
	 * The round is left: its overlays are released.
	 */
	@Override
	public void hide() {
		if (gameOverOverlay != null) gameOverOverlay.dispose();
		if (shownOverlay != null && shownOverlay != gameOverOverlay) shownOverlay.dispose();
		if (pauseOverlay != null) pauseOverlay.dispose();
	}

	/**
	 * Input handed back by an overlay goes to the round, not to the stage it was given.
	 */
	@Override
	public void setAsInputProcessor() {
		Gdx.input.setInputProcessor(new InputManager(cam));
	}
}
