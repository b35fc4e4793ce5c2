/*
 * Keeps the score and coin count for a run, drives a combo multiplier, draws the heads-up display,
 * and saves a best score and a coin total to preferences. Awards come in through the static
 * addPoints and addCoin, which reset shared timers. update advances those timers, drops the
 * multiplier after a pause, and measures the score text. render then draws the score, badge and
 * coin count with a screen camera, and floating "+N" labels with the game camera. Score, coins,
 * multiplier and timers are static and shared by every instance, while fonts and sprites belong to
 * each instance.
 */
package utils;

import actors.Coin;
import actors.player.Player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import game.Model;
import game.RetroSniper;

public class PointSystem {

    public static int points = 0;
    public static int coins = 0;

    /**
     * Combo multiplier from 1 to 4. It rises by one when an award comes less than multiDelay
     * seconds after the previous one, and update drops it back to 1 once stateTime passes
     * multiDelay + 1. Example: at multiplier 2, an award of 5 arriving 1.0 s after the last one
     * makes it 3 and adds 15.
     */
    static int multiplier = 1;
    static float multiDelay = 1.5f;
    /**
     * Seconds since the last award, advanced only in update. Because it starts at 0, an award made
     * before update has added 1.5 s lifts the multiplier just as a quick follow-up would.
     */
    static float stateTime;

    /**
     * Floating labels still on screen; render advances, draws and removes them, and disposes each
     * one's font when it is removed.
     */
    static Array<AddedPoint> addedPointList = new Array<AddedPoint>();

    Sprite multiplierSprite;
    Sprite coinSprite;

    /**
     * Badge scale and alpha. While the multiplier is 1, getMultiplierSprite shrinks and fades them
     * on each call; otherwise it resets them.
     */
    float multiScale = Model.scale * 1;
    float multiAlpha = 1;

    Array<Heart> heartList = new Array<Heart>();

    /**
     * One heart icon per point of Player.maxHealth, laid out left to right just below the top of
     * the screen camera.
     */
    public class Heart {

        Sprite heart;
        Vector2 pos;

        public Heart(int i) {

            heart = new Sprite(Utilities.atlas.findRegion("heart"));

            pos = new Vector2();
            // Example: heart 2 sits at x = 0.25 + 0.55 × 2 = 1.35, 0.75 below the top.
            pos.set(0.25f + 0.55f * i, cam.viewportHeight - 0.75f);

        }

        public void update() {


        }

        public Sprite getHeartSprite() {

            // Size and position are reapplied on each call, so a change to Model.scale shows up
            // without rebuilding the heart.
            heart.setSize(10 * Model.scale, 9 * Model.scale);
            heart.setPosition(pos.x, pos.y);
            heart.setOriginCenter();

            return heart;

        }

    }

    /**
     * Current scales of the score and coin fonts, recomputed by getPointsFont and getCoinsFont;
     * getCoinSprite divides by coinScale to undo the pop.
     */
    static float scale = Model.scale * 1;
    static float coinScale = Model.scale * 1;

    BitmapFont pointsFont;
    BitmapFont coinsFont;

    /**
     * cam is a fixed screen-space camera for the HUD. The constructor replaces gameCam with the
     * caller's camera, which render uses for the floating labels because their positions are in
     * game space.
     */
    OrthographicCamera cam = new OrthographicCamera(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT);
    OrthographicCamera gameCam = new OrthographicCamera(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT);

    public PointSystem(OrthographicCamera gameCam) {

        this.gameCam = gameCam;

        // Origin at the bottom-left with y up, so HUD items are placed at cam.viewportHeight minus
        // an offset to sit near the top.
        cam.setToOrtho(false, RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT);

        // Hearts read the outer cam, which is already built here because field initialisers run
        // before the constructor body.
        for (int i = 0; i < Player.maxHealth; i++) {
            heartList.add(new Heart(i));
        }

        pointsFont = new BitmapFont(Gdx.files.internal("fonts/fnt.fnt"));
        // Fractional positions are kept because HUD offsets such as 0.25 are small in viewport
        // units, and rounding to whole units would shift the text.
        pointsFont.setUseIntegerPositions(false);

        coinsFont = new BitmapFont(Gdx.files.internal("fonts/fnt5.fnt"));
        coinsFont.setUseIntegerPositions(false);
        // Starting scale only; getCoinsFont overwrites it on every call.
        coinsFont.getData().setScale(Model.scale * 0.5f);

        // Starts on the x2 badge; getMultiplierSprite swaps the region to match the multiplier.
        multiplierSprite = new Sprite(Utilities.atlas.findRegion("score_multiplier_x2"));
        coinSprite = new Sprite(Utilities.atlas.findRegion("coin"));

    }

