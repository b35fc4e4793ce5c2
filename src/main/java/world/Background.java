/*
 * Draws a scrolling city backdrop made of one static sprite and six parallax layers, where each
 * layer is a pair of identical sprites laid side by side. updateBackground places every pair from
 * the camera position and that pair's wrap offsets. render pins the static sprite to the camera,
 * then draws the pairs from layer 1 to layer 6, so layer 6 ends up on top. render uses the
 * positions from the last updateBackground call, so the caller should update before rendering each
 * frame.
 */
package world;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.Model;

import utils.Utilities;

public class Background {

	/**
	 * Wrap offsets, one per sprite. Each grows by two sprite widths whenever its sprite scrolls
	 * fully past the camera's left edge, which moves that sprite ahead of its partner.
	 */
	float scrollOffset1;
	float scrollOffset1Copy;
	float scrollOffset2;
	float scrollOffset2Copy;
	float scrollOffset4;
	float scrollOffset4Copy;
	float scrollOffset6;
	float scrollOffset6Copy;
	float scrollOffset3;
	float scrollOffset3Copy;
	float scrollOffset5;
	float scrollOffset5Copy;

	/**
	 * Keys passed to getBackgroundSprite: 1 to 6 select the main sprites and 7 to 12 select their
	 * copies.
	 */
	final int layerIndex1;
	final int copyLayerIndex1;
	final int layerIndex2;
	final int copyLayerIndex2;
	final int layerIndex3;
	final int copyLayerIndex3;
	final int layerIndex4;
	final int copyLayerIndex4;
	final int layerIndex5;
	final int copyLayerIndex5;
	final int layerIndex6;
	final int copyLayerIndex6;
	
	Sprite staticLayer;

	Sprite layer1;
	Sprite layer2;
	Sprite layer3;
	Sprite layer4;
	Sprite layer5;
	Sprite layer6;
	
	/**
	 * Copies of the main sprites, so each layer can tile two images side by side.
	 */
	Sprite layer1c;
	Sprite layer2c;
	Sprite layer3c;
	Sprite layer4c;
	Sprite layer5c;
	Sprite layer6c;

	OrthographicCamera cam;

	public Background(OrthographicCamera cam, boolean titleScreen) {

		layerIndex1 = 1;
		copyLayerIndex1 = 7;
		layerIndex2 = 2;
		copyLayerIndex2 = 8;
		layerIndex3 = 3;
		copyLayerIndex3 = 9;
		layerIndex4 = 4;
		copyLayerIndex4 = 10;
		layerIndex5 = 5;
		copyLayerIndex5 = 11;
		layerIndex6 = 6;
		copyLayerIndex6 = 12;

		staticLayer = new Sprite(Utilities.atlas.findRegion("city_bg0"));
		layer1 = new Sprite(Utilities.atlas.findRegion("city_bg1"));
		layer2 = new Sprite(Utilities.atlas.findRegion("city_bg2"));
		layer3 = new Sprite(Utilities.atlas.findRegion("city_bg3"));
		layer4 = new Sprite(Utilities.atlas.findRegion("city_bg4"));
		layer5 = new Sprite(Utilities.atlas.findRegion("city_bg5"));
		layer6 = new Sprite(Utilities.atlas.findRegion("city_bg6"));

		layer1c = new Sprite(layer1);
		layer2c = new Sprite(layer2);
		layer3c = new Sprite(layer3);
		layer4c = new Sprite(layer4);
		layer5c = new Sprite(layer5);
		layer6c = new Sprite(layer6);

		this.cam = cam;

		// The static sprite is 250 scaled units tall and the moving layers are 160, all 480 wide;
		// the wrap distances are based on these widths.
		staticLayer.setSize(Model.scale * 480, 250 * Model.scale);
		layer1.setSize(Model.scale * 480, Model.scale * 160);
		layer2.setSize(Model.scale * 480, Model.scale * 160);
		layer3.setSize(Model.scale * 480, Model.scale * 160);
		layer4.setSize(Model.scale * 480, Model.scale * 160);
		layer5.setSize(Model.scale * 480, Model.scale * 160);
		layer6.setSize(Model.scale * 480, Model.scale * 160);

		layer1c.setSize(Model.scale * 480, Model.scale * 160);
		layer2c.setSize(Model.scale * 480, Model.scale * 160);
		layer3c.setSize(Model.scale * 480, Model.scale * 160);
		layer4c.setSize(Model.scale * 480, Model.scale * 160);
		layer5c.setSize(Model.scale * 480, Model.scale * 160);
		layer6c.setSize(Model.scale * 480, Model.scale * 160);

	}

	public void render(SpriteBatch batch) {
		// Re-anchored on every render to the camera's left edge, so it never scrolls on screen.
		staticLayer.setPosition(cam.position.x - cam.viewportWidth / 2, 0);
		staticLayer.draw(batch);
		getBackgroundSprite(layerIndex1).draw(batch);
		getBackgroundSprite(copyLayerIndex1).draw(batch);
		getBackgroundSprite(layerIndex2).draw(batch);
		getBackgroundSprite(copyLayerIndex2).draw(batch);
		getBackgroundSprite(layerIndex3).draw(batch);
		getBackgroundSprite(copyLayerIndex3).draw(batch);
		getBackgroundSprite(layerIndex4).draw(batch);
		getBackgroundSprite(copyLayerIndex4).draw(batch);
		getBackgroundSprite(layerIndex5).draw(batch);
		getBackgroundSprite(copyLayerIndex5).draw(batch);
		getBackgroundSprite(layerIndex6).draw(batch);
		getBackgroundSprite(copyLayerIndex6).draw(batch);
	}

