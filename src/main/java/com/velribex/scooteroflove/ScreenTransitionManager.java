/*
 * Runs a two-step screen change. launchTransitionSerial renders the outgoing and incoming screens
 * into two FrameBuffers, blocks input and queues a timeline of the two transitions' tweens;
 * update, called each frame, advances those tweens and draws the transitions. The transitions
 * report back through setShowTransition2 and setIsInTransition. The constructor allocates GPU
 * objects, so it needs a live graphics context; dispose frees them.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class ScreenTransitionManager {

	protected HM_Game 			m_oGame  = null;
	protected SpriteBatch		m_transitionBatch = null;
	protected FrameBuffer		m_fbo1, m_fbo2;
	protected ScreenTransition	m_screenTransition1, m_screenTransition2;
	protected TweenManager 		m_tweenManager = null;
	protected boolean			m_bIsInTransition = false;
	protected boolean 			m_bShowTransition2;
	
	////////////////////////////////////////////
	protected ScreenTransitionManager(){
		try {
			m_oGame = null;
			// Sprite batch to render transition FBOs
			m_transitionBatch = new SpriteBatch();
			// Tween Manager for transitions
			m_tweenManager = new TweenManager();
			// Two FBOs needed
			m_fbo1 = new FrameBuffer(Pixmap.Format.RGB888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			m_fbo2 = new FrameBuffer(Pixmap.Format.RGB888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
	
			m_screenTransition1 = null;
			m_screenTransition2 = null;
			m_bIsInTransition = false;
			m_bShowTransition2 = false;
		}
		catch(Exception e) { }
	}
	/////////////////////////
	public HM_Game getGame() {
		return m_oGame;
	}
	/////////////////////////
	public void setGame(HM_Game oGame) {
		m_oGame = oGame;
	}
	///////////////////////////////////////////////////
	public void launchTransitionSerial(ScreenTransition screenTransition1, 
			ScreenTransition screenTransition2) 
	{
		// Drops tweens left from an earlier transition before the new timeline starts.
		m_tweenManager.killAll();
		
		m_screenTransition1 = screenTransition1;
		m_screenTransition2 = screenTransition2;
		// The second snapshot stays hidden until a transition calls setShowTransition2(true), as
		// FadeOut's completion callback does.
		m_bShowTransition2 = false;
		
		// Render screen 1 to the first FBO
		m_fbo1.begin();
		screenTransition1.getScreen().render(0.0f);
		m_fbo1.end();

		// Render screen 2 to the second FBO
		screenTransition2.getScreen().show();
		// The incoming screen is shown and sized to the window before it renders into the
		// FrameBuffer.
		screenTransition2.getScreen().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		m_fbo2.begin();
		screenTransition2.getScreen().render(0.0f);
		m_fbo2.end();

		// Disable all input
		Gdx.input.setInputProcessor(null);
		// Input stays off, and this flag stays true, until a callback such as FadeIn's clears
		// them. The timeline then plays a 0.5 s empty delay, the first tween and then the second.
		// launch() runs here while the timeline is built, so each transition's sprite exists
		// before update draws it.
		m_bIsInTransition = true;

		// Launch transition
		Timeline.createSequence()
		.push( Tween.call(null).delay(0.5f) )
		.push( screenTransition1.launch(m_tweenManager,  m_fbo1, this) )
		.push( screenTransition2.launch(m_tweenManager, m_fbo2, this) )
		.start(m_tweenManager);
	}

	//////////////////////////////////////////
	public void update(float fDelta) {
		try {
			// Tweens advance first, so the sprites below are drawn with this frame's values.
			m_tweenManager.update(fDelta);
	
			m_transitionBatch.begin();
	
			if(m_screenTransition1 != null) {
				m_screenTransition1.update(m_transitionBatch);
			}
			// Drawn after the first transition, so it lands on top within the same batch.
			if(m_screenTransition2 != null && m_bShowTransition2) {
				m_screenTransition2.update(m_transitionBatch);
			}
	
			m_transitionBatch.end();
		} catch (Exception e) { System.out.println("EXCEPTION : " + e.toString()); }
	}

	//////////////////////////////////////////
	public boolean getIsInTransition() {
		return m_bIsInTransition;
	}
	//////////////////////////////////////////
	public void setIsInTransition(boolean bTransition) {
		m_bIsInTransition = bTransition;
	}
	//////////////////////////////////////////
	public void setShowTransition2(boolean bTransition) {
		m_bShowTransition2 = bTransition;
	}
	////////////////////////
	public void dispose() {
		// The null checks cover a constructor that threw partway, because its exceptions are
		// swallowed.
		if(m_fbo1 != null)
			m_fbo1.dispose();
		if(m_fbo2 != null)
			m_fbo2.dispose();
		if(m_transitionBatch != null)
			m_transitionBatch.dispose();
	}

}
