package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A simple and small event dispatcher that queues BaseNode events and hands them
 * to the registered EventHandler listeners
 */
public final class EventDispatcher implements Runnable {

    /*
     * Singleton members
     */
    private static final EventDispatcher instance = new EventDispatcher();
  
    /**
     * All static entry points go through this one eagerly created instance, so there is exactly
     * one queue and one worker thread.
     */
    private static final EventDispatcher getInstance() {
        return instance;
    }
    /*
     * Members
     */
    private Vector queue = new Vector(5, 5);
    /**
     * Handlers are tried in the order they were registered.
     */
    private Vector listeners = new Vector(5);
    private volatile boolean running = false;
    private volatile boolean stopping = false;
    private Thread thread = null;

    /**
    * Private constructor, use only from getInstance();
    */
    private EventDispatcher() {
    }

    /**
     * Starts the event dispatcher
     */
    public static void start() {
        EventDispatcher.getInstance().startThread();
    }

    /**
     * Stops the event dispatcher
     */
    public static void stop() {
        EventDispatcher.getInstance().stopThread();
    }

    /**
     * Starts the dispatcher and the thread that supports it
     */
    private synchronized void startThread() {
        // A second start while running returns here, so at most one dispatcher thread exists.
        if (running) {
            return;
        }
        // Clears a stop request left from an earlier run so the new thread does not leave right
        // after draining.
        stopping = false;
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Stops the thread that supports the event dispatcher
     */
    private synchronized void stopThread() {
        if (!running) {
            return;
        }
        // The flag alone does not end the thread; it is read only after the queue drains, so the
        // notify wakes a waiting loop to see it.
        stopping = true;
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /**
     * Adds a listener that implements the EventHandler interface to the
     * dispatchers listener list.
     * @param aHandler The listener to be added.
     */
    public static void addListener(final EventHandler aHandler) {
        EventDispatcher.getInstance().registerListener(aHandler);
    }

    /**
     * Adds a listener that implements the EventHandler interface to the
     * dispatchers listener list, unless it is null or already registered.
     * @param aHandler The listener to be added.
     */
    private synchronized void registerListener(final EventHandler aHandler) {
        if (!listeners.contains(aHandler) && aHandler != null) {
            listeners.addElement(aHandler);
        }
    }

    /**
     * The actual thread loop
     */
    public final void run() {
        // The queue is drained fully before stopping is checked, so events posted before stop are
        // still dispatched.
        while (running) {
            while (queue.size() != 0) { // queue has stuff waiting
                // The head is removed only after dispatch returns, so an event still being handled
                // stays in the queue and a unique post of it is rejected.
                dispatch((BaseNode) queue.elementAt(0));
                queue.removeElementAt(0);
            }
            if (stopping) {
                break;
            }
            synchronized (queue) {
                try {
                    // Waits with no timeout and relies on a notify from posting or stopping; an
                    // interrupt just loops again. Checked under the lock, so a post or stop made
                    // since the queue was drained is not missed.
                    if (queue.size() == 0 && !stopping) queue.wait();
                } catch (InterruptedException ex) {
                }
            }
        }
        // Callers blocked on this instance are woken once the thread has cleared its running
        // state.
        running = false;
        synchronized (this) {
            this.notifyAll();
        }
        thread = null;
    }

    /**
     * Dispatches the command to the listeners until one of them handles it
     * @param aNode The command to be dispatched
     */
    private void dispatch(final BaseNode aNode) {
        boolean handled = false;
        try {
            Enumeration listenerEnum = listeners.elements();
            while (listenerEnum.hasMoreElements() && !handled) {
                // Once a handler returns true the loop stops, so later listeners never see this
                // node.
                handled = handled | ((EventHandler) listenerEnum.nextElement()).handle(aNode);
            }
        } catch (Exception ex) {
            Exception e = ex;
            // Handler exceptions are caught per node, so one failing event does not end the
            // dispatcher thread.
            ex.printStackTrace();
        } finally {
            // finish runs even when no listener handled the node, or one failed, so a poster
            // waiting for it is released.
            aNode.finish();
            if (aNode.blocking) {
                synchronized (aNode) {
                    // Wakes a poster waiting on this node in enqueueEvent.
                    aNode.notifyAll();
                }
            }
        }
    }

    /**
     * Static method to post events to the event dispatcher queue. Calls the instance post method
     * @param aNode The node to be posted
     */
    public static void postEvent(final Object aNode) {
        EventDispatcher.getInstance().enqueueEvent(aNode, false);
    }

    /**
     * Static method to post events to the event dispatcher queue. Calls the instance post method
     * @param aNode The node to be posted
     * @param aUnique True if the node needs to be unique
     */
    public static void postEvent(final Object aNode, final boolean aUnique) {
        EventDispatcher.getInstance().enqueueEvent(aNode, aUnique);
    }

    /**
     * Posts a node to the command queue
     * @param aNode The business object to be put to the queue
     * @param aUnique True if the node needs to be unique
     */
    private void enqueueEvent(final Object aNode, final boolean aUnique) {
        // Posts while stopped are dropped, not kept for the next start.
        if (!running) {
            return;
        }
        if (aUnique && queue.contains(aNode)) {
            return; // only unique nodes..
        }
        // A blocking post from the dispatcher thread itself is handled inline, since waiting for
        // its own queue would stall.
        if (Thread.currentThread() == thread) {
            if (((BaseNode) aNode).blocking) {
                dispatch((BaseNode) aNode);
            } else {
                queue.addElement(aNode);
            }
        } else { // in other than dispatcher thread
            if (((BaseNode) aNode).blocking) {
                synchronized (aNode) {
                    // Queued while holding the node lock, so the dispatcher's notifyAll cannot
                    // arrive before this thread waits.
                    queue.addElement(aNode);
                    synchronized (queue) {
                        queue.notifyAll();
                    }
                    // Waits until the node is handled, so a result written into it can be read
                    // after the post; it stops waiting if the dispatcher stops.
                    while (!((BaseNode) aNode).completed && running) {
                        try {
                            aNode.wait(100);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } else {
                queue.addElement(aNode);
                synchronized (queue) {
                    queue.notifyAll();
                }
            }
        }
    }
}
