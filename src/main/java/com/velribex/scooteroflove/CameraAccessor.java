/*
 * Lets the tween engine animate an OrthographicCamera's zoom: for the ZOOM type, getValues reads
 * one value and setValues writes it back.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor implements TweenAccessor<OrthographicCamera> {
	public static final int ZOOM = 0;
	
	@Override
	public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
		switch(tweenType) {
		case ZOOM: 
			returnValues[0] = target.zoom;
			return 1;
		// Unknown types return -1; the assert fires only when assertions are enabled.
		default: assert false; return -1;
		}
	}

	@Override
	public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
		switch(tweenType) {
		case ZOOM: 
			target.zoom = newValues[0];
			break;
		default: assert false; 
		}
	}
}
