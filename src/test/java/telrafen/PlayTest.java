/*
 * Plays days on one shared MIDlet: the hand's swing and a shot that eats a food, the few-foods
 * redeal, pause, suspension while another screen shows, and shop items set straight into canvas
 * fields. The @After step lifts any suspend or pause and leaves to the title, so each test can
 * begin with newGame.
 */
package telrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 (play a day), 4 (pause and leave) and 11 (suspend); the shop's items in play. */
public class PlayTest {
    static GameDriver driver;
    static TelraFenCanvas game;

    @BeforeClass
    public static void start() throws InterruptedException {
        driver = new GameDriver();
        game = driver.game;
    }

    /** Each test leaves the day for the title. */
    @After
    public void leave() throws InterruptedException {
        // Suspension and pause are each lifted with the right soft key first; while paused, the
        // left soft key resumes instead of leaving.
        if (game.suspended) driver.press(GameDriver.SOFT_RIGHT);
        if (game.inGamePause) driver.press(GameDriver.SOFT_RIGHT);
        driver.press(GameDriver.SOFT_LEFT);
        driver.waitScreen(3);
    }

    @Test
    public void handSwingsShootsAndFoodIsEaten() throws InterruptedException {
        driver.newGame();
        assertTrue(game.timeLeft >= 58);
        Set<Integer> steps = new HashSet<Integer>();
        // About 1.2 s of samples taken 10 ms apart; at least 15 distinct handFrame values show
        // that the swing is moving.
        for (int i = 0; i < 120; i++, Thread.sleep(10)) steps.add(game.handFrame);
        assertTrue(steps.size() >= 15);
        int health = game.health, warmth = game.warmth;
        driver.eat();
        assertEquals(health + game.healthDelta, game.health);
        assertEquals(warmth + game.warmthDelta, game.warmth);
        // cardState prints as single digits three characters apart, so the index of the eaten
        // food's '2' divided by 3 gives its slot: in "[0, 0, 2" the 2 sits at index 7, which is
        // slot 2.
        int slot = Arrays.toString(game.cardState).indexOf('2') / 3;
        assertEquals(176, game.cardXPos[slot]);
        GameDriver.waitFor("the health label", 1000, () -> game.healthShowFlag == 1);
        GameDriver.waitFor("the warmth label", 1000, () -> game.warmthShowFlag == 1);
        if (game.healthDelta != 0) assertEquals(game.healthDelta > 0, game.happyFace == 1);
        // upperGauge is warmth in tenths of the target, capped at 10: warmth 25 against a target
        // of 60 gives 25 / 6 = 4.
        assertEquals(Math.min(10, game.warmth / (game.warmthTarget / 10)), game.upperGauge);
        assertTrue(game.timeLeft < 58);
        // With three foods or fewer left the banner shows and a new set is dealt.
        game.foodRemaining = 3;
        GameDriver.waitFor("the few-foods banner", 1000, () -> game.showFewFoodLeft == 1);
        GameDriver.waitFor("a new deal", 2000, () -> game.foodRemaining == 9);
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(game.cardState));
    }

    @Test
    public void pauseStopsTheDayAndTheLeftSoftKeyResumesOrLeaves() throws InterruptedException {
        driver.newGame();
        driver.press(GameDriver.SOFT_RIGHT);
        assertTrue(game.inGamePause);
        assertEquals(1, game.showPause);
        // Neither the swing nor the clock may move during half a second of pause.
        int step = game.handFrame, time = game.timeLeft;
        Thread.sleep(500);
        assertEquals(step, game.handFrame);
        assertEquals(time, game.timeLeft);
        driver.press(GameDriver.SOFT_LEFT);
        assertFalse(game.inGamePause);
        assertEquals(0, game.showPause);
        // A second left soft key, now unpaused, leaves the day; the title then highlights
        // continue, and fire resumes the day with its time kept, not reset.
        driver.press(GameDriver.SOFT_LEFT);
        driver.waitScreen(3);
        assertEquals(1, game.titleEntry);
        time = game.timeLeft;
        driver.press(GameDriver.FIRE);
        driver.waitScreen(1);
        assertTrue(game.timeLeft <= time && game.timeLeft > 0);
    }

    @Test
    public void hiddenCanvasIsSuspendedUntilTheRightSoftKey() throws InterruptedException {
        driver.newGame();
        driver.midlet.display.setCurrent(new Form("other"));
        GameDriver.waitFor("the canvas is suspended", 2000, () -> game.suspended);
        driver.midlet.display.setCurrent(game);
        Thread.sleep(100);
        int step = game.handFrame;
        // While suspended, fire neither moves the swing nor sets firePressed.
        driver.press(GameDriver.FIRE);
        Thread.sleep(300);
        assertEquals(step, game.handFrame);
        assertEquals(0, game.firePressed);
        driver.press(GameDriver.SOFT_RIGHT);
        assertFalse(game.suspended);
        GameDriver.waitFor("the swing goes on", 1000, () -> game.handFrame != step);
    }

    @Test
    public void boughtItemsSpeedThePullBackDealFewerJunkFoodsAndDropAFood() throws InterruptedException {
        driver.newGame();
        // Water: once the hand is home the next shot runs at 13 instead of 8.
        game.fastPull = 1;
        driver.eat();
        assertEquals(13, game.pullSpeed);
        // The flyer: five foods from the first group, two each from the other two.
        game.dealPattern = 1;
        for (int deal = 0; deal < 3; deal++) {
            game.foodRemaining = 3;
            GameDriver.waitFor("a new deal", 2000, () -> game.foodRemaining == 9);
            boolean inFirstGroup = false;
            // Slot 4 must hold a type from levelFoodSetA on each of three deals.
            for (int type : game.levelFoodSetA) inFirstGroup |= type == game.cardType[4];
            assertTrue(inFirstGroup);
        }
        // The fork: up during a pull-back drops the carried food, which is not eaten.
        game.forkCharge1 = 1;
        int health = game.health, left = game.foodRemaining;
        driver.carry(9);
        int carried = game.selectedSlot;
        driver.press(GameDriver.UP);
        // Up spends the charge and drops the food, which counts as used (state 2, one food fewer),
        // yet health is unchanged once the hand is home.
        assertEquals(0, game.forkCharge1);
        assertEquals(2, game.cardState[carried]);
        assertEquals(left - 1, game.foodRemaining);
        GameDriver.waitFor("the hand comes home", 5000, () -> game.throwState == 0);
        assertEquals(health, game.health);
    }
}
