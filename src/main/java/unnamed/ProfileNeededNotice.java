package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Notice "set the personal profile first", shown over the calorie counting menu when counting is
 * turned on without a complete profile. Closing it opens the profile form; the calorie counting
 * setting stays off.
 */
public final class ProfileNeededNotice extends NavigableScreen {
    private SoundEffectMenu menu;
    private ProfileForm profile;

    /**
     * settings is the form that both the menu and the profile form return to; the profile form
     * already holds it, so it is not kept here.
     */
    public ProfileNeededNotice(SoundEffectMenu menu, ProfileForm profile, SettingsForm settings) {
        this.menu = menu;
        this.profile = profile;
        this.commands[0] = Commands.CLOSE;
    }

    public boolean onKeyEvent(int key) {
        if (!NavigableScreen.isInputEnabled()) {
            // While input is disabled, every key is passed on.
            return false;
        }
        // -5 and -11 close the notice; arrows and digits are consumed, other keys are passed on.
        if (key == -5 || key == -11) {
            openProfile();
        } else if (!(key == -1 || key == -2 || key == -3 || key == -4 || (key >= '0' && key <= '9'))) {
            // Keys other than the arrows and digits are not consumed.
            return false;
        }
        return true;
    }

    public void onCommandSelected(Command cmd) {
        if (!NavigableScreen.isInputEnabled()) {
            return;
        }
        if (cmd == Commands.CLOSE) {
            openProfile();
        }
    }

    public void returnToPrevious() {
        // Back also leads to the profile form, just like Close.
        openProfile();
    }

    /**
     * Dismisses the notice, drops this screen so the calorie menu is on top again, and slides from
     * the menu to the profile form.
     */
    private void openProfile() {
        // This check is made here too, because returnToPrevious calls this method without one.
        if (!NavigableScreen.isInputEnabled()) {
            return;
        }
        currentView.dismiss();
        Navigator.showScreen(this.menu);
        // The menu is shown first so that the slide to the profile form starts from it.
        this.menu.transitionTo(this.profile, this.profile);
    }
}
