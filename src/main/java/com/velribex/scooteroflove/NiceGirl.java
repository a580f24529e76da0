/*
 * Shows a companion figure that sits in the horizontal space just left of its BadGirl's pipe,
 * fades in when start is called and pulses in scale while shown. Her x is recomputed from the pipe
 * on every render, so she scrolls with it. disappear fades her out and grows her, then resets her
 * so a later start can show her again. start must run before disappear, because start is what
 * stores the TweenManager.
 */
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

public class NiceGirl extends HM_Sprite {

	/**
	 * Distance en Y que Beyonce/Antilles peut s'éloigner
	 */
	protected final static float RANGE_Y = HM_Game.RES_COEFF * 170;
	
	/**
	 * Timer du grossissement de Beyonce/Antilles
	 */
	protected float m_fTimerScale = 0;
	
	/**
	 * Pour animmer Beyonce/Antilles avec tween
	 */
	protected TweenManager m_tweenManager = null;
	
	/**
	 * Indique si elle est affichée
	 */
	protected boolean m_bIsOnScreen = false;
	
	/**
	 * Pour savoir si Beyonce / Antilles est en train de quitter l'écran
	 */
	protected boolean m_bIsDisappearing = false;
	
	/**
	 * BadGirl associée
	 */
	protected BadGirl m_oBadGirl;
	
	protected float m_fGapBetweenPipes;
	
	protected float m_fGroundY;
	
	public NiceGirl(TextureAtlas oAtlas, float fX, float fY, String sLabelFrameIdle, BadGirl oBadGirl, float fGapBetweenPipes, float fGroundY) {
		
		super(fX, fY);
		
		// Width, height and bounding-box size come from the idle region. The box is local (0,0),
		// and getBoundingBox adds the current position.
		TextureAtlas.AtlasRegion reg = oAtlas.findRegion( sLabelFrameIdle );
		setRegion(new TextureRegion(reg));
		
		setBounds(fX, fY, reg.getRegionWidth(), reg.getRegionHeight());
		m_boundingBox = new BoundingBox(0,0,getWidth(),getHeight());
		// Centre origin makes the pulsing and the disappear scale grow around her middle.
		setOrigin( getWidth() / 2, getHeight() / 2 );
		
		m_oBadGirl = oBadGirl;
		// Links the pair both ways, so the BadGirl can reach this figure.
		oBadGirl.setNiceGirl(this);
		
		m_fGapBetweenPipes = fGapBetweenPipes;
		m_fGroundY = fGroundY;
	}
	
	public BoundingBox getBoundingBox() {
		
		return new BoundingBox(getX(), getY(), m_boundingBox.getWidth(),m_boundingBox.getHeight());
	}
	
	/**
	 * Lancé quand un pipe a fini de sortir
	 * Positionne Beyonce entre les tuyaux
	 */
	public void start(TweenManager tweenManager) 
	{
		// Only the first manager passed in is kept; later calls reuse it.
		if(m_tweenManager == null) {
			
			m_tweenManager = tweenManager;
		}
		
		float fPipeX = m_oBadGirl.getPipe().getX();
		// Centres her in the empty space before the pipe: with a gap of 400 and a pipe width of
		// 122, she is centred 139 left of the pipe's x.
		setX( fPipeX - (m_fGapBetweenPipes - Pipe.PIPE_WIDTH) / 2
				- m_boundingBox.getWidth() / 2 );
		
		Pipe oPipe = m_oBadGirl.getPipe();
		
		// A down pipe's gap lies above its top, and an up pipe's gap lies below its bottom.
		if(oPipe.IsPipeDown()) {
			
			setY( oPipe.getY()
					+ oPipe.getHeight()
					+ Pipe.GAP_Y_BETWEEN_PIPES / 2 
					- getHeight() / 2 );
		}
		else {
			
			setY( oPipe.getY()
					- Pipe.GAP_Y_BETWEEN_PIPES / 2 
					- getHeight() / 2 );
		}
		
		float fY = getY();
		fY += MathUtils.randomBoolean() ? -RANGE_Y : RANGE_Y;
		setY(fY);
		
		// Clamp keeps her at least 1.5 of her height from the top and bottom edges after the
		// random shift.
		if(getY() > HM_Screen.HEIGHT - getHeight() * 1.5F) {
			
			setY( HM_Screen.HEIGHT - getHeight() * 1.5F  );
		}
		else if(getY() < getHeight() * 1.5F) {
			
			setY( getHeight() * 1.5F );
		}
		
		
		// Alpha starts at 0 so the alpha tween fades her in over 0.6 s.
		setColor(getColor().r, getColor().g, getColor().b, 0.0F);
		Tween.registerAccessor(NiceGirl.class, new SpriteAccessor());
		
		// Elle arrive en apparitant progessivement
		Tween.to(this, SpriteAccessor.ALPHA, 0.60F)
		.target(1.0F).start(m_tweenManager);
		
		m_bIsOnScreen = true;
	}
	
	public void render(float fDelta, SpriteBatch batch) {
		
		if(m_bIsOnScreen) {
			
			float fPipeX = m_oBadGirl.getPipe().getX();
			setX( fPipeX - (m_fGapBetweenPipes - Pipe.PIPE_WIDTH) / 2
					- m_boundingBox.getWidth() / 2 );
			
			m_fTimerScale += fDelta;
			
			// Wrapping keeps the timer small so float precision stays fine; the sine term changes
			// by a negligible amount at the wrap.
			if(m_fTimerScale > 10000) {
				
				m_fTimerScale -= 10000;
			}
			
			if(!m_bIsDisappearing) {

				// Scale pulses between 0.9 and 1.2, with a period of π/6 s, about 0.52 s. It is
				// skipped while disappearing so the SCALE tween controls it.
				setScale( 0.9F + Math.abs(MathUtils.sin(m_fTimerScale * 6)) * 0.3F );
			}

			draw(batch);
		}
	}
	
	public boolean getIsOnScreen() {
		
		return m_bIsOnScreen;
	}
	
	public void setIsOnScreen(boolean bIsOnScreen) {
		
		m_bIsOnScreen = bIsOnScreen;
	}
	
	public void disappear() {
		
		m_bIsDisappearing = true;
		
		Tween.registerAccessor(NiceGirl.class, new SpriteAccessor());
		// Alpha to 0 and scale to 2 run together over 0.6 s.
		Timeline.createParallel()
		.push(Tween.to(this, SpriteAccessor.ALPHA, 0.60F)
				.target(0.0F) )
		.push(Tween.to(this, SpriteAccessor.SCALE, 0.60F)
				.target(2.0F) )		
		.start(m_tweenManager)
		.setCallback( new TweenCallback() {
			
			@Override
			public void onEvent(int iTypeEvent, BaseTween<?> oSource) {
				
				// The callback hides her and restores alpha 1 and scale 1, so the next showing
				// starts from normal values.
				setIsOnScreen(false);
				m_bIsDisappearing = false;
				setColor(getColor().r, getColor().g, getColor().b, 1.0F);
				setScale(1.0F);
			}
		}).start(m_tweenManager);
	}
	
	@Override
	public void dispose() {
		
		super.dispose();
	}
}
