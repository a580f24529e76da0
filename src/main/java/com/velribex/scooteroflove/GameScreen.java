/*
 * Runs one game screen in three modes, chosen on every frame: a title page, a pause overlay drawn
 * through a tinting shader, and the play session with its intro, pipe spawning, collisions and
 * end-of-game score sheet. show() loads the atlases, sounds, shaders and game objects. render()
 * advances one shared TweenManager and draws the parallax background, pipes, characters and GUI
 * for the current mode. The key and touch callbacks turn input into changes of the same boolean
 * flags that render reads. Fades, the score slide, button presses and enemy spawns are tweens
 * whose callbacks flip those flags, so they all halt while the manager is frozen during pause. The
 * play count, best score and both volume switches are kept in libGDX Preferences.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * WIDTH, HEIGHT, m_oGame, the viewport rectangle, the touch ratios and the mouse fields are
 * inherited, and the key and touch overrides below make the screen its own input handler.
 */
public class GameScreen extends HM_Screen 
{

//--------------------
// Constantes
//--------------------
	/* Apparence -------------------*/
	static final int      SKY_COLOR =         0xCEE1F1FF ;
	/**
	 * Colors are packed RGBA8888 integers as read by Color(int); flashScreenLove resets the love
	 * tint to this color before each flash.
	 */
	static final int      LOVE_COLOR =        0xEA64ECFF ;
	static final int      LOVE_COLOR1 =       0x0000FFFF ;
	/**
	 * Fed to the pause shader as u_tintColor; only its RGB is used, because alpha is always passed
	 * as 1.
	 */
	static final int      PAUSE_COLOR =       0x440055FF ;
	/**
	 * Drawn centered near the bottom of the title page.
	 */
	static final String   TXT_FIRSTSCREEN_STUDIO = "Bramblewick Games - copyright 2014";
	/**
	 * Spacing between the pause button and the two toggles and above the title logo; it is
	 * multiplied by RES_COEFF wherever it is used.
	 */
	static final float    GAP_BETWEEN_GUI_THINGS =      40.0f;
	/* Volume --------------------------*/
	static final float    VOLUME_MUSIC_GAME =     0.3f;
	static final float    VOLUME_SND_BEGINGAME =  1.0f;
	/**
	 * Multiplies the sound switch (0 or 1) for the click played by the pause button.
	 */
	static final float    VOLUME_SND_PAUSE =      0.05f;
	/**
	 * Common factor on every music track, multiplied by the music switch and by each track's own
	 * base volume.
	 */
	static final float    VOLUME_MUSICS_COEFF = 0.8f;
	/* Tweens -------------------------*/
	static final float    DURATION_SCROLL_BUTTON = 0.1f;
	/* Pipes --------------------------*/    
	static final int      NB_PIPES = 5;
	/**
	 * Start height of the scooter (Prez); the Shooter is created at Prez's height, so it starts
	 * level with it.
	 */
	static final float    SCOOTER_Y_BEGIN =       400.0f * HM_Game.RES_COEFF;
	static final float    BANDE_Y =               56.0f  * HM_Game.RES_COEFF;
	/**
	 * Horizontal distance between successive pipe pairs. render turns elapsed time into distance
	 * with Pipe.SPEED_X * m_fDifficulty and spawns once that distance reaches this value; Valerie,
	 * Michelle and Heart also receive it.
	 */
	static final float    GAP_BETWEEN_PIPES =     500.0f * HM_Game.RES_COEFF;
	/* Background --------------------*/    
	static final int      CITY1_TILE_WIDTH =      (int)(235.0f * HM_Game.RES_COEFF);
	static final int      CITY2_TILE_WIDTH =      (int)(250.0f * HM_Game.RES_COEFF);
	static final int      WALL_HEIGHT =           (int)(212.0f * HM_Game.RES_COEFF);
	static final int      WALL_TILE_WIDTH =       (int)(482.0f * HM_Game.RES_COEFF);
	static final int      CITY1_HEIGHT =          (int)(200.0f * HM_Game.RES_COEFF);
	static final int      CITY2_HEIGHT =          (int)(100.0f * HM_Game.RES_COEFF);
	/**
	 * Mur tiles below this count (indices 0 to 2 in m_aWall) are the plain wall; _renderCity picks
	 * the higher indices as less frequent variants.
	 */
	static final int      WALL_NB_TILES_SIMPLE =    3;
	/* Movements --------------------*/
	static final float    BTN_ROLLOVER_MOVE =     10.0f * HM_Game.RES_COEFF;


//--------------------
// Variables membres
//--------------------
	/* Gameplay --------------*/  
	protected float           m_fTimerPipe =            0.0f;
	/**
	 * Index of the most recently started pair in the five-slot ring; -1 means none yet, so the
	 * first pair starts without a predecessor.
	 */
	protected int             m_iLastPipe =            -1;
	protected boolean         m_bIsIntro =            true;
	protected boolean         m_bIsOutro =            false;  
	protected int             m_iNbPlay;

	protected boolean         m_bScrollScore =         false;
	protected boolean         m_bBestScore =           false;
	protected boolean         m_bFinalEndIsWaiting =   false;
	/**
	 * Seconds between counting ticks of the end score; it starts at 1.0 and gotoEndGame sets it to
	 * 0.05.
	 */
	protected float           m_fSpeedScroll =         1.0f;
	protected TweenManager    m_tweenManager;

	protected boolean         m_bIsGaming =            false;
	protected boolean         m_bIsGamePaused =        false;
	protected boolean         m_bIsGameResuming =      false;
	protected float           m_fPauseTint =           0.0f;
	protected float           m_fPauseBlur =           0.0f;

	protected boolean         m_bShowScore =            true;
	protected boolean         m_bIsFirstPipe =          true;
	protected boolean         m_bIsIntroSkipped =       false;
	protected boolean         m_bIsIntroDone =          false;
	protected boolean         m_bShowFlash =            false;
	protected boolean         m_bIsFlashingScreenLove = false;
	protected boolean         m_bIsFirstScreenFirstFrame = true;
	/**
	 * Speed factor on every kind of scrolling and on the pipe spacing timer; nothing in this class
	 * changes it.
	 */
	protected float           m_fDifficulty =           1.2f;

	protected float           m_fScrollGround =       0.0f;
	protected float           m_fScrollWall =         0.0f;
	protected float           m_fScrollCity1 =        0.0f;
	protected float           m_fScrollCity2 =        0.0f;
	protected float           m_fTimerScore =         0.0f;
	protected int             m_iCurrentScore=        0;
	protected int             m_iScore;
	protected int             m_iBestScore;       

	/**
	 * Stored as 0 or 1 and multiplied straight into volumes, so 0 mutes.
	 */
	protected int             m_iMusicVolume =          1;
	protected int             m_iSoundsVolume =         1;

	/**
	 * Phase angles in radians for the title-page bobbing, the pulse of the intro tap hint and the
	 * bounce of the pause text; each wraps at 2π.
	 */
	protected float           m_fFirstScreenPrezAngle, m_fIntroTapTimer, m_fPauseTimer;
	protected boolean         m_bIsFirstScreen;
	protected boolean         m_bComesFromFirstScreen;
	protected boolean         m_bIsDownPlayBtn, m_bIsDownShareBtn;

	/**
	 * Resting Y of the end-screen Play and Share buttons, which share one row; the press and
	 * release tweens move both buttons relative to it.
	 */
	protected float           m_fButtonPlayY;
	protected Vector2         m_vMouseButtonOld;   // Position du clic sur le bouton Play
	/**
	 * Current press tweens, killed on release so that the spring-back tween is the only one moving
	 * the button.
	 */
	protected Tween           m_twPlayBtn,m_twShareBtn;

	/* Appli/Android --------*/  
	protected OrthographicCamera    m_Camera;
	protected SpriteBatch 	        m_SpriteBatch;
	protected BitmapFont            m_scoreFont;
	protected Preferences           m_oPreferences;

	protected TextureAtlas          m_atlasGfx;
	protected TextureAtlas          m_atlasGUI;

	protected Sound                 m_sndBeginGame;
	protected Sound                 m_sndScoreIncrement, 
		m_sndBestScore, m_sndPause, m_sndInYourFace;

	protected Music                 m_musicGame;
	protected ShaderProgram         m_shaderPause;
	protected ShaderProgram         m_shaderLove;

	/* GUI */
	protected Array<Sprite>         m_aGUI;
	protected GUIToggle             m_sprMusicToggle, m_sprSoundsToggle;
	protected Plus                  m_sprPlus1_1, m_sprPlus2, m_sprPlus1_2; // 1 ou 2 points en plus qui s'affichent

	/* Start Screen avatars/game */
	protected Array<Sprite>         m_aStartAvatars; 

	/* Background Elements */
	protected Sprite                m_sprBande;
	protected Sprite                m_sprRoute;
	/**
	 * Each background layer keeps its source sprites plus a Queue of the tiles now on screen, with
	 * the leftmost tile at the front.
	 */
	protected Array<Sprite>         m_aWall;
	private int                     m_iSpriteLastWall;   // à COnserver en mémoire
	protected Queue                 m_qWall;
	protected Array<Sprite>         m_aCity1;
	private int                     m_iSpriteLastCity1;   // à COnserver en mémoire
	protected Queue                 m_qCity1;
	protected Array<Sprite>         m_aCity2;
	private int                     m_iSpriteLastCity2;   // à COnserver en mémoire
	protected Queue                 m_qCity2;

	/* Pipes */
	protected Pipe[]                m_aPipesDown, m_aPipesUp;

	/* Game Elements */
	protected Heart	                m_oHeart;
	protected Shooter	            m_oShooter;
	protected Prez	                m_oPrez;
	protected Valerie	            m_oValerie;
	protected Michelle              m_oMichelle;

	/**
	 * Color and tint level animated by flashScreenLove and read by the love shader on each frame
	 * while a flash is on.
	 */
	protected LoveColor m_oLoveColor = new LoveColor(LOVE_COLOR,0);

//------------------------
// Interfaces publiques
//------------------------

