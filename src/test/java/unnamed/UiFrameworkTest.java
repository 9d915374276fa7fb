/*
 * Drives the UI framework as a device would, by key presses and releases posted through
 * Navigator's canvas on MicroEmulator, and then checks screen, list and dialog state. Before each
 * test, device() prepares the emulator, screen size and soft-key count and starts the event
 * dispatcher. show() records each screen so that removeScreens() can take them off after the test.
 * key() and show() both end in settle(), so assertions see a drained queue with no slide running.
 * The remaining tests call the wrapping, painting, layout and command-bar code directly, with no
 * key events.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;

/**
 * The UI framework's rules, by keys posted to Navigator as the device posts them; runs on
 * MicroEmulator's headless device with the event thread.
 */
public class UiFrameworkTest {

    /** A screen that records the commands and the removal it gets. */
    static class Plain extends Screen {
        /**
         * Commands from onCommandSelected, in arrival order; the tests compare them with
         * assertSame, so both order and identity matter.
         */
        final Vector got = new Vector();
        boolean removed;

        Plain() {
            super("plain");
            // The tests expect key -5 to send slot 0 (YES) and key -7 to send slot 1 (NO).
            commands[0] = Commands.YES;
            commands[1] = Commands.NO;
        }

        /**
         * Claims no key, so the tests can see soft keys reach onCommandSelected.
         */
        public boolean onKeyEvent(int key) {
            return false;
        }

        public void onCommandSelected(Command c) {
            got.addElement(c);
        }

        public void onRemoved() {
            removed = true;
        }
    }

    /**
     * A three-item list whose layoutItem records the index it is given; the list test expects that
     * call only after fire.
     */
    static class Menu extends ListScreen {
        /**
         * -1 means layoutItem has not been called yet.
         */
        int selected = -1;

        Menu() {
            super("menu");
            itemList.addItem(new LabelItem("A"));
            itemList.addItem(new LabelItem("B"));
            itemList.addItem(new LabelItem("C"));
            commands[0] = Commands.SELECT;
            commands[1] = Commands.BACK;
        }

        public void layoutItem(int index, FormItem item) {
            selected = index;
        }
    }

    /**
     * Screens shown by the current test, in order, so they can be removed newest first afterwards.
     */
    private final Vector shown = new Vector();

    @Before
    public void device() throws Exception {
        // The emulator is set up only while no device exists, so later tests in the same JVM reuse
        // it.
        if (DeviceFactory.getDevice() == null) {
            TestFiles.emulator(new String[] {"--rms", "memory"});
        }
        TestFiles.root();
        // Fills in only values that are still unset, keeping any already chosen.
        if (Settings.softKeyCount == 0) {
            Settings.softKeyCount = 3; // three soft keys, as the MIDlet sets in MicroEmulator
        }
        if (Settings.screenWidth == 0) {
            Settings.screenWidth = 176;
            Settings.screenHeight = 220;
        }
        LayerManager.setOrigin(Settings.screenWidth, Settings.screenHeight);
        Navigator.setFullScreen(true);
        EventDispatcher.start();
    }

