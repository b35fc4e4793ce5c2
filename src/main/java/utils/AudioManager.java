/*
 * Plays the game's sound effects and its looping music track through static methods, using assets
 * the AssetLoader manager has already loaded. Every effect volume is multiplied by mute and the
 * music volume by musicMute, so setting either to 0 silences that group and 1 restores it. Many
 * effects pick a random pitch on each call so repeats sound different, while playIncomingRock and
 * the UI methods take their values from the caller.
 */
package utils;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

public class AudioManager {
	
	/**
	 * These initializers run when the class is first touched, and AssetManager.get fails for an
	 * asset that has not finished loading, so nothing here may be used before the manager has
	 * loaded every path queued by AssetLoader.
	 */
	static Sound shoot1 = AssetLoader.manager.get("sounds/shoot1.wav", Sound.class);
	static Sound reload = AssetLoader.manager.get("sounds/reload.wav", Sound.class);
	static Sound enemy_shoot1 = AssetLoader.manager.get("sounds/enemy_shoot1.wav", Sound.class);
	static Sound wall_impact1 = AssetLoader.manager.get("sounds/wall_impact1.wav", Sound.class);
	static Sound tower_fall = AssetLoader.manager.get("sounds/tower_fall.wav", Sound.class);
	static Sound ninja_slice_jump = AssetLoader.manager.get("sounds/slice_jump.wav", Sound.class);
	static Sound player_sliced = AssetLoader.manager.get("sounds/player_sliced.wav", Sound.class);
	static Sound player_hit1 = AssetLoader.manager.get("sounds/player_hit1.wav", Sound.class);
	static Sound explode1 = AssetLoader.manager.get("sounds/explode.wav", Sound.class);
	static Sound ping = AssetLoader.manager.get("sounds/ping.wav", Sound.class);
	static Sound glass = AssetLoader.manager.get("sounds/glass.wav", Sound.class);
	static Sound metal = AssetLoader.manager.get("sounds/metal.wav", Sound.class);
	static Sound tire = AssetLoader.manager.get("sounds/tire.wav", Sound.class);
	static Sound block_fall = AssetLoader.manager.get("sounds/block_fall.wav", Sound.class);
	static Sound incoming_rock = AssetLoader.manager.get("sounds/incoming_rock.wav", Sound.class);
	static Sound pop = AssetLoader.manager.get("sounds/pop.wav", Sound.class);
	static Sound slowmo = AssetLoader.manager.get("sounds/slowmo.wav", Sound.class);
	static Sound crate_break = AssetLoader.manager.get("sounds/crate_break.wav", Sound.class);
	static Sound coin = AssetLoader.manager.get("sounds/coin.wav", Sound.class);
	static Sound slowmo_powerup = AssetLoader.manager.get("sounds/slowmo_powerup.wav", Sound.class);
	static Sound machine_gun_powerup = AssetLoader.manager.get("sounds/machine_gun_powerup.wav", Sound.class);
	static Sound sound_on = AssetLoader.manager.get("sounds/sound_on.wav", Sound.class);
	static Sound open_box = AssetLoader.manager.get("sounds/open_box.wav", Sound.class);
	static Sound slap1 = AssetLoader.manager.get("sounds/slap1.wav", Sound.class);
	static Sound slap2 = AssetLoader.manager.get("sounds/slap2.wav", Sound.class);
	static Sound yay = AssetLoader.manager.get("sounds/yay.wav", Sound.class);
	static Sound ding = AssetLoader.manager.get("sounds/ding.wav", Sound.class);
	static Sound ui_event = AssetLoader.manager.get("sounds/ui_event.wav", Sound.class);
	static Sound enemy_aim = AssetLoader.manager.get("sounds/enemy_aim2.wav", Sound.class);

	/**
	 * Kept as an int and multiplied in, so 0 and 1 act as off and on; with mute 0, playTire asks
	 * for 0.5 * 0 = 0 volume.
	 */
	public static int mute = 1;
	/**
	 * The same factor for the music track, applied only when getTrack1 or setMusicVolume sets its
	 * volume.
	 */
	public static int musicMute = 1;
	
	 public static void playShoot1(){
		shoot1.play(1*mute);
	} 
	 
	 public static void playReload1(){
		reload.play(1*mute);
	 }
	 
	 public static void playEnemyShoot1(){
			// Pitch is drawn from 1 to 2 on each shot, from normal pitch up to an octave higher;
			// pan 0 keeps the sound centred.
			float r = MathUtils.random(1f,2f);
			enemy_shoot1.play(1*mute, r, 0f);
		}
	 
	 public static void playWallImpact1(){
			wall_impact1.play(1*mute);
		}
	 
