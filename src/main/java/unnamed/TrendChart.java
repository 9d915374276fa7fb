/*
 * Draws a line chart of one measured quantity against time or distance, plus a value readout for
 * the sample under a cursor. The constructor uses chartType and the user settings to pick units,
 * label texts, scale levels and buffers. The public fields value, minValue, maxValue, threshold,
 * cursor, currentValue, scaleFactor and the contents of samples are not set in this class, so they
 * must hold data before draw. computeTickStep and buildTickLabels prepare the row labels, and then
 * draw paints the value text, ruler, grid, trace, cursor, row labels, zoom marker and axis scale
 * in that order. Fields such as rowHeight, gridStep, tickVisible and firstMark carry state between
 * these steps and across frames.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class TrendChart {

	/**
	 * Chooses the larger distance unit texts and factors. initUnits reads this field, so the
	 * constructor assigns it before calling initUnits.
	 */
	public boolean largeUnits = false;
	private String speedUnitText;
	private String distanceUnitText;
	private String energyUnitText;
	public Position valueDigits;
	private TextLabel titleLabel;
	public TextLabel primaryLabel;
	public TextLabel secondaryLabel;
	/**
	 * Pixel widths of the unit texts in the title font. drawValueText subtracts them from
	 * getContentHeight() to position each number against its unit.
	 */
	private int primaryTextWidth, secondaryTextWidth;
	private String titleText;

	public int chartType;
	/**
	 * Width of the visible range in data units. A data point x lands at getScaleFactor() * (x -
	 * minValue) / value pixels right of graphLeft, so the ruler and scale are drawn only while it
	 * is above 0.
	 */
	public volatile double value;
	public double currentValue;
	private volatile boolean tickVisible = true;
	private String[] tickLabels;
	/**
	 * Index into samples of the selected column. draw reads samples at this index, so it must stay
	 * below samples.length.
	 */
	public volatile int cursor;
	public int graphLeft = UiMetrics.getRowHeight();
	/**
	 * Set only by drawValueText. drawGrid and drawTickLabels move up by this many pixels per row,
	 * so they must run after it.
	 */
	private int rowHeight;
	private Image gradientStrip;
	/**
	 * Holds one entry per plot column, sized to getScaleFactor() by the constructor. Each entry is
	 * a height in pixels above graphBottom, and the readout divides it by scaleFactor to show a
	 * quantity.
	 */
	public double[] samples;
	private int graphBottom = UiMetrics.getItemHeight();
	private int precision;
	private int plotX = UiMetrics.getRowHeight();
	private Image zoomImage;

	private int markerY;
	private double markerOffset;

	private Image pointerImage;

	/**
	 * Stays false once the first axis label has been anchored in firstMark. It is reset only by
	 * outside code through this public field.
	 */
	public boolean firstPass = true;
	/**
	 * Grid value of the anchoring label. Later marks are labelled only when they lie an even
	 * number of gridStep steps from it, so the labels keep the same parity as minValue shifts
	 * between frames.
	 */
	private double firstMark = 0;
	private double lastMark;
	/**
	 * Spacing between major marks in data units. drawRuler and drawScale each recompute it from
	 * value before using it.
	 */
	private double gridStep;
	/**
	 * Compared against 93 pixels in computeTickStep. buildTickLabels switches chartType 2 to the
	 * minutes format when this exceeds 60.
	 */
	public double rangeMax;
	private double gridValue;
	/**
	 * Data step between labelled grid rows. buildTickLabels multiplies it by the row count.
	 */
	public double tickStep;

	/**
	 * minValue maps to graphLeft, and axis marks are placed only while they stay below maxValue.
	 */
	public volatile double minValue;
	public volatile double maxValue;

	/**
	 * labelOffset is set by buildTickLabels from the width of the first row label. drawScale
	 * starts its label clip this many pixels right of graphLeft.
	 */
	private int minorSpacing, labelOffset;

	/**
	 * Three things depend on this value. canZoomOut is set while value is below it, drawRuler
	 * switches to spread spacing when value equals it, and drawScale uses the 3600 divisor once it
	 * reaches 360000.
	 */
	public double threshold;

	private String primaryTitle;
	private String secondaryTitle;
	private int pixelX;
	private double fraction;
	private int wholeUnits;
	private int subUnit;
	private double scaleValue;
	private int unitDivisor;
	private int subDivisor;
	private String padPrefix;

	private boolean alternate = false;
	private String valueText;
	private String formattedValue;
	private String[] formatted;
	/**
	 * Divisor that turns a stored sample height back into the quantity shown in the readout.
	 */
	public double scaleFactor;
	private boolean enabled;
	public double tickValue;
	/**
	 * Static, so each constructor call replaces the levels seen by every instance. Entries are
	 * scanned in order, and past the last one the last level keeps doubling.
	 */
	public static double[] scaleLevels;
	public byte distanceUnit;
	public byte energyUnit;
	/**
	 * Extra divisor for readouts, chosen by the constructor from the distance or energy unit. The
	 * chartType 0 readout overwrites it with 3.6 on each draw.
	 */
	public double unitFactor;

	/**
	 * Set only for chartType 0, where it divides the cursor sample to choose the readout
	 * precision.
	 */
	public double speedFactor;
	public byte speedUnit;

	public Font boldFont = Font.getFont(0, 1, 8);
	public Font plainFont = Font.getFont(0, 0, 8);
	public static final int fontHeight = UiMetrics.smallFont.getSize();
	public String tickText;
	public int textXOffset;
	public int limit;
	public boolean canZoomOut;
	public boolean canZoomIn;
	/**
	 * When false, the readout labels are repainted as they stand and the axis scale is skipped.
	 */
	public volatile boolean showLabels;
	/**
	 * Makes chartType 2 row labels plain integers instead of whole-and-sixtieths text.
	 */
	public boolean plainTime = false;
	/**
	 * minorStep, minorPixels, minorDelta and accum are working values for drawRuler's
	 * spread-spacing mode and only mean something during one call.
	 */
	public double minorStep;
	public int minorPixels;
	public double minorDelta;
	public double accum;
	public int offsetPx;
	/**
	 * minValue rounded up to a multiple of the smallest scale level. At that zoom, only the axis
	 * mark at this value is labelled.
	 */
	public double baseTick;

	/**
	 * Paints one frame. drawValueText runs first because it sets rowHeight for the grid and row
	 * labels. tickVisible is reset to true so that every axis label shows when enabled is false
	 * and the parity counting is skipped. samples must be non-empty, cursor must be in range, and
	 * scaleLevels needs at least one entry.
	 */
	public final void draw(TranslatingGraphics g) {

		tickVisible = true;

		drawValueText(g);

		// A zero span, as before any range is set, gets no ruler or scale: their steps would be 0.
		if (this.value > 0)
			drawRuler(g);
		drawGrid(g);

		// The trace starts at the row height in x, with sample i drawn at column plotX + i.
		plotX = UiMetrics.getRowHeight();

		// The clip keeps the trace above graphBottom, so a negative height, which would fall below
		// that line, is cut off.
		g.setClip(plotX, 0, plotX
				+ this.samples.length, this.graphBottom);
		// Touch screens get a filled area: columns 1 to samples.length - 2 each get a dark
		// vertical line from just under the sample down to graphBottom, then the bright segment
		// from the previous sample.
		if (Settings.touchScreen) {
			for (int i = 1; i < this.samples.length - 1; i++) {
				g.setColor(8340736);
				g.drawLine(plotX + i, (int) (this.graphBottom
						- this.samples[i]) + 1, plotX + i,
						this.graphBottom);
				g.setColor(16747008);
				g.drawLine(plotX + i - 1, (int) (this.graphBottom
						- this.samples[i - 1]), plotX + i,
						(int) (this.graphBottom - this.samples[i]));
			}
		} else {
			// Other screens draw each segment twice, one pixel apart vertically, for a two-pixel
			// line. In columns from graphLeft to getHeaderHeight() + getRowHeight(), the 400-pixel
			// gradient strip hangs from the sample point.
			for (int i = 0; i < this.samples.length - 1; i++) {

				g.setColor(16747008);
				g.drawLine(plotX + i, (int) (this.graphBottom
						- this.samples[i]), plotX + i + 1,
						(int) (this.graphBottom - this.samples[i + 1]));
				g.drawLine(plotX + i, (int) (this.graphBottom
						- this.samples[i]) + 1, plotX + i + 1,
						(int) (this.graphBottom - this.samples[i + 1]) + 1);

				markerY = 0;
				try {
					markerOffset = 0;
					if ((plotX + i >= this.graphLeft)
							&& (plotX + i <= UiMetrics
									.getHeaderHeight()
							+ UiMetrics.getRowHeight())) {
						markerOffset = this.graphBottom - this.samples[i];
						markerY = (int) markerOffset;
						g.drawImage(this.gradientStrip, plotX + i,
								markerY, 0);
					}
					if (i == this.samples.length - 1) {

						markerOffset = this.graphBottom - this.samples[i + 1];
						markerY = (int) markerOffset;
						g.drawImage(this.gradientStrip, plotX + i
								+ 1, markerY, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Restore the full-screen clip before the cursor and labels, which lie outside the trace
		// area.
		g.setClip(0, 0, Settings.screenWidth, Settings.screenHeight);
		g.setColor(16777215);
		// The cursor is a white line from graphBottom to getGraphLimit(). The pointer image goes 5
		// pixels up and left of the cursor's sample point.
		g.drawLine(this.cursor + this.graphLeft, this.graphBottom,
				this.cursor + this.graphLeft,
				UiMetrics.getGraphLimit());
		g.drawImage(this.pointerImage, this.cursor + this.graphLeft - 5,
				(int) (this.graphBottom - this.samples[this.cursor] - 5), 0);


		drawTickLabels(g);

		// canZoomIn is set when value goes past the first scale level, and canZoomOut when it is
		// under threshold. Either one makes the zoom box appear.
		if (this.value > scaleLevels[0]) {
			this.canZoomIn = true;
		} else {
			this.canZoomIn = false;
		}
		if (this.value < this.threshold) {
			this.canZoomOut = true;
		} else {
			this.canZoomOut = false;
		}

		if (this.canZoomIn | this.canZoomOut) {
			OverlayPainter.drawZoomMarker(g, this.zoomImage, UiMetrics
					.getListWidth(), UiMetrics.getListHeight(), canZoomIn,
					canZoomOut);
		}

		// drawScale divides by value and its level search needs value above 0.
		if (this.showLabels && this.value > 0)
			drawScale(g);

	}

	/**
	 * Fills and paints the readout. For chartType 0, 1 and 3, the secondary label shows
	 * currentValue as a time and the primary label shows the cursor sample in its unit. For 2 and
	 * 4, the secondary label shows currentValue as a distance and the primary label shows the
	 * cursor sample as a time (2) or an energy (4). It also sets rowHeight, which later drawing
	 * steps depend on.
	 */
	private void drawValueText(TranslatingGraphics g) {

		rowHeight = UiMetrics.getPaddingLarge();
		this.titleLabel.paint(g);

		g.setColor(3735552);

		if (showLabels) {

			if (chartType == 0 | chartType == 1 | chartType == 3) {

				formattedValue = UnitFormat
						.formatTime((long) this.currentValue);
				ImageDigitFont.getStringWidth(formattedValue);

				// The time text reaches the label through valueDigits rather than through
				// setChars.
				this.secondaryLabel.attach(this.valueDigits);
				this.valueDigits.setTextAndLayout(formattedValue.toCharArray());
				this.secondaryLabel.paint(g);

				Double.toString(this.samples[this.cursor] / this.scaleFactor);

				// Precision shrinks as the value grows. For chartType 1, 5.2 keeps two decimals,
				// 42 keeps one and 420 keeps none, and exactly 10 matches neither test so it gets
				// none. Other chart types in large units keep two decimals.
				if (largeUnits) {
					precision = 2;
					if ((chartType == 1)) {
						precision = 0;
						if ((this.samples[this.cursor] / this.unitFactor / this.scaleFactor) < 10) {
							precision = 2;
						} else if ((this.samples[this.cursor] / this.unitFactor
								/ this.scaleFactor > 10)
								&& (this.samples[this.cursor] / this.unitFactor
										/ this.scaleFactor < 100)) {
							precision = 1;
						}
					}

				} else if (chartType == 3) {

					// Energy shows one decimal up to the limit and none above it. On a standard
					// screen with energyUnit 0 the limit is 99, so 150 shows as a whole number.
					precision = 1;
					this.limit = UiMetrics.isStandardScreen()
							&& (this.energyUnit == 0) ? 99
							: 999;

					if ((this.samples[this.cursor] / this.unitFactor / this.scaleFactor) > this.limit) {
						precision = 0;
					}

				} else if (chartType == 0) {
					// Speed uses the same bands, but the lower boundary is inclusive: 9.9 keeps
					// two decimals, 10 keeps one and 100 keeps none. unitFactor is set to 3.6 here
					// on every call, before the speed formatting below.
					this.unitFactor = 3.6;
					precision = 0;
					if ((this.samples[this.cursor] / this.speedFactor / this.scaleFactor) < 10) {
						precision = 2;
					} else if ((this.samples[this.cursor] / this.speedFactor
							/ this.scaleFactor >= 10)
							&& (this.samples[this.cursor] / this.speedFactor
									/ this.scaleFactor < 100)) {
						precision = 1;
					}
				} else if (chartType == 1) {
					precision = 0;
				}

				if (chartType == 3) {
					formatted = UnitFormat.formatEnergy(
							this.samples[this.cursor] / this.scaleFactor,
							precision, true);
				} else if ((chartType == 1) && (distanceUnit == 1)
						&& !largeUnits) {
					// In small units with distanceUnit 1, the distance goes to the formatter
					// divided only by scaleFactor, not by unitFactor.
					formatted = UnitFormat.formatDistanceParts(
							this.samples[this.cursor] / this.scaleFactor,
							precision, true);
				} else if (chartType == 0) {
					formatted = UnitFormat.formatSpeedParts(
							(this.samples[this.cursor] / this.unitFactor)
									/ this.scaleFactor, precision);
				} else {
					formatted = UnitFormat.formatDistanceParts(
							(this.samples[this.cursor] / this.unitFactor)
									/ this.scaleFactor, precision, true);
				}
				// Two-decimal results are padded to two digits, so "3.5" becomes "3.50".
				if ((precision == 2)
						& (formatted[0]
								.substring(formatted[0].indexOf(".") + 1)
								.length() < 2)) {
					formatted[0] = (new StringBuffer()).append(formatted[0])
							.append("0").toString();
				}
				ImageDigitFont.getStringWidth(formatted[0]);
				if (chartType == 3) {
					// The energy number is placed against the energy unit width.
					primaryTextWidth = secondaryTextWidth;
				}
				this.primaryLabel.setChars(formatted[0].toCharArray(), 2,
						UiMetrics.getContentHeight() - primaryTextWidth,
						UiMetrics
							.getAlignX());
				this.primaryLabel.paint(g);
			}

			if (chartType == 2 | chartType == 4) {
				// Distance precision uses currentValue / unitFactor with the same bands as
				// chartType 1: 3.2 keeps two decimals, 55 keeps one, and exactly 10 keeps none.
				// Small units show whole numbers.
				if (largeUnits) {
					precision = 0;
					if (this.currentValue / this.unitFactor < 10) {
						precision = 2;
					} else if ((this.currentValue / this.unitFactor > 10)
							&& (this.currentValue / this.unitFactor < 100)) {
						precision = 1;
					}
				} else {
					precision = 0;
				}
				if ((chartType == 2 | chartType == 4) && !largeUnits) {
					formatted = UnitFormat.formatDistanceParts(this.currentValue,
							precision, true);
				} else
					formatted = UnitFormat.formatDistanceParts(this.currentValue,
							precision, false);
				if ((precision == 2)
						& (formatted[0]
								.substring(formatted[0].indexOf(".") + 1)
								.length() < 2)) {
					formatted[0] = (new StringBuffer()).append(formatted[0])
							.append("0").toString();
				}

				ImageDigitFont.getStringWidth(formatted[0]);

				this.secondaryLabel.setChars(formatted[0].toCharArray(), 2,
						UiMetrics.getContentHeight() - primaryTextWidth,
						UiMetrics
							.getAlignX());
				this.secondaryLabel.paint(g);

				if (chartType == 2) {
					formattedValue = UnitFormat
							.formatTime((long) (this.samples[this.cursor] / this.scaleFactor));
					ImageDigitFont.getStringWidth(formattedValue);
					this.primaryLabel.attach(this.valueDigits);
					this.valueDigits.setTextAndLayout(formattedValue.toCharArray());

				} else {
					// The chartType 4 energy limit is tested on the sample divided by scaleFactor
					// alone. It uses the same 99 or 999 bound as chartType 3.
					precision = 1;
					this.limit = UiMetrics.isStandardScreen()
							&& (this.energyUnit == 0) ? 99
							: 999;
					if ((this.samples[this.cursor] / this.scaleFactor) > this.limit) {
						precision = 0;
					}

					formatted = UnitFormat.formatEnergy(this.samples[this.cursor]
							/ this.scaleFactor, precision, true);

					ImageDigitFont.getStringWidth(formatted[0]);

					this.primaryLabel.setChars(formatted[0].toCharArray(), 2,
							UiMetrics.getContentHeight() - secondaryTextWidth,
							UiMetrics.getAlignX());
				}

				this.primaryLabel.paint(g);
			}
		} else {
			// With labels off, both labels paint whatever content they already hold.
			this.primaryLabel.paint(g);
			this.secondaryLabel.paint(g);
		}
		g.setColor(16747008);
	}

	/**
	 * Draws horizontal grid lines for rows 2, 4, 6 and so on, up to getMarginTop() inclusive. Rows
	 * start one pixel below graphBottom and move up rowHeight each time. Each drawn row gets a
	 * full-width line and a white stub of getBorderWidth() pixels at the left edge.
	 */
	private void drawGrid(TranslatingGraphics g) {
		int gridY = this.graphBottom + 1;

		for (int j = 0; j <= UiMetrics.getMarginTop(); j++) {

			g.setColor(8421504);
			// every second row gets a grid line
			if ((j + 1) / 2 == j / 2 && j != 0) {
				g.setColor(5197647);
				g.drawLine(this.graphLeft, gridY,
						(int) UiMetrics.getScaleFactor() + this.graphLeft
								+ UiMetrics.getDefaultSelection(),
						gridY);

				g.setColor(16777215);
				g.drawLine(this.graphLeft + 1, gridY, this.graphLeft
						+ UiMetrics.getBorderWidth() - 1,
						gridY);
			}
			gridY -= rowHeight;
		}
	}

	/**
	 * Puts the texts from buildTickLabels on every other drawn grid row. Rows 2, 6, 10 and so on
	 * are skipped, and rows 4, 8, 12 take tickLabels[0], [1], [2] in turn, 3 pixels above the row.
	 * The loop stops before getMarginTop(), the same bound buildTickLabels uses, so both walk the
	 * same rows and reach the same label count.
	 */
	private void drawTickLabels(TranslatingGraphics g) {

		alternate = false;

		int gridYlabels = this.graphBottom;
		int k = 0;
		for (int i = 0; i < UiMetrics.getMarginTop(); i++) {

			g.setFont(plainFont);
			g.setColor(8421504);
			if ((i + 1) / 2 == i / 2 && i != 0) {

				if (alternate) {

					// dark outline first, then the white text on top
					g.setColor(0);

					g.drawString(tickLabels[k], graphLeft + 6, gridYlabels - 3,
							0);
					g.drawString(tickLabels[k], graphLeft + 4, gridYlabels - 3,
							0);
					g.drawString(tickLabels[k], graphLeft + 5, gridYlabels - 4,
							0);
					g.drawString(tickLabels[k], graphLeft + 5, gridYlabels - 2,
							0);

					g.setColor(16777215);
					g.drawString(tickLabels[k], graphLeft + 5, gridYlabels - 3,
							0);
					k++;
					alternate = false;
				} else {
					alternate = true;
				}
			}
			gridYlabels -= rowHeight;
		}

	}

	/**
	 * Labels the horizontal axis below the trace. It first takes the first level in scaleLevels,
	 * in order, that is not below value, doubling the last level once the table runs out. With
	 * levels 60 and 120 and a value of 300, it tries 60, 120 and 240 and settles on 480. Marks
	 * then fall on multiples of a fifth of that level, from minValue up to maxValue.
	 */
	private void drawScale(TranslatingGraphics g) {
		int i = 0;
		scaleValue = 0;
		while (this.value > scaleValue) {
			if (i < scaleLevels.length) {
				scaleValue = scaleLevels[i];
			} else {
				scaleValue *= 2;
			}
			i++;
		}

		if (chartType == 0 | chartType == 1 | chartType == 3)
		{

			// When this level is the smallest one, baseTick is minValue rounded up to a multiple
			// of it. For example, level 600 and minValue 1300 give val 2, and since 2.17 > 2 the
			// result is 1800.
			if (scaleValue == scaleLevels[0]) {
				baseTick = (int) scaleValue / 1;
				int val = (int) (this.minValue / this.baseTick);

				if ((this.minValue / this.baseTick) > val) {
					baseTick = ((val + 1) * baseTick);

				} else {
					baseTick = (val * baseTick);

				}
			}

			// gridValue starts at minValue rounded up to a multiple of gridStep. minValue 130 with
			// gridStep 50 gives val 2, and since 2.6 > 2 the first mark is 150; an exact multiple
			// stays as it is.
			this.gridStep = ((int) scaleValue / 5);
			int val = (int) (this.minValue / this.gridStep);

			if ((this.minValue / this.gridStep) > val) {
				this.gridValue = ((val + 1) * this.gridStep);

			} else {
				this.gridValue = (val * this.gridStep);

			}

			while (this.gridValue < this.maxValue) {

				// Map the mark to a column: value data units span getScaleFactor() pixels starting
				// at graphLeft.
				this.pixelX = (int) (UiMetrics.getScaleFactor()
						* (this.gridValue - this.minValue) / this.value)
						+ this.graphLeft;


				if (this.threshold < 360000) {

					subDivisor = 60;
					unitDivisor = 60;
				} else {
					unitDivisor = 3600;
					subDivisor = 60;

				}

				// gridValue is divided by 100 for the split and restored afterwards. 45000 with
				// divisor 60 gives 450 / 60 = 7.5, so wholeUnits is 7 and subUnit is round(0.5 ×
				// 60) = 30, labelled "7:30". A subUnit of 5 gets the "0" prefix and shows as
				// "7:05".
				this.gridValue /= 100;
				this.wholeUnits = (int) (this.gridValue / unitDivisor);
				this.fraction = (this.gridValue / unitDivisor - wholeUnits);
				this.subUnit = (int) Math
						.floor((this.fraction * subDivisor) + 0.5);
				this.gridValue *= 100;

				if (this.subUnit < 10) {
					padPrefix = "0";
				} else {
					padPrefix = "";
				}

				// labels alternate, counted from the first mark drawn
				if (this.firstPass && enabled) {

					tickVisible = true;

					this.firstMark = this.gridValue;

					this.firstPass = false;
				} else if (enabled) {

					// An even number of gridStep steps between firstMark and this mark leaves it
					// labelled. With firstMark 300 and step 100, 500 is labelled and 400 is not.
					// When enabled is false none of this runs, and every in-range mark keeps
					// tickVisible true.
					tickVisible = true;

					this.lastMark = this.firstMark;
					if (this.gridValue > this.firstMark) {
						while (this.lastMark < this.gridValue) {
							this.lastMark += this.gridStep;
							if (tickVisible) {
								tickVisible = false;
							} else {
								tickVisible = true;
							}
						}

					}

					// Marks below firstMark count their steps downward the same way, so with the
					// same numbers 100 is labelled and 200 is not.
					if (this.gridValue < this.firstMark) {
						this.lastMark = this.firstMark;
						tickVisible = true;

						while (this.lastMark > this.gridValue) {

							this.lastMark -= this.gridStep;
							if (tickVisible) {
								tickVisible = false;
							} else {
								tickVisible = true;
							}
						}

					}

				}

				// Only marks strictly inside the plot width get a tick and a label. The clip holds
				// label text to a 20-pixel strip above graphBottom that starts labelOffset pixels
				// right of graphLeft.
				if ((this.pixelX > this.graphLeft)
						&& (this.pixelX < UiMetrics.getScaleFactor() + graphLeft)) {
					g.setColor(16777215);
					g.drawLine(this.pixelX, this.graphBottom, this.pixelX,
							graphBottom - UiMetrics.getBorderWidth());

					g.setColor(0);
					g.setClip(this.labelOffset + graphLeft, graphBottom - 20,
							(int) UiMetrics.getScaleFactor() - labelOffset, 20);

					// When value equals the smallest level, only the baseTick mark passes this
					// test, and it is labelled whatever its parity. At other zooms, tickVisible
					// decides.
					if (!((this.value == scaleLevels[0]) && (this.gridValue != this.baseTick))) {
						if ((this.value == scaleLevels[0])
								&& (this.gridValue == this.baseTick)) {
							this.tickVisible = true;
						}

						if (this.tickVisible) {

							tickText = (new StringBuffer())
									.append(Integer.toString(this.wholeUnits))
									.append(":").append(this.padPrefix).append(
											Integer.toString(this.subUnit))
									.toString();

							// Centres the text on the mark, using fontHeight as the width of each
							// character. A 4-character label moves left by fontHeight * 3 / 2.
							textXOffset = fontHeight
									* (tickText.length() - 1) / 2;

							g.drawString(tickText, this.pixelX
									- this.textXOffset + 1, this.graphBottom
									- 15, 0);
							g.drawString(tickText, this.pixelX
									- this.textXOffset - 1, this.graphBottom
									- 15, 0);
							g.drawString(tickText, this.pixelX
									- this.textXOffset, this.graphBottom - 14,
									0);
							g.drawString(tickText, this.pixelX
									- this.textXOffset, this.graphBottom - 16,
									0);
							g.setColor(16777215);
							g.drawString(tickText, this.pixelX
									- this.textXOffset, this.graphBottom - 15,
									0);
						}

					}

				}

				this.gridValue = this.gridValue + this.gridStep;

			}

			return;
		}
		// Distance marks use a gridStep that is not truncated to an integer. They are labelled
		// only when in range and of the right parity, and the baseTick rule does not apply here.
		if (chartType == 2 | chartType == 4) {
			this.gridStep = scaleValue / 5;
			int val = (int) (this.minValue / this.gridStep);
			if ((this.minValue / this.gridStep) > val) {
				this.gridValue = ((val + 1) * this.gridStep);

			} else {
				this.gridValue = (val * this.gridStep);
			}

			while (this.gridValue < this.maxValue) {

				tickValue = this.gridValue;

				this.pixelX = (int) (UiMetrics.getScaleFactor()
						* (this.gridValue - this.minValue) / this.value)
						+ this.graphLeft;

				if (this.firstPass && enabled) {

					tickVisible = true;

					this.firstMark = this.gridValue;

					this.firstPass = false;
				} else if (enabled) {

					tickVisible = true;

					this.lastMark = this.firstMark;
					if (this.gridValue > this.firstMark) {
						while (this.lastMark < this.gridValue) {
							this.lastMark += this.gridStep;
							if (tickVisible) {
								tickVisible = false;
							} else {
								tickVisible = true;
							}
						}

					}

					if (this.gridValue < this.firstMark) {
						this.lastMark = this.firstMark;
						tickVisible = true;

						while (this.lastMark > this.gridValue) {

							this.lastMark -= this.gridStep;
							if (tickVisible) {
								tickVisible = false;
							} else {
								tickVisible = true;
							}
						}

					}

				}

				if (((this.pixelX > this.graphLeft) && (this.pixelX < UiMetrics
						.getScaleFactor()
				+ graphLeft))
						&& this.tickVisible) {

					// Convert the label value into the display unit. Large metric divides by 1000,
					// large imperial divides by 1609.344, and small imperial multiplies by
					// 1.0936133; small metric stays as it is.
					switch (this.distanceUnit) {

					case 0:
						if (largeUnits) {
							this.tickValue /= 1000;
						}
						break;
					case 1:
						if (largeUnits) {
							this.tickValue /= 1609.344;
						} else {
							this.tickValue *= 1.0936133;
						}
						break;
					default:
						break;
					}
					g.setClip(this.labelOffset + graphLeft, graphBottom - 20,
							(int) UiMetrics.getScaleFactor() - labelOffset, 20);
					g.drawLine(this.pixelX, this.graphBottom, this.pixelX,
							graphBottom - 4);

					g.setColor(0);
					// Large-unit labels are truncated, not rounded. They keep two decimals while
					// value is at most scaleLevels[3] (imperial) or scaleLevels[1] (metric),
					// otherwise one, so 2.3456 shows as "2.34" or "2.3" and 1.5 is padded to
					// "1.50". An imperial level table therefore needs at least four entries.
					if (largeUnits) {
						tickText = Double.toString(tickValue);
						this.limit = (distanceUnit == 1) ? 3 : 1;

						if (value <= scaleLevels[limit]) {
							if (tickText
									.substring(tickText.indexOf(".") + 1)
									.length() < 2) {
								tickText = (new StringBuffer()).append(tickText)
										.append("0").toString();
							}
							tickText = tickText.substring(0, tickText
									.indexOf(".") + 3);
						} else {
							tickText = tickText.substring(0, tickText
									.indexOf(".") + 2);
						}
					} else {
						tickText = Integer.toString((int) tickValue);
					}

					textXOffset = fontHeight * (tickText.length() - 1) / 2;

					g.drawString(tickText, this.pixelX - this.textXOffset + 1,
							this.graphBottom - 15, 0);
					g.drawString(tickText, this.pixelX - this.textXOffset - 1,
							this.graphBottom - 15, 0);
					g.drawString(tickText, this.pixelX - this.textXOffset,
							this.graphBottom - 14, 0);
					g.drawString(tickText, this.pixelX - this.textXOffset,
							this.graphBottom - 16, 0);
					g.setColor(16777215);
					g.drawString(tickText, this.pixelX - this.textXOffset,
							this.graphBottom - 15, 0);
				}

				this.gridValue = this.gridValue + this.gridStep;

			}
		}

	}

	/**
	 * Draws vertical ticks from graphBottom - 1 up to getGraphLimit(). It repeats the level search
	 * used by drawScale to get gridStep and finds the first major mark strictly right of
	 * graphLeft. From that column it draws leftward until graphLeft, then rightward until
	 * graphLeft + getScaleFactor(). Spacing is fixed unless value equals threshold, in which case
	 * it follows the major step measured in pixels.
	 */
	private void drawRuler(TranslatingGraphics g) {

		int tickX = 0;

		double level = 0;
		int l = 0;

		int adjustedLength;
		int automaticStep;
		int i = 0;
		double spare = 0;

		int automatic;

		double tickValue;
		while (this.value > level) {
			if (i < scaleLevels.length) {
				level = scaleLevels[i];
			} else {
				level *= 2;
			}
			i++;
		}

		this.gridStep = (level / 5);
		int val = (int) (this.minValue / this.gridStep);

		if ((this.minValue / this.gridStep) > val) {
			tickValue = ((val + 1) * this.gridStep);
		} else {
			tickValue = (val * this.gridStep);
		}

		// A fifth of the plot width split in four, so a 200-pixel plot gives 10. It is used only
		// in the fixed-spacing mode.
		this.minorSpacing = (int) ((UiMetrics.getScaleFactor() / 5) / 4);
		g.setColor(5197647);

		// first tick to the right of the left edge
		tickX = (int) ((UiMetrics.getScaleFactor() * (tickValue - this.minValue) / this.value))
				+ this.graphLeft;
		// Rounding minValue up can leave the mark exactly on graphLeft, so step forward until it
		// lies strictly right of it.
		while (tickX <= this.graphLeft) {
			tickValue += this.gridStep;
			tickX = (int) ((UiMetrics.getScaleFactor() * (tickValue - this.minValue) / this.value))
					+ this.graphLeft;
		}

		// v keeps the starting column for the rightward pass, so the first mark is drawn by both
		// passes.
		int v = tickX;
		// For example, a major step of 50 pixels gives minorPixels 50 / 4 = 12, minorStep 50.5 / 4
		// = 12.625 and minorDelta 0.625. accum collects the delta: its whole part shifts a line
		// and the remainder carries on to the next line.
		if (this.value == threshold) {


			// spread the fractional pixel remainder over the minor ticks
			this.minorStep = ((Math.floor((this.gridStep * UiMetrics
					.getScaleFactor())
					/ this.value) + 0.5) / 4d);
			this.minorPixels = (int) ((this.gridStep * UiMetrics.getScaleFactor()) / this.value) / 4;
			this.minorDelta = (this.minorStep - this.minorPixels);
			this.accum = this.minorDelta;
			while (tickX > this.graphLeft) {
				g.setColor(5197647);
				if (l == 0) {
					this.accum = 0;
				} else {
					this.accum += this.minorDelta;
				}
				l++;
				g.drawLine(tickX - (int) this.accum, this.graphBottom - 1,
						tickX - (int) this.accum, UiMetrics
								.getGraphLimit());
				tickX -= (this.minorPixels - (int) this.accum);
				this.accum = (this.accum - (int) this.accum);
				// Each group of lines restarts the counter at 1 and the carry at 0, so leftover
				// fractions do not pass from one group to the next.
				if (l == 5) {
					l = 1;
					this.accum = 0;
				}
			}

			// The rightward pass mirrors the leftward one, moving right by minorPixels plus the
			// whole part of accum.
			automatic = v;
			adjustedLength = 0;
			while ((automatic) < this.graphLeft + UiMetrics.getScaleFactor()) {

				if (adjustedLength == 0) {

					this.accum = 0;
				} else {
					this.accum += this.minorDelta;
				}
				adjustedLength++;

				this.offsetPx = (int) this.accum;
				g.drawLine(automatic + this.offsetPx, this.graphBottom - 1,
						automatic + this.offsetPx, UiMetrics
								.getGraphLimit());
				automatic += this.offsetPx + this.minorPixels;
				this.accum = (this.accum - (int) this.accum);
				if (adjustedLength == 5) {

					adjustedLength = 1;
					this.accum = 0;
				}
			}
		} else {

			while (tickX > this.graphLeft) {

				g.setColor(5197647);
				// With a fixed spacing, every fifth mark takes an extra getModeIndex, so that
				// the major ticks stand out from the minor spacing.
				if (l == 4) {

					g.drawLine(tickX - UiMetrics.getModeIndex(), this.graphBottom - 1, tickX - UiMetrics.getModeIndex(), UiMetrics.getGraphLimit());
					l = 0;
					tickX -= UiMetrics.getModeIndex();

				} else {
					g.drawLine(tickX, this.graphBottom - 1, tickX,
							UiMetrics
									.getGraphLimit());
				}
				g.setColor(16777215);
				tickX -= this.minorSpacing;
				l++;
			}

			// The rightward fixed-spacing pass starts again at v, adding the extra getModeIndex()
			// gap on every fifth line, as the leftward pass does.
			automaticStep = v;
			adjustedLength = 0;
			while ((automaticStep) < this.graphLeft + UiMetrics.getScaleFactor()) {

				g.setColor(5197647);
				if (adjustedLength == 4) {

					g.drawLine(automaticStep + UiMetrics.getModeIndex(), this.graphBottom - 1,
							automaticStep + UiMetrics.getModeIndex(), UiMetrics.getGraphLimit());
					adjustedLength = 0;
					automaticStep += UiMetrics.getModeIndex();
				} else {
					g.drawLine(automaticStep, this.graphBottom - 1,
							automaticStep, UiMetrics
									.getGraphLimit());
				}
				g.setColor(16777215);
				automaticStep += this.minorSpacing;
				adjustedLength++;
			}
		}

	}

	// Lowers the step from 10000 until the scaled row spacing reaches 93 or it can't go lower.
	public final int computeTickStep(int roughStep) {
		// Steps j down from 10000 (by 1000, then 200, 20, 10, 2, 1) until rangeMax times
		// pixelsPerUnit reaches 93; multiple is roughStep / j rounded up, and the result is
		// j * multiple. Example: roughStep 25000, j 10000 gives multiple 3 and a result of 30000
		// once the spacing test passes.
		int done = 0;

		double multiple = 0.0D;
		double roughValue = roughStep;
		int j = 10000;
		int previousJ = 3;
		double pixelsPerUnit = 0.0D;

		double step = 0;

		double minSpacing = 93.0D;
		while (done == 0) {
			previousJ = j;
			multiple = (int) (roughValue / j);
			if (multiple != roughValue / j) {
				multiple += 1.0D;
			}
			// The candidate step j * multiple lies between roughStep and roughStep + j. Lowering j
			// pulls it toward roughStep, which raises pixelsPerUnit, the space in pixels one unit
			// gets.
			pixelsPerUnit = UiMetrics.getPaddingLarge() * 2.0D / (j * multiple);

			// A roughStep of 0 makes pixelsPerUnit infinite, so the result is 0 at once. If
			// rangeMax is also 0, the product is NaN and the test fails until j reaches 1, but the
			// result is still 0.
			if (this.rangeMax * pixelsPerUnit >= minSpacing) {
				done = 1;

				step = j * multiple;
			} else if (j > 1000) {
				j -= 1000;
			} else if (j > 200) {
				j -= 200;
			} else if (j > 60) {
				j -= 20;
			} else if (j > 10) {
				j -= 10;
			} else if (j > 4) {
				j -= 2;
			} else if (j > 1) {
				j -= 1;
			} else {
				j = 1;
			}

			// Once j is 1 it cannot drop further, so the loop ends with step equal to roughStep
			// even if the spacing test never passed.
			if (j == previousJ) {
				done = 1;
				step = j * multiple;
			}

		}

		// tickStep is stored as an integer here, so the fractional branches in buildTickLabels
		// apply only when such a value is assigned to the public field directly.
		tickStep = (int) step;
		return (int) step;
	}

	/**
	 * Reads the user's unit choices into speedUnit, distanceUnit and energyUnit and fetches the
	 * matching unit texts. Speed settings 3 and 4 both map to 3, and any value other than 2, 3 or
	 * 4 maps to 0. The distance texts depend on largeUnits, which must already be set.
	 */
	private void initUnits() {

		UserSettings settings = UserSettings.getInstance();
		if (settings.speedUnit == 3
				|| settings.speedUnit == 4) {
			this.speedUnit = 3;
			this.speedUnitText = Localizer.getMessage("TNR_UNIT_MPH_TXT");

		} else if (settings.speedUnit == 2) {
			this.speedUnit = 2;
			this.speedUnitText = Localizer.getMessage("TNR_UNIT_MPS_TXT");
		} else {
			this.speedUnit = 0;
			this.distanceUnit = 0;
			this.speedUnitText = Localizer.getMessage("TNR_UNIT_KPH_TXT");
		}
		if (settings.distanceUnit == 1) {
			this.distanceUnit = 1;
			if (!largeUnits) {
				this.distanceUnitText = Localizer
						.getMessage("TNR_UNIT_YARDS_SHORT_TXT");
			} else {
				this.distanceUnitText = Localizer.getMessage("TNR_UNIT_MI_TXT");
			}
		} else {
			this.distanceUnit = 0;
			if (!largeUnits) {
				this.distanceUnitText = Localizer
						.getMessage("TNR_UNIT_METER_SHORT_TXT");
			} else {
				this.distanceUnitText = Localizer.getMessage("TNR_UNIT_KM_TXT");
			}
		}

		if (settings.energyUnit == 0) {
			this.energyUnit = 0;
			this.energyUnitText = Localizer.getMessage("TNR_UNIT_KCAL_TXT");
		} else {
			this.energyUnit = 1;
			this.energyUnitText = Localizer.getMessage("TNR_UNIT_KJ_TXT");
		}
	}

	/**
	 * Sets up one chart of type 0 to 4: unit factors, label texts and positions, scale levels,
	 * images and buffers. The readout code treats 0, 1 and 3 as speed, distance and energy against
	 * time, and 2 and 4 as time and energy against distance. chart must be 0 to 4, since only
	 * those cases create the labels that draw paints.
	 */
	public TrendChart(int chart, boolean largeUnits) {

		this.largeUnits = largeUnits;

		this.initUnits();
		this.chartType = chart;

		// speedFactor is set only for chartType 0 and stays 0 on the other charts.
		if (this.chartType == 0) {

			if (this.speedUnit == 0) {
				this.speedFactor = 1;
			} else if (this.speedUnit == 3) {
				this.speedFactor = 1.6129032258064517;
			} else if (this.speedUnit == 2) {

				this.speedFactor = 3.6;
			}
		}
		if (this.distanceUnit == 0) {

			if (this.largeUnits) {
				this.unitFactor = 1000;
			} else {
				this.unitFactor = 1;
			}

		} else if (this.distanceUnit == 1) {

			if (this.largeUnits) {
				this.unitFactor = 1609.344;
			} else {
				this.unitFactor = 0.9143999986101121;
			}
		}

		if (this.chartType == 3) {
			if (this.energyUnit == 0) {
				this.unitFactor = 1;
			} else {
				// For the energy chart, unitFactor is 1 for energyUnit 0 and otherwise the
				// reciprocal of kcalToKj(1.0), replacing the distance-based value chosen above.
				this.unitFactor = 1 / UnitFormat.kcalToKj(1.0);
			}
		}

		switch (this.chartType) {

		case 0: {
			this.secondaryTitle = Localizer.getMessage("TNR_GUI_HI_TIME_TXT");
			this.primaryTitle = Localizer.getMessage("TNR_GUI_HI_SPEED_TXT");
			Localizer.getMessage("TNR_DI_TIME_VS_SPEED_TXT");
			this.scaleLevels = UiMetrics.timeThresholds;

			this.valueDigits = new Position(
					UiMetrics.getAlignX(), UiMetrics.getTabHeight()
							+ UiMetrics.getLineSpacing(), 1);
			this.primaryLabel = new TextLabel(UiMetrics.getIconGap(),
					UiMetrics.getBarWidth(), UiMetrics.getTabHeight(), UiMetrics.getButtonHeight(),
					this.primaryTitle);
			this.secondaryLabel = new TextLabel(UiMetrics.getBarHeight(), UiMetrics
					.getGraphWidth(), UiMetrics.getTabHeight(),
					UiMetrics.getButtonHeight(),
					this.secondaryTitle);

			this.primaryLabel.setText(UiMetrics.getBottomOffset(),
					UiMetrics.getAlignY(),
					40, speedUnitText, UiMetrics
							.getWhiteColor(),
					1, false, false);
			this.primaryTextWidth = UiMetrics.getTitleFont()
					.stringWidth(
							speedUnitText);
			break;
		}
		case 1: {
			this.secondaryTitle = Localizer.getMessage("TNR_GUI_HI_TIME_TXT");
			this.primaryTitle = Localizer
					.getMessage("TNR_GUI_HI_DISTANCE_TXT");
			Localizer.getMessage("TNR_DI_TIME_VS_DISTANCE_TXT");
			this.scaleLevels = UiMetrics.timeThresholds;
			this.valueDigits = new Position(
					UiMetrics.getAlignX(), UiMetrics.getTabHeight()
							+ UiMetrics.getLineSpacing(), 1);
			this.primaryLabel = new TextLabel(UiMetrics.getIconGap(),
					UiMetrics.getBarWidth(), UiMetrics.getTabHeight(), UiMetrics.getButtonHeight(),
					this.primaryTitle);
			this.secondaryLabel = new TextLabel(UiMetrics.getBarHeight(), UiMetrics
					.getGraphWidth(), UiMetrics.getTabHeight(),
					UiMetrics.getButtonHeight(),
					this.secondaryTitle);

			this.primaryLabel.setText(UiMetrics.getBottomOffset(),
					UiMetrics.getAlignY(),
					40, this.distanceUnitText, UiMetrics
							.getWhiteColor(),
					1, false, false);

			this.primaryTextWidth = UiMetrics.getTitleFont()
					.stringWidth(
							this.distanceUnitText);


			break;
		}
		case 2: {

			this.secondaryTitle = Localizer
					.getMessage("TNR_GUI_HI_DISTANCE_TXT");
			this.primaryTitle = Localizer.getMessage("TNR_GUI_HI_TIME_TXT");
			Localizer.getMessage("TNR_DI_DISTANCE_VS_TIME_TXT");

			if (this.distanceUnit == 0) {
				this.scaleLevels = UiMetrics.distanceThresholds;
			} else {
				this.scaleLevels = UiMetrics.calorieThresholds;
			}
			this.valueDigits = new Position(
					UiMetrics.getAlignX(), UiMetrics.getTabHeight()
							+ UiMetrics.getLineSpacing(), 1);
			this.primaryLabel = new TextLabel(UiMetrics.getIconGap(),
					UiMetrics.getBarWidth(), UiMetrics.getTabHeight(), UiMetrics.getButtonHeight(),
					this.primaryTitle);
			this.secondaryLabel = new TextLabel(UiMetrics.getBarHeight(), UiMetrics
					.getGraphWidth(), UiMetrics.getTabHeight(),
					UiMetrics.getButtonHeight(),
					this.secondaryTitle);
			// On this chart the distance is shown on the secondary label, so the distance unit
			// text goes there.
			this.secondaryLabel
					.setText(UiMetrics.getBottomOffset(),
							UiMetrics.getAlignY(),
							40,
							this.distanceUnitText, UiMetrics.getWhiteColor(),
							1, false, false);

			this.primaryTextWidth = UiMetrics.getTitleFont().stringWidth(
					this.distanceUnitText);
			break;
		}
		case 3: {

			this.secondaryTitle = Localizer.getMessage("TNR_GUI_HI_TIME_TXT");
			this.primaryTitle = Localizer
					.getMessage("TNR_GUI_HI_CALORIES_TXT");
			Localizer.getMessage("TNR_DI_TIME_VS_CALORIES_TXT");
			this.scaleLevels = UiMetrics.timeThresholds;
			this.valueDigits = new Position(
					UiMetrics.getAlignX(), UiMetrics.getTabHeight()
							+ UiMetrics.getLineSpacing(), 1);
			this.primaryLabel = new TextLabel(UiMetrics.getIconGap(),
					UiMetrics.getBarWidth(), UiMetrics.getTabHeight(), UiMetrics.getButtonHeight(),
					this.primaryTitle);
			this.secondaryLabel = new TextLabel(UiMetrics.getBarHeight(), UiMetrics
					.getGraphWidth(), UiMetrics.getTabHeight(),
					UiMetrics.getButtonHeight(),
					this.secondaryTitle);

			this.primaryLabel.setText(UiMetrics.getBottomOffset(),
					UiMetrics.getAlignY(),
					40, this.energyUnitText,
					UiMetrics.getWhiteColor(),
					1, false, false);
			this.primaryTextWidth = UiMetrics.getTitleFont().stringWidth(
					this.energyUnitText);

			// Both widths hold the energy unit width, so either label lines up against the same
			// unit.
			this.secondaryTextWidth = UiMetrics.getTitleFont().stringWidth(
					this.energyUnitText);
			break;
		}

		case 4: {

			this.secondaryTitle = Localizer
					.getMessage("TNR_GUI_HI_DISTANCE_TXT");
			this.primaryTitle = Localizer
					.getMessage("TNR_GUI_HI_CALORIES_TXT");
			Localizer.getMessage("TNR_DI_DISTANCE_VS_CALORIES_TXT");
			if (this.distanceUnit == 0) {
				this.scaleLevels = UiMetrics.distanceThresholds;
			} else {
				this.scaleLevels = UiMetrics.calorieThresholds;
			}
			// Chart type 4 does not create valueDigits, but drawValueText for this type calls
			// setChars and does not attach it, so it is never needed there.
			this.primaryLabel = new TextLabel(UiMetrics.getIconGap(),
					UiMetrics.getBarWidth(), UiMetrics.getTabHeight(), UiMetrics.getButtonHeight(),
					this.primaryTitle);
			this.secondaryLabel = new TextLabel(UiMetrics.getBarHeight(), UiMetrics
					.getGraphWidth(), UiMetrics.getTabHeight(),
					UiMetrics.getButtonHeight(),
					this.secondaryTitle);
			this.primaryLabel.setText(UiMetrics.getBottomOffset(),
					UiMetrics.getAlignY(),
					40,
					this.energyUnitText, UiMetrics.getWhiteColor(),
					1, false, false);
			this.secondaryLabel
					.setText(UiMetrics.getBottomOffset(),
							UiMetrics.getAlignY(),
							40,
							this.distanceUnitText, UiMetrics.getWhiteColor(),
							1, false, false);
			// primaryTextWidth holds the distance unit width and secondaryTextWidth the energy
			// one. drawValueText uses them that way round: distance on the secondary label, energy
			// on the primary.
			this.primaryTextWidth = UiMetrics.getTitleFont().stringWidth(
					this.distanceUnitText);
			this.secondaryTextWidth = UiMetrics.getTitleFont().stringWidth(
					this.energyUnitText);

			break;
		}

		}

		this.titleText = UiMetrics.getTableTitle(this.chartType);

		this.titleLabel = new TextLabel(UiMetrics.getPaddingTiny(), UiMetrics
				.getRowWidth(), UiMetrics.getHeaderHeight(),
				UiMetrics.getFooterHeight(),
				2, titleText);

		UiMetrics.largeFont.stringWidth(titleText);

		try {

			// A failed load is caught and ignored, leaving the image field null.
			this.pointerImage = Image.createImage(getClass().getResourceAsStream(UiMetrics.getHelpPath()));
			this.zoomImage = Image.createImage(getClass().getResourceAsStream(
					UiMetrics.getCacheName()));
		} catch (Exception e) {

		}
		// Label parity counting in drawScale runs only on standard screens.
		this.enabled = UiMetrics.isStandardScreen();

		// One sample per plot column, matching the width the scale maps value onto.
		this.samples = new double[(int) UiMetrics.getScaleFactor()];

		this.tickLabels = new String[UiMetrics.getMarginSize()];

		// The gradient strip is a 1 × 400 image whose pixels all hold the getBuildStamp() colour,
		// created with alpha processing on.
		int[] image = new int[400];

		for (int z = 0; z < 400; z++) {
			image[z] = UiMetrics.getBuildStamp();
		}

		this.gradientStrip = Image.createRGBImage(image, 1, 400, true);

	}

	/**
	 * Builds the row labels that drawTickLabels shows, walking the same rows. l counts the even
	 * rows, and every second one stores l × tickStep, so tickLabels[0] is 2 × tickStep,
	 * tickLabels[1] is 4 × tickStep and so on. It must run after tickStep is set and before
	 * drawing, and it also sets labelOffset for drawScale.
	 */
	public final void buildTickLabels() {

		alternate = false;

		int l = 0;
		int automatic;
		double n;
		int minutes;
		int k = 0;
		for (int j = 0; j < UiMetrics.getMarginTop(); j++) {
			if ((j + 1) / 2 == j / 2 && j != 0) {
				l++;

				if (alternate) {
					// Fractional steps need text cleanup. For example, 3 × 0.1 prints as
					// 0.30000000000000004, its first two digits after the point are 30, which
					// rounds to 3, so the label is "0.3". For 0.5 and 1.5, a trailing ".0" is cut,
					// so 3.0 becomes "3".
					if (tickStep == 0.1
							| tickStep == 0.3
							| tickStep == 0.5
							| tickStep == 1.5) {

						valueText = Double.toString(l * tickStep);
						if (tickStep < 0.5) {
							// round to one decimal place
							if (valueText.length() > 3) {
								int p = valueText.indexOf(".");
								int t = Integer.parseInt(Double
										.toString(
												Math
														.floor((Double
																.valueOf(valueText
																		.substring(
																				p + 1,
																				p + 3))
																.doubleValue() / 10) + 0.5))
										.substring(0, 1));
								valueText = (new StringBuffer())
										.append(
												valueText.substring(0,
														valueText
																.indexOf(".")))
										.append(".").append(Integer.toString(t))
										.toString();
							}
						} else if (valueText.indexOf(".0") != -1) {
							valueText = (valueText).substring(0, valueText
									.indexOf(".0"));
						}

					} else {
						// Truncates tickStep to an integer. The whole-and-sixtieths format below
						// gives 90 as "1:30", 65 as "1:05" and 120 as "2:00".
						automatic = l * (int) tickStep;
						if ((this.chartType == 2) && !plainTime && this.rangeMax > 60) {
							// shown as minutes:seconds
							n = automatic / 60d;
							minutes = (automatic / 60);
							valueText = Integer.toString(minutes);
							if ((n - minutes) == 0) {
								valueText = (new StringBuffer())
										.append(valueText).append(":00")
										.toString();
							} else {

								n = (int) Math.floor((60d * (n - minutes) + 0.5));
								if (n < 10) {
									valueText = (new StringBuffer())
											.append(valueText).append(":0")
											.append((int) n).toString();
								} else {
									valueText = (new StringBuffer())
											.append(valueText).append(":")
											.append((int) n).toString();

								}
							}
						} else {
							valueText = Integer.toString(automatic);
						}
					}
					alternate = false;
					this.tickLabels[k] = valueText;
					k++;
				} else {
					alternate = true;
				}

			}

		}

		// tickLabels[0] is first written at row 4, so getMarginTop() must exceed 4 or this line
		// reads a null entry. The offset is the bold font size times the label length, plus 5.
		labelOffset = (boldFont.getSize() * tickLabels[0].length()) + 5;

	}
}
