/*
 * Process-wide configuration, created by init and read through getInstance, which throws until
 * init has returned. The constructor detects the platform, loads the resource pack and
 * localization, and reads key=value files: contents.inf from the jar, sms_numbers and rates from
 * the pack. It then restores the registration flag from a record store, sums the sizes of the
 * numbered data files and derives an MD5-based activation code from contents.inf values and that
 * total. Setup failures show a dialog and ask the MIDlet to end.
 */
package biz.quasano;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Localizer;
import unnamed.ResourcePack;
import unnamed.Dialog;
import unnamed.Icon;
import unnamed.Toolkit;

public final class QuasaNoConfig {
    private static QuasaNoConfig instance = null;
    /**
     * Stays 0 unless the constructor matches the platform string or a vendor class, which sets 4,
     * 1 or 2.
     */
    private int platform = 0;
    private ResourcePack resources;
    private Hashtable properties;
    /**
     * Sum of available() over data.00, data.01 and so on. It is also mixed into the activation
     * code, so it must be complete before that code is computed.
     */
    private int totalSize = 0;
    /**
     * Number of consecutive data files found, counting from data.00.
     */
    private int dataFileCount = 1;
    private QuasaNoMIDlet midlet;
    private static final String[] LANGUAGES = new String[] {
        "ru"
    };
    private String recordStoreName;
    private Vector languages;
    // Language (String) -> Hashtable loaded from rates_<language>_<rate>
    private Hashtable rates;
    // SMS numbers keyed by <language>_<rate>
    private Hashtable smsNumbers;
    /**
     * Loaded from the record store in the constructor and set by markRegistered; nothing in this
     * class sets it back to false.
     */
    private boolean registered = false;
    private String activationCode;

    private QuasaNoConfig(QuasaNoMIDlet midlet) {
        this.midlet = midlet;
        Toolkit.getInstance().setFullScreen(true);
        // Initializing system specific variables
        // Getting platform info
        String mePlatform;
        // If the property is null, platform stays 0.
        if (null != (mePlatform = System.getProperty("microedition.platform"))) {
            mePlatform = mePlatform.toLowerCase();
            if (mePlatform.indexOf("ericsson") != -1)
                this.platform = 4; // signals presence of ericsson device
            else if (mePlatform.indexOf("nokia") != -1)
                this.platform = 1; // signals presence of nokia device
            else { // checking for samsung
                // Class.forName serves as a probe: any Throwable, such as the class being absent,
                // leaves platform at 0.
                try {
                    Class.forName("com.samsung.util.Vibration");
                    this.platform = 2; // signals presence of samsung device
                } catch (Throwable t) {
                }
            }
        }

        try {
            this.resources = ResourcePack.load("/QuasaNo.res");
            Localizer.getInstance().setDefaultStrings(this.resources.getDefaultStrings("QuasaNo"));
            Localizer.getInstance().addLanguage(
                    this.resources.getLanguage("Russian", "ru"));
            // Must come before loadSmsNumbers, loadRates and the record store name, because all of
            // them build names from contents.inf properties ("rate", "archive_id").
            this.properties = this.loadProperties("/data/contents.inf",
                    JAR_RESOURCE);
            this.loadSmsNumbers();
            this.loadRates();

            // Setting record store name
            this.recordStoreName = "QuasaNo" + this.getProperty("archive_id");
            // Checking if user has registered this access to the service
            if (recordStoreExists(this.recordStoreName)) {
                RecordEnumeration recordEnumeration = null;
                RecordStore recordStore = null;
                try {
                    // Opened without creating it. The user counts as registered only if the store
                    // holds exactly one record whose bytes read as "1", which is the layout
                    // markRegistered writes.
                    recordStore = RecordStore.openRecordStore(
                            this.recordStoreName, false);
                    if (recordStore.getNumRecords() == 1) {
                        recordEnumeration = recordStore.enumerateRecords(null,
                                null, true);
                        String storedFlag = new String(recordStore.getRecord(recordEnumeration.nextRecordId()));
                        // Right flag is true, which means
                        // that user has registered
                        if (storedFlag.equals("1"))
                            this.registered = true;
                    }
                } catch (RecordStoreException rse) {
                    // Do nothing here, set flag remains false
                } finally {
                    // The store is closed even when reading fails, and a failed close is ignored.
                    try {
                        if (recordStore != null)
                            recordStore.closeRecordStore();
                    } catch (RecordStoreException rse) {
                        // Do nothing
                    }
                }
            }

            // Probes data.00, data.01 and onward until one is missing, so a gap in the numbering
            // ends the count early.
            int i = 0;
            do {
                InputStream archive = this.openDataFile(i);
                if (archive == null)
                    break;
                // The value from available() is taken as the file's size.
                this.totalSize += archive.available();
                archive.close();
                ++i;
            } while (true);
            this.dataFileCount = i;
        } catch (IOException ioex) {
            // Returns before validation, so activationCode stays null in this case.
            this.showCorruptedError();
            return;
        } catch (OutOfMemoryError oom) {
            Dialog.show("_ERROR",
                        "_OUT_OF_MEMORY_ERROR", "_EXIT", null);
            this.midlet.notifyDestroyed();
            return;
        }
        // Validating contents.inf
        if (!(this.hasProperty("name")
                && this.hasProperty("description")
                && this.hasProperty("filename")
                && this.hasProperty("archive_id")
                && this.hasProperty("rate")))
            this.showCorruptedError();
        // Assigning activation code
        this.activationCode = new Md5Hasher()
                .hexDigest(
                    (this.getProperty("name")
                    + this.getProperty("archive_id")
                    + this.getProperty("description")
                    + this.getProperty("filename")
                    + this.getProperty("rate"))
                    + 32053007
                    + this.totalSize);
    }

