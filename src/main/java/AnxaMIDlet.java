import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The start. Holds what the screens share: texts, images, sound, the player's name and gender,
 * and the screens themselves.
 */
public class AnxaMIDlet extends MIDlet {
   public static String userName;
   public boolean resourcesLoaded;
   public Image[] screenImages = new Image[3];
   public Image[] popupImages = new Image[2];
   public Image[] iconImages = new Image[3];
   public TextResource texts;
   public String shortcutTitle;
   public boolean skipIntro;
   // Background, text and rule line colours
   public int[] colors = new int[]{16777215, 0, 8421504};
   public boolean soundPrompt;
   public boolean soundOn;
   public Image logo;
   public Image selectImage;
   public Image backImage;
   public Image okImage;
   public Image yesImage;
   public Image noImage;
   public int gender;
   public boolean menuActive;
   public int level;
   public String waitMessage;
   public MenuScreen menuScreen;
   public RunwayScreen runwayScreen;
   public ScrollScreen scrollScreen;
   public HelpScreen helpScreen;
   public GameScreen gameScreen;
   public WaitScreen waitScreen;
   public Displayable modeFiveScreen;
   public Displayable modeSixScreen;
   // Sound n is sounds[n - 1]
   private Player[] sounds = new Player[1];

   public AnxaMIDlet() {
      this.texts = new TextResource("/texts.txt");
   }

   protected void startApp() {
      Display display = Display.getDisplay(this);
      // A resumed MIDlet keeps the screen it was on.
      if(display.getCurrent() == null) {
         this.soundPrompt = true;
         this.menuScreen = new MenuScreen(this);
         display.setCurrent(this.menuScreen);
      }

   }

   protected void pauseApp() {
      this.stopSound();
   }

   protected void destroyApp(boolean unconditional) {
      this.stopSound();
   }

   public void quit() {
      this.destroyApp(true);
      this.notifyDestroyed();
   }

   public Image loadImage(String path) {
      try {
         return Image.createImage(path);
      } catch (IOException ignored) {
         return null;
      }
   }

   /**
    * Loads the logo, the soft-key labels and the sound, which all screens share.
    */
   public void loadResources() {
      this.logo = this.loadImage("/logo.png");
      this.selectImage = this.loadImage("/select.png");
      this.backImage = this.loadImage("/back.png");
      this.okImage = this.loadImage("/ok.png");
      this.yesImage = this.loadImage("/yes.png");
      this.noImage = this.loadImage("/no.png");

      try {
         this.sounds[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/sound1.wav"), "audio/x-wav");
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Plays sound n while sound is on. A player that cannot start leaves the program silent.
    */
   public void playSound(int n) {
      if(this.soundOn && this.sounds[n - 1] != null) {
         try {
            this.stopSound();
            this.sounds[n - 1].start();
         } catch (Exception ignored) {
            ;
         }
      }

   }

   public void stopSound() {
      for(int i = 0; i < this.sounds.length; ++i) {
         try {
            if(this.sounds[i] != null) {
               this.sounds[i].stop();
            }
         } catch (Exception ignored) {
            ;
         }
      }

   }

   /**
    * Breaks text at each delimiter. The pieces are trimmed, since they serve as tag names.
    */
   public String[] split(String text, String delimiter) {
      Vector pieces = new Vector();
      int start = 0;

      int end;
      while((end = text.indexOf(delimiter, start)) != -1) {
         pieces.addElement(text.substring(start, end).trim());
         start = end + delimiter.length();
      }

      pieces.addElement(text.substring(start).trim());
      String[] result = new String[pieces.size()];
      pieces.copyInto(result);
      return result;
   }

   /**
    * Breaks text at each separator and wraps each part by words to width pixels. It measures in
    * mainFont, the wider of the fonts the screens draw text in, so no line outgrows the width.
    */
   public String[] wrapText(String text, String separator, int width) {
      Vector lines = new Vector();
      String[] parts = this.split(text, separator);

      for(int i = 0; i < parts.length; ++i) {
         String[] words = this.split(parts[i], " ");
         String line = "";

         for(int j = 0; j < words.length; ++j) {
            if(words[j].length() > 0) {
               String longer = line.length() == 0 ? words[j] : line + " " + words[j];
               if(line.length() > 0 && BaseScreen.mainFont.stringWidth(longer) > width) {
                  lines.addElement(line);
                  line = words[j];
               } else {
                  line = longer;
               }
            }
         }

         lines.addElement(line);
      }

      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }
}
