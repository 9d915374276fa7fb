package unnamed;

/**
 * Told when a dialog box (ProgressScreen) has been dismissed and has left the screen.
 */
public interface ScreenListener {
    /**
     * Called once the dialog is gone from the screen, not when dismissal begins.
     */
    public void onDialogClosed(ProgressScreen dialog);
}
