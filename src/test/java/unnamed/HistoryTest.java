/*
 * Tests the workout history screens against workouts written by the recorder's own Track, Cursor
 * and Reporter into the emulator's record store, started with the "--rms memory" option. Before
 * each test, emptyStore brings the emulator up if no device exists, fixes the screen and unit
 * settings, empties the records and summary, and starts the event dispatcher; after each test,
 * settleAndStop waits for slides to end and stops the dispatcher. record and date build dated
 * workouts of known lengths. The tests then build screens directly, or drive them with keys, and
 * check row counts, labels, durations and what the Session store still holds.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestFiles.*;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.device.DeviceFactory;

/**
 * History by use: workouts are written by the recorder's own classes (Cursor writes the track,
 * Reporter saves the index entry and the summary), then read through the History screens.
 */
public class HistoryTest {

    @Before
    public void emptyStore() throws Exception {
        // The emulator is created only when no device exists yet, so tests after the first reuse
        // the one already running.
        if (DeviceFactory.getDevice() == null) {
            TestFiles.emulator(new String[] {"--rms", "memory"});
        }
        TestFiles.root();
        Settings.screenWidth = 240;
        Settings.screenHeight = 320;
        Settings.softKeyCount = 3;
        LayerManager.setOrigin(240, 320);
        Navigator.setFullScreen(true);
        // Settings and Session are shared instances, so units, records and summary are reset each
        // time; otherwise values left by an earlier test would change the shown strings and row
        // counts asserted below.
        UserSettings.getInstance().distanceUnit = 0;
        UserSettings.getInstance().speedUnit = 0;
        UserSettings.getInstance().calorieCounting = 0;
        Session.getInstance().clearRecords();
        Session.getInstance().getSummary().clear();
        EventDispatcher.start();
    }

    @After
    public void settleAndStop() throws Exception {
        // Waiting for slides first means the dispatcher is never stopped with a page or dialog
        // slide still running.
        settle();
        EventDispatcher.stop();
    }

    /** Waits until the page and dialog slides have ended, as input waits for them. */
    private static void settle() throws Exception {
        while (!LayerManager.allLayersReady()) {
            Thread.sleep(20);
        }
    }

    /** A key as the device posts it, once it and the slide it starts are done. */
    private static void key(int code) throws Exception {
        Navigator.getCanvas().keyPressed(code);
        Navigator.getCanvas().keyReleased(code);
        Navigator.getMainScreen(); // blocking: the key is handled
        settle();
        Navigator.getMainScreen(); // and so is the slide's end
    }

    /**
     * Records a workout of the given laps; each lap has three points 1000/100 s apart, 0.001 degrees
     * of latitude apart; the end follows 500/100 s after the last point. Returns its id.
     */
    private static int record(long start, int laps, int pointsPerLap, double distance) {
        // Times are in hundredths of a second: with one lap of three points, t runs 1000, 2000,
        // 3000, and the end mark makes it 3500, which shows as "00:35.00".
        Track track = new Track(Session.getInstance());
        Cursor cursor = new Cursor(track);
        track.startTime = start;
        int t = 0;
        double lat = 52.5;
        for (int l = 0; l < laps; l++) {
            // Each lap begins with an 'L' entry at the current time with no point, so a lap's time
            // runs from the previous lap's last point.
            cursor.write(t, (byte) 'L', null);
            for (int i = 0; i < pointsPerLap; i++) {
                t += 1000;
                cursor.write(t, (byte) 'D', new GeoPoint(13.4, lat));
                lat += 0.001;
            }
        }
        t += 500;
        cursor.write(t, (byte) 'E', null);
        cursor.finish();
        // The distance is passed in as given rather than worked out from the points, so summary
        // values follow directly from the test's numbers.
        new Reporter().report(track, distance, t);
        return track.getId();
    }

    private static long date(int year, int month0, int day) {
        // The time of day is fixed at 10:30, which is why result labels end in " - 10:30".
        return DateUtil.makeDate(year, month0, day, 10, 30, 0, 0).getTime();
    }

