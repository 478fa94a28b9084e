/*
 * Walks the title menu and the help screens on one MIDlet: which screen and help page each entry
 * opens, how the menu wraps, and how help pages turn and scroll.
 */
package telrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2, the title menu, and job 8, help; each test starts and ends on the title. */
public class TitleAndHelpTest {
    static GameDriver driver;
    static TelraFenCanvas game;

    @BeforeClass
    public static void start() throws InterruptedException {
        driver = new GameDriver();
        game = driver.game;
        driver.toTitle();
    }

    @Test
    public void titleEntriesOpenTheirScreens() throws InterruptedException {
        driver.pick(2);
        driver.waitScreen(10);
        driver.press(GameDriver.SOFT_RIGHT);
        driver.pick(3);
        driver.waitScreen(8);
        assertEquals(1, game.helpPage);
        // Page 1 begins with storyText and page 2 with promoText; the first wrapped line must
        // match the start of each.
        assertTrue(game.storyText.startsWith(game.textLines[0]));
        driver.press(GameDriver.SOFT_RIGHT);
        // The left soft key picks like fire.
        driver.toTitle();
        while (game.titleEntry != 4) driver.press(GameDriver.DOWN);
        driver.press(GameDriver.SOFT_LEFT);
        driver.waitScreen(8);
        assertEquals(2, game.helpPage);
        assertTrue(game.promoText.startsWith(game.textLines[0]));
        // The left soft key also leaves help for the title.
        driver.press(GameDriver.SOFT_LEFT);
        driver.waitScreen(3);
    }

    @Test
    public void menuWrapsAtBothEndsAndSkipsContinueWithoutAGame() throws InterruptedException {
        driver.toTitle();
        while (game.titleEntry != 0) driver.press(GameDriver.UP);
        // Up from entry 0 wraps to 5, and right from 5 wraps to 0, so right moves like down.
        driver.press(GameDriver.UP);
        assertEquals(5, game.titleEntry);
        driver.press(GameDriver.RIGHT);
        assertEquals(0, game.titleEntry);
        // Without a game in progress, down from 0 skips continue, entry 1, and lands on 2.
        driver.press(GameDriver.DOWN);
        assertEquals(2, game.titleEntry);
        driver.press(GameDriver.LEFT);
        assertEquals(0, game.titleEntry);
    }

    @Test
    public void helpPagesFollowOneAnotherAndScroll() throws InterruptedException {
        driver.pick(3);
        driver.waitScreen(8);
        // Right turns the pages 1, 3, 4, 5 and back to 1, and left turns them in reverse; page 2
        // is skipped both ways.
        int[] right = {3, 4, 5, 1};
        for (int page : right) {
            driver.press(GameDriver.RIGHT);
            assertEquals(page, game.helpPage);
        }
        int[] left = {5, 4, 3, 1};
        for (int page : left) {
            driver.press(GameDriver.LEFT);
            assertEquals(page, game.helpPage);
        }
        // Scroll on page 3, the food guide, which runs over several pages with any font.
        driver.press(GameDriver.RIGHT);
        assertEquals(3, game.helpPage);
        // Down and up move pageIndex by one within the page.
        driver.press(GameDriver.DOWN);
        assertEquals(1, game.pageIndex);
        driver.press(GameDriver.UP);
        assertEquals(0, game.pageIndex);
        driver.press(GameDriver.SOFT_RIGHT);
        driver.waitScreen(3);
    }
}
