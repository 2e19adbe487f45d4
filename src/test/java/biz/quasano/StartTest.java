/*
 * Checks the main form's text at startup, that Exit ends the MIDlet and frees its SMS port, and
 * that the app closes when it cannot open its listener.
 */
package biz.quasano;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

import org.junit.Test;

import sms.SmsNetwork;
import unnamed.Backend;
import unnamed.Phone;

/**
 * Starting the app shows its main form; Exit closes it.
 */
public class StartTest {

    @Test
    public void mainFormShowsTheFileAndTheCountries() throws Exception {
        Phone.start();
        String screen = Phone.screen();
        assertTrue(screen.startsWith("QuasaNo: Sample text\n"));
        assertTrue(screen.contains("A short sample text file to try the\nQuasaNo service.\n"));
        assertTrue(screen.contains("Размер: 115 байт\n"));
        assertTrue(screen.contains("Выберите страну:\n"));
        assertTrue(screen.endsWith("Россия\n \nУсловия\nВыход\nИзвлечь\n"));
        assertFalse(screen.contains("_"));
    }

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        Phone.start();
        Phone.press(Backend.SOFT_RIGHT);
        Phone.waitForExit();
        // Ending the MIDlet closes its receivers, so nothing listens on port 4000 any more and
        // deliver returns false.
        assertFalse(SmsNetwork.deliver(4000, "OK"));
    }

    @Test
    public void closesWhenItCannotListenForTheReply() throws Exception {
        Phone.start();
        Phone.press(Backend.SOFT_RIGHT);
        // Holding port 4000 here makes the relaunched app's listener fail with the port in use;
        // the finally block frees it for later tests.
        Connection taken = Connector.open("sms://:4000");
        try {
            Phone.launch();
            Phone.waitFor("Нет разрешения на приём SMS.");
            Phone.press(Backend.SOFT_LEFT);
            Phone.waitForExit();
        } finally {
            taken.close();
        }
    }
}
