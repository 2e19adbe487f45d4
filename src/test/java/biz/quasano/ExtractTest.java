package biz.quasano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import unnamed.Backend;
import unnamed.ItemContainer;
import unnamed.Phone;

/**
 * Choosing a folder of the phone and extracting the file there.
 */
public class ExtractTest {

    private File docs;

    private File target;

    /** The threads an earlier test left, e.g. waiting in its last dialog. */
    private Set<Thread> earlier;

    /**
     * Roots c and e, c holding the folder docs and a plain file; the copy is
     * bought and the folder form lists the roots.
     */
    @Before
    public void openFolderForm() throws Exception {
        File roots = Phone.start();
        docs = new File(roots, "c/docs");
        docs.mkdirs();
        new File(roots, "e").mkdirs();
        // A plain file beside docs; browsesIntoFoldersAndBackUp checks that files aren't listed.
        Files.write(new File(roots, "c/note.txt").toPath(), "note".getBytes());
        // The file extraction writes; setup never creates it.
        target = new File(docs, "sample.txt");
        PurchaseTest.register();
        waitForRoots();
        // Taken after setup, so extracting only looks at threads this test starts.
        earlier = Thread.getAllStackTraces().keySet();
    }

    /**
     * Wait until the list shows the roots c and e: the folder form lists them
     * as it is shown, and going up from a root lists them on a thread of its own.
     */
    private static void waitForRoots() throws Exception {
        // Going up lists the roots on its own thread; waiting for [..] to go first keeps an old
        // listing from passing.
        Phone.waitForGone("[..]");
        // Names are matched as whole lines.
        Phone.waitFor("\nc\n");
        Phone.waitFor("\ne\n");
    }

    /**
     * Open the root c, then its folder docs, and wait until the list holds
     * [..] and each folder of docs: a folder opens on a thread of its own.
     */
    private void openDocs() throws Exception {
        // The order of c and e isn't fixed; move down once when e is above c so FIRE opens c.
        if (Phone.screen().indexOf("\ne\n") < Phone.screen().indexOf("\nc\n")) {
            Phone.press(Backend.DOWN);
        }
        Phone.press(Backend.FIRE);
        // In c the parent entry comes first, then docs; note.txt is not shown.
        Phone.waitFor("[..]\ndocs\n");
        Phone.press(Backend.DOWN, Backend.FIRE);
        // Wait for the docs line to go, which shows the list has left c.
        Phone.waitForGone("\ndocs\n");
        ItemContainer list = ExtractForm.getBrowser((ExtractForm) Phone.current()).getContainer();
        // [..] plus each subfolder; files in docs aren't counted.
        int items = 1 + docs.listFiles(File::isDirectory).length;
        Phone.waitUntil(10, () -> list.size() == items);
        assertEquals("items listed in docs", items, list.size());
    }

    private static byte[] data() throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The expected content is both parts joined in this order.
        for (String part : new String[] {"/data/data.00", "/data/data.01"}) {
            InputStream in = ExtractTest.class.getResourceAsStream(part);
            for (int b; (b = in.read()) >= 0; ) {
                data.write(b);
            }
            in.close();
        }
        return data.toByteArray();
    }

    /**
     * Wait until no thread runs an extraction; fails when one still does.
     */
    private void waitForExtractionEnd() throws Exception {
        assertTrue("an extraction still runs", Phone.waitUntil(5, () -> !extracting()));
    }

    private boolean extracting() {
        // Any new thread with ExtractForm.extract on its stack counts as a running extraction.
        return Thread.getAllStackTraces().entrySet().stream().filter(thread -> !earlier.contains(thread.getKey()))
                .flatMap(thread -> Arrays.stream(thread.getValue())).anyMatch(frame ->
                frame.getClassName().equals(ExtractForm.class.getName()) && frame.getMethodName().equals("extract"));
    }

    @Test
    public void browsesIntoFoldersAndBackUp() throws Exception {
        String screen = Phone.screen();
        assertTrue(screen.contains("\nc\n") && screen.contains("\ne\n"));
        openDocs();
        Phone.press(Backend.FIRE);
        screen = Phone.waitFor("[..]\ndocs\n");
        assertFalse(screen.contains("note"));
        Phone.press(Backend.FIRE);
        waitForRoots();
    }

    @Test
    public void selectionStaysInViewOfALongList() throws Exception {
        // Adds 30 folders, f10 to f39, so the list is longer than the screen.
        for (int i = 10; i < 40; i++) {
            new File(docs, "f" + i).mkdir();
        }
        openDocs();
        FileBrowserScreen browser = ExtractForm.getBrowser((ExtractForm) Phone.current());
        for (int key : new int[] {Backend.DOWN, Backend.UP}) {
            for (int i = 0; i < 30; i++) {
                Phone.press(key);
                String selected = (String) browser.getSelectedItem();
                // Items may hold a '/' that the screen doesn't show.
                assertTrue(Phone.screen().contains("\n" + selected.replace("/", "") + "\n"));
            }
        }
        // 31 items: 30 DOWN presses reach the last, and 30 UP presses return to index 0.
        assertEquals("[..]", browser.getSelectedItem());
    }

    @Test
    public void extractsIntoTheFolderAndCloses() throws Exception {
        openDocs();
        // Extract into the opened docs folder.
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Файл успешно извлечён.");
        assertArrayEquals(data(), Files.readAllBytes(target.toPath()));
        // Dismissing the message closes the app.
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitForExit();
        // The extraction thread may still be ending after the app closes.
        waitForExtractionEnd();
    }

    @Test
    public void extractAtTheRootsIsRefused() throws Exception {
        // At the roots no folder is open, so extraction is refused.
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Сначала откройте папку");
        Phone.press(Backend.SOFT_LEFT);
        assertTrue(Phone.current() instanceof ExtractForm);
        assertFalse(target.exists());
    }

    @Test
    public void asksBeforeOverwriting() throws Exception {
        // An existing file makes extraction ask before overwriting.
        Files.write(target.toPath(), "old".getBytes());
        openDocs();
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Файл существует: sample.txt.");
        // Declining keeps the old content and the form.
        Phone.press(Backend.SOFT_RIGHT);
        waitForExtractionEnd();
        assertTrue(Phone.current() instanceof ExtractForm);
        assertEquals("old", new String(Files.readAllBytes(target.toPath())));

        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Файл существует: sample.txt.");
        // Accepting overwrites with the data.
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Файл успешно извлечён.");
        assertArrayEquals(data(), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void folderWithTheFilesNameIsLeftAlone() throws Exception {
        // A folder named like the file blocks the extraction and must be left in place.
        target.mkdir();
        openDocs();
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Папка с именем файла");
        Phone.press(Backend.SOFT_LEFT);
        waitForExtractionEnd();
        assertTrue(Phone.current() instanceof ExtractForm);
        assertTrue(target.isDirectory());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        // On the folder form SOFT_RIGHT exits.
        Phone.press(Backend.SOFT_RIGHT);
        Phone.waitForExit();
    }
}