	 public static void playTowerFall1(){
			// The widest range in the class, 0.5 to 2, spans an octave down to an octave up.
			float r = MathUtils.random(0.50f,2f);
			tower_fall.play(1*mute, r, 0f);
	 }
	 
	 public static void playNinjaSliceJump(){
			float r = MathUtils.random(1.00f,2.5f);
			ninja_slice_jump.play(1*mute, r, 0f);
	 }
	 
	 public static void playPlayerSliced(){
			float r = MathUtils.random(0.8f,1.6f);
			player_sliced.play(1*mute, r, 0f);
	 }
	 
	 public static void playPlayerHit1(){
			float r = MathUtils.random(0.8f,1.6f);
			player_hit1.play(1*mute, r, 0f);
	 }
	 
	 public static void playExplode1(){
			float r = MathUtils.random(0.6f,1.1f);
			explode1.play(1*mute, r, 0f);
	 }
	 
	 public static void playPing(){
			float r = MathUtils.random(0.6f,1.1f);
			ping.play(1*mute, r, 0f);
	 }
	 
	 public static void playGlass(){
			float r = MathUtils.random(0.6f,1.1f);
			glass.play(1*mute, r, 0f);
	 }
	 
	 public static void playMetal(){
			float r = MathUtils.random(0.6f,1.1f);
			metal.play(1*mute, r, 0f);
	 }
	 
	 /**
	  * Besides a narrow pitch spread of 0.9 to 1.1, the tire and block-fall sounds play at half
	  * volume, 0.5 * mute.
	  */
	 public static void playTire(){
			float r = MathUtils.random(0.9f,1.1f);
			tire.play(0.5f*mute, r, 0f);
	 }
	 
	 public static void playBlockFall(){
			float r = MathUtils.random(0.9f,1.1f);
			block_fall.play(0.5f*mute, r, 0f);
	 }
	 
	 /**
	  * The caller supplies volume v, still scaled by mute, and pitch p directly.
	  */
	 public static void playIncomingRock(float v, float p){
			incoming_rock.play(v*mute, p, 0f);
	 }
	 
	 public static void playPop(){
			float r = MathUtils.random(0.85f,1.12f);
			pop.play(1*mute, r, 0f);
	 }
	 
	 //Music
	 static Music track1 = AssetLoader.manager.get("sounds/track1.mp3", Music.class);
	 /**
	  * Turns on looping and starts the track without setting its volume, so it plays at whatever
	  * getTrack1 or setMusicVolume last set.
	  */
	 public static void playTrack1(){
		 	track1.setLooping(true);
		 	track1.play();
	 }
	 
	 public static void playSlowmo(){
		 slowmo.play(0.3f*mute);
	 }
	 
	 public static void playCrateBreak(){
			float r = MathUtils.random(0.85f,1.1f);
			crate_break.play(1*mute, r, 0f);
	 }
	 
	 public static void playCoin(){
		 coin.play(1*mute);
	 }
	 
	 public static void playSlowmoPowerup(){
		 slowmo_powerup.play(1*mute);
	 }
	 
	 public static void playMachineGunPowerup(){
		 machine_gun_powerup.play(1*mute,0.85f,0f);
	 }
	 
	 public static void playSoundOn(){
		 sound_on.play(1*mute);
	 }
	 public static void playOpenBox(){
		 open_box.play(1*mute);
	 }
	 
	 public static void playSlap1(){
		 slap1.play(1*mute);
	 }
	 
	 public static void playSlap2(){
		 slap2.play(1*mute);
	 }
	 
	 public static void playYay(){
		 yay.play(1*mute);
	 }
	 
	 /**
	  * Plays at volume 1 times mute, at the caller's pitch p; so do playUiEvent and playUiSwoosh.
	  */
	 public static void playDing(float p){
		 ding.play(1f*mute, p, 0f);
	 }
	 
	 public static void playUiEvent(float p){
		 ui_event.play(1f*mute, p, 0f);
	 }
	 
	 /**
	  * Reuses the ninja slice-jump sound at the caller's pitch, sharing that asset with
	  * playNinjaSliceJump.
	  */
	 public static void playUiSwoosh(float p){
		 ninja_slice_jump.play(1f*mute, p, 0f);
	 }
	 
	 public static void playEnemyAim(){
		 enemy_aim.play(1*mute);
	 }
	 
	 /**
	  * Resets the volume to 0.25 * musicMute on every call before returning the shared Music
	  * object, which overwrites any level set by setMusicVolume.
	  */
	 public static Music getTrack1(){
		 track1.setVolume(0.25f*musicMute);
		 return track1;
	 }
	 
	 /**
	  * With musicMute 0 the track is silent whatever volume is passed; with musicMute 1,
	  * setMusicVolume(0.6f) gives 0.6.
	  */
	 public static void setMusicVolume(float volume){
		 track1.setVolume(volume*musicMute);
	 }
	
}
