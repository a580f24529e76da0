// The README's start command, for the host only: runs the host with the script given in -Dsteps.
package com.velribex.scooteroflove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() {
        Host oHost = new Host(System.out);
        oHost.play(System.getProperty("steps", "wait 3"));
    }
}
