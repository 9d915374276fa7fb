package unnamed;

/**
 * The player of the voice prompts from the voices folder. Nothing in the app plays a prompt, so
 * there is never one to stop.
 */
public final class VoicePlayer {

    private static VoicePlayer instance;

    private VoicePlayer() {
    }

    /**
     * Created on the first call; synchronized so that two first calls still share one instance.
     */
    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    /** Stops the voice playing: none plays. */
    public final void stop() {
    }
}
