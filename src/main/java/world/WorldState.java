package world;

import com.badlogic.gdx.Gdx;

import game.Model;

import utils.State;

// shifts the camera and adds enemy groups to current map

public enum WorldState implements State<WorldShifter> {

	GLOBAL() {
		public void enter(WorldShifter c) {

		}

		// Eases the camera y toward half the viewport height, closing about twice the remaining
		// gap per second.
		public void update(WorldShifter c) {
			// stay centered on screen
			c.cam.position.y += (c.cam.viewportHeight / 2 - c.cam.position.y) * 2f
					* Gdx.graphics.getDeltaTime();

		}

		public void exit(WorldShifter c) {
		}
	},
	// between shifts
	HOLD() {

		public void enter(WorldShifter c) {
			c.shiftDelay = 0;
			c.currentX = c.cam.position.x;
			c.currentY = c.cam.position.y;
			// The next stop is one full viewport width to the right.
			c.nextX = c.cam.position.x + c.cam.viewportWidth;
			WorldShifter.NX = c.nextX;

		}

		public void update(WorldShifter c) {
			c.cam.position.x += (c.currentX - c.cam.position.x) * 2f 
					* Gdx.graphics.getDeltaTime();
			// Clamped so that an overcounted kill total still lets the shift start.
			if (Model.enemiesOnScreen < 0) {
				Model.enemiesOnScreen = 0;
			}
			if (Model.enemiesOnScreen == 0) {
				c.sm.changeState(SHIFT);
			}
		}

		public void exit(WorldShifter c) {
		}
	},
	// shift screen/ add enemies
	SHIFT() {

		// For example, nextX 30 and width 20 give a span of 21 to 39, one unit inside each edge.
		@Override
		public void enter(WorldShifter c) {
			// populate next world
			c.level++;
			// get spans of offscreen viewport as snapshot of current offscreen
			// buffer area
			int viewportStart = (int) (c.nextX - c.cam.viewportWidth / 2) + 1;
			int viewportEnd = (int) (c.nextX + c.cam.viewportWidth / 2) - 1;

			// add enemies to this span
			c.addEnemyGroup(viewportStart, viewportEnd);

		}

		@Override
		public void update(WorldShifter c) {

			c.shiftDelay += Gdx.graphics.getDeltaTime();
			// delay is one second, and shiftDelay was reset on HOLD entry.
			c.delay = 1f;
			// slide to start
			if (c.shiftDelay >= c.delay) {	
				float camDistanceTraveled = (c.nextX - c.cam.position.x) * 2f
						* Gdx.graphics.getDeltaTime();
				Model.deltaShift = camDistanceTraveled;
				c.cam.position.x += camDistanceTraveled;
				
			}
			
			// The easing only approaches nextX, so arrival is taken as within 0.1 units.
			if (c.nextX - c.cam.position.x < .1f) {
				c.sm.changeState(HOLD);
			}

		}

		public void exit(WorldShifter c) {

			// Cleared so readers of deltaShift see no movement while holding.
			Model.deltaShift = 0;
		}
	};
}
