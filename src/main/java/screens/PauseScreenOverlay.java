/*
 * Shows a pause overlay: a white sheet at 80% opacity over the whole stage and, at the bottom, a
 * column with the paused label, a recalibrate button and a play button. The constructor stores the
 * parent screen and the model, marks the overlay active and builds the layout at once. Releasing
 * either button clears GameScreen's paused flag, sets its overlay state back to GAME_SCREEN,
 * returns to the parent through setInactive and plays a sound. The recalibrate button first runs
 * the player's scope calibration.
 */
package screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.Model;

import utils.AudioManager;
import utils.Utilities;

public class PauseScreenOverlay extends BaseScreen {

    Image background = new Image(Utilities.atlas.findRegion("white"));
    Image pausedLabel = sz(new Image(Utilities.atlas.findRegion("paused")));
    Button playButton = new Button(skin.getDrawable("play_small_up"), skin.getDrawable("play_small_down"));
    Button calibrateButton = new Button(skin.getDrawable("recalibrate_up"), skin.getDrawable("recalibrate_down"));
    Table table = new Table();
    Model model;

    public PauseScreenOverlay(BaseScreen parentScreen, Model model) {
        this.model = model;
        // The parent must be set here because both button handlers pass parentScreen to
        // setInactive.
        this.setParentScreen(parentScreen);
        this.setActive();
        show();
    }

    @Override
    public void show() {
        // Sizing to the stage makes the sheet cover the whole view, and alpha 0.8 lets the paused
        // game show faintly through.
        background.setSize(stage.getWidth(), stage.getHeight());
        background.setColor(1, 1, 1, 0.8f);

        // bottom center
        table.setFillParent(true);
        table
            .setRound(false);
        table.bottom()
            .add(pausedLabel)
            .size(pausedLabel.getWidth(), pausedLabel.getHeight())
            .padBottom(0.3f)
            .row();
        table.add(calibrateButton)
            .size(gs(calibrateButton.getWidth()), gs(calibrateButton.getHeight()))
            .row();
        table.add(playButton)
            .size(gs(playButton.getWidth()), gs(playButton.getHeight()))
            .padBottom(0.3f).padTop(1.5f);

        // The background is added first so the table draws on top of it and gets touches before
        // it.
        stage.addActor(background);
        stage.addActor(table);

        // Each call to show adds another background, table and set of listeners to the stage.
        setListeners();
    }

    @Override
    public void render(float delta) {
        // With no argument, act uses the frame time that Gdx reports, and it runs before draw so
        // this frame's input and actions are applied first.
        stage.act();
        stage.draw();
    }


    public void setListeners() {
        playButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, because scene2d only sends touchUp to a
                // listener that accepted touchDown, so the game resumes on release.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                GameScreen.paused = false;
                GameScreen.overlay = GameScreen.ScreenOverlayState.GAME_SCREEN;
                setInactive(parentScreen);
                AudioManager.playSoundOn();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        calibrateButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("touch down calibrate");
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Calibration runs before the game is unpaused.
                model.player.scope.calibrate();
                AudioManager.playSoundOn();
                GameScreen.paused = false;
                GameScreen.overlay = GameScreen.ScreenOverlayState.GAME_SCREEN;
                setInactive(parentScreen);
                System.out.println("calibrated");
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

}
