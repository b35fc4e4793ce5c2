/*
 * Base for the scene2d overlay screens: each one owns a Stage on an ExtendViewport of the game's
 * viewport size and a Skin over the shared atlas. setActive hands input to this screen's stage,
 * and setInactive hands it back to the screen it is given.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import game.Model;
import game.RetroSniper;

import utils.Utilities;

public class BaseScreen extends ScreenAdapter
{
	Stage stage;
	Skin skin;
	BaseScreen parentScreen;
	boolean screenActive;

	public BaseScreen()
	{
		stage = new Stage(new ExtendViewport(RetroSniper.VIEWPORT_WIDTH, RetroSniper.VIEWPORT_HEIGHT));
		skin = new Skin(Utilities.atlas);
	}
	
	public boolean isActive()
	{
		return screenActive;
	}
	
	public void setParentScreen(BaseScreen parentScreen)
	{
		this.parentScreen = parentScreen;
	}
	
	public void setActive()
	{
		setAsInputProcessor();
		screenActive = true;
	}
	
	public void setInactive(BaseScreen parentScreen)
	{
		// Input goes to the screen passed in, not to the parentScreen field.
		parentScreen.setAsInputProcessor();
		this.screenActive = false;
	}
	
	public void setAsInputProcessor()
	{
		Gdx.input.setInputProcessor(stage);
	}
	
	public float gs(float s)
	{
		// Converts a size in atlas pixels into stage units using Model.scale.
		return Model.scale * s;
	}
	
	public Image sz(Image img)
	{
		// Sizes the image from its current size in atlas pixels, and centres its origin so scale
		// actions grow and shrink it around its middle; returns the same image so it can be used
		// inline.
		img.setSize(gs(img.getWidth()), gs(img.getHeight()));
		img.setOrigin(Align.center);
		return img;
	}
	
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		stage.getViewport().update(width, height);
	}

	/**
	 * Releases the stage and its batch. The skin is left alone: disposing it would dispose the
	 * shared atlas.
	 */
	@Override
	public void dispose()
	{
		stage.dispose();
	}
}
