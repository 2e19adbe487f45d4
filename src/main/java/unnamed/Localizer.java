package unnamed;

import java.util.Hashtable;

/**
 * Translates text keys: the added language first, then the default strings, else the text given.
 */
public final class Localizer {
    private static Localizer instance = null;
    private Hashtable defaultStrings = null;
    private Hashtable language = null;

    private Localizer() {
    }

    public static Localizer getInstance() {
        // The instance is made on first use and kept for the life of the class.
        if (instance == null)
            instance = new Localizer();
        return instance;
    }

    public void setDefaultStrings(Hashtable strings) {
        this.defaultStrings = strings;
    }

    public void addLanguage(Hashtable strings) {
        // Replaces any earlier language; only one is kept.
        this.language = strings;
    }

    /**
     * Returns the string kept for key, or text when neither table has it.
     */
    public String translate(String key, String text) {
        Object value = null;
        if (this.language != null)
            value = this.language.get(key);
        if (value == null && this.defaultStrings != null)
            value = this.defaultStrings.get(key);
        // A value that isn't a String throws ClassCastException. A key missing from the language
        // falls back to the defaults.
        return value != null ? (String) value : text;
    }
}
