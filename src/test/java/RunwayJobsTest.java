/*
 * Follows the runway's first two entries from a fresh runway reached through toRunway: the wait
 * screen into the game and back to a new runway, and the help list with its texts.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 7 and 8: the runway's first two entries, the game through the wait screen and help. */
public class RunwayJobsTest extends MidletTestCase {
   @Test
   public void firstEntryWaitsThenPlaysAndGoesBackToANewRunway() throws Exception {
      RunwayScreen runway = toRunway();
      press(-6);
      shown(WaitScreen.class);
      // The wait text comes from the gender section, and the game opens at level 0.
      assertEquals(midlet.texts.getTagIn(midlet.texts.getTag("gender"), "wait"), midlet.waitMessage);
      assertTrue(width(screen(), 0, 105, 125) > 0);
      GameScreen game = shown(GameScreen.class);
      assertEquals(0, midlet.level);
      assertTrue(width(screen(), 0, 105, 125) > 0);
      press('*');
      assertTrue(popup(midlet.shortcutTitle).startsWith(shown(ScrollScreen.class).lines[0]));
      press(-6);
      assertSame(game, shown(GameScreen.class));
      press(-7);
      RunwayScreen next = shown(RunwayScreen.class);
      // Back from the game builds a new runway, whose greeting still uses the name Am.
      assertNotSame(runway, next);
      assertTrue(greeting(next)[0].startsWith("Hello Am, "));
   }

   @Test
   public void secondEntryListsHelpTopicsAndTheirTexts() throws Exception {
      RunwayScreen runway = toRunway();
      press(-2, -6);
      HelpScreen help = shown(HelpScreen.class);
      assertTrue(width(screen(), ORANGE, 35, 50) > 0);
      press(BaseScreen.keyDown);
      // Down moves the orange from the first 16-pixel row band to the second.
      assertEquals(0, width(screen(), ORANGE, 35, 50));
      assertTrue(width(screen(), ORANGE, 51, 66) > 0);
      press(-6);
      String help2 = midlet.texts.getTagIn(midlet.texts.getTagIn(midlet.texts.getTag("help"), "content"), "Shows");
      assertTrue(help2.startsWith(shown(ScrollScreen.class).lines[0]));
      press(-6);
      assertSame(help, shown(HelpScreen.class));
      press(-7);
      assertSame(runway, shown(RunwayScreen.class));
   }
}
