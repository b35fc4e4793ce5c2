/*
 * Exercises the overlay that opens when the player dies, covering its play, home, share,
 * leaderboard, shop, continue-by-ad, earn-coins, prize and free-gift paths. Each test starts a new
 * round, and die sets the shifter's level and flags the player hit, so the overlay appears with or
 * without the continue offer: the offer shows at level 3 and not at level 1. Overlays opened from
 * it are read back through round.shownOverlay. Results are checked in the PointSystem totals, the
 * S/R ownership and ES/ER equipped preference keys, and the static GameScreen.overlay state.
 */
package screens;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import actors.player.Player;
import actors.player.Scope;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.Model;

import org.junit.Before;
import org.junit.Test;

import screens.GameScreen.ScreenOverlayState;
import utils.PointSystem;
import utils.UnbiasedTime;
import utils.Utilities;

public class GameOverOverlayTest {

    /**
     * The screen under test; it is replaced when Play again opens a new GameScreen, so later die
     * calls act on the new round.
     */
    GameScreen round;
    GameOverOverlay over;

    @Before
    public void startRound() throws Exception {
        freshStart();
        round = newRound();
        frames(2);
    }

    /** Dies at the given level and waits for the overlay's buttons to slide in. */
    void die(int level) throws Exception {
        run(() -> {
            // The level is set in the same run as the hit, so the overlay built on death already
            // sees it.
            round.view.shifter.level = level;
            round.model.player.hit = true;
        });
        assertTrue(waitFor(2, () -> round.gameOverOverlay != null));
        over = round.gameOverOverlay;
        // The red flash lasts 1.5 s, then the rows slide in for up to 2.65 s.
        Thread.sleep(4500);
    }

    /** Starts a session after a gift timer of the given seconds has run out. */
    void giftTimerRanOut(long seconds) throws Exception {
        run(() -> {
            // An end timestamp just before now marks the gift timer as already expired, and
            // lastremaining is the length the next timer grows from. With 30 s the next timer is
            // 90 s; with 30000 s it stops at 21600 s.
            Utilities.prefs.putLong("endtimestamp", UnbiasedTime.now() - 1);
            Utilities.prefs.putLong("lastremaining", seconds);
            UnbiasedTime.vtcOnSessionStart();
        });
    }

    @Test
    public void playAgainAndHome() throws Exception {
        die(1);
        // Two enemies were aiming when the round ended.
        run(() -> Model.enemiesFiring = 2);
        click(over.playButton);
        assertTrue(call(() -> game.getScreen() instanceof GameScreen && game.getScreen() != round));
        assertFalse(Model.gameOver);
        assertTrue(Model.canShoot());

        round = (GameScreen) game.getScreen();
        die(1);
        // Points are set to 12 before Home, so the later assertion of 0 shows that a round started
        // from the title resets the score.
        run(() -> PointSystem.points = 12);
        click(over.homeButton);
        assertTrue(call(() -> game.getScreen() instanceof TitleScreen));

        // A round started from the title begins afresh.
        TitleScreen title = (TitleScreen) game.getScreen();
        assertTrue(waitFor(5, () -> title.canStart));
        click(title.tapToStart);
        assertTrue(waitFor(2, () -> game.getScreen() instanceof GameScreen));
        frames(5);
        assertFalse(Model.gameOver);
        assertEquals(0, PointSystem.points);
    }

    @Test
    public void newBestIsSavedSubmittedSharedAndListed() throws Exception {
        run(() -> PointSystem.points = 57);
        die(1);
        assertEquals(57, PointSystem.getHighScore());
        // The share output must carry the new best, 57, and the leaderboard output must list it,
        // which shows that the score was submitted on death.
        assertTrue(printed(() -> { click(over.shareButton); return null; }).contains("share: 57"));
        assertTrue(printed(() -> { click(over.leaderboardButton); return null; }).contains("57"));
    }

    /** Opens the shop from the overlay and scrolls the scope at index to the centre. */
    ScopeSelectOverlay openShopAt(int index) throws Exception {
        click(over.shopButton);
        frames(2);
        ScopeSelectOverlay shop = (ScopeSelectOverlay) round.shownOverlay;
        Image scope = shop.scopeList.get(index);
        // Scrolling to the item's x minus half the spare width lines up the item's centre with the
        // viewport's centre. For example, with a viewport 10 wide and an item 2 wide at x 20, the
        // scroll is 16 and the view spans 16 to 26, centred on 21.
        run(() -> shop.scopeScroll.setScrollX(scope.getX() - (shop.scopeScroll.getWidth() - scope.getWidth()) / 2));
        // currentScope follows whichever item comes to rest at the centre.
        assertTrue(waitFor(3, () -> shop.currentScope == scope));
        frames(1);
        return shop;
    }

    @Test
    public void shopEquipsAnOwnedScope() throws Exception {
        // S3 set to 1 marks the third scope as owned. List index 2 is zero-based, so selecting it
        // writes "S3" to ES and equips SCOPE3.
        run(() -> Utilities.prefs.putInteger("S3", 1));
        die(1);
        ScopeSelectOverlay shop = openShopAt(2);
        assertFalse(shop.selectButton.isDisabled());
        click(shop.selectButton);
        assertEquals(Scope.ScopeData.SCOPE3, Scope.scopeData);
        assertEquals("S3", Utilities.prefs.getString("ES"));
        assertEquals(ScreenOverlayState.GAMEOVER_SCREEN, GameScreen.overlay);

        // An unowned scope cannot be selected.
        ScopeSelectOverlay again = openShopAt(4);
        assertTrue(again.selectButton.isDisabled());
        click(again.backButton);
        assertEquals(ScreenOverlayState.GAMEOVER_SCREEN, GameScreen.overlay);
    }

