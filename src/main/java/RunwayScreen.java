/*
 * Shows the hub reached after registration: a greeting with the entered name and a four-row menu
 * drawn as a background frame with one of four highlight images. Key codes -1 and -2 move frame
 * between 0 and 3. The select keys start the game through a WaitScreen, open a HelpScreen or show
 * a scrolling text, and -7 goes back to a menu screen. Other screens are kept in midlet fields and
 * built only when null. handlingKey blocks further keys after a screen-switching press until
 * showNotify runs.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RunwayScreen extends BaseScreen {
   private AnxaMIDlet midlet;
   private final Display display;
   private String runwaySection;
   private String contentSection;
   /**
    * Selected row, from 0 to 3; frames[frame + 1] is its highlight image and frames[0] is the
    * background.
    */
   private int frame = 0;
   private boolean handlingKey;
   private Image[] frames = new Image[5];
   private String[] sideLabels = new String[2];
   private String[] menuItems;
   private String[] greetingLines;

   public RunwayScreen(AnxaMIDlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
      this.frames[0] = midlet.loadImage("/rw1.png");
      this.frames[1] = midlet.loadImage("/rw2.png");
      this.frames[2] = midlet.loadImage("/rw3.png");
      this.frames[3] = midlet.loadImage("/rw4.png");
      this.frames[4] = midlet.loadImage("/rw5.png");
      this.runwaySection = midlet.texts.getTag("runway");
      this.contentSection = midlet.texts.getTagIn(this.runwaySection, "content60");
      // The greeting is built once, in the constructor, so it holds the userName set when this
      // screen was created; lines split on "\r" and wrap at screenWidth - 57.
      this.greetingLines = midlet.wrapText("Hello " + AnxaMIDlet.userName + ", " + midlet.texts.getTagIn(this.runwaySection, "greetings"), "\r", screenWidth - 57);
      this.sideLabels[0] = midlet.texts.getTagIn(this.runwaySection, "left");
      this.sideLabels[1] = midlet.texts.getTagIn(this.runwaySection, "right");
      this.menuItems = midlet.split(midlet.texts.getTagIn(this.runwaySection, "menu60").trim(), "\r");
   }

   public void paint(Graphics graphics) {
      graphics.drawImage(this.frames[0], screenWidth / 2, screenHeight / 2, 3);
      // frames.length - 3 is 2, so rows 0 and 1 sit at y 57 and 79 and rows 2 and 3 at y 119 and
      // 141, leaving a wider gap between the two pairs.
      if(this.frame < this.frames.length - 3) {
         graphics.drawImage(this.frames[this.frame + 1], 0, 57 + this.frame * 22, 20);
      } else {
         graphics.drawImage(this.frames[this.frame + 1], 0, 119 + (this.frame - 2) * 22, 20);
      }

      graphics.drawImage(this.midlet.selectImage, 0, this.getHeight(), 36);
      graphics.drawImage(this.midlet.backImage, this.getWidth(), this.getHeight(), 40);
      graphics.setColor(this.midlet.colors[1]);
      graphics.setFont(mainFont);

      // Greeting lines start at y 29, 11 pixels apart.
      for(int i = 0; i < this.greetingLines.length; ++i) {
         graphics.drawString(this.greetingLines[i], 20, 29 + i * 11, 20);
      }
   }

   public void keyPressed(int keyCode) {
      if(!this.handlingKey) {
         this.handlingKey = true;
         if(keyCode == -1) {
            if(this.frame > 0) {
               --this.frame;
            }

            this.repaint();
         } else if(keyCode == -2) {
            if(this.frame < 3) {
               ++this.frame;
            }

            this.repaint();
         } else {
            if(keyCode == -7) {
               this.frame = 0;

               // Dropping the images and the midlet's reference means the next visit builds a new
               // RunwayScreen with a fresh greeting.
               for(int i = this.frames.length - 1; i >= 0; --i) {
                  this.frames[i] = null;
               }

               this.midlet.runwayScreen = null;
               System.gc();
               if(this.midlet.menuScreen == null) {
                  this.midlet.menuScreen = new MenuScreen(this.midlet);
               }

               this.display.setCurrent(this.midlet.menuScreen);
               return;
            }

            // -6, -5 and KEY_NUM8 act on the selected row; any other key falls through to the *
            // check.
            if(keyCode != -6 && keyCode != -5 && keyCode != KEY_NUM8) {
               // The * key opens the text titled by the menu's third item; mode 1 returns
               // here.
               if(keyCode == KEY_STAR) {
                  if(this.midlet.scrollScreen == null) {
                     this.midlet.scrollScreen = new ScrollScreen(this.midlet);
                  }

                  this.midlet.scrollScreen.setContent(this.midlet.shortcutTitle, this.midlet.texts.getTagIn(this.midlet.texts.getTag("popup"), this.midlet.shortcutTitle), this.midlet.texts.getTagIn(this.midlet.texts.getTag("popup"), "right"), 1);
                  this.display.setCurrent(this.midlet.scrollScreen);
                  return;
               }
            } else {
               // Rows 2 and 3 open a scroll text titled menuItems[frame], with the body taken from
               // contentSection; mode 1 makes ScrollScreen return here.
               if(this.frame != 2 && this.frame != 3) {
                  if(this.frame == 1) {
                     if(this.midlet.helpScreen == null) {
                        this.midlet.helpScreen = new HelpScreen(this.midlet);
                     }

                     this.display.setCurrent(this.midlet.helpScreen);
                  } else if(this.frame == 0) {
                     this.frame = 0;
                     this.midlet.runwayScreen = null;
                     System.gc();
                     this.midlet.gameScreen = new GameScreen(this.midlet);
                     this.midlet.level = 0;
                     this.midlet.waitScreen = new WaitScreen(this.midlet);
                     this.midlet.waitMessage = this.midlet.texts.getTagIn(this.midlet.texts.getTag("gender"), "wait");
                     this.display.setCurrent(this.midlet.waitScreen);
                  }
               } else {
                  if(this.midlet.scrollScreen == null) {
                     this.midlet.scrollScreen = new ScrollScreen(this.midlet);
                  }

                  this.midlet.scrollScreen.setContent(this.menuItems[this.frame], this.midlet.texts.getTagIn(this.contentSection, this.menuItems[this.frame]), this.midlet.texts.getTagIn(this.runwaySection, "right"), 1);
                  this.display.setCurrent(this.midlet.scrollScreen);
               }

               return;
            }
         }

         // Up, down and unhandled keys release the guard here. Paths that switch screens return
         // early and leave it set until showNotify.
         this.handlingKey = false;
      }
   }

   /**
    * Releases the guard whenever this screen is shown again, for example on return from
    * ScrollScreen or HelpScreen.
    */
   protected void showNotify() {
      this.handlingKey = false;
   }
}
