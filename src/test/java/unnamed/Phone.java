package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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
        if (MIDletBridge.getMicroEmulator() != null) {
            MIDletBridge.getMIDletAccess(midlet()).destroyApp(true);
        }
        File home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        File roots = new File(home, ".microemulator/filesystem");
        roots.mkdirs();
        SmsNetwork.getSentMessages().removeAllElements();
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "--impl", "org.microemu.cldc.file.FileSystem", "--impl", "sms.SmsNetwork",
                "biz.quasano.QuasaNoMIDlet"});
        waitFor("QuasaNo: ");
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
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
            CountDownLatch dispatched = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(dispatched::countDown);
            dispatched.await(5, TimeUnit.SECONDS);
            onEventThread(() -> { });
        }
    }

    /**
     * @return the texts the current screen shows, in drawing order.
     */
    public static List<Text> texts() throws Exception {
        List<Text> texts = new ArrayList<Text>();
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
        onEventThread(() -> {
            if (Toolkit.getInstance().getCurrent() != null) {
                Toolkit.getInstance().getCurrent().paintScreen(new Widget(recorder));
            }
        });
        return texts;
    }

    /**
     * @return the texts the current screen shows, one a line.
     */
    public static String screen() throws Exception {
        StringBuilder screen = new StringBuilder();
        for (Text text : texts()) {
            screen.append(text.text).append('\n');
        }
        return screen.toString();
    }

    /**
     * @return the drawn text that starts with prefix; fails when none does.
     */
    public static Text find(String prefix) throws Exception {
        for (Text text : texts()) {
            if (text.text.startsWith(prefix)) {
                return text;
            }
        }
        throw new AssertionError("no " + prefix + " on the screen:\n" + screen());
    }

    /**
     * Wait until the screen shows the text.
     */
    public static String waitFor(String text) throws Exception {
        for (int i = 0; i < 100 && !screen().contains(text); i++) {
            Thread.sleep(100);
        }
        String screen = screen();
        if (!screen.contains(text)) {
            throw new AssertionError("no " + text + " on the screen:\n" + screen);
        }
        return screen;
    }

    /**
     * @return the MIDlet the emulator runs: the app, or its launcher once the app has closed.
     */
    public static MIDlet midlet() {
        return ((Common) MIDletBridge.getMicroEmulator()).getLauncher().getCurrentMIDlet();
    }

    /**
     * @return the form the toolkit shows.
     */
    public static Form current() {
        return Toolkit.getInstance().getCurrent();
    }

    private static void onEventThread(Runnable call) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Toolkit.getInstance().callSerially(() -> {
            try {
                call.run();
            } finally {
                done.countDown();
            }
        });
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread is stuck");
        }
    }
}
