package unnamed;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * DisplayManager handles scheduled visual updates (animations).
 * It ties all repeated updates into a unified, controlled polling mechanism.
 * 
 * This class supports pausing, resuming, and managing individual animations via an
 * event-driven interface using {@link EventDispatcher}.
 */
public final class DisplayManager implements EventHandler {
	
	/** Singleton instance of the DisplayManager. */
	private static final DisplayManager instance = new DisplayManager();

	/** List of currently registered animations. */
	private Vector animations = new Vector();
	
	/** Timer used for periodic refresh polling. */
	private Timer pollTimer;
	
	/** Indicates whether a reschedule is pending after suspension. */
	private boolean pendingReschedule = false;

	/** Keeps track of how deep suspension is nested. */
	private int suspendDepth = 0;

	/** Static reference to reusable poll message for timer events. */
	private static final ScrollEvent pollMessage = new ScrollEvent((short)200);

	/**
	 * Returns the global instance of the DisplayManager.
	 * @return DisplayManager singleton
	 */
	private static final DisplayManager getInstance() {
		return instance;
		}
	
	/**
	 * Private constructor to enforce singleton usage and register with EventDispatcher.
	 */
	private DisplayManager() {
		// The instance is created during static initialisation, so it is registered before any
		// static API call.
		EventDispatcher.addListener(this);
	}
	
	/**
	 * Static API to add a new animation.
	 * @param animation The animation to register.
	 */
	public static void addAnimation(ScrollListener animation) {
		// Public calls post events rather than editing the list, so every change goes through
		// handle. Code 205 is a register request.
		ScrollEvent event = new ScrollEvent((short) 205, animation);
		event.blocking = false;
		EventDispatcher.postEvent(event);
	}
	
	/**
	 * Internally add and register the animation to be polled.
	 * @param animation The animation to add.
	 */
	private void registerAnimation(ScrollListener animation) {
		// Duplicates are ignored. While suspended, starting the timer is deferred until
		// leaveSuspend reaches depth 0.
		if (animations.contains(animation)) {
			return;
		}

		animations.addElement(animation);
		if (suspendDepth == 0) {
			startTimer();
		} else {
			pendingReschedule = true;
		}
	}

	/**
	 * Static API to remove an animation.
	 * @param animation The animation to remove.
	 */
	public static void removeAnimation(ScrollListener animation) {
		if (animation == null) {
			return;
		}
		ScrollEvent event = new ScrollEvent((short) 204, animation);
		event.blocking = false;
		EventDispatcher.postEvent(event);
	}

	/**
	 * Internally removes an animation.
	 * @param animation The animation to remove.
	 */
	private void unregisterAnimation(ScrollListener animation) {
		animations.removeElement(animation);
	}

	/**
	 * Called on each timer tick to step all animations and trigger a repaint if needed.
	 */
	private void tickAnimations() {
		// Ticks are skipped while suspended. An animation whose step throws is kept unless
		// isAnimating returns false.
		if (0 == suspendDepth) {
			for (int i = 0; i < animations.size(); ++i) {
				ScrollListener animation = ((ScrollListener) animations.elementAt(i));
				try {
					animation.step();
				} catch (Exception e) { }
				if (!animation.isAnimating()) {
					removeAnimation(animation);
				}
			}
			// A repaint is requested on every unsuspended tick, even when no animations are
			// registered.
			Navigator.requestRepaint(true);
		}
	}

	/**
	 * Creates and starts the polling timer if it's not already running.
	 * Uses a TimerTask that sends the poll message periodically.
	 */
		private final void startTimer() {
			// Once created, the timer is never cancelled in this class; when the list is empty or
			// suspended, the task posts nothing.
			if (pollTimer == null) {
				pollTimer = new Timer();
				TimerTask task = new TimerTask() {
					private final DisplayManager owner;
					public final void run() {
						// The task only posts the shared code 200 event; the tick itself runs in
						// handle.
						if (DisplayManager.getAnimations(owner).size() != 0 && DisplayManager.getSuspendDepth(owner) == 0) {
							EventDispatcher.postEvent(DisplayManager.getPollMessage(), true);
						}
					}
					{
						owner = DisplayManager.this;
					}
				};

				// The first run comes after 50 ms and then every 50 ms, at most 20 ticks per
				// second.
				pollTimer.schedule(task, 50, 50);
			}
		}

