package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays the voice prompts from the voices folder, one at a time.
 */
public final class VoicePlayer {

    private static VoicePlayer instance;

    private Player player;

    private VoicePlayer() {
    }

    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    /**
     * Plays a voice file, stopping the one playing.
     * @param name file name in Settings.getVoicesPath()
     */
    public final synchronized void play(String name) {
        stop();
        try {
            player = Manager.createPlayer(Settings.getVoicesPath() + name);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
    }

    /** Stops the voice playing, if any. */
    public final synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
            player.close();
            player = null;
        }
    }
}
