/*
 * Maps a screen's command list onto two or three soft keys and, when there are too many commands,
 * onto a pop-up list drawn just above the key strip. setCommands compacts and reorders the
 * commands, inserts the overflow marker and fills the key slots, and buildMenu turns the remaining
 * commands into list rows and sizes the panel. The inMore flag routes key presses, repeats and
 * releases either to the inherited pop-up list or to the current screen, and updateSoftKeys runs
 * after each press that is not swallowed. Pointer input becomes the same key codes: swipes become
 * direction keys, and taps in the bottom strip become soft-key codes chosen by which third of the
 * width they hit. One shared instance is created lazily through the nested holder class.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Soft-key command bar shared by the screens. Commands that do not fit on the soft keys are shown
 * in a pop-up list.
 */
public final class CommandBarScreen extends ListScreen {

    /**
     * The "small" font is the medium size. The three-key side labels use it, and every other label
     * uses the large font.
     */
    private static final Font largeFont = Font.getFont(0, 0, Font.SIZE_LARGE);
    private static final Font smallFont = Font.getFont(0, 0, Font.SIZE_MEDIUM);

    /**
     * Positions in commandSlots for the three key roles. setCommands fills the left, center and
     * right roles from visibleCommands[0], [1] and [2] in that order, so with three keys the first
     * command lands in commandSlots[1], which paintSoftKeyLabels draws in the middle.
     */
    private final byte leftIndex;
    private final byte centerIndex;
    private final byte rightIndex;

    /**
     * Screen whose commands are shown. It receives every fired command and all input the pop-up
     * does not consume.
     */
    private CommandScreen currentScreen;

    private final TextRenderer painter;
    /**
     * Commands currently bound to the keys, indexed through leftIndex, centerIndex and rightIndex.
     * Entries can be null, and each fire and paint path checks for that.
     */
    private Command[] commandSlots;
    /**
     * Full ordered command list after nulls are removed, BACK is added or dropped and the MENU or
     * MORE marker is inserted. Entries from index softKeyCount onward are the pop-up rows.
     */
    private Command[] visibleCommands;
    /**
     * Pop-up commands in row order, rebuilt by buildMenu. layoutItem looks a row index up here.
     */
    private Vector commandVector;
    /**
     * Command shown on the left role while the pop-up is closed.
     */
    private Command defaultCommand;
    /**
     * Full-screen image that paintOverlay draws clipped to the pop-up frame.
     */
    private Image dimOverlay;
    /**
     * Large-font label width per slot. The two-key painter uses slotWidths[1] to right-align the
     * right label.
     */
    private short[] slotWidths;
    private short panelX;
    private short panelY;
    private short panelHeight;
    /**
     * Small-font width of the commandSlots[centerIndex] label. With three keys that is slot 0,
     * which the painter right-aligns with the small font.
     */
    private short centerLabelWidth;
    /**
     * Shadow image reused until the pop-up frame size changes. Both cached sizes start at 0, so
     * the first pop-up paint always builds it.
     */
    private Image cachedImage;
    private int cachedWidth;
    private int cachedHeight;
    /**
     * Press position kept until release. touchPending makes a release without a recorded press do
     * nothing.
     */
    private int touchStartX;
    private int touchStartY;
    private boolean touchPending;
    /**
     * Pop-up panel width in pixels, also used as the horizontal hit limit for taps while the
     * pop-up is open.
     */
    private int panelWidth;
    /**
     * True while the pop-up list is open. It decides whether keys go to the inherited list or to
     * currentScreen, and which label the left role shows.
     */
    private boolean inMore;
    /**
     * Set when setCommands finds overflow, and again after a pop-up choice in layoutItem or a
     * close through key -11. Cleared by setCommands and when the two-key menu opens. While it is
     * true, key -6 (three keys) and key -7 (two keys) open the pop-up instead of firing a command.
     */
    private boolean dirty;

    /**
     * Returns the single instance, which Holder's static initialiser builds on the first call.
     */
    public static final CommandBarScreen getInstance() {
        return Holder.instance;
    }