	/** Constructeur
	  */
	public GameScreen (ScooterOfLove game, boolean bFirstScreen, boolean bComeFromFirstScreen) 
	{
		// Par defaut --> Appel au constructeur de la classe de base
		super(game, new Color (SKY_COLOR));

		// bFirstScreen selects the title page; bComeFromFirstScreen marks a session launched from
		// it, and such a session skips the intermission ad after the intro.
		m_bIsFirstScreen = bFirstScreen;
		m_bComesFromFirstScreen = bComeFromFirstScreen;

		m_vMouseButtonOld = new Vector2 ();
	}

	@Override
	public void render (float fDelta) 
	{
		super.render (fDelta);

		// Mise à jour du TweenManager (si le jeu n'est pas en pause)
		if (!m_bIsGamePaused && !m_bIsGameResuming) {
			// The manager is frozen while paused and while resuming, so fades, the score slide and
			// enemy spawn delays hold still until the shader fade-out has finished.
			m_tweenManager.update (fDelta);
		}

		// Physique //
		m_Camera.update ();

		// Intercepte si on est en transition (et effectue éventuellement cette transition)
		if ( m_oGame.getSTM().getIsInTransition () ) {
			// During a screen transition the transition manager draws and this screen draws
			// nothing; the batch has not been begun yet, so no drawing may move above this check.
			m_oGame.getSTM().update (fDelta);
			return;
		}

		m_SpriteBatch.setProjectionMatrix (m_Camera.combined);
		m_SpriteBatch.begin ();

		// PAUSE -------------------
		if (m_bIsGamePaused) {

			// Reprise du jeu ?
			Color cPauseColor = new Color (PAUSE_COLOR);
			// Resuming steps tint and blur down by 0.1 per frame. Only once the tint reaches 0 are
			// the pause flags cleared and the shader removed, so from about 0.7 the fade takes
			// roughly seven frames.
			if (m_bIsGameResuming) {
				if (m_fPauseTint > 0.0f) {
					m_fPauseTint -= 0.1f;
					m_fPauseBlur -= 0.1f;
				} else {
					m_bIsGameResuming = false;
					m_bIsGamePaused = false;
					m_bIsGaming = true;
					// pauseGame silenced Michelle's looping laser sound, so it is restarted if she
					// is still firing.
					if (m_oMichelle.getIsDestroying()) {
						m_oMichelle.loopLaserSound ();
					}

					m_SpriteBatch.setShader (null);
				}
			} else {
				// Entering pause raises both values by 0.1 per frame until they pass 0.7.
				if (m_fPauseTint < 0.7) {
					m_fPauseTint += 0.1f;
					m_fPauseBlur += 0.1f;
				}	
			}

			// Uniforms are set between begin and end, and then the batch draws the frozen scene
			// through this shader.
			m_shaderPause.begin ();
			m_shaderPause.setUniformf ("u_fWidth",  Gdx.graphics.getWidth());
			m_shaderPause.setUniformf ("u_fHeight", Gdx.graphics.getHeight());
			m_shaderPause.setUniformf ("u_tintColor", cPauseColor.r, cPauseColor.g, cPauseColor.b, 1.0f);
			m_shaderPause.setUniformf ("u_tintLevel", m_fPauseTint);
			m_shaderPause.setUniformf ("u_fDist", m_fPauseBlur);
			m_shaderPause.end ();

			m_SpriteBatch.setShader (m_shaderPause);

			// Everything except the shooter and the pause texts is drawn with a delta of 0, so the
			// scene stays in place.
			_renderGround (0.0f);
			_renderCity (0.0f);   
			m_oValerie.render (0.0f, m_SpriteBatch);
			m_oMichelle.render (0.0f, m_SpriteBatch);

			for (int i = 0; i < m_aPipesDown.length; i++) 
			{
				m_aPipesDown[i].render (0.0f, m_SpriteBatch);
				m_aPipesUp[i].render (0.0f, m_SpriteBatch);
			}

			// Lasers de Valerie et Michelle
			m_oValerie.renderWeapon (0.0f, m_SpriteBatch);
			m_oMichelle.renderWeapon (0.0f, m_SpriteBatch);

			m_oShooter.render (fDelta, m_SpriteBatch);
			
			// On a toujours besoin de la collision dans le render de la prez --> für Schiessen
			Prez.CollisionElements collisionElements = 
				this.m_oPrez.new CollisionElements (m_aPipesDown, m_oValerie, m_oMichelle, m_oShooter, this.m_oHeart);
			
			// Prez still takes the collision set to draw, but the result is not used while paused.
			m_oPrez.render (0.0f, m_SpriteBatch, collisionElements, false);
			_renderGUI (0.0f);  // On affiche le score 

			// The shader is dropped before the pause texts, so they are neither tinted nor
			// blurred.
			m_SpriteBatch.setShader (null);

			_renderPauseGUI (fDelta);   // GUI de pause
		}

		// 1ERE PAGE -------------------
		else if (m_bIsFirstScreen) {
			// Musique première page
			if (!m_oPrez.getMusicLove().isPlaying() && fDelta > 0) {
				// The title music is started only on a frame with a positive delta; frames with a
				// delta of 0 leave it alone.
				m_oPrez.getMusicLove().play();
			}

			_renderGround (fDelta);
			_renderCity (fDelta);
			// Logo (GUI 8) centered at the top; _renderStartAvatars places the avatars in the
			// margins on either side of it.
			m_SpriteBatch.draw (m_aGUI.get(8), WIDTH/2-m_aGUI.get(8).getWidth()/2, 
					HEIGHT-m_aGUI.get(8).getHeight()-GAP_BETWEEN_GUI_THINGS*HM_Game.RES_COEFF);
			// GUI 1 is placed again on every frame, centered at a third of the height and tilted
			// 20 degrees; on WebGL and desktop it is the substitute sprite chosen in show.
			m_aGUI.get(1).setX (WIDTH/2-m_aGUI.get(1).getWidth()/2);
			m_aGUI.get(1).setY (HEIGHT/3);
			m_aGUI.get(1).setRotation (20.0f);
			m_aGUI.get(1).draw (m_SpriteBatch);
			GlyphLayout tb = new GlyphLayout (m_scoreFont, TXT_FIRSTSCREEN_STUDIO);
			m_scoreFont.draw (m_SpriteBatch, TXT_FIRSTSCREEN_STUDIO,
					WIDTH/2-tb.width/2, tb.height+15.0f);

			_renderPrezInFirstScreen (fDelta);

			_renderGUI (fDelta);				// Musics/Sounds toggle
			_renderStartAvatars (fDelta, m_bIsFirstScreenFirstFrame);		// La team et autres...
			// The first title frame starts the avatar tweens once; later frames only draw the
			// avatars.
			if (m_bIsFirstScreenFirstFrame) {
				m_bIsFirstScreenFirstFrame = false;
			}
		} 
		// GAMEPLAY -------------------
		else {
			// Flash LOVE
			if ( m_bIsFlashingScreenLove ) {
                // While a love flash runs, the whole gameplay scene goes through the love shader,
                // with the color and tint animated by flashScreenLove.
                m_shaderLove.begin ();
                m_shaderLove.setUniformf ("u_tintColor", m_oLoveColor.m_cColor.r, m_oLoveColor.m_cColor.g, 
                		m_oLoveColor.m_cColor.b, 1.0f);
                m_shaderLove.setUniformf ("u_tintLevel", m_oLoveColor.m_fTint);
                m_shaderLove.end ();
				
				m_SpriteBatch.setShader (m_shaderLove);
			}
			
			// Fond & Décors
			_renderGround (fDelta);
			_renderCity (fDelta);

			// Timer des pipes
			if (!m_bIsOutro) {
				// The timer keeps counting through the intro, and spawning is tested only after
				// it, so the first test sees all that time; the reset to 0 limits spawning to one
				// pair per frame.
				m_fTimerPipe += fDelta;
			}

			// INTRO zone !
			if (m_bIsIntro) {
				// Lance la musique de jeu si en intro
				if (!m_musicGame.isPlaying() && fDelta > 0) {
					m_musicGame.play();
				}
				// Runs once after a skip: m_bIsIntroDone keeps the ad roll and the fade tweens
				// from being created again on later frames.
				if (m_bIsIntroSkipped && !m_bIsIntroDone) {
					m_bIsIntroDone = true;

					// Intermission Ad
					if (!m_bComesFromFirstScreen) {
						// A session not launched from the title page has a 75% chance of one
						// interstitial type, asked for only when the device reports a network
						// connection, and otherwise asks for the other type whenever a device
						// interface exists. The game is paused first in both cases.
						if (MathUtils.randomBoolean (0.75f)) {
							if (m_oGame.getISpecificDevice() != null && 
									m_oGame.getISpecificDevice().isNetworkConnected()) {
								pauseGame (); // Pour la pub
								m_oGame.getISpecificDevice().showInterstitialAd (ISpecificDevice.ADS_INTERSTITIAL_CHARTBOOST);
							}
						} else {
							if (m_oGame.getISpecificDevice() != null) {
								pauseGame (); // Pour la pub
								m_oGame.getISpecificDevice().showInterstitialAd (ISpecificDevice.ADS_INTERSTITIAL_REVMOB);
							}
						}
					}

						// Sprites 9 and 7 fade out over one second. Because the manager is frozen
						// while paused, an ad pause holds the fade until play resumes, and only
						// the callback on sprite 7's tween ends the intro.
						Tween.registerAccessor (Sprite.class, new SpriteAccessor());
						Tween.to (m_aGUI.get(9),SpriteAccessor.ALPHA,1.0f).target (0.0f).start(m_tweenManager);
						Tween.to (m_aGUI.get(7),SpriteAccessor.ALPHA,1.0f).target (0.0f).start(m_tweenManager)
							.setCallback (new TweenCallback() {

							@Override
							public void onEvent(int iType, BaseTween<?> source) {
								m_bIsIntro = false;
								m_bIsGaming = true;
								// Tween.to animates from the current value, so alpha is set to 0
								// first and the one-second fade really starts from transparent.
								m_scoreFont.setColor (m_scoreFont.getColor().r, 
										m_scoreFont.getColor().g, m_scoreFont.getColor().b, 0.0f);
								Tween.registerAccessor (BitmapFont.class, new FontAccessor());
								Tween.to (m_scoreFont,FontAccessor.ALPHA,1.0f).target (1.0f).start(m_tweenManager);
							}
							
						});
				}
			}

			// Tuyaux du jeu
			else if (m_fTimerPipe * Pipe.SPEED_X * m_fDifficulty >= GAP_BETWEEN_PIPES) {
				// Elapsed seconds times scroll speed gives the distance covered since the last
				// spawn; with speed s and difficulty 1.2, a pair appears every
				// 500*RES_COEFF/(1.2*s) seconds.
				m_fTimerPipe = 0.0f;
				// Pairs are reused round-robin over the five slots: slot 4 is followed by slot 0,
				// and -1 also gives 0.
				int iNewPipe = (m_iLastPipe+1) % m_aPipesDown.length;
				if (m_iLastPipe == -1) {
					// The first pair is placed with no predecessor; later pairs are placed
					// relative to the previous pair, with the road height as the floor.
					m_aPipesDown[iNewPipe].start (null, m_sprRoute.getHeight());	
					m_aPipesUp[iNewPipe].start (null, m_sprRoute.getHeight());
				}	
				else {
					m_aPipesDown[iNewPipe].start (m_aPipesDown[m_iLastPipe], m_sprRoute.getHeight());// Position +Largeur Route
					m_aPipesUp[iNewPipe].start (m_aPipesUp[m_iLastPipe], m_sprRoute.getHeight());	
				}

				m_iLastPipe = iNewPipe;

				// Au suivant (heart ou ennemy)!
				boolean bHeartCreated = false;
				// A heart is placed when love mode is off and one of three cases holds: it is the
				// first play, or the play count is a nonzero multiple of 7, in both cases only
				// while the score is still 0; or more than 10 plays have passed, with a 3% chance
				// per pair. On play 14, for example, each pair spawned before the first point
				// takes the heart branch.
				if (!m_oPrez.getIsModeLoveOn() && ((m_iNbPlay == 1 && m_iScore == 0) // Au premier tuyau, 1ère fois 
					||( m_iNbPlay != 0 && m_iNbPlay % 7 == 0 && m_iScore == 0) // En début de partie tous les 7 au lancement
					||( m_iNbPlay > 10 && MathUtils.randomBoolean (0.03f))) // 3% de chance après 10 parties
				) {
					this.m_oHeart.start (m_aPipesDown[iNewPipe],m_tweenManager);
					bHeartCreated = true;
				}
				if (!bHeartCreated) {
					// Without a heart, 40% of pairs roll for an enemy, but the first successful
					// roll on this screen is used up without spawning anything.
					if (MathUtils.randomBoolean (0.4f)) {
						if ( m_bIsFirstPipe ) {
							m_bIsFirstPipe = false;
						} else {
							// The enemy is chosen 0.2 s later through a tween callback, so it runs
							// on the same freezable clock; the down pipe travels as the tween's
							// user data.
							Tween.call (new TweenCallback(){

								@Override
								public void onEvent(int type, BaseTween<?> source) {
									// A coin flip picks who tries first: Valerie on the down pipe,
									// or Michelle on its opposite up pipe. If start returns false,
									// the other one is tried on her own pipe.
									if (MathUtils.randomBoolean()) {
										if (!m_oValerie.start ((Pipe)source.getUserData())) {
											m_oMichelle.start (((Pipe)source.getUserData()).getOppositePipe ());
										}
									} else {
										if (!m_oMichelle.start (((Pipe)source.getUserData()).getOppositePipe ())) {
											m_oValerie.start ((Pipe)source.getUserData());
										}
									}
								}
								
							}).setUserData (m_aPipesDown[iNewPipe]).delay (0.2f).start (m_tweenManager);
						}
					}
				}

			}

			// Draw order puts the enemies and the heart behind the pipes, the lasers over the
			// pipes, and Prez last on top.
			m_oValerie.render (fDelta, m_SpriteBatch);
			m_oMichelle.render (fDelta, m_SpriteBatch);
			m_oHeart.render (fDelta, m_SpriteBatch);

			for (int i = 0; i < m_aPipesDown.length; i++) 
			{
				m_aPipesDown[i].render (fDelta, m_SpriteBatch);
				m_aPipesUp[i].render (fDelta, m_SpriteBatch);
			}

			// Lasers de Valerie et Michelle
			m_oValerie.renderWeapon (fDelta, m_SpriteBatch);
			m_oMichelle.renderWeapon (fDelta, m_SpriteBatch);

			m_oShooter.render (fDelta, m_SpriteBatch);

			// Sur la Prez, touche un truc ??????
			Prez.CollisionElements collisionElements = 
				this.m_oPrez.new CollisionElements (m_aPipesDown, this.m_oValerie, 
						this.m_oMichelle, this.m_oShooter, this.m_oHeart);
			
			// Collision is tested while Prez is drawn; results are ignored once the outro has
			// started.
			Prez.CollisionInfo info = m_oPrez.render (fDelta, m_SpriteBatch, collisionElements, false);
			if ( !m_bIsOutro ) {
				if ( info.hasType (Prez.COLLISION_SHRINK) ) {
					// Both ending types count a play, except during the first play, where the
					// count moves only once the "UseHeart" preference is true. The shooter also asks
					// for the shooter flash during the outro.
					if ( m_iNbPlay != 1 || (m_iNbPlay == 1 && m_oPreferences.getBoolean ("UseHeart"))) {
						m_iNbPlay++;
					}
					m_bShowFlash = true;
					gotoEndGame ();
				}
				// A bad girl ends the game the same way, but without the flash.
				if ( info.hasType (Prez.COLLISION_WITH_BADGIRL) ) {
					if ((m_iNbPlay == 1 && m_oPreferences.getBoolean ("UseHeart")) || m_iNbPlay != 1) {
						m_iNbPlay++;
					}
					gotoEndGame ();		
				}
			} else {
				// After the shooter's ending, its flash is drawn on every outro frame.
				if (m_bShowFlash) {
					m_oShooter.drawFlash (m_SpriteBatch);
				}
			}

			// GUI Game Objects
			_renderGUI (fDelta);
		}

		m_SpriteBatch.end ();
	}

