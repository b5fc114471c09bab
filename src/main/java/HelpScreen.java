/*
 * Lists help topics and opens the chosen one's text. The constructor reads the help section once
 * and splits its menu entry into topic names, which are also the tag names looked up in the
 * content section. paint draws the topics in rows under a rule line, with the selected topic in
 * orange. Up and down move the selection, back shows the runway screen the midlet keeps, and
 * select hands the topic's text to the ScrollScreen the midlet shares, creating it on first use.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * List of help topics from the help section. Select opens the chosen topic's text; back returns
 * to the runway.
 */
public class HelpScreen extends BaseScreen {
   private AnxaMIDlet midlet;
   private final Display display;
   private String helpSection;
   private String contentSection;
   private String[] topics;
   private int selected = 0;

   public HelpScreen(AnxaMIDlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
      this.helpSection = midlet.texts.getTag("help");
      this.contentSection = midlet.texts.getTagIn(this.helpSection, "content");
      // Trimming the whole menu first drops a leading or trailing break, so "\rA\rB\r" gives the
      // two topics A and B rather than four pieces with empty ends.
      this.topics = midlet.split(midlet.texts.getTagIn(this.helpSection, "menu").trim(), "\r");
   }

   public void paint(Graphics graphics) {
      graphics.setColor(this.midlet.colors[0]);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.drawImage(this.midlet.screenImages[0], 0, 0, 20);
      graphics.setColor(this.midlet.colors[2]);
      graphics.drawLine(20, 23, this.getWidth() - 3, 23);
      graphics.setFont(mainFont);

      for(int i = 0; i < this.topics.length; ++i) {
         graphics.setColor(i == this.selected?16737792:this.midlet.colors[1]);
         // Rows start at y 35 and are 16 pixels apart, so topic 1 sits at 51.
         graphics.drawString(this.topics[i], 19, 35 + i * 16, 20);
      }

      graphics.drawImage(this.midlet.selectImage, 0, screenHeight, 36);
      graphics.drawImage(this.midlet.backImage, screenWidth, screenHeight, 40);
   }

   public void keyPressed(int keyCode) {
      if(keyCode == keyUp) {
         // The selection stops at the ends instead of wrapping.
         if(this.selected > 0) {
            --this.selected;
         }

         this.repaint();
      } else if(keyCode == keyDown) {
         if(this.selected < this.topics.length - 1) {
            ++this.selected;
         }

         this.repaint();
      } else if(keyCode == -7) {
         this.display.setCurrent(this.midlet.runwayScreen);
      } else if(keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM8) {
         // Mode 4 returns here.
         if(this.midlet.scrollScreen == null) {
            this.midlet.scrollScreen = new ScrollScreen(this.midlet);
         }

         this.midlet.scrollScreen.setContent(this.topics[this.selected], this.midlet.texts.getTagIn(this.contentSection, this.topics[this.selected]), this.midlet.texts.getTagIn(this.midlet.texts.getTag("popup"), "right"), 4);
         this.display.setCurrent(this.midlet.scrollScreen);
      }

   }
}
