package actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

public class ShockWave {

    public Rectangle wave = new Rectangle();
    public Rectangle bounds = new Rectangle();

    float stateTime;

    Vector2 pos = new Vector2();

    Model model;


    // how long the shockwave lasts before it can be cleared
    float shockTime = 0.6f;

    float scaleX = 1.1f;


    public boolean canClear;

    boolean rockWave;

    public ShockWave(Model model, Rectangle wave) {

        this.model = model;
        this.wave = wave;

    }

    public ShockWave(Model model, Vector2 pos, boolean rockWave) {

        this.model = model;
        this.pos = pos;
        this.rockWave = rockWave;

        wave.set(pos.x-0.25f, pos.y, 0.5f, 0.5f);
        bounds.set(pos.x-0.25f, pos.y, 0.5f, 0.5f);

    }

    public void update(float delta) {

        stateTime+= delta;

        // Grows from 0.25 to 2.5 units; with alpha stateTime * 2.6, held at 1, it reaches full
        // size at about 0.38 s, well before shockTime, and stays there.
        wave.width = Interpolation.fade.apply(0.25f, 2.5f, Math.min(stateTime * 2.6f, 1f));
        wave.height = Interpolation.fade.apply(0.25f, 2.5f, Math.min(stateTime * 2.6f, 1f));
        // Recentred on pos.x every frame; y never moves, so the wave grows upward from pos.y.
        wave.x = pos.x - wave.width / 2;


        if (stateTime > shockTime) {
            canClear = true;
        }

    }
}
