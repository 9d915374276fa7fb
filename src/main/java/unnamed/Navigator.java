/*
 * Runs the application's single GameCanvas and its stack of CommandScreens, whose top screen
 * receives keys and commands. Input callbacks and stack operations such as showScreen,
 * navigateBack and repaint requests wrap their work in a PayloadEvent typed 100 to 114 and post it
 * to EventDispatcher, and handle() later carries it out. Queries read their answer back from the
 * posted event's payload or flag. Frames are drawn by rendering LayerManager's layers, plus the
 * command bar in full-screen mode, and flushing. startTimer arms a one-shot overlay that draws if
 * stopTimer has not run when it fires.
 */
package unnamed;

import com.sonyericsson.app.sports2.Sports2Midlet;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * Single canvas that owns the screen stack. Input and navigation calls are posted as events
 * 100–114 to EventDispatcher, and handle() acts on them.
 */
public final class Navigator extends GameCanvas
        implements EventHandler
{
    private static final Navigator instance;
    private Vector screens;
    private boolean fullScreen;
    private boolean initialized;
    private MIDlet midlet;
    private static boolean hidden;
    private TranslatingGraphics renderer;
    private static final PayloadEvent repaintEvent;
    private static final PayloadEvent repaintFullEvent;
    private static int pixelBuffer[] = null;
    private Timer timer = null;
    private volatile boolean painting = false;
    private char timeBuffer[] = new char[8];
    
    private static final Navigator getInstance()
    {
        return instance;
    }

    private Navigator()
    {
        // Passing false keeps key events delivered to keyPressed and the other key callbacks.
        super(false);
        fullScreen = false;
        screens = new Vector(5);
        renderer = new TranslatingGraphics(null);
        // Only pointer-capable devices are touch screens and get this overlay colour and these
        // space thresholds. Other devices keep the Settings defaults.
        Settings.touchScreen = hasPointerEvents();
        if(Settings.touchScreen)
        {
            LayoutMetrics.overlayColor = 0xff3f3f3f;
            Settings.requiredSpaceLarge = 0x96000;
            Settings.requiredSpaceMedium = 0x89800;
            Settings.requiredSpaceSmall = 0x7f800;
            Settings.requiredSpaceTiny = 0x7d400;
        }
        // The canvas receives its own posted events back through handle(), so it registers as a
        // listener while it is being built.
        EventDispatcher.addListener(this);
        timeBuffer[0] = 48;
        timeBuffer[1] = 48;
        timeBuffer[2] = 48;
        timeBuffer[3] = 48;
        timeBuffer[4] = 109;
        timeBuffer[5] = 115;
        timeBuffer[6] = 32;
        timeBuffer[7] = 32;
    }

    /**
     * Input comes on the UI thread, which must not wait for the event thread (that may be
     * waiting for the UI thread to flush a frame), so input events are not blocking.
     */
    private static void postInput(PayloadEvent event)
    {
        event.blocking = false;
        EventDispatcher.postEvent(event);
    }

    public static void setFullScreen(boolean flag)
    {
        getInstance().fullScreen = flag;
        getInstance().setFullScreenMode(flag);
    }

    /**
     * Key callbacks only wrap the key code in an event; the routing happens in handle() through
     * routeKeyPressed and its two siblings.
     */
    public final void keyPressed(int i)
    {
        postInput(new PayloadEvent((short)100, i));
    }

    /**
     * Outside full-screen mode the top screen gets the key, and in full-screen mode
     * CommandBarScreen gets it. With an empty stack lastElement throws, and handle() catches this
     * and reports the event unhandled.
     */
    private void routeKeyPressed(int i)
    {
        if(!fullScreen)
            ((CommandScreen)screens.lastElement()).onKeyEvent(i);
        else
            CommandBarScreen.getInstance().onKeyEvent(i);
    }

    public final void keyReleased(int i)
    {
        postInput(new PayloadEvent((short)101, i));
    }

    private void routeKeyReleased(int i)
    {
        if(!fullScreen)
            ((CommandScreen)screens.lastElement()).onKeyReleased(i);
        else
            CommandBarScreen.getInstance().onKeyReleased(i);
    }

    public final void keyRepeated(int i)
    {
        postInput(new PayloadEvent((short)102, i));
    }

    private void routeKeyRepeated(int i)
    {
        if(!fullScreen)
            ((CommandScreen)screens.lastElement()).onKeyRepeated(i);
        else
            CommandBarScreen.getInstance().onKeyRepeated(i);
    }

    /**
     * Shows the off-screen buffer (MicroEmulator's flushGraphics goes through paint). A paint the
     * system asks for also posts a repaint event; the frame itself is drawn in paintFrame.
     */
    public final void paint(Graphics graphics)
    {
        super.paint(graphics);
        // painting is set while paintFrame flushes, so the paint that flushGraphics triggers does
        // not post yet another repaint.
        if(!painting)
            requestRepaint(false);
    }

    /**
     * On the first frame the renderer's current translation is saved as its origin. Rendering sits
     * between LayerManager.endUpdate and beginUpdate, and an exception from a layer is printed so
     * that the frame is still finished and flushed. Always returns 0.
     */
    private int updateAndRender()
    {
        long l = System.currentTimeMillis();
        if(!initialized)
        {
            initialized = true;
            renderer.saveOrigin(renderer.translateX, renderer.translateY);
        }
        LayerManager.endUpdate();
        try
        {
            LayerManager.render(renderer);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if(fullScreen)
            CommandBarScreen.getInstance().paint(renderer, true);
        LayerManager.beginUpdate();
        return 0;
    }

    /**
     * The post blocks until the event is handled, so the payload holds the top screen.
     */
    public static final CommandScreen getCurrentScreen()
    {
        PayloadEvent event = new PayloadEvent((short)103);
        EventDispatcher.postEvent(event);
        return event.payload;
    }

    private final CommandScreen getTopScreen()
    {
        return (CommandScreen)screens.lastElement();
    }

    /**
     * Outside full-screen mode, the old top's commands are taken off the canvas before the stack
     * changes, and the new top's non-null commands are added after it. A screen already on the
     * stack has everything above it removed instead of being pushed again, and no onHide is sent
     * in that case. A new screen is appended after the old top gets onHide. In full-screen mode
     * the command bar takes the commands instead, and a repaint is requested.
     */
    private final void pushScreen(CommandScreen state)
    {
        if(!fullScreen)
        {
            if(screens.size() != 0)
            {
                Command oldCommands[] = ((CommandScreen)screens.lastElement()).getCommands();
                if(oldCommands != null)
                {
                    for(int i = 0; i < oldCommands.length; i++)
                        removeCommand(oldCommands[i]);

                }
            }
            if(screens.contains(state))
            {
                // removeScreen posts event 108, which runs at once on this thread, so the stack
                // shrinks from the top while j walks down.
                for(int j = screens.size() - 1; j > screens.indexOf(state); j--)
                    removeScreen((CommandScreen)screens.elementAt(j));

            } else
            {
                if(screens.size() != 0)
                    ((CommandScreen)screens.lastElement()).onHide();
                screens.addElement(state);
            }
            if(screens.size() != 0)
            {
                Command newCommands[] = ((CommandScreen)screens.lastElement()).getCommands();
                if(newCommands != null)
                {
                    for(int k = 0; k < newCommands.length; k++)
                        if(newCommands[k] != null)
                            addCommand(newCommands[k]);

                }
            }
        } else
        {
            if(screens.contains(state))
            {
                for(int l = screens.size() - 1; l > screens.indexOf(state); l--)
                    removeScreen((CommandScreen)screens.elementAt(l));

            } else
            {
                if(screens.size() != 0)
                    ((CommandScreen)screens.lastElement()).onHide();
                screens.addElement(state);
            }
            CommandBarScreen.getInstance().setCommands(state);
            repaintScreen();
        }
    }

    /**
     * handle() answers event 104 with activateScreen, which pushes the screen and then calls its
     * onShow.
     */
    public static final void showScreen(CommandScreen state)
    {
        EventDispatcher.postEvent(new PayloadEvent((short)104, state));
    }

    private final void activateScreen(CommandScreen state)
    {
        // Screens that report hasContent() false are ignored. A null state throws here, and
        // handle() then reports the event unhandled.
        if(!state.hasContent())
            return;
        pushScreen(state);
        if(state != null)
            state.onShow();
    }

    /**
     * Keeps the top screen and removes those beneath it until state is second from the top. Each
     * removed screen gets onRemoved, and a TrackHolder also loses its layer.
     */
    private boolean popTo(CommandScreen state)
    {
        if(!screens.contains(state))
            return false;
        do
        {
            if(screens.elementAt(screens.size() - 2).equals(state))
                break;
            // A TrackHolder's view is taken out of LayerManager before its screen is dropped, so
            // that layer is no longer rendered.
            if(screens.elementAt(screens.size() - 2) instanceof TrackHolder)
                LayerManager.removeLayer(((TrackHolder)screens.elementAt(screens.size() - 2)).getView());
            ((CommandScreen)screens.elementAt(screens.size() - 2)).onRemoved();
            screens.removeElementAt(screens.size() - 2);
        } while(true);
        return true;
    }

    /**
     * Drops the screen just under the top until the top sits at index i, and returns false when i
     * is above size - 2. With five screens and i = 2, indices 3 and then 2 are removed, leaving
     * the old indices 0 and 1 under the top.
     */
    private boolean popToIndex(int i)
    {
        if(i > screens.size() - 2)
            return false;
        for(; i < screens.size() - 1; screens.removeElementAt(screens.size() - 2))
        {
            if(screens.elementAt(screens.size() - 2) instanceof TrackHolder)
                LayerManager.removeLayer(((TrackHolder)screens.elementAt(screens.size() - 2)).getView());
            ((CommandScreen)screens.elementAt(screens.size() - 2)).onRemoved();
        }

        for(int j = 0; j < screens.size(); j++);
        return true;
    }

    /**
     * Removes the screens between the top and state, so state lies right under the top. Returns
     * false when state is not on the stack.
     */
    public static boolean navigateBack(CommandScreen state)
    {
        PayloadEvent event = new PayloadEvent((short)105, state);
        // The post returns only after handling, so event.flag holds popTo's result.
        EventDispatcher.postEvent(event);
        return event.flag;
    }

    /**
     * The bottom of the stack, the first screen shown (the main menu), or null.
     */
    public static CommandScreen getMainScreen()
    {
        PayloadEvent event = new PayloadEvent((short)114);
        EventDispatcher.postEvent(event);
        return event.payload;
    }

    public static void refreshScreen()
    {
        EventDispatcher.postEvent(new PayloadEvent((short)107));
    }

    /**
     * Pushing the current top again removes nothing from the stack; it only detaches and
     * re-attaches its commands, or in full-screen mode refreshes the command bar and repaints.
     */
    private void refreshTop()
    {
        pushScreen((CommandScreen)screens.lastElement());
    }

    public static void removeScreen(CommandScreen state)
    {
        EventDispatcher.postEvent(new PayloadEvent((short)108, state));
    }

    /**
     * onRemoved is called on the removed screen. A null state is ignored.
     */
    private void doRemoveScreen(CommandScreen state)
    {
        screens.lastElement();
        if(state != null)
        {
            state.onRemoved();
            // removeElement drops only the first occurrence, and the screen that ends up on top
            // gets no onShow here.
            screens.removeElement(state);
            System.gc();
        }
    }

    public static TrackHolder getPreviousScreen()
    {
        PayloadEvent event = new PayloadEvent((short)109);
        EventDispatcher.postEvent(event);
        return (TrackHolder)event.payload;
    }

    /**
     * Null unless the screen directly below the top is a TrackHolder, and null when fewer than two
     * screens exist.
     */
    private TrackHolder findPreviousScreen()
    {
        if(screens.size() < 2)
            return null;
        if(screens.elementAt(screens.size() - 2) instanceof TrackHolder)
            return (TrackHolder)screens.elementAt(screens.size() - 2);
        else
            return null;
    }

    public static void repaintScreen()
    {
        requestRepaint(false);
    }

    /**
     * The same two prebuilt events are posted on every request; true asks for a frame even while
     * animations run.
     */
    public static void requestRepaint(boolean flag)
    {
        if(flag)
            EventDispatcher.postEvent(repaintFullEvent);
        else
            EventDispatcher.postEvent(repaintEvent);
    }

    private void paintFrame(boolean flag)
    {
        // Without the force flag, frames are skipped while DisplayManager has animations, and no
        // frame is drawn while the canvas is not shown.
        if((DisplayManager.hasAnimations() && !flag) || !isShown())
        {
            return;
        } else
        {
            painting = true;
            renderer.setGraphics(getGraphics());
            updateAndRender();
            flushGraphics();
            painting = false;
            return;
        }
    }

    public final String toString()
    {
        // Builds a debug report: free and total memory in bytes and kilobytes, the thread count,
        // the class name of each stacked screen from bottom to top, and then LayerManager's and
        // Session's own descriptions.
        String s = (new StringBuffer()).append("\n----------------v StateManager info v-----------------").append("\nFree memory (bytes): ").append(Runtime.getRuntime().freeMemory()).append(" (").append(Runtime.getRuntime().freeMemory() / 1024L).append(" kb)").toString();
        s = (new StringBuffer()).append(s).append("\nTotal memory (bytes): ").append(Runtime.getRuntime().totalMemory()).append(" (").append(Runtime.getRuntime().totalMemory() / 1024L).append(" kb)").toString();
        s = (new StringBuffer()).append(s).append("\nNumber of threads: ").append(Thread.activeCount()).toString();
        s = (new StringBuffer()).append(s).append("\nNumber of states: ").append(screens.size()).toString();
        for(int i = 0; i < screens.size(); i++)
            s = (new StringBuffer()).append(s).append("\nState ").append(i).append(" | ").append(screens.elementAt(i).getClass().getName()).toString();

        s = (new StringBuffer()).append(s).append("\n----------------^ StateManager info ^-----------------").toString();
        s = (new StringBuffer()).append(s).append(LayerManager.describe()).toString();
        s = (new StringBuffer()).append(s).append(Session.getInstance().toString()).toString();
        return s;
    }

    public static void setMidlet(MIDlet midlet)
    {
        getInstance().midlet = midlet;
    }

    public static Displayable getDisplayable()
    {
        return getInstance();
    }

    public final void hideNotify()
    {
        // Records visibility in a static flag for isHidden and passes the notification on to the
        // MIDlet when one is set.
        hidden = true;
        if(midlet != null)
            ((Sports2Midlet)midlet).hideNotify();
        super.hideNotify();
    }

    public final void showNotify()
    {
        hidden = false;
        if(midlet != null)
            ((Sports2Midlet)midlet).showNotify();
        super.showNotify();
    }

    public static void pauseCurrentScreen()
    {
        // With an empty stack getTopScreen throws inside handle(), so payload is never assigned
        // there, and the null check guards the call.
        CommandScreen state = getCurrentScreen();
        if(state != null)
            state.onPause();
    }

    public static int getScreenWidth()
    {
        return getInstance().getWidth();
    }

    public static int getScreenHeight()
    {
        return getInstance().getHeight();
    }

    public final boolean handle(BaseNode node)
    {
        // Takes only types 100 to 199 and casts every such node to PayloadEvent. Returns false for
        // unknown types and for any exception thrown while acting, after printing it.
        if(node.type >= 100 && node.type <= 199)
        {
            PayloadEvent event = (PayloadEvent)node;
            boolean flag = true;
            try
            {
                switch(event.type)
                {
                case 100: // 'd'
                    routeKeyPressed(event.intValue);
                    break;

                case 101: // 'e'
                    routeKeyReleased(event.intValue);
                    break;

                case 102: // 'f'
                    routeKeyRepeated(event.intValue);
                    break;

                case 103: // 'g'
                    event.payload = getTopScreen();
                    break;

                case 104: // 'h'
                    activateScreen(event.payload);
                    break;

                case 105: // 'i'
                    event.flag = popTo(event.payload);
                    break;

                case 106: // 'j'
                    event.flag = popToIndex(event.intValue);
                    break;

                case 107: // 'k'
                    refreshTop();
                    break;

                case 108: // 'l'
                    doRemoveScreen(event.payload);
                    break;

                case 109: // 'm'
                    event.payload = findPreviousScreen();
                    break;

                case 110: // 'n'
                    paintFrame(event.flag);
                    break;

                // Pointer presses and releases always go to CommandBarScreen, in or out of
                // full-screen mode.
                case 111: // 'o'
                    CommandBarScreen.getInstance().onPointerPressed(event.intValue, event.extraValue);
                    break;

                case 112: // 'p'
                    CommandBarScreen.getInstance().onPointerReleased(event.intValue, event.extraValue);
                    break;

                // Drag events are accepted but not acted on.
                case 113: // 'q'
                    break;

                case 114:
                    event.payload = screens.size() == 0 ? null : (CommandScreen)screens.firstElement();
                    break;

                default:
                    flag = false;
                    break;
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                flag = false;
            }
            return flag;
        } else
        {
            return false;
        }
    }

    public static boolean isHidden()
    {
        return hidden;
    }

    public final void pointerReleased(int x, int y)
    {
        // With both a touch screen and emulator mode on, y is shifted down by 55 pixels.
        if(Settings.touchScreen && Settings.emulatorMode)
            y += 55;
        postInput(new PayloadEvent((short)112, x, y));
    }

    public final void pointerPressed(int x, int y)
    {
        if(Settings.touchScreen && Settings.emulatorMode)
            y += 55;
        postInput(new PayloadEvent((short)111, x, y));
    }

    public final void pointerDragged(int x, int y)
    {
        if(Settings.touchScreen && Settings.emulatorMode)
            y += 55;
        postInput(new PayloadEvent((short)113, x, y));
    }

    /**
     * Schedules a single run 1000 ms ahead. While a timer exists, including one that has fired but
     * was never stopped, nothing new is scheduled, so each startTimer needs a matching stopTimer.
     * When the run fires, it draws the overlay unless stopTimer has already run or a frame is
     * being painted.
     */
    public static void startTimer()
    {
        if(getInstance().timer == null)
        {
            getInstance().timer = new Timer();
            getInstance().timer.schedule(new TimerTask() {

                public final void run()
                {
                    if(Navigator.getTimer(Navigator.getCanvas()) != null && !isPainting(getCanvas()))
                        Navigator.renderPixels();
                }

            }
, 1000L);
        }
    }

    /**
     * Cancelling and clearing the field lets the next startTimer schedule again.
     */
    public static void stopTimer()
    {
        if(getInstance().timer != null)
        {
            getInstance().timer.cancel();
            getInstance().timer = null;
        }
    }

    /**
     * Builds one row of screenWidth pixels, all 0x7f000000, on first use and reuses it afterwards.
     * drawRGB with processAlpha true blends that row over the canvas once per line down to
     * screenHeight, and the result is flushed at once, outside paintFrame.
     */
    private static void drawPixelBuffer()
    {
        if(pixelBuffer == null)
        {
            pixelBuffer = new int[Settings.screenWidth];
            for(int i = 0; i != pixelBuffer.length; i++)
                pixelBuffer[i] = 0x7f000000;

        }
        getInstance().renderer.setGraphics(getInstance().getGraphics());
        for(int j = 0; j != Settings.screenHeight; j++)
            getInstance().renderer.drawRGB(pixelBuffer, 0, Settings.screenWidth, 0, j, Settings.screenWidth, 1, true);

        getInstance().flushGraphics();
    }

    public static Navigator getCanvas()
    {
        return getInstance();
    }

    /**
     * These static accessors let the TimerTask read the timer and the painting state and draw the
     * overlay.
     */
    public static Timer getTimer(Navigator navigator)
    {
        return navigator.timer;
    }

    public static boolean isPainting(Navigator navigator)
    {
        return navigator.painting;
    }

    public static void renderPixels()
    {
        drawPixelBuffer();
    }

    /**
     * The instance is created before the two repaint events exist, so nothing the constructor runs
     * may request a repaint.
     */
    static
    {
        instance = new Navigator();
        repaintEvent = new PayloadEvent((short)110, false);
        repaintFullEvent = new PayloadEvent((short)110, true);
        // Repaints are asked for from the UI thread too (paint), which must not wait for them.
        repaintEvent.blocking = false;
        repaintFullEvent.blocking = false;
    }
}
