/*
 * Holds the live workout figures (speed, distance, pace, calories) as static state and turns them
 * into text and digit images for on-screen fields, along with a pair of lap boxes that slide in
 * and out. init must run first: it picks unit labels from UserSettings, allocates the fixed-size
 * char and image arrays and builds the TextLabel fields, and reset undoes all of it. loadValues
 * pulls fresh numbers from the shared dataSource, and drawFields reformats a figure only when it
 * differs from the value last drawn. Every formatter writes into the one shared StringBuffer text,
 * so each result must be copied into its own char array before the next formatter runs. setLap,
 * nextLap and previousLap change the shown lap, while drawLapBoxes steps the slide animations and
 * a two-second hold.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public abstract class WorkoutScreen extends Component
{

    /**
     * Raw speed from the data source. It is shown unconverted when speedUnit is 2 and otherwise
     * passes through the km/h or mph conversion in updateSpeedText.
     */
    public static float speed;
    /**
     * Speed value at the last reformat. init and reset set it equal to speed (both zero), so
     * speedText stays all zero chars until a different speed arrives.
     */
    public static float lastSpeed;
    /**
     * Six large digit images built from speedText by ImageDigitFont.fillLargeImages in init.
     */
    public static Image[] speedImages;
    /**
     * Six-slot char array the speed label draws from; unused slots hold zero chars after
     * clearChars.
     */
    public static char[] speedText;
    public static String speedUnit;
    /**
     * Pixel width of speedUnit in Layout.smallFont, subtracted from fieldX so the digits end to
     * the left of the unit text.
     */
    private static short speedUnitWidth;
    /**
     * Fraction digits updateDistanceText keeps: 0 for the small unit, 1 above 10 of the large
     * unit, 2 otherwise.
     */
    private static byte decimalDigits = 0;

    /**
     * Pace as read from the data source; formatPace converts it before splitting it into minutes
     * and seconds.
     */
    public static float pace;
    public static Image[] paceImages;
    public static float lastPace;
    public static char[] paceText;
    private static String paceUnit;
    private static short paceUnitWidth;

    /**
     * Distance as read from the data source; updateDistanceText converts it for display, and
     * loadValues also feeds it into the calorie formula.
     */
    public static float distance;
    public static Image[] distanceImages;
    public static float lastDistance;
    public static char[] distanceText;
    public static String distanceUnit;
    private static short distanceUnitWidth;
    /**
     * Set by init while the distance label still shows the small unit (yards or metres).
     * updateDistanceText swaps the label to mi or km the first time a large-unit value is drawn,
     * then clears this flag, so the swap happens once per init.
     */
    private static boolean unitPending;

    /**
     * Computed in loadValues from the user's weight and distance rather than read from the data
     * source.
     */
    public static float calories;
    public static Image[] caloriesImages;
    public static float lastCalories;
    public static char[] caloriesText;
    private static String caloriesUnit;
    private static short caloriesUnitWidth;

    public Image icon;

    /**
     * Eight small digit images for the lap time, rebuilt on every drawLapBoxesAt call.
     */
    private static Image[] timeImages;
    /**
     * Eight slots, enough for formatElapsed's "hh:mm:ss" or "mm:ss.hh" output.
     */
    private static char[] timeText;
    /**
     * Two slots for the lap number, starting as '0' and a zero char.
     */
    private static char[] lapText;
    /**
     * Shared scratch buffer that every formatter writes into; its contents are valid only until
     * the next formatter call.
     */
    public static StringBuffer text;

    /**
     * Guards startRepaintTicker so repaintTicker is added to DisplayManager at most once until
     * stopTickers clears it.
     */
    public static boolean tickerRunning;
    /**
     * Non-null while a lap-box slide or hold is in progress; drawLapBoxes treats null as "no
     * animation, draw at rest or not at all".
     */
    private static AcceleratingMover lapNumberMover;
    private static AcceleratingMover lapTimeMover;
    public static NoOpListener repaintTicker;
    private static NoOpListener lapTicker;
    /**
     * Time in milliseconds when the hold before sliding out began; 0 means no hold has started.
     */
    private static long pauseStart;
    /**
     * Milliseconds spent in the hold, measured only when drawLapBoxes runs.
     */
    private static long pauseElapsed;
    /**
     * Set once the slide-out movers are created; with show true it makes drawLapBoxes cancel the
     * animation and draw at rest.
     */
    private static boolean autoReset;

    private static TextLabel distanceField;
    private static TextLabel caloriesField;
    private static TextLabel paceField;
    private static TextLabel speedField;
    private static TextLabel lapNumberField;
    private static TextLabel lapTimeField;
    public static TextLabel tvTimeField;
    /**
     * Digit layouts attached to the lap-number, lap-time and tv-time labels; their text is
     * replaced through setTextAndLayout.
     */
    public static Position lapTimeDigits;
    public static Position lapNumberDigits;
    public static Position tvTimeDigits;

    /**
     * Right-hand reference x inside each value field, shared by the unit text and, after
     * subtracting the unit width, the digits.
     */
    private static short fieldX;
    /**
     * Lap currently shown in the lap box. It starts at 0 after init, and nextLap and previousLap
     * keep it between 1 and the lap total.
     */
    private static short lapIndex;
    private static Image topIcon;
    private static Image bottomIcon;
    
    /**
     * Returns all static state to what it was before init. It zeroes the figures, drops buffers,
     * images and labels, stops the tickers and then asks the VM to collect what was released.
     */
    public static void reset()
    {
        WorkoutScreen.speed = 0;
        WorkoutScreen.lastSpeed = 0;
        WorkoutScreen.distance = 0;
        WorkoutScreen.lastDistance = 0;
        WorkoutScreen.pace = 0;
        WorkoutScreen.lastPace = 0;
        WorkoutScreen.calories = 0;
        WorkoutScreen.lastCalories = 0;
        WorkoutScreen.dataSource = null;
        WorkoutScreen.topIcon = null;
        WorkoutScreen.bottomIcon = null;
        WorkoutScreen.text = null;
        WorkoutScreen.paceImages = null;
        WorkoutScreen.distanceImages = null;
        WorkoutScreen.speedImages = null;
        WorkoutScreen.timeImages = null;
        WorkoutScreen.caloriesImages = null;
        WorkoutScreen.paceText = null;
        WorkoutScreen.distanceText = null;
        WorkoutScreen.speedText = null;
        WorkoutScreen.timeText = null;
        WorkoutScreen.caloriesText = null;
        WorkoutScreen.lapText = null;
        // Tickers are removed from DisplayManager before their references are nulled, because
        // removal needs the objects.
        WorkoutScreen.stopTickers();
        WorkoutScreen.repaintTicker = null;
        WorkoutScreen.lapTicker = null;
        // init creates all seven labels together, so one test of speedField covers clearing every
        // label.
        if(WorkoutScreen.speedField != null)
        {
            WorkoutScreen.speedField.clear();
        }
        
        if(WorkoutScreen.speedField != null)
        {
            WorkoutScreen.distanceField.clear();
        }
        
        if(WorkoutScreen.speedField != null)
        {
            WorkoutScreen.paceField.clear();
        }
        
        if(WorkoutScreen.speedField != null)
        {
            WorkoutScreen.caloriesField.clear();
        }
        
        if(WorkoutScreen.speedField != null)
        {
            WorkoutScreen.lapNumberField.clear();
        }
        
        if(WorkoutScreen.speedField != null)
        {
            WorkoutScreen.lapTimeField.clear();
        } 

        if(WorkoutScreen.speedField != null)
        {
            WorkoutScreen.tvTimeField.clear();
        } 

        WorkoutScreen.distanceField = null;
        WorkoutScreen.paceField = null;
        WorkoutScreen.caloriesField = null;
        WorkoutScreen.speedField = null;
        WorkoutScreen.lapNumberField = null;
        WorkoutScreen.lapTimeField = null;
        WorkoutScreen.tvTimeField = null;
        WorkoutScreen.lapTimeDigits = null;
        WorkoutScreen.lapNumberDigits = null;
        WorkoutScreen.tvTimeDigits = null;
        WorkoutScreen.fieldX = 0;
        // Asks the VM to reclaim the image arrays and labels just released.
        System.gc();
        return;
    }

    /**
     * Binds the data source, sets up the background and arrow icons, and picks unit labels from
     * UserSettings. speedUnit 3 or 4 selects mph with per-mile pace, 2 selects m/s, and anything
     * else km/h, both with per-kilometre pace. It then measures unit widths, allocates the buffers
     * and creates and positions the labels. An IOException while loading the icons is only
     * printed, which leaves topIcon and bottomIcon null.
     */
    public static void init(final TrainingSession source)
    {
        WorkoutScreen.dataSource = source;
        final byte border = LayoutMetrics.getBorderWidth();
        final int borderColor = LayoutMetrics.overlayColor;
        Background.configure(Settings.screenWidth, Settings.screenHeight, border, borderColor, Metrics.getDarkColor(), 0);
        try
        {
            WorkoutScreen.topIcon = Image.createImage(Layout.getUpArrowPath());
            WorkoutScreen.bottomIcon = Image.createImage(Layout.getDownArrowPath());
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        WorkoutScreen.speed = 0.0f;
        WorkoutScreen.lastSpeed = 0.0f;
        WorkoutScreen.distance = 0.0f;
        WorkoutScreen.lastDistance = 0.0f;
        WorkoutScreen.pace = 0.0f;
        WorkoutScreen.lastPace = 0.0f;
        WorkoutScreen.calories = 0.0f;
        WorkoutScreen.lastCalories = 0.0f;
        final UserSettings instance = UserSettings.getInstance();
        if(instance.speedUnit != 3 && instance.speedUnit != 4)
        {
            if(instance.speedUnit == 2)
            {
                WorkoutScreen.speedUnit = Localizer.getMessage("TNR_UNIT_MPS_TXT");
                WorkoutScreen.paceUnit = Localizer.getMessage("TNR_UNIT_MPK_TXT");
            }
            else
            {
                WorkoutScreen.speedUnit = Localizer.getMessage("TNR_UNIT_KPH_TXT");
                WorkoutScreen.paceUnit = Localizer.getMessage("TNR_UNIT_MPK_TXT");
            }
        }
        else
        {
            WorkoutScreen.speedUnit = Localizer.getMessage("TNR_UNIT_MPH_TXT");
            WorkoutScreen.paceUnit = Localizer.getMessage("TNR_UNIT_MPM_TXT");
        }
        // Distance starts with the small-unit label; updateDistanceText replaces it once the value
        // reaches a whole mile or kilometre.
        WorkoutScreen.unitPending = true;
        WorkoutScreen.lapIndex = 0;
        if(instance.distanceUnit == 1)
        {
            WorkoutScreen.distanceUnit = Localizer.getMessage("TNR_UNIT_YARDS_SHORT_TXT");
        }
        else
        {
            WorkoutScreen.distanceUnit = Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT");
        }
        if(instance.energyUnit == 0)
        {
            WorkoutScreen.caloriesUnit = Localizer.getMessage("TNR_UNIT_KCAL_TXT");
        }
        else
        {
            WorkoutScreen.caloriesUnit = Localizer.getMessage("TNR_UNIT_KJ_TXT");
        }
        WorkoutScreen.speedUnitWidth = (short)Layout.smallFont.stringWidth(WorkoutScreen.speedUnit);
        WorkoutScreen.distanceUnitWidth = (short)Layout.smallFont.stringWidth(WorkoutScreen.distanceUnit);
        WorkoutScreen.paceUnitWidth = (short)Layout.smallFont.stringWidth(WorkoutScreen.paceUnit);
        WorkoutScreen.caloriesUnitWidth = (short)Layout.smallFont.stringWidth(WorkoutScreen.caloriesUnit);
        // Capacity 30 leaves room for appendFloat's longest output before the formatters trim it.
        WorkoutScreen.text = new StringBuffer(30);
        WorkoutScreen.paceImages = new Image[6];
        WorkoutScreen.distanceImages = new Image[6];
        WorkoutScreen.speedImages = new Image[6];
        WorkoutScreen.timeImages = new Image[8];
        WorkoutScreen.caloriesImages = new Image[6];
        WorkoutScreen.paceText = new char[6];
        WorkoutScreen.distanceText = new char[6];
        WorkoutScreen.speedText = new char[6];
        WorkoutScreen.timeText = new char[8];
        WorkoutScreen.caloriesText = new char[6];
        WorkoutScreen.lapText = new char[]{'0', '\0'};
        // The images are built from the still-empty char arrays, so the fields start blank until
        // drawFields formats a changed value.
        ImageDigitFont.fillLargeImages(WorkoutScreen.paceText, WorkoutScreen.paceImages);
        ImageDigitFont.fillLargeImages(WorkoutScreen.distanceText, WorkoutScreen.distanceImages);
        ImageDigitFont.fillLargeImages(WorkoutScreen.speedText, WorkoutScreen.speedImages);
        ImageDigitFont.fillSmallImages(WorkoutScreen.timeText, WorkoutScreen.timeImages);
        ImageDigitFont.fillSmallImages(WorkoutScreen.caloriesText, WorkoutScreen.caloriesImages);
        WorkoutScreen.tickerRunning = false;
        WorkoutScreen.repaintTicker = new NoOpListener();
        WorkoutScreen.lapTicker = new NoOpListener();
        WorkoutScreen.distanceField = new TextLabel(1, 2, Layout.getTextRowHeight() - border, Layout.getTitleHeight() - border, Localizer.getMessage("TNR_GUI_DISTANCE_TXT"));
        WorkoutScreen.paceField = new TextLabel(3, 4, Layout.getTextRowHeight() - border, Layout.getTitleHeight() - border, Localizer.getMessage("TNR_GUI_PACE_TXT"));
        WorkoutScreen.caloriesField = new TextLabel(5, 6, Layout.getTextRowHeight() - border, Layout.getTitleHeight() - border, Localizer.getMessage("TNR_GUI_CALORIES_TXT"));
        WorkoutScreen.speedField = new TextLabel(7, 8, Layout.getTextRowHeight() - border, Layout.getTitleHeight() - border, Localizer.getMessage("TNR_GUI_SPEED_TXT"));
        WorkoutScreen.lapNumberField = new TextLabel(9, 10, Layout.getItemHeightSmall() - border, Layout.getTextBoxHeight() - border, Localizer.getMessage("TNR_SK_LAP_TXT"));
        WorkoutScreen.lapTimeField = new TextLabel(11, 12, Layout.getStatusBarHeight() - border, Layout.getTextBoxHeight() - border, Localizer.getMessage("TNR_GUI_TV_TIME_TXT"));
        WorkoutScreen.tvTimeField = new TextLabel(0, 0, (2 * Layout.getTextRowHeight() + Layout.getNoValue()) - border, Layout.getMapAreaHeight() - border, 2, Localizer.getMessage("TNR_GUI_TV_TIME_TXT"));
        WorkoutScreen.fieldX = (short)(Layout.getTextRowHeight() - Metrics.marginLarge() - LayoutMetrics.getBorderWidth() - Metrics.marginMedium());
        // Each label is cleared before its unit text and digits are set, so nothing left from an
        // earlier session is drawn with them.
        WorkoutScreen.speedField.clear();
        WorkoutScreen.distanceField.clear();
        WorkoutScreen.paceField.clear();
        WorkoutScreen.caloriesField.clear();
        WorkoutScreen.lapNumberField.clear();
        WorkoutScreen.lapTimeField.clear();
        WorkoutScreen.tvTimeField.clear();
        WorkoutScreen.speedField.setText(WorkoutScreen.fieldX, Layout.getMapScrollHeight(), 40, WorkoutScreen.speedUnit, 16777215, 1, false, false);
        WorkoutScreen.distanceField.setText(WorkoutScreen.fieldX, Layout.getMapScrollHeight(), 40, WorkoutScreen.distanceUnit, 16777215, 1, false, false);
        WorkoutScreen.paceField.setText(WorkoutScreen.fieldX, Layout.getMapScrollHeight(), 40, WorkoutScreen.paceUnit, 16777215, 1, false, false);
        WorkoutScreen.caloriesField.setText(WorkoutScreen.fieldX, Layout.getMapScrollHeight(), 40, WorkoutScreen.caloriesUnit, 16777215, 1, false, false);
        // Digits are placed at fieldX minus the unit width minus Layout.getColumnCount(), so they
        // end just left of the unit label measured above.
        WorkoutScreen.speedField.setChars(WorkoutScreen.speedText, 2, WorkoutScreen.fieldX - WorkoutScreen.speedUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
        WorkoutScreen.distanceField.setChars(WorkoutScreen.distanceText, 2, WorkoutScreen.fieldX - WorkoutScreen.distanceUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
        WorkoutScreen.paceField.setChars(WorkoutScreen.paceText, 2, WorkoutScreen.fieldX - WorkoutScreen.paceUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
        WorkoutScreen.caloriesField.setChars(WorkoutScreen.caloriesText, 2, WorkoutScreen.fieldX - WorkoutScreen.caloriesUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
        // Each digit Position is attached to its label here; refreshLap attaches it again after
        // clearing the label.
        WorkoutScreen.lapNumberDigits = new Position(Layout.getListItemHeight(), Layout.getItemHeightSmall(), 1);
        WorkoutScreen.lapNumberField.attach(WorkoutScreen.lapNumberDigits);
        WorkoutScreen.lapTimeDigits = new Position(Layout.getListItemHeight(), Layout.getStatusBarHeight(), 1);
        WorkoutScreen.lapTimeField.attach(WorkoutScreen.lapTimeDigits);
        WorkoutScreen.tvTimeDigits = new Position(Layout.getContentOffset(), (2 * Layout.getTextRowHeight() + Layout.getNoValue()), 3);
        WorkoutScreen.tvTimeField.attach(WorkoutScreen.tvTimeDigits);
        return;
    }


    /**
     * Copies average speed, distance and pace from dataSource and derives calories from the user's
     * weight and that distance. The last* values are left alone, so drawFields reformats any
     * figure that changed.
     */
    public void loadValues(ProfileSource p)
    {
        WorkoutScreen.speed = dataSource.getAverageSpeed();
        WorkoutScreen.distance = dataSource.getDistance();
        WorkoutScreen.pace = dataSource.getPace();
        WorkoutScreen.calories = (float)Formulas.calories((float)UserSettings.getInstance().weight, WorkoutScreen.distance);
        return;
    }

    /**
     * Empty default hooks; the shown code defines no behaviour for them.
     */
    public void onRunning()
    {
        return;
    }

    public void onInit(ProfileSource p)
    {
        return;
    }
    
    public void onStop(ProfileSource p)
    {
        return;
    }

    /**
     * Adds the up and down arrow images to the lap-number label at the gauge inset, one at the
     * icon-size offset and one at the label-width offset.
     */
    public void drawIcons(ProfileSource p)
    {
        WorkoutScreen.lapNumberField.addImage(Layout.getGaugeInset(), Layout.getIconSize(), 40, WorkoutScreen.topIcon);
        WorkoutScreen.lapNumberField.addImage(Layout.getGaugeInset(), Layout.getLabelWidth(), 40, WorkoutScreen.bottomIcon);
        return;
    }

    /**
     * Jumps the lap box to the newest lap: it clears the label, sets lapIndex to the lap total,
     * formats that number into lapText and attaches the digits again after the clear.
     */
    public void refreshLap(ProfileSource p)
    {
        WorkoutScreen.lapNumberField.clear();
        WorkoutScreen.lapIndex = dataSource.getLapTotal();
        WorkoutScreen.setNumberText(WorkoutScreen.lapIndex);
        WorkoutScreen.clearChars(WorkoutScreen.lapText);
        WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.lapText, 0);
        WorkoutScreen.lapNumberDigits.setTextAndLayout(WorkoutScreen.lapText);
        WorkoutScreen.lapNumberField.attach(WorkoutScreen.lapNumberDigits);
        return;
    }

    public void paintLayer(final TranslatingGraphics g, final boolean selected)
    {
        return;
    }

    /**
     * Places the component at the mini margin and tab top, with width and height taken from the
     * left-icon x and bottom-bar y.
     */
    public WorkoutScreen()
    {
        super.originX = Layout.getMarginMini();
        super.originY = Layout.getTabTopY();
        this.setX(super.originX);
        this.setY(super.originY);
        this.setWidth(Layout.getLeftIconX());
        this.setHeight(Layout.getBottomBarY());
        return;
    }

    public abstract void onAutoPause(ProfileSource p);

    /**
     * Field 0 is speed, 1 distance, 2 pace and 3 calories. Column 0 draws at x = 0 and column 1 at
     * x = textRowHeight + noValue, both at height minus title height. Any other field or column
     * draws nothing. Each branch reformats only when the value differs from the last one drawn.
     * The formatted text is copied into the field's char array, the new value is recorded, and
     * setChars is called again so the label takes the new digits.
     */
    public static final void drawFields(final TranslatingGraphics g, final byte field, final byte column, final WorkoutScreen s)
    {
        final int x = Layout.getTextRowHeight() + Layout.getNoValue();
        final int y = s.height - Layout.getTitleHeight();
        if(field == 0)
        {
            if(WorkoutScreen.speed != WorkoutScreen.lastSpeed)
            {
                WorkoutScreen.updateSpeedText();
                // Clearing first matters when the new text is shorter: going from "12.5" to "9.8"
                // without it would leave "9.85" in the array.
                WorkoutScreen.clearChars(WorkoutScreen.speedText);
                WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.speedText, 0);
                WorkoutScreen.lastSpeed = WorkoutScreen.speed;
                WorkoutScreen.speedField.setChars(WorkoutScreen.speedText, 2, WorkoutScreen.fieldX - WorkoutScreen.speedUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
            }
            // Only the label's x and y change between columns; the same label object serves both
            // positions.
            if(column == 0)
            {
                WorkoutScreen.speedField.x = 0;
                WorkoutScreen.speedField.y = y;
                WorkoutScreen.speedField.paint(g);
                return;
            }
            if(column == 1)
            {
                WorkoutScreen.speedField.x = x;
                WorkoutScreen.speedField.y = y;
                WorkoutScreen.speedField.paint(g);
                return;
            }
        }
        else if(field == 1)
        {
            if(WorkoutScreen.distance != WorkoutScreen.lastDistance)
            {
                WorkoutScreen.updateDistanceText();
                WorkoutScreen.clearChars(WorkoutScreen.distanceText);
                WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.distanceText, 0);
                WorkoutScreen.lastDistance = WorkoutScreen.distance;
                WorkoutScreen.distanceField.setChars(WorkoutScreen.distanceText, 2, WorkoutScreen.fieldX - WorkoutScreen.distanceUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
            }
            if(column == 0)
            {
                WorkoutScreen.distanceField.x = 0;
                WorkoutScreen.distanceField.y = y;
                WorkoutScreen.distanceField.paint(g);
                return;
            }
            if(column == 1)
            {
                WorkoutScreen.distanceField.x = x;
                WorkoutScreen.distanceField.y = y;
                WorkoutScreen.distanceField.paint(g);
                return;
            }
        }
        else if(field == 2)
        {
            if(WorkoutScreen.pace != WorkoutScreen.lastPace)
            {
                WorkoutScreen.formatPace();
                WorkoutScreen.clearChars(WorkoutScreen.paceText);
                WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.paceText, 0);
                WorkoutScreen.lastPace = WorkoutScreen.pace;
                WorkoutScreen.paceField.setChars(WorkoutScreen.paceText, 2, WorkoutScreen.fieldX - WorkoutScreen.paceUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
            }
            if(column == 0)
            {
                WorkoutScreen.paceField.x = 0;
                WorkoutScreen.paceField.y = y;
                WorkoutScreen.paceField.paint(g);
                return;
            }
            if(column == 1)
            {
                WorkoutScreen.paceField.x = x;
                WorkoutScreen.paceField.y = y;
                WorkoutScreen.paceField.paint(g);
                return;
            }
        }
        else if(field == 3)
        {
            if(WorkoutScreen.calories != WorkoutScreen.lastCalories)
            {
                WorkoutScreen.updateCaloriesText();
                WorkoutScreen.clearChars(WorkoutScreen.caloriesText);
                WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.caloriesText, 0);
                WorkoutScreen.lastCalories = WorkoutScreen.calories;
                WorkoutScreen.caloriesField.setChars(WorkoutScreen.caloriesText, 2, WorkoutScreen.fieldX - WorkoutScreen.caloriesUnitWidth - Layout.getColumnCount(), Layout.getListItemHeight());
            }
            if(column == 0)
            {
                WorkoutScreen.caloriesField.x = 0;
                WorkoutScreen.caloriesField.y = y;
                WorkoutScreen.caloriesField.paint(g);
                return;
            }
            if(column == 1)
            {
                WorkoutScreen.caloriesField.x = x;
                WorkoutScreen.caloriesField.y = y;
                WorkoutScreen.caloriesField.paint(g);
                return;
            }
        }
        
        return;
    }

    /**
     * Steps the lap-box animation on each repaint. With no movers, it draws at rest only if show
     * is set and there are more than one lap. With movers, show plus more than two laps (or
     * autoReset) cancels them and draws at rest. While isValid() is false it draws at the movers'
     * current x. Otherwise a two-second hold runs, then slide-out movers are created, and finally
     * everything is removed. Trace with show false: the hold starts at 0 ms, and at 2000 ms or
     * more the slide-out begins and pauseStart returns to 0. When that slide reports valid,
     * neither hold branch matches, so the last branch removes the movers and draws nothing.
     */
    public static final void drawLapBoxes(final TranslatingGraphics g, final boolean show, final WorkoutScreen s)
    {
        final short lapCount = WorkoutScreen.dataSource.getLapTotal();
        // Rest positions of the lap-number and lap-time boxes; setLap slides toward them and the
        // slide-out starts from them.
        final byte lapNumberX = Layout.getTextOffsetY();
        final byte lapTimeX = Layout.getDialogHeight();
        final int boxY = s.height - Layout.getMapHeight();
        if(WorkoutScreen.lapNumberMover != null)
        {
            if((show && lapCount > 2) || (show && WorkoutScreen.autoReset))
            {
                DisplayManager.removeAnimation(WorkoutScreen.lapNumberMover);
                DisplayManager.removeAnimation(WorkoutScreen.lapTimeMover);
                WorkoutScreen.lapNumberMover = null;
                WorkoutScreen.lapTimeMover = null;
                drawLapBoxesAt(g, lapNumberX, boxY, lapTimeX, boxY);
                return;
            }
            if(!WorkoutScreen.lapNumberMover.isValid())
            {
                drawLapBoxesAt(g, WorkoutScreen.lapNumberMover.getCurrentX(), boxY, WorkoutScreen.lapTimeMover.getCurrentX(), boxY);
                return;
            }
            // Hold the markers still for two seconds before sliding them back
            if(WorkoutScreen.lapNumberMover.isValid() && WorkoutScreen.pauseElapsed < 2000L && !show)
            {
                // The first hold pass takes the movers off DisplayManager so they stop advancing,
                // and stamps the start time.
                if(WorkoutScreen.pauseStart == 0L)
                {
                    DisplayManager.removeAnimation(WorkoutScreen.lapNumberMover);
                    DisplayManager.removeAnimation(WorkoutScreen.lapTimeMover);
                    WorkoutScreen.pauseStart = System.currentTimeMillis();
                }
                WorkoutScreen.pauseElapsed = System.currentTimeMillis() - WorkoutScreen.pauseStart;
                drawLapBoxesAt(g, lapNumberX, boxY, lapTimeX, boxY);
                return;
            }
            else if(WorkoutScreen.lapNumberMover.isValid() && WorkoutScreen.pauseElapsed >= 2000L && WorkoutScreen.pauseStart != 0L && !show)
            {
                // The slide-out runs in the opposite direction to setLap's slide-in, from the rest
                // positions to the off positions, with the constructor flags swapped.
                WorkoutScreen.lapNumberMover = new AcceleratingMover(false);
                WorkoutScreen.lapNumberMover.setCurrentX(Layout.getTextOffsetY());
                WorkoutScreen.lapNumberMover.setTargetX(Layout.getSpeedOffsetX());
                WorkoutScreen.lapTimeMover = new AcceleratingMover(true);
                WorkoutScreen.lapTimeMover.setCurrentX(Layout.getDialogHeight());
                WorkoutScreen.lapTimeMover.setTargetX(Layout.getMapWidth());
                DisplayManager.addAnimation(WorkoutScreen.lapNumberMover);
                DisplayManager.addAnimation(WorkoutScreen.lapTimeMover);
                drawLapBoxesAt(g, WorkoutScreen.lapNumberMover.getCurrentX(), boxY, WorkoutScreen.lapTimeMover.getCurrentX(), boxY);
                WorkoutScreen.pauseStart = 0L;
                WorkoutScreen.autoReset = true;
                return;
            }
            else
            {
                // lapTicker, started by setLap, is removed here together with both movers, ending
                // the animation cycle.
                DisplayManager.removeAnimation(WorkoutScreen.lapNumberMover);
                DisplayManager.removeAnimation(WorkoutScreen.lapTimeMover);
                DisplayManager.removeAnimation(WorkoutScreen.lapTicker);
                WorkoutScreen.lapNumberMover = null;
                WorkoutScreen.lapTimeMover = null;
                if(show)
                {
                    drawLapBoxesAt(g, lapNumberX, boxY, lapTimeX, boxY);
                }
            }
        }
        else if(show && lapCount > 1)
        {
            drawLapBoxesAt(g, lapNumberX, boxY, lapTimeX, boxY);
        }
        return;
    }

    /**
     * Picks the lap time: the running lap when there are no more than one lap or the latest lap is
     * shown, otherwise the stored time for lapIndex. It formats that with formatElapsed, rebuilds
     * the small digit images, moves both labels to the given coordinates and paints them.
     */
    private static void drawLapBoxesAt(final TranslatingGraphics g, final int lapNumberX, final int lapNumberY, final int lapTimeX, final int lapTimeY)
    {
        int lapTime;
        if(WorkoutScreen.dataSource.getLapTotal() <= 1)
        {
            lapTime = WorkoutScreen.dataSource.getCurrentLapTime();
        }
        else if(WorkoutScreen.lapIndex == WorkoutScreen.dataSource.getLapTotal())
        {
            lapTime = WorkoutScreen.dataSource.getCurrentLapTime();
        }
        else
        {
            lapTime = WorkoutScreen.dataSource.getLapTime(WorkoutScreen.lapIndex);
        }
        clearChars(WorkoutScreen.timeText);
        WorkoutScreen.formatElapsed(lapTime);
        WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.timeText, 0);
        ImageDigitFont.fillSmallImages(WorkoutScreen.timeText, WorkoutScreen.timeImages);
        WorkoutScreen.lapNumberField.x = lapNumberX;
        WorkoutScreen.lapNumberField.y = lapNumberY;
        WorkoutScreen.lapTimeField.x = lapTimeX;
        WorkoutScreen.lapTimeField.y = lapTimeY;
        WorkoutScreen.lapTimeDigits.setTextAndLayout(WorkoutScreen.timeText);
        WorkoutScreen.lapNumberField.paint(g);
        WorkoutScreen.lapTimeField.paint(g);
        return;
    }

    /**
     * Sets every slot to the zero char, counting down from the end.
     */
    private static void clearChars(final char[] chars)
    {
        int n = chars.length;
        while(--n >= 0)
        {
            chars[n] = 0;
        }
        return;
    }

    /**
     * Builds distance text. Below one mile or kilometre it shows yards or metres with no decimals,
     * and above that it shows 1 decimal over 10 and 2 otherwise. Trace for metric 850 m: 0.85 km
     * is below 1, so 850 metres. appendFloat gives "850.00000000", the trim to 0 decimals gives
     * "850." and the trailing dot is removed, giving "850". Trace for 12345 m: 12.345 km gives
     * "12.345000", cut to 1 decimal as "12.3".
     */
    private static void updateDistanceText()
    {
        WorkoutScreen.text.setLength(0);
        final UserSettings instance = UserSettings.getInstance();
        float shown = 0.0f;
        boolean smallUnit = false;
        if(instance.distanceUnit == 1)
        {
            float imperial = (float)UnitFormat.metersToMiles(WorkoutScreen.distance);
            if(imperial < 1.0f)
            {
                imperial = (float)UnitFormat.metersToYards(WorkoutScreen.distance);
                smallUnit = true;
            }
            shown = imperial;
        }
        else
        {
            float metric = (float)UnitFormat.metersToKm(WorkoutScreen.distance);
            if(metric < 1.0f)
            {
                metric = WorkoutScreen.distance;
                smallUnit = true;
            }
            shown = metric;
        }
        appendFloat(shown, WorkoutScreen.text);
        if(smallUnit)
        {
            WorkoutScreen.decimalDigits = 0;
        }
        else
        {
            if(shown > 10.0f)
            {
                WorkoutScreen.decimalDigits = 1;
            }
            else
            {
                WorkoutScreen.decimalDigits = 2;
            }
            // The one-time switch of the label from the small unit to mi or km also clears the
            // label and sets its text again, because the unit width changes the digit position.
            if(WorkoutScreen.unitPending)
            {
                WorkoutScreen.unitPending = false;
                if(instance.distanceUnit == 1)
                {
                    WorkoutScreen.distanceUnit = Localizer.getMessage("TNR_UNIT_MI_TXT");
                }
                else
                {
                    WorkoutScreen.distanceUnit = Localizer.getMessage("TNR_UNIT_KM_TXT");
                }
                WorkoutScreen.distanceUnitWidth = (short)Layout.smallFont.stringWidth(WorkoutScreen.distanceUnit);
                WorkoutScreen.distanceField.clear();
                WorkoutScreen.distanceField.setText(WorkoutScreen.fieldX, Layout.getMapScrollHeight(), 40, WorkoutScreen.distanceUnit, 16777215, 1, false, false);
            }
        }
        // Expand scientific notation (e.g. "1.0E-4") into plain decimal digits
        int exponentPos = -1;
        int length = WorkoutScreen.text.length();
        while(--length >= 0)
        {
            if(WorkoutScreen.text.charAt(length) == (char)69)
            {
                exponentPos = length;
                break;
            }
        }
        if(exponentPos > -1)
        {
            final String s = WorkoutScreen.text.toString();
            final int exponent = Integer.parseInt(s.substring(exponentPos + 2, WorkoutScreen.text.length()));
            WorkoutScreen.text.deleteCharAt(s.indexOf(46));
            for(int i = 0; i < exponent; ++i)
            {
                WorkoutScreen.text.insert(0, '0');
            }
            WorkoutScreen.text.insert(1, '.');
        }
        // Trimming truncates rather than rounds, keeping at most decimalDigits fraction digits.
        if(WorkoutScreen.text.length() > 3)
        {
            int dotPos = -1;
            int decimals = 0;
            int j = WorkoutScreen.text.length();
            while(--j >= 0)
            {
                if(WorkoutScreen.text.charAt(j) == (char)46)
                {
                    dotPos = j;
                    decimals = WorkoutScreen.text.length() - j - 1;
                    break;
                }
            }
            if(decimals > WorkoutScreen.decimalDigits)
            {
                WorkoutScreen.text.setLength(dotPos + 1 + WorkoutScreen.decimalDigits);
            }
            if(dotPos > -1)
            {
                // With a dot present, text over five characters is cut to four, and a dot left at
                // the end is removed.
                if(WorkoutScreen.text.length() > 5)
                {
                    WorkoutScreen.text.setLength(4);
                }
                if(WorkoutScreen.text.charAt(WorkoutScreen.text.length() - 1) == (char)46)
                {
                    WorkoutScreen.text.setLength(WorkoutScreen.text.length() - 1);
                }
            }
            return;
        }
    }

    /**
     * Formats calories in kcal when energyUnit is 0 and in kJ otherwise, keeping one decimal and
     * truncating anything over five characters to four. Example: 123.456 gives "123.4", while
     * 1234.5 gives "1234.5", which is over five characters and becomes "1234".
     */
    private static void updateCaloriesText()
    {
        WorkoutScreen.text.setLength(0);
        final UserSettings instance = UserSettings.getInstance();
        if(instance.energyUnit == 0)
        {
            appendFloat(WorkoutScreen.calories, WorkoutScreen.text);
        }
        else
        {
            appendFloat((float)UnitFormat.kcalToKj(WorkoutScreen.calories), WorkoutScreen.text);
        }
        if(WorkoutScreen.text.length() > 3)
        {
            int dotPos = -1;
            byte decimals = 0;
            int i = WorkoutScreen.text.length();
            while(--i >= 0)
            {
                if(WorkoutScreen.text.charAt(i) == (char)46)
                {
                    dotPos = i;
                    decimals = (byte)(WorkoutScreen.text.length() - i - 1);
                    break;
                }
            }
            if(decimals > 1)
            {
                WorkoutScreen.text.setLength(dotPos + 1 + 1);
            }
            if(dotPos > -1 && WorkoutScreen.text.length() > 5)
            {
                WorkoutScreen.text.setLength(4);
            }
            return;
        }
    }

    /**
     * Formats speed with the same unit choice as init and keeps one decimal, cutting text over
     * four characters to three. Example: 12.75 gives "12.750000" from appendFloat, which becomes
     * "12.7". A value of 123.4 gives "123.4", which becomes "123".
     */
    private static void updateSpeedText()
    {
        WorkoutScreen.text.setLength(0);
        final UserSettings instance = UserSettings.getInstance();
        if(instance.speedUnit != 3 && instance.speedUnit != 4)
        {
            if(instance.speedUnit == 2)
            {
                appendFloat(WorkoutScreen.speed, WorkoutScreen.text);
            }
            else
            {
                appendFloat((float)UnitFormat.metersPerSecToKmh(WorkoutScreen.speed), WorkoutScreen.text);
            }
        }
        else
        {
            appendFloat((float)UnitFormat.mpsToMph(WorkoutScreen.speed), WorkoutScreen.text);
        }
        if(WorkoutScreen.text.length() > 3)
        {
            int dotPos = -1;
            byte decimals = 0;
            int i = WorkoutScreen.text.length();
            while(--i >= 0)
            {
                if(WorkoutScreen.text.charAt(i) == (char)46)
                {
                    dotPos = i;
                    decimals = (byte)(WorkoutScreen.text.length() - i - 1);
                    break;
                }
            }
            if(decimals > 1)
            {
                WorkoutScreen.text.setLength(dotPos + 1 + 1);
            }
            if(dotPos > -1 && WorkoutScreen.text.length() > 4)
            {
                WorkoutScreen.text.setLength(3);
            }
            return;
        }
    }

    /**
     * Replaces the shared buffer with the decimal digits of n; callers copy it into lapText next.
     */
    public static void setNumberText(final int n)
    {
        WorkoutScreen.text.setLength(0);
        WorkoutScreen.text.append(n);
        return;
    }

    /**
     * Converts pace with milesToMeters or kmToMeters (mile units when speedUnit is 3 or 4) and
     * treats the result as whole seconds, printed as "mm:ss" with zero padding. Example: 385 gives
     * 6 minutes 25 seconds, shown as "06:25". Above 99 minutes it shows "--:--" when speed is
     * below 0.0123 and caps at "99:59" otherwise.
     */
    public static void formatPace()
    {
        int paceSeconds;
        final UserSettings instance = UserSettings.getInstance();
        if(instance.speedUnit == 3 || instance.speedUnit == 4)
        {
            paceSeconds = (int)UnitFormat.milesToMeters(WorkoutScreen.pace);
        }
        else
        {
            paceSeconds = (int)UnitFormat.kmToMeters(WorkoutScreen.pace);
        }
        final int minutes = paceSeconds / 60;
        final int secs = paceSeconds % 60;
        WorkoutScreen.text.setLength(0);
        if(minutes > 99)
        {
            if(WorkoutScreen.speed < 0.0123f)
            {
                WorkoutScreen.text.append('-');
                WorkoutScreen.text.append('-');
                WorkoutScreen.text.append(':');
                WorkoutScreen.text.append('-');
                WorkoutScreen.text.append('-');
                return;
            }
            WorkoutScreen.text.append('9');
            WorkoutScreen.text.append('9');
            WorkoutScreen.text.append(':');
            WorkoutScreen.text.append('5');
            WorkoutScreen.text.append('9');
            return;
        }
        else
        {
            if(minutes > 0)
            {
                if(minutes > 9)
                {
                    WorkoutScreen.text.append(minutes);
                }
                else
                {
                    // StringBuffer.append(int) with 0 adds the character '0', which pads
                    // single-digit minutes.
                    WorkoutScreen.text.append(0);
                    WorkoutScreen.text.append(minutes);
                }
            }
            else
            {
                WorkoutScreen.text.append(0);
                WorkoutScreen.text.append(0);
            }
            WorkoutScreen.text.append(':');
            if(secs > 0)
            {
                if(secs > 9)
                {
                    WorkoutScreen.text.append(secs);
                    return;
                }
                WorkoutScreen.text.append(0);
                WorkoutScreen.text.append(secs);
            }
            else
            {
                WorkoutScreen.text.append(0);
                WorkoutScreen.text.append(0);
            }
            return;
        }
    }

    /**
     * Takes a time in hundredths of a second. Under an hour it prints "mm:ss.hh"; from an hour on
     * it prints "hh:mm:ss" and drops the hundredths, so both forms are eight characters for hours
     * below 100. Example: 6543 is 65 s, which is 1 minute, 5 seconds and 43 hundredths, shown as
     * "01:05.43". Example: 372345 is 62 minutes, 3 seconds and 45 hundredths, shown as "01:02:03".
     */
    public static void formatElapsed(final int hundredths)
    {
        final int totalSeconds = hundredths / 100;
        final short totalMinutes = (short)(totalSeconds / 60);
        final int secs = totalSeconds - totalMinutes * 60;
        // Hundredths left after removing whole minutes and seconds; in the 6543 example that is
        // 6543 - 6500 = 43.
        final int restHundredths = hundredths - (totalMinutes * 60 * 100 + secs * 100);
        byte hours = 0;
        short min = totalMinutes;
        if(totalMinutes >= 60)
        {
            hours = (byte)(int)Math.floor(totalMinutes / 60.0f);
            min = (short)(totalMinutes - hours * 60);
        }
        WorkoutScreen.text.setLength(0);
        if(hours > 0)
        {
            if(hours < 10)
            {
                WorkoutScreen.text.append(0);
            }
            WorkoutScreen.text.append(hours);
            WorkoutScreen.text.append(':');
        }
        if(min < 10)
        {
            WorkoutScreen.text.append(0);
        }
        WorkoutScreen.text.append(min);
        WorkoutScreen.text.append(':');
        if(secs < 10)
        {
            WorkoutScreen.text.append(0);
        }
        WorkoutScreen.text.append(secs);
        if(hours == 0)
        {
            WorkoutScreen.text.append('.');
            if(restHundredths < 10)
            {
                WorkoutScreen.text.append(0);
            }
            WorkoutScreen.text.append(restHundredths);
        }
        return;
    }

    // Appends the value as "integer.fraction", padding the fraction with leading zeros
    private static void appendFloat(final float value, final StringBuffer stringBuffer)
    {
        // The fraction is printed as (int)(fraction * 1e6) after leadingZeros zeros, which pads it
        // toward six digits. Example: 2.0625 has one leading zero before 62500, giving "2.062500".
        // A zero fraction gives seven zeros and then "0".
        final float whole = (float)Math.floor(value);
        final float fraction = value - whole;
        int leadingZeros = 0;
        if(fraction < 0.1)
        {
            leadingZeros = 1;
            if(fraction < 0.01)
            {
                leadingZeros = 2;
                if(fraction < 0.001)
                {
                    leadingZeros = 3;
                    if(fraction < 0.0001)
                    {
                        leadingZeros = 4;
                        if(fraction < 1e-05)
                        {
                            leadingZeros = 5;
                            if(fraction < 1e-06)
                            {
                                leadingZeros = 6;
                                if(fraction < 1e-07)
                                {
                                    leadingZeros = 7;
                                }
                            }
                        }
                    }
                }
            }
        }
        stringBuffer.append((int)whole);
        stringBuffer.append('.');
        int zerosLeft = leadingZeros;
        while(--zerosLeft >= 0)
        {
            stringBuffer.append('0');
        }
        stringBuffer.append((int)(fraction * 1000000.0f));
        return;
    }

    /**
     * Adds repaintTicker to DisplayManager only when it is not already running.
     */
    public static void startRepaintTicker()
    {
        if(!WorkoutScreen.tickerRunning)
        {
            WorkoutScreen.tickerRunning = true;
            DisplayManager.addAnimation(WorkoutScreen.repaintTicker);
        }
        return;
    }

    /**
     * Removes both tickers and clears the flag so the next startRepaintTicker adds repaintTicker
     * again.
     */
    public static void stopTickers()
    {
        DisplayManager.removeAnimation(WorkoutScreen.repaintTicker);
        DisplayManager.removeAnimation(WorkoutScreen.lapTicker);
        WorkoutScreen.tickerRunning = false;
        return;
    }

    public void setActive(final boolean b)
    {
        super.setActive(b);
        return;
    }

    /**
     * Acts only when the lap actually changes. It formats the new number into lapText, starts
     * lapTicker and resets the hold state. It then creates movers that slide the number box from
     * the speed-offset x and the time box from the map width to their rest positions, which
     * drawLapBoxes later steps.
     */
    public void setLap(final short i, final ProfileSource profileSource)
    {
        if(WorkoutScreen.lapIndex != i)
        {
            WorkoutScreen.lapIndex = i;
            WorkoutScreen.setNumberText(WorkoutScreen.lapIndex);
            WorkoutScreen.clearChars(WorkoutScreen.lapText);
            WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.lapText, 0);
            WorkoutScreen.lapNumberDigits.setTextAndLayout(WorkoutScreen.lapText);
            DisplayManager.addAnimation(WorkoutScreen.lapTicker);
            WorkoutScreen.autoReset = false;
            WorkoutScreen.pauseStart = 0L;
            WorkoutScreen.pauseElapsed = 0L;
            WorkoutScreen.lapNumberMover = new AcceleratingMover(true);
            WorkoutScreen.lapNumberMover.setCurrentX(Layout.getSpeedOffsetX());
            WorkoutScreen.lapNumberMover.setTargetX(Layout.getTextOffsetY());
            WorkoutScreen.lapTimeMover = new AcceleratingMover(false);
            WorkoutScreen.lapTimeMover.setCurrentX(Layout.getMapWidth());
            WorkoutScreen.lapTimeMover.setTargetX(Layout.getDialogHeight());
            DisplayManager.addAnimation(WorkoutScreen.lapNumberMover);
            DisplayManager.addAnimation(WorkoutScreen.lapTimeMover);
        }
        return;
    }

    /**
     * Steps forward and wraps from the lap total back to 1. The digits are cleared on the wrap,
     * where the number can lose digits.
     */
    public static void nextLap()
    {
        if(WorkoutScreen.lapIndex == WorkoutScreen.dataSource.getLapTotal())
        {
            WorkoutScreen.lapIndex = 1;
            WorkoutScreen.lapNumberDigits.clear();
        }
        else
        {
            ++WorkoutScreen.lapIndex;
        }
        WorkoutScreen.setNumberText(WorkoutScreen.lapIndex);
        clearChars(WorkoutScreen.lapText);
        WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.lapText, 0);
        WorkoutScreen.lapNumberDigits.setTextAndLayout(WorkoutScreen.lapText);
        return;
    }

    /**
     * Steps back and wraps from 1 to the lap total. Going from 10 to 9 drops a digit, so the digit
     * layout is cleared first.
     */
    public static void previousLap()
    {
        if(WorkoutScreen.lapIndex == 1)
        {
            WorkoutScreen.lapIndex = WorkoutScreen.dataSource.getLapTotal();
        }
        else
        {
            if(WorkoutScreen.lapIndex == 10)
            {
                WorkoutScreen.lapNumberDigits.clear();
            }
            --WorkoutScreen.lapIndex;
        }
        WorkoutScreen.setNumberText(WorkoutScreen.lapIndex);
        clearChars(WorkoutScreen.lapText);
        WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), WorkoutScreen.lapText, 0);
        WorkoutScreen.lapNumberDigits.setTextAndLayout(WorkoutScreen.lapText);
        return;
    }

    /**
     * Session shared by all instances and static methods. It is set in init and nulled in reset,
     * so the lap and field methods need init to have run.
     */
    public static TrainingSession dataSource;
}
