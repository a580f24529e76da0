package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class Heart extends HM_Sprite
{
	/**
	 * The vertical offset applied, either up or down at random, from the centre of the pipe gap.
	 */
	protected static final float RANGE_Y = 170 * HM_Game.RES_COEFF;
	/** Link to pipe. This heart follows the pipe */
	protected Pipe m_oPipe;
	/** We'll declare in render() a timer that will loop between 0 and 10000 */
	protected float m_fTimerScale = 0;
	/** To animate the heart */
	protected TweenManager m_tweenManager = null;
	/** True while the heart is shown on screen */
	protected boolean m_bIsOnScreen = false;
	
	/** True when this heart disappear - caused by colliding with the main character  */
	protected boolean m_bIsDisappearing = false;
	
	/** Gap between two pipes */
	protected float m_fGapBetweenPipes;
	
	/** Y coordinate of the ground */
	protected float m_fGroundY;
	
	public Heart(TextureAtlas atlas, float fX, float fY, float fGapBetweenPipes, float fGroundY)
	{
		super(fX, fY);
		TextureAtlas.AtlasRegion arFrame = atlas.findRegion("Coeur");
		setRegion(new TextureRegion(arFrame));
		setBounds(fX, fY, arFrame.getRegionWidth(), arFrame.getRegionHeight());
		// Only the size is stored here; getBoundingBox() adds the current position on every call.
		m_boundingBox = new BoundingBox(0, 0, getWidth(), getHeight());
		setOrigin(getWidth()/2.0f, getHeight()/2.0f);
		m_fGapBetweenPipes = fGapBetweenPipes;
		m_fGroundY = fGroundY;
	}
	
	public BoundingBox getBoundingBox()
	{
		// A new box is allocated on each call, so callers may keep or change it.
		return new BoundingBox(getX(), getY(), m_boundingBox.getWidth(), m_boundingBox.getHeight());
	}
	
	/**
	 * Called when this object appears on screen (== when the pipes appear on screen)
	 * @param oPipe : reference to the pipe
	 */
	public void start(Pipe oPipe, TweenManager in_tweenManager)
	{
		if(m_bIsOnScreen == false)
		{
			m_oPipe = oPipe;
			if(m_tweenManager == null)
			{
				m_tweenManager = in_tweenManager;
			}
			
			// the heart is placed halfway between this pipe and the previous one
			float fPipeX = oPipe.getX();
			// The heart is centred in the horizontal space between the previous pipe and this one.
			// The same formula in render() keeps it latched to the pipe.
			setX(fPipeX - ((m_fGapBetweenPipes-Pipe.PIPE_WIDTH)/2 + m_boundingBox.getWidth()/2));
			// vertically centered on the gap of the pipe,
			// depending on the side of the pipe (up or down)
			if(oPipe.IsPipeDown())
			{
				setY(oPipe.getY()+oPipe.getHeight() + Pipe.GAP_Y_BETWEEN_PIPES/2 - getHeight()/2);
			}
			else
			{
				setY(oPipe.getY()-Pipe.GAP_Y_BETWEEN_PIPES/2 - getHeight()/2);
			}
			
			// then, adapt its y:
			setY(getY() + (MathUtils.randomBoolean()? -RANGE_Y : +RANGE_Y));
			
			// The random offset is clamped so the heart stays at least 1.5 heights from the top
			// and bottom of the world.
			if(getY()> HM_Screen.HEIGHT-getHeight()*1.5f)
			{
				setY(HM_Screen.HEIGHT-getHeight()*1.5f);
			}
			else if(getY()< getHeight()*1.5f)
			{
				setY(getHeight()*1.5f);
			}
			
			// "Fade In"
			setColor(getColor().r, getColor().g, getColor().b, 0);
			Tween.registerAccessor(NiceGirl.class, new SpriteAccessor());
			// The same alpha tween is used again in disappear()
			// to fade out.
			Tween.to(this, SpriteAccessor.ALPHA, 0.6f)     // Fade In in 0.6 sec
	         .target(1)				// fade in to 1
	         .start(m_tweenManager);
			
			m_bIsOnScreen = true;
		}
	}
	
	/**
	 * Move the heart on the X axis, and draw it
	 * @param fDelta : TIme elapsed since last update()
	 */
	public void render(float fDelta, SpriteBatch batch)
	{
		if(m_bIsOnScreen)
		{
			// Once fully past the left edge, the heart is hidden so that a later start() can reuse
			// it.
			if(getX() < -getWidth())
			{
				m_bIsOnScreen = false;
			}
			else
			{
				// adapt its x coordinate, latching the pipe
				float fPipeX = m_oPipe.getX();
				setX(fPipeX - ((m_fGapBetweenPipes-Pipe.PIPE_WIDTH)/2 + m_boundingBox.getWidth()/2));
				
				m_fTimerScale += fDelta;
				// The timer is wrapped so that float precision does not degrade the pulse over
				// long sessions.
				if(m_fTimerScale > 10000)
				{
					m_fTimerScale -=10000;
				}
				// if the heart is disappearing, we can't change its scale now
				if (m_bIsDisappearing == false)
				{
					// Pulses the scale between 0.9 and 1.2.
					setScale(0.9f + (Math.abs(MathUtils.sin(m_fTimerScale*6))) * 0.3f);
				}
				
				draw(batch);
			}
		}
	}
	
	public boolean getIsOnScreen()
	{
		return m_bIsOnScreen;
	}
	
	public void setIsOnScreen(boolean bIsOnScreen)
	{
		m_bIsOnScreen = bIsOnScreen;
	}
	
	/**
	 * Heart disappear 
	 */
	public void disappear()
	{
		m_bIsDisappearing = true;
		Tween.registerAccessor(Heart.class, new SpriteAccessor());

	    // Fade to alpha 0 and scale to 2 in parallel over 0.6 s; the callback then restores alpha
	    // and scale so the heart can be reused.
	    Timeline.createParallel()
	    		.push(Tween.to(this, SpriteAccessor.ALPHA, 0.6f)
	                           .target(0))
	    		.push(Tween.to(this, SpriteAccessor.SCALE, 0.6f)
	    				   .target(2))	                               
	    		.start(m_tweenManager)
	    .setCallback(new TweenCallback()
	    		{
	                @Override
	                public void onEvent(int type, BaseTween<?> source)
	                {
	                	setIsOnScreen(false);
	                	m_bIsDisappearing = false;
	                	setColor(getColor().r, getColor().g, getColor().b, 1);
	                	setScale(1);
	                }
	            }
	    		)
	    .start(m_tweenManager);
	}
	
	public void dispose()
	{
		super.dispose();
	}
}
