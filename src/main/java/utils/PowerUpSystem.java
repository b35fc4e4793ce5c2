/*
 * Runs short timed power-ups. addPowerUp builds one, which sets Player.powerUp, loads its icon and
 * applies its side effect at once, then stores it in the shared static list. Each updatePowerUps
 * call ages every entry, floats and fades its icon, and rewrites Player.powerUp. After duration
 * seconds an entry sets Player.powerUp to null and removes itself. render draws the icons and
 * needs a batch that has already begun.
 */
package utils;

import actors.player.Player;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;

public class PowerUpSystem {

    /**
     * Shared by all callers; an entry is removed only by its own update after it expires.
     */
    public static Array<PowerUp> powerUpList = new Array<PowerUp>();

    public static class PowerUp {

        Sprite powerUpIcon;
        PowerUpType powerUpType;
        Vector2 pos;
        /**
         * duration and stateTime are in seconds, and percent is their ratio, rising from 0.
         */
        float duration,
                stateTime,
                percent,
                scale,
                verticalSpeed,
                iconWidth, iconHeight;

        float alpha;

        boolean active;
        boolean canClear;

        /**
         * pos is kept by reference and update raises its y in place, so the caller's vector moves
         * with the icon.
         */
        public PowerUp(PowerUpType powerUpType, Vector2 pos) {

            powerUpIcon = new Sprite();
            duration = 4;
            active = true;

            scale = 2.5f;
            alpha = 1;

            this.powerUpType = powerUpType;
            this.pos = pos;

            // Takes effect immediately and replaces any type set by an earlier power-up.
            Player.powerUp = this.powerUpType;

            stateTime = 0;

            // Each type sizes its icon from its region at Model.scale, and all three play
            // playMachineGunPowerup. MACHINE_GUN also zeroes Player.reloadStateTime, and SLOWMO
            // calls Model.scaleTime(4).
            switch (powerUpType) {

                case MACHINE_GUN:
                    powerUpIcon.setRegion(Utilities.atlas.findRegion("machine_gun"));
                    iconWidth = powerUpIcon.getRegionWidth() * Model.scale;
                    iconHeight = powerUpIcon.getRegionHeight() * Model.scale;
                    powerUpIcon.setSize(iconWidth, iconHeight);
                    Player.reloadStateTime = 0;
                    AudioManager.playMachineGunPowerup();
                    break;

                case SPACE_ROCK:
                    powerUpIcon.setRegion(Utilities.atlas.findRegion("space_rock_icon"));
                    iconWidth = powerUpIcon.getRegionWidth() * Model.scale;
                    iconHeight = powerUpIcon.getRegionHeight() * Model.scale;
                    powerUpIcon.setSize(iconWidth, iconHeight);
                    AudioManager.playMachineGunPowerup();
                    break;

                case SLOWMO:
                    powerUpIcon.setRegion(Utilities.atlas.findRegion("slowmo"));
                    iconWidth = powerUpIcon.getRegionWidth() * Model.scale;
                    iconHeight = powerUpIcon.getRegionHeight() * Model.scale;
                    powerUpIcon.setSize(iconWidth, iconHeight);
                    AudioManager.playMachineGunPowerup();
                    Model.scaleTime(4);
                    break;

            }

        }

        public void update(float delta) {

            float decay = 0.97f;

            stateTime += delta;
            // Example: at stateTime 3 with duration 4, percent is 0.75; at 4 it reaches 1 and the
            // power-up ends.
            percent = stateTime / duration;

            if (percent >= 1) {
                active = false;
            }

            // Once inactive, the entry nulls its type, so the write below clears Player.powerUp,
            // and it marks itself for removal.
            if (!active) {
                powerUpType = null;
                canClear = true;
            }

            // The rise per update falls from Model.deltaTime at percent 0 to 0 at percent 1 along
            // a pow2 curve. It uses Model.deltaTime, not the delta argument.
            pos.y += Interpolation.pow2.apply(Model.deltaTime * 1f, 0, percent);

            // Alpha and scale shrink by a fixed factor per update, so their speed depends on how
            // often update runs. Example: scale 2.5 reaches the clamp at 1 after 31 updates, since
            // 2.5 × 0.97^31 < 1.
            if (stateTime > 0.75f) {
                alpha *= decay;
            }
            scale *= ((scale > 1) ? decay : 1);

            if (scale < 1) {
                scale = 1;
            }

            // Written on every update, so with several entries the last one updated, in list
            // order, decides Player.powerUp.
            Player.powerUp = powerUpType;

            if (canClear) {
                powerUpList.removeValue(this, true);
            }

        }

        public void render(SpriteBatch batch) {

            getPowerUpIcon().draw(batch);

        }

        public Sprite getPowerUpIcon() {

            // Centred on pos.x with its bottom edge at pos.y; the scale is applied about the
            // centre.
            powerUpIcon.setPosition(pos.x - iconWidth / 2f, pos.y);
            powerUpIcon.setOriginCenter();
            powerUpIcon.setAlpha(alpha);
            powerUpIcon.setScale(scale);

            return powerUpIcon;

        }

    }

    public enum PowerUpType {
        MACHINE_GUN, SPACE_ROCK, SLOWMO;
    }

    public static void addPowerUp(PowerUpType powerUpType, Vector2 pos) {
        powerUpList.add(new PowerUp(powerUpType, pos));
    }

    public static void updatePowerUps(float delta) {

        // A copy, because an expired power-up removes itself from the list while it updates.
        for (PowerUp powerUp : new Array<PowerUp>(powerUpList)) {

            powerUp.update(delta);

        }

    }

    public static void render(SpriteBatch batch) {

        for (PowerUp powerUp : powerUpList) {

            powerUp.render(batch);

        }

    }

}
