/*
 * Models a truck as a set of shot targets: a window polygon, a body rectangle, two wheel circles
 * and a crane target rectangle, each placed in world units from pos and Model.scale. update runs
 * only while the truck is on screen and tests the player's shot against these shapes in a fixed
 * order. Each hit clears player.shoot, so the later tests in that frame fail. Hitting the crane
 * target releases a Block that shares the truck's tire smoke list. render draws the crane, wheels,
 * body, bullet holes, block and smoke, and it also moves the target rectangle and ages the smoke.
 */
package actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;

import utils.AudioManager;
import utils.EffectData;
import utils.EffectSystem;
import utils.PointSystem;
import utils.Utilities;

public class Truck extends Actor {

    Color blockBloodColor;
    boolean splat, brokenWindow, targetHit;
    float hitRotation, bodyRotation;
    public boolean canClear;
    public Rectangle body = new Rectangle(), target = new Rectangle();
    public Polygon window = new Polygon();
    public Circle frontWheel = new Circle(), backWheel = new Circle();
    Array<Sprite> carHoleList = new Array<>();
    Array<TireSmoke> tireSmokeList = new Array<>();
    Sprite wheels = new Sprite(Utilities.atlas.findRegion("truck_wheels")), crane = new Sprite(Utilities.atlas.findRegion("truck_crane"));
    Block block;

    public Truck(Model model, Vector2 pos) {
        super(model);
        this.pos = pos;
        setActorSize(62, 29);

        sprite.setRegion(Utilities.atlas.findRegion("truck"));

        float[] windowVertices = {
                pos.x + Model.scale * 19, pos.y + Model.scale * 17,
                pos.x + 37 * Model.scale, pos.y + Model.scale * 17,
                pos.x + 37 * Model.scale, pos.y + Model.scale * 26,
                pos.x + 27 * Model.scale, pos.y + Model.scale * 26,
                pos.x + Model.scale * 19, pos.y + Model.scale * 17
        };

        window.setVertices(windowVertices);

        // Window, body and wheels are fixed here from the starting pos. The crane target is
        // instead set by getCraneSprite on each render.
        body.set(pos.x + 4 * Model.scale, pos.y + 7 * Model.scale, 54 * Model.scale, 9 * Model.scale);
        frontWheel.set(pos.x + 13 * Model.scale, pos.y + Model.scale * 6, Model.scale * 6);
        backWheel.set(pos.x + 49 * Model.scale, pos.y + Model.scale * 6, Model.scale * 6);

        // The block starts at the top right, 60.5 by 29 scaled units from the truck's corner, and
        // it adds its smoke to the truck's list.
        block = new Block(model, new Vector2(pos.x + 60.5f * Model.scale, pos.y + Model.scale * 29));

        block.smokeList = tireSmokeList;
    }

    @Override
    public void update(float delta) {

        if (isOnScreen()) {
            stateTime += delta;
            // The window breaks only once. After brokenWindow is set, shots there fall through to
            // the wheel, body and target tests. This test uses the corner of the reticle bounds,
            // while the wheel tests use the scope's center.
            if (window.contains(model.player.retBounds.x, model.player.retBounds.y) && model.player.shoot && !brokenWindow) {
                sprite.setRegion(Utilities.atlas.findRegion("truck_no_window"));
                EffectSystem.addNewEffect(EffectData.GLASS_PARTICLE, model.player.retPos);
                AudioManager.playGlass();
                PointSystem.addPoints(1, new Vector2(model.player.retBounds.x, model.player.retBounds.y));
                brokenWindow = true;
                model.player.shoot = false;
            }

            int i;
            if (frontWheel.contains(model.player.getCenterScope()) && model.player.shoot) {
                // The loop bound is drawn again on every pass. Pass 0 always runs because each
                // draw is at least 1, and a third puff needs a draw of 3, so one to three puffs
                // are added.
                for (i = 0; i < MathUtils.random(1, 3); i++)
                    tireSmokeList.add(new TireSmoke(
                            new Vector2(model.player.getCenterScope().x - Model.scale * 2, model.player.getCenterScope().y - Model.scale * 2))
                    );
                AudioManager.playTire();
                model.player.shoot = false;

            }

            if (backWheel.contains(model.player.getCenterScope()) && model.player.shoot) {
                for (i = 0; i < MathUtils.random(1, 3); i++)
                    tireSmokeList.add(new TireSmoke(
                            new Vector2(model.player.getCenterScope().x - Model.scale * 2, model.player.getCenterScope().y - Model.scale * 2))
                    );
                AudioManager.playTire();
                model.player.shoot = false;
            }

            // Restarting stateTime replays the bounce in getTruckSprite from hitRotation (±3
            // degrees) back to 0.
            if (model.player.retBounds.overlaps(body) && model.player.shoot) {
                stateTime = 0;
                hitRotation = MathUtils.randomBoolean() ? -3 : 3;
                carHoleList.add(getCarHoleSprite(new Sprite()));
                EffectSystem.addNewEffect(EffectData.SPARK, new Vector2(model.player.retPos.x + .03f, model.player.retPos.y + .03f));
                AudioManager.playMetal();
                model.player.shoot = false;
            }

            if (model.player.retBounds.overlaps(target) && model.player.shoot) {
                EffectSystem.addNewEffect(EffectData.SPARK, model.player.retPos);
                AudioManager.playPing();

                // Every target hit sparks and pings. Points and the block's release happen only
                // once, and only while the block has not landed.
                if (!targetHit && !block.grounded) {
                    PointSystem.addPoints(3, target.getCenter(new Vector2()));
                    block.active = true;
                    targetHit = true;
                }
                model.player.shoot = false;
            }

            // blockBloodColor and splat are set on this truck by zombies that the block hits, and
            // they are handed on to the block every frame.
            block.update(delta);
            block.bloodColor = blockBloodColor;
            block.splat = splat;

            move(delta);

        }


    }

