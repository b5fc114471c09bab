/*
 * Each time the screen is shown, showNotify starts a thread that sleeps two seconds and then shows
 * midlet.gameScreen, so that field must be set before this screen appears.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the wait message, then the game screen after a pause.
 */
public class WaitScreen extends BaseScreen implements Runnable {
   private AnxaMIDlet midlet;
   private final Display display;

   public WaitScreen(AnxaMIDlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
   }

   public void paint(Graphics graphics) {
      drawMessage(graphics, this.midlet.colors, this.midlet.waitMessage);
   }

   public void run() {
      try {
         Thread.sleep(2000L);
      } catch (InterruptedException ignored) {
         ;
      }

      // An interrupted sleep still switches, only sooner.
      this.display.setCurrent(this.midlet.gameScreen);
   }

   protected void showNotify() {
      (new Thread(this)).start();
   }
}
