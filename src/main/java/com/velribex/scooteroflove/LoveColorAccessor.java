/*
 * Lets the tween engine read and write a LoveColor, where RGB exposes its three color channels and
 * TINT exposes its tint as one value.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.TweenAccessor;

public class LoveColorAccessor implements TweenAccessor<LoveColor>
{
	public static final int RGB = 0;
	public static final int TINT = 1;
	
	@Override
	public int getValues(LoveColor target, int tweenType, float[] returnValues)
	{
		switch (tweenType)
		{
			case RGB:
				returnValues[0] = target.m_cColor.r;
				returnValues[1] = target.m_cColor.g;
				returnValues[2] = target.m_cColor.b;
				// The returned count tells the engine how many slots of returnValues were filled:
				// 3 for RGB and 1 for TINT.
				return 3;
			case TINT:
				returnValues[0] = target.m_fTint;
				return 1;
			default:
				assert false;
				return -1;
		}
	}

	@Override
	public void setValues(LoveColor target, int tweenType, float[] newValues)
	{
		switch (tweenType)
		{
			case RGB:
				// Alpha is always written as 1, so tweening RGB never changes transparency.
				target.m_cColor.set(newValues[0], newValues[1], newValues[2], 1);
				break;
			case TINT:
				target.m_fTint = newValues[0];
				break;
			default:
				assert false;
				break;
		}
	}

}
