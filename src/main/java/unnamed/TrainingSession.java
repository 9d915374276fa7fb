package unnamed;

/**
 * Forwards GPS events to the recorder and the current screen. Without a recorder the getters
 * return 0, -1 or the last elapsed time.
 */
public final class TrainingSession
implements GestureListener
{
	private ConnectionListener gps;
	private ActivityRecorder recorder;
	private Reporter reporter;
	
	public RecordingScreen recordingState;
	public SessionScreen runningState;
	public ActionListScreen pausedState;
	public AbstractScreen currentState;

	private int cachedElapsed;
	private Track track;
	/**
	 * The constructor registers itself with the GPS. It starts on the recording screen with no
	 * recorder, and the recorder is opened lazily by start().
	 */
	public TrainingSession(ConnectionListener gps, Track track, Reporter reporter)
	{
		this.gps = gps;
		this.reporter = reporter;
		this.track = track;
		// Registered here, and unregistered again by stop() and release().
		gps.addListener(this);
		Tracker tracker = new Tracker(this, gps, reporter);
		this.recordingState = new RecordingScreen(tracker, this, gps);
		this.runningState = new SessionScreen(tracker, this);
		this.pausedState = new ActionListScreen(tracker, this);
		currentState = recordingState;
	}
	
	/**
	 * Open a recorder for this track
	 * @param track the Track object containing details of the track to open
	 */
	private void open(Track track, Reporter reporter)
	{
		// With a null track no recorder is opened, so start() leaves the recorder null and does
		// nothing more.
		if (track != null)
		{
			// Any previous recorder is stopped before it is replaced, so two recorders never run at
			// once.
			if (recorder != null) { recorder.stop(); recorder = null; }
			recorder = new ActivityRecorder(new Cursor(track), reporter);
		}
	}
	
	public final void start()
	{ 
		// A stop() unregistered the controller, so a new recorder registers it again.
		if (this.recorder == null) { gps.addListener(this); open(track, reporter); }
		// Starts only a fresh recorder, one that is not running and has zero elapsed time. After a
		// pause, resume() is used instead.
		if (recorder != null && !recorder.isRunning() && recorder.getElapsedMillis() == 0) 
		{
			// The opening lap is recorded before the recorder starts, so it sits at elapsed zero.
			markLap(true);
			recorder.start();
			collectGarbage();
			currentState.onRefresh();
		}
	}
	
	/**
	 * Stop the activity currently being recorded and report its elapsed time and stats.
	 */
	public final void stop() 
	{
		if (recorder != null)
		{
			// Elapsed time is read before stop() so the reported total matches what was recorded.
			long totalElapsed = recorder.getElapsedMillis();
			// Unregistering first stops further events from reaching this controller while it
			// tears down.
			this.gps.removeListener(this);
			recorder.stop();
			recorder.writeEnd(totalElapsed);
			recorder.save(totalElapsed);
			// Clearing the recorder makes later calls no-ops and lets start() open a new one and
			// register again.
			recorder = null;
			// Elapsed milliseconds divided by 10 give hundredths of a second, the unit every
			// StatusItem here gets.
			StatusItem item = new StatusItem((int) (totalElapsed/10), (byte) 69);
			currentState.onItemDeleted(item);

		}
	}
	
	/**
	 * Stop the recorder, release the reporter and unregister from the GPS.
	 */
	public final void release() 
	{
		// The recorder is stopped first so its stats are reported before the reporter is closed.
		if (recorder != null) stop();
		if (reporter != null) { reporter.close(); reporter = null; }
		if (gps != null) this.gps.removeListener(this);
	}
	
	/**
	 * Snapshot the elapsed time, stop the recorder and report the pause.
	 */
	public final void pause(byte pauseType) 
	{
		if (recorder != null)
		{
			// The snapshot is taken before the elapsed time is read and the recorder is stopped.
			snapshotElapsed();
			StatusItem item = new StatusItem(recorder.getElapsedMillis()/10, (byte) 80);
			recorder.stop();
			recorder.writePause();
			currentState.onItemMoved(item);
		}
	}
	
	public final void snapshotElapsed() 
	{
		if (recorder != null) recorder.snapshotElapsed();
	}

	/**
	 * Resume a paused recording
	 */
	public final void resume()
	{
		if (recorder != null)
		{
			recorder.start();
			recorder.writeResume();
			StatusItem item = new StatusItem(recorder.getElapsedMillis()/10, (byte) 85);
			currentState.onItemSelected(item);
		}
	}

	/**
	 * Mark the current elapsed time as a lap.
	 */
	public final void markLap(boolean noAnim) 
	{ 
		if (recorder != null)
		{ 
			StatusItem item = null;
			if (recorder.addLap()) item = new StatusItem(recorder.getElapsedMillis()/10, 
				(byte) 76);
			// With noAnim the event goes straight to the views, bypassing the screen's own
			// handler.
			if (noAnim) ((AbstractScreen) currentState). model .onLap(recorder.getLapIndex(), item);
			else currentState.onItemEvent(recorder.getLapIndex(), item);
		}
	}
	
	private void collectGarbage() 
	{ Runtime.getRuntime().freeMemory(); }

	/**
	 * Suspend the recorder and pass the event on to the current screen.
	 * @param source the GPS source that stopped
	 */
	public final void onSourceStopped(FixSource source)
	{
		if (recorder != null) recorder.suspend();
		this.currentState.onTick(source);
	}
	
	public final void onSourceStarted(FixSource source)
	{
		if (recorder != null)
		{ StatusItem item = new StatusItem(recorder.getElapsedMillis()/10, (byte) 65); }
	}
	
	public final boolean isPaused()
	{ if (recorder != null) return !recorder.isRunning(); else return false; }
	
	/**
	 * True both without a recorder and for a recorder that has not recorded any time yet.
	 */
	public final boolean isStopped()
	{ if (recorder != null) return recorder.getElapsedMillis() == 0; else return true; }
	
	public final float getDistance()
	{ if (recorder != null) return recorder.distance; else return 0f; }
	
	public final float getAverageSpeed()
	{ if (recorder != null) return recorder.getAverageSpeed(); else return 0f; }
	
	public final float getPace()
	{ if (recorder != null) return recorder.getPace(); else return 0f; }
	
	public final int getWorkoutId()
	{ if (recorder != null) return recorder.getWorkoutId(); else return -1; }
	
	/**
	 * The cached value outlives the recorder, so after stop() the last elapsed time is still
	 * returned.
	 */
	public final int getElapsedMillis()
	{ if (recorder != null) cachedElapsed = recorder.getElapsedMillis(); return cachedElapsed; }
	
	public final int getLapTime(int lap)
	{ if (recorder != null) return recorder.getLapTime(lap); else return 0; }
	
	public final int getCurrentLapTime()
	{ if (recorder != null) return recorder.getCurrentLapTime(); else return 0; }
	
	/**
	 * Narrowed to short; a lap total above 32767 would wrap.
	 */
	public final short getLapTotal()
	{ if (recorder != null) return (short) recorder.getLapTotal(); else return 0; }

	public final void onFix(LocationFix fix, FixSource source) 
	{ 
		if (recorder != null)
		{
			recorder.onSample(fix);
			// Screen updates are sent only while the recorder is running, but every sample is
			// recorded.
			if (!isPaused())
			{
				StatusItem status = new StatusItem(recorder.getElapsedMillis()/10, (byte) 68);
				status.location = fix.point;
				currentState.onItemChanged(status); 
			}
		}
	}

	public final Tracker getDisplay() 
	{ return ((AbstractScreen) currentState). model ; }
	 
	public final void onAccuracyPoor(FixSource src) {}
	public final void onFixAcquired(FixSource src)	{ }
	public final void onFixLost(FixSource src)
	{
		if (recorder != null)
		{
			// A lost fix pauses the recorder; onAccuracyGood resumes it, and the events go to the
			// screen in the same order.
			recorder.pause();
			StatusItem item = new StatusItem(recorder.getElapsedMillis()/10, (byte) 65);
			currentState.onItemAdded(item);
		}
	}
	public final void onAccuracyGood(FixSource src)
			{
				if (recorder != null) 
				{
					recorder.resume();
					StatusItem item = new StatusItem(recorder.getElapsedMillis()/10, (byte) 86);
					currentState.onItemRemoved(item);
				}
			}
	public final void onAccuracyChanged(FixSource src) {}
	
	public final void finish() 
	{ currentState.saveAndExit(); }
}
