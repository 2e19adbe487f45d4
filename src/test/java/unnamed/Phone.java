package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import biz.quasano.QuasaNoMIDlet;
import biz.quasano.SmsListener;
import sms.SmsNetwork;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless mode, presses its
 * keys the way the device does and reads the texts its screen shows.
 */
public final class Phone {

    /** One text drawn on the screen: where, and in which color. */
    public static final class Text {
        public final String text;
        public final int x;
        public final int y;
        public final int color;

        Text(String text, int x, int y, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    private Phone() {
    }

    /**
     * Start the MIDlet afresh, with an empty record store and a new file
     * system, and wait for its main form.
     *
     * @return the folder holding the file system's roots.
     */
    public static File start() throws Exception {
        File roots = launch();
        waitFor("QuasaNo: ");
        return roots;
    }

    /**
     * Start the MIDlet afresh, as <code>start()</code> does, without waiting.
     */
    public static File launch() throws Exception {
        // Before the first launch there is no emulator. After that, the current MIDlet may be the
        // launcher rather than the app.
        MIDlet running = MIDletBridge.getMicroEmulator() == null ? null : midlet();
        if (running instanceof QuasaNoMIDlet && MIDletBridge.getMIDletContext(running) != null) {
            MIDletBridge.getMIDletAccess(running).destroyApp(true);
        }
        // A phone starts each MIDlet in a new VM: drop the listener a closed one left behind
        Field listener = SmsListener.class.getDeclaredField("instance");
        listener.setAccessible(true);
        listener.set(null, null);
        // Each launch gets a fresh user.home, which gives a new file-system folder under
        // .microemulator and an empty record store.
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        File roots = new File(home, ".microemulator/filesystem");
        roots.mkdirs();
        // This is cleared before the app can send, so each test counts only its own texts.
        SmsNetwork.getSentMessages().removeAllElements();
        // The system class loader makes the tests and the app share one copy of the static state
        // they both touch, such as SmsNetwork, SmsListener and Toolkit. The 240x320 screen fixes
        // the positions that the layout checks compare.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "--impl", "org.microemu.cldc.file.FileSystem", "--impl", "sms.SmsNetwork",
                "biz.quasano.QuasaNoMIDlet"});
        return roots;
    }

    /**
     * Start the MIDlet again in the same emulator, keeping its record store.
     */
    public static void restart() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitFor("QuasaNo: ");
    }

    /**
     * Press keys as the device does, waiting until the app has handled each.
     */
    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDlet midlet = midlet();
            Display display = Display.getDisplay(midlet);
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
            // callSerially runs after the queued key event, so its running shows that the key was
            // handled.
            CountDownLatch dispatched = new CountDownLatch(1);
            display.callSerially(dispatched::countDown);
            // A closed app's display and event thread stop
            if (!(dispatched.await(5, TimeUnit.SECONDS) && onEventThread(() -> { })) && midlet() == midlet) {
                throw new AssertionError("the event thread is stuck");
            }
        }
    }

    /**
     * @return the texts the form shows, in drawing order.
     */
    public static List<Text> texts(Form form) throws Exception {
        List<Text> texts = new ArrayList<Text>();
        // Only strings and the current color are kept. Anchors are ignored, so x and y are the
        // anchor points passed in, and all other drawing is dropped.
        Graphics recorder = new Graphics() {
            private int color;

            public void setColor(int rgb) {
                color = rgb;
            }

            public int getColor() {
                return color;
            }

            public void drawString(String text, int x, int y, int anchor) {
                texts.add(new Text(text, x, y, color));
            }

            public void setFont(Font font) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void drawRect(int x, int y, int w, int h) { }
            public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { }
            public void drawImage(Image image, int x, int y, int anchor) { }
            public void drawRGB(int[] rgb, int offset, int scan, int x, int y, int w, int h, boolean alpha) { }
        };
        // Painting runs on Toolkit's thread so it cannot race the app's own painting. A null form
        // gives an empty list.
        if (!onEventThread(() -> {
            if (form != null) {
                form.paintScreen(new Widget(recorder));
            }
        })) {
            throw new AssertionError("the event thread is stuck");
        }
        return texts;
    }

    /**
     * @return the texts the current screen shows, one a line.
     */
    public static String screen() throws Exception {
        StringBuilder screen = new StringBuilder();
        for (Text text : texts(current())) {
            screen.append(text.text).append('\n');
        }
        return screen.toString();
    }

    /**
     * @return the text drawn last (on top) on the form; fails when it isn't.
     */
    public static Text find(Form form, String text) throws Exception {
        // The last match is kept, because a later drawing lies on top of an earlier one.
        Text found = null;
        for (Text drawn : texts(form)) {
            if (drawn.text.equals(text)) {
                found = drawn;
            }
        }
        if (found == null) {
            throw new AssertionError("no " + text + " on the screen:\n" + screen());
        }
        return found;
    }

    /**
     * Wait until the screen shows the text.
     */
    public static String waitFor(String text) throws Exception {
        return await(text, true);
    }

    /**
     * Wait until the screen no longer shows the text.
     */
    public static String waitForGone(String text) throws Exception {
        return await(text, false);
    }

    private static String await(String text, boolean shown) throws Exception {
        waitUntil(10, () -> screen().contains(text) == shown);
        // The screen is read again after the wait, so a failure shows the final screen and a
        // success returns it.
        String screen = screen();
        if (screen.contains(text) != shown) {
            throw new AssertionError((shown ? "no " : "still ") + text + " on the screen:\n" + screen);
        }
        return screen;
    }

    /**
     * Wait, checking every 100 ms, until the condition holds or the seconds have passed.
     *
     * @return whether it holds at the end.
     */
    public static boolean waitUntil(int seconds, Callable<Boolean> condition) throws Exception {
        // Ten checks are made per second, so 10 seconds allows up to 100 sleeps. The condition is
        // checked once more at the end, so a late change still counts.
        for (int i = 0; i < seconds * 10 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        return condition.call();
    }

    /**
     * @return the MIDlet the emulator runs: the app, or its launcher once the app has closed.
     */
    public static MIDlet midlet() {
        return ((Common) MIDletBridge.getMicroEmulator()).getLauncher().getCurrentMIDlet();
    }

    /**
     * Wait until the app has closed.
     */
    public static void waitForExit() throws Exception {
        if (!waitUntil(5, () -> !(midlet() instanceof QuasaNoMIDlet))) {
            throw new AssertionError("the app still runs");
        }
    }

    /**
     * @return the form the toolkit shows.
     */
    public static Form current() {
        return Toolkit.getInstance().getCurrent();
    }

    /**
     * @return whether the call ran within 5 seconds.
     */
    private static boolean onEventThread(Runnable call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Toolkit.getInstance().callSerially(() -> {
            try {
                call.run();
            } finally {
                done.countDown();
            }
        });
        // On a timeout the call may still run later, after false has been returned.
        return done.await(5, TimeUnit.SECONDS);
    }
}
