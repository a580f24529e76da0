/*
 * Sprite copy that draws only while visibility is true; it starts hidden.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;

public class Plus extends Sprite {

boolean visibility = false;
	
	public Plus(Sprite sprite) {
		
		super(sprite);
	}
	
	@Override
	public void draw(Batch batch) {
		
		if(visibility)
			super.draw(batch);
	}
}
