package unnamed;

/**
 * Steps a MapPanel offset toward its target each frame, snapping to the target once within the
 * threshold or once a frame no longer moves it.
 */
public final class ScrollAnimator implements ScrollListener {
    public MapPanel view;
    public double startStep;
    public double endStep;
    public boolean finished;

    public ScrollAnimator(MapPanel view) {
        // Starts finished; step clears the flag as soon as any movement mode is set.
        this.finished = true;
        this.view = view;
    }

    /**
     * Snaps to the target and clears all movement flags, ending the animation and forcing a
     * redraw.
     */
    public final void applyTarget() {
        this.view.startOffset = this.view.viewStart;
        this.view.endOffset = this.view.viewEnd;
        this.view.zoomingIn = false;
        this.view.zoomingOut = false;
        this.view.needsRepaint = false;
        this.view.dirty = true;
        this.view.renderer.cursor = this.view.computeVisibleIndex();
        this.finished = true;
    }

    @Override
    public final boolean isAnimating() {
        // Reaching the target also resets the movement flags through applyTarget, so step does
        // nothing until a new move is set.
        if (this.view.startOffset == this.view.viewStart && this.view.endOffset == this.view.viewEnd) {
            this.applyTarget();
        }
        if (this.view.startOffset == this.view.viewStart && this.view.endOffset == this.view.viewEnd) {
            return false;
        }
        return true;
    }

    @Override
    public final void step() {
        double start = this.view.startOffset;
        double end = this.view.endOffset;
        if (this.view.zoomingIn) {
            this.finished = false;
            // Forward movement increases the start and decreases the end; each stops on its own
            // when it reaches the target.
            if (this.view.startOffset < this.view.viewStart || this.view.endOffset > this.view.viewEnd) {
                if (this.view.startOffset < this.view.viewStart) {
                    // Within one threshold of the target the offset snaps instead of stepping, so
                    // it never overshoots.
                    if (this.view.viewStart - this.view.startOffset < this.view.dragStart) {
                        this.view.startOffset = this.view.viewStart;
                    } else {
                        this.view.startOffset += this.startStep;
                    }
                }
                if (this.view.endOffset > this.view.viewEnd) {
                    if (this.view.endOffset - this.view.viewEnd < this.view.dragEnd) {
                        this.view.endOffset = this.view.viewEnd;
                    } else {
                        this.view.endOffset -= this.endStep;
                    }
                }
                this.view.renderer.cursor = this.view.computeVisibleIndex();
            }
        }
        if (this.view.zoomingOut) {
            this.finished = false;
            // Backward movement is the mirror: the start decreases and the end increases.
            if (this.view.startOffset > this.view.viewStart | this.view.endOffset < this.view.viewEnd) {
                if (this.view.startOffset > this.view.viewStart) {
                    if (this.view.startOffset - this.view.viewStart < this.view.dragStart) {
                        this.view.startOffset = this.view.viewStart;
                    } else {
                        this.view.startOffset -= this.startStep;
                    }
                }
                if (this.view.endOffset < this.view.viewEnd) {
                    if (this.view.viewEnd - this.view.endOffset < this.view.dragEnd) {
                        this.view.endOffset = this.view.viewEnd;
                    } else {
                        this.view.endOffset += this.endStep;
                    }
                }
                this.view.renderer.cursor = this.view.computeVisibleIndex();
            }
        }
        if (this.view.needsRepaint) {
            this.finished = false;
            // movingForward picks the direction; startStep and endStep are added in both directions, so
            // their signs set the movement.
            if (this.view.movingForward && (this.view.startOffset < this.view.viewStart | this.view.endOffset < this.view.viewEnd)) {
                if (this.view.startOffset < this.view.viewStart) {
                    if (this.view.viewStart - this.view.startOffset < this.view.dragStart) {
                        this.view.startOffset = this.view.viewStart;
                    } else {
                        this.view.startOffset += this.startStep;
                    }
                }
                if (this.view.endOffset < this.view.viewEnd) {
                    if (this.view.viewEnd - this.view.endOffset < this.view.dragEnd) {
                        this.view.endOffset = this.view.viewEnd;
                    } else {
                        this.view.endOffset += this.endStep;
                    }
                }
            }
            if (!this.view.movingForward && (this.view.startOffset > this.view.viewStart | this.view.endOffset > this.view.viewEnd)) {
                if (this.view.startOffset > this.view.viewStart) {
                    // Compares against the negated threshold.
                    if (this.view.startOffset - this.view.viewStart < -this.view.dragStart) {
                        this.view.startOffset = this.view.viewStart;
                    } else {
                        this.view.startOffset += this.startStep;
                    }
                }
                if (this.view.endOffset > this.view.viewEnd) {
                    if (this.view.endOffset - this.view.viewEnd < -this.view.dragEnd) {
                        this.view.endOffset = this.view.viewEnd;
                    } else {
                        this.view.endOffset += this.endStep;
                    }
                }
            }
            this.view.renderer.cursor = this.view.computeVisibleIndex();
        }
        // A frame that moves neither offset never reaches the target: the rest is a rounding
        // residue whose tenth no longer changes the offset, or the offset lies past its target on
        // the side its branch does not move. The move then ends at the target.
        if (!this.finished && start == this.view.startOffset && end == this.view.endOffset) {
            this.applyTarget();
        }
    }

    @Override
    public final boolean isValid() {
        return this.finished;
    }

}