    @After
    public void removeScreens() throws Exception {
        // Walks from the end, removing the most recently shown screen first.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Navigator.removeScreen((CommandScreen) shown.elementAt(i));
        }
        // Lets the removals and their slides finish so the next test starts quiet.
        settle();
    }

    private void show(CommandScreen s) throws Exception {
        shown.addElement(s);
        Navigator.showScreen(s);
        settle();
    }

    /** Waits until the events posted so far are handled and no slide runs. */
    private static void settle() throws Exception {
        Navigator.getMainScreen(); // blocking: the queue before it is done
        // Polls at most 100 times, 20 ms apart (about two seconds), before the assertion fails.
        for (int i = 0; i < 100 && !LayerManager.allLayersReady(); i++) {
            Thread.sleep(20);
        }
        assertTrue("a slide never ended", LayerManager.allLayersReady());
        // A second blocking call drains events posted while the slides were finishing.
        Navigator.getMainScreen();
    }

    private static void key(int code) throws Exception {
        // A press followed by a release, as a device sends them, then a wait for both to be
        // handled.
        Navigator.getCanvas().keyPressed(code);
        Navigator.getCanvas().keyReleased(code);
        settle();
    }

    @Test(timeout = 20000)
    public void listMovesWrapsAndSelectsWithFire() throws Exception {
        // Trace: starts at 0; down gives 1; two more downs give 2 and then wrap to 0; up wraps to
        // 2; up gives 1; fire then calls layoutItem(1).
        Menu menu = new Menu();
        menu.setActive(true);
        show(menu);
        assertEquals(0, menu.itemList.selectedIndex);
        key(-2);
        assertEquals(1, menu.itemList.selectedIndex);
        key(-2);
        key(-2);
        assertEquals("down wraps from the last item to the first", 0, menu.itemList.selectedIndex);
        key(-1);
        assertEquals("up wraps from the first item to the last", 2, menu.itemList.selectedIndex);
        key(-1);
        assertEquals(1, menu.itemList.selectedIndex);
        assertEquals(-1, menu.selected);
        key(-5);
        assertEquals(1, menu.selected);
    }

    @Test(timeout = 20000)
    public void softKeySendsItsCommandToTheTopScreen() throws Exception {
        Plain under = new Plain();
        Plain top = new Plain();
        show(under);
        show(top);
        key(-7);
        key(-5);
        assertEquals(2, top.got.size());
        assertSame(Commands.NO, top.got.elementAt(0));
        assertSame(Commands.YES, top.got.elementAt(1));
        assertEquals(0, under.got.size());
    }

    @Test(timeout = 20000)
    public void dialogShowsAndCallsBackWhenClosed() throws Exception {
        Plain screen = new Plain();
        show(screen);
        final ProgressScreen[] closed = new ProgressScreen[1];
        ProgressScreen dialog = new ProgressScreen();
        dialog.setTopText("Sure?");
        dialog.listener = new ScreenListener() {
            public void onDialogClosed(ProgressScreen d) {
                closed[0] = d;
            }
        };
        screen.showDialog(dialog);
        // Checked straight after showDialog, before any wait, so the slide must already be
        // running.
        assertFalse("input waits while the dialog slides in", LayerManager.allLayersReady());
        settle();
        assertSame(dialog, LayerManager.getTopLayer());
        assertTrue(dialog.isOnScreen());
        assertNull(closed[0]);
        // The listener must not fire until dismiss and the slide-out have been handled.
        dialog.dismiss();
        settle();
        assertSame(dialog, closed[0]);
        assertFalse(dialog.isOnScreen());
        assertNotSame(dialog, LayerManager.getTopLayer());
    }

    /** A line cut inside a word (as a dialog's long word) loses and repeats no character. */
    @Test(timeout = 20000)
    public void wordsCutAtTheWidthAreWrappedWhole() {
        // The line is four characters wide, so the 16-letter word with no spaces must be cut
        // mid-word, both with no break character and with ' '.
        Font font = Font.getDefaultFont();
        String word = "abcdefghijklmnop";
        int width = font.stringWidth("abcd");
        assertEquals(word, joined(StringUtils.wrapText(word, font, width, null)));
        assertEquals(word, joined(StringUtils.wrapText(word, font, width, new Character(' '))));
        // At width 1 no character fits, yet each still gets one line: 16 lines.
        assertEquals("a character wider than the line", word.length(), StringUtils.wrapText(word, font, 1, null).length);
    }

    /**
     * Joins the lines with no separator, so any dropped or repeated character makes the comparison
     * fail.
     */
    private static String joined(String[] lines) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            all.append(lines[i]);
        }
        return all.toString();
    }

    @Test(timeout = 20000)
    public void showingAScreenOnTheStackRemovesThoseAbove() throws Exception {
        Plain a = new Plain();
        Plain b = new Plain();
        Plain c = new Plain();
        show(a);
        show(b);
        show(c);
        // Showing a again while it is below b and c must remove both and keep a itself.
        show(a);
        assertSame(a, Navigator.getCurrentScreen());
        assertTrue(b.removed);
        assertTrue(c.removed);
        assertFalse(a.removed);
        key(-7);
        assertSame("the soft keys now go to the screen shown again", Commands.NO, a.got.elementAt(0));
    }

    /** The text scrollers DisplayManager runs. */
    private static int scrollers() {
        // split with limit -1 keeps trailing empty parts, so n occurrences always give n+1 parts;
        // for example "x ScrollingText@1" splits into 2 parts, which counts 1.
        return DisplayManager.describeAnimations().split("ScrollingText@", -1).length - 1;
    }

    @Test(timeout = 20000)
    public void newLabelTextDropsTheOldScroller() throws Exception {
        String wide = "A text far wider than the column of any label on this screen";
        ScrollingLabel label = new ScrollingLabel("Name");
        label.setText(wide);
        // The same wide text is set twice; exactly one scroller must remain afterwards.
        label.setText(wide);
        settle();
        assertEquals("one scroller for the wide text", 1, scrollers());
        label.setText("Short");
        settle();
        assertEquals("none for the short text", 0, scrollers());
    }

    @Test(timeout = 20000)
    public void aScreenWithoutCommandsTakesTheSoftKeys() throws Exception {
        Plain many = new Plain();
        many.commands[2] = Commands.SAVE;
        many.commands[3] = Commands.RESET; // more commands than keys: the pop-up list is built
        Plain none = new Plain();
        // A screen with no command array at all; the soft keys must still stop acting on the
        // screen below.
        none.commands = null;
        show(many);
        show(none);
        key(-7);
        assertEquals("the keys no longer act on the screen below", 0, many.got.size());
    }

    @Test(timeout = 20000)
    public void twoKeysLeftKeyKeepsTheFirstShownCommand() throws Exception {
        // Lets pending events finish before softKeyCount is changed for this test.
        settle();
        byte keys = Settings.softKeyCount;
        Settings.softKeyCount = 2;
        try {
            // setAccessible lets the test use the one-String constructor even when it is not
            // accessible from here.
            java.lang.reflect.Constructor c = CommandBarScreen.class.getDeclaredConstructor(new Class[] {String.class});
            c.setAccessible(true);
            CommandBarScreen bar = (CommandBarScreen) c.newInstance(new Object[] {"bar"});
            Plain screen = new Plain();
            screen.commands[0] = Commands.BACK; // the back key's command, not put on a soft key
            screen.commands[1] = Commands.YES;
            bar.setCommands(screen);
            bar.onKeyEvent(-6);
            // Key -6 is pressed twice, so the second press shows whether the first one changed
            // which command the left key runs.
            bar.onKeyEvent(-6);
            assertEquals(2, screen.got.size());
            assertSame(Commands.YES, screen.got.elementAt(0));
            assertSame("after a key the left key still runs the first shown command", Commands.YES, screen.got.elementAt(1));
        } finally {
            // Restores the count so later tests see the value from before.
            Settings.softKeyCount = keys;
        }
    }

    /** Records the strings drawn, with their y and anchor. */
    static class Recorder extends Graphics {
        /**
         * Each entry is {string, y, anchor}; the other drawing calls do nothing, and the clip is
         * the whole screen.
         */
        final Vector drawn = new Vector();
        public void drawString(String s, int x, int y, int anchor) { drawn.addElement(new Object[] {s, new Integer(y), new Integer(anchor)}); }
        public void drawImage(Image img, int x, int y, int anchor) {}
        public void setFont(Font font) {}
        public void setColor(int rgb) {}
        public int getClipWidth() { return Settings.screenWidth; }
        public int getClipHeight() { return Settings.screenHeight; }
    }

    @Test(timeout = 20000)
    public void dialogBottomTextReadsTopToBottom() throws Exception {
        String text = "Continue with the training and keep every lap recorded so far?";
        ProgressScreen dialog = new ProgressScreen();
        dialog.setTopText("Sure?");
        dialog.setBottomText(text);
        Recorder g = new Recorder();
        dialog.paintLayer(new TranslatingGraphics(g), false);
        java.util.TreeMap byY = new java.util.TreeMap(); // bottom-anchored (33) lines, top to bottom
        for (int i = 0; i < g.drawn.size(); i++) {
            Object[] d = (Object[]) g.drawn.elementAt(i);
            // Anchor 33 is Graphics.BOTTOM | HCENTER; keying by y makes the TreeMap order the
            // lines top to bottom.
            if (((Integer) d[2]).intValue() == 33) byY.put(d[1], ((String) d[0]).trim());
        }
        assertTrue("the bottom text wraps", byY.size() >= 2);
        StringBuffer read = new StringBuffer();
        // Lines are joined with single spaces, so the text reads back only if every break fell on
        // a space and the lines are in order.
        for (java.util.Iterator it = byY.values().iterator(); it.hasNext();) read.append(read.length() > 0 ? " " : "").append(it.next());
        assertEquals(text, read.toString());
    }

    @Test(timeout = 20000)
    public void digitsAreCentredAfterATrimmedSlotFills() throws Exception {
        Position lap = new Position(0, 40, 1);
        // '\0' marks an empty slot, so {'1','\0'} shows a single digit.
        lap.setTextAndLayout(new char[] {'1', '\0'});
        lap.setTextAndLayout(new char[] {'1', '0'});
        Position fresh = new Position(0, 40, 1);
        fresh.setTextAndLayout(new char[] {'1', '0'});
        assertEquals("lap 10 after lap 1 sits where a fresh 10 does", fresh.xPos, lap.xPos);

        Position empty = new Position(0, 40, 1);
        // A layout with both slots empty, then one digit, must give the same x as a fresh
        // one-digit layout.
        empty.setTextAndLayout(new char[] {'\0', '\0'}); // nothing to show yet
        empty.setTextAndLayout(new char[] {'5', '\0'});
        fresh.setTextAndLayout(new char[] {'5'});
        assertEquals(fresh.xPos, empty.xPos);
    }
}
