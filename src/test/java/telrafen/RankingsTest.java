/*
 * Tests how HighScores orders, replaces and stores entries, and what NameInputForm's OK and cancel
 * do, against a second canvas on the driver's MIDlet. Unfilled slots hold score 0 and the name
 * "--".
 */
package telrafen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The five-entry rankings, and the name form that fills them, on a canvas of its own. */
public class RankingsTest {
    static GameDriver driver;
    static TelraFenCanvas canvas;

    @BeforeClass
    public static void start() throws InterruptedException {
        driver = new GameDriver();
        canvas = new TelraFenCanvas(driver.midlet);
    }

    @Before
    public void emptyTable() {
        // A new table for each test, so entries added earlier cannot shift the expected order.
        canvas.rankings = new HighScores();
    }

    @Test
    public void emptySlotsFillFirstAndNamesAndLevelsMoveWithTheirScores() {
        HighScores table = canvas.rankings;
        table.addEntry(5, 1, "a");
        table.addEntry(9, 2, "b");
        // Insertion keeps the scores descending and moves each name and level with its score, so 7
        // goes between 9 and 5.
        table.addEntry(7, 3, "c");
        assertArrayEquals(new int[] {9, 7, 5, 0, 0}, table.scores);
        assertArrayEquals(new int[] {2, 3, 1, 0, 0}, table.levels);
        assertArrayEquals(new String[] {"b", "c", "a", "--", "--"}, table.names);
    }

    @Test
    public void lowestEntryGivesWayAndTheRecordStoreKeepsTheTable() {
        HighScores table = canvas.rankings;
        for (int score = 10; score <= 50; score += 10) table.addEntry(score, score / 10, "n" + score);
        // With five entries in the table, 25 takes the slot after 30 and pushes the lowest, 10,
        // off the end.
        table.addEntry(25, 9, "x");
        assertArrayEquals(new int[] {50, 40, 30, 25, 20}, table.scores);
        assertArrayEquals(new String[] {"n50", "n40", "n30", "x", "n20"}, table.names);
        // Reloading into a new table shows that addEntry itself wrote the store.
        HighScores stored = new HighScores();
        stored.load();
        assertArrayEquals(table.scores, stored.scores);
        assertArrayEquals(table.levels, stored.levels);
        assertArrayEquals(table.names, stored.names);
    }

    @Test
    public void aFullTableTakesOnlyAScoreAboveItsLowest() {
        HighScores table = canvas.rankings;
        for (int score = 10; score <= 50; score += 10) table.addEntry(score, 1, "n" + score);
        // 5 is below the lowest entry, 10, so the full table is unchanged.
        table.addEntry(5, 9, "low");
        assertArrayEquals(new int[] {50, 40, 30, 20, 10}, table.scores);
        HighScores even = new HighScores();
        for (int n = 1; n <= 5; n++) even.addEntry(10, n, "e" + n);
        // With all five scores tied at 10, a 20 still goes first and only one 10 drops out.
        even.addEntry(20, 9, "top");
        assertArrayEquals(new int[] {20, 10, 10, 10, 10}, even.scores);
        assertEquals("top", even.names[0]);
    }

    @Test
    public void blankNameIsStoredOnceAsTheDefault() {
        NameInputForm form = new NameInputForm(driver.midlet.display, canvas, 12, 34);
        form.nameField.setString(" ");
        // A second OK after the first stores nothing more: only slot 0 holds the score 12 and the
        // level 34 given to the form.
        form.commandAction(form.okCommand, form);
        form.commandAction(form.okCommand, form);
        assertArrayEquals(new int[] {12, 0, 0, 0, 0}, canvas.rankings.scores);
        assertEquals("可可", canvas.rankings.names[0]);
        assertEquals(34, canvas.rankings.levels[0]);
    }

    @Test
    public void cancelStoresNothingAndReturnsToTheRankingsPage() {
        NameInputForm form = new NameInputForm(driver.midlet.display, canvas, 12, 34);
        form.nameField.setString("AB");
        form.commandAction(form.cancelCommand, form);
        assertArrayEquals(new int[5], canvas.rankings.scores);
        assertEquals(8, canvas.screenState);
        assertEquals(5, canvas.helpPage);
    }
}
