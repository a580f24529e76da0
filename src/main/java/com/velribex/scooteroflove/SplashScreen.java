/*
 * Shows a centred logo for just over a second, then launches a serial transition: this screen
 * fades out, then a new GameScreen fades in. show loads the texture, batch and camera. render
 * counts the time, and once a transition is running it defers to the transition manager. hide
 * releases what show created.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * First screen: the logo, then the fade to the title screen.
 */
public class SplashScreen extends HM_Screen
{
	/** Time the logo stays before the fade starts */
	static final float DURATION_LOGO = 1.0f;

	protected String 				m_sLogoPath;
	protected Texture 				m_texLogo;
	protected SpriteBatch 			m_SpriteBatch;
	protected OrthographicCamera 	m_Camera;
	/**
	 * Seconds the logo has been shown. It advances only while no transition runs.
	 */
	protected float 				m_fTimer = 0.0f;
	/**
	 * The timer stays past the limit on later frames, so this flag keeps those frames from
	 * launching a second transition.
	 */
	protected boolean 				m_bIsTransitionLaunched = false;

	public SplashScreen(ScooterOfLove oGame, String sLogoPath)
	{
		// Passes a fresh copy of Color.WHITE, so the shared constant is not the object handed to
		// the base screen.
		super(oGame, new Color(Color.WHITE));
		m_sLogoPath = sLogoPath;
	}

	@Override
	public void show()
	{
		m_SpriteBatch = new SpriteBatch();
		m_texLogo = new Texture(Gdx.files.internal(m_sLogoPath));
		// The camera spans the virtual WIDTH by HEIGHT world and is centred on it, so world (0, 0)
		// is the bottom-left corner.
		m_Camera = new OrthographicCamera(WIDTH, HEIGHT);
		m_Camera.position.set(WIDTH*0.5f, HEIGHT*0.5f, 0.0f);
		m_Camera.update();
	}

	@Override
	public void render(float fDelta)
	{
		super.render(fDelta);

		// The transition manager draws while the fade runs
		if (m_oGame.getSTM().getIsInTransition())
		{
			m_oGame.getSTM().update(fDelta);
			return;
		}

		m_SpriteBatch.setProjectionMatrix(m_Camera.combined);
		m_SpriteBatch.begin();
		// Centres the logo. If WIDTH is 1280 and the logo is 600 pixels wide, x is 640 - 300 =
		// 340.
		m_SpriteBatch.draw(m_texLogo, WIDTH/2-m_texLogo.getWidth()/2, HEIGHT/2-m_texLogo.getHeight()/2);
		m_SpriteBatch.end();

		// The timer advances after drawing. With the 1.0 s limit, the launch happens on the first
		// frame that ends past one second.
		m_fTimer += fDelta;
		if (!m_bIsTransitionLaunched && m_fTimer > DURATION_LOGO)
		{
			m_bIsTransitionLaunched = true;
			// Each fade takes 0.6 s. Because the transition is serial, the new screen appears only
			// after the logo has faded out.
			m_oGame.getSTM().launchTransitionSerial(
					new ScreenTransition_FadeOut(this, 0xff, 0.6f),
					new ScreenTransition_FadeIn(new GameScreen(m_oGame, true, false), -1, 0.6f));
		}
	}

	@Override
	public void hide()
	{
		// Resources are released on hide, since show creates them anew.
		dispose();
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose()
	{
		m_texLogo.dispose();
		m_SpriteBatch.dispose();
	}

	@Override
	public boolean keyDown(int iKeycode) { return false; }

	@Override
	public boolean keyUp(int iKeycode) { return false; }

	@Override
	public boolean keyTyped(char character) { return false; }

	@Override
	public boolean touchDown(int iScreenX, int iScreenY, int iPointer, int iButton) { return false; }

	@Override
	public boolean touchUp(int iScreenX, int iScreenY, int iPointer, int iButton) { return false; }

	@Override
	public boolean touchDragged(int iScreenX, int iScreenY, int iPointer) { return false; }

	@Override
	public boolean mouseMoved(int iScreenX, int iScreenY) { return false; }

	@Override
	public boolean scrolled(float fAmountX, float fAmountY) { return false; }
}
