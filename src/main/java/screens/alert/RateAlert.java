package screens.alert;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;

import game.Model;

import utils.Utilities;

/**
 * Unlike the panels, it does not extend BaseAlert, and its actors are positioned only when popup
 * is called.
 */
public class RateAlert {

    Image rateUsAlert = sz(new Image(Utilities.atlas.findRegion("rate_us_alert")));
    Image rateUsOK = sz(new Image(Utilities.atlas.findRegion("rate_us_ok")));
    Image rateUsNotNow = sz(new Image(Utilities.atlas.findRegion("rate_us_not_now")));
    Image rateUsNever = sz(new Image(Utilities.atlas.findRegion("rate_us_never")));

    public Group rateUsGroup = new Group();

    Stage stage;

    /**
     * Builds the group once; popup repositions it and adds it again, so the prompt can be shown
     * more than once.
     */
    public RateAlert(Stage stage){
        this.stage = stage;
        rateUsGroup.addActor(rateUsAlert);
        rateUsGroup.addActor(rateUsOK);
        rateUsGroup.addActor(rateUsNotNow);
        rateUsGroup.addActor(rateUsNever);
        setListeners();
    }

    public void popup(Stage stage){
        rateUsAlert.setPosition(stage.getWidth()/2, stage.getHeight()/2, Align.center);
        // Each choice is centred on the alert's vertical midline, one unit apart going down.
        rateUsOK.setPosition(rateUsAlert.getX() + rateUsAlert.getWidth()/2, rateUsAlert.getY() + rateUsAlert.getHeight() - 1.75f,  Align.center);
        rateUsNotNow.setPosition(rateUsAlert.getX() + rateUsAlert.getWidth()/2, rateUsAlert.getY() + rateUsAlert.getHeight() - 2.75f,  Align.center);
        rateUsNever.setPosition(rateUsAlert.getX() + rateUsAlert.getWidth()/2, rateUsAlert.getY() + rateUsAlert.getHeight() - 3.75f,  Align.center);

        stage.addActor(rateUsGroup);
    }

    public void setListeners(){
        rateUsOK.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Flushed before the store opens, so the choice persists even if the app is left
                // from the store page.
                Utilities.prefs.putBoolean("rated", true);
                Utilities.prefs.flush();

                rateUsGroup.remove();
                // Platforms other than Android and iOS fall back to the same store link as
                // Android.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
                } else {
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        Gdx.net.openURI("http://itunes.apple.com/app/idAPP_STORE_ID");
                    } else {
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
                    }
                }
                // The default InputListener.touchDown returns false, so this listener does not
                // receive the rest of the touch.
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        rateUsNotNow.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Saved as milliseconds since the epoch, from TimeUtils.millis.
                Utilities.prefs.putLong("rate_time", TimeUtils.millis());
                Utilities.prefs.flush();

                rateUsGroup.remove();

                return super.touchDown(event, x, y, pointer, button);
            }
        });

        rateUsNever.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stores the same "rated" flag as OK, but does not open the store.
                Utilities.prefs.putBoolean("rated", true);
                Utilities.prefs.flush();

                rateUsGroup.remove();

                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public Image sz(Image img){
        img.setSize(gs(img.getWidth()), gs(img.getHeight()));
        img.setOrigin(Align.center);
        return img;
    }

    public float gs(float size){
        return Model.scale * size;
    }
}
