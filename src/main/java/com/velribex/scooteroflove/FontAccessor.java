/*
 * Lets the tween engine animate the alpha of a BitmapFont's colour: getValues reads the current
 * alpha into slot 0 and reports one value, and setValues writes slot 0 back while keeping red,
 * green and blue as they are.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Tween accessor for fonts; type 0 is the alpha of the font colour.
 */
public class FontAccessor implements TweenAccessor<BitmapFont>
{
	public static final int ALPHA = 0;

	@Override
	public int getValues(BitmapFont target, int tweenType, float[] returnValues)
	{
		switch (tweenType)
		{
			case ALPHA:
				returnValues[0] = target.getColor().a;
				return 1;
			default:
				assert false;
				return -1;
		}
	}

	@Override
	public void setValues(BitmapFont target, int tweenType, float[] newValues)
	{
		switch (tweenType)
		{
			case ALPHA:
				target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
				break;
			default:
				assert false;
				break;
		}
	}
}
