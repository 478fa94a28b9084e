/*
 * Picks the last title entry on a fresh MIDlet, then expects the loop thread to finish, the
 * MIDlet's game field to be cleared and the emulator to report a different current MIDlet.
 */
package telrafen;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 10, exit: title entry 5 stops the loop and the MIDlet ends. */
public class ExitTest {
    @Test
    public void lastTitleEntryEndsTheMidlet() throws InterruptedException {
        GameDriver driver = new GameDriver();
        GameLoop loop = driver.midlet.controller;
        driver.pick(5);
        GameDriver.waitFor("the loop stops", 2000, () -> !loop.isAlive());
        assertNull(driver.midlet.game);
        assertNotSame(driver.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
