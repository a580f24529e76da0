/*
 * A NiceGirl whose animation is looked up in the atlas under the label "Beyonce".
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Beyonce extends NiceGirl {

	public Beyonce(TextureAtlas atlas, float fX, float fY, BadGirl oBadGirl, float fGapBetweenPipes, float fGroundY) {
        // param : atlas, startX, startY, animation label
        super(atlas, fX, fY, "Beyonce" , oBadGirl, fGapBetweenPipes, fGroundY);
	}
}
