package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text wrapped at words over as many lines as it needs; it starts framed
 * like an input field.
 */
public class TextItem extends Component {

    private String text = "";

    private boolean selectable = true;

    public TextItem() {
        // Starts with the TextField look from Style.getLook: outlined, with padding 2 on every
        // side.
        setStyleName("TextField");
        setFocusable(true);
    }

    public void setLabelText(String text) {
        this.text = text;
        repaint();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    protected boolean isSelectable() {
        return selectable;
    }

    /**
     * As wide as the text, up to the width its container gives, and as high
     * as its lines.
     */
    Size calcPreferredSize() {
        Font font = getStyle().getFont();
        // Uses the parent's inner width once the parent is laid out, else the backend's width.
        int available = parent != null && parent.getWidth() > 0
                ? parent.getWidth() - parent.getStyle().getPadding(false, 1) - parent.getStyle().getPadding(false, 3)
                : Toolkit.getInstance().getBackend().getWidth(null);
        // Leaves room for this item's own padding, border and margins.
        available -= padded(0, 0).getWidth() + getStyle().getMargin(false, 1) + getStyle().getMargin(false, 3);
        // A short text measures only as wide as itself; a long one wraps at the available width.
        int width = Math.min(font.stringWidth(text), available);
        // Height is the line count at that width times the font height.
        return padded(width, wrap(font, width).size() * font.getHeight());
    }

    void paintContent(Widget widget, Style current) {
        Font font = current.getFont();
        // Wraps again at the width actually given, which may differ from the measured one.
        Vector lines = wrap(font, innerWidth());
        for (int i = 0; i < lines.size(); i++) {
            char[] line = ((String) lines.elementAt(i)).toCharArray();
            current.drawChars(widget, line, 0, line.length, alignX(font.charsWidth(line, 0, line.length)),
                    top() + i * font.getHeight());
        }
    }

    /**
     * Break the text into lines no wider than width, at spaces and new lines;
     * a word wider than that keeps a line of its own.
     */
    private Vector wrap(Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Using <= gives empty text one empty line, and a trailing '\n' adds an empty last line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            int cut = end < 0 ? text.length() : end;
            while (font.substringWidth(text, start, cut - start) > width) {
                int space = text.lastIndexOf(' ', cut - 1);
                // No space after the line start means one word is too wide, so it stays on one
                // line even though it is wider.
                if (space <= start) {
                    break;
                }
                cut = space;
            }
            lines.addElement(text.substring(start, cut));
            // Skips the space or '\n' that ended the line.
            start = cut + 1;
        }
        return lines;
    }
}
