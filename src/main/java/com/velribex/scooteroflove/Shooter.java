/*
 * A sprite kept level with the Prez that blinks between its idle and click animations every 0.3 s
 * while hurry mode is on, drawing a flash in click phases and a Danger sign in the early ones.
 * render is called each frame with an open batch; setAnimClic ends hurry mode for both objects and
 * holds the click pose.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Shooter extends HM_Sprite {

	static final float VOLUME_SND_ALARM = 0.4f;

	protected Animation<TextureRegion> m_animIdle, m_animClic, m_animCurrent;
	protected GameScreen	m_oGameScreen;
	protected Sprite 		m_sprFlash;
	protected Sprite 		m_sprDanger;
	protected Prez			m_oPrez;
	protected float 		m_fAnimDuration = 0.0f;
	/**
	 * Seconds per blink phase; m_fAnimDuration accumulates frame time against it.
	 */
	protected float 		m_fTimerFlash = 0.3f;
	/**
	 * Counts animation swaps since hurry mode was last enabled, which limits how long Danger
	 * shows.
	 */
	protected int 			m_iNbTimes = 0;
	protected boolean 		m_bIsHurryModeOn = false;

	//////////////////////////////////////////////////////////////////////////
	public Shooter(GameScreen oGameScreen, TextureAtlas oAtlas, float fX, float fY, Prez oPrez) {
		super(fX, fY);

		m_oGameScreen = oGameScreen;
		m_oPrez = oPrez;
		
		m_animIdle = createAnimation(oAtlas, "ShooterIdle", 1, 1.f);
		m_animClic = createAnimation(oAtlas, "ShooterClic", 1, 1.f);
		m_animCurrent = m_animIdle;
		setRegion(m_animCurrent.getKeyFrame(0.f, true));
		setBounds(fX, fY, m_animIdle.getKeyFrame(0.f).getRegionWidth(), m_animIdle.getKeyFrame(0.f).getRegionHeight());

		m_boundingBox = new BoundingBox(0, 0, getWidth(), getHeight());

		m_sprFlash = oAtlas.createSprite("Flash");
		m_sprDanger = oAtlas.createSprite("Danger");
	}

	///////////////////////////////////////////
	public void render(float fDelta, SpriteBatch oBatch) {
		
		// Centres vertically on the Prez: with Prez y 100 and height 80 and this sprite's height
		// 40, y becomes 120.
		setY(m_oPrez.getY() + (m_oPrez.getHeight() - getHeight()) / 2.0f);

		// Clignoter le flash
		if(getIsModeHurryOn()) {
			m_fAnimDuration += fDelta;
			if(m_fAnimDuration > m_fTimerFlash) {
				// Subtracting instead of resetting keeps the leftover time, so the blink rate does
				// not drift with frame length.
				m_fAnimDuration -= m_fTimerFlash;
				m_animCurrent = (m_animCurrent == m_animClic ? m_animIdle : m_animClic);
				m_iNbTimes++;
			}
		}

		// Dessine le shooter
		setRegion(m_animCurrent.getKeyFrame(1.f, true));
		// The frame above is taken at a fixed time of 1, so the image changes only when
		// m_animCurrent is swapped.
		draw(oBatch);

		// Dessine le flash si le shooter est en animClic 
		// et le "Danger" si on est en mode Hurry
		if(getIsModeHurryOn() && m_animCurrent == m_animClic) { 

			drawFlash(oBatch);

			// Starting from idle, swaps 1, 3 and 5 enter the click phase, so Danger shows for
			// three blinks and then stops.
			if(m_iNbTimes < 6) {
				m_sprDanger.setPosition(getX(), getY() + getWidth() + 60.0f * HM_Game.RES_COEFF);
				m_sprDanger.draw(oBatch);
			}
		}

	}
	///////////////////////////////////////////
	public void setAnimClic() {
		// Plus besoin de clignoter
		m_oPrez.setIsModeHurryOn(false);
		setIsModeHurryOn(false);
		m_animCurrent = m_animClic;
	}
	///////////////////////////////////////////
	public boolean getIsModeHurryOn() {
		return m_bIsHurryModeOn;
	}
	/////////////////////////////////////////////////////
	public void setIsModeHurryOn(boolean bMode) {
		m_bIsHurryModeOn = bMode;
		// The count restarts only when hurry mode is turned on, so each hurry period shows Danger
		// again.
		if(bMode)
			m_iNbTimes = 0;
	}
	///////////////////////////////////////////
	public void drawFlash(SpriteBatch oBatch) {
		m_sprFlash.setX(getX() + 20.0f * HM_Game.RES_COEFF);
		m_sprFlash.setY(getY() - 12.0f * HM_Game.RES_COEFF);		
		m_sprFlash.draw(oBatch);
	}

	////////////////////////
	public void dispose() {
		// Both sprites' texture is the shared atlas page, which GameScreen disposes.
	}

}
