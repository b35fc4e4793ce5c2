/*
 * Names the atlas regions for each visual effect: an animated static part with its frame count and
 * frame duration, and an optional particle part with its own frame count. The four constructors
 * fill different subsets of these fields, and any field a constructor skips stays null or 0. Code
 * that reads an entry must therefore check which parts it has.
 */
package utils;

//contains the names of the static and particle effects

public enum EffectData{
	HEAD_POP("blood",4,"enemy_gib",1,0.1f),
	NINJA_HEAD_POP1("blood",4,"enemy_gib",1,0.1f),
	NINJA_HEAD_POP2("blood",4,"ninja_gib",1,0.1f),
	BODY_SHOT("blood",4,0.1f),
	SPARK("spark",3,0.1f),
	SCALED_BODY_SHOT("blood",4,0.1f),
	CONCRETE_BULLET_HOLE("concrete_bullet_hole","concrete_particle"),
	ZOMBIE_HEAD_POP1("spew",4,"zombie_gib",1,0.1f),
	ZOMBIE_HEAD_POP2("spew",4,"zombie_bit",1,0.1f),
	ZOMBIE_BODY_SHOT("spew",4,0.1f),
	ZOMBIE_PARTICLE_POP("zombie_particle_pop", 3, 0.1f),
	FLAPPY_POP("blood",4,"flappy_gib",1,0.1f),
	BIN_SCUM("spew",4,"bin_scum",1,0.1f),
	/**
	 * Explosions run at 1/11 s per frame, about 0.091 s, slightly faster than the 0.1 s most
	 * entries use.
	 */
	EXPLODE("big_explode",7,"explosive_particle",1,1/11f),
	BLOOD_EXPLODE("blood_explode",4,"enemy_gib",1,0.1f),
	ALIEN_DEAD("alien_blood",4,"alien_particle",1,0.1f),
	GLASS_PARTICLE("glass1"),
	GROUND_PARTICLE("concrete_particle"),
	ROCK_EXPLODE("big_explode_green",6,"explosive_particle",1,1/11f),
	MOLE_EXPLODE("blood_explode",4,"mole_particle1",1,1/11f),
	ZOMBIE_EXPLODE("green_blood_explode",4,"zombie_gib",1,0.1f),
	APPLE_EXPLODE("flappy_gib2")
	;
	
	public String staticName, particleName;
	public int staticFrames, particleFrames;
	public float frameDuration;
	
	//for particle effects and moving effects
	EffectData(String staticName, int staticFrames, String particleName, int particleFrames,float frameDuration){
		this.staticName = staticName;
		this.staticFrames = staticFrames;
		this.particleName = particleName;
		this.particleFrames = particleFrames;
		this.frameDuration = frameDuration;
	}
	
	//for static effects
	EffectData(String staticName, int staticFrames, float frameDuration){
		this.staticName = staticName;
		this.staticFrames = staticFrames;
		this.frameDuration = frameDuration;
	}
	
	//no animation
	EffectData(String staticName, String particleName){
		this.staticName = staticName;
		this.particleName = particleName;
	}
	
	/**
	 * Sets only particleName; staticName stays null, and both frame counts and frameDuration stay
	 * 0.
	 */
	EffectData(String particleName){
		this.particleName = particleName;
	}
	
	/**
	 * Appends "1" to the base name, so "glass" gives "glass1".
	 */
	public static String getRandomName(String baseName){
		return baseName + "1";
	}
}
