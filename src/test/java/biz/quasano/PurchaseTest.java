/*
 * Drives the app through the SMS purchase in MicroEmulator and checks the text it sends and how it
 * reacts to each reply. buy() walks from the main form through the terms question and the payment
 * confirmation to the waiting screen. register() then delivers an OK reply on port 4000. Each test
 * begins with Phone.start(), which clears the list of sent messages and gives a fresh record
 * store.
 */
package biz.quasano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Properties;

import javax.microedition.io.Connection;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

import sms.SmsNetwork;
import unnamed.Backend;
import unnamed.Phone;

/**
 * Buying by SMS: the confirmation, the activation text and the reply.
 */
public class PurchaseTest {

    /**
     * Confirm the terms and the country on the focused flag, and wait for the text to go.
     */
    static void buy() throws Exception {
        // FIRE on the focused country opens the terms question; the first SOFT_LEFT accepts the
        // terms and the second confirms the payment, which sends the text.
        Phone.press(Backend.FIRE);
        Phone.waitFor("Вы принимаете условия сервиса");
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Оплата и извлечение");
        Phone.press(Backend.SOFT_LEFT);
        Phone.waitFor("Ожидание ответа...");
    }

    /**
     * Buy and get the OK reply: the folder form opens.
     */
    static void register() throws Exception {
        buy();
        // deliver returns false when no receiver is open on port 4000, so this also proves the app
        // is listening for the reply.
        assertTrue(SmsNetwork.deliver(4000, "OK"));
        Phone.waitFor("Выберите папку");
    }

    @Test
    public void sendsTheActivationCodeToTheCountrysNumber() throws Exception {
        Phone.start();
        String screen = Phone.screen();
        assertTrue(screen.contains("\nРоссия\n"));
        assertTrue(screen.endsWith("Условия\nВыход\nИзвлечь\n"));
        Phone.press(Backend.FIRE);
        Phone.waitFor("Вы принимаете условия сервиса");
        // SOFT_RIGHT declines the terms and must lead back to the main form without sending; the
        // count of one sent message below depends on that.
        Phone.press(Backend.SOFT_RIGHT);
        assertTrue(Phone.current() instanceof MainForm);
        buy();

        Properties contents = new Properties();
        contents.load(getClass().getResourceAsStream("/data/contents.inf"));
        // The expected code is the pack's properties, the fixed number 32053007 and the summed
        // byte size of both data parts, concatenated and hashed with MD5; available() is taken as
        // each resource's full length.
        int size = 0;
        for (String part : new String[] {"/data/data.00", "/data/data.01"}) {
            InputStream in = getClass().getResourceAsStream(part);
            size += in.available();
            in.close();
        }
        String code = contents.getProperty("name") + contents.getProperty("archive_id")
                + contents.getProperty("description") + contents.getProperty("filename")
                + contents.getProperty("rate") + 32053007 + size;
        // Sign 1 keeps the digest positive and %032x keeps leading zeros, so the hex is always 32
        // digits.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(code.getBytes("UTF-8"))));
        assertEquals(1, SmsNetwork.getSentMessages().size());
        TextMessage sent = (TextMessage) SmsNetwork.getSentMessages().elementAt(0);
        // Port 4000 is the port the reply is awaited on, the same one register() delivers to.
        assertEquals("sms://7132:4000", sent.getAddress());
        assertEquals("#quasano" + contents.getProperty("archive_id") + "-" + md5, sent.getPayloadText());

        // FIRE on the waiting screen returns to the main form without sending again.
        Phone.press(Backend.FIRE);
        assertTrue(Phone.current() instanceof MainForm);
        assertEquals(1, SmsNetwork.getSentMessages().size());
    }

    @Test
    public void okReplyRegistersTheCopy() throws Exception {
        Phone.start();
        register();
        // Passing false means the store must already exist; payment is kept as a first record
        // holding "1".
        RecordStore store = RecordStore.openRecordStore("QuasaNo1001", false);
        assertEquals("1", new String(store.getRecord(store.enumerateRecords(null, null, false).nextRecordId())));
        store.closeRecordStore();
        MainForm main = QuasaNoConfig.getInstance().getMidlet().getMainForm();
        assertEquals(0x009900, Phone.find(main, "Оплачено. Можно извлечь").color);

        // restart() keeps the record store, so the app must come up as already paid, and FIRE goes
        // straight to extraction.
        Phone.restart();
        String screen = Phone.screen();
        assertTrue(screen.contains("Уже оплачено"));
        assertFalse(screen.contains("Выберите страну"));
        Phone.press(Backend.FIRE);
        assertTrue(Phone.current() instanceof ExtractForm);
    }

    @Test
    public void otherReplyFails() throws Exception {
        Phone.start();
        buy();
        assertTrue(SmsNetwork.deliver(4000, "NO"));
        Phone.waitFor("Оплата не прошла");
        assertEquals(0xFF0000, Phone.find(Phone.current(), "Оплата не прошла").color);
        // listRecordStores returns null when the MIDlet has no stores, so a failed payment must
        // leave none behind.
        assertEquals(null, RecordStore.listRecordStores());
        assertFalse(QuasaNoConfig.getInstance().isRegistered());
    }

    @Test
    public void failedSendLetsTheUserTryAgain() throws Exception {
        Phone.start();
        // The adapter is replaced after start(), so the listener opened at startup stays, but
        // opening the sending connection now throws.
        ImplFactory.registerGCF("sms", new ConnectorAdapter() {
            public Connection open(String name, int mode, boolean timeouts) throws IOException {
                throw new IOException("no network");
            }
        });
        Phone.press(Backend.FIRE, Backend.SOFT_LEFT, Backend.SOFT_LEFT);
        Phone.waitFor("Оплата не прошла");
        assertEquals(0xFF0000, Phone.find(Phone.current(), "Оплата не прошла").color);
        // After a failed send, FIRE leads back to the terms question so the user can try again.
        Phone.press(Backend.FIRE);
        Phone.waitFor("Вы принимаете условия сервиса");
    }
}
