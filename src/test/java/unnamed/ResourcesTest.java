/*
 * Tests the translation lookup and the resource pack loader. Translation uses the added language
 * first, then the default strings, and lastly returns the text passed in. The pack test reads
 * default and Russian strings and a raw stream from /QuasaNo.res, and checks the exception raised
 * for each unknown name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The texts and the resource pack the app is built on.
 */
public class ResourcesTest {

    @Test
    public void translationFallsBackToTheDefaultThenTheText() {
        Hashtable english = new Hashtable();
        english.put("_YES", "Yes");
        english.put("_NO", "No");
        Hashtable russian = new Hashtable();
        russian.put("_YES", "Да");
        Localizer.getInstance().setDefaultStrings(english);
        Localizer.getInstance().addLanguage(russian);
        assertEquals("Да", Localizer.getInstance().translate("_YES", "yes"));
        assertEquals("No", Localizer.getInstance().translate("_NO", "no"));
        assertEquals("maybe", Localizer.getInstance().translate("_MAYBE", "maybe"));
    }

    @Test
    public void packReadsItsSectionsAndRefusesUnknownNames() throws Exception {
        ResourcePack pack = ResourcePack.load("/QuasaNo.res");
        assertEquals("Exit", pack.getDefaultStrings("QuasaNo").get("_EXIT"));
        assertEquals("Выход", pack.getLanguage("Russian", "ru").get("_EXIT"));
        // The sms_numbers section is read as raw bytes, the first of which is 'r'.
        assertEquals('r', pack.openStream("sms_numbers").read());
        try {
            // An unknown stream name gives NullPointerException, while an unknown icon or a
            // missing pack file gives IOException.
            pack.openStream("nothing");
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            pack.getIcon("nothing");
            fail();
        } catch (IOException expected) {
        }
        try {
            ResourcePack.load("/nothing.res");
            fail();
        } catch (IOException expected) {
        }
    }
}
