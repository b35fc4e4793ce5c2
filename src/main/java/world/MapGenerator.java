/*
 * Builds a random city skyline into a Tiled map and spawns actors into the model's lists. The
 * constructor loads maps/map1.tmx and takes its first layer and width. It then fills the layer
 * left to right with building columns; loadMap must run first because buildMap writes into the
 * layer and into mapLayoutY, which loadMap creates. For each cell, getTileType picks a tile from
 * the cell's place in its column and the heights of the neighbouring columns, adding decorations,
 * crates and explosives as it goes. The populate methods are called separately and place enemies
 * at distinct random tile x positions within a range.
 */
package world;

import actors.Alien;
import actors.ArmorMan;
import actors.Crate;
import actors.Explosive;
import actors.Flappy;
import actors.JetMan;
import actors.Mole;
import actors.Ninja;
import actors.Soldier;
import actors.SoldierBrown;
import actors.SpaceRock;
import actors.StartTarget;
import actors.StaticObject;
import actors.Tower;
import actors.TowerNinja;
import actors.Truck;
import actors.Zombie;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import game.Model;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import utils.PowerUpSystem;

public class MapGenerator {

	/**
	 * Map width in tiles, read from the loaded map's properties. It is static, so the most
	 * recently built generator sets it for every user.
	 */
	public static int MAP_WIDTH;
	/**
	 * Heights are drawn from 1 to 4, but buildMap raises a repeated height by one, so a column can
	 * be 5 high.
	 */
	static final int MAX_COL_HEIGHT = 4;
	static final int MIN_COL_HEIGHT = 1;
	static final int MAX_COL_WIDTH = 5;
	static final int MIN_COL_WIDTH = 3;

	TiledMap tiledMap;
	TiledMapTileLayer tileLayer;
	Model model;

	TextureAtlas atlas;

	/**
	 * Height in tiles of the column covering each map x, filled by buildMap.
	 */
	public int[] mapLayoutY;

	/**
	 * Look-ahead value holding the height of the column after the one being built, so getTileType
	 * can shape the right edge before that column exists.
	 */
	int nextColY = MathUtils.random(MIN_COL_HEIGHT, MAX_COL_HEIGHT);
	/**
	 * Height of the previous column. It is 0 while the first column is built, which leaves that
	 * column's whole left edge exposed.
	 */
	int lastColY;
	int lastPx;
	int startX;

	public MapGenerator(Model model) {
		this.model = model;
		loadMap();
		buildMap();
	}

	private void loadMap() {
		tiledMap = new TmxMapLoader().load("maps/map1.tmx");
		tileLayer = ((TiledMapTileLayer) tiledMap.getLayers().get(0));
		MAP_WIDTH = tiledMap.getProperties().get("width", Integer.class);

		mapLayoutY = new int[MAP_WIDTH];
	}