	@Override
	public void resize (int width, int height) 
	{
		super.resize (width, height);
	}

	@Override
	public void show() {
		// Pour les animations ---- Tweens manager
		m_tweenManager = new TweenManager ();

		//loadTextures
		m_SpriteBatch = new SpriteBatch ();

		// RES_SUFFIX selects the atlas variant; the GUI pack and the font use the same suffix.
		String sTmp = "Gfx/ScooterOfLoveGfx" + HM_Game.RES_SUFFIX + ".pack";
		m_atlasGfx = new TextureAtlas (sTmp);

		// Caméra
		float fFovX = WIDTH;
		float fFovY = HEIGHT;
		// The camera shows exactly WIDTH by HEIGHT world units, centered in the middle, so world
		// (0,0) is the bottom-left corner of the screen.
		m_Camera = new OrthographicCamera (fFovX,fFovY);
		m_Camera.position.set (WIDTH*0.5f,HEIGHT*0.5f,0.0f);

		// Preferences
		m_oPreferences = Gdx.app.getPreferences ("com.velribex.scooteroflove.preferences");
		// Defaults: best score 0, no plays, music and sounds on (1).
		m_iBestScore = m_oPreferences.getInteger ("BestScore",0);
		m_iNbPlay = m_oPreferences.getInteger ("NbPlay",0);
		m_iMusicVolume = m_oPreferences.getInteger ("iMusicVolume",1);
		m_iSoundsVolume = m_oPreferences.getInteger ("iSoundsVolume",1);

		Gdx.app.log ("NB PLAYS", String.valueOf (m_iNbPlay));

		// Elements du jeu
		m_oPrez = new Prez (this,m_atlasGfx,Pipe.X_FOR_SCORE,SCOOTER_Y_BEGIN,m_tweenManager);
		m_oShooter = new Shooter (this, m_atlasGfx, 0.0f, m_oPrez.getY(), m_oPrez);
		m_oPrez.setShooter (m_oShooter);
		// Pipes
		m_aPipesDown = new Pipe[NB_PIPES];
		m_aPipesUp = new Pipe[NB_PIPES];
		// Each slot holds a down pipe and an up pipe linked both ways: the down pipe is created
		// with no partner, the up pipe gets the down one, and then the down pipe is given the up
		// one.
		for (int i = 0; i < m_aPipesDown.length; i++) {
			m_aPipesDown[i] = new Pipe (this,m_atlasGfx, true, null,m_tweenManager);
			m_aPipesUp[i] = new Pipe (this, m_atlasGfx, false, m_aPipesDown[i],m_tweenManager);
			m_aPipesDown[i].setOppositePipe (m_aPipesUp[i]);
		}

		// Fonts		
		FileHandle fileFont = Gdx.files.internal ("Fonts/SoL" + HM_Game.RES_SUFFIX + ".fnt");
		m_scoreFont = new BitmapFont (fileFont);

		// --- GUI boutons
		sTmp = "GUI/ScooterOfLoveGUI" + HM_Game.RES_SUFFIX + ".pack";
		m_atlasGUI = new TextureAtlas (sTmp);
		// GUI-1, GUI-2 and so on land at indices 0, 1 and up. The code uses 0 as the score panel,
		// 2 as Play, 3 as Share, 4 as the pause button and 5 as the best-score mark, 7 and 9
		// during the intro, 8 on the title page and 10 and 11 in the pause overlay.
		m_aGUI = _extractTextureAtlasSerie (m_atlasGUI, "GUI");

		// On WebGL and desktop, indices 7, 1 and 10 are replaced by the sprites at 12, 13 and 14.
		if (Gdx.app.getType() == Application.ApplicationType.WebGL || Gdx.app.getType() == Application.ApplicationType.Desktop) {
			m_aGUI.set (7,m_aGUI.get (12));
			m_aGUI.set (1, m_aGUI.get(13));
			m_aGUI.set (10, m_aGUI.get(14));
		}

		// musics & Sounds Toggle
		m_aGUI.get (4).setPosition(20.0f*HM_Game.RES_COEFF,
				HEIGHT-m_aGUI.get (4).getHeight()-20.0f*HM_Game.RES_COEFF);
		m_sprMusicToggle = new GUIToggle (m_atlasGUI, "Music", 
				m_aGUI.get(4).getX()+m_aGUI.get(4).getWidth()+GAP_BETWEEN_GUI_THINGS*HM_Game.RES_COEFF,
				m_aGUI.get(4).getY());
		m_sprMusicToggle.createAnimation (m_atlasGUI, "Music", 2, 1.0f);
		// A stored volume of 0 flips the toggle once, so its state matches the saved setting.
		if ( m_iMusicVolume == 0) {
			m_sprMusicToggle.toggle ();
		}
		m_sprSoundsToggle = new GUIToggle (m_atlasGUI, "Sounds", 
				m_sprMusicToggle.getX()+m_sprMusicToggle.getWidth()+GAP_BETWEEN_GUI_THINGS*HM_Game.RES_COEFF,
				m_sprMusicToggle.getY());
		m_sprSoundsToggle.createAnimation (m_atlasGUI, "Sounds", 2, 1.0f);
		if ( m_iSoundsVolume == 0) {
			m_sprSoundsToggle.toggle ();
		}

		// GUI +1/+2
		Sprite sprTemp = m_atlasGUI.createSprite ("+1");
		m_sprPlus1_1 = new Plus (sprTemp);
		sprTemp = m_atlasGUI.createSprite ("+1");
		m_sprPlus1_2 = new Plus (sprTemp);
		sprTemp = m_atlasGUI.createSprite ("+2");
		m_sprPlus2 = new Plus (sprTemp);

		// Avatars et logos fonds début
		m_aStartAvatars = _extractTextureAtlasSerie (m_atlasGUI, "Start");
		// Avatars start fully transparent and are faded in on the title page.
		for (int i = 0; i < m_aStartAvatars.size; i++) 
		{
			m_aStartAvatars.get(i).setColor (m_aStartAvatars.get(i).getColor().r, 
					m_aStartAvatars.get(i).getColor().g, 
					m_aStartAvatars.get(i).getColor().b, 0.0f);
		}

		// Background stuffs 
		m_sprBande = _extractTextureAtlas (m_atlasGfx, "Bande");
		m_sprRoute = _extractTextureAtlas (m_atlasGfx, "Route");
		m_aWall = _extractTextureAtlasSerie (m_atlasGfx, "Mur");

		// Each layer queue holds enough tiles to span the screen plus two spares, so a tile can
		// leave on the left while the right edge stays covered. The wall starts with plain tiles
		// only, and the fill loop ends when push returns false.
		int iNbToile = MathUtils.ceil (WIDTH/WALL_TILE_WIDTH)+2;
		m_qWall = new Queue(iNbToile);
		while (m_qWall.push (m_aWall.get(MathUtils.random (WALL_NB_TILES_SIMPLE-1)))) {}

		// Remplissage en évitant deux fois de suite le même décor
		int iSpriteToInsert;
		m_aCity1 = _extractTextureAtlasSerie (m_atlasGfx, "Secondplan");
		iNbToile = MathUtils.ceil (WIDTH/CITY1_TILE_WIDTH)+2;
		m_qCity1 = new Queue (iNbToile);
		// The start fill avoids repeating the previous pick: a repeat moves one index up, or down
		// if it was the last index. With 4 sprites and m_iSpriteLastCity1 at its initial 0, a pick
		// of 0 becomes 1, and a repeated 3 becomes 2.
		do {
			iSpriteToInsert = MathUtils.random (m_aCity1.size-1);
			if (iSpriteToInsert == m_iSpriteLastCity1) {
				iSpriteToInsert += iSpriteToInsert == m_aCity1.size-1 ? -1 : 1;
			}
			m_iSpriteLastCity1 = iSpriteToInsert;
		} while (m_qCity1.push (m_aCity1.get(iSpriteToInsert)));

		m_aCity2 = _extractTextureAtlasSerie (m_atlasGfx, "Arriereplan");
		iNbToile = MathUtils.ceil (WIDTH/CITY2_TILE_WIDTH)+2;
		m_qCity2 = new Queue(iNbToile);
		do {
			iSpriteToInsert = MathUtils.random (m_aCity2.size-1);
			if (iSpriteToInsert == m_iSpriteLastCity2) {
				iSpriteToInsert += iSpriteToInsert == m_aCity2.size-1 ? -1 : 1;
			}
			m_iSpriteLastCity2 = iSpriteToInsert;
		} while (m_qCity2.push (m_aCity2.get(iSpriteToInsert)));

		float fGroundY = m_sprRoute.getHeight();
		// Enemies and the heart are created just past the right edge, with the road height as
		// their floor.
		m_oValerie = new Valerie (m_atlasGfx, WIDTH+10.0f,0.0f,GAP_BETWEEN_PIPES,
				fGroundY,m_oPrez,m_tweenManager,this);
		m_oMichelle = new Michelle (m_atlasGfx, WIDTH+10.0f,0.0f,GAP_BETWEEN_PIPES,
				fGroundY,m_oPrez,m_tweenManager,this);
		m_oHeart = new Heart (m_atlasGfx, WIDTH+10.0f,0.0f,GAP_BETWEEN_PIPES,fGroundY);

		// Score Tweening //
		m_aGUI.get(9).setPosition (WIDTH/2-m_aGUI.get(9).getWidth()/2, 
				HEIGHT-m_aGUI.get(9).getHeight()-40.0f);

		// Sprite 7 is placed 60 units right of Prez's box and centered on the box's vertical
		// middle.
		BoundingBox bb = m_oPrez.getBoundingBox ();
		m_aGUI.get(7).setX (bb.getPoint_RB().x+60.0f);
		m_aGUI.get(7).setY (bb.getPoint_LT ().y - m_aGUI.get(7).getHeight ()/2 - bb.getHeight()/2);

		// Sounds //
		m_sndBeginGame = Gdx.audio.newSound (Gdx.files.internal ("Sounds/BeginGame.mp3"));
		m_sndInYourFace = Gdx.audio.newSound (Gdx.files.internal ("Sounds/InYourFace.mp3"));
		m_sndScoreIncrement = Gdx.audio.newSound (Gdx.files.internal ("Sounds/ScoreIncrement.mp3"));
		m_sndBestScore = Gdx.audio.newSound (Gdx.files.internal ("Sounds/BestScore.mp3"));
		m_sndPause = Gdx.audio.newSound (Gdx.files.internal ("Sounds/Pause.mp3"));
		m_musicGame = Gdx.audio.newMusic (Gdx.files.internal ("Sounds/GameMusic.ogg"));
		m_musicGame.setLooping (true);
		// With music on this gives 1 * 0.8 * 0.3 = 0.24; with music off it gives 0.
		m_musicGame.setVolume (getMusicVolume()*VOLUME_MUSICS_COEFF*VOLUME_MUSIC_GAME);

		// SHADER PAUSE
		ShaderProgram.pedantic = false;
		FileHandle fileVertex = Gdx.files.internal ("Shaders/Pause.vsh");
		FileHandle fileFragment = Gdx.files.internal ("Shaders/Pause.fsh");
		m_shaderPause = new ShaderProgram (fileVertex, fileFragment);
		Gdx.app.log ("SHADER","Pause : "+m_shaderPause.getLog());

		fileVertex = Gdx.files.internal ("Shaders/Love.vsh");
		fileFragment = Gdx.files.internal ("Shaders/Love.fsh");
		m_shaderLove = new ShaderProgram (fileVertex, fileFragment);
		Gdx.app.log ("SHADER","Love : "+m_shaderLove.getLog());

	}


