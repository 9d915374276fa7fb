/*
 * Replays a recorded track against the wall clock, counting in hundredths of a second taken from
 * currentTimeMillis / 10. Each advance(step) adds the real time since the previous call times step
 * to elapsed, so 1 plays, larger values fast-forward and negative values rewind. It then finds the
 * keyframe just after elapsed and pushes elapsed, that keyframe's distance, speed and index, and
 * the fraction through the current segment to the WorkoutSession. advance does nothing until start
 * runs, and stop freezes it.
 */
package unnamed;

import java.util.Vector;

public final class TimelinePlayer
{

    private WorkoutSession listener;
    public TrackPoint keyframes[];
    private boolean running;
    public int currentIndex;
    public long duration;
    private long elapsed;
    private long startTime;
    private long lastTime;
    private long now;
    private int delta;
    private double currentDistance;
    private double currentSpeed;
    private double progress;

    public TimelinePlayer(WorkoutSession session, TrackPoint points[], Vector segmentStarts)
    {
        listener = session;
        keyframes = points;
        // Keyframe timestamps are compared directly with elapsed, so they count in the same units
        // from the start of the track, and the last one sets the replay length.
        duration = points[points.length - 1].timestamp;
        running = false;
        currentIndex = 0;
        elapsed = 0L;
        startTime = 0L;
        lastTime = 0L;
        now = 0L;
        delta = (int)(now - lastTime);
        currentDistance = 0.0D;
        currentSpeed = 0.0D;
        progress = 0.0D;
    }

    public final void start()
    {
        running = true;
        startTime = System.currentTimeMillis() / 10L;
        lastTime = startTime;
        now = startTime;
        delta = (int)(now - lastTime);
    }

    public final void advance(int step)
    {
        if(!running)
            return;
        now = System.currentTimeMillis() / 10L;
        // For example, 50 units since the last call with step 2 add 100 to elapsed.
        delta = (int)(now - lastTime);
        delta *= step;
        elapsed += (long)delta;
        // Going below zero resets to the start and calls onStartReached. Reaching duration clamps
        // there and calls onEndReached on every call for as long as it stays there.
        if(elapsed < 0L)
        {
            elapsed = 0L;
            currentSpeed = 0.0D;
            currentIndex = 0;
            currentDistance = 0.0D;
            currentSpeed = 0.0D;
            progress = 0.0D;
            listener.onStartReached();
        } else
        if(elapsed >= duration)
        {
            elapsed = duration;
            currentIndex = keyframes.length - 1;
            currentDistance = keyframes[currentIndex].distance;
            currentSpeed = keyframes[currentIndex].speed;
            progress = 1.0D;
            listener.onEndReached();
        } else
        {
            if(step < 0)
            {
                if(elapsed >= keyframes[keyframes.length - 1].timestamp || elapsed < keyframes[1].timestamp)
                {
                } else
                {
                    // The search leaves currentIndex on the first keyframe later than elapsed,
                    // with the one before it at or under elapsed; with timestamps 0, 100 and 200
                    // and elapsed 150, that is index 2 and progress 0.5.
                    if(elapsed > keyframes[currentIndex].timestamp)
                    {
                        do
                        {
                            if(elapsed < keyframes[currentIndex].timestamp)
                                break;
                            currentIndex++;
                        } while(true);
                    }
                    do
                    {
                        if(elapsed >= keyframes[currentIndex - 1].timestamp)
                            break;
                        currentIndex--;
                    } while(true);
                    
                    progress = ((double)elapsed - keyframes[currentIndex - 1].timestamp) / ((double)keyframes[currentIndex].timestamp - keyframes[currentIndex - 1].timestamp);
                }
            } else
            if(step > 0 && elapsed > keyframes[0].timestamp)
            {
                if(elapsed < keyframes[currentIndex].timestamp)
                {
                    do
                    {
                        if(elapsed >= keyframes[currentIndex].timestamp)
                            break;
                        currentIndex--;
                    } while(true);
                }
                do
                {
                    if(elapsed < keyframes[currentIndex].timestamp)
                        break;
                    currentIndex++;
                } while(true);
                
                progress = ((double)elapsed - keyframes[currentIndex - 1].timestamp) / ((double)keyframes[currentIndex].timestamp - keyframes[currentIndex - 1].timestamp);
            }
            // Distance and speed are copied from the keyframe after elapsed, not interpolated;
            // with step 0 the index is left as it was.
            currentDistance = keyframes[currentIndex].distance;
            currentSpeed = keyframes[currentIndex].speed;
        }
        listener.setElapsed(elapsed);
        listener.setDistance(currentDistance);
        listener.setSpeed(currentSpeed);
        listener.setIndex(currentIndex);
        listener.setProgress(progress);
        // Updated only while running, and start resets it, so time spent stopped is not counted.
        lastTime = now;
    }

    public final void stop()
    {
        running = false;
    }
}
