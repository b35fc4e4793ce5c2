/*
 * Full-screen overlay for picking the equipped scope and reticle from two horizontal strips, with
 * only one strip visible at a time behind a pair of tab buttons. show() fills the full and owned
 * lists from preferences, lays out both strips, centres each on its equipped item and previews the
 * equipped reticle. render() then eases the active strip so the item under its centre snaps into
 * place, and it enables the select button only for owned items. Selecting writes the centred scope
 * and reticle to Scope and to the preferences, and both select and back hand control to the parent
 * screen with GameScreen's overlay state set to the game-over screen.
 */
package screens;

import actors.player.Scope;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import utils.AudioManager;
import utils.CustomScroll;
import utils.Utilities;

public class ScopeSelectOverlay extends BaseScreen {

    /**
     * Running scroll targets for the snap easing. show() starts them at the centred scroll amounts
     * and every item that is not under the centre resets them to the live scroll position, so each
     * eased step starts close to the current position, even when the first item is centred.
     */
    float vx, vxRet;
    int frameCount;

    /**
     * Seeded with the default first item before the preference scan, so that item is always
     * selectable.
     */
    Array<Image> ownedScopeList = new Array<Image>();
    Array<Image> ownedRetList = new Array<Image>();

    /**
     * Each list entry is one Image placed directly in a strip table, so identity (== and contains
     * with true) is how a strip child is linked back to its list index. currentRet starts as a
     * copy holding ret1's drawable and is not itself a retList entry. selectedScope and
     * selectedRet are the ghost fallbacks.
     */
    Image
            white = sz(new Image(Utilities.atlas.findRegion("white"))),
            white2 = sz(new Image(Utilities.atlas.findRegion("white"))),
            scope1 = new Image(Utilities.atlas.findRegion("scope1")),
            scope2 = new Image(Utilities.atlas.findRegion("scope2")),
            scope3 = new Image(Utilities.atlas.findRegion("scope3")),
            scope4 = new Image(Utilities.atlas.findRegion("scope4")),
            scope5 = new Image(Utilities.atlas.findRegion("scope5")),
            scope6 = new Image(Utilities.atlas.findRegion("scope6")),
            scope7 = new Image(Utilities.atlas.findRegion("scope7")),
            scope8 = new Image(Utilities.atlas.findRegion("scope8")),
            scope9 = new Image(Utilities.atlas.findRegion("scope9")),
            scope10 = new Image(Utilities.atlas.findRegion("scope10")),
            ret1 = new Image(Utilities.atlas.findRegion("ret1")),
            ret2 = new Image(Utilities.atlas.findRegion("ret2")),
            ret3 = new Image(Utilities.atlas.findRegion("ret3")),
            ret4 = new Image(Utilities.atlas.findRegion("ret4")),
            ret5 = new Image(Utilities.atlas.findRegion("ret5")),
            ret6 = new Image(Utilities.atlas.findRegion("ret6")),
            ret7 = new Image(Utilities.atlas.findRegion("ret7")),
            ret8 = new Image(Utilities.atlas.findRegion("ret8")),
            ret9 = new Image(Utilities.atlas.findRegion("ret9")),
            ret10 = new Image(Utilities.atlas.findRegion("ret10")),
            ret11 = new Image(Utilities.atlas.findRegion("ret11")),
            ret12 = new Image(Utilities.atlas.findRegion("ret12")),
            ret13 = new Image(Utilities.atlas.findRegion("ret13")),
            ret14 = new Image(Utilities.atlas.findRegion("ret14")),
            ret15 = new Image(Utilities.atlas.findRegion("ret15")),
            ret16 = new Image(Utilities.atlas.findRegion("ret16")),
            ret17 = new Image(Utilities.atlas.findRegion("ret17")),
            ret18 = new Image(Utilities.atlas.findRegion("ret18")),
            ret19 = new Image(Utilities.atlas.findRegion("ret19")),
            ret20 = new Image(Utilities.atlas.findRegion("ret20")),
            scopeGhost = new Image(),
            retGhost = new Image(),
            currentScope = new Image(),
            currentRet = new Image(ret1.getDrawable()),
            currentOwnedScope = new Image(),
            currentOwnedRet = new Image(),
            selectedScope = new Image(scope1.getDrawable()),
            selectedRet = new Image(ret1.getDrawable()),
            backButton = new Image(Utilities.atlas.findRegion("back2"));

