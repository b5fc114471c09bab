import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen for midlet.level. It shows the level; * opens the shortcut text and back
 * leaves for a new RunwayScreen.
 */
public class GameScreen extends BaseScreen {
   private AnxaMIDlet midlet;
   private final Display display;

   public GameScreen(AnxaMIDlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
   }

   public void paint(Graphics graphics) {
      drawMessage(graphics, this.midlet.colors, "Level " + this.midlet.level);
      graphics.drawImage(this.midlet.backImage, screenWidth, screenHeight, 40);
   }

   public void keyPressed(int keyCode) {
      if(keyCode == -7) {
         // The runway dropped itself before the game, so a new one is built; the game drops itself.
         this.midlet.gameScreen = null;
         System.gc();
         this.midlet.runwayScreen = new RunwayScreen(this.midlet);
         this.display.setCurrent(this.midlet.runwayScreen);
      } else if(keyCode == KEY_STAR) {
         // Mode 2 returns here.
         if(this.midlet.scrollScreen == null) {
            this.midlet.scrollScreen = new ScrollScreen(this.midlet);
         }

         this.midlet.scrollScreen.setContent(this.midlet.shortcutTitle, this.midlet.texts.getTagIn(this.midlet.texts.getTag("popup"), this.midlet.shortcutTitle), this.midlet.texts.getTagIn(this.midlet.texts.getTag("popup"), "right"), 2);
         this.display.setCurrent(this.midlet.scrollScreen);
      }

   }
}
