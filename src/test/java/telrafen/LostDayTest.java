/*
 * Loses a day by running its time out below the warmth target and follows what comes next. In the
 * first test that is the rankings page at once; in the second, after eating, it is the name form,
 * whose entry is then read back from the record store.
 */
package telrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6, a lost day and its result, and job 7, the name form that stores a ranking. */
public class LostDayTest {
    static GameDriver driver;
    static TelraFenCanvas game;

    @BeforeClass
    public static void start() throws InterruptedException {
        driver = new GameDriver();
        game = driver.game;
    }

    /** Ends the day below the warmth target and waits for the result screen. */
    void loseTheDay() throws InterruptedException {
        assertTrue(game.warmth < game.warmthTarget);
        // A timeLeft of 1 lets the loop end the day by itself; the result screen must report a
        // failed, toxic ending with the money wiped to 0.
        game.timeLeft = 1;
        driver.waitScreen(5);
        assertEquals(1, game.dayFailed);
        assertEquals(1, game.endingToxic);
        assertEquals(0, game.money);
        driver.press(GameDriver.FIRE);
    }

    @Test
    public void lostDayWipesTheMoneyAndEndsOnTheRankings() throws InterruptedException {
        driver.newGame();
        // Money is set first so that the wipe to 0 on the lost day can be seen.
        game.money = 25;
        loseTheDay();
        driver.waitScreen(8);
        assertEquals(5, game.helpPage);
        assertEquals(0, game.gameInProgress);
        driver.press(GameDriver.SOFT_RIGHT);
        driver.waitScreen(3);
    }

    @Test
    public void nameFormStoresTheResultInTheRankings() throws InterruptedException {
        driver.newGame();
        // The first four slots of the first day hold healthy foods.
        driver.eat(4);
        // Captured before the loss, since the stored ranking takes health as its score and warmth
        // as its level.
        int health = game.health, warmth = game.warmth;
        assertTrue(health > 0);
        loseTheDay();
        GameDriver.waitFor("the name form shows", 5000,
                () -> driver.midlet.controller.nameForm != null && driver.midlet.display.getCurrent() == driver.midlet.controller.nameForm);
        assertFalse(game.suspended);
        NameInputForm form = driver.midlet.controller.nameForm;
        form.nameField.setString("AB");
        form.commandAction(form.okCommand, form);
        GameDriver.waitFor("the loop fades to the rankings", 2000, () -> game.transitionMode != 0);
        driver.waitScreen(8);
        assertEquals(5, game.helpPage);
        assertEquals(game, driver.midlet.display.getCurrent());
        // A fresh HighScores loaded from the store shows that the form's OK wrote the entry, not
        // only the canvas's table.
        HighScores stored = new HighScores();
        stored.load();
        assertEquals("AB", stored.names[0]);
        assertEquals(health, stored.scores[0]);
        assertEquals(warmth, stored.levels[0]);
        driver.press(GameDriver.SOFT_RIGHT);
        driver.waitScreen(3);
    }
}
