/*
 * Displays a titled block of wrapped text and scrolls it one line at a time. A caller first passes
 * the title, the body and a return mode to setContent and then makes this screen current. Up and
 * down move topLine, and any select key or -7 shows the screen chosen by mode and drops the
 * content. busy is cleared by showNotify and set by hideNotify and on closing, so keys act only
 * while the screen is visible.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class ScrollScreen extends BaseScreen {
   private AnxaMIDlet midlet;
   private final Display display;
   private String title;
   private String rightLabel;
   public String[] lines;
   private int topLine;
   /**
    * Chooses the midlet screen that closing returns to; MenuScreen passes 0 and RunwayScreen
    * passes 1.
    */
   private int mode;
   private int lineHeight = 13;
   private int topMargin = 35;
   private int visibleLines;
   private boolean busy;

   public ScrollScreen(AnxaMIDlet midlet) {
      // Example: if contentBottom were 165, (165 - 35) / 13 gives 10 visible lines.
      this.visibleLines = (contentBottom - this.topMargin) / this.lineHeight;
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
   }

   public void paint(Graphics graphics) {
      try {
         System.gc();
         graphics.setColor(this.midlet.colors[0]);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.midlet.screenImages[0], 0, 0, 20);
         graphics.setColor(this.midlet.colors[0]);
         graphics.setFont(bodyFont);
         graphics.setColor(this.midlet.colors[1]);
         graphics.drawString(this.title, screenWidth, this.topMargin - 27, 24);
         graphics.setColor(this.midlet.colors[2]);
         graphics.drawLine(20, 23, this.getWidth() - 3, 23);
         graphics.drawImage(this.midlet.okImage, 0, this.getHeight(), 36);
         graphics.setFont(bodyFont);
         graphics.setColor(this.midlet.colors[1]);

         // With short text the loop can index past the last line; the catch below then ends
         // painting at that point.
         for(int i = this.topLine; i < this.topLine + this.visibleLines; ++i) {
            graphics.drawString(this.lines[i], 19, this.topMargin + i * this.lineHeight - this.topLine * this.lineHeight, 20);
         }

         if(this.lines.length >= this.visibleLines) {
            // The scroll bar is drawn only when the text fills the view; it receives the 1-based
            // top line and the largest allowed topLine.
            drawScrollBar(graphics, this.topLine + 1, this.lines.length - this.visibleLines, 100, this.topMargin, contentBottom);
         }
      } catch (ArrayIndexOutOfBoundsException ignored) {
         ;
      }

   }

   public void keyPressed(int keyCode) {
      if(!this.busy) {
         this.busy = true;
         if(keyCode != -6 && keyCode != -5 && keyCode != KEY_NUM8 && keyCode != -7) {
            if(keyCode == keyDown) {
               // topLine stops at lines.length - visibleLines: with 15 lines and 10 visible it
               // ranges from 0 to 5.
               if(this.topLine < this.lines.length - this.visibleLines) {
                  ++this.topLine;
                  this.repaint();
               }
            } else if(keyCode == keyUp && this.topLine > 0) {
               --this.topLine;
               this.repaint();
            }

            this.busy = false;
         } else {
            // Clearing the midlet's reference makes the next caller build a new ScrollScreen; busy
            // stays set on this instance.
            this.midlet.scrollScreen = null;
            System.gc();
            // Return to the screen that opened this one
            if(this.mode == 0) {
               this.display.setCurrent(this.midlet.menuScreen);
            } else if(this.mode == 1) {
               this.display.setCurrent(this.midlet.runwayScreen);
            } else if(this.mode == 2) {
               this.display.setCurrent(this.midlet.gameScreen);
            } else if(this.mode == 4) {
               this.display.setCurrent(this.midlet.helpScreen);
            } else if(this.mode == 5) {
               this.display.setCurrent(this.midlet.modeFiveScreen);
            } else if(this.mode == 6) {
               this.display.setCurrent(this.midlet.modeSixScreen);
            }

            this.title = null;
            this.rightLabel = null;
            this.lines = null;
            System.gc();
         }
      }
   }

   public void setContent(String title, String content, String rightLabel, int mode) {
      this.title = title;
      this.rightLabel = rightLabel;
      this.mode = mode;
      // The body is wrapped with "^" as the break marker to screenWidth - 28, and paint reads the
      // result, so this must run before the screen is shown.
      this.lines = this.midlet.wrapText(content, "^", screenWidth - 28);
      System.gc();
   }

   protected void showNotify() {
      // Every showing starts at the top of the text.
      this.topLine = 0;
      this.busy = false;
   }

   protected void hideNotify() {
      this.busy = true;
   }
}
