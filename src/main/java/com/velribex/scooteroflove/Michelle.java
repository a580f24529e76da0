package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Michelle pairs with a Beyonce NiceGirl and, when destroying, draws a jittering laser from Prez
 * toward the aimed point before exploding.
 */
public class Michelle extends BadGirl {
	
	// Volumes
	static final float VOLUME_SND_LASER = 0.6F;
	static final float VOLUME_SND_EXPLOSION = 0.8F;

	/**
	 * Sons émis par Michelle
	 */
	protected Sound m_sndZip;
	protected Sound m_sndLaser;
	
	/**
	 * Pour le faisceau
	 */
	protected Animation<TextureRegion> m_animLaser;
	protected Sprite m_sprLaser;
	
	/**
	 * Timer de la phase de destruction
	 */
	protected float m_fTimerDestroyDuration = 0;
	
	/**
	 * Prez pour la destruction
	 */
	protected Prez m_oPrez;
	
	public Michelle(TextureAtlas atlas, float fX, float fY, float fGapBetweenPipes, float fGroundY, Prez oPrez, TweenManager tweenManager, GameScreen oGameScreen) {
		
		super(atlas, fX, fY, "MichelleIdle", fGapBetweenPipes, fGroundY, tweenManager, oGameScreen);
		
		// Each Michelle gets a random frame duration between 0.8 and 1.2, so several lasers do not
		// animate in sync.
		m_animLaser = createAnimation(atlas, "MichelleLaser", 2, MathUtils.random(0.8F, 1.2F));
		
		m_oPrez = oPrez;
		
		// Sprite du laser
		m_sprLaser = atlas.createSprite("Laser");
		// The origin sits at the left-bottom corner so that rotation turns the beam around its
		// start point near Prez.
		m_sprLaser.setOrigin(0, 0);
		
		m_sndZip = Gdx.audio.newSound(Gdx.files.internal("Sounds/Zip.mp3"));
		m_sndLaser = Gdx.audio.newSound(Gdx.files.internal("Sounds/Laser.mp3"));
	}
	
	/**
	 * Crée la NiceGirl associée (Beyonce)
	 */
	@Override
	public void createNiceGirl(TextureAtlas atlas, float fGapBetweenPipes, float fGroundY ) {
		m_oNiceGirl = new Beyonce(atlas, getX(), getY(), this, fGapBetweenPipes, fGroundY);
	}
	
	/**
	 * Appel par Pipe pour appraitre derrier un tuyau
	 * Lance l'annimation
	 */
	@Override
	public void appears(Pipe oPipe) {
		
		// On se positionne derriere le pipe
		setX( oPipe.getX() + (oPipe.getWidth() - m_boundingBox.getWidth()) / 2.0F );
		setY( oPipe.getY() );
		
		// The accessor is registered again on every call; the POS tween moves x and y together.
		Tween.registerAccessor(BadGirl.class, new SpriteAccessor());
		
		// Anim Tween apparition
		Tween.to(this, SpriteAccessor.POS, 0.500f)
		.target(getX(), m_oPipe.getY() - m_boundingBox.getHeight())
		.start(m_tweenManager);
		
		// The zip sound uses the screen volume only, with no class coefficient.
		m_sndZip.play( m_oGameScreen.getSoundsVolume() );
	}
	
	/**
	 * Appel par Pipe pour disparaitre dans le tuyau
	 * Lance l'animation
	 */
	@Override
	public void disappears() {
		
		Tween.registerAccessor(BadGirl.class, new SpriteAccessor());
		
		// Anim Tween disparition
		Tween.to(this, SpriteAccessor.POS, 0.200f)
		.target(getX(), getY() + m_boundingBox.getHeight() )
		.setCallback( new TweenCallback() {
			
			@Override
			public void onEvent(int iTypeEvent, BaseTween<?> oSource) {
				
				// On fait en sorte de se cacher derriere le pipe
				m_fTimerDestroyDuration = 0;
				// These flags are cleared only when the sink tween ends, so the sprite stays drawn
				// while it slides behind the pipe.
				m_bIsDestroying = false;
				m_bIsOnScreen = false;
				m_oNiceGirl.setIsOnScreen(false);
			}
		} )
		.start(m_tweenManager);
	}
	
