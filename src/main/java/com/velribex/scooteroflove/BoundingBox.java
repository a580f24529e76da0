/*
 * Wraps a libGDX Rectangle with corner accessors. Each corner getter returns a new Vector2, so
 * callers may change it freely. getBox returns the stored rectangle itself, so changing it moves
 * this box.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class BoundingBox {
	
	protected Rectangle m_Box;
	
	public BoundingBox(float x, float y, float width, float height) {
       m_Box = new Rectangle(x, y, width, height);
	};
	
	public Rectangle getBox() {
		return m_Box;
	}
	
	public Vector2 getPoint_LB() {
		return new Vector2(m_Box.x, m_Box.y);
	}

	public Vector2 getPoint_LT() {
		return new Vector2(m_Box.x, m_Box.y + m_Box.height);
	}

	public Vector2 getPoint_RB() {
		return new Vector2(m_Box.x+m_Box.width, m_Box.y);
	}

	/**
	 * For a box at (10,20) with size 30x40, this returns (40,60).
	 */
	public Vector2 getPoint_RT() {
		return new Vector2(m_Box.x+m_Box.width, m_Box.y+m_Box.height);
	}
	
	public float getWidth() {
		return m_Box.getWidth();
	}
	
	public float getHeight() {
		return m_Box.getHeight();
	}
	
	public boolean	 contains(Vector2 point) {
		return m_Box.contains(point);
	}
}