	/**
	 * Ends the session: stops the audio and pipes, saves the play count, then slides the score
	 * panel up from below while the score font fades out. The slide's callback lays out the sheet
	 * and starts the counting in renderScrollScore.
	 */
	protected void gotoEndGame () {
		// Vibration
		if ( Gdx.app.getType () == Application.ApplicationType.Android ) {
				m_oGame.getISpecificDevice().vibrate (ISpecificDevice.VIBRATE_END);
		}

		m_musicGame.stop ();
		m_oPrez.getMusicHurry ().stop ();
		m_oPrez.getMusicLove().stop ();
		m_sndInYourFace.play (getSoundsVolume());
		// The outro stops the pipe timer and collision handling in render; clearing m_bIsGaming
		// stops background scrolling and sends touches to the end-screen branch.
		m_bIsOutro = true;
		m_bIsGaming = false;

		// The play count is saved at each game end, so the heart and rate-dialog schedules survive
		// restarts.
		m_oPreferences.putInteger ("NbPlay",m_iNbPlay);
		m_oPreferences.flush ();
		for (int i = 0; i < m_aPipesDown.length; i++) {
			m_aPipesDown[i].stop ();
			m_aPipesUp[i].stop ();
		}

		// Position de départ du tableau de score (sous l'écran)
		m_aGUI.get(0).setX (WIDTH/2-m_aGUI.get(0).getWidth()/2);
		// The panel starts below the bottom edge, offset by its width plus 10, so it slides in
		// from off screen.
		m_aGUI.get(0).setY (-m_aGUI.get(0).getWidth()-10.0f);

		// Nouveau record & Play Again --> Gone !
		m_aGUI.get(6).setColor (m_aGUI.get(6).getColor().r, m_aGUI.get(6).getColor().g, m_aGUI.get(6).getColor().b, 0.0f);
		// Sprites 6, 3 and 2 are made transparent here and faded in by renderScrollScore once
		// counting has finished.
		m_aGUI.get(3).setColor (m_aGUI.get(3).getColor().r, m_aGUI.get(3).getColor().g, m_aGUI.get(3).getColor().b, 0.0f);
		m_aGUI.get(2).setColor (m_aGUI.get(2).getColor().r, m_aGUI.get(2).getColor().g, m_aGUI.get(2).getColor().b, 0.0f);

		Tween.registerAccessor (BitmapFont.class, new FontAccessor());
		// The in-game score text fades out while the panel rises.
		Tween.to (m_scoreFont,FontAccessor.ALPHA,0.4f).target (0.0f).start(m_tweenManager);

		// Score au centre
		Tween.registerAccessor (Sprite.class, new SpriteAccessor());
		// The panel moves to the vertical center in 0.4 s.
		Tween.to (m_aGUI.get(0),SpriteAccessor.POS, 0.4f).target (m_aGUI.get(0).getX(), HEIGHT/2-m_aGUI.get(0).getHeight()/2)
				.setCallback (new TweenCallback () {

					public void onEvent (int type, final BaseTween<?> source) {
						// Dans tous les cas...
						m_aGUI.get(6).setX (WIDTH/2-m_aGUI.get(6).getWidth()/2);
						m_aGUI.get(6).setY (3.0f*HEIGHT/4+m_aGUI.get(6).getHeight()/2);

						// Play goes under the panel's left edge and Share under its right edge,
						// both 20 scaled units below it; their shared Y becomes the resting height
						// used by the press animations.
						m_aGUI.get(2).setX (m_aGUI.get(0).getX());
						m_aGUI.get(2).setY (m_aGUI.get(0).getY()-m_aGUI.get(2).getHeight()-20*HM_Game.RES_COEFF);

						m_aGUI.get(3).setX (m_aGUI.get(0).getX()+m_aGUI.get(0).getWidth()-m_aGUI.get(3).getWidth());
						m_aGUI.get(3).setY (m_aGUI.get(2).getY());
						m_fButtonPlayY = m_aGUI.get(2).getY ();

						m_bScrollScore = true;
						m_bShowScore = false;
						// Font alpha returns to 1 for the numbers on the sheet, while m_bShowScore
						// turns off the top score line.
						m_scoreFont.setColor (m_scoreFont.getColor().r, m_scoreFont.getColor().g, m_scoreFont.getColor().b, 1.0f);
						// Counting ticks every 0.05 s instead of the initial 1.0 s.
						m_fSpeedScroll = 0.05f;

					}

				})
				.start(m_tweenManager);
	}