	/**
	 * Appelé quand on fonce dans le pipe de Michelle
	 */
	@Override
	public void initWeapon() {
		// The laser loops until finishToDestroy or stopLaserSound stops it; without the stop it
		// would keep playing after the explosion.
		m_sndLaser.loop( m_oGameScreen.getSoundsVolume() * VOLUME_SND_LASER );
		setCurrentAnim(m_animLaser);
	}
	
	/**
	 * Appelé quund on meurt
	 */
	@Override
	public void scream() {
		
	}
	
	/**
	 * On détruit Prez
	 * @param vPosPrez Point visé par le laser
	 * @param fDelta Delta Time
	 * @param batch Le SpriteBatch de dessin
	 */
	@Override
	public void destroy( Vector2 vPosPrez, float fDelta, SpriteBatch batch ) {
		
		m_fTimerDestroyDuration += fDelta;
		
		// The beam lasts at most 2 seconds and only while Prez's right edge stays more than 10
		// units left of Michelle; otherwise the destruction ends at once.
		if(m_fTimerDestroyDuration < 2 && m_oPrez.getBoundingBox().getPoint_RB().x < getX() - 10) {
			
			// The beam starts a few laser heights back from Prez's right edge, plus a jitter of
			// -4..4 times fDelta*100 scaled by RES_COEFF; at 60 fps that is about ±6.7 units.
			m_sprLaser.setX( m_oPrez.getX() + m_oPrez.getBoundingBox().getWidth() 
					- m_sprLaser.getHeight() * 4 + (MathUtils.random(8)-4) * fDelta*100 * HM_Game.RES_COEFF);
			
			m_sprLaser.setY( m_oPrez.getY() + m_oPrez.getBoundingBox().getHeight() / 2.0F 
					- m_sprLaser.getHeight() / 2.0F + (MathUtils.random(8)-4) * fDelta*100 * HM_Game.RES_COEFF);
			
			// The width is stretched to the start-to-target distance and rotated by the atan2
			// angle in degrees, so the beam ends exactly on vPosPrez.
			float fDist = (float)Math.sqrt(Math.pow(vPosPrez.x - m_sprLaser.getX(),2) + Math.pow(vPosPrez.y - m_sprLaser.getY(),2));
			float fAngle = MathUtils.atan2(vPosPrez.y - m_sprLaser.getY(), vPosPrez.x  - m_sprLaser.getX()) * (180/MathUtils.PI);
			m_sprLaser.setSize(fDist, m_sprLaser.getHeight());
			m_sprLaser.setRotation(fAngle);
			
			m_sprLaser.draw(batch);
		}
		else {
			
			finishToDestroy();
		}
	}
	
	/**
	 * This resets the destruction state so the next destroy starts at timer 0, then scores one
	 * point.
	 */
	public void finishToDestroy() {
		
		m_fTimerDestroyDuration = 0;
		m_bIsDestroying = false;
		
		m_bIsOnScreen = false;
		m_sndLaser.stop();
		showExplosion();
		m_sndExplosion.play( m_oGameScreen.getSoundsVolume() * VOLUME_SND_EXPLOSION );
		setCurrentAnim(m_animIdle);

		m_oGameScreen.incrementScore();
	}
	
	/**
	 * Appelable depuis l'exterieur de la classe
	 */
	public void loopLaserSound() {
		// Same volume as initWeapon, with the screen sound setting.
		m_sndLaser.loop( m_oGameScreen.getSoundsVolume() * VOLUME_SND_LASER );
	}
	
	/**
	 * Appelable depuis l'exterieur de la classe
	 */
	public void stopLaserSound() {
		m_sndLaser.stop();
	}
	
	/**
	 * Sorte de destructeur
	 */
	@Override
	public void dispose()
	{
		// The laser's texture is the shared atlas page, which GameScreen disposes.
		m_sndLaser.stop();
		m_sndLaser.dispose();
		m_sndZip.dispose();
	}
}