    @Test(timeout = 20000)
    public void resultsListShowsLatestSixThenArchiveRow() throws Exception {
        for (int day = 1; day <= 7; day++) {
            record(date(2024, 4, day), 1, 3, 300);
        }
        ResultsScreen list = new ResultsScreen();
        // Seven workouts give eight rows: the six newest (indices 0 to 5), a separator at index 6,
        // and the archive row at index 7.
        assertEquals(8, list.itemList.size());
        assertSame(ResultsScreen.archiveItem, list.itemList.getItem(7));
        Date newest = new Date(date(2024, 4, 7));
        // Rows run newest first, so row 0 is the May 7 workout.
        assertEquals(DateUtil.getMonthNameOf(newest) + " 7 - 10:30", list.itemList.getItem(0).getLabel());
        assertEquals(newest.getTime(), ResultsScreen.results[0].getTimestamp());
        // the delete key deletes nothing on the separator row
        list.setActive(true);
        list.setSelectedIndex(6);
        assertFalse(list.onKeyEvent(-8));
    }

    @Test(timeout = 20000)
    public void resultViewShowsOverviewThenEachLap() throws Exception {
        int id = record(date(2024, 4, 1), 2, 3, 0);
        RecordsMenu view = new RecordsMenu(0, id);
        RecordModel pages = (RecordModel) view.getView();
        // Overview page: 2 laps of 3 points end at 6000 + 500 = 6500, which is 65 s or "01:05.00";
        // row 2 is the lap count.
        assertEquals("01:05.00", shown(row(pages.pages[0], 1)));
        assertEquals("2", shown(row(pages.pages[0], 2)));
        assertTrue(pages.hasRoute());

        view.nextPage();
        settle();
        assertEquals(1, pages.currentIndex);
        // Lap 1 runs from 0 to 3000, which is 30 s.
        assertEquals("00:30.00", shown(row(pages.getCurrentPage(), 1)));
        view.nextPage();
        settle();
        assertEquals(2, pages.currentIndex);
        // Lap 2 runs from 3000 to the end at 6500, which is 35 s, because the end mark belongs to
        // the last lap.
        assertEquals("00:35.00", shown(row(pages.getCurrentPage(), 1)));
        view.previousPage();
        // Paging back needs no settle here, because only the page index and its rows are read.
        assertEquals("00:30.00", shown(row(pages.getCurrentPage(), 1)));
    }

    @Test(timeout = 30000)
    public void lapPageOfALongTrackSkipsToItsLap() throws Exception {
        // 2 x 400 points make a track file of over 22 KB, read as a stream rather than cached.
        int id = record(date(2024, 4, 1), 2, 400, 0);
        RecordsMenu view = new RecordsMenu(0, id);
        RecordModel pages = (RecordModel) view.getView();
        view.nextPage();
        view.nextPage();
        assertEquals(400, pages.getPointCount());
        // Lap 2 runs from 400000 to 800500 = 400500 hundredths = 4005 s, which is 1 h 06 min 45 s;
        // past an hour the format drops the hundredths.
        assertEquals("01:06:45", shown(row(pages.getCurrentPage(), 1)));
    }

    @Test(timeout = 20000)
    public void deleteAnsweredYesRemovesTheWorkout() throws Exception {
        int oldest = record(date(2024, 4, 1), 1, 3, 300);
        int middle = record(date(2024, 4, 2), 1, 3, 300);
        record(date(2024, 4, 3), 1, 3, 300);
        ResultsScreen list = new ResultsScreen();
        list.setActive(true);
        // Rows are newest first, so index 1 is the middle workout.
        list.setSelectedIndex(1);
        DeleteResultConfirm question = new DeleteResultConfirm(list, 1);
        question.setView(new ProgressScreen());
        question.onCommandSelected(Commands.YES);

        assertEquals(2, Session.getInstance().getCount(0));
        assertNull(Session.getInstance().getChannel(middle, 0));
        assertEquals(2, list.itemList.size());
        // With the middle workout gone, the oldest moves up to row 1.
        assertEquals(oldest, ResultsScreen.results[1].getId());
    }

