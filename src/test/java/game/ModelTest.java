/*
 * Tests how Model moves the shared time scale toward its target while slow motion, timed slowing
 * or game over is active. Each test works on a fresh model and resets the statics through the
 * harness.
 */
package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.OrthographicCamera;

import org.junit.Before;
import org.junit.Test;

public class ModelTest {

    Model model;

    @Before
    public void fresh() throws Exception {
        freshStart();
        model = call(() -> new Model(new OrthographicCamera(10.5f, 7), game));
    }

    @Test
    public void matrixSlowsToItsTargetHoldsForASecondThenRecovers() throws Exception {
        run(() -> {
            model.doMatrix(0.5f);
            // Each step multiplies the scale by 0.9, so seven steps give about 0.478.
            for (int i = 0; i < 7; i++) model.adjustTimeScale();
            assertEquals(Math.pow(0.9, 7), Model.timeScale, 1e-4);
            assertTrue(Model.matrix);
        });
        // The hold at the target counts real frame time, once a frame.
        assertTrue(waitFor(3, () -> {
            model.adjustTimeScale();
            return !Model.matrix;
        }));
        run(() -> {
            // Twenty more steps bring the scale back to exactly 1.
            for (int i = 0; i < 20; i++) model.adjustTimeScale();
            assertEquals(1f, Model.timeScale, 0);
        });
    }

    @Test
    public void scaleForSecondsDropsBelowAnEighth() throws Exception {
        run(() -> {
            Model.scaleTime(3);
            for (int i = 0; i < 30; i++) model.adjustTimeScale();
            assertTrue(Model.timeScale <= 0.125f);
            assertTrue(Model.scaleForSeconds);
        });
    }

    @Test
    public void gameOverDecaysTimeToAFloor() throws Exception {
        run(() -> {
            Model.gameOver = true;
            model.adjustTimeScale();
            // One game-over step multiplies 1 by 0.98.
            assertEquals(0.98f, Model.timeScale, 1e-6);
            for (int i = 0; i < 1000; i++) model.adjustTimeScale();
            assertEquals(0.001f, Model.timeScale, 0);
            // Restored here, as the harness does, so later frames in the same window run at normal
            // speed.
            Model.gameOver = false;
            Model.timeScale = 1;
        });
    }
}
