/*
 * Checks Queue, a fixed-capacity ring of TextureRegions, in one sequence. The sequence fills it,
 * refuses an overflow, then pops and pushes so that the ring wraps, and finally flushes it.
 */
package com.velribex.scooteroflove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** The ring of background tiles. */
public class QueueTest {

    @Test
    public void ringKeepsItsCapacityAndOrderAcrossTheWrap() {
        TextureRegion a = new TextureRegion(), b = new TextureRegion(), c = new TextureRegion(), d = new TextureRegion();
        Queue q = new Queue(3);
        assertTrue(q.push(a) && q.push(b) && q.push(c));
        // At capacity 3, a fourth push returns false and the size stays 3.
        assertFalse(q.push(d));
        assertEquals(3, q.size());
        assertSame(a, q.pop());
        assertTrue(q.push(d));
        // get counts from the oldest element. After a is popped, index 0 is b and 2 is d, and
        // indexes outside 0..size-1 give null.
        assertSame(b, q.get(0));
        assertSame(d, q.get(2));
        assertNull(q.get(3));
        assertNull(q.get(-1));
        q.pop();
        q.pop();
        assertTrue(q.push(a));
        // After two more pops only d is left, so the new a lands at index 1.
        assertSame(d, q.get(0));
        assertSame(a, q.get(1));
        q.flush();
        assertEquals(0, q.size());
        // Once emptied, both pop and get give null instead of throwing.
        assertNull(q.pop());
        assertNull(q.get(0));
    }
}
