/*
 * A figure that rises from a pipe, fires a fireball at a target point and scores when the fireball
 * arrives. appears and disappears slide it with tweens on the shared TweenManager. initWeapon
 * plays the shot and centres the fireball on m_oNiceGirl, a Julie. destroy, called each frame,
 * steers and draws the fireball until finishToDestroy clears the flags, shows the explosion and
 * increments the score.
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
import com.badlogic.gdx.math.Vector2;

public class Valerie extends BadGirl {

	static final float VOLUME_SND_SHOOT = 0.7f;
	/**
	 * Fireball speed in units per second, truncated to int: with RES_COEFF 0.5 it is 500.
	 */
	static final int FIREBALL_SPEED = (int)(1000 * HM_Game.RES_COEFF);

	protected Prez 	m_oPrez;
	protected Sprite m_sprFireBall;
	protected Sound	 m_sndPop;
	protected Sound	 m_sndShoot;
	
	//////////////////////////////////////////
	public Valerie(TextureAtlas oAtlas, 
			float fX, float fY, float fGapBetweenPipes,
			float fGroundY, Prez oPrez, TweenManager oTweenManager,
			GameScreen oGameScreen) 
	{
		super(oAtlas, fX, fY, "ValerieIdle", fGapBetweenPipes, fGroundY,
				oTweenManager, oGameScreen);
		m_oPrez = oPrez;
		m_sprFireBall = oAtlas.createSprite("Hadoken");
		m_sndPop = Gdx.audio.newSound(Gdx.files.internal("Sounds/Spop.mp3"));
		m_sndShoot = Gdx.audio.newSound(Gdx.files.internal("Sounds/Shoot.mp3"));
	}

	////////////////////////////////////////////////////////////
	@Override
	public void createNiceGirl(TextureAtlas oAtlas, float fGapBetweenPipes, float fGroundY) {
		m_oNiceGirl = new Julie(oAtlas, getX(), getY(), this, fGapBetweenPipes, fGroundY);
	}
	
	////////////////////////////////////////////
	@Override
	public void appears(Pipe oPipe){
		/// Positionnne au-dessus du pipe
		setX(oPipe.getX() + (oPipe.getWidth() - m_boundingBox.getWidth()) / 2.0f);
		// Starts with its top at the pipe's top edge, then rises until its bottom meets the top of
		// m_oPipe: for a pipe at y 0 with height 300 and a box height of 50, y goes from 250 to
		// 300.
		setY(oPipe.getY() + (oPipe.getHeight() - m_boundingBox.getHeight()));

		// Monte lentement
		Tween.registerAccessor(BadGirl.class, new SpriteAccessor());
		Tween.to(this, SpriteAccessor.POS, 0.5f)
		.target(getX(), m_oPipe.getY() + m_oPipe.getHeight())
		.start(m_tweenManager);

		// Music "POP"
		m_sndPop.play(m_oGameScreen.getSoundsVolume());
		
	}
	////////////////////////////////////////////
	@Override
	public void disappears(){
		Tween.registerAccessor(BadGirl.class, new SpriteAccessor());
		Tween.to(this, SpriteAccessor.POS, 0.2f)
		.target(getX(), getY() - m_boundingBox.getHeight())
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int i, BaseTween<?> baseTween) {
				// Important : Reset the animations
				m_bIsDestroying = false;
				m_bIsOnScreen = false;
				// The nice girl leaves the screen at the same moment, once the 0.2 s slide down
				// ends.
				m_oNiceGirl.setIsOnScreen(false);
			}
		}).start(m_tweenManager);
	}

	////////////////////////////////
	@Override
	public void initWeapon(){
		m_sndShoot.play(m_oGameScreen.getSoundsVolume() * VOLUME_SND_SHOOT);
		
		// Centres the fireball on the nice girl's bounding box: a box 60 wide at x 100 and a
		// fireball 20 wide give x 120.
		m_sprFireBall.setX((m_oNiceGirl.getX() + (m_oNiceGirl.getBoundingBox().getWidth()
				- m_sprFireBall.getWidth()) / 2.0f));
		m_sprFireBall.setY((m_oNiceGirl.getY() + (m_oNiceGirl.getBoundingBox().getHeight()
				- m_sprFireBall.getHeight()) / 2.0f));
	}
	
	////////////////////////////
	@Override
	public void scream(){
		// Rien, c'est silencieux le feu...
	}
	
	/////////////////////////////////////////////
	@Override
	public void destroy(Vector2 vCenter, float fDelta, SpriteBatch oBatch){

		// Distance from the fireball's bottom-left corner, not its centre, to vCenter.
		float fDist = (float)Math.sqrt(Math.pow(vCenter.x - m_sprFireBall.getX(), 2) 
				+ Math.pow(vCenter.y - m_sprFireBall.getY(), 2));

		// The fireball keeps flying while it is more than 10 units away and the Prez's right edge
		// is more than 10 units left of this sprite's x; otherwise finishToDestroy runs at once.
		if(fDist > 10.f && m_oPrez.getBoundingBox().getPoint_RB().x < getX() - 10.0f) {

			// Tourner dans la bonne direction (radians -> degres)
			float fAngle = MathUtils.atan2(vCenter.y - m_sprFireBall.getY(), 
					vCenter.x - m_sprFireBall.getX()) * MathUtils.radiansToDegrees - 90.f;
			// atan2 gives 90 degrees for a target straight above, so subtracting 90 makes that
			// rotation 0.
			m_sprFireBall.setRotation(fAngle);

			// Va vers la prez
			float fDirectionX = (vCenter.x - m_sprFireBall.getX()) / fDist;
			float fDirectionY = (vCenter.y - m_sprFireBall.getY()) / fDist;

			// Moves along the unit direction: at speed 1000 and a 0.016 s frame, the step is 16
			// units.
			m_sprFireBall.setX(m_sprFireBall.getX() + FIREBALL_SPEED * fDirectionX * fDelta);
			m_sprFireBall.setY(m_sprFireBall.getY() + FIREBALL_SPEED * fDirectionY * fDelta);

			m_sprFireBall.draw(oBatch);
		}
		else {
			finishToDestroy();
		}

	}

	//////////////////////////////////////////
	public void finishToDestroy(){
		// Important : Reset the animations
		m_bIsDestroying = false;
		m_bIsOnScreen = false;

		// Montre l'explosion et fais l'autre bruitage	
		showExplosion();
		m_sndExplosion.play(m_oGameScreen.getSoundsVolume() * VOLUME_SND_EXPLOSION);

		// La prez est content, elle va se mouvoir son derrière...
		m_oGameScreen.incrementScore();
	}

	///////////////////////////
	@Override
	public void dispose() {
		// The fireball's texture is the shared atlas page, which GameScreen disposes.
		m_sndShoot.dispose();
		// Only the two sounds loaded in this class are released here.
		m_sndPop.dispose();
	}

}
