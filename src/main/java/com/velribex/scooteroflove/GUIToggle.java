/*
 * Two-frame sprite that switches between the frames of an atlas animation; toggle() moves to the
 * other frame and shows it.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GUIToggle extends HM_Sprite {

	static final int NB_FRAMES = 2;
	int m_iCurrentFrame;
	Animation<TextureRegion> m_anim;

    public GUIToggle(TextureAtlas atlas, String sLabelAnim, float fX, float fY) {
		super(fX, fY);
        m_iCurrentFrame = 0;
        m_anim = createAnimation(atlas, sLabelAnim, NB_FRAMES, 2);
        setBounds(fX, fY, m_anim.getKeyFrame(0).getRegionWidth(), m_anim.getKeyFrame(0).getRegionHeight());
		// BB == bounds
        m_boundingBox = new BoundingBox(0, 0, getWidth(), getHeight());
		setRegion(m_anim.getKeyFrame(m_iCurrentFrame, false));
	}

	public void toggle() {
        // The modulo wraps the index: from frame 1, (1 + 1) % 2 = 0.
        m_iCurrentFrame = (m_iCurrentFrame + 1) % NB_FRAMES;
		setRegion(m_anim.getKeyFrame(m_iCurrentFrame, false));
	}
}
