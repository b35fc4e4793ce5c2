/*
 * Tests PointSystem's score multiplier, its floating score labels and its saved totals. Setup sets
 * stateTime to 10 and multiplier to 1 before building the HUD, so each test starts with no bonus.
 */
package utils;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;

public class PointSystemTest {

    PointSystem hud;

    @Before
    public void fresh() throws Exception {
        freshStart();
        hud = call(() -> {
            PointSystem.stateTime = 10;
            PointSystem.multiplier = 1;
            return new PointSystem(new OrthographicCamera(10.5f, 7));
        });
    }

    @Test
    public void quickHitsRaiseTheMultiplierToFourAndAPauseResetsIt() throws Exception {
        // 10 × 1 gives 10. After 1.4 s the next hit raises the multiplier to 2 and adds 20, making
        // 30. Then ×3 adds 30 (60) and ×4 adds 40 twice (140), and the multiplier stays at 4.
        // After 2 s a hit of 1 adds 4 (144), and after 2.6 s the multiplier returns to 1.
        run(() -> {
            Vector2 at = new Vector2();
            PointSystem.addPoints(10, at);
            assertEquals(10, PointSystem.points);
            hud.update(1.4f);
            PointSystem.addPoints(10, at);
            assertEquals(30, PointSystem.points);
            PointSystem.addPoints(10, at);
            PointSystem.addPoints(10, at);
            PointSystem.addPoints(10, at);
            assertEquals(4, PointSystem.multiplier);
            assertEquals(140, PointSystem.points);
            // Between 1.5 s and 2.5 s the multiplier holds but the next hit does not raise it.
            hud.update(2f);
            PointSystem.addPoints(1, at);
            assertEquals(144, PointSystem.points);
            hud.update(2.6f);
            assertEquals(1, PointSystem.multiplier);
        });
    }

    @Test
    public void aFadedLabelIsRemovedWithItsFont() throws Exception {
        // newRound gives the label a live round to draw and age it until it fades.
        newRound();
        Texture font = call(() -> {
            PointSystem.addPoints(1, new Vector2(3, 3));
            return PointSystem.addedPointList.peek().pointsAddedFont.getRegion().getTexture();
        });
        assertTrue(waitFor(3, () -> PointSystem.addedPointList.isEmpty()));
        // libGDX sets a disposed texture's handle to 0, so 0 shows that the font went with the
        // label.
        assertEquals(0, font.getTextureObjectHandle());
    }

    @Test
    public void savedTotalsKeepTheBestScoreAndAddCoins() throws Exception {
        run(() -> {
            PointSystem.points = 80;
            PointSystem.setHighScore();
            PointSystem.points = 30;
            PointSystem.setHighScore();
            // The later, lower score of 30 does not replace the best of 80.
            assertEquals(80, PointSystem.getHighScore());

            PointSystem.coins = 5;
            PointSystem.setTotalCoins();
            PointSystem.setTotalCoins();
            PointSystem.addToTotalCoins(-3);
            // Five coins banked twice make 10, and minus 3 gives 7, so each setTotalCoins call
            // adds the round's coins.
            assertEquals(7, PointSystem.getTotalCoins());
        });
    }
}
