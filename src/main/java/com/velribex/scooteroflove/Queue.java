/*
 * A fixed-capacity circular FIFO of TextureRegion references: push writes at m_iEnd, pop reads at
 * m_iStart, each index wraps to 0 after the last slot, and m_iSize counts the stored items.
 */
package com.velribex.scooteroflove;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Queue {

	protected TextureRegion[] 	 m_aArray;
	int 	 m_iStart = 0;
	int 	 m_iEnd = 0;
	int 	 m_iSize = 0;
	
	///////////////////////////////////
	public Queue(int iSize) { m_aArray = new TextureRegion[iSize + 1]; }
	
	///////////////////////////////////
	public boolean push(TextureRegion oSprite) {
		try {
			// The queue is full at length - 1 items, which is the constructor's iSize; a push then
			// returns false and stores nothing.
			if(m_iSize == (m_aArray.length -1))
				return false;
			else {
				m_aArray[m_iEnd] = oSprite;
				if(m_iEnd == m_aArray.length -1) 	m_iEnd = 0;	
				else 								m_iEnd++;
				m_iSize++;
			}
		}
		catch(Exception e) { }
		return true;
	}
	/////////////////////////////////////
	public TextureRegion pop(){
		TextureRegion oSprite = null;
		// An empty queue returns null rather than throwing.
		if(m_iSize == 0) {
			oSprite = null;
		}
		else {
			oSprite = m_aArray[m_iStart];
			if(m_iStart == m_aArray.length -1) 	{
				m_iStart = 0;		
			}
			else						 		
				m_iStart++;
			m_iSize--;
		}
		return oSprite;
	}
	/////////////////////////
	public int size(){
		return m_iSize;
	}
	/////////////////////////////////
	public TextureRegion get(int iIndex){
		TextureRegion oSprite = null;
		if(iIndex < 0 || iIndex > m_iSize -1)
			oSprite = null;
		else {
			// Position 0 is the oldest item; with array length 4, m_iStart 3 and index 1, this
			// reads slot 0.
			int iResult = (m_iStart + iIndex) % m_aArray.length;
			oSprite = m_aArray[iResult];
		}
		return oSprite;
	}
	/////////////////////////
	public void flush(){
		try {
			while(m_iSize > 0) {
				pop();
			}
		}
		catch(Exception e) {
		}
	}
	
}
