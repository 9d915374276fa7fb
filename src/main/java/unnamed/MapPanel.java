/*
 * Keeps a sliding window, startOffset to endOffset, over the x range of a ChartSeriesBuilder and
 * fills the TrendChart's per-tick samples from it. The constructor converts the source's largest y
 * into display units by mode and unit settings. configureAxis then derives the tick step, the
 * pixel scale, the first zoom level and an initial sample fill through computeVisibleIndex.
 * seekTo, zoomIn and zoomOut compute a target window in viewStart and viewEnd and hand
 * tenth-of-distance steps to the ScrollAnimator through DisplayManager. dragBy moves the cursor
 * one tick or slides the window, refreshing only the edge sample through advanceData. paint copies
 * the window into the renderer and draws it.
 */
package unnamed;

/**
 * Keeps the visible range of a chart and handles scrolling and zooming of it. <BR>
 * The values for the axis are taken from the data source.
 */
public final class MapPanel {
	/**
	 * Current window over the source's x axis; span is its width, rounded to a whole number once
	 * it differs from originalSpan.
	 */
	public double startOffset;
	public double endOffset;
	public double span;
	public ChartSeriesBuilder dataSource;
	public double tickSpacing;
	public int tickCount;
	/**
	 * Target window computed by seekTo, zoomIn and zoomOut; the animator receives steps toward it
	 * through dragStart and dragEnd.
	 */
	public double viewStart;
	public double viewEnd;
	public TrendChart renderer;
	/**
	 * Multiplier from a raw source y to the value stored in renderer.samples; configureAxis sets
	 * it so a raw y of one tick step becomes 2 × paddingLarge.
	 */
	private double pixelScale;
	public double dragStart;
	public double dragEnd;
	/**
	 * With lowerLimit, the full x range of the data, 0 to getLastX(), set in configureAxis; the
	 * window is kept inside it.
	 */
	public double upperLimit;
	/**
	 * paint hides the axis labels while either zoom flag is set; zoomIn and zoomOut set them.
	 */
	public volatile boolean zoomingIn;
	public volatile boolean zoomingOut;
	/**
	 * Set when the window or cursor moved; the next paint rounds span and clears a pending
	 * direction flag.
	 */
	public volatile boolean dirty;
	/**
	 * How far the cursor has gone past the point where the window would follow it: negative while
	 * pinned at the left edge, positive at the right edge.
	 */
	public double overscroll = 0.0;
	public double lowerLimit = 0.0;
	/**
	 * Width of the whole data range; span equal to it means fully zoomed out.
	 */
	public double originalSpan;
	/**
	 * Largest y of the source converted to display units; configureAxis chooses the tick step from
	 * it.
	 */
	public double requestedRange;
	/**
	 * Span reached by the first zoomIn, one scale level below the full span; scaleRatio is
	 * maxRange / originalSpan.
	 */
	public double maxRange;
	public int mode;
	public double scaleRatio;
	public volatile int visibleIndex;
	public boolean usesLargeUnits = false;
	public ScrollAnimator animator;
	public byte distanceUnit;
	public byte energyUnit;
	public byte speedUnit;
	/**
	 * True when mode 2 fell back to maxY / 100 because maxY / 6000 was at most 1; passed to the
	 * renderer as plainTime.
	 */
	public boolean isFallback;
	public boolean needsRepaint;
	public boolean movingForward;
	/**
	 * Direction of the last window scroll in dragBy; paint clears one of them per call.
	 */
	private boolean pendingRight;
	private boolean pendingLeft;

