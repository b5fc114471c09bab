/*
 * Drives the start and the menu by key presses and checks colours at fixed points of the 176 by
 * 220 screen and the midlet's fields; every test begins at the sound prompt.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 1 to 6: the sound prompt, the menu, its texts, exit, the name form and the runway. */
public class MenuJobsTest extends MidletTestCase {
   @Test
   public void startAsksForSoundThenShowsLogoAndMenu() throws Exception {
      int[] px = screen();
      assertTrue(midlet.soundPrompt);
      // Rows 105 to 124 hold black text, the green label sits bottom left and the red one bottom
      // right.
      assertTrue(width(px, 0, 105, 125) > 0);
      assertEquals(GREEN, at(px, 5, 215));
      assertEquals(RED, at(px, 170, 215));
      press(-6);
      assertTrue(midlet.soundOn);
      assertFalse(midlet.soundPrompt);
      assertEquals(LOGO, at(screen(), 20, 113));
      press('5');
      assertEquals(PANEL, at(screen(), 20, 113));
      press(-7);
      assertEquals(LOGO, at(screen(), 20, 113));
   }

   @Test
   public void soundPromptTakesOnlyItsAnswers() throws Exception {
      // Key 5 does not answer the prompt; -7 answers it with sound off.
      press('5');
      assertTrue(midlet.soundPrompt);
      press(-7);
      assertFalse(midlet.soundPrompt);
      assertFalse(midlet.soundOn);
      assertEquals(LOGO, at(screen(), 20, 113));
   }

   @Test
   public void menuLoopsWithTheSelectionInTheMiddleRow() throws Exception {
      String[] items = midlet.split(popup("menu"), "\r");
      press(-7, '5');
      assertSelected(items[0]);
      // Up from the first item wraps to the last, and down from the last wraps to the first.
      press(BaseScreen.keyUp);
      assertSelected(items[items.length - 1]);
      press(BaseScreen.keyDown);
      assertSelected(items[0]);
      for (int i = 1; i < items.length; i++) {
         press(BaseScreen.keyDown);
      }
      assertSelected(items[items.length - 1]);
      press(BaseScreen.keyDown);
      assertSelected(items[0]);
   }

   private void assertSelected(String item) {
      int[] px = screen();
      assertEquals(0, width(px, ORANGE, 70, 102));
      assertEquals(0, width(px, ORANGE, 117, 150));
      // Only rows 102 to 116 may hold orange, and its span must match the item's width in mainFont
      // within 2 pixels.
      assertEquals(item, BaseScreen.mainFont.stringWidth(item), width(px, ORANGE, 102, 117), 2);
   }

   @Test
   public void middleItemOpensItsTextThatScrolls() throws Exception {
      // Down then -6 opens the second item, whose text is the About tag of the popup section.
      press(-7, '5', BaseScreen.keyDown, -6);
      ScrollScreen text = shown(ScrollScreen.class);
      // More than 12 lines leaves room to scroll, so down must change the screen and up must
      // restore it exactly.
      assertTrue(text.lines.length > 12);
      assertTrue(popup("About").startsWith(text.lines[0]));
      int[] top = screen();
      press(BaseScreen.keyDown);
      assertFalse(Arrays.equals(top, screen()));
      press(BaseScreen.keyUp);
      assertArrayEquals(top, screen());
      press(-6);
      assertSame(midlet.menuScreen, shown(MenuScreen.class));
      assertEquals(PANEL, at(screen(), 20, 113));
   }

   @Test
   public void exitAsksFirstThenQuitsAfterTheMessage() throws Exception {
      press(-7, '5', BaseScreen.keyUp, -6);
      assertEquals(WHITE, at(screen(), 20, 113));
      assertTrue(width(screen(), 0, 110, 145) > 0);
      press(-7);
      assertEquals(PANEL, at(screen(), 20, 113));
      // The first -6 asks again, since the selection is still on exit, and the second confirms.
      press(-6, -6);
      assertEquals(LOGO, at(screen(), 88, 95));
      // The midlet must still run after 2000 ms and be gone within 40 more polls of 100 ms.
      Thread.sleep(2000);
      assertSame(midlet, MIDletBridge.getCurrentMIDlet());
      for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
         Thread.sleep(100);
      }
      assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
   }

   @Test
   public void nameFormStoresTheNameForTheRunwayGreeting() throws Exception {
      press(-7, '5', -6);
      assertEquals(WHITE, at(screen(), 100, 10));
      // One press of 2 gives A and two of 6 give N; the 1100 ms pause ends that letter before the
      // next 6 6 begins.
      press('2', '6', '6');
      Thread.sleep(1100);
      press('6', '6', '3', -3, '3', -3, BaseScreen.keyDown);
      assertEquals(1, midlet.gender);
      press(BaseScreen.keyUp);
      assertEquals(0, midlet.gender);
      press(-6);
      RunwayScreen runway = shown(RunwayScreen.class);
      assertEquals("Ann", AnxaMIDlet.userName);
      String greeting = String.join(" ", greeting(runway));
      assertEquals("Hello Ann, " + midlet.texts.getTagIn(midlet.texts.getTag("runway"), "greetings"), greeting);
   }

   @Test
   public void backLeavesTheNameForm() throws Exception {
      // Back after one typed key returns to the menu, which still opens a text.
      press(-7, '5', -6, '2', -7);
      assertEquals(PANEL, at(screen(), 20, 113));
      press(BaseScreen.keyDown, -6);
      assertNotNull(shown(ScrollScreen.class));
   }

   @Test
   public void runwayMovesOpensTextsAndGoesBackToTheMenu() throws Exception {
      RunwayScreen runway = toRunway();
      assertBar(0);
      press(BaseScreen.keyUp);
      assertBar(0);
      // Key -2 moves the bar down and stops at entry 3, as up stops it at 0.
      press(-2, -2, -2);
      assertBar(3);
      press(-2);
      assertBar(3);
      press(-6);
      // Entry 3 opens the Credits text from the content60 part of the runway section.
      String credits = midlet.texts.getTagIn(midlet.texts.getTagIn(midlet.texts.getTag("runway"), "content60"), "Credits");
      assertTrue(credits.startsWith(shown(ScrollScreen.class).lines[0]));
      press(-6);
      assertSame(runway, shown(RunwayScreen.class));
      press('*');
      assertTrue(popup(midlet.shortcutTitle).startsWith(shown(ScrollScreen.class).lines[0]));
      press(-6);
      assertSame(runway, shown(RunwayScreen.class));
      press(-7);
      shown(MenuScreen.class);
      assertEquals(PANEL, at(screen(), 20, 113));
      assertTrue(width(screen(), ORANGE, 102, 117) > 0);
   }

   private void assertBar(int frame) {
      int[] px = screen();
      int[] rows = {57, 79, 119, 141};
      for (int i = 0; i < 4; i++) {
         // Each entry is checked at x 3, 11 pixels below its row top.
         assertEquals("bar " + i, i == frame ? BAR : RUNWAY, at(px, 3, rows[i] + 11));
      }
   }
}
