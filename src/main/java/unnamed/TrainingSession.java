package unnamed;

public final class TrainingSession
implements FixListener
{
	private ConnectionListener manager;
	private ActivityRecorder stream;
	private Reporter listener;
	
	public RecordingScreen recordingState;
	public SessionScreen runningState;
	public PausedScreen pausedState;
	public AbstractScreen currentState;

	private int cachedPosition;
	private Track source;
	/**
	 * The constructor registers itself with manager. It starts on the recording screen with no
	 * stream, and the stream is opened lazily by start().
	 */
	public TrainingSession(ConnectionListener manager, Track source, Reporter listener)
	{
		this.manager = manager;
		this.listener = listener;
		this.source = source;
		manager.addListener(this);
		WorkoutDisplay tracker = new WorkoutDisplay(this, manager, listener);
		this.recordingState = new RecordingScreen(tracker, this, manager);
		this.runningState = new SessionScreen(tracker, this);
		this.pausedState = new PausedScreen(tracker, this);
		currentState = recordingState;
	}
	
	/**
	 * Open a stream for this track
	 * @param track the Track object containing details of the track to open
	 */
	private void open(Track track, Reporter buddyList)
	{
		if (track != null)
		{
			// Any previous stream is stopped before it is replaced, so two recorders never run at
			// once.
			if (stream != null) { stream.stop(); stream = null; }
			stream = new ActivityRecorder(new TrackWriter(track), buddyList);
		}
	}
	
	public final void start()
	{ 
		// A stop() unregistered the controller, so a new stream registers it again.
		if (this.stream == null) { manager.addListener(this); open(source, listener); }
		// Starts only a fresh stream, one that is not running and has zero elapsed time. After a
		// pause, resume() is used instead.
		if (stream != null && !stream.isRunning() && stream.getElapsedMillis() == 0) 
		{
			// The opening lap is recorded before the stream starts, so it sits at elapsed zero.
			markLap(true);
			stream.start();
			collectGarbage();
			currentState.onRefresh();
		}
	}
	
	/**
	 * Stop the activity currently being recorded and report its elapsed time and stats.
	 */
	public final void stop() 
	{
		if (stream != null)
		{
			// Elapsed time is read before stop() so the reported total matches what was recorded.
			long totalElapsed = stream.getElapsedMillis();
			// Unregistering first stops further events from reaching this controller while it
			// tears down.
			this.manager.removeListener(this);
			stream.stop();
			stream.writeEnd(totalElapsed);
			stream.save(totalElapsed);
			// Clearing the stream makes later calls no-ops and lets start() open a new one and
			// register again.
			stream = null;
			StatusItem item = new StatusItem((int) (totalElapsed/10), (byte) 69);
			currentState.onItemDeleted(item);

		}
	}
	
	/**
	 * Stop the stream, release the reporter and unregister from the manager.
	 */
	public final void release() 
	{
		// The stream is stopped first so its stats are reported before the reporter is closed.
		if (stream != null) stop();
		if (listener != null) { listener.close(); listener = null; }
		if (manager != null) this.manager.removeListener(this);
	}
	
	/**
	 * Snapshot the elapsed time, stop the stream and report the pause.
	 */
	public final void pause(byte pauseTy) 
	{
		if (stream != null)
		{
			// The snapshot is taken before the elapsed time is read and the stream is stopped.
			snapshotElapsed();
			StatusItem item = new StatusItem(stream.getElapsedMillis()/10, (byte) 80);
			stream.stop();
			stream.writePause();
			currentState.onItemMoved(item);
		}
	}
	
	public final void snapshotElapsed() 
	{
		if (stream != null) stream.snapshotElapsed();
	}

	/**
	 * Resume a suspended player
	 */
	public final void resume()
	{
		if (stream != null)
		{
			stream.start();
			stream.writeResume();
			StatusItem item = new StatusItem(stream.getElapsedMillis()/10, (byte) 85);
			currentState.onItemSelected(item);
		}
	}

	/**
	 * Mark the current stream position as a lap.
	 */
	public final void markLap(boolean noAnim) 
	{ 
		if (stream != null)
		{ 
			StatusItem item = null;
			if (stream.addLap()) item = new StatusItem(stream.getElapsedMillis()/10, 
				(byte) 76);
			// With noAnim the event goes straight to the views, bypassing the screen's own
			// handler.
			if (noAnim) ((AbstractScreen) currentState). model .onLap(stream.getLapIndex(), item);
			else currentState.onItemEvent(stream.getLapIndex(), item);
		}
	}
	
	private void collectGarbage() 
	{ Runtime.getRuntime().freeMemory(); }

	/**
	 * Suspend the stream and pass the event on to the current screen.
	 * @param arg1 the event
	 */
	public final void onSourceStopped(FixSource arg1)
	{
		if (stream != null) stream.suspend();
		this.currentState.onTick(arg1);
	}
	
	public final void onSourceStarted(FixSource arg1)
	{
		if (stream != null)
		{ StatusItem item = new StatusItem(stream.getElapsedMillis()/10, (byte) 65); }
	}
	
	public final boolean isPaused()
	{ if (stream != null) return !stream.isRunning(); else return false; }
	
	public final boolean isStopped()
	{ if (stream != null) return stream.getElapsedMillis() == 0; else return true; }
	
	public final float getDistance()
	{ if (stream != null) return stream.distance; else return 0f; }
	
	public final float getAverageSpeed()
	{ if (stream != null) return stream.getAverageSpeed(); else return 0f; }
	
	public final float getPace()
	{ if (stream != null) return stream.getPace(); else return 0f; }
	
	public final int getWorkoutId()
	{ if (stream != null) return stream.getWorkoutId(); else return -1; }
	
	public final int getElapsedMillis()
	{ if (stream != null) cachedPosition = stream.getElapsedMillis(); return cachedPosition; }
	
	public final int getLapTime(int item)
	{ if (stream != null) return stream.getLapTime(item); else return 0; }
	
	public final int getCurrentLapTime()
	{ if (stream != null) return stream.getCurrentLapTime(); else return 0; }
	
	public final short getLapTotal()
	{ if (stream != null) return (short) stream.getLapTotal(); else return 0; }

	public final void onFix(LocationFix evt, FixSource ex) 
	{ 
		if (stream != null)
		{
			stream.onSample(evt);
			// Screen updates are sent only while the stream is running, but every sample is
			// recorded.
			if (!isPaused())
			{
				StatusItem status = new StatusItem(stream.getElapsedMillis()/10, (byte) 68);
				status.location = evt.point;
				currentState.onItemChanged(status); 
			}
		}
	}

	public final WorkoutDisplay getDisplay() 
	{ return ((AbstractScreen) currentState). model ; }
	 
	public final void onAccuracyPoor(FixSource src) {}
	public final void onFixAcquired(FixSource src)	{ }
	public final void onFixLost(FixSource src)
	{
		if (stream != null)
		{
			stream.pause();
			StatusItem item = new StatusItem(stream.getElapsedMillis()/10, (byte) 65);
			currentState.onItemAdded(item);
		}
	}
	public final void onAccuracyGood(FixSource src)
			{
				if (stream != null) 
				{
					stream.resume();
					StatusItem item = new StatusItem(stream.getElapsedMillis()/10, (byte) 86);
					currentState.onItemRemoved(item);
				}
			}
	public final void onAccuracyChanged(FixSource src) {}
	
	public final void finish() 
	{ currentState.saveAndExit(); }
}