    /**
     * Seconds since the last coin and since the multiplier last rose; they drive the pop of the
     * coin count and of the badge.
     */
    static float coinStateTime;
    static float multiStateTime;

    /**
     * Spawns a Coin actor in ActorListFactory.coinList, restarts the coin-count pop and counts the
     * coin for this run.
     */
    public static void addCoin(Model m, Vector2 pos) {
        ActorListFactory.coinList.add(new Coin(m, pos));
        coinStateTime = 0;
        coins++;
    }

    public static void addPoints(int basePoints, Vector2 pos) {

        // Capped at 4, but a quick award at 4 still restarts the badge pop.
        if (stateTime < multiDelay) {
            if (multiplier < 4) {
                multiplier++;
            }

            multiStateTime = 0;
        }

        points += (multiplier * basePoints);
        // The label gets its own copy of pos because AddedPoint.update moves its vector upward
        // every frame, which would otherwise drag the caller's vector with it.
        addedPointList.add(new AddedPoint(multiplier * basePoints, new Vector2(pos)));
        // Restarting stateTime also restarts the score pop in getPointsFont and opens a new combo
        // window.
        stateTime = 0;

    }

    public void update(float delta) {

        cam.update();

        // All three timers follow the delta the caller passes, so the combo window and the pops
        // run on that clock.
        stateTime += delta;
        coinStateTime += delta;
        multiStateTime += delta;

        if (stateTime > multiDelay + 1) {
            multiplier = 1;
        }

        // Measures the score at its current pop scale. render reads glPoint.width to centre the
        // text, so update has to run before render each frame.
        glPoint.setText(getPointsFont(), points + "");

    }

    public void render(SpriteBatch batch) {

        batch.setProjectionMatrix(cam.combined);

        batch.begin();

        // Score and badge are hidden once Model.gameOver is set; the coin count still shows.
        if (!Model.gameOver) {
            // Centred: half the viewport width minus half the measured text width.
            float xPos = cam.viewportWidth / 2f - glPoint.width / 2f;
            getPointsFont().draw(batch, points + "", xPos, cam.viewportHeight - 0.25f);

            getMultiplierSprite().draw(batch);
        }

        getCoinsFont().draw(batch, coins + "", 0.25f, cam.viewportHeight - 0.25f);

        // Changing the matrix between begin and end makes the batch flush what it has drawn so
        // far, so the HUD keeps the screen camera and the labels below use the game camera.
        batch.setProjectionMatrix(gameCam.combined);

        // Labels advance by Model.deltaTime, not by update's delta. At 1 alpha per second, each
        // label is removed, and its font released, after about 0.95 s.
        for (int i = 0; i < addedPointList.size; i++) {

            AddedPoint addedPoint = addedPointList.get(i);
            addedPoint.update(Model.deltaTime);
            addedPoint.getAddedPointFont().draw(batch, "+" + addedPoint.points, addedPoint.pos.x, addedPoint.pos.y);
            if (addedPoint.alpha < 0.05f) {
                // Stepping i back keeps the element that shifts into this slot from being skipped.
                addedPointList.removeIndex(i--);
                addedPoint.pointsAddedFont.dispose();
            }
        }

        batch.end();

    }

    public BitmapFont getPointsFont() {

        // ElasticOut turns stateTime into a scale that starts at 1.5 × Model.scale right after an
        // award and wobbles down toward Model.scale over about a second.
        scale = new Interpolation.ElasticOut(2, 10, 7, 1).apply(1.5f * Model.scale, 1 * Model.scale, stateTime);
        pointsFont.getData().setScale(scale);
        return pointsFont;

    }