    @Test
    public void watchedAdContinuesTheRoundOnceFromLevelThree() throws Exception {
        die(3);
        assertTrue(GameOverOverlay.continuePrompt);
        click(over.watchAdButton);
        assertTrue(waitFor(2, () -> GameScreen.overlay == ScreenOverlayState.GAME_SCREEN && !Model.gameOver));
        // Continuing restores health to 15. The ad flag reads false afterwards, so the same
        // watched ad cannot pay twice.
        assertEquals(15, Player.health);
        assertFalse(adColony.adComplete());

        // A later death opens a fresh overlay without the offer.
        run(() -> Player.health = 0);
        assertTrue(waitFor(2, () -> round.gameOverOverlay != null && round.gameOverOverlay != over));
        assertFalse(GameOverOverlay.continuePrompt);
    }

    @Test
    public void aContinueLeftToRunOutSavesAndSubmitsTheRound() throws Exception {
        run(() -> {
            PointSystem.points = 391;
            PointSystem.setHighScore();
            PointSystem.points = 463;
            PointSystem.coins = 4;
        });
        die(3);
        assertTrue(GameOverOverlay.continuePrompt);
        // Left alone, the prompt clears within the wait. The round's 463 then replaces the old
        // best of 391, and its 4 coins are banked.
        assertTrue(waitFor(8, () -> !GameOverOverlay.continuePrompt));
        assertEquals(463, PointSystem.getHighScore());
        assertEquals(4, PointSystem.getTotalCoins());
        // The table at y 0 means the rows have finished sliding in, so the leaderboard button can
        // be reached.
        assertTrue(waitFor(4, () -> over.table.getY() == 0));
        String listed = printed(() -> { click(over.leaderboardButton); return null; });
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of times "463" occurs. For example, "x463y463" gives 3 pieces, which is 2
        // occurrences. The score must be listed exactly once.
        assertEquals(1, listed.split("463", -1).length - 1);
    }

    @Test
    public void earnCoinsPaysAfterAWatchedAd() throws Exception {
        die(1);
        assertFalse(GameOverOverlay.continuePrompt);
        assertTrue(over.earnGroup.hasParent());
        click(over.earnButton);
        assertTrue(waitFor(2, () -> over.adComplete));
        // A fresh start holds no coins, so at least 30 must come from the watched ad.
        assertTrue(PointSystem.getTotalCoins() >= 30);
        assertFalse(adColony.adComplete());
    }

    @Test
    public void prizeCosts100CoinsAndEquipsWhatItGives() throws Exception {
        // With 150 coins banked, the 100-coin prize leaves the 50 asserted below.
        run(() -> PointSystem.addToTotalCoins(150));
        die(1);
        assertTrue(over.winPrizeGroup.hasParent());
        click(over.winAPrizeButton);
        frames(2);
        WinAPrizeOverlay prize = (WinAPrizeOverlay) round.shownOverlay;
        click(prize.pinata);
        click(prize.pinata);
        assertEquals(50, PointSystem.getTotalCoins());
        assertTrue(waitFor(2, () -> prize.playButton.hasParent()));
        // The key is S for a scope or R for a reticle, and it is one-based while prize.index is
        // zero-based: index 0 gives "S1" or "R1". The same key must also be the equipped ES or ER
        // value.
        String key = prize.prizeIsScope ? "S" : "R";
        assertEquals(1, Utilities.prefs.getInteger(key + (prize.index + 1)));
        assertEquals(key + (prize.index + 1), Utilities.prefs.getString(prize.prizeIsScope ? "ES" : "ER"));

        click(prize.playButton);
        assertTrue(call(() -> game.getScreen() instanceof GameScreen && game.getScreen() != round));
        // The new round equips the prize by its index into ScopeData or RetData.
        if (prize.prizeIsScope) assertEquals(Scope.ScopeData.values()[prize.index], Scope.scopeData);
        else assertEquals(Scope.RetData.values()[prize.index], Scope.retData);
    }

    @Test
    public void freeGiftOnceItsTimerHasRunOut() throws Exception {
        // After a 30 s timer runs out, claiming the gift starts a timer three times as long, which
        // is the 90 s asserted below.
        giftTimerRanOut(30);
        die(1);
        assertTrue(over.freeGiftButton.hasParent());
        click(over.freeGiftButton);
        frames(2);
        FreeGiftOverlay gift = (FreeGiftOverlay) round.shownOverlay;
        click(gift.gift);
        click(gift.gift);
        // Coins start at zero, so the total must equal exactly what the gift paid, which is at
        // least 20.
        assertTrue(PointSystem.getTotalCoins() == gift.coinsWon && gift.coinsWon >= 20);
        assertEquals(90, UnbiasedTime.getTimeRemaining(), 1);
        assertFalse(over.freeGiftButton.hasParent());
        click(gift.playButton);
        assertEquals(ScreenOverlayState.GAMEOVER_SCREEN, GameScreen.overlay);
    }

    @Test
    public void giftTimerGrowsThreefoldUpToSixHours() throws Exception {
        giftTimerRanOut(30000);
        // The overlay is built directly, without a death. The timer is 30000 × 3 = 90000 s, held
        // to 21600 s (six hours).
        FreeGiftOverlay gift = call(() -> new FreeGiftOverlay(round));
        click(gift.gift);
        assertEquals(21600, UnbiasedTime.getTimeRemaining(), 1);
    }
}
