/*
 * Draws nine copies: one at the offset and one a width or height away on every side. A screen no
 * bigger than one copy stays covered while the offset moves up to one size either way.
 */
package com.welviNex.SolarSystem3D;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Star background of width x height at an offset. It is tiled on both axes, so an offset that
 * wraps by its size leaves no gap.
 */
public class ParallaxBG {
	public TextureRegion region;
	public float offsetX;
	public float offsetY;
	public float width;
	public float height;

	public ParallaxBG(TextureRegion region) {
		this.region = region;
	}

	public void draw(SpriteBatch batch) {
		for (int i = -1; i <= 1; i++)
			for (int j = -1; j <= 1; j++)
				batch.draw(region, offsetX + i * width, offsetY + j * height, width, height);
	}
}
