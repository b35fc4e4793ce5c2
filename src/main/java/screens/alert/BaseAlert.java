package screens.alert;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.Model;

public abstract class BaseAlert {

    public abstract void  popup(Stage stage);

    /**
     * Multiplies the current size by Model.scale, so a second call scales again; centring the
     * origin makes later scaling pivot on the middle.
     */
    public Image sz(Image image){
        image.setSize(gs(image.getWidth()), gs(image.getHeight()));
        image.setOrigin(Align.center);
        return image;
    }

    public Button szb(Button button){
        button.setSize(gs(button.getWidth()), gs(button.getHeight()));
        button.setOrigin(Align.center);
        return button;
    }

    /**
     * With Model.scale 3, gs(8) gives 24.
     */
    public float gs(float size){
        return Model.scale * size;
    }

}
