/*
 * Wins a day to reach the shop, then buys items, checks each item's effect and leaves through both
 * soft keys and the leave slot. All tests share one MIDlet, so enterShop works from wherever the
 * last test stopped: already in the shop, at the title with a game to continue, or with no game,
 * in which case a fresh day is won.
 */
package telrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5, a won day and the shop; buying and leaving. */
public class ShopTest {
    static GameDriver driver;
    static TelraFenCanvas game;
    /** The cursor's x and y for the five item slots and the leave slot. */
    static final int[][] SLOTS = {{23, 140}, {52, 140}, {83, 140}, {111, 140}, {145, 140}, {143, 190}};

    @BeforeClass
    public static void start() throws InterruptedException {
        driver = new GameDriver();
        game = driver.game;
    }

    /** A new game whose day ends with the warmth target met. */
    void winADay() throws InterruptedException {
        driver.newGame();
        while (game.warmth < game.warmthTarget) driver.eat();
        game.timeLeft = 1;
    }

    /** Into the shop: continue returns to it, or to a finished day that leads there. */
    void enterShop() throws InterruptedException {
        if (game.screenState == 13) return;
        driver.toTitle();
        if (game.gameInProgress == 0) winADay();
        else driver.pick(1);
        driver.waitScreen(13);
        // The shop can open with food info shown; up hides it before the cursor is moved.
        if (game.showFoodInfo == 1) driver.press(GameDriver.UP);
    }

    /** The demo end waits for a key pressed after its screen has cleared the keys. */
    void leaveDemoEnd() throws InterruptedException {
        driver.waitScreen(88);
        Thread.sleep(200);
        driver.press(GameDriver.FIRE);
        driver.waitScreen(3);
    }

    void moveTo(int slot) throws InterruptedException {
        while (game.cursorX != SLOTS[slot][0] || game.cursorY != SLOTS[slot][1]) driver.press(GameDriver.RIGHT);
    }

    @Test
    public void wonDayOpensTheShopAndLeavingShowsTheDemoEnd() throws InterruptedException {
        driver.toTitle();
        winADay();
        int money = game.money, surplus = game.warmth - game.warmthTarget;
        driver.waitScreen(13);
        // Money grows by the warmth surplus over the target: 70 warmth against a target of 60 adds
        // 10.
        assertEquals(money + surplus, game.money);
        int offered = 0;
        for (int item = 0; item < 5; item++) {
            offered += game.forSale[item];
            assertTrue(game.itemPrices[item] >= 1 && game.itemPrices[item] <= 30);
        }
        // On this visit exactly four of the five items are on sale, each priced from 1 to 30.
        assertEquals(4, offered);
        assertEquals(1, game.showFoodInfo);
        driver.press(GameDriver.UP);
        assertEquals(0, game.showFoodInfo);
        driver.press(GameDriver.DOWN);
        assertEquals(1, game.showFoodInfo);
        driver.press(GameDriver.FIRE);
        assertEquals(0, game.showFoodInfo);
        for (int slot = 1; slot <= 6; slot++) {
            driver.press(GameDriver.RIGHT);
            // slot % 6 makes the sixth press wrap back to the first slot.
            assertEquals(SLOTS[slot % 6][0], game.cursorX);
            assertEquals(SLOTS[slot % 6][1], game.cursorY);
        }
        // Left from the first slot goes to the leave slot, where fire leaves for the demo end.
        driver.press(GameDriver.LEFT);
        assertEquals(143, game.cursorX);
        driver.press(GameDriver.FIRE);
        leaveDemoEnd();
    }

    @Test
    public void exactMoneyBuysAndOneLessShowsTheHint() throws InterruptedException {
        enterShop();
        int item = 0;
        while (game.forSale[item] == 0) item++;
        moveTo(item);
        // One below the price: the item stays for sale and the help text starts like
        // moneyHintText.
        game.money = game.itemPrices[item] - 1;
        driver.press(GameDriver.FIRE);
        assertEquals(1, game.forSale[item]);
        assertEquals(game.moneyHintText.trim().substring(0, 3), game.helpLines[0].trim().substring(0, 3));
        game.money = game.itemPrices[item];
        driver.press(GameDriver.FIRE);
        assertEquals(0, game.forSale[item]);
        assertEquals(0, game.money);
    }

    @Test
    public void eachItemGivesItsOwnEffect() throws InterruptedException {
        boolean[] bought = new boolean[5];
        for (int visit = 0; visit < 8; visit++) {
            enterShop();
            for (int item = 0; item < 5; item++) {
                if (bought[item] || game.forSale[item] == 0) continue;
                int forks = game.forkCharge1 + game.forkCharge2 + game.forkCharge3;
                moveTo(item);
                game.money = game.itemPrices[item];
                driver.press(GameDriver.FIRE);
                bought[item] = true;
                // Each item's index picks its own measure: 0 adds a fork charge, 1 sets fastPull,
                // 2 dealPattern, 3 reduceNegative and 4 doublePositive.
                int[] effect = {game.forkCharge1 + game.forkCharge2 + game.forkCharge3 - forks, game.fastPull, game.dealPattern,
                        game.reduceNegative, game.doublePositive};
                assertEquals("item " + item, 1, effect[item]);
                for (int other = 1; other < 5; other++) if (!bought[other]) assertEquals("item " + other, 0, effect[other]);
            }
            if (bought[0] && bought[1] && bought[2] && bought[3] && bought[4]) return;
            // The right soft key leaves for the demo end; the next visit is freshly stocked.
            driver.press(GameDriver.SOFT_RIGHT);
            leaveDemoEnd();
        }
        throw new AssertionError("all five items were not offered in eight visits");
    }

    @Test
    public void softKeysLeaveFromAnySlot() throws InterruptedException {
        enterShop();
        moveTo(2);
        driver.press(GameDriver.SOFT_LEFT);
        driver.waitScreen(3);
        // The left soft key leaves to the title with leftShop set, and continue returns to the
        // shop with the cursor still on slot 2.
        assertEquals(1, game.leftShop);
        driver.pick(1);
        driver.waitScreen(13);
        assertEquals(83, game.cursorX);
        moveTo(4);
        driver.press(GameDriver.SOFT_RIGHT);
        leaveDemoEnd();
    }
}