    private CommandBarScreen(final String title) {
        super(title);
        // One slot per soft key. Any count other than 2 takes the three-key mapping below, which
        // writes index 2, so that mapping needs at least three slots.
        commandSlots = new Command[Settings.softKeyCount];
        painter = TextRenderer.getInstance();
        slotWidths = new short[] {
            0, 0, 0
        };

        // Two keys put the left role at slot 0 and the center role at slot 1. Three keys swap
        // those two and add the right role at slot 2.
        if (Settings.softKeyCount == 2) {
            leftIndex = 0;
            centerIndex = 1;
            // Never used as an index while softKeyCount is 2, because setRightSoftKey is only
            // reached for slot 2 and the right-key paths are guarded by commandSlots.length > 2.
            rightIndex = (byte) 127; // 127 == N/A
        } else {
            leftIndex = 1;
            centerIndex = 0;
            rightIndex = 2;
        }

        // Full-screen ARGB buffer. It is created with alpha processing on, so the colour's alpha
        // byte is kept when the image is drawn.
        final int[] pixels = new int[Settings.screenWidth * Settings.screenHeight];

        for (int index = 0; index < pixels.length; index++) {
            pixels[index] = 0x99FFFFFF;
        }

        dimOverlay = Image.createRGBImage(
                pixels,
                Settings.screenWidth,
                Settings.screenHeight,
                true
                );

        for (int index = 0; index < pixels.length; index++) {
            pixels[index] = 0x44000000;
        }

        Image.createRGBImage(
                pixels,
                Settings.screenWidth,
                Settings.screenHeight,
                true
                );
        touchPending = false;
    }

    /**
     * Builds a new list renderer for the pop-up and binds it both ways: the renderer to this
     * screen, and the item list to the renderer. buildMenu calls it once on first use, and
     * setCommands calls it again when a renderer already exists and the new screen overflows.
     */
    public final void initLayout() {
        listView = new ChartRenderer();
        listView.attach(this);
        itemList.view = listView;
    }

    public final void onHide() {}

    /**
     * Runs the pop-up row at index. It closes the pop-up and rebuilds the menu from the current
     * visibleCommands so that commandVector matches the rows again, then sends the command to
     * currentScreen. As with every command dispatch in this class, the call is wrapped in
     * Navigator.startTimer and stopTimer.
     */
    public final void layoutItem(int index, FormItem item) {
        inMore = false;
        dirty = true;
        buildMenu();
        if (commandVector != null) {
            Navigator.startTimer();
            currentScreen.onCommandSelected((Command) commandVector.elementAt(index));
            Navigator.stopTimer();
        }
    }