	public void updateBackground() {
		this.updateLayer1();
		this.updateLayer2();
		this.updateLayer3();
		this.updateLayer4();
		this.updateLayer5();
		this.updateLayer6();
	}

	/**
	 * Any key outside 1 to 12 falls back to layer1.
	 */
	public Sprite getBackgroundSprite(int layer) {
		switch (layer) {
		case 1:
			return layer1;
		case 2:
			return layer2;
		case 3:
			return layer3;
		case 4:
			return layer4;
		case 5:
			return layer5;
		case 6:
			return layer6;
		case 7:
			return layer1c;
		case 8:
			return layer2c;
		case 9:
			return layer3c;
		case 10:
			return layer4c;
		case 11:
			return layer5c;
		case 12:
			return layer6c;
		default:
			return layer1;
		}
	}

	/**
	 * The factor 0.96 makes the layer follow 96% of the camera's motion, so on screen it drifts
	 * left at only 4% of the camera's speed. The copy sits one width to the right of the main
	 * sprite, plus its own offset.
	 */
	public void updateLayer1() {
		float p = (cam.position.x - cam.viewportWidth / 2) * 0.96f;
		layer1.setPosition(scrollOffset1 + p, 0);
		layer1c.setPosition(layer1.getWidth() + p + scrollOffset1Copy, 0);
		// This check runs after placement, so a jump shows on the next update. Example with width
		// 480: a camera left edge of 12100 gives p = 11616, so the sprite spans 11616 to 12096 and
		// ends left of 12100. scrollOffset1 becomes 960, and on the next update the sprite starts
		// at 12576, where the copy ends. Each call advances an offset at most once.
		if (layer1.getX() + layer1.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset1 += layer1.getWidth() * 2;
		}
		if (layer1c.getX() + layer1c.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset1Copy += layer1c.getWidth() * 2;
		}
	}

	/**
	 * Same scheme as updateLayer1 with factor 0.93, so the layer drifts at 7% of camera motion and
	 * reads as nearer than layer 1.
	 */
	public void updateLayer2() {
		float p = (cam.position.x - cam.viewportWidth / 2) * 0.93f;
		layer2.setPosition(scrollOffset2 + p, 0);
		layer2c.setPosition(layer2.getWidth() + p + scrollOffset2Copy, 0);
		if (layer2.getX() + layer2.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset2 += layer2.getWidth() * 2;
		}
		if (layer2c.getX() + layer2c.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset2Copy += layer2c.getWidth() * 2;
		}
	}

	/**
	 * Factor 0.90, drifting at 10% of camera motion.
	 */
	public void updateLayer3() {
		float p = (cam.position.x - cam.viewportWidth / 2) * 0.90f;
		layer3.setPosition(scrollOffset3 + p, 0);
		layer3c.setPosition(layer3.getWidth() + p + scrollOffset3Copy, 0);
		if (layer3.getX() + layer3.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset3 += layer3.getWidth() * 2;
		}
		if (layer3c.getX() + layer3c.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset3Copy += layer3c.getWidth() * 2;
		}
	}

	/**
	 * Factor 0.86, drifting at 14% of camera motion.
	 */
	public void updateLayer4() {
		float p = (cam.position.x - cam.viewportWidth / 2) * 0.86f;
		layer4.setPosition(scrollOffset4 + p, 0);
		layer4c.setPosition(layer4.getWidth() + p + scrollOffset4Copy, 0);
		if (layer4.getX() + layer4.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset4 += layer4.getWidth() * 2;
		}
		if (layer4c.getX() + layer4c.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset4Copy += layer4c.getWidth() * 2;
		}
	}

	/**
	 * Factor 0.83, drifting at 17% of camera motion.
	 */
	public void updateLayer5() {
		float p = (cam.position.x - cam.viewportWidth / 2) * 0.83f;
		layer5.setPosition(scrollOffset5 + p, 0);
		layer5c.setPosition(layer5.getWidth() + p + scrollOffset5Copy, 0);
		if (layer5.getX() + layer5.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset5 += layer5.getWidth() * 2;
		}
		if (layer5c.getX() + layer5c.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset5Copy += layer5c.getWidth() * 2;
		}
	}

	/**
	 * Factor 0.80 gives the fastest drift, 20% of camera motion. This layer is also drawn last, so
	 * it is the nearest layer.
	 */
	public void updateLayer6() {
		float p = (cam.position.x - cam.viewportWidth / 2) * 0.80f;
		layer6.setPosition(scrollOffset6 + p, 0);
		layer6c.setPosition(layer6.getWidth() + p + scrollOffset6Copy, 0);
		if (layer6.getX() + layer6.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset6 += layer6.getWidth() * 2;
		}
		if (layer6c.getX() + layer6c.getWidth() < cam.position.x - cam.viewportWidth / 2) {
			scrollOffset6Copy += layer6c.getWidth() * 2;
		}
	}

}
