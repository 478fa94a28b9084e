package telrafen;

import static org.junit.Assert.assertTrue;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet telrafen.dsmm in MicroEmulator's headless mode inside the test
 * JVM (one MIDlet per JVM), presses keys on its canvas and waits for the canvas's state.
 */
class GameDriver {
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition {
        boolean holds();
    }

    final dsmm midlet;
    final TelraFenCanvas game;

    GameDriver() throws InterruptedException {
        Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "telrafen.dsmm"}));
        host.setDaemon(true);
        host.start();
        waitFor("the MIDlet starts", 20000, () -> MIDletBridge.getCurrentMIDlet() instanceof dsmm);
        midlet = (dsmm) MIDletBridge.getCurrentMIDlet();
        game = midlet.game;
    }

    static void waitFor(String what, long millis, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Waits until the screen shows and no fade runs. */
    void waitScreen(int screen) throws InterruptedException {
        waitFor("screen " + screen + " shows", 20000,
                () -> game.screenState == screen && game.transitionMode == 0 && game.pendingAction == -1);
    }

    /** Presses and releases a key, then lets the loop make two passes. */
    void press(int key) throws InterruptedException {
        game.keyPressed(key);
        game.keyReleased(key);
        Thread.sleep(130);
    }

    /** To the title: past the splash screens (the right soft key cuts the last one short). */
    void toTitle() throws InterruptedException {
        if (game.screenState < 0) {
            waitFor("the last splash shows", 20000, () -> game.screenState == -1);
            press(SOFT_RIGHT);
        }
        waitScreen(3);
    }

    /** Moves the title menu to an entry and picks it. */
    void pick(int entry) throws InterruptedException {
        toTitle();
        while (game.titleEntry != entry) press(DOWN);
        press(FIRE);
    }

    /** From the title into a new day's play, past the day banner. */
    void newGame() throws InterruptedException {
        pick(0);
        waitScreen(1);
        waitFor("the day banner goes", 5000, () -> game.dayShowFlag == 0);
    }

    /**
     * The swing step (0 to 9) whose shot, sampled as the loop moves it (pullSpeed pixels a pass
     * from the aim point), first meets one of the foods in the first slots on the table: within
     * a box inside every food's hit box, before it comes near another food's widest one.
     */
    int aim(int slots) {
        boolean[] blocked = new boolean[10];
        for (int distance = 0; distance < 300; distance += game.pullSpeed) {
            for (int step = 0; step < 10; step++) {
                int x = game.pivotX + (game.sinTable[step] * 20) / 10000 + game.sinTable[step] * distance / 10000;
                int y = game.screenHeight - (game.cosTable[step] * 20) / 10000 - game.cosTable[step] * distance / 10000;
                for (int card = 0; card < 9 && !blocked[step]; card++) {
                    int dx = x - game.cardXPos[card], dy = y - game.cardYPos[card];
                    if (game.cardState[card] != 0 || dx <= -7 || dx >= 44 || dy <= -5 || dy >= 38) continue;
                    if (card >= slots) blocked[step] = true;
                    else if (dx > -4 && dx < 14 && dy > 0 && dy < 11) return step;
                }
            }
        }
        return 0;
    }

    /** Shoots at the foods in the first slots until one is being carried back. */
    void carry(int slots) throws InterruptedException {
        do {
            assertTrue("time is left to eat", game.timeLeft > 0);
            int step = aim(slots);
            waitFor("swing step " + step, 5000, () -> game.handFrame == step && game.throwState == 0);
            game.keyPressed(FIRE);
            game.keyReleased(FIRE);
            waitFor("the hand goes out", 5000, () -> game.throwState != 0);
            waitFor("the hand carries a food or comes home", 10000, () -> game.throwState == 0 || game.timeLeft == 0
                    || game.throwState == 2 && game.cardState[game.selectedSlot] == 1);
        } while (game.throwState != 2);
    }

    /** Eats one of the foods in the first slots. */
    void eat(int slots) throws InterruptedException {
        int left = game.foodRemaining;
        carry(slots);
        waitFor("the food is eaten", 10000, () -> game.foodRemaining != left || game.timeLeft == 0);
    }

    void eat() throws InterruptedException {
        eat(9);
    }
}
