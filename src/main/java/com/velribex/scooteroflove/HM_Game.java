package com.velribex.scooteroflove;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

/**
 * Base of the game: the resolution that every size is scaled by, and the screen switches that the
 * transitions need.
 */
public abstract class HM_Game extends Game
{
	/** Coefficient applied to the sizes of the 1280x768 world */
	public static final float RES_COEFF = 1.0f;
	/** Suffix of the asset files made for this resolution */
	public static final String RES_SUFFIX = "";

	/**
	 * The transitions show, resize and hide the screens themselves, so only the screen that renders
	 * changes here.
	 */
	@Override
	public void setScreen(Screen oScreen)
	{
		screen = oScreen;
	}

	/** libGDX's own switch: hides the old screen, shows and resizes the new one */
	public void setScreenLibgdx(Screen oScreen)
	{
		super.setScreen(oScreen);
	}

	@Override
	public HM_Screen getScreen()
	{
		return (HM_Screen) screen;
	}

	/**
	 * Answer of the rate dialog: 2 rated, 0 never, 1 later. Only "later" leaves the dialog to be
	 * asked again.
	 */
	public void callbackRateDialog(int iAnswer)
	{
		if (iAnswer != 1)
		{
			Preferences oPreferences = Gdx.app.getPreferences("com.velribex.scooteroflove.preferences");
			oPreferences.putBoolean("bAlreadyRated", true);
			oPreferences.flush();
		}
	}
}