	/**
	 * Draws the score sheet on each outro frame and, while m_bScrollScore is set, counts the shown
	 * score up to the final one, one step per m_fSpeedScroll seconds. Steps are 1 up to a score of
	 * 20, 5 up to 100 and 10 above, dropping to 1 near the end: a score of 47 shows 5, 10 … 45,
	 * then 46, 47, and the next tick finishes. Finishing records a new best, fades in the buttons
	 * and opens the end-screen input.
	 */
	protected void renderScrollScore (float fDelta) 
	{
		// NE PAS OUBLIER DE TOUT REDESSINER (NECESSAIRE DANS LA PAUSE !)
		m_aGUI.get (0).draw (m_SpriteBatch);
		m_aGUI.get (6).draw (m_SpriteBatch);
		m_aGUI.get (3).draw (m_SpriteBatch);
		m_aGUI.get (2).draw (m_SpriteBatch);

		// Both numbers are right-aligned 80 scaled units in from the panel's right edge by
		// subtracting their measured width; the current score sits 229 units above the panel's
		// bottom and the best score 113.
		m_scoreFont.draw (m_SpriteBatch, String.valueOf (m_iCurrentScore), 
				m_aGUI.get (0).getX()+m_aGUI.get(0).getWidth()-80.0f*HM_Game.RES_COEFF-new GlyphLayout (m_scoreFont, String.valueOf (m_iCurrentScore)).width,
				m_aGUI.get (0).getY()+229.0f*HM_Game.RES_COEFF);
		m_scoreFont.draw (m_SpriteBatch, String.valueOf (m_iBestScore), 
				m_aGUI.get (0).getX()+m_aGUI.get(0).getWidth()-80.0f*HM_Game.RES_COEFF-new GlyphLayout (m_scoreFont, String.valueOf (m_iBestScore)).width,
				m_aGUI.get (0).getY()+113.0f*HM_Game.RES_COEFF);

		if ( m_bBestScore ) {
			m_aGUI.get (5).draw (m_SpriteBatch);
		}

		if ( m_bScrollScore ) {
			m_fTimerScore += fDelta;
			if (m_fTimerScore > m_fSpeedScroll) {
				m_fTimerScore = 0.0f;
				// Termine ?
				if (m_iCurrentScore == m_iScore) {
					// Nouveau record ? (on enregistre dans les preferences)
					if (m_iScore > m_iBestScore) {
						// A new best is written and flushed at once, and the best-score mark is
						// placed on the panel.
						m_oPreferences.putInteger ("BestScore", m_iScore );
						m_oPreferences.flush ();
						m_iBestScore = m_iScore;
						m_bBestScore = true;
						m_aGUI.get (5).setX (m_aGUI.get (0).getX()+210.0f*HM_Game.RES_COEFF);
						m_aGUI.get (5).setY (m_aGUI.get (0).getY()+75.0f*HM_Game.RES_COEFF);
						m_sndBestScore.play (getSoundsVolume());
					}

					// Affiche Boutons & Co dans l'ordre
					Timeline.createSequence()
							.beginParallel()
							.push (Tween.to (m_aGUI.get(6),SpriteAccessor.ALPHA,1.0f).target (1.0f))
							.push (Tween.to (m_aGUI.get(3),SpriteAccessor.ALPHA,1.0f).target (1.0f))
							.push (Tween.to (m_aGUI.get(2),SpriteAccessor.ALPHA,1.0f).target (1.0f))
							.end()
							.setCallback (new TweenCallback () {

								public void onEvent (int type, final BaseTween<?> source) {
									// Touches on Play and Share take effect only from here on;
									// then the rate-dialog check runs.
									m_bFinalEndIsWaiting = true;
									showRateDialog ();
								}
							})
							.start(m_tweenManager);
					// Clearing the flag stops the counting block, so the finish runs only once.
					m_bScrollScore = false;

				}
				else {
					if (m_iScore <= 20) {
						m_iCurrentScore++;
					}
					else if (m_iScore <= 100) {
						if (m_iScore - m_iCurrentScore > 5) 
							m_iCurrentScore += 5;
						else
							m_iCurrentScore++;
					}
					else if (m_iScore > 100) {
						if (m_iScore - m_iCurrentScore > 10) 
							m_iCurrentScore += 10;
						else
							m_iCurrentScore++;
					}
					// A tick sound plays on each counting step.
					m_sndScoreIncrement.play (getSoundsVolume());
				}
			}
		}

	}

	/**
	 * Adds one point; the in-game score line reads m_iScore directly.
	 */
	public void incrementScore () {
		m_iScore++;
	}

	public int getScore () {
		return ( m_iScore );
	}

	public float getDifficulty () {
		return ( m_fDifficulty );
	}

	@Override
	public void hide() {
		// Hiding the screen disposes all of its resources.
		dispose();
	}

	@Override
	public void pause() {
		// A lifecycle pause pauses the game only during intro or play; the title page and the
		// outro are left as they are.
		if (m_bIsGaming || m_bIsIntro) {
			pauseGame ();
		}
	}


	@Override
	public void resume() {}

//------------------------
// Méthodes privées
//------------------------
	protected Array<Sprite> _extractTextureAtlasSerie (final TextureAtlas textureAtlas, final String sSpriteName) 
	{
		// Collects Name-1, Name-2 and so on, in order, until createSprite returns null for the
		// next number; a gap ends the series, and a missing Name-1 gives an empty array.
		Sprite sprTmp = null;
		int i = 1;
		Array<Sprite> aSpritesToReturn = new Array<Sprite> ();
		sprTmp = textureAtlas.createSprite (sSpriteName.concat ("-1"));

		while (sprTmp != null) 
		{
			aSpritesToReturn.add (sprTmp);
			sprTmp = textureAtlas.createSprite (sSpriteName.concat ("-")
					.concat (String.valueOf (++i)));
		}

		return aSpritesToReturn;
	}

	protected Sprite _extractTextureAtlas (final TextureAtlas textureAtlas, final String sSpriteName) 
	{
		return textureAtlas.createSprite (sSpriteName);
	}

	protected void _renderCity (float fDelta) 
	{
		int iSpriteToInsert;
		// All three layers stand on the road: the base height is the road height minus 14 scaled
		// units.
		float fY = m_sprRoute.getHeight()-14.0f*HM_Game.RES_COEFF;
		// Déplacement si intro ou jeu
		if (m_bIsIntro || m_bIsGaming ) {
			// Parallax: the wall moves at half, the near city at a quarter and the far city at an
			// eighth of the ground speed, and only during intro or play.
			m_fScrollWall+=Pipe.SPEED_X*m_fDifficulty/2*fDelta;
			m_fScrollCity1+=Pipe.SPEED_X*m_fDifficulty/4*fDelta;
			m_fScrollCity2+=Pipe.SPEED_X*m_fDifficulty/8*fDelta;

			// Once a layer has moved one tile width, the offset drops by that width, the leftmost
			// tile is popped and a new tile is queued on the right, so drawing continues without a
			// seam; a wall offset of 490 with a tile width of 482 becomes 8.
			if (m_fScrollWall > WALL_TILE_WIDTH) {
				m_fScrollWall -= WALL_TILE_WIDTH;
				m_qWall.pop ();
				// 80% of new wall tiles are plain ones from indices 0 to 2; otherwise a variant
				// from index 3 up is picked, and it moves one step if it repeats the last variant.
				if (MathUtils.randomBoolean (0.8f)) // Un mur simple 4 fois sur 5
					m_qWall.push (m_aWall.get (MathUtils.random (WALL_NB_TILES_SIMPLE-1)));
				else {
					iSpriteToInsert = MathUtils.random (WALL_NB_TILES_SIMPLE, m_aWall.size-1);
					if (iSpriteToInsert == m_iSpriteLastWall) {
						if (iSpriteToInsert == (m_aWall.size-1))
							iSpriteToInsert--;
						else
							iSpriteToInsert++;
					}
					m_qWall.push (m_aWall.get (iSpriteToInsert));
					m_iSpriteLastWall = iSpriteToInsert;
				}
			}

			if (m_fScrollCity1 > CITY1_TILE_WIDTH) {
				m_fScrollCity1 -= CITY1_TILE_WIDTH;
				m_qCity1.pop ();
				iSpriteToInsert = MathUtils.random(m_aCity1.size-1);
				if (iSpriteToInsert == m_iSpriteLastCity1) {
					if (iSpriteToInsert == (m_aCity1.size-1))
						iSpriteToInsert--;
					else
						iSpriteToInsert++;
				}
				m_qCity1.push (m_aCity1.get (iSpriteToInsert));
				m_iSpriteLastCity1 = iSpriteToInsert;
			}

			if (m_fScrollCity2 > CITY2_TILE_WIDTH) {
				m_fScrollCity2 -= CITY2_TILE_WIDTH;
				m_qCity2.pop ();
				iSpriteToInsert = MathUtils.random(m_aCity2.size-1);
				if (iSpriteToInsert == m_iSpriteLastCity2) {
					if (iSpriteToInsert == (m_aCity2.size-1))
						iSpriteToInsert--;
					else
						iSpriteToInsert++;
				}
				m_qCity2.push (m_aCity2.get (iSpriteToInsert));
				m_iSpriteLastCity2 = iSpriteToInsert;
			}

		}

		// Dessin !
		for (int i = 0; i < m_qCity2.size(); i++) {
			// Layers are drawn back to front so the wall covers the cities; the far city sits 120
			// scaled units above the wall top, and the near city sits right on it, shifted 15
			// units left.
			m_SpriteBatch.draw(m_qCity2.get(i),CITY2_TILE_WIDTH*i-m_fScrollCity2,WALL_HEIGHT+fY+120.0f*HM_Game.RES_COEFF);
		}

		for (int i = 0; i < m_qCity1.size(); i++) {
			m_SpriteBatch.draw(m_qCity1.get(i),CITY1_TILE_WIDTH*i-15-m_fScrollCity1, WALL_HEIGHT+fY);
		}

		for (int i = 0; i < m_qWall.size(); i++) {
			m_SpriteBatch.draw(m_qWall.get(i),WALL_TILE_WIDTH*i-m_fScrollWall,fY);
		}

	}

