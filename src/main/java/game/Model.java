/*
 * Holds one round's world state and advances it each frame: update feeds the frame delta to the
 * effect and power-up systems, the player, then every actor list in ActorListFactory in a fixed
 * order, and afterwards eases the time scale and checks for game over. Many counters and flags are
 * static, so they outlive a Model and are read by other classes; clearRoundState resets them, and
 * reset calls it before opening a fresh GameScreen. Slow motion has two modes, doMatrix and
 * scaleTime, which adjustTimeScale eases in and back out. It also builds pooled collision
 * rectangles from the tile layer and maps touches to world coordinates.
 */
package game;

import actors.Alien;
import actors.ArmorMan;
import actors.BulletHole;
import actors.Coin;
import actors.Crate;
import actors.Explosive;
import actors.Flappy;
import actors.GenericParticle;
import actors.JetMan;
import actors.Mole;
import actors.Ninja;
import actors.Projectile;
import actors.ShockWave;
import actors.ShootClock;
import actors.Smoke;
import actors.Soldier;
import actors.SoldierBrown;
import actors.SolidParticle;
import actors.SpaceRock;
import actors.StaticObject;
import actors.Tower;
import actors.TowerNinja;
import actors.Truck;
import actors.Zombie;
import actors.player.Player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import screens.GameScreen;

import utils.ActorListFactory;
import utils.AudioManager;
import utils.EffectSystem;
import utils.FocusEffect;
import utils.PointSystem;
import utils.PowerUpSystem;

import world.MapGenerator;

public class Model {

    /**
     * These statics are shared by every Model and outlive it, so each new round clears them
     * through clearRoundState.
     */
    public static int enemiesOnScreen;
    /**
     * Counts of enemies firing and projectiles alive, capped by the max values through canShoot
     * and canProjectile; the defaults allow two firing enemies and one projectile at a time.
     */
    public static int enemiesFiring, projectilesOnScreen;
    public static int maxEnemiesFiring = 2, maxProjectilesOnScreen = 1;
    /**
     * timeScale is kept by adjustTimeScale between 0.001 and 1; deltaTime holds the last raw frame
     * delta given to update.
     */
    public static float timeScale = 1f, deltaTime, deltaShift, scaleStateTime;
    /**
     * Compared with maxEnemiesSlicing in canSlice, so by default only one enemy slices at a time.
     */
    public static int enemiesSlicing;
    public static int maxEnemiesSlicing = 1;
    public static GameState gameState;
    /**
     * While begin is false, update skips the player and keeps calling the scope's
     * setInitAccelerometer; matrix marks doMatrix slow motion.
     */
    public static boolean gameOver, matrix, begin;
    /**
     * When raised, the next update revives the player and starts an immunity window, then lowers
     * it again.
     */
    public static boolean killAll;
    /**
     * scaleForSeconds and seconds describe the scaleTime slow motion and how long it holds at its
     * floor.
     */
    public static boolean scaleForSeconds;
    public static float seconds;
    /**
     * stateTime counts graphics time spent at or below toScale during doMatrix; the hold ends
     * after one second.
     */
    public float stateTime;
    public float toScale;
    /**
     * Limits the slow-motion sound to one play per matrix episode; zeroed when an episode ends.
     */
    int soundCount;
    public OrthographicCamera cam;
    /**
     * Music volume, faded down during matrix slow motion and back up afterwards.
     */
    float vol = 0.5f;
    public MapGenerator map;
    public RetroSniper game;
    public ActorListFactory lists;
    public Player player;
    Vector3 touchPosition;
    public FocusEffect focusEffect;
    boolean immuneMode;
    float immuneTime;

    public Model(OrthographicCamera cam, RetroSniper game) {
        this.game = game;
        this.cam = cam;

        lists = new ActorListFactory(this);
        player = new Player(this);
        map = new MapGenerator(this);
        focusEffect = new FocusEffect(this);
    }

