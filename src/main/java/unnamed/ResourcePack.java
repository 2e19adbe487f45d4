/*
 * Reads a whole text resource and parses it line by line into three tables: string tables keyed by
 * name or name and code, data sections kept as UTF-8 bytes, and icon paths. A header line closes
 * any open data section and opens the next section, and the lines after it go to the table of the
 * open section. The getters then look entries up by the same keys; icons are loaded from their
 * path on each call.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A UTF-8 text resource made of sections, each one header line followed by its lines:
 * "@strings NAME", "@strings NAME CODE" (key=value lines), "@data NAME" (raw lines) and
 * "@icon NAME PATH" (no lines).
 */
public final class ResourcePack {
    // "NAME" or "NAME CODE" -> Hashtable of strings
    private Hashtable strings = new Hashtable();
    // NAME -> byte[] (UTF-8)
    private Hashtable data = new Hashtable();
    // NAME -> icon path
    private Hashtable icons = new Hashtable();

    private ResourcePack() {
    }

    public static ResourcePack load(String path) throws IOException {
        // getResourceAsStream gives null for a missing resource, turned here into an IOException.
        InputStream in = ResourcePack.class.getResourceAsStream(path);
        if (in == null)
            throw new IOException("Resource '" + path + "' not found");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        try {
            // The whole stream is gathered before decoding, so a UTF-8 character split across two
            // buffer reads still decodes whole.
            while ((read = in.read(buffer, 0, buffer.length)) > 0)
                bytes.write(buffer, 0, read);
        } finally {
            in.close();
        }
        String text = new String(bytes.toByteArray(), "UTF-8");

        ResourcePack pack = new ResourcePack();
        Hashtable section = null; // strings of the current @strings section
        String dataName = null; // name of the current @data section
        StringBuffer dataText = null;
        int start = 0;
        // Using <= also handles a last line without a newline; text ending in '\n' yields one last
        // empty line.
        while (start <= text.length()) {
            // Only '\n' splits lines, so a '\r' stays in data lines, while string entries and
            // headers lose it by trimming.
            int end = text.indexOf('\n', start);
            if (end < 0)
                end = text.length();
            String line = text.substring(start, end);
            start = end + 1;
            if (line.startsWith("@")) {
                // Every header, even an unknown one, stores the pending data section and ends any
                // strings section.
                pack.endData(dataName, dataText);
                section = null;
                dataName = null;
                String[] words = split(line.substring(1));
                if (words.length > 1 && words[0].equals("strings")) {
                    section = new Hashtable();
                    // "@strings main ru" is stored under "main ru" and "@strings main" under
                    // "main"; a repeated key replaces the earlier table.
                    pack.strings.put(words.length > 2 ? words[1] + " " + words[2] : words[1], section);
                } else if (words.length > 1 && words[0].equals("data")) {
                    dataName = words[1];
                    dataText = new StringBuffer();
                } else if (words.length > 2 && words[0].equals("icon")) {
                    pack.icons.put(words[1], words[2]);
                }
            } else if (section != null) {
                int indexOfEqual = line.indexOf('=');
                // Lines without '=' are skipped; only the first '=' splits, so "a = b=c" gives key
                // "a" and value "b=c".
                if (indexOfEqual >= 0)
                    section.put(line.substring(0, indexOfEqual).trim(),
                            line.substring(indexOfEqual + 1).trim());
            } else if (dataName != null) {
                // The '\n' goes only between lines, so no trailing newline is stored.
                if (dataText.length() > 0)
                    dataText.append('\n');
                dataText.append(line);
            }
        }
        // Stores a data section that runs to the end of the text.
        pack.endData(dataName, dataText);
        return pack;
    }

    private void endData(String name, StringBuffer text) throws IOException {
        if (name != null)
            this.data.put(name, text.toString().getBytes("UTF-8"));
    }

    // Splits a header at its spaces
    private static String[] split(String line) {
        // Each rest is trimmed, so runs of spaces count as one: "icon  x  /a.png" gives icon, x
        // and /a.png.
        Vector words = new Vector();
        line = line.trim();
        while (line.length() > 0) {
            int space = line.indexOf(' ');
            if (space < 0)
                space = line.length();
            words.addElement(line.substring(0, space));
            line = line.substring(space).trim();
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }

    public Hashtable getDefaultStrings(String name) {
        return (Hashtable) this.strings.get(name);
    }

    public Hashtable getLanguage(String name, String code) {
        // Same key form as a header with a code, e.g. "main" and "ru" give "main ru".
        return (Hashtable) this.strings.get(name + " " + code);
    }

    /**
     * The lines of the @data section NAME as UTF-8 bytes; an unknown name throws
     * NullPointerException.
     */
    public InputStream openStream(String name) {
        return new ByteArrayInputStream((byte[]) this.data.get(name));
    }

    public Icon getIcon(String name) throws IOException {
        // A new Icon is loaded from the path on every call.
        String path = (String) this.icons.get(name);
        if (path == null)
            throw new IOException("No icon '" + name + "'");
        return Icon.load(path);
    }
}
