/*
 * Starts the game in a fixed 1136 by 640 desktop window that cannot be resized. RetroSniper gets
 * desktop versions of the three services it takes.
 */
package com.cybemex.sniper.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.RetroSniper;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(1136, 640);
        config.setResizable(false);
        new Lwjgl3Application(new RetroSniper(new DesktopAdColonyServices(), new DesktopGoogleServices(),
                new DesktopAdMobServices()), config);
    }
}
