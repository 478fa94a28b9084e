package telrafen;

import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 12, sound. MicroEmulator's MIDI player closes itself when a track ends, so the sound-on
 * check is the first track this JVM plays.
 */
public class SoundTest {
    static GameDriver driver;

    @BeforeClass
    public static void start() throws InterruptedException {
        driver = new GameDriver();
    }

    @Test
    public void eatingPlaysTheLevelTrackOnlyWhileSoundIsOn() throws InterruptedException {
        Player level = driver.midlet.sound.levelPlayer;
        for (boolean on = false; ; on = true) {
            driver.pick(2);
            driver.waitScreen(10);
            driver.press(GameDriver.RIGHT);
            driver.press(GameDriver.FIRE);
            driver.waitScreen(3);
            assertEquals(on, SoundManager.isSoundOn());
            driver.newGame();
            driver.eat();
            if (on) break;
            // The catch released both players and the silent eat started neither.
            assertEquals(Player.REALIZED, level.getState());
            assertEquals(Player.REALIZED, driver.midlet.sound.tipPlayer.getState());
            driver.press(GameDriver.SOFT_LEFT);
        }
        assertEquals(Player.STARTED, level.getState());
    }
}