    public BitmapFont getCoinsFont() {

        // Same curve for the coin count, from Model.scale down toward 0.5 × Model.scale as
        // coinStateTime grows after each coin.
        coinScale = new Interpolation.ElasticOut(2, 10, 7, 1).apply(1f * Model.scale, 0.5f * Model.scale, coinStateTime);
        coinsFont.getData().setScale(coinScale);
        return coinsFont;

    }

    public Sprite getMultiplierSprite() {

        // Only 2, 3 and 4 pick a region; at 1 the sprite keeps the last badge it showed so that
        // badge can fade out.
        switch(multiplier) {
            case 2:
                multiplierSprite.setRegion(Utilities.atlas.findRegion("score_multiplier_x2"));
                break;

            case 3:
                multiplierSprite.setRegion(Utilities.atlas.findRegion("score_multiplier_x3"));
                break;

            case 4:
                multiplierSprite.setRegion(Utilities.atlas.findRegion("score_multiplier_x4"));
                break;
        }

        // At multiplier 1 the badge shrinks and fades by a fixed factor per call, so the fade
        // speed depends on the frame rate. Example: after 10 calls alpha is 0.75^10 ≈ 0.056.
        if (multiplier == 1) {
            multiScale *= 0.8f;
            multiAlpha *= 0.75f;
        } else {
            // While a combo is active, the badge pops from 1.5 toward 1 as multiStateTime grows,
            // at full alpha. setSize already applies Model.scale, so this scale is relative to
            // that size.
            multiScale = new Interpolation.ElasticOut(2, 10, 7, 1).apply(1.5f, 1, multiStateTime);
            multiAlpha = 1;
        }

        multiplierSprite.setSize(24 * Model.scale, 16 * Model.scale);
        multiplierSprite.setOriginCenter();
        multiplierSprite.setScale(multiScale);
        // Right-aligned with a gs(17) margin, its top 0.25 below the top of the screen camera.
        multiplierSprite.setPosition(cam.viewportWidth - multiplierSprite.getWidth() - Utilities.gs(17), cam.viewportHeight - multiplierSprite.getHeight() - 0.25f);
        multiplierSprite.setAlpha(multiAlpha);

        return multiplierSprite;

    }

    /**
     * Reused layouts: glCoin measures the coin count in getCoinSprite, and glPoint measures the
     * score in update.
     */
    GlyphLayout glCoin = new GlyphLayout();
    GlyphLayout glPoint = new GlyphLayout();

    /**
     * Places the coin icon just right of the coin count and level with its top.
     */
    public Sprite getCoinSprite() {

        coinSprite.setSize(coinSprite.getRegionWidth() * Model.scale, coinSprite.getRegionHeight() * Model.scale);

        glCoin.setText(coinsFont, coins + "");
        // The measured size is divided by coinScale and multiplied by the rest scale Model.scale ×
        // 0.5, which gives the text size without the pop, so the icon holds still while the count
        // bounces. Example: text 4 units wide at coinScale = Model.scale gives x = 4 × 0.5 + 0.25
        // = 2.25.
        coinSprite.setPosition(glCoin.width * 1f / coinScale * (Model.scale * 0.5f) + 0.25f, cam.viewportHeight - (glCoin.height * 1f / coinScale) * (Model.scale * 0.5f) - 0.25f);
        coinSprite.setOriginCenter();
        coinSprite.setScale(0.75f);
        
        return coinSprite;

    }

    /**
     * Resets only this run's score and coins; the multiplier, timers and pending labels keep their
     * values.
     */
    public static void clearAll() {
        points = 0;
        coins = 0;
    }

    static int currentHighScore = 0;

