/*
 * Drives applyFoodEffect, showTextBox and the help page's page clamp directly on a second
 * TelraFenCanvas made for the running MIDlet. The canvas is static and shared, so a flag set in
 * one step stays on for every later call in that test.
 */
package telrafen;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The food effect and the text layout, on a canvas of its own beside the running game. */
public class CanvasRulesTest {
    static TelraFenCanvas canvas;

    @BeforeClass
    public static void start() throws InterruptedException {
        canvas = new TelraFenCanvas(new GameDriver().midlet);
    }

    /**
     * Every call starts from health 10, warmth 10 and nine foods, so each expected value is 10
     * plus the change, and exactly one food must be used up.
     */
    void eat(int health, int warmth, int boosted) {
        canvas.health = 10;
        canvas.warmth = 10;
        canvas.foodRemaining = 9;
        canvas.applyFoodEffect(health, warmth, boosted);
        assertEquals(8, canvas.foodRemaining);
    }

    @Test
    public void foodChangesHealthAndWarmthPlainBoostedOrReduced() {
        eat(1, 5, 2);
        assertEquals(11, canvas.health);
        assertEquals(15, canvas.warmth);
        eat(-3, 10, -1);
        assertEquals(7, canvas.health);
        assertEquals(-3, canvas.healthDelta);
        assertEquals(10, canvas.warmthDelta);
        // With doublePositive on, a positive health food applies its third argument instead: 10 +
        // 2 = 12, while the -3 food after it still takes the full -3.
        canvas.doublePositive = 1;
        eat(1, 5, 2);
        assertEquals(12, canvas.health);
        eat(-3, 10, -1);
        assertEquals(7, canvas.health);
        // With reduceNegative also on, the -3 food applies its third argument: 10 - 1 = 9.
        canvas.reduceNegative = 1;
        eat(-3, 10, -1);
        assertEquals(9, canvas.health);
        eat(0, 30, 6);
        assertEquals(10, canvas.health);
        assertEquals(10, canvas.warmth);
        assertEquals(-1, canvas.healthDelta);
    }

    @Test
    public void textWrapsAtTheWidthAndANewlineAfterAWrapOpensNoLine() {
        String line = "";
        while (canvas.smallFont.stringWidth(line) <= 50) line += "a";
        canvas.showTextBox(line + line + "\nb", 60, 1000);
        assertEquals(line, canvas.textLines[0]);
        assertEquals(line, canvas.textLines[1]);
        assertEquals("b", canvas.textLines[2]);
        assertEquals(2, canvas.lineCount);
        assertEquals(0, canvas.overflowFlag);
        canvas.showTextBox(line + line + line, 60, 44);
        assertEquals(1, canvas.overflowFlag);
    }

    @Test
    public void helpPageClampsItsPageToTheText() {
        canvas.showTextBox("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16", 126, 120);
        canvas.pageIndex = 9;
        canvas.drawHelpPage(Image.createImage(176, 208).getGraphics(), 0, 0);
        assertEquals(2, canvas.pageIndex);
        canvas.scrollPageUp();
        canvas.scrollPageUp();
        canvas.scrollPageUp();
        assertEquals(0, canvas.pageIndex);
        assertEquals("16", canvas.textLines[15]);
    }
}
