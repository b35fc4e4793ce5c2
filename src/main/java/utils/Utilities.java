/*
 * Holds shared resources and helpers: the texture atlas and the preferences store, both built when
 * the class is first used. It also builds Animations from numbered atlas regions, scales sizes,
 * and maps stored ids to Scope.scopeData and Scope.retData values. AssetLoader.manager must have
 * finished loading the atlas, and the Gdx application must be running, before any member is
 * touched.
 */
package utils;

import actors.player.Scope;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.Model;

public class Utilities {

    public static int sensitivitySetting = 0;

    /**
     * Fetched once at class load; the manager's get throws if the atlas is not loaded yet.
     */
    public static TextureAtlas atlas = AssetLoader.manager.get("images/output/atlas.atlas", TextureAtlas.class);

    /**
     * Every preference read and write in these files goes through this one store.
     */
    public static Preferences prefs = Gdx.app.getPreferences("es_abmob_v15");

    /**
     * Frames come from regions named name1 to nameN. Example: ("run", 3, 0.05f) uses run1, run2
     * and run3 at 0.05 s each; a missing region leaves a null frame.
     */
    public static Animation<TextureRegion> getAnimation(String name, int frames, float frameDuration) {

        TextureRegion[] frameRegions = new TextureRegion[frames];

        for (int i = 0; i < frames; i++) {
            frameRegions[i] = atlas.findRegion(name + (i + 1));
        }

        return new Animation<TextureRegion>(frameDuration, frameRegions);

    }

    /**
     * Same lookup with a fixed 0.1 s per frame.
     */
    public static Animation<TextureRegion> getAnimation(String name, int frames) {

        TextureRegion[] frameRegions = new TextureRegion[frames];

        for (int i = 0; i < frames; i++) {
            frameRegions[i] = atlas.findRegion(name + (i + 1));
        }

        return new Animation<TextureRegion>(0.1f, frameRegions);

    }

    /**
     * A one-frame Animation from the region named exactly name, for code that expects an
     * Animation; with a single frame, the 1 s duration has no visible effect.
     */
    public static Animation<TextureRegion> getAnimation(String name) {

        TextureRegion[] frameRegions = new TextureRegion[1];
        frameRegions[0] = atlas.findRegion(name);

        return new Animation<TextureRegion>(1, frameRegions);

    }

    /**
     * Multiplies by Model.scale, the same factor used for sprite sizes in these files. Example:
     * gs(17) at Model.scale 0.5 is 8.5.
     */
    public static float gs(float toScale) {
        return Model.scale * toScale;
    }

    /**
     * Maps ids 1–9 to SCOPE2–SCOPE10, one above the id; 0, negatives and anything above 9 select
     * SCOPE1.
     */
    public static void setScope(int id) {

        switch (id) {
            case 1:
                Scope.scopeData = Scope.ScopeData.SCOPE2;
                break;
            case 2:
                Scope.scopeData = Scope.ScopeData.SCOPE3;
                break;
            case 3:
                Scope.scopeData = Scope.ScopeData.SCOPE4;
                break;
            case 4:
                Scope.scopeData = Scope.ScopeData.SCOPE5;
                break;
            case 5:
                Scope.scopeData = Scope.ScopeData.SCOPE6;
                break;
            case 6:
                Scope.scopeData = Scope.ScopeData.SCOPE7;
                break;
            case 7:
                Scope.scopeData = Scope.ScopeData.SCOPE8;
                break;
            case 8:
                Scope.scopeData = Scope.ScopeData.SCOPE9;
                break;
            case 9:
                Scope.scopeData = Scope.ScopeData.SCOPE10;
                break;
            default:
                Scope.scopeData = Scope.ScopeData.SCOPE1;
                break;

        }

    }

    /**
     * Maps ids 1–19 to RET2–RET20, one above the id; any other id, including 0, selects RET1.
     * Example: setRet(4) picks RET5.
     */
    public static void setRet(int id) {

        switch (id) {
            case 1:
                Scope.retData = Scope.RetData.RET2;
                break;
            case 2:
                Scope.retData = Scope.RetData.RET3;
                break;
            case 3:
                Scope.retData = Scope.RetData.RET4;
                break;
            case 4:
                Scope.retData = Scope.RetData.RET5;
                break;
            case 5:
                Scope.retData = Scope.RetData.RET6;
                break;
            case 6:
                Scope.retData = Scope.RetData.RET7;
                break;
            case 7:
                Scope.retData = Scope.RetData.RET8;
                break;
            case 8:
                Scope.retData = Scope.RetData.RET9;
                break;
            case 9:
                Scope.retData = Scope.RetData.RET10;
                break;
            case 10:
                Scope.retData = Scope.RetData.RET11;
                break;
            case 11:
                Scope.retData = Scope.RetData.RET12;
                break;
            case 12:
                Scope.retData = Scope.RetData.RET13;
                break;
            case 13:
                Scope.retData = Scope.RetData.RET14;
                break;
            case 14:
                Scope.retData = Scope.RetData.RET15;
                break;
            case 15:
                Scope.retData = Scope.RetData.RET16;
                break;
            case 16:
                Scope.retData = Scope.RetData.RET17;
                break;
            case 17:
                Scope.retData = Scope.RetData.RET18;
                break;
            case 18:
                Scope.retData = Scope.RetData.RET19;
                break;
            case 19:
                Scope.retData = Scope.RetData.RET20;
                break;
            default:
                Scope.retData = Scope.RetData.RET1;
                break;

        }

    }

}