    /**
     * instance is assigned only once the constructor returns, so calls made while it is still
     * running also throw.
     */
    public static QuasaNoConfig getInstance() {
        if (instance == null)
            throw new IllegalStateException("Configuration is uninitialized!");
        return instance;
    }

    /**
     * Each call builds a new configuration and replaces the previous one, repeating all loading.
     */
    public static void init(QuasaNoMIDlet midlet) {
        instance = new QuasaNoConfig(midlet);
    }

    /**
     * Source kinds for loadProperties: 0 reads a jar resource by absolute path, 1 reads from the
     * resource pack.
     */
    private static final short PACK_RESOURCE = 1;
    private static final short JAR_RESOURCE = 0;

    private Hashtable loadProperties(String propertiesSource, int sourceType) throws IOException {
        InputStream propertiesStream;

        if (sourceType == JAR_RESOURCE) {
            propertiesStream = this.getClass().getResourceAsStream(propertiesSource);
            if (propertiesStream == null)
                throw new IOException("Specified resource name '"
                            + propertiesSource + "\' not found");
        } else if (sourceType == PACK_RESOURCE) {
            try {
                propertiesStream = this.resources.openStream(propertiesSource);
            } catch (NullPointerException npe) {
                throw new IOException("Specified resource name '"
                            + propertiesSource + "\' not found");
            }
        } else
            throw new IllegalArgumentException("Unknown property type");

        Hashtable properties = new Hashtable();
        // The whole file must fit in 32768 bytes; it is decoded as UTF-8 only after reading.
        byte[] buffer = new byte[32768];
        int length = 0;
        int read;
        // Read the whole stream into the buffer
        do {
            // Reads until end of stream (-1); a read of 0 bytes keeps the loop going.
            read = propertiesStream.read(buffer, length, buffer.length - length);
            if (read > 0)
                length += read;
        } while (read >= 0);
        propertiesStream.close();
        String propertiesText = new String(buffer, 0, length, "UTF-8");

        int start = 0, end;
        // Splits on '\n'; a trailing '\r' is removed by trim in parseLine.
        while (-1 != (end = propertiesText.indexOf('\n', start))) {
            this.parseLine(properties, propertiesText, start, end);
            start = end + 1;
        }
        // First N-1 lines were added in the while cycle, now we add the last one
        this.parseLine(properties, propertiesText, start, propertiesText.length());

        return properties;
    }

    /**
     * Splits at the first '=' and trims both sides: " rate = 5\r" gives key "rate" and value "5",
     * and "a=b=c" gives key "a" and value "b=c". Lines without '=' are skipped, and a repeated key
     * keeps its last value.
     */
    private static void parseLine(Hashtable properties, String text, int startIndex, int endIndex) {
        int indexOfEqual;
        String line = text.substring(startIndex, endIndex);
        // Find the index of '=' in the line.
        // If found, add the part of the line before
        // the equal sign to key parameter of Hashtable
        // and set the value after the sign.
        if ((indexOfEqual = line.indexOf('=')) >= 0)
            properties.put(line.substring(0, indexOfEqual).trim(),
                    line.substring(indexOfEqual + 1, line.length()).trim());
    }

    private void loadRates() throws IOException {
        // Builds one Hashtable per entry of LANGUAGES, read from the pack as
        // rates_<language>_<rate>; with language "ru" and rate "5" that is rates_ru_5.
        this.languages = new Vector(LANGUAGES.length);
        this.rates = new Hashtable(this.languages.size());
        for (int i = 0; i < LANGUAGES.length; ++i) {
            this.languages.addElement(LANGUAGES[i]);
            Hashtable langRates = this.loadProperties("rates_"
                    + LANGUAGES[i] + '_' + this.getProperty("rate"),
                    PACK_RESOURCE);
            this.rates.put(LANGUAGES[i],
                    langRates);
        }
    }

