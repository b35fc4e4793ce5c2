/*
 * Player state, advanced once per frame by update. It lets a Scope handle aiming and copies the
 * scope's reticle bounds and position. It fires if input and reload allow, checks the reticle
 * against collision tiles to leave at most one bullet hole, applies a pending hit to health, and
 * then runs reload. Health, the reload timer, the power-up and sensitivity are static, so they are
 * shared across Player instances. The shot flags are cleared at the start of every update, so
 * other code sees them for one frame only.
 */
package actors.player;

import actors.BulletHole;
import actors.player.scopes.DefaultScope;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import game.Model;
import game.View;

import utils.AudioManager;
import utils.PowerUpSystem;
import utils.Utilities;

public  class Player {
    float width=72*Model.scale, height=72*Model.scale;
    public Rectangle retBounds = new Rectangle();
    public Vector2 retPos = new Vector2();
    Model model;
    float lastAccelInputX, lastAccelInputY;
    float currentAccelInputX, currentAccelInputY;
    float stateTime;
    public boolean justShot;
    public static float sensitivity  = 1f;
    float accX,accY;
    Sprite reloadSprite = new Sprite(Utilities.atlas.findRegion("reload"));
    float reloadScale = 1;
    Sprite redSprite = new Sprite(Utilities.atlas.findRegion("red"));
    public static int maxHealth = 1;
    public static int health = maxHealth;
    float redAlpha = 0;
    public Scope scope;

    public Vector2 vel = new Vector2();

    /**
     * Scope.scopeData SCOPE1 selects DefaultScope; any other value falls back to the base Scope.
     */
    public void setScope() {//For setting the personal scope of the player
        switch (Scope.scopeData) {
            case SCOPE1:
                this.scope = new DefaultScope(model, this);
                break;
            default:
                this.scope = new Scope(model,this);
                break;
        }
    }
    public Vector2 scopePos = new Vector2();

    /** Possible booleans */
    boolean canShoot;
    float hitRedTime;
    float gameOverScale = 1;
    float gameOverAlpha = 1;
    public boolean shoot;
    public boolean hitWall;
    public boolean start; //Not ready to start out of the box
    public boolean hit;
    boolean doHit;

    /** Shooting affiliated */
    public static PowerUpSystem.PowerUpType powerUp;
    /**
     * Counts down in seconds; when it is at or below zero, the player can fire again.
     */
    public static float reloadStateTime;
    private final float NORMAL_RELOAD = 0.3f;
    private final float FAST_RELOAD = 0.075f;
    /**
     * Every update overwrites this with NORMAL_RELOAD or FAST_RELOAD, so 0.4 only holds until the
     * first update.
     */
    public static float reloadTime = 0.4f;

    public Player(Model model) {
        this.model = model;
        setScope();

        reloadSprite.setSize(24*Model.scale, 24*Model.scale);
        redSprite.setSize(20,20);
        redSprite.setAlpha(redAlpha);
        // Settings 1 to 3 map to sensitivity 2 to 4. Any other value leaves the static unchanged,
        // either 1 or whatever an earlier Player set.
        switch (Utilities.sensitivitySetting) {
            case 1:
                sensitivity = 2f;
                break;
            case 2:
                sensitivity = 3f;
                break;
            case 3:
                sensitivity = 4f;
                break;
        }
    }

    public void update(float delta) {
        scope.checkFrameBounds(model.cam);
        scope.move(delta);

        // The scope's own objects replace these each frame, so the initially allocated ones are
        // used only before the first update.
        this.retBounds = scope.retBounds;
        this.retPos = scope.retPos;

        shoot = false;//Set up for next update
        justShot = false;
        hitWall = false;
        if(powerUp == PowerUpSystem.PowerUpType.MACHINE_GUN) {
            reloadTime = FAST_RELOAD;
        } else
            reloadTime = NORMAL_RELOAD;
        // Holding left control blocks firing even when input is present and the gun is loaded.
        if(getInput() && canShoot && !Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) { //Shoot
            justShot = true;
            AudioManager.playShoot1();
            // Only tiles under the reticle's box are queried. The first overlapping tile gets a
            // hole at a copy of retPos and ends the loop, so one shot leaves at most one hole.
            // shoot is set whether or not a wall was hit.
            for(Rectangle bounds : model.getCollisionTiles((int)retBounds.x,(int)retBounds.y,(int)(retBounds.x+retBounds.width),(int)(retBounds.y+retBounds.height))) {
                if(retBounds.overlaps(bounds)) { //Hits a wall
                    model.lists.bulletHoleList.add(new BulletHole(model, retPos.cpy()));
                    AudioManager.playWallImpact1();
                    hitWall = true;
                    break;
                }
            }
            shoot = true;
        }

        // At most one health point is removed per update, however many weapons set hit in that
        // frame. With maxHealth at 1, a single hit takes health to 0.
        if(hit) {
            health--;
            doHit = true;
            hit = false;
            redAlpha = 1;
            AudioManager.playPlayerHit1();
            View.smallShakeAmount = 1f;
        }

        // The machine gun shakes half as hard, 0.1 against 0.2, because it can fire on every frame
        // the screen is touched.
        if(justShot) {
            if(powerUp == PowerUpSystem.PowerUpType.MACHINE_GUN) {
                View.smallShakeAmount = 0.1f;
            } else
                View.smallShakeAmount = 0.2f;
        }

        reload(delta);
    }

    public Vector2 getCenterScope() {
        return new Vector2(scope.scopeBody.getX()+scope.scopeBody.getWidth()/2,scope.scopeBody.getY()+scope.scopeBody.getHeight()/2);
    }

    public Rectangle getRetBounds() {
        return retBounds;
    }

    public void checkFrameBounds(OrthographicCamera cam) {//Incase the player goes over the bounds
    }

    public void reload(float delta){
        if(justShot) {
            reloadStateTime = reloadTime;
        }

        // The reload sound plays on the frame the timer runs out while canShoot is still false, so
        // it plays once per reload. Because canShoot starts false and the timer starts at 0, it
        // also plays on the first update.
        if(!canShoot) {
            if(reloadStateTime <= 0) {
                AudioManager.playReload1();
            }
        }

        if(reloadStateTime <= 0) {
            canShoot = true;
            reloadStateTime = 0;
        } else
            canShoot = false;

        // This uses Gdx.graphics.getDeltaTime() rather than the delta argument. The timer may dip
        // below zero until the next call clamps it to 0.
        reloadStateTime -= Gdx.graphics.getDeltaTime();

        reloadSprite.setPosition(getCenterScope().x-reloadSprite.getWidth()/2,getCenterScope().y-reloadSprite.getHeight()/2);
        reloadSprite.setOriginCenter();
        // The reload icon tracks the time left. At 0.3 s the scale is 0.45 and the alpha 0.288; at
        // zero the scale bottoms out at 0.1 and the alpha at 0.
        reloadSprite.setScale(MathUtils.clamp(reloadStateTime*1.5f,0.1f,3f));
        reloadSprite.setAlpha(MathUtils.clamp(reloadStateTime*0.96f,0,1));
    }

    public boolean getInput(){
        // With the machine gun, the player fires every frame while touching; otherwise only on the
        // frame a touch begins.
        return powerUp == PowerUpSystem.PowerUpType.MACHINE_GUN ? Gdx.input.isTouched() : Gdx.input.justTouched();
    }
}
