package unnamed;

/**
 * A style that draws its own glyphs instead of the backend's font.
 */
public abstract class TextStyle extends Style {

    /**
     * Widths are still measured with getFont, inherited from Style.
     */
    public abstract void drawChars(Widget widget, char[] chars, int offset, int length, int x, int y);

}
