/*
 * Abstract enemy sprite that sits on a Pipe and is paired with a NiceGirl. start() places it on a
 * pipe and starts the nice girl. Each frame, render() re-centres it on the pipe, draws the idle
 * animation, renders the nice girl and plays any explosion. startDestroy() begins the weapon
 * sequence, which renderWeapon() draws each frame. Subclasses supply the appearance, weapon,
 * scream and destroy behaviour.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public abstract class BadGirl extends HM_Sprite {
	
	static final float VOLUME_SND_EXPLOSION = 0.8f;
	
    protected boolean 		m_bIsOnScreen;
    protected boolean 		m_bIsDestroying;
    protected boolean 		m_bShowExplosion;
    protected Pipe 			m_oPipe;
    
    // all animations of the girl : idle and explosion
    protected Animation<TextureRegion> 	m_animIdle, m_animExplosion;
    
    // current animation
    protected Animation<TextureRegion> 	m_animCurrent;
    /**
     * One clock shared by the idle and explosion animations; showExplosion resets it to 0.
     */
    protected float 		m_fAnimDuration = 0;
    
    // explosion sprite
    protected HM_Sprite  		m_sprExplosion;
    
    protected TweenManager 		m_tweenManager = null;
    protected NiceGirl 			m_oNiceGirl = null;
    protected GameScreen		m_oGameScreen;
    
    // SOUND EXPLOSION
    protected Sound m_sndExplosion;

    
    public BadGirl(TextureAtlas atlas, float fX, float fY, String sLabelAnimIdle, float fGapBetweenPipes, 
    		float fGroundY, TweenManager tweenManager, GameScreen gameScreen) {
		super(fX, fY);
        m_bIsOnScreen = false;
        m_bIsDestroying = false;
        m_tweenManager = tweenManager;
		m_oPipe = null;
		m_oGameScreen = gameScreen;
		
        // Each instance gets a random idle frame duration between 0.8 and 1.2, so girls do not
        // animate in step.
        m_animIdle = createAnimation(atlas, sLabelAnimIdle, 2, MathUtils.random(0.8f, 1.2f));
        setCurrentAnim(m_animIdle);
        
        m_sprExplosion = new HM_Sprite(fX, fY);
        m_animExplosion = createAnimation(atlas, "Explosion", 15, 0.6f);
        m_sprExplosion.setBounds(fX, fY, m_animExplosion.getKeyFrame(0).getRegionWidth(), m_animExplosion.getKeyFrame(0).getRegionHeight());

        setBounds(fX, fY, m_animIdle.getKeyFrame(0).getRegionWidth(), m_animIdle.getKeyFrame(0).getRegionHeight());
        // The stored box sits at the origin with the sprite's size; getBoundingBox moves a copy to
        // the current position.
        m_boundingBox = new BoundingBox(0, 0, getWidth(), getHeight());

        // Runs the subclass override during this constructor, before subclass field initializers.
        // start(), render() and dispose() dereference m_oNiceGirl, so the override must set it.
        createNiceGirl(atlas, fGapBetweenPipes, fGroundY);

        m_sndExplosion = Gdx.audio.newSound(Gdx.files.internal("Sounds/Explosion.mp3"));
    }

	// return a clone of the BB
    public BoundingBox getBoundingBox() {
        return new BoundingBox(getX(), getY(), m_boundingBox.getWidth(), m_boundingBox.getHeight());
	}

    /**
     * Returns false if this girl or her nice girl is already on screen, or if any call throws, for
     * example a null nice girl.
     */
    public boolean start(Pipe oPipe) {
        boolean bStarted = true;
        try {
            // start only girl if not on the screen
            if(m_bIsOnScreen || getNiceGirl().getIsOnScreen()) {
                bStarted = false;
		    }
            else {
                m_bIsOnScreen = true;
                m_oPipe = oPipe;
                appears(oPipe);
                // call method of nice girl
                m_oNiceGirl.start(m_tweenManager);
            }
        } catch (Exception e) {bStarted = false;}
        return bStarted;
    }

	public void render(float fDelta, SpriteBatch batch) {
        // GIRL
        if(m_bIsOnScreen && m_oPipe != null) {

			// Wraps the clock so the float stays small and keeps its precision in long sessions.
			if(m_fAnimDuration > 10000f) {
				m_fAnimDuration -= 10000f;
			}
			
			// Centres the girl on the pipe: a pipe at x 100, width 80, and a box width 40 give x =
			// 100 + (80 - 40) / 2 = 120.
			setX(m_oPipe.getX() + (m_oPipe.getWidth() - m_boundingBox.getWidth())/2);
			m_fAnimDuration += fDelta;
			setRegion(m_animCurrent.getKeyFrame(m_fAnimDuration, true));
            draw(batch);
		}
        // HER NICE GIRL FRIEND
        m_oNiceGirl.render(fDelta, batch);

        // EXPLOSION
        if ( m_bShowExplosion ) {
			// When the girl was also drawn this frame, the clock has already advanced once above,
			// so here it advances a second time.
			m_fAnimDuration += fDelta;

            // Uses m_oPipe, so an explosion can only be shown once start() has assigned a pipe.
            m_sprExplosion.setX(m_oPipe.getX() + (m_oPipe.getWidth() - m_sprExplosion.getWidth())/2);
            m_sprExplosion.setY(getY());
			m_sprExplosion.setRegion(m_animExplosion.getKeyFrame(m_fAnimDuration, false));

            // draw anim, or hide explosion if animation is finished
            if (!m_animExplosion.isAnimationFinished(m_fAnimDuration)) {
                m_sprExplosion.draw(batch);
            } else {
                // The explosion does not loop; once past its last frame it is hidden.
                hideExplosion();
            }
		}
	}

    public boolean getIsOnScreen() {
		return m_bIsOnScreen;
	}

    public void setIsOnScreen(boolean bIsOnScreen) {
		m_bIsOnScreen = bIsOnScreen;
	}
	
    public void setNiceGirl(NiceGirl niceGirl) {
		m_oNiceGirl = niceGirl;
	}
	
	public Pipe getPipe() {
		return m_oPipe;
	}
	
	public NiceGirl getNiceGirl() {
		return m_oNiceGirl;
	}
    /**
     * The flag makes repeated calls no-ops. A 0.1 s tween then gives a 20% chance of a scream.
     */
    public void startDestroy() {
        // if not already destroying
        if(!m_bIsDestroying) {
			m_bIsDestroying = true;

            m_oNiceGirl.disappear();

            initWeapon();

			// screaming
            Tween.call(new TweenCallback() {
                public void onEvent(int type, BaseTween<?> source) {
                    // 20% of probability
                    if(MathUtils.randomBoolean(0.2f)) {
						scream();
					}
                }
            }).delay(0.1f).start(m_tweenManager);
		}

	}

	/**
	 * Draws only while on screen and destroying, passing the centre of the world-space box to the
	 * subclass; any exception is swallowed.
	 */
	public void renderWeapon(float fDelta, SpriteBatch batch) {
        try {
            if(m_bIsOnScreen && m_bIsDestroying) {
                // find the center of the bounding box
                Vector2 vCenter = new Vector2();
                vCenter = getBoundingBox().getBox().getCenter(vCenter);
                destroy(vCenter, fDelta, batch);
			}
        } catch (Exception e) {}
	}

    public boolean getIsDestroying() {
        return m_bIsDestroying;
    }
	
	// set animation to show
    public void setCurrentAnim(Animation<TextureRegion> anim) {
		m_animCurrent = anim;
	}
	
	public abstract void disappears();
	public abstract void appears(Pipe oPipe);
	public abstract void initWeapon();
	public abstract void createNiceGirl(TextureAtlas atlas, float fGapBetweenPipes, float fGroundY);
	public abstract void scream();
	public abstract void destroy(Vector2 vCenter, float fDelta, SpriteBatch batch);

    /**
     * Restarting the clock makes the explosion play from its first frame; a "+12" appears at the
     * sprite's centre.
     */
    public void showExplosion() {
        m_bShowExplosion = true;
        m_fAnimDuration = 0;

        m_oGameScreen.showPlus(12, getX() + getWidth()/2, getY() + getHeight()/2);
    }

    public void hideExplosion() {
        m_bShowExplosion = false;
    }

    // DISPOSE
    @Override
    public void dispose () {
        // Also releases the nice girl and the explosion sound loaded in the constructor.
        super.dispose();
        m_oNiceGirl.dispose();
        m_sndExplosion.dispose();
    }
}
