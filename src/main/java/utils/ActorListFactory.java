/*
 * Keeps the actors of a running game in one place: the player, the tile rectangles, one libGDX
 * Array per actor type, and the start checker and start target, all as public fields for other
 * code to fill, read and empty. The lists start empty and the single objects start null, so
 * player, shootToStart and startTarget must be assigned before anything reads them. Only the coin
 * list is static, so every instance shares it and its contents carry over when a new instance is
 * made.
 */
package utils;

import actors.Alien;
import actors.ArmorMan;
import actors.BulletHole;
import actors.Coin;
import actors.Crate;
import actors.Explosive;
import actors.Flappy;
import actors.GenericParticle;
import actors.JetMan;
import actors.Mole;
import actors.Ninja;
import actors.Projectile;
import actors.ShockWave;
import actors.ShootClock;
import actors.ShootToStart;
import actors.Smoke;
import actors.Soldier;
import actors.SoldierBrown;
import actors.SolidParticle;
import actors.SpaceRock;
import actors.StartTarget;
import actors.StaticObject;
import actors.Tower;
import actors.TowerNinja;
import actors.Truck;
import actors.Zombie;
import actors.player.Player;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import game.Model;

public class ActorListFactory {
	
	//player
	public Player player;

	/**
	 * Belongs to each instance, unlike the static coin list, so a new instance starts with no
	 * tiles.
	 */
	public Array<Rectangle> tiles = new Array<Rectangle>();

	//NPCs
	public static Array<Coin> coinList = new Array<Coin>(); 
	public Array<Soldier> soldierList = new Array<Soldier>();
	public Array<SoldierBrown> soldierBrownList = new Array<SoldierBrown>();	
	public Array<BulletHole> bulletHoleList = new Array<BulletHole>();
	public Array<ArmorMan> armorManList = new Array<ArmorMan>();
	public Array<Smoke> smokeList = new Array<Smoke>();
	public Array<Tower> towerList = new Array<Tower>();
	public Array<TowerNinja> towerNinjaList = new Array<TowerNinja>();
	public Array<Ninja> ninjaList = new Array<Ninja>();
	public Array<GenericParticle> particleList = new Array<GenericParticle>();
	public Array<Flappy> flappyList = new Array<Flappy>();
	public Array<Projectile> projectileList = new Array<Projectile>();
	public Array<JetMan> jetManList = new Array<JetMan>();
	public Array<ShootClock> shootClockList = new Array<ShootClock>();
	public Array<Zombie> zombieList = new Array<Zombie>();
	public Array<StaticObject> decorationList = new Array<StaticObject>();
	public Array<Explosive> explosiveList = new Array<Explosive>();
	public Array<ShockWave> shockWaveList = new Array<ShockWave>();
	public Array<Alien> alienList = new Array<Alien>();
	public Array<Truck> truckList = new Array<Truck>();
	public Array<SpaceRock> spaceRockList = new Array<SpaceRock>();
	public Array<Mole> moleList = new Array<Mole>();
	public Array<SolidParticle> solidParticleList = new Array<SolidParticle>();
	public Array<Crate> crateList = new Array<Crate>();
	
	//Checkers
	public ShootToStart shootToStart;
	
	//Targets
	public StartTarget startTarget;

	/**
	 * Package-private and only stored by the constructor.
	 */
	Model model;

	/**
	 * Takes the model and keeps it; no list is filled here.
	 */
	public ActorListFactory(Model model){
		this.model = model;
	}
	
}
