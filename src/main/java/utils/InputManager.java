package utils;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * The game's input processor while a round plays. The player polls Gdx.input itself, so events
 * fall through unhandled.
 */
public class InputManager extends InputAdapter {

    OrthographicCamera cam;

    public InputManager(OrthographicCamera cam) {
        this.cam = cam;
    }
}
