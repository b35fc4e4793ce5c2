/*
 * Tests the counting and state rules of aliens, jet men, moles, soldiers, shock waves and the
 * scope tilt filter. Every test except the shock-wave one runs its body on the render thread
 * through the harness. Each test starts from a fresh title screen with a model of its own.
 */
package actors;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import org.junit.Before;
import org.junit.Test;

import utils.EffectSystem;
import utils.PointSystem;

/**
 * The rules the enemies and the scope keep, on a model of their own whose camera looks at x 10.
 */
public class ActorRulesTest {

    /**
     * Rebuilt before every test, so no test sees another's enemies or player state.
     */
    Model model;

    @Before
    public void fresh() throws Exception {
        freshStart();
        model = call(() -> {
            // The view is 10.5 wide and centred on x 10, so it spans x 4.75 to 15.25: an enemy at
            // x 10 is in view and one at x 40 is not.
            Model m = new Model(new OrthographicCamera(10.5f, 7), game);
            m.cam.position.set(10, 3.5f, 0);
            m.cam.update();
            EffectSystem.setModel(m);
            // A fixed frame time makes each update advance by exactly one sixtieth of a second.
            Model.deltaTime = 1 / 60f;
            // Only the enemies a test makes are counted, not the model's start target.
            Model.enemiesOnScreen = 0;
            Model.enemiesFiring = 0;
            return m;
        });
    }

    /** The player's shot lands inside the box this frame. */
    void shootAt(Rectangle box) {
        model.player.shoot = true;
        // Places a 0.05-square reticle just inside the box's lower-left corner, so the hit lands
        // even on small bounds.
        model.player.retBounds.set(box.x + 0.01f, box.y + 0.01f, 0.05f, 0.05f);
    }

    @Test
    public void killsLowerTheOnScreenCountOnceAndOnlyForCountedEnemies() throws Exception {
        run(() -> {
            // Both aliens take the same arguments except x, so only the near one is on screen.
            Alien near = new Alien(model, new Vector2(10, 3), 0), far = new Alien(model, new Vector2(40, 3), 0);
            near.update(Model.deltaTime);
            // After its first update the near alien alone has raised the count.
            assertEquals(1, Model.enemiesOnScreen);
            // The kill-all switch also kills the alien that never came into view.
            Model.killAll = true;
            near.update(Model.deltaTime);
            far.update(Model.deltaTime);
            Model.killAll = false;
            assertEquals(0, Model.enemiesOnScreen);

            JetMan jetMan = new JetMan(model, new Vector2(10, 0));
            jetMan.pos.set(10, 3);
            jetMan.getJetManSprite();
            jetMan.update(Model.deltaTime);
            assertEquals(1, Model.enemiesOnScreen);
            shootAt(jetMan.headBounds);
            jetMan.update(Model.deltaTime);
            // Points are read after the first kill, so any later increase would come from the
            // second shot.
            int points = PointSystem.points;
            // A second shot at the falling body scores nothing more.
            shootAt(jetMan.headBounds);
            jetMan.update(Model.deltaTime);
            assertEquals(points, PointSystem.points);
            // The head shot gave back the one slot the jet man held.
            assertEquals(0, Model.enemiesOnScreen);
        });
    }

    @Test
    public void onlyAMoleThatJumpedHoldsAFiringSlotAndGivesItBack() throws Exception {
        run(() -> {
            // Starts above zero so the test can show that a kill lowers the count only by a slot
            // the mole holds.
            Model.enemiesFiring = 1;
            // Given 100 as its last argument, this mole has not jumped when it is shot. The firing
            // count stays at 1.
            Mole waiting = new Mole(model, new Vector2(10, 5), 100);
            waiting.update(Model.deltaTime);
            shootAt(waiting.bounds);
            waiting.update(Model.deltaTime);
            assertTrue(waiting.stateMachine.isInState(MoleState.DEAD));
            assertEquals(1, Model.enemiesFiring);

            // Given 0, this mole jumps on its first update and takes a slot: 1 becomes 2.
            Mole jumper = new Mole(model, new Vector2(12, 5), 0);
            jumper.update(Model.deltaTime);
            assertEquals(2, Model.enemiesFiring);
            // The world moves on and leaves it behind alive.
            model.cam.position.x += 30;
            model.cam.update();
            // The camera now centres on x 40, far from x 12. Two updates are enough to give the
            // slot back: 2 drops to 1.
            jumper.update(Model.deltaTime);
            jumper.update(Model.deltaTime);
            assertEquals(1, Model.enemiesFiring);
        });
    }

    @Test
    public void aSoldierKeepsHisDiveSideAndALeftDiveShiftsHimToShoot() throws Exception {
        run(() -> {
            Soldier soldier = new Soldier(model, new Vector2(10, 4));
            Truck truck = new Truck(model, new Vector2(0, 0));
            // A falling block hangs above him for several frames.
            truck.block.active = true;
            // The block is active and as wide as the soldier at his x, 50 units up, so the global
            // state sees something falling on him.
            truck.block.bounds.set(soldier.pos.x, 50, soldier.width, 1);
            model.lists.truckList.add(truck);
            SoldierState.GLOBAL.update(soldier);
            assertTrue(soldier.sm.isInState(SoldierState.DIVE));
            boolean side = soldier.diveRight;
            // Twenty more global updates while the block still hangs there must not flip the side
            // he chose.
            for (int i = 0; i < 20; i++) {
                SoldierState.GLOBAL.update(soldier);
                assertEquals(side, soldier.diveRight);
            }

            soldier.diveRight = false;
            soldier.sm.changeState(SoldierState.DIVE);
            float x = soldier.pos.x;
            // After a left dive, entering SHOOT moves him right by 5 times the model scale.
            soldier.sm.changeState(SoldierState.SHOOT);
            assertEquals(x + 5 * Model.scale, soldier.pos.x, 1e-6f);
        });
    }

    @Test
    public void aShockWaveStopsGrowingAtItsFullSize() throws Exception {
        // Runs on the test thread, since the wave is only updated and measured.
        ShockWave wave = new ShockWave(model, new Vector2(10, 2), false);
        // Thirty-three sixtieths of a second, after which the width must have stopped at 2.5.
        for (int i = 0; i < 33; i++) wave.update(1 / 60f);
        assertFalse(wave.canClear);
        assertEquals(2.5f, wave.wave.width, 1e-4f);
    }

    @Test
    public void theTiltIsSmoothedFromTheFiltersLastValue() throws Exception {
        run(() -> {
            // The Y tilt is set only for this one reading and is reset before the assert, so later
            // frames see no tilt.
            input.accelY = 1;
            Vector2 smoothed = model.player.scope.getLowPass(model.player.scope.getAcl());
            input.accelY = 0;
            // A Y reading of 1 shows up in the smoothed x as 0.47 times 6.5, about 3.055.
            assertEquals(0.47f * 6.5f, smoothed.x, 1e-4f);
        });
    }
}
