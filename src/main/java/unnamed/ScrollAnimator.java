package unnamed;

/**
 * Steps a ChartView offset toward its target each frame, snapping to the target once within the
 * threshold or once a frame no longer moves it.
 */
public final class ScrollAnimator implements Animation {
    public ChartView state;
    public double stepX;
    public double stepY;
    public boolean finished;

    public ScrollAnimator(ChartView state) {
        // Starts finished; step clears the flag as soon as any movement mode is set.
        this.finished = true;
        this.state = state;
    }

    /**
     * Snaps to the target and clears all movement flags, ending the animation and forcing a
     * redraw.
     */
    public final void applyTarget() {
        this.state.startOffset = this.state.viewStart;
        this.state.endOffset = this.state.viewEnd;
        this.state.zoomingOut = false;
        this.state.zoomingIn = false;
        this.state.needsRepaint = false;
        this.state.dirty = true;
        this.state.axis.cursor = this.state.computeVisibleIndex();
        this.finished = true;
    }

    @Override
    public final boolean isAnimating() {
        // Reaching the target also resets the movement flags through applyTarget, so step does
        // nothing until a new move is set.
        if (this.state.startOffset == this.state.viewStart && this.state.endOffset == this.state.viewEnd) {
            this.applyTarget();
        }
        if (this.state.startOffset == this.state.viewStart && this.state.endOffset == this.state.viewEnd) {
            return false;
        }
        return true;
    }

    @Override
    public final void step() {
        double start = this.state.startOffset;
        double end = this.state.endOffset;
        if (this.state.zoomingOut) {
            this.finished = false;
            // Forward movement increases X and decreases Y; each axis stops on its own when it
            // reaches the target.
            if (this.state.startOffset < this.state.viewStart || this.state.endOffset > this.state.viewEnd) {
                if (this.state.startOffset < this.state.viewStart) {
                    // Within one threshold of the target the offset snaps instead of stepping, so
                    // it never overshoots.
                    if (this.state.viewStart - this.state.startOffset < this.state.dragStart) {
                        this.state.startOffset = this.state.viewStart;
                    } else {
                        this.state.startOffset += this.stepX;
                    }
                }
                if (this.state.endOffset > this.state.viewEnd) {
                    if (this.state.endOffset - this.state.viewEnd < this.state.dragEnd) {
                        this.state.endOffset = this.state.viewEnd;
                    } else {
                        this.state.endOffset -= this.stepY;
                    }
                }
                this.state.axis.cursor = this.state.computeVisibleIndex();
            }
        }
        if (this.state.zoomingIn) {
            this.finished = false;
            // Backward movement is the mirror: X decreases and Y increases.
            if (this.state.startOffset > this.state.viewStart | this.state.endOffset < this.state.viewEnd) {
                if (this.state.startOffset > this.state.viewStart) {
                    if (this.state.startOffset - this.state.viewStart < this.state.dragStart) {
                        this.state.startOffset = this.state.viewStart;
                    } else {
                        this.state.startOffset -= this.stepX;
                    }
                }
                if (this.state.endOffset < this.state.viewEnd) {
                    if (this.state.viewEnd - this.state.endOffset < this.state.dragEnd) {
                        this.state.endOffset = this.state.viewEnd;
                    } else {
                        this.state.endOffset += this.stepY;
                    }
                }
                this.state.axis.cursor = this.state.computeVisibleIndex();
            }
        }
        if (this.state.needsRepaint) {
            this.finished = false;
            // movingForward picks the direction; stepX and stepY are added in both directions, so
            // their signs set the movement.
            if (this.state.movingForward && (this.state.startOffset < this.state.viewStart | this.state.endOffset < this.state.viewEnd)) {
                if (this.state.startOffset < this.state.viewStart) {
                    if (this.state.viewStart - this.state.startOffset < this.state.dragStart) {
                        this.state.startOffset = this.state.viewStart;
                    } else {
                        this.state.startOffset += this.stepX;
                    }
                }
                if (this.state.endOffset < this.state.viewEnd) {
                    if (this.state.viewEnd - this.state.endOffset < this.state.dragEnd) {
                        this.state.endOffset = this.state.viewEnd;
                    } else {
                        this.state.endOffset += this.stepY;
                    }
                }
            }
            if (!this.state.movingForward && (this.state.startOffset > this.state.viewStart | this.state.endOffset > this.state.viewEnd)) {
                if (this.state.startOffset > this.state.viewStart) {
                    // Compares against the negated threshold.
                    if (this.state.startOffset - this.state.viewStart < -this.state.dragStart) {
                        this.state.startOffset = this.state.viewStart;
                    } else {
                        this.state.startOffset += this.stepX;
                    }
                }
                if (this.state.endOffset > this.state.viewEnd) {
                    if (this.state.endOffset - this.state.viewEnd < -this.state.dragEnd) {
                        this.state.endOffset = this.state.viewEnd;
                    } else {
                        this.state.endOffset += this.stepY;
                    }
                }
            }
            this.state.axis.cursor = this.state.computeVisibleIndex();
        }
        // A frame that moves neither offset never reaches the target: the rest is a rounding
        // residue whose tenth no longer changes the offset, or the offset lies past its target on
        // the side its branch does not move. The move then ends at the target.
        if (!this.finished && start == this.state.startOffset && end == this.state.endOffset) {
            this.applyTarget();
        }
    }

    @Override
    public final boolean isValid() {
        return this.finished;
    }

}