    CustomScroll scopeScroll, retScroll;

    /**
     * scopeTable and retTable hold the item rows inside the scroll panes, while scopeContent and
     * retContent fill the stage and centre each pane.
     */
    Table scopeTable, retTable, scopeContent, retContent;

    Skin skin = new Skin(Utilities.atlas);

    /**
     * The tab buttons use their third drawable while checked, so the active tab keeps its pressed
     * look. The select button has only up and down drawables.
     */
    Button
            scopeButton = new Button(skin.getDrawable("scope_button2"), skin.getDrawable("scope_button3"), skin.getDrawable("scope_button3")),
            retButton = new Button(skin.getDrawable("reticle_button2"), skin.getDrawable("reticle_button3"), skin.getDrawable("reticle_button3")),
            selectButton = new Button(skin.getDrawable("select_button2"), skin.getDrawable("select_button3"));

    BaseScreen parentScreen;

    /**
     * After any tab press exactly one of these flags is true, and render uses them to pick which
     * strip to ease.
     */
    boolean retSelectActive = false, scopeSelectActive = true;
    Array<Image> retList = new Array<Image>();
    Array<Image> scopeList = new Array<Image>();

    /**
     * show() is called here, so the overlay is fully built and on stage once construction returns.
     */
    public ScopeSelectOverlay(BaseScreen parentScreen) {
        this.parentScreen = parentScreen;
        setParentScreen(parentScreen);
        setActive();
        show();
    }

    @Override
    public void show() {
        // The full lists must be filled before the owned lists, which index into them, and before
        // setActors builds the strip tables from both.
        setScopeList();
        setRetList();
        setOwnedScopeList();
        setOwnedRetList();
        setActors();
        setListeners();
        // Added in this order so the backdrop draws first. Ghosts added later are moved with
        // setZIndex to sit just above it.
        stage.addActor(white);
        stage.addActor(scopeButton);
        stage.addActor(retButton);
        stage.addActor(backButton);
        stage.addActor(selectButton);
        stage.addActor(scopeContent);
        stage.addActor(retContent);


        // Validating inside the loop gives each child its laid-out x before the comparison. The
        // centring scroll is x − (paneWidth − childWidth)/2. For example, a child at x 100 and
        // width 20 in a 200-wide pane gives 100 − 90 = 10, which puts the child's centre, 110, at
        // 10 + 100. vx starts from that value so the first eased step does not jump.
        for (Actor s : scopeTable.getChildren()) {
            scopeTable.validate();
            scopeScroll.validate();
            scopeContent.validate();
            if (s == getCurrentScope()) {
                scopeScroll.setScrollX(s.getX() - (scopeScroll.getWidth() - s.getWidth()) / 2.f);
                vx = scopeScroll.getScrollX();
            }
        }
        // If no stored reticle matches, getCurrentReticle returns an image that is not a child of
        // retTable, so no scroll is set here.
        for (Actor r : retTable.getChildren()) {
            retTable.validate();
            retScroll.validate();
            retContent.validate();
            if (r == getCurrentReticle()) {
                retScroll.setScrollX(r.getX() - (retScroll.getWidth() - r.getWidth()) / 2.f);
                vxRet = retScroll.getScrollX();
            }
        }

        if (currentRet != null) {

            // Remembered as the reticle the scope strip previews, as the tab swaps do.
            currentOwnedRet = getCurrentReticle();
            // The ghost is centred on the stage at half alpha and placed just above the backdrop,
            // below the buttons and strips that were added earlier.
            retGhost = sz(new Image(currentOwnedRet.getDrawable()));
            retGhost.setPosition(stage.getWidth() / 2.f - retGhost.getWidth() / 2.f, stage.getHeight() / 2.f - retGhost.getHeight() / 2.f);
            retGhost.setColor(1, 1, 1, 0.5f);
            stage.addActor(retGhost);
            retGhost.setZIndex(white.getZIndex() + 1);
        }

    }