	private void buildMap() {

		for (int sumX = 0; sumX < MAP_WIDTH;) {

			int rColWidth;
			int rColY;

			// Only the first pass has sumX below 10, and its width of 12 moves sumX past that
			// limit, so exactly one fixed starting column of height 3 is built. On that pass
			// nextColY keeps its initial roll.
			if (sumX < 10) { // set first column position and width
				rColY = 3;
				rColWidth = 12;
			} else {
				rColWidth = MathUtils.random(MIN_COL_WIDTH, MAX_COL_WIDTH);
				// The column being built takes the previous look-ahead height, so the neighbour
				// heights that getTileType sees match the real columns.
				rColY = nextColY;
				nextColY = MathUtils.random(MIN_COL_HEIGHT, MAX_COL_HEIGHT);
			}

			// Adjacent columns never share a height, because a repeat is bumped by one. Example: a
			// 4 rolled after a 4 becomes 5.
			if (nextColY == rColY) {
				nextColY++;
			}

			// Example: with MAP_WIDTH 100, sumX 98 and width 5, the last column is cut to width 2
			// and ends exactly at the map edge.
			if (sumX + rColWidth > MAP_WIDTH) { // generate last column to match the
				rColWidth -= ((sumX + rColWidth) - MAP_WIDTH); // map length
			}

			for (int px = sumX; px < (rColWidth + sumX); px++) {
				for (int py = 0; py < rColY; py++) {

					TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();

					cell.setTile(this.getTileType(px, py, rColWidth, rColY, sumX));
					tileLayer.setCell(px, py, cell);

					// The first cell visited at x 5 is its ground row, so the start target sits at
					// (5, 3), on top of the height-3 starting column.
					if (px == 5 && model.lists.startTarget == null) {
						model.lists.startTarget = new StartTarget(model, new Vector2(px, py + 3));
					}

					// Only five-wide columns can get a truck, at most one each. It is rolled on
					// the top-left cell and placed on the roof with a random x nudge of up to one
					// tile.
					if (rColWidth == 5 && px == sumX && py == rColY - 1 && MathUtils.randomBoolean(0.4f)) {
						model.lists.truckList.add(new Truck(model, new Vector2(px + MathUtils.random(1.0f), py + 1)));
					}

					// Each of the bottom four rows gets a matching static object whose name and
					// float argument depend on the row; row 4 of a 5-high column gets none.
					if (py == 0) {
						model.lists.decorationList
								.add(new StaticObject(model, "black3", new Vector2(px, py), 22, 22, 0.5f, false));
					}
					if (py == 1) {
						model.lists.decorationList
								.add(new StaticObject(model, "black2", new Vector2(px, py), 22, 22, 0.3f, false));
					}
					if (py == 2) {
						model.lists.decorationList
								.add(new StaticObject(model, "black", new Vector2(px, py), 22, 22, 0.1f, false));
					}
					if (py == 3) {
						model.lists.decorationList
								.add(new StaticObject(model, "black", new Vector2(px, py), 22, 22, 0.05f, false));
					}

					// Written once per row with the same value. Every column is at least one tile
					// high, so every x gets set.
					mapLayoutY[px] = rColY;
				}
			}

			// Updated only after the whole column is built, so getTileType sees the previous
			// column's height throughout.
			lastColY = rColY; // save previous column height

			sumX += rColWidth;
		}
	}

