/*
 * Fade-out of a screen snapshot: launch wraps the FrameBuffer texture in a flipped sprite and
 * returns a tween that takes that sprite's alpha to 0 over the duration, update draws it, and on
 * completion the callback lets ScreenTransitionManager start drawing its second transition.
 */
package com.velribex.scooteroflove;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class ScreenTransition_FadeOut extends ScreenTransition {

	protected Color m_color = null;
	protected Sprite m_sprScreen1;
	protected ScreenTransitionManager m_oSTM;

	/////////////////////////////////////////////////////////////
	public ScreenTransition_FadeOut(HM_Screen screen, int iColor, float fDuration) {
		super(screen, fDuration);
		m_color = new Color(iColor);
	}

	///////////////////////////////////////////////////////////
	@Override
	public Tween launch(TweenManager oTweenManager, final FrameBuffer fbo, ScreenTransitionManager oSTM) { 

		m_oSTM = oSTM;
		// Use the framebuffer as texture
		Texture texScreen = fbo.getColorBufferTexture();
		m_sprScreen1 = new Sprite(texScreen);
		m_sprScreen1.setX(0);
		m_sprScreen1.setY(0);
		// Flipped because FrameBuffer textures are upside down relative to screen coordinates.
		m_sprScreen1.flip(false, true);

		// Register tween accessor
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());

		// Return new configured tween 
		return Tween.to(m_sprScreen1, SpriteAccessor.ALPHA, m_fDuration)
		.target(0.0f)
		.setCallback(new TweenCallback() {
			@Override 
			public void onEvent(int i, BaseTween<?> baseTween) {
				// This only switches on drawing of the second transition; the screen change and
				// the input restore are not done here.
				m_oSTM.setShowTransition2(true);
			}
		});
	}

	////////////////////////////////////////////////////////
	@Override
	public void update(SpriteBatch oBatch) {
		m_sprScreen1.draw(oBatch);
	}

}