	/**
	 * Converts the source's largest y by mode and units, creates the renderer with it and lets
	 * configureAxis set up axis and window. Example: mode 1, distanceUnit 0, maxY 2500 gives
	 * requestedRange 2.5 with usesLargeUnits true; mode 2 with maxY 3000 gives 0.5, so it falls
	 * back to 30 with isFallback set.
	 */
	public MapPanel(ChartSeriesBuilder data, int mode, MapScreen screen) {
		this.mode = mode;
		UserSettings settings = UserSettings.getInstance();
		this.distanceUnit = settings.distanceUnit;
		this.energyUnit = settings.energyUnit;
		this.speedUnit = settings.speedUnit;
		this.animator = new ScrollAnimator(this);

		if (data != null) {
			this.dataSource = data;
		}

		// One tick per unit of the scale factor, truncated; getTickSpacing divides the window into
		// tickCount - 1 gaps.
		this.tickCount = (int) UiMetrics.getScaleFactor();
		this.requestedRange = this.dataSource.getMaxY();

		if ((this.mode == 0) && (this.speedUnit == 3)) {
			// The range is multiplied by the same factor that configureAxis divides the tick step
			// by for this speedUnit.
			this.requestedRange *= 0.62D;
		} else if ((this.mode == 0) && (this.speedUnit == 2)) {
			this.requestedRange *= 0.2777777777777778D;
		} else if ((this.mode == 1) && (this.distanceUnit == 1)) {
			// Below one mile the range is expressed in yards and usesLargeUnits stays false, which
			// selects the yard branch in configureAxis.
			double miles = UnitFormat.metersToMiles(this.requestedRange);
			if (miles < 1.0D) {
				this.requestedRange = UnitFormat.metersToYards(this.requestedRange);
			} else {
				this.requestedRange = miles;
				this.usesLargeUnits = true;
			}
		} else if ((this.mode == 1) && (this.distanceUnit == 0)) {
			if (this.requestedRange > 1000.0D) {
				this.requestedRange /= 1000.0D;
				this.usesLargeUnits = true;
			}
		} else if ((this.mode == 2) | (this.mode == 4)) {
			if (this.mode == 2) {
				this.requestedRange /= 6000.0D;
				if (this.requestedRange <= 1.0D) {
					this.requestedRange = (this.dataSource.getMaxY() / 100.0D);
					this.isFallback = true;
				}
			}
			// For modes 2 and 4 the large-unit choice follows the x extent from getLastX, not the
			// y range.
			if ((this.distanceUnit == 0) && (this.dataSource.getLastX() > 1000.0D)) {
				this.usesLargeUnits = true;
			} else if ((this.distanceUnit == 1) && (UnitFormat.metersToMiles(this.dataSource.getLastX()) >= 1.0D)) {
				this.usesLargeUnits = true;
			}
			if ((this.mode == 4) && (this.energyUnit == 1))
				this.requestedRange *= UnitFormat.kcalToKj(1.0D);
		} else if ((this.mode == 3) && (this.energyUnit == 1)) {
			this.requestedRange *= UnitFormat.kcalToKj(1.0D);
		}

		this.renderer = new TrendChart(mode, this.usesLargeUnits);
		this.renderer.plainTime = this.isFallback;
		this.renderer.rangeMax = this.requestedRange;
		this.renderer.threshold = this.dataSource.getLastX();
		configureAxis();
	}

