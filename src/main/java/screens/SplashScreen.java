/*
 * Shows a logo that fades in, holds, fades out and pauses, 4.5 seconds in all, then switches the
 * game to TitleScreen if AssetLoader.manager.update() returns true at that moment. render() calls
 * the same update() every frame, so loading advances while the logo plays.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.Model;
import game.RetroSniper;

import utils.AssetLoader;
import utils.Utilities;

public class SplashScreen implements Screen {

    Image splashImage = new Image(Utilities.atlas.findRegion("BABY_SQUID_LOGO3"));
    Stage stage;
    RetroSniper game;

    public SplashScreen(RetroSniper game, Stage stage){
        this.stage = stage;
        this.game = game;

        // The logo is sized from fixed base dimensions times Model.scale and 1.5, then centred.
        // Alpha 0 makes fadeIn start from invisible.
        splashImage.setSize(141 * Model.scale * 1.5f, 60 * Model.scale * 1.5f);

        splashImage.setColor(1,1,1,0);

        splashImage.setPosition(stage.getWidth() / 2.f - splashImage.getWidth() / 2.f, stage.getHeight() / 2.f
                - splashImage.getHeight() / 2.f);

        splashImage.addAction(Actions.sequence(Actions.fadeIn(.75f), Actions.delay(2), Actions.fadeOut(.75f), Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        if (AssetLoader.manager.update()) {
                            game.setScreen(new TitleScreen(game, stage));
                        }

                    }
                })));

        stage.addActor(splashImage);
        

    }


    @Override
    public void render(float delta) {
        // The clear colour set after glClear only takes effect at the next frame's clear.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(1,1,1,1);

        AssetLoader.manager.update();

        stage.draw();
        stage.act();

    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
