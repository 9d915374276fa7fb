package unnamed;

/**
 * Steps a MapPanel offset toward its target each frame, snapping to the target once within the
 * threshold.
 */
public final class ScrollAnimator implements Animation {
    public MapPanel state;
    public double stepX;
    public double stepY;
    public boolean finished;

    public ScrollAnimator(MapPanel state) {
        // Starts finished; step clears the flag as soon as any movement mode is set.
        this.finished = true;
        this.state = state;
    }

    /**
     * Snaps to the target and clears all movement flags, ending the animation and forcing a
     * redraw.
     */
    public final void applyTarget() {
        this.state.offsetX = this.state.targetX;
        this.state.offsetY = this.state.targetY;
        this.state.movingForward = false;
        this.state.movingBackward = false;
        this.state.settling = false;
        this.state.view.needsRedraw = true;
        this.state.view.position = this.state.currentPosition();
        this.finished = true;
    }

    @Override
    public final boolean isAnimating() {
        // Reaching the target also resets the movement flags through applyTarget, so step does
        // nothing until a new move is set.
        if (this.state.offsetX == this.state.targetX && this.state.offsetY == this.state.targetY) {
            this.applyTarget();
        }
        if (this.state.offsetX == this.state.targetX && this.state.offsetY == this.state.targetY) {
            return false;
        }
        return true;
    }

    @Override
    public final void step() {
        if (this.state.movingForward) {
            this.finished = false;
            // Forward movement increases X and decreases Y; each axis stops on its own when it
            // reaches the target.
            if (this.state.offsetX < this.state.targetX || this.state.offsetY > this.state.targetY) {
                if (this.state.offsetX < this.state.targetX) {
                    // Within one threshold of the target the offset snaps instead of stepping, so
                    // it never overshoots.
                    if (this.state.targetX - this.state.offsetX < this.state.thresholdX) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX = mapPanel.targetX;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX += this.stepX;
                    }
                }
                if (this.state.offsetY > this.state.targetY) {
                    if (this.state.offsetY - this.state.targetY < this.state.thresholdY) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY = mapPanel.targetY;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY -= this.stepY;
                    }
                }
                this.state.view.position = this.state.currentPosition();
            }
        }
        if (this.state.movingBackward) {
            this.finished = false;
            // Backward movement is the mirror: X decreases and Y increases.
            if (this.state.offsetX > this.state.targetX | this.state.offsetY < this.state.targetY) {
                if (this.state.offsetX > this.state.targetX) {
                    if (this.state.offsetX - this.state.targetX < this.state.thresholdX) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX = mapPanel.targetX;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX -= this.stepX;
                    }
                }
                if (this.state.offsetY < this.state.targetY) {
                    if (this.state.targetY - this.state.offsetY < this.state.thresholdY) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY = mapPanel.targetY;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY += this.stepY;
                    }
                }
                this.state.view.position = this.state.currentPosition();
            }
        }
        if (this.state.settling) {
            this.finished = false;
            // settleForward picks the direction; stepX and stepY are added in both directions, so
            // their signs set the movement.
            if (this.state.settleForward && (this.state.offsetX < this.state.targetX | this.state.offsetY < this.state.targetY)) {
                if (this.state.offsetX < this.state.targetX) {
                    if (this.state.targetX - this.state.offsetX < this.state.thresholdX) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX = mapPanel.targetX;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX += this.stepX;
                    }
                }
                if (this.state.offsetY < this.state.targetY) {
                    if (this.state.targetY - this.state.offsetY < this.state.thresholdY) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY = mapPanel.targetY;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY += this.stepY;
                    }
                }
            }
            if (!this.state.settleForward && (this.state.offsetX > this.state.targetX | this.state.offsetY > this.state.targetY)) {
                if (this.state.offsetX > this.state.targetX) {
                    // Compares against the negated threshold.
                    if (this.state.offsetX - this.state.targetX < -this.state.thresholdX) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX = mapPanel.targetX;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetX += this.stepX;
                    }
                }
                if (this.state.offsetY > this.state.targetY) {
                    if (this.state.offsetY - this.state.targetY < -this.state.thresholdY) {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY = mapPanel.targetY;
                    } else {
                        MapPanel mapPanel = this.state;
                        mapPanel.offsetY += this.stepY;
                    }
                }
            }
            this.state.view.position = this.state.currentPosition();
        }
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }

}