	/**
	 * Picks renderer.tickStep from requestedRange, derives pixelScale, resets the window to the
	 * whole data, finds maxRange and centres the cursor. Example: requestedRange 12 gives tickStep
	 * 1.5; 100 passes 100 / 8 = 12 to computeTickStep.
	 */
	private void configureAxis() {
		if (this.requestedRange < 32.0D) {
			if (this.requestedRange > 30.0D) {
				this.renderer.tickStep = 4.0D;
			} else if (this.requestedRange > 20.0D) {
				this.renderer.tickStep = 3.0D;
			} else if (this.requestedRange > 15.0D) {
				this.renderer.tickStep = 2.0D;
			} else if (this.requestedRange > 10.0D) {
				this.renderer.tickStep = 1.5D;
			} else if (this.requestedRange > 5.0D) {
				this.renderer.tickStep = 1.0D;
			} else if (this.requestedRange > 3.0D) {
				this.renderer.tickStep = 0.5D;
			} else if (this.requestedRange > 1.0D) {
				this.renderer.tickStep = 0.3D;
			} else if ((this.mode == 2) && (this.requestedRange <= 1.0D)) {
				this.renderer.tickStep = 5.0D;
			} else if (this.requestedRange <= 1.0D) {
				this.renderer.tickStep = 0.1D;
			}
		} else {
			// The cast binds to requestedRange, so this is integer division of its truncated
			// value.
			int rough = (int) this.requestedRange / 8;
			this.renderer.computeTickStep(rough);
		}

		// Each branch below turns tickStep back into the source's raw units. Example: mode 1 in
		// kilometres with tickStep 0.5: a raw 500 gives 500 × 2·pad / (0.5 × 1000) = 2·pad.
		this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / this.renderer.tickStep);
		if ((this.mode == 0) && (this.speedUnit == 3)) {
			this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / (this.renderer.tickStep / 0.62D));
		} else if ((this.mode == 0) && (this.speedUnit == 2)) {
			this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / (this.renderer.tickStep / 0.2777777777777778D));
		} else if (this.mode == 2) {
			// Matches the constructor: maxY of at most 6000 is exactly the maxY / 100 fallback
			// case.
			if (this.dataSource.getMaxY() <= 6000.0D)
				this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / (this.renderer.tickStep * 100.0D));
			else
				this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / (this.renderer.tickStep * 6000.0D));
		} else if ((this.mode == 1) && (this.usesLargeUnits) && (this.distanceUnit == 0)) {
			this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / (this.renderer.tickStep * 1000.0D));
		} else if ((this.mode == 1) && (this.usesLargeUnits) && (this.distanceUnit == 1)) {
			this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / (this.renderer.tickStep * 1609.344D));
		} else if ((this.mode == 1) && (!this.usesLargeUnits) && (this.distanceUnit == 1)) {
			this.pixelScale = (UiMetrics.getPaddingLarge() * 2.0D / (this.renderer.tickStep * 0.9143999986101121D));
		} else if (((this.mode == 4) | (this.mode == 3)) && (this.energyUnit == 1)) {
			this.pixelScale = (UiMetrics.getPaddingLarge() * 2 / (this.renderer.tickStep / UnitFormat.kcalToKj(1.0D)));
		}

		this.renderer.scaleFactor = this.pixelScale;
		this.renderer.buildTickLabels();

		// The window starts as the whole data range, so originalSpan and both limits follow from
		// it.
		this.span = this.dataSource.getLastX();
		this.startOffset = 0.0D;
		this.viewStart = this.startOffset;
		this.endOffset = this.span;
		this.lowerLimit = this.startOffset;
		this.upperLimit = this.endOffset;
		this.viewEnd = this.endOffset;
		this.tickSpacing = getTickSpacing();
		this.originalSpan = this.span;

		// find the first scale level (doubled past the last one) that covers the span
		int level = 0;
		double scan = 0.0D;
		// Span is rounded to the nearest whole number before it is compared with the scale levels.
		while (Math.floor(this.span + 0.5D) > scan) {
			if (level < TrendChart.scaleLevels.length) {
				scan = TrendChart.scaleLevels[(level++)];
			} else {
				scan *= 2.0D;
			}
		}

		// maxRange becomes the level just below the one covering the rounded span, also when the
		// span equals that level. level was post-incremented past that entry, so level - 2 is at
		// least 0 here. Past the table, it is half the doubled value.
		if (Math.floor(this.span + 0.5D) > TrendChart.scaleLevels[0]) {
			if (scan >= Math.floor(this.span + 0.5D)) {
				if (scan > TrendChart.scaleLevels[(TrendChart.scaleLevels.length - 1)]) {
					this.maxRange = (scan / 2.0D);
				} else {
					this.maxRange = TrendChart.scaleLevels[(level - 2)];
				}
			}
			this.scaleRatio = (this.maxRange / this.span);
		} else {
			// Data no wider than the first scale level keeps maxRange equal to span.
			this.maxRange = this.span;
			this.scaleRatio = 1.0D;
		}

		// The cursor starts on the middle tick, e.g. tick 5 of 11, with currentValue on that
		// tick's x; only the sample fill of computeVisibleIndex is used here, not its result.
		this.renderer.cursor = ((int) UiMetrics.getScaleFactor() / 2);
		this.renderer.currentValue = (this.renderer.cursor * getTickSpacing());
		computeVisibleIndex();
		Navigator.repaintScreen();
	}

	/**
	 * Pushes the window into the renderer and draws it; any exception is printed, not thrown.
	 */
	public final void paint(TranslatingGraphics graphics) {
		try {
			if (this.dirty) {
				// Only a zoomed window is rounded; the full span keeps its exact value so the span
				// == originalSpan tests in zoomIn and zoomOut still match.
				if (this.span != this.originalSpan) {
					this.span = Math.floor(this.endOffset - this.startOffset + 0.5D);
				}
				if (this.pendingRight) {
					this.pendingRight = false;
				} else if (this.pendingLeft) {
					this.pendingLeft = false;
				}
				this.dirty = false;
			}

			this.renderer.value = this.span;
			this.renderer.minValue = this.startOffset;
			this.renderer.maxValue = this.endOffset;

			if (this.zoomingIn | this.zoomingOut)
				this.renderer.showLabels = false;
			else {
				this.renderer.showLabels = true;
			}
			this.renderer.draw(graphics);
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * Moves the cursor to tick index; indices at or beyond the scale factor are ignored. gap is
	 * the x distance, e.g. from tick 5 to tick 7 with spacing 10 it is 20.
	 */
	public final void seekTo(int index) {
		if (index < UiMetrics.getScaleFactor()) {
			int delta = index - this.renderer.cursor;
			double gap = delta * getTickSpacing();

			if (delta > 0)
				this.movingForward = true;
			else {
				this.movingForward = false;
			}

			// When all data is visible, or the window is already pinned at the edge the cursor
			// moves toward, only cursor and overscroll change; otherwise the window follows
			// through shiftView.
			if (((this.endOffset == this.upperLimit) && (this.startOffset == 0.0D)) | ((this.startOffset == 0.0D)
					&& (this.overscroll + gap < 0.0D)) | ((this.endOffset == this.upperLimit)
							&& (this.overscroll + gap > 0.0D))) {
				this.renderer.cursor = index;
				this.renderer.currentValue += gap;
				this.overscroll += gap;
				this.dirty = true;
				Navigator.repaintScreen();
			} else {
				this.renderer.currentValue += gap;
				this.renderer.cursor = index;
				shiftView(gap);
			}
		}
	}

	/**
	 * Sets the target window after seekTo has already moved cursor and currentValue by gap, clamps
	 * it to the data range and starts the animation.
	 */
	private void shiftView(double gap) {
		// Reduces to startOffset + gap + overscroll. Example: startOffset 40, gap -50, overscroll
		// 0 gives -10, which is pinned to 0 with overscroll -10.
		this.viewStart = (this.renderer.currentValue
				- (this.renderer.currentValue - (gap + this.overscroll) - this.startOffset));
		this.viewEnd = (this.viewStart + this.span);

		// Clamping is per direction: a left move keeps the excess below 0 as negative overscroll,
		// a right move keeps the excess past upperLimit as positive overscroll.
		if (gap < 0.0D) {
			if (this.viewStart < 0.0D) {
				this.overscroll = this.viewStart;
				this.viewStart = 0.0D;
			} else {
				this.overscroll = 0.0D;
			}
		}
		this.viewEnd = (this.viewStart + this.span);

		if (gap > 0.0D) {
			if (this.viewEnd > this.upperLimit) {
				this.viewStart = (this.upperLimit - this.span);
				this.overscroll = (this.viewEnd - this.upperLimit);
				this.viewEnd = this.upperLimit;
			} else {
				this.overscroll = 0.0D;
			}
		}

		// Tick index of the cursor in the target window. Example: span 100, tickCount 11,
		// currentValue 55, viewStart 20 gives 35 / 10 = 3.
		this.visibleIndex = (int) ((this.renderer.currentValue - this.viewStart) / (this.span / (this.tickCount - 1)));
		// Steps are a tenth of the distance. Here both are target minus current; zoomIn and
		// zoomOut use other orders.
		this.dragStart = ((this.viewStart - this.startOffset) / 10.0D);
		this.dragEnd = ((this.viewEnd - this.endOffset) / 10.0D);

		this.needsRepaint = true;
		this.animator.startStep = this.dragStart;
		this.animator.endStep = this.dragEnd;
		DisplayManager.addAnimation(this.animator);
		Navigator.repaintScreen();
	}

	/**
	 * Narrows span one step and computes a target window that keeps the cursor's x in place.
	 */
	public final void zoomIn() {
		double factor = 0.0D;
		int index = 0;

		// The first zoom from full, or a span still more than a tick above maxRange, jumps to
		// maxRange; beyond the table's last entry the span halves.
		if ((this.span == this.originalSpan) | (this.span > this.maxRange + getTickSpacing())) {
			factor = this.span / this.maxRange;
			this.span = this.maxRange;
		} else if (this.span > TrendChart.scaleLevels[(TrendChart.scaleLevels.length - 1)]) {
			this.span = Math.floor(this.span / 2.0D + 0.5D);
			factor = 2.0D;
		} else {
			// index ends at the highest table entry below span + 1, which also matches entries
			// smaller than span; factor is that entry over the one before it.
			for (int i = 0; i < TrendChart.scaleLevels.length; i++) {
				if ((this.span == TrendChart.scaleLevels[i])
						| (TrendChart.scaleLevels[i] - this.span < 1.0D))
					index = i;
			}
			factor = TrendChart.scaleLevels[index] / TrendChart.scaleLevels[(index - 1)];
			this.span = Math.floor(this.span / factor + 0.5D);
		}

		// Scales the cursor's distance from the left edge, plus overscroll, by 1 / factor.
		// Example: startOffset 0, currentValue 60, overscroll 0, factor 2 gives viewStart 30.
		this.viewStart = (this.renderer.currentValue
				- (this.renderer.currentValue - this.overscroll - this.startOffset) / factor);

		if (this.overscroll < 0.0D) {
			if (this.viewStart < 0.0D) {
				this.overscroll = this.viewStart;
				this.viewStart = 0.0D;
			} else {
				this.overscroll = 0.0D;
			}
		}
		this.viewEnd = (this.viewStart + this.span);

		// Positive overscroll anchors the new window from the right edge instead, keeping whatever
		// still lies past upperLimit.
		if (this.overscroll > 0.0D) {
			this.viewEnd = (this.renderer.currentValue
					+ (this.endOffset - this.renderer.currentValue + this.overscroll) / factor);
			this.viewStart = (this.viewEnd - this.span);
			if (this.viewEnd > this.upperLimit) {
				this.viewStart = (this.upperLimit - this.span);
				this.overscroll = (this.viewEnd - this.upperLimit);
				this.viewEnd = this.upperLimit;
			} else {
				this.overscroll = 0.0D;
			}
		}

		this.visibleIndex = (int) ((this.renderer.currentValue - this.viewStart) / (this.span / (this.tickCount - 1)));
		// Here dragStart is target minus current and dragEnd current minus target, so both are
		// positive while the window shrinks inward.
		this.dragStart = ((this.viewStart - this.startOffset) / 10.0D);
		this.dragEnd = ((this.endOffset - this.viewEnd) / 10.0D);
		this.zoomingIn = true;

		this.animator.startStep = this.dragStart;
		this.animator.endStep = this.dragEnd;
		DisplayManager.addAnimation(this.animator);
		Navigator.repaintScreen();
	}

	/**
	 * Widens span one step around the cursor up to originalSpan, clamps the window to the limits
	 * and records the cursor's offset from its centre as overscroll.
	 */
	public final void zoomOut() {
		if ((this.span < this.originalSpan) | (this.originalSpan - this.span > this.span / 5.0D / this.tickCount)) {
			double factor = 0.0D;
			int index = 0;

			// Returns to the full span when what remains is within 1.5 spans; at or beyond the
			// table's last entry the span doubles, otherwise it takes the next entry, using index
			// 0 when span matches no entry exactly.
			if (this.originalSpan - this.span / this.scaleRatio <= this.span * 1.5D) {
				factor = this.originalSpan / this.maxRange;
				this.span = this.originalSpan;
			} else if (this.span >= TrendChart.scaleLevels[(TrendChart.scaleLevels.length - 1)]) {
				this.span = Math.floor(this.span * 2.0D + 0.5D);
				factor = 2.0D;
			} else {
				for (int i = 0; i < TrendChart.scaleLevels.length; i++) {
					if (this.span == TrendChart.scaleLevels[i]) {
						index = i;
					}
				}
				factor = TrendChart.scaleLevels[(index + 1)] / TrendChart.scaleLevels[index];
				this.span = Math.floor(this.span * factor);
			}

			// Expands away from the cursor: start - (cursor - start) × (factor - 1). Example:
			// startOffset 30, currentValue 60, factor 2 gives 0.
			this.viewStart = (this.startOffset - (this.renderer.currentValue - this.startOffset) * (factor - 1.0D));

			if (this.viewStart < this.lowerLimit) {
				this.viewStart = this.lowerLimit;
			}
			this.viewEnd = (this.viewStart + this.span);

			// Edges closer than span / 6 / tickCount, about a sixth of a tick, snap to the data
			// limits.
			if (this.upperLimit - this.viewEnd < this.span / 6.0D / this.tickCount) {
				this.viewEnd = this.upperLimit;
			}

			if (this.viewEnd > this.upperLimit) {
				this.viewEnd = this.upperLimit;
				this.viewStart = (this.upperLimit - this.span);
			}

			this.viewStart = (this.viewEnd - this.span);

			if (this.viewStart - this.lowerLimit < this.span / 6.0D / this.tickCount) {
				this.viewStart = this.lowerLimit;
			}

			// Overscroll is set only when the cursor is off the window centre by at least a sixth
			// of a tick to the right or a fifth to the left; otherwise it keeps its previous
			// value.
			if ((this.renderer.currentValue > this.span / 2.0D + this.viewStart)
					&& (this.renderer.currentValue - this.span / 2.0D - this.viewStart >= this.span / 6.0D
							/ this.tickCount)) {
				this.overscroll = (this.renderer.currentValue - (this.span / 2.0D + this.viewStart));
			} else if ((this.renderer.currentValue < this.span / 2.0D + this.viewStart)
					&& (this.span / 2.0D + this.viewStart - this.renderer.currentValue >= this.span / 5.0D
							/ this.tickCount)) {
				this.overscroll = (-(this.span / 2.0D + this.viewStart - this.renderer.currentValue));
			}

			this.visibleIndex = (int) ((this.renderer.currentValue - this.viewStart) / (this.span / (this.tickCount - 1)));
			// Both steps are positive while the window grows outward.
			this.dragStart = ((this.startOffset - this.viewStart) / 10.0D);
			this.dragEnd = ((this.viewEnd - this.endOffset) / 10.0D);
			this.zoomingOut = true;

			this.animator.startStep = this.dragStart;
			this.animator.endStep = this.dragEnd;
			DisplayManager.addAnimation(this.animator);
			Navigator.repaintScreen();
		}
	}

	/**
	 * Steps the cursor one tick in the direction of offset's sign and slides the window by offset
	 * when it can follow. A currentValue within scaleLevels[0] / tickCount of upperLimit first
	 * snaps to it.
	 */
	public final void dragBy(double offset) {
		if (this.upperLimit - this.renderer.currentValue < TrendChart.scaleLevels[0] / this.tickCount) {
			this.renderer.currentValue = this.upperLimit;
		}

		this.span = (this.endOffset - this.startOffset);

		if (this.renderer.currentValue < this.lowerLimit)
			this.renderer.currentValue = this.lowerLimit;
		else if (this.renderer.currentValue > this.upperLimit) {
			this.renderer.currentValue = this.upperLimit;
		}

		// No move right from the last tick.
		if ((this.renderer.cursor == UiMetrics.getScaleFactor() - 1.0D) && (offset > 0.0D))
			return;
		if (((this.renderer.currentValue > this.lowerLimit) && (offset < 0.0D) && (this.renderer.cursor != 0))
				|
				((this.renderer.currentValue < this.upperLimit) && (offset > 0.0D)
						&& (this.renderer.cursor != (int) UiMetrics.getScaleFactor()))) {

			if (!((this.renderer.currentValue >= this.lowerLimit) && (this.renderer.currentValue <= this.upperLimit)))
				return;
			if (offset < 0.0D) {
				// currentValue becomes the x of the neighbouring tick in the current window, e.g.
				// cursor 5, spacing 10, startOffset 40, moving right gives 100.
				this.renderer.currentValue = ((this.renderer.cursor - 1) * getTickSpacing() + this.startOffset);
			}
			if (offset > 0.0D) {
				this.renderer.currentValue = ((this.renderer.cursor + 1) * getTickSpacing() + this.startOffset);
			}

			// In modes 0, 1 and 3, values below 1 snap to 0.
			if (((this.mode == 1) | (this.mode == 0) | (this.mode == 3)) && (this.renderer.currentValue < 1.0D)) {
				this.renderer.currentValue = 0.0D;
			}

			if (this.renderer.currentValue > this.upperLimit) {
				this.renderer.currentValue = this.upperLimit;
			}

			// The window moves at the right end only with the cursor in the left half, anywhere in
			// the middle, and at the left edge only with the cursor in the right half.
			if ((this.endOffset == this.upperLimit) && (this.startOffset > this.lowerLimit)
					&& (this.renderer.cursor <= UiMetrics.getScaleFactor() / 2.0D))
				this.startOffset += offset;
			else if ((this.startOffset > 0.0D) && (this.endOffset != this.upperLimit))
				this.startOffset += offset;
			else if ((this.startOffset == this.lowerLimit)
					&& (this.renderer.cursor >= UiMetrics.getScaleFactor() / 2.0D)
					&& (this.endOffset < this.upperLimit)) {
				this.startOffset += offset;
			}

			// The window is clamped to 0 and upperLimit keeping its width; a window wider than the
			// data starts at 0.
			if (this.startOffset < 0.0D) {
				this.startOffset = 0.0D;
			}
			this.endOffset = (this.startOffset + this.span);

			if (this.endOffset > this.upperLimit) {
				this.endOffset = this.upperLimit;
				this.startOffset = (this.endOffset - this.span);
				if (this.startOffset < 0.0D) {
					this.startOffset = 0.0D;
				}
			}

			// When the window is pinned, the cursor moves one tick and overscroll absorbs offset;
			// otherwise the window scrolled and only the new edge sample is loaded.
			if ((this.endOffset == this.upperLimit) | (offset < 0.0D && this.startOffset == 0.0D)
					| (this.startOffset == 0.0D && this.overscroll < 0.0D)) {
				if (offset < 0.0D)
					this.renderer.cursor -= 1;
				else {
					this.renderer.cursor += 1;
				}

				if (this.renderer.cursor == 0) {
					this.renderer.currentValue = 0.0D;
				}
				this.overscroll += offset;
			} else if (offset > 0.0D) {
				this.pendingRight = true;
				advanceData(true);
			} else {
				this.pendingLeft = true;
				advanceData(false);
			}
			this.dirty = true;
			Navigator.repaintScreen();
		}
	}

	/**
	 * Width of the window over tickCount - 1 gaps, e.g. 0 to 100 with 11 ticks gives 10.
	 */
	public final double getTickSpacing() {
		return (this.endOffset - this.startOffset) / (this.tickCount - 1);
	}

	/**
	 * Shifts renderer.samples one slot after dragBy scrolled the window and refills only the
	 * exposed end from the data source.
	 */
	private void advanceData(boolean forward) {
		ChartPoint point = new ChartPoint(0.0D, 0.0D);
		ChartPoint firstInRange = null;
		point = new ChartPoint(0.0D, 0.0D);
		ChartPoint nextRaw = null;
		ChartPoint cursor = new ChartPoint(0.0D, 0.0D);
		double threshold = 0.0D;
		int count = 0;
		ChartPoint[] current = (ChartPoint[]) null;
		ChartPoint[] updated = (ChartPoint[]) null;

		double sum = 0.0D;

		if (!forward) {
			this.dataSource.seekTo(this.startOffset);
			// Backward: all samples move right and slot 0 takes the first point the source returns
			// after seeking to startOffset.
			System.arraycopy(this.renderer.samples, 0, this.renderer.samples, 1, this.renderer.samples.length - 1);

			ChartPoint nextFwd = this.dataSource.nextPoint();
			point = new ChartPoint(nextFwd.x, nextFwd.y);
			this.renderer.samples[0] = (this.pixelScale * nextFwd.y);
		} else {
			double rightEdge = this.endOffset;
			int lastIndex = this.tickCount - 1;

			// Forward: the source is positioned one tick before the right edge, the samples move
			// left, and anchor is the value left in slot tickCount - 1, turned back into raw units
			// for interpolation.
			this.dataSource.seekTo(rightEdge - getTickSpacing());
			System.arraycopy(this.renderer.samples, 1, this.renderer.samples, 0, this.renderer.samples.length - 1);

			double tempEnd = rightEdge;
			ChartPoint anchor = new ChartPoint(rightEdge - getTickSpacing(), this.renderer.samples[(this.tickCount - 1)] / this.pixelScale);

			// The first point after seeking is discarded; the points after it below rightEdge form
			// the last tick's group. If none follows, the last slot keeps its shifted value.
			this.dataSource.nextPoint();
			ChartPoint first = this.dataSource.nextPoint();

			try {
				if (first == null) return;
				// Each point grows the array by one, copied on every step; the point that ended
				// the loop is stepped back so it is read again.
				while (first.x < rightEdge) {
					count++;
					updated = new ChartPoint[count];
					if (current != null) {
						System.arraycopy(current, 0, updated, 0, current.length);
					}
					updated[(count - 1)] = new ChartPoint(first.x, first.y);
					current = new ChartPoint[count];
					System.arraycopy(updated, 0, current, 0, updated.length);

					first = this.dataSource.nextPoint();
				}
				if ((first != null) && (updated != null)) {
					this.dataSource.stepBack();
				}
				// Several points show their peak if it exceeds 1.25 × their average, else the
				// average. Example: 2, 2, 8 averages 4 and 8 > 5 shows 8; 3, 4, 5 averages 4 and 5
				// is not above 5, so 4.
				if (count > 1) {
					double peak = 0.0D;
					int peakIdx = 0;
					for (int i = 0; i < updated.length; i++) {
						sum += updated[i].y;
						if (updated[i].y > peak) {
							peak = updated[i].y;
							peakIdx = i;
						}
					}
					double avg = (double) (sum / updated.length);
					if (peak > avg * 1.25D)
						this.renderer.samples[lastIndex] = (this.pixelScale * updated[peakIdx].y);
					else {
						this.renderer.samples[lastIndex] = (this.pixelScale * avg);
					}
				} else if (count == 1) {
					this.renderer.samples[lastIndex] = (updated[0].y * this.pixelScale);
				} else {
					if (first != null) {
						nextRaw = first;
					}

					try {
						if (first != null) {

							// With no point in the tick, interpolates linearly between anchor and
							// the next point at getTickSpacing() - tickSpacing / 2 past anchor.x,
							// the tick's midpoint while both spacings agree; that point is stepped
							// back for reuse.
							double interpolated = (nextRaw.y - anchor.y)
									* (tempEnd - (tempEnd - getTickSpacing()) - this.tickSpacing / 2.0D)
									/ (nextRaw.x - (tempEnd - getTickSpacing())) + anchor.y;
							this.renderer.samples[lastIndex] = (interpolated * this.pixelScale);
							this.dataSource.stepBack();
							anchor = new ChartPoint(tempEnd - this.tickSpacing / 2.0D, interpolated);
						}
					} catch (Exception x) {
						return;
					}
				}
			} catch (Exception error) {
				error.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds each slot of renderer.samples from the window and returns the tick whose interval,
	 * above nextX - tickSpacing up to nextX, holds currentValue, or the last tick when
	 * currentValue is at or past endOffset. The source is reset before returning.
	 */
	public final int computeVisibleIndex() {
		this.tickSpacing = getTickSpacing();
		ChartPoint[] accumulator = null;
		ChartPoint[] updated = null;
		int index = 0;
		double sum = 0.0D;
		int tickIdx = 0;
		double nextX = this.startOffset + getTickSpacing();
		ChartPoint firstInRange = null;
		int visibleTick = 0;
		ChartPoint point = new ChartPoint(0.0D, 0.0D);
		ChartPoint fallback = null;

		this.span = (this.endOffset - this.startOffset);
		if (this.span != this.originalSpan) {
			this.span = Math.floor(this.endOffset - this.startOffset + 0.5D);
		}

		this.dataSource.seekTo(this.startOffset);
		ChartPoint first = this.dataSource.nextPoint();
		point = new ChartPoint(first.x, first.y);
		this.renderer.samples[0] = (this.pixelScale * first.y);
		tickIdx++;

		// Each tick collects the points with x below nextX and reduces them as advanceData does;
		// an empty tick interpolates at its midpoint from the last point and the next one.
		for (int tick = 1; tick < this.tickCount; tick++) {
			ChartPoint sample = this.dataSource.nextPoint();
			try {
				// A null sample leaves this slot, tickIdx and nextX unchanged for the next pass.
				if (sample == null)
					continue;
				while (sample.x < nextX) {
					index++;
					updated = new ChartPoint[index];
					if (accumulator != null) {
						System.arraycopy(accumulator, 0, updated, 0, accumulator.length);
					}
					updated[(index - 1)] = new ChartPoint(sample.x, sample.y);
					accumulator = new ChartPoint[index];
					System.arraycopy(updated, 0, accumulator, 0, updated.length);

					sample = this.dataSource.nextPoint();
				}
				if ((sample != null) && (accumulator != null)) {
					this.dataSource.stepBack();
				}
				if (index > 1) {
					double peak = 0.0D;
					int peakIdx = 0;
					for (int i = 0; i < accumulator.length; i++) {
						sum += accumulator[i].y;
						if (accumulator[i].y > peak) {
							peak = accumulator[i].y;
							peakIdx = i;
						}
					}
					// sum is reused as the average here and reset when the tick ends.
					sum = (double) (sum / accumulator.length);
					if (peak > sum * 1.25D)
						this.renderer.samples[tickIdx] = (this.pixelScale * accumulator[peakIdx].y);
					else {
						this.renderer.samples[tickIdx] = (this.pixelScale * sum);
					}
					point = new ChartPoint(accumulator[(accumulator.length - 1)].x,
							accumulator[(accumulator.length - 1)].y);

					if ((this.renderer.currentValue > nextX - this.tickSpacing)
							&& (this.renderer.currentValue <= nextX)) {
						visibleTick = tickIdx;
					}
				} else if (index == 1) {
					this.renderer.samples[tickIdx] = (accumulator[0].y * this.pixelScale);
					point = new ChartPoint(accumulator[0].x, accumulator[0].y);

					if ((this.renderer.currentValue > nextX - this.tickSpacing)
							&& (this.renderer.currentValue <= nextX)) {
						visibleTick = tickIdx;
					}
				} else {
					if (sample != null) {
						fallback = sample;
					}
					try {
						if (sample != null) {

							double val = (fallback.y - point.y)
									* (nextX - point.x - this.tickSpacing / 2.0D)
									/ (fallback.x - point.x) + point.y;
							this.renderer.samples[tickIdx] = (val * this.pixelScale);
							this.dataSource.stepBack();
							// The interpolated midpoint becomes the starting point of the next
							// interpolation.
							point = new ChartPoint(nextX - this.tickSpacing / 2.0D, val);
						}
					} catch (Exception x) {
					}

					if ((this.renderer.currentValue > nextX - this.tickSpacing)
							&& (this.renderer.currentValue <= nextX)) {
						visibleTick = tickIdx;
					}
				}

				nextX += this.tickSpacing;
				// The last interval's bound never goes past upperLimit.
				if (nextX > this.upperLimit) {
					nextX = this.upperLimit;
				}
				tickIdx++;
				index = 0;
				accumulator = null;
				updated = null;
				sum = 0.0D;
			} catch (Exception swallow) {
			}
		}

		if (this.renderer.currentValue >= this.endOffset) {
			visibleTick = this.tickCount - 1;
		}
		this.dataSource.reset();
		return visibleTick;
	}
}