    public void render(SpriteBatch batch) {

        if (isOnScreen()) {

            // getCraneSprite also updates target, so the target test in update uses the rectangle
            // from the latest render. Before the first render that rectangle has zero size.
            getCraneSprite().draw(batch);
            getWheelsSprite().draw(batch);
            // This sets bodyRotation, and the holes drawn next rotate by it in the same frame.
            getTruckSprite().draw(batch);

            for (Sprite s : carHoleList) {
                s.setRotation(bodyRotation);
                s.draw(batch);
            }

            block.renderBlock(batch);

            // Smoke puffs age here by Model.deltaTime and are dropped once alpha falls below 0.1.
            // removeIndex(i--) revisits the index, so the element shifted into it is not skipped.
            for (int i = 0; i < tireSmokeList.size; i++) {
                TireSmoke t = tireSmokeList.get(i);
                t.update(Model.deltaTime);
                t.draw(batch);

                if (t.alpha < .1f) tireSmokeList.removeIndex(i--);
            }
        }

    }

    public Sprite getTruckSprite() {

        sprite.setOriginCenter();
        // As stateTime goes from 0 to 1, the bounce eases rotation from hitRotation to 0.
        // bodyRotation records the result for the holes.
        sprite.setRotation(new Interpolation.BounceOut(3).apply(hitRotation, 0, stateTime));
        bodyRotation = sprite.getRotation();
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);

        return sprite;
    }

    public Sprite getWheelsSprite() {
        wheels.setOriginCenter();
        wheels.setSize(width, height);
        wheels.setPosition(pos.x, pos.y);

        return wheels;
    }

    public Sprite getCraneSprite() {

        float ox = 39.5f * Model.scale;
        float oy = 16 * Model.scale;

        crane.setSize(33f * Model.scale, 35f * Model.scale);
        crane.setPosition(pos.x + ox, pos.y + oy);
        target.set(crane.getX() + Model.scale * 26, crane.getY() + Model.scale * 26, 7f * Model.scale, 9f * Model.scale);

        return crane;
    }

    public Sprite getCarHoleSprite(Sprite s) {
        // Each hole is a new 5 by 5 scaled sprite centred on the scope's center at the moment of
        // the body hit.
        s.setRegion(Utilities.atlas.findRegion("car_hole"));
        s.setSize(Model.scale * 5, Model.scale * 5);
        s.setPosition(model.player.getCenterScope().x - (s.getWidth() / 2),
                model.player.getCenterScope().y - (s.getHeight() / 2));
        // The origin is the offset from the hole's corner to the truck's center. Rotating by
        // bodyRotation therefore swings the hole with the truck body.
        s.setOrigin(((pos.x + width / 2) - (s.getX() + s.getWidth() / 2)), ((pos.y + height / 2) - (s.getY() + s.getHeight() / 2)));

        return s;
    }
}