    @Test(timeout = 20000)
    public void archiveGroupsByYearThenMonth() throws Exception {
        record(date(2023, 4, 1), 1, 3, 300);
        record(date(2024, 0, 5), 1, 3, 300);
        record(date(2024, 0, 9), 1, 3, 300);
        for (int day = 1; day <= 5; day++) {
            record(date(2024, 2, day), 1, 3, 300);
        }

        ArchiveScreen years = new ArchiveScreen();
        // Years are listed oldest first, one row per year that has workouts.
        assertEquals(2, years.itemList.size());
        assertEquals("2023", years.itemList.getItem(0).getLabel());
        assertEquals("2024", years.itemList.getItem(1).getLabel());
        MonthScreen months = new MonthScreen(2024);
        // Only months that have workouts get a row: January and March 2024.
        assertEquals(2, months.itemList.size());
        assertEquals(DateUtil.getMonthName(0) + " 2024", months.itemList.getItem(0).getLabel());
        assertEquals(DateUtil.getMonthName(2) + " 2024", months.itemList.getItem(1).getLabel());
        MonthResultsScreen january = new MonthResultsScreen(2024, 0);
        assertEquals(2, january.itemList.size());

        // deleting the second row keeps the list open with the first one
        january.setActive(true);
        january.setSelectedIndex(1);
        january.deleteSelected();
        assertEquals(1, january.itemList.size());
        assertTrue(january.hasContent());
        assertEquals(1, Session.getInstance().countRecords(2024, 0));

        // by keys: deleting January's last workout closes its list; Back three times leads to History
        ResultsMenuScreen history = new ResultsMenuScreen();
        history.setActive(true);
        Navigator.showScreen(history);
        key(-5); // Results: six rows, separator, Archive
        key(-1); // up wraps to Archive
        key(-5); // years
        key(-2);
        key(-5); // 2024: January, March
        key(-5); // January: one row
        key(-6); // Delete
        key(-5); // Yes
        // After the two deletions, 8 - 2 = 6 workouts remain (one in 2023, five in March), so
        // Results has exactly six rows and no archive row when it is shown again.
        assertEquals(0, Session.getInstance().countRecords(2024, 0));
        assertTrue(Navigator.getCurrentScreen() instanceof MonthScreen);
        key(-7); // Back: years
        key(-7); // Back: Results, now six rows and no Archive row
        key(-7); // Back: History
        assertSame(history, Navigator.getCurrentScreen());
        key(-2);
        assertEquals("the keys move History's own selection", 1, history.itemList.selectedIndex);
    }

    @Test(timeout = 20000)
    public void archiveSelectionStaysInRangeWhenSeveralRowsGo() throws Exception {
        int[] may = {record(date(2022, 4, 1), 1, 3, 300), record(date(2022, 4, 2), 1, 3, 300),
                record(date(2022, 4, 3), 1, 3, 300)};
        int y2023 = record(date(2023, 4, 1), 1, 3, 300);
        int y2024 = record(date(2024, 4, 1), 1, 3, 300);
        ArchiveScreen years = new ArchiveScreen();
        // Index 2 is 2024 in a list of three years; for the days list it is the third May 2022
        // workout.
        years.setSelectedIndex(2);
        MonthResultsScreen days = new MonthResultsScreen(2022, 4);
        days.setSelectedIndex(2);
        Session.getInstance().delete(y2023, 0);
        Session.getInstance().delete(y2024, 0);
        Session.getInstance().delete(may[1], 0);
        Session.getInstance().delete(may[2], 0);

        // Only 2022 with one May workout is left, so onShow must bring both selections back to 0
        // instead of leaving them past the end of the list.
        years.onShow();
        assertEquals(0, years.itemList.selectedIndex);
        assertEquals("2022", years.itemList.getCurrentItem().getLabel());
        days.onShow();
        assertEquals(0, days.itemList.selectedIndex);
        assertEquals(may[0], MonthResultsScreen.monthResults[days.itemList.selectedIndex].getId());
    }

    @Test(timeout = 20000)
    public void summaryShowsTotalAverageBestUntilReset() throws Exception {
        record(date(2024, 4, 1), 1, 3, 1000);
        record(date(2024, 4, 2), 1, 3, 2000);
        // both workouts last 3500/100 s
        TotalTab total = new TotalTab();
        total.onShow();
        assertEquals("3.0", shown(total.items[0]));
        assertEquals("01:10.00", shown(total.items[1]));
        assertEquals("2", shown(total.items[2]));
        AverageTab average = new AverageTab();
        average.onShow();
        assertEquals("1.5", shown(average.items[0]));
        assertEquals("00:35.00", shown(average.items[1]));
        assertEquals("154.3", shown(average.items[2]));
        SummaryScreen best = new SummaryScreen();
        best.onShow();
        assertEquals("2.0", shown(best.items[0]));
        assertEquals("00:35.00", shown(best.items[1]));
        assertEquals("205.7", shown(best.items[2]));

        ResetSummaryConfirm question = new ResetSummaryConfirm();
        question.setView(new ProgressScreen());
        question.onCommandSelected(Commands.YES);
        total.onShow();
        // The reset clears the workout count to 0, and the best time, which has no workouts left,
        // shows as dashes.
        assertEquals("0", shown(total.items[2]));
        best.onShow();
        assertEquals("--:--.--", shown(best.items[1]));
    }
}
