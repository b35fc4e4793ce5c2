/*
 * Checks that the shifter's level decides how many enemies may fire at once. It spawns groups on a
 * shifter built over a fresh Model and reads Model.maxEnemiesFiring after each.
 */
package world;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import game.Model;

import org.junit.Test;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class WorldShifterTest {

    /** Spawns groups at the level until one comes from the level's band, not a surprise. */
    int maxFiringAt(WorldShifter shifter, int level) {
        shifter.level = level;
        // -1 means not yet written, and the loop keeps spawning until a group from the level's
        // band writes a value.
        Model.maxEnemiesFiring = -1;
        while (Model.maxEnemiesFiring == -1) shifter.addEnemyGroup(20, 30);
        return Model.maxEnemiesFiring;
    }

    @Test
    public void levelBandsSetHowManyEnemiesFire() throws Exception {
        freshStart();
        WorldShifter shifter = call(() -> {
            OrthographicCamera cam = new OrthographicCamera(10.5f, 7);
            return new WorldShifter(new Model(cam, game), cam);
        });
        run(() -> {
            // Levels 3, 4, 10, 19 and 26 allow 1, 2, 3, 4 and 10 firing enemies.
            assertEquals(1, maxFiringAt(shifter, 3));
            assertEquals(2, maxFiringAt(shifter, 4));
            assertEquals(3, maxFiringAt(shifter, 10));
            // Level 10 also limits the projectiles on screen to 2.
            assertEquals(2, Model.maxProjectilesOnScreen);
            assertEquals(4, maxFiringAt(shifter, 19));
            assertEquals(10, maxFiringAt(shifter, 26));
        });
    }
}
