/*
 * Base for an effect played on a pre-rendered screen snapshot: ScreenTransitionManager calls
 * launch once with the FrameBuffer holding the snapshot to get the Tween it sequences, then calls
 * update every frame inside an open SpriteBatch to draw the effect.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public abstract class ScreenTransition {

	/**
	 * The screen that is rendered into the FrameBuffer and, for a fade-in, made current at the
	 * end; null with the no-argument constructor.
	 */
	protected HM_Screen 	m_screen = null;
	protected float			m_fDuration = 0.0f;

	////////////////////////////////////////////////////
	public ScreenTransition() {
	}
	////////////////////////////////////////////////////
	public ScreenTransition(HM_Screen oScreen, float fDuration) {
		m_screen = oScreen;
		m_fDuration = fDuration;
	}
	////////////////////////////////////////////////////
	public HM_Screen getScreen() {
		return m_screen;
	}
	////////////////////////////////////////////////////
	public float getDuration() {
		return m_fDuration;
	}

	////////////////////////////////////////////////////
	public abstract void update(SpriteBatch oBatch);
	////////////////////////////////////////////////////
	public abstract Tween launch(TweenManager oTweenManager, FrameBuffer fbo, ScreenTransitionManager oSTM);


}