    @Override
    public void render(float delta) {

        stage.act();
        stage.draw();


        // Only the visible strip is eased. The hidden strip keeps its scroll and its currentScope
        // or currentRet from its last update.
        if (scopeSelectActive) {
            updateScopeScroll();
        } else if (retSelectActive) {
            updateRetScroll();
        }

        if (frameCount < 1) {
            frameCount++;

        }

    }

    /**
     * Finds the child under the pane's centre, enlarges it, records it as currentScope and enables
     * selection only if that scope is owned. While the user is not dragging, flinging or panning,
     * it eases the scroll toward centring that child. currentScope is cleared first, so it stays
     * null if the centre falls on no child, and the select button then keeps its previous state.
     */
    public void updateScopeScroll() {
        currentScope = null;
        for (Actor a : scopeTable.getChildren()) {
            // sx is the scroll offset plus half the scroll width, and it is compared against child
            // x ranges in table coordinates.
            float sx = scopeScroll.getScrollX() + scopeScroll.getScrollWidth() / 2;
            // Scaling about the centre keeps an enlarged item centred in its cell.
            a.setOrigin(Align.center);

            // The 0.5 widening on each side is half the 1-unit gap between scopes, so the ranges
            // of neighbouring items meet.
            if (sx > (a.getX()) - 0.5f && sx < (a.getX() + a.getWidth()) + 0.5f) {
                a.addAction(Actions.scaleTo(1.2f, 1.2f, .5f));
                float dst = (a.getX() - (scopeScroll.getWidth() - a.getWidth()) / 2);
                currentScope = (Image) a;

                if (!ownedScopeList.contains(currentScope, true)) {
                    selectButton.setColor(1, 1, 1, 0.35f);
                    selectButton.setDisabled(true);
                } else {
                    selectButton.setColor(1, 1, 1, 1);
                    selectButton.setDisabled(false);
                }
                if (!scopeScroll.isDragging() && !scopeScroll.isFlinging() && !scopeScroll.isPanning()) {
                    // Each frame closes delta × 5 of the gap. With dst 10, scroll 30 and delta
                    // 1/60, vx moves by −20 × 5/60 ≈ −1.67, about a twelfth of the gap at 60 fps.
                    vx += (dst - scopeScroll.getScrollX()) * Gdx.graphics.getDeltaTime() * 5.f;
                    scopeScroll.setScrollX(vx);

                }
            } else {
                vx = scopeScroll.getScrollX();
                a.addAction(Actions.scaleTo(1.f, 1.f, .5f));
            }
        }
    }

    /**
     * Uses the same centring and easing as updateScopeScroll, with a 1.5 enlargement and a 1-unit
     * tolerance that is half the 2-unit gap between reticles.
     */
    public void updateRetScroll() {
        currentRet = null;
        for (Actor a : retTable.getChildren()) {
            float sx = retScroll.getScrollX() + retScroll.getScrollWidth() / 2;
            a.setOrigin(Align.center);

            if (sx > (a.getX()) - 1f && sx < (a.getX() + a.getWidth()) + 1f) {
                a.addAction(Actions.scaleTo(1.5f, 1.5f, 0.5f));
                float dst = (a.getX() - (retScroll.getWidth() - a.getWidth()) / 2);
                currentRet = (Image) a;

                if (!ownedRetList.contains(currentRet, true)) {
                    selectButton.setColor(1, 1, 1, .35f);
                    selectButton.setDisabled(true);
                } else {
                    selectButton.setColor(1, 1, 1, 1);
                    selectButton.setDisabled(false);
                }
                if (!retScroll.isDragging() && !retScroll.isFlinging() && !retScroll.isPanning()) {
                    vxRet += (dst - retScroll.getScrollX()) * Gdx.graphics.getDeltaTime() * 5.f;
                    retScroll.setScrollX(vxRet);
                }
            } else {
                vxRet = retScroll.getScrollX();
                a.addAction(Actions.scaleTo(1.f, 1.f, 0.5f));
            }
        }
    }