    private void loadSmsNumbers() throws IOException {
        // Each language needs an entry named <language>_<rate>. A missing one throws IOException,
        // which the constructor reports as a corrupted jar.
        this.smsNumbers = this.loadProperties("sms_numbers", PACK_RESOURCE);
        for (int i = 0; i < LANGUAGES.length; ++i) {
            if (!this.smsNumbers.containsKey(LANGUAGES[i] + '_'
                    + this.getProperty("rate")))
                throw new IOException(
                        "Needed SMS number was not found");
        }
    }

    private static boolean recordStoreExists(String name) {
        // If the list of records is not empty, this record must be here
        String[] recordStores;
        // listRecordStores returns null when the MIDlet owns no stores, and that counts as not
        // found.
        if (null != (recordStores = RecordStore.listRecordStores()))
            for (int i = 0; i < recordStores.length; ++i)
                if (recordStores[i].equals(name))
                    return true;
        return false;
    }

    private boolean hasProperty(String propertyName) {
        // False for a missing key and for an empty value.
        if (!this.properties.containsKey(propertyName) || this.getProperty(propertyName).length() <= 0)
            return false;
        return true;
    }

    public final String getProperty(String key) {
        return (String) this.properties.get(key);
    }

    public final QuasaNoMIDlet getMidlet() {
        return this.midlet;
    }

    public final int getPlatform() {
        return this.platform;
    }

    /**
     * Probes for the FileConnection class; any failure, errors included, counts as unsupported.
     */
    public static boolean isFileApiSupported() {
        try {
            return Class.forName("javax.microedition.io.file.FileConnection") != null;
        } catch (ClassNotFoundException cnfe) {
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    public final void showCorruptedError() {
        // Uses literal texts, unlike the underscore keys in the other dialogs, and tells the
        // MIDlet to end straight after.
        Dialog.show("Error",
                    "Jar file is corrupted",
                    "Exit",
                    null);
        this.midlet.notifyDestroyed();
    }

    public final Icon getIcon(String iconName) throws IOException {
        return this.resources.getIcon(iconName);
    }

    public final int getTotalSize() {
        return this.totalSize;
    }

    public final int getDataFileCount() {
        return this.dataFileCount;
    }

    public final InputStream openDataFile(int currentFile) {
        // Pads to two digits: 3 becomes "data.03" and 12 stays "data.12". Returns null when the
        // resource is absent, which ends the constructor's counting loop.
        String fileNumber = "" + currentFile;
        if (currentFile < 10) {
            fileNumber = "0" + currentFile;
        }
        return this.getClass().getResourceAsStream("/data/data." + fileNumber);
    }

    public final int getLanguageCount() {
        return this.languages.size();
    }

    public final Vector getLanguages() {
        return this.languages;
    }

    public final Hashtable getRates(String language) {
        return (Hashtable) this.rates.get(language);
    }

    public final int getTotalRateCount() {
        // Adds up the sizes of every language's rate table; one language with 3 rates gives 3.
        int rateCount = 0;
        Enumeration languageRates = this.rates.elements();
        while (languageRates.hasMoreElements()) {
            rateCount += ((Hashtable) languageRates.nextElement()).size();
        }
        return rateCount;
    }

    public final String getSmsNumber(String language) {
        // Uses the same <language>_<rate> key that loadSmsNumbers checked. After a successful
        // constructor, every language in getLanguages has a number, and any other language gives
        // null.
        return (String) this.smsNumbers.get(language + '_'
                + this.getProperty("rate"));
    }

    public final String getActivationCode() {
        // The result has the form "#quasano" + archive_id + "-" + the 32 hex characters of the
        // MD5.
        return "#quasano" + this.getProperty("archive_id")
                + "-" + this.activationCode;
    }

    /**
     * Exact, case-sensitive match; a null status throws NullPointerException.
     */
    public static boolean isOk(String responseStatus) {
        if (responseStatus.equals("OK"))
            return true;
        else
            return false;
    }

    public final void markRegistered() {
        // After the first call, repeated calls do nothing.
        if (this.registered)
            return;
        // The in-memory flag is set before storing, so it stays true for this session even if the
        // write below fails.
        this.registered = true;
        // Store the flag, as user has registered
        try {
            // If record store exists, overwrite it
            if (QuasaNoConfig.recordStoreExists(this.recordStoreName))
                RecordStore.deleteRecordStore(this.recordStoreName);
            // Deleting first means the new store holds only the record added below, which is the
            // single-record layout the constructor requires.
            RecordStore recordStore = RecordStore.openRecordStore(
                    this.recordStoreName, // store name
                    true, // create if necessary
                    0, // private access mode
                    true); // writable
            // Writes the single byte of "1", which the constructor reads back as the string "1".
            recordStore.addRecord("1".getBytes(), 0, 1);
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // Do nothing. Possibly, a MEMORY_ERROR or another.
        }
    }

    public final boolean isRegistered() {
        return this.registered;
    }

}
