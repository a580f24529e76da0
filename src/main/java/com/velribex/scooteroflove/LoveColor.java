/*
 * Holds a mutable color, built from a packed RGBA8888 int, together with a separate tint value
 * that set() overwrites in place.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.Color;

public class LoveColor
{
	protected Color m_cColor;
	
	protected float m_fTint;
	
	public LoveColor(int iColor, float fTint)
	{
		m_cColor = new Color(iColor);
		m_fTint = fTint;
	}
	
	public void set(int iColor, float fTint)
	{
		m_cColor.set(iColor);
		m_fTint = fTint;
	}
}
