/*
 * A girl character that takes all of its behaviour from NiceGirl and only passes it the fixed
 * label "Julie".
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Julie extends NiceGirl	
{
	
	public Julie(TextureAtlas atlas, float fX, float fY, BadGirl oBadGirl, float fGapBetweenPipes, float fGroundY)
	{
		super(atlas, fX, fY, "Julie", oBadGirl, fGapBetweenPipes, fGroundY);
	}
	
}
