package telrafen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class dsmm extends MIDlet {
    Display display;
    TelraFenCanvas game = null;
    GameLoop controller = null;
    static boolean running = true;
    SoundManager sound;

    boolean paused = false;

    /** Creates a new instance of dsmm */
    public dsmm() {
        display = Display.getDisplay(this);
        sound = new SoundManager();
        game = new TelraFenCanvas(this);
        controller = new GameLoop(game, this, sound);
    }

    /**
     * Called on launch and on each resume. While a high score's name form is not done,
     * the form is shown again instead of the canvas.
     */
    public void startApp()
{
        if( game.highScore && (!game.nameFormDone)) {
            controller.nameForm.show();
        } else {
            display.setCurrent(game);
        }
        // paused is never reset here, so controller.start() runs only until the first pauseApp.
        if(!paused) {
            controller.start();
        }
    }

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void pauseApp() {
        paused = true;
        notifyPaused();
    }

    /**
     * unconditional is ignored; this only clears the screen and drops the references.
     */
    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
        game = null;
        controller = null;
    }

}