    /**
     * List order is the index order that select maps to enum constant i and to preference number
     * i+1.
     */
    public void setRetList() {
        retList.addAll(ret1, ret2, ret3, ret4, ret5, ret6, ret7, ret8, ret9, ret10, ret11, ret12, ret13, ret14, ret15, ret16, ret17, ret18, ret19, ret20);
    }

    public void setScopeList() {
        scopeList.addAll(scope1, scope2, scope3, scope4, scope5, scope6, scope7, scope8, scope9, scope10);
    }

    /**
     * Index i is owned when preference "S"+(i+1) is 1. scope1 is added first whatever its flag
     * says.
     */
    public void setOwnedScopeList() {
        ownedScopeList.add(scope1);
        for (int i = 0; i < scopeList.size; i++) {
            if (Utilities.prefs.getInteger("S" + (i + 1)) == 1) {
                ownedScopeList.add(scopeList.get(i));
            }
        }
    }

    /**
     * Same scan as setOwnedScopeList, over the "R"+(i+1) keys, with ret1 always added first.
     */
    public void setOwnedRetList() {
        ownedRetList.add(ret1);
        for (int i = 0; i < retList.size; i++) {
            if (Utilities.prefs.getInteger("R" + (i + 1)) == 1) {
                ownedRetList.add(retList.get(i));
            }
        }
    }

    /**
     * String.matches needs a whole-string match, so "S1" does not match a stored "S10". With no
     * scope stored, the default scope1 is the equipped one.
     */
    private Image getCurrentScope() {
        String equipped = Utilities.prefs.getString("ES");

        for (int i = 0; i < scopeList.size; i++) {
            if (equipped.matches("S" + (i + 1))) {
                currentScope = scopeList.get(i);
                return currentScope;
            }
        }
        return scope1;
    }

    /**
     * Matches the stored "ER" value against "R1" to "R20" and caches any hit in currentRet. With
     * no match it returns currentRet unchanged.
     */
    public Image getCurrentReticle() {
        String equipped = Utilities.prefs.getString("ER");
        for (int i = 0; i < retList.size; i++) {
            if (equipped.matches("R" + (i + 1))) {
                currentRet = retList.get(i);
                return currentRet;
            }
        }
        return currentRet;
    }

    /**
     * Runs setOwnedScopeList first, which appends the owned entries to whatever the list already
     * holds.
     */
    public Array<Image> getOwnedScopeList() {
        setOwnedScopeList();
        return ownedScopeList;
    }
    public Array<Image> getScopeList(){
        setScopeList();
        return scopeList;
    }

    /**
     * Empty cells pad both row ends. Each scope is sized by gs() from its own size, unowned scopes
     * are drawn at 0.4 alpha, and a 1-unit gap follows every scope except the last, which is found
     * by identity with lastIndexOf.
     */
    public void buildScopeTable() {
        scopeTable.padTop(1).padBottom(1);
        scopeTable.add().width(4).padRight(1);

        for (Image i : scopeList) {
            if (!ownedScopeList.contains(i, true)) {
                i.setColor(1, 1, 1, 0.4f);
            }
            if (scopeList.lastIndexOf(i, true) != scopeList.size - 1) {
                scopeTable.add(i).size(gs(i.getWidth()), gs(i.getHeight())).padRight(1f);
            } else {
                scopeTable.add(i).size(gs(i.getWidth()), gs(i.getHeight()));
            }
        }
        scopeTable.add().width(3).padRight(2);

    }

