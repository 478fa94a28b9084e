/*
 * Changes sound and character on the options screen and keeps them with fire. It then checks their
 * effect in play, and checks that the right soft key drops a later change.
 */
package telrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Job 9, options: sound and character rows, kept on fire, restored by a soft key. */
public class OptionsTest {
    @Test
    public void choicesAreKeptOnFireAndRestoredByASoftKey() throws InterruptedException {
        GameDriver driver = new GameDriver();
        TelraFenCanvas game = driver.game;
        driver.pick(2);
        driver.waitScreen(10);
        // The screen opens on row 1, where right sets soundSetting to 1 and sound goes off; down
        // then moves to row 0, where left picks character 1.
        assertEquals(1, game.optionSelection);
        driver.press(GameDriver.RIGHT);
        assertEquals(1, game.soundSetting);
        driver.press(GameDriver.DOWN);
        driver.press(GameDriver.LEFT);
        assertEquals(0, game.optionSelection);
        assertEquals(1, game.characterSelection);
        driver.press(GameDriver.FIRE);
        driver.waitScreen(3);
        assertFalse(SoundManager.isSoundOn());
        // The second character pulls back at its own speeds, and the day's target is 20 higher.
        driver.newGame();
        assertEquals(80, game.warmthTarget);
        driver.carry(9);
        assertTrue(Arrays.asList(15, 18, 11, 8).contains(game.pullSpeed));
        driver.press(GameDriver.SOFT_LEFT);
        driver.pick(2);
        driver.waitScreen(10);
        driver.press(GameDriver.RIGHT);
        assertEquals(0, game.soundSetting);
        driver.press(GameDriver.SOFT_RIGHT);
        driver.waitScreen(3);
        // The right soft key leaves without keeping the change: soundSetting is back to 1 and the
        // character stays 1.
        assertEquals(1, game.soundSetting);
        assertEquals(1, game.character);
        assertFalse(SoundManager.isSoundOn());
    }
}
