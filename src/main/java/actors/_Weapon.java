/*
 * A weapon carried by an owner actor that counts down through its warning marker and then hits the
 * player. Each call to getWarningMarkerSprite advances the marker's countdown. updateWeapon reads
 * that countdown: when it reaches zero, it flags the player as hit, starts a 0.25 s flash and, a
 * second later, restarts the countdown from the weapon data's shootTime. The marker therefore only
 * progresses while its sprite is being requested.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import utils.AudioManager;
import utils.Utilities;

public class _Weapon extends Actor {
    boolean doFlash;
    Sprite flash = new Sprite(Utilities.atlas.findRegion("flash"));
    float flashDelay;
    _WeaponData weaponData;
    Actor owner;
    _WarningMarker warningMarker;
    float shootDelay; //Time passed since the weapon last shot
    boolean shoot;

    public _Weapon(Model model, Actor owner, _WeaponData weaponData) {
        super(model);
        this.weaponData = weaponData;
        super.setActorSize(24, 10);
        this.owner = owner;
        setWeapon(weaponData);
        warningMarker = new _WarningMarker(weaponData.shootTime);
    }

    public void setWeapon(_WeaponData weapon) {
        this.weaponData = weapon;
    }

    public Sprite getWarningMarkerSprite(){ //Updates the warning marker and returns its sprite
        // lockOn subtracts Model.deltaTime from timeToFire, shrinks the marker and raises its
        // alpha, so this getter is what drives the countdown toward firing.
        warningMarker.lockOn(this.getCenter());//Locks onto this weapon's center
        return warningMarker.getWarningMarkerSprite();
    }

    public Sprite getFlashSprite() {
        flash.setSize(Model.scale*14, Model.scale*14);
        flash.setPosition(sprite.getX() - sprite.getWidth() / 2f, sprite.getY() - 0.1f);
        return flash;
    }

    public Sprite getWeaponSprite() {
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
        return sprite;
    }

    public void updateWeapon(float delta) {
        //Fires once the warning marker's countdown runs out
        if(warningMarker.timeToFire <= 0 && !shoot) {
            // The shot happens only once per countdown because shoot stays true until shootDelay
            // passes one second, even though timeToFire stays at or below zero in the meantime.
            shoot = true;
            doFlash = true;
            warningMarker.alpha = 0;
            AudioManager.playEnemyShoot1();
            model.player.hit = true;//The player was hit
            warningMarker.scale = 10;
            //Player takes damage and this weapon reloads
        }

        if(doFlash) {
            flashDelay += delta;
        }
        // The flash lasts 0.25 s of accumulated delta, for example four frames of 0.0625 s.
        if(flashDelay >= 0.25) {
            doFlash = false;
            flashDelay = 0;
        }
        if(shoot) {
            shootDelay += delta;
        }
        // Just over one second after firing, the countdown restarts from shootTime, which is 3 s
        // for every _WeaponData constant. The marker's scale was already put back to 10 when the
        // shot fired.
        if(shootDelay > 1f) {
            shoot = false;
            warningMarker.timeToFire = weaponData.shootTime;
            shootDelay = 0;
        }
    }

    public  Vector2 posToCenter(float xOffsetPercent, float yOffsetPercent) {
        // The offsets are multiplied by Model.scale and added to the owner's center minus half the
        // weapon's size, so offsets of (0,0) center the weapon on its owner.
        return new Vector2(owner.getCenter().x-width/2 + Model.scale*xOffsetPercent, owner.getCenter().y-height/2 + Model.scale*yOffsetPercent);
    }
}
