/*
 * Checks that PinManager's lock time limit counts from the last stored pause timestamp: not
 * reached with none stored or just after setTimestamp, reached after a one-second sleep, and
 * cleared by deletePinTimestamp.
 */
package com.seldera.pin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinManagerTest {

    @Test
    public void lockTimeLimitRunsFromTheLastStoredPause() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PinManager.hasReachedTimeLimit(app));

        PinManager.setTimestamp(app);
        assertFalse(PinManager.hasReachedTimeLimit(app));
        // PinManager reads the wall clock, which Robolectric does not fake for app classes.
        Thread.sleep(1000);
        // Passing here means the limit in this setup is no longer than the one-second sleep.
        assertTrue(PinManager.hasReachedTimeLimit(app));

        PinManager.deletePinTimestamp(app);
        assertFalse(PinManager.hasReachedTimeLimit(app));
    }
}
