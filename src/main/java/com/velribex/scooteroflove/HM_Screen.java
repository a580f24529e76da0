package com.velribex.scooteroflove;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

/**
 * Abstract class extended by a class that will represent all screens of the game
 */
public abstract class HM_Screen implements Screen, InputProcessor
{
	/**
	 * Virtual world size; every screen maps input and drawing onto this 1280x768 area scaled by
	 * RES_COEFF.
	 */
	public static final float WIDTH = 1280 * HM_Game.RES_COEFF;
	public static final float HEIGHT = 768 * HM_Game.RES_COEFF;
	
	/** Mouse click X axis coordinate */
	protected float m_fMouseX;
	/** Mouse click Y axis coordinate */
	protected float m_fMouseY;
	/** Ratio between the world width and the viewport width */
	protected float m_fRatioX;
	/** Ratio between the world height and the viewport height */
	protected float m_fRatioY;
	
	/** Links to the game */
	protected ScooterOfLove m_oGame;
	/** For devices with particular screen ratios, some black bars will appears. This rectangle is used for that. */
	protected Rectangle m_rectGlViewport;
	/** World width / height ratio, compared to the device ratio in resize() */
	protected float m_fWorldRatio;
	/** Color of the game's background */
	protected Color m_cBgColor;
	
	public HM_Screen(ScooterOfLove oGame, Color cColor)
	{
		m_oGame = oGame;
		m_rectGlViewport = new Rectangle();
		// Fixed at construction; resize() compares the device aspect ratio against this to choose
		// pillarbox or letterbox.
		m_fWorldRatio = WIDTH / HEIGHT;
		m_cBgColor = cColor;
	}
	
	@Override
	public void render (float fDelta)
	{
		// During a transition the whole screen is cleared in black;
		// otherwise black bars around the viewport and the background color inside it
		if(m_oGame.getSTM().getIsInTransition())
		{
			Color cBgColor = Color.BLACK;
			Gdx.gl.glClearColor(cBgColor.r, cBgColor.g, cBgColor.b, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		else
		{
			Color cBgColor = m_cBgColor;
			// y is 0 only when resize() chose side bars (the device is wider than the world), so
			// bars are cleared left and right; otherwise top and bottom.
			if(m_rectGlViewport.y == 0)
			{
				Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
				Gdx.gl.glScissor(0, 0, (int)m_rectGlViewport.x, (int)m_rectGlViewport.height); // left bar
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				Gdx.gl.glScissor((int)m_rectGlViewport.x, 0, (int)m_rectGlViewport.width, (int)m_rectGlViewport.height); // glViewport
				Gdx.gl.glClearColor(cBgColor.r, cBgColor.g, cBgColor.b, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				// The width may reach past the screen edge; the scissor box is clipped to the
				// framebuffer, so only the right bar is cleared.
				Gdx.gl.glScissor((int)m_rectGlViewport.x + (int)m_rectGlViewport.width, 0, Gdx.graphics.getWidth(), (int)m_rectGlViewport.height); // right bar
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			}
			else
			{
				Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
				Gdx.gl.glScissor(0, 0, (int)m_rectGlViewport.width, (int)m_rectGlViewport.y);// bottom bar
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				Gdx.gl.glScissor(0, (int)m_rectGlViewport.y, (int)m_rectGlViewport.width, (int)m_rectGlViewport.height); // glViewport
				Gdx.gl.glClearColor(cBgColor.r, cBgColor.g, cBgColor.b, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);				
				// The height may reach past the screen edge; the scissor box is clipped to the
				// framebuffer, so only the top bar is cleared.
				Gdx.gl.glScissor(0, (int)m_rectGlViewport.y + (int)m_rectGlViewport.height, (int)m_rectGlViewport.width, Gdx.graphics.getHeight()); // top bar
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
			}
		}
		
		if(m_oGame.getSTM().getIsInTransition() == false)
		{
			// The viewport is set after clearing, so subclasses that call super.render() first
			// draw only inside the letterboxed area.
			Gdx.gl.glViewport((int)m_rectGlViewport.x, (int)m_rectGlViewport.y, (int)m_rectGlViewport.width, (int)m_rectGlViewport.height);
		}
		else
		{
			// During a transition the full window is used, matching the full black clear above.
			Gdx.gl.glViewport(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		}
	}

	@Override
	public void resize(int width, int height)
	{
		final float fRatioDevice = (float)width/(float)height;
		
		  // A wider device keeps the full height and adds side bars. For example 1920x1080 (1.78)
		  // against 1280x768 (1.67) gives a width of 1800 and x = 60.
		  if (fRatioDevice > m_fWorldRatio) {
		    m_rectGlViewport.width = height * WIDTH/HEIGHT;
		    m_rectGlViewport.height = height;
		    m_rectGlViewport.x = (width - m_rectGlViewport.width) / 2;
		    m_rectGlViewport.y = 0;
		  } else {
		    m_rectGlViewport.width = width;
		    m_rectGlViewport.height = width * HEIGHT/WIDTH;
		    m_rectGlViewport.x = 0;
		    if(Gdx.app.getType() == Application.ApplicationType.Android)
		    {
		    	// On Android the bar is put entirely below the viewport (the viewport touches the
		    	// top edge) instead of split between top and bottom.
		    	m_rectGlViewport.y = height-m_rectGlViewport.height;
		    }
		    else
		    {
		    	m_rectGlViewport.y = (height - m_rectGlViewport.height) / 2;
		    }
		  }
		  
		  // These ratios convert viewport pixels into world units for touch coordinates, and they
		  // stay valid only until the next resize().
		  m_fRatioX = WIDTH / m_rectGlViewport.width;
		  m_fRatioY = HEIGHT / m_rectGlViewport.height;
		  Gdx.app.log("WIDTH - HEIGHT", String.valueOf(WIDTH) + " - " + String.valueOf(HEIGHT));
		  Gdx.app.log("rectGLViewport", String.valueOf(m_rectGlViewport.width) + " - " + String.valueOf(m_rectGlViewport.height));
		  Gdx.app.log("graphics", String.valueOf(width) + " - " + String.valueOf(height));
	}

}
