/*
 * An enemy that drops in from the top of the view, is driven by a state machine, fires from two
 * gun points on its jetpack, and trails flame and smoke puffs. update refreshes the bounds, head
 * box and gun points from the sprites drawn in the previous render, then runs the state machine,
 * so states see this frame's gun points. The two ShootClocks hold the leftGun and rightGun vectors
 * themselves, so they follow these in-place updates. clean keeps the shared Model.enemiesOnScreen
 * counter in step with visibility and permits removal only once the enemy is uncounted and far to
 * the left.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.Model;

import java.util.HashMap;

import utils.DefaultStateMachine;
import utils.StateMachine;
import utils.Utilities;

public class JetMan {

    float width = 12 * Model.scale;
    float height = 18 * Model.scale;
    float jetpackWidth = 20 * Model.scale;
    float jetpackHeight = 15 * Model.scale;
    float stateTime;
    float jetEffectDelay;
    float randRot = MathUtils.randomBoolean() ? 50 : -50;

    Vector2 pos = new Vector2();
    Vector2 leftGun = new Vector2();
    Vector2 rightGun = new Vector2();
    Vector2 vel = new Vector2();
    Vector2 targetPos = new Vector2();

    Sprite sprite = new Sprite(Utilities.atlas.findRegion("jet_man_idle1"));
    Sprite jetpackSprite = new Sprite(Utilities.atlas.findRegion("jetpack"));

    /**
     * Starts in IDLE; the constructor moves it to FLY right away.
     */
    StateMachine<JetMan> sm = new DefaultStateMachine<JetMan>(this, JetManState.IDLE);

    Rectangle bounds = new Rectangle();
    Rectangle jetpackBounds = new Rectangle();
    HashMap<String, TextureRegion> regions = new HashMap<String, TextureRegion>();
    Array<JetEffect> jetEffectList = new Array<JetEffect>();
    public Rectangle headBounds = new Rectangle();


    ShootClock sc1;
    ShootClock sc2;
    float rotation = 0f;
    float shootMax1 = MathUtils.random(1, 3);
    float shootMax2 = MathUtils.random(1, 3);


    public boolean canClear;
    boolean counted, ready, roamer;
    boolean shoot;
    boolean dead;
    boolean dubs;

    protected boolean waitToShoot;

    float bounceRate;
    float shootDelay1;
    float shootDelay2;


    Model model;

    public JetMan(Model model, Vector2 pos) {
        this.model = model;
        // Starts at the top of the view; targetPos keeps the same x and picks a height with at
        // least height + 0.3 of margin at the top and bottom.
        this.pos = new Vector2(pos.x, model.cam.viewportHeight);
        targetPos = new Vector2(pos.x, MathUtils.random(height + 0.3f, model.cam.viewportHeight - height - 0.3f));
        sm.changeState(JetManState.FLY);
        sm.setGlobalState(JetManState.GLOBAL);
        setDirectionRegions();
        // The integer 4 to 8 is shared by both clocks, so both guns run on the same interval.
        float shootTime = MathUtils.random(4, 8);
        sc1 = new ShootClock(model,leftGun,shootTime);
        sc2 = new ShootClock(model,rightGun,shootTime);

    }

    public void update(float delta) {
        stateTime += delta;
        bounds = sprite.getBoundingRectangle();
        // The head box starts 8 scaled units above the base and is 10 units tall, covering the
        // upper part of the 18-unit body.
        headBounds.set(pos.x, pos.y + (8 * Model.scale), bounds.width, 10 * Model.scale);
        jetpackBounds = jetpackSprite.getBoundingRectangle();
        // Each gun point sits 3 scaled units in from its side of the jetpack and 4 below its top,
        // and both are then shifted 9 units left and down.
        rightGun.set(jetpackBounds.x + jetpackBounds.width - Model.scale * 3 - 9 * Model.scale, jetpackBounds.y + jetpackBounds.height - 4 * Model.scale - 9 * Model.scale);
        leftGun.set(jetpackBounds.x + 3 * Model.scale - 9 * Model.scale, jetpackBounds.y + jetpackBounds.height - 4 * Model.scale - 9 * Model.scale);

        sm.update();

        jetEffectDelay += delta;
        // About every 0.1 seconds a puff spawns below the body centre: flame three times in four,
        // smoke otherwise.
        if(jetEffectDelay > 0.1f) {
            if(MathUtils.randomBoolean(0.75f)){
                jetEffectList.add(new JetEffect("jet_flame",new Vector2(pos.x + bounds.width/2 - 4 * Model.scale,pos.y + bounds.height/2 - 12*Model.scale)));
            }else{ jetEffectList.add(new JetEffect("jet_smoke",new Vector2(pos.x + bounds.width/2 - 4 * Model.scale,pos.y + bounds.height/2 - 12*Model.scale)));}
            jetEffectDelay = 0;
        }

        // Puffs are aged here but removed in render; alpha keeps 94% per update, so a puff drops
        // below 0.05 after 49 updates.
        for(JetEffect j : jetEffectList)
            j.updateJetEffect(delta);

        // Stays set once the enemy has been seen; nothing here clears it.
        if(isOnScreen())
            ready = true;
        clean();
    }

    public Vector2 getCenter(){return  sprite.getBoundingRectangle().getCenter(new Vector2());}

    public void render(SpriteBatch batch) {

        // removeIndex(i--) keeps the loop on the puff that shifts into slot i.
        for(int i = 0; i < jetEffectList.size; i++){
            JetEffect j = jetEffectList.get(i);
            j.getJetEffectSprite().draw(batch);
            if(j.alpha<0.05f)
                jetEffectList.removeIndex(i--);
        }

        // The jetpack is drawn first so the body covers it; it is centred on the bounds taken in
        // the last update.
        getJetpackSprite().draw(batch);
        getJetManSprite().draw(batch);

        if(!dead) {
            sc1.render(batch);
            sc2.render(batch);
        }

    }

    public Sprite getJetManSprite() {
        // When dead, the last chosen region is kept.
        if (!dead) {
            // Speeds within ±0.5 on x choose idle. Any y speed below 0.5, including zero, counts
            // as down: vel (1, 0) gives right_down, while vel (0.3, 2) gives idle.
            if (vel.x > 0.5f && vel.y > 0.5f) {
                sprite.setRegion(regions.get("right_up"));
            } else if (vel.x < -0.5f && vel.y > 0.5f) {
                sprite.setRegion(regions.get("left_up"));
            } else if (vel.x > 0.5f && vel.y < 0.5f) {
                sprite.setRegion(regions.get("right_down"));
            } else if (vel.x < -0.5f && vel.y < 0.5f) {
                sprite.setRegion(regions.get("left_down"));
            } else {
                sprite.setRegion(regions.get("idle"));
            }
        }
        
        sprite.setSize(width, height);
        sprite.setPosition(pos.x, pos.y);
        sprite.setOriginCenter();
        // Sprite.rotate adds to the current angle, so a nonzero rotation spins the sprite further
        // on every render.
        sprite.rotate(rotation);

        return sprite;
    }


    public Sprite getJetpackSprite() {
        jetpackSprite.setSize(jetpackWidth, jetpackHeight);
        jetpackSprite.setCenter(center(bounds).x, center(bounds).y);
        jetpackSprite.setOriginCenter();
        jetpackSprite.rotate(rotation);

        return jetpackSprite;
    }

    public Vector2 center(Rectangle target) {
        // Returns a new vector on each call; getJetpackSprite calls it twice.
        return new Vector2(target.x + (target.width / 2), target.y + (target.height / 2));
    }

    public void setDirectionRegions() {
        regions.put("idle", Utilities.atlas.findRegion("jet_man_idle1"));
        regions.put("right", Utilities.atlas.findRegion("jet_man_right1"));
        regions.put("left", Utilities.atlas.findRegion("jet_man_left1"));
        regions.put("up", Utilities.atlas.findRegion("jet_man_up1"));
        regions.put("down", Utilities.atlas.findRegion("jet_man_down1"));
        regions.put("right_up", Utilities.atlas.findRegion("jet_man_right_up1"));
        regions.put("right_down", Utilities.atlas.findRegion("jet_man_right_down1"));
        regions.put("left_up", Utilities.atlas.findRegion("jet_man_left_up1"));
        regions.put("left_down", Utilities.atlas.findRegion("jet_man_left_down1"));
    }

    public void move() {
        // Uses the global frame time instead of update's delta; the velocity is scaled to a
        // displacement and back, as in the other actors.
        vel.scl(Model.deltaTime);
        pos.add(vel);
        vel.scl(1 / Model.deltaTime);
    }

    public Vector2 getRightGunPoint() {
        return rightGun;
    }

    public Vector2 getLeftGunPoint() {
        return leftGun;
    }

    public void clean(){
        // Counted once when it first becomes visible. It is uncounted on leaving the view unless
        // it is in a HEADSHOT or BODYSHOT state, so shot enemies stay counted after they leave.
        if(isOnScreen() && !counted){
            Model.enemiesOnScreen ++;
            counted = true;
        }else if(!isOnScreen() && counted && !sm.isInState(JetManState.HEADSHOT) && !sm.isInState(JetManState.BODYSHOT)){
            counted = false;
            Model.enemiesOnScreen --;
        }

        // Removal needs the enemy to be uncounted and more than a full viewport width left of the
        // camera centre.
        if(!counted && pos.x < model.cam.position.x - model.cam.viewportWidth)
            canClear = true;

    }

    public boolean isOnScreen() {
        return model.cam.frustum.sphereInFrustum(pos.x + width / 2, pos.y + height / 2, 0, width / 2);
    }

    public boolean isInBounds(){
        return pos.x > model.cam.position.x - model.cam.viewportWidth/2 && pos.x + width < model.cam.position.x + model.cam.viewportWidth/2;
    }


    public Rectangle getCamBounds() {
        // Spans the visible width and runs from y 0 up to the viewport height.
        return new Rectangle(model.cam.position.x - model.cam.viewportWidth / 2, 0, model.cam.viewportWidth, model.cam.viewportHeight);
    }

    /**
     * One jet puff: a copy of the spawn point, a random drift of -0.5 to 0.5 sideways and -2 to
     * 0.5 vertically (mostly downward), and a starting scale of 0.9 to 1.1.
     */
    public class JetEffect{
        Sprite sprite = new Sprite();
        Vector2 pos = new Vector2();
        Vector2 vel = new Vector2();
        float alpha = 1f;
        float scale = MathUtils.random(0.9f,1.1f);

        public JetEffect(String name,Vector2 pos){
            sprite.setRegion(Utilities.atlas.findRegion(name));
            this.pos.set(pos);
            vel.set(MathUtils.random(-0.5f,0.5f),MathUtils.random(-2f,0.5f));
        }

        public void updateJetEffect(float delta){
            vel.scl(delta);
            pos.add(vel);
            vel.scl(1/delta);
            // Per update the puff keeps 98% of its scale and 94% of its alpha, so it shrinks and
            // fades together.
            if(scale > 0)
            scale *=0.98f;
            if(alpha > 0)
            alpha *= 0.94f;
        }

        public Sprite getJetEffectSprite(){
            sprite.setSize(8*Model.scale,8*Model.scale);
            sprite.setPosition(pos.x,pos.y);
            sprite.setScale(scale);
            sprite.setOriginCenter();
            sprite.setAlpha(alpha);
            return sprite;
        }
    }
}