	/**
	 * Returns a tile from the map's tile sets by id, which is 5 unless the cell is on the top row
	 * or on an exposed side. A side is exposed where this column is taller than its neighbour: on
	 * the left, rows at or above lastColY; on the right, rows at or above nextColY. As a side
	 * effect it adds objects to the model's lists. Example: a height-4 column after a height-2
	 * column gets a left edge of 1 or 7 at row 3, 4 or 10 at row 2, and 5 below that.
	 */
	private TiledMapTile getTileType(int px, int py, int colWidth, int colY, int sumX) {

		int id = 5;

		if (py == colY - 1) {

			// Top-left corner of a column that rises above its left neighbour. Five-wide columns
			// may also get a pipe and up to two stacked cargo boxes here.
			if (px - sumX == 0 && py > lastColY - 1) {

				int rand = MathUtils.random(1);
				switch (rand) {
				case 0:
					id = 1;
					break;
				case 1:
					id = 7;
					break;
				}

				if (colWidth == 5 && MathUtils.randomBoolean(0.5f)) {
					model.lists.decorationList
							.add(new StaticObject(model, "pipe", new Vector2(px + 0.5f, py + MathUtils.random(0.3f, 0.9f)), 88, 28));
				}

				if (colWidth == 5 && MathUtils.randomBoolean(0.7f)) {
					float rx = MathUtils.random(2) + 0.2f;
					model.lists.decorationList
							.add(new StaticObject(model, randomCargo(), new Vector2(px + rx, py + 1), 58, 30));

					// The second cargo box sits above the first, raised by 30 scaled units minus
					// one, with a small random x jitter.
					if (MathUtils.randomBoolean(0.3f)) {
						model.lists.decorationList
								.add(new StaticObject(model, randomCargo(), new Vector2(px + rx + MathUtils.random(-0.15f, 0.15f), py + 1 + (30*Model.scale - Model.scale)), 58, 30));
					}
				}

			}

			// Top-right corner of a column that is taller than the next column.
			if (px - sumX == colWidth - 1 && py > nextColY - 1) {

				int rand = MathUtils.random(1);
				switch (rand) {
				case 0:
					id = 3;
					break;
				case 1:
					id = 9;
					break;
				default:
					id = 3;
				}
			}

			// Interior roof cells pick one of three roof tiles, and each may also get roof
			// decorations and pickups.
			if (px - sumX > 0 && px - sumX < colWidth - 1) { // center of the column

				int rand = MathUtils.random(2);
				switch (rand) {
				case 0:
					id = 2;
					break;
				case 1:
					id = 8;
					break;
				case 2:
					id = 11;
					break;
				default:
					id = 2;

				}

				if (px - sumX < colWidth - 1 && MathUtils.randomBoolean(0.1f)) {
					model.lists.decorationList
							.add(new StaticObject(model, "pipe_tall", new Vector2(px, py + MathUtils.random(0.3f, 0.9f)), 39, 51));
				}

				if (px - sumX < colWidth - 1 && MathUtils.randomBoolean(0.1f)) {
					model.lists.decorationList
							.add(new StaticObject(model, "fence", new Vector2(px - 0.15f, py + MathUtils.random(0.4f, 0.9f)), 44, 36));
				}

				if (MathUtils.randomBoolean(0.15f)) {
					model.lists.decorationList
							.add(new StaticObject(model, "lamp", new Vector2(px + 0.5f, py + 0.9f), 11, 83));
				}

				if (MathUtils.randomBoolean(0.09f)) {

					if (MathUtils.randomBoolean()) {
						model.lists.decorationList
								.add(new StaticObject(model, "bin", new Vector2(px + 0.5f, py + 0.9f), 11, 13));
					} else {
						model.lists.decorationList
								.add(new StaticObject(model, "bin2", new Vector2(px + 0.5f, py + 0.9f), 14, 14));
					}

				}

				// The px > 10.5 test keeps explosives and crates off the first 11 tiles, which lie
				// inside the starting column.
				if (MathUtils.randomBoolean(0.05f) && px > 10.5f) {
					model.lists.explosiveList
							.add(new Explosive(model, "explosive2", new Vector2(px, py + 1.0f), 12, 16));
				}

				if (MathUtils.randomBoolean(0.15f) && px > 10.5f) { // plain crate spawn
					model.lists.crateList.add(new Crate(model, new Vector2(px, py + 1.0f)));
				}

				if (MathUtils.randomBoolean(0.03f) && px > 10.5f) { // power up crate spawn
					model.lists.crateList.add(new Crate(model, new Vector2(px, py + 1.0f), getRandomPowerUp()));
				}

			}

			// This branch is reached only when the previous column is taller; the corner then gets
			// the plain roof tile and may get a long fence.
			if (px - sumX == 0 && py < lastColY - 1) { // left edge of the column
				id = 2;
				if (MathUtils.randomBoolean(0.15f)) {
					model.lists.decorationList.add(new StaticObject(model, "fence_long",
							new Vector2(px + MathUtils.random(-0.5f, 0.15f), py + MathUtils.random(0.4f, 0.9f)), 60, 36));
				}
			}

			// Likewise, when the next column is taller, the top-right corner gets the plain roof
			// tile.
			if (px - sumX == colWidth - 1 && py < nextColY - 1) { // right edge of the column
				id = 2;
			}

		} else if (py < colY - 1) {
			// Below the roof only exposed side cells change: the left side gets 4 or 10 and the
			// right side gets 6 or 12, while hidden cells stay 5.
			if (px - sumX == 0 && py > lastColY - 1) {

				int rand = MathUtils.random(1);
				switch (rand) {
				case 0:
					id = 4;
					break;
				case 1:
					id = 10;
					break;
				default:
					id = 4;
				}

			}

			if (px - sumX == colWidth - 1 && py > nextColY - 1) {
				int rand = MathUtils.random(1);
				switch (rand) {
				case 0:
					id = 6;
					break;
				case 1:
					id = 12;
					break;
				default:
					id = 6;
				}
			}
		}

		return tiledMap.getTileSets().getTile(id);
	}

	/**
	 * Each of the four cargo names is equally likely; random(1, 4) includes both ends, so the
	 * default is never reached.
	 */
	public String randomCargo() {

		int r = MathUtils.random(1, 4);
		String s;

		switch (r) {
		case 1:
			s = "cargo_red";
			break;
		case 2:
			s = "cargo_green";
			break;
		case 3:
			s = "cargo_gray";
			break;
		case 4:
			s = "cargo_blue";
			break;
		default:
			s = "cargo_red";
		}

		return s;

	}

	public TiledMap getMap() {
		return tiledMap;
	}

