/*
 * Controls the player's scooter sprite each frame: it applies gravity and taps to its height,
 * finds collisions with the screen edges, pipes, girls, shooter and heart, reacts to them, and
 * draws the scooter with its smoke, heart particles and Kameha beam. The screen calls render every
 * frame with a CollisionElements bundle, and render calls detectCollisions, which returns the
 * collisions as a bit mask in a CollisionInfo. onTouchScreen gives the upward push. Touching the
 * heart starts love mode through a tween timeline, and drifting too far left starts hurry mode;
 * both switch the music and tell the shooter. setShooter must be called before either mode can
 * start.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Prez extends HM_Sprite
{

   /**
    * Holds one frame's collision result: an OR of COLLISION_* bits, plus the last pipe and the
    * last girl recorded with them.
    */
   public class CollisionInfo
   {
      public CollisionInfo() { this.m_iCollisionType = 0; this.m_oPipe = null; this.m_oBadGirl = null; }
      public void addCollision(int iMask) { this.m_iCollisionType |= iMask; }
      /**
       * A later call replaces the stored girl, so only the most recently added one is kept.
       */
      public void addCollision(int iMask, BadGirl oBadGirl) { this.m_iCollisionType |= iMask; this.m_oBadGirl = oBadGirl; }
      public void addCollision(int iMask, Pipe oPipe) { this.m_iCollisionType |= iMask; this.m_oPipe = oPipe; }
      /**
       * True only when every bit of the argument is set, so hasType(0x09) needs both the ground
       * and right-pipe bits. hasType(COLLISION_NOCOLLISION) is true for any value.
       */
      public boolean hasType(int iCollisionType) { return ((this.m_iCollisionType & iCollisionType) == iCollisionType); }
      
      int		m_iCollisionType;
      Pipe		m_oPipe;
      BadGirl	m_oBadGirl;
   };
   
   /**
    * Bundles the objects render and detectCollisions test against. The array and objects are
    * stored as given and read again each frame.
    */
   public class CollisionElements
   {
      public CollisionElements(Pipe[] aPipe, BadGirl oValerie, BadGirl oMichelle, Shooter oShooter, Heart oHeart)
      { this.m_aPipes = aPipe; this.m_oValerie = oValerie; this.m_oMichelle = oMichelle; this.m_oShooter= oShooter; this.m_oHeart = oHeart; }
      Pipe[] m_aPipes;
      BadGirl m_oValerie;
      BadGirl m_oMichelle;
      Shooter m_oShooter;
      Heart	 m_oHeart;
   };
      

   // Collisions
   static final int COLLISION_NOCOLLISION = 0x00;
   /**
    * Each value is a single bit, so several collisions combine in one int: a ground hit plus a
    * right-pipe hit gives 0x09.
    */
   static final int COLLISION_WITH_PIPE_RIGHT = 0x01;
   static final int COLLISION_WITH_PIPE_UP = 0x02;
   static final int COLLISION_WITH_PIPE_DOWN = 0x04;
   static final int COLLISION_WITH_GROUND = 0x08;
   static final int COLLISION_SHRINK = 0x10;
   static final int COLLISION_WITH_BADGIRL = 0x20;
   static final int COLLISION_WITH_NICEGIRL = 0x40;
   static final int COLLISION_WITH_TOPSCREEN = 0x80;
   static final int COLLISION_WITH_HEART = 0x100;
	  
   // Sounds
   static final float VOLUME_SND_SCOOTERJUMP = 1.00f;
   static final float VOLUME_MUSIC_HURRY = 0.50f;
   static final float VOLUME_MUSIC_LOVE = 0.60f;
   
  
   // Caractéristiques
   static final float GRAVITY = 24f * HM_Game.RES_COEFF;
   /**
    * A tap sets a constant upward rebound speed, and GRAVITY is subtracted from m_fVelocity once
    * per gaming frame, not scaled by time. Their sum decides the height change.
    */
   static final float REBOUND = 400f * HM_Game.RES_COEFF;
   static final float SPEED_MAX = -1000f * HM_Game.RES_COEFF;

   /**
    * Animation clock in seconds, also used for the Kameha beam frames.
    */
   protected float			m_fAnimDuration = 0.0f;
   /**
    * Falling speed. It only decreases under gravity until a tap or a collision resets it to zero.
    */
   protected float			m_fVelocity = 0.0f;
   protected float			m_fRebound = REBOUND;
   protected float			m_fTimerLovePipe =  0.0f;
   
   /**
    * While set, render skips pipe, girl, shooter and heart handling and ejects pipes ahead
    * instead. It is cleared by the love timeline callback.
    */
   protected boolean		m_bIsLoveModeOn = false;
   protected boolean		m_bIsHurryModeOn = false;
   
   protected TweenManager   m_tweenManager;
   protected GameScreen     m_oGameScreen;
  
   
   protected Animation<TextureRegion>		m_animIdle		= null;
   protected Animation<TextureRegion>		m_animJump		= null;
   protected Animation<TextureRegion>		m_animFall		= null;
   protected Animation<TextureRegion>		m_animLook		= null;
   protected Animation<TextureRegion> 		m_animLove		= null;
   protected Animation<TextureRegion> 		m_animRush		= null;
   protected Animation<TextureRegion>		m_animCurrent	= null;
   
   protected Sprite			m_sprKameha = null;
   protected ParticleEffect m_oParticleHearts = null;
   protected ParticleEffect m_oParticleEffect = null;  // La fumée qui sort du scooter
   
   protected Sound			m_sndScooterJump = null;
   protected Sound			m_sndRush = null;
   protected Sound			m_sndCrush= null;
   protected Sound			m_sndBonus= null;
   protected Sound			m_sndLoveMusic = null;
   protected Music			m_musicLove = null;
   protected Music			m_musicHurry = null;
   
   /**
    * Only assigned through setShooter. setHurryMode dereferences it, so it must be set before
    * hurry or love mode starts.
    */
   protected Shooter			m_oShooter;
   /**
    * Previous frame's result, compared with the current one to detect the first frame of landing.
    * It is null until the first non-love frame.
    */
   protected CollisionInfo	m_collisionInfo_Old;
   
   
   
   /*-----------------------------------------------------------------------------------------------*/
    public         Prez(GameScreen gameScreen, TextureAtlas oTextureAtlas, float fX, float fY, TweenManager tweenManager)
    {
        // Loads the animations, particles, sounds and music; the idle frame size fixes the sprite
        // and collision size.
        super(fX, fY);

      try
      {
         m_oGameScreen = gameScreen;
         m_tweenManager = tweenManager;
      
         m_animIdle = createAnimation(oTextureAtlas, "ScooterIdle", 1, 1.0f);
         m_animJump = createAnimation(oTextureAtlas, "ScooterJump", 1, 1.0f);
         m_animFall = createAnimation(oTextureAtlas, "ScooterFall", 4, 0.4f);
      
         m_animLook = createAnimation(oTextureAtlas, "ScooterLook", 2, 0.4f);
         m_animLove = createAnimation(oTextureAtlas, "ScooterLove", 2, 0.4f);
         m_animRush = createAnimation(oTextureAtlas, "Rush", 2, 0.2f);

         m_animCurrent = m_animIdle;

         // Width and height come from the first idle frame. The later animations are assumed to
         // share that size, since the bounds are never recomputed.
         setBounds(fX, fY, m_animIdle.getKeyFrame(0).getRegionWidth(), m_animIdle.getKeyFrame(0).getRegionHeight());
         // Only the width and height of this box are used; getBoundingBox rebuilds it at the
         // current position.
         m_boundingBox = new BoundingBox(0, 0, this.getWidth(), this.getHeight());
         
         // Décomposition du sprite Rush pour le rayon Kameha.
         m_sprKameha = new Sprite(m_animRush.getKeyFrame(0));
      
         // (Particules) les coeurs
         m_oParticleHearts = new ParticleEffect();
         m_oParticleHearts.load(Gdx.files.internal("Particles/ScooterHearts.p"), Gdx.files.internal("Particles"));
         m_oParticleHearts.start() ;
         
         // (Particles) La fumée éjectée
         m_oParticleEffect = new ParticleEffect();
         m_oParticleEffect.load(Gdx.files.internal("Particles/ScooterSmoke.p"), Gdx.files.internal("Particles"));
         // Ajuster les valeurs à la résolution
         m_oParticleHearts.findEmitter("Hearts").getXScale().setHigh(m_oParticleHearts.findEmitter("Hearts").getXScale().getHighMin() * HM_Game.RES_COEFF);
         // Scales the emitters by HM_Game.RES_COEFF: each XScale high value becomes its high
         // minimum times the coefficient, and the Smoke2 x offset low becomes 80 times it.
         m_oParticleEffect.findEmitter("Smoke2").getXOffsetValue().setLow(80f * HM_Game.RES_COEFF);
         m_oParticleEffect.findEmitter("Smoke1").getXScale().setHigh(m_oParticleEffect.findEmitter("Smoke1").getXScale().getHighMin() * HM_Game.RES_COEFF);
         m_oParticleEffect.findEmitter("Smoke2").getXScale().setHigh(m_oParticleEffect.findEmitter("Smoke2").getXScale().getHighMin() * HM_Game.RES_COEFF);
         
         m_oParticleEffect.start();
               
          // Sons
         m_sndScooterJump = Gdx.audio.newSound(Gdx.files.internal("Sounds/ScooterJump.ogg"));
         m_sndRush = Gdx.audio.newSound(Gdx.files.internal("Sounds/Rush.mp3"));
         m_sndCrush = Gdx.audio.newSound(Gdx.files.internal("Sounds/Crush.ogg"));
         
         // Zic jeu
         m_musicLove = Gdx.audio.newMusic(Gdx.files.internal("Sounds/LoveMusic.ogg"));
         // The final volume is the player's music volume times both coefficients. For example, a
         // music volume of 1 with a coefficient of 0.5 gives 0.5 × 0.6 = 0.3 for the love music.
         m_musicLove.setVolume(m_oGameScreen.getMusicVolume() * GameScreen.VOLUME_MUSICS_COEFF * VOLUME_MUSIC_LOVE);
         m_musicLove.setLooping(true);
         m_musicHurry = Gdx.audio.newMusic(Gdx.files.internal("Sounds/HurryMusic.ogg"));
         m_musicHurry.setVolume(m_oGameScreen.getMusicVolume() * GameScreen.VOLUME_MUSICS_COEFF * VOLUME_MUSIC_HURRY);
         m_musicHurry.setLooping(true);
      }
      catch(Exception ex) {}
   }
      
   /*-----------------------------------------------------------------------------------------------*/
   public CollisionInfo render(float fDelta, SpriteBatch spr, CollisionElements collElem, boolean bSuccess)
   {
      // Stays null unless the game is running or paused, which is why later uses of it are guarded
      // by the same state test.
      CollisionInfo collisionInfo = null;
      
      // ---   Affichage des particules   ---
      if (bSuccess)
      {
         // Hearts are drawn only when the caller passes bSuccess, offset 20 units by RES_COEFF
         // from the sprite origin.
         m_oParticleHearts.setPosition(this.getX() + 20 * HM_Game.RES_COEFF, this.getY() + 20 * HM_Game.RES_COEFF);
         m_oParticleHearts.draw(spr, fDelta); // les coeurs
      }
               
      // While paused, the clock advances and the position still moves by the current speeds, but
      // no gravity is added.
      if (m_oGameScreen.getIsGaming() || m_oGameScreen.getIsGamePaused())
      {
         m_fAnimDuration += fDelta;
         // Wrapping keeps the clock bounded; looping animations fetched with it stay continuous
         // across the wrap.
         if (m_fAnimDuration > 100000.0f) { m_fAnimDuration -= 100000f; }
         
         // Applique gravité.
         if (m_oGameScreen.getIsGaming()) { m_fVelocity -= GRAVITY * m_oGameScreen.getDifficulty(); }  // Pas de gravité en mode pause...

         // Anime image et position.
         float fOldX = this.getX();
         float fOldY = this.getY();
         // Moves by (velocity + rebound) × delta. With difficulty 1 and RES_COEFF 1, a tap gives
         // +400, and after 10 frames velocity is −240, so the net speed is +160. The outside-love
         // branch shows the Jump frames while rebound exceeds −velocity, Fall while the drop
         // exceeds 10, Look left of x 250 × RES_COEFF, and Idle otherwise.
         this.setY(this.getY() + (m_fVelocity * fDelta) + (m_fRebound * fDelta));
         
         // Detection des colisions.
         collisionInfo = detectCollisions(collElem);
            
        // In love mode, only the top and ground limits apply; pipes, girls, shooter and heart are
        // ignored.
        if( m_bIsLoveModeOn)
         {
           if (collisionInfo.hasType(COLLISION_WITH_TOPSCREEN))
            {
               // Hitting the top restores the previous position and stops all vertical motion.
               m_fRebound = 0;
               m_fVelocity = 0;
               this.setX(fOldX);
               this.setY(fOldY);
            }
           
            if (collisionInfo.hasType(COLLISION_WITH_GROUND))
            {
               m_fRebound = 0;
               m_fVelocity = 0;
               this.setY(GameScreen.BANDE_Y); // ajusté pour les bandes noires en haut et en bas.
            }
            
            // En mode amour, le prochain tuyau touché est éjecté
            Pipe oPipe = isCollisionLovePipe(collElem);
            // A pipe less than one scooter width ahead is ejected together with its opposite pipe.
            // Both girls disappear on every frame such a pipe is near.
            if (oPipe != null)
            {
               collElem.m_oValerie.disappears();
               collElem.m_oMichelle.disappears();
               // isGetOuting stops the sound, score display and flash from repeating on each frame
               // while the pipe is still leaving.
               if (!oPipe.isGetOuting())
               {
                  m_sndCrush.play(m_oGameScreen.getSoundsVolume());
                  oPipe.getOut();
                  oPipe.getOppositePipe().getOut();
                  m_oGameScreen.showPlus(2, this.getX() + this.getWidth() / 2f, this.getY() + this.getHeight() + 50f * HM_Game.RES_COEFF);
                  m_oGameScreen.flashScreenLove();
               }
            }
            
            // Anime le rayon Kameha derrière Prez
            m_sprKameha.setPosition(this.getX() - 560f * HM_Game.RES_COEFF, this.getY() - 54f * HM_Game.RES_COEFF);
            // The beam sits 560 units left and 54 units below the scooter, and cycles the Rush
            // frames as a loop.
            m_sprKameha.setRegion(m_animRush.getKeyFrame(m_fAnimDuration, true));
            m_sprKameha.draw(spr);
         }
         else
         {
            // Update image selon déplacement.
            if (this.getX() < 250f * HM_Game.RES_COEFF) { this.m_animCurrent = m_animLook; if (!m_bIsHurryModeOn) { this.setHurryMode(true); } }
            else if (m_fRebound > -m_fVelocity) { this.m_animCurrent = m_animJump; }
            else if (fOldY - this.getY() > 10) { this.m_animCurrent = m_animFall; }
            else { this.m_animCurrent = m_animIdle; }
            
            // Genere le particle effect si le ScooterPrez touche le sol ou un des tuyaux
            if (m_collisionInfo_Old != null && !m_collisionInfo_Old.hasType(COLLISION_WITH_PIPE_DOWN) && collisionInfo.hasType(COLLISION_WITH_PIPE_DOWN))
            {
               // Reset the ParticleEffect and reposition it to Prez
               this.m_oParticleEffect.reset();
               // Smoke restarts only on the frame the scooter first lands on a pipe top; staying
               // on it keeps the running effect. Nothing triggers on the first frame, when the old
               // result is null.
               this.m_oParticleEffect.setPosition(this.getX() + 20f * HM_Game.RES_COEFF, this.getY());
            }
            // Ou si le ScooterPrez vient de toucher le sol
            else if (m_collisionInfo_Old != null && !m_collisionInfo_Old.hasType(COLLISION_WITH_GROUND) && collisionInfo.hasType(COLLISION_WITH_GROUND))
            {
               // Reset the ParticleEffect and reposition it to Prez
               this.m_oParticleEffect.reset();
               // Same restart for the first frame on the ground. The pipe case above takes
               // priority when both start together.
               this.m_oParticleEffect.setPosition(this.getX() + 20f * HM_Game.RES_COEFF, this.getY());
            }
            
            
            // Permet detection changement d'état
            m_collisionInfo_Old = collisionInfo;
            
            
            // Traitement les collisions classiques
            if (collisionInfo.hasType(COLLISION_WITH_TOPSCREEN))
            { 
               // The top edge and a bad girl both undo the frame's move, so the scooter stays
               // where it was.
               m_fRebound = 0;  m_fVelocity = 0;  this.setX(fOldX); this.setY(fOldY); 
            }

            if (collisionInfo.hasType(COLLISION_WITH_PIPE_DOWN))
            {
               m_fRebound = 0;  m_fVelocity = 0;
               // Snaps the scooter onto the pipe's top, taken from the y of the pipe box's
               // left-top point, and stops the fall.
               this.setY(collisionInfo.m_oPipe.getBoundingBox().getPoint_LT().y);
            }
            
            if (collisionInfo.hasType(COLLISION_WITH_PIPE_RIGHT))
            {
               // Shifts X by −Pipe.SPEED_X × difficulty × delta for each frame spent against the
               // pipe side. It can push the scooter left until the shooter check fires.
               this.setX(this.getX() - Pipe.SPEED_X * m_oGameScreen.getDifficulty() * fDelta);
            }
            
            if (collisionInfo.hasType(COLLISION_WITH_PIPE_UP))
            {
               m_fRebound = 0;  m_fVelocity = 0;
               // Places the scooter's top just under the upper pipe: its bottom y minus the
               // scooter height.
               this.setY(collisionInfo.m_oPipe.getBoundingBox().getPoint_LB().y - this.m_boundingBox.getHeight());
            }
            
            if (collisionInfo.hasType(COLLISION_WITH_BADGIRL))
            {
               // The Fall frames set here override the animation chosen above for this frame.
               m_fRebound = 0;   m_fVelocity = 0; this.setX(fOldX);  this.setY(fOldY); 
               this.m_animCurrent = m_animFall;
            }
            
            if (collisionInfo.hasType(COLLISION_WITH_NICEGIRL)) 
            { 
               // Uses m_oBadGirl, which holds the girl recorded by the nice-girl test because that
               // test runs after the bad-girl test in detectCollisions.
               collisionInfo.m_oBadGirl.startDestroy(); // fille en passe d'être détruite (en cours d'animation)
            }

            if (collisionInfo.hasType(COLLISION_SHRINK))
            {
               // Reaching the shooter stops vertical motion and tells the shooter to play its
               // click animation.
               m_fRebound = 0;
               m_fVelocity = 0;
               this.m_animCurrent = m_animFall;
               collElem.m_oShooter.setAnimClic();
            }
            
            if (collisionInfo.hasType(COLLISION_WITH_HEART)) 
            { 
               // The heart is removed and love mode starts. The love branch takes over from the
               // next frame.
               collElem.m_oHeart.disappear();
               m_sndRush.play(m_oGameScreen.getSoundsVolume());
               // Enclenche mode Amour
               setLoveModeOn();
            }
            
            if (collisionInfo.hasType(COLLISION_WITH_GROUND)) 
            {
               // Handled last, so the ground snap to GameScreen.BANDE_Y wins over the pipe snaps
               // in the same frame.
               m_fRebound = 0;  m_fVelocity = 0;
               this.setY(GameScreen.BANDE_Y); // La bande noire du bas
            }
         }          
      }
      
      // Uses whichever animation was chosen this frame, or by setLoveModeOn or its callback.
      this.setRegion(m_animCurrent.getKeyFrame(m_fAnimDuration, true));
      
      this.draw(spr);
      
      // The ScooterPrez's ParticleEffect
      this.m_oParticleEffect.setPosition(this.getX() + 20f * HM_Game.RES_COEFF, this.getY());
      
      // Smoke is drawn only outside love mode while standing on a pipe top or the ground. The
      // state test keeps collisionInfo non-null here.
      if (!this.m_bIsLoveModeOn && (m_oGameScreen.getIsGaming() || m_oGameScreen.getIsGamePaused()) && (collisionInfo.hasType(COLLISION_WITH_PIPE_DOWN) || collisionInfo.hasType(COLLISION_WITH_GROUND)))
      {
         this.m_oParticleEffect.draw(spr, fDelta);
      }
      
      // Retourne la collision
      if (collisionInfo == null || this.m_bIsLoveModeOn) { collisionInfo = new CollisionInfo(); }
      // In love mode the caller always gets an empty result, so the screen reacts to no collision
      // while the beam runs.
      return collisionInfo;
   }
   
   public CollisionInfo detectCollisions(CollisionElements collElem)
   {
      // Builds a fresh result from the current position. render must move the sprite before
      // calling this method.
      Pipe[] aPipesDown = collElem.m_aPipes;
      BadGirl oValerie = collElem.m_oValerie;
      BadGirl oMichelle = collElem.m_oMichelle;
      Shooter oShooter = collElem.m_oShooter;
      Heart	oHeart = collElem.m_oHeart;
      Pipe collPipeDown, collPipeUp;
      CollisionInfo collisionInfo = new CollisionInfo();

      // Collision avec le ground ?
      if (this.getY() <= GameScreen.BANDE_Y)
      {
         // At or below the bottom band counts as ground.
         collisionInfo.addCollision(COLLISION_WITH_GROUND);
      }

      // Collision avec le topscreen
      if (this.getY() > HM_Screen.HEIGHT - m_boundingBox.getHeight())
      {
         // The top limit is the screen height minus the scooter height, so the sprite never leaves
         // the screen.
         collisionInfo.addCollision(COLLISION_WITH_TOPSCREEN);
      }
      
      // Collision avec le shooter ?
      if (this.getX() < oShooter.getWidth())
      {
         // Any x left of the shooter's width counts as reaching it.
         collisionInfo.addCollision(COLLISION_SHRINK);
      }
      
      // Collision les miss ?
      if (oValerie.getIsOnScreen() && getBoundingBox().getPoint_RB().x > oValerie.getX())
      {
         // A girl on screen is hit once the scooter's right edge passes her x, whatever the
         // height.
         collisionInfo.addCollision(COLLISION_WITH_BADGIRL, oValerie);
      }
      if (oMichelle.getIsOnScreen() && getBoundingBox().getPoint_RB().x > oMichelle.getX())
      {
         // If both girls are hit, Michelle replaces Valerie as the stored girl.
         collisionInfo.addCollision(COLLISION_WITH_BADGIRL, oMichelle);
      }

      // Collision la fille qui tombe ?
      if (oValerie.getIsOnScreen() && (oValerie.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_LB()) || oValerie.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_LT()) || oValerie.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_RB())  || oValerie.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_RT())
         || getBoundingBox().contains(oValerie.getNiceGirl().getBoundingBox().getPoint_LB()) || getBoundingBox().contains(oValerie.getNiceGirl().getBoundingBox().getPoint_LT()) || getBoundingBox().contains(oValerie.getNiceGirl().getBoundingBox().getPoint_RB())  || getBoundingBox().contains(oValerie.getNiceGirl().getBoundingBox().getPoint_RT()))) 
      {
         // Boxes count as overlapping when any of the four corners of either box lies inside the
         // other.
         collisionInfo.addCollision(COLLISION_WITH_NICEGIRL, oValerie);
      }
      if (oMichelle.getIsOnScreen() && (oMichelle.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_LB()) || oMichelle.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_LT()) || oMichelle.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_RB())  || oMichelle.getNiceGirl().getBoundingBox().contains(getBoundingBox().getPoint_RT())
         || getBoundingBox().contains(oMichelle.getNiceGirl().getBoundingBox().getPoint_LB()) || getBoundingBox().contains(oMichelle.getNiceGirl().getBoundingBox().getPoint_LT()) || getBoundingBox().contains(oMichelle.getNiceGirl().getBoundingBox().getPoint_RB())  || getBoundingBox().contains(oMichelle.getNiceGirl().getBoundingBox().getPoint_RT()))) 
      {
         collisionInfo.addCollision(COLLISION_WITH_NICEGIRL, oMichelle);
      }
      
      // Collision avec le coeur ?
      if (oHeart.getIsOnScreen() && (oHeart.getBoundingBox().contains(getBoundingBox().getPoint_LB()) || oHeart.getBoundingBox().contains(getBoundingBox().getPoint_LT()) || oHeart.getBoundingBox().contains(getBoundingBox().getPoint_RB())  || oHeart.getBoundingBox().contains(getBoundingBox().getPoint_RT())
         || getBoundingBox().contains(oHeart.getBoundingBox().getPoint_LB()) || getBoundingBox().contains(oHeart.getBoundingBox().getPoint_LT()) || getBoundingBox().contains(oHeart.getBoundingBox().getPoint_RB())  || getBoundingBox().contains(oHeart.getBoundingBox().getPoint_RT()))) 
      {
         // The heart uses the same corner test and stores no object, since render reaches the
         // heart through collElem.
         collisionInfo.addCollision(COLLISION_WITH_HEART);
      }
      
      // Collision avec pipes (1ere collision rencontrée c'est tout).
      for (int i=0; i < aPipesDown.length; i++)
      {
         // Each lower pipe is checked first, then its opposite upper pipe. The loop stops at the
         // first hit, so at most one pipe bit and one pipe are recorded.
         collPipeDown = aPipesDown[i];
         // Pipes whose right edge is at or left of x 0 are skipped.
         if (collPipeDown.getBoundingBox().getPoint_RB().x > 0) 
         {
            if (collPipeDown.getBoundingBox().contains(getBoundingBox().getPoint_RB()))
            {
               // Both right corners inside means the scooter pushes against the pipe's side.
               if (collPipeDown.getBoundingBox().contains(getBoundingBox().getPoint_RT()))
               {
                  collisionInfo.addCollision(COLLISION_WITH_PIPE_RIGHT, collPipeDown);
                  break;
               }
               else 
               {
                  // coins RB et LB dans le tuyau : on est posé dessus
                  if (collPipeDown.getBoundingBox().contains(getBoundingBox().getPoint_LB()))
                  {
                     collisionInfo.addCollision(COLLISION_WITH_PIPE_DOWN, collPipeDown);
                     break;
                  }
                  else   // seul le coin RB est dans le tuyau
                  {
                     // on compare la distance verticale et horizontale du coin RB
                     float distH = Math.abs(getBoundingBox().getPoint_RB().x - collPipeDown.getX());
                     // With only the right-bottom corner inside, distH is how far it passed the
                     // pipe's left x and distV how far it sank below the top. For example, distH
                     // 30 and distV 5 means landing; distH 8 and distV 20 means a side hit.
                     float distV = Math.abs((collPipeDown.getY() + collPipeDown.getHeight()) - getBoundingBox().getPoint_RB().y);
                     // A landing also needs distH above 10, so a corner just past the edge is
                     // always treated as a side hit.
                     if (distH > distV && distH > 10)
                     {
                        collisionInfo.addCollision(COLLISION_WITH_PIPE_DOWN, collPipeDown);
                        break;
                     }
                     else
                     {
                        collisionInfo.addCollision(COLLISION_WITH_PIPE_RIGHT, collPipeDown);
                        break;
                     }
                  }
               }
            }
            else if (collPipeDown.getBoundingBox().contains(getBoundingBox().getPoint_LB()))
            {
               collisionInfo.addCollision(COLLISION_WITH_PIPE_DOWN, collPipeDown);
               break;
            }
         }
         
         // Upper pipe checks mirror the lower ones, using the top corners. Here distV is measured
         // from the pipe's y, its lower edge.
         collPipeUp = collPipeDown.getOppositePipe();
         if (collPipeUp.getBoundingBox().getPoint_RT().x > 0) 
         {
            // Both right corners inside is a side hit, and both top corners is a hit from below.
            if (collPipeUp.getBoundingBox().contains(getBoundingBox().getPoint_RT()))
            {
               if (collPipeUp.getBoundingBox().contains(getBoundingBox().getPoint_RB()))
               {
                  collisionInfo.addCollision(COLLISION_WITH_PIPE_RIGHT, collPipeUp);
                  break;
               }
               else 
               {
                  // coins RT et LT dans le tuyau : on est collé dessous
                  if (collPipeUp.getBoundingBox().contains(getBoundingBox().getPoint_LT()))
                  {
                     collisionInfo.addCollision(COLLISION_WITH_PIPE_UP, collPipeUp);
                     break;
                  }
                  else   // seul le coin RT est dans le tuyau
                  {
                     // on compare la distance verticale et horizontale du coin RT
                     float distH = Math.abs(getBoundingBox().getPoint_RT().x - collPipeUp.getX());
                     float distV = Math.abs(getBoundingBox().getPoint_RT().y - collPipeUp.getY());
                     if (distH > distV && distH > 10)
                     {
                        collisionInfo.addCollision(COLLISION_WITH_PIPE_UP, collPipeUp);
                        break;
                     }
                     else
                     {
                        collisionInfo.addCollision(COLLISION_WITH_PIPE_RIGHT, collPipeUp);
                        break;
                     }
                  }
               }
            }
            else if (collPipeUp.getBoundingBox().contains(getBoundingBox().getPoint_LT()))
            {
               // Only the left-top corner inside, with the right one clear, means the scooter is
               // under the pipe's end.
               collisionInfo.addCollision(COLLISION_WITH_PIPE_UP, collPipeUp);
               break;
            }
         }
      }
      

      return collisionInfo;
   }

   protected Pipe isCollisionLovePipe(CollisionElements collElem)
   {
      // Returns the nearest pipe ahead only when its x is less than one scooter width past the
      // scooter's x. For example, width 100 and a gap of 80 returns it.
      Pipe oPipe = _getNextPipe(collElem);
      if (!(oPipe.getX() - this.getX() < this.getWidth())) { oPipe = null; }
      return oPipe;
   }

   protected Pipe _getNextPipe(CollisionElements collElem)
   {
      Pipe oPipeResult = null;
      // Acts as an upper bound so the first pipe ahead is always taken.
      float distX = 200000.0f;

      // on sélectionne le prochain tuyau à partir de X
      for(int i=0; i < collElem.m_aPipes.length; i++)
      {
         if(collElem.m_aPipes[i].getX() > this.getX())
         {
            // Keeps the pipe with the smallest positive x gap. Pipes at or behind the scooter's x
            // are ignored, and null is returned if none is ahead.
            if(collElem.m_aPipes[i].getX() - this.getX() < distX)
            {
               oPipeResult = collElem.m_aPipes[i];
               distX = collElem.m_aPipes[i].getX() - this.getX();
            }
         }
      }
      return oPipeResult;
   }

    
   public BoundingBox getBoundingBox()
   {
      // A new box is built on each call from the current position and the size fixed in the
      // constructor.
      return new BoundingBox(this.getX(), this.getY(), this.m_boundingBox.getWidth(), this.m_boundingBox.getHeight());
   }
   
   public void onTouchScreen()
   {
      // A tap replaces any fall: velocity resets to 0 and rebound becomes REBOUND × difficulty,
      // the whole upward speed that gravity then erodes.
      m_fRebound =  REBOUND * m_oGameScreen.getDifficulty();
      m_fVelocity = 0.0f;
      m_sndScooterJump.play(m_oGameScreen.getSoundsVolume() * VOLUME_SND_SCOOTERJUMP);
   }
   
   public void setHurryMode(boolean b)
   {
      m_bIsHurryModeOn = b;
      if (b)
      {
         // Entering hurry mode silences both the game and love music before starting the hurry
         // loop. Leaving it stops only the hurry music.
         m_oGameScreen.getGameMusic().stop();
         m_musicLove.stop();
         m_musicHurry.play();
         m_oShooter.setIsModeHurryOn(true);
      }
      else
      {
         m_musicHurry.stop();
         m_oShooter.setIsModeHurryOn(false);
      }
   }

   public void setLoveModeOn()
   {
      // Hurry mode is cleared first, so its music stops and the shooter leaves hurry mode before
      // the love music starts.
      setHurryMode(false);
      m_oGameScreen.getGameMusic().stop();
      m_musicLove.play();
      m_bIsLoveModeOn = true;
      m_oGameScreen.flashScreenLove();
      m_animCurrent = m_animLove;
      // Records in the screen's preferences that the heart has been used.
      m_oGameScreen.getPreferences().putBoolean("UseHeart", true);
      
      // Accessors are registered again on each call; this is needed before tweens on Prez and
      // Sprite can run.
      Tween.registerAccessor(Prez.class, new SpriteAccessor());
      Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		
      // Timeline pour exécuter movments en série.
      Timeline.createSequence().push(Tween.to(this, SpriteAccessor.X, 2.0f).target(Pipe.X_FOR_SCORE))
																					.push(Tween.call(null).delay(0.5f))
																					.push(Tween.to(m_sprKameha, SpriteAccessor.ALPHA, 0.3f).target(0).repeatYoyo(4,0.0f))
																					.push(Tween.set(m_sprKameha, SpriteAccessor.ALPHA).target(1))
																					.push(Tween.to(m_sprKameha, SpriteAccessor.ALPHA, 0.1f).target(0).repeatYoyo(10,0.0f))
				.setCallback(new TweenCallback(){
				// The sequence moves X to Pipe.X_FOR_SCORE over 2 s and waits 0.5 s. It then
				// blinks the beam for 5 × 0.3 s, sets it back to opaque and blinks it for 11 × 0.1
				// s, for 5.1 s in all. With the engine's default trigger, this callback runs when
				// the sequence completes.
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					  m_musicLove.stop();
                 m_oGameScreen.getGameMusic().play();
				      setIsModeLoveOn(false);
					  // The last blink ends transparent, so alpha is reset to 1 for the next love
					  // mode.
					  m_sprKameha.setColor(m_sprKameha.getColor().r, m_sprKameha.getColor().g, m_sprKameha.getColor().b, 1.0f);
					   
					  m_animCurrent = m_animIdle;
				}
			}).start(m_tweenManager);
   }
   
   /**
    * The setters only change the flags; unlike setHurryMode, they touch neither the music nor the
    * shooter.
    */
   public boolean getIsModeLoveOn() { return this.m_bIsLoveModeOn; }
   public boolean getIsModeHurryOn() { return this.m_bIsHurryModeOn; }
   public void setIsModeHurryOn(boolean b) { this.m_bIsHurryModeOn = b; }
   public void setIsModeLoveOn(boolean b) { this.m_bIsLoveModeOn = b; }
   public Music getMusicLove() { return this.m_musicLove; }
   public Music getMusicHurry() { return this.m_musicHurry; }
   public void setShooter(Shooter oShooter) { this.m_oShooter = oShooter; }
   
      @Override
      public void dispose() {
    	  	// les musiques
    	  	m_musicHurry.stop();
    	  	// The music is stopped before being released. The particle effects are disposed as
    	  	// well, so the object is unusable after this call.
    	  	m_musicHurry.dispose();
    	  	m_musicLove.stop();
    	  	m_musicLove.dispose();
    	  	
    	  	// les sons
    	  	m_sndRush.dispose();
    	  	m_sndCrush.dispose();
    	  	m_sndScooterJump.dispose();
    	  	
    	  	// les particules
    	  	m_oParticleEffect.dispose();
    	  	m_oParticleHearts.dispose();
    	  	
      }
}