    /**
     * Every actor receives the raw delta; timeScale is not applied to it here.
     */
    public void update(float delta) {
        deltaTime = delta;

        EffectSystem.updateEffects(delta);
        PowerUpSystem.updatePowerUps(delta);

        // ------ PLAYER -------
        if (!gameOver && begin) player.update(delta);
        if(!begin)
            player.scope.setInitAccelerometer();
        // ------ PROJECTILES --------
        for (Projectile t : lists.projectileList) {
            t.update(delta);
        }

        // ------- EXPLOSIVES/Bombs ----------
        for (Explosive t : lists.explosiveList) {
            t.update(delta);
        }

        // ------ FLAPPYS -------
        for (Flappy t : lists.flappyList) {
            t.update(delta);
        }

        // ------ NINJAS -----
        for (Ninja t : lists.ninjaList) {
            t.update(delta);
        }

        //------ ZOMBIES -------
        for (Zombie z : lists.zombieList) {
            z.update(delta);
        }

        //------ SOLDIERS -------
        for (Soldier t : lists.soldierList) {
            t.update(delta);
        }
        //------ BROWN SOLDIERS ------
        for (SoldierBrown t : lists.soldierBrownList) {
            t.update(delta);
        }

        //------ ARMOR MAN -------
        for (ArmorMan t : lists.armorManList) {
            t.update(delta);
        }
        // ------- BULLET HOLES -------
        for (BulletHole t : lists.bulletHoleList) {
            t.update(delta);
        }
        // ------- SMOKE  --------
        for (Smoke t : lists.smokeList) {
            t.update(delta);
        }

        // ------- TOWERS -------
        for (Tower t : lists.towerList) {
            t.update(delta);
        }

        // ------ TOWER NINJAS ----
        for (TowerNinja t : lists.towerNinjaList) {
            t.update(delta);
        }

        // ------ GENERIC PARTICLE ----
        for (GenericParticle t : lists.particleList) {
            t.update(delta);
        }

        // ------- JETMEN -------------
        for (JetMan j : lists.jetManList ) {
            j.update(delta);
        }

        // ------- ALIENS ----------
        for (Alien a : lists.alienList) {
            a.update(delta);
        }

        // ------- MOLES -----
        for (Mole m : lists.moleList) {
            m.update(delta);
        }

        // -------- SHOOT CLOCK ----
        for (ShootClock s : lists.shootClockList) {
            s.update(delta);
        }

        // -------- DECORATION -----
        for (StaticObject s : lists.decorationList) {
            s.update(delta, cam);
        }

        // -------- SHOCKWAVE --------
        for(ShockWave s : lists.shockWaveList) {
            s.update(delta);
        }

        // ------- CRATE ------
        for (Crate c : lists.crateList) {
            c.update(delta);
        }

        // ------ COINS ----
        for (Coin c: ActorListFactory.coinList) {
            c.update(delta);
        }

        // ----- TRUCK ----
        for (Truck t : lists.truckList) {
            t.update(delta);
        }

        // ------ SPACE ROCK ----
        for (SpaceRock s : lists.spaceRockList) {
            s.update(delta);
        }

        // ----- SOLID PARTICLE ----
        for (SolidParticle p : lists.solidParticleList) {
            p.update(delta);
        }

        // ------ START TARGET -----
        if(lists.startTarget != null)
            lists.startTarget.update(delta);

        //------- DEBUG --------
        if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) && Gdx.input.justTouched()) {
            lists.ninjaList.add(new Ninja(this, new Vector2(getTouchPosition().x, getTouchPosition().y)));
        }


        // Game over is checked after the time scale step, so a death found this frame starts the
        // slow-down on the next frame.
        adjustTimeScale();

        // GameOver
        doGameOver();

        // Runs after doGameOver, so a player at zero health is revived within the same frame: game
        // over is cleared, health becomes 15 and immunity starts.
        if (killAll) {
            gameOver = false;
            Player.health = 15;
            immuneTime = 0f;
            immuneMode = true;

            killAll = false;

        }
        if (immuneMode) {
            // Counts with the graphics delta rather than the delta argument; after 8 seconds
            // health is set back to 1 whatever it was.
            immuneTime += Gdx.graphics.getDeltaTime();
            if (immuneTime >= 8f) {
                immuneMode = false;
                Player.health = 1;
            }

        }
    }

    /**
     * Clears the statics first because the new GameScreen's Model would otherwise inherit this
     * round's gameOver, counters and time scale.
     */
    public void reset() {
        clearRoundState();

        game.setScreen(new GameScreen(new Stage(new ExtendViewport(RetroSniper.VIEWPORT_WIDTH,
                RetroSniper.VIEWPORT_HEIGHT)), game));

    }

    /**
     * Clears what a round leaves in the statics, so the next round starts afresh.
     */
    public static void clearRoundState() {
        enemiesSlicing = 0;
        GameScreen.paused = false;
        enemiesOnScreen = 0;
        enemiesFiring = 0;
        projectilesOnScreen = 0;
        gameOver = false;
        PointSystem.clearAll();
        Player.health = 1;
        timeScale = 1f;
        begin = false;
        matrix = false;
    }

    public static boolean canShoot() {
        // A count driven below zero is clamped first, so it cannot let more than maxEnemiesFiring
        // fire.
        if (enemiesFiring < 0) enemiesFiring = 0;

        return enemiesFiring < maxEnemiesFiring;
    }

    public static boolean canProjectile() {
        if (projectilesOnScreen < 0) projectilesOnScreen = 0;

        return projectilesOnScreen < maxProjectilesOnScreen;
    }

    public static boolean canSlice() {
        if (enemiesFiring < 0) enemiesFiring = 0;

        return enemiesSlicing < maxEnemiesSlicing;
    }

    public static void removeEnemy() {
        // Never lets the count drop below zero.
        if (enemiesOnScreen > 0) enemiesOnScreen--;
    }

    public static float scale = (1f / 22f);

    /**
     * Eases timeScale once per frame. With scaleTime it shrinks 10% a frame to 0.125, then holds
     * for the given seconds; with doMatrix it shrinks to toScale and holds one second; with
     * neither it grows 7% a frame back to 1. Example: from 1, 0.9 to the 20th power is about 0.12,
     * so reaching 0.125 takes 20 frames, and regrowing from 0.125 to 1 takes 31 frames.
     */
    public void adjustTimeScale() {
        if (!gameOver) {
            // Time Scaling
            if (scaleForSeconds) {
                if (timeScale > 0.125f) {

                    timeScale = timeScale * 0.9f;
                } else if (timeScale <= 0.125f) {
                    scaleStateTime += Gdx.graphics.getDeltaTime();
                    if (scaleStateTime > seconds) {
                        scaleForSeconds = false;
                        soundCount = 0;
                    }
                }
            } else {
                if (matrix && !scaleForSeconds) {
                    if (timeScale > toScale) timeScale = timeScale * 0.9f;
                    // Not an else, so the hold can begin in the same frame the shrink crosses
                    // toScale.
                    if (timeScale <= toScale) {
                        stateTime += Gdx.graphics.getDeltaTime();
                        if (stateTime > 1f) {
                            matrix = false;
                            soundCount = 0;
                        }
                    }
                }
            }
            if (!matrix && !scaleForSeconds) {
                if (timeScale < 1f) {
                    timeScale = timeScale * 1.07f;
                }
            }

            // Volume drops 3% a frame during matrix down to about 0.1, and otherwise rises 10% a
            // frame toward 0.85.
            if (matrix && vol > 0.1f && !scaleForSeconds) {
                vol *= 0.97f;
            } else if (!matrix && vol < 0.85f) {
                vol = vol * 1.1f;
            }

            // The track is updated only while vol is under 0.85, scaled by musicMute so a zero
            // mute silences it.
            if (vol < 0.85f) {
                AudioManager.getTrack1().setVolume(vol * AudioManager.musicMute);
            }

            if (timeScale >= 1f) {
                timeScale = 1f;
                focusEffect.act = false;
            }

            // doMatrix does not reset soundCount; only the end of a hold does, so a new episode
            // started mid-hold plays no sound.
            if (matrix && soundCount < 1 && !scaleForSeconds) {
                AudioManager.playSlowmo();

                soundCount++;
            }
        }

        // ---- Game Over --------
        if (gameOver) {
            // After game over, time slows 2% a frame; the floor below keeps it from reaching zero,
            // so it settles at 0.001.
            if (timeScale > 0) {
                timeScale = timeScale * 0.98f;
            } else {
                timeScale = 0f;
            }
        }

        if (timeScale < 0.001f) timeScale = 0.001f;
    }

    /**
     * The parameter shadows the static scale field; the target is held for one second once
     * reached.
     */
    public void doMatrix(float scale) {
        toScale = scale;
        matrix = true;
        stateTime = 0f;
    }

    /**
     * Takes precedence over matrix in adjustTimeScale, driving timeScale to 0.125 and holding it
     * for t seconds of graphics time.
     */
    public static void scaleTime(float t) {
        scaleForSeconds = true;
        scaleStateTime = 0f;
        seconds = t;
    }

    /**
     * Only ever sets gameOver; it is cleared by killAll handling or clearRoundState.
     */
    public void doGameOver() {
        // Player dead
        if (Player.health <= 0 && !gameOver) {
            gameOver = true;
        }
    }

    /**
     * Returns one unit Rectangle for each non-null cell in the inclusive tile range, in tile
     * coordinates; an empty range returns an empty array. The array and rectangles are reused, so
     * a caller must finish with one result before calling again.
     */
    public Array<Rectangle> getCollisionTiles(int startX, int startY, int endX, int endY) {
        // free all tiles in the tile array
        Pools.freeAll(lists.tiles, true);
        lists.tiles.clear();

        // extract the collidable tiles
        for (int y = startY; y <= endY; y++)
            for (int x = startX; x <= endX; x++) {
                TiledMapTileLayer.Cell cell = map.getTileLayer().getCell(x, y);
                if (cell != null) {
                    Rectangle rect = Pools.obtain(Rectangle.class);
                    rect.set(x, y, 1, 1);
                    lists.tiles.add(rect);
                }
            }

        return lists.tiles;
    }

    public MapGenerator getMapGenerator() {
        return map;
    }

    public float getTimeScale() {
        return timeScale;
    }

    /**
     * Converts the current pointer from screen pixels to world coordinates through the camera,
     * which also flips y; each call allocates a new Vector3.
     */
    public Vector3 getTouchPosition() {
        touchPosition = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
        cam.unproject(touchPosition);

        return touchPosition;
    }

    public Vector2 getTouchPosition2() {
        // Calls getTouchPosition twice, so two vectors are built and unprojected.
        return new Vector2(getTouchPosition().x, getTouchPosition().y);
    }

    public enum GameState {
        PLAYING, PAUSED,
    }

}