	/**
	 * Static API to resume animation polling from a suspended state.
	 */
	public static void resumeAnimations() {
		EventDispatcher.postEvent(new ScrollEvent((short) 203));
	}

	/**
	 * Internal method to handle leaving suspension state.
	 * Restarts the timer if there are no more active suspensions.
	 */
	private void leaveSuspend() {
		// Each resume must pair with a suspend. An extra resume drives the depth below 0, which
		// also blocks ticks.
		suspendDepth--;
		if (suspendDepth == 0 && pendingReschedule) {
			pendingReschedule = false;
			startTimer();
		}
	}

	/**
	 * Static API to suspend all animations.
	 */
	public static void suspendAnimations() {
		EventDispatcher.postEvent(new ScrollEvent((short) 202));
	}

	/**
	 * Internal method to increase the suspension nesting level.
	 */
	private void enterSuspend() {
		suspendDepth++;
	}

	/**
	 * Checks whether a specific animation is currently registered.
	 * @param animation The animation to check.
	 * @return true if registered, false otherwise.
	 */
	private boolean isRegistered(ScrollListener animation) {
		return animations.contains(animation);
	}

	/**
	 * Checks if there are any registered animations.
	 * @return true if there is at least one registered animation.
	 */
	public static boolean hasAnimations() {
		ScrollEvent e;
		// handle writes the answer into the event's enabled field; code 206 is answered by
		// hasRegistered.
		EventDispatcher.postEvent(e = new ScrollEvent((short)206));
		return e.enabled;
	}

	/**
	 * Internal check for registered animations.
	 * @return true if any are currently registered.
	 */
	private boolean hasRegistered() {
		if (animations.size() == 0)
			return false;
		return true;
	}

	/**
	 * Checks for animations other than NoOpListener instances.
	 * @return true if any such animations are present.
	 */
	private boolean hasNonStaticAnimations() {
		if (!hasAnimations()) {
			return false;
		}

		Enumeration e = animations.elements();
		while (e.hasMoreElements()) {
			if (!(e.nextElement() instanceof NoOpListener)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Static utility to describe all currently registered animations.
	 * @return A formatted string describing the animation list.
	 */
	public static String describeAnimations() {
		String result = "\nNumber of animations: " + getInstance().animations.size();
		for (int i = 0; i < getInstance().animations.size(); ++i) { 
			result = result + "\nAnimation " + i + " | " + getInstance().animations.elementAt(i);
		}
		return result;
	}

	// Event handling

	/**
	 * Handles incoming animation-related events dispatched via EventDispatcher.
	 * Supports adding, removing, suspending, and resuming animations.
	 *
	 * @param event The incoming BaseNode, must be a ScrollEvent.
	 * @return true if the event was handled, false otherwise.
	 */
	public final boolean handle(BaseNode event) {
		// Codes 200 to 299 are claimed, but only 200 to 207 are acted on. Other codes in that
		// range, and any handler exception, return false.
		if (event.type < 0xC8 || event.type > 0x12B) {
			return false;
		}

		ScrollEvent evt = (ScrollEvent) event;
		boolean ok = true;
		try {
			switch (evt.type) {
			case 0xC8:
				tickAnimations();
				break;
			case 0xC9:
				evt.enabled = isRegistered(evt.animation);
				break;
			case 0xCA:
				enterSuspend();
				break;
			case 0xCB:
				leaveSuspend();
				break;
			case 0xCC:
				unregisterAnimation(evt.animation);
				break;
			case 0xCD:
				registerAnimation(evt.animation);
				break;
			case 0xCE:
				evt.enabled = hasRegistered();
				break;
			case 0xCF:
				evt.enabled = hasNonStaticAnimations();
				break;
			default:
				ok = false;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}

		return ok;
	}
	 // Accessors used by the polling timer task

		public static Vector getAnimations(DisplayManager m) {
			return m.animations;
		}
		
		public static int getSuspendDepth(DisplayManager m) {
			return m.suspendDepth;
		}

		public static ScrollEvent getPollMessage() {
			return pollMessage;
		}
	}
