/*
 * Plays a live round on GameScreen, covering shooting the start target to advance the world,
 * scoring crates, dying and pausing. Shots are taps at world coordinates projected through the
 * round's camera. Checks read the model's actor lists, the shifter's level and the static Model,
 * Player, PointSystem and GameScreen fields that the round updates each frame.
 */
package screens;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import actors.Crate;
import actors.player.Player;

import com.badlogic.gdx.math.Vector2;

import game.Model;

import org.junit.Before;
import org.junit.Test;

import utils.PointSystem;
import utils.PowerUpSystem.PowerUpType;

public class GameScreenTest {

    GameScreen round;

    @Before
    public void startRound() throws Exception {
        freshStart();
        round = newRound();
        frames(2);
    }

    /**
     * Adds up the sizes of every enemy list the model keeps, so a test can see that a group
     * spawned without caring which kind it was.
     */
    int enemies() {
        return round.model.lists.soldierList.size + round.model.lists.soldierBrownList.size
                + round.model.lists.armorManList.size + round.model.lists.ninjaList.size
                + round.model.lists.zombieList.size + round.model.lists.alienList.size
                + round.model.lists.jetManList.size + round.model.lists.moleList.size
                + round.model.lists.spaceRockList.size + round.model.lists.flappyList.size;
    }

    @Test
    public void shootingTheStartTargetShiftsTheWorldToTheFirstGroup() throws Exception {
        assertTrue(Model.begin);
        float startX = call(() -> round.cam.position.x);
        assertEquals(0, (int) call(() -> round.view.shifter.level));
        // The tap goes 0.4 units up and to the right of the target's position, not onto the
        // position point itself.
        Vector2 target = call(() -> new Vector2(round.model.lists.startTarget.pos).add(0.4f, 0.4f));
        tapWorld(round.cam, target.x, target.y);

        // Straight after the shot no enemy is counted yet. The level then turns to 1 with enemies
        // spawned, and the camera pans more than 5 units.
        assertEquals(0, Model.enemiesOnScreen);
        assertTrue(waitFor(3, () -> round.view.shifter.level == 1 && enemies() > 0));
        assertTrue(waitFor(5, () -> round.cam.position.x > startX + 5));
    }

    @Test
    public void shotCratesScorePointsCoinsMultipliersAndPowerUps() throws Exception {
        // The start target stays out of the line of fire; the world holds while one enemy is on.
        Crate[] crates = call(() -> {
            // Removing the start target keeps the world from shifting when crates are shot, and
            // one enemy counted on screen holds the world still.
            round.model.lists.startTarget = null;
            Model.enemiesOnScreen = 1;
            Crate[] c = {new Crate(round.model, new Vector2(2, 3)), new Crate(round.model, new Vector2(4, 3)),
                    new Crate(round.model, new Vector2(6, 3), PowerUpType.MACHINE_GUN)};
            round.model.lists.crateList.addAll(c);
            return c;
        });
        frames(10);
        for (int i = 0; i < 3; i++) {
            Vector2 centre = call(crates[i]::getCenter);
            tapWorld(round.cam, centre.x, centre.y);
            frames(25);
        }
        // 1, then 2 for the second shot within 1.5 s, then 3.
        assertEquals(6, PointSystem.points);
        assertEquals(2, PointSystem.coins);
        // The third crate carries MACHINE_GUN, so shooting it sets the player's power-up.
        assertEquals(PowerUpType.MACHINE_GUN, Player.powerUp);
        frames(2);
        // The power-up's reload time is expected after two more frames.
        assertEquals(0.075f, Player.reloadTime, 0);
    }

    @Test
    public void deathOpensTheGameOverOverlay() throws Exception {
        run(() -> round.model.player.hit = true);
        assertTrue(waitFor(2, () -> round.gameOverOverlay != null));
        assertEquals(GameScreen.ScreenOverlayState.GAMEOVER_SCREEN, GameScreen.overlay);
        // The overlay shown must be the same object as the game-over overlay, not a copy.
        assertSame(round.gameOverOverlay, round.shownOverlay);
        assertTrue(Model.gameOver);
    }

    @Test
    public void pauseFreezesTheWorldUntilResumed() throws Exception {
        run(() -> round.pause());
        assertTrue(GameScreen.paused);
        float x = call(() -> round.model.lists.startTarget.pos.x);
        frames(10);
        // The start target's x is unchanged after 10 frames, so paused frames do not update the
        // world. After Play it moves again.
        assertEquals(x, call(() -> round.model.lists.startTarget.pos.x), 0);

        click(round.pauseOverlay.playButton);
        assertFalse(GameScreen.paused);
        frames(10);
        assertNotEquals(x, call(() -> round.model.lists.startTarget.pos.x), 0);

        run(() -> round.pause());
        // Calibrate also leaves the pause and returns the overlay state to GAME_SCREEN.
        click(round.pauseOverlay.calibrateButton);
        assertFalse(GameScreen.paused);
        assertEquals(GameScreen.ScreenOverlayState.GAME_SCREEN, GameScreen.overlay);
    }
}
