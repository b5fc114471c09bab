import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts AnxaMIDlet in MicroEmulator's headless host, presses keys through the host's event
 * queue as the phone does, and reads the host's screen.
 */
public abstract class MidletTestCase {
   static final int LOGO = 0x283060, PANEL = 0xE6E6F0, GREEN = 0x00A000, RED = 0xC80000;
   static final int RUNWAY = 0xFADCE6, BAR = 0xC82878, WHITE = 0xFFFFFF, ORANGE = 0xFF6600;
   protected AnxaMIDlet midlet;

   @Before
   public void start() throws Exception {
      Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "AnxaMIDlet"});
      midlet = (AnxaMIDlet) MIDletBridge.getCurrentMIDlet();
      shown(MenuScreen.class);
      settle();
   }

   @After
   public void stop() {
      if (MIDletBridge.getCurrentMIDlet() == midlet) {
         midlet.quit();
      }
   }

   /** Presses each key and waits until the host has handled it and painted. */
   protected void press(int... keys) throws Exception {
      for (int key : keys) {
         MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
         settle();
      }
   }

   /** Waits for the host's event queue to run empty, repaints included. */
   protected void settle() throws Exception {
      for (int i = 0; i < 3; i++) {
         CountDownLatch done = new CountDownLatch(1);
         Display.getDisplay(midlet).callSerially(done::countDown);
         done.await(5, TimeUnit.SECONDS);
      }
   }

   /** Waits up to 5 s for a screen of the given type to be shown. */
   protected <T> T shown(Class<T> type) throws Exception {
      for (int i = 0; i < 100; i++) {
         Object current = Display.getDisplay(midlet).getCurrent();
         if (type.isInstance(current)) {
            settle();
            return type.cast(current);
         }
         Thread.sleep(50);
      }
      throw new AssertionError(type.getName() + " is not shown");
   }

   /** The phone's screen as the host last painted it. */
   protected int[] screen() {
      Image image = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
      int[] pixels = new int[176 * 220];
      image.getRGB(pixels, 0, 176, 0, 0, 176, 220);
      return pixels;
   }

   protected static int at(int[] pixels, int x, int y) {
      return pixels[y * 176 + x] & 0xFFFFFF;
   }

   /** Width of the span taken by pixels of exactly this colour in rows top to bottom; 0 if none. */
   protected static int width(int[] pixels, int color, int top, int bottom) {
      int left = 176, right = -1;
      for (int y = top; y < bottom; y++) {
         for (int x = 0; x < 176; x++) {
            if (at(pixels, x, y) == color) {
               left = Math.min(left, x);
               right = Math.max(right, x);
            }
         }
      }
      return right + 1 - Math.min(left, right + 1);
   }

   /** The runway's greeting lines, which it keeps private. */
   protected static String[] greeting(RunwayScreen runway) throws Exception {
      Field lines = RunwayScreen.class.getDeclaredField("greetingLines");
      lines.setAccessible(true);
      return (String[]) lines.get(runway);
   }

   protected String popup(String tag) {
      return midlet.texts.getTagIn(midlet.texts.getTag("popup"), tag);
   }

   /** From the start, without sound, through the name form with the name Am to the runway. */
   protected RunwayScreen toRunway() throws Exception {
      press(-7, 50, -6, '2', '6', -6);
      return shown(RunwayScreen.class);
   }
}
