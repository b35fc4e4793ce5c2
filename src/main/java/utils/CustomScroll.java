package utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * ScrollPane whose horizontal fling threshold is set in the stage's own units. ScrollPane flings
 * only above 150 units a second, far more than a stage about 10 units wide ever sees. The widget
 * is drawn at the exact scroll amount, not at the whole unit that ScrollPane places it at.
 */
public class CustomScroll extends ScrollPane {

    float minFlingX = 150;

    public CustomScroll(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
        addListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // Speeds above 150 are flung by ScrollPane's own listener.
                if (isScrollX() && Math.abs(velocityX) > minFlingX && Math.abs(velocityX) <= 150) {
                    CustomScroll.this.fling(1f, velocityX, 0);
                }
            }
        });
    }

    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        Actor widget = getActor();
        float fraction = isScrollX() ? getVisualScrollX() % 1 : 0;
        widget.moveBy(-fraction, 0);
        // ScrollPane has just set a Group's culling area to match the whole-unit position.
        if (widget instanceof Group) ((Group) widget).getCullingArea().x += fraction;
        super.drawChildren(batch, parentAlpha);
    }

    public void setMinFlingX(float minFlingX) {
        this.minFlingX = minFlingX;
    }
}
