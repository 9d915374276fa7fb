/*
 * Runs the startup sequence: background image, user settings, default engine data, then the
 * connection listener and a summary entry. Progress advances in fixed steps of 0.2. isValid
 * reports true only once every step has returned.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LoadingTask implements Runnable, Validatable {

    private double progress;

    private ConnectionListener gps;

    public LoadingTask(ConnectionListener gps) {
        this.gps = gps;
        this.progress = 0.0d;
    }

    public final void run() {
        this.progress = 0.0d;
        loadBackground();
        this.progress = 0.2d;
        UserSettings.getInstance().load();
        this.progress = 0.4d;
        initSubsystems();
        this.progress = 0.6d;
        this.gps.start();
        this.progress = 0.8d;
        Session.getInstance().getSummary().put(1000, 1.0d);
        this.progress = 1.0d;
    }

    private void loadBackground() {
        Image image = null;
        // An IOException leaves the image null, and null is then passed to setBackground.
        try {
            image = Image.createImage(getClass().getResourceAsStream(new StringBuffer().append(Settings.getResolutionDir()).append("Background_Sports.png").toString()));
        } catch (IOException e) {
        }
        LayerManager.setBackground(image);
    }

    private static void initSubsystems() {
        Engine.getInstance().loadDefault();
    }

    public final boolean isValid() {
        // An exact comparison works because progress is only ever assigned literal values, and 1.0
        // is assigned last.
        if (this.progress == 1.0d) {
            return true;
        }
        return false;
    }
}
