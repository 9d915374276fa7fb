package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The soft-key commands shared by all screens. Screens put them in their commands array and
 * compare the picked command by identity. Labels come from the message bundle.
 */
public final class Commands {
    /** Select / OK: ListScreen selects the focused item. */
    public static final Command SELECT = create("TNR_SK_SELECT_TXT", Command.OK, 1);
    /** Back: ListScreen goes back to the previous screen. */
    public static final Command BACK = create("TNR_SK_BACK_TXT", Command.BACK, 2);
    /** Opens the pop-up of overflow commands on phones with three soft keys. */
    public static final Command MORE = create("TNR_SK_MORE_TXT", Command.SCREEN, 3);
    /** Opens the pop-up of overflow commands on phones with two soft keys. */
    public static final Command MENU = create("TNR_SK_MENU_TXT", Command.SCREEN, 3);
    /**
     * YES has SELECT's OK type and priority 1. NO is CANCEL, so a() counts it as a leaving
     * command.
     */
    public static final Command YES = create("TNR_SK_YES_TXT", Command.OK, 1);
    public static final Command NO = create("TNR_SK_NO_TXT", Command.CANCEL, 2);
    public static final Command EXIT = create("TNR_SK_EXIT_TXT", Command.EXIT, 2);
    /**
     * CLOSE and DONE are BACK type, so a() counts them as leaving commands.
     */
    public static final Command CLOSE = create("TNR_SK_CLOSE_TXT", Command.BACK, 2);
    public static final Command DONE = create("TNR_SK_DONE_TXT", Command.BACK, 2);
    public static final Command SAVE = create("TNR_SK_SAVE_TXT", Command.SCREEN, 3);
    public static final Command DISCARD = create("TNR_SK_DISCARD_TXT", Command.SCREEN, 3);
    public static final Command DELETE = create("TNR_SK_DELETE_TXT", Command.SCREEN, 3);
    /** Clears the digits of a number entry form. */
    public static final Command CLEAR = create("TNR_SK_CLEAR_TXT", Command.SCREEN, 3);
    /** Resets stored data (the profile, the summary). */
    public static final Command RESET = create("TNR_SK_RESET_TXT", Command.SCREEN, 3);
    public static final Command OPTIONS = create("TNR_SK_OPTIONS_TXT", Command.SCREEN, 3);
    /**
     * In MIDP a lower priority number ranks first, so START outranks the other screen commands.
     */
    public static final Command START = create("TNR_SK_START_TXT", Command.SCREEN, 1);
    /**
     * STOP has the STOP type and counts as leaving in a(); PAUSE is a SCREEN command and does not.
     */
    public static final Command STOP = create("TNR_SK_STOP_TXT", Command.STOP, 2);
    public static final Command PAUSE = create("TNR_SK_PAUSE_TXT", Command.SCREEN, 3);
    /** Marks a lap during a training. */
    public static final Command LAP = create("TNR_SK_LAP_TXT", Command.SCREEN, 3);
    /**
     * Priority 4 is the lowest in this set.
     */
    public static final Command STOP_VOICE = create("TNR_SK_STOP_VOICE_TXT", Command.SCREEN, 4);
    public static final Command MAP = create("TNR_SK_MAP_TXT", Command.SCREEN, 3);
    public static final Command CHANGE_CHART = create("TNR_SK_CHANGE_CHART_TXT", Command.SCREEN, 3);
    public static final Command PREV_PAGE = create("TNR_SK_PREV_PAGE_TXT", Command.SCREEN, 3);
    public static final Command REMOVE = create("TNR_SK_REMOVE_TXT", Command.SCREEN, 3);

    private Commands() {
    }

    private static Command create(String key, int type, int priority) {
        // Labels are read once, when the class loads, so a later language change does not relabel
        // these commands.
        return new Command(Localizer.getMessage(key), type, priority);
    }

    /**
     * True for the commands that leave a screen (back, exit, cancel, stop types). CommandBarScreen
     * puts the first of them on the right soft key.
     */
    public static boolean a(Command command) {
        // A null command is never a leaving command.
        if (command == null) {
            return false;
        }
        int type = command.getCommandType();
        return type == Command.BACK || type == Command.EXIT || type == Command.CANCEL || type == Command.STOP;
    }
}