    /**
     * Prepares both the soft keys and the pop-up from the screen's commands. Nulls are removed
     * first, and at least one non-null command is required because visibleCommands[0] is read
     * right after. Then BACK is added or removed depending on the key count, an overflow marker is
     * inserted, and the first softKeyCount entries are bound to the keys. A null screen or a null
     * command array leaves every slot empty.
     */
    public final void setCommands(final CommandScreen screen) {
        int count;

        if (listView != null && screen != null && screen.getCommands() != null && screen.getCommands().length > Settings.softKeyCount) {
            initLayout();
        }
        currentScreen = screen;
        // Clears every slot so that keys from the previous screen do not stay when the new screen
        // has fewer commands.
        for (byte slot = 0; slot < commandSlots.length; slot++) {
            commandSlots[slot] = null;
        }
        inMore = false;
        dirty = false;
        if (screen != null) {
            final Command[] raw = screen.getCommands();

            if (raw != null) {
                // selectable records whether BACK is present, and external records whether any
                // command matches Commands.a.
                boolean selectable = false;
                boolean external = false;

                visibleCommands = new Command[raw.length];
                count = 0;
                for (int index = 0; index < raw.length; index++) {
                    if (raw[index] != null) {
                        visibleCommands[count++] = raw[index];
                        if (raw[index] == Commands.BACK) {
                            selectable = true;
                        }
                        if (Commands.a(raw[index])) {
                            external = true;
                        }
                    }
                }

                // Shrinks the array to the count of non-null commands so that later length checks
                // count only real ones.
                if (count != raw.length) {
                    final Command[] items = new Command[count];

                    System.arraycopy(visibleCommands, 0, items, 0, count);
                    visibleCommands = items;
                }

                defaultCommand = visibleCommands[0];

                if (Settings.softKeyCount != 2) {

                    // With three keys, Commands.BACK is appended whenever no command matched
                    // Commands.a, so that a key can always leave the screen.
                    if (!external) {
                        final Command[] items = new Command[count + 1];

                        System.arraycopy(visibleCommands, 0, items, 0, count);
                        items[count] = Commands.BACK;
                        visibleCommands = items;
                    }

                    // Move the first matching command past slot 1 into slot 1; the former slot 1 command goes to slot 2
                    for (int index = 0; index < visibleCommands.length; index++) {
                        if (Commands.a(visibleCommands[index])) {

                            // Trace for [A,B,C,X,D] with X matching at index 3. Slot 1 becomes X
                            // and B is kept aside; the squash gives [A,X,C,D,D], the scoot gives
                            // [A,X,C,C,D], and writing B to index 2 gives [A,X,B,C,D]. Matches at
                            // index 0 or 1 are passed over and the search goes on.
                            if (index > 1) {

                                final Command exitCmd = visibleCommands[1];

                                visibleCommands[1] = visibleCommands[index];

                                // Squash downward
                                for (int shift = index; shift < visibleCommands.length - 1; shift++) {
                                    visibleCommands[shift] = visibleCommands[shift + 1];
                                }

                                // Scoot up
                                for (int shift = visibleCommands.length - 2; shift > 1; shift--) {
                                    visibleCommands[shift + 1] = visibleCommands[shift];
                                }
                                visibleCommands[2] = exitCmd;
                                break;
                            }
                        }
                    }
                } else {

                    // With two keys, Commands.BACK is removed from the list. The new array size
                    // assumes it appears exactly once.
                    if (selectable) {
                        final Command[] items = new Command[count - 1];
                        int pos = 0;

                        for (int index = 0; index < visibleCommands.length; index++) {
                            if (visibleCommands[index] != Commands.BACK) {
                                items[pos++] = visibleCommands[index];
                            }
                        }
                        visibleCommands = items;
                        // The left key falls back to the first command that is still shown.
                        if (pos > 0) {
                            defaultCommand = items[0];
                        }
                    }
                }

                // When commands overflow, the last on-screen slot becomes a "more" command (MENU with
                // two keys, MORE with three), and the rest move one place later. For example, with 3
                // slots and [A,B,C,D] the list becomes [A,B,MORE,C,D], and C and D go to the pop-up.
                if (visibleCommands.length > Settings.softKeyCount) {

                    // Okay, so there are more commands than screen slots.

                    final Command[] items = new Command[visibleCommands.length + 1];

                    System.arraycopy(visibleCommands, 0, items, 0, Settings.softKeyCount - 1);
                    items[Settings.softKeyCount - 1] = Settings.softKeyCount == 2 ? Commands.MENU : Commands.MORE;
                    // The tail copy moves length - softKeyCount + 1 entries. With 3 slots and
                    // [A,B,C,D], 4 - 3 + 1 = 2 entries, C and D, go to indexes 3 and 4.
                    System.arraycopy(
                            visibleCommands,
                            Settings.softKeyCount - 1,
                            items,
                            Settings.softKeyCount,
                            visibleCommands.length - Settings.softKeyCount + 1
                            );
                    visibleCommands = items;
                    // Tells the soft-key handlers that the marker key should open the pop-up
                    // instead of firing.
                    dirty = true;
                    buildMenu();
                }

                // Binds entry 0 to the left role, entry 1 to center and entry 2 to right. While
                // the entries are non-null, slot and index advance together.
                int slot = 0;

                for (int index = 0; index < visibleCommands.length && slot < Settings.softKeyCount; index++) {
                    if (visibleCommands[slot] != null) {
                        switch (slot++) {
                            case 0: {
                                setLeftSoftKey(visibleCommands[index]);
                                break;
                            }
                            case 1: {
                                setCenterSoftKey(visibleCommands[index]);
                                break;
                            }
                            case 2: {
                                setRightSoftKey(visibleCommands[index]);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In the pop-up, the left key shows Commands.SELECT. Otherwise it shows the first visible command.
     */
    private void updateSoftKeys() {
        // Called after each handled key, so the left role always matches inMore.
        if (inMore) {
            setLeftSoftKey(Commands.SELECT);
        } else {
            setLeftSoftKey(defaultCommand);
        }
    }

    /**
     * Stores the command and its large-font label width. The command must be non-null because its
     * label is measured.
     */
    private void setLeftSoftKey(final Command command) {
        commandSlots[leftIndex] = command;
        slotWidths[leftIndex] = (short) largeFont.stringWidth(command.getLabel());
    }

    private void setCenterSoftKey(final Command command) {
        commandSlots[centerIndex] = command;
        slotWidths[centerIndex] = (short) largeFont.stringWidth(command.getLabel());
        // Also records the small-font width, which the three-key painter uses to right-align this
        // slot.
        centerLabelWidth = (short) smallFont.stringWidth(command.getLabel());
    }

    private void setRightSoftKey(final Command command) {
        commandSlots[rightIndex] = command;
        slotWidths[rightIndex] = (short) largeFont.stringWidth(command.getLabel());
    }

    public final boolean onKeyEvent(final int key) {
        // Every key reaches handleKeyEvent as a first attempt, and the result is always true, so
        // the key is always reported as consumed.
        return handleKeyEvent(key, false);
    }

    /**
     * A first-attempt -11 is swallowed without updating the keys; the retry form comes only from
     * dispatchKey. Codes -6, -5 and -7 are the codes that taps in the left, middle and right
     * thirds of the strip produce. Any other code goes to the pop-up list while it is open, or to
     * currentScreen otherwise. After that, updateSoftKeys runs.
     */
    private boolean handleKeyEvent(int keyCode, boolean isRetry) {
        if (keyCode == -11 && !isRetry) {
            return true;
        }
        // Two keys: -6 goes to fireLeftKey, -5 to fireLeftOrMenuKey and -7 to toggleMenuKey. Three
        // keys: -6 goes to openMenu, -5 to fireCenterKey and -7 to closeMenuKey.
        if (keyCode == -6) {

            if (Settings.softKeyCount == 2) {
                fireLeftKey();
            } else {
                openMenu();
            }
        } else {
            if (keyCode == -5) {
                if (Settings.softKeyCount == 2) {
                    fireLeftOrMenuKey();
                } else {
                    fireCenterKey();
                }
            } else {
                if (keyCode == -7) {
                    if (Settings.softKeyCount == 2) {
                        toggleMenuKey();
                    } else {
                        closeMenuKey();
                    }
                } else {
                    if (inMore) {
                        // Only a retried -11 gets here, because the first attempt returned above.
                        // It closes the pop-up and sets dirty so that the marker key can reopen
                        // it.
                        if (keyCode == -11) {
                            inMore = false;
                            dirty = true;
                            updateSoftKeys();
                            Navigator.repaintScreen();
                        } else {
                            super.onKeyEvent(keyCode);
                        }
                    } else {
                        currentScreen.onKeyEvent(keyCode);
                    }
                }
            }
        }
        updateSoftKeys();
        return true;
    }

    public final void onKeyRepeated(final int key) {
        dispatchKey(key, false);
    }

    /**
     * A repeated -11 is handled twice. First it runs as a retried press, which closes the pop-up
     * or passes -11 to currentScreen.onKeyEvent, and then as a repeat routed like any other key.
     * Other repeats go to the pop-up list only while it is open and the screen has commands, and
     * to currentScreen otherwise.
     */
    private void dispatchKey(int key, boolean isRetry) {
        if (key == -11 && !isRetry) {
            handleKeyEvent(key, true);
            dispatchKey(key, true);
        } else {
            final Command[] items = currentScreen.getCommands();

            if (items != null && inMore) {
                super.onKeyRepeated(key);
            } else {
                currentScreen.onKeyRepeated(key);
            }
        }
    }

    public final void onKeyReleased(final int key) {
        // Releases of -11 are dropped. All other releases use the same routing as repeats.
        if (key == -11) {} else {
            final Command[] items = currentScreen.getCommands();

            if (items != null && inMore) {
                super.onKeyReleased(key);
            } else {
                currentScreen.onKeyReleased(key);
            }
        }
    }

    /**
     * Fires commandSlots[0], which with two keys is the left role drawn at the left edge. In the
     * pop-up it selects the highlighted row through the inherited select instead.
     */
    private void fireLeftKey() {
        if (inMore) {
            super.select();
        } else if (dirty) {
            if (commandSlots.length > 0 && commandSlots[0] != null) {
                Navigator.startTimer();
                currentScreen.onCommandSelected(commandSlots[0]);
                Navigator.stopTimer();
            }
        } else {
            if (commandSlots.length > 0 && commandSlots[0] != null) {
                Navigator.startTimer();
                currentScreen.onCommandSelected(commandSlots[0]);
                Navigator.stopTimer();
            }
        }
    }

    /**
     * Three-key handler for -6. With overflow, MORE sits in commandSlots[2], the label drawn at
     * the left, so while dirty is set the press opens the pop-up. Otherwise that left-drawn
     * command fires. Presses while the pop-up is open do nothing.
     */
    private void openMenu() {
        if (inMore) {

        } else {
            if (dirty) {
                buildMenu();
                inMore = true;
                updateSoftKeys();
                Navigator.repaintScreen();
            } else {
                if (commandSlots.length > 2 && commandSlots[rightIndex] != null) {
                    Navigator.startTimer();
                    currentScreen.onCommandSelected(commandSlots[rightIndex]);
                    Navigator.stopTimer();
                }
            }
        }
    }

    /**
     * Two-key handler for -5. Outside the pop-up the screen gets the key first.
     */
    private void fireLeftOrMenuKey() {
        if (inMore) {
            fireLeftKey();
        } else {
            // If the screen does not handle the key itself, it acts like the left soft key.
            if (!currentScreen.onKeyEvent(-5)) {
                fireLeftKey();
            }
        }
    }

    /**
     * Three-key handler for -5. It fires commandSlots[leftIndex], which is commandSlots[1], the
     * label drawn in the middle. In the pop-up that label reads SELECT and the press selects the
     * row.
     */
    private void fireCenterKey() {
        if (inMore) {
            super.select();
        } else {
            if (commandSlots.length > 1 && commandSlots[leftIndex] != null) {
                Navigator.startTimer();
                currentScreen.onCommandSelected(commandSlots[leftIndex]);
                Navigator.stopTimer();
            }
        }
    }

    /**
     * Two-key handler for -7. With overflow, MENU sits in commandSlots[1], the right-aligned
     * label, so while dirty is set the press opens the pop-up and clears dirty. Otherwise
     * commandSlots[centerIndex] fires. Presses while the pop-up is open do nothing, and layoutItem
     * or the -11 path sets dirty again.
     */
    private void toggleMenuKey() {
        if (inMore) {

        } else {
            if (dirty) {
                dirty = false;
                inMore = true;
                updateSoftKeys();
                Navigator.repaintScreen();
            } else {
                if (commandSlots.length > 1 && commandSlots[centerIndex] != null) {
                    Navigator.startTimer();
                    currentScreen.onCommandSelected(commandSlots[centerIndex]);
                    Navigator.stopTimer();
                }
            }
        }
    }

    /**
     * Three-key handler for -7. It closes an open pop-up, or otherwise fires
     * commandSlots[centerIndex], which is commandSlots[0], the label drawn right-aligned.
     */
    private void closeMenuKey() {
        if (inMore) {
            inMore = false;
            updateSoftKeys();
            Navigator.repaintScreen();
        } else {
            if (commandSlots.length > 2 && commandSlots[centerIndex] != null) {
                Navigator.startTimer();
                currentScreen.onCommandSelected(commandSlots[centerIndex]);
                Navigator.stopTimer();
            }
        }
    }

    /**
     * Only commands from index softKeyCount onward go into the pop-up. The labels array keeps nulls
     * for the on-screen ones, so the width measurement must accept null entries.
     */
    private void buildMenu() {
        final String[] labels;

        itemList.clearItems();
        labels = new String[visibleCommands.length];
        commandVector = new Vector();
        // Rows start at softKeyCount, so the marker itself never appears as a row. For example,
        // [A,B,MORE,C,D] with three keys gives the rows C and D.
        for (int index = Settings.softKeyCount; index < visibleCommands.length; index++) {
            if (visibleCommands[index] != null) {
                commandVector.addElement(visibleCommands[index]);
                labels[index] = visibleCommands[index].getLabel();
                itemList.addItem(new LabelItem(labels[index]));
            }
        }
        itemList.getSelectedItem().setFocused(true);

        if (!initialized) {
            initialized = true;
            initLayout();
        }

        // Width is the widest label plus 10, capped at 80% of the screen. On a 240 px screen, 100
        // px labels give 110, while 200 px labels give min(210, 192) = 192.
        panelWidth = (int) Math.min(StringUtils.maxStringWidth(labels, largeFont) + 10, Settings.screenWidth * 0.8);
        // Every row is taken to be as tall as the selected one, with a padding gap above, between
        // and below. For example, 3 rows of 20 with padding 2 give 60 + 8 = 68.
        panelHeight = (short) (int) (itemList.getSelectedItem().getRowHeight() * itemList.size() + listView.itemPadding * (itemList.size() + 1));
        layoutPanel((double) panelHeight);
    }

    private void layoutPanel(final double height) {
        // Puts the panel bottom 2 px above the soft-key strip. For example, screen 320, height 68
        // and strip 24 give 320 - 68 - 24 - 2 = 226.
        panelY = (short) (int) (Settings.screenHeight - height - LayoutMetrics.getHeaderHeight() - 2.0);
        listView.viewHeight = panelHeight * 2 + panelY;
        if (Settings.softKeyCount == 2) {
            // With two keys the panel sits at the right, on the same side as the MENU label. With
            // three keys it sits at the left, on the same side as the MORE label.
            panelX = (short) (Settings.screenWidth - panelWidth + 5);
        } else {
            panelX = 5;
        }
        listView.clipX = panelX;
        listView.top = panelY;
        listView.maxItemHeight = panelWidth;
        ((ChartRenderer) listView).barWidth = panelWidth + 5;
        listView.scrollModel.setTargetX(panelX - 5);
        listView.scrollModel.setCurrentX(panelX - 5);
        updateLayout();
    }

    public final void paint(final TranslatingGraphics g, final boolean isActive) {
        if (inMore) {
            // The frame spans the panel plus 5 px on the left and a 2 px margin all round. The
            // background is restored first, then the shadow and the dim overlay, then the list on
            // top.
            paintHighlight(g, panelX - 5 - 2, panelY - 2, panelWidth + 5 + 4, panelHeight + 4);
            paintCachedBackground(g, panelX - 5 - 2, panelY - 2, panelWidth + 5 + 4, panelHeight + 4);
            paintOverlay(g, panelX - 5 - 2, panelY - 2, panelWidth + 5 + 4, panelHeight + 4);
            super.paintLayer(g, isActive);
        } else {
            fillBackground(g, Settings.screenWidth);
        }
        // Labels are drawn last in both states, so they stay above the pop-up.
        paintSoftKeyLabels(g, LayerManager.getOriginX(), LayerManager.getOriginY());
    }

    private void paintCachedBackground(final TranslatingGraphics g, final int x, final int y, final int width, final int height) {
        if (width != cachedWidth || height != cachedHeight) {
            cachedWidth = width;
            cachedHeight = height;
            cachedImage = null;
            cachedImage = ShadowImages.createBottomShadowImage(
                    cachedWidth + LayoutMetrics.getBorderWidth(),
                    cachedHeight + LayoutMetrics.getBorderWidth(),
                    LayoutMetrics.getBorderWidth(),
                    LayoutMetrics.overlayColor
                    );
        }
        // Anchor 20 is TOP|LEFT in MIDP Graphics.
        g.drawImage(cachedImage, x, y, 20);
    }

    private static void paintHighlight(final TranslatingGraphics g, final int x, final int y, final int width, final int height) {
        // Redraws the stored background inside one rectangle only, then resets the clip to the
        // full screen so that later drawing is not cut off.
        g.setClip(x, y, width, height);
        g.drawImage(LayerManager.getBackground(), 0, 0, 20);
        g.setClip(0, 0, Settings.screenWidth, Settings.screenHeight);
    }

    /**
     * Restores the background under the soft-key strip, so the labels are not drawn over a view.
     */
    private static void fillBackground(final TranslatingGraphics g, final int width) {
        paintHighlight(g, 0, Settings.screenHeight - LayoutMetrics.getHeaderHeight(), width, LayoutMetrics.getHeaderHeight());
    }

    private void paintOverlay(final TranslatingGraphics g, final int x, final int y, final int width, final int height) {
        g.setClip(x, y, width, height);
        g.drawImage(dimOverlay, 0, 0, 20);
        g.setClip(0, 0, Settings.screenWidth, Settings.screenHeight);
    }

    private final void paintSoftKeyLabels(final TranslatingGraphics g, final int x, final int y) {
        final int largeY;
        final int smallY;

        // x and y are the layer origin, used as the right edge and bottom line of the strip. Each
        // label sits one font height above y. While the pop-up is open, the label on the panel's
        // side is hidden.
        largeY = y - largeFont.getHeight();
        smallY = y - smallFont.getHeight();
        if (commandSlots.length > 0) {
            if (Settings.softKeyCount == 2) {
                if (commandSlots[0] != null) {
                    final int labelX = 0;

                    painter.drawShadowedText(
                            g,
                            largeFont,
                            0,
                            0xFFFFFF,
                            commandSlots[0].getLabel(),
                            labelX + 1,
                            largeY
                            );
                }
                if (!inMore && commandSlots.length > 1 && commandSlots[1] != null) {
                    // Right-aligned with a 1 px margin. For example, x 240 and width 40 give 240 -
                    // 40 - 1 = 199.
                    final int labelX = (x - 0 - slotWidths[1]) - 1;

                    painter.drawShadowedText(
                            g,
                            largeFont,
                            0,
                            0xFFFFFF,
                            commandSlots[1].getLabel(),
                            labelX,
                            largeY
                            );
                }
            } else {

                if (!inMore && commandSlots.length > 2 && commandSlots[2] != null) {
                    final int labelX = 0;

                    painter.drawShadowedText(
                            g,
                            smallFont,
                            0,
                            0xFFFFFF,
                            commandSlots[2].getLabel(),
                            labelX + 1,
                            smallY
                            );
                }

                if (commandSlots.length > 1 && commandSlots[1] != null) {
                    painter.drawOutlinedText(
                            g,
                            largeFont,
                            0,
                            0xFFFFFF,
                            commandSlots[1].getLabel(),
                            LayerManager.getOriginX() / 2,
                            largeY
                            );
                }

                if (commandSlots[0] != null) {
                    // centerLabelWidth is measured with the same small font this label is drawn
                    // in.
                    final int labelX = (x - 0 - centerLabelWidth) - 1;

                    painter.drawShadowedText(
                            g,
                            smallFont,
                            0,
                            0xFFFFFF,
                            commandSlots[0].getLabel(),
                            labelX,
                            smallY
                            );
                }
            }
        }
    }

    public final void onPointerPressed(final int x, final int y) {
        touchPending = true;
        touchStartX = x;
        touchStartY = y;
    }

    public final void onPointerReleased(final int x, final int y) {
        final int limit = Settings.screenHeight - LayoutMetrics.getHeaderHeight();
        // detectSwipe runs before the pending check, but its result is used only when a press was
        // recorded.
        int swipe = detectSwipe(x, y);

        if (!touchPending) {
            return;
        }
        touchPending = false;

        // A swipe counts only if it started above the soft-key strip. Any other release acts as a
        // tap at the press position, not the release position.
        if (swipe != 0 && touchStartY < limit) {
            if (!inMore) {
                // Screen flags swap right and left (1 and 2) or up and down (3 and 4) before the
                // direction is mapped to a key code.
                if (currentScreen.isHorizontalSwipeInverted()) {
                    if (swipe == 1) {
                        swipe = 2;
                    } else {
                        if (swipe == 2) {
                            swipe = 1;
                        }
                    }
                }

                if (currentScreen.isVerticalSwipeInverted()) {
                    if (swipe == 3) {
                        swipe = 4;
                    } else {
                        if (swipe == 4) {
                            swipe = 3;
                        }
                    }
                }
                switch (swipe) {
                    case 1: {
                        currentScreen.onKeyEvent(-4);
                        break;
                    }
                    case 2: {
                        currentScreen.onKeyEvent(-3);
                        break;
                    }
                    case 3: {
                        currentScreen.onKeyEvent(-1);
                        break;
                    }
                    case 4: {
                        currentScreen.onKeyEvent(-2);
                        break;
                    }
                }
            } else {
                // In the pop-up, swipes go through this bar's own key handling without inversion,
                // so they move the list.
                switch (swipe) {
                    case 1: {
                        onKeyEvent(-4);
                        break;
                    }
                    case 2: {
                        onKeyEvent(-3);
                        break;
                    }
                    case 3: {
                        onKeyEvent(-1);
                        break;
                    }
                    case 4: {
                        onKeyEvent(-2);
                        break;
                    }
                }
            }
        } else {
            final int startX = touchStartX;
            final int startY = touchStartY;
            // The strip is split into thirds of the layer width. With a width of 240, x < 80 gives
            // -6, x > 160 gives -7, and 80 to 160 gives -5.
            final int third = LayerManager.getOriginX() / 3;

            if (startY < limit) {
                handleTap(startX, startY);
            } else {
                if (startX < third) {
                    onKeyEvent(-6);
                } else {
                    if (startX > third * 2) {
                        onKeyEvent(-7);
                    } else {
                        onKeyEvent(-5);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when neither axis moved more than 30 px. Otherwise the larger move wins: 1 is
     * right, 2 left, 3 up and 4 down, and ties go vertical. For example, from (100,100) to
     * (150,60), dx is 50 and dy is 40, so the result is 1.
     */
    private int detectSwipe(final int x, final int y) {
        int absX = 0;
        int absY = 0;
        int xDir = 0;
        int yDir = 0;

        if (x - touchStartX > 30) {
            absX = x - touchStartX;
            xDir = 1;
        } else {
            if (touchStartX - x > 30) {
                absX = touchStartX - x;
                xDir = 0;
            }
        }

        if (y - touchStartY > 30) {
            absY = y - touchStartY;
            yDir = 0;
        } else {
            if (touchStartY - y > 30) {
                absY = touchStartY - y;
                yDir = 1;
            }
        }

        if (absX == 0 && absY == 0) {
            return 0;
        }
        if (absX > absY) {
            if (xDir == 1) {
                return 1;
            }
            return 2;
        }
        if (yDir == 1) {
            return 3;
        }
        return 4;
    }

    /**
     * List screens and the open pop-up get tap-to-select. Other screens receive the press position
     * directly.
     */
    private void handleTap(final int x, final int y) {
        if (currentScreen.isListScreen()) {
            handleScrollArea(x, y);
            return;
        }
        if (inMore) {
            handleScrollArea(x, y);
            return;
        }

        currentScreen.onPointerPressed(x, y);
    }

    private void handleScrollArea(final int x, final int y) {
        // Only taps inside the list area, or inside the pop-up width and below its top, move the
        // selection. Any other tap is dropped.
        if (x < ListLayout.getContentWidth() && y > ListLayout.getListTop() && y < ListLayout.getListHeight() + ListLayout.getListTop() && !inMore) {
            scrollToPosition(y);
        } else {
            if (inMore && x < panelWidth && y > (ListLayout.getListHeight() + ListLayout.getListTop() - panelHeight)) {
                scrollToPosition(y);
            }
        }
    }

    /**
     * Finds the tapped row by walking down from top. The row whose count equals firstVisible is
     * counted at the focused item's content height, and every other row at its default width plus
     * the small gap, until the sum passes y. For example, top 40, firstVisible 0, height 50, width
     * 20, gap 2 and y 100 give sums 90 then 112, so index 1 and offset 1. With selection 3, item 5
     * is then chosen if count is at least 5.
     */
    private void scrollToPosition(final int y) {
        final ListScreen targetScreen;
        final ItemRing ring;
        final LinearLayout renderer;
        final int top;
        final int count;
        final int selIndex;
        final int viewStart;
        int offset;
        int pass;
        final int width;
        final int height;

        top = inMore ? Settings.screenHeight - panelHeight - LayoutMetrics.getHeaderHeight() : ListLayout.getListTop();
        if (inMore) {
            ring = this.itemList;
            targetScreen = this;
        } else {
            // The cast holds because handleTap sends taps here with the pop-up closed only when
            // isListScreen is true.
            targetScreen = (ListScreen) currentScreen;
            ring = targetScreen.itemList;
        }

        renderer = ring.view;
        count = ring.size();
        selIndex = ring.selectedIndex;
        viewStart = renderer.firstVisible;
        final FormItem selectedItem = targetScreen.getFocusedItem();

        height = selectedItem.getContentHeight();
        width = selectedItem.getDefaultWidth();
        if (viewStart == 0) {
            pass = top + height;
        } else {
            pass = top + width;
        }
        int index = 0;

        // Walk the rows until the tapped position is reached
        while (pass < y) {
            if (viewStart == ++index) {
                pass += height;
            } else {
                pass += width + ListLayout.getSmallGap();
            }
        }
        offset = index - viewStart;

        if (selIndex + offset + 1 <= count) {
            targetScreen.selectVisibleItem(selIndex + offset + 1);
        }
    }


    /**
     * Initialization-on-demand holder: the JVM runs the static block once, on the first
     * getInstance call.
     */
    private static class Holder {

        public static final CommandBarScreen instance;

        static {
            instance = new CommandBarScreen("com.unnamed.Commands");
        }
    }
}
