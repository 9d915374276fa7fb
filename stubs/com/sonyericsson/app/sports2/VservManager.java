package com.sonyericsson.app.sports2;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Stand-in for the Vserv ad SDK's VservManager, which can't be had here. It shows no ad and makes
 * no decision of its own: the start "ad" sets startMainApp and enters the app through startApp
 * again, the end "ad" ends the MIDlet.
 */
public class VservManager {

    /** Set once the start ad is done; the MIDlet then runs its body from startApp. */
    public static boolean startMainApp = false;

    private final MIDlet midlet;

    /**
     * @param midlet the MIDlet the ads are shown for
     * @param config the ad configuration; not used, as no ad is shown
     */
    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    /** Shows no ad: marks the app as started and enters it through startApp. */
    public void showAtStart() {
        startMainApp = true;
        try {
            ((Sports2Midlet) midlet).startApp();
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    /** Shows no ad and ends the MIDlet. */
    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