	/**
	 * Picks one of the three power-ups with equal chance; the result is used for power-up crates.
	 */
	public PowerUpSystem.PowerUpType getRandomPowerUp() {

		int r = MathUtils.random(1, 3);
		PowerUpSystem.PowerUpType type;

		switch (r) {
		case 1:
			type = PowerUpSystem.PowerUpType.MACHINE_GUN;
			break;
		case 2:
			type = PowerUpSystem.PowerUpType.SLOWMO;
			break;
		case 3:
			type = PowerUpSystem.PowerUpType.SPACE_ROCK;
			break;
		default:
			type = PowerUpSystem.PowerUpType.SLOWMO;
		}

		return type;
	}

	public TiledMapTileLayer getTileLayer() {
		return tileLayer;
	}

	/**
	 * Collects distinct x values from the inclusive range in a TreeSet, so toArray returns them in
	 * ascending order. max must not exceed viewportEnd - viewportStart + 1, or the loop never
	 * ends. Soldiers spawn at height 5.
	 */
	public void populateSoldiers(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.soldierList.add(new Soldier(model, new Vector2(arr[i], 5)));
		}

	}

	/**
	 * Same distinct-x scheme, creating SoldierBrown actors at height 5.
	 */
	public void populateSoldierBrowns(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.soldierBrownList.add(new SoldierBrown(model, new Vector2(arr[i], 5)));
		}

	}

	/**
	 * Same scheme, creating ArmorMan actors at height 5.
	 */
	public void populateArmors(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.armorManList.add(new ArmorMan(model, new Vector2(arr[i], 5)));
		}

	}

	/**
	 * Draws x values up to viewportEnd - 3. Each tower goes at ground level, and a TowerNinja goes
	 * two tiles to its right at height 7, so the ninja stays inside the range.
	 */
	public void populateTowers(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd - 3));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.towerNinjaList.add(new TowerNinja(model, new Vector2(arr[i] + 2, 7)));
			model.lists.towerList.add(new Tower(model, new Vector2(arr[i], 0)));
		}
	}

	/**
	 * Same scheme, creating ninjas at height 5.
	 */
	public void populateNinjas(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.ninjaList.add(new Ninja(model, new Vector2(arr[i], 5)));
		}

	}

	/**
	 * Each JetMan starts at a random height from half the camera view's height to one tile below
	 * its top.
	 */
	public void populateJetman(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.jetManList.add(new JetMan(model, new Vector2(arr[i],
					MathUtils.random(model.cam.viewportHeight / 2, model.cam.viewportHeight - 1))));
		}
	}

	/**
	 * Same scheme, creating zombies at height 5.
	 */
	public void populateZombies(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.zombieList.add(new Zombie(model, new Vector2(arr[i], 5)));
		}

	}

	/**
	 * Aliens spawn at height 5, each constructed with a third argument of 1.
	 */
	public void populateAliens(int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.alienList.add(new Alien(model, new Vector2(arr[i], 5), 1));
		}

	}
	
	/**
	 * Adds a single Flappy three tiles past viewportEnd at height 5, regardless of max.
	 */
	public void populateFlappy(int viewportStart, int viewportEnd, int max) {

			model.lists.flappyList.add(new Flappy(model, new Vector2(viewportEnd + 3, 5)));

	}
	
	/**
	 * Each SpaceRock is given only its x value.
	 */
	public void populateSpaceRocks (int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);

		for (int i = 0; i < max; i++) {
			model.lists.spaceRockList.add(new SpaceRock(model, arr[i]));
		}
	}
	
	/**
	 * Shuffles the sorted x values through the list view, which writes through to arr. Each mole
	 * then gets an extra value counting up from 2, 3, 4 and so on, so that sequence follows a
	 * random x order.
	 */
	public void populateMoles (int viewportStart, int viewportEnd, int max) {
		Set<Integer> set = new TreeSet<Integer>();
		while (set.size() < max) {
			set.add(MathUtils.random(viewportStart, viewportEnd));
		}

		Integer[] arr = set.toArray(new Integer[max]);
		Collections.shuffle(Arrays.asList(arr));
		
		float d = 1;
		for (int i = 0; i < max; i++) {
			model.lists.moleList.add(new Mole(model, new Vector2(arr[i], 5), d += 1));
		}

		
	}
	

}
