/*
 * Chooses enemy groups for each new screen of the map and moves the camera from one screen to the
 * next. The constructor builds a state machine that starts in WorldState.HOLD, with
 * WorldState.GLOBAL as its global state, and update() ticks it. HOLD lets the camera settle and
 * sets nextX one viewport width ahead. Once Model.enemiesOnScreen reaches zero, the machine enters
 * SHIFT, which raises level, calls addEnemyGroup for the span around nextX, eases the camera there
 * and then returns to HOLD. The group methods read the span that addEnemyGroup stores, so that
 * call must come first.
 */
package world;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

import game.Model;

import utils.DefaultStateMachine;

public class WorldShifter {
	 /**
	  * Static copy of nextX, written on each HOLD entry so it can be read without an instance.
	  */
	 public static float NX;
	
	/**
	 * Camera position captured on HOLD entry; HOLD eases the camera x back toward currentX each
	 * frame.
	 */
	public float currentX, currentY;
	/**
	 * Target camera x for the next shift: the camera x plus one viewport width at HOLD entry, e.g.
	 * 400 + 800 = 1200.
	 */
	float nextX;
	float lastX;

	/**
	 * SHIFT sets delay to one second and compares it with shiftDelay, the seconds spent in SHIFT,
	 * which HOLD entry resets; the camera only slides once shiftDelay reaches delay.
	 */
	float delay = 0f;
	float shiftDelay;
	/**
	 * Starts at 0 and is incremented on SHIFT entry before spawning, so the first group is chosen
	 * at level 1 unless it is set from outside.
	 */
	public int level;
	/**
	 * Spawn range, read by wildCard and every group method; SHIFT passes the next viewport inset
	 * by one unit on each side, e.g. centre 1200 and width 800 give 801 to 1599.
	 */
	int spanEnd;
	int spanStart;

	OrthographicCamera cam;
	Model model;
	DefaultStateMachine<WorldShifter> sm;

	public WorldShifter(Model model, OrthographicCamera cam) {
		this.cam = cam;
		this.model = model;
		// The states receive this shifter and read and write its package-private fields directly.
		sm = new DefaultStateMachine<WorldShifter>(this, WorldState.HOLD);
		sm.setGlobalState(WorldState.GLOBAL);
	}

	public void update() {
		sm.update();
	}
	// determine the level nature and invoke a group adder
	public void addEnemyGroup(int spanStart, int spanEnd) {
		// span the groups are spawned in
		this.spanStart = spanStart;
		this.spanEnd = spanEnd;
		// spawn a surprise group
		if (MathUtils.randomBoolean(.05f)) {
			// Checked first, so the level 26+ mix can appear at any level with a 5 percent chance.
			group7();
		} else if(MathUtils.randomBoolean(.02f)) {
			// Only reached after the 5 percent roll fails, so this happens about 1.9 percent of
			// the time (0.95 × 0.02), and no wildcard or tier group is added.
			model.map.populateSpaceRocks(spanStart, spanEnd, 5);
		


		} else {
			// spawn a wildcard
			if (MathUtils.randomBoolean(.3f)) {
				// MathUtils.random(6) returns 0 to 6 inclusive, so each of the seven wildCard
				// cases is equally likely; the extra enemy comes on top of the tier group.
				wildCard(MathUtils.random(6));
			}
			// regular spawning patterns
			if (level <= 3) {
				// The caps are static fields on Model; tiers that set none, such as levels 11 to
				// 14 and 20 to 25, leave whatever value Model already holds.
				Model.maxEnemiesFiring = 1;
				group1();
			} else if (level <= 7) {
				Model.maxEnemiesFiring = 2;
				group2();
			} else if (level <= 10) {
				Model.maxProjectilesOnScreen = 2;
				Model.maxEnemiesFiring = 3;
				group3();
			} else if (level <= 14) {
				group4();
			} else if (level <= 19) {
				Model.maxEnemiesFiring = 4;
				group5();
			} else if (level <= 25) {
				group6();
			} else if (level > 25) {
				// Every level above 25 lands here, so this branch is the last tier.
				Model.maxEnemiesFiring = 10;
				group7();
			}
		}
	}

