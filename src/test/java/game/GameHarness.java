package game;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.IntSet;
import com.cybemex.sniper.desktop.DesktopAdColonyServices;
import com.cybemex.sniper.desktop.DesktopAdMobServices;
import com.cybemex.sniper.desktop.DesktopGoogleServices;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import actors.player.Player;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import screens.GameScreen;
import screens.SplashScreen;
import screens.TitleScreen;
import utils.PointSystem;
import utils.Utilities;

/**
 * Runs the desktop game once per test JVM in a real window, with preferences in a fresh folder and
 * an input whose touches and keys the tests set. Work is posted to the render thread.
 */
public class GameHarness {

    public static RetroSniper game;
    public static DesktopAdColonyServices adColony = new DesktopAdColonyServices();
    public static DesktopGoogleServices google = new DesktopGoogleServices();
    public static DesktopAdMobServices adMob = new DesktopAdMobServices();
    public static TestInput input;
    public static String prefsDir;

    public static class TestInput extends DefaultLwjgl3Input {
        public int x, y;
        public float accelX, accelY;
        public boolean touched, justTouched;
        public IntSet keys = new IntSet(), justKeys = new IntSet();

        TestInput(Lwjgl3Window window) {
            super(window);
        }

        @Override public int getX() { return x; }
        @Override public int getY() { return y; }
        @Override public boolean isTouched() { return touched; }
        @Override public boolean justTouched() { return justTouched; }
        @Override public boolean isKeyPressed(int key) { return keys.contains(key); }
        @Override public boolean isKeyJustPressed(int key) { return justKeys.contains(key); }
        @Override public float getAccelerometerX() { return accelX; }
        @Override public float getAccelerometerY() { return accelY; }
    }

    public static synchronized RetroSniper start() throws Exception {
        if (game != null) return game;
        prefsDir = java.nio.file.Files.createTempDirectory("prefs").toString() + "/";
        final String prefs = prefsDir;
        game = new RetroSniper(adColony, google, adMob);
        Thread thread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(960, 640);
            config.setPreferencesConfig(prefs, Files.FileType.Absolute);
            config.disableAudio(true);
            new Lwjgl3Application(game, config) {
                @Override
                public Lwjgl3Input createInput(Lwjgl3Window window) {
                    return input = new TestInput(window);
                }
            };
        });
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        while (!(game.getScreen() instanceof SplashScreen)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the game did not start");
            Thread.sleep(50);
        }
        return game;
    }

    /**
     * Waits for the title screen, as a player does after the splash, then clears the saved data
     * and the round's statics.
     */
    public static void freshStart() throws Exception {
        start();
        if (!waitFor(20, () -> !(game.getScreen() instanceof SplashScreen))) throw new AssertionError("no title screen");
        run(() -> {
            Utilities.prefs.clear();
            Utilities.prefs.flush();
            PointSystem.clearAll();
            Player.health = 1;
            Player.powerUp = null;
            Model.gameOver = false;
            Model.timeScale = 1;
            Model.matrix = false;
            Model.scaleForSeconds = false;
            Model.enemiesOnScreen = 0;
            RetroSniper.deltaTimeLastAd = 120;
            adColony.resetAd();
            // No round from an earlier test keeps running the shared statics.
            game.setScreen(new TitleScreen(game, new Stage(new ExtendViewport(10.5f, 7))));
        });
    }

    /** Starts a round the way the title screen does. */
    public static GameScreen newRound() throws Exception {
        return call(() -> {
            GameScreen screen = new GameScreen(new Stage(new ExtendViewport(10.5f, 7)), game);
            game.setScreen(screen);
            return screen;
        });
    }

    /** Runs r while collecting what it prints. */
    public static String printed(Callable<?> r) throws Exception {
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(buffer, true));
        try {
            r.call();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /** Runs c on the render thread after the next frame and returns its result. */
    public static <T> T call(Callable<T> c) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(c.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw (Error) e.getCause();
        }
    }

    public static void run(Runnable r) throws Exception {
        call(() -> {
            r.run();
            return null;
        });
    }

    /** Lets n frames render. */
    public static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) run(() -> { });
    }

    /** Lets frames render until the condition holds on the render thread, at most the given seconds. */
    public static boolean waitFor(float seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (call(condition)) return true;
        }
        return false;
    }

    /** Touches the screen at the world point (x, y) of cam for one frame. */
    public static void tapWorld(Camera cam, float x, float y) throws Exception {
        run(() -> {
            Vector3 p = cam.project(new Vector3(x, y, 0));
            input.x = (int) p.x;
            input.y = Gdx.graphics.getHeight() - (int) p.y;
            input.justTouched = true;
            input.touched = true;
        });
        run(() -> {
            input.justTouched = false;
            input.touched = false;
        });
    }

    /** Presses a key for one frame. */
    public static void press(int key) throws Exception {
        run(() -> input.justKeys.add(key));
        run(() -> input.justKeys.clear());
    }

    /** Clicks the centre of a stage actor through whatever input processor is installed. */
    public static void click(Actor a) throws Exception {
        run(() -> {
            Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            a.getStage().stageToScreenCoordinates(p);
            InputProcessor processor = Gdx.input.getInputProcessor();
            processor.touchDown((int) p.x, (int) p.y, 0, 0);
            processor.touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }
}
