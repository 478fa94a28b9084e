/*
 * Wraps two MIDI players loaded from resources when the object is built. Each player is realized
 * and prefetched up front so that starting it later takes less work. play starts only the level
 * player, and only while the static soundOn flag is set; all instances share that flag. stop and
 * dispose act on whichever players exist and print failures instead of throwing them.
 */
package telrafen;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class SoundManager
{
    static int trackCount = 6;
    static boolean soundOn = true;
    Player tipPlayer = null;
    Player levelPlayer = null;


    SoundManager()
    {
        loadMusic();
    }

    public void loadMusic()
    {
        try{
            // If any step fails, the catch stops the rest of the loading, and any player not yet
            // created stays null. stop and dispose check for that.
            tipPlayer = Manager.createPlayer(getClass().getResourceAsStream("/tip.mid"),"audio/midi");
            tipPlayer.realize();
            tipPlayer.prefetch();

            levelPlayer = Manager.createPlayer(getClass().getResourceAsStream("/level.mid"),"audio/midi");
            levelPlayer.realize();
            levelPlayer.prefetch();

        }catch (Exception e)
        {
           e.printStackTrace();
        }
    }
    public void dispose()
    {
        if(tipPlayer!=null) {
            try {
                // deallocate releases the resources taken by prefetch. Each player is handled
                // separately, so a failure on one does not skip the other.
                tipPlayer.deallocate();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        if(levelPlayer!=null) {
            try {
                levelPlayer.deallocate();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    public void play()
    {
        if (soundOn)
        {
            try {
                levelPlayer.start();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void reset()
    {
    }
    public void stop( )
    {
        if(tipPlayer!=null) {
            try {
                tipPlayer.stop();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        if(levelPlayer!=null) {
            try {
                levelPlayer.stop();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Because soundOn is static, this setting applies to every SoundManager. Only play checks it;
     * a sound already playing keeps going.
     */
    public static void setSoundOn(boolean isOn)
    {
        soundOn = isOn;
    }
    public static boolean isSoundOn()
    {
        return soundOn;
    }
}