	// at any level a single extra enemy may spawn using this method
	public void wildCard(int id) {
		// An id outside 0 to 6 matches no case and spawns nothing.
		switch (id) {
		case 0:
			model.map.populateAliens(spanStart, spanEnd, 1);
			break;
		case 1:
			model.map.populateSpaceRocks(spanStart, spanEnd, 1);
			break;
		case 2:
			model.map.populateMoles(spanStart, spanEnd, 1);
			break;
		case 3:
			model.map.populateFlappy(spanStart, spanEnd, 1);
			break;
		case 4:
			model.map.populateJetman(spanStart, spanEnd, 1);
			break;
		case 5:
			model.map.populateNinjas(spanStart, spanEnd, 1);
			break;
		case 6:
			model.map.populateZombies(spanStart, spanEnd, 1);
			break;
		}

	}

	//################################################
	//                     LEVEL  1 - 3
	//################################################
	public void group1() {

		// MathUtils.random(2) yields 0, 1 or 2 with equal odds, picking one of three soldier and
		// armor mixes.
		int r = MathUtils.random(2);

		if (r == 0) {
			model.map.populateSoldierBrowns(spanStart, spanEnd, 2);
			model.map.populateSoldiers(spanStart, spanEnd, 1);
			model.map.populateArmors(spanStart, spanEnd, 2);
		}

		else if (r == 1) {
			model.map.populateSoldierBrowns(spanStart, spanEnd, 3);
			model.map.populateArmors(spanStart, spanEnd, 1);
		} else if (r == 2) {
			model.map.populateArmors(spanStart, spanEnd, 3);
			model.map.populateSoldiers(spanStart, spanEnd, 2);
		
		} else {
			model.map.populateSoldierBrowns(spanStart, spanEnd, 3);
			model.map.populateArmors(spanStart, spanEnd, 1);
		}

	}
//################################################
//                  LEVEL  4 -  7
//################################################
	public void group2() {
		// random(3) yields 0 to 3, picking one of four equally likely mixes, each including
		// ninjas.
		int r = MathUtils.random(3);
		if (r == 0) {
			model.map.populateSoldierBrowns(spanStart, spanEnd, 1);
			model.map.populateArmors(spanStart, spanEnd, 1);
			model.map.populateSoldiers(spanStart, spanEnd, 2);
			model.map.populateNinjas(spanStart, spanEnd, 2);
		} else if (r == 1) {
			model.map.populateSoldiers(spanStart, spanEnd, 1);
			model.map.populateNinjas(spanStart, spanEnd, 3);
			model.map.populateArmors(spanStart, spanEnd, 1);

		} else if (r == 2) {
			model.map.populateNinjas(spanStart, spanEnd, 3);
			model.map.populateAliens(spanStart, spanEnd, 2);

		} else if (r == 3) {
			model.map.populateNinjas(spanStart, spanEnd, 2);
			model.map.populateSoldierBrowns(spanStart, spanEnd, 1);
			model.map.populateSoldiers(spanStart, spanEnd, 1);
			model.map.populateArmors(spanStart, spanEnd, 1);

		} else {
			model.map.populateArmors(spanStart, spanEnd, 1);
			model.map.populateNinjas(spanStart, spanEnd, 3);
			model.map.populateSoldierBrowns(spanStart, spanEnd, 1);

		}
	}

//################################################
//                  LEVEL  8- 10
//################################################
	public void group3() {
		// random(1) yields 0 or 1, so one of two zombie mixes is chosen with equal odds.
		int r = MathUtils.random(1);
		if (r == 0) {
			model.map.populateNinjas(spanStart, spanEnd, 2);
			model.map.populateZombies(spanStart, spanEnd, 3);
			model.map.populateArmors(spanStart, spanEnd, 1);
		} else if (r == 1) {

			model.map.populateNinjas(spanStart, spanEnd, 1);
			model.map.populateSoldiers(spanStart, spanEnd, 1);
			model.map.populateSoldierBrowns(spanStart, spanEnd, 2);
			model.map.populateZombies(spanStart, spanEnd, 3);

		} else {
			model.map.populateArmors(spanStart, spanEnd, 2);
			model.map.populateZombies(spanStart, spanEnd, 2);
			model.map.populateSoldierBrowns(spanStart, spanEnd, 2);
		}
	}

//################################################
//                  LEVEL  11- 14
//################################################
	public void group4() {
		// Two equally likely mixes, both adding jetmen.
		int r = MathUtils.random(1);
		if (r == 0) {
			model.map.populateArmors(spanStart, spanEnd, 2);
			model.map.populateJetman(spanStart, spanEnd, 3);
			model.map.populateAliens(spanStart, spanEnd, 1);

		} else if (r == 1) {
			model.map.populateZombies(spanStart, spanEnd, 3);
			model.map.populateNinjas(spanStart, spanEnd, 1);
			model.map.populateJetman(spanStart, spanEnd, 3);

		} else {
			model.map.populateNinjas(spanStart, spanEnd, 2);
			model.map.populateSoldierBrowns(spanStart, spanEnd, 1);
			model.map.populateZombies(spanStart, spanEnd, 1);
			model.map.populateJetman(spanStart, spanEnd, 2);
		}
	}

//################################################
//                  LEVEL  15 - 19
//################################################
	public void group5() {
		// Three equally likely mixes, each adding aliens and two space rocks.
		int r = MathUtils.random(2);
		if (r == 0) {
			model.map.populateSoldierBrowns(spanStart, spanEnd, 2);
			model.map.populateSpaceRocks(spanStart, spanEnd, 2);
			model.map.populateAliens(spanStart, spanEnd, 3);
		} else if (r == 1) {
			model.map.populateAliens(spanStart, spanEnd, 4);
			model.map.populateSpaceRocks(spanStart, spanEnd, 2);

		} else if (r == 2) {
			model.map.populateAliens(spanStart, spanEnd, 3);
			model.map.populateJetman(spanStart, spanEnd, 2);
			model.map.populateSpaceRocks(spanStart, spanEnd, 2);
		} else {
			model.map.populateZombies(spanStart, spanEnd, 2);

			model.map.populateAliens(spanStart, spanEnd, 2);
			model.map.populateSpaceRocks(spanStart, spanEnd, 2);
		}
	}

//################################################
//                   LEVEL 20 - 25
//################################################
	public void group6() {
		// Two equally likely mixes built around moles.
		int r = MathUtils.random(1);
		if (r == 0) {
			model.map.populateZombies(spanStart, spanEnd, 1);
			model.map.populateSoldierBrowns(spanStart, spanEnd, 1);
			model.map.populateMoles(spanStart, spanEnd, 3);
			model.map.populateSpaceRocks(spanStart, spanEnd, 2);
		} else if (r == 1) {
			model.map.populateNinjas(spanStart, spanEnd, 1);
			model.map.populateAliens(spanStart, spanEnd, 1);
			model.map.populateMoles(spanStart, spanEnd, 4);

		} else {
			model.map.populateSpaceRocks(spanStart, spanEnd, 2);
			model.map.populateMoles(spanStart, spanEnd, 4);
			model.map.populateArmors(spanStart, spanEnd, 1);
			model.map.populateZombies(spanStart, spanEnd, 1);
		}
	}
	//################################################
	//                   LEVEL  26 +
	//################################################
		public void group7() {
			// Also used as the surprise group at any level; picks one of two mixes with equal
			// odds.
			int r = MathUtils.random(1);
			
			if (r==0){
				model.map.populateJetman(spanStart, spanEnd, 1);
				model.map.populateZombies(spanStart, spanEnd, 1);
				model.map.populateSoldierBrowns(spanStart, spanEnd, 1);
				model.map.populateMoles(spanStart, spanEnd, 3);	
			} else if (r==1){
				model.map.populateNinjas(spanStart, spanEnd, 2);
				model.map.populateAliens(spanStart, spanEnd, 3);
				model.map.populateSoldierBrowns(spanStart, spanEnd, 1);
				model.map.populateArmors(spanStart, spanEnd, 1);
				
			} else {
				model.map.populateSpaceRocks(spanStart, spanEnd, 2);
				model.map.populateMoles(spanStart, spanEnd, 4);
				model.map.populateArmors(spanStart, spanEnd, 1);
				model.map.populateZombies(spanStart, spanEnd, 1);
			}
		}
}
