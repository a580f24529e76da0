/*
 * Runs one scrolling pipe that is either down (rising from the ground) or up (hanging above its
 * opposite). start places it just past the right edge, and render then moves it left each frame at
 * a speed scaled by difficulty, adding a point when a down pipe passes Prez. A down pipe takes a
 * height near the previous down pipe, while an up pipe is placed across the fixed gap from its
 * opposite, so the down pipe must be positioned first. getOut hands position control to tweens
 * that swing the sprite off to the right, and render copies the sprite position back until the
 * tween callback ends it.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public class Pipe {

	/**
	 * Pixels per second, multiplied in render by the screen's difficulty.
	 */
	public static final float SPEED_X = 200.0f * HM_Game.RES_COEFF;
	public static final float PIPE_WIDTH = 122.0f * HM_Game.RES_COEFF;
	public static final float X_FOR_SCORE = 500.0f * HM_Game.RES_COEFF;
	
	public static final float GAP_Y_BETWEEN_PIPES = 156.0F * HM_Game.RES_COEFF;
	/**
	 * Minimum length of each pipe left on screen, and the largest height step from the previous
	 * pipe.
	 */
	public static final float PIPE_MIN_VISIBLE = 70.0F * HM_Game.RES_COEFF;
	public static final float PIPE_DIFF_Y_WITH_LAST = 150.0F * HM_Game.RES_COEFF;
	
	protected float m_fSpeedXCoeff = SPEED_X;
	
	protected float m_fX;
	protected float m_fY;
	
	protected BoundingBox m_BoundingBox;
	
	protected boolean m_bIsMoving = false;
	protected boolean m_bIsPipeDown = true;
	protected boolean m_bIsGetOuting = false;
	
	protected Pipe m_OppositePipe = null;
	
	protected GameScreen m_GameScreen;
	protected Sprite m_sprPipe;
	
	protected TweenManager m_tweenManager;
	
	protected Sound m_sndScore;
	
	public Pipe(GameScreen oGameScreen, TextureAtlas oAtlas, boolean bIsPipeDown, Pipe oppositePipe, TweenManager tweenManager) {
		
		m_tweenManager = tweenManager;
		
		m_bIsPipeDown = bIsPipeDown;
		
		m_OppositePipe = oppositePipe;
		
		m_sprPipe =  oGameScreen._extractTextureAtlas(oAtlas, "Tuyau");
		if(!bIsPipeDown)
			m_sprPipe.flip(false,true);
		m_GameScreen = oGameScreen;
		
		m_BoundingBox = new BoundingBox(0,0, PIPE_WIDTH, m_sprPipe.getHeight());

		// Just past the right screen edge, so the pipe enters from off screen.
		m_fX = HM_Screen.WIDTH + 1;
		m_fY = 0;
		
		m_sndScore = Gdx.audio.newSound(Gdx.files.internal("Sounds/Score.ogg"));
	}
	
	public void render(float fDelta, SpriteBatch advSpriteBatch)
	{
		if(m_bIsMoving) {
			
			 // Stopping happens once the pipe is fully past the left edge, yet the move below
			 // still applies this frame.
			 if(m_fX < -m_sprPipe.getRegionWidth()) {
				 
				 stop();
			}

			float fOldX = m_fX;
			// With difficulty 1, a delta of 0.016 and a RES_COEFF of 1, the pipe moves 3.2 px.
			m_fX -= SPEED_X * m_GameScreen.getDifficulty() * fDelta;
			
			// A point is scored once per pair: only the down pipe counts, on the single frame its
			// x goes from at least Prez's x to below it.
			if(m_fX < m_GameScreen.getPrez().getX() && fOldX >= m_GameScreen.getPrez().getX() && m_bIsPipeDown)
			{
				m_GameScreen.incrementScore();
				m_sndScore.play( m_GameScreen.getSoundsVolume() );
			}
		}
		else if (m_bIsGetOuting) {
			
			// While the tween moves the sprite, these fields follow it so getX, getY and the
			// bounding box stay current.
			m_fX = m_sprPipe.getX();
			m_fY = m_sprPipe.getY();
		}
		
		m_sprPipe.setX(m_fX);
		m_sprPipe.setY(m_fY);
		
		m_sprPipe.draw(advSpriteBatch);
	}
	
	public void start(Pipe oLastPipe, float fGroundHeight) {
		
		setPosition(oLastPipe, fGroundHeight);
		m_bIsMoving = true;
	}
	
	public void stop() {
		
		m_bIsMoving = false;
	}
	
	protected void setPosition(Pipe oLastPipe, float fGroundHeight) {
		
		m_fX = HM_Screen.WIDTH + 1;
		
		if(m_bIsPipeDown) {
			
			if(oLastPipe == null) {
				Gdx.app.log("PIPE", "NULL");
				// y is the bottom of a tall pipe, hence -height. The lowest top leaves
				// PIPE_MIN_VISIBLE above the ground; the highest leaves room for the gap and a
				// visible upper pipe.
				m_fY = MathUtils.random(-getHeight() + fGroundHeight + PIPE_MIN_VISIBLE,
						-getHeight() + (HM_Screen.HEIGHT - PIPE_MIN_VISIBLE - GAP_Y_BETWEEN_PIPES) );				
			} 
			else {
				
				// The step is 75 to 150 for a PIPE_DIFF_Y_WITH_LAST of 150, randomly up or down,
				// and is then clamped to the same range as the first pipe.
				float fDecY = ((MathUtils.randomBoolean()) ? 1 : -1) 
						* MathUtils.random(PIPE_DIFF_Y_WITH_LAST / 2, PIPE_DIFF_Y_WITH_LAST);
				
				float fY = oLastPipe.getY() + fDecY;
				
				if(fY < -getHeight() + fGroundHeight + PIPE_MIN_VISIBLE)
					fY = -getHeight() + fGroundHeight + PIPE_MIN_VISIBLE;
				else if(fY > -getHeight() + (HM_Screen.HEIGHT - PIPE_MIN_VISIBLE - GAP_Y_BETWEEN_PIPES) )
					fY = -getHeight() + (HM_Screen.HEIGHT - PIPE_MIN_VISIBLE - GAP_Y_BETWEEN_PIPES);
				
				m_fY = fY;
			}
		}
		else
			m_fY = m_OppositePipe.m_fY + m_OppositePipe.getHeight() + GAP_Y_BETWEEN_PIPES;
	}
	
	public float getX() {
		
		return m_fX;
	}
	
	public float getY() {
		
		return m_fY;
	}
	
	public float getWidth() {
		
		return PIPE_WIDTH;
	}
	
	public float getHeight() {
		
		return m_sprPipe.getHeight();
	}
	
	
	public BoundingBox getBoundingBox() {
		
		// A fresh box at the current position on every call.
		return new BoundingBox(m_fX,m_fY,m_BoundingBox.getWidth(),m_BoundingBox.getHeight());
	}
	
	public Pipe getOppositePipe() {
		
		return m_OppositePipe;
	}
	
	public void setOppositePipe(Pipe oPipe) {
		
		m_OppositePipe = oPipe;
	}
	
	public boolean IsPipeDown() {
		
		return m_bIsPipeDown;
	}
	
	public void getOut() {
	
		// Scrolling stops and the sprite becomes the source of position, which render copies back
		// each frame.
		m_bIsGetOuting = true;
		stop();
		m_sprPipe.setX(m_fX);
		m_sprPipe.setY(m_fY);
		
		int iUpOrDown;
		
		if(m_bIsPipeDown) {
		
			iUpOrDown = -1;
			// A down pipe pivots on its bottom centre and tilts by a negative angle; an up pipe
			// pivots on its top centre and tilts by a positive one.
			m_sprPipe.setOrigin( m_sprPipe.getWidth() / 2, 0 );
		}
		else {
			
			iUpOrDown = 1;
			m_sprPipe.setOrigin( m_sprPipe.getWidth() / 2, m_sprPipe.getHeight());
		}
		
		m_GameScreen.incrementScore();
		
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		
		// Arc
		Tween.to(m_sprPipe, SpriteAccessor.ANGLE, 0.400f)
		.target( MathUtils.random(20, 50) * iUpOrDown)
		.start(m_tweenManager);
		
		// Slides to the right edge in 0.4 s. The callback keeps the final position and clears
		// rotation and origin; the pipe stays stopped.
		Tween.to(m_sprPipe, SpriteAccessor.POS, 0.400f)
		.target(HM_Screen.WIDTH, m_fY)
		.setCallback( new TweenCallback() {
			
			@Override
			public void onEvent(int iTypeEvent, BaseTween<?> oSource) {
				
				m_bIsGetOuting = false;
				
				m_fX = m_sprPipe.getX();
				m_fY = m_sprPipe.getY();
				
				m_sprPipe.setOrigin( 0.0F, 0.0F );
				m_sprPipe.setRotation(0);
			}
		} )
		.start(m_tweenManager);
	}
	
	public boolean isGetOuting() {
		
		return m_bIsGetOuting;
	}
	
	public void dispose()
	{
		// The pipe's texture is the shared atlas page, which GameScreen disposes.
		m_sndScore.dispose();
	}
}
