import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas shared by all screens. The screens draw their own soft-key labels and read
 * the soft keys -6 and -7 themselves. The first screen built measures the screen for all.
 */
public abstract class BaseScreen extends Canvas {
   public static int screenWidth;
   public static int screenHeight;
   public static int keyUp;
   public static int keyDown;
   public static Font mainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
   public static Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   public static Font inputFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   // Bottom of the text window, above the soft-key labels
   public static int contentBottom;

   public BaseScreen() {
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      keyUp = this.getKeyCode(UP);
      keyDown = this.getKeyCode(DOWN);
      contentBottom = screenHeight - 20;
   }

   /**
    * Clears the screen to colors[0] and draws the message centred in colors[1].
    */
   public static void drawMessage(Graphics graphics, int[] colors, String message) {
      graphics.setColor(colors[0]);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.setColor(colors[1]);
      graphics.setFont(mainFont);
      graphics.drawString(message, screenWidth / 2, screenHeight / 2, 17);
   }

   /**
    * Draws a scroll bar down the right edge from top to bottom. position runs from 1 to range + 1;
    * a range of 0 keeps the thumb at the top.
    */
   public static void drawScrollBar(Graphics graphics, int position, int range, int scale, int top, int bottom) {
      int thumbHeight = 10;
      int percent = range > 0 ? (position - 1) * scale / range : 0;
      int y = top + (bottom - top - thumbHeight) * percent / scale;
      graphics.setColor(8421504);
      graphics.drawLine(screenWidth - 4, top, screenWidth - 4, bottom);
      graphics.fillRect(screenWidth - 6, y, 5, thumbHeight);
   }
}