    /**
     * Unlike the scope row, every reticle, including the last, is followed by a 2-unit gap.
     */
    public void buildRetTable() {
        retTable.padTop(1).padBottom(1);
        retTable.add().width(6.5f);

        for (Image i : retList) {
            if (!ownedRetList.contains(i, true)) {
                i.setColor(1, 1, 1, 0.4f);
            }
            retTable.add(i).size(gs(i.getWidth()), gs(i.getHeight())).padRight(2);
        }

        retTable.add().width(4);

    }

    /**
     * setScrollWidgets runs first because it builds the strips. The buttons are sized by gs() from
     * their own sizes and then placed: scope tab at bottom-left, reticle tab at bottom-right, back
     * at top-left and select centred at the bottom.
     */
    public void setActors() {


        setScrollWidgets();
        scopeButton.setSize(gs(scopeButton.getWidth()), gs(scopeButton.getHeight()));
        scopeButton.setPosition(gs(4), gs(4));
        scopeButton.setColor(1, 1, 1, 1);
        // The scope tab starts checked and disabled because it is the active tab.
        scopeButton.setDisabled(true);
        scopeButton.setChecked(true);

        retButton.setSize(gs(retButton.getWidth()), gs(retButton.getHeight()));
        retButton.setPosition(stage.getWidth() - retButton.getWidth() - gs(4), gs(4));
        retButton.setColor(1, 1, 1, 1);

        backButton.setSize(gs(backButton.getWidth()), gs(backButton.getHeight()));
        backButton.setPosition(gs(3), stage.getHeight() - backButton.getHeight() - gs(3));
        backButton.setColor(1, 1, 1, 1);

        selectButton.setSize(gs(selectButton.getWidth()), gs(selectButton.getHeight()));
        selectButton.setPosition(stage.getWidth() / 2.f - selectButton.getWidth() / 2.f, gs(4));
        selectButton.setColor(1, 1, 1, 1);

        // The backdrop covers the whole stage at 0.95 alpha.
        white.setSize(stage.getWidth(), stage.getHeight());
        white.setColor(1, 1, 1, 0.95f);

    }

    /**
     * Each pane starts without a widget and receives its table only after the table is built.
     * setRound(false) on every table keeps fractional cell positions such as the 6.5 spacer.
     */
    public void setScrollWidgets() {
        scopeScroll = new CustomScroll(null, new CustomScroll.ScrollPaneStyle());
        scopeScroll.setFlickScrollTapSquareSize(0.5f);
        scopeScroll.setMinFlingX(1);
        scopeScroll.setupOverscroll(0, 1, 3);

        retScroll = new CustomScroll(null, new CustomScroll.ScrollPaneStyle());
        retScroll.setFlickScrollTapSquareSize(0.5f);
        retScroll.setMinFlingX(1);
        retScroll.setupOverscroll(0, 1, 3);

        scopeTable = new Table();
        retTable = new Table();

        scopeContent = new Table();
        scopeContent.setRound(false);
        scopeContent.setFillParent(true);
        retContent = new Table();
        retContent.setRound(false);
        retContent.setFillParent(true);

        scopeTable.setRound(false);
        retTable.setRound(false);
        buildScopeTable();
        buildRetTable();
        scopeScroll.setWidget(scopeTable);
        retScroll.setWidget(retTable);
        retContent.add(retScroll);
        scopeContent.add(scopeScroll);

        // Only the scope strip is visible at first, which matches scopeSelectActive.
        retContent.setVisible(false);

    }

