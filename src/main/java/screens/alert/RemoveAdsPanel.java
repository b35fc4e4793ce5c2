package screens.alert;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import game.RetroSniper;

import utils.AudioManager;
import utils.Utilities;

/**
 * Offers ad removal and purchase restore through game.iapServices.
 */
public class RemoveAdsPanel extends BaseAlert{

    Skin skin = new Skin(Utilities.atlas);

    Group panelGroup = new Group();

    Image panel = sz(new Image(Utilities.atlas.findRegion("iap_panel")));
    Image backButton = sz(new Image(Utilities.atlas.findRegion("back2")));
    Image removeAdsButton = sz(new Image(Utilities.atlas.findRegion("remove_ads_button")));
    Image restoreButton = sz(new Image(Utilities.atlas.findRegion("restore_button")));

    Stage stage;
    RetroSniper game;

    public RemoveAdsPanel(RetroSniper game, Stage stage){
        this.stage = stage;
        this.game = game;
        popup(stage);
        addListeners();
    }

    @Override
    public void popup(Stage stage) {

        panel.setPosition(stage.getWidth()/2, stage.getHeight()/2, Align.center);
        backButton.setPosition(panel.getX() - gs(2), panel.getY() + panel.getHeight() - backButton.getHeight() + gs(2));
        // Both buttons are centred horizontally; remove-ads sits gs(58) above the panel bottom and
        // restore sits gs(18) above it.
        removeAdsButton.setPosition(panel.getX() + panel.getWidth()/2, panel.getY() + gs(58), Align.center);
        restoreButton.setPosition(panel.getX() + panel.getWidth()/2, panel.getY() + gs(18), Align.center);

        // Dimming is decided once per popup. If noAds changes while the panel is open, the button
        // keeps its look but its listener stops acting.
        if (Utilities.noAds){
            removeAdsButton.setColor(1,1,1,.5f);
        }

        panelGroup.addActor(panel);
        panelGroup.addActor(removeAdsButton);
        panelGroup.addActor(restoreButton);
        panelGroup.addActor(backButton);

        stage.addActor(panelGroup);

    }

    private void addListeners(){
        backButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                panelGroup.remove();
                AudioManager.playSoundOn();
                return true;
            }
        });

        removeAdsButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Checked at touch time, so no purchase request is sent once noAds is true, and
                // the sound plays only when a request is made.
                if (!Utilities.noAds){
                    game.iapServices.removeAds();
                    AudioManager.playSoundOn();
                }
                return true;
            }
        });

        restoreButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // No guard here: restore runs on every tap, even when noAds is already true.
                game.iapServices.restorePurchase();
                AudioManager.playSoundOn();
                return true;
            }
        });
    }
}
