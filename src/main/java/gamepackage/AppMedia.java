package gamepackage;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Players for the sounds in the jar. Every static helper does nothing for a null player.
 */
public class AppMedia {
    /**
     * Gives a realized and prefetched player, or null where none can be made.
     */
    public Player createPlayer(String resource, String type) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(resource), type);
            player.realize();
            player.prefetch();
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    public static void setVolume(Player player, int level) {
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(level);
            }
        }
    }

    public static void play(Player player) {
        if (player != null) {
            try {
                player.start();
            } catch (MediaException e) {
            }
        }
    }

    public static void stop(Player player) {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) {
            }
        }
    }

    public static void close(Player player) {
        if (player != null) {
            player.close();
        }
    }
}
