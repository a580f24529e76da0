/*
 * Fade-in from a solid colour. The constructor builds a full-screen sprite filled with the
 * RGBA8888 colour. launch wraps the snapshot in a sprite and returns a tween that takes the colour
 * layer's alpha to 0, and update draws the snapshot with that layer on top. On completion the
 * target screen becomes current and receives input.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class ScreenTransition_FadeIn extends ScreenTransition {

	protected Color 		 m_color = null;
	protected Sprite 		m_sprFade, m_sprScreen1;
	protected ScreenTransitionManager m_oSTM;

	/////////////////////////////////////////////////////
	public ScreenTransition_FadeIn(HM_Screen screen, int iColor, float fDuration) {
		super(screen, fDuration);
		try {
			m_color = new Color(iColor);
	
			// The fill is sized to the window at construction; the Pixmap can be disposed once the
			// Texture has been made from it.
			Pixmap pixFade = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA4444); 
			pixFade.setColor(iColor);
			pixFade.fill();
			Texture texFade = new Texture(pixFade);
			m_sprFade = new Sprite(texFade);
			m_sprFade.setPosition(0, 0);
			pixFade.dispose();
		}
		catch(Exception e) { }
	}

	//////////////////////////////////////////////
	@Override
	public Tween launch(TweenManager oTweenManager, final FrameBuffer fbo, final ScreenTransitionManager oSTM) {

		m_oSTM = oSTM;
		// Use the framebuffer as texture
		Texture texScreen = fbo.getColorBufferTexture();
		m_sprScreen1 = new Sprite(texScreen);
		m_sprScreen1.setX(0);
		m_sprScreen1.setY(0);
		// FrameBuffer textures are upside down relative to screen coordinates, so the sprite is
		// flipped vertically.
		m_sprScreen1.flip(false, true);

		// Register tween accessor
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());

		// Return new configured tween
		return Tween.to(m_sprFade, SpriteAccessor.ALPHA, m_fDuration)
		.target(0.0f)
		.setCallback(new TweenCallback() {
			@Override 
			public void onEvent(int i, BaseTween<?> baseTween) {
				// Runs when the colour layer's alpha, starting from a new Sprite's tint alpha of
				// 1, reaches 0; getScreen() is read before setScreen, so the screen that was
				// current is the one hidden.
				m_oSTM.setIsInTransition(false);
				Screen oldScreen = m_oSTM.getGame().getScreen();
				oldScreen.hide();
				m_oSTM.getGame().setScreen(m_screen);
				Gdx.input.setInputProcessor(m_screen);
				// The colour layer is done with; its texture is freed.
				m_sprFade.getTexture().dispose();
			}
		});
	}

	/////////////////////////////////////////////
	@Override
	public void update(SpriteBatch oBatch) {
		// The colour layer must be drawn after the snapshot so that it covers it.
		m_sprScreen1.draw(oBatch);
		m_sprFade.draw(oBatch);
	}

}
