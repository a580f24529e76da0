/*
 * Game entry point: the constructor registers itself with the platform device object as its
 * application listener, and create() builds the shared ScreenTransitionManager, shows the splash
 * screen and sets the input and logging defaults.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class ScooterOfLove extends HM_Game {

	protected ISpecificDevice 		m_oSpecificDevice = null;
	protected ScreenTransitionManager m_oSTM = null;

	////////////////////////////////////////////////////////
	public ScooterOfLove(ISpecificDevice oSpecificDevice) {
		m_oSpecificDevice = oSpecificDevice;
		if(m_oSpecificDevice != null) {
			m_oSpecificDevice.setApplicationListener(this);
		}
	}

	////////////////////////
	@Override
	public void create() {
		try {
			m_oSTM = new ScreenTransitionManager();
			m_oSTM.setGame(this);
			
			SplashScreen oScreen = new SplashScreen(ScooterOfLove.this, "Gfx/Logo" + RES_SUFFIX + ".png");
			setScreenLibgdx(oScreen);

			// There is no input processor until a screen installs one, and Back key events go to
			// the game instead of the system.
			Gdx.input.setInputProcessor(null);
			Gdx.input.setCatchBackKey(true);
			Gdx.app.setLogLevel(Application.LOG_NONE);
		}
		catch(Exception e) { } 
	}
	///////////////////////////////////////////////////
	public ISpecificDevice getISpecificDevice() {
		return m_oSpecificDevice;
	}
	///////////////////////////////////////////////////
	public ScreenTransitionManager getSTM(){
		return m_oSTM;
	}
	
	/////////////////////////
	public void dispose() {
		Gdx.app.log("ANDROID", "APP DISPOSE");
		super.dispose();
		// m_oSTM is only assigned in create(), so this needs create() to have run.
		m_oSTM.dispose();
	}

}
