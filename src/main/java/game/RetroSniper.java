/*
 * Top-level libGDX game holding the ad and Google service interfaces handed in by the platform
 * launcher. create starts asset loading, and each render frame advances the current screen, adds
 * to play time and to the time since the last ad, and polls the asset manager. When loading
 * finishes it starts the unbiased-time session once, sets the remaining time to 30 on first
 * launch, and opens the splash screen. Keyboard keys act as testing shortcuts.
 */
package game;

import actors.player.Player;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import screens.GameScreen;
import screens.SplashScreen;
import screens.TitleScreen;

import utils.AssetLoader;
import utils.AudioManager;
import utils.IAdColonyServices;
import utils.IAdMobServices;
import utils.IGoogleServices;
import utils.PointSystem;
import utils.UnbiasedTime;
import utils.Utilities;

public class RetroSniper extends Game {
	
	public static final float VIEWPORT_WIDTH = 10.5f;
	public static final float VIEWPORT_HEIGHT = 7f;
    
    public static boolean DEBUG = false;

    public static int gamesPlayed = 0;

    public static float timePlayed = 0;

    public static long startTime;

    // Service interfaces
    public IAdColonyServices adColonyServices;
    public IGoogleServices googleServices;
    public IAdMobServices adMobServices;
    
    // VTC
    long endTime = UnbiasedTime.now() + 120;
    /**
     * Starts at 120, so the count begins as though 120 seconds had passed since an ad.
     */
    public static float deltaTimeLastAd = 120;

    Stage stage;

    /**
     * Makes the loading-finished branch in render run only once.
     */
    int count;

    public RetroSniper(IAdColonyServices adColonyServices, IGoogleServices googleServices, IAdMobServices adMobServices) {
        this.adColonyServices = adColonyServices;
        this.googleServices = googleServices;
        this.adMobServices = adMobServices;
    }

    @Override
    public void create () {
        // This stage is the one shared with the splash and title screens; resize updates its
        // viewport after the current screen's.
        stage = new Stage(new ExtendViewport(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT));

        // Loading continues in render, which polls AssetLoader.manager each frame until it reports
        // done.
        AssetLoader.loadAtlas();
        AssetLoader.loadMusic();
        AssetLoader.loadSounds();

    }
    
    @Override
    public void render () {
        // The current screen renders before this frame's timers and screen switches; a screen set
        // below first renders on the next frame.
        super.render();

        deltaTimeLastAd += Gdx.graphics.getDeltaTime();
        timePlayed += Gdx.graphics.getDeltaTime();

        if (!AssetLoader.manager.update()) {
            AssetLoader.manager.update();
        } else {
            if (count < 1) {
                UnbiasedTime.vtcOnSessionStart();
                // The first preference is false only until the first launch; flush persists it so
                // later launches skip this.
                if (!Utilities.prefs.getBoolean("first", false)) {
                    UnbiasedTime.setTimeRemaining(30);
                    Utilities.prefs.putBoolean("first", true);
                    Utilities.prefs.flush();
                }
                setScreen(new SplashScreen(this, stage));
                count++;
            }
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.T)) {
            setScreen(new TitleScreen(this, stage));
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.R)) {
            // Cleared before the new GameScreen for the same reason as in Model.reset.
            Model.clearRoundState();

            setScreen(new GameScreen(new Stage(new ExtendViewport(RetroSniper.VIEWPORT_WIDTH,
                    RetroSniper.VIEWPORT_HEIGHT)), this));
        }

        if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
            Gdx.app.log("ENEMIES FIRING", "" + Model.enemiesFiring);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.K)) {
            Player.health = 0;
            View.smallShakeAmount = 1f;
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.P)) {
            PointSystem.addToTotalCoins(100);
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.M)) {
            AudioManager.musicMute = 0;
        }

        if (Gdx.input.isKeyJustPressed(Input.Keys.V)) adColonyServices.showAd();

        if (Gdx.input.isKeyJustPressed(Input.Keys.I)) {
            Player.health = 10;
        }
    }
    
    @Override
    public void resize(int width, int height) {
    	super.resize(width, height);
    	stage.getViewport().update(width, height);
    } 
    
    @Override
    public void dispose() {
        System.out.println("disposed");
        // Pairs with the vtcOnSessionStart call made once loading finishes.
        UnbiasedTime.vtcOnSessionEnd();
        super.dispose();
    }

}