	protected void _renderGround (float fDelta) 
	{
		// The road is drawn from the bottom-left corner with its width scaled by WIDTH in the draw
		// call, so it spans the screen.
		m_sprRoute.setScale (WIDTH,m_sprRoute.getHeight());
		m_SpriteBatch.draw (m_sprRoute,0.0f,0.0f,0.0f,0.0f,m_sprRoute.getWidth(),m_sprRoute.getHeight(),WIDTH,1.0f,0.0f);

		// Bande blanche !
		float fWidth = m_sprBande.getWidth()+300.0f*HM_Game.RES_COEFF;
		int iNbTiles = MathUtils.ceil (WIDTH/fWidth)+2;


		// Defile à la vitesse de la prez pendant l'intro et le jeu
		// En menu & pause : reste dans l'écran
		if (m_bIsIntro || m_bIsGaming) {

			// The ground scrolls at full speed and wraps after one period, so the offset always
			// stays within one period.
			m_fScrollGround += Pipe.SPEED_X*m_fDifficulty*fDelta;
			if (m_fScrollGround > fWidth) {
				m_fScrollGround -= fWidth;	
			}
		} 

		for (int i = 0; i < iNbTiles; i++) 
			m_SpriteBatch.draw (m_sprBande, i*fWidth-m_fScrollGround, BANDE_Y);	

	}

	/**
	 * On the title page Prez bobs on a sine at 2 rad/s (about 3.1 s per cycle). It is centered
	 * horizontally, with Y between HEIGHT/6-20 and HEIGHT/2-20, and is drawn with no collision
	 * set.
	 */
	protected void _renderPrezInFirstScreen (float fDelta) {
		m_fFirstScreenPrezAngle += 2*fDelta;
		if ( m_fFirstScreenPrezAngle > MathUtils.PI2 ) {
			m_fFirstScreenPrezAngle -= MathUtils.PI2;
		}
		m_oPrez.setX (WIDTH/2-m_oPrez.getBoundingBox().getWidth()/2);
		m_oPrez.setY (HEIGHT/3-20.0f+MathUtils.sin (m_fFirstScreenPrezAngle)*HEIGHT/6);
		m_oPrez.render (fDelta, m_SpriteBatch, null, true);
	}

	/**
	 * Draws the overlay for the current mode: on the title page only the two toggles. Otherwise it
	 * draws the +1/+2 popups, the pause button, the toggles, then the pulsing intro hint or the
	 * score line, and the score sheet during the outro.
	 */
	protected void _renderGUI (float fDelta)
	{
		if ( m_bIsFirstScreen ) {
			// Toggle X is taken from the pause button's X on every frame, even though the button
			// is not drawn on the title page.
			m_sprMusicToggle.setX (m_aGUI.get(4).getX());
			m_sprMusicToggle.draw (m_SpriteBatch);

			m_sprSoundsToggle.setX (m_sprMusicToggle.getX()+m_sprMusicToggle.getWidth()+GAP_BETWEEN_GUI_THINGS*HM_Game.RES_COEFF);
			m_sprSoundsToggle.draw (m_SpriteBatch);
		} 
		else {
			// +1 / +2 
			m_sprPlus1_1.draw (m_SpriteBatch);
			m_sprPlus1_2.draw (m_SpriteBatch);
			m_sprPlus2.draw (m_SpriteBatch);

			// Pause button
			m_aGUI.get(4).draw (m_SpriteBatch);

			// Music / Sounds Toggle
			m_sprMusicToggle.draw (m_SpriteBatch);
			m_sprSoundsToggle.draw (m_SpriteBatch);

			// Intro Game --> Tap Screen Button
			if (m_bIsIntro) {
				// The hint's scale is 0.8 + |sin|/4, so it pulses between 0.8 and 1.05; at 8
				// rad/s, with |sin| repeating every π, one pulse lasts about 0.39 s.
				m_fIntroTapTimer += 8*fDelta;
				if (m_fIntroTapTimer > MathUtils.PI2) {
					m_fIntroTapTimer -= MathUtils.PI2;
				}
				m_aGUI.get(7).setScale (0.8f + Math.abs (MathUtils.sin (m_fIntroTapTimer)/4));
				m_aGUI.get(7).draw (m_SpriteBatch);
				m_aGUI.get(9).draw (m_SpriteBatch);
			} 
			// Dans le jeu --> Affiche score
			else {
				if (m_bShowScore) {	
					String sScore = "Score : ".concat (String.valueOf(m_iScore));
					GlyphLayout tb = new GlyphLayout (m_scoreFont, sScore);
					m_scoreFont.draw (m_SpriteBatch, sScore, 
							WIDTH/2-tb.width/2,
							HEIGHT - tb.height - 20.0f);
				}
			}
			// Fin du jeu --> Affiche la feuille de score
			if (m_bIsOutro) {
				renderScrollScore(fDelta);
			}
		} 
	}

	/**
	 * Pause overlay: sprite 11 stays at two thirds of the height, while sprite 10 bounces between
	 * a quarter and half the height on |sin| of a timer advancing at 2 rad/s.
	 */
	protected void _renderPauseGUI (float fDelta) {
		// Paused + tap screen to play
		m_fPauseTimer += 2.0f*fDelta;
		if (m_fPauseTimer > MathUtils.PI2) {
			m_fPauseTimer -= MathUtils.PI2;
		}

		// Pause // 
		m_aGUI.get(11).setX (WIDTH/2 - m_aGUI.get(11).getWidth()/2);
		m_aGUI.get(11).setY (2.0f*HEIGHT/3);
		m_aGUI.get(11).draw (m_SpriteBatch);

		// Tap Screen to Play Screen //
		m_aGUI.get(10).setX (WIDTH/2-m_aGUI.get(10).getWidth()/2);
		m_aGUI.get(10).setY (HEIGHT/4+Math.abs(MathUtils.sin (m_fPauseTimer)*HEIGHT/4));
		m_aGUI.get(10).draw (m_SpriteBatch);				
	}

	/**
	 * On the first title frame, lays the avatars out in two columns centered in the margins beside
	 * the logo and starts their tweens; on every frame it draws them. Even indices fade in 0.1 s
	 * apart per pair and alternate sides (0 left, 2 right, 4 left one row lower). Each odd index
	 * sits under its partner, fades in after about one second and bounces in from half a screen
	 * width further out on its side.
	 */
	private void _renderStartAvatars (float fDelta, boolean bFirstTime) 
	{
		// Tweens --------
		if (bFirstTime) {
			float fPosX;
			// Free space on each side of the logo; the avatar centers go to the middle of these
			// margins.
			float fFreeSpace = (WIDTH-m_aGUI.get(8).getWidth())/2;
			for (int i = 0; i < m_aStartAvatars.size; i+=2) 
			{
				if (i % 4 == 0) {
					fPosX = fFreeSpace/2-m_aStartAvatars.get(i).getWidth()/2;
				}
				else {
					fPosX = WIDTH-fFreeSpace/2-m_aStartAvatars.get(i).getWidth()/2;
				}
				m_aStartAvatars.get(i).setPosition (fPosX,HEIGHT-HEIGHT/4-
						MathUtils.floor (i/4)*(WIDTH/6));
				Tween.registerAccessor (Sprite.class, new SpriteAccessor());
				Tween.to (m_aStartAvatars.get(i),SpriteAccessor.ALPHA,1.0f).target (1.0f).delay (0.1f*i/2)
				.start(m_tweenManager);
			}

			for (int i = 1; i < m_aStartAvatars.size; i+=2) 
			{
				if ((i-1) % 4 == 0) {
					fPosX = fFreeSpace/2-m_aStartAvatars.get(i).getWidth()/2;
				}
				else {
					fPosX = WIDTH-fFreeSpace/2-m_aStartAvatars.get(i).getWidth()/2;
				}
				m_aStartAvatars.get(i).setPosition (fPosX,HEIGHT-HEIGHT/4-
						MathUtils.floor ((i-1)/4)*(WIDTH/6)-m_aStartAvatars.get(i).getHeight()-10*HM_Game.RES_COEFF);
				Tween.registerAccessor (Sprite.class, new SpriteAccessor());
				Tween.to (m_aStartAvatars.get(i),SpriteAccessor.ALPHA,0.6f).target (1.0f).delay (1.0f+0.1f*i/2)
				.start(m_tweenManager);
				float fVel = (i-1) % 4 == 0 ? -WIDTH/2 : WIDTH/2;
				// Tween.from jumps to the offset X and animates back to the laid-out X.
				Tween.from (m_aStartAvatars.get(i),SpriteAccessor.X,0.6f).target (m_aStartAvatars.get(i).getX()+fVel).
				delay (1.0f+0.1f*i/2).ease (Bounce.OUT).start(m_tweenManager);
			}
		}
		
		// Dessin des Avatars ----------------------------------------
		for (int i = 0; i < m_aStartAvatars.size; i++) {
			m_aStartAvatars.get(i).draw (m_SpriteBatch);
		}
	}

