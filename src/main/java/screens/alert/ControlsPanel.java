package screens.alert;

import actors.player.Scope;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import utils.AudioManager;
import utils.Utilities;

/**
 * Lets the player pick the Scope input type and sensitivity; every change is written to
 * preferences and flushed at once.
 */
public class ControlsPanel extends BaseAlert {

    /**
     * Wraps the atlas so the button drawables can be looked up by region name.
     */
    Skin skin = new Skin(Utilities.atlas);

    Image white = sz(new Image(Utilities.atlas.findRegion("white")));
    Image panel = sz(new Image(Utilities.atlas.findRegion("controls_panel")));
    Image backButton = sz(new Image(Utilities.atlas.findRegion("back2")));
    Image panelLeft = sz(new Image(Utilities.atlas.findRegion("panel_left")));
    Image panelRight = sz(new Image(Utilities.atlas.findRegion("panel_right")));
    /**
     * Starts on region "2"; checkSensitivity replaces it with the current level during popup.
     */
    Image sensitivity = sz(new Image(Utilities.atlas.findRegion("2")));

    Button touchButton = szb(new Button(skin.getDrawable("touch_button_up"), skin.getDrawable("touch_button_down"), skin.getDrawable("touch_button_down")));
    Button touchButton2 = szb(new Button(skin.getDrawable("touch2_button_up"), skin.getDrawable("touch2_button_down"), skin.getDrawable("touch2_button_down")));
    Button tiltButton = szb(new Button(skin.getDrawable("tilt_button_up"), skin.getDrawable("tilt_button_down"), skin.getDrawable("tilt_button_down")));

    Group panelGroup = new Group();
    Stage stage;

    /**
     * popup runs before addListeners, so the listeners attach to actors that are already placed
     * and on the stage.
     */
    public ControlsPanel(Stage stage){
        this.stage = stage;
        popup(stage);
        addListeners();
    }

    @Override
    public void popup(Stage stage) {

        white.setSize(stage.getWidth(), stage.getHeight());
        white.setColor(1,1,1,.6f);

        // The panel must be placed first, because every child below is positioned from its x and
        // y. The offsets go through gs so they match the sizes sz applied.
        panel.setPosition(stage.getWidth()/2, stage.getHeight()/2, Align.center);
        touchButton.setPosition(panel.getX() + gs(8), panel.getY() + gs(38));
        touchButton2.setPosition(panel.getX() + gs(37), panel.getY() + gs(38));
        tiltButton.setPosition(panel.getX() + gs(66), panel.getY() + gs(38));
        // Lines the back button up with the panel's top-left corner, pushed gs(2) past both edges.
        backButton.setPosition(panel.getX() - gs(2), panel.getY() + panel.getHeight() - backButton.getHeight() + gs(2));
        panelLeft.setPosition(panel.getX() + gs(13), panel.getY() + gs(7));
        panelRight.setPosition(panel.getX() + gs(75), panel.getY() + gs(7));

        // Scaling by 1.5 about the centre keeps the image centred, because the position below uses
        // the unscaled width.
        sensitivity.setOrigin(Align.center);
        sensitivity.setScale(1.5f);
        sensitivity.setPosition(panel.getX() + panel.getWidth()/2 - sensitivity.getWidth()/2, panel.getY() + gs(9));

        // Actors draw in the order they are added, so sensitivity, added last, draws over the
        // panel.
        panelGroup.addActor(panel);
        panelGroup.addActor(touchButton);
        panelGroup.addActor(touchButton2);
        panelGroup.addActor(tiltButton);
        panelGroup.addActor(backButton);
        panelGroup.addActor(panelLeft);
        panelGroup.addActor(panelRight);
        panelGroup.addActor(sensitivity);

        stage.addActor(panelGroup);

        // Syncs the button states and the sensitivity image to the current settings, and rewrites
        // both preferences on every popup.
        checkInputType();
        checkSensitivity();

    }

    private void addListeners(){
        touchButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The guard skips the sound and the refresh when this mode is already active.
                // Returning true claims the touch for this listener.
                if (Scope.inputType != Scope.InputType.TOUCH){
                    AudioManager.playSoundOn();
                    Scope.inputType = Scope.InputType.TOUCH;
                    checkInputType();
                }

                return true;
            }
        });

        touchButton2.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Scope.inputType != Scope.InputType.TOUCH2){
                    AudioManager.playSoundOn();
                    Scope.inputType = Scope.InputType.TOUCH2;
                    checkInputType();
                }

                return true;
            }
        });

        tiltButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Scope.inputType != Scope.InputType.ACCELEROMETER){
                    AudioManager.playSoundOn();
                    Scope.inputType = Scope.InputType.ACCELEROMETER;
                    checkInputType();
                }


                return true;
            }
        });

        backButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Detaches the group from the stage; its actors and listeners stay attached to the
                // group.
                panelGroup.remove();
                AudioManager.playSoundOn();
                return true;
            }
        });

        panelLeft.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Keeps sensitivity within 1..5. The sound plays only when the value changes, but
                // the refresh and save run on every tap.
                if (Scope.sensitivity > 1){
                    Scope.sensitivity --;
                    AudioManager.playSoundOn();
                }
                checkSensitivity();
                return true;
            }
        });

        panelRight.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (Scope.sensitivity < 5){
                    Scope.sensitivity ++;
                    AudioManager.playSoundOn();
                }
                checkSensitivity();
                return true;
            }
        });

    }

    /**
     * Resets all three buttons to opaque and unchecked, then dims and checks only the active one.
     */
    private void checkInputType(){
        touchButton.setColor(1,1,1,1);
        touchButton2.setColor(1,1,1,1);
        tiltButton.setColor(1,1,1,1);
        touchButton.setChecked(false);
        touchButton2.setChecked(false);
        tiltButton.setChecked(false);

        switch (Scope.inputType){
            case TOUCH:
                touchButton.setColor(1,1,1,.5f);
                touchButton.setChecked(true);
                touchButton.setDisabled(true);
                break;
            case TOUCH2:
                touchButton2.setColor(1,1,1,.5f);
                touchButton2.setChecked(true);
                touchButton2.setDisabled(true);
                break;
            case ACCELEROMETER:
                tiltButton.setColor(1,1,1,.5f);
                tiltButton.setChecked(true);
                tiltButton.setDisabled(true);
                break;

        }

        // Saved by enum constant name, so renaming a constant changes the stored value.
        Utilities.prefs.putString("input_type", Scope.inputType.name());
        Utilities.prefs.flush();

    }

    private void checkSensitivity(){
        // A value outside 1..5 leaves the image unchanged but is still saved below.
        switch (Scope.sensitivity){
            case 1:
                sensitivity.setDrawable(skin.getDrawable("1"));
                break;
            case 2:
                sensitivity.setDrawable(skin.getDrawable("2"));
                break;
            case 3:
                sensitivity.setDrawable(skin.getDrawable("3"));
                break;
            case 4:
                sensitivity.setDrawable(skin.getDrawable("4"));
                break;
            case 5:
                sensitivity.setDrawable(skin.getDrawable("5"));
                break;

        }

        Utilities.prefs.putInteger("sensitivity", Scope.sensitivity);
        Utilities.prefs.flush();
    }
}
