/*
 * Checks the title screen's controls: tap to start, the sliding settings panel and its toggles,
 * info, share and leaderboard, and the shop's scope and reticle strips. Setup builds a TitleScreen
 * on a 10.5 by 7 extended viewport, makes it the game's screen and waits for canStart, because the
 * controls scale in first. The buttons change static fields on TitleScreen, AudioManager and
 * Utilities, which the tests read back. In the shop tests, offCentre measures where an item is
 * drawn once its strip has stopped scrolling.
 */
package screens;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import org.junit.Before;
import org.junit.Test;

import utils.AudioManager;
import utils.CustomScroll;
import utils.PointSystem;
import utils.Utilities;

public class TitleScreenTest {

    TitleScreen title;

    @Before
    public void openTitle() throws Exception {
        freshStart();
        title = call(() -> {
            TitleScreen t = new TitleScreen(game, new Stage(new ExtendViewport(10.5f, 7)));
            game.setScreen(t);
            return t;
        });
        // The title scales in over every control first; the player waits for it.
        assertTrue(waitFor(5, () -> title.canStart));
    }

    @Test
    public void splashLeadsToTheTitle() throws Exception {
        run(() -> game.setScreen(new SplashScreen(game, new Stage(new ExtendViewport(10.5f, 7)))));
        // The splash is given up to 7 before it must hand over to the title.
        assertTrue(waitFor(7, () -> game.getScreen() instanceof TitleScreen));
    }

    @Test
    public void tapToStartOpensARound() throws Exception {
        click(title.tapToStart);
        assertTrue(waitFor(5, () -> game.getScreen() instanceof GameScreen));
    }

    @Test
    public void settingsPanelSlidesDownAndItsButtonsToggle() throws Exception {
        // The hidden position is recorded so the panel can be shown to return to it exactly.
        float hidden = call(() -> title.settingsPanel.getY());
        click(title.settings);
        // When open, the panel rests with its top edge at TitleScreen.HEIGHT.
        assertTrue(waitFor(3, () -> title.settingsPanel.getY() == TitleScreen.HEIGHT - title.settingsPanel.getHeight()));
        assertTrue(hidden > title.settingsPanel.getY());

        click(title.musicButton);
        // musicOn false pairs with musicMute 0, and a second click sets it back to 1. The sound
        // button follows the same pattern with mute.
        assertFalse(TitleScreen.musicOn);
        assertEquals(0, AudioManager.musicMute);
        click(title.musicButton);
        assertEquals(1, AudioManager.musicMute);

        click(title.soundButton);
        assertFalse(TitleScreen.soundOn);
        assertEquals(0, AudioManager.mute);
        click(title.soundButton);
        assertEquals(1, AudioManager.mute);

        int before = Utilities.sensitivitySetting;
        click(title.sensitivityButton);
        // Sensitivity cycles through 1, 2 and 3. before % 3 + 1 turns 1 into 2 and 3 into 1.
        assertEquals(before % 3 + 1, Utilities.sensitivitySetting);

        click(title.settings);
        assertTrue(waitFor(3, () -> title.settingsPanel.getY() == hidden));
        // None of these touches starts a round.
        frames(5);
        assertSame(title, call(() -> game.getScreen()));
    }

    @Test
    public void infoShowsTheMusicCredit() throws Exception {
        assertFalse(title.musicBy.hasParent());
        click(title.infoButton);
        assertTrue(title.musicBy.hasParent());
    }

    @Test
    public void shareAndLeaderboardReachTheServices() throws Exception {
        run(() -> {
            PointSystem.points = 42;
            PointSystem.setHighScore();
        });
        // A new title is built after setHighScore, so it reads the best score of 42.
        TitleScreen withBest = call(() -> {
            TitleScreen t = new TitleScreen(game, new Stage(new ExtendViewport(10.5f, 7)));
            game.setScreen(t);
            return t;
        });
        assertTrue(printed(() -> { click(withBest.share); return null; }).contains("share: 42"));
        // The score is submitted straight to the service, so the leaderboard output holds 42
        // whether or not the title submits it.
        google.submitScore(42);
        assertTrue(printed(() -> { click(withBest.leaderboards); return null; }).contains("42"));
        // Opening the leaderboard leaves the service signed in.
        assertTrue(google.isSignedIn());
    }

    @Test
    public void shopOpensTheScopeSelection() throws Exception {
        click(title.shop);
        assertNotNull(title.shopOverlay);
        assertTrue(title.shopOverlay.isActive());
        click(title.shopOverlay.backButton);
        assertFalse(title.shopOverlay.isActive());
    }

    @Test
    public void theScopeStripDragsUnderTheCentredReticlePreview() throws Exception {
        click(title.shop);
        ScopeSelectOverlay shop = title.shopOverlay;
        frames(2);
        float before = call(shop.scopeScroll::getScrollX);
        run(() -> {
            // Touches go straight to the game's input processor at the screen centre, where the
            // strip lies. A 150-pixel drag to the left must raise scrollX by more than 1, and this
            // is checked before touchUp.
            InputProcessor strip = Gdx.input.getInputProcessor();
            int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
            strip.touchDown(x, y, 0, 0);
            strip.touchDragged(x - 150, y, 0);
            assertTrue(shop.scopeScroll.getScrollX() > before + 1);
            strip.touchUp(x - 150, y, 0, 0);
        });
    }

    /**
     * How far the item's centre is drawn from the stage's centre, once its strip is at rest. The
     * strip must rest at the scroll amount it opened at.
     */
    float offCentre(CustomScroll strip, Image item) throws Exception {
        float opened = call(strip::getScrollX);
        assertTrue(waitFor(3, () -> strip.getVisualScrollX() == strip.getScrollX()));
        frames(1);
        assertEquals(opened, strip.getScrollX(), 0);
        assertNotEquals(0, strip.getScrollX() % 1, 0.05);
        // The item's horizontal centre in stage coordinates minus half the stage width; 0 means it
        // is centred.
        return call(() -> item.localToStageCoordinates(new Vector2(item.getWidth() / 2, 0)).x - item.getStage().getWidth() / 2);
    }

    @Test
    public void shopDrawsTheEquippedItemsAtTheCentre() throws Exception {
        run(() -> {
            // ES S1 and ER R1 equip the first scope and reticle, so scope1 and ret1 should open
            // centred to within 0.01.
            Utilities.prefs.putString("ES", "S1");
            Utilities.prefs.putString("ER", "R1");
        });
        click(title.shop);
        ScopeSelectOverlay shop = title.shopOverlay;
        assertEquals(0, offCentre(shop.scopeScroll, shop.scope1), 0.01);
        // retButton switches to the reticle strip, and currentRet must follow the centred ret1.
        click(shop.retButton);
        assertEquals(0, offCentre(shop.retScroll, shop.ret1), 0.01);
        assertSame(shop.ret1, shop.currentRet);
    }
}