	/**
	 * Freezes play: resets the shader fade, pauses the active music (love mode first, then hurry
	 * mode, else the game track), silences Michelle's laser loop and sets the paused flags. render
	 * then fades the pause tint in and stops updating the tweens.
	 */
	public void pauseGame () {
		m_fPauseTint = 0;
		m_fPauseBlur = 0;

		if (m_oPrez.getIsModeLoveOn()) {
			m_oPrez.getMusicLove ().pause();
		} else if (m_oPrez.getIsModeHurryOn()) {
			m_oPrez.getMusicHurry().pause();
		} else {
			m_musicGame.pause();
		}
		
		// Arrête son laser de Michelle
		if ( m_oMichelle.getIsDestroying () ) {
			m_oMichelle.stopLaserSound ();
		}

		m_bIsGamePaused = true;
		m_bIsGaming = false;

		Gdx.app.log ("PAUSE","DANS PAUSEGAME()");
	}

	/**
	 * Starts the unpause: music resumes at once, with the same priority as in pauseGame, but the
	 * paused flags stay set until render has faded the tint back to zero.
	 */
	public void resumeGame () {
		m_bIsGameResuming = true;

		if (m_oPrez.getIsModeLoveOn()) {
			m_oPrez.getMusicLove ().play();
		} else if (m_oPrez.getIsModeHurryOn()) {
			m_oPrez.getMusicHurry().play();
		} else {
			m_musicGame.play();
		}
	}

	/**
	 * Common action for Space and screen taps: flap during play, resume while paused, start a
	 * session from the title page, or skip the intro.
	 */
	protected void onTouchScreen () {
		if ( m_bIsGaming ) {
			m_oPrez.onTouchScreen ();
		} else if ( m_bIsGamePaused ) {
			resumeGame ();
		}

		// A revoir ! : on doit pouvoir faire mieux 
		if ( m_bIsFirstScreen ) {
			m_sndBeginGame.play(VOLUME_SND_BEGINGAME*getSoundsVolume ());
			// The new screen is marked as coming from the title page, which keeps its intro free
			// of the ad; this screen fades out over 0.6 s and the new one fades in.
			GameScreen gs = new GameScreen (m_oGame, false, true);
			m_oGame.getSTM().launchTransitionSerial (
					new ScreenTransition_FadeOut (this, 0xff, 0.6f), 
					new ScreenTransition_FadeIn (gs, -1, 0.6f));
		}

		// Skip de l'intro
		if (!m_bIsFirstScreen && m_bIsIntro) {
			m_bIsIntroSkipped = true;
		}
	}

	public boolean getIsGaming () {
		return (m_bIsGaming);
	}

	public boolean getIsGamePaused () {
		return (m_bIsGamePaused);
	}

	/**
	 * Love flash: with repeatYoyo(2) the camera zooms to 0.92 and back in three 0.05 s legs,
	 * ending zoomed in, while the tint rises to 1 and falls again over two 0.1 s legs. The
	 * timeline ends after 0.2 s, so its callback must restore zoom 1, tint 0 and the default
	 * shader.
	 */
	public void flashScreenLove () {
		m_oLoveColor.set (LOVE_COLOR, 0);
		m_bIsFlashingScreenLove = true;

		Tween.registerAccessor (LoveColor.class, new LoveColorAccessor ());
		Tween.registerAccessor (OrthographicCamera.class, new CameraAccessor ());
		Timeline.createSequence()
				.beginParallel ()
				.push (Tween.to (getCamera (), CameraAccessor.ZOOM, 0.05f).target (0.92f).repeatYoyo (2, 0))
				.push (Tween.to (m_oLoveColor, LoveColorAccessor.TINT, 0.1f).target (1.0f).repeatYoyo (1, 0))
				.end ()
				.setCallback (new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						m_oLoveColor.m_fTint = 0;
						getCamera().zoom = 1.0f;
						m_bIsFlashingScreenLove = false;
						m_SpriteBatch.setShader (null);
					}
					
				})
				.start (m_tweenManager);

	}

	/**
	 * Shows a score popup at the given point: type 11 uses the first +1, type 12 the second +1,
	 * and any other type the +2. It rises 60 scaled units and fades out in 0.4 s; the callback
	 * restores full alpha and hides the sprite so it can be used again.
	 */
	public void showPlus (final int iType, float fX, float fY) 
	{
		Plus p;
		switch (iType) {
		case 11: p = m_sprPlus1_1;
				 break;
		case 12: p = m_sprPlus1_2;
				break;
		default: p = m_sprPlus2;
		}
		p.setPosition (fX,fY);
		p.visibility = true;

		Tween.registerAccessor (Sprite.class, new SpriteAccessor());
		Tween.to (p,SpriteAccessor.POS,0.4f).target (fX, fY+60.0f*HM_Game.RES_COEFF).setUserData (p)
						.start(m_tweenManager);
		Tween.to (p,SpriteAccessor.ALPHA,0.4f).target (0.0f).setUserData (p).setCallback (new TweenCallback () {
		
					public void onEvent(int iType, final BaseTween<?> source) {
						Plus p = (Plus) source.getUserData ();
						p.setColor (p.getColor().r, p.getColor().g, p.getColor().b, 1.0f);
						p.visibility = false;
					}
		
		}).start(m_tweenManager);

	}

	public OrthographicCamera getCamera () {
		return m_Camera;
	}
	
	public Preferences getPreferences () {
		return m_oPreferences;
	}

	public ScooterOfLove getGame () {
		return m_oGame;
	}

	public Music getGameMusic () {
		return m_musicGame;
	}
	
	/**
	 * Flips the music switch between 0 and 1 with (v + 1) % 2, saves it and applies it to all
	 * three tracks with their own base volumes.
	 */
	public void toggleMusicVolume() {
		m_iMusicVolume = ( m_iMusicVolume + 1 ) % 2;
		m_oPreferences.putInteger ("iMusicVolume", m_iMusicVolume);
		m_oPreferences.flush ();
		m_musicGame.setVolume (m_iMusicVolume*VOLUME_MUSICS_COEFF*VOLUME_MUSIC_GAME);
		m_oPrez.getMusicHurry().setVolume (m_iMusicVolume*VOLUME_MUSICS_COEFF*Prez.VOLUME_MUSIC_HURRY);
		m_oPrez.getMusicLove().setVolume (m_iMusicVolume*VOLUME_MUSICS_COEFF*Prez.VOLUME_MUSIC_LOVE);
	}

	/**
	 * Only stores the switch; each sound reads getSoundsVolume when it plays, so the change
	 * applies from the next sound.
	 */
	public void toggleSoundsVolume() {
		m_iSoundsVolume = ( m_iSoundsVolume + 1 ) % 2;
		m_oPreferences.putInteger ("iSoundsVolume", m_iSoundsVolume);
		m_oPreferences.flush ();
	}

	public int getMusicVolume () {
		return ( m_iMusicVolume );
	}

	public int getSoundsVolume () {
		return ( m_iSoundsVolume  );
	}
	
	public Prez getPrez () {
		return m_oPrez;
	}
	
	/**
	 * Asks for a rating on each fifth play (5, 10 and so on) unless the bAlreadyRated preference
	 * is set; a count of 0 never asks.
	 */
	protected void showRateDialog () {
		boolean bAlreadyRated = m_oPreferences.getBoolean ("bAlreadyRated", false);
		if (!bAlreadyRated && m_iNbPlay != 0 && (m_iNbPlay % 5) == 0) {
			m_oGame.getISpecificDevice().showRateDialog ();
		}
	}
	
