/*
 * Checks split and wrapText on fixed strings, and that ScrollScreen paints without throwing when
 * its text just fills the window or is a single line.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import org.junit.Test;

/** The text rules that every screen rests on, and ScrollScreen's paint at the edges of its window. */
public class TextRulesTest extends MidletTestCase {

   @Test
   public void splitGivesCleanPiecesAndWrapKeepsWordsWithinTheWidth() {
      // The \n left after each \r is trimmed away, and the trailing delimiter adds an empty last
      // piece.
      assertArrayEquals(new String[]{"New", "Old one", ""}, midlet.split(" New\r\nOld one\r\n", "\r"));
      int width = BaseScreen.mainFont.stringWidth("three four");
      String[] lines = midlet.wrapText("one two three four five^^six", "^", width);
      assertEquals("six", lines[lines.length - 1]);
      // The doubled ^ gives an empty line before six.
      assertEquals("", lines[lines.length - 2]);
      StringBuilder words = new StringBuilder();
      for (int i = 0; i < lines.length - 2; i++) {
         assertTrue(lines[i], BaseScreen.mainFont.stringWidth(lines[i]) <= width);
         words.append(i > 0 ? " " : "").append(lines[i]);
      }
      assertEquals("one two three four five", words.toString());
      assertTrue(lines.length > 3);
   }

   @Test
   public void scrollScreenPaintsTextShorterThanAndJustFillingItsWindow() {
      // Counts the 13-pixel lines between y 35 and contentBottom, so the content built below has
      // exactly that many lines.
      int visible = (BaseScreen.contentBottom - 35) / 13;
      ScrollScreen text = new ScrollScreen(midlet);
      StringBuilder content = new StringBuilder("1");
      for (int i = 2; i <= visible; i++) {
         content.append('^').append(i);
      }
      text.setContent("t", content.toString(), "r", 0);
      text.paint(Image.createImage(176, 220).getGraphics());
      text.setContent("t", "1", "r", 0);
      text.paint(Image.createImage(176, 220).getGraphics());
   }
}
