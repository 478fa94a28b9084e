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
    /** Swing steps that missed every food since the last deal; shots skip them. */
    boolean[] missed = new boolean[10];
    int misses = 0;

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
        while (game.frameIndex != entry) press(DOWN);
        press(FIRE);
    }

    /** From the title into a new day's play, past the day banner. */
    void newGame() throws InterruptedException {
        pick(0);
        waitScreen(1);
        waitFor("the day banner goes", 5000, () -> game.dayShowFlag == 0);
        missed = new boolean[10];
        misses = 0;
    }

    /** Shoots once the hand is at a swing step and waits until it is home again. */
    void shoot(int step) throws InterruptedException {
        waitFor("swing step " + step, 5000, () -> game.handFrame == step && game.highlightTimer == 0);
        game.keyPressed(FIRE);
        game.keyReleased(FIRE);
        waitFor("the hand goes out", 5000, () -> game.highlightTimer != 0);
        waitFor("the hand comes home", 10000, () -> game.highlightTimer == 0);
    }

    /** Shoots along the swing until a food is eaten; a new deal forgets the misses. */
    void eat() throws InterruptedException {
        for (int step = 0; ; step = (step + 1) % 10) {
            if (missed[step]) continue;
            int left = game.actionTimer;
            shoot(step);
            if (game.actionTimer < left) return;
            missed[step] = true;
            if (game.actionTimer > left || ++misses == 10) {
                missed = new boolean[10];
                misses = 0;
            }
            assertTrue("time is left to eat", game.timeLeft > 0);
        }
    }
}
