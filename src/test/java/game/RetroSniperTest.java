package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import actors.player.Player;
import actors.player.Scope;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import org.junit.Before;
import org.junit.Test;

import screens.GameScreen;
import screens.TitleScreen;
import utils.AudioManager;
import utils.PointSystem;
import utils.UnbiasedTime;
import utils.Utilities;

public class RetroSniperTest {

    @Before
    public void fresh() throws Exception {
        freshStart();
    }

    @Test
    public void debugKeysAct() throws Exception {
        press(Input.Keys.R);
        assertTrue(call(() -> game.getScreen() instanceof GameScreen));
        frames(2);
        press(Input.Keys.I);
        assertEquals(10, Player.health);
        // K is held by adding it to the input's key set and then released in a separate run,
        // rather than pressed. Health is expected to fall from 10 to 0.
        run(() -> input.keys.add(Input.Keys.K));
        run(() -> input.keys.clear());
        assertEquals(0, Player.health);
        assertTrue(waitFor(2, () -> Model.gameOver));

        press(Input.Keys.P);
        assertEquals(100, PointSystem.getTotalCoins());
        press(Input.Keys.V);
        assertTrue(adColony.adComplete());
        press(Input.Keys.M);
        assertEquals(0, AudioManager.musicMute);
        press(Input.Keys.T);
        assertTrue(call(() -> game.getScreen() instanceof TitleScreen));
        // musicMute is static and outlives the test, so it goes back to 1, which the title's music
        // toggle pairs with music on.
        AudioManager.musicMute = 1;
    }

    @Test
    public void savedDataSurvivesARestart() throws Exception {
        run(() -> {
            PointSystem.points = 250;
            PointSystem.coins = 7;
            PointSystem.setHighScore();
            PointSystem.setTotalCoins();
            Scope.addNewScope(4);
            Utilities.prefs.putString("ES", "S4");
            Utilities.prefs.flush();
            UnbiasedTime.setTimeRemaining(5000);
            // Every total and the timer are written before dispose ends the first session, so the
            // second session has something to read back.
            game.dispose();
        });
        // A new session reads the same preferences file afresh.
        run(() -> {
            // Clearing scopeData and reading the same preferences file through a new object means
            // the asserted values can only come from what the first session flushed.
            Scope.scopeData = null;
            Utilities.prefs = new Lwjgl3Preferences(new Lwjgl3FileHandle(
                    new java.io.File(prefsDir, "es_abmob_v15"), Files.FileType.Absolute));
            UnbiasedTime.vtcOnSessionStart();
            game.setScreen(new TitleScreen(game, new Stage(new ExtendViewport(10.5f, 7))));
        });
        assertEquals(250, PointSystem.getHighScore());
        assertEquals(7, PointSystem.getTotalCoins());
        assertEquals(Scope.ScopeData.SCOPE4, Scope.scopeData);
        assertEquals(1, Utilities.prefs.getInteger("S4"));
        // The delta of 2 allows for the timer running on during the restart.
        assertEquals(5000, UnbiasedTime.getTimeRemaining(), 2);
    }
}