    public void setListeners() {
        scopeButton.setChecked(true);
        scopeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // The tab-switch work runs only when leaving the reticle tab. Pressing the active
                // tab only reassigns selectedScope and the flags.
                if (!scopeSelectActive) {

                    AudioManager.playSoundOn();


                    scopeGhost.remove();

                    // The ghost previews the centred reticle if it is owned and otherwise falls
                    // back to selectedRet.
                    if (ownedRetList.contains(currentRet, true)) {
                        currentOwnedRet = currentRet;
                    } else {currentOwnedRet = selectedRet;}

                    // When no reticle is under the centre, no new ghost is made.
                    if (currentRet != null) {
                        retGhost = sz(new Image(currentOwnedRet.getDrawable()));
                        retGhost.setPosition(stage.getWidth() / 2.f - retGhost.getWidth() / 2.f, stage.getHeight() / 2.f - retGhost.getHeight() / 2.f);
                        retGhost.setColor(1, 1, 1, 0.5f);
                        stage.addActor(retGhost);
                        retGhost.setZIndex(white.getZIndex() + 1);
                    }
                    retContent.setVisible(false);
                    scopeContent.setVisible(true);
                    scopeButton.setDisabled(true);
                    scopeButton.setChecked(true);
                    retButton.setDisabled(false);
                    retButton.setChecked(false);
                }
                // selectedScope keeps this choice as the fallback ghost for the next time the
                // reticle tab opens on a locked or missing scope.
                selectedScope = currentOwnedScope;
                scopeSelectActive = true;
                retSelectActive = false;

                return true;
            }
        });

        retButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (!retSelectActive) {

                    AudioManager.playSoundOn();
                    retGhost.remove();

                    // Mirrors the scope tab: the centred scope if owned, else selectedScope,
                    // becomes the preview.
                    if (ownedScopeList.contains(currentScope, true)) {
                        currentOwnedScope = currentScope;
                    } else {currentOwnedScope = selectedScope;}

                    if (currentScope != null) {
                        scopeGhost = sz(new Image(currentOwnedScope.getDrawable()));
                        // Scaled by 1.2 to match the enlarged size of a centred scope in the
                        // strip.
                        scopeGhost.setScale(1.2f);
                        scopeGhost.setPosition(stage.getWidth() / 2.f - scopeGhost.getWidth() / 2.f, stage.getHeight() / 2.f - scopeGhost.getHeight() / 2.f);
                        scopeGhost.setColor(1, 1, 1, 0.5f);

                        stage.addActor(scopeGhost);
                        scopeGhost.setZIndex(white.getZIndex() + 1);
                    }
                    retContent.setVisible(true);
                    scopeContent.setVisible(false);
                    scopeButton.setDisabled(false);
                    scopeButton.setChecked(false);
                    retButton.setDisabled(true);
                    retButton.setChecked(true);
                }
                selectedRet = currentOwnedRet;
                retSelectActive = true;
                scopeSelectActive = false;

                return true;
            }
        });

        backButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.playSoundOn();
                setInactive(parentScreen);
                // Leaves without saving anything.
                GameScreen.overlay = GameScreen.ScreenOverlayState.GAMEOVER_SCREEN;
                return true;
            }
        });
        selectButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The scroll updates set this disabled flag, so it is true while the centred item
                // is locked. touchDown still returns true and consumes the press.
                if (!selectButton.isDisabled()) {

                    // Both loops run whichever tab is open, so the last centred scope and the last
                    // centred reticle are both saved, and a null current item matches nothing.
                    // Index i selects enum constant i and the value "S"+(i+1), the same numbering
                    // that getCurrentScope reads back.
                    for (int i = 0; i < scopeList.size; i++) {
                        if (currentScope == scopeList.get(i)) {
                            if (ownedScopeList.contains(currentScope, true)) {
                                Scope.scopeData = Scope.ScopeData.values()[i];
                                Utilities.prefs.putString("ES", "S" + (i + 1));
                            }
                        }
                    }
                    for (int i = 0; i < retList.size; i++) {
                        if (currentRet == retList.get(i)) {
                            if (ownedRetList.contains(currentRet, true)) {
                                Scope.retData = Scope.RetData.values()[i];
                                Utilities.prefs.putString("ER", "R" + (i + 1));
                            }
                        }
                    }
                    Utilities.prefs.flush();

                    AudioManager.playReload1();
                    setInactive(parentScreen);
                    GameScreen.overlay = GameScreen.ScreenOverlayState.GAMEOVER_SCREEN;
                }

                return true;
            }
        });

    }
}
