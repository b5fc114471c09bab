/*
 * Runs the start-up and main menu canvas: an intro with the logo, an optional sound question, a
 * wrapping five-row menu, a name and gender entry form, and an exit confirmation. The constructor
 * reads all texts from the midlet's tagged text resource. paint picks what to draw from the flags
 * exiting, soundPrompt, menuShown, confirmingExit and inputMode, and keyPressed changes those
 * flags and repaints. Keys are accepted only while busy is false; paint clears it, and so does the
 * end of keyPressed, so paths that return early wait for the next paint. Letters are typed by
 * multi-tap, with a MultiTapTimer thread ending each cycle, and confirming the form stores the
 * name and hands control to a RunwayScreen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen extends BaseScreen implements Runnable {
   private AnxaMIDlet midlet;
   private final Display display;
   private Image[] buttonImages = new Image[2];
   private StringBuffer input;
   /**
    * Pixel width of input in bodyFont, recomputed after each edit; the digit-key branch of
    * keyPressed uses it to cap how much can be typed.
    */
   private int inputWidth;
   private MultiTapTimer multiTapTimer;
   /**
    * Key code whose letters are being cycled, or -1 when the next digit key starts a new letter;
    * both the key handler and the timer thread write it.
    */
   private int lastKey;
   /**
    * 1-based position in the letters of lastKey; the letter appended is keyLetters[key][charIndex
    * - 1].
    */
   private int charIndex;
   private String[] registrationLines;
   private boolean exiting = false;
   private boolean confirmingExit = false;
   private String[] confirmLines;
   public String exitingMessage;
   private String soundsText;
   private boolean needsInit = true;
   /**
    * Whether the intro logo has been drawn since the screen was last shown or the intro restarted;
    * it limits the intro sound to one play.
    */
   private boolean drawn;
   private boolean menuShown;
   /**
    * Starts true, so keys are ignored until the first paint has finished.
    */
   private boolean busy = true;
   private boolean inputMode;
   /**
    * Index into menuEntries, not menuItems: 2 is the first real item and menuEntries.length - 3 is
    * the last.
    */
   private int selected = 2;
   private String[] menuItems;
   private String[] menuEntries;
   /**
    * Tagged text of the popup section; keyPressed searches it again for the body of each selected
    * menu item.
    */
   public String popupSection;
   // Multi-tap letters for the keys 0 to 9
   private char[][] keyLetters = new char[][]{{' ', '0'}, {'1'}, {'a', 'b', 'c', '2'}, {'d', 'e', 'f', '3'}, {'g', 'h', 'i', '4'}, {'j', 'k', 'l', '5'}, {'m', 'n', 'o', '6'}, {'p', 'q', 'r', 's', '7'}, {'t', 'u', 'v', '8'}, {'w', 'x', 'y', 'z', '9'}};
   private String genderSection;
   private String[] instructionLines;
   private String[] genderItems;

   public MenuScreen(AnxaMIDlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(midlet);
      // The resourcesLoaded guard keeps images and midlet resources to one load per midlet,
      // although a new MenuScreen is built after every resetState.
      if(!midlet.resourcesLoaded) {
         midlet.screenImages[0] = midlet.loadImage("/qp4.png");
         midlet.screenImages[1] = midlet.loadImage("/hp2.png");
         midlet.screenImages[2] = midlet.loadImage("/rp2.png");
         midlet.popupImages[0] = midlet.loadImage("/hp5.png");
         midlet.popupImages[1] = midlet.loadImage("/hp6.png");

         // i runs from 1 to 3, loading qp9, qp10 and qp11 into iconImages slots 0 to 2.
         for(int i = 1; i < 4; ++i) {
            midlet.iconImages[i - 1] = midlet.loadImage("/qp" + (8 + i) + ".png");
         }

         this.drawn = false;
         midlet.loadResources();
         midlet.resourcesLoaded = true;
      }

      this.popupSection = midlet.texts.getTag("popup");
      this.menuItems = midlet.split(midlet.texts.getTagIn(this.popupSection, "menu").trim(), "\r");
      // The third menu item becomes the title that RunwayScreen opens with its * key.
      midlet.shortcutTitle = this.menuItems[2];
      // Pad the list with two entries on each side so the scrolling menu can show neighbours of every item
      this.menuEntries = new String[this.menuItems.length + 4];
      System.arraycopy(this.menuItems, 0, this.menuEntries, 2, this.menuItems.length);
      // Example with items A, B, C, D: the entries become C, D, A, B, C, D, A, B, so A at index 2
      // has D and C above it, and D at index 5 has A and B below it.
      this.menuEntries[1] = this.menuItems[this.menuItems.length - 1];
      this.menuEntries[0] = this.menuItems[this.menuItems.length - 2];
      this.menuEntries[this.menuEntries.length - 2] = this.menuItems[0];
      this.menuEntries[this.menuEntries.length - 1] = this.menuItems[1];
      // Texts are wrapped with "^" as the break marker, and the widths leave margins of 15 or 20
      // pixels on each side.
      this.registrationLines = midlet.wrapText(midlet.texts.getTagIn(this.popupSection, "registration"), "^", screenWidth - 30);
      this.confirmLines = midlet.wrapText(midlet.texts.getTagIn(this.popupSection, "confirm_exit"), "^", screenWidth - 40);
      this.exitingMessage = midlet.texts.getTagIn(this.popupSection, "exiting");
      this.soundsText = midlet.texts.getTagIn(this.popupSection, "sounds");
      System.gc();
      this.genderSection = midlet.texts.getTag("gender");
      this.instructionLines = midlet.wrapText(midlet.texts.getTagIn(this.genderSection, "inst60"), "^", screenWidth - 30);
      this.genderItems = midlet.split(midlet.texts.getTagIn(this.genderSection, "menu").trim(), "\r");
      this.input = new StringBuffer();
      this.lastKey = -1;
      this.charIndex = 0;
      this.inputWidth = 0;
      // resetState sets skipIntro, so a MenuScreen built after the form has been completed opens
      // directly on the menu.
      if(midlet.skipIntro) {
         this.menuShown = true;
      }

   }

   /**
    * Draws one view by priority: the exiting message, then the sound question, then the logo with
    * the menu or the form once menuShown is set. Every path that finishes normally clears busy so
    * the next key is accepted.
    */
   public void paint(Graphics graphics) {
      try {
         System.gc();
         if(this.exiting) {
            // The image is loaded on each paint of this view, centred 15 pixels above the middle,
            // and the message is placed 25 pixels below the image's lower half.
            Image image = this.midlet.loadImage("/hp3.png");
            graphics.setColor(this.midlet.colors[0]);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(image, screenWidth / 2, screenHeight / 2 - 15, 3);
            graphics.setColor(this.midlet.colors[1]);
            graphics.setFont(mainFont);
            graphics.drawString(this.exitingMessage, screenWidth / 2, (this.getHeight() + image.getHeight()) / 2 + 25, 17);
            return;
         }

         // This path clears busy itself because the return skips the end of the method.
         if(this.midlet.soundPrompt && !this.exiting) {
            this.drawContent(graphics);
            this.busy = false;
            return;
         }

         // The logo and the intro sound happen once per showing; showNotify and key -7 in the menu
         // reset drawn.
         if(!this.drawn) {
            graphics.drawImage(this.midlet.logo, screenWidth / 2, 0, 17);
            this.drawn = true;
            if(!this.menuShown) {
               this.midlet.playSound(1);
            }
         }

         // The menu and the form are both drawn over the logo and the screenImages[1] background.
         if(this.menuShown) {
            graphics.drawImage(this.midlet.logo, screenWidth / 2, 0, 17);
            graphics.drawImage(this.midlet.screenImages[1], screenWidth / 2, screenHeight / 2 + 3, 3);
            if(this.confirmingExit) {
               this.drawContent(graphics);
            } else if(!this.inputMode) {
               // Rows fall at y 75, 89, 103, 117 and 131; the selected entry is drawn last, at
               // 103, in the highlight colour, with two neighbours on each side taken from the
               // padded list.
               int top = 75;
               graphics.setFont(mainFont);
               graphics.setColor(this.midlet.colors[1]);
               graphics.drawString(this.menuEntries[this.selected - 2], screenWidth / 2, top, 17);
               graphics.drawString(this.menuEntries[this.selected - 1], screenWidth / 2, top + 14, 17);
               graphics.drawString(this.menuEntries[this.selected + 1], screenWidth / 2, top + 42, 17);
               graphics.drawString(this.menuEntries[this.selected + 2], screenWidth / 2, top + 56, 17);
               graphics.setColor(16737792);
               graphics.drawString(this.menuEntries[this.selected], screenWidth / 2, top + 28, 17);
               graphics.drawImage(this.midlet.selectImage, 0, screenHeight, 36);
               graphics.drawImage(this.midlet.backImage, screenWidth, screenHeight, 40);
            } else {
               graphics.setColor(this.midlet.colors[0]);
               graphics.fillRect(0, 0, screenWidth, this.getHeight());
               graphics.drawImage(this.midlet.screenImages[0], 0, 0, 20);
               graphics.setColor(this.midlet.colors[2]);
               graphics.drawLine(20, 23, this.getWidth() - 3, 23);
               graphics.setFont(bodyFont);
               graphics.setColor(this.midlet.colors[1]);

               int i;
               for(i = 0; i < this.registrationLines.length; ++i) {
                  // Registration text starts at y 35 with 14 pixels per line, and the input box
                  // follows it. With 2 lines the box top is at 75 and the text, with its trailing
                  // _ cursor, is at 78.
                  graphics.drawString(this.registrationLines[i], 19, 35 + i * 14, 20);
               }

               graphics.setFont(inputFont);
               graphics.setColor(16737792);
               graphics.drawString(this.input.toString() + "_", 25, 50 + this.registrationLines.length * 14, 20);
               graphics.drawRect(19, 47 + this.registrationLines.length * 14, screenWidth - 38, 17);
               graphics.setFont(bodyFont);
               graphics.setColor(this.midlet.colors[1]);

               for(i = 0; i < this.instructionLines.length; ++i) {
                  graphics.drawString(this.instructionLines[i], 19, 91 + i * 14, 20);
               }

               // Gender rows are 28 pixels apart from y 133; the row whose index equals
               // midlet.gender is highlighted, so up and down in keyPressed move the highlight.
               for(i = 0; i < this.genderItems.length; ++i) {
                  graphics.setColor(i == this.midlet.gender?16737792:this.midlet.colors[1]);
                  graphics.drawString(this.genderItems[i], 19, 133 + i * 28, 20);
               }

               graphics.drawImage(this.midlet.okImage, 0, screenHeight, 36);
               graphics.drawImage(this.midlet.backImage, screenWidth, screenHeight, 40);
            }
         }
      } catch (NullPointerException ignored) {
         ;
      } catch (Exception ignored) {
         ;
      }

      this.busy = false;
   }

   /**
    * Shared full-screen dialog for the exit question and the sound question. confirmingExit takes
    * priority over soundPrompt, and both get the same yes and no images in the bottom-left and
    * bottom-right corners.
    */
   private void drawContent(Graphics graphics) {
      try {
         graphics.setFont(mainFont);
         graphics.setColor(this.midlet.colors[0]);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.midlet.screenImages[0], 0, 0, 20);
         graphics.setColor(this.midlet.colors[2]);
         graphics.drawLine(20, 23, this.getWidth() - 3, 23);
         graphics.setColor(this.midlet.colors[1]);
         int i;
         if(this.confirmingExit) {
            for(i = 0; i < this.confirmLines.length; ++i) {
               // Confirmation lines are centred from the middle of the screen downward, 16 pixels
               // apart.
               graphics.drawString(this.confirmLines[i], screenWidth / 2, screenHeight / 2 + i * 16, 17);
            }
         } else if(this.midlet.soundPrompt) {
            graphics.drawString(this.soundsText, screenWidth / 2, screenHeight / 2, 17);
         }

         graphics.drawImage(this.midlet.yesImage, 0, screenHeight, 36);
         graphics.drawImage(this.midlet.noImage, screenWidth, this.getHeight(), 40);
      } catch (NullPointerException ignored) {
         ;
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Dispatches one key at a time on the screen's state, in the same priority as paint: sound
    * question, intro, return to the intro, menu movement and selection, then form editing.
    */
   public void keyPressed(int keyCode) {
      if(!this.busy) {
         this.busy = true;
         if(this.midlet.soundPrompt && !this.exiting) {
            // -6, -5 and KEY_NUM8 answer yes, turning sound on and playing sound 1; -7 answers no;
            // any other key leaves the question up and only repaints.
            if(keyCode != -6 && keyCode != -5 && keyCode != KEY_NUM8) {
               if(keyCode == -7) {
                  this.midlet.soundOn = false;
                  this.midlet.soundPrompt = false;
               }
            } else {
               this.midlet.soundOn = true;
               this.midlet.playSound(1);
               this.midlet.soundPrompt = false;
            }

            this.repaint();
         } else if(!this.menuShown) {
            this.menuShown = true;
            this.repaint();
         } else if(keyCode == -7 && !this.inputMode && !this.confirmingExit) {
            this.drawn = false;
            this.menuShown = false;
            this.repaint();
         } else {
            if(keyCode == keyUp && !this.inputMode) {
               // With four items, selected runs from 2 to 5: up from 2 wraps to 5, and down from 5
               // wraps to 2.
               if(this.selected > 2) {
                  --this.selected;
               } else {
                  this.selected = this.menuEntries.length - 3;
               }

               this.repaint();
            } else if(keyCode == keyDown && !this.inputMode) {
               if(this.selected < this.menuEntries.length - 3) {
                  ++this.selected;
               } else {
                  this.selected = 2;
               }

               this.repaint();
            }

            if(keyCode == -7 && this.confirmingExit) {
               this.confirmingExit = false;
               this.repaint();
            } else {
               // && binds tighter than ||, so -6 and -5 select in the form as well, while KEY_NUM8
               // counts only outside it and stays free for typing t, u and v.
               if(keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM8 && !this.inputMode) {
                  // Confirmed exit: run waits three seconds and then quits, while paint shows the
                  // exiting message.
                  if(this.confirmingExit) {
                     this.exiting = true;
                     (new Thread(this)).start();
                     this.repaint();
                     return;
                  }

                  this.midlet.stopSound();
                  // The first item takes two selections: the first opens the form, and the second,
                  // made inside the form, stores the name and moves on.
                  if(this.selected == 2) {
                     if(!this.inputMode) {
                        this.inputMode = true;
                        this.repaint();
                        return;
                     }

                     // The name is stored before a RunwayScreen may be built, because its
                     // constructor puts the name into its greeting.
                     AnxaMIDlet.userName = this.input.toString();
                     this.inputMode = false;
                     // resetState detaches this screen from the midlet, so returning from the
                     // runway builds a new MenuScreen.
                     this.resetState();
                     System.gc();
                     if(this.midlet.runwayScreen == null) {
                        this.midlet.runwayScreen = new RunwayScreen(this.midlet);
                     }

                     this.display.setCurrent(this.midlet.runwayScreen);
                  } else if(this.selected > 2 && this.selected < this.menuEntries.length - 3) {
                     if(this.midlet.scrollScreen == null) {
                        this.midlet.scrollScreen = new ScrollScreen(this.midlet);
                     }

                     this.midlet.scrollScreen.setContent(this.menuEntries[this.selected], this.midlet.texts.getTagIn(this.popupSection, this.menuEntries[this.selected]), this.midlet.texts.getTagIn(this.popupSection, "right"), 0);
                     this.display.setCurrent(this.midlet.scrollScreen);
                  } else if(this.selected == this.menuEntries.length - 3) {
                     this.midlet.stopSound();
                     this.confirmingExit = true;
                     this.repaint();
                  }

                  // busy stays set here; the screen change or the repaint leads to a paint that
                  // clears it.
                  return;
               }

               if(this.inputMode) {
                  // Key -3 deletes the last character, ends the multi-tap cycle and remeasures the
                  // width.
                  if(keyCode == -3 && this.input.length() > 0) {
                     try {
                        this.input.deleteCharAt(this.input.length() - 1);
                        this.lastKey = -1;
                        this.inputWidth = bodyFont.charsWidth(this.input.toString().toCharArray(), 0, this.input.length());
                     } catch (StringIndexOutOfBoundsException ignored) {
                        ;
                     }

                     this.repaint();
                  } else if(keyCode == keyUp) {
                     // Gender is clamped to 0 and 1, the two rows paint highlights.
                     if(this.midlet.gender > 0) {
                        --this.midlet.gender;
                     }
                  } else if(keyCode == keyDown) {
                     if(this.midlet.gender < 1) {
                        ++this.midlet.gender;
                     }
                  } else if(keyCode == -7) {
                     this.inputMode = false;
                  } else if(keyCode > 47 && keyCode < 58 && (this.inputWidth < 50 || this.inputWidth > 49 && this.inputWidth < 59 && this.lastKey == keyCode)) {
                     try {
                        // The pending timer is cancelled so it cannot reset lastKey after this
                        // press.
                        if(this.multiTapTimer != null) {
                           this.multiTapTimer.cancelled = true;
                           this.multiTapTimer = null;
                        }

                        // Pressing the same key again cycles through its letters and replaces the last one
                        if(this.lastKey == keyCode) {
                           // Example for key 2, whose letters are a, b, c, 2: five quick presses
                           // give charIndex 1, 2, 3, 4, 1 and show a, b, c, 2, a.
                           if(this.charIndex < this.keyLetters[keyCode - KEY_NUM0].length) {
                              ++this.charIndex;
                           } else {
                              this.charIndex = 1;
                           }

                           this.input.deleteCharAt(this.input.length() - 1);
                        } else {
                           this.lastKey = keyCode;
                           this.charIndex = 1;
                        }

                        // A new timer is started on each press, which restarts the one-second
                        // window.
                        this.multiTapTimer = new MultiTapTimer(this);
                        this.multiTapTimer.start();
                        if(this.charIndex - 1 < this.keyLetters[keyCode - KEY_NUM0].length) {
                           // The first character is capitalised; cycling a lone letter deletes it
                           // first, so the replacement is capitalised too.
                           if(this.input.length() == 0) {
                              this.input.append(Character.toUpperCase(this.keyLetters[keyCode - KEY_NUM0][this.charIndex - 1]));
                           } else {
                              this.input.append(this.keyLetters[keyCode - KEY_NUM0][this.charIndex - 1]);
                           }
                        }

                        // The width is recomputed after each change so that the next press's limit
                        // check uses the current text.
                        this.inputWidth = bodyFont.charsWidth(this.input.toString().toCharArray(), 0, this.input.length());
                        this.repaint();
                     } catch (StringIndexOutOfBoundsException ignored) {
                        ;
                     }
                  }

                  this.repaint();
               }
            }
         }

         this.busy = false;
      }
   }

   /**
    * Does anything only when exiting is set; keyPressed starts this thread on a confirmed exit,
    * and the three-second sleep keeps the exiting message on screen before quit.
    */
   public void run() {
      if(this.exiting) {
         try {
            Thread.sleep(3000L);
         } catch (InterruptedException ignored) {
            ;
         }

         this.midlet.quit();
      }

   }

   /**
    * Clearing drawn makes paint redraw the logo whenever the screen becomes visible again, and any
    * sound from the previous screen is stopped.
    */
   protected void showNotify() {
      this.midlet.stopSound();
      this.midlet.menuActive = true;
      this.drawn = false;
   }

   protected void hideNotify() {
      this.midlet.stopSound();
   }

   /**
    * Prepares to leave the menu for good. It cancels the timer and sets skipIntro so the next
    * MenuScreen opens on the menu. It also drops input, keyLetters and midlet.menuScreen, so
    * RunwayScreen's -7 builds a new MenuScreen.
    */
   private void resetState() {
      this.midlet.stopSound();
      this.midlet.skipIntro = true;
      if(this.multiTapTimer != null) {
         this.multiTapTimer.cancelled = true;
         this.multiTapTimer = null;
      }

      this.input = null;
      this.keyLetters = null;
      this.midlet.menuScreen = null;
      System.gc();
   }

   /**
    * Accessor for MultiTapTimer; -1 means no key is being cycled.
    */
   static int setLastKey(MenuScreen screen, int key) {
      return screen.lastKey = key;
   }

   /**
    * The timer calls this to clear the field when its window ends, so the next press finds no
    * pending timer.
    */
   static MultiTapTimer setMultiTapTimer(MenuScreen screen, MultiTapTimer timer) {
      return screen.multiTapTimer = timer;
   }

   // Ends the multi-tap cycle after a second, so the next key press starts a new letter
   private static class MultiTapTimer extends Thread {
      /**
       * Set by the screen instead of interrupting the thread; a cancelled timer still sleeps its
       * full second and then changes nothing.
       */
      public boolean cancelled;
      private final MenuScreen owner;

      MultiTapTimer(MenuScreen owner) {
         this.owner = owner;
      }

      public void run() {
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException ignored) {
            ;
         }

         // Only a timer that no later press has replaced ends the cycle.
         if(!this.cancelled) {
            MenuScreen.setLastKey(this.owner, -1);
            MenuScreen.setMultiTapTimer(this.owner, null);
         }

      }
   }
}
