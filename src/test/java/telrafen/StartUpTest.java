package telrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1, start-up; and the sprite packs that start-up loads its images from. */
public class StartUpTest {
    static GameDriver driver;

    @BeforeClass
    public static void start() throws InterruptedException {
        driver = new GameDriver();
    }

    @Test
    public void splashScreensLeadToTheTitleWithEveryImageLoaded() throws Exception {
        TelraFenCanvas game = driver.game;
        GameDriver.waitFor("startApp starts the loop", 5000, () -> driver.midlet.controller.isAlive());
        GameDriver.waitFor("the canvas shows", 5000, () -> driver.midlet.display.getCurrent() == game);
        for (Field field : TelraFenCanvas.class.getDeclaredFields()) {
            // extraImage and backupImage are declared but never used.
            if (field.getType() == Image.class && !field.getName().equals("extraImage") && !field.getName().equals("backupImage"))
                assertNotNull(field.getName(), field.get(game));
        }
        // The first splash reveals the logo by splashTicks for about 2 s, the second stays about 1.2 s.
        assertEquals(-3, game.screenState);
        int ticks = game.splashTicks;
        Thread.sleep(300);
        assertTrue(game.splashTicks > ticks);
        GameDriver.waitFor("the second splash", 5000, () -> game.screenState == -2);
        long second = System.currentTimeMillis();
        GameDriver.waitFor("the third splash", 5000, () -> game.screenState == -1);
        long third = System.currentTimeMillis();
        assertTrue(third - second > 900);
        // The right soft key cuts the third splash (up to 3.6 s) short, and a fade leads to the title.
        driver.press(GameDriver.SOFT_RIGHT);
        GameDriver.waitFor("the fade to the title", 1000, () -> game.transitionMode != 0 && game.pendingAction == 3);
        driver.waitScreen(3);
        assertTrue(System.currentTimeMillis() - third < 3000);
    }

    @Test
    public void spritePackNamesMatchByPrefixInDirectoryOrder() {
        TelraFenCanvas game = driver.game;
        // The placeholder entries are 16 + their directory index wide: daoju is entry 2 of /bf.
        assertEquals(18, game.loadSpriteSheet("daoju", "/bf").getWidth());
        assertEquals(18, game.loadSpriteSheet("dao", "/bf").getWidth());
        assertEquals(19, game.loadSpriteSheet("daojuji", "/bf").getWidth());
        assertEquals(160, game.loadSpriteSheet("hand", "/hk").getWidth());
        assertNull(game.loadSpriteSheet("nothere", "/bf"));
        assertNull(game.loadSpriteSheet("hand", "/bf"));
    }
}