    public static void setHighScore() {

        // The score is stored as Base64 text under key pp. A missing key falls back to the
        // encoding of "0" and reads as 0, and stored text that does not decode to an integer makes
        // this throw.
        int decodedSavedScore = Integer.parseInt(Base64Coder.decodeString(Utilities.prefs.getString("pp", Base64Coder.encodeString("0"))));

        // Only a strictly higher score is written; a tie keeps the stored value.
        if (points > decodedSavedScore) {

            String encodedCurrentScore = Base64Coder.encodeString(points + "");
            Utilities.prefs.putString("pp", encodedCurrentScore);
            Utilities.prefs.flush();

        }

    }

    /**
     * Adds this run's coins to the total stored under key cc. Each call adds them again, so
     * calling it twice for one run counts them twice.
     */
    public static void setTotalCoins() {

        int decodedSavedCoins = Integer.parseInt(Base64Coder.decodeString(Utilities.prefs.getString("cc", Base64Coder.encodeString("0"))));

        decodedSavedCoins += coins;

        String updatedEncodedCoins = Base64Coder.encodeString(decodedSavedCoins + "");
        Utilities.prefs.putString("cc", updatedEncodedCoins + "");
        Utilities.prefs.flush();

    }

    /**
     * The same read, add and write as setTotalCoins, but with an amount from the caller; a
     * negative c lowers the stored total.
     */
    public static void addToTotalCoins(int c) {

        int decodedSavedCoins = Integer.parseInt(Base64Coder.decodeString(Utilities.prefs.getString("cc", Base64Coder.encodeString("0"))));

        decodedSavedCoins += c;

        String updatedEncodedCoins = Base64Coder.encodeString(decodedSavedCoins + "");
        Utilities.prefs.putString("cc", updatedEncodedCoins + "");
        Utilities.prefs.flush();

    }

    public static int getHighScore() {

        // Also caches the decoded value in currentHighScore.
        currentHighScore = Integer.parseInt(Base64Coder.decodeString(Utilities.prefs.getString("pp", Base64Coder.encodeString("0"))));

        return currentHighScore;

    }

    public static int getTotalCoins() {

        // This run's coins are not included until setTotalCoins has stored them.
        int currentTotalCoins = Integer.parseInt(Base64Coder.decodeString(Utilities.prefs.getString("cc", Base64Coder.encodeString("0"))));
        
        return currentTotalCoins;
        
    }

    /**
     * Floating "+N" label for one award. It rises 1 unit per second and its alpha falls by 1 per
     * second. Each label loads its own font, which is disposed when the label is removed.
     */
    public static class AddedPoint {

        /**
         * Each label owns this font, and render disposes it when the label is removed, so a
         * removed label must not be drawn again.
         */
        BitmapFont pointsAddedFont;
        /**
         * Moved in place by update; addPoints passes in a copy.
         */
        Vector2 pos;
        int points;

        /**
         * Fades from 1, and render removes the label once this drops below 0.05.
         */
        float alpha = 1;

        public AddedPoint(int points, Vector2 pos) {

            this.points = points;
            this.pos = pos;

            pointsAddedFont = new BitmapFont(Gdx.files.internal("fonts/fnt.fnt"));
            pointsAddedFont.setUseIntegerPositions(false);

            // Bigger awards get bigger text, and the tiers cover every int. Example: 3 × 5 = 15
            // falls in 9–19 and gets Model.scale / 1.5.
            if (points < 5) {
                pointsAddedFont.getData().setScale(Model.scale / 2.5f);
            } else if (points >= 5 && points < 9) {
                pointsAddedFont.getData().setScale(Model.scale / 2f);
            } else if (points >= 9 && points < 20) {
                pointsAddedFont.getData().setScale(Model.scale / 1.5f);
            } else if (points >= 20) {
                pointsAddedFont.getData().setScale(Model.scale);
            }


        }

        public void update(float delta) {

            pos.add(0, 1 * delta);

            // Alpha stops falling once it reaches 0 or less; render normally removes the label
            // before that.
            if (alpha > 0) {
                alpha -= 1 * delta;
            }


        }

        public BitmapFont getAddedPointFont() {

            // Only the alpha changes; the colour stays white.
            pointsAddedFont.setColor(1, 1, 1, alpha);

            return pointsAddedFont;

        }

    }

}