//---------------------------
// Gestion inputs
//---------------------------
	@Override
	public boolean keyDown(int iKeycode) 
	{
		// Touche 'Espace' --> On joue !
		if ((Gdx.app.getType () == Application.ApplicationType.Desktop || Gdx.app.getType () == Application.ApplicationType.WebGL)) 
		{
			// Space acts as a tap on desktop and web.
			if( iKeycode == Keys.SPACE ) 
			{
				onTouchScreen ();
			}
		}
		// Android Back pauses a running game and asks the device to show the quit dialog; the key
		// is reported as not handled.
		if ( Gdx.app.getType() == Application.ApplicationType.Android &&  iKeycode == Keys.BACK ) {
			// Si en partie --> pause
			if ( m_bIsGaming ) {
				pause ();
			}
			m_oGame.getISpecificDevice().showQuitDialog ();
		}

		return false;
	}

	@Override
	public boolean keyUp(int iKeycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown (int iScreenX, int iScreenY, int iPointer, int iButton) 
	{
		// Converts window pixels to world units by subtracting the viewport offset and scaling; Y
		// is flipped because window Y grows downward while world Y grows upward.
		m_fMouseX = (iScreenX-m_rectGlViewport.x)*m_fRatioX;
		m_fMouseY = (Gdx.graphics.getHeight()-iScreenY-m_rectGlViewport.y)*m_fRatioY;

		// Gestion
		if ( m_bIsFirstScreen || m_bIsGaming || m_bIsIntro ) {
			// Music/Sounds toggle
			if (m_sprMusicToggle.getBoundingRectangle ().contains (m_fMouseX, m_fMouseY)) {
				// Toggle hits are checked first and use up the touch, so tapping a toggle neither
				// starts the game from the title page nor flaps during play.
				m_sprMusicToggle.toggle ();
				toggleMusicVolume ();
				return ( true );
			}

			if (m_sprSoundsToggle.getBoundingRectangle ().contains (m_fMouseX, m_fMouseY)) {
				m_sprSoundsToggle.toggle ();
				toggleSoundsVolume ();
				return ( true );
			}
		}
		if ( m_bIsFirstScreen ) {
			// Any other touch on the title page starts a session like onTouchScreen does, adding a
			// vibration.
			m_oGame.getISpecificDevice().vibrate (ISpecificDevice.VIBRATE_CRUSH);
            m_sndBeginGame.play(VOLUME_SND_BEGINGAME*getSoundsVolume ());
			GameScreen gs = new GameScreen (m_oGame, false, true);
			m_oGame.getSTM().launchTransitionSerial (
					new ScreenTransition_FadeOut (this, 0xff, 0.6f), 
					new ScreenTransition_FadeIn (gs, -1, 0.6f));
			return ( true );
		} 
		else if ( m_bIsGaming ) {
			// During play the pause button pauses, plays a quiet click and asks for an ad; a touch
			// anywhere else flaps.
			if (m_aGUI.get (4).getBoundingRectangle().contains(m_fMouseX,m_fMouseY)) { // Pause
				pauseGame ();
				m_sndPause.play (getSoundsVolume()*VOLUME_SND_PAUSE);
				// Every pause from the button asks for an AdMob interstitial.
				m_oGame.getISpecificDevice().showInterstitialAd (ISpecificDevice.ADS_INTERSTITIAL_ADMOB);
			}
			else {
				onTouchScreen ();
			}
			return ( true );
		}
		// Pause --> On relance le jeu
		else 
		{		
			// While paused, the touch resumes through onTouchScreen and then goes on to the intro
			// and end-screen checks.
			if ( m_bIsGamePaused ) {
				onTouchScreen ();
			}
			// Intro au jeu --> on passe !
			if ( m_bIsIntro ) {
				m_bIsIntroSkipped = true;
				return ( true );
			} 
			// Fin de game !
			else if ( m_bFinalEndIsWaiting ) {
				// On the end screen, pressing Play or Share slides the button down 10 scaled
				// units, taking time in proportion to the distance left (0.1 s per 10 units, so
				// 0.1 s from rest); the action itself waits for touchUp.
				if (!m_bIsDownPlayBtn && m_aGUI.get(2).getBoundingRectangle().contains(m_fMouseX,m_fMouseY)) {
					// Enfonce le bouton
					Tween.registerAccessor (Sprite.class, new SpriteAccessor ());
					m_twPlayBtn = Tween.to (m_aGUI.get(2),SpriteAccessor.POS,
							(m_aGUI.get(2).getY() - (m_fButtonPlayY-BTN_ROLLOVER_MOVE))
							*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).target (
									m_aGUI.get(2).getX(),
									m_fButtonPlayY-BTN_ROLLOVER_MOVE).start(m_tweenManager);


					m_bIsDownPlayBtn = true;
					// Mémorise valeurs position 
					m_vMouseButtonOld.set (m_fMouseX,m_fMouseY);
				}
				else if (!m_bIsDownShareBtn && m_aGUI.get(3).getBoundingRectangle().contains(m_fMouseX,m_fMouseY)) {
					// Enfonce le bouton
					Tween.registerAccessor (Sprite.class, new SpriteAccessor ());
					m_twShareBtn = Tween.to (m_aGUI.get(3),SpriteAccessor.POS,
							(m_aGUI.get(3).getY() - (m_fButtonPlayY-BTN_ROLLOVER_MOVE))
							*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).target (
									m_aGUI.get(3).getX(),
									m_fButtonPlayY-BTN_ROLLOVER_MOVE).start(m_tweenManager);
					m_bIsDownShareBtn = true;
				}
				return ( true );
			}

		}

		return (false);
	}

	@Override
	public boolean touchUp(int iScreenX, int iScreenY, int pointer, int button) {

		m_fMouseX = (iScreenX-m_rectGlViewport.x)*m_fRatioX;
		m_fMouseY = (Gdx.graphics.getHeight()-iScreenY-m_rectGlViewport.y)*m_fRatioY;

		// A release on the end screen decides whether a pressed button fires.
		if (m_bFinalEndIsWaiting) {
			if ( m_bIsDownPlayBtn ) {
				// Play is cancelled only if the release is outside the button and the pointer has
				// moved. A release at the exact press point still counts even if the lowered
				// button no longer covers it, as with a tap at its top edge after the 10-unit
				// slide.
				if (!m_aGUI.get(2).getBoundingRectangle().contains (m_fMouseX,m_fMouseY) &&
						(m_vMouseButtonOld.x != m_fMouseX || m_vMouseButtonOld.y != m_fMouseY)) 
				{
					Tween.registerAccessor (Sprite.class, new SpriteAccessor());
					Tween.to (m_aGUI.get(2),SpriteAccessor.POS,
							(m_fButtonPlayY - m_aGUI.get(2).getY())
							*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).
							target (m_aGUI.get(2).getX(),m_fButtonPlayY).start(m_tweenManager);
					m_bIsDownPlayBtn = false;
				}
				else {
					// The press tween is killed so the spring-back alone moves the button. Its
					// callback plays the start sound and fades into a session not marked as coming
					// from the title page, so that session's intro may show an ad.
					m_twPlayBtn.kill ();
					Tween.registerAccessor (Sprite.class, new SpriteAccessor());
					Tween.to (m_aGUI.get(2),SpriteAccessor.POS,
							(m_fButtonPlayY - m_aGUI.get(2).getY())
							*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).
							target (m_aGUI.get(2).getX(),m_fButtonPlayY)
							.setCallback (new TweenCallback() {
							
								@Override
								public void onEvent(int type, BaseTween<?> source) {
									m_sndBeginGame.play(VOLUME_SND_BEGINGAME*getSoundsVolume ());
									m_bIsDownPlayBtn = false;
									GameScreen gs = new GameScreen (m_oGame, false, false);
									m_oGame.getSTM().launchTransitionSerial (
											new ScreenTransition_FadeOut (m_oGame.getScreen(), 0xff, 0.6f), 
											new ScreenTransition_FadeIn (gs, -1, 0.6f));
								}
							}).start(m_tweenManager);

				}
			}
			else if ( m_bIsDownShareBtn ) {
				// Share has no moved-pointer test, so a release outside the button always cancels
				// it.
				if (!m_aGUI.get(3).getBoundingRectangle().contains (m_fMouseX,m_fMouseY)) {
					Tween.registerAccessor (Sprite.class, new SpriteAccessor());
					Tween.to (m_aGUI.get(3),SpriteAccessor.POS,
							(m_fButtonPlayY - m_aGUI.get(3).getY())
							*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).
							target (m_aGUI.get(3).getX(),m_fButtonPlayY).start(m_tweenManager);
					m_bIsDownShareBtn = false;
				} else {
					// After the button springs back, the callback shares the final score through
					// the device interface.
					m_twShareBtn.kill ();
					Tween.registerAccessor (Sprite.class, new SpriteAccessor());
					Tween.to (m_aGUI.get(3),SpriteAccessor.POS,
							(m_fButtonPlayY - m_aGUI.get(3).getY())
							*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).
							target (m_aGUI.get(3).getX(),m_fButtonPlayY)
							.setCallback (new TweenCallback() {
							
								@Override
								public void onEvent(int type, BaseTween<?> source) {
									if ( Gdx.app.getType () == Application.ApplicationType.WebGL ) {
										m_oGame.getISpecificDevice().shareOnFacebook (m_iScore);
									} else 
										m_oGame.getISpecificDevice().shareOnFacebook (m_iScore);
									m_bIsDownShareBtn = false;
								}
							}).start(m_tweenManager);
				}
			}
			return ( true );		
		}
		return (false);
	}

	@Override
	public boolean touchDragged(int iScreenX, int iScreenY, int pointer) {

		m_fMouseX = (iScreenX-m_rectGlViewport.x)*m_fRatioX;
		m_fMouseY = (Gdx.graphics.getHeight()-iScreenY-m_rectGlViewport.y)*m_fRatioY;
		// Dragging off a pressed button springs it back and cancels the press, so the later
		// touchUp finds no button down.
		if ( m_bFinalEndIsWaiting ) {
			if ( m_bIsDownPlayBtn && !m_aGUI.get(2).getBoundingRectangle().contains (m_fMouseX,m_fMouseY) ) {
				Tween.registerAccessor (Sprite.class, new SpriteAccessor());
				Tween.to (m_aGUI.get(2),SpriteAccessor.POS,
						(m_fButtonPlayY - m_aGUI.get(2).getY())
						*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).
						target (m_aGUI.get(2).getX(),m_fButtonPlayY).start(m_tweenManager);
				m_bIsDownPlayBtn = false;
			}
			else if ( m_bIsDownShareBtn && !m_aGUI.get(3).getBoundingRectangle().contains (m_fMouseX,m_fMouseY) ) {
				Tween.registerAccessor (Sprite.class, new SpriteAccessor());
				Tween.to (m_aGUI.get(3),SpriteAccessor.POS,
						(m_fButtonPlayY - m_aGUI.get(3).getY())
						*DURATION_SCROLL_BUTTON/BTN_ROLLOVER_MOVE).
						target (m_aGUI.get(3).getX(),m_fButtonPlayY).start(m_tweenManager);
				m_bIsDownShareBtn = false;
			}
			return ( true );		
		}
		return (false);
	}

	@Override
	public boolean mouseMoved(int iScreenX, int iScreenY) 
	{
		return (false);
	}

	@Override
	public boolean scrolled(float fAmountX, float fAmountY) 
	{
		return (false);
	}

	@Override
	public void dispose () 
	{
		// Kills all tweens first, since their targets and callbacks refer to the objects released
		// next: fonts, atlases, textures, game objects, queues, audio, shaders and the batch.
		Gdx.app.log ("ANDROID","GAMESCREEN DISPOSE");
		// Tweens --------
		m_tweenManager.killAll ();

		//loadTextures----
		m_scoreFont.dispose ();
		m_atlasGUI.dispose ();
		m_atlasGfx.dispose ();
		m_sprRoute.getTexture().dispose ();
		m_sprBande.getTexture().dispose ();
		m_oPrez.dispose ();
		m_oShooter.dispose ();
		m_oValerie.dispose ();
		m_oMichelle.dispose ();
		for (int i = 0; i < m_aGUI.size; i++) {
			m_aGUI.get(i).getTexture ().dispose ();
		}
		for (int i = 0; i < m_aPipesDown.length; i++) {
			m_aPipesDown[i].dispose ();
			m_aPipesUp[i].dispose ();
		}

		m_qCity1.flush ();
		m_qCity2.flush ();
		m_qWall.flush ();

		// Sounds //
		m_musicGame.stop ();
		m_musicGame.dispose ();
		m_sndPause.dispose ();
		m_sndBeginGame.dispose ();
		m_sndInYourFace.dispose ();
		m_sndBestScore.dispose ();
		m_sndScoreIncrement.dispose ();

		// Shaders //
		m_shaderPause.dispose ();
		m_shaderLove.dispose ();

		// Reste des objets --------
		m_SpriteBatch.dispose ();
	}
}
