/*
 * Lets the tween engine read and write Sprite properties: each constant selects a property,
 * getValues copies its current values into the array and returns how many there are, and setValues
 * writes interpolated values back.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite>
{
	public static final int POS = 0;
	public static final int SCALE = 1;
	public static final int RGB = 2;
	public static final int ALPHA = 3;
	public static final int X = 4;
	public static final int ANGLE = 5;

	
	/////////////////////////////////////////////////////////////////////////////
	@Override
	public int getValues(Sprite oTarget, int iTweenType, float[] afReturnValues) 
	{
		// One value unless a case changes it: POS gives 2 (x, y) and RGB gives 3.
		int iReturnValues = 1;
		switch(iTweenType)
		{
		case  POS : afReturnValues[0] = oTarget.getX();
		afReturnValues[1] = oTarget.getY();
		iReturnValues = 2;
		break;
		
		// Only the x scale is read, and setValues applies the value to both axes.
		case SCALE : afReturnValues[0] = oTarget.getScaleX();
		break;
		
		case RGB : afReturnValues[0] = oTarget.getColor().r;
		afReturnValues[1] = oTarget.getColor().g;
		afReturnValues[2] = oTarget.getColor().b;
		iReturnValues = 3;
		break;
		
		case ALPHA : afReturnValues[0] = oTarget.getColor().a;
		break;
		
		case X : afReturnValues[0] = oTarget.getX();
		break;
		
		case ANGLE : afReturnValues[0] = oTarget.getRotation();
		break;
		
		// An unknown type returns -1; the assert fires only when assertions are enabled.
		default: assert(false);
		iReturnValues = -1;
		break;
		}
		return iReturnValues;
	}

	//////////////////////////////////////////////////////////////////////////
	@Override
	public void setValues(Sprite oTarget, int iTweenType, float[] afNewValues) 
	{
		switch(iTweenType)
		{
		case  POS : oTarget.setX(afNewValues[0]);
		oTarget.setY(afNewValues[1]);
		break;
		
		case SCALE : oTarget.setScale(afNewValues[0]);
		break;
		
		// Setting RGB forces alpha back to 1.
		case RGB : oTarget.setColor(afNewValues[0], afNewValues[1], afNewValues[2], 1);
		break;
		
		// Keeps the current colour and replaces only alpha, which is what the fade transitions
		// tween.
		case ALPHA : oTarget.setColor(oTarget.getColor().r, 
				oTarget.getColor().g, 
				oTarget.getColor().b, 
				afNewValues[0]);
		break;
		
		case X : oTarget.setX(afNewValues[0]);
		break;
		
		case ANGLE : oTarget.setRotation(afNewValues[0]);
		break;
		
		default: assert(false);
		}
	}
}
