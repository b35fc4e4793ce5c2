/*
 * A libGDX screen that shows five atlas images in a horizontally scrolling row inside a
 * CustomScroll pane, over a skin background, in a 10 by 7 world-unit ExtendViewport. show() builds
 * the stage, pane and table, and must run before render(), resize() or hide(). Each frame,
 * render() scales up the image under the pane's horizontal centre. When the user is not dragging,
 * flinging or panning, it eases the scroll until that image is centred. It then draws a red
 * vertical line at the stage's centre.
 */
package screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import utils.CustomScroll;
import utils.Utilities;

public class TestScreen implements Screen {
    SpriteBatch batch;
    CustomScroll sp;
    CustomScroll.ScrollPaneStyle scrollStyle;
    Skin skin;
    Stage stage;
    Table table = new Table();
    Table content = new Table();
    /**
     * These regions are looked up when the screen is constructed, so Utilities.atlas must already
     * be loaded by then.
     */
    Image scope1 = new Image(Utilities.atlas.findRegion("scope1"));
    Image scope2 = new Image(Utilities.atlas.findRegion("scope2"));
    Image scope3 = new Image(Utilities.atlas.findRegion("scope3"));
    Image scope4 = new Image(Utilities.atlas.findRegion("scope4"));
    Image scope5 = new Image(Utilities.atlas.findRegion("scope5"));
    Image scope6 = new Image(Utilities.atlas.findRegion("scope6"));

    public float DX = 1f;

    @Override
    public void show() {
        scope1.setName("scope_default");
        batch = new SpriteBatch();
        skin = new Skin(Utilities.atlas);
        stage = new Stage(new ExtendViewport(10, 7));
        // ExtendViewport keeps at least 10 world units of width, so DX is at least 5.
        DX = stage.getWidth() / 2;
        content.setRound(false);
        table.setRound(false);
        scrollStyle = new CustomScroll.ScrollPaneStyle();
        scrollStyle.background = skin.getDrawable("city_bg0");
        sp = new CustomScroll(null, scrollStyle);
        sp.setupOverscroll(2, 1, 3);
        sp.setFlickScrollTapSquareSize(0.5f);
        sp.setMinFlingX(1f);
        table.padTop(1).padBottom(1);
        // Each cell is 4 wide plus 1 of padding, so scope1 starts at x = 5 in the table.
        table.add().width(4).padRight(1);
        table.add(scope1).size(4).padRight(1);
        table.add(scope2).size(4).padRight(1);
        table.add(scope3).size(4).padRight(1);
        table.add(scope4).size(4).padRight(1);
        table.add(scope5).size(4).padRight(1);
        table.add().width(4).padRight(1);
        sp.setWidget(table);
        sp.pack();
        content.add(sp);
        content.setFillParent(true);
        stage.addActor(content);
        Gdx.input.setInputProcessor(stage);
        System.out.println(DX);
    }

    Actor lastActor = new Actor();
    ShapeRenderer sr = new ShapeRenderer();

    /**
     * Scroll position that the easing step accumulates into. Every image not under the centre
     * resets it to the current scroll, so each step starts from the present position.
     */
    float vx;

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(1f, 1, 1, 1f);
        stage.draw();
        stage.act();
        for (Actor a : table.getChildren()) {
            // Centre of the visible scroll area in the table's coordinates, which the image x
            // positions also use.
            float sx = sp.getScrollX() + sp.getScrollWidth() / 2;
            a.setOrigin(Align.center);
            if (sx > a.getX() && sx < a.getX() + a.getWidth()) {
                // Enlarge the centred item and, when the user isn't scrolling, ease it into the middle
                a.addAction(Actions.scaleTo(1.2f, 1.2f, 0.5f));
                // Scroll offset that centres this image. With a pane 10 wide, scope1 at x = 5
                // gives 5 - (10 - 4) / 2 = 2.
                float dst = a.getX() - (sp.getWidth() - a.getWidth()) / 2;
                if (!sp.isDragging() && !sp.isFlinging() && !sp.isPanning()) {
                    // Moves a fraction of the remaining gap each frame. A gap of 3 at 60 fps adds
                    // 3 / 60 * 5 = 0.25.
                    vx += (dst - sp.getScrollX()) * Gdx.graphics.getDeltaTime() * 5;
                    sp.setScrollX(vx);
                }
            } else {
                vx = sp.getScrollX();
                a.addAction(Actions.scaleTo(1, 1, 0.5f));
            }
        }
        // Borrowing the stage camera's projection puts the line in world units.
        sr.setProjectionMatrix(stage.getBatch().getProjectionMatrix());
        sr.begin(ShapeRenderer.ShapeType.Line);
        sr.setColor(Color.RED);
        sr.line(stage.getWidth() / 2, stage.getHeight(), stage.getWidth() / 2, 0);
        sr.end();
    }

    Actor selected = new Actor();

    @Override
    public void resize(int width, int height) {
        // The camera is not re-centred here.
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Releases what show() made; the skin is kept, as disposing it would dispose the shared atlas.
     */
    @Override
    public void hide() {
        batch.dispose();
        stage.dispose();
    }

    @Override
    public void dispose() {
        // The shape renderer is created with the screen, not in show(), so it is released only
        // here.
        sr.dispose();
    }
}
