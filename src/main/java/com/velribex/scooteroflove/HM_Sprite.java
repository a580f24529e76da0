package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Sprite with a bounding box and helpers to build frames and animations from a texture atlas
 */
public class HM_Sprite extends Sprite
{
	/**Texture's bounding box for collision detection purposes*/
	protected BoundingBox m_boundingBox;
	
	public HM_Sprite(float fX, float fY)
	{
		setX(fX);
		setY(fY);
	}
	
	/**
	 * Returns null when the atlas has no region with this label.
	 */
	protected TextureRegion createFrame(TextureAtlas atlas, String sLabel) 
    {
    	return atlas.findRegion(sLabel);
    }

    /**
     * Frames must be named label-1 through label-N. The per-frame duration is the total length
     * divided by the count, so an iNbFrames of 0 gives a division by zero in the duration.
     */
    protected Animation<TextureRegion> createAnimation(TextureAtlas atlas, String sLabel, int iNbFrames, float fAnimLength)
    {
		TextureRegion tabRegion[] = new TextureRegion[iNbFrames];
		
		for (int i = 0; i < iNbFrames; i++)
		{
			tabRegion[i] = createFrame(atlas, sLabel.concat("-").concat(String.valueOf(i+1)));
	 	}
		return new Animation<TextureRegion>(fAnimLength / iNbFrames, tabRegion);
    }
	
	/**
	 * Disposes the shared atlas texture, which affects every sprite using the same atlas.
	 */
	public void dispose()
	{
		if( super.getTexture() != null)
		{
			super.getTexture().dispose();
		}
	}
}
